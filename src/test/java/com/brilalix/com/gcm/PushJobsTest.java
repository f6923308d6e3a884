/*
 * Checks push messaging against a local BankServer. Refreshing the instance token starts
 * registration, which stores a token. Opening the right menu and changing its push switch must
 * send that token to the bank. A received message becomes a notification whose tap goes through
 * GcmMessageIntentService to HomeActivity. setUp resets the stored token and the static push flags
 * before each test, because they persist in the process. Every step that posts or runs background
 * work is followed by settle before its results are read.
 */
package com.brilalix.com.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.Switch;

import com.brilalix.com.HomeActivity;
import com.brilalix.com.R;
import com.brilalix.com.StartApp;
import com.brilalix.com.fragment.WebFragment;
import com.brilalix.com.gcm.fcm.MyFirebaseMessagingService;
import com.brilalix.com.manager.DataManager;
import com.brilalix.stubserver.BankServer;
import com.google.android.gms.iid.InstanceIDListenerService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;

/** Push: registering the device's token with the bank, and a message from arrival to its screen. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PushJobsTest {

    private BankServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        StartApp.deviceAsInstalled();
        // Cleared so the registration test shows the token was written during this run.
        DataManager.getInstance().setPushToken(null);
        // Both flags are static, so they are reset here to keep one test's setting from silencing
        // another's notification.
        GcmBroadcastReceiver.pushSuppressed = false;
        MyFirebaseMessagingService.broadcastEnabled = true;
        // Listens on the port in the prod_json_domain resource, so the app's requests reach this
        // server.
        server = new BankServer(Uri.parse(app.getString(R.string.prod_json_domain)).getPort()).start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Each pass advances the main looper by 100 ms of virtual time and sleeps 50 ms of real time
     * so background threads can progress. It stops once the given real time has passed, so
     * settle(1000) makes at most twenty passes.
     */
    private static void settle(long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(50)) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
    }

    /** A new instance token registers again; the right menu's push switch sends it to the bank. */
    @Test
    public void refreshedTokenIsRegisteredAndTheSwitchSendsItToTheBank() throws Exception {
        // Starting the listener with the instance-ID action must start RegistrationIntentService,
        // which is then read back as the next started service.
        Robolectric.buildService(MyInstanceIDListenerService.class).create().get()
                .onStartCommand(new Intent(InstanceIDListenerService.ACTION), 0, 1);
        Intent register = Shadows.shadowOf(app).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), register.getComponent().getClassName());
        // onHandleIntent is called directly, so registration finishes on this thread before the
        // token is read.
        Robolectric.buildIntentService(RegistrationIntentService.class, register).create().get().onHandleIntent(register);
        String token = DataManager.getInstance().getPushToken();
        // Any token holding a colon passes; a null token fails.
        assertTrue(String.valueOf(token), token != null && token.contains(":"));

        HomeActivity home = StartApp.startToHome(server);
        home.findViewById(R.id.right_menu_btn_layout).performClick();
        settle(1500);
        Switch push = (Switch) home.findViewById(R.id.push_notice);
        // opening the menu sends the switch's setting with the registered token; a change sends it again
        assertEquals(token, server.pushSettings.get("token"));
        // Flipping the current state guarantees a change whatever the switch started at.
        boolean wanted = !push.isChecked();
        push.setChecked(wanted);
        settle(1500);
        // The server keeps the last push setting sent: "1" for on and "0" for off, still with the
        // same token.
        assertEquals(wanted ? "1" : "0", server.pushSettings.get("push"));
        assertEquals(token, server.pushSettings.get("token"));
    }

    /** Delivers a message with the given data; returns the intent that tapping its notification starts. */
    private Intent deliverAndTap(String target) throws Exception {
        RemoteMessage.Builder message = new RemoteMessage.Builder("bank@gcm.googleapis.com");
        message.addData("id", "m-1");
        // Leaving the target out when it is null lets the same helper test the no-target path.
        if (target != null) {
            message.addData(PushMessageTarget.EXTRA_TARGET, target);
        }
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(message.build());
        settle(1000);
        // Exactly one notification must be posted, titled with the app name.
        List<Notification> shown = Shadows.shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals(app.getString(R.string.app_name), shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        // The content PendingIntent's saved intent is what a tap would send. It must target
        // GcmMessageIntentService, which is then started by hand with it.
        Intent tap = Shadows.shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(GcmMessageIntentService.class.getName(), tap.getComponent().getClassName());
        Robolectric.buildService(GcmMessageIntentService.class, tap).create().get().onStartCommand(tap, 0, 1);
        settle(1000);
        // The service must start HomeActivity, and that intent is returned so the caller can build
        // the activity from it.
        Intent toHome = Shadows.shadowOf(app).getNextStartedActivity();
        assertNotNull(toHome);
        assertEquals(HomeActivity.class.getName(), toHome.getComponent().getClassName());
        return toHome;
    }

    /** An incoming message shows a notification; its tap opens the home screen at the message's target. */
    @Test
    public void messageNotificationTapOpensItsTarget() throws Exception {
        // Brings the app to the home screen first, so the message arrives while it is running.
        StartApp.startToHome(server);
        Intent toHome = deliverAndTap("bank_m1_web");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, toHome).setup().get();
        settle(1500);
        assertTrue(String.valueOf(home.getCurrentFragment()), home.getCurrentFragment() instanceof WebFragment);
        // The target "bank_m1_web" must open a WebFragment loading /mbs/bank_m1 on the local
        // server.
        assertEquals("http://127.0.0.1:" + server.port() + "/mbs/bank_m1",
                Shadows.shadowOf(((WebFragment) home.getCurrentFragment()).webView).getLastLoadedUrl());
    }

    /** A message without a target opens the home screen at its home page. */
    @Test
    public void messageWithoutTargetOpensTheHomePage() throws Exception {
        Intent toHome = deliverAndTap(null);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, toHome).setup().get();
        settle(1000);
        // Without a target the home screen must stay open and must not show a WebFragment.
        assertFalse(String.valueOf(home.getCurrentFragment()), home.getCurrentFragment() instanceof WebFragment);
        assertFalse(home.isFinishing());
    }

    /** The message service started without a message type ignores the start instead of crashing. */
    @Test
    public void serviceStartWithoutTypeIsIgnored() {
        Intent start = new Intent(app, GcmMessageIntentService.class);
        // The intent names the service but carries no message type, and no activity may be
        // started.
        Robolectric.buildService(GcmMessageIntentService.class, start).create().get().onStartCommand(start, 0, 1);
        assertEquals(null, Shadows.shadowOf(app).getNextStartedActivity());
    }
}
