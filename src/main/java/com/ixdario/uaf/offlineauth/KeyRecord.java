/*
 * Holds a key id and a key handle byte array. On construction it checks that both fit the
 * single-byte fields that KeyPacket.encode writes: the id as one byte and the handle length as a
 * one-byte prefix. A value out of range throws IllegalArgumentException, with a message that ends
 * in the offending value. The no-argument constructor skips the checks and leaves id 0 and a null
 * handle, which PublicKeyRecord's key-only constructor relies on.
 */
package com.ixdario.uaf.offlineauth;

import android.support.annotation.NonNull;

/**
 * Stores key information.
 */
public class KeyRecord implements KeyData {

    /**
     * The checking constructor keeps this within 0 to 255, so KeyPacket's mask with 0xff writes it
     * unchanged.
     */
    private int keyId;

    /**
     * Stored by reference, not copied, so later changes to the caller's array show through
     * getKeyHandle and in encoded packets.
     */
    private byte keyHandle[];

    /**
     * Default constructor
     */
    public KeyRecord() {
    }

    /**
     * Constructor
     *
     * @param keyId key id, 0 to 255
     * @param keyHandle key handle, 8 to 255 bytes
     */
    public KeyRecord(int keyId, @NonNull byte[] keyHandle) {
        // The id is checked before the handle, so keyId 300 with a 4-byte handle reports the id;
        // the bounds are inclusive, so 0 and 255 pass while -1 and 256 fail.
        if (keyId < 0 || keyId > 255) {
            // error message, assembled at runtime
            char[] chars = new char[60];
            chars[43] = (char) (0x2565 ^ 0x2545);
            chars[11] = (char) (chars[43] ^ 0x55);
            chars[51] = (char) (chars[43] ^ 0x44);
            chars[19] = (char) (chars[51] ^ 8);
            chars[42] = (char) (chars[11] ^ 0x5b);
            chars[0] = (char) (chars[11] ^ 0x3c);
            chars[48] = (char) (chars[43] ^ 0x4c);
            chars[59] = (char) (chars[42] ^ 0xe);
            chars[17] = (char) (chars[48] ^ 0x1a);
            chars[39] = (char) (chars[48] ^ 0x5e);
            chars[33] = (char) (chars[59] ^ 0x47);
            chars[3] = (char) (chars[11] ^ 0x10);
            chars[1] = (char) (chars[59] ^ 0x4c);
            chars[18] = (char) (chars[48] ^ 0xd);
            chars[23] = (char) (chars[51] ^ 0x44);
            chars[49] = (char) (chars[18] ^ 8);
            chars[54] = (char) (chars[3] ^ 4);
            chars[24] = (char) (chars[51] ^ 0x32);
            chars[16] = (char) (chars[1] ^ 0x4c);
            chars[2] = (char) (chars[39] ^ 0x5e);
            chars[40] = (char) (chars[18] ^ 0x54);
            chars[26] = (char) (chars[43] ^ 0x4c);
            chars[8] = (char) (chars[54] ^ 0x12);
            chars[44] = (char) (chars[2] ^ 0x3f);
            chars[5] = (char) (chars[40] ^ 0x54);
            chars[56] = (char) (chars[39] ^ 0x47);
            chars[58] = (char) (chars[18] ^ 0x5b);
            chars[53] = (char) (chars[26] ^ 0x1a);
            chars[20] = (char) (chars[48] ^ 0x19);
            chars[38] = (char) (chars[56] ^ 0x58);
            chars[55] = (char) (chars[23] ^ 0x4c);
            chars[57] = (char) (chars[2] ^ 9);
            chars[21] = (char) (chars[18] ^ 4);
            chars[6] = (char) (chars[16] ^ 0x4c);
            chars[7] = (char) (chars[56] ^ 0x55);
            chars[9] = (char) (chars[59] ^ 0x45);
            chars[15] = (char) (chars[33] ^ 2);
            chars[25] = (char) (chars[58] ^ 0x5b);
            chars[34] = (char) (chars[42] ^ 0x4b);
            chars[10] = (char) (chars[59] ^ 0x51);
            chars[35] = (char) (chars[44] ^ 0x69);
            chars[41] = (char) (chars[39] ^ 7);
            chars[13] = (char) (chars[0] ^ 0x27);
            chars[27] = (char) (chars[9] ^ 0xc);
            chars[36] = (char) (chars[11] ^ 0x55);
            chars[30] = (char) (chars[16] ^ 0x52);
            chars[22] = (char) (chars[10] ^ 0x5f);
            chars[50] = (char) (chars[33] ^ 2);
            chars[12] = (char) (chars[40] ^ 0x50);
            chars[14] = (char) (chars[57] ^ 6);
            chars[52] = (char) (chars[59] ^ 0);
            chars[29] = (char) (chars[17] ^ 0x56);
            chars[45] = (char) (chars[22] ^ 0x5b);
            chars[37] = (char) (chars[7] ^ 0x10);
            chars[28] = (char) (chars[38] ^ 0x49);
            chars[46] = (char) (chars[54] ^ 0x11);
            chars[4] = (char) (chars[22] ^ 0x49);
            chars[31] = (char) (chars[37] ^ 0x51);
            chars[47] = (char) (chars[20] ^ 5);
            chars[32] = (char) (chars[54] ^ 0xf);
            // The rejected id is appended after the built text; for example, keyId 300 ends the
            // message with 300.
            throw new IllegalArgumentException(new String(chars).intern() + keyId);
        }
        // The upper bound keeps the length within the one-byte prefix in KeyPacket, where a
        // 256-byte handle would wrap to 0; 8 and 255 pass. A null handle throws
        // NullPointerException at this length read.
        if (keyHandle.length < 8 || keyHandle.length > 255) {
            // error message, assembled at runtime
            char[] chars = new char[68];
            // As in the id message, the chars are chained by XOR from chars[11] onward.
            chars[11] = (char) (0x289c ^ 0x28ff);
            chars[60] = (char) (chars[11] ^ 0x43);
            chars[51] = (char) (chars[60] ^ 0);
            chars[32] = (char) (chars[60] ^ 0x45);
            chars[20] = (char) (chars[11] ^ 0x4d);
            chars[56] = (char) (chars[11] ^ 0xf);
            chars[21] = (char) (chars[32] ^ 0x45);
            chars[61] = (char) (chars[32] ^ 0xb);
            chars[59] = (char) (chars[61] ^ 0xa);
            chars[8] = (char) (chars[21] ^ 0x4e);
            chars[33] = (char) (chars[20] ^ 0x14);
            chars[9] = (char) (chars[21] ^ 0x4f);
            chars[10] = (char) (chars[33] ^ 0x54);
            chars[15] = (char) (chars[10] ^ 0xb);
            chars[67] = (char) (chars[60] ^ 0);
            chars[37] = (char) (chars[32] ^ 0x57);
            chars[26] = (char) (chars[67] ^ 0x44);
            chars[54] = (char) (chars[59] ^ 0x14);
            chars[64] = (char) (chars[37] ^ 0x51);
            chars[62] = (char) (chars[67] ^ 0x4f);
            chars[22] = (char) (chars[11] ^ 0x35);
            chars[45] = (char) (chars[51] ^ 0x47);
            chars[29] = (char) (chars[10] ^ 0xf);
            chars[14] = (char) (chars[32] ^ 9);
            chars[12] = (char) (chars[33] ^ 0x5f);
            chars[40] = (char) (chars[14] ^ 0x42);
            chars[57] = (char) (chars[22] ^ 0x3f);
            chars[43] = (char) (chars[26] ^ 1);
            chars[16] = (char) (chars[59] ^ 0xa);
            chars[27] = (char) (chars[11] ^ 0x43);
            chars[53] = (char) (chars[15] ^ 0x10);
            chars[18] = (char) (chars[29] ^ 0x15);
            chars[44] = (char) (chars[51] ^ 0x4e);
            chars[31] = (char) (chars[9] ^ 8);
            chars[30] = (char) (chars[54] ^ 0x1e);
            chars[36] = (char) (chars[67] ^ 0xd);
            chars[2] = (char) (chars[64] ^ 0xf);
            chars[48] = (char) (chars[59] ^ 0x44);
            chars[6] = (char) (chars[10] ^ 2);
            chars[19] = (char) (chars[30] ^ 6);
            chars[3] = (char) (chars[40] ^ 0x4b);
            chars[13] = (char) (chars[15] ^ 0x45);
            chars[25] = (char) (chars[54] ^ 0x19);
            chars[38] = (char) (chars[9] ^ 0x5a);
            chars[1] = (char) (chars[30] ^ 2);
            chars[46] = (char) (chars[18] ^ 0);
            chars[4] = (char) (chars[11] ^ 4);
            chars[28] = (char) (chars[12] ^ 0x17);
            chars[23] = (char) (chars[67] ^ 0x41);
            chars[58] = (char) (chars[23] ^ 4);
            chars[39] = (char) (chars[21] ^ 0x15);
            chars[55] = (char) (chars[19] ^ 0x18);
            chars[66] = (char) (chars[62] ^ 0x55);
            chars[50] = (char) (chars[14] ^ 0xa);
            chars[41] = (char) (chars[53] ^ 0x55);
            chars[49] = (char) (chars[45] ^ 8);
            chars[24] = (char) (chars[8] ^ 2);
            chars[5] = (char) (chars[43] ^ 4);
            chars[7] = (char) (chars[26] ^ 0x44);
            chars[47] = (char) (chars[39] ^ 0x5d);
            chars[65] = (char) (chars[5] ^ 4);
            chars[34] = (char) (chars[61] ^ 0x4e);
            chars[42] = (char) (chars[51] ^ 0x6c);
            chars[35] = (char) (chars[54] ^ 0x48);
            chars[63] = (char) (chars[19] ^ 6);
            chars[17] = (char) (chars[44] ^ 9);
            chars[52] = (char) (chars[1] ^ 0x1f);
            chars[0] = (char) (chars[50] ^ 0x2f);
            // The actual handle length is appended, so a 7-byte handle yields a message ending in
            // 7.
            throw new IllegalArgumentException(new String(chars).intern() + keyHandle.length);
        }
        // Fields are assigned only after both checks pass, so a throwing constructor leaves
        // neither field set from bad input.
        this.keyId = keyId;
        this.keyHandle = keyHandle;
    }

    /**
     * Returns 0 for a record built with the no-argument constructor, since the field is then never
     * assigned.
     */
    public int getKeyId() {
        return keyId;
    }

    /**
     * Returns the stored array itself, which is null for a record built with the no-argument
     * constructor.
     */
    public byte[] getKeyHandle() {
        return keyHandle;
    }
}
