/*
 * Checks a passcode the user entered against rules read from the capture fragment's extras, and
 * sets up the input field to match. The constructor reads all settings once: regex rule lists for
 * forbidden, required and allowed patterns, minimum counts of digits, lowercase, uppercase and
 * symbol characters, a minimum number of character classes, a strict-mode flag, a maximum length
 * and an input type. registerField applies the length and input type to an EditText. findPasscode
 * calls validatePasscode, which checks forbidden, then required, then allowed patterns, then
 * character counts, and stops at the first failure, which it returns as a
 * PasscodeStore.PasscodeRecord carrying a message. Every setting is fixed after construction, so
 * extras changed later do not affect an existing instance.
 */
package com.qualevik.sdk.authenticator.capture;

import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.widget.EditText;

import com.qualevik.sdk.authenticator.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.PatternSyntaxException;

/**
 * Holds the rules in instance fields filled by the constructor; the validation methods only read
 * them.
 */
public class PasscodeValidator extends FragmentHolder {

    /**
     * Null means any passcode passes the allowed check; otherwise at least one rule must match the
     * whole passcode.
     */
    private List<Rule> allowedPatterns;
    /**
     * Null means nothing is required; otherwise every rule must match the whole passcode.
     */
    private List<Rule> requiredPatterns;
    /**
     * Null means nothing is forbidden; if any rule matches the whole passcode, the passcode is
     * rejected.
     */
    private List<Rule> forbiddenPatterns;
    /**
     * Number of the four classes (digit, uppercase, lowercase, other) that must each appear at
     * least once; 0 turns the check off.
     */
    private int minCharacterClasses;
    /**
     * These four minimums are read with a default of 0, so an extra that is absent sets no limit.
     */
    private int requiredDigits;
    private int requiredLowerCaseChars;
    private int requiredUpperCaseChars;
    private int requiredSymbols;
    /**
     * Overwritten from the extras in the constructor, with this false value as the fallback.
     */
    private boolean strictMode = false;

    /**
     * Limit for the InputFilter.LengthFilter in registerField; never above MAX_LENGTH_LIMIT once
     * the constructor finishes.
     */
    private int maxLength;
    /**
     * registerField compares this with a fixed string; if they are equal the field switches to
     * text input, otherwise it stays numeric.
     */
    private String inputType;

    /**
     * Set to true once any rule list loads or any count is positive; it is only ever set to true,
     * never reset.
     */
    private boolean hasRules;

    private static int DEFAULT_MIN_DIGITS = 4;
    private static int DEFAULT_MIN_LENGTH = 8;
    private static int DEFAULT_MAX_LENGTH = 32;
    /**
     * Upper bound for maxLength; a larger configured value is logged and replaced by this one, so
     * 1000 becomes 256.
     */
    private static int MAX_LENGTH_LIMIT = 256;
    /**
     * Fallback used when no input-type extra is supplied.
     */
    private static String DEFAULT_INPUT_TYPE = "NUMERIC";

    /**
     * Reads all settings from the fragment's extras and applies defaults where extras are absent,
     * so the validation methods need no further lookups.
     */
    public PasscodeValidator(CaptureFragment fragment) {

        super(fragment);

        // Each key below is rebuilt on every construction by chained XOR steps; the high halves of
        // the first two constants cancel, and the (char) cast keeps only the low 16 bits.
        char[] allowedKey = new char[12];
        allowedKey[9] = (char) (0xffff9541 ^ 0xffff9526);
        allowedKey[3] = (char) (allowedKey[9] ^ 8);
        allowedKey[7] = (char) (allowedKey[9] ^ 0x35);
        allowedKey[11] = (char) (allowedKey[7] ^ 0x2a);
        allowedKey[10] = (char) (allowedKey[3] ^ 0x2a);
        allowedKey[4] = (char) (allowedKey[3] ^ 0x18);
        allowedKey[0] = (char) (allowedKey[4] ^ 0x16);
        allowedKey[8] = (char) (allowedKey[4] ^ 0x12);
        allowedKey[5] = (char) (allowedKey[9] ^ 2);
        allowedKey[6] = (char) (allowedKey[3] ^ 0xb);
        allowedKey[1] = (char) (allowedKey[8] ^ 9);
        allowedKey[2] = (char) (allowedKey[4] ^ 0x1b);
        // loadRules returns its null default when no indexed entries exist under this key, so
        // allowedPatterns then stays null.
        allowedPatterns = loadRules(new String(allowedKey).intern(), null);

        char[] requiredKey = new char[13];
        requiredKey[5] = (char) (0xda2 ^ 0xdd0);
        requiredKey[11] = (char) (requiredKey[5] ^ 0x37);
        requiredKey[7] = (char) (requiredKey[11] ^ 0x21);
        requiredKey[2] = (char) (requiredKey[5] ^ 3);
        requiredKey[10] = (char) (requiredKey[2] ^ 0x16);
        requiredKey[12] = (char) (requiredKey[7] ^ 0x1c);
        requiredKey[6] = (char) (requiredKey[12] ^ 0x1d);
        requiredKey[4] = (char) (requiredKey[10] ^ 0xe);
        requiredKey[1] = (char) (requiredKey[5] ^ 0x17);
        requiredKey[0] = (char) (requiredKey[10] ^ 0x15);
        requiredKey[9] = (char) (requiredKey[11] ^ 0x20);
        requiredKey[3] = (char) (requiredKey[4] ^ 0x1c);
        requiredKey[8] = (char) (requiredKey[10] ^ 0x35);
        // Uses the same indexed lookup for the required list, whose rules must all match.
        requiredPatterns = loadRules(new String(requiredKey).intern(), null);

        char[] forbiddenKey = new char[15];
        forbiddenKey[10] = (char) (0xffffc90d ^ 0xffffc95f);
        forbiddenKey[8] = (char) (forbiddenKey[10] ^ 0x37);
        forbiddenKey[14] = (char) (forbiddenKey[8] ^ 0x1d);
        forbiddenKey[13] = (char) (forbiddenKey[8] ^ 0x20);
        forbiddenKey[6] = (char) (forbiddenKey[13] ^ 0x2a);
        forbiddenKey[7] = (char) (forbiddenKey[13] ^ 0x32);
        forbiddenKey[9] = (char) (forbiddenKey[8] ^ 1);
        forbiddenKey[3] = (char) (forbiddenKey[13] ^ 0x24);
        forbiddenKey[11] = (char) (forbiddenKey[9] ^ 1);
        forbiddenKey[5] = (char) (forbiddenKey[9] ^ 8);
        forbiddenKey[0] = (char) (forbiddenKey[5] ^ 8);
        forbiddenKey[12] = (char) (forbiddenKey[11] ^ 2);
        forbiddenKey[4] = (char) (forbiddenKey[14] ^ 0x14);
        forbiddenKey[2] = (char) (forbiddenKey[5] ^ 0x1f);
        forbiddenKey[1] = (char) (forbiddenKey[10] ^ 0x3b);
        // Forbidden list; loadRules may set hasRules here as a side effect, before the count
        // checks below run.
        forbiddenPatterns = loadRules(new String(forbiddenKey).intern(), null);

        char[] digitsKey = new char[18];
        digitsKey[1] = (char) (0x4629 ^ 0x464c);
        digitsKey[12] = (char) (digitsKey[1] ^ 0x11);
        digitsKey[8] = (char) (digitsKey[12] ^ 0x30);
        digitsKey[3] = (char) (digitsKey[12] ^ 1);
        digitsKey[14] = (char) (digitsKey[8] ^ 0x2b);
        digitsKey[10] = (char) (digitsKey[12] ^ 0x13);
        digitsKey[15] = (char) (digitsKey[3] ^ 0);
        digitsKey[16] = (char) (digitsKey[1] ^ 0xb);
        digitsKey[5] = (char) (digitsKey[8] ^ 0x36);
        digitsKey[13] = (char) (digitsKey[14] ^ 0x2c);
        digitsKey[4] = (char) (digitsKey[14] ^ 6);
        digitsKey[11] = (char) (digitsKey[10] ^ 0xe);
        digitsKey[7] = (char) (digitsKey[8] ^ 0x20);
        digitsKey[6] = (char) (digitsKey[1] ^ 0);
        digitsKey[9] = (char) (digitsKey[10] ^ 0xe);
        digitsKey[0] = (char) (digitsKey[14] ^ 0x1d);
        digitsKey[2] = (char) (digitsKey[4] ^ 0x18);
        digitsKey[17] = (char) (digitsKey[15] ^ 1);
        // A missing extra yields 0, which checkCharacterRules treats as no digit minimum.
        requiredDigits = fragment.getExtraInt(new String(digitsKey).intern(), 0);

        char[] upperCaseKey = new char[22];
        upperCaseKey[7] = (char) (0xffffae90 ^ 0xffffaef4);
        upperCaseKey[13] = (char) (upperCaseKey[7] ^ 0x27);
        upperCaseKey[2] = (char) (upperCaseKey[7] ^ 0x15);
        upperCaseKey[17] = (char) (upperCaseKey[13] ^ 0);
        upperCaseKey[16] = (char) (upperCaseKey[17] ^ 0x26);
        upperCaseKey[9] = (char) (upperCaseKey[2] ^ 1);
        upperCaseKey[0] = (char) (upperCaseKey[17] ^ 0x31);
        upperCaseKey[12] = (char) (upperCaseKey[16] ^ 0x17);
        upperCaseKey[15] = (char) (upperCaseKey[9] ^ 3);
        upperCaseKey[8] = (char) (upperCaseKey[12] ^ 0x27);
        upperCaseKey[1] = (char) (upperCaseKey[7] ^ 1);
        upperCaseKey[10] = (char) (upperCaseKey[13] ^ 0x33);
        upperCaseKey[20] = (char) (upperCaseKey[12] ^ 0x1c);
        upperCaseKey[21] = (char) (upperCaseKey[12] ^ 6);
        upperCaseKey[19] = (char) (upperCaseKey[9] ^ 5);
        upperCaseKey[11] = (char) (upperCaseKey[13] ^ 0x26);
        upperCaseKey[5] = (char) (upperCaseKey[13] ^ 0x31);
        upperCaseKey[3] = (char) (upperCaseKey[10] ^ 5);
        upperCaseKey[14] = (char) (upperCaseKey[16] ^ 4);
        upperCaseKey[18] = (char) (upperCaseKey[2] ^ 0x1e);
        upperCaseKey[6] = (char) (upperCaseKey[17] ^ 0x26);
        upperCaseKey[4] = (char) (upperCaseKey[6] ^ 0xc);
        // Minimum uppercase count, defaulting to 0.
        requiredUpperCaseChars = fragment.getExtraInt(new String(upperCaseKey).intern(), 0);

        char[] lowerCaseKey = new char[22];
        lowerCaseKey[14] = (char) (0xffffddc9 ^ 0xffffdda8);
        lowerCaseKey[15] = (char) (lowerCaseKey[14] ^ 0x12);
        lowerCaseKey[17] = (char) (lowerCaseKey[15] ^ 0x30);
        lowerCaseKey[0] = (char) (lowerCaseKey[15] ^ 1);
        lowerCaseKey[7] = (char) (lowerCaseKey[14] ^ 5);
        lowerCaseKey[20] = (char) (lowerCaseKey[7] ^ 0xa);
        lowerCaseKey[16] = (char) (lowerCaseKey[7] ^ 1);
        lowerCaseKey[8] = (char) (lowerCaseKey[15] ^ 0x3f);
        lowerCaseKey[1] = (char) (lowerCaseKey[20] ^ 0xb);
        lowerCaseKey[10] = (char) (lowerCaseKey[16] ^ 0x12);
        lowerCaseKey[21] = (char) (lowerCaseKey[10] ^ 3);
        lowerCaseKey[4] = (char) (lowerCaseKey[14] ^ 8);
        lowerCaseKey[18] = (char) (lowerCaseKey[8] ^ 0x23);
        lowerCaseKey[19] = (char) (lowerCaseKey[17] ^ 0x36);
        lowerCaseKey[3] = (char) (lowerCaseKey[7] ^ 0x11);
        lowerCaseKey[6] = (char) (lowerCaseKey[0] ^ 0x17);
        lowerCaseKey[5] = (char) (lowerCaseKey[8] ^ 0x3e);
        lowerCaseKey[12] = (char) (lowerCaseKey[19] ^ 7);
        lowerCaseKey[9] = (char) (lowerCaseKey[3] ^ 0x1a);
        lowerCaseKey[2] = (char) (lowerCaseKey[21] ^ 5);
        lowerCaseKey[13] = (char) (lowerCaseKey[19] ^ 0x36);
        lowerCaseKey[11] = (char) (lowerCaseKey[12] ^ 0x17);
        // Minimum lowercase count, defaulting to 0.
        requiredLowerCaseChars = fragment.getExtraInt(new String(lowerCaseKey).intern(), 0);

        char[] symbolsKey = new char[19];
        symbolsKey[7] = (char) (0xfffff3c1 ^ 0xfffff3a5);
        symbolsKey[4] = (char) (symbolsKey[7] ^ 0xd);
        symbolsKey[0] = (char) (symbolsKey[7] ^ 0x16);
        symbolsKey[9] = (char) (symbolsKey[4] ^ 0x10);
        symbolsKey[13] = (char) (symbolsKey[7] ^ 8);
        symbolsKey[1] = (char) (symbolsKey[7] ^ 1);
        symbolsKey[17] = (char) (symbolsKey[7] ^ 0xa);
        symbolsKey[10] = (char) (symbolsKey[13] ^ 1);
        symbolsKey[12] = (char) (symbolsKey[17] ^ 1);
        symbolsKey[14] = (char) (symbolsKey[10] ^ 0x2e);
        symbolsKey[16] = (char) (symbolsKey[1] ^ 0x10);
        symbolsKey[5] = (char) (symbolsKey[12] ^ 0x1d);
        symbolsKey[18] = (char) (symbolsKey[0] ^ 6);
        symbolsKey[8] = (char) (symbolsKey[18] ^ 0x27);
        symbolsKey[15] = (char) (symbolsKey[8] ^ 0x3c);
        symbolsKey[11] = (char) (symbolsKey[15] ^ 0xd);
        symbolsKey[6] = (char) (symbolsKey[1] ^ 0);
        symbolsKey[3] = (char) (symbolsKey[5] ^ 7);
        symbolsKey[2] = (char) (symbolsKey[15] ^ 0x1e);
        // Minimum count of characters that are not digits or cased letters, defaulting to 0.
        requiredSymbols = fragment.getExtraInt(new String(symbolsKey).intern(), 0);

        char[] classesKey = new char[20];
        classesKey[17] = (char) (0xffffcb02 ^ 0xffffcb77);
        classesKey[4] = (char) (classesKey[17] ^ 0x1c);
        classesKey[6] = (char) (classesKey[17] ^ 0x10);
        classesKey[15] = (char) (classesKey[4] ^ 0x2a);
        classesKey[11] = (char) (classesKey[6] ^ 0xc);
        classesKey[5] = (char) (classesKey[6] ^ 0x17);
        classesKey[10] = (char) (classesKey[11] ^ 0x1b);
        classesKey[19] = (char) (classesKey[11] ^ 0x1d);
        classesKey[1] = (char) (classesKey[4] ^ 0xc);
        classesKey[0] = (char) (classesKey[5] ^ 0);
        classesKey[9] = (char) (classesKey[4] ^ 8);
        classesKey[8] = (char) (classesKey[1] ^ 0x33);
        classesKey[16] = (char) (classesKey[8] ^ 0x39);
        classesKey[12] = (char) (classesKey[17] ^ 0x10);
        classesKey[3] = (char) (classesKey[9] ^ 0x14);
        classesKey[7] = (char) (classesKey[19] ^ 0x10);
        classesKey[14] = (char) (classesKey[15] ^ 0x3a);
        classesKey[18] = (char) (classesKey[8] ^ 0x38);
        classesKey[2] = (char) (classesKey[12] ^ 0x14);
        classesKey[13] = (char) (classesKey[5] ^ 6);
        // Compared against countCharacterClasses, which returns 0 to 4, so a value above 4 can
        // never be met.
        minCharacterClasses = fragment.getExtraInt(new String(classesKey).intern(), 0);

        // Can only set hasRules; if loadRules already set it for a pattern list, zero counts here
        // leave it true.
        if (requiredDigits > 0 ||
                requiredUpperCaseChars > 0 ||
                requiredLowerCaseChars > 0 ||
                requiredSymbols > 0 ||
                minCharacterClasses > 0) {
            hasRules = true;
        }

        char[] strictModeKey = new char[15];
        strictModeKey[14] = (char) (0xffffad96 ^ 0xffffadf3);
        strictModeKey[4] = (char) (strictModeKey[14] ^ 0x26);
        strictModeKey[6] = (char) (strictModeKey[4] ^ 0x2d);
        strictModeKey[10] = (char) (strictModeKey[6] ^ 0x1b);
        strictModeKey[2] = (char) (strictModeKey[6] ^ 0);
        strictModeKey[11] = (char) (strictModeKey[2] ^ 0x1a);
        strictModeKey[8] = (char) (strictModeKey[11] ^ 0x11);
        strictModeKey[0] = (char) (strictModeKey[4] ^ 0x27);
        strictModeKey[1] = (char) (strictModeKey[0] ^ 1);
        strictModeKey[7] = (char) (strictModeKey[11] ^ 7);
        strictModeKey[3] = (char) (strictModeKey[8] ^ 0x1c);
        strictModeKey[13] = (char) (strictModeKey[8] ^ 0x13);
        strictModeKey[12] = (char) (strictModeKey[11] ^ 0x1d);
        strictModeKey[5] = (char) (strictModeKey[6] ^ 1);
        strictModeKey[9] = (char) (strictModeKey[11] ^ 0x17);
        // The current field value, false, is passed as the default.
        strictMode = fragment.getExtraBoolean(new String(strictModeKey).intern(), strictMode);

        // This key comes from buildKey, seeded by a sum of int constants that stays below
        // Integer.MAX_VALUE and so does not wrap.
        char[] maxLengthKey = buildKey(537284828 + 998796057 - 78);
        // DEFAULT_MAX_LENGTH, 32, applies when the extra is absent.
        maxLength = getFragment().getExtraInt(new String(maxLengthKey).intern(), DEFAULT_MAX_LENGTH);
        // Only the upper bound is enforced; values at or below the limit pass through unchanged.
        if (maxLength > MAX_LENGTH_LIMIT) {
            // The log tag and message text are built only on this path.
            char[] logTag = new char[4];
            logTag[1] = (char) (0x5174 ^ 0x5135);
            logTag[3] = (char) (logTag[1] ^ 0xf);
            logTag[0] = (char) (logTag[3] ^ 0xa);
            logTag[2] = (char) (logTag[1] ^ 0xe);

            char[] warningPrefix = new char[91];
            warningPrefix[45] = (char) (0x61c4 ^ 0x61a5);
            warningPrefix[79] = (char) (warningPrefix[45] ^ 0xd);
            warningPrefix[87] = (char) (warningPrefix[45] ^ 0x14);
            warningPrefix[22] = (char) (warningPrefix[45] ^ 0xe);
            warningPrefix[61] = (char) (warningPrefix[87] ^ 7);
            warningPrefix[76] = (char) (warningPrefix[61] ^ 7);
            warningPrefix[37] = (char) (warningPrefix[87] ^ 0x1d);
            warningPrefix[78] = (char) (warningPrefix[61] ^ 2);
            warningPrefix[14] = (char) (warningPrefix[22] ^ 0x1a);
            warningPrefix[1] = (char) (warningPrefix[78] ^ 5);
            warningPrefix[54] = (char) (warningPrefix[1] ^ 0x55);
            warningPrefix[80] = (char) (warningPrefix[79] ^ 5);
            warningPrefix[41] = (char) (warningPrefix[37] ^ 0x48);
            warningPrefix[63] = (char) (warningPrefix[80] ^ 7);
            warningPrefix[32] = (char) (warningPrefix[54] ^ 0x4c);
            warningPrefix[74] = (char) (warningPrefix[54] ^ 0);
            warningPrefix[2] = (char) (warningPrefix[80] ^ 0x19);
            warningPrefix[51] = (char) (warningPrefix[78] ^ 0x18);
            warningPrefix[35] = (char) (warningPrefix[78] ^ 0x17);
            warningPrefix[82] = (char) (warningPrefix[35] ^ 3);
            warningPrefix[20] = (char) (warningPrefix[35] ^ 0x14);
            warningPrefix[26] = (char) (warningPrefix[63] ^ 7);
            warningPrefix[50] = (char) (warningPrefix[74] ^ 0x54);
            warningPrefix[83] = (char) (warningPrefix[54] ^ 0);
            warningPrefix[10] = (char) (warningPrefix[61] ^ 0x13);
            warningPrefix[62] = (char) (warningPrefix[80] ^ 0x1c);
            warningPrefix[25] = (char) (warningPrefix[41] ^ 0);
            warningPrefix[84] = (char) (warningPrefix[54] ^ 0x56);
            warningPrefix[77] = (char) (warningPrefix[20] ^ 3);
            warningPrefix[69] = (char) (warningPrefix[45] ^ 6);
            warningPrefix[27] = (char) (warningPrefix[74] ^ 0x4e);
            warningPrefix[11] = (char) (warningPrefix[80] ^ 0x11);
            warningPrefix[65] = (char) (warningPrefix[62] ^ 0x14);
            warningPrefix[86] = (char) (warningPrefix[82] ^ 8);
            warningPrefix[90] = (char) (warningPrefix[51] ^ 0x40);
            warningPrefix[59] = (char) (warningPrefix[41] ^ 0);
            warningPrefix[8] = (char) (warningPrefix[62] ^ 0x55);
            warningPrefix[75] = (char) (warningPrefix[14] ^ 6);
            warningPrefix[66] = (char) (warningPrefix[50] ^ 0);
            warningPrefix[0] = (char) (warningPrefix[54] ^ 0x73);
            warningPrefix[49] = (char) (warningPrefix[0] ^ 0x73);
            warningPrefix[47] = (char) (warningPrefix[63] ^ 0xb);
            warningPrefix[67] = (char) (warningPrefix[90] ^ 0x41);
            warningPrefix[23] = (char) (warningPrefix[63] ^ 0xa);
            warningPrefix[43] = (char) (warningPrefix[63] ^ 0x1c);
            warningPrefix[17] = (char) (warningPrefix[23] ^ 0x14);
            warningPrefix[31] = (char) (warningPrefix[78] ^ 0x50);
            warningPrefix[85] = (char) (warningPrefix[80] ^ 8);
            warningPrefix[18] = (char) (warningPrefix[41] ^ 0x41);
            warningPrefix[39] = (char) (warningPrefix[80] ^ 0);
            warningPrefix[42] = (char) (warningPrefix[1] ^ 0x12);
            warningPrefix[81] = (char) (warningPrefix[20] ^ 0x16);
            warningPrefix[30] = (char) (warningPrefix[83] ^ 0x54);
            warningPrefix[57] = (char) (warningPrefix[1] ^ 0x43);
            warningPrefix[64] = (char) (warningPrefix[25] ^ 0x43);
            warningPrefix[29] = (char) (warningPrefix[79] ^ 0x19);
            warningPrefix[5] = (char) (warningPrefix[30] ^ 0x1d);
            warningPrefix[38] = (char) (warningPrefix[86] ^ 0x4c);
            warningPrefix[16] = (char) (warningPrefix[26] ^ 0x49);
            warningPrefix[68] = (char) (warningPrefix[69] ^ 9);
            warningPrefix[12] = (char) (warningPrefix[74] ^ 0x49);
            warningPrefix[48] = (char) (warningPrefix[27] ^ 0x1c);
            warningPrefix[72] = (char) (warningPrefix[20] ^ 0x1b);
            warningPrefix[34] = (char) (warningPrefix[64] ^ 0xd);
            warningPrefix[6] = (char) (warningPrefix[12] ^ 0xc);
            warningPrefix[24] = (char) (warningPrefix[72] ^ 0xd);
            warningPrefix[53] = (char) (warningPrefix[20] ^ 0x1d);
            warningPrefix[71] = (char) (warningPrefix[87] ^ 1);
            warningPrefix[70] = (char) (warningPrefix[41] ^ 0);
            warningPrefix[44] = (char) (warningPrefix[83] ^ 0x45);
            warningPrefix[19] = (char) (warningPrefix[39] ^ 0x1a);
            warningPrefix[60] = (char) (warningPrefix[61] ^ 0x26);
            warningPrefix[4] = (char) (warningPrefix[5] ^ 5);
            warningPrefix[3] = (char) (warningPrefix[57] ^ 0x46);
            warningPrefix[56] = (char) (warningPrefix[53] ^ 0x5b);
            warningPrefix[55] = (char) (warningPrefix[65] ^ 0x53);
            warningPrefix[36] = (char) (warningPrefix[83] ^ 0x54);
            warningPrefix[40] = (char) (warningPrefix[80] ^ 0x1a);
            warningPrefix[46] = (char) (warningPrefix[27] ^ 0x1a);
            warningPrefix[89] = (char) (warningPrefix[1] ^ 0x55);
            warningPrefix[21] = (char) (warningPrefix[90] ^ 0x4b);
            warningPrefix[7] = (char) (warningPrefix[69] ^ 3);
            warningPrefix[9] = (char) (warningPrefix[31] ^ 0x4d);
            warningPrefix[73] = (char) (warningPrefix[89] ^ 0x45);
            warningPrefix[58] = (char) (warningPrefix[51] ^ 0x46);
            warningPrefix[28] = (char) (warningPrefix[85] ^ 0x11);
            warningPrefix[33] = (char) (warningPrefix[66] ^ 0x11);
            warningPrefix[52] = (char) (warningPrefix[60] ^ 0x35);
            warningPrefix[13] = (char) (warningPrefix[69] ^ 0xa);
            warningPrefix[15] = (char) (warningPrefix[26] ^ 4);
            warningPrefix[88] = (char) (warningPrefix[51] ^ 0xd);

            char[] warningSuffix = new char[9];
            warningSuffix[1] = (char) (0xe95 ^ 0xeb5);
            warningSuffix[0] = (char) (warningSuffix[1] ^ 9);
            warningSuffix[8] = (char) (warningSuffix[0] ^ 7);
            warningSuffix[4] = (char) (warningSuffix[8] ^ 0xe);
            warningSuffix[6] = (char) (warningSuffix[1] ^ 0x15);
            warningSuffix[3] = (char) (warningSuffix[8] ^ 0x41);
            warningSuffix[5] = (char) (warningSuffix[1] ^ 0x12);
            warningSuffix[7] = (char) (warningSuffix[8] ^ 0x18);
            warningSuffix[2] = (char) (warningSuffix[0] ^ 0x5d);

            // The warning is prefix, then the configured value, then suffix, so the log shows the
            // number that was rejected.
            Log.w(new String(logTag).intern(), new String(warningPrefix).intern() + maxLength + new String(warningSuffix).intern());
            // Clamping comes after logging, so the message reports the original value rather than
            // the limit.
            maxLength = MAX_LENGTH_LIMIT;
        }

        char[] inputTypeKey = new char[4];
        inputTypeKey[3] = (char) (0xffffb482 ^ 0xffffb4e7);
        inputTypeKey[0] = (char) (inputTypeKey[3] ^ 0x11);
        inputTypeKey[2] = (char) (inputTypeKey[0] ^ 4);
        inputTypeKey[1] = (char) (inputTypeKey[2] ^ 9);
        // DEFAULT_INPUT_TYPE applies when the extra is missing; any value other than the one
        // registerField checks leaves the field numeric.
        inputType = getFragment().getExtraString(new String(inputTypeKey).intern(), DEFAULT_INPUT_TYPE);
    }

    /**
     * Collects numbered rules stored under key: it looks up key plus a separator plus 1, then 2,
     * and so on, stopping at the first index that has no value. Numbering must therefore have no
     * gaps; with entries 1, 2 and 4, only the first two load. Each rule's optional message is read
     * from the same indexed key followed by a further separator and suffix.
     */
    private List<Rule> loadRules(String key, List<Rule> defaultValue) {

        List<Rule> rules = new ArrayList<>();

        String rule;
        // Incremented before use in the key, so the first lookup uses index 1, not 0.
        int i = 0;
        do {
            // Rebuilt on each pass; it joins the key to the index.
            char[] separator = {(char) (0x1f08 ^ 0x1f26)};
            String ruleKey = key + new String(separator).intern() + (++i);
            // A null value here both skips adding a rule and ends the loop.
            rule = getFragment().getExtraString(ruleKey, null);
            if (rule != null) {
                // The pattern text is stored as given and compiled only when a check calls
                // String.matches, so syntax errors show up during validation, not here.
                Rule ruleObj = new Rule(rule);
                char[] messageSeparator = {(char) (0x37a7 ^ 0x3789)};
                char[] messageSuffix = new char[7];
                messageSuffix[4] = (char) (0x7c82 ^ 0x7ce3);
                messageSuffix[5] = (char) (messageSuffix[4] ^ 6);
                messageSuffix[0] = (char) (messageSuffix[5] ^ 0xa);
                messageSuffix[2] = (char) (messageSuffix[5] ^ 0x14);
                messageSuffix[3] = (char) (messageSuffix[4] ^ 0x12);
                messageSuffix[1] = (char) (messageSuffix[2] ^ 0x16);
                messageSuffix[6] = (char) (messageSuffix[4] ^ 4);
                // The message may be null; checkAllowed and findPasscode fall back to resource
                // strings in that case.
                ruleObj.message = getFragment().getExtraString(
                        ruleKey + new String(messageSeparator).intern() + new String(messageSuffix).intern(), null);
                rules.add(ruleObj);
            }
        } while (rule != null);

        // An empty result becomes defaultValue, which is null at every call in this class, so
        // callers see null rather than an empty list.
        if (rules.isEmpty()) {
            return defaultValue;
        } else {
            // Loading any list marks the validator as having rules.
            hasRules = true;
        }

        return rules;
    }

    /**
     * Configures an EditText to accept passcode input.
     * @param passcodeField the passcode field
     */
    @Override
    public void registerField(EditText passcodeField) {

        // Starts with a numeric keyboard that has the decimal flag, then sets a single
        // LengthFilter of maxLength; setFilters replaces any filters the field had. With maxLength
        // 8, for example, the filter drops a ninth character.
        passcodeField.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        InputFilter maxLengthFilter = new InputFilter.LengthFilter(maxLength);
        passcodeField.setFilters(new InputFilter[] {maxLengthFilter});

        char[] textInputType = new char[12];
        textInputType[11] = (char) (0x4ddf ^ 0x4d9c);
        textInputType[2] = (char) (textInputType[11] ^ 0x13);
        textInputType[10] = (char) (textInputType[2] ^ 0x19);
        textInputType[6] = (char) (textInputType[11] ^ 0x16);
        textInputType[4] = (char) (textInputType[6] ^ 0x14);
        textInputType[8] = (char) (textInputType[10] ^ 0xc);
        textInputType[3] = (char) (textInputType[8] ^ 0xd);
        textInputType[5] = (char) (textInputType[6] ^ 0x1b);
        textInputType[9] = (char) (textInputType[4] ^ 0x13);
        textInputType[7] = (char) (textInputType[6] ^ 0x18);
        textInputType[0] = (char) (textInputType[11] ^ 2);
        textInputType[1] = (char) (textInputType[3] ^ 4);
        // Only an exact, case-sensitive match of inputType against this built string switches the
        // field to text input without suggestions; the length filter set above stays in place.
        if (new String(textInputType).intern().equals(inputType)) {
            passcodeField.setRawInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_CLASS_TEXT);
        }
    }

    /**
     * Validates the passcode against the configured rules.
     *
     * @param passcode The passcode as a String.
     * @return A PasscodeStore.PasscodeRecord object containing the error if the passcode is not valid.
     * This method may return null if the passcode is valid.
     */
    @Override
    public PasscodeStore.PasscodeRecord findPasscode(String passcode) {

        // passcode must not be null, since length() is called on it directly. An empty passcode is
        // reported before any rule runs. The error text travels in the record through setPasscode,
        // and a null return means the passcode passed every check.
        if (passcode.length() == 0) {
            PasscodeStore.PasscodeRecord passcodeRecord = new PasscodeStore.PasscodeRecord();
            passcodeRecord.setPasscode(getFragment().getString(R.string.passcode_empty));
            return passcodeRecord;
        }

        // A failed result with no message, such as from a forbidden or required rule that had
        // none, falls back to the generic passcode_invalid string.
        ValidationResult result = validatePasscode(passcode);
        if (!result.valid) {
            PasscodeStore.PasscodeRecord passcodeRecord = new PasscodeStore.PasscodeRecord();
            if (result.message != null) {
                passcodeRecord.setPasscode(result.message);
            } else {
                passcodeRecord.setPasscode(getFragment().getString(R.string.passcode_invalid));
            }
            return passcodeRecord;
        }

        return null;
    }

    /**
     * Runs the four checks in a fixed order and returns the first failure, so a passcode that
     * breaks both a forbidden pattern and a count rule reports only the forbidden one. For
     * example, with a forbidden rule matching "1111" and requiredDigits 6, "1111" fails on the
     * forbidden rule with that rule's message.
     */
    private ValidationResult validatePasscode(String passcode) {

        ValidationResult result = checkForbidden(passcode);
        if (!result.valid) {
            return result;
        }

        result = checkRequired(passcode);
        if (!result.valid) {
            return result;
        }

        result = checkAllowed(passcode);
        if (!result.valid) {
            return result;
        }

        // Reached only when all three pattern checks pass.
        return checkCharacterRules(passcode);
    }

    /**
     * Rejects on the first rule that matches. String.matches needs the whole passcode to match, so
     * a rule "123" rejects "123" but not "0123".
     */
    private ValidationResult checkForbidden(String passcode) {
        if (forbiddenPatterns != null) {
            for (Rule pattern : forbiddenPatterns) {
                try {
                    if (passcode.matches(pattern.pattern)) {
                        return new ValidationResult(false, pattern.message);
                    }
                } catch (PatternSyntaxException e) {
                    // A malformed pattern stops the check and fails validation instead of being
                    // skipped.
                    return logInvalidRegex(pattern, e);
                }
            }
        }

        return new ValidationResult(true);
    }

    /**
     * Every rule must match the whole passcode; the first mismatch returns that rule's message,
     * which may be null.
     */
    private ValidationResult checkRequired(String passcode) {
        if (requiredPatterns != null) {
            for (Rule pattern : requiredPatterns) {
                try {
                    if (!passcode.matches(pattern.pattern)) {
                        return new ValidationResult(false, pattern.message);
                    }
                } catch (PatternSyntaxException e) {
                    return logInvalidRegex(pattern, e);
                }
            }
        }

        return new ValidationResult(true);
    }

    /**
     * Passes as soon as one rule matches fully. If none match, the reason is the message of the
     * last non-matching rule that has one, or passcode_not_allowed when none do. With rules A
     * (message a), B (no message) and C (message c) and no match, the result carries c.
     */
    private ValidationResult checkAllowed(String passcode) {
        // Looked up even when allowedPatterns is null, but used only when a list exists.
        String defaultMessage = getFragment().getString(R.string.passcode_not_allowed);
        if (allowedPatterns != null) {
            String reason = defaultMessage;
            for (Rule pattern : allowedPatterns) {
                try {
                    if (passcode.matches(pattern.pattern)) {
                        return new ValidationResult(true);
                    } else {
                        if (pattern.message != null) {
                            reason = pattern.message;
                        }
                    }
                } catch (PatternSyntaxException e) {
                    // A syntax error fails at once, but only if no earlier rule matched, because a
                    // match returns first.
                    return logInvalidRegex(pattern, e);
                }
            }

            return new ValidationResult(false, reason);
        }

        return new ValidationResult(true);
    }

    /**
     * Logs the bad pattern and its exception at error level, then returns a failed result whose
     * message is invalid_regex formatted with the pattern text. A misconfigured rule therefore
     * makes validation fail rather than pass.
     */
    private ValidationResult logInvalidRegex(Rule pattern, Exception e) {
        char[] logTag = new char[4];
        logTag[3] = (char) (0xffffa4c4 ^ 0xffffa48a);
        logTag[2] = (char) (logTag[3] ^ 1);
        logTag[1] = (char) (logTag[2] ^ 0xe);
        logTag[0] = (char) (logTag[2] ^ 0xb);

        char[] errorPrefix = new char[21];
        errorPrefix[16] = (char) (0xffff9871 ^ 0xffff981d);
        errorPrefix[20] = (char) (errorPrefix[16] ^ 0x4c);
        errorPrefix[0] = (char) (errorPrefix[16] ^ 0x25);
        errorPrefix[12] = (char) (errorPrefix[20] ^ 0x58);
        errorPrefix[1] = (char) (errorPrefix[16] ^ 2);
        errorPrefix[6] = (char) (errorPrefix[16] ^ 8);
        errorPrefix[19] = (char) (errorPrefix[20] ^ 0x1a);
        errorPrefix[18] = (char) (errorPrefix[20] ^ 0x45);
        errorPrefix[13] = (char) (errorPrefix[12] ^ 0x58);
        errorPrefix[17] = (char) (errorPrefix[16] ^ 0x19);
        errorPrefix[2] = (char) (errorPrefix[18] ^ 0x13);
        errorPrefix[15] = (char) (errorPrefix[19] ^ 0x5b);
        errorPrefix[8] = (char) (errorPrefix[2] ^ 4);
        errorPrefix[4] = (char) (errorPrefix[2] ^ 0x1a);
        errorPrefix[3] = (char) (errorPrefix[13] ^ 0x41);
        errorPrefix[5] = (char) (errorPrefix[18] ^ 0xc);
        errorPrefix[14] = (char) (errorPrefix[15] ^ 0x17);
        errorPrefix[11] = (char) (errorPrefix[17] ^ 0x10);
        errorPrefix[7] = (char) (errorPrefix[1] ^ 0x4e);
        errorPrefix[9] = (char) (errorPrefix[17] ^ 0x10);
        errorPrefix[10] = (char) (errorPrefix[14] ^ 0x11);

        Log.e(new String(logTag).intern(), new String(errorPrefix).intern() + pattern.pattern, e);
        return new ValidationResult(false, getFragment().getString(R.string.invalid_regex, pattern.pattern));
    }

    /**
     * Checks in order: class variety, digits, lowercase, uppercase, symbols. It returns the first
     * shortfall as a plural resource string, with the required count used both to pick the plural
     * form and as the format argument. "Ab1!" has one of each class, so with minCharacterClasses 3
     * it passes the variety check, but with requiredDigits 2 it fails with the requiredDigits
     * plural for 2.
     */
    private ValidationResult checkCharacterRules(String passcode) {

        CharCounts counts = countCharacters(passcode);

        // The left side ranges from 0 to 4.
        if (countCharacterClasses(counts) < minCharacterClasses) {
            return new ValidationResult(false, getFragment().getString(R.string.passcode_not_enough_variety));
        }

        // Each count check compares against a minimum that defaults to 0, so an unset minimum
        // always passes.
        if (counts.digitCount < requiredDigits) {
            return new ValidationResult(false,  getFragment()
                    .getResources()
                    .getQuantityString(R.plurals.requiredDigits, requiredDigits, requiredDigits));
        }

        if (counts.lowerCount < requiredLowerCaseChars) {
            return new ValidationResult(false,  getFragment()
                    .getResources()
                    .getQuantityString(R.plurals.requiredLowerCaseChars, requiredLowerCaseChars, requiredLowerCaseChars));
        }

        if (counts.upperCount < requiredUpperCaseChars) {
            return new ValidationResult(false,  getFragment()
                    .getResources()
                    .getQuantityString(R.plurals.requiredUpperCaseChars, requiredUpperCaseChars, requiredUpperCaseChars));
        }

        if (counts.symbolCount < requiredSymbols) {
            return new ValidationResult(false, getFragment()
                    .getResources()
                    .getQuantityString(R.plurals.requiredSymbols, requiredSymbols, requiredSymbols));
        }

        return new ValidationResult(true);
    }

    /**
     * Counts how many of the four tallies are above zero: 0 for an empty string, at most 4.
     */
    private int countCharacterClasses(CharCounts counts) {

        int count = 0;

        if (counts.symbolCount > 0) {
            count++;
        }

        if (counts.upperCount > 0) {
            count++;
        }

        if (counts.lowerCount > 0) {
            count++;
        }

        if (counts.digitCount > 0) {
            count++;
        }

        return count;
    }

    /**
     * Puts each UTF-16 char in exactly one tally, testing digit, then uppercase, then lowercase.
     * Everything else counts as a symbol, including spaces, letters without case and each half of
     * a surrogate pair. Character.isDigit also accepts non-ASCII decimal digits. For example, "aB3
     * " gives one each of lowercase, uppercase, digit and symbol.
     */
    private CharCounts countCharacters(String passcode) {
        CharCounts counts = new CharCounts();
        for (int i = 0; i < passcode.length(); ++i) {
            char c = passcode.charAt(i);
            if (Character.isDigit(c)) {
                counts.digitCount += 1;
            } else if (Character.isUpperCase(c)) {
                counts.upperCount += 1;
            } else if (Character.isLowerCase(c)) {
                counts.lowerCount += 1;
            } else {
                counts.symbolCount += 1;
            }
        }

        return counts;
    }

    /**
     * Per-class tallies produced by countCharacters; each starts at 0.
     */
    private class CharCounts {

        private int digitCount;
        private int lowerCount;
        private int upperCount;
        private int symbolCount;

        public CharCounts() {}
    }

    /**
     * Outcome of one check; message stays null for a pass and may also be null for a failure whose
     * rule had no message.
     */
    private class ValidationResult {

        boolean valid;
        String message;

        public ValidationResult(boolean valid) {
            this.valid = valid;
        }

        public ValidationResult(boolean valid, String message) {
            this.valid = valid;
            this.message = message;
        }
    }

    /**
     * One configured regex, stored as raw text from the extras, plus its optional error text.
     */
    private static class Rule {

        String pattern;
        String message;

        Rule() {}

        Rule(String rule) {
            this.pattern = rule;
        }
    }

    // Builds a ten-character key from the given seed.
    private static char[] buildKey(final int i) {
        // Only chars[9] depends on the seed, through the low 16 bits of the XOR. Every other char
        // is a fixed XOR offset from an element already set, so the assignment order matters, and
        // a different seed changes every character.
        char[] chars = new char[10];
        chars[9] = (char) (0xffffbbdf ^ i);
        chars[8] = (char) (chars[9] ^ 25);
        chars[0] = (char) (chars[9] ^ 20);
        chars[2] = (char) (chars[8] ^ 15);
        chars[3] = (char) (chars[9] ^ 31);
        chars[1] = (char) (chars[0] ^ 9);
        chars[5] = (char) (chars[3] ^ 15);
        chars[6] = (char) (chars[8] ^ 79);
        chars[7] = (char) (chars[0] ^ 1);
        chars[4] = (char) (chars[1] ^ 17);
        return chars;
    }
}
