package com.ixdario.uaf.offlineauth;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.os.Build;

/**
 * Nearby device scanner.
 */
@TargetApi(Build.VERSION_CODES.ECLAIR)
public class BluetoothScanner {

    private Callback listener;
    /**
     * Set to true only on the path that requests a new discovery. The busy branch leaves it
     * unchanged.
     */
    private boolean active = false;
    /**
     * Reset to false each time a new discovery is requested. Nothing in startScan sets it to true.
     */
    private boolean stopped = false;
    /**
     * Counts every startScan call, including calls that find discovery already running and start
     * nothing. Nothing in this class resets it.
     */
    private int retryCount = 0;

    /**
     * Single hook with no arguments and no result, so an implementation cannot report success or
     * failure back through it.
     */
    public interface Callback {
        void execute();
    }

    /**
     * Starts Bluetooth discovery unless one is already running. It counts the attempt, logs, and
     * checks isDiscovering. If idle, it sets the flags, requests discovery, logs the outcome and
     * hands off to scanAndCancelDiscovery. If busy, it only logs an error. The JELLY_BEAN_MR1
     * annotation only silences lint for newer calls; it adds no runtime version check, so callers
     * must keep this method off older platforms.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void startScan() {
        // Incremented before any state check, so a call that ends in the busy branch still counts
        // as an attempt.
        retryCount++;
        // The default adapter is fetched again on every call rather than kept in a field.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Log tags and messages are assembled from encoded character arrays at runtime.
        char[] stateTagChars = new char[22];
        // Every slot is filled exactly once, either from the seeded constant pair or from a slot
        // set on an earlier line, so these lines must keep their order. Moving one above its
        // source would read a zero char, which new char[] supplies, and silently change the text.
        // The array length equals the string length, 22 here and for every tag in this method.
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
        // intern() returns the pooled instance, so repeated calls share one tag string even though
        // the char array is rebuilt on every call.
        String stateTag = new String(stateTagChars).intern();
        char[] stateMsgChars = new char[37];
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
        // Logged on every call, before the discovery state is known.
        Logger3.info(stateTag, new String(stateMsgChars).intern());
        // isDiscovering is read twice in this method: here to choose the branch, and again after
        // startDiscovery to log the state that request produced.
        if (!adapter.isDiscovering()) {
            // Discovery is not running, so this is the only path that asks the adapter to start a
            // scan.
            char[] idleTagChars = new char[22];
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
            Logger3.error(idleTag, new String(idleMsgChars).intern());
            // Both flags are set before startDiscovery is called and are not rolled back if it
            // returns false.
            active = true;
            stopped = false;
            char[] discoveryTagChars = new char[22];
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
            Logger3.info(discoveryTag, new String(discoveryMsgChars).intern());
            // On Android, startDiscovery is asynchronous, so true only means the request was
            // accepted. A false return is only logged here. Execution then goes on to the result
            // log and the hand-off below either way.
            if (!adapter.startDiscovery()) {
                // The tag and message for this branch are built only when startDiscovery returns
                // false.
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
                Logger3.error(failTag, new String(failMsgChars).intern());
            }
            // Reached whether or not startDiscovery accepted the request.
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
            // The adapter state right after the request is passed as a separate boxed argument. It
            // can be false when the request was refused or has not taken effect yet.
            Logger3.info(resultTag, new String(resultMsgChars).intern(), Boolean.valueOf(adapter.isDiscovering()));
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
            // 5000 is only boxed and handed to the log call here. This method itself does not wait
            // on it.
            Logger3.info(waitTag, new String(waitMsgChars).intern(), Integer.valueOf(5000));
            // Runs last on both outcomes of startDiscovery, so it can be reached while discovery
            // is not running.
            scanAndCancelDiscovery();
        } else {
            // Discovery is already in progress, so nothing is started or cancelled and active and
            // stopped keep their previous values. Only an error is logged, and retryCount has
            // still been incremented for this call.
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
            // Last statement on the busy path. The method returns without retrying or scheduling
            // another attempt.
            Logger3.error(busyTag, new String(busyMsgChars).intern());
        }
    }
}
