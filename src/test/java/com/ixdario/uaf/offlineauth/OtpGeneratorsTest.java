/*
 * Runs HotpGenerator and TotpGenerator against fixed known-answer vectors, using one 20-byte ASCII
 * key tagged HmacSHA1. It also checks that OtpTimeStepStore.clearStored removes the stored time
 * step, so the next readStoredInt falls back to its default. For that test, the static
 * SecureStorageFactory.instance is swapped for a HashMap-backed AuthStorage proxy and restored in
 * finally, so later code sees the original storage.
 */
package com.ixdario.uaf.offlineauth;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

/** HOTP and TOTP codes against the test vectors of RFC 4226 (appendix D) and RFC 6238 (appendix B), and the stored TOTP time step. */
public class OtpGeneratorsTest {

    private static final SecretKeySpec KEY =
            new SecretKeySpec("12345678901234567890".getBytes(StandardCharsets.US_ASCII), "HmacSHA1");

    @Test
    public void hotpMatchesRfc4226Vectors() throws Exception {
        int[] expected = {755224, 287082, 359152, 969429, 338314, 254676, 287922, 162583, 399871, 520489};
        // Six digits, and the codes are compared as ints, so a code with a leading zero would be
        // compared without it.
        HotpGenerator hotp = new HotpGenerator(6, "HmacSHA1");
        for (int counter = 0; counter < expected.length; counter++) {
            assertEquals("counter " + counter, expected[counter], hotp.generate(KEY, counter));
        }
    }

    @Test
    public void totpMatchesRfc6238Vectors() throws Exception {
        long[] seconds = {59L, 1111111109L, 1111111111L, 1234567890L, 2000000000L, 20000000000L};
        int[] expected = {94287082, 7081804, 14050471, 89005924, 69279037, 65353130};
        // 30-second steps with eight digits. Seconds become a Date in milliseconds, so T=59 falls
        // in step 59 / 30 = 1, and T=1111111109 falls in step 37037036.
        TotpGenerator totp = new TotpGenerator(30, TimeUnit.SECONDS, 8, "HmacSHA1");
        for (int i = 0; i < seconds.length; i++) {
            assertEquals("T=" + seconds[i], expected[i], totp.generateAt(KEY, new Date(seconds[i] * 1000L)));
        }
    }

    /** Deregistration clears the stored TOTP time step; the next read must not give the old one. */
    @Test
    public void clearedTimeStepIsNotReadAgain() throws Exception {
        Map<String, String> stored = new HashMap<>();
        String[] asked = new String[2]; // the key cleared, the default read
        AuthStorage storage = (AuthStorage) Proxy.newProxyInstance(AuthStorage.class.getClassLoader(),
                new Class<?>[] {AuthStorage.class}, (proxy, method, args) -> {
                    if ("isEnabled".equals(method.getName())) { // SecureStorage removes the key here
                        asked[0] = (String) args[0];
                        return stored.remove(args[0]) != null;
                    }
                    // Any call other than isEnabled is treated as a read with (key, default). The
                    // default is kept so the last assertion can compare against it.
                    asked[1] = (String) args[1];
                    return stored.getOrDefault(args[0], (String) args[1]);
                });
        Field instance = SecureStorageFactory.class.getDeclaredField("instance");
        instance.setAccessible(true);
        Object before = instance.get(null);
        // From here, every static lookup through SecureStorageFactory reaches the proxy, until
        // finally puts the old value back.
        instance.set(null, storage);
        try {
            OtpTimeStepStore.clearStored();
            // The value is written under the exact key clearStored removed, so readStoredInt must
            // read that same key and parse "45".
            stored.put(asked[0], "45");
            assertEquals(45, OtpTimeStepStore.readStoredInt());

            OtpTimeStepStore.clearStored();
            // After the second clear the map has no entry, so the read returns the default string
            // the store passed in, parsed to an int.
            assertEquals(Integer.parseInt(asked[1]), OtpTimeStepStore.readStoredInt());
        } finally {
            instance.set(null, before);
        }
    }
}
