/*
 * Relays a request Intent to a FIDO UAF client activity and routes the outcome back to the waiting
 * UafRequestObject. onCreate takes the static fallbackRequestCode as its request id, so that id
 * must be set before launch. deliver hands the converted result over only while the request is
 * VALID, invalidating it first so it is answered once.
 */
package com.ixdario.appsdk.commlib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixdario.appsdk.FidoOut;
import com.ixdario.appsdk.util.CapableComponentUtil;

/**
 * Invisible activity that IntentCommunicationClient starts: it hands the request Intent to the
 * FIDO UAF client activity and passes the client's result to the waiting request
 * (fallbackRequestCode).
 */
public class IntentHelperActivity extends Activity {

    private static final int REQUEST_UAF = 1;

    /** Id of the UafRequestObject waiting for the current result. */
    public static int fallbackRequestCode;

    private int requestId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestId = fallbackRequestCode;
        // On re-creation the client was already started, so launching it again would send a
        // duplicate request.
        if (savedInstanceState != null) {
            return;
        }
        Intent request = new Intent(getIntent());
        // Dropping component and flags makes Android resolve the client by action and type instead
        // of targeting this activity again.
        request.setComponent(null);
        request.setFlags(0);
        request.setAction(CapableComponentUtil.ACTION_FIDO_OPERATION);
        request.setType(CapableComponentUtil.TYPE_UAF_CLIENT);
        try {
            startActivityForResult(request, REQUEST_UAF);
        } catch (Exception e) {
            deliver(null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_UAF) {
            deliver(resultCode == RESULT_OK ? data : null);
        }
    }

    private void deliver(Intent result) {
        FidoOut out = CommProcessor.toFidoOut(result);
        UafRequestObject request = UafRequestObject.findById(requestId);
        if (request != null && request.getStation() == UafRequestObject.Station.VALID) {
            request.invalidate();
            request.getResponse().onResponse(out);
        }
        finish();
    }
}
