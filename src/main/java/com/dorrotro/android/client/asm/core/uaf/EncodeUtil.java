/*
 * Provides two static byte-array helpers: encryption with a raw key through a javax.crypto Cipher,
 * and a one-shot digest through MessageDigest. The key algorithm, transformation and digest
 * algorithm names are assembled at runtime from XOR-chained character arrays. The encryption
 * helper swallows its errors and returns null. The digest helper wraps its errors in a
 * RuntimeException.
 */
package com.dorrotro.android.client.asm.core.uaf;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class EncodeUtil {
    /**
     * AES 加密
     */
    public static byte[] aesEncrypt(byte[] rawKey, byte[] encrypted) {
        // The result stays null if any step inside the try throws, so callers must handle a null
        // return.
        byte[] result = null;
        char[] arrc = new char[3];
        arrc[1] = (char)(15201 ^ 15140);
        arrc[2] = (char)(arrc[1] ^ 22);
        arrc[0] = (char)(arrc[2] ^ 18);
        // The key spec is built outside the try, so a null or empty rawKey makes SecretKeySpec
        // throw IllegalArgumentException out of this method instead of returning null.
        SecretKeySpec skeySpec = new SecretKeySpec(rawKey, new String(arrc).intern());

        try {
            // The transformation name given to Cipher.getInstance is built with the same XOR
            // chaining, where each entry depends on an earlier one.
            char[] arrc2 = new char[20];
            arrc2[0] = (char)(20851 ^ 20786);
            arrc2[6] = (char)(arrc2[0] ^ 3);
            arrc2[11] = (char)(arrc2[6] ^ 17);
            arrc2[2] = (char)(arrc2[11] ^ 0);
            arrc2[7] = (char)(arrc2[11] ^ 124);
            arrc2[18] = (char)(arrc2[6] ^ 44);
            arrc2[14] = (char)(arrc2[2] ^ 50);
            arrc2[19] = (char)(arrc2[6] ^ 37);
            arrc2[9] = (char)(arrc2[7] ^ 100);
            arrc2[4] = (char)(arrc2[2] ^ 22);
            arrc2[1] = (char)(arrc2[2] ^ 22);
            arrc2[17] = (char)(arrc2[1] ^ 44);
            arrc2[10] = (char)(arrc2[4] ^ 6);
            arrc2[16] = (char)(arrc2[19] ^ 3);
            arrc2[8] = (char)(arrc2[0] ^ 17);
            arrc2[15] = (char)(arrc2[11] ^ 55);
            arrc2[13] = (char)(arrc2[17] ^ 57);
            arrc2[5] = (char)(arrc2[7] ^ 108);
            arrc2[12] = (char)(arrc2[5] ^ 116);
            arrc2[3] = (char)(arrc2[19] ^ 72);
            Cipher cipher = Cipher.getInstance(new String(arrc2).intern());
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
            // Despite its name, the second parameter is the input being encrypted, and doFinal
            // processes all of it in one call.
            result = cipher.doFinal(encrypted);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    // Hash code --
    public static byte[] getSHA256(byte[] message) {
        try {
            char[] arrc = new char[7];
            // The digest algorithm name passed to MessageDigest.getInstance is assembled by XOR
            // from one constant and from earlier entries.
            arrc[6] = (char)(14888 ^ 14878);
            arrc[0] = (char)(arrc[6] ^ 101);
            arrc[1] = (char)(arrc[0] ^ 27);
            arrc[4] = (char)(arrc[6] ^ 4);
            arrc[3] = (char)(arrc[1] ^ 101);
            arrc[2] = (char)(arrc[3] ^ 108);
            arrc[5] = (char)(arrc[2] ^ 116);
            MessageDigest mDigest = MessageDigest.getInstance(new String(arrc).intern());
            // The whole message is fed in a single update, and a null message throws inside the
            // try and ends up wrapped below.
            mDigest.update(message);
            return mDigest.digest();
        } catch (Exception ex) {
            // Checked failures such as an unknown algorithm are rethrown unchecked, so callers
            // need no throws clause but still see the failure.
            throw new RuntimeException(ex);
        }
    }

    // Hash code -- END

}
