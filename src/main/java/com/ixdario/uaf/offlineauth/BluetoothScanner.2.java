package com.ixdario.uaf.offlineauth;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.IntentFilter;

/**
 * The annotation only tells lint to check this class against API level 5. It has no effect on
 * which devices can run the code.
 */
@TargetApi(5)
public class BluetoothScanner {

    public interface Callback {
        void execute();
    }

    private boolean active = false;

    private boolean stopped = false;

    private long elapsedTime = 0L;

    private long lastActivity = 0L;

    private Context appContext = null;

    public BluetoothScanner(Context context) {
        // Holding the application context rather than the caller's context means a receiver
        // registered here cannot keep an activity alive.
        appContext = context.getApplicationContext();

        // Every slot except the first one assigned is XORed from a slot set on an earlier line.
        // Moving a line ahead of the one it reads would read a zero char and change the text.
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
        char[] msgChars = new char[11];
        // Both operands have 0xffff in their high half, so XOR cancels it. The char cast keeps
        // only the low 16 bits.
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
        Logger3.info(tag, new String(msgChars).intern());

        // State is loaded on every construction, after the log call, so each new instance starts
        // from whatever was last persisted.
        loadState();
    }

    /**
     * All three actions share one filter and one receiver. This call must be paired with
     * unregisterReceivers on the same instance, because appContext is the context that holds the
     * registration.
     */
    public void registerReceivers() {

        IntentFilter filter = new IntentFilter();
        // Subtraction binds tighter than XOR, so this evaluates as (59 - 325431269) ^ 0xaaad4c0f
        // in wrapping int arithmetic. Adding or moving parentheses changes the argument.
        char[] segment1 = decodeSegment1(59 - 325431269 ^ 0xaaad4c0f);
        filter.addAction(new String(segment1).intern());
        // Here the parentheses force the XOR first, and 126 is subtracted from its result.
        char[] segment5 = decodeSegment5((0x5c7b1059 ^ 0x139d1580) - 126);
        filter.addAction(new String(segment5).intern());
        // 897714510 + 748487358 - 19 = 1646201849, which stays below Integer.MAX_VALUE, so no
        // wraparound occurs.
        char[] segment2 = decodeSegment2(897714510 - -748487358 - 19);
        filter.addAction(new String(segment2).intern());
        // Registration happens before the log line, so the message is written only if
        // registerReceiver returns normally.
        appContext.registerReceiver(stateReceiver, filter);

        // Same dependency rule as the constructor's tag: each slot reads one assigned above it, so
        // the order of these lines is part of the result.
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
        Logger3.info(tag, new String(msgChars).intern());
    }

    /**
     * Android's unregisterReceiver throws IllegalArgumentException for a receiver that is not
     * registered. In that case the log call and persist() below never run.
     */
    public void unregisterReceivers() {
        appContext.unregisterReceiver(stateReceiver);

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
        Logger3.info(tag, new String(msgChars).intern());

        // State is saved only after the receiver is gone, so no broadcast can reach stateReceiver
        // once this call starts.
        persist();
    }
}
