package com.brilalix.com.util;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Checks the network connection before a page or image at url is loaded. On success the subclass
 * loads it (onSuccess); without a connection the load in progress is stopped (dismissDialog), open
 * dialogs are closed (dismissAll) and the page is told (setCancelled).
 * <p>
 * The hooks come under several names; each one falls through to the next by default:
 * onSuccess -> onConnected -> onNetworkAvailable; dismissDialog -> onStopLoading -> onDisconnected;
 * dismissAll -> onNoConnection -> onNetworkUnavailable. onCheckStart runs before the check,
 * onFinished after it, onCancel when the check is cancelled.
 */
public class NetworkCheckTask extends AsyncTask<Void, Void, Boolean> {

	protected final Context context;
	protected final String url;

	public NetworkCheckTask(Context context, String url) {
		this.context = context;
		this.url = url;
	}

	/** Runs the check on the pool, so it never waits behind other tasks. */
	public NetworkCheckTask validateAndExecute(Void... params) {
		onCheckStart();
		executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
		return this;
	}

	public void start() {
		validateAndExecute();
	}

	/** Stops the check; no result hook runs afterwards. */
	public void cancelTask() {
		if (getStatus() != Status.FINISHED) {
			cancel(true);
		}
		onCancel();
	}

	public void cancel() {
		cancelTask();
	}

	public void cancelCheck() {
		cancelTask();
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return Utils.isNetworkConnected(context);
	}

	@Override
	protected void onPostExecute(Boolean connected) {
		if (connected != null && connected) {
			onSuccess();
		} else {
			dismissDialog();
			dismissAll();
			setCancelled();
		}
		onFinished();
	}

	// ------------------------------------------------------------ hooks

	protected void onCheckStart() {
	}

	public void onSuccess() {
		onConnected();
	}

	public void onConnected() {
		onNetworkAvailable();
	}

	public void onNetworkAvailable() {
	}

	public void dismissDialog() {
		onStopLoading();
	}

	public void onStopLoading() {
		onDisconnected();
	}

	public void onDisconnected() {
	}

	public void dismissAll() {
		onNoConnection();
	}

	public void onNoConnection() {
		onNetworkUnavailable();
	}

	public void onNetworkUnavailable() {
	}

	public void setCancelled() {
	}

	public void onFinished() {
	}

	public void onCancel() {
	}
}
