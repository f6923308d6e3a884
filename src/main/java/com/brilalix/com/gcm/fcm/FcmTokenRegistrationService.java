/*
 * Fetches the Firebase instance id asynchronously, logs the resulting token through FcmLog and
 * passes it to the DataManager singleton. It also records the token in the SharedPreferences
 * returned by LocalPrefsStore. onHandleIntent only registers an OnCompleteListener, and all work
 * runs later in onComplete. On failure it logs the exception and returns; on success it chooses
 * which preference keys to write from what is already stored. Every tag, log message and
 * preference key is built at runtime from an XOR chain seeded by two constants, so the assignment
 * order inside each chain matters.
 */
package com.brilalix.com.gcm.fcm;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.brilalix.com.manager.DataManager;
import com.brilalix.com.manager.LocalPrefsStore;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

public class FcmTokenRegistrationService extends IntentService {

    /**
     * Built once at class load by buildName and passed to IntentService as the worker thread name.
     */
    private static final String TAG = buildName();

    /**
     * Fills 27 slots starting from slot 19, the XOR of two constants. Each later slot XORs an
     * already-filled slot with a small constant, so moving a statement ahead of the slot it reads
     * would derive it from the default char 0.
     */
    private static String buildName() {
        char[] chars = new char[27];
        chars[19] = (char) (0x17a8 ^ 0x17c6);
        chars[1] = (char) (chars[19] ^ 0xd);
        chars[8] = (char) (chars[1] ^ 0x31);
        chars[23] = (char) (chars[1] ^ 0x15);
        chars[14] = (char) (chars[23] ^ 4);
        chars[22] = (char) (chars[19] ^ 0x1c);
        chars[4] = (char) (chars[14] ^ 0x1d);
        chars[15] = (char) (chars[14] ^ 0x13);
        chars[0] = (char) (chars[19] ^ 0x28);
        chars[25] = (char) (chars[23] ^ 0x15);
        chars[16] = (char) (chars[22] ^ 6);
        chars[9] = (char) (chars[23] ^ 0x13);
        chars[24] = (char) (chars[0] ^ 0x2f);
        chars[11] = (char) (chars[14] ^ 0x1b);
        chars[7] = (char) (chars[24] ^ 7);
        chars[12] = (char) (chars[0] ^ 0x35);
        chars[10] = (char) (chars[19] ^ 9);
        chars[3] = (char) (chars[11] ^ 0x3d);
        chars[13] = (char) (chars[9] ^ 0x11);
        chars[21] = (char) (chars[15] ^ 4);
        chars[6] = (char) (chars[16] ^ 0x11);
        chars[20] = (char) (chars[19] ^ 0x3d);
        chars[18] = (char) (chars[16] ^ 0x1b);
        chars[17] = (char) (chars[10] ^ 0xe);
        chars[2] = (char) (chars[13] ^ 0x19);
        chars[26] = (char) (chars[25] ^ 6);
        chars[5] = (char) (chars[21] ^ 0xe);
        return new String(chars).intern();
    }

    public FcmTokenRegistrationService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // getInstanceId returns a Task immediately, and onHandleIntent returns without waiting;
        // onComplete runs once the task finishes. With no executor argument, the listener is
        // invoked on the main thread, so the logging, DataManager call and preference reads and
        // writes below all run there.
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
            @Override
            public void onComplete(@NonNull Task<InstanceIdResult> task) {
                // When task.isSuccessful() is false the result is not read: the message with task.getException()
                // appended is logged and the callback returns, leaving stored tokens unchanged.
                if (!task.isSuccessful()) {
                    // The 30-character failure prefix is seeded from slot 2. If the task carries
                    // no exception, getException returns null and the concatenation appends the
                    // text null.
                    char[] chars = new char[30];
                    chars[2] = (char) (0x48bc ^ 0x48ce);
                    chars[22] = (char) (chars[2] ^ 0x52);
                    chars[6] = (char) (chars[22] ^ 0x53);
                    chars[10] = (char) (chars[6] ^ 0x16);
                    chars[5] = (char) (chars[6] ^ 0x12);
                    chars[0] = (char) (chars[22] ^ 0x66);
                    chars[23] = (char) (chars[6] ^ 0x15);
                    chars[16] = (char) (chars[0] ^ 0x27);
                    chars[28] = (char) (chars[10] ^ 1);
                    chars[19] = (char) (chars[28] ^ 1);
                    chars[1] = (char) (chars[23] ^ 0xf);
                    chars[7] = (char) (chars[19] ^ 0);
                    chars[14] = (char) (chars[5] ^ 0x12);
                    chars[18] = (char) (chars[16] ^ 2);
                    chars[24] = (char) (chars[6] ^ 0x12);
                    chars[11] = (char) (chars[28] ^ 0x10);
                    chars[25] = (char) (chars[5] ^ 8);
                    chars[9] = (char) (chars[2] ^ 0x15);
                    chars[17] = (char) (chars[10] ^ 0xb);
                    chars[20] = (char) (chars[1] ^ 0x20);
                    chars[12] = (char) (chars[17] ^ 0x27);
                    chars[4] = (char) (chars[16] ^ 3);
                    chars[8] = (char) (chars[1] ^ 0x49);
                    chars[26] = (char) (chars[25] ^ 5);
                    chars[21] = (char) (chars[16] ^ 5);
                    chars[27] = (char) (chars[6] ^ 0x16);
                    chars[13] = (char) (chars[6] ^ 0x1d);
                    chars[15] = (char) (chars[0] ^ 0x32);
                    chars[3] = (char) (chars[16] ^ 4);
                    chars[29] = (char) (chars[2] ^ 0x52);
                    FcmLog.log(new String(chars).intern() + task.getException());
                    return;
                }

                // Reached only when task.isSuccessful() is true.
                String token = task.getResult().getToken();

                // Prefix for the success log line, seeded from slot 10; FcmLog receives it with
                // the token appended.
                char[] chars = new char[27];
                chars[10] = (char) (0xffff99d0 ^ 0xffff99b5);
                chars[13] = (char) (chars[10] ^ 0x16);
                chars[1] = (char) (chars[13] ^ 0x1a);
                chars[19] = (char) (chars[1] ^ 6);
                chars[4] = (char) (chars[10] ^ 7);
                chars[7] = (char) (chars[10] ^ 0);
                chars[11] = (char) (chars[4] ^ 5);
                chars[2] = (char) (chars[7] ^ 0x17);
                chars[15] = (char) (chars[10] ^ 0x17);
                chars[14] = (char) (chars[11] ^ 0x13);
                chars[16] = (char) (chars[1] ^ 8);
                chars[5] = (char) (chars[14] ^ 0x15);
                chars[23] = (char) (chars[5] ^ 0xa);
                chars[9] = (char) (chars[2] ^ 0);
                chars[3] = (char) (chars[14] ^ 0x11);
                chars[21] = (char) (chars[1] ^ 0x3d);
                chars[12] = (char) (chars[15] ^ 0x1b);
                chars[17] = (char) (chars[13] ^ 7);
                chars[0] = (char) (chars[21] ^ 0x12);
                chars[26] = (char) (chars[10] ^ 0x58);
                chars[20] = (char) (chars[19] ^ 1);
                chars[24] = (char) (chars[10] ^ 0);
                chars[25] = (char) (chars[13] ^ 0x1d);
                chars[6] = (char) (chars[15] ^ 1);
                chars[18] = (char) (chars[15] ^ 0x1b);
                chars[8] = (char) (chars[15] ^ 0x52);
                chars[22] = (char) (chars[13] ^ 0x1c);
                FcmLog.log(new String(chars).intern() + token);
                // the right menu's push switch sends the token to the bank with the setting
                DataManager.getInstance().setPushToken(token);

                // From here the token is compared with and copied into entries under keys built
                // inline. Each apply updates the in-memory preferences at once and writes to disk
                // in the background, so this callback never waits on storage.
                SharedPreferences sharedPreferences = LocalPrefsStore.getDefaultPrefs(getApplicationContext());

                // Key of the first lookup; whether any value is stored under it decides between
                // the branch that writes two keys and the branch that compares with a stored
                // value.
                char[] chars2 = new char[14];
                chars2[9] = (char) (0xffff8415 ^ 0xffff8470);
                chars2[7] = (char) (chars2[9] ^ 0xa);
                chars2[4] = (char) (chars2[7] ^ 0xc);
                chars2[13] = (char) (chars2[7] ^ 2);
                chars2[12] = (char) (chars2[4] ^ 0);
                chars2[2] = (char) (chars2[7] ^ 0x19);
                chars2[6] = (char) (chars2[7] ^ 0x3b);
                chars2[3] = (char) (chars2[12] ^ 0xa);
                chars2[0] = (char) (chars2[12] ^ 7);
                chars2[10] = (char) (chars2[9] ^ 0xb);
                chars2[8] = (char) (chars2[4] ^ 8);
                chars2[5] = (char) (chars2[8] ^ 0xe);
                chars2[1] = (char) (chars2[13] ^ 8);
                chars2[11] = (char) (chars2[13] ^ 0x2b);
                String previousToken = sharedPreferences.getString(new String(chars2).intern(), null);
                // Nothing is stored under the first key, so the token is written under two further
                // keys, built in chars3 and chars4, without any comparison.
                if (previousToken == null) {
                    SharedPreferences.Editor editor = sharedPreferences.edit();

                    char[] chars3 = new char[14];
                    chars3[2] = (char) (0xffffa609 ^ 0xffffa67f);
                    chars3[13] = (char) (chars3[2] ^ 0x1b);
                    chars3[9] = (char) (chars3[13] ^ 8);
                    chars3[7] = (char) (chars3[9] ^ 0xa);
                    chars3[1] = (char) (chars3[13] ^ 8);
                    chars3[6] = (char) (chars3[1] ^ 0x31);
                    chars3[11] = (char) (chars3[13] ^ 0x2b);
                    chars3[0] = (char) (chars3[13] ^ 9);
                    chars3[5] = (char) (chars3[11] ^ 0x23);
                    chars3[10] = (char) (chars3[0] ^ 0xa);
                    chars3[8] = (char) (chars3[7] ^ 4);
                    chars3[3] = (char) (chars3[6] ^ 0x3d);
                    chars3[12] = (char) (chars3[13] ^ 0xe);
                    chars3[4] = (char) (chars3[1] ^ 6);
                    editor.putString(new String(chars3).intern(), token).apply();

                    // A separate editor and apply commit the second key; the two apply calls are
                    // independent commits issued in this order.
                    SharedPreferences.Editor editor2 = sharedPreferences.edit();

                    char[] chars4 = new char[17];
                    chars4[0] = (char) (0xffff97a9 ^ 0xffff97cd);
                    chars4[5] = (char) (chars4[0] ^ 1);
                    chars4[11] = (char) (chars4[0] ^ 0x22);
                    chars4[12] = (char) (chars4[0] ^ 7);
                    chars4[14] = (char) (chars4[0] ^ 0x2a);
                    chars4[13] = (char) (chars4[12] ^ 0xe);
                    chars4[6] = (char) (chars4[14] ^ 0x1a);
                    chars4[1] = (char) (chars4[0] ^ 1);
                    chars4[15] = (char) (chars4[14] ^ 0x2b);
                    chars4[2] = (char) (chars4[6] ^ 0x22);
                    chars4[16] = (char) (chars4[12] ^ 0x14);
                    chars4[4] = (char) (chars4[5] ^ 6);
                    chars4[3] = (char) (chars4[11] ^ 0x2f);
                    chars4[10] = (char) (chars4[4] ^ 0xd);
                    chars4[7] = (char) (chars4[4] ^ 0xc);
                    chars4[8] = (char) (chars4[11] ^ 0x2d);
                    chars4[9] = (char) (chars4[7] ^ 0xa);
                    editor2.putString(new String(chars4).intern(), token).apply();
                } else {
                    char[] chars5 = new char[17];
                    chars5[9] = (char) (0xffffb964 ^ 0xffffb901);
                    chars5[0] = (char) (chars5[9] ^ 1);
                    chars5[2] = (char) (chars5[9] ^ 0x13);
                    chars5[12] = (char) (chars5[2] ^ 0x15);
                    chars5[14] = (char) (chars5[0] ^ 0x2a);
                    chars5[6] = (char) (chars5[9] ^ 0x31);
                    chars5[11] = (char) (chars5[9] ^ 0x23);
                    chars5[3] = (char) (chars5[9] ^ 0xc);
                    chars5[15] = (char) (chars5[9] ^ 0);
                    chars5[16] = (char) (chars5[12] ^ 0x14);
                    chars5[8] = (char) (chars5[15] ^ 0xe);
                    chars5[7] = (char) (chars5[16] ^ 0x18);
                    chars5[5] = (char) (chars5[6] ^ 0x31);
                    chars5[13] = (char) (chars5[12] ^ 0xe);
                    chars5[4] = (char) (chars5[9] ^ 6);
                    chars5[10] = (char) (chars5[7] ^ 1);
                    chars5[1] = (char) (chars5[5] ^ 0);
                    final String oldToken = sharedPreferences.getString(new String(chars5).intern(), null);
                    // Example: with no value under the chars5 key, the token is written under the
                    // chars6 key unconditionally.
                    if (oldToken == null) {
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        char[] chars6 = new char[17];
                        chars6[3] = (char) (0x3c71 ^ 0x3c18);
                        chars6[16] = (char) (chars6[3] ^ 0x1e);
                        chars6[9] = (char) (chars6[16] ^ 0x12);
                        chars6[11] = (char) (chars6[16] ^ 0x31);
                        chars6[4] = (char) (chars6[9] ^ 6);
                        chars6[1] = (char) (chars6[11] ^ 0x23);
                        chars6[12] = (char) (chars6[4] ^ 0);
                        chars6[15] = (char) (chars6[9] ^ 0);
                        chars6[14] = (char) (chars6[16] ^ 0x39);
                        chars6[0] = (char) (chars6[12] ^ 7);
                        chars6[5] = (char) (chars6[3] ^ 0xc);
                        chars6[2] = (char) (chars6[16] ^ 1);
                        chars6[13] = (char) (chars6[3] ^ 4);
                        chars6[8] = (char) (chars6[11] ^ 0x2d);
                        chars6[6] = (char) (chars6[0] ^ 0x30);
                        chars6[7] = (char) (chars6[0] ^ 0xb);
                        chars6[10] = (char) (chars6[4] ^ 0xd);
                        editor.putString(new String(chars6).intern(), token).apply();
                    } else {
                        // oldToken is non-null here, so equals is called on it safely even if
                        // token is null. Example: stored "a" and new token "b" writes "b" under
                        // the chars7 key, while stored "b" and token "b" writes nothing.
                        if (!oldToken.equals(token)) {
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            char[] chars7 = new char[17];
                            chars7[4] = (char) (0x3e6a ^ 0x3e09);
                            chars7[10] = (char) (chars7[4] ^ 0xd);
                            chars7[9] = (char) (chars7[4] ^ 6);
                            chars7[16] = (char) (chars7[4] ^ 0x14);
                            chars7[8] = (char) (chars7[4] ^ 8);
                            chars7[13] = (char) (chars7[4] ^ 0xe);
                            chars7[1] = (char) (chars7[8] ^ 0xe);
                            chars7[3] = (char) (chars7[10] ^ 7);
                            chars7[12] = (char) (chars7[13] ^ 0xe);
                            chars7[7] = (char) (chars7[8] ^ 4);
                            chars7[15] = (char) (chars7[4] ^ 6);
                            chars7[14] = (char) (chars7[1] ^ 0x2b);
                            chars7[11] = (char) (chars7[10] ^ 0x28);
                            chars7[6] = (char) (chars7[13] ^ 0x39);
                            chars7[0] = (char) (chars7[13] ^ 9);
                            chars7[5] = (char) (chars7[8] ^ 0xe);
                            chars7[2] = (char) (chars7[9] ^ 0x13);
                            editor.putString(new String(chars7).intern(), token).apply();
                        }
                    }
                }
            }
        });
    }
}
