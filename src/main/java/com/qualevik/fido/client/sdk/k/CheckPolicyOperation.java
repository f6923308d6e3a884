/*
 * Decides whether the authenticators listed by the AuthenticatorRegistry can satisfy the policy of
 * a UAF request. checkPolicy validates the request through UafMessageUtils and reports the outcome
 * through the callback. isSatisfied walks the accepted sets and findMatch looks for an
 * authenticator per criterion. matches compares a criterion by AAID list or vendor prefix only,
 * and isDisallowed uses it to exclude authenticators.
 */
package com.qualevik.fido.client.sdk.k;

import com.qualevik.fido.client.sdk.core.Error;
import com.qualevik.fido.client.sdk.core.IFidoSdk;
import com.qualevik.fido.client.sdk.core.IUafCheckPolicyCallback;
import com.qualevik.fido.client.sdk.core.IUafClientOperation;
import com.qualevik.fido.client.sdk.exception.UafProcessingException;
import com.qualevik.fido.client.sdk.model.Authenticator;
import com.qualevik.fido.client.sdk.model.MatchCriteria;
import com.qualevik.fido.client.sdk.model.Policy;
import com.qualevik.fido.client.sdk.uaf.UafMessageUtils;
import com.ixdario.uaf.offlineauth.AuthenticatorRegistry;
import com.ixdario.uaf.offlineauth.SdkSession;

/**
 * Check-policy handler: complete when at least one accepted set of the request's policy is met
 * entirely by authenticators discovered on the device (and not disallowed); otherwise
 * NO_SUITABLE_AUTHENTICATOR.
 */
public class CheckPolicyOperation implements CheckPolicyHandler, IUafClientOperation {

    @Override
    public void checkPolicy(String uafRequest, IFidoSdk.AuthenticatorFilter filter, IUafCheckPolicyCallback callback) {
        // Without an initialised session the request is not even parsed.
        if (!SdkSession.getInstance().isInitialized()) {
            callback.onUafCheckPolicyFailed(Error.SDK_NOT_INITIALISED.getCode(), Error.SDK_NOT_INITIALISED.getMessage());
            return;
        }
        try {
            Policy policy = UafMessageUtils.validateUafPolicy(uafRequest);
            // A null policy is treated like an unmet one and reported as
            // NO_SUITABLE_AUTHENTICATOR.
            if (policy != null && isSatisfied(policy, AuthenticatorRegistry.getInstance().getAllAuthenticators())) {
                callback.onUafCheckPolicyComplete();
            } else {
                callback.onUafCheckPolicyFailed(Error.NO_SUITABLE_AUTHENTICATOR.getCode(), Error.NO_SUITABLE_AUTHENTICATOR.getMessage());
            }
        } catch (UafProcessingException e) {
            // Validation failures pass on the error code and message carried by the exception.
            callback.onUafCheckPolicyFailed(e.getError().getCode(), e.getError().getMessage());
        }
    }

    static boolean isSatisfied(Policy policy, Authenticator[] available) {
        if (policy.accepted == null || available == null) {
            return false;
        }
        // Sets are alternatives, and the criteria inside a set must all hold. With accepted [[A],
        // [B, C]] and a device offering B and C, the first set fails, the second passes and the
        // method returns true.
        for (MatchCriteria[] set : policy.accepted) {
            // A null or empty set never counts as met. Each criterion is searched on its own, so
            // one authenticator may satisfy several criteria of a set.
            boolean all = set != null && set.length > 0;
            for (int i = 0; all && i < set.length; i++) {
                all = findMatch(set[i], policy.disallowed, available) != null;
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    private static Authenticator findMatch(MatchCriteria criteria, MatchCriteria[] disallowed, Authenticator[] available) {
        for (Authenticator authenticator : available) {
            if (matches(criteria, authenticator) && !isDisallowed(disallowed, authenticator)) {
                return authenticator;
            }
        }
        return null;
    }

    private static boolean isDisallowed(MatchCriteria[] disallowed, Authenticator authenticator) {
        if (disallowed != null) {
            for (MatchCriteria criteria : disallowed) {
                if (criteria != null && matches(criteria, authenticator)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean matches(MatchCriteria criteria, Authenticator authenticator) {
        // An aaid list decides alone. vendorID is consulted only when aaid is null, and a
        // criterion with neither matches every authenticator.
        if (criteria.aaid != null) {
            for (String aaid : criteria.aaid) {
                if (aaid != null && aaid.equals(authenticator.getAaid())) {
                    return true;
                }
            }
            return false;
        }
        if (criteria.vendorID != null) {
            String aaid = authenticator.getAaid();
            for (String vendor : criteria.vendorID) {
                // Vendor ABCD matches AAID ABCD#0001 but not ABCDE#0001, because the # separator
                // is appended before the prefix test.
                if (aaid != null && aaid.startsWith(vendor + "#")) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }
}
