/*
 * Translates a numeric status code into a FidoStatus value through one static method. Seven codes
 * have a fixed mapping. Every other code is logged as an error under a tag built once in the
 * static initializer and is reported as PROTOCOL_ERROR. The class holds no instance state, and
 * because it is abstract it cannot itself be instantiated.
 */
package com.ixdario.appsdk.task;

import android.util.Log;

import com.ixdario.appsdk.commlib.api.FidoStatus;

/**
 * Mapper: Map status from a short integer to one of the values from FidoStatus.
 *
 */
public abstract class StatusMapper {
    /**
     * Set once when the class loads: the simple class name followed by a fixed suffix.
     */
    private static String logTag;

    static {
        String simpleName = StatusMapper.class.getSimpleName();
        // The suffix characters come by XOR from one constant and from entries set earlier, so the
        // order of the assignments cannot be changed.
        char[] chars = new char[5];
        chars[1] = (char) (0x5d31 ^ 0x5d57);
        chars[3] = (char) (chars[1] ^ 2);
        chars[2] = (char) (chars[3] ^ 0xd);
        chars[0] = (char) (chars[2] ^ 0x36);
        chars[4] = (char) (chars[2] ^ 6);
        logTag = simpleName + new String(chars).intern();
    }

    /**
     * Converts the value to an integer value to FidoStatus.
     *
     * @param value short prototype value.
     * @return FidoStatus.
     */
    public static FidoStatus toFidoStatus(short value) {
        FidoStatus retStatus;
        // Codes 2 and 4, and any value outside the listed cases, including negatives, fall through
        // to the default branch.
        switch (value) {
            case 0:
                retStatus = FidoStatus.SUCCESS;
                break;
			case 1:
				retStatus = FidoStatus.WAIT_USER_ACTION;
				break;
            case 3:
                retStatus = FidoStatus.CANCELED;
                break;
            case 5:
                retStatus = FidoStatus.NO_MATCH;
                break;
            case 6:
                retStatus = FidoStatus.PROTOCOL_ERROR;
                break;
            case 7:
                retStatus = FidoStatus.APP_NOT_FOUND;
                break;
            // 255 fits in a short, so it matches exactly; a byte 0xFF widened to short becomes -1
            // and would land in default instead.
            case 255:
                retStatus = FidoStatus.FAILED;
                break;

            // Unknown codes are not rejected; they are logged and then mapped to the same
            // PROTOCOL_ERROR that code 6 returns, so callers cannot tell the two apart from the
            // return value alone. Example: 4 logs an error and returns PROTOCOL_ERROR, while 6
            // returns it without logging.
            default:
                char[] chars = new char[23];
                chars[21] = (char) (0x3bbb ^ 0x3b9b);
                chars[20] = (char) (chars[21] ^ 0x45);
                chars[8] = (char) (chars[21] ^ 0x45);
                chars[10] = (char) (chars[8] ^ 0x45);
                chars[22] = (char) (chars[21] ^ 8);
                chars[16] = (char) (chars[20] ^ 0x45);
                chars[15] = (char) (chars[10] ^ 0x52);
                chars[12] = (char) (chars[21] ^ 0x52);
                chars[3] = (char) (chars[15] ^ 0xa);
                chars[0] = (char) (chars[16] ^ 0x75);
                chars[1] = (char) (chars[12] ^ 0x1c);
                chars[19] = (char) (chars[3] ^ 0x1c);
                chars[4] = (char) (chars[20] ^ 0x15);
                chars[2] = (char) (chars[3] ^ 0x1d);
                chars[18] = (char) (chars[16] ^ 0x4f);
                chars[7] = (char) (chars[21] ^ 0x54);
                chars[6] = (char) (chars[20] ^ 6);
                chars[17] = (char) (chars[2] ^ 6);
                chars[11] = (char) (chars[17] ^ 6);
                chars[5] = (char) (chars[6] ^ 6);
                chars[13] = (char) (chars[22] ^ 0x5a);
                chars[14] = (char) (chars[3] ^ 0x17);
                chars[9] = (char) (chars[19] ^ 0);
                String prefix = new String(chars).intern();
                char[] chars1 = new char[26];
                chars1[4] = (char) (0xffffac7f ^ 0xffffac1c);
                chars1[18] = (char) (chars1[4] ^ 6);
                chars1[2] = (char) (chars1[4] ^ 0x11);
                chars1[8] = (char) (chars1[18] ^ 0);
                chars1[20] = (char) (chars1[4] ^ 0);
                chars1[19] = (char) (chars1[20] ^ 0x43);
                chars1[0] = (char) (chars1[18] ^ 0x4c);
                chars1[14] = (char) (chars1[18] ^ 8);
                chars1[24] = (char) (chars1[8] ^ 0xb);
                chars1[23] = (char) (chars1[18] ^ 0);
                chars1[12] = (char) (chars1[2] ^ 0);
                chars1[16] = (char) (chars1[12] ^ 6);
                chars1[7] = (char) (chars1[8] ^ 0x13);
                chars1[5] = (char) (chars1[12] ^ 0x17);
                chars1[3] = (char) (chars1[14] ^ 8);
                chars1[1] = (char) (chars1[3] ^ 0x45);
                chars1[11] = (char) (chars1[19] ^ 0x46);
                chars1[9] = (char) (chars1[18] ^ 1);
                chars1[21] = (char) (chars1[2] ^ 0x1e);
                chars1[22] = (char) (chars1[3] ^ 0xc);
                chars1[15] = (char) (chars1[9] ^ 0x44);
                chars1[25] = (char) (chars1[4] ^ 0x17);
                chars1[13] = (char) (chars1[12] ^ 0x1d);
                chars1[17] = (char) (chars1[25] ^ 0x1c);
                chars1[6] = (char) (chars1[17] ^ 1);
                chars1[10] = (char) (chars1[7] ^ 0x56);
                // The cast to int makes the code appear as a decimal number between the fixed
                // prefix and suffix texts in the log message.
                Log.e(logTag, prefix + (int) value + new String(chars1).intern());
                retStatus = FidoStatus.PROTOCOL_ERROR;
                break;
        }
        return retStatus;
    }
}
