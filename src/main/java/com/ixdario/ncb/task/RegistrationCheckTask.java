/*
 * Checks off the main thread whether a user has a positive count in the OTP store, then notifies a
 * StatusCallback on the main thread. Setting skipCheck forces a positive outcome without reading
 * the store. A collected Context yields false, so the listener then gets onCancel. A positive
 * outcome calls onErrorMessage with the account string given at construction.
 */
package com.ixdario.ncb.task;

import android.content.Context;
import android.os.AsyncTask;

import com.ixdario.ncb.beans.Pair;
import com.ixdario.ncb.callback.StatusCallback;
import com.ixdario.ncb.provider.ServiceLocator;
import com.ixdario.ncb.storage.OtpStore;

import java.lang.ref.WeakReference;

public class RegistrationCheckTask extends AsyncTask<String, Void, Boolean> {
    public WeakReference<Context> contextRef;
    public String account;
    public boolean skipCheck;
    /**
     * The listener is held weakly. If it has been collected by the time the task finishes, the
     * result is silently dropped.
     */
    public WeakReference<StatusCallback> listenerRef;

    public RegistrationCheckTask(Context context, boolean skipCheck, String account, StatusCallback listener) {
        contextRef = new WeakReference<>(context);
        this.skipCheck = skipCheck;
        this.account = account;
        listenerRef = new WeakReference<>(listener);
    }

    @Override
    public Boolean doInBackground(String... params) {
        Context context = contextRef == null ? null : contextRef.get();
        if (context == null) {
            return false;
        }
        // params[0] is the user id, and it is read only when skipCheck is false. With skipCheck
        // true, execute may be called without arguments.
        boolean isRegistered = skipCheck ? true : isRegistered(context, params[0]);
        return isRegistered;
    }

    /**
     * Static and usable without a task, but it reads the store on the calling thread.
     */
    public static boolean isRegistered(Context context, String userId) {
        OtpStore otpStore = (OtpStore) ServiceLocator.getRepository();
        Pair<String, Integer> remain = otpStore.find(context, userId);
        // The user counts as registered only when find returns a pair whose right count is above
        // zero. A null pair or a count of 0 gives false. A null count would throw when unboxed.
        boolean ret = remain != null && remain.getRight() > 0;
        return ret;
    }

    @Override
    public void onPostExecute(Boolean isRegistered) {
        super.onPostExecute(isRegistered);
        StatusCallback listener = listenerRef.get();
        if (listener == null) {
            return;
        }
        // false covers both an unregistered user and a missing Context. true covers a registered
        // user or skipCheck.
        if (!isRegistered) {
            listener.onCancel();
        } else {
            listener.onErrorMessage(account);
        }
    }
}
