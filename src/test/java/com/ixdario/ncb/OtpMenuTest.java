/*
 * Drives the OTP screen that preAuthentication opens and the transaction-data submit dialog.
 * transactionOtp takes OTPMenuActivity from the started intent, taps the OTP button, enters a
 * short passcode and then the full one, and returns the code of the Error the screen ends with.
 * The first test runs it with the device flags at their defaults and again after saving both flags
 * as false; the second submits preset transaction data through TxnSubmitDialog.
 */
package com.ixdario.ncb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ixdario.appsdk.FIDOReInfo;
import com.ixdario.appsdk.commlib.api.FidoStatus;
import com.ixdario.ncb.callback.ActionCallback;
import com.ixdario.ncb.dialog.TxnSubmitDialog;
import com.ixdario.ncb.http.ErrorCode;
import com.ixdario.ncb.storage.EncryptedPrefs;
import com.ixdario.ncb.storage.Utils2;
import com.ixdario.ncb.ui.OTPMenuActivity;
import com.qualevik.fido.testing.InMemoryAndroidKeyStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The pre-authentication OTP screen: the passcode confirms the offline OTP. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OtpMenuTest {

    /** Opens the screen as preAuthentication does, asks for a transaction OTP, enters the passcode. */
    private static int transactionOtp(Activity caller, String passcode) throws Exception {
        // Starts OTPMenuActivity for result from the caller; the screen is built from that intent.
        SoftTokenOperationUtils.preAuthentication("OTP", "alice", false, "", false, null, null, null, "PIN", "info", caller);
        Intent started = Shadows.shadowOf(caller).getNextStartedActivityForResult().intent;
        OTPMenuActivity menu = Robolectric.buildActivity(OTPMenuActivity.class, started).setup().get();
        // The screen takes its user id from the intent.
        assertEquals("alice", menu.userId);
        ((Button) ((LinearLayout) menu.statusView.getParent()).getChildAt(1)).performClick();
        assertTrue(menu.passcodeDialog.isShowing() && menu.inProgress);

        // Four digits are not enough: the dialog stays open and shows the not-finished hint.
        menu.passcodeDialog.passcodeInput.hiddenEditText.setText(passcode.substring(0, 4));
        menu.passcodeDialog.confirmButton.performClick();
        assertEquals(menu.getString(R.string.auth_passcode_not_finish), menu.passcodeDialog.errorHint.getText().toString());

        menu.passcodeDialog.passcodeInput.hiddenEditText.setText(passcode);
        menu.passcodeDialog.confirmButton.performClick();
        // Waits up to 200 rounds of 50 ms, about ten seconds, idling the main looper each time so
        // the result work posted there runs.
        for (int i = 0; i < 200 && !menu.isFinishing(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // Both cases end cancelled with an Error in the result.
        assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(menu).getResultCode());
        return HelperResults.error(menu).getCode();
    }

    @Test
    public void otpIsRefusedOnAnUnregisteredDeviceAndAfterRegistrationGoesToTheFidoEngine() throws Exception {
        // The in-memory keystore is installed before any screen runs, so any key use reaches it.
        InMemoryAndroidKeyStore.install();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Nothing registered: the device flags stand at their defaults, so the OTP is refused.
        assertEquals(ErrorCode.DEVICE_LIMIT.code, transactionOtp(caller, "123456"));

        // The flags as postRegistration leaves them: the passcode now reaches the local FIDO
        // authentication, whose request carries no UAF message: the engine refuses it
        // (offline authentication is not in the tree).
        ((EncryptedPrefs) Utils2.createAgent()).saveFlag(caller, false);
        ((EncryptedPrefs) Utils2.createAgent()).saveFlagSwapped(caller, false);
        // The expected code is derived through fromFidoInfo from an INVALID_PARAM status rather
        // than written out.
        FIDOReInfo refused = new FIDOReInfo();
        refused.status = FidoStatus.INVALID_PARAM;
        assertEquals(ErrorCode.fromFidoInfo(refused).code, transactionOtp(caller, "123456"));
    }

    @Test
    public void presetTransactionDataCanBeSubmitted() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        final String[] submitted = new String[1];
        // The dialog is given the preset data 12345678, and the callback records the data it is
        // handed.
        TxnSubmitDialog dialog = new TxnSubmitDialog(caller, false, "12345678", false, null, new ActionCallback() {
            public void onResult(String response, String data) { submitted[0] = data; }
            public void onComplete() { }
        });
        dialog.show();
        // With preset data the input field is disabled while the passcode button stays enabled.
        assertTrue(!dialog.txnInput.isEnabled() && dialog.findViewById(R.id.passcodeBtn).isEnabled());
        // Tapping the fingerprint button submits the preset data unchanged to onResult.
        dialog.findViewById(R.id.fingerprintBtn).performClick();
        assertEquals("12345678", submitted[0]);
    }
}
