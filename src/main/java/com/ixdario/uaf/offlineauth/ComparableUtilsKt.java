/*
 * Static helpers for ordering values that may be null, reached through the subclass chain that
 * ends in ComparableUtilsFinal. compareNullable puts null before any non-null value and leaves the
 * rest to compareTo. naturalOrder returns the shared NaturalOrderComparator instance, and only
 * when that instance is null does it build a message and throw NullPointerException instead of
 * returning.
 */
package com.ixdario.uaf.offlineauth;

import java.util.Comparator;

@kotlin.Metadata
class ComparableUtilsKt {
    @SuppressWarnings("unchecked")
    public static final <T extends Comparable<?>> int compareNullable(T first, T second) {
        if (first == second) {
            return 0;
        }
        if (first == null) {
            return -1;
        }
        if (second == null) {
            return 1;
        }
        // The bound Comparable<?> does not promise that first accepts second, so values of
        // mismatched types fail here with ClassCastException at run time.
        return ((Comparable<Object>) first).compareTo(second);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static final <T extends Comparable<? super T>> Comparator<T> naturalOrder() {
        NaturalOrderComparator comparator = NaturalOrderComparator.INSTANCE;
        // This is the normal path; everything after it runs only when INSTANCE is null.
        if (comparator != null) {
            return (Comparator) comparator;
        }
        // The 89-char message is filled entry by entry, each from a constant or from an entry set
        // earlier, so the statements must stay in this order: moving one above its source would
        // read a zero char.
        char[] chars = new char[89];
        chars[68] = (char) (0xfffffe31 ^ 0xfffffe44);
        chars[28] = (char) (chars[68] ^ 0);
        chars[21] = (char) (chars[28] ^ 0x1a);
        chars[71] = (char) (chars[21] ^ 3);
        chars[88] = (char) (chars[68] ^ 0x5a);
        chars[38] = (char) (chars[28] ^ 0x1a);
        chars[19] = (char) (chars[38] ^ 0x4f);
        chars[64] = (char) (chars[28] ^ 0x14);
        chars[57] = (char) (chars[19] ^ 0);
        chars[67] = (char) (chars[71] ^ 0x42);
        chars[53] = (char) (chars[28] ^ 7);
        chars[45] = (char) (chars[19] ^ 0x4f);
        chars[47] = (char) (chars[71] ^ 0x1c);
        chars[23] = (char) (chars[21] ^ 1);
        chars[58] = (char) (chars[64] ^ 0x4e);
        chars[31] = (char) (chars[71] ^ 0x4c);
        chars[36] = (char) (chars[68] ^ 0x55);
        chars[29] = (char) (chars[71] ^ 0);
        chars[14] = (char) (chars[36] ^ 0);
        chars[74] = (char) (chars[45] ^ 0);
        chars[25] = (char) (chars[29] ^ 2);
        chars[9] = (char) (chars[28] ^ 0x1a);
        chars[15] = (char) (chars[25] ^ 0xd);
        chars[42] = (char) (chars[31] ^ 0x4e);
        chars[16] = (char) (chars[47] ^ 0x11);
        chars[18] = (char) (chars[67] ^ 0x5a);
        chars[8] = (char) (chars[42] ^ 0);
        chars[82] = (char) (chars[38] ^ 0x1d);
        chars[83] = (char) (chars[57] ^ 0x1c);
        chars[48] = (char) (chars[21] ^ 0xe);
        chars[77] = (char) (chars[23] ^ 0xf);
        chars[61] = (char) (chars[21] ^ 0x52);
        chars[66] = (char) (chars[38] ^ 0xe);
        chars[7] = (char) (chars[67] ^ 0x40);
        chars[76] = (char) (chars[36] ^ 0x50);
        chars[52] = (char) (chars[47] ^ 0x1f);
        chars[34] = (char) (chars[45] ^ 0x1f);
        chars[50] = (char) (chars[29] ^ 0xd);
        chars[12] = (char) (chars[38] ^ 0xd);
        chars[85] = (char) (chars[29] ^ 0x52);
        chars[26] = (char) (chars[85] ^ 0x13);
        chars[4] = (char) (chars[38] ^ 0x4f);
        chars[54] = (char) (chars[61] ^ 1);
        chars[40] = (char) (chars[23] ^ 2);
        chars[80] = (char) (chars[40] ^ 0x18);
        chars[6] = (char) (chars[48] ^ 0);
        chars[0] = (char) (chars[15] ^ 0xd);
        chars[5] = (char) (chars[54] ^ 0x5f);
        chars[39] = (char) (chars[85] ^ 0x4a);
        chars[60] = (char) (chars[53] ^ 0x52);
        chars[43] = (char) (chars[6] ^ 0x4f);
        chars[49] = (char) (chars[31] ^ 0x52);
        chars[79] = (char) (chars[9] ^ 0xe);
        chars[33] = (char) (chars[53] ^ 0xb);
        chars[20] = (char) (chars[39] ^ 0);
        chars[24] = (char) (chars[18] ^ 0x1b);
        chars[17] = (char) (chars[34] ^ 3);
        chars[35] = (char) (chars[28] ^ 0x10);
        chars[41] = (char) (chars[36] ^ 0x49);
        chars[37] = (char) (chars[71] ^ 7);
        chars[65] = (char) (chars[48] ^ 0x17);
        chars[32] = (char) (chars[35] ^ 0x11);
        chars[1] = (char) (chars[64] ^ 0x14);
        chars[72] = (char) (chars[23] ^ 0x40);
        chars[84] = (char) (chars[33] ^ 0x2d);
        chars[22] = (char) (chars[64] ^ 0x41);
        chars[11] = (char) (chars[0] ^ 0x4e);
        chars[63] = (char) (chars[60] ^ 0x4a);
        chars[56] = (char) (chars[32] ^ 0x4a);
        chars[44] = (char) (chars[57] ^ 0x63);
        chars[59] = (char) (chars[5] ^ 0x49);
        chars[30] = (char) (chars[19] ^ 0x4c);
        chars[51] = (char) (chars[4] ^ 0x54);
        chars[87] = (char) (chars[18] ^ 0x5e);
        chars[73] = (char) (chars[88] ^ 0x6c);
        chars[2] = (char) (chars[4] ^ 0x4c);
        chars[55] = (char) (chars[23] ^ 0x3a);
        chars[75] = (char) (chars[68] ^ 0x18);
        chars[69] = (char) (chars[45] ^ 0x1b);
        chars[78] = (char) (chars[72] ^ 0x5c);
        chars[3] = (char) (chars[37] ^ 7);
        chars[10] = (char) (chars[79] ^ 0x15);
        chars[13] = (char) (chars[48] ^ 4);
        chars[86] = (char) (chars[21] ^ 0x4f);
        chars[27] = (char) (chars[39] ^ 0x1a);
        chars[81] = (char) (chars[57] ^ 0x4f);
        chars[46] = (char) (chars[73] ^ 0x2e);
        chars[70] = (char) (chars[65] ^ 0x1f);
        chars[62] = (char) (chars[74] ^ 0x4f);
        // Interned and used as the exception message; this path never returns a comparator.
        throw new NullPointerException(new String(chars).intern());
    }
}
