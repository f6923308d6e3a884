/*
 * Derives a six-character time-based one-time code from a secret key, a PIN and an optional time
 * in milliseconds. The PIN is hashed into a 64-byte buffer and appended to the key bytes. That
 * combined key drives a Mac over the decimal text of the 30-second step number. The MAC is
 * truncated to 31 bits, reduced modulo one million and padded to six characters. Algorithm names
 * and charsets come from the private decodeLookup helpers. Any exception yields null after a stack
 * trace is printed.
 */
package com.ixdario.ncb.otp;

import java.security.MessageDigest;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class TotpGenerator {

    /**
     * skpin and PIN must be non-null; a null one throws NullPointerException inside the try, and
     * the method returns null. A null time uses the current clock.
     */
    public static String generateTotp(byte[] skpin, String PIN, Long time) {

        try {
            // Digest of the PIN

            byte[] pindigest;
            // digest(buf, 0, 64) writes only the digest's own length at the start of the buffer,
            // and any remaining bytes stay zero. A digest longer than 64 bytes throws
            // DigestException, which leads to null.
            pindigest = new byte[64];

            MessageDigest digest = null;
            char[] sV1 = decodeLookupE(1437578085 - 43969261 - 128);


            // An unknown algorithm name throws NoSuchAlgorithmException, and the method returns
            // null.
            digest = MessageDigest.getInstance(new String(sV1).intern());



            char[] sV2 = decodeLookupC(21499790 + 234395422 - 63);
            final String charset = new String(sV2).intern();
            // The PIN is encoded with the charset named by decodeLookupC; an unsupported name
            // throws and leads to null.
            digest.update(PIN.getBytes(charset));

            int off = 0;
            int length = pindigest.length;

            digest.digest(pindigest, off, length);



            //Append key and pindigest
            byte[] data = new byte[skpin.length + pindigest.length];
            // The key bytes come first and the PIN digest follows. A 20-byte key gives 84 bytes of
            // data, with the digest at positions 20 to 83.
            System.arraycopy(skpin, 0, data, 0, skpin.length);
            System.arraycopy(pindigest, 0, data, skpin.length, pindigest.length);


            long T0 = 0;
            long X = 0;
            // Milliseconds become whole seconds. For example, 95000 ms becomes 95 s, and
            // floorDiv(95 - 0, 30) gives step 3.
            if (time == null) {
                time = (System.currentTimeMillis()) / 1000;
                X = 30;
            } else {
                time = (time) / 1000;
                X = 30;

            }

            // Time step, rounded towards negative infinity
            long T = Math.floorDiv(time - T0, X);

            // Subtraction binds tighter than XOR, so 91 - 1149111471 is computed first and then
            // XORed with the constant.
            char[] sV3 = decodeLookupB(91 - 1149111471 ^ 0x91c3a8e6);
            Mac mac = Mac.getInstance(new String(sV3).intern());
            char[] sV4 = decodeLookupA(2020303379 - 840228018 - 16);
            String algo = new String(sV4).intern();
            // data holds at least the 64 digest bytes, so the key given to SecretKeySpec is never
            // empty.
            mac.init(new SecretKeySpec(data, algo));

            char[] sV5 = decodeLookupD(1939473458 - 1215096914 - 36);
            // The step is encoded as its decimal text, not as fixed-width bytes, so step 3 yields
            // the encoding of "3".
            byte[] timeBytes = Long.toString(T).getBytes(new String(sV5).intern());

            byte[] timeHash = mac.doFinal(timeBytes);

            // Dynamic truncation of the MAC to a 31-bit value
            int offset = timeHash[timeHash.length - 1] & 0xf;
            // The offset is the low four bits of the last MAC byte, from 0 to 15. A last byte of
            // 0x9C picks bytes 12 to 15, so the MAC needs at least 19 bytes, or the read is out of
            // bounds and leads to null.
            byte[] otpbuff = new byte[4];
            for (int i = 0; i < 4; i++) otpbuff[i] = timeHash[offset + i];


            // The first byte is not masked, but its sign bits shift out past bit 31 and the mask
            // clears bit 31. Bytes 8F 12 34 56 give 0x0F123456 = 252851286, and 252851286 %
            // 1000000 = 851286.
            int otp = ((otpbuff[0] << 24) | ((otpbuff[1] & 0xff) << 16) | ((otpbuff[2] & 0xff) << 8) | ((otpbuff[3] & 0xff))) & 0x7FFFFFFF;

            // compute OTP value
            String result = String.valueOf(otp % 1000000);

            // The value lies between 0 and 999999, so the first branch keeps six digits unchanged.
            // Shorter results get one decodeLookupF string per missing digit in front: 4321 gets
            // two.
            if (result.length() >= 6) {
                result = result.substring(result.length() - 6);
            } else {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < 6 - result.length(); i++) {
                    // The helper is called again on each loop pass.
                    char[] sV6 = decodeLookupF(1477487671 - 303974057 + 93);
                    sb.append(new String(sV6).intern());
                }
                sb.append(result);
                result = new String(sb);
            }

            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Each decodeLookup helper works the same way. One seed entry is a constant XORed with the
     * nonce, and the char cast keeps its low 16 bits. Every other entry is an XOR of an entry
     * already set, so the assignment order matters, and the caller's nonce alone decides the
     * output.
     */
    private static char[] decodeLookupA(int nonce) {
        char[] cArr = new char[10];
        cArr[2] = (char) (34096 ^ nonce);
        cArr[5] = (char) (cArr[2] ^ 41);
        cArr[1] = (char) (cArr[5] ^ 37);
        cArr[4] = (char) (cArr[5] ^ 27);
        cArr[0] = (char) (cArr[5] ^ 0);
        cArr[3] = (char) (cArr[4] ^ 48);
        cArr[8] = (char) (cArr[3] ^ 82);
        cArr[7] = (char) (cArr[3] ^ 86);
        cArr[9] = (char) (cArr[2] ^ 83);
        cArr[6] = (char) (cArr[1] ^ 44);
        return cArr;
    }

    private static char[] decodeLookupB(int nonce) {
        char[] cArr = new char[10];
        cArr[6] = (char) (23307 ^ nonce);
        cArr[1] = (char) (cArr[6] ^ 44);
        cArr[3] = (char) (cArr[6] ^ 34);
        cArr[4] = (char) (cArr[3] ^ 48);
        cArr[2] = (char) (cArr[3] ^ 2);
        cArr[8] = (char) (cArr[2] ^ 80);
        cArr[5] = (char) (cArr[2] ^ 41);
        cArr[7] = (char) (cArr[1] ^ 88);
        cArr[9] = (char) (cArr[1] ^ 95);
        cArr[0] = (char) (cArr[5] ^ 0);
        return cArr;
    }

    private static char[] decodeLookupC(int nonce) {
        char[] cArr = new char[5];
        cArr[1] = (char) (42553 ^ nonce);
        cArr[2] = (char) (cArr[1] ^ 18);
        cArr[4] = (char) (cArr[1] ^ 108);
        cArr[3] = (char) (cArr[2] ^ 107);
        cArr[0] = (char) (cArr[3] ^ 120);
        return cArr;
    }

    private static char[] decodeLookupD(int nonce) {
        char[] cArr = new char[5];
        cArr[0] = (char) (7145 ^ nonce);
        cArr[1] = (char) (cArr[0] ^ 1);
        cArr[3] = (char) (cArr[0] ^ 120);
        cArr[2] = (char) (cArr[1] ^ 18);
        cArr[4] = (char) (cArr[0] ^ 109);
        return cArr;
    }

    private static char[] decodeLookupE(int nonce) {
        char[] cArr = new char[7];
        cArr[6] = (char) (51146 ^ nonce);
        cArr[1] = (char) (cArr[6] ^ 122);
        cArr[2] = (char) (cArr[6] ^ 115);
        cArr[0] = (char) (cArr[6] ^ 97);
        cArr[5] = (char) (cArr[2] ^ 112);
        cArr[4] = (char) (cArr[0] ^ 102);
        cArr[3] = (char) (cArr[4] ^ 24);
        return cArr;
    }

    private static char[] decodeLookupF(int nonce) {
        char[] cArr = new char[1];
        cArr[0] = (char) (26075 ^ nonce);
        return cArr;
    }
}
