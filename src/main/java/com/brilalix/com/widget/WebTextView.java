/*
 * Renders a string of markup in a WebView that is used like a text block. Every constructor
 * applies the same settings: zoom, wide viewport, overview mode, JavaScript, DOM storage and
 * default caching, plus a client that reacts to finished pages. setText wraps the given string
 * between a prefix and a suffix built from char arrays and loads the result as data. When that
 * page finishes, PageFinishedClient calls resizeToParent, which stretches the view to its parent's
 * width and to the rendered content height.
 */
package com.brilalix.com.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebTextView extends WebView {

	public WebTextView(Context context) {
		super(context);
		applySettings();
	}
	
	public WebTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applySettings();
	}
	
	public WebTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		applySettings();
	}
	
	
	/**
	 * Called from all three constructors, so every instance gets the same settings, clients and
	 * touch handling.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	public void applySettings() {
	    WebSettings webSettings = getSettings();
	    webSettings.setSupportZoom(true);
	    webSettings.setLoadsImagesAutomatically(true);
	    webSettings.setBuiltInZoomControls(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setDomStorageEnabled(true);
		
	    setWebViewClient(new PageFinishedClient());
	    // A plain WebChromeClient is installed alongside the custom WebViewClient.
	    setWebChromeClient(new WebChromeClient());
	    
	    
		// Swallow move events so the content cannot be scrolled by dragging
		setOnTouchListener(new OnTouchListener() {
		    // Only ACTION_MOVE returns true; down, up and all other actions return false and still
		    // reach the WebView, so taps keep working.
		    public boolean onTouch(View v, MotionEvent event) {
		        return (event.getAction() == MotionEvent.ACTION_MOVE);
		    }
		});
	}
	
	/**
	 * The variable named mime holds the whole document: the prefix, then s inserted as is without
	 * escaping, then the suffix. The MIME type and encoding are separate strings built further
	 * down and passed to loadDataWithBaseURL, with new String() given for both the base URL and
	 * the history URL.
	 */
	public void setText(String s) {
		char[] prefixChars = new char[25];
		prefixChars[11] = (char) (0xffff89c5 ^ 0xffff89fb);
		prefixChars[15] = (char) (prefixChars[11] ^ 0x5b);
		prefixChars[20] = (char) (prefixChars[11] ^ 0x5c);
		prefixChars[12] = (char) (prefixChars[15] ^ 0x59);
		prefixChars[2] = (char) (prefixChars[15] ^ 0x11);
		prefixChars[10] = (char) (prefixChars[11] ^ 0x5a);
		prefixChars[16] = (char) (prefixChars[15] ^ 4);
		prefixChars[18] = (char) (prefixChars[11] ^ 0);
		prefixChars[0] = (char) (prefixChars[18] ^ 2);
		prefixChars[1] = (char) (prefixChars[15] ^ 0xd);
		prefixChars[9] = (char) (prefixChars[15] ^ 4);
		prefixChars[22] = (char) (prefixChars[1] ^ 0xc);
		prefixChars[19] = (char) (prefixChars[12] ^ 0);
		prefixChars[21] = (char) (prefixChars[9] ^ 0xe);
		prefixChars[6] = (char) (prefixChars[0] ^ 0);
		prefixChars[17] = (char) (prefixChars[10] ^ 0);
		prefixChars[5] = (char) (prefixChars[2] ^ 0x4a);
		prefixChars[8] = (char) (prefixChars[19] ^ 0x59);
		prefixChars[14] = (char) (prefixChars[20] ^ 0xa);
		prefixChars[4] = (char) (prefixChars[14] ^ 4);
		prefixChars[23] = (char) (prefixChars[5] ^ 0x47);
		prefixChars[3] = (char) (prefixChars[10] ^ 9);
		prefixChars[7] = (char) (prefixChars[8] ^ 0xd);
		prefixChars[24] = (char) (prefixChars[21] ^ 0x51);
		prefixChars[13] = (char) (prefixChars[0] ^ 0x13);
		String mime = new String(prefixChars).intern();
		
		char[] suffixChars = new char[14];
		suffixChars[5] = (char) (0x1bf ^ 0x1c6);
		suffixChars[0] = (char) (suffixChars[5] ^ 0x45);
		suffixChars[9] = (char) (suffixChars[0] ^ 0x54);
		suffixChars[1] = (char) (suffixChars[5] ^ 0x56);
		suffixChars[8] = (char) (suffixChars[0] ^ 0x13);
		suffixChars[10] = (char) (suffixChars[9] ^ 0x1c);
		suffixChars[2] = (char) (suffixChars[8] ^ 0x4d);
		suffixChars[7] = (char) (suffixChars[0] ^ 0);
		suffixChars[12] = (char) (suffixChars[7] ^ 0x50);
		suffixChars[13] = (char) (suffixChars[5] ^ 0x47);
		suffixChars[11] = (char) (suffixChars[10] ^ 0x19);
		suffixChars[6] = (char) (suffixChars[13] ^ 0);
		suffixChars[4] = (char) (suffixChars[11] ^ 9);
		suffixChars[3] = (char) (suffixChars[8] ^ 0x40);
		mime += s + new String(suffixChars).intern();
		
		char[] mimeTypeChars = new char[9];
		mimeTypeChars[8] = (char) (0xffff95da ^ 0xffff95b6);
		mimeTypeChars[0] = (char) (mimeTypeChars[8] ^ 0x18);
		mimeTypeChars[5] = (char) (mimeTypeChars[8] ^ 4);
		mimeTypeChars[7] = (char) (mimeTypeChars[8] ^ 1);
		mimeTypeChars[1] = (char) (mimeTypeChars[0] ^ 0x11);
		mimeTypeChars[4] = (char) (mimeTypeChars[5] ^ 0x47);
		mimeTypeChars[2] = (char) (mimeTypeChars[4] ^ 0x57);
		mimeTypeChars[6] = (char) (mimeTypeChars[8] ^ 0x18);
		mimeTypeChars[3] = (char) (mimeTypeChars[4] ^ 0x5b);
		char[] encodingChars = new char[5];
		encodingChars[3] = (char) (0xffff9cdb ^ 0xffff9cf6);
		encodingChars[1] = (char) (encodingChars[3] ^ 0x59);
		encodingChars[2] = (char) (encodingChars[3] ^ 0x4b);
		encodingChars[0] = (char) (encodingChars[1] ^ 1);
		encodingChars[4] = (char) (encodingChars[3] ^ 0x15);
		
		this.loadDataWithBaseURL(new String(), mime, new String(mimeTypeChars).intern(),
				new String(encodingChars).intern(), new String());
	}
	
	/**
	 * Handler() binds to the looper of the calling thread, which is the thread delivering
	 * onPageFinished, and the resize runs 10 ms later rather than inside the callback.
	 */
	public void resizeToParent() {
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The parent must be a ViewGroup, and this view must already have layout params.
				ViewGroup parent = (ViewGroup) WebTextView.this.getParent();
				int width = parent.getWidth();
				ViewGroup.LayoutParams p = WebTextView.this.getLayoutParams();
				// The width is applied first; the params are then read again and the height is
				// set.
				p.width = width;
				WebTextView.this.setLayoutParams(p);
				
				// The content height is scaled by getScale into view pixels; for example, 200 at
				// scale 1.5 gives a height of 300, truncated toward zero by the int cast.
				int height = (int) (WebTextView.this.getContentHeight() * WebTextView.this.getScale());
				p = WebTextView.this.getLayoutParams();
				p.height = height;
				WebTextView.this.setLayoutParams(p);
				
			}
			
		}, 10);
	}
	
	/**
	 * Triggers a resize after every finished page load, so each setText ends with the view fitted
	 * to its content.
	 */
	private class PageFinishedClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			resizeToParent();
		}
	}

}
