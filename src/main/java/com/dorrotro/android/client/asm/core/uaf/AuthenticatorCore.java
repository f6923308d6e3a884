/*
 * Runs registration, authentication and deregistration for one authenticator. initialize must come
 * first: it takes the AAID from the descriptor, creates the matcher (user verification) and kernel
 * (key store) by reflection, and opens a preferences file that maps "appID|keyID" to the user
 * name. register and authenticate first have the matcher verify the user, then build nested TLV
 * blocks, have the kernel sign them and return the assertion as base64url. A counter in the same
 * file rises with each registration and authentication.
 */
package com.dorrotro.android.client.asm.core.uaf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.dorrotro.android.client.asm.api.AsmError;
import com.dorrotro.android.client.asm.api.AsmException;
import com.dorrotro.android.client.asm.api.uaf.json.AssertionOut;
import com.dorrotro.android.client.asm.api.uaf.json.AuthenticateIn;
import com.dorrotro.android.client.asm.api.uaf.json.AuthenticatorInfo;
import com.dorrotro.android.client.asm.api.uaf.json.DeregisterIn;
import com.dorrotro.android.client.asm.api.uaf.json.RegisterIn;
import com.dorrotro.android.client.asm.api.uaf.json.Version;
import com.dorrotro.android.client.asm.core.MatcherInParams;
import com.dorrotro.android.client.asm.core.MatcherOutParams;
import com.dorrotro.android.client.asm.sdk.IAKSelector;
import com.dorrotro.android.client.asm.sdk.IAuthenticatorDescriptor;
import com.dorrotro.android.client.asm.sdk.IMatcher;
import com.ixdario.uaf.common.Constants;
import com.ixdario.uaf.common.TLVType;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * One authenticator of the ASM: its descriptor, matcher (user verification) and kernel (keys).
 * Builds UAF V1 TLV registration and authentication assertions and keeps the registrations of
 * each appID.
 */
public class AuthenticatorCore {

    public static final String ASSERTION_SCHEME = "UAFV1TLV";
    /** UAF_ALG_SIGN_SECP256R1_ECDSA_SHA256_DER */
    public static final short SIGN_ALGORITHM = 0x02;
    /** UAF_ALG_KEY_ECC_X962_DER */
    public static final short PUBLIC_KEY_FORMAT = 0x101;
    /**
     * Written as the first two bytes of each assertion-info field.
     */
    private static final short AUTHENTICATOR_VERSION = 1;
    /**
     * Stored in the registrations file but has no "|", so keysOf never reads it as a registration.
     */
    private static final String COUNTER_KEY = "counter";
    /**
     * Base64url without line breaks or '=' padding; a 32-byte key id becomes 43 characters.
     */
    private static final int URL_SAFE = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;

    private final IAuthenticatorDescriptor descriptor;
    /**
     * These fields stay null until initialize sets them, and the other methods rely on them.
     */
    private Context context;
    private String appId;
    private String aaid;
    private IMatcher matcher;
    private IAKSelector kernel;
    private SharedPreferences registrations;

    public AuthenticatorCore(IAuthenticatorDescriptor descriptor) {
        this.descriptor = descriptor;
    }

    /**
     * Creates the matcher and the kernel; an authenticator whose kernel cannot work here is
     * refused with AUTHENTICATOR_DISCONNECTED.
     */
    public void initialize(Context context, String appId) throws AsmException {
        this.context = context;
        this.appId = appId;
        Map<String, IAuthenticatorDescriptor.AAIDInfo> infos = descriptor.getAAIDInfo();
        if (infos == null || infos.isEmpty()) {
            throw new AsmException(AsmError.ERROR, "no AAID");
        }
        // Only the first AAID the map's iteration yields is used.
        aaid = infos.values().iterator().next().aaid;
        try {
            // Both classes need a public Context constructor; any reflection failure is reported
            // as ERROR.
            matcher = descriptor.getMatcherClass().getConstructor(Context.class).newInstance(context);
            kernel = descriptor.getAuthenticatorSelectorClass().getConstructor(Context.class).newInstance(context);
        } catch (Exception e) {
            throw new AsmException(AsmError.ERROR, e);
        }
        if (!kernel.isAvailable()) {
            throw new AsmException(AsmError.AUTHENTICATOR_DISCONNECTED);
        }
        // One registrations file per AAID, named from the hex form of the AAID's hashCode.
        registrations = context.getSharedPreferences("asm_reg_" + Integer.toHexString(aaid.hashCode()), Context.MODE_PRIVATE);
    }

    public String getAaid() {
        return aaid;
    }

    public AuthenticatorInfo getInfo(int index) {
        IAuthenticatorDescriptor.IUAFDescriptor uaf = descriptor.getUAFDescriptor();
        AuthenticatorInfo info = new AuthenticatorInfo();
        info.authenticatorIndex = index;
        info.asmVersions = Collections.singletonList(new Version(1, 0));
        // Enrolled means at least one key is stored for the appId given to initialize.
        info.isUserEnrolled = !keysOf(appId, null).isEmpty();
        info.hasSettings = descriptor.hasSettings();
        info.aaid = aaid;
        info.assertionScheme = ASSERTION_SCHEME;
        info.authenticationAlgorithm = SIGN_ALGORITHM;
        info.attestationTypes = Collections.singletonList(Constants.AttestationType.ATTESTATION_BASIC_SURROGATE.getTag());
        info.userVerification = uaf.getUserVerification();
        info.attachmentHint = uaf.getAttachmentHint();
        info.isSecondFactorOnly = uaf.isSecondFactorOnly();
        info.isRoamingAuthenticator = uaf.isRoamingAuthenticator();
        info.tcDisplay = uaf.getTcDisplay();
        info.tcDisplayContentType = uaf.getTcDisplayContentType();
        info.supportedExtensionIDs = new ArrayList<>();
        info.title = context.getString(descriptor.getTitle());
        info.description = context.getString(descriptor.getDescription());
        return info;
    }

    public AssertionOut register(RegisterIn in, Activity callingActivity) throws AsmException {
        if (in == null || isEmpty(in.appID) || isEmpty(in.username) || isEmpty(in.finalChallenge)) {
            throw new AsmException(AsmError.ERROR, "bad Register arguments");
        }
        // The user is checked before any key is made; on failure verifyUser throws the mapped code
        // and nothing is stored.
        verifyUser(matcher.register(new MatcherInParams(in.appID, in.username, null, descriptor.getTitle()), callingActivity));
        try {
            // 32 random bytes identify the key; their base64url form names both the kernel alias
            // and the registration entry.
            byte[] keyId = new byte[32];
            new SecureRandom().nextBytes(keyId);
            String keyIdText = Base64.encodeToString(keyId, URL_SAFE);
            String alias = alias(keyIdText);
            byte[] publicKey = kernel.generateKey(alias);
            int counter = nextCounter();

            TLVType krd = new TLVType() { };
            krd.addTLVSegment(tag(Constants.UAFV1AssertionTag.TAG_AAID), aaid.getBytes(StandardCharsets.UTF_8));
            // 7 bytes, little-endian: version (2), mode 0x01 (1), signature algorithm (2), public
            // key format (2).
            krd.addTLVSegment(tag(Constants.UAFV1AssertionTag.TAG_ASSERTION_INFO), ByteBuffer.allocate(7).order(ByteOrder.LITTLE_ENDIAN)
                    .putShort(AUTHENTICATOR_VERSION).put((byte) 0x01).putShort(SIGN_ALGORITHM).putShort(PUBLIC_KEY_FORMAT).array());
            // The relying party receives the hash of the challenge's UTF-8 bytes, not the
            // challenge itself.
            krd.addTLVSegment(tag(Constants.UAFV1AssertionTag.TAG_FINAL_CHALLENGE), sha256(in.finalChallenge.getBytes(StandardCharsets.UTF_8)));
            krd.addTLVSegment(tag(Constants.UAFV1AssertionTag.TAG_KEYID), keyId);
            // Two little-endian ints, 0 first and then the counter: counter 5 gives 00 00 00 00 05
            // 00 00 00.
            krd.addTLVSegment(tag(Constants.UAFV1AssertionTag.TAG_COUNTERS), ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN)
                    .putInt(0).putInt(counter).array());
            krd.addTLVSegment(tag(Constants.UAFV1AssertionTag.TAG_PUB_KEY), publicKey);
            // The signature covers the whole wrapped block, its own tag and length included.
            byte[] krdBlock = wrap(Constants.UAFV1AssertionTag.TAG_UAFV1_KRD, krd.getTLVBytes());

            TLVType attestation = new TLVType() { };
            // The registration is attested by the new key itself, so no separate attestation key
            // is needed.
            attestation.addTLVSegment(tag(Constants.UAFV1AssertionTag.TAG_SIGNATURE), kernel.sign(alias, krdBlock));
            byte[] attestationBlock = wrap(Constants.UAFV1AssertionTag.TAG_ATTESTATION_BASIC_SURROGATE, attestation.getTLVBytes());

            // Layout: registration-assertion tag around the key registration data followed by the
            // attestation block.
            byte[] assertion = wrap(Constants.UAFV1AssertionTag.TAG_UAFV1_REG_ASSERTION, concat(krdBlock, attestationBlock));
            // Recorded only after the assertion is built, so a failure above leaves no entry
            // behind.
            registrations.edit().putString(in.appID + "|" + keyIdText, in.username).apply();
            AssertionOut out = new AssertionOut();
            out.assertion = Base64.encodeToString(assertion, URL_SAFE);
            out.assertionScheme = ASSERTION_SCHEME;
            return out;
        } catch (AsmException e) {
            // Rethrown as is so specific codes are not flattened to ERROR by the next catch.
            throw e;
        } catch (Exception e) {
            throw new AsmException(AsmError.ERROR, e);
        }
    }

    public AssertionOut authenticate(AuthenticateIn in, Activity callingActivity) throws AsmException {
        if (in == null || isEmpty(in.appID) || isEmpty(in.finalChallenge)) {
            throw new AsmException(AsmError.ERROR, "bad Authenticate arguments");
        }
        List<String> keys = keysOf(in.appID, in.keyIDs);
        if (keys.isEmpty()) {
            // If the caller named key ids and none of them is stored, the key is reported as gone;
            // with no ids and no keys for the appID, access is denied.
            throw new AsmException(in.keyIDs != null && !in.keyIDs.isEmpty()
                    ? AsmError.KEY_DISAPPEARED_PERMANENTLY : AsmError.ACCESS_DENIED);
        }
        // keysOf sorts, so with several matches the smallest key id text is used.
        String keyIdText = keys.get(0);
        // Only the first transaction is shown and hashed.
        AuthenticateIn.Transaction transaction = in.transaction == null || in.transaction.isEmpty() ? null : in.transaction.get(0);
        String transactionText = null;
        if (transaction != null && transaction.content != null) {
            transactionText = new String(Base64.decode(transaction.content, URL_SAFE), StandardCharsets.UTF_8);
        }
        // The user name saved at registration is shown to the matcher.
        String username = registrations.getString(in.appID + "|" + keyIdText, null);
        verifyUser(matcher.authenticate(new MatcherInParams(in.appID, username, transactionText, descriptor.getTitle()), callingActivity));
        try {
            String alias = alias(keyIdText);
            // Checked after verification: the entry in the registrations file can outlive the
            // kernel's key.
            if (!kernel.hasKey(alias)) {
                throw new AsmException(AsmError.KEY_DISAPPEARED_PERMANENTLY);
            }
            byte[] nonce = new byte[8];
            new SecureRandom().nextBytes(nonce);
            TLVType signed = new TLVType() { };
            signed.addTLVSegment(tag(Constants.UAFV1AssertionTag.TAG_AAID), aaid.getBytes(StandardCharsets.UTF_8));
            // 5 bytes: version (2), mode (1), signature algorithm (2); mode is 0x02 when a
            // transaction was passed, else 0x01.
            signed.addTLVSegment(tag(Constants.UAFV1AssertionTag.TAG_ASSERTION_INFO), ByteBuffer.allocate(5).order(ByteOrder.LITTLE_ENDIAN)
                    .putShort(AUTHENTICATOR_VERSION).put((byte) (transaction == null ? 0x01 : 0x02)).putShort(SIGN_ALGORITHM).array());
            signed.addTLVSegment(tag(Constants.UAFV1AssertionTag.TAG_AUTHENTICATOR_NONCE), nonce);
            signed.addTLVSegment(tag(Constants.UAFV1AssertionTag.TAG_FINAL_CHALLENGE), sha256(in.finalChallenge.getBytes(StandardCharsets.UTF_8)));
            signed.addTLVSegment(tag(Constants.UAFV1AssertionTag.TAG_TRANSACTION_CONTENT_HASH),
                    transactionText == null ? new byte[0] : sha256(transactionText.getBytes(StandardCharsets.UTF_8)));
            // The key id goes back to its 32 raw bytes.
            signed.addTLVSegment(tag(Constants.UAFV1AssertionTag.TAG_KEYID), Base64.decode(keyIdText, URL_SAFE));
            signed.addTLVSegment(tag(Constants.UAFV1AssertionTag.TAG_COUNTERS), ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN)
                    .putInt(nextCounter()).array());
            byte[] signedBlock = wrap(Constants.UAFV1AssertionTag.TAG_UAFV1_SIGNED_DATA, signed.getTLVBytes());
            TLVType signature = new TLVType() { };
            signature.addTLVSegment(tag(Constants.UAFV1AssertionTag.TAG_SIGNATURE), kernel.sign(alias, signedBlock));
            // Layout: authentication-assertion tag around the signed data block followed by the
            // signature TLV.
            byte[] assertion = wrap(Constants.UAFV1AssertionTag.TAG_UAFV1_AUTH_ASSERTION, concat(signedBlock, signature.getTLVBytes()));
            AssertionOut out = new AssertionOut();
            out.assertion = Base64.encodeToString(assertion, URL_SAFE);
            out.assertionScheme = ASSERTION_SCHEME;
            return out;
        } catch (AsmException e) {
            throw e;
        } catch (Exception e) {
            throw new AsmException(AsmError.ERROR, e);
        }
    }

    /**
     * Removes the key named by keyID, or every key of the appID when keyID is empty.
     */
    public void deregister(DeregisterIn in) throws AsmException {
        if (in == null || isEmpty(in.appID)) {
            throw new AsmException(AsmError.ERROR, "bad Deregister arguments");
        }
        // A named keyID is removed even if no registration for it is stored.
        List<String> ids = isEmpty(in.keyID) ? keysOf(in.appID, null) : Collections.singletonList(in.keyID);
        SharedPreferences.Editor editor = registrations.edit();
        for (String keyIdText : ids) {
            kernel.deleteKey(alias(keyIdText));
            editor.remove(in.appID + "|" + keyIdText);
        }
        // All removals are written together once the loop is done.
        editor.apply();
    }

    private void verifyUser(MatcherOutParams out) throws AsmException {
        // A null result counts as ERRORAUTH, which falls to the default and becomes ACCESS_DENIED.
        IMatcher.RESULT result = out == null ? IMatcher.RESULT.ERRORAUTH : out.getMatchResult();
        switch (result) {
            case SUCCESS:
                return;
            case CANCEL:
                throw new AsmException(AsmError.USER_CANCELLED);
            case TIMEOUT:
                throw new AsmException(AsmError.USER_NOT_RESPONSIVE);
            case USER_LOCKOUT:
                throw new AsmException(AsmError.USER_LOCKOUT);
            case NOT_ENROLLED:
                throw new AsmException(AsmError.USER_NOT_ENROLLED);
            default:
                throw new AsmException(AsmError.ACCESS_DENIED);
        }
    }

    /**
     * With entries "app|A", "app|B", "x|C" and "counter", keysOf("app", null) gives [A, B] and
     * keysOf("app", [B, Z]) gives [B].
     */
    private List<String> keysOf(String appID, List<String> wanted) {
        List<String> keys = new ArrayList<>();
        if (registrations == null || appID == null) {
            return keys;
        }
        String prefix = appID + "|";
        for (String key : registrations.getAll().keySet()) {
            if (key.startsWith(prefix)) {
                String keyIdText = key.substring(prefix.length());
                if (wanted == null || wanted.isEmpty() || wanted.contains(keyIdText)) {
                    keys.add(keyIdText);
                }
            }
        }
        Collections.sort(keys);
        return keys;
    }

    /**
     * Synchronized so two operations cannot read the same value; missing gives 1, stored 4 gives
     * 5.
     */
    private synchronized int nextCounter() {
        int counter = registrations.getInt(COUNTER_KEY, 0) + 1;
        registrations.edit().putInt(COUNTER_KEY, counter).apply();
        return counter;
    }

    private String alias(String keyIdText) {
        // The AAID prefix keeps key ids of different authenticators apart in a shared kernel
        // store.
        return aaid + "/" + keyIdText;
    }

    private static short tag(Constants.UAFV1AssertionTag tag) {
        return tag.getTagValue();
    }

    /**
     * Puts the value into a single TLV, so its tag and length come first.
     */
    private static byte[] wrap(Constants.UAFV1AssertionTag tag, byte[] value) throws IOException {
        TLVType tlv = new TLVType() { };
        tlv.addTLVSegment(tag.getTagValue(), value);
        return tlv.getTLVBytes();
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] out = new byte[a.length + b.length];
        System.arraycopy(a, 0, out, 0, a.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }

    private static byte[] sha256(byte[] data) throws Exception {
        return MessageDigest.getInstance("SHA-256").digest(data);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
