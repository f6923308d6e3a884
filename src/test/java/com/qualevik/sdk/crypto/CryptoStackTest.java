/*
 * Checks the SDK's crypto layer on the JVM under Robolectric. It covers AesCipher's output format,
 * EncryptedFileStorage's save, load and remove, SecurityFactoryProvider's refusal before
 * KeyManager is initialised, OfflineKeyStore keeping one key across repeated registration, and
 * whole-token matching in TokenUtils. setUp supplies the Robolectric application context to each
 * test. KeyManager is a shared singleton, so a test that needs it initialised calls initKeyManager
 * itself.
 */
package com.qualevik.sdk.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;

import com.ixdario.uaf.offlineauth.AesCipher;
import com.ixdario.uaf.offlineauth.EncryptedFileStorage;
import com.ixdario.uaf.offlineauth.OfflineKeyStore;
import com.qualevik.sdk.authenticator.util.TokenUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.security.Signature;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CryptoStackTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.application;
    }

    private static SecretKey aesKey() throws Exception {
        KeyGenerator generator = KeyGenerator.getInstance("AES");
        generator.init(256);
        return generator.generateKey();
    }

    /**
     * The test thread does not wait, so done confirms that init called back before returning, with
     * no error.
     */
    private void initKeyManager() {
        final AtomicReference<Throwable> error = new AtomicReference<>();
        final boolean[] done = {false};
        KeyManager.getInstance().init(context, new Bundle(), new KeyManager.ResultCallback() {
            @Override
            public void onComplete(Throwable tr) {
                error.set(tr);
                done[0] = true;
            }
        });
        assertTrue(done[0]);
        assertEquals(null, error.get());
        assertTrue(KeyManager.getInstance().isInitialized());
    }

    @Test
    public void aesCipherRoundTripPrefixesIvAndRejectsOtherKey() throws Exception {
        AesCipher cipher = new AesCipher();
        SecretKey key = aesKey();
        byte[] plain = "twenty bytes of text".getBytes(StandardCharsets.UTF_8);

        byte[] first = cipher.encrypt(plain, key);
        byte[] second = cipher.encrypt(plain, key);
        // 20 bytes of text fill two 16-byte blocks, 32 bytes, after a 16-byte IV: 48 in all.
        assertEquals(16 + 32, first.length);
        // A new IV per call makes two encryptions of the same text differ.
        assertFalse(Arrays.equals(first, second));
        assertArrayEquals(plain, cipher.decrypt(first, key));

        // Either outcome is accepted: an exception, or output that differs from the plain text.
        try {
            byte[] other = cipher.decrypt(first, aesKey());
            assertFalse(Arrays.equals(plain, other));
        } catch (Exception expected) {
            // a wrong key mostly fails on the padding
        }
        try {
            // Five bytes cannot even hold the 16-byte IV.
            cipher.decrypt(new byte[5], key);
            fail("input shorter than the IV must fail");
        } catch (Exception expected) {
        }
    }

    @Test
    public void secureFileStoreSavesLoadsAndRemoves() throws Exception {
        // The store that SecurityFactoryProvider builds below API 23 and in the flag/no-flag
        // strategies: files encrypted with the SDK's AES cipher.
        CryptoStore store = new EncryptedFileStorage(context, new AesCipher(), aesKey());
        byte[] value = "passcode-record".getBytes(StandardCharsets.UTF_8);

        assertFalse(store.exists2("entry"));
        store.save("entry", value);
        assertTrue(store.exists2("entry"));
        assertArrayEquals(value, store.load("entry"));
        assertArrayEquals(value, store.decrypt(store.encrypt(value)));
        // The file holds the IV and the padded ciphertext, not the plain value.
        assertEquals(16 + 16, context.getFileStreamPath("entry").length());

        assertTrue(store.remove("entry"));
        assertFalse(store.exists2("entry"));
    }

    @Test
    public void securityFactoryRefusesBeforeInitialisation() throws Exception {
        // Clears the singleton's flag by reflection; later tests must initialise KeyManager again
        // before using it.
        java.lang.reflect.Field f = KeyManager.class.getDeclaredField("initialized");
        f.setAccessible(true);
        f.setBoolean(KeyManager.getInstance(), false);
        try {
            SecurityFactoryProvider.createProvider(context, new Bundle());
            fail("a provider must not be created before KeyManager.init");
        } catch (com.qualevik.sdk.crypto.exception.SecurityFactoryException expected) {
        }
    }

    @Test
    public void trustBackedKeyStoreKeepsExistingKeyOnRegister() throws Exception {
        initKeyManager();
        OfflineKeyStore store = new OfflineKeyStore(null);
        store.register("device", null);
        byte[] before = store.getPublicKey3("device").getEncoded();
        // Comparing encodings shows that the second register kept the first key rather than
        // replacing it.
        store.register("device", null);
        assertArrayEquals(before, store.getPublicKey3("device").getEncoded());

        byte[] data = "txn".getBytes(StandardCharsets.UTF_8);
        // A signature from the stored key must verify under the key's public half.
        Signature verifier = Signature.getInstance("SHA256withECDSA");
        verifier.initVerify(store.getPublicKey3("device"));
        verifier.update(data);
        assertTrue(verifier.verify(store.sign2("device", data)));

        assertTrue(store.hasKey("device"));
        assertFalse(store.isRegistered("device"));
        assertEquals(null, store.getPublicKey3("device"));
    }

    @Test
    public void weakPasscodeListMatchesWholeCodesOnly() {
        assertTrue(TokenUtils.containsToken("123456", "123456"));
        // A prefix of a listed code does not match.
        assertFalse(TokenUtils.containsToken("123456", "12345"));
        assertFalse(TokenUtils.containsToken("", "123456"));
        // An empty list and a null list match nothing.
        assertFalse(TokenUtils.containsToken(null, "123456"));
    }
}
