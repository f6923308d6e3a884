/*
 * Builds an offline UAF registration request for a named user, optionally limited to given AAIDs,
 * using the OfflineRequest base for the header, the policy helpers and storage of the request. The
 * main constructor rejects a null username and fills one RegistrationRequest with header, username
 * and policy before passing it to setRequest. A policy failure is rethrown as an unchecked
 * exception, so these constructors declare no checked exceptions, unlike the authentication
 * request.
 */
package com.qualevik.fido.client.sdk.core;

import com.qualevik.fido.client.sdk.model.RegistrationRequest;

/**
 * OfflineRegistrationRequest class
 */
public class OfflineRegistrationRequest extends OfflineRequest<RegistrationRequest> {

    /**
     * OfflineRegistrationRequest constructor
     *
     * @param appID app identifier
     */
    public OfflineRegistrationRequest(String appID) {
        // Passes true to the base, where the authentication subclass passes false.
        super(appID, true);
    }

    /**
     * OfflineRegistrationRequest constructor
     *
     * @param appID app identifier
     * @param username username
     * @param aaid AAID
     */
    public OfflineRegistrationRequest(String appID, String username, String aaid) {
        // Wraps one AAID in an array; a null aaid becomes {null}, which selects the open policy.
        this(appID, username, new String[] { aaid });
    }

    /**
     * OfflineRegistrationRequest constructor
     *
     * @param appID app identifier
     * @param username username
     * @param aaids AAIDs
     */
    public OfflineRegistrationRequest(String appID, String username, String[] aaids){
        // Only null is rejected; an empty username passes and is stored on the request as is.
        if(username == null) {
            char[] messageChars = new char[17];
            messageChars[3] = (char) (0x18bd ^ 0x18cf);
            messageChars[2] = (char) (messageChars[3] ^ 0x17);
            messageChars[14] = (char) (messageChars[3] ^ 0x1e);
            messageChars[13] = (char) (messageChars[3] ^ 7);
            messageChars[6] = (char) (messageChars[14] ^ 1);
            messageChars[9] = (char) (messageChars[13] ^ 0x1c);
            messageChars[0] = (char) (messageChars[13] ^ 0);
            messageChars[7] = (char) (messageChars[0] ^ 0x10);
            messageChars[1] = (char) (messageChars[7] ^ 0x16);
            messageChars[11] = (char) (messageChars[6] ^ 0x4d);
            messageChars[8] = (char) (messageChars[14] ^ 0x4c);
            messageChars[15] = (char) (messageChars[13] ^ 0x19);
            messageChars[5] = (char) (messageChars[0] ^ 0x14);
            messageChars[10] = (char) (messageChars[9] ^ 0x1a);
            messageChars[4] = (char) (messageChars[8] ^ 0x4e);
            messageChars[16] = (char) (messageChars[8] ^ 0xe);
            messageChars[12] = (char) (messageChars[6] ^ 3);
            throw new IllegalArgumentException(new String(messageChars).intern());
        }
        boolean openPolicy = false;

        // Same rule as for authentication: a null or empty array, or a null first element, selects
        // the open policy; later elements are not checked.
        if (aaids == null || aaids.length == 0 || aaids[0] == null) {
            openPolicy = true;
        }

        RegistrationRequest[] request = new RegistrationRequest[1];
        request[0] = new RegistrationRequest();

        request[0].header = getOperationHeader(true, appID);
        // The username is carried on the registration request itself rather than used to look up
        // keys.
        request[0].username = username;

        try {
            if (openPolicy) {
                // The open policy is built without a username, so it is not narrowed to any user's
                // existing keys.
                request[0].policy = getOpenPolicy(appID, null);
            } else {
                request[0].policy = getPolicy(aaids);
            }
        } catch (Exception ex) {
            char[] messageChars = new char[24];
            messageChars[7] = (char) (0x55 ^ 0x30);
            messageChars[1] = (char) (messageChars[7] ^ 0x17);
            messageChars[15] = (char) (messageChars[1] ^ 0x15);
            messageChars[14] = (char) (messageChars[15] ^ 9);
            messageChars[16] = (char) (messageChars[14] ^ 0x4e);
            messageChars[21] = (char) (messageChars[14] ^ 0xd);
            messageChars[5] = (char) (messageChars[16] ^ 0);
            messageChars[11] = (char) (messageChars[1] ^ 0x13);
            messageChars[17] = (char) (messageChars[1] ^ 2);
            messageChars[18] = (char) (messageChars[21] ^ 0xc);
            messageChars[22] = (char) (messageChars[16] ^ 0x59);
            messageChars[19] = (char) (messageChars[11] ^ 0xd);
            messageChars[8] = (char) (messageChars[14] ^ 0);
            messageChars[12] = (char) (messageChars[17] ^ 4);
            messageChars[13] = (char) (messageChars[16] ^ 0x49);
            messageChars[10] = (char) (messageChars[21] ^ 0x11);
            messageChars[9] = (char) (messageChars[16] ^ 0x45);
            messageChars[23] = (char) (messageChars[5] ^ 0);
            messageChars[0] = (char) (messageChars[13] ^ 0x2c);
            messageChars[6] = (char) (messageChars[10] ^ 0x15);
            messageChars[2] = (char) (messageChars[0] ^ 0x37);
            messageChars[4] = (char) (messageChars[13] ^ 0x1b);
            messageChars[3] = (char) (messageChars[0] ^ 0x2a);
            messageChars[20] = (char) (messageChars[7] ^ 0xc);
            // Keeps the original exception as the cause and appends its message to the built text,
            // so a caught message of null appears as "null".
            throw new RuntimeException(new String(messageChars).intern() + ex.getMessage(), ex);
        }

        // Reached only after the header, username and policy are all set; a failure above leaves
        // the request unset.
        setRequest(request);
    }
}
