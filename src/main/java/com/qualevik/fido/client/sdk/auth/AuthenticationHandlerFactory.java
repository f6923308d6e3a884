/*
 * Picks the controller for an authentication request from the session's authenticator choice UI
 * setting. Standard gives AuthenticationSession, and PagedMultipleChoice gives PagedChoiceProcess
 * only when the policy has an accepted criteria entry naming both an aaid and keyIDs. Every other
 * case, including the paged UI without such an entry, falls back to AuthenticationChooser.
 */
package com.qualevik.fido.client.sdk.auth;

import com.qualevik.fido.client.sdk.core.IFidoSdk;
import com.qualevik.fido.client.sdk.model.AuthenticationRequest;
import com.qualevik.fido.client.sdk.model.MatchCriteria;
import com.ixdario.uaf.offlineauth.SdkSession;

public class AuthenticationHandlerFactory {

    public static AuthenticationController createHandler(AuthenticationRequest request) {
        if (SdkSession.getInstance().getChoiceUi() == IFidoSdk.AuthenticatorChoiceUI.Standard) {
            return new AuthenticationSession();
        } else if (SdkSession.getInstance().getChoiceUi() == IFidoSdk.AuthenticatorChoiceUI.PagedMultipleChoice &&
                    hasPagedCriteria(request)) {
            return new PagedChoiceProcess();
        } else {
            return new AuthenticationChooser();
        }
    }

    /**
     * Scans the nested accepted criteria arrays and stops at the first entry whose aaid and keyIDs
     * are both non-null; the labelled break leaves both loops at once, so exists keeps that true
     * value. An empty accepted array returns false.
     */
    private static boolean hasPagedCriteria(AuthenticationRequest request) {
        boolean exists = false;
        loop:
        for (MatchCriteria[] criteria : request.policy.accepted) {
            for (MatchCriteria next : criteria) {
                exists = next.aaid != null && next.keyIDs != null;
                if (exists) {
                    break loop;
                }
            }
        }
        return exists;
    }
}
