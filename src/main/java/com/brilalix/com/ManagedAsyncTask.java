package com.brilalix.com;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

/**
 * AsyncTask carrying a request key (tasks of one key run side by side). An optional progress dialog
 * shows while it runs and goes when it ends, whichever result hook a subclass overrides, and a
 * failed background step is reported through retry() instead of a result.
 * <p>
 * The subclasses name their two steps differently, so the background step is the first of the
 * hooks compute, runInBackground, fetchInBackground, ... that a subclass overrides (each default
 * hands on to the next), and the result goes the same way through onResult, onLoaded, ...
 */
public abstract class ManagedAsyncTask<P, Pr, R> extends AsyncTask<P, Pr, R> {

    protected Context context;
    protected String key;
    protected boolean showDialog;
    protected Exception error;
    private ProgressDialog dialog;

    /** A task under no key, without a context (no dialog). */
    protected ManagedAsyncTask() {
        this(null, null, false);
    }

    public ManagedAsyncTask(Context context, String key) {
        this(context, key, false);
    }

    public ManagedAsyncTask(Context context, String key, boolean showDialog) {
        this.context = context;
        this.key = key;
        this.showDialog = showDialog;
    }

    public Context getContext() {
        return context;
    }

    public String getKey() {
        return key;
    }

    /** Shows a cancelable progress dialog while the task runs. */
    public ManagedAsyncTask<P, Pr, R> withDialog() {
        showDialog = true;
        return this;
    }

    /** Runs on the thread pool rather than the serial executor; the dialog goes after the result hook, whichever one a subclass overrides. */
    @SafeVarargs
    public final ManagedAsyncTask<P, Pr, R> executeParallel(P... params) {
        executeOnExecutor(r -> THREAD_POOL_EXECUTOR.execute(() -> {
            r.run();
            new Handler(Looper.getMainLooper()).post(this::dismissDialog);
        }), params);
        return this;
    }

    /** Cancels the task; its result hook is not called. */
    public void cancelTask() {
        cancel(true);
        dismissDialog();
    }

    @Override
    protected void onPreExecute() {
        if (showDialog && context != null) {
            try {
                dialog = new ProgressDialog(context);
                dialog.setCancelable(true);
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        cancelTask();
                    }
                });
                dialog.show();
            } catch (RuntimeException e) {
                dialog = null;
            }
        }
        prepare();
    }

    @Override
    protected R doInBackground(P... params) {
        try {
            return compute(params);
        } catch (Exception e) {
            error = e;
            return null;
        }
    }

    @Override
    protected void onPostExecute(R result) {
        dismissDialog();
        if (error != null) {
            retry();
        } else {
            onResult(result);
        }
    }

    @Override
    protected void onCancelled() {
        dismissDialog();
    }

    private void dismissDialog() {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (RuntimeException ignored) {
            }
            dialog = null;
        }
    }

    /** Called when the background step failed; by default reports a null result. */
    public void retry() {
        onResult(null);
    }

    /** Runs on the UI thread before the background step. */
    protected void prepare() {
    }

    // background step: the first overridden hook of this chain runs
    protected R compute(P... params) throws Exception {
        return runInBackground(params);
    }

    protected R runInBackground(P... params) throws Exception {
        return fetchInBackground(params);
    }

    protected R fetchInBackground(P... params) throws Exception {
        return fetchData(params);
    }

    protected R fetchData(P... params) throws Exception {
        return loadFx(params);
    }

    protected R loadFx(P... params) throws Exception {
        return loadInBackground(params);
    }

    protected R loadInBackground(P... params) throws Exception {
        return fetchCounterData(params);
    }

    protected R fetchCounterData(P... params) throws Exception {
        return executeInBackground(params);
    }

    protected R executeInBackground(P... params) throws Exception {
        return loadMenus(params);
    }

    protected R loadMenus(P... params) throws Exception {
        return uploadInBackground(params);
    }

    protected R uploadInBackground(P... params) throws Exception {
        return doInBackgroundTask(params);
    }

    protected R doInBackgroundTask(P... params) throws Exception {
        return fetchPromotions(params);
    }

    protected R fetchPromotions(P... params) throws Exception {
        return doInBackground2(params);
    }

    protected R doInBackground2(P... params) throws Exception {
        return doInBackground5(params);
    }

    protected R doInBackground5(P... params) throws Exception {
        return doInBackground8(params);
    }

    protected R doInBackground8(P... params) throws Exception {
        return doInBackground9(params);
    }

    protected R doInBackground9(P... params) throws Exception {
        return doInBackground10(params);
    }

    protected R doInBackground10(P... params) throws Exception {
        return doInBackground14(params);
    }

    protected R doInBackground14(P... params) throws Exception {
        return null;
    }

    // result step: the first overridden hook of this chain runs
    protected void onResult(R result) {
        onLoaded(result);
    }

    protected void onLoaded(R result) {
        showCompletion(result);
    }

    protected void showCompletion(R result) {
        onTicketReceived(result);
    }

    protected void onTicketReceived(R result) {
        onRatesLoaded(result);
    }

    protected void onRatesLoaded(R result) {
        showResult(result);
    }

    protected void showResult(R result) {
        showMenus(result);
    }

    protected void showMenus(R result) {
        onPostExecuteTask(result);
    }

    protected void onPostExecuteTask(R result) {
        applyResult(result);
    }

    protected void applyResult(R result) {
        applyPromotions(result);
    }

    protected void applyPromotions(R result) {
        onPostExecute2(result);
    }

    protected void onPostExecute2(R result) {
        onPostExecute5(result);
    }

    protected void onPostExecute5(R result) {
        onPostExecute8(result);
    }

    protected void onPostExecute8(R result) {
        onPostExecute9(result);
    }

    protected void onPostExecute9(R result) {
        onPostExecute10(result);
    }

    protected void onPostExecute10(R result) {
        onPostExecute14(result);
    }

    protected void onPostExecute14(R result) {
    }
}
