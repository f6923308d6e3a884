package com.qualevik.fido.client.sdk.matching;

import android.os.Bundle;

import com.qualevik.fido.client.sdk.model.Authenticator;
import com.qualevik.fido.client.sdk.model.MatchCriteria;

/**
 * Matches an authenticator against the attachment hint in the match criteria
 */
public class AttachmentHintFilter implements AuthenticatorCheck {

    @Override
    public void init(Bundle keyData) {
        // No initialisation to do
    }

    /**
     * @param authenticator the authenticator to match against
     * @param matchCriteria the match criteria that must be matched
     * @return true if the authenticator matches the criteria
     */
    @Override
    public boolean matches(Authenticator authenticator, MatchCriteria matchCriteria, Bundle keyData) {
        // A null attachment hint places no constraint, so every authenticator passes.
        if(matchCriteria.attachmentHint == null){
            return true;
        }
        long hint = authenticator.getAttachmentHint();
        // Passes when the two values share at least one bit. For example, hint 0x1 against an
        // authenticator value of 0x3 passes, and 0x4 against 0x3 fails.
        return (hint & matchCriteria.attachmentHint) != 0;
    }
}
