/*
 * Checks a remote endpoint for an app update and turns the answer into one of three dialogs or a
 * callback. checkUpdate stores the callback and starts UpdateCheckTask, which fetches
 * AppUpdateData off the main thread through DataManager and hands it back on the main thread to
 * handleResult. A value of 1 shows a blocking dialog that opens the update URL and finishes the
 * activity, 2 shows an optional link dialog, and anything else reports no update; a failed TLS
 * handshake shows a warning instead. setContext must be called with an Activity before a check,
 * because every dialog is built from that shared context.
 */
package com.brilalix.com.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.Gravity;
import android.widget.TextView;

import com.brilalix.com.R;
import com.brilalix.com.data.AppUpdateData;
import com.brilalix.com.fragment.LinkConfirmDialog;
import com.brilalix.com.util.Logger2;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;

public class AppUpdateChecker
{
	private static final String TAG = "com.brilalix.com.manager.b";

	/**
	 * Shared by all dialogs and cast to Activity when a link dialog opens or the activity is
	 * finished, so it must hold an Activity.
	 */
	private Context context;
	/**
	 * Replaced on each checkUpdate call, so only the most recent callback is notified.
	 */
	private UpdateCallback updateListener;

	private static AppUpdateChecker instance;

	/**
	 * Lazily creates the single shared instance; synchronized so two threads calling at once
	 * cannot each create one.
	 */
	public static synchronized AppUpdateChecker getInstance()
	{
		if (instance == null)
			instance = new AppUpdateChecker();

		return instance;
	}

	/**
	 * Throws so the shared instance cannot be copied through clone.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException
	{
		throw new CloneNotSupportedException();
	}

	public void setContext(Context context)
	{
		this.context = context;
	}

	public void checkUpdate(UpdateCallback updateListener)
	{
		this.updateListener = updateListener;

		// An AsyncTask can run only once, so each check creates a fresh task.
		new UpdateCheckTask().execute();
	}

	private void showUpdateDialog(final String url)
	{
		// A null URL shows nothing and notifies no callback.
		if (url == null)
			return;

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.title_update_warning);
		builder.setMessage(R.string.label_update_warning);
		builder.setNegativeButton(R.string.label_yes, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// Reads the outer field at click time, so it uses whatever context was set most
				// recently.
				Context context = AppUpdateChecker.this.context;
				// The intent action comes from buildChars with the seed 373672255 + 96777357 + 30
				// = 470449642.
				String action = new String(buildChars(373672255 - -96777357 + 30)).intern();
				Uri uri = Uri.parse(url);
				// Opens the URL with that action, then the current activity is closed.
				context.startActivity(new Intent(action, uri));
				((Activity) AppUpdateChecker.this.context).finish();
			}

			// Fills a 26-char array where each entry is XORed from the seed or an earlier entry;
			// the (char) cast keeps only the low 16 bits of each result.
			private char[] buildChars(int seed)
			{
				char[] chars = new char[26];
				chars[6] = (char) (0x7d8e ^ seed);
				chars[17] = (char) (chars[6] ^ 0x10);
				chars[19] = (char) (chars[17] ^ 0x1b);
				chars[3] = (char) (chars[6] ^ 0x16);
				chars[10] = (char) (chars[17] ^ 0);
				chars[23] = (char) (chars[17] ^ 0x3d);
				chars[24] = (char) (chars[19] ^ 0x2a);
				chars[5] = (char) (chars[23] ^ 0x20);
				chars[9] = (char) (chars[19] ^ 1);
				chars[4] = (char) (chars[17] ^ 0x1b);
				chars[7] = (char) (chars[19] ^ 0x41);
				chars[25] = (char) (chars[9] ^ 0x39);
				chars[16] = (char) (chars[10] ^ 0x17);
				chars[0] = (char) (chars[7] ^ 0x4f);
				chars[8] = (char) (chars[9] ^ 7);
				chars[21] = (char) (chars[25] ^ 0x79);
				chars[1] = (char) (chars[17] ^ 0x1a);
				chars[18] = (char) (chars[6] ^ 0xd);
				chars[13] = (char) (chars[1] ^ 0x1a);
				chars[20] = (char) (chars[1] ^ 0);
				chars[11] = (char) (chars[4] ^ 0xa);
				chars[14] = (char) (chars[8] ^ 0x47);
				chars[22] = (char) (chars[0] ^ 0x37);
				chars[2] = (char) (chars[24] ^ 0x21);
				chars[15] = (char) (chars[0] ^ 0);
				chars[12] = (char) (chars[11] ^ 0xb);
				return chars;
			}
		});
		builder.setPositiveButton(R.string.label_no, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// Declining notifies the listener, if one is set, the same way as when no update
				// exists.
				if (updateListener != null)
					updateListener.onNoUpdate();
			}
		});

		// builder.show() creates and displays the dialog, which must happen before findViewById
		// can find the message view to centre it.
		AlertDialog alertDialog = builder.show();
		((TextView) alertDialog.findViewById(android.R.id.message))
				.setGravity(Gravity.CENTER);
		alertDialog.show();
	}

	private void showOptionalUpdateDialog(String url)
	{
		// This method and the warning below do nothing when no context has been set.
		if (context == null)
			return;

		new LinkConfirmDialog((Activity) context, url,
				context.getString(R.string.title_update_warning), context.getString(R.string.button_update_now)).show();
	}

	private void showUnsecureConnectionWarning()
	{
		if (context == null)
			return;

		// Offers the fixed force-update URL from resources together with a message about the
		// unverified connection.
		new LinkConfirmDialog((Activity) context,
				context.getString(R.string.force_update_url), null, context
				.getString(R.string.message_unsecure_connection_without_checking_force_update)).show();
	}

	/**
	 * onNoUpdate covers both no update flagged and the user declining the update; onError covers a
	 * fetch that produced no data.
	 */
	public interface UpdateCallback
	{
		void onNoUpdate();
		void onError();
	}

	class UpdateCheckTask extends AsyncTask<Void, Void, AppUpdateData>
	{

		/**
		 * Written on the worker thread in fetchUpdateData and read on the main thread in
		 * handleResult, which AsyncTask runs only after the background step finishes.
		 */
		private boolean sslVerified = true;

		@Override
		protected AppUpdateData doInBackground(Void... params)
		{
			return fetchUpdateData(params);
		}

		@Override
		protected void onPostExecute(AppUpdateData result)
		{
			handleResult(result);
		}

		protected void handleResult(AppUpdateData appUpdateData)
		{
			// A TLS failure takes priority: the warning is shown and neither callback is called.
			if (!sslVerified)
			{
				showUnsecureConnectionWarning();
				return;
			}
			if (appUpdateData != null)
			{
				int isMbUpdate = appUpdateData.getIsUpdate();
				String updateUrl = appUpdateData.getUpdateUrl();
				// Example: isUpdate 1 leads to the mandatory dialog, 2 to the optional one, and 0
				// or any other value to onNoUpdate.
				if (isMbUpdate == 1)
				{
					showUpdateDialog(updateUrl);
				}
				else if (isMbUpdate == 2)
				{
					showOptionalUpdateDialog(updateUrl);
				}
				else
				{
					updateListener.onNoUpdate();
				}
			}
			else
			{
				// Null data reaches here both when the fetch throws a non-TLS exception and when
				// DataManager itself returns null.
				updateListener.onError();
			}
		}

		protected AppUpdateData fetchUpdateData(Void... params)
		{
			// Reset at the start so a failed earlier run does not carry over into this one.
			sslVerified = true;
			try
			{
				return DataManager.getInstance().getAppUpdateData();
			}
			catch (SSLPeerUnverifiedException | SSLHandshakeException e)
			{
				// Only these two TLS exceptions mark the connection unverified; the result still
				// stays null.
				sslVerified = false;
			}
			catch (Exception e)
			{
				// Any other failure logs a fixed message assembled char by char through XOR steps
				// and falls through to return null.
				char[] chars = new char[21];
				chars[16] = (char) (0xffff8488 ^ 0xffff84e1);
				chars[8] = (char) (chars[16] ^ 0x1b);
				chars[17] = (char) (chars[8] ^ 0x1e);
				chars[12] = (char) (chars[8] ^ 0x1c);
				chars[10] = (char) (chars[8] ^ 0x1b);
				chars[13] = (char) (chars[12] ^ 0x4e);
				chars[14] = (char) (chars[12] ^ 8);
				chars[2] = (char) (chars[8] ^ 0x17);
				chars[7] = (char) (chars[10] ^ 0xc);
				chars[20] = (char) (chars[7] ^ 0x44);
				chars[11] = (char) (chars[10] ^ 6);
				chars[19] = (char) (chars[10] ^ 0xd);
				chars[1] = (char) (chars[7] ^ 0xd);
				chars[4] = (char) (chars[11] ^ 4);
				chars[9] = (char) (chars[19] ^ 0x17);
				chars[0] = (char) (chars[20] ^ 0x42);
				chars[5] = (char) (chars[11] ^ 0x4f);
				chars[18] = (char) (chars[4] ^ 0xe);
				chars[6] = (char) (chars[13] ^ 0x56);
				chars[15] = (char) (chars[9] ^ 0x12);
				chars[3] = (char) (chars[8] ^ 0x11);
				Logger2.log(TAG, new String(chars).intern());
			}
			return null;
		}
	}
}
