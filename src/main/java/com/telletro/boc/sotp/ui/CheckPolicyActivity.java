/*
 * Checks whether the device can use fingerprint-based UAF authentication and reports the outcome
 * to the calling activity through setResult before finishing. onCreate requires API 23 or higher,
 * obtains the FingerprintManager and, if the enrollment check passes, initialises the UAF SDK with
 * this activity as its callback. onUafInitialiseComplete loads device info and, on success, runs
 * an AuthenticatorCheckTask whose result and error callbacks are again this activity.
 * onAuthenticatorsFound ends the flow with RESULT_OK, while onError ends it with the error's own
 * code. Both attach a hardware flag read through hasFingerprintHardware, which shares the cached
 * fingerprintManager field with onCreate.
 */
package com.telletro.boc.sotp.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;

import com.qualevik.fido.client.sdk.core.IUafInitialiseCallback;
import com.ixdario.uaf.offlineauth.AuthenticatorCheckTask;
import com.ixdario.uaf.offlineauth.DeviceInfoLoader;
import com.ixdario.uaf.offlineauth.StatusResult;
import com.ixdario.uaf.offlineauth.UafSdkManager;
import com.telletro.boc.authapp.model.Error;
import com.telletro.boc.authapp.task.IOperationErrorCallback;

import java.util.List;

public class CheckPolicyActivity extends AppCompatActivity implements IUafInitialiseCallback, AuthenticatorCheckTask.AuthenticatorsCallback, IOperationErrorCallback {

    /**
     * Assembled once per instance in the constructor from a chain of XOR-linked characters, then
     * interned.
     */
    private final String featureKey;
    /**
     * Cached system service. It is set in onCreate on API 23 and later, or lazily in
     * hasFingerprintHardware, and stays null below API 23.
     */
    private FingerprintManager fingerprintManager = null;

    public CheckPolicyActivity() {
        char[] cs = new char[7];
        cs[6] = (char) (0x7fe7 ^ 0x7f80);
        cs[4] = (char) (cs[6] ^ 0x12);
        cs[5] = (char) (cs[4] ^ 0x1b);
        cs[2] = (char) (cs[4] ^ 0x18);
        cs[3] = (char) (cs[4] ^ 6);
        cs[0] = (char) (cs[6] ^ 0x14);
        cs[1] = (char) (cs[5] ^ 0xf);
        featureKey = new String(cs).intern();
    }

    /**
     * Returns false only when hardware is detected, the API level is at least 23, the permission
     * is granted and no fingerprint is enrolled. Every other case returns true, including missing
     * hardware or a denied permission, so onCreate goes on to initialise the SDK.
     */
    private boolean hasFingerprintEnrolled() {
        if (hasFingerprintHardware() && Build.VERSION.SDK_INT >= 23) {
            // The permission name is rebuilt on each call by unscrambleFirst from the summed seed.
            if (ActivityCompat.checkSelfPermission(CheckPolicyActivity.this, new String(unscrambleFirst(813112287 + 879848873 + 22)).intern()) == PackageManager.PERMISSION_GRANTED) {
                // fingerprintManager is non-null here, because hasFingerprintHardware returns true
                // only after checking it.
                return fingerprintManager.hasEnrolledFingerprints();
            }
        }
        return true;
    }

    /**
     * Reports true only on API 23 or later, with a non-null FingerprintManager and the permission
     * from unscrambleSecond granted. A denied permission therefore reads the same as absent
     * hardware.
     */
    private boolean hasFingerprintHardware() {
        if (Build.VERSION.SDK_INT >= 23) {
            // Retries the lookup whenever the field is still null, for example if the
            // getSystemService call in onCreate returned null.
            if (fingerprintManager == null) {
                char[] cs = new char[11];
                cs[4] = (char) (0x4a57 ^ 0x4a32);
                cs[10] = (char) (cs[4] ^ 0x11);
                cs[9] = (char) (cs[10] ^ 0x1a);
                cs[1] = (char) (cs[10] ^ 0x1d);
                cs[2] = (char) (cs[4] ^ 0xb);
                cs[7] = (char) (cs[10] ^ 6);
                cs[6] = (char) (cs[1] ^ 0x19);
                cs[5] = (char) (cs[6] ^ 2);
                cs[0] = (char) (cs[7] ^ 0x14);
                cs[3] = (char) (cs[7] ^ 0x15);
                cs[8] = (char) (cs[6] ^ 0x19);
                fingerprintManager = (FingerprintManager) getSystemService(new String(cs).intern());
            }
            if (fingerprintManager != null) {
                if (ActivityCompat.checkSelfPermission(CheckPolicyActivity.this, new String(unscrambleSecond(64434196 + 79760543 + 55)).intern()) == PackageManager.PERMISSION_GRANTED) {
                    return fingerprintManager.isHardwareDetected();
                }
            }
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // FingerprintManager needs API 23, so older devices are reported as INCOMPATIBLE_DEVICE.
        if (Build.VERSION.SDK_INT >= 23) {
            char[] cs = new char[11];
            cs[8] = (char) (0xfffffb86 ^ 0xfffffbef);
            cs[1] = (char) (cs[8] ^ 0);
            cs[10] = (char) (cs[8] ^ 0x1d);
            cs[9] = (char) (cs[1] ^ 7);
            cs[7] = (char) (cs[10] ^ 6);
            cs[0] = (char) (cs[10] ^ 0x12);
            cs[3] = (char) (cs[8] ^ 0xe);
            cs[5] = (char) (cs[3] ^ 0x15);
            cs[4] = (char) (cs[3] ^ 2);
            cs[2] = (char) (cs[1] ^ 7);
            cs[6] = (char) (cs[2] ^ 0x1e);
            fingerprintManager = (FingerprintManager) getSystemService(new String(cs).intern());
            // A false result here means fingerprint hardware and permission are present but
            // nothing is enrolled, which is reported as FINGERPRINT_NOT_FOUND.
            if (hasFingerprintEnrolled()) {
                // The flow continues in onUafInitialiseComplete or onUafInitialiseFailed, because
                // this activity is passed as the callback.
                UafSdkManager.initialise(CheckPolicyActivity.this, this);
            } else {
                this.onError(Error.FINGERPRINT_NOT_FOUND);
                finish();
            }
        } else {
            this.onError(Error.INCOMPATIBLE_DEVICE);
            finish();
        }
    }

    /**
     * Success path: it stores the policy flag, the current hardware flag and a constant true under
     * three keys built in cs, cs1 and cs2, then returns RESULT_OK. hasFingerprintHardware is
     * evaluated again at this point rather than cached, so a permission change since onCreate
     * shows up in the result.
     */
    @Override
    public void onAuthenticatorsFound(boolean isPolicyEnabled, List<List<String>> authenticationResponses) {
        Intent resultIntent = new Intent();
        char[] cs = new char[8];
        cs[3] = (char) (0xffffb334 ^ 0xffffb344);
        cs[6] = (char) (cs[3] ^ 3);
        cs[5] = (char) (cs[3] ^ 0x1e);
        cs[4] = (char) (cs[6] ^ 0x1c);
        cs[1] = (char) (cs[6] ^ 0x16);
        cs[7] = (char) (cs[5] ^ 0xb);
        cs[0] = (char) (cs[3] ^ 2);
        cs[2] = (char) (cs[7] ^ 0x16);
        resultIntent.putExtra(new String(cs).intern(), isPolicyEnabled);
        char[] cs1 = new char[14];
        cs1[10] = (char) (0xffffda51 ^ 0xffffda23);
        cs1[13] = (char) (cs1[10] ^ 6);
        cs1[2] = (char) (cs1[10] ^ 1);
        cs1[4] = (char) (cs1[13] ^ 0x1d);
        cs1[8] = (char) (cs1[10] ^ 0);
        cs1[6] = (char) (cs1[8] ^ 0x15);
        cs1[7] = (char) (cs1[13] ^ 0x11);
        cs1[0] = (char) (cs1[2] ^ 0x1b);
        cs1[9] = (char) (cs1[2] ^ 3);
        cs1[1] = (char) (cs1[7] ^ 4);
        cs1[12] = (char) (cs1[2] ^ 0x1d);
        cs1[5] = (char) (cs1[8] ^ 0x1c);
        cs1[11] = (char) (cs1[7] ^ 0xc);
        cs1[3] = (char) (cs1[13] ^ 0x32);
        resultIntent.putExtra(new String(cs1).intern(), hasFingerprintHardware());
        char[] cs2 = new char[11];
        cs2[0] = (char) (0xffff8900 ^ 0xffff8963);
        cs2[4] = (char) (cs2[0] ^ 8);
        cs2[7] = (char) (cs2[4] ^ 7);
        cs2[3] = (char) (cs2[7] ^ 0xf);
        cs2[2] = (char) (cs2[7] ^ 9);
        cs2[5] = (char) (cs2[2] ^ 0x35);
        cs2[1] = (char) (cs2[5] ^ 0x38);
        cs2[6] = (char) (cs2[1] ^ 7);
        cs2[8] = (char) (cs2[1] ^ 1);
        cs2[10] = (char) (cs2[4] ^ 0x12);
        cs2[9] = (char) (cs2[5] ^ 0x33);
        resultIntent.putExtra(new String(cs2).intern(), true);
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    /**
     * Failure path for every stage of the flow. It attaches the Error object, a constant false and
     * the current hardware flag, then uses error.getCode() as the result code. The caller
     * therefore receives the specific code rather than RESULT_CANCELED.
     */
    @Override
    public void onError(Error error) {
        Intent resultIntent = new Intent();
        char[] cs = new char[5];
        cs[1] = (char) (0x60fd ^ 0x608f);
        cs[4] = (char) (cs[1] ^ 0);
        cs[3] = (char) (cs[1] ^ 0x1d);
        cs[0] = (char) (cs[1] ^ 0x17);
        cs[2] = (char) (cs[0] ^ 0x17);
        resultIntent.putExtra(new String(cs).intern(), error);
        char[] cs1 = new char[8];
        cs1[1] = (char) (0x4f30 ^ 0x4f55);
        cs1[4] = (char) (cs1[1] ^ 0xa);
        cs1[3] = (char) (cs1[1] ^ 0x15);
        cs1[2] = (char) (cs1[3] ^ 3);
        cs1[5] = (char) (cs1[1] ^ 0xb);
        cs1[7] = (char) (cs1[2] ^ 0x16);
        cs1[0] = (char) (cs1[7] ^ 0x17);
        cs1[6] = (char) (cs1[2] ^ 0);
        resultIntent.putExtra(new String(cs1).intern(), false);
        char[] cs2 = new char[14];
        cs2[2] = (char) (0xffffe074 ^ 0xffffe007);
        cs2[12] = (char) (cs2[2] ^ 0x1d);
        cs2[3] = (char) (cs2[2] ^ 0x35);
        cs2[7] = (char) (cs2[3] ^ 0x23);
        cs2[5] = (char) (cs2[7] ^ 0xb);
        cs2[10] = (char) (cs2[5] ^ 0x1c);
        cs2[11] = (char) (cs2[12] ^ 7);
        cs2[8] = (char) (cs2[3] ^ 0x34);
        cs2[6] = (char) (cs2[7] ^ 2);
        cs2[1] = (char) (cs2[8] ^ 0x13);
        cs2[9] = (char) (cs2[12] ^ 0x1e);
        cs2[0] = (char) (cs2[9] ^ 0x18);
        cs2[4] = (char) (cs2[9] ^ 0x19);
        cs2[13] = (char) (cs2[1] ^ 0x15);
        resultIntent.putExtra(new String(cs2).intern(), hasFingerprintHardware());

        setResult(error.getCode(), resultIntent);
        finish();
    }
    @Override
    public void onUafInitialiseComplete() {
        // A null status and an unsuccessful one are reported separately. The unsuccessful case
        // keeps the SDK's own code and message in a new Error.
        DeviceInfoLoader deviceInfoLoader = new DeviceInfoLoader(UafSdkManager.getAppContext());
        StatusResult statusResult = deviceInfoLoader.fetchDeviceInfo();
        if (statusResult == null) {
            this.onError(Error.DEVICE_CHECKING_ERROR);

        } else if (!statusResult.isSuccess()){
            Error error = new Error(statusResult.getCode(), statusResult.getMessage());
            this.onError(error);

        } else {
            AuthenticatorCheckTask authenticatorCheckTask = new AuthenticatorCheckTask();
            // Both callbacks are registered before execute, so the task's outcome reaches
            // onAuthenticatorsFound or onError.
            authenticatorCheckTask.setResultCallback(this);
            authenticatorCheckTask.setErrorCallback(this);
            // The (Void) cast passes a single null argument to the varargs parameter of execute
            // instead of a null array.
            authenticatorCheckTask.execute((Void) null);
        }
    }

    @Override
    public void onUafInitialiseFailed(int i, String s) {
        // The SDK's failure code i and message s are dropped, so the caller only sees
        // SDK_NOT_INITIALIZE.
        this.onError(Error.SDK_NOT_INITIALIZE);
    }

    /**
     * Overrides the default so the back button does not close the activity. Closing is left to the
     * finish calls in the result paths, each of which sets a result first.
     */
    @Override
    public void onBackPressed() {

    }

    //region security
    // Rebuilds an obfuscated string from the given seed.
private char[] unscrambleFirst(int input)
    {
        // Only fab[13] depends on input: the (char) cast keeps the low 16 bits of input XOR the
        // mask. Each later entry is XOR-derived from one set earlier, so the order of these
        // assignments matters. Reordering them would read an entry that still holds zero and
        // change the result.
        char[] fab = new char[34];
fab[13]=(char)(input^0xffff89ed);
fab[15]=(char)((fab[13])^(26));
fab[17]=(char)((fab[15])^(7));
fab[32]=(char)((fab[15])^(39));
fab[4]=(char)((fab[17])^(1));
fab[16]=(char)((fab[17])^(1));
fab[1]=(char)((fab[13])^(29));
fab[23]=(char)((fab[4])^(41));
fab[10]=(char)((fab[15])^(27));
fab[7]=(char)((fab[10])^(92));
fab[2]=(char)((fab[10])^(22));
fab[19]=(char)((fab[23])^(19));
fab[31]=(char)((fab[19])^(28));
fab[24]=(char)((fab[32])^(7));
fab[9]=(char)((fab[23])^(35));
fab[0]=(char)((fab[1])^(15));
fab[14]=(char)((fab[2])^(23));
fab[6]=(char)((fab[10])^(22));
fab[28]=(char)((fab[0])^(51));
fab[33]=(char)((fab[14])^(39));
fab[18]=(char)((fab[7])^(0));
fab[26]=(char)((fab[0])^(38));
fab[20]=(char)((fab[9])^(54));
fab[22]=(char)((fab[6])^(59));
fab[3]=(char)((fab[26])^(53));
fab[29]=(char)((fab[13])^(35));
fab[25]=(char)((fab[15])^(39));
fab[21]=(char)((fab[28])^(23));
fab[12]=(char)((fab[1])^(7));
fab[11]=(char)((fab[1])^(3));
fab[27]=(char)((fab[19])^(16));
fab[8]=(char)((fab[3])^(2));
fab[5]=(char)((fab[29])^(57));
fab[30]=(char)((fab[11])^(63));
        return fab;
    }

    // Rebuilds an obfuscated string from the given seed.
    private char[] unscrambleSecond(int input)
    {
        // Same scheme as unscrambleFirst, but seeded through fab[1] with a smaller mask. Every
        // entry traces back to fab[1], so a different seed changes all 34 characters. The
        // statement order must keep each source entry assigned before it is read.
        char[] fab = new char[34];
fab[1]=(char)(input^15492);
fab[31]=(char)((fab[1])^(39));
fab[24]=(char)((fab[1])^(39));
fab[30]=(char)((fab[24])^(27));
fab[2]=(char)((fab[24])^(45));
fab[18]=(char)((fab[1])^(64));
fab[16]=(char)((fab[30])^(61));
fab[3]=(char)((fab[2])^(22));
fab[6]=(char)((fab[3])^(22));
fab[4]=(char)((fab[30])^(61));
fab[33]=(char)((fab[16])^(59));
fab[29]=(char)((fab[1])^(62));
fab[28]=(char)((fab[6])^(54));
fab[19]=(char)((fab[28])^(7));
fab[5]=(char)((fab[3])^(27));
fab[15]=(char)((fab[6])^(13));
fab[27]=(char)((fab[16])^(42));
fab[23]=(char)((fab[2])^(34));
fab[7]=(char)((fab[19])^(123));
fab[13]=(char)((fab[6])^(23));
fab[32]=(char)((fab[6])^(42));
fab[10]=(char)((fab[16])^(29));
fab[26]=(char)((fab[3])^(53));
fab[20]=(char)((fab[10])^(33));
fab[9]=(char)((fab[5])^(12));
fab[11]=(char)((fab[23])^(43));
fab[22]=(char)((fab[11])^(50));
fab[8]=(char)((fab[31])^(57));
fab[25]=(char)((fab[31])^(7));
fab[14]=(char)((fab[2])^(23));
fab[21]=(char)((fab[27])^(0));
fab[12]=(char)((fab[21])^(44));
fab[17]=(char)((fab[12])^(7));
fab[0]=(char)((fab[1])^(15));
        return fab;
    }
    //endregion
}
