package com.ixdario.asm.fp.akselector;

import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import com.dorrotro.android.client.asm.sdk.IAKSelector;

import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.ECGenParameterSpec;

/**
 * Kernel of the fingerprint authenticator with key-store attestation: P-256 keys in the Android
 * key store. Not available where the device has no Android key store.
 */
public class FpAttestationAkSelector implements IAKSelector {

    private static final String KEY_STORE = "AndroidKeyStore";

    public FpAttestationAkSelector(Context context) {
    }

    @Override
    public boolean isAvailable() {
        try {
            KeyStore.getInstance(KEY_STORE).load(null);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public byte[] generateKey(String alias) throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_EC, KEY_STORE);
        generator.initialize(new KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_SIGN)
                .setAlgorithmParameterSpec(new ECGenParameterSpec("secp256r1"))
                .setDigests(KeyProperties.DIGEST_SHA256)
                .build());
        return generator.generateKeyPair().getPublic().getEncoded();
    }

    @Override
    public byte[] sign(String alias, byte[] data) throws Exception {
        KeyStore keyStore = KeyStore.getInstance(KEY_STORE);
        keyStore.load(null);
        Signature signature = Signature.getInstance("SHA256withECDSA");
        signature.initSign((PrivateKey) keyStore.getKey(alias, null));
        signature.update(data);
        return signature.sign();
    }

    @Override
    public boolean hasKey(String alias) {
        try {
            KeyStore keyStore = KeyStore.getInstance(KEY_STORE);
            keyStore.load(null);
            return keyStore.containsAlias(alias);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void deleteKey(String alias) {
        try {
            KeyStore keyStore = KeyStore.getInstance(KEY_STORE);
            keyStore.load(null);
            keyStore.deleteEntry(alias);
        } catch (Exception e) {
            // nothing to delete
        }
    }
}
