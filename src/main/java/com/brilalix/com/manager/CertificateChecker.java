package com.brilalix.com.manager;

import android.content.Context;
import com.brilalix.com.data.CertificatesList;
import com.brilalix.com.util.Logger2;
import java.util.HashMap;
import java.util.Set;

/**
 * All fields are static, so one set of state is shared by every caller in the process.
 */
public class CertificateChecker {

    public interface Callback {
        void onStart();
        void onSuccess();
        void onFailure();
        void onCancel();
    }

    private static final String logTag = "f";

    private static Context appContext;
    private static HashMap<String, Boolean> cache;
    private static Set<String> pendingHosts;
    private static CertificatesList certificates;
    // async loading tasks
    private static CertificateLoadTask loadTask;
    private static CertificateLoadTask2 certTask;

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
        String tag = CertificateChecker.logTag;
        // log message assembled at runtime
        char[] cs = new char[41];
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
        Logger2.d(tag, new String(cs).intern());
        // A null host is the "without a host" case described above. Secured and callback are
        // passed through unchanged.
        verify(null, secured, callback);
    }
}
