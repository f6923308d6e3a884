/*
 * Picks a single biometric authenticator for the process and caches it in a static field, so later
 * calls return the cached object without probing again. Candidates are tried in order: the
 * prompt-based authenticator on Pie and later if bit 0x100 of type is set, then the Marshmallow
 * fingerprint authenticator, then, if bit 0x20 is clear and a vendor class loads, one of two
 * vendor authenticators. The first candidate whose isAvailable() returns true is returned. Any
 * exception ends the probing and is only logged.
 */
package com.ixdario.uaf.offlineauth;

import android.content.Context;

public class AuthenticatorFactory {

    /**
     * Shared across all callers; it holds whichever candidate was created last, even one whose
     * isAvailable() returned false.
     */
    static BiometricAuthenticator instance;

    /**
     * The type argument is read only on the first call; once instance is set, later calls ignore
     * both arguments.
     */
    public static BiometricAuthenticator create(Context ctx, int type) {

        if (instance == null) {
            try {
                if ((type & 0x100) != 0 && DeviceUtils.isAtLeastPie()) {
                    instance = new FingerprintAuthenticator(ctx);
                    if (instance.isAvailable()) return instance;
                }

                if (DeviceUtils.isAtLeastMarshmallow()) {
                    instance = new AndroidFingerprintAuth(ctx);
                    if (instance.isAvailable()) return instance;
                }

                // The vendor branch runs only when bit 0x20 of type is clear.
                if ((type & 0x20) == 0) {
                    // Subtraction binds tighter than XOR, so the seed is (89 - 852069511) XOR
                    // 0xbcdcb5d5. Class.forName throws ClassNotFoundException when the class is
                    // absent, which jumps to the catch and skips both vendor candidates.
                    char[] cs = classNameChars(89 - 852069511 ^ 0xbcdcb5d5);
                    Class.forName(new String(cs).intern());
                    // Bit 1 of type chooses the dialog variant of the vendor authenticator.
                    if ((type & 1) != 0) {
                        instance = new SamsungDialogFingerprintAuth(ctx);
                    } else {
                        instance = new SamsungFingerprintAuth(ctx);
                    }
                    if (instance.isAvailable()) return instance;
                }
            } catch (Exception e) {
                DeviceUtils.logInfo(e.getMessage());
            }
        }

        // Can return null only when nothing was ever assigned, for example when the first call
        // throws before any candidate is built.
        return instance;
    }

    /**
     * Fills all 45 chars by chained XOR: the seed fixes cs[33], and every other slot is derived
     * from a slot set earlier, so the statement order matters.
     */
    private static char[] classNameChars(int seed) {
        char[] cs = new char[45];
        cs[33] = (char) (0xffffc674 ^ seed);
        cs[19] = (char) (cs[33] ^ 0x5d);
        cs[11] = (char) (cs[19] ^ 0);
        cs[31] = (char) (cs[19] ^ 0x4f);
        cs[43] = (char) (cs[31] ^ 0xf);
        cs[27] = (char) (cs[19] ^ 0x5d);
        cs[41] = (char) (cs[11] ^ 0x5c);
        cs[37] = (char) (cs[19] ^ 0x49);
        cs[24] = (char) (cs[19] ^ 0x5e);
        cs[30] = (char) (cs[19] ^ 0x5e);
        cs[4] = (char) (cs[27] ^ 0);
        cs[40] = (char) (cs[19] ^ 0x5e);
        cs[23] = (char) (cs[40] ^ 0x5e);
        cs[15] = (char) (cs[31] ^ 0x13);
        cs[42] = (char) (cs[30] ^ 0x19);
        cs[26] = (char) (cs[19] ^ 0x5d);
        cs[3] = (char) (cs[41] ^ 0x5c);
        cs[34] = (char) (cs[41] ^ 0x34);
        cs[36] = (char) (cs[34] ^ 0x28);
        cs[22] = (char) (cs[4] ^ 0x18);
        cs[25] = (char) (cs[4] ^ 0x12);
        cs[13] = (char) (cs[34] ^ 0x28);
        cs[44] = (char) (cs[11] ^ 0x5a);
        cs[10] = (char) (cs[30] ^ 0x17);
        cs[14] = (char) (cs[40] ^ 0x14);
        cs[18] = (char) (cs[37] ^ 3);
        cs[5] = (char) (cs[4] ^ 0x12);
        cs[21] = (char) (cs[41] ^ 0x16);
        cs[0] = (char) (cs[15] ^ 0x11);
        cs[20] = (char) (cs[34] ^ 0x35);
        cs[17] = (char) (cs[19] ^ 0x47);
        cs[35] = (char) (cs[13] ^ 7);
        cs[16] = (char) (cs[24] ^ 0x1f);
        cs[32] = (char) (cs[43] ^ 0x1d);
        cs[1] = (char) (cs[43] ^ 1);
        cs[38] = (char) (cs[43] ^ 0xb);
        cs[7] = (char) (cs[26] ^ 0);
        cs[29] = (char) (cs[35] ^ 0x3a);
        cs[2] = (char) (cs[42] ^ 4);
        cs[28] = (char) (cs[27] ^ 0x5d);
        cs[39] = (char) (cs[25] ^ 0x13);
        cs[6] = (char) (cs[14] ^ 9);
        cs[8] = (char) (cs[37] ^ 0x12);
        cs[12] = (char) (cs[0] ^ 2);
        cs[9] = (char) (cs[39] ^ 0x1c);
        return cs;
    }

}
