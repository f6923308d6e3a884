/*
 * Builds an offline UAF authentication request from an app ID, an optional username and optional
 * AAIDs, using the OfflineRequest base for the operation header, the policy helpers and
 * setRequest. The full constructor creates a single AuthenticationRequest, fills its header and
 * either an open policy or one limited to the given AAIDs. When a username is given, assignKeyIds
 * then ties each accepted policy entry to a stored authenticator record before the one-element
 * array goes to setRequest. The record lookup goes through SdkSession's config, so the session
 * must be set up before a request with a username is built.
 */
package com.qualevik.fido.client.sdk.core;

import com.qualevik.fido.client.sdk.tlv.AuthenticatorException;
import com.qualevik.fido.client.sdk.model.AuthenticationRequest;
import com.qualevik.fido.client.sdk.model.MatchCriteria;
import com.qualevik.fido.client.sdk.uaf.UafMessageUtils;
import com.ixdario.uaf.offlineauth.AuthenticatorRecord;
import com.ixdario.uaf.offlineauth.SdkSession;

/**
 * OfflineAuthenticationRequest class
 */
public class OfflineAuthenticationRequest extends OfflineRequest<AuthenticationRequest> {

    /**
     * OfflineAuthenticationRequest constructor
     *
     * @param appID app identifier
     */
    public OfflineAuthenticationRequest(String appID) {
        // Passes false to the base, where the registration subclass passes true, matching the flag
        // given to getOperationHeader in the full constructor.
        super(appID, false);
    }

    /**
     * OfflineAuthenticationRequest constructor
     *
     * @param appID app identifier
     * @param aaid AAID
     *
     * @throws Exception if unable to get policy
     */
    public OfflineAuthenticationRequest(String appID, String aaid) throws Exception {
        // Wraps the single AAID in a one-element array and passes a null username, so no key IDs
        // are assigned. A null aaid gives {null}, which the full constructor treats as an open
        // policy.
        this(appID, null, new String[] { aaid });
    }

    /**
     * OfflineAuthenticationRequest constructor
     *
     * @param appID app identifier
     * @param aaids AAIDs
     *
     * @throws Exception if unable to get policy
     */
    public OfflineAuthenticationRequest(String appID, String[] aaids) throws Exception {
        this(appID, null, aaids);
    }

    /**
     * OfflineAuthenticationRequest constructor
     *
     * @param appID app identifier
     * @param username username
     * @param aaid AAID
     *
     * @throws Exception if unable to get policy
     */
    public OfflineAuthenticationRequest(String appID, String username, String aaid) throws Exception {
        this(appID, username, new String[] { aaid });
    }

    /**
     * OfflineAuthenticationRequest constructor
     *
     * @param appID app identifier
     * @param username username
     * @param aaids AAIDs
     *
     * @throws Exception if unable to get policy or key IDs
     */
    public OfflineAuthenticationRequest(String appID, String username, String[] aaids) throws Exception{

        boolean openPolicy = false;

        // Only the first element is checked: {null, "x"} still selects the open policy, while
        // {"x", null} goes to getPolicy with the null included.
        if (aaids == null || aaids.length == 0 || aaids[0] == null) {
            openPolicy = true;
        }

        // The request is always an array holding exactly one AuthenticationRequest.
        AuthenticationRequest[] request = new AuthenticationRequest[1];
        request[0] = new AuthenticationRequest();

        // The header must be set before assignKeyIds runs, because that method reads header.appID.
        request[0].header = getOperationHeader(false, appID);

        if(openPolicy) {
            // The open policy is scoped by app ID and username, unlike the registration request,
            // which passes null here.
            request[0].policy = getOpenPolicy(appID, username);
        } else {
            request[0].policy = getPolicy(aaids);
        }

        // Key IDs are bound only for a non-empty username: null or "" leaves the policy's key IDs
        // as getPolicy or getOpenPolicy produced them.
        if(username != null && username.length() > 0)
            assignKeyIds(request[0], username);

        // setRequest is reached only if the policy and key lookups succeed; any exception above
        // leaves the request unset.
        setRequest(request);
    }

    /**
     * Assigns KeyIDs to request
     */
    private void assignKeyIds(AuthenticationRequest authenticationRequest, String username) throws Exception {
        // Only the first MatchCriteria of each accepted option set and the first AAID in it are
        // used; other alternatives in the set are left unchanged.
        for (MatchCriteria[] options : authenticationRequest.policy.accepted) {
            String appID = authenticationRequest.header.appID;
            // An empty header app ID is replaced by the app's facet ID for the lookup only; the
            // header itself and the error message keep the original value.
            if(appID == null || appID.length() == 0)
                appID = UafMessageUtils.getFacetId(SdkSession.getInstance().getAppContext());
            // Looks up stored records for this AAID, app ID and username; a null or empty result
            // means no usable registration.
            AuthenticatorRecord[] authenticatorRecords = SdkSession.getInstance().getConfig().findByUserIdAndAaidAndKey(options[0].aaid[0],
                    appID, username);
            // A missing record for any entry aborts the whole loop with an AuthenticatorException.
            // Entries handled earlier keep the key IDs already written to them.
            if(authenticatorRecords == null || authenticatorRecords.length == 0){
                char[] firstPartChars = new char[32];
                firstPartChars[7] = (char) (0xffffdb92 ^ 0xffffdbe1);
                firstPartChars[24] = (char) (firstPartChars[7] ^ 1);
                firstPartChars[18] = (char) (firstPartChars[7] ^ 6);
                firstPartChars[22] = (char) (firstPartChars[7] ^ 0x15);
                firstPartChars[0] = (char) (firstPartChars[7] ^ 0x3d);
                firstPartChars[9] = (char) (firstPartChars[24] ^ 0);
                firstPartChars[6] = (char) (firstPartChars[7] ^ 0x1a);
                firstPartChars[10] = (char) (firstPartChars[24] ^ 0x13);
                firstPartChars[23] = (char) (firstPartChars[18] ^ 0x1a);
                firstPartChars[25] = (char) (firstPartChars[18] ^ 0x55);
                firstPartChars[14] = (char) (firstPartChars[23] ^ 1);
                firstPartChars[21] = (char) (firstPartChars[10] ^ 0x41);
                firstPartChars[29] = (char) (firstPartChars[14] ^ 0x2a);
                firstPartChars[19] = (char) (firstPartChars[22] ^ 8);
                firstPartChars[3] = (char) (firstPartChars[22] ^ 0x14);
                firstPartChars[15] = (char) (firstPartChars[0] ^ 0x6e);
                firstPartChars[26] = (char) (firstPartChars[25] ^ 0x61);
                firstPartChars[2] = (char) (firstPartChars[21] ^ 0);
                firstPartChars[27] = (char) (firstPartChars[3] ^ 0x33);
                firstPartChars[12] = (char) (firstPartChars[19] ^ 7);
                firstPartChars[16] = (char) (firstPartChars[29] ^ 0x22);
                firstPartChars[30] = (char) (firstPartChars[12] ^ 0x53);
                firstPartChars[11] = (char) (firstPartChars[30] ^ 0x4e);
                firstPartChars[1] = (char) (firstPartChars[7] ^ 0x1c);
                firstPartChars[28] = (char) (firstPartChars[0] ^ 7);
                firstPartChars[4] = (char) (firstPartChars[12] ^ 0xc);
                firstPartChars[20] = (char) (firstPartChars[25] ^ 0x44);
                firstPartChars[13] = (char) (firstPartChars[28] ^ 0x26);
                firstPartChars[31] = (char) (firstPartChars[14] ^ 0x4e);
                firstPartChars[5] = (char) (firstPartChars[20] ^ 3);
                firstPartChars[8] = (char) (firstPartChars[19] ^ 0x1a);
                firstPartChars[17] = (char) (firstPartChars[2] ^ 0x4f);
                String firstPart = new String(firstPartChars).intern();
                String aaid = options[0].aaid[0];
                char[] secondPartChars = new char[9];
                secondPartChars[3] = (char) (0x7917 ^ 0x7967);
                secondPartChars[8] = (char) (secondPartChars[3] ^ 0x50);
                secondPartChars[0] = (char) (secondPartChars[3] ^ 0x5c);
                secondPartChars[2] = (char) (secondPartChars[0] ^ 0x4d);
                secondPartChars[6] = (char) (secondPartChars[0] ^ 0x68);
                secondPartChars[5] = (char) (secondPartChars[8] ^ 0x69);
                secondPartChars[7] = (char) (secondPartChars[3] ^ 0x4a);
                secondPartChars[4] = (char) (secondPartChars[6] ^ 0x34);
                secondPartChars[1] = (char) (secondPartChars[4] ^ 0x50);
                String secondPart = new String(secondPartChars).intern();
                String headerAppID = authenticationRequest.header.appID;
                char[] thirdPartChars = new char[15];
                thirdPartChars[9] = (char) (0xfffff533 ^ 0xfffff55d);
                thirdPartChars[14] = (char) (thirdPartChars[9] ^ 0x4e);
                thirdPartChars[10] = (char) (thirdPartChars[9] ^ 0xf);
                thirdPartChars[13] = (char) (thirdPartChars[10] ^ 0x5b);
                thirdPartChars[12] = (char) (thirdPartChars[14] ^ 0x45);
                thirdPartChars[8] = (char) (thirdPartChars[10] ^ 0x13);
                thirdPartChars[4] = (char) (thirdPartChars[10] ^ 0x41);
                thirdPartChars[6] = (char) (thirdPartChars[14] ^ 0x53);
                thirdPartChars[2] = (char) (thirdPartChars[6] ^ 0x1d);
                thirdPartChars[0] = (char) (thirdPartChars[13] ^ 0x1a);
                thirdPartChars[5] = (char) (thirdPartChars[10] ^ 0x14);
                thirdPartChars[7] = (char) (thirdPartChars[10] ^ 4);
                thirdPartChars[11] = (char) (thirdPartChars[7] ^ 8);
                thirdPartChars[1] = (char) (thirdPartChars[5] ^ 0x14);
                thirdPartChars[3] = (char) (thirdPartChars[7] ^ 1);
                // The message joins three built text parts with the AAID, the header app ID (which
                // may be null or empty) and the username.
                String message = firstPart + aaid + secondPart + headerAppID + new String(thirdPartChars).intern() + username;
                throw new AuthenticatorException(message);
            }
            // Any key IDs already present are replaced by one entry: the value getAaid returns for
            // the first matching record. Further records are ignored.
            options[0].keyIDs = new String[1];
            options[0].keyIDs[0] = authenticatorRecords[0].getAaid();
        }
    }
}
