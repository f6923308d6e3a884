/*
 * Checks whether this device has every authenticator in at least one group of AAIDs that the
 * server accepts, and reports the outcome through two optional callbacks. doInBackground asks the
 * FIDO service for the accepted groups off the main thread and wraps either the answer or the
 * error in a RelyingPartyResponse. onPostExecute stops at a failed response; otherwise it runs SDK
 * discovery. The discovery callback either requires a successful device-info fetch (when a marker
 * file exists) or may drop two excluded AAIDs. It then keeps each server group whose AAIDs are all
 * found locally.
 */
package com.telletro.boc.authapp.task;

import android.os.AsyncTask;

import com.qualevik.fido.client.sdk.core.IUafDiscoverCallback;
import com.qualevik.fido.client.sdk.model.Authenticator;
import com.qualevik.fido.client.sdk.model.DiscoveryData;
import com.ixdario.uaf.offlineauth.DeviceInfoLoader;
import com.ixdario.uaf.offlineauth.FioUafHelper;
import com.ixdario.uaf.offlineauth.StatusResult;
import com.ixdario.uaf.offlineauth.UafSdkManager;
import com.telletro.boc.authapp.exception.CommunicationsException;
import com.telletro.boc.authapp.exception.ServerError;
import com.telletro.boc.authapp.model.Error;
import com.telletro.boc.authapp.model.FioCheckAuthenticatorAvailableResponse;
import com.telletro.boc.authapp.model.RelyingPartyResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FidoAuthenticatorTask extends AsyncTask<Void, Void, RelyingPartyResponse<FioCheckAuthenticatorAvailableResponse>> {

    /**
     * Receives every failure: server or communication errors, device-info failure, discovery
     * failure and no fully matched group; when null, failures are dropped silently, so set it
     * before execute().
     */
    private IOperationErrorCallback onError;
    /**
     * Called only when at least one server group matched, so its boolean argument is always true
     * here.
     */
    private IAuthenticatorCheckResult onResult;

    private final String key;

    public FidoAuthenticatorTask() {
        char[] chars = new char[9];
        chars[4] = (char) (0xffffe9a1 ^ 0xffffe9d3);
        chars[0] = (char) (chars[4] ^ 0x17);
        chars[1] = (char) (chars[4] ^ 0x1c);
        chars[5] = (char) (chars[0] ^ 0);
        chars[8] = (char) (chars[1] ^ 0x1e);
        chars[6] = (char) (chars[5] ^ 0x2a);
        chars[3] = (char) (chars[6] ^ 0x1f);
        chars[2] = (char) (chars[1] ^ 0xd);
        chars[7] = (char) (chars[0] ^ 0x11);
        key = new String(chars).intern();
    }

    /**
     * 获取 onError
     *
     * @return onError
     */
    public IOperationErrorCallback getOnError() {
        return onError;
    }

    /**
     * 设置 onError 的值
     *
     * @param onError onError
     */
    public void setOnError(IOperationErrorCallback onError) {
        this.onError = onError;
    }

    /**
     * 获取 onResult
     *
     * @return onResult
     */
    public IAuthenticatorCheckResult getOnResult() {
        return onResult;
    }

    /**
     * 设置 onResult 的值
     *
     * @param onResult onResult
     */
    public void setOnResult(IAuthenticatorCheckResult onResult) {
        this.onResult = onResult;
    }

    /**
     * Runs off the main thread; both checked error types become an error-carrying
     * RelyingPartyResponse so onPostExecute has a single branch to test, while other exceptions
     * are not caught here.
     */
    @Override
    protected RelyingPartyResponse<FioCheckAuthenticatorAvailableResponse> doInBackground(Void... params) {

        try {
            FioCheckAuthenticatorAvailableResponse response = UafSdkManager.getFidoService().checkAuthenticatorAvailable();
            return new RelyingPartyResponse<>(response);
        } catch (ServerError svr) {
            return new RelyingPartyResponse<>(svr.getError());
        } catch (CommunicationsException coe) {
            return new RelyingPartyResponse<>(coe.getError());
        }

    }

    @Override
    protected void onPostExecute(RelyingPartyResponse<FioCheckAuthenticatorAvailableResponse> relyingPartyResponse) {
        super.onPostExecute(relyingPartyResponse);
        // An unsuccessful response ends the task here, without starting discovery.
        if (!relyingPartyResponse.isSuccessful()) {
            if (getOnError() != null) {
                getOnError().onError(relyingPartyResponse.getError());
            }
            return;
        }

        // Held in a final local because the anonymous discovery callback below reads it.
        final FioCheckAuthenticatorAvailableResponse response = relyingPartyResponse.getResponse();

        UafSdkManager.getFidoSdk().discover(new IUafDiscoverCallback() {
            @Override
            public void onUafDiscoverComplete(DiscoveryData discoveryData) {
                List<List<String>> authenticatorAvailable = new ArrayList<>();
                boolean result = false;

                Authenticator[] authenticators = discoveryData.getAvailableAuthenticators();

                // Each character is derived from a slot assigned by an earlier line, so these
                // assignments must stay in this order.
                char[] fileNameChars = new char[9];
                fileNameChars[5] = (char) (0xffffaa6e ^ 0xffffaa0b);
                fileNameChars[4] = (char) (fileNameChars[5] ^ 0x17);
                fileNameChars[8] = (char) (fileNameChars[5] ^ 0x15);
                fileNameChars[7] = (char) (fileNameChars[4] ^ 6);
                fileNameChars[6] = (char) (fileNameChars[8] ^ 0x3f);
                fileNameChars[1] = (char) (fileNameChars[4] ^ 0x1c);
                fileNameChars[0] = (char) (fileNameChars[6] ^ 0x2a);
                fileNameChars[2] = (char) (fileNameChars[1] ^ 0xd);
                fileNameChars[3] = (char) (fileNameChars[4] ^ 0x22);

                // When this file exists in app private storage, the device-info fetch must succeed
                // and the discovered list is used unfiltered; a null or unsuccessful result
                // reports an error and skips matching entirely.
                if (fileExists(new String(fileNameChars).intern()))
                {
                    DeviceInfoLoader deviceInfoloader = new DeviceInfoLoader(UafSdkManager.getAppContext());
                    StatusResult regResult = deviceInfoloader.fetchDeviceInfo();

                    if (regResult == null)
                    {
                        if (getOnError() != null) {
                            getOnError().onError(Error.DEVICE_CHECKING_ERROR);
                        }
                        return;
                    }
                    else if (!regResult.isSuccess())
                    {
                        if (getOnError() != null) {
                            getOnError().onError(new Error(regResult.getCode(), regResult.getMessage()));
                        }
                        return;
                    }
                } else {
                    ArrayList<Authenticator> authList = new ArrayList<Authenticator>();
                    // The prefix test runs first so its result decides, together with the
                    // device-list check, whether the list is filtered.
                    boolean hasNonMatchingAaid = hasNonMatchingAaid(authenticators);

                    // Filtering happens when any AAID lacks the expected prefix or the device is
                    // not in the helper's device list; otherwise every discovered authenticator is
                    // kept.
                    if (hasNonMatchingAaid || !FioUafHelper.isInDeviceList(UafSdkManager.getAppContext())){
                        // Keep every authenticator except the two excluded AAIDs
                        for (Authenticator auth: authenticators){
                            char[] firstAaid = new char[9];
                            firstAaid[5] = (char) (0x35e ^ 0x36e);
                            firstAaid[8] = (char) (firstAaid[5] ^ 1);
                            firstAaid[3] = (char) (firstAaid[5] ^ 9);
                            firstAaid[2] = (char) (firstAaid[3] ^ 9);
                            firstAaid[1] = (char) (firstAaid[3] ^ 0xd);
                            firstAaid[6] = (char) (firstAaid[5] ^ 1);
                            firstAaid[7] = (char) (firstAaid[5] ^ 0);
                            firstAaid[4] = (char) (firstAaid[5] ^ 0x13);
                            firstAaid[0] = (char) (firstAaid[1] ^ 0x70);
                            // Both excluded AAIDs are rebuilt for each authenticator; one is kept
                            // only if its AAID differs from both.
                            if (!auth.getAaid().equals(new String(firstAaid).intern())) {
                                char[] secondAaid = new char[9];
                                secondAaid[4] = (char) (0xffffbdda ^ 0xffffbdf9);
                                secondAaid[0] = (char) (secondAaid[4] ^ 0x67);
                                secondAaid[1] = (char) (secondAaid[0] ^ 0x70);
                                secondAaid[8] = (char) (secondAaid[1] ^ 6);
                                secondAaid[6] = (char) (secondAaid[4] ^ 0x12);
                                secondAaid[5] = (char) (secondAaid[1] ^ 4);
                                secondAaid[3] = (char) (secondAaid[4] ^ 0x1a);
                                secondAaid[7] = (char) (secondAaid[8] ^ 2);
                                secondAaid[2] = (char) (secondAaid[8] ^ 2);
                                if (!auth.getAaid().equals(new String(secondAaid).intern())) {
                                    authList.add(auth);
                                }
                            }
                        }
                        // Copied back into the array, in the original order, so the matching loop
                        // below sees only the kept authenticators.
                        authenticators = new Authenticator[authList.size()];
                        for (int i=0; i<authList.size(); i++){
                            authenticators[i] = authList.get(i);
                        }
                    }

                }

                // If the response, its AAID groups or the authenticator array is null, no group is
                // checked, result stays false and AUTHENTICATOR_NOT_FOUND is reported.
                if (response != null && response.getAaids() != null && authenticators != null) {


                    List<List<String>> allAvailable = response.getAaids(); // for example [[aaid1, aaid2], [aaid3]]

                    // Example: groups [[a1, a2], [a3, a4]] with local AAIDs a1, a2, a3 give counts
                    // 2 and 1, so only [a1, a2] is collected and result becomes true.
                    for (int i = 0; i < allAvailable.size(); i++) {
                        int count = 0;
                        // count goes up once for each local authenticator whose AAID equals this
                        // group entry.
                        for (int j = 0; j < allAvailable.get(i).size(); j++) {
                            for (Authenticator auth : authenticators) {
                                if (auth.getAaid().equals(allAvailable.get(i).get(j))) {
                                    count++;
                                }

                            }
                        }
                        // A group qualifies only when its count equals its size, i.e. every listed
                        // AAID was found.
                        if (count == allAvailable.get(i).size()) {
                            authenticatorAvailable.add(allAvailable.get(i));
                            result = true;
                        }
                    }

                }

                if (!result) {
                    if (getOnError() != null) {
                        getOnError().onError(Error.AUTHENTICATOR_NOT_FOUND);
                    }
                } else {
                    if (onResult != null) {
                        onResult.onResult(result, authenticatorAvailable);
                    }
                }


            }

            // The SDK's failure code and message are passed on unchanged as an Error.
            @Override
            public void onUafDiscoverFailed(int i, String s) {
                if (getOnError() != null) {
                    getOnError().onError(new Error(i, s));
                }
            }
        });

    }

    /**
     * Returns true at the first AAID that does not start with the prefix built below, false when
     * all do or the array is empty.
     */
    private boolean hasNonMatchingAaid(Authenticator[] authenticators)
    {
        for (Authenticator auth : authenticators){

            char[] prefix = new char[5];
            prefix[1] = (char) (0xffff8168 ^ 0xffff815c);
            prefix[4] = (char) (prefix[1] ^ 0x17);
            prefix[0] = (char) (prefix[4] ^ 0x67);
            prefix[3] = (char) (prefix[1] ^ 0xd);
            prefix[2] = (char) (prefix[4] ^ 0x13);
            if (!auth.getAaid().startsWith(new String(prefix).intern())){

                return true;

            }
        }
        return false;
    }

    /**
     * Looks the name up in the app's private files directory; true only when the resolved File is
     * non-null and exists.
     */
    private boolean fileExists(String fileName)
    {
        File file = UafSdkManager.getAppContext().getFileStreamPath(fileName);
        if (file != null && file.exists())
            return true;
        return false;
    }

    /**
     * Receives the matched AAID groups, each one a list of AAIDs that were all discovered on the
     * device.
     */
    public interface IAuthenticatorCheckResult {
        void onResult(boolean isValid, List<List<String>> authenticatorAvaiiable);
    }

}
