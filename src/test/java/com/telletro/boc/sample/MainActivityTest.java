/*
 * Tests the sample's start screen: opening settings, ignoring a cancelled result and refusing
 * deregistration, plus one auth-app screen built on its own. setUp clears the SDK manager and the
 * SDK's test state left by earlier tests. It then gives the installed package a signing
 * certificate, because the screen derives its facet ID from the signer, and creates MainActivity.
 * next() removes and returns the intent that main last started, so each test sees only the
 * launches it caused.
 */
package com.telletro.boc.sample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.Signature;

import com.ixdario.uaf.offlineauth.FioUafHelper;
import com.ixdario.uaf.offlineauth.PreferenceHelper;
import com.ncb.com.R;
import com.qualevik.fido.testing.InMemoryAndroidKeyStore;
import com.telletro.boc.authapp.model.Error;
import com.telletro.boc.authapp.ui.CheckPolicyActivity;
import com.telletro.boc.authapp.ui.GetFioKeyActivity;
import com.telletro.boc.RpTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

/** The soft-token sample's start screen and the jobs it hands to the auth app. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity main;

    @Before
    public void setUp() {
        // Earlier tests in the same sandbox may have left the SDK manager or the SDK started.
        RpTestSupport.resetSdkManager(RuntimeEnvironment.getApplication());
        // Clears the SDK's own started state as well as the manager's, so no SDK from an earlier
        // test is running when MainActivity is created.
        com.qualevik.fido.client.sdk.init.SdkTestAccess.reset();
        // Robolectric installs the app unsigned; the facet ID shown on the screen is made from the signer.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
                .signatures = new Signature[] {new Signature(java.util.Base64.getDecoder().decode(
                        "MIIBgTCCASegAwIBAgIUF0KELgwes1vAsAppPC5mXpB7N4cwCgYIKoZIzj0EAwIwFjEUMBIGA1UEAwwLdGVzdC1zaWduZXIwHhcNMjYxMjE1MDI1ODQ3WhcNMzYxMjEyMDI1ODQ3WjAWMRQwEgYDVQQDDAt0ZXN0LXNpZ25lcjBZMBMGByqGSM49AgEGCCqGSM49AwEHA0IABF042KldOckbeT/Ey+CTvar2VzH0m70QHQBoA6VgTba6ZZNtYSi0q7XxBN4NkmiiMtd1ilBqylSLa7c2upEAWTyjUzBRMB0GA1UdDgQWBBTShB0HkF1sKmu6hjTBZvzHj3JTKjAfBgNVHSMEGDAWgBTShB0HkF1sKmu6hjTBZvzHj3JTKjAPBgNVHRMBAf8EBTADAQH/MAoGCCqGSM49BAMCA0gAMEUCIQDyeXD0y/2nvd+W2tfM4IVxut5yGsaTEbgn0RsIWUSSDQIgMvMV3DW7AcgirM3Xny02Z6pe8uuq8VXVlsUV33td7zQ="))};
        // Created only after the signature is set, since the facet ID is computed from the signer
        // while the screen starts.
        main = Robolectric.setupActivity(MainActivity.class);
    }

    /** The auth-app screens are AppCompat; the theme that the manifest gives them. */
    private static Activity authScreen(Class<? extends Activity> type) {
        org.robolectric.android.controller.ActivityController<? extends Activity> c = Robolectric.buildActivity(type);
        // The theme must be applied to the unstarted activity before setup() runs onCreate; an
        // AppCompat screen without an AppCompat theme throws while it inflates.
        c.get().setTheme(R.style.AuthAppTranslucent);
        return c.setup().get();
    }

    private Intent next() {
        // getNextStartedActivity removes the intent it returns, so a second call gives the
        // following launch or null.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void settingsItemOpensThePreferenceScreen() {
        main.settingClick(new RoboMenuItem(R.id.setting_item));
        assertEquals(PrefActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void getFioKeyWithoutARegistrationIsRefused() {
        // With no FIO key stored, the screen finishes during setup and sets
        // USER_NOT_YET_REGISTER's code as its result code.
        PreferenceHelper.setFioKey(null);
        Activity none = authScreen(GetFioKeyActivity.class);
        assertEquals(Error.USER_NOT_YET_REGISTER.getCode(), shadowOf(none).getResultCode());
    }
    @Test
    public void backingOutOfAStartedScreenLeavesTheSampleRunning() {
        int toasts = ShadowToast.shownToastCount();
        // A cancelled result for request code 1002 with no data must neither finish the sample nor
        // add a toast; the toast count is compared with its value beforehand.
        main.onActivityResult(1002, Activity.RESULT_CANCELED, null);
        assertFalse(main.isFinishing());
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void deregisterWaitsForTheLicensedSdk() {
        // With no licensed SDK started, deregistration starts no screen and only shows a toast.
        main.deregistration(null);
        assertNull(next());
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }
}
