package com.ixdario.uaf.offlineauth;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents a dotted version number
 */
public class DottedVersion {

    /**
     * Field initializers run before the constructor body, so separator and the empty remainder are
     * in place before parseNumbers runs, and parseNumbers can replace the remainder.
     */
    private char separator = '.';
    private List<Integer> numbers;
    private String remainder = new String(new char[]{}).intern();

    public DottedVersion(String version) {
        numbers = parseNumbers(version);
    }

    public int compareTo(@NonNull DottedVersion target) {
        if (target.getNumbers().size() != 4) {
            char[] textChars = new char[25];
            textChars[4] = (char) (0xffffe7df ^ 0xffffe7b3);
            textChars[19] = (char) (textChars[4] ^ 0xd);
            textChars[6] = (char) (textChars[4] ^ 8);
            textChars[21] = (char) (textChars[4] ^ 9);
            textChars[12] = (char) (textChars[21] ^ 0xc);
            textChars[15] = (char) (textChars[19] ^ 0x41);
            textChars[17] = (char) (textChars[6] ^ 5);
            textChars[2] = (char) (textChars[21] ^ 0x13);
            textChars[5] = (char) (textChars[2] ^ 0x1f);
            textChars[20] = (char) (textChars[4] ^ 1);
            textChars[14] = (char) (textChars[20] ^ 3);
            textChars[18] = (char) (textChars[21] ^ 0x17);
            textChars[3] = (char) (textChars[18] ^ 0x13);
            textChars[10] = (char) (textChars[20] ^ 0x1f);
            textChars[24] = (char) (textChars[17] ^ 0x13);
            textChars[13] = (char) (textChars[10] ^ 0x1d);
            textChars[0] = (char) (textChars[17] ^ 0x28);
            textChars[8] = (char) (textChars[3] ^ 0x17);
            textChars[9] = (char) (textChars[6] ^ 1);
            textChars[23] = (char) (textChars[0] ^ 0x2c);
            textChars[11] = (char) (textChars[12] ^ 0x1a);
            textChars[22] = (char) (textChars[6] ^ 0x10);
            textChars[7] = (char) (textChars[0] ^ 0x69);
            textChars[1] = (char) (textChars[19] ^ 0xf);
            textChars[16] = (char) (textChars[6] ^ 0x14);
            throw new IllegalArgumentException(new String(textChars).intern());
        }

        // When all four numbers are equal the result is 0, even if the remainders differ.
        for (int x = 0; x < numbers.size(); x++) {
            if (numbers.get(x).intValue() != target.getNumbers().get(x).intValue()) {
                return numbers.get(x).compareTo(target.getNumbers().get(x));
            }
        }

        return 0;
    }

    public List<Integer> getNumbers() {
        return numbers;
    }

    private List<Integer> parseNumbers(String text) {
        StringBuilder sb;
        char[] textChars;
        int x;
        List<Integer> numbers = new ArrayList<Integer>();
        sb = new StringBuilder();

        x = 0;
        for (char c : text.toCharArray()) {
            if (Character.isDigit(c)) {
                sb.append(c);
            } else if (c == separator) {
                if (sb.length() > 0) {
                    numbers.add(Integer.parseInt(sb.toString()));
                    sb = new StringBuilder();
                }
            } else {
                // x counts the characters consumed so far, so the substring starts at the stopping
                // character and includes it.
                remainder = text.substring(x);
                break;
            }
            x++;
        }
        // The last group has no trailing separator, so it is flushed here.
        if (sb.length() > 0) {
            numbers.add(Integer.parseInt(sb.toString()));
        }

        // Fewer or more than four groups, for example "1.2.3" or "1.2.3.4.5", are rejected, and
        // the message includes the offending text.
        if (numbers.size() != 4) {
            textChars = new char[24];
            textChars[2] = (char) (0x343d ^ 0x344b);
            textChars[4] = (char) (textChars[2] ^ 0x1a);
            textChars[17] = (char) (textChars[2] ^ 2);
            textChars[12] = (char) (textChars[17] ^ 0x1d);
            textChars[7] = (char) (textChars[2] ^ 0x56);
            textChars[13] = (char) (textChars[17] ^ 0x1b);
            textChars[3] = (char) (textChars[12] ^ 8);
            textChars[0] = (char) (textChars[7] ^ 0x69);
            textChars[21] = (char) (textChars[7] ^ 0x47);
            textChars[22] = (char) (textChars[3] ^ 0x5b);
            textChars[1] = (char) (textChars[21] ^ 9);
            textChars[8] = (char) (textChars[13] ^ 0x19);
            textChars[5] = (char) (textChars[8] ^ 0x1f);
            textChars[18] = (char) (textChars[5] ^ 0x1b);
            textChars[9] = (char) (textChars[5] ^ 0xc);
            textChars[14] = (char) (textChars[8] ^ 0x18);
            textChars[10] = (char) (textChars[12] ^ 0x1b);
            textChars[15] = (char) (textChars[22] ^ 0x1a);
            textChars[19] = (char) (textChars[8] ^ 0x1f);
            textChars[23] = (char) (textChars[0] ^ 0x69);
            textChars[11] = (char) (textChars[2] ^ 5);
            textChars[20] = (char) (textChars[22] ^ 0x54);
            textChars[6] = (char) (textChars[3] ^ 5);
            textChars[16] = (char) (textChars[0] ^ 0x3a);

            throw new IllegalArgumentException(new String(textChars).intern() +
                    text);
        }

        return numbers;
    }

    @Override
    public String toString() {
        if (numbers == null) {
            char[] textChars = new char[4];
            textChars[2] = (char) (0xffff9bd7 ^ 0xffff9bbb);
            textChars[0] = (char) (textChars[2] ^ 2);
            textChars[3] = (char) (textChars[2] ^ 0);
            textChars[1] = (char) (textChars[2] ^ 0x19);

            return new String(textChars).intern();
        }

        StringBuilder sb = new StringBuilder();
        for (int x = 0; x < 4; x++) {
            sb.append(numbers.get(x));
            if (x < (4 - 1)) {
                sb.append(separator);
            }
        }

        return sb.append(remainder).toString();
    }

}
