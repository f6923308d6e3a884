/*
 * Builds one UAF deregistration request as JSON for one app ID and username, optionally narrowed
 * to one user ID. Each constructor checks its arguments and works out the lookup key, falling back
 * to the session's app facet ID. It then asks the session config for matching authenticator
 * records and stores a one-element request array whose header carries the Dereg operation and
 * version 1.0. Extensions added through the chained addExtension calls are kept apart and copied
 * into that header only when toString serializes the array with Gson, so they must be added before
 * toString to appear in its output.
 */
package com.qualevik.fido.client.sdk.core;

import com.qualevik.fido.client.sdk.tlv.AuthenticatorException;
import com.qualevik.fido.client.sdk.model.DeregisterAuthenticator;
import com.qualevik.fido.client.sdk.model.DeregistrationRequest;
import com.qualevik.fido.client.sdk.model.Extension;
import com.qualevik.fido.client.sdk.model.Operation;
import com.qualevik.fido.client.sdk.model.OperationHeader;
import com.qualevik.fido.client.sdk.model.Version;
import com.qualevik.fido.client.sdk.uaf.UafMessageUtils;
import com.ixdario.uaf.offlineauth.AuthenticatorRecord;
import com.ixdario.uaf.offlineauth.SdkSession;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

public class SingleShotDeregistrationRequest {
    /**
     * Created on the first getGson call and reused by every later toString call.
     */
    private Gson gson;
    /**
     * Stays null until the first addExtension call; entries keep insertion order, and duplicate
     * IDs are not filtered out.
     */
    private List<Extension> extensions;
    /**
     * Holds exactly one request once a constructor returns; toString serializes the whole array,
     * so the JSON is an array with one element.
     */
    private DeregistrationRequest[] requests;

    /**
     * Deregisters every authenticator recorded for this username and app, across all user
     * accounts. A null username raises IllegalArgumentException before any session lookup, and a
     * lookup that finds nothing raises AuthenticatorException from findAuthenticators, so
     * construction either fails or yields a request with at least one authenticator.
     */
    public SingleShotDeregistrationRequest(String facetId, String username) throws Exception {
        if (username == null) {
            char[] cArr = new char[13];
            cArr[12] = (char) (0xffffb1b4 ^ 0xffffb19a);
            cArr[1] = (char) (cArr[12] ^ 0x4f);
            cArr[2] = (char) (cArr[1] ^ 8);
            cArr[9] = (char) (cArr[12] ^ 0x5b);
            cArr[11] = (char) (cArr[2] ^ 5);
            cArr[4] = (char) (cArr[2] ^ 0x49);
            cArr[6] = (char) (cArr[12] ^ 0x5d);
            cArr[8] = (char) (cArr[12] ^ 0x40);
            cArr[10] = (char) (cArr[11] ^ 0);
            cArr[5] = (char) (cArr[8] ^ 7);
            cArr[0] = (char) (cArr[2] ^ 8);
            cArr[3] = (char) (cArr[10] ^ 8);
            cArr[7] = (char) (cArr[6] ^ 0x53);
            throw new IllegalArgumentException(new String(cArr).intern());
        }
        // The lookup falls back to the app's facet ID, while the header keeps the appID as given
        String appId = facetId != null && facetId.length() != 0
                ? facetId
                : UafMessageUtils.getFacetId(SdkSession.getInstance().getAppContext());
        // The single request is filled in place, header first and then authenticators; if the
        // lookup throws, the constructor exits and no object is returned.
        DeregistrationRequest[] deregistrationRequestArr = new DeregistrationRequest[1];
        deregistrationRequestArr[0] = new DeregistrationRequest();
        deregistrationRequestArr[0].header = createOperationHeader(facetId);
        deregistrationRequestArr[0].authenticators = findAuthenticators(appId, username);
        this.requests = deregistrationRequestArr;
    }

    /**
     * Narrows deregistration to the authenticators registered for one user ID under this username
     * and app. userId is checked before username, so when both are null the userId error is the
     * one thrown.
     */
    public SingleShotDeregistrationRequest(String facetId, String username, String userId) throws Exception {
        if (userId == null) {
            char[] cArr = new char[13];
            cArr[2] = (char) (0xfffffbbf ^ 0xfffffbd6);
            cArr[11] = (char) (cArr[2] ^ 5);
            cArr[6] = (char) (cArr[11] ^ 0x1f);
            cArr[1] = (char) (cArr[11] ^ 0xd);
            cArr[5] = (char) (cArr[6] ^ 0x1a);
            cArr[12] = (char) (cArr[2] ^ 0x47);
            cArr[9] = (char) (cArr[5] ^ 0x1c);
            cArr[10] = (char) (cArr[12] ^ 0x42);
            cArr[3] = (char) (cArr[1] ^ 5);
            cArr[0] = (char) (cArr[12] ^ 0x4f);
            cArr[4] = (char) (cArr[12] ^ 0xe);
            cArr[8] = (char) (cArr[2] ^ 7);
            cArr[7] = (char) (cArr[6] ^ 0x53);
            throw new IllegalArgumentException(new String(cArr).intern());
        }
        if (username == null) {
            char[] cArr2 = new char[17];
            cArr2[6] = (char) (0x179e ^ 0x17f3);
            cArr2[10] = (char) (cArr2[6] ^ 0x1e);
            cArr2[5] = (char) (cArr2[6] ^ 0xc);
            cArr2[2] = (char) (cArr2[10] ^ 0x16);
            cArr2[7] = (char) (cArr2[2] ^ 0);
            cArr2[0] = (char) (cArr2[2] ^ 0x10);
            cArr2[3] = (char) (cArr2[0] ^ 7);
            cArr2[12] = (char) (cArr2[10] ^ 0x1d);
            cArr2[14] = (char) (cArr2[12] ^ 2);
            cArr2[4] = (char) (cArr2[12] ^ 0);
            cArr2[13] = (char) (cArr2[6] ^ 0x18);
            cArr2[15] = (char) (cArr2[4] ^ 2);
            cArr2[9] = (char) (cArr2[5] ^ 8);
            cArr2[16] = (char) (cArr2[14] ^ 0x42);
            cArr2[8] = (char) (cArr2[13] ^ 0x55);
            cArr2[1] = (char) (cArr2[13] ^ 6);
            cArr2[11] = (char) (cArr2[1] ^ 0x53);
            throw new IllegalArgumentException(new String(cArr2).intern());
        }
        // The lookup falls back to the app's facet ID, while the header keeps the appID as given
        String appId = facetId != null && facetId.length() != 0
                ? facetId
                : UafMessageUtils.getFacetId(SdkSession.getInstance().getAppContext());
        DeregistrationRequest[] deregistrationRequestArr = new DeregistrationRequest[1];
        deregistrationRequestArr[0] = new DeregistrationRequest();
        deregistrationRequestArr[0].header = createOperationHeader(facetId);
        // Same shape as the two-argument constructor; only the lookup differs, adding userId as a
        // filter.
        deregistrationRequestArr[0].authenticators = findAuthenticatorsForAccount(appId, username, userId);
        this.requests = deregistrationRequestArr;
    }

    /**
     * Delegates to the two-argument constructor and behaves the same, including its exceptions.
     */
    public static SingleShotDeregistrationRequest createWithAuthenticatorForAllAccounts(String facetId, String username) throws Exception {
        return new SingleShotDeregistrationRequest(facetId, username);
    }

    /**
     * Delegates to the three-argument constructor and behaves the same, including its exceptions.
     */
    public static SingleShotDeregistrationRequest createWithAuthenticatorForSingleAccount(String facetId, String username, String userId) throws Exception {
        return new SingleShotDeregistrationRequest(facetId, username, userId);
    }

    public SingleShotDeregistrationRequest addExtension(String extensionID, String extensionData) {
        // Shorthand for the three-argument form with failIfUnknown set to false.
        return addExtension(extensionID, extensionData, false);
    }

    /**
     * Both ID and data must be non-null; otherwise IllegalArgumentException is thrown and the list
     * stays unchanged. Returns this so calls can be chained: addExtension(a, x) followed by
     * addExtension(b, y) yields exts [a, b] in that order.
     */
    public SingleShotDeregistrationRequest addExtension(String extensionID, String extensionData, boolean failIfUnknown) {
        if (extensionID == null) {
            char[] cArr = new char[11];
            cArr[6] = (char) (0xffffa93d ^ 0xffffa953);
            cArr[2] = (char) (cArr[6] ^ 0x4e);
            cArr[10] = (char) (cArr[6] ^ 0x40);
            cArr[5] = (char) (cArr[6] ^ 0x4e);
            cArr[4] = (char) (cArr[6] ^ 0x1d);
            cArr[8] = (char) (cArr[6] ^ 2);
            cArr[9] = (char) (cArr[2] ^ 0x4c);
            cArr[3] = (char) (cArr[8] ^ 5);
            cArr[0] = (char) (cArr[10] ^ 0x47);
            cArr[7] = (char) (cArr[6] ^ 0x1b);
            cArr[1] = (char) (cArr[8] ^ 8);
            throw new IllegalArgumentException(new String(cArr).intern());
        }
        if (extensionData == null) {
            char[] cArr2 = new char[13];
            cArr2[11] = (char) (0xfffff882 ^ 0xfffff8ee);
            cArr2[9] = (char) (cArr2[11] ^ 0x19);
            cArr2[5] = (char) (cArr2[9] ^ 0x1c);
            cArr2[8] = (char) (cArr2[11] ^ 2);
            cArr2[2] = (char) (cArr2[8] ^ 0x1a);
            cArr2[6] = (char) (cArr2[8] ^ 0x1d);
            cArr2[10] = (char) (cArr2[11] ^ 0);
            cArr2[4] = (char) (cArr2[5] ^ 0x49);
            cArr2[3] = (char) (cArr2[6] ^ 0x12);
            cArr2[0] = (char) (cArr2[6] ^ 0x17);
            cArr2[1] = (char) (cArr2[4] ^ 0x41);
            cArr2[7] = (char) (cArr2[4] ^ 0);
            cArr2[12] = (char) (cArr2[10] ^ 0x42);
            throw new IllegalArgumentException(new String(cArr2).intern());
        }
        // Lazy creation keeps the field null when no extension is ever added, which toString
        // relies on to leave the header's exts untouched.
        if (this.extensions == null) {
            this.extensions = new ArrayList<>();
        }
        Extension extension = new Extension();
        extension.id = extensionID;
        extension.data = extensionData;
        extension.fail_if_unknown = failIfUnknown;
        this.extensions.add(extension);
        return this;
    }

    @Override
    public String toString() {
        // When no extension was added, exts is left unset; Gson skips null fields by default, so
        // the key is absent from the JSON.
        if (this.extensions != null) {
            this.requests[0].header.exts = this.extensions.toArray(new Extension[this.extensions.size()]);
        }
        return getGson().toJson(this.requests);
    }

    /**
     * Queries the session config with the username first and the app ID second, then converts
     * every hit. A null or empty result counts as failure and throws AuthenticatorException whose
     * message embeds the username and app ID, so callers never receive an empty authenticator
     * list.
     */
    private DeregisterAuthenticator[] findAuthenticators(String facetId, String username) throws AuthenticatorException {
        AuthenticatorRecord[] records = SdkSession.getInstance().getConfig().findByAaidAndKey(username, facetId);
        // The null test comes first so records.length is never read on a null result.
        if (records == null || records.length == 0) {
            char[] cArr = new char[33];
            cArr[6] = (char) (0x5a95 ^ 0x5afc);
            cArr[25] = (char) (cArr[6] ^ 0x1b);
            cArr[28] = (char) (cArr[6] ^ 0x28);
            cArr[29] = (char) (cArr[28] ^ 8);
            cArr[12] = (char) (cArr[28] ^ 0x28);
            cArr[16] = (char) (cArr[12] ^ 0x49);
            cArr[13] = (char) (cArr[12] ^ 6);
            cArr[4] = (char) (cArr[29] ^ 0x2c);
            cArr[7] = (char) (cArr[16] ^ 0x53);
            cArr[15] = (char) (cArr[6] ^ 0x1a);
            cArr[5] = (char) (cArr[7] ^ 0x14);
            cArr[20] = (char) (cArr[7] ^ 0x1d);
            cArr[10] = (char) (cArr[25] ^ 0x13);
            cArr[8] = (char) (cArr[4] ^ 0x11);
            cArr[31] = (char) (cArr[20] ^ 0x54);
            cArr[22] = (char) (cArr[7] ^ 0x53);
            cArr[14] = (char) (cArr[7] ^ 0x1d);
            cArr[30] = (char) (cArr[5] ^ 0x23);
            cArr[0] = (char) (cArr[30] ^ 0xa);
            cArr[18] = (char) (cArr[12] ^ 6);
            cArr[23] = (char) (cArr[10] ^ 7);
            cArr[32] = (char) (cArr[6] ^ 0x49);
            cArr[11] = (char) (cArr[28] ^ 0x35);
            cArr[27] = (char) (cArr[25] ^ 0x33);
            cArr[19] = (char) (cArr[23] ^ 0x13);
            cArr[1] = (char) (cArr[11] ^ 0x1b);
            cArr[21] = (char) (cArr[12] ^ 0xd);
            cArr[17] = (char) (cArr[14] ^ 8);
            cArr[3] = (char) (cArr[19] ^ 7);
            cArr[9] = (char) (cArr[31] ^ 0x48);
            cArr[24] = (char) (cArr[0] ^ 0x21);
            cArr[26] = (char) (cArr[9] ^ 0x52);
            cArr[2] = (char) (cArr[31] ^ 0x1a);
            // Fixed text placed before the username in the message; the second fixed piece below
            // separates the username from the app ID.
            String prefix = new String(cArr).intern();
            char[] cArr2 = new char[12];
            cArr2[11] = (char) (0xffffaa05 ^ 0xffffaa25);
            cArr2[6] = (char) (cArr2[11] ^ 0x50);
            cArr2[0] = (char) (cArr2[11] ^ 0);
            cArr2[4] = (char) (cArr2[6] ^ 0x50);
            cArr2[3] = (char) (cArr2[11] ^ 0x44);
            cArr2[8] = (char) (cArr2[4] ^ 0x69);
            cArr2[9] = (char) (cArr2[6] ^ 0x34);
            cArr2[1] = (char) (cArr2[8] ^ 0x28);
            cArr2[2] = (char) (cArr2[6] ^ 0x1e);
            cArr2[5] = (char) (cArr2[2] ^ 0xf);
            cArr2[7] = (char) (cArr2[6] ^ 0);
            cArr2[10] = (char) (cArr2[8] ^ 0x73);
            throw new AuthenticatorException(prefix + username + new String(cArr2).intern() + facetId);
        }
        return toDeregisterAuthenticators(records);
    }

    /**
     * Like findAuthenticators, but passes userId, app ID and username, in that order, to the
     * config query. On no match the message is built as fixed text, userId, fixed text, app ID,
     * fixed text, username.
     */
    private DeregisterAuthenticator[] findAuthenticatorsForAccount(String facetId, String username, String userId) throws AuthenticatorException {
        AuthenticatorRecord[] records = SdkSession.getInstance().getConfig().findByUserIdAndAaidAndKey(userId, facetId, username);
        if (records == null || records.length == 0) {
            char[] cArr = new char[33];
            cArr[25] = (char) (0xffffb35b ^ 0xffffb329);
            cArr[21] = (char) (cArr[25] ^ 0x16);
            cArr[7] = (char) (cArr[25] ^ 1);
            cArr[19] = (char) (cArr[25] ^ 7);
            cArr[6] = (char) (cArr[21] ^ 0xd);
            cArr[27] = (char) (cArr[25] ^ 0x33);
            cArr[13] = (char) (cArr[7] ^ 0x1c);
            cArr[2] = (char) (cArr[7] ^ 0x53);
            cArr[11] = (char) (cArr[6] ^ 0x1d);
            cArr[8] = (char) (cArr[2] ^ 0x54);
            cArr[24] = (char) (cArr[2] ^ 0x4f);
            cArr[15] = (char) (cArr[27] ^ 0x32);
            cArr[31] = (char) (cArr[21] ^ 0x5e);
            cArr[20] = (char) (cArr[7] ^ 0x1d);
            cArr[18] = (char) (cArr[6] ^ 6);
            cArr[12] = (char) (cArr[20] ^ 7);
            cArr[4] = (char) (cArr[24] ^ 0xa);
            cArr[3] = (char) (cArr[24] ^ 0x1d);
            cArr[14] = (char) (cArr[8] ^ 0x1a);
            cArr[30] = (char) (cArr[8] ^ 0x30);
            cArr[17] = (char) (cArr[11] ^ 0x12);
            cArr[26] = (char) (cArr[30] ^ 0x64);
            cArr[32] = (char) (cArr[31] ^ 0x1a);
            cArr[28] = (char) (cArr[31] ^ 0x7b);
            cArr[22] = (char) (cArr[11] ^ 0x54);
            cArr[9] = (char) (cArr[3] ^ 0);
            cArr[0] = (char) (cArr[2] ^ 0x6e);
            cArr[1] = (char) (cArr[8] ^ 0x1b);
            cArr[10] = (char) (cArr[20] ^ 0xf);
            cArr[16] = (char) (cArr[25] ^ 0x52);
            cArr[5] = (char) (cArr[11] ^ 0x13);
            cArr[23] = (char) (cArr[32] ^ 0x46);
            cArr[29] = (char) (cArr[17] ^ 0x2f);
            String prefix = new String(cArr).intern();
            char[] cArr2 = new char[9];
            cArr2[3] = (char) (0x5fb ^ 0x58b);
            cArr2[0] = (char) (cArr2[3] ^ 0x5c);
            cArr2[6] = (char) (cArr2[0] ^ 0x68);
            cArr2[5] = (char) (cArr2[0] ^ 0x65);
            cArr2[7] = (char) (cArr2[5] ^ 0x73);
            cArr2[2] = (char) (cArr2[5] ^ 0x28);
            cArr2[1] = (char) (cArr2[0] ^ 0xc);
            cArr2[4] = (char) (cArr2[6] ^ 0x34);
            cArr2[8] = (char) (cArr2[0] ^ 0xc);
            String middle = new String(cArr2).intern();
            char[] cArr3 = new char[15];
            cArr3[11] = (char) (0x2f85 ^ 0x2fe8);
            cArr3[14] = (char) (cArr3[11] ^ 0x4d);
            cArr3[2] = (char) (cArr3[11] ^ 3);
            cArr3[10] = (char) (cArr3[11] ^ 0xc);
            cArr3[9] = (char) (cArr3[11] ^ 3);
            cArr3[0] = (char) (cArr3[10] ^ 0x41);
            cArr3[5] = (char) (cArr3[11] ^ 0x18);
            cArr3[4] = (char) (cArr3[5] ^ 0x55);
            cArr3[8] = (char) (cArr3[11] ^ 0x1f);
            cArr3[12] = (char) (cArr3[9] ^ 0xb);
            cArr3[6] = (char) (cArr3[9] ^ 0x1d);
            cArr3[3] = (char) (cArr3[5] ^ 0x11);
            cArr3[7] = (char) (cArr3[0] ^ 0x45);
            cArr3[13] = (char) (cArr3[14] ^ 0x1a);
            cArr3[1] = (char) (cArr3[2] ^ 0xf);
            throw new AuthenticatorException(prefix + userId + middle + facetId + new String(cArr3).intern() + username);
        }
        return toDeregisterAuthenticators(records);
    }

    /**
     * Maps each record to one DeregisterAuthenticator and keeps record order: aaid comes from
     * getModel() and keyID from getAaid(). With two records the result has two entries in the same
     * order. Callers pass only non-empty arrays.
     */
    private DeregisterAuthenticator[] toDeregisterAuthenticators(AuthenticatorRecord[] records) {
        List arrayList = new ArrayList<>();
        for (AuthenticatorRecord authenticatorRecord : records) {
            DeregisterAuthenticator deregisterAuthenticator = new DeregisterAuthenticator();
            deregisterAuthenticator.aaid = authenticatorRecord.getModel();
            deregisterAuthenticator.keyID = authenticatorRecord.getAaid();
            arrayList.add(deregisterAuthenticator);
        }
        // The cast is needed because the list is raw; the presized array is filled and returned.
        return (DeregisterAuthenticator[]) arrayList.toArray(new DeregisterAuthenticator[arrayList.size()]);
    }

    /**
     * Builds the common header with the Dereg operation, protocol version 1.0, and the appID
     * exactly as passed, which may be null or empty.
     */
    private OperationHeader createOperationHeader(String facetId) {
        OperationHeader operationHeader = new OperationHeader();
        operationHeader.op = Operation.Dereg;
        operationHeader.upv = new Version(1, 0);
        operationHeader.appID = facetId;
        return operationHeader;
    }

    /**
     * Lazily builds one Gson with HTML escaping off, so characters such as '<', '>', '=' and '&'
     * in app IDs or extension data are written literally rather than as unicode escapes.
     */
    private Gson getGson() {
        if (this.gson == null) {
            this.gson = new GsonBuilder().disableHtmlEscaping().create();
        }
        return this.gson;
    }
}
