/*
 * Builds a Bundle with one string entry when a configuration flag read from the ConfigStore parses
 * as true. That entry is the device key pair's public key, Base64 encoded in URL-safe form without
 * line breaks. The key pair comes from UafClientManager; if none is set yet, a 2048-bit pair is
 * generated and stored back, so later calls reuse the same key. When the flag is false or can't be
 * parsed, null is returned instead of a bundle. A failure while getting or encoding the key is
 * rethrown as a RuntimeException that carries the cause.
 */
package com.ixdario.uaf.offlineauth;

import android.os.Bundle;
import android.util.Base64;

import com.qualevik.fido.client.sdk.attestation.BundleProvider;
import com.qualevik.fido.client.sdk.attestation.ConfigStore;
import com.qualevik.fido.client.sdk.attestation.ProcessorHub;
import com.qualevik.fido.client.sdk.discovery.OperationRequest;
import com.qualevik.fido.client.sdk.uaf.intent.UafClientManager;

import java.security.KeyPair;
import java.security.KeyPairGenerator;

/**
 * Bundle provider. When enabled by configuration, this class builds a bundle containing
 * the Base64 encoded device public key.
 */

public class PublicKeyBundleProvider implements BundleProvider {

    /**
     * Package-private, so classes in this package can replace the ConfigStore set in the
     * constructor.
     */
    ConfigStore sdkService;
    public PublicKeyBundleProvider() {
        sdkService = ProcessorHub.getProcessor();

    }
    @Override
    public Bundle getExtensionBundle(OperationRequest operationRequest) {

        // The seed is computed in int arithmetic before the call, and configKeyChars casts each
        // XOR result to char, so only its low 16 bits shape the key.
        char[] configKey = configKeyChars((0xb5a7e31 ^ 0x4c5d60e6) + 21);
        // This built value is the default that getExtensionValue returns when the configuration
        // has no value for the key.
        char[] defaultValue = new char[5];
        defaultValue[2] = (char) (0x703b ^ 0x7057);
        defaultValue[1] = (char) (defaultValue[2] ^ 0xd);
        defaultValue[0] = (char) (defaultValue[2] ^ 0xa);
        defaultValue[3] = (char) (defaultValue[2] ^ 0x1f);
        defaultValue[4] = (char) (defaultValue[1] ^ 4);
        // Boolean.parseBoolean returns true only for "true" in any letter case; null or any other
        // text gives false, and then no bundle is built.
        if (Boolean.parseBoolean(sdkService.getExtensionValue(new String(configKey).intern(), new String(defaultValue).intern()))) {


            // The bundle is created before the key is fetched, but if the key step throws, the
            // bundle is never returned.
            Bundle bundle = new Bundle();
            try {
                // The seed evaluates to 1600665210, still within int range, before bundleKeyChars
                // narrows each derived value to char.
                char[] bundleKey = bundleKeyChars(286047983 - -1314617143 + 84);
                bundle.putString(new String(bundleKey).intern(), getEncodedPublicKey());
            } catch (Exception e) {
                // This 50-character message is built only on the failure path, and the caught
                // exception is passed on as the cause.
                char[] message = new char[50];
                message[0] = (char) (0x3bc3 ^ 0x3b85);
                message[42] = (char) (message[0] ^ 0x32);
                message[16] = (char) (message[0] ^ 0x32);
                message[4] = (char) (message[0] ^ 0x23);
                message[46] = (char) (message[42] ^ 0x54);
                message[26] = (char) (message[4] ^ 4);
                message[43] = (char) (message[46] ^ 0x49);
                message[41] = (char) (message[4] ^ 0x15);
                message[48] = (char) (message[43] ^ 0xc);
                message[7] = (char) (message[16] ^ 0);
                message[36] = (char) (message[46] ^ 0x45);
                message[28] = (char) (message[46] ^ 0x49);
                message[20] = (char) (message[28] ^ 6);
                message[34] = (char) (message[4] ^ 0x35);
                message[44] = (char) (message[34] ^ 0x3f);
                message[24] = (char) (message[4] ^ 0x17);
                message[49] = (char) (message[46] ^ 0x59);
                message[5] = (char) (message[28] ^ 0xd);
                message[31] = (char) (message[42] ^ 0x54);
                message[23] = (char) (message[43] ^ 0);
                message[29] = (char) (message[44] ^ 0);
                message[14] = (char) (message[16] ^ 6);
                message[18] = (char) (message[34] ^ 0x70);
                message[12] = (char) (message[41] ^ 0x1e);
                message[1] = (char) (message[14] ^ 0x13);
                message[2] = (char) (message[23] ^ 0);
                message[3] = (char) (message[49] ^ 0x15);
                message[30] = (char) (message[34] ^ 0x3e);
                message[40] = (char) (message[18] ^ 0x59);
                message[10] = (char) (message[20] ^ 8);
                message[13] = (char) (message[2] ^ 0xc);
                message[32] = (char) (message[29] ^ 0x20);
                message[6] = (char) (message[5] ^ 0x44);
                message[19] = (char) (message[42] ^ 0x17);
                message[9] = (char) (message[46] ^ 0);
                message[8] = (char) (message[12] ^ 1);
                message[21] = (char) (message[9] ^ 0x4e);
                message[27] = (char) (message[30] ^ 0x1a);
                message[39] = (char) (message[18] ^ 0x52);
                message[17] = (char) (message[2] ^ 0xc);
                message[47] = (char) (message[12] ^ 5);
                message[45] = (char) (message[5] ^ 0xa);
                message[33] = (char) (message[9] ^ 0x74);
                message[38] = (char) (message[23] ^ 0xa);
                message[15] = (char) (message[18] ^ 0x41);
                message[25] = (char) (message[48] ^ 8);
                message[35] = (char) (message[45] ^ 0x4e);
                message[37] = (char) (message[8] ^ 1);
                message[22] = (char) (message[21] ^ 8);
                message[11] = (char) (message[46] ^ 0x45);
                throw new RuntimeException(new String(message).intern(), e);
            }
            return bundle;
        }else{
            return null;
        }


    }

    /*
    *Return Base64 encoded public key
    * @return encoded public key
    * @throws Exception
     */
    private String getEncodedPublicKey() throws Exception {

        // The stored pair is checked first so that an existing key is reused and not regenerated
        // on every request.
        KeyPair keyPair = UafClientManager.getInstance().getKeyPair();
        if (keyPair == null) {
            // The algorithm name is built as a 3-character string; KeyPairGenerator.getInstance
            // throws NoSuchAlgorithmException if no installed provider supports it.
            char[] algorithm = new char[3];
            algorithm[0] = (char) (0x4adb ^ 0x4a89);
            algorithm[2] = (char) (algorithm[0] ^ 0x13);
            algorithm[1] = (char) (algorithm[0] ^ 1);
            KeyPairGenerator generator =
                    KeyPairGenerator.getInstance(new String(algorithm).intern());
            // The key size argument is given in bits.
            generator.initialize(2048);
            keyPair = generator.generateKeyPair();
            // Storing the new pair makes later calls return the same public key; without it, each
            // bundle would carry a newly generated key.
            UafClientManager.getInstance().setKeyPair(keyPair);
        }


        // URL_SAFE uses '-' and '_' in place of '+' and '/', and NO_WRAP leaves out line breaks,
        // so the encoded key of getEncoded() comes out as a single line.
        String publicKeyEncoded = Base64.encodeToString(keyPair.getPublic().getEncoded(), Base64.URL_SAFE | Base64.NO_WRAP);

        return publicKeyEncoded;
    }

    /**
     * Builds the 29-character bundle entry key; each element is derived from one assigned earlier,
     * so the assignment order must be kept.
     */
    private char[] bundleKeyChars(int seed) {
        char[] chars = new char[29];
        chars[23] = (char) (0x3613 ^ seed);
        chars[26] = (char) (chars[23] ^ 0x22);
        chars[14] = (char) (chars[26] ^ 0x3f);
        chars[16] = (char) (chars[23] ^ 0x2c);
        chars[18] = (char) (chars[16] ^ 0x26);
        chars[27] = (char) (chars[16] ^ 0x20);
        chars[4] = (char) (chars[18] ^ 7);
        chars[1] = (char) (chars[4] ^ 0xb);
        chars[11] = (char) (chars[23] ^ 2);
        chars[7] = (char) (chars[4] ^ 0xa);
        chars[8] = (char) (chars[7] ^ 0x40);
        chars[19] = (char) (chars[11] ^ 0x19);
        chars[20] = (char) (chars[16] ^ 0x3c);
        chars[12] = (char) (chars[16] ^ 0x6b);
        chars[15] = (char) (chars[11] ^ 0x1b);
        chars[17] = (char) (chars[8] ^ 0x40);
        chars[10] = (char) (chars[19] ^ 0x16);
        chars[25] = (char) (chars[27] ^ 0xb);
        chars[13] = (char) (chars[4] ^ 0xb);
        chars[5] = (char) (chars[20] ^ 0x18);
        chars[2] = (char) (chars[14] ^ 0x19);
        chars[21] = (char) (chars[26] ^ 0x3b);
        chars[22] = (char) (chars[18] ^ 0x17);
        chars[3] = (char) (chars[20] ^ 0x57);
        chars[24] = (char) (chars[2] ^ 2);
        chars[6] = (char) (chars[10] ^ 0xb);
        chars[9] = (char) (chars[26] ^ 0x38);
        chars[0] = (char) (chars[23] ^ 0xa);
        chars[28] = (char) (chars[10] ^ 0x1d);
        return chars;
    }

    /**
     * Builds the 23-character configuration key read at the start of getExtensionBundle; each
     * element comes from one assigned before it, so reordering these lines changes the key.
     */
    private char[] configKeyChars(int seed) {
        char[] chars = new char[23];
        chars[14] = (char) (0x1e98 ^ seed);
        chars[11] = (char) (chars[14] ^ 0x1f);
        chars[20] = (char) (chars[14] ^ 0x18);
        chars[2] = (char) (chars[20] ^ 1);
        chars[15] = (char) (chars[14] ^ 4);
        chars[7] = (char) (chars[14] ^ 0x1a);
        chars[4] = (char) (chars[20] ^ 8);
        chars[12] = (char) (chars[14] ^ 0x5a);
        chars[22] = (char) (chars[11] ^ 0xf);
        chars[21] = (char) (chars[2] ^ 8);
        chars[19] = (char) (chars[20] ^ 0xe);
        chars[17] = (char) (chars[14] ^ 0x1a);
        chars[10] = (char) (chars[11] ^ 0xf);
        chars[18] = (char) (chars[15] ^ 0x11);
        chars[6] = (char) (chars[18] ^ 0xe);
        chars[13] = (char) (chars[10] ^ 0xb);
        chars[8] = (char) (chars[2] ^ 0x43);
        chars[3] = (char) (chars[19] ^ 0x4c);
        chars[0] = (char) (chars[12] ^ 0x4d);
        chars[1] = (char) (chars[21] ^ 0xa);
        chars[16] = (char) (chars[7] ^ 0x2b);
        chars[5] = (char) (chars[3] ^ 0x4f);
        chars[9] = (char) (chars[14] ^ 7);
        return chars;
    }
}
