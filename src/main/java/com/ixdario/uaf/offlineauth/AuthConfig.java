/*
 * Handles the result of a relying-party call that carries an AuthResponse. It reports the UAF
 * outcome back to the FIDO SDK and then calls one of two optional callbacks, which are set through
 * the setters. On status 1200, the server's skey and keys go to a DeviceKeyManager. Any secondary
 * data it returns is attached as certs before the success callback runs. Every other status
 * becomes an Error built from that status and the server message.
 */
package com.ixdario.uaf.offlineauth;

import com.telletro.boc.authapp.model.Error;
import com.telletro.boc.authapp.model.RelyingPartyResponse;
import com.telletro.boc.authapp.task.IOperationErrorCallback;
import com.telletro.boc.authapp.task.IRelyingPartyTaskPostExecute;

public class AuthConfig implements IRelyingPartyTaskPostExecute<AuthResponse> {
    private IOperationErrorCallback errorCallback;
    private ResultCallback successCallback;

    public interface ResultCallback {
        void onResult(AuthResponse response);
    }

    @Override
    public void onPostExecute(RelyingPartyResponse<AuthResponse> response) {
        if (!response.isSuccessful()) {
            if (response.getResponse() != null) {
                AuthResponse authResponse = response.getResponse();
                // The SDK is told of the failure with the fixed status 1500 only when a body
                // exists, because the body's UAF message is needed.
                UafSdkManager.getFidoSdk().notifyUafResult(authResponse.getUafMessage(), (short) 1500);
            }
            // The error callback gets the response's own error whether or not a body was present.
            if(getErrorCallback()!=null){
                getErrorCallback().onError(response.getError());
            }
        }else {
            AuthResponse authResponse = response.getResponse();
            if(authResponse == null){
                if(getErrorCallback()!=null){
                    getErrorCallback().onError(Error.SERVER_RESPONSE_NOT_FOUND);
                }
                return;
            }
            // Every non-null successful body is reported to the SDK with its own status before the
            // status picks a callback, so 1200 and non-1200 results are both notified.
            UafSdkManager.getFidoSdk().notifyUafResult(authResponse.getUafMessage(), authResponse.getStatusCode().shortValue());
            int status = authResponse.getStatusCode().intValue();
            if(1200 == status){
                String skey = authResponse.getSkey();
                String keys = authResponse.getKeys();
                // Ten characters are derived by chained XORs from one seed, each depending on ones
                // set earlier, and the interned string becomes the label passed to
                // DeviceKeyManager.
                char[] chars = new char[10];
                chars[4] = (char) (0xffffcf08 ^ 0xffffcf5b);
                chars[6] = (char) (chars[4] ^ 0xc);
                chars[5] = (char) (chars[4] ^ 0x12);
                chars[8] = (char) (chars[6] ^ 0x1a);
                chars[1] = (char) (chars[4] ^ 7);
                chars[0] = (char) (chars[1] ^ 0x1b);
                chars[9] = (char) (chars[0] ^ 0x16);
                chars[2] = (char) (chars[6] ^ 0);
                chars[3] = (char) (chars[0] ^ 0x1d);
                chars[7] = (char) (chars[9] ^ 0x12);
                String label = new String(chars).intern();
                DeviceKeyManager deviceKeyManager = new DeviceKeyManager(skey,keys,label);
                // A failed save is only logged, so the flow continues and the success callback
                // still runs.
                try {
                    deviceKeyManager.saveIfSupported();
                }catch (Exception e){
                    e.printStackTrace();
                }
                if(deviceKeyManager.getSecondaryData()!=null){
                    byte[] epoc = deviceKeyManager.getSecondaryData();
                    // The bytes become text in the platform default charset.
                    String certs = new String(epoc);
                    authResponse.setCerts(certs);
                }
                if(getSuccessCallback()!=null){
                    getSuccessCallback().onResult(authResponse);
                }
            }else{
                if(getErrorCallback()!=null){
                    getErrorCallback().onError(new Error(status,authResponse.getMessage()));
                }
            }
        }
    }

    public IOperationErrorCallback getErrorCallback() {
        return errorCallback;
    }

    public void setErrorCallback(IOperationErrorCallback errorCallback) {
        this.errorCallback = errorCallback;
    }

    public ResultCallback getSuccessCallback() {
        return successCallback;
    }

    public void setSuccessCallback(ResultCallback successCallback) {
        this.successCallback = successCallback;
    }
}
