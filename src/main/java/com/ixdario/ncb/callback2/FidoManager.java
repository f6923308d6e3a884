/*
 * Prepares FidoIn objects by storing SignUtil.getMD5Digest of a token id as their gesture value,
 * either on a newly built FidoIn or on one the caller passes in. A single shared FidoManager is
 * handed out by getInstance, which creates it on the first call. Both methods return null and
 * touch nothing when the token id is null or empty.
 */
package com.ixdario.ncb.callback2;

import android.text.TextUtils;

import com.ixdario.appsdk.FidoIn;
import com.ixdario.appsdk.util.SignUtil;

import java.util.concurrent.Semaphore;

public class FidoManager {
    /**
     * Public and static, so callers can read or replace it directly; getInstance creates an
     * instance only when this is null.
     */
    public static FidoManager instance;

    public FidoManager() {
        Semaphore fidoevent = new Semaphore(0, true);
    }

    /**
     * Creates the instance on the first call without any locking, then returns that same object on
     * every later call.
     */
    public static FidoManager getInstance() {
        if (instance == null) {
            instance = new FidoManager();
        }
        return instance;
    }

    /**
     * A null or empty tokenId returns null. Otherwise this builds a new FidoIn with the gesture
     * value set to SignUtil.getMD5Digest of the token id and the given username.
     */
    public FidoIn buildFidoIn(String tokenId, String fidoIn, String username) {
        if (tokenId == null || TextUtils.isEmpty(tokenId)) {
            return null;
        }
        String tokenMd5 = SignUtil.getMD5Digest(tokenId);
        char[] keyPrefix = new char[15];
        keyPrefix[10] = (char) (0x6cac ^ 0x6cf9);
        keyPrefix[3] = (char) (keyPrefix[10] ^ 0x12);
        keyPrefix[6] = (char) (keyPrefix[10] ^ 0x21);
        keyPrefix[12] = (char) (keyPrefix[10] ^ 1);
        keyPrefix[0] = (char) (keyPrefix[10] ^ 0x76);
        keyPrefix[14] = (char) (keyPrefix[0] ^ 3);
        keyPrefix[7] = (char) (keyPrefix[3] ^ 0x32);
        keyPrefix[4] = (char) (keyPrefix[7] ^ 0x10);
        keyPrefix[2] = (char) (keyPrefix[10] ^ 0x75);
        keyPrefix[13] = (char) (keyPrefix[10] ^ 0x68);
        keyPrefix[11] = (char) (keyPrefix[12] ^ 2);
        keyPrefix[8] = (char) (keyPrefix[13] ^ 0x4f);
        keyPrefix[1] = (char) (keyPrefix[6] ^ 0x57);
        keyPrefix[9] = (char) (keyPrefix[3] ^ 0x22);
        keyPrefix[5] = (char) (keyPrefix[10] ^ 0x26);
        String key = new String(keyPrefix).intern() + tokenMd5;
        // The object returned by the builder's setFidoIn is the one that gets the digest and
        // username and is returned, so each call yields a new FidoIn.
        FidoIn newFidoIn = FidoIn.Builder().setFidoIn(fidoIn);
        newFidoIn.setGestureUVT(tokenMd5);
        newFidoIn.setUsername(username);
        return newFidoIn;
    }

    /**
     * Unlike buildFidoIn, this changes the caller's FidoIn in place, returns that same reference
     * and leaves its username as it was. A null fidoIn with a non-empty token id throws
     * NullPointerException when the gesture value is set.
     */
    public FidoIn updateFidoIn(String tokenId, FidoIn fidoIn) {
        if (tokenId == null || TextUtils.isEmpty(tokenId)) {
            return null;
        }
        String tokenMd5 = SignUtil.getMD5Digest(tokenId);
        char[] keyPrefix = new char[15];
        keyPrefix[13] = (char) (0x4178 ^ 0x4145);
        keyPrefix[10] = (char) (keyPrefix[13] ^ 0x68);
        keyPrefix[7] = (char) (keyPrefix[10] ^ 0x20);
        keyPrefix[1] = (char) (keyPrefix[7] ^ 0x56);
        keyPrefix[9] = (char) (keyPrefix[10] ^ 0x30);
        keyPrefix[6] = (char) (keyPrefix[13] ^ 0x49);
        keyPrefix[4] = (char) (keyPrefix[9] ^ 0);
        keyPrefix[5] = (char) (keyPrefix[7] ^ 6);
        keyPrefix[2] = (char) (keyPrefix[6] ^ 0x54);
        keyPrefix[3] = (char) (keyPrefix[9] ^ 0x22);
        keyPrefix[11] = (char) (keyPrefix[1] ^ 0x75);
        keyPrefix[0] = (char) (keyPrefix[4] ^ 0x46);
        keyPrefix[8] = (char) (keyPrefix[3] ^ 0x35);
        keyPrefix[14] = (char) (keyPrefix[5] ^ 0x53);
        keyPrefix[12] = (char) (keyPrefix[10] ^ 1);
        String key = new String(keyPrefix).intern() + tokenMd5;
        fidoIn.setGestureUVT(tokenMd5);
        return fidoIn;
    }

}
