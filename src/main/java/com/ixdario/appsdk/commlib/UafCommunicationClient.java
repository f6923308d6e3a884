/*
 * Sends a UAF request to a bound service instead of starting an activity. sendRequest splits
 * typePair into a bind target and a component class, registers the response handler under a job id
 * and puts that id on the Intent. It then asks the UafServiceManager singleton to bind, and once
 * an IUAFOperation arrives the Intent is processed with the response cast to IUAFResponseListener.
 * Every failure path reports through the FailureCallback, so setCallback must be called before
 * sendRequest.
 */
package com.ixdario.appsdk.commlib;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import com.ixdario.appsdk.commlib.api.ICommunicationClient;
import com.ixdario.appsdk.commlib.api.ICommunicationClientResponse;

import org.braderix.aidl.IUAFOperation;
import org.braderix.aidl.IUAFResponseListener;

public class UafCommunicationClient implements ICommunicationClient {
    /**
     * Null until setCallback is called, and each failure path dereferences it.
     */
    private FailureCallback callback;
    private Context context;

    UafCommunicationClient(Context context) {
        this.context = context;
    }

    @Override
    public long sendRequest(final String typePair, Object param, final ICommunicationClientResponse communicationResponse) {

        char[] separatorChars = {(char) (0x6f1b ^ 0x6f38)};
        // typePair must contain the one-character separator; with fewer than two parts split[1]
        // throws, and this happens outside any try.
        String[] split = typePair.split(new String(separatorChars).intern());
        final Intent intent = (Intent) param;
        UafRequestObject currentJobObject = new UafRequestObject();
        currentJobObject.setResponse(communicationResponse);

        int currentJobId = UafRequestObject.register(currentJobObject);

        char[] keyChars = new char[9];
        keyChars[6] = (char) (0xf81 ^ 0xff5);
        keyChars[8] = (char) (keyChars[6] ^ 0x10);
        keyChars[7] = (char) (keyChars[6] ^ 0x3d);
        keyChars[0] = (char) (keyChars[8] ^ 0x16);
        keyChars[5] = (char) (keyChars[7] ^ 0x3a);
        keyChars[1] = (char) (keyChars[5] ^ 0x16);
        keyChars[4] = (char) (keyChars[1] ^ 0);
        keyChars[3] = (char) (keyChars[5] ^ 6);
        keyChars[2] = (char) (keyChars[5] ^ 2);
        intent.putExtra(new String(keyChars).intern(), currentJobId);
        final String packageName = split[1];
        // ComponentName(Context, String) takes the package from context, so the second part is
        // used as a class name within this app's package.
        intent.setComponent(new ComponentName(context, packageName));

        UafServiceManager uafServiceMgr = UafServiceManager.getInstance();
        // The callback is set before bind so the results of binding can reach it.
        uafServiceMgr.setCallback(new UafServiceManager.ServiceCallback() {
            @Override
            public void onBindResult(boolean bound) {
                if (!bound) {
                    callback.onFailure();
                }
            }

            @Override
            public void onOperation(IUAFOperation operation) {
                if (operation == null) {
                    callback.onFailure();
                    return;
                }

                try {
                    // communicationResponse must also implement IUAFResponseListener; otherwise
                    // this cast throws ClassCastException, which is not caught here.
                    operation.process(intent, (IUAFResponseListener) communicationResponse);
                } catch (RemoteException e) {
                    callback.onFailure();
                    e.printStackTrace();
                }
            }
        });

        try {
            uafServiceMgr.bind(context, split[0]);
        } catch (Exception e) {
            callback.onFailure();
            e.printStackTrace();
        }

        // The id is returned even when binding fails; failure is signalled only through the
        // callback.
        return currentJobId;
    }

    public void setCallback(FailureCallback callback) {
        this.callback = callback;
    }

    public interface FailureCallback {
        void onFailure();
    }
}
