package com.brilalix.com.fragment;

import android.annotation.SuppressLint;
import android.webkit.JavascriptInterface;

import com.brilalix.com.widget.BOCWebView;

/**
 * The post-logon web page (online banking) and the offline page of the start screen: a web page
 * that keeps its menu entry, can reload a page asked for while it was away (after a language
 * change) and offers the page a retry action (window.offline.retry()).
 */
public class PostWebFragment extends WebFragment {

	private Runnable retryAction;
	private String pendingUrl;

	/** The action that the page's retry button runs. */
	public void setRetryAction2(Runnable action) {
		retryAction = action;
	}

	/** Runs the retry action on the main thread. */
	@JavascriptInterface
	public void retry() {
		final Runnable action = retryAction;
		if (action != null && getActivity() != null) {
			getActivity().runOnUiThread(action);
		}
	}

	@SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
	public BOCWebView getWebView() {
		if (webView == null && getView() != null) {
			webView = (BOCWebView) getView().findViewById(com.brilalix.com.R.id.web_view);
		}
		if (webView != null) {
			webView.getSettings().setJavaScriptEnabled(true);
			webView.addJavascriptInterface(this, "offline");
		}
		return webView;
	}

	/** The id of the menu entry on show, or null. */
	public String getMenuId() {
		return menuData != null ? menuData.getId() : (menu != null ? menu.getId() : null);
	}

	/** Loads the page of the menu entry again. */
	public void load() {
		if (url != null && getWebView() != null) {
			openUrl(url);
		}
	}

	/** True while the page shown is the menu entry's own start page. */
	public boolean isSpecialUrl() {
		if (webView == null || url == null) {
			return false;
		}
		String current = webView.getUrl();
		return current == null || current.equals(url);
	}

	/** Keeps a page to load once the fragment shows again. */
	public void buildPendingUrl(String pending) {
		pendingUrl = pending;
		if (pending != null) {
			url = pending;
		}
	}

	public void evaluatePendingUrl() {
		if (pendingUrl != null && getWebView() != null) {
			String next = pendingUrl;
			pendingUrl = null;
			openUrl(next);
		}
	}
}
