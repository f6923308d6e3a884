package com.ixdario.uaf.offlineauth;

import com.nimbusds.srp6.BigIntegerUtils;
import com.nimbusds.srp6.XRoutine;

import java.security.MessageDigest;

/**
 * The SRP-6a x routine of the offline-auth client: x = H(s | H(I | ":" | P)). Enrolment and login
 * both install it, so the verifier and the login evidence are derived from the same x.
 */
public class SrpRoutineAdapter implements XRoutine {

    @Override
    public java.math.BigInteger computeX(MessageDigest digest, byte[] salt, byte[] username, byte[] password) {
        digest.reset();
        digest.update(username);
        digest.update((byte) ':');
        digest.update(password);
        byte[] inner = digest.digest();

        digest.update(salt);
        digest.update(inner);
        return BigIntegerUtils.bigIntegerFromBytes(digest.digest());
    }
}
