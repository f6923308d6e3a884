/*
 * Runs the sample's registration through the auth app, with the SDK started past its licence and a
 * relying-party server that accepts exactly the AAIDs the SDK discovers on this host. run() builds
 * whichever screen an intent names, applies the auth-app theme and polls until the screen
 * finishes, so the test can read the result it set. The test checks three things: the refusal's
 * result code equals its Error's code, no FIO key is stored, and the sample's toast ends with the
 * error's message once the result is handed back.
 */
package com.telletro.boc.sample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.ixdario.uaf.offlineauth.PreferenceHelper;
import com.ncb.com.R;
import com.qualevik.fido.client.sdk.core.IFidoSdk;
import com.qualevik.fido.client.sdk.init.SdkTestAccess;
import com.qualevik.fido.testing.InMemoryAndroidKeyStore;
import com.telletro.boc.RpTestSupport;
import com.telletro.boc.authapp.model.Error;
import com.telletro.boc.authapp.ui.RegistrationActivity;
import com.telletro.rpserver.RelyingPartyServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The sample's jobs that need the SDK (started past its licence) and the relying-party stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SampleJobsTest {

    private RelyingPartyServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        InMemoryAndroidKeyStore.install();
        RpTestSupport.resetSdkManager(context);
        IFidoSdk sdk = SdkTestAccess.startPastLicence(context);
        // One AAID per discovered authenticator; startServer wraps each in its own list, so two
        // authenticators give the server two single-AAID policy entries.
        String[] aaids = new String[sdk.discover().getAvailableAuthenticators().length];
        for (int i = 0; i < aaids.length; i++) {
            aaids[i] = sdk.discover().getAvailableAuthenticators()[i].getAaid();
        }
        server = RpTestSupport.startServer(context, aaids);
        main = Robolectric.setupActivity(MainActivity.class);
    }

    @After
    public void tearDown() {
        server.stop();
        // Clears the SDK started for this test so the next setUp can start it again.
        SdkTestAccess.reset();
    }

    private Activity run(Intent intent) throws Exception {
        ActivityController<? extends Activity> c = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        c.get().setTheme(R.style.AuthAppTranslucent);
        final Activity a = c.setup().get();
        // Screens finish after asynchronous work; waitFor idles the main looper up to 200 times,
        // 50 ms apart (about 10 s), and returns whether or not the screen finished.
        RpTestSupport.waitFor(a::isFinishing);
        return a;
    }

    @Test
    public void registrationOnADeviceWithoutItsListedAuthenticatorsIsRefusedAndShown() throws Exception {
        ((EditText) main.findViewById(R.id.cinEditText)).setText("12345678");
        ((EditText) main.findViewById(R.id.channelEditText)).setText("MB");
        main.registration(null);
        // The launch may happen after registration(null) returns, so the test polls with peek,
        // which leaves the intent queued for getNextStartedActivity.
        RpTestSupport.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(RegistrationActivity.class.getName(), started.getComponent().getClassName());

        // The silent pass registers; the regular pass asks for the fingerprint authenticators that
        // the device list names, which this host lacks, so the SDK's refusal comes back.
        Activity reg = run(started);
        Intent result = shadowOf(reg).getResultIntent();
        // The first extra of the result is taken as the Error, so the result must hold the Error
        // as its only extra.
        Error error = (Error) result.getExtras().get(result.getExtras().keySet().iterator().next());
        // The refusal's result code is the error's own code, not RESULT_CANCELED.
        assertEquals(error.getCode(), shadowOf(reg).getResultCode());
        assertNull(PreferenceHelper.getFioKey());

        shadowOf(main).receiveResult(started, shadowOf(reg).getResultCode(), result);
        // Once the result is handed back to main, main shows a toast whose text ends with the
        // error's message.
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(error.getMessage()));
    }
}
