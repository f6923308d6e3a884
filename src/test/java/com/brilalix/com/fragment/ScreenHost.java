package com.brilalix.com.fragment;

import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.brilalix.com.AppConfig;
import com.brilalix.com.HomeActivity;
import com.brilalix.com.R;
import com.brilalix.com.StartApp;
import com.brilalix.com.data.MenuData;
import com.brilalix.com.manager.DataManager;
import com.brilalix.com.manager.FileManager;
import com.brilalix.stubserver.BankServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Test host of the branch, market information, travel, routine information, tax loan and savings
 * plan screens: the stand-in server, the app started from its splash screen as a new user starts
 * it, and the screens opened as the app opens them (a menu entry, or pushed onto the content frame).
 */
public class ScreenHost {

    public BankServer server;
    public HomeActivity home;

    public static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    public ScreenHost start() throws Exception {
        StartApp.deviceAsInstalled();
        server = new BankServer(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.prod_json_domain)).getPort()).start();
        home = StartApp.startToHome(server);
        return this;
    }

    public void stop() {
        if (server != null) server.stop();
    }

    /** The menu entry whose screen has this layout (the app's own key to layout map). */
    public static MenuData menuFor(int layout) {
        for (Map.Entry<String, Integer> e : AppConfig.fragmentLayouts.entrySet()) {
            if (e.getValue() == layout) {
                MenuData menu = new MenuData();
                menu.setId(e.getKey());
                menu.setPath(e.getKey());
                menu.setTitle("Screen");
                menu.setEnabled(true);
                return menu;
            }
        }
        throw new AssertionError("no menu entry for layout " + layout);
    }

    /** Opens the screen of the menu entry with this layout, as a tap on the entry does. */
    public Fragment open(int layout, String... docs) throws Exception {
        server.contentFiles.expect(docs);
        home.openContent(menuFor(layout), 0);
        settle(2500);
        return home.getCurrentFragment();
    }

    /** Pushes a screen onto the content frame, as the screens open their sub-pages. */
    public <T extends Fragment> T show(T f, String... docs) throws Exception {
        server.contentFiles.expect(docs);
        home.getSupportFragmentManager().beginTransaction().add(R.id.content_frame, f).addToBackStack(null).commitAllowingStateLoss();
        settle(2500);
        return f;
    }

    /** The screen on top of the content frame. */
    public Fragment top() {
        Fragment last = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f != null && f.isAdded() && !f.isHidden() && f.getId() == R.id.content_frame) last = f;
        }
        return last;
    }

    /**
     * A screen that only reads a content file which the start downloads: while a first copy of the
     * screen is built, the names it reads are taken from the app as it runs (as a server sees them);
     * the server then serves the doc under those names, they are downloaded again as the start
     * downloads them, and a second copy of the screen is shown.
     */
    public <T extends Fragment> T showReading(java.util.function.Supplier<T> screen, String doc) throws Exception {
        final Set<String> keys = new LinkedHashSet<String>();
        Field instance = FileManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        Object real = FileManager.getInstance(home);
        instance.set(null, new FileManager() {
            @Override
            public File getJsonFile(String fileName) {
                keys.add(fileName);
                return super.getJsonFile(fileName);
            }
        });
        T first = screen.get();
        try {
            home.getSupportFragmentManager().beginTransaction().add(R.id.content_frame, first).commitNowAllowingStateLoss();
        } finally {
            instance.set(null, real);
        }
        settle(500); // what the first copy posts runs while it is shown
        home.getSupportFragmentManager().beginTransaction().remove(first).commitNowAllowingStateLoss();
        for (String key : keys) {
            server.contentFiles.serve(key, doc);
            DataManager.download(key, null, true);
        }
        settle(1500);
        return show(screen.get());
    }
}
