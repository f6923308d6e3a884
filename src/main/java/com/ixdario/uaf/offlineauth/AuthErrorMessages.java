/*
 * Maps numeric authentication error codes to localized Android string resources and turns a code
 * into display text. A static block fills the code table and then creates the single instance, so
 * the table is complete before getInstance can hand it out. getErrorMessage looks the code up in
 * that table and reads the resource through the caller's Context. Codes missing from the table
 * fall back to generated text that embeds the number, so an unknown code does not throw.
 */
package com.ixdario.uaf.offlineauth;

import android.content.Context;

import com.qualevik.sdk.authenticator.common.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Class to provide a set of error messages for a set of authentication error codes.
 */
public class AuthErrorMessages implements ErrorMessageProvider {

    /**
     * Maps error code to string resource id. It is filled once in the static block and only read
     * afterwards. It holds 46 distinct codes in the ranges 748-803, 851-859 and 1001-1014, and
     * leaves gaps such as 755 and 1013 unmapped.
     */
    private static Map<Integer, Integer> errorCodes;

    /**
     * Created at the end of the static block and returned unchanged by every getInstance call.
     */
    private static final AuthErrorMessages instance;

    static {
        errorCodes = new HashMap<>();
        errorCodes.put(748, R.string.auth_error_748);
        errorCodes.put(749, R.string.auth_error_749);
        errorCodes.put(750, R.string.auth_error_750);
        errorCodes.put(797, R.string.auth_error_797);
        errorCodes.put(798, R.string.auth_error_798);
        errorCodes.put(799, R.string.auth_error_799);
        errorCodes.put(800, R.string.auth_error_800);
        errorCodes.put(801, R.string.auth_error_801);
        errorCodes.put(802, R.string.auth_error_802);
        errorCodes.put(803, R.string.auth_error_803);
        errorCodes.put(1006, R.string.auth_error_1006);
        errorCodes.put(1007, R.string.auth_error_1007);
        errorCodes.put(1009, R.string.auth_error_1009);
        errorCodes.put(1002, R.string.auth_error_1002);
        errorCodes.put(1003, R.string.auth_error_1003);
        errorCodes.put(1004, R.string.auth_error_1004);
        errorCodes.put(1008, R.string.auth_error_1008);
        errorCodes.put(1001, R.string.auth_error_1001);
        errorCodes.put(751, R.string.auth_error_751);
        errorCodes.put(752, R.string.auth_error_752);
        errorCodes.put(753, R.string.auth_error_753);
        errorCodes.put(754, R.string.auth_error_754);
        errorCodes.put(756, R.string.auth_error_756);
        errorCodes.put(757, R.string.auth_error_757);
        errorCodes.put(758, R.string.auth_error_758);
        errorCodes.put(759, R.string.auth_error_759);
        errorCodes.put(760, R.string.auth_error_760);
        errorCodes.put(761, R.string.auth_error_761);
        errorCodes.put(762, R.string.auth_error_762);
        errorCodes.put(763, R.string.auth_error_763);
        errorCodes.put(775, R.string.auth_error_775);
        errorCodes.put(783, R.string.auth_error_783);
        errorCodes.put(851, R.string.auth_error_851);
        errorCodes.put(852, R.string.auth_error_852);
        errorCodes.put(853, R.string.auth_error_853);
        errorCodes.put(854, R.string.auth_error_854);
        errorCodes.put(855, R.string.auth_error_855);
        errorCodes.put(856, R.string.auth_error_856);
        errorCodes.put(857, R.string.auth_error_857);
        errorCodes.put(858, R.string.auth_error_858);
        errorCodes.put(859, R.string.auth_error_859);
        errorCodes.put(1005, R.string.auth_error_1005);
        errorCodes.put(1010, R.string.auth_error_1010);
        errorCodes.put(1011, R.string.auth_error_1011);
        errorCodes.put(1012, R.string.auth_error_1012);
        errorCodes.put(1014, R.string.auth_error_1014);
        // Placed after all puts so the table is fully populated by the time the instance is
        // created.
        instance = new AuthErrorMessages();
    }

    /**
     * Get a singleton instance of this class.
     *
     * @return A singleton instance.
     */
    public static AuthErrorMessages getInstance() {
        return instance;
    }

    /**
     * Private, so the instance built in the static block is the only one.
     */
    private AuthErrorMessages() {
    }

    /**
     * Resolves a code in one of two ways. A mapped code yields the localized resource string for
     * the given Context. Any other int yields generated text containing the code.
     */
    @Override
    public String getErrorMessage(Context context, int errorCode) {

        // containsKey is checked first so the Integer returned by get is never null when it is
        // unboxed for getString. Without this check an unmapped code would throw
        // NullPointerException.
        if(errorCodes.containsKey(errorCode)) {
            return context.getResources().getString( errorCodes.get( errorCode ) );
        } else {
            // For an unknown code, a 29-character prefix is built slot by slot. Each slot is XORed
            // from a constant or from a slot assigned earlier, so these steps must stay in this
            // order.
            char[] prefix = new char[29];
            prefix[23] = (char) (0x4f51 ^ 0x4f34);
            prefix[10] = (char) (prefix[23] ^ 0x11);
            prefix[22] = (char) (prefix[23] ^ 0x45);
            prefix[15] = (char) (prefix[10] ^ 0x12);
            prefix[9] = (char) (prefix[23] ^ 4);
            prefix[20] = (char) (prefix[10] ^ 0x10);
            prefix[28] = (char) (prefix[22] ^ 0);
            prefix[27] = (char) (prefix[23] ^ 0x17);
            prefix[6] = (char) (prefix[10] ^ 0);
            prefix[14] = (char) (prefix[22] ^ 0);
            prefix[2] = (char) (prefix[10] ^ 0);
            prefix[18] = (char) (prefix[6] ^ 0x18);
            prefix[12] = (char) (prefix[2] ^ 0x1b);
            prefix[1] = (char) (prefix[2] ^ 1);
            prefix[8] = (char) (prefix[9] ^ 2);
            prefix[0] = (char) (prefix[1] ^ 0x34);
            prefix[17] = (char) (prefix[20] ^ 0xd);
            prefix[11] = (char) (prefix[27] ^ 0x1b);
            prefix[24] = (char) (prefix[2] ^ 6);
            prefix[4] = (char) (prefix[2] ^ 0x11);
            prefix[16] = (char) (prefix[23] ^ 4);
            prefix[21] = (char) (prefix[22] ^ 0x1a);
            prefix[5] = (char) (prefix[11] ^ 7);
            prefix[26] = (char) (prefix[12] ^ 0);
            prefix[19] = (char) (prefix[12] ^ 0xa);
            prefix[7] = (char) (prefix[6] ^ 0x1d);
            prefix[3] = (char) (prefix[17] ^ 1);
            prefix[25] = (char) (prefix[14] ^ 0x52);
            prefix[13] = (char) (prefix[9] ^ 0xf);
            String prefixText = new String(prefix).intern();
            // One suffix character follows the number. For code 755 the result is the prefix, then
            // the digits 755, then this character.
            char[] suffix = {(char) (0xfffff383 ^ 0xfffff3ad)};
            return prefixText+errorCode+new String(suffix).intern();
        }

    }
}
