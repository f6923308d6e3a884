/*
 * Runs the main screen that hosts a content frame between two sliding menus. Menu clicks and id
 * look-ups go through openContent or openMenu, which build a fragment with ContentFragmentHelper.
 * setContentFragment places it as a new root screen with the back stack cleared; pushFragment
 * places it as a sub page on the back stack. The rootPage flag and the back stack count decide
 * whether the action bar shows the menu or back button, and most one-line methods forward to these
 * few paths. Intents, at creation and through onNewIntent, may carry an FPS request, a push target
 * or a web link.
 */
package com.brilalix.com;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Toast;

import com.brilalix.com.data.MenuData;
import com.brilalix.com.gcm.PushMessageTarget;
import com.brilalix.com.fragment.BaseFragment;
import com.brilalix.com.fragment.ContentFragmentHelper;
import com.brilalix.com.fragment.ContentManager;
import com.brilalix.com.fragment.PostWebFragment;
import com.brilalix.com.fragment.WebFragment;
import com.brilalix.com.fragment.ewallet.EChequeInputFragment;
import com.brilalix.com.tools.FileFromIntent;
import com.brilalix.com.util.Logger2;
import com.brilalix.com.util.MenuNavigator;
import com.brilalix.com.util.PermissionHelper;
import com.brilalix.com.util.Utils;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The home screen: the content frame between the left menu (bank menu and online banking) and the
 * right menu (language, push, settings). A menu entry opens its screen in the content frame through
 * ContentFragmentHelper; sub pages of a screen show the back button in the action bar.
 */
public class HomeActivity extends BaseSlideActivity {

	private static final String TAG = "HomeActivity";

	/** Holds the subject names of the server certificate chain checked by CertChainTrustManager. */
	public static class CertificateHolder {
		/**
		 * Replaced as a whole list by setSubjectNames. getList returns that same instance rather
		 * than a copy, so the synchronized methods guard only the swap of the reference.
		 */
		private ArrayList<String> subjectNames;

		public synchronized void setSubjectNames(ArrayList<String> names) {
			subjectNames = names;
		}

		public synchronized ArrayList<String> getList() {
			return subjectNames;
		}
	}

	/** Passed to fragments that sync the left menu with the screen they show. */
	public class FragmentHandler {
		/**
		 * Does nothing while the left menu fragment is absent; otherwise it hands the fragment to
		 * a new MenuNavigator so the menu can follow the screen.
		 */
		public void onFragmentActivityCreated(BaseFragment fragment) {
			if (menuFragment != null) {
				new MenuNavigator(HomeActivity.this).navigateToFragment(fragment);
			}
		}
	}

	/** Selects a group and child of the left menu. */
	public class MenuSelector {
		/**
		 * The left menu may not exist yet; then the selection is dropped rather than queued.
		 */
		public void selectMenu(String menuId, String subMenuId) {
			if (menuFragment != null) {
				menuFragment.selectMenu(menuId, subMenuId);
			}
		}
	}

	/** The left menu's groups. */
	public class MenuController {
		public void collapse() {
			if (menuFragment != null) {
				menuFragment.collapseOtherGroups();
			}
		}
	}

	/** The action bar state (menu or back button) for the current back stack. */
	public class NavigationController {
		public void update() {
			refreshState();
		}

		/**
		 * update and refreshState both end in the activity's refreshState. activate and deactivate
		 * flip the flag that toggle and showSecondaryMenu check.
		 */
		public void refreshState() {
			HomeActivity.this.refreshState();
		}

		public void activate() {
			setSideMenuEnabled(true);
		}

		public void deactivate() {
			setSideMenuEnabled(false);
		}
	}

	/** Open and close state of the two side menus. */
	public class MenuLayout {
		public boolean isPrimaryMenuOpen() {
			// Excludes the case where the secondary menu is showing, so this reports the left menu
			// only.
			return getSlidingMenu().isMenuShowing() && !getSlidingMenu().isSecondaryMenuShowing();
		}

		public boolean isSecondaryMenuOpen() {
			return getSlidingMenu().isSecondaryMenuShowing();
		}

		public void closeMenu(boolean animate) {
			// Shows the content, which closes whichever side menu is open.
			showContent();
		}
	}

	public class Settings {
		/**
		 * The saved language is read with the device locale as its default, so reading it is right
		 * whether or not the user has saved one.
		 */
		public boolean isLanguageSaved() {
			return true;
		}
	}

	/**
	 * One holder for the whole process. dataHolder is the same object under a second name, so a
	 * write through either is seen through both.
	 */
	public static final CertificateHolder certificateHolder = new CertificateHolder();
	public static final CertificateHolder dataHolder = certificateHolder;

	/**
	 * These static flags outlive any one HomeActivity instance and are shared by all of them. Of
	 * these, the class itself writes only isActive, orientationChanged, isLandscape, singlePane,
	 * isHomeRefresh and languageUnchanged.
	 */
	public static boolean skipRefresh;
	public static boolean pendingRedirect;
	public static boolean useCachedMenu;
	public static boolean orientationChanged;
	public static boolean reloadPending;
	public static boolean restoringState;
	public static boolean singlePane;
	public static boolean isActive;
	public static boolean isHomeRefresh;
	public static boolean isLandscape;
	public static boolean languageUnchanged;
	public static boolean needsTabletRefresh;
	public static boolean refreshOnReturn;
	public static int state;
	public static int status;
	private static boolean navigated;

	/**
	 * The last orientation seen. onCreate and onConfigurationChanged keep it and
	 * currentOrientation equal.
	 */
	public int orientation;
	public int currentOrientation;
	/**
	 * Id of the menu entry shown as the root screen. It is empty when setContentFragment got no
	 * entry, as with the fallback home fragment.
	 */
	public String currentMenuCode = "";
	public String menuTag = "";
	public String pendingMenuUrl;
	public String branchSearchText;
	public boolean reloadMenu;
	public boolean isLoggedIn;
	public boolean active;
	public boolean contentPageOpen;
	public boolean contentReady;
	public boolean contentVisible;
	public boolean dataChanged;
	public boolean dataUpdated;
	public boolean dualPane;
	/**
	 * Mirrors sideMenuEnabled; setSideMenuEnabled writes both.
	 */
	public boolean hasSideMenu = true;
	public boolean inForeground;
	public boolean initialized;
	public boolean isReady;
	public boolean isReloading;
	public boolean languageChanged;
	public boolean myQueuingShown;
	public boolean needRefresh;
	public boolean needReload;
	public boolean needsRefresh;
	public boolean needsReload;
	public boolean openingWebPage;
	public boolean pageActive;
	public boolean pagingEnabled = true;
	public boolean partialRefresh;
	public boolean pendingLogin;
	public boolean pendingTip;
	public boolean ready;
	public boolean refreshAllTabs;
	public boolean refreshEnabled;
	public boolean refreshRequired;
	public boolean reinitializeContent;
	public boolean reloadRequested;
	public boolean reloadRequired;
	public boolean skipMenuNavigation;
	public boolean travelFlowActive;

	/**
	 * One ContentManager singleton, known here under two names.
	 */
	public final ContentManager contentManager = ContentManager.getInstance();
	public final ContentManager tabBarController = contentManager;
	public final FragmentHandler fragmentHandler = new FragmentHandler();
	public final MenuSelector fullTag = new MenuSelector();

	private final MenuController menuController = new MenuController();
	private final NavigationController navigationController = new NavigationController();
	private final MenuLayout menuLayout = new MenuLayout();
	private final Settings settings = new Settings();

	private PermissionHelper permissionHelper;
	private ActionListener saveListener;
	private ActionListener undoListener;
	/**
	 * toggle and showSecondaryMenu open a menu only when this is true and menuLocked is false. The
	 * lock methods touch menuLocked only.
	 */
	private boolean sideMenuEnabled = true;
	private boolean menuLocked;
	/**
	 * True while the frame shows a menu's own screen. pushFragment and the sub page methods set it
	 * false; setContentFragment, goBack and exitSubPage set it true again. refreshState also needs
	 * an empty back stack before it shows the menu button.
	 */
	private boolean rootPage = true;
	private boolean pendingTnc;
	private boolean pendingTncClick;
	private int pageCounter;
	private String currentPage;
	private String pageTitle;
	/**
	 * The one alert that showAlert keeps. A new alert dismisses it first, and isDialogShowing and
	 * closeAllDialogs check it.
	 */
	private AlertDialog messageDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate runs. onLanguageChanged later passes the same id to setTitle.
		titleResId = R.string.app_name;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		orientation = getResources().getConfiguration().orientation;
		currentOrientation = orientation;
		isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
		dualPane = Utils.isTabletDevice(this);
		singlePane = !dualPane;
		((BocApplication) getApplication()).retryCount++;
		showMenuButton();
		// Only on a fresh start. On a recreation the fragment manager restores the screens itself,
		// and opening home again would replace them.
		if (savedInstanceState == null) {
			showGuestActionBar();
			// Home comes first, so the intent's target opens over it or replaces it, and not the
			// other way round.
			openHome();
			openFromIntent(getIntent());
		}
		initialized = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Both the static and the instance flags are set on resume; onPause clears only isActive,
		// active and inForeground.
		isActive = true;
		active = true;
		inForeground = true;
		ready = true;
		isReady = true;
		pageActive = true;
		contentVisible = true;
		contentReady = true;
	}

	@Override
	protected void onPause() {
		isActive = false;
		active = false;
		inForeground = false;
		super.onPause();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Compared before orientation is overwritten. Portrait to landscape sets it true; a change
		// of another setting leaves it false.
		orientationChanged = newConfig.orientation != orientation;
		orientation = newConfig.orientation;
		currentOrientation = orientation;
		isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Results reach the helper only after setPermissionHelper or attachPermissionHelper has
		// given one.
		if (permissionHelper != null) {
			permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open side menu. If sub pages are stacked, it hands the press to
		// handleBackPress. Only on a root screen with an empty back stack does it leave the
		// activity.
		if (getSlidingMenu().isMenuShowing()) {
			showContent();
		} else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
			handleBackPress();
		} else {
			super.onBackPressed();
		}
	}

	// ---- menus -------------------------------------------------------------------------------

	@Override
	protected void onMenuItemSelected(MenuData item, int position) {
		openContent(item, position);
	}

	@Override
	protected void onMenuItemClicked(MenuData item, int position) {
		// A click passes postLogon true, unlike a selection.
		openContent(item, position, true);
	}

	@Override
	protected void onSecondaryMenuItemSelected(MenuData item, int position) {
		openContent(item, position);
	}

	/** The login button opens the menu entry that the app lays out as its login screen, as the menu would. */
	@Override
	public void onLoginClicked() {
		// Takes the mobile banking login entry first, then the online banking one. If neither
		// exists, openContent gets null and changes nothing.
		MenuData login = findMenuByLayout(R.layout.fragment_login_mobile_banking);
		onMenuItemSelected(login != null ? login : findMenuByLayout(R.layout.fragment_online_login_banking), -1);
	}

	/** Opens the dashboard, the screen of the menu entry laid out as the home page. */
	public void openHome() {
		// home is null when no menu entry maps to the home layout. The generic home fragment is
		// used instead, and setContentFragment gets a null menu, which leaves currentMenuCode
		// empty.
		MenuData home = findMenuByLayout(R.layout.fragment_home);
		Fragment fragment = home != null ? ContentFragmentHelper.createFragment(this, home, false) : null;
		if (fragment == null) {
			fragment = ContentFragmentHelper.createHomeFragment(this);
		}
		if (fragment != null) {
			setContentFragment(fragment, home);
		}
	}

	/** Opens the screen of a menu entry in the content frame and slides the menus away. */
	public void openContent(MenuData menu, int position) {
		openContent(menu, position, false);
	}

	/** As above; postLogon (the online-banking menu) puts a web entry into the post-logon page. */
	public void openContent(MenuData menu, int position, boolean postLogon) {
		// A null entry does nothing, not even closing the menus.
		if (menu == null) {
			return;
		}
		Logger2.debug(TAG, "open " + menu.getId() + " at " + position);
		// With no fragment from ContentFragmentHelper the current screen stays, but the menus
		// still slide away.
		Fragment fragment = ContentFragmentHelper.createFragment(this, menu, postLogon);
		if (fragment != null) {
			setContentFragment(fragment, menu);
		}
		showContent();
	}

	private void setContentFragment(Fragment fragment, MenuData menu) {
		FragmentManager fm = getSupportFragmentManager();
		// Clearing first makes the new screen a root, because sub pages pushed over the old screen
		// are popped. The queued pop runs before the replace below.
		clearBackStack();
		View post = findViewById(R.id.postlogon_content_frame);
		// A post-logon web page goes into its own frame, which is made visible. Any other screen
		// hides that frame again, so getCurrentFragment and isPostLogonMode can tell which one is
		// on show from its visibility.
		if (fragment instanceof PostWebFragment) {
			if (post != null) post.setVisibility(View.VISIBLE);
			// commitAllowingStateLoss lets this run after the state has been saved, for example
			// from a callback. The cost is that the change is not kept if the activity is later
			// restored.
			fm.beginTransaction().replace(R.id.postlogon_content_frame, fragment).commitAllowingStateLoss();
		} else {
			if (post != null) post.setVisibility(View.GONE);
			fm.beginTransaction().replace(R.id.content_frame, fragment).commitAllowingStateLoss();
		}
		currentMenuCode = menu != null ? menu.getId() : "";
		if (menu != null && menu.getTitle() != null) {
			setActionBarTitle(menu.getTitle());
		}
		rootPage = true;
		showMenuButton();
	}

	public void onMenuClick(MenuData menu, int position) {
		openContent(menu, position);
	}

	public void openMenu(MenuData menu, int position) {
		openContent(menu, position);
	}

	public void openMenu(String menuId) {
		openMenu(menuId, null, false);
	}

	public void openMenu(String menuId, Bundle args) {
		openMenu(menuId, args, false);
	}

	/** Opens the menu entry with the given id; an unknown id is taken as a web address. */
	public void openMenu(String menuId, Bundle args, boolean asSubPage) {
		MenuData menu = findMenuData(menuId);
		if (menu == null) {
			if (menuId != null && (menuId.startsWith("http://") || menuId.startsWith("https://"))) {
				openWebPage(menuId);
			}
			return;
		}
		// Look-ups by id always build the fragment with postLogon true.
		Fragment fragment = ContentFragmentHelper.createFragment(this, menu, true);
		if (fragment == null) {
			return;
		}
		// The caller's args are merged with the fragment's own. The fragment's values are put in
		// last, so when a key is in both, the fragment's value wins.
		if (args != null) {
			Bundle old = fragment.getArguments();
			if (old != null) args.putAll(old);
			fragment.setArguments(args);
		}
		if (asSubPage) {
			// A sub page uses the menu id as both its tag and its back stack name.
			pushFragment(fragment, menuId);
		} else {
			setContentFragment(fragment, menu);
		}
		showContent();
	}

	public void navigateTo(String menuId) {
		openMenu(menuId);
	}

	public void selectMenu(String menuId) {
		openMenu(menuId);
	}

	public void openTarget(String menuId) {
		openMenu(menuId);
	}

	public void openPage(String menuId) {
		openMenu(menuId);
	}

	public void openPage(String menuId, Bundle args) {
		openMenu(menuId, args);
	}

	public void switchContent(String menuId) {
		openMenu(menuId);
	}

	public void switchFragment(String menuId, Bundle args) {
		openMenu(menuId, args);
	}

	public void switchToFragment(String menuId, Bundle args) {
		openMenu(menuId, args);
	}

	/** Shows the fragment that was added under this tag, if any. */
	public void showFragment(String tag) {
		// Only shows a fragment already added under the tag; an unknown tag changes nothing.
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
		if (fragment != null) {
			getSupportFragmentManager().beginTransaction().show(fragment).commitAllowingStateLoss();
		}
	}

	/** Puts a web page over the current screen as a sub page. */
	public void showFragment(WebFragment fragment, String tag) {
		pushFragment(fragment, tag);
	}

	public void closeFragment(String tag) {
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
		if (fragment != null) {
			getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
		}
	}

	public void closeOverlayPage(String tag) {
		closeFragment(tag);
	}

	private void pushFragment(Fragment fragment, String tag) {
		// Records the step under the tag, so back or goBack brings back the screen beneath it.
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment, tag)
				.addToBackStack(tag).commitAllowingStateLoss();
		rootPage = false;
		showBackButton();
	}

	public void openInAppBrowser(MenuData menu, String url) {
		WebFragment fragment = new WebFragment();
		fragment.setMenu(menu);
		fragment.setUrl(url);
		// The tag is the menu id, or the url itself when there is no entry.
		pushFragment(fragment, menu != null ? menu.getId() : url);
	}

	public void openWebPage(String url) {
		openInAppBrowser(null, url);
	}

	public void openWebPage(String label, String title, String url) {
		// The title goes onto the action bar right after the page is queued.
		openInAppBrowser(null, url);
		setActionBarTitle(title);
	}

	/** Opens a document page (terms, clauses) in the in-app browser under the given title. */
	public void openDocument(String label, String title, String url) {
		openWebPage(label, title, url);
	}

	public void loadUrl(final String url) {
		// FpsHttpClient calls this from its network thread
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				openWebPage(url);
			}
		});
	}

	/** An FPS request that SplashActivity hands on, or the target of a tapped push message. */
	private void openFromIntent(Intent intent) {
		// An FPS request takes priority; only an intent without one is offered to
		// PushMessageTarget.
		if (!FpsRequestHandler.handle(this, intent)) {
			PushMessageTarget.open(this, intent);
		}
	}

	public Fragment getCurrentFragment() {
		// The post-logon frame wins while it is visible. Otherwise the result is the content
		// frame's fragment, or null when that frame is empty.
		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
		View post = findViewById(R.id.postlogon_content_frame);
		if (post != null && post.getVisibility() == View.VISIBLE) {
			fragment = getSupportFragmentManager().findFragmentById(R.id.postlogon_content_frame);
		}
		return fragment;
	}

	/** A QR image picked for the e-cheque input page (request code 33 of its scanner), a cheque image picked by its add button (31). */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The QR image reaches the e-cheque input screen only when the result is OK with a URI and
		// such a screen is among the fragments.
		if (requestCode == 33 && resultCode == RESULT_OK && data != null && data.getData() != null && getChequeFragment() != null) {
			((EChequeInputFragment) getChequeFragment()).decodeQrImage(data.getData());
		}
		// A picked cheque image needs an OK result and a URI; handleIntentFile drops it if no
		// e-cheque screen exists.
		if (requestCode == 31 && resultCode == RESULT_OK && data != null && data.getData() != null) {
			handleIntentFile(new FileFromIntent(data));
		}
	}

	public Fragment getChequeFragment() {
		// The first EChequeInputFragment in the manager's fragment list, or null if there is none.
		for (Fragment fragment : getSupportFragmentManager().getFragments()) {
			if (fragment instanceof EChequeInputFragment) {
				return fragment;
			}
		}
		return null;
	}

	public boolean isPostLogonMode() {
		View post = findViewById(R.id.postlogon_content_frame);
		// Needs both the visible post-logon frame and a post-logon fragment kept by
		// ContentFragmentHelper.
		return post != null && post.getVisibility() == View.VISIBLE
				&& ContentFragmentHelper.postWebFragment != null;
	}

	// ---- menu data ---------------------------------------------------------------------------

	public Map<String, MenuData> getMenuMap() {
		// Gives an empty map when the left menu is absent or its look-up throws, so a search here
		// simply misses.
		if (menuFragment == null) {
			return new HashMap<String, MenuData>();
		}
		try {
			return menuFragment.getMenuMap();
		} catch (RuntimeException e) {
			return new HashMap<String, MenuData>();
		}
	}

	public Map<String, MenuData> getMenuDataMap() {
		return getMenuMap();
	}

	public MenuData findMenuData(String id) {
		if (id == null) {
			return null;
		}
		return getMenuMap().get(id);
	}

	/** The same look-up as findMenuData; the other arguments only name the list the caller is in. */
	public MenuData findMenuData(String id, boolean enabledOnly, String language) {
		MenuData menu = findMenuData(id);
		// With enabledOnly, a disabled entry is reported as missing, as null.
		if (menu != null && enabledOnly && !menu.isEnabled()) {
			return null;
		}
		return menu;
	}

	public MenuData findMenu(String id) {
		return findMenuData(id);
	}

	public MenuData findMenuItem(String id) {
		return findMenuData(id);
	}

	public MenuData getMenuItem(String id) {
		return findMenuData(id);
	}

	public MenuData getMenuByKey(String id) {
		return findMenuData(id);
	}

	public MenuData getMenuData(String id) {
		return findMenuData(id);
	}

	public MenuData findPage(String id) {
		return findMenuData(id);
	}

	public MenuData getPage(String id) {
		return findMenuData(id);
	}

	public MenuData getPageInfo(String id) {
		return findMenuData(id);
	}

	/** The menu entry whose screen is the e-wallet, by the app's own key to layout map. */
	public MenuData getEWalletMenu() {
		return findMenuByLayout(R.layout.fragment_electronic_wallet);
	}

	private MenuData findMenuByLayout(int layout) {
		// Scans AppConfig.fragmentLayouts for keys mapped to the layout and returns the first one
		// that is in the menu. Several keys may share a layout, and which one wins follows the
		// map's iteration order.
		for (Map.Entry<String, Integer> entry : AppConfig.fragmentLayouts.entrySet()) {
			if (entry.getValue() == layout) {
				MenuData menu = findMenuData(entry.getKey());
				if (menu != null) {
					return menu;
				}
			}
		}
		return null;
	}

	public MenuController getMenuController() {
		return menuController;
	}

	public NavigationController getNavigationController() {
		return navigationController;
	}

	public NavigationController getNavigationBar() {
		return navigationController;
	}

	public NavigationController getTabBar() {
		return navigationController;
	}

	public MenuLayout getMenuLayout() {
		return menuLayout;
	}

	public Settings getSettings() {
		return settings;
	}

	// ---- side menus --------------------------------------------------------------------------

	public void closeMenu() {
		showContent();
	}

	public void closeSideMenu() {
		showContent();
	}

	public boolean isSideMenuOpen() {
		return getSlidingMenu().isMenuShowing();
	}

	@Override
	public void toggle() {
		// Ignored while the menus are disabled or locked.
		if (sideMenuEnabled && !menuLocked) {
			super.toggle();
		}
	}

	@Override
	public void showSecondaryMenu() {
		if (sideMenuEnabled && !menuLocked) {
			super.showSecondaryMenu();
		}
	}

	public void setSideMenuEnabled(boolean enabled) {
		sideMenuEnabled = enabled;
		hasSideMenu = enabled;
	}

	/**
	 * lockMenu and lockNavigation set the same flag; unlockMenu and clearNavigation clear it.
	 */
	public void lockMenu() {
		menuLocked = true;
	}

	public void unlockMenu() {
		menuLocked = false;
	}

	public void lockNavigation() {
		menuLocked = true;
	}

	public void clearNavigation() {
		menuLocked = false;
	}

	public boolean canNavigate() {
		return !menuLocked;
	}

	public boolean canProceed() {
		return !menuLocked;
	}

	public boolean isNavigationAllowed() {
		return !menuLocked;
	}

	public void refreshMenu() {
		if (menuFragment != null) {
			menuFragment.refreshAdapter();
		}
	}

	/** Rebuilds both side menus, for instance in a new language. */
	public void refreshMenus() {
		// Each menu refreshes only while its fragment is added, so a call made before then does
		// nothing.
		if (menuFragment != null && menuFragment.isAdded()) {
			menuFragment.refresh2();
		}
		if (rightMenuFragment != null && rightMenuFragment.isAdded()) {
			rightMenuFragment.refresh();
		}
	}

	public void onLanguageChanged() {
		languageChanged = true;
		languageUnchanged = false;
		// setTitle with the resource id looks the title up again, so it comes out in the current
		// language.
		setTitle(titleResId);
		refreshMenus();
	}

	public void onRightMenuItemSelected() {
		showContent();
	}

	public void updateMenuState() {
		refreshMenu();
	}

	// ---- content -----------------------------------------------------------------------------

	/** Redraws the current screen. */
	public void refreshContent() {
		Fragment fragment = getCurrentFragment();
		// needRefresh is true only while refresh2 runs.
		if (fragment instanceof BaseFragment && fragment.isAdded()) {
			needRefresh = true;
			((BaseFragment) fragment).refresh2();
			needRefresh = false;
		}
	}

	/** Rebuilds the home screen where it is on show; an open screen stays (refreshContent has redrawn it). */
	public void reloadHome() {
		Fragment current = getCurrentFragment();
		// && binds before ||. It rebuilds when nothing is shown, or when the shown fragment is a
		// LayoutHost with the home layout. Any other screen is left alone.
		if (current == null || current instanceof LayoutHost && ((LayoutHost) current).getLayoutResID() == R.layout.fragment_home) {
			refreshHome();
		}
	}

	public void refreshHome() {
		// The static flag is true only while openHome runs.
		isHomeRefresh = true;
		openHome();
		isHomeRefresh = false;
	}

	public void handleDownloadComplete() {
		refreshMenus();
		reloadHome();
	}

	public void goBack() {
		FragmentManager fm = getSupportFragmentManager();
		if (fm.getBackStackEntryCount() > 0) {
			// The pop is queued, so the count read next still includes the popped entry. With two
			// entries it reads 2 and keeps the back button; with one it reads 1 and shows the menu
			// button.
			fm.popBackStack();
			if (fm.getBackStackEntryCount() <= 1) {
				rootPage = true;
				showMenuButton();
			}
		} else {
			rootPage = true;
			showMenuButton();
		}
	}

	public void navigateBack() {
		goBack();
	}

	/** Pops the whole back stack in order with the next transactions; callers go on using the page they are on. */
	public void clearBackStack() {
		FragmentManager fm = getSupportFragmentManager();
		if (fm.getBackStackEntryCount() > 0) {
			// A null name with POP_BACK_STACK_INCLUSIVE pops every entry.
			fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
	}

	public void resetNavigation() {
		clearBackStack();
		rootPage = true;
		showMenuButton();
	}

	public void clearContent() {
		resetNavigation();
	}

	public void clearState() {
		pendingLogin = false;
		pendingTip = false;
	}

	public void setRootPage(boolean root) {
		rootPage = root;
		if (root) showMenuButton(); else showBackButton();
	}

	/** Menu button on a screen of the menu, back button on a sub page. */
	public void refreshState() {
		// The menu button needs both a root page and an empty back stack; anything else shows the
		// back button.
		if (rootPage && getSupportFragmentManager().getBackStackEntryCount() == 0) {
			showMenuButton();
		} else {
			showBackButton();
		}
	}

	// sub pages show the back button, their screens the menu button
	public void enterSubPage() { rootPage = false; showBackButton(); }
	public void openSubPage() { enterSubPage(); }
	public void prepareForSubPage() { enterSubPage(); }
	public void onSubPageOpened() { enterSubPage(); }
	public void onFragmentPushed() { enterSubPage(); }
	public void onDetailOpened() { enterSubPage(); }
	public void onDetailPageOpened() { enterSubPage(); }
	public void onSubFragmentOpened() { enterSubPage(); }
	public void showBackIcon() { showBackButton(); }
	public void exitSubPage() { rootPage = true; showMenuButton(); }
	public void leaveSubPage() { exitSubPage(); }
	public void onSubPageClosed() { exitSubPage(); }
	public void showMenuIcon() { showMenuButton(); }
	public void hideBackButton() { showMenuButton(); }

	public void setBackButtonVisible(boolean visible) {
		if (visible) showBackButton(); else showMenuButton();
	}

	// screens report what they show; the action bar follows the back stack
	public void prepareMenuChange() { clearBackStack(); }
	public void prepareContentChange() { clearBackStack(); }
	public void prepareContent() { refreshState(); }
	public void onContentFragmentAdded() { refreshState(); }
	public void onContentFragmentShown() { refreshState(); }
	public void onContentLoaded() { refreshState(); }
	public void onContentPageShown() { refreshState(); }
	public void onContentReady() { refreshState(); }
	public void onContentReplaced() { refreshState(); }
	public void onContentVisible() { refreshState(); }
	public void onPageReplaced() { refreshState(); }
	public void onMenuNavigated() { refreshState(); }
	public void onWebPageHidden() { refreshState(); }
	public void updateActionBar() { refreshState(); }
	public void updateActionBar2() { refreshState(); }
	public void updateHeader() { refreshState(); }
	public void updateHeaderButtons() { refreshState(); }
	public void updateNavigation() { refreshState(); }
	public void updateTitleBar() { refreshState(); }
	public void updateBottomBar() { refreshState(); }
	public void refreshActionBar() { refreshState(); }
	public void refreshHeader() { refreshState(); }
	public void refreshNavigation() { refreshState(); }
	public void refreshOptionsMenu() { refreshState(); }
	public void refreshTitleBar() { refreshState(); }
	public void refreshToolbar() { refreshState(); }
	public void refreshTopBar() { refreshState(); }
	public void restoreTitleBar() { refreshState(); }
	public void showNavigationButtons() { refreshState(); }
	public void showInputHeader() { refreshState(); }
	public void showSummaryHeader() { refreshState(); }
	public void showBottomBar() { refreshState(); }
	public void hideBottomBar() { refreshState(); }
	public void hideNavigation() { refreshState(); }
	public void hideOverlay() { refreshState(); }

	public void hideActionBarMenu() {
		// Hides the login button only; the rest of the action bar stays.
		hideLoginButton();
	}

	public void showMemberActionBar() {
		isLoggedIn = true;
		refreshState();
	}

	public void showGuestActionBar() {
		// Marks the guest state and shows the login button before the action bar is refreshed.
		isLoggedIn = false;
		showLoginButton();
		refreshState();
	}

	public boolean hasOverlayPage() {
		// Any back stack entry counts as an overlay page, whatever its frame.
		return getSupportFragmentManager().getBackStackEntryCount() > 0;
	}

	public boolean isOverlayShowing() {
		return hasOverlayPage();
	}

	public boolean isDialogShowing() {
		// Checks visible dialog fragments first, then the alert kept by showAlert.
		for (Fragment fragment : getSupportFragmentManager().getFragments()) {
			if (fragment instanceof DialogFragment && fragment.isVisible()) {
				return true;
			}
		}
		return messageDialog != null && messageDialog.isShowing();
	}

	public boolean isLandscape() {
		// Reads the instance's orientation, which onConfigurationChanged keeps current.
		return orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	public boolean isBranchMapEnabled() {
		return true;
	}

	// ---- titles --------------------------------------------------------------------------------

	public void setHeaderTitle(String title) {
		if (title != null) {
			// A null title is ignored, and pageTitle keeps its last value.
			pageTitle = title;
			setActionBarTitle(title);
		}
	}

	public void setPageTitle(String title) { setHeaderTitle(title); }
	public void setTitleText(String title) { setHeaderTitle(title); }
	public void setToolbarTitle(String title) { setHeaderTitle(title); }
	public void updateHeaderTitle(String title) { setHeaderTitle(title); }
	public void updateActionBar(String title) { setHeaderTitle(title); }

	/** Pages that name themselves by a menu id take that entry's title. */
	public void setHeaderKey(String menuId) {
		// An unknown id leaves the title as it is.
		MenuData menu = findMenuData(menuId);
		if (menu != null) setHeaderTitle(menu.getTitle());
	}

	/**
	 * setCurrentPage records the page and titles it. setCurrentPath and onPageChanged only record.
	 */
	public void setCurrentPage(String page) { currentPage = page; setHeaderKey(page); }
	public void setPageName(String page) { setCurrentPage(page); }
	public void setPageTag(String page) { setCurrentPage(page); }
	public void setPageText(String page) { setCurrentPage(page); }
	public void setPageId(String page) { setCurrentPage(page); }
	public void setCurrentPath(String path) { currentPage = path; }
	public void onPageChanged(String page) { currentPage = page; }

	public int getPageCounter() {
		return pageCounter;
	}

	public void setPageCounter(int counter) {
		pageCounter = counter;
	}

	public void trackEvent(String name) {
		Logger2.debug(TAG, "event " + name);
	}

	public void trackScreen(String name) {
		Logger2.debug(TAG, "screen " + name);
	}

	// ---- messages ------------------------------------------------------------------------------

	public void showAlert(String message) {
		// Skipped while the activity is finishing, since a dialog cannot be shown on its way out.
		// A null message is ignored.
		if (isFinishing() || message == null) {
			return;
		}
		// One alert at a time: the previous one is dismissed, so messageDialog holds the latest
		// dialog shown here.
		if (messageDialog != null && messageDialog.isShowing()) {
			messageDialog.dismiss();
		}
		messageDialog = new AlertDialog.Builder(this).setMessage(message)
				.setPositiveButton(R.string.label_ok, null).show();
	}

	/** Screens report themselves by name here (screen tracking). */
	public void showMessage(String message) {
		trackScreen(message);
	}

	public void showTip(String message) {
		// A long toast, independent of messageDialog, so isDialogShowing does not see it.
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}

	public void showLoadError() {
		showAlert(getString(R.string.label_loading_fail));
	}

	public void handleWebError() {
		showLoadError();
	}

	public void handleWebCommand() {
		refreshState();
	}

	public static void showNetworkError(HomeActivity activity) {
		// The static helpers accept null and then do nothing.
		if (activity != null) activity.showAlert(activity.getString(R.string.app_retry_prompt));
	}

	public static void handleNetworkError(HomeActivity activity) {
		showNetworkError(activity);
	}

	public static void showSecurityAlert(HomeActivity activity) {
		if (activity != null) activity.showAlert(activity.getString(R.string.label_unsecure_connection));
	}

	/** Closes every dialog fragment that the screens opened. */
	public static void closeAllDialogs(HomeActivity activity) {
		if (activity == null) return;
		// dismissAllowingStateLoss lets this run even after the state has been saved.
		for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
			if (fragment instanceof DialogFragment) {
				((DialogFragment) fragment).dismissAllowingStateLoss();
			}
		}
		if (activity.messageDialog != null && activity.messageDialog.isShowing()) {
			activity.messageDialog.dismiss();
		}
	}

	public void dismissDialog() {
		closeAllDialogs(this);
	}

	public static void dismissAll(HomeActivity activity) {
		closeAllDialogs(activity);
	}

	public static void setNavigated(boolean value) {
		navigated = value;
	}

	// ---- terms and e-cheques ---------------------------------------------------------------------

	public void showTnc(String tag, String title, String content) {
		// Both pending flags are set when the dialog is shown, not when OK is pressed; the OK
		// button has no listener and only closes it. Callers clear the flags with clearPendingTnc
		// and clearPendingTncClick.
		pendingTnc = true;
		pendingTncClick = true;
		new AlertDialog.Builder(this).setTitle(title).setMessage(content)
				.setPositiveButton(R.string.label_ok, null).show();
	}

	public boolean hasPendingTnc() { return pendingTnc; }
	public void clearPendingTnc() { pendingTnc = false; }
	public boolean hasPendingTncClick() { return pendingTncClick; }
	public void clearPendingTncClick() { pendingTncClick = false; }

	public void resetEChequeFlow() {
		// Clears both pending flags, then returns to a root screen with an empty back stack.
		clearPendingTnc();
		clearPendingTncClick();
		resetNavigation();
	}

	/** The id of the last cheque handed to the e-cheque input screen. */
	private long lastChequeId;

	/** A file handed to the app (an e-cheque image) is added to the e-cheque input screen's cheques and uploaded. */
	public void handleIntentFile(FileFromIntent file) {
		Fragment fragment = getChequeFragment();
		if (fragment == null) {
			Logger2.debug(TAG, "no e-cheque screen for " + file);
			return;
		}
		// UploadTask is an inner class of the fragment, so it is created through that fragment
		// instance and belongs to it.
		EChequeInputFragment.UploadTask task = ((EChequeInputFragment) fragment).new UploadTask();
		// Pre-increment gives the first cheque the id 1. The counter lives on this instance, so it
		// starts again after a recreation.
		task.chequeId = ++lastChequeId;
		// a picked file comes with its URI only: its name is the URI's last segment
		task.fileName = file.getFileName().length() > 0 ? file.getFileName() : Uri.parse(file.getUri()).getLastPathSegment();
		task.contentType = file.getMimeType();
		// openInputStream throws FileNotFoundException when the URI cannot be opened; the upload
		// is then dropped.
		try {
			// its content: handed in with the file, else read from its URI
			task.attachment = file.getFileData().length > 0 ? new ByteArrayInputStream(file.getFileData())
					: getContentResolver().openInputStream(Uri.parse(file.getUri()));
		} catch (FileNotFoundException e) {
			Logger2.debug(TAG, "no content for " + file);
			return;
		}
		// Runs only once every field is set; a missing screen or missing content returns before
		// this.
		task.execute();
	}

	// ---- permissions and dashboard edit mode ----------------------------------------------------

	public void setPermissionHelper(PermissionHelper helper) {
		permissionHelper = helper;
	}

	public void attachPermissionHelper(PermissionHelper helper) {
		permissionHelper = helper;
	}

	/** The dashboard's action for the done button of its edit mode (the phone dashboard's save). */
	public void setupMenus(ActionListener done) {
		// The dashboard's done action becomes the save listener.
		setSaveListener(done);
	}

	public void setSaveListener(ActionListener listener) {
		// Kept here and also passed to setDoneListener for the done button.
		saveListener = listener;
		setDoneListener(listener);
	}

	public void setUndoListener(ActionListener listener) {
		undoListener = listener;
		// Kept here and also passed to setResetListener.
		setResetListener(listener);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls see this intent rather than the one that started
		// the activity.
		setIntent(intent);
		openFromIntent(intent);
		Uri data = intent.getData();
		// A link intent with an http or https scheme also opens as a web page, after any FPS or
		// push handling above. Other schemes are ignored.
		if (data != null && ("http".equals(data.getScheme()) || "https".equals(data.getScheme()))) {
			openWebPage(data.toString());
		}
	}
}
