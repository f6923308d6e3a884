/*
 * Inserts an entry built from primaryData and authToken into a response string by searching the
 * text, not by parsing JSON. wrapWithMarkers looks for a four-character marker. If the marker is
 * found, the entry goes right after the first '[' that follows it, with a separator after it. If
 * not, the method finds a six-character key and inserts after the next '{', wrapping the entry in
 * an eight-character opening and a two-character closing. concatParts builds the entry itself by
 * placing the two values between three fixed fragments.
 */
package com.ixdario.uaf.offlineauth;

/**
 * Inserts primary data and auth token entries into an auth response string.
 */
public final class ResponseStringEditor {

    /**
     * Inserts an entry built from the primary data and the auth token into the response string.
     */
    public static String wrapWithMarkers(String responseString, String primaryData, String authToken) {
        String result;
        // Without the marker, the entry goes after the opening brace that follows the key.
        boolean firstEntry = false;
        char[] markerChars = new char[4];
        markerChars[0] = (char) (0x6f82 ^ 0x6fe7);
        markerChars[2] = (char) (markerChars[0] ^ 0x11);
        markerChars[3] = (char) (markerChars[0] ^ 0x16);
        markerChars[1] = (char) (markerChars[3] ^ 0xb);
        // The index of the first occurrence of the marker, or -1 when it is absent, which selects
        // the other insertion path.
        final int lastEnd = responseString.indexOf(new String(markerChars).intern());
        if (lastEnd == -1) {
            firstEntry = true;
            char[] keyChars = new char[6];
            keyChars[3] = (char) (0xffffec99 ^ 0xffffecfd);
            keyChars[5] = (char) (keyChars[3] ^ 0x16);
            keyChars[4] = (char) (keyChars[3] ^ 1);
            keyChars[0] = (char) (keyChars[3] ^ 0xc);
            keyChars[1] = (char) (keyChars[3] ^ 1);
            keyChars[2] = (char) (keyChars[4] ^ 4);
            // The +6 skips the six-character key. If the key is missing, the search starts at
            // index 5 (-1 + 6). If no '{' follows, indexOf returns -1 and the +1 makes the
            // insertion point 0, so the entry goes at the very start of the string.
            int comma_2_index = responseString.indexOf("{".charAt(0), responseString.indexOf(new String(keyChars).intern()) + 6) + 1;
            result = insertSegment(responseString, primaryData, authToken, comma_2_index, firstEntry);
        } else {
            // The +4 skips the four-character marker. If no '[' follows, the index becomes 0 in
            // the same way as above.
            int comma_2_index = responseString.indexOf("[".charAt(0), lastEnd + 4) + 1;
            result = insertSegment(responseString, primaryData, authToken, comma_2_index, firstEntry);
        }
        return result;
    }

    /**
     * Actual insertion occurs here.
     */
    private static String insertSegment(String responseString, String primaryData, String authToken, int index, boolean firstEntry) {
        // The string is split at the insertion point, which always lies between 0 and its length,
        // so neither substring call can fail.
        String firstPart = responseString.substring(0, index);
        StringBuilder result = new StringBuilder();
        result.append(firstPart);
        // Only the first entry gets the opening wrapper and the matching closing pair, since there
        // is no existing entry to sit beside.
        if (firstEntry) {
            char[] openChars = new char[8];
            openChars[6] = (char) (0x6605 ^ 0x663f);
            openChars[1] = (char) (openChars[6] ^ 0x5f);
            openChars[7] = (char) (openChars[1] ^ 0x3e);
            openChars[0] = (char) (openChars[1] ^ 0x47);
            openChars[4] = (char) (openChars[0] ^ 0x51);
            openChars[3] = (char) (openChars[0] ^ 0x56);
            openChars[2] = (char) (openChars[3] ^ 0xc);
            openChars[5] = (char) (openChars[1] ^ 0x47);
            result.append(new String(openChars).intern());
        }
        result.append(concatParts(primaryData, authToken));
        if (firstEntry) {
            char[] closeChars = new char[2];
            closeChars[1] = (char) (0x1df2 ^ 0x1dde);
            closeChars[0] = (char) (closeChars[1] ^ 0x71);
            result.append(new String(closeChars).intern());
        } else {
            // The expression evaluates to a single comma, which separates the new entry from the
            // existing content after '['.
            result.append(",".concat("C").substring(0,1));
        }
        String lastPart = responseString.substring(index);
        // Everything from the insertion point onward is appended unchanged.
        result.append(lastPart);
        return result.toString();
    }

    /**
     * Creates the part which is supposed to be inserted inside json (keyValue pair).
     */
    private static String concatParts(String primaryData, String authToken) {
        // The result is a seven-character fragment, then primaryData, a ten-character fragment,
        // authToken and a 26-character fragment. Both values are inserted as given, and a null
        // value becomes the text "null" through string concatenation.
        char[] firstChars = new char[7];
        firstChars[1] = (char) (0xffffbe42 ^ 0xffffbe60);
        firstChars[4] = (char) (firstChars[1] ^ 0);
        firstChars[0] = (char) (firstChars[4] ^ 0x59);
        firstChars[5] = (char) (firstChars[0] ^ 0x41);
        firstChars[6] = (char) (firstChars[5] ^ 0x18);
        firstChars[2] = (char) (firstChars[5] ^ 0x53);
        firstChars[3] = (char) (firstChars[6] ^ 0x46);
        String first = new String(firstChars).intern();
        char[] secondChars = new char[10];
        secondChars[1] = (char) (0x121d ^ 0x1231);
        secondChars[7] = (char) (secondChars[1] ^ 0xe);
        secondChars[3] = (char) (secondChars[1] ^ 0x48);
        secondChars[0] = (char) (secondChars[1] ^ 0xe);
        secondChars[9] = (char) (secondChars[3] ^ 0x46);
        secondChars[2] = (char) (secondChars[1] ^ 0xe);
        secondChars[6] = (char) (secondChars[9] ^ 0x43);
        secondChars[5] = (char) (secondChars[3] ^ 0x10);
        secondChars[4] = (char) (secondChars[2] ^ 0x43);
        secondChars[8] = (char) (secondChars[5] ^ 0x4e);
        String second = new String(secondChars).intern();
        char[] thirdChars = new char[26];
        // Entry 10 comes from two constants, and every other entry is chained from earlier ones by
        // XOR, so the assignment order must stay as is.
        thirdChars[10] = (char) (0x6587 ^ 0x65d8);
        thirdChars[5] = (char) (thirdChars[10] ^ 0x36);
        thirdChars[17] = (char) (thirdChars[5] ^ 7);
        thirdChars[1] = (char) (thirdChars[17] ^ 0x42);
        thirdChars[12] = (char) (thirdChars[17] ^ 0);
        thirdChars[3] = (char) (thirdChars[1] ^ 0x4a);
        thirdChars[9] = (char) (thirdChars[5] ^ 0xf);
        thirdChars[21] = (char) (thirdChars[10] ^ 0x3e);
        thirdChars[11] = (char) (thirdChars[5] ^ 0x1c);
        thirdChars[8] = (char) (thirdChars[1] ^ 0x45);
        thirdChars[22] = (char) (thirdChars[21] ^ 0xd);
        thirdChars[24] = (char) (thirdChars[12] ^ 0xb);
        thirdChars[16] = (char) (thirdChars[9] ^ 0x11);
        thirdChars[0] = (char) (thirdChars[17] ^ 0x4c);
        thirdChars[6] = (char) (thirdChars[17] ^ 2);
        thirdChars[20] = (char) (thirdChars[16] ^ 0x11);
        thirdChars[15] = (char) (thirdChars[24] ^ 0xa);
        thirdChars[7] = (char) (thirdChars[5] ^ 0x36);
        thirdChars[13] = (char) (thirdChars[24] ^ 0xe);
        thirdChars[18] = (char) (thirdChars[6] ^ 0x4e);
        thirdChars[14] = (char) (thirdChars[5] ^ 7);
        thirdChars[2] = (char) (thirdChars[17] ^ 0x4c);
        thirdChars[4] = (char) (thirdChars[20] ^ 7);
        thirdChars[19] = (char) (thirdChars[24] ^ 0x5f);
        thirdChars[25] = (char) (thirdChars[10] ^ 0x22);
        thirdChars[23] = (char) (thirdChars[12] ^ 0x1d);
        String third = new String(thirdChars).intern();
        return first + primaryData + second + authToken + third;
    }
}
