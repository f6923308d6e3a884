package com.brilalix.com.fragment.taxloan;

import android.support.v4.app.Fragment;

import com.brilalix.com.HomeActivity;
import com.brilalix.com.adapter.MenuExpandableAdapter;
import com.brilalix.com.data.MenuData;
import com.brilalix.com.fragment.MenuFragment;
import com.brilalix.com.util.MenuNavigator;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The bank menu's entry of a screen that the app finds through MenuNavigator (no layout key): the
 * key is asked of the menu as the app asks it, and an entry under that key is put into the menu, as
 * the server's menu data puts it there.
 */
public final class MenuEntries {

    private MenuEntries() {
    }

    @SuppressWarnings("unchecked")
    static List<MenuData> menuList() throws Exception {
        Field f = MenuFragment.class.getDeclaredField("menuList");
        f.setAccessible(true);
        return (List<MenuData>) f.get(null);
    }

    /** Adds the screen's menu entry to the bank menu and returns it. */
    public static MenuData add(HomeActivity home, Fragment screen, String title) throws Exception {
        final List<String> asked = new ArrayList<String>();
        MenuFragment real = home.menuFragment;
        home.menuFragment = new MenuFragment() {
            @Override
            public Map<String, MenuData> getMenuMap() {
                return new HashMap<String, MenuData>() {
                    @Override
                    public MenuData get(Object key) {
                        asked.add((String) key);
                        return null;
                    }
                };
            }
        };
        try {
            new MenuNavigator(home).menuDataFor(screen);
        } finally {
            home.menuFragment = real;
        }
        return add(home, asked.get(0), title);
    }

    /** Adds an entry under this menu key to the bank menu and returns it. */
    public static MenuData add(HomeActivity home, String key, String title) throws Exception {
        MenuData menu = new MenuData();
        menu.setId(key);
        menu.setPath(key);
        menu.setTitle(title);
        menu.setEnabled(true);
        menuList().add(menu);
        showBankMenu(home);
        return menu;
    }

    /** The left menu shows the bank menu's entries as they now stand. */
    @SuppressWarnings("unchecked")
    static void showBankMenu(HomeActivity home) throws Exception {
        Field a = MenuFragment.class.getDeclaredField("bankMenuAdapter");
        a.setAccessible(true);
        ((MenuExpandableAdapter<MenuData>) a.get(home.menuFragment)).refresh(menuList(), new ArrayList<MenuData>());
    }

    /** Takes the entries added by a test out of the bank menu again. */
    public static void remove(HomeActivity home, MenuData... menus) throws Exception {
        for (MenuData m : menus) {
            if (m != null) menuList().remove(m);
        }
        if (home != null && home.menuFragment != null) showBankMenu(home);
    }
}
