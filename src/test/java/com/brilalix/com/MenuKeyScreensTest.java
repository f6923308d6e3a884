/*
 * Checks that every key of AppConfig.fragmentLayouts, except the two online-banking login layouts,
 * opens the fragment class that SCREENS names for its layout. This runs once with phone qualifiers
 * and once with tablet qualifiers. Each key is added to the live bank menu as an entry and opened
 * directly through ContentFragmentHelper. Then a per-device subset is tapped from the left menu,
 * so the click path is covered as well. The device index, 0 or 1, picks both the SCREENS column
 * and the TAPPED row. Every added entry goes into entries, and tearDown removes them all.
 */
package com.brilalix.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.brilalix.com.data.MenuData;
import com.brilalix.com.fragment.ContentFragmentHelper;
import com.brilalix.com.fragment.RealTabHost;
import com.brilalix.com.fragment.queuing.OnlineQueuingFragment;
import com.brilalix.com.fragment.taxloan.MenuEntries;
import com.brilalix.com.util.MenuNavigator;
import com.brilalix.stubserver.BankServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/** The rule of the bank menu's keys: each key of the app's key-to-layout map opens the screen it stands for. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class})
public class MenuKeyScreensTest {

    /** Layout of the key: the screen on a phone, on a tablet (under com.brilalix.com.fragment); none: no screen. */
    private static final Map<Integer, String[]> SCREENS = new HashMap<Integer, String[]>();

    static {
        // Each value holds the phone class in slot 0 and the tablet class in slot 1, both relative
        // to com.brilalix.com.fragment.
        SCREENS.put(R.layout.fragment_home, new String[] {"dashboard.phone.DashboardFragment", "dashboard.tablet.DashboardFragment"});
        SCREENS.put(R.layout.fragment_electronic_wallet, new String[] {"ewallet.phone.EWalletFragment", "ewallet.tablet.EWalletFragment"});
        SCREENS.put(R.layout.fragment_nearby_branch, new String[] {"branch.phone.NearByBranchFragment", "branch.tablet.NearByBranchFragment"});
        SCREENS.put(R.layout.fragment_regional_service_search, new String[] {"branch.phone.RegionalBranchFragment", "branch.tablet.RegionalBranchFragment"});
        SCREENS.put(R.layout.fragment_creditcard_offers, new String[] {"promotion.CreditcardOffersFragment", "promotion.tablet.CreditcardOffersFragment"});
        SCREENS.put(R.layout.fragment_banking_offers, new String[] {"promotion.BankPromotionListFragment", "promotion.tablet.BankPromotionListFragment"});
        SCREENS.put(R.layout.fragment_ecoupons, new String[] {"promotion.EcouponsListFragment", "promotion.tablet.EcouponsListFragment"});
        SCREENS.put(R.layout.fragment_fixed_preferential, new String[] {"promotion.FixedPreferentialFragment", "promotion.tablet.FixedPreferentialFragment"});
        SCREENS.put(R.layout.fragment_my_coupons, new String[] {"promotion.MyEcouponsListFragment", "promotion.tablet.MyEcouponsListFragment"});
        SCREENS.put(R.layout.fragment_my_favorite_offers, new String[] {"promotion.MyFavoritePromotionListFragment", "promotion.tablet.MyFavoritePromotionListFragment"});
        // Some layouts map to the same class on both devices, as here, so the tablet run expects
        // the phone's class.
        SCREENS.put(R.layout.fragment_cutoff_time, new String[] {"routineinformation.CutoffTimeFragment", "routineinformation.CutoffTimeFragment"});
        SCREENS.put(R.layout.fragment_customer_hotline, new String[] {"routineinformation.CustomerHotlineFragment", "routineinformation.CustomerHotlineFragment"});
        // Here the devices differ in class name as well as package: a notice fragment on a phone,
        // a notice list fragment on a tablet.
        SCREENS.put(R.layout.fragment_serve_notice, new String[] {"routineinformation.ServeNoticeFragment", "routineinformation.tablet.ServeNoticeListFragment"});
        SCREENS.put(R.layout.fragment_event_registration_detail, new String[] {"eventregistration.phone.EventRegistrationListFragment", "eventregistration.tablet.EventRegistrationListFragment"});
        SCREENS.put(R.layout.fragment_fx_precious_metals, new String[] {"marketinformation.phone.FXFragment", "marketinformation.tablet.FXFragment"});
        SCREENS.put(R.layout.fragment_fund, new String[] {"marketinformation.FundFragment", "marketinformation.FundFragment"});
        SCREENS.put(R.layout.fragment_market_research, new String[] {"marketinformation.MarketResearchFragment", "marketinformation.MarketResearchFragment"});
        SCREENS.put(R.layout.fragment_travel, new String[] {"travel.TravelInsuranceFragment", "travel.TravelInsuranceFragment"});
        // entries with no screen of their own
        SCREENS.put(R.layout.fragment_corporate_internet_banking, null);
        // A null value still counts as a key of SCREENS. The map check in eachKeyOnThisDevice
        // therefore treats these layouts as named, but expects no screen of their own for them.
        SCREENS.put(R.layout.fragment_stock_information, null);
        SCREENS.put(R.layout.fragment_mortgage, null);
        SCREENS.put(R.layout.fragment_personal_loan, null);
    }

    /** The entries tapped from the home screen, by device: those the issues name (on a tablet, FX and regional branch search). */
    private static final int[][] TAPPED = {
        {R.layout.fragment_electronic_wallet, R.layout.fragment_banking_offers, R.layout.fragment_ecoupons, R.layout.fragment_my_coupons,
            R.layout.fragment_my_favorite_offers, R.layout.fragment_fixed_preferential, R.layout.fragment_event_registration_detail,
            R.layout.fragment_fx_precious_metals},
        {R.layout.fragment_fx_precious_metals, R.layout.fragment_regional_service_search}};

    private BankServer server;
    private ActivityController<HomeActivity> homeScreen;
    private HomeActivity home;
    // Holds every entry added to the menu during the test, so tearDown can remove them even when
    // an assertion fails partway through.
    private final List<MenuData> entries = new ArrayList<MenuData>();

    @After
    public void tearDown() throws Exception {
        // Entries are removed while the activity still exists. The finally block then clears the
        // static postWebFragment and stops the server even if removal or teardown throws, so the
        // next test gets a free port and no leftover page.
        try {
            MenuEntries.remove(home, entries.toArray(new MenuData[0]));
            if (homeScreen != null) homeScreen.pause().stop().destroy();
        } finally {
            ContentFragmentHelper.postWebFragment = null;
            if (server != null) server.stop();
        }
    }

    @Test
    public void eachKeyOpensItsScreen() throws Exception {
        // Device 0 is the phone: default qualifiers, the first SCREENS column and the first TAPPED
        // row.
        eachKeyOnThisDevice(0);
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land-mdpi")
    public void eachKeyOpensItsScreenOnATablet() throws Exception {
        // Device 1 is the tablet: the qualifiers give a large landscape screen (sw800dp), and the
        // test expects the tablet column of SCREENS.
        eachKeyOnThisDevice(1);
    }

    /** Each key as a bank-menu entry: the screen the entry opens is the key's; then taps from the home screen. */
    private void eachKeyOnThisDevice(int device) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Clears the app's downloaded files first, so the menu the home screen shows comes from
        // the stub server started next.
        StartApp.deviceAsInstalled();
        server = new BankServer(Uri.parse(context.getString(R.string.prod_json_domain)).getPort()).start();
        homeScreen = StartApp.homeFromSplash(server);
        home = homeScreen.get();
        // Maps each layout to the entry added for it, so the taps below can find that entry's
        // group by identity.
        Map<Integer, MenuData> byLayout = new HashMap<Integer, MenuData>();
        for (Map.Entry<String, Integer> e : AppConfig.fragmentLayouts.entrySet()) {
            int layout = e.getValue();
            // the two online-banking login layouts belong to the online-banking login
            if (layout == R.layout.fragment_login_mobile_banking || layout == R.layout.fragment_online_login_banking) continue;
            String name = context.getResources().getResourceEntryName(layout);
            // A layout that appears in the app's map but not in SCREENS fails here, so a new
            // layout must be added to SCREENS before the test passes.
            assertTrue("a layout of the map that the rule does not name: " + name, SCREENS.containsKey(layout));
            // Adds an entry under the map key with the title "Screen", then records it for removal
            // and for the taps below.
            MenuData entry = MenuEntries.add(home, e.getKey(), "Screen");
            entries.add(entry);
            byLayout.put(layout, entry);
            String[] screen = SCREENS.get(layout);
            // The entry is fetched again by key through findMenuData, so the fragment is built
            // from what the menu now holds.
            Fragment opened = ContentFragmentHelper.createFragment(home, home.findMenuData(e.getKey()));
            if (screen == null) {
                // no screen of its own: nothing, or the screen that the app's menu navigator names for this entry
                assertTrue(name + ": " + opened, opened == null || new MenuNavigator(home).menuDataFor(opened) == entry);
            } else {
                // Example: on a tablet, fragment_fx_precious_metals expects
                // com.brilalix.com.fragment.marketinformation.tablet.FXFragment. If no fragment is
                // created, null is compared and the assertion fails with the layout's resource
                // name as its message.
                assertEquals(name, "com.brilalix.com.fragment." + screen[device], opened == null ? null : opened.getClass().getName());
            }
        }
        // the branch list titles its queue button with the queuing screen's entry, which the server's menu holds
        entries.add(MenuEntries.add(home, new OnlineQueuingFragment(), "Queue"));
        // The list and adapter are looked up once and reused for every tap in the loop.
        ExpandableListView list = (ExpandableListView) home.menuFragment.getView().findViewById(R.id.bank_menu_list);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // This makes eight taps on a phone and two on a tablet (FX, then regional branch search).
        for (int layout : TAPPED[device]) {
            // Each tap starts by opening the left menu again, as a user would before choosing an
            // entry.
            home.findViewById(R.id.left_menu_btn_layout).performClick();
            StartApp.settle(300);
            int group = -1;
            // A group matches only when it is the very entry object added for this layout; equal
            // content is not enough.
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                if (adapter.getGroup(i) == byLayout.get(layout)) group = i;
            }
            // performItemClick needs the flat list position, which getFlatListPosition derives
            // from the packed group position. The group index alone is not used.
            list.performItemClick(adapter.getGroupView(group, false, null, list),
                    list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)), adapter.getGroupId(group));
            StartApp.settle(1000);
            // Checks which fragment the tap left current, using the layout's resource name as the
            // failure message.
            assertEquals(context.getResources().getResourceEntryName(layout), "com.brilalix.com.fragment." + SCREENS.get(layout)[device],
                    home.getCurrentFragment().getClass().getName());
        }
    }
}
