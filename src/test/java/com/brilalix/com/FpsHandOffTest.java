package com.brilalix.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Button;

import com.brilalix.com.fragment.WebFragment;
import com.brilalix.com.util.AppConstants;
import com.brilalix.stubserver.BankServer;
import com.brilalix.stubserver.FpsHandlers;

import java.security.Permission;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * FPS hand-off: another app calls ReceiveFPSActivity with its request; the app starts, sends the
 * request through FpsHttpClient to the stand-in FPS host (HTTPS, whose CA the device trusts), opens
 * the FPS page and, when the user leaves, returns the result to the caller.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FpsHandOffTest {

    private BankServer server;
    private FpsHandlers.FpsServer fps;
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        StartApp.deviceAsInstalled();
        AppConstants.enabled = false;
        // the device trusts the stand-in FPS host's CA as a system CA
        System.setProperty("javax.net.ssl.trustStore", FpsHandlers.caStore().toString());
        System.setProperty("javax.net.ssl.trustStorePassword", FpsHandlers.PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        server = new BankServer(Uri.parse(context.getString(R.string.prod_json_domain)).getPort()).start();
        fps = new FpsHandlers.FpsServer().start();
    }

    @After
    public void tearDown() {
        server.stop();
        fps.stop();
        System.clearProperty("javax.net.ssl.trustStore");
        System.clearProperty("javax.net.ssl.trustStorePassword");
        System.clearProperty("javax.net.ssl.trustStoreType");
    }

    @Test
    public void anotherAppsRequestIsSentOpensTheFpsPageAndItsResultGoesBack() throws Exception {
        Intent call = new Intent(context, ReceiveFPSActivity.class)
                .putExtra(FpsRequestHandler.requestKey(), fps.requestUrl("Stand-in%20Shop", "12.50"));
        ActivityController<ReceiveFPSActivity> receive = Robolectric.buildActivity(ReceiveFPSActivity.class, call).setup();
        ShadowActivity.IntentForResult toSplash = Shadows.shadowOf(receive.get()).getNextStartedActivityForResult();
        assertEquals(SplashActivity.class.getName(), toSplash.intent.getComponent().getClassName());

        // the app starts: terms accepted, tutorial skipped, then the request goes to the home screen
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, toSplash.intent).setup();
        Button accept = (Button) StartApp.waitFor(splash.get(), R.id.button_confirm, 20000);
        assertNotNull(accept);
        accept.setEnabled(true);
        accept.performClick();
        Intent toHome = null;
        for (int i = 0; i < 100 && toHome == null; i++) {
            StartApp.settle(200);
            StartApp.answerUser(splash.get());
            if (splash.get().findViewById(R.id.fragment_tutorial_skiptutorial) != null) {
                splash.get().findViewById(R.id.fragment_tutorial_skiptutorial).performClick();
            }
            Intent next = Shadows.shadowOf(splash.get()).getNextStartedActivity();
            if (next != null && next.getComponent() != null && HomeActivity.class.getName().equals(next.getComponent().getClassName())) {
                toHome = next;
            }
        }
        assertNotNull("requests: " + server.requests, toHome);

        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, toHome).setup();
        // the FPS call runs on a network thread and then loads the page on the main thread
        for (int i = 0; i < 100 && !(home.get().getCurrentFragment() instanceof WebFragment
                && Shadows.shadowOf(((WebFragment) home.get().getCurrentFragment()).webView).getLastLoadedUrl() != null); i++) {
            StartApp.settle(200);
        }
        assertEquals("/fps/request?payee=Stand-in%20Shop&amount=12.50", fps.requests.get(0));
        // the FPS page gets the checked host's certificate names
        String page = Shadows.shadowOf(((WebFragment) home.get().getCurrentFragment()).webView).getLastLoadedUrl();
        assertTrue(page, page.startsWith("http://127.0.0.1:" + server.port() + "/fps/"));
        assertTrue(page, Uri.decode(page).contains("CN=Stand-in FPS CA"));

        // the user leaves the home screen: the splash screen below returns the result
        home.get().finish();
        home.pause().stop();
        splash.pause().resume();
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(splash.get()).getResultCode());
        assertTrue(splash.get().isFinishing());

        // ReceiveFPSActivity hands it to the caller and ends the process (System.exit is trapped)
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        boolean exited = false;
        try {
            Shadows.shadowOf(receive.get()).receiveResult(toSplash.intent, Activity.RESULT_OK, null);
        } catch (RuntimeException e) {
            for (Throwable t = e; t != null; t = t.getCause()) {
                exited |= t instanceof SecurityException && "exit 0".equals(t.getMessage());
            }
        } finally {
            System.setSecurityManager(before);
        }
        assertTrue(exited);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(receive.get()).getResultCode());
        assertTrue(receive.get().isFinishing());
    }

    /** An FPS call without its extra starts nothing: the activity stays on its own layout. */
    @Test
    public void aCallWithoutItsExtraStartsNothing() {
        Intent call = new Intent(context, ReceiveFPSActivity.class).putExtra("payee", "Stand-in Shop");
        ReceiveFPSActivity receive = Robolectric.buildActivity(ReceiveFPSActivity.class, call).setup().get();
        assertNull(Shadows.shadowOf(receive).getNextStartedActivity());
        assertFalse(receive.isFinishing());
        assertEquals(999, ((BocApplication) receive.getApplication()).defaultTimeout);
    }
}
