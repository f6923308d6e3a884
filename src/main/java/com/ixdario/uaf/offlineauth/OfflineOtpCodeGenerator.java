/*
 * Derives a time-based one-time code offline from a secret agreed between a local key pair and a
 * token public key read from the request Bundle. Registration through createSession runs the key
 * agreement, saves the secret and settings as JSON in an AuthStorage, and returns the new key
 * alias and device id. Later calls reload that record, mix a digest of the caller's challenge and
 * some device-state bits into the secret, and hand the result to TotpGenerator. Both public entry
 * points reload cachedRecord from storage first, and the private helpers then read that shared
 * field.
 */
package com.ixdario.uaf.offlineauth;

import android.content.Context;
import android.os.Bundle;
import android.util.Base64;

import com.qualevik.sdk.authenticator.time.TimeProvider;
import com.qualevik.sdk.authenticator.time.TimeReading;
import com.qualevik.sdk.authenticator.util.BundleUtils;
import com.google.gson.Gson;
import com.scottyab.rootbeer.RootBeer;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.spec.ECGenParameterSpec;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import javax.crypto.KeyAgreement;
import javax.crypto.spec.SecretKeySpec;

/**
 * Instances hold mutable state in cachedRecord and gson and have no synchronisation, so one
 * instance should serve one call at a time.
 */
public class OfflineOtpCodeGenerator {

    /**
     * Created lazily by getGson and reused for every JSON read and write.
     */
    private Gson gson;

    /**
     * Record from the most recent loadRecord or buildRecord. It is null when the store has no
     * record, and buildResponse, storeRecord and getStoredKey read it without reloading it.
     */
    private DeviceRecord cachedRecord;

    /**
     * Registration entry point: it always asks createSession to return the key alias and device
     * id. The algorithm name comes from the bundle, falling back to the stored record's publicKey,
     * or to a built-in name when nothing is stored.
     */
    public Bundle authenticate(Context context, String store, Bundle parameters) throws Exception {
        cachedRecord = loadRecord(context, store);

        // Despite its name, this value is only the default algorithm name for the bundle lookup
        // below, not a challenge.
        String replay = null;
        // With no stored record, a fixed ten-character name built from XOR constants is used as
        // the default.
        if (cachedRecord == null) {
            char[] chars = new char[10];
            chars[2] = (char) (0xffffded8 ^ 0xffffde8c);
            chars[3] = (char) (chars[2] ^ 4);
            chars[1] = (char) (chars[2] ^ 0x1b);
            chars[5] = (char) (chars[1] ^ 0x27);
            chars[0] = (char) (chars[2] ^ 0x1b);
            chars[8] = (char) (chars[3] ^ 0x65);
            chars[6] = (char) (chars[5] ^ 9);
            chars[9] = (char) (chars[1] ^ 0x79);
            chars[7] = (char) (chars[3] ^ 0x62);
            chars[4] = (char) (chars[6] ^ 0x32);

            replay = new String(chars).intern();
        } else {
            // With a stored record, the algorithm saved at registration stays in force unless the
            // bundle overrides it.
            replay = cachedRecord.publicKey;
        }

        // Builds the bundle key that the algorithm override is read from; each slot is derived
        // from an earlier one, starting from slot 5.
        char[] chars = new char[13];
        chars[5] = (char) (0x112b ^ 0x1147);
        chars[11] = (char) (chars[5] ^ 4);
        chars[2] = (char) (chars[5] ^ 0x18);
        chars[4] = (char) (chars[2] ^ 0x35);
        chars[0] = (char) (chars[2] ^ 0x1b);
        chars[12] = (char) (chars[11] ^ 5);
        chars[1] = (char) (chars[4] ^ 0x2e);
        chars[9] = (char) (chars[11] ^ 1);
        chars[3] = (char) (chars[1] ^ 0x1f);
        chars[6] = (char) (chars[4] ^ 0x26);
        chars[7] = (char) (chars[0] ^ 0);
        chars[10] = (char) (chars[4] ^ 0x35);
        chars[8] = (char) (chars[7] ^ 0x1d);

        // The fourth argument becomes createSession's algorithm, which selects the curve for a
        // fresh key pair.
        return createSession(context, store, parameters, BundleUtils.getString(parameters, new String(chars).intern(), replay), true);
    }

    /**
     * Either re-registers or produces a code. If the bundle holds a value under the runtime-built
     * key below, createSession runs without returning keys; otherwise a code is computed for
     * replay. Both branches read cachedRecord.publicKey, so a record must already be stored.
     */
    public Bundle authenticateWithChallenge(Context context, String store, Bundle parameters, String replay) throws Exception {
        this.cachedRecord = loadRecord(context, store);
        // Builds the bundle key whose presence selects the re-registration branch; only null
        // versus non-null matters, and the value itself is never used.
        char[] chars = new char[12];
        chars[3] = (char) (0xffffafc9 ^ 0xffffafb9);
        chars[9] = (char) (chars[3] ^ 0x11);
        chars[0] = (char) (chars[3] ^ 0x1f);
        chars[6] = (char) (chars[3] ^ 9);
        chars[11] = (char) (chars[9] ^ 0xf);
        chars[5] = (char) (chars[11] ^ 0xb);
        chars[7] = (char) (chars[6] ^ 0x3a);
        chars[4] = (char) (chars[11] ^ 0x25);
        chars[10] = (char) (chars[7] ^ 0x2a);
        chars[8] = (char) (chars[10] ^ 1);
        chars[2] = (char) (chars[7] ^ 0x37);
        chars[1] = (char) (chars[6] ^ 0x16);
        String otp = BundleUtils.getString(parameters, new String(chars).intern(), null);
        // An empty string still counts as present and takes this branch.
        if (otp != null) {
            chars = new char[13];
            chars[11] = (char) (0xdcf ^ 0xda7);
            chars[4] = (char) (chars[11] ^ 0x29);
            chars[8] = (char) (chars[11] ^ 0x1a);
            chars[12] = (char) (chars[8] ^ 0x1f);
            chars[7] = (char) (chars[11] ^ 7);
            chars[2] = (char) (chars[12] ^ 0x19);
            chars[0] = (char) (chars[12] ^ 2);
            chars[6] = (char) (chars[0] ^ 8);
            chars[1] = (char) (chars[0] ^ 0);
            chars[10] = (char) (chars[12] ^ 0x19);
            chars[3] = (char) (chars[1] ^ 0x1f);
            chars[5] = (char) (chars[3] ^ 0x1c);
            chars[9] = (char) (chars[5] ^ 5);
            // The algorithm defaults to the stored one. Passing false means an unchanged token
            // only refreshes the stored settings and returns an empty Bundle.
            return createSession(
                    context,
                    store,
                    parameters,
                    BundleUtils.getString(parameters, new String(chars).intern(), cachedRecord.publicKey),
                    false
            );
        }
        // The normal path: replay may be null, and then no challenge digest is mixed into the key.
        return buildResponse(context, store, replay, parameters, cachedRecord.publicKey);
    }

    /**
     * Builds the code Bundle in four steps: decode the stored secret, XOR in the challenge digest,
     * XOR in the device flags, then run TOTP at the current time. The same secret, challenge,
     * device state and time window give the same code, so a verifier holding the secret can repeat
     * the steps.
     */
    private Bundle buildResponse(Context context, String str, String replay, Bundle bundle, String publicKey) throws Exception {
        // The time is read before the key is derived, so the code matches the moment the request
        // started.
        TimeReading currentTime = TimeProvider.getCurrentTime();
        // Converts with the platform default charset, so the verifier must encode the challenge
        // the same way.
        byte[] data = replay == null ? null : replay.getBytes();
        // Flag 0 is Base64.DEFAULT. This gives a fresh array on each call, so the XORs below never
        // touch the stored string.
        byte[] decode = Base64.decode(cachedRecord.hash, 0);
        // The digest is returned but ignored here; only the in-place change to decode matters.
        xorWithDigest(decode, data, publicKey);
        // Must follow the digest XOR. If the key were shorter than the digest, the flag XOR would
        // still hit the last byte after it, so changing the order changes that byte's value.
        applyDeviceFlags(context, decode);

        // The key's algorithm label comes from the same resolver that names the TOTP algorithm, so
        // the two stay consistent.
        SecretKeySpec secretKeySpec = new SecretKeySpec(decode, AlgorithmResolver.resolveDigestName(publicKey));

        // attemptCount (default 30) is passed with TimeUnit.SECONDS, and lockDurationSeconds
        // (default 8) is passed as the next argument. The same field sets the padding width below.
        int generateTotp = new TotpGenerator(
                cachedRecord.attemptCount,
                TimeUnit.SECONDS,
                cachedRecord.lockDurationSeconds,
                AlgorithmResolver.resolveDigestName(publicKey)
        ).generateAt(secretKeySpec, currentTime.getDate());

        Bundle bundle2 = new Bundle();
        char[] chars = new char[8];
        chars[2] = (char) (0xffffae3f ^ 0xffffae4f);
        chars[3] = (char) (chars[2] ^ 0x26);
        chars[0] = (char) (chars[3] ^ 0x39);
        chars[7] = (char) (chars[0] ^ 0xa);
        chars[6] = (char) (chars[0] ^ 0x1a);
        chars[1] = (char) (chars[0] ^ 0x1b);
        chars[4] = (char) (chars[2] ^ 0x11);
        chars[5] = (char) (chars[7] ^ 9);
        // The code goes under a runtime-built key and is left-padded to lockDurationSeconds
        // characters. For example, code 4821 with width 8 gets four pad characters in front.
        bundle2.putString(new String(chars).intern(), padLeft(Integer.valueOf(generateTotp).toString(), cachedRecord.lockDurationSeconds));
        // The challenge is echoed back under a second runtime-built key only when one was
        // supplied.
        if (replay != null) {
            char[] chars2 = new char[15];
            chars2[10] = (char) (0xffffb56b ^ 0xffffb505);
            chars2[2] = (char) (chars2[10] ^ 0xf);
            chars2[11] = (char) (chars2[2] ^ 0x25);
            chars2[1] = (char) (chars2[10] ^ 0x1c);
            chars2[5] = (char) (chars2[11] ^ 0x25);
            chars2[14] = (char) (chars2[1] ^ 0x13);
            chars2[3] = (char) (chars2[14] ^ 0xf);
            chars2[6] = (char) (chars2[10] ^ 0xd);
            chars2[13] = (char) (chars2[10] ^ 0x1a);
            chars2[0] = (char) (chars2[10] ^ 0x1a);
            chars2[4] = (char) (chars2[1] ^ 1);
            chars2[8] = (char) (chars2[2] ^ 8);
            chars2[9] = (char) (chars2[6] ^ 0xc);
            chars2[12] = (char) (chars2[3] ^ 0xf);
            chars2[7] = (char) (chars2[6] ^ 0x17);
            bundle2.putString(new String(chars2).intern(), replay);
        }
        return bundle2;
    }

    /**
     * Returns null for null input and returns the string unchanged when it already fills the
     * width. A zero or negative width therefore returns the input as is.
     */
    private String padLeft(String str, int width) {
        if (str == null) {
            return null;
        }
        if (str.length() >= width) {
            return str;
        }
        StringBuilder sb = new StringBuilder(width);
        // Adds exactly width minus length copies of a one-character pad string; for example,
        // length 3 and width 8 give five copies.
        for (int i = 0; i < width - str.length(); i++) {
            char[] chars = new char[1];
            chars[0] = (char) (0xffffa79c ^ 0xffffa7ac);
            sb.append(new String(chars).intern());
        }
        sb.append(str);
        return sb.toString();
    }

    /**
     * XORs the digest of data into key in place, up to the shorter of the two lengths, and returns
     * the digest. Null data leaves key unchanged and returns null.
     */
    private byte[] xorWithDigest(byte[] key, byte[] data, String algorithm) throws Exception {
        if (data == null) {
            return null;
        }
        // The digest algorithm is resolved from the record's algorithm string, so different
        // algorithms give different digest lengths and cover different numbers of key bytes.
        byte[] digest = MessageDigest.getInstance(AlgorithmResolver.resolveSignatureName(algorithm)).digest(data);
        int i = 0;
        // For example, a 32-byte key and a 20-byte digest change only bytes 0 to 19.
        while (i < key.length && i < digest.length) {
            key[i] = (byte) (key[i] ^ digest[i]);
            i++;
        }
        return digest;
    }

    // Mixes the root, debuggable and lookup checks into the last key byte.
    private void applyDeviceFlags(Context context, byte[] key) {
        // Each check sets its own bit, so all eight combinations give distinct masks: rooted is 4,
        // debuggable is 2, and the property checks are 1.
        byte flags = new RootBeer(context).isRooted() ? (byte) 4 : (byte) 0;
        if (isDebuggable(context)) {
            flags = (byte) (flags | 2);
        }
        if (isDeviceCompromised()) {
            flags = (byte) (flags | 1);
        }
        // Rooted and debuggable together give 6, so a last byte of 0x10 becomes 0x16. An empty key
        // makes last equal -1, and the write throws.
        int last = key.length - 1;
        key[last] = (byte) (key[last] ^ flags);
    }

    /**
     * Returns true if any of three reflected string lookups matches an expected value. Any
     * exception, including a null lookup result, makes the whole check return false.
     */
    private static boolean isDeviceCompromised() {
        try {
            // The lookup name is a runtime-decoded character array; only the low 16 bits of the
            // argument reach decodeLiteral15.
            char[] chars = decodeLiteral15(1309677764 - -421431116 - 29);
            String call = invokeByReflection(new String(chars).intern());
            char[] chars2 = new char[8];
            chars2[7] = (char) (0x4300 ^ 0x4368);
            chars2[0] = (char) (chars2[7] ^ 0xf);
            chars2[6] = (char) (chars2[0] ^ 0x14);
            chars2[4] = (char) (chars2[0] ^ 1);
            chars2[3] = (char) (chars2[7] ^ 0xc);
            chars2[1] = (char) (chars2[6] ^ 0x1c);
            chars2[2] = (char) (chars2[0] ^ 0xb);
            chars2[5] = (char) (chars2[2] ^ 5);
            // The first lookup passes if its result contains a substring, while the later two need
            // exact equality.
            boolean contains =
                    call.contains(new String(chars2).intern());
            chars = decodeLiteral14((0x24bbbfec ^ 0x4be8192f) + 98);
            String call2 =
                    invokeByReflection(new String(chars).intern());
            char[] chars5 = new char[1];
            chars5[0] = (char) (0xffffdd61 ^ 0xffffdd50);
            // Compared with a one-character string.
            boolean equals = call2.equals(new String(chars5).intern());
            chars = decodeLiteral1(-106 - 1160408205 ^ 0xc7b68e57);
            String call3 =
                    invokeByReflection(new String(chars).intern());
            char[] chars7 = new char[3];
            chars7[1] = (char) (0x65c5 ^ 0x65a1);
            chars7[0] = (char) (chars7[1] ^ 0x17);
            chars7[2] = (char) (chars7[0] ^ 0x18);
            boolean equals2 = call3.equals(new String(chars7).intern());
            // All three lookups run before the result is combined, so an exception in any of them
            // returns false even if an earlier check matched.
            if (equals || contains || equals2) {
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Loads a class by a runtime-built name and calls its public method with a three-character
     * name that takes one String. The call passes the Class object as the receiver, which
     * Method.invoke ignores for static methods. Exceptions reach the caller.
     */
    private static String invokeByReflection(String str) throws Exception {
        char[] chars = decodeLiteral6(749218972 + 1095157072 - 10);
        Class<?> target = Class.forName(new String(chars).intern());
        char[] chars2 = new char[3];
        chars2[1] = (char) (0xffffc1a3 ^ 0xffffc1c6);
        chars2[0] = (char) (chars2[1] ^ 2);
        chars2[2] = (char) (chars2[1] ^ 0x11);
        // The result is cast to String, so a method returning another type throws
        // ClassCastException, which isDeviceCompromised catches.
        return (String) target.getMethod(new String(chars2).intern(), String.class).invoke(target, str);
    }

    // ApplicationInfo.FLAG_DEBUGGABLE
    private static boolean isDebuggable(Context context) {
        // A non-zero result means the running app's manifest allows debugging.
        return (context.getApplicationInfo().flags & 2) != 0;
    }

    /**
     * Registers or refreshes. A token key that differs from the stored token, or no stored record,
     * triggers a new key agreement, which replaces the record and returns its alias and id.
     * Otherwise only the configurable fields are rewritten, and returnKeys decides whether alias
     * and id are returned.
     */
    private Bundle createSession(Context context, String store, Bundle bundle, String algorithm, boolean returnKeys) throws Exception {
        Bundle bundle2 = new Bundle();
        // The token public key is taken from the request bundle by PublicKeyLoader.
        PublicKey tokenPublicKey = new PublicKeyLoader().getPublicKey2(bundle);
        // With no token key nothing is stored, and the call fails with a runtime-built message.
        if (tokenPublicKey == null) {
            char[] chars = decodeLiteral12(426709569 - -407717550 + 90);
            String intern = new String(chars).intern();
            throw new RuntimeException(intern);
        }
        // Comparing encoded bytes treats the same key in another object as unchanged.
        byte[] storedKey = getStoredKey();
        // The key pair generator and the KeyAgreement use algorithm names built at runtime. The
        // curve name comes from resolveCipherName, so the algorithm argument selects the curve.
        if (storedKey == null || !Arrays.equals(storedKey, tokenPublicKey.getEncoded())) {
            char[] chars6 = decodeLiteral8(2120132029 - 124126330 - 103);
            KeyPairGenerator instance = KeyPairGenerator.getInstance(new String(chars6).intern());
            instance.initialize(new ECGenParameterSpec(AlgorithmResolver.resolveCipherName(algorithm)));
            KeyPair generateKeyPair = instance.generateKeyPair();
            char[] chars7 = decodeLiteral4(269430153 + 1010551672 + 90);
            // The agreement needs the token key to be on the same curve as the new key pair;
            // otherwise init or doPhase throws before anything is stored.
            KeyAgreement instance2 = KeyAgreement.getInstance(new String(chars7).intern());
            instance2.init(generateKeyPair.getPrivate());
            instance2.doPhase(tokenPublicKey, true);
            // buildRecord persists the new record before returning, so the alias and id returned
            // below are already stored.
            this.cachedRecord = buildRecord(context, store, instance2.generateSecret(), generateKeyPair.getPublic(), tokenPublicKey, bundle);
            char[] chars3 = decodeLiteral13(1214247129 + 461096877 - 19);
            bundle2.putString(new String(chars3).intern(), this.cachedRecord.keyAlias);
            char[] chars4 = decodeLiteral10((0xe5322dc ^ 0x5f39c98) - 92);
            bundle2.putString(new String(chars4).intern(), this.cachedRecord.deviceId);
            return bundle2;
        }
        // The unchanged-token path keeps the existing secret and rewrites only the bundle-driven
        // settings.
        storeRecord(context, store, bundle);
        // authenticate passes true and authenticateWithChallenge passes false. With false, the
        // caller gets an empty Bundle.
        if (returnKeys) {
            char[] chars5 = decodeLiteral3(155652785 - -1420474605 - 32);
            bundle2.putString(new String(chars5).intern(), this.cachedRecord.keyAlias);
            char[] chars6 = decodeLiteral7(458439163 + 1392714393 - 20);
            bundle2.putString(new String(chars6).intern(), this.cachedRecord.deviceId);
        }
        return bundle2;
    }

    /**
     * Creates and saves a new record: the alias and token are Base64 of the local and peer public
     * keys, and the secret is Base64 of the agreed secret. The remaining fields come from the
     * bundle with defaults. Storing happens here, so a record exists as soon as this returns.
     */
    private DeviceRecord buildRecord(Context context, String store, byte[] sharedSecret, PublicKey publicKey, PublicKey peerPublicKey, Bundle bundle) throws Exception {
        char[] chars;

        DeviceRecord offlineAuthRecord = new DeviceRecord();
        // Flag 2 is Base64.NO_WRAP, so no line breaks appear in stored values.
        String encodedPublicKey = Base64.encodeToString(publicKey.getEncoded(), 2);
        offlineAuthRecord.keyAlias =
                encodedPublicKey;
        chars = new char[3];
        chars[0] = (char) (0x649f ^ 0x64ad);
        chars[1] = (char) (chars[0] ^ 7);
        chars[2] = (char) (chars[0] ^ 5);
        // deviceId is a fixed three-character string, not taken from the bundle.
        offlineAuthRecord.deviceId =
                new String(chars).intern();
        // The stored secret is what buildResponse later decodes with Base64.DEFAULT; decoding
        // accepts NO_WRAP output.
        offlineAuthRecord.hash =
                Base64.encodeToString(sharedSecret, 2);
        // getStoredKey later decodes this value to detect whether the token key has changed.
        offlineAuthRecord.token =
                Base64.encodeToString(peerPublicKey.getEncoded(), 2);

        char[] chars2 = new char[13];
        chars2[12] = (char) (0x9c ^ 0xf1);
        chars2[0] = (char) (chars2[12] ^ 2);
        chars2[3] = (char) (chars2[12] ^ 0x1d);
        chars2[4] = (char) (chars2[0] ^ 0x2e);
        chars2[8] = (char) (chars2[4] ^ 0x33);
        chars2[1] = (char) (chars2[0] ^ 0);
        chars2[2] = (char) (chars2[3] ^ 4);
        chars2[6] = (char) (chars2[0] ^ 8);
        chars2[11] = (char) (chars2[0] ^ 7);
        chars2[9] = (char) (chars2[12] ^ 4);
        chars2[5] = (char) (chars2[1] ^ 3);
        chars2[7] = (char) (chars2[3] ^ 0x1f);
        chars2[10] = (char) (chars2[11] ^ 0x1c);
        String encodedContainerPublicKey = new String(chars2).intern();
        chars2 = new char[10];
        chars2[0] = (char) (0xffff8cba ^ 0xffff8cf5);
        chars2[1] = (char) (chars2[0] ^ 0);
        chars2[8] = (char) (chars2[1] ^ 0x7a);
        chars2[4] = (char) (chars2[0] ^ 0x1c);
        chars2[3] = (char) (chars2[0] ^ 0x1f);
        chars2[9] = (char) (chars2[0] ^ 0x79);
        chars2[2] = (char) (chars2[1] ^ 0x1b);
        chars2[5] = (char) (chars2[8] ^ 0x5d);
        chars2[7] = (char) (chars2[3] ^ 0x62);
        chars2[6] = (char) (chars2[3] ^ 0x31);
        // The bundle key and the default algorithm name are both built at runtime above.
        offlineAuthRecord.publicKey =
                BundleUtils.getString(bundle, encodedContainerPublicKey, new String(chars2).intern());

        chars2 = new char[12];
        chars2[3] = (char) (0x23bc ^ 0x23cc);
        chars2[8] = (char) (chars2[3] ^ 0x23);
        chars2[1] = (char) (chars2[3] ^ 0x1f);
        chars2[0] = (char) (chars2[3] ^ 0x1f);
        chars2[6] = (char) (chars2[8] ^ 0x3e);
        chars2[2] = (char) (chars2[8] ^ 0x27);
        chars2[5] = (char) (chars2[1] ^ 6);
        chars2[11] = (char) (chars2[5] ^ 0x19);
        chars2[7] = (char) (chars2[3] ^ 0x15);
        chars2[10] = (char) (chars2[0] ^ 0xa);
        chars2[4] = (char) (chars2[5] ^ 0x3d);
        chars2[9] = (char) (chars2[0] ^ 0x1b);
        // Defaults to 30 when the bundle lacks the runtime-built key.
        offlineAuthRecord.attemptCount =
                BundleUtils.getInt(bundle, new String(chars2).intern(), 30);

        chars2 = new char[10];
        chars2[2] = (char) (0x3a49 ^ 0x3a3d);
        chars2[1] = (char) (chars2[2] ^ 0x1b);
        chars2[9] = (char) (chars2[1] ^ 7);
        chars2[7] = (char) (chars2[1] ^ 8);
        chars2[3] = (char) (chars2[1] ^ 0x1f);
        chars2[0] = (char) (chars2[7] ^ 8);
        chars2[6] = (char) (chars2[9] ^ 6);
        chars2[5] = (char) (chars2[7] ^ 2);
        chars2[4] = (char) (chars2[7] ^ 0x2b);
        chars2[8] = (char) (chars2[6] ^ 0x1a);
        // Defaults to 8. This value sets both a TotpGenerator argument and the padding width of
        // the code.
        offlineAuthRecord.lockDurationSeconds =
                BundleUtils.getInt(bundle, new String(chars2).intern(), 8);

        // The storage is chosen by the store name, so different stores keep separate records.
        AuthStorage storage = SecureStorageFactory.loadFactory(context, store);
        chars2 = decodeLiteral2(1244099176 + 604591816 - 1);
        storage.putString(new String(chars2).intern(), getGson().toJson(offlineAuthRecord));
        return offlineAuthRecord;
    }

    /**
     * Writes a new record that keeps the secret, token, alias and device id from cachedRecord and
     * re-reads the three configurable fields from the bundle. cachedRecord itself is not updated,
     * so it keeps the old settings until the next loadRecord.
     */
    private void storeRecord(Context context, String store, Bundle bundle) throws Exception {
        char[] chars;

        // Needs cachedRecord to be non-null; createSession only calls this when a stored token
        // matched.
        DeviceRecord offlineAuthRecord = new DeviceRecord();
        offlineAuthRecord.hash =
                this.cachedRecord.hash;
        offlineAuthRecord.token =
                this.cachedRecord.token;
        offlineAuthRecord.keyAlias =
                this.cachedRecord.keyAlias;
        offlineAuthRecord.deviceId =
                this.cachedRecord.deviceId;

        chars = new char[13];
        chars[0] = (char) (0x1004 ^ 0x106b);
        chars[7] = (char) (chars[0] ^ 0);
        chars[11] = (char) (chars[7] ^ 7);
        chars[8] = (char) (chars[7] ^ 0x1d);
        chars[9] = (char) (chars[8] ^ 0x1b);
        chars[5] = (char) (chars[0] ^ 3);
        chars[12] = (char) (chars[9] ^ 4);
        chars[2] = (char) (chars[12] ^ 0x19);
        chars[3] = (char) (chars[2] ^ 4);
        chars[6] = (char) (chars[2] ^ 0x13);
        chars[10] = (char) (chars[7] ^ 0x1b);
        chars[1] = (char) (chars[2] ^ 0x1b);
        chars[4] = (char) (chars[1] ^ 0x2e);
        String keyName = new String(chars).intern();

        chars = new char[10];
        chars[6] = (char) (0x49e9 ^ 0x4988);
        chars[4] = (char) (chars[6] ^ 0x32);
        chars[0] = (char) (chars[4] ^ 0x1c);
        chars[1] = (char) (chars[0] ^ 0);
        chars[2] = (char) (chars[4] ^ 7);
        chars[9] = (char) (chars[2] ^ 0x62);
        chars[8] = (char) (chars[2] ^ 0x61);
        chars[3] = (char) (chars[9] ^ 0x66);
        chars[7] = (char) (chars[9] ^ 4);
        chars[5] = (char) (chars[2] ^ 0x3c);

        // Reads the same three settings with the same defaults as buildRecord, so a bundle without
        // them resets them to 30 and 8 rather than keeping stored values.
        offlineAuthRecord.publicKey =
                BundleUtils.getString(bundle, keyName, new String(chars).intern());

        chars = new char[12];
        chars[1] = (char) (0xffffdffa ^ 0xffffdf95);
        chars[10] = (char) (chars[1] ^ 0xa);
        chars[2] = (char) (chars[1] ^ 0x1b);
        chars[9] = (char) (chars[10] ^ 0x11);
        chars[3] = (char) (chars[9] ^ 4);
        chars[6] = (char) (chars[1] ^ 2);
        chars[7] = (char) (chars[9] ^ 0x11);
        chars[11] = (char) (chars[10] ^ 0x15);
        chars[5] = (char) (chars[11] ^ 0x19);
        chars[8] = (char) (chars[5] ^ 0x3a);
        chars[4] = (char) (chars[10] ^ 0x31);
        chars[0] = (char) (chars[1] ^ 0);

        offlineAuthRecord.attemptCount =
                BundleUtils.getInt(bundle, new String(chars).intern(), 30);

        chars = new char[10];
        chars[5] = (char) (0xffffa7ff ^ 0xffffa79a);
        chars[8] = (char) (chars[5] ^ 0x11);
        chars[7] = (char) (chars[8] ^ 0x13);
        chars[0] = (char) (chars[7] ^ 8);
        chars[4] = (char) (chars[7] ^ 0x2b);
        chars[6] = (char) (chars[8] ^ 0x1a);
        chars[9] = (char) (chars[5] ^ 0xd);
        chars[3] = (char) (chars[7] ^ 0x17);
        chars[2] = (char) (chars[0] ^ 0x1b);
        chars[1] = (char) (chars[3] ^ 0x1f);

        offlineAuthRecord.lockDurationSeconds =
                BundleUtils.getInt(bundle, new String(chars).intern(), 8);

        // The record is written under a runtime-built storage key, replacing the previous JSON.
        AuthStorage storage = SecureStorageFactory.loadFactory(context, store);
        chars = decodeLiteral5((0x500737a1 ^ 0x1d08cf8d) + 0);
        storage.putString(new String(chars).intern(), getGson().toJson(offlineAuthRecord));
    }

    /**
     * Returns the stored token key bytes, or null when no record is loaded. The null case makes
     * createSession run a fresh key agreement.
     */
    private byte[] getStoredKey() throws Exception {
        if (this.cachedRecord == null) {
            return null;
        }
        return Base64.decode(this.cachedRecord.token, 0);
    }

    /**
     * Lazy creation; the instance is never cleared afterwards.
     */
    private Gson getGson() {
        if (this.gson == null) {
            this.gson = new Gson();
        }
        return this.gson;
    }

    /**
     * Returns null when the storage key is absent. Otherwise it parses the stored JSON into a
     * DeviceRecord, and Gson returns null when the stored string is null.
     */
    private DeviceRecord loadRecord(Context context, String str) throws Exception {
        AuthStorage storage = SecureStorageFactory.loadFactory(context, str);
        char[] chars = decodeLiteral11(-72 - 2115201226 ^ 0xe6a41037);
        // The existence check and the read use separately built key arrays from two different
        // helpers.
        if (!storage.hasKey(new String(chars).intern())) {
            return null;
        }
        char[] chars2 = decodeLiteral9(92 - 1667844954 ^ 0x9f82917c);
        String json = storage.getString(new String(chars2).intern());
        return getGson().fromJson(json, DeviceRecord.class);
    }

    /**
     * Builds a 16-character array from one seed: slot 10 comes from the argument and every other
     * slot is XORed from an earlier slot. Only the low 16 bits of the argument affect the result.
     */
    private static char[] decodeLiteral1(int magic) {
        char[] chars = new char[16];
        chars[10] = (char) (0x1d70 ^ magic);
        chars[3] = (char) (chars[10] ^ 0x5e);
        chars[6] = (char) (chars[3] ^ 0x14);
        chars[11] = (char) (chars[6] ^ 9);
        chars[8] = (char) (chars[11] ^ 0xe);
        chars[12] = (char) (chars[10] ^ 0x41);
        chars[4] = (char) (chars[10] ^ 0x5c);
        chars[2] = (char) (chars[6] ^ 0x4a);
        chars[9] = (char) (chars[8] ^ 0x17);
        chars[5] = (char) (chars[9] ^ 0x1b);
        chars[15] = (char) (chars[6] ^ 8);
        chars[1] = (char) (chars[9] ^ 0x1b);
        chars[14] = (char) (chars[5] ^ 0xa);
        chars[0] = (char) (chars[8] ^ 0x11);
        chars[7] = (char) (chars[3] ^ 5);
        chars[13] = (char) (chars[9] ^ 0x10);
        return chars;
    }

    /**
     * Builds the 13-character storage key used when buildRecord saves; the seed goes into slot 7,
     * and only its low 16 bits count.
     */
    private char[] decodeLiteral2(int magic) {
        char[] chars = new char[13];
        chars[7] = (char) (0xffffc95f ^ magic);
        chars[11] = (char) (chars[7] ^ 4);
        chars[10] = (char) (chars[11] ^ 0x15);
        chars[4] = (char) (chars[10] ^ 0x4f);
        chars[3] = (char) (chars[4] ^ 0x40);
        chars[9] = (char) (chars[10] ^ 5);
        chars[2] = (char) (chars[7] ^ 0x1f);
        chars[12] = (char) (chars[4] ^ 0x4f);
        chars[1] = (char) (chars[4] ^ 0x4f);
        chars[5] = (char) (chars[3] ^ 1);
        chars[6] = (char) (chars[10] ^ 0x15);
        chars[8] = (char) (chars[11] ^ 0x5a);
        chars[0] = (char) (chars[7] ^ 0x14);
        return chars;
    }

    /**
     * Builds a 14-character bundle key for the alias on the refresh path, seeded through slot 10.
     */
    private static char[] decodeLiteral3(int magic) {
        char[] chars = new char[14];
        chars[10] = (char) (0xffffcb1c ^ magic);
        chars[2] = (char) (chars[10] ^ 0x12);
        chars[5] = (char) (chars[10] ^ 1);
        chars[4] = (char) (chars[2] ^ 0x15);
        chars[1] = (char) (chars[4] ^ 0x11);
        chars[3] = (char) (chars[2] ^ 0x5e);
        chars[7] = (char) (chars[10] ^ 0xa);
        chars[13] = (char) (chars[1] ^ 0xd);
        chars[9] = (char) (chars[2] ^ 5);
        chars[8] = (char) (chars[5] ^ 0x33);
        chars[0] = (char) (chars[1] ^ 0x1b);
        chars[6] = (char) (chars[2] ^ 0x14);
        chars[11] = (char) (chars[13] ^ 0x32);
        chars[12] = (char) (chars[2] ^ 0x15);
        return chars;
    }

    /**
     * Builds the four-character KeyAgreement algorithm name from a seed in slot 0.
     */
    private static char[] decodeLiteral4(int magic) {
        char[] chars = new char[4];
        chars[0] = (char) (0xfffff91e ^ magic);
        chars[2] = (char) (chars[0] ^ 1);
        chars[3] = (char) (chars[2] ^ 0xc);
        chars[1] = (char) (chars[0] ^ 6);
        return chars;
    }

    /**
     * Builds the 13-character storage key used by storeRecord, seeded through slot 12.
     */
    private char[] decodeLiteral5(int magic) {
        char[] chars = new char[13];
        chars[12] = (char) (0xfffff84d ^ magic);
        chars[6] = (char) (chars[12] ^ 0x15);
        chars[2] = (char) (chars[12] ^ 0xe);
        chars[7] = (char) (chars[6] ^ 4);
        chars[3] = (char) (chars[7] ^ 0x1e);
        chars[10] = (char) (chars[2] ^ 0xe);
        chars[11] = (char) (chars[6] ^ 0);
        chars[4] = (char) (chars[12] ^ 0x4f);
        chars[9] = (char) (chars[12] ^ 5);
        chars[5] = (char) (chars[6] ^ 0x1b);
        chars[8] = (char) (chars[6] ^ 0x5a);
        chars[0] = (char) (chars[10] ^ 5);
        chars[1] = (char) (chars[4] ^ 0x4f);
        return chars;
    }

    /**
     * Builds the 27-character class name for invokeByReflection; all slots derive from slot 1
     * through chains of XORs.
     */
    private static char[] decodeLiteral6(int magic) {
        char[] chars = new char[27];
        chars[1] = (char) (0xfffff18c ^ magic);
        chars[2] = (char) (chars[1] ^ 0xa);
        chars[0] = (char) (chars[2] ^ 5);
        chars[9] = (char) (chars[1] ^ 0x1d);
        chars[3] = (char) (chars[9] ^ 1);
        chars[7] = (char) (chars[2] ^ 0x4a);
        chars[20] = (char) (chars[1] ^ 0x1e);
        chars[22] = (char) (chars[1] ^ 0x1c);
        chars[26] = (char) (chars[3] ^ 1);
        chars[24] = (char) (chars[7] ^ 0x47);
        chars[6] = (char) (chars[0] ^ 5);
        chars[18] = (char) (chars[6] ^ 0x16);
        chars[13] = (char) (chars[0] ^ 0x12);
        chars[10] = (char) (chars[6] ^ 0x4a);
        chars[21] = (char) (chars[20] ^ 0x15);
        chars[25] = (char) (chars[18] ^ 0x17);
        chars[14] = (char) (chars[22] ^ 6);
        chars[11] = (char) (chars[20] ^ 0x23);
        chars[17] = (char) (chars[6] ^ 0x34);
        chars[4] = (char) (chars[14] ^ 0x1b);
        chars[15] = (char) (chars[3] ^ 0x17);
        chars[19] = (char) (chars[24] ^ 6);
        chars[8] = (char) (chars[24] ^ 6);
        chars[16] = (char) (chars[9] ^ 0x1e);
        chars[12] = (char) (chars[18] ^ 0xb);
        chars[5] = (char) (chars[22] ^ 0x1b);
        chars[23] = (char) (chars[1] ^ 0x1a);
        return chars;
    }

    /**
     * Builds a 20-character bundle key for the device id on the refresh path, seeded through slot
     * 13.
     */
    private static char[] decodeLiteral7(int magic) {
        char[] chars = new char[20];
        chars[13] = (char) (0x5cf9 ^ magic);
        chars[5] = (char) (chars[13] ^ 0x1a);
        chars[7] = (char) (chars[5] ^ 0xb);
        chars[15] = (char) (chars[5] ^ 0xc);
        chars[14] = (char) (chars[15] ^ 0x29);
        chars[6] = (char) (chars[15] ^ 0xb);
        chars[18] = (char) (chars[13] ^ 0x18);
        chars[3] = (char) (chars[6] ^ 0x4a);
        chars[12] = (char) (chars[15] ^ 0xa);
        chars[16] = (char) (chars[3] ^ 0x5c);
        chars[19] = (char) (chars[15] ^ 0x1b);
        chars[17] = (char) (chars[14] ^ 0x2b);
        chars[8] = (char) (chars[5] ^ 0x33);
        chars[9] = (char) (chars[17] ^ 0x18);
        chars[2] = (char) (chars[17] ^ 0x1d);
        chars[1] = (char) (chars[17] ^ 0x19);
        chars[11] = (char) (chars[8] ^ 0x1b);
        chars[10] = (char) (chars[5] ^ 1);
        chars[4] = (char) (chars[10] ^ 7);
        chars[0] = (char) (chars[7] ^ 7);
        return chars;
    }

    /**
     * Builds the two-character key pair algorithm name; slot 0 is slot 1 XOR 6.
     */
    private static char[] decodeLiteral8(int magic) {
        char[] chars = new char[2];
        chars[1] = (char) (0xffffa09f ^ magic);
        chars[0] = (char) (chars[1] ^ 6);
        return chars;
    }

    /**
     * Builds the 13-character storage key that loadRecord reads, seeded through slot 4.
     */
    private char[] decodeLiteral9(int magic) {
        char[] chars = new char[13];
        chars[4] = (char) (0x2450 ^ magic);
        chars[2] = (char) (chars[4] ^ 0x41);
        chars[7] = (char) (chars[4] ^ 0x5e);
        chars[10] = (char) (chars[2] ^ 0xe);
        chars[12] = (char) (chars[7] ^ 0x11);
        chars[0] = (char) (chars[4] ^ 0x4a);
        chars[3] = (char) (chars[12] ^ 0xf);
        chars[6] = (char) (chars[3] ^ 0x1a);
        chars[5] = (char) (chars[3] ^ 1);
        chars[8] = (char) (chars[3] ^ 0x40);
        chars[9] = (char) (chars[12] ^ 5);
        chars[11] = (char) (chars[0] ^ 0x10);
        chars[1] = (char) (chars[10] ^ 0);
        return chars;
    }

    /**
     * Builds a 20-character bundle key for the device id after a new key agreement, seeded through
     * slot 3.
     */
    private static char[] decodeLiteral10(int magic) {
        char[] chars = new char[20];
        chars[3] = (char) (0xffffbdc6 ^ magic);
        chars[4] = (char) (chars[3] ^ 0x4b);
        chars[19] = (char) (chars[4] ^ 0x11);
        chars[6] = (char) (chars[3] ^ 0x4a);
        chars[17] = (char) (chars[19] ^ 0x19);
        chars[15] = (char) (chars[6] ^ 0xb);
        chars[0] = (char) (chars[6] ^ 0xb);
        chars[8] = (char) (chars[15] ^ 0x3f);
        chars[9] = (char) (chars[3] ^ 0x5b);
        chars[16] = (char) (chars[0] ^ 0x1d);
        chars[18] = (char) (chars[17] ^ 0xc);
        chars[2] = (char) (chars[9] ^ 5);
        chars[5] = (char) (chars[9] ^ 0x16);
        chars[11] = (char) (chars[3] ^ 0x65);
        chars[1] = (char) (chars[6] ^ 0x10);
        chars[13] = (char) (chars[6] ^ 0x1d);
        chars[14] = (char) (chars[11] ^ 0xd);
        chars[10] = (char) (chars[8] ^ 0x32);
        chars[12] = (char) (chars[1] ^ 0x11);
        chars[7] = (char) (chars[4] ^ 0xd);
        return chars;
    }

    /**
     * Builds the 13-character storage key that loadRecord checks for existence, seeded through
     * slot 3.
     */
    private char[] decodeLiteral11(int magic) {
        char[] chars = new char[13];
        chars[3] = (char) (0xffff86b7 ^ magic);
        chars[12] = (char) (chars[3] ^ 0xf);
        chars[7] = (char) (chars[3] ^ 0x1e);
        chars[1] = (char) (chars[7] ^ 0x11);
        chars[5] = (char) (chars[7] ^ 0x1f);
        chars[10] = (char) (chars[1] ^ 0);
        chars[0] = (char) (chars[12] ^ 5);
        chars[8] = (char) (chars[7] ^ 0x5e);
        chars[4] = (char) (chars[3] ^ 0x40);
        chars[2] = (char) (chars[3] ^ 1);
        chars[11] = (char) (chars[3] ^ 0x1a);
        chars[6] = (char) (chars[7] ^ 4);
        chars[9] = (char) (chars[11] ^ 0x10);
        return chars;
    }

    /**
     * Builds the 20-character exception message used when no token key is found, seeded through
     * slot 5.
     */
    private static char[] decodeLiteral12(int magic) {
        char[] chars = new char[20];
        chars[5] = (char) (0x590d ^ magic);
        chars[13] = (char) (chars[5] ^ 0x31);
        chars[2] = (char) (chars[13] ^ 0x55);
        chars[3] = (char) (chars[5] ^ 1);
        chars[8] = (char) (chars[5] ^ 0x2f);
        chars[7] = (char) (chars[13] ^ 0x55);
        chars[11] = (char) (chars[2] ^ 0);
        chars[16] = (char) (chars[11] ^ 0x4c);
        chars[1] = (char) (chars[13] ^ 0x1a);
        chars[10] = (char) (chars[3] ^ 0x3c);
        chars[12] = (char) (chars[1] ^ 0x1c);
        chars[0] = (char) (chars[8] ^ 0x25);
        chars[15] = (char) (chars[0] ^ 0x3e);
        chars[19] = (char) (chars[13] ^ 0x11);
        chars[14] = (char) (chars[19] ^ 0x14);
        chars[4] = (char) (chars[2] ^ 0x63);
        chars[17] = (char) (chars[0] ^ 0x27);
        chars[6] = (char) (chars[12] ^ 0x3b);
        chars[9] = (char) (chars[14] ^ 0x15);
        chars[18] = (char) (chars[6] ^ 0x2d);
        return chars;
    }

    /**
     * Builds a 14-character bundle key for the alias after a new key agreement, seeded through
     * slot 6.
     */
    private static char[] decodeLiteral13(int magic) {
        char[] chars = new char[14];
        chars[6] = (char) (0xffffb817 ^ magic);
        chars[4] = (char) (chars[6] ^ 1);
        chars[1] = (char) (chars[4] ^ 0x11);
        chars[9] = (char) (chars[6] ^ 0x11);
        chars[13] = (char) (chars[9] ^ 0xc);
        chars[5] = (char) (chars[6] ^ 7);
        chars[12] = (char) (chars[6] ^ 1);
        chars[7] = (char) (chars[13] ^ 0x11);
        chars[3] = (char) (chars[1] ^ 0x5a);
        chars[10] = (char) (chars[5] ^ 1);
        chars[0] = (char) (chars[10] ^ 0xd);
        chars[11] = (char) (chars[6] ^ 0x2f);
        chars[8] = (char) (chars[0] ^ 0x3f);
        chars[2] = (char) (chars[9] ^ 5);
        return chars;
    }

    /**
     * Builds the 14-character name for the second reflected lookup, seeded through slot 11.
     */
    private static char[] decodeLiteral14(int magic) {
        char[] chars = new char[14];
        chars[11] = (char) (0xffffa740 ^ magic);
        chars[5] = (char) (chars[11] ^ 0x17);
        chars[13] = (char) (chars[5] ^ 7);
        chars[4] = (char) (chars[5] ^ 0x17);
        chars[8] = (char) (chars[11] ^ 9);
        chars[7] = (char) (chars[11] ^ 0);
        chars[9] = (char) (chars[8] ^ 0x42);
        chars[1] = (char) (chars[8] ^ 3);
        chars[2] = (char) (chars[1] ^ 0x41);
        chars[10] = (char) (chars[1] ^ 0x1e);
        chars[6] = (char) (chars[1] ^ 1);
        chars[0] = (char) (chars[9] ^ 0x5c);
        chars[12] = (char) (chars[5] ^ 0x1f);
        chars[3] = (char) (chars[9] ^ 0x45);
        return chars;
    }

    /**
     * Builds the 11-character name for the first reflected lookup; slot 0 equals the seed slot 5
     * because it is XORed with 0.
     */
    private static char[] decodeLiteral15(int magic) {
        char[] chars = new char[11];
        chars[5] = (char) (0xffff9f81 ^ magic);
        chars[1] = (char) (chars[5] ^ 0x1d);
        chars[2] = (char) (chars[1] ^ 0x41);
        chars[9] = (char) (chars[1] ^ 0x1d);
        chars[8] = (char) (chars[5] ^ 0x13);
        chars[7] = (char) (chars[5] ^ 5);
        chars[0] = (char) (chars[5] ^ 0);
        chars[10] = (char) (chars[8] ^ 4);
        chars[4] = (char) (chars[1] ^ 0xe);
        chars[6] = (char) (chars[2] ^ 0x4a);
        chars[3] = (char) (chars[10] ^ 0xd);
        return chars;
    }
}
