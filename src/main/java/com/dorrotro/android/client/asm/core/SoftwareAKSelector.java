/*
 * Creates, stores and uses EC P-256 key pairs, all in one private SharedPreferences file. Each
 * private key is kept as base64 of its PKCS#8 encoding under the alias the caller passes.
 * generateKey returns the public key, and sign rebuilds the private key from the stored text on
 * each call and makes a SHA-256 ECDSA signature. hasKey and deleteKey work on the same entries.
 */
package com.dorrotro.android.client.asm.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.dorrotro.android.client.asm.sdk.IAKSelector;

import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * Authenticator kernel that keeps P-256 keys in the app's private preferences (software
 * attestation). Subclasses name their own store.
 */
public class SoftwareAKSelector implements IAKSelector {

    private final SharedPreferences store;

    public SoftwareAKSelector(Context context, String storeName) {
        // The file name comes from the subclass, so each authenticator keeps its keys apart.
        store = context.getSharedPreferences(storeName, Context.MODE_PRIVATE);
    }

    @Override
    public boolean isAvailable() {
        // Keys here need no hardware, so this kernel is always reported as available.
        return true;
    }

    @Override
    public byte[] generateKey(String alias) throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        generator.initialize(new ECGenParameterSpec("secp256r1"));
        KeyPair pair = generator.generateKeyPair();
        // An existing entry under the same alias is overwritten; apply writes to disk in the
        // background.
        store.edit().putString(alias, Base64.encodeToString(pair.getPrivate().getEncoded(), Base64.NO_WRAP)).apply();
        // The standard encoding of a Java EC public key is X.509 SubjectPublicKeyInfo.
        return pair.getPublic().getEncoded();
    }

    @Override
    public byte[] sign(String alias, byte[] data) throws Exception {
        String encoded = store.getString(alias, null);
        if (encoded == null) {
            // A missing alias fails loudly instead of signing with a wrong key.
            throw new IllegalStateException("no key " + alias);
        }
        PrivateKey key = KeyFactory.getInstance("EC").generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(encoded, Base64.NO_WRAP)));
        Signature signature = Signature.getInstance("SHA256withECDSA");
        signature.initSign(key);
        signature.update(data);
        // SHA256withECDSA returns a DER-encoded signature.
        return signature.sign();
    }

    @Override
    public boolean hasKey(String alias) {
        return store.contains(alias);
    }

    @Override
    public void deleteKey(String alias) {
        store.edit().remove(alias).apply();
    }
}
