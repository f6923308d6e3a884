package com.ixdario.uaf.offlineauth;

import java.io.UnsupportedEncodingException;
import java.security.DigestException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Random;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * <b>Description</b>
 *
 * This class generates time-based dynamic OTPs.
 */
public class OtpGenerator {

    /**
     * <b>Description</b>
     *
     * This method generates OTP at the current time
     *
     * @param challenge The challenge string to be hashed
     * @return The generated OTP
     */
    public String generateOtp(String challenge) {
        return generateOtpAtTime(challenge, null);
    }

    /**
     * <b>Description</b>
     *
     * This method generates OTP at the given time
     *
     * @param challenge The challenge string to be hashed
     * @param appTime The time in milliseconds used for the OTP, or null for the current time
     * @return The generated OTP
     */
    public String generateOtpAtTime(String challenge, String appTime) {
        // t stays null when appTime is absent or not a number, so the current clock is used.
        Long t = null;
        if (appTime != null) {
            try {
                long longValue = Long.valueOf(appTime);
                t = new Long(longValue);
            } catch (NumberFormatException e) {
                /* Dont override value */
            }
        }
        // Any failure to load or decrypt the stored key yields a random OTP instead of an
        // exception, so callers cannot tell a real OTP from a random one by the return value.
        DeviceKeyManager keyManager = new DeviceKeyManager();
        try {
            byte[] keyData = keyManager.loadAndDecrypt();
            String otp = computeOtp(keyData, challenge, t);
            return otp;
        } catch (Exception e) {
            return generateRandomOtp();
        }
    }

    /**
     * <b>Description</b>
     *
     * This method computes the OTP with given data
     *
     * @param keyData The byte array used as key
     * @param otpMessage The challenge string used to hash
     * @param t The time to be used for OTP
     * @return The generated OTP
     */
    private String computeOtp(byte[] keyData, String otpMessage, Long t) {
        // Stays null when one of the caught exceptions occurs; other runtime exceptions, such as a
        // null challenge, reach the caller.
        String finalOtp = null;
        try {
            char[] digestAlgorithmChars = new char[7];
            digestAlgorithmChars[2] = (char) (0xffffea1c ^ 0xffffea5d);
            digestAlgorithmChars[4] = (char) (digestAlgorithmChars[2] ^ 0x74);
            digestAlgorithmChars[3] = (char) (digestAlgorithmChars[2] ^ 0x6c);
            digestAlgorithmChars[6] = (char) (digestAlgorithmChars[2] ^ 0x73);
            digestAlgorithmChars[5] = (char) (digestAlgorithmChars[3] ^ 0x1c);
            digestAlgorithmChars[1] = (char) (digestAlgorithmChars[2] ^ 9);
            digestAlgorithmChars[0] = (char) (digestAlgorithmChars[1] ^ 0x1b);
            final MessageDigest sha512 = MessageDigest.getInstance(new String(digestAlgorithmChars).intern());
            char[] charsetChars = new char[5];
            charsetChars[4] = (char) (0xffffd774 ^ 0xffffd74c);
            charsetChars[1] = (char) (charsetChars[4] ^ 0x6c);
            charsetChars[3] = (char) (charsetChars[1] ^ 0x79);
            charsetChars[2] = (char) (charsetChars[1] ^ 0x12);
            charsetChars[0] = (char) (charsetChars[2] ^ 0x13);
            sha512.update(otpMessage.getBytes(new String(charsetChars).intern()));
            // digest into a buffer throws DigestException when the buffer is shorter than the
            // digest output.
            byte[] hashValue = new byte[64];
            sha512.digest(hashValue, 0, hashValue.length);
            // The MAC key is the stored key bytes followed by the challenge hash, so different
            // challenges in the same time step give different OTPs.
            byte[] openKey = new byte[keyData.length + hashValue.length];
            System.arraycopy(keyData, 0, openKey, 0, keyData.length);
            System.arraycopy(hashValue, 0, openKey, keyData.length, hashValue.length);

            // 30-second steps: 1,000,000,000,000 ms is 1,000,000,000 s, giving step 33,333,333.
            // Generator and verifier must agree on the step length and the clock.
            long TIME_STEP = 30;
            long timeVal = 0;
            if (t != null) {
                timeVal = t.longValue();
            } else {
                timeVal = System.currentTimeMillis();
            }
            // Floor division keeps times before the epoch in the right step: -1000 ms gives -1 s
            // and step -1, not 0.
            long T = floorDiv(timeVal / 1000L, TIME_STEP);

            char[] macAlgorithmChars = new char[10];
            macAlgorithmChars[9] = (char) (0xffffb2a0 ^ 0xffffb292);
            macAlgorithmChars[7] = (char) (macAlgorithmChars[9] ^ 7);
            macAlgorithmChars[6] = (char) (macAlgorithmChars[9] ^ 0x73);
            macAlgorithmChars[2] = (char) (macAlgorithmChars[6] ^ 0x20);
            macAlgorithmChars[3] = (char) (macAlgorithmChars[6] ^ 0x22);
            macAlgorithmChars[5] = (char) (macAlgorithmChars[3] ^ 0x2b);
            macAlgorithmChars[8] = (char) (macAlgorithmChars[7] ^ 4);
            macAlgorithmChars[4] = (char) (macAlgorithmChars[5] ^ 0x1b);
            macAlgorithmChars[0] = (char) (macAlgorithmChars[8] ^ 0x79);
            macAlgorithmChars[1] = (char) (macAlgorithmChars[0] ^ 0x25);
            Mac mac = Mac.getInstance(new String(macAlgorithmChars).intern());
            char[] keyAlgorithmChars = new char[10];
            keyAlgorithmChars[5] = (char) (0x6ae8 ^ 0x6aa0);
            keyAlgorithmChars[0] = (char) (keyAlgorithmChars[5] ^ 0);
            keyAlgorithmChars[6] = (char) (keyAlgorithmChars[5] ^ 9);
            keyAlgorithmChars[2] = (char) (keyAlgorithmChars[5] ^ 0x29);
            keyAlgorithmChars[3] = (char) (keyAlgorithmChars[2] ^ 2);
            keyAlgorithmChars[7] = (char) (keyAlgorithmChars[0] ^ 0x7d);
            keyAlgorithmChars[1] = (char) (keyAlgorithmChars[5] ^ 0x25);
            keyAlgorithmChars[9] = (char) (keyAlgorithmChars[0] ^ 0x7a);
            keyAlgorithmChars[8] = (char) (keyAlgorithmChars[1] ^ 0x5c);
            keyAlgorithmChars[4] = (char) (keyAlgorithmChars[7] ^ 0x66);
            SecretKeySpec signKey = new SecretKeySpec(openKey, new String(keyAlgorithmChars).intern());
            mac.init(signKey);
            // The MAC input is the step written as decimal text, for example "33333333".
            String timeStepText = Long.toString(T);
            char[] messageCharsetChars = new char[5];
            messageCharsetChars[2] = (char) (0x104a ^ 0x100c);
            messageCharsetChars[1] = (char) (messageCharsetChars[2] ^ 0x12);
            messageCharsetChars[4] = (char) (messageCharsetChars[1] ^ 0x6c);
            messageCharsetChars[0] = (char) (messageCharsetChars[4] ^ 0x6d);
            messageCharsetChars[3] = (char) (messageCharsetChars[0] ^ 0x78);
            byte[] message = timeStepText.getBytes(new String(messageCharsetChars).intern());
            byte[] encMessage = mac.doFinal(message);

            // The offset is 0 to 15, so the MAC output must be at least 19 bytes long.
            int offset = encMessage[encMessage.length - 1] & 0xF;
            byte[] encryptMessage = new byte[4];
            for (int i = 0; i < 4; i++) {
                encryptMessage[i] = encMessage[offset + i];
            }

            // Clearing the top bit keeps the value non-negative, and the remainder keeps six
            // digits: 0x12345678 = 305,419,896 gives 419,896.
            int lastSixDigits = ((encryptMessage[0] << 24
                    | (encryptMessage[1] & 0xFF) << 16
                    | (encryptMessage[2] & 0xFF) << 8
                    | encryptMessage[3] & 0xFF) & 0x7FFFFFFF) % 1000000;

            char[] formatChars = new char[4];
            formatChars[2] = (char) (0x37c4 ^ 0x37f2);
            formatChars[1] = (char) (formatChars[2] ^ 6);
            formatChars[0] = (char) (formatChars[1] ^ 0x15);
            formatChars[3] = (char) (formatChars[0] ^ 0x41);
            finalOtp = String.format(new String(formatChars).intern(), Integer.valueOf(lastSixDigits));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (DigestException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }
        return finalOtp;
    }

    /**
     * <b>Description</b>
     *
     * This method creates a random OTP
     *
     * @return the generated OTP
     * <br><b>NOTE: </b> This is not a reliable OTP
     */
    public String generateRandomOtp() {
        // Uses a random key and a challenge of 0 to 3 characters, so no verifier can reproduce the
        // result.
        return computeOtp(randomKeyBytes(), randomString(4), null);
    }

    /**
     * <b>Description</b>
     *
     * This method computes floor (x / y)
     *
     * @param x The first number
     * @param y The divisor number
     * @return The result of the operation floor (x / y)
     */
    private long floorDiv(long x, long y) {
        // Java division truncates toward zero. When the signs differ and the division is inexact,
        // one is subtracted: -7 / 30 gives 0, corrected to -1. y must not be zero.
        long r = x / y;
        if ((x ^ y) < 0 && (r * y != x)) {
            r--;
        }
        return r;
    }

    /**
     * <b>Description</b>
     *
     * This method generates random byte array
     *
     * @return the random byte array
     */
    private byte[] randomKeyBytes() {
        SecureRandom r = new SecureRandom();
        // 64 random bytes, the same length as the digest that computeOtp appends.
        byte[] b = new byte[64];
        r.nextBytes(b);
        return b;
    }

    /**
     * <b>Description</b>
     *
     * This method generates random string
     *
     * @return the random string
     */
    private String randomString(int len) {
        Random r = new Random();
        StringBuilder sb = new StringBuilder();
        // nextInt(len) gives a length of 0 to len - 1, so the result may be empty; the characters
        // are code points 32 to 127.
        int length = r.nextInt(len);
        for (int i = 0; i < length; i++) {
            sb.append((char)(32 + r.nextInt(96)));
        }
        return sb.toString();
    }

}
