/*
 * Keeps one object's view of a Bluetooth scan cycle, along with counters that survive restarts in
 * an app-private file. The constructor reads the saved counters, flag and entry set back through
 * loadState. registerReceivers hooks stateReceiver to three broadcast actions. Each broadcast
 * either logs, clears the scan state through reset, or, for one action, stores timestamps and may
 * call reportStatus. reportStatus stamps and counts a report, then starts discovery through
 * startScan unless active is already set. After that it calls checkTimeout, which fires the
 * listener and writes the state with persist at most once per minute; unregisterReceivers also
 * persists. Each log tag and message is assembled at run time from a char array filled by chained
 * XOR.
 */
package com.ixdario.uaf.offlineauth;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

@TargetApi(5)
public class BluetoothScanner {
    /**
     * Set true by startScan just before it asks for discovery. It goes back to false when
     * startDiscovery refuses or when reset runs. reportStatus reads it to choose between the busy
     * error log and a new startScan, and two receiver branches read it to choose between acting
     * and only logging.
     */
    private boolean active = false;
    /**
     * startScan sets this to false at the same moment it sets active. The receiver's second-action
     * branch sets it to true, and only does so while active is true.
     */
    private boolean stopped = false;
    /**
     * Epoch milliseconds stored when the state extra equals 10. Case 12 subtracts it from
     * lastTime. Until the first case-10 broadcast it stays 0.
     */
    private long startTime = 0;
    /**
     * Epoch milliseconds stored when the state extra equals 11. It stays 0 until the first such
     * broadcast, and that 0 makes the case-12 difference negative.
     */
    private long lastTime = 0;
    /**
     * Holds a wall-clock timestamp (new Date().getTime()) that reportStatus stores, not a
     * duration. persist writes it first and loadState reads it back with Long.parseLong.
     */
    private long elapsedTime = 0;
    /**
     * Counts reportStatus calls that pass the SDK check, whichever branch they then take. It is
     * persisted second and restored as the second line.
     */
    private int errorCount = 0;
    /**
     * Counts startScan calls. The increment comes before the adapter null check, so a device with
     * no adapter still raises it. It is persisted third.
     */
    private int retryCount = 0;
    /**
     * Called without arguments from checkTimeout when non-null. No setter for it appears in this
     * class.
     */
    private Callback listener;
    /**
     * persist writes one of two 2-character texts depending on this flag. loadState first sets it
     * to false when the flag line exists, and sets it to true only when that line equals a
     * 1-character constant.
     */
    private boolean enabled = false;
    /**
     * Wall-clock time of the last persist call, in ms. It starts at 0, so the first checkTimeout
     * always persists.
     */
    private long lastActivity = 0;
    /**
     * Application context taken in the constructor. Receiver registration, unregistration and both
     * file operations all go through this one object, and Android requires unregisterReceiver on
     * the same context that registered the receiver.
     */
    private Context appContext = null;
    /**
     * HashSet, so a repeated line in the saved file is stored once. persist and reset lock on this
     * set while iterating or clearing. loadState adds to it without a lock, but it runs inside the
     * constructor before the object is reachable elsewhere.
     */
    private final Set<String> entries = new HashSet<String>();
    /**
     * Anonymous receiver reached only after registerReceivers. The three action checks below are
     * separate ifs rather than else-if, so every incoming intent is tested against all three
     * action strings in order. The four private helpers at the end of the body build those three
     * action names and the int-extra key.
     */
    private final BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is compared with equals, so interning the built strings below affects
            // only memory, not the result of any comparison.
            String action = intent.getAction();
            // The seed is an int expression evaluated each time. firstActionChars XORs it with its
            // own constant and the (char) cast keeps only the low 16 bits, so the whole expression
            // must stay exactly as written for the array to come out the same.
            char[] firstAction = firstActionChars((0x5efb5b8d ^ 0x2df35aa) - 16);
            if (action.equals(new String(firstAction).intern())) {
                // While a scan is active, this action logs and then calls reset. reset empties
                // entries and clears active, so the next reportStatus goes to startScan instead of
                // the busy error.
                if (BluetoothScanner.this.active) {
                    // Tag chars for the line below. Slot 17 is the root, formed from two constants
                    // whose shared upper bits cancel in the XOR. Every other slot is derived from
                    // a slot set above it, e.g. slot 5 = slot 17 ^ 0, a plain copy. Moving any
                    // line above the one it reads would change the text.
                    char[] tagChars = new char[22];
                    tagChars[17] = (char) (0xffffe463 ^ 0xffffe40c);
                    tagChars[11] = (char) (tagChars[17] ^ 0xe);
                    tagChars[13] = (char) (tagChars[11] ^ 9);
                    tagChars[1] = (char) (tagChars[13] ^ 4);
                    tagChars[0] = (char) (tagChars[17] ^ 0x2d);
                    tagChars[9] = (char) (tagChars[0] ^ 1);
                    tagChars[2] = (char) (tagChars[13] ^ 0x1d);
                    tagChars[5] = (char) (tagChars[17] ^ 0);
                    tagChars[12] = (char) (tagChars[17] ^ 0x1c);
                    tagChars[3] = (char) (tagChars[2] ^ 0x10);
                    tagChars[10] = (char) (tagChars[3] ^ 0x17);
                    tagChars[18] = (char) (tagChars[3] ^ 9);
                    tagChars[20] = (char) (tagChars[3] ^ 0);
                    tagChars[6] = (char) (tagChars[12] ^ 0x1c);
                    tagChars[4] = (char) (tagChars[10] ^ 6);
                    tagChars[16] = (char) (tagChars[6] ^ 0x1c);
                    tagChars[21] = (char) (tagChars[6] ^ 0x1d);
                    tagChars[7] = (char) (tagChars[4] ^ 0);
                    tagChars[19] = (char) (tagChars[16] ^ 5);
                    tagChars[14] = (char) (tagChars[13] ^ 0x3a);
                    tagChars[15] = (char) (tagChars[21] ^ 0x17);
                    tagChars[8] = (char) (tagChars[21] ^ 0x1a);
                    String tag = new String(tagChars).intern();
                    // Message chars, 28 long. Slot 11 is the root and the chain goes through 25,
                    // 17, 27 and 24. Slots 6 and 5 both equal slot 9 ^ 0x4f, so they always hold
                    // the same char.
                    char[] messageChars = new char[28];
                    messageChars[11] = (char) (0xffff97b2 ^ 0xffff97db);
                    messageChars[25] = (char) (messageChars[11] ^ 1);
                    messageChars[17] = (char) (messageChars[11] ^ 0x1b);
                    messageChars[27] = (char) (messageChars[25] ^ 0xc);
                    messageChars[24] = (char) (messageChars[11] ^ 0x1a);
                    messageChars[9] = (char) (messageChars[24] ^ 0x53);
                    messageChars[2] = (char) (messageChars[24] ^ 6);
                    messageChars[6] = (char) (messageChars[9] ^ 0x4f);
                    messageChars[23] = (char) (messageChars[24] ^ 0x1a);
                    messageChars[5] = (char) (messageChars[9] ^ 0x4f);
                    messageChars[1] = (char) (messageChars[27] ^ 8);
                    messageChars[20] = (char) (messageChars[6] ^ 9);
                    messageChars[26] = (char) (messageChars[1] ^ 9);
                    messageChars[7] = (char) (messageChars[1] ^ 0x18);
                    messageChars[18] = (char) (messageChars[5] ^ 0x16);
                    messageChars[16] = (char) (messageChars[26] ^ 0);
                    messageChars[4] = (char) (messageChars[11] ^ 0x1d);
                    messageChars[12] = (char) (messageChars[4] ^ 7);
                    messageChars[0] = (char) (messageChars[26] ^ 0x27);
                    messageChars[15] = (char) (messageChars[1] ^ 0x1a);
                    messageChars[22] = (char) (messageChars[7] ^ 0x1a);
                    messageChars[19] = (char) (messageChars[25] ^ 0x48);
                    messageChars[13] = (char) (messageChars[12] ^ 0x10);
                    messageChars[21] = (char) (messageChars[20] ^ 0xf);
                    messageChars[8] = (char) (messageChars[24] ^ 0x1b);
                    messageChars[10] = (char) (messageChars[0] ^ 0x26);
                    messageChars[14] = (char) (messageChars[7] ^ 0x1b);
                    messageChars[3] = (char) (messageChars[7] ^ 0x11);
                    // info level with no argument, logged before reset so the line appears even if
                    // reset were to throw.
                    LogManager.info(tag, new String(messageChars).intern());
                    // Runs only in the active branch. A second broadcast of the same action after
                    // reset lands in the else branch below, because active is then false.
                    BluetoothScanner.this.reset();
                } else {
                    // Inactive case: nothing changes, the broadcast is only recorded in the log.
                    // Slot 1 roots this 22-char tag, and slots 12 and 16 both equal slot 5 ^ 0x1c.
                    char[] tagChars = new char[22];
                    tagChars[1] = (char) (0xffffb6c5 ^ 0xffffb6a9);
                    tagChars[5] = (char) (tagChars[1] ^ 3);
                    tagChars[12] = (char) (tagChars[5] ^ 0x1c);
                    tagChars[21] = (char) (tagChars[12] ^ 1);
                    tagChars[16] = (char) (tagChars[5] ^ 0x1c);
                    tagChars[7] = (char) (tagChars[12] ^ 7);
                    tagChars[9] = (char) (tagChars[1] ^ 0x2f);
                    tagChars[11] = (char) (tagChars[16] ^ 0x12);
                    tagChars[14] = (char) (tagChars[16] ^ 0x21);
                    tagChars[19] = (char) (tagChars[5] ^ 0x19);
                    tagChars[3] = (char) (tagChars[11] ^ 4);
                    tagChars[4] = (char) (tagChars[16] ^ 7);
                    tagChars[20] = (char) (tagChars[11] ^ 4);
                    tagChars[8] = (char) (tagChars[16] ^ 0x1b);
                    tagChars[10] = (char) (tagChars[8] ^ 0x1a);
                    tagChars[0] = (char) (tagChars[12] ^ 0x31);
                    tagChars[17] = (char) (tagChars[12] ^ 0x1c);
                    tagChars[6] = (char) (tagChars[4] ^ 0x1b);
                    tagChars[2] = (char) (tagChars[16] ^ 6);
                    tagChars[13] = (char) (tagChars[0] ^ 0x2a);
                    tagChars[15] = (char) (tagChars[10] ^ 0x17);
                    tagChars[18] = (char) (tagChars[1] ^ 0);
                    String tag = new String(tagChars).intern();
                    // 39-char message rooted at slot 32. Slot 3 is slot 16 ^ 0 and slot 7 is slot
                    // 4 ^ 0, two plain copies inside the chain.
                    char[] messageChars = new char[39];
                    messageChars[32] = (char) (0x4ad2 ^ 0x4aa6);
                    messageChars[38] = (char) (messageChars[32] ^ 0x5d);
                    messageChars[28] = (char) (messageChars[38] ^ 9);
                    messageChars[12] = (char) (messageChars[28] ^ 0x53);
                    messageChars[1] = (char) (messageChars[32] ^ 0x18);
                    messageChars[16] = (char) (messageChars[1] ^ 9);
                    messageChars[15] = (char) (messageChars[32] ^ 2);
                    messageChars[9] = (char) (messageChars[16] ^ 0x45);
                    messageChars[29] = (char) (messageChars[1] ^ 0x44);
                    messageChars[14] = (char) (messageChars[1] ^ 3);
                    messageChars[25] = (char) (messageChars[29] ^ 0x40);
                    messageChars[11] = (char) (messageChars[1] ^ 5);
                    messageChars[0] = (char) (messageChars[29] ^ 0x6a);
                    messageChars[8] = (char) (messageChars[9] ^ 0x48);
                    messageChars[23] = (char) (messageChars[12] ^ 0x1a);
                    messageChars[4] = (char) (messageChars[16] ^ 0x11);
                    messageChars[13] = (char) (messageChars[38] ^ 0x4a);
                    messageChars[7] = (char) (messageChars[4] ^ 0);
                    messageChars[18] = (char) (messageChars[25] ^ 0x11);
                    messageChars[22] = (char) (messageChars[1] ^ 2);
                    messageChars[2] = (char) (messageChars[9] ^ 0x55);
                    messageChars[10] = (char) (messageChars[28] ^ 0x44);
                    messageChars[17] = (char) (messageChars[4] ^ 6);
                    messageChars[33] = (char) (messageChars[11] ^ 0xc);
                    messageChars[36] = (char) (messageChars[14] ^ 0xe);
                    messageChars[26] = (char) (messageChars[14] ^ 0xa);
                    messageChars[24] = (char) (messageChars[25] ^ 0x1b);
                    messageChars[20] = (char) (messageChars[16] ^ 3);
                    messageChars[27] = (char) (messageChars[23] ^ 0xd);
                    messageChars[34] = (char) (messageChars[38] ^ 0x5b);
                    messageChars[19] = (char) (messageChars[11] ^ 0x49);
                    messageChars[37] = (char) (messageChars[12] ^ 0x1f);
                    messageChars[5] = (char) (messageChars[34] ^ 0x1d);
                    messageChars[3] = (char) (messageChars[16] ^ 0);
                    messageChars[35] = (char) (messageChars[28] ^ 0x4e);
                    messageChars[31] = (char) (messageChars[24] ^ 0xb);
                    messageChars[30] = (char) (messageChars[38] ^ 0x4c);
                    messageChars[6] = (char) (messageChars[36] ^ 0xe);
                    messageChars[21] = (char) (messageChars[31] ^ 0x11);
                    LogManager.info(tag, new String(messageChars).intern());
                }
            }
            // The seed is plain int arithmetic (subtraction then addition) that wraps on overflow.
            // secondActionChars XORs it with its own constant before the char cast.
            char[] secondAction = secondActionChars(1124412346 - 55473963 + 55);
            if (action.equals(new String(secondAction).intern())) {
                // Only in the active case does this action set stopped; active itself is left as
                // it was. A following reportStatus therefore still takes the busy-log path until
                // reset or a failed startDiscovery clears active.
                if (BluetoothScanner.this.active) {
                    BluetoothScanner.this.stopped = true;
                    // Tag rooted at slot 2. Slot 13 comes from slot 4, which is set on the line
                    // just before it, so those two lines cannot swap.
                    char[] tagChars = new char[22];
                    tagChars[2] = (char) (0xfffff4f0 ^ 0xfffff485);
                    tagChars[11] = (char) (tagChars[2] ^ 0x14);
                    tagChars[9] = (char) (tagChars[11] ^ 0x22);
                    tagChars[5] = (char) (tagChars[11] ^ 0xe);
                    tagChars[1] = (char) (tagChars[9] ^ 0x2f);
                    tagChars[7] = (char) (tagChars[1] ^ 0x18);
                    tagChars[14] = (char) (tagChars[2] ^ 0x27);
                    tagChars[0] = (char) (tagChars[1] ^ 0x2e);
                    tagChars[19] = (char) (tagChars[11] ^ 0x17);
                    tagChars[3] = (char) (tagChars[9] ^ 0x26);
                    tagChars[8] = (char) (tagChars[11] ^ 9);
                    tagChars[18] = (char) (tagChars[0] ^ 0x2e);
                    tagChars[6] = (char) (tagChars[3] ^ 0xa);
                    tagChars[20] = (char) (tagChars[7] ^ 0x11);
                    tagChars[16] = (char) (tagChars[5] ^ 0x1c);
                    tagChars[15] = (char) (tagChars[16] ^ 0x16);
                    tagChars[12] = (char) (tagChars[0] ^ 0x31);
                    tagChars[17] = (char) (tagChars[9] ^ 0x2c);
                    tagChars[10] = (char) (tagChars[2] ^ 7);
                    tagChars[21] = (char) (tagChars[18] ^ 0x1e);
                    tagChars[4] = (char) (tagChars[2] ^ 1);
                    tagChars[13] = (char) (tagChars[4] ^ 0x1c);
                    String tag = new String(tagChars).intern();
                    // 27-char message rooted at slot 18. Slot 23 copies slot 17 through ^ 0 and
                    // feeds slots 0, 3, 8, 15 and 1 after it.
                    char[] messageChars = new char[27];
                    messageChars[18] = (char) (0xfffff448 ^ 0xfffff431);
                    messageChars[19] = (char) (messageChars[18] ^ 0x59);
                    messageChars[24] = (char) (messageChars[19] ^ 0x54);
                    messageChars[17] = (char) (messageChars[18] ^ 0xb);
                    messageChars[16] = (char) (messageChars[24] ^ 0x11);
                    messageChars[6] = (char) (messageChars[19] ^ 0x4f);
                    messageChars[23] = (char) (messageChars[17] ^ 0);
                    messageChars[0] = (char) (messageChars[23] ^ 0x30);
                    messageChars[11] = (char) (messageChars[0] ^ 0x2b);
                    messageChars[14] = (char) (messageChars[11] ^ 6);
                    messageChars[4] = (char) (messageChars[16] ^ 0x11);
                    messageChars[13] = (char) (messageChars[0] ^ 0x21);
                    messageChars[3] = (char) (messageChars[23] ^ 0x17);
                    messageChars[15] = (char) (messageChars[23] ^ 4);
                    messageChars[10] = (char) (messageChars[16] ^ 1);
                    messageChars[26] = (char) (messageChars[4] ^ 0x10);
                    messageChars[5] = (char) (messageChars[13] ^ 0xc);
                    messageChars[25] = (char) (messageChars[26] ^ 1);
                    messageChars[12] = (char) (messageChars[10] ^ 0x17);
                    messageChars[9] = (char) (messageChars[15] ^ 0x56);
                    messageChars[7] = (char) (messageChars[16] ^ 0x11);
                    messageChars[2] = (char) (messageChars[25] ^ 0x10);
                    messageChars[22] = (char) (messageChars[25] ^ 4);
                    messageChars[20] = (char) (messageChars[16] ^ 0x16);
                    messageChars[8] = (char) (messageChars[23] ^ 0x1a);
                    messageChars[21] = (char) (messageChars[22] ^ 0x15);
                    messageChars[1] = (char) (messageChars[23] ^ 0x1e);
                    LogManager.info(tag, new String(messageChars).intern());
                } else {
                    // Inactive case of the second action: log only. Slots 4 and 7 of this tag are
                    // both slot 2 ^ 1.
                    char[] tagChars = new char[22];
                    tagChars[21] = (char) (0xffffa440 ^ 0xffffa432);
                    tagChars[13] = (char) (tagChars[21] ^ 0x1a);
                    tagChars[1] = (char) (tagChars[13] ^ 4);
                    tagChars[15] = (char) (tagChars[1] ^ 9);
                    tagChars[6] = (char) (tagChars[13] ^ 7);
                    tagChars[2] = (char) (tagChars[15] ^ 0x10);
                    tagChars[4] = (char) (tagChars[2] ^ 1);
                    tagChars[7] = (char) (tagChars[2] ^ 1);
                    tagChars[5] = (char) (tagChars[7] ^ 0x1b);
                    tagChars[8] = (char) (tagChars[2] ^ 0x1d);
                    tagChars[18] = (char) (tagChars[5] ^ 3);
                    tagChars[16] = (char) (tagChars[15] ^ 0x16);
                    tagChars[12] = (char) (tagChars[5] ^ 0x1c);
                    tagChars[14] = (char) (tagChars[6] ^ 0x3d);
                    tagChars[10] = (char) (tagChars[8] ^ 0x1a);
                    tagChars[20] = (char) (tagChars[4] ^ 0x11);
                    tagChars[19] = (char) (tagChars[20] ^ 0x13);
                    tagChars[11] = (char) (tagChars[18] ^ 0xd);
                    tagChars[3] = (char) (tagChars[6] ^ 0xa);
                    tagChars[9] = (char) (tagChars[2] ^ 0x36);
                    tagChars[17] = (char) (tagChars[20] ^ 0xa);
                    tagChars[0] = (char) (tagChars[10] ^ 0x30);
                    String tag = new String(tagChars).intern();
                    // 38-char message rooted at slot 1. Slot 36 is a copy of slot 1, and slot 7 is
                    // a copy of slot 31.
                    char[] messageChars = new char[38];
                    messageChars[1] = (char) (0xffff93f1 ^ 0xffff939d);
                    messageChars[36] = (char) (messageChars[1] ^ 0);
                    messageChars[12] = (char) (messageChars[1] ^ 0x1f);
                    messageChars[0] = (char) (messageChars[12] ^ 0x31);
                    messageChars[22] = (char) (messageChars[1] ^ 0xd);
                    messageChars[9] = (char) (messageChars[1] ^ 0x4c);
                    messageChars[30] = (char) (messageChars[22] ^ 0x19);
                    messageChars[35] = (char) (messageChars[30] ^ 0x19);
                    messageChars[34] = (char) (messageChars[30] ^ 0x16);
                    messageChars[3] = (char) (messageChars[1] ^ 9);
                    messageChars[23] = (char) (messageChars[9] ^ 0x52);
                    messageChars[18] = (char) (messageChars[9] ^ 0x59);
                    messageChars[24] = (char) (messageChars[35] ^ 0x15);
                    messageChars[2] = (char) (messageChars[22] ^ 0x14);
                    messageChars[37] = (char) (messageChars[9] ^ 9);
                    messageChars[14] = (char) (messageChars[12] ^ 0x1c);
                    messageChars[4] = (char) (messageChars[18] ^ 0xd);
                    messageChars[15] = (char) (messageChars[12] ^ 5);
                    messageChars[16] = (char) (messageChars[2] ^ 0x10);
                    messageChars[29] = (char) (messageChars[34] ^ 0xb);
                    messageChars[31] = (char) (messageChars[23] ^ 6);
                    messageChars[33] = (char) (messageChars[16] ^ 0x17);
                    messageChars[8] = (char) (messageChars[3] ^ 0xd);
                    messageChars[5] = (char) (messageChars[1] ^ 3);
                    messageChars[26] = (char) (messageChars[4] ^ 0x10);
                    messageChars[17] = (char) (messageChars[14] ^ 0x1d);
                    messageChars[6] = (char) (messageChars[2] ^ 0x1a);
                    messageChars[28] = (char) (messageChars[3] ^ 0x4d);
                    messageChars[27] = (char) (messageChars[8] ^ 0x48);
                    messageChars[32] = (char) (messageChars[35] ^ 4);
                    messageChars[10] = (char) (messageChars[1] ^ 8);
                    messageChars[20] = (char) (messageChars[36] ^ 0x1f);
                    messageChars[21] = (char) (messageChars[15] ^ 2);
                    messageChars[25] = (char) (messageChars[23] ^ 0x17);
                    messageChars[19] = (char) (messageChars[24] ^ 0x54);
                    messageChars[11] = (char) (messageChars[17] ^ 0x1b);
                    messageChars[7] = (char) (messageChars[31] ^ 0);
                    messageChars[13] = (char) (messageChars[16] ^ 6);
                    LogManager.info(tag, new String(messageChars).intern());
                }
            }
            // Evaluated as (a - b) + 32 in int arithmetic, then handed to thirdActionChars.
            char[] thirdAction = thirdActionChars(1367710814 - 592568927 + 32);
            if (action.equals(new String(thirdAction).intern())) {
                // Subtraction binds tighter than ^, so this is (-77 - 723400637) ^ 0xcef63089.
                // Adding parentheses elsewhere would change the seed passed to extraKeyChars.
                char[] extraKey = extraKeyChars(-77 - 723400637 ^ 0xcef63089);
                // 0x80000000 is Integer.MIN_VALUE and serves as the "extra missing" default. An
                // intent carrying exactly that value is handled as if the extra were absent.
                int extra = intent.getIntExtra(new String(extraKey).intern(), 0x80000000);
                // A missing extra goes to the else branch, which only logs. Any present value is
                // switched on below.
                if (extra != 0x80000000) {
                    // Only 10, 11 and 12 do anything. Every other value reaches default and leaves
                    // all fields untouched.
                    switch (extra) {
                        // Value 10 logs and then stamps startTime. The stamp comes after the log
                        // call, so the log work is not counted in the later case-12 difference.
                        case 10: {
                            char[] tagChars = new char[22];
                            tagChars[0] = (char) (0x63f2 ^ 0x63b0);
                            tagChars[8] = (char) (tagChars[0] ^ 0x2a);
                            tagChars[11] = (char) (tagChars[0] ^ 0x23);
                            tagChars[4] = (char) (tagChars[0] ^ 0x36);
                            tagChars[19] = (char) (tagChars[4] ^ 2);
                            tagChars[6] = (char) (tagChars[8] ^ 7);
                            tagChars[14] = (char) (tagChars[8] ^ 0x3a);
                            tagChars[16] = (char) (tagChars[8] ^ 0x1b);
                            tagChars[18] = (char) (tagChars[16] ^ 0x1f);
                            tagChars[20] = (char) (tagChars[11] ^ 4);
                            tagChars[1] = (char) (tagChars[4] ^ 0x18);
                            tagChars[17] = (char) (tagChars[16] ^ 0x1c);
                            tagChars[2] = (char) (tagChars[0] ^ 0x37);
                            tagChars[9] = (char) (tagChars[18] ^ 0x2f);
                            tagChars[15] = (char) (tagChars[19] ^ 0x13);
                            tagChars[13] = (char) (tagChars[16] ^ 0x1b);
                            tagChars[12] = (char) (tagChars[13] ^ 0x1b);
                            tagChars[10] = (char) (tagChars[19] ^ 4);
                            tagChars[5] = (char) (tagChars[13] ^ 7);
                            tagChars[3] = (char) (tagChars[14] ^ 0x37);
                            tagChars[7] = (char) (tagChars[13] ^ 0x1c);
                            tagChars[21] = (char) (tagChars[10] ^ 0);
                            String tag = new String(tagChars).intern();
                            char[] messageChars = new char[22];
                            // Message rooted at slot 7. Slot 4 is a copy of it (^ 0) and feeds
                            // slot 8, which feeds slots 19 and 9.
                            messageChars[7] = (char) (0xffff9fe5 ^ 0xffff9f91);
                            messageChars[0] = (char) (messageChars[7] ^ 0x36);
                            messageChars[4] = (char) (messageChars[7] ^ 0);
                            messageChars[8] = (char) (messageChars[4] ^ 0x1c);
                            messageChars[19] = (char) (messageChars[8] ^ 0x27);
                            messageChars[12] = (char) (messageChars[7] ^ 0x15);
                            messageChars[10] = (char) (messageChars[7] ^ 7);
                            messageChars[2] = (char) (messageChars[0] ^ 0x37);
                            messageChars[3] = (char) (messageChars[10] ^ 0x16);
                            messageChars[16] = (char) (messageChars[0] ^ 0x2b);
                            messageChars[20] = (char) (messageChars[2] ^ 0x33);
                            messageChars[5] = (char) (messageChars[3] ^ 0xa);
                            messageChars[11] = (char) (messageChars[10] ^ 7);
                            messageChars[18] = (char) (messageChars[12] ^ 0x41);
                            messageChars[1] = (char) (messageChars[20] ^ 0x2a);
                            messageChars[15] = (char) (messageChars[20] ^ 0x66);
                            messageChars[6] = (char) (messageChars[2] ^ 0x1a);
                            messageChars[9] = (char) (messageChars[8] ^ 0x48);
                            messageChars[17] = (char) (messageChars[16] ^ 0x1a);
                            messageChars[14] = (char) (messageChars[18] ^ 0x45);
                            messageChars[13] = (char) (messageChars[19] ^ 0x3b);
                            messageChars[21] = (char) (messageChars[5] ^ 0x29);
                            LogManager.info(tag, new String(messageChars).intern());
                            // currentTimeMillis and the new Date().getTime() used for lastTime
                            // both count ms since the epoch, so lastTime - startTime is a real
                            // interval. For example 1000 and 1450 give 450.
                            startTime = System.currentTimeMillis();
                            break;
                        }
                        case 11: {
                            // Value 11 stamps lastTime first, before any log text is built. That
                            // keeps the interval measured in case 12 close to the broadcast time.
                            lastTime = new Date().getTime();
                            char[] tagChars = new char[22];
                            // Tag rooted at slot 18. Slot 12 is slot 16 ^ 0 and slot 3 is slot 15
                            // ^ 0, both copies.
                            tagChars[18] = (char) (0xffffea34 ^ 0xffffea58);
                            tagChars[11] = (char) (tagChars[18] ^ 0xd);
                            tagChars[16] = (char) (tagChars[11] ^ 0x12);
                            tagChars[8] = (char) (tagChars[16] ^ 0x1b);
                            tagChars[15] = (char) (tagChars[11] ^ 4);
                            tagChars[21] = (char) (tagChars[11] ^ 0x13);
                            tagChars[7] = (char) (tagChars[8] ^ 0x1c);
                            tagChars[12] = (char) (tagChars[16] ^ 0);
                            tagChars[14] = (char) (tagChars[16] ^ 0x21);
                            tagChars[20] = (char) (tagChars[18] ^ 9);
                            tagChars[10] = (char) (tagChars[7] ^ 6);
                            tagChars[19] = (char) (tagChars[8] ^ 0x1e);
                            tagChars[0] = (char) (tagChars[18] ^ 0x2e);
                            tagChars[17] = (char) (tagChars[14] ^ 0x3d);
                            tagChars[6] = (char) (tagChars[11] ^ 0xe);
                            tagChars[5] = (char) (tagChars[0] ^ 0x2d);
                            tagChars[9] = (char) (tagChars[21] ^ 0x31);
                            tagChars[2] = (char) (tagChars[17] ^ 0x1a);
                            tagChars[4] = (char) (tagChars[14] ^ 0x26);
                            tagChars[13] = (char) (tagChars[14] ^ 0x3a);
                            tagChars[1] = (char) (tagChars[7] ^ 0x18);
                            tagChars[3] = (char) (tagChars[15] ^ 0);
                            String tag = new String(tagChars).intern();
                            char[] messageChars = new char[29];
                            // 29-char message rooted at slot 7. Slot 11 copies slot 7 and slot 13
                            // copies slot 4.
                            messageChars[7] = (char) (0xffffdc91 ^ 0xffffdce5);
                            messageChars[1] = (char) (messageChars[7] ^ 0x18);
                            messageChars[24] = (char) (messageChars[1] ^ 0x22);
                            messageChars[14] = (char) (messageChars[7] ^ 0x11);
                            messageChars[18] = (char) (messageChars[1] ^ 0x4c);
                            messageChars[21] = (char) (messageChars[14] ^ 0x37);
                            messageChars[4] = (char) (messageChars[24] ^ 0x3a);
                            messageChars[22] = (char) (messageChars[21] ^ 0x1c);
                            messageChars[0] = (char) (messageChars[7] ^ 0x36);
                            messageChars[12] = (char) (messageChars[1] ^ 0xd);
                            messageChars[6] = (char) (messageChars[22] ^ 0x21);
                            messageChars[23] = (char) (messageChars[1] ^ 0x25);
                            messageChars[15] = (char) (messageChars[24] ^ 0x6e);
                            messageChars[25] = (char) (messageChars[1] ^ 0x2b);
                            messageChars[13] = (char) (messageChars[4] ^ 0);
                            messageChars[3] = (char) (messageChars[15] ^ 0x45);
                            messageChars[11] = (char) (messageChars[7] ^ 0);
                            messageChars[27] = (char) (messageChars[3] ^ 0x2a);
                            messageChars[10] = (char) (messageChars[23] ^ 0x3a);
                            messageChars[9] = (char) (messageChars[27] ^ 0x6f);
                            messageChars[2] = (char) (messageChars[10] ^ 6);
                            messageChars[5] = (char) (messageChars[27] ^ 0x20);
                            messageChars[28] = (char) (messageChars[13] ^ 0x3a);
                            messageChars[8] = (char) (messageChars[6] ^ 7);
                            messageChars[17] = (char) (messageChars[8] ^ 0x1b);
                            messageChars[20] = (char) (messageChars[10] ^ 0x26);
                            messageChars[19] = (char) (messageChars[1] ^ 0x38);
                            messageChars[16] = (char) (messageChars[8] ^ 1);
                            messageChars[26] = (char) (messageChars[13] ^ 0x2b);
                            LogManager.info(tag, new String(messageChars).intern());
                            break;
                        }
                        // Value 12 writes two log lines, then compares the stored interval against
                        // 600 ms to decide whether to call reportStatus.
                        case 12: {
                            char[] tagChars = new char[22];
                            // First tag of this case, rooted at slot 21. Slots 5 and 4 come right
                            // after, and slots 17, 1 and 13 follow them in a chain.
                            tagChars[21] = (char) (0xffffdf36 ^ 0xffffdf44);
                            tagChars[5] = (char) (tagChars[21] ^ 0x1d);
                            tagChars[4] = (char) (tagChars[5] ^ 0x1b);
                            tagChars[20] = (char) (tagChars[21] ^ 0x17);
                            tagChars[17] = (char) (tagChars[4] ^ 0x1b);
                            tagChars[1] = (char) (tagChars[17] ^ 3);
                            tagChars[13] = (char) (tagChars[1] ^ 4);
                            tagChars[10] = (char) (tagChars[20] ^ 0x17);
                            tagChars[0] = (char) (tagChars[1] ^ 0x2e);
                            tagChars[16] = (char) (tagChars[20] ^ 0x16);
                            tagChars[8] = (char) (tagChars[5] ^ 7);
                            tagChars[2] = (char) (tagChars[17] ^ 0x1a);
                            tagChars[3] = (char) (tagChars[4] ^ 0x11);
                            tagChars[7] = (char) (tagChars[10] ^ 6);
                            tagChars[11] = (char) (tagChars[10] ^ 0x13);
                            tagChars[14] = (char) (tagChars[17] ^ 0x3d);
                            tagChars[19] = (char) (tagChars[16] ^ 5);
                            tagChars[15] = (char) (tagChars[1] ^ 9);
                            tagChars[12] = (char) (tagChars[20] ^ 0x16);
                            tagChars[18] = (char) (tagChars[12] ^ 0x1f);
                            tagChars[9] = (char) (tagChars[5] ^ 0x2c);
                            tagChars[6] = (char) (tagChars[9] ^ 0x2c);
                            String tag = new String(tagChars).intern();
                            char[] messageChars = new char[21];
                            // 21-char message. Its root uses two small constants, so only their
                            // low bits matter after the char cast.
                            messageChars[2] = (char) (0xf38 ^ 0xf4d);
                            messageChars[4] = (char) (messageChars[2] ^ 1);
                            messageChars[1] = (char) (messageChars[2] ^ 0x19);
                            messageChars[14] = (char) (messageChars[1] ^ 9);
                            messageChars[10] = (char) (messageChars[14] ^ 0x16);
                            messageChars[18] = (char) (messageChars[10] ^ 0x53);
                            messageChars[17] = (char) (messageChars[1] ^ 0x1f);
                            messageChars[11] = (char) (messageChars[18] ^ 0x54);
                            messageChars[16] = (char) (messageChars[11] ^ 0x1d);
                            messageChars[13] = (char) (messageChars[17] ^ 7);
                            messageChars[5] = (char) (messageChars[13] ^ 0x1b);
                            messageChars[6] = (char) (messageChars[18] ^ 0x4f);
                            messageChars[12] = (char) (messageChars[6] ^ 0xe);
                            messageChars[15] = (char) (messageChars[2] ^ 0x55);
                            messageChars[20] = (char) (messageChars[4] ^ 0x3a);
                            messageChars[9] = (char) (messageChars[10] ^ 0x53);
                            messageChars[3] = (char) (messageChars[13] ^ 0x11);
                            messageChars[8] = (char) (messageChars[10] ^ 0x1b);
                            messageChars[7] = (char) (messageChars[16] ^ 0x1d);
                            messageChars[0] = (char) (messageChars[20] ^ 0xc);
                            messageChars[19] = (char) (messageChars[6] ^ 0x20);
                            LogManager.info(tag, new String(messageChars).intern());
                            // Second tag in this case, rooted at slot 15. Slot 8 copies slot 13
                            // and slot 20 copies slot 12 ^ 0x16, which repeats slot 12's
                            // derivation with a different input.
                            char[] timingTagChars = new char[22];
                            timingTagChars[15] = (char) (0xffffaf3d ^ 0xffffaf58);
                            timingTagChars[12] = (char) (timingTagChars[15] ^ 0x16);
                            timingTagChars[10] = (char) (timingTagChars[15] ^ 0x17);
                            timingTagChars[11] = (char) (timingTagChars[15] ^ 4);
                            timingTagChars[14] = (char) (timingTagChars[15] ^ 0x37);
                            timingTagChars[13] = (char) (timingTagChars[14] ^ 0x3a);
                            timingTagChars[9] = (char) (timingTagChars[11] ^ 0x22);
                            timingTagChars[2] = (char) (timingTagChars[14] ^ 0x27);
                            timingTagChars[0] = (char) (timingTagChars[9] ^ 1);
                            timingTagChars[5] = (char) (timingTagChars[9] ^ 0x2c);
                            timingTagChars[1] = (char) (timingTagChars[11] ^ 0xd);
                            timingTagChars[6] = (char) (timingTagChars[1] ^ 3);
                            timingTagChars[3] = (char) (timingTagChars[11] ^ 4);
                            timingTagChars[8] = (char) (timingTagChars[13] ^ 0);
                            timingTagChars[16] = (char) (timingTagChars[0] ^ 0x31);
                            timingTagChars[7] = (char) (timingTagChars[8] ^ 0x1c);
                            timingTagChars[19] = (char) (timingTagChars[11] ^ 0x17);
                            timingTagChars[4] = (char) (timingTagChars[15] ^ 0x11);
                            timingTagChars[18] = (char) (timingTagChars[0] ^ 0x2e);
                            timingTagChars[21] = (char) (timingTagChars[7] ^ 6);
                            timingTagChars[20] = (char) (timingTagChars[12] ^ 0x16);
                            timingTagChars[17] = (char) (timingTagChars[19] ^ 0x19);
                            String timingTag = new String(timingTagChars).intern();
                            // 44-char message for the timing line, rooted at slot 42. Slots 37,
                            // 31, 3 and 6 are copies (^ 0) of slots 43, 24, 18 and 5.
                            char[] timingMessageChars = new char[44];
                            timingMessageChars[42] = (char) (0x594b ^ 0x592f);
                            timingMessageChars[14] = (char) (timingMessageChars[42] ^ 0x10);
                            timingMessageChars[30] = (char) (timingMessageChars[14] ^ 7);
                            timingMessageChars[26] = (char) (timingMessageChars[30] ^ 0x1c);
                            timingMessageChars[17] = (char) (timingMessageChars[42] ^ 0xa);
                            timingMessageChars[35] = (char) (timingMessageChars[26] ^ 3);
                            timingMessageChars[1] = (char) (timingMessageChars[17] ^ 2);
                            timingMessageChars[41] = (char) (timingMessageChars[1] ^ 2);
                            timingMessageChars[16] = (char) (timingMessageChars[26] ^ 0x1d);
                            timingMessageChars[5] = (char) (timingMessageChars[35] ^ 3);
                            timingMessageChars[7] = (char) (timingMessageChars[17] ^ 0x1a);
                            timingMessageChars[10] = (char) (timingMessageChars[1] ^ 0x1b);
                            timingMessageChars[43] = (char) (timingMessageChars[10] ^ 4);
                            timingMessageChars[25] = (char) (timingMessageChars[43] ^ 0x15);
                            timingMessageChars[15] = (char) (timingMessageChars[5] ^ 0x1a);
                            timingMessageChars[18] = (char) (timingMessageChars[7] ^ 0x11);
                            timingMessageChars[37] = (char) (timingMessageChars[43] ^ 0);
                            timingMessageChars[4] = (char) (timingMessageChars[30] ^ 7);
                            timingMessageChars[3] = (char) (timingMessageChars[18] ^ 0);
                            timingMessageChars[38] = (char) (timingMessageChars[41] ^ 0xb);
                            timingMessageChars[39] = (char) (timingMessageChars[10] ^ 0x14);
                            timingMessageChars[19] = (char) (timingMessageChars[35] ^ 8);
                            timingMessageChars[22] = (char) (timingMessageChars[38] ^ 3);
                            timingMessageChars[40] = (char) (timingMessageChars[41] ^ 1);
                            timingMessageChars[2] = (char) (timingMessageChars[26] ^ 0x1a);
                            timingMessageChars[27] = (char) (timingMessageChars[38] ^ 0x17);
                            timingMessageChars[21] = (char) (timingMessageChars[16] ^ 0x1d);
                            timingMessageChars[24] = (char) (timingMessageChars[2] ^ 0x55);
                            timingMessageChars[33] = (char) (timingMessageChars[18] ^ 0xc);
                            timingMessageChars[31] = (char) (timingMessageChars[24] ^ 0);
                            timingMessageChars[0] = (char) (timingMessageChars[3] ^ 0x27);
                            timingMessageChars[36] = (char) (timingMessageChars[42] ^ 0xd);
                            timingMessageChars[28] = (char) (timingMessageChars[39] ^ 0x43);
                            timingMessageChars[13] = (char) (timingMessageChars[41] ^ 0x4e);
                            timingMessageChars[32] = (char) (timingMessageChars[3] ^ 8);
                            timingMessageChars[12] = (char) (timingMessageChars[24] ^ 0x53);
                            timingMessageChars[23] = (char) (timingMessageChars[31] ^ 0x46);
                            timingMessageChars[34] = (char) (timingMessageChars[24] ^ 0x4c);
                            timingMessageChars[29] = (char) (timingMessageChars[17] ^ 0x4b);
                            timingMessageChars[20] = (char) (timingMessageChars[35] ^ 0x4c);
                            timingMessageChars[6] = (char) (timingMessageChars[5] ^ 0);
                            timingMessageChars[9] = (char) (timingMessageChars[10] ^ 0x57);
                            timingMessageChars[11] = (char) (timingMessageChars[16] ^ 0x13);
                            timingMessageChars[8] = (char) (timingMessageChars[10] ^ 0x1f);
                            // The interval is boxed to a Long and passed as LogManager's third
                            // argument, so the logged value is exactly the one tested on the next
                            // line.
                            LogManager.info(timingTag, new String(timingMessageChars).intern(),
                                    Long.valueOf(lastTime - startTime));
                            // Strictly below 600 ms triggers a report. startTime 1000 with
                            // lastTime 1450 gives 450 and calls reportStatus; 1000 with 1700 gives
                            // 700 and does not. Before any case-11 broadcast, lastTime is 0, so 0
                            // - 1000 = -1000 also passes. Before any case-10 broadcast, startTime
                            // is 0, so the difference is a full epoch value and fails.
                            if ((BluetoothScanner.this.lastTime - BluetoothScanner.this.startTime) < 600)
                                BluetoothScanner.this.reportStatus();
                            break;
                        }
                        // Unlisted state values are ignored with no log line.
                        default:
                            break;
                    }
                } else {
                    // Extra missing: log only. This 22-char tag is rooted at slot 20, and slots 17
                    // and 6 both equal slot 20 ^ 0xa.
                    char[] tagChars = new char[22];
                    tagChars[20] = (char) (0xffffdd58 ^ 0xffffdd3d);
                    tagChars[17] = (char) (tagChars[20] ^ 0xa);
                    tagChars[6] = (char) (tagChars[20] ^ 0xa);
                    tagChars[9] = (char) (tagChars[17] ^ 0x2c);
                    tagChars[0] = (char) (tagChars[9] ^ 1);
                    tagChars[13] = (char) (tagChars[17] ^ 7);
                    tagChars[12] = (char) (tagChars[17] ^ 0x1c);
                    tagChars[10] = (char) (tagChars[12] ^ 1);
                    tagChars[21] = (char) (tagChars[20] ^ 0x17);
                    tagChars[4] = (char) (tagChars[21] ^ 6);
                    tagChars[7] = (char) (tagChars[12] ^ 7);
                    tagChars[15] = (char) (tagChars[9] ^ 0x26);
                    tagChars[5] = (char) (tagChars[0] ^ 0x2d);
                    tagChars[2] = (char) (tagChars[9] ^ 0x36);
                    tagChars[8] = (char) (tagChars[12] ^ 0x1b);
                    tagChars[14] = (char) (tagChars[9] ^ 0x11);
                    tagChars[19] = (char) (tagChars[0] ^ 0x34);
                    tagChars[1] = (char) (tagChars[14] ^ 0x3e);
                    tagChars[18] = (char) (tagChars[0] ^ 0x2e);
                    tagChars[11] = (char) (tagChars[4] ^ 0x15);
                    tagChars[16] = (char) (tagChars[6] ^ 0x1c);
                    tagChars[3] = (char) (tagChars[4] ^ 0x11);
                    String tag = new String(tagChars).intern();
                    char[] messageChars = new char[24];
                    // 24-char message rooted at slot 5. Slot 18 copies slot 9 and slot 4 copies
                    // slot 11, each by ^ 0.
                    messageChars[5] = (char) (0x39e1 ^ 0x398e);
                    messageChars[7] = (char) (messageChars[5] ^ 0x1b);
                    messageChars[9] = (char) (messageChars[5] ^ 0x4f);
                    messageChars[18] = (char) (messageChars[9] ^ 0);
                    messageChars[11] = (char) (messageChars[9] ^ 0x54);
                    messageChars[19] = (char) (messageChars[7] ^ 0x31);
                    messageChars[21] = (char) (messageChars[9] ^ 0x72);
                    messageChars[10] = (char) (messageChars[18] ^ 0x53);
                    messageChars[15] = (char) (messageChars[5] ^ 0x4f);
                    messageChars[0] = (char) (messageChars[18] ^ 0x62);
                    messageChars[1] = (char) (messageChars[7] ^ 0x18);
                    messageChars[20] = (char) (messageChars[10] ^ 0x21);
                    messageChars[4] = (char) (messageChars[11] ^ 0);
                    messageChars[3] = (char) (messageChars[4] ^ 0x11);
                    messageChars[8] = (char) (messageChars[7] ^ 0x1c);
                    messageChars[13] = (char) (messageChars[0] ^ 0x36);
                    messageChars[23] = (char) (messageChars[3] ^ 0x37);
                    messageChars[16] = (char) (messageChars[8] ^ 1);
                    messageChars[12] = (char) (messageChars[4] ^ 0x15);
                    messageChars[17] = (char) (messageChars[12] ^ 0x12);
                    messageChars[14] = (char) (messageChars[17] ^ 0x16);
                    messageChars[2] = (char) (messageChars[15] ^ 0x55);
                    messageChars[6] = (char) (messageChars[4] ^ 0x1b);
                    messageChars[22] = (char) (messageChars[9] ^ 0x6f);
                    LogManager.info(tag, new String(messageChars).intern());
                }
            }
        }

        // Builds the characters of an obfuscated string from the given seed.
        private char[] secondActionChars(int seed) {
            // Returns a fresh 50-char array on every call, so callers can wrap it in new String
            // without sharing state. Slot 34 is seed ^ 46223 and every later slot is XORed from a
            // slot assigned earlier in the list, so the statement order is part of the result.
            char[] chars = new char[50];
            // The int XOR result keeps all 32 bits. The (char) cast drops the upper 16, so two
            // seeds that differ only above bit 15 give the same array.
            chars[34] = (char) (seed ^ 46223);
            chars[38] = (char) (chars[34] ^ 31);
            chars[24] = (char) (chars[38] ^ 36);
            chars[8] = (char) (chars[34] ^ 43);
            chars[4] = (char) (chars[24] ^ 29);
            chars[15] = (char) (chars[38] ^ 34);
            chars[6] = (char) (chars[8] ^ 6);
            chars[25] = (char) (chars[6] ^ 74);
            chars[18] = (char) (chars[34] ^ 40);
            chars[5] = (char) (chars[4] ^ 6);
            chars[46] = (char) (chars[8] ^ 48);
            chars[16] = (char) (chars[34] ^ 33);
            chars[20] = (char) (chars[25] ^ 79);
            chars[36] = (char) (chars[15] ^ 55);
            chars[37] = (char) (chars[20] ^ 46);
            chars[43] = (char) (chars[6] ^ 55);
            chars[2] = (char) (chars[20] ^ 5);
            chars[47] = (char) (chars[18] ^ 53);
            chars[29] = (char) (chars[38] ^ 63);
            chars[28] = (char) (chars[15] ^ 0);
            chars[45] = (char) (chars[6] ^ 37);
            chars[35] = (char) (chars[36] ^ 16);
            chars[49] = (char) (chars[20] ^ 37);
            chars[27] = (char) (chars[25] ^ 77);
            chars[33] = (char) (chars[27] ^ 39);
            chars[17] = (char) (chars[38] ^ 120);
            chars[40] = (char) (chars[29] ^ 59);
            chars[26] = (char) (chars[35] ^ 50);
            chars[9] = (char) (chars[15] ^ 24);
            chars[44] = (char) (chars[38] ^ 2);
            chars[10] = (char) (chars[15] ^ 1);
            chars[0] = (char) (chars[25] ^ 79);
            chars[7] = (char) (chars[2] ^ 74);
            chars[12] = (char) (chars[16] ^ 28);
            chars[39] = (char) (chars[34] ^ 12);
            chars[11] = (char) (chars[17] ^ 75);
            chars[32] = (char) (chars[44] ^ 122);
            chars[1] = (char) (chars[49] ^ 42);
            chars[21] = (char) (chars[8] ^ 18);
            chars[13] = (char) (chars[24] ^ 29);
            chars[19] = (char) (chars[7] ^ 74);
            chars[30] = (char) (chars[47] ^ 59);
            chars[3] = (char) (chars[12] ^ 6);
            chars[23] = (char) (chars[17] ^ 75);
            chars[14] = (char) (chars[8] ^ 13);
            chars[41] = (char) (chars[32] ^ 119);
            chars[42] = (char) (chars[33] ^ 27);
            chars[22] = (char) (chars[17] ^ 90);
            chars[31] = (char) (chars[5] ^ 7);
            chars[48] = (char) (chars[7] ^ 107);
            return chars;
        }

        // Builds the characters of an obfuscated string from the given seed.
        private char[] firstActionChars(int seed) {
            // 51-char table rooted at slot 8 (seed ^ 28277). Slot 47 is slot 35 ^ 0, a copy. Slots
            // 12 and 22 both equal slot 38 ^ 34.
            char[] chars = new char[51];
            chars[8] = (char) (seed ^ 28277);
            chars[30] = (char) (chars[8] ^ 13);
            chars[23] = (char) (chars[8] ^ 7);
            chars[39] = (char) (chars[8] ^ 39);
            chars[35] = (char) (chars[23] ^ 54);
            chars[45] = (char) (chars[39] ^ 11);
            chars[19] = (char) (chars[23] ^ 1);
            chars[9] = (char) (chars[35] ^ 63);
            chars[50] = (char) (chars[35] ^ 23);
            chars[29] = (char) (chars[9] ^ 5);
            chars[42] = (char) (chars[50] ^ 27);
            chars[38] = (char) (chars[9] ^ 58);
            chars[11] = (char) (chars[29] ^ 12);
            chars[40] = (char) (chars[29] ^ 59);
            chars[15] = (char) (chars[50] ^ 48);
            chars[49] = (char) (chars[35] ^ 22);
            chars[47] = (char) (chars[35] ^ 0);
            chars[32] = (char) (chars[35] ^ 125);
            chars[27] = (char) (chars[19] ^ 7);
            chars[48] = (char) (chars[30] ^ 39);
            chars[16] = (char) (chars[35] ^ 59);
            chars[18] = (char) (chars[48] ^ 41);
            chars[5] = (char) (chars[40] ^ 59);
            chars[34] = (char) (chars[29] ^ 32);
            chars[7] = (char) (chars[16] ^ 70);
            chars[17] = (char) (chars[42] ^ 113);
            chars[20] = (char) (chars[42] ^ 62);
            chars[12] = (char) (chars[38] ^ 34);
            chars[13] = (char) (chars[19] ^ 11);
            chars[26] = (char) (chars[13] ^ 14);
            chars[28] = (char) (chars[40] ^ 38);
            chars[21] = (char) (chars[47] ^ 35);
            chars[6] = (char) (chars[13] ^ 11);
            chars[37] = (char) (chars[29] ^ 38);
            chars[22] = (char) (chars[38] ^ 34);
            chars[44] = (char) (chars[8] ^ 43);
            chars[24] = (char) (chars[17] ^ 92);
            chars[3] = (char) (chars[13] ^ 29);
            chars[31] = (char) (chars[18] ^ 15);
            chars[43] = (char) (chars[3] ^ 52);
            chars[14] = (char) (chars[24] ^ 29);
            chars[25] = (char) (chars[11] ^ 75);
            chars[36] = (char) (chars[25] ^ 109);
            chars[1] = (char) (chars[45] ^ 32);
            chars[0] = (char) (chars[39] ^ 36);
            chars[2] = (char) (chars[24] ^ 22);
            chars[46] = (char) (chars[27] ^ 42);
            chars[10] = (char) (chars[0] ^ 20);
            chars[4] = (char) (chars[16] ^ 7);
            chars[33] = (char) (chars[25] ^ 106);
            chars[41] = (char) (chars[19] ^ 61);
            return chars;
        }

        // Builds the characters of an obfuscated string from the given seed.
        private char[] thirdActionChars(int seed) {
            // 46-char table rooted at slot 13 (seed ^ 47728). Slots 44 and 37 both equal slot 13 ^
            // 42. Slots 18 and 20 both equal slot 27 ^ 2.
            char[] chars = new char[46];
            chars[13] = (char) (seed ^ 47728);
            chars[27] = (char) (chars[13] ^ 12);
            chars[44] = (char) (chars[13] ^ 42);
            chars[37] = (char) (chars[13] ^ 42);
            chars[42] = (char) (chars[27] ^ 45);
            chars[23] = (char) (chars[42] ^ 43);
            chars[17] = (char) (chars[42] ^ 96);
            chars[18] = (char) (chars[27] ^ 2);
            chars[21] = (char) (chars[42] ^ 62);
            chars[38] = (char) (chars[18] ^ 62);
            chars[34] = (char) (chars[17] ^ 122);
            chars[30] = (char) (chars[18] ^ 14);
            chars[45] = (char) (chars[21] ^ 52);
            chars[9] = (char) (chars[17] ^ 66);
            chars[3] = (char) (chars[17] ^ 92);
            chars[16] = (char) (chars[45] ^ 44);
            chars[36] = (char) (chars[18] ^ 53);
            chars[41] = (char) (chars[44] ^ 4);
            chars[20] = (char) (chars[27] ^ 2);
            chars[4] = (char) (chars[41] ^ 46);
            chars[24] = (char) (chars[21] ^ 2);
            chars[32] = (char) (chars[18] ^ 79);
            chars[1] = (char) (chars[38] ^ 49);
            chars[43] = (char) (chars[27] ^ 36);
            chars[0] = (char) (chars[17] ^ 79);
            chars[5] = (char) (chars[3] ^ 27);
            chars[10] = (char) (chars[45] ^ 49);
            chars[29] = (char) (chars[9] ^ 5);
            chars[28] = (char) (chars[0] ^ 21);
            chars[33] = (char) (chars[17] ^ 125);
            chars[8] = (char) (chars[43] ^ 37);
            chars[15] = (char) (chars[4] ^ 27);
            chars[12] = (char) (chars[38] ^ 43);
            chars[25] = (char) (chars[37] ^ 107);
            chars[19] = (char) (chars[36] ^ 48);
            chars[7] = (char) (chars[0] ^ 79);
            chars[6] = (char) (chars[42] ^ 42);
            chars[39] = (char) (chars[7] ^ 109);
            chars[31] = (char) (chars[38] ^ 49);
            chars[40] = (char) (chars[24] ^ 58);
            chars[22] = (char) (chars[30] ^ 27);
            chars[11] = (char) (chars[1] ^ 11);
            chars[26] = (char) (chars[0] ^ 0);
            chars[14] = (char) (chars[0] ^ 14);
            chars[2] = (char) (chars[37] ^ 33);
            chars[35] = (char) (chars[7] ^ 111);
            return chars;
        }

        // Builds the characters of an obfuscated string from the given seed.
        private char[] extraKeyChars(int seed) {
            // 37-char table read as the int-extra key in the third-action branch. Slot 32 is the
            // root; slots 25 and 7 both equal slot 32 ^ 125, and slot 35 copies slot 33.
            char[] chars = new char[37];
            chars[32] = (char) (seed ^ 63276);
            chars[6] = (char) (chars[32] ^ 55);
            chars[33] = (char) (chars[32] ^ 7);
            chars[25] = (char) (chars[32] ^ 125);
            chars[8] = (char) (chars[32] ^ 49);
            chars[3] = (char) (chars[32] ^ 33);
            chars[35] = (char) (chars[33] ^ 0);
            chars[21] = (char) (chars[33] ^ 36);
            chars[13] = (char) (chars[6] ^ 11);
            chars[19] = (char) (chars[25] ^ 74);
            chars[10] = (char) (chars[33] ^ 33);
            chars[15] = (char) (chars[6] ^ 16);
            chars[34] = (char) (chars[15] ^ 53);
            chars[23] = (char) (chars[21] ^ 21);
            chars[26] = (char) (chars[8] ^ 7);
            chars[31] = (char) (chars[8] ^ 76);
            chars[7] = (char) (chars[32] ^ 125);
            chars[11] = (char) (chars[7] ^ 75);
            chars[30] = (char) (chars[15] ^ 21);
            chars[0] = (char) (chars[6] ^ 5);
            chars[20] = (char) (chars[11] ^ 4);
            chars[9] = (char) (chars[26] ^ 9);
            chars[1] = (char) (chars[30] ^ 15);
            chars[4] = (char) (chars[19] ^ 11);
            chars[12] = (char) (chars[10] ^ 1);
            chars[2] = (char) (chars[30] ^ 5);
            chars[18] = (char) (chars[11] ^ 4);
            chars[5] = (char) (chars[9] ^ 5);
            chars[14] = (char) (chars[11] ^ 10);
            chars[22] = (char) (chars[2] ^ 16);
            chars[29] = (char) (chars[15] ^ 6);
            chars[36] = (char) (chars[11] ^ 32);
            chars[27] = (char) (chars[1] ^ 22);
            chars[24] = (char) (chars[19] ^ 22);
            chars[16] = (char) (chars[29] ^ 26);
            chars[17] = (char) (chars[12] ^ 90);
            chars[28] = (char) (chars[32] ^ 39);
            return chars;
        }
    };

    /**
     * Single no-argument hook that checkTimeout fires on every call, before its own persist check.
     */
    public static abstract interface Callback {
        public abstract void execute();
    }


    /**
     * The constructor logs, then calls loadState. The fields therefore hold the saved values
     * before any other method can run.
     */
    public BluetoothScanner(Context context) {
        // Keeping the application context lets this object outlive the Context passed in. The same
        // object is later used for both registerReceiver and unregisterReceiver, which Android
        // requires to match.
        appContext = context.getApplicationContext();

        // 22-char tag rooted at slot 15. Slots 4 and 17 are copies (^ 0) of slots 7 and 5.
        char[] tagChars = new char[22];
        tagChars[15] = (char) (0x56e8 ^ 0x568d);
        tagChars[7] = (char) (tagChars[15] ^ 17);
        tagChars[14] = (char) (tagChars[15] ^ 55);
        tagChars[5] = (char) (tagChars[15] ^ 10);
        tagChars[19] = (char) (tagChars[7] ^ 2);
        tagChars[20] = (char) (tagChars[7] ^ 17);
        tagChars[4] = (char) (tagChars[7] ^ 0);
        tagChars[11] = (char) (tagChars[4] ^ 21);
        tagChars[18] = (char) (tagChars[14] ^ 62);
        tagChars[16] = (char) (tagChars[19] ^ 5);
        tagChars[6] = (char) (tagChars[11] ^ 14);
        tagChars[21] = (char) (tagChars[18] ^ 30);
        tagChars[17] = (char) (tagChars[5] ^ 0);
        tagChars[13] = (char) (tagChars[15] ^ 13);
        tagChars[10] = (char) (tagChars[16] ^ 1);
        tagChars[3] = (char) (tagChars[16] ^ 22);
        tagChars[0] = (char) (tagChars[14] ^ 16);
        tagChars[8] = (char) (tagChars[15] ^ 13);
        tagChars[1] = (char) (tagChars[21] ^ 30);
        tagChars[9] = (char) (tagChars[15] ^ 38);
        tagChars[12] = (char) (tagChars[11] ^ 18);
        tagChars[2] = (char) (tagChars[18] ^ 25);
        String tag = new String(tagChars).intern();
        // 11-char message rooted at slot 8. Slots 0 and 7 are both slot 3 ^ 16.
        char[] msgChars = new char[11];
        msgChars[8] = (char) (0xffffc6a4 ^ 0xffffc6d0);
        msgChars[1] = (char) (msgChars[8] ^ 27);
        msgChars[3] = (char) (msgChars[8] ^ 7);
        msgChars[0] = (char) (msgChars[3] ^ 16);
        msgChars[10] = (char) (msgChars[3] ^ 23);
        msgChars[5] = (char) (msgChars[0] ^ 17);
        msgChars[7] = (char) (msgChars[3] ^ 16);
        msgChars[6] = (char) (msgChars[7] ^ 22);
        msgChars[4] = (char) (msgChars[1] ^ 27);
        msgChars[9] = (char) (msgChars[3] ^ 22);
        msgChars[2] = (char) (msgChars[3] ^ 29);
        LogManager.info(tag, new String(msgChars).intern());

        // Runs last, after the log call. A failure while reading is caught and logged inside
        // loadState, so construction still completes with defaults for whatever could not be read.
        loadState();
    }

    /**
     * Registers stateReceiver for three actions. Calling it twice registers the same receiver
     * again, and unregisterReceivers must follow before the context is released.
     */
    public void registerReceivers() {

        IntentFilter filter = new IntentFilter();
        // Subtraction binds tighter than ^, so the seed is (59 - 325431269) ^ 0xaaad4c0f, then
        // XORed again inside decodeSegment1.
        char[] segment1 = decodeSegment1(59 - 325431269 ^ 0xaaad4c0f);
        filter.addAction(new String(segment1).intern());
        // Parenthesised XOR of two constants minus 126, handed to decodeSegment5.
        char[] segment5 = decodeSegment5((0x5c7b1059 ^ 0x139d1580) - 126);
        filter.addAction(new String(segment5).intern());
        // Subtracting a negative is addition, so this is a + b - 19 in int arithmetic, which wraps
        // on overflow before decodeSegment2 uses it.
        char[] segment2 = decodeSegment2(897714510 - -748487358 - 19);
        filter.addAction(new String(segment2).intern());
        // After this call the receiver starts getting broadcasts for the three actions, possibly
        // before the log line below is written.
        appContext.registerReceiver(stateReceiver, filter);

        // Log tag for the registration line, despite its array name. Slot 7 is the root; slots 10,
        // 1 and 5 copy slots 21, 18 and 17.
        char[] segment2a = new char[22];
        segment2a[7] = (char) (0xffffb298 ^ 0xffffb2ec);
        segment2a[13] = (char) (segment2a[7] ^ 28);
        segment2a[4] = (char) (segment2a[13] ^ 28);
        segment2a[18] = (char) (segment2a[4] ^ 24);
        segment2a[17] = (char) (segment2a[4] ^ 27);
        segment2a[6] = (char) (segment2a[7] ^ 27);
        segment2a[21] = (char) (segment2a[13] ^ 26);
        segment2a[10] = (char) (segment2a[21] ^ 0);
        segment2a[9] = (char) (segment2a[7] ^ 55);
        segment2a[8] = (char) (segment2a[17] ^ 7);
        segment2a[11] = (char) (segment2a[17] ^ 14);
        segment2a[1] = (char) (segment2a[18] ^ 0);
        segment2a[16] = (char) (segment2a[21] ^ 1);
        segment2a[2] = (char) (segment2a[7] ^ 1);
        segment2a[5] = (char) (segment2a[17] ^ 0);
        segment2a[20] = (char) (segment2a[7] ^ 17);
        segment2a[0] = (char) (segment2a[11] ^ 35);
        segment2a[19] = (char) (segment2a[18] ^ 26);
        segment2a[15] = (char) (segment2a[5] ^ 10);
        segment2a[12] = (char) (segment2a[1] ^ 31);
        segment2a[14] = (char) (segment2a[4] ^ 38);
        segment2a[3] = (char) (segment2a[13] ^ 13);
        String tag = new String(segment2a).intern();
        // 45-char message rooted at slot 28. Slots 2 and 33 are both slot 28 ^ 14. Slots 19, 38
        // and 35 are copies.
        char[] msgChars = new char[45];
        msgChars[28] = (char) (0xffffb484 ^ 0xffffb4eb);
        msgChars[2] = (char) (msgChars[28] ^ 14);
        msgChars[33] = (char) (msgChars[28] ^ 14);
        msgChars[7] = (char) (msgChars[2] ^ 65);
        msgChars[9] = (char) (msgChars[28] ^ 6);
        msgChars[18] = (char) (msgChars[33] ^ 7);
        msgChars[3] = (char) (msgChars[28] ^ 29);
        msgChars[30] = (char) (msgChars[3] ^ 26);
        msgChars[1] = (char) (msgChars[18] ^ 18);
        msgChars[13] = (char) (msgChars[33] ^ 15);
        msgChars[19] = (char) (msgChars[28] ^ 0);
        msgChars[22] = (char) (msgChars[19] ^ 45);
        msgChars[38] = (char) (msgChars[7] ^ 0);
        msgChars[6] = (char) (msgChars[28] ^ 11);
        msgChars[26] = (char) (msgChars[2] ^ 21);
        msgChars[23] = (char) (msgChars[9] ^ 5);
        msgChars[16] = (char) (msgChars[22] ^ 37);
        msgChars[11] = (char) (msgChars[6] ^ 16);
        msgChars[20] = (char) (msgChars[18] ^ 20);
        msgChars[27] = (char) (msgChars[16] ^ 8);
        msgChars[17] = (char) (msgChars[11] ^ 84);
        msgChars[40] = (char) (msgChars[9] ^ 31);
        msgChars[34] = (char) (msgChars[9] ^ 25);
        msgChars[14] = (char) (msgChars[22] ^ 43);
        msgChars[31] = (char) (msgChars[6] ^ 37);
        msgChars[0] = (char) (msgChars[34] ^ 3);
        msgChars[21] = (char) (msgChars[14] ^ 73);
        msgChars[39] = (char) (msgChars[18] ^ 3);
        msgChars[41] = (char) (msgChars[20] ^ 23);
        msgChars[43] = (char) (msgChars[22] ^ 54);
        msgChars[8] = (char) (msgChars[3] ^ 30);
        msgChars[42] = (char) (msgChars[38] ^ 78);
        msgChars[12] = (char) (msgChars[16] ^ 2);
        msgChars[24] = (char) (msgChars[19] ^ 26);
        msgChars[44] = (char) (msgChars[14] ^ 26);
        msgChars[32] = (char) (msgChars[23] ^ 8);
        msgChars[37] = (char) (msgChars[9] ^ 27);
        msgChars[4] = (char) (msgChars[23] ^ 24);
        msgChars[10] = (char) (msgChars[18] ^ 21);
        msgChars[15] = (char) (msgChars[34] ^ 30);
        msgChars[35] = (char) (msgChars[4] ^ 0);
        msgChars[5] = (char) (msgChars[13] ^ 11);
        msgChars[36] = (char) (msgChars[19] ^ 10);
        msgChars[29] = (char) (msgChars[16] ^ 19);
        msgChars[25] = (char) (msgChars[38] ^ 69);
        LogManager.info(tag, new String(msgChars).intern());
    }

    /**
     * Android throws IllegalArgumentException for a receiver that is not registered, so this must
     * follow a registerReceivers call on the same object.
     */
    public void unregisterReceivers() {
        // Done first, so no broadcast can change fields while persist runs below.
        appContext.unregisterReceiver(stateReceiver);

        // Tag rooted at slot 10, with 19 and 4 next in the chain. Slot 0 = slot 4 ^ 54 and feeds
        // slot 5.
        char[] tagChars = new char[22];
        tagChars[10] = (char) (0x6245 ^ 0x6237);
        tagChars[19] = (char) (tagChars[10] ^ 4);
        tagChars[4] = (char) (tagChars[19] ^ 2);
        tagChars[1] = (char) (tagChars[10] ^ 30);
        tagChars[14] = (char) (tagChars[19] ^ 36);
        tagChars[17] = (char) (tagChars[10] ^ 29);
        tagChars[8] = (char) (tagChars[14] ^ 58);
        tagChars[0] = (char) (tagChars[4] ^ 54);
        tagChars[5] = (char) (tagChars[0] ^ 45);
        tagChars[18] = (char) (tagChars[5] ^ 3);
        tagChars[9] = (char) (tagChars[4] ^ 55);
        tagChars[13] = (char) (tagChars[19] ^ 30);
        tagChars[7] = (char) (tagChars[19] ^ 2);
        tagChars[11] = (char) (tagChars[19] ^ 23);
        tagChars[2] = (char) (tagChars[14] ^ 39);
        tagChars[16] = (char) (tagChars[10] ^ 1);
        tagChars[20] = (char) (tagChars[1] ^ 9);
        tagChars[12] = (char) (tagChars[1] ^ 31);
        tagChars[15] = (char) (tagChars[8] ^ 13);
        tagChars[6] = (char) (tagChars[1] ^ 3);
        tagChars[3] = (char) (tagChars[17] ^ 10);
        tagChars[21] = (char) (tagChars[18] ^ 30);
        String tag = new String(tagChars).intern();
        // 45-char message rooted at slot 25. Slots 41, 36 and 5 are all copies of it.
        char[] msgChars = new char[45];
        msgChars[25] = (char) (0x78f ^ 0x7ea);
        msgChars[41] = (char) (msgChars[25] ^ 0);
        msgChars[4] = (char) (msgChars[41] ^ 21);
        msgChars[36] = (char) (msgChars[25] ^ 0);
        msgChars[28] = (char) (msgChars[36] ^ 10);
        msgChars[34] = (char) (msgChars[25] ^ 21);
        msgChars[5] = (char) (msgChars[41] ^ 0);
        msgChars[6] = (char) (msgChars[36] ^ 1);
        msgChars[40] = (char) (msgChars[25] ^ 19);
        msgChars[29] = (char) (msgChars[28] ^ 27);
        msgChars[16] = (char) (msgChars[29] ^ 19);
        msgChars[14] = (char) (msgChars[6] ^ 13);
        msgChars[30] = (char) (msgChars[28] ^ 7);
        msgChars[0] = (char) (msgChars[6] ^ 23);
        msgChars[17] = (char) (msgChars[4] ^ 80);
        msgChars[19] = (char) (msgChars[17] ^ 79);
        msgChars[24] = (char) (msgChars[41] ^ 16);
        msgChars[43] = (char) (msgChars[5] ^ 17);
        msgChars[20] = (char) (msgChars[30] ^ 26);
        msgChars[27] = (char) (msgChars[6] ^ 11);
        msgChars[38] = (char) (msgChars[24] ^ 85);
        msgChars[44] = (char) (msgChars[27] ^ 28);
        msgChars[10] = (char) (msgChars[30] ^ 27);
        msgChars[32] = (char) (msgChars[5] ^ 1);
        msgChars[15] = (char) (msgChars[20] ^ 28);
        msgChars[37] = (char) (msgChars[41] ^ 23);
        msgChars[13] = (char) (msgChars[0] ^ 29);
        msgChars[7] = (char) (msgChars[19] ^ 79);
        msgChars[1] = (char) (msgChars[44] ^ 7);
        msgChars[26] = (char) (msgChars[43] ^ 0);
        msgChars[31] = (char) (msgChars[29] ^ 53);
        msgChars[8] = (char) (msgChars[40] ^ 26);
        msgChars[18] = (char) (msgChars[1] ^ 18);
        msgChars[35] = (char) (msgChars[29] ^ 0);
        msgChars[22] = (char) (msgChars[0] ^ 49);
        msgChars[21] = (char) (msgChars[27] ^ 79);
        msgChars[33] = (char) (msgChars[25] ^ 4);
        msgChars[2] = (char) (msgChars[38] ^ 79);
        msgChars[3] = (char) (msgChars[18] ^ 22);
        msgChars[11] = (char) (msgChars[19] ^ 27);
        msgChars[23] = (char) (msgChars[21] ^ 76);
        msgChars[12] = (char) (msgChars[3] ^ 21);
        msgChars[39] = (char) (msgChars[34] ^ 21);
        msgChars[42] = (char) (msgChars[32] ^ 10);
        msgChars[9] = (char) (msgChars[42] ^ 7);
        LogManager.info(tag, new String(msgChars).intern());

        // Unlike checkTimeout, this persist has no one-minute gate, so the state is written on
        // every unregister.
        persist();
    }
    // One minute in milliseconds: 60 * 1000 = 60000. checkTimeout persists only when strictly more
    // than this has passed since lastActivity.
    private static final long PERSIST_INTERVAL = 60 * 1000L;

    /**
     * Reports the status of the scanner and calls checkTimeout afterwards.
     */
    public void reportStatus()
    {
        // Below API 18 the method logs an error and returns at once. errorCount and elapsedTime
        // are not touched, startScan does not run, and checkTimeout is skipped, so neither the
        // listener nor persist fires.
        if (Build.VERSION.SDK_INT < 18)
        {
            // Tag rooted at slot 9. Slot 5 copies slot 6 and slot 18 copies slot 1, each by ^ 0.
            char[] cs = new char[22];
            cs[9] = (char) (0x3dc5 ^ 0x3d86);
            cs[6] = (char) (cs[9] ^ 0x2c);
            cs[5] = (char) (cs[6] ^ 0);
            cs[0] = (char) (cs[5] ^ 0x2d);
            cs[7] = (char) (cs[5] ^ 0x1b);
            cs[11] = (char) (cs[9] ^ 0x22);
            cs[4] = (char) (cs[9] ^ 0x37);
            cs[2] = (char) (cs[0] ^ 0x37);
            cs[15] = (char) (cs[4] ^ 0x11);
            cs[10] = (char) (cs[6] ^ 0x1d);
            cs[3] = (char) (cs[2] ^ 0x10);
            cs[14] = (char) (cs[15] ^ 0x37);
            cs[1] = (char) (cs[11] ^ 0xd);
            cs[20] = (char) (cs[5] ^ 0xa);
            cs[8] = (char) (cs[7] ^ 0x1c);
            cs[18] = (char) (cs[1] ^ 0);
            cs[21] = (char) (cs[20] ^ 0x17);
            cs[17] = (char) (cs[18] ^ 3);
            cs[13] = (char) (cs[4] ^ 0x1c);
            cs[16] = (char) (cs[5] ^ 0x1c);
            cs[19] = (char) (cs[0] ^ 0x34);
            cs[12] = (char) (cs[13] ^ 0x1b);
            String s = new String(cs).intern();
            // 59-char error message rooted at slot 30. Slots 32, 39 and 33 are copies of slots 17,
            // 8 and 22.
            char[] cs1 = new char[59];
            cs1[30] = (char) (0x745c ^ 0x7470);
            cs1[0] = (char) (cs1[30] ^ 0x65);
            cs1[29] = (char) (cs1[0] ^ 0x71);
            cs1[17] = (char) (cs1[30] ^ 0x4e);
            cs1[52] = (char) (cs1[0] ^ 0x39);
            cs1[42] = (char) (cs1[17] ^ 0x27);
            cs1[24] = (char) (cs1[17] ^ 0x23);
            cs1[3] = (char) (cs1[52] ^ 0x1f);
            cs1[15] = (char) (cs1[0] ^ 0x3a);
            cs1[50] = (char) (cs1[15] ^ 6);
            cs1[11] = (char) (cs1[3] ^ 0xe);
            cs1[37] = (char) (cs1[11] ^ 0x12);
            cs1[56] = (char) (cs1[11] ^ 4);
            cs1[20] = (char) (cs1[42] ^ 0x2a);
            cs1[35] = (char) (cs1[37] ^ 0x12);
            cs1[32] = (char) (cs1[17] ^ 0);
            cs1[26] = (char) (cs1[37] ^ 0x3a);
            cs1[8] = (char) (cs1[30] ^ 0xc);
            cs1[53] = (char) (cs1[11] ^ 0xe);
            cs1[4] = (char) (cs1[32] ^ 0x10);
            cs1[27] = (char) (cs1[32] ^ 0x42);
            cs1[54] = (char) (cs1[20] ^ 0x1d);
            cs1[10] = (char) (cs1[53] ^ 0x1d);
            cs1[28] = (char) (cs1[4] ^ 0x43);
            cs1[31] = (char) (cs1[4] ^ 0x52);
            cs1[57] = (char) (cs1[53] ^ 0xb);
            cs1[23] = (char) (cs1[11] ^ 0x41);
            cs1[14] = (char) (cs1[57] ^ 1);
            cs1[44] = (char) (cs1[42] ^ 0x2c);
            cs1[45] = (char) (cs1[54] ^ 1);
            cs1[2] = (char) (cs1[3] ^ 1);
            cs1[12] = (char) (cs1[0] ^ 0x3a);
            cs1[58] = (char) (cs1[10] ^ 0x5c);
            cs1[18] = (char) (cs1[3] ^ 0xa);
            cs1[1] = (char) (cs1[15] ^ 0x14);
            cs1[43] = (char) (cs1[11] ^ 0x41);
            cs1[36] = (char) (cs1[53] ^ 0x1a);
            cs1[7] = (char) (cs1[31] ^ 0x47);
            cs1[41] = (char) (cs1[44] ^ 0x25);
            cs1[9] = (char) (cs1[41] ^ 0x2f);
            cs1[38] = (char) (cs1[7] ^ 2);
            cs1[19] = (char) (cs1[52] ^ 0x16);
            cs1[51] = (char) (cs1[4] ^ 2);
            cs1[47] = (char) (cs1[12] ^ 6);
            cs1[55] = (char) (cs1[54] ^ 6);
            cs1[21] = (char) (cs1[44] ^ 0x1b);
            cs1[13] = (char) (cs1[17] ^ 0xa);
            cs1[46] = (char) (cs1[0] ^ 0x69);
            cs1[48] = (char) (cs1[36] ^ 0x1b);
            cs1[39] = (char) (cs1[8] ^ 0);
            cs1[22] = (char) (cs1[4] ^ 0x17);
            cs1[33] = (char) (cs1[22] ^ 0);
            cs1[40] = (char) (cs1[32] ^ 0x20);
            cs1[16] = (char) (cs1[24] ^ 0x61);
            cs1[25] = (char) (cs1[24] ^ 0x11);
            cs1[5] = (char) (cs1[56] ^ 0xc);
            cs1[49] = (char) (cs1[2] ^ 0x1d);
            cs1[6] = (char) (cs1[41] ^ 0x22);
            cs1[34] = (char) (cs1[28] ^ 0x52);
            LogManager.error(s, new String(cs1).intern());
            return;
        }
        // Tag for the debug line, rooted at slot 10. Slots 5 and 17 are both slot 11 ^ 0xe.
        char[] cs = new char[22];
        cs[10] = (char) (0xffff83e5 ^ 0xffff8397);
        cs[3] = (char) (cs[10] ^ 0x17);
        cs[7] = (char) (cs[10] ^ 6);
        cs[12] = (char) (cs[10] ^ 1);
        cs[15] = (char) (cs[12] ^ 0x16);
        cs[9] = (char) (cs[3] ^ 0x26);
        cs[11] = (char) (cs[15] ^ 4);
        cs[13] = (char) (cs[9] ^ 0x2b);
        cs[0] = (char) (cs[9] ^ 1);
        cs[4] = (char) (cs[11] ^ 0x15);
        cs[16] = (char) (cs[13] ^ 0x1b);
        cs[8] = (char) (cs[7] ^ 0x1c);
        cs[5] = (char) (cs[11] ^ 0xe);
        cs[17] = (char) (cs[11] ^ 0xe);
        cs[1] = (char) (cs[10] ^ 0x1e);
        cs[18] = (char) (cs[8] ^ 4);
        cs[6] = (char) (cs[18] ^ 3);
        cs[19] = (char) (cs[3] ^ 0x13);
        cs[14] = (char) (cs[13] ^ 0x3a);
        cs[20] = (char) (cs[1] ^ 9);
        cs[21] = (char) (cs[11] ^ 0x13);
        cs[2] = (char) (cs[16] ^ 6);
        String s = new String(cs).intern();
        // 31-char message rooted at slot 6. Slot 5 copies slot 6 and slot 26 copies slot 3.
        char[] cs1 = new char[31];
        cs1[6] = (char) (0xffffba8c ^ 0xffffbae3);
        cs1[23] = (char) (cs1[6] ^ 0xb);
        cs1[16] = (char) (cs1[6] ^ 0x4f);
        cs1[1] = (char) (cs1[23] ^ 8);
        cs1[2] = (char) (cs1[16] ^ 0x55);
        cs1[5] = (char) (cs1[6] ^ 0);
        cs1[9] = (char) (cs1[1] ^ 0x3f);
        cs1[13] = (char) (cs1[6] ^ 6);
        cs1[14] = (char) (cs1[6] ^ 0xc);
        cs1[20] = (char) (cs1[5] ^ 0x1c);
        cs1[8] = (char) (cs1[13] ^ 1);
        cs1[10] = (char) (cs1[8] ^ 0xd);
        cs1[3] = (char) (cs1[20] ^ 0x16);
        cs1[21] = (char) (cs1[14] ^ 0xb);
        cs1[26] = (char) (cs1[3] ^ 0);
        cs1[28] = (char) (cs1[8] ^ 0x1c);
        cs1[7] = (char) (cs1[13] ^ 0x1d);
        cs1[4] = (char) (cs1[1] ^ 0x18);
        cs1[12] = (char) (cs1[1] ^ 0x1a);
        cs1[30] = (char) (cs1[1] ^ 8);
        cs1[19] = (char) (cs1[9] ^ 0x32);
        cs1[25] = (char) (cs1[21] ^ 0x1c);
        cs1[29] = (char) (cs1[5] ^ 0xa);
        cs1[17] = (char) (cs1[16] ^ 0x43);
        cs1[27] = (char) (cs1[9] ^ 0x30);
        cs1[22] = (char) (cs1[19] ^ 0x41);
        cs1[18] = (char) (cs1[1] ^ 0x1e);
        cs1[15] = (char) (cs1[21] ^ 0xd);
        cs1[11] = (char) (cs1[3] ^ 0x17);
        cs1[0] = (char) (cs1[21] ^ 0x2a);
        cs1[24] = (char) (cs1[1] ^ 9);
        LogManager.debug(s, new String(cs1).intern());
        // The entry count is logged only when the set is non-empty, so an empty set writes no info
        // line here.
        if (entries.size() > 0)
        {
            // Tag rooted at slot 18. Slot 1 copies slot 18 and slot 3 copies slot 15.
            char[] cs2 = new char[22];
            cs2[18] = (char) (0x12e3 ^ 0x128f);
            cs2[9] = (char) (cs2[18] ^ 0x2f);
            cs2[14] = (char) (cs2[9] ^ 0x11);
            cs2[0] = (char) (cs2[14] ^ 0x10);
            cs2[15] = (char) (cs2[14] ^ 0x37);
            cs2[12] = (char) (cs2[15] ^ 0x16);
            cs2[1] = (char) (cs2[18] ^ 0);
            cs2[10] = (char) (cs2[1] ^ 0x1e);
            cs2[2] = (char) (cs2[18] ^ 0x19);
            cs2[8] = (char) (cs2[1] ^ 4);
            cs2[3] = (char) (cs2[15] ^ 0);
            cs2[19] = (char) (cs2[10] ^ 4);
            cs2[21] = (char) (cs2[8] ^ 0x1a);
            cs2[7] = (char) (cs2[14] ^ 0x26);
            cs2[5] = (char) (cs2[2] ^ 0x1a);
            cs2[4] = (char) (cs2[1] ^ 0x18);
            cs2[16] = (char) (cs2[8] ^ 0x1b);
            cs2[6] = (char) (cs2[4] ^ 0x1b);
            cs2[20] = (char) (cs2[19] ^ 0x13);
            cs2[11] = (char) (cs2[4] ^ 0x15);
            cs2[13] = (char) (cs2[20] ^ 0xd);
            cs2[17] = (char) (cs2[5] ^ 0);
            String s1 = new String(cs2).intern();
            // 44-char message rooted at slot 41, with slot 31 copying it. The size goes to
            // LogManager as an Integer argument.
            char[] cs3 = new char[44];
            cs3[41] = (char) (0x4145 ^ 0x4165);
            cs3[37] = (char) (cs3[41] ^ 0x41);
            cs3[17] = (char) (cs3[37] ^ 9);
            cs3[30] = (char) (cs3[37] ^ 0xf);
            cs3[36] = (char) (cs3[30] ^ 0x1c);
            cs3[26] = (char) (cs3[17] ^ 0x48);
            cs3[9] = (char) (cs3[30] ^ 0x2c);
            cs3[4] = (char) (cs3[26] ^ 0x49);
            cs3[38] = (char) (cs3[37] ^ 0x12);
            cs3[40] = (char) (cs3[30] ^ 0x54);
            cs3[6] = (char) (cs3[40] ^ 0x59);
            cs3[0] = (char) (cs3[37] ^ 0x25);
            cs3[14] = (char) (cs3[26] ^ 0x4f);
            cs3[19] = (char) (cs3[30] ^ 0xa);
            cs3[10] = (char) (cs3[37] ^ 0xd);
            cs3[31] = (char) (cs3[41] ^ 0);
            cs3[18] = (char) (cs3[6] ^ 0x43);
            cs3[32] = (char) (cs3[36] ^ 0x13);
            cs3[7] = (char) (cs3[10] ^ 0x18);
            cs3[24] = (char) (cs3[14] ^ 0xa);
            cs3[23] = (char) (cs3[32] ^ 2);
            cs3[35] = (char) (cs3[19] ^ 7);
            cs3[16] = (char) (cs3[4] ^ 0x1d);
            cs3[11] = (char) (cs3[14] ^ 0x1a);
            cs3[27] = (char) (cs3[17] ^ 0x1b);
            cs3[39] = (char) (cs3[26] ^ 0x48);
            cs3[12] = (char) (cs3[40] ^ 0x5f);
            cs3[22] = (char) (cs3[17] ^ 1);
            cs3[43] = (char) (cs3[17] ^ 0x1b);
            cs3[25] = (char) (cs3[26] ^ 0x53);
            cs3[13] = (char) (cs3[37] ^ 0x15);
            cs3[1] = (char) (cs3[7] ^ 0x1d);
            cs3[3] = (char) (cs3[6] ^ 0x17);
            cs3[28] = (char) (cs3[0] ^ 0x21);
            cs3[5] = (char) (cs3[30] ^ 0);
            cs3[42] = (char) (cs3[38] ^ 0x56);
            cs3[8] = (char) (cs3[7] ^ 0x54);
            cs3[34] = (char) (cs3[12] ^ 0x45);
            cs3[2] = (char) (cs3[27] ^ 0);
            cs3[20] = (char) (cs3[30] ^ 0xb);
            cs3[29] = (char) (cs3[17] ^ 0xd);
            cs3[15] = (char) (cs3[4] ^ 6);
            cs3[33] = (char) (cs3[32] ^ 0x15);
            cs3[21] = (char) (cs3[5] ^ 0x18);
            LogManager.info(s1, new String(cs3).intern(), Integer.valueOf(entries.size()));
        }
        // Stores the current epoch time, which persist later writes first and loadState reads back
        // as a long.
        elapsedTime = new Date().getTime();
        // Counted before the active check, so busy reports and reports that start a scan both
        // raise it. int overflow would wrap past Integer.MAX_VALUE.
        errorCount++;
        // Chooses the path: a scan already marked active only logs an error, otherwise startScan
        // asks the adapter for discovery.
        if (active)
        {
            // Tag rooted at slot 20. Slot 15 copies slot 20, and slot 0 = slot 10 ^ 0x30 feeds
            // slots 6 and 14.
            char[] cs2 = new char[22];
            cs2[20] = (char) (0xffffeb24 ^ 0xffffeb41);
            cs2[16] = (char) (cs2[20] ^ 0x16);
            cs2[18] = (char) (cs2[20] ^ 9);
            cs2[10] = (char) (cs2[16] ^ 1);
            cs2[15] = (char) (cs2[20] ^ 0);
            cs2[0] = (char) (cs2[10] ^ 0x30);
            cs2[5] = (char) (cs2[18] ^ 3);
            cs2[11] = (char) (cs2[5] ^ 0xe);
            cs2[7] = (char) (cs2[10] ^ 6);
            cs2[3] = (char) (cs2[16] ^ 0x16);
            cs2[6] = (char) (cs2[0] ^ 0x2d);
            cs2[14] = (char) (cs2[0] ^ 0x10);
            cs2[12] = (char) (cs2[6] ^ 0x1c);
            cs2[13] = (char) (cs2[5] ^ 7);
            cs2[19] = (char) (cs2[7] ^ 2);
            cs2[9] = (char) (cs2[16] ^ 0x30);
            cs2[21] = (char) (cs2[6] ^ 0x1d);
            cs2[8] = (char) (cs2[20] ^ 0xd);
            cs2[17] = (char) (cs2[8] ^ 7);
            cs2[4] = (char) (cs2[11] ^ 0x15);
            cs2[2] = (char) (cs2[3] ^ 0x10);
            cs2[1] = (char) (cs2[3] ^ 9);
            String s1 = new String(cs2).intern();
            // 65-char error message rooted at slot 7. Slots 60 and 35 are copies of slots 57 and
            // 27.
            char[] cs3 = new char[65];
            cs3[7] = (char) (0x4f9a ^ 0x4ffd);
            cs3[19] = (char) (cs3[7] ^ 4);
            cs3[3] = (char) (cs3[19] ^ 0xc);
            cs3[43] = (char) (cs3[19] ^ 0x10);
            cs3[46] = (char) (cs3[43] ^ 0x1f);
            cs3[2] = (char) (cs3[46] ^ 2);
            cs3[25] = (char) (cs3[46] ^ 0xe);
            cs3[28] = (char) (cs3[3] ^ 0xe);
            cs3[44] = (char) (cs3[19] ^ 0x43);
            cs3[10] = (char) (cs3[43] ^ 0x1f);
            cs3[9] = (char) (cs3[44] ^ 0x62);
            cs3[20] = (char) (cs3[2] ^ 0x1c);
            cs3[23] = (char) (cs3[43] ^ 0x1b);
            cs3[52] = (char) (cs3[25] ^ 0x42);
            cs3[63] = (char) (cs3[19] ^ 0x10);
            cs3[31] = (char) (cs3[19] ^ 6);
            cs3[21] = (char) (cs3[10] ^ 0xd);
            cs3[15] = (char) (cs3[2] ^ 1);
            cs3[45] = (char) (cs3[9] ^ 0x23);
            cs3[49] = (char) (cs3[15] ^ 0xe);
            cs3[26] = (char) (cs3[52] ^ 0x45);
            cs3[0] = (char) (cs3[28] ^ 0x28);
            cs3[8] = (char) (cs3[21] ^ 0x41);
            cs3[47] = (char) (cs3[0] ^ 0x3b);
            cs3[14] = (char) (cs3[9] ^ 0x2d);
            cs3[29] = (char) (cs3[9] ^ 0x37);
            cs3[12] = (char) (cs3[45] ^ 4);
            cs3[37] = (char) (cs3[10] ^ 0x1a);
            cs3[17] = (char) (cs3[7] ^ 0xf);
            cs3[53] = (char) (cs3[14] ^ 6);
            cs3[11] = (char) (cs3[63] ^ 6);
            cs3[57] = (char) (cs3[7] ^ 0x15);
            cs3[36] = (char) (cs3[19] ^ 0xc);
            cs3[62] = (char) (cs3[44] ^ 0x53);
            cs3[56] = (char) (cs3[26] ^ 0x15);
            cs3[50] = (char) (cs3[23] ^ 0xc);
            cs3[38] = (char) (cs3[62] ^ 0x16);
            cs3[22] = (char) (cs3[57] ^ 1);
            cs3[64] = (char) (cs3[10] ^ 0x42);
            cs3[4] = (char) (cs3[2] ^ 0x1c);
            cs3[18] = (char) (cs3[36] ^ 0x4f);
            cs3[13] = (char) (cs3[31] ^ 0x11);
            cs3[60] = (char) (cs3[57] ^ 0);
            cs3[54] = (char) (cs3[56] ^ 0x1e);
            cs3[42] = (char) (cs3[17] ^ 1);
            cs3[24] = (char) (cs3[3] ^ 0x4f);
            cs3[16] = (char) (cs3[7] ^ 0x13);
            cs3[34] = (char) (cs3[19] ^ 6);
            cs3[27] = (char) (cs3[34] ^ 6);
            cs3[33] = (char) (cs3[31] ^ 0x17);
            cs3[55] = (char) (cs3[14] ^ 0x4f);
            cs3[61] = (char) (cs3[57] ^ 0x17);
            cs3[35] = (char) (cs3[27] ^ 0);
            cs3[41] = (char) (cs3[20] ^ 0x52);
            cs3[58] = (char) (cs3[25] ^ 0xd);
            cs3[59] = (char) (cs3[38] ^ 2);
            cs3[1] = (char) (cs3[56] ^ 0x17);
            cs3[30] = (char) (cs3[3] ^ 0x1c);
            cs3[5] = (char) (cs3[9] ^ 0x2b);
            cs3[48] = (char) (cs3[56] ^ 0x15);
            cs3[51] = (char) (cs3[50] ^ 0x1d);
            cs3[32] = (char) (cs3[33] ^ 0x52);
            cs3[40] = (char) (cs3[61] ^ 0x1c);
            cs3[6] = (char) (cs3[10] ^ 2);
            cs3[39] = (char) (cs3[63] ^ 1);
            LogManager.error(s1, new String(cs3).intern());
        }
        else
        {
            // May set active to true. The next reportStatus then takes the busy branch until a
            // receiver broadcast runs reset or startDiscovery refuses.
            startScan();
        }
        // Runs after either branch. The listener therefore fires on every report that passes the
        // SDK check, and persist runs when more than a minute has passed.
        checkTimeout();
    }

    /**
     * Returns {@code true} if this scanner is running; otherwise, {@code false} is returned.
     * 
     * @return if the scanner is running
     */
    public boolean isReportEnabled()
    {
        // Reads active with no lock. It becomes true as soon as startScan is about to request
        // discovery, not once discovery is confirmed.
        return active;
    }

    /**
     * Fires the listener first and only then tests the minute gate. A listener that throws
     * therefore stops the persist below.
     */
    private void checkTimeout()
    {
        if (listener != null)
        {
            listener.execute();
        }

        // lastActivity starts at 0, so the first check always persists. An elapsed time of
        // exactly 60000 ms does not trigger, because the comparison is strict.
        if (System.currentTimeMillis() - lastActivity > PERSIST_INTERVAL)
        {
            persist();
        }
    }

    /**
     * Lint-only annotation. The method has no version check of its own, so it relies on
     * reportStatus having returned early below API 18.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void startScan() {
        // Incremented before the adapter lookup, so calls that end at the null check below still
        // count.
        retryCount++;
        // getDefaultAdapter returns null on hardware without Bluetooth. In that case the method
        // returns without logging, and active stays false.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return;
        }
        // Log tags and messages are assembled from encoded character arrays at runtime.
        char[] stateTagChars = new char[22];
        // Tag rooted at slot 12. Slot 10 copies slot 21 and slot 8 copies slot 13.
        stateTagChars[12] = (char) (0xffffbba3 ^ 0xffffbbd0);
        stateTagChars[7] = (char) (stateTagChars[12] ^ 7);
        stateTagChars[18] = (char) (stateTagChars[12] ^ 0x1f);
        stateTagChars[21] = (char) (stateTagChars[7] ^ 6);
        stateTagChars[10] = (char) (stateTagChars[21] ^ 0);
        stateTagChars[1] = (char) (stateTagChars[12] ^ 0x1f);
        stateTagChars[15] = (char) (stateTagChars[18] ^ 9);
        stateTagChars[3] = (char) (stateTagChars[10] ^ 0x17);
        stateTagChars[5] = (char) (stateTagChars[12] ^ 0x1c);
        stateTagChars[20] = (char) (stateTagChars[7] ^ 0x11);
        stateTagChars[16] = (char) (stateTagChars[21] ^ 1);
        stateTagChars[19] = (char) (stateTagChars[1] ^ 0x1a);
        stateTagChars[6] = (char) (stateTagChars[1] ^ 3);
        stateTagChars[13] = (char) (stateTagChars[15] ^ 0xd);
        stateTagChars[8] = (char) (stateTagChars[13] ^ 0);
        stateTagChars[4] = (char) (stateTagChars[19] ^ 2);
        stateTagChars[17] = (char) (stateTagChars[13] ^ 7);
        stateTagChars[14] = (char) (stateTagChars[21] ^ 0x20);
        stateTagChars[2] = (char) (stateTagChars[10] ^ 7);
        stateTagChars[11] = (char) (stateTagChars[2] ^ 0x14);
        stateTagChars[9] = (char) (stateTagChars[14] ^ 0x11);
        stateTagChars[0] = (char) (stateTagChars[5] ^ 0x2d);
        String stateTag = new String(stateTagChars).intern();
        char[] stateMsgChars = new char[37];
        // 37-char message rooted at slot 14. Slots 32 and 9 both equal slot 5 ^ 0x43, and slot 12
        // copies slot 21.
        stateMsgChars[14] = (char) (0x731d ^ 0x733d);
        stateMsgChars[24] = (char) (stateMsgChars[14] ^ 0x45);
        stateMsgChars[0] = (char) (stateMsgChars[24] ^ 4);
        stateMsgChars[5] = (char) (stateMsgChars[14] ^ 0);
        stateMsgChars[21] = (char) (stateMsgChars[5] ^ 0x43);
        stateMsgChars[12] = (char) (stateMsgChars[21] ^ 0);
        stateMsgChars[32] = (char) (stateMsgChars[5] ^ 0x43);
        stateMsgChars[9] = (char) (stateMsgChars[5] ^ 0x43);
        stateMsgChars[1] = (char) (stateMsgChars[12] ^ 1);
        stateMsgChars[11] = (char) (stateMsgChars[9] ^ 6);
        stateMsgChars[17] = (char) (stateMsgChars[11] ^ 0x45);
        stateMsgChars[25] = (char) (stateMsgChars[11] ^ 0x17);
        stateMsgChars[33] = (char) (stateMsgChars[9] ^ 0x17);
        stateMsgChars[4] = (char) (stateMsgChars[14] ^ 0x54);
        stateMsgChars[7] = (char) (stateMsgChars[11] ^ 0xa);
        stateMsgChars[29] = (char) (stateMsgChars[14] ^ 0x53);
        stateMsgChars[30] = (char) (stateMsgChars[29] ^ 0x53);
        stateMsgChars[34] = (char) (stateMsgChars[32] ^ 0xa);
        stateMsgChars[36] = (char) (stateMsgChars[29] ^ 0x16);
        stateMsgChars[35] = (char) (stateMsgChars[30] ^ 0x56);
        stateMsgChars[3] = (char) (stateMsgChars[1] ^ 0x17);
        stateMsgChars[6] = (char) (stateMsgChars[3] ^ 1);
        stateMsgChars[15] = (char) (stateMsgChars[4] ^ 0x1d);
        stateMsgChars[2] = (char) (stateMsgChars[1] ^ 0xd);
        stateMsgChars[31] = (char) (stateMsgChars[11] ^ 4);
        stateMsgChars[28] = (char) (stateMsgChars[12] ^ 0xa);
        stateMsgChars[20] = (char) (stateMsgChars[4] ^ 7);
        stateMsgChars[8] = (char) (stateMsgChars[34] ^ 0x49);
        stateMsgChars[13] = (char) (stateMsgChars[36] ^ 0xe);
        stateMsgChars[10] = (char) (stateMsgChars[14] ^ 0x48);
        stateMsgChars[19] = (char) (stateMsgChars[14] ^ 0x49);
        stateMsgChars[26] = (char) (stateMsgChars[25] ^ 0xb);
        stateMsgChars[23] = (char) (stateMsgChars[24] ^ 0x13);
        stateMsgChars[27] = (char) (stateMsgChars[31] ^ 0x41);
        stateMsgChars[18] = (char) (stateMsgChars[0] ^ 5);
        stateMsgChars[16] = (char) (stateMsgChars[10] ^ 0xe);
        stateMsgChars[22] = (char) (stateMsgChars[19] ^ 6);
        LogManager.info(stateTag, new String(stateMsgChars).intern());
        // Discovery is requested only while the adapter reports it is not already discovering.
        // Otherwise the busy error below is logged and active is left alone.
        if (!adapter.isDiscovering()) {
            char[] idleTagChars = new char[22];
            // Tag rooted at slot 1. Slots 5 and 6 are both slot 1 ^ 3.
            idleTagChars[1] = (char) (0xffffbda3 ^ 0xffffbdcf);
            idleTagChars[15] = (char) (idleTagChars[1] ^ 9);
            idleTagChars[17] = (char) (idleTagChars[15] ^ 0xa);
            idleTagChars[10] = (char) (idleTagChars[1] ^ 0x1e);
            idleTagChars[21] = (char) (idleTagChars[15] ^ 0x17);
            idleTagChars[14] = (char) (idleTagChars[21] ^ 0x20);
            idleTagChars[5] = (char) (idleTagChars[1] ^ 3);
            idleTagChars[9] = (char) (idleTagChars[5] ^ 0x2c);
            idleTagChars[19] = (char) (idleTagChars[17] ^ 0x19);
            idleTagChars[13] = (char) (idleTagChars[21] ^ 0x1a);
            idleTagChars[4] = (char) (idleTagChars[1] ^ 0x18);
            idleTagChars[0] = (char) (idleTagChars[1] ^ 0x2e);
            idleTagChars[8] = (char) (idleTagChars[15] ^ 0xd);
            idleTagChars[11] = (char) (idleTagChars[5] ^ 0xe);
            idleTagChars[12] = (char) (idleTagChars[5] ^ 0x1c);
            idleTagChars[7] = (char) (idleTagChars[17] ^ 0x1b);
            idleTagChars[20] = (char) (idleTagChars[9] ^ 0x26);
            idleTagChars[16] = (char) (idleTagChars[21] ^ 1);
            idleTagChars[3] = (char) (idleTagChars[14] ^ 0x37);
            idleTagChars[18] = (char) (idleTagChars[8] ^ 4);
            idleTagChars[2] = (char) (idleTagChars[7] ^ 1);
            idleTagChars[6] = (char) (idleTagChars[1] ^ 3);
            String idleTag = new String(idleTagChars).intern();
            char[] idleMsgChars = new char[24];
            // 24-char message rooted at slot 5. Slots 10 and 21 copy slot 15, and slot 18 copies
            // slot 11.
            idleMsgChars[5] = (char) (0x7789 ^ 0x77ec);
            idleMsgChars[15] = (char) (idleMsgChars[5] ^ 0x11);
            idleMsgChars[7] = (char) (idleMsgChars[5] ^ 0x1c);
            idleMsgChars[10] = (char) (idleMsgChars[15] ^ 0);
            idleMsgChars[19] = (char) (idleMsgChars[5] ^ 4);
            idleMsgChars[2] = (char) (idleMsgChars[15] ^ 0x17);
            idleMsgChars[23] = (char) (idleMsgChars[10] ^ 0x10);
            idleMsgChars[8] = (char) (idleMsgChars[7] ^ 0x59);
            idleMsgChars[0] = (char) (idleMsgChars[7] ^ 0x2b);
            idleMsgChars[6] = (char) (idleMsgChars[15] ^ 6);
            idleMsgChars[4] = (char) (idleMsgChars[0] ^ 0x24);
            idleMsgChars[21] = (char) (idleMsgChars[10] ^ 0);
            idleMsgChars[22] = (char) (idleMsgChars[21] ^ 0x11);
            idleMsgChars[9] = (char) (idleMsgChars[0] ^ 0x33);
            idleMsgChars[17] = (char) (idleMsgChars[19] ^ 0x12);
            idleMsgChars[16] = (char) (idleMsgChars[17] ^ 0x53);
            idleMsgChars[11] = (char) (idleMsgChars[19] ^ 0x15);
            idleMsgChars[1] = (char) (idleMsgChars[21] ^ 0x11);
            idleMsgChars[18] = (char) (idleMsgChars[11] ^ 0);
            idleMsgChars[12] = (char) (idleMsgChars[10] ^ 0x11);
            idleMsgChars[20] = (char) (idleMsgChars[0] ^ 0x20);
            idleMsgChars[14] = (char) (idleMsgChars[11] ^ 4);
            idleMsgChars[3] = (char) (idleMsgChars[11] ^ 0x1b);
            idleMsgChars[13] = (char) (idleMsgChars[21] ^ 0x19);
            // Logged at error level even though this is the path that goes on to start discovery.
            LogManager.error(idleTag, new String(idleMsgChars).intern());
            // Both flags are set before startDiscovery is called; active is rolled back if it
            // returns false.
            active = true;
            // Cleared together with active. The receiver's second action then sets it again only
            // while a scan is active.
            stopped = false;
            char[] discoveryTagChars = new char[22];
            // Tag rooted at slot 1. Slot 6 copies slot 5 and feeds no later slot.
            discoveryTagChars[1] = (char) (0x6d20 ^ 0x6d4c);
            discoveryTagChars[17] = (char) (discoveryTagChars[1] ^ 3);
            discoveryTagChars[12] = (char) (discoveryTagChars[17] ^ 0x1c);
            discoveryTagChars[9] = (char) (discoveryTagChars[12] ^ 0x30);
            discoveryTagChars[3] = (char) (discoveryTagChars[1] ^ 9);
            discoveryTagChars[20] = (char) (discoveryTagChars[17] ^ 0xa);
            discoveryTagChars[0] = (char) (discoveryTagChars[1] ^ 0x2e);
            discoveryTagChars[19] = (char) (discoveryTagChars[17] ^ 0x19);
            discoveryTagChars[5] = (char) (discoveryTagChars[0] ^ 0x2d);
            discoveryTagChars[15] = (char) (discoveryTagChars[0] ^ 0x27);
            discoveryTagChars[14] = (char) (discoveryTagChars[15] ^ 0x37);
            discoveryTagChars[11] = (char) (discoveryTagChars[19] ^ 0x17);
            discoveryTagChars[7] = (char) (discoveryTagChars[17] ^ 0x1b);
            discoveryTagChars[4] = (char) (discoveryTagChars[0] ^ 0x36);
            discoveryTagChars[6] = (char) (discoveryTagChars[5] ^ 0);
            discoveryTagChars[21] = (char) (discoveryTagChars[9] ^ 0x31);
            discoveryTagChars[10] = (char) (discoveryTagChars[4] ^ 6);
            discoveryTagChars[18] = (char) (discoveryTagChars[17] ^ 3);
            discoveryTagChars[13] = (char) (discoveryTagChars[7] ^ 0x1c);
            discoveryTagChars[8] = (char) (discoveryTagChars[17] ^ 7);
            discoveryTagChars[16] = (char) (discoveryTagChars[1] ^ 0x1f);
            discoveryTagChars[2] = (char) (discoveryTagChars[10] ^ 7);
            String discoveryTag = new String(discoveryTagChars).intern();
            char[] discoveryMsgChars = new char[26];
            // 26-char message rooted at slot 5. Slot 7 copies slot 10 and slot 8 copies slot 5.
            discoveryMsgChars[5] = (char) (0xffffe995 ^ 0xffffe9b5);
            discoveryMsgChars[24] = (char) (discoveryMsgChars[5] ^ 0x52);
            discoveryMsgChars[10] = (char) (discoveryMsgChars[24] ^ 0x1d);
            discoveryMsgChars[15] = (char) (discoveryMsgChars[10] ^ 0xb);
            discoveryMsgChars[0] = (char) (discoveryMsgChars[10] ^ 0xe);
            discoveryMsgChars[19] = (char) (discoveryMsgChars[10] ^ 0x1c);
            discoveryMsgChars[23] = (char) (discoveryMsgChars[0] ^ 4);
            discoveryMsgChars[12] = (char) (discoveryMsgChars[23] ^ 8);
            discoveryMsgChars[20] = (char) (discoveryMsgChars[24] ^ 0x11);
            discoveryMsgChars[7] = (char) (discoveryMsgChars[10] ^ 0);
            discoveryMsgChars[3] = (char) (discoveryMsgChars[15] ^ 0x11);
            discoveryMsgChars[22] = (char) (discoveryMsgChars[19] ^ 5);
            discoveryMsgChars[4] = (char) (discoveryMsgChars[0] ^ 0x15);
            discoveryMsgChars[14] = (char) (discoveryMsgChars[7] ^ 1);
            discoveryMsgChars[18] = (char) (discoveryMsgChars[5] ^ 0x49);
            discoveryMsgChars[21] = (char) (discoveryMsgChars[24] ^ 0x1d);
            discoveryMsgChars[2] = (char) (discoveryMsgChars[23] ^ 0xa);
            discoveryMsgChars[25] = (char) (discoveryMsgChars[22] ^ 0xf);
            discoveryMsgChars[9] = (char) (discoveryMsgChars[25] ^ 0x1a);
            discoveryMsgChars[16] = (char) (discoveryMsgChars[12] ^ 0x4d);
            discoveryMsgChars[13] = (char) (discoveryMsgChars[7] ^ 0xe);
            discoveryMsgChars[11] = (char) (discoveryMsgChars[0] ^ 0xc);
            discoveryMsgChars[17] = (char) (discoveryMsgChars[10] ^ 0xb);
            discoveryMsgChars[8] = (char) (discoveryMsgChars[5] ^ 0);
            discoveryMsgChars[6] = (char) (discoveryMsgChars[8] ^ 0x54);
            discoveryMsgChars[1] = (char) (discoveryMsgChars[0] ^ 3);
            LogManager.info(discoveryTag, new String(discoveryMsgChars).intern());
            // On Android, startDiscovery is asynchronous, so true only means the request was
            // accepted. A false return is logged and clears active. Execution then goes on to the result
            // log and the hand-off below either way.
            if (!adapter.startDiscovery()) {
                // Failure tag rooted at slot 1. Slots 13 and 12 come from slots 1 and 21 with XOR
                // values 4 and 1.
                char[] failTagChars = new char[22];
                failTagChars[1] = (char) (0xffffc600 ^ 0xffffc66c);
                failTagChars[11] = (char) (failTagChars[1] ^ 0xd);
                failTagChars[10] = (char) (failTagChars[11] ^ 0x13);
                failTagChars[14] = (char) (failTagChars[10] ^ 0x20);
                failTagChars[21] = (char) (failTagChars[1] ^ 0x1e);
                failTagChars[20] = (char) (failTagChars[21] ^ 0x17);
                failTagChars[13] = (char) (failTagChars[1] ^ 4);
                failTagChars[6] = (char) (failTagChars[11] ^ 0xe);
                failTagChars[2] = (char) (failTagChars[11] ^ 0x14);
                failTagChars[4] = (char) (failTagChars[11] ^ 0x15);
                failTagChars[5] = (char) (failTagChars[4] ^ 0x1b);
                failTagChars[3] = (char) (failTagChars[4] ^ 0x11);
                failTagChars[15] = (char) (failTagChars[6] ^ 0xa);
                failTagChars[8] = (char) (failTagChars[21] ^ 0x1a);
                failTagChars[12] = (char) (failTagChars[21] ^ 1);
                failTagChars[9] = (char) (failTagChars[20] ^ 0x26);
                failTagChars[7] = (char) (failTagChars[9] ^ 0x37);
                failTagChars[18] = (char) (failTagChars[7] ^ 0x18);
                failTagChars[0] = (char) (failTagChars[20] ^ 0x27);
                failTagChars[19] = (char) (failTagChars[4] ^ 2);
                failTagChars[16] = (char) (failTagChars[5] ^ 0x1c);
                failTagChars[17] = (char) (failTagChars[12] ^ 0x1c);
                String failTag = new String(failTagChars).intern();
                char[] failMsgChars = new char[47];
                // 47-char message rooted at slot 11, with slots 22 and 26 copying it. Slot 23
                // copies slot 5.
                failMsgChars[11] = (char) (0xef0 ^ 0xed0);
                failMsgChars[22] = (char) (failMsgChars[11] ^ 0);
                failMsgChars[27] = (char) (failMsgChars[11] ^ 0x62);
                failMsgChars[3] = (char) (failMsgChars[11] ^ 7);
                failMsgChars[19] = (char) (failMsgChars[11] ^ 0x52);
                failMsgChars[26] = (char) (failMsgChars[11] ^ 0);
                failMsgChars[20] = (char) (failMsgChars[19] ^ 0xb);
                failMsgChars[1] = (char) (failMsgChars[26] ^ 0x41);
                failMsgChars[17] = (char) (failMsgChars[22] ^ 0x56);
                failMsgChars[0] = (char) (failMsgChars[26] ^ 0x63);
                failMsgChars[9] = (char) (failMsgChars[20] ^ 0xb);
                failMsgChars[6] = (char) (failMsgChars[3] ^ 0x54);
                failMsgChars[4] = (char) (failMsgChars[0] ^ 0x37);
                failMsgChars[33] = (char) (failMsgChars[3] ^ 0x48);
                failMsgChars[34] = (char) (failMsgChars[0] ^ 0x37);
                failMsgChars[42] = (char) (failMsgChars[3] ^ 0x43);
                failMsgChars[13] = (char) (failMsgChars[20] ^ 0x10);
                failMsgChars[43] = (char) (failMsgChars[33] ^ 0x4f);
                failMsgChars[16] = (char) (failMsgChars[20] ^ 0x16);
                failMsgChars[30] = (char) (failMsgChars[34] ^ 0x11);
                failMsgChars[8] = (char) (failMsgChars[42] ^ 5);
                failMsgChars[35] = (char) (failMsgChars[4] ^ 0x1c);
                failMsgChars[28] = (char) (failMsgChars[4] ^ 0x18);
                failMsgChars[25] = (char) (failMsgChars[6] ^ 0);
                failMsgChars[37] = (char) (failMsgChars[35] ^ 0x1c);
                failMsgChars[18] = (char) (failMsgChars[27] ^ 0x27);
                failMsgChars[31] = (char) (failMsgChars[28] ^ 0x18);
                failMsgChars[45] = (char) (failMsgChars[16] ^ 1);
                failMsgChars[38] = (char) (failMsgChars[42] ^ 0x11);
                failMsgChars[5] = (char) (failMsgChars[17] ^ 0x56);
                failMsgChars[14] = (char) (failMsgChars[13] ^ 0x1a);
                failMsgChars[40] = (char) (failMsgChars[0] ^ 0x2d);
                failMsgChars[10] = (char) (failMsgChars[5] ^ 0x54);
                failMsgChars[21] = (char) (failMsgChars[8] ^ 0x4f);
                failMsgChars[46] = (char) (failMsgChars[9] ^ 0x4d);
                failMsgChars[7] = (char) (failMsgChars[26] ^ 0x54);
                failMsgChars[44] = (char) (failMsgChars[46] ^ 0x50);
                failMsgChars[15] = (char) (failMsgChars[38] ^ 0x16);
                failMsgChars[36] = (char) (failMsgChars[38] ^ 0x55);
                failMsgChars[41] = (char) (failMsgChars[35] ^ 0xd);
                failMsgChars[29] = (char) (failMsgChars[9] ^ 7);
                failMsgChars[32] = (char) (failMsgChars[41] ^ 0xa);
                failMsgChars[39] = (char) (failMsgChars[45] ^ 0x1c);
                failMsgChars[2] = (char) (failMsgChars[34] ^ 0x1a);
                failMsgChars[23] = (char) (failMsgChars[5] ^ 0);
                failMsgChars[12] = (char) (failMsgChars[7] ^ 0x10);
                failMsgChars[24] = (char) (failMsgChars[18] ^ 0x2c);
                LogManager.error(failTag, new String(failMsgChars).intern());
                // Rolls back the optimistic flag. retryCount stays raised, so a refused request
                // still counts as a try.
                active = false;
            }
            // Runs on both outcomes of startDiscovery. Slot 3 is the root, and slot 13 copies slot
            // 8.
            char[] resultTagChars = new char[22];
            resultTagChars[3] = (char) (0x4414 ^ 0x4471);
            resultTagChars[17] = (char) (resultTagChars[3] ^ 0xa);
            resultTagChars[0] = (char) (resultTagChars[3] ^ 0x27);
            resultTagChars[16] = (char) (resultTagChars[17] ^ 0x1c);
            resultTagChars[4] = (char) (resultTagChars[16] ^ 7);
            resultTagChars[14] = (char) (resultTagChars[4] ^ 0x26);
            resultTagChars[19] = (char) (resultTagChars[0] ^ 0x34);
            resultTagChars[15] = (char) (resultTagChars[19] ^ 0x13);
            resultTagChars[6] = (char) (resultTagChars[0] ^ 0x2d);
            resultTagChars[9] = (char) (resultTagChars[6] ^ 0x2c);
            resultTagChars[21] = (char) (resultTagChars[14] ^ 0x20);
            resultTagChars[1] = (char) (resultTagChars[6] ^ 3);
            resultTagChars[8] = (char) (resultTagChars[17] ^ 7);
            resultTagChars[2] = (char) (resultTagChars[9] ^ 0x36);
            resultTagChars[7] = (char) (resultTagChars[9] ^ 0x37);
            resultTagChars[11] = (char) (resultTagChars[2] ^ 0x14);
            resultTagChars[13] = (char) (resultTagChars[8] ^ 0);
            resultTagChars[18] = (char) (resultTagChars[9] ^ 0x2f);
            resultTagChars[10] = (char) (resultTagChars[16] ^ 1);
            resultTagChars[5] = (char) (resultTagChars[10] ^ 0x1d);
            resultTagChars[12] = (char) (resultTagChars[0] ^ 0x31);
            resultTagChars[20] = (char) (resultTagChars[1] ^ 9);
            String resultTag = new String(resultTagChars).intern();
            char[] resultMsgChars = new char[45];
            // 45-char message rooted at slot 36. Slots 3 and 25 are copies.
            resultMsgChars[36] = (char) (0x46b6 ^ 0x46c4);
            resultMsgChars[14] = (char) (resultMsgChars[36] ^ 0x52);
            resultMsgChars[29] = (char) (resultMsgChars[36] ^ 0x36);
            resultMsgChars[0] = (char) (resultMsgChars[29] ^ 0x37);
            resultMsgChars[31] = (char) (resultMsgChars[29] ^ 0x37);
            resultMsgChars[30] = (char) (resultMsgChars[31] ^ 0x1a);
            resultMsgChars[3] = (char) (resultMsgChars[36] ^ 0);
            resultMsgChars[8] = (char) (resultMsgChars[31] ^ 0x10);
            resultMsgChars[25] = (char) (resultMsgChars[14] ^ 0);
            resultMsgChars[11] = (char) (resultMsgChars[3] ^ 0x17);
            resultMsgChars[42] = (char) (resultMsgChars[11] ^ 0x58);
            resultMsgChars[37] = (char) (resultMsgChars[25] ^ 0x49);
            resultMsgChars[2] = (char) (resultMsgChars[36] ^ 0x13);
            resultMsgChars[35] = (char) (resultMsgChars[25] ^ 0x45);
            resultMsgChars[16] = (char) (resultMsgChars[35] ^ 0xa);
            resultMsgChars[43] = (char) (resultMsgChars[25] ^ 5);
            resultMsgChars[32] = (char) (resultMsgChars[42] ^ 0x5e);
            resultMsgChars[15] = (char) (resultMsgChars[31] ^ 0x10);
            resultMsgChars[33] = (char) (resultMsgChars[31] ^ 0x1c);
            resultMsgChars[23] = (char) (resultMsgChars[31] ^ 0x17);
            resultMsgChars[26] = (char) (resultMsgChars[11] ^ 0x45);
            resultMsgChars[34] = (char) (resultMsgChars[29] ^ 0x32);
            resultMsgChars[9] = (char) (resultMsgChars[35] ^ 0xa);
            resultMsgChars[13] = (char) (resultMsgChars[33] ^ 0x16);
            resultMsgChars[40] = (char) (resultMsgChars[34] ^ 0x5e);
            resultMsgChars[7] = (char) (resultMsgChars[14] ^ 0x53);
            resultMsgChars[6] = (char) (resultMsgChars[14] ^ 0x49);
            resultMsgChars[1] = (char) (resultMsgChars[26] ^ 0x54);
            resultMsgChars[39] = (char) (resultMsgChars[13] ^ 0x1e);
            resultMsgChars[44] = (char) (resultMsgChars[14] ^ 0x53);
            resultMsgChars[41] = (char) (resultMsgChars[8] ^ 0x4a);
            resultMsgChars[12] = (char) (resultMsgChars[33] ^ 0x1d);
            resultMsgChars[38] = (char) (resultMsgChars[8] ^ 0xd);
            resultMsgChars[28] = (char) (resultMsgChars[1] ^ 7);
            resultMsgChars[18] = (char) (resultMsgChars[7] ^ 0x1e);
            resultMsgChars[21] = (char) (resultMsgChars[29] ^ 0x20);
            resultMsgChars[22] = (char) (resultMsgChars[25] ^ 0x45);
            resultMsgChars[24] = (char) (resultMsgChars[14] ^ 0xe);
            resultMsgChars[5] = (char) (resultMsgChars[14] ^ 0x64);
            resultMsgChars[27] = (char) (resultMsgChars[9] ^ 6);
            resultMsgChars[4] = (char) (resultMsgChars[2] ^ 0x15);
            resultMsgChars[17] = (char) (resultMsgChars[8] ^ 0xe);
            resultMsgChars[10] = (char) (resultMsgChars[28] ^ 5);
            resultMsgChars[20] = (char) (resultMsgChars[28] ^ 0x1d);
            resultMsgChars[19] = (char) (resultMsgChars[35] ^ 4);
            // isDiscovering is asked again here. It can be false even after startDiscovery
            // returned true, because the adapter state changes asynchronously.
            LogManager.info(resultTag, new String(resultMsgChars).intern(), Boolean.valueOf(adapter.isDiscovering()));
            // Tag rooted at slot 17. Slots 10 and 16 copy slots 21 and 12.
            char[] waitTagChars = new char[22];
            waitTagChars[17] = (char) (0xffff81a6 ^ 0xffff81c9);
            waitTagChars[9] = (char) (waitTagChars[17] ^ 0x2c);
            waitTagChars[12] = (char) (waitTagChars[17] ^ 0x1c);
            waitTagChars[20] = (char) (waitTagChars[17] ^ 0xa);
            waitTagChars[19] = (char) (waitTagChars[17] ^ 0x19);
            waitTagChars[14] = (char) (waitTagChars[19] ^ 0x24);
            waitTagChars[21] = (char) (waitTagChars[19] ^ 4);
            waitTagChars[10] = (char) (waitTagChars[21] ^ 0);
            waitTagChars[11] = (char) (waitTagChars[9] ^ 0x22);
            waitTagChars[1] = (char) (waitTagChars[12] ^ 0x1f);
            waitTagChars[7] = (char) (waitTagChars[17] ^ 0x1b);
            waitTagChars[2] = (char) (waitTagChars[17] ^ 0x1a);
            waitTagChars[4] = (char) (waitTagChars[11] ^ 0x15);
            waitTagChars[13] = (char) (waitTagChars[7] ^ 0x1c);
            waitTagChars[18] = (char) (waitTagChars[13] ^ 4);
            waitTagChars[16] = (char) (waitTagChars[12] ^ 0);
            waitTagChars[15] = (char) (waitTagChars[9] ^ 0x26);
            waitTagChars[5] = (char) (waitTagChars[1] ^ 3);
            waitTagChars[6] = (char) (waitTagChars[11] ^ 0xe);
            waitTagChars[3] = (char) (waitTagChars[14] ^ 0x37);
            waitTagChars[0] = (char) (waitTagChars[19] ^ 0x34);
            waitTagChars[8] = (char) (waitTagChars[16] ^ 0x1b);
            String waitTag = new String(waitTagChars).intern();
            char[] waitMsgChars = new char[56];
            // 56-char message rooted at slot 12. Slots 49, 7, 21, 36, 29, 52 and 25 are copies (^
            // 0) of earlier slots.
            waitMsgChars[12] = (char) (0x3fc3 ^ 0x3fa2);
            waitMsgChars[43] = (char) (waitMsgChars[12] ^ 0xc);
            waitMsgChars[23] = (char) (waitMsgChars[12] ^ 9);
            waitMsgChars[53] = (char) (waitMsgChars[23] ^ 0xc);
            waitMsgChars[1] = (char) (waitMsgChars[43] ^ 8);
            waitMsgChars[49] = (char) (waitMsgChars[1] ^ 0);
            waitMsgChars[2] = (char) (waitMsgChars[43] ^ 0x4d);
            waitMsgChars[40] = (char) (waitMsgChars[49] ^ 0x40);
            waitMsgChars[11] = (char) (waitMsgChars[1] ^ 6);
            waitMsgChars[8] = (char) (waitMsgChars[43] ^ 0xf);
            waitMsgChars[42] = (char) (waitMsgChars[12] ^ 0x41);
            waitMsgChars[34] = (char) (waitMsgChars[40] ^ 0x57);
            waitMsgChars[26] = (char) (waitMsgChars[1] ^ 0x45);
            waitMsgChars[22] = (char) (waitMsgChars[1] ^ 0x11);
            waitMsgChars[7] = (char) (waitMsgChars[2] ^ 0);
            waitMsgChars[13] = (char) (waitMsgChars[12] ^ 0xf);
            waitMsgChars[14] = (char) (waitMsgChars[53] ^ 7);
            waitMsgChars[27] = (char) (waitMsgChars[7] ^ 0x44);
            waitMsgChars[50] = (char) (waitMsgChars[27] ^ 7);
            waitMsgChars[21] = (char) (waitMsgChars[7] ^ 0);
            waitMsgChars[48] = (char) (waitMsgChars[21] ^ 0x53);
            waitMsgChars[41] = (char) (waitMsgChars[34] ^ 1);
            waitMsgChars[47] = (char) (waitMsgChars[40] ^ 0x4c);
            waitMsgChars[3] = (char) (waitMsgChars[23] ^ 0x1f);
            waitMsgChars[24] = (char) (waitMsgChars[14] ^ 0xa);
            waitMsgChars[38] = (char) (waitMsgChars[50] ^ 0xd);
            waitMsgChars[17] = (char) (waitMsgChars[38] ^ 2);
            waitMsgChars[36] = (char) (waitMsgChars[21] ^ 0);
            waitMsgChars[19] = (char) (waitMsgChars[1] ^ 0xb);
            waitMsgChars[29] = (char) (waitMsgChars[41] ^ 0);
            waitMsgChars[52] = (char) (waitMsgChars[38] ^ 0);
            waitMsgChars[35] = (char) (waitMsgChars[41] ^ 0xa);
            waitMsgChars[44] = (char) (waitMsgChars[49] ^ 0xc);
            waitMsgChars[4] = (char) (waitMsgChars[43] ^ 4);
            waitMsgChars[55] = (char) (waitMsgChars[17] ^ 0x42);
            waitMsgChars[28] = (char) (waitMsgChars[52] ^ 7);
            waitMsgChars[9] = (char) (waitMsgChars[7] ^ 0x45);
            waitMsgChars[25] = (char) (waitMsgChars[41] ^ 0);
            waitMsgChars[6] = (char) (waitMsgChars[40] ^ 0x49);
            waitMsgChars[31] = (char) (waitMsgChars[53] ^ 0xb);
            waitMsgChars[33] = (char) (waitMsgChars[41] ^ 0x16);
            waitMsgChars[45] = (char) (waitMsgChars[34] ^ 0x1e);
            waitMsgChars[54] = (char) (waitMsgChars[24] ^ 0x1a);
            waitMsgChars[16] = (char) (waitMsgChars[33] ^ 9);
            waitMsgChars[46] = (char) (waitMsgChars[13] ^ 2);
            waitMsgChars[51] = (char) (waitMsgChars[50] ^ 0xc);
            waitMsgChars[5] = (char) (waitMsgChars[25] ^ 0x1f);
            waitMsgChars[0] = (char) (waitMsgChars[19] ^ 0x39);
            waitMsgChars[15] = (char) (waitMsgChars[0] ^ 0x32);
            waitMsgChars[32] = (char) (waitMsgChars[6] ^ 0x1a);
            waitMsgChars[30] = (char) (waitMsgChars[53] ^ 7);
            waitMsgChars[18] = (char) (waitMsgChars[51] ^ 6);
            waitMsgChars[37] = (char) (waitMsgChars[11] ^ 0xa);
            waitMsgChars[20] = (char) (waitMsgChars[0] ^ 0x30);
            waitMsgChars[10] = (char) (waitMsgChars[8] ^ 0x42);
            waitMsgChars[39] = (char) (waitMsgChars[15] ^ 0x45);
            // The 5000 passed here is the same number scanAndCancelDiscovery waits, so changing
            // one without the other makes this log line disagree with the real delay.
            LogManager.info(waitTag, new String(waitMsgChars).intern(), Integer.valueOf(5000));
            // Scheduled after a refused startDiscovery as well. The delayed check of isDiscovering
            // makes that case a no-op.
            scanAndCancelDiscovery();
        } else {
            // Discovery already running: nothing is started or scheduled, and active keeps
            // whatever value it had. Slot 17 is the root.
            char[] busyTagChars = new char[22];
            busyTagChars[17] = (char) (0x7ca9 ^ 0x7cc6);
            busyTagChars[20] = (char) (busyTagChars[17] ^ 0xa);
            busyTagChars[10] = (char) (busyTagChars[17] ^ 0x1d);
            busyTagChars[15] = (char) (busyTagChars[10] ^ 0x17);
            busyTagChars[4] = (char) (busyTagChars[10] ^ 6);
            busyTagChars[16] = (char) (busyTagChars[17] ^ 0x1c);
            busyTagChars[21] = (char) (busyTagChars[15] ^ 0x17);
            busyTagChars[12] = (char) (busyTagChars[17] ^ 0x1c);
            busyTagChars[18] = (char) (busyTagChars[16] ^ 0x1f);
            busyTagChars[0] = (char) (busyTagChars[15] ^ 0x27);
            busyTagChars[11] = (char) (busyTagChars[0] ^ 0x23);
            busyTagChars[7] = (char) (busyTagChars[20] ^ 0x11);
            busyTagChars[14] = (char) (busyTagChars[4] ^ 0x26);
            busyTagChars[1] = (char) (busyTagChars[12] ^ 0x1f);
            busyTagChars[2] = (char) (busyTagChars[0] ^ 0x37);
            busyTagChars[13] = (char) (busyTagChars[7] ^ 0x1c);
            busyTagChars[6] = (char) (busyTagChars[13] ^ 7);
            busyTagChars[5] = (char) (busyTagChars[7] ^ 0x1b);
            busyTagChars[19] = (char) (busyTagChars[12] ^ 5);
            busyTagChars[8] = (char) (busyTagChars[11] ^ 9);
            busyTagChars[9] = (char) (busyTagChars[19] ^ 0x35);
            busyTagChars[3] = (char) (busyTagChars[7] ^ 0x11);
            String busyTag = new String(busyTagChars).intern();
            char[] busyMsgChars = new char[49];
            // 49-char error message rooted at slot 17. Slots 23, 47, 13, 41 and 28 are copies.
            busyMsgChars[17] = (char) (0xffffcf72 ^ 0xffffcf1c);
            busyMsgChars[7] = (char) (busyMsgChars[17] ^ 0x4e);
            busyMsgChars[4] = (char) (busyMsgChars[17] ^ 0xf);
            busyMsgChars[16] = (char) (busyMsgChars[17] ^ 7);
            busyMsgChars[14] = (char) (busyMsgChars[17] ^ 0xb);
            busyMsgChars[23] = (char) (busyMsgChars[14] ^ 0);
            busyMsgChars[25] = (char) (busyMsgChars[16] ^ 6);
            busyMsgChars[20] = (char) (busyMsgChars[23] ^ 0x45);
            busyMsgChars[26] = (char) (busyMsgChars[25] ^ 0x19);
            busyMsgChars[37] = (char) (busyMsgChars[14] ^ 0x11);
            busyMsgChars[6] = (char) (busyMsgChars[17] ^ 0x17);
            busyMsgChars[35] = (char) (busyMsgChars[17] ^ 3);
            busyMsgChars[44] = (char) (busyMsgChars[17] ^ 1);
            busyMsgChars[24] = (char) (busyMsgChars[44] ^ 0xc);
            busyMsgChars[42] = (char) (busyMsgChars[23] ^ 0xb);
            busyMsgChars[45] = (char) (busyMsgChars[35] ^ 3);
            busyMsgChars[27] = (char) (busyMsgChars[42] ^ 0xb);
            busyMsgChars[43] = (char) (busyMsgChars[37] ^ 0x10);
            busyMsgChars[2] = (char) (busyMsgChars[27] ^ 0x17);
            busyMsgChars[33] = (char) (busyMsgChars[45] ^ 0x1a);
            busyMsgChars[39] = (char) (busyMsgChars[17] ^ 0xf);
            busyMsgChars[36] = (char) (busyMsgChars[20] ^ 0x50);
            busyMsgChars[1] = (char) (busyMsgChars[17] ^ 2);
            busyMsgChars[29] = (char) (busyMsgChars[45] ^ 0x17);
            busyMsgChars[21] = (char) (busyMsgChars[42] ^ 0x4e);
            busyMsgChars[40] = (char) (busyMsgChars[24] ^ 1);
            busyMsgChars[30] = (char) (busyMsgChars[23] ^ 0x45);
            busyMsgChars[47] = (char) (busyMsgChars[43] ^ 0);
            busyMsgChars[13] = (char) (busyMsgChars[26] ^ 0);
            busyMsgChars[41] = (char) (busyMsgChars[39] ^ 0);
            busyMsgChars[31] = (char) (busyMsgChars[25] ^ 0xe);
            busyMsgChars[5] = (char) (busyMsgChars[2] ^ 0x16);
            busyMsgChars[9] = (char) (busyMsgChars[43] ^ 0xd);
            busyMsgChars[12] = (char) (busyMsgChars[47] ^ 0xb);
            busyMsgChars[3] = (char) (busyMsgChars[45] ^ 0xb);
            busyMsgChars[48] = (char) (busyMsgChars[26] ^ 0x58);
            busyMsgChars[34] = (char) (busyMsgChars[36] ^ 0x15);
            busyMsgChars[46] = (char) (busyMsgChars[29] ^ 0x1c);
            busyMsgChars[11] = (char) (busyMsgChars[30] ^ 0x43);
            busyMsgChars[38] = (char) (busyMsgChars[45] ^ 0x4e);
            busyMsgChars[8] = (char) (busyMsgChars[16] ^ 0xd);
            busyMsgChars[19] = (char) (busyMsgChars[1] ^ 0x42);
            busyMsgChars[0] = (char) (busyMsgChars[38] ^ 0x61);
            busyMsgChars[18] = (char) (busyMsgChars[11] ^ 4);
            busyMsgChars[22] = (char) (busyMsgChars[39] ^ 0x33);
            busyMsgChars[28] = (char) (busyMsgChars[2] ^ 0);
            busyMsgChars[15] = (char) (busyMsgChars[14] ^ 0x17);
            busyMsgChars[32] = (char) (busyMsgChars[30] ^ 0x54);
            busyMsgChars[10] = (char) (busyMsgChars[25] ^ 0x1c);
            LogManager.error(busyTag, new String(busyMsgChars).intern());
        }
    }

	/**
	 * Logs, empties entries under the set's lock, then clears active. stopped, the counters and
	 * the timestamps stay as they are, and nothing is persisted here, so the cleared set reaches
	 * the file only on the next persist.
	 */
	private void reset() {

		// Tag rooted at slot 2. Slot 17 copies slot 5 and slot 4 copies slot 7.
		char[] tagChars = new char[22];
		tagChars[2] = (char) (0x5cde ^ 0x5cab);
		tagChars[5] = (char) (tagChars[2] ^ 0x1a);
		tagChars[17] = (char) (tagChars[5] ^ 0);
		tagChars[20] = (char) (tagChars[2] ^ 0x10);
		tagChars[10] = (char) (tagChars[2] ^ 7);
		tagChars[7] = (char) (tagChars[20] ^ 0x11);
		tagChars[8] = (char) (tagChars[20] ^ 0xd);
		tagChars[0] = (char) (tagChars[20] ^ 0x27);
		tagChars[19] = (char) (tagChars[0] ^ 0x34);
		tagChars[13] = (char) (tagChars[19] ^ 0x1e);
		tagChars[12] = (char) (tagChars[10] ^ 1);
		tagChars[14] = (char) (tagChars[13] ^ 0x3a);
		tagChars[16] = (char) (tagChars[0] ^ 0x31);
		tagChars[18] = (char) (tagChars[10] ^ 0x1e);
		tagChars[21] = (char) (tagChars[12] ^ 1);
		tagChars[4] = (char) (tagChars[7] ^ 0);
		tagChars[3] = (char) (tagChars[12] ^ 0x16);
		tagChars[9] = (char) (tagChars[7] ^ 0x37);
		tagChars[11] = (char) (tagChars[13] ^ 9);
		tagChars[6] = (char) (tagChars[19] ^ 0x19);
		tagChars[1] = (char) (tagChars[2] ^ 0x19);
		tagChars[15] = (char) (tagChars[7] ^ 0x11);
		String tag = new String(tagChars).intern();

		char[] messageChars = new char[25];
		// 25-char message rooted at slot 12. Slots 23 and 5 are both slot 21 ^ 0x16.
		messageChars[12] = (char) (0x4f41 ^ 0x4f24);
		messageChars[21] = (char) (messageChars[12] ^ 0x16);
		messageChars[13] = (char) (messageChars[21] ^ 0x1e);
		messageChars[23] = (char) (messageChars[21] ^ 0x16);
		messageChars[9] = (char) (messageChars[12] ^ 4);
		messageChars[5] = (char) (messageChars[21] ^ 0x16);
		messageChars[15] = (char) (messageChars[21] ^ 7);
		messageChars[4] = (char) (messageChars[15] ^ 2);
		messageChars[17] = (char) (messageChars[13] ^ 0xb);
		messageChars[10] = (char) (messageChars[12] ^ 0x11);
		messageChars[16] = (char) (messageChars[15] ^ 0x54);
		messageChars[7] = (char) (messageChars[17] ^ 0x1f);
		messageChars[0] = (char) (messageChars[4] ^ 0x24);
		messageChars[6] = (char) (messageChars[12] ^ 0x17);
		messageChars[11] = (char) (messageChars[5] ^ 0x11);
		messageChars[18] = (char) (messageChars[0] ^ 0x3b);
		messageChars[2] = (char) (messageChars[23] ^ 6);
		messageChars[24] = (char) (messageChars[23] ^ 1);
		messageChars[8] = (char) (messageChars[11] ^ 0x54);
		messageChars[1] = (char) (messageChars[11] ^ 0x11);
		messageChars[19] = (char) (messageChars[1] ^ 0xb);
		messageChars[20] = (char) (messageChars[19] ^ 7);
		messageChars[3] = (char) (messageChars[0] ^ 0x3d);
		messageChars[22] = (char) (messageChars[8] ^ 0x48);
		messageChars[14] = (char) (messageChars[1] ^ 0x15);

		LogManager.error(tag, new String(messageChars).intern());

		// Same lock persist holds while iterating, so a clear cannot overlap a write loop over the
		// set.
		synchronized (entries) {
			entries.clear();
		}

		// Set after the clear. A reader of active that sees false may therefore still briefly see
		// the old entries.
		active = false;

	}

	/**
	 * Writes elapsedTime, errorCount, retryCount, the flag text and then every entry, in the order
	 * loadState reads them back. It then logs the entry count. An IOException while writing is
	 * logged and swallowed; any other Throwable leaves through the outer catch unchanged.
	 */
	private void persist() {

		try {

			// Stamped before the file is opened, so a failed write still restarts the one-minute
			// gate in checkTimeout.
			this.lastActivity = new Date().getTime();

			OutputStreamWriter writer = null;

			try {

				// The file name comes from loadChars, and loadState opens the name built by
				// decodeSegment7.
				char[] fileNameChars = loadChars(638416342 - 258497827 - 97);
				// MODE_PRIVATE replaces any existing file of that name, so each call rewrites the
				// whole state rather than appending.
				FileOutputStream outputStream = appContext.openFileOutput(new String(fileNameChars).intern(), Context.MODE_PRIVATE);
				// OutputStreamWriter with no charset uses the platform default. Closing this
				// writer also closes the stream under it.
				writer = new OutputStreamWriter(outputStream);

				// Each field is followed by a one-character separator made from two constants. The
				// three numeric separators are built from different constant pairs.
				char[] elapsedSeparator = {(char) (0xffffad77 ^ 0xffffad7d)};
				// String concatenation turns the long into decimal text, the form Long.parseLong
				// reads back in loadState.
				writer.write(this.elapsedTime + new String(elapsedSeparator).intern());
				char[] errorSeparator = {(char) (0x2607 ^ 0x260d)};
				// Decimal int text, read back with Integer.parseInt as the second line.
				writer.write(errorCount + new String(errorSeparator).intern());
				char[] retrySeparator = {(char) (0xffffa58f ^ 0xffffa585)};
				writer.write(retryCount + new String(retrySeparator).intern());

				// Two-character text chosen by enabled. Each option is built from its own root
				// slot 1 and a derived slot 0.
				String enabledText;
				if (enabled) {
					char[] enabledChars = new char[2];
					enabledChars[1] = (char) (0x214 ^ 0x21e);
					enabledChars[0] = (char) (enabledChars[1] ^ 0x3b);
					enabledText = new String(enabledChars).intern();
				} else {
					char[] enabledChars = new char[2];
					enabledChars[1] = (char) (0x64d7 ^ 0x64dd);
					enabledChars[0] = (char) (enabledChars[1] ^ 0x3a);
					enabledText = new String(enabledChars).intern();
				}
				writer.write(enabledText);

				// Holds the set's lock for the whole loop so reset cannot clear it mid-iteration.
				// HashSet order is unspecified, so entry order in the file can differ between
				// writes.
				synchronized (entries) {
					for (String entry : entries) {
						writer.write(entry);
						char[] entrySeparator = {(char) (0xffffc9b2 ^ 0xffffc9b8)};
						writer.write(new String(entrySeparator).intern());
					}
				}

			} catch (IOException e) {

				// Error tag rooted at slot 18. Slot 2 = slot 12 ^ 6 feeds slots 4, 21, 1 and 11.
				char[] errorTagChars = new char[22];
				errorTagChars[18] = (char) (0xffff8b4a ^ 0xffff8b26);
				errorTagChars[12] = (char) (errorTagChars[18] ^ 0x1f);
				errorTagChars[14] = (char) (errorTagChars[18] ^ 0x3e);
				errorTagChars[3] = (char) (errorTagChars[18] ^ 9);
				errorTagChars[2] = (char) (errorTagChars[12] ^ 6);
				errorTagChars[16] = (char) (errorTagChars[3] ^ 0x16);
				errorTagChars[7] = (char) (errorTagChars[14] ^ 0x26);
				errorTagChars[4] = (char) (errorTagChars[2] ^ 1);
				errorTagChars[0] = (char) (errorTagChars[7] ^ 0x36);
				errorTagChars[20] = (char) (errorTagChars[14] ^ 0x37);
				errorTagChars[17] = (char) (errorTagChars[3] ^ 0xa);
				errorTagChars[9] = (char) (errorTagChars[12] ^ 0x30);
				errorTagChars[21] = (char) (errorTagChars[2] ^ 7);
				errorTagChars[5] = (char) (errorTagChars[21] ^ 0x1d);
				errorTagChars[19] = (char) (errorTagChars[5] ^ 0x19);
				errorTagChars[8] = (char) (errorTagChars[12] ^ 0x1b);
				errorTagChars[13] = (char) (errorTagChars[18] ^ 4);
				errorTagChars[1] = (char) (errorTagChars[2] ^ 0x19);
				errorTagChars[6] = (char) (errorTagChars[14] ^ 0x3d);
				errorTagChars[10] = (char) (errorTagChars[1] ^ 0x1e);
				errorTagChars[15] = (char) (errorTagChars[4] ^ 0x11);
				errorTagChars[11] = (char) (errorTagChars[2] ^ 0x14);
				String errorTag = new String(errorTagChars).intern();

				// 22-char message rooted at slot 4, with slot 9 a copy.
				char[] errorMessageChars = new char[22];
				errorMessageChars[4] = (char) (0xffffd233 ^ 0xffffd247);
				errorMessageChars[9] = (char) (errorMessageChars[4] ^ 0);
				errorMessageChars[12] = (char) (errorMessageChars[9] ^ 0x19);
				errorMessageChars[21] = (char) (errorMessageChars[12] ^ 0x1e);
				errorMessageChars[19] = (char) (errorMessageChars[21] ^ 0x53);
				errorMessageChars[8] = (char) (errorMessageChars[9] ^ 0x1d);
				errorMessageChars[20] = (char) (errorMessageChars[4] ^ 0x51);
				errorMessageChars[17] = (char) (errorMessageChars[8] ^ 0x1d);
				errorMessageChars[11] = (char) (errorMessageChars[21] ^ 0x53);
				errorMessageChars[0] = (char) (errorMessageChars[19] ^ 0x63);
				errorMessageChars[13] = (char) (errorMessageChars[21] ^ 0x12);
				errorMessageChars[7] = (char) (errorMessageChars[21] ^ 1);
				errorMessageChars[2] = (char) (errorMessageChars[20] ^ 0x4b);
				errorMessageChars[3] = (char) (errorMessageChars[21] ^ 0x54);
				errorMessageChars[5] = (char) (errorMessageChars[12] ^ 0x4d);
				errorMessageChars[6] = (char) (errorMessageChars[5] ^ 0x57);
				errorMessageChars[1] = (char) (errorMessageChars[2] ^ 0xf);
				errorMessageChars[15] = (char) (errorMessageChars[6] ^ 4);
				errorMessageChars[16] = (char) (errorMessageChars[1] ^ 0x41);
				errorMessageChars[14] = (char) (errorMessageChars[12] ^ 0xe);
				errorMessageChars[10] = (char) (errorMessageChars[0] ^ 0x26);
				errorMessageChars[18] = (char) (errorMessageChars[0] ^ 0x2c);
				String errorMessage = new String(errorMessageChars).intern();

				// A one-element Object array, passed to LogManager.error as its third argument.
				Object[] args = new Object[1];
				char[] detailChars = readChars(2050364405 - 964025140 + 59);
				args[0] = new String(detailChars).intern();
				LogManager.error(errorTag, errorMessage, args);

			} finally {
				// writer stays null when openFileOutput fails, so the close is skipped. A close
				// failure is swallowed, so it cannot hide an exception from the try.
				if (writer != null) {
					try {
						writer.close();
					} catch (IOException e) { }
				}
			}

			// Tag rooted at slot 6. Slot 17 copies slot 6.
			char[] logTagChars = new char[22];
			logTagChars[6] = (char) (0xffffb09c ^ 0xffffb0f3);
			logTagChars[2] = (char) (logTagChars[6] ^ 0x1a);
			logTagChars[18] = (char) (logTagChars[6] ^ 3);
			logTagChars[16] = (char) (logTagChars[6] ^ 0x1c);
			logTagChars[20] = (char) (logTagChars[16] ^ 0x16);
			logTagChars[10] = (char) (logTagChars[16] ^ 1);
			logTagChars[21] = (char) (logTagChars[20] ^ 0x17);
			logTagChars[11] = (char) (logTagChars[10] ^ 0x13);
			logTagChars[5] = (char) (logTagChars[18] ^ 3);
			logTagChars[14] = (char) (logTagChars[10] ^ 0x20);
			logTagChars[19] = (char) (logTagChars[21] ^ 4);
			logTagChars[13] = (char) (logTagChars[21] ^ 0x1a);
			logTagChars[4] = (char) (logTagChars[11] ^ 0x15);
			logTagChars[3] = (char) (logTagChars[13] ^ 0xd);
			logTagChars[12] = (char) (logTagChars[3] ^ 0x16);
			logTagChars[7] = (char) (logTagChars[21] ^ 6);
			logTagChars[9] = (char) (logTagChars[4] ^ 0x37);
			logTagChars[8] = (char) (logTagChars[4] ^ 0x1c);
			logTagChars[1] = (char) (logTagChars[5] ^ 3);
			logTagChars[17] = (char) (logTagChars[6] ^ 0);
			logTagChars[0] = (char) (logTagChars[8] ^ 0x2a);
			logTagChars[15] = (char) (logTagChars[11] ^ 4);
			String logTag = new String(logTagChars).intern();

			char[] logMessageChars = new char[28];
			// 28-char message rooted at slot 0. Slots 27, 7 and 12 are copies.
			logMessageChars[0] = (char) (0xfffff1b1 ^ 0xfffff1e6);
			logMessageChars[24] = (char) (logMessageChars[0] ^ 0x24);
			logMessageChars[15] = (char) (logMessageChars[24] ^ 0x1c);
			logMessageChars[25] = (char) (logMessageChars[0] ^ 0x24);
			logMessageChars[6] = (char) (logMessageChars[15] ^ 0x4a);
			logMessageChars[1] = (char) (logMessageChars[15] ^ 0x1d);
			logMessageChars[27] = (char) (logMessageChars[24] ^ 0);
			logMessageChars[19] = (char) (logMessageChars[1] ^ 0x13);
			logMessageChars[23] = (char) (logMessageChars[19] ^ 4);
			logMessageChars[7] = (char) (logMessageChars[25] ^ 0);
			logMessageChars[5] = (char) (logMessageChars[1] ^ 0x52);
			logMessageChars[17] = (char) (logMessageChars[6] ^ 0x4d);
			logMessageChars[18] = (char) (logMessageChars[27] ^ 0x53);
			logMessageChars[10] = (char) (logMessageChars[5] ^ 0x4c);
			logMessageChars[8] = (char) (logMessageChars[24] ^ 0x53);
			logMessageChars[11] = (char) (logMessageChars[0] ^ 0x22);
			logMessageChars[26] = (char) (logMessageChars[17] ^ 0xd);
			logMessageChars[3] = (char) (logMessageChars[17] ^ 0x1c);
			logMessageChars[4] = (char) (logMessageChars[17] ^ 0xd);
			logMessageChars[12] = (char) (logMessageChars[23] ^ 0);
			logMessageChars[2] = (char) (logMessageChars[10] ^ 3);
			logMessageChars[21] = (char) (logMessageChars[25] ^ 0x17);
			logMessageChars[9] = (char) (logMessageChars[3] ^ 0x36);
			logMessageChars[22] = (char) (logMessageChars[4] ^ 0x17);
			logMessageChars[14] = (char) (logMessageChars[0] ^ 0x38);
			logMessageChars[16] = (char) (logMessageChars[27] ^ 7);
			logMessageChars[13] = (char) (logMessageChars[5] ^ 0x54);
			logMessageChars[20] = (char) (logMessageChars[12] ^ 1);

			// entries.size() is autoboxed to an Integer argument. This line runs after both a
			// successful write and a caught IOException.
			LogManager.info(logTag, new String(logMessageChars).intern(), entries.size());

		} catch (Throwable ex) {
			// passes any failure on unchanged, checked or not
			throw rethrow(ex);
		}

	}

	// Reads the saved state: a long, two ints, a flag line, then one entry per line.
	private void loadState() {
		// Declared outside the try so the finally block can close it on every path.
		BufferedReader reader = null;
		try {
			// openFileInput throws FileNotFoundException, a subclass of IOException, when the file
			// does not exist yet. On a first run that case is caught below and all fields keep
			// their defaults.
			reader = new BufferedReader(new InputStreamReader(
					appContext.openFileInput(new String(decodeSegment7((0x7a11a7 ^ 0x93111db) - 82)).intern())));
			// A missing line leaves the field at its default, so a file with only two lines
			// restores elapsedTime and errorCount and stops there.
			String tmp = reader.readLine();
			if (tmp != null) {
				// Long.parseLong throws NumberFormatException on non-numeric text. The handler
				// below then skips the remaining fields and all entries.
				elapsedTime = (long) Long.parseLong(tmp);
			}
			tmp = reader.readLine();
			if (tmp != null) {
				// With lines "123" then "abc", elapsedTime becomes 123, this parse throws, and
				// errorCount, retryCount, enabled and entries keep their defaults.
				errorCount = (int) Integer.parseInt(tmp);
			}
			tmp = reader.readLine();
			if (tmp != null) {
				retryCount = (int) Integer.parseInt(tmp);
			}
			tmp = reader.readLine();
			if (tmp != null) {
				// Reset to false first, so any flag line other than the single matching character
				// reads as false.
				enabled = false;
				if (tmp.equals(new String(new char[] { (char) (0xffff9056 ^ 0xffff9067) }).intern())) {
					enabled = true;
				}
			}
			// Every remaining line becomes one entry until readLine returns null at end of file.
			// An empty line is stored as an empty string.
			while (true) {
				tmp = reader.readLine();
				if (tmp == null) {
					break;
				}
				// Duplicate lines collapse because entries is a HashSet.
				entries.add(tmp);
			}
		} 
		catch(IOException e) {
			// Missing or unreadable file. The tag is rooted at slot 12, and slot 18 = slot 5 ^ 3
			// is set last.
			char[] tagData = new char[22];
			tagData[12] = (char) (0xffffe846 ^ 0xffffe835);
			tagData[19] = (char) (tagData[12] ^ 5);
			tagData[9] = (char) (tagData[12] ^ 0x30);
			tagData[4] = (char) (tagData[9] ^ 0x37);
			tagData[2] = (char) (tagData[4] ^ 1);
			tagData[11] = (char) (tagData[12] ^ 0x12);
			tagData[20] = (char) (tagData[19] ^ 0x13);
			tagData[21] = (char) (tagData[11] ^ 0x13);
			tagData[3] = (char) (tagData[12] ^ 0x16);
			tagData[13] = (char) (tagData[21] ^ 0x1a);
			tagData[10] = (char) (tagData[20] ^ 0x17);
			tagData[16] = (char) (tagData[13] ^ 0x1b);
			tagData[7] = (char) (tagData[16] ^ 7);
			tagData[5] = (char) (tagData[13] ^ 7);
			tagData[8] = (char) (tagData[4] ^ 0x1c);
			tagData[1] = (char) (tagData[4] ^ 0x18);
			tagData[14] = (char) (tagData[10] ^ 0x20);
			tagData[15] = (char) (tagData[7] ^ 0x11);
			tagData[0] = (char) (tagData[20] ^ 0x27);
			tagData[17] = (char) (tagData[20] ^ 0xa);
			tagData[6] = (char) (tagData[4] ^ 0x1b);
			tagData[18] = (char) (tagData[5] ^ 3);

			// 23-char message rooted at slot 17. Slot 12 copies slot 8.
			char[] messageData = new char[23];
			messageData[17] = (char) (0x3a33 ^ 0x3a41);
			messageData[0] = (char) (messageData[17] ^ 0x31);
			messageData[8] = (char) (messageData[0] ^ 0x22);
			messageData[22] = (char) (messageData[17] ^ 1);
			messageData[10] = (char) (messageData[8] ^ 0x41);
			messageData[13] = (char) (messageData[8] ^ 2);
			messageData[12] = (char) (messageData[8] ^ 0);
			messageData[19] = (char) (messageData[22] ^ 0x1e);
			messageData[20] = (char) (messageData[12] ^ 0x41);
			messageData[21] = (char) (messageData[17] ^ 0x57);
			messageData[9] = (char) (messageData[8] ^ 5);
			messageData[6] = (char) (messageData[19] ^ 0x1f);
			messageData[2] = (char) (messageData[21] ^ 0x4b);
			messageData[7] = (char) (messageData[20] ^ 0x45);
			messageData[3] = (char) (messageData[21] ^ 2);
			messageData[1] = (char) (messageData[2] ^ 0xf);
			messageData[18] = (char) (messageData[12] ^ 0xe);
			messageData[16] = (char) (messageData[9] ^ 2);
			messageData[14] = (char) (messageData[18] ^ 0x1c);
			messageData[5] = (char) (messageData[6] ^ 0x52);
			messageData[15] = (char) (messageData[16] ^ 0x46);
			messageData[11] = (char) (messageData[20] ^ 0x4d);
			messageData[4] = (char) (messageData[1] ^ 0x15);

			// The extra argument comes from decodeSegment4, with the seed summed in int
			// arithmetic.
			LogManager.error(new String(tagData).intern(), 
					new String(messageData).intern(),
					new Object[] { new String(decodeSegment4(1927965304 - 19489162 + 120)).intern() });

		} 
		catch (NumberFormatException e) {
			// Malformed number in one of the first three lines. The tag is rooted at slot 3.
			char[] tagData = new char[22];
			tagData[3] = (char) (0xffffda0f ^ 0xffffda6a);
			tagData[6] = (char) (tagData[3] ^ 0xa);
			tagData[1] = (char) (tagData[3] ^ 9);
			tagData[17] = (char) (tagData[1] ^ 3);
			tagData[8] = (char) (tagData[6] ^ 7);
			tagData[15] = (char) (tagData[6] ^ 0xa);
			tagData[9] = (char) (tagData[1] ^ 0x2f);
			tagData[2] = (char) (tagData[1] ^ 0x19);
			tagData[12] = (char) (tagData[2] ^ 6);
			tagData[4] = (char) (tagData[17] ^ 0x1b);
			tagData[0] = (char) (tagData[6] ^ 0x2d);
			tagData[14] = (char) (tagData[6] ^ 0x3d);
			tagData[11] = (char) (tagData[3] ^ 4);
			tagData[13] = (char) (tagData[0] ^ 0x2a);
			tagData[20] = (char) (tagData[1] ^ 9);
			tagData[7] = (char) (tagData[1] ^ 0x18);
			tagData[5] = (char) (tagData[14] ^ 0x3d);
			tagData[10] = (char) (tagData[7] ^ 6);
			tagData[21] = (char) (tagData[5] ^ 0x1d);
			tagData[16] = (char) (tagData[13] ^ 0x1b);
			tagData[19] = (char) (tagData[8] ^ 0x1e);
			tagData[18] = (char) (tagData[6] ^ 3);

			// 19-char message rooted at slot 10. Slot 18 copies slot 9.
			char[] messageData = new char[19];
			messageData[10] = (char) (0xffffed44 ^ 0xffffed21);
			messageData[7] = (char) (messageData[10] ^ 4);
			messageData[15] = (char) (messageData[7] ^ 4);
			messageData[1] = (char) (messageData[15] ^ 4);
			messageData[17] = (char) (messageData[7] ^ 0x44);
			messageData[12] = (char) (messageData[15] ^ 3);
			messageData[13] = (char) (messageData[12] ^ 0xf);
			messageData[2] = (char) (messageData[17] ^ 0x4b);
			messageData[0] = (char) (messageData[1] ^ 0x22);
			messageData[3] = (char) (messageData[10] ^ 0x42);
			messageData[9] = (char) (messageData[15] ^ 0x16);
			messageData[8] = (char) (messageData[2] ^ 0x1c);
			messageData[14] = (char) (messageData[2] ^ 2);
			messageData[18] = (char) (messageData[9] ^ 0);
			messageData[5] = (char) (messageData[0] ^ 0x63);
			messageData[4] = (char) (messageData[14] ^ 0x18);
			messageData[11] = (char) (messageData[12] ^ 0x46);
			messageData[16] = (char) (messageData[9] ^ 0x53);
			messageData[6] = (char) (messageData[7] ^ 0x11);

			// The extra argument comes from decodeSegment3. The parenthesised XOR is evaluated
			// before the + 90.
			LogManager.error(new String(tagData).intern(), 
					new String(messageData).intern(),
					new Object[] { new String(decodeSegment3((0x5c1d9af ^ 0x50259c2e) + 90)).intern() });
		}
		finally {
			// The reader is closed on every path, and a failing close is ignored. Unchecked
			// exceptions other than NumberFormatException still leave through this finally and
			// abort the constructor.
			try {
				if (reader != null) {
					reader.close();
				}
			} 
			catch (IOException e) {
				
			}
		}

		// Summary tag, written after success and after both handled failures. Slots 12, 20 and 3
		// are copies.
		char[] tagData = new char[22];
		tagData[17] = (char) (0xffffc37e ^ 0xffffc311);
		tagData[16] = (char) (tagData[17] ^ 0x1c);
		tagData[12] = (char) (tagData[16] ^ 0);
		tagData[4] = (char) (tagData[12] ^ 7);
		tagData[11] = (char) (tagData[16] ^ 0x12);
		tagData[18] = (char) (tagData[11] ^ 0xd);
		tagData[7] = (char) (tagData[17] ^ 0x1b);
		tagData[5] = (char) (tagData[12] ^ 0x1c);
		tagData[15] = (char) (tagData[4] ^ 0x11);
		tagData[0] = (char) (tagData[17] ^ 0x2d);
		tagData[19] = (char) (tagData[12] ^ 5);
		tagData[21] = (char) (tagData[19] ^ 4);
		tagData[14] = (char) (tagData[16] ^ 0x21);
		tagData[8] = (char) (tagData[4] ^ 0x1c);
		tagData[10] = (char) (tagData[7] ^ 6);
		tagData[20] = (char) (tagData[15] ^ 0);
		tagData[1] = (char) (tagData[15] ^ 9);
		tagData[13] = (char) (tagData[14] ^ 0x3a);
		tagData[2] = (char) (tagData[13] ^ 0x1d);
		tagData[9] = (char) (tagData[20] ^ 0x26);
		tagData[6] = (char) (tagData[0] ^ 0x2d);
		tagData[3] = (char) (tagData[20] ^ 0);

		char[] messageData = new char[27];
		// 27-char message rooted at slot 2. Slots 6 and 23 are both slot 12 ^ 7.
		messageData[2] = (char) (0xffffcaf6 ^ 0xffffca97);
		messageData[7] = (char) (messageData[2] ^ 0x41);
		messageData[5] = (char) (messageData[2] ^ 0x44);
		messageData[12] = (char) (messageData[5] ^ 0x51);
		messageData[6] = (char) (messageData[12] ^ 7);
		messageData[23] = (char) (messageData[12] ^ 7);
		messageData[14] = (char) (messageData[6] ^ 0x1c);
		messageData[15] = (char) (messageData[7] ^ 0x54);
		messageData[22] = (char) (messageData[5] ^ 0x40);
		messageData[16] = (char) (messageData[12] ^ 0x1c);
		messageData[19] = (char) (messageData[2] ^ 5);
		messageData[17] = (char) (messageData[7] ^ 0);
		messageData[0] = (char) (messageData[19] ^ 0x36);
		messageData[18] = (char) (messageData[15] ^ 0x15);
		messageData[10] = (char) (messageData[0] ^ 0x27);
		messageData[9] = (char) (messageData[5] ^ 0x49);
		messageData[4] = (char) (messageData[12] ^ 0x54);
		messageData[21] = (char) (messageData[6] ^ 1);
		messageData[25] = (char) (messageData[15] ^ 0x11);
		messageData[24] = (char) (messageData[0] ^ 0x21);
		messageData[13] = (char) (messageData[23] ^ 0x1c);
		messageData[26] = (char) (messageData[0] ^ 0x21);
		messageData[1] = (char) (messageData[2] ^ 4);
		messageData[8] = (char) (messageData[10] ^ 0x37);
		messageData[3] = (char) (messageData[24] ^ 0x17);
		messageData[11] = (char) (messageData[1] ^ 0);
		messageData[20] = (char) (messageData[8] ^ 0x26);

		// Logs the number of entries actually held, which is 0 when reading failed before the
		// entry loop.
		LogManager.info(new String(tagData).intern(), new String(messageData).intern(), Integer.valueOf(entries.size()));
	}

	//===============================================================================================
	// ENCODED TABLES

	// Each decodeSegment method derives a character table from the seed by chained XOR.
	private char[] decodeSegment1(int seed) {


		// Called by registerReceivers for the first filter action. The 46-char table is rooted at
		// slot 3. Slots 24, 26 and 12 are copies (^ 0) of slots 3, 18 and 15.
		char[] cArray = new char[46];

		// Root of the table. The (char) cast keeps the low 16 bits of seed ^ 7211.
		cArray[3] = (char)(seed^7211);

		cArray[24] = (char)(cArray[3]^0);

		cArray[7] = (char)(cArray[3]^92);

		cArray[15] = (char)(cArray[7]^90);

		cArray[18] = (char)(cArray[3]^19);

		cArray[29] = (char)(cArray[15]^29);

		cArray[31] = (char)(cArray[24]^28);

		cArray[20] = (char)(cArray[24]^19);

		cArray[34] = (char)(cArray[29]^61);

		cArray[11] = (char)(cArray[15]^17);

		cArray[25] = (char)(cArray[3]^92);

		cArray[38] = (char)(cArray[34]^11);

		cArray[33] = (char)(cArray[11]^54);

		cArray[36] = (char)(cArray[25]^122);

		cArray[8] = (char)(cArray[29]^11);

		cArray[1] = (char)(cArray[3]^28);

		cArray[4] = (char)(cArray[33]^60);

		cArray[35] = (char)(cArray[11]^36);

		cArray[26] = (char)(cArray[18]^0);

		cArray[0] = (char)(cArray[3]^19);

		cArray[30] = (char)(cArray[25]^65);

		cArray[22] = (char)(cArray[35]^53);

		cArray[44] = (char)(cArray[30]^42);

		cArray[9] = (char)(cArray[35]^45);

		cArray[10] = (char)(cArray[25]^91);

		cArray[13] = (char)(cArray[0]^14);

		cArray[2] = (char)(cArray[36]^48);

		cArray[41] = (char)(cArray[4]^46);

		cArray[27] = (char)(cArray[41]^34);

		cArray[16] = (char)(cArray[2]^12);

		cArray[37] = (char)(cArray[13]^42);

		cArray[28] = (char)(cArray[3]^6);

		cArray[45] = (char)(cArray[34]^16);

		cArray[17] = (char)(cArray[10]^91);

		cArray[12] = (char)(cArray[15]^0);

		cArray[42] = (char)(cArray[29]^39);

		cArray[5] = (char)(cArray[34]^61);

		cArray[14] = (char)(cArray[18]^14);

		cArray[39] = (char)(cArray[3]^49);

		cArray[40] = (char)(cArray[45]^12);

		cArray[6] = (char)(cArray[45]^32);

		cArray[19] = (char)(cArray[14]^11);

		cArray[23] = (char)(cArray[38]^58);

		cArray[32] = (char)(cArray[22]^90);

		cArray[43] = (char)(cArray[39]^4);

		cArray[21] = (char)(cArray[37]^53);
		return cArray;
	}
	/**
	 * Called by registerReceivers for the third filter action. The 51-char table is rooted at slot
	 * 5, and slot 31 copies slot 1.
	 */
	private char[] decodeSegment2(int seed) {


		char[] cArray = new char[51];

		// Root slot. The other slots trace back to it through slot 1, slot 27 or slot 34.
		cArray[5] = (char)(seed^2960);

		cArray[1] = (char)(cArray[5]^7);

		cArray[27] = (char)(cArray[1]^13);

		cArray[7] = (char)(cArray[27]^77);

		cArray[34] = (char)(cArray[5]^32);

		cArray[9] = (char)(cArray[1]^2);

		cArray[31] = (char)(cArray[1]^0);

		cArray[13] = (char)(cArray[7]^65);

		cArray[46] = (char)(cArray[31]^39);

		cArray[22] = (char)(cArray[46]^61);

		cArray[24] = (char)(cArray[1]^28);

		cArray[36] = (char)(cArray[24]^49);

		cArray[15] = (char)(cArray[9]^24);

		cArray[25] = (char)(cArray[9]^66);

		cArray[48] = (char)(cArray[13]^39);

		cArray[40] = (char)(cArray[31]^60);

		cArray[32] = (char)(cArray[48]^102);

		cArray[2] = (char)(cArray[25]^74);

		cArray[23] = (char)(cArray[1]^11);

		cArray[14] = (char)(cArray[46]^38);

		cArray[20] = (char)(cArray[23]^4);

		cArray[3] = (char)(cArray[34]^59);

		cArray[11] = (char)(cArray[15]^17);

		cArray[6] = (char)(cArray[5]^13);

		cArray[42] = (char)(cArray[1]^49);

		cArray[26] = (char)(cArray[25]^79);

		cArray[41] = (char)(cArray[27]^58);

		cArray[47] = (char)(cArray[46]^26);

		cArray[39] = (char)(cArray[15]^49);

		cArray[38] = (char)(cArray[42]^9);

		cArray[0] = (char)(cArray[27]^2);

		cArray[33] = (char)(cArray[22]^48);

		cArray[21] = (char)(cArray[0]^17);

		cArray[43] = (char)(cArray[20]^39);

		cArray[35] = (char)(cArray[15]^39);

		cArray[37] = (char)(cArray[34]^6);

		cArray[44] = (char)(cArray[23]^44);

		cArray[18] = (char)(cArray[14]^14);

		cArray[16] = (char)(cArray[31]^6);

		cArray[12] = (char)(cArray[1]^26);

		cArray[29] = (char)(cArray[20]^8);

		cArray[50] = (char)(cArray[14]^43);

		cArray[28] = (char)(cArray[31]^26);

		cArray[10] = (char)(cArray[11]^16);

		cArray[8] = (char)(cArray[35]^49);

		cArray[17] = (char)(cArray[41]^119);

		cArray[4] = (char)(cArray[48]^39);

		cArray[45] = (char)(cArray[5]^39);

		cArray[49] = (char)(cArray[17]^107);

		cArray[30] = (char)(cArray[7]^65);

		cArray[19] = (char)(cArray[17]^74);
		return cArray;
	}
	/**
	 * Supplies the log argument for the NumberFormatException case in loadState. The 31-char table
	 * is rooted at slot 5.
	 */
	private char[] decodeSegment3(int seed) {


		char[] cArray = new char[31];

		// Slots 17 and 6 copy this root through ^ 0. Slot 28 copies slot 30 in the same way.
		cArray[5] = (char)(seed^17844);

		cArray[17] = (char)(cArray[5]^0);

		cArray[26] = (char)(cArray[17]^10);

		cArray[6] = (char)(cArray[5]^0);

		cArray[27] = (char)(cArray[17]^65);

		cArray[2] = (char)(cArray[26]^16);

		cArray[24] = (char)(cArray[26]^4);

		cArray[0] = (char)(cArray[26]^39);

		cArray[7] = (char)(cArray[24]^21);

		cArray[8] = (char)(cArray[27]^70);

		cArray[11] = (char)(cArray[7]^21);

		cArray[29] = (char)(cArray[2]^13);

		cArray[19] = (char)(cArray[2]^3);

		cArray[16] = (char)(cArray[2]^6);

		cArray[15] = (char)(cArray[0]^39);

		cArray[20] = (char)(cArray[5]^10);

		cArray[1] = (char)(cArray[24]^13);

		cArray[30] = (char)(cArray[29]^12);

		cArray[18] = (char)(cArray[27]^66);

		cArray[25] = (char)(cArray[19]^2);

		cArray[28] = (char)(cArray[30]^0);

		cArray[9] = (char)(cArray[25]^55);

		cArray[21] = (char)(cArray[18]^30);

		cArray[22] = (char)(cArray[8]^59);

		cArray[3] = (char)(cArray[22]^54);

		cArray[12] = (char)(cArray[11]^18);

		cArray[23] = (char)(cArray[1]^24);

		cArray[14] = (char)(cArray[20]^55);

		cArray[10] = (char)(cArray[0]^48);

		cArray[13] = (char)(cArray[22]^59);

		cArray[4] = (char)(cArray[6]^27);
		return cArray;
	}
	
	
	/**
	 * Supplies the log argument for the IOException case in loadState. The 31-char table is rooted
	 * at slot 30.
	 */
	private char[] decodeSegment4(int seed) {

		    
		char[] cArray = new char[31];
		    
		// Slot 4 later copies slot 7 (^ 0). Slots 28 and 19 both come from slot 2.
		cArray[30] = (char)(seed^2322);
		    
		cArray[27] = (char)(cArray[30]^90);
		    
		cArray[18] = (char)(cArray[27]^66);
		    
		cArray[13] = (char)(cArray[30]^28);
		    
		cArray[7] = (char)(cArray[27]^90);
		    
		cArray[29] = (char)(cArray[27]^86);
		    
		cArray[2] = (char)(cArray[27]^91);
		    
		cArray[28] = (char)(cArray[2]^1);
		    
		cArray[20] = (char)(cArray[7]^17);
		    
		cArray[1] = (char)(cArray[28]^24);
		    
		cArray[9] = (char)(cArray[20]^38);
		    
		cArray[11] = (char)(cArray[7]^21);
		    
		cArray[5] = (char)(cArray[9]^44);
		    
		cArray[8] = (char)(cArray[5]^7);
		    
		cArray[19] = (char)(cArray[2]^3);
		    
		cArray[22] = (char)(cArray[2]^38);
		    
		cArray[14] = (char)(cArray[2]^39);
		    
		cArray[10] = (char)(cArray[1]^30);
		    
		cArray[25] = (char)(cArray[10]^6);
		    
		cArray[15] = (char)(cArray[30]^17);
		    
		cArray[6] = (char)(cArray[11]^14);
		    
		cArray[23] = (char)(cArray[18]^24);
		    
		cArray[24] = (char)(cArray[7]^21);
		    
		cArray[4] = (char)(cArray[7]^0);
		    
		cArray[26] = (char)(cArray[2]^16);
		    
		cArray[12] = (char)(cArray[14]^33);
		    
		cArray[3] = (char)(cArray[14]^55);
		    
		cArray[0] = (char)(cArray[10]^48);
		    
		cArray[17] = (char)(cArray[7]^27);
		    
		cArray[21] = (char)(cArray[30]^6);
		    
		cArray[16] = (char)(cArray[11]^18);
		    
		return cArray;
	}
	private int getConstant(){
		return 1590;
	}
	/**
	 * Called by registerReceivers for the second filter action. The 50-char table is rooted at
	 * slot 42.
	 */
	private char[] decodeSegment5(int seed) {

		    
		char[] cArray = new char[50];
		    
		// Slot 14 later copies slot 30. Slots 15 and 28 are both slot 45 ^ 53.
		cArray[42] = (char)(seed^1284);
		    
		cArray[3] = (char)(cArray[42]^45);
		    
		cArray[45] = (char)(cArray[3]^51);
		    
		cArray[30] = (char)(cArray[3]^29);
		    
		cArray[22] = (char)(cArray[42]^43);
		    
		cArray[39] = (char)(cArray[42]^26);
		    
		cArray[25] = (char)(cArray[3]^92);
		    
		cArray[15] = (char)(cArray[45]^53);
		    
		cArray[37] = (char)(cArray[42]^16);
		    
		cArray[1] = (char)(cArray[25]^64);
		    
		cArray[34] = (char)(cArray[25]^103);
		    
		cArray[21] = (char)(cArray[1]^30);
		    
		cArray[35] = (char)(cArray[22]^39);
		    
		cArray[23] = (char)(cArray[37]^42);
		    
		cArray[20] = (char)(cArray[21]^17);
		    
		cArray[17] = (char)(cArray[15]^90);
		    
		cArray[0] = (char)(cArray[45]^32);
		    
		cArray[4] = (char)(cArray[1]^1);
		    
		cArray[33] = (char)(cArray[42]^27);
		    
		cArray[47] = (char)(cArray[20]^53);
		    
		cArray[32] = (char)(cArray[35]^125);
		    
		cArray[27] = (char)(cArray[47]^55);
		    
		cArray[44] = (char)(cArray[39]^17);
		    
		cArray[24] = (char)(cArray[17]^92);
		    
		cArray[28] = (char)(cArray[45]^53);
		    
		cArray[26] = (char)(cArray[17]^79);
		    
		cArray[9] = (char)(cArray[22]^24);
		    
		cArray[46] = (char)(cArray[42]^13);
		    
		cArray[18] = (char)(cArray[34]^40);
		    
		cArray[41] = (char)(cArray[34]^16);
		    
		cArray[5] = (char)(cArray[28]^29);
		    
		cArray[49] = (char)(cArray[9]^40);
		    
		cArray[10] = (char)(cArray[23]^16);
		    
		cArray[29] = (char)(cArray[32]^71);
		    
		cArray[7] = (char)(cArray[47]^122);
		    
		cArray[40] = (char)(cArray[27]^49);
		    
		cArray[16] = (char)(cArray[5]^1);
		    
		cArray[36] = (char)(cArray[17]^109);
		    
		cArray[2] = (char)(cArray[27]^7);
		    
		cArray[43] = (char)(cArray[42]^12);
		    
		cArray[19] = (char)(cArray[18]^5);
		    
		cArray[11] = (char)(cArray[45]^36);
		    
		cArray[31] = (char)(cArray[36]^45);
		    
		cArray[12] = (char)(cArray[35]^39);
		    
		cArray[14] = (char)(cArray[30]^0);
		    
		cArray[38] = (char)(cArray[26]^55);
		    
		cArray[13] = (char)(cArray[34]^38);
		    
		cArray[8] = (char)(cArray[25]^76);
		    
		cArray[48] = (char)(cArray[16]^45);
		    
		cArray[6] = (char)(cArray[32]^74);
		    
		return cArray;
	}
	private char[] decodeSegment6(int seed) {
		    

		char[] cArray = new char[31];
		    
		cArray[26] = (char)(seed^14489);
		    
		cArray[21] = (char)(cArray[26]^23);
		    
		cArray[28] = (char)(cArray[21]^6);
		    
		cArray[25] = (char)(cArray[21]^6);
		    
		cArray[4] = (char)(cArray[26]^17);
		    
		cArray[9] = (char)(cArray[4]^55);
		    
		cArray[3] = (char)(cArray[25]^17);
		    
		cArray[19] = (char)(cArray[28]^2);
		    
		cArray[14] = (char)(cArray[26]^55);
		    
		cArray[23] = (char)(cArray[3]^17);
		    
		cArray[8] = (char)(cArray[28]^28);
		    
		cArray[22] = (char)(cArray[3]^54);
		    
		cArray[20] = (char)(cArray[14]^55);
		    
		cArray[16] = (char)(cArray[14]^33);
		    
		cArray[17] = (char)(cArray[28]^27);
		    
		cArray[5] = (char)(cArray[16]^28);
		    
		cArray[11] = (char)(cArray[16]^18);
		    
		cArray[24] = (char)(cArray[5]^14);
		    
		cArray[1] = (char)(cArray[24]^13);
		    
		cArray[18] = (char)(cArray[11]^13);
		    
		cArray[13] = (char)(cArray[1]^4);
		    
		cArray[29] = (char)(cArray[21]^10);
		    
		cArray[15] = (char)(cArray[28]^17);
		    
		cArray[27] = (char)(cArray[13]^70);
		    
		cArray[12] = (char)(cArray[4]^7);
		    
		cArray[10] = (char)(cArray[9]^49);
		    
		cArray[6] = (char)(cArray[1]^3);
		    
		cArray[0] = (char)(cArray[22]^17);
		    
		cArray[2] = (char)(cArray[27]^91);
		    
		cArray[30] = (char)(cArray[10]^6);
		    
		cArray[7] = (char)(cArray[24]^21);
		    
		return cArray;
	}
	/**
	 * Builds the file name loadState opens. The 31-char table is rooted at slot 26.
	 */
	private char[] decodeSegment7(int seed) {
		    

		char[] cArray = new char[31];
		    
		// Slots 30, 15, 1 and 7 later copy slots 25, 26, 18 and 28 through ^ 0. Slots 25 and 4 are
		// both slot 2 ^ 1.
		cArray[26] = (char)(seed^79);
		    
		cArray[2] = (char)(cArray[26]^16);
		    
		cArray[25] = (char)(cArray[2]^1);
		    
		cArray[30] = (char)(cArray[25]^0);
		    
		cArray[24] = (char)(cArray[26]^4);
		    
		cArray[11] = (char)(cArray[2]^20);
		    
		cArray[4] = (char)(cArray[2]^1);
		    
		cArray[15] = (char)(cArray[26]^0);
		    
		cArray[8] = (char)(cArray[25]^28);
		    
		cArray[19] = (char)(cArray[4]^2);
		    
		cArray[18] = (char)(cArray[25]^24);
		    
		cArray[20] = (char)(cArray[25]^17);
		    
		cArray[16] = (char)(cArray[8]^27);
		    
		cArray[12] = (char)(cArray[4]^7);
		    
		cArray[17] = (char)(cArray[25]^27);
		    
		cArray[10] = (char)(cArray[8]^26);
		    
		cArray[3] = (char)(cArray[25]^17);
		    
		cArray[5] = (char)(cArray[19]^25);
		    
		cArray[21] = (char)(cArray[26]^23);
		    
		cArray[29] = (char)(cArray[26]^29);
		    
		cArray[28] = (char)(cArray[26]^17);
		    
		cArray[13] = (char)(cArray[10]^26);
		    
		cArray[1] = (char)(cArray[18]^0);
		    
		cArray[6] = (char)(cArray[28]^27);
		    
		cArray[22] = (char)(cArray[30]^39);
		    
		cArray[7] = (char)(cArray[28]^0);
		    
		cArray[0] = (char)(cArray[28]^54);
		    
		cArray[9] = (char)(cArray[8]^43);
		    
		cArray[14] = (char)(cArray[10]^32);
		    
		cArray[27] = (char)(cArray[14]^124);
		    
		cArray[23] = (char)(cArray[0]^54);
		    
		return cArray;
	}
	private char[] decodeSegment8(int seed) {
		    

		char[] cArray = new char[31];
		    
		cArray[22] = (char)(seed^6145);
		    
		cArray[2] = (char)(cArray[22]^38);
		    
		cArray[30] = (char)(cArray[22]^39);
		    
		cArray[13] = (char)(cArray[30]^28);
		    
		cArray[27] = (char)(cArray[13]^70);
		    
		cArray[15] = (char)(cArray[13]^13);
		    
		cArray[16] = (char)(cArray[15]^22);
		    
		cArray[20] = (char)(cArray[16]^22);
		    
		cArray[8] = (char)(cArray[13]^0);
		    
		cArray[21] = (char)(cArray[8]^26);
		    
		cArray[17] = (char)(cArray[30]^27);
		    
		cArray[0] = (char)(cArray[16]^49);
		    
		cArray[4] = (char)(cArray[0]^54);
		    
		cArray[18] = (char)(cArray[15]^9);
		    
		cArray[3] = (char)(cArray[27]^75);
		    
		cArray[6] = (char)(cArray[16]^28);
		    
		cArray[23] = (char)(cArray[22]^39);
		    
		cArray[26] = (char)(cArray[4]^17);
		    
		cArray[11] = (char)(cArray[13]^9);
		    
		cArray[5] = (char)(cArray[2]^26);
		    
		cArray[14] = (char)(cArray[26]^55);
		    
		cArray[12] = (char)(cArray[30]^7);
		    
		cArray[9] = (char)(cArray[3]^38);
		    
		cArray[24] = (char)(cArray[6]^14);
		    
		cArray[29] = (char)(cArray[17]^23);
		    
		cArray[25] = (char)(cArray[8]^28);
		    
		cArray[28] = (char)(cArray[18]^24);
		    
		cArray[10] = (char)(cArray[29]^10);
		    
		cArray[1] = (char)(cArray[30]^24);
		    
		cArray[19] = (char)(cArray[4]^2);
		    
		cArray[7] = (char)(cArray[0]^54);
		    
		return cArray;
	}

	/**
	 * Throws the given throwable without declaring it as checked.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast to T is unchecked and erased at run time, so the original throwable is thrown
		// as is. The RuntimeException return type lets callers write throw rethrow(ex), though the
		// method never returns normally.
		throw (T) thrown;
	}

	/**
	 * Ends the discovery that startScan requested once the 5000 ms scan window it logs has passed.
	 */
	private void scanAndCancelDiscovery() {
		// Posts to the main looper, so the cancel runs on the main thread 5000 ms later, whichever
		// thread called startScan.
		new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				// Looked up again when the timer fires rather than captured from startScan. The
				// cancel therefore acts on the adapter as it is at that moment.
				BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
				// Skips the cancel when the adapter is null or discovery has already stopped. This
				// covers the refused-start case, where nothing was ever discovering.
				if (adapter != null && adapter.isDiscovering()) {
					adapter.cancelDiscovery();
				}
			}
		}, 5000);
	}

	private char[] loadChars(int seed) {
		// its piece is missing from the first commit
		return new char[0];
	}

	private char[] readChars(int seed) {
		// its piece is missing from the first commit
		return new char[0];
	}
}
