/*
 * Derives time-based codes by turning a timestamp into a step counter and passing it to the
 * inherited counter-based generate. The constructors chain down to defaults of 30 seconds, 6
 * digits and an algorithm name built at runtime.
 */
package com.ixdario.uaf.offlineauth;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class TotpGenerator extends HotpGenerator {
    /**
     * Converted once to milliseconds. A step shorter than one millisecond becomes 0, which makes
     * generateAt throw ArithmeticException.
     */
    private final long timeStepMillis;

    public TotpGenerator() throws NoSuchAlgorithmException {
        this(30L, TimeUnit.SECONDS);
    }

    public TotpGenerator(long timeStep, TimeUnit unit) throws NoSuchAlgorithmException {
        this(timeStep, unit, 6);
    }

    public TotpGenerator(long timeStep, TimeUnit unit, int codeDigits) throws NoSuchAlgorithmException {
        this(timeStep, unit, codeDigits, algorithmName());
    }

    public TotpGenerator(long timeStep, TimeUnit unit, int codeDigits, String algorithm) throws NoSuchAlgorithmException {
        super(codeDigits, algorithm);
        timeStepMillis = unit.toMillis(timeStep);
    }

    /**
     * The eight chars are derived by chained XOR from cs[5] and then interned.
     */
    private static String algorithmName() {
        char[] cs = new char[8];
        cs[5] = (char) (0x211a ^ 0x2152);
        cs[3] = (char) (cs[5] ^ 0x2b);
        cs[2] = (char) (cs[3] ^ 2);
        cs[6] = (char) (cs[5] ^ 9);
        cs[0] = (char) (cs[3] ^ 0x2b);
        cs[7] = (char) (cs[0] ^ 0x79);
        cs[4] = (char) (cs[2] ^ 0x32);
        cs[1] = (char) (cs[7] ^ 0x5c);
        return new String(cs).intern();
    }

    /**
     * Integer division gives the counter. For example, with 30000 ms steps, 59000 ms gives counter
     * 1 and 60000 ms gives counter 2. Times before the epoch truncate toward zero, so -1000 ms
     * also gives counter 0.
     */
    public int generateAt(Key key, Date timestamp) throws InvalidKeyException {
        return generate(key, timestamp.getTime() / timeStepMillis);
    }
}
