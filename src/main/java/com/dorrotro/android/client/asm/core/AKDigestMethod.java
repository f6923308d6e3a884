/*
 * Wraps a java.security.MessageDigest behind the IAKDigestMethod interface. The constructor
 * assembles an algorithm name from XOR arithmetic on char values and asks MessageDigest for a
 * matching instance. On failure it only logs, and the instance field stays null. update, digest
 * and digest(byte[]) forward to that one shared instance, so one caller's update calls carry into
 * any later digest call. getAlgorithm builds its name on its own each time and does not read the
 * digest.
 */
package com.dorrotro.android.client.asm.core;

import com.dorrotro.android.client.asm.sdk.IAKDigestMethod;
import com.dorrotro.android.client.utils.Logger;

import java.security.MessageDigest;

public class AKDigestMethod implements IAKDigestMethod {

    private static final String logTag = AKDigestMethod.class.getSimpleName();
    /**
     * Stays null if the constructor's lookup fails; update and both digest methods dereference it,
     * so they depend on that lookup having succeeded.
     */
    private MessageDigest messageDigest=null;

    public AKDigestMethod() {
        try {
            // Element 0 is computed first from two constants and the other six elements are
            // derived from it by XOR, so the assignment order matters.
            char[] algorithmChars = new char[7];
            algorithmChars[0] = (char) (0xffffb7a1 ^ 0xffffb7f2);
            algorithmChars[5] = (char) (algorithmChars[0] ^ 0x66);
            algorithmChars[6] = (char) (algorithmChars[0] ^ 0x65);
            algorithmChars[2] = (char) (algorithmChars[0] ^ 0x12);
            algorithmChars[1] = (char) (algorithmChars[2] ^ 9);
            algorithmChars[3] = (char) (algorithmChars[2] ^ 0x6c);
            algorithmChars[4] = (char) (algorithmChars[0] ^ 0x61);
            // getInstance throws NoSuchAlgorithmException when no installed provider supports the
            // name; intern() returns the pooled copy of the assembled string.
            messageDigest = MessageDigest.getInstance(new String(algorithmChars).intern());
        } catch (Exception e) {
            // A 41-character log message is assembled the same way; the exception is logged rather
            // than rethrown, so construction still completes.
            char[] messageChars = new char[41];
            messageChars[29] = (char) (0xffff80e5 ^ 0xffff8097);
            messageChars[7] = (char) (messageChars[29] ^ 6);
            messageChars[38] = (char) (messageChars[7] ^ 0x54);
            messageChars[17] = (char) (messageChars[29] ^ 0x52);
            messageChars[36] = (char) (messageChars[38] ^ 0x4f);
            messageChars[34] = (char) (messageChars[7] ^ 0x54);
            messageChars[21] = (char) (messageChars[38] ^ 0x45);
            messageChars[32] = (char) (messageChars[21] ^ 0xd);
            messageChars[18] = (char) (messageChars[32] ^ 0xc);
            messageChars[37] = (char) (messageChars[38] ^ 0x52);
            messageChars[0] = (char) (messageChars[29] ^ 0x34);
            messageChars[24] = (char) (messageChars[0] ^ 0x66);
            messageChars[28] = (char) (messageChars[18] ^ 0xb);
            messageChars[14] = (char) (messageChars[0] ^ 0x2f);
            messageChars[4] = (char) (messageChars[21] ^ 0);
            messageChars[39] = (char) (messageChars[0] ^ 7);
            messageChars[40] = (char) (messageChars[29] ^ 0x39);
            messageChars[16] = (char) (messageChars[17] ^ 0x47);
            messageChars[23] = (char) (messageChars[29] ^ 6);
            messageChars[10] = (char) (messageChars[14] ^ 0xe);
            messageChars[33] = (char) (messageChars[14] ^ 4);
            messageChars[12] = (char) (messageChars[40] ^ 0x3f);
            messageChars[13] = (char) (messageChars[21] ^ 0x11);
            messageChars[1] = (char) (messageChars[39] ^ 0x20);
            messageChars[26] = (char) (messageChars[13] ^ 0x18);
            messageChars[6] = (char) (messageChars[0] ^ 0x66);
            messageChars[19] = (char) (messageChars[14] ^ 0);
            messageChars[30] = (char) (messageChars[21] ^ 0xc);
            messageChars[11] = (char) (messageChars[12] ^ 0x11);
            messageChars[8] = (char) (messageChars[38] ^ 0x4f);
            messageChars[35] = (char) (messageChars[40] ^ 0x2d);
            messageChars[25] = (char) (messageChars[6] ^ 0x41);
            messageChars[15] = (char) (messageChars[29] ^ 0x1c);
            messageChars[31] = (char) (messageChars[30] ^ 0x1d);
            messageChars[27] = (char) (messageChars[33] ^ 0xa);
            messageChars[5] = (char) (messageChars[29] ^ 0x16);
            messageChars[20] = (char) (messageChars[28] ^ 8);
            messageChars[3] = (char) (messageChars[19] ^ 5);
            messageChars[9] = (char) (messageChars[16] ^ 0x47);
            messageChars[2] = (char) (messageChars[27] ^ 0xe);
            messageChars[22] = (char) (messageChars[11] ^ 0x16);
	         Logger.e(logTag, new String(messageChars).intern(), e);
        }
    }

    @Override
    public void update(byte[] input) {
        // Input accumulates across calls until a digest method completes the hash.
        messageDigest.update(input);
    }

    @Override
    public byte[] digest() {
        // Completes the hash over all bytes fed through update since the last completion, then
        // resets the instance for a fresh hash.
        return messageDigest.digest();
    }

    @Override
    public byte[] digest(byte[] bytes) {
        // MessageDigest.digest(byte[]) updates with the given bytes and then completes, so bytes
        // from earlier update calls are also in this result.
        return messageDigest.digest(bytes);
    }

    @Override
    public String getAlgorithm() {
        // Assembled independently of the constructor's array, so a value is returned even when
        // messageDigest is null.
        char[] algorithmChars = new char[7];
        algorithmChars[1] = (char) (0xfffffeae ^ 0xfffffee6);
        algorithmChars[3] = (char) (algorithmChars[1] ^ 0x65);
        algorithmChars[6] = (char) (algorithmChars[1] ^ 0x7e);
        algorithmChars[5] = (char) (algorithmChars[1] ^ 0x7d);
        algorithmChars[4] = (char) (algorithmChars[1] ^ 0x7a);
        algorithmChars[2] = (char) (algorithmChars[4] ^ 0x73);
        algorithmChars[0] = (char) (algorithmChars[2] ^ 0x12);
        return new String(algorithmChars).intern();
    }

}
