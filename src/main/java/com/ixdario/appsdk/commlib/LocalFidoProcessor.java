/*
 * Runs a FIDO request locally through IntentCommunicationClient and can record how long it took.
 * process first defers to CommProcessor.process and continues only on SUCCESS. It then sends the
 * Intent, blocks on the inherited semaphore until it is released or the thread is interrupted, and
 * takes the inherited fidoOut as its result. When reporting is enabled, extras on the same Intent
 * decide whether recordResult stores the elapsed time as a discovery or as a failure under the
 * LOCAL type.
 */
package com.ixdario.appsdk.commlib;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixdario.appsdk.FidoOut;
import com.ixdario.appsdk.commlib.api.FidoStatus;
import com.ixdario.appsdk.commlib.api.ICommunicationClient;
import com.ixdario.appsdk.debug.api.Type;
import com.ixdario.appsdk.report.RecordStore;
import com.ixdario.appsdk.database.ReportPolicy;
import com.ixdario.appsdk.util.Logger;

public class LocalFidoProcessor extends CommProcessor {

    /**
     * Log tag: the class's simple name followed by a five-character suffix built in the
     * constructor.
     */
    private final String tag;

    public LocalFidoProcessor() {
        String simpleName = LocalFidoProcessor.class.getSimpleName();
        char[] chars = new char[5];
        chars[0] = (char) (0x90b ^ 0x954);
        chars[1] = (char) (chars[0] ^ 0x39);
        chars[4] = (char) (chars[1] ^ 9);
        chars[3] = (char) (chars[0] ^ 0x3b);
        chars[2] = (char) (chars[1] ^ 0xf);
        tag = simpleName + new String(chars).intern();
    }

    /**
     * Writes one timing row to the RecordStore singleton: a discovery when isSuccessful is true, a
     * failure otherwise, both labelled with Type.LOCAL. Storage errors are printed and swallowed,
     * so reporting never changes the result of process.
     */
    private void recordResult(Context context, long time, boolean isSuccessful) {
        try {
            if (isSuccessful) {
                RecordStore.getInstance(context).insertDiscovery(time, Type.LOCAL.toString());
            } else {
                RecordStore.getInstance(context).insertFailure(time, Type.LOCAL.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public FidoOut process(Context context, Object resource) {
        // The base check runs first; any non-SUCCESS outcome is returned unchanged, skipping the
        // request, the wait and all reporting.
        FidoOut processHandlerResponseValue = super.process(context, resource);
        if (processHandlerResponseValue.fidoStatus != FidoStatus.SUCCESS) {
            return processHandlerResponseValue;
        }

        // Start time for the reported duration; it is taken before the blocking wait, so the
        // recorded time covers the whole round trip.
        long start = System.currentTimeMillis();

        char[] messageChars = new char[17];
        messageChars[7] = (char) (0x3534 ^ 0x3557);
        messageChars[13] = (char) (messageChars[7] ^ 6);
        messageChars[3] = (char) (messageChars[7] ^ 0x43);
        messageChars[16] = (char) (messageChars[13] ^ 0xb);
        messageChars[8] = (char) (messageChars[16] ^ 0xb);
        messageChars[11] = (char) (messageChars[7] ^ 0x43);
        messageChars[1] = (char) (messageChars[13] ^ 4);
        messageChars[15] = (char) (messageChars[7] ^ 0xa);
        messageChars[5] = (char) (messageChars[15] ^ 0x1b);
        messageChars[0] = (char) (messageChars[16] ^ 0x1b);
        messageChars[2] = (char) (messageChars[11] ^ 0x46);
        messageChars[10] = (char) (messageChars[15] ^ 0x1a);
        messageChars[9] = (char) (messageChars[10] ^ 0);
        messageChars[12] = (char) (messageChars[13] ^ 7);
        messageChars[4] = (char) (messageChars[5] ^ 2);
        messageChars[6] = (char) (messageChars[1] ^ 0xe);
        messageChars[14] = (char) (messageChars[10] ^ 0x14);
        // Logged at error level under the tag, before the request is sent.
        Logger.e(tag, new String(messageChars).intern());
        // A null resource skips sending entirely and yields FAILED; a non-null one must be an
        // Intent, since both the client and the reporting step cast it.
        if (resource != null) {
            ICommunicationClient client = new IntentCommunicationClient(context);
            CommProcessor.FidoResponseHandler response = new CommProcessor.FidoResponseHandler();
            char[] typeChars = new char[9];
            typeChars[1] = (char) (0x1ceb ^ 0x1cad);
            typeChars[8] = (char) (typeChars[1] ^ 0x3c);
            typeChars[7] = (char) (typeChars[8] ^ 8);
            typeChars[3] = (char) (typeChars[7] ^ 0x31);
            typeChars[0] = (char) (typeChars[3] ^ 0xe);
            typeChars[5] = (char) (typeChars[8] ^ 0x1d);
            typeChars[6] = (char) (typeChars[8] ^ 0x17);
            typeChars[2] = (char) (typeChars[7] ^ 0x33);
            typeChars[4] = (char) (typeChars[5] ^ 0x5d);
            // The job id returned by sendRequest is ignored here; the outcome is read after the
            // semaphore wait below.
            client.sendRequest(new String(typeChars).intern(), resource, response);

            boolean isAuthDeregDone = false; // Boolean to track the completion of asyn method.
            // Waiting till it's done.
            try {
                // Blocks the calling thread with no timeout, so process must not run on a thread
                // that the release depends on.
                semaphore.acquire(); // Checks completion of asyn method
                isAuthDeregDone = true;
            } catch (InterruptedException e) {
                isAuthDeregDone = false;
            }

            char[] doneChars = new char[29];
            doneChars[19] = (char) (0x691b ^ 0x6969);
            doneChars[23] = (char) (doneChars[19] ^ 1);
            doneChars[8] = (char) (doneChars[19] ^ 0x52);
            doneChars[5] = (char) (doneChars[19] ^ 0x17);
            doneChars[21] = (char) (doneChars[5] ^ 0x17);
            doneChars[0] = (char) (doneChars[19] ^ 0x31);
            doneChars[26] = (char) (doneChars[5] ^ 0xb);
            doneChars[20] = (char) (doneChars[8] ^ 0);
            doneChars[22] = (char) (doneChars[8] ^ 0x45);
            doneChars[25] = (char) (doneChars[22] ^ 0xa);
            doneChars[2] = (char) (doneChars[21] ^ 0x1f);
            doneChars[3] = (char) (doneChars[19] ^ 2);
            doneChars[9] = (char) (doneChars[25] ^ 0x18);
            doneChars[10] = (char) (doneChars[3] ^ 0x11);
            doneChars[28] = (char) (doneChars[19] ^ 0x17);
            doneChars[17] = (char) (doneChars[23] ^ 0x15);
            doneChars[4] = (char) (doneChars[25] ^ 3);
            doneChars[1] = (char) (doneChars[28] ^ 0xa);
            doneChars[24] = (char) (doneChars[8] ^ 0x50);
            doneChars[6] = (char) (doneChars[28] ^ 0x11);
            doneChars[11] = (char) (doneChars[24] ^ 0x19);
            doneChars[7] = (char) (doneChars[10] ^ 4);
            doneChars[12] = (char) (doneChars[26] ^ 0x1a);
            doneChars[14] = (char) (doneChars[3] ^ 0x1e);
            doneChars[16] = (char) (doneChars[20] ^ 0);
            doneChars[13] = (char) (doneChars[0] ^ 0x2a);
            doneChars[15] = (char) (doneChars[17] ^ 1);
            doneChars[18] = (char) (doneChars[2] ^ 2);
            doneChars[27] = (char) (doneChars[18] ^ 0x1c);
            // Second log line, written whether the wait completed or was interrupted.
            Logger.e(tag, new String(doneChars).intern());
            if (isAuthDeregDone) {
                // fidoOut is inherited from CommProcessor and is read only after the wait, so
                // whatever was stored there before the semaphore was released is what gets
                // returned.
                processHandlerResponseValue = fidoOut;
            } else {
                // An interrupted wait keeps the base result object but marks it FAILED.
                processHandlerResponseValue.fidoStatus = FidoStatus.FAILED;
            }
        } else {
            processHandlerResponseValue.fidoStatus = FidoStatus.FAILED;
        }

        // check if reporting is enabled or not
        if (resource != null && ReportPolicy.isEnabled(context)) {
            // An Intent without extras records nothing.
            Bundle extras = ((Intent) resource).getExtras();
            if (null != extras) {
                char[] keyChars = new char[13];
                keyChars[2] = (char) (0xfffff83a ^ 0xfffff87c);
                keyChars[7] = (char) (keyChars[2] ^ 0x28);
                keyChars[11] = (char) (keyChars[7] ^ 0x1e);
                keyChars[1] = (char) (keyChars[7] ^ 0x2f);
                keyChars[0] = (char) (keyChars[2] ^ 0x13);
                keyChars[8] = (char) (keyChars[0] ^ 0x21);
                keyChars[5] = (char) (keyChars[11] ^ 4);
                keyChars[10] = (char) (keyChars[1] ^ 0x38);
                keyChars[3] = (char) (keyChars[10] ^ 0x30);
                keyChars[12] = (char) (keyChars[10] ^ 0x1c);
                keyChars[4] = (char) (keyChars[8] ^ 0x1a);
                keyChars[6] = (char) (keyChars[1] ^ 0x24);
                keyChars[9] = (char) (keyChars[8] ^ 0x20);
                // getString returns null for a missing key, and equals below is called on the
                // fixed string, so a missing extra simply fails the match.
                String extraValue = extras.getString(new String(keyChars).intern());
                char[] valueChars = new char[8];
                valueChars[0] = (char) (0xffffc6d4 ^ 0xffffc690);
                valueChars[5] = (char) (valueChars[0] ^ 0x12);
                valueChars[1] = (char) (valueChars[0] ^ 0xd);
                valueChars[2] = (char) (valueChars[0] ^ 0x17);
                valueChars[7] = (char) (valueChars[5] ^ 4);
                valueChars[4] = (char) (valueChars[0] ^ 0xb);
                valueChars[3] = (char) (valueChars[1] ^ 0xa);
                valueChars[6] = (char) (valueChars[5] ^ 0x13);
                // A match records the elapsed milliseconds as a discovery; for example, a start of
                // 1000 and a current time of 1250 stores 250.
                if (new String(valueChars).intern().equals(extraValue)) {
                    long time = System.currentTimeMillis() - start;
                    recordResult(context, time, true);
                }
            }

            // This is checked independently of the block above, so extras that match both
            // comparisons record both a discovery and a failure.
            if (null != extras) {
                char[] keyChars = new char[13];
                keyChars[4] = (char) (0xffffe15a ^ 0xffffe134);
                keyChars[3] = (char) (keyChars[4] ^ 0x27);
                keyChars[11] = (char) (keyChars[3] ^ 0x39);
                keyChars[12] = (char) (keyChars[4] ^ 0xb);
                keyChars[5] = (char) (keyChars[12] ^ 0x11);
                keyChars[10] = (char) (keyChars[12] ^ 0x1c);
                keyChars[9] = (char) (keyChars[10] ^ 0x2d);
                keyChars[8] = (char) (keyChars[3] ^ 0x3d);
                keyChars[0] = (char) (keyChars[12] ^ 0x30);
                keyChars[2] = (char) (keyChars[9] ^ 0x12);
                keyChars[6] = (char) (keyChars[10] ^ 0x1c);
                keyChars[1] = (char) (keyChars[11] ^ 0x31);
                keyChars[7] = (char) (keyChars[9] ^ 0x3a);
                String extraValue = extras.getString(new String(keyChars).intern());
                char[] valueChars = new char[13];
                valueChars[1] = (char) (0x595a ^ 0x591b);
                valueChars[10] = (char) (valueChars[1] ^ 8);
                valueChars[5] = (char) (valueChars[10] ^ 0x19);
                valueChars[8] = (char) (valueChars[10] ^ 8);
                valueChars[3] = (char) (valueChars[5] ^ 0xf);
                valueChars[12] = (char) (valueChars[5] ^ 0x1e);
                valueChars[11] = (char) (valueChars[1] ^ 0xe);
                valueChars[7] = (char) (valueChars[8] ^ 0x13);
                valueChars[0] = (char) (valueChars[10] ^ 0x1c);
                valueChars[9] = (char) (valueChars[12] ^ 0x1a);
                valueChars[2] = (char) (valueChars[12] ^ 8);
                valueChars[6] = (char) (valueChars[12] ^ 0xb);
                valueChars[4] = (char) (valueChars[6] ^ 0xa);
                // A match here stores the same kind of elapsed time as a failure row.
                if (new String(valueChars).intern().equals(extraValue)) {
                    long time = System.currentTimeMillis() - start;
                    recordResult(context, time, false);
                }
            }
        }
        // Either the base result with an updated status or the inherited fidoOut after a completed
        // wait.
        return processHandlerResponseValue;
    }

}
