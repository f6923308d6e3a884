package com.ixdario.uaf.offlineauth;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

@TargetApi(5)
public class BluetoothScanner {
    private boolean active = false;
    private boolean stopped = false;
    /**
     * Epoch milliseconds from the last 10 event. 0 means none has been seen yet, which makes the
     * case-12 difference too large to trigger reportStatus.
     */
    private long startTime = 0;
    /**
     * Epoch milliseconds from the last 11 event. Case 12 subtracts startTime from it.
     */
    private long lastTime = 0;
    private long elapsedTime = 0;
    private int errorCount = 0;
    private int retryCount = 0;
    private Callback listener;
    private boolean enabled = false;
    private long lastActivity = 0;
    private Context appContext = null;
    private final Set<String> entries = new HashSet<String>();
    /**
     * The three action tests below are separate ifs, not else-ifs, so every test runs on every
     * broadcast. The first two react to the active flag, and the third reads an int extra. All
     * strings are rebuilt on each call, so each broadcast allocates new arrays.
     */
    private final BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The XOR is parenthesised, so it runs before the 16 is subtracted. Inside the helper,
            // only the low 16 bits of this seed survive the char cast.
            char[] firstAction = firstActionChars((0x5efb5b8d ^ 0x2df35aa) - 16);
            // String.equals compares content, so interning the built string does not decide the
            // match. intern() only returns the pooled instance.
            if (action.equals(new String(firstAction).intern())) {
                // When active, this action logs and then calls reset(). When not active, it only
                // logs and changes no state.
                if (BluetoothScanner.this.active) {
                    char[] tagChars = new char[22];
                    // Both constants share the same upper 16 bits, which cancel in the XOR, so the
                    // result already fits in a char before the cast. Changing only one of the two
                    // constants would not keep that property.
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
                    Logger3.info(tag, new String(messageChars).intern());
                    // The log call comes first, so the message is written even if reset() throws.
                    BluetoothScanner.this.reset();
                } else {
                    // This branch has the same 22-character tag length as the active branch. It
                    // differs only in content, and it leaves every field untouched.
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
                    Logger3.info(tag, new String(messageChars).intern());
                }
            }
            // This constant arithmetic is folded at compile time and stays within int range, so no
            // wraparound takes part in the seed.
            char[] secondAction = secondActionChars(1124412346 - 55473963 + 55);
            if (action.equals(new String(secondAction).intern())) {
                // Here the active case only records stopped and logs. Unlike the first action, it
                // does not call reset().
                if (BluetoothScanner.this.active) {
                    // stopped is set before the strings are built, so it is recorded even if
                    // building or logging fails.
                    BluetoothScanner.this.stopped = true;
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
                    Logger3.info(tag, new String(messageChars).intern());
                } else {
                    // The not-active case only logs. The stopped flag is left as it was.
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
                    Logger3.info(tag, new String(messageChars).intern());
                }
            }
            // This is also plain int arithmetic folded at compile time, well inside int range.
            // Only its low 16 bits reach the characters.
            char[] thirdAction = thirdActionChars(1367710814 - 592568927 + 32);
            // This third action ignores the active flag entirely. Its behaviour depends only on
            // the int extra read below.
            if (action.equals(new String(thirdAction).intern())) {
                // Subtraction binds tighter than ^, so this evaluates as (-77 - 723400637) ^
                // 0xcef63089. Adding parentheses around the XOR alone would change the seed and
                // every character derived from it.
                char[] extraKey = extraKeyChars(-77 - 723400637 ^ 0xcef63089);
                // getIntExtra returns its default when the key is absent. Integer.MIN_VALUE
                // (0x80000000, i.e. -2147483648) is used as that default, so it marks "no value".
                // A sender that really puts MIN_VALUE is treated the same as a missing extra and
                // falls to the else branch.
                int extra = intent.getIntExtra(new String(extraKey).intern(), 0x80000000);
                if (extra != 0x80000000) {
                    // Only the values 10, 11 and 12 are handled. Any other value that is present
                    // reaches default and is dropped without a log line.
                    switch (extra) {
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
                            Logger3.info(tag, new String(messageChars).intern());
                            // startTime is stamped only after the log call finishes, so the time
                            // spent logging is not counted in the gap checked in case 12. A later
                            // 10 event overwrites it, and only the most recent one counts.
                            startTime = System.currentTimeMillis();
                            break;
                        }
                        // Case 11 only stamps and logs. It never calls reportStatus itself; that
                        // decision waits for a 12 event.
                        case 11: {
                            // lastTime is stamped before this branch does anything else. new
                            // Date().getTime() and System.currentTimeMillis() read the same
                            // epoch-millisecond clock, so subtracting startTime from it is
                            // meaningful.
                            lastTime = new Date().getTime();
                            char[] tagChars = new char[22];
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
                            Logger3.info(tag, new String(messageChars).intern());
                            break;
                        }
                        // Case 12 writes two log entries, a plain one and a timing one, before the
                        // threshold test. It stamps no field of its own.
                        case 12: {
                            char[] tagChars = new char[22];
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
                            Logger3.info(tag, new String(messageChars).intern());
                            // This second entry uses its own 22-character tag and a 44-character
                            // message. The elapsed value goes in as a separate argument, not
                            // inside the text.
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
                            // The third argument is the same difference tested on the next line,
                            // boxed as a Long. Both are computed from the outer fields, so they
                            // always agree.
                            Logger3.info(timingTag, new String(timingMessageChars).intern(),
                                    Long.valueOf(lastTime - startTime));
                            // lastTime is stamped in case 11 and startTime in case 10, so this
                            // measures the gap from the last 10 event to the last 11 event, not
                            // the arrival of this 12 event. For example, startTime 1000 and
                            // lastTime 1450 give 450, and reportStatus runs. lastTime 1600 gives
                            // 600, which does not run it, because the test is strict. If no 10
                            // event has been seen, startTime is still 0, the difference is a full
                            // epoch time, and nothing is reported.
                            if ((BluetoothScanner.this.lastTime - BluetoothScanner.this.startTime) < 600)
                                BluetoothScanner.this.reportStatus();
                            break;
                        }
                        default:
                            break;
                    }
                } else {
                    // This branch runs when the extra is missing or equals Integer.MIN_VALUE. It
                    // logs once and leaves startTime and lastTime as they were.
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
                    Logger3.info(tag, new String(messageChars).intern());
                }
            }
        }

        // Builds the characters of an obfuscated string from the given seed.
        private char[] secondActionChars(int seed) {
            // Only the low 16 bits of seed reach chars[34], because of the char cast. For example,
            // seeds 0x10041 and 0x00041 give identical arrays. Every other slot is derived from
            // chars[34], so the seed alone fixes all 50 characters. A new array is returned on
            // each call, so callers never share one.
            char[] chars = new char[50];
            // This is the single use of seed. All later lines XOR already-filled slots, so the
            // assignment order must keep each source set before it is read.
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
            // The same scheme gives a 51-character result. Only the seed's low 16 bits matter, and
            // chars[8] is the root every other slot derives from.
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
            // The same scheme gives a 46-character result rooted at chars[13]. Seeds that differ
            // only above bit 15 give identical arrays.
            char[] chars = new char[46];
            // This is the only use of seed. Every other slot depends, directly or through a chain,
            // on this one.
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
            // The same scheme gives a 37-character result rooted at chars[32]. The result is used
            // as the extra key, so changing the seed changes which extra is read.
            char[] chars = new char[37];
            // This is the only use of seed. chars[35] copies chars[33] (XOR with 0), so those two
            // slots always match.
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
     * This is a single hook with no arguments and no result. The listener field holds one
     * instance.
     */
    public static abstract interface Callback {
        public abstract void execute();
    }
}
