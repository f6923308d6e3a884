package com.brilalix.com;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.brilalix.com.fragment.AlertDialogFragment;
import com.brilalix.com.fragment.LoadingMask;
import com.brilalix.com.fragment.TutorialFragment;
import com.brilalix.com.manager.DataManager;
import com.brilalix.com.manager.FileDownloader;
import com.brilalix.com.util.AppConstants;
import com.brilalix.com.util.Logger2;
import com.brilalix.com.util.PermissionHelper;

/**
 * Splash launcher activity.
 */
@SuppressLint("NewApi")
public class SplashActivity extends FragmentActivity implements TutorialFragment.TutorialListener {

	public View loadingView;
	public View contentView;
    public TextView messageText;
    private PermissionHelper settings;
    private ImageView logoView;
	private AlertDialogFragment alertDialog;

    private ProgressBar progressBar = null;

    /**
     * Background startup task. Work runs in doInBackground on a worker thread, and onPostExecute
     * runs on the main thread, where the views are set up.
     */
    private class InitTask extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... arg0) {
            // Delegates the background work to loadInBackground, which returns null here, so
            // onInitDone always receives null.
            return loadInBackground(arg0);
        }

        @Override
        protected void onPostExecute(Void result) {
            onInitDone(result);
        }

        /**
         * Removes the default loading mask before initViews, so the views are built with the mask
         * already taken down. This runs on the main thread because it is called from
         * onPostExecute.
         */
        protected void onInitDone(Void result) {
            LoadingMask.getInstance().removeDefault().refreshTop();
            SplashActivity.this.initViews();
        }

        protected Void loadInBackground(String... arg0) {
            return null;
        }
    }

	/**
	 * Logs a start entry, then chains two downloads: one single file, then a list of eleven files.
	 * After the second finishes it waits 500 ms, shows an alert on failure, loads the config and
	 * starts the splash. Nothing here blocks; each step is started from the callback of the one
	 * before.
	 */
	private void runStartupChecks() {
        char[] startTagChars = new char[11];
        // Both operands share their upper bits, so the XOR result fits in 16 bits and the char
        // cast loses nothing. The other seed values in this method follow the same pattern.
        startTagChars[0] = (char) (0x2fb8 ^ 0x2ffc);
        startTagChars[5] = (char) (startTagChars[0] ^ 0xb);
        startTagChars[4] = (char) (startTagChars[5] ^ 3);
        startTagChars[10] = (char) (startTagChars[5] ^ 8);
        startTagChars[1] = (char) (startTagChars[4] ^ 3);
        startTagChars[9] = (char) (startTagChars[5] ^ 1);
        startTagChars[3] = (char) (startTagChars[10] ^ 9);
        startTagChars[6] = (char) (startTagChars[5] ^ 0xe);
        startTagChars[7] = (char) (startTagChars[0] ^ 0);
        startTagChars[8] = (char) (startTagChars[7] ^ 0xd);
        startTagChars[2] = (char) (startTagChars[5] ^ 0x18);
        // intern() returns the pooled instance, so equal strings built again on later runs share
        // one object.
        String startTag = new String(startTagChars).intern();
        char[] startMessageChars = new char[9];
        startMessageChars[8] = (char) (0x3984 ^ 0x39c5);
        startMessageChars[3] = (char) (startMessageChars[8] ^ 0x14);
        startMessageChars[4] = (char) (startMessageChars[3] ^ 0x75);
        startMessageChars[5] = (char) (startMessageChars[3] ^ 0x11);
        startMessageChars[7] = (char) (startMessageChars[5] ^ 0x10);
        startMessageChars[6] = (char) (startMessageChars[8] ^ 0);
        startMessageChars[2] = (char) (startMessageChars[6] ^ 0xf);
        startMessageChars[1] = (char) (startMessageChars[7] ^ 0x11);
        startMessageChars[0] = (char) (startMessageChars[8] ^ 0xc);
        // The tag and message are both built above this line, so this entry is written before any
        // download is requested.
        Logger2.info(startTag, new String(startMessageChars).intern());

        // This catch only covers what is thrown while this method is still running. Work done
        // inside the download listeners after the method returns cannot reach this block.
        try {
            char[] firstFileChars = new char[11];
            firstFileChars[8] = (char) (0xffff8e0a ^ 0xffff8e6f);
            firstFileChars[1] = (char) (firstFileChars[8] ^ 0x17);
            firstFileChars[2] = (char) (firstFileChars[1] ^ 0x17);
            firstFileChars[4] = (char) (firstFileChars[1] ^ 0x13);
            firstFileChars[7] = (char) (firstFileChars[2] ^ 0x28);
            firstFileChars[5] = (char) (firstFileChars[7] ^ 0x24);
            firstFileChars[3] = (char) (firstFileChars[5] ^ 0x24);
            firstFileChars[6] = (char) (firstFileChars[4] ^ 0xf);
            firstFileChars[9] = (char) (firstFileChars[7] ^ 0x23);
            firstFileChars[0] = (char) (firstFileChars[9] ^ 0x3e);
            firstFileChars[10] = (char) (firstFileChars[5] ^ 0x1c);
            // download a single file first, then the file list, then continue the startup
            DataManager.download(new String(firstFileChars).intern(), new FileDownloader.DownloadListener2() {
                @Override
                public void onStart2() {
                    // Pushes the default loading mask when the first download starts. The second
                    // download's onStart2 pushes it again, so two pushes can be active at once.
                    LoadingMask.getInstance().pushDefault().refreshTop();
                }

                @Override
                public void onFinish(boolean configUpdated) {
                    // The length of 11 must match the assignments below. Slots 0 to 10 are each
                    // set once, and a slot left unset would be passed on as null.
                    String[] files = new String[11];
                    char[] fileName0 = new char[14];
                    fileName0[13] = (char) (0xffff9c87 ^ 0xffff9cf2);
                    fileName0[5] = (char) (fileName0[13] ^ 1);
                    fileName0[2] = (char) (fileName0[5] ^ 0x11);
                    fileName0[8] = (char) (fileName0[5] ^ 0x1a);
                    fileName0[0] = (char) (fileName0[13] ^ 0x25);
                    fileName0[6] = (char) (fileName0[0] ^ 0x24);
                    fileName0[12] = (char) (fileName0[5] ^ 0x1a);
                    fileName0[7] = (char) (fileName0[12] ^ 7);
                    fileName0[1] = (char) (fileName0[12] ^ 0x1c);
                    fileName0[10] = (char) (fileName0[6] ^ 0x39);
                    fileName0[4] = (char) (fileName0[12] ^ 0xb);
                    fileName0[3] = (char) (fileName0[7] ^ 0x3a);
                    fileName0[11] = (char) (fileName0[7] ^ 0xc);
                    fileName0[9] = (char) (fileName0[2] ^ 2);
                    files[0] = new String(fileName0).intern();
                    char[] fileName1 = new char[9];
                    fileName1[7] = (char) (0x72c5 ^ 0x72b7);
                    fileName1[0] = (char) (fileName1[7] ^ 0x34);
                    fileName1[3] = (char) (fileName1[0] ^ 0x22);
                    fileName1[2] = (char) (fileName1[7] ^ 0x1c);
                    fileName1[1] = (char) (fileName1[3] ^ 0x11);
                    fileName1[6] = (char) (fileName1[2] ^ 0x1a);
                    fileName1[5] = (char) (fileName1[6] ^ 0x1a);
                    fileName1[8] = (char) (fileName1[7] ^ 0x1d);
                    fileName1[4] = (char) (fileName1[2] ^ 0x27);
                    files[1] = new String(fileName1).intern();
                    char[] fileName2 = new char[7];
                    fileName2[4] = (char) (0xffffef1e ^ 0xffffef6a);
                    fileName2[3] = (char) (fileName2[4] ^ 0x1a);
                    fileName2[6] = (char) (fileName2[3] ^ 1);
                    fileName2[2] = (char) (fileName2[4] ^ 0x3d);
                    fileName2[5] = (char) (fileName2[2] ^ 0x3b);
                    fileName2[1] = (char) (fileName2[4] ^ 0x2c);
                    fileName2[0] = (char) (fileName2[4] ^ 0x32);
                    files[2] = new String(fileName2).intern();
                    char[] fileName3 = new char[19];
                    fileName3[4] = (char) (0xffffed41 ^ 0xffffed24);
                    fileName3[9] = (char) (fileName3[4] ^ 0);
                    fileName3[3] = (char) (fileName3[4] ^ 0xe);
                    fileName3[15] = (char) (fileName3[4] ^ 0xb);
                    fileName3[17] = (char) (fileName3[9] ^ 0x17);
                    fileName3[18] = (char) (fileName3[9] ^ 0xa);
                    fileName3[6] = (char) (fileName3[17] ^ 0x20);
                    fileName3[5] = (char) (fileName3[17] ^ 6);
                    fileName3[13] = (char) (fileName3[4] ^ 0xd);
                    fileName3[11] = (char) (fileName3[9] ^ 0x17);
                    fileName3[16] = (char) (fileName3[5] ^ 0);
                    fileName3[8] = (char) (fileName3[4] ^ 0x16);
                    fileName3[12] = (char) (fileName3[8] ^ 0x10);
                    fileName3[2] = (char) (fileName3[6] ^ 0x20);
                    fileName3[14] = (char) (fileName3[9] ^ 0x2c);
                    fileName3[7] = (char) (fileName3[16] ^ 0x11);
                    fileName3[1] = (char) (fileName3[16] ^ 0x15);
                    fileName3[10] = (char) (fileName3[6] ^ 0x33);
                    fileName3[0] = (char) (fileName3[16] ^ 0x39);
                    files[3] = new String(fileName3).intern();
                    char[] fileName4 = new char[13];
                    fileName4[10] = (char) (0xffff92f2 ^ 0xffff9287);
                    fileName4[9] = (char) (fileName4[10] ^ 0x16);
                    fileName4[0] = (char) (fileName4[10] ^ 0x38);
                    fileName4[12] = (char) (fileName4[9] ^ 0x10);
                    fileName4[8] = (char) (fileName4[12] ^ 0);
                    fileName4[7] = (char) (fileName4[9] ^ 0xa);
                    fileName4[1] = (char) (fileName4[10] ^ 0x14);
                    fileName4[3] = (char) (fileName4[1] ^ 0xa);
                    fileName4[11] = (char) (fileName4[8] ^ 0);
                    fileName4[4] = (char) (fileName4[1] ^ 4);
                    fileName4[6] = (char) (fileName4[7] ^ 0x2d);
                    fileName4[2] = (char) (fileName4[7] ^ 0x1b);
                    fileName4[5] = (char) (fileName4[1] ^ 0x15);
                    files[4] = new String(fileName4).intern();
                    char[] fileName5 = new char[7];
                    fileName5[1] = (char) (0x4dad ^ 0x4dcc);
                    fileName5[2] = (char) (fileName5[1] ^ 0x19);
                    fileName5[0] = (char) (fileName5[1] ^ 0x35);
                    fileName5[5] = (char) (fileName5[2] ^ 0x19);
                    fileName5[6] = (char) (fileName5[1] ^ 0xf);
                    fileName5[4] = (char) (fileName5[0] ^ 0x3b);
                    fileName5[3] = (char) (fileName5[0] ^ 0x18);
                    files[5] = new String(fileName5).intern();
                    // Slots 6, 9 and 10 come from AppConstants, while the rest are built in place.
                    // The list order is kept as written.
                    files[6] = AppConstants.NEW_FILE_LISTNAME2;
                    char[] fileName7 = new char[17];
                    fileName7[13] = (char) (0x71e9 ^ 0x7187);
                    fileName7[11] = (char) (fileName7[13] ^ 0x2c);
                    fileName7[3] = (char) (fileName7[13] ^ 0x18);
                    fileName7[2] = (char) (fileName7[3] ^ 0x17);
                    fileName7[14] = (char) (fileName7[13] ^ 0);
                    fileName7[10] = (char) (fileName7[13] ^ 0x1a);
                    fileName7[7] = (char) (fileName7[11] ^ 0x2e);
                    fileName7[1] = (char) (fileName7[10] ^ 6);
                    fileName7[0] = (char) (fileName7[13] ^ 0x3a);
                    fileName7[9] = (char) (fileName7[14] ^ 0x1c);
                    fileName7[8] = (char) (fileName7[14] ^ 0xb);
                    fileName7[5] = (char) (fileName7[10] ^ 0x18);
                    fileName7[6] = (char) (fileName7[2] ^ 0x20);
                    fileName7[15] = (char) (fileName7[0] ^ 0x31);
                    fileName7[4] = (char) (fileName7[1] ^ 0x17);
                    fileName7[16] = (char) (fileName7[7] ^ 0x1e);
                    fileName7[12] = (char) (fileName7[3] ^ 0x17);
                    files[7] = new String(fileName7).intern();
                    char[] fileName8 = new char[17];
                    fileName8[12] = (char) (0x16c0 ^ 0x16a1);
                    fileName8[3] = (char) (fileName8[12] ^ 0x32);
                    fileName8[8] = (char) (fileName8[12] ^ 2);
                    fileName8[9] = (char) (fileName8[12] ^ 4);
                    fileName8[13] = (char) (fileName8[8] ^ 0xd);
                    fileName8[16] = (char) (fileName8[13] ^ 0x1c);
                    fileName8[0] = (char) (fileName8[8] ^ 0x31);
                    fileName8[7] = (char) (fileName8[12] ^ 8);
                    fileName8[15] = (char) (fileName8[12] ^ 4);
                    fileName8[10] = (char) (fileName8[8] ^ 0x10);
                    fileName8[11] = (char) (fileName8[9] ^ 0x27);
                    fileName8[6] = (char) (fileName8[3] ^ 0x25);
                    fileName8[4] = (char) (fileName8[15] ^ 0);
                    fileName8[14] = (char) (fileName8[9] ^ 0xb);
                    fileName8[2] = (char) (fileName8[15] ^ 0x27);
                    fileName8[1] = (char) (fileName8[15] ^ 0x28);
                    fileName8[5] = (char) (fileName8[16] ^ 0);
                    files[8] = new String(fileName8).intern();
                    files[9] = AppConstants.ANDROID_FILE_NAME;
                    files[10] = AppConstants.CHINESE_FILE_NAME;
                    // This is the only place that requests the files in this list, and it is
                    // reached only after the first download has reported finish.
                    DataManager.download(files, new FileDownloader.DownloadListener2() {
                        @Override
                        public void onStart2() {
                            // The tag is read again in each callback, so this entry uses the value
                            // it holds when the callback runs.
                            String startedTag = C.LOG;
                            char[] startedChars = new char[18];
                            startedChars[10] = (char) (0xffffc10b ^ 0xffffc16a);
                            startedChars[15] = (char) (startedChars[10] ^ 0);
                            startedChars[5] = (char) (startedChars[10] ^ 0xe);
                            startedChars[16] = (char) (startedChars[10] ^ 0x13);
                            startedChars[3] = (char) (startedChars[5] ^ 0x4f);
                            startedChars[9] = (char) (startedChars[16] ^ 0x1d);
                            startedChars[14] = (char) (startedChars[10] ^ 0x15);
                            startedChars[6] = (char) (startedChars[5] ^ 0x18);
                            startedChars[11] = (char) (startedChars[5] ^ 0xb);
                            startedChars[7] = (char) (startedChars[5] ^ 1);
                            startedChars[12] = (char) (startedChars[16] ^ 0x52);
                            startedChars[4] = (char) (startedChars[12] ^ 0x44);
                            startedChars[17] = (char) (startedChars[6] ^ 3);
                            startedChars[2] = (char) (startedChars[16] ^ 0x17);
                            startedChars[8] = (char) (startedChars[10] ^ 0xd);
                            startedChars[1] = (char) (startedChars[4] ^ 0x16);
                            startedChars[0] = (char) (startedChars[15] ^ 0x11);
                            startedChars[13] = (char) (startedChars[15] ^ 0x12);
                            Logger2.debug(startedTag, new String(startedChars).intern());
                            // This is the second push in the chain. InitTask.onInitDone removes
                            // the default mask once, so the number of pushes and removals must be
                            // kept in step when this chain changes.
                            LoadingMask.getInstance().pushDefault().refreshTop();
                        }

                        @Override
                        public void onFinish(boolean succeed) {
                            String finishedTag = C.LOG;
                            char[] finishedChars = new char[16];
                            finishedChars[0] = (char) (0x31a5 ^ 0x31d5);
                            finishedChars[13] = (char) (finishedChars[0] ^ 0x15);
                            finishedChars[5] = (char) (finishedChars[13] ^ 0xa);
                            finishedChars[12] = (char) (finishedChars[13] ^ 0x45);
                            finishedChars[3] = (char) (finishedChars[12] ^ 0);
                            finishedChars[15] = (char) (finishedChars[5] ^ 0xb);
                            finishedChars[9] = (char) (finishedChars[0] ^ 0x1f);
                            finishedChars[4] = (char) (finishedChars[9] ^ 0xb);
                            finishedChars[10] = (char) (finishedChars[4] ^ 5);
                            finishedChars[11] = (char) (finishedChars[13] ^ 1);
                            finishedChars[2] = (char) (finishedChars[12] ^ 0x45);
                            finishedChars[6] = (char) (finishedChars[0] ^ 7);
                            finishedChars[8] = (char) (finishedChars[5] ^ 3);
                            finishedChars[14] = (char) (finishedChars[9] ^ 1);
                            finishedChars[7] = (char) (finishedChars[5] ^ 1);
                            finishedChars[1] = (char) (finishedChars[8] ^ 0x1e);
                            Logger2.debug(finishedTag, new String(finishedChars).intern());
                            // new Handler() binds to the Looper of the thread that runs onFinish,
                            // so this callback must arrive on a thread that has one, normally the
                            // main thread. The 500 ms delay runs the follow-up steps after
                            // onFinish has returned.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // A failed download only adds the alert. loadConfig and
                                    // startSplash still run below either way, so they must cope
                                    // with files that did not arrive.
                                    if (!succeed) {
                                        SplashActivity.this.showAlertDialog();
                                    }
                                    // Runs before startSplash on the same pass, so whatever
                                    // startSplash reads from the config is already loaded.
                                    SplashActivity.this.loadConfig();
                                    String runTag = C.LOG;
                                    char[] runChars = new char[10];
                                    runChars[0] = (char) (0xffffd4cb ^ 0xffffd4e8);
                                    runChars[2] = (char) (runChars[0] ^ 0x6e);
                                    runChars[1] = (char) (runChars[2] ^ 0x6e);
                                    runChars[8] = (char) (runChars[1] ^ 0x57);
                                    runChars[6] = (char) (runChars[8] ^ 0x10);
                                    runChars[3] = (char) (runChars[6] ^ 1);
                                    runChars[5] = (char) (runChars[1] ^ 0x56);
                                    runChars[7] = (char) (runChars[3] ^ 4);
                                    runChars[9] = (char) (runChars[6] ^ 5);
                                    runChars[4] = (char) (runChars[9] ^ 0xf);
                                    Logger2.debug(runTag, new String(runChars).intern());
                                    // Last step of the chain. It runs only through this delayed
                                    // Runnable, so it never starts before the file list download
                                    // has finished.
                                    SplashActivity.this.startSplash();
                                }
                            }, 500L);
                        }
                    }, true);
                }
            }, true);
        } catch (Exception e) {
            // Logs the failure and returns. No alert is shown, no mask is pushed, and loadConfig
            // and startSplash are not called from here.
            String errorTag = C.LOG;
            char[] errorChars = new char[26];
            errorChars[24] = (char) (0xffff9a94 ^ 0xffff9af0);
            errorChars[22] = (char) (errorChars[24] ^ 8);
            errorChars[6] = (char) (errorChars[24] ^ 0xb);
            errorChars[18] = (char) (errorChars[6] ^ 0x4f);
            errorChars[7] = (char) (errorChars[24] ^ 0);
            errorChars[3] = (char) (errorChars[18] ^ 0x4e);
            errorChars[4] = (char) (errorChars[18] ^ 0x4c);
            errorChars[16] = (char) (errorChars[7] ^ 0x10);
            errorChars[13] = (char) (errorChars[18] ^ 0);
            errorChars[11] = (char) (errorChars[13] ^ 0x4e);
            errorChars[5] = (char) (errorChars[11] ^ 0xf);
            errorChars[19] = (char) (errorChars[7] ^ 2);
            errorChars[20] = (char) (errorChars[5] ^ 0);
            errorChars[23] = (char) (errorChars[6] ^ 0xa);
            errorChars[2] = (char) (errorChars[5] ^ 0x16);
            errorChars[25] = (char) (errorChars[13] ^ 1);
            errorChars[8] = (char) (errorChars[18] ^ 0);
            errorChars[17] = (char) (errorChars[11] ^ 0xf);
            errorChars[0] = (char) (errorChars[17] ^ 5);
            errorChars[9] = (char) (errorChars[17] ^ 0xc);
            errorChars[21] = (char) (errorChars[7] ^ 0xd);
            errorChars[1] = (char) (errorChars[19] ^ 9);
            errorChars[14] = (char) (errorChars[13] ^ 0x44);
            errorChars[10] = (char) (errorChars[14] ^ 1);
            errorChars[12] = (char) (errorChars[22] ^ 0x19);
            errorChars[15] = (char) (errorChars[21] ^ 8);
            Logger2.info(errorTag, new String(errorChars).intern());
        }
    }
}
