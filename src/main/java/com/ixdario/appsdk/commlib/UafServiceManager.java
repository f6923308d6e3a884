/*
 * A single shared instance binds to an Android service in a caller-named package and reports to a
 * registered callback, first whether bindService accepted the request and later the IUAFOperation
 * interface built from the returned binder. The caller must call setCallback before bind, because
 * bind checks the context, the package name and the callback and only logs and returns if one is
 * missing. The intent's action and MIME type, and the texts of those log messages, are rebuilt
 * from XOR chains on each call. The connection and context from a bind stay in instance fields
 * until unbind releases them.
 */
package com.ixdario.appsdk.commlib;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import org.braderix.aidl.IUAFOperation;

/**
 * Process-wide holder for the one callback that receives the result of binding to a UAF operation
 * service, and for that binding until unbind releases it.
 */
class UafServiceManager {
    /**
     * Eagerly created when the class initializes, so getInstance never returns null and never
     * creates a second instance.
     */
    private static final UafServiceManager instance = new UafServiceManager();
    /**
     * Read twice: once by bind's guard and at the end of bind, and again inside the connection
     * when the service comes up. A callback replaced between bind and connection therefore
     * receives onOperation in place of the one that saw onBindResult.
     */
    private ServiceCallback callback;
    /**
     * The connection of the last bind and the context it was bound on, kept until unbind.
     */
    private ServiceConnection connection;
    /**
     * unbind releases the binding through this context, since a connection has to be unbound on
     * the context that bound it.
     */
    private Context boundContext;

    /**
     * Private so that getInstance is the only way to reach the object and its shared fields.
     */
    private UafServiceManager() {
    }

    static UafServiceManager getInstance() {
        return instance;
    }

    /**
     * Replaces any earlier callback without notifying it. A null here makes the next bind log and
     * return.
     */
    public void setCallback(ServiceCallback callback) {
        this.callback = callback;
    }

    /**
     * Checks its inputs in a fixed order: context, then service name, then callback. The first
     * missing one produces a wtf-level log and an early return. In these cases no intent is built,
     * no fields change and onBindResult is not called, so the caller gets no result at all.
     */
    public void bind(Context context, String serviceName) {
        // A null context is tested first because bindService is later called on it.
        if (context == null) {
            // log tag and message are assembled at runtime
            char[] tagChars = new char[23];
            // Each character is XORed from a literal or from a character already set. The
            // assignments must stay in this order, because reading a slot before it is written
            // would yield the zero char. Both operands of the first literal share their high bits,
            // so the XOR cancels them and the char cast keeps the low 16 bits.
            tagChars[18] = (char) (0xffff9b15 ^ 0xffff9b7b);
            tagChars[4] = (char) (tagChars[18] ^ 0xb);
            tagChars[22] = (char) (tagChars[18] ^ 0x1a);
            tagChars[21] = (char) (tagChars[22] ^ 0x17);
            tagChars[20] = (char) (tagChars[21] ^ 6);
            tagChars[12] = (char) (tagChars[21] ^ 0x15);
            tagChars[19] = (char) (tagChars[4] ^ 0xb);
            tagChars[14] = (char) (tagChars[20] ^ 6);
            tagChars[0] = (char) (tagChars[21] ^ 0x36);
            tagChars[8] = (char) (tagChars[12] ^ 0x13);
            tagChars[11] = (char) (tagChars[14] ^ 0x11);
            tagChars[1] = (char) (tagChars[11] ^ 0x13);
            tagChars[16] = (char) (tagChars[19] ^ 0x2d);
            tagChars[5] = (char) (tagChars[20] ^ 8);
            tagChars[13] = (char) (tagChars[11] ^ 0x1b);
            tagChars[6] = (char) (tagChars[0] ^ 0x3a);
            tagChars[10] = (char) (tagChars[4] ^ 0);
            tagChars[9] = (char) (tagChars[11] ^ 0x21);
            tagChars[17] = (char) (tagChars[12] ^ 0x19);
            tagChars[15] = (char) (tagChars[11] ^ 0x17);
            tagChars[3] = (char) (tagChars[12] ^ 0x24);
            tagChars[7] = (char) (tagChars[18] ^ 0x1a);
            tagChars[2] = (char) (tagChars[0] ^ 0x33);
            // intern returns the pooled String instance for this text, so repeated failures reuse
            // one object per distinct tag.
            String tag = new String(tagChars).intern();
            // The message comes from its own chain, seeded separately from the tag's. Every slot
            // of the 45-char array is written, so no zero chars end up in the text.
            char[] messageChars = new char[45];
            messageChars[14] = (char) (0xffffd932 ^ 0xffffd951);
            messageChars[33] = (char) (messageChars[14] ^ 0x17);
            messageChars[32] = (char) (messageChars[33] ^ 0x1a);
            messageChars[3] = (char) (messageChars[33] ^ 0x54);
            messageChars[20] = (char) (messageChars[14] ^ 0x43);
            messageChars[42] = (char) (messageChars[14] ^ 0x16);
            messageChars[40] = (char) (messageChars[3] ^ 0);
            messageChars[2] = (char) (messageChars[3] ^ 0x59);
            messageChars[21] = (char) (messageChars[3] ^ 0x53);
            messageChars[1] = (char) (messageChars[32] ^ 0x1c);
            messageChars[43] = (char) (messageChars[40] ^ 0x4c);
            messageChars[39] = (char) (messageChars[2] ^ 0xa);
            messageChars[6] = (char) (messageChars[3] ^ 0x4e);
            messageChars[23] = (char) (messageChars[3] ^ 0x52);
            messageChars[18] = (char) (messageChars[33] ^ 0x1a);
            messageChars[44] = (char) (messageChars[6] ^ 2);
            messageChars[16] = (char) (messageChars[3] ^ 0x49);
            messageChars[5] = (char) (messageChars[18] ^ 7);
            messageChars[37] = (char) (messageChars[3] ^ 0);
            messageChars[11] = (char) (messageChars[32] ^ 0xa);
            messageChars[4] = (char) (messageChars[32] ^ 0xc);
            messageChars[27] = (char) (messageChars[33] ^ 0x11);
            messageChars[8] = (char) (messageChars[4] ^ 0x42);
            messageChars[38] = (char) (messageChars[23] ^ 0x1b);
            messageChars[31] = (char) (messageChars[27] ^ 0xa);
            messageChars[22] = (char) (messageChars[33] ^ 0x11);
            messageChars[19] = (char) (messageChars[11] ^ 0x10);
            messageChars[28] = (char) (messageChars[33] ^ 0x58);
            messageChars[30] = (char) (messageChars[2] ^ 0x1a);
            messageChars[35] = (char) (messageChars[31] ^ 0x17);
            messageChars[10] = (char) (messageChars[2] ^ 0x10);
            messageChars[24] = (char) (messageChars[21] ^ 5);
            messageChars[15] = (char) (messageChars[1] ^ 0x1e);
            messageChars[17] = (char) (messageChars[18] ^ 0xb);
            messageChars[13] = (char) (messageChars[31] ^ 0x4f);
            messageChars[25] = (char) (messageChars[20] ^ 0x49);
            messageChars[7] = (char) (messageChars[39] ^ 0x17);
            messageChars[41] = (char) (messageChars[17] ^ 0xb);
            messageChars[12] = (char) (messageChars[44] ^ 3);
            messageChars[9] = (char) (messageChars[28] ^ 0x4a);
            messageChars[29] = (char) (messageChars[6] ^ 0x4e);
            messageChars[0] = (char) (messageChars[5] ^ 0x1d);
            messageChars[34] = (char) (messageChars[20] ^ 0x45);
            messageChars[26] = (char) (messageChars[2] ^ 0x1a);
            messageChars[36] = (char) (messageChars[31] ^ 0x1b);
            // Logged at wtf level, which is above error. The return follows right away, so the
            // callback field is never consulted on this path.
            Log.wtf(tag, new String(messageChars).intern());
            return;

        } else if (TextUtils.isEmpty(serviceName)) {
            char[] tagChars = new char[23];
            // Same XOR-chain scheme as the null-context branch, but seeded from a different
            // literal. Tags in different branches are built independently even though they have
            // the same length.
            tagChars[8] = (char) (0x655d ^ 0x6538);
            tagChars[18] = (char) (tagChars[8] ^ 0xb);
            tagChars[19] = (char) (tagChars[8] ^ 0xb);
            tagChars[5] = (char) (tagChars[8] ^ 8);
            tagChars[11] = (char) (tagChars[19] ^ 0x1c);
            tagChars[16] = (char) (tagChars[19] ^ 0x2d);
            tagChars[15] = (char) (tagChars[5] ^ 8);
            tagChars[22] = (char) (tagChars[11] ^ 6);
            tagChars[14] = (char) (tagChars[5] ^ 0xe);
            tagChars[7] = (char) (tagChars[16] ^ 0x37);
            tagChars[21] = (char) (tagChars[22] ^ 0x17);
            tagChars[9] = (char) (tagChars[22] ^ 0x27);
            tagChars[1] = (char) (tagChars[19] ^ 0xf);
            tagChars[4] = (char) (tagChars[15] ^ 0);
            tagChars[2] = (char) (tagChars[21] ^ 5);
            tagChars[10] = (char) (tagChars[9] ^ 0x36);
            tagChars[3] = (char) (tagChars[4] ^ 0x37);
            tagChars[17] = (char) (tagChars[9] ^ 0x3c);
            tagChars[20] = (char) (tagChars[3] ^ 0x37);
            tagChars[12] = (char) (tagChars[2] ^ 0x10);
            tagChars[13] = (char) (tagChars[15] ^ 0xc);
            tagChars[6] = (char) (tagChars[4] ^ 0xa);
            tagChars[0] = (char) (tagChars[18] ^ 0x3b);
            String tag = new String(tagChars).intern();
            // The 53-char message is filled slot by slot. Each index is written before any later
            // line reads it.
            char[] messageChars = new char[53];
            messageChars[28] = (char) (0x6c81 ^ 0x6cad);
            messageChars[44] = (char) (messageChars[28] ^ 0x49);
            messageChars[2] = (char) (messageChars[44] ^ 0x1c);
            messageChars[5] = (char) (messageChars[2] ^ 0x10);
            messageChars[35] = (char) (messageChars[28] ^ 0x58);
            messageChars[23] = (char) (messageChars[44] ^ 0x17);
            messageChars[32] = (char) (messageChars[23] ^ 0);
            messageChars[31] = (char) (messageChars[32] ^ 0x13);
            messageChars[29] = (char) (messageChars[5] ^ 0x49);
            messageChars[20] = (char) (messageChars[5] ^ 0x49);
            messageChars[33] = (char) (messageChars[5] ^ 0xe);
            messageChars[50] = (char) (messageChars[33] ^ 0x14);
            messageChars[47] = (char) (messageChars[28] ^ 0x43);
            messageChars[37] = (char) (messageChars[31] ^ 0x11);
            messageChars[46] = (char) (messageChars[2] ^ 0x17);
            messageChars[39] = (char) (messageChars[44] ^ 2);
            messageChars[17] = (char) (messageChars[28] ^ 0x49);
            messageChars[52] = (char) (messageChars[44] ^ 0x11);
            messageChars[6] = (char) (messageChars[37] ^ 0x1e);
            messageChars[25] = (char) (messageChars[31] ^ 8);
            messageChars[18] = (char) (messageChars[46] ^ 0);
            messageChars[16] = (char) (messageChars[35] ^ 0x1d);
            messageChars[49] = (char) (messageChars[25] ^ 0x49);
            messageChars[4] = (char) (messageChars[35] ^ 0x16);
            messageChars[41] = (char) (messageChars[52] ^ 0x1a);
            messageChars[1] = (char) (messageChars[39] ^ 0x15);
            messageChars[19] = (char) (messageChars[37] ^ 4);
            messageChars[15] = (char) (messageChars[32] ^ 0x1e);
            messageChars[22] = (char) (messageChars[28] ^ 0x49);
            messageChars[21] = (char) (messageChars[52] ^ 7);
            messageChars[24] = (char) (messageChars[4] ^ 0x14);
            messageChars[13] = (char) (messageChars[1] ^ 0x52);
            messageChars[48] = (char) (messageChars[18] ^ 0x1a);
            messageChars[26] = (char) (messageChars[24] ^ 0x15);
            messageChars[40] = (char) (messageChars[15] ^ 0x4c);
            messageChars[7] = (char) (messageChars[21] ^ 0x17);
            messageChars[11] = (char) (messageChars[5] ^ 0xd);
            messageChars[12] = (char) (messageChars[25] ^ 6);
            messageChars[42] = (char) (messageChars[15] ^ 0xd);
            messageChars[38] = (char) (messageChars[28] ^ 0x47);
            messageChars[45] = (char) (messageChars[47] ^ 0x4f);
            messageChars[14] = (char) (messageChars[7] ^ 7);
            messageChars[27] = (char) (messageChars[37] ^ 0x15);
            messageChars[30] = (char) (messageChars[40] ^ 0x54);
            messageChars[43] = (char) (messageChars[28] ^ 0x41);
            messageChars[0] = (char) (messageChars[32] ^ 6);
            messageChars[10] = (char) (messageChars[17] ^ 0xc);
            messageChars[9] = (char) (messageChars[31] ^ 7);
            messageChars[3] = (char) (messageChars[12] ^ 0x4f);
            messageChars[36] = (char) (messageChars[2] ^ 0x59);
            messageChars[8] = (char) (messageChars[52] ^ 0x54);
            messageChars[34] = (char) (messageChars[5] ^ 0xc);
            messageChars[51] = (char) (messageChars[40] ^ 0x45);
            Log.wtf(tag, new String(messageChars).intern());
            return;

        } else if (callback == null) {
            char[] tagChars = new char[23];
            tagChars[17] = (char) (0x4aa5 ^ 0x4aca);
            tagChars[1] = (char) (tagChars[17] ^ 0xe);
            tagChars[5] = (char) (tagChars[1] ^ 0xc);
            tagChars[12] = (char) (tagChars[1] ^ 0x17);
            tagChars[16] = (char) (tagChars[17] ^ 0x2c);
            tagChars[11] = (char) (tagChars[1] ^ 0x13);
            tagChars[6] = (char) (tagChars[12] ^ 0x19);
            tagChars[4] = (char) (tagChars[5] ^ 8);
            tagChars[8] = (char) (tagChars[17] ^ 0xa);
            tagChars[18] = (char) (tagChars[5] ^ 3);
            tagChars[9] = (char) (tagChars[1] ^ 0x32);
            tagChars[19] = (char) (tagChars[12] ^ 0x18);
            tagChars[2] = (char) (tagChars[16] ^ 0x25);
            tagChars[0] = (char) (tagChars[19] ^ 0x3b);
            tagChars[20] = (char) (tagChars[11] ^ 0x17);
            tagChars[14] = (char) (tagChars[0] ^ 0x36);
            tagChars[7] = (char) (tagChars[12] ^ 2);
            tagChars[15] = (char) (tagChars[6] ^ 0xa);
            tagChars[10] = (char) (tagChars[4] ^ 0);
            tagChars[22] = (char) (tagChars[18] ^ 0x1a);
            tagChars[21] = (char) (tagChars[19] ^ 0xd);
            tagChars[3] = (char) (tagChars[17] ^ 0x3d);
            tagChars[13] = (char) (tagChars[21] ^ 0xa);
            String tag = new String(tagChars).intern();
            // The 63-char message is assembled the same way, with each slot derived from one
            // assigned earlier in the chain.
            char[] messageChars = new char[63];
            messageChars[25] = (char) (0x1576 ^ 0x1515);
            messageChars[4] = (char) (messageChars[25] ^ 0x43);
            messageChars[53] = (char) (messageChars[25] ^ 6);
            messageChars[15] = (char) (messageChars[25] ^ 0x15);
            messageChars[2] = (char) (messageChars[15] ^ 0x12);
            messageChars[5] = (char) (messageChars[53] ^ 6);
            messageChars[22] = (char) (messageChars[53] ^ 0xb);
            messageChars[52] = (char) (messageChars[15] ^ 0x14);
            messageChars[7] = (char) (messageChars[52] ^ 0xb);
            messageChars[41] = (char) (messageChars[5] ^ 0xf);
            messageChars[24] = (char) (messageChars[52] ^ 7);
            messageChars[0] = (char) (messageChars[25] ^ 5);
            messageChars[37] = (char) (messageChars[53] ^ 0x45);
            messageChars[30] = (char) (messageChars[0] ^ 0x46);
            messageChars[10] = (char) (messageChars[0] ^ 0x12);
            messageChars[54] = (char) (messageChars[30] ^ 0);
            messageChars[57] = (char) (messageChars[25] ^ 0x17);
            messageChars[19] = (char) (messageChars[2] ^ 0x44);
            messageChars[44] = (char) (messageChars[5] ^ 0);
            messageChars[34] = (char) (messageChars[15] ^ 2);
            messageChars[27] = (char) (messageChars[57] ^ 0x1d);
            messageChars[36] = (char) (messageChars[30] ^ 0x53);
            messageChars[21] = (char) (messageChars[30] ^ 0x4f);
            messageChars[48] = (char) (messageChars[36] ^ 6);
            messageChars[35] = (char) (messageChars[25] ^ 0x16);
            messageChars[16] = (char) (messageChars[36] ^ 0x1a);
            messageChars[49] = (char) (messageChars[21] ^ 0x1c);
            messageChars[47] = (char) (messageChars[15] ^ 0x1b);
            messageChars[1] = (char) (messageChars[41] ^ 5);
            messageChars[29] = (char) (messageChars[21] ^ 1);
            messageChars[58] = (char) (messageChars[34] ^ 0x54);
            messageChars[62] = (char) (messageChars[37] ^ 0x4c);
            messageChars[60] = (char) (messageChars[27] ^ 0x1c);
            messageChars[40] = (char) (messageChars[58] ^ 0x4c);
            messageChars[42] = (char) (messageChars[25] ^ 1);
            messageChars[45] = (char) (messageChars[2] ^ 0xf);
            messageChars[43] = (char) (messageChars[40] ^ 0xd);
            messageChars[46] = (char) (messageChars[48] ^ 0x55);
            messageChars[39] = (char) (messageChars[21] ^ 0xe);
            messageChars[13] = (char) (messageChars[49] ^ 0x16);
            messageChars[59] = (char) (messageChars[21] ^ 1);
            messageChars[11] = (char) (messageChars[59] ^ 0x4e);
            messageChars[33] = (char) (messageChars[24] ^ 4);
            messageChars[14] = (char) (messageChars[58] ^ 0x52);
            messageChars[8] = (char) (messageChars[29] ^ 0xb);
            messageChars[18] = (char) (messageChars[24] ^ 0);
            messageChars[3] = (char) (messageChars[2] ^ 0xb);
            messageChars[31] = (char) (messageChars[41] ^ 0x1f);
            messageChars[6] = (char) (messageChars[21] ^ 3);
            messageChars[20] = (char) (messageChars[5] ^ 0);
            messageChars[12] = (char) (messageChars[13] ^ 0x16);
            messageChars[61] = (char) (messageChars[34] ^ 0x18);
            messageChars[17] = (char) (messageChars[43] ^ 2);
            messageChars[32] = (char) (messageChars[43] ^ 0x15);
            messageChars[26] = (char) (messageChars[10] ^ 0);
            messageChars[9] = (char) (messageChars[59] ^ 0);
            messageChars[23] = (char) (messageChars[18] ^ 0xb);
            messageChars[50] = (char) (messageChars[53] ^ 0x11);
            messageChars[38] = (char) (messageChars[17] ^ 0);
            messageChars[51] = (char) (messageChars[10] ^ 0x54);
            messageChars[55] = (char) (messageChars[61] ^ 2);
            messageChars[56] = (char) (messageChars[1] ^ 6);
            messageChars[28] = (char) (messageChars[17] ^ 0xc);
            Log.wtf(tag, new String(messageChars).intern());
            return;
        }

        // Past the guards, so context, serviceName and callback are all known to be non-null here.
        Intent intentService = new Intent();
        // The key is passed as an int expression and only takes part in the first XOR inside
        // makeChars. Every other action character chains from that first one.
        char[] actionChars = makeChars(186448392 - 69515972 + 1);
        // A service is matched only if its intent filter accepts this action together with the
        // MIME type set below.
        intentService.setAction(new String(actionChars).intern());
        char[] typeChars = new char[32];
        // The type text uses the same chained XOR as the log strings. Its seed literals differ
        // only in the low byte, so the high bits cancel before the char cast.
        typeChars[28] = (char) (0xfffffff6 ^ 0xffffff9c);
        typeChars[4] = (char) (typeChars[28] ^ 3);
        typeChars[22] = (char) (typeChars[4] ^ 5);
        typeChars[0] = (char) (typeChars[22] ^ 0xd);
        typeChars[31] = (char) (typeChars[4] ^ 7);
        typeChars[17] = (char) (typeChars[0] ^ 0x14);
        typeChars[2] = (char) (typeChars[22] ^ 0x1c);
        typeChars[30] = (char) (typeChars[22] ^ 3);
        typeChars[14] = (char) (typeChars[4] ^ 0xd);
        typeChars[19] = (char) (typeChars[4] ^ 0xf);
        typeChars[13] = (char) (typeChars[0] ^ 8);
        typeChars[29] = (char) (typeChars[2] ^ 3);
        typeChars[24] = (char) (typeChars[14] ^ 1);
        typeChars[12] = (char) (typeChars[22] ^ 0xa);
        typeChars[6] = (char) (typeChars[0] ^ 0);
        typeChars[11] = (char) (typeChars[12] ^ 0x49);
        typeChars[16] = (char) (typeChars[29] ^ 0x5d);
        typeChars[3] = (char) (typeChars[16] ^ 0x42);
        typeChars[10] = (char) (typeChars[31] ^ 0);
        typeChars[1] = (char) (typeChars[24] ^ 0x15);
        typeChars[5] = (char) (typeChars[29] ^ 0x10);
        typeChars[15] = (char) (typeChars[3] ^ 3);
        typeChars[18] = (char) (typeChars[29] ^ 0x12);
        typeChars[25] = (char) (typeChars[22] ^ 2);
        typeChars[23] = (char) (typeChars[14] ^ 0xd);
        typeChars[8] = (char) (typeChars[18] ^ 8);
        typeChars[21] = (char) (typeChars[24] ^ 6);
        typeChars[7] = (char) (typeChars[10] ^ 0x1a);
        typeChars[27] = (char) (typeChars[25] ^ 0x45);
        typeChars[20] = (char) (typeChars[23] ^ 0x36);
        typeChars[9] = (char) (typeChars[2] ^ 0x1f);
        typeChars[26] = (char) (typeChars[11] ^ 0x5b);
        // setType also clears any data URI on the intent. This is harmless here because none is
        // set.
        intentService.setType(new String(typeChars).intern());
        // Limits resolution to services in the named package. This makes the intent explicit, and
        // current Android versions refuse implicit intents in bindService.
        intentService.setPackage(serviceName);
        // Anonymous connection whose methods the system calls on the main thread after bindService
        // succeeds. It reads the outer callback field at that later moment, not a copy taken now.
        ServiceConnection serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // asInterface returns a local implementation when the binder lives in this
                // process, a proxy when it is remote, and null for a null binder.
                IUAFOperation uafService = IUAFOperation.Stub.asInterface(service);
                // Both branches pass the same value: the interface when asInterface produced one,
                // and null otherwise.
                if (uafService != null) {
                    callback.onOperation(uafService);
                } else {
                    callback.onOperation(null);
                }
            }

            // Empty handler: if the service process dies, the callback is not told, and connection
            // stays set so that unbind can still release the binding.
            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        };
        // BIND_AUTO_CREATE starts the service if it is not running and keeps it alive while the
        // binding lasts. The return value only says whether a matching service was found and the
        // request was accepted; the binder arrives later through onServiceConnected.
        boolean isBindSuccess = context.bindService(intentService, serviceConnection, Context.BIND_AUTO_CREATE);
        // Kept on false as well: the system still holds the connection until it is unbound.
        connection = serviceConnection;
        // Kept with the connection so that unbind uses the same context, even if the caller passes
        // a different one next time.
        boundContext = context;
        // Called synchronously right after bindService. When bind runs on the main thread, this
        // therefore comes before onOperation, which the system posts to that thread.
        callback.onBindResult(isBindSuccess);
    }

    /**
     * Releases the binding of the last bind, once its request has been answered. A binding that
     * the system already dropped with its destroyed activity is only forgotten.
     */
    public void unbind() {
        // Nothing to release if bind never got past its guards, or if unbind already ran. This
        // also makes repeated calls harmless.
        if (connection == null) {
            return;
        }
        try {
            // Stops the connection's callbacks. If this was the last binding to a service started
            // only through BIND_AUTO_CREATE, the service may be destroyed.
            boundContext.unbindService(connection);
        } catch (IllegalArgumentException e) {
            // no longer registered: released when its activity was destroyed
        }
        // Both fields are cleared whether or not the unbind call threw, so a later unbind returns
        // at the guard instead of trying again.
        connection = null;
        boundContext = null;
    }

    // builds the intent action characters from the given key
    private char[] makeChars(int key) {
        // Only the first character depends on the key. The cast to char keeps the low 16 bits of
        // 0x3f2a XOR key, so only the key's low 16 bits matter, and all 35 other characters follow
        // from that value through fixed XORs.
        char[] retChars = new char[36];
        // Must stay first, because every later line reads slot 7 directly or through slots derived
        // from it.
        retChars[7] = (char) (0x3f2a ^ key);
        retChars[5] = (char) (retChars[7] ^ 6);
        retChars[17] = (char) (retChars[5] ^ 8);
        retChars[13] = (char) (retChars[5] ^ 7);
        retChars[8] = (char) (retChars[5] ^ 8);
        retChars[6] = (char) (retChars[8] ^ 5);
        retChars[4] = (char) (retChars[8] ^ 7);
        retChars[1] = (char) (retChars[13] ^ 0x1c);
        retChars[9] = (char) (retChars[7] ^ 3);
        retChars[21] = (char) (retChars[17] ^ 0x4f);
        retChars[30] = (char) (retChars[1] ^ 0x20);
        retChars[0] = (char) (retChars[30] ^ 0x3d);
        retChars[28] = (char) (retChars[0] ^ 0x3f);
        retChars[2] = (char) (retChars[13] ^ 9);
        retChars[33] = (char) (retChars[21] ^ 0x67);
        retChars[19] = (char) (retChars[1] ^ 0x16);
        retChars[18] = (char) (retChars[21] ^ 0x47);
        retChars[14] = (char) (retChars[2] ^ 4);
        retChars[12] = (char) (retChars[21] ^ 0x4f);
        retChars[10] = (char) (retChars[9] ^ 0);
        retChars[35] = (char) (retChars[0] ^ 0x21);
        retChars[15] = (char) (retChars[12] ^ 4);
        retChars[25] = (char) (retChars[7] ^ 0x20);
        retChars[23] = (char) (retChars[2] ^ 0x2e);
        retChars[29] = (char) (retChars[23] ^ 0xc);
        retChars[16] = (char) (retChars[13] ^ 0x40);
        retChars[26] = (char) (retChars[28] ^ 0xf);
        retChars[31] = (char) (retChars[33] ^ 8);
        retChars[20] = (char) (retChars[14] ^ 0xf);
        retChars[32] = (char) (retChars[29] ^ 0x11);
        retChars[27] = (char) (retChars[28] ^ 0x1f);
        retChars[22] = (char) (retChars[14] ^ 0x25);
        retChars[24] = (char) (retChars[19] ^ 0x20);
        retChars[34] = (char) (retChars[12] ^ 0x2e);
        retChars[3] = (char) (retChars[32] ^ 0x7a);
        retChars[11] = (char) (retChars[14] ^ 0xa);
        // Returns a new array on each call, so the caller can turn it into a String without
        // affecting later calls.
        return retChars;
    }

    /**
     * Implemented by the caller and registered with setCallback. bind reports through both
     * methods.
     */
    public interface ServiceCallback {
        /**
         * True only when bindService accepted the request. It does not mean the service has
         * connected yet.
         */
        void onBindResult(boolean isBindSuccess);

        /**
         * Receives the operation interface once the service connects, or null when the binder
         * could not be turned into one. It is not called when the bind fails or the service
         * disconnects.
         */
        void onOperation(IUAFOperation uafService);
    }
}
