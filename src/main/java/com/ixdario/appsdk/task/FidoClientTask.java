/*
 * Decides which FIDO client location serves a request and returns a FidoOut with its status and,
 * on success, its client type. execute treats a null parameter or a null or AUTO location as an
 * automatic success. A LOCAL location runs checkLocalSupport, which needs a class named by
 * buildChars to load, API level M or later, and FpUtil.checkSupport to pass. A REMOTE location
 * hands a TeeFidoIn built from the context to ProcessTask.runFido. After each path, a report mode
 * is recorded through RecordStore when ReportPolicy allows it.
 */
package com.ixdario.appsdk.task;

import android.content.Context;
import android.os.Build;

import com.ixdario.appsdk.FidoOut;
import com.ixdario.appsdk.commlib.api.FidoParam;
import com.ixdario.appsdk.commlib.api.FidoStatus;
import com.ixdario.appsdk.commlib.api.IAppSDK;
import com.ixdario.appsdk.debug.api.Type;
import com.ixdario.appsdk.report.RecordStore;
import com.ixdario.appsdk.database.ReportPolicy;
import com.ixdario.appsdk.util.FpUtil;
import com.ixdario.appsdk.util.Logger;
import com.ixdario.appsdk.util.TeeFidoIn;
import com.ixdario.appsdk.FidoIn;

/**
 * The class has no fields and each execute call builds its own FidoOut, so calls on one instance
 * do not affect each other.
 */
public class FidoClientTask {

    /**
     * Records AUTO mode on the context's RecordStore instance only when ReportPolicy.shouldReport
     * returns true; otherwise it does nothing.
     */
    private void reportAuto(Context context) {
        if (ReportPolicy.shouldReport(context))
            RecordStore.getInstance(context).setMode(Type.AUTO);
    }

    /**
     * Records MANUAL mode under the same ReportPolicy gate; both the local and remote paths call
     * it whether their check passed or failed.
     */
    private void reportManual(Context context) {
        if (ReportPolicy.shouldReport(context))
            RecordStore.getInstance(context).setMode(Type.MANUAL);
    }

    /**
     * 执行
     */
    public FidoOut execute(Context context, FidoParam fidoParam) {

        // Starts as FAILED so that any location none of the three branches matches returns FAILED
        // with clientType left unset.
        FidoOut fidoOut = new FidoOut();
        fidoOut.fidoStatus = FidoStatus.FAILED;

        // The null checks short-circuit before getLocation is called, so a missing parameter or
        // location falls back to the automatic client instead of throwing.
        if (fidoParam == null || fidoParam.getLocation() == null ||
                fidoParam.getLocation() == IAppSDK.ClientLocation.AUTO_CLIENT) {

            // The automatic path runs no device check and always reports SUCCESS.
            fidoOut.clientType = IAppSDK.ClientLocation.AUTO_CLIENT;
            fidoOut.fidoStatus = FidoStatus.SUCCESS;
            reportAuto(context);

        } else if (fidoParam != null && fidoParam.getLocation() == IAppSDK.ClientLocation.LOCAL_CLIENT) {  // 本地feature检测

            // Replaces the default object wholesale; checkLocalSupport sets its own FAILED or
            // SUCCESS status.
            fidoOut = checkLocalSupport(context);
            // clientType is set only on success, so a failed local check returns without a client
            // type.
            if (fidoOut.fidoStatus == FidoStatus.SUCCESS) {
                fidoOut.clientType = IAppSDK.ClientLocation.LOCAL_CLIENT;
            }
            reportManual(context);

        } else if (fidoParam != null && fidoParam.getLocation() == IAppSDK.ClientLocation.REMOTE_CLIENT) {

            ProcessTask processTask = new ProcessTask();
            // The input to runFido is built from the context alone; nothing from fidoParam beyond
            // its location is forwarded.
            FidoIn teeFidoIn = TeeFidoIn.Builder().getTeeFidoIn(context);
            // The remote result replaces fidoOut entirely, so its status comes only from runFido.
            fidoOut = processTask.runFido(context, teeFidoIn);
            if (fidoOut.fidoStatus == FidoStatus.SUCCESS) {
                fidoOut.clientType = IAppSDK.ClientLocation.REMOTE_CLIENT;
            }
            reportManual(context);
        }

        return fidoOut;
    }

    /**
     * 本地检测，检测是否支持fingerprint
     */
    private FidoOut checkLocalSupport(Context context) {

        // Defaults to FAILED; every failure path in the try block returns early, so only a full
        // pass reaches SUCCESS.
        FidoOut fidoOut = new FidoOut();
        fidoOut.fidoStatus = FidoStatus.FAILED;

        try {

            // Builds the log tag at run time: one element is set from a literal and each later
            // element is XORed from one set earlier. Reordering these lines would read unset
            // elements, which Java initialises to zero.
            char[] cs = new char[8];
            cs[1] = (char) (0x69c3 ^ 0x69ad);
            cs[5] = (char) (cs[1] ^ 0xf);
            cs[6] = (char) (cs[5] ^ 0x12);
            cs[0] = (char) (cs[1] ^ 0x27);
            cs[4] = (char) (cs[6] ^ 0x27);
            cs[7] = (char) (cs[4] ^ 0x3f);
            cs[3] = (char) (cs[1] ^ 0x1a);
            cs[2] = (char) (cs[3] ^ 0x1d);
            String tag = new String(cs).intern();
            // Builds the first info message the same way, starting from index 11.
            char[] cs1 = new char[13];
            cs1[11] = (char) (0xffffc525 ^ 0xffffc556);
            cs1[3] = (char) (cs1[11] ^ 0x17);
            cs1[4] = (char) (cs1[3] ^ 0xd);
            cs1[7] = (char) (cs1[4] ^ 0x49);
            cs1[1] = (char) (cs1[3] ^ 0xb);
            cs1[12] = (char) (cs1[1] ^ 0x1c);
            cs1[2] = (char) (cs1[7] ^ 0x41);
            cs1[0] = (char) (cs1[4] ^ 0x25);
            cs1[9] = (char) (cs1[3] ^ 8);
            cs1[10] = (char) (cs1[3] ^ 5);
            cs1[6] = (char) (cs1[9] ^ 0xb);
            cs1[5] = (char) (cs1[7] ^ 0x4e);
            cs1[8] = (char) (cs1[4] ^ 0xa);
            // This info line is written before any check runs, so it appears on every local check.
            Logger.i(tag, new String(cs1).intern());

            // The seed expression is a compile-time constant passed whole to buildChars, which
            // returns the class name to look up.
            char[] classNameChars = buildChars((0x32e2f801 ^ 0x45006e6) + 118);
            // The returned Class is discarded; only whether the name resolves matters. A missing
            // class throws ClassNotFoundException and lands in the catch, which returns FAILED.
            Class.forName(new String(classNameChars).intern());

            int sdkInt = Build.VERSION.SDK_INT;
            // Devices below API 23 log a debug message and fail without consulting FpUtil.
            if (sdkInt < Build.VERSION_CODES.M) {
                // Tag and 74-character message for the below-M debug log, both built by chained
                // XORs from one literal.
                char[] cs3 = new char[8];
                cs3[2] = (char) (0xffffe497 ^ 0xffffe4fe);
                cs3[1] = (char) (cs3[2] ^ 7);
                cs3[6] = (char) (cs3[1] ^ 0x1d);
                cs3[5] = (char) (cs3[1] ^ 0xf);
                cs3[0] = (char) (cs3[5] ^ 0x28);
                cs3[7] = (char) (cs3[1] ^ 5);
                cs3[3] = (char) (cs3[6] ^ 7);
                cs3[4] = (char) (cs3[6] ^ 0x27);
                String sdkTag = new String(cs3).intern();
                char[] cs4 = new char[74];
                cs4[29] = (char) (0xfffffc7d ^ 0xfffffc0e);
                cs4[32] = (char) (cs4[29] ^ 0x12);
                cs4[9] = (char) (cs4[32] ^ 4);
                cs4[67] = (char) (cs4[32] ^ 0x41);
                cs4[62] = (char) (cs4[29] ^ 0x3f);
                cs4[53] = (char) (cs4[9] ^ 9);
                cs4[10] = (char) (cs4[29] ^ 1);
                cs4[42] = (char) (cs4[29] ^ 0x11);
                cs4[57] = (char) (cs4[29] ^ 0x53);
                cs4[31] = (char) (cs4[32] ^ 0xc);
                cs4[35] = (char) (cs4[57] ^ 0x4f);
                cs4[24] = (char) (cs4[9] ^ 0);
                cs4[52] = (char) (cs4[35] ^ 0xd);
                cs4[44] = (char) (cs4[62] ^ 0x3a);
                cs4[22] = (char) (cs4[67] ^ 0);
                cs4[6] = (char) (cs4[62] ^ 0x28);
                cs4[8] = (char) (cs4[22] ^ 0x56);
                cs4[61] = (char) (cs4[31] ^ 0x4d);
                cs4[36] = (char) (cs4[32] ^ 0x16);
                cs4[38] = (char) (cs4[52] ^ 0xd);
                cs4[64] = (char) (cs4[57] ^ 0x43);
                cs4[12] = (char) (cs4[6] ^ 0xd);
                cs4[0] = (char) (cs4[52] ^ 0x23);
                cs4[68] = (char) (cs4[64] ^ 0x25);
                cs4[17] = (char) (cs4[42] ^ 0xa);
                cs4[51] = (char) (cs4[67] ^ 0x41);
                cs4[58] = (char) (cs4[35] ^ 0x1b);
                cs4[72] = (char) (cs4[38] ^ 0x3c);
                cs4[65] = (char) (cs4[61] ^ 0x41);
                cs4[70] = (char) (cs4[17] ^ 0x48);
                cs4[37] = (char) (cs4[38] ^ 0x4f);
                cs4[1] = (char) (cs4[9] ^ 0xb);
                cs4[60] = (char) (cs4[51] ^ 4);
                cs4[66] = (char) (cs4[65] ^ 0xd);
                cs4[48] = (char) (cs4[65] ^ 5);
                cs4[34] = (char) (cs4[36] ^ 0x1b);
                cs4[16] = (char) (cs4[52] ^ 0x11);
                cs4[45] = (char) (cs4[0] ^ 0x24);
                cs4[63] = (char) (cs4[65] ^ 0xe);
                cs4[19] = (char) (cs4[38] ^ 0x1a);
                cs4[41] = (char) (cs4[9] ^ 4);
                cs4[23] = (char) (cs4[10] ^ 0x10);
                cs4[25] = (char) (cs4[53] ^ 0x4c);
                cs4[28] = (char) (cs4[35] ^ 0x1d);
                cs4[7] = (char) (cs4[64] ^ 0x43);
                cs4[46] = (char) (cs4[66] ^ 0x40);
                cs4[71] = (char) (cs4[53] ^ 0x2d);
                cs4[47] = (char) (cs4[6] ^ 0x44);
                cs4[20] = (char) (cs4[57] ^ 0x4c);
                cs4[33] = (char) (cs4[25] ^ 0x4c);
                cs4[59] = (char) (cs4[46] ^ 0x44);
                cs4[30] = (char) (cs4[29] ^ 0x1b);
                cs4[43] = (char) (cs4[34] ^ 3);
                cs4[4] = (char) (cs4[0] ^ 0x2e);
                cs4[56] = (char) (cs4[29] ^ 0x14);
                cs4[73] = (char) (cs4[44] ^ 0x3b);
                cs4[69] = (char) (cs4[16] ^ 3);
                cs4[2] = (char) (cs4[53] ^ 8);
                cs4[50] = (char) (cs4[61] ^ 0x53);
                cs4[21] = (char) (cs4[66] ^ 8);
                cs4[5] = (char) (cs4[64] ^ 0xa);
                cs4[14] = (char) (cs4[16] ^ 0x1d);
                cs4[15] = (char) (cs4[28] ^ 0x52);
                cs4[13] = (char) (cs4[15] ^ 0x4f);
                cs4[18] = (char) (cs4[61] ^ 0x4f);
                cs4[39] = (char) (cs4[43] ^ 0x1d);
                cs4[40] = (char) (cs4[35] ^ 0x4f);
                cs4[3] = (char) (cs4[15] ^ 0x52);
                cs4[11] = (char) (cs4[56] ^ 0x14);
                cs4[49] = (char) (cs4[42] ^ 0xb);
                cs4[54] = (char) (cs4[70] ^ 0x49);
                cs4[55] = (char) (cs4[12] ^ 7);
                cs4[27] = (char) (cs4[20] ^ 0xd);
                cs4[26] = (char) (cs4[16] ^ 0x3e);
                Logger.d(sdkTag, new String(cs4).intern());
                fidoOut.fidoStatus = FidoStatus.FAILED;
                return fidoOut;
            }

            // Tag for the info log written just before the fingerprint check, built the same way.
            char[] cs3 = new char[8];
            cs3[6] = (char) (0x142f ^ 0x145c);
            cs3[0] = (char) (cs3[6] ^ 0x3a);
            cs3[7] = (char) (cs3[6] ^ 0x18);
            cs3[4] = (char) (cs3[0] ^ 0x1d);
            cs3[2] = (char) (cs3[0] ^ 0x20);
            cs3[5] = (char) (cs3[0] ^ 0x28);
            cs3[3] = (char) (cs3[2] ^ 0x1d);
            cs3[1] = (char) (cs3[0] ^ 0x27);
            String supportTag = new String(cs3).intern();
            // Builds the 34-character info message from index 25 outward.
            char[] cs4 = new char[34];
            cs4[25] = (char) (0x6be6 ^ 0x6b81);
            cs4[19] = (char) (cs4[25] ^ 0x13);
            cs4[6] = (char) (cs4[25] ^ 0xe);
            cs4[7] = (char) (cs4[6] ^ 7);
            cs4[10] = (char) (cs4[6] ^ 0x49);
            cs4[29] = (char) (cs4[25] ^ 0x24);
            cs4[8] = (char) (cs4[10] ^ 0x49);
            cs4[18] = (char) (cs4[6] ^ 0xc);
            cs4[20] = (char) (cs4[7] ^ 0x1b);
            cs4[24] = (char) (cs4[6] ^ 7);
            cs4[11] = (char) (cs4[25] ^ 3);
            cs4[3] = (char) (cs4[7] ^ 0xf);
            cs4[28] = (char) (cs4[19] ^ 0x21);
            cs4[0] = (char) (cs4[7] ^ 0x22);
            cs4[12] = (char) (cs4[11] ^ 0xb);
            cs4[31] = (char) (cs4[29] ^ 6);
            cs4[26] = (char) (cs4[19] ^ 0x54);
            cs4[13] = (char) (cs4[26] ^ 0x4e);
            cs4[1] = (char) (cs4[26] ^ 0x4f);
            cs4[16] = (char) (cs4[0] ^ 0x6c);
            cs4[21] = (char) (cs4[0] ^ 0x3e);
            cs4[32] = (char) (cs4[24] ^ 0x3d);
            cs4[14] = (char) (cs4[26] ^ 0x45);
            cs4[9] = (char) (cs4[13] ^ 0x1a);
            cs4[30] = (char) (cs4[3] ^ 0x22);
            cs4[15] = (char) (cs4[3] ^ 0x4f);
            cs4[5] = (char) (cs4[10] ^ 0);
            cs4[4] = (char) (cs4[28] ^ 0x39);
            cs4[2] = (char) (cs4[11] ^ 7);
            cs4[22] = (char) (cs4[31] ^ 0x2b);
            cs4[33] = (char) (cs4[9] ^ 0x27);
            cs4[27] = (char) (cs4[19] ^ 0x27);
            cs4[17] = (char) (cs4[2] ^ 0x11);
            cs4[23] = (char) (cs4[13] ^ 7);
            Logger.i(supportTag, new String(cs4).intern());

            // FpUtil decides the final outcome once the class lookup and API level checks have
            // passed.
            boolean useable = FpUtil.checkSupport(context);
            if (!useable) {
                fidoOut.fidoStatus = FidoStatus.FAILED;
                return fidoOut;
            }
            // Reached only after the class lookup, the API level check and FpUtil all succeed.
            fidoOut.fidoStatus = FidoStatus.SUCCESS;

        } catch (ClassNotFoundException classNotFoundEx) {
            // Builds the 14-character prefix of the error message by chained XORs, starting from
            // index 13.
            char[] cs = new char[14];
            cs[13] = (char) (0x3ec5 ^ 0x3ebc);
            cs[3] = (char) (cs[13] ^ 0x38);
            cs[12] = (char) (cs[13] ^ 1);
            cs[11] = (char) (cs[13] ^ 0x16);
            cs[0] = (char) (cs[3] ^ 0x14);
            cs[7] = (char) (cs[3] ^ 5);
            cs[1] = (char) (cs[11] ^ 0xe);
            cs[4] = (char) (cs[12] ^ 8);
            cs[6] = (char) (cs[11] ^ 0x3c);
            cs[5] = (char) (cs[7] ^ 0x34);
            cs[10] = (char) (cs[4] ^ 2);
            cs[9] = (char) (cs[10] ^ 0x22);
            cs[8] = (char) (cs[11] ^ 0x24);
            cs[2] = (char) (cs[3] ^ 0x27);
            // The error text is the run-time-built prefix followed by the exception's toString.
            String message = new String(cs).intern() + classNotFoundEx.toString();
            // Builds the tag for the error log the same way.
            char[] cs1 = new char[8];
            cs1[4] = (char) (0x7670 ^ 0x7624);
            cs1[7] = (char) (cs1[4] ^ 0x3f);
            cs1[3] = (char) (cs1[7] ^ 0x1f);
            cs1[2] = (char) (cs1[7] ^ 2);
            cs1[6] = (char) (cs1[4] ^ 0x27);
            cs1[1] = (char) (cs1[7] ^ 5);
            cs1[5] = (char) (cs1[4] ^ 0x35);
            cs1[0] = (char) (cs1[4] ^ 0x1d);
            Logger.e(new String(cs1).intern(), message);
            fidoOut.fidoStatus = FidoStatus.FAILED;
            return fidoOut;
        }

        // The try block can only fall through after setting SUCCESS, so this return always carries
        // a successful status.
        return fidoOut;
    }

    // Assembles an XOR-encoded character sequence from the given seed.
    private char[] buildChars(int seed) {
        // Returns a fresh 59-element array each call, so callers may keep or change it. Its
        // content depends only on seed: cs[8] is set first and every later line reads only
        // elements assigned above it.
        char[] cs = new char[59];
        // The char cast keeps only the low 16 bits of 0xffffff32 XOR seed, so seeds that differ
        // only in their upper 16 bits produce the same characters.
        cs[8] = (char) (0xffffff32 ^ seed);
        cs[21] = (char) (cs[8] ^ 9);
        cs[57] = (char) (cs[21] ^ 9);
        cs[34] = (char) (cs[21] ^ 3);
        cs[9] = (char) (cs[8] ^ 4);
        cs[33] = (char) (cs[8] ^ 0x1c);
        cs[39] = (char) (cs[33] ^ 0x16);
        cs[18] = (char) (cs[9] ^ 0x45);
        cs[1] = (char) (cs[18] ^ 0x41);
        cs[10] = (char) (cs[34] ^ 0x4b);
        cs[45] = (char) (cs[39] ^ 0xb);
        cs[6] = (char) (cs[9] ^ 0);
        cs[50] = (char) (cs[6] ^ 0x3b);
        cs[11] = (char) (cs[8] ^ 0xe);
        cs[49] = (char) (cs[50] ^ 0x24);
        cs[4] = (char) (cs[21] ^ 8);
        cs[19] = (char) (cs[21] ^ 0x13);
        cs[16] = (char) (cs[50] ^ 0x39);
        cs[55] = (char) (cs[33] ^ 0);
        cs[43] = (char) (cs[10] ^ 0x48);
        cs[47] = (char) (cs[49] ^ 0x11);
        cs[37] = (char) (cs[4] ^ 7);
        cs[25] = (char) (cs[34] ^ 4);
        cs[20] = (char) (cs[10] ^ 0x4f);
        cs[53] = (char) (cs[10] ^ 0x4d);
        cs[32] = (char) (cs[39] ^ 0x4b);
        cs[44] = (char) (cs[20] ^ 0x28);
        cs[40] = (char) (cs[20] ^ 0x4f);
        cs[15] = (char) (cs[1] ^ 0);
        cs[28] = (char) (cs[40] ^ 0x59);
        cs[52] = (char) (cs[45] ^ 1);
        cs[0] = (char) (cs[34] ^ 6);
        cs[5] = (char) (cs[20] ^ 0xe);
        cs[3] = (char) (cs[20] ^ 0x4f);
        cs[30] = (char) (cs[50] ^ 0x22);
        cs[27] = (char) (cs[47] ^ 0);
        cs[13] = (char) (cs[5] ^ 0xb);
        cs[7] = (char) (cs[11] ^ 0xf);
        cs[14] = (char) (cs[0] ^ 0x11);
        cs[2] = (char) (cs[28] ^ 0x1a);
        cs[38] = (char) (cs[34] ^ 6);
        cs[31] = (char) (cs[14] ^ 0x19);
        cs[54] = (char) (cs[49] ^ 0x11);
        cs[12] = (char) (cs[45] ^ 0);
        cs[17] = (char) (cs[11] ^ 5);
        cs[48] = (char) (cs[16] ^ 7);
        cs[35] = (char) (cs[48] ^ 0x1c);
        cs[23] = (char) (cs[37] ^ 0xf);
        cs[56] = (char) (cs[49] ^ 7);
        cs[24] = (char) (cs[32] ^ 0x5c);
        cs[42] = (char) (cs[49] ^ 0x15);
        cs[41] = (char) (cs[19] ^ 0x20);
        cs[51] = (char) (cs[34] ^ 0x17);
        cs[36] = (char) (cs[12] ^ 0x18);
        cs[22] = (char) (cs[21] ^ 0x48);
        cs[26] = (char) (cs[51] ^ 0x1f);
        cs[29] = (char) (cs[34] ^ 0xa);
        cs[58] = (char) (cs[48] ^ 0x1c);
        cs[46] = (char) (cs[39] ^ 0x11);
        return cs;
    }
}
