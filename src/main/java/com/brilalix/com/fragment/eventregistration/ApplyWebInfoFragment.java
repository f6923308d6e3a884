/*
 * Shows a web page inside the fragment, loading it only after a network check succeeds, and
 * switches to a fallback page when the web view reports onError2. refresh reads both page
 * addresses from the fragment arguments, wires up the web view and starts the check. reload,
 * refresh2 and onHiddenChanged load the primary page again when the fragment is shown or the host
 * asks for it. As the web view's request handler, onStart passes non-null data on to
 * BOCWebView.dispatchUrl, and onDestroy cancels a check that is still running.
 */
package com.brilalix.com.fragment.eventregistration;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.brilalix.com.HomeActivity;
import com.brilalix.com.R;
import com.brilalix.com.fragment.BaseFragment;
import com.brilalix.com.util.NetworkCheckTask;
import com.brilalix.com.util.Logger2;
import com.brilalix.com.widget.BOCWebView;

/**
 * 推广活动申请web页签
 * 
 */
public class ApplyWebInfoFragment extends BaseFragment implements BOCWebView.RequestHandler {
	/**
	 * Primary page address from the arguments; loaded by the network check on success and by every
	 * reload.
	 */
	private String url;
	/**
	 * Page loaded instead by onError2; it stays null when the argument is absent, and then no
	 * fallback load happens.
	 */
	private String fallbackUrl;
	public BOCWebView webView;
	/**
	 * Kept so onDestroy can cancel it.
	 */
	NetworkCheckTask loader;
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public final void refresh() {
		// 参数
		Bundle args = getArguments();
		// The arguments must be set before refresh runs, since they are read without a null check;
		// each argument key is built character by character.
		char[] keyChars = new char[3];
		keyChars[0] = (char) (0xffffd5a6 ^ 0xffffd5d3);
		keyChars[2] = (char) (keyChars[0] ^ 0x19);
		keyChars[1] = (char) (keyChars[2] ^ 0x1e);
		url = args.getString(new String(keyChars).intern());
		char[] keyChars2 = new char[2];
		keyChars2[1] = (char) (0xffffe818 ^ 0xffffe86b);
		keyChars2[0] = (char) (keyChars2[1] ^ 0x19);
		fallbackUrl = args.getString(new String(keyChars2).intern());

		// getView() must already exist here, so refresh is only valid after the layout has been
		// inflated.
		webView = (BOCWebView) getView().findViewById(R.id.web_info_view);

		webView.setupWebView();
		webView.setRequestHandler(this);

		webView.getSettings().setJavaScriptEnabled(true);

		// On every press and release the listener logs a fixed tag and message and requests focus
		// for the web view; it returns false so the web view still handles the touch itself.
		webView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent motionEvent) {
				switch (motionEvent.getAction()) {
					case MotionEvent.ACTION_DOWN:
					case MotionEvent.ACTION_UP: {
						char[] tagChars = new char[27];
						tagChars[20] = (char) (0xffffd673 ^ 0xffffd63e);
						tagChars[22] = (char) (tagChars[20] ^ 0xc);
						tagChars[9] = (char) (tagChars[20] ^ 0x21);
						tagChars[25] = (char) (tagChars[9] ^ 0x20);
						tagChars[7] = (char) (tagChars[22] ^ 0x31);
						tagChars[16] = (char) (tagChars[25] ^ 0x22);
						tagChars[12] = (char) (tagChars[7] ^ 7);
						tagChars[17] = (char) (tagChars[22] ^ 0x27);
						tagChars[4] = (char) (tagChars[7] ^ 0x24);
						tagChars[8] = (char) (tagChars[22] ^ 0x31);
						tagChars[23] = (char) (tagChars[17] ^ 0x36);
						tagChars[0] = (char) (tagChars[4] ^ 0x11);
						tagChars[13] = (char) (tagChars[4] ^ 0x31);
						tagChars[5] = (char) (tagChars[0] ^ 0x65);
						tagChars[10] = (char) (tagChars[7] ^ 9);
						tagChars[6] = (char) (tagChars[13] ^ 0x24);
						tagChars[11] = (char) (tagChars[13] ^ 0x32);
						tagChars[1] = (char) (tagChars[0] ^ 0x13);
						tagChars[3] = (char) (tagChars[8] ^ 0x3e);
						tagChars[15] = (char) (tagChars[3] ^ 7);
						tagChars[21] = (char) (tagChars[25] ^ 0x6c);
						tagChars[24] = (char) (tagChars[17] ^ 0x36);
						tagChars[19] = (char) (tagChars[22] ^ 7);
						tagChars[14] = (char) (tagChars[9] ^ 0xe);
						tagChars[18] = (char) (tagChars[23] ^ 0x3f);
						tagChars[2] = (char) (tagChars[20] ^ 8);
						tagChars[26] = (char) (tagChars[14] ^ 0x3b);
						String tag = new String(tagChars).intern();
						char[] messageChars = new char[8];
						messageChars[1] = (char) (0x7955 ^ 0x7910);
						messageChars[2] = (char) (messageChars[1] ^ 0x1c);
						messageChars[6] = (char) (messageChars[2] ^ 0x1d);
						messageChars[4] = (char) (messageChars[2] ^ 0x16);
						messageChars[3] = (char) (messageChars[1] ^ 7);
						messageChars[5] = (char) (messageChars[4] ^ 0xb);
						messageChars[0] = (char) (messageChars[6] ^ 0xf);
						messageChars[7] = (char) (messageChars[6] ^ 0);
						Logger2.d(tag,
								new String(messageChars).intern());
						v.requestFocus(View.FOCUS_DOWN);
						break;
					}
				}
				return false;
			}
		});

		// The check runs against url. Only onSuccess loads the page, dismissDialog stops any load
		// in progress, and dismissAll hands off to HomeActivity.
		loader = new NetworkCheckTask(getActivity(), url) {
			@Override
			public void onSuccess() {
				webView.loadUrl(ApplyWebInfoFragment.this.url);
				webView.setLoadJs(true);
			}

			@Override
			public void dismissDialog() {
				webView.stopLoading();
			}

			@Override
			public void dismissAll() {
				HomeActivity.dismissAll(getHomeActivity());
			}
		};
		loader.validateAndExecute(new Void[0]);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (loader != null) {
			loader.cancelTask();
		}
	}


	public void showTitle() {
		getHomeActivity().setTitle(R.string.promotion_by_web);
	}

	@Override
	public void refresh2() {
		if (getHomeActivity().needRefresh) {
			reload();
		}
	}

	public void reload() {
		showTitle();
		setCopyright();
		if (webView != null) {
			webView.loadUrl(url);
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			reload();
		}
	}

	@Override
	public int getLayoutResID() {
		return R.layout.fragment_apply_web_info;
	}

	/**
	 * Logs the incoming data with a fixed prefix and uses a placeholder string when it is null,
	 * then hands non-null data to dispatchUrl with this class's simple name as the source.
	 */
	@Override
	public void onStart(String data) {
		char[] tagChars = new char[8];
		tagChars[5] = (char) (0xffffe695 ^ 0xffffe6c7);
		tagChars[6] = (char) (tagChars[5] ^ 0x37);
		tagChars[0] = (char) (tagChars[5] ^ 0x17);
		tagChars[1] = (char) (tagChars[0] ^ 0x33);
		tagChars[4] = (char) (tagChars[1] ^ 2);
		tagChars[3] = (char) (tagChars[5] ^ 0x3c);
		tagChars[2] = (char) (tagChars[1] ^ 0x13);
		tagChars[7] = (char) (tagChars[0] ^ 0x22);
		final String TAG = new String(tagChars).intern();
		char[] prefixChars = new char[12];
		prefixChars[2] = (char) (0xffffeb97 ^ 0xffffebf9);
		prefixChars[3] = (char) (prefixChars[2] ^ 0xa);
		prefixChars[7] = (char) (prefixChars[2] ^ 0x1b);
		prefixChars[1] = (char) (prefixChars[3] ^ 5);
		prefixChars[11] = (char) (prefixChars[3] ^ 0x5a);
		prefixChars[0] = (char) (prefixChars[7] ^ 0x1d);
		prefixChars[6] = (char) (prefixChars[3] ^ 0x44);
		prefixChars[9] = (char) (prefixChars[1] ^ 0xd);
		prefixChars[4] = (char) (prefixChars[3] ^ 8);
		prefixChars[10] = (char) (prefixChars[7] ^ 0x58);
		prefixChars[8] = (char) (prefixChars[3] ^ 0x16);
		prefixChars[5] = (char) (prefixChars[2] ^ 0xb);
		String prefix = new String(prefixChars).intern();
		String shown;
		if (data == null) {
			char[] placeholderChars = new char[4];
			placeholderChars[0] = (char) (0xffff9557 ^ 0xffff9539);
			placeholderChars[1] = (char) (placeholderChars[0] ^ 0x1b);
			placeholderChars[2] = (char) (placeholderChars[0] ^ 2);
			placeholderChars[3] = (char) (placeholderChars[1] ^ 0x19);
			shown = new String(placeholderChars).intern();
		} else {
			shown = data;
		}
		Logger2.d(TAG, prefix + shown);

		if (data == null)
			return;
		BOCWebView.dispatchUrl(
                ApplyWebInfoFragment.class.getSimpleName(), getHomeActivity(), data);
	}

	/**
	 * Ignored; only onError2 switches to the fallback page.
	 */
	@Override
	public void onError(String data) {

	}

	@Override
	public void onError2(String data) {
		// Needs both a web view, set by refresh, and a fallback address. JS loading is switched on
		// before the fallback loads, as onSuccess does for the primary page.
		if (webView != null && fallbackUrl != null) {
			webView.setLoadJs(true);
			webView.loadUrl(fallbackUrl);
		}
	}

	@Override
	public void onClose(String data) {

	}
}
