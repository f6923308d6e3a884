package com.brilalix.com.widget;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brilalix.com.HomeActivity;
import com.brilalix.com.fragment.LoadingMask;
import com.brilalix.com.util.Logger2;
import com.brilalix.com.util.NetworkCheckTask;
import com.brilalix.com.util.Utils;

import java.util.Map;

/**
 * The app's web view. It reports page events to its PageEventListener: a link the page follows
 * (onStart and onUrlOverride), page start (onPageStart), page end (onPageFinish and onClose),
 * history change (onHistoryEvent), a failed load (onError) and, while loadJs is on, a load the
 * host can replace by its fallback page (onError2). Links that are no web pages (tel:, mailto:,
 * app links) are handed to the system by dispatchUrl.
 */
public class BOCWebView extends WebView {

	private static final String TAG = "BOCWebView";

	/** Page events; a listener overrides the ones it needs. */
	public interface PageEventListener {
		/** The page follows a link. */
		default void onStart(String url) {
		}

		default void onUrlOverride(String url) {
		}

		default void onPageStart(String url) {
		}

		default void onPageFinish(String url) {
		}

		/** The page has finished loading. */
		default void onClose(String url) {
		}

		default void onHistoryEvent(String history) {
		}

		/** The load failed; url is the failing address. */
		default void onError(String url) {
		}

		/** The load failed while loadJs is on: the host may load its fallback page. */
		default void onError2(String url) {
		}
	}

	/** A host that handles the page's requests; it hears the same events. */
	public interface RequestHandler extends PageEventListener {
	}

	/** The connection check of the page being opened; cancelled with the page. */
	public NetworkCheckTask checkTask;

	private PageEventListener listener;
	private boolean loadJs;
	private boolean mbk;
	private boolean progressShown;

	public BOCWebView(Context context) {
		super(context);
		setupWebView();
	}

	public BOCWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupWebView();
	}

	public BOCWebView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setupWebView();
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void initSettings() {
		WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setBuiltInZoomControls(false);
		settings.setSupportZoom(false);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
	}

	/** Settings and the client that reports page events. */
	public void setupWebView() {
		initSettings();
		setWebViewClient(new EventClient());
	}

	/** Touching the page gives it the focus, so its inputs take typing. */
	public void initTouchListener() {
		setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				if ((action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) && !v.hasFocus()) {
					v.requestFocus();
				}
				return false;
			}
		});
	}

	public void setRequestHandler(PageEventListener listener) {
		this.listener = listener;
	}

	public PageEventListener getRequestHandler() {
		return listener;
	}

	/** While on, a failed load is reported by onError2 (the host has a fallback page). */
	public void setLoadJs(boolean loadJs) {
		this.loadJs = loadJs;
	}

	public boolean isLoadJs() {
		return loadJs;
	}

	/** Whether the page belongs to mobile banking. */
	public void setMbk(boolean mbk) {
		this.mbk = mbk;
	}

	public boolean isMbk() {
		return mbk;
	}

	public void loadPage(String url, Map<String, String> headers) {
		if (url == null) {
			return;
		}
		if (headers == null) {
			loadUrl(url);
		} else {
			loadUrl(url, headers);
		}
	}

	public void reloadPage() {
		reload();
	}

	/** The loading mask shows until the page has finished loading. */
	public void startProgress() {
		if (!progressShown) {
			progressShown = true;
			LoadingMask.getInstance().pushDefault().refreshTop();
		}
	}

	private void stopProgress() {
		if (progressShown) {
			progressShown = false;
			LoadingMask.getInstance().removeDefault().refreshTop();
		}
	}

	/** Stops the check and the load, and frees the view. */
	public void destroyView() {
		if (checkTask != null) {
			checkTask.cancelTask();
			checkTask = null;
		}
		stopProgress();
		listener = null;
		stopLoading();
		setWebViewClient(new WebViewClient());
		destroy();
	}

	private class EventClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (listener != null) {
				listener.onStart(url);
				listener.onUrlOverride(url);
			}
			return !isWebUrl(url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			if (listener != null) {
				listener.onPageStart(url);
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			stopProgress();
			if (listener != null) {
				listener.onPageFinish(url);
				listener.onClose(url);
			}
		}

		@Override
		public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
			super.doUpdateVisitedHistory(view, url, isReload);
			if (listener != null) {
				listener.onHistoryEvent(url);
			}
		}

		@Override
		@SuppressWarnings("deprecation")
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			stopProgress();
			if (listener != null) {
				listener.onError(failingUrl);
				if (loadJs) {
					listener.onError2(failingUrl);
				}
			}
		}

		@Override
		public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
			super.onReceivedHttpError(view, request, errorResponse);
			if (listener != null && request.isForMainFrame() && loadJs) {
				listener.onError2(request.getUrl().toString());
			}
		}
	}

	private static boolean isWebUrl(String url) {
		if (url == null) {
			return false;
		}
		String lower = url.toLowerCase(java.util.Locale.ENGLISH);
		return lower.startsWith("http://") || lower.startsWith("https://") || lower.startsWith("about:")
				|| lower.startsWith("file:") || lower.startsWith("data:") || lower.startsWith("javascript:");
	}

	/**
	 * Hands a link that is no web page to the system: phone numbers are dialled, mail addresses and
	 * app links (market:, intent:, the app-call-app scheme) are opened. Returns 1 when handled,
	 * 0 when the link is no web page but nothing can open it, -1 for a web page (not handled here).
	 */
	public static int dispatchUrl(String tag, HomeActivity activity, String url) {
		if (url == null || activity == null || isWebUrl(url)) {
			return -1;
		}
		Logger2.debug(tag == null ? TAG : tag, url);
		String lower = url.toLowerCase(java.util.Locale.ENGLISH);
		if (lower.startsWith("tel:")) {
			Utils.callPhone(activity, url.substring(4));
			return 1;
		}
		Intent intent;
		try {
			if (lower.startsWith("intent:")) {
				intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
				intent.addCategory(Intent.CATEGORY_BROWSABLE);
				intent.setComponent(null);
				intent.setSelector(null);
			} else if (lower.startsWith("mailto:")) {
				intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
			} else {
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			}
			activity.startActivity(intent);
			return 1;
		} catch (ActivityNotFoundException | SecurityException e) {
			Logger2.warn(TAG, e.toString());
		} catch (java.net.URISyntaxException e) {
			Logger2.warn(TAG, e.toString());
		}
		return 0;
	}

	/**
	 * Like dispatchUrl for a page opened under a title: 1 when the link was handed to the system
	 * (the page need not reload), 0 when it stays in the web view.
	 */
	public static int handleUrl(HomeActivity activity, String url, String title, PageEventListener listener) {
		int result = dispatchUrl(title, activity, url);
		return result == 1 ? 1 : 0;
	}
}
