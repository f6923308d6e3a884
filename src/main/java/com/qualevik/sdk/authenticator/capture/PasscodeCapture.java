/*
 * Configures and validates a passcode entry field. The constructor reads minimum and maximum
 * length, an input mode and a weak-passcode list from the fragment's extras. The weak list is
 * swapped with per-user AuthStorage: an empty list is replaced by the stored one, and a non-empty
 * one is saved. registerField then sets the field's keyboard type and length cap from these
 * values. findPasscode checks a typed value against them and returns a record holding an error
 * message, or null when the value is accepted.
 */
package com.qualevik.sdk.authenticator.capture;

import android.text.InputFilter;
import android.text.InputType;
import android.widget.EditText;

import com.qualevik.sdk.authenticator.R;
import com.qualevik.sdk.authenticator.util.TokenUtils;
import com.ixdario.uaf.offlineauth.AuthStorage;
import com.ixdario.uaf.offlineauth.SecureStorageFactory;

public class PasscodeCapture extends FragmentHolder {

    /**
     * Shortest accepted input; findPasscode compares it against input.length().
     */
    private int minLength;
    /**
     * Applied only as the field's LengthFilter cap; findPasscode never checks it.
     */
    private int maxLength;
    /**
     * Compared in registerField to choose between a numeric and a text keyboard.
     */
    private String inputMode;
    /**
     * Token list handed to TokenUtils.containsToken; if the try block throws before assignment,
     * this stays null.
     */
    private String weakPasscodes;

    /**
     * Field initializers run before the constructor body continues after super, so these defaults
     * are already set when the extras are read below.
     */
    public int defaultMinLength = 4;
    public int defaultMaxLength = 8;
    /**
     * Despite its name, this is the fallback value for inputMode when no matching extra is
     * present.
     */
    public  String defaultPasscode;
    public  String defaultWeakList;

    public PasscodeCapture(CaptureFragment fragment) {
        super(fragment);

        // The extra key and default value are assembled at runtime through chained XOR, each
        // character derived from one fixed starting character.
        char[] modeValue = new char[7];
        modeValue[4] = (char) (0xfffff5b0 ^ 0xfffff5e2);
        modeValue[0] = (char) (modeValue[4] ^ 0x1c);
        modeValue[2] = (char) (modeValue[4] ^ 0x1f);
        modeValue[3] = (char) (modeValue[4] ^ 0x17);
        modeValue[1] = (char) (modeValue[0] ^ 0x1b);
        modeValue[6] = (char) (modeValue[3] ^ 6);
        modeValue[5] = (char) (modeValue[3] ^ 0xc);
        defaultPasscode = new String(modeValue).intern();
        // An empty weak list acts as the signal to load the stored list instead.
        defaultWeakList = new String(new char[0]).intern();

        // Each decodeSeed helper receives an int seed computed at the call site and returns the
        // extra key as a char array.
        minLength = getFragment().getExtraInt(new String(decodeSeedA((0x1c03d0e2 ^ 0x3d3f5b10) + 104)).intern(), defaultMinLength);
        maxLength = getFragment().getExtraInt(new String(decodeSeedD(531261930 + 1395855025 - 42)).intern(), defaultMaxLength);

        char[] modeKey = new char[4];
        modeKey[3] = (char) (0xffffe8f6 ^ 0xffffe893);
        modeKey[1] = (char) (modeKey[3] ^ 0x1c);
        modeKey[2] = (char) (modeKey[3] ^ 0x15);
        modeKey[0] = (char) (modeKey[1] ^ 0xd);
        inputMode = getFragment().getExtraString(new String(modeKey).intern(), defaultPasscode);

        // Any exception from the extras lookup or storage is discarded, so construction never
        // fails here.
        try {
            char[] weakKey = new char[9];
            weakKey[6] = (char) (0xffffd19c ^ 0xffffd1f8);
            weakKey[5] = (char) (weakKey[6] ^ 0xb);
            weakKey[1] = (char) (weakKey[5] ^ 0xa);
            weakKey[7] = (char) (weakKey[1] ^ 0);
            weakKey[3] = (char) (weakKey[5] ^ 4);
            weakKey[4] = (char) (weakKey[3] ^ 8);
            weakKey[8] = (char) (weakKey[6] ^ 0x17);
            weakKey[0] = (char) (weakKey[3] ^ 0x1c);
            weakKey[2] = (char) (weakKey[8] ^ 0x12);
            weakPasscodes = getFragment().getExtraString(new String(weakKey).intern(), defaultWeakList);
            // Fall back to the stored list when none was passed in, otherwise persist the given one
            if (weakPasscodes.length() == 0) {
                // Storage is opened per user name, so each user keeps a separate weak list.
                AuthStorage authStore = SecureStorageFactory.loadFactory(getFragment().getContext(), getFragment().getUserName());
                weakPasscodes = authStore.getString(new String(decodeSeedB((0x72a2a71 ^ 0x5b5fc78e) + 23)).intern());
            } else {
                AuthStorage authStore = SecureStorageFactory.loadFactory(getFragment().getContext(), getFragment().getUserName());
                authStore.putString(new String(decodeSeedC(564246145 - 477334675 + 54)).intern(), weakPasscodes);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void registerField(EditText field) {
        // Numeric entry is applied first and replaced below when inputMode matches the text mode
        // string.
        field.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // For example, with the default maxLength of 8, typing stops accepting characters after
        // eight.
        field.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});

        char[] textMode = new char[12];
        textMode[5] = (char) (0xffffdea3 ^ 0xffffdeed);
        textMode[8] = (char) (textMode[5] ^ 0xb);
        textMode[9] = (char) (textMode[5] ^ 0x1c);
        textMode[2] = (char) (textMode[9] ^ 2);
        textMode[10] = (char) (textMode[5] ^ 7);
        textMode[7] = (char) (textMode[9] ^ 0x1f);
        textMode[1] = (char) (textMode[9] ^ 0x1e);
        textMode[4] = (char) (textMode[2] ^ 0x11);
        textMode[11] = (char) (textMode[2] ^ 0x13);
        textMode[3] = (char) (textMode[7] ^ 5);
        textMode[0] = (char) (textMode[8] ^ 4);
        textMode[6] = (char) (textMode[9] ^ 7);
        if(new String(textMode).intern().equals(inputMode)) {
            field.setRawInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        }
    }

    @Override
    public PasscodeStore.PasscodeRecord findPasscode(String input) {
        // Remains null when no rule fails, and that null is the success result.
        PasscodeStore.PasscodeRecord result = null;

        // Rules are checked in order and only the first failure is reported, so an empty input
        // never reaches the length or weak checks.
        if (input.length() == 0) {
            result = new PasscodeStore.PasscodeRecord();
            result.setPasscode(getFragment().getString(R.string.passcode_empty));

        } else if (input.length() < minLength) {
            result = new PasscodeStore.PasscodeRecord();
            result.setPasscode(getFragment().getString(R.string.passcode_too_short));

        } else if (TokenUtils.containsToken(weakPasscodes, input)) {
            result = new PasscodeStore.PasscodeRecord();
            result.setPasscode(getFragment().getString(R.string.passcode_too_weak));
        }
        return result;
    }

    // Builds an obfuscated key string from the given seed
    private static char[] decodeSeedA(int code) {
        // Ten characters are built, each XOR-derived from the one set from the seed, so a
        // different seed changes every character.
        char[] key = new char[10];
        key[4] = (char) (0xffff8c2e ^ code);
        key[7] = (char) (key[4] ^ 0x19);
        key[6] = (char) (key[7] ^ 0x43);
        key[3] = (char) (key[4] ^ 0x13);
        key[2] = (char) (key[4] ^ 0x1a);
        key[5] = (char) (key[6] ^ 0x46);
        key[0] = (char) (key[3] ^ 0xb);
        key[1] = (char) (key[5] ^ 0xd);
        key[9] = (char) (key[0] ^ 2);
        key[8] = (char) (key[9] ^ 7);
        return key; }


    /**
     * Follows the same pattern with its own base constant; its result is the storage key that the
     * constructor reads.
     */
    private static char[] decodeSeedB(int code) {
        char[] key = new char[10];
        key[0] = (char) (0xffffee61 ^ code);
        key[2] = (char) (key[0] ^ 0x16);
        key[3] = (char) (key[2] ^ 0xa);
        key[4] = (char) (key[2] ^ 0x4f);
        key[7] = (char) (key[3] ^ 0xf);
        key[5] = (char) (key[7] ^ 7);
        key[1] = (char) (key[7] ^ 1);
        key[6] = (char) (key[4] ^ 0x41);
        key[9] = (char) (key[1] ^ 0x16);
        key[8] = (char) (key[6] ^ 0xa);
        return key; }


    /**
     * Its result is the storage key under which the constructor writes a passed-in weak list.
     */
    private static char[] decodeSeedC(int code) {
        char[] key = new char[10];
        key[7] = (char) (0x2a40 ^ code);
        key[9] = (char) (key[7] ^ 0x17);
        key[5] = (char) (key[7] ^ 7);
        key[0] = (char) (key[7] ^ 0x13);
        key[4] = (char) (key[5] ^ 0x4d);
        key[6] = (char) (key[5] ^ 0xc);
        key[1] = (char) (key[9] ^ 0x16);
        key[8] = (char) (key[6] ^ 0xa);
        key[2] = (char) (key[8] ^ 4);
        key[3] = (char) (key[5] ^ 8);
        return key; }


    /**
     * Its result is the extra key that the constructor reads for maxLength.
     */
    private static char[] decodeSeedD(int code) {
        char[] key = new char[10];
        key[2] = (char) (0x781f ^ code);
        key[7] = (char) (key[2] ^ 3);
        key[3] = (char) (key[7] ^ 0xa);
        key[8] = (char) (key[7] ^ 0xc);
        key[5] = (char) (key[2] ^ 6);
        key[1] = (char) (key[2] ^ 0xb);
        key[0] = (char) (key[1] ^ 9);
        key[4] = (char) (key[1] ^ 0x11);
        key[9] = (char) (key[8] ^ 0x19);
        key[6] = (char) (key[8] ^ 0x4f);
        return key; }


}
