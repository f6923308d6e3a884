/*
 * Robolectric test of the soft-token registration record. It saves a record through the
 * SecureSpStore that Utils2.createListener returns, then checks
 * SoftTokenOperationUtils.isRegistered by registration id and the "PIN" value. Deregistration runs
 * through an NcbHelperActivity that is started for result, so finishHelper has to build that
 * activity from the captured intent and let it finish before the record is checked again.
 */
package com.brilalix.com.fragment.softtoken;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.ixdario.ncb.NcbHelperActivity;
import com.ixdario.ncb.SoftTokenOperationUtils;
import com.ixdario.ncb.storage.SecureSpStore;
import com.ixdario.ncb.storage.Utils2;
import com.qualevik.fido.testing.InMemoryAndroidKeyStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * The registration record that the right menu's soft-token check reads, and deregistration. The
 * record is stored as postRegistration stores it: postRegistration itself reads the server reply
 * under hidden field names, which the stand-in cannot give without decoding them.
 */
@RunWith(RobolectricTestRunner.class)
public class SoftTokenRecordTest {

    private static void finishHelper(Activity caller) throws InterruptedException {
        // Takes the intent the caller started for result and builds the helper activity from it,
        // which runs its work.
        Intent request = Shadows.shadowOf(caller).getNextStartedActivityForResult().intent;
        NcbHelperActivity helper = Robolectric.buildActivity(NcbHelperActivity.class, request).create().get();
        long end = System.currentTimeMillis() + 10_000;
        // Polls with real sleeps for up to ten seconds; a helper that never finishes falls through
        // to the result check below.
        while (!helper.isFinishing() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // Requires RESULT_OK, so a failed or unfinished deregistration stops the test here rather
        // than at the final isRegistered check.
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(helper).getResultCode());
    }

    @Test
    public void registeredSoftTokenIsSeenUntilDeregistered() throws Exception {
        // Installed before the secure store is first used, so its key store calls work under
        // Robolectric.
        InMemoryAndroidKeyStore.install();
        Activity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        assertFalse(SoftTokenOperationUtils.isRegistered("reg-1", "PIN", activity));
        ((SecureSpStore) Utils2.createListener()).saveRecords(activity, "alice", "reg-1",
                new String[] {"key-id-1"}, new String[] {"key-1"}, new String[] {"PIN"});
        assertTrue(SoftTokenOperationUtils.isRegistered("reg-1", "PIN", activity));
        // A different registration id is not matched by reg-1's record.
        assertFalse(SoftTokenOperationUtils.isRegistered("reg-2", "PIN", activity));

        SoftTokenOperationUtils.deregistration("reg-1", "PIN", activity);
        finishHelper(activity);
        // Checked only after the helper has finished with RESULT_OK.
        assertFalse(SoftTokenOperationUtils.isRegistered("reg-1", "PIN", activity));
    }
}
