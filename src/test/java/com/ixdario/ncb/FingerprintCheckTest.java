/*
 * Runs SoftTokenOperationUtils.checkPolicy on one caller twice, first with the fingerprint shadow
 * at its defaults and then with hardware detected and one enrolled finger. Each run is played
 * through NcbHelperActivity and must end cancelled with a different error code.
 */
package com.ixdario.ncb;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;

import com.ixdario.ncb.http.ErrorCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

/** The headless fingerprint check that SoftTokenOperationUtils.checkPolicy runs for a caller. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FingerprintCheckTest {

    /**
     * Pops the intent checkPolicy started for result, so each call answers its own request; a
     * missing Error in the result makes getCode fail the test.
     */
    private static int check(Activity caller) throws InterruptedException {
        SoftTokenOperationUtils.checkPolicy(caller, "app");
        Intent request = Shadows.shadowOf(caller).getNextStartedActivityForResult().intent;
        // Only create is run; the helper finishes from a background handler, so awaitFinish polls
        // isFinishing for up to ten seconds.
        NcbHelperActivity helper = Robolectric.buildActivity(NcbHelperActivity.class, request).create().get();
        HelperResults.awaitFinish(helper);
        assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(helper).getResultCode());
        return HelperResults.error(helper).getCode();
    }

    @Test
    public void withoutAnEnrolledFingerTheCheckAsksForOneAndWithOneItNeedsTheAuthenticatorType() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The fingerprint shadow starts with no enrolled finger.
        assertEquals(ErrorCode.NEED_ENROLL_FINGERPRINT.code, check(caller));

        FingerprintManager fingerprints = (FingerprintManager) caller.getSystemService(Context.FINGERPRINT_SERVICE);
        ShadowFingerprintManager sensor = Shadow.extract(fingerprints);
        // The caller's context returns the same manager whose shadow is changed here, so the
        // second check sees the hardware and one enrolled finger.
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        // checkPolicy hands on no authenticator type (its value is empty in the first commit)
        assertEquals(ErrorCode.PARAMETER_ERROR.code, check(caller));
    }
}
