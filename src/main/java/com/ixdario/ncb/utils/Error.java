/*
 * Holds a serializable error record: a numeric code and message plus three FIDO-related fields.
 * The constructor sets all five fields, and they stay public, so callers can read them directly,
 * use the getters, or change them later. toString writes them in a fixed order into a
 * StringBuilder obtained from LogBuilder, putting a label built at run time before each field. The
 * three FIDO fields and the message are each closed with a single quote, and the text ends with a
 * closing brace.
 */
package com.ixdario.ncb.utils;

import com.ixdario.ncb.log.LogBuilder;

import java.io.Serializable;

public class Error implements Serializable {
    public int code;
    public String message;
    public String fidoMessage;
    /**
     * Boxed Long, so it may be null; toString then appends the text "null" for it.
     */
    public Long fidoResponseCode;
    public String fidoResponseMsg;


    /**
     * Stores each argument as given with no checks, so null strings and a null response code are
     * accepted and flow through to toString.
     */
    public Error(int code, String message, String fidoMessage, Long fidoResponseCode, String
            fidoResponseMsg) {
        this.code = code;
        this.message = message;
        this.fidoMessage = fidoMessage;
        this.fidoResponseCode = fidoResponseCode;
        this.fidoResponseMsg = fidoResponseMsg;
    }

    public int getCode() {
        return code;
    }

    public String getFidoMessage() {
        return fidoMessage;
    }

    public Long getFidoResponseCode() {
        return fidoResponseCode;
    }

    public String getFidoResponseMsg() {
        return fidoResponseMsg;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Each label is built in its own char array. One element is seeded from an XOR of two
     * constants, and every other element is derived by XOR from an element set earlier. The
     * assignment order therefore matters: moving a line ahead of the element it reads would pick
     * up an unset zero char. Each finished label is interned before it is appended.
     */
    @Override
    public String toString() {
        char[] firstLabel = new char[11];
        firstLabel[1] = (char) (0xffffaf27 ^ 0xffffaf55);
        firstLabel[2] = (char) (firstLabel[1] ^ 0);
        firstLabel[8] = (char) (firstLabel[1] ^ 0x16);
        firstLabel[0] = (char) (firstLabel[8] ^ 0x21);
        firstLabel[4] = (char) (firstLabel[2] ^ 0);
        firstLabel[9] = (char) (firstLabel[2] ^ 0x17);
        firstLabel[3] = (char) (firstLabel[0] ^ 0x2a);
        firstLabel[10] = (char) (firstLabel[3] ^ 0x52);
        firstLabel[5] = (char) (firstLabel[4] ^ 9);
        firstLabel[7] = (char) (firstLabel[8] ^ 0xb);
        firstLabel[6] = (char) (firstLabel[4] ^ 0x11);
        // The builder comes from LogBuilder.newBuilder, which is given the first label. The int
        // code is appended straight after it as decimal digits.
        final StringBuilder sb = LogBuilder.newBuilder(new String(firstLabel).intern());
        sb.append(code);
        char[] secondLabel = new char[11];
        secondLabel[1] = (char) (0x3724 ^ 0x3704);
        secondLabel[9] = (char) (secondLabel[1] ^ 0x1d);
        secondLabel[5] = (char) (secondLabel[1] ^ 0x53);
        secondLabel[4] = (char) (secondLabel[5] ^ 0);
        secondLabel[6] = (char) (secondLabel[1] ^ 0x41);
        secondLabel[10] = (char) (secondLabel[4] ^ 0x54);
        secondLabel[0] = (char) (secondLabel[10] ^ 0xb);
        secondLabel[2] = (char) (secondLabel[4] ^ 0x1e);
        secondLabel[7] = (char) (secondLabel[6] ^ 6);
        secondLabel[8] = (char) (secondLabel[2] ^ 8);
        secondLabel[3] = (char) (secondLabel[4] ^ 0x16);
        // A null message appends the text "null" before the closing quote.
        sb.append(new String(secondLabel).intern()).append(message).append('\'');
        char[] thirdLabel = new char[15];
        thirdLabel[7] = (char) (0xffffa36d ^ 0xffffa308);
        thirdLabel[12] = (char) (thirdLabel[7] ^ 0);
        thirdLabel[10] = (char) (thirdLabel[7] ^ 4);
        thirdLabel[0] = (char) (thirdLabel[12] ^ 0x49);
        thirdLabel[13] = (char) (thirdLabel[10] ^ 0x5c);
        thirdLabel[8] = (char) (thirdLabel[10] ^ 0x12);
        thirdLabel[2] = (char) (thirdLabel[13] ^ 0x5b);
        thirdLabel[6] = (char) (thirdLabel[10] ^ 0x2c);
        thirdLabel[1] = (char) (thirdLabel[2] ^ 0x46);
        thirdLabel[3] = (char) (thirdLabel[7] ^ 0xc);
        thirdLabel[4] = (char) (thirdLabel[2] ^ 2);
        thirdLabel[14] = (char) (thirdLabel[3] ^ 0x4e);
        thirdLabel[11] = (char) (thirdLabel[0] ^ 0x4b);
        thirdLabel[5] = (char) (thirdLabel[7] ^ 0xa);
        thirdLabel[9] = (char) (thirdLabel[5] ^ 0x1c);
        sb.append(new String(thirdLabel).intern()).append(fidoMessage).append('\'');
        char[] fourthLabel = new char[19];
        fourthLabel[15] = (char) (0xffffef09 ^ 0xffffef66);
        fourthLabel[9] = (char) (fourthLabel[15] ^ 0x1f);
        fourthLabel[18] = (char) (fourthLabel[9] ^ 0x4d);
        fourthLabel[0] = (char) (fourthLabel[18] ^ 0x11);
        fourthLabel[13] = (char) (fourthLabel[18] ^ 0x58);
        fourthLabel[10] = (char) (fourthLabel[13] ^ 0xa);
        fourthLabel[3] = (char) (fourthLabel[18] ^ 0x54);
        fourthLabel[6] = (char) (fourthLabel[10] ^ 0x3d);
        fourthLabel[17] = (char) (fourthLabel[15] ^ 0xa);
        fourthLabel[2] = (char) (fourthLabel[15] ^ 9);
        fourthLabel[4] = (char) (fourthLabel[13] ^ 1);
        fourthLabel[16] = (char) (fourthLabel[4] ^ 0);
        fourthLabel[8] = (char) (fourthLabel[15] ^ 0x1c);
        fourthLabel[5] = (char) (fourthLabel[13] ^ 0xa);
        fourthLabel[11] = (char) (fourthLabel[2] ^ 8);
        fourthLabel[7] = (char) (fourthLabel[0] ^ 0x49);
        fourthLabel[1] = (char) (fourthLabel[5] ^ 0x4f);
        fourthLabel[14] = (char) (fourthLabel[3] ^ 0x2a);
        fourthLabel[12] = (char) (fourthLabel[8] ^ 0);
        // The response code is appended without a closing quote, unlike the three string fields
        // around it.
        sb.append(new String(fourthLabel).intern()).append(fidoResponseCode);
        char[] fifthLabel = new char[19];
        fifthLabel[8] = (char) (0xffffb2a6 ^ 0xffffb2d5);
        fifthLabel[1] = (char) (fifthLabel[8] ^ 0x53);
        fifthLabel[13] = (char) (fifthLabel[8] ^ 0x16);
        fifthLabel[7] = (char) (fifthLabel[13] ^ 0);
        fifthLabel[4] = (char) (fifthLabel[13] ^ 1);
        fifthLabel[6] = (char) (fifthLabel[7] ^ 0x37);
        fifthLabel[3] = (char) (fifthLabel[8] ^ 0x1a);
        fifthLabel[17] = (char) (fifthLabel[4] ^ 0x59);
        fifthLabel[16] = (char) (fifthLabel[4] ^ 3);
        fifthLabel[10] = (char) (fifthLabel[4] ^ 0xb);
        fifthLabel[12] = (char) (fifthLabel[8] ^ 0);
        fifthLabel[2] = (char) (fifthLabel[4] ^ 2);
        fifthLabel[11] = (char) (fifthLabel[7] ^ 0xb);
        fifthLabel[14] = (char) (fifthLabel[8] ^ 0x3e);
        fifthLabel[5] = (char) (fifthLabel[12] ^ 0x1c);
        fifthLabel[18] = (char) (fifthLabel[2] ^ 0x41);
        fifthLabel[15] = (char) (fifthLabel[7] ^ 0x16);
        fifthLabel[9] = (char) (fifthLabel[4] ^ 0x14);
        fifthLabel[0] = (char) (fifthLabel[4] ^ 0x48);
        sb.append(new String(fifthLabel).intern()).append(fidoResponseMsg).append('\'');
        // The closing brace is appended only after all five fields, so it ends the whole rendered
        // record.
        sb.append('}');
        return sb.toString();
    }

}
