/*
 * Runs as an Android bound service that hands out an IUafAsmService binder. Its lifecycle
 * callbacks only log, and each bind returns a new AsmServiceImpl. When a request arrives, the
 * binder finds the calling app through its Binder UID and the package manager and uses the first
 * package name as the app id. It then builds a fresh ASM through AsmFactory for every request and
 * returns that ASM's answer. If the UID maps to no package, it returns null without processing.
 */
package com.dorrotro.android.client.asm.core.uaf;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;

import com.dorrotro.android.client.utils.Logger;
import com.dorrotro.android.uaf.asm.ASM;
import com.dorrotro.android.uaf.asm.service.IUafAsmService;

public class AsmService extends Service {

    private static final String TAG = "AsmService";

    @Override
    public void onCreate() {
        // The log text is assembled by XOR from one constant and from earlier entries, so the
        // order of these assignments must be kept.
        char[] arrc = new char[8];
        arrc[3] = (char)(23056 ^ 23138);
        arrc[6] = (char)(arrc[3] ^ 6);
        arrc[4] = (char)(arrc[6] ^ 17);
        arrc[7] = (char)(arrc[6] ^ 17);
        arrc[0] = (char)(arrc[3] ^ 29);
        arrc[5] = (char)(arrc[7] ^ 4);
        arrc[2] = (char)(arrc[6] ^ 55);
        arrc[1] = (char)(arrc[4] ^ 11);
        Logger.d(TAG, new String(arrc).intern());
    }

    @Override
    public void onDestroy() {
        char[] arrc = new char[9];
        arrc[3] = (char)(27184 ^ 27221);
        arrc[5] = (char)(arrc[3] ^ 17);
        arrc[0] = (char)(arrc[5] ^ 27);
        arrc[1] = (char)(arrc[5] ^ 26);
        arrc[4] = (char)(arrc[5] ^ 7);
        arrc[8] = (char)(arrc[3] ^ 28);
        arrc[7] = (char)(arrc[8] ^ 22);
        arrc[2] = (char)(arrc[1] ^ 42);
        arrc[6] = (char)(arrc[3] ^ 23);
        Logger.d(TAG, new String(arrc).intern());
        stopSelf();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        char[] arrc = new char[8];
        arrc[5] = (char)(8181 ^ 8081);
        arrc[4] = (char)(arrc[5] ^ 10);
        arrc[2] = (char)(arrc[5] ^ 38);
        arrc[0] = (char)(arrc[2] ^ 45);
        arrc[3] = (char)(arrc[5] ^ 13);
        arrc[7] = (char)(arrc[2] ^ 98);
        arrc[6] = (char)(arrc[2] ^ 120);
        arrc[1] = (char)(arrc[2] ^ 44);
        // The intent's string form is appended to the assembled prefix, so the log shows which
        // intent caused the bind.
        Logger.d(TAG, new String(arrc).intern() + intent.toString());
        // A new stub is returned on each bind, so binders share no state beyond the enclosing
        // service's application context.
        return new AsmServiceImpl();
    }


    /**
     * This is an inner class rather than a static one so that sendRequest can call
     * getApplicationContext on the enclosing service.
     */
    public class AsmServiceImpl extends IUafAsmService.Stub {
        @Override
        public String sendRequest(String request) {
            PackageManager pm = getApplicationContext().getPackageManager();
            // getCallingUid, inherited through the Binder stub, gives the UID of the process that
            // sent the current transaction, so it identifies the remote caller only while this
            // incoming call is being handled.
            int callerUID = getCallingUid();
            // Apps sharing a UID map to several packages, and only the first entry in the order
            // returned by the package manager is used as the app id.
            String [] arrayOfPackages = pm.getPackagesForUid(callerUID);
            // When the UID is unknown, the result is null or empty; the request is then dropped
            // and null is returned to the caller.
            if (arrayOfPackages != null && arrayOfPackages.length != 0) {
                // This log prefix is built by XOR chaining in the same way and is followed by the
                // package name chosen as the app id.
                char[] arrc = new char[36];
                arrc[3] = (char)(62109 ^ 62206);
                arrc[33] = (char)(arrc[3] ^ 12);
                arrc[4] = (char)(arrc[33] ^ 10);
                arrc[18] = (char)(arrc[3] ^ 21);
                arrc[12] = (char)(arrc[33] ^ 60);
                arrc[2] = (char)(arrc[4] ^ 10);
                arrc[6] = (char)(arrc[18] ^ 5);
                arrc[35] = (char)(arrc[3] ^ 67);
                arrc[7] = (char)(arrc[35] ^ 73);
                arrc[22] = (char)(arrc[6] ^ 83);
                arrc[15] = (char)(arrc[12] ^ 32);
                arrc[11] = (char)(arrc[2] ^ 46);
                arrc[29] = (char)(arrc[4] ^ 17);
                arrc[16] = (char)(arrc[18] ^ 19);
                arrc[28] = (char)(arrc[16] ^ 22);
                arrc[25] = (char)(arrc[3] ^ 18);
                arrc[5] = (char)(arrc[7] ^ 26);
                arrc[30] = (char)(arrc[5] ^ 83);
                arrc[34] = (char)(arrc[12] ^ 62);
                arrc[14] = (char)(arrc[33] ^ 79);
                arrc[1] = (char)(arrc[15] ^ 1);
                arrc[21] = (char)(arrc[33] ^ 10);
                arrc[13] = (char)(arrc[14] ^ 109);
                arrc[24] = (char)(arrc[29] ^ 17);
                arrc[9] = (char)(arrc[28] ^ 20);
                arrc[26] = (char)(arrc[34] ^ 24);
                arrc[23] = (char)(arrc[34] ^ 31);
                arrc[31] = (char)(arrc[26] ^ 19);
                arrc[8] = (char)(arrc[33] ^ 1);
                arrc[10] = (char)(arrc[14] ^ 0);
                arrc[17] = (char)(arrc[23] ^ 0);
                arrc[32] = (char)(arrc[29] ^ 6);
                arrc[27] = (char)(arrc[22] ^ 69);
                arrc[0] = (char)(arrc[17] ^ 34);
                arrc[20] = (char)(arrc[31] ^ 5);
                arrc[19] = (char)(arrc[6] ^ 26);
                Logger.i(TAG, new String(arrc).intern() + arrayOfPackages[0]);
                AsmFactory asmFactory = new AsmFactory(getApplicationContext());
                // Because the ASM is rebuilt for every request, descriptors are reloaded and every
                // core is initialized again with this caller's package on each call.
                ASM asm = asmFactory.createAsmInstance(arrayOfPackages[0]);
                // The second argument to process is passed as null.
                return asm.process(request, null);
            }
            return null;
        }
    }

}
