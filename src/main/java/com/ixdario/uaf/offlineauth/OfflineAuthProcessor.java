/*
 * Turns a server's auth response into local app state. The constructor decodes a URL-safe Base64
 * string to JSON and parses it into an OfflineAuthResponse, leaving the field null on blank or
 * failing input. processResponse throws FidoAppException with code 901 when the field is null.
 * Otherwise it reports the request results to the FIDO SDK and throws on any result code other
 * than 1200, checking the biometric code before the server code. On success it updates stored
 * fingerprints, authenticator state, the device key, user data and the FIO key, then deletes an
 * RSA key. Construct first, then call processResponse on the single parsed response.
 */
package com.ixdario.uaf.offlineauth;

import android.content.Context;
import android.os.Build;
import android.util.Base64;

import com.telletro.boc.authapp.exception.FidoAppException;
import com.telletro.boc.authapp.task.UpdateFingerPrint;

/**
 * This class processes auth response and perform all the necessary tasks required for offline authentication.
 */
public class OfflineAuthProcessor
{
    /**
     * Null when the input was blank or failed Base64 decoding or JSON parsing. processResponse
     * treats null as an error.
     */
    private OfflineAuthResponse response;
    private JsonConverter converter = new JsonConverter();
    /**
     * A seven-character string built in the constructor; its value does not depend on the response
     * input.
     */
    private final String descriptor;

    /**
     * Never throws on bad input. The string is URL-safe Base64 wrapping the JSON of an
     * OfflineAuthResponse.
     */
    public OfflineAuthProcessor(String responseString)
    {
        // Entry 5 comes from two constants, and every other entry is an earlier entry XORed with a
        // constant, so the assignment order must stay as is.
        char[] descriptorChars = new char[7];
        descriptorChars[5] = (char) (0xdf3 ^ 0xd9d);
        descriptorChars[4] = (char) (descriptorChars[5] ^ 0x1b);
        descriptorChars[3] = (char) (descriptorChars[5] ^ 0x1d);
        descriptorChars[0] = (char) (descriptorChars[3] ^ 0);
        descriptorChars[2] = (char) (descriptorChars[4] ^ 0x18);
        descriptorChars[6] = (char) (descriptorChars[2] ^ 0xa);
        descriptorChars[1] = (char) (descriptorChars[0] ^ 0x12);
        descriptor = new String(descriptorChars).intern();
        // A blank input is treated as no response, without attempting to decode it.
        if (PreferenceHelper.isNullOrBlank(responseString)) {
            response = null;
        } else {
            try {
                // Base64.decode throws IllegalArgumentException on malformed input. The catch
                // below turns that, and any parse failure, into a null response. The bytes become
                // a String in the platform default charset.
                String responseJson = new String(Base64.decode(responseString, Base64.URL_SAFE));
                response = converter.fromJson(responseJson, OfflineAuthResponse.class);
            } catch (Exception e) {
                e.printStackTrace();
                response = null;
            }
        }
    }

    /**
     * Once auth response is received, we call this method to process it afterwards.
     */
    public void processResponse() {
        // A missing or unparsable response is reported as error 901, with a 56-character message
        // built below.
        if(response == null) {
            Object defaultError = com.telletro.boc.authapp.model.Error.USER_NOT_YET_REGISTER;
            char[] errorChars = new char[56];
            // Each message character comes from one earlier character XORed with a constant,
            // starting from entry 38, so these lines depend on their order.
            errorChars[38] = (char) (0xffffe911 ^ 0xffffe979);
            errorChars[4] = (char) (errorChars[38] ^ 4);
            errorChars[48] = (char) (errorChars[4] ^ 0x1e);
            errorChars[12] = (char) (errorChars[4] ^ 2);
            errorChars[5] = (char) (errorChars[48] ^ 0x17);
            errorChars[19] = (char) (errorChars[12] ^ 1);
            errorChars[22] = (char) (errorChars[19] ^ 7);
            errorChars[51] = (char) (errorChars[22] ^ 6);
            errorChars[11] = (char) (errorChars[12] ^ 1);
            errorChars[53] = (char) (errorChars[22] ^ 6);
            errorChars[32] = (char) (errorChars[19] ^ 0x4f);
            errorChars[1] = (char) (errorChars[48] ^ 0x1c);
            errorChars[45] = (char) (errorChars[38] ^ 0xd);
            errorChars[25] = (char) (errorChars[45] ^ 0x16);
            errorChars[36] = (char) (errorChars[22] ^ 0x48);
            errorChars[34] = (char) (errorChars[12] ^ 0x27);
            errorChars[31] = (char) (errorChars[38] ^ 0x46);
            errorChars[28] = (char) (errorChars[22] ^ 0x1e);
            errorChars[26] = (char) (errorChars[32] ^ 0x45);
            errorChars[47] = (char) (errorChars[45] ^ 0x45);
            errorChars[7] = (char) (errorChars[32] ^ 0x54);
            errorChars[16] = (char) (errorChars[22] ^ 0x1c);
            errorChars[18] = (char) (errorChars[28] ^ 2);
            errorChars[41] = (char) (errorChars[16] ^ 7);
            errorChars[50] = (char) (errorChars[31] ^ 0x40);
            errorChars[37] = (char) (errorChars[12] ^ 0x1a);
            errorChars[39] = (char) (errorChars[5] ^ 0);
            errorChars[23] = (char) (errorChars[45] ^ 0);
            errorChars[17] = (char) (errorChars[1] ^ 0x4e);
            errorChars[44] = (char) (errorChars[48] ^ 4);
            errorChars[21] = (char) (errorChars[37] ^ 0);
            errorChars[13] = (char) (errorChars[17] ^ 0x4e);
            errorChars[43] = (char) (errorChars[16] ^ 6);
            errorChars[42] = (char) (errorChars[50] ^ 0xb);
            errorChars[10] = (char) (errorChars[39] ^ 6);
            errorChars[20] = (char) (errorChars[11] ^ 0x4f);
            errorChars[54] = (char) (errorChars[4] ^ 0xb);
            errorChars[8] = (char) (errorChars[34] ^ 0x26);
            errorChars[49] = (char) (errorChars[50] ^ 0x1b);
            errorChars[3] = (char) (errorChars[47] ^ 0x42);
            errorChars[27] = (char) (errorChars[3] ^ 0x10);
            errorChars[6] = (char) (errorChars[48] ^ 0x52);
            errorChars[15] = (char) (errorChars[49] ^ 0x16);
            errorChars[30] = (char) (errorChars[42] ^ 0x17);
            errorChars[33] = (char) (errorChars[20] ^ 0);
            errorChars[35] = (char) (errorChars[23] ^ 0x16);
            errorChars[14] = (char) (errorChars[5] ^ 0);
            errorChars[2] = (char) (errorChars[19] ^ 0xe);
            errorChars[29] = (char) (errorChars[2] ^ 4);
            errorChars[9] = (char) (errorChars[48] ^ 0x52);
            errorChars[52] = (char) (errorChars[49] ^ 0x1c);
            errorChars[40] = (char) (errorChars[43] ^ 0x52);
            errorChars[46] = (char) (errorChars[51] ^ 0x1c);
            errorChars[24] = (char) (errorChars[6] ^ 0);
            errorChars[0] = (char) (errorChars[48] ^ 0x27);
            errorChars[55] = (char) (errorChars[8] ^ 0x50);
            com.telletro.boc.authapp.model.Error error =
                    new com.telletro.boc.authapp.model.Error(901, new String(errorChars).intern());
            throw new FidoAppException(error);
        }
        // Perform these tasks all the time.
        if (response.isBiometric()) {
            // The SDK is told both results before any code is checked, so it learns of failures
            // too. shortValue narrows each code to a short; 1200 fits in 16 bits and passes
            // through unchanged.
            UafSdkManager.getFidoSdk().notifyUafResult(response.getBiometricRequestId(), response.getBiometricResultCode().shortValue());
        }
        UafSdkManager.getFidoSdk().notifyUafResult(response.getRequestId(), response.getResultCode().shortValue());

        int resultCode;
        // First check biometric matching result.
        if (response.isBiometric()) {
            // The biometric result is checked first, so a biometric failure is reported with the
            // biometric message even when the server code is also bad.
            resultCode = response.getBiometricResultCode();
            if(resultCode != 1200) {
                Object defaultError = com.telletro.boc.authapp.model.Error.USER_NOT_YET_REGISTER;
                com.telletro.boc.authapp.model.Error error =
                        new com.telletro.boc.authapp.model.Error(resultCode, response.getBiometricErrorMessage());
                throw new FidoAppException(error);
            }
        }

        // This server sent result code can be thrown too.
        resultCode = response.getResultCode();
        // Any code other than 1200 aborts processing; for example, 1401 throws with
        // getErrorMessage, and no preferences are changed.
        if(resultCode != 1200) {
            Object defaultError = com.telletro.boc.authapp.model.Error.USER_NOT_YET_REGISTER;
            com.telletro.boc.authapp.model.Error error =
                    new com.telletro.boc.authapp.model.Error(resultCode, response.getErrorMessage());
            throw new FidoAppException(error);
        }

        // Store/Update fingerprints.
        if (response.isBiometric()){
            // A blank stored key skips the comparison, so nothing is cleared on first use. A
            // stored key that differs from the response key, including a null response key, clears
            // the four user fields.
            if(!PreferenceHelper.isNullOrBlank(PreferenceHelper.getFioKey())){
                String oldFioKey = PreferenceHelper.getFioKey();
                if(!oldFioKey.equals(response.getFioKey())){
                    // The FIO key changed: clear the stored user data.
                    PreferenceHelper.setUserName(null);
                    PreferenceHelper.setDeviceName(null);
                    PreferenceHelper.setAccountId(null);
                    PreferenceHelper.setSessionToken(null);
                }
            }
            boolean shouldStoreFingerprint = false;
            // Below API 23, fingerprints are stored only when the lower-cased manufacturer fully
            // matches the regular expression built below. From API 23 they are always stored.
            if (Build.VERSION.SDK_INT < 23) {
                // toLowerCase uses the default locale.
                String manufacturer = Build.MANUFACTURER.toLowerCase();
                char[] manufacturerChars = new char[7];
                manufacturerChars[4] = (char) (0xffffe510 ^ 0xffffe565);
                manufacturerChars[6] = (char) (manufacturerChars[4] ^ 0x12);
                manufacturerChars[5] = (char) (manufacturerChars[6] ^ 9);
                manufacturerChars[1] = (char) (manufacturerChars[6] ^ 6);
                manufacturerChars[2] = (char) (manufacturerChars[1] ^ 0xc);
                manufacturerChars[3] = (char) (manufacturerChars[5] ^ 0x1d);
                manufacturerChars[0] = (char) (manufacturerChars[2] ^ 0x1e);
                // String.matches needs the whole manufacturer string to match the pattern, not
                // just a substring.
                if (manufacturer.matches(new String(manufacturerChars).intern())) {
                    shouldStoreFingerprint = true;
                } else {
                    // Android version does not have Fingerprint API.
                    shouldStoreFingerprint = false;
                }
            }
            // Can store fingerprints.
            else {
                shouldStoreFingerprint = true;
            }
            if (shouldStoreFingerprint) {
                Context context = UafSdkManager.getAppContext();
                char[] taskChars = new char[11];
                taskChars[7] = (char) (0xffffa15c ^ 0xffffa103);
                taskChars[6] = (char) (taskChars[7] ^ 0x2b);
                taskChars[5] = (char) (taskChars[7] ^ 0x33);
                taskChars[2] = (char) (taskChars[6] ^ 0x12);
                taskChars[9] = (char) (taskChars[2] ^ 3);
                taskChars[3] = (char) (taskChars[5] ^ 0xd);
                taskChars[0] = (char) (taskChars[2] ^ 2);
                taskChars[4] = (char) (taskChars[5] ^ 0x19);
                taskChars[1] = (char) (taskChars[3] ^ 4);
                taskChars[10] = (char) (taskChars[1] ^ 0x1c);
                taskChars[8] = (char) (taskChars[10] ^ 0x12);
                String taskName = new String(taskChars).intern();
                // Runs the fingerprint update task under an eleven-character task name built
                // above, with the flag set to true.
                new UpdateFingerPrint(context, taskName, true).process();

            }
        }
        // If device info is present, then clear authenticator state.
        if(!PreferenceHelper.isNullOrBlank(response.getDeviceName())) {
            // Authenticator state is cleared before the new device name is stored further down, so
            // the old state does not carry over to the new device.
            PreferenceHelper.clearAuthenticatorState();
        }
        if (response.getPrimaryData() != null) {
            String primaryData = response.getPrimaryData();
            // Saving the device key is best effort: any exception is printed and ignored, and
            // processing continues.
            try {
                char[] keyNameChars = new char[10];
                keyNameChars[4] = (char) (0x4270 ^ 0x4223);
                keyNameChars[7] = (char) (keyNameChars[4] ^ 0x18);
                keyNameChars[1] = (char) (keyNameChars[7] ^ 0x1f);
                keyNameChars[8] = (char) (keyNameChars[7] ^ 0xe);
                keyNameChars[3] = (char) (keyNameChars[7] ^ 0x19);
                keyNameChars[9] = (char) (keyNameChars[3] ^ 0xb);
                keyNameChars[2] = (char) (keyNameChars[8] ^ 0x1a);
                keyNameChars[0] = (char) (keyNameChars[7] ^ 4);
                keyNameChars[5] = (char) (keyNameChars[4] ^ 0x12);
                keyNameChars[6] = (char) (keyNameChars[9] ^ 6);
                String keyName = new String(keyNameChars).intern();
                // The primary data is handed to DeviceKeyManager under a fixed ten-character key
                // name.
                DeviceKeyManager deviceKeyManager = new DeviceKeyManager(primaryData, keyName);
                deviceKeyManager.saveIfSupported();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // Only succeeded registration comes to this point.
        PreferenceHelper.setFailureCount(-1);
        PreferenceHelper.setBiometricEnabled(true);

        // Store the user data received in the response.
        if(!PreferenceHelper.isNullOrBlank(response.getUserName())){
            PreferenceHelper.setUserName(response.getUserName());
        }

        if(!PreferenceHelper.isNullOrBlank(response.getAccountId())){
            PreferenceHelper.setAccountId(response.getAccountId());
        }
        if(!PreferenceHelper.isNullOrBlank(response.getDeviceName())) {
            PreferenceHelper.setDeviceName(response.getDeviceName());
        }

        if(!PreferenceHelper.isNullOrBlank(response.getSessionToken())){
            PreferenceHelper.setSessionToken(response.getSessionToken());
        }

        // Stored unconditionally, even when null. The next response is compared against this
        // value.
        PreferenceHelper.setFioKey(response.getFioKey());

        // Delete the stored key.
        char[] aliasChars = new char[10];
        // The alias is built the same way as the strings above. The key under it is deleted at the
        // end of every successful run.
        aliasChars[4] = (char) (0x70e7 ^ 0x70b4);
        aliasChars[2] = (char) (aliasChars[4] ^ 0xc);
        aliasChars[6] = (char) (aliasChars[2] ^ 0);
        aliasChars[8] = (char) (aliasChars[4] ^ 0x16);
        aliasChars[0] = (char) (aliasChars[8] ^ 0xa);
        aliasChars[5] = (char) (aliasChars[2] ^ 0x1e);
        aliasChars[1] = (char) (aliasChars[6] ^ 0xb);
        aliasChars[9] = (char) (aliasChars[8] ^ 0x1c);
        aliasChars[7] = (char) (aliasChars[8] ^ 0xe);
        aliasChars[3] = (char) (aliasChars[5] ^ 0x13);
        String alias = new String(aliasChars).intern();
        RsaKeyManager.deleteKey(alias);

    }
}
