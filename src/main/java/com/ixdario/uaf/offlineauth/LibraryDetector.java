/*
 * Reports whether one particular class can be loaded, building the class name from an integer seed
 * and passing it to Class.forName.
 */
package com.ixdario.uaf.offlineauth;

public class LibraryDetector {
    /**
     * Checks whether the class named by the encoded string can be loaded.
     */
    public static boolean isLibraryAvailable() {
        // The seed passed to decodeName fixes the first character and, through the chained XORs,
        // every other character. Changing this expression changes which class is checked.
        char[] decodedName = decodeName((0x3acd9974 ^ 0x93d11c3) - 31);
        try {
            Class.forName(new String(decodedName).intern());
            return true;
        } catch (ClassNotFoundException ex) {
            return false;
        }
    }

    /**
     * Returns a new 21-character array on each call. Every entry after the first depends on one
     * assigned earlier, so the assignment order must be kept.
     */
    private static char[] decodeName(final int chunk) {
        char[] decodedName = new char[21];
        decodedName[6] = (char) (0xffff88e8 ^ chunk);
        decodedName[18] = (char) (decodedName[6] ^ 5);
        decodedName[14] = (char) (decodedName[6] ^ 0x1f);
        decodedName[19] = (char) (decodedName[14] ^ 0x1c);
        decodedName[7] = (char) (decodedName[14] ^ 0x1d);
        decodedName[16] = (char) (decodedName[6] ^ 0x24);
        decodedName[10] = (char) (decodedName[19] ^ 1);
        decodedName[0] = (char) (decodedName[14] ^ 0xc);
        decodedName[20] = (char) (decodedName[18] ^ 1);
        decodedName[11] = (char) (decodedName[10] ^ 0xb);
        decodedName[5] = (char) (decodedName[10] ^ 0xb);
        decodedName[17] = (char) (decodedName[18] ^ 7);
        decodedName[9] = (char) (decodedName[17] ^ 0x11);
        decodedName[3] = (char) (decodedName[5] ^ 0x57);
        decodedName[2] = (char) (decodedName[17] ^ 0x1f);
        decodedName[8] = (char) (decodedName[2] ^ 0x43);
        decodedName[4] = (char) (decodedName[11] ^ 0x11);
        decodedName[1] = (char) (decodedName[18] ^ 0x1a);
        decodedName[13] = (char) (decodedName[19] ^ 7);
        decodedName[12] = (char) (decodedName[10] ^ 2);
        decodedName[15] = (char) (decodedName[16] ^ 0x7a);
        return decodedName;
    }
}
