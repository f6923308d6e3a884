/*
 * Drives the SDK's registration, authentication and transaction flows through its ready-made UI
 * helpers (AuthenticatorChooser, UserAccountChooser, TransactionDisplayer) under Robolectric,
 * playing the user on each screen they open. Each helper starts its screen for a result from the
 * host activity. The test builds that screen from the recorded intent, clicks a row or button, and
 * passes the finished screen's result back through the helper's processActivityResult, which
 * answers the SDK's callback. waitFor keeps the main looper turning while the SDK works. The last
 * test checks only the capture pager adapter, without the SDK.
 */
package com.qualevik.fido.client.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.qualevik.fido.client.sdk.core.Error;
import com.qualevik.fido.client.sdk.core.FidoSdkFactory;
import com.qualevik.fido.client.sdk.core.IChooseAccountCallback;
import com.qualevik.fido.client.sdk.core.IChooseAuthenticatorCallback;
import com.qualevik.fido.client.sdk.core.IDisplayTransactionCallback;
import com.qualevik.fido.client.sdk.core.IFidoSdk;
import com.qualevik.fido.client.sdk.core.IUafAuthenticationCallback;
import com.qualevik.fido.client.sdk.core.IUafInitialiseCallback;
import com.qualevik.fido.client.sdk.core.IUafRegistrationCallback;
import com.qualevik.fido.client.sdk.init.SdkTestAccess;
import com.qualevik.fido.client.sdk.model.AccountInfo;
import com.qualevik.fido.client.sdk.model.Authenticator;
import com.qualevik.fido.client.sdk.model.Transaction;
import com.qualevik.fido.testing.InMemoryAndroidKeyStore;
import com.qualevik.fidosdklib.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

/**
 * The SDK's own chooser and transaction screens, as an app hands them the SDK's callbacks:
 * registration and authentication with two authenticator sets and two accounts, a transaction
 * confirmed or refused, and the capture pager's page order. The SDK is started past the licence
 * (SdkTestAccess) and left uninitialised after each test, as SdkJobsTest expects it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ChooserScreensTest {
    /**
     * Shared by every registration and authentication request below.
     */
    static final String APP_ID = "https://127.0.0.1/facets";
    /**
     * Request code handed to every chooser and displayer; pick passes the recorded request's own
     * code back with the result.
     */
    static final int CHOOSE = 7;

    /**
     * Plain FragmentActivity the helpers start their screens from; its shadow records those starts
     * for pick to read.
     */
    Activity host;
    IFidoSdk sdk;

    @Before
    public void start() throws Exception {
        // The host is built first. reset then clears SDK state, including the shared secure
        // storage, left by another test. Only after that is the in-memory key store installed and
        // the SDK started, so this test's storage is built over this test's key store.
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SdkTestAccess.reset();
        InMemoryAndroidKeyStore.install();
        sdk = SdkTestAccess.startPastLicence(RuntimeEnvironment.application);
    }

    @After
    public void stop() {
        SdkTestAccess.reset();
    }

    /**
     * Polls done, turning the main looper and sleeping 50 ms between checks, for at most 200
     * rounds (about 10 s). It returns quietly on timeout, so each caller asserts the outcome
     * afterwards.
     */
    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    /** Plays the user on the screen that the chooser started: taps the given row. */
    private void pick(AbstractFidoSdkUI chooser, Class<? extends Activity> screen, int listId, int row) {
        // Takes the chooser's start from the host's queue of activities started for a result; it
        // must be the expected screen class.
        ShadowActivity.IntentForResult request = Shadows.shadowOf(host).getNextStartedActivityForResult();
        assertEquals(screen.getName(), request.intent.getComponent().getClassName());
        // Built from that same intent, so the screen receives exactly what the chooser sent.
        Activity shown = Robolectric.buildActivity(screen, request.intent).setup().get();
        ListView list = (ListView) shown.findViewById(listId);
        // The list is measured and laid out at 480x800 by hand; without a layout pass it has no
        // child views, and getChildAt(row) would give nothing to click.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // Clicking the row must finish the screen with a result. That result code and intent are
        // then fed to the chooser under the original request code, which is how the SDK's waiting
        // callback receives the choice.
        list.performItemClick(list.getChildAt(row), row, row);
        assertTrue(shown.isFinishing());
        ShadowActivity result = Shadows.shadowOf(shown);
        chooser.processActivityResult(request.requestCode, result.getResultCode(), result.getResultIntent());
    }

    /** The embedded authenticator that verifies no user (SILENT), so no capture screen is needed. */
    private String silentAaid() throws Exception {
        // Both conditions must hold, and the first matching authenticator wins.
        for (Authenticator a : sdk.discover().getAvailableAuthenticators()) {
            if (a.getUserVerification() == 0x200 && a.getTitle().endsWith("Silent")) {
                return a.getAaid();
            }
        }
        throw new AssertionError("no silent authenticator");
    }

    private String register(String user) throws Exception {
        final String silent = silentAaid();
        final AuthenticatorChooser chooser = new AuthenticatorChooser(host, CHOOSE);
        final String[] response = {null};
        final Error[] error = {null};
        // One-element holder for the sets the SDK offered; the callback fills it and the wait
        // below reads it.
        final Authenticator[][][] offered = {null};
        String other = null;
        // other ends up as the last discovered authenticator that is not the silent one. The
        // policy then lists two accepted sets: that one first and the silent one second.
        for (Authenticator a : sdk.discover().getAvailableAuthenticators()) {
            if (!a.getAaid().equals(silent)) {
                other = a.getAaid();
            }
        }
        // A one-request registration message; the user name is passed in, so each call registers a
        // different account under the same app id.
        sdk.register("[{\"header\":{\"upv\":{\"major\":1,\"minor\":0},\"op\":\"Reg\",\"appID\":\"" + APP_ID
                + "\",\"serverData\":\"sd\"},\"challenge\":\"Y2hhbGxlbmdlLXJlZy0xMjM0NTY3ODkwYWJjZGVm\",\"username\":\"" + user
                + "\",\"policy\":{\"accepted\":[[{\"aaid\":[\"" + other + "\"]}],[{\"aaid\":[\"" + silent + "\"]}]]}}]",
                new IUafRegistrationCallback() {
                    // The offered sets are recorded before being handed to the real chooser, which
                    // starts the chooser screen; the wait below watches for that recording.
                    public void chooseAuthenticator(Authenticator[][] sets, IChooseAuthenticatorCallback callback) {
                        offered[0] = sets;
                        chooser.chooseAuthenticator(sets, callback);
                    }
                    public void onPagedUIAuthenticatorsReady(PagedUIAuthenticators authenticators) { }
                    public void onUafRegistrationComplete(String uafResponse) { response[0] = uafResponse; }
                    public void onUafRegistrationFailed(Error e) { error[0] = e; }
                });
        waitFor(() -> offered[0] != null || error[0] != null);
        assertNotNull("no choice offered: " + error[0], offered[0]);
        // Both policy sets must come through as separate choices. Their order is not assumed: the
        // row to tap is 0 if the first set's first authenticator is the silent one, otherwise 1.
        assertEquals(2, offered[0].length);
        // the user picks the silent set
        pick(chooser, ChooseAuthenticatorActivity.class, R.id.list_view_authenticatorsets,
                offered[0][0][0].getAaid().equals(silent) ? 0 : 1);
        waitFor(() -> response[0] != null || error[0] != null);
        assertNotNull("register failed: " + error[0], response[0]);
        return response[0];
    }

    @Test
    public void registrationOffersBothAuthenticatorSetsAndAuthenticationLetsTheUserPickTheAccount() throws Exception {
        // Two registrations with the silent authenticator give two accounts for the same app id.
        // The single-set authentication below is expected to offer both as a choice.
        register("carol");
        register("dan");
        final UserAccountChooser chooser = new UserAccountChooser(host, CHOOSE);
        final AccountInfo[][] offered = {null};
        final String[] response = {null};
        final Error[] error = {null};
        sdk.authenticate("[{\"header\":{\"upv\":{\"major\":1,\"minor\":0},\"op\":\"Auth\",\"appID\":\"" + APP_ID
                + "\",\"serverData\":\"sd2\"},\"challenge\":\"Y2hhbGxlbmdlLWF1dGgtMTIzNDU2Nzg5MGFiY2RlZg\",\"policy\":{\"accepted\":[[{\"aaid\":[\""
                + silentAaid() + "\"]}]]}}]", new IUafAuthenticationCallback() {
                    // Only the account step goes through a real screen; the authenticator and
                    // transaction callbacks answer at once, with the first set and the transaction
                    // unchanged.
                    public void chooseAccount(AccountInfo[] accounts, IChooseAccountCallback callback) {
                        offered[0] = accounts;
                        chooser.chooseAccount(accounts, callback);
                    }
                    public void chooseAuthenticator(Authenticator[][] sets, IChooseAuthenticatorCallback callback) {
                        callback.onChooseAuthenticatorComplete(sets[0]);
                    }
                    public void onPagedUIAuthenticatorsReady(PagedUIAuthenticators authenticators) { }
                    public void displayTransaction(Transaction transaction, IDisplayTransactionCallback callback) {
                        callback.onDisplayTransactionComplete(transaction);
                    }
                    public void onUafAuthenticationComplete(String uafResponse) { response[0] = uafResponse; }
                    public void onUafAuthenticationFailed(Error e) { error[0] = e; }
                });
        waitFor(() -> offered[0] != null || error[0] != null);
        assertNotNull("no account choice: " + error[0], offered[0]);
        assertEquals(2, offered[0].length);
        // dan's row is found by name before it is tapped, since the order of the accounts is not
        // fixed.
        int dan = "dan".equals(offered[0][0].getUserName()) ? 0 : 1;
        pick(chooser, ChooseAccountActivity.class, R.id.list_view_user_accounts, dan);
        // The chooser keeps the user name of the picked account, readable after its screen has
        // returned.
        assertEquals("dan", chooser.getUserName());
        waitFor(() -> response[0] != null || error[0] != null);
        assertNotNull("authenticate failed: " + error[0], response[0]);
        assertTrue(response[0].contains("\"op\":\"Auth\"") && response[0].contains("assertions"));
    }

    @Test
    public void aTransactionIsShownForConfirmationAndARefusalGivesNone() throws Exception {
        Transaction transaction = new Transaction();
        transaction.contentType = "text/plain";
        // The content is the text base64url-encoded without padding; the screen is expected to
        // show it decoded.
        transaction.content = java.util.Base64.getUrlEncoder().withoutPadding().encodeToString("Pay 10.00 HKD to Carol".getBytes("UTF-8"));
        // Slot 0 belongs to the round that confirms and slot 1 to the round that refuses. answered
        // tells a null passed to the callback apart from no callback at all.
        final Transaction[] confirmed = {null, null};
        final boolean[] answered = {false, false};
        for (int i = 0; i < 2; i++) {
            final int n = i;
            // A new displayer each round, both with the same request code.
            TransactionDisplayer displayer = new TransactionDisplayer(host, CHOOSE);
            displayer.displayTransaction(transaction, new IDisplayTransactionCallback() {
                public void onDisplayTransactionComplete(Transaction t) { confirmed[n] = t; answered[n] = true; }
                public void onDisplayTransactionFailed(String message) { }
            });
            ShadowActivity.IntentForResult request = Shadows.shadowOf(host).getNextStartedActivityForResult();
            Activity shown = Robolectric.buildActivity(DisplayTransactionActivity.class, request.intent).setup().get();
            assertEquals("Pay 10.00 HKD to Carol", ((TextView) shown.findViewById(R.id.textView_transaction)).getText().toString());
            // Round 0 taps OK, round 1 taps Cancel.
            shown.findViewById(n == 0 ? R.id.transaction_ok : R.id.transaction_cancel).performClick();
            ShadowActivity result = Shadows.shadowOf(shown);
            displayer.processActivityResult(request.requestCode, result.getResultCode(), result.getResultIntent());
        }
        // A refusal still calls onDisplayTransactionComplete, only with null, rather than
        // onDisplayTransactionFailed, which is left empty here.
        assertTrue(answered[0] && answered[1]);
        assertEquals(transaction.content, confirmed[0].content);
        assertNull(confirmed[1]);
    }

    @Test
    public void movingAnAuthenticatorToAPageThatIsNotThereKeepsEveryPage() {
        // Three pages with aaids AAID#0 to AAID#2. Each overrides getFragment to return a
        // SpinnerFragment; the other constructor arguments are null.
        PagedUIAuthenticator[] pages = new PagedUIAuthenticator[3];
        for (int i = 0; i < 3; i++) {
            Authenticator metadata = new Authenticator();
            metadata.setAaid("AAID#" + i);
            pages[i] = new PagedUIAuthenticator(metadata, null, null, null, null) {
                public android.support.v4.app.Fragment getFragment() { return new SpinnerFragment(); }
            };
        }
        CaptureFragmentPagerAdapter adapter = new CaptureFragmentPagerAdapter(
                ((FragmentActivity) host).getSupportFragmentManager(), new PagedUIAuthenticators(pages, true));
        // Position 5 is past the last index, 2, so setPosition reports false and page 2 still
        // holds AAID#2.
        assertFalse(adapter.setPosition("AAID#2", 5));
        assertEquals("AAID#2", adapter.getAuthenticatorMetadata(2).getAaid());
    }
}
