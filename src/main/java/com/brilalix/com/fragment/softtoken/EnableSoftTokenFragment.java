/*
 * Drives a fingerprint soft-token enrolment screen. onCreateView starts UAF SDK initialisation
 * with this fragment as the callback. onUafInitialiseComplete then loads a stored UafResponse,
 * sorts the authenticator IDs its payload still needs into two flags, may prepare SDK storage, a
 * crypto session and a fingerprint prompt, and only then wires the two buttons. Pressing the
 * confirm button runs registration, which stamps a SHA-256 hash of an RSA public key into the
 * payload and hands it to OfflineAuthRegistration. Results come back through onRegistered, which
 * returns the signature and Base64 JSON parameters with RESULT_OK and finishes the activity, or
 * through onError. The tokenInfo and rawPayload fields carry state from the initialise callback to
 * the later button press.
 */
package com.brilalix.com.fragment.softtoken;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.brilalix.com.R;
import com.brilalix.com.fragment.BaseFragment;
import com.qualevik.fido.client.sdk.core.IUafInitialiseCallback;
import com.qualevik.fido.client.sdk.exception.UafProcessingException;
import com.qualevik.fido.client.sdk.model.AuthenticatorReg;
import com.qualevik.sdk.authenticator.authenticator.FingerprintAuthenticator;
import com.qualevik.sdk.crypto.exception.SecurityFactoryException;
import com.qualevik.sdk.crypto.CryptoSession;
import com.qualevik.sdk.crypto.SecurityFactoryProvider;
import com.ixdario.uaf.offlineauth.AuthStorage;
import com.ixdario.uaf.offlineauth.AuthRequestParams;
import com.ixdario.uaf.offlineauth.FingerprintAuthHelper;
import com.ixdario.uaf.offlineauth.JsonConverter;
import com.ixdario.uaf.offlineauth.OfflineAuthRegistration;
import com.ixdario.uaf.offlineauth.SecureStorageFactory;
import com.ixdario.uaf.offlineauth.PreferenceHelper;
import com.ixdario.uaf.offlineauth.ResponseStringEditor;
import com.ixdario.uaf.offlineauth.RsaKeyManager;
import com.ixdario.uaf.offlineauth.UafResponse;
import com.ixdario.uaf.offlineauth.UafSdkManager;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telletro.boc.authapp.model.Error;
import com.telletro.boc.authapp.task.IOperationErrorCallback;
import com.telletro.boc.sotp.fragment.CustomAuthFingerprintFragment;

import java.io.UnsupportedEncodingException;
import java.security.KeyPair;
import java.security.KeyStoreException;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the UAF initialise callback, the registration listener and the operation error
 * callback, so SDK initialisation outcomes and registration outcomes both arrive back on this
 * instance.
 */
public class EnableSoftTokenFragment extends BaseFragment implements IUafInitialiseCallback,
        OfflineAuthRegistration.RegistrationListener, IOperationErrorCallback {

    /**
     * Keeps a reference to the helper started in onUafInitialiseComplete; stays null unless the
     * manufacturer check there matches.
     */
    private FingerprintAuthHelper regHelper;


    /**
     * UafResponse parsed in onUafInitialiseComplete; null when the stored string is blank or fails
     * to decode or parse. registration overwrites its payload, and sets it back to null if key
     * creation or hashing throws.
     */
    private UafResponse tokenInfo;
    /**
     * Payload as first parsed, captured before registration edits tokenInfo, so each press of the
     * confirm button wraps this original text and not an already wrapped payload.
     */
    private String rawPayload;
    private int pendingFlag = 0;
    /**
     * Copied from tokenInfo in onUafInitialiseComplete and compared there against one-character
     * codes; stays null when tokenInfo is null, and in that case neither comparison branch is
     * reached.
     */
    private String authenticatorAaid;
    private Button lateRegButton;
    private Button confirmRegButton;
    private String sessionId;
    /**
     * Static, so the token ID is shared by every instance of this fragment and the most recent
     * setTokenId call wins.
     */
    private static String sTokenId;
    /**
     * Fragment arguments captured when registration runs; the four registration parameters are
     * read from this bundle.
     */
    private Bundle argumentsBundle;
    /**
     * One converter reused both for parsing the stored UafResponse JSON and for turning
     * AuthRequestParams into JSON in onRegistered.
     */
    private JsonConverter gsonHelper = new JsonConverter();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated here directly with attachToRoot false, so the container adds the
        // view itself; getLayoutResID plays no part in this method.
        View rootView = inflater.inflate(R.layout.reg_fingerprint_enable_softtoken, container, false);

        // The buttons are looked up now, but their click listeners are attached only at the end of
        // onUafInitialiseComplete. Clicks before initialisation finishes, or after an early error
        // return there, do nothing.
        lateRegButton = (Button) rootView.findViewById(R.id.late_reg_btn);
        confirmRegButton = (Button) rootView.findViewById(R.id.confirm_reg_btn);
        // Writes this fragment's class into a static field of CustomAuthFingerprintFragment;
        // because the field is static, the value stays for any later user of that class until it
        // is overwritten.
        CustomAuthFingerprintFragment.hostClass = this.getClass();

        // Passing this as the callback means the outcome is delivered to onUafInitialiseComplete
        // or onUafInitialiseFailed on this instance.
        UafSdkManager.initialise(getContext(), this);
        return rootView;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Only forwards to the superclass and restores nothing from savedInstanceState; tokenInfo
        // and the other fields are rebuilt by the initialise callback.
        super.onCreate(savedInstanceState);

    }

    /**
     * Runs when the confirm button is pressed, with a one-character authentication type. It reads
     * four parameters from the arguments, may rewrite tokenInfo's payload, then hands tokenInfo,
     * possibly null, to a new OfflineAuthRegistration whose results arrive in onRegistered or
     * onError.
     */
    private void registration(String authType) {
        argumentsBundle = getArguments();

        //OfflineAuthRegistration paramters
        char[] firstKey = new char[3];
        // Each bundle key is assembled one character at a time: one element comes from XOR of two
        // constants and every other element is derived by XOR from an element already set, so the
        // assignment order inside each block must stay as written.
        firstKey[0] = (char) (0x461c ^ 0x467f);
        firstKey[2] = (char) (firstKey[0] ^ 0xd);
        firstKey[1] = (char) (firstKey[0] ^ 0xa);
        // A missing key yields null through the default argument, and that null is passed on to
        // OfflineAuthRegistration unchanged.
        String firstArgument = argumentsBundle.getString(new String(firstKey).intern(), null);
        char[] secondKey = new char[7];
        secondKey[2] = (char) (0x24c8 ^ 0x24a9);
        secondKey[3] = (char) (secondKey[2] ^ 0xf);
        secondKey[4] = (char) (secondKey[2] ^ 0xf);
        secondKey[6] = (char) (secondKey[4] ^ 2);
        secondKey[5] = (char) (secondKey[2] ^ 4);
        secondKey[0] = (char) (secondKey[4] ^ 0xd);
        secondKey[1] = (char) (secondKey[4] ^ 6);
        String secondArgument = argumentsBundle.getString(new String(secondKey).intern(), null);
        char[] thirdKey = new char[11];
        thirdKey[2] = (char) (0x51c8 ^ 0x51be);
        thirdKey[5] = (char) (thirdKey[2] ^ 0x13);
        thirdKey[4] = (char) (thirdKey[5] ^ 6);
        thirdKey[8] = (char) (thirdKey[2] ^ 0x1d);
        thirdKey[1] = (char) (thirdKey[8] ^ 0xe);
        thirdKey[10] = (char) (thirdKey[5] ^ 0xb);
        thirdKey[3] = (char) (thirdKey[8] ^ 2);
        thirdKey[6] = (char) (thirdKey[1] ^ 0x31);
        thirdKey[0] = (char) (thirdKey[10] ^ 0xa);
        thirdKey[9] = (char) (thirdKey[5] ^ 0);
        thirdKey[7] = (char) (thirdKey[10] ^ 1);
        String thirdArgument = argumentsBundle.getString(new String(thirdKey).intern(), null);
        char[] fourthKey = new char[5];
        fourthKey[4] = (char) (0xffff900c ^ 0xffff9068);
        fourthKey[1] = (char) (fourthKey[4] ^ 0x14);
        fourthKey[2] = (char) (fourthKey[1] ^ 0);
        fourthKey[0] = (char) (fourthKey[2] ^ 0x11);
        fourthKey[3] = (char) (fourthKey[2] ^ 0x39);
        // All four values are read before tokenInfo is checked, so they reach
        // OfflineAuthRegistration even when no stored response exists.
        String fourthArgument = argumentsBundle.getString(new String(fourthKey).intern(), null);

        // Without a stored response there is nothing to stamp, so key handling is skipped and
        // handleResult receives null.
        if (tokenInfo != null) {
            try {
                // Starts from rawPayload, not tokenInfo.getPayload(), so a second press does not
                // wrap a payload that the first press already wrapped.
                String payload = rawPayload;
                // Create RSA key pairs
                char[] firstAlias = new char[10];
                firstAlias[8] = (char) (0xfffff390 ^ 0xfffff3d5);
                firstAlias[5] = (char) (firstAlias[8] ^ 4);
                firstAlias[1] = (char) (firstAlias[5] ^ 0x15);
                firstAlias[9] = (char) (firstAlias[1] ^ 0xd);
                firstAlias[6] = (char) (firstAlias[5] ^ 0x1e);
                firstAlias[0] = (char) (firstAlias[9] ^ 0x16);
                firstAlias[2] = (char) (firstAlias[1] ^ 0xb);
                firstAlias[7] = (char) (firstAlias[9] ^ 0x12);
                firstAlias[3] = (char) (firstAlias[7] ^ 0x19);
                firstAlias[4] = (char) (firstAlias[0] ^ 0x1c);
                // The first key pair is fetched by alias, or created when absent, with true as the
                // flag argument; its public key is the one hashed below.
                KeyPair firstKeyPair = RsaKeyManager.getOrCreateKeyPair(new String(firstAlias).intern(), true);
                char[] secondAlias = new char[12];
                secondAlias[4] = (char) (0x7a5f ^ 0x7a00);
                secondAlias[10] = (char) (secondAlias[4] ^ 0x1a);
                secondAlias[11] = (char) (secondAlias[4] ^ 6);
                secondAlias[3] = (char) (secondAlias[11] ^ 9);
                secondAlias[2] = (char) (secondAlias[11] ^ 0xd);
                secondAlias[5] = (char) (secondAlias[2] ^ 6);
                secondAlias[9] = (char) (secondAlias[10] ^ 0xe);
                secondAlias[6] = (char) (secondAlias[5] ^ 1);
                secondAlias[1] = (char) (secondAlias[5] ^ 0x1d);
                secondAlias[8] = (char) (secondAlias[4] ^ 0);
                secondAlias[0] = (char) (secondAlias[2] ^ 4);
                secondAlias[7] = (char) (secondAlias[2] ^ 0x15);
                // The second key pair uses another alias and false for the same flag; in this
                // method it is only checked for null.
                KeyPair secondKeyPair = RsaKeyManager.getOrCreateKeyPair(new String(secondAlias).intern(), false);

                // If either pair cannot be obtained, the error goes to onError and this press
                // creates no OfflineAuthRegistration.
                if (firstKeyPair == null || secondKeyPair == null) {
                    onError(Error.CANNOT_GENERATE_RSA_KEYPAIR);
                    return;
                }

                // When the public key is null, the payload keeps whatever tokenInfo holds and
                // registration still continues.
                PublicKey publicKey = firstKeyPair.getPublic();
                if (publicKey != null) {
                    // SHA-256 over the encoded public key gives 32 bytes. Base64 with URL_SAFE and
                    // NO_WRAP turns them into 44 characters: 10 full groups of 3 bytes give 40,
                    // and the last 2 bytes give 3 more plus one padding sign. The text uses '-'
                    // and '_' in place of '+' and '/' and has no line breaks.
                    byte[] digest = okio.ByteString.of(publicKey.getEncoded()).sha256().toByteArray();
                    char[] markerChars = new char[9];
                    markerChars[4] = (char) (0xffff89ef ^ 0xffff8986);
                    markerChars[7] = (char) (markerChars[4] ^ 0xc);
                    markerChars[1] = (char) (markerChars[7] ^ 0x10);
                    markerChars[5] = (char) (markerChars[1] ^ 0x16);
                    markerChars[8] = (char) (markerChars[1] ^ 0xc);
                    markerChars[0] = (char) (markerChars[5] ^ 0x13);
                    markerChars[3] = (char) (markerChars[4] ^ 5);
                    markerChars[2] = (char) (markerChars[1] ^ 0x17);
                    markerChars[6] = (char) (markerChars[1] ^ 0x3e);

                    // wrapWithMarkers combines the original payload, the marker text built above
                    // and the Base64 hash, and the result replaces tokenInfo's payload.
                    tokenInfo.setPayload(ResponseStringEditor.wrapWithMarkers(payload,
                            new String(markerChars).intern(),
                            new String(Base64.encode(digest, Base64.URL_SAFE | Base64.NO_WRAP))));
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure in key creation, hashing or wrapping drops the stored response.
                // handleResult below then gets null, and later presses also pass null because
                // tokenInfo is not reloaded.
                tokenInfo = null;
            }
        }

        // A new registration object is built on every press, carrying the four argument values and
        // the chosen authentication type.
        OfflineAuthRegistration registration = new OfflineAuthRegistration(firstArgument, secondArgument,
                thirdArgument, fourthArgument, authType);
        // The callbacks are attached before handleResult is called, so whatever it reports reaches
        // onError or onRegistered on this fragment.
        registration.setErrorCallback(this);
        registration.setListener(this);
        registration.handleResult(tokenInfo);


    }

    /**
     * Runs once the UAF SDK reports successful initialisation. It parses the stored response,
     * sorts the IDs its payload still needs into two flags, may stop early with
     * AUTHENTICATOR_NOT_FOUND, may run the device and crypto preparation steps, and finally
     * attaches the button listeners.
     */
    @Override
    public void onUafInitialiseComplete() {

        // The stored response comes from a three-character value built by XOR; it is treated as
        // URL-safe Base64 text holding JSON.
        char[] storedChars = new char[3];
        storedChars[1] = (char) (0xffffe909 ^ 0xffffe97a);
        storedChars[0] = (char) (storedChars[1] ^ 0x12);
        storedChars[2] = (char) (storedChars[0] ^ 5);
        String jsonString = new String(storedChars).intern();

        // Reset first, so a decode or parse failure below leaves tokenInfo null and not a response
        // from an earlier call.
        tokenInfo = null;

        // A blank string skips decoding entirely and leaves tokenInfo null.
        if (!PreferenceHelper.isNullOrBlank(jsonString)) {
            try {
                // Base64.decode throws IllegalArgumentException on malformed input, and the catch
                // turns that into a null tokenInfo. The bytes become text in the platform default
                // charset.
                jsonString = new String(Base64.decode(jsonString, Base64.URL_SAFE));

                tokenInfo = gsonHelper.fromJson(jsonString, UafResponse.class);
            } catch (Exception e) {
                e.printStackTrace();
                tokenInfo = null;
            }
        }

        // Snapshot of the unmodified payload for registration to wrap later.
        rawPayload = tokenInfo != null ? tokenInfo.getPayload() : null;

        // onlyExpectedAaids ends true only when the payload check runs and every returned ID is
        // one of two fixed IDs. noExpectedAaid ends true when the check runs and none of them is.
        // For an empty result, both stay true.
        boolean onlyExpectedAaids = false;

        boolean noExpectedAaid;

        if (tokenInfo != null) {
            // A cancelled response, or one without a payload, leaves both flags false, so
            // initSdkDevice and registerAuthenticator both run and no early exit can happen.
            boolean cancelled = tokenInfo.isCancelled();
            noExpectedAaid = true;
            if (!cancelled && tokenInfo.getPayload() != null) {
                // findUnregisteredAaids builds its return value from a list even after a caught
                // exception, so the result here is an array, possibly empty.
                String[] unregisteredAaids = findUnregisteredAaids(tokenInfo.getPayload());

                if (unregisteredAaids != null) {
                    // Worked cases: a result holding only IDs from the fixed pair ends with
                    // onlyExpectedAaids true and noExpectedAaid false. A result holding only other
                    // IDs ends false and true. A mix of both kinds ends false and false.
                    onlyExpectedAaids = true;
                    // any entry other than the two expected AAIDs clears onlyExpectedAaids,
                    // any expected one clears noExpectedAaid
                    for (String aaids : unregisteredAaids) {
                        if (aaids != null) {
                            char[] firstAaid = new char[9];
                            firstAaid[6] = (char) (0xffffc020 ^ 0xffffc013);
                            firstAaid[8] = (char) (firstAaid[6] ^ 2);
                            firstAaid[1] = (char) (firstAaid[8] ^ 5);
                            firstAaid[2] = (char) (firstAaid[8] ^ 1);
                            firstAaid[0] = (char) (firstAaid[6] ^ 0x77);
                            firstAaid[5] = (char) (firstAaid[8] ^ 1);
                            firstAaid[4] = (char) (firstAaid[6] ^ 0x10);
                            firstAaid[3] = (char) (firstAaid[8] ^ 8);
                            firstAaid[7] = (char) (firstAaid[2] ^ 0);
                            if (!new String(firstAaid).intern().equals(aaids)) {
                                char[] secondAaid = new char[9];
                                secondAaid[0] = (char) (0xffffbd41 ^ 0xffffbd05);
                                secondAaid[7] = (char) (secondAaid[0] ^ 0x74);
                                secondAaid[4] = (char) (secondAaid[7] ^ 0x13);
                                secondAaid[3] = (char) (secondAaid[0] ^ 0x7d);
                                secondAaid[6] = (char) (secondAaid[4] ^ 0x10);
                                secondAaid[5] = (char) (secondAaid[4] ^ 0x13);
                                secondAaid[1] = (char) (secondAaid[3] ^ 0xd);
                                secondAaid[2] = (char) (secondAaid[4] ^ 0x13);
                                secondAaid[8] = (char) (secondAaid[0] ^ 0x76);
                                if (!new String(secondAaid).intern().equals(aaids)) {
                                    onlyExpectedAaids = false;
                                    continue;
                                }
                            }
                            noExpectedAaid = false;
                        }
                    }
                } else {
                    onlyExpectedAaids = true;
                }
            } else {
                noExpectedAaid = false;
            }

            // These values are copied only when tokenInfo is present; setTokenId writes the static
            // field shared by all instances.
            this.authenticatorAaid = tokenInfo.getAuthenticatorAaid();
            sessionId = tokenInfo.getSessionId();
            setTokenId( tokenInfo.getTokenId() );
        } else {
            // No stored response: both flags are false, so no early exit is possible and both
            // preparation steps below run.
            noExpectedAaid = false;
        }

        // When every required ID is one of the fixed pair, an authenticatorAaid equal to either
        // one-character code ends the flow with AUTHENTICATOR_NOT_FOUND, before any preparation or
        // button wiring.
        if (onlyExpectedAaids) {
            char[] firstCode = {(char) (0x3c8a ^ 0x3cc8)};
            if (authenticatorAaid.equals(new String(firstCode).intern())) {
                this.onError(Error.AUTHENTICATOR_NOT_FOUND);
                return;
            }
            char[] secondCode = {(char) (0xfffff0e0 ^ 0xfffff0a6)};
            if (authenticatorAaid.equals(new String(secondCode).intern())) {
                this.onError(Error.AUTHENTICATOR_NOT_FOUND);
                return;
            }
        }

        // The same check, with a second pair of one-character codes, applies when none of the
        // required IDs is one of the fixed pair.
        if (noExpectedAaid) {
            char[] firstCode = {(char) (0xffffd9d0 ^ 0xffffd992)};
            if (authenticatorAaid.equals(new String(firstCode).intern())) {
                this.onError(Error.AUTHENTICATOR_NOT_FOUND);
                return;
            }
            char[] secondCode = {(char) (0x62ac ^ 0x62fc)};
            if (authenticatorAaid.equals(new String(secondCode).intern())) {
                this.onError(Error.AUTHENTICATOR_NOT_FOUND);
                return;
            }
        }

        // initSdkDevice is skipped only when no returned ID was from the fixed pair.
        // registerAuthenticator below is skipped only when every returned ID was. With a mixed
        // result or no stored response, both run.
        if (!noExpectedAaid) {
            initSdkDevice();
        }

        if (!onlyExpectedAaids) {

            registerAuthenticator();

            char[] manufacturerChars = new char[6];
            manufacturerChars[3] = (char) (0xffff80f0 ^ 0xffff8087);
            manufacturerChars[5] = (char) (manufacturerChars[3] ^ 0x1e);
            manufacturerChars[2] = (char) (manufacturerChars[5] ^ 8);
            manufacturerChars[1] = (char) (manufacturerChars[2] ^ 0x14);
            manufacturerChars[0] = (char) (manufacturerChars[1] ^ 0x1d);
            manufacturerChars[4] = (char) (manufacturerChars[3] ^ 0x12);
            // The fingerprint helper starts only when Build.MANUFACTURER matches this
            // six-character name, ignoring case; on other devices regHelper stays null.
            if (Build.MANUFACTURER.equalsIgnoreCase(new String(manufacturerChars).intern())) {
                regHelper = new FingerprintAuthHelper(getContext());

                regHelper.startAuthentication();

            }
        }

        // Listeners are attached last, so any early return above leaves both buttons without
        // handlers.
        confirmRegButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Registration is always started with this fixed one-character authentication
                // type.
                char[] typeChars = {(char) (0xffffd34b ^ 0xffffd309)};
                registration(new String(typeChars).intern());

            }
        });

        lateRegButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // skipRegistration has an empty body, so this press has no effect.
                skipRegistration();
            }
        });
    }


    /**
     * Every initialisation failure is mapped to SDK_NOT_INITIALIZE; the SDK's errorCode and
     * errorMessage are not passed on.
     */
    @Override
    public void onUafInitialiseFailed(int errorCode, String errorMessage) {
        onError(Error.SDK_NOT_INITIALIZE);
    }

    /**
     * Reports a failure to the host activity by putting the Error into the result Intent under a
     * built key and using its code as the result code. Unlike onRegistered, it does not finish the
     * activity, so the screen stays open.
     */
    @Override
    public void onError(Error error) {
        Intent result = new Intent();
        char[] extraKey = new char[5];
        extraKey[0] = (char) (0xffff8a4e ^ 0xffff8a2b);
        extraKey[2] = (char) (extraKey[0] ^ 0x17);
        extraKey[4] = (char) (extraKey[2] ^ 0);
        extraKey[3] = (char) (extraKey[0] ^ 0xa);
        extraKey[1] = (char) (extraKey[2] ^ 0);
        result.putExtra(new String(extraKey).intern(), error);
        // The result code is error.getCode() and not a standard Activity constant, so the caller
        // tells errors apart by the code it receives.
        this.getActivity().setResult(error.getCode(), result);
    }

    /**
     * Success path: packs the signature and the request parameters into the result Intent, sets
     * RESULT_OK and finishes the host activity.
     */
    @Override
    public void onRegistered(AuthRequestParams authRequestParams, String signature) {
        Intent result = new Intent();
        char[] firstExtraKey = new char[8];
        firstExtraKey[7] = (char) (0xffffb9c9 ^ 0xffffb9ac);
        firstExtraKey[4] = (char) (firstExtraKey[7] ^ 0x31);
        firstExtraKey[3] = (char) (firstExtraKey[7] ^ 0xd);
        firstExtraKey[1] = (char) (firstExtraKey[4] ^ 0x21);
        firstExtraKey[0] = (char) (firstExtraKey[3] ^ 9);
        firstExtraKey[5] = (char) (firstExtraKey[1] ^ 0xc);
        firstExtraKey[2] = (char) (firstExtraKey[4] ^ 0x20);
        firstExtraKey[6] = (char) (firstExtraKey[3] ^ 0x18);
        // The signature string is stored unchanged under an eight-character extra key.
        result.putExtra(new String(firstExtraKey).intern(), signature);
        // The parameters are turned into JSON, encoded to bytes in the charset named below, then
        // Base64-encoded URL-safe without wrapping, so the extra is a single line of text.
        String jsonString = gsonHelper.toJson(authRequestParams);
        try {
            char[] secondExtraKey = new char[8];
            secondExtraKey[2] = (char) (0xffffa0f3 ^ 0xffffa080);
            secondExtraKey[3] = (char) (secondExtraKey[2] ^ 3);
            secondExtraKey[1] = (char) (secondExtraKey[3] ^ 0x15);
            secondExtraKey[4] = (char) (secondExtraKey[3] ^ 0x1f);
            secondExtraKey[5] = (char) (secondExtraKey[3] ^ 0x1e);
            secondExtraKey[6] = (char) (secondExtraKey[4] ^ 0x1c);
            secondExtraKey[0] = (char) (secondExtraKey[1] ^ 0x17);
            secondExtraKey[7] = (char) (secondExtraKey[4] ^ 0xa);
            String extraName = new String(secondExtraKey).intern();
            char[] charsetChars = new char[5];
            charsetChars[2] = (char) (0xffffd383 ^ 0xffffd3c5);
            charsetChars[0] = (char) (charsetChars[2] ^ 0x13);
            charsetChars[4] = (char) (charsetChars[0] ^ 0x6d);
            charsetChars[3] = (char) (charsetChars[2] ^ 0x6b);
            charsetChars[1] = (char) (charsetChars[0] ^ 1);
            result.putExtra(extraName,
                    Base64.encodeToString(jsonString.getBytes(new String(charsetChars).intern()),
                            Base64.URL_SAFE | Base64.NO_WRAP));
        } catch (UnsupportedEncodingException e) {
            // If the charset name is not supported, the parameters extra is absent, yet the result
            // is still RESULT_OK with the signature.
            e.printStackTrace();
        }
        // setResult comes before finish so that the result is delivered to the caller when the
        // activity closes.
        this.getActivity().setResult(Activity.RESULT_OK, result);
        this.getActivity().finish();
    }

    /**
     * method to return unregistered authenticator ids
     *
     * @param authenticationRequest
     * @return unregistered authenticator ids
     */
    private String[] findUnregisteredAaids(String authenticationRequest) {
        // Parses the request as JSON and, for its first array element, collects the unregistered
        // IDs the SDK matches that belong to one fixed pair. It appends at most one ID from a
        // second fixed pair at the end, and runs syncFioKeys only when no second-pair ID is found.
        // Exceptions are caught and whatever was collected is returned, an empty array if nothing
        // was added yet.
        List<String> unregisteredAaids = new ArrayList<String>();
        String nestedValue = null;
        String matchingAaid = null;
        JsonElement matchingCriteria = null;

        try {
            JsonParser jParser = new JsonParser();
            JsonElement jElement = jParser.parse(authenticationRequest);

            // Only a non-empty top-level array is examined, and only its first element; an object,
            // a primitive or an empty array returns an empty result without calling the SDK.
            if (jElement.isJsonArray() && jElement.getAsJsonArray().size() > 0) {
                char[] firstChildKey = new char[6];
                firstChildKey[5] = (char) (3 ^ 0x71);
                firstChildKey[4] = (char) (firstChildKey[5] ^ 0x17);
                firstChildKey[0] = (char) (firstChildKey[4] ^ 0xd);
                firstChildKey[2] = (char) (firstChildKey[0] ^ 9);
                firstChildKey[1] = (char) (firstChildKey[0] ^ 0xd);
                firstChildKey[3] = (char) (firstChildKey[5] ^ 0x16);
                // findJsonChild returns null for a missing key or a non-object, so a missing first
                // child is tolerated: the nested lookup then yields null too.
                JsonElement firstChild = findJsonChild(jElement.getAsJsonArray().get(0),
                        new String(firstChildKey).intern());
                char[] nestedKey = new char[5];
                nestedKey[4] = (char) (0x69cf ^ 0x698b);
                nestedKey[1] = (char) (nestedKey[4] ^ 0x34);
                nestedKey[3] = (char) (nestedKey[4] ^ 0xd);
                nestedKey[2] = (char) (nestedKey[1] ^ 0);
                nestedKey[0] = (char) (nestedKey[2] ^ 0x11);
                JsonElement nestedElement = findJsonChild(firstChild, new String(nestedKey).intern());
                // nestedValue stays null unless the nested element is a JSON primitive; it is then
                // passed to the SDK as is.
                if (nestedElement != null && nestedElement.isJsonPrimitive()) {
                    nestedValue = nestedElement.getAsString();
                }
                char[] criteriaKey = new char[6];
                criteriaKey[0] = (char) (0x13d4 ^ 0x13a4);
                criteriaKey[5] = (char) (criteriaKey[0] ^ 9);
                criteriaKey[1] = (char) (criteriaKey[5] ^ 0x16);
                criteriaKey[2] = (char) (criteriaKey[1] ^ 3);
                criteriaKey[3] = (char) (criteriaKey[2] ^ 5);
                criteriaKey[4] = (char) (criteriaKey[0] ^ 0x13);
                matchingCriteria = findJsonChild(jElement.getAsJsonArray().get(0),
                        new String(criteriaKey).intern());
                String discoveryData = null;

                // The criteria object is passed to the SDK as its JSON text, or as null when the
                // key is absent.
                if (matchingCriteria != null) {
                    discoveryData = matchingCriteria.toString();
                }

                //check with UAF sdk which authenticators match the request
                AuthenticatorReg[] availableAuthenticatorRegs =
                        UafSdkManager.getFidoSdk().getMatchingAuthenticatorList(discoveryData,
                                tokenInfo.getUserId(), nestedValue);

                // tokenInfo is non-null here because the only caller checks it first; an exception
                // from the SDK call is caught by the outer catch.
                if (availableAuthenticatorRegs != null) {

                    for (AuthenticatorReg reg : availableAuthenticatorRegs) {
                        // Null entries, entries without an ID and already registered
                        // authenticators are ignored.
                        if (reg != null && reg.getAaid() != null && !reg.isRegistered()) {

                            String aaid = reg.getAaid();
                            char[] firstAaid = new char[9];
                            firstAaid[5] = (char) (0x52ef ^ 0x52df);
                            firstAaid[8] = (char) (firstAaid[5] ^ 1);
                            firstAaid[1] = (char) (firstAaid[5] ^ 4);
                            firstAaid[7] = (char) (firstAaid[5] ^ 0);
                            firstAaid[2] = (char) (firstAaid[8] ^ 1);
                            firstAaid[6] = (char) (firstAaid[8] ^ 2);
                            firstAaid[3] = (char) (firstAaid[5] ^ 9);
                            firstAaid[0] = (char) (firstAaid[1] ^ 0x70);
                            firstAaid[4] = (char) (firstAaid[0] ^ 0x67);
                            char[] secondAaid = new char[9];
                            secondAaid[1] = (char) (0xffffc5f8 ^ 0xffffc5cc);
                            secondAaid[7] = (char) (secondAaid[1] ^ 4);
                            secondAaid[5] = (char) (secondAaid[7] ^ 0);
                            secondAaid[0] = (char) (secondAaid[7] ^ 0x74);
                            secondAaid[3] = (char) (secondAaid[7] ^ 9);
                            secondAaid[8] = (char) (secondAaid[5] ^ 2);
                            secondAaid[4] = (char) (secondAaid[5] ^ 0x13);
                            secondAaid[2] = (char) (secondAaid[1] ^ 4);
                            secondAaid[6] = (char) (secondAaid[0] ^ 0x77);
                            char[] thirdAaid = new char[9];
                            thirdAaid[3] = (char) (0xc60 ^ 0xc59);
                            thirdAaid[7] = (char) (thirdAaid[3] ^ 9);
                            thirdAaid[6] = (char) (thirdAaid[7] ^ 1);
                            thirdAaid[5] = (char) (thirdAaid[3] ^ 9);
                            thirdAaid[4] = (char) (thirdAaid[3] ^ 0x1a);
                            thirdAaid[8] = (char) (thirdAaid[7] ^ 1);
                            thirdAaid[2] = (char) (thirdAaid[5] ^ 0);
                            thirdAaid[0] = (char) (thirdAaid[4] ^ 0x67);
                            thirdAaid[1] = (char) (thirdAaid[5] ^ 4);
                            char[] fourthAaid = new char[9];
                            fourthAaid[6] = (char) (0x411d ^ 0x412c);
                            fourthAaid[7] = (char) (fourthAaid[6] ^ 1);
                            fourthAaid[1] = (char) (fourthAaid[6] ^ 5);
                            fourthAaid[4] = (char) (fourthAaid[6] ^ 0x12);
                            fourthAaid[3] = (char) (fourthAaid[7] ^ 9);
                            fourthAaid[5] = (char) (fourthAaid[7] ^ 0);
                            fourthAaid[2] = (char) (fourthAaid[1] ^ 4);
                            fourthAaid[0] = (char) (fourthAaid[4] ^ 0x67);
                            fourthAaid[8] = (char) (fourthAaid[1] ^ 6);
                            // IDs from the first fixed pair are added in SDK order. An ID from the
                            // second pair is only remembered, and if several appear, the last one
                            // seen is kept.
                            if (new String(firstAaid).intern().equals(aaid) ||
                                    new String(secondAaid).intern().equals(aaid)) {
                                unregisteredAaids.add(aaid);
                            } else if (new String(thirdAaid).intern().equals(aaid) ||
                                    new String(fourthAaid).intern().equals(aaid)) {
                                matchingAaid = aaid;
                            }
                        }
                    }
                }

                // Example: the SDK returns unregistered IDs A1 and B1, with A1 from the first pair
                // and B1 from the second. The result is [A1, B1] and syncFioKeys is not called.
                // With only A1, the result is [A1] and syncFioKeys runs.
                if (matchingAaid == null) {

                    syncFioKeys(nestedValue, matchingCriteria);


                } else {
                    unregisteredAaids.add(matchingAaid);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return unregisteredAaids.toArray(new String[unregisteredAaids.size()]);
    }

    /**
     * Returns the direct child for the key, or null for a null element, a non-object or an absent
     * key, which lets callers chain lookups. A key present with a JSON null value returns Gson's
     * JsonNull, not Java null.
     */
    private JsonElement findJsonChild(JsonElement element, String key) {
        if ((element != null) && (element.isJsonObject())) {
            JsonObject jObj = element.getAsJsonObject();
            if (jObj.has(key)) {
                return jObj.get(key);
            }
        }
        return null;
    }

    /**
     * Walks a list inside the matching criteria. For entries whose first ID is one of two fixed
     * IDs and which the SDK reports as registered for this user, it saves the entry's first key
     * text into PreferenceHelper when a stored value is blank.
     */
    private void syncFioKeys(String nestedValue, JsonElement matchingCriteria) {
        // With no criteria there is nothing to walk, so the method returns at once.
        if (matchingCriteria == null) {
            return;
        }
        try {
            char[] listKey = new char[10];
            listKey[9] = (char) (0xffffaf02 ^ 0xffffaf66);
            listKey[7] = (char) (listKey[9] ^ 0x13);
            listKey[5] = (char) (listKey[7] ^ 0x1b);
            listKey[2] = (char) (listKey[5] ^ 0x1f);
            listKey[1] = (char) (listKey[9] ^ 0xd);
            listKey[8] = (char) (listKey[2] ^ 0x16);
            listKey[4] = (char) (listKey[7] ^ 0x1b);
            listKey[6] = (char) (listKey[9] ^ 0xb);
            listKey[0] = (char) (listKey[7] ^ 0x13);
            listKey[3] = (char) (listKey[2] ^ 0x12);
            JsonElement entryList = findJsonChild(matchingCriteria, new String(listKey).intern());
            // A missing or non-array list means nothing is saved.
            if (entryList != null && entryList.isJsonArray()) {
                for (JsonElement entry : entryList.getAsJsonArray()) {
                    char[] aaidKey = new char[4];
                    aaidKey[2] = (char) (0xffffa810 ^ 0xffffa879);
                    aaidKey[0] = (char) (aaidKey[2] ^ 8);
                    aaidKey[1] = (char) (aaidKey[0] ^ 0);
                    aaidKey[3] = (char) (aaidKey[2] ^ 0xd);
                    JsonElement aaidElement = findJsonChild(entry, new String(aaidKey).intern());
                    char[] keyListKey = new char[6];
                    keyListKey[1] = (char) (0xffffd27d ^ 0xffffd218);
                    keyListKey[5] = (char) (keyListKey[1] ^ 0x16);
                    keyListKey[3] = (char) (keyListKey[1] ^ 0x2c);
                    keyListKey[4] = (char) (keyListKey[5] ^ 0x37);
                    keyListKey[2] = (char) (keyListKey[1] ^ 0x1c);
                    keyListKey[0] = (char) (keyListKey[3] ^ 0x22);
                    JsonElement keyListElement = findJsonChild(entry, new String(keyListKey).intern());
                    // Both children must exist and the ID list must be non-empty. getAsJsonArray
                    // throws if the ID child is not an array, and that exception ends the whole
                    // loop through the outer catch.
                    if (keyListElement != null && aaidElement != null &&
                            aaidElement.getAsJsonArray().size() > 0) {
                        JsonElement aaidValue = aaidElement.getAsJsonArray().get(0);
                        if (aaidValue.isJsonPrimitive()) {
                            String aaidString = aaidValue.getAsString();
                            char[] firstAaid = new char[9];
                            firstAaid[1] = (char) (0xffffb0af ^ 0xffffb09b);
                            firstAaid[4] = (char) (firstAaid[1] ^ 0x17);
                            firstAaid[0] = (char) (firstAaid[4] ^ 0x67);
                            firstAaid[5] = (char) (firstAaid[0] ^ 0x74);
                            firstAaid[7] = (char) (firstAaid[5] ^ 0);
                            firstAaid[3] = (char) (firstAaid[4] ^ 0x1a);
                            firstAaid[6] = (char) (firstAaid[0] ^ 0x75);
                            firstAaid[8] = (char) (firstAaid[1] ^ 5);
                            firstAaid[2] = (char) (firstAaid[3] ^ 9);
                            // Entries whose first ID is neither fixed ID are skipped with
                            // continue.
                            if (!new String(firstAaid).intern().equals(aaidString)) {
                                char[] secondAaid = new char[9];
                                secondAaid[4] = (char) (0x7ab7 ^ 0x7a94);
                                secondAaid[2] = (char) (secondAaid[4] ^ 0x13);
                                secondAaid[1] = (char) (secondAaid[2] ^ 4);
                                secondAaid[8] = (char) (secondAaid[2] ^ 2);
                                secondAaid[0] = (char) (secondAaid[4] ^ 0x67);
                                secondAaid[6] = (char) (secondAaid[4] ^ 0x12);
                                secondAaid[7] = (char) (secondAaid[6] ^ 1);
                                secondAaid[5] = (char) (secondAaid[7] ^ 0);
                                secondAaid[3] = (char) (secondAaid[8] ^ 0xb);
                                if (!new String(secondAaid).intern().equals(aaidString)) {
                                    continue;
                                }
                            }


                            // The key list follows the same rule: getAsJsonArray on a non-array
                            // throws and aborts the remaining entries.
                            if (keyListElement.getAsJsonArray().size() > 0) {
                                JsonElement keyValue = keyListElement.getAsJsonArray().get(0);
                                if (keyValue.isJsonPrimitive()) {
                                    String keyString = keyValue.getAsString();
                                    // Blank or null key text is never saved.
                                    if (!PreferenceHelper.isNullOrBlank(keyString)) {
                                        try {
                                            // A UafProcessingException from this SDK check is
                                            // swallowed for this entry alone, and the loop moves
                                            // on to the next entry.
                                            if (UafSdkManager.getFidoSdk().isRegistered(aaidString,
                                                    tokenInfo.getUserId(), nestedValue)) {
                                                // Writes happen only when the stored FIO key or the
                                                // session token is blank; when both are non-blank
                                                // nothing is written. The key text goes to the user
                                                // name and the ID to the session token. With several
                                                // qualifying entries, the last write stays.
                                                if (PreferenceHelper.isNullOrBlank(PreferenceHelper.getFioKey()) ||
                                                        PreferenceHelper.isNullOrBlank(PreferenceHelper.getSessionToken())) {
                                                    PreferenceHelper.setUserName(keyString);
                                                    PreferenceHelper.setSessionToken(aaidString);

                                                }
                                            }
                                        } catch (UafProcessingException e) {

                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the token ID for later use.
     */
    public static void setTokenId(String token){
        // Called from onUafInitialiseComplete with the response's token ID; being static, the
        // value outlives this fragment instance.
        sTokenId = token;
    }

    /**
     * Logs a fixed message, then loads an AuthStorage through SecureStorageFactory under a
     * built-in name and asks isEnabled for two built-in entry names; the answers are not kept. Any
     * Exception inside the try is printed and swallowed, so a failure here does not stop
     * onUafInitialiseComplete.
     */
    private void initSdkDevice() {
        char[] tagChars = new char[20];
        tagChars[13] = (char) (0x7b89 ^ 0x7bea);
        tagChars[17] = (char) (tagChars[13] ^ 0xa);
        tagChars[7] = (char) (tagChars[17] ^ 8);
        tagChars[12] = (char) (tagChars[7] ^ 0x20);
        tagChars[8] = (char) (tagChars[12] ^ 0x35);
        tagChars[11] = (char) (tagChars[8] ^ 0x1a);
        tagChars[18] = (char) (tagChars[7] ^ 0x15);
        tagChars[10] = (char) (tagChars[17] ^ 6);
        tagChars[0] = (char) (tagChars[12] ^ 0x13);
        tagChars[16] = (char) (tagChars[11] ^ 0x18);
        tagChars[4] = (char) (tagChars[13] ^ 0x10);
        tagChars[3] = (char) (tagChars[16] ^ 0x1f);
        tagChars[1] = (char) (tagChars[11] ^ 0xb);
        tagChars[5] = (char) (tagChars[16] ^ 2);
        tagChars[15] = (char) (tagChars[7] ^ 8);
        tagChars[19] = (char) (tagChars[5] ^ 0xd);
        tagChars[2] = (char) (tagChars[15] ^ 0xe);
        tagChars[6] = (char) (tagChars[12] ^ 0x33);
        tagChars[14] = (char) (tagChars[5] ^ 0);
        tagChars[9] = (char) (tagChars[3] ^ 0);
        String tag = new String(tagChars).intern();
        char[] messageChars = new char[13];
        messageChars[6] = (char) (0xffffb4ea ^ 0xffffb48b);
        messageChars[2] = (char) (messageChars[6] ^ 0x12);
        messageChars[12] = (char) (messageChars[2] ^ 0x16);
        messageChars[7] = (char) (messageChars[2] ^ 0);
        messageChars[10] = (char) (messageChars[12] ^ 0xa);
        messageChars[8] = (char) (messageChars[10] ^ 0x1c);
        messageChars[9] = (char) (messageChars[12] ^ 6);
        messageChars[0] = (char) (messageChars[12] ^ 0x17);
        messageChars[1] = (char) (messageChars[2] ^ 0x16);
        messageChars[3] = (char) (messageChars[0] ^ 0x17);
        messageChars[11] = (char) (messageChars[1] ^ 1);
        messageChars[4] = (char) (messageChars[7] ^ 7);
        messageChars[5] = (char) (messageChars[0] ^ 0x22);
        Log.i(tag, new String(messageChars).intern());

            try {

                Context appContext = getContext();

                char[] storeNameChars = new char[36];
                storeNameChars[30] = (char) (0xffffdac6 ^ 0xffffdaf7);
                storeNameChars[26] = (char) (storeNameChars[30] ^ 9);
                storeNameChars[12] = (char) (storeNameChars[26] ^ 8);
                storeNameChars[18] = (char) (storeNameChars[30] ^ 0x1c);
                storeNameChars[21] = (char) (storeNameChars[18] ^ 0x4c);
                storeNameChars[0] = (char) (storeNameChars[18] ^ 0x4b);
                storeNameChars[25] = (char) (storeNameChars[30] ^ 0x53);
                storeNameChars[28] = (char) (storeNameChars[0] ^ 0x52);
                storeNameChars[2] = (char) (storeNameChars[21] ^ 0x54);
                storeNameChars[34] = (char) (storeNameChars[2] ^ 0xc);
                storeNameChars[4] = (char) (storeNameChars[21] ^ 0);
                storeNameChars[11] = (char) (storeNameChars[12] ^ 0x53);
                storeNameChars[32] = (char) (storeNameChars[4] ^ 4);
                storeNameChars[7] = (char) (storeNameChars[21] ^ 0x58);
                storeNameChars[5] = (char) (storeNameChars[12] ^ 4);
                storeNameChars[17] = (char) (storeNameChars[21] ^ 0x54);
                storeNameChars[9] = (char) (storeNameChars[7] ^ 0xb);
                storeNameChars[19] = (char) (storeNameChars[34] ^ 1);
                storeNameChars[27] = (char) (storeNameChars[34] ^ 0xd);
                storeNameChars[8] = (char) (storeNameChars[17] ^ 0x18);
                storeNameChars[10] = (char) (storeNameChars[19] ^ 8);
                storeNameChars[15] = (char) (storeNameChars[5] ^ 0xc);
                storeNameChars[20] = (char) (storeNameChars[18] ^ 0x1e);
                storeNameChars[31] = (char) (storeNameChars[21] ^ 0x56);
                storeNameChars[1] = (char) (storeNameChars[27] ^ 5);
                storeNameChars[23] = (char) (storeNameChars[4] ^ 0x4c);
                storeNameChars[16] = (char) (storeNameChars[25] ^ 7);
                storeNameChars[14] = (char) (storeNameChars[0] ^ 0x52);
                storeNameChars[29] = (char) (storeNameChars[17] ^ 6);
                storeNameChars[35] = (char) (storeNameChars[18] ^ 0x4e);
                storeNameChars[13] = (char) (storeNameChars[12] ^ 0x1d);
                storeNameChars[3] = (char) (storeNameChars[30] ^ 3);
                storeNameChars[22] = (char) (storeNameChars[27] ^ 0xc);
                storeNameChars[6] = (char) (storeNameChars[9] ^ 0x54);
                storeNameChars[24] = (char) (storeNameChars[5] ^ 0);
                storeNameChars[33] = (char) (storeNameChars[5] ^ 0xd);
                // The storage is loaded with the fragment's context and a 36-character built-in
                // name, and it is used only for the two queries below.
                AuthStorage tempStorage = SecureStorageFactory.loadFactory( appContext, new String(storeNameChars).intern());

                // In Java '-' binds tighter than '^', so this argument is (13 - 1855910350) ^
                // 0x92bdcc21; decodeKeyA uses only its low 16 bits.
                char[] firstEntry = decodeKeyA(13 - 1855910350 ^ 0x92bdcc21);
                tempStorage.isEnabled(new String(firstEntry).intern());
                // The argument is a compile-time constant evaluated left to right, and decodeKeyB
                // turns it into the second entry name.
                char[] secondEntry = decodeKeyB(295751679 - 134469111 + 53);
                tempStorage.isEnabled(new String(secondEntry).intern());

            } catch (Exception e) {
                e.printStackTrace();

            }
        }

    /**
     * Logs a fixed message, builds a crypto session from a one-entry Bundle, then calls hasKey for
     * a built-in key name and for this device's UUID, discarding both answers. A KeyStoreException
     * from the UUID lookup is ignored on its own; any other Exception is printed and swallowed.
     */
    private void registerAuthenticator() {
        char[] tagChars = new char[23];
        tagChars[10] = (char) (0xffffd304 ^ 0xffffd350);
        tagChars[0] = (char) (tagChars[10] ^ 0x11);
        tagChars[15] = (char) (tagChars[10] ^ 0x12);
        tagChars[20] = (char) (tagChars[15] ^ 0x23);
        tagChars[13] = (char) (tagChars[20] ^ 0);
        tagChars[1] = (char) (tagChars[10] ^ 0x3a);
        tagChars[7] = (char) (tagChars[0] ^ 0x2a);
        tagChars[11] = (char) (tagChars[13] ^ 0xa);
        tagChars[16] = (char) (tagChars[13] ^ 0x17);
        tagChars[12] = (char) (tagChars[0] ^ 0x2e);
        tagChars[3] = (char) (tagChars[16] ^ 0x10);
        tagChars[18] = (char) (tagChars[16] ^ 0x15);
        tagChars[22] = (char) (tagChars[18] ^ 0x13);
        tagChars[9] = (char) (tagChars[12] ^ 0x1f);
        tagChars[21] = (char) (tagChars[13] ^ 0xb);
        tagChars[4] = (char) (tagChars[1] ^ 2);
        tagChars[17] = (char) (tagChars[11] ^ 0xe);
        tagChars[2] = (char) (tagChars[11] ^ 0xe);
        tagChars[14] = (char) (tagChars[3] ^ 0xc);
        tagChars[6] = (char) (tagChars[15] ^ 0x15);
        tagChars[5] = (char) (tagChars[18] ^ 2);
        tagChars[19] = (char) (tagChars[18] ^ 0xa);
        tagChars[8] = (char) (tagChars[6] ^ 0x35);
        String tag = new String(tagChars).intern();
        char[] messageChars = new char[16];
        messageChars[14] = (char) (0xffff908f ^ 0xffff90e1);
        messageChars[15] = (char) (messageChars[14] ^ 0x1a);
        messageChars[9] = (char) (messageChars[15] ^ 0x11);
        messageChars[4] = (char) (messageChars[9] ^ 0x11);
        messageChars[10] = (char) (messageChars[14] ^ 0x1c);
        messageChars[1] = (char) (messageChars[4] ^ 0x11);
        messageChars[2] = (char) (messageChars[10] ^ 1);
        messageChars[12] = (char) (messageChars[2] ^ 1);
        messageChars[13] = (char) (messageChars[10] ^ 0x1b);
        messageChars[3] = (char) (messageChars[1] ^ 0);
        messageChars[8] = (char) (messageChars[1] ^ 2);
        messageChars[7] = (char) (messageChars[13] ^ 7);
        messageChars[11] = (char) (messageChars[2] ^ 3);
        messageChars[6] = (char) (messageChars[8] ^ 0xe);
        messageChars[5] = (char) (messageChars[11] ^ 0x36);
        messageChars[0] = (char) (messageChars[9] ^ 0x17);
        Log.i(tag, new String(messageChars).intern());

        try {
            Bundle parameters = new Bundle();
            // decodeKeyC turns the constant 1952442303 - 406770571 - 31, evaluated left to right,
            // into the parameter name; its value is the two-character string built just below.
            char[] paramKeyChars = decodeKeyC(1952442303 - 406770571 - 31);
            String paramKey = new String(paramKeyChars).intern();
            char[] paramValueChars = new char[2];
            paramValueChars[0] = (char) (0xffffa42f ^ 0xffffa46a);
            paramValueChars[1] = (char) (paramValueChars[0] ^ 6);
            parameters.putString(paramKey, new String(paramValueChars).intern());
            // createProvider receives the fragment context and this Bundle; a
            // SecurityFactoryException from it is printed by the first catch below.
            CryptoSession keyManager = SecurityFactoryProvider.createProvider(getContext(), parameters);

            // The parentheses make the XOR happen before + 59; decodeKeyD builds the 16-character
            // key name from the result.
            char[] keyNameChars = decodeKeyD((0x7836141f ^ 0x2087b6ad) + 59);
            keyManager.hasKey(new String(keyNameChars).intern());

            // This inner try keeps a KeyStoreException from the UUID check out of the outer
            // handlers, so it is not even printed.
            try {
                keyManager.hasKey(FingerprintAuthenticator.getDeviceUuid(getContext()));
            }
            catch (KeyStoreException e) {}

        } catch (SecurityFactoryException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a 13-character array. Element 5 comes from XOR of a constant with param, and every
     * other element is derived from elements already set, so the text depends on the low 16 bits
     * of param and on this assignment order.
     */
    private char[] decodeKeyA(int param) {
        char[] chars = new char[13];
        chars[5] = (char) (0xffffc26e ^ param);
        chars[6] = (char) (chars[5] ^ 0x11);
        chars[8] = (char) (chars[6] ^ 0x12);
        chars[7] = (char) (chars[6] ^ 0x12);
        chars[4] = (char) (chars[6] ^ 0x4f);
        chars[2] = (char) (chars[8] ^ 0x1c);
        chars[3] = (char) (chars[7] ^ 0x1d);
        chars[10] = (char) (chars[4] ^ 0x41);
        chars[0] = (char) (chars[10] ^ 0xb);
        chars[12] = (char) (chars[4] ^ 0x4b);
        chars[9] = (char) (chars[3] ^ 0xd);
        chars[11] = (char) (chars[2] ^ 0xb);
        chars[1] = (char) (chars[7] ^ 0x12);
        return chars;
    }

    /**
     * Same scheme for 14 characters, starting from element 4; only the low 16 bits of param affect
     * the output.
     */
    private char[] decodeKeyB(int param) {
        char[] chars = new char[14];
        chars[4] = (char) (0xfffffa13 ^ param);
        chars[7] = (char) (chars[4] ^ 0x5d);
        chars[9] = (char) (chars[4] ^ 0x4d);
        chars[8] = (char) (chars[9] ^ 0x10);
        chars[0] = (char) (chars[9] ^ 7);
        chars[5] = (char) (chars[4] ^ 0x5e);
        chars[3] = (char) (chars[7] ^ 0x1d);
        chars[11] = (char) (chars[3] ^ 0xa);
        chars[10] = (char) (chars[9] ^ 0xc);
        chars[6] = (char) (chars[3] ^ 0xf);
        chars[2] = (char) (chars[0] ^ 0xb);
        chars[13] = (char) (chars[4] ^ 0x1c);
        chars[1] = (char) (chars[10] ^ 0xe);
        chars[12] = (char) (chars[0] ^ 1);
        return chars;
    }

    /**
     * Empty body: the late-registration button calls it, and nothing follows from the press.
     */
    private void skipRegistration() {

    }

    /**
     * Same scheme for 22 characters, starting from element 10, which several later elements read,
     * so changing param changes the whole name.
     */
    private char[] decodeKeyC(int param) {
        char[] chars = new char[22];
        chars[10] = (char) (0x1461 ^ param);
        chars[19] = (char) (chars[10] ^ 0);
        chars[3] = (char) (chars[19] ^ 0x5a);
        chars[21] = (char) (chars[19] ^ 0x19);
        chars[15] = (char) (chars[3] ^ 0x49);
        chars[9] = (char) (chars[19] ^ 6);
        chars[18] = (char) (chars[3] ^ 0x47);
        chars[0] = (char) (chars[18] ^ 2);
        chars[12] = (char) (chars[19] ^ 0x5a);
        chars[13] = (char) (chars[12] ^ 0x4f);
        chars[2] = (char) (chars[21] ^ 0x14);
        chars[5] = (char) (chars[15] ^ 0x15);
        chars[6] = (char) (chars[19] ^ 0x1b);
        chars[20] = (char) (chars[9] ^ 0x1a);
        chars[7] = (char) (chars[18] ^ 0x19);
        chars[1] = (char) (chars[9] ^ 0x17);
        chars[11] = (char) (chars[7] ^ 9);
        chars[17] = (char) (chars[15] ^ 0x15);
        chars[14] = (char) (chars[12] ^ 0x42);
        chars[4] = (char) (chars[9] ^ 2);
        chars[16] = (char) (chars[11] ^ 0x16);
        chars[8] = (char) (chars[21] ^ 8);
        return chars;
    }

    /**
     * Same scheme for 16 characters, starting from element 14; the returned array is turned into a
     * String and interned by the caller.
     */
    private char[] decodeKeyD(int param) {
        char[] chars = new char[16];
        chars[14] = (char) (0xffffa283 ^ param);
        chars[9] = (char) (chars[14] ^ 0xb);
        chars[3] = (char) (chars[14] ^ 0);
        chars[12] = (char) (chars[14] ^ 0x1c);
        chars[10] = (char) (chars[9] ^ 0x17);
        chars[5] = (char) (chars[14] ^ 8);
        chars[7] = (char) (chars[9] ^ 0xb);
        chars[11] = (char) (chars[5] ^ 0x16);
        chars[1] = (char) (chars[3] ^ 0xf);
        chars[15] = (char) (chars[11] ^ 4);
        chars[13] = (char) (chars[1] ^ 8);
        chars[2] = (char) (chars[9] ^ 0xa);
        chars[8] = (char) (chars[1] ^ 6);
        chars[4] = (char) (chars[3] ^ 0x40);
        chars[0] = (char) (chars[5] ^ 2);
        chars[6] = (char) (chars[7] ^ 7);
        return chars;
    }

    /**
     * Empty hook; data setup happens in the initialise callback instead.
     */
    @Override
    public void initData() {}

    @Override
    public int getLayoutResID() {
        // Returns 0 instead of a layout ID; onCreateView inflates its own layout and does not read
        // this value.
        return 0;
    }
}
