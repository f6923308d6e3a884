/*
 * Drives the right-hand side menu of HomeActivity: a list of menu entries, two language links,
 * push-notification and location-privilege switches, a soft-token entry and a version line.
 * refresh() must run first, once the view exists, because it binds every view field, builds
 * menuAdapter and attaches the listeners that other methods later touch. refresh2() then reloads
 * the list and labels, taking the guest list from loadMenuItems or the logged-in list from
 * loadLoggedInMenu according to loggedIn, which refreshLayoutState and onLoggedIn set. Language
 * taps write preferences in onClick, then navigateToSelectedMenu and refresh2 rebuild the screen.
 * Push changes go from applyPushSetting through a DataManager callback into PushSettingsTask,
 * which saves the outcome and resynchronizes the switch under suppressCheckEvent.
 */
package com.brilalix.com.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.brilalix.com.AppConfig;
import com.brilalix.com.BocApplication;
import com.brilalix.com.HomeActivity;
import com.brilalix.com.R;
import com.brilalix.com.data.JsonResultData;
import com.brilalix.com.data.MenuData;
import com.brilalix.com.fragment.branch.BranchMapFragment;
import com.brilalix.com.fragment.dashboard.DashboardWidgets;
import com.brilalix.com.manager.DataManager;
import com.brilalix.com.manager.LocalPrefsStore;
import com.brilalix.com.util.Logger2;
import com.brilalix.com.util.PermissionHelper;
import com.brilalix.com.util.SecurityChecker;
import com.brilalix.com.util.Utils;
import com.ixdario.ncb.SoftTokenOperationUtils;
import com.ixdario.uaf.offlineauth.SoftTokenUser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class RightMenuFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * zhCnId, zhHkId and enId are the ids loadLoggedInMenu matches, ignoring case, to pull the
	 * three language entries out of the logged-in list. hiddenSection is the one section name
	 * loadMenuItems keeps. All four are built in the constructor, and hiddenSection can be
	 * replaced later through setHiddenSection.
	 */
	private String zhCnId, zhHkId, enId, hiddenSection;
	private final String separator;
	/**
	 * Language entries taken out of the logged-in list by loadLoggedInMenu. They stay null until a
	 * load finds them and keep their old value when a later load does not. refreshLanguageLabels
	 * uses their titles only when all three are non-null, while navigateToSelectedMenu passes them
	 * on even when null.
	 */
	private MenuData zhCnMenuData, zhHkMenuData, enMenuData;
	/**
	 * These view fields are null until refresh() binds them, so any method that touches them, such
	 * as updateDividerVisibility, setPushLoading or refreshLanguageLabels, depends on refresh()
	 * having run.
	 */
	private TextView langLeft, langRight, menuTitleLang, versionText;
	private LinearLayout softTokenContent;
	private LinearLayout layoutLanguage;
	/**
	 * Two copies of the notification and privilege rows exist. The RelativeLayout rows are used
	 * when SDK_INT is above 20 and the LinearLayout "Old" rows at 20 or below, and each visibility
	 * change sets one copy and hides the other.
	 */
	private RelativeLayout layoutPrivileges, layoutNotification;
	/**
	 * pushSwitch points at whichever push switch matches the API level, chosen in refresh().
	 * privilegesSwitch is assigned only when AppConfig.seldeliaEnabled is true and stays null
	 * otherwise, so code touching it must check the same flag.
	 */
	private Switch pushSwitch, privilegesSwitch;
	private ProgressBar pushLoading;
	/**
	 * Built in refresh() only when seldelia is enabled. It asks for the fine-location permission
	 * and is handed to HomeActivity before each request.
	 */
	private PermissionHelper privilegeHelper;
	private ListView listView;
	private CompoundButton.OnCheckedChangeListener locationPrivilegesListener;
	/**
	 * guestMode picks which menu id loadLoggedInMenu loads, and loggedIn picks between the guest
	 * and logged-in lists in refresh2. forceRefresh is raised only around a refresh2 call and
	 * makes it re-send the push state even when HomeActivity.needsRefresh is false.
	 * locationPrivilegesOn keeps the last privilege switch value. suppressCheckEvent makes the
	 * push listener ignore exactly one change.
	 */
	private boolean guestMode, loggedIn, forceRefresh, locationPrivilegesOn, suppressCheckEvent;
	/**
	 * The list first handed to menuAdapter by refresh(). refresh2 later gives the adapter new
	 * lists through setItems without updating this field.
	 */
	private List<MenuData> menuItems;

	private LinearLayout layoutNotificationOld;
	private LinearLayout layoutPrivilegesOld;
	/**
	 * Last map delivered by DataManager.updatePushSetting. It is written before PushSettingsTask
	 * starts, and the task reads the field back rather than taking a parameter, so a second
	 * callback arriving before the task runs replaces the map that task will see.
	 */
	public HashMap<String, String> pushData;
	/**
	 * Created in refresh(). refresh2 calls setItems on it without a null check, so refresh2
	 * running before refresh() with an attached activity would throw a NullPointerException.
	 */
	MenuAdapter menuAdapter;
	/**
	 * Set only by newInstance. Row taps and navigateToSelectedMenu call it without a null check.
	 */
	public MenuClickListener menuClickListener;

	/**
	 * The three supported languages. toString() is not overridden, so it returns the constant name
	 * such as "ZH_HK", while value() returns the locale code such as "zh_HK". onClick stores both
	 * forms under two separate keys, and the comparisons in navigateToSelectedMenu and
	 * refreshLanguageLabels test against value().
	 */
	public enum LangType {
		ZH_HK("zh_HK"), ZH_CN("zh_CN"), EN_US("en");
		final String _value;
		public String value() {
			return _value;
		}
		LangType(String s) {
			_value = s;
		}
	}

	/**
	 * Only the string fields are set here, each assembled character by character from constant
	 * expressions and interned. No view is touched, so every view field stays null until refresh()
	 * runs.
	 */
	public RightMenuFragment() {
		char[] zhCnIdChars = new char[8];
		zhCnIdChars[5] = (char) (0xffffd123 ^ 0xffffd166);
		zhCnIdChars[0] = (char) (zhCnIdChars[5] ^ 0x16);
		zhCnIdChars[6] = (char) (zhCnIdChars[5] ^ 0x16);
		zhCnIdChars[3] = (char) (zhCnIdChars[6] ^ 0x1a);
		zhCnIdChars[4] = (char) (zhCnIdChars[3] ^ 7);
		zhCnIdChars[1] = (char) (zhCnIdChars[5] ^ 6);
		zhCnIdChars[7] = (char) (zhCnIdChars[0] ^ 0x16);
		zhCnIdChars[2] = (char) (zhCnIdChars[3] ^ 1);
		zhCnId = new String(zhCnIdChars).intern();
		char[] zhHkIdChars = new char[8];
		zhHkIdChars[2] = (char) (0x566d ^ 0x5625);
		zhHkIdChars[3] = (char) (zhHkIdChars[2] ^ 1);
		zhHkIdChars[1] = (char) (zhHkIdChars[3] ^ 0xa);
		zhHkIdChars[6] = (char) (zhHkIdChars[1] ^ 0x10);
		zhHkIdChars[7] = (char) (zhHkIdChars[2] ^ 0xd);
		zhHkIdChars[5] = (char) (zhHkIdChars[1] ^ 6);
		zhHkIdChars[0] = (char) (zhHkIdChars[5] ^ 0x11);
		zhHkIdChars[4] = (char) (zhHkIdChars[7] ^ 0xb);
		zhHkId = new String(zhHkIdChars).intern();
		char[] enIdChars = new char[7];
		enIdChars[3] = (char) (0x4dd7 ^ 0x4d9b);
		enIdChars[0] = (char) (enIdChars[3] ^ 9);
		enIdChars[1] = (char) (enIdChars[0] ^ 0xb);
		enIdChars[5] = (char) (enIdChars[1] ^ 0x1d);
		enIdChars[2] = (char) (enIdChars[1] ^ 9);
		enIdChars[6] = (char) (enIdChars[3] ^ 4);
		enIdChars[4] = (char) (enIdChars[6] ^ 1);
		enId = new String(enIdChars).intern();
		char[] sectionChars = new char[4];
		sectionChars[2] = (char) (0xfffff325 ^ 0xfffff368);
		sectionChars[1] = (char) (sectionChars[2] ^ 2);
		sectionChars[3] = (char) (sectionChars[1] ^ 0xa);
		sectionChars[0] = (char) (sectionChars[1] ^ 7);
		hiddenSection = new String(sectionChars).intern();
		forceRefresh = false;
		separator = new String(new char[] {(char) (0x6246 ^ 0x626a)}).intern();
	}

	/**
	 * The listener goes into a plain field rather than into fragment arguments, so it is present
	 * only on instances made through this method; the no-argument constructor alone leaves it
	 * null.
	 */
	public static RightMenuFragment newInstance(MenuClickListener menuClickListner) {
		RightMenuFragment fragment = new RightMenuFragment();
		fragment.menuClickListener = menuClickListner;
		return fragment;
	}

	/**
	 * Returns the menu to its logged-out state. It logs, records a call trace, clears loggedIn and
	 * shows the rows that suit the API level and the seldelia flag, then rebuilds through refresh2
	 * and reapplies the saved locale. It relies on refresh() having bound the four row layouts.
	 */
	public void refreshLayoutState() {
		char[] tagChars = new char[6];
		tagChars[3] = (char) (0xffffc258 ^ 0xffffc20c);
		tagChars[1] = (char) (tagChars[3] ^ 3);
		tagChars[0] = (char) (tagChars[1] ^ 4);
		tagChars[2] = (char) (tagChars[0] ^ 0x1a);
		tagChars[4] = (char) (tagChars[1] ^ 0x14);
		tagChars[5] = (char) (tagChars[1] ^ 0x1f);
		String tag = new String(tagChars).intern();
		char[] messageChars = new char[3];
		messageChars[1] = (char) (0xffffeab0 ^ 0xffffeae2);
		messageChars[2] = (char) (messageChars[1] ^ 0x17);
		messageChars[0] = (char) (messageChars[2] ^ 0x15);
		Logger2.info(tag, new String(messageChars).intern());
		// The trace reads stack frames 2 through 5, so the array from getStackTrace must hold at
		// least six entries or the concatenation below throws ArrayIndexOutOfBoundsException.
		final StackTraceElement[] ste = Thread.currentThread().getStackTrace();
		char[] traceTagChars = new char[3];
		traceTagChars[0] = (char) (0x5f9c ^ 0x5fdd);
		traceTagChars[1] = (char) (traceTagChars[0] ^ 0x12);
		traceTagChars[2] = (char) (traceTagChars[0] ^ 0x12);
		String traceTag = new String(traceTagChars).intern();
		char[] tracePrefixChars = new char[17];
		tracePrefixChars[4] = (char) (0x55dc ^ 0x55b4);
		tracePrefixChars[3] = (char) (tracePrefixChars[4] ^ 0x1b);
		tracePrefixChars[16] = (char) (tracePrefixChars[4] ^ 0x48);
		tracePrefixChars[5] = (char) (tracePrefixChars[3] ^ 0x53);
		tracePrefixChars[6] = (char) (tracePrefixChars[5] ^ 0x53);
		tracePrefixChars[10] = (char) (tracePrefixChars[5] ^ 0x4b);
		tracePrefixChars[9] = (char) (tracePrefixChars[4] ^ 0xb);
		tracePrefixChars[15] = (char) (tracePrefixChars[16] ^ 0x45);
		tracePrefixChars[1] = (char) (tracePrefixChars[6] ^ 0x1f);
		tracePrefixChars[0] = (char) (tracePrefixChars[6] ^ 0x15);
		tracePrefixChars[2] = (char) (tracePrefixChars[1] ^ 0x19);
		tracePrefixChars[13] = (char) (tracePrefixChars[16] ^ 0x41);
		tracePrefixChars[11] = (char) (tracePrefixChars[2] ^ 0x21);
		tracePrefixChars[12] = (char) (tracePrefixChars[2] ^ 7);
		tracePrefixChars[8] = (char) (tracePrefixChars[12] ^ 0x13);
		tracePrefixChars[14] = (char) (tracePrefixChars[0] ^ 5);
		tracePrefixChars[7] = (char) (tracePrefixChars[1] ^ 0x18);
		String tracePrefix = new String(tracePrefixChars).intern();
		Logger2.info(traceTag,
				tracePrefix + ste[2].getClassName() + new String(new char[] {(char) (0x3178 ^ 0x3158)}).intern() + ste[3].getMethodName() + new String(new char[] {(char) (0xffff9486 ^ 0xffff94a6)}).intern() + ste[4].getMethodName() + new String(new char[] {(char) (0xffffa0f4 ^ 0xffffa0d4)}).intern() + ste[5].getMethodName() + new String(new char[] {(char) (0x49ce ^ 0x49ee)}).intern());
		// Cleared before refresh2 so that call takes its logged-out branch: loadMenuItems supplies
		// the list, the version container is shown and the push state may be re-sent.
		loggedIn = false;
		// The notification row is always shown, and the privileges row only with seldelia enabled.
		// Both are set on whichever row set matches the API level, and the other set is hidden.
		if (Build.VERSION.SDK_INT <= 20) {
			layoutNotificationOld.setVisibility(View.VISIBLE);
			if (AppConfig.seldeliaEnabled) {
				layoutPrivilegesOld.setVisibility(View.VISIBLE);
			}
			else {
				layoutPrivilegesOld.setVisibility(View.GONE);
			}
			layoutNotification.setVisibility(View.GONE);
			layoutPrivileges.setVisibility(View.GONE);
		}
		else {
			layoutNotification.setVisibility(View.VISIBLE);
			if (AppConfig.seldeliaEnabled) {
				layoutPrivileges.setVisibility(View.VISIBLE);
			}
			else {
				layoutPrivileges.setVisibility(View.GONE);
			}
			layoutNotificationOld.setVisibility(View.GONE);
			layoutPrivilegesOld.setVisibility(View.GONE);
		}
		// The locale is reapplied last, after refresh2 has already reloaded the list with loggedIn
		// false.
		refresh2();
		Utils.applySavedLocale(getActivity());
	}

	/**
	 * listView is bound in refresh(), so before that this does nothing.
	 * setSelectionAfterHeaderView moves the selection to the first row after any header views.
	 */
	public void scrollToTop() {
		if (listView != null) {
			listView.setSelectionAfterHeaderView();
		}
	}

	/**
	 * Switches the menu to its logged-in state. It logs twice and tears down the static map and
	 * branch-widget state held by BranchMapFragment and DashboardWidgets. It cancels their pending
	 * load, records a call trace, sets loggedIn and hides the notification and privilege rows
	 * before calling refresh2.
	 */
	public void onLoggedIn() {
		char[] tagChars = new char[6];
		tagChars[1] = (char) (0x6340 ^ 0x6317);
		tagChars[0] = (char) (tagChars[1] ^ 4);
		tagChars[2] = (char) (tagChars[1] ^ 0x1e);
		tagChars[4] = (char) (tagChars[0] ^ 0x10);
		tagChars[3] = (char) (tagChars[2] ^ 0x1d);
		tagChars[5] = (char) (tagChars[4] ^ 0xb);
		String tag = new String(tagChars).intern();
		char[] messageChars = new char[4];
		messageChars[0] = (char) (0x6d25 ^ 0x6d75);
		messageChars[2] = (char) (messageChars[0] ^ 3);
		messageChars[1] = (char) (messageChars[2] ^ 0x1c);
		messageChars[3] = (char) (messageChars[1] ^ 0x1b);
		Logger2.info(tag, new String(messageChars).intern());
		char[] mapTagChars = new char[17];
		mapTagChars[10] = (char) (0x5d98 ^ 0x5db8);
		mapTagChars[14] = (char) (mapTagChars[10] ^ 0x67);
		mapTagChars[2] = (char) (mapTagChars[14] ^ 0x14);
		mapTagChars[3] = (char) (mapTagChars[10] ^ 0x74);
		mapTagChars[1] = (char) (mapTagChars[14] ^ 2);
		mapTagChars[9] = (char) (mapTagChars[14] ^ 2);
		mapTagChars[16] = (char) (mapTagChars[2] ^ 7);
		mapTagChars[4] = (char) (mapTagChars[2] ^ 1);
		mapTagChars[6] = (char) (mapTagChars[14] ^ 0x1e);
		mapTagChars[15] = (char) (mapTagChars[4] ^ 0x17);
		mapTagChars[12] = (char) (mapTagChars[16] ^ 0x1d);
		mapTagChars[11] = (char) (mapTagChars[15] ^ 0x12);
		mapTagChars[5] = (char) (mapTagChars[14] ^ 8);
		mapTagChars[8] = (char) (mapTagChars[14] ^ 0xa);
		mapTagChars[7] = (char) (mapTagChars[3] ^ 0x74);
		mapTagChars[13] = (char) (mapTagChars[14] ^ 3);
		mapTagChars[0] = (char) (mapTagChars[16] ^ 0x10);
		String mapTag = new String(mapTagChars).intern();
		char[] mapMessageChars = new char[20];
		mapMessageChars[0] = (char) (0x6774 ^ 0x6730);
		mapMessageChars[14] = (char) (mapMessageChars[0] ^ 3);
		mapMessageChars[8] = (char) (mapMessageChars[14] ^ 0xa);
		mapMessageChars[1] = (char) (mapMessageChars[8] ^ 8);
		mapMessageChars[5] = (char) (mapMessageChars[1] ^ 0xa);
		mapMessageChars[10] = (char) (mapMessageChars[14] ^ 0x67);
		mapMessageChars[13] = (char) (mapMessageChars[5] ^ 0xb);
		mapMessageChars[12] = (char) (mapMessageChars[5] ^ 6);
		mapMessageChars[3] = (char) (mapMessageChars[0] ^ 0x10);
		mapMessageChars[16] = (char) (mapMessageChars[3] ^ 0);
		mapMessageChars[2] = (char) (mapMessageChars[12] ^ 0x1a);
		mapMessageChars[7] = (char) (mapMessageChars[13] ^ 0x64);
		mapMessageChars[19] = (char) (mapMessageChars[1] ^ 0x66);
		mapMessageChars[18] = (char) (mapMessageChars[2] ^ 0x70);
		mapMessageChars[15] = (char) (mapMessageChars[19] ^ 0x66);
		mapMessageChars[4] = (char) (mapMessageChars[10] ^ 0x72);
		mapMessageChars[17] = (char) (mapMessageChars[13] ^ 0x67);
		mapMessageChars[6] = (char) (mapMessageChars[15] ^ 0x1c);
		mapMessageChars[9] = (char) (mapMessageChars[19] ^ 0x66);
		mapMessageChars[11] = (char) (mapMessageChars[18] ^ 0x74);
		Logger2.info(mapTag, new String(mapMessageChars).intern());

		/*
		 * Re-initialize map page widget
		 */
		if (BranchMapFragment.googleMap != null) {
			// The map is deactivated before it is cleared and then dropped, so later checks of
			// the static field see null rather than a cleared map.
			BranchMapFragment.googleMap.setMyLocationEnabled(false);
			BranchMapFragment.googleMap.clear();
			BranchMapFragment.googleMap = null;
		}
		// The static widget reference and the viewCache entry under key 6 are dropped together,
		// and only when the widget reference was non-null.
		if (DashboardWidgets.branchWidget != null) {
			DashboardWidgets.branchWidget = null;
			DashboardWidgets.viewCache.remove(6);
		}
		/*
		 * Cancel BG task for map page widget
		 */
		if (BranchMapFragment.loadTask != null) {
			BranchMapFragment.loadTask.cancel(true);
			BranchMapFragment.loadTask = null;
		}
		// Only frames 2 and 3 are read here, so the stack must hold at least four entries.
		final StackTraceElement[] ste = Thread.currentThread().getStackTrace();
		char[] traceTagChars = new char[3];
		traceTagChars[1] = (char) (0xffff8ef1 ^ 0xffff8ea2);
		traceTagChars[0] = (char) (traceTagChars[1] ^ 0x12);
		traceTagChars[2] = (char) (traceTagChars[1] ^ 0);
		String traceTag = new String(traceTagChars).intern();
		char[] tracePrefixChars = new char[17];
		tracePrefixChars[7] = (char) (0xffffb389 ^ 0xffffb3fd);
		tracePrefixChars[2] = (char) (tracePrefixChars[7] ^ 1);
		tracePrefixChars[13] = (char) (tracePrefixChars[2] ^ 0x14);
		tracePrefixChars[1] = (char) (tracePrefixChars[7] ^ 0x18);
		tracePrefixChars[12] = (char) (tracePrefixChars[1] ^ 0x1e);
		tracePrefixChars[6] = (char) (tracePrefixChars[12] ^ 1);
		tracePrefixChars[8] = (char) (tracePrefixChars[7] ^ 0x15);
		tracePrefixChars[10] = (char) (tracePrefixChars[7] ^ 0x1f);
		tracePrefixChars[14] = (char) (tracePrefixChars[8] ^ 2);
		tracePrefixChars[9] = (char) (tracePrefixChars[13] ^ 2);
		tracePrefixChars[3] = (char) (tracePrefixChars[13] ^ 0x12);
		tracePrefixChars[11] = (char) (tracePrefixChars[8] ^ 0x35);
		tracePrefixChars[5] = (char) (tracePrefixChars[3] ^ 0x53);
		tracePrefixChars[4] = (char) (tracePrefixChars[6] ^ 0x1b);
		tracePrefixChars[0] = (char) (tracePrefixChars[8] ^ 7);
		tracePrefixChars[16] = (char) (tracePrefixChars[10] ^ 0x4b);
		tracePrefixChars[15] = (char) (tracePrefixChars[4] ^ 0xd);
		String tracePrefix = new String(tracePrefixChars).intern();
		Logger2.info(traceTag,
				tracePrefix + ste[2].getClassName() + new String(new char[] {(char) (0x77d3 ^ 0x77f3)}).intern() + ste[3].getMethodName());
		// Set before refresh2 so that call takes the logged-in branch, which loads
		// loadLoggedInMenu and hides the version container.
		loggedIn = true;
		// Both row copies are hidden while logged in. refreshLayoutState reverses this on logout,
		// using the same API-level split.
		if (Build.VERSION.SDK_INT <= 20) {
			layoutNotificationOld.setVisibility(View.GONE);
			layoutPrivilegesOld.setVisibility(View.GONE);
		}
		else {
			layoutNotification.setVisibility(View.GONE);
			layoutPrivileges.setVisibility(View.GONE);
		}
		refresh2();
	}

	public boolean isLoggedIn() {
		return loggedIn;
	}

	/**
	 * The divider line is not updated here. updateDividerVisibility reads this visibility when it
	 * is next called.
	 */
	public void showLanguageLayout() {
		layoutLanguage.setVisibility(View.VISIBLE);
	}

	public void hideLanguageLayout() {
		layoutLanguage.setVisibility(View.GONE);
	}

	/**
	 * The divider line is hidden only when all seven sections are GONE: the settings title, the
	 * language row, both notification rows, both privilege rows and the soft-token block. A
	 * section that is INVISIBLE still counts as present and keeps the line shown. The fields must
	 * have been bound by refresh() first.
	 */
	public void updateDividerVisibility() {
		ViewGroup layout = (ViewGroup) this.getView().findViewById(R.id.layout_setting_title);
		View line = this.getView().findViewById(R.id.line);

		if (layout.getVisibility() == View.GONE && layoutLanguage.getVisibility() == View.GONE &&
				layoutNotification.getVisibility() == View.GONE && layoutPrivileges.getVisibility() == View.GONE &&
				layoutNotificationOld.getVisibility() == View.GONE && layoutPrivilegesOld.getVisibility() == View.GONE &&
				softTokenContent.getVisibility() == View.GONE) {
			line.setVisibility(View.GONE);
		} else {
			line.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Looks the title up again on each call, so it needs the fragment's view to exist. getView()
	 * returns null before the view is created, and this would then throw.
	 */
	public void setTitleHidden(boolean isHidden) {
		ViewGroup layout = (ViewGroup) this.getView().findViewById(R.id.layout_setting_title);
		if (isHidden) {
			layout.setVisibility(View.GONE);
		} else {
			layout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * One-time setup once the layout exists. It binds views, shows rows per API level, sets the
	 * version text, seeds the stored language and builds the adapter with its click handling. It
	 * then sets the push switch and its listener, wires the privilege switch and finally runs the
	 * one-shot navigation when BocApplication.appReady is set. Most other methods assume this has
	 * run.
	 */
	@Override
	public void refresh() {
		langLeft = (TextView) this.getView().findViewById(R.id.lang_left);
		langRight = (TextView) this.getView().findViewById(R.id.lang_right);
		menuTitleLang = (TextView) this.getView().findViewById(R.id.menu_title_lang);
		softTokenContent = (LinearLayout) this.getView().findViewById(R.id.softtoken_content);

		layoutLanguage = (LinearLayout) this.getView().findViewById(R.id.layout_language);
		layoutNotification = (RelativeLayout) this.getView().findViewById(R.id.layout_notification);
		layoutPrivileges = (RelativeLayout) this.getView().findViewById(R.id.layout_privileges);
		layoutNotificationOld = (LinearLayout) this.getView().findViewById(R.id.layout_notification_old);
		layoutPrivilegesOld = (LinearLayout) this.getView().findViewById(R.id.layout_privileges_old);

		// Both rows of the matching set are made visible here regardless of seldelia. The
		// privilege row is hidden again below when seldelia is disabled, and refreshLayoutState
		// applies the seldelia check later.
		if (Build.VERSION.SDK_INT <= 20) {
			layoutNotification.setVisibility(View.GONE);
			layoutPrivileges.setVisibility(View.GONE);
			layoutNotificationOld.setVisibility(View.VISIBLE);
			layoutPrivilegesOld.setVisibility(View.VISIBLE);
		}
		else {
			layoutNotification.setVisibility(View.VISIBLE);
			layoutPrivileges.setVisibility(View.VISIBLE);
			layoutNotificationOld.setVisibility(View.GONE);
			layoutPrivilegesOld.setVisibility(View.GONE);
		}

		this.versionText = (TextView) this.getView().findViewById(R.id.versionView);
		// An empty argument makes buildVersionText compose the default label from the version
		// resource and the package versionName.
		versionText.setText(buildVersionText(new String(new char[] {})
				.intern()));
		// Taps on both language links go to onClick, which picks a language from the tag that
		// refreshLanguageLabels puts on each link.
		langLeft.setOnClickListener(this);
		langRight.setOnClickListener(this);
		SharedPreferences prefs = LocalPrefsStore.getDefaultPrefs(RightMenuFragment.this.getActivity());

		char[] langKeyChars = new char[19];
		langKeyChars[1] = (char) (0xfffff3ad ^ 0xfffff3df);
		langKeyChars[12] = (char) (langKeyChars[1] ^ 0x13);
		langKeyChars[6] = (char) (langKeyChars[1] ^ 0x17);
		langKeyChars[8] = (char) (langKeyChars[12] ^ 2);
		langKeyChars[16] = (char) (langKeyChars[6] ^ 0xe);
		langKeyChars[10] = (char) (langKeyChars[6] ^ 0x3a);
		langKeyChars[4] = (char) (langKeyChars[10] ^ 0x3a);
		langKeyChars[9] = (char) (langKeyChars[8] ^ 6);
		langKeyChars[0] = (char) (langKeyChars[8] ^ 0x13);
		langKeyChars[17] = (char) (langKeyChars[10] ^ 0x3a);
		langKeyChars[2] = (char) (langKeyChars[16] ^ 0xe);
		langKeyChars[13] = (char) (langKeyChars[9] ^ 0xb);
		langKeyChars[5] = (char) (langKeyChars[13] ^ 0x1c);
		langKeyChars[15] = (char) (langKeyChars[16] ^ 0x34);
		langKeyChars[11] = (char) (langKeyChars[16] ^ 7);
		langKeyChars[14] = (char) (langKeyChars[16] ^ 0xc);
		langKeyChars[3] = (char) (langKeyChars[13] ^ 8);
		langKeyChars[18] = (char) (langKeyChars[0] ^ 9);
		langKeyChars[7] = (char) (langKeyChars[15] ^ 0x31);
		// When the entry under the key built in langKeyChars is missing or empty, the current
		// default locale, passed through Utils.normalizeLocale, is written under the key built in
		// saveKeyChars. getString's fallback here is that same empty string, so a missing entry
		// and an empty one take this branch alike.
		if (prefs.getString(new String(langKeyChars).intern(), new String(new char[] {})
				.intern()).equals(new String(new char[] {})
				.intern())) {
			SharedPreferences.Editor editor = prefs.edit();
			char[] saveKeyChars = new char[19];
			saveKeyChars[5] = (char) (0xfffff930 ^ 0xfffff942);
			saveKeyChars[15] = (char) (saveKeyChars[5] ^ 0x2d);
			saveKeyChars[4] = (char) (saveKeyChars[15] ^ 0x3a);
			saveKeyChars[12] = (char) (saveKeyChars[15] ^ 0x3e);
			saveKeyChars[8] = (char) (saveKeyChars[5] ^ 0x11);
			saveKeyChars[7] = (char) (saveKeyChars[4] ^ 0xb);
			saveKeyChars[10] = (char) (saveKeyChars[12] ^ 0x3e);
			saveKeyChars[18] = (char) (saveKeyChars[15] ^ 0x26);
			saveKeyChars[17] = (char) (saveKeyChars[5] ^ 0x17);
			saveKeyChars[16] = (char) (saveKeyChars[10] ^ 0x34);
			saveKeyChars[1] = (char) (saveKeyChars[17] ^ 0x17);
			saveKeyChars[13] = (char) (saveKeyChars[18] ^ 0x17);
			saveKeyChars[9] = (char) (saveKeyChars[1] ^ 0x17);
			saveKeyChars[14] = (char) (saveKeyChars[15] ^ 0x38);
			saveKeyChars[11] = (char) (saveKeyChars[15] ^ 0x33);
			saveKeyChars[2] = (char) (saveKeyChars[15] ^ 0x3a);
			saveKeyChars[3] = (char) (saveKeyChars[12] ^ 7);
			saveKeyChars[0] = (char) (saveKeyChars[16] ^ 0x1b);
			saveKeyChars[6] = (char) (saveKeyChars[15] ^ 0x3a);
			editor.putString(new String(saveKeyChars).intern(), Utils.normalizeLocale(Locale.getDefault()
					.toString())).commit();
		}

		// Labels are refreshed before the list is loaded. refreshLanguageLabels returns at once
		// when the fragment has no activity.
		refreshLanguageLabels();
		menuItems = loadMenuItems();
		char[] adapterTagChars = new char[4];
		adapterTagChars[2] = (char) (0x1e7d ^ 0x1e30);
		adapterTagChars[0] = (char) (adapterTagChars[2] ^ 5);
		adapterTagChars[3] = (char) (adapterTagChars[0] ^ 0xd);
		adapterTagChars[1] = (char) (adapterTagChars[2] ^ 2);
		// MenuAdapter's constructor accepts the third argument but does not store it, so it has no
		// effect on the adapter.
		menuAdapter = new MenuAdapter(getActivity(), menuItems,
				new String(adapterTagChars).intern());
		listView = (ListView) getView().findViewById(android.R.id.list);
		listView.setAdapter(menuAdapter);
		// A row tap notifies the adapter and then dispatches by the tapped item's id. The two ids
		// held in browserIdChars and externalIdChars open a confirmation dialog, and any other id,
		// including null, goes to menuClickListener.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					final int position, long arg3) {

				RightMenuFragment.this.getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// notifyDataSetChanged runs before getMenuData reads the item. The lookup
						// uses the position from the click, so the adapter's list must still have
						// an entry there.
						menuAdapter.notifyDataSetChanged();
						final MenuData data = menuAdapter.getMenuData(position);
						char[] browserIdChars = new char[8];
						browserIdChars[2] = (char) (0x5af5 ^ 0x5ab4);
						browserIdChars[0] = (char) (browserIdChars[2] ^ 3);
						browserIdChars[7] = (char) (browserIdChars[0] ^ 0x11);
						browserIdChars[6] = (char) (browserIdChars[7] ^ 0x16);
						browserIdChars[4] = (char) (browserIdChars[2] ^ 2);
						browserIdChars[5] = (char) (browserIdChars[6] ^ 0xd);
						browserIdChars[3] = (char) (browserIdChars[6] ^ 0xb);
						browserIdChars[1] = (char) (browserIdChars[4] ^ 0x11);
						// String.equals with a null argument returns false, so an item whose id is
						// null fails both tests and takes the listener path below rather than the
						// dialog.
						if (!new String(browserIdChars).intern().equals(data.getId())) {
							char[] externalIdChars = new char[7];
							externalIdChars[3] = (char) (0xffffbbeb ^ 0xffffbbb9);
							externalIdChars[0] = (char) (externalIdChars[3] ^ 0x11);
							externalIdChars[1] = (char) (externalIdChars[3] ^ 0x1a);
							externalIdChars[5] = (char) (externalIdChars[1] ^ 0xd);
							externalIdChars[4] = (char) (externalIdChars[5] ^ 2);
							externalIdChars[6] = (char) (externalIdChars[4] ^ 0x14);
							externalIdChars[2] = (char) (externalIdChars[5] ^ 4);
							if (!new String(externalIdChars).intern().equals(data.getId())) {
								// Every item that reaches here is sent to the listener. The nested
								// checks after it only decide whether
								// HomeActivity.onRightMenuItemSelected is also called.
								menuClickListener.onMenuClick(data, position);
								// Worked through: an id equal to the string in firstIdChars, or
								// else secondIdChars, or else thirdIdChars reaches
								// onRightMenuItemSelected. Any other non-null id leaves at the
								// innermost return, and a null id skips straight to the return
								// after this block.
								if (data.getId() != null) {
									String id = data.getId();
									char[] firstIdChars = new char[9];
									firstIdChars[8] = (char) (0x1fea ^ 0x1fb9);
									firstIdChars[7] = (char) (firstIdChars[8] ^ 0x18);
									firstIdChars[2] = (char) (firstIdChars[8] ^ 0x1c);
									firstIdChars[4] = (char) (firstIdChars[8] ^ 0x1e);
									firstIdChars[0] = (char) (firstIdChars[4] ^ 0xf);
									firstIdChars[6] = (char) (firstIdChars[8] ^ 1);
									firstIdChars[1] = (char) (firstIdChars[2] ^ 0);
									firstIdChars[5] = (char) (firstIdChars[1] ^ 0xe);
									firstIdChars[3] = (char) (firstIdChars[5] ^ 0xa);
									if (!id.equals(new String(firstIdChars).intern())) {
										char[] secondIdChars = new char[10];
										secondIdChars[7] = (char) (0xff3 ^ 0xfba);
										secondIdChars[0] = (char) (secondIdChars[7] ^ 0xa);
										secondIdChars[5] = (char) (secondIdChars[7] ^ 0xf);
										secondIdChars[1] = (char) (secondIdChars[0] ^ 0x16);
										secondIdChars[3] = (char) (secondIdChars[0] ^ 0xc);
										secondIdChars[6] = (char) (secondIdChars[3] ^ 0x1b);
										secondIdChars[9] = (char) (secondIdChars[7] ^ 0xc);
										secondIdChars[4] = (char) (secondIdChars[9] ^ 3);
										secondIdChars[8] = (char) (secondIdChars[4] ^ 0xb);
										secondIdChars[2] = (char) (secondIdChars[8] ^ 0x19);
										if (!id.equals(new String(secondIdChars).intern())) {
											char[] thirdIdChars = new char[22];
											thirdIdChars[3] = (char) (0xffffa306 ^ 0xffffa352);
											thirdIdChars[20] = (char) (thirdIdChars[3] ^ 0x1a);
											thirdIdChars[4] = (char) (thirdIdChars[3] ^ 0x1b);
											thirdIdChars[1] = (char) (thirdIdChars[20] ^ 0x1b);
											thirdIdChars[15] = (char) (thirdIdChars[1] ^ 0x1d);
											thirdIdChars[18] = (char) (thirdIdChars[4] ^ 3);
											thirdIdChars[16] = (char) (thirdIdChars[1] ^ 0x1a);
											thirdIdChars[13] = (char) (thirdIdChars[20] ^ 0xd);
											thirdIdChars[6] = (char) (thirdIdChars[13] ^ 6);
											thirdIdChars[10] = (char) (thirdIdChars[1] ^ 7);
											thirdIdChars[8] = (char) (thirdIdChars[1] ^ 6);
											thirdIdChars[11] = (char) (thirdIdChars[6] ^ 0x13);
											thirdIdChars[17] = (char) (thirdIdChars[8] ^ 7);
											thirdIdChars[5] = (char) (thirdIdChars[15] ^ 5);
											thirdIdChars[21] = (char) (thirdIdChars[20] ^ 0xb);
											thirdIdChars[19] = (char) (thirdIdChars[20] ^ 7);
											thirdIdChars[14] = (char) (thirdIdChars[18] ^ 9);
											thirdIdChars[2] = (char) (thirdIdChars[13] ^ 0x10);
											thirdIdChars[12] = (char) (thirdIdChars[21] ^ 0xc);
											thirdIdChars[9] = (char) (thirdIdChars[3] ^ 0x11);
											thirdIdChars[0] = (char) (thirdIdChars[16] ^ 0xc);
											thirdIdChars[7] = (char) (thirdIdChars[15] ^ 0x1a);
											if (!id.equals(new String(thirdIdChars).intern())) {
												return;
											}
										}
									}
									getHomeActivity().onRightMenuItemSelected();
								}
								return;
							}
						}
						// These items open in an external browser after confirmation
						AlertDialogFragment acceptFragment = AlertDialogFragment.create(
								String.format(RightMenuFragment.this.getActivity().getString(R.string.open_in_a_new_browser_question), data.getTitle()));
						// The dialog text comes from the open_in_a_new_browser_question resource
						// with the item's title formatted into it. The item is captured as the
						// final local data so the positive button can still read it later. The
						// negative button adds no action of its own.
						acceptFragment.setNegativeListener(new AlertDialogFragment.ButtonClickListener() {
							@Override
							public void onClick() {
							}
						});
						acceptFragment.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
							@Override
							public void onClick() {
								// The item's getAosUrl is parsed as is. The Intent action comes
								// from actionChars, whose seed is a constant expression, and the
								// intent carries that action with the parsed Uri as its data.
								Uri uri = Uri.parse(data.getAosUrl());
								char[] chars = actionChars((0x1ae2673c ^ 0x252344d3) + 89);
								Intent intent = new Intent(new String(chars).intern(), uri);
								RightMenuFragment.this.getActivity().startActivity(intent);
							}

							// Builds a fixed 26-character array. chars[8] is derived from the
							// seed, and every other slot is derived from it directly or through
							// other slots, so a different seed changes every character.
							private char[] actionChars(int seed) {
								char[] chars = new char[26];
								chars[8] = (char) (0x2421 ^ seed);
								chars[10] = (char) (chars[8] ^ 0x1d);
								chars[16] = (char) (chars[8] ^ 0xa);
								chars[5] = (char) (chars[8] ^ 0);
								chars[22] = (char) (chars[16] ^ 0x35);
								chars[25] = (char) (chars[5] ^ 0x3e);
								chars[12] = (char) (chars[22] ^ 0x38);
								chars[20] = (char) (chars[25] ^ 0x39);
								chars[18] = (char) (chars[16] ^ 0xa);
								chars[3] = (char) (chars[8] ^ 0x1b);
								chars[13] = (char) (chars[22] ^ 0x22);
								chars[6] = (char) (chars[8] ^ 0xd);
								chars[19] = (char) (chars[18] ^ 6);
								chars[11] = (char) (chars[25] ^ 0x32);
								chars[17] = (char) (chars[25] ^ 0x23);
								chars[9] = (char) (chars[13] ^ 0x1a);
								chars[0] = (char) (chars[17] ^ 0x15);
								chars[14] = (char) (chars[13] ^ 0x5a);
								chars[7] = (char) (chars[11] ^ 0x4b);
								chars[1] = (char) (chars[3] ^ 0x1c);
								chars[2] = (char) (chars[18] ^ 0xd);
								chars[15] = (char) (chars[9] ^ 0xf);
								chars[23] = (char) (chars[6] ^ 0x2d);
								chars[21] = (char) (chars[1] ^ 0x40);
								chars[4] = (char) (chars[21] ^ 0x41);
								chars[24] = (char) (chars[1] ^ 0x2b);
								return chars;
							}
						});
						// The dialog is shown through the activity's support FragmentManager under
						// the tag built in dialogTagChars.
						FragmentManager fragmentManager = RightMenuFragment.this.getActivity()
								.getSupportFragmentManager();
						char[] dialogTagChars = new char[6];
						dialogTagChars[1] = (char) (0xffffbb75 ^ 0xffffbb1c);
						dialogTagChars[0] = (char) (dialogTagChars[1] ^ 0xd);
						dialogTagChars[2] = (char) (dialogTagChars[1] ^ 8);
						dialogTagChars[4] = (char) (dialogTagChars[1] ^ 6);
						dialogTagChars[3] = (char) (dialogTagChars[2] ^ 0xd);
						dialogTagChars[5] = (char) (dialogTagChars[1] ^ 0xe);
						acceptFragment.show(fragmentManager, new String(dialogTagChars).intern());
					}
				});
			}
		});

		// The new-style ids are looked up first and replaced with the old ids at API 20 or below,
		// matching the row set made visible above. setPushLoading and the listener below then act
		// on whichever pair was chosen.
		pushSwitch = (Switch) getView().findViewById(R.id.push_notice);
		this.pushLoading = (ProgressBar) getView().findViewById(
				R.id.push_notice_loading);
		if (Build.VERSION.SDK_INT <= 20) {
			pushSwitch = (Switch) getView().findViewById(R.id.push_notice_old);
			this.pushLoading = (ProgressBar) getView().findViewById(
					R.id.push_notice_loading_old);
		}
		// On first launch a stored false is written before the switch is shown on and the server
		// is asked to enable push. The stored value becomes true only when PushSettingsTask
		// reports success and saves the switch state. Worked: success writes true; failure leaves
		// false, and the task's final sync turns the switch back off.
		if (isFirstLaunch()) {
			savePushSetting(false);
			pushSwitch.setChecked(true);
			applyPushSetting(true);
		}
		else {
			// When push is ready, the stored setting is read first, then overwritten with false,
			// then requested again, so the stored value comes back only through a successful
			// result. Worked: stored true and the request fails, so the stored value stays false
			// and onPushDataLoaded turns the switch off.
			if (DataManager.getInstance().isPushReady()) {
				boolean isPushOn = isPushEnabled();
				savePushSetting(false);
				pushSwitch.setChecked(isPushOn);
				applyPushSetting(isPushOn);
			}
			else {
				// Without push readiness, a stored true is still sent through applyPushSetting,
				// and so is a missing value, since isPushEnabled defaults to true. A stored false
				// only unchecks the switch and sends nothing.
				if (isPushEnabled()) {
					pushSwitch.setChecked(true);
					applyPushSetting(true);
				}
				else {
					pushSwitch.setChecked(false);
				}
			}
		}

		// The listener is attached only after the setChecked calls above, so those initial changes
		// do not trigger a second applyPushSetting.
		pushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// suppressCheckEvent is one-shot: the first change seen while it is set clears it
				// and is dropped. This lets onPushDataLoaded move the switch without sending a new
				// request.
				if (suppressCheckEvent) {
					suppressCheckEvent = false;
					return;
				}
				applyPushSetting(isChecked);
			}
		});

		// The privileges switch exists only when seldelia is enabled, and it is looked up per API
		// level like the rows above.
		if (AppConfig.seldeliaEnabled) {
			privilegesSwitch = (Switch) getView().findViewById(
					R.id.location_based_privileges_notification);
			if (Build.VERSION.SDK_INT <= 20) {
				privilegesSwitch = (Switch) getView().findViewById(
						R.id.location_based_privileges_notification_old);
			}
			// The helper the switch hands to HomeActivity and asks for the location permission.
			privilegeHelper = new PermissionHelper(getActivity()) {
				@Override
				public List<String> getRequiredPermissions() {
					return Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION);
				}
			};

			locationPrivilegesListener = new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					// Every change stores the switch state, and turning it on starts a permission request. Only a
					// granted permission writes the second entry; a refusal changes nothing
					// further.
					locationPrivilegesOn = isChecked;
					// HomeActivity receives the helper on every change, before requestPermissions
					// is called below, including when the switch is turned off.
					getHomeActivity().setPermissionHelper(privilegeHelper);
					SharedPreferences.Editor editor = LocalPrefsStore.getDefaultPrefs(RightMenuFragment.this
							.getActivity()).edit();
					char[] keyChars = new char[13];
					keyChars[11] = (char) (0xffffcab5 ^ 0xffffcac0);
					keyChars[6] = (char) (keyChars[11] ^ 0x2a);
					keyChars[0] = (char) (keyChars[11] ^ 0x1e);
					keyChars[12] = (char) (keyChars[11] ^ 6);
					keyChars[7] = (char) (keyChars[11] ^ 6);
					keyChars[8] = (char) (keyChars[0] ^ 0x1f);
					keyChars[1] = (char) (keyChars[12] ^ 0x16);
					keyChars[5] = (char) (keyChars[7] ^ 0x16);
					keyChars[2] = (char) (keyChars[8] ^ 0x11);
					keyChars[10] = (char) (keyChars[11] ^ 1);
					keyChars[3] = (char) (keyChars[10] ^ 3);
					keyChars[4] = (char) (keyChars[0] ^ 0xe);
					keyChars[9] = (char) (keyChars[7] ^ 0x12);
					// commit() writes synchronously before the permission request starts, so the
					// stored value reflects the switch even if permission is later refused.
					editor.putBoolean(new String(keyChars).intern(), isChecked).commit();
					if (!isChecked) {
						return;
					}

					privilegeHelper.requestPermissions(new PermissionHelper.PermissionCallback() {
						@Override
						public void onPermissionsGranted() {
							char[] tagChars = new char[9];
							tagChars[5] = (char) (0xfffff755 ^ 0xfffff718);
							tagChars[6] = (char) (tagChars[5] ^ 0x28);
							tagChars[1] = (char) (tagChars[5] ^ 0x24);
							tagChars[8] = (char) (tagChars[6] ^ 0x10);
							tagChars[4] = (char) (tagChars[1] ^ 0x1d);
							tagChars[2] = (char) (tagChars[6] ^ 2);
							tagChars[7] = (char) (tagChars[8] ^ 0x1b);
							tagChars[0] = (char) (tagChars[4] ^ 0x26);
							tagChars[3] = (char) (tagChars[8] ^ 0x1d);
							String tag = new String(tagChars).intern();
							char[] messageChars = new char[42];
							messageChars[27] = (char) (0xffffac0f ^ 0xffffac66);
							messageChars[9] = (char) (messageChars[27] ^ 0xa);
							messageChars[7] = (char) (messageChars[27] ^ 0x2b);
							messageChars[20] = (char) (messageChars[27] ^ 0x1d);
							messageChars[4] = (char) (messageChars[27] ^ 8);
							messageChars[21] = (char) (messageChars[27] ^ 0);
							messageChars[18] = (char) (messageChars[27] ^ 0xc);
							messageChars[2] = (char) (messageChars[27] ^ 0x1a);
							messageChars[12] = (char) (messageChars[7] ^ 0x62);
							messageChars[25] = (char) (messageChars[12] ^ 0x53);
							messageChars[5] = (char) (messageChars[21] ^ 5);
							messageChars[17] = (char) (messageChars[20] ^ 7);
							messageChars[29] = (char) (messageChars[17] ^ 0x10);
							messageChars[40] = (char) (messageChars[27] ^ 0x47);
							messageChars[6] = (char) (messageChars[29] ^ 0xf);
							messageChars[11] = (char) (messageChars[2] ^ 0x49);
							messageChars[16] = (char) (messageChars[18] ^ 0x45);
							messageChars[26] = (char) (messageChars[16] ^ 0x57);
							messageChars[14] = (char) (messageChars[7] ^ 0x30);
							messageChars[24] = (char) (messageChars[9] ^ 0x43);
							messageChars[28] = (char) (messageChars[18] ^ 0x11);
							messageChars[35] = (char) (messageChars[17] ^ 7);
							messageChars[19] = (char) (messageChars[16] ^ 0x54);
							messageChars[32] = (char) (messageChars[29] ^ 0x17);
							messageChars[0] = (char) (messageChars[24] ^ 0x50);
							messageChars[38] = (char) (messageChars[24] ^ 0x45);
							messageChars[10] = (char) (messageChars[26] ^ 0x1c);
							messageChars[39] = (char) (messageChars[35] ^ 0x5a);
							messageChars[1] = (char) (messageChars[5] ^ 3);
							messageChars[37] = (char) (messageChars[6] ^ 0x19);
							messageChars[30] = (char) (messageChars[1] ^ 7);
							messageChars[22] = (char) (messageChars[10] ^ 5);
							messageChars[41] = (char) (messageChars[32] ^ 0x5a);
							messageChars[15] = (char) (messageChars[11] ^ 0x43);
							messageChars[8] = (char) (messageChars[18] ^ 4);
							messageChars[13] = (char) (messageChars[12] ^ 0x54);
							messageChars[34] = (char) (messageChars[40] ^ 0xe);
							messageChars[33] = (char) (messageChars[4] ^ 0xe);
							messageChars[31] = (char) (messageChars[30] ^ 0x48);
							messageChars[3] = (char) (messageChars[6] ^ 0x2f);
							messageChars[23] = (char) (messageChars[17] ^ 0x14);
							messageChars[36] = (char) (messageChars[18] ^ 0x17);
							Logger2.debug(tag, new String(messageChars).intern());
							SharedPreferences.Editor editor = LocalPrefsStore.getDefaultPrefs(RightMenuFragment.this
									.getActivity()).edit();
							char[] enabledKeyChars = new char[13];
							enabledKeyChars[10] = (char) (0xffffb1a5 ^ 0xffffb1d1);
							enabledKeyChars[3] = (char) (enabledKeyChars[10] ^ 3);
							enabledKeyChars[4] = (char) (enabledKeyChars[10] ^ 0x11);
							enabledKeyChars[9] = (char) (enabledKeyChars[10] ^ 0x15);
							enabledKeyChars[5] = (char) (enabledKeyChars[9] ^ 4);
							enabledKeyChars[1] = (char) (enabledKeyChars[9] ^ 4);
							enabledKeyChars[12] = (char) (enabledKeyChars[4] ^ 0x16);
							enabledKeyChars[2] = (char) (enabledKeyChars[3] ^ 0x12);
							enabledKeyChars[0] = (char) (enabledKeyChars[4] ^ 0xe);
							enabledKeyChars[8] = (char) (enabledKeyChars[0] ^ 0x1f);
							enabledKeyChars[6] = (char) (enabledKeyChars[2] ^ 0x3a);
							enabledKeyChars[7] = (char) (enabledKeyChars[8] ^ 7);
							enabledKeyChars[11] = (char) (enabledKeyChars[4] ^ 0x10);
							editor.putBoolean(new String(enabledKeyChars).intern(), true);
							editor.commit();
						}

						@Override
						public void onPermissionsRefused() {
						}
					});
				}
			};
			privilegesSwitch
					.setOnCheckedChangeListener(locationPrivilegesListener);
		}
		else {
			// Only the new-style row is hidden here. At API 20 or below, the old-style row keeps
			// the visibility set above until refreshLayoutState or onLoggedIn changes it.
			layoutPrivileges.setVisibility(View.GONE);
		}

		// appReady is cleared before use, so this navigation runs once each time the flag is set.
		// forceRefresh is raised only around this refresh2 call, so that call re-sends the push
		// state even when HomeActivity.needsRefresh is false.
		if (BocApplication.appReady) {
			BocApplication.appReady = false;
			navigateToSelectedMenu();
			forceRefresh = true;
			refresh2();
			forceRefresh = false;
		}
	}

	/**
	 * Stored for PushSettingsTask, which reads the field when it runs.
	 */
	public void setPushData(HashMap<String, String> map) {
		pushData = map;
	}

	/**
	 * Re-sends "on" when either the stored setting or the switch says on; with both off nothing is
	 * sent. refresh2 calls this inside a try that swallows any exception, including a
	 * NullPointerException when pushSwitch is unbound.
	 */
	public void refreshPushState() {
		boolean isPushOn = isPushEnabled();
		boolean isSwitchOn = pushSwitch.isChecked();
		if (isPushOn || isSwitchOn) {
			char[] tagChars = new char[12];
			tagChars[7] = (char) (0x6327 ^ 0x6373);
			tagChars[11] = (char) (tagChars[7] ^ 0x1a);
			tagChars[5] = (char) (tagChars[11] ^ 0xb);
			tagChars[9] = (char) (tagChars[11] ^ 5);
			tagChars[10] = (char) (tagChars[7] ^ 0x11);
			tagChars[3] = (char) (tagChars[11] ^ 7);
			tagChars[1] = (char) (tagChars[9] ^ 0xe);
			tagChars[4] = (char) (tagChars[7] ^ 0x17);
			tagChars[6] = (char) (tagChars[3] ^ 0x69);
			tagChars[0] = (char) (tagChars[9] ^ 0xf);
			tagChars[2] = (char) (tagChars[1] ^ 0x13);
			tagChars[8] = (char) (tagChars[7] ^ 0x1b);
			String tag = new String(tagChars).intern();
			char[] messageChars = new char[20];
			messageChars[7] = (char) (0x5707 ^ 0x5727);
			messageChars[14] = (char) (messageChars[7] ^ 0);
			messageChars[11] = (char) (messageChars[14] ^ 0x69);
			messageChars[18] = (char) (messageChars[7] ^ 0x65);
			messageChars[6] = (char) (messageChars[14] ^ 0x68);
			messageChars[5] = (char) (messageChars[18] ^ 0x16);
			messageChars[8] = (char) (messageChars[11] ^ 0xd);
			messageChars[16] = (char) (messageChars[11] ^ 6);
			messageChars[13] = (char) (messageChars[6] ^ 0xd);
			messageChars[17] = (char) (messageChars[6] ^ 3);
			messageChars[2] = (char) (messageChars[8] ^ 2);
			messageChars[3] = (char) (messageChars[8] ^ 0x16);
			messageChars[10] = (char) (messageChars[11] ^ 0x1f);
			messageChars[0] = (char) (messageChars[11] ^ 0x1b);
			messageChars[15] = (char) (messageChars[13] ^ 0x11);
			messageChars[4] = (char) (messageChars[15] ^ 0x11);
			messageChars[12] = (char) (messageChars[14] ^ 0x63);
			messageChars[9] = (char) (messageChars[17] ^ 0xe);
			messageChars[1] = (char) (messageChars[7] ^ 0x65);
			messageChars[19] = (char) (messageChars[4] ^ 0xb);
			Logger2.info(tag, new String(messageChars).intern());
			applyPushSetting(true);
		}
	}

	@Override
	public int getLayoutResID() {
		return R.layout.fragment_right_menu;
	}

	/**
	 * Shows the spinner and disables the switch, then sends the request. When push is ready and
	 * the request is "off", the spinner is hidden at once; otherwise it stays until
	 * PushSettingsTask.onPushDataLoaded hides it. Both branches send the request, and the
	 * not-ready branch only adds a debug log.
	 */
	public void applyPushSetting(boolean push) {
		setPushLoading(true);
		if (DataManager.getInstance().isPushReady()) {
			fetchPushSettings(push);
			if (!push) {
				setPushLoading(false);
			}
		}
		else {
			if (getActivity() != null) {
				char[] tagChars = new char[8];
				tagChars[6] = (char) (0x1def ^ 0x1d8a);
				tagChars[3] = (char) (tagChars[6] ^ 0x2d);
				tagChars[0] = (char) (tagChars[6] ^ 0x35);
				tagChars[1] = (char) (tagChars[6] ^ 0x30);
				tagChars[2] = (char) (tagChars[6] ^ 0x36);
				tagChars[7] = (char) (tagChars[1] ^ 0x32);
				tagChars[4] = (char) (tagChars[2] ^ 0x73);
				tagChars[5] = (char) (tagChars[1] ^ 0x27);
				String tag = new String(tagChars).intern();
				char[] messageChars = new char[21];
				messageChars[10] = (char) (0xffffb49e ^ 0xffffb4f7);
				messageChars[0] = (char) (messageChars[10] ^ 0xe);
				messageChars[19] = (char) (messageChars[10] ^ 0x44);
				messageChars[11] = (char) (messageChars[0] ^ 4);
				messageChars[16] = (char) (messageChars[10] ^ 2);
				messageChars[18] = (char) (messageChars[10] ^ 7);
				messageChars[2] = (char) (messageChars[11] ^ 0x17);
				messageChars[12] = (char) (messageChars[2] ^ 0x11);
				messageChars[17] = (char) (messageChars[16] ^ 0xe);
				messageChars[3] = (char) (messageChars[10] ^ 0x49);
				messageChars[14] = (char) (messageChars[11] ^ 0x17);
				messageChars[5] = (char) (messageChars[10] ^ 0x39);
				messageChars[20] = (char) (messageChars[19] ^ 0x13);
				messageChars[4] = (char) (messageChars[10] ^ 0x3a);
				messageChars[1] = (char) (messageChars[16] ^ 0xe);
				messageChars[13] = (char) (messageChars[4] ^ 0x73);
				messageChars[8] = (char) (messageChars[3] ^ 0x45);
				messageChars[7] = (char) (messageChars[19] ^ 0x49);
				messageChars[9] = (char) (messageChars[8] ^ 0x13);
				messageChars[15] = (char) (messageChars[5] ^ 0x3f);
				messageChars[6] = (char) (messageChars[9] ^ 0x56);
				String message = new String(messageChars).intern();
				// The log appends the value under the key built in keyChars, or an empty string
				// when that entry is missing.
				SharedPreferences prefs = LocalPrefsStore.getDefaultPrefs(getActivity());
				char[] keyChars = new char[11];
				keyChars[5] = (char) (0xffffc653 ^ 0xffffc636);
				keyChars[6] = (char) (keyChars[5] ^ 0x31);
				keyChars[2] = (char) (keyChars[6] ^ 0x22);
				keyChars[8] = (char) (keyChars[2] ^ 0x1d);
				keyChars[10] = (char) (keyChars[5] ^ 0xb);
				keyChars[1] = (char) (keyChars[10] ^ 0xb);
				keyChars[9] = (char) (keyChars[10] ^ 0xb);
				keyChars[3] = (char) (keyChars[8] ^ 2);
				keyChars[7] = (char) (keyChars[6] ^ 0x3b);
				keyChars[0] = (char) (keyChars[3] ^ 0xd);
				keyChars[4] = (char) (keyChars[8] ^ 8);
				String key = new String(keyChars).intern();
				Logger2.debug(tag, message + prefs.getString(key, new String(new char[] {}).intern()));
			}
			fetchPushSettings(push);
		}
	}

	/**
	 * The callback stores the map first. If the activity is gone or finishing, nothing more
	 * happens: the spinner stays on and the switch is not resynchronized. Otherwise it shows an
	 * error toast on the UI thread when DataManager has no push token, whichever way push was set,
	 * and starts PushSettingsTask.
	 */
	private void fetchPushSettings(final boolean push) {
		DataManager.getInstance().updatePushSetting(push,
				new DataManager.PushSettingCallback() {
					@Override
					public void onResult(
							HashMap<String, String> map) {
						setPushData(map);
						if (getActivity() != null && !getActivity().isFinishing()) {
							getActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (TextUtils.isEmpty(DataManager.getInstance().getPushToken())) {
										Toast.makeText(getActivity(), getString(R.string.push_notice_error), Toast.LENGTH_LONG).show();
									}
								}
							});
							// A new task object is made for each callback, since an AsyncTask
							// instance can execute only once.
							new PushSettingsTask().execute();
						}
					}
				});
	}

	/**
	 * Read only by loadLoggedInMenu, so it changes nothing until the next logged-in refresh.
	 */
	public void setGuestMode(boolean guest) {
		guestMode = guest;
	}

	/**
	 * commit() writes synchronously, so isPushEnabled called right after sees the new value.
	 */
	public void savePushSetting(boolean push) {
		SharedPreferences prefs = LocalPrefsStore.getDefaultPrefs(RightMenuFragment.this.getActivity());
		SharedPreferences.Editor editor = prefs.edit();
		char[] keyChars = new char[15];
		keyChars[1] = (char) (0xa4a ^ 0xa3f);
		keyChars[12] = (char) (keyChars[1] ^ 1);
		keyChars[5] = (char) (keyChars[12] ^ 0x1b);
		keyChars[8] = (char) (keyChars[12] ^ 0x12);
		keyChars[9] = (char) (keyChars[12] ^ 0x27);
		keyChars[14] = (char) (keyChars[1] ^ 6);
		keyChars[10] = (char) (keyChars[8] ^ 0x12);
		keyChars[13] = (char) (keyChars[1] ^ 0);
		keyChars[3] = (char) (keyChars[12] ^ 0x1c);
		keyChars[7] = (char) (keyChars[13] ^ 0x1c);
		keyChars[0] = (char) (keyChars[1] ^ 5);
		keyChars[6] = (char) (keyChars[8] ^ 0x12);
		keyChars[11] = (char) (keyChars[13] ^ 0x14);
		keyChars[4] = (char) (keyChars[10] ^ 0x3a);
		keyChars[2] = (char) (keyChars[6] ^ 7);
		editor.putBoolean(new String(keyChars).intern(), push);
		editor.commit();
	}

	/**
	 * Defaults to true when nothing has been stored, so a missing entry counts as push on.
	 */
	public boolean isPushEnabled() {
		SharedPreferences prefs = LocalPrefsStore.getDefaultPrefs(RightMenuFragment.this.getActivity());
		char[] keyChars = new char[15];
		keyChars[11] = (char) (0xffff9233 ^ 0xffff9252);
		keyChars[4] = (char) (keyChars[11] ^ 0x2f);
		keyChars[7] = (char) (keyChars[4] ^ 0x27);
		keyChars[10] = (char) (keyChars[11] ^ 0x15);
		keyChars[9] = (char) (keyChars[4] ^ 0x1d);
		keyChars[8] = (char) (keyChars[10] ^ 0x12);
		keyChars[12] = (char) (keyChars[10] ^ 0);
		keyChars[13] = (char) (keyChars[10] ^ 1);
		keyChars[1] = (char) (keyChars[7] ^ 0x1c);
		keyChars[6] = (char) (keyChars[7] ^ 0x1d);
		keyChars[2] = (char) (keyChars[11] ^ 0x12);
		keyChars[3] = (char) (keyChars[12] ^ 0x1c);
		keyChars[14] = (char) (keyChars[4] ^ 0x3d);
		keyChars[5] = (char) (keyChars[10] ^ 0x1b);
		keyChars[0] = (char) (keyChars[8] ^ 0x16);
		return prefs.getBoolean(new String(keyChars).intern(), true);
	}

	/**
	 * True while the entry under the key built in keyChars is absent. Only the key's presence
	 * matters here; the value stored under it is never read.
	 */
	public boolean isFirstLaunch() {
		SharedPreferences prefs = LocalPrefsStore.getDefaultPrefs(RightMenuFragment.this.getActivity());
		char[] keyChars = new char[15];
		keyChars[12] = (char) (0xffffa0e6 ^ 0xffffa092);
		keyChars[4] = (char) (keyChars[12] ^ 0x3a);
		keyChars[6] = (char) (keyChars[4] ^ 0x3a);
		keyChars[9] = (char) (keyChars[4] ^ 0x1d);
		keyChars[1] = (char) (keyChars[6] ^ 1);
		keyChars[8] = (char) (keyChars[9] ^ 0x35);
		keyChars[2] = (char) (keyChars[9] ^ 0x20);
		keyChars[5] = (char) (keyChars[6] ^ 0x1b);
		keyChars[13] = (char) (keyChars[9] ^ 0x26);
		keyChars[11] = (char) (keyChars[8] ^ 7);
		keyChars[14] = (char) (keyChars[9] ^ 0x20);
		keyChars[0] = (char) (keyChars[6] ^ 4);
		keyChars[3] = (char) (keyChars[14] ^ 0x1b);
		keyChars[10] = (char) (keyChars[3] ^ 0x1c);
		keyChars[7] = (char) (keyChars[1] ^ 0x1c);
		return !prefs.contains(new String(keyChars).intern());
	}

	/**
	 * Loads the guest list from DataManager under a fixed key and the current default locale, then
	 * filters it in place. Disabled items are dropped, and items with a null or empty section are
	 * kept. Items with sections are kept only when one part equals hiddenSection, ignoring case. A
	 * null result becomes an empty list.
	 */
	public List<MenuData> loadMenuItems() {
		Type menuType = new TypeToken<JsonResultData<List<MenuData>>>() {}.getType();
		DataManager dataManager = DataManager.getInstance();
		char[] menuKeyChars = new char[14];
		menuKeyChars[1] = (char) (0xffffcbd7 ^ 0xffffcba5);
		menuKeyChars[8] = (char) (menuKeyChars[1] ^ 0x1c);
		menuKeyChars[13] = (char) (menuKeyChars[8] ^ 0x1b);
		menuKeyChars[11] = (char) (menuKeyChars[13] ^ 0x10);
		menuKeyChars[9] = (char) (menuKeyChars[11] ^ 2);
		menuKeyChars[2] = (char) (menuKeyChars[1] ^ 0x17);
		menuKeyChars[3] = (char) (menuKeyChars[2] ^ 0x36);
		menuKeyChars[0] = (char) (menuKeyChars[8] ^ 0x3e);
		menuKeyChars[6] = (char) (menuKeyChars[13] ^ 1);
		menuKeyChars[5] = (char) (menuKeyChars[11] ^ 0x11);
		menuKeyChars[10] = (char) (menuKeyChars[5] ^ 0x39);
		menuKeyChars[7] = (char) (menuKeyChars[5] ^ 0x1d);
		menuKeyChars[4] = (char) (menuKeyChars[10] ^ 0x28);
		menuKeyChars[12] = (char) (menuKeyChars[3] ^ 0x3d);
		List<MenuData> items = dataManager.loadMenu(
				menuType,
				new String(menuKeyChars).intern(), Locale.getDefault()
						.toString());

		if (items != null) {
			// The lock is on the list object itself, so it only excludes other code that also
			// synchronizes on that same list.
			synchronized (items) {
				MenuData tmpItem;
				// The loop runs from the last index down, so removing item i never shifts an item
				// that has not been visited yet. Worked: with three items where index 1 is
				// disabled, i=2 is checked, i=1 is removed, and i=0, unmoved, is checked next.
				for (int i = items.size() - 1; i >= 0; i--) {
					tmpItem = items.get(i);
					if (!tmpItem.isEnabled()) {
						items.remove(i);
						continue;
					}
					if (tmpItem.getSection() == null
							|| tmpItem.getSection().equalsIgnoreCase(new String(new char[] {}).intern())) {
						// This empty branch keeps items that have no section at all.
						;
					}
					else {
						// The section is split on a single character, which String.split treats as
						// a regular expression. Worked: a section that splits into "A" and "B" is
						// kept when hiddenSection is "b", because the test ignores case.
						String[] sections = tmpItem.getSection().split(new String(new char[] {(char) (0xffff87f0 ^ 0xffff87dc)}).intern());
						boolean inSection = false;
						for (String section : sections) {
							if (section.equalsIgnoreCase(hiddenSection)) {
								inSection = true;
								break;
							}
						}

						// Items whose sections do not include the configured one are dropped
						if (!inSection) {
							items.remove(i);
						}
					}
				}
			}
		}

		// Callers never get null from here, so refresh2 always hands the adapter a list in the
		// guest branch.
		if (items == null) {
			items = new ArrayList<MenuData>();
		}
		return items;
	}

	/**
	 * Loads the logged-in list for the stored language, or for the current default locale when
	 * none is stored, from one of two menu ids. It moves the three language entries into their
	 * fields, drops one more id and any disabled item, and returns what is left. An empty or null
	 * list triggers a security check and returns null.
	 */
	public List<MenuData> loadLoggedInMenu() {
		SharedPreferences prefs = LocalPrefsStore.getDefaultPrefs(RightMenuFragment.this.getActivity());
		char[] langKeyChars = new char[19];
		langKeyChars[14] = (char) (0x1cf4 ^ 0x1c93);
		langKeyChars[12] = (char) (langKeyChars[14] ^ 6);
		langKeyChars[16] = (char) (langKeyChars[14] ^ 0xc);
		langKeyChars[11] = (char) (langKeyChars[12] ^ 0xd);
		langKeyChars[15] = (char) (langKeyChars[11] ^ 0x33);
		langKeyChars[4] = (char) (langKeyChars[16] ^ 0xe);
		langKeyChars[5] = (char) (langKeyChars[14] ^ 0x15);
		langKeyChars[17] = (char) (langKeyChars[16] ^ 0xe);
		langKeyChars[0] = (char) (langKeyChars[4] ^ 0x15);
		langKeyChars[1] = (char) (langKeyChars[0] ^ 2);
		langKeyChars[3] = (char) (langKeyChars[0] ^ 0x16);
		langKeyChars[9] = (char) (langKeyChars[12] ^ 4);
		langKeyChars[2] = (char) (langKeyChars[1] ^ 0x17);
		langKeyChars[10] = (char) (langKeyChars[17] ^ 0x3a);
		langKeyChars[7] = (char) (langKeyChars[17] ^ 0xb);
		langKeyChars[13] = (char) (langKeyChars[17] ^ 0xb);
		langKeyChars[18] = (char) (langKeyChars[2] ^ 0x1c);
		langKeyChars[8] = (char) (langKeyChars[3] ^ 5);
		langKeyChars[6] = (char) (langKeyChars[2] ^ 0);
		String localeString = prefs.getString(new String(langKeyChars).intern(), Locale.getDefault().toString());
		String menuId;
		// guestMode decides which of two fixed menu ids is loaded. Both are loaded with the same
		// locale string.
		if (guestMode) {
			char[] menuIdChars = new char[11];
			menuIdChars[5] = (char) (0x28ce ^ 0x28b8);
			menuIdChars[1] = (char) (menuIdChars[5] ^ 0x19);
			menuIdChars[7] = (char) (menuIdChars[5] ^ 0x3b);
			menuIdChars[9] = (char) (menuIdChars[1] ^ 1);
			menuIdChars[3] = (char) (menuIdChars[7] ^ 0x39);
			menuIdChars[10] = (char) (menuIdChars[9] ^ 0x1b);
			menuIdChars[8] = (char) (menuIdChars[1] ^ 0xa);
			menuIdChars[2] = (char) (menuIdChars[1] ^ 0x1c);
			menuIdChars[4] = (char) (menuIdChars[3] ^ 0x3d);
			menuIdChars[0] = (char) (menuIdChars[3] ^ 0x24);
			menuIdChars[6] = (char) (menuIdChars[1] ^ 0x18);
			menuId = new String(menuIdChars).intern();
		} else {
			char[] menuIdChars = new char[15];
			menuIdChars[9] = (char) (0x32de ^ 0x32b0);
			menuIdChars[13] = (char) (menuIdChars[9] ^ 0);
			menuIdChars[0] = (char) (menuIdChars[13] ^ 0x3e);
			menuIdChars[4] = (char) (menuIdChars[13] ^ 0x3d);
			menuIdChars[14] = (char) (menuIdChars[4] ^ 0x26);
			menuIdChars[10] = (char) (menuIdChars[9] ^ 9);
			menuIdChars[12] = (char) (menuIdChars[10] ^ 2);
			menuIdChars[6] = (char) (menuIdChars[10] ^ 0x13);
			menuIdChars[1] = (char) (menuIdChars[9] ^ 1);
			menuIdChars[2] = (char) (menuIdChars[9] ^ 0x1d);
			menuIdChars[5] = (char) (menuIdChars[10] ^ 2);
			menuIdChars[3] = (char) (menuIdChars[5] ^ 0x11);
			menuIdChars[8] = (char) (menuIdChars[14] ^ 0x1c);
			menuIdChars[7] = (char) (menuIdChars[14] ^ 1);
			menuIdChars[11] = (char) (menuIdChars[6] ^ 0x39);
			menuId = new String(menuIdChars).intern();
		}
		List<MenuData> menuList = DataManager.getInstance().loadMenuList(menuId, localeString);
		if (menuList != null && menuList.size() != 0) {
			// Like loadMenuItems, this walks backwards so removals do not disturb indices still to
			// be visited.
			for (int i = menuList.size() - 1; i >= 0; i--) {
				MenuData tmpMenuData = menuList.get(i);
				// getId() is called without a null check, so an item with a null id throws here.
				// Language entries are removed by object, and because the walk runs backwards, the
				// field ends up holding the first entry with that id in list order.
				if (tmpMenuData.getId().equalsIgnoreCase(enId)) {
					enMenuData = tmpMenuData;
					menuList.remove(tmpMenuData);
				} else if (tmpMenuData.getId().equalsIgnoreCase(zhCnId)) {
					zhCnMenuData = tmpMenuData;
					menuList.remove(tmpMenuData);
				} else if (tmpMenuData.getId().equalsIgnoreCase(zhHkId)) {
					zhHkMenuData = tmpMenuData;
					menuList.remove(tmpMenuData);
				} else {
					char[] removedIdChars = new char[7];
					removedIdChars[4] = (char) (0xffff83e3 ^ 0xffff83aa);
					removedIdChars[1] = (char) (removedIdChars[4] ^ 0xc);
					removedIdChars[5] = (char) (removedIdChars[1] ^ 0xb);
					removedIdChars[6] = (char) (removedIdChars[5] ^ 9);
					removedIdChars[0] = (char) (removedIdChars[6] ^ 0x14);
					removedIdChars[3] = (char) (removedIdChars[6] ^ 0x13);
					removedIdChars[2] = (char) (removedIdChars[4] ^ 0x1d);
					if (tmpMenuData.getId().equalsIgnoreCase(new String(removedIdChars).intern())) {
						menuList.remove(tmpMenuData);
					}
				}
				// The contains check matters after a removal above. Index i then holds the next
				// item, which was already visited, and remove(i) would drop that item instead. A
				// disabled language entry therefore still lands in its field.
				if (!tmpMenuData.isEnabled() && menuList.contains(tmpMenuData)) {
					menuList.remove(i);
				}
			}
			// The list returned is the same object that was filtered above. refresh2 passes it
			// straight to the adapter.
			return menuList;
		}
		// Nothing usable was loaded, so SecurityChecker runs against HomeActivity and null is
		// returned. refresh2 passes that null to setItems, and getCount then reports zero rows.
		SecurityChecker.getInstance().runSecurityCheck(getHomeActivity());
		return null;
	}

	/**
	 * Handles taps on the two language links by the tag refreshLanguageLabels set. The first match
	 * stores English, the second Traditional Chinese, and anything else Simplified Chinese. Each
	 * branch commits the enum's constant name under one key and its value() under another and
	 * changes the JVM default Locale, then the screen is rebuilt. v.getTag() must not be null.
	 */
	@Override
	public void onClick(View v) {
		SharedPreferences prefs = LocalPrefsStore.getDefaultPrefs(RightMenuFragment.this.getActivity());
		char[] enTagChars = new char[2];
		enTagChars[1] = (char) (0xffff81cf ^ 0xffff8181);
		enTagChars[0] = (char) (enTagChars[1] ^ 0xb);
		// Both comparison strings are two characters long, so a three-character tag, such as the
		// one refreshLanguageLabels puts on langRight in two of its branches, can never match and
		// always falls through to the Simplified Chinese branch.
		if (v.getTag().toString().equals(new String(enTagChars).intern())) {
			SharedPreferences.Editor editor = prefs.edit();
			char[] keyChars = new char[19];
			keyChars[8] = (char) (0xffffe8e7 ^ 0xffffe884);
			keyChars[4] = (char) (keyChars[8] ^ 6);
			keyChars[5] = (char) (keyChars[8] ^ 0x11);
			keyChars[16] = (char) (keyChars[4] ^ 0xe);
			keyChars[7] = (char) (keyChars[4] ^ 0xb);
			keyChars[9] = (char) (keyChars[7] ^ 0xb);
			keyChars[0] = (char) (keyChars[8] ^ 0x13);
			keyChars[3] = (char) (keyChars[5] ^ 0x14);
			keyChars[12] = (char) (keyChars[9] ^ 4);
			keyChars[11] = (char) (keyChars[3] ^ 0xa);
			keyChars[6] = (char) (keyChars[9] ^ 0);
			keyChars[2] = (char) (keyChars[0] ^ 0x15);
			keyChars[10] = (char) (keyChars[11] ^ 0x33);
			keyChars[17] = (char) (keyChars[4] ^ 0);
			keyChars[15] = (char) (keyChars[10] ^ 0);
			keyChars[13] = (char) (keyChars[6] ^ 0xb);
			keyChars[1] = (char) (keyChars[10] ^ 0x2d);
			keyChars[18] = (char) (keyChars[7] ^ 0x17);
			keyChars[14] = (char) (keyChars[4] ^ 2);
			// toString() here gives the constant name "EN_US". The value() form is written under a
			// second, separately built key, and each of the two edits commits on its own.
			editor.putString(new String(keyChars).intern(), LangType.EN_US.toString()).commit();
			// Locale.setDefault changes the default for the whole process. refreshLanguageLabels
			// reads that default while logged out.
			Locale.setDefault(Locale.ENGLISH);
			editor = prefs.edit();
			char[] valueKeyChars = new char[19];
			valueKeyChars[13] = (char) (0xffffea5a ^ 0xffffea34);
			valueKeyChars[9] = (char) (valueKeyChars[13] ^ 0xb);
			valueKeyChars[15] = (char) (valueKeyChars[9] ^ 0x3a);
			valueKeyChars[10] = (char) (valueKeyChars[15] ^ 0);
			valueKeyChars[0] = (char) (valueKeyChars[13] ^ 0x1e);
			valueKeyChars[17] = (char) (valueKeyChars[13] ^ 0xb);
			valueKeyChars[2] = (char) (valueKeyChars[13] ^ 0xb);
			valueKeyChars[3] = (char) (valueKeyChars[17] ^ 3);
			valueKeyChars[6] = (char) (valueKeyChars[13] ^ 0xb);
			valueKeyChars[12] = (char) (valueKeyChars[6] ^ 4);
			valueKeyChars[5] = (char) (valueKeyChars[17] ^ 0x17);
			valueKeyChars[18] = (char) (valueKeyChars[2] ^ 0x1c);
			valueKeyChars[11] = (char) (valueKeyChars[9] ^ 9);
			valueKeyChars[16] = (char) (valueKeyChars[3] ^ 0xd);
			valueKeyChars[8] = (char) (valueKeyChars[3] ^ 5);
			valueKeyChars[4] = (char) (valueKeyChars[12] ^ 4);
			valueKeyChars[14] = (char) (valueKeyChars[11] ^ 0xb);
			valueKeyChars[7] = (char) (valueKeyChars[17] ^ 0xb);
			valueKeyChars[1] = (char) (valueKeyChars[8] ^ 0x11);
			editor.putString(new String(valueKeyChars).intern(), LangType.EN_US.value()).commit();
		} else {
			char[] hkTagChars = new char[2];
			hkTagChars[0] = (char) (0x6d58 ^ 0x6d10);
			hkTagChars[1] = (char) (hkTagChars[0] ^ 3);
			if (v.getTag().toString().equals(new String(hkTagChars).intern())) {
				SharedPreferences.Editor editor = prefs.edit();
				char[] keyChars = new char[19];
				keyChars[3] = (char) (0xffffe624 ^ 0xffffe642);
				keyChars[11] = (char) (keyChars[3] ^ 0xa);
				keyChars[9] = (char) (keyChars[3] ^ 3);
				keyChars[7] = (char) (keyChars[9] ^ 0xb);
				keyChars[15] = (char) (keyChars[9] ^ 0x3a);
				keyChars[2] = (char) (keyChars[9] ^ 0);
				keyChars[17] = (char) (keyChars[9] ^ 0);
				keyChars[4] = (char) (keyChars[7] ^ 0xb);
				keyChars[16] = (char) (keyChars[3] ^ 0xd);
				keyChars[13] = (char) (keyChars[2] ^ 0xb);
				keyChars[6] = (char) (keyChars[2] ^ 0);
				keyChars[18] = (char) (keyChars[9] ^ 0x1c);
				keyChars[5] = (char) (keyChars[17] ^ 0x17);
				keyChars[10] = (char) (keyChars[9] ^ 0x3a);
				keyChars[1] = (char) (keyChars[3] ^ 0x14);
				keyChars[14] = (char) (keyChars[16] ^ 0xc);
				keyChars[8] = (char) (keyChars[14] ^ 4);
				keyChars[0] = (char) (keyChars[11] ^ 0x1c);
				keyChars[12] = (char) (keyChars[8] ^ 2);
				editor.putString(new String(keyChars).intern(), LangType.ZH_HK.toString()).commit();

				char[] localeChars = new char[5];
				localeChars[3] = (char) (0x207e ^ 0x2036);
				localeChars[0] = (char) (localeChars[3] ^ 0x32);
				localeChars[2] = (char) (localeChars[3] ^ 0x17);
				localeChars[4] = (char) (localeChars[0] ^ 0x31);
				localeChars[1] = (char) (localeChars[3] ^ 0x20);
				// This branch builds its Locale from a five-character string passed as the
				// language argument of the one-argument constructor, unlike the other two
				// branches, which use Locale constants.
				Locale.setDefault(new Locale(new String(localeChars).intern()));
				editor = prefs.edit();
				char[] valueKeyChars = new char[19];
				valueKeyChars[9] = (char) (0x399d ^ 0x39f8);
				valueKeyChars[6] = (char) (valueKeyChars[9] ^ 0);
				valueKeyChars[17] = (char) (valueKeyChars[9] ^ 0);
				valueKeyChars[18] = (char) (valueKeyChars[6] ^ 0x1c);
				valueKeyChars[12] = (char) (valueKeyChars[6] ^ 4);
				valueKeyChars[7] = (char) (valueKeyChars[17] ^ 0xb);
				valueKeyChars[8] = (char) (valueKeyChars[7] ^ 0xd);
				valueKeyChars[0] = (char) (valueKeyChars[17] ^ 0x15);
				valueKeyChars[11] = (char) (valueKeyChars[9] ^ 9);
				valueKeyChars[10] = (char) (valueKeyChars[12] ^ 0x3e);
				valueKeyChars[1] = (char) (valueKeyChars[18] ^ 0xb);
				valueKeyChars[5] = (char) (valueKeyChars[1] ^ 0);
				valueKeyChars[4] = (char) (valueKeyChars[6] ^ 0);
				valueKeyChars[13] = (char) (valueKeyChars[11] ^ 2);
				valueKeyChars[14] = (char) (valueKeyChars[1] ^ 0x15);
				valueKeyChars[2] = (char) (valueKeyChars[10] ^ 0x3a);
				valueKeyChars[16] = (char) (valueKeyChars[8] ^ 8);
				valueKeyChars[3] = (char) (valueKeyChars[18] ^ 0x1f);
				valueKeyChars[15] = (char) (valueKeyChars[9] ^ 0x3a);
				editor.putString(new String(valueKeyChars).intern(), LangType.ZH_HK.value()).commit();
			} else {
				SharedPreferences.Editor editor = prefs.edit();
				char[] keyChars = new char[19];
				keyChars[2] = (char) (0xffffd3bc ^ 0xffffd3d9);
				keyChars[14] = (char) (keyChars[2] ^ 2);
				keyChars[6] = (char) (keyChars[14] ^ 2);
				keyChars[8] = (char) (keyChars[6] ^ 6);
				keyChars[4] = (char) (keyChars[14] ^ 2);
				keyChars[10] = (char) (keyChars[14] ^ 0x38);
				keyChars[17] = (char) (keyChars[10] ^ 0x3a);
				keyChars[9] = (char) (keyChars[6] ^ 0);
				keyChars[1] = (char) (keyChars[17] ^ 0x17);
				keyChars[11] = (char) (keyChars[8] ^ 0xf);
				keyChars[16] = (char) (keyChars[9] ^ 0xe);
				keyChars[18] = (char) (keyChars[9] ^ 0x1c);
				keyChars[12] = (char) (keyChars[1] ^ 0x13);
				keyChars[13] = (char) (keyChars[9] ^ 0xb);
				keyChars[0] = (char) (keyChars[11] ^ 0x1c);
				keyChars[3] = (char) (keyChars[17] ^ 3);
				keyChars[5] = (char) (keyChars[16] ^ 0x19);
				keyChars[7] = (char) (keyChars[10] ^ 0x31);
				keyChars[15] = (char) (keyChars[7] ^ 0x31);
				editor.putString(new String(keyChars).intern(), LangType.ZH_CN.toString()).commit();
				// Locale.SIMPLIFIED_CHINESE is the JDK constant for language zh with country CN.
				Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
				editor = prefs.edit();
				char[] valueKeyChars = new char[19];
				valueKeyChars[16] = (char) (0x6b3d ^ 0x6b56);
				valueKeyChars[4] = (char) (valueKeyChars[16] ^ 0xe);
				valueKeyChars[5] = (char) (valueKeyChars[16] ^ 0x19);
				valueKeyChars[8] = (char) (valueKeyChars[16] ^ 8);
				valueKeyChars[9] = (char) (valueKeyChars[5] ^ 0x17);
				valueKeyChars[17] = (char) (valueKeyChars[9] ^ 0);
				valueKeyChars[2] = (char) (valueKeyChars[16] ^ 0xe);
				valueKeyChars[13] = (char) (valueKeyChars[8] ^ 0xd);
				valueKeyChars[0] = (char) (valueKeyChars[5] ^ 2);
				valueKeyChars[6] = (char) (valueKeyChars[8] ^ 6);
				valueKeyChars[3] = (char) (valueKeyChars[6] ^ 3);
				valueKeyChars[18] = (char) (valueKeyChars[4] ^ 0x1c);
				valueKeyChars[7] = (char) (valueKeyChars[5] ^ 0x1c);
				valueKeyChars[14] = (char) (valueKeyChars[16] ^ 0xc);
				valueKeyChars[15] = (char) (valueKeyChars[5] ^ 0x2d);
				valueKeyChars[11] = (char) (valueKeyChars[2] ^ 9);
				valueKeyChars[12] = (char) (valueKeyChars[2] ^ 4);
				valueKeyChars[10] = (char) (valueKeyChars[17] ^ 0x3a);
				valueKeyChars[1] = (char) (valueKeyChars[14] ^ 0x15);
				editor.putString(new String(valueKeyChars).intern(), LangType.ZH_CN.value()).commit();
			}
		}
		// Navigation applies the new locale and reloads content first. refresh2 then runs with
		// forceRefresh raised so it re-sends the push state, and the flag is lowered straight
		// after.
		navigateToSelectedMenu();
		forceRefresh = true;
		refresh2();
		forceRefresh = false;
	}

	/**
	 * Applies the newly chosen language. It sets the locale, closes an open side menu, refreshes
	 * HomeActivity's menus and content, then reopens the matching language entry. Logged in, the
	 * entry goes to menuClickListener with position -1. Logged out with a content page open, the
	 * entry's URL is loaded into a fresh web fragment after a delay.
	 * HomeActivity.onLanguageChanged is called last.
	 */
	private void navigateToSelectedMenu() {
		Utils.setLocale(getActivity());
		if (getHomeActivity().getMenuLayout().isPrimaryMenuOpen() ||
				getHomeActivity().getMenuLayout().isSecondaryMenuOpen()) {
			getHomeActivity().getMenuLayout().closeMenu(true);
		}
		getHomeActivity().refreshMenus();
		getHomeActivity().refreshContent();
		if (loggedIn) {
			// refreshContent already ran just above, so an open content page is refreshed twice in
			// the logged-in case.
			if (getHomeActivity().contentPageOpen) {
				getHomeActivity().refreshContent();
			}
			SharedPreferences prefs = LocalPrefsStore.getDefaultPrefs(RightMenuFragment.this.getActivity());
			char[] langKeyChars = new char[19];
			langKeyChars[18] = (char) (0xffffc99b ^ 0xffffc9e2);
			langKeyChars[16] = (char) (langKeyChars[18] ^ 0x12);
			langKeyChars[6] = (char) (langKeyChars[16] ^ 0xe);
			langKeyChars[13] = (char) (langKeyChars[16] ^ 5);
			langKeyChars[3] = (char) (langKeyChars[16] ^ 0xd);
			langKeyChars[5] = (char) (langKeyChars[3] ^ 0x14);
			langKeyChars[1] = (char) (langKeyChars[5] ^ 0);
			langKeyChars[2] = (char) (langKeyChars[13] ^ 0xb);
			langKeyChars[9] = (char) (langKeyChars[3] ^ 3);
			langKeyChars[7] = (char) (langKeyChars[6] ^ 0xb);
			langKeyChars[14] = (char) (langKeyChars[3] ^ 1);
			langKeyChars[4] = (char) (langKeyChars[16] ^ 0xe);
			langKeyChars[17] = (char) (langKeyChars[14] ^ 2);
			langKeyChars[12] = (char) (langKeyChars[2] ^ 4);
			langKeyChars[11] = (char) (langKeyChars[6] ^ 9);
			langKeyChars[0] = (char) (langKeyChars[9] ^ 0x15);
			langKeyChars[10] = (char) (langKeyChars[1] ^ 0x2d);
			langKeyChars[15] = (char) (langKeyChars[14] ^ 0x38);
			langKeyChars[8] = (char) (langKeyChars[15] ^ 0x3c);
			// The fallback is LangType.EN_US.toString(), the constant name, not value(). The chain
			// below compares against value() strings and two other five-character strings.
			String localeString = prefs.getString(new String(langKeyChars).intern(), LangType.EN_US.toString());
			// Lookup order: the ZH_CN value selects zhCnMenuData. The EN_US value or the string in
			// enLocaleChars selects enMenuData. The ZH_HK value or the string in hkLocaleChars
			// selects zhHkMenuData. Any other stored string sends nothing. The chosen field may
			// still be null if loadLoggedInMenu never found that entry.
			if (localeString.equalsIgnoreCase(LangType.ZH_CN.value())) {
				menuClickListener.onMenuClick(zhCnMenuData, -1);
			} else if (!localeString.equalsIgnoreCase(LangType.EN_US.value())) {
				char[] enLocaleChars = new char[5];
				enLocaleChars[3] = (char) (0x3a57 ^ 0x3a02);
				enLocaleChars[2] = (char) (enLocaleChars[3] ^ 0xa);
				enLocaleChars[1] = (char) (enLocaleChars[2] ^ 0x11);
				enLocaleChars[4] = (char) (enLocaleChars[2] ^ 0xc);
				enLocaleChars[0] = (char) (enLocaleChars[3] ^ 0x10);
				if (!localeString.equalsIgnoreCase(new String(enLocaleChars).intern())) {
					if (!localeString.equalsIgnoreCase(LangType.ZH_HK.value())) {
						char[] hkLocaleChars = new char[5];
						hkLocaleChars[0] = (char) (0x4420 ^ 0x445a);
						hkLocaleChars[1] = (char) (hkLocaleChars[0] ^ 0x12);
						hkLocaleChars[2] = (char) (hkLocaleChars[0] ^ 0x25);
						hkLocaleChars[4] = (char) (hkLocaleChars[2] ^ 8);
						hkLocaleChars[3] = (char) (hkLocaleChars[4] ^ 3);
						if (localeString.equalsIgnoreCase(new String(hkLocaleChars).intern())) {
							menuClickListener.onMenuClick(zhHkMenuData, -1);
						}
					} else {
						menuClickListener.onMenuClick(zhHkMenuData, -1);
					}
				} else {
					menuClickListener.onMenuClick(enMenuData, -1);
				}
			} else {
				menuClickListener.onMenuClick(enMenuData, -1);
			}

			// needsRefresh is raised before reloadHome in both branches. The logged-out branch
			// does this before choosing an entry rather than after.
			getHomeActivity().needsRefresh = true;
			getHomeActivity().reloadHome();
		} else {
			getHomeActivity().needsRefresh = true;
			getHomeActivity().reloadHome();
			if (getHomeActivity().contentPageOpen) {
				SharedPreferences prefs = LocalPrefsStore.getDefaultPrefs(RightMenuFragment.this.getActivity());
				char[] langKeyChars = new char[19];
				langKeyChars[15] = (char) (0xffffbde9 ^ 0xffffbdb6);
				langKeyChars[5] = (char) (langKeyChars[15] ^ 0x2d);
				langKeyChars[7] = (char) (langKeyChars[5] ^ 0x1c);
				langKeyChars[14] = (char) (langKeyChars[15] ^ 0x38);
				langKeyChars[6] = (char) (langKeyChars[5] ^ 0x17);
				langKeyChars[17] = (char) (langKeyChars[5] ^ 0x17);
				langKeyChars[2] = (char) (langKeyChars[15] ^ 0x3a);
				langKeyChars[18] = (char) (langKeyChars[15] ^ 0x26);
				langKeyChars[0] = (char) (langKeyChars[5] ^ 2);
				langKeyChars[16] = (char) (langKeyChars[15] ^ 0x34);
				langKeyChars[12] = (char) (langKeyChars[16] ^ 0xa);
				langKeyChars[13] = (char) (langKeyChars[2] ^ 0xb);
				langKeyChars[9] = (char) (langKeyChars[18] ^ 0x1c);
				langKeyChars[10] = (char) (langKeyChars[7] ^ 0x31);
				langKeyChars[1] = (char) (langKeyChars[10] ^ 0x2d);
				langKeyChars[8] = (char) (langKeyChars[17] ^ 6);
				langKeyChars[4] = (char) (langKeyChars[6] ^ 0);
				langKeyChars[3] = (char) (langKeyChars[9] ^ 3);
				langKeyChars[11] = (char) (langKeyChars[2] ^ 9);
				String localeString = prefs.getString(new String(langKeyChars).intern(), LangType.EN_US.toString());
				// Same lookup order as the logged-in branch, but the result is held here instead
				// of sent. With no match it stays null and nothing is opened.
				MenuData waitForAutoClick = null;
				if (localeString.equalsIgnoreCase(LangType.ZH_CN.value())) {
					waitForAutoClick = zhCnMenuData;
				} else if (!localeString.equalsIgnoreCase(LangType.EN_US.value())) {
					char[] enLocaleChars = new char[5];
					enLocaleChars[4] = (char) (0xffffaef3 ^ 0xffffaea0);
					enLocaleChars[1] = (char) (enLocaleChars[4] ^ 0x1d);
					enLocaleChars[0] = (char) (enLocaleChars[4] ^ 0x16);
					enLocaleChars[2] = (char) (enLocaleChars[1] ^ 0x11);
					enLocaleChars[3] = (char) (enLocaleChars[4] ^ 6);
					if (!localeString.equalsIgnoreCase(new String(enLocaleChars).intern())) {
						if (!localeString.equalsIgnoreCase(LangType.ZH_HK.value())) {
							char[] hkLocaleChars = new char[5];
							hkLocaleChars[4] = (char) (0xffffb57e ^ 0xffffb529);
							hkLocaleChars[2] = (char) (hkLocaleChars[4] ^ 8);
							hkLocaleChars[3] = (char) (hkLocaleChars[2] ^ 0xb);
							hkLocaleChars[0] = (char) (hkLocaleChars[4] ^ 0x2d);
							hkLocaleChars[1] = (char) (hkLocaleChars[4] ^ 0x3f);
							if (localeString.equalsIgnoreCase(new String(hkLocaleChars).intern())) {
								waitForAutoClick = zhHkMenuData;
							}
						} else {
							waitForAutoClick = zhHkMenuData;
						}
					} else {
						waitForAutoClick = enMenuData;
					}
				} else {
					waitForAutoClick = enMenuData;
				}

				if (waitForAutoClick != null) {
					// If ContentFragmentHelper returns null, the method returns here, so
					// onLanguageChanged at the end is skipped in that case.
					final Fragment fragment = ContentFragmentHelper.createFragment(getHomeActivity(), waitForAutoClick, true);
					if (fragment == null) {
						return;
					}

					// Copied into a final local so the delayed runnable can capture it.
					final MenuData menu = waitForAutoClick;
					// new Handler() binds to the looper of the calling thread, so this must run on
					// a thread that has one. The runnable fires 500 ms later and casts the
					// fragment to PostWebFragment, which throws ClassCastException for any other
					// fragment type.
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							((PostWebFragment) fragment).buildPendingUrl(menu.getUrl());
							((PostWebFragment) fragment).evaluatePendingUrl();
						}
					}, 500L);
				}
			}
		}
		getHomeActivity().onLanguageChanged();
	}

	/**
	 * Rebuilds from the current loggedIn flag. Both branches reload the adapter's items and the
	 * soft-token block. Only the logged-out branch updates the title, switch texts and version
	 * text, and it alone may re-send the push state. Returns at once when there is no activity,
	 * and assumes refresh() has created menuAdapter.
	 */
	@Override
	public void refresh2() {
		if (getActivity() == null) {
			return;
		}
		refreshLanguageLabels();
		// versioncontaniner is looked up in the activity's layout, not this fragment's, and is
		// shown only while logged out.
		FrameLayout bottomContainer = (FrameLayout) getActivity()
				.findViewById(R.id.versioncontaniner);
		if (loggedIn) {
			menuAdapter.setItems(loadLoggedInMenu());
			bottomContainer.setVisibility(View.GONE);
			updateSoftTokenSection();
		} else {
			menuAdapter.setItems(loadMenuItems());
			bottomContainer.setVisibility(View.VISIBLE);
			updateSettingTitle();
			updateSoftTokenSection();
			updateSwitchTexts();
			updateVersionText();
			// The push state is re-sent only when HomeActivity asks through needsRefresh or a
			// caller has raised forceRefresh. Any exception from refreshPushState is swallowed, so
			// it never leaves this method.
			if (getHomeActivity().needsRefresh || forceRefresh) {
				try {
					refreshPushState();
				} catch (Exception ex) {
				}
			}
		}
	}

	/**
	 * Shows or hides the soft-token entry found by a fixed menu id. An enabled entry is shown. A
	 * disabled one is hidden on tablets and otherwise shown only when the soft token is registered
	 * under either of two one-character codes. A missing entry hides the block. The title shows
	 * the entry's title and opens it on tap.
	 */
	public void updateSoftTokenSection() {
		final LinearLayout layout = (LinearLayout) this.getView().findViewById(R.id.softtoken_content);
		final TextView title = (TextView) this.getView().findViewById(R.id.softtoken_content_title);

		final HomeActivity activity = getHomeActivity();
		if (activity != null) {
			SharedPreferences prefs = LocalPrefsStore.getDefaultPrefs(activity);
			char[] langKeyChars = new char[19];
			langKeyChars[5] = (char) (0xffffe172 ^ 0xffffe100);
			langKeyChars[6] = (char) (langKeyChars[5] ^ 0x17);
			langKeyChars[18] = (char) (langKeyChars[6] ^ 0x1c);
			langKeyChars[16] = (char) (langKeyChars[6] ^ 0xe);
			langKeyChars[2] = (char) (langKeyChars[6] ^ 0);
			langKeyChars[13] = (char) (langKeyChars[2] ^ 0xb);
			langKeyChars[15] = (char) (langKeyChars[13] ^ 0x31);
			langKeyChars[12] = (char) (langKeyChars[13] ^ 0xf);
			langKeyChars[17] = (char) (langKeyChars[18] ^ 0x1c);
			langKeyChars[14] = (char) (langKeyChars[5] ^ 0x15);
			langKeyChars[11] = (char) (langKeyChars[2] ^ 9);
			langKeyChars[1] = (char) (langKeyChars[5] ^ 0);
			langKeyChars[10] = (char) (langKeyChars[13] ^ 0x31);
			langKeyChars[4] = (char) (langKeyChars[13] ^ 0xb);
			langKeyChars[9] = (char) (langKeyChars[16] ^ 0xe);
			langKeyChars[7] = (char) (langKeyChars[6] ^ 0xb);
			langKeyChars[8] = (char) (langKeyChars[17] ^ 6);
			langKeyChars[3] = (char) (langKeyChars[18] ^ 0x1f);
			langKeyChars[0] = (char) (langKeyChars[17] ^ 0x15);
			String currentLocale = prefs.getString(new String(langKeyChars).intern(), Locale.getDefault().toString());
			char[] menuIdChars = new char[9];
			menuIdChars[3] = (char) (0x3b7e ^ 0x3b2a);
			menuIdChars[5] = (char) (menuIdChars[3] ^ 0x1b);
			menuIdChars[7] = (char) (menuIdChars[5] ^ 0xa);
			menuIdChars[8] = (char) (menuIdChars[7] ^ 0xb);
			menuIdChars[4] = (char) (menuIdChars[3] ^ 0);
			menuIdChars[6] = (char) (menuIdChars[3] ^ 0x1f);
			menuIdChars[2] = (char) (menuIdChars[7] ^ 3);
			menuIdChars[1] = (char) (menuIdChars[3] ^ 0x1b);
			menuIdChars[0] = (char) (menuIdChars[4] ^ 7);
			final String menuId = new String(menuIdChars).intern();
			// The stored locale is passed only while logged in. When logged out, findMenuData gets
			// an empty string instead.
			final MenuData menu = activity.findMenuData(menuId, true, loggedIn ? currentLocale : new String(new char[] {})
					.intern());
			if (menu != null) {
				if (menu.isEnabled()) {
					layout.setVisibility(View.VISIBLE);
				} else {
					// The user id is derived from the install id, and that user id is what both
					// registration checks use.
					String strKeyOne = SoftTokenUser.getInstallId(RightMenuFragment.this.getActivity());
					String strKey = SoftTokenUser.getUserId(RightMenuFragment.this.getActivity(), strKeyOne);

					boolean isRegisteredCnX = SoftTokenOperationUtils
							.isRegistered(strKey,
									new String(new char[] {(char) (0xffffb5cb ^ 0xffffb58d)}).intern(), getHomeActivity());
					boolean isRegisteredCnR = SoftTokenOperationUtils
							.isRegistered(strKey,
									new String(new char[] {(char) (0xffffbe05 ^ 0xffffbe55)}).intern(), getHomeActivity());

					// The tablet check comes after both registration lookups, so those lookups run
					// even on tablets, where their result is ignored.
					if (Utils.isTabletDevice(getActivity())) {
						layout.setVisibility(View.GONE);
					} else {
						if (isRegisteredCnX || isRegisteredCnR) {
							layout.setVisibility(View.VISIBLE);
						} else {
							layout.setVisibility(View.GONE);
						}
					}
				}
				title.setText(menu.getTitle());
				title.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The entry is opened with position 0 through HomeActivity.onMenuClick,
						// not through menuClickListener.
						activity.onMenuClick(menu, 0);
					}
				});
			} else {
				layout.setVisibility(View.GONE);
			}
		}

		// requestLayout is posted as a later message on the main looper rather than called
		// directly. It is posted even when getHomeActivity() returned null.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				title.requestLayout();
			}

		});
	}

	/**
	 * Resets the switch texts after a language change. Only the new-style push switch is looked up
	 * here. privilegesSwitch must already have been set by refresh() when seldelia is enabled.
	 */
	public void updateSwitchTexts() {
		// The push switch is looked up by the new-style id on every call instead of using the
		// pushSwitch field.
		Switch pushSwitch = (Switch) this.getView().findViewById(
				R.id.push_notice);
		pushSwitch.setText(R.string.push_notice);
		pushSwitch.setTextOn(getString(R.string.push_text_on));
		pushSwitch.setTextOff(getString(R.string.push_text_off));
		pushSwitch.requestLayout();

		if (AppConfig.seldeliaEnabled) {
			privilegesSwitch.setText(R.string.location_based_privileges_notification);
			privilegesSwitch.setTextOn(getString(R.string.location_based_privileges_notification_text_on));
			privilegesSwitch.setTextOff(getString(R.string.location_based_privileges_notification_text_off));
			privilegesSwitch.requestLayout();
		}
	}

	/**
	 * refreshLanguageLabels also writes this view, through menuTitleLang, with per-language text.
	 */
	public void updateSettingTitle() {
		TextView title = (TextView) this.getView().findViewById(
				R.id.menu_title_lang);
		title.setText(R.string.setting);
	}

	/**
	 * An empty string makes buildVersionText recompute the default label from resources and
	 * versionName, replacing any per-language label that refreshLanguageLabels set.
	 */
	public void updateVersionText() {
		versionText
				.setText(buildVersionText(new String(new char[] {}).intern()));
	}

	/**
	 * Stores a language chosen in code rather than by a tap. Each of three two-character codes
	 * writes only the enum's constant name under its key, with no value() entry and no
	 * Locale.setDefault, unlike onClick. Any other string writes nothing. refresh2 runs in every
	 * case.
	 */
	public void setLanguage(String newLang) {
		SharedPreferences prefs = LocalPrefsStore.getDefaultPrefs(RightMenuFragment.this.getActivity());
		char[] hkTagChars = new char[2];
		hkTagChars[0] = (char) (0x7c00 ^ 0x7c54);
		hkTagChars[1] = (char) (hkTagChars[0] ^ 3);
		if (newLang.equals(new String(hkTagChars).intern())) {
			SharedPreferences.Editor editor = prefs.edit();
			char[] keyChars = new char[19];
			keyChars[2] = (char) (0xffff9e9f ^ 0xffff9efa);
			keyChars[6] = (char) (keyChars[2] ^ 0);
			keyChars[17] = (char) (keyChars[6] ^ 0);
			keyChars[12] = (char) (keyChars[17] ^ 4);
			keyChars[13] = (char) (keyChars[12] ^ 0xf);
			keyChars[11] = (char) (keyChars[12] ^ 0xd);
			keyChars[16] = (char) (keyChars[17] ^ 0xe);
			keyChars[3] = (char) (keyChars[17] ^ 3);
			keyChars[18] = (char) (keyChars[6] ^ 0x1c);
			keyChars[15] = (char) (keyChars[13] ^ 0x31);
			keyChars[8] = (char) (keyChars[18] ^ 0x1a);
			keyChars[9] = (char) (keyChars[13] ^ 0xb);
			keyChars[1] = (char) (keyChars[8] ^ 0x11);
			keyChars[5] = (char) (keyChars[15] ^ 0x2d);
			keyChars[4] = (char) (keyChars[16] ^ 0xe);
			keyChars[14] = (char) (keyChars[9] ^ 2);
			keyChars[7] = (char) (keyChars[14] ^ 9);
			keyChars[0] = (char) (keyChars[5] ^ 2);
			keyChars[10] = (char) (keyChars[8] ^ 0x3c);
			editor.putString(new String(keyChars).intern(), LangType.ZH_HK.toString()).commit();
		} else {
			char[] cnTagChars = new char[2];
			cnTagChars[1] = (char) (0xffff8846 ^ 0xffff8808);
			cnTagChars[0] = (char) (cnTagChars[1] ^ 0xd);
			if (newLang.equals(new String(cnTagChars).intern())) {
				SharedPreferences.Editor editor = prefs.edit();
				char[] keyChars = new char[19];
				keyChars[3] = (char) (0x7dee ^ 0x7d88);
				keyChars[16] = (char) (keyChars[3] ^ 0xd);
				keyChars[15] = (char) (keyChars[3] ^ 0x39);
				keyChars[17] = (char) (keyChars[3] ^ 3);
				keyChars[14] = (char) (keyChars[17] ^ 2);
				keyChars[12] = (char) (keyChars[14] ^ 6);
				keyChars[9] = (char) (keyChars[14] ^ 2);
				keyChars[8] = (char) (keyChars[12] ^ 2);
				keyChars[11] = (char) (keyChars[14] ^ 0xb);
				keyChars[7] = (char) (keyChars[9] ^ 0xb);
				keyChars[6] = (char) (keyChars[17] ^ 0);
				keyChars[5] = (char) (keyChars[7] ^ 0x1c);
				keyChars[10] = (char) (keyChars[6] ^ 0x3a);
				keyChars[1] = (char) (keyChars[12] ^ 0x13);
				keyChars[13] = (char) (keyChars[11] ^ 2);
				keyChars[2] = (char) (keyChars[6] ^ 0);
				keyChars[18] = (char) (keyChars[17] ^ 0x1c);
				keyChars[4] = (char) (keyChars[13] ^ 0xb);
				keyChars[0] = (char) (keyChars[14] ^ 0x17);
				editor.putString(new String(keyChars).intern(), LangType.ZH_CN.toString()).commit();
			} else {
				char[] enTagChars = new char[2];
				enTagChars[0] = (char) (0x6685 ^ 0x66c0);
				enTagChars[1] = (char) (enTagChars[0] ^ 0xb);
				if (newLang.equals(new String(enTagChars).intern())) {
					SharedPreferences.Editor editor = prefs.edit();
					char[] keyChars = new char[19];
					keyChars[14] = (char) (0xffff80b0 ^ 0xffff80d7);
					keyChars[4] = (char) (keyChars[14] ^ 2);
					keyChars[0] = (char) (keyChars[14] ^ 0x17);
					keyChars[5] = (char) (keyChars[4] ^ 0x17);
					keyChars[9] = (char) (keyChars[4] ^ 0);
					keyChars[1] = (char) (keyChars[4] ^ 0x17);
					keyChars[18] = (char) (keyChars[4] ^ 0x1c);
					keyChars[2] = (char) (keyChars[4] ^ 0);
					keyChars[11] = (char) (keyChars[18] ^ 0x15);
					keyChars[13] = (char) (keyChars[9] ^ 0xb);
					keyChars[3] = (char) (keyChars[4] ^ 3);
					keyChars[10] = (char) (keyChars[0] ^ 0x2f);
					keyChars[6] = (char) (keyChars[11] ^ 9);
					keyChars[8] = (char) (keyChars[3] ^ 5);
					keyChars[17] = (char) (keyChars[6] ^ 0);
					keyChars[15] = (char) (keyChars[9] ^ 0x3a);
					keyChars[12] = (char) (keyChars[6] ^ 4);
					keyChars[16] = (char) (keyChars[2] ^ 0xe);
					keyChars[7] = (char) (keyChars[9] ^ 0xb);
					editor.putString(new String(keyChars).intern(), LangType.EN_US.toString()).commit();
				}
			}
		}

		refresh2();
	}

	/**
	 * Sets the two language links, the settings title and the version text for the current locale,
	 * on the UI thread. Logged in, the locale comes from preferences and several verbose lines are
	 * logged; logged out, it is the JVM default. In each handled case, the links offer the two
	 * languages other than the current one, and their tags drive onClick.
	 */
	public void refreshLanguageLabels() {
		if (getActivity() == null) {
			return;
		}
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String currentLocale;
				if (loggedIn) {
					SharedPreferences prefs = LocalPrefsStore.getDefaultPrefs(RightMenuFragment.this.getActivity());
					char[] langKeyChars = new char[19];
					langKeyChars[1] = (char) (0x46e0 ^ 0x4692);
					langKeyChars[17] = (char) (langKeyChars[1] ^ 0x17);
					langKeyChars[15] = (char) (langKeyChars[1] ^ 0x2d);
					langKeyChars[2] = (char) (langKeyChars[1] ^ 0x17);
					langKeyChars[9] = (char) (langKeyChars[17] ^ 0);
					langKeyChars[4] = (char) (langKeyChars[1] ^ 0x17);
					langKeyChars[11] = (char) (langKeyChars[15] ^ 0x33);
					langKeyChars[10] = (char) (langKeyChars[4] ^ 0x3a);
					langKeyChars[5] = (char) (langKeyChars[15] ^ 0x2d);
					langKeyChars[18] = (char) (langKeyChars[5] ^ 0xb);
					langKeyChars[12] = (char) (langKeyChars[9] ^ 4);
					langKeyChars[14] = (char) (langKeyChars[18] ^ 0x1e);
					langKeyChars[16] = (char) (langKeyChars[5] ^ 0x19);
					langKeyChars[8] = (char) (langKeyChars[17] ^ 6);
					langKeyChars[0] = (char) (langKeyChars[15] ^ 0x2f);
					langKeyChars[3] = (char) (langKeyChars[4] ^ 3);
					langKeyChars[7] = (char) (langKeyChars[8] ^ 0xd);
					langKeyChars[13] = (char) (langKeyChars[15] ^ 0x31);
					langKeyChars[6] = (char) (langKeyChars[9] ^ 0);
					// Falls back to Locale.getDefault().toString() when nothing is stored under
					// the key in langKeyChars.
					currentLocale = prefs.getString(new String(langKeyChars).intern(), Locale.getDefault().toString());
					char[] headerTagChars = new char[9];
					headerTagChars[4] = (char) (0x7153 ^ 0x7127);
					headerTagChars[1] = (char) (headerTagChars[4] ^ 0x1d);
					headerTagChars[2] = (char) (headerTagChars[4] ^ 0x13);
					headerTagChars[3] = (char) (headerTagChars[1] ^ 1);
					headerTagChars[0] = (char) (headerTagChars[1] ^ 0x3b);
					headerTagChars[8] = (char) (headerTagChars[2] ^ 0x12);
					headerTagChars[6] = (char) (headerTagChars[3] ^ 0xd);
					headerTagChars[7] = (char) (headerTagChars[4] ^ 0x1a);
					headerTagChars[5] = (char) (headerTagChars[3] ^ 0x25);
					String headerTag = new String(headerTagChars).intern();
					char[] headerChars = new char[43];
					headerChars[24] = (char) (0x4bea ^ 0x4bc7);
					headerChars[19] = (char) (headerChars[24] ^ 0);
					headerChars[1] = (char) (headerChars[24] ^ 0x65);
					headerChars[38] = (char) (headerChars[1] ^ 0x65);
					headerChars[23] = (char) (headerChars[19] ^ 0);
					headerChars[34] = (char) (headerChars[38] ^ 0);
					headerChars[16] = (char) (headerChars[23] ^ 0);
					headerChars[14] = (char) (headerChars[1] ^ 0x65);
					headerChars[6] = (char) (headerChars[1] ^ 4);
					headerChars[3] = (char) (headerChars[16] ^ 0x6e);
					headerChars[28] = (char) (headerChars[6] ^ 0x61);
					headerChars[2] = (char) (headerChars[1] ^ 0xd);
					headerChars[4] = (char) (headerChars[38] ^ 0x66);
					headerChars[12] = (char) (headerChars[38] ^ 0);
					headerChars[29] = (char) (headerChars[19] ^ 0);
					headerChars[10] = (char) (headerChars[29] ^ 0xe);
					headerChars[41] = (char) (headerChars[23] ^ 0);
					headerChars[37] = (char) (headerChars[23] ^ 0);
					headerChars[9] = (char) (headerChars[41] ^ 0x6a);
					headerChars[33] = (char) (headerChars[3] ^ 0x6e);
					headerChars[8] = (char) (headerChars[10] ^ 0x6d);
					headerChars[39] = (char) (headerChars[19] ^ 0);
					headerChars[25] = (char) (headerChars[1] ^ 0x65);
					headerChars[21] = (char) (headerChars[37] ^ 0);
					headerChars[31] = (char) (headerChars[38] ^ 0);
					headerChars[13] = (char) (headerChars[41] ^ 0);
					headerChars[18] = (char) (headerChars[1] ^ 0x65);
					headerChars[42] = (char) (headerChars[38] ^ 0);
					headerChars[7] = (char) (headerChars[8] ^ 0xf);
					headerChars[35] = (char) (headerChars[39] ^ 0);
					headerChars[26] = (char) (headerChars[9] ^ 0x6a);
					headerChars[22] = (char) (headerChars[35] ^ 0);
					headerChars[17] = (char) (headerChars[23] ^ 0);
					headerChars[20] = (char) (headerChars[6] ^ 0x61);
					headerChars[5] = (char) (headerChars[34] ^ 0xd);
					headerChars[15] = (char) (headerChars[8] ^ 0x63);
					headerChars[40] = (char) (headerChars[14] ^ 0);
					headerChars[30] = (char) (headerChars[7] ^ 0x6c);
					headerChars[36] = (char) (headerChars[10] ^ 0xe);
					headerChars[32] = (char) (headerChars[37] ^ 0);
					headerChars[0] = (char) (headerChars[2] ^ 6);
					headerChars[27] = (char) (headerChars[2] ^ 0x68);
					headerChars[11] = (char) (headerChars[16] ^ 0x1c);
					// These blocks only write verbose logs. Apart from currentLocale, nothing
					// computed here feeds the labels.
					Logger2.verbose(headerTag, new String(headerChars).intern());
					char[] defaultTagChars = new char[9];
					defaultTagChars[0] = (char) (0xffff8bb4 ^ 0xffff8be6);
					defaultTagChars[8] = (char) (defaultTagChars[0] ^ 0x27);
					defaultTagChars[3] = (char) (defaultTagChars[0] ^ 0x3a);
					defaultTagChars[4] = (char) (defaultTagChars[0] ^ 0x26);
					defaultTagChars[5] = (char) (defaultTagChars[0] ^ 0x1f);
					defaultTagChars[6] = (char) (defaultTagChars[4] ^ 0x11);
					defaultTagChars[1] = (char) (defaultTagChars[8] ^ 0x1c);
					defaultTagChars[2] = (char) (defaultTagChars[6] ^ 2);
					defaultTagChars[7] = (char) (defaultTagChars[4] ^ 0x1a);
					String defaultTag = new String(defaultTagChars).intern();
					char[] defaultChars = new char[23];
					defaultChars[22] = (char) (0xffffd257 ^ 0xffffd269);
					defaultChars[13] = (char) (defaultChars[22] ^ 0x5b);
					defaultChars[21] = (char) (defaultChars[13] ^ 0x48);
					defaultChars[11] = (char) (defaultChars[13] ^ 0x17);
					defaultChars[17] = (char) (defaultChars[22] ^ 0x52);
					defaultChars[10] = (char) (defaultChars[21] ^ 0x58);
					defaultChars[8] = (char) (defaultChars[21] ^ 0xd);
					defaultChars[12] = (char) (defaultChars[13] ^ 0x17);
					defaultChars[19] = (char) (defaultChars[12] ^ 0x1c);
					defaultChars[14] = (char) (defaultChars[12] ^ 0x1c);
					defaultChars[4] = (char) (defaultChars[11] ^ 0x1d);
					defaultChars[2] = (char) (defaultChars[11] ^ 1);
					defaultChars[20] = (char) (defaultChars[8] ^ 0x47);
					defaultChars[9] = (char) (defaultChars[13] ^ 6);
					defaultChars[3] = (char) (defaultChars[13] ^ 0x35);
					defaultChars[1] = (char) (defaultChars[17] ^ 5);
					defaultChars[0] = (char) (defaultChars[8] ^ 3);
					defaultChars[16] = (char) (defaultChars[8] ^ 0);
					defaultChars[18] = (char) (defaultChars[2] ^ 0x12);
					defaultChars[15] = (char) (defaultChars[9] ^ 0x17);
					defaultChars[7] = (char) (defaultChars[15] ^ 0x4e);
					defaultChars[5] = (char) (defaultChars[21] ^ 0x5e);
					defaultChars[6] = (char) (defaultChars[17] ^ 0x18);
					Logger2.verbose(defaultTag, new String(defaultChars).intern() + Locale.getDefault().toString());
					char[] selectedTagChars = new char[9];
					selectedTagChars[0] = (char) (0xffffdb5b ^ 0xffffdb09);
					selectedTagChars[3] = (char) (selectedTagChars[0] ^ 0x3a);
					selectedTagChars[1] = (char) (selectedTagChars[0] ^ 0x3b);
					selectedTagChars[7] = (char) (selectedTagChars[3] ^ 6);
					selectedTagChars[2] = (char) (selectedTagChars[0] ^ 0x35);
					selectedTagChars[5] = (char) (selectedTagChars[3] ^ 0x25);
					selectedTagChars[4] = (char) (selectedTagChars[1] ^ 0x1d);
					selectedTagChars[6] = (char) (selectedTagChars[1] ^ 0xc);
					selectedTagChars[8] = (char) (selectedTagChars[6] ^ 0x10);
					String selectedTag = new String(selectedTagChars).intern();
					char[] selectedChars = new char[20];
					selectedChars[19] = (char) (0xffff841a ^ 0xffff8424);
					selectedChars[7] = (char) (selectedChars[19] ^ 4);
					selectedChars[2] = (char) (selectedChars[19] ^ 0x4d);
					selectedChars[17] = (char) (selectedChars[2] ^ 0x14);
					selectedChars[9] = (char) (selectedChars[7] ^ 0x4a);
					selectedChars[18] = (char) (selectedChars[9] ^ 0x5d);
					selectedChars[13] = (char) (selectedChars[9] ^ 0x50);
					selectedChars[0] = (char) (selectedChars[19] ^ 0x1d);
					selectedChars[3] = (char) (selectedChars[0] ^ 0x73);
					selectedChars[6] = (char) (selectedChars[7] ^ 0x4e);
					selectedChars[11] = (char) (selectedChars[17] ^ 0x14);
					selectedChars[5] = (char) (selectedChars[9] ^ 3);
					selectedChars[15] = (char) (selectedChars[7] ^ 0x5b);
					selectedChars[1] = (char) (selectedChars[13] ^ 0x49);
					selectedChars[14] = (char) (selectedChars[15] ^ 0xd);
					selectedChars[16] = (char) (selectedChars[17] ^ 9);
					selectedChars[8] = (char) (selectedChars[3] ^ 0x70);
					selectedChars[10] = (char) (selectedChars[11] ^ 0x1c);
					selectedChars[12] = (char) (selectedChars[17] ^ 0x13);
					selectedChars[4] = (char) (selectedChars[2] ^ 0x1c);
					Logger2.verbose(selectedTag, new String(selectedChars).intern() + currentLocale);
					char[] storedTagChars = new char[9];
					storedTagChars[5] = (char) (0xffffd022 ^ 0xffffd06f);
					storedTagChars[6] = (char) (storedTagChars[5] ^ 0x28);
					storedTagChars[0] = (char) (storedTagChars[6] ^ 0x37);
					storedTagChars[4] = (char) (storedTagChars[0] ^ 0x26);
					storedTagChars[1] = (char) (storedTagChars[5] ^ 0x24);
					storedTagChars[3] = (char) (storedTagChars[6] ^ 0xd);
					storedTagChars[8] = (char) (storedTagChars[4] ^ 1);
					storedTagChars[7] = (char) (storedTagChars[4] ^ 0x1a);
					storedTagChars[2] = (char) (storedTagChars[5] ^ 0x2a);
					String storedTag = new String(storedTagChars).intern();
					char[] storedChars = new char[19];
					storedChars[11] = (char) (0xffffaec5 ^ 0xffffaea0);
					storedChars[12] = (char) (storedChars[11] ^ 0x45);
					storedChars[0] = (char) (storedChars[11] ^ 0x46);
					storedChars[2] = (char) (storedChars[11] ^ 0x16);
					storedChars[16] = (char) (storedChars[11] ^ 2);
					storedChars[3] = (char) (storedChars[0] ^ 0x73);
					storedChars[17] = (char) (storedChars[11] ^ 0x48);
					storedChars[5] = (char) (storedChars[17] ^ 0x5e);
					storedChars[18] = (char) (storedChars[0] ^ 0x1d);
					storedChars[4] = (char) (storedChars[2] ^ 0x1c);
					storedChars[13] = (char) (storedChars[18] ^ 0x52);
					storedChars[8] = (char) (storedChars[12] ^ 0);
					storedChars[9] = (char) (storedChars[12] ^ 0x50);
					storedChars[10] = (char) (storedChars[0] ^ 0x51);
					storedChars[15] = (char) (storedChars[17] ^ 0x43);
					storedChars[1] = (char) (storedChars[18] ^ 0x57);
					storedChars[7] = (char) (storedChars[9] ^ 0x4a);
					storedChars[6] = (char) (storedChars[1] ^ 0x1d);
					storedChars[14] = (char) (storedChars[4] ^ 0xe);
					String stored = new String(storedChars).intern();
					SharedPreferences storedPrefs = LocalPrefsStore.getDefaultPrefs(RightMenuFragment.this.getActivity());
					char[] storedKeyChars = new char[19];
					storedKeyChars[12] = (char) (0xfffffe43 ^ 0xfffffe22);
					storedKeyChars[2] = (char) (storedKeyChars[12] ^ 4);
					storedKeyChars[0] = (char) (storedKeyChars[2] ^ 0x15);
					storedKeyChars[7] = (char) (storedKeyChars[12] ^ 0xf);
					storedKeyChars[6] = (char) (storedKeyChars[7] ^ 0xb);
					storedKeyChars[5] = (char) (storedKeyChars[7] ^ 0x1c);
					storedKeyChars[9] = (char) (storedKeyChars[5] ^ 0x17);
					storedKeyChars[16] = (char) (storedKeyChars[7] ^ 5);
					storedKeyChars[13] = (char) (storedKeyChars[6] ^ 0xb);
					storedKeyChars[11] = (char) (storedKeyChars[12] ^ 0xd);
					storedKeyChars[15] = (char) (storedKeyChars[13] ^ 0x31);
					storedKeyChars[3] = (char) (storedKeyChars[9] ^ 3);
					storedKeyChars[8] = (char) (storedKeyChars[7] ^ 0xd);
					storedKeyChars[10] = (char) (storedKeyChars[0] ^ 0x2f);
					storedKeyChars[4] = (char) (storedKeyChars[6] ^ 0);
					storedKeyChars[14] = (char) (storedKeyChars[8] ^ 4);
					storedKeyChars[17] = (char) (storedKeyChars[11] ^ 9);
					storedKeyChars[1] = (char) (storedKeyChars[13] ^ 0x1c);
					storedKeyChars[18] = (char) (storedKeyChars[15] ^ 0x26);
					Logger2.verbose(storedTag, stored + storedPrefs.getString(new String(storedKeyChars).intern(), Locale.getDefault().toString()));
					char[] footerTagChars = new char[9];
					footerTagChars[0] = (char) (0xffff8939 ^ 0xffff896b);
					footerTagChars[4] = (char) (footerTagChars[0] ^ 0x26);
					footerTagChars[1] = (char) (footerTagChars[0] ^ 0x3b);
					footerTagChars[3] = (char) (footerTagChars[4] ^ 0x1c);
					footerTagChars[8] = (char) (footerTagChars[0] ^ 0x27);
					footerTagChars[5] = (char) (footerTagChars[8] ^ 0x38);
					footerTagChars[6] = (char) (footerTagChars[8] ^ 0x10);
					footerTagChars[2] = (char) (footerTagChars[5] ^ 0x2a);
					footerTagChars[7] = (char) (footerTagChars[1] ^ 7);
					String footerTag = new String(footerTagChars).intern();
					char[] footerChars = new char[47];
					footerChars[27] = (char) (0xffffe2fe ^ 0xffffe2d3);
					footerChars[45] = (char) (footerChars[27] ^ 0);
					footerChars[44] = (char) (footerChars[45] ^ 0);
					footerChars[0] = (char) (footerChars[27] ^ 0x6e);
					footerChars[37] = (char) (footerChars[27] ^ 0);
					footerChars[13] = (char) (footerChars[27] ^ 0x68);
					footerChars[32] = (char) (footerChars[44] ^ 0);
					footerChars[28] = (char) (footerChars[37] ^ 0);
					footerChars[14] = (char) (footerChars[44] ^ 0x63);
					footerChars[20] = (char) (footerChars[13] ^ 0x68);
					footerChars[7] = (char) (footerChars[45] ^ 0x6c);
					footerChars[19] = (char) (footerChars[32] ^ 0);
					footerChars[12] = (char) (footerChars[45] ^ 0xd);
					footerChars[15] = (char) (footerChars[0] ^ 7);
					footerChars[17] = (char) (footerChars[15] ^ 0x69);
					footerChars[11] = (char) (footerChars[12] ^ 0x11);
					footerChars[38] = (char) (footerChars[44] ^ 0);
					footerChars[21] = (char) (footerChars[15] ^ 0x69);
					footerChars[8] = (char) (footerChars[0] ^ 0xd);
					footerChars[29] = (char) (footerChars[27] ^ 0);
					footerChars[1] = (char) (footerChars[12] ^ 0x68);
					footerChars[39] = (char) (footerChars[21] ^ 0);
					footerChars[18] = (char) (footerChars[19] ^ 0);
					footerChars[31] = (char) (footerChars[17] ^ 0);
					footerChars[46] = (char) (footerChars[15] ^ 0x69);
					footerChars[10] = (char) (footerChars[8] ^ 0x6d);
					footerChars[5] = (char) (footerChars[12] ^ 0);
					footerChars[42] = (char) (footerChars[32] ^ 0);
					footerChars[4] = (char) (footerChars[12] ^ 0x6b);
					footerChars[9] = (char) (footerChars[46] ^ 0x6a);
					footerChars[36] = (char) (footerChars[28] ^ 0);
					footerChars[24] = (char) (footerChars[13] ^ 0x68);
					footerChars[43] = (char) (footerChars[38] ^ 0);
					footerChars[35] = (char) (footerChars[42] ^ 0);
					footerChars[34] = (char) (footerChars[38] ^ 0);
					footerChars[16] = (char) (footerChars[24] ^ 0);
					footerChars[40] = (char) (footerChars[8] ^ 0x63);
					footerChars[41] = (char) (footerChars[36] ^ 0);
					footerChars[26] = (char) (footerChars[39] ^ 0);
					footerChars[25] = (char) (footerChars[32] ^ 0);
					footerChars[2] = (char) (footerChars[41] ^ 0x68);
					footerChars[6] = (char) (footerChars[44] ^ 0x61);
					footerChars[23] = (char) (footerChars[4] ^ 0x66);
					footerChars[3] = (char) (footerChars[44] ^ 0x6e);
					footerChars[22] = (char) (footerChars[2] ^ 0x68);
					footerChars[30] = (char) (footerChars[38] ^ 0);
					footerChars[33] = (char) (footerChars[46] ^ 0);
					Logger2.verbose(footerTag, new String(footerChars).intern());
				} else {
					// When logged out, the label choice follows Locale.getDefault(), which onClick
					// changes through Locale.setDefault.
					currentLocale = Locale.getDefault().toString();
					char[] headerTagChars = new char[9];
					headerTagChars[3] = (char) (0xffffd860 ^ 0xffffd808);
					headerTagChars[5] = (char) (headerTagChars[3] ^ 0x25);
					headerTagChars[2] = (char) (headerTagChars[5] ^ 0x2a);
					headerTagChars[6] = (char) (headerTagChars[2] ^ 2);
					headerTagChars[7] = (char) (headerTagChars[5] ^ 0x23);
					headerTagChars[0] = (char) (headerTagChars[3] ^ 0x3a);
					headerTagChars[4] = (char) (headerTagChars[3] ^ 0x1c);
					headerTagChars[1] = (char) (headerTagChars[0] ^ 0x3b);
					headerTagChars[8] = (char) (headerTagChars[1] ^ 0x1c);
					String headerTag = new String(headerTagChars).intern();
					char[] headerChars = new char[43];
					headerChars[39] = (char) (0xfffff080 ^ 0xfffff0ad);
					headerChars[22] = (char) (headerChars[39] ^ 0);
					headerChars[23] = (char) (headerChars[22] ^ 0);
					headerChars[5] = (char) (headerChars[23] ^ 0xd);
					headerChars[17] = (char) (headerChars[22] ^ 0);
					headerChars[19] = (char) (headerChars[23] ^ 0);
					headerChars[24] = (char) (headerChars[39] ^ 0);
					headerChars[12] = (char) (headerChars[22] ^ 0);
					headerChars[15] = (char) (headerChars[12] ^ 0);
					headerChars[7] = (char) (headerChars[22] ^ 0x6c);
					headerChars[13] = (char) (headerChars[7] ^ 0x6c);
					headerChars[38] = (char) (headerChars[23] ^ 0);
					headerChars[32] = (char) (headerChars[39] ^ 0);
					headerChars[33] = (char) (headerChars[24] ^ 0);
					headerChars[16] = (char) (headerChars[15] ^ 0);
					headerChars[14] = (char) (headerChars[32] ^ 0);
					headerChars[3] = (char) (headerChars[24] ^ 0x6e);
					headerChars[18] = (char) (headerChars[19] ^ 0);
					headerChars[31] = (char) (headerChars[12] ^ 0);
					headerChars[0] = (char) (headerChars[22] ^ 0x6e);
					headerChars[25] = (char) (headerChars[12] ^ 0);
					headerChars[34] = (char) (headerChars[14] ^ 0);
					headerChars[2] = (char) (headerChars[5] ^ 0x65);
					headerChars[1] = (char) (headerChars[34] ^ 0x65);
					headerChars[41] = (char) (headerChars[24] ^ 0);
					headerChars[11] = (char) (headerChars[18] ^ 0x1f);
					headerChars[29] = (char) (headerChars[2] ^ 0x68);
					headerChars[40] = (char) (headerChars[22] ^ 0);
					headerChars[27] = (char) (headerChars[13] ^ 0);
					headerChars[10] = (char) (headerChars[17] ^ 0xe);
					headerChars[35] = (char) (headerChars[27] ^ 0);
					headerChars[26] = (char) (headerChars[22] ^ 0);
					headerChars[36] = (char) (headerChars[14] ^ 0);
					headerChars[30] = (char) (headerChars[12] ^ 0);
					headerChars[8] = (char) (headerChars[3] ^ 0xd);
					headerChars[6] = (char) (headerChars[39] ^ 0x61);
					headerChars[4] = (char) (headerChars[23] ^ 0x66);
					headerChars[21] = (char) (headerChars[23] ^ 0);
					headerChars[9] = (char) (headerChars[3] ^ 4);
					headerChars[37] = (char) (headerChars[13] ^ 0);
					headerChars[28] = (char) (headerChars[33] ^ 0);
					headerChars[42] = (char) (headerChars[37] ^ 0);
					headerChars[20] = (char) (headerChars[28] ^ 0);
					Logger2.verbose(headerTag, new String(headerChars).intern());
					char[] selectedTagChars = new char[9];
					selectedTagChars[2] = (char) (0x5745 ^ 0x5722);
					selectedTagChars[3] = (char) (selectedTagChars[2] ^ 0xf);
					selectedTagChars[8] = (char) (selectedTagChars[2] ^ 0x12);
					selectedTagChars[0] = (char) (selectedTagChars[8] ^ 0x27);
					selectedTagChars[5] = (char) (selectedTagChars[2] ^ 0x2a);
					selectedTagChars[4] = (char) (selectedTagChars[8] ^ 1);
					selectedTagChars[7] = (char) (selectedTagChars[3] ^ 6);
					selectedTagChars[1] = (char) (selectedTagChars[2] ^ 0xe);
					selectedTagChars[6] = (char) (selectedTagChars[2] ^ 2);
					String selectedTag = new String(selectedTagChars).intern();
					char[] selectedChars = new char[22];
					selectedChars[3] = (char) (0xfffffbe9 ^ 0xfffffbb9);
					selectedChars[19] = (char) (selectedChars[3] ^ 0x37);
					selectedChars[15] = (char) (selectedChars[19] ^ 0x47);
					selectedChars[9] = (char) (selectedChars[19] ^ 0x12);
					selectedChars[12] = (char) (selectedChars[9] ^ 0x10);
					selectedChars[10] = (char) (selectedChars[12] ^ 0x17);
					selectedChars[7] = (char) (selectedChars[15] ^ 0);
					selectedChars[1] = (char) (selectedChars[15] ^ 0x49);
					selectedChars[13] = (char) (selectedChars[15] ^ 0x4e);
					selectedChars[6] = (char) (selectedChars[19] ^ 0x5d);
					selectedChars[17] = (char) (selectedChars[15] ^ 0x41);
					selectedChars[11] = (char) (selectedChars[6] ^ 0x48);
					selectedChars[20] = (char) (selectedChars[3] ^ 0x7d);
					selectedChars[5] = (char) (selectedChars[10] ^ 0x17);
					selectedChars[14] = (char) (selectedChars[10] ^ 6);
					selectedChars[2] = (char) (selectedChars[13] ^ 0x1d);
					selectedChars[21] = (char) (selectedChars[20] ^ 0x13);
					selectedChars[4] = (char) (selectedChars[12] ^ 0x17);
					selectedChars[18] = (char) (selectedChars[12] ^ 0xb);
					selectedChars[8] = (char) (selectedChars[21] ^ 0x5d);
					selectedChars[0] = (char) (selectedChars[15] ^ 3);
					selectedChars[16] = (char) (selectedChars[8] ^ 0xf);
					Logger2.verbose(selectedTag, new String(selectedChars).intern() + currentLocale);
					char[] storedTagChars = new char[9];
					storedTagChars[0] = (char) (0xffffd53b ^ 0xffffd569);
					storedTagChars[3] = (char) (storedTagChars[0] ^ 0x3a);
					storedTagChars[7] = (char) (storedTagChars[3] ^ 6);
					storedTagChars[8] = (char) (storedTagChars[0] ^ 0x27);
					storedTagChars[5] = (char) (storedTagChars[8] ^ 0x38);
					storedTagChars[6] = (char) (storedTagChars[5] ^ 0x28);
					storedTagChars[4] = (char) (storedTagChars[6] ^ 0x11);
					storedTagChars[1] = (char) (storedTagChars[4] ^ 0x1d);
					storedTagChars[2] = (char) (storedTagChars[5] ^ 0x2a);
					String storedTag = new String(storedTagChars).intern();
					char[] storedChars = new char[19];
					storedChars[1] = (char) (0x2443 ^ 0x242a);
					storedChars[9] = (char) (storedChars[1] ^ 6);
					storedChars[4] = (char) (storedChars[1] ^ 0x1b);
					storedChars[16] = (char) (storedChars[1] ^ 0xe);
					storedChars[15] = (char) (storedChars[1] ^ 7);
					storedChars[2] = (char) (storedChars[4] ^ 1);
					storedChars[3] = (char) (storedChars[9] ^ 0x3f);
					storedChars[14] = (char) (storedChars[1] ^ 8);
					storedChars[5] = (char) (storedChars[3] ^ 0x35);
					storedChars[10] = (char) (storedChars[4] ^ 1);
					storedChars[17] = (char) (storedChars[16] ^ 0x4a);
					storedChars[13] = (char) (storedChars[9] ^ 3);
					storedChars[11] = (char) (storedChars[17] ^ 0x59);
					storedChars[8] = (char) (storedChars[5] ^ 0x15);
					storedChars[7] = (char) (storedChars[13] ^ 0x4c);
					storedChars[12] = (char) (storedChars[5] ^ 0x45);
					storedChars[0] = (char) (storedChars[5] ^ 0x46);
					storedChars[6] = (char) (storedChars[10] ^ 0x49);
					storedChars[18] = (char) (storedChars[11] ^ 0x4a);
					String stored = new String(storedChars).intern();
					SharedPreferences prefs = LocalPrefsStore.getDefaultPrefs(RightMenuFragment.this.getActivity());
					char[] storedKeyChars = new char[19];
					storedKeyChars[0] = (char) (0x7361 ^ 0x7311);
					storedKeyChars[9] = (char) (storedKeyChars[0] ^ 0x15);
					storedKeyChars[18] = (char) (storedKeyChars[9] ^ 0x1c);
					storedKeyChars[4] = (char) (storedKeyChars[9] ^ 0);
					storedKeyChars[1] = (char) (storedKeyChars[0] ^ 2);
					storedKeyChars[12] = (char) (storedKeyChars[4] ^ 4);
					storedKeyChars[16] = (char) (storedKeyChars[9] ^ 0xe);
					storedKeyChars[8] = (char) (storedKeyChars[18] ^ 0x1a);
					storedKeyChars[10] = (char) (storedKeyChars[16] ^ 0x34);
					storedKeyChars[2] = (char) (storedKeyChars[1] ^ 0x17);
					storedKeyChars[5] = (char) (storedKeyChars[10] ^ 0x2d);
					storedKeyChars[14] = (char) (storedKeyChars[5] ^ 0x15);
					storedKeyChars[6] = (char) (storedKeyChars[4] ^ 0);
					storedKeyChars[7] = (char) (storedKeyChars[1] ^ 0x1c);
					storedKeyChars[3] = (char) (storedKeyChars[10] ^ 0x39);
					storedKeyChars[17] = (char) (storedKeyChars[8] ^ 6);
					storedKeyChars[13] = (char) (storedKeyChars[2] ^ 0xb);
					storedKeyChars[15] = (char) (storedKeyChars[0] ^ 0x2f);
					storedKeyChars[11] = (char) (storedKeyChars[1] ^ 0x1e);
					Logger2.verbose(storedTag, stored + prefs.getString(new String(storedKeyChars).intern(), Locale.getDefault().toString()));
					char[] savedTagChars = new char[9];
					savedTagChars[6] = (char) (0x5291 ^ 0x52f4);
					savedTagChars[8] = (char) (savedTagChars[6] ^ 0x10);
					savedTagChars[4] = (char) (savedTagChars[6] ^ 0x11);
					savedTagChars[2] = (char) (savedTagChars[4] ^ 0x13);
					savedTagChars[5] = (char) (savedTagChars[8] ^ 0x38);
					savedTagChars[1] = (char) (savedTagChars[2] ^ 0xe);
					savedTagChars[7] = (char) (savedTagChars[1] ^ 7);
					savedTagChars[0] = (char) (savedTagChars[5] ^ 0x1f);
					savedTagChars[3] = (char) (savedTagChars[5] ^ 0x25);
					String savedTag = new String(savedTagChars).intern();
					char[] savedChars = new char[18];
					savedChars[1] = (char) (0x2431 ^ 0x2458);
					savedChars[4] = (char) (savedChars[1] ^ 0x1b);
					savedChars[2] = (char) (savedChars[4] ^ 1);
					savedChars[14] = (char) (savedChars[1] ^ 7);
					savedChars[11] = (char) (savedChars[4] ^ 0x52);
					savedChars[3] = (char) (savedChars[1] ^ 0x39);
					savedChars[10] = (char) (savedChars[2] ^ 0x16);
					savedChars[13] = (char) (savedChars[10] ^ 4);
					savedChars[8] = (char) (savedChars[10] ^ 0x15);
					savedChars[5] = (char) (savedChars[1] ^ 0xc);
					savedChars[12] = (char) (savedChars[5] ^ 9);
					savedChars[15] = (char) (savedChars[2] ^ 0x14);
					savedChars[7] = (char) (savedChars[12] ^ 0x4c);
					savedChars[9] = (char) (savedChars[12] ^ 0x1e);
					savedChars[17] = (char) (savedChars[3] ^ 0x6e);
					savedChars[0] = (char) (savedChars[9] ^ 0x51);
					savedChars[16] = (char) (savedChars[7] ^ 0xd);
					savedChars[6] = (char) (savedChars[14] ^ 0x54);
					String saved = new String(savedChars).intern();
					SharedPreferences savedPrefs = LocalPrefsStore.getDefaultPrefs(RightMenuFragment.this.getActivity());
					char[] savedKeyChars = new char[19];
					savedKeyChars[5] = (char) (0xffffa48d ^ 0xffffa4ff);
					savedKeyChars[2] = (char) (savedKeyChars[5] ^ 0x17);
					savedKeyChars[16] = (char) (savedKeyChars[2] ^ 0xe);
					savedKeyChars[6] = (char) (savedKeyChars[5] ^ 0x17);
					savedKeyChars[9] = (char) (savedKeyChars[2] ^ 0);
					savedKeyChars[10] = (char) (savedKeyChars[16] ^ 0x34);
					savedKeyChars[0] = (char) (savedKeyChars[9] ^ 0x15);
					savedKeyChars[3] = (char) (savedKeyChars[9] ^ 3);
					savedKeyChars[4] = (char) (savedKeyChars[2] ^ 0);
					savedKeyChars[18] = (char) (savedKeyChars[0] ^ 9);
					savedKeyChars[14] = (char) (savedKeyChars[4] ^ 2);
					savedKeyChars[17] = (char) (savedKeyChars[18] ^ 0x1c);
					savedKeyChars[15] = (char) (savedKeyChars[5] ^ 0x2d);
					savedKeyChars[7] = (char) (savedKeyChars[2] ^ 0xb);
					savedKeyChars[12] = (char) (savedKeyChars[0] ^ 0x11);
					savedKeyChars[8] = (char) (savedKeyChars[12] ^ 2);
					savedKeyChars[1] = (char) (savedKeyChars[17] ^ 0x17);
					savedKeyChars[13] = (char) (savedKeyChars[12] ^ 0xf);
					savedKeyChars[11] = (char) (savedKeyChars[1] ^ 0x1e);
					Logger2.verbose(savedTag, saved + savedPrefs.getString(new String(savedKeyChars).intern(), Locale.getDefault().toString()));
					char[] footerTagChars = new char[9];
					footerTagChars[7] = (char) (0xffff85f2 ^ 0xffff859c);
					footerTagChars[1] = (char) (footerTagChars[7] ^ 7);
					footerTagChars[2] = (char) (footerTagChars[1] ^ 0xe);
					footerTagChars[8] = (char) (footerTagChars[7] ^ 0x1b);
					footerTagChars[0] = (char) (footerTagChars[7] ^ 0x3c);
					footerTagChars[4] = (char) (footerTagChars[7] ^ 0x1a);
					footerTagChars[6] = (char) (footerTagChars[2] ^ 2);
					footerTagChars[5] = (char) (footerTagChars[8] ^ 0x38);
					footerTagChars[3] = (char) (footerTagChars[6] ^ 0xd);
					String footerTag = new String(footerTagChars).intern();
					char[] footerChars = new char[47];
					footerChars[6] = (char) (0x7d0b ^ 0x7d47);
					footerChars[13] = (char) (footerChars[6] ^ 9);
					footerChars[20] = (char) (footerChars[6] ^ 0x61);
					footerChars[4] = (char) (footerChars[6] ^ 7);
					footerChars[29] = (char) (footerChars[13] ^ 0x68);
					footerChars[28] = (char) (footerChars[13] ^ 0x68);
					footerChars[24] = (char) (footerChars[6] ^ 0x61);
					footerChars[7] = (char) (footerChars[20] ^ 0x6c);
					footerChars[16] = (char) (footerChars[29] ^ 0);
					footerChars[12] = (char) (footerChars[4] ^ 0x6b);
					footerChars[0] = (char) (footerChars[12] ^ 0x63);
					footerChars[31] = (char) (footerChars[28] ^ 0);
					footerChars[41] = (char) (footerChars[20] ^ 0);
					footerChars[42] = (char) (footerChars[4] ^ 0x66);
					footerChars[37] = (char) (footerChars[20] ^ 0);
					footerChars[23] = (char) (footerChars[6] ^ 0x61);
					footerChars[34] = (char) (footerChars[6] ^ 0x61);
					footerChars[3] = (char) (footerChars[12] ^ 0x63);
					footerChars[36] = (char) (footerChars[41] ^ 0);
					footerChars[43] = (char) (footerChars[3] ^ 0x6e);
					footerChars[5] = (char) (footerChars[12] ^ 0);
					footerChars[27] = (char) (footerChars[3] ^ 0x6e);
					footerChars[18] = (char) (footerChars[6] ^ 0x61);
					footerChars[45] = (char) (footerChars[12] ^ 0xd);
					footerChars[22] = (char) (footerChars[24] ^ 0);
					footerChars[30] = (char) (footerChars[34] ^ 0);
					footerChars[19] = (char) (footerChars[41] ^ 0);
					footerChars[2] = (char) (footerChars[23] ^ 0x68);
					footerChars[11] = (char) (footerChars[18] ^ 0x1f);
					footerChars[21] = (char) (footerChars[20] ^ 0);
					footerChars[25] = (char) (footerChars[41] ^ 0);
					footerChars[9] = (char) (footerChars[5] ^ 0x67);
					footerChars[40] = (char) (footerChars[34] ^ 0);
					footerChars[39] = (char) (footerChars[29] ^ 0);
					footerChars[17] = (char) (footerChars[12] ^ 0xd);
					footerChars[32] = (char) (footerChars[20] ^ 0);
					footerChars[26] = (char) (footerChars[31] ^ 0);
					footerChars[38] = (char) (footerChars[2] ^ 0x68);
					footerChars[33] = (char) (footerChars[42] ^ 0);
					footerChars[10] = (char) (footerChars[0] ^ 0x60);
					footerChars[14] = (char) (footerChars[3] ^ 0xd);
					footerChars[46] = (char) (footerChars[18] ^ 0);
					footerChars[35] = (char) (footerChars[33] ^ 0);
					footerChars[44] = (char) (footerChars[32] ^ 0);
					footerChars[1] = (char) (footerChars[12] ^ 0x68);
					footerChars[15] = (char) (footerChars[17] ^ 0x69);
					footerChars[8] = (char) (footerChars[1] ^ 6);
					Logger2.verbose(footerTag, new String(footerChars).intern());
				}
				// Resource strings are the default labels. The menu titles replace all three only
				// when logged in with all three language entries loaded, so the two sources are
				// never mixed.
				String chineseLabel = getString(R.string.lang_chinese);
				String englishLabel = getString(R.string.lang_english);
				String hkLabel = getString(R.string.lang_hk);
				if (loggedIn && zhCnMenuData != null && enMenuData != null && zhHkMenuData != null) {
					chineseLabel = zhCnMenuData.getTitle();
					englishLabel = enMenuData.getTitle();
					hkLabel = zhHkMenuData.getTitle();
				}
				try {
					// versionName is read once for all branches. If the package lookup throws
					// NameNotFoundException, the catch below is empty and none of the views
					// change.
					String versionNumber = getActivity()
							.getPackageManager()
							.getPackageInfo(
									getActivity()
											.getPackageName(), 0).versionName;

					// Simplified Chinese: the left link offers English and the right link
					// Traditional Chinese, each tagged with a two-character code that onClick
					// matches.
					if (currentLocale.equalsIgnoreCase(LangType.ZH_CN.value())) {
						langLeft.setText(englishLabel);
						char[] leftTagChars = new char[2];
						leftTagChars[1] = (char) (0xffffed08 ^ 0xffffed46);
						leftTagChars[0] = (char) (leftTagChars[1] ^ 0xb);
						langLeft.setTag(new String(leftTagChars).intern());
						langRight.setText(hkLabel);
						char[] rightTagChars = new char[2];
						rightTagChars[0] = (char) (0xffffd640 ^ 0xffffd608);
						rightTagChars[1] = (char) (rightTagChars[0] ^ 3);
						langRight.setTag(new String(rightTagChars).intern());
						char[] titleChars = new char[2];
						titleChars[0] = (char) (0xd46 ^ 0xffff86f8);
						titleChars[1] = (char) (titleChars[0] ^ 0xffffd024);
						menuTitleLang.setText(new String(titleChars).intern());
						char[] versionLabelChars = new char[3];
						versionLabelChars[1] = (char) (0x38f0 ^ 0x5fdc);
						versionLabelChars[0] = (char) (versionLabelChars[1] ^ 0x1564);
						versionLabelChars[2] = (char) (versionLabelChars[1] ^ 0x670c);
						// The label passed here is non-empty, so buildVersionText uses it as given
						// instead of composing the default from resources.
						versionText.setText(buildVersionText(new String(versionLabelChars).intern() + versionNumber));
					} else {
						// Decision order for the other locales: the EN_US value or the string in
						// enLocaleChars goes to the English block below. The ZH_HK value, the
						// string in hkLocaleChars, or any locale whose upper-case form starts with
						// the string in hkPrefixChars goes to the Traditional Chinese block.
						// Anything else returns with the views left unchanged.
						if (!currentLocale.equalsIgnoreCase(LangType.EN_US.value())) {
							char[] enLocaleChars = new char[5];
							enLocaleChars[1] = (char) (0xffff98f1 ^ 0xffff98bf);
							enLocaleChars[4] = (char) (enLocaleChars[1] ^ 0x1d);
							enLocaleChars[3] = (char) (enLocaleChars[4] ^ 6);
							enLocaleChars[0] = (char) (enLocaleChars[4] ^ 0x16);
							enLocaleChars[2] = (char) (enLocaleChars[1] ^ 0x11);
							if (!currentLocale.equalsIgnoreCase(new String(enLocaleChars).intern())) {
								if (!currentLocale.equalsIgnoreCase(LangType.ZH_HK.value())) {
									char[] hkLocaleChars = new char[5];
									hkLocaleChars[2] = (char) (0x4542 ^ 0x451d);
									hkLocaleChars[3] = (char) (hkLocaleChars[2] ^ 0xb);
									hkLocaleChars[1] = (char) (hkLocaleChars[2] ^ 0x37);
									hkLocaleChars[0] = (char) (hkLocaleChars[2] ^ 0x25);
									hkLocaleChars[4] = (char) (hkLocaleChars[3] ^ 3);
									if (!currentLocale.equalsIgnoreCase(new String(hkLocaleChars).intern())) {
										char[] hkPrefixChars = new char[5];
										hkPrefixChars[0] = (char) (0x2c0b ^ 0x2c51);
										hkPrefixChars[4] = (char) (hkPrefixChars[0] ^ 0x11);
										hkPrefixChars[2] = (char) (hkPrefixChars[4] ^ 0x14);
										hkPrefixChars[1] = (char) (hkPrefixChars[0] ^ 0x12);
										hkPrefixChars[3] = (char) (hkPrefixChars[0] ^ 0x12);
										if (!currentLocale.toUpperCase().startsWith(new String(hkPrefixChars).intern())) {
											return;
										}
									}
								}
								// Traditional Chinese locale
								langLeft.setText(englishLabel);
								char[] leftTagChars = new char[2];
								leftTagChars[0] = (char) (0xffffec80 ^ 0xffffecc5);
								leftTagChars[1] = (char) (leftTagChars[0] ^ 0xb);
								langLeft.setTag(new String(leftTagChars).intern());
								langRight.setText(chineseLabel);
								// This tag is three characters long, so a tap on the right link
								// lands in onClick's final branch.
								char[] rightTagChars = new char[3];
								rightTagChars[1] = (char) (0x439 ^ 0x471);
								rightTagChars[0] = (char) (rightTagChars[1] ^ 0xb);
								rightTagChars[2] = (char) (rightTagChars[0] ^ 0xa);
								langRight.setTag(new String(rightTagChars).intern());
								char[] titleChars = new char[2];
								titleChars[1] = (char) (0x1fc3 ^ 0x4459);
								titleChars[0] = (char) (titleChars[1] ^ 0xffffd1b7);
								menuTitleLang.setText(new String(titleChars).intern());
								char[] versionLabelChars = new char[3];
								versionLabelChars[1] = (char) (0x556b ^ 0x3247);
								versionLabelChars[2] = (char) (versionLabelChars[1] ^ 0x670c);
								versionLabelChars[0] = (char) (versionLabelChars[2] ^ 0x7268);
								versionText.setText(buildVersionText(new String(versionLabelChars).intern() + versionNumber));
								// Returns so the English block below, which the nesting would
								// otherwise reach, is skipped.
								return;
							}
						}
						// English locale
						langLeft.setText(hkLabel);
						char[] leftTagChars = new char[2];
						leftTagChars[0] = (char) (0x5f0d ^ 0x5f45);
						leftTagChars[1] = (char) (leftTagChars[0] ^ 3);
						langLeft.setTag(new String(leftTagChars).intern());
						langRight.setText(chineseLabel);
						char[] rightTagChars = new char[3];
						rightTagChars[2] = (char) (0x33da ^ 0x3393);
						rightTagChars[1] = (char) (rightTagChars[2] ^ 1);
						rightTagChars[0] = (char) (rightTagChars[2] ^ 0xa);
						langRight.setTag(new String(rightTagChars).intern());
						char[] titleChars = new char[7];
						titleChars[4] = (char) (0xfffff7e7 ^ 0xfffff78e);
						titleChars[6] = (char) (titleChars[4] ^ 0xe);
						titleChars[1] = (char) (titleChars[6] ^ 2);
						titleChars[5] = (char) (titleChars[6] ^ 9);
						titleChars[3] = (char) (titleChars[6] ^ 0x13);
						titleChars[0] = (char) (titleChars[1] ^ 0x36);
						titleChars[2] = (char) (titleChars[1] ^ 0x11);
						menuTitleLang.setText(new String(titleChars).intern());
						char[] versionLabelChars = new char[8];
						versionLabelChars[2] = (char) (0xffffee53 ^ 0xffffee21);
						versionLabelChars[0] = (char) (versionLabelChars[2] ^ 0x24);
						versionLabelChars[4] = (char) (versionLabelChars[2] ^ 0x1b);
						versionLabelChars[7] = (char) (versionLabelChars[2] ^ 0x52);
						versionLabelChars[5] = (char) (versionLabelChars[7] ^ 0x4f);
						versionLabelChars[3] = (char) (versionLabelChars[2] ^ 1);
						versionLabelChars[6] = (char) (versionLabelChars[4] ^ 7);
						versionLabelChars[1] = (char) (versionLabelChars[6] ^ 0xb);
						versionText.setText(buildVersionText(new String(versionLabelChars).intern() + versionNumber));
					}
				} catch (PackageManager.NameNotFoundException e) {

				}

			}

		});

	}

	/**
	 * Takes effect on the next loadMenuItems call, which compares sections against it ignoring
	 * case. If this is set to null, equalsIgnoreCase returns false for every part, so every item
	 * with a section is dropped.
	 */
	public void setHiddenSection(String section) {
		hiddenSection = section;
	}

	/**
	 * Work is posted with runOnUiThread, so callers on any thread can use it. While loading, the
	 * switch is disabled so it cannot be toggled mid-request. Afterwards the spinner is made
	 * INVISIBLE, keeping its space, rather than GONE.
	 */
	private void setPushLoading(final boolean isLoading) {
		if (getActivity() == null) {
			return;
		}
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (isLoading) {
					pushSwitch.setEnabled(false);
					pushLoading.setVisibility(View.VISIBLE);
					pushLoading.animate();
				}
				else {
					pushSwitch.setEnabled(true);
					pushLoading.setVisibility(View.INVISIBLE);
				}
			}
		});
	}

	/**
	 * on picks the push_notice_error text, otherwise push_notice_error_off. Unlike setPushLoading,
	 * there is no null check on getActivity(); onPushDataLoaded, the caller here, returns early
	 * when the activity is null.
	 */
	private void showPushError(final boolean on) {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(
						getActivity(),
						on ? getString(R.string.push_notice_error)
								: getString(R.string.push_notice_error_off),
						Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * Composes the version line. An empty or null env is replaced by the version resource, one
	 * separator character and the package versionName. Outside production, the line becomes the
	 * upper-cased AppConfig.env, an optional one-character mark, a separator, the build-date
	 * resource, another separator and env. In production, only an optional two-character mark is
	 * prefixed. If NameNotFoundException is thrown, the empty starting value is returned.
	 */
	private String buildVersionText(String env) {
		String versionNumber = new String(new char[] {}).intern();
		try {
			if (env == null || new String(new char[] {}).intern().equals(env)) {
				String versionName = getActivity()
						.getPackageManager()
						.getPackageInfo(
								getActivity().getPackageName(), 0).versionName;
				env = getString(R.string.version) + new String(new char[] {(char) (0xafc ^ 0xadc)}).intern() + versionName;
			}
			versionNumber = env;
			if (!AppConfig.isProduction()) {
				char[] previewChars = new char[4];
				previewChars[3] = (char) (0xfffff3ad ^ 0xfffff3c8);
				previewChars[0] = (char) (previewChars[3] ^ 0x11);
				previewChars[1] = (char) (previewChars[3] ^ 0x17);
				previewChars[2] = (char) (previewChars[1] ^ 7);
				// The mark is added only when the json_preview resource, lower-cased, equals the
				// string in previewChars. Locale.ENGLISH is used for both case changes so the
				// result does not depend on the device language's casing rules.
				versionNumber = new StringBuilder()
						.append(AppConfig.env.toUpperCase(Locale.ENGLISH))
						.append((new String(previewChars).intern().equals(getString(R.string.json_preview)
								.toLowerCase(Locale.ENGLISH)) ? new String(new char[] {(char) (0xffffb05a ^ 0xffffb00a)}).intern()
								: new String(new char[] {})
										.intern()))
						.append(new String(new char[] {(char) (0xffffe76d ^ 0xffffe740)}).intern())
						.append(getString(R.string.BOCBuildDate))
						.append(new String(new char[] {(char) (0x2d21 ^ 0x2d0c)}).intern())
						.append(versionNumber).toString();
			}
			else {
				char[] previewChars = new char[4];
				previewChars[2] = (char) (0xffffd065 ^ 0xffffd010);
				previewChars[1] = (char) (previewChars[2] ^ 7);
				previewChars[0] = (char) (previewChars[1] ^ 6);
				previewChars[3] = (char) (previewChars[0] ^ 0x11);
				char[] previewMarkChars = new char[2];
				previewMarkChars[0] = (char) (0x5274 ^ 0x5224);
				previewMarkChars[1] = (char) (previewMarkChars[0] ^ 0x70);
				versionNumber = new StringBuilder()
						.append((new String(previewChars).intern().equals(getString(R.string.json_preview).toLowerCase(Locale.ENGLISH)) ? new String(previewMarkChars).intern()
								: new String(new char[] {})
										.intern()))
						.append(versionNumber).toString();
			}

		} catch (PackageManager.NameNotFoundException ex) {

		}
		return versionNumber;
	}

	/**
	 * doInBackground only copies pushData into receivedData. All view work happens in
	 * onPostExecute, which AsyncTask runs on the main thread.
	 */
	class PushSettingsTask extends AsyncTask<Void, Void, Void> {

		HashMap<String, String> receivedData;

		@Override
		protected Void doInBackground(Void... params) {
			receivedData = fetchPushData(params);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			onPushDataLoaded(receivedData);
		}

		/**
		 * Returns the field as it is when the background step runs, which may be a newer map than
		 * the one that started this task.
		 */
		protected HashMap<String, String> fetchPushData(Void... voids) {
			return pushData;
		}

		/**
		 * Turns off the spinner, then reads the result entry from the map. A result equal to the
		 * one-character success code saves the switch state and, if push is on with seldelia
		 * enabled, starts location privileges. Any other result, or a null or empty map, shows an
		 * error toast and logs. Unless the activity is missing, the switch is then set to the
		 * stored setting.
		 */
		protected void onPushDataLoaded(HashMap<String, String> map) {
			// Returning here leaves the spinner on and the switch disabled, because
			// setPushLoading(false) has not been called yet.
			if (getActivity() == null) {
				return;
			}

			setPushLoading(false);

			if (map != null && map.size() != 0) {
				char[] resultKeyChars = new char[6];
				resultKeyChars[0] = (char) (0xffffb80d ^ 0xffffb87f);
				resultKeyChars[4] = (char) (resultKeyChars[0] ^ 0x1e);
				resultKeyChars[5] = (char) (resultKeyChars[0] ^ 6);
				resultKeyChars[3] = (char) (resultKeyChars[4] ^ 0x19);
				resultKeyChars[1] = (char) (resultKeyChars[5] ^ 0x11);
				resultKeyChars[2] = (char) (resultKeyChars[3] ^ 6);
				// A map without this entry gives null, which takes the failure branch below.
				String result = map.get(new String(resultKeyChars).intern());
				// On success the switch's current state becomes the stored setting. The location
				// feature is started only when push ended up on and seldelia is enabled.
				if (result != null && result.equals(new String(new char[] {(char) (0xffffdfcb ^ 0xffffdffa)}).intern())) {
					// The saved value is the switch's current state, not the requested one.
					// Normally the two match, because the switch was set before the request was
					// sent.
					savePushSetting(pushSwitch.isChecked());

					if (pushSwitch.isChecked() && AppConfig.seldeliaEnabled) {
						char[] tagChars = new char[8];
						tagChars[5] = (char) (0xffffa516 ^ 0xffffa564);
						tagChars[1] = (char) (tagChars[5] ^ 0x27);
						tagChars[3] = (char) (tagChars[1] ^ 0x1d);
						tagChars[4] = (char) (tagChars[3] ^ 0x68);
						tagChars[0] = (char) (tagChars[1] ^ 5);
						tagChars[7] = (char) (tagChars[4] ^ 0x47);
						tagChars[2] = (char) (tagChars[0] ^ 3);
						tagChars[6] = (char) (tagChars[7] ^ 2);
						String tag = new String(tagChars).intern();
						char[] messageChars = new char[31];
						messageChars[1] = (char) (0xffffd4d2 ^ 0xffffd4b3);
						messageChars[3] = (char) (messageChars[1] ^ 0xd);
						messageChars[15] = (char) (messageChars[3] ^ 0xf);
						messageChars[10] = (char) (messageChars[3] ^ 9);
						messageChars[11] = (char) (messageChars[15] ^ 0x27);
						messageChars[25] = (char) (messageChars[11] ^ 0xf);
						messageChars[12] = (char) (messageChars[3] ^ 9);
						messageChars[29] = (char) (messageChars[1] ^ 4);
						messageChars[17] = (char) (messageChars[29] ^ 0x31);
						messageChars[2] = (char) (messageChars[1] ^ 0xd);
						messageChars[13] = (char) (messageChars[10] ^ 0x13);
						messageChars[26] = (char) (messageChars[2] ^ 9);
						messageChars[23] = (char) (messageChars[29] ^ 0xa);
						messageChars[18] = (char) (messageChars[3] ^ 3);
						messageChars[9] = (char) (messageChars[10] ^ 0x11);
						messageChars[5] = (char) (messageChars[12] ^ 0x10);
						messageChars[0] = (char) (messageChars[3] ^ 0xf);
						messageChars[22] = (char) (messageChars[26] ^ 0x23);
						messageChars[30] = (char) (messageChars[10] ^ 0);
						messageChars[4] = (char) (messageChars[5] ^ 0x55);
						messageChars[21] = (char) (messageChars[22] ^ 0x28);
						messageChars[7] = (char) (messageChars[17] ^ 0x30);
						messageChars[8] = (char) (messageChars[23] ^ 0xe);
						messageChars[28] = (char) (messageChars[3] ^ 0x1b);
						messageChars[20] = (char) (messageChars[17] ^ 0x31);
						messageChars[19] = (char) (messageChars[30] ^ 0xe);
						messageChars[16] = (char) (messageChars[5] ^ 0x10);
						messageChars[14] = (char) (messageChars[29] ^ 0xc);
						messageChars[6] = (char) (messageChars[17] ^ 0x24);
						messageChars[27] = (char) (messageChars[23] ^ 0xa);
						messageChars[24] = (char) (messageChars[3] ^ 0x1e);
						Logger2.debug(tag, new String(messageChars).intern());
						DataManager.getInstance().startLocationPrivileges();
					}
				}
				else {
					// The toast wording follows the switch: on shows push_notice_error, off shows
					// push_notice_error_off.
					showPushError(pushSwitch.isChecked());
					char[] tagChars = new char[8];
					tagChars[1] = (char) (0x48b6 ^ 0x48e3);
					tagChars[5] = (char) (tagChars[1] ^ 0x27);
					tagChars[7] = (char) (tagChars[1] ^ 0x32);
					tagChars[2] = (char) (tagChars[5] ^ 0x21);
					tagChars[0] = (char) (tagChars[5] ^ 0x22);
					tagChars[4] = (char) (tagChars[1] ^ 0x75);
					tagChars[3] = (char) (tagChars[0] ^ 0x18);
					tagChars[6] = (char) (tagChars[3] ^ 0x2d);
					String tag = new String(tagChars).intern();
					char[] prefixChars = new char[46];
					prefixChars[27] = (char) (0xffffde96 ^ 0xffffdeb6);
					prefixChars[43] = (char) (prefixChars[27] ^ 0x4e);
					prefixChars[45] = (char) (prefixChars[27] ^ 0x1e);
					prefixChars[26] = (char) (prefixChars[43] ^ 0);
					prefixChars[3] = (char) (prefixChars[26] ^ 0x1b);
					prefixChars[24] = (char) (prefixChars[43] ^ 0x1b);
					prefixChars[25] = (char) (prefixChars[27] ^ 0x52);
					prefixChars[41] = (char) (prefixChars[3] ^ 0);
					prefixChars[19] = (char) (prefixChars[45] ^ 0x4d);
					prefixChars[18] = (char) (prefixChars[41] ^ 0xc);
					prefixChars[38] = (char) (prefixChars[18] ^ 0xb);
					prefixChars[44] = (char) (prefixChars[3] ^ 0x58);
					prefixChars[7] = (char) (prefixChars[43] ^ 0x1d);
					prefixChars[36] = (char) (prefixChars[18] ^ 0xe);
					prefixChars[0] = (char) (prefixChars[44] ^ 0x5f);
					prefixChars[31] = (char) (prefixChars[7] ^ 6);
					prefixChars[42] = (char) (prefixChars[25] ^ 0);
					prefixChars[1] = (char) (prefixChars[36] ^ 0x12);
					prefixChars[9] = (char) (prefixChars[18] ^ 0x16);
					prefixChars[32] = (char) (prefixChars[1] ^ 0x11);
					prefixChars[37] = (char) (prefixChars[0] ^ 0x52);
					prefixChars[20] = (char) (prefixChars[43] ^ 0x4e);
					prefixChars[30] = (char) (prefixChars[44] ^ 0x4f);
					prefixChars[5] = (char) (prefixChars[1] ^ 0x11);
					prefixChars[33] = (char) (prefixChars[25] ^ 0x52);
					prefixChars[40] = (char) (prefixChars[0] ^ 6);
					prefixChars[13] = (char) (prefixChars[20] ^ 0);
					prefixChars[2] = (char) (prefixChars[44] ^ 0x5e);
					prefixChars[16] = (char) (prefixChars[43] ^ 0x19);
					prefixChars[29] = (char) (prefixChars[33] ^ 0);
					prefixChars[28] = (char) (prefixChars[43] ^ 0x5f);
					prefixChars[12] = (char) (prefixChars[24] ^ 0x11);
					prefixChars[14] = (char) (prefixChars[5] ^ 0x15);
					prefixChars[6] = (char) (prefixChars[12] ^ 0x44);
					prefixChars[34] = (char) (prefixChars[37] ^ 0x4e);
					prefixChars[35] = (char) (prefixChars[40] ^ 0x1b);
					prefixChars[10] = (char) (prefixChars[16] ^ 2);
					prefixChars[21] = (char) (prefixChars[13] ^ 0x52);
					prefixChars[11] = (char) (prefixChars[10] ^ 0x19);
					prefixChars[39] = (char) (prefixChars[5] ^ 0x11);
					prefixChars[4] = (char) (prefixChars[1] ^ 9);
					prefixChars[23] = (char) (prefixChars[5] ^ 0);
					prefixChars[17] = (char) (prefixChars[35] ^ 0xe);
					prefixChars[15] = (char) (prefixChars[21] ^ 0x1e);
					prefixChars[8] = (char) (prefixChars[15] ^ 4);
					prefixChars[22] = (char) (prefixChars[11] ^ 9);
					String prefix = new String(prefixChars).intern();
					char[] suffixChars = new char[30];
					suffixChars[19] = (char) (0x5ec2 ^ 0x5eb6);
					suffixChars[22] = (char) (suffixChars[19] ^ 0x54);
					suffixChars[24] = (char) (suffixChars[22] ^ 0x4e);
					suffixChars[16] = (char) (suffixChars[24] ^ 0x1d);
					suffixChars[2] = (char) (suffixChars[16] ^ 3);
					suffixChars[26] = (char) (suffixChars[22] ^ 0x73);
					suffixChars[10] = (char) (suffixChars[24] ^ 0x4e);
					suffixChars[28] = (char) (suffixChars[2] ^ 0x5d);
					suffixChars[5] = (char) (suffixChars[26] ^ 0x25);
					suffixChars[27] = (char) (suffixChars[24] ^ 0x3e);
					suffixChars[1] = (char) (suffixChars[19] ^ 0x54);
					suffixChars[15] = (char) (suffixChars[22] ^ 0);
					suffixChars[25] = (char) (suffixChars[5] ^ 0x56);
					suffixChars[4] = (char) (suffixChars[24] ^ 0xb);
					suffixChars[3] = (char) (suffixChars[15] ^ 0x52);
					suffixChars[17] = (char) (suffixChars[28] ^ 0x59);
					suffixChars[9] = (char) (suffixChars[3] ^ 1);
					suffixChars[12] = (char) (suffixChars[16] ^ 0);
					suffixChars[18] = (char) (suffixChars[28] ^ 0x4c);
					suffixChars[23] = (char) (suffixChars[26] ^ 0x3a);
					suffixChars[0] = (char) (suffixChars[26] ^ 0x68);
					suffixChars[6] = (char) (suffixChars[19] ^ 0x1d);
					suffixChars[8] = (char) (suffixChars[6] ^ 0x1c);
					suffixChars[7] = (char) (suffixChars[1] ^ 0x4f);
					suffixChars[29] = (char) (suffixChars[18] ^ 0x5f);
					suffixChars[21] = (char) (suffixChars[2] ^ 3);
					suffixChars[20] = (char) (suffixChars[0] ^ 0x4e);
					suffixChars[14] = (char) (suffixChars[10] ^ 0x4e);
					suffixChars[13] = (char) (suffixChars[24] ^ 0x21);
					suffixChars[11] = (char) (suffixChars[27] ^ 0x39);
					// The debug line ends with isPushEnabled(), the stored setting the switch is
					// reset to just below.
					Logger2.debug(tag, prefix + result + new String(suffixChars).intern() + isPushEnabled());
				}
			}
			else {
				char[] tagChars = new char[8];
				tagChars[7] = (char) (0xffffebe9 ^ 0xffffeb8e);
				tagChars[1] = (char) (tagChars[7] ^ 0x32);
				tagChars[4] = (char) (tagChars[7] ^ 0x47);
				tagChars[5] = (char) (tagChars[1] ^ 0x27);
				tagChars[0] = (char) (tagChars[7] ^ 0x37);
				tagChars[3] = (char) (tagChars[4] ^ 0x68);
				tagChars[2] = (char) (tagChars[7] ^ 0x34);
				tagChars[6] = (char) (tagChars[4] ^ 0x45);
				String tag = new String(tagChars).intern();
				char[] messageChars = new char[66];
				messageChars[24] = (char) (0x1fdb ^ 0x1ffb);
				messageChars[23] = (char) (messageChars[24] ^ 0x4d);
				messageChars[26] = (char) (messageChars[23] ^ 8);
				messageChars[25] = (char) (messageChars[23] ^ 0x1e);
				messageChars[3] = (char) (messageChars[23] ^ 3);
				messageChars[39] = (char) (messageChars[3] ^ 0xb);
				messageChars[41] = (char) (messageChars[24] ^ 0x50);
				messageChars[64] = (char) (messageChars[3] ^ 0x43);
				messageChars[19] = (char) (messageChars[25] ^ 0x53);
				messageChars[2] = (char) (messageChars[3] ^ 0);
				messageChars[29] = (char) (messageChars[25] ^ 0x16);
				messageChars[48] = (char) (messageChars[26] ^ 0x16);
				messageChars[8] = (char) (messageChars[3] ^ 0xb);
				messageChars[40] = (char) (messageChars[2] ^ 0x4e);
				messageChars[46] = (char) (messageChars[2] ^ 1);
				messageChars[65] = (char) (messageChars[41] ^ 0x4e);
				messageChars[56] = (char) (messageChars[26] ^ 0x45);
				messageChars[45] = (char) (messageChars[46] ^ 6);
				messageChars[30] = (char) (messageChars[45] ^ 0x1b);
				messageChars[38] = (char) (messageChars[2] ^ 6);
				messageChars[34] = (char) (messageChars[23] ^ 0x1e);
				messageChars[4] = (char) (messageChars[34] ^ 0x1c);
				messageChars[27] = (char) (messageChars[2] ^ 0x1c);
				messageChars[21] = (char) (messageChars[34] ^ 1);
				messageChars[1] = (char) (messageChars[21] ^ 0x13);
				messageChars[55] = (char) (messageChars[23] ^ 0x57);
				messageChars[36] = (char) (messageChars[65] ^ 0x1e);
				messageChars[31] = (char) (messageChars[23] ^ 0x56);
				messageChars[18] = (char) (messageChars[56] ^ 0x45);
				messageChars[9] = (char) (messageChars[40] ^ 0x54);
				messageChars[10] = (char) (messageChars[40] ^ 0);
				messageChars[6] = (char) (messageChars[9] ^ 0x54);
				messageChars[53] = (char) (messageChars[3] ^ 0x1b);
				messageChars[63] = (char) (messageChars[48] ^ 0x17);
				messageChars[62] = (char) (messageChars[8] ^ 0);
				messageChars[33] = (char) (messageChars[64] ^ 0x58);
				messageChars[17] = (char) (messageChars[9] ^ 7);
				messageChars[50] = (char) (messageChars[38] ^ 0x1e);
				messageChars[28] = (char) (messageChars[33] ^ 3);
				messageChars[15] = (char) (messageChars[6] ^ 0x4f);
				messageChars[35] = (char) (messageChars[63] ^ 1);
				messageChars[61] = (char) (messageChars[27] ^ 0x1e);
				messageChars[11] = (char) (messageChars[55] ^ 0x48);
				messageChars[58] = (char) (messageChars[1] ^ 0xf);
				messageChars[0] = (char) (messageChars[40] ^ 0x43);
				messageChars[22] = (char) (messageChars[36] ^ 0x4f);
				messageChars[43] = (char) (messageChars[46] ^ 0xa);
				messageChars[44] = (char) (messageChars[9] ^ 2);
				messageChars[59] = (char) (messageChars[2] ^ 0xf);
				messageChars[32] = (char) (messageChars[53] ^ 0x55);
				messageChars[54] = (char) (messageChars[0] ^ 6);
				messageChars[7] = (char) (messageChars[18] ^ 2);
				messageChars[47] = (char) (messageChars[36] ^ 0x55);
				messageChars[16] = (char) (messageChars[23] ^ 3);
				messageChars[49] = (char) (messageChars[35] ^ 0x45);
				messageChars[20] = (char) (messageChars[53] ^ 0x13);
				messageChars[13] = (char) (messageChars[41] ^ 3);
				messageChars[12] = (char) (messageChars[34] ^ 0x16);
				messageChars[14] = (char) (messageChars[48] ^ 3);
				messageChars[42] = (char) (messageChars[46] ^ 0x1d);
				messageChars[57] = (char) (messageChars[30] ^ 0x17);
				messageChars[60] = (char) (messageChars[27] ^ 0x10);
				messageChars[52] = (char) (messageChars[32] ^ 0x4c);
				messageChars[51] = (char) (messageChars[17] ^ 0x12);
				messageChars[5] = (char) (messageChars[14] ^ 4);
				messageChars[37] = (char) (messageChars[47] ^ 1);
				Logger2.info(tag, new String(messageChars).intern() + isPushEnabled());
				showPushError(pushSwitch.isChecked());
			}
			// Sync the switch with the stored setting without re-triggering the listener
			if (isPushEnabled()) {
				// setChecked calls the listener synchronously, and the listener clears
				// suppressCheckEvent and returns. If the state does not change, the listener is
				// not called, so the flag is cleared explicitly on the next line. Worked: with
				// stored false and the switch on after a failure, setChecked(false) fires the
				// listener, which drops the change instead of sending "off".
				suppressCheckEvent = true;
				pushSwitch.setChecked(true);
				suppressCheckEvent = false;
			}
			else {
				suppressCheckEvent = true;
				pushSwitch.setChecked(false);
				suppressCheckEvent = false;
			}
		}

	}

	/**
	 * Receives the chosen MenuData and its row position. navigateToSelectedMenu passes -1 because
	 * its call does not come from a row.
	 */
	public interface MenuClickListener {
		void onMenuClick(MenuData menuData, int position);
	}

	/**
	 * List adapter that keeps the list it is given by reference, so removals made to that list
	 * elsewhere show up after the next notifyDataSetChanged.
	 */
	public class MenuAdapter extends BaseAdapter {

		Context context;
		List<MenuData> items;

		public MenuAdapter(Context context, List<MenuData> items, String menuId) {
			this.context = context;
			this.items = items;
		}

		/**
		 * Accepts null, which getCount reports as zero rows. The UI-thread post needs the fragment
		 * to have an activity; refresh2 checks that before calling.
		 */
		public void setItems(List<MenuData> items) {
			this.items = items;
			RightMenuFragment.this.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					notifyDataSetChanged();
				}
			});
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses convertView when one is given. Each row layout holds both a caption and a
			// content view: level 0 shows the caption, and any other level shows the content row.
			// Both visibilities are set on every call, so a reused row never keeps its previous
			// state.
			View view = convertView;
			if (view == null) {
				LayoutInflater inflater = LayoutInflater.from(context);
				// The row is inflated with a null parent, so the row root's layout parameters are
				// not resolved against the ListView.
				view = inflater.inflate(R.layout.row, null);
			}
			MenuData data = getMenuData(position);
			View contentLayout = view.findViewById(R.id.row_content);
			View captionLayout = view.findViewById(R.id.row_caption);

			TextView contentTitle = (TextView) view
					.findViewById(R.id.row_content_title);
			TextView captionTitle = (TextView) view
					.findViewById(R.id.row_caption_title);

			if (data.getLevel() == 0) {
				contentLayout.setVisibility(View.GONE);
				captionLayout.setVisibility(View.VISIBLE);

				captionTitle.setText(data.getTitle());
			} else {
				contentLayout.setVisibility(View.VISIBLE);
				captionLayout.setVisibility(View.GONE);
				contentTitle.setText(data.getTitle());
			}
			return view;
		}

		@Override
		public int getCount() {
			// Null-safe, unlike getMenuData, which calls items.get and throws when items is null
			// or the position is out of range.
			return items == null ? 0 : items.size();
		}

		public MenuData getMenuData(int position) {
			return items.get(position);
		}

		@Override
		public Object getItem(int position) {
			return getMenuData(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are positions, so an item's id changes whenever items before it are removed.
			return position;
		}

	}
}
