/*
 * Holds twenty-four private values (ints, int arrays, booleans, byte arrays and one BannerTask
 * reference) that callers fill through ten setters and read back through four getters, with no
 * checks or copying on either path. toString is the only method with real logic: for each field in
 * a fixed order it rebuilds a label at run time from a chain of XOR steps over a char array, then
 * appends that label and the field's current value to one StringBuilder. Nothing is synchronized,
 * so a toString running while another thread calls setters may print a mix of old and new values.
 */
package com.ixdario.appsdk.attestation;

import java.util.Arrays;

/**
 * A fresh instance has every int at 0, every boolean false, and every array and the header null,
 * because the empty constructor assigns nothing; toString on such an object prints exactly those
 * defaults.
 */
public class AttestationInfo {
    /**
     * Written by setVersion and read only inside toString, where it is the second entry after
     * tokens.
     */
    private int version;
    /**
     * Holds whatever array reference setTokens received, so a caller that keeps that array and
     * writes into it changes what getTokens returns and what toString prints.
     */
    private int[] tokens;
    private int flags;
    /**
     * Printed through Arrays.toString, which yields null for an unset array and a bracketed,
     * comma-separated list otherwise.
     */
    private int[] hashes;
    /**
     * Printed the same way as hashes, so a null array shows as null rather than causing an
     * exception.
     */
    private int[] digests;
    /**
     * setOffset stores any int, negatives included, since nothing here checks a range.
     */
    private int offset;
    private int status;
    private int type;
    private int mode;
    private int level;
    /**
     * Stays false until setValid runs; toString prints it as true or false.
     */
    private boolean valid;
    private int length;
    /**
     * setSize and getSize form a plain round trip: the value read back is exactly the last one
     * stored, or 0 if none was.
     */
    private int size;
    private boolean verified;
    /**
     * Round-trips through setEnabled and getEnabled with no side effects, defaulting to false.
     */
    private boolean enabled;
    private int count;
    private boolean label;
    /**
     * Appended through StringBuilder.append(Object), which goes through String.valueOf, so
     * toString shows null when unset and otherwise whatever the BannerTask's own toString returns.
     */
    private BannerTask header;
    private int timestamp;
    private int checksum;
    private int sequence;
    /**
     * Turned into text in toString with new String(byte[]), so the output depends on the platform
     * default charset.
     */
    private byte[] signature;
    private int format;
    /**
     * Converted to text the same way as signature, but printed earlier, right after the enabled
     * entry.
     */
    private byte[] payload;

    /**
     * Instantiates a new Attestation info.
     */
    public AttestationInfo() {
    }

    /**
     * Sets version.
     * @param version the version
     */
    public void setVersion(int version) {
        // No range check; toString later prints the value in signed decimal through
        // StringBuilder.append(int).
        this.version = version;
    }

    /**
     * Sets tokens.
     * @param tokens the tokens
     */
    public void setTokens(int[] tokens) {
        // Keeps the caller's array itself, not a copy, and accepts null, which toString then
        // prints as null.
        this.tokens = tokens;
    }

    /**
     * Get tokens int [ ].
     * @return the tokens
     */
    public int[] getTokens() {
        // Returns the stored reference itself, null before setTokens is called; writes through it
        // change this object's state.
        return tokens;
    }

    /**
     * Sets flags.
     * @param flags the flags
     */
    public void setFlags(int flags) {
        // Any int is kept; toString prints it as signed decimal, so a value with the top bit set
        // appears negative rather than as a bit pattern.
        this.flags = flags;
    }

    /**
     * Sets count.
     * @param count the count
     */
    public void setCount(int count) {
        // Stored as given; getCount returns the same value unchanged.
        this.count = count;
    }

    /**
     * Sets length.
     * @param length the length
     */
    public void setLength(int length) {
        // Plain assignment with no validation; zero and negative lengths are kept as is.
        this.length = length;
    }

    @Override
    public String toString() {
        // Collects twenty-four label-and-value pairs in a fixed order that differs from the field
        // declaration order: payload comes before format and count, and signature comes last.
        StringBuilder sb = new StringBuilder();
        // each label text is assembled from XOR-encoded characters
        char[] tokensPrefix = new char[26];
        // Seed slot: two int constants whose upper parts cancel under XOR, and the (char) cast
        // keeps only the low 16 bits, so the negative literals still give a valid char.
        tokensPrefix[23] = (char) (0xffff977d ^ 0xffff970e);
        // Every later slot is the XOR of a slot filled earlier with a small constant, so this
        // assignment order matters: moving a line above the one it reads from would read a
        // still-zero char and change the label.
        tokensPrefix[11] = (char) (tokensPrefix[23] ^ 0x1c);
        tokensPrefix[7] = (char) (tokensPrefix[23] ^ 9);
        tokensPrefix[8] = (char) (tokensPrefix[23] ^ 0x12);
        tokensPrefix[2] = (char) (tokensPrefix[7] ^ 0xe);
        tokensPrefix[14] = (char) (tokensPrefix[7] ^ 0x13);
        tokensPrefix[13] = (char) (tokensPrefix[2] ^ 0x38);
        tokensPrefix[22] = (char) (tokensPrefix[8] ^ 0xe);
        tokensPrefix[5] = (char) (tokensPrefix[11] ^ 0x1d);
        tokensPrefix[12] = (char) (tokensPrefix[22] ^ 1);
        tokensPrefix[0] = (char) (tokensPrefix[5] ^ 0x33);
        tokensPrefix[16] = (char) (tokensPrefix[11] ^ 0x1b);
        tokensPrefix[17] = (char) (tokensPrefix[12] ^ 0x15);
        tokensPrefix[1] = (char) (tokensPrefix[13] ^ 0x39);
        tokensPrefix[18] = (char) (tokensPrefix[12] ^ 0x1e);
        tokensPrefix[4] = (char) (tokensPrefix[5] ^ 0x1d);
        tokensPrefix[3] = (char) (tokensPrefix[18] ^ 0x18);
        tokensPrefix[24] = (char) (tokensPrefix[8] ^ 4);
        tokensPrefix[6] = (char) (tokensPrefix[7] ^ 0x13);
        tokensPrefix[10] = (char) (tokensPrefix[13] ^ 0x25);
        tokensPrefix[19] = (char) (tokensPrefix[7] ^ 0xf);
        // XOR with 0 simply copies the source slot, so these two positions always hold the same
        // character.
        tokensPrefix[21] = (char) (tokensPrefix[18] ^ 0);
        tokensPrefix[15] = (char) (tokensPrefix[1] ^ 6);
        tokensPrefix[20] = (char) (tokensPrefix[8] ^ 0x13);
        tokensPrefix[25] = (char) (tokensPrefix[23] ^ 0x4e);
        tokensPrefix[9] = (char) (tokensPrefix[8] ^ 0x15);
        // intern returns the pooled instance of an equal string, which leaves the appended text
        // unchanged; Arrays.toString turns a null tokens array into null instead of throwing.
        sb.append(new String(tokensPrefix).intern()).append(Arrays.toString(tokens));
        // The version label follows the same scheme: a 12-slot array, one seed built from two
        // constants, and each remaining slot derived from one set before it.
        char[] versionPrefix = new char[12];
        versionPrefix[0] = (char) (0xffffd55d ^ 0xffffd571);
        versionPrefix[7] = (char) (versionPrefix[0] ^ 0x45);
        versionPrefix[6] = (char) (versionPrefix[0] ^ 0x5e);
        versionPrefix[11] = (char) (versionPrefix[6] ^ 0x4f);
        versionPrefix[3] = (char) (versionPrefix[6] ^ 0x1e);
        versionPrefix[2] = (char) (versionPrefix[11] ^ 0x5c);
        versionPrefix[5] = (char) (versionPrefix[11] ^ 0x52);
        versionPrefix[1] = (char) (versionPrefix[11] ^ 0x1d);
        versionPrefix[10] = (char) (versionPrefix[5] ^ 2);
        versionPrefix[9] = (char) (versionPrefix[10] ^ 5);
        versionPrefix[4] = (char) (versionPrefix[2] ^ 6);
        versionPrefix[8] = (char) (versionPrefix[0] ^ 0x58);
        // The label length is fixed by the array size, so changing a label's text means resizing
        // the array and rebuilding its whole XOR chain.
        sb.append(new String(versionPrefix).intern()).append(version);
        char[] flagsPrefix = new char[10];
        // Positive constants here share their upper byte, so the XOR leaves only the low byte, the
        // same effect the negative seeds get from their matching upper bits.
        flagsPrefix[5] = (char) (0x403a ^ 0x4069);
        flagsPrefix[9] = (char) (flagsPrefix[5] ^ 0x6e);
        flagsPrefix[0] = (char) (flagsPrefix[5] ^ 0x7f);
        flagsPrefix[2] = (char) (flagsPrefix[0] ^ 0x47);
        flagsPrefix[8] = (char) (flagsPrefix[5] ^ 0x36);
        flagsPrefix[7] = (char) (flagsPrefix[5] ^ 0x29);
        flagsPrefix[6] = (char) (flagsPrefix[5] ^ 0x3a);
        flagsPrefix[4] = (char) (flagsPrefix[9] ^ 0x44);
        flagsPrefix[1] = (char) (flagsPrefix[7] ^ 0x5a);
        flagsPrefix[3] = (char) (flagsPrefix[8] ^ 0);
        // flags is appended as a signed decimal int, with no hex or bit formatting.
        sb.append(new String(flagsPrefix).intern()).append(flags);
        char[] hashesPrefix = new char[9];
        hashesPrefix[2] = (char) (0x7445 ^ 0x7421);
        hashesPrefix[3] = (char) (hashesPrefix[2] ^ 0xd);
        hashesPrefix[6] = (char) (hashesPrefix[3] ^ 0x1a);
        hashesPrefix[7] = (char) (hashesPrefix[3] ^ 0x1d);
        hashesPrefix[4] = (char) (hashesPrefix[2] ^ 3);
        hashesPrefix[0] = (char) (hashesPrefix[4] ^ 0x4b);
        hashesPrefix[1] = (char) (hashesPrefix[7] ^ 0x54);
        hashesPrefix[5] = (char) (hashesPrefix[1] ^ 0x45);
        hashesPrefix[8] = (char) (hashesPrefix[3] ^ 0x54);
        // A null hashes array prints as null; otherwise every element appears in order inside
        // brackets.
        sb.append(new String(hashesPrefix).intern()).append(Arrays.toString(hashes));
        char[] digestsPrefix = new char[10];
        digestsPrefix[2] = (char) (0x3b0c ^ 0x3b7c);
        digestsPrefix[1] = (char) (digestsPrefix[2] ^ 0x50);
        digestsPrefix[9] = (char) (digestsPrefix[2] ^ 0x4d);
        digestsPrefix[3] = (char) (digestsPrefix[2] ^ 0x11);
        digestsPrefix[7] = (char) (digestsPrefix[9] ^ 0x53);
        digestsPrefix[6] = (char) (digestsPrefix[9] ^ 0x54);
        digestsPrefix[4] = (char) (digestsPrefix[6] ^ 0xd);
        digestsPrefix[0] = (char) (digestsPrefix[7] ^ 0x42);
        digestsPrefix[5] = (char) (digestsPrefix[2] ^ 0x14);
        digestsPrefix[8] = (char) (digestsPrefix[9] ^ 0x5a);
        // digests goes through the same null-tolerant Arrays.toString as tokens and hashes.
        sb.append(new String(digestsPrefix).intern()).append(Arrays.toString(digests));
        char[] offsetPrefix = new char[10];
        offsetPrefix[6] = (char) (0xffffbc2c ^ 0xffffbc5e);
        offsetPrefix[0] = (char) (offsetPrefix[6] ^ 0x5e);
        offsetPrefix[2] = (char) (offsetPrefix[0] ^ 0x49);
        offsetPrefix[4] = (char) (offsetPrefix[0] ^ 0x6f);
        offsetPrefix[9] = (char) (offsetPrefix[0] ^ 0x11);
        offsetPrefix[8] = (char) (offsetPrefix[4] ^ 0x26);
        offsetPrefix[5] = (char) (offsetPrefix[2] ^ 0x10);
        offsetPrefix[7] = (char) (offsetPrefix[2] ^ 0x13);
        offsetPrefix[3] = (char) (offsetPrefix[7] ^ 0x15);
        offsetPrefix[1] = (char) (offsetPrefix[9] ^ 0x1d);
        // offset prints in signed decimal, with no sign or range handling of its own.
        sb.append(new String(offsetPrefix).intern()).append(offset);
        char[] statusPrefix = new char[20];
        // The status label is 20 characters long, one of the longer chains, seeded at index 12
        // rather than index 0.
        statusPrefix[12] = (char) (0x364d ^ 0x3635);
        statusPrefix[11] = (char) (statusPrefix[12] ^ 0x3d);
        statusPrefix[18] = (char) (statusPrefix[12] ^ 0xc);
        statusPrefix[4] = (char) (statusPrefix[11] ^ 0x24);
        statusPrefix[17] = (char) (statusPrefix[11] ^ 0x2b);
        statusPrefix[19] = (char) (statusPrefix[17] ^ 0x53);
        statusPrefix[7] = (char) (statusPrefix[17] ^ 0xc);
        statusPrefix[15] = (char) (statusPrefix[7] ^ 0xc);
        statusPrefix[5] = (char) (statusPrefix[7] ^ 0x32);
        statusPrefix[2] = (char) (statusPrefix[11] ^ 0x37);
        statusPrefix[10] = (char) (statusPrefix[7] ^ 1);
        statusPrefix[14] = (char) (statusPrefix[12] ^ 0x17);
        statusPrefix[9] = (char) (statusPrefix[4] ^ 8);
        statusPrefix[3] = (char) (statusPrefix[11] ^ 0x36);
        statusPrefix[1] = (char) (statusPrefix[17] ^ 0x4e);
        statusPrefix[13] = (char) (statusPrefix[19] ^ 0x4d);
        statusPrefix[8] = (char) (statusPrefix[2] ^ 0x1e);
        statusPrefix[16] = (char) (statusPrefix[5] ^ 0x35);
        statusPrefix[0] = (char) (statusPrefix[12] ^ 0x54);
        statusPrefix[6] = (char) (statusPrefix[8] ^ 0x19);
        // status is read straight from the field; its value is 0 unless something has assigned it.
        sb.append(new String(statusPrefix).intern()).append(status);
        char[] typePrefix = new char[17];
        typePrefix[1] = (char) (0x716e ^ 0x714e);
        typePrefix[14] = (char) (typePrefix[1] ^ 0x4d);
        typePrefix[0] = (char) (typePrefix[14] ^ 0x41);
        typePrefix[13] = (char) (typePrefix[1] ^ 0x49);
        typePrefix[5] = (char) (typePrefix[0] ^ 0x45);
        typePrefix[8] = (char) (typePrefix[5] ^ 0x2d);
        typePrefix[3] = (char) (typePrefix[1] ^ 0x43);
        typePrefix[15] = (char) (typePrefix[13] ^ 0xc);
        typePrefix[6] = (char) (typePrefix[3] ^ 0x15);
        typePrefix[16] = (char) (typePrefix[14] ^ 0x50);
        typePrefix[9] = (char) (typePrefix[6] ^ 0x17);
        typePrefix[4] = (char) (typePrefix[5] ^ 0x1d);
        typePrefix[2] = (char) (typePrefix[1] ^ 0x41);
        typePrefix[12] = (char) (typePrefix[15] ^ 0x31);
        typePrefix[10] = (char) (typePrefix[14] ^ 0x19);
        typePrefix[7] = (char) (typePrefix[10] ^ 0x11);
        typePrefix[11] = (char) (typePrefix[5] ^ 0xc);
        // type is appended after its 17-character label, in the same way as the other int fields.
        sb.append(new String(typePrefix).intern()).append(type);
        char[] modePrefix = new char[28];
        // Mode's 28-slot chain is the longest in the method, and several slots copy others through
        // XOR with 0.
        modePrefix[6] = (char) (0xffff8dfd ^ 0xffff8d94);
        modePrefix[16] = (char) (modePrefix[6] ^ 0);
        modePrefix[15] = (char) (modePrefix[16] ^ 0x19);
        modePrefix[23] = (char) (modePrefix[16] ^ 0x3d);
        modePrefix[3] = (char) (modePrefix[15] ^ 2);
        modePrefix[10] = (char) (modePrefix[16] ^ 0);
        modePrefix[1] = (char) (modePrefix[3] ^ 0x52);
        modePrefix[25] = (char) (modePrefix[15] ^ 0x1d);
        modePrefix[17] = (char) (modePrefix[15] ^ 2);
        modePrefix[26] = (char) (modePrefix[15] ^ 0x15);
        modePrefix[27] = (char) (modePrefix[17] ^ 0x4f);
        modePrefix[7] = (char) (modePrefix[15] ^ 0x1e);
        modePrefix[8] = (char) (modePrefix[3] ^ 0x13);
        modePrefix[18] = (char) (modePrefix[27] ^ 0x58);
        modePrefix[11] = (char) (modePrefix[7] ^ 1);
        modePrefix[9] = (char) (modePrefix[17] ^ 6);
        modePrefix[4] = (char) (modePrefix[7] ^ 7);
        modePrefix[20] = (char) (modePrefix[26] ^ 4);
        modePrefix[0] = (char) (modePrefix[27] ^ 0x11);
        modePrefix[5] = (char) (modePrefix[4] ^ 0xe);
        modePrefix[12] = (char) (modePrefix[20] ^ 0xf);
        modePrefix[22] = (char) (modePrefix[0] ^ 0x49);
        modePrefix[13] = (char) (modePrefix[5] ^ 0x22);
        modePrefix[14] = (char) (modePrefix[11] ^ 0x17);
        modePrefix[21] = (char) (modePrefix[13] ^ 0x31);
        modePrefix[19] = (char) (modePrefix[18] ^ 0x21);
        modePrefix[2] = (char) (modePrefix[9] ^ 0x1b);
        modePrefix[24] = (char) (modePrefix[0] ^ 0x45);
        // mode prints as a plain decimal int.
        sb.append(new String(modePrefix).intern()).append(mode);
        char[] levelPrefix = new char[22];
        levelPrefix[21] = (char) (0x40da ^ 0x40e7);
        levelPrefix[5] = (char) (levelPrefix[21] ^ 0x5a);
        levelPrefix[7] = (char) (levelPrefix[5] ^ 0x22);
        levelPrefix[16] = (char) (levelPrefix[21] ^ 0x58);
        levelPrefix[8] = (char) (levelPrefix[21] ^ 0x45);
        levelPrefix[17] = (char) (levelPrefix[8] ^ 0x2c);
        levelPrefix[6] = (char) (levelPrefix[8] ^ 0x1d);
        levelPrefix[9] = (char) (levelPrefix[8] ^ 8);
        levelPrefix[4] = (char) (levelPrefix[16] ^ 4);
        levelPrefix[15] = (char) (levelPrefix[4] ^ 0x15);
        levelPrefix[10] = (char) (levelPrefix[17] ^ 0x3d);
        levelPrefix[11] = (char) (levelPrefix[21] ^ 0x4f);
        levelPrefix[13] = (char) (levelPrefix[6] ^ 0x21);
        levelPrefix[14] = (char) (levelPrefix[10] ^ 8);
        levelPrefix[20] = (char) (levelPrefix[16] ^ 0);
        levelPrefix[12] = (char) (levelPrefix[13] ^ 0x21);
        levelPrefix[18] = (char) (levelPrefix[4] ^ 8);
        levelPrefix[19] = (char) (levelPrefix[9] ^ 0x1d);
        levelPrefix[0] = (char) (levelPrefix[6] ^ 0x49);
        levelPrefix[3] = (char) (levelPrefix[15] ^ 7);
        levelPrefix[2] = (char) (levelPrefix[8] ^ 0xd);
        levelPrefix[1] = (char) (levelPrefix[16] ^ 0x45);
        // level prints as a plain decimal int after a 22-character label.
        sb.append(new String(levelPrefix).intern()).append(level);
        char[] validPrefix = new char[17];
        validPrefix[3] = (char) (0x9a8 ^ 0x9c7);
        validPrefix[10] = (char) (validPrefix[3] ^ 0x1e);
        validPrefix[16] = (char) (validPrefix[3] ^ 0x52);
        validPrefix[15] = (char) (validPrefix[3] ^ 0xb);
        validPrefix[12] = (char) (validPrefix[10] ^ 0x18);
        validPrefix[11] = (char) (validPrefix[3] ^ 0x1a);
        validPrefix[2] = (char) (validPrefix[16] ^ 0x53);
        validPrefix[1] = (char) (validPrefix[11] ^ 0x55);
        validPrefix[9] = (char) (validPrefix[2] ^ 0xb);
        validPrefix[14] = (char) (validPrefix[1] ^ 0x45);
        validPrefix[8] = (char) (validPrefix[16] ^ 0x6f);
        validPrefix[7] = (char) (validPrefix[8] ^ 0x3a);
        validPrefix[13] = (char) (validPrefix[16] ^ 0x4f);
        validPrefix[5] = (char) (validPrefix[14] ^ 0x10);
        validPrefix[6] = (char) (validPrefix[2] ^ 0x1a);
        validPrefix[4] = (char) (validPrefix[16] ^ 0x7c);
        validPrefix[0] = (char) (validPrefix[13] ^ 0x5e);
        // A boolean is appended as the literal text true or false.
        sb.append(new String(validPrefix).intern()).append(valid);
        char[] lengthPrefix = new char[15];
        lengthPrefix[12] = (char) (0xfffff713 ^ 0xfffff763);
        lengthPrefix[5] = (char) (lengthPrefix[12] ^ 2);
        lengthPrefix[10] = (char) (lengthPrefix[5] ^ 0x26);
        lengthPrefix[6] = (char) (lengthPrefix[12] ^ 0x31);
        lengthPrefix[8] = (char) (lengthPrefix[12] ^ 4);
        lengthPrefix[0] = (char) (lengthPrefix[10] ^ 0x78);
        lengthPrefix[11] = (char) (lengthPrefix[10] ^ 0x2d);
        lengthPrefix[9] = (char) (lengthPrefix[8] ^ 0x1c);
        lengthPrefix[3] = (char) (lengthPrefix[10] ^ 0x27);
        lengthPrefix[2] = (char) (lengthPrefix[9] ^ 0x1d);
        lengthPrefix[13] = (char) (lengthPrefix[11] ^ 0x1c);
        lengthPrefix[14] = (char) (lengthPrefix[6] ^ 0x7c);
        lengthPrefix[7] = (char) (lengthPrefix[5] ^ 7);
        lengthPrefix[4] = (char) (lengthPrefix[8] ^ 0x11);
        lengthPrefix[1] = (char) (lengthPrefix[0] ^ 0xc);
        // length is printed as stored, so a negative value shows with its minus sign.
        sb.append(new String(lengthPrefix).intern()).append(length);
        char[] sizePrefix = new char[14];
        sizePrefix[3] = (char) (0xffff960e ^ 0xffff967b);
        sizePrefix[9] = (char) (sizePrefix[3] ^ 0x10);
        sizePrefix[12] = (char) (sizePrefix[3] ^ 1);
        sizePrefix[10] = (char) (sizePrefix[3] ^ 0x1a);
        sizePrefix[6] = (char) (sizePrefix[12] ^ 0x20);
        sizePrefix[4] = (char) (sizePrefix[12] ^ 0);
        sizePrefix[8] = (char) (sizePrefix[6] ^ 0x39);
        sizePrefix[1] = (char) (sizePrefix[6] ^ 0x74);
        sizePrefix[13] = (char) (sizePrefix[6] ^ 0x69);
        sizePrefix[2] = (char) (sizePrefix[3] ^ 0x14);
        sizePrefix[0] = (char) (sizePrefix[6] ^ 0x78);
        sizePrefix[7] = (char) (sizePrefix[4] ^ 0x1d);
        sizePrefix[11] = (char) (sizePrefix[9] ^ 0x10);
        sizePrefix[5] = (char) (sizePrefix[10] ^ 7);
        // size is appended through the same int overload, so the getter and this output always
        // agree.
        sb.append(new String(sizePrefix).intern()).append(size);
        char[] verifiedPrefix = new char[19];
        verifiedPrefix[1] = (char) (0xffff8482 ^ 0xffff84a2);
        verifiedPrefix[7] = (char) (verifiedPrefix[1] ^ 0x77);
        verifiedPrefix[2] = (char) (verifiedPrefix[7] ^ 0x36);
        verifiedPrefix[3] = (char) (verifiedPrefix[2] ^ 0xd);
        verifiedPrefix[13] = (char) (verifiedPrefix[7] ^ 0x39);
        verifiedPrefix[9] = (char) (verifiedPrefix[1] ^ 0x49);
        verifiedPrefix[8] = (char) (verifiedPrefix[7] ^ 0x3f);
        verifiedPrefix[5] = (char) (verifiedPrefix[1] ^ 0x4f);
        verifiedPrefix[4] = (char) (verifiedPrefix[5] ^ 3);
        verifiedPrefix[16] = (char) (verifiedPrefix[4] ^ 8);
        verifiedPrefix[10] = (char) (verifiedPrefix[3] ^ 0);
        verifiedPrefix[6] = (char) (verifiedPrefix[9] ^ 0x1e);
        verifiedPrefix[15] = (char) (verifiedPrefix[9] ^ 6);
        verifiedPrefix[12] = (char) (verifiedPrefix[16] ^ 0x2b);
        verifiedPrefix[14] = (char) (verifiedPrefix[12] ^ 0xd);
        verifiedPrefix[18] = (char) (verifiedPrefix[15] ^ 0x52);
        verifiedPrefix[0] = (char) (verifiedPrefix[15] ^ 0x43);
        verifiedPrefix[11] = (char) (verifiedPrefix[15] ^ 0xa);
        verifiedPrefix[17] = (char) (verifiedPrefix[12] ^ 0x36);
        // verified is printed as true or false, false on a fresh instance.
        sb.append(new String(verifiedPrefix).intern()).append(verified);
        char[] enabledPrefix = new char[18];
        enabledPrefix[1] = (char) (0xfffff04c ^ 0xfffff06c);
        enabledPrefix[10] = (char) (enabledPrefix[1] ^ 0x43);
        enabledPrefix[8] = (char) (enabledPrefix[1] ^ 0x4c);
        enabledPrefix[9] = (char) (enabledPrefix[8] ^ 5);
        enabledPrefix[14] = (char) (enabledPrefix[9] ^ 6);
        enabledPrefix[6] = (char) (enabledPrefix[9] ^ 0x19);
        enabledPrefix[15] = (char) (enabledPrefix[10] ^ 0xd);
        enabledPrefix[13] = (char) (enabledPrefix[15] ^ 7);
        enabledPrefix[12] = (char) (enabledPrefix[10] ^ 0x17);
        enabledPrefix[3] = (char) (enabledPrefix[8] ^ 0);
        enabledPrefix[16] = (char) (enabledPrefix[8] ^ 0x1f);
        enabledPrefix[11] = (char) (enabledPrefix[10] ^ 2);
        enabledPrefix[2] = (char) (enabledPrefix[1] ^ 0x41);
        enabledPrefix[5] = (char) (enabledPrefix[15] ^ 0x2f);
        enabledPrefix[17] = (char) (enabledPrefix[13] ^ 0x54);
        enabledPrefix[7] = (char) (enabledPrefix[5] ^ 0x31);
        enabledPrefix[4] = (char) (enabledPrefix[6] ^ 0x1c);
        enabledPrefix[0] = (char) (enabledPrefix[8] ^ 0x40);
        // enabled is printed here, the same value that getEnabled returns.
        sb.append(new String(enabledPrefix).intern()).append(enabled);
        char[] payloadPrefix = new char[17];
        payloadPrefix[8] = (char) (0xffff8689 ^ 0xffff86e8);
        payloadPrefix[11] = (char) (payloadPrefix[8] ^ 0xe);
        payloadPrefix[10] = (char) (payloadPrefix[11] ^ 6);
        payloadPrefix[16] = (char) (payloadPrefix[11] ^ 0x48);
        payloadPrefix[9] = (char) (payloadPrefix[11] ^ 0x1b);
        payloadPrefix[5] = (char) (payloadPrefix[10] ^ 5);
        payloadPrefix[2] = (char) (payloadPrefix[16] ^ 0x46);
        payloadPrefix[3] = (char) (payloadPrefix[16] ^ 0x57);
        payloadPrefix[12] = (char) (payloadPrefix[5] ^ 2);
        payloadPrefix[1] = (char) (payloadPrefix[11] ^ 0x4f);
        payloadPrefix[6] = (char) (payloadPrefix[11] ^ 6);
        payloadPrefix[14] = (char) (payloadPrefix[12] ^ 0xa);
        payloadPrefix[4] = (char) (payloadPrefix[6] ^ 0x19);
        payloadPrefix[0] = (char) (payloadPrefix[11] ^ 0x43);
        payloadPrefix[7] = (char) (payloadPrefix[14] ^ 7);
        payloadPrefix[13] = (char) (payloadPrefix[3] ^ 0x39);
        payloadPrefix[15] = (char) (payloadPrefix[0] ^ 0x11);
        // new String(byte[]) decodes with the platform default charset, so invalid byte sequences
        // become replacement characters and output may differ between machines; a null payload is
        // appended as the text null, and a closing single quote follows in either case.
        sb.append(new String(payloadPrefix).intern())
                .append(payload != null ? new String(payload) : null) //字节序列还原成原始字符串
                .append('\'');
        char[] formatPrefix = new char[19];
        formatPrefix[13] = (char) (0x70ee ^ 0x708b);
        formatPrefix[1] = (char) (formatPrefix[13] ^ 0x45);
        formatPrefix[6] = (char) (formatPrefix[13] ^ 0x11);
        formatPrefix[10] = (char) (formatPrefix[13] ^ 0x21);
        formatPrefix[16] = (char) (formatPrefix[13] ^ 8);
        formatPrefix[17] = (char) (formatPrefix[10] ^ 0x21);
        formatPrefix[14] = (char) (formatPrefix[17] ^ 0x31);
        formatPrefix[8] = (char) (formatPrefix[17] ^ 0xa);
        formatPrefix[5] = (char) (formatPrefix[1] ^ 0x41);
        formatPrefix[0] = (char) (formatPrefix[5] ^ 0x4d);
        formatPrefix[3] = (char) (formatPrefix[1] ^ 0x52);
        formatPrefix[15] = (char) (formatPrefix[3] ^ 0x1b);
        formatPrefix[4] = (char) (formatPrefix[16] ^ 8);
        formatPrefix[11] = (char) (formatPrefix[14] ^ 0x35);
        formatPrefix[9] = (char) (formatPrefix[1] ^ 0x4e);
        formatPrefix[12] = (char) (formatPrefix[10] ^ 0x30);
        formatPrefix[18] = (char) (formatPrefix[15] ^ 0x54);
        formatPrefix[7] = (char) (formatPrefix[18] ^ 0x54);
        formatPrefix[2] = (char) (formatPrefix[11] ^ 2);
        // format comes after the quoted payload section, printed as a decimal int.
        sb.append(new String(formatPrefix).intern()).append(format);
        char[] countPrefix = new char[9];
        countPrefix[4] = (char) (0xffff8232 ^ 0xffff825b);
        countPrefix[5] = (char) (countPrefix[4] ^ 0xe);
        countPrefix[7] = (char) (countPrefix[4] ^ 7);
        countPrefix[6] = (char) (countPrefix[5] ^ 0xe);
        countPrefix[2] = (char) (countPrefix[4] ^ 6);
        countPrefix[3] = (char) (countPrefix[5] ^ 0x15);
        countPrefix[0] = (char) (countPrefix[2] ^ 0x43);
        countPrefix[1] = (char) (countPrefix[0] ^ 0xc);
        countPrefix[8] = (char) (countPrefix[3] ^ 0x4f);
        // count is printed after a 9-character label and matches what getCount returns.
        sb.append(new String(countPrefix).intern()).append(count);
        char[] labelPrefix = new char[19];
        labelPrefix[6] = (char) (0x2ccd ^ 0x2caf);
        labelPrefix[9] = (char) (labelPrefix[6] ^ 9);
        labelPrefix[8] = (char) (labelPrefix[9] ^ 8);
        labelPrefix[17] = (char) (labelPrefix[9] ^ 0x1f);
        labelPrefix[7] = (char) (labelPrefix[9] ^ 0xa);
        labelPrefix[12] = (char) (labelPrefix[7] ^ 0x12);
        labelPrefix[2] = (char) (labelPrefix[9] ^ 0x19);
        labelPrefix[16] = (char) (labelPrefix[8] ^ 0xd);
        labelPrefix[11] = (char) (labelPrefix[9] ^ 0xe);
        labelPrefix[4] = (char) (labelPrefix[6] ^ 0xe);
        labelPrefix[0] = (char) (labelPrefix[8] ^ 0x4f);
        labelPrefix[15] = (char) (labelPrefix[17] ^ 0x15);
        labelPrefix[18] = (char) (labelPrefix[16] ^ 0x53);
        labelPrefix[14] = (char) (labelPrefix[4] ^ 0x18);
        labelPrefix[5] = (char) (labelPrefix[8] ^ 0xf);
        labelPrefix[13] = (char) (labelPrefix[5] ^ 5);
        labelPrefix[3] = (char) (labelPrefix[9] ^ 4);
        labelPrefix[10] = (char) (labelPrefix[13] ^ 0x3b);
        labelPrefix[1] = (char) (labelPrefix[3] ^ 0x4f);
        // label is a boolean field, so this entry ends in true or false.
        sb.append(new String(labelPrefix).intern()).append(label);
        char[] headerPrefix = new char[14];
        headerPrefix[9] = (char) (0x18f5 ^ 0x1887);
        headerPrefix[2] = (char) (headerPrefix[9] ^ 0);
        headerPrefix[12] = (char) (headerPrefix[9] ^ 6);
        headerPrefix[3] = (char) (headerPrefix[9] ^ 0x1d);
        headerPrefix[5] = (char) (headerPrefix[12] ^ 0);
        headerPrefix[0] = (char) (headerPrefix[3] ^ 0x43);
        headerPrefix[8] = (char) (headerPrefix[3] ^ 0x3b);
        headerPrefix[4] = (char) (headerPrefix[0] ^ 0x43);
        headerPrefix[7] = (char) (headerPrefix[9] ^ 0x14);
        headerPrefix[11] = (char) (headerPrefix[4] ^ 0x1c);
        headerPrefix[1] = (char) (headerPrefix[2] ^ 0x52);
        headerPrefix[6] = (char) (headerPrefix[8] ^ 0x1b);
        headerPrefix[10] = (char) (headerPrefix[12] ^ 1);
        headerPrefix[13] = (char) (headerPrefix[0] ^ 0x11);
        // header uses the Object overload of append, so a null reference prints as null and cannot
        // throw here.
        sb.append(new String(headerPrefix).intern()).append(header);
        char[] timestampPrefix = new char[12];
        timestampPrefix[5] = (char) (0xffffbe19 ^ 0xffffbe7c);
        timestampPrefix[7] = (char) (timestampPrefix[5] ^ 0x16);
        timestampPrefix[2] = (char) (timestampPrefix[7] ^ 0x1c);
        timestampPrefix[1] = (char) (timestampPrefix[5] ^ 0x45);
        timestampPrefix[10] = (char) (timestampPrefix[1] ^ 0x4e);
        timestampPrefix[6] = (char) (timestampPrefix[2] ^ 0x1d);
        timestampPrefix[4] = (char) (timestampPrefix[7] ^ 0x25);
        timestampPrefix[11] = (char) (timestampPrefix[2] ^ 0x52);
        timestampPrefix[0] = (char) (timestampPrefix[7] ^ 0x5f);
        timestampPrefix[3] = (char) (timestampPrefix[1] ^ 0x53);
        timestampPrefix[9] = (char) (timestampPrefix[10] ^ 1);
        timestampPrefix[8] = (char) (timestampPrefix[1] ^ 0x49);
        // timestamp is appended as a plain int with no date formatting.
        sb.append(new String(timestampPrefix).intern()).append(timestamp);
        char[] checksumPrefix = new char[15];
        checksumPrefix[2] = (char) (0xffff9a08 ^ 0xffff9a67);
        checksumPrefix[8] = (char) (checksumPrefix[2] ^ 7);
        checksumPrefix[3] = (char) (checksumPrefix[8] ^ 0x1b);
        checksumPrefix[12] = (char) (checksumPrefix[8] ^ 0xd);
        checksumPrefix[1] = (char) (checksumPrefix[2] ^ 0x4f);
        checksumPrefix[14] = (char) (checksumPrefix[1] ^ 0x1d);
        checksumPrefix[6] = (char) (checksumPrefix[3] ^ 7);
        checksumPrefix[4] = (char) (checksumPrefix[6] ^ 0x24);
        checksumPrefix[0] = (char) (checksumPrefix[1] ^ 0xc);
        checksumPrefix[10] = (char) (checksumPrefix[4] ^ 0x35);
        checksumPrefix[5] = (char) (checksumPrefix[10] ^ 4);
        checksumPrefix[7] = (char) (checksumPrefix[1] ^ 0x43);
        checksumPrefix[13] = (char) (checksumPrefix[1] ^ 0x4c);
        checksumPrefix[9] = (char) (checksumPrefix[7] ^ 0x2f);
        checksumPrefix[11] = (char) (checksumPrefix[14] ^ 0x4b);
        // checksum is printed as signed decimal, so a value with the top bit set shows as
        // negative.
        sb.append(new String(checksumPrefix).intern()).append(checksum);
        char[] sequencePrefix = new char[23];
        sequencePrefix[1] = (char) (0x789e ^ 0x78be);
        sequencePrefix[11] = (char) (sequencePrefix[1] ^ 0x4f);
        sequencePrefix[4] = (char) (sequencePrefix[11] ^ 0x1b);
        sequencePrefix[6] = (char) (sequencePrefix[11] ^ 0x1c);
        sequencePrefix[22] = (char) (sequencePrefix[1] ^ 0x1d);
        sequencePrefix[2] = (char) (sequencePrefix[4] ^ 0x15);
        sequencePrefix[5] = (char) (sequencePrefix[2] ^ 4);
        sequencePrefix[9] = (char) (sequencePrefix[11] ^ 0x1b);
        sequencePrefix[0] = (char) (sequencePrefix[2] ^ 0x4d);
        sequencePrefix[15] = (char) (sequencePrefix[6] ^ 0x12);
        sequencePrefix[19] = (char) (sequencePrefix[11] ^ 1);
        sequencePrefix[17] = (char) (sequencePrefix[4] ^ 0x18);
        sequencePrefix[3] = (char) (sequencePrefix[1] ^ 0x54);
        sequencePrefix[13] = (char) (sequencePrefix[5] ^ 0x26);
        sequencePrefix[20] = (char) (sequencePrefix[4] ^ 0x13);
        sequencePrefix[18] = (char) (sequencePrefix[5] ^ 0);
        sequencePrefix[8] = (char) (sequencePrefix[4] ^ 0x15);
        sequencePrefix[7] = (char) (sequencePrefix[18] ^ 0x11);
        sequencePrefix[12] = (char) (sequencePrefix[13] ^ 0x2d);
        sequencePrefix[14] = (char) (sequencePrefix[7] ^ 0x1c);
        sequencePrefix[16] = (char) (sequencePrefix[7] ^ 0x18);
        sequencePrefix[21] = (char) (sequencePrefix[17] ^ 9);
        sequencePrefix[10] = (char) (sequencePrefix[1] ^ 0x49);
        // sequence prints as a decimal int after the longest label in the second half of the
        // method.
        sb.append(new String(sequencePrefix).intern()).append(sequence);
        char[] signaturePrefix = new char[27];
        signaturePrefix[0] = (char) (0x37a1 ^ 0x378d);
        signaturePrefix[12] = (char) (signaturePrefix[0] ^ 0x42);
        signaturePrefix[20] = (char) (signaturePrefix[12] ^ 0x1a);
        signaturePrefix[16] = (char) (signaturePrefix[12] ^ 2);
        signaturePrefix[7] = (char) (signaturePrefix[12] ^ 0x1a);
        signaturePrefix[17] = (char) (signaturePrefix[16] ^ 5);
        signaturePrefix[26] = (char) (signaturePrefix[12] ^ 0x53);
        signaturePrefix[11] = (char) (signaturePrefix[16] ^ 3);
        signaturePrefix[8] = (char) (signaturePrefix[11] ^ 0xe);
        signaturePrefix[13] = (char) (signaturePrefix[17] ^ 0x28);
        signaturePrefix[18] = (char) (signaturePrefix[17] ^ 0xa);
        signaturePrefix[22] = (char) (signaturePrefix[17] ^ 6);
        signaturePrefix[4] = (char) (signaturePrefix[18] ^ 0x17);
        signaturePrefix[10] = (char) (signaturePrefix[0] ^ 0x45);
        signaturePrefix[14] = (char) (signaturePrefix[13] ^ 0x31);
        signaturePrefix[5] = (char) (signaturePrefix[13] ^ 0x24);
        signaturePrefix[3] = (char) (signaturePrefix[16] ^ 0x18);
        signaturePrefix[25] = (char) (signaturePrefix[11] ^ 0xb);
        signaturePrefix[2] = (char) (signaturePrefix[10] ^ 8);
        signaturePrefix[19] = (char) (signaturePrefix[14] ^ 0x11);
        signaturePrefix[6] = (char) (signaturePrefix[14] ^ 3);
        signaturePrefix[24] = (char) (signaturePrefix[0] ^ 0x65);
        signaturePrefix[1] = (char) (signaturePrefix[0] ^ 0xc);
        signaturePrefix[9] = (char) (signaturePrefix[1] ^ 0x54);
        signaturePrefix[21] = (char) (signaturePrefix[1] ^ 0x49);
        signaturePrefix[23] = (char) (signaturePrefix[22] ^ 1);
        signaturePrefix[15] = (char) (signaturePrefix[23] ^ 0x1e);
        // signature is decoded with the same default-charset String constructor as payload, null
        // gives the text null, and the closing brace ends the whole string.
        sb.append(new String(signaturePrefix).intern())
                .append(signature != null ? new String(signature) : null) //还原签名
                .append('}');
        // Every call rebuilds all twenty-four label arrays from scratch, since nothing is cached
        // between calls.
        return sb.toString();
    }

    /**
     * Sets hashes.
     * @param hashes the hashes
     */
    public void setHashes(int[] hashes) {
        // Keeps the caller's array reference, so later writes into that array show up in toString;
        // null is accepted.
        this.hashes = hashes;
    }

    /**
     * Sets valid.
     * @param valid the valid
     */
    public void setValid(boolean valid) {
        // Stored as given; toString is the only place in this class that reads it.
        this.valid = valid;
    }

    /**
     * Sets offset.
     * @param offset the offset
     */
    public void setOffset(int offset) {
        // Plain assignment; toString prints the new value on its next call.
        this.offset = offset;
    }

    /**
     * Get enabled boolean.
     * @return the boolean
     */
    public boolean getEnabled() {
        // Returns the current field value, false until setEnabled(true) is called.
        return this.enabled;
    }

    /**
     * Get size int.
     * @return the int
     */
    public int getSize() {
        // Returns the value last passed to setSize, or 0 on a fresh instance.
        return this.size;
    }

    /**
     * Sets size.
     * @param size the size
     */
    public void setSize(int size) {
        // No bounds check, so zero and negative sizes are stored unchanged.
        this.size = size;
    }

    /**
     * Sets enabled.
     * @param enabled the enabled
     */
    public void setEnabled(boolean enabled) {
        // Overwrites the previous value; a repeated call with the same value has no further
        // effect.
        this.enabled = enabled;
    }

    /**
     * Get count int.
     * @return the int
     */
    public int getCount() {
        // Returns the value last passed to setCount, or 0 if it was never called.
        return count;
    }
}
