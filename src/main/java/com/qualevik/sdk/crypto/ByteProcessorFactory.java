package com.qualevik.sdk.crypto;

import android.content.Context;

import com.ixdario.uaf.offlineauth.StoredKeyDecrypter;

/**
 * Factory that returns a ByteProcessor instance.
 *
 */
public class ByteProcessorFactory {

    /**
     * Never returns null. The only accepted algorithm yields a new StoredKeyDecrypter on every call.
     * An unmatched algorithm, or a KeyManager that is not initialised, throws RuntimeException.
     */
    public static ByteProcessor create(Context context) {

        // KeyManager is reached as a singleton, and the choice is made fresh on every call.
        if(KeyManager.getInstance().isInitialized()){

            // equals is called on this value, so KeyManager must report a non-null name once
            // initialised.
            String cipherAlgorithm = KeyManager.getInstance().getCipherAlgorithm();

            // The accepted algorithm name, three characters long, is built by XOR from one
            // constant.
            char[] chars = new char[3];
            chars[0] = (char) (0xfffff531 ^ 0xfffff570);
            chars[1] = (char) (chars[0] ^ 4);
            chars[2] = (char) (chars[1] ^ 0x16);

            // The match is exact and case-sensitive. Any other spelling falls through to the
            // exception.
            if(cipherAlgorithm.equals(new String(chars).intern())){
                return new StoredKeyDecrypter(context);
            }

            // Builds the message prefix for the unsupported-algorithm error. The caller's
            // algorithm name is appended after it.
            char[] chars1 = new char[31];
            chars1[13] = (char) (0x3e61 ^ 0x3e02);
            chars1[1] = (char) (chars1[13] ^ 0xd);
            chars1[25] = (char) (chars1[1] ^ 7);
            chars1[26] = (char) (chars1[25] ^ 0x1d);
            chars1[14] = (char) (chars1[25] ^ 0);
            chars1[28] = (char) (chars1[13] ^ 0xe);
            chars1[24] = (char) (chars1[26] ^ 6);
            chars1[3] = (char) (chars1[28] ^ 8);
            chars1[10] = (char) (chars1[13] ^ 6);
            chars1[2] = (char) (chars1[24] ^ 0);
            chars1[11] = (char) (chars1[25] ^ 0xd);
            chars1[5] = (char) (chars1[28] ^ 2);
            chars1[19] = (char) (chars1[11] ^ 0x44);
            chars1[20] = (char) (chars1[24] ^ 0x13);
            chars1[18] = (char) (chars1[13] ^ 0x11);
            chars1[27] = (char) (chars1[28] ^ 5);
            chars1[30] = (char) (chars1[19] ^ 0);
            chars1[21] = (char) (chars1[20] ^ 0xd);
            chars1[23] = (char) (chars1[14] ^ 6);
            chars1[16] = (char) (chars1[24] ^ 0x1a);
            chars1[22] = (char) (chars1[14] ^ 0xe);
            chars1[29] = (char) (chars1[16] ^ 0x52);
            chars1[6] = (char) (chars1[5] ^ 8);
            chars1[8] = (char) (chars1[30] ^ 0x49);
            chars1[15] = (char) (chars1[2] ^ 2);
            chars1[4] = (char) (chars1[22] ^ 4);
            chars1[0] = (char) (chars1[13] ^ 0x36);
            chars1[9] = (char) (chars1[13] ^ 0x19);
            chars1[7] = (char) (chars1[3] ^ 0xb);
            chars1[12] = (char) (chars1[15] ^ 0x50);
            chars1[17] = (char) (chars1[3] ^ 0);
            throw new RuntimeException(new String(chars1).intern() + cipherAlgorithm);
        }
        else{
            // KeyManager must be initialised before create is called. There is no default
            // processor.
            char[] chars = new char[40];
            // Builds the fixed 40-character message for the uninitialised case. Each character
            // comes from one set earlier, so the assignment order must be kept.
            chars[5] = (char) (0xffff82cd ^ 0xffff82bf);
            chars[33] = (char) (chars[5] ^ 0x13);
            chars[22] = (char) (chars[33] ^ 0x41);
            chars[38] = (char) (chars[5] ^ 0x16);
            chars[26] = (char) (chars[33] ^ 0xf);
            chars[14] = (char) (chars[33] ^ 0x41);
            chars[9] = (char) (chars[14] ^ 0x4f);
            chars[37] = (char) (chars[9] ^ 0xa);
            chars[12] = (char) (chars[22] ^ 0x64);
            chars[20] = (char) (chars[38] ^ 0xb);
            chars[4] = (char) (chars[38] ^ 7);
            chars[29] = (char) (chars[20] ^ 1);
            chars[1] = (char) (chars[26] ^ 6);
            chars[35] = (char) (chars[1] ^ 1);
            chars[15] = (char) (chars[1] ^ 0);
            chars[36] = (char) (chars[33] ^ 0x1b);
            chars[10] = (char) (chars[29] ^ 0x4e);
            chars[32] = (char) (chars[38] ^ 0xd);
            chars[25] = (char) (chars[12] ^ 0x21);
            chars[24] = (char) (chars[12] ^ 0x21);
            chars[8] = (char) (chars[5] ^ 6);
            chars[34] = (char) (chars[32] ^ 5);
            chars[28] = (char) (chars[12] ^ 0x2d);
            chars[18] = (char) (chars[34] ^ 0x4c);
            chars[6] = (char) (chars[36] ^ 3);
            chars[3] = (char) (chars[34] ^ 0x4c);
            chars[17] = (char) (chars[28] ^ 0x1a);
            chars[27] = (char) (chars[20] ^ 0x4f);
            chars[19] = (char) (chars[1] ^ 6);
            chars[31] = (char) (chars[27] ^ 0x54);
            chars[21] = (char) (chars[18] ^ 0x54);
            chars[0] = (char) (chars[38] ^ 0x30);
            chars[2] = (char) (chars[12] ^ 0x21);
            chars[13] = (char) (chars[5] ^ 0x39);
            chars[30] = (char) (chars[2] ^ 0xc);
            chars[11] = (char) (chars[20] ^ 0x3c);
            chars[7] = (char) (chars[33] ^ 0x11);
            chars[16] = (char) (chars[34] ^ 0xd);
            chars[39] = (char) (chars[13] ^ 0x65);
            chars[23] = (char) (chars[8] ^ 0x16);
            throw new RuntimeException(new String(chars).intern());
        }
    }

}
