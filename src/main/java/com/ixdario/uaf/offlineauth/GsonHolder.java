/*
 * Holds one shared Gson builder configured with custom adapters for the two ASM response types,
 * and hands out Gson instances built from it. The static block creates the holder when the class
 * is first used. getGson then calls create on the shared builder each time, so every returned Gson
 * carries the same adapters. An InvalidUAFMessageException while building the holder is rethrown
 * as UAFRuntimeException during class initialization.
 */
package com.ixdario.uaf.offlineauth;

import com.ixdario.uaf.common.UAFRuntimeException;
import com.ixdario.uaf.protocol.v1.processor.exception.InvalidUAFMessageException;
import com.ixdario.uaf.protocol.v1.schema.ASMRegResponse;
import com.ixdario.uaf.protocol.v1.schema.ASMSignResponse;

public class GsonHolder {
    /**
     * Set in the constructor. It is public and non-final, so any change to it affects every later
     * getGson result.
     */
    public com.google.gson.GsonBuilder builder = null;

    public GsonHolder() {
        // The builder returned here is the one both adapters are added to and the one getGson
        // later builds from.
        builder = new com.google.gson.GsonBuilder().a();
        builder.a(ASMSignResponse.class, new ASMSignResponseAdapter());
        builder.a(ASMRegResponse.class, new AsmRegResponseGsonAdapter());
    }

    /**
     * Builds a new Gson on every call rather than caching one.
     */
    public static com.google.gson.Gson getGson() {
        return instance.builder.create();
    }

    public static GsonHolder instance;

    static {
        // Construction happens inside try so the exception can be wrapped. An unchecked exception
        // thrown from a static initializer reaches the first caller as
        // ExceptionInInitializerError.
        try {
            if (false) {
                throw (InvalidUAFMessageException) null;
            }
            instance = new GsonHolder();
        } catch (InvalidUAFMessageException cause) {
            // Builds a fixed 37-character message in order, with each slot XORed from a constant
            // or an earlier slot. The caught exception is kept as the cause.
            char[] message = new char[37];
            message[13] = (char) (0xffffdf66 ^ 0xffffdf0f);
            message[25] = (char) (message[13] ^ 1);
            message[19] = (char) (message[25] ^ 0x3d);
            message[24] = (char) (message[13] ^ 0xa);
            message[27] = (char) (message[13] ^ 4);
            message[28] = (char) (message[13] ^ 8);
            message[5] = (char) (message[24] ^ 0x43);
            message[15] = (char) (message[27] ^ 4);
            message[34] = (char) (message[19] ^ 0x31);
            message[21] = (char) (message[15] ^ 0x2f);
            message[0] = (char) (message[24] ^ 0x26);
            message[11] = (char) (message[15] ^ 8);
            message[33] = (char) (message[27] ^ 1);
            message[2] = (char) (message[27] ^ 0x1f);
            message[4] = (char) (message[21] ^ 0x34);
            message[1] = (char) (message[13] ^ 0x1b);
            message[31] = (char) (message[1] ^ 7);
            message[22] = (char) (message[13] ^ 0x49);
            message[32] = (char) (message[11] ^ 8);
            message[12] = (char) (message[0] ^ 0x29);
            message[3] = (char) (message[22] ^ 0x4f);
            message[18] = (char) (message[34] ^ 0x44);
            message[26] = (char) (message[18] ^ 0x45);
            message[7] = (char) (message[32] ^ 7);
            message[36] = (char) (message[2] ^ 0);
            message[30] = (char) (message[36] ^ 0x10);
            message[6] = (char) (message[28] ^ 8);
            message[35] = (char) (message[15] ^ 0xc);
            message[23] = (char) (message[24] ^ 0x10);
            message[20] = (char) (message[1] ^ 0x33);
            message[17] = (char) (message[21] ^ 0x21);
            message[10] = (char) (message[34] ^ 0xd);
            message[8] = (char) (message[27] ^ 4);
            message[9] = (char) (message[32] ^ 0x1d);
            message[14] = (char) (message[25] ^ 0x12);
            message[29] = (char) (message[0] ^ 0x65);
            message[16] = (char) (message[9] ^ 0x1a);
            String text = new String(message).intern();
            throw new UAFRuntimeException(text, cause);
        }
    }
}
