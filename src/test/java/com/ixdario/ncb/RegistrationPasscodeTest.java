/*
 * Drives RegPasscodeDialog's passcode rules and the single-answer rule for its caller, plus the
 * start of a registration from SoftTokenOperationUtils. enter types both fields and taps confirm,
 * and Recorder counts every answer. A short or mismatched passcode must be caught in the dialog; a
 * matching one closes it and sends the request on, ending in an error. A cancel tapped after that
 * must leave the caller with one answer, and a registration request without its fields must end
 * RegActivity with DATA_INVALID.
 */
package com.ixdario.ncb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ixdario.ncb.beans.FidoResponseWrapper;
import com.ixdario.ncb.callback.FidoCallback;
import com.ixdario.ncb.dialog.RegPasscodeDialog;
import com.ixdario.ncb.http.ErrorCode;
import com.ixdario.ncb.ui.RegActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** Registration with a passcode: entered twice, alike, six digits; then the FIDO registration. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RegistrationPasscodeTest {

    /**
     * answers counts responses and errors together, so a second answer of any kind shows up.
     */
    static class Recorder implements FidoCallback {
        FidoResponseWrapper response;
        ErrorCode error;
        int answers;
        public void onResponse(FidoResponseWrapper r) { response = r; answers++; }
        public void onError(ErrorCode e) { error = e; answers++; }
        public void onFailure(String message) { }
    }

    /**
     * Sets both fields before confirming; the dialog checks the pair together.
     */
    private static void enter(RegPasscodeDialog dialog, String first, String second) {
        dialog.firstInput.hiddenEditText.setText(first);
        dialog.confirmInput.hiddenEditText.setText(second);
        dialog.findViewById(R.id.confirmBtn).performClick();
    }

    @Test
    public void passcodeMustBeSixDigitsEnteredTwiceAlikeBeforeItIsRegistered() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Recorder recorder = new Recorder();
        String request = "[{\"header\":{\"upv\":{\"major\":1,\"minor\":0},\"op\":\"Reg\",\"appID\":\"https://127.0.0.1/facets\"},"
                + "\"challenge\":\"Y2hhbGxlbmdl\",\"username\":\"alice\"}]";
        // Arguments are the user, the UAF request, a challenge, an info URL and the callback.
        RegPasscodeDialog dialog = new RegPasscodeDialog(activity, "alice", request, "challenge", "http://127.0.0.1/info", recorder);
        dialog.show();

        // Five digits fail first, even though the second field holds six.
        enter(dialog, "12345", "123456");
        assertEquals(View.VISIBLE, dialog.errorView.getVisibility());
        assertEquals(activity.getString(R.string.passcode_not_finish), dialog.errorView.getText().toString());

        // Two six-digit passcodes that differ clear both fields and report nothing, and the dialog
        // is not cancelled.
        enter(dialog, "123456", "654321");
        assertEquals(activity.getString(R.string.passcode_different), dialog.errorView.getText().toString());
        assertEquals("", dialog.firstInput.getPasswordText());
        assertEquals("", dialog.confirmInput.getPasswordText());
        assertTrue(!dialog.cancelled && recorder.error == null && recorder.response == null);

        // Alike: the registration request goes to the FIDO engine. The engine finds the device's
        // UAF client through metadata that the stand-ins cannot give (its format is hidden), so
        // it reports its error; the dialog takes no second confirmation.
        enter(dialog, "123456", "123456");
        // cancelled is already set right after confirm, before the engine has answered.
        assertTrue(dialog.cancelled);
        // Waits up to about ten seconds for the first answer, idling the main looper each round.
        for (int i = 0; i < 200 && recorder.error == null && recorder.response == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertNull(recorder.response);
        assertNotNull(recorder.error);
    }

    @Test
    public void cancelWhileThePasscodeIsBeingRegisteredGivesTheCallerOneAnswer() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Recorder recorder = new Recorder();
        RegPasscodeDialog dialog = new RegPasscodeDialog(activity, "alice", "[]", "challenge", "http://127.0.0.1/info", recorder);
        dialog.show();
        enter(dialog, "123456", "123456");
        // Cancel is tapped after the matching passcodes have been sent on.
        dialog.findViewById(R.id.cancelBtn).performClick();
        // Keeps waiting while the only error is CANCEL_ACTION_ERROR, so a later answer from the
        // engine has up to ten seconds to arrive and be counted.
        for (int i = 0; i < 200 && (recorder.error == null || recorder.error == ErrorCode.CANCEL_ACTION_ERROR); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // Exactly one answer reached the callback despite both the cancel and the registration.
        assertEquals(1, recorder.answers);
    }

    @Test
    public void registrationFromTheBankAppEndsWithDataInvalidWithoutTheRequestsFields() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The server's request travels as the last argument; RegActivity reads its fields under
        // hidden names, so a request without them ends with DATA_INVALID.
        SoftTokenOperationUtils.registration("alice", "bundle", "move", "flag", "abc", "{}", caller);
        Intent started = Shadows.shadowOf(caller).getNextStartedActivityForResult().intent;
        // registration starts RegActivity for result from the caller.
        assertEquals(RegActivity.class.getName(), started.getComponent().getClassName());
        // Only create is run; the activity must already be finishing with its Error set when
        // create returns.
        RegActivity reg = Robolectric.buildActivity(RegActivity.class, started).create().get();
        assertTrue(reg.isFinishing());
        assertEquals(ErrorCode.DATA_INVALID.code, HelperResults.error(reg).getCode());
    }
}
