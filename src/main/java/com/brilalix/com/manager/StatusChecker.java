/*
 * Runs a status check on a worker thread and routes its result to one of two subclass callbacks.
 * startCheck, or checkMenu for menus with a special path, launches a CheckTask that shows the
 * shared loading mask, fetches a StatusResult from DataManager, then hides the mask in
 * handleResult. Status 0, a null result or a null status ends in onCheckPassed; any other status
 * shows a dialog whose button leads to onBlacklistConfirmed; a TLS handshake or peer-verification
 * failure is only logged. Starting a check cancels the one before, so only the latest task is
 * tracked.
 */
package com.brilalix.com.manager;

import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;

import com.brilalix.com.R;
import com.brilalix.com.data.MenuData;
import com.brilalix.com.fragment.AlertOkFragment;
import com.brilalix.com.fragment.ContentFragmentHelper;
import com.brilalix.com.fragment.LoadingMask;
import com.brilalix.com.fragment.SingletonAlertOkFragment;
import com.brilalix.com.util.Logger2;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;

public abstract class StatusChecker {

    /**
     * Tag passed to every Logger2 call in this class.
     */
    private final static String TAG = "e";

    /**
     * Hosts the dialog and supplies string resources; protected so subclasses can use it too.
     */
    protected FragmentActivity activity;
    /**
     * Latest task started; it is kept after it finishes, which is why cancelCheck checks its
     * status and not only null.
     */
    private CheckTask task;

    public StatusChecker(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Shows a confirm dialog with the blacklist message. Only pressing its button reaches
     * onBlacklistConfirmed; showing it calls nothing. It is reached from handleResult on the main
     * thread, where the fragment manager can be used.
     */
    private void showBlacklistPrompt() {
        SingletonAlertOkFragment fragment = SingletonAlertOkFragment.newInstance(false,
                activity.getString(R.string.blacklist_prompt_msg), true);
        fragment.setButtonText(activity.getString(R.string.label_confirm4));
        fragment.setPositiveListener(new AlertOkFragment.OnPositiveListener() {
            @Override
            public void onPositive() {
                // Builds an 11-char log message: the seed char is set first and each later char is
                // XORed from a char already set, so these lines must keep this order.
                char[] cs = new char[11];
                cs[1] = (char) (0x78cd ^ 0x78a1);
                cs[4] = (char) (cs[1] ^ 7);
                cs[10] = (char) (cs[1] ^ 8);
                cs[2] = (char) (cs[1] ^ 0xd);
                cs[8] = (char) (cs[2] ^ 0x15);
                cs[5] = (char) (cs[1] ^ 0);
                cs[6] = (char) (cs[8] ^ 0x1d);
                cs[3] = (char) (cs[1] ^ 0xf);
                cs[0] = (char) (cs[4] ^ 0x29);
                cs[9] = (char) (cs[5] ^ 9);
                cs[7] = (char) (cs[3] ^ 0x10);
                Logger2.e(TAG, new String(cs).intern());
                // After this call the class does nothing more; the subclass decides what
                // confirming means.
                onBlacklistConfirmed();
            }
        });
        // The dialog's fragment tag is built the same way, seed first and every later char taken
        // from an earlier one.
        char[] cs = new char[20];
        cs[3] = (char) (0x35f ^ 0x33c);
        cs[5] = (char) (cs[3] ^ 0xf);
        cs[1] = (char) (cs[3] ^ 0xf);
        cs[7] = (char) (cs[3] ^ 0x10);
        cs[14] = (char) (cs[3] ^ 0x27);
        cs[18] = (char) (cs[5] ^ 3);
        cs[15] = (char) (cs[1] ^ 5);
        cs[0] = (char) (cs[1] ^ 0xe);
        cs[17] = (char) (cs[1] ^ 0);
        cs[9] = (char) (cs[7] ^ 0x32);
        cs[13] = (char) (cs[0] ^ 0x16);
        cs[11] = (char) (cs[13] ^ 0x11);
        cs[8] = (char) (cs[13] ^ 0);
        cs[16] = (char) (cs[11] ^ 4);
        cs[10] = (char) (cs[9] ^ 0x2d);
        cs[19] = (char) (cs[3] ^ 4);
        cs[2] = (char) (cs[9] ^ 0x20);
        cs[4] = (char) (cs[15] ^ 2);
        cs[6] = (char) (cs[5] ^ 5);
        cs[12] = (char) (cs[7] ^ 1);
        fragment.show(activity.getSupportFragmentManager(), new String(cs).intern());
    }

    /**
     * Called on the main thread when the status is 0, when the fetch yields no result or no
     * status, or at once from checkMenu for menus without a special path.
     */
    public abstract void onCheckPassed();

    /**
     * Called only after the user presses the blacklist dialog's button.
     */
    public abstract void onBlacklistConfirmed();

    /**
     * Cancelling first keeps at most one live task, so two results can't both reach the callbacks;
     * an AsyncTask runs only once, hence a new instance each time.
     */
    public void startCheck() {
        cancelCheck();
        task = new CheckTask();
        task.execute();
    }

    /**
     * Menus without a special path skip the network and pass before this method returns.
     */
    public void checkMenu(MenuData menu) {
        if (ContentFragmentHelper.hasSpecialPath(menu))
            startCheck();
        else
            onCheckPassed();
    }

    /**
     * Cancelling makes AsyncTask call onCancelled instead of onPostExecute, so neither callback
     * fires and the loading mask is popped there. A null or finished task is left alone.
     */
    public void cancelCheck() {
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancel(true);
        }
    }

    class CheckTask extends AsyncTask<Void, Void, StatusResult> {

        // false when the TLS handshake or peer verification failed
        private boolean succeeded = true;

        @Override
        protected void onPreExecute() {
            // Each push here is matched by exactly one removeDefault, since AsyncTask runs either
            // onCancelled or onPostExecute, never both.
            LoadingMask.getInstance().pushDefault().refreshTop();
            super.onPreExecute();
        }

        @Override
        protected void onCancelled() {
            LoadingMask.getInstance().removeDefault().refreshTop();
            super.onCancelled();
        }

        /**
         * Runs on a worker thread. The two TLS exceptions mark the run as failed and fall through
         * to return null; any other exception is logged and also returns null but leaves succeeded
         * true, so handleResult treats it like a missing status.
         */
        @Override
        protected StatusResult doInBackground(Void... args) {
            // Reset before the fetch so a TLS failure is the only way it ends false.
            succeeded = true;
            try {
                return DataManager.getInstance().getStatusResult();
            } catch (SSLPeerUnverifiedException | SSLHandshakeException e) {
                succeeded = false;
            } catch (Exception e) {
                // Error message built like the others: one seed char, then each char XORed from
                // one set earlier.
                char[] cs = new char[21];
                cs[11] = (char) (0x26c2 ^ 0x26ad);
                cs[19] = (char) (cs[11] ^ 0xb);
                cs[12] = (char) (cs[19] ^ 0xa);
                cs[18] = (char) (cs[11] ^ 0xa);
                cs[17] = (char) (cs[19] ^ 8);
                cs[13] = (char) (cs[18] ^ 0x45);
                cs[10] = (char) (cs[13] ^ 0x49);
                cs[8] = (char) (cs[13] ^ 0x52);
                cs[3] = (char) (cs[13] ^ 0x43);
                cs[6] = (char) (cs[18] ^ 0x13);
                cs[1] = (char) (cs[8] ^ 0x1a);
                cs[0] = (char) (cs[19] ^ 7);
                cs[14] = (char) (cs[18] ^ 3);
                cs[4] = (char) (cs[17] ^ 7);
                cs[9] = (char) (cs[18] ^ 0x16);
                cs[15] = (char) (cs[17] ^ 0xd);
                cs[16] = (char) (cs[13] ^ 0x49);
                cs[2] = (char) (cs[11] ^ 0xa);
                cs[7] = (char) (cs[17] ^ 9);
                cs[20] = (char) (cs[19] ^ 0x45);
                cs[5] = (char) (cs[7] ^ 0x45);
                Logger2.logError(TAG, new String(cs).intern());
            }
            return null;
        }

        @Override
        protected void onPostExecute(StatusResult result) {
            // Runs on the main thread, where handleResult can show the dialog and call the
            // subclass.
            handleResult(result);
        }

        /**
         * Example outcomes: a TLS failure logs and calls nothing; status 0 passes; status 1 or -1
         * shows the blacklist dialog; a null result or null status logs an error and still passes.
         */
        protected void handleResult(StatusResult result) {
            // Removed first so the mask is gone whichever branch follows.
            LoadingMask.getInstance().removeDefault().refreshTop();
            if (succeeded) {
                if (result != null && result.getStatus() != null) {
                    // The Integer is unboxed for this comparison; the null check above is what
                    // keeps it from throwing.
                    if (result.getStatus() == 0) {
                        char[] cs = new char[16];
                        cs[11] = (char) (0xffffaa77 ^ 0xffffaa1c);
                        cs[0] = (char) (cs[11] ^ 5);
                        cs[3] = (char) (cs[11] ^ 0x4b);
                        cs[2] = (char) (cs[3] ^ 0x54);
                        cs[9] = (char) (cs[3] ^ 0x41);
                        cs[5] = (char) (cs[2] ^ 0x1a);
                        cs[4] = (char) (cs[11] ^ 2);
                        cs[15] = (char) (cs[0] ^ 0x1a);
                        cs[1] = (char) (cs[11] ^ 4);
                        cs[8] = (char) (cs[1] ^ 3);
                        cs[6] = (char) (cs[11] ^ 0x4b);
                        cs[10] = (char) (cs[0] ^ 0xd);
                        cs[12] = (char) (cs[1] ^ 3);
                        cs[13] = (char) (cs[0] ^ 7);
                        cs[14] = (char) (cs[2] ^ 7);
                        cs[7] = (char) (cs[13] ^ 0xb);
                        Logger2.d(TAG, new String(cs).intern());
                        onCheckPassed();
                    } else {
                        showBlacklistPrompt();
                    }
                } else {
                    // No result or no status: an error is logged, then the check is treated as
                    // passed.
                    char[] cs = new char[32];
                    cs[23] = (char) (0xfffff4f6 ^ 0xfffff49a);
                    cs[20] = (char) (cs[23] ^ 0x4c);
                    cs[21] = (char) (cs[23] ^ 0xf);
                    cs[16] = (char) (cs[21] ^ 5);
                    cs[1] = (char) (cs[16] ^ 3);
                    cs[31] = (char) (cs[21] ^ 0xa);
                    cs[9] = (char) (cs[23] ^ 9);
                    cs[6] = (char) (cs[16] ^ 3);
                    cs[24] = (char) (cs[6] ^ 9);
                    cs[3] = (char) (cs[24] ^ 9);
                    cs[14] = (char) (cs[1] ^ 0x45);
                    cs[13] = (char) (cs[16] ^ 0x14);
                    cs[26] = (char) (cs[21] ^ 0xd);
                    cs[2] = (char) (cs[16] ^ 5);
                    cs[4] = (char) (cs[14] ^ 0x49);
                    cs[25] = (char) (cs[31] ^ 0);
                    cs[15] = (char) (cs[16] ^ 7);
                    cs[10] = (char) (cs[31] ^ 0x1b);
                    cs[7] = (char) (cs[4] ^ 0xd);
                    cs[28] = (char) (cs[6] ^ 0x45);
                    cs[22] = (char) (cs[15] ^ 0);
                    cs[30] = (char) (cs[21] ^ 0x13);
                    cs[8] = (char) (cs[14] ^ 0);
                    cs[17] = (char) (cs[24] ^ 0x18);
                    cs[19] = (char) (cs[7] ^ 0x16);
                    cs[11] = (char) (cs[3] ^ 0x17);
                    cs[18] = (char) (cs[26] ^ 0xb);
                    cs[12] = (char) (cs[14] ^ 0x4f);
                    cs[0] = (char) (cs[19] ^ 0);
                    cs[29] = (char) (cs[12] ^ 0xe);
                    cs[5] = (char) (cs[24] ^ 0x1a);
                    cs[27] = (char) (cs[0] ^ 0x15);
                    Logger2.logError(TAG, new String(cs).intern());
                    onCheckPassed();
                }
            } else {
                // TLS failure: only logged, so the subclass gets neither onCheckPassed nor
                // onBlacklistConfirmed.
                char[] cs = new char[18];
                cs[6] = (char) (0xffffdb20 ^ 0xffffdb49);
                cs[14] = (char) (cs[6] ^ 0x1b);
                cs[3] = (char) (cs[14] ^ 6);
                cs[13] = (char) (cs[6] ^ 0xc);
                cs[9] = (char) (cs[13] ^ 0xc);
                cs[8] = (char) (cs[13] ^ 0xb);
                cs[5] = (char) (cs[9] ^ 0x19);
                cs[16] = (char) (cs[14] ^ 0x1d);
                cs[4] = (char) (cs[8] ^ 0x4e);
                cs[0] = (char) (cs[5] ^ 0x13);
                cs[10] = (char) (cs[0] ^ 0xd);
                cs[1] = (char) (cs[14] ^ 0x17);
                cs[12] = (char) (cs[8] ^ 0x4e);
                cs[2] = (char) (cs[3] ^ 6);
                cs[7] = (char) (cs[13] ^ 0xb);
                cs[11] = (char) (cs[2] ^ 0x15);
                cs[17] = (char) (cs[5] ^ 2);
                cs[15] = (char) (cs[6] ^ 0x1b);
                Logger2.logError(TAG, new String(cs).intern());
            }
        }
    }

    /**
     * Result returned by DataManager: status 0 passes the check, any other value leads to the
     * blacklist dialog, and null is treated as no answer.
     */
    public static class StatusResult {

        /**
         * Boxed so an absent value stays null; a primitive int would default to 0 and so pass the
         * check.
         */
        private Integer status;

        public Integer getStatus() {
            return status;
        }
    }
}
