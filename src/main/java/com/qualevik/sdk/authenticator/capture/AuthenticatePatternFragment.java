/*
 * Runs pattern-based authentication. A PatternCollect view is created, configured from the extra
 * bundle, placed in the inflated layout and started in AUTHENTICATE mode with this fragment as
 * both listeners. A drawn pattern is checked through validatePattern, which compares it with
 * values kept in the current user's secure storage, and the outcome arrives in onEnrollResult. A
 * failed check restarts capture with a bundle holding the result ordinal. A success removes a
 * stored message and calls captureIfActive. A cancel only shows a message, and enroll always
 * throws.
 */
package com.qualevik.sdk.authenticator.capture;

import android.content.Context;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qualevik.sdk.authenticator.R;
import com.qualevik.sdk.authenticator.pattern.PatternCollect;
import com.qualevik.sdk.authenticator.pattern.PatternEnrollListener;
import com.qualevik.sdk.authenticator.pattern.PatternViewAttributes;
import com.qualevik.sdk.authenticator.util.MessageHelper;
import com.ixdario.uaf.offlineauth.AuthStorage;
import com.ixdario.uaf.offlineauth.SecureStorageFactory;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public class AuthenticatePatternFragment extends CaptureFragment implements PatternCollect.Listener, PatternEnrollListener {

    /**
     * Created in onCreateView, so inflateLayout and onCaptureStart rely on onCreateView having run
     * first.
     */
    private PatternCollect patternCollect;

    /**
     * Replaced in onCreateView by attributes read from the extra bundle, and that instance is the
     * one passed to both setParameters and start.
     */
    private PatternViewAttributes viewAttributes = new PatternViewAttributes();

    /**
     * Private and never reassigned in this class, so getDelay returns DEFAULT.
     */
    private Delay delay = Delay.DEFAULT;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Get context
        Context context = getContext();

        // Create the pattern view
        patternCollect = new PatternCollect(context, null);

        // Get extra data passed in to the fragment
        Bundle bundle = getExtraBundle();

        // Pass the bundle to Attributes to extract arguments
        viewAttributes = new PatternViewAttributes(bundle);

        // Inflation comes after patternCollect is created because inflateLayout adds that view to
        // the layout. Parameters are set afterwards, before capture starts.
        ViewGroup layout = inflateLayout(inflater, container, savedInstanceState);

        // Set parameters before starting the capture
        patternCollect.setParameters(viewAttributes);

        return layout;
    }

    protected ViewGroup inflateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.daon_authenticate_pattern, container, false);

        // If the layout has no view with this id, the pattern view is never attached, yet the
        // layout is still returned.
        ViewGroup contentView = (ViewGroup) layout.findViewById(R.id.layout);
        if (contentView != null) {
            contentView.addView(patternCollect);
        }

        return layout;
    }

    @Override
    protected void onCaptureStart() {

        // This fragment is passed both as the result listener, which receives onEnrollResult, and
        // as the enroll listener, which supplies validatePattern and enroll.
        patternCollect.start(PatternCollect.Mode.AUTHENTICATE, AuthenticatePatternFragment.this, viewAttributes, AuthenticatePatternFragment.this);
    }

    // Callback from PatternCollect
    @Override
    public void onEnrollResult(PatternCollect.EnrollResult enrollResult) {

        // Results reported for any other mode are ignored.
        if (enrollResult.getMode() == PatternCollect.Mode.AUTHENTICATE) {

            switch (enrollResult.getResult()) {
                case CANCELLED:
                    showMessageResource(R.string.pattern_verify_user_cancelled, false);
                    break;
                // After the failure message, capture restarts with the same delay. The bundle
                // stores the result's ordinal, so reordering the EnrollResult constants changes
                // the stored number.
                case NOT_VERIFIED: {
                    showMessageResource(R.string.pattern_verify_failed, false);

                    Bundle bundle = new Bundle();
                    // Bundle key assembled at runtime
                    char[] array = new char[9];
                    // Each character is derived by XOR from characters set before it, so the order
                    // of these assignments must be kept when editing.
                    array[0] = (char) (0x2965 ^ 0x2900);
                    array[7] = (char) (array[0] ^ 1);
                    array[3] = (char) (array[7] ^ 0xb);
                    array[5] = (char) (array[7] ^ 0x27);
                    array[6] = (char) (array[7] ^ 0xb);
                    array[2] = (char) (array[7] ^ 0x16);
                    array[8] = (char) (array[6] ^ 0xa);
                    array[4] = (char) (array[0] ^ 0x17);
                    array[1] = (char) (array[8] ^ 0x17);
                    bundle.putInt(new String(array).intern(), enrollResult.getResult().ordinal());
                    startCaptureWithBundle(bundle, getDelay());
                    break;
                }
                case VERIFIED: {
                    // On success a stored message entry, named by the assembled string, is removed
                    // first. Then captureIfActive receives the complete and failed message
                    // resources along with the delay.
                    Context context = getContext();
                    // Message text assembled at runtime
                    char[] array = new char[25];
                    array[11] = (char) (0xffff8f76 ^ 0xffff8f26);
                    array[3] = (char) (array[11] ^ 0x16);
                    array[7] = (char) (array[11] ^ 0x11);
                    array[10] = (char) (array[11] ^ 0xf);
                    array[24] = (char) (array[7] ^ 0x33);
                    array[19] = (char) (array[10] ^ 0x30);
                    array[15] = (char) (array[24] ^ 0x17);
                    array[23] = (char) (array[10] ^ 0x3a);
                    array[22] = (char) (array[19] ^ 0x1b);
                    array[9] = (char) (array[19] ^ 0x21);
                    array[2] = (char) (array[7] ^ 4);
                    array[12] = (char) (array[24] ^ 0x13);
                    array[8] = (char) (array[22] ^ 0x3b);
                    array[4] = (char) (array[15] ^ 0x36);
                    array[21] = (char) (array[3] ^ 0x28);
                    array[5] = (char) (array[2] ^ 0x1a);
                    array[6] = (char) (array[9] ^ 0xa);
                    array[20] = (char) (array[3] ^ 0x33);
                    array[13] = (char) (array[5] ^ 0x2b);
                    array[18] = (char) (array[8] ^ 0xc);
                    array[17] = (char) (array[10] ^ 0x31);
                    array[14] = (char) (array[15] ^ 0x11);
                    array[1] = (char) (array[22] ^ 0x26);
                    array[16] = (char) (array[3] ^ 0x34);
                    array[0] = (char) (array[17] ^ 0x3e);
                    MessageHelper.remove(context, new String(array).intern());
                    captureIfActive(R.string.pattern_verify_complete,
                            R.string.pattern_verify_failed, getDelay());
                    break;
                }
            }
        }
    }

    // Callback from PatternCollect (ENROLL mode only, so not expected here)
    @Override
    public void enroll(String pattern) {

        // Error text assembled at runtime; the supplied pattern is not used
        char[] array = new char[51];
        // Every call ends in a RuntimeException carrying the assembled text. A PatternCollect run
        // in enroll mode therefore cannot use this fragment.
        array[21] = (char) (0x234b ^ 0x232e);
        array[13] = (char) (array[21] ^ 6);
        array[19] = (char) (array[21] ^ 0x45);
        array[11] = (char) (array[21] ^ 0xb);
        array[5] = (char) (array[19] ^ 0x50);
        array[14] = (char) (array[5] ^ 0x11);
        array[6] = (char) (array[5] ^ 0x11);
        array[20] = (char) (array[5] ^ 0x12);
        array[17] = (char) (array[6] ^ 0xe);
        array[49] = (char) (array[13] ^ 0xc);
        array[27] = (char) (array[20] ^ 7);
        array[33] = (char) (array[5] ^ 0x19);
        array[15] = (char) (array[21] ^ 0xb);
        array[35] = (char) (array[17] ^ 8);
        array[9] = (char) (array[33] ^ 0xc);
        array[47] = (char) (array[20] ^ 0x16);
        array[40] = (char) (array[20] ^ 0xa);
        array[42] = (char) (array[13] ^ 0xd);
        array[3] = (char) (array[15] ^ 0x1d);
        array[25] = (char) (array[21] ^ 0xa);
        array[38] = (char) (array[20] ^ 0x17);
        array[24] = (char) (array[19] ^ 0x54);
        array[41] = (char) (array[20] ^ 7);
        array[2] = (char) (array[40] ^ 1);
        array[10] = (char) (array[33] ^ 0x1b);
        array[26] = (char) (array[35] ^ 0x15);
        array[4] = (char) (array[21] ^ 0x45);
        array[29] = (char) (array[9] ^ 0x45);
        array[46] = (char) (array[21] ^ 4);
        array[30] = (char) (array[24] ^ 0x10);
        array[34] = (char) (array[13] ^ 0xd);
        array[28] = (char) (array[5] ^ 0x14);
        array[39] = (char) (array[42] ^ 0x1a);
        array[8] = (char) (array[17] ^ 0x1b);
        array[48] = (char) (array[8] ^ 0x1d);
        array[50] = (char) (array[49] ^ 1);
        array[1] = (char) (array[11] ^ 6);
        array[23] = (char) (array[29] ^ 0x53);
        array[12] = (char) (array[25] ^ 0x4f);
        array[31] = (char) (array[35] ^ 0x12);
        array[22] = (char) (array[35] ^ 0x47);
        array[32] = (char) (array[24] ^ 6);
        array[37] = (char) (array[38] ^ 0x14);
        array[0] = (char) (array[14] ^ 0x35);
        array[43] = (char) (array[41] ^ 0x11);
        array[45] = (char) (array[35] ^ 4);
        array[18] = (char) (array[43] ^ 0);
        array[7] = (char) (array[33] ^ 0x1d);
        array[36] = (char) (array[0] ^ 0x74);
        array[44] = (char) (array[27] ^ 0xc);
        array[16] = (char) (array[21] ^ 0xb);
        String message = new String(array).intern();
        throw new RuntimeException(message);
    }

    // Callback from PatternCollect - Validates the supplied pattern
    @Override
    public boolean validatePattern(String pattern) {

        // Returns true only when one of the two stored forms matches. An exception raised during
        // the check is reported and counts as no match.
        return checkPattern(pattern);
    }

    // validate pattern key

    private boolean checkPattern(String key) {

        try {
            // Storage is loaded for the current user name, so each user's pattern is looked up
            // separately.
            AuthStorage storage = SecureStorageFactory.loadFactory(getContext(), getUserName());
            // The integer expression only seeds plainKeyName, so changing it changes which entry
            // is read. MessageDigest.isEqual then compares the whole UTF-8 byte arrays, and a null
            // stored value or null pattern skips to the second form.
            String authKey = storage.getString(new String(plainKeyName(229484455 - -1054168558 - 65)).intern());

            // simply matching unprotected key
            if (authKey != null && key != null
                    && MessageDigest.isEqual(authKey.getBytes(Charset.forName("UTF-8")), key.getBytes(Charset.forName("UTF-8"))))
                return true;

            // new case : scrypt with salt
            storage = SecureStorageFactory.loadFactory(getContext(), getUserName());
            // The second stored form is consulted only when the plain comparison did not return,
            // including when no plain value exists. The seed expression again decides the entry
            // name.
            authKey = storage.getString(new String(scryptKeyName(-126 - 1103490459 ^ 0x95305a7c)).intern());
            if (authKey != null) {
                // The decoded value holds 64 salt bytes followed by 32 derived-key bytes, so it
                // needs at least 96 bytes. Shorter data makes arraycopy throw into the catch, and
                // any bytes past 96 are ignored.
                byte[] keyBase64 = Base64.decode(authKey, Base64.DEFAULT);

                final int SALT_LEN = 64; // salt len
                final int DERIVE_LEN = 32; // derived key len
                byte[] salt = new byte[SALT_LEN];
                byte[] derivedKey = new byte[DERIVE_LEN];
                System.arraycopy(keyBase64, 0, salt, 0, SALT_LEN);
                System.arraycopy(keyBase64, SALT_LEN, derivedKey, 0, DERIVE_LEN);

                // Uses scrypt with N=64, r=4 and p=1 and a 32-byte output matching DERIVE_LEN.
                // These must equal the values used when the record was written, or no pattern will
                // ever match.
                final byte[] computedDerivedKey = com.lambdaworks.crypto.SCrypt.scrypt(key.getBytes(), salt, 64, 4, 1, 32);
                if (MessageDigest.isEqual(derivedKey, computedDerivedKey))
                    return true;
            }

        } catch (Exception e) {
            // The exception's localized message is formatted into the pattern_validate_exception
            // string, and the method then falls through to return false.
            showSnackbar(String.format(getResources().getString(R.string.pattern_validate_exception), e.getLocalizedMessage()), false);
        }
        return false;
    }

    @Override
    protected void onStatusChanged(int result, boolean updatePrimaryKey) {

        // As in the passcode fragment, the result code is ignored and the warning depends only on
        // updatePrimaryKey.
        if (updatePrimaryKey) {
            showMessageResource(R.string.pattern_verify_warning, false);
        }
    }

    public Delay getDelay() {
        return delay;
    }

    // Storage key for the unprotected pattern, assembled at runtime
    private char[] plainKeyName(int seed) {

        // Only array[1] uses the seed directly, and every other character derives from it or from
        // later-derived ones. The seed therefore determines the whole name.
        char[] array = new char[12];
        array[1] = (char) (0xfffffd35 ^ seed);
        array[10] = (char) (array[1] ^ 0x13);
        array[9] = (char) (array[10] ^ 0x17);
        array[11] = (char) (array[10] ^ 0x1c);
        array[2] = (char) (array[11] ^ 1);
        array[3] = (char) (array[9] ^ 0xb);
        array[0] = (char) (array[1] ^ 5);
        array[4] = (char) (array[0] ^ 0x4a);
        array[8] = (char) (array[11] ^ 0x1a);
        array[5] = (char) (array[8] ^ 4);
        array[7] = (char) (array[10] ^ 6);
        array[6] = (char) (array[9] ^ 4);
        return array;
    }

    // Storage key for the salted scrypt value, assembled at runtime
    private char[] scryptKeyName(int seed) {

        char[] array = new char[13];
        // array[7] alone takes the seed, and the remaining twelve characters chain from it by XOR.
        // The seed therefore fixes every character of this name.
        array[7] = (char) (0x4bef ^ seed);
        array[11] = (char) (array[7] ^ 0x1a);
        array[4] = (char) (array[7] ^ 0x5a);
        array[10] = (char) (array[4] ^ 0x5c);
        array[12] = (char) (array[10] ^ 0x40);
        array[5] = (char) (array[10] ^ 2);
        array[6] = (char) (array[4] ^ 0x4f);
        array[8] = (char) (array[11] ^ 0x1a);
        array[3] = (char) (array[4] ^ 0x40);
        array[9] = (char) (array[8] ^ 0x11);
        array[0] = (char) (array[4] ^ 0x4a);
        array[1] = (char) (array[7] ^ 0x15);
        array[2] = (char) (array[0] ^ 0xb);
        return array;
    }

    @Override
    protected String getAttemptsKey() {

        // The name is built with no input, so every call returns the same interned string. This
        // keeps the attempts entry stable across calls.
        char[] array = new char[25];
        array[21] = (char)(0xffffdfe4 ^ 0xffffdf8a);
        array[3] = (char)(array[21] ^ 40);
        array[15] = (char)(array[3] ^ 35);
        array[0] = (char)(array[21] ^ 62);
        array[14] = (char)(array[3] ^ 50);
        array[7] = (char)(array[21] ^ 47);
        array[20] = (char)(array[7] ^ 52);
        array[8] = (char)(array[0] ^ 31);
        array[17] = (char)(array[8] ^ 33);
        array[9] = (char)(array[17] ^ 32);
        array[1] = (char)(array[3] ^ 20);
        array[10] = (char)(array[9] ^ 17);
        array[22] = (char)(array[9] ^ 58);
        array[24] = (char)(array[15] ^ 23);
        array[16] = (char)(array[1] ^ 32);
        array[2] = (char)(array[8] ^ 10);
        array[11] = (char)(array[9] ^ 30);
        array[18] = (char)(array[8] ^ 12);
        array[19] = (char)(array[22] ^ 27);
        array[4] = (char)(array[19] ^ 60);
        array[6] = (char)(array[0] ^ 20);
        array[23] = (char)(array[2] ^ 32);
        array[13] = (char)(array[21] ^ 26);
        array[5] = (char)(array[22] ^ 43);
        array[12] = (char)(array[23] ^ 4);

        return new String(array).intern();
    }
}
