/*
 * Modular arithmetic on int and long. floorMod keeps a remainder non-negative for a positive
 * modulus, and floorModDiff takes the floored difference of two remainders. coerceIn uses them
 * with $receiver as a start, minimumValue as an end and maximumValue as a non-zero step. It
 * returns the last value reachable from the start in whole steps that does not pass the end. A
 * zero step throws IllegalArgumentException.
 */
package com.ixdario.uaf.offlineauth;

@kotlin.Metadata
public final class IntModulusKt {
    private static final int floorMod(int $receiver, int mod) {
        int r = $receiver % mod;
        // Java % keeps the sign of the dividend, so a negative remainder is moved up by mod; for
        // example -7 % 3 is -1, which becomes 2.
        return r < 0 ? r + mod : r;
    }

    private static final long floorMod(long $receiver, long mod) {
        long r = $receiver % mod;
        return r < 0 ? r + mod : r;
    }

    private static final int floorModDiff(int $receiver, int other, int mod) {
        // Both values are reduced first, so the subtraction stays within (-mod, mod) and cannot
        // overflow before the last floorMod.
        return floorMod(floorMod($receiver, mod) - floorMod(other, mod), mod);
    }

    private static final long floorModDiff(long $receiver, long other, long mod) {
        return floorMod(floorMod($receiver, mod) - floorMod(other, mod), mod);
    }

    public static final int coerceIn(int $receiver, int minimumValue, int maximumValue) {
        // Positive step: if the start is not below the end, the end comes back unchanged. For
        // example coerceIn(1, 10, 4) gives floorModDiff(10, 1, 4) = floorMod(2 - 1, 4) = 1, so the
        // result is 9, the last of 1, 5, 9.
        if (maximumValue > 0) {
            if ($receiver < minimumValue) {
                minimumValue -= floorModDiff(minimumValue, $receiver, maximumValue);
            }
        } else if (maximumValue >= 0) {
            char[] chars = new char[13];
            chars[5] = (char) (0x2f15 ^ 0x2f7c);
            chars[8] = (char) (chars[5] ^ 0x13);
            chars[2] = (char) (chars[8] ^ 0x1f);
            chars[3] = (char) (chars[5] ^ 0x19);
            chars[0] = (char) (chars[2] ^ 0x36);
            chars[7] = (char) (chars[0] ^ 0x73);
            chars[1] = (char) (chars[8] ^ 0xe);
            chars[12] = (char) (chars[0] ^ 0x7d);
            chars[6] = (char) (chars[2] ^ 0x16);
            chars[11] = (char) (chars[12] ^ 0x41);
            chars[4] = (char) (chars[0] ^ 0x73);
            chars[9] = (char) (chars[12] ^ 0x4b);
            chars[10] = (char) (chars[9] ^ 0x17);
            throw new IllegalArgumentException(new String(chars).intern());
        } else if ($receiver > minimumValue) {
            minimumValue += floorModDiff($receiver, minimumValue, -maximumValue);
        }
        return minimumValue;
    }

    /**
     * Same logic as the int overload, done in long arithmetic.
     */
    public static final long coerceIn(long $receiver, long minimumValue, long maximumValue) {
        if (maximumValue > 0) {
            if ($receiver < minimumValue) {
                minimumValue -= floorModDiff(minimumValue, $receiver, maximumValue);
            }
        } else if (maximumValue >= 0) {
            char[] chars = new char[13];
            chars[12] = (char) (0xffff90b7 ^ 0xffff9099);
            chars[1] = (char) (chars[12] ^ 0x5a);
            chars[3] = (char) (chars[1] ^ 4);
            chars[4] = (char) (chars[1] ^ 0x54);
            chars[7] = (char) (chars[3] ^ 0x50);
            chars[0] = (char) (chars[12] ^ 0x7d);
            chars[11] = (char) (chars[0] ^ 0x3c);
            chars[6] = (char) (chars[7] ^ 0x53);
            chars[9] = (char) (chars[6] ^ 0x16);
            chars[2] = (char) (chars[11] ^ 0xa);
            chars[10] = (char) (chars[6] ^ 1);
            chars[8] = (char) (chars[7] ^ 0x5a);
            chars[5] = (char) (chars[10] ^ 0x1b);
            throw new IllegalArgumentException(new String(chars).intern());
        } else if ($receiver > minimumValue) {
            minimumValue += floorModDiff($receiver, minimumValue, -maximumValue);
        }
        return minimumValue;
    }
}
