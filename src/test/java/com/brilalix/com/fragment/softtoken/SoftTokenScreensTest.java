/*
 * Robolectric tests for the soft-token screens and the fingerprint screen. Most tests host a
 * single fragment in a bare FragmentActivity through show. One test starts the full app against a
 * BankServer to check the right menu. show commits with commitNow and then idles the paused main
 * looper, so the view exists and any posted work has run before a test reads it. The checks cover
 * visibility, texts, the activity's result code and extras, and RecyclerView rows after a manual
 * measure and layout.
 */
package com.brilalix.com.fragment.softtoken;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilalix.com.HomeActivity;
import com.brilalix.com.R;
import com.brilalix.com.StartApp;
import com.brilalix.com.fragment.fingerprint.FingerprintAuthFragment;
import com.brilalix.stubserver.BankServer;
import com.telletro.boc.authapp.model.Error;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * The bank app's soft-token screens. Nothing in the app's code opens them but the right menu's
 * soft-token entry, whose menu key is a hidden string: the stand-in server cannot serve it, so the
 * screens are hosted here the way a menu entry would show them.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SoftTokenScreensTest {

    private static <T extends Fragment> T show(FragmentActivity host, T fragment) {
        // commitNow adds the fragment synchronously; the idle that follows runs work posted to the
        // main looper, which the paused mode would otherwise hold back.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    private static FragmentActivity host() {
        // setup() takes the activity through create, start and resume, so fragments can be added
        // to it at once.
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void rightMenuHidesTheSoftTokenSectionWhenTheServerMenuHasNoSoftTokenEntry() throws Exception {
        StartApp.deviceAsInstalled();
        // The server listens on the port taken from the app's prod_json_domain string, so the
        // app's requests reach it.
        BankServer server = new BankServer(Uri.parse(RuntimeEnvironment.getApplication()
                .getString(R.string.prod_json_domain)).getPort()).start();
        try {
            HomeActivity home = StartApp.startToHome(server);
            home.findViewById(R.id.right_menu_btn_layout).performClick();
            // Idling after the tap lets the menu finish opening before the section is looked up.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            View section = home.findViewById(R.id.softtoken_content);
            assertNotNull(section);
            // The section is present in the layout but GONE, because the server's menu has no
            // soft-token entry.
            assertEquals(View.GONE, section.getVisibility());
        } finally {
            // Stopped in finally so the server shuts down even when an assertion fails.
            server.stop();
        }
    }

    @Test
    public void enableSoftTokenPastTheLicenceEndsAtNoStoredServerResponse() {
        FragmentActivity activity = host();
        EnableSoftTokenFragment enable = new EnableSoftTokenFragment();
        enable.setArguments(new Bundle());
        show(activity, enable);
        // without a licence the SDK refuses to initialise (SdkJobsTest); past that check as an
        // initialised SDK would report (test-only call). The stored server response that the
        // registration needs is a hidden string, so the flow ends at "not registered" (901).
        enable.onUafInitialiseComplete();
        // The confirm tap sets the activity result to 901 but does not finish the activity.
        activity.findViewById(R.id.confirm_reg_btn).performClick();
        ShadowActivity shadow = Shadows.shadowOf(activity);
        assertEquals(901, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        // Takes the first key of the result extras, so this assumes the Error is the only extra.
        Error error = (Error) result.getSerializableExtra(result.getExtras().keySet().iterator().next());
        assertEquals(901, error.getCode());
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void preAuthorisationSettingsListTheConfirmCodeAndLoginSecurityRows() {
        FragmentActivity activity = host();
        show(activity, new PreAuthFragment());
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_pre_auth_setting_cv);
        // A RecyclerView creates no child views until it is measured and laid out; this exact 480
        // by 800 pass binds the rows so getChildAt can reach them.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertEquals(2, list.getAdapter().getItemCount());
        // The child count matches the item count because 800 is tall enough to fit both rows.
        assertEquals(2, list.getChildCount());
        // Identifies each icon by the drawable resource it was created from: row 0 is the confirm
        // code and row 1 is login security.
        assertEquals(R.drawable.ic_tran_confirm_code, Shadows.shadowOf(((ImageView) list.getChildAt(0)
                .findViewById(R.id.setting_image)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_login_security, Shadows.shadowOf(((ImageView) list.getChildAt(1)
                .findViewById(R.id.setting_image)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void fingerprintScreenShowsNoPendingThenThePendingTransactionsMessage() {
        FragmentActivity activity = host();
        FingerprintAuthFragment screen = show(activity, FingerprintAuthFragment.newInstance());
        TextView message = (TextView) activity.findViewById(R.id.tv_fingerprint_auth_message);
        // Before any call, the message is already visible and shows the no-pending text.
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals(activity.getString(R.string.label_no_pending_fingerprint_transactions), message.getText().toString());
        // showMessage replaces the visible text and also stores the id in pendingId, which the
        // last assertion reads.
        screen.showMessage(R.string.str_ncb_reg_fingerprint_hint);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals(activity.getString(R.string.str_ncb_reg_fingerprint_hint), message.getText().toString());
        assertEquals(R.string.str_ncb_reg_fingerprint_hint, screen.pendingId);
    }
}
