/*
 * Holds one record read from the store: a label, a numeric value, a numeric count and a type. The
 * value and count can be handed in as raw strings through package-private setters and are parsed
 * lazily on first read. Once a parse succeeds, the raw string is cleared and the parsed int is
 * cached. A parse failure is logged through SdkLogger and rethrown as an unchecked exception.
 */
package com.ixdario.uaf.offlineauth;

/**
 * Retrieved/parsed representation of a db record.
 */
public class ParsedRecord {

    /**
     * The raw fields are pending text forms of value and count; while one of them is non-null it
     * takes precedence over the matching int field.
     */
    private String label;
    private String rawValue;
    private String rawCount;
    private int value;
    private int count;
    private int type;

    public ParsedRecord() {
    }

    /**
     * Package-private, so only code in this package can set the type, and it cannot be changed
     * afterwards; the public constructor leaves the type at 0.
     */
    ParsedRecord(int type) {
        this.type = type;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Parses the raw string on first read and caches the result. For example, after
     * setRawValue("42") the first call returns 42 and clears the raw text, and later calls return
     * the cached 42 without parsing again.
     */
    public int getValue() {
        if (rawValue != null) {
            try {
                // Integer.parseInt rejects empty text, surrounding spaces and numbers outside int
                // range by throwing NumberFormatException, and all of these end up in the catch
                // block below.
                value = Integer.parseInt(rawValue);
            } catch (Exception e) {
                // Builds a fixed message prefix with the same chained XOR scheme; each entry
                // depends on one assigned earlier, so the order of the assignments matters.
                char[] cs = new char[59];
                cs[13] = (char) (0xffffeee9 ^ 0xffffee9f);
                cs[34] = (char) (cs[13] ^ 0x18);
                cs[45] = (char) (cs[34] ^ 0xb);
                cs[44] = (char) (cs[34] ^ 0x1a);
                cs[21] = (char) (cs[34] ^ 7);
                cs[55] = (char) (cs[13] ^ 0x19);
                cs[4] = (char) (cs[45] ^ 0);
                cs[51] = (char) (cs[34] ^ 0x3c);
                cs[25] = (char) (cs[55] ^ 0xe);
                cs[10] = (char) (cs[25] ^ 2);
                cs[46] = (char) (cs[13] ^ 0x11);
                cs[32] = (char) (cs[4] ^ 0xa);
                cs[49] = (char) (cs[34] ^ 0x40);
                cs[2] = (char) (cs[44] ^ 0x1d);
                cs[6] = (char) (cs[21] ^ 0x49);
                cs[41] = (char) (cs[13] ^ 0x56);
                cs[57] = (char) (cs[21] ^ 0x53);
                cs[36] = (char) (cs[45] ^ 0);
                cs[43] = (char) (cs[46] ^ 9);
                cs[29] = (char) (cs[49] ^ 0x40);
                cs[1] = (char) (cs[45] ^ 4);
                cs[5] = (char) (cs[49] ^ 0x4a);
                cs[23] = (char) (cs[32] ^ 0x1b);
                cs[27] = (char) (cs[55] ^ 6);
                cs[54] = (char) (cs[44] ^ 7);
                cs[31] = (char) (cs[32] ^ 0xc);
                cs[33] = (char) (cs[51] ^ 0x27);
                cs[9] = (char) (cs[34] ^ 0x4e);
                cs[50] = (char) (cs[2] ^ 0x49);
                cs[42] = (char) (cs[1] ^ 8);
                cs[14] = (char) (cs[45] ^ 0);
                cs[52] = (char) (cs[1] ^ 4);
                cs[40] = (char) (cs[42] ^ 6);
                cs[39] = (char) (cs[32] ^ 0x1b);
                cs[15] = (char) (cs[54] ^ 1);
                cs[17] = (char) (cs[15] ^ 0x52);
                cs[37] = (char) (cs[5] ^ 0x16);
                cs[38] = (char) (cs[36] ^ 0x45);
                cs[48] = (char) (cs[2] ^ 0x1b);
                cs[53] = (char) (cs[29] ^ 0xf);
                cs[58] = (char) (cs[40] ^ 0x4f);
                cs[12] = (char) (cs[48] ^ 0x1c);
                cs[8] = (char) (cs[50] ^ 0x4f);
                cs[11] = (char) (cs[52] ^ 0xa);
                cs[7] = (char) (cs[53] ^ 0x15);
                cs[3] = (char) (cs[2] ^ 5);
                cs[18] = (char) (cs[51] ^ 0x20);
                cs[20] = (char) (cs[37] ^ 0x15);
                cs[56] = (char) (cs[46] ^ 9);
                cs[0] = (char) (cs[36] ^ 0x23);
                cs[28] = (char) (cs[3] ^ 3);
                cs[35] = (char) (cs[28] ^ 0x1b);
                cs[19] = (char) (cs[36] ^ 0);
                cs[24] = (char) (cs[40] ^ 0x1d);
                cs[26] = (char) (cs[32] ^ 0x1b);
                cs[22] = (char) (cs[51] ^ 0x21);
                cs[47] = (char) (cs[35] ^ 0x11);
                cs[30] = (char) (cs[2] ^ 0x49);
                cs[16] = (char) (cs[22] ^ 7);
                // If the exception has no message, string concatenation appends the text "null".
                String message = new String(cs).intern() + e.getMessage();

                SdkLogger.error(message);

                // Wrapping the exception keeps the original parse error as the cause; rawValue is
                // not cleared on this path, so every later call parses again and throws again.
                throw new RuntimeException(message, e);
            }
            // Clearing the raw text only after a successful parse is what makes the cache work;
            // from here on the int field is the only source.
            rawValue = null;
        }
        return value;
    }

    /**
     * Does not clear a pending raw string, so after setRawValue("5") followed by setValue(9), the
     * next getValue returns 5.
     */
    public void setValue(int value) {
        this.value = value;
    }

    /**
     * Works the same way as getValue, but on rawCount: it parses once, caches the result in count,
     * and on failure logs and throws with the cause attached.
     */
    public int getCount() {
        if (rawCount != null) {
            try {
                count = Integer.parseInt(rawCount);
            } catch (Exception e) {
                // The error prefix is assembled the same way, and each entry reads one set earlier
                // in the sequence.
                char[] cs = new char[60];
                cs[37] = (char) (0x5c48 ^ 0x5c2d);
                cs[50] = (char) (cs[37] ^ 0x4b);
                cs[0] = (char) (cs[50] ^ 0x68);
                cs[26] = (char) (cs[50] ^ 0x4f);
                cs[27] = (char) (cs[37] ^ 0x11);
                cs[46] = (char) (cs[0] ^ 0x23);
                cs[38] = (char) (cs[27] ^ 6);
                cs[34] = (char) (cs[26] ^ 0x14);
                cs[40] = (char) (cs[50] ^ 0x5a);
                cs[21] = (char) (cs[38] ^ 0x52);
                cs[39] = (char) (cs[26] ^ 0x41);
                cs[5] = (char) (cs[50] ^ 0x4a);
                cs[33] = (char) (cs[26] ^ 0xe);
                cs[52] = (char) (cs[0] ^ 0x14);
                cs[25] = (char) (cs[27] ^ 0x1a);
                cs[31] = (char) (cs[26] ^ 0x41);
                cs[55] = (char) (cs[38] ^ 1);
                cs[29] = (char) (cs[46] ^ 0x17);
                cs[32] = (char) (cs[5] ^ 7);
                cs[9] = (char) (cs[27] ^ 0x54);
                cs[10] = (char) (cs[40] ^ 0x13);
                cs[15] = (char) (cs[39] ^ 0x4f);
                cs[17] = (char) (cs[25] ^ 0x18);
                cs[45] = (char) (cs[33] ^ 0x1b);
                cs[36] = (char) (cs[39] ^ 0x54);
                cs[28] = (char) (cs[33] ^ 0x1a);
                cs[57] = (char) (cs[29] ^ 0x1c);
                cs[43] = (char) (cs[38] ^ 0x1b);
                cs[48] = (char) (cs[37] ^ 0);
                cs[42] = (char) (cs[17] ^ 0x56);
                cs[23] = (char) (cs[46] ^ 0xc);
                cs[8] = (char) (cs[28] ^ 0x1a);
                cs[51] = (char) (cs[31] ^ 0);
                cs[7] = (char) (cs[15] ^ 0x1b);
                cs[4] = (char) (cs[0] ^ 0x23);
                cs[19] = (char) (cs[52] ^ 0x20);
                cs[16] = (char) (cs[5] ^ 0xa);
                cs[11] = (char) (cs[51] ^ 0x45);
                cs[1] = (char) (cs[8] ^ 0xe);
                cs[22] = (char) (cs[34] ^ 6);
                cs[12] = (char) (cs[38] ^ 6);
                cs[14] = (char) (cs[9] ^ 0x43);
                cs[35] = (char) (cs[48] ^ 0xb);
                cs[24] = (char) (cs[32] ^ 4);
                cs[54] = (char) (cs[28] ^ 0x14);
                cs[58] = (char) (cs[52] ^ 0x68);
                cs[59] = (char) (cs[23] ^ 0x49);
                cs[56] = (char) (cs[12] ^ 0x1b);
                cs[20] = (char) (cs[24] ^ 0x13);
                cs[13] = (char) (cs[20] ^ 0x54);
                cs[44] = (char) (cs[28] ^ 0x1b);
                cs[49] = (char) (cs[31] ^ 0x52);
                cs[6] = (char) (cs[33] ^ 0x4f);
                cs[53] = (char) (cs[42] ^ 0x45);
                cs[3] = (char) (cs[33] ^ 3);
                cs[47] = (char) (cs[28] ^ 0x12);
                cs[2] = (char) (cs[56] ^ 6);
                cs[30] = (char) (cs[48] ^ 0);
                cs[18] = (char) (cs[40] ^ 0x11);
                cs[41] = (char) (cs[5] ^ 0xb);
                String message = new String(cs).intern() + e.getMessage();

                SdkLogger.error(message);

                throw new RuntimeException(message, e);
            }
            // The raw count is dropped only after it parses, so the next call returns the cached
            // count directly.
            rawCount = null;
        }
        return count;
    }

    /**
     * Like setValue, this leaves any pending raw count in place, and that raw count wins on the
     * next getCount.
     */
    public void setCount(int count) {
        this.count = count;
    }

    public int getType() {
        return type;
    }

    /**
     * Sets only the pending text; nothing is parsed or checked until getValue runs, so bad input
     * shows up there and not here.
     */
    void setRawValue(String rawValue) {
        this.rawValue = rawValue;
    }

    /**
     * Stores the text for lazy parsing by getCount; passing null cancels any parse that is still
     * pending.
     */
    void setRawCount(String rawCount) {
        this.rawCount = rawCount;
    }
}
