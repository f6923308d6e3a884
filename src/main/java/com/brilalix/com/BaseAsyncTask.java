/*
 * Adapts ManagedAsyncTask to subclasses that override doInBackground34 and onPostExecute34.
 * compute forwards to the first and onResult to the second.
 */
package com.brilalix.com;

import android.content.Context;

/**
 * A ManagedAsyncTask whose steps are named doInBackground34 and onPostExecute34.
 */
public abstract class BaseAsyncTask<P, Pr, R> extends ManagedAsyncTask<P, Pr, R> {

    public BaseAsyncTask(Context context, String key) {
        super(context, key);
    }

    public BaseAsyncTask(Context context, String key, boolean showDialog) {
        super(context, key, showDialog);
    }

    @Override
    protected R compute(P... params) throws Exception {
        return doInBackground34(params);
    }

    /**
     * The default computes nothing and returns null, so a subclass should override it.
     */
    public R doInBackground34(P... params) throws Exception {
        return null;
    }

    @Override
    protected void onResult(R result) {
        onPostExecute34(result);
    }

    public void onPostExecute34(R result) {
    }
}
