package com.brilalix.com;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import com.brilalix.com.data.BranchDBUpdateData;
import com.brilalix.com.fragment.LoadingMask;
import com.brilalix.com.fragment.TutorialFragment;
import com.brilalix.com.manager.DataManager;
import com.brilalix.com.manager.FileManager;
import com.brilalix.com.manager.LocalPrefsStore;
import com.brilalix.com.util.Logger2;
import com.brilalix.com.util.PermissionHelper;
import com.brilalix.com.util.Utils;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * This class represents load data from the server am initilization app.
 *
 */
@SuppressLint("NewApi")
public class SplashActivity extends FragmentActivity implements TutorialFragment.TutorialListener {

	public View loadingView;
	public View contentView;
	public View backgroundView;
	/**
	 * Becomes true once a SplashLoadTask has started, and is never reset in this class.
	 */
	private boolean bootstrapped = false;
	public EnvironmentSwitchDialog configHolder;
	private LoadingMask loadingMask;
	private PermissionHelper permissionHelper;
	/**
	 * Written in doInBackground and read in onPostExecute of SplashLoadTask; it records whether
	 * the last load counted as done.
	 */
	boolean checked = false;

    /**
     * Runs no work in the background. On completion it ends the loading mask and then builds the
     * views.
     */
    private class InitTask extends AsyncTask<String, Void, Void> {

        @Override
        protected void onPostExecute ( Void result ) {
            onInitDone(result);
        };

        @Override
        protected Void doInBackground(String... params) {
            return loadInBackground(params);
        }

        protected Void loadInBackground(String... params) {
            return null;
        }

        /**
         * Finishes the loading mask before initViews, so observers see the end of loading first.
         */
        protected void onInitDone(Void result) {
            LoadingMask.getInstance().loadingFinished().notifyObservers();

            initViews();
        };
	}
	
	/**
	 * This task downloads the data file from the server to local storage when its version changed.
	 */
	private class SplashLoadTask extends AsyncTask<String, Void, Void> {

	    private final String tag = SplashLoadTask.class.getSimpleName();

	    @Override
	    protected void onPreExecute () {
	        super.onPreExecute();
	        // Set on the UI thread before the background work starts.
	        bootstrapped = true;
	        int currentOrientation = getResources().getConfiguration().orientation;

	    };

	    /**
	     * This method load data from the server to file.
	     */
        @Override
        protected Void doInBackground ( String... params ) {
            return loadSplashData(params);
        }

        /**
         * Always returns null; the outcome is carried only by checked. Runs off the UI thread, so
         * it must not touch views.
         */
        protected Void loadSplashData(String... params) {
            // Each char depends on one assigned before it, so these lines cannot be reordered.
            char[] startLogChars = new char[8];
            startLogChars[6] = (char) (0xbd8 ^ 0xb9c);
            startLogChars[2] = (char) (startLogChars[6] ^ 1);
            startLogChars[1] = (char) (startLogChars[6] ^ 0xc);
            startLogChars[7] = (char) (startLogChars[1] ^ 0xa);
            startLogChars[0] = (char) (startLogChars[2] ^ 6);
            startLogChars[5] = (char) (startLogChars[2] ^ 0x65);
            startLogChars[3] = (char) (startLogChars[5] ^ 0x63);
            startLogChars[4] = (char) (startLogChars[3] ^ 8);
            Logger2.debug(tag, new String(startLogChars).intern());

            // Set before any work so that the paths which return early without touching it report
            // the run as done.
            checked = true;

            // Observers are told loading began. The matching loadingFinished call is in
            // onSplashLoaded.
            LoadingMask.getInstance().loadingStarted().notifyObservers();

            // If the branch DB update data cannot be loaded, the task stops here with checked
            // false and nothing is downloaded. onPostExecute still runs, so initSplash is reached
            // on this path too.
            if (!DataManager.loadBranchDBUpdate(false)) {
                checked = false;
                return null;
            }

            char[] versionKeyChars = new char[17];
            versionKeyChars[2] = (char) (0xffff9dc7 ^ 0xffff9da6);
            versionKeyChars[0] = (char) (versionKeyChars[2] ^ 3);
            versionKeyChars[10] = (char) (versionKeyChars[0] ^ 0x14);
            versionKeyChars[13] = (char) (versionKeyChars[10] ^ 5);
            versionKeyChars[11] = (char) (versionKeyChars[0] ^ 7);
            versionKeyChars[5] = (char) (versionKeyChars[10] ^ 0x1e);
            versionKeyChars[4] = (char) (versionKeyChars[10] ^ 0x15);
            versionKeyChars[7] = (char) (versionKeyChars[11] ^ 1);
            versionKeyChars[14] = (char) (versionKeyChars[7] ^ 0xd);
            versionKeyChars[16] = (char) (versionKeyChars[14] ^ 7);
            versionKeyChars[1] = (char) (versionKeyChars[2] ^ 0x13);
            versionKeyChars[9] = (char) (versionKeyChars[4] ^ 0x3c);
            versionKeyChars[8] = (char) (versionKeyChars[9] ^ 0x3d);
            versionKeyChars[15] = (char) (versionKeyChars[7] ^ 0xb);
            versionKeyChars[6] = (char) (versionKeyChars[9] ^ 0);
            versionKeyChars[3] = (char) (versionKeyChars[4] ^ 0xd);
            versionKeyChars[12] = (char) (versionKeyChars[1] ^ 0);
            String versionKey = new String(versionKeyChars).intern();

            char[] urlKeyChars = new char[6];
            urlKeyChars[0] = (char) (0x7362 ^ 0x7320);
            urlKeyChars[5] = (char) (urlKeyChars[0] ^ 0x2a);
            urlKeyChars[4] = (char) (urlKeyChars[5] ^ 0xb);
            urlKeyChars[1] = (char) (urlKeyChars[5] ^ 0x1a);
            urlKeyChars[2] = (char) (urlKeyChars[0] ^ 0x23);
            urlKeyChars[3] = (char) (urlKeyChars[5] ^ 6);
            // The service URL is looked up by a key assembled at run time. The download later uses
            // the URL exactly as returned.
            final String mDownloadUrl = DataManager.getServiceUrl(new String(urlKeyChars).intern());

            SharedPreferences preferences = LocalPrefsStore.getPreferences(getApplicationContext());
            BranchDBUpdateData branchUpdate = DataManager.getBranchDBUpdateData();
            String jsonVersion = null;
            boolean localFileExist = false;
            // Both the update data and its result may be null. The version check is then skipped
            // and the download path is taken.
            if (branchUpdate != null && branchUpdate.getResult() != null) {
                jsonVersion = branchUpdate.getResult().getJsonVersion();
                // The saved version is read under the same key that the successful download
                // writes.
                final String preVersion = preferences.getString(versionKey, null); 
                // The stored version counts as stale when none is saved yet or when it differs
                // from the server's. If the server result carries a null version while one is
                // stored, equals returns false, so this also counts as new.
                boolean newVersion = (preVersion == null || !preVersion.equals(jsonVersion));
                // The local file is looked up only when the version is unchanged. When the version
                // is new, localFileExist stays false and a download follows.
                if (!newVersion) {
                    FileManager fileManager = FileManager.getInstance(getApplicationContext());
                    String localFileName;
                    // Config.useAlternateEnvironment decides which set of file names is used. The
                    // check, the log and the save must follow the same flag so that they agree on
                    // one file.
                    if (Config.useAlternateEnvironment) {
                        localFileName = new String(localFileNameAlternate((0x17ec9a3d ^ 0x270d9db8) - 126)).intern();
                    } else {
                        localFileName = new String(localFileName((0x53b225f6 ^ 0x345fdd67) - 115)).intern();
                    }
                    localFileExist = fileManager.isFileExist(localFileName);
                }
            }

            // A download happens when the file is missing, the version changed, or branchUpdate or
            // its result was null. In every one of those cases localFileExist is still false.
            if (!localFileExist) {
                // Without a network the task returns at once. checked keeps the value set before
                // the metadata load, and no version is written.
                if (Utils.isNetworkAvailable(SplashActivity.this)) {
                    char[] downloadLogChars = new char[13];
                    downloadLogChars[5] = (char) (0x4841 ^ 0x480e);
                    downloadLogChars[7] = (char) (downloadLogChars[5] ^ 1);
                    downloadLogChars[10] = (char) (downloadLogChars[7] ^ 0xf);
                    downloadLogChars[0] = (char) (downloadLogChars[7] ^ 0xd);
                    downloadLogChars[2] = (char) (downloadLogChars[7] ^ 0);
                    downloadLogChars[4] = (char) (downloadLogChars[10] ^ 5);
                    downloadLogChars[1] = (char) (downloadLogChars[0] ^ 2);
                    downloadLogChars[9] = (char) (downloadLogChars[1] ^ 0xe);
                    downloadLogChars[8] = (char) (downloadLogChars[10] ^ 0xd);
                    downloadLogChars[11] = (char) (downloadLogChars[0] ^ 7);
                    downloadLogChars[3] = (char) (downloadLogChars[7] ^ 0x6e);
                    downloadLogChars[12] = (char) (downloadLogChars[11] ^ 0x64);
                    downloadLogChars[6] = (char) (downloadLogChars[10] ^ 0x16);
                    Logger2.debug(tag, new String(downloadLogChars).intern() + mDownloadUrl);
                    InputStream inputStream = null;
                    FileOutputStream outputStream = null;
                    try {
                        inputStream = Utils.openStream(mDownloadUrl);
                        // The file manager supplies the directory that the saved file is written
                        // into.
                        FileManager fileManager = FileManager.getInstance(getApplicationContext());
                        char[] nameLogChars = new char[7];
                        nameLogChars[2] = (char) (0xffffcf8b ^ 0xffffcfff);
                        nameLogChars[4] = (char) (nameLogChars[2] ^ 0x10);
                        nameLogChars[5] = (char) (nameLogChars[2] ^ 0x16);
                        nameLogChars[3] = (char) (nameLogChars[5] ^ 0x42);
                        nameLogChars[0] = (char) (nameLogChars[3] ^ 0x47);
                        nameLogChars[1] = (char) (nameLogChars[4] ^ 1);
                        nameLogChars[6] = (char) (nameLogChars[3] ^ 0x1a);
                        String logName;
                        if (Config.useAlternateEnvironment) {
                            logName = new String(logNameAlternate(26 - 557920806 ^ 0xe6be5e01)).intern();
                        } else {
                            logName = new String(logName(-47 - 627097308 ^ 0xaeba6845)).intern();
                        }
                        Logger2.debug(tag, new String(nameLogChars).intern() + logName);
                        String fileDir = fileManager.getFileDir();
                        char[] pathPartChars = {(char) (0xffffb8b6 ^ 0xffffb899)};
                        String saveFileName;
                        if (Config.useAlternateEnvironment) {
                            saveFileName = new String(saveFileNameAlternate((0x404fa4bb ^ 0x20c636d9) - 70)).intern();
                        } else {
                            saveFileName = new String(saveFileName(1156734673 + 165315557 - 57)).intern();
                        }
                        // The path is the storage directory, then one separator character built at
                        // run time, then the environment-specific file name.
                        String savePath = fileDir + new String(pathPartChars).intern() + saveFileName;
                        // FileOutputStream truncates any existing file at this path before
                        // writing.
                        outputStream = new FileOutputStream(savePath);
                        byte[] buffer = new byte[1024];
                        int read;
                        // Copies in chunks of up to 1024 bytes until read returns -1. Only the
                        // count actually read is written, so a short final chunk adds no stale
                        // bytes.
                        while ((read = inputStream.read(buffer)) != -1) {
                            outputStream.write(buffer, 0, read);
                        }
                        // The version is stored only after the whole stream has been copied. If
                        // anything earlier throws, the preference keeps its previous value.
                        // jsonVersion is null here whenever branchUpdate or its result was null.
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString(versionKey, jsonVersion);
                        editor.commit();
                        char[] successLogChars = new char[19];
                        successLogChars[9] = (char) (0x5a1d ^ 0x5a59);
                        successLogChars[11] = (char) (successLogChars[9] ^ 0x64);
                        successLogChars[4] = (char) (successLogChars[11] ^ 0x4c);
                        successLogChars[17] = (char) (successLogChars[11] ^ 0x53);
                        successLogChars[1] = (char) (successLogChars[11] ^ 0x4f);
                        successLogChars[5] = (char) (successLogChars[4] ^ 3);
                        successLogChars[14] = (char) (successLogChars[17] ^ 0x10);
                        successLogChars[10] = (char) (successLogChars[9] ^ 6);
                        successLogChars[3] = (char) (successLogChars[9] ^ 0x2a);
                        successLogChars[8] = (char) (successLogChars[11] ^ 0);
                        successLogChars[16] = (char) (successLogChars[14] ^ 6);
                        successLogChars[2] = (char) (successLogChars[17] ^ 4);
                        successLogChars[13] = (char) (successLogChars[9] ^ 0x31);
                        successLogChars[15] = (char) (successLogChars[11] ^ 0x43);
                        successLogChars[18] = (char) (successLogChars[4] ^ 0x1f);
                        successLogChars[6] = (char) (successLogChars[14] ^ 2);
                        successLogChars[0] = (char) (successLogChars[1] ^ 0xb);
                        successLogChars[12] = (char) (successLogChars[6] ^ 0x12);
                        successLogChars[7] = (char) (successLogChars[15] ^ 7);
                        Logger2.debug(tag, new String(successLogChars).intern());
                        checked = true;
                    } catch (Exception e) {
                        checked = false;
                        char[] failLogChars = new char[18];
                        failLogChars[7] = (char) (0xc43 ^ 0xc27);
                        failLogChars[14] = (char) (failLogChars[7] ^ 0xd);
                        failLogChars[3] = (char) (failLogChars[7] ^ 0xa);
                        failLogChars[1] = (char) (failLogChars[3] ^ 1);
                        failLogChars[16] = (char) (failLogChars[3] ^ 0xb);
                        failLogChars[6] = (char) (failLogChars[3] ^ 0xf);
                        failLogChars[2] = (char) (failLogChars[7] ^ 0x13);
                        failLogChars[12] = (char) (failLogChars[2] ^ 0x11);
                        failLogChars[10] = (char) (failLogChars[16] ^ 0x27);
                        failLogChars[17] = (char) (failLogChars[1] ^ 0xb);
                        failLogChars[9] = (char) (failLogChars[3] ^ 0x2a);
                        failLogChars[4] = (char) (failLogChars[6] ^ 0xd);
                        failLogChars[15] = (char) (failLogChars[17] ^ 8);
                        failLogChars[8] = (char) (failLogChars[9] ^ 0x64);
                        failLogChars[11] = (char) (failLogChars[2] ^ 0x57);
                        failLogChars[13] = (char) (failLogChars[10] ^ 0x23);
                        failLogChars[0] = (char) (failLogChars[4] ^ 8);
                        failLogChars[5] = (char) (failLogChars[4] ^ 3);
                        Logger2.debug(tag, new String(failLogChars).intern());
                    } finally {
                        // Both streams are closed on every path, including when openStream threw
                        // and one or both are still null.
                        Utils.closeQuietly(inputStream);
                        Utils.closeQuietly(outputStream);
                    }
                } else {
                    return null;
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute ( Void result ) {
            // AsyncTask calls this on the UI thread after doInBackground returns, whichever return
            // path was taken. Writes to checked made in the background are visible here.
            onSplashLoaded(result);

        };

	    protected void onSplashLoaded(Void result) {
            char[] resultLogChars = new char[7];
            resultLogChars[6] = (char) (0xffffe714 ^ 0xffffe734);
            resultLogChars[4] = (char) (resultLogChars[6] ^ 0x73);
            resultLogChars[0] = (char) (resultLogChars[4] ^ 0x15);
            resultLogChars[2] = (char) (resultLogChars[4] ^ 0x1d);
            resultLogChars[5] = (char) (resultLogChars[2] ^ 6);
            resultLogChars[1] = (char) (resultLogChars[0] ^ 0xf);
            resultLogChars[3] = (char) (resultLogChars[5] ^ 1);
            String resultText;
            // Picks the word appended to the result log line from checked alone.
            if (checked) {
                char[] okChars = new char[4];
                okChars[0] = (char) (0xffffaf90 ^ 0xffffafe4);
                okChars[2] = (char) (okChars[0] ^ 1);
                okChars[1] = (char) (okChars[0] ^ 6);
                okChars[3] = (char) (okChars[1] ^ 0x17);
                resultText = new String(okChars).intern();
            } else {
                char[] notOkChars = new char[5];
                notOkChars[2] = (char) (0xffff8c93 ^ 0xffff8cff);
                notOkChars[3] = (char) (notOkChars[2] ^ 0x1f);
                notOkChars[0] = (char) (notOkChars[2] ^ 0xa);
                notOkChars[4] = (char) (notOkChars[3] ^ 0x16);
                notOkChars[1] = (char) (notOkChars[2] ^ 0xd);
                resultText = new String(notOkChars).intern();
            }
            Logger2.debug(tag, new String(resultLogChars).intern() + resultText);

            // Observers hear that loading finished before initSplash runs.
            LoadingMask.getInstance().loadingFinished().notifyObservers();

            initSplash();
        };

        /**
         * Builds a 13-char name from seed. Only cs[0] uses the seed directly; every other char is
         * derived by XOR from a char already set. The assignment order must therefore be kept, and
         * a different seed changes every char.
         */
        private char[] localFileName(int seed) {
            char[] cs = new char[13];
            cs[0] = (char) (0xfffff87c ^ seed);
            cs[1] = (char) (cs[0] ^ 0xd);
            cs[2] = (char) (cs[0] ^ 1);
            cs[11] = (char) (cs[0] ^ 6);
            cs[3] = (char) (cs[2] ^ 0x3c);
            cs[5] = (char) (cs[1] ^ 0x1d);
            cs[12] = (char) (cs[11] ^ 6);
            cs[7] = (char) (cs[5] ^ 0x1c);
            cs[9] = (char) (cs[12] ^ 0xa);
            cs[4] = (char) (cs[11] ^ 6);
            cs[10] = (char) (cs[12] ^ 0x4c);
            cs[6] = (char) (cs[10] ^ 0x4f);
            cs[8] = (char) (cs[9] ^ 0xb);
            return cs;
        }

        /**
         * Same scheme as localFileName: 13 chars, with cs[3] seeded first and the rest derived
         * from it in this order.
         */
        private char[] saveFileName(int seed) {
            char[] cs = new char[13];
            cs[3] = (char) (0xffffe222 ^ seed);
            cs[9] = (char) (cs[3] ^ 0x37);
            cs[1] = (char) (cs[3] ^ 0x30);
            cs[7] = (char) (cs[3] ^ 0x31);
            cs[8] = (char) (cs[3] ^ 0x3c);
            cs[2] = (char) (cs[3] ^ 0x3c);
            cs[0] = (char) (cs[2] ^ 1);
            cs[12] = (char) (cs[2] ^ 1);
            cs[6] = (char) (cs[3] ^ 0x3e);
            cs[10] = (char) (cs[8] ^ 0x4d);
            cs[11] = (char) (cs[3] ^ 0x3b);
            cs[4] = (char) (cs[9] ^ 0xa);
            cs[5] = (char) (cs[2] ^ 0x11);
            return cs;
        }

        /**
         * 21-char variant used when the alternate environment is on. cs[2] is seeded first, and
         * each later line reads only entries already assigned.
         */
        private char[] saveFileNameAlternate(int seed) {
            char[] cs = new char[21];
            cs[2] = (char) (0xffff927f ^ seed);
            cs[1] = (char) (cs[2] ^ 0xc);
            cs[16] = (char) (cs[2] ^ 6);
            cs[19] = (char) (cs[2] ^ 7);
            cs[17] = (char) (cs[19] ^ 0x13);
            cs[0] = (char) (cs[17] ^ 0x15);
            cs[3] = (char) (cs[16] ^ 0x3a);
            cs[12] = (char) (cs[0] ^ 0x10);
            cs[20] = (char) (cs[17] ^ 0x15);
            cs[6] = (char) (cs[17] ^ 0x16);
            cs[18] = (char) (cs[2] ^ 0x4d);
            cs[11] = (char) (cs[18] ^ 0x7e);
            cs[15] = (char) (cs[6] ^ 8);
            cs[5] = (char) (cs[0] ^ 0x10);
            cs[7] = (char) (cs[2] ^ 0xd);
            cs[9] = (char) (cs[12] ^ 0x1a);
            cs[4] = (char) (cs[5] ^ 0x10);
            cs[14] = (char) (cs[18] ^ 0x58);
            cs[13] = (char) (cs[1] ^ 0xa);
            cs[10] = (char) (cs[2] ^ 0x3c);
            cs[8] = (char) (cs[14] ^ 0x15);
            return cs;
        }

        /**
         * 21-char log name for the alternate environment. cs[8] is seeded first, and the rest
         * follow from it in this order.
         */
        private char[] logNameAlternate(int seed) {
            char[] cs = new char[21];
            cs[8] = (char) (0xffff9396 ^ seed);
            cs[3] = (char) (cs[8] ^ 0x3c);
            cs[11] = (char) (cs[3] ^ 0xf);
            cs[15] = (char) (cs[8] ^ 0xa);
            cs[18] = (char) (cs[3] ^ 0x71);
            cs[19] = (char) (cs[11] ^ 0x34);
            cs[5] = (char) (cs[8] ^ 0x11);
            cs[0] = (char) (cs[8] ^ 1);
            cs[16] = (char) (cs[5] ^ 0x17);
            cs[7] = (char) (cs[3] ^ 0x31);
            cs[14] = (char) (cs[3] ^ 0x29);
            cs[10] = (char) (cs[5] ^ 0x2d);
            cs[1] = (char) (cs[19] ^ 0xb);
            cs[6] = (char) (cs[15] ^ 8);
            cs[9] = (char) (cs[18] ^ 0x46);
            cs[20] = (char) (cs[1] ^ 0xd);
            cs[4] = (char) (cs[16] ^ 7);
            cs[2] = (char) (cs[6] ^ 2);
            cs[17] = (char) (cs[3] ^ 0x28);
            cs[12] = (char) (cs[16] ^ 0x17);
            cs[13] = (char) (cs[0] ^ 7);
            return cs;
        }

        /**
         * 13-char log name. cs[3] is seeded first, and every other entry is derived from it in
         * this order.
         */
        private char[] logName(int seed) {
            char[] cs = new char[13];
            cs[3] = (char) (0x28ef ^ seed);
            cs[6] = (char) (cs[3] ^ 0x3e);
            cs[11] = (char) (cs[6] ^ 5);
            cs[8] = (char) (cs[3] ^ 0x3c);
            cs[2] = (char) (cs[3] ^ 0x3c);
            cs[4] = (char) (cs[8] ^ 1);
            cs[0] = (char) (cs[4] ^ 0);
            cs[5] = (char) (cs[3] ^ 0x2d);
            cs[10] = (char) (cs[11] ^ 0x4a);
            cs[7] = (char) (cs[6] ^ 0xf);
            cs[12] = (char) (cs[5] ^ 0x10);
            cs[1] = (char) (cs[4] ^ 0xd);
            cs[9] = (char) (cs[6] ^ 9);
            return cs;
        }

        /**
         * 21-char local file name for the alternate environment. cs[2] is seeded first, and the
         * derivation order must be kept.
         */
        private char[] localFileNameAlternate(int seed) {
            char[] cs = new char[21];
            cs[2] = (char) (0x764 ^ seed);
            cs[0] = (char) (cs[2] ^ 1);
            cs[11] = (char) (cs[2] ^ 0x33);
            cs[6] = (char) (cs[0] ^ 3);
            cs[17] = (char) (cs[11] ^ 0x27);
            cs[3] = (char) (cs[11] ^ 0xf);
            cs[14] = (char) (cs[17] ^ 1);
            cs[8] = (char) (cs[14] ^ 0x15);
            cs[5] = (char) (cs[2] ^ 0x11);
            cs[20] = (char) (cs[17] ^ 0x15);
            cs[7] = (char) (cs[0] ^ 0xc);
            cs[12] = (char) (cs[7] ^ 0x1c);
            cs[15] = (char) (cs[11] ^ 0x39);
            cs[4] = (char) (cs[8] ^ 1);
            cs[16] = (char) (cs[0] ^ 7);
            cs[18] = (char) (cs[2] ^ 0x4d);
            cs[1] = (char) (cs[3] ^ 0x30);
            cs[9] = (char) (cs[14] ^ 0x1e);
            cs[13] = (char) (cs[5] ^ 0x17);
            cs[19] = (char) (cs[12] ^ 0x16);
            cs[10] = (char) (cs[13] ^ 0x3a);
            return cs;
        }
	
	}

}
