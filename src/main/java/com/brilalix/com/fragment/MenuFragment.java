/*
 * Builds and drives a two-tab side menu. The bank tab is an ExpandableListView of top-level menus
 * and their level-1 children, loaded through DataManager into the static menuList and subMenuMap.
 * The online tab is a ListView of menus held in the static allMenus, with a welcome banner as its
 * header row. refresh must run first: it binds every view, loads the bank data, creates
 * bankMenuAdapter and attaches the click listeners, and the other public methods dereference those
 * fields without checks. Clicks are reported to the OnMenuSelectListener passed to newInstance.
 * The static lists are shared by every instance of the fragment, so a reload in one instance
 * replaces what another instance shows.
 */
package com.brilalix.com.fragment;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brilalix.com.BocApplication;
import com.brilalix.com.R;
import com.brilalix.com.adapter.MenuAdapter;
import com.brilalix.com.adapter.MenuExpandableAdapter;
import com.brilalix.com.data.JsonResultData;
import com.brilalix.com.data.MenuData;
import com.brilalix.com.data.PostFunctionBanner;
import com.brilalix.com.manager.DataManager;
import com.brilalix.com.manager.LocalPrefsStore;
import com.brilalix.com.manager.NewIconManager;
import com.brilalix.com.util.Logger2;
import com.brilalix.com.util.NetworkCheckTask;
import com.brilalix.com.util.SecurityChecker;
import com.brilalix.com.util.Utils;
import com.google.gson.reflect.TypeToken;
import com.ixdario.uaf.offlineauth.OfflineSettings;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * refresh and refresh2 override hooks from BaseFragment, and getLayoutResID gives the layout whose
 * ids refresh looks up.
 */
public class MenuFragment extends BaseFragment {

    /**
     * Log tag passed to Logger2.d by the debug messages in this class.
     */
    private static final String TAG3 = "MenuFragment";
    private static final String fullTag;

    static {
        char[] prefixChars = new char[8];
        prefixChars[2] = (char) (0xffffd23b ^ 0xffffd279);
        prefixChars[0] = (char) (prefixChars[2] ^ 6);
        prefixChars[4] = (char) (prefixChars[0] ^ 3);
        prefixChars[7] = (char) (prefixChars[0] ^ 0x64);
        prefixChars[3] = (char) (prefixChars[7] ^ 0x75);
        prefixChars[5] = (char) (prefixChars[3] ^ 0x75);
        prefixChars[6] = (char) (prefixChars[3] ^ 0x78);
        prefixChars[1] = (char) (prefixChars[3] ^ 0x10);
        fullTag = new String(prefixChars).intern() + TAG3;
    }

    /**
     * Groups shown in the bank tab, in display order. loadMenuData clears this list and then adds
     * the home menu first, so after any load index 0 is the home entry. It is static, so every
     * instance of this fragment shares and rebuilds the same list.
     */
    private static List<MenuData> menuList = new LinkedList<MenuData>();
    /**
     * Level-1 menus keyed by parent id, where the key is the part of the child's path before its
     * last separator. It is rebuilt together with menuList in loadMenuData and read by the
     * new-icon expansion, getMenuMap and indexOfChild.
     */
    private static Map<String, List<MenuData>> subMenuMap = new HashMap<String, List<MenuData>>();

    /**
     * Rows of the online tab. prepareMenuList clears and refills this list, and the online adapter
     * is given the same list object, so a refill changes what the adapter holds before it is
     * notified.
     */
    private static List<MenuData> allMenus = new LinkedList<MenuData>();
    private static Map<String, List<MenuData>> cachedSubMenus = new HashMap<String, List<MenuData>>();

    /**
     * Callbacks for a menu choice. The bank callback gets the group position for a childless
     * group, or the child position for a child row. The online callback gets the list position
     * with header rows already subtracted.
     */
    public interface OnMenuSelectListener {
        void onBankMenuSelected(MenuFragment menuFragment, MenuData md, int selectedItem);

        void onOnlineMenuSelected(MenuFragment menuFragment, MenuData md, int selectedItem);
    }

    /**
     * Set only through newInstance. The click handlers call it without a null check, so it must be
     * set before the lists are shown.
     */
    public OnMenuSelectListener menuListener;

    private TextView bankMenuTab;
    private TextView onlineBankMenuTab;
    private RelativeLayout menuSwitcher;
    private ViewGroup menuTabLayout;
    private ExpandableListView bankMenuList;
    public ListView onlineMenuList;
    private View bannerView;
    private ImageView bannerImage;
    private TextView bannerText;
    private MenuExpandableAdapter<MenuData> bankMenuAdapter;
    public MenuAdapter<MenuData> onlineMenuAdapter;
    private final boolean initialized = false;
    /**
     * Group index that switchToBankMenu re-expands and that collapseOtherGroups leaves open. It
     * starts at 0 (the home group), and -1 disables the re-expansion.
     */
    private int selectedGroup = 0;
    private int defaultGroup = -1;
    private ImageLoader imageLoader;
    /**
     * When true, a group click toggles expansion here and the event is consumed. While false, as
     * it starts, clicks on groups with children are left to the ExpandableListView's own expand
     * and collapse.
     */
    private boolean expandOnClick = false;
    /**
     * Welcome banner for the online tab. It is loaded only when prepareMenuList finds at least one
     * online menu. Until then it is null, and updateBanner and the banner click handler return
     * early.
     */
    private PostFunctionBanner banner;
    /**
     * Read in updateBanner, where its retryCount picks the first or the second welcome message.
     */
    private BocApplication application;

    /**
     * Cleared at the start of refresh and set at the end of loadMenuData. It turns true even when
     * no menus were found.
     */
    public boolean dataLoaded = false;

    /**
     * Adapter position of an online item that was just expanded and still needs scrolling into
     * view; -1 means nothing is pending. It starts at 0, not -1, so until the first click resets
     * it the layout listener treats item 0 as pending.
     */
    private int pendingScrollPosition;

    /**
     * The fragment needs no arguments. The listener is stored directly on the new instance.
     */
    public static MenuFragment newInstance(final OnMenuSelectListener menuListener) {
        MenuFragment f = new MenuFragment();
        f.menuListener = menuListener;
        return f;
    }

    @Override
    public void refresh() {
        dataLoaded = false;
        application = (BocApplication) getActivity().getApplication();

        bankMenuTab = (TextView) getView().findViewById(R.id.bank_menu_tab);
        onlineBankMenuTab = (TextView) getView().findViewById(R.id.online_bank_menu_tab);
        menuSwitcher = (RelativeLayout) getView().findViewById(R.id.menu_switcher);
        menuTabLayout = (ViewGroup) getView().findViewById(R.id.menu_tab_layout);

        bankMenuList = (ExpandableListView) getView().findViewById(R.id.bank_menu_list);
        onlineMenuList = (ListView) getView().findViewById(R.id.online_bank_menu_list_v2);
        // Removes the row separators from the online list; setting the divider to null drops the
        // drawable, and a height of 0 leaves no gap.
        onlineMenuList.setDividerHeight(0);
        onlineMenuList.setDivider(null);

        // Create Banner(Welcome message)
        bannerView = LayoutInflater.from(getActivity()).inflate(R.layout.post_function_banner, null);
        // The banner is inflated with no parent so it stays detached; updateBanner can later add
        // it as a header row of the online list.
        bannerImage = (ImageView) bannerView.findViewById(R.id.img_banner);
        bannerText = (TextView) bannerView.findViewById(R.id.tv_banner);

        imageLoader = ImageLoader.getInstance();
        // tab listener
        bankMenuTab.setSelected(true);
        // Switching to the bank tab only flips selection and visibility. It reloads no data and
        // keeps the group expansion state.
        bankMenuTab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                bankMenuTab.setSelected(true);
                onlineBankMenuTab.setSelected(false);
                bankMenuList.setVisibility(View.VISIBLE);
                onlineMenuList.setVisibility(View.GONE);
            }
        });
        // Switching to the online tab refreshes the banner text and image before the list becomes
        // visible. It does not rebuild allMenus; that happens in prepareMenuList.
        onlineBankMenuTab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                bankMenuTab.setSelected(false);
                onlineBankMenuTab.setSelected(true);
                updateBanner();
                bankMenuList.setVisibility(View.GONE);
                onlineMenuList.setVisibility(View.VISIBLE);
            }
        });

        // banner (welcome message) click listener
        bannerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The banner is null until an online menu load has succeeded, so a tap before that
                // does nothing.
                if (banner == null) {
                    return;
                }
                // The shared web fragment gets the banner's URL and loads it, then the host
                // activity switches to its content pane, so the page opens in place of the menu.
                ContentFragmentHelper.postWebFragment.setUrl(banner.getUrl());
                ContentFragmentHelper.postWebFragment.load();
                getHomeActivity().showContent();
            }
        });
        // Tapping the image runs the text's click handler, so both views share one action and one
        // null check.
        bannerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bannerText.performClick();
            }
        });
        // Clears and refills the static menuList and subMenuMap. It must run before the adapter
        // below is built, because the adapter is handed menuList.
        loadMenuData();
        // Logs the current online menus under a tag built at run time from character codes. At
        // this point allMenus still holds whatever the last prepareMenuList left in it, or nothing
        // on a first run.
        char[] tagChars = new char[8];
        tagChars[2] = (char) (0xffff92c9 ^ 0xffff929a);
        tagChars[4] = (char) (tagChars[2] ^ 3);
        tagChars[0] = (char) (tagChars[2] ^ 3);
        tagChars[7] = (char) (tagChars[0] ^ 4);
        tagChars[1] = (char) (tagChars[0] ^ 0x1f);
        tagChars[5] = (char) (tagChars[2] ^ 0x1c);
        tagChars[6] = (char) (tagChars[0] ^ 3);
        tagChars[3] = (char) (tagChars[4] ^ 4);
        Logger2.log(new String(tagChars).intern(), allMenus.toString());
        // The adapter gets menuList as its groups and a fresh fetchMenuData result as its second
        // source. This is a second DataManager load, separate from the one inside loadMenuData
        // just above.
        bankMenuAdapter = new MenuExpandableAdapter<MenuData>(getActivity(), menuList,
                fetchMenuData(), bankMenuList);
        // Preselects child 0 of group 0, the home entry that loadMenuData always puts first.
        bankMenuAdapter.setSelection(0, 0);
        bankMenuList.setAdapter(bankMenuAdapter);

        // Must follow setAdapter, because the handlers read bankMenuAdapter for child counts and
        // selections.
        bindListeners();

        // set the default group active on refresh root group menu
        bankMenuList.setItemChecked(0, true);
    }

    public void refreshAdapter() {
        // Any exception from the notify is swallowed, including a NullPointerException when
        // refresh has not yet created the adapter.
        try {
            bankMenuAdapter.notifyDataSetChanged();
        } catch (final Exception e) {
        }
    }

    /**
     * Should be called in resume to ensure new icon view for each group is
     * expanded
     */
    public void expandNewIconGroups() {

        // Before refresh has run there is no list or adapter to expand, so the method does
        // nothing.
        if (bankMenuList == null || bankMenuAdapter == null) {
            return;
        }

        int relevantIndex;

        // First pass: top-level menus flagged as new. A group is expanded only when it has
        // children; either way it may be marked as shown.
        if (menuList != null) {
            for (int i = 0; i < menuList.size(); i++) {
                // Each item has its own try block, so an exception while handling one menu is
                // swallowed and the loop moves on to the next.
                try {
                    final MenuData m = menuList.get(i);
                    // The menu must be non-null, flagged new by NewIconManager, at level 0, and
                    // present among the adapter's groups. Menus that are in menuList but missing
                    // from the adapter are skipped.
                    if (m != null && NewIconManager.isNewId(m.getId(), false) && m.getLevel() == 0 && bankMenuAdapter.getGroups().contains(m)) {
                        // The index comes from the adapter's groups, not from menuList, because
                        // the two lists can differ in order or length.
                        relevantIndex = bankMenuAdapter.getGroups().indexOf(m);

                        // Only groups that have children are expanded; a childless new group is
                        // only logged and then checked for visibility.
                        if (bankMenuAdapter.getChildrenCount(relevantIndex) > 0) {
                            bankMenuList.expandGroup(relevantIndex);

                            // The debug message is assembled at run time from character codes,
                            // then combined with the group index and the menu id.
                            char[] msgChars = new char[41];
                            msgChars[3] = (char) (0xfffffbba ^ 0xfffffbdf);
                            msgChars[34] = (char) (msgChars[3] ^ 0x10);
                            msgChars[39] = (char) (msgChars[3] ^ 0x48);
                            msgChars[30] = (char) (msgChars[3] ^ 0x45);
                            msgChars[16] = (char) (msgChars[39] ^ 0x44);
                            msgChars[31] = (char) (msgChars[3] ^ 2);
                            msgChars[20] = (char) (msgChars[30] ^ 0);
                            msgChars[15] = (char) (msgChars[34] ^ 0x55);
                            msgChars[33] = (char) (msgChars[31] ^ 8);
                            msgChars[22] = (char) (msgChars[31] ^ 0x15);
                            msgChars[26] = (char) (msgChars[15] ^ 0);
                            msgChars[1] = (char) (msgChars[26] ^ 0x11);
                            msgChars[6] = (char) (msgChars[33] ^ 0xe);
                            msgChars[27] = (char) (msgChars[30] ^ 0x41);
                            msgChars[8] = (char) (msgChars[34] ^ 0x11);
                            msgChars[12] = (char) (msgChars[31] ^ 9);
                            msgChars[0] = (char) (msgChars[20] ^ 3);
                            msgChars[37] = (char) (msgChars[34] ^ 0x1a);
                            msgChars[4] = (char) (msgChars[12] ^ 0x16);
                            msgChars[13] = (char) (msgChars[22] ^ 0x17);
                            msgChars[17] = (char) (msgChars[8] ^ 7);
                            msgChars[2] = (char) (msgChars[20] ^ 0);
                            msgChars[21] = (char) (msgChars[3] ^ 2);
                            msgChars[14] = (char) (msgChars[33] ^ 0x18);
                            msgChars[35] = (char) (msgChars[8] ^ 0x14);
                            msgChars[29] = (char) (msgChars[27] ^ 0x5b);
                            msgChars[11] = (char) (msgChars[16] ^ 0x49);
                            msgChars[18] = (char) (msgChars[13] ^ 0xa);
                            msgChars[5] = (char) (msgChars[6] ^ 0x11);
                            msgChars[24] = (char) (msgChars[3] ^ 0x10);
                            msgChars[32] = (char) (msgChars[37] ^ 0x1d);
                            msgChars[28] = (char) (msgChars[20] ^ 0x54);
                            msgChars[36] = (char) (msgChars[12] ^ 0x3e);
                            msgChars[23] = (char) (msgChars[15] ^ 0x4f);
                            msgChars[40] = (char) (msgChars[3] ^ 0x5b);
                            msgChars[10] = (char) (msgChars[26] ^ 0x44);
                            msgChars[38] = (char) (msgChars[28] ^ 7);
                            msgChars[25] = (char) (msgChars[35] ^ 0);
                            msgChars[19] = (char) (msgChars[5] ^ 0x1e);
                            msgChars[7] = (char) (msgChars[28] ^ 0x1a);
                            msgChars[9] = (char) (msgChars[21] ^ 2);
                            char[] midChars = new char[10];
                            midChars[8] = (char) (0xffffe1c7 ^ 0xffffe1ea);
                            midChars[6] = (char) (midChars[8] ^ 0x64);
                            midChars[9] = (char) (midChars[8] ^ 0x13);
                            midChars[4] = (char) (midChars[9] ^ 0x50);
                            midChars[1] = (char) (midChars[9] ^ 0x1e);
                            midChars[2] = (char) (midChars[4] ^ 3);
                            midChars[0] = (char) (midChars[1] ^ 0x1b);
                            midChars[3] = (char) (midChars[9] ^ 0x5b);
                            midChars[7] = (char) (midChars[0] ^ 0x5f);
                            midChars[5] = (char) (midChars[1] ^ 0x55);
                            Logger2.d(TAG3, new String(msgChars).intern() + relevantIndex
                                    + new String(midChars).intern() + menuList.get(i).getId());
                        } else {
                            // The log message for the childless case is assembled the same way,
                            // from character codes at run time.
                            char[] msgChars = new char[13];
                            msgChars[10] = (char) (0x452f ^ 0x455c);
                            msgChars[9] = (char) (msgChars[10] ^ 0x1c);
                            msgChars[3] = (char) (msgChars[10] ^ 0x14);
                            msgChars[8] = (char) (msgChars[3] ^ 0x37);
                            msgChars[2] = (char) (msgChars[10] ^ 0x53);
                            msgChars[1] = (char) (msgChars[10] ^ 0x40);
                            msgChars[7] = (char) (msgChars[8] ^ 0x20);
                            msgChars[0] = (char) (msgChars[9] ^ 0x4c);
                            msgChars[6] = (char) (msgChars[9] ^ 0x1a);
                            msgChars[4] = (char) (msgChars[8] ^ 0x22);
                            msgChars[5] = (char) (msgChars[1] ^ 0x5c);
                            msgChars[11] = (char) (msgChars[7] ^ 0x5d);
                            msgChars[12] = (char) (msgChars[11] ^ 0x13);
                            char[] midChars = new char[10];
                            midChars[7] = (char) (0xffffaa2d ^ 0xffffaa49);
                            midChars[4] = (char) (midChars[7] ^ 0xa);
                            midChars[3] = (char) (midChars[7] ^ 1);
                            midChars[0] = (char) (midChars[4] ^ 0x55);
                            midChars[1] = (char) (midChars[4] ^ 0x4e);
                            midChars[6] = (char) (midChars[4] ^ 0x27);
                            midChars[2] = (char) (midChars[0] ^ 0x56);
                            midChars[9] = (char) (midChars[7] ^ 0x5a);
                            midChars[5] = (char) (midChars[0] ^ 0x4e);
                            midChars[8] = (char) (midChars[7] ^ 0x49);
                            Logger2.d(TAG3, new String(msgChars).intern() + relevantIndex
                                    + new String(midChars).intern() + menuList.get(i).getId());
                        }

                        // Set the menu icon as "has shown" if it is visible on
                        // screen
                        if (bankMenuList.getFlatListPosition(ExpandableListView
                                .getPackedPositionForGroup(relevantIndex)) <= bankMenuList
                                .getLastVisiblePosition()
                                - bankMenuList.getFirstVisiblePosition()
                                + bankMenuList.getHeaderViewsCount()) {

                            // Reached when the group's flat position is at most last visible minus
                            // first visible plus header count. For example, with rows 0 to 7
                            // visible and no headers the limit is 7: a group at flat position 5 is
                            // marked as shown, and one at 9 is not.
                            NewIconManager.markMenuShown(m.getId());
                        }
                    }
                } catch (Exception e) {

                }

            }
        }

        // for groups include subgroup which is new should be expanded too
        if (subMenuMap != null) {
            // Second pass: for each level-1 menu flagged as new, the group named by the first
            // segment of its path is expanded, so the new child can be seen.
            for (final String parentId : subMenuMap.keySet()) {
                for (int i = 0; i < subMenuMap.get(parentId).size(); i++) {
                    // As in the first pass, each child has its own try block and failures are
                    // swallowed, so one bad entry does not stop the scan.
                    try {
                        final MenuData m = subMenuMap.get(parentId).get(i);
                        // A child without a path cannot name its group, so only new children with
                        // a path are handled.
                        if (m != null && NewIconManager.isNewId(m.getId(), false) && m.getPath() != null) {
                            final String path = m.getPath();
                            char[] separatorChars = {(char) (0xffffe047 ^ 0xffffe068)};
                            // The path is split on a one-character separator built at run time,
                            // and the first segment is taken as the group id. String.split treats
                            // its argument as a regular expression.
                            String groupIdStr = path.split(new String(separatorChars).intern())[0];

                            // get the group menu with parent id as that id
                            MenuData relevantGroup = null;

                            // Linear search of the adapter's groups by id. The first match wins.
                            for (final MenuData md : bankMenuAdapter.getGroups()) {
                                if (md.getId().equals(groupIdStr)) {
                                    relevantGroup = md;
                                    break;
                                }
                            }

                            // The group is expanded whether or not it reports children, unlike the
                            // first pass, which checks the child count.
                            if (relevantGroup != null) {
                                relevantIndex = bankMenuAdapter.getGroups().indexOf(relevantGroup);
                                bankMenuList.expandGroup(relevantIndex);

                                // Set the menu icon as "has shown" if it is
                                // visible on screen
                                if (bankMenuList.getFlatListPosition(ExpandableListView
                                        .getPackedPositionForGroup(relevantIndex)) <= bankMenuList
                                        .getLastVisiblePosition()
                                        - bankMenuList.getFirstVisiblePosition()
                                        + bankMenuList.getHeaderViewsCount()) {

                                    // Uses the same visibility test as the first pass, but the id
                                    // marked as shown is the child's, not the group's.
                                    NewIconManager.markMenuShown(m.getId());
                                }

                                // The debug message is built from character codes and records the
                                // group index, the child's index within its parent's list, and the
                                // child id.
                                char[] msgChars = new char[41];
                                msgChars[12] = (char) (0x2729 ^ 0x2747);
                                msgChars[1] = (char) (msgChars[12] ^ 0x5c);
                                msgChars[11] = (char) (msgChars[1] ^ 0x12);
                                msgChars[4] = (char) (msgChars[12] ^ 0x16);
                                msgChars[20] = (char) (msgChars[4] ^ 0x58);
                                msgChars[10] = (char) (msgChars[11] ^ 0x44);
                                msgChars[6] = (char) (msgChars[12] ^ 0xf);
                                msgChars[40] = (char) (msgChars[12] ^ 0x50);
                                msgChars[16] = (char) (msgChars[4] ^ 0x11);
                                msgChars[7] = (char) (msgChars[1] ^ 0x5c);
                                msgChars[29] = (char) (msgChars[6] ^ 0x5b);
                                msgChars[8] = (char) (msgChars[20] ^ 0x44);
                                msgChars[32] = (char) (msgChars[40] ^ 0x4c);
                                msgChars[27] = (char) (msgChars[6] ^ 0);
                                msgChars[14] = (char) (msgChars[16] ^ 0x1e);
                                msgChars[37] = (char) (msgChars[20] ^ 0x4f);
                                msgChars[30] = (char) (msgChars[1] ^ 0x12);
                                msgChars[33] = (char) (msgChars[11] ^ 0x4f);
                                msgChars[15] = (char) (msgChars[37] ^ 0x4f);
                                msgChars[3] = (char) (msgChars[27] ^ 4);
                                msgChars[22] = (char) (msgChars[30] ^ 0x52);
                                msgChars[24] = (char) (msgChars[37] ^ 0x1a);
                                msgChars[5] = (char) (msgChars[16] ^ 0x19);
                                msgChars[25] = (char) (msgChars[24] ^ 5);
                                msgChars[38] = (char) (msgChars[37] ^ 0x1c);
                                msgChars[17] = (char) (msgChars[12] ^ 0xd);
                                msgChars[21] = (char) (msgChars[1] ^ 0x55);
                                msgChars[35] = (char) (msgChars[21] ^ 0x17);
                                msgChars[0] = (char) (msgChars[15] ^ 3);
                                msgChars[2] = (char) (msgChars[8] ^ 0x44);
                                msgChars[18] = (char) (msgChars[25] ^ 0x1f);
                                msgChars[31] = (char) (msgChars[14] ^ 0x10);
                                msgChars[19] = (char) (msgChars[27] ^ 0xf);
                                msgChars[23] = (char) (msgChars[24] ^ 0x1a);
                                msgChars[26] = (char) (msgChars[6] ^ 0x41);
                                msgChars[36] = (char) (msgChars[15] ^ 0x70);
                                msgChars[34] = (char) (msgChars[36] ^ 0x25);
                                msgChars[39] = (char) (msgChars[16] ^ 0x44);
                                msgChars[28] = (char) (msgChars[33] ^ 0x1b);
                                msgChars[13] = (char) (msgChars[39] ^ 0x48);
                                msgChars[9] = (char) (msgChars[35] ^ 0x15);
                                char[] midChars = new char[12];
                                midChars[8] = (char) (0xfffff41f ^ 0xfffff470);
                                midChars[10] = (char) (midChars[8] ^ 0x42);
                                midChars[0] = (char) (midChars[8] ^ 0x54);
                                midChars[9] = (char) (midChars[10] ^ 0x5e);
                                midChars[3] = (char) (midChars[8] ^ 7);
                                midChars[1] = (char) (midChars[8] ^ 0x4f);
                                midChars[11] = (char) (midChars[9] ^ 0x4d);
                                midChars[7] = (char) (midChars[8] ^ 0x3f);
                                midChars[2] = (char) (midChars[1] ^ 0x43);
                                midChars[4] = (char) (midChars[2] ^ 0xa);
                                midChars[6] = (char) (midChars[0] ^ 0x5f);
                                midChars[5] = (char) (midChars[3] ^ 4);
                                char[] endChars = new char[10];
                                endChars[8] = (char) (0x46cd ^ 0x46e0);
                                endChars[5] = (char) (endChars[8] ^ 0x58);
                                endChars[7] = (char) (endChars[5] ^ 0x11);
                                endChars[6] = (char) (endChars[7] ^ 0x2d);
                                endChars[3] = (char) (endChars[7] ^ 1);
                                endChars[2] = (char) (endChars[5] ^ 0x18);
                                endChars[9] = (char) (endChars[5] ^ 0x4b);
                                endChars[4] = (char) (endChars[5] ^ 0x1b);
                                endChars[1] = (char) (endChars[7] ^ 0x44);
                                endChars[0] = (char) (endChars[7] ^ 0x5f);
                                Logger2.d(TAG3,
                                        new String(msgChars).intern() + relevantIndex + new String(midChars).intern()
                                                + i + new String(endChars).intern() + subMenuMap.get(parentId).get(i).getId());
                                // Once one new child of this parent has been handled, the rest of
                                // the parent's list is skipped; other parent ids are still
                                // scanned.
                                break;
                            } else {
                                // No group carries the id taken from the path. An error is logged
                                // with that id and nothing is expanded.
                                char[] msgChars = new char[25];
                                msgChars[14] = (char) (0xffffc165 ^ 0xffffc10a);
                                msgChars[4] = (char) (msgChars[14] ^ 0);
                                msgChars[18] = (char) (msgChars[4] ^ 0xa);
                                msgChars[2] = (char) (msgChars[18] ^ 0xb);
                                msgChars[23] = (char) (msgChars[2] ^ 0x43);
                                msgChars[19] = (char) (msgChars[4] ^ 1);
                                msgChars[7] = (char) (msgChars[4] ^ 9);
                                msgChars[9] = (char) (msgChars[19] ^ 0);
                                msgChars[21] = (char) (msgChars[9] ^ 0x27);
                                msgChars[10] = (char) (msgChars[14] ^ 0xb);
                                msgChars[20] = (char) (msgChars[23] ^ 0x58);
                                msgChars[24] = (char) (msgChars[23] ^ 0x13);
                                msgChars[22] = (char) (msgChars[18] ^ 1);
                                msgChars[1] = (char) (msgChars[10] ^ 5);
                                msgChars[11] = (char) (msgChars[7] ^ 0x46);
                                msgChars[6] = (char) (msgChars[18] ^ 0x45);
                                msgChars[17] = (char) (msgChars[4] ^ 0x22);
                                msgChars[13] = (char) (msgChars[18] ^ 0x17);
                                msgChars[3] = (char) (msgChars[10] ^ 0xa);
                                msgChars[15] = (char) (msgChars[14] ^ 0x1a);
                                msgChars[5] = (char) (msgChars[6] ^ 0x54);
                                msgChars[12] = (char) (msgChars[14] ^ 8);
                                msgChars[16] = (char) (msgChars[1] ^ 0x11);
                                msgChars[8] = (char) (msgChars[15] ^ 0x1c);
                                msgChars[0] = (char) (msgChars[9] ^ 0xd);
                                char[] endChars = new char[16];
                                endChars[12] = (char) (0xffff966f ^ 0xffff9623);
                                endChars[8] = (char) (endChars[12] ^ 8);
                                endChars[2] = (char) (endChars[8] ^ 0x2a);
                                endChars[11] = (char) (endChars[12] ^ 0x2d);
                                endChars[1] = (char) (endChars[12] ^ 0x25);
                                endChars[13] = (char) (endChars[11] ^ 8);
                                endChars[6] = (char) (endChars[12] ^ 0x25);
                                endChars[10] = (char) (endChars[11] ^ 0x15);
                                endChars[0] = (char) (endChars[12] ^ 0x6c);
                                endChars[15] = (char) (endChars[13] ^ 0x1d);
                                endChars[7] = (char) (endChars[10] ^ 0x1a);
                                endChars[4] = (char) (endChars[12] ^ 0x21);
                                endChars[14] = (char) (endChars[2] ^ 0x1d);
                                endChars[9] = (char) (endChars[8] ^ 0x25);
                                endChars[3] = (char) (endChars[9] ^ 0x41);
                                endChars[5] = (char) (endChars[12] ^ 0x2d);
                                Logger2.e(TAG3,
                                        new String(msgChars).intern() + groupIdStr + new String(endChars).intern());
                            }
                        }
                    } catch (Exception e) {

                    }
                }
            }
        }

    }

    /**
     * Should be called when Menu fragment is paused, to ensure the item is not
     * animating
     */
    public void clearIconAnimations() {
        // Only rows currently attached to the list are visited, since getChildCount counts views
        // on screen, not menu entries. Rows scrolled off are not reached.
        if (bankMenuList != null) {
            for (int i = 0; i < bankMenuList.getChildCount(); i++) {
                if (bankMenuList.getChildAt(i) != null
                        && NewIconManager.findNewIconView(bankMenuList.getChildAt(i)) != null) {
                    NewIconManager.findNewIconView(bankMenuList.getChildAt(i)).clearAnimation();
                }
            }
        }
    }

    @Override
    public void refresh2() {
        // reload menu data
        char[] tagChars = new char[10];
        // The tag and message for this log line are both built at run time from character codes.
        tagChars[6] = (char) (0xfffff877 ^ 0xfffff83f);
        tagChars[1] = (char) (tagChars[6] ^ 0xd);
        tagChars[4] = (char) (tagChars[1] ^ 0);
        tagChars[8] = (char) (tagChars[4] ^ 0xb);
        tagChars[5] = (char) (tagChars[1] ^ 0x16);
        tagChars[7] = (char) (tagChars[8] ^ 7);
        tagChars[3] = (char) (tagChars[1] ^ 0x17);
        tagChars[2] = (char) (tagChars[7] ^ 0xf);
        tagChars[9] = (char) (tagChars[4] ^ 2);
        tagChars[0] = (char) (tagChars[7] ^ 0x1b);
        char[] msgChars = new char[9];
        msgChars[5] = (char) (0xffffa136 ^ 0xffffa17b);
        msgChars[3] = (char) (msgChars[5] ^ 0x19);
        msgChars[7] = (char) (msgChars[3] ^ 0x1a);
        msgChars[0] = (char) (msgChars[3] ^ 0x18);
        msgChars[4] = (char) (msgChars[3] ^ 0x74);
        msgChars[2] = (char) (msgChars[5] ^ 0xb);
        msgChars[6] = (char) (msgChars[7] ^ 0xb);
        msgChars[8] = (char) (msgChars[6] ^ 0x10);
        msgChars[1] = (char) (msgChars[4] ^ 0x65);
        Logger2.log(new String(tagChars).intern(), new String(msgChars).intern());
        loadMenuData();
        if (bankMenuList != null) {
            // Passes the rebuilt menuList and a fresh fetchMenuData result to the existing adapter
            // instead of creating a new one, so listeners and list state are kept.
            bankMenuAdapter.refresh(menuList, fetchMenuData());
        }
        bankMenuTab.setText(getString(R.string.lable_bank_app));
    }

    /**
     * Same reload as refresh2 without the log line and without the null guard, so it also requires
     * refresh to have run.
     */
    public void updateBankMenu() {
        loadMenuData();
        bankMenuAdapter.refresh(menuList, fetchMenuData());
        bankMenuTab.setText(getString(R.string.lable_bank_app));
    }

    /**
     * Rebuilds allMenus, pushes it into the online adapter if one exists, sets the online tab
     * label for the saved language and refreshes the banner.
     */
    public void updateOnlineTab() {
        // prepareMenuList also loads the banner and calls updateBanner when menus exist, so the
        // banner is updated twice on this path.
        prepareMenuList();

        if (onlineMenuAdapter != null) {
            onlineMenuAdapter.setMenuData(allMenus);
            onlineMenuAdapter.refreshData(allMenus);
        }

        // This resource label is the fallback. One of the language branches below replaces it
        // whenever the saved language matches.
        onlineBankMenuTab.setText(getString(R.string.lable_online_bank_app));

        // Preference key built at run time from character codes. When it is absent the default is
        // EN_US.toString(), while the branches compare against value(), so the default matches
        // only if those two strings agree.
        char[] keyChars = new char[19];
        keyChars[13] = (char) (0x2f91 ^ 0x2fff);
        keyChars[0] = (char) (keyChars[13] ^ 0x1e);
        keyChars[7] = (char) (keyChars[13] ^ 0);
        keyChars[16] = (char) (keyChars[13] ^ 5);
        keyChars[2] = (char) (keyChars[13] ^ 0xb);
        keyChars[1] = (char) (keyChars[0] ^ 2);
        keyChars[10] = (char) (keyChars[2] ^ 0x3a);
        keyChars[12] = (char) (keyChars[10] ^ 0x3e);
        keyChars[9] = (char) (keyChars[13] ^ 0xb);
        keyChars[11] = (char) (keyChars[12] ^ 0xd);
        keyChars[4] = (char) (keyChars[10] ^ 0x3a);
        keyChars[17] = (char) (keyChars[13] ^ 0xb);
        keyChars[8] = (char) (keyChars[1] ^ 0x11);
        keyChars[3] = (char) (keyChars[9] ^ 3);
        keyChars[18] = (char) (keyChars[10] ^ 0x26);
        keyChars[15] = (char) (keyChars[9] ^ 0x3a);
        keyChars[6] = (char) (keyChars[16] ^ 0xe);
        keyChars[5] = (char) (keyChars[9] ^ 0x17);
        keyChars[14] = (char) (keyChars[18] ^ 0x1e);
        String language = LocalPrefsStore.getDefaultPrefs(getActivity())
                .getString(new String(keyChars).intern(),
                        RightMenuFragment.LangType.EN_US.toString());

        // Two alternate five-character language codes built at run time. Each is accepted next to
        // one LangType value in the branches below.
        char[] firstAltChars = new char[5];
        firstAltChars[0] = (char) (0x2b44 ^ 0x2b01);
        firstAltChars[3] = (char) (firstAltChars[0] ^ 0x10);
        firstAltChars[2] = (char) (firstAltChars[3] ^ 0xa);
        firstAltChars[4] = (char) (firstAltChars[0] ^ 0x16);
        firstAltChars[1] = (char) (firstAltChars[2] ^ 0x11);
        char[] secondAltChars = new char[5];
        secondAltChars[1] = (char) (0x35cf ^ 0x35a7);
        secondAltChars[3] = (char) (secondAltChars[1] ^ 0x3c);
        secondAltChars[2] = (char) (secondAltChars[1] ^ 0x37);
        secondAltChars[4] = (char) (secondAltChars[3] ^ 3);
        secondAltChars[0] = (char) (secondAltChars[2] ^ 0x25);

        // Comparisons ignore case. A language that matches none of the three branches keeps the
        // resource label set above.
        if (language.equalsIgnoreCase(RightMenuFragment.LangType.ZH_CN.value())) {
            char[] textChars = new char[4];
            textChars[0] = (char) (0xffffc6ab ^ 0xffffa4e0);
            textChars[3] = (char) (textChars[0] ^ 0xffffea07);
            textChars[1] = (char) (textChars[3] ^ 0xffffef76);
            textChars[2] = (char) (textChars[0] ^ 0xfffff6bd);
            // The tab text for this language is a fixed string built from character codes.
            onlineBankMenuTab.setText(new String(textChars).intern());
        } else if (language.equalsIgnoreCase(RightMenuFragment.LangType.EN_US.value())
                || language.equalsIgnoreCase(new String(firstAltChars).intern())) {
            char[] textChars = new char[14];
            textChars[9] = (char) (0xfffffb22 ^ 0xfffffb4c);
            textChars[12] = (char) (textChars[9] ^ 0);
            textChars[10] = (char) (textChars[9] ^ 5);
            textChars[1] = (char) (textChars[12] ^ 1);
            textChars[2] = (char) (textChars[12] ^ 0xc);
            textChars[3] = (char) (textChars[12] ^ 7);
            textChars[8] = (char) (textChars[3] ^ 8);
            textChars[7] = (char) (textChars[9] ^ 0x2c);
            textChars[13] = (char) (textChars[1] ^ 8);
            textChars[6] = (char) (textChars[8] ^ 0x41);
            textChars[0] = (char) (textChars[6] ^ 0x6d);
            textChars[5] = (char) (textChars[2] ^ 7);
            textChars[4] = (char) (textChars[1] ^ 3);
            textChars[11] = (char) (textChars[5] ^ 0xc);
            onlineBankMenuTab.setText(new String(textChars).intern());
        } else if (language.equalsIgnoreCase(RightMenuFragment.LangType.ZH_HK.value())
                || language.equalsIgnoreCase(new String(secondAltChars).intern())) {
            char[] textChars = new char[4];
            textChars[1] = (char) (0xffff9048 ^ 0xfffffa17);
            textChars[3] = (char) (textChars[1] ^ 0xffffe213);
            textChars[0] = (char) (textChars[1] ^ 0x814);
            textChars[2] = (char) (textChars[3] ^ 0x1acc);
            onlineBankMenuTab.setText(new String(textChars).intern());
        }
        updateBanner();
    }

    /**
     * Shows the tab strip and pushes the menu area down by 48 dp. The dp value is converted with
     * the screen density, so at density 2.0 the top margin is 96 px.
     */
    public void showMenuTabs() {
        menuTabLayout.setVisibility(View.VISIBLE);
        final int margin = (int) (48 * getActivity().getResources().getDisplayMetrics().density);
        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) menuSwitcher.getLayoutParams();
        params.setMargins(0, margin, 0, 0);
        menuSwitcher.setLayoutParams(params);
    }

    public boolean isMenuTabsVisible() {
        // Both VISIBLE and INVISIBLE count as shown; only GONE counts as hidden.
        return menuTabLayout.getVisibility() != View.GONE;
    }

    /**
     * Reverses showMenuTabs: the tab strip is removed from layout, the top margin goes to 0, and
     * the bank tab is marked selected. The visibility of the two lists is left as it was.
     */
    public void hideMenuTabs() {
        menuTabLayout.setVisibility(View.GONE);
        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) menuSwitcher.getLayoutParams();
        params.setMargins(0, 0, 0, 0);
        menuSwitcher.setLayoutParams(params);
        bankMenuTab.setSelected(true);
        onlineBankMenuTab.setSelected(false);
    }

    /**
     * Shows the tabs, rebuilds the online menus, picks the item to highlight and makes the online
     * list visible.
     */
    public void switchToOnlineMenu() {
        showMenuTabs();
        bankMenuTab.setSelected(false);
        onlineBankMenuTab.setSelected(true);

        // This must run before the adapter is created below. It fills allMenus, and through
        // updateBanner it adds the banner header while the list still has no adapter, which is the
        // only case in which the header gets added.
        prepareMenuList();

        // Starts empty, so when there is no web fragment the fallback id below is used.
        String menuId = new String(new char[0]).intern();
        if (ContentFragmentHelper.postWebFragment != null) {
            menuId = ContentFragmentHelper.postWebFragment.getMenuId();
        }
        // A missing or empty id from the web fragment is replaced by a fixed four-character id
        // built from character codes.
        if (menuId == null || new String(new char[0]).intern().equals(menuId)) {
            char[] idChars = new char[4];
            idChars[0] = (char) (0xffffd5ee ^ 0xffffd586);
            idChars[1] = (char) (idChars[0] ^ 7);
            idChars[2] = (char) (idChars[1] ^ 2);
            idChars[3] = (char) (idChars[0] ^ 0xd);
            menuId = new String(idChars).intern();
        }

        // The debug message is built from character codes and logs the id that will be selected.
        char[] msgChars = new char[24];
        msgChars[9] = (char) (0xffffa6fa ^ 0xffffa69d);
        msgChars[19] = (char) (msgChars[9] ^ 0xe);
        msgChars[22] = (char) (msgChars[19] ^ 0x44);
        msgChars[11] = (char) (msgChars[19] ^ 5);
        msgChars[5] = (char) (msgChars[11] ^ 0);
        msgChars[16] = (char) (msgChars[11] ^ 0x3f);
        msgChars[12] = (char) (msgChars[9] ^ 0xe);
        msgChars[13] = (char) (msgChars[12] ^ 0xe);
        msgChars[7] = (char) (msgChars[5] ^ 0x24);
        msgChars[10] = (char) (msgChars[5] ^ 4);
        msgChars[18] = (char) (msgChars[7] ^ 0x3a);
        msgChars[23] = (char) (msgChars[12] ^ 0x57);
        msgChars[14] = (char) (msgChars[9] ^ 0xf);
        msgChars[8] = (char) (msgChars[7] ^ 0x21);
        msgChars[1] = (char) (msgChars[13] ^ 2);
        msgChars[21] = (char) (msgChars[18] ^ 0x15);
        msgChars[17] = (char) (msgChars[9] ^ 0x13);
        msgChars[20] = (char) (msgChars[9] ^ 9);
        msgChars[4] = (char) (msgChars[8] ^ 0x1c);
        msgChars[0] = (char) (msgChars[7] ^ 0x2c);
        msgChars[15] = (char) (msgChars[10] ^ 0x1c);
        msgChars[2] = (char) (msgChars[22] ^ 0x4b);
        msgChars[6] = (char) (msgChars[20] ^ 0x1a);
        msgChars[3] = (char) (msgChars[6] ^ 0x15);
        Logger2.d(TAG3, new String(msgChars).intern() + menuId);

        // The adapter is created on the first switch only; later switches hand the same allMenus
        // list to the existing adapter.
        if (onlineMenuAdapter == null) {
            onlineMenuAdapter = new MenuAdapter<>(getActivity(), allMenus);
            onlineMenuList.setAdapter(onlineMenuAdapter);
        } else {
            onlineMenuAdapter.setMenuData(allMenus);
        }
        // The id is stored on the adapter, and the matching row is then selected and scrolled to.
        onlineMenuAdapter.setSelectedId(menuId);
        selectOnlineItem(menuId);

        bankMenuList.setVisibility(View.GONE);
        onlineMenuList.setVisibility(View.VISIBLE);
        // runOnUiThread runs the notify at once when called on the UI thread, and posts it
        // otherwise.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onlineMenuAdapter.notifyDataSetChanged();
            }
        });

    }

    public boolean isBankTabSelected() {
        // The bank tab counts as selected whenever the online tab is not, so both tabs unselected
        // reads as the bank tab.
        return !onlineBankMenuTab.isSelected();
    }

    /**
     * Restores a highlighted item only when the online adapter exists and has no selected id yet.
     * It then reloads both tabs and shows the online list.
     */
    public void refreshOnlineMenu() {
        showMenuTabs();
        if (onlineMenuAdapter != null) {
            // An existing selection is kept. Only a null or empty selected id is replaced, first
            // from the web fragment and then with the fixed fallback id.
            if (onlineMenuAdapter.getSelectedId() == null
                    || new String(new char[0]).intern().equals(onlineMenuAdapter.getSelectedId())) {
                String menuId = new String(new char[0]).intern();
                if (ContentFragmentHelper.postWebFragment != null) {
                    menuId = ContentFragmentHelper.postWebFragment.getMenuId();
                }

                if (menuId == null || new String(new char[0]).intern().equals(menuId)) {
                    char[] idChars = new char[4];
                    idChars[0] = (char) (0xffff9312 ^ 0xffff937a);
                    idChars[1] = (char) (idChars[0] ^ 7);
                    idChars[2] = (char) (idChars[0] ^ 5);
                    idChars[3] = (char) (idChars[0] ^ 0xd);
                    menuId = new String(idChars).intern();
                }

                // The debug message is built from character codes and logs the id being restored.
                char[] msgChars = new char[26];
                msgChars[2] = (char) (0x4298 ^ 0x42fc);
                msgChars[9] = (char) (msgChars[2] ^ 0x2c);
                msgChars[23] = (char) (msgChars[9] ^ 0x2f);
                msgChars[20] = (char) (msgChars[9] ^ 0x3a);
                msgChars[18] = (char) (msgChars[20] ^ 0x21);
                msgChars[11] = (char) (msgChars[2] ^ 3);
                msgChars[14] = (char) (msgChars[18] ^ 0x3a);
                msgChars[21] = (char) (msgChars[2] ^ 0xd);
                msgChars[5] = (char) (msgChars[9] ^ 0x29);
                msgChars[8] = (char) (msgChars[21] ^ 0x1d);
                msgChars[19] = (char) (msgChars[5] ^ 0x15);
                msgChars[13] = (char) (msgChars[8] ^ 0x18);
                msgChars[16] = (char) (msgChars[19] ^ 0x1c);
                msgChars[7] = (char) (msgChars[5] ^ 0xd);
                msgChars[25] = (char) (msgChars[5] ^ 0x5f);
                msgChars[4] = (char) (msgChars[13] ^ 0xa);
                msgChars[10] = (char) (msgChars[25] ^ 0x57);
                msgChars[1] = (char) (msgChars[25] ^ 0x1e);
                msgChars[22] = (char) (msgChars[11] ^ 9);
                msgChars[15] = (char) (msgChars[10] ^ 0xe);
                msgChars[0] = (char) (msgChars[25] ^ 0xc);
                msgChars[3] = (char) (msgChars[11] ^ 2);
                msgChars[12] = (char) (msgChars[7] ^ 4);
                msgChars[17] = (char) (msgChars[0] ^ 0x46);
                msgChars[24] = (char) (msgChars[5] ^ 0x4c);
                msgChars[6] = (char) (msgChars[11] ^ 0x12);
                Logger2.d(TAG3, new String(msgChars).intern() + menuId);
                onlineMenuAdapter.setSelectedId(menuId);
                selectOnlineItem(menuId);
            }
        }

        // Both data sets are reloaded here: the online menus through prepareMenuList, and the bank
        // menus through loadMenuData.
        updateOnlineTab();
        updateBankMenu();

        bankMenuTab.setSelected(false);
        onlineBankMenuTab.setSelected(true);

        bankMenuList.setVisibility(View.GONE);
        onlineMenuList.setVisibility(View.VISIBLE);
    }

    public void switchToBankMenu() {
        // Reopens the group that was last selected; -1 skips this step. The other groups keep
        // their current state.
        if (selectedGroup != -1) {
            bankMenuList.expandGroup(selectedGroup);
        }

        bankMenuTab.setSelected(true);
        onlineBankMenuTab.setSelected(false);
        bankMenuList.setVisibility(View.VISIBLE);
        onlineMenuList.setVisibility(View.GONE);
    }

    /**
     * Called from refresh after the adapters exist. It attaches the group, child and online-item
     * click handlers and the layout listener that scrolls expanded online items into view.
     */
    private void bindListeners() {

        // An empty expand listener; expanding a group triggers no extra work.
        bankMenuList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {

            }
        });

        bankMenuList.setOnGroupClickListener(
                new ExpandableListView.OnGroupClickListener() {

                    @Override
                    public boolean onGroupClick(final ExpandableListView parent, View view,
                                                final int groupPosition, long id) {
                        // Each group row carries its MenuData as the view tag, and that tag is
                        // what gets reported to the listener.
                        final MenuData m = (MenuData) view.getTag();
                        // Only a childless group counts as a selection; a group with children just
                        // opens or closes.
                        if (bankMenuAdapter.getChildrenCount(groupPosition) == 0) {
                            menuListener.onBankMenuSelected(MenuFragment.this, m, groupPosition);

                            // Only in these two URL modes does the group become the marked
                            // selection and close the other groups. Other modes still report the
                            // click to the listener but leave the selection as it was.
                            if (m.getUrlMode() == MenuData.UrlModel.MODE_NULL
                                    || m.getUrlMode() == MenuData.UrlModel.MODEL_APP_BROWSER) {
                                bankMenuAdapter.setSelection(groupPosition, -1);

                                // collapse other groups after this group is
                                // loaded.
                                new Handler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // menuList.size() is used as the group count, so every
                                        // group except the clicked one is collapsed.
                                        for (int i = 0; i < menuList.size(); i++) {
                                            if (i != groupPosition) {
                                                if (parent.isGroupExpanded(i)) {
                                                    parent.collapseGroup(i);
                                                }
                                            }
                                        }
                                        selectedGroup = groupPosition;
                                    }
                                });

                            }
                            // The group's packed position is turned into a flat list position,
                            // because setItemChecked takes flat positions. This runs for every
                            // childless group, whatever its URL mode.
                            final int flatPos = parent
                                    .getFlatListPosition(ExpandableListView
                                            .getPackedPositionForGroup(groupPosition));
                            bankMenuList.setItemChecked(flatPos, true);
                        }

                        if (m != null) {
                            // Clears the group's new-item icon after the click has been handled.
                            NewIconManager.getInstance().clearNewIcon(view, m.getId(), false);
                        }

                        if (expandOnClick) {
                            if (parent.isGroupExpanded(groupPosition)) {
                                parent.collapseGroup(groupPosition);
                            } else {
                                parent.expandGroup(groupPosition, false);
                            }
                        } else {
                            // Returning false lets the ExpandableListView expand or collapse a
                            // group that has children. Childless groups fall through to return
                            // true, which consumes the click so nothing toggles.
                            if (bankMenuAdapter.getChildrenCount(groupPosition) > 0) {
                                return false;
                            }
                        }

                        return true;
                    }
                });

        bankMenuList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View view, int groupPosition,
                                        int childPosition, long id) {

                // Child rows also carry their MenuData as the view tag. The listener receives the
                // child position, not the group position.
                final MenuData m = (MenuData) view.getTag();
                menuListener.onBankMenuSelected(MenuFragment.this, m, childPosition);

                if (m.getUrlMode() == MenuData.UrlModel.MODE_NULL
                        || m.getUrlMode() == MenuData.UrlModel.MODEL_APP_BROWSER) {
                    // Every group is collapsed, including the clicked one, and the clicked group
                    // is then expanded again, so it ends up as the only open group.
                    for (int i = 0; i < menuList.size(); i++) {
                        bankMenuList.collapseGroup(i);
                    }
                    bankMenuAdapter.setSelection(groupPosition, childPosition);
                    selectedGroup = groupPosition;
                    bankMenuList.expandGroup(groupPosition);

                    // The child's packed position is turned into a flat position, which is what
                    // setItemChecked expects.
                    final int flatPos = parent
                            .getFlatListPosition(ExpandableListView
                                    .getPackedPositionForChild(groupPosition, childPosition));

                    bankMenuList.setItemChecked(flatPos, true);

                }
                if (m != null) {
                    NewIconManager.getInstance().clearNewIcon(view, m.getId(), false);
                }

                // Returning false leaves the click to the list's default handling.
                return false;
            }
        });

        onlineMenuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions from the ListView include header rows, so the header count is
                // subtracted. With one header, tapping the header gives -1, which is mapped to 0
                // and handled like the first item.
                int headerCount = onlineMenuList.getHeaderViewsCount();
                int listPosition = position - headerCount;
                if (listPosition == -1) {
                    listPosition = 0;
                }
                // Items with children toggle open or closed. An item about to open is remembered
                // so the layout listener can scroll its children into view.
                if (onlineMenuAdapter.hasChildren(listPosition)) {
                    // Check whether the current item is expanded before toggling.
                    // If it wasn't expanded before, it will be expanded after toggle.
                    if (!onlineMenuAdapter.isExpanded(listPosition)) {
                        pendingScrollPosition = listPosition;
                    } else {
                        pendingScrollPosition = -1;
                    }

                    onlineMenuAdapter.toggleExpanded(listPosition);
                    onlineMenuAdapter.notifyDataSetChanged();
                } else {
                    // A leaf item is selected, remembered as the selected id and reported with its
                    // header-free position. Any pending scroll is dropped.
                    pendingScrollPosition = -1;
                    onlineMenuAdapter.selectItem(listPosition);
                    onlineMenuAdapter.notifyDataSetChanged();
                    MenuData clickedData = onlineMenuAdapter.getMenuData(listPosition);
                    onlineMenuAdapter.setSelectedId(clickedData.getId());
                    menuListener.onOnlineMenuSelected(MenuFragment.this, clickedData, listPosition);
                }
            }
        });

        // Scroll to expanded section if needed
        onlineMenuList.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if ((pendingScrollPosition != -1) && (onlineMenuAdapter != null)) {
                    int lastVisiblePost = onlineMenuList.getLastVisiblePosition();
                    if (pendingScrollPosition < onlineMenuAdapter.getCount()) {
                        MenuData pendingScrollData = onlineMenuAdapter.getMenuData(pendingScrollPosition);
                        // Flat position of the item's last child row: the item's position, plus
                        // its child count, plus the header rows. For an item at 3 with 4 children
                        // and 1 header this is 8; if the last visible row is 6, the list scrolls
                        // to row 8.
                        int clickedItemLastPosition = pendingScrollPosition +
                                pendingScrollData.getSubMenuDataList().size() + onlineMenuList.getHeaderViewsCount();
                        // When the last child row is already above the last visible row,
                        // pendingScrollPosition is kept, so the check runs again on the next
                        // layout.
                        if (clickedItemLastPosition >= lastVisiblePost) {
                            onlineMenuList.smoothScrollToPosition(clickedItemLastPosition);
                            pendingScrollPosition = -1;
                        }
                    } else {
                        // The pending position is beyond the adapter's count. The tag and message
                        // for this log line are both built at run time from character codes.
                        char[] tagChars = new char[13];
                        tagChars[1] = (char) (0x6bfb ^ 0x6b9e);
                        tagChars[6] = (char) (tagChars[1] ^ 0x45);
                        tagChars[7] = (char) (tagChars[1] ^ 0x54);
                        tagChars[2] = (char) (tagChars[1] ^ 0xb);
                        tagChars[8] = (char) (tagChars[7] ^ 0);
                        tagChars[12] = (char) (tagChars[1] ^ 0x51);
                        tagChars[0] = (char) (tagChars[12] ^ 0x79);
                        tagChars[10] = (char) (tagChars[2] ^ 0x5d);
                        tagChars[4] = (char) (tagChars[1] ^ 0x23);
                        tagChars[5] = (char) (tagChars[10] ^ 0x7e);
                        tagChars[9] = (char) (tagChars[0] ^ 0x7d);
                        tagChars[3] = (char) (tagChars[12] ^ 0x41);
                        tagChars[11] = (char) (tagChars[8] ^ 3);
                        char[] msgChars = new char[37];
                        msgChars[10] = (char) (0xffff9388 ^ 0xffff93fb);
                        msgChars[15] = (char) (msgChars[10] ^ 0x1d);
                        msgChars[22] = (char) (msgChars[10] ^ 0x18);
                        msgChars[35] = (char) (msgChars[22] ^ 0x11);
                        msgChars[6] = (char) (msgChars[22] ^ 0xe);
                        msgChars[17] = (char) (msgChars[15] ^ 0x50);
                        msgChars[31] = (char) (msgChars[17] ^ 0x4a);
                        msgChars[24] = (char) (msgChars[35] ^ 0x1f);
                        msgChars[13] = (char) (msgChars[10] ^ 0x1a);
                        msgChars[9] = (char) (msgChars[13] ^ 6);
                        msgChars[8] = (char) (msgChars[13] ^ 0x39);
                        msgChars[3] = (char) (msgChars[8] ^ 0x31);
                        msgChars[30] = (char) (msgChars[3] ^ 0x12);
                        msgChars[36] = (char) (msgChars[6] ^ 0);
                        msgChars[5] = (char) (msgChars[9] ^ 0xb);
                        msgChars[19] = (char) (msgChars[13] ^ 0x2b);
                        msgChars[4] = (char) (msgChars[30] ^ 0x1d);
                        msgChars[23] = (char) (msgChars[24] ^ 0x28);
                        msgChars[2] = (char) (msgChars[24] ^ 0x15);
                        msgChars[12] = (char) (msgChars[8] ^ 0x24);
                        msgChars[29] = (char) (msgChars[3] ^ 8);
                        msgChars[14] = (char) (msgChars[29] ^ 6);
                        msgChars[33] = (char) (msgChars[13] ^ 0x1a);
                        msgChars[0] = (char) (msgChars[10] ^ 0x16);
                        msgChars[21] = (char) (msgChars[13] ^ 7);
                        msgChars[26] = (char) (msgChars[6] ^ 0x10);
                        msgChars[11] = (char) (msgChars[6] ^ 0xc);
                        msgChars[27] = (char) (msgChars[12] ^ 0x54);
                        msgChars[34] = (char) (msgChars[27] ^ 0x49);
                        msgChars[20] = (char) (msgChars[30] ^ 0x12);
                        msgChars[18] = (char) (msgChars[31] ^ 0x54);
                        msgChars[7] = (char) (msgChars[26] ^ 0x11);
                        msgChars[1] = (char) (msgChars[9] ^ 0x17);
                        msgChars[16] = (char) (msgChars[9] ^ 0x4f);
                        msgChars[25] = (char) (msgChars[15] ^ 0);
                        msgChars[32] = (char) (msgChars[20] ^ 0x41);
                        msgChars[28] = (char) (msgChars[2] ^ 0x1c);
                        Logger2.log(new String(tagChars).intern(), new String(msgChars).intern());
                    }
                }
            }
        });
    }

    /**
     * Finds the first online item whose id equals menuId, marks it selected and scrolls to it. It
     * needs onlineMenuAdapter to exist, and each item id must be non-null.
     */
    public void selectOnlineItem(String menuId) {
        // select selected item
        for (int i = 0; i < onlineMenuAdapter.getCount(); i++) {
            MenuData menu = onlineMenuAdapter.getMenuData(i);
            if (menu.getId().equals(menuId)) {
                onlineMenuAdapter.selectItem(i);
                onlineMenuAdapter.notifyDataSetChanged();
                final int position = i;
                // The scroll is delayed 200 ms so the list can lay out after the notify. The count
                // is checked again when the task runs, because the list may have changed in
                // between.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (onlineMenuList != null && onlineMenuList.getCount() > position) {
                            onlineMenuList.setSelection(position);
                        }
                    }
                }, 200);
                break;
            }
        }
    }

    /**
     * Rebuilds the static bank data: the home menu first, then the level-0 menus that pass the
     * platform filter as groups, then the level-1 menus that pass it, grouped by parent id. Menus
     * at any other level are ignored.
     */
    private void loadMenuData() {
        // The tag and message for this log line are both built at run time from character codes.
        char[] tagChars = new char[5];
        tagChars[4] = (char) (0x273b ^ 0x277f);
        tagChars[1] = (char) (tagChars[4] ^ 0x11);
        tagChars[3] = (char) (tagChars[1] ^ 0x19);
        tagChars[2] = (char) (tagChars[1] ^ 0x1c);
        tagChars[0] = (char) (tagChars[1] ^ 0x17);
        char[] msgChars = new char[8];
        msgChars[3] = (char) (0x7689 ^ 0x76dc);
        msgChars[7] = (char) (msgChars[3] ^ 0x14);
        msgChars[5] = (char) (msgChars[3] ^ 0x14);
        msgChars[1] = (char) (msgChars[5] ^ 4);
        msgChars[0] = (char) (msgChars[1] ^ 8);
        msgChars[6] = (char) (msgChars[5] ^ 0x15);
        msgChars[2] = (char) (msgChars[5] ^ 0xf);
        msgChars[4] = (char) (msgChars[5] ^ 5);
        Logger2.log(new String(tagChars).intern(), new String(msgChars).intern());

        // clear list before load
        menuList.clear();
        subMenuMap.clear();
        // The home entry is added directly, so it never passes through the level or platform
        // checks below.
        menuList.add(createHomeMenu());
        List<MenuData> mainMenuList = fetchMenuData();

        if (mainMenuList != null && !mainMenuList.isEmpty()) {
            // construct menuList
            // Add top menu and sub menu
            for (MenuData md : mainMenuList) {
                // The first pass takes only top-level menus, in the order the source returns them.
                if (md.getLevel() != 0) {
                    continue;
                }

                // A menu with no platform is always kept. On a tablet it must be for all platforms
                // or for tablets; otherwise it must be for all platforms or for phones.
                if ((md.getPlatform() == null) || (Utils.isTabletDevice(getHomeActivity()) ? (md.platformIsAll() || md.platformIsAOSTablet()) : (md.platformIsAll() || md.platformIsAOSMobile()))) {
                    menuList.add(md);
                }
            }

            // The second pass gives each level-1 menu a parent key taken from its own path.
            for (MenuData md : mainMenuList) {
                if (md.getLevel() == 1) {
                    String path = md.getPath();
                    char[] separatorChars = {(char) (0xfffff01a ^ 0xfffff035)};
                    // The parent key is the path up to the last occurrence of a one-character
                    // separator built at run time. For a 9-character path with the separator at
                    // index 4, the key is its first 4 characters; a path without the separator
                    // becomes its own key.
                    int lastSlash = path.lastIndexOf(new String(separatorChars).intern());
                    String parentId = md.getPath().substring(0, lastSlash < 0 ? path.length() : lastSlash);
                    if (parentId != null) {
                        if ((md.getPlatform() == null) || (Utils.isTabletDevice(getHomeActivity()) ? (md.platformIsAll() || md.platformIsAOSTablet()) : (md.platformIsAll() || md.platformIsAOSMobile()))) {
                            // A list is created the first time a parent key appears; later
                            // children with the same key are appended in source order.
                            if (!subMenuMap.containsKey(parentId)) {
                                subMenuMap.put(parentId, new LinkedList<MenuData>());
                            }

                            subMenuMap.get(parentId).add(md);
                        }
                    }
                }
            }
        }

        // Set even when the source list was null or empty, in which case menuList holds only the
        // home entry.
        dataLoaded = true;
    }


    /**
     * Rebuilds allMenus from the online menu source. If any online menu was found, it loads and
     * shows the banner; if none was found, it runs the security check instead.
     */
    private void prepareMenuList() {
        allMenus.clear();
        // This local list shadows the static menuList field. loadOnlineMenus also sets the online
        // tab label as a side effect.
        List<MenuData> menuList = loadOnlineMenus();

        // Setting value read once and compared for each menu inside the loop below.
        String setting7 = OfflineSettings.readSettingSeven(getContext());

        for (MenuData md : menuList) {
            char[] idChars = new char[7];
            idChars[1] = (char) (0x5516 ^ 0x5573);
            idChars[2] = (char) (idChars[1] ^ 0x11);
            idChars[3] = (char) (idChars[1] ^ 0x11);
            idChars[6] = (char) (idChars[1] ^ 2);
            idChars[0] = (char) (idChars[6] ^ 0x14);
            idChars[5] = (char) (idChars[0] ^ 0x1d);
            idChars[4] = (char) (idChars[2] ^ 0x1d);
            char[] settingChars = {(char) (0x13fa ^ 0x13b4)};
            // One menu, identified by a fixed id built from character codes, has its children
            // filtered, but only when the setting equals a fixed one-character value.
            if (md.getId().equals(new String(idChars).intern()) && (setting7.equals(new String(settingChars).intern()))) {
                List<MenuData> subMenuList = md.getSubMenuDataList();
                List<MenuData> filteredMenuList = new ArrayList<>();
                for (MenuData subMd : subMenuList) {
                    char[] excludedChars = new char[20];
                    excludedChars[13] = (char) (0xffff927a ^ 0xffff9209);
                    excludedChars[0] = (char) (excludedChars[13] ^ 0x1e);
                    excludedChars[8] = (char) (excludedChars[0] ^ 2);
                    excludedChars[6] = (char) (excludedChars[0] ^ 0x32);
                    excludedChars[17] = (char) (excludedChars[8] ^ 6);
                    excludedChars[16] = (char) (excludedChars[6] ^ 0x2b);
                    excludedChars[2] = (char) (excludedChars[16] ^ 0x16);
                    excludedChars[12] = (char) (excludedChars[6] ^ 0);
                    excludedChars[4] = (char) (excludedChars[2] ^ 0xe);
                    excludedChars[11] = (char) (excludedChars[17] ^ 7);
                    excludedChars[18] = (char) (excludedChars[6] ^ 0x31);
                    excludedChars[5] = (char) (excludedChars[8] ^ 0xa);
                    excludedChars[1] = (char) (excludedChars[4] ^ 3);
                    excludedChars[10] = (char) (excludedChars[0] ^ 8);
                    excludedChars[9] = (char) (excludedChars[0] ^ 6);
                    excludedChars[14] = (char) (excludedChars[18] ^ 0xb);
                    excludedChars[15] = (char) (excludedChars[0] ^ 0x19);
                    excludedChars[19] = (char) (excludedChars[5] ^ 2);
                    excludedChars[7] = (char) (excludedChars[6] ^ 0x2b);
                    excludedChars[3] = (char) (excludedChars[1] ^ 6);
                    // Every child except the one with a fixed excluded id built from character
                    // codes is kept, in the same order.
                    if (!subMd.getId().equals(new String(excludedChars).intern())) {
                        filteredMenuList.add(subMd);
                    }
                }
                // The filtered list replaces the children on the loaded MenuData object itself,
                // not on a copy.
                md.setSubMenuDataList(filteredMenuList);
            }

            allMenus.add(md);

            // Logs each menu's id, title and level, joined by separator characters, under a tag
            // built at run time from character codes.
            char[] tagChars = new char[8];
            tagChars[7] = (char) (0x2612 ^ 0x2653);
            tagChars[0] = (char) (tagChars[7] ^ 0xc);
            tagChars[1] = (char) (tagChars[7] ^ 4);
            tagChars[5] = (char) (tagChars[7] ^ 0);
            tagChars[6] = (char) (tagChars[7] ^ 0x15);
            tagChars[4] = (char) (tagChars[6] ^ 0x10);
            tagChars[3] = (char) (tagChars[4] ^ 0x11);
            tagChars[2] = (char) (tagChars[7] ^ 0xf);
            char[] firstSeparatorChars = {(char) (0xfffffff4 ^ 0xffffffd4)};
            char[] secondSeparatorChars = {(char) (0xfffff834 ^ 0xfffff814)};
            Logger2.log(new String(tagChars).intern(), md.getId() + new String(firstSeparatorChars).intern() + md.getTitle() + new String(secondSeparatorChars).intern() + md.getLevel());
        }

        // An empty result skips the banner: the banner field keeps its previous value, and the
        // security check below runs instead.
        if (allMenus != null && allMenus.size() != 0) {
            // load banner
            banner = loadBanner();
            updateBanner();
            return;
        }

        SecurityChecker checker = SecurityChecker.getInstance();
        checker.runSecurityCheck(getHomeActivity());
    }

    /**
     * Loads the banner icon when the network check succeeds, picks the welcome text for the saved
     * language, and makes sure the banner is shown as a header row of the online list.
     */
    public void updateBanner() {

        // Without a loaded banner there is nothing to show, and the header row is left as it is.
        if (banner == null) {
            return;
        }

        // NetworkCheckTask is given the icon URL. The image is requested only in onSuccess, and
        // the two dismiss callbacks do nothing.
        new NetworkCheckTask(getHomeActivity(), banner.getIconAccount()) {
            @Override
            public void onSuccess() {
                imageLoader.displayImage(banner.getIconAccount(), bannerImage);

            }

            @Override
            public void dismissDialog() {

            }

            @Override
            public void dismissAll() {

            }
        }.validateAndExecute(new Void[0]);

        // Preference key and the two alternate language codes are built at run time from character
        // codes. The key defaults to EN_US.toString(), as in updateOnlineTab.
        char[] keyChars = new char[19];
        keyChars[10] = (char) (0xf70 ^ 0xf2f);
        keyChars[5] = (char) (keyChars[10] ^ 0x2d);
        keyChars[8] = (char) (keyChars[10] ^ 0x3c);
        keyChars[18] = (char) (keyChars[10] ^ 0x26);
        keyChars[3] = (char) (keyChars[18] ^ 0x1f);
        keyChars[12] = (char) (keyChars[10] ^ 0x3e);
        keyChars[2] = (char) (keyChars[5] ^ 0x17);
        keyChars[0] = (char) (keyChars[18] ^ 9);
        keyChars[9] = (char) (keyChars[12] ^ 4);
        keyChars[1] = (char) (keyChars[3] ^ 0x14);
        keyChars[14] = (char) (keyChars[5] ^ 0x15);
        keyChars[4] = (char) (keyChars[18] ^ 0x1c);
        keyChars[7] = (char) (keyChars[18] ^ 0x17);
        keyChars[6] = (char) (keyChars[1] ^ 0x17);
        keyChars[13] = (char) (keyChars[9] ^ 0xb);
        keyChars[11] = (char) (keyChars[2] ^ 9);
        keyChars[17] = (char) (keyChars[7] ^ 0xb);
        keyChars[15] = (char) (keyChars[7] ^ 0x31);
        keyChars[16] = (char) (keyChars[4] ^ 0xe);
        String language = LocalPrefsStore.getDefaultPrefs(getActivity())
                .getString(new String(keyChars).intern(),
                        RightMenuFragment.LangType.EN_US.toString());

        char[] firstAltChars = new char[5];
        firstAltChars[0] = (char) (0x5061 ^ 0x5024);
        firstAltChars[1] = (char) (firstAltChars[0] ^ 0xb);
        firstAltChars[2] = (char) (firstAltChars[0] ^ 0x1a);
        firstAltChars[4] = (char) (firstAltChars[0] ^ 0x16);
        firstAltChars[3] = (char) (firstAltChars[2] ^ 0xa);
        char[] secondAltChars = new char[5];
        secondAltChars[3] = (char) (0xe54 ^ 0xe00);
        secondAltChars[4] = (char) (secondAltChars[3] ^ 3);
        secondAltChars[1] = (char) (secondAltChars[4] ^ 0x3f);
        secondAltChars[2] = (char) (secondAltChars[1] ^ 0x37);
        secondAltChars[0] = (char) (secondAltChars[4] ^ 0x2d);

        // A retryCount above 1 picks the second welcome message, so 0 or 1 shows the first and 2
        // or more shows the second. A language matching no branch leaves the text unchanged.
        if (language.equalsIgnoreCase(RightMenuFragment.LangType.ZH_CN.value())) {
            if (application.retryCount > 1) {
                bannerText.setText(banner.getSecondWelcomeMsgZhs());
            } else {
                bannerText.setText(banner.getFirstWelcomeMsgZhs());
            }
        } else if (language.equalsIgnoreCase(RightMenuFragment.LangType.EN_US.value())
                || language.equalsIgnoreCase(new String(firstAltChars).intern())) {
            if (application.retryCount > 1) {
                bannerText.setText(banner.getSecondWelcomeMsgEn());
            } else {
                bannerText.setText(banner.getFirstWelcomeMsgEn());
            }
        } else if (language.equalsIgnoreCase(RightMenuFragment.LangType.ZH_HK.value())
                || language.equalsIgnoreCase(new String(secondAltChars).intern())) {
            if (application.retryCount > 1) {
                bannerText.setText(banner.getSecondWelcomeMsgZht());
            } else {
                bannerText.setText(banner.getFirstWelcomeMsgZht());
            }
        }

        // process banner as header view

        if (onlineMenuList.getHeaderViewsCount() > 0) {
            bannerView.setVisibility(View.GONE);
        }
        if (onlineMenuList.getHeaderViewsCount() <= 0) {
            // With no header yet, the banner is added only while the list has no adapter. Once an
            // adapter is set, a banner that was never added stays off the list.
            if (onlineMenuList.getAdapter() == null) {
                onlineMenuList.addHeaderView(bannerView);
            }
        } else {
            bannerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads the bank menu list through DataManager in the user's language. When that gives null it
     * falls back to Utils.getMenuList(). Callers still check the result for null.
     */
    private List<MenuData> fetchMenuData() {
        // An anonymous TypeToken subclass keeps the full generic type
        // JsonResultData<List<MenuData>> at run time, which a plain class literal would lose.
        Type type = new TypeToken<JsonResultData<List<MenuData>>>() {
        }.getType();
        String lang;
        // A saved language is read from the default preferences under a key built from character
        // codes. Otherwise, or when the key is missing, Locale.getDefault().toString() is used, a
        // form such as en_US.
        if (getHomeActivity().getSettings().isLanguageSaved()) {
            char[] keyChars = new char[19];
            keyChars[6] = (char) (0xffffc977 ^ 0xffffc912);
            keyChars[9] = (char) (keyChars[6] ^ 0);
            keyChars[7] = (char) (keyChars[9] ^ 0xb);
            keyChars[11] = (char) (keyChars[7] ^ 2);
            keyChars[0] = (char) (keyChars[7] ^ 0x1e);
            keyChars[14] = (char) (keyChars[9] ^ 2);
            keyChars[1] = (char) (keyChars[6] ^ 0x17);
            keyChars[16] = (char) (keyChars[9] ^ 0xe);
            keyChars[13] = (char) (keyChars[6] ^ 0xb);
            keyChars[15] = (char) (keyChars[16] ^ 0x34);
            keyChars[12] = (char) (keyChars[1] ^ 0x13);
            keyChars[3] = (char) (keyChars[6] ^ 3);
            keyChars[8] = (char) (keyChars[0] ^ 0x13);
            keyChars[10] = (char) (keyChars[1] ^ 0x2d);
            keyChars[17] = (char) (keyChars[10] ^ 0x3a);
            keyChars[18] = (char) (keyChars[7] ^ 0x17);
            keyChars[5] = (char) (keyChars[10] ^ 0x2d);
            keyChars[4] = (char) (keyChars[0] ^ 0x15);
            keyChars[2] = (char) (keyChars[1] ^ 0x17);
            lang = LocalPrefsStore.getDefaultPrefs(getActivity()).getString(new String(keyChars).intern(), Locale.getDefault()
                    .toString());
        } else {
            lang = Locale.getDefault().toString();
        }

        DataManager mgr = DataManager.getInstance();

        // The data key for the list is built at run time from character codes.
        char[] dataKeyChars = new char[11];
        dataKeyChars[9] = (char) (0xffff82e5 ^ 0xffff828b);
        dataKeyChars[4] = (char) (dataKeyChars[9] ^ 0xf);
        dataKeyChars[10] = (char) (dataKeyChars[4] ^ 0x14);
        dataKeyChars[0] = (char) (dataKeyChars[4] ^ 0x31);
        dataKeyChars[8] = (char) (dataKeyChars[4] ^ 4);
        dataKeyChars[5] = (char) (dataKeyChars[0] ^ 0x39);
        dataKeyChars[6] = (char) (dataKeyChars[4] ^ 0xf);
        dataKeyChars[3] = (char) (dataKeyChars[10] ^ 0x38);
        dataKeyChars[7] = (char) (dataKeyChars[10] ^ 0x38);
        dataKeyChars[1] = (char) (dataKeyChars[4] ^ 0x13);
        dataKeyChars[2] = (char) (dataKeyChars[6] ^ 0xb);
        List<MenuData> menuList = mgr
                .loadList(type, new String(dataKeyChars).intern(), lang);

        // The log message for this fallback is built from character codes.
        if (menuList == null) {
            char[] msgChars = new char[71];
            msgChars[5] = (char) (0x423d ^ 0x4258);
            msgChars[12] = (char) (msgChars[5] ^ 0x21);
            msgChars[37] = (char) (msgChars[12] ^ 0x2a);
            msgChars[50] = (char) (msgChars[12] ^ 0x64);
            msgChars[6] = (char) (msgChars[5] ^ 4);
            msgChars[35] = (char) (msgChars[6] ^ 0);
            msgChars[57] = (char) (msgChars[35] ^ 0x15);
            msgChars[46] = (char) (msgChars[5] ^ 0x45);
            msgChars[62] = (char) (msgChars[12] ^ 0x2a);
            msgChars[13] = (char) (msgChars[62] ^ 0xf);
            msgChars[45] = (char) (msgChars[62] ^ 0x50);
            msgChars[53] = (char) (msgChars[57] ^ 0x12);
            msgChars[33] = (char) (msgChars[6] ^ 4);
            msgChars[36] = (char) (msgChars[62] ^ 7);
            msgChars[59] = (char) (msgChars[62] ^ 4);
            msgChars[67] = (char) (msgChars[50] ^ 0x54);
            msgChars[55] = (char) (msgChars[62] ^ 0x1b);
            msgChars[32] = (char) (msgChars[46] ^ 0x52);
            msgChars[26] = (char) (msgChars[12] ^ 0x64);
            msgChars[25] = (char) (msgChars[50] ^ 0x54);
            msgChars[22] = (char) (msgChars[25] ^ 0x1a);
            msgChars[9] = (char) (msgChars[46] ^ 0x45);
            msgChars[66] = (char) (msgChars[5] ^ 0x16);
            msgChars[68] = (char) (msgChars[45] ^ 0x5b);
            msgChars[18] = (char) (msgChars[59] ^ 0x1a);
            msgChars[63] = (char) (msgChars[9] ^ 0x45);
            msgChars[16] = (char) (msgChars[33] ^ 0x28);
            msgChars[1] = (char) (msgChars[63] ^ 3);
            msgChars[24] = (char) (msgChars[68] ^ 0xa);
            msgChars[44] = (char) (msgChars[36] ^ 0x44);
            msgChars[2] = (char) (msgChars[26] ^ 3);
            msgChars[48] = (char) (msgChars[53] ^ 0x15);
            msgChars[27] = (char) (msgChars[35] ^ 6);
            msgChars[70] = (char) (msgChars[12] ^ 0x20);
            msgChars[10] = (char) (msgChars[68] ^ 0xb);
            msgChars[69] = (char) (msgChars[37] ^ 0xf);
            msgChars[61] = (char) (msgChars[35] ^ 0xe);
            msgChars[11] = (char) (msgChars[24] ^ 0x1a);
            msgChars[30] = (char) (msgChars[5] ^ 0x45);
            msgChars[41] = (char) (msgChars[27] ^ 9);
            msgChars[58] = (char) (msgChars[13] ^ 0x41);
            msgChars[21] = (char) (msgChars[5] ^ 4);
            msgChars[19] = (char) (msgChars[10] ^ 0x4e);
            msgChars[0] = (char) (msgChars[1] ^ 0);
            msgChars[23] = (char) (msgChars[67] ^ 0x1a);
            msgChars[54] = (char) (msgChars[12] ^ 0x25);
            msgChars[29] = (char) (msgChars[61] ^ 0x1b);
            msgChars[51] = (char) (msgChars[45] ^ 0x5a);
            msgChars[15] = (char) (msgChars[50] ^ 0x41);
            msgChars[49] = (char) (msgChars[26] ^ 0x45);
            msgChars[64] = (char) (msgChars[46] ^ 0x49);
            msgChars[56] = (char) (msgChars[11] ^ 0x19);
            msgChars[8] = (char) (msgChars[22] ^ 0x23);
            msgChars[38] = (char) (msgChars[21] ^ 0x41);
            msgChars[14] = (char) (msgChars[45] ^ 0x4a);
            msgChars[52] = (char) (msgChars[69] ^ 4);
            msgChars[17] = (char) (msgChars[58] ^ 0x41);
            msgChars[40] = (char) (msgChars[37] ^ 0xb);
            msgChars[47] = (char) (msgChars[37] ^ 0x1b);
            msgChars[4] = (char) (msgChars[27] ^ 0x15);
            msgChars[20] = (char) (msgChars[18] ^ 0x13);
            msgChars[39] = (char) (msgChars[45] ^ 0x53);
            msgChars[3] = (char) (msgChars[24] ^ 0x4f);
            msgChars[7] = (char) (msgChars[5] ^ 1);
            msgChars[42] = (char) (msgChars[7] ^ 0x11);
            msgChars[34] = (char) (msgChars[5] ^ 8);
            msgChars[31] = (char) (msgChars[52] ^ 0x15);
            msgChars[28] = (char) (msgChars[64] ^ 0xc);
            msgChars[60] = (char) (msgChars[39] ^ 0x1e);
            msgChars[65] = (char) (msgChars[25] ^ 0x1a);
            msgChars[43] = (char) (msgChars[65] ^ 0x4e);
            Logger2.log(TAG3, new String(msgChars).intern());

            // Menus from Utils.getMenuList() are used when DataManager returned nothing for this
            // key and language.
            menuList = Utils.getMenuList();

        }

        return menuList;
    }

    /**
     * Reads the language, sets the online tab label to match it, and loads the online menu list
     * for that language. Unlike the other language reads, the default here is the device locale
     * rather than EN_US.
     */
    private List<MenuData> loadOnlineMenus() {
        char[] keyChars = new char[19];
        keyChars[1] = (char) (0x6c72 ^ 0x6c00);
        keyChars[10] = (char) (keyChars[1] ^ 0x2d);
        keyChars[2] = (char) (keyChars[10] ^ 0x3a);
        keyChars[15] = (char) (keyChars[10] ^ 0);
        keyChars[5] = (char) (keyChars[10] ^ 0x2d);
        keyChars[14] = (char) (keyChars[15] ^ 0x38);
        keyChars[12] = (char) (keyChars[10] ^ 0x3e);
        keyChars[7] = (char) (keyChars[12] ^ 0xf);
        keyChars[0] = (char) (keyChars[7] ^ 0x1e);
        keyChars[13] = (char) (keyChars[12] ^ 0xf);
        keyChars[18] = (char) (keyChars[12] ^ 0x18);
        keyChars[3] = (char) (keyChars[7] ^ 8);
        keyChars[4] = (char) (keyChars[12] ^ 4);
        keyChars[17] = (char) (keyChars[13] ^ 0xb);
        keyChars[11] = (char) (keyChars[4] ^ 9);
        keyChars[9] = (char) (keyChars[7] ^ 0xb);
        keyChars[16] = (char) (keyChars[10] ^ 0x34);
        keyChars[8] = (char) (keyChars[18] ^ 0x1a);
        keyChars[6] = (char) (keyChars[3] ^ 3);
        String language = LocalPrefsStore.getDefaultPrefs(getActivity())
                .getString(new String(keyChars).intern(),
                        Locale.getDefault().toString());

        char[] firstAltChars = new char[5];
        firstAltChars[1] = (char) (0x5bdc ^ 0x5b92);
        firstAltChars[4] = (char) (firstAltChars[1] ^ 0x1d);
        firstAltChars[2] = (char) (firstAltChars[1] ^ 0x11);
        firstAltChars[0] = (char) (firstAltChars[1] ^ 0xb);
        firstAltChars[3] = (char) (firstAltChars[1] ^ 0x1b);
        char[] secondAltChars = new char[5];
        secondAltChars[2] = (char) (0xffffbd10 ^ 0xffffbd4f);
        secondAltChars[1] = (char) (secondAltChars[2] ^ 0x37);
        secondAltChars[0] = (char) (secondAltChars[2] ^ 0x25);
        secondAltChars[3] = (char) (secondAltChars[0] ^ 0x2e);
        secondAltChars[4] = (char) (secondAltChars[1] ^ 0x3f);

        // These are the same three language branches as in updateOnlineTab, with the same
        // fallback. A language that matches none of them leaves the label unchanged.
        if (language.equalsIgnoreCase(RightMenuFragment.LangType.ZH_CN.value())) {
            char[] textChars = new char[4];
            textChars[3] = (char) (0x1bbc ^ 0xffff93f0);
            textChars[0] = (char) (textChars[3] ^ 0xffffea07);
            textChars[2] = (char) (textChars[3] ^ 0x1cba);
            textChars[1] = (char) (textChars[0] ^ 0x571);
            onlineBankMenuTab.setText(new String(textChars).intern());
        } else if (language.equalsIgnoreCase(RightMenuFragment.LangType.EN_US.value())
                || language.equalsIgnoreCase(new String(firstAltChars).intern())) {
            char[] textChars = new char[14];
            textChars[0] = (char) (0xffffbdb7 ^ 0xffffbdfa);
            textChars[9] = (char) (textChars[0] ^ 0x23);
            textChars[5] = (char) (textChars[0] ^ 0x28);
            textChars[1] = (char) (textChars[0] ^ 0x22);
            textChars[10] = (char) (textChars[9] ^ 5);
            textChars[3] = (char) (textChars[5] ^ 0xc);
            textChars[13] = (char) (textChars[9] ^ 9);
            textChars[11] = (char) (textChars[13] ^ 0xe);
            textChars[4] = (char) (textChars[1] ^ 3);
            textChars[6] = (char) (textChars[11] ^ 0x49);
            textChars[7] = (char) (textChars[6] ^ 0x62);
            textChars[12] = (char) (textChars[7] ^ 0x2c);
            textChars[2] = (char) (textChars[7] ^ 0x20);
            textChars[8] = (char) (textChars[11] ^ 8);
            onlineBankMenuTab.setText(new String(textChars).intern());
        } else if (language.equalsIgnoreCase(RightMenuFragment.LangType.ZH_HK.value())
                || language.equalsIgnoreCase(new String(secondAltChars).intern())) {
            char[] textChars = new char[4];
            textChars[3] = (char) (0xffff893e ^ 0x172);
            textChars[1] = (char) (textChars[3] ^ 0xffffe213);
            textChars[2] = (char) (textChars[1] ^ 0xfffff8df);
            textChars[0] = (char) (textChars[2] ^ 0xfffff0cb);
            onlineBankMenuTab.setText(new String(textChars).intern());
        }
        // Data key built at run time from character codes. The language is passed along with it to
        // DataManager.loadMenuList.
        DataManager mgr = DataManager.getInstance();
        char[] dataKeyChars = new char[12];
        dataKeyChars[1] = (char) (0xffffa82f ^ 0xffffa840);
        dataKeyChars[9] = (char) (dataKeyChars[1] ^ 0xa);
        dataKeyChars[11] = (char) (dataKeyChars[9] ^ 0x10);
        dataKeyChars[7] = (char) (dataKeyChars[1] ^ 1);
        dataKeyChars[0] = (char) (dataKeyChars[9] ^ 0x35);
        dataKeyChars[10] = (char) (dataKeyChars[7] ^ 0);
        dataKeyChars[2] = (char) (dataKeyChars[9] ^ 0x16);
        dataKeyChars[8] = (char) (dataKeyChars[0] ^ 0x1d);
        dataKeyChars[6] = (char) (dataKeyChars[7] ^ 7);
        dataKeyChars[3] = (char) (dataKeyChars[10] ^ 0x1a);
        dataKeyChars[4] = (char) (dataKeyChars[8] ^ 0);
        dataKeyChars[5] = (char) (dataKeyChars[4] ^ 0x2c);
        List<MenuData> menuList = mgr.loadMenuList(new String(dataKeyChars).intern(), language);
        return menuList;
    }

    /**
     * Loads the banner through DataManager under a data key built at run time from character
     * codes.
     */
    private PostFunctionBanner loadBanner() {
        DataManager mgr = DataManager.getInstance();
        char[] dataKeyChars = new char[12];
        dataKeyChars[3] = (char) (0xffffafd0 ^ 0xffffafa4);
        dataKeyChars[8] = (char) (dataKeyChars[3] ^ 0x39);
        dataKeyChars[7] = (char) (dataKeyChars[3] ^ 0x1a);
        dataKeyChars[2] = (char) (dataKeyChars[3] ^ 7);
        dataKeyChars[1] = (char) (dataKeyChars[2] ^ 0x1c);
        dataKeyChars[9] = (char) (dataKeyChars[2] ^ 0x16);
        dataKeyChars[10] = (char) (dataKeyChars[2] ^ 0x1d);
        dataKeyChars[5] = (char) (dataKeyChars[1] ^ 0xe);
        dataKeyChars[6] = (char) (dataKeyChars[10] ^ 7);
        dataKeyChars[11] = (char) (dataKeyChars[3] ^ 1);
        dataKeyChars[0] = (char) (dataKeyChars[1] ^ 0x3f);
        dataKeyChars[4] = (char) (dataKeyChars[6] ^ 0x24);
        PostFunctionBanner banner = mgr.loadBanner(new String(dataKeyChars).intern());
        return banner;
    }

    /**
     * Builds the first bank group from fixed id and path values and a localized title, and marks
     * it enabled. Level and platform are not set here.
     */
    private MenuData createHomeMenu() {
        MenuData homeMenu = new MenuData();
        char[] idChars = new char[4];
        idChars[1] = (char) (0x16d1 ^ 0x169e);
        idChars[3] = (char) (idChars[1] ^ 0xa);
        idChars[0] = (char) (idChars[1] ^ 7);
        idChars[2] = (char) (idChars[1] ^ 2);
        homeMenu.setId(new String(idChars).intern());
        char[] pathChars = new char[4];
        pathChars[1] = (char) (0xffffa083 ^ 0xffffa0cc);
        pathChars[0] = (char) (pathChars[1] ^ 7);
        pathChars[2] = (char) (pathChars[0] ^ 5);
        pathChars[3] = (char) (pathChars[1] ^ 0xa);
        homeMenu.setPath(new String(pathChars).intern());
        homeMenu.setTitle(getString(R.string.home));
        homeMenu.setEnabled(true);
        return homeMenu;
    }

    /**
     * Maps id to MenuData for every group and child, enabled or not. A child whose id equals an
     * earlier entry's id replaces that entry, because children are put in after the groups.
     */
    public Map<String, MenuData> getMenuMap() {
        Map<String, MenuData> menuMap = new HashMap<String, MenuData>();

        for (MenuData md : getMenus(false)) {
            menuMap.put(md.getId(), md);
        }

        for (String parentMenuId : getSubMenuMap(false).keySet()) {
            for (MenuData md : getSubMenuMap(false).get(parentMenuId)) {
                menuMap.put(md.getId(), md);
            }
        }

        return menuMap;
    }

    /**
     * Returns a new list, so callers can change it without touching menuList. With enabledOnly
     * set, disabled menus are left out.
     */
    private List<MenuData> getMenus(boolean enabledOnly) {
        List<MenuData> returnList = new LinkedList<MenuData>();
        for (int i = 0; i < menuList.size(); i++) {
            MenuData md = menuList.get(i);
            if (!enabledOnly || (enabledOnly && md.isEnabled())) {
                returnList.add(md);
            }
        }
        return returnList;
    }

    /**
     * Returns a new map holding new lists, filtered the same way as getMenus. Parent keys whose
     * children are all disabled still appear, with an empty list.
     */
    private Map<String, List<MenuData>> getSubMenuMap(boolean enabledOnly) {
        Map<String, List<MenuData>> returnMap = new HashMap<String, List<MenuData>>();
        for (String parentMenuId : subMenuMap.keySet()) {
            List<MenuData> returnList = new LinkedList<MenuData>();
            for (int i = 0; i < subMenuMap.get(parentMenuId).size(); i++) {
                MenuData md = subMenuMap.get(parentMenuId).get(i);
                if (!enabledOnly || (enabledOnly && md.isEnabled())) {
                    returnList.add(md);
                }
            }
            returnMap.put(parentMenuId, returnList);
        }

        return returnMap;
    }

    /**
     * The index is counted among enabled groups only; an unknown id gives -1.
     */
    private int indexOfGroup(String sGroupId) {
        for (int i = 0; i < getMenus(true).size(); i++) {
            if (getMenus(true).get(i).getId().equals(sGroupId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Gives the path of a top-level menu. selectMenu uses it as the key into subMenuMap, whose
     * keys are path prefixes, and an unknown id gives null.
     */
    private String getPathById(String id) {
        for (int i = 0; i < getMenus(false).size(); i++) {
            MenuData md = getMenus(false).get(i);
            if (md.getId().equals(id)) {
                return md.getPath();
            }
        }

        return null;
    }

    /**
     * Index among the enabled children of sGroupId. A null argument, an unknown group or a missing
     * child gives -1.
     */
    private int indexOfChild(String sChildId, String sGroupId) {
        if (sChildId == null || sGroupId == null) {
            return -1;
        }

        List<MenuData> childMenus = getSubMenuMap(true).get(sGroupId);
        if (childMenus != null) {
            for (int i = 0; i < childMenus.size(); i++) {
                MenuData m = childMenus.get(i);
                if (m != null && m.getId().equals(sChildId)) {
                    return i;
                }
            }
        }

        return -1;
    }


    /**
     * Collapses every bank group except selectedGroup. The debug message is built from character
     * codes and logs selectedGroup.
     */
    public void collapseOtherGroups() {
        char[] msgChars = new char[68];
        msgChars[49] = (char) (0xffffe36c ^ 0xffffe30d);
        msgChars[19] = (char) (msgChars[49] ^ 0x11);
        msgChars[32] = (char) (msgChars[19] ^ 0x1c);
        msgChars[36] = (char) (msgChars[49] ^ 4);
        msgChars[54] = (char) (msgChars[32] ^ 2);
        msgChars[17] = (char) (msgChars[19] ^ 0x13);
        msgChars[22] = (char) (msgChars[17] ^ 0x16);
        msgChars[58] = (char) (msgChars[17] ^ 0xc);
        msgChars[8] = (char) (msgChars[58] ^ 0x2e);
        msgChars[37] = (char) (msgChars[58] ^ 0xb);
        msgChars[1] = (char) (msgChars[22] ^ 0x1a);
        msgChars[3] = (char) (msgChars[37] ^ 8);
        msgChars[6] = (char) (msgChars[32] ^ 0x1f);
        msgChars[14] = (char) (msgChars[22] ^ 0);
        msgChars[48] = (char) (msgChars[32] ^ 0x2e);
        msgChars[15] = (char) (msgChars[32] ^ 0x29);
        msgChars[45] = (char) (msgChars[54] ^ 0xb);
        msgChars[56] = (char) (msgChars[54] ^ 0x29);
        msgChars[12] = (char) (msgChars[15] ^ 0x20);
        msgChars[11] = (char) (msgChars[45] ^ 0x28);
        msgChars[43] = (char) (msgChars[12] ^ 0x17);
        msgChars[60] = (char) (msgChars[3] ^ 0x1c);
        msgChars[51] = (char) (msgChars[54] ^ 5);
        msgChars[67] = (char) (msgChars[60] ^ 0x4e);
        msgChars[30] = (char) (msgChars[67] ^ 0x6d);
        msgChars[61] = (char) (msgChars[1] ^ 0x26);
        msgChars[28] = (char) (msgChars[48] ^ 0x2e);
        msgChars[7] = (char) (msgChars[19] ^ 0x15);
        msgChars[38] = (char) (msgChars[12] ^ 0x5f);
        msgChars[26] = (char) (msgChars[54] ^ 0);
        msgChars[13] = (char) (msgChars[67] ^ 0x50);
        msgChars[50] = (char) (msgChars[17] ^ 0xd);
        msgChars[53] = (char) (msgChars[48] ^ 0x27);
        msgChars[63] = (char) (msgChars[26] ^ 0xa);
        msgChars[55] = (char) (msgChars[38] ^ 0x4f);
        msgChars[64] = (char) (msgChars[49] ^ 4);
        msgChars[34] = (char) (msgChars[6] ^ 0x10);
        msgChars[31] = (char) (msgChars[60] ^ 0x15);
        msgChars[29] = (char) (msgChars[13] ^ 0x17);
        msgChars[5] = (char) (msgChars[34] ^ 0x13);
        msgChars[10] = (char) (msgChars[31] ^ 9);
        msgChars[20] = (char) (msgChars[60] ^ 4);
        msgChars[47] = (char) (msgChars[64] ^ 0x11);
        msgChars[52] = (char) (msgChars[30] ^ 0x1e);
        msgChars[33] = (char) (msgChars[32] ^ 9);
        msgChars[46] = (char) (msgChars[7] ^ 0xb);
        msgChars[44] = (char) (msgChars[55] ^ 7);
        msgChars[16] = (char) (msgChars[36] ^ 0x1d);
        msgChars[4] = (char) (msgChars[61] ^ 0x28);
        msgChars[25] = (char) (msgChars[1] ^ 0xa);
        msgChars[2] = (char) (msgChars[48] ^ 0x2e);
        msgChars[23] = (char) (msgChars[50] ^ 0x1c);
        msgChars[66] = (char) (msgChars[58] ^ 0x42);
        msgChars[9] = (char) (msgChars[45] ^ 9);
        msgChars[24] = (char) (msgChars[16] ^ 0xa);
        msgChars[18] = (char) (msgChars[17] ^ 6);
        msgChars[35] = (char) (msgChars[28] ^ 0x18);
        msgChars[27] = (char) (msgChars[16] ^ 0xc);
        msgChars[57] = (char) (msgChars[54] ^ 0x1c);
        msgChars[21] = (char) (msgChars[46] ^ 0x2d);
        msgChars[65] = (char) (msgChars[26] ^ 0x16);
        msgChars[40] = (char) (msgChars[14] ^ 0x18);
        msgChars[42] = (char) (msgChars[54] ^ 0x1b);
        msgChars[0] = (char) (msgChars[25] ^ 6);
        msgChars[59] = (char) (msgChars[2] ^ 0x19);
        msgChars[62] = (char) (msgChars[44] ^ 0x1c);
        msgChars[39] = (char) (msgChars[3] ^ 0x4c);
        msgChars[41] = (char) (msgChars[4] ^ 0x22);
        Logger2.d(TAG3, new String(msgChars).intern() + selectedGroup);

        for (int i = 0; i < menuList.size(); i++) {
            if (selectedGroup != i) {
                bankMenuList.collapseGroup(i);
            }
        }

    }

    /**
     * Marks a group, and optionally one of its children, as selected, expands that group and
     * scrolls to the chosen row. An unknown group id returns before any change is made.
     */
    public void selectMenu(String sMenuId, String sSubMenuId) {
        int groupItemIdx = indexOfGroup(sMenuId);
        // The child is looked up under the group's path, since subMenuMap is keyed by path prefix.
        // A null or unknown child id gives -1 and selects the group alone.
        int childItemIdx = indexOfChild(sSubMenuId, getPathById(sMenuId));

        if (groupItemIdx < 0) {
            return;
        }

        bankMenuAdapter.setSelection(groupItemIdx, childItemIdx);

        // The loop clears checks at flat positions 0 up to the group count minus one, while it
        // collapses each group, so that only the row chosen below stays checked.
        for (int i = 0; i < menuList.size(); i++) {
            bankMenuList.collapseGroup(i);
            bankMenuList.setItemChecked(i, false);
        }
        selectedGroup = groupItemIdx;
        bankMenuList.expandGroup(groupItemIdx);

        // For a child, its flat position is both checked and scrolled to.
        if (childItemIdx >= 0) {
            final int flatPos = bankMenuList.getFlatListPosition(ExpandableListView
                    .getPackedPositionForChild(groupItemIdx, childItemIdx));

            bankMenuList.setItemChecked(flatPos, true);
            bankMenuList.setSelection(flatPos);
        } else {
            final int flatPos = bankMenuList.getFlatListPosition(ExpandableListView
                    .getPackedPositionForGroup(groupItemIdx));
            // The group row is checked only when it has no children, which matches the click
            // handler, where only childless groups count as selections. A group with children is
            // scrolled to without being checked.
            if (bankMenuAdapter.getChildrenCount(groupItemIdx) == 0) {
                bankMenuList.setItemChecked(flatPos, true);
            }

            bankMenuList.setSelection(flatPos);
        }

        // The debug message is built from character codes and logs both requested ids.
        char[] msgChars = new char[32];
        msgChars[17] = (char) (0xffff8552 ^ 0xffff8527);
        msgChars[14] = (char) (msgChars[17] ^ 0x38);
        msgChars[4] = (char) (msgChars[14] ^ 0x28);
        msgChars[7] = (char) (msgChars[14] ^ 0x2e);
        msgChars[3] = (char) (msgChars[4] ^ 0x36);
        msgChars[20] = (char) (msgChars[14] ^ 0x28);
        msgChars[12] = (char) (msgChars[17] ^ 7);
        msgChars[31] = (char) (msgChars[7] ^ 0x5d);
        msgChars[28] = (char) (msgChars[7] ^ 0x2a);
        msgChars[15] = (char) (msgChars[28] ^ 0x2c);
        msgChars[22] = (char) (msgChars[15] ^ 0x5f);
        msgChars[0] = (char) (msgChars[3] ^ 0x20);
        msgChars[13] = (char) (msgChars[14] ^ 0x28);
        msgChars[8] = (char) (msgChars[31] ^ 0x4a);
        msgChars[24] = (char) (msgChars[22] ^ 0x57);
        msgChars[25] = (char) (msgChars[24] ^ 8);
        msgChars[19] = (char) (msgChars[0] ^ 7);
        msgChars[21] = (char) (msgChars[19] ^ 0x19);
        msgChars[16] = (char) (msgChars[31] ^ 0x50);
        msgChars[1] = (char) (msgChars[25] ^ 0);
        msgChars[26] = (char) (msgChars[3] ^ 0x3d);
        msgChars[23] = (char) (msgChars[14] ^ 0x6d);
        msgChars[2] = (char) (msgChars[7] ^ 0x17);
        msgChars[5] = (char) (msgChars[20] ^ 9);
        msgChars[6] = (char) (msgChars[24] ^ 8);
        msgChars[10] = (char) (msgChars[28] ^ 0x2d);
        msgChars[29] = (char) (msgChars[25] ^ 1);
        msgChars[27] = (char) (msgChars[14] ^ 0x38);
        msgChars[30] = (char) (msgChars[22] ^ 0x17);
        msgChars[9] = (char) (msgChars[5] ^ 9);
        msgChars[11] = (char) (msgChars[1] ^ 0x35);
        msgChars[18] = (char) (msgChars[20] ^ 0x2c);
        char[] midChars = new char[13];
        midChars[3] = (char) (0x3981 ^ 0x39f4);
        midChars[1] = (char) (midChars[3] ^ 0x55);
        midChars[12] = (char) (midChars[3] ^ 0x4b);
        midChars[0] = (char) (midChars[1] ^ 0x1b);
        midChars[8] = (char) (midChars[12] ^ 0x4b);
        midChars[4] = (char) (midChars[12] ^ 0x5c);
        midChars[11] = (char) (midChars[12] ^ 0x13);
        midChars[9] = (char) (midChars[1] ^ 0x69);
        midChars[5] = (char) (midChars[11] ^ 0x60);
        midChars[7] = (char) (midChars[9] ^ 0x27);
        midChars[2] = (char) (midChars[7] ^ 0x1d);
        midChars[6] = (char) (midChars[9] ^ 0x2c);
        midChars[10] = (char) (midChars[9] ^ 0x2d);
        Logger2.d(TAG3, new String(msgChars).intern() + sMenuId + new String(midChars).intern() + sSubMenuId);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_menu;
    }
}
