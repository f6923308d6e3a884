package com.brilalix.com;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.brilalix.stubserver.BankServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app: runs the stand-in bank server on the port of the app's own json host setting,
 * starts the manifest's LAUNCHER activity, waits for the start page, accepts its terms as a user
 * would, skips the tutorial, follows the app to the home screen, prints the texts of each screen
 * and writes target/screenshots/home.png (and start_page.png, left_menu.png, right_menu.png).
 * Run alone with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void startLauncherActivity() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        deviceAsInstalled();
        int port = Uri.parse(context.getString(R.string.prod_json_domain)).getPort();
        BankServer server = new BankServer(port).start();
        try {
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            assertNotNull("no LAUNCHER activity in the manifest", launch);
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
            Activity splash = Robolectric.buildActivity(cls, launch).setup().get();
            Intent next = toHome(splash, server, true);
            assertNotNull("the app did not go on to the home screen; requests: " + server.requests, next);
            Activity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
            settle(3000);
            show("home", home);
            if (Boolean.getBoolean("startapp.log")) {
                diagnose(home, server);
            }
            png(home, "home");
            // the left (bank) menu and the right (settings) menu, as a user opens them
            home.findViewById(R.id.left_menu_btn_layout).performClick();
            settle(1000);
            showFragment("left menu", home, R.id.menu_frame);
            png(home, "left_menu");
            home.onBackPressed();
            settle(1000);
            home.findViewById(R.id.right_menu_btn_layout).performClick();
            settle(1000);
            showFragment("right menu", home, R.id.menu_frame_two);
            png(home, "right_menu");
        } finally {
            server.stop();
        }
    }

    /**
     * Drives the splash screen as a user would: answers its permission questions, accepts the
     * start page's terms, skips the tutorial and waits until the app hands on to the home screen.
     * Returns the intent that starts the home screen (null when none came).
     */
    static Intent toHome(Activity splash, BankServer server, boolean print) throws InterruptedException {
        Button accept = (Button) waitFor(splash, R.id.button_confirm, 20000);
        if (print) {
            show("start page", splash);
            try {
                png(splash, "start_page");
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        }
        if (accept == null) {
            diagnose(splash, server);
            return null;
        }
        accept.setEnabled(true); // the page has loaded (a web view does not load under Robolectric)
        accept.performClick();
        settle(2000);
        if (print) {
            show("tutorial", splash);
        }
        View skip = splash.findViewById(R.id.fragment_tutorial_skiptutorial);
        if (skip != null) {
            skip.performClick();
        }
        long end = System.currentTimeMillis() + 30000;
        // the splash screen hands on to the home screen and closes
        while (!splash.isFinishing() && System.currentTimeMillis() < end) {
            settle(200);
            answerUser(splash);
        }
        Intent home = null;
        for (Intent started; (started = Shadows.shadowOf(splash).getNextStartedActivity()) != null; ) {
            if (started.getComponent() != null && HomeActivity.class.getName().equals(started.getComponent().getClassName())) {
                home = started;
            }
        }
        return home;
    }

    /** The home screen as the app reaches it from its splash screen, set up and settled; the test destroys it. */
    static org.robolectric.android.controller.ActivityController<HomeActivity> homeFromSplash(BankServer server)
            throws InterruptedException {
        org.robolectric.android.controller.ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class,
                toHome(Robolectric.buildActivity(SplashActivity.class).setup().get(), server, false)).setup();
        settle(2000);
        return home;
    }

    /** Starts the app from its splash screen as a new user would and returns the home screen. */
    public static HomeActivity startToHome(BankServer server) throws InterruptedException {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = toHome(splash, server, false);
        assertNotNull("the app did not reach the home screen; requests: " + server.requests, next);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        settle(2000);
        return home;
    }

    /**
     * A device as the app finds it on a new genuine install: its shared storage is mounted and
     * holds no files of the app yet (the file manager keeps its folders for the whole process,
     * so files that an earlier test downloaded are removed).
     */
    public static void deviceAsInstalled() {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        com.brilalix.com.manager.FileManager files = com.brilalix.com.manager.FileManager.getInstance(RuntimeEnvironment.getApplication());
        for (String dir : new String[] {files.getJsonDir(), files.getDbDir(), files.getImageDir()}) {
            File[] list = new File(dir).listFiles();
            for (int i = 0; list != null && i < list.length; i++) {
                list[i].delete();
            }
        }
    }

    /** Prints what the app did: requests, fragments, the log. */
    static void diagnose(Activity activity, BankServer server) {
        System.out.println("requests: " + server.requests);
        if (activity instanceof android.support.v4.app.FragmentActivity) {
            System.out.println("fragments: " + ((android.support.v4.app.FragmentActivity) activity).getSupportFragmentManager().getFragments());
        }
        for (org.robolectric.shadows.ShadowLog.LogItem item : org.robolectric.shadows.ShadowLog.getLogs()) {
            System.out.println("log " + item.tag + ": " + item.msg + (item.throwable == null ? "" : " " + item.throwable));
        }
    }

    /** Opens the left menu and taps this bank-menu entry (a group), as a user does. */
    static void tapMenuEntry(HomeActivity home, Object entry) throws InterruptedException {
        home.findViewById(R.id.left_menu_btn_layout).performClick();
        settle(300);
        android.widget.ExpandableListView list = (android.widget.ExpandableListView) home.menuFragment.getView().findViewById(R.id.bank_menu_list);
        android.widget.ExpandableListAdapter adapter = list.getExpandableListAdapter();
        int group = -1;
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            if (adapter.getGroup(i) == entry) group = i;
        }
        list.performItemClick(adapter.getGroupView(group, false, null, list),
                list.getFlatListPosition(android.widget.ExpandableListView.getPackedPositionForGroup(group)), adapter.getGroupId(group));
        settle(2500);
    }

    /** Runs the main looper and lets background tasks finish for the given time. */
    static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            ShadowLooper looper = Shadows.shadowOf(Looper.getMainLooper());
            looper.idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    private static final java.util.Set<Object> answered = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<Object, Boolean>());

    /**
     * Answers what the app asks of its user: a system dialog (the permission explanation) is read
     * and confirmed, and the system's permission prompt is allowed.
     */
    static void answerUser(Activity activity) {
        android.app.Dialog dialog = null;
        for (android.app.Dialog shown : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (!(shown instanceof android.app.ProgressDialog)) dialog = shown; // a progress dialog asks nothing
        }
        if (dialog instanceof android.app.AlertDialog && dialog.isShowing() && answered.add(dialog)) {
            android.app.AlertDialog alert = (android.app.AlertDialog) dialog;
            System.out.println("=== dialog ===");
            StringBuilder texts = new StringBuilder();
            dump(alert.getWindow().getDecorView(), texts);
            System.out.print(texts);
            alert.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        }
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = Shadows.shadowOf(activity).getLastRequestedPermission();
        if (request != null && answered.add(request)) {
            System.out.println("=== permission prompt: allow " + java.util.Arrays.toString(request.requestedPermissions) + " ===");
            Shadows.shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
            int[] results = new int[request.requestedPermissions.length];
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        }
    }

    static View waitFor(Activity activity, int id, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            settle(100);
            answerUser(activity);
            View v = activity.findViewById(id);
            View overlay = activity.findViewById(R.id.activity_splash_overlay_container);
            if (v != null && overlay != null && overlay.getVisibility() == View.VISIBLE) {
                return v;
            }
        }
        return null;
    }

    static void show(String title, Activity activity) {
        View root = activity.getWindow().getDecorView();
        StringBuilder screen = new StringBuilder();
        dump(root, screen);
        System.out.println("=== " + title + ": " + activity.getClass().getName() + " ===");
        System.out.print(screen);
    }

    /** Writes what the screen shows to target/screenshots/NAME.png. */
    static void png(Activity activity, String name) throws java.io.IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screenshots/" + name + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        System.out.println("screenshot: " + png.getAbsolutePath() + " (" + png.length() + " bytes)");
    }

    static void showFragment(String title, Activity activity, int containerId) {
        android.support.v4.app.Fragment f = ((android.support.v4.app.FragmentActivity) activity).getSupportFragmentManager().findFragmentById(containerId);
        System.out.println("=== " + title + ": " + (f == null ? "none" : f.getClass().getName()) + " ===");
        StringBuilder screen = new StringBuilder();
        if (f != null && f.getView() != null) {
            dump(f.getView(), screen);
        }
        System.out.print(screen);
    }

    private static void dump(View view, StringBuilder out) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
            out.append("  ").append(view.getClass().getSimpleName()).append(" #").append(id)
               .append(": ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) dump(group.getChildAt(i), out);
        }
    }
}
