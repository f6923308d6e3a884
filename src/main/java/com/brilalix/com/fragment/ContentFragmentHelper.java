package com.brilalix.com.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.brilalix.com.AppConfig;
import com.brilalix.com.HomeActivity;
import com.brilalix.com.LayoutHost;
import com.brilalix.com.R;
import com.brilalix.com.data.MenuData;
import com.brilalix.com.util.Logger2;
import com.brilalix.com.util.MenuNavigator;
import com.brilalix.com.util.Utils;

/**
 * Creates the screen of a menu entry. A native screen is found through the app's own maps from menu
 * keys to screens: AppConfig.fragmentLayouts (menu key to the screen's layout) and
 * MenuNavigator.menuDataFor (screen to its menu entry). An entry without a native screen that
 * carries a URL opens as an in-app web page, in the browser, or in the other app, by its URL mode.
 */
public class ContentFragmentHelper {

	private static final String TAG = "ContentFragmentHelper";

	/** The post-logon web page (online banking), kept across menu changes. */
	public static PostWebFragment postWebFragment;
	public static boolean initialized;

	/** The screens that a menu entry can open; a screen not in the build is skipped. */
	private static final String[] SCREENS = {
		"dashboard.phone.DashboardFragment", "dashboard.tablet.DashboardFragment",
		"branch.phone.NearByBranchFragment", "branch.tablet.NearByBranchFragment",
		"branch.phone.RegionalBranchFragment", "branch.tablet.RegionalBranchFragment",
		"promotion.CreditcardOffersFragment", "promotion.tablet.CreditcardOffersFragment",
		"promotion.BankPromotionListFragment", "promotion.tablet.BankPromotionListFragment",
		"promotion.CommercialServiceListFragment", "promotion.tablet.CommercialServiceListFragment",
		"promotion.FixedPreferentialFragment", "promotion.tablet.FixedPreferentialFragment", "promotion.MyFavoritePromotionListFragment", "promotion.tablet.MyFavoritePromotionListFragment", "rmbservice.RMBServiceListFragment",
		"promotion.MyEcouponsListFragment", "promotion.tablet.MyEcouponsListFragment",
		"promotion.EcouponsListFragment", "promotion.tablet.EcouponsListFragment", "eventregistration.phone.EventRegistrationListFragment", "eventregistration.tablet.EventRegistrationListFragment", "bookmark.phone.BookMarkListFragment", "bookmark.tablet.BookMarkListFragment",
		"marketinformation.phone.FXFragment", "marketinformation.tablet.FXFragment",
		"marketinformation.FundFragment", "marketinformation.MarketResearchFragment",
		"routineinformation.ServeNoticeFragment", "routineinformation.tablet.ServeNoticeListFragment",
		"routineinformation.CutoffTimeFragment", "routineinformation.CustomerHotlineFragment",
		"travel.TravelInsuranceFragment", "travel.BanknoteReservationsFragment",
		"taxloan.TaxLoanFragment",
		"monthlysavingsplan.phone.MonthlySavingsPlanListFragment",
		"monthlysavingsplan.tablet.MonthlySavingsPlanListFragment",
		"ewallet.phone.EWalletFragment", "ewallet.tablet.EWalletFragment",
		"ewallet.AATransferFragment", "ewallet.EChequeFragment",
		"queuing.OnlineQueuingFragment", "queuing.tablet.OnlineQueuingFragment",
		"queuing.MyQueuingFragment",
	};

	/** A menu layout that names a screen laid out under another layout: the screen on a phone, on a tablet. */
	private static final Object[][] LAYOUT_SCREENS = {
		{R.layout.fragment_electronic_wallet, "ewallet.phone.EWalletFragment", "ewallet.tablet.EWalletFragment"},
		{R.layout.fragment_creditcard_offers, "promotion.CreditcardOffersFragment", "promotion.tablet.CreditcardOffersFragment"},
		{R.layout.fragment_banking_offers, "promotion.BankPromotionListFragment", "promotion.tablet.BankPromotionListFragment"},
		{R.layout.fragment_ecoupons, "promotion.EcouponsListFragment", "promotion.tablet.EcouponsListFragment"},
		{R.layout.fragment_fixed_preferential, "promotion.FixedPreferentialFragment", "promotion.tablet.FixedPreferentialFragment"},
		{R.layout.fragment_my_coupons, "promotion.MyEcouponsListFragment", "promotion.tablet.MyEcouponsListFragment"},
		{R.layout.fragment_my_favorite_offers, "promotion.MyFavoritePromotionListFragment", "promotion.tablet.MyFavoritePromotionListFragment"},
		{R.layout.fragment_serve_notice, "routineinformation.ServeNoticeFragment", "routineinformation.tablet.ServeNoticeListFragment"},
		{R.layout.fragment_event_registration_detail, "eventregistration.phone.EventRegistrationListFragment", "eventregistration.tablet.EventRegistrationListFragment"},
		{R.layout.fragment_fx_precious_metals, "marketinformation.phone.FXFragment", "marketinformation.tablet.FXFragment"},
	};

	public static Fragment createFragment(FragmentActivity activity, MenuData menu) {
		return createFragment(activity, menu, false);
	}

	/**
	 * Returns the screen for the menu entry, or null when the entry opens outside the app or has
	 * nothing to show. postLogon puts a web entry into the shared post-logon web page.
	 */
	public static Fragment createFragment(FragmentActivity activity, MenuData menu, boolean postLogon) {
		if (menu == null || activity == null) {
			return null;
		}
		Fragment screen = findScreen(activity, menu);
		if (screen != null) {
			if (screen instanceof BaseFragment) {
				((BaseFragment) screen).menuData = menu;
			}
			// the opener's arguments, which the tablet branch screens read as they start
			if (screen.getArguments() == null) {
				screen.setArguments(new android.os.Bundle());
			}
			initialized = true;
			return screen;
		}
		String url = urlOf(menu);
		if (url == null) {
			Logger2.debug(TAG, "no screen for " + menu.getId());
			return null;
		}
		switch (menu.getUrlMode()) {
			case MODEL_NATIVE_BROWSER:
				openOutside(activity, url);
				return null;
			case MODEL_APP_CALL_APP:
				showLeaveAppDialog(activity, menu.getTitle(), url);
				return null;
			default:
				break;
		}
		if (postLogon) {
			if (postWebFragment == null) {
				postWebFragment = new PostWebFragment();
			}
			postWebFragment.menuData = menu;
			postWebFragment.setMenu(menu);
			postWebFragment.setUrl(url);
			return postWebFragment;
		}
		WebFragment web = new WebFragment();
		web.setMenu(menu);
		web.setUrl(url);
		web.menuData = menu;
		return web;
	}

	/** The dashboard, the screen laid out as the home page. */
	public static Fragment createHomeFragment(FragmentActivity activity) {
		for (String name : SCREENS) {
			Fragment fragment = newScreen(activity, name);
			if (fragment instanceof LayoutHost && ((LayoutHost) fragment).getLayoutResID() == R.layout.fragment_home) {
				return fragment;
			}
		}
		return null;
	}

	private static Fragment findScreen(FragmentActivity activity, MenuData menu) {
		Integer layout = AppConfig.fragmentLayouts.get(menu.getId());
		for (Object[] row : LAYOUT_SCREENS) {
			if (row[0].equals(layout)) {
				return newScreen(activity, (String) row[Utils.isTabletDevice(activity) ? 2 : 1]);
			}
		}
		MenuNavigator navigator = activity instanceof HomeActivity ? new MenuNavigator((HomeActivity) activity) : null;
		for (String name : SCREENS) {
			Fragment fragment = newScreen(activity, name);
			if (fragment == null) {
				continue;
			}
			if (layout != null && fragment instanceof LayoutHost) {
				try {
					if (((LayoutHost) fragment).getLayoutResID() == layout) {
						return fragment;
					}
				} catch (RuntimeException e) {
					// a screen that needs its activity to name its layout
				}
			}
			if (navigator != null) {
				MenuData own = null;
				try {
					own = navigator.menuDataFor(fragment);
				} catch (RuntimeException e) {
					// no menu yet
				}
				if (own != null && own.getId() != null && own.getId().equals(menu.getId())) {
					return fragment;
				}
			}
		}
		return null;
	}

	/** A new screen of this name for this device (phone or tablet), or null if it is not built. */
	private static Fragment newScreen(FragmentActivity activity, String name) {
		boolean tablet = Utils.isTabletDevice(activity);
		boolean tabletClass = name.contains("tablet.");
		boolean phoneClass = name.contains("phone.");
		if (tabletClass && !tablet || phoneClass && tablet) {
			return null;
		}
		if (!tabletClass && !phoneClass) {
			// a screen with a tablet variant is only for phones
			String tabletName = name.substring(0, name.lastIndexOf('.') + 1) + "tablet" + name.substring(name.lastIndexOf('.'));
			if (tablet && isBuilt(tabletName)) {
				return null;
			}
		}
		try {
			Class<?> cls = Class.forName("com.brilalix.com.fragment." + name);
			return (Fragment) cls.newInstance();
		} catch (Throwable e) {
			return null;
		}
	}

	private static boolean isBuilt(String name) {
		try {
			Class.forName("com.brilalix.com.fragment." + name);
			return true;
		} catch (Throwable e) {
			return false;
		}
	}

	private static String urlOf(MenuData menu) {
		String url = menu.getAosUrl();
		if (url == null || url.length() == 0) {
			url = menu.getUrl();
		}
		if (url == null || url.length() == 0) {
			return null;
		}
		return url;
	}

	private static void openOutside(FragmentActivity activity, String url) {
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (ActivityNotFoundException e) {
			Logger2.debug(TAG, "no app for " + url);
		}
	}

	/** The content screen on show. */
	public static Fragment getFragment(FragmentActivity activity) {
		if (activity instanceof HomeActivity) {
			return ((HomeActivity) activity).getCurrentFragment();
		}
		return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	/** An entry that hands over to another app, where the root and status checks run first. */
	public static boolean hasSpecialPath(MenuData menu) {
		return menu != null && menu.getUrlMode() == MenuData.UrlModel.MODEL_APP_CALL_APP;
	}

	/** Asks before leaving the app for the page or app at this address. */
	public static void showLeaveAppDialog(final FragmentActivity activity, String title, final String url) {
		showConfirmDialog(activity, title, url);
	}

	public static void showConfirmDialog(final FragmentActivity activity, String title, final String url) {
		AlertDialogFragment dialog = AlertDialogFragment.newInstance(activity.getString(R.string.label_leave_app),
				title, activity.getString(R.string.label_ok));
		dialog.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
			@Override
			public void onClick() {
				openOutside(activity, url);
			}
		});
		activity.getSupportFragmentManager().beginTransaction().add(dialog, TAG).commitAllowingStateLoss();
	}

	/**
	 * Asks before leaving a page of the given class when one is showing: "continue" stays, "quit"
	 * leaves it (pops the back stack). Returns false when no such page is showing.
	 */
	public static boolean showConfirmDialog(final FragmentActivity activity, Class<? extends Fragment> pageClass, String title,
			String continueText, String quitText, String tag, boolean cancelable) {
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (f != null && pageClass.isInstance(f) && f.isVisible()) {
				AlertDialogFragment dialog = AlertDialogFragment.createWithTitleMessageButtons(title, null, continueText, quitText);
				dialog.setCancelable(cancelable);
				dialog.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
					@Override
					public void onClick() {
						activity.getSupportFragmentManager().popBackStack();
					}
				});
				activity.getSupportFragmentManager().beginTransaction().add(dialog, tag).commitAllowingStateLoss();
				return true;
			}
		}
		return false;
	}
}
