package com.qualevik.sdk.crypto;

import android.content.Context;

import com.ixdario.uaf.offlineauth.KeyedCryptor;

/**
 * Factory that returns a SessionProcessor instance.
 *
 */
public class SessionProcessorFactory {

    /**
     * Never returns null. The only accepted algorithm yields a new KeyedCryptor on every call. An
     * unmatched algorithm, or a KeyManager that is not initialised, throws RuntimeException.
     */
    public static SessionProcessor create(Context context) {

        // The KeyManager singleton is consulted again on every call, so a change in its
        // configuration takes effect on the next create.
        if(KeyManager.getInstance().isInitialized()){

            // The value must be non-null because equals is called on it directly.
            String cipherAlgorithm = KeyManager.getInstance().getCipherAlgorithm();

            // The three-character accepted name is derived from chars[2], which is the first one
            // set.
            char[] chars = new char[3];
            chars[2] = (char) (0xffffd6cc ^ 0xffffd69f);
            chars[0] = (char) (chars[2] ^ 0x12);
            chars[1] = (char) (chars[2] ^ 0x16);

            // Exact, case-sensitive match. Each call returns a new instance, so no session state
            // is shared between callers.
            if(cipherAlgorithm.equals(new String(chars).intern())){
                return new KeyedCryptor(context);
            }

            // Builds the error prefix, with the rejected algorithm name appended on the throw
            // line.
            char[] chars1 = new char[31];
            chars1[1] = (char) (0xfffffb3d ^ 0xfffffb53);
            chars1[11] = (char) (chars1[1] ^ 0xa);
            chars1[23] = (char) (chars1[1] ^ 1);
            chars1[17] = (char) (chars1[1] ^ 0xb);
            chars1[26] = (char) (chars1[1] ^ 0x1a);
            chars1[15] = (char) (chars1[1] ^ 0x1e);
            chars1[19] = (char) (chars1[17] ^ 0x45);
            chars1[14] = (char) (chars1[1] ^ 7);
            chars1[28] = (char) (chars1[23] ^ 2);
            chars1[0] = (char) (chars1[26] ^ 0x21);
            chars1[13] = (char) (chars1[28] ^ 0xe);
            chars1[20] = (char) (chars1[17] ^ 4);
            chars1[12] = (char) (chars1[23] ^ 0x4f);
            chars1[16] = (char) (chars1[0] ^ 0x3d);
            chars1[7] = (char) (chars1[11] ^ 0xa);
            chars1[30] = (char) (chars1[16] ^ 0x48);
            chars1[4] = (char) (chars1[20] ^ 2);
            chars1[21] = (char) (chars1[14] ^ 5);
            chars1[9] = (char) (chars1[11] ^ 0x1e);
            chars1[25] = (char) (chars1[26] ^ 0x1d);
            chars1[29] = (char) (chars1[17] ^ 0x5f);
            chars1[8] = (char) (chars1[28] ^ 4);
            chars1[27] = (char) (chars1[7] ^ 6);
            chars1[3] = (char) (chars1[7] ^ 0xb);
            chars1[10] = (char) (chars1[11] ^ 1);
            chars1[5] = (char) (chars1[9] ^ 0x15);
            chars1[2] = (char) (chars1[29] ^ 0x48);
            chars1[18] = (char) (chars1[25] ^ 0x1b);
            chars1[22] = (char) (chars1[18] ^ 0x15);
            chars1[6] = (char) (chars1[12] ^ 0x47);
            chars1[24] = (char) (chars1[28] ^ 0x1f);
            throw new RuntimeException(new String(chars1).intern() + cipherAlgorithm);
        }
        else{
            // KeyManager must be initialised before create is called. There is no default session
            // processor.
            char[] chars = new char[40];
            // Builds the fixed message for the uninitialised case. Every character hangs off
            // chars[18] through an ordered XOR chain.
            chars[18] = (char) (0xffff8a83 ^ 0xffff8aa3);
            chars[30] = (char) (chars[18] ^ 0x49);
            chars[19] = (char) (chars[18] ^ 0x4e);
            chars[22] = (char) (chars[18] ^ 0);
            chars[39] = (char) (chars[22] ^ 0xe);
            chars[5] = (char) (chars[39] ^ 0x5c);
            chars[13] = (char) (chars[22] ^ 0x6b);
            chars[16] = (char) (chars[5] ^ 0x13);
            chars[24] = (char) (chars[16] ^ 4);
            chars[26] = (char) (chars[5] ^ 0x1c);
            chars[6] = (char) (chars[39] ^ 0x57);
            chars[14] = (char) (chars[24] ^ 0x45);
            chars[37] = (char) (chars[16] ^ 4);
            chars[2] = (char) (chars[30] ^ 0xc);
            chars[0] = (char) (chars[19] ^ 0x3a);
            chars[1] = (char) (chars[13] ^ 0x23);
            chars[10] = (char) (chars[26] ^ 0x4e);
            chars[35] = (char) (chars[10] ^ 0x49);
            chars[3] = (char) (chars[39] ^ 0xe);
            chars[31] = (char) (chars[3] ^ 0x54);
            chars[20] = (char) (chars[19] ^ 1);
            chars[21] = (char) (chars[39] ^ 0x5a);
            chars[23] = (char) (chars[10] ^ 0x42);
            chars[28] = (char) (chars[23] ^ 0xb);
            chars[36] = (char) (chars[2] ^ 0x1f);
            chars[38] = (char) (chars[22] ^ 0x44);
            chars[15] = (char) (chars[6] ^ 0x11);
            chars[11] = (char) (chars[24] ^ 0x36);
            chars[27] = (char) (chars[21] ^ 0x54);
            chars[25] = (char) (chars[15] ^ 0xd);
            chars[9] = (char) (chars[18] ^ 0x4f);
            chars[29] = (char) (chars[13] ^ 0x25);
            chars[33] = (char) (chars[23] ^ 3);
            chars[32] = (char) (chars[37] ^ 0xc);
            chars[34] = (char) (chars[30] ^ 5);
            chars[4] = (char) (chars[0] ^ 0x37);
            chars[12] = (char) (chars[37] ^ 0x21);
            chars[7] = (char) (chars[13] ^ 0x3b);
            chars[8] = (char) (chars[18] ^ 0x54);
            chars[17] = (char) (chars[29] ^ 0x1d);
            throw new RuntimeException(new String(chars).intern());
        }
    }
}
