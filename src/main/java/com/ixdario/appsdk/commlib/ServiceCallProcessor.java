/*
 * Runs one FIDO request after the base processor's `process` succeeds and waits on the inherited
 * semaphore for the reply. The route is either a bound UAF service client or an intent-based
 * client, chosen from a reflected boolean flag, the resolved capable service and whether a service
 * exception was recorded before. Every route ends at the same semaphore wait, then the bound
 * service is released and the inherited `fidoOut` becomes the result. When reporting is enabled,
 * the elapsed time is recorded for two kinds of request, told apart by intent extras.
 */
package com.ixdario.appsdk.commlib;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.ixdario.appsdk.FidoOut;
import com.ixdario.appsdk.commlib.api.FidoStatus;
import com.ixdario.appsdk.commlib.api.ICommunicationClient;
import com.ixdario.appsdk.debug.api.Type;
import com.ixdario.appsdk.report.RecordStore;
import com.ixdario.appsdk.database.ReportPolicy;
import com.ixdario.appsdk.util.CapableComponentUtil;
import com.ixdario.appsdk.util.ExceptionRecorder;
import com.ixdario.appsdk.util.FpUtil;
import com.ixdario.appsdk.util.Logger;

/**
 * Processor that adds the service-or-intent dispatch and the timing report on top of
 * `CommProcessor`, reusing its `process` result, its `semaphore` and its `fidoOut` field.
 */
public class ServiceCallProcessor extends CommProcessor {

    /**
     * Tag used by every log call after the constructor; it is the class's simple name plus a fixed
     * five-character suffix, so it stays the same for each instance.
     */
    private final String logTag2;

    public ServiceCallProcessor() {
        String simpleName = ServiceCallProcessor.class.getSimpleName();
        // Each suffix character is derived by XOR from one set on an earlier line, so these
        // assignments must keep their order; moving one above its source would read an unset
        // (zero) character.
        char[] suffix = new char[5];
        suffix[3] = (char) (0x1ba5 ^ 0x1bc1);
        suffix[1] = (char) (suffix[3] ^ 2);
        suffix[2] = (char) (suffix[1] ^ 0xf);
        suffix[4] = (char) (suffix[2] ^ 6);
        suffix[0] = (char) (suffix[3] ^ 0x3b);
        // The suffix is appended to the simple name and interned, giving one shared tag string per
        // distinct value.
        logTag2 = simpleName + new String(suffix).intern();
    }

    /**
     * Runs the request and returns its outcome: `SUCCESS` only when the base step succeeded, the
     * capable activities were found, the wait was not interrupted and the inherited `fidoOut` says
     * so; otherwise `FAILED`.
     */
    @Override
    public FidoOut process(final Context context, final Object data) {
        // The base processor decides whether this request may go ahead; its result object is
        // reused and mutated below instead of building a new one.
        FidoOut result = super.process(context, data);
        // The twelve-character prefix is built by chained XOR from `resultChars[8]`, which is set
        // first, so each later index depends on an assignment above it.
        char[] resultChars = new char[12];
        resultChars[8] = (char) (0xffffb618 ^ 0xffffb622);
        resultChars[10] = (char) (resultChars[8] ^ 7);
        resultChars[4] = (char) (resultChars[8] ^ 0x53);
        resultChars[5] = (char) (resultChars[8] ^ 0x57);
        resultChars[6] = (char) (resultChars[10] ^ 0x5c);
        resultChars[0] = (char) (resultChars[8] ^ 0x59);
        resultChars[3] = (char) (resultChars[4] ^ 7);
        resultChars[1] = (char) (resultChars[4] ^ 8);
        resultChars[7] = (char) (resultChars[4] ^ 0x54);
        resultChars[11] = (char) (resultChars[8] ^ 4);
        resultChars[2] = (char) (resultChars[4] ^ 6);
        resultChars[9] = (char) (resultChars[4] ^ 0x53);
        String resultMessage = new String(resultChars).intern() + result;
        // All three tag characters end up equal, because indices 0 and 1 are each XORed with 0
        // from index 2.
        char[] tagChars = new char[3];
        tagChars[2] = (char) (0xffffa2ce ^ 0xffffa289);
        tagChars[0] = (char) (tagChars[2] ^ 0);
        tagChars[1] = (char) (tagChars[0] ^ 0);
        Log.wtf(new String(tagChars).intern(), resultMessage);
        // An unsuccessful base result is passed back untouched, so nothing below runs and no
        // timing is recorded.
        if (result.fidoStatus != FidoStatus.SUCCESS) {
            return result;
        }

        // Start of the timed span; both `recordDuration` calls below subtract this value, e.g. a
        // start of 1000 ms and an end of 1250 ms records 250.
        final long beginTime = System.currentTimeMillis();
        // `FAILED` is the default from here on, so each early return below reports failure unless
        // the response path replaces `result`.
        result.fidoStatus = FidoStatus.FAILED;

        char[] startChars = new char[17];
        startChars[16] = (char) (0xffffee78 ^ 0xffffee16);
        startChars[1] = (char) (startChars[16] ^ 0xf);
        startChars[9] = (char) (startChars[1] ^ 0x12);
        startChars[8] = (char) (startChars[16] ^ 0xb);
        startChars[0] = (char) (startChars[9] ^ 6);
        startChars[10] = (char) (startChars[1] ^ 0x12);
        startChars[11] = (char) (startChars[8] ^ 0x45);
        startChars[15] = (char) (startChars[8] ^ 0xc);
        startChars[5] = (char) (startChars[0] ^ 7);
        startChars[6] = (char) (startChars[16] ^ 1);
        startChars[3] = (char) (startChars[11] ^ 0);
        startChars[14] = (char) (startChars[10] ^ 0x14);
        startChars[13] = (char) (startChars[15] ^ 0xc);
        startChars[2] = (char) (startChars[15] ^ 0xf);
        startChars[7] = (char) (startChars[10] ^ 0x10);
        startChars[12] = (char) (startChars[15] ^ 0xb);
        startChars[4] = (char) (startChars[5] ^ 2);
        Logger.e(logTag2, new String(startChars).intern());
        // Any exception in the dispatch, the wait or the reporting is caught at the end of this
        // block and turns the result into `FAILED`.
        try {
            boolean fingerEnabled;
            // The reflected flag is read only on API level 23 and above; older devices always take
            // the intent route because the flag stays false.
            if (Build.VERSION.SDK_INT >= 23) {
                // The constant argument is summed at compile time to 1427303336, which fits in an
                // `int`; `targetChars` keeps only the low 16 bits of its XOR with it.
                String className = new String(targetChars(683417480 - -743885825 + 31)).intern();
                char[] fieldChars = new char[12];
                fieldChars[0] = (char) (0x67e6 ^ 0x678f);
                fieldChars[3] = (char) (fieldChars[0] ^ 0x1a);
                fieldChars[6] = (char) (fieldChars[3] ^ 0x16);
                fieldChars[8] = (char) (fieldChars[3] ^ 5);
                fieldChars[2] = (char) (fieldChars[3] ^ 0x26);
                fieldChars[1] = (char) (fieldChars[2] ^ 0x26);
                fieldChars[4] = (char) (fieldChars[1] ^ 0x16);
                fieldChars[11] = (char) (fieldChars[4] ^ 0);
                fieldChars[5] = (char) (fieldChars[4] ^ 0x36);
                fieldChars[9] = (char) (fieldChars[6] ^ 0xc);
                fieldChars[7] = (char) (fieldChars[11] ^ 0x17);
                fieldChars[10] = (char) (fieldChars[7] ^ 0x11);
                // The value is cast to `Boolean` and unboxed, so if the reflection call yields
                // null or a non-Boolean, the exception lands in the outer catch and the method
                // returns `FAILED`.
                fingerEnabled = (Boolean) FpUtil.getReflectionValue(className, new String(fieldChars).intern());
            } else {
                fingerEnabled = false;
            }

            char[] enabledChars = new char[18];
            enabledChars[1] = (char) (0x5c73 ^ 0x5c59);
            enabledChars[15] = (char) (enabledChars[1] ^ 0xa);
            enabledChars[7] = (char) (enabledChars[1] ^ 0x4f);
            enabledChars[14] = (char) (enabledChars[15] ^ 0x45);
            enabledChars[3] = (char) (enabledChars[15] ^ 0x49);
            enabledChars[0] = (char) (enabledChars[14] ^ 0x4f);
            enabledChars[9] = (char) (enabledChars[0] ^ 0x4f);
            enabledChars[5] = (char) (enabledChars[14] ^ 0x30);
            enabledChars[10] = (char) (enabledChars[9] ^ 0x17);
            enabledChars[6] = (char) (enabledChars[1] ^ 0x59);
            enabledChars[11] = (char) (enabledChars[5] ^ 0x23);
            enabledChars[17] = (char) (enabledChars[9] ^ 0x4f);
            enabledChars[2] = (char) (enabledChars[11] ^ 0x56);
            enabledChars[4] = (char) (enabledChars[15] ^ 0x53);
            enabledChars[8] = (char) (enabledChars[9] ^ 0x36);
            enabledChars[16] = (char) (enabledChars[3] ^ 0x43);
            enabledChars[13] = (char) (enabledChars[2] ^ 0x43);
            enabledChars[12] = (char) (enabledChars[6] ^ 0x1a);
            // Logs the flag that decides between the service route and the intent route.
            Log.wtf(logTag2, new String(enabledChars).intern() + fingerEnabled);

            // Both capable activities must resolve; the ASM activity is queried even when the
            // first one is missing.
            ResolveInfo fidoLimit =
                    CapableComponentUtil.getInstance(context).queryCapableActivity();
            ResolveInfo asmCollections =
                    CapableComponentUtil.getInstance(context).queryCapableASMActivity();
            // Missing activities or null data stop here with `FAILED` and before any request is
            // sent, so the semaphore is never waited on in this case.
            if (fidoLimit == null || asmCollections == null || data == null) {
                return result;
            }
            // The service is looked up only after the activity checks pass; it may be null, which
            // forces the intent route.
            ResolveInfo fidoService =
                    CapableComponentUtil.getInstance(context).queryCapableService();
            char[] serviceChars = new char[24];
            serviceChars[6] = (char) (0x7cf6 ^ 0x7c99);
            serviceChars[20] = (char) (serviceChars[6] ^ 0);
            serviceChars[19] = (char) (serviceChars[6] ^ 9);
            serviceChars[15] = (char) (serviceChars[19] ^ 5);
            serviceChars[16] = (char) (serviceChars[15] ^ 6);
            serviceChars[10] = (char) (serviceChars[16] ^ 0x36);
            serviceChars[7] = (char) (serviceChars[15] ^ 0xf);
            serviceChars[0] = (char) (serviceChars[20] ^ 0x45);
            serviceChars[13] = (char) (serviceChars[7] ^ 0x1a);
            serviceChars[12] = (char) (serviceChars[19] ^ 0x14);
            serviceChars[21] = (char) (serviceChars[15] ^ 0x43);
            serviceChars[1] = (char) (serviceChars[21] ^ 0xa);
            serviceChars[8] = (char) (serviceChars[13] ^ 0);
            serviceChars[9] = (char) (serviceChars[1] ^ 0x4f);
            serviceChars[4] = (char) (serviceChars[21] ^ 0x45);
            serviceChars[14] = (char) (serviceChars[20] ^ 6);
            serviceChars[23] = (char) (serviceChars[19] ^ 0x4c);
            serviceChars[5] = (char) (serviceChars[21] ^ 0x53);
            serviceChars[22] = (char) (serviceChars[5] ^ 0x59);
            serviceChars[17] = (char) (serviceChars[4] ^ 0x2c);
            serviceChars[18] = (char) (serviceChars[8] ^ 0x18);
            serviceChars[11] = (char) (serviceChars[23] ^ 0x4f);
            serviceChars[2] = (char) (serviceChars[11] ^ 0x45);
            serviceChars[3] = (char) (serviceChars[6] ^ 0x1d);
            Log.wtf(logTag2, new String(serviceChars).intern() + fidoService);
            // The service route needs all three conditions; once `ExceptionRecorder` has recorded
            // a service exception for this context, later calls go straight to `forwardToService`.
            if (fingerEnabled && fidoService != null && !ExceptionRecorder
                    .isServiceExceptionHappened(context)) {
                char[] bindChars = new char[41];
                bindChars[36] = (char) (0x13bf ^ 0x13dc);
                bindChars[24] = (char) (bindChars[36] ^ 0x2f);
                bindChars[10] = (char) (bindChars[36] ^ 0);
                bindChars[25] = (char) (bindChars[10] ^ 0x43);
                bindChars[0] = (char) (bindChars[36] ^ 0x49);
                bindChars[18] = (char) (bindChars[36] ^ 0x10);
                bindChars[22] = (char) (bindChars[10] ^ 0x2a);
                bindChars[12] = (char) (bindChars[24] ^ 0x38);
                bindChars[33] = (char) (bindChars[0] ^ 0x58);
                bindChars[23] = (char) (bindChars[33] ^ 0x36);
                bindChars[7] = (char) (bindChars[36] ^ 0x16);
                bindChars[16] = (char) (bindChars[18] ^ 0x53);
                bindChars[2] = (char) (bindChars[33] ^ 0x52);
                bindChars[14] = (char) (bindChars[24] ^ 0x23);
                bindChars[1] = (char) (bindChars[22] ^ 0x63);
                bindChars[26] = (char) (bindChars[10] ^ 0x14);
                bindChars[21] = (char) (bindChars[36] ^ 0x22);
                bindChars[9] = (char) (bindChars[1] ^ 0x43);
                bindChars[30] = (char) (bindChars[36] ^ 0x43);
                bindChars[29] = (char) (bindChars[14] ^ 7);
                bindChars[13] = (char) (bindChars[0] ^ 0x43);
                bindChars[35] = (char) (bindChars[36] ^ 0xa);
                bindChars[15] = (char) (bindChars[0] ^ 0x44);
                bindChars[31] = (char) (bindChars[14] ^ 0x3c);
                bindChars[40] = (char) (bindChars[15] ^ 0x44);
                bindChars[27] = (char) (bindChars[2] ^ 0x49);
                bindChars[38] = (char) (bindChars[22] ^ 0x69);
                bindChars[28] = (char) (bindChars[13] ^ 0x1d);
                bindChars[6] = (char) (bindChars[0] ^ 0x47);
                bindChars[11] = (char) (bindChars[15] ^ 0xf);
                bindChars[34] = (char) (bindChars[35] ^ 0x1f);
                bindChars[39] = (char) (bindChars[34] ^ 0x5c);
                bindChars[3] = (char) (bindChars[39] ^ 0x49);
                bindChars[4] = (char) (bindChars[15] ^ 1);
                bindChars[37] = (char) (bindChars[15] ^ 0xb);
                bindChars[20] = (char) (bindChars[15] ^ 0x4e);
                bindChars[19] = (char) (bindChars[14] ^ 0xa);
                bindChars[8] = (char) (bindChars[23] ^ 0x2a);
                bindChars[5] = (char) (bindChars[3] ^ 0xe);
                bindChars[17] = (char) (bindChars[7] ^ 0);
                bindChars[32] = (char) (bindChars[1] ^ 0x4f);
                Log.wtf(logTag2, new String(bindChars).intern());
                // The service target is addressed as package name, a one-character separator, then
                // the service class name, read from the resolved `serviceInfo`.
                String componentName = fidoService.serviceInfo.name;
                String packageName = fidoService.serviceInfo.packageName;
                char[] separator = {(char) (0xffffd912 ^ 0xffffd931)};
                String packageAndComponentName = packageName + new String(separator).intern() + componentName;
                // A fresh client is created for each request; its failure callback captures
                // `context` and `data`, so the retry uses the same request.
                UafCommunicationClient client = new UafCommunicationClient(context);
                client.setCallback(new UafCommunicationClient.FailureCallback() {

                    // On failure the exception flag is recorded first and then the same request is
                    // re-sent through the intent client; this also makes later calls skip the
                    // service route.
                    @Override
                    public void onFailure() {
                        ExceptionRecorder.recordServiceException(context, true);
                        forwardToService(context, data);
                    }
                });
                // The reply for this route goes to a new `ResponseCallback`, while the intent
                // route uses a `FidoResponseHandler`; both paths meet at the same semaphore wait
                // below.
                client.sendRequest(packageAndComponentName, data, new ResponseCallback());
            } else {
                // Taken when the flag is false, no service resolved, or an earlier service
                // exception was recorded.
                forwardToService(context, data);
            }
            // Wait until the response has been delivered
            boolean interrupted;
            // `acquire()` blocks this thread until a permit is available, so `process` must not be
            // called on a thread that has to keep running while the reply comes in.
            try {
                semaphore.acquire();
                interrupted = false;
            } catch (InterruptedException e) {
                // An interrupt is turned into a flag instead of being thrown, so the unbind and
                // the final log still run.
                interrupted = true;
            }
            // The wait is over, so the service bound for this request, if any, is released.
            UafServiceManager.getInstance().unbind();
            char[] doneChars = new char[29];
            doneChars[4] = (char) (0xe61 ^ 0xe0d);
            doneChars[8] = (char) (doneChars[4] ^ 0x4c);
            doneChars[0] = (char) (doneChars[8] ^ 0x63);
            doneChars[23] = (char) (doneChars[8] ^ 0x53);
            doneChars[28] = (char) (doneChars[0] ^ 0x26);
            doneChars[17] = (char) (doneChars[4] ^ 0xa);
            doneChars[19] = (char) (doneChars[28] ^ 0x17);
            doneChars[24] = (char) (doneChars[8] ^ 0x50);
            doneChars[21] = (char) (doneChars[8] ^ 0x52);
            doneChars[22] = (char) (doneChars[4] ^ 9);
            doneChars[16] = (char) (doneChars[19] ^ 0x52);
            doneChars[14] = (char) (doneChars[23] ^ 0x1d);
            doneChars[10] = (char) (doneChars[8] ^ 0x41);
            doneChars[2] = (char) (doneChars[14] ^ 3);
            doneChars[27] = (char) (doneChars[4] ^ 0x1f);
            doneChars[1] = (char) (doneChars[2] ^ 2);
            doneChars[5] = (char) (doneChars[19] ^ 0x17);
            doneChars[3] = (char) (doneChars[14] ^ 0x1e);
            doneChars[7] = (char) (doneChars[21] ^ 0x17);
            doneChars[6] = (char) (doneChars[10] ^ 0x15);
            doneChars[26] = (char) (doneChars[14] ^ 0);
            doneChars[18] = (char) (doneChars[3] ^ 0x1f);
            doneChars[15] = (char) (doneChars[0] ^ 0x24);
            doneChars[9] = (char) (doneChars[18] ^ 0x18);
            doneChars[12] = (char) (doneChars[19] ^ 6);
            doneChars[20] = (char) (doneChars[4] ^ 0x4c);
            doneChars[13] = (char) (doneChars[3] ^ 0x19);
            doneChars[25] = (char) (doneChars[10] ^ 0xe);
            doneChars[11] = (char) (doneChars[20] ^ 0x49);
            Logger.e(logTag2, new String(doneChars).intern());

            // After a normal wake-up the result is replaced by the inherited `fidoOut`, so its
            // status, not the `FAILED` default, is what the caller sees.
            if (!interrupted) {
                // From here on `result` refers to the shared field's object, so the timing code
                // below does not change its status.
                result = fidoOut;
            } else {
                // An interrupted wait keeps the base result object with `FAILED`, whatever reply
                // may arrive later.
                result.fidoStatus = FidoStatus.FAILED;
            }

            // With reporting disabled, the result is returned before the data is read as an
            // `Intent`.
            if (!ReportPolicy.isEnabled(context)) {
                return result;
            }
            // The data is cast to `Intent` only here; any other type throws `ClassCastException`,
            // which the outer catch turns into `FAILED` even after a successful reply.
            Bundle extras = ((Intent) data).getExtras();
            // The first timing check is guarded by its own null test; the second needs the return
            // just below to avoid a null dereference.
            if (extras != null) {
                char[] expectedCategoryChars = new char[8];
                expectedCategoryChars[4] = (char) (0xffffa57a ^ 0xffffa535);
                expectedCategoryChars[6] = (char) (expectedCategoryChars[4] ^ 0xa);
                expectedCategoryChars[3] = (char) (expectedCategoryChars[6] ^ 6);
                expectedCategoryChars[0] = (char) (expectedCategoryChars[4] ^ 0xb);
                expectedCategoryChars[2] = (char) (expectedCategoryChars[6] ^ 0x16);
                expectedCategoryChars[7] = (char) (expectedCategoryChars[6] ^ 0x17);
                expectedCategoryChars[1] = (char) (expectedCategoryChars[2] ^ 0x1a);
                expectedCategoryChars[5] = (char) (expectedCategoryChars[3] ^ 0x15);
                String expectedCategory = new String(expectedCategoryChars).intern();
                char[] categoryKeyChars = new char[13];
                categoryKeyChars[2] = (char) (0x524 ^ 0x562);
                categoryKeyChars[7] = (char) (categoryKeyChars[2] ^ 0x28);
                categoryKeyChars[12] = (char) (categoryKeyChars[2] ^ 0x23);
                categoryKeyChars[11] = (char) (categoryKeyChars[2] ^ 0x36);
                categoryKeyChars[5] = (char) (categoryKeyChars[11] ^ 4);
                categoryKeyChars[9] = (char) (categoryKeyChars[5] ^ 0x20);
                categoryKeyChars[8] = (char) (categoryKeyChars[11] ^ 4);
                categoryKeyChars[6] = (char) (categoryKeyChars[11] ^ 0x15);
                categoryKeyChars[4] = (char) (categoryKeyChars[6] ^ 0xb);
                categoryKeyChars[3] = (char) (categoryKeyChars[11] ^ 0x39);
                categoryKeyChars[0] = (char) (categoryKeyChars[11] ^ 0x25);
                categoryKeyChars[10] = (char) (categoryKeyChars[3] ^ 0x30);
                categoryKeyChars[1] = (char) (categoryKeyChars[6] ^ 0x24);
                // Comparing with the constant on the left means a missing extra (null) just fails
                // the match instead of throwing.
                if (expectedCategory
                        .equals(extras.getString(new String(categoryKeyChars).intern()))) {
                    // `true` makes `recordDuration` store the time with `insertDiscovery`.
                    recordDuration(context, System.currentTimeMillis() - beginTime,
                            true);
                }
            }
            // With no extras there is nothing to match, so the result is returned without
            // recording any time.
            if (extras == null) {
                return result;
            }

            char[] expectedActionChars = new char[13];
            expectedActionChars[9] = (char) (0xffffcad1 ^ 0xffffca85);
            expectedActionChars[5] = (char) (expectedActionChars[9] ^ 4);
            expectedActionChars[0] = (char) (expectedActionChars[9] ^ 1);
            expectedActionChars[3] = (char) (expectedActionChars[9] ^ 0xb);
            expectedActionChars[12] = (char) (expectedActionChars[9] ^ 0x1a);
            expectedActionChars[11] = (char) (expectedActionChars[3] ^ 0x10);
            expectedActionChars[4] = (char) (expectedActionChars[3] ^ 0x10);
            expectedActionChars[8] = (char) (expectedActionChars[12] ^ 0xf);
            expectedActionChars[6] = (char) (expectedActionChars[8] ^ 4);
            expectedActionChars[1] = (char) (expectedActionChars[4] ^ 0xe);
            expectedActionChars[2] = (char) (expectedActionChars[1] ^ 7);
            expectedActionChars[7] = (char) (expectedActionChars[12] ^ 0x1c);
            expectedActionChars[10] = (char) (expectedActionChars[9] ^ 0x1d);
            String expectedAction = new String(expectedActionChars).intern();
            char[] actionKeyChars = new char[13];
            actionKeyChars[6] = (char) (0x1ee6 ^ 0x1e83);
            actionKeyChars[8] = (char) (actionKeyChars[6] ^ 0x11);
            actionKeyChars[4] = (char) (actionKeyChars[8] ^ 0x1a);
            actionKeyChars[0] = (char) (actionKeyChars[4] ^ 0x3b);
            actionKeyChars[10] = (char) (actionKeyChars[6] ^ 0x1c);
            actionKeyChars[2] = (char) (actionKeyChars[4] ^ 0x28);
            actionKeyChars[3] = (char) (actionKeyChars[10] ^ 0x30);
            actionKeyChars[1] = (char) (actionKeyChars[8] ^ 0x35);
            actionKeyChars[7] = (char) (actionKeyChars[2] ^ 0x28);
            actionKeyChars[12] = (char) (actionKeyChars[8] ^ 0x11);
            actionKeyChars[9] = (char) (actionKeyChars[4] ^ 0x3a);
            actionKeyChars[5] = (char) (actionKeyChars[1] ^ 0x35);
            actionKeyChars[11] = (char) (actionKeyChars[6] ^ 0x15);
            // This check uses a different key than the first one; if both extras match, two
            // durations are recorded for the same request.
            if (expectedAction
                    .equals(extras.getString(new String(actionKeyChars).intern()))) {
                // `false` makes `recordDuration` store the time with `recordEvent`, measured from
                // the same start as the first check.
                recordDuration(context, System.currentTimeMillis() - beginTime,
                        false);
            }
            return result;
        } catch (Exception e) {
            e.getStackTrace();
            // Whatever stage failed, the caller gets `FAILED` status. If the exception came after
            // `result` was swapped, this also changes the shared `fidoOut` object.
            result.fidoStatus = FidoStatus.FAILED;
            return result;
        }
    }

    /**
     * Sends the request through an `IntentCommunicationClient` to a fixed target name. It is the
     * direct route when the service conditions fail, and the retry route from the service client's
     * failure callback.
     */
    private void forwardToService(Context context, Object data) {
        char[] forwardChars = new char[44];
        forwardChars[36] = (char) (0x6268 ^ 0x6201);
        forwardChars[0] = (char) (forwardChars[36] ^ 0x43);
        forwardChars[17] = (char) (forwardChars[36] ^ 0x1c);
        forwardChars[26] = (char) (forwardChars[17] ^ 1);
        forwardChars[14] = (char) (forwardChars[17] ^ 0x1a);
        forwardChars[28] = (char) (forwardChars[0] ^ 0x5d);
        forwardChars[19] = (char) (forwardChars[14] ^ 0xa);
        forwardChars[18] = (char) (forwardChars[17] ^ 6);
        forwardChars[8] = (char) (forwardChars[36] ^ 7);
        forwardChars[6] = (char) (forwardChars[0] ^ 0x47);
        forwardChars[20] = (char) (forwardChars[14] ^ 0x4f);
        forwardChars[24] = (char) (forwardChars[20] ^ 0x45);
        forwardChars[25] = (char) (forwardChars[6] ^ 3);
        forwardChars[35] = (char) (forwardChars[0] ^ 0x5e);
        forwardChars[15] = (char) (forwardChars[20] ^ 0x4e);
        forwardChars[31] = (char) (forwardChars[17] ^ 0x1d);
        forwardChars[23] = (char) (forwardChars[18] ^ 7);
        forwardChars[42] = (char) (forwardChars[8] ^ 0x44);
        forwardChars[29] = (char) (forwardChars[14] ^ 6);
        forwardChars[4] = (char) (forwardChars[19] ^ 0xa);
        forwardChars[41] = (char) (forwardChars[20] ^ 0);
        forwardChars[40] = (char) (forwardChars[28] ^ 0xe);
        forwardChars[38] = (char) (forwardChars[31] ^ 1);
        forwardChars[34] = (char) (forwardChars[4] ^ 0xc);
        forwardChars[7] = (char) (forwardChars[18] ^ 6);
        forwardChars[12] = (char) (forwardChars[19] ^ 0x11);
        forwardChars[16] = (char) (forwardChars[24] ^ 0x45);
        forwardChars[21] = (char) (forwardChars[12] ^ 0x3d);
        forwardChars[37] = (char) (forwardChars[6] ^ 0x1b);
        forwardChars[43] = (char) (forwardChars[17] ^ 0x5f);
        forwardChars[2] = (char) (forwardChars[0] ^ 0xa);
        forwardChars[33] = (char) (forwardChars[12] ^ 0x35);
        forwardChars[3] = (char) (forwardChars[38] ^ 0xa);
        forwardChars[39] = (char) (forwardChars[20] ^ 0x54);
        forwardChars[10] = (char) (forwardChars[12] ^ 0x17);
        forwardChars[9] = (char) (forwardChars[2] ^ 0x49);
        forwardChars[32] = (char) (forwardChars[23] ^ 0x54);
        forwardChars[22] = (char) (forwardChars[37] ^ 0x18);
        forwardChars[27] = (char) (forwardChars[24] ^ 0x45);
        forwardChars[5] = (char) (forwardChars[29] ^ 4);
        forwardChars[30] = (char) (forwardChars[39] ^ 0);
        forwardChars[13] = (char) (forwardChars[36] ^ 0);
        forwardChars[11] = (char) (forwardChars[0] ^ 0x4b);
        forwardChars[1] = (char) (forwardChars[35] ^ 0x5e);
        Log.wtf(logTag2, new String(forwardChars).intern());
        // A new client and handler are made for each call, so no state is shared between a first
        // attempt and a retry.
        ICommunicationClient client = new IntentCommunicationClient(context);
        FidoResponseHandler handler = new FidoResponseHandler();
        char[] targetChars = new char[9];
        targetChars[5] = (char) (0xffff9575 ^ 0xffff9512);
        targetChars[3] = (char) (targetChars[5] ^ 0x24);
        targetChars[0] = (char) (targetChars[5] ^ 0x2a);
        targetChars[2] = (char) (targetChars[3] ^ 2);
        targetChars[8] = (char) (targetChars[2] ^ 0x3b);
        targetChars[6] = (char) (targetChars[5] ^ 0xa);
        targetChars[4] = (char) (targetChars[3] ^ 0x79);
        targetChars[1] = (char) (targetChars[6] ^ 0x2b);
        targetChars[7] = (char) (targetChars[3] ^ 0x31);
        // The target string is built from a single seed character by chained XOR, so the
        // assignments above must keep their order.
        client.sendRequest(new String(targetChars).intern(), data, handler);
    }

    /**
     * Stores one elapsed time, in milliseconds, in the `RecordStore` under the `REMOTE` type
     * label; `fingerActive` picks `insertDiscovery` when true and `recordEvent` when false.
     */
    private void recordDuration(Context context, long delt, boolean fingerActive) {
        try {
            if (fingerActive) {
                // `Type.REMOTE` is used for both kinds, so only the method called tells the two
                // records apart.
                RecordStore.getInstance(context).insertDiscovery(delt, Type.REMOTE.toString());
            } else {
                RecordStore.getInstance(context).recordEvent(delt, Type.REMOTE.toString());
            }
        } catch (Exception e) {
            // Storage errors are printed and swallowed, so a reporting failure never changes the
            // result `process` returns.
            e.printStackTrace();
        }
    }

    /**
     * Builds the 37 characters of the class name passed to the reflection lookup from one integer
     * key. Only index 36 depends on the key, and every other index is an XOR of one already set,
     * so the key fixes the whole array.
     */
    private char[] targetChars(int key) {
        char[] chars = new char[37];
        // The `char` cast keeps only the low 16 bits of the XOR, so keys that differ only above
        // bit 15 give the same characters.
        chars[36] = (char) (0xffffebc5 ^ key);
        // Each of the following lines reads an index assigned earlier in this sequence; reordering
        // them would read zero characters and change the result.
        chars[16] = (char) (chars[36] ^ 0xe);
        chars[13] = (char) (chars[16] ^ 7);
        chars[2] = (char) (chars[16] ^ 0xe);
        chars[0] = (char) (chars[36] ^ 0xe);
        chars[21] = (char) (chars[36] ^ 4);
        chars[22] = (char) (chars[13] ^ 6);
        chars[20] = (char) (chars[16] ^ 0xf);
        chars[11] = (char) (chars[20] ^ 0x1c);
        chars[27] = (char) (chars[0] ^ 0x4d);
        chars[24] = (char) (chars[0] ^ 2);
        chars[33] = (char) (chars[21] ^ 8);
        chars[10] = (char) (chars[33] ^ 0x11);
        chars[18] = (char) (chars[2] ^ 0);
        chars[5] = (char) (chars[13] ^ 9);
        chars[29] = (char) (chars[20] ^ 5);
        chars[25] = (char) (chars[13] ^ 0x14);
        chars[15] = (char) (chars[0] ^ 0x4d);
        chars[35] = (char) (chars[0] ^ 2);
        chars[23] = (char) (chars[29] ^ 0x47);
        chars[28] = (char) (chars[25] ^ 0x36);
        chars[14] = (char) (chars[28] ^ 0x2d);
        chars[26] = (char) (chars[13] ^ 0xd);
        chars[8] = (char) (chars[18] ^ 0x43);
        chars[9] = (char) (chars[8] ^ 0x4f);
        chars[1] = (char) (chars[11] ^ 0x1f);
        chars[12] = (char) (chars[21] ^ 0x1a);
        chars[7] = (char) (chars[21] ^ 0x13);
        chars[31] = (char) (chars[12] ^ 0x1c);
        chars[32] = (char) (chars[24] ^ 0x31);
        chars[17] = (char) (chars[12] ^ 0x1c);
        chars[30] = (char) (chars[18] ^ 9);
        chars[3] = (char) (chars[35] ^ 0x4f);
        chars[19] = (char) (chars[7] ^ 0x17);
        chars[4] = (char) (chars[29] ^ 0xe);
        chars[6] = (char) (chars[2] ^ 0x1f);
        chars[34] = (char) (chars[14] ^ 0x19);
        // A new array is returned on each call, and the caller turns it into an interned `String`.
        return chars;
    }
}
