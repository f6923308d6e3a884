/*
 * Lazily created singleton that prepares a Facebook SDK session for an activity, can attempt to
 * open a pending session on a background thread, and shows a share dialog. initSession picks the
 * active session, restores one from saved state, or creates one, then registers statusCallback on
 * it. openSession stores a CompletionCallback, then runs SessionOpenTask, which fires it on the UI
 * thread when done. showShareDialog logs the share fields, then presents the native share dialog
 * if the Facebook app can show one, or else the web feed dialog bound to the active session.
 */
package com.brilalix.com.manager;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;

import com.brilalix.com.AppConfig;
import com.brilalix.com.util.Logger2;
import com.brilalix.com.util.Utils;
import com.facebook.FacebookException;
import com.facebook.LoggingBehavior;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.Settings;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;
import com.facebook.widget.WebDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class FacebookManager {

	private static FacebookManager instance;

	private Session pendingSession;
	private Session.OpenRequest openRequest;
	private CompletionCallback callback;

	/**
	 * The first call creates the instance and every later call returns that same one, so the
	 * fields below act as shared state for all callers.
	 */
	public static FacebookManager getInstance() {
		if (instance == null) {
			instance = new FacebookManager();
		}

		return instance;
	}

	/**
	 * Listener added to each session in initSession and handed to the UiLifecycleHelper in
	 * showShareDialog; its body takes no action on any state change.
	 */
	public Session.StatusCallback statusCallback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
		}
	};

	/*
	 * Initiates the Facebook session.
	 */
	public void initSession(Activity activity, Bundle savedInstanceState) {

		// The subtraction binds tighter than the XOR, so the key is (18 - 617841601) XORed with
		// the hex constant. If ShareHelper finds no intent for the resulting string, no session
		// work is done at all.
		if (ShareHelper.findShareIntent(activity, new String(createCharBuffer(18 - 617841601 ^ 0xf49bde40)).intern()) == null)
			return;

		// Keeps access tokens out of the SDK's log output.
		Settings.removeLoggingBehavior(LoggingBehavior.INCLUDE_ACCESS_TOKENS);
		Session session = Session.getActiveSession();

		// An existing active session is reused untouched; only when none exists is one restored
		// from the saved bundle or, failing that, built new.
		if (session == null) {
			if (savedInstanceState != null) {
				session = Session.restoreSession(activity, null, statusCallback, savedInstanceState);
			}
			if (session == null) {
				session = new Session(activity);
			}
			Session.setActiveSession(session);
			openRequest = null;
			openRequest = new Session.OpenRequest(activity);
			// A session that loaded a cached token is opened for read right away; a session in any
			// other state is left unopened here.
			if (session.getState().equals(SessionState.CREATED_TOKEN_LOADED))
				session.openForRead(openRequest);
		}

		// Runs on both paths, so a reused active session also gets the listener.
		session.addCallback(statusCallback);
	}

	/**
	 * The callback is kept in a field shared by all tasks, so a second call before the first task
	 * finishes replaces it and both tasks notify the newer callback.
	 */
	public void openSession(Activity activity, CompletionCallback callback) {
		setCallback(callback);

		SessionOpenTask task = new SessionOpenTask(activity);
		task.execute();
	}

	private void setCallback(CompletionCallback callback) {
		this.callback = callback;
	}

	private class SessionOpenTask extends AsyncTask<Void, Void, Void> {

		final Activity activity;

		public SessionOpenTask(Activity activity) {
			this.activity = activity;
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Cleared first so a request from an earlier run is not kept when this run opens
			// nothing.
			openRequest = null;
			if (pendingSession != null) {
				// Only a session that is neither opened nor closed is opened; a null, open or
				// closed pendingSession just falls through.
				if (!pendingSession.isOpened() && !pendingSession.isClosed()) {
					openRequest = new Session.OpenRequest(activity);
					pendingSession.openForRead(openRequest);
				}
			}
			return null;
		}

		/**
		 * Runs on the UI thread after doInBackground, and calls the callback whether or not an
		 * open was attempted.
		 */
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (callback != null) {
				callback.onFinished();
			}
		}
	}

	public void showShareDialog(final Activity activity, ShareHelper.ShareData data) {

		boolean installedFB = FacebookDialog.canPresentShareDialog(activity, FacebookDialog.ShareDialogFeature.SHARE_DIALOG);

		// Empty defaults mean a null data still yields logging and a dialog with blank fields.
		String pageName = "";
		String shareUrl = "";
		String shareThUrl = "";
		String shareBigThUrl = "";
		String content = "";

		if (data != null) {
			content = data.getContent();
			// An empty share URL from data falls back to the app-wide path from AppConfig.
			if (!data.getShareUrl().equals("")) {
				shareUrl = data.getShareUrl();
			}
			else {
				shareUrl = AppConfig.facebookSharePath;
			}
			pageName = data.getDetailUrl();
			shareThUrl = data.getImageUrl();
			shareBigThUrl = data.getBigImageUrl();
		}

		char[] contentLabel = new char[7];
		contentLabel[2] = (char) (0xffffaf83 ^ 0xffffaff7);
		contentLabel[5] = (char) (contentLabel[2] ^ 0x4e);
		contentLabel[4] = (char) (contentLabel[2] ^ 0x11);
		contentLabel[1] = (char) (contentLabel[2] ^ 0x1d);
		contentLabel[0] = (char) (contentLabel[5] ^ 0x4e);
		contentLabel[3] = (char) (contentLabel[4] ^ 9);
		contentLabel[6] = (char) (contentLabel[2] ^ 0x54);
		// Each log line pairs a label built from the char array above with one share field;
		// content, page name and large image URL are passed through Utils.parseHtml first.
		Logger2.log(AppConfig.className, new String(contentLabel).intern() + Utils.parseHtml(content).toString());

		char[] shareUrlLabel = new char[6];
		shareUrlLabel[0] = (char) (0xffffffd7 ^ 0xffffffbb);
		shareUrlLabel[2] = (char) (shareUrlLabel[0] ^ 2);
		shareUrlLabel[5] = (char) (shareUrlLabel[2] ^ 0x4e);
		shareUrlLabel[4] = (char) (shareUrlLabel[2] ^ 0x54);
		shareUrlLabel[1] = (char) (shareUrlLabel[2] ^ 7);
		shareUrlLabel[3] = (char) (shareUrlLabel[2] ^ 5);
		char[] rawUrlLabel = new char[5];
		rawUrlLabel[4] = (char) (0x3c2f ^ 0x3c0f);
		rawUrlLabel[3] = (char) (rawUrlLabel[4] ^ 0x1a);
		rawUrlLabel[1] = (char) (rawUrlLabel[4] ^ 0x66);
		rawUrlLabel[0] = (char) (rawUrlLabel[3] ^ 0x1a);
		rawUrlLabel[2] = (char) (rawUrlLabel[0] ^ 0x62);
		// Logs both the effective URL and the one data supplied, showing when the AppConfig
		// fallback was taken; with null data the second part is empty.
		Logger2.log(AppConfig.className, new String(shareUrlLabel).intern() + shareUrl + new String(rawUrlLabel).intern()
				+ (data != null ? data.getShareUrl() : ""));

		char[] pageNameLabel = new char[9];
		pageNameLabel[1] = (char) (0x6d7e ^ 0x6d1f);
		pageNameLabel[4] = (char) (pageNameLabel[1] ^ 8);
		pageNameLabel[5] = (char) (pageNameLabel[1] ^ 0xe);
		pageNameLabel[7] = (char) (pageNameLabel[1] ^ 0x5b);
		pageNameLabel[0] = (char) (pageNameLabel[4] ^ 0xa);
		pageNameLabel[3] = (char) (pageNameLabel[0] ^ 0x17);
		pageNameLabel[8] = (char) (pageNameLabel[0] ^ 0x43);
		pageNameLabel[6] = (char) (pageNameLabel[5] ^ 1);
		pageNameLabel[2] = (char) (pageNameLabel[8] ^ 0x50);
		Logger2.log(AppConfig.className, new String(pageNameLabel).intern() + Utils.parseHtml(pageName).toString());

		char[] shareThUrlLabel = new char[11];
		shareThUrlLabel[1] = (char) (0x5fa4 ^ 0x5fc9);
		shareThUrlLabel[9] = (char) (shareThUrlLabel[1] ^ 0x57);
		shareThUrlLabel[3] = (char) (shareThUrlLabel[9] ^ 0x5d);
		shareThUrlLabel[10] = (char) (shareThUrlLabel[1] ^ 0x4d);
		shareThUrlLabel[4] = (char) (shareThUrlLabel[9] ^ 0x5f);
		shareThUrlLabel[5] = (char) (shareThUrlLabel[9] ^ 0x76);
		shareThUrlLabel[0] = (char) (shareThUrlLabel[9] ^ 0x53);
		shareThUrlLabel[7] = (char) (shareThUrlLabel[4] ^ 0xb);
		shareThUrlLabel[6] = (char) (shareThUrlLabel[4] ^ 0xc);
		shareThUrlLabel[8] = (char) (shareThUrlLabel[6] ^ 2);
		shareThUrlLabel[2] = (char) (shareThUrlLabel[9] ^ 0x5b);
		Logger2.log(AppConfig.className, new String(shareThUrlLabel).intern() + shareThUrl);

		char[] shareBigThUrlLabel = new char[13];
		shareBigThUrlLabel[7] = (char) (0x5197 ^ 0x51e3);
		shareBigThUrlLabel[1] = (char) (shareBigThUrlLabel[7] ^ 0x11);
		shareBigThUrlLabel[10] = (char) (shareBigThUrlLabel[1] ^ 0xb);
		shareBigThUrlLabel[2] = (char) (shareBigThUrlLabel[1] ^ 0x16);
		shareBigThUrlLabel[3] = (char) (shareBigThUrlLabel[2] ^ 0x10);
		shareBigThUrlLabel[11] = (char) (shareBigThUrlLabel[2] ^ 0x49);
		shareBigThUrlLabel[4] = (char) (shareBigThUrlLabel[1] ^ 0x17);
		shareBigThUrlLabel[12] = (char) (shareBigThUrlLabel[2] ^ 0x53);
		shareBigThUrlLabel[0] = (char) (shareBigThUrlLabel[1] ^ 1);
		shareBigThUrlLabel[8] = (char) (shareBigThUrlLabel[12] ^ 0x49);
		shareBigThUrlLabel[5] = (char) (shareBigThUrlLabel[12] ^ 0x49);
		shareBigThUrlLabel[9] = (char) (shareBigThUrlLabel[4] ^ 0x1d);
		shareBigThUrlLabel[6] = (char) (shareBigThUrlLabel[10] ^ 0x1e);
		Logger2.log(AppConfig.className, new String(shareBigThUrlLabel).intern() + Utils.parseHtml(shareBigThUrl).toString());

		// Native share dialog when the Facebook app can present it, web feed dialog otherwise
		if (installedFB) {

			try {
				char[] charsetName = new char[5];
				charsetName[2] = (char) (0x2a85 ^ 0x2ac3);
				charsetName[3] = (char) (charsetName[2] ^ 0x6b);
				charsetName[0] = (char) (charsetName[2] ^ 0x13);
				charsetName[4] = (char) (charsetName[2] ^ 0x7e);
				charsetName[1] = (char) (charsetName[4] ^ 0x6c);
				// The decoded value is not stored, so the builder below still gets shareUrl as is;
				// if the charset name is not supported the exception jumps to the catch and no
				// dialog is shown.
				URLDecoder.decode(shareUrl, new String(charsetName).intern());

				// The native dialog uses the parsed content as its name and the small thumbnail as
				// its picture.
				FacebookDialog shareDialog = new FacebookDialog.ShareDialogBuilder(activity)
						.setName(Utils.parseHtml(content).toString())
						.setLink(shareUrl).setPicture(shareThUrl)
						.build();
				// Created per call, this helper tracks the pending dialog call with statusCallback
				// as its listener.
				UiLifecycleHelper uiHelper = new UiLifecycleHelper(activity, statusCallback);
				uiHelper.trackPendingDialogCall(shareDialog.present());
			} catch (UnsupportedEncodingException e) {
			}

		}

		else {
			Bundle params = new Bundle();

			String title = Utils.parseHtml(content).toString();
			// Caps the text at 250 characters plus a three-character suffix; for example a
			// 300-character text becomes its first 250 characters plus the suffix, 253 in all.
			if (title.length() > 250) {
				char[] truncationSuffix = new char[3];
				truncationSuffix[0] = (char) (0xffffd057 ^ 0xffffd079);
				truncationSuffix[1] = (char) (truncationSuffix[0] ^ 0);
				truncationSuffix[2] = (char) (truncationSuffix[0] ^ 0);
				title = title.substring(0, 250) + new String(truncationSuffix).intern();
			}

			char[] contentKey = new char[4];
			contentKey[0] = (char) (0xffff97dc ^ 0xffff97b2);
			contentKey[2] = (char) (contentKey[0] ^ 3);
			contentKey[1] = (char) (contentKey[0] ^ 0xf);
			contentKey[3] = (char) (contentKey[1] ^ 4);
			// The three parameters put here carry the parsed content, the share URL and the small
			// thumbnail, each under a key built from a char array.
			params.putString(new String(contentKey).intern(), Utils.parseHtml(content).toString());

			char[] urlKey = new char[4];
			urlKey[1] = (char) (0xffffa42b ^ 0xffffa442);
			urlKey[0] = (char) (urlKey[1] ^ 5);
			urlKey[3] = (char) (urlKey[0] ^ 7);
			urlKey[2] = (char) (urlKey[3] ^ 5);
			params.putString(new String(urlKey).intern(), shareUrl);

			char[] imageKey = new char[7];
			imageKey[4] = (char) (0x60b4 ^ 0x60c1);
			imageKey[2] = (char) (imageKey[4] ^ 0x16);
			imageKey[1] = (char) (imageKey[4] ^ 0x1c);
			imageKey[6] = (char) (imageKey[2] ^ 6);
			imageKey[3] = (char) (imageKey[2] ^ 0x17);
			imageKey[0] = (char) (imageKey[2] ^ 0x13);
			imageKey[5] = (char) (imageKey[6] ^ 0x17);
			params.putString(new String(imageKey).intern(), shareThUrl);

			// The feed dialog is tied to whatever session is active now, which initSession may
			// have set.
			WebDialog feedDialog = (new WebDialog.FeedDialogBuilder(activity, Session.getActiveSession(), params))
					.setOnCompleteListener(new WebDialog.OnCompleteListener() {
						@Override
						public void onComplete(Bundle values, FacebookException error) {
							// A failed or cancelled share (error set) or a null result bundle
							// skips the lookup below.
							if (error == null) {
								if (values != null) {
									char[] resultKey = new char[7];
									resultKey[4] = (char) (0xffffb3f4 ^ 0xffffb3ab);
									resultKey[6] = (char) (resultKey[4] ^ 0x3b);
									resultKey[1] = (char) (resultKey[4] ^ 0x30);
									resultKey[5] = (char) (resultKey[4] ^ 0x36);
									resultKey[2] = (char) (resultKey[5] ^ 0x1a);
									resultKey[0] = (char) (resultKey[2] ^ 3);
									resultKey[3] = (char) (resultKey[5] ^ 0x1d);
									values.getString(new String(resultKey).intern());
								}
							}
						}
					}).build();
			feedDialog.show();
		}

	}

	/**
	 * Implemented by callers of openSession; onFinished runs on the UI thread once the background
	 * open step ends.
	 */
	public interface CompletionCallback {
		public void onFinished();
	}

	/**
	 * Only str[5] uses the key, and every other character is a fixed XOR away from it, so changing
	 * the key changes all 19 characters by the same XOR.
	 */
	private char[] createCharBuffer(int key) {
		char[] str = new char[19];
		str[5] = (char) (0xffffa270 ^ key);
		str[13] = (char) (str[5] ^ 0xa);
		str[9] = (char) (str[5] ^ 0xe);
		str[15] = (char) (str[13] ^ 0x1f);
		str[4] = (char) (str[15] ^ 0x12);
		str[14] = (char) (str[13] ^ 0xa);
		str[12] = (char) (str[13] ^ 0x45);
		str[6] = (char) (str[9] ^ 0xc);
		str[16] = (char) (str[5] ^ 0);
		str[10] = (char) (str[14] ^ 0xe);
		str[0] = (char) (str[12] ^ 0x4d);
		str[8] = (char) (str[15] ^ 0x16);
		str[2] = (char) (str[16] ^ 0xc);
		str[1] = (char) (str[6] ^ 0xc);
		str[7] = (char) (str[9] ^ 0xa);
		str[3] = (char) (str[13] ^ 0x45);
		str[11] = (char) (str[7] ^ 0xe);
		str[17] = (char) (str[6] ^ 0xd);
		str[18] = (char) (str[8] ^ 3);
		return str;
	}

}
