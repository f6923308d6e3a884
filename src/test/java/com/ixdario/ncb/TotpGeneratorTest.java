/*
 * Checks the static TotpGenerator.generateTotp(seed, pin, millis). It must give a six-digit string
 * that stays the same within one 30-second step and mostly differs across the next five steps. The
 * code must depend on both the seed and the PIN, and the method must return null when either one
 * is null.
 */
package com.ixdario.ncb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixdario.ncb.otp.TotpGenerator;

import org.junit.Test;

/** The OTP rules: six digits, one value per 30-second step, bound to the key and the PIN. */
public class TotpGeneratorTest {
    private static final byte[] SEED = "12345678901234567890".getBytes();

    @Test
    public void sixDigitsStableWithinAStepAndChangingAcrossSteps() {
        // 59 * 30000 ms is the start of step 59. Adding 29999 ms stays in that step, and each
        // added 30000 ms moves to the next step.
        long stepStart = 59L * 30_000L;
        String first = TotpGenerator.generateTotp(SEED, "123456", stepStart);
        assertTrue(first.matches("\\d{6}"));
        assertEquals(first, TotpGenerator.generateTotp(SEED, "123456", stepStart + 29_999L));
        int changed = 0;
        for (int step = 1; step <= 5; step++) {
            if (!first.equals(TotpGenerator.generateTotp(SEED, "123456", stepStart + step * 30_000L))) {
                changed++;
            }
        }
        // The test needs four changes out of five, not five, so one chance repeat of a six-digit
        // code does not fail it.
        assertTrue(changed >= 4);
    }

    @Test
    public void pinAndKeyEnterTheCode() {
        long time = 1_111_111_109_000L;
        String code = TotpGenerator.generateTotp(SEED, "123456", time);
        assertNotEquals(code, TotpGenerator.generateTotp(SEED, "654321", time));
        assertNotEquals(code, TotpGenerator.generateTotp("another seed value".getBytes(), "123456", time));
    }

    @Test
    public void missingInputGivesNull() {
        assertNull(TotpGenerator.generateTotp(SEED, null, 0L));
        assertNull(TotpGenerator.generateTotp(null, "123456", 0L));
    }
}
