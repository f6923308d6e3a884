/*
 * Sends taps on banners and promotions to the screen that each link type asks for: a dialog that
 * confirms opening a link in an external browser, an in-app web fragment, an image viewer, or a
 * menu page. handleBannerClick and handlePromotionClick switch on the item's numeric type and call
 * the matching helper. Before that, they append system parameters when the URL contains
 * AppConfig.appsDollarsDomain. The fragment helpers hide the current fragment and add the new one
 * to R.id.content_frame on the back stack. openBannerPage instead goes through HomeActivity and
 * retitles the action bar, and BannerUtilWebFragment.goBack later restores it through
 * refreshActionBar. Extra keys, dialog tags, log text and URL parts are built at run time by XOR
 * arithmetic on char arrays.
 */
package com.brilalix.com.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilalix.com.data.MenuData;
import com.brilalix.com.AppConfig;
import com.brilalix.com.HomeActivity;
import com.brilalix.com.ImageViewerActivity;
import com.brilalix.com.R;
import com.brilalix.com.data.BannerData;
import com.brilalix.com.data.JsonResultData;
import com.brilalix.com.data.MainPromotionData;
import com.brilalix.com.data.PromotionListItemData;
import com.brilalix.com.fragment.AlertDialogFragment;
import com.brilalix.com.fragment.ImageViewerFragment;
import com.brilalix.com.fragment.LoadingMask;
import com.brilalix.com.fragment.WebFragment;
import com.brilalix.com.fragment.dashboard.DashboardWidgets;
import com.brilalix.com.fragment.promotion.PromotionDetailFragment;
import com.brilalix.com.manager.DataManager;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Locale;

public class BannerUtil {
/**
 * Log tag passed to every Logger2 call in this class.
 */
private static final String TAG = "BannerUtil";

	/**
	 * Starts ImageViewerActivity with the caption, both flags and the raw image bytes attached as
	 * intent extras. The receiving activity must read them back under the same keys, which this
	 * method rebuilds from char arrays on every call. No argument is checked, so a null caption or
	 * byte array goes into the intent as it is.
	 */
	public static void openImageViewer(Context context, String caption, byte[] imageBytes, boolean viewFlag, boolean actionFlag) {
		Intent intent = new Intent(context, ImageViewerActivity.class);
		// Each key is built the same way: one char is the XOR of two constants, and every other
		// char is the XOR of a char assigned earlier with a small constant. The assignment order
		// therefore matters, and any edit must keep each source char assigned before it is read.
		char[] cs = new char[5];
		cs[3] = (char) (0xffffb4f6 ^ 0xffffb49a);
		cs[1] = (char) (cs[3] ^ 5);
		cs[0] = (char) (cs[3] ^ 0x18);
		cs[2] = (char) (cs[1] ^ 0x1d);
		cs[4] = (char) (cs[3] ^ 9);
		// First extra: the caption, under the five-char key just built.
		intent.putExtra(new String(cs).intern(), caption);
		char[] cs1 = new char[9];
		cs1[4] = (char) (0x7091 ^ 0x70fe);
		cs1[1] = (char) (cs1[4] ^ 0xe);
		cs1[8] = (char) (cs1[1] ^ 4);
		cs1[3] = (char) (cs1[8] ^ 0x37);
		cs1[2] = (char) (cs1[1] ^ 0xf);
		cs1[0] = (char) (cs1[4] ^ 0xc);
		cs1[5] = (char) (cs1[2] ^ 0x1a);
		cs1[7] = (char) (cs1[3] ^ 0x26);
		cs1[6] = (char) (cs1[7] ^ 0x15);
		// The viewFlag boolean goes under a nine-char key.
		intent.putExtra(new String(cs1).intern(), viewFlag);
		char[] cs2 = new char[20];
		cs2[3] = (char) (0x3e33 ^ 0x3e54);
		cs2[16] = (char) (cs2[3] ^ 0x15);
		cs2[4] = (char) (cs2[16] ^ 0x17);
		cs2[15] = (char) (cs2[3] ^ 0x26);
		cs2[2] = (char) (cs2[16] ^ 0x13);
		cs2[19] = (char) (cs2[2] ^ 0x18);
		cs2[18] = (char) (cs2[2] ^ 0);
		cs2[6] = (char) (cs2[19] ^ 0x18);
		cs2[9] = (char) (cs2[19] ^ 0x4f);
		cs2[0] = (char) (cs2[3] ^ 0xe);
		cs2[8] = (char) (cs2[0] ^ 0xc);
		cs2[12] = (char) (cs2[9] ^ 0x4f);
		cs2[14] = (char) (cs2[0] ^ 0xc);
		cs2[17] = (char) (cs2[19] ^ 0xb);
		cs2[7] = (char) (cs2[4] ^ 0x16);
		cs2[5] = (char) (cs2[18] ^ 0x23);
		cs2[10] = (char) (cs2[9] ^ 2);
		cs2[1] = (char) (cs2[14] ^ 8);
		cs2[11] = (char) (cs2[7] ^ 0x31);
		cs2[13] = (char) (cs2[10] ^ 0x40);
		// The image bytes go under a twenty-char key.
		intent.putExtra(new String(cs2).intern(), imageBytes);
		char[] cs3 = new char[13];
		cs3[5] = (char) (0xffff85e8 ^ 0xffff8598);
		cs3[12] = (char) (cs3[5] ^ 0x37);
		cs3[2] = (char) (cs3[5] ^ 0x11);
		cs3[9] = (char) (cs3[2] ^ 0xf);
		cs3[10] = (char) (cs3[2] ^ 0x15);
		cs3[11] = (char) (cs3[10] ^ 0x36);
		cs3[7] = (char) (cs3[11] ^ 0x30);
		cs3[3] = (char) (cs3[12] ^ 0x29);
		cs3[8] = (char) (cs3[7] ^ 0x17);
		cs3[6] = (char) (cs3[3] ^ 0xf);
		cs3[1] = (char) (cs3[11] ^ 0x30);
		cs3[0] = (char) (cs3[12] ^ 0x33);
		cs3[4] = (char) (cs3[2] ^ 0x12);
		// actionFlag is the last extra; the activity starts only after all four are attached.
		intent.putExtra(new String(cs3).intern(), actionFlag);
		context.startActivity(intent);
	}

	/**
	 * Builds the same kind of intent as openImageViewer, but passes the bitmap instead of an
	 * action flag. BitmapBytes.toBytes serializes the bitmap on the caller's thread, and the
	 * result goes under a seven-char key, so the viewer receives two byte payloads: imageBytes and
	 * the encoded bmp.
	 */
	public static void openImageViewerWithBitmap(Context context, String caption, byte[] imageBytes, boolean viewFlag, Bitmap bmp) {
		Intent intent = new Intent(context, ImageViewerActivity.class);
		char[] cs = new char[5];
		cs[0] = (char) (0xffffe09d ^ 0xffffe0e9);
		cs[4] = (char) (cs[0] ^ 0x11);
		cs[3] = (char) (cs[4] ^ 9);
		cs[1] = (char) (cs[3] ^ 5);
		cs[2] = (char) (cs[0] ^ 0);
		intent.putExtra(new String(cs).intern(), caption);
		char[] cs1 = new char[9];
		cs1[2] = (char) (0xffffabb9 ^ 0xffffabd7);
		cs1[3] = (char) (cs1[2] ^ 0x3c);
		cs1[7] = (char) (cs1[3] ^ 0x26);
		cs1[8] = (char) (cs1[2] ^ 0xb);
		cs1[1] = (char) (cs1[8] ^ 4);
		cs1[0] = (char) (cs1[2] ^ 0xd);
		cs1[6] = (char) (cs1[0] ^ 2);
		cs1[4] = (char) (cs1[8] ^ 0xa);
		cs1[5] = (char) (cs1[1] ^ 0x15);
		intent.putExtra(new String(cs1).intern(), viewFlag);
		char[] cs2 = new char[20];
		cs2[4] = (char) (0xffffc724 ^ 0xffffc741);
		cs2[11] = (char) (cs2[4] ^ 0x27);
		cs2[16] = (char) (cs2[4] ^ 0x17);
		cs2[0] = (char) (cs2[11] ^ 0x2b);
		cs2[5] = (char) (cs2[16] ^ 0x30);
		cs2[14] = (char) (cs2[16] ^ 0x17);
		cs2[13] = (char) (cs2[16] ^ 6);
		cs2[2] = (char) (cs2[5] ^ 0x23);
		cs2[12] = (char) (cs2[4] ^ 0x1c);
		cs2[7] = (char) (cs2[0] ^ 0x1a);
		cs2[18] = (char) (cs2[16] ^ 0x13);
		cs2[9] = (char) (cs2[11] ^ 0x74);
		cs2[15] = (char) (cs2[4] ^ 0x24);
		cs2[1] = (char) (cs2[13] ^ 0x19);
		cs2[17] = (char) (cs2[18] ^ 0x13);
		cs2[6] = (char) (cs2[17] ^ 0x13);
		cs2[3] = (char) (cs2[13] ^ 0x13);
		cs2[8] = (char) (cs2[3] ^ 2);
		cs2[19] = (char) (cs2[15] ^ 0x38);
		cs2[10] = (char) (cs2[9] ^ 2);
		intent.putExtra(new String(cs2).intern(), imageBytes);
		char[] cs3 = new char[7];
		cs3[5] = (char) (0xffff9e13 ^ 0xffff9e74);
		cs3[0] = (char) (cs3[5] ^ 5);
		cs3[4] = (char) (cs3[5] ^ 6);
		cs3[6] = (char) (cs3[4] ^ 4);
		cs3[2] = (char) (cs3[0] ^ 0x2b);
		cs3[1] = (char) (cs3[2] ^ 0x2e);
		cs3[3] = (char) (cs3[0] ^ 0xf);
		// The bitmap is converted here, right before startActivity, so the cost of encoding falls
		// on the calling thread.
		intent.putExtra(new String(cs3).intern(), BitmapBytes.toBytes(bmp));
		context.startActivity(intent);
	}

	/**
	 * Opens an ImageViewerFragment for url, but only after a NetworkCheckTask built from the
	 * activity and url reaches onSuccess; until then nothing changes on screen. bannerTitle
	 * doubles as a flag: newInstance receives bannerTitle != null. handlePromotionClick always
	 * passes null, so it always gets false there, while handleBannerClick passes its caller's
	 * title.
	 */
	public static void showImageViewerFragment(FragmentManager fragmentManager, Fragment currentFragment, 
			HomeActivity activity, String urlType, String url, String itemId, String bannerTitle, String menuCode ){
		
	// Anonymous task whose dismissDialog and dismissAll are left empty, so this helper reacts only
	// to onSuccess.
	new NetworkCheckTask(activity, url) {

			@Override
			public void dismissDialog() {
			}

			@Override
			public void onSuccess() {
				// The fragment is created inside the callback, so the arguments it captures are
				// the ones passed in when showImageViewerFragment was called.
				ImageViewerFragment instance = ImageViewerFragment.newInstance(urlType, itemId, url, bannerTitle!=null, bannerTitle, menuCode);
				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				// currentFragment may be null. In that case the viewer is simply added on top and
				// nothing is hidden.
				if (currentFragment != null) {
					fragmentTransaction.hide(currentFragment);
				}
				// addToBackStack only marks the transaction, so calling it before add still lets
				// Back remove the viewer and show the hidden fragment again.
				fragmentTransaction.addToBackStack(null);
				fragmentTransaction.add(R.id.content_frame, instance).commit();
			}

			@Override
			public void dismissAll() {
			}
		}.validateAndExecute(new Void[0]);

	}

	/**
	 * Asks the user before leaving the app for url. With a null message it defers to
	 * confirmOpenUrl, which asks the same question with an empty placeholder and opens url
	 * unchanged. Otherwise message fills the question's placeholder, and the positive button may
	 * put a prefix in front of url before opening it. Declining in either dialog clears
	 * DashboardWidgets.mapLoaded.
	 */
	public static void confirmOpenInBrowser(final HomeActivity activity, final String url, final String message) {
		if (message == null) {
			confirmOpenUrl(activity, url);
			return;
		}
		// open_in_a_new_browser_question is a format string; message fills its placeholder, for
		// example the promotion title passed by handlePromotionClick case 1.
		AlertDialogFragment alertDialogFragment = AlertDialogFragment.create(String.format(activity.getString(R.string.open_in_a_new_browser_question), message));
		alertDialogFragment.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
			@Override
			public void onClick() {
				try {
					// With a null url the positive button does nothing beyond being clicked.
					if (url != null) {
						String target = url;
						// Lowercased with Locale.ENGLISH so the prefix test ignores letter case
						// without locale-specific rules such as the Turkish dotless i.
						String lowerUrl = url.toLowerCase(Locale.ENGLISH);
						char[] cs1 = new char[8];
						cs1[6] = (char) (0x577 ^ 0x558);
						cs1[2] = (char) (cs1[6] ^ 0x5b);
						cs1[5] = (char) (cs1[6] ^ 0x15);
						cs1[3] = (char) (cs1[6] ^ 0x5f);
						cs1[7] = (char) (cs1[6] ^ 0);
						cs1[4] = (char) (cs1[2] ^ 7);
						cs1[1] = (char) (cs1[7] ^ 0x5b);
						cs1[0] = (char) (cs1[5] ^ 0x52);
						// Two prefixes are tested in turn, and a third string is prepended only if
						// url starts with neither. The original url, not the lowercased copy, is
						// what gets the prefix, so its letter case is kept. A url that already
						// begins with either accepted prefix, in any case, passes through
						// unchanged.
						if (!lowerUrl.startsWith(new String(cs1).intern())) {
							String lowerUrl2 = url.toLowerCase(Locale.ENGLISH);
							char[] cs2 = new char[7];
							cs2[6] = (char) (0x253e ^ 0x2511);
							cs2[3] = (char) (cs2[6] ^ 0x5f);
							cs2[4] = (char) (cs2[6] ^ 0x15);
							cs2[2] = (char) (cs2[6] ^ 0x5b);
							cs2[5] = (char) (cs2[3] ^ 0x5f);
							cs2[0] = (char) (cs2[3] ^ 0x18);
							cs2[1] = (char) (cs2[5] ^ 0x5b);
							if (!lowerUrl2.startsWith(new String(cs2).intern())) {
								char[] cs3 = new char[7];
								cs3[1] = (char) (0xffff8efb ^ 0xffff8e8f);
								cs3[0] = (char) (cs3[1] ^ 0x1c);
								cs3[4] = (char) (cs3[0] ^ 0x52);
								cs3[3] = (char) (cs3[1] ^ 4);
								cs3[6] = (char) (cs3[4] ^ 0x15);
								cs3[2] = (char) (cs3[1] ^ 0);
								cs3[5] = (char) (cs3[3] ^ 0x5f);
								target = new String(cs3).intern() + url;
							}
						}
						// Uri.parse does not validate its input, so a malformed target only fails
						// at startActivity, for example with ActivityNotFoundException when no app
						// handles it. The catch below logs that failure.
						Uri uriUrl = Uri.parse(target);
						// The action name comes from actionChars, fed a key computed by integer
						// arithmetic; the key seeds the first char, and the rest derive from it.
						String action = new String(actionChars(1643409036 - 1635238844 - 12)).intern();
						Intent launchBrowser = new Intent(action, uriUrl);
						activity.startActivity(launchBrowser);
					}
				} catch (Exception e) {
					char[] cs1 = new char[36];
					cs1[3] = (char) (0xffff8794 ^ 0xffff87fa);
					cs1[35] = (char) (cs1[3] ^ 0x4e);
					cs1[5] = (char) (cs1[3] ^ 0x17);
					cs1[33] = (char) (cs1[5] ^ 0x17);
					cs1[9] = (char) (cs1[3] ^ 7);
					cs1[21] = (char) (cs1[33] ^ 9);
					cs1[17] = (char) (cs1[33] ^ 0xb);
					cs1[22] = (char) (cs1[17] ^ 0xa);
					cs1[32] = (char) (cs1[17] ^ 0xa);
					cs1[0] = (char) (cs1[21] ^ 8);
					cs1[16] = (char) (cs1[22] ^ 0x1c);
					cs1[26] = (char) (cs1[32] ^ 0x17);
					cs1[31] = (char) (cs1[26] ^ 0x11);
					cs1[14] = (char) (cs1[21] ^ 8);
					cs1[12] = (char) (cs1[26] ^ 0x3a);
					cs1[34] = (char) (cs1[33] ^ 0x54);
					cs1[23] = (char) (cs1[22] ^ 0x1b);
					cs1[7] = (char) (cs1[12] ^ 0x23);
					cs1[2] = (char) (cs1[0] ^ 0xa);
					cs1[24] = (char) (cs1[3] ^ 0x4e);
					cs1[25] = (char) (cs1[35] ^ 0x45);
					cs1[15] = (char) (cs1[21] ^ 0x10);
					cs1[30] = (char) (cs1[24] ^ 0x54);
					cs1[13] = (char) (cs1[30] ^ 6);
					cs1[6] = (char) (cs1[21] ^ 0x29);
					cs1[29] = (char) (cs1[24] ^ 0x50);
					cs1[19] = (char) (cs1[17] ^ 0x5f);
					cs1[28] = (char) (cs1[16] ^ 0x16);
					cs1[10] = (char) (cs1[6] ^ 0x38);
					cs1[20] = (char) (cs1[30] ^ 0x54);
					cs1[1] = (char) (cs1[3] ^ 0x1e);
					cs1[8] = (char) (cs1[0] ^ 0x1b);
					cs1[4] = (char) (cs1[9] ^ 0x2b);
					cs1[11] = (char) (cs1[10] ^ 0x13);
					cs1[27] = (char) (cs1[16] ^ 0x10);
					cs1[18] = (char) (cs1[34] ^ 0x48);
					Logger2.error(TAG, new String(cs1).intern() + e.getMessage());
				}
			}

			// Builds the 26-char action name. cs[10] is a constant XOR-ed with the key, and each
			// remaining char is XOR-ed from one assigned before it, so a different key changes
			// every char.
			private char[] actionChars(int i) {
				char[] cs = new char[26];
				cs[10] = (char) (0xffffaab0 ^ i);
				cs[20] = (char) (cs[10] ^ 0x1a);
				cs[0] = (char) (cs[20] ^ 0xf);
				cs[9] = (char) (cs[0] ^ 0xf);
				cs[12] = (char) (cs[9] ^ 0);
				cs[6] = (char) (cs[9] ^ 0xa);
				cs[25] = (char) (cs[20] ^ 0x39);
				cs[22] = (char) (cs[9] ^ 0x38);
				cs[21] = (char) (cs[9] ^ 0x40);
				cs[17] = (char) (cs[20] ^ 0x1a);
				cs[11] = (char) (cs[9] ^ 0xb);
				cs[19] = (char) (cs[0] ^ 0xe);
				cs[24] = (char) (cs[25] ^ 0x12);
				cs[13] = (char) (cs[19] ^ 0x1b);
				cs[14] = (char) (cs[22] ^ 0x78);
				cs[3] = (char) (cs[25] ^ 0x25);
				cs[16] = (char) (cs[22] ^ 0x35);
				cs[2] = (char) (cs[21] ^ 0x4a);
				cs[1] = (char) (cs[14] ^ 0x40);
				cs[23] = (char) (cs[9] ^ 0x27);
				cs[4] = (char) (cs[10] ^ 0x1b);
				cs[8] = (char) (cs[11] ^ 0xc);
				cs[7] = (char) (cs[10] ^ 0x5a);
				cs[5] = (char) (cs[8] ^ 0);
				cs[18] = (char) (cs[16] ^ 0xa);
				cs[15] = (char) (cs[20] ^ 0xf);
				return cs;
			}

		});
		// Declining clears DashboardWidgets.mapLoaded, a static flag shared with the dashboard
		// widgets; confirming leaves it untouched.
		alertDialogFragment.setNegativeListener(new AlertDialogFragment.ButtonClickListener() {
			@Override
			public void onClick() {
				DashboardWidgets.mapLoaded = false;
			}
		});
		char[] cs = new char[6];
		cs[2] = (char) (0x6349 ^ 0x6328);
		cs[0] = (char) (cs[2] ^ 5);
		cs[4] = (char) (cs[2] ^ 0xe);
		cs[5] = (char) (cs[4] ^ 8);
		cs[1] = (char) (cs[4] ^ 6);
		cs[3] = (char) (cs[4] ^ 3);
		// Shows the dialog on the activity's support fragment manager, under a six-char tag built
		// just above.
		alertDialogFragment.show(activity.getSupportFragmentManager(), new String(cs).intern());
	}

	/**
	 * Asks the same question as confirmOpenInBrowser, with an empty string in the placeholder. On
	 * confirmation it parses url exactly as given, with no prefix handling. This positive listener
	 * has no try/catch, so an exception from Uri.parse or startActivity propagates out of onClick.
	 */
	public static void confirmOpenUrl(final HomeActivity activity, final String url) {
		AlertDialogFragment alertDialogFragment = AlertDialogFragment.create(String.format(activity.getString(R.string.open_in_a_new_browser_question),""));
		alertDialogFragment.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
			@Override
			public void onClick() {
				Uri uriUrl = Uri.parse(url);
				// Uses the same key scheme as the other actionChars, with its own constants; this
				// copy seeds cs[4] rather than cs[10].
				String action = new String(actionChars(2048221864 - -6179441 - 15)).intern();
				Intent launchBrowser = new Intent(action, uriUrl);
				activity.startActivity(launchBrowser);
			}

			// Fills the 26 chars starting from cs[4], the constant XOR-ed with the key; every
			// other index derives from an earlier one.
			private char[] actionChars(int i) {
				char[] cs = new char[26];
				cs[4] = (char) (0xffffad65 ^ i);
				cs[12] = (char) (cs[4] ^ 1);
				cs[16] = (char) (cs[12] ^ 0xd);
				cs[5] = (char) (cs[4] ^ 6);
				cs[19] = (char) (cs[5] ^ 6);
				cs[0] = (char) (cs[5] ^ 8);
				cs[6] = (char) (cs[4] ^ 0xb);
				cs[11] = (char) (cs[19] ^ 0xa);
				cs[1] = (char) (cs[4] ^ 1);
				cs[3] = (char) (cs[5] ^ 0x1b);
				cs[25] = (char) (cs[19] ^ 0x38);
				cs[20] = (char) (cs[0] ^ 0xf);
				cs[2] = (char) (cs[12] ^ 0xa);
				cs[9] = (char) (cs[19] ^ 1);
				cs[22] = (char) (cs[19] ^ 0x39);
				cs[8] = (char) (cs[22] ^ 0x3f);
				cs[18] = (char) (cs[5] ^ 0);
				cs[17] = (char) (cs[2] ^ 0x10);
				cs[13] = (char) (cs[1] ^ 0x1a);
				cs[14] = (char) (cs[6] ^ 0x4a);
				cs[15] = (char) (cs[8] ^ 8);
				cs[21] = (char) (cs[14] ^ 0);
				cs[7] = (char) (cs[15] ^ 0x4f);
				cs[23] = (char) (cs[7] ^ 0x67);
				cs[24] = (char) (cs[5] ^ 0x2c);
				cs[10] = (char) (cs[20] ^ 0x1a);
				return cs;
			}

		});
		// As in confirmOpenInBrowser, the negative button only resets DashboardWidgets.mapLoaded.
		alertDialogFragment.setNegativeListener(new AlertDialogFragment.ButtonClickListener() {
			@Override
			public void onClick() {
				DashboardWidgets.mapLoaded = false;
			}
		});
		char[] cs1 = new char[6];
		cs1[3] = (char) (0xffffce74 ^ 0xffffce18);
		cs1[5] = (char) (cs1[3] ^ 0xb);
		cs1[2] = (char) (cs1[3] ^ 0xd);
		cs1[1] = (char) (cs1[3] ^ 5);
		cs1[4] = (char) (cs1[2] ^ 0xe);
		cs1[0] = (char) (cs1[1] ^ 0xd);
		// The dialog tag is a six-char string built just above.
		alertDialogFragment.show(activity.getSupportFragmentManager(), new String(cs1).intern());
	}

	/**
	 * Pushes a BannerUtilWebFragment for url without any network check. menuCode goes into the
	 * argument bundle under a built key; a null menuCode, as passed by handlePromotionClick, is
	 * stored as null. The fragment comes from the no-argument constructor, so its goBack falls
	 * back to getHomeActivity() when refreshing the action bar.
	 */
	public static void showWebFragment(FragmentManager fragmentManager, Fragment currentFragment, String url, String menuCode) {
		WebFragment webFragment = new BannerUtilWebFragment();
		Bundle bundle = new Bundle();
		char[] cs = new char[8];
		cs[2] = (char) (0xfffff12a ^ 0xfffff144);
		cs[5] = (char) (cs[2] ^ 1);
		cs[0] = (char) (cs[5] ^ 2);
		cs[6] = (char) (cs[0] ^ 9);
		cs[4] = (char) (cs[0] ^ 0x2e);
		cs[3] = (char) (cs[6] ^ 0x11);
		cs[7] = (char) (cs[4] ^ 0x26);
		cs[1] = (char) (cs[0] ^ 8);
		bundle.putString(new String(cs).intern(), menuCode);
		webFragment.setArguments(bundle);
		webFragment.setUrl(url);
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// With a null currentFragment nothing is hidden and the web page is simply stacked on top.
		if (currentFragment != null) {
			fragmentTransaction.hide(currentFragment);
		}
		// One back-stack entry covers both the hide and the add, so Back removes the web page and
		// shows the previous fragment again.
		fragmentTransaction.add(R.id.content_frame, webFragment).addToBackStack(null).commit();
	}

	/**
	 * WebFragment whose goBack first restores the guest or member action bar. This undoes the
	 * title change and the hidden login group that openBannerPage sets up for appsDollarsDomain
	 * pages.
	 */
	public static class BannerUtilWebFragment extends WebFragment {
		/**
		 * Set only by the one-argument constructor. It is null when the no-argument constructor is
		 * used, including when Android recreates the fragment, because recreation calls the public
		 * no-argument constructor.
		 */
		HomeActivity activity;

		/**
		 * Android needs this public no-argument constructor to re-instantiate the fragment after a
		 * configuration change or process restart.
		 */
		public BannerUtilWebFragment() {
		}

		public BannerUtilWebFragment(HomeActivity activity) {
			this.activity = activity;
		}

		@Override
		public void goBack() {
			// Prefers the activity given at construction; otherwise it falls back to the
			// fragment's current host through getHomeActivity().
			if (activity != null) {
				refreshActionBar(activity);
			} else {
				refreshActionBar(getHomeActivity());
			}
			// The bar is refreshed before super.goBack runs, whatever the parent class then does
			// with its history.
			super.goBack();
		}

	}

	/**
	 * Resets the custom action bar. On tablets it hides the separate app-title view. It then shows
	 * the guest or member bar depending on activity.isLoggedIn, and makes the right login group
	 * visible again. It assumes the support action bar and its custom view exist; otherwise the
	 * chained calls throw NullPointerException.
	 */
	public static void refreshActionBar(HomeActivity activity) {
		if (Utils.isTabletDevice(activity)) {
			((TextView) activity.getSupportActionBar().getCustomView().findViewById(R.id.action_bar_tilte_app)).setVisibility(View.GONE);
		}
		if (!activity.isLoggedIn) {
			activity.showGuestActionBar();
		} else {
			activity.showMemberActionBar();
		}
		activity.getSupportActionBar().getCustomView().findViewById(R.id.right_login_group_layout).setVisibility(View.VISIBLE);
	}

	/**
	 * Shows a banner's page through HomeActivity.showFragment rather than a raw transaction. The
	 * fragment is given the activity, the banner and the URL; the URL gets system parameters
	 * appended when it contains AppConfig.appsDollarsDomain. A null banner URL throws at contains.
	 */
	public static void openBannerPage(HomeActivity activity, FragmentManager fragmentManager, BannerData banner) {
		WebFragment webFragment2;
		WebFragment newFragment2  = new BannerUtilWebFragment(activity);
		webFragment2 = newFragment2;
		String url = banner.getUrl();
		// The same contains test is repeated below, after any parameters have been appended; it
		// still matches there because appending keeps the domain text in the URL.
		if (url.contains(AppConfig.appsDollarsDomain)) {
			url = Utils.appendSystemParams(activity, url);
		}
		webFragment2.setUrl(url);
		webFragment2.setBanner(banner);
		// prepareContentChange runs before the page tag is set and the fragment is shown, so the
		// activity is told about the change before the new page takes over.
		activity.prepareContentChange();
		char[] cs = new char[4];
		cs[2] = (char) (0x41ad ^ 0x41e0);
		cs[0] = (char) (cs[2] ^ 5);
		cs[3] = (char) (cs[2] ^ 8);
		cs[1] = (char) (cs[2] ^ 2);
		// The page tag is a four-char string built from char arithmetic just above.
		activity.setPageTag(new String(cs).intern());
		activity.showFragment(webFragment2, "");
		// Marking the page as not the root, closing the menu and clearing currentMenuCode stop the
		// activity from treating the banner page as a menu page.
		activity.setRootPage(false);

		activity.closeMenu();
		activity.currentMenuCode = "";
		// For domain URLs the bar is retitled. Tablets show and use the separate app-title view,
		// and phones use the regular title view. Then the member bar is shown whatever the login
		// state, the bar menu is hidden, and the login group is hidden. refreshActionBar, called
		// from BannerUtilWebFragment.goBack, reverses these changes.
		if (url.contains(AppConfig.appsDollarsDomain)) {
			TextView appTitle;
			if (Utils.isTabletDevice(activity)) {
				appTitle = (TextView) activity.getSupportActionBar().getCustomView()
						.findViewById(R.id.action_bar_tilte_app);
				appTitle.setVisibility(View.VISIBLE);
			} else {
				appTitle = (TextView) activity.getSupportActionBar().getCustomView()
						.findViewById(R.id.action_bar_tilte);
			}
			appTitle.setText(activity.getString(R.string.title_appsdollor));
			activity.showMemberActionBar();
			activity.hideActionBarMenu();
			activity.getSupportActionBar().getCustomView().findViewById(R.id.right_login_group_layout)
					.setVisibility(View.GONE);
		}
	}

	/**
	 * Opens the menu page named by url through activity.openMenu after clearing the back stack. An
	 * itemId that is neither null nor empty is put in the bundle under a built key; an empty one
	 * adds nothing. After opening, it logs the current fragment's class name, or a four-char
	 * fallback when there is none, together with url. It then asks MenuNavigator to navigate to
	 * the menu data the activity finds for url.
	 */
	public static void openMenu(FragmentManager fragmentManager, HomeActivity activity, Fragment currentFragment,
			String url, String itemId) {
		Bundle bundle = new Bundle();
		if(itemId != null && !"".intern().equals(itemId)) {
			char[] cs1 = new char[10];
			cs1[8] = (char) (0xffffb304 ^ 0xffffb34d);
			cs1[6] = (char) (cs1[8] ^ 0xc);
			cs1[5] = (char) (cs1[8] ^ 0x1d);
			cs1[1] = (char) (cs1[6] ^ 0);
			cs1[0] = (char) (cs1[1] ^ 0xe);
			cs1[4] = (char) (cs1[8] ^ 0);
			cs1[3] = (char) (cs1[5] ^ 0xb);
			cs1[9] = (char) (cs1[0] ^ 0xf);
			cs1[7] = (char) (cs1[3] ^ 0x12);
			cs1[2] = (char) (cs1[6] ^ 0x1c);
			bundle.putString(new String(cs1).intern(), itemId);
		}
		// Pop every entry currently on the back stack
		for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
			// popBackStack is asynchronous, so getBackStackEntryCount() keeps its starting value
			// during the loop and one pop is queued per entry; with 3 entries, 3 pops are queued.
			fragmentManager.popBackStack();
		}
		// Cleared before openMenu runs, so no earlier menu code is still set while the new menu
		// page opens.
		activity.currentMenuCode = "";
		activity.openMenu(url, bundle);
		// Everything after activity.openMenu is wrapped, so an exception from logging,
		// findMenuData or MenuNavigator is dropped and openMenu returns normally.
		try {
			StringBuilder builder = new StringBuilder();
			char[] cs1 = new char[27];
			cs1[9] = (char) (0x476a ^ 0x474a);
			cs1[11] = (char) (cs1[9] ^ 0x49);
			cs1[5] = (char) (cs1[11] ^ 8);
			cs1[4] = (char) (cs1[11] ^ 0x1d);
			cs1[22] = (char) (cs1[9] ^ 0x45);
			cs1[14] = (char) (cs1[5] ^ 0xf);
			cs1[24] = (char) (cs1[11] ^ 0x1d);
			cs1[6] = (char) (cs1[24] ^ 0x1d);
			cs1[3] = (char) (cs1[11] ^ 0xc);
			cs1[18] = (char) (cs1[4] ^ 6);
			cs1[12] = (char) (cs1[14] ^ 0xa);
			cs1[26] = (char) (cs1[5] ^ 0x5f);
			cs1[1] = (char) (cs1[11] ^ 6);
			cs1[7] = (char) (cs1[3] ^ 9);
			cs1[13] = (char) (cs1[14] ^ 7);
			cs1[17] = (char) (cs1[18] ^ 0x14);
			cs1[20] = (char) (cs1[14] ^ 9);
			cs1[8] = (char) (cs1[14] ^ 0x54);
			cs1[25] = (char) (cs1[8] ^ 0x17);
			cs1[10] = (char) (cs1[12] ^ 0xc);
			cs1[0] = (char) (cs1[25] ^ 0x59);
			cs1[21] = (char) (cs1[22] ^ 8);
			cs1[16] = (char) (cs1[3] ^ 0x45);
			cs1[19] = (char) (cs1[0] ^ 0x15);
			cs1[2] = (char) (cs1[0] ^ 0x30);
			cs1[23] = (char) (cs1[2] ^ 0x2a);
			cs1[15] = (char) (cs1[21] ^ 0xa);
			builder.append(new String(cs1).intern());
			String simpleName;
			// currentFragment may be null, for example when called from a screen with no tracked
			// fragment; the fallback name keeps the log line complete.
			if (currentFragment != null) {
				simpleName = currentFragment.getClass().getSimpleName();
			} else {
				char[] cs2 = new char[4];
				cs2[0] = (char) (0x5194 ^ 0x51fa);
				cs2[2] = (char) (cs2[0] ^ 2);
				cs2[1] = (char) (cs2[0] ^ 0x1b);
				cs2[3] = (char) (cs2[1] ^ 0x19);
				simpleName = new String(cs2).intern();
			}
			builder.append(simpleName);
			char[] cs2 = new char[10];
			cs2[3] = (char) (0xffffd61a ^ 0xffffd67f);
			cs2[8] = (char) (cs2[3] ^ 0x48);
			cs2[4] = (char) (cs2[8] ^ 0x43);
			cs2[7] = (char) (cs2[3] ^ 1);
			cs2[0] = (char) (cs2[8] ^ 0x16);
			cs2[5] = (char) (cs2[7] ^ 0x11);
			cs2[2] = (char) (cs2[5] ^ 0x18);
			cs2[9] = (char) (cs2[5] ^ 0x4b);
			cs2[1] = (char) (cs2[2] ^ 0x4d);
			cs2[6] = (char) (cs2[7] ^ 0x2d);
			builder.append(new String(cs2).intern()).append(url);
			char[] cs3 = new char[10];
			cs3[2] = (char) (0x2a96 ^ 0x2aff);
			cs3[8] = (char) (cs3[2] ^ 0x44);
			cs3[3] = (char) (cs3[8] ^ 0x59);
			cs3[4] = (char) (cs3[3] ^ 0x11);
			cs3[1] = (char) (cs3[8] ^ 0xd);
			cs3[7] = (char) (cs3[8] ^ 0x49);
			cs3[5] = (char) (cs3[7] ^ 9);
			cs3[6] = (char) (cs3[3] ^ 0x3d);
			cs3[9] = (char) (cs3[8] ^ 0x13);
			cs3[0] = (char) (cs3[8] ^ 0x16);
			// The message reads: built label, fragment name, built label, url, built label, url
			// again.
			Logger2.debug(TAG, builder.append(new String(cs3).intern()).append(url).toString());
			// findMenuData's result is passed straight through; any failure it causes lands in the
			// catch below.
			MenuNavigator.navigateToMenuData(activity, activity.findMenuData(url));
		} catch(Exception e){
			
		}
	}

	/**
	 * Dispatches a promotion tap on getLinkType. Type 1 confirms and opens the link externally,
	 * with the promotion title as the dialog message. Type 2 shows it in a web fragment with no
	 * menu code and closes the menu. Type 3 opens the image viewer. Type 4 opens the menu page
	 * named by getMenuCode for the promotion's item id. Any other value does nothing. For types 1
	 * and 2, the link gets system parameters when it contains the apps domain and then passes
	 * through AppConfig.buildUrl.
	 */
	public static void handlePromotionClick(FragmentManager fragmentManager, HomeActivity activity, Fragment currentFragment,
			MainPromotionData promotion) {
		switch (promotion.getLinkType()) {
			case 1: {
				String link = promotion.getLink();
				// Because the title is passed as the message, a promotion with a null title goes
				// to confirmOpenUrl and skips the prefix handling.
				confirmOpenInBrowser(activity,
						AppConfig.buildUrl(promotion.getLink().contains(AppConfig.appsDollarsDomain)
								? Utils.appendSystemParams(activity, link) : link), promotion.getPromotionTitle());
				break;
			}
			case 2: {
				String link = promotion.getLink();
				showWebFragment(fragmentManager, currentFragment,
						AppConfig.buildUrl(promotion.getLink().contains(AppConfig.appsDollarsDomain)
								? Utils.appendSystemParams(activity, link) : link), null);
				activity.closeMenu();
				break;
			}
			case 3: {
				// The viewer's urlType is a five-char string built inline here; handleBannerClick
				// gets its own through stringChars.
				char[] cs = new char[5];
				cs[3] = (char) (0xffffd78e ^ 0xffffd7e2);
				cs[4] = (char) (cs[3] ^ 9);
				cs[0] = (char) (cs[3] ^ 0x18);
				cs[1] = (char) (cs[3] ^ 5);
				cs[2] = (char) (cs[0] ^ 0);
				// bannerTitle is null here, so the viewer's title flag is false for every
				// promotion.
				showImageViewerFragment(fragmentManager, currentFragment, activity, new String(cs).intern(), promotion.getLink(),
						promotion.getItemId(), null, promotion.getMenuCode());
				break;
			}
			case 4:
				openMenu(fragmentManager, activity, currentFragment, promotion.getMenuCode(), promotion.getItemId());
				break;
			default:
				break;
		}
	}

	/**
	 * Applies the same dispatch to banners, keyed by getUrlType, with three differences. Type 1
	 * always uses confirmOpenUrl, so there is no message and no prefixing. Type 2 forwards
	 * menuCode into the web fragment. Type 3 forwards bannerTitle, so the viewer's flag is true
	 * whenever a title is given. For example, urlType 4 opens banner.getMenuCode() with
	 * banner.getItemId() after clearing the back stack.
	 */
	public static void handleBannerClick(FragmentManager fragmentManager, HomeActivity activity, Fragment currentFragment,
			BannerData banner, String bannerTitle, String menuCode) {
		switch (banner.getUrlType()) {
			case 1: {
				String url = banner.getUrl();
				confirmOpenUrl(activity,
						AppConfig.buildUrl(banner.getUrl().contains(AppConfig.appsDollarsDomain)
								? Utils.appendSystemParams(activity, url) : url));
				break;
			}
			case 2: {
				String url = banner.getUrl();
				showWebFragment(fragmentManager, currentFragment,
						AppConfig.buildUrl(banner.getUrl().contains(AppConfig.appsDollarsDomain)
								? Utils.appendSystemParams(activity, url) : url), menuCode);
				activity.closeMenu();
				break;
			}
			case 3: {
				// The urlType string comes from stringChars, with a key computed by integer
				// arithmetic.
				char[] cs = stringChars(1391525404 - -310857681 - 38);
				showImageViewerFragment(fragmentManager, currentFragment, activity, new String(cs).intern(), banner.getUrl(),
						banner.getItemId(), bannerTitle, menuCode);
				break;
			}
			case 4:
				openMenu(fragmentManager, activity, currentFragment, banner.getMenuCode(), banner.getItemId());
				break;
			default:
				break;
		}
	}

	/**
	 * Kept as a separate entry point; it loads through the same path as setBannerImageFallback,
	 * which is Utils.loadImage.
	 */
	public static void setBannerImage(ImageView image, String bannerUrl) {
		setBannerImageFallback(image, bannerUrl);
	}

	/**
	 * Loads the image at url into the activity's image view viewId (a detail page's top image),
	 * when that view is on screen.
	 */
	public static void showAlertMessage(int viewId, String url, HomeActivity activity) {
		View view = activity.findViewById(viewId);
		// instanceof is also false for null, so a missing view id or a view that is not an
		// ImageView is silently ignored.
		if (view instanceof ImageView) {
			setBannerImageFallback((ImageView) view, url);
		}
	}

	/**
	 * Goes through confirmOpenUrl, so the user is still asked before url is opened.
	 */
	public static void openUrlInBrowser(HomeActivity activity, String url) {
		confirmOpenUrl(activity, url);
	}

	/**
	 * The offer tab (0 to 3) that a link or item id belongs to, by the same checks as getUrlType.
	 */
	public static int classifyLinkType(String link) {
		return getUrlType(link);
	}

	/**
	 * Unlike setBannerImageFallback, this wrapper goes to Utils.loadImageDefault rather than
	 * Utils.loadImage.
	 */
	public static void loadBannerImageDefault(ImageView image, String bannerUrl) {
		Utils.loadImageDefault(image, bannerUrl);
	}

	public static void setBannerImageFallback(ImageView image, String bannerUrl) {
		Utils.loadImage(image, bannerUrl);
	}

	/**
	 * Forwards position, group key and activity to Utils unchanged.
	 */
	public static void loadImageAsync(int position, String seletedgroupkey, Activity activity) {
		Utils.loadImageAsync(position, seletedgroupkey, activity);
	}

	/**
	 * Promotion detail page driven by package-private fields. No code in this class assigns them,
	 * so they must be filled in before any handler or refresh2 runs. Each click handler reads
	 * promotionItem and reports through BackgroundTasks with sourceCode, the item id as text and
	 * an action label.
	 */
	public static class BannerUtilPromotionDetailFragment extends PromotionDetailFragment {

		PromotionListItemData promotionItem;
		String sourceCode;
		String menuCode;
		String itemId;
		String promotionType;

		Activity mActivity;

		@Override
		public void onJoinClick(View v) {
			// The phone number comes from the promotion's apply telephone field; the background
			// report follows the dial call.
			dialPhone(promotionItem.getApplyTel());
			char[] cs1 = new char[5];
			cs1[0] = (char) (0x2595 ^ 0x25d4);
			cs1[3] = (char) (cs1[0] ^ 0x2d);
			cs1[1] = (char) (cs1[3] ^ 0x1c);
			cs1[2] = (char) (cs1[0] ^ 0x31);
			cs1[4] = (char) (cs1[1] ^ 9);
			// promotionItem.getId() + "" turns the id into text; an id of 42 becomes "42". The
			// third argument is a five-char label built just above.
			BackgroundTasks.dispatchInBackgroundWithArgs(sourceCode, promotionItem.getId() + "", new String(cs1).intern());
		}
		
		@SuppressWarnings("unchecked")
		@Override
		public void refresh2() {

			// An anonymous TypeToken subclass keeps the full generic type at run time, so
			// DataManager receives the nested JsonResultData<List<...>> type.
			Type promotionListType = new TypeToken<JsonResultData<List<PromotionListItemData>>>(){}.getType();
			
			// The data is looked up by menuCode and the default locale's string form, such as
			// en_US. The result is used unchecked, and a null list throws at list.size().
			List<PromotionListItemData> list = DataManager.getInstance()
					.getData(promotionListType, menuCode, Locale.getDefault().toString());

			// The loop has no break: every item whose id equals itemId writes into the same views,
			// so with duplicates the last match wins. With no match the views keep their previous
			// content.
			for (int i = 0; i < list.size(); i++) {
				
				PromotionListItemData item = list.get(i);
				
				// The equals call is on the item's id, so an item with a null id throws here,
				// while a null itemId simply never matches.
				if (item.getId().equals(itemId)) {
					String promotioName = item.getDetailTitle();
					String period = "";
					period = item.getStartExpireString(getString(R.string.promotion_periodseparate), getString(R.string.promotion_period));
					String headerImage = item.getDetailimagesBig();
					String descHtml = item.getDetailContent();
					String imageUrl = item.getLeafletImageBig();
					nameView.setText(Utils.parseHtml(promotioName));
					// The period view is hidden first, so text from an earlier refresh is not left
					// visible for an item whose period is null or empty.
					periodView.setVisibility(View.GONE);
					if (period != null && !"".equals(period)) {
						periodView.setText(period);
						periodView.setVisibility(View.VISIBLE);
					}
					descView.setText(Utils.parseHtml(descHtml));
					Utils.enableLinks(nameView);
					Utils.enableLinks(descView);
					BannerUtil.setBannerImageFallback(topImageView, headerImage);
					// The leaflet image URL goes to configureWebView; a null value there makes the
					// web view log a warning and load its built fallback.
					BannerUtil.configureWebView(mActivity, webView, imageUrl);
				}
			}
			// These updates run whether or not any item matched itemId.
			applySourceCode(sourceCode);
			updateTabTitles();
			updateApplyLabel();
			updateClauseLabel();
			setCopyright();
		}

		/**
		 * Titles the page with the menu entry that the promotion was opened from.
		 */
		void applySourceCode(String code) {
			// When no menu entry matches code, the toolbar keeps its current title.
			MenuData menu = getHomeActivity().getMenuItem(code);
			if (menu != null) {
				getHomeActivity().setToolbarTitle(menu.getTitle());
			}
		}

		@Override
		public void onTelClick(View v) {
			// Shows the item's contact info, passing this fragment as the owner of the list.
			showContactList(promotionItem.getContactInfo(), this);
		}

		@Override
		public void onClauseClick(View v) {
			// Shows the item's terms text in a clause list owned by this fragment.
			showClauseList(promotionItem.getDetailTc(), this);
		}

		@Override
		public void onCancelClick(View v) {
			// Opens the item's apply URL in a web page under sourceCode, then records the action
			// with its own five-char label.
			showWebPage(promotionItem.getApplyUrl(), sourceCode, this);
			char[] cs1 = new char[5];
			cs1[2] = (char) (0xfffffc44 ^ 0xfffffc34);
			cs1[1] = (char) (cs1[2] ^ 0);
			cs1[3] = (char) (cs1[1] ^ 0x1c);
			cs1[0] = (char) (cs1[3] ^ 0x2d);
			cs1[4] = (char) (cs1[3] ^ 0x15);
			BackgroundTasks.dispatchInBackgroundWithArgs(sourceCode, promotionItem.getId() + "", new String(cs1).intern());
		}

		@Override
		public void onFavoriteClick(View v) {
			// The favorite is toggled before the background report is sent, and the label here has
			// eight chars.
			toggleFavorite(promotionType, promotionItem.getId(), v);
			char[] cs1 = new char[8];
			cs1[2] = (char) (0xffffa130 ^ 0xffffa15f);
			cs1[0] = (char) (cs1[2] ^ 0x2d);
			cs1[3] = (char) (cs1[2] ^ 4);
			cs1[5] = (char) (cs1[3] ^ 0xa);
			cs1[1] = (char) (cs1[5] ^ 0xe);
			cs1[4] = (char) (cs1[2] ^ 2);
			cs1[7] = (char) (cs1[0] ^ 0x29);
			cs1[6] = (char) (cs1[3] ^ 0x19);
		    BackgroundTasks.dispatchInBackgroundWithArgs(sourceCode, promotionItem.getId() + "", new String(cs1).intern());
		}

		@Override
		public void recordApply() {
			// The parent's recordApply runs first, then this subclass adds its own report.
			super.recordApply();
			char[] cs1 = new char[5];
			cs1[1] = (char) (0x700a ^ 0x707a);
			cs1[4] = (char) (cs1[1] ^ 9);
			cs1[3] = (char) (cs1[1] ^ 0x1c);
			cs1[2] = (char) (cs1[1] ^ 0);
			cs1[0] = (char) (cs1[2] ^ 0x31);
			BackgroundTasks.dispatchInBackgroundWithArgs(sourceCode, promotionItem.getId() + "", new String(cs1).intern());
		}

		@Override
		public void shareVia(String sharedBy) {
			// Here the caller's sharedBy value is the report label, instead of a built string.
			BackgroundTasks.dispatchInBackgroundWithArgs(sourceCode, promotionItem.getId() + "", sharedBy);
		}

	}

	/**
	 * Prepares webView and loads either a fallback or url. Overview mode together with a wide
	 * viewport scales wide content to fit the screen width. A null url logs a warning and loads a
	 * built string. Otherwise a NetworkCheckTask runs first. On success, a url that ends with
	 * either of two built suffixes is wrapped into generated page data and loaded as data, and any
	 * other url is loaded directly.
	 */
	public static void configureWebView(Context context, WebView webView, String url) {
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		// Both settings above are applied before this branch, so they hold for the fallback as
		// well as for url.
		if (url == null) {
			char[] cs = new char[61];
			cs[47] = (char) (0xffff948a ^ 0xffff94e3);
			cs[1] = (char) (cs[47] ^ 8);
			cs[53] = (char) (cs[47] ^ 8);
			cs[0] = (char) (cs[1] ^ 9);
			cs[44] = (char) (cs[47] ^ 6);
			cs[57] = (char) (cs[53] ^ 0x11);
			cs[24] = (char) (cs[47] ^ 0x3c);
			cs[23] = (char) (cs[1] ^ 4);
			cs[41] = (char) (cs[0] ^ 0x1f);
			cs[40] = (char) (cs[1] ^ 4);
			cs[20] = (char) (cs[23] ^ 8);
			cs[32] = (char) (cs[44] ^ 3);
			cs[4] = (char) (cs[57] ^ 0x15);
			cs[6] = (char) (cs[1] ^ 0x28);
			cs[46] = (char) (cs[23] ^ 1);
			cs[7] = (char) (cs[23] ^ 8);
			cs[25] = (char) (cs[1] ^ 0x13);
			cs[51] = (char) (cs[46] ^ 6);
			cs[60] = (char) (cs[51] ^ 7);
			cs[26] = (char) (cs[4] ^ 9);
			cs[37] = (char) (cs[20] ^ 0xf);
			cs[15] = (char) (cs[20] ^ 0x19);
			cs[16] = (char) (cs[15] ^ 0x11);
			cs[5] = (char) (cs[60] ^ 0x17);
			cs[36] = (char) (cs[57] ^ 0x15);
			cs[11] = (char) (cs[7] ^ 0x2f);
			cs[21] = (char) (cs[6] ^ 0x28);
			cs[42] = (char) (cs[7] ^ 0x4d);
			cs[38] = (char) (cs[1] ^ 0x17);
			cs[59] = (char) (cs[37] ^ 5);
			cs[33] = (char) (cs[32] ^ 0x57);
			cs[9] = (char) (cs[4] ^ 2);
			cs[45] = (char) (cs[20] ^ 0xc);
			cs[28] = (char) (cs[11] ^ 0x7f);
			cs[17] = (char) (cs[40] ^ 0x5f);
			cs[8] = (char) (cs[57] ^ 0x11);
			cs[50] = (char) (cs[6] ^ 0x69);
			cs[10] = (char) (cs[33] ^ 0x5e);
			cs[34] = (char) (cs[8] ^ 0x41);
			cs[54] = (char) (cs[38] ^ 0x18);
			cs[35] = (char) (cs[36] ^ 0x12);
			cs[14] = (char) (cs[7] ^ 0xc);
			cs[43] = (char) (cs[40] ^ 9);
			cs[27] = (char) (cs[14] ^ 0x5c);
			cs[18] = (char) (cs[40] ^ 0x45);
			cs[29] = (char) (cs[36] ^ 0xb);
			cs[39] = (char) (cs[35] ^ 0x1e);
			cs[19] = (char) (cs[38] ^ 0x1f);
			cs[12] = (char) (cs[38] ^ 0xf);
			cs[31] = (char) (cs[40] ^ 9);
			cs[22] = (char) (cs[40] ^ 2);
			cs[52] = (char) (cs[54] ^ 2);
			cs[58] = (char) (cs[53] ^ 0);
			cs[56] = (char) (cs[34] ^ 0);
			cs[55] = (char) (cs[46] ^ 0xf);
			cs[49] = (char) (cs[11] ^ 0x25);
			cs[13] = (char) (cs[57] ^ 0x22);
			cs[48] = (char) (cs[25] ^ 0x1c);
			cs[30] = (char) (cs[4] ^ 0x10);
			cs[2] = (char) (cs[41] ^ 0x19);
			cs[3] = (char) (cs[15] ^ 0x10);
			Logger2.warn(TAG, new String(cs).intern());
			char[] cs1 = new char[11];
			cs1[6] = (char) (0xffffee61 ^ 0xffffee03);
			cs1[3] = (char) (cs1[6] ^ 0x17);
			cs1[0] = (char) (cs1[6] ^ 3);
			cs1[10] = (char) (cs1[6] ^ 9);
			cs1[8] = (char) (cs1[3] ^ 0x14);
			cs1[7] = (char) (cs1[10] ^ 7);
			cs1[2] = (char) (cs1[0] ^ 0xe);
			cs1[9] = (char) (cs1[7] ^ 2);
			cs1[1] = (char) (cs1[3] ^ 0x17);
			cs1[4] = (char) (cs1[1] ^ 0x16);
			cs1[5] = (char) (cs1[2] ^ 0x55);
			webView.loadUrl(new String(cs1).intern());
		} else {
			NetworkCheckTask networkCheckTask = null;

			try {
				networkCheckTask = new NetworkCheckTask(context, url) {
					@Override
					public void dismissDialog() {
						// When the task dismisses, any load already in progress on this web view
						// is stopped.
						webView.stopLoading();
					}

					@Override
					public void onSuccess() {
						char[] cs2 = new char[4];
						cs2[2] = (char) (0x8b6 ^ 0x8d8);
						cs2[0] = (char) (cs2[2] ^ 0x40);
						cs2[1] = (char) (cs2[0] ^ 0x5e);
						cs2[3] = (char) (cs2[1] ^ 0x17);
						// Two suffix tests: a url that ends with neither goes straight to loadUrl,
						// and one that ends with either falls through to wrapping. endsWith is
						// case-sensitive, so a suffix that differs only in letter case counts as
						// neither.
						if (!url.endsWith(new String(cs2).intern())) {
							char[] cs3 = new char[4];
							cs3[1] = (char) (0xffffa833 ^ 0xffffa859);
							cs3[0] = (char) (cs3[1] ^ 0x44);
							cs3[2] = (char) (cs3[1] ^ 0x1a);
							cs3[3] = (char) (cs3[0] ^ 0x49);
							if (!url.endsWith(new String(cs3).intern())) {
								webView.loadUrl(url);
								return;
							}
						}
						// Only the wrapping path removes the loading mask's default and refreshes
						// its top; the direct loadUrl path returns before this line.
						LoadingMask.getInstance().removeDefault().refreshTop();
						char[] cs3 = new char[255];
						cs3[188] = (char) (0xffffde08 ^ 0xffffde6d);
						cs3[123] = (char) (cs3[188] ^ 2);
						cs3[164] = (char) (cs3[188] ^ 0x49);
						cs3[176] = (char) (cs3[123] ^ 5);
						cs3[236] = (char) (cs3[164] ^ 0x16);
						cs3[22] = (char) (cs3[164] ^ 0x58);
						cs3[196] = (char) (cs3[164] ^ 0x55);
						cs3[175] = (char) (cs3[176] ^ 3);
						cs3[70] = (char) (cs3[123] ^ 0x10);
						cs3[133] = (char) (cs3[175] ^ 0);
						cs3[115] = (char) (cs3[236] ^ 0x4c);
						cs3[130] = (char) (cs3[236] ^ 0x53);
						cs3[182] = (char) (cs3[236] ^ 0x18);
						cs3[149] = (char) (cs3[182] ^ 0x5a);
						cs3[250] = (char) (cs3[149] ^ 0xb);
						cs3[118] = (char) (cs3[133] ^ 4);
						cs3[66] = (char) (cs3[133] ^ 0x43);
						cs3[47] = (char) (cs3[66] ^ 0);
						cs3[181] = (char) (cs3[130] ^ 6);
						cs3[76] = (char) (cs3[236] ^ 0x1a);
						cs3[39] = (char) (cs3[175] ^ 5);
						cs3[51] = (char) (cs3[182] ^ 0x47);
						cs3[142] = (char) (cs3[236] ^ 0xb);
						cs3[102] = (char) (cs3[133] ^ 0x15);
						cs3[109] = (char) (cs3[115] ^ 0x11);
						cs3[14] = (char) (cs3[182] ^ 0x1c);
						cs3[208] = (char) (cs3[118] ^ 4);
						cs3[25] = (char) (cs3[175] ^ 4);
						cs3[161] = (char) (cs3[109] ^ 0x56);
						cs3[201] = (char) (cs3[25] ^ 9);
						cs3[254] = (char) (cs3[102] ^ 0x56);
						cs3[34] = (char) (cs3[236] ^ 0);
						cs3[100] = (char) (cs3[51] ^ 0xc);
						cs3[7] = (char) (cs3[149] ^ 0x28);
						cs3[168] = (char) (cs3[254] ^ 0x47);
						cs3[6] = (char) (cs3[176] ^ 0x3b);
						cs3[211] = (char) (cs3[254] ^ 0x4b);
						cs3[17] = (char) (cs3[102] ^ 0);
						cs3[151] = (char) (cs3[14] ^ 0x53);
						cs3[94] = (char) (cs3[7] ^ 0x26);
						cs3[64] = (char) (cs3[250] ^ 0x16);
						cs3[50] = (char) (cs3[17] ^ 0x1c);
						cs3[79] = (char) (cs3[149] ^ 0x16);
						cs3[152] = (char) (cs3[76] ^ 0x55);
						cs3[48] = (char) (cs3[109] ^ 0x59);
						cs3[174] = (char) (cs3[94] ^ 0x1a);
						cs3[216] = (char) (cs3[25] ^ 0x15);
						cs3[209] = (char) (cs3[181] ^ 0x1d);
						cs3[253] = (char) (cs3[22] ^ 0x49);
						cs3[96] = (char) (cs3[50] ^ 0xb);
						cs3[87] = (char) (cs3[7] ^ 0x39);
						cs3[56] = (char) (cs3[87] ^ 4);
						cs3[116] = (char) (cs3[79] ^ 7);
						cs3[167] = (char) (cs3[182] ^ 0x51);
						cs3[63] = (char) (cs3[102] ^ 0x19);
						cs3[223] = (char) (cs3[63] ^ 0x57);
						cs3[46] = (char) (cs3[39] ^ 0x5f);
						cs3[224] = (char) (cs3[50] ^ 0x58);
						cs3[153] = (char) (cs3[236] ^ 0x57);
						cs3[243] = (char) (cs3[176] ^ 0x40);
						cs3[103] = (char) (cs3[64] ^ 0xd);
						cs3[189] = (char) (cs3[130] ^ 8);
						cs3[219] = (char) (cs3[100] ^ 0xd);
						cs3[228] = (char) (cs3[70] ^ 0xf);
						cs3[155] = (char) (cs3[79] ^ 0x1d);
						cs3[217] = (char) (cs3[208] ^ 0);
						cs3[172] = (char) (cs3[17] ^ 0x17);
						cs3[111] = (char) (cs3[64] ^ 0x11);
						cs3[43] = (char) (cs3[103] ^ 0xf);
						cs3[91] = (char) (cs3[123] ^ 0x5a);
						cs3[41] = (char) (cs3[175] ^ 8);
						cs3[122] = (char) (cs3[189] ^ 8);
						cs3[88] = (char) (cs3[161] ^ 0x55);
						cs3[169] = (char) (cs3[161] ^ 0x43);
						cs3[0] = (char) (cs3[223] ^ 6);
						cs3[106] = (char) (cs3[155] ^ 0x1b);
						cs3[134] = (char) (cs3[164] ^ 0x40);
						cs3[231] = (char) (cs3[175] ^ 0);
						cs3[132] = (char) (cs3[224] ^ 0x59);
						cs3[27] = (char) (cs3[106] ^ 0x4a);
						cs3[71] = (char) (cs3[34] ^ 0x4a);
						cs3[232] = (char) (cs3[151] ^ 1);
						cs3[119] = (char) (cs3[175] ^ 0x4c);
						cs3[206] = (char) (cs3[103] ^ 0x4a);
						cs3[212] = (char) (cs3[46] ^ 0x55);
						cs3[78] = (char) (cs3[46] ^ 0x54);
						cs3[24] = (char) (cs3[209] ^ 0x1e);
						cs3[54] = (char) (cs3[0] ^ 2);
						cs3[144] = (char) (cs3[254] ^ 0x12);
						cs3[192] = (char) (cs3[174] ^ 0x50);
						cs3[248] = (char) (cs3[51] ^ 2);
						cs3[5] = (char) (cs3[109] ^ 0x33);
						cs3[251] = (char) (cs3[151] ^ 0x1f);
						cs3[158] = (char) (cs3[167] ^ 0x1f);
						cs3[126] = (char) (cs3[88] ^ 0x48);
						cs3[16] = (char) (cs3[34] ^ 0x52);
						cs3[163] = (char) (cs3[209] ^ 0x42);
						cs3[37] = (char) (cs3[243] ^ 0x52);
						cs3[86] = (char) (cs3[5] ^ 0x23);
						cs3[187] = (char) (cs3[253] ^ 0x55);
						cs3[136] = (char) (cs3[27] ^ 0x51);
						cs3[225] = (char) (cs3[169] ^ 0x49);
						cs3[195] = (char) (cs3[248] ^ 3);
						cs3[129] = (char) (cs3[91] ^ 0x53);
						cs3[234] = (char) (cs3[88] ^ 3);
						cs3[127] = (char) (cs3[201] ^ 0x4c);
						cs3[19] = (char) (cs3[43] ^ 0xb);
						cs3[141] = (char) (cs3[251] ^ 0x4f);
						cs3[13] = (char) (cs3[43] ^ 0xb);
						cs3[60] = (char) (cs3[6] ^ 0x79);
						cs3[143] = (char) (cs3[34] ^ 0x14);
						cs3[242] = (char) (cs3[66] ^ 0x50);
						cs3[191] = (char) (cs3[224] ^ 0xe);
						cs3[49] = (char) (cs3[17] ^ 0x48);
						cs3[29] = (char) (cs3[103] ^ 9);
						cs3[249] = (char) (cs3[168] ^ 0x45);
						cs3[110] = (char) (cs3[143] ^ 0x46);
						cs3[108] = (char) (cs3[169] ^ 0x1b);
						cs3[44] = (char) (cs3[78] ^ 0x55);
						cs3[121] = (char) (cs3[50] ^ 0xd);
						cs3[237] = (char) (cs3[41] ^ 0xa);
						cs3[85] = (char) (cs3[130] ^ 0x4b);
						cs3[36] = (char) (cs3[223] ^ 1);
						cs3[40] = (char) (cs3[6] ^ 0x3d);
						cs3[67] = (char) (cs3[25] ^ 0x13);
						cs3[95] = (char) (cs3[87] ^ 0);
						cs3[220] = (char) (cs3[22] ^ 0x1d);
						cs3[221] = (char) (cs3[16] ^ 6);
						cs3[113] = (char) (cs3[60] ^ 0x44);
						cs3[107] = (char) (cs3[143] ^ 0x4b);
						cs3[90] = (char) (cs3[126] ^ 0x44);
						cs3[112] = (char) (cs3[67] ^ 0x4b);
						cs3[104] = (char) (cs3[86] ^ 0x5b);
						cs3[245] = (char) (cs3[176] ^ 0x5e);
						cs3[77] = (char) (cs3[133] ^ 2);
						cs3[93] = (char) (cs3[78] ^ 0xa);
						cs3[183] = (char) (cs3[123] ^ 0x48);
						cs3[166] = (char) (cs3[123] ^ 0x12);
						cs3[15] = (char) (cs3[85] ^ 0x1e);
						cs3[160] = (char) (cs3[112] ^ 0);
						cs3[83] = (char) (cs3[6] ^ 0x2d);
						cs3[33] = (char) (cs3[85] ^ 0x4c);
						cs3[68] = (char) (cs3[63] ^ 4);
						cs3[4] = (char) (cs3[6] ^ 0x1a);
						cs3[61] = (char) (cs3[196] ^ 0x17);
						cs3[222] = (char) (cs3[111] ^ 0x13);
						cs3[11] = (char) (cs3[60] ^ 0x54);
						cs3[185] = (char) (cs3[160] ^ 1);
						cs3[170] = (char) (cs3[103] ^ 0x45);
						cs3[138] = (char) (cs3[47] ^ 0x43);
						cs3[92] = (char) (cs3[183] ^ 0x4b);
						cs3[105] = (char) (cs3[29] ^ 0x41);
						cs3[10] = (char) (cs3[44] ^ 0x52);
						cs3[238] = (char) (cs3[142] ^ 0x54);
						cs3[30] = (char) (cs3[94] ^ 4);
						cs3[31] = (char) (cs3[136] ^ 0x14);
						cs3[150] = (char) (cs3[221] ^ 7);
						cs3[198] = (char) (cs3[132] ^ 0x1a);
						cs3[146] = (char) (cs3[102] ^ 0x54);
						cs3[114] = (char) (cs3[195] ^ 1);
						cs3[154] = (char) (cs3[119] ^ 0);
						cs3[244] = (char) (cs3[66] ^ 0x1c);
						cs3[73] = (char) (cs3[223] ^ 0x48);
						cs3[227] = (char) (cs3[93] ^ 0);
						cs3[128] = (char) (cs3[163] ^ 0x59);
						cs3[246] = (char) (cs3[254] ^ 0x4b);
						cs3[241] = (char) (cs3[174] ^ 9);
						cs3[177] = (char) (cs3[164] ^ 0x40);
						cs3[81] = (char) (cs3[31] ^ 2);
						cs3[235] = (char) (cs3[231] ^ 0xf);
						cs3[229] = (char) (cs3[235] ^ 0x1a);
						cs3[145] = (char) (cs3[132] ^ 0x45);
						cs3[159] = (char) (cs3[49] ^ 0x59);
						cs3[98] = (char) (cs3[243] ^ 0xf);
						cs3[139] = (char) (cs3[253] ^ 0x51);
						cs3[204] = (char) (cs3[201] ^ 0x51);
						cs3[23] = (char) (cs3[68] ^ 0x10);
						cs3[65] = (char) (cs3[116] ^ 0x54);
						cs3[3] = (char) (cs3[116] ^ 0x26);
						cs3[120] = (char) (cs3[254] ^ 0x4a);
						cs3[194] = (char) (cs3[222] ^ 8);
						cs3[117] = (char) (cs3[105] ^ 0x43);
						cs3[69] = (char) (cs3[22] ^ 0x11);
						cs3[28] = (char) (cs3[104] ^ 0x41);
						cs3[35] = (char) (cs3[92] ^ 0x54);
						cs3[62] = (char) (cs3[216] ^ 0x11);
						cs3[2] = (char) (cs3[76] ^ 0x64);
						cs3[178] = (char) (cs3[222] ^ 2);
						cs3[205] = (char) (cs3[251] ^ 0x52);
						cs3[230] = (char) (cs3[115] ^ 0x5b);
						cs3[214] = (char) (cs3[98] ^ 0x1d);
						cs3[89] = (char) (cs3[46] ^ 0x4f);
						cs3[173] = (char) (cs3[143] ^ 0x4f);
						cs3[186] = (char) (cs3[111] ^ 0x5b);
						cs3[101] = (char) (cs3[81] ^ 1);
						cs3[52] = (char) (cs3[245] ^ 0x5d);
						cs3[165] = (char) (cs3[216] ^ 0x50);
						cs3[179] = (char) (cs3[54] ^ 3);
						cs3[131] = (char) (cs3[127] ^ 0x54);
						cs3[75] = (char) (cs3[150] ^ 0x4b);
						cs3[45] = (char) (cs3[108] ^ 0x59);
						cs3[59] = (char) (cs3[158] ^ 0xd);
						cs3[72] = (char) (cs3[126] ^ 0x43);
						cs3[38] = (char) (cs3[56] ^ 0xc);
						cs3[97] = (char) (cs3[105] ^ 0x45);
						cs3[233] = (char) (cs3[60] ^ 0x49);
						cs3[80] = (char) (cs3[7] ^ 0x24);
						cs3[99] = (char) (cs3[106] ^ 0x1f);
						cs3[26] = (char) (cs3[78] ^ 0x52);
						cs3[202] = (char) (cs3[211] ^ 0xc);
						cs3[84] = (char) (cs3[237] ^ 0x5e);
						cs3[218] = (char) (cs3[220] ^ 0xd);
						cs3[135] = (char) (cs3[25] ^ 0x48);
						cs3[180] = (char) (cs3[122] ^ 7);
						cs3[140] = (char) (cs3[242] ^ 0x17);
						cs3[207] = (char) (cs3[45] ^ 0x5d);
						cs3[8] = (char) (cs3[71] ^ 0x35);
						cs3[125] = (char) (cs3[153] ^ 0x19);
						cs3[42] = (char) (cs3[59] ^ 0xf);
						cs3[53] = (char) (cs3[72] ^ 0xb);
						cs3[20] = (char) (cs3[83] ^ 0x54);
						cs3[137] = (char) (cs3[204] ^ 0x5e);
						cs3[203] = (char) (cs3[241] ^ 0x45);
						cs3[239] = (char) (cs3[250] ^ 0x1d);
						cs3[74] = (char) (cs3[152] ^ 1);
						cs3[184] = (char) (cs3[93] ^ 0x5b);
						cs3[58] = (char) (cs3[145] ^ 0x58);
						cs3[157] = (char) (cs3[246] ^ 8);
						cs3[210] = (char) (cs3[139] ^ 0xb);
						cs3[171] = (char) (cs3[146] ^ 0x53);
						cs3[213] = (char) (cs3[72] ^ 0x55);
						cs3[21] = (char) (cs3[217] ^ 0x12);
						cs3[215] = (char) (cs3[141] ^ 6);
						cs3[82] = (char) (cs3[92] ^ 0xa);
						cs3[32] = (char) (cs3[194] ^ 6);
						cs3[147] = (char) (cs3[64] ^ 8);
						cs3[197] = (char) (cs3[74] ^ 0x54);
						cs3[12] = (char) (cs3[216] ^ 0x1d);
						cs3[162] = (char) (cs3[171] ^ 0x5d);
						cs3[252] = (char) (cs3[83] ^ 0x17);
						cs3[124] = (char) (cs3[129] ^ 6);
						cs3[9] = (char) (cs3[184] ^ 0x1e);
						cs3[18] = (char) (cs3[251] ^ 0x1f);
						cs3[148] = (char) (cs3[122] ^ 8);
						cs3[156] = (char) (cs3[14] ^ 0x5d);
						cs3[240] = (char) (cs3[147] ^ 0x19);
						cs3[55] = (char) (cs3[179] ^ 1);
						cs3[199] = (char) (cs3[43] ^ 0x13);
						cs3[200] = (char) (cs3[120] ^ 0x11);
						cs3[190] = (char) (cs3[118] ^ 1);
						cs3[1] = (char) (cs3[218] ^ 0x45);
						cs3[57] = (char) (cs3[103] ^ 0xd);
						cs3[193] = (char) (cs3[50] ^ 0xa);
						cs3[247] = (char) (cs3[94] ^ 0x1b);
						cs3[226] = (char) (cs3[55] ^ 0x48);
						// A 255-char prefix, built char by char, that goes in front of url.
						String dataPrefix = new String(cs3).intern();
						char[] cs4 = new char[29];
						cs4[27] = (char) (0xffffbd7d ^ 0xffffbd11);
						cs4[15] = (char) (cs4[27] ^ 0x50);
						cs4[11] = (char) (cs4[27] ^ 0x5c);
						cs4[21] = (char) (cs4[15] ^ 2);
						cs4[4] = (char) (cs4[11] ^ 0x54);
						cs4[18] = (char) (cs4[4] ^ 0xb);
						cs4[9] = (char) (cs4[18] ^ 0x5e);
						cs4[5] = (char) (cs4[27] ^ 0x18);
						cs4[3] = (char) (cs4[15] ^ 0x55);
						cs4[8] = (char) (cs4[9] ^ 0x13);
						cs4[13] = (char) (cs4[27] ^ 0x4e);
						cs4[25] = (char) (cs4[11] ^ 0x44);
						cs4[26] = (char) (cs4[18] ^ 2);
						cs4[6] = (char) (cs4[3] ^ 1);
						cs4[0] = (char) (cs4[5] ^ 0x56);
						cs4[20] = (char) (cs4[18] ^ 0x16);
						cs4[23] = (char) (cs4[15] ^ 0x13);
						cs4[17] = (char) (cs4[6] ^ 0xa);
						cs4[22] = (char) (cs4[17] ^ 0x5e);
						cs4[24] = (char) (cs4[26] ^ 5);
						cs4[1] = (char) (cs4[4] ^ 0x44);
						cs4[14] = (char) (cs4[3] ^ 0x57);
						cs4[2] = (char) (cs4[22] ^ 0x4b);
						cs4[12] = (char) (cs4[20] ^ 0x5c);
						cs4[16] = (char) (cs4[1] ^ 0xf);
						cs4[7] = (char) (cs4[20] ^ 0x44);
						cs4[19] = (char) (cs4[24] ^ 0xc);
						cs4[28] = (char) (cs4[2] ^ 0x49);
						cs4[10] = (char) (cs4[23] ^ 0x1f);
						// The page data is the prefix, then url as it is, then a 29-char suffix.
						final String pageData = dataPrefix + url + new String(cs4).intern();
						char[] cs5 = new char[9];
						cs5[0] = (char) (0xffffe579 ^ 0xffffe50d);
						cs5[8] = (char) (cs5[0] ^ 0x18);
						cs5[6] = (char) (cs5[0] ^ 0);
						cs5[2] = (char) (cs5[0] ^ 0xc);
						cs5[7] = (char) (cs5[6] ^ 0x19);
						cs5[3] = (char) (cs5[2] ^ 0xc);
						cs5[4] = (char) (cs5[3] ^ 0x5b);
						cs5[5] = (char) (cs5[8] ^ 4);
						cs5[1] = (char) (cs5[7] ^ 8);
						String mimeType = new String(cs5).intern();
						char[] cs6 = new char[5];
						cs6[2] = (char) (0xffffe2ab ^ 0xffffe2ed);
						cs6[1] = (char) (cs6[2] ^ 0x12);
						cs6[0] = (char) (cs6[2] ^ 0x13);
						cs6[4] = (char) (cs6[0] ^ 0x6d);
						cs6[3] = (char) (cs6[0] ^ 0x78);
						// Base URL and history URL are both null; the MIME type and the encoding
						// are the strings built just above.
						webView.loadDataWithBaseURL(null, pageData, mimeType, new String(cs6).intern(), null);
					}

					@Override
					public void dismissAll() {
					}
				};
				// Starts the check with an empty Void array; the web view changes only in the
				// callbacks above.
				networkCheckTask.validateAndExecute(new Void[0]);
			} catch (Exception e) {
				// If creating or starting the task throws, a task that was already created is
				// cancelled and the exception is otherwise dropped.
				if (networkCheckTask != null) {
					networkCheckTask.cancelTask();
				}
			}
		}
	}

	/**
	 * Maps a banner URL to the types handleBannerClick switches on: 3, 1, 2 or 0. It tests
	 * substrings in a fixed order, and the first hit wins. A URL that contains both the first and
	 * the fourth string returns 3. Two different strings both give 1. A null bannerUrl throws at
	 * the first contains call.
	 */
	public static int getUrlType(String bannerUrl) {
		char[] cs = new char[7];
		cs[1] = (char) (0xffffa1f5 ^ 0xffffa190);
		cs[3] = (char) (cs[1] ^ 4);
		cs[4] = (char) (cs[3] ^ 0x13);
		cs[5] = (char) (cs[3] ^ 5);
		cs[0] = (char) (cs[1] ^ 0x17);
		cs[6] = (char) (cs[4] ^ 1);
		cs[2] = (char) (cs[1] ^ 0x12);
		if (bannerUrl.contains(new String(cs).intern())) {
			return 3;
		}
		char[] cs1 = new char[4];
		cs1[0] = (char) (0xffffc4a1 ^ 0xffffc4d8);
		cs1[3] = (char) (cs1[0] ^ 0xb);
		cs1[1] = (char) (cs1[0] ^ 0x1c);
		cs1[2] = (char) (cs1[1] ^ 4);
		if (bannerUrl.contains(new String(cs1).intern())) {
			return 1;
		}
		char[] cs2 = new char[8];
		cs2[4] = (char) (0x4fc3 ^ 0x4faa);
		cs2[1] = (char) (cs2[4] ^ 5);
		cs2[6] = (char) (cs2[4] ^ 0x1c);
		cs2[2] = (char) (cs2[1] ^ 0xd);
		cs2[7] = (char) (cs2[4] ^ 4);
		cs2[0] = (char) (cs2[4] ^ 0x19);
		cs2[5] = (char) (cs2[7] ^ 3);
		cs2[3] = (char) (cs2[1] ^ 0x18);
		if (bannerUrl.contains(new String(cs2).intern())) {
			return 1;
		}
		char[] cs3 = new char[6];
		cs3[5] = (char) (0x3dcc ^ 0x3da0);
		cs3[0] = (char) (cs3[5] ^ 0x18);
		cs3[2] = (char) (cs3[0] ^ 0x15);
		cs3[1] = (char) (cs3[2] ^ 0x13);
		cs3[4] = (char) (cs3[0] ^ 0x11);
		cs3[3] = (char) (cs3[4] ^ 0x13);
		if (bannerUrl.contains(new String(cs3).intern())) {
			return 2;
		}
		char[] cs4 = new char[6];
		cs4[3] = (char) (0x5dcc ^ 0x5da9);
		cs4[5] = (char) (cs4[3] ^ 0x11);
		cs4[2] = (char) (cs4[3] ^ 0x11);
		cs4[1] = (char) (cs4[5] ^ 0x15);
		cs4[4] = (char) (cs4[3] ^ 0x16);
		cs4[0] = (char) (cs4[4] ^ 0x1f);
		// A match on this last string returns 0, the same value as no match at all.
		if (bannerUrl.contains(new String(cs4).intern())) {
			return 0;
		}
		return 0;
	}

	/**
	 * Builds the five-char urlType used by handleBannerClick. cs[3] is a constant XOR-ed with key,
	 * and the other chars follow from it; cs[2] equals cs[0] because it is XOR-ed with 0.
	 */
	private static char[] stringChars(int key) {
		char[] cs = new char[5];
		cs[3] = (char) (0x4dab ^ key);
		cs[4] = (char) (cs[3] ^ 9);
		cs[1] = (char) (cs[3] ^ 5);
		cs[0] = (char) (cs[3] ^ 0x18);
		cs[2] = (char) (cs[0] ^ 0);
		return cs;
	}

}
