package com.brilalix.com.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.brilalix.com.data.MenuData;

import java.util.HashSet;
import java.util.Set;

/**
 * The "new" marks of menu entries: an entry id listed as new shows the mark until the user has
 * seen the entry.
 */
public class NewIconManager {

    public enum FlashType {
        MENU_ICON, MENU_ITEM
    }

    static final String PREFS = "new_icons";
    static final String NEW_IDS = "newIds";
    static final String SHOWN_IDS = "shownIds";
    static final String TAG_NEW_ICON = "newIcon";

    private static NewIconManager instance;
    private static Context context;
    private static boolean menuIconReady;

    public static synchronized NewIconManager getInstance() {
        if (instance == null) {
            instance = new NewIconManager();
        }
        return instance;
    }

    public static SharedPreferences getPreferences(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static Set<String> set(String key) {
        if (context == null) {
            return new HashSet<String>();
        }
        return new HashSet<String>(getPreferences(context).getStringSet(key, new HashSet<String>()));
    }

    /** Lists the ids of the new entries. */
    public static void setNewIds(Context ctx, Set<String> ids) {
        getPreferences(ctx).edit().putStringSet(NEW_IDS, new HashSet<String>(ids)).commit();
    }

    /** Whether the entry is new and not seen yet; markShown records it as seen. */
    public static boolean isNewId(String id, boolean markShown) {
        boolean isNew = id != null && set(NEW_IDS).contains(id) && !set(SHOWN_IDS).contains(id);
        if (isNew && markShown) {
            markMenuShown(id);
        }
        return isNew;
    }

    public static void markMenuShown(String id) {
        if (context == null || id == null) {
            return;
        }
        Set<String> shown = set(SHOWN_IDS);
        shown.add(id);
        getPreferences(context).edit().putStringSet(SHOWN_IDS, shown).commit();
    }

    /** Whether any new entry is still unseen. */
    public static boolean isIconsReady() {
        Set<String> unseen = set(NEW_IDS);
        unseen.removeAll(set(SHOWN_IDS));
        return !unseen.isEmpty();
    }

    public static boolean isMenuIconReady() {
        return menuIconReady;
    }

    public static void setMenuIconReady(boolean ready) {
        menuIconReady = ready;
    }

    /** The new mark inside a row view, or null. */
    public static View findNewIconView(View row) {
        return row == null ? null : row.findViewWithTag(TAG_NEW_ICON);
    }

    /** Shows or hides the mark of a menu row. */
    public void showMenuNewIcon(MenuData data, View row, ImageView icon) {
        if (icon == null) {
            return;
        }
        icon.setTag(TAG_NEW_ICON);
        icon.setVisibility(data != null && isNewId(data.getId(), false) ? View.VISIBLE : View.GONE);
    }

    /** Records the entry as seen and hides its mark. */
    public void clearNewIcon(View row, String id, boolean flash) {
        markMenuShown(id);
        View icon = findNewIconView(row);
        if (icon != null) {
            icon.clearAnimation();
            icon.setVisibility(View.GONE);
        }
    }

    /** Blinks the view a few times to point at new entries. */
    public void flashNewIcon(View view, FlashType type) {
        if (view == null) {
            return;
        }
        AlphaAnimation blink = new AlphaAnimation(1f, 0.2f);
        blink.setDuration(400);
        blink.setRepeatMode(Animation.REVERSE);
        blink.setRepeatCount(type == FlashType.MENU_ICON ? 5 : 3);
        view.startAnimation(blink);
    }
}
