/*
 * Shows a web page inside the home activity in a BOCWebView and turns the web view's page events
 * into native navigation. refresh binds the view, runs a NetworkCheckTask and then loads url.
 * loadContent chooses what to load: the selected menu entry's page, a banner's promotion link
 * fetched in the background, or the base class's content. The callbacks onStart, onError, onError2
 * and onClose react to page URLs. They can open a native branch screen, load a language-specific
 * error page or a fallback page, and update the header, back button, tab bar and orientation.
 * These paths share url, menu, banner, skipDefaultNav and the activity's travelFlowActive flag,
 * and onDestroy copies the url's cookie data into preferences before tearing the web view down.
 */
package com.brilalix.com.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.brilalix.com.AppConfig;
import com.brilalix.com.HomeActivity;
import com.brilalix.com.ManagedAsyncTask;
import com.brilalix.com.R;
import com.brilalix.com.data.BannerData;
import com.brilalix.com.data.JsonResultData;
import com.brilalix.com.data.MainPromotionData;
import com.brilalix.com.data.MenuData;
import com.brilalix.com.fragment.dashboard.DashboardWidgets;
import com.brilalix.com.manager.DataManager;
import com.brilalix.com.manager.LocalPrefsStore;
import com.brilalix.com.util.Logger2;
import com.brilalix.com.util.NetworkCheckTask;
import com.brilalix.com.util.Utils;
import com.brilalix.com.widget.BOCWebView;

import java.util.ArrayList;
import java.util.List;

public class WebFragment extends BaseFragment implements BOCWebView.PageEventListener {
	
	/**
	 * Found in the layout by refresh, so it is null until refresh has run once; loadUrl2 and
	 * onDestroy check for that, while openUrl, onError and onClose assume it is set.
	 */
	public BOCWebView webView;
	
	/**
	 * Page to load. setUrl sets it before refresh, the loadUrl2 path that runs a network check
	 * overwrites it, refresh's success callback may append to it, and onDestroy reads cookies for
	 * whatever value it holds last.
	 */
	public String url;
	
	/**
	 * When set, it takes priority in loadContent and goBack: the menu's own page is loaded, and
	 * going back opens a menu instead of popping the fragment stack.
	 */
	public MenuData menu;
	
	/**
	 * Read only here: a non-null value turns JavaScript loading back on after refresh's first
	 * load, and onError2 loads it as a fallback page.
	 */
	private String fallbackUrl;
	
	/**
	 * Gets control from refresh2 instead of loadContent when the activity has asked for a reload.
	 */
	Callback callback;
	
	/**
	 * Second content source for loadContent, used only when menu is null; its promotion id is
	 * matched against the promotions fetched by PromotionLoader.
	 */
	private BannerData banner;
	
	/**
	 * Boxed Boolean, read with auto-unboxing in refresh's success callback, so it must not be set
	 * to null; setAppendParams has to run before that callback fires to take effect.
	 */
	public Boolean appendParams = false;
	
	/**
	 * Set to true once the loaded url is on AppConfig.appsDollarsDomain; refresh2 then stops
	 * calling loadContent, so menu content does not replace that page.
	 */
	public Boolean skipDefaultNav = false;
	
	/**
	 * Written by PromotionLoader.compute on the background thread and read in onResult; it keeps
	 * its old value, null at first, when the fetch throws.
	 */
	private JsonResultData<List<MainPromotionData>> promotionResult;
	
	/**
	 * Native screen created by onStart and added over this fragment in the content frame.
	 */
	private Fragment contentFragment;
	
	/**
	 * Becomes true once the user confirms leaving in showLeaveDialog's dialog; after that,
	 * showLeaveDialog skips the dialog and goes straight to super.goBack.
	 */
	boolean leaveConfirmed = false;
	
	@Override
	public int getLayoutResID() {
		// The layout must contain R.id.web_view, because refresh looks the web view up by that id.
		return R.layout.fragment_web;
	}
	
	/**
	 * Must run after the fragment's view exists, since getView() is used without a null check.
	 * Each call finds the web view again, re-initialises its settings and registers this fragment
	 * as its page event listener, then starts loading url.
	 */
	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	@Override
	public void refresh() {
		webView = (BOCWebView) getView().findViewById(R.id.web_view);
		webView.initSettings();
		webView.setRequestHandler(this);
		webView.setMbk(false);
		// Tablets only: the side menu is disabled for pages on AppConfig.appsDollarsDomain and
		// enabled for anything else, including a null url. Phones keep whatever state the side
		// menu already has.
		if (Utils.isTabletDevice(getActivity())) {
			if (url != null && url.contains(AppConfig.appsDollarsDomain)) {
				this.getHomeActivity().setSideMenuEnabled(false);
			} else {
				this.getHomeActivity().setSideMenuEnabled(true);
			}
		}
		// With no url nothing is loaded here, but the touch listener and the header title lookup
		// below still run.
		if (url != null) {
			// Check the connection before the page is loaded
			webView.checkTask = new NetworkCheckTask(getActivity(), url) {
	
				// Runs after the connectivity check passes. It reads the field
				// WebFragment.this.url at that moment, so a setUrl call made before the check
				// finishes still affects what is loaded.
				@Override
				public void onSuccess() {
					// Marking skipDefaultNav here stops a later refresh2 from loading menu content
					// over this page. Both device types hide the navigation, and tablets also turn
					// off the side menu.
					if (WebFragment.this.url.contains(AppConfig.appsDollarsDomain)) {
						WebFragment.this.skipDefaultNav = true;
						if (Utils.isTabletDevice(WebFragment.this.getActivity())) {
							WebFragment.this.getHomeActivity().setSideMenuEnabled(false);
							WebFragment.this.getHomeActivity().hideNavigation();
						} else {
							WebFragment.this.getHomeActivity().hideNavigation();
						}
					}
					// Each built piece is appended only when the url does not already contain the
					// string checked just before it. The first append is one character and the
					// second is eleven.
					if (appendParams) {
						char[] checkChars = { (char) (0x214e ^ 0x2171) };
						if (!WebFragment.this.url.contains(new String(checkChars).intern())) {
							char[] appendChars = { (char) (0x47c8 ^ 0x47f7) };
							WebFragment.this.url += new String(appendChars).intern();
						}
						char[] checkChars2 = new char[8];
						checkChars2[5] = (char) (0x4ffb ^ 0x4fba);
						checkChars2[0] = (char) (checkChars2[5] ^ 0x28);
						checkChars2[4] = (char) (checkChars2[0] ^ 8);
						checkChars2[2] = (char) (checkChars2[4] ^ 0x2c);
						checkChars2[1] = (char) (checkChars2[5] ^ 0x32);
						checkChars2[6] = (char) (checkChars2[0] ^ 0x19);
						checkChars2[7] = (char) (checkChars2[1] ^ 3);
						checkChars2[3] = (char) (checkChars2[7] ^ 0x12);
						if (!WebFragment.this.url.contains(new String(checkChars2).intern())) {
							char[] appendChars2 = new char[11];
							appendChars2[2] = (char) (0x685 ^ 0x6f6);
							appendChars2[4] = (char) (appendChars2[2] ^ 0x11);
							appendChars2[10] = (char) (appendChars2[2] ^ 0x2a);
							appendChars2[6] = (char) (appendChars2[4] ^ 0x23);
							appendChars2[1] = (char) (appendChars2[6] ^ 0x28);
							appendChars2[5] = (char) (appendChars2[10] ^ 0x38);
							appendChars2[0] = (char) (appendChars2[6] ^ 0x67);
							appendChars2[3] = (char) (appendChars2[4] ^ 0x2f);
							appendChars2[8] = (char) (appendChars2[1] ^ 0x19);
							appendChars2[7] = (char) (appendChars2[1] ^ 0x19);
							appendChars2[9] = (char) (appendChars2[8] ^ 0x4d);
							WebFragment.this.url += new String(appendChars2).intern();
						}
					}
					// JavaScript loading is off for this first loadUrl. It is switched back on
					// only when a fallbackUrl exists, and the progress display starts after the
					// load has been requested.
					webView.setLoadJs(false);
					webView.loadUrl(WebFragment.this.url);
					if (fallbackUrl != null) {
						webView.setLoadJs(true);
					}
					webView.startProgress();
				}
				
				@Override
				public void dismissDialog() {
					// Cancelling the check also stops any load already under way in the web view.
					webView.stopLoading();
				}
				
				@Override
				public void dismissAll() {
					// Closes every dialog the home activity has open, through its static helper.
					HomeActivity.closeAllDialogs(WebFragment.this.getHomeActivity());
				}
				
				// Cancellation goes to onError with a fixed five-character string instead of a
				// page URL, so it takes the same language-page branch whenever that string
				// contains onError's match text.
				@Override
				public void setCancelled() {
					char[] errorChars = new char[5];
					errorChars[1] = (char) (0x4e8b ^ 0x4ef9);
					errorChars[0] = (char) (errorChars[1] ^ 0x17);
					errorChars[2] = (char) (errorChars[1] ^ 0);
					errorChars[4] = (char) (errorChars[1] ^ 0);
					errorChars[3] = (char) (errorChars[4] ^ 0x1d);
					WebFragment.this.onError(new String(errorChars).intern());
				}
			};
			
			// Starts the check. The success, dismiss and cancel callbacks above run when it
			// finishes.
			webView.checkTask.validateAndExecute(new Void[0]);
		}
		// Pulls focus into the web view on every press and release. Returning false leaves the
		// event unconsumed, so the web view still handles taps and scrolling itself.
		webView.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent ev) {
				switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_UP:
					v.requestFocus(View.FOCUS_DOWN);
					break;
				default:
					break;
				}
				return false;
			}
			
		});
		
		// Without a menu, the header title comes from a menu id in the fragment arguments under
		// the key built below. Missing arguments, a missing id or an id that is not in the
		// activity's menu map all leave the header unchanged.
		if (menu == null) {
			Bundle arguments = getArguments();
			if (arguments != null) {
				// Find out title
				char[] keyChars = new char[8];
				keyChars[0] = (char) (0x685a ^ 0x6837);
				keyChars[2] = (char) (keyChars[0] ^ 3);
				keyChars[5] = (char) (keyChars[0] ^ 2);
				keyChars[7] = (char) (keyChars[0] ^ 8);
				keyChars[4] = (char) (keyChars[7] ^ 0x26);
				keyChars[3] = (char) (keyChars[0] ^ 0x18);
				keyChars[6] = (char) (keyChars[2] ^ 0xa);
				keyChars[1] = (char) (keyChars[7] ^ 0);
				String menuId = arguments.getString(new String(keyChars).intern());
				if (menuId != null) {
					MenuData menuData = (MenuData) getHomeActivity().getMenuMap().get(menuId);
					if (menuData != null) {
						getHomeActivity().setHeaderTitle(menuData.getTitle());
					} 
				}
			}
		}
	}
	
	/**
	 * Has an effect only if it is called before refresh's network check succeeds, because that is
	 * the only place the flag is read.
	 */
	public void setAppendParams(boolean b) {
		appendParams = b;
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden && menu != null && menu.getId() != null) {
			char[] idChars = new char[15];
			idChars[6] = (char) (0x47e1 ^ 0x47b1);
			idChars[10] = (char) (idChars[6] ^ 4);
			idChars[2] = (char) (idChars[10] ^ 0x15);
			idChars[4] = (char) (idChars[10] ^ 0x15);
			idChars[12] = (char) (idChars[2] ^ 4);
			idChars[9] = (char) (idChars[2] ^ 0xf);
			idChars[5] = (char) (idChars[4] ^ 0x11);
			idChars[8] = (char) (idChars[4] ^ 8);
			idChars[14] = (char) (idChars[8] ^ 0x1d);
			idChars[13] = (char) (idChars[10] ^ 0x1a);
			idChars[0] = (char) (idChars[13] ^ 2);
			idChars[7] = (char) (idChars[4] ^ 0xe);
			idChars[3] = (char) (idChars[12] ^ 0xb);
			idChars[1] = (char) (idChars[13] ^ 1);
			idChars[11] = (char) (idChars[2] ^ 0xc);
			if (menu.getId().equals(new String(idChars).intern())) {
				this.getHomeActivity().hideBackButton();
			}
		}
	}
	
	/**
	 * Read by refresh, so it must be set before refresh runs for the first page.
	 */
	public void setUrl(String url) {
		this.url = url;
	}
	
	public void setMenu(MenuData menu) {
		this.menu = menu;
	}
	
	public void setBanner(BannerData banner) {
		this.banner = banner;
	}
	
	/**
	 * Logs the url, then loads it through loadPage straight away, with no connectivity check and
	 * without updating the url field. It assumes webView is not null; loadUrl2, its only caller
	 * here, checks that first.
	 */
	public void openUrl(String url) {
		char[] tagChars = new char[7];
		tagChars[0] = (char) (0x6df3 ^ 0x6dbf);
		tagChars[4] = (char) (tagChars[0] ^ 0x6c);
		tagChars[2] = (char) (tagChars[0] ^ 0xd);
		tagChars[1] = (char) (tagChars[2] ^ 0xe);
		tagChars[5] = (char) (tagChars[1] ^ 5);
		tagChars[3] = (char) (tagChars[0] ^ 8);
		tagChars[6] = (char) (tagChars[3] ^ 0x17);
		String tag = new String(tagChars).intern();
		char[] msgChars = new char[9];
		msgChars[2] = (char) (0xffffec24 ^ 0xffffec46);
		msgChars[0] = (char) (msgChars[2] ^ 0x35);
		msgChars[4] = (char) (msgChars[0] ^ 0x77);
		msgChars[3] = (char) (msgChars[0] ^ 0x11);
		msgChars[7] = (char) (msgChars[4] ^ 0xd);
		msgChars[1] = (char) (msgChars[4] ^ 0x45);
		msgChars[6] = (char) (msgChars[1] ^ 0x16);
		msgChars[5] = (char) (msgChars[6] ^ 0x19);
		msgChars[8] = (char) (msgChars[1] ^ 0x5b);
		Logger2.debug(tag, new String(msgChars).intern() + url);
		webView.loadPage(url, null);
	}
	
	/**
	 * A null url is only logged. A url that does not start with the built prefix is stored in the
	 * url field; if the fragment is visible and has a web view, it is loaded after a network
	 * check. Otherwise the method returns at that point and nothing is loaded. A url that does
	 * start with the prefix goes straight to openUrl, without a check and only while visible.
	 * Example: while the fragment is hidden, such a non-prefixed url is only stored, and the next
	 * refresh loads it.
	 */
	public void loadUrl2(final String url) {
		char[] tagChars = new char[8];
		tagChars[0] = (char) (0xffffc746 ^ 0xffffc70a);
		tagChars[6] = (char) (tagChars[0] ^ 0x1e);
		tagChars[7] = (char) (tagChars[6] ^ 0x1e);
		tagChars[5] = (char) (tagChars[6] ^ 7);
		tagChars[2] = (char) (tagChars[7] ^ 0xd);
		tagChars[3] = (char) (tagChars[0] ^ 8);
		tagChars[1] = (char) (tagChars[2] ^ 0xe);
		tagChars[4] = (char) (tagChars[2] ^ 0x61);
		String tag = new String(tagChars).intern();
		char[] msgChars = new char[6];
		msgChars[4] = (char) (0x7d5d ^ 0x7d70);
		msgChars[5] = (char) (msgChars[4] ^ 0x13);
		msgChars[3] = (char) (msgChars[4] ^ 0x6b);
		msgChars[0] = (char) (msgChars[4] ^ 0x7a);
		msgChars[2] = (char) (msgChars[0] ^ 0x35);
		msgChars[1] = (char) (msgChars[5] ^ 0x5b);
		Logger2.debug(tag, new String(msgChars).intern() + url);
		if (url != null) {
			char[] prefixChars = new char[11];
			prefixChars[0] = (char) (0xffffb5e4 ^ 0xffffb58e);
			prefixChars[8] = (char) (prefixChars[0] ^ 0x1a);
			prefixChars[1] = (char) (prefixChars[8] ^ 0x11);
			prefixChars[4] = (char) (prefixChars[0] ^ 0x19);
			prefixChars[10] = (char) (prefixChars[4] ^ 0x49);
			prefixChars[5] = (char) (prefixChars[10] ^ 0x59);
			prefixChars[3] = (char) (prefixChars[4] ^ 0x12);
			prefixChars[2] = (char) (prefixChars[0] ^ 0x1c);
			prefixChars[9] = (char) (prefixChars[5] ^ 0x17);
			prefixChars[7] = (char) (prefixChars[10] ^ 0x53);
			prefixChars[6] = (char) (prefixChars[10] ^ 0x48);
			if (!url.startsWith(new String(prefixChars).intern())) {
				this.url = url;
				if (isVisible() && webView != null) {
					// Check the connection before the page is loaded
					webView.checkTask = new NetworkCheckTask(getActivity(), url) {
			
						// Loads the url captured as a parameter, not the url field. It does not
						// append parameters, start the progress display or override setCancelled,
						// unlike refresh's check.
						@Override
						public void onSuccess() {
							webView.loadUrl(url);
						}
						
						@Override
						public void dismissDialog() {
							webView.stopLoading();
						}
						
						@Override
						public void dismissAll() {
							HomeActivity.closeAllDialogs(WebFragment.this.getHomeActivity());
						}
					};
					
					webView.checkTask.validateAndExecute(new Void[0]);
				}
				// Returns even when the fragment is not visible, so the stored url waits for the
				// next refresh instead of falling through to openUrl.
				return;
			}
		}
		if (url != null && isVisible() && webView != null) {
			openUrl(url);
		}
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		// Clears the activity-wide travel flag when this fragment leaves, so later showLeaveDialog
		// calls on other fragments fall through to a plain goBack.
		this.getHomeActivity().travelFlowActive = false;
	}
	
	@Override
	public void onStart(String url) {
		if (url == null) {
			return;
		}
		
		int result = BOCWebView.dispatchUrl(WebFragment.class.getSimpleName(), getHomeActivity(), url);
		if (result == -1) {
			Uri uri = Uri.parse(url);
			char[] paramChars = new char[10];
			paramChars[2] = (char) (0x3859 ^ 0x382d);
			paramChars[8] = (char) (paramChars[2] ^ 0x19);
			paramChars[4] = (char) (paramChars[8] ^ 2);
			paramChars[1] = (char) (paramChars[8] ^ 0xe);
			paramChars[5] = (char) (paramChars[2] ^ 0x1a);
			paramChars[3] = (char) (paramChars[2] ^ 0x1d);
			paramChars[9] = (char) (paramChars[2] ^ 0x11);
			paramChars[6] = (char) (paramChars[2] ^ 0x3a);
			paramChars[7] = (char) (paramChars[1] ^ 2);
			paramChars[0] = (char) (paramChars[5] ^ 0xf);
			String nextScreen = uri.getQueryParameter(new String(paramChars).intern());
			if (nextScreen == null) {
				return;
			}
			char[] screenChars = new char[23];
			screenChars[22] = (char) (0xffffe2c0 ^ 0xffffe2a4);
			screenChars[7] = (char) (screenChars[22] ^ 0xa);
			screenChars[0] = (char) (screenChars[7] ^ 0x1d);
			screenChars[21] = (char) (screenChars[22] ^ 0x2d);
			screenChars[14] = (char) (screenChars[7] ^ 7);
			screenChars[20] = (char) (screenChars[7] ^ 0x17);
			screenChars[15] = (char) (screenChars[21] ^ 0x25);
			screenChars[6] = (char) (screenChars[22] ^ 5);
			screenChars[8] = (char) (screenChars[6] ^ 2);
			screenChars[3] = (char) (screenChars[14] ^ 0x1e);
			screenChars[18] = (char) (screenChars[22] ^ 0x14);
			screenChars[9] = (char) (screenChars[0] ^ 0x1b);
			screenChars[16] = (char) (screenChars[9] ^ 0x25);
			screenChars[19] = (char) (screenChars[14] ^ 0x2b);
			screenChars[17] = (char) (screenChars[3] ^ 0x16);
			screenChars[13] = (char) (screenChars[17] ^ 0);
			screenChars[10] = (char) (screenChars[21] ^ 0xd);
			screenChars[1] = (char) (screenChars[14] ^ 1);
			screenChars[4] = (char) (screenChars[20] ^ 0x3b);
			screenChars[12] = (char) (screenChars[22] ^ 0x10);
			screenChars[5] = (char) (screenChars[10] ^ 0x36);
			screenChars[2] = (char) (screenChars[9] ^ 7);
			screenChars[11] = (char) (screenChars[5] ^ 0x17);
			// A next-screen value containing the built text opens a native branch screen. The menu
			// id comes from this fragment's menu when it has one, otherwise from the built
			// twenty-character default id.
			if (nextScreen.contains(new String(screenChars).intern())) {
				String menuId = null;
				if (menu == null || menu.getId() == null) {
					char[] idChars = new char[20];
					idChars[4] = (char) (0xffffdcaf ^ 0xffffdce1);
					idChars[7] = (char) (idChars[4] ^ 0xb);
					idChars[17] = (char) (idChars[7] ^ 0xc);
					idChars[2] = (char) (idChars[17] ^ 7);
					idChars[5] = (char) (idChars[17] ^ 6);
					idChars[14] = (char) (idChars[2] ^ 0x18);
					idChars[13] = (char) (idChars[7] ^ 0x17);
					idChars[0] = (char) (idChars[7] ^ 7);
					idChars[8] = (char) (idChars[17] ^ 0x1a);
					idChars[3] = (char) (idChars[13] ^ 0x19);
					idChars[15] = (char) (idChars[5] ^ 0xe);
					idChars[1] = (char) (idChars[17] ^ 8);
					idChars[9] = (char) (idChars[1] ^ 0x13);
					idChars[18] = (char) (idChars[14] ^ 0x19);
					idChars[12] = (char) (idChars[14] ^ 0x13);
					idChars[19] = (char) (idChars[8] ^ 0x1d);
					idChars[16] = (char) (idChars[7] ^ 0x11);
					idChars[10] = (char) (idChars[1] ^ 4);
					idChars[6] = (char) (idChars[8] ^ 7);
					idChars[11] = (char) (idChars[6] ^ 7);
					menuId = new String(idChars).intern();
				} else {
					menuId = menu.getId();
				}
				
				HomeActivity homeActivity = getHomeActivity();
				char[] tabChars = new char[8];
				tabChars[4] = (char) (0xffffa830 ^ 0xffffa853);
				tabChars[5] = (char) (tabChars[4] ^ 0xb);
				tabChars[3] = (char) (tabChars[5] ^ 6);
				tabChars[1] = (char) (tabChars[4] ^ 0x11);
				tabChars[2] = (char) (tabChars[4] ^ 2);
				tabChars[6] = (char) (tabChars[4] ^ 0x2a);
				tabChars[7] = (char) (tabChars[2] ^ 5);
				tabChars[0] = (char) (tabChars[6] ^ 0x2b);
				// The tab argument is read from another query parameter and can be null when the
				// URL lacks it. The transaction then hides this fragment instead of removing it,
				// adds the branch screen to the content frame and puts the step on the back stack,
				// so going back shows this page again.
				contentFragment = Utils.createBranchFragment(homeActivity, menuId, uri.getQueryParameter(new String(tabChars).intern()));
				
				// display it
				getFragmentManager().beginTransaction().hide(this).add(R.id.content_frame, contentFragment).addToBackStack(null).commit();
				// Shows the back button because a back-stack entry now exists to return to.
				getHomeActivity().showBackButton();
			} else {
				char[] closeChars = new char[12];
				closeChars[10] = (char) (0xffff9e40 ^ 0xffff9e23);
				closeChars[0] = (char) (closeChars[10] ^ 0xd);
				closeChars[11] = (char) (closeChars[0] ^ 5);
				closeChars[3] = (char) (closeChars[11] ^ 2);
				closeChars[8] = (char) (closeChars[3] ^ 0x2b);
				closeChars[6] = (char) (closeChars[3] ^ 0x1d);
				closeChars[2] = (char) (closeChars[3] ^ 0x1f);
				closeChars[7] = (char) (closeChars[2] ^ 0x13);
				closeChars[9] = (char) (closeChars[10] ^ 2);
				closeChars[5] = (char) (closeChars[10] ^ 2);
				closeChars[4] = (char) (closeChars[0] ^ 9);
				closeChars[1] = (char) (closeChars[3] ^ 8);
				// The close text leads back only while needsLogin() is false. This class always
				// returns false there, so the check matters only if a subclass changes it.
				if (nextScreen.contains(new String(closeChars).intern()) && !needsLogin()) {
					WebFragment.this.goBack();
				}
			}
		}
	}
	
	@Override
	public void onError(String url) {
		if (url == null) {
			return;
		}
		char[] tagChars = new char[18];
		tagChars[6] = (char) (0xaa4 ^ 0xac3);
		tagChars[13] = (char) (tagChars[6] ^ 0x55);
		tagChars[10] = (char) (tagChars[6] ^ 0x13);
		tagChars[4] = (char) (tagChars[10] ^ 6);
		tagChars[8] = (char) (tagChars[6] ^ 2);
		tagChars[17] = (char) (tagChars[10] ^ 0x38);
		tagChars[1] = (char) (tagChars[13] ^ 0x57);
		tagChars[7] = (char) (tagChars[17] ^ 0x21);
		tagChars[14] = (char) (tagChars[13] ^ 0x12);
		tagChars[0] = (char) (tagChars[6] ^ 0x30);
		tagChars[11] = (char) (tagChars[6] ^ 0x47);
		tagChars[12] = (char) (tagChars[10] ^ 0x44);
		tagChars[9] = (char) (tagChars[6] ^ 9);
		tagChars[15] = (char) (tagChars[9] ^ 0x3b);
		tagChars[5] = (char) (tagChars[4] ^ 0x13);
		tagChars[3] = (char) (tagChars[5] ^ 0x27);
		tagChars[16] = (char) (tagChars[15] ^ 7);
		tagChars[2] = (char) (tagChars[4] ^ 0x10);
		Logger2.print(new String(tagChars).intern(), url);
		char[] matchChars = new char[5];
		matchChars[2] = (char) (0xffffd58c ^ 0xffffd5fe);
		matchChars[1] = (char) (matchChars[2] ^ 0);
		matchChars[4] = (char) (matchChars[2] ^ 0);
		matchChars[0] = (char) (matchChars[4] ^ 0x17);
		matchChars[3] = (char) (matchChars[1] ^ 0x1d);
		if (url.contains(new String(matchChars).intern())) {
			// getActivity() can be null once the fragment is detached, and in that case no page is
			// loaded.
			HomeActivity homeActivity = (HomeActivity) getActivity();
			if (homeActivity != null) {
				SharedPreferences perf= LocalPrefsStore.getDefaultPrefs(homeActivity);
				char[] langKey = new char[19];
				langKey[17] = (char) (0x1067 ^ 0x1002);
				langKey[10] = (char) (langKey[17] ^ 0x3a);
				langKey[11] = (char) (langKey[17] ^ 9);
				langKey[9] = (char) (langKey[17] ^ 0);
				langKey[6] = (char) (langKey[11] ^ 9);
				langKey[18] = (char) (langKey[6] ^ 0x1c);
				langKey[15] = (char) (langKey[11] ^ 0x33);
				langKey[12] = (char) (langKey[10] ^ 0x3e);
				langKey[8] = (char) (langKey[17] ^ 6);
				langKey[2] = (char) (langKey[9] ^ 0);
				langKey[4] = (char) (langKey[12] ^ 4);
				langKey[5] = (char) (langKey[18] ^ 0xb);
				langKey[3] = (char) (langKey[9] ^ 3);
				langKey[14] = (char) (langKey[18] ^ 0x1e);
				langKey[7] = (char) (langKey[2] ^ 0xb);
				langKey[13] = (char) (langKey[10] ^ 0x31);
				langKey[0] = (char) (langKey[18] ^ 9);
				langKey[1] = (char) (langKey[0] ^ 2);
				langKey[16] = (char) (langKey[8] ^ 8);
				// When the preference key is missing, the default is ZH_HK's toString(). The
				// comparisons below use value() and ignore case, and any language that matches no
				// branch loads nothing.
				String lang = perf.getString(new String(langKey).intern(), RightMenuFragment.LangType.ZH_HK.toString());
				if (lang.equalsIgnoreCase(RightMenuFragment.LangType.ZH_CN.value())) {
					char[] cnUrl = new char[56];
					cnUrl[33] = (char) (0x6c8f ^ 0x6cd0);
					cnUrl[7] = (char) (cnUrl[33] ^ 0x70);
					cnUrl[46] = (char) (cnUrl[33] ^ 0x2b);
					cnUrl[34] = (char) (cnUrl[7] ^ 0x4a);
					cnUrl[38] = (char) (cnUrl[7] ^ 0x5d);
					cnUrl[44] = (char) (cnUrl[46] ^ 0x18);
					cnUrl[12] = (char) (cnUrl[44] ^ 3);
					cnUrl[23] = (char) (cnUrl[44] ^ 0x18);
					cnUrl[16] = (char) (cnUrl[12] ^ 0xe);
					cnUrl[30] = (char) (cnUrl[46] ^ 2);
					cnUrl[41] = (char) (cnUrl[33] ^ 0x3a);
					cnUrl[14] = (char) (cnUrl[41] ^ 1);
					cnUrl[51] = (char) (cnUrl[30] ^ 0x58);
					cnUrl[4] = (char) (cnUrl[30] ^ 0x4c);
					cnUrl[2] = (char) (cnUrl[46] ^ 0x18);
					cnUrl[48] = (char) (cnUrl[30] ^ 0x29);
					cnUrl[21] = (char) (cnUrl[41] ^ 0x4a);
					cnUrl[43] = (char) (cnUrl[30] ^ 6);
					cnUrl[5] = (char) (cnUrl[51] ^ 1);
					cnUrl[27] = (char) (cnUrl[16] ^ 0x12);
					cnUrl[28] = (char) (cnUrl[46] ^ 0x11);
					cnUrl[31] = (char) (cnUrl[23] ^ 0x11);
					cnUrl[17] = (char) (cnUrl[5] ^ 0x5c);
					cnUrl[35] = (char) (cnUrl[21] ^ 0x5d);
					cnUrl[37] = (char) (cnUrl[16] ^ 0xe);
					cnUrl[49] = (char) (cnUrl[12] ^ 0xc);
					cnUrl[22] = (char) (cnUrl[12] ^ 7);
					cnUrl[45] = (char) (cnUrl[4] ^ 0x5b);
					cnUrl[18] = (char) (cnUrl[46] ^ 7);
					cnUrl[15] = (char) (cnUrl[2] ^ 0x33);
					cnUrl[47] = (char) (cnUrl[27] ^ 0x16);
					cnUrl[11] = (char) (cnUrl[2] ^ 0x1e);
					cnUrl[3] = (char) (cnUrl[43] ^ 0x15);
					cnUrl[50] = (char) (cnUrl[51] ^ 0x40);
					cnUrl[0] = (char) (cnUrl[3] ^ 3);
					cnUrl[6] = (char) (cnUrl[35] ^ 0x5d);
					cnUrl[40] = (char) (cnUrl[37] ^ 0x1b);
					cnUrl[10] = (char) (cnUrl[17] ^ 0x17);
					cnUrl[52] = (char) (cnUrl[34] ^ 0xd);
					cnUrl[29] = (char) (cnUrl[18] ^ 1);
					cnUrl[9] = (char) (cnUrl[3] ^ 0xb);
					cnUrl[32] = (char) (cnUrl[22] ^ 0x1a);
					cnUrl[20] = (char) (cnUrl[34] ^ 0x11);
					cnUrl[24] = (char) (cnUrl[10] ^ 9);
					cnUrl[42] = (char) (cnUrl[37] ^ 2);
					cnUrl[36] = (char) (cnUrl[16] ^ 0x13);
					cnUrl[8] = (char) (cnUrl[32] ^ 0x13);
					cnUrl[55] = (char) (cnUrl[36] ^ 0x1e);
					cnUrl[13] = (char) (cnUrl[45] ^ 8);
					cnUrl[53] = (char) (cnUrl[27] ^ 7);
					cnUrl[1] = (char) (cnUrl[6] ^ 0x46);
					cnUrl[26] = (char) (cnUrl[27] ^ 0x5c);
					cnUrl[54] = (char) (cnUrl[30] ^ 0x1b);
					cnUrl[25] = (char) (cnUrl[36] ^ 0x1e);
					cnUrl[39] = (char) (cnUrl[17] ^ 0x2c);
					cnUrl[19] = (char) (cnUrl[24] ^ 8);
					webView.loadUrl(new String(cnUrl).intern());
				} else {
					char[] altEnLang = new char[5];
					altEnLang[4] = (char) (0x638c ^ 0x63df);
					altEnLang[1] = (char) (altEnLang[4] ^ 0x1d);
					altEnLang[2] = (char) (altEnLang[4] ^ 0xc);
					altEnLang[0] = (char) (altEnLang[4] ^ 0x16);
					altEnLang[3] = (char) (altEnLang[1] ^ 0x1b);
					char[] altHkLang = new char[5];
					altHkLang[2] = (char) (0x455b ^ 0x4504);
					altHkLang[0] = (char) (altHkLang[2] ^ 0x25);
					altHkLang[1] = (char) (altHkLang[0] ^ 0x12);
					altHkLang[4] = (char) (altHkLang[0] ^ 0x2d);
					altHkLang[3] = (char) (altHkLang[1] ^ 0x3c);
					// The English page is also loaded for one alternative five-character code, and
					// the Hong Kong page for another.
					if (lang.equalsIgnoreCase(RightMenuFragment.LangType.EN_US.value())
							|| lang.equalsIgnoreCase(new String(altEnLang).intern())) {
						char[] enUrl = new char[56];
						enUrl[23] = (char) (0xffff9469 ^ 0xffff941d);
						enUrl[44] = (char) (enUrl[23] ^ 0x18);
						enUrl[5] = (char) (enUrl[23] ^ 0x5b);
						enUrl[11] = (char) (enUrl[44] ^ 0x1e);
						enUrl[16] = (char) (enUrl[44] ^ 0xd);
						enUrl[51] = (char) (enUrl[11] ^ 0x5c);
						enUrl[54] = (char) (enUrl[44] ^ 1);
						enUrl[8] = (char) (enUrl[44] ^ 0xd);
						enUrl[49] = (char) (enUrl[23] ^ 0x11);
						enUrl[22] = (char) (enUrl[23] ^ 0x1c);
						enUrl[36] = (char) (enUrl[23] ^ 6);
						enUrl[37] = (char) (enUrl[49] ^ 0xa);
						enUrl[13] = (char) (enUrl[5] ^ 0x46);
						enUrl[0] = (char) (enUrl[37] ^ 9);
						enUrl[9] = (char) (enUrl[54] ^ 3);
						enUrl[15] = (char) (enUrl[49] ^ 0x3a);
						enUrl[43] = (char) (enUrl[9] ^ 0x1e);
						enUrl[7] = (char) (enUrl[36] ^ 0x5d);
						enUrl[28] = (char) (enUrl[37] ^ 0xa);
						enUrl[45] = (char) (enUrl[36] ^ 0x13);
						enUrl[47] = (char) (enUrl[9] ^ 0xb);
						enUrl[30] = (char) (enUrl[5] ^ 0x59);
						enUrl[52] = (char) (enUrl[30] ^ 0x1e);
						enUrl[46] = (char) (enUrl[15] ^ 0x2b);
						enUrl[26] = (char) (enUrl[0] ^ 0x49);
						enUrl[10] = (char) (enUrl[23] ^ 0x10);
						enUrl[6] = (char) (enUrl[9] ^ 0x41);
						enUrl[2] = (char) (enUrl[37] ^ 3);
						enUrl[39] = (char) (enUrl[52] ^ 0x37);
						enUrl[38] = (char) (enUrl[7] ^ 0x5d);
						enUrl[53] = (char) (enUrl[7] ^ 0x5b);
						enUrl[48] = (char) (enUrl[38] ^ 0x2d);
						enUrl[31] = (char) (enUrl[36] ^ 0x17);
						enUrl[12] = (char) (enUrl[7] ^ 0x40);
						enUrl[24] = (char) (enUrl[31] ^ 8);
						enUrl[3] = (char) (enUrl[23] ^ 0x11);
						enUrl[14] = (char) (enUrl[7] ^ 0x4b);
						enUrl[21] = (char) (enUrl[30] ^ 0x59);
						enUrl[35] = (char) (enUrl[5] ^ 0x5d);
						enUrl[4] = (char) (enUrl[52] ^ 0x52);
						enUrl[50] = (char) (enUrl[21] ^ 0x41);
						enUrl[42] = (char) (enUrl[14] ^ 9);
						enUrl[55] = (char) (enUrl[22] ^ 4);
						enUrl[41] = (char) (enUrl[43] ^ 0x15);
						enUrl[33] = (char) (enUrl[53] ^ 0x2b);
						enUrl[32] = (char) (enUrl[8] ^ 0x13);
						enUrl[1] = (char) (enUrl[54] ^ 4);
						enUrl[34] = (char) (enUrl[54] ^ 8);
						enUrl[29] = (char) (enUrl[11] ^ 0);
						enUrl[40] = (char) (enUrl[38] ^ 6);
						enUrl[18] = (char) (enUrl[28] ^ 0x16);
						enUrl[27] = (char) (enUrl[41] ^ 0x16);
						enUrl[17] = (char) (enUrl[42] ^ 0x1e);
						enUrl[25] = (char) (enUrl[11] ^ 0x1e);
						enUrl[20] = (char) (enUrl[39] ^ 0x2b);
						enUrl[19] = (char) (enUrl[6] ^ 0x4a);
						webView.loadUrl(new String(enUrl).intern());
					} else if (lang.equalsIgnoreCase(RightMenuFragment.LangType.ZH_HK.value())
							|| lang.equalsIgnoreCase(new String(altHkLang).intern())) {
						char[] hkUrl = new char[56];
						hkUrl[49] = (char) (0x4e5a ^ 0x4e32);
						hkUrl[53] = (char) (hkUrl[49] ^ 0x1c);
						hkUrl[54] = (char) (hkUrl[53] ^ 0x19);
						hkUrl[18] = (char) (hkUrl[53] ^ 7);
						hkUrl[37] = (char) (hkUrl[54] ^ 2);
						hkUrl[48] = (char) (hkUrl[49] ^ 0x37);
						hkUrl[34] = (char) (hkUrl[48] ^ 0x3a);
						hkUrl[16] = (char) (hkUrl[53] ^ 0x15);
						hkUrl[4] = (char) (hkUrl[34] ^ 0x5f);
						hkUrl[44] = (char) (hkUrl[4] ^ 0x56);
						hkUrl[31] = (char) (hkUrl[49] ^ 0xd);
						hkUrl[38] = (char) (hkUrl[44] ^ 0x1e);
						hkUrl[6] = (char) (hkUrl[38] ^ 0x5d);
						hkUrl[51] = (char) (hkUrl[54] ^ 0x43);
						hkUrl[24] = (char) (hkUrl[44] ^ 1);
						hkUrl[22] = (char) (hkUrl[37] ^ 7);
						hkUrl[35] = (char) (hkUrl[34] ^ 0x17);
						hkUrl[23] = (char) (hkUrl[18] ^ 7);
						hkUrl[40] = (char) (hkUrl[24] ^ 0x19);
						hkUrl[50] = (char) (hkUrl[18] ^ 0x18);
						hkUrl[15] = (char) (hkUrl[31] ^ 0x3a);
						hkUrl[39] = (char) (hkUrl[54] ^ 0x32);
						hkUrl[3] = (char) (hkUrl[50] ^ 0xe);
						hkUrl[33] = (char) (hkUrl[37] ^ 0x30);
						hkUrl[41] = (char) (hkUrl[15] ^ 0x3a);
						hkUrl[0] = (char) (hkUrl[18] ^ 0x15);
						hkUrl[17] = (char) (hkUrl[49] ^ 0x1b);
						hkUrl[43] = (char) (hkUrl[41] ^ 0x15);
						hkUrl[26] = (char) (hkUrl[49] ^ 0x47);
						hkUrl[5] = (char) (hkUrl[34] ^ 0x4a);
						hkUrl[30] = (char) (hkUrl[44] ^ 0x1a);
						hkUrl[21] = (char) (hkUrl[26] ^ 0);
						hkUrl[36] = (char) (hkUrl[3] ^ 0x17);
						hkUrl[42] = (char) (hkUrl[18] ^ 0x1e);
						hkUrl[8] = (char) (hkUrl[22] ^ 9);
						hkUrl[9] = (char) (hkUrl[15] ^ 0x31);
						hkUrl[52] = (char) (hkUrl[16] ^ 9);
						hkUrl[29] = (char) (hkUrl[18] ^ 1);
						hkUrl[46] = (char) (hkUrl[8] ^ 0x15);
						hkUrl[1] = (char) (hkUrl[50] ^ 2);
						hkUrl[25] = (char) (hkUrl[51] ^ 0x42);
						hkUrl[55] = (char) (hkUrl[39] ^ 0x33);
						hkUrl[11] = (char) (hkUrl[23] ^ 6);
						hkUrl[28] = (char) (hkUrl[11] ^ 0x17);
						hkUrl[2] = (char) (hkUrl[52] ^ 4);
						hkUrl[27] = (char) (hkUrl[49] ^ 0x1b);
						hkUrl[47] = (char) (hkUrl[31] ^ 0);
						hkUrl[19] = (char) (hkUrl[49] ^ 0xd);
						hkUrl[20] = (char) (hkUrl[37] ^ 0x1b);
						hkUrl[12] = (char) (hkUrl[30] ^ 0x19);
						hkUrl[13] = (char) (hkUrl[48] ^ 0x36);
						hkUrl[32] = (char) (hkUrl[20] ^ 6);
						hkUrl[10] = (char) (hkUrl[2] ^ 8);
						hkUrl[45] = (char) (hkUrl[27] ^ 0x12);
						hkUrl[14] = (char) (hkUrl[52] ^ 0xc);
						hkUrl[7] = (char) (hkUrl[31] ^ 0x4a);
						webView.loadUrl(new String(hkUrl).intern());
					}
				}
			}
		}
	}
	
	@Override
	public void onError2(String url) {
		// Load fallback page
		if (fallbackUrl != null) {
			webView.loadPage(fallbackUrl, null);
		}
	}
	
	@Override
	public void onClose(String url) {
		if (url == null) {
			return;
		}
		
		try {
			char[] tagChars = new char[18];
			tagChars[12] = (char) (0xffffccf2 ^ 0xffffccc2);
			tagChars[4] = (char) (tagChars[12] ^ 0x42);
			tagChars[1] = (char) (tagChars[12] ^ 0x55);
			tagChars[0] = (char) (tagChars[4] ^ 0x25);
			tagChars[3] = (char) (tagChars[0] ^ 0x11);
			tagChars[5] = (char) (tagChars[1] ^ 4);
			tagChars[8] = (char) (tagChars[3] ^ 0x23);
			tagChars[15] = (char) (tagChars[12] ^ 0x65);
			tagChars[17] = (char) (tagChars[1] ^ 0x29);
			tagChars[11] = (char) (tagChars[1] ^ 0x45);
			tagChars[10] = (char) (tagChars[3] ^ 0x32);
			tagChars[14] = (char) (tagChars[10] ^ 0x54);
			tagChars[16] = (char) (tagChars[1] ^ 0x37);
			tagChars[7] = (char) (tagChars[17] ^ 0x21);
			tagChars[2] = (char) (tagChars[3] ^ 0x24);
			tagChars[9] = (char) (tagChars[8] ^ 0xb);
			tagChars[13] = (char) (tagChars[16] ^ 0x61);
			tagChars[6] = (char) (tagChars[8] ^ 2);
			Logger2.print(new String(tagChars).intern(), url);
			// Applies only to the menu whose id equals the eight-character id built below. There,
			// the header shows the web view's page title with a two-character text replaced by one
			// character, and getTitle() returning null would end the method through the catch.
			if (menu != null) {
				char[] idChars = new char[8];
				idChars[5] = (char) (0x26a9 ^ 0x26e6);
				idChars[1] = (char) (idChars[5] ^ 0xa);
				idChars[6] = (char) (idChars[5] ^ 0xe);
				idChars[0] = (char) (idChars[6] ^ 0x11);
				idChars[7] = (char) (idChars[6] ^ 0xf);
				idChars[2] = (char) (idChars[5] ^ 0x1d);
				idChars[4] = (char) (idChars[5] ^ 3);
				idChars[3] = (char) (idChars[1] ^ 0x16);
				if (menu.getId().equals(new String(idChars).intern())) {
					HomeActivity homeActivity = this.getHomeActivity();
					String title = webView.getTitle();
					char[] targetChars = new char[2];
					targetChars[1] = (char) (0xfffffb4e ^ 0xfffffb20);
					targetChars[0] = (char) (targetChars[1] ^ 0x32);
					String target = new String(targetChars).intern();
					char[] replacementChars = { (char) (0xffff8ebf ^ 0xffff8eb5) };
					homeActivity.setHeaderTitle(title.replace(target, new String(replacementChars).intern()));
					char[] pageChars = new char[15];
					pageChars[4] = (char) (0x65d4 ^ 0x6598);
					pageChars[12] = (char) (pageChars[4] ^ 0x25);
					pageChars[6] = (char) (pageChars[4] ^ 0x2d);
					pageChars[5] = (char) (pageChars[4] ^ 0x23);
					pageChars[3] = (char) (pageChars[5] ^ 0x1c);
					pageChars[7] = (char) (pageChars[5] ^ 1);
					pageChars[13] = (char) (pageChars[12] ^ 0xa);
					pageChars[9] = (char) (pageChars[7] ^ 0xb);
					pageChars[8] = (char) (pageChars[5] ^ 0x3c);
					pageChars[1] = (char) (pageChars[4] ^ 0x29);
					pageChars[11] = (char) (pageChars[1] ^ 0x13);
					pageChars[14] = (char) (pageChars[9] ^ 0);
					pageChars[10] = (char) (pageChars[8] ^ 0x21);
					pageChars[2] = (char) (pageChars[6] ^ 0x13);
					pageChars[0] = (char) (pageChars[14] ^ 0x15);
					char[] pageChars2 = new char[20];
					pageChars2[13] = (char) (0xfffffc0c ^ 0xfffffc5f);
					pageChars2[14] = (char) (pageChars2[13] ^ 0x36);
					pageChars2[6] = (char) (pageChars2[13] ^ 0x32);
					pageChars2[19] = (char) (pageChars2[14] ^ 0);
					pageChars2[2] = (char) (pageChars2[14] ^ 0x17);
					pageChars2[5] = (char) (pageChars2[14] ^ 0xa);
					pageChars2[3] = (char) (pageChars2[14] ^ 0x16);
					pageChars2[0] = (char) (pageChars2[2] ^ 2);
					pageChars2[16] = (char) (pageChars2[14] ^ 0x13);
					pageChars2[17] = (char) (pageChars2[2] ^ 0x1b);
					pageChars2[10] = (char) (pageChars2[0] ^ 0x15);
					pageChars2[11] = (char) (pageChars2[3] ^ 3);
					pageChars2[4] = (char) (pageChars2[6] ^ 0x2d);
					pageChars2[12] = (char) (pageChars2[13] ^ 0x67);
					pageChars2[1] = (char) (pageChars2[12] ^ 0x51);
					pageChars2[15] = (char) (pageChars2[17] ^ 0x1b);
					pageChars2[8] = (char) (pageChars2[0] ^ 0x23);
					pageChars2[7] = (char) (pageChars2[16] ^ 0x18);
					pageChars2[9] = (char) (pageChars2[14] ^ 0x11);
					pageChars2[18] = (char) (pageChars2[8] ^ 0x30);
					char[] pageChars3 = new char[31];
					pageChars3[15] = (char) (0xffff9f2b ^ 0xffff9f42);
					pageChars3[14] = (char) (pageChars3[15] ^ 0xf);
					pageChars3[29] = (char) (pageChars3[15] ^ 0);
					pageChars3[21] = (char) (pageChars3[29] ^ 0xf);
					pageChars3[10] = (char) (pageChars3[14] ^ 0xb);
					pageChars3[20] = (char) (pageChars3[10] ^ 3);
					pageChars3[6] = (char) (pageChars3[15] ^ 8);
					pageChars3[13] = (char) (pageChars3[29] ^ 0);
					pageChars3[30] = (char) (pageChars3[14] ^ 0x12);
					pageChars3[4] = (char) (pageChars3[30] ^ 0x38);
					pageChars3[11] = (char) (pageChars3[15] ^ 0x19);
					pageChars3[7] = (char) (pageChars3[20] ^ 0);
					pageChars3[26] = (char) (pageChars3[20] ^ 0x1b);
					pageChars3[17] = (char) (pageChars3[10] ^ 9);
					pageChars3[5] = (char) (pageChars3[7] ^ 1);
					pageChars3[1] = (char) (pageChars3[7] ^ 0xb);
					pageChars3[9] = (char) (pageChars3[21] ^ 0xf);
					pageChars3[12] = (char) (pageChars3[9] ^ 5);
					pageChars3[8] = (char) (pageChars3[12] ^ 0x3f);
					pageChars3[3] = (char) (pageChars3[12] ^ 0x1f);
					pageChars3[27] = (char) (pageChars3[5] ^ 0xd);
					pageChars3[24] = (char) (pageChars3[3] ^ 0x1e);
					pageChars3[25] = (char) (pageChars3[11] ^ 0x23);
					pageChars3[22] = (char) (pageChars3[12] ^ 5);
					pageChars3[16] = (char) (pageChars3[27] ^ 7);
					pageChars3[18] = (char) (pageChars3[26] ^ 0x36);
					pageChars3[0] = (char) (pageChars3[14] ^ 0x16);
					pageChars3[19] = (char) (pageChars3[30] ^ 0x1b);
					pageChars3[28] = (char) (pageChars3[24] ^ 0);
					pageChars3[23] = (char) (pageChars3[18] ^ 0x31);
					pageChars3[2] = (char) (pageChars3[22] ^ 0x1b);
					// The back button is shown only when the url contains none of the three built
					// strings and the web view has history to go back to. If the url contains any
					// of them, the back button is hidden.
					if (!url.contains(new String(pageChars).intern()) 
							&& !url.contains(new String(pageChars2).intern())
							&& !url.contains(new String(pageChars3).intern())) {
						if (webView.canGoBack()) {
							this.getHomeActivity().showBackButton();
						}
					} else {
						this.getHomeActivity().hideBackButton();
					}
				}
			}
			char[] tabChars = new char[14];
			tabChars[3] = (char) (0x5b2e ^ 0x5b4b);
			tabChars[0] = (char) (tabChars[3] ^ 0xd);
			tabChars[9] = (char) (tabChars[0] ^ 7);
			tabChars[6] = (char) (tabChars[3] ^ 0xb);
			tabChars[13] = (char) (tabChars[6] ^ 0xb);
			tabChars[10] = (char) (tabChars[9] ^ 8);
			tabChars[8] = (char) (tabChars[9] ^ 0x3b);
			tabChars[4] = (char) (tabChars[6] ^ 0x22);
			tabChars[7] = (char) (tabChars[9] ^ 8);
			tabChars[12] = (char) (tabChars[6] ^ 2);
			tabChars[11] = (char) (tabChars[6] ^ 9);
			tabChars[1] = (char) (tabChars[3] ^ 0xc);
			tabChars[5] = (char) (tabChars[0] ^ 9);
			tabChars[2] = (char) (tabChars[13] ^ 1);
			// The tab bar follows the url on every call: it is activated when the url contains the
			// fourteen-character text and deactivated otherwise.
			if (url.contains(new String(tabChars).intern())) {
				this.getHomeActivity().getTabBar().activate();
			} else {
				this.getHomeActivity().getTabBar().deactivate();
			}
			// Phones only: landscape when the url contains the text unscrambleChars builds from
			// its constant seed, and portrait for any other url. Tablets keep their current
			// orientation.
			if (!Utils.isTabletDevice(getActivity())) {
				if (url.contains(new String(this.unscrambleChars((0x207fc998 ^ 0x7f6d92b8) - 107)).intern())) {
					this.getHomeActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				} else {
					this.getHomeActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Protected so a subclass can override it; this class always returns false, so onStart's close
	 * text always goes back.
	 */
	protected boolean needsLogin (){
		return false;
	}
	
	/**
	 * Call this before refresh2 runs to take over reload requests.
	 */
	public void setCallback(Callback callback) {
		this.callback = callback;
	}
	
	@Override
	public void refresh2() {
		if (this.getHomeActivity() == null) {
			return;
		}
		
		if (this.getHomeActivity().reloadRequested) {
			if (callback != null) {
				callback.onFinished(this);
			} else {
				this.loadContent();
			}
			return;
		}
		
		if (!HomeActivity.pendingRedirect && !this.skipDefaultNav) {
			this.loadContent();
		}
	}
	
	/**
	 * Uses the first content source that is set, in this order: menu, then banner, then the base
	 * class.
	 */
	public void loadContent() {
		if (menu != null) {
			char[] tagChars = new char[23];
			tagChars[18] = (char) (0x2115 ^ 0x2138);
			tagChars[10] = (char) (tagChars[18] ^ 0x48);
			tagChars[20] = (char) (tagChars[18] ^ 0x42);
			tagChars[19] = (char) (tagChars[20] ^ 0xc);
			tagChars[5] = (char) (tagChars[19] ^ 0x43);
			tagChars[2] = (char) (tagChars[5] ^ 0x42);
			tagChars[7] = (char) (tagChars[19] ^ 6);
			tagChars[11] = (char) (tagChars[18] ^ 0x5e);
			tagChars[9] = (char) (tagChars[11] ^ 1);
			tagChars[6] = (char) (tagChars[11] ^ 1);
			tagChars[22] = (char) (tagChars[10] ^ 0);
			tagChars[15] = (char) (tagChars[5] ^ 0x41);
			tagChars[4] = (char) (tagChars[6] ^ 0x3f);
			tagChars[13] = (char) (tagChars[4] ^ 0x6d);
			tagChars[1] = (char) (tagChars[6] ^ 0x17);
			tagChars[16] = (char) (tagChars[1] ^ 0x16);
			tagChars[0] = (char) (tagChars[11] ^ 4);
			tagChars[8] = (char) (tagChars[22] ^ 3);
			tagChars[3] = (char) (tagChars[4] ^ 0xb);
			tagChars[12] = (char) (tagChars[2] ^ 0xa);
			tagChars[21] = (char) (tagChars[6] ^ 0x16);
			tagChars[17] = (char) (tagChars[22] ^ 0x16);
			tagChars[14] = (char) (tagChars[9] ^ 2);
			String tag = new String(tagChars).intern();
			char[] msgChars = { (char) (0xfffff69e ^ 0xfffff6af) };
			Logger2.trace(tag, new String(msgChars).intern());
			// After selecting the menu in the activity, its current data is looked up by id. The
			// Android-specific URL is preferred over the general one, and a menu id the activity
			// cannot find leaves the page unloaded.
			this.getHomeActivity().selectMenu(menu.getId());
			MenuData menuData = this.getHomeActivity().findMenu(menu.getId());
			if (menuData != null) {
				String url = menuData.getAosUrl();
				this.loadUrl2(url == null ? menuData.getUrl() : url);
			}
		} else if (banner != null) {
			char[] tagChars = new char[23];
			tagChars[16] = (char) (0x1d6d ^ 0x1d1e);
			tagChars[8] = (char) (tagChars[16] ^ 0x15);
			tagChars[2] = (char) (tagChars[16] ^ 0x11);
			tagChars[6] = (char) (tagChars[16] ^ 1);
			tagChars[18] = (char) (tagChars[6] ^ 0x5f);
			tagChars[10] = (char) (tagChars[18] ^ 0x48);
			tagChars[0] = (char) (tagChars[8] ^ 0x11);
			tagChars[7] = (char) (tagChars[2] ^ 7);
			tagChars[3] = (char) (tagChars[16] ^ 0x35);
			tagChars[15] = (char) (tagChars[3] ^ 0x27);
			tagChars[4] = (char) (tagChars[2] ^ 0x2f);
			tagChars[21] = (char) (tagChars[8] ^ 2);
			tagChars[14] = (char) (tagChars[4] ^ 0x3d);
			tagChars[9] = (char) (tagChars[6] ^ 0);
			tagChars[13] = (char) (tagChars[3] ^ 0x66);
			tagChars[5] = (char) (tagChars[8] ^ 0x46);
			tagChars[12] = (char) (tagChars[4] ^ 0x25);
			tagChars[17] = (char) (tagChars[21] ^ 0x17);
			tagChars[19] = (char) (tagChars[15] ^ 2);
			tagChars[22] = (char) (tagChars[3] ^ 0x23);
			tagChars[1] = (char) (tagChars[17] ^ 0x16);
			tagChars[11] = (char) (tagChars[16] ^ 0);
			tagChars[20] = (char) (tagChars[9] ^ 0x1d);
			String tag = new String(tagChars).intern();
			char[] msgChars = { (char) (0xffffb317 ^ 0xffffb325) };
			Logger2.trace(tag, new String(msgChars).intern());
			// The banner page loads only after PromotionLoader finishes and applyPromotion has
			// picked the link; executeParallel runs it alongside other tasks instead of waiting in
			// a serial queue.
			PromotionLoader loader = new PromotionLoader(getHomeActivity());
			loader.executeParallel(new Void[0]);
		} else {
			char[] tagChars = new char[23];
			tagChars[9] = (char) (0xffffbd8e ^ 0xffffbdfc);
			tagChars[1] = (char) (tagChars[9] ^ 0x17);
			tagChars[5] = (char) (tagChars[9] ^ 0x52);
			tagChars[2] = (char) (tagChars[1] ^ 7);
			tagChars[21] = (char) (tagChars[2] ^ 6);
			tagChars[8] = (char) (tagChars[21] ^ 2);
			tagChars[15] = (char) (tagChars[1] ^ 4);
			tagChars[22] = (char) (tagChars[15] ^ 4);
			tagChars[6] = (char) (tagChars[2] ^ 0x10);
			tagChars[17] = (char) (tagChars[5] ^ 0x53);
			tagChars[10] = (char) (tagChars[2] ^ 7);
			tagChars[20] = (char) (tagChars[22] ^ 0xa);
			tagChars[12] = (char) (tagChars[10] ^ 0xd);
			tagChars[4] = (char) (tagChars[1] ^ 0x28);
			tagChars[14] = (char) (tagChars[21] ^ 0x14);
			tagChars[16] = (char) (tagChars[15] ^ 0x12);
			tagChars[19] = (char) (tagChars[20] ^ 0xc);
			tagChars[13] = (char) (tagChars[20] ^ 0x4f);
			tagChars[7] = (char) (tagChars[4] ^ 0x28);
			tagChars[0] = (char) (tagChars[2] ^ 0x15);
			tagChars[11] = (char) (tagChars[12] ^ 0x1b);
			tagChars[18] = (char) (tagChars[10] ^ 0x48);
			tagChars[3] = (char) (tagChars[12] ^ 0x2e);
			String tag = new String(tagChars).intern();
			char[] msgChars = { (char) (0xfffff61d ^ 0xfffff62e) };
			Logger2.trace(tag, new String(msgChars).intern());
			super.refresh2();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		syncCookies(this.url, this.getActivity());
		if (this.webView != null) {
			if (this.webView.checkTask != null) {
				this.webView.checkTask.cancelCheck();
			}
			this.webView.destroyView();
		}
	}
	
	/**
	 * Static, so any activity can push a url's cookie data into preferences. It always flushes
	 * CookieSyncManager first and returns quietly when CookieManager is null or url is null; a url
	 * with no cookies stores nothing.
	 */
	public static void syncCookies(String url, Activity activity) {
		CookieManager cookieManager = CookieManager.getInstance();
		CookieSyncManager.getInstance().sync();
		if (cookieManager == null || url == null) {
			return;
		}
		String cookie = cookieManager.getCookie(url);
		if (cookie != null) {
			storeCookieParams(cookie, activity);
		}
	}
	
	/**
	 * Splits the cookie header on a one-character separator. String.split treats that separator as
	 * a regular expression, and it does the same for the three-character split below. Only the
	 * first item containing the nine-character name is used, and the loop breaks there. The store
	 * call runs even when no item matches, using the token's initial value.
	 */
	private static void storeCookieParams(String cookie, Activity activity) {
		char[] splitChars = { (char) (0xffffcd34 ^ 0xffffcd0f) };
		String[] cookies = cookie.split(new String(splitChars).intern());
		String token = "";
		for (String item : cookies) {
			char[] nameChars = new char[9];
			nameChars[4] = (char) (0x409e ^ 0x40f6);
			nameChars[6] = (char) (nameChars[4] ^ 1);
			nameChars[2] = (char) (nameChars[4] ^ 0x1c);
			nameChars[3] = (char) (nameChars[6] ^ 0xa);
			nameChars[7] = (char) (nameChars[3] ^ 0x10);
			nameChars[8] = (char) (nameChars[4] ^ 0x1c);
			nameChars[1] = (char) (nameChars[2] ^ 0x15);
			nameChars[5] = (char) (nameChars[1] ^ 0xd);
			nameChars[0] = (char) (nameChars[1] ^ 0x16);
			if (item.indexOf(new String(nameChars).intern()) >= 0) {
				char[] valueStartChars = { (char) (0xffffbfd3 ^ 0xffffbfee) };
				// Takes the text after the first value-start character. If that character is
				// missing, indexOf gives -1 and -1 + 1 = 0, so the whole item is used. For
				// example, for a seven-character item that has it at index 4, the value is the
				// last two characters.
				String idString = item.substring(item.indexOf(new String(valueStartChars).intern()) + 1);
				List<Integer> ids = new ArrayList<Integer>();
				char[] idSplitChars = new char[3];
				idSplitChars[1] = (char) (0x7d3b ^ 0x7d09);
				idSplitChars[0] = (char) (idSplitChars[1] ^ 0x17);
				idSplitChars[2] = (char) (idSplitChars[0] ^ 0x66);
				String[] idParts = idString.split(new String(idSplitChars).intern());
				for (int i = 0; i < idParts.length; i++) {
					try {
						ids.add(Integer.parseInt(idParts[i]));
					} catch (Exception e) {
					}
				}
				char[] joinChars = { (char) (0xffff9fc0 ^ 0xffff9fec) };
				// The token is the split parts joined again with the one-character join text.
				token = TextUtils.join(new String(joinChars).intern(), idParts);
				break;
			}
		}
		// Store it
		LocalPrefsStore.putValue(token, Utils.getOrCreateUuid(activity), activity);
	}
	
	@Override
	public void goBack() {
		if (menu != null) {
			char[] tagChars = new char[42];
			tagChars[10] = (char) (0x1913 ^ 0x1967);
			tagChars[31] = (char) (tagChars[10] ^ 0x1f);
			tagChars[30] = (char) (tagChars[31] ^ 8);
			tagChars[7] = (char) (tagChars[30] ^ 0xd);
			tagChars[12] = (char) (tagChars[31] ^ 4);
			tagChars[38] = (char) (tagChars[12] ^ 0xc);
			tagChars[15] = (char) (tagChars[7] ^ 0xf);
			tagChars[17] = (char) (tagChars[15] ^ 0x23);
			tagChars[13] = (char) (tagChars[38] ^ 0xd);
			tagChars[3] = (char) (tagChars[12] ^ 0x29);
			tagChars[2] = (char) (tagChars[31] ^ 9);
			tagChars[8] = (char) (tagChars[17] ^ 3);
			tagChars[20] = (char) (tagChars[15] ^ 0xa);
			tagChars[11] = (char) (tagChars[17] ^ 0x2b);
			tagChars[35] = (char) (tagChars[2] ^ 0x11);
			tagChars[37] = (char) (tagChars[8] ^ 0x6c);
			tagChars[0] = (char) (tagChars[10] ^ 3);
			tagChars[23] = (char) (tagChars[13] ^ 0x1a);
			tagChars[1] = (char) (tagChars[0] ^ 0x12);
			tagChars[4] = (char) (tagChars[17] ^ 0xf);
			tagChars[41] = (char) (tagChars[23] ^ 0x11);
			tagChars[5] = (char) (tagChars[3] ^ 0x66);
			tagChars[28] = (char) (tagChars[3] ^ 0x2a);
			tagChars[29] = (char) (tagChars[31] ^ 2);
			tagChars[39] = (char) (tagChars[38] ^ 0xc);
			tagChars[33] = (char) (tagChars[23] ^ 4);
			tagChars[36] = (char) (tagChars[33] ^ 3);
			tagChars[14] = (char) (tagChars[1] ^ 0x27);
			tagChars[32] = (char) (tagChars[11] ^ 0x49);
			tagChars[16] = (char) (tagChars[31] ^ 0x19);
			tagChars[21] = (char) (tagChars[12] ^ 0x2d);
			tagChars[19] = (char) (tagChars[1] ^ 6);
			tagChars[6] = (char) (tagChars[36] ^ 0x1c);
			tagChars[27] = (char) (tagChars[8] ^ 2);
			tagChars[9] = (char) (tagChars[23] ^ 0x17);
			tagChars[24] = (char) (tagChars[28] ^ 0x18);
			tagChars[26] = (char) (tagChars[24] ^ 0x1a);
			tagChars[25] = (char) (tagChars[6] ^ 0);
			tagChars[22] = (char) (tagChars[1] ^ 0x10);
			tagChars[40] = (char) (tagChars[2] ^ 6);
			tagChars[18] = (char) (tagChars[30] ^ 2);
			tagChars[34] = (char) (tagChars[1] ^ 4);
			String tag = new String(tagChars).intern();
			char[] msgChars = { (char) (0xfffff533 ^ 0xfffff502) };
			Logger2.trace(tag, new String(msgChars).intern());
			HomeActivity homeActivity = getHomeActivity();
			char[] menuChars = new char[4];
			menuChars[0] = (char) (0xffffcc3a ^ 0xffffcc72);
			menuChars[3] = (char) (menuChars[0] ^ 0xd);
			menuChars[1] = (char) (menuChars[0] ^ 7);
			menuChars[2] = (char) (menuChars[0] ^ 5);
			homeActivity.openMenu(new String(menuChars).intern());
			getHomeActivity().hideBackButton();
		} else if (banner != null) {
			char[] tagChars = new char[42];
			tagChars[34] = (char) (0xffff921c ^ 0xffff927d);
			tagChars[6] = (char) (tagChars[34] ^ 0xe);
			tagChars[15] = (char) (tagChars[6] ^ 0xe);
			tagChars[38] = (char) (tagChars[6] ^ 0xc);
			tagChars[14] = (char) (tagChars[38] ^ 0x21);
			tagChars[36] = (char) (tagChars[38] ^ 0x10);
			tagChars[39] = (char) (tagChars[14] ^ 0x2d);
			tagChars[17] = (char) (tagChars[38] ^ 0x21);
			tagChars[13] = (char) (tagChars[34] ^ 0xf);
			tagChars[30] = (char) (tagChars[39] ^ 0xc);
			tagChars[40] = (char) (tagChars[14] ^ 0x26);
			tagChars[5] = (char) (tagChars[6] ^ 0x4f);
			tagChars[22] = (char) (tagChars[39] ^ 0x1a);
			tagChars[7] = (char) (tagChars[6] ^ 1);
			tagChars[25] = (char) (tagChars[14] ^ 0x2d);
			tagChars[27] = (char) (tagChars[25] ^ 0x2c);
			tagChars[33] = (char) (tagChars[14] ^ 0x32);
			tagChars[29] = (char) (tagChars[17] ^ 0x2b);
			tagChars[11] = (char) (tagChars[38] ^ 0xa);
			tagChars[8] = (char) (tagChars[29] ^ 0x28);
			tagChars[16] = (char) (tagChars[17] ^ 0x30);
			tagChars[28] = (char) (tagChars[29] ^ 5);
			tagChars[2] = (char) (tagChars[6] ^ 0xd);
			tagChars[31] = (char) (tagChars[8] ^ 0x2a);
			tagChars[12] = (char) (tagChars[6] ^ 0);
			tagChars[9] = (char) (tagChars[13] ^ 0xd);
			tagChars[3] = (char) (tagChars[40] ^ 0x22);
			tagChars[23] = (char) (tagChars[6] ^ 0x1b);
			tagChars[37] = (char) (tagChars[3] ^ 0x6b);
			tagChars[4] = (char) (tagChars[23] ^ 0x39);
			tagChars[10] = (char) (tagChars[36] ^ 7);
			tagChars[26] = (char) (tagChars[33] ^ 0x1e);
			tagChars[41] = (char) (tagChars[34] ^ 4);
			tagChars[24] = (char) (tagChars[15] ^ 0x15);
			tagChars[20] = (char) (tagChars[6] ^ 4);
			tagChars[0] = (char) (tagChars[36] ^ 4);
			tagChars[19] = (char) (tagChars[34] ^ 2);
			tagChars[18] = (char) (tagChars[16] ^ 0x13);
			tagChars[21] = (char) (tagChars[15] ^ 0x23);
			tagChars[32] = (char) (tagChars[16] ^ 0x52);
			tagChars[1] = (char) (tagChars[9] ^ 6);
			tagChars[35] = (char) (tagChars[6] ^ 0x1c);
			String tag = new String(tagChars).intern();
			char[] msgChars = { (char) (0xffffe4c7 ^ 0xffffe4f5) };
			Logger2.trace(tag, new String(msgChars).intern());
			HomeActivity homeActivity = getHomeActivity();
			char[] menuChars = new char[4];
			menuChars[2] = (char) (0x752d ^ 0x7560);
			menuChars[0] = (char) (menuChars[2] ^ 5);
			menuChars[3] = (char) (menuChars[2] ^ 8);
			menuChars[1] = (char) (menuChars[0] ^ 7);
			homeActivity.openMenu(new String(menuChars).intern());
			getHomeActivity().hideBackButton();
		} else {
			char[] tagChars = new char[42];
			tagChars[21] = (char) (0x34bd ^ 0x34ff);
			tagChars[31] = (char) (tagChars[21] ^ 0x29);
			tagChars[39] = (char) (tagChars[31] ^ 4);
			tagChars[40] = (char) (tagChars[31] ^ 0xf);
			tagChars[29] = (char) (tagChars[39] ^ 6);
			tagChars[41] = (char) (tagChars[21] ^ 0x27);
			tagChars[10] = (char) (tagChars[40] ^ 0x10);
			tagChars[4] = (char) (tagChars[31] ^ 0x26);
			tagChars[14] = (char) (tagChars[39] ^ 0x2d);
			tagChars[38] = (char) (tagChars[10] ^ 0x17);
			tagChars[36] = (char) (tagChars[38] ^ 0x10);
			tagChars[32] = (char) (tagChars[40] ^ 0x44);
			tagChars[27] = (char) (tagChars[14] ^ 1);
			tagChars[12] = (char) (tagChars[36] ^ 0x1c);
			tagChars[3] = (char) (tagChars[38] ^ 0x25);
			tagChars[17] = (char) (tagChars[36] ^ 0x31);
			tagChars[20] = (char) (tagChars[36] ^ 0x18);
			tagChars[15] = (char) (tagChars[14] ^ 0x23);
			tagChars[25] = (char) (tagChars[38] ^ 0xc);
			tagChars[1] = (char) (tagChars[41] ^ 0);
			tagChars[28] = (char) (tagChars[15] ^ 0xd);
			tagChars[35] = (char) (tagChars[20] ^ 0x18);
			tagChars[33] = (char) (tagChars[14] ^ 0x32);
			tagChars[9] = (char) (tagChars[31] ^ 8);
			tagChars[5] = (char) (tagChars[25] ^ 0x4f);
			tagChars[2] = (char) (tagChars[36] ^ 0x11);
			tagChars[34] = (char) (tagChars[10] ^ 0x15);
			tagChars[18] = (char) (tagChars[36] ^ 0x12);
			tagChars[24] = (char) (tagChars[39] ^ 0x1b);
			tagChars[7] = (char) (tagChars[24] ^ 0x1a);
			tagChars[37] = (char) (tagChars[18] ^ 0x4c);
			tagChars[11] = (char) (tagChars[40] ^ 0xd);
			tagChars[6] = (char) (tagChars[39] ^ 0);
			tagChars[8] = (char) (tagChars[9] ^ 0x22);
			tagChars[26] = (char) (tagChars[21] ^ 0x2c);
			tagChars[0] = (char) (tagChars[27] ^ 0x34);
			tagChars[13] = (char) (tagChars[26] ^ 0);
			tagChars[16] = (char) (tagChars[29] ^ 0x1b);
			tagChars[23] = (char) (tagChars[41] ^ 0x11);
			tagChars[30] = (char) (tagChars[11] ^ 0xa);
			tagChars[22] = (char) (tagChars[21] ^ 0x37);
			tagChars[19] = (char) (tagChars[18] ^ 2);
			String tag = new String(tagChars).intern();
			char[] msgChars = { (char) (0x7cc0 ^ 0x7cf3) };
			Logger2.trace(tag, new String(msgChars).intern());
			super.goBack();
		}
		// Runs on all three paths, so the dashboard map loads again the next time it is shown.
		DashboardWidgets.mapLoaded = false;
	}
	
	/**
	 * Inner class, so it holds this fragment and writes the fetched promotions into its
	 * promotionResult field.
	 */
	class PromotionLoader extends ManagedAsyncTask<Void, Void, Void> {

		public PromotionLoader(Context context) {
			super(context, DataManager.taskConfig);
		}

		@Override
		protected Void compute(Void... params) {
			try {
				promotionResult = DataManager.getInstance().getPromotions();
			} catch (Exception e) {
			}
			
			return null;
		}
		
		@Override
		protected void onResult(Void result) {
			applyPromotion(promotionResult);
		}
		
	}
	
	/**
	 * Expects banner and its promotion id to be non-null; loadContent starts the loader only when
	 * banner is set. A null result, or a localized list that is null or empty, returns without
	 * loading anything.
	 */
	private void applyPromotion (JsonResultData<List<MainPromotionData>> result) {
		if (result == null) {
			return;
		}
		List<MainPromotionData> xs = Utils.getLocalized(result.getResult(), Utils.getLanguageCode());
		if (xs == null || xs.isEmpty()) {
			return;
		}
		// Only the first promotion whose id matches updates the banner's url. Example: for fetched
		// ids A and B and a banner with id B, the banner takes B's link.
		for (MainPromotionData item : xs) {
			if (banner.getPromotionId().equals(item.getPromotionId())) {
				banner.setUrl(item.getLink());
				break;
			}
		}
		// Loads the banner url even when no promotion matched, so the banner's existing url is
		// used in that case.
		this.loadUrl2(banner.getUrl());
	}
	
	
	/**
	 * The dialog appears only while the activity's travel flow is active and the user has not
	 * already confirmed leaving; otherwise it behaves like the base class's goBack. The final true
	 * passed to the factory is its positive flag.
	 */
	public void showLeaveDialog(final String url, final boolean isClearRedirect) {
		if (this.getHomeActivity().travelFlowActive) {
			final AlertDialogFragment fragme = 
					AlertDialogFragment.createWithButtonsAndPositiveFlag(this.getString(R.string.label_travel_back_dialog), 
							"", this.getString(R.string.label_travel_cancel_dialog), 
							this.getString(R.string.label_continue), true);
			fragme.setNegativeListener(new AlertDialogFragment.ButtonClickListener() {
				// Leaving: the fragment remembers the choice, ends the travel flow and, in either
				// branch, marks the activity as navigated.
				@Override
				public void onClick() {
					leaveConfirmed = true;
					getHomeActivity().travelFlowActive = false;
					
					// A clear redirect skips going back. Tablets open the menu for the given url,
					// and phones open the menu data's content screen with -1 as the second
					// argument.
					if (isClearRedirect) {
						char[] tagChars = new char[11];
						tagChars[6] = (char) (0x3cfe ^ 0x3c9b);
						tagChars[9] = (char) (tagChars[6] ^ 0xa);
						tagChars[4] = (char) (tagChars[9] ^ 0x39);
						tagChars[5] = (char) (tagChars[6] ^ 0xc);
						tagChars[8] = (char) (tagChars[4] ^ 0x1a);
						tagChars[3] = (char) (tagChars[9] ^ 0xa);
						tagChars[2] = (char) (tagChars[9] ^ 8);
						tagChars[7] = (char) (tagChars[2] ^ 0x10);
						tagChars[0] = (char) (tagChars[3] ^ 0x35);
						tagChars[1] = (char) (tagChars[9] ^ 0xe);
						tagChars[10] = (char) (tagChars[9] ^ 8);
						String tag = new String(tagChars).intern();
						char[] msgChars = new char[32];
						msgChars[27] = (char) (0x2711 ^ 0x2743);
						msgChars[15] = (char) (msgChars[27] ^ 0x3b);
						msgChars[28] = (char) (msgChars[15] ^ 0x3c);
						msgChars[24] = (char) (msgChars[27] ^ 0x3d);
						msgChars[13] = (char) (msgChars[24] ^ 0x4f);
						msgChars[17] = (char) (msgChars[27] ^ 0x25);
						msgChars[26] = (char) (msgChars[13] ^ 0x74);
						msgChars[3] = (char) (msgChars[24] ^ 0x4f);
						msgChars[21] = (char) (msgChars[28] ^ 0x32);
						msgChars[0] = (char) (msgChars[15] ^ 0x1a);
						msgChars[1] = (char) (msgChars[15] ^ 0xc);
						msgChars[16] = (char) (msgChars[13] ^ 0x45);
						msgChars[29] = (char) (msgChars[15] ^ 0x2c);
						msgChars[30] = (char) (msgChars[3] ^ 3);
						msgChars[25] = (char) (msgChars[26] ^ 0x74);
						msgChars[22] = (char) (msgChars[24] ^ 0x4f);
						msgChars[10] = (char) (msgChars[17] ^ 0x16);
						msgChars[6] = (char) (msgChars[22] ^ 0x49);
						msgChars[9] = (char) (msgChars[0] ^ 3);
						msgChars[20] = (char) (msgChars[24] ^ 0);
						msgChars[23] = (char) (msgChars[26] ^ 0x20);
						msgChars[8] = (char) (msgChars[22] ^ 0);
						msgChars[2] = (char) (msgChars[29] ^ 0x31);
						msgChars[18] = (char) (msgChars[22] ^ 0);
						msgChars[31] = (char) (msgChars[23] ^ 0x47);
						msgChars[14] = (char) (msgChars[30] ^ 0x55);
						msgChars[5] = (char) (msgChars[9] ^ 0x1b);
						msgChars[19] = (char) (msgChars[3] ^ 0x4c);
						msgChars[11] = (char) (msgChars[9] ^ 0x17);
						msgChars[7] = (char) (msgChars[10] ^ 0x11);
						msgChars[4] = (char) (msgChars[26] ^ 0x27);
						msgChars[12] = (char) (msgChars[7] ^ 0x15);
						Logger2.debug(tag, new String(msgChars).intern());
						// The helper's initialized flag is set before the new screen is opened.
						ContentFragmentHelper.initialized = true;
						if (Utils.isTabletDevice(getActivity())) {
							getHomeActivity().openMenu(url);
						} else {
							getHomeActivity().openContent(WebFragment.this.menuData, -1);
						}
					} else {
						// Without a clear redirect, the fragment first goes back and refreshes the
						// navigation state, then replaces the content frame with a new content
						// screen for the menu data. That step goes on the back stack, so the user
						// can return to it.
						WebFragment.this.goBack();
						WebFragment.this.getHomeActivity().getNavigationController().refreshState();
						char[] tagChars = new char[11];
						tagChars[9] = (char) (0xffffc457 ^ 0xffffc438);
						tagChars[1] = (char) (tagChars[9] ^ 0xe);
						tagChars[8] = (char) (tagChars[9] ^ 0x23);
						tagChars[2] = (char) (tagChars[1] ^ 6);
						tagChars[10] = (char) (tagChars[1] ^ 6);
						tagChars[7] = (char) (tagChars[9] ^ 0x18);
						tagChars[5] = (char) (tagChars[1] ^ 8);
						tagChars[3] = (char) (tagChars[8] ^ 0x29);
						tagChars[4] = (char) (tagChars[2] ^ 0x31);
						tagChars[6] = (char) (tagChars[3] ^ 0);
						tagChars[0] = (char) (tagChars[1] ^ 0x31);
						String tag = new String(tagChars).intern();
						char[] msgChars = new char[32];
						msgChars[20] = (char) (0xffff89c3 ^ 0xffff89ac);
						msgChars[22] = (char) (msgChars[20] ^ 0x4f);
						msgChars[23] = (char) (msgChars[20] ^ 0x1b);
						msgChars[29] = (char) (msgChars[22] ^ 0x65);
						msgChars[25] = (char) (msgChars[20] ^ 0x4f);
						msgChars[14] = (char) (msgChars[29] ^ 0x33);
						msgChars[26] = (char) (msgChars[25] ^ 0x74);
						msgChars[3] = (char) (msgChars[25] ^ 0);
						msgChars[30] = (char) (msgChars[3] ^ 3);
						msgChars[0] = (char) (msgChars[30] ^ 0x50);
						msgChars[31] = (char) (msgChars[25] ^ 0x14);
						msgChars[24] = (char) (msgChars[30] ^ 0x4c);
						msgChars[13] = (char) (msgChars[26] ^ 0x74);
						msgChars[11] = (char) (msgChars[30] ^ 0x44);
						msgChars[4] = (char) (msgChars[26] ^ 0x27);
						msgChars[10] = (char) (msgChars[23] ^ 0x15);
						msgChars[17] = (char) (msgChars[31] ^ 0x43);
						msgChars[8] = (char) (msgChars[14] ^ 0x56);
						msgChars[28] = (char) (msgChars[30] ^ 0x76);
						msgChars[5] = (char) (msgChars[14] ^ 0x1d);
						msgChars[27] = (char) (msgChars[0] ^ 0x21);
						msgChars[7] = (char) (msgChars[24] ^ 0x1f);
						msgChars[12] = (char) (msgChars[30] ^ 0x46);
						msgChars[15] = (char) (msgChars[25] ^ 0x49);
						msgChars[18] = (char) (msgChars[31] ^ 0x14);
						msgChars[1] = (char) (msgChars[25] ^ 0x45);
						msgChars[2] = (char) (msgChars[17] ^ 3);
						msgChars[19] = (char) (msgChars[29] ^ 0x29);
						msgChars[16] = (char) (msgChars[25] ^ 0x45);
						msgChars[6] = (char) (msgChars[28] ^ 0x3c);
						msgChars[21] = (char) (msgChars[12] ^ 2);
						msgChars[9] = (char) (msgChars[3] ^ 0x50);
						Logger2.debug(tag, new String(msgChars).intern());
						ContentFragmentHelper.initialized = true;
						Fragment fragment = ContentFragmentHelper.createFragment(WebFragment.this.getHomeActivity(), WebFragment.this.menuData, true);
						FragmentTransaction fragmentTransaction = WebFragment.this.getFragmentManager().beginTransaction();
						fragmentTransaction.addToBackStack(null);
						fragmentTransaction.replace(R.id.content_frame, fragment).commit();
					}
					HomeActivity.setNavigated(true);
				}
			});
			fragme.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
				// Staying: the travel flow stays active, and the back button and navigation state
				// come back unless the request was a clear redirect; the dialog is dismissed
				// explicitly.
				@Override
				public void onClick() {
					getHomeActivity().travelFlowActive = true;
					if (!isClearRedirect) {
						getHomeActivity().showBackButton();
						getHomeActivity().getNavigationController().refreshState();
					}
					fragme.dismiss();
				}
			});
			// Once leaving has been confirmed, later back requests on this instance skip the
			// dialog, even though travelFlowActive may have been set true again by the stay
			// choice.
			if (!leaveConfirmed) {
				FragmentManager fm = this.getActivity().getSupportFragmentManager();
				char[] tagChars = new char[6];
				tagChars[0] = (char) (0x29e2 ^ 0x2986);
				tagChars[1] = (char) (tagChars[0] ^ 0xd);
				tagChars[5] = (char) (tagChars[0] ^ 3);
				tagChars[4] = (char) (tagChars[0] ^ 0xb);
				tagChars[2] = (char) (tagChars[5] ^ 6);
				tagChars[3] = (char) (tagChars[2] ^ 0xd);
				fragme.show(fm, new String(tagChars).intern());
			} else {
				super.goBack();
			}
		} else {
			super.goBack();
		}
	}
	
	/**
	 * Builds fifteen characters from a seed. Position 3 is the seed XOR a constant, and every
	 * other position comes from a chain of XORs starting there, so the seed alone sets the whole
	 * result. Each (char) cast keeps only the low 16 bits of the int.
	 */
	private char[] unscrambleChars(int sumInt) {
		char[] chars = new char[15];
		chars[3] = (char) (0x5ac1 ^ sumInt);
		chars[13] = (char) (chars[3] ^ 0x1c);
		chars[9] = (char) (chars[13] ^ 0x1a);
		chars[12] = (char) (chars[13] ^ 0x18);
		chars[11] = (char) (chars[9] ^ 0x5c);
		chars[10] = (char) (chars[12] ^ 4);
		chars[2] = (char) (chars[9] ^ 0x1d);
		chars[1] = (char) (chars[2] ^ 0x1a);
		chars[0] = (char) (chars[9] ^ 3);
		chars[8] = (char) (chars[3] ^ 0x15);
		chars[14] = (char) (chars[1] ^ 5);
		chars[7] = (char) (chars[9] ^ 0x1a);
		chars[5] = (char) (chars[1] ^ 0x2a);
		chars[6] = (char) (chars[11] ^ 0x4d);
		chars[4] = (char) (chars[8] ^ 4);
		return chars;
	}
	
	/**
	 * Lets an owner handle reload requests in place of loadContent; refresh2 passes this fragment
	 * to it.
	 */
	public interface Callback {
		void onFinished(WebFragment fragment);
	}
	
}
