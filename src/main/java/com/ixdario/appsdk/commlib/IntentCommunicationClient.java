/*
 * Launches a request by retargeting the caller's Intent at IntentHelperActivity and tagging it
 * with a newly registered job id. sendRequest stores the response handler in a UafRequestObject
 * and registers it to get that id. It copies the id into IntentHelperActivity.fallbackRequestCode
 * and returns it so the caller can match the later reply.
 */
package com.ixdario.appsdk.commlib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ixdario.appsdk.commlib.api.ICommunicationClient;
import com.ixdario.appsdk.commlib.api.ICommunicationClientResponse;

public class IntentCommunicationClient implements ICommunicationClient {
    /**
     * Serves both as the source for setClass and as the starter of the activity; it may or may not
     * be an Activity.
     */
    private Context context;

    IntentCommunicationClient(Context context) {
        this.context = context;
    }

    @Override
    public long sendRequest(String typePair, Object param, ICommunicationClientResponse communicationResponse) {
        // Any exception, such as a param that is not an Intent, ends in -1 instead of a job id.
        try {
            final Intent intent = (Intent) param;
            intent.setClass(context, IntentHelperActivity.class);
            UafRequestObject currentJobObject = new UafRequestObject();
            currentJobObject.setResponse(communicationResponse);

            int currentJobId = UafRequestObject.register(currentJobObject);
            IntentHelperActivity.fallbackRequestCode = currentJobId;
            char[] keyChars = new char[9];
            keyChars[2] = (char) (0x13d5 ^ 0x13a4);
            keyChars[3] = (char) (keyChars[2] ^ 4);
            keyChars[4] = (char) (keyChars[2] ^ 0x14);
            keyChars[6] = (char) (keyChars[2] ^ 5);
            keyChars[8] = (char) (keyChars[6] ^ 0x10);
            keyChars[7] = (char) (keyChars[3] ^ 0x3c);
            keyChars[5] = (char) (keyChars[8] ^ 0x17);
            keyChars[0] = (char) (keyChars[2] ^ 3);
            keyChars[1] = (char) (keyChars[3] ^ 0x10);
            // The key string is assembled at runtime, and the id is carried under it as an int
            // extra.
            intent.putExtra(new String(keyChars).intern(), currentJobId);
            // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a
            // non-Activity context; an Activity context instead posts the start to its UI thread.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                });
            }
            return currentJobId;
        } catch (Exception e) {
            return -1;
        }
    }
}
