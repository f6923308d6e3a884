package com.brilalix.com.manager;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.brilalix.com.R;
import com.brilalix.com.SslContextManager;
import com.brilalix.com.TrustedCertStore;
import com.brilalix.com.fragment.AlertOkFragment;
import com.brilalix.com.fragment.SingletonAlertOkFragment;
import com.brilalix.com.util.Logger2;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * All state lives in static fields, so at most one load task and one fallback task are tracked per
 * process. Each entry point replaces the previous task rather than running two side by side.
 */
public class CertificateChecker {
    private static final String logTag;

    private static Set<String> pendingHosts;
    private static HashMap<String, Boolean> cache;

    private static CertificateLoadTask loadTask;
    private static CertificateLoadTask2 certTask;

    /**
     * Used for string lookup and, through a cast, as the host of the failure dialog, so it must be
     * a FragmentActivity for the dialog to appear.
     */
    private static Context appContext;

    /**
     * Only onFailure is invoked in this class, and only after the user taps the failure dialog's
     * positive button.
     */
    public interface Callback {
        public void onStart();

        public void onSuccess();

        public void onFailure();

        public void onCancel();
    }

    /**
     * A new task is built on every call because an AsyncTask instance runs at most once.
     * Cancelling first keeps a stale load from finishing after the new one starts.
     * AsyncTask.execute must be called on the main thread.
     */
    private static void startVerification(boolean forceRefresh, Callback callback) {
        cancelVerification();
        loadTask = new CertificateLoadTask(forceRefresh, callback);
        loadTask.execute(new Void[0]);
    }

    public static void cancelVerification() {
        // Cancels a pending or running task; a finished one is left alone. cancel(true) may
        // interrupt a task already in its background work.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancel(true);
        }
    }

    /**
     * Without stored certificates, the full load runs and the method returns. Otherwise the
     * previous fallback task is cancelled and a new one starts with a null first argument.
     */
    private static void verify(boolean forceRefresh, Callback callback) {
        if (!hasCertificates()) {
            String tag = logTag;
            // Log message assembled at runtime
            char[] cs = new char[113];
            // Every later element is XORed from one set earlier, so this seed line must come first
            // and the assignments cannot be reordered without changing the text.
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
            startVerification(forceRefresh, callback);
            return;
        }
        // Must run before the field is reassigned below, since the field is the only handle to the
        // earlier task.
        cancelFallbackVerification();
        certTask = new CertificateLoadTask2(null, forceRefresh, callback);
        certTask.execute(new Void[0]);
    }

    private static void cancelFallbackVerification() {
        if (certTask != null && certTask.getStatus() != AsyncTask.Status.FINISHED) {
            certTask.cancel(true);
        }
    }

    /**
     * Nothing is shown when appContext or callback is null, so in that case the caller gets no
     * failure signal at all.
     */
    private static void showLoadFailDialog(final Callback callback) {
        try {
            if (appContext != null && callback != null) {
                SingletonAlertOkFragment dialog = SingletonAlertOkFragment.newInstance(false,
                        appContext.getString(R.string.label_loading_fail), true);
                dialog.setPositiveListener(new AlertOkFragment.OnPositiveListener() {
                    @Override
                    public void onPositive() {
                        callback.onFailure();
                    }
                });
                // If appContext is not a FragmentActivity, the cast throws ClassCastException. The
                // catch below logs it, no dialog appears and the callback is never invoked.
                FragmentManager supportFragmentManager = ((FragmentActivity) appContext).getSupportFragmentManager();
                // Dialog tag assembled at runtime
                char[] cs = new char[27];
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
                // The FragmentManager registers the dialog under this tag.
                dialog.show(supportFragmentManager, new String(cs).intern());
            }
        } catch (Exception e) {
            // Any exception while building or showing the dialog ends here. It is logged with its
            // message appended and not rethrown.
            String tag = logTag;
            // Log message prefix assembled at runtime
            char[] cs = new char[42];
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
            // If getMessage() returns null, string concatenation appends the text "null".
            Logger2.log(tag, new String(cs).intern() + e.getMessage());
        }
    }

    /**
     * Returns true only when the map is non-empty, the import reports success and
     * SslContextManager.create() completes without throwing. Every other path returns false.
     */
    private static final boolean checkCertificates(Map<String, X509Certificate> certs) {
        if (certs != null && certs.size() > 0) {
            // create runs only after a successful import. A failed import returns false without
            // logging anything.
            if (TrustedCertStore.importCertificates(appContext, certs)) {
                try {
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
            // Reached for a null or empty map. This is the only failure path in the method that
            // logs.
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
        // Shared return for a failed import, a swallowed create error and empty input.
        return false;
    }
}
