/*
 * Installs pinned TLS certificates for the app and reports the outcome to a caller through
 * Callback. The first check fetches a JSON list of domain and path entries and downloads every
 * certificate named in it. The certificates go to TrustedCertStore and SslContextManager then
 * builds a new SSL context. Later checks reuse the kept list and download the certificates again.
 * The static fields hold the shared state: setContext must run before a check, and cache plus
 * certificates are filled by the first load. The background tasks start on the main thread and
 * report back on it through onPostExecute and onCancelled.
 */
package com.brilalix.com.manager;

import android.content.Context;
import com.google.gson.Gson;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import com.brilalix.com.data.CertificatesList;
import com.brilalix.com.util.Logger2;
import java.util.HashMap;
import java.util.Set;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import com.brilalix.com.R;
import com.brilalix.com.SslContextManager;
import com.brilalix.com.TrustedCertStore;
import com.brilalix.com.fragment.AlertOkFragment;
import com.brilalix.com.fragment.SingletonAlertOkFragment;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Map;
import com.brilalix.com.data.CertificateAddress;
import com.brilalix.com.util.Utils;
import java.util.List;
import com.brilalix.com.fragment.LoadingMask;
import java.util.ArrayList;
import java.util.HashSet;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;

/**
 * Static-only holder: every field and method is static, so all callers in the process share one
 * list, one domain cache and one running task of each kind.
 */
public class CertificateChecker {

    /**
     * Called from CertificateLoadTask2.handleResult on the main thread. onStart means the
     * certificates were imported or there were none. onSuccess means loading failed while
     * forceLoad was set. onCancel means a TLS handshake or peer check failed during a download.
     * onFailure runs only when the user confirms the load-fail dialog.
     */
    public interface Callback {
        void onStart();
        void onSuccess();
        void onFailure();
        void onCancel();
    }

    private static final String logTag = "f";

    /**
     * Used for certificate downloads, the trust-store import and the fail dialog. The dialog casts
     * it to FragmentActivity, so it must be an activity for that dialog to appear.
     */
    private static Context appContext;
    /**
     * Maps a domain pattern from the list to a flag; checkHost reads it. CertificateLoadTask
     * rebuilds it with every domain set to false, and loadCertificates later sets flags true or
     * false. It stays null until the first list fetch succeeds.
     */
    private static HashMap<String, Boolean> cache;
    private static Set<String> pendingHosts;
    /**
     * The last certificate list fetched; hasCertificates tests it for null. Only
     * CertificateLoadTask assigns it, right after cache, and no shown code sets it back to null.
     */
    private static CertificatesList certificates;
    // async loading tasks
    private static CertificateLoadTask loadTask;
    /**
     * The reload task started by verify once a list is kept; cancelFallbackVerification cancels
     * it, while cancelVerification only cancels loadTask.
     */
    private static CertificateLoadTask2 certTask;

    /**
     * Must run before any check. A null context leaves the fail dialog unshown and its callback
     * never fires.
     */
    public static void setContext(Context ctx)
    {
        // store a reference to the passed in context
        appContext = ctx;
    }

    /**
     * Starts the certificate check without a host.
     * @param secured passed on to the check
     * @param callback A callback to caller for the status.
     */
    public static void checkCertificates(boolean secured, final Callback callback) {
        // Public entry point; the secured flag reaches CertificateLoadTask2 as forceLoad, where it
        // decides between onSuccess and the fail dialog when loading fails.
        String tag = CertificateChecker.logTag;
        // log message assembled at runtime
        char[] cs = new char[41];
        // Only this slot comes from two constants; every later slot is XORed from a slot set
        // earlier, so these assignments must keep their order or the logged text changes.
        cs[22] = (char) (0xffffd294 ^ 0xffffd2f7);
        cs[10] = (char) (cs[22] ^ 0xc);
        cs[11] = (char) (cs[22] ^ 0x43);
        cs[21] = (char) (cs[10] ^ 6);
        cs[9] = (char) (cs[11] ^ 0x54);
        cs[18] = (char) (cs[9] ^ 0x17);
        cs[8] = (char) (cs[10] ^ 0x4f);
        cs[35] = (char) (cs[22] ^ 2);
        cs[1] = (char) (cs[9] ^ 0x11);
        cs[31] = (char) (cs[9] ^ 6);
        cs[29] = (char) (cs[18] ^ 0xd);
        cs[7] = (char) (cs[35] ^ 0x15);
        cs[32] = (char) (cs[7] ^ 1);
        cs[34] = (char) (cs[1] ^ 0x31);
        cs[19] = (char) (cs[34] ^ 0x3d);
        cs[30] = (char) (cs[19] ^ 0x49);
        cs[39] = (char) (cs[18] ^ 0x4d);
        cs[0] = (char) (cs[7] ^ 6);
        cs[25] = (char) (cs[10] ^ 0);
        cs[6] = (char) (cs[8] ^ 0x43);
        cs[12] = (char) (cs[11] ^ 0x4e);
        cs[4] = (char) (cs[7] ^ 6);
        cs[23] = (char) (cs[39] ^ 0xe);
        cs[5] = (char) (cs[30] ^ 0x45);
        cs[38] = (char) (cs[18] ^ 0x4d);
        cs[17] = (char) (cs[8] ^ 0x45);
        cs[36] = (char) (cs[29] ^ 0x1d);
        cs[27] = (char) (cs[4] ^ 0x13);
        cs[2] = (char) (cs[23] ^ 0x44);
        cs[14] = (char) (cs[38] ^ 0xe);
        cs[3] = (char) (cs[6] ^ 0xa);
        cs[15] = (char) (cs[21] ^ 0x1a);
        cs[26] = (char) (cs[14] ^ 0x4d);
        cs[13] = (char) (cs[18] ^ 0xc);
        cs[40] = (char) (cs[12] ^ 0x40);
        cs[16] = (char) (cs[14] ^ 0x50);
        cs[33] = (char) (cs[36] ^ 0x1d);
        cs[37] = (char) (cs[21] ^ 2);
        cs[28] = (char) (cs[18] ^ 0xa);
        cs[20] = (char) (cs[34] ^ 0x32);
        cs[24] = (char) (cs[10] ^ 0xb);
        // The text only reaches the debug log and has no effect on which path runs next.
        Logger2.d(tag, new String(cs).intern());
        // All real work happens in verify, which picks a full load or a reload from the kept list.
        verify(secured, callback);
    }

    /**
     * Full load path: a fresh CertificateLoadTask fetches the list and then the certificates.
     */
    private static void startVerification(boolean forceRefresh, Callback callback) {
        // Cancels a still-running first load, so the static field then refers only to the new
        // task.
        cancelVerification();
        loadTask = new CertificateLoadTask(forceRefresh, callback);
        // An AsyncTask instance may be executed once and must be started from the main thread,
        // which is why a new task is built for each call.
        loadTask.execute(new Void[0]);
    }

    /**
     * Cancels only the first-load task; a reload task in certTask keeps running.
     */
    public static void cancelVerification() {
        // A finished task is left alone. cancel(true) may interrupt the background thread, and the
        // task then ends in onCancelled, which removes the loading mask.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancel(true);
        }
    }

    /**
     * The choice hangs on whether a list is kept: without one the list must be fetched first, with
     * one only the certificates are downloaded again.
     */
    private static void verify(boolean forceRefresh, Callback callback) {
        // certificates is set only after a successful list fetch, so a failed first load sends
        // every later call down this branch again.
        if (!hasCertificates()) {
            String tag = logTag;
            // Log message assembled at runtime
            char[] cs = new char[113];
            // Like the other message buffers, one slot comes from constants and every other slot
            // derives from an earlier one; the text is only logged before the full load starts.
            cs[87] = (char) (0xffffd76d ^ 0xffffd71e);
            cs[96] = (char) (cs[87] ^ 0x53);
            cs[82] = (char) (cs[87] ^ 0x1a);
            cs[22] = (char) (cs[82] ^ 2);
            cs[89] = (char) (cs[96] ^ 0);
            cs[103] = (char) (cs[87] ^ 0x1a);
            cs[76] = (char) (cs[89] ^ 0x44);
            cs[84] = (char) (cs[76] ^ 0x10);
            cs[42] = (char) (cs[76] ^ 7);
            cs[83] = (char) (cs[84] ^ 7);
            cs[12] = (char) (cs[84] ^ 0x18);
            cs[107] = (char) (cs[84] ^ 0x11);
            cs[58] = (char) (cs[89] ^ 0x43);
            cs[79] = (char) (cs[96] ^ 0x52);
            cs[43] = (char) (cs[82] ^ 8);
            cs[86] = (char) (cs[22] ^ 0xa);
            cs[99] = (char) (cs[58] ^ 0x11);
            cs[33] = (char) (cs[82] ^ 8);
            cs[0] = (char) (cs[87] ^ 1);
            cs[9] = (char) (cs[12] ^ 0xd);
            cs[11] = (char) (cs[96] ^ 0x61);
            cs[25] = (char) (cs[84] ^ 0x17);
            cs[16] = (char) (cs[25] ^ 0x11);
            cs[106] = (char) (cs[89] ^ 0x54);
            cs[37] = (char) (cs[16] ^ 0x3e);
            cs[93] = (char) (cs[82] ^ 0xe);
            cs[15] = (char) (cs[16] ^ 0x17);
            cs[21] = (char) (cs[87] ^ 0);
            cs[17] = (char) (cs[33] ^ 0x15);
            cs[94] = (char) (cs[86] ^ 4);
            cs[14] = (char) (cs[79] ^ 0x31);
            cs[35] = (char) (cs[87] ^ 0x16);
            cs[98] = (char) (cs[33] ^ 4);
            cs[2] = (char) (cs[21] ^ 0x1d);
            cs[65] = (char) (cs[93] ^ 0x47);
            cs[97] = (char) (cs[87] ^ 0x10);
            cs[6] = (char) (cs[79] ^ 0x1c);
            cs[3] = (char) (cs[2] ^ 0x2a);
            cs[4] = (char) (cs[9] ^ 0xe);
            cs[31] = (char) (cs[93] ^ 0xe);
            cs[73] = (char) (cs[83] ^ 0x1f);
            cs[63] = (char) (cs[33] ^ 0xf);
            cs[45] = (char) (cs[35] ^ 0xb);
            cs[27] = (char) (cs[99] ^ 0);
            cs[38] = (char) (cs[58] ^ 0xa);
            cs[8] = (char) (cs[43] ^ 0xe);
            cs[85] = (char) (cs[16] ^ 0x26);
            cs[95] = (char) (cs[97] ^ 0x17);
            cs[30] = (char) (cs[83] ^ 0x15);
            cs[55] = (char) (cs[84] ^ 0x18);
            cs[46] = (char) (cs[107] ^ 0xa);
            cs[28] = (char) (cs[84] ^ 0);
            cs[80] = (char) (cs[17] ^ 0);
            cs[47] = (char) (cs[31] ^ 0x1d);
            cs[71] = (char) (cs[87] ^ 4);
            cs[41] = (char) (cs[14] ^ 0x63);
            cs[60] = (char) (cs[33] ^ 0xd);
            cs[100] = (char) (cs[16] ^ 6);
            cs[34] = (char) (cs[83] ^ 7);
            cs[77] = (char) (cs[86] ^ 0x22);
            cs[56] = (char) (cs[58] ^ 0x58);
            cs[112] = (char) (cs[41] ^ 0x54);
            cs[66] = (char) (cs[95] ^ 6);
            cs[54] = (char) (cs[0] ^ 0x1e);
            cs[51] = (char) (cs[85] ^ 0x74);
            cs[64] = (char) (cs[22] ^ 0xc);
            cs[40] = (char) (cs[66] ^ 6);
            cs[20] = (char) (cs[54] ^ 0xd);
            cs[29] = (char) (cs[97] ^ 0xa);
            cs[72] = (char) (cs[38] ^ 7);
            cs[74] = (char) (cs[89] ^ 0x4f);
            cs[109] = (char) (cs[85] ^ 0x18);
            cs[91] = (char) (cs[47] ^ 0x1b);
            cs[104] = (char) (cs[87] ^ 0x10);
            cs[102] = (char) (cs[82] ^ 0xf);
            cs[67] = (char) (cs[42] ^ 0x16);
            cs[62] = (char) (cs[17] ^ 0x1d);
            cs[101] = (char) (cs[87] ^ 0x1a);
            cs[105] = (char) (cs[40] ^ 0x15);
            cs[10] = (char) (cs[112] ^ 0x10);
            cs[90] = (char) (cs[66] ^ 6);
            cs[26] = (char) (cs[46] ^ 0xa);
            cs[111] = (char) (cs[96] ^ 0x53);
            cs[7] = (char) (cs[100] ^ 0x18);
            cs[48] = (char) (cs[94] ^ 0x45);
            cs[24] = (char) (cs[93] ^ 0x47);
            cs[53] = (char) (cs[89] ^ 0x55);
            cs[75] = (char) (cs[21] ^ 0x12);
            cs[19] = (char) (cs[64] ^ 0x33);
            cs[39] = (char) (cs[34] ^ 7);
            cs[44] = (char) (cs[37] ^ 0x22);
            cs[1] = (char) (cs[37] ^ 0x39);
            cs[50] = (char) (cs[6] ^ 0xb);
            cs[5] = (char) (cs[30] ^ 0x11);
            cs[110] = (char) (cs[51] ^ 0x49);
            cs[49] = (char) (cs[50] ^ 7);
            cs[70] = (char) (cs[38] ^ 6);
            cs[81] = (char) (cs[41] ^ 0x6c);
            cs[88] = (char) (cs[43] ^ 0xa);
            cs[36] = (char) (cs[96] ^ 0x53);
            cs[57] = (char) (cs[96] ^ 0);
            cs[69] = (char) (cs[96] ^ 0x64);
            cs[52] = (char) (cs[21] ^ 0x1d);
            cs[108] = (char) (cs[43] ^ 0x12);
            cs[61] = (char) (cs[26] ^ 9);
            cs[68] = (char) (cs[10] ^ 0xa);
            cs[18] = (char) (cs[15] ^ 0x16);
            cs[13] = (char) (cs[31] ^ 5);
            cs[92] = (char) (cs[6] ^ 0x4e);
            cs[32] = (char) (cs[0] ^ 0x11);
            cs[23] = (char) (cs[104] ^ 0x59);
            cs[59] = (char) (cs[7] ^ 0xd);
            cs[78] = (char) (cs[76] ^ 1);
            Logger2.log(tag, new String(cs).intern());
            // The return keeps this call from also starting a reload task.
            startVerification(forceRefresh, callback);
            return;
        }
        // Stops a reload still in flight so two reload tasks never import at once through this
        // field.
        cancelFallbackVerification();
        // The null host makes the constructor skip domain matching, so loadCertificates takes its
        // whole-list branch using the kept list and cache.
        certTask = new CertificateLoadTask2(null, forceRefresh, callback);
        certTask.execute(new Void[0]);
    }

    /**
     * Same guard as cancelVerification but for certTask: a finished task is not cancelled, and a
     * running one is interrupted and ends in onCancelled.
     */
    private static void cancelFallbackVerification() {
        if (certTask != null && certTask.getStatus() != AsyncTask.Status.FINISHED) {
            certTask.cancel(true);
        }
    }

    /**
     * Shows a single OK dialog and hands the callback to it; the callback's onFailure runs only
     * after the user presses OK.
     */
    private static void showLoadFailDialog(final Callback callback) {
        try {
            // With no context or no callback, nothing is shown and nothing is called back, so the
            // caller gets no result on this path.
            if (appContext != null && callback != null) {
                // The two boolean arguments and the label text are passed to
                // SingletonAlertOkFragment, whose handling is in that class.
                SingletonAlertOkFragment dialog = SingletonAlertOkFragment.newInstance(false,
                        appContext.getString(R.string.label_loading_fail), true);
                // The listener holds the final callback, so onFailure reaches the same caller that
                // started the check.
                dialog.setPositiveListener(new AlertOkFragment.OnPositiveListener() {
                    @Override
                    public void onPositive() {
                        callback.onFailure();
                    }
                });
                // Throws ClassCastException if appContext is not a FragmentActivity; the catch
                // below only logs it, and the callback is then never called.
                FragmentManager supportFragmentManager = ((FragmentActivity) appContext).getSupportFragmentManager();
                // Dialog tag assembled at runtime
                char[] cs = new char[27];
                // Builds the fragment tag for dialog.show from one constant-derived slot and
                // chained XORs; the order of these assignments fixes the tag.
                cs[18] = (char) (0xffffe22b ^ 0xffffe24e);
                cs[0] = (char) (cs[18] ^ 1);
                cs[14] = (char) (cs[0] ^ 0x17);
                cs[8] = (char) (cs[14] ^ 0x30);
                cs[9] = (char) (cs[0] ^ 1);
                cs[7] = (char) (cs[9] ^ 1);
                cs[16] = (char) (cs[8] ^ 2);
                cs[3] = (char) (cs[16] ^ 0x2f);
                cs[25] = (char) (cs[0] ^ 0xb);
                cs[12] = (char) (cs[9] ^ 0x29);
                cs[4] = (char) (cs[8] ^ 0x2f);
                cs[1] = (char) (cs[4] ^ 3);
                cs[19] = (char) (cs[8] ^ 0x31);
                cs[21] = (char) (cs[8] ^ 7);
                cs[10] = (char) (cs[12] ^ 0x3e);
                cs[11] = (char) (cs[0] ^ 0x10);
                cs[15] = (char) (cs[10] ^ 6);
                cs[6] = (char) (cs[9] ^ 4);
                cs[22] = (char) (cs[12] ^ 0x25);
                cs[26] = (char) (cs[6] ^ 6);
                cs[5] = (char) (cs[1] ^ 0);
                cs[23] = (char) (cs[6] ^ 0);
                cs[13] = (char) (cs[12] ^ 0x25);
                cs[24] = (char) (cs[26] ^ 0xb);
                cs[2] = (char) (cs[24] ^ 0x1b);
                cs[20] = (char) (cs[6] ^ 0x15);
                cs[17] = (char) (cs[6] ^ 0xd);
                // show commits the fragment through the support FragmentManager; a failure thrown
                // here, for example after the activity saved its state, lands in the catch below.
                dialog.show(supportFragmentManager, new String(cs).intern());
            }
        } catch (Exception e) {
            // Any exception in building or showing the dialog is only logged, so the caller's
            // callback is left uncalled.
            String tag = logTag;
            // Log message prefix assembled at runtime
            char[] cs = new char[42];
            // A prefix for the log line, built from chained XORs; the exception message is
            // appended after it and may be null.
            cs[18] = (char) (0xffffa9bf ^ 0xffffa9d2);
            cs[10] = (char) (cs[18] ^ 0x1a);
            cs[8] = (char) (cs[10] ^ 0x1f);
            cs[5] = (char) (cs[18] ^ 0x19);
            cs[16] = (char) (cs[10] ^ 5);
            cs[36] = (char) (cs[10] ^ 3);
            cs[7] = (char) (cs[18] ^ 0x1e);
            cs[30] = (char) (cs[36] ^ 0x54);
            cs[11] = (char) (cs[10] ^ 0x57);
            cs[14] = (char) (cs[30] ^ 0x52);
            cs[34] = (char) (cs[18] ^ 8);
            cs[0] = (char) (cs[16] ^ 0x11);
            cs[37] = (char) (cs[14] ^ 0x1b);
            cs[12] = (char) (cs[10] ^ 0x12);
            cs[41] = (char) (cs[36] ^ 0x54);
            cs[39] = (char) (cs[7] ^ 0x1d);
            cs[6] = (char) (cs[7] ^ 0x53);
            cs[19] = (char) (cs[5] ^ 0x11);
            cs[24] = (char) (cs[16] ^ 0x17);
            cs[27] = (char) (cs[7] ^ 0x14);
            cs[31] = (char) (cs[19] ^ 0);
            cs[23] = (char) (cs[19] ^ 2);
            cs[35] = (char) (cs[18] ^ 0x1d);
            cs[38] = (char) (cs[8] ^ 7);
            cs[28] = (char) (cs[34] ^ 0xa);
            cs[15] = (char) (cs[19] ^ 0xa);
            cs[17] = (char) (cs[18] ^ 0x4d);
            cs[40] = (char) (cs[31] ^ 0x5f);
            cs[13] = (char) (cs[7] ^ 1);
            cs[26] = (char) (cs[34] ^ 0x45);
            cs[21] = (char) (cs[12] ^ 0x16);
            cs[32] = (char) (cs[6] ^ 0x58);
            cs[1] = (char) (cs[23] ^ 6);
            cs[2] = (char) (cs[13] ^ 0x1c);
            cs[9] = (char) (cs[14] ^ 0x1d);
            cs[25] = (char) (cs[41] ^ 0x1b);
            cs[22] = (char) (cs[8] ^ 9);
            cs[3] = (char) (cs[16] ^ 0x1c);
            cs[20] = (char) (cs[28] ^ 0x1c);
            cs[33] = (char) (cs[10] ^ 0x14);
            cs[4] = (char) (cs[12] ^ 0xa);
            cs[29] = (char) (cs[13] ^ 6);
            // String concatenation turns a null message into the text "null" rather than throwing.
            Logger2.log(tag, new String(cs).intern() + e.getMessage());
        }
    }

    /**
     * Returns true only when the trust store accepts the map and a new SSL context is built;
     * handleResult calls it only with a non-null, non-empty map.
     */
    private static final boolean checkCertificates(Map<String, X509Certificate> certs) {
        // A null or empty map takes the logging branch and returns false without touching the
        // trust store.
        if (certs != null && certs.size() > 0) {
            // When importCertificates returns false, the flow reaches the final return false
            // without building a context.
            if (TrustedCertStore.importCertificates(appContext, certs)) {
                try {
                    // Builds the SSL context after the import, so the context sees the newly
                    // stored certificates; any listed exception skips the return true.
                    SslContextManager.create();
                    return true;
                } catch (KeyManagementException
                        | CertificateException
                        | KeyStoreException
                        | NoSuchAlgorithmException
                        | IOException e) {
                    // SslContextManager initialization error
                }
            }
        } else {
            // Logged only for a null or empty map; the method still returns false below.
            String tag = logTag;
            // Log message assembled at runtime
            char[] cs = new char[49];
            cs[34] = (char) (0xffffc8d4 ^ 0xffffc8f4);
            cs[13] = (char) (cs[34] ^ 0x45);
            cs[41] = (char) (cs[13] ^ 0x45);
            cs[29] = (char) (cs[13] ^ 0x17);
            cs[24] = (char) (cs[13] ^ 0);
            cs[7] = (char) (cs[41] ^ 0x45);
            cs[5] = (char) (cs[41] ^ 0x45);
            cs[21] = (char) (cs[24] ^ 0x2b);
            cs[23] = (char) (cs[29] ^ 0x1f);
            cs[17] = (char) (cs[34] ^ 0x43);
            cs[19] = (char) (cs[24] ^ 0x17);
            cs[38] = (char) (cs[19] ^ 0x1c);
            cs[32] = (char) (cs[19] ^ 0x13);
            cs[0] = (char) (cs[34] ^ 0x55);
            cs[11] = (char) (cs[7] ^ 0xa);
            cs[14] = (char) (cs[7] ^ 0x16);
            cs[20] = (char) (cs[29] ^ 6);
            cs[28] = (char) (cs[5] ^ 0);
            cs[45] = (char) (cs[14] ^ 0x1d);
            cs[31] = (char) (cs[24] ^ 0x28);
            cs[15] = (char) (cs[20] ^ 0x4e);
            cs[2] = (char) (cs[21] ^ 0x2a);
            cs[27] = (char) (cs[29] ^ 0x31);
            cs[6] = (char) (cs[11] ^ 0x24);
            cs[4] = (char) (cs[11] ^ 0x1b);
            cs[36] = (char) (cs[14] ^ 0x12);
            cs[10] = (char) (cs[23] ^ 0x19);
            cs[1] = (char) (cs[27] ^ 0x33);
            cs[25] = (char) (cs[45] ^ 0x3a);
            cs[12] = (char) (cs[4] ^ 6);
            cs[46] = (char) (cs[29] ^ 7);
            cs[16] = (char) (cs[25] ^ 0x74);
            cs[9] = (char) (cs[21] ^ 0x3d);
            cs[47] = (char) (cs[27] ^ 0x2f);
            cs[39] = (char) (cs[6] ^ 0x24);
            cs[40] = (char) (cs[6] ^ 0x3f);
            cs[8] = (char) (cs[4] ^ 0xd);
            cs[26] = (char) (cs[38] ^ 1);
            cs[18] = (char) (cs[26] ^ 0xa);
            cs[43] = (char) (cs[36] ^ 4);
            cs[48] = (char) (cs[38] ^ 2);
            cs[33] = (char) (cs[2] ^ 0x14);
            cs[35] = (char) (cs[38] ^ 0xd);
            cs[44] = (char) (cs[16] ^ 0);
            cs[3] = (char) (cs[40] ^ 0x15);
            cs[30] = (char) (cs[46] ^ 1);
            cs[37] = (char) (cs[15] ^ 0x54);
            cs[42] = (char) (cs[38] ^ 0xc);
            cs[22] = (char) (cs[21] ^ 0x2f);
            Logger2.log(tag, new String(cs).intern());
        }
        // Reached by every path except a successful import followed by context creation.
        return false;
    }
	
	/**
	 * Trusted means some cached pattern matches the host; the flag stored for that pattern is
	 * ignored.
	 */
	private static final boolean isHostTrusted(String host) {
		return checkHost(host, true);
	}

	/**
	 * Pinned means the flag stored for the first matching pattern, so a pattern with false yields
	 * false even though it matched.
	 */
	private static final boolean isHostPinned(String host) {
		return checkHost(host, false);
	}
	
	// Matches the host of the given URL against the cached host patterns.
	// With needsTrusted set, any match is enough; otherwise the cached flag of the matching pattern is returned.
	private static final boolean checkHost(String host, boolean needsTrusted) {
		// The builder collects a fixed prefix and a one-character mode marker into t, which starts
		// every log line this method writes.
		StringBuilder builder = new StringBuilder();
		char[] prefixChars = new char[38];
		// One slot comes from two constants and the rest XOR off earlier slots, so the order of
		// these lines fixes the prefix text.
		prefixChars[20] = (char) (0xffff8e34 ^ 0xffff8e50);
		prefixChars[2] = (char) (prefixChars[20] ^ 5);
		prefixChars[25] = (char) (prefixChars[2] ^ 0x13);
		prefixChars[23] = (char) (prefixChars[25] ^ 0x21);
		prefixChars[4] = (char) (prefixChars[2] ^ 0x34);
		prefixChars[6] = (char) (prefixChars[4] ^ 0x39);
		prefixChars[3] = (char) (prefixChars[4] ^ 0x3b);
		prefixChars[1] = (char) (prefixChars[6] ^ 0xf);
		prefixChars[10] = (char) (prefixChars[2] ^ 0);
		prefixChars[13] = (char) (prefixChars[2] ^ 0x28);
		prefixChars[21] = (char) (prefixChars[13] ^ 0);
		prefixChars[32] = (char) (prefixChars[3] ^ 0x1a);
		prefixChars[37] = (char) (prefixChars[2] ^ 0x42);
		prefixChars[5] = (char) (prefixChars[3] ^ 0x1c);
		prefixChars[28] = (char) (prefixChars[5] ^ 0);
		prefixChars[17] = (char) (prefixChars[1] ^ 0x16);
		prefixChars[0] = (char) (prefixChars[17] ^ 6);
		prefixChars[19] = (char) (prefixChars[20] ^ 1);
		prefixChars[36] = (char) (prefixChars[32] ^ 0);
		prefixChars[14] = (char) (prefixChars[17] ^ 0x1b);
		prefixChars[7] = (char) (prefixChars[19] ^ 0x21);
		prefixChars[26] = (char) (prefixChars[21] ^ 0x3f);
		prefixChars[16] = (char) (prefixChars[1] ^ 0xf);
		prefixChars[22] = (char) (prefixChars[5] ^ 0x1c);
		prefixChars[24] = (char) (prefixChars[16] ^ 9);
		prefixChars[33] = (char) (prefixChars[23] ^ 0x1f);
		prefixChars[30] = (char) (prefixChars[1] ^ 6);
		prefixChars[12] = (char) (prefixChars[10] ^ 0xf);
		prefixChars[34] = (char) (prefixChars[14] ^ 7);
		prefixChars[27] = (char) (prefixChars[25] ^ 0x17);
		prefixChars[9] = (char) (prefixChars[22] ^ 3);
		prefixChars[18] = (char) (prefixChars[26] ^ 0x12);
		prefixChars[11] = (char) (prefixChars[28] ^ 0x1b);
		prefixChars[8] = (char) (prefixChars[19] ^ 0xa);
		prefixChars[15] = (char) (prefixChars[19] ^ 6);
		prefixChars[35] = (char) (prefixChars[15] ^ 0x10);
		prefixChars[31] = (char) (prefixChars[35] ^ 1);
		prefixChars[29] = (char) (prefixChars[19] ^ 0x26);
		StringBuilder prefixBuilder = builder.append(new String(prefixChars).intern());
		String mode;
		// The marker differs between the trusted and pinned checks so their log lines can be told
		// apart.
		if (needsTrusted) {
			char[] modeChars = {(char) (0xfffff428 ^ 0xfffff419)};
			mode = new String(modeChars).intern();
		} else {
			char[] modeChars = {(char) (0x41e6 ^ 0x41d6)};
			mode = new String(modeChars).intern();
		}
		// t is only used in log lines; the result depends only on cache, host and the patterns.
		final String t = prefixBuilder.append(mode).toString();
		
		// Before any list fetch succeeds cache is null, and both checks report false without
		// looking at the host.
		if (cache == null) {
			char[] noCacheChars = new char[46];
			noCacheChars[15] = (char) (0xffffa349 ^ 0xffffa327);
			noCacheChars[14] = (char) (noCacheChars[15] ^ 0x19);
			noCacheChars[20] = (char) (noCacheChars[15] ^ 0x3d);
			noCacheChars[38] = (char) (noCacheChars[14] ^ 0x57);
			noCacheChars[32] = (char) (noCacheChars[14] ^ 0x14);
			noCacheChars[6] = (char) (noCacheChars[38] ^ 0x49);
			noCacheChars[19] = (char) (noCacheChars[38] ^ 0x44);
			noCacheChars[18] = (char) (noCacheChars[15] ^ 0xf);
			noCacheChars[10] = (char) (noCacheChars[18] ^ 0x28);
			noCacheChars[30] = (char) (noCacheChars[20] ^ 0x1e);
			noCacheChars[9] = (char) (noCacheChars[6] ^ 6);
			noCacheChars[24] = (char) (noCacheChars[19] ^ 1);
			noCacheChars[12] = (char) (noCacheChars[14] ^ 0x33);
			noCacheChars[27] = (char) (noCacheChars[18] ^ 4);
			noCacheChars[16] = (char) (noCacheChars[12] ^ 0x28);
			noCacheChars[7] = (char) (noCacheChars[32] ^ 0xd);
			noCacheChars[22] = (char) (noCacheChars[24] ^ 6);
			noCacheChars[41] = (char) (noCacheChars[19] ^ 0x44);
			noCacheChars[40] = (char) (noCacheChars[9] ^ 0xa);
			noCacheChars[2] = (char) (noCacheChars[40] ^ 1);
			noCacheChars[5] = (char) (noCacheChars[19] ^ 5);
			noCacheChars[26] = (char) (noCacheChars[18] ^ 5);
			noCacheChars[39] = (char) (noCacheChars[30] ^ 0x2f);
			noCacheChars[31] = (char) (noCacheChars[16] ^ 0x4c);
			noCacheChars[43] = (char) (noCacheChars[40] ^ 0x10);
			noCacheChars[0] = (char) (noCacheChars[14] ^ 0x4d);
			noCacheChars[25] = (char) (noCacheChars[9] ^ 0xa);
			noCacheChars[29] = (char) (noCacheChars[5] ^ 0x29);
			noCacheChars[17] = (char) (noCacheChars[10] ^ 0x26);
			noCacheChars[8] = (char) (noCacheChars[18] ^ 0x35);
			noCacheChars[45] = (char) (noCacheChars[30] ^ 0x21);
			noCacheChars[35] = (char) (noCacheChars[20] ^ 0x3d);
			noCacheChars[11] = (char) (noCacheChars[45] ^ 0x1f);
			noCacheChars[1] = (char) (noCacheChars[29] ^ 0x68);
			noCacheChars[36] = (char) (noCacheChars[39] ^ 0xd);
			noCacheChars[28] = (char) (noCacheChars[32] ^ 7);
			noCacheChars[3] = (char) (noCacheChars[6] ^ 6);
			noCacheChars[4] = (char) (noCacheChars[36] ^ 2);
			noCacheChars[33] = (char) (noCacheChars[19] ^ 5);
			noCacheChars[42] = (char) (noCacheChars[22] ^ 0xd);
			noCacheChars[23] = (char) (noCacheChars[22] ^ 0);
			noCacheChars[37] = (char) (noCacheChars[7] ^ 0x1a);
			noCacheChars[13] = (char) (noCacheChars[30] ^ 0x22);
			noCacheChars[21] = (char) (noCacheChars[26] ^ 0x11);
			noCacheChars[34] = (char) (noCacheChars[13] ^ 1);
			noCacheChars[44] = (char) (noCacheChars[8] ^ 0x38);
			Logger2.error(logTag, t + new String(noCacheChars).intern());
			return false;
		} else if (host == null) {
			// A null input is logged as a warning and rejected before Utils.getUrlHost is called.
			char[] nullHostChars = new char[13];
			nullHostChars[12] = (char) (0xffff8edc ^ 0xffff8eb0);
			nullHostChars[11] = (char) (nullHostChars[12] ^ 0);
			nullHostChars[3] = (char) (nullHostChars[11] ^ 0x1e);
			nullHostChars[7] = (char) (nullHostChars[12] ^ 0x1f);
			nullHostChars[9] = (char) (nullHostChars[11] ^ 2);
			nullHostChars[0] = (char) (nullHostChars[3] ^ 0x48);
			nullHostChars[6] = (char) (nullHostChars[9] ^ 7);
			nullHostChars[4] = (char) (nullHostChars[9] ^ 2);
			nullHostChars[10] = (char) (nullHostChars[11] ^ 0x19);
			nullHostChars[2] = (char) (nullHostChars[4] ^ 0x19);
			nullHostChars[5] = (char) (nullHostChars[10] ^ 0x55);
			nullHostChars[1] = (char) (nullHostChars[12] ^ 0x4c);
			nullHostChars[8] = (char) (nullHostChars[1] ^ 0);
			Logger2.warn(logTag, t + new String(nullHostChars).intern());
			return false;
		}
		
		// Reduces the input to a host with Utils.getUrlHost; a null result means no usable host
		// and takes the warning branch at the end.
		String value = Utils.getUrlHost(host);
		
		// Only a non-null host is matched; the else branch logs the original input and returns
		// false.
		if (value != null) {
			// HashMap iteration order is unspecified, so when several patterns match the same
			// host, which pattern's flag the pinned check returns is not fixed.
			for (String pattern : cache.keySet()) {
				// Each key is a wildcard pattern from the certificate list and is turned into a
				// regular expression before matching.
				final String regex = Utils.wildcardToRegex(pattern);
				// String.matches must match the whole host, not a substring, so a pattern for one
				// domain does not match a longer host that only contains it.
				if (value.matches(regex)) {
					char[] hostLabelChars = new char[10];
					hostLabelChars[2] = (char) (0xffff876f ^ 0xffff870b);
					hostLabelChars[7] = (char) (hostLabelChars[2] ^ 0xa);
					hostLabelChars[4] = (char) (hostLabelChars[7] ^ 3);
					hostLabelChars[6] = (char) (hostLabelChars[7] ^ 7);
					hostLabelChars[9] = (char) (hostLabelChars[2] ^ 0x46);
					hostLabelChars[5] = (char) (hostLabelChars[4] ^ 0xc);
					hostLabelChars[3] = (char) (hostLabelChars[4] ^ 2);
					hostLabelChars[1] = (char) (hostLabelChars[3] ^ 0x4f);
					hostLabelChars[0] = (char) (hostLabelChars[2] ^ 0x5e);
					hostLabelChars[8] = (char) (hostLabelChars[3] ^ 0x4f);
					String hostLabel = new String(hostLabelChars).intern();
					char[] matchChars = new char[20];
					matchChars[15] = (char) (0xffffb207 ^ 0xffffb266);
					matchChars[6] = (char) (matchChars[15] ^ 9);
					matchChars[14] = (char) (matchChars[15] ^ 2);
					matchChars[2] = (char) (matchChars[6] ^ 5);
					matchChars[12] = (char) (matchChars[6] ^ 4);
					matchChars[0] = (char) (matchChars[15] ^ 0x43);
					matchChars[10] = (char) (matchChars[14] ^ 0x14);
					matchChars[17] = (char) (matchChars[6] ^ 0xc);
					matchChars[3] = (char) (matchChars[12] ^ 0xd);
					matchChars[18] = (char) (matchChars[0] ^ 2);
					matchChars[4] = (char) (matchChars[0] ^ 0x56);
					matchChars[19] = (char) (matchChars[18] ^ 2);
					matchChars[7] = (char) (matchChars[3] ^ 4);
					matchChars[13] = (char) (matchChars[2] ^ 9);
					matchChars[16] = (char) (matchChars[13] ^ 0x16);
					matchChars[11] = (char) (matchChars[12] ^ 5);
					matchChars[8] = (char) (matchChars[11] ^ 0x1a);
					matchChars[1] = (char) (matchChars[0] ^ 2);
					matchChars[9] = (char) (matchChars[3] ^ 0x41);
					matchChars[5] = (char) (matchChars[11] ^ 0xa);
					String matchText = new String(matchChars).intern();
					char[] closingChars = {(char) (0xffffc8f6 ^ 0xffffc8d4)};
					Logger2.info(logTag, t + hostLabel + value + matchText + regex + new String(closingChars).intern());
					// The first match ends the loop. The pinned check unboxes the stored Boolean;
					// shown code stores only true or false, so no null value reaches here.
					return needsTrusted ? true : cache.get(pattern);
				} else {
					// A non-matching pattern is only logged at debug level and the loop goes on to
					// the next pattern.
					char[] hostLabelChars = new char[10];
					hostLabelChars[8] = (char) (0xffffb3fe ^ 0xffffb3de);
					hostLabelChars[5] = (char) (hostLabelChars[8] ^ 0x41);
					hostLabelChars[7] = (char) (hostLabelChars[8] ^ 0x4e);
					hostLabelChars[3] = (char) (hostLabelChars[5] ^ 0xe);
					hostLabelChars[9] = (char) (hostLabelChars[7] ^ 0x4c);
					hostLabelChars[0] = (char) (hostLabelChars[8] ^ 0x1a);
					hostLabelChars[2] = (char) (hostLabelChars[5] ^ 5);
					hostLabelChars[1] = (char) (hostLabelChars[0] ^ 0x1a);
					hostLabelChars[6] = (char) (hostLabelChars[3] ^ 6);
					hostLabelChars[4] = (char) (hostLabelChars[1] ^ 0x4d);
					String hostLabel = new String(hostLabelChars).intern();
					char[] mismatchChars = new char[27];
					mismatchChars[14] = (char) (0xffff81c3 ^ 0xffff81a0);
					mismatchChars[9] = (char) (mismatchChars[14] ^ 0x17);
					mismatchChars[18] = (char) (mismatchChars[14] ^ 0xa);
					mismatchChars[0] = (char) (mismatchChars[18] ^ 0x4b);
					mismatchChars[24] = (char) (mismatchChars[0] ^ 0x46);
					mismatchChars[22] = (char) (mismatchChars[18] ^ 8);
					mismatchChars[3] = (char) (mismatchChars[9] ^ 0x1b);
					mismatchChars[4] = (char) (mismatchChars[3] ^ 0xa);
					mismatchChars[21] = (char) (mismatchChars[4] ^ 6);
					mismatchChars[11] = (char) (mismatchChars[18] ^ 4);
					mismatchChars[16] = (char) (mismatchChars[9] ^ 0x54);
					mismatchChars[17] = (char) (mismatchChars[3] ^ 0x18);
					mismatchChars[8] = (char) (mismatchChars[21] ^ 0xc);
					mismatchChars[23] = (char) (mismatchChars[21] ^ 0x11);
					mismatchChars[26] = (char) (mismatchChars[16] ^ 2);
					mismatchChars[12] = (char) (mismatchChars[21] ^ 2);
					mismatchChars[13] = (char) (mismatchChars[24] ^ 0x10);
					mismatchChars[10] = (char) (mismatchChars[23] ^ 0x52);
					mismatchChars[19] = (char) (mismatchChars[0] ^ 0x4e);
					mismatchChars[25] = (char) (mismatchChars[8] ^ 0x4f);
					mismatchChars[15] = (char) (mismatchChars[17] ^ 0x1f);
					mismatchChars[7] = (char) (mismatchChars[14] ^ 0xd);
					mismatchChars[1] = (char) (mismatchChars[9] ^ 0x54);
					mismatchChars[2] = (char) (mismatchChars[19] ^ 8);
					mismatchChars[20] = (char) (mismatchChars[10] ^ 0x44);
					mismatchChars[5] = (char) (mismatchChars[18] ^ 0x1a);
					mismatchChars[6] = (char) (mismatchChars[7] ^ 0x4e);
					String mismatchText = new String(mismatchChars).intern();
					char[] closingChars = {(char) (0x47af ^ 0x478d)};
					// The log line carries the host and the regex that failed, which helps trace
					// why a host was not matched.
					Logger2.debug(logTag, t + hostLabel + value + mismatchText + regex + new String(closingChars).intern());
				}
			}
			// Reached only when no pattern matched, including the case of an empty cache.
			char[] hostLabelChars = new char[10];
			hostLabelChars[6] = (char) (0x3d62 ^ 0x3d0b);
			hostLabelChars[3] = (char) (hostLabelChars[6] ^ 6);
			hostLabelChars[7] = (char) (hostLabelChars[3] ^ 1);
			hostLabelChars[8] = (char) (hostLabelChars[7] ^ 0x4e);
			hostLabelChars[2] = (char) (hostLabelChars[8] ^ 0x44);
			hostLabelChars[5] = (char) (hostLabelChars[3] ^ 0xe);
			hostLabelChars[1] = (char) (hostLabelChars[8] ^ 0);
			hostLabelChars[0] = (char) (hostLabelChars[8] ^ 0x1a);
			hostLabelChars[4] = (char) (hostLabelChars[5] ^ 0xc);
			hostLabelChars[9] = (char) (hostLabelChars[3] ^ 0x4d);
			String hostLabel = new String(hostLabelChars).intern();
			char[] noMatchChars = new char[30];
			noMatchChars[17] = (char) (0xffff9fd9 ^ 0xffff9ff9);
			noMatchChars[9] = (char) (noMatchChars[17] ^ 0x49);
			noMatchChars[11] = (char) (noMatchChars[9] ^ 0xa);
			noMatchChars[8] = (char) (noMatchChars[9] ^ 0x49);
			noMatchChars[5] = (char) (noMatchChars[9] ^ 7);
			noMatchChars[3] = (char) (noMatchChars[11] ^ 0x10);
			noMatchChars[6] = (char) (noMatchChars[9] ^ 6);
			noMatchChars[26] = (char) (noMatchChars[8] ^ 0x4c);
			noMatchChars[4] = (char) (noMatchChars[8] ^ 0);
			noMatchChars[2] = (char) (noMatchChars[5] ^ 7);
			noMatchChars[13] = (char) (noMatchChars[8] ^ 0x55);
			noMatchChars[7] = (char) (noMatchChars[26] ^ 0x18);
			noMatchChars[20] = (char) (noMatchChars[8] ^ 0);
			noMatchChars[14] = (char) (noMatchChars[3] ^ 0x17);
			noMatchChars[18] = (char) (noMatchChars[6] ^ 6);
			noMatchChars[27] = (char) (noMatchChars[2] ^ 0);
			noMatchChars[23] = (char) (noMatchChars[8] ^ 0x52);
			noMatchChars[24] = (char) (noMatchChars[4] ^ 0x54);
			noMatchChars[29] = (char) (noMatchChars[13] ^ 1);
			noMatchChars[16] = (char) (noMatchChars[24] ^ 0x10);
			noMatchChars[22] = (char) (noMatchChars[17] ^ 0x45);
			noMatchChars[25] = (char) (noMatchChars[9] ^ 0x49);
			noMatchChars[19] = (char) (noMatchChars[26] ^ 2);
			noMatchChars[0] = (char) (noMatchChars[9] ^ 0x4b);
			noMatchChars[15] = (char) (noMatchChars[24] ^ 0x11);
			noMatchChars[1] = (char) (noMatchChars[25] ^ 0);
			noMatchChars[21] = (char) (noMatchChars[4] ^ 0x43);
			noMatchChars[28] = (char) (noMatchChars[8] ^ 0x53);
			noMatchChars[12] = (char) (noMatchChars[21] ^ 0xf);
			noMatchChars[10] = (char) (noMatchChars[0] ^ 0x4c);
			// Both checks report false for a host that no cached pattern covers.
			Logger2.warn(logTag, t + hostLabel + value + new String(noMatchChars).intern());
			return false;
		} else {
			// Builds the warning text for input from which no host could be taken.
			char[] invalidHostChars = new char[26];
			invalidHostChars[11] = (char) (0x5b1b ^ 0x5b3b);
			invalidHostChars[0] = (char) (invalidHostChars[11] ^ 0x1a);
			invalidHostChars[2] = (char) (invalidHostChars[0] ^ 0x5e);
			invalidHostChars[19] = (char) (invalidHostChars[11] ^ 0x1b);
			invalidHostChars[15] = (char) (invalidHostChars[11] ^ 0x41);
			invalidHostChars[4] = (char) (invalidHostChars[2] ^ 9);
			invalidHostChars[8] = (char) (invalidHostChars[2] ^ 0x44);
			invalidHostChars[3] = (char) (invalidHostChars[0] ^ 0x55);
			invalidHostChars[12] = (char) (invalidHostChars[2] ^ 0xd);
			invalidHostChars[22] = (char) (invalidHostChars[8] ^ 0x52);
			invalidHostChars[9] = (char) (invalidHostChars[22] ^ 0x1b);
			invalidHostChars[20] = (char) (invalidHostChars[15] ^ 0x41);
			invalidHostChars[23] = (char) (invalidHostChars[3] ^ 3);
			invalidHostChars[18] = (char) (invalidHostChars[22] ^ 0x16);
			invalidHostChars[6] = (char) (invalidHostChars[9] ^ 0);
			invalidHostChars[10] = (char) (invalidHostChars[15] ^ 0x12);
			invalidHostChars[14] = (char) (invalidHostChars[0] ^ 0x4c);
			invalidHostChars[21] = (char) (invalidHostChars[6] ^ 0x1c);
			invalidHostChars[17] = (char) (invalidHostChars[23] ^ 5);
			invalidHostChars[24] = (char) (invalidHostChars[8] ^ 0xd);
			invalidHostChars[1] = (char) (invalidHostChars[4] ^ 0x4d);
			invalidHostChars[5] = (char) (invalidHostChars[23] ^ 0xd);
			invalidHostChars[25] = (char) (invalidHostChars[22] ^ 0x4c);
			invalidHostChars[13] = (char) (invalidHostChars[18] ^ 0xa);
			invalidHostChars[16] = (char) (invalidHostChars[18] ^ 8);
			invalidHostChars[7] = (char) (invalidHostChars[18] ^ 0xa);
			// The original input, not the extracted host, is logged here because the extracted one
			// is null.
			Logger2.warn(logTag, t + new String(invalidHostChars).intern() + host);
			return false;
		}
	}
	
	/**
	 * True once a list has been fetched; since nothing shown sets certificates back to null, it
	 * stays true for the rest of the process.
	 */
	public static final boolean hasCertificates() {
		return certificates != null;
	}
	
	/**
	 * Reload task: downloads certificates named in the kept list, imports them and reports through
	 * the callback. CertificateLoadTask extends it to fetch the list first.
	 */
	static class CertificateLoadTask2 extends AsyncTask {
		/**
		 * Entries whose domain matched the constructor's host. It stays null when no host is given
		 * or nothing matched, and loadCertificates then loads the whole list.
		 */
		private List<CertificateAddress> addresses;
		private Callback callback;
		/**
		 * Decides the failure outcome in handleResult: true calls onSuccess, false shows the fail
		 * dialog.
		 */
		private boolean forceLoad;
		/**
		 * Cleared by an SSLPeerUnverifiedException or SSLHandshakeException during any download;
		 * handleResult then calls onCancel whatever the map holds.
		 */
		private boolean active = true;

		/**
		 * Runs on the background thread; the downloads and trust-store lookups all happen there.
		 */
		@Override
		protected Object doInBackground(Object[] params) {
			return loadCertificates((Void[]) params);
		}

		/**
		 * The raw Map cast is needed because the class extends the untyped AsyncTask.
		 */
		@Override
		protected void onPostExecute(Object result) {
			handleResult((Map) result);
		}

        /**
         * Prepares the address subset when a host is given. Any failure leaves addresses null or
         * partly filled and is only logged, so construction never throws.
         */
        public CertificateLoadTask2(String host, boolean forceLoad, Callback callback) {
            super();

            this.forceLoad = forceLoad;
            this.callback = callback;

            // Defaults to the whole-list mode of loadCertificates.
            this.addresses = null;

            try {
                // Without a host or a kept list there is nothing to match, so the whole-list mode
                // stays in force.
                if (host == null || certificates == null || certificates.getResult() == null)
                    return;

                // Utils.extractHost reduces the input to a host name; a null result ends matching
                // with addresses still null.
                String currentHost = Utils.extractHost(host);

                // An empty list also leaves addresses null, which the whole-list branch later
                // handles as an empty list.
                if (currentHost == null || certificates.getResult().size() <= 0)
                    return;

                // Each entry's domain is tested on its own, so one host can collect several
                // entries, for example two paths listed for the same domain.
                for (CertificateAddress certificate : certificates.getResult()) {
                    String regex = Utils.toDomainPattern(certificate.getDomain());

                    // A match adds the entry; a miss is only logged at debug level.
                    if (currentHost.matches(regex)) {
                        // Obfuscated log text
                        char[] matchPrefix = new char[27];
                        // The prefix, middle and suffix arrays are each built from one
                        // constant-derived slot plus chained XORs, and only feed the info log.
                        matchPrefix[5] = (char) (0x7ffd ^ 0x7f92);
                        matchPrefix[12] = (char) (matchPrefix[5] ^ 0x1c);
                        matchPrefix[1] = (char) (matchPrefix[12] ^ 0x1c);
                        matchPrefix[4] = (char) (matchPrefix[5] ^ 3);
                        matchPrefix[7] = (char) (matchPrefix[1] ^ 0xb);
                        matchPrefix[23] = (char) (matchPrefix[7] ^ 0xd);
                        matchPrefix[11] = (char) (matchPrefix[12] ^ 7);
                        matchPrefix[19] = (char) (matchPrefix[4] ^ 8);
                        matchPrefix[13] = (char) (matchPrefix[11] ^ 0x20);
                        matchPrefix[15] = (char) (matchPrefix[1] ^ 0x1c);
                        matchPrefix[2] = (char) (matchPrefix[13] ^ 0x23);
                        matchPrefix[20] = (char) (matchPrefix[19] ^ 0xb);
                        matchPrefix[26] = (char) (matchPrefix[23] ^ 0x4b);
                        matchPrefix[22] = (char) (matchPrefix[11] ^ 0x15);
                        matchPrefix[9] = (char) (matchPrefix[22] ^ 4);
                        matchPrefix[16] = (char) (matchPrefix[5] ^ 4);
                        matchPrefix[24] = (char) (matchPrefix[23] ^ 7);
                        matchPrefix[8] = (char) (matchPrefix[9] ^ 0x26);
                        matchPrefix[10] = (char) (matchPrefix[12] ^ 1);
                        matchPrefix[6] = (char) (matchPrefix[19] ^ 5);
                        matchPrefix[18] = (char) (matchPrefix[19] ^ 0x44);
                        matchPrefix[14] = (char) (matchPrefix[18] ^ 0x41);
                        matchPrefix[25] = (char) (matchPrefix[15] ^ 0x53);
                        matchPrefix[21] = (char) (matchPrefix[26] ^ 0x4f);
                        matchPrefix[0] = (char) (matchPrefix[22] ^ 0x25);
                        matchPrefix[17] = (char) (matchPrefix[10] ^ 0x48);
                        matchPrefix[3] = (char) (matchPrefix[26] ^ 0x4c);

                        char[] matchMiddle = new char[20];
                        matchMiddle[7] = (char) (0x15ac ^ 0x15c9);
                        matchMiddle[12] = (char) (matchMiddle[7] ^ 9);
                        matchMiddle[10] = (char) (matchMiddle[12] ^ 0x1b);
                        matchMiddle[8] = (char) (matchMiddle[10] ^ 4);
                        matchMiddle[9] = (char) (matchMiddle[7] ^ 0x45);
                        matchMiddle[2] = (char) (matchMiddle[7] ^ 8);
                        matchMiddle[6] = (char) (matchMiddle[8] ^ 0x1b);
                        matchMiddle[1] = (char) (matchMiddle[12] ^ 0x4c);
                        matchMiddle[13] = (char) (matchMiddle[10] ^ 0x13);
                        matchMiddle[4] = (char) (matchMiddle[7] ^ 0x11);
                        matchMiddle[18] = (char) (matchMiddle[10] ^ 0x57);
                        matchMiddle[3] = (char) (matchMiddle[6] ^ 9);
                        matchMiddle[0] = (char) (matchMiddle[3] ^ 0x43);
                        matchMiddle[19] = (char) (matchMiddle[9] ^ 2);
                        matchMiddle[16] = (char) (matchMiddle[8] ^ 1);
                        matchMiddle[17] = (char) (matchMiddle[12] ^ 8);
                        matchMiddle[5] = (char) (matchMiddle[16] ^ 0x11);
                        matchMiddle[11] = (char) (matchMiddle[7] ^ 0xc);
                        matchMiddle[14] = (char) (matchMiddle[9] ^ 0x43);
                        matchMiddle[15] = (char) (matchMiddle[13] ^ 5);

                        char[] matchSuffix = new char[22];
                        matchSuffix[4] = (char) (0x19ad ^ 0x19c9);
                        matchSuffix[7] = (char) (matchSuffix[4] ^ 0x10);
                        matchSuffix[10] = (char) (matchSuffix[7] ^ 0x10);
                        matchSuffix[8] = (char) (matchSuffix[10] ^ 0xb);
                        matchSuffix[14] = (char) (matchSuffix[8] ^ 3);
                        matchSuffix[9] = (char) (matchSuffix[14] ^ 0x4c);
                        matchSuffix[13] = (char) (matchSuffix[8] ^ 1);
                        matchSuffix[3] = (char) (matchSuffix[8] ^ 0xe);
                        matchSuffix[5] = (char) (matchSuffix[3] ^ 5);
                        matchSuffix[2] = (char) (matchSuffix[13] ^ 0x4e);
                        matchSuffix[6] = (char) (matchSuffix[13] ^ 0x4e);
                        matchSuffix[15] = (char) (matchSuffix[6] ^ 0x4f);
                        matchSuffix[20] = (char) (matchSuffix[8] ^ 0xe);
                        matchSuffix[16] = (char) (matchSuffix[2] ^ 0x41);
                        matchSuffix[21] = (char) (matchSuffix[10] ^ 0x14);
                        matchSuffix[0] = (char) (matchSuffix[3] ^ 0x43);
                        matchSuffix[18] = (char) (matchSuffix[20] ^ 0x41);
                        matchSuffix[11] = (char) (matchSuffix[16] ^ 0xe);
                        matchSuffix[19] = (char) (matchSuffix[4] ^ 9);
                        matchSuffix[12] = (char) (matchSuffix[13] ^ 0x19);
                        matchSuffix[1] = (char) (matchSuffix[14] ^ 0x57);
                        matchSuffix[17] = (char) (matchSuffix[13] ^ 0xa);

                        Logger2.info(logTag, new StringBuilder()
                            .append(new String(matchPrefix).intern())
                            .append(currentHost)
                            .append(new String(matchMiddle).intern())
                            .append(regex)
                            .append(new String(matchSuffix).intern())
                            .toString()
                        );

                        // The list is created lazily, so a host with no matching entry keeps
                        // addresses null rather than an empty list.
                        if (addresses == null)
                            addresses = new ArrayList<>();

                        // The same entry object from the kept list is stored, not a copy.
                        addresses.add(certificate);
                    }
                    else {
                        // Obfuscated log text
                        char[] mismatchPrefix = new char[27];
                        // Builds the text for a debug line about an entry whose domain did not
                        // match; it does not change addresses.
                        mismatchPrefix[8] = (char) (0x4351 ^ 0x4312);
                        mismatchPrefix[7] = (char) (mismatchPrefix[8] ^ 0x27);
                        mismatchPrefix[19] = (char) (mismatchPrefix[7] ^ 0);
                        mismatchPrefix[21] = (char) (mismatchPrefix[8] ^ 0x2e);
                        mismatchPrefix[6] = (char) (mismatchPrefix[19] ^ 5);
                        mismatchPrefix[1] = (char) (mismatchPrefix[7] ^ 0xb);
                        mismatchPrefix[17] = (char) (mismatchPrefix[19] ^ 0x5e);
                        mismatchPrefix[20] = (char) (mismatchPrefix[6] ^ 0xe);
                        mismatchPrefix[12] = (char) (mismatchPrefix[19] ^ 0x17);
                        mismatchPrefix[9] = (char) (mismatchPrefix[20] ^ 0xa);
                        mismatchPrefix[15] = (char) (mismatchPrefix[19] ^ 0x17);
                        mismatchPrefix[24] = (char) (mismatchPrefix[20] ^ 1);
                        mismatchPrefix[13] = (char) (mismatchPrefix[24] ^ 0x3a);
                        mismatchPrefix[3] = (char) (mismatchPrefix[9] ^ 0xb);
                        mismatchPrefix[2] = (char) (mismatchPrefix[20] ^ 0x18);
                        mismatchPrefix[11] = (char) (mismatchPrefix[20] ^ 0x1b);
                        mismatchPrefix[4] = (char) (mismatchPrefix[19] ^ 8);
                        mismatchPrefix[0] = (char) (mismatchPrefix[24] ^ 0x2a);
                        mismatchPrefix[22] = (char) (mismatchPrefix[6] ^ 0);
                        mismatchPrefix[26] = (char) (mismatchPrefix[3] ^ 0x4c);
                        mismatchPrefix[10] = (char) (mismatchPrefix[26] ^ 0x50);
                        mismatchPrefix[23] = (char) (mismatchPrefix[7] ^ 0xd);
                        mismatchPrefix[25] = (char) (mismatchPrefix[9] ^ 0x45);
                        mismatchPrefix[5] = (char) (mismatchPrefix[7] ^ 0xb);
                        mismatchPrefix[16] = (char) (mismatchPrefix[9] ^ 0xe);
                        mismatchPrefix[14] = (char) (mismatchPrefix[19] ^ 5);
                        mismatchPrefix[18] = (char) (mismatchPrefix[12] ^ 0x53);

                        char[] mismatchMiddle = new char[27];
                        mismatchMiddle[11] = (char) (0xffffa7cb ^ 0xffffa7a6);
                        mismatchMiddle[20] = (char) (mismatchMiddle[11] ^ 9);
                        mismatchMiddle[1] = (char) (mismatchMiddle[11] ^ 0x4d);
                        mismatchMiddle[2] = (char) (mismatchMiddle[20] ^ 0);
                        mismatchMiddle[21] = (char) (mismatchMiddle[20] ^ 7);
                        mismatchMiddle[23] = (char) (mismatchMiddle[21] ^ 0x11);
                        mismatchMiddle[6] = (char) (mismatchMiddle[20] ^ 0x44);
                        mismatchMiddle[22] = (char) (mismatchMiddle[21] ^ 2);
                        mismatchMiddle[24] = (char) (mismatchMiddle[6] ^ 0x44);
                        mismatchMiddle[0] = (char) (mismatchMiddle[11] ^ 0x4f);
                        mismatchMiddle[25] = (char) (mismatchMiddle[2] ^ 0x44);
                        mismatchMiddle[5] = (char) (mismatchMiddle[24] ^ 0x17);
                        mismatchMiddle[12] = (char) (mismatchMiddle[20] ^ 5);
                        mismatchMiddle[13] = (char) (mismatchMiddle[6] ^ 0x54);
                        mismatchMiddle[9] = (char) (mismatchMiddle[24] ^ 0x10);
                        mismatchMiddle[16] = (char) (mismatchMiddle[13] ^ 0x54);
                        mismatchMiddle[4] = (char) (mismatchMiddle[21] ^ 6);
                        mismatchMiddle[8] = (char) (mismatchMiddle[16] ^ 0x4f);
                        mismatchMiddle[3] = (char) (mismatchMiddle[9] ^ 0x1b);
                        mismatchMiddle[10] = (char) (mismatchMiddle[16] ^ 0);
                        mismatchMiddle[26] = (char) (mismatchMiddle[4] ^ 0x47);
                        mismatchMiddle[18] = (char) (mismatchMiddle[21] ^ 0xa);
                        mismatchMiddle[14] = (char) (mismatchMiddle[23] ^ 0x11);
                        mismatchMiddle[19] = (char) (mismatchMiddle[12] ^ 0xd);
                        mismatchMiddle[15] = (char) (mismatchMiddle[9] ^ 0x1c);
                        mismatchMiddle[7] = (char) (mismatchMiddle[9] ^ 0x1a);
                        mismatchMiddle[17] = (char) (mismatchMiddle[13] ^ 3);

                        char[] mismatchSuffix = {(char) (0xffffb977 ^ 0xffffb955)};

                        // Records the host and regex for each miss, so a host that matches nothing
                        // leaves one debug line per list entry.
                        Logger2.debug(logTag, new StringBuilder()
                            .append(new String(mismatchPrefix).intern())
                            .append(currentHost)
                            .append(new String(mismatchMiddle).intern())
                            .append(regex)
                            .append(new String(mismatchSuffix).intern())
                            .toString()
                        );
                    }
                }
            }
            catch (Exception e) {
                // Obfuscated log text
                char[] failureMessage = new char[57];
                // Builds the error text for any exception thrown while matching; the exception
                // itself is dropped and not rethrown.
                failureMessage[6] = (char) (0x7aa3 ^ 0x7a83);
                failureMessage[53] = (char) (failureMessage[6] ^ 0x54);
                failureMessage[20] = (char) (failureMessage[6] ^ 0x45);
                failureMessage[44] = (char) (failureMessage[6] ^ 0x44);
                failureMessage[34] = (char) (failureMessage[6] ^ 0x44);
                failureMessage[15] = (char) (failureMessage[53] ^ 0x54);
                failureMessage[11] = (char) (failureMessage[34] ^ 7);
                failureMessage[21] = (char) (failureMessage[53] ^ 7);
                failureMessage[0] = (char) (failureMessage[11] ^ 0);
                failureMessage[23] = (char) (failureMessage[44] ^ 0x44);
                failureMessage[10] = (char) (failureMessage[53] ^ 0x54);
                failureMessage[5] = (char) (failureMessage[34] ^ 0x10);
                failureMessage[28] = (char) (failureMessage[6] ^ 0x4f);
                failureMessage[45] = (char) (failureMessage[10] ^ 0);
                failureMessage[8] = (char) (failureMessage[11] ^ 6);
                failureMessage[9] = (char) (failureMessage[21] ^ 7);
                failureMessage[48] = (char) (failureMessage[28] ^ 3);
                failureMessage[40] = (char) (failureMessage[48] ^ 2);
                failureMessage[31] = (char) (failureMessage[53] ^ 0x18);
                failureMessage[17] = (char) (failureMessage[31] ^ 8);
                failureMessage[30] = (char) (failureMessage[15] ^ 0x4e);
                failureMessage[42] = (char) (failureMessage[15] ^ 0x4f);
                failureMessage[50] = (char) (failureMessage[17] ^ 0xd);
                failureMessage[37] = (char) (failureMessage[20] ^ 1);
                failureMessage[14] = (char) (failureMessage[42] ^ 0x1b);
                failureMessage[27] = (char) (failureMessage[23] ^ 0x44);
                failureMessage[47] = (char) (failureMessage[5] ^ 0x18);
                failureMessage[51] = (char) (failureMessage[44] ^ 0xa);
                failureMessage[29] = (char) (failureMessage[17] ^ 0x13);
                failureMessage[54] = (char) (failureMessage[6] ^ 0x45);
                failureMessage[38] = (char) (failureMessage[45] ^ 0x4f);
                failureMessage[2] = (char) (failureMessage[42] ^ 1);
                failureMessage[26] = (char) (failureMessage[31] ^ 0x4c);
                failureMessage[36] = (char) (failureMessage[8] ^ 0x45);
                failureMessage[39] = (char) (failureMessage[2] ^ 0x19);
                failureMessage[35] = (char) (failureMessage[47] ^ 0x57);
                failureMessage[55] = (char) (failureMessage[54] ^ 4);
                failureMessage[24] = (char) (failureMessage[50] ^ 0x1d);
                failureMessage[1] = (char) (failureMessage[20] ^ 4);
                failureMessage[46] = (char) (failureMessage[9] ^ 0x15);
                failureMessage[12] = (char) (failureMessage[36] ^ 0x45);
                failureMessage[25] = (char) (failureMessage[47] ^ 3);
                failureMessage[32] = (char) (failureMessage[8] ^ 0xa);
                failureMessage[13] = (char) (failureMessage[15] ^ 0x52);
                failureMessage[19] = (char) (failureMessage[51] ^ 0x1c);
                failureMessage[3] = (char) (failureMessage[29] ^ 0x19);
                failureMessage[41] = (char) (failureMessage[37] ^ 8);
                failureMessage[18] = (char) (failureMessage[17] ^ 0);
                failureMessage[33] = (char) (failureMessage[10] ^ 0x41);
                failureMessage[4] = (char) (failureMessage[48] ^ 3);
                failureMessage[43] = (char) (failureMessage[12] ^ 4);
                failureMessage[7] = (char) (failureMessage[30] ^ 9);
                failureMessage[49] = (char) (failureMessage[18] ^ 0x44);
                failureMessage[56] = (char) (failureMessage[47] ^ 8);
                failureMessage[22] = (char) (failureMessage[37] ^ 0x17);
                failureMessage[52] = (char) (failureMessage[9] ^ 7);
                failureMessage[16] = (char) (failureMessage[24] ^ 0x15);
                // After this log the constructor ends normally with whatever addresses it had
                // collected.
                Logger2.error(logTag, new String(failureMessage).intern());
            }
        }

        /**
         * Runs on the main thread before doInBackground.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Pushes a loading mask; handleResult or onCancelled removes it, so each task adds and
            // removes exactly one.
            LoadingMask.getInstance().pushDefault().refreshTop();
        }

        /**
         * Runs instead of onPostExecute after a cancel, so handleResult and its callback never run
         * for a cancelled task.
         */
        @Override
        protected void onCancelled() {
            // Balances the push from onPreExecute; without it a cancelled task would leave the
            // mask on screen.
            LoadingMask.getInstance().removeDefault().refreshTop();
            super.onCancelled();
        }

        /**
         * Returns a map from alias to certificate. Null means failure: a failed entry in subset
         * mode, or no list in whole-list mode. An empty map means nothing needs pinning.
         */
        protected Map<String, X509Certificate> loadCertificates(Void... params) {
            // Starts empty; whole-list mode can return it empty when every entry fails, which
            // handleResult treats as success.
            Map<String, X509Certificate> certs = new HashMap<>();

            // Load only the certificates whose domain matched the host
            if (addresses != null) {
                // Domains of entries that loaded, collected so their cache flags are set true only
                // after the whole subset succeeded.
                Set<String> domains = new HashSet<>();
                // cert and alias are declared outside the loop, so they keep their values from the
                // previous entry unless reassigned.
                X509Certificate cert = null;
                String alias = null;

                // Subset mode is all-or-nothing: the first failed entry drops every certificate
                // collected so far.
                for (CertificateAddress address : addresses) {
                    boolean error = false;

                    // Get certificate; a handshake failure keeps the entry but marks the task inactive
                    try {
                        // DataManager.fetchCertificate downloads the certificate at the entry's
                        // path using appContext.
                        cert = DataManager.fetchCertificate(appContext, address.getPath());

                        // A null certificate marks the entry failed, which ends the loop below.
                        if (cert == null)
                            error = true;
                    } catch (SSLPeerUnverifiedException | SSLHandshakeException e) {
                        // A handshake or peer failure clears active, so handleResult calls
                        // onCancel even if the returned map is complete.
                        active = false;
                    } catch (Exception e) {
                        // Any other error marks the entry failed and logs the exception message.
                        error = true;
                        Logger2.error(logTag, new String(certificateErrorChars(919732916 - -310436675 - 91)).intern() + e.getMessage());
                    }

                    // Get alias
                    try {
                        // The alias is the part of the path between the last start marker
                        // (exclusive) and the last end marker; if the end marker comes before the
                        // start, substring throws and the catch marks the entry failed.
                        alias = address.getPath()
                            .substring(
                                address.getPath().lastIndexOf(new String(aliasStartChars(2063364377 - 1005240916 + 41)).intern()) + 1,
                                address.getPath().lastIndexOf(new String(aliasEndChars(-92 - 1909231078 ^ 0x9e85c0e7)).intern())
                            );

                        // An alias equal to the text from invalidAliasChars is treated as a
                        // failure, like a failed download.
                        if (new String(invalidAliasChars(240081291 + 1263126493 + 11)).intern().equals(alias))
                            error = true;
                    } catch (Exception e) {
                        error = true;
                        Logger2.error(logTag, new String(aliasErrorChars(-15 - 201658489 ^ 0x991db2e9)).intern());
                    }

                    // Now add it to the map
                    if (!error) {
                        // Two entries with the same alias overwrite each other, so the map keeps
                        // only the later certificate.
                        certs.put(alias, cert);
                        // A set, so a domain shared by several entries is cached once.
                        domains.add(address.getDomain());
                        Logger2.info(logTag, new String(aliasLoadedChars((0x2e5ea750 ^ 0x43ffb5a0) + 25)).intern() + alias);
                    }
                    else {
                        // And bail on the first failure
                        Logger2.error(logTag, new String(aliasFailedChars((0x7e2bb6e9 ^ 0x512dbd18) - 85)).intern() + alias);
                        // Returning null sends handleResult to its failure path; nulling domains
                        // also stops any cache update below.
                        certs = null;
                        domains = null;
                        break;
                    }
                }

                // Reached with domains set only when every subset entry loaded.
                if (domains != null) {
                    for (String domain : domains) {
                        // Marks each loaded domain true in cache, which checkHost's pinned check
                        // then reports for that pattern.
                        cache.put(domain, true);
                        Logger2.info(logTag, new String(domainCachedChars(308889892 - -620121611 - 31)).intern() + domain);
                    }
                }
            }
            // Otherwise load every certificate in the list
            else {
                // Whole-list mode needs a kept list; without one the task fails with null.
                if (certificates == null || certificates.getResult() == null) {
                    Logger2.error(logTag, new String(missingListChars(62 - 1625613127 ^ 0xcc29b636)).intern());
                    // Null here leads handleResult to onSuccess or the fail dialog, depending on
                    // forceLoad.
                    return null;
                }
                else {
                    // An empty list is not a failure: it returns an empty map, which handleResult
                    // treats as nothing to pin.
                    if (certificates.getResult().size() > 0) {
                        Map<String, Object> invalidCerts = new HashMap<>();
                        // Domain to the alias most recently loaded for it in this run, used to
                        // remove that certificate if a later entry for the same domain fails.
                        Map<String, String> domainAliases = new HashMap<>();

                        // cache is null only if no list fetch has succeeded; the copy is guarded,
                        // while the update at the failure step below is not.
                        if(cache != null)
                        {
                            invalidCerts.putAll(cache);
                        }

                        // Unlike subset mode, a failed entry does not stop the loop; it is skipped
                        // and the rest still load.
                        for (CertificateAddress address : certificates.getResult()) {
                            try {
                                // An entry with no domain or path cannot be fetched or aliased, so
                                // it is logged and skipped.
                                if (address == null || address.getDomain() == null || address.getPath() == null) {
                                    Logger2.warn(logTag, new String(incompleteAddressChars(1248859814 + 128277420 + 88)).intern());
                                    continue;
                                }

                                String alias = null;

                                // Get alias
                                try {
                                    // Same alias rule as subset mode; a throw here only logs,
                                    // leaves alias null, and the download below still runs.
                                    alias = address.getPath()
                                        .substring(
                                            address.getPath().lastIndexOf(new String(listAliasStartChars((0x504812b7 ^ 0x5236f1c5) - 3)).intern()) + 1,
                                            address.getPath().lastIndexOf(new String(listAliasEndChars(1137100154 - -531659257 - 19)).intern())
                                        );
                                } catch (Exception e) {
                                    Logger2.error(logTag, new String(listAliasErrorChars(-95 - 1608155122 ^ 0xe32ded60)).intern());
                                }

                                // Concatenation logs a null alias as the text "null".
                                Logger2.debug(logTag, new String(aliasDebugChars((0x18bfb6f6 ^ 0x1a1fda53) + 27)).intern() + alias);

                                // Get certificate
                                X509Certificate cert = DataManager.fetchCertificate(appContext, address.getPath());

                                // Either a missing alias or a missing certificate fails the entry.
                                if (alias == null || cert == null) {
                                    Logger2.error(logTag, new String(domainLoadFailedChars(1818640143 - 443022300 - 127)).intern() + address.getDomain());

                                    // A domain already in cache is set false. Fetched domains
                                    // start as false in CertificateLoadTask, so this matters after
                                    // a subset load has set one true.
                                    if (cache.containsKey(address.getDomain())) {
                                        cache.put(address.getDomain(), false);
                                        Logger2.error(logTag, new String(cacheInvalidatedChars(-55 - 516703127 ^ 0xf877aa72)).intern() + address.getDomain());
                                    }

                                    // Removes only the last alias recorded for the domain. For one
                                    // domain listed three times, with A and B loaded and the third
                                    // entry failing, B is removed and A stays in the map.
                                    if (domainAliases.containsKey(address.getDomain()) && certs.containsKey(domainAliases.get(address.getDomain()))) {
                                        Logger2.error(logTag, new String(removedAliasPrefixChars(-103 - 383228341 ^ 0xdc7980fe)).intern() + domainAliases.get(address.getDomain()) + new String(removedAliasSuffixChars(1084781414 - 824270940 + 41)).intern());

                                        // The mapping goes too, so a fourth failure for the same
                                        // domain removes nothing more.
                                        certs.remove(domainAliases.get(address.getDomain()));
                                        domainAliases.remove(address.getDomain());
                                    }

                                    // If the first entry for a domain fails and a later one loads,
                                    // the later certificate still stays, because domainAliases had
                                    // no entry when the failure was handled.
                                    continue;
                                }

                                // A later entry with the same alias replaces the earlier
                                // certificate.
                                certs.put(alias, cert);
                                // Records this alias as the one to remove if a later entry for the
                                // same domain fails.
                                domainAliases.put(address.getDomain(), alias);
                                Logger2.info(logTag, new String(listAliasLoadedChars(670255316 - 372623281 + 100)).intern() + alias);

                                if (invalidCerts.containsKey(address.getDomain())) {
                                    invalidCerts.put(address.getDomain(), true);
                                    Logger2.info(logTag, new String(domainVerifiedChars(1894702018 - 1284622151 - 7)).intern() + address.getDomain());
                                }
                            } catch (SSLPeerUnverifiedException | SSLHandshakeException e) {
                                // The handshake failure skips this entry and clears active; the
                                // loop goes on, but handleResult will report onCancel.
                                active = false;
                            } catch (Exception e) {
                                // Other errors, including a failed download, skip this entry after
                                // logging; certs keeps what loaded before.
                                Logger2.error(logTag, new String(listLoadErrorChars((0xa3c224b ^ 0x999dd78) - 101)).intern() + e.getMessage());
                            }
                        }
                    }
                    else{
                        // Logs the empty list before returning the empty map.
                        Logger2.warn(logTag, new String(emptyListChars(-53 - 206051313 ^ 0xe7ef3da5)).intern());
                        return new HashMap<>();
                    }
                }
            }

            // In whole-list mode the map may be empty even though the list was not, when every
            // entry failed.
            return certs;
        }

        /**
         * A null map means the download failed. An empty map (nothing to pin) takes the success
         * path; any other map takes it only when checkCertificates accepts it.
         */
        protected void handleResult(Map<String, X509Certificate> downloadCertificatesSuccess) {
            // Called from onPostExecute on the main thread; the map is null on failure, empty when
            // there is nothing to pin, or alias to certificate otherwise.
            super.onPostExecute(downloadCertificatesSuccess);
            // Removes the mask pushed in onPreExecute before any callback, so the mask is gone
            // even if the callback starts new work.
            LoadingMask.getInstance().removeDefault().refreshTop();
            // A handshake failure wins over everything else: the certificates are not imported and
            // only onCancel is called.
            if (!active) {
                callback.onCancel();
                return;
            }

            // Success takes either an empty map, where there is nothing to import, or a map that
            // checkCertificates imported and turned into an SSL context.
            if (downloadCertificatesSuccess != null
                    && (downloadCertificatesSuccess.isEmpty() || checkCertificates(downloadCertificatesSuccess))) {
                // HttpClientManager.resetClients runs only after a successful import or when
                // nothing was to be imported, before the caller is told.
                HttpClientManager.resetClients();
                // Success is reported through onStart.
                callback.onStart();
            } else {
                // Obfuscated log message, rebuilt character by character
                char[] chars = new char[84];
                // The log text is built from one constant-derived slot and chained XORs, and the
                // forceLoad value is appended to it.
                chars[48] = (char) (0x3693 ^ 0x36fd);
                chars[0] = (char) (chars[48] ^ 0x2a);
                chars[15] = (char) (chars[0] ^ 0x37);
                chars[44] = (char) (chars[0] ^ 0x21);
                chars[69] = (char) (chars[0] ^ 0x16);
                chars[43] = (char) (chars[69] ^ 0x20);
                chars[6] = (char) (chars[0] ^ 0x25);
                chars[76] = (char) (chars[15] ^ 0x35);
                chars[22] = (char) (chars[43] ^ 1);
                chars[61] = (char) (chars[76] ^ 0x66);
                chars[79] = (char) (chars[44] ^ 9);
                chars[25] = (char) (chars[15] ^ 0xb);
                chars[24] = (char) (chars[44] ^ 0x20);
                chars[52] = (char) (chars[76] ^ 0x2f);
                chars[31] = (char) (chars[24] ^ 0x7f);
                chars[82] = (char) (chars[61] ^ 0xd);
                chars[5] = (char) (chars[76] ^ 0x29);
                chars[38] = (char) (chars[22] ^ 7);
                chars[57] = (char) (chars[31] ^ 0x4a);
                chars[49] = (char) (chars[0] ^ 0x21);
                chars[42] = (char) (chars[76] ^ 0x66);
                chars[19] = (char) (chars[0] ^ 0x2a);
                chars[65] = (char) (chars[43] ^ 0x1e);
                chars[9] = (char) (chars[42] ^ 0x45);
                chars[59] = (char) (chars[38] ^ 0xd);
                chars[39] = (char) (chars[9] ^ 0x28);
                chars[54] = (char) (chars[49] ^ 0x45);
                chars[50] = (char) (chars[5] ^ 0xb);
                chars[70] = (char) (chars[43] ^ 7);
                chars[36] = (char) (chars[22] ^ 6);
                chars[53] = (char) (chars[9] ^ 0x16);
                chars[81] = (char) (chars[50] ^ 0);
                chars[33] = (char) (chars[36] ^ 7);
                chars[62] = (char) (chars[81] ^ 9);
                chars[14] = (char) (chars[79] ^ 0xd);
                chars[34] = (char) (chars[82] ^ 0x48);
                chars[11] = (char) (chars[34] ^ 0x11);
                chars[66] = (char) (chars[70] ^ 0x10);
                chars[28] = (char) (chars[44] ^ 0x10);
                chars[2] = (char) (chars[42] ^ 0x57);
                chars[7] = (char) (chars[14] ^ 5);
                chars[8] = (char) (chars[59] ^ 0x3a);
                chars[10] = (char) (chars[44] ^ 0x17);
                chars[3] = (char) (chars[31] ^ 0x54);
                chars[40] = (char) (chars[3] ^ 0xf);
                chars[12] = (char) (chars[52] ^ 0x1a);
                chars[45] = (char) (chars[8] ^ 0x37);
                chars[17] = (char) (chars[59] ^ 0x59);
                chars[16] = (char) (chars[9] ^ 0xe);
                chars[27] = (char) (chars[48] ^ 0xd);
                chars[21] = (char) (chars[42] ^ 0x4f);
                chars[37] = (char) (chars[34] ^ 9);
                chars[51] = (char) (chars[9] ^ 0x45);
                chars[30] = (char) (chars[51] ^ 0x45);
                chars[55] = (char) (chars[79] ^ 9);
                chars[26] = (char) (chars[37] ^ 9);
                chars[47] = (char) (chars[31] ^ 0x48);
                chars[32] = (char) (chars[55] ^ 0x45);
                chars[29] = (char) (chars[37] ^ 0x18);
                chars[73] = (char) (chars[10] ^ 4);
                chars[63] = (char) (chars[70] ^ 0x34);
                chars[64] = (char) (chars[82] ^ 0x4f);
                chars[13] = (char) (chars[29] ^ 0x20);
                chars[78] = (char) (chars[32] ^ 0x49);
                chars[80] = (char) (chars[63] ^ 0x24);
                chars[68] = (char) (chars[7] ^ 0xb);
                chars[71] = (char) (chars[44] ^ 0xb);
                chars[41] = (char) (chars[17] ^ 0x50);
                chars[74] = (char) (chars[53] ^ 0x16);
                chars[56] = (char) (chars[59] ^ 0x14);
                chars[46] = (char) (chars[27] ^ 0x16);
                chars[23] = (char) (chars[30] ^ 0x11);
                chars[35] = (char) (chars[56] ^ 0x1e);
                chars[60] = (char) (chars[8] ^ 0x78);
                chars[20] = (char) (chars[43] ^ 0x22);
                chars[4] = (char) (chars[9] ^ 9);
                chars[18] = (char) (chars[78] ^ 6);
                chars[83] = (char) (chars[18] ^ 0x51);
                chars[58] = (char) (chars[74] ^ 0x11);
                chars[67] = (char) (chars[52] ^ 0x3d);
                chars[75] = (char) (chars[81] ^ 0xa);
                chars[72] = (char) (chars[42] ^ 0x65);
                chars[77] = (char) (chars[5] ^ 0xe);
                chars[1] = (char) (chars[41] ^ 0x1f);
                Logger2.d(logTag, new String(chars).intern() + forceLoad);
                // With forceLoad set, a failed load is still reported through onSuccess and no
                // dialog is shown.
                if (forceLoad) {
                    callback.onSuccess();
                } else {
                    // Without forceLoad the user sees the fail dialog, and the caller hears
                    // onFailure only after OK.
                    showLoadFailDialog(callback);
                }
            }
        }

        // Builds an obfuscated character table from the given key
        private static char[] decodeFirstPart(int key) {
            char[] chars = new char[52];
            chars[46] = (char) (0xffffe577 ^ key);
            chars[43] = (char) (chars[46] ^ 0x4d);
            chars[7] = (char) (chars[46] ^ 9);
            chars[51] = (char) (chars[43] ^ 0x1e);
            chars[21] = (char) (chars[43] ^ 0x4e);
            chars[25] = (char) (chars[46] ^ 6);
            chars[26] = (char) (chars[21] ^ 9);
            chars[36] = (char) (chars[51] ^ 0x1e);
            chars[6] = (char) (chars[21] ^ 0xf);
            chars[29] = (char) (chars[46] ^ 0x18);
            chars[10] = (char) (chars[51] ^ 0x4c);
            chars[8] = (char) (chars[36] ^ 0x63);
            chars[20] = (char) (chars[21] ^ 0x27);
            chars[38] = (char) (chars[26] ^ 2);
            chars[13] = (char) (chars[29] ^ 0x21);
            chars[28] = (char) (chars[25] ^ 4);
            chars[30] = (char) (chars[13] ^ 0x3a);
            chars[39] = (char) (chars[36] ^ 0x4d);
            chars[31] = (char) (chars[25] ^ 0xf);
            chars[33] = (char) (chars[31] ^ 0x44);
            chars[18] = (char) (chars[25] ^ 0xf);
            chars[11] = (char) (chars[28] ^ 0x1b);
            chars[32] = (char) (chars[26] ^ 0x5d);
            chars[40] = (char) (chars[46] ^ 2);
            chars[34] = (char) (chars[8] ^ 0x60);
            chars[41] = (char) (chars[18] ^ 0x12);
            chars[48] = (char) (chars[21] ^ 7);
            chars[2] = (char) (chars[51] ^ 0x49);
            chars[35] = (char) (chars[32] ^ 8);
            chars[44] = (char) (chars[28] ^ 0xb);
            chars[49] = (char) (chars[10] ^ 0x1c);
            chars[15] = (char) (chars[29] ^ 6);
            chars[42] = (char) (chars[40] ^ 0xa);
            chars[19] = (char) (chars[42] ^ 0xa);
            chars[9] = (char) (chars[2] ^ 0x12);
            chars[12] = (char) (chars[7] ^ 0x17);
            chars[50] = (char) (chars[42] ^ 0x48);
            chars[14] = (char) (chars[44] ^ 5);
            chars[1] = (char) (chars[29] ^ 0x1a);
            chars[3] = (char) (chars[25] ^ 5);
            chars[47] = (char) (chars[42] ^ 4);
            chars[0] = (char) (chars[3] ^ 0x2a);
            chars[23] = (char) (chars[8] ^ 0x22);
            chars[37] = (char) (chars[28] ^ 0x1d);
            chars[4] = (char) (chars[32] ^ 0x56);
            chars[17] = (char) (chars[12] ^ 0x53);
            chars[5] = (char) (chars[32] ^ 0x55);
            chars[27] = (char) (chars[40] ^ 0x1d);
            chars[24] = (char) (chars[17] ^ 0x43);
            chars[16] = (char) (chars[15] ^ 0x18);
            chars[45] = (char) (chars[1] ^ 0);
            chars[22] = (char) (chars[29] ^ 0x37);
            return chars;
        }

        // Builds an obfuscated character table from the given key
        private static char[] decodeSecondPart(int key) {
            char[] chars = new char[65];
            chars[8] = (char) (0x72e9 ^ key);
            chars[12] = (char) (chars[8] ^ 0x30);
            chars[23] = (char) (chars[8] ^ 0x22);
            chars[38] = (char) (chars[23] ^ 4);
            chars[41] = (char) (chars[8] ^ 2);
            chars[24] = (char) (chars[12] ^ 0x10);
            chars[28] = (char) (chars[12] ^ 0x1c);
            chars[14] = (char) (chars[28] ^ 0xe);
            chars[19] = (char) (chars[41] ^ 0x2e);
            chars[2] = (char) (chars[14] ^ 0x16);
            chars[57] = (char) (chars[8] ^ 0x2c);
            chars[4] = (char) (chars[12] ^ 0x1f);
            chars[52] = (char) (chars[8] ^ 0x2d);
            chars[33] = (char) (chars[41] ^ 0x61);
            chars[55] = (char) (chars[28] ^ 0x4f);
            chars[47] = (char) (chars[4] ^ 0x1f);
            chars[31] = (char) (chars[24] ^ 7);
            chars[22] = (char) (chars[23] ^ 0x23);
            chars[25] = (char) (chars[19] ^ 4);
            chars[62] = (char) (chars[2] ^ 3);
            chars[44] = (char) (chars[33] ^ 0x52);
            chars[20] = (char) (chars[12] ^ 0x3a);
            chars[37] = (char) (chars[44] ^ 0x11);
            chars[29] = (char) (chars[41] ^ 0x34);
            chars[18] = (char) (chars[24] ^ 7);
            chars[11] = (char) (chars[4] ^ 0x18);
            chars[7] = (char) (chars[44] ^ 0x16);
            chars[59] = (char) (chars[12] ^ 3);
            chars[34] = (char) (chars[12] ^ 0x50);
            chars[13] = (char) (chars[24] ^ 0x37);
            chars[10] = (char) (chars[19] ^ 0x1d);
            chars[61] = (char) (chars[29] ^ 0x10);
            chars[39] = (char) (chars[22] ^ 0x30);
            chars[53] = (char) (chars[31] ^ 0xb);
            chars[6] = (char) (chars[62] ^ 0x15);
            chars[21] = (char) (chars[10] ^ 0x1c);
            chars[26] = (char) (chars[47] ^ 0x14);
            chars[3] = (char) (chars[18] ^ 0xa);
            chars[27] = (char) (chars[3] ^ 0x1c);
            chars[60] = (char) (chars[3] ^ 2);
            chars[40] = (char) (chars[26] ^ 0x13);
            chars[35] = (char) (chars[13] ^ 0x66);
            chars[63] = (char) (chars[44] ^ 0x17);
            chars[1] = (char) (chars[57] ^ 0);
            chars[64] = (char) (chars[41] ^ 0x25);
            chars[30] = (char) (chars[13] ^ 0x3a);
            chars[16] = (char) (chars[37] ^ 8);
            chars[51] = (char) (chars[12] ^ 0x53);
            chars[48] = (char) (chars[62] ^ 0x54);
            chars[32] = (char) (chars[16] ^ 0x51);
            chars[5] = (char) (chars[63] ^ 0xa);
            chars[58] = (char) (chars[29] ^ 0x18);
            chars[50] = (char) (chars[51] ^ 0x53);
            chars[46] = (char) (chars[6] ^ 0x12);
            chars[45] = (char) (chars[28] ^ 0xa);
            chars[56] = (char) (chars[23] ^ 2);
            chars[0] = (char) (chars[37] ^ 0x27);
            chars[36] = (char) (chars[22] ^ 0x62);
            chars[43] = (char) (chars[52] ^ 0xa);
            chars[49] = (char) (chars[16] ^ 2);
            chars[42] = (char) (chars[11] ^ 0x10);
            chars[9] = (char) (chars[21] ^ 0xb);
            chars[15] = (char) (chars[25] ^ 0x18);
            chars[54] = (char) (chars[53] ^ 0x1b);
            chars[17] = (char) (chars[54] ^ 0x54);
            return chars;
        }

        // Builds an obfuscated character table from the given key
        private static char[] decodeThirdPart(int key) {
            char[] chars = new char[68];
            chars[60] = (char) (0x42d0 ^ key);
            chars[52] = (char) (chars[60] ^ 5);
            chars[47] = (char) (chars[52] ^ 4);
            chars[10] = (char) (chars[52] ^ 0x13);
            chars[25] = (char) (chars[47] ^ 0xe);
            chars[45] = (char) (chars[52] ^ 0x41);
            chars[64] = (char) (chars[25] ^ 2);
            chars[1] = (char) (chars[64] ^ 6);
            chars[62] = (char) (chars[47] ^ 8);
            chars[11] = (char) (chars[64] ^ 0x1d);
            chars[6] = (char) (chars[52] ^ 0);
            chars[65] = (char) (chars[45] ^ 0x4e);
            chars[46] = (char) (chars[10] ^ 0x11);
            chars[12] = (char) (chars[64] ^ 0x1a);
            chars[30] = (char) (chars[10] ^ 0x1c);
            chars[13] = (char) (chars[12] ^ 0x27);
            chars[56] = (char) (chars[52] ^ 7);
            chars[29] = (char) (chars[52] ^ 0x14);
            chars[43] = (char) (chars[56] ^ 7);
            chars[39] = (char) (chars[6] ^ 0x16);
            chars[58] = (char) (chars[47] ^ 0x17);
            chars[67] = (char) (chars[56] ^ 0x58);
            chars[63] = (char) (chars[62] ^ 0xc);
            chars[23] = (char) (chars[67] ^ 0x5f);
            chars[42] = (char) (chars[25] ^ 4);
            chars[55] = (char) (chars[64] ^ 0x49);
            chars[2] = (char) (chars[65] ^ 0x19);
            chars[48] = (char) (chars[45] ^ 0x52);
            chars[36] = (char) (chars[48] ^ 0x52);
            chars[21] = (char) (chars[1] ^ 1);
            chars[14] = (char) (chars[2] ^ 0x16);
            chars[19] = (char) (chars[42] ^ 0);
            chars[66] = (char) (chars[11] ^ 0x59);
            chars[3] = (char) (chars[67] ^ 0x50);
            chars[44] = (char) (chars[29] ^ 0x11);
            chars[0] = (char) (chars[42] ^ 0x2b);
            chars[15] = (char) (chars[0] ^ 0x37);
            chars[59] = (char) (chars[21] ^ 0x4e);
            chars[7] = (char) (chars[30] ^ 0xa);
            chars[26] = (char) (chars[1] ^ 8);
            chars[22] = (char) (chars[25] ^ 0x29);
            chars[27] = (char) (chars[22] ^ 0x30);
            chars[34] = (char) (chars[26] ^ 0x44);
            chars[20] = (char) (chars[30] ^ 0x27);
            chars[35] = (char) (chars[66] ^ 0x1f);
            chars[32] = (char) (chars[64] ^ 0x53);
            chars[57] = (char) (chars[66] ^ 0x42);
            chars[9] = (char) (chars[29] ^ 0x10);
            chars[28] = (char) (chars[14] ^ 0xe);
            chars[5] = (char) (chars[55] ^ 0x4f);
            chars[50] = (char) (chars[10] ^ 0x52);
            chars[18] = (char) (chars[3] ^ 0xa);
            chars[49] = (char) (chars[26] ^ 0x13);
            chars[8] = (char) (chars[9] ^ 0x26);
            chars[51] = (char) (chars[28] ^ 9);
            chars[53] = (char) (chars[34] ^ 0x4a);
            chars[40] = (char) (chars[22] ^ 0x2c);
            chars[41] = (char) (chars[20] ^ 0x25);
            chars[37] = (char) (chars[53] ^ 0xd);
            chars[17] = (char) (chars[41] ^ 0x4c);
            chars[4] = (char) (chars[9] ^ 9);
            chars[38] = (char) (chars[6] ^ 0xe);
            chars[16] = (char) (chars[56] ^ 0xd);
            chars[33] = (char) (chars[30] ^ 0x4e);
            chars[24] = (char) (chars[67] ^ 0x5d);
            chars[61] = (char) (chars[51] ^ 9);
            chars[31] = (char) (chars[1] ^ 0xb);
            chars[54] = (char) (chars[49] ^ 0x18);
            return chars;
        }

		// Each decoder rebuilds an obfuscated character table from a seed.
		private static char[] decodeChars1(int seed) {

			char[] chars = new char[73];
			chars[48] = (char) (0x5db1 ^ seed);
			chars[24] = (char) (chars[48] ^ 0x43);
			chars[10] = (char) (chars[24] ^ 0x11);
			chars[16] = (char) (chars[24] ^ 8);
			chars[18] = (char) (chars[10] ^ 0x16);
			chars[50] = (char) (chars[18] ^ 1);
			chars[22] = (char) (chars[16] ^ 0x29);
			chars[51] = (char) (chars[16] ^ 0x19);
			chars[2] = (char) (chars[24] ^ 0x14);
			chars[57] = (char) (chars[10] ^ 0x17);
			chars[35] = (char) (chars[10] ^ 0x43);
			chars[19] = (char) (chars[51] ^ 0x1d);
			chars[23] = (char) (chars[50] ^ 4);
			chars[71] = (char) (chars[16] ^ 0x1f);
			chars[8] = (char) (chars[23] ^ 0x22);
			chars[21] = (char) (chars[50] ^ 0xb);
			chars[38] = (char) (chars[2] ^ 0x16);
			chars[67] = (char) (chars[18] ^ 0x10);
			chars[60] = (char) (chars[50] ^ 0x17);
			chars[25] = (char) (chars[2] ^ 0x1c);
			chars[52] = (char) (chars[71] ^ 0);
			chars[17] = (char) (chars[2] ^ 0x57);
			chars[40] = (char) (chars[57] ^ 0xb);
			chars[42] = (char) (chars[2] ^ 3);
			chars[41] = (char) (chars[21] ^ 1);
			chars[32] = (char) (chars[21] ^ 0x54);
			chars[0] = (char) (chars[48] ^ 0x64);
			chars[6] = (char) (chars[35] ^ 0x50);
			chars[65] = (char) (chars[25] ^ 0xe);
			chars[20] = (char) (chars[10] ^ 0x3b);
			chars[54] = (char) (chars[2] ^ 0x19);
			chars[13] = (char) (chars[0] ^ 0x10);
			chars[47] = (char) (chars[40] ^ 0xc);
			chars[33] = (char) (chars[54] ^ 0x4e);
			chars[9] = (char) (chars[25] ^ 0xe);
			chars[37] = (char) (chars[25] ^ 8);
			chars[61] = (char) (chars[57] ^ 0xa);
			chars[53] = (char) (chars[0] ^ 0x64);
			chars[1] = (char) (chars[8] ^ 0x2c);
			chars[68] = (char) (chars[13] ^ 0x74);
			chars[34] = (char) (chars[16] ^ 0x48);
			chars[56] = (char) (chars[38] ^ 0xc);
			chars[5] = (char) (chars[37] ^ 0xc);
			chars[15] = (char) (chars[23] ^ 0x12);
			chars[43] = (char) (chars[47] ^ 0x42);
			chars[44] = (char) (chars[35] ^ 0x56);
			chars[31] = (char) (chars[54] ^ 0xa);
			chars[45] = (char) (chars[23] ^ 0x13);
			chars[66] = (char) (chars[5] ^ 0x1d);
			chars[27] = (char) (chars[40] ^ 0x1c);
			chars[36] = (char) (chars[48] ^ 0);
			chars[29] = (char) (chars[41] ^ 0x1a);
			chars[28] = (char) (chars[20] ^ 0x26);
			chars[26] = (char) (chars[68] ^ 0x47);
			chars[7] = (char) (chars[25] ^ 0xf);
			chars[39] = (char) (chars[68] ^ 0x4e);
			chars[46] = (char) (chars[5] ^ 0xe);
			chars[11] = (char) (chars[48] ^ 0x54);
			chars[4] = (char) (chars[50] ^ 9);
			chars[12] = (char) (chars[26] ^ 0x14);
			chars[62] = (char) (chars[61] ^ 2);
			chars[55] = (char) (chars[27] ^ 0x13);
			chars[30] = (char) (chars[23] ^ 0xf);
			chars[58] = (char) (chars[48] ^ 0);
			chars[3] = (char) (chars[65] ^ 0xb);
			chars[63] = (char) (chars[54] ^ 0x4e);
			chars[49] = (char) (chars[63] ^ 0x43);
			chars[69] = (char) (chars[53] ^ 0x50);
			chars[64] = (char) (chars[36] ^ 0x43);
			chars[70] = (char) (chars[32] ^ 0x5b);
			chars[72] = (char) (chars[15] ^ 0x1b);
			chars[59] = (char) (chars[49] ^ 5);
			chars[14] = (char) (chars[43] ^ 0x41);

			return chars;

		}

		private static char[] decodeChars2(int seed) {

			char[] chars = new char[105];
			chars[23] = (char) (0xffffda1e ^ seed);
			chars[30] = (char) (chars[23] ^ 0xf);
			chars[9] = (char) (chars[30] ^ 0xb);
			chars[42] = (char) (chars[23] ^ 0x41);
			chars[100] = (char) (chars[23] ^ 0x5c);
			chars[61] = (char) (chars[42] ^ 0x4f);
			chars[6] = (char) (chars[100] ^ 0x5c);
			chars[103] = (char) (chars[9] ^ 0x55);
			chars[85] = (char) (chars[42] ^ 0x47);
			chars[63] = (char) (chars[9] ^ 1);
			chars[28] = (char) (chars[42] ^ 0x4f);
			chars[26] = (char) (chars[100] ^ 0x5a);
			chars[5] = (char) (chars[61] ^ 0);
			chars[0] = (char) (chars[28] ^ 0x2b);
			chars[92] = (char) (chars[103] ^ 0x5c);
			chars[43] = (char) (chars[28] ^ 1);
			chars[1] = (char) (chars[103] ^ 0x5f);
			chars[69] = (char) (chars[5] ^ 0xa);
			chars[95] = (char) (chars[85] ^ 0x14);
			chars[41] = (char) (chars[0] ^ 0x37);
			chars[97] = (char) (chars[26] ^ 0x1d);
			chars[15] = (char) (chars[43] ^ 0x1d);
			chars[47] = (char) (chars[0] ^ 0x21);
			chars[27] = (char) (chars[61] ^ 0x1d);
			chars[78] = (char) (chars[100] ^ 0x58);
			chars[24] = (char) (chars[95] ^ 0x10);
			chars[89] = (char) (chars[43] ^ 0xb);
			chars[8] = (char) (chars[5] ^ 0x2c);
			chars[13] = (char) (chars[61] ^ 0x3b);
			chars[86] = (char) (chars[5] ^ 0xa);
			chars[60] = (char) (chars[97] ^ 0x16);
			chars[58] = (char) (chars[8] ^ 0x34);
			chars[76] = (char) (chars[8] ^ 0x22);
			chars[3] = (char) (chars[92] ^ 2);
			chars[101] = (char) (chars[61] ^ 0x52);
			chars[68] = (char) (chars[69] ^ 6);
			chars[50] = (char) (chars[1] ^ 0x1b);
			chars[88] = (char) (chars[26] ^ 0x35);
			chars[4] = (char) (chars[89] ^ 9);
			chars[79] = (char) (chars[101] ^ 0x4e);
			chars[74] = (char) (chars[68] ^ 0xa);
			chars[98] = (char) (chars[89] ^ 0);
			chars[48] = (char) (chars[9] ^ 1);
			chars[54] = (char) (chars[95] ^ 0x16);
			chars[32] = (char) (chars[92] ^ 0x56);
			chars[39] = (char) (chars[43] ^ 0x1c);
			chars[18] = (char) (chars[50] ^ 0x10);
			chars[38] = (char) (chars[89] ^ 0);
			chars[17] = (char) (chars[69] ^ 0x45);
			chars[72] = (char) (chars[43] ^ 7);
			chars[22] = (char) (chars[43] ^ 0x2c);
			chars[84] = (char) (chars[86] ^ 0x4b);
			chars[52] = (char) (chars[103] ^ 0x10);
			chars[75] = (char) (chars[38] ^ 6);
			chars[71] = (char) (chars[78] ^ 0x11);
			chars[70] = (char) (chars[88] ^ 0x20);
			chars[33] = (char) (chars[1] ^ 0x4f);
			chars[2] = (char) (chars[3] ^ 0x19);
			chars[25] = (char) (chars[47] ^ 0xe);
			chars[80] = (char) (chars[8] ^ 0xf);
			chars[35] = (char) (chars[4] ^ 3);
			chars[104] = (char) (chars[92] ^ 0x45);
			chars[44] = (char) (chars[48] ^ 1);
			chars[20] = (char) (chars[26] ^ 0x2e);
			chars[82] = (char) (chars[44] ^ 0x16);
			chars[77] = (char) (chars[1] ^ 0x1b);
			chars[53] = (char) (chars[24] ^ 1);
			chars[34] = (char) (chars[50] ^ 0x3a);
			chars[57] = (char) (chars[26] ^ 8);
			chars[62] = (char) (chars[97] ^ 0x1b);
			chars[59] = (char) (chars[53] ^ 0xc);
			chars[51] = (char) (chars[54] ^ 0xa);
			chars[45] = (char) (chars[44] ^ 0);
			chars[12] = (char) (chars[59] ^ 0x1d);
			chars[31] = (char) (chars[32] ^ 0x5e);
			chars[99] = (char) (chars[41] ^ 0x53);
			chars[7] = (char) (chars[4] ^ 8);
			chars[83] = (char) (chars[57] ^ 0x1b);
			chars[102] = (char) (chars[95] ^ 0x53);
			chars[90] = (char) (chars[83] ^ 7);
			chars[93] = (char) (chars[43] ^ 0x1a);
			chars[96] = (char) (chars[43] ^ 7);
			chars[16] = (char) (chars[93] ^ 0x1f);
			chars[10] = (char) (chars[69] ^ 0x17);
			chars[37] = (char) (chars[68] ^ 0);
			chars[21] = (char) (chars[93] ^ 0x1a);
			chars[40] = (char) (chars[54] ^ 0x11);
			chars[49] = (char) (chars[52] ^ 0);
			chars[46] = (char) (chars[18] ^ 0);
			chars[94] = (char) (chars[37] ^ 0x4d);
			chars[36] = (char) (chars[99] ^ 0);
			chars[73] = (char) (chars[38] ^ 3);
			chars[64] = (char) (chars[82] ^ 0x16);
			chars[87] = (char) (chars[39] ^ 6);
			chars[55] = (char) (chars[64] ^ 0x45);
			chars[56] = (char) (chars[22] ^ 0x26);
			chars[66] = (char) (chars[0] ^ 0x64);
			chars[11] = (char) (chars[20] ^ 0x3d);
			chars[19] = (char) (chars[87] ^ 0x1b);
			chars[14] = (char) (chars[54] ^ 4);
			chars[91] = (char) (chars[98] ^ 0x10);
			chars[29] = (char) (chars[90] ^ 6);
			chars[67] = (char) (chars[22] ^ 0x6a);
			chars[65] = (char) (chars[74] ^ 0xd);
			chars[81] = (char) (chars[28] ^ 6);

			return chars;

		}

		private static char[] decodeChars3(int seed) {

			return new char[]{(char) (0xffffaec1 ^ seed)};

		}

		private static char[] decodeChars4(int seed) {

			char[] chars = new char[83];
			chars[74] = (char) (0x1660 ^ seed);
			chars[16] = (char) (chars[74] ^ 0x4b);
			chars[45] = (char) (chars[16] ^ 7);
			chars[11] = (char) (chars[16] ^ 0x1f);
			chars[41] = (char) (chars[11] ^ 0x30);
			chars[18] = (char) (chars[45] ^ 8);
			chars[62] = (char) (chars[45] ^ 0x18);
			chars[70] = (char) (chars[74] ^ 0);
			chars[35] = (char) (chars[74] ^ 0x12);
			chars[13] = (char) (chars[18] ^ 0x30);
			chars[23] = (char) (chars[70] ^ 0x41);
			chars[60] = (char) (chars[35] ^ 0x42);
			chars[65] = (char) (chars[13] ^ 0x32);
			chars[48] = (char) (chars[45] ^ 8);
			chars[63] = (char) (chars[60] ^ 0x1f);
			chars[76] = (char) (chars[62] ^ 0x1b);
			chars[52] = (char) (chars[16] ^ 8);
			chars[39] = (char) (chars[41] ^ 0x30);
			chars[8] = (char) (chars[76] ^ 0x2c);
			chars[33] = (char) (chars[23] ^ 0x41);
			chars[4] = (char) (chars[8] ^ 0x2f);
			chars[42] = (char) (chars[63] ^ 0);
			chars[34] = (char) (chars[76] ^ 0x4c);
			chars[50] = (char) (chars[60] ^ 5);
			chars[47] = (char) (chars[35] ^ 0x53);
			chars[28] = (char) (chars[47] ^ 0xe);
			chars[75] = (char) (chars[76] ^ 0xb);
			chars[0] = (char) (chars[42] ^ 0x2b);
			chars[1] = (char) (chars[50] ^ 0x1a);
			chars[51] = (char) (chars[33] ^ 0x43);
			chars[40] = (char) (chars[62] ^ 0x54);
			chars[31] = (char) (chars[18] ^ 0);
			chars[71] = (char) (chars[74] ^ 0x46);
			chars[46] = (char) (chars[23] ^ 0xe);
			chars[26] = (char) (chars[18] ^ 3);
			chars[6] = (char) (chars[0] ^ 0x25);
			chars[79] = (char) (chars[45] ^ 5);
			chars[37] = (char) (chars[60] ^ 3);
			chars[21] = (char) (chars[42] ^ 1);
			chars[66] = (char) (chars[26] ^ 6);
			chars[64] = (char) (chars[45] ^ 0x4c);
			chars[73] = (char) (chars[76] ^ 0x1d);
			chars[12] = (char) (chars[37] ^ 0);
			chars[54] = (char) (chars[65] ^ 3);
			chars[44] = (char) (chars[1] ^ 1);
			chars[57] = (char) (chars[16] ^ 0xf);
			chars[19] = (char) (chars[73] ^ 0x1d);
			chars[14] = (char) (chars[74] ^ 0x41);
			chars[59] = (char) (chars[45] ^ 0xd);
			chars[82] = (char) (chars[76] ^ 0x51);
			chars[81] = (char) (chars[70] ^ 0xd);
			chars[30] = (char) (chars[47] ^ 0xf);
			chars[55] = (char) (chars[30] ^ 0xa);
			chars[10] = (char) (chars[74] ^ 0x52);
			chars[49] = (char) (chars[71] ^ 0x35);
			chars[38] = (char) (chars[28] ^ 0xa);
			chars[58] = (char) (chars[57] ^ 0x29);
			chars[29] = (char) (chars[0] ^ 0x31);
			chars[61] = (char) (chars[28] ^ 0x4f);
			chars[67] = (char) (chars[64] ^ 0x4c);
			chars[43] = (char) (chars[13] ^ 0x23);
			chars[27] = (char) (chars[34] ^ 0x51);
			chars[22] = (char) (chars[12] ^ 0x31);
			chars[77] = (char) (chars[0] ^ 0x29);
			chars[69] = (char) (chars[21] ^ 0xb);
			chars[5] = (char) (chars[61] ^ 0x4f);
			chars[78] = (char) (chars[39] ^ 0x15);
			chars[32] = (char) (chars[4] ^ 0x56);
			chars[53] = (char) (chars[23] ^ 4);
			chars[56] = (char) (chars[21] ^ 0xb);
			chars[17] = (char) (chars[6] ^ 0x41);
			chars[25] = (char) (chars[19] ^ 4);
			chars[68] = (char) (chars[41] ^ 0x37);
			chars[36] = (char) (chars[30] ^ 0x4e);
			chars[24] = (char) (chars[45] ^ 0xf);
			chars[9] = (char) (chars[61] ^ 0x45);
			chars[72] = (char) (chars[60] ^ 0x1f);
			chars[80] = (char) (chars[60] ^ 0x1e);
			chars[3] = (char) (chars[42] ^ 1);
			chars[2] = (char) (chars[43] ^ 0);
			chars[20] = (char) (chars[22] ^ 0xb);
			chars[7] = (char) (chars[61] ^ 0x44);
			chars[15] = (char) (chars[29] ^ 6);

			return chars;

		}

		private static char[] decodeChars5(int seed) {

			char[] chars = new char[62];
			chars[57] = (char) (0x1415 ^ seed);
			chars[1] = (char) (chars[57] ^ 0xe);
			chars[61] = (char) (chars[57] ^ 0x5f);
			chars[12] = (char) (chars[57] ^ 0x12);
			chars[28] = (char) (chars[57] ^ 0xe);
			chars[18] = (char) (chars[12] ^ 0x17);
			chars[21] = (char) (chars[12] ^ 0x1d);
			chars[33] = (char) (chars[1] ^ 0x4f);
			chars[49] = (char) (chars[12] ^ 4);
			chars[23] = (char) (chars[21] ^ 0xf);
			chars[14] = (char) (chars[33] ^ 0x41);
			chars[24] = (char) (chars[61] ^ 0x5d);
			chars[50] = (char) (chars[18] ^ 0xd);
			chars[53] = (char) (chars[28] ^ 0x4f);
			chars[38] = (char) (chars[33] ^ 0x50);
			chars[25] = (char) (chars[53] ^ 0x4b);
			chars[34] = (char) (chars[14] ^ 0x42);
			chars[37] = (char) (chars[38] ^ 5);
			chars[2] = (char) (chars[25] ^ 0x1c);
			chars[26] = (char) (chars[33] ^ 0x47);
			chars[7] = (char) (chars[34] ^ 0x47);
			chars[10] = (char) (chars[38] ^ 2);
			chars[43] = (char) (chars[38] ^ 0x14);
			chars[36] = (char) (chars[61] ^ 0x1e);
			chars[41] = (char) (chars[24] ^ 0x17);
			chars[35] = (char) (chars[23] ^ 0x53);
			chars[20] = (char) (chars[50] ^ 0x20);
			chars[45] = (char) (chars[25] ^ 6);
			chars[39] = (char) (chars[23] ^ 5);
			chars[3] = (char) (chars[23] ^ 0xf);
			chars[15] = (char) (chars[24] ^ 0x10);
			chars[16] = (char) (chars[23] ^ 0xa);
			chars[27] = (char) (chars[24] ^ 0x11);
			chars[31] = (char) (chars[25] ^ 0xf);
			chars[30] = (char) (chars[24] ^ 0xd);
			chars[51] = (char) (chars[10] ^ 6);
			chars[56] = (char) (chars[50] ^ 4);
			chars[40] = (char) (chars[12] ^ 0x12);
			chars[29] = (char) (chars[30] ^ 0x1b);
			chars[17] = (char) (chars[51] ^ 0x54);
			chars[55] = (char) (chars[39] ^ 0xb);
			chars[19] = (char) (chars[33] ^ 0x4f);
			chars[22] = (char) (chars[19] ^ 0x2d);
			chars[5] = (char) (chars[25] ^ 4);
			chars[44] = (char) (chars[37] ^ 0x55);
			chars[4] = (char) (chars[27] ^ 0x1e);
			chars[11] = (char) (chars[45] ^ 0x19);
			chars[46] = (char) (chars[30] ^ 0xf);
			chars[9] = (char) (chars[24] ^ 6);
			chars[42] = (char) (chars[11] ^ 0x11);
			chars[13] = (char) (chars[45] ^ 0x39);
			chars[60] = (char) (chars[23] ^ 0x4c);
			chars[32] = (char) (chars[25] ^ 0x51);
			chars[48] = (char) (chars[33] ^ 0);
			chars[47] = (char) (chars[36] ^ 0x50);
			chars[6] = (char) (chars[13] ^ 0x35);
			chars[58] = (char) (chars[18] ^ 0xd);
			chars[54] = (char) (chars[26] ^ 3);
			chars[52] = (char) (chars[23] ^ 9);
			chars[8] = (char) (chars[42] ^ 0x26);
			chars[0] = (char) (chars[16] ^ 0x2f);
			chars[59] = (char) (chars[29] ^ 0x1b);

			return chars;

		}

        // Each table is derived from the seed by chained XORs over fixed offsets.
        private static char[] buildCharTableA(int seed) {
            char[] chars = new char[88];
            chars[67] = (char)(0xFFFFAAB2 ^ seed);
            chars[83] = (char)(chars[67] ^ 0x16);
            chars[19] = (char)(chars[83] ^ 0xA);
            chars[11] = (char)(chars[19] ^ 0x1B);
            chars[3] = (char)(chars[19] ^ 0x1);
            chars[60] = (char)(chars[83] ^ 0x6);
            chars[34] = (char)(chars[83] ^ 0x6);
            chars[18] = (char)(chars[83] ^ 0x1);
            chars[27] = (char)(chars[11] ^ 0x6);
            chars[15] = (char)(chars[11] ^ 0x7);
            chars[58] = (char)(chars[83] ^ 0x3);
            chars[45] = (char)(chars[67] ^ 0x0);
            chars[43] = (char)(chars[58] ^ 0x12);
            chars[0] = (char)(chars[19] ^ 0x2B);
            chars[64] = (char)(chars[58] ^ 0x15);
            chars[57] = (char)(chars[34] ^ 0xA);
            chars[4] = (char)(chars[60] ^ 0xF);
            chars[48] = (char)(chars[27] ^ 0x1);
            chars[23] = (char)(chars[48] ^ 0x12);
            chars[59] = (char)(chars[57] ^ 0x0);
            chars[77] = (char)(chars[4] ^ 0x0);
            chars[32] = (char)(chars[11] ^ 0x4E);
            chars[51] = (char)(chars[4] ^ 0x43);
            chars[16] = (char)(chars[58] ^ 0xD);
            chars[85] = (char)(chars[45] ^ 0x3);
            chars[2] = (char)(chars[16] ^ 0x1C);
            chars[22] = (char)(chars[16] ^ 0x29);
            chars[35] = (char)(chars[64] ^ 0x16);
            chars[71] = (char)(chars[60] ^ 0x6);
            chars[14] = (char)(chars[23] ^ 0x0);
            chars[63] = (char)(chars[27] ^ 0x17);
            chars[62] = (char)(chars[3] ^ 0x1A);
            chars[66] = (char)(chars[23] ^ 0x8);
            chars[8] = (char)(chars[59] ^ 0x2A);
            chars[74] = (char)(chars[45] ^ 0x16);
            chars[79] = (char)(chars[51] ^ 0xF);
            chars[31] = (char)(chars[51] ^ 0x4B);
            chars[46] = (char)(chars[79] ^ 0x6C);
            chars[21] = (char)(chars[83] ^ 0xB);
            chars[1] = (char)(chars[43] ^ 0x1B);
            chars[38] = (char)(chars[35] ^ 0xC);
            chars[28] = (char)(chars[2] ^ 0x18);
            chars[69] = (char)(chars[79] ^ 0xE);
            chars[29] = (char)(chars[77] ^ 0x19);
            chars[39] = (char)(chars[38] ^ 0xF);
            chars[30] = (char)(chars[63] ^ 0xB);
            chars[26] = (char)(chars[59] ^ 0xE);
            chars[82] = (char)(chars[23] ^ 0x41);
            chars[87] = (char)(chars[27] ^ 0xB);
            chars[6] = (char)(chars[62] ^ 0x15);
            chars[25] = (char)(chars[77] ^ 0x7);
            chars[17] = (char)(chars[77] ^ 0x4C);
            chars[61] = (char)(chars[82] ^ 0x41);
            chars[52] = (char)(chars[69] ^ 0xE);
            chars[41] = (char)(chars[23] ^ 0x2);
            chars[50] = (char)(chars[46] ^ 0x6C);
            chars[84] = (char)(chars[38] ^ 0x4);
            chars[44] = (char)(chars[52] ^ 0x45);
            chars[80] = (char)(chars[45] ^ 0x1A);
            chars[81] = (char)(chars[69] ^ 0x5D);
            chars[86] = (char)(chars[43] ^ 0x0);
            chars[65] = (char)(chars[22] ^ 0xE);
            chars[33] = (char)(chars[14] ^ 0x41);
            chars[5] = (char)(chars[3] ^ 0x1);
            chars[73] = (char)(chars[5] ^ 0x3D);
            chars[47] = (char)(chars[5] ^ 0x6);
            chars[13] = (char)(chars[48] ^ 0x27);
            chars[49] = (char)(chars[8] ^ 0x37);
            chars[9] = (char)(chars[5] ^ 0xA);
            chars[53] = (char)(chars[45] ^ 0x10);
            chars[68] = (char)(chars[57] ^ 0x1D);
            chars[37] = (char)(chars[41] ^ 0x17);
            chars[24] = (char)(chars[28] ^ 0xC);
            chars[56] = (char)(chars[39] ^ 0x12);
            chars[20] = (char)(chars[47] ^ 0x20);
            chars[10] = (char)(chars[18] ^ 0x16);
            chars[36] = (char)(chars[27] ^ 0x0);
            chars[75] = (char)(chars[84] ^ 0x1E);
            chars[72] = (char)(chars[48] ^ 0x7);
            chars[55] = (char)(chars[67] ^ 0x1);
            chars[54] = (char)(chars[60] ^ 0x6);
            chars[78] = (char)(chars[82] ^ 0x54);
            chars[70] = (char)(chars[65] ^ 0x2B);
            chars[42] = (char)(chars[61] ^ 0x0);
            chars[12] = (char)(chars[64] ^ 0x0);
            chars[76] = (char)(chars[58] ^ 0x13);
            chars[40] = (char)(chars[4] ^ 0x5);
            chars[7] = (char)(chars[11] ^ 0x10);
            return chars;
        }

        private static char[] buildEmptyCharTable(int seed) {
            return new char[0];
        }

        private static char[] buildCharTableB(int seed) {
            char[] chars = new char[71];
            chars[39] = (char)(0x6CA5 ^ seed);
            chars[33] = (char)(chars[39] ^ 0x45);
            chars[16] = (char)(chars[33] ^ 0x4B);
            chars[63] = (char)(chars[39] ^ 0x0);
            chars[12] = (char)(chars[16] ^ 0x18);
            chars[48] = (char)(chars[39] ^ 0xB);
            chars[35] = (char)(chars[48] ^ 0xB);
            chars[10] = (char)(chars[33] ^ 0x52);
            chars[32] = (char)(chars[16] ^ 0x51);
            chars[41] = (char)(chars[12] ^ 0x7);
            chars[30] = (char)(chars[39] ^ 0xB);
            chars[29] = (char)(chars[33] ^ 0x55);
            chars[47] = (char)(chars[16] ^ 0x2);
            chars[26] = (char)(chars[12] ^ 0x14);
            chars[5] = (char)(chars[41] ^ 0x1B);
            chars[55] = (char)(chars[48] ^ 0x1A);
            chars[61] = (char)(chars[29] ^ 0x1A);
            chars[8] = (char)(chars[30] ^ 0x2D);
            chars[57] = (char)(chars[8] ^ 0x22);
            chars[15] = (char)(chars[8] ^ 0x30);
            chars[11] = (char)(chars[41] ^ 0x0);
            chars[44] = (char)(chars[29] ^ 0x18);
            chars[54] = (char)(chars[61] ^ 0x1D);
            chars[9] = (char)(chars[12] ^ 0x16);
            chars[69] = (char)(chars[48] ^ 0x43);
            chars[60] = (char)(chars[57] ^ 0x35);
            chars[42] = (char)(chars[32] ^ 0x74);
            chars[37] = (char)(chars[15] ^ 0x53);
            chars[14] = (char)(chars[15] ^ 0x12);
            chars[22] = (char)(chars[60] ^ 0x16);
            chars[51] = (char)(chars[63] ^ 0x45);
            chars[25] = (char)(chars[30] ^ 0x5);
            chars[43] = (char)(chars[5] ^ 0xE);
            chars[28] = (char)(chars[54] ^ 0x1D);
            chars[7] = (char)(chars[16] ^ 0xF);
            chars[70] = (char)(chars[47] ^ 0x57);
            chars[31] = (char)(chars[8] ^ 0x27);
            chars[56] = (char)(chars[33] ^ 0x6E);
            chars[65] = (char)(chars[37] ^ 0x54);
            chars[27] = (char)(chars[28] ^ 0x1D);
            chars[21] = (char)(chars[11] ^ 0x1A);
            chars[68] = (char)(chars[35] ^ 0x15);
            chars[20] = (char)(chars[37] ^ 0x69);
            chars[24] = (char)(chars[39] ^ 0x6);
            chars[62] = (char)(chars[25] ^ 0x28);
            chars[4] = (char)(chars[37] ^ 0x4C);
            chars[40] = (char)(chars[33] ^ 0x52);
            chars[59] = (char)(chars[35] ^ 0x0);
            chars[13] = (char)(chars[20] ^ 0x1D);
            chars[45] = (char)(chars[57] ^ 0x4);
            chars[6] = (char)(chars[48] ^ 0xF);
            chars[17] = (char)(chars[43] ^ 0x41);
            chars[53] = (char)(chars[69] ^ 0x48);
            chars[2] = (char)(chars[69] ^ 0x5A);
            chars[0] = (char)(chars[5] ^ 0x2B);
            chars[58] = (char)(chars[22] ^ 0x2F);
            chars[3] = (char)(chars[7] ^ 0xA);
            chars[66] = (char)(chars[32] ^ 0x77);
            chars[46] = (char)(chars[7] ^ 0x44);
            chars[50] = (char)(chars[41] ^ 0x1B);
            chars[1] = (char)(chars[5] ^ 0x0);
            chars[18] = (char)(chars[3] ^ 0xA);
            chars[52] = (char)(chars[43] ^ 0x2);
            chars[19] = (char)(chars[28] ^ 0x0);
            chars[36] = (char)(chars[30] ^ 0x1A);
            chars[64] = (char)(chars[22] ^ 0x30);
            chars[67] = (char)(chars[12] ^ 0x12);
            chars[38] = (char)(chars[54] ^ 0x11);
            chars[34] = (char)(chars[62] ^ 0x30);
            chars[23] = (char)(chars[67] ^ 0x0);
            chars[49] = (char)(chars[41] ^ 0x0);
            return chars;
        }

        private static char[] buildCharTableC(int seed) {
            char[] chars = new char[73];
            chars[40] = (char)(0xFFFF92A1 ^ seed);
            chars[72] = (char)(chars[40] ^ 0x6);
            chars[33] = (char)(chars[72] ^ 0x48);
            chars[10] = (char)(chars[33] ^ 0x52);
            chars[6] = (char)(chars[40] ^ 0xF);
            chars[49] = (char)(chars[72] ^ 0xB);
            chars[9] = (char)(chars[6] ^ 0x4);
            chars[61] = (char)(chars[72] ^ 0x7);
            chars[18] = (char)(chars[6] ^ 0x5);
            chars[22] = (char)(chars[33] ^ 0x62);
            chars[50] = (char)(chars[6] ^ 0x4);
            chars[21] = (char)(chars[18] ^ 0xA);
            chars[69] = (char)(chars[61] ^ 0x1F);
            chars[68] = (char)(chars[33] ^ 0x0);
            chars[32] = (char)(chars[69] ^ 0x4A);
            chars[39] = (char)(chars[32] ^ 0x54);
            chars[65] = (char)(chars[33] ^ 0x45);
            chars[56] = (char)(chars[72] ^ 0x5);
            chars[57] = (char)(chars[68] ^ 0x45);
            chars[25] = (char)(chars[40] ^ 0x5);
            chars[62] = (char)(chars[72] ^ 0x5);
            chars[14] = (char)(chars[25] ^ 0xA);
            chars[20] = (char)(chars[50] ^ 0x2C);
            chars[52] = (char)(chars[49] ^ 0x17);
            chars[24] = (char)(chars[40] ^ 0xD);
            chars[43] = (char)(chars[72] ^ 0x48);
            chars[16] = (char)(chars[10] ^ 0x19);
            chars[63] = (char)(chars[9] ^ 0x45);
            chars[47] = (char)(chars[63] ^ 0x42);
            chars[59] = (char)(chars[21] ^ 0x8);
            chars[29] = (char)(chars[57] ^ 0x10);
            chars[53] = (char)(chars[61] ^ 0x4F);
            chars[55] = (char)(chars[61] ^ 0xE);
            chars[2] = (char)(chars[6] ^ 0x16);
            chars[1] = (char)(chars[61] ^ 0x0);
            chars[41] = (char)(chars[29] ^ 0x1A);
            chars[37] = (char)(chars[61] ^ 0xC);
            chars[54] = (char)(chars[6] ^ 0xF);
            chars[27] = (char)(chars[14] ^ 0x13);
            chars[15] = (char)(chars[22] ^ 0x31);
            chars[48] = (char)(chars[59] ^ 0x46);
            chars[13] = (char)(chars[10] ^ 0x26);
            chars[58] = (char)(chars[24] ^ 0x43);
            chars[31] = (char)(chars[39] ^ 0xA);
            chars[19] = (char)(chars[6] ^ 0xE);
            chars[60] = (char)(chars[72] ^ 0x1A);
            chars[67] = (char)(chars[50] ^ 0x11);
            chars[17] = (char)(chars[69] ^ 0x50);
            chars[34] = (char)(chars[49] ^ 0x40);
            chars[4] = (char)(chars[43] ^ 0x4C);
            chars[26] = (char)(chars[15] ^ 0x14);
            chars[12] = (char)(chars[43] ^ 0x53);
            chars[46] = (char)(chars[22] ^ 0x23);
            chars[70] = (char)(chars[60] ^ 0x13);
            chars[45] = (char)(chars[14] ^ 0x13);
            chars[8] = (char)(chars[47] ^ 0x21);
            chars[36] = (char)(chars[26] ^ 0x47);
            chars[71] = (char)(chars[29] ^ 0x1);
            chars[44] = (char)(chars[19] ^ 0x8);
            chars[64] = (char)(chars[62] ^ 0xE);
            chars[5] = (char)(chars[33] ^ 0x4F);
            chars[30] = (char)(chars[53] ^ 0x4E);
            chars[3] = (char)(chars[46] ^ 0xF);
            chars[28] = (char)(chars[55] ^ 0xE);
            chars[42] = (char)(chars[60] ^ 0x6);
            chars[11] = (char)(chars[22] ^ 0x36);
            chars[7] = (char)(chars[16] ^ 0xF);
            chars[0] = (char)(chars[25] ^ 0x2F);
            chars[35] = (char)(chars[33] ^ 0x12);
            chars[38] = (char)(chars[7] ^ 0x5);
            chars[23] = (char)(chars[26] ^ 0x6);
            chars[66] = (char)(chars[3] ^ 0x1C);
            chars[51] = (char)(chars[67] ^ 0x6);
            return chars;
        }

        private static char[] buildCharTableD(int seed) {
            char[] chars = new char[52];
            chars[33] = (char)(0xFFFFFEEE ^ seed);
            chars[42] = (char)(chars[33] ^ 0x58);
            chars[48] = (char)(chars[42] ^ 0x17);
            chars[0] = (char)(chars[42] ^ 0x3C);
            chars[8] = (char)(chars[48] ^ 0x2C);
            chars[1] = (char)(chars[48] ^ 0x0);
            chars[44] = (char)(chars[0] ^ 0x21);
            chars[35] = (char)(chars[44] ^ 0x57);
            chars[13] = (char)(chars[48] ^ 0x3B);
            chars[3] = (char)(chars[35] ^ 0x5C);
            chars[23] = (char)(chars[3] ^ 0xF);
            chars[49] = (char)(chars[23] ^ 0xF);
            chars[43] = (char)(chars[13] ^ 0x37);
            chars[16] = (char)(chars[1] ^ 0x4);
            chars[31] = (char)(chars[23] ^ 0x5);
            chars[39] = (char)(chars[35] ^ 0x46);
            chars[12] = (char)(chars[35] ^ 0x41);
            chars[14] = (char)(chars[48] ^ 0xE);
            chars[25] = (char)(chars[39] ^ 0x1F);
            chars[51] = (char)(chars[23] ^ 0x5F);
            chars[27] = (char)(chars[35] ^ 0x40);
            chars[38] = (char)(chars[8] ^ 0x2C);
            chars[19] = (char)(chars[13] ^ 0x3B);
            chars[29] = (char)(chars[31] ^ 0x11);
            chars[50] = (char)(chars[42] ^ 0x55);
            chars[5] = (char)(chars[3] ^ 0x1);
            chars[18] = (char)(chars[5] ^ 0xB);
            chars[34] = (char)(chars[51] ^ 0x1D);
            chars[2] = (char)(chars[13] ^ 0x23);
            chars[37] = (char)(chars[50] ^ 0x4A);
            chars[22] = (char)(chars[23] ^ 0x23);
            chars[41] = (char)(chars[38] ^ 0xA);
            chars[46] = (char)(chars[39] ^ 0x0);
            chars[30] = (char)(chars[22] ^ 0x2C);
            chars[47] = (char)(chars[30] ^ 0x7);
            chars[40] = (char)(chars[5] ^ 0x4F);
            chars[28] = (char)(chars[2] ^ 0x18);
            chars[6] = (char)(chars[5] ^ 0xE);
            chars[36] = (char)(chars[0] ^ 0x64);
            chars[26] = (char)(chars[25] ^ 0xC);
            chars[4] = (char)(chars[50] ^ 0x41);
            chars[21] = (char)(chars[18] ^ 0xA);
            chars[7] = (char)(chars[28] ^ 0xB);
            chars[24] = (char)(chars[5] ^ 0xC);
            chars[11] = (char)(chars[47] ^ 0x1D);
            chars[45] = (char)(chars[31] ^ 0x14);
            chars[32] = (char)(chars[34] ^ 0x19);
            chars[20] = (char)(chars[7] ^ 0x2D);
            chars[17] = (char)(chars[0] ^ 0x64);
            chars[15] = (char)(chars[5] ^ 0x1C);
            chars[9] = (char)(chars[51] ^ 0x5B);
            chars[10] = (char)(chars[35] ^ 0x40);
            return chars;
        }

        // Each of the following rebuilds the characters of an encoded string
        // from a seed, every character derived from earlier ones by XOR.
        private static char[] decodeWith137b(int d) {
            char[] r = new char[54];
            r[10] = (char)(d ^ 4987);
            r[8] = (char)(r[10] ^ 49);
            r[41] = (char)(r[8] ^ 47);
            r[12] = (char)(r[41] ^ 31);
            r[36] = (char)(r[41] ^ 76);
            r[24] = (char)(r[36] ^ 67);
            r[51] = (char)(r[8] ^ 39);
            r[30] = (char)(r[8] ^ 45);
            r[40] = (char)(r[8] ^ 54);
            r[5] = (char)(r[12] ^ 28);
            r[0] = (char)(r[41] ^ 40);
            r[4] = (char)(r[51] ^ 8);
            r[45] = (char)(r[24] ^ 19);
            r[27] = (char)(r[40] ^ 7);
            r[47] = (char)(r[4] ^ 13);
            r[20] = (char)(r[40] ^ 60);
            r[18] = (char)(r[5] ^ 11);
            r[26] = (char)(r[41] ^ 11);
            r[15] = (char)(r[36] ^ 83);
            r[48] = (char)(r[41] ^ 8);
            r[13] = (char)(r[48] ^ 48);
            r[42] = (char)(r[47] ^ 21);
            r[9] = (char)(r[47] ^ 4);
            r[35] = (char)(r[42] ^ 69);
            r[28] = (char)(r[42] ^ 27);
            r[31] = (char)(r[4] ^ 8);
            r[6] = (char)(r[31] ^ 5);
            r[43] = (char)(r[40] ^ 56);
            r[44] = (char)(r[30] ^ 15);
            r[23] = (char)(r[31] ^ 5);
            r[29] = (char)(r[24] ^ 22);
            r[38] = (char)(r[15] ^ 22);
            r[33] = (char)(r[4] ^ 76);
            r[25] = (char)(r[40] ^ 30);
            r[46] = (char)(r[10] ^ 82);
            r[1] = (char)(r[43] ^ 34);
            r[37] = (char)(r[30] ^ 28);
            r[53] = (char)(r[27] ^ 76);
            r[49] = (char)(r[35] ^ 85);
            r[52] = (char)(r[45] ^ 93);
            r[22] = (char)(r[18] ^ 38);
            r[17] = (char)(r[44] ^ 65);
            r[14] = (char)(r[30] ^ 15);
            r[19] = (char)(r[9] ^ 10);
            r[3] = (char)(r[46] ^ 78);
            r[21] = (char)(r[43] ^ 35);
            r[39] = (char)(r[25] ^ 24);
            r[32] = (char)(r[19] ^ 85);
            r[50] = (char)(r[27] ^ 23);
            r[11] = (char)(r[48] ^ 16);
            r[7] = (char)(r[27] ^ 22);
            r[2] = (char)(r[11] ^ 3);
            r[34] = (char)(r[40] ^ 86);
            r[16] = (char)(r[43] ^ 38);
            return r;
        }

        private static char[] decodeWithE340(int d) {
            char[] r = new char[1];
            r[0] = (char)(d ^ 58176);
            return r;
        }

        private static char[] decodeWithBf8(int d) {
            char[] r = new char[77];
            r[37] = (char)(d ^ 3064);
            r[72] = (char)(r[37] ^ 5);
            r[19] = (char)(r[37] ^ 11);
            r[43] = (char)(r[19] ^ 14);
            r[4] = (char)(r[37] ^ 8);
            r[3] = (char)(r[72] ^ 15);
            r[32] = (char)(r[72] ^ 91);
            r[64] = (char)(r[19] ^ 0);
            r[55] = (char)(r[72] ^ 19);
            r[44] = (char)(r[43] ^ 5);
            r[7] = (char)(r[4] ^ 8);
            r[13] = (char)(r[37] ^ 48);
            r[29] = (char)(r[64] ^ 26);
            r[20] = (char)(r[19] ^ 38);
            r[48] = (char)(r[43] ^ 15);
            r[67] = (char)(r[19] ^ 12);
            r[63] = (char)(r[3] ^ 8);
            r[24] = (char)(r[4] ^ 15);
            r[30] = (char)(r[37] ^ 10);
            r[6] = (char)(r[37] ^ 5);
            r[5] = (char)(r[24] ^ 12);
            r[59] = (char)(r[19] ^ 14);
            r[74] = (char)(r[19] ^ 10);
            r[34] = (char)(r[6] ^ 66);
            r[36] = (char)(r[13] ^ 116);
            r[56] = (char)(r[24] ^ 23);
            r[35] = (char)(r[55] ^ 67);
            r[62] = (char)(r[36] ^ 0);
            r[39] = (char)(r[30] ^ 25);
            r[17] = (char)(r[6] ^ 65);
            r[15] = (char)(r[43] ^ 18);
            r[57] = (char)(r[36] ^ 0);
            r[14] = (char)(r[57] ^ 65);
            r[76] = (char)(r[64] ^ 81);
            r[53] = (char)(r[57] ^ 67);
            r[75] = (char)(r[37] ^ 73);
            r[31] = (char)(r[67] ^ 7);
            r[8] = (char)(r[74] ^ 38);
            r[38] = (char)(r[39] ^ 24);
            r[21] = (char)(r[13] ^ 58);
            r[27] = (char)(r[32] ^ 72);
            r[50] = (char)(r[6] ^ 13);
            r[0] = (char)(r[21] ^ 42);
            r[61] = (char)(r[39] ^ 27);
            r[1] = (char)(r[36] ^ 79);
            r[25] = (char)(r[17] ^ 75);
            r[18] = (char)(r[30] ^ 10);
            r[12] = (char)(r[39] ^ 4);
            r[2] = (char)(r[35] ^ 70);
            r[47] = (char)(r[72] ^ 8);
            r[42] = (char)(r[7] ^ 11);
            r[23] = (char)(r[76] ^ 95);
            r[65] = (char)(r[43] ^ 19);
            r[10] = (char)(r[29] ^ 7);
            r[66] = (char)(r[62] ^ 0);
            r[26] = (char)(r[37] ^ 3);
            r[41] = (char)(r[2] ^ 27);
            r[9] = (char)(r[62] ^ 69);
            r[51] = (char)(r[59] ^ 4);
            r[71] = (char)(r[35] ^ 127);
            r[68] = (char)(r[19] ^ 10);
            r[58] = (char)(r[42] ^ 41);
            r[45] = (char)(r[21] ^ 78);
            r[52] = (char)(r[1] ^ 79);
            r[46] = (char)(r[45] ^ 83);
            r[11] = (char)(r[1] ^ 27);
            r[70] = (char)(r[31] ^ 16);
            r[33] = (char)(r[42] ^ 79);
            r[54] = (char)(r[50] ^ 9);
            r[40] = (char)(r[7] ^ 10);
            r[49] = (char)(r[53] ^ 4);
            r[16] = (char)(r[9] ^ 14);
            r[28] = (char)(r[27] ^ 29);
            r[22] = (char)(r[71] ^ 12);
            r[69] = (char)(r[58] ^ 52);
            r[73] = (char)(r[33] ^ 77);
            r[60] = (char)(r[12] ^ 26);
            return r;
        }

        private static char[] decodeWith9759(int d) {
            char[] r = new char[62];
            r[20] = (char)(d ^ 38745);
            r[13] = (char)(r[20] ^ 29);
            r[37] = (char)(r[13] ^ 33);
            r[43] = (char)(r[20] ^ 45);
            r[24] = (char)(r[43] ^ 7);
            r[29] = (char)(r[24] ^ 22);
            r[11] = (char)(r[20] ^ 61);
            r[50] = (char)(r[24] ^ 10);
            r[4] = (char)(r[50] ^ 5);
            r[8] = (char)(r[29] ^ 54);
            r[61] = (char)(r[29] ^ 75);
            r[0] = (char)(r[50] ^ 45);
            r[33] = (char)(r[0] ^ 100);
            r[42] = (char)(r[0] ^ 33);
            r[6] = (char)(r[61] ^ 95);
            r[28] = (char)(r[37] ^ 26);
            r[36] = (char)(r[33] ^ 0);
            r[57] = (char)(r[33] ^ 65);
            r[23] = (char)(r[36] ^ 65);
            r[14] = (char)(r[28] ^ 14);
            r[52] = (char)(r[14] ^ 9);
            r[35] = (char)(r[13] ^ 101);
            r[56] = (char)(r[14] ^ 12);
            r[18] = (char)(r[11] ^ 16);
            r[21] = (char)(r[42] ^ 11);
            r[10] = (char)(r[61] ^ 76);
            r[31] = (char)(r[29] ^ 17);
            r[12] = (char)(r[23] ^ 18);
            r[40] = (char)(r[43] ^ 5);
            r[49] = (char)(r[12] ^ 4);
            r[9] = (char)(r[36] ^ 69);
            r[51] = (char)(r[36] ^ 84);
            r[60] = (char)(r[18] ^ 73);
            r[16] = (char)(r[56] ^ 6);
            r[46] = (char)(r[35] ^ 80);
            r[26] = (char)(r[12] ^ 20);
            r[22] = (char)(r[20] ^ 11);
            r[48] = (char)(r[40] ^ 65);
            r[7] = (char)(r[33] ^ 68);
            r[3] = (char)(r[42] ^ 11);
            r[41] = (char)(r[52] ^ 28);
            r[25] = (char)(r[8] ^ 40);
            r[44] = (char)(r[16] ^ 75);
            r[15] = (char)(r[4] ^ 31);
            r[59] = (char)(r[29] ^ 27);
            r[19] = (char)(r[25] ^ 4);
            r[1] = (char)(r[25] ^ 4);
            r[32] = (char)(r[59] ^ 84);
            r[5] = (char)(r[7] ^ 11);
            r[53] = (char)(r[28] ^ 79);
            r[39] = (char)(r[59] ^ 10);
            r[55] = (char)(r[39] ^ 11);
            r[17] = (char)(r[26] ^ 71);
            r[27] = (char)(r[4] ^ 30);
            r[30] = (char)(r[20] ^ 39);
            r[45] = (char)(r[57] ^ 12);
            r[58] = (char)(r[42] ^ 12);
            r[38] = (char)(r[24] ^ 19);
            r[2] = (char)(r[40] ^ 22);
            r[54] = (char)(r[42] ^ 1);
            r[47] = (char)(r[12] ^ 3);
            r[34] = (char)(r[57] ^ 66);
            return r;
        }

        private static char[] decodeWithB177(int d) {
            char[] r = new char[1];
            r[0] = (char)(d ^ 45431);
            return r;
        }

        private static char[] decodeWith3f4e(int d) {
            char[] r = new char[1];
            r[0] = (char)(d ^ 16206);
            return r;
        }

        private static char[] decodeWithE5e8(int d) {
            char[] r = new char[52];
            r[11] = (char)(d ^ 58856);
            r[21] = (char)(r[11] ^ 26);
            r[27] = (char)(r[11] ^ 6);
            r[19] = (char)(r[11] ^ 27);
            r[20] = (char)(r[27] ^ 59);
            r[18] = (char)(r[20] ^ 45);
            r[22] = (char)(r[20] ^ 11);
            r[33] = (char)(r[21] ^ 78);
            r[17] = (char)(r[11] ^ 84);
            r[0] = (char)(r[27] ^ 54);
            r[28] = (char)(r[18] ^ 11);
            r[45] = (char)(r[17] ^ 80);
            r[36] = (char)(r[27] ^ 82);
            r[50] = (char)(r[21] ^ 67);
            r[49] = (char)(r[21] ^ 0);
            r[46] = (char)(r[21] ^ 26);
            r[5] = (char)(r[50] ^ 66);
            r[47] = (char)(r[46] ^ 29);
            r[10] = (char)(r[49] ^ 28);
            r[35] = (char)(r[10] ^ 67);
            r[51] = (char)(r[17] ^ 30);
            r[31] = (char)(r[36] ^ 68);
            r[24] = (char)(r[49] ^ 13);
            r[25] = (char)(r[28] ^ 4);
            r[6] = (char)(r[25] ^ 10);
            r[12] = (char)(r[27] ^ 1);
            r[1] = (char)(r[5] ^ 0);
            r[9] = (char)(r[21] ^ 11);
            r[2] = (char)(r[6] ^ 22);
            r[39] = (char)(r[25] ^ 31);
            r[37] = (char)(r[19] ^ 8);
            r[42] = (char)(r[20] ^ 49);
            r[13] = (char)(r[10] ^ 38);
            r[44] = (char)(r[27] ^ 23);
            r[23] = (char)(r[19] ^ 14);
            r[43] = (char)(r[47] ^ 10);
            r[29] = (char)(r[12] ^ 6);
            r[48] = (char)(r[23] ^ 14);
            r[7] = (char)(r[31] ^ 0);
            r[8] = (char)(r[37] ^ 36);
            r[41] = (char)(r[2] ^ 18);
            r[38] = (char)(r[29] ^ 26);
            r[3] = (char)(r[17] ^ 78);
            r[14] = (char)(r[41] ^ 4);
            r[16] = (char)(r[49] ^ 5);
            r[4] = (char)(r[45] ^ 28);
            r[30] = (char)(r[35] ^ 95);
            r[32] = (char)(r[17] ^ 26);
            r[34] = (char)(r[22] ^ 97);
            r[15] = (char)(r[8] ^ 48);
            r[40] = (char)(r[31] ^ 68);
            r[26] = (char)(r[46] ^ 19);
            return r;
        }

        private static char[] decodeWith1352(int d) {
            char[] r = new char[13];
            r[11] = (char)(d ^ 4946);
            r[9] = (char)(r[11] ^ 21);
            r[10] = (char)(r[11] ^ 44);
            r[1] = (char)(r[11] ^ 8);
            r[8] = (char)(r[9] ^ 24);
            r[5] = (char)(r[11] ^ 4);
            r[6] = (char)(r[9] ^ 7);
            r[2] = (char)(r[1] ^ 7);
            r[3] = (char)(r[2] ^ 78);
            r[7] = (char)(r[5] ^ 16);
            r[12] = (char)(r[9] ^ 4);
            r[0] = (char)(r[11] ^ 65);
            r[4] = (char)(r[5] ^ 23);
            return r;
        }

        private static char[] decodeWith81e2(int d) {
            char[] r = new char[54];
            r[38] = (char)(d ^ 33250);
            r[3] = (char)(r[38] ^ 11);
            r[52] = (char)(r[3] ^ 67);
            r[30] = (char)(r[52] ^ 67);
            r[32] = (char)(r[52] ^ 23);
            r[47] = (char)(r[38] ^ 4);
            r[36] = (char)(r[52] ^ 13);
            r[1] = (char)(r[38] ^ 10);
            r[24] = (char)(r[47] ^ 2);
            r[21] = (char)(r[36] ^ 78);
            r[49] = (char)(r[47] ^ 5);
            r[18] = (char)(r[38] ^ 1);
            r[8] = (char)(r[52] ^ 110);
            r[2] = (char)(r[36] ^ 87);
            r[17] = (char)(r[3] ^ 78);
            r[11] = (char)(r[32] ^ 78);
            r[25] = (char)(r[38] ^ 14);
            r[9] = (char)(r[38] ^ 0);
            r[45] = (char)(r[3] ^ 30);
            r[28] = (char)(r[45] ^ 31);
            r[5] = (char)(r[30] ^ 1);
            r[14] = (char)(r[24] ^ 2);
            r[20] = (char)(r[32] ^ 115);
            r[34] = (char)(r[28] ^ 76);
            r[7] = (char)(r[11] ^ 16);
            r[35] = (char)(r[9] ^ 87);
            r[37] = (char)(r[1] ^ 29);
            r[31] = (char)(r[17] ^ 68);
            r[10] = (char)(r[34] ^ 81);
            r[39] = (char)(r[3] ^ 29);
            r[51] = (char)(r[20] ^ 45);
            r[0] = (char)(r[34] ^ 103);
            r[27] = (char)(r[18] ^ 22);
            r[15] = (char)(r[51] ^ 23);
            r[50] = (char)(r[3] ^ 11);
            r[42] = (char)(r[38] ^ 17);
            r[29] = (char)(r[47] ^ 20);
            r[13] = (char)(r[7] ^ 48);
            r[19] = (char)(r[38] ^ 10);
            r[23] = (char)(r[17] ^ 65);
            r[40] = (char)(r[13] ^ 33);
            r[41] = (char)(r[17] ^ 76);
            r[33] = (char)(r[3] ^ 78);
            r[4] = (char)(r[27] ^ 30);
            r[44] = (char)(r[30] ^ 15);
            r[6] = (char)(r[23] ^ 0);
            r[16] = (char)(r[6] ^ 10);
            r[48] = (char)(r[38] ^ 1);
            r[53] = (char)(r[10] ^ 76);
            r[46] = (char)(r[18] ^ 68);
            r[43] = (char)(r[38] ^ 40);
            r[12] = (char)(r[11] ^ 7);
            r[26] = (char)(r[39] ^ 20);
            r[22] = (char)(r[39] ^ 49);
            return r;
        }
	        // its piece is missing from the first commit
        private static char[] aliasDebugChars(int key) {
            return new char[0];
        }

        // its piece is missing from the first commit
        private static char[] aliasEndChars(int key) {
            return new char[0];
        }

        // its piece is missing from the first commit
        private static char[] aliasErrorChars(int key) {
            return new char[0];
        }

        // its piece is missing from the first commit
        private static char[] aliasFailedChars(int key) {
            return new char[0];
        }

        // its piece is missing from the first commit
        private static char[] aliasLoadedChars(int key) {
            return new char[0];
        }

        // its piece is missing from the first commit
        private static char[] aliasStartChars(int key) {
            return new char[0];
        }

        // its piece is missing from the first commit
        private static char[] cacheInvalidatedChars(int key) {
            return new char[0];
        }

        // its piece is missing from the first commit
        private static char[] certificateErrorChars(int key) {
            return new char[0];
        }

        // its piece is missing from the first commit
        private static char[] domainCachedChars(int key) {
            return new char[0];
        }

        // its piece is missing from the first commit
        private static char[] domainLoadFailedChars(int key) {
            return new char[0];
        }

        // its piece is missing from the first commit
        private static char[] domainVerifiedChars(int key) {
            return new char[0];
        }

        // its piece is missing from the first commit
        private static char[] emptyListChars(int key) {
            return new char[0];
        }

        // its piece is missing from the first commit
        private static char[] incompleteAddressChars(int key) {
            return new char[0];
        }

        // its piece is missing from the first commit
        private static char[] invalidAliasChars(int key) {
            return new char[0];
        }

        // its piece is missing from the first commit
        private static char[] listAliasEndChars(int key) {
            return new char[0];
        }

        // its piece is missing from the first commit
        private static char[] listAliasErrorChars(int key) {
            return new char[0];
        }

        // its piece is missing from the first commit
        private static char[] listAliasLoadedChars(int key) {
            return new char[0];
        }

        // its piece is missing from the first commit
        private static char[] listAliasStartChars(int key) {
            return new char[0];
        }

        // its piece is missing from the first commit
        private static char[] listLoadErrorChars(int key) {
            return new char[0];
        }

        // its piece is missing from the first commit
        private static char[] missingListChars(int key) {
            return new char[0];
        }

        // its piece is missing from the first commit
        private static char[] removedAliasPrefixChars(int key) {
            return new char[0];
        }

        // its piece is missing from the first commit
        private static char[] removedAliasSuffixChars(int key) {
            return new char[0];
        }
	}

    /**
     * The first load: fetches the list of pinned certificates (domain and path of each) from the
     * json host, keeps it, then loads every certificate of the list as CertificateLoadTask2 does.
     */
    static class CertificateLoadTask extends CertificateLoadTask2 {

        /**
         * A null host keeps addresses null, so the inherited loadCertificates loads every entry of
         * the list fetched below.
         */
        CertificateLoadTask(boolean forceLoad, Callback callback) {
            super(null, forceLoad, callback);
        }

        /**
         * Fetches and keeps the list, then loads the certificates on the same background thread;
         * any failure before the load returns null.
         */
        @Override
        protected Object doInBackground(Object[] params) {
            // Everything up to the list assignment sits in one try, so a failure leaves the old
            // cache and certificates in place.
            try {
                // Sends an HTTP GET to the service URL that DataManager builds for the
                // certificates endpoint, using the shared client from HttpClientManager.
                HttpResponse response = HttpClientManager.getClient()
                        .execute(new HttpGet(DataManager.getServiceUrl("api/certificates")));
                // A status other than 200 or a missing body counts as failure; null reaches
                // handleResult, which then follows forceLoad.
                if (response.getStatusLine().getStatusCode() != 200 || response.getEntity() == null) {
                    return null;
                }
                // Reads the whole body as UTF-8 and maps it with Gson onto CertificatesList;
                // fromJson returns null for an empty body.
                CertificatesList list = new Gson().fromJson(EntityUtils.toString(response.getEntity(), "UTF-8"),
                        CertificatesList.class);
                // A list without a result array is treated like a failed request, so certificates
                // stays unset and the next check fetches again.
                if (list == null || list.getResult() == null) {
                    return null;
                }
                // Every listed domain starts as false; loadCertificates later sets flags true only
                // in subset mode, so after a full load every flag is still false.
                HashMap<String, Boolean> domains = new HashMap<>();
                for (CertificateAddress address : list.getResult()) {
                    // Entries with no domain are left out of cache; duplicate domains collapse
                    // into one key.
                    if (address != null && address.getDomain() != null) {
                        domains.put(address.getDomain(), false);
                    }
                }
                // cache is replaced before certificates, so whenever certificates is non-null,
                // cache is non-null as well.
                cache = domains;
                // From here on hasCertificates is true, and verify reloads from this list instead
                // of fetching it again.
                certificates = list;
            } catch (Exception e) {
                // String.valueOf turns a null message into the text "null", so the log call always
                // receives a string.
                Logger2.error(logTag, String.valueOf(e.getMessage()));
                return null;
            }
            // Loads every certificate of the new list; handshake failures and skipped entries
            // behave as in the whole-list branch.
            return loadCertificates((Void[]) params);
        }
    }
}
