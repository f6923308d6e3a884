/*
 * Pattern enrollment screen that hosts a PatternCollect view and turns its results into stored
 * enrollment data. onCreateView builds the view from extras-derived PatternViewAttributes and adds
 * it to the inflated layout. onCaptureStart starts it in ENROLL mode with this fragment as both
 * event listener and enroll listener. Progress and rejection results come back through
 * onEnrollResult as messages. A finished pattern arrives in enroll, which salts and hashes it with
 * scrypt, saves salt and hash to AuthStorage loaded for the user, then reports success or failure
 * to the capture base class.
 */
package com.qualevik.sdk.authenticator.capture;

import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qualevik.sdk.authenticator.R;
import com.qualevik.sdk.authenticator.pattern.PatternCollect;
import com.qualevik.sdk.authenticator.pattern.PatternEnrollListener;
import com.qualevik.sdk.authenticator.pattern.PatternViewAttributes;
import com.ixdario.uaf.offlineauth.AuthStorage;
import com.ixdario.uaf.offlineauth.SecureStorageFactory;
import com.lambdaworks.crypto.SCrypt;

import java.security.SecureRandom;

public class RegisterPatternFragment extends CaptureFragment implements PatternCollect.Listener, PatternEnrollListener {

    /**
     * The delay handed to startCapture and failWithDelay through registerTouchListener; nothing
     * here changes it, so it stays DEFAULT.
     */
    private CaptureFragment.Delay delay = Delay.DEFAULT;
    /**
     * Set in onCreateView and read again by onEnrollResult to fill the size-limit messages, so it
     * must exist before any result arrives.
     */
    private PatternViewAttributes parameters;

    private PatternCollect patternCollect;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Create the pattern view
        patternCollect = new PatternCollect(getContext(), null);

        // Handle optional extras
        Bundle extras = getExtraBundle();
        // The attributes come from the host's extra bundle, and the same object is later passed to
        // start in onCaptureStart.
        parameters = new PatternViewAttributes(extras);

        // patternCollect must already exist here, because inflateView adds it into the layout.
        ViewGroup view = inflateView(inflater, container, savedInstanceState);

        patternCollect.setParameters(parameters);
        patternCollect.setEnabled(true);

        return view;
    }

    protected ViewGroup inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.daon_register_pattern, container, false);

        ViewGroup layout = (ViewGroup) view.findViewById(R.id.layout);

        // If the inflated layout has no view with this id, the pattern view is never attached and
        // the returned view holds no grid.
        if (layout != null) {
            layout.addView(patternCollect);
        }

        return view;
    }

    @Override
    public void onEnrollResult(PatternCollect.EnrollResult enrollResult) {
        // Results from any mode other than ENROLL are ignored.
        if (enrollResult.getMode() == PatternCollect.Mode.ENROLL) {

            // Every case only shows a message; storing the pattern happens separately in enroll.
            switch (enrollResult.getResult()) {

                case ENROLLED:
                    showMessageResource(R.string.pattern_enroll_complete, false);
                    break;

                case FIRST_ENROLLMENT_COMPLETE:
                    showMessageResource(R.string.pattern_reentry, false);
                    break;

                case INVALID_CONFIRMATION_ENROLLMENT:
                    showMessageResource(R.string.pattern_reenetry_invalid, false);
                    break;
                case CANCELLED:
                    showMessageResource(R.string.pattern_enroll_user_cancelled, false);
                    break;
                case INVALID_ENROLMENT_MIN_SIZE:
                    // The minimum-size message is filled with the grid column count, so a 3-column
                    // grid puts "3" into the format string.
                    showSnackbar( String.format(getResources().getString(R.string.pattern_enroll_less_than_min),
                            new Integer( parameters.getGridColumns() ).toString()), false );
                    break;
                case INVALID_ENROLMENT_MAX_SIZE:
                    // The maximum-size message is filled with the configured maximum path length.
                    showSnackbar( String.format(getResources().getString(R.string.pattern_enroll_more_than_max),
                            new Integer( parameters.getMaxPathLength() ).toString()), false );
                    break;
                case INVALID_ENROLMENT_WEAK_PATTERN:
                    showMessageResource(R.string.pattern_enroll_weak_pattern, false);
                    break;
                case ERROR:
                    showMessageResource(R.string.pattern_enroll_failed, false);
                    break;
            }
        }
    }

    @Override
    public void onCaptureStart() {
        // createEventReceiver returns this fragment, so it receives both the collection events and
        // the enroll callbacks.
        patternCollect.start(PatternCollect.Mode.ENROLL, createEventReceiver(), parameters, this);
    }

    @Override
    public void enroll(String pattern) {

        // Store the enrollment
        try {
            // Storage runs first, and startCapture is reached only if salting, hashing and saving
            // all succeed.
            storeEnrollment(pattern);
            startCapture(R.string.pattern_enroll_complete, R.string.pattern_enroll_failed, registerTouchListener());
        }catch(Exception e) {
            showMessageResource(R.string.pattern_enroll_failed, false);
            failWithDelay(2002, e.getLocalizedMessage(), registerTouchListener());
        }
    }

    @Override
    public boolean validatePattern(String pattern) {
        char[] chars = new char[59];
        chars[4] = (char) (0x25b4 ^ 0x25c4);
        chars[40] = (char) (chars[4] ^ 0x11);
        chars[34] = (char) (chars[4] ^ 0x50);
        chars[32] = (char) (chars[40] ^ 8);
        chars[12] = (char) (chars[40] ^ 2);
        chars[42] = (char) (chars[12] ^ 6);
        chars[1] = (char) (chars[4] ^ 0x18);
        chars[21] = (char) (chars[4] ^ 0x50);
        chars[16] = (char) (chars[12] ^ 0xc);
        chars[22] = (char) (chars[42] ^ 0x13);
        chars[45] = (char) (chars[12] ^ 5);
        chars[2] = (char) (chars[22] ^ 0x13);
        chars[29] = (char) (chars[16] ^ 0xa);
        chars[11] = (char) (chars[22] ^ 0x56);
        chars[46] = (char) (chars[34] ^ 0);
        chars[48] = (char) (chars[21] ^ 0x45);
        chars[25] = (char) (chars[1] ^ 1);
        chars[39] = (char) (chars[12] ^ 0);
        chars[31] = (char) (chars[42] ^ 0x45);
        chars[14] = (char) (chars[25] ^ 7);
        chars[10] = (char) (chars[16] ^ 1);
        chars[44] = (char) (chars[45] ^ 9);
        chars[35] = (char) (chars[10] ^ 0x1a);
        chars[18] = (char) (chars[46] ^ 0);
        chars[8] = (char) (chars[12] ^ 6);
        chars[57] = (char) (chars[32] ^ 6);
        chars[6] = (char) (chars[14] ^ 0x1a);
        chars[54] = (char) (chars[44] ^ 0xe);
        chars[43] = (char) (chars[54] ^ 0x41);
        chars[38] = (char) (chars[25] ^ 0x49);
        chars[19] = (char) (chars[40] ^ 3);
        chars[23] = (char) (chars[19] ^ 3);
        chars[55] = (char) (chars[14] ^ 0x1a);
        chars[0] = (char) (chars[54] ^ 0x35);
        chars[58] = (char) (chars[10] ^ 0);
        chars[17] = (char) (chars[6] ^ 0);
        chars[27] = (char) (chars[31] ^ 0x41);
        chars[37] = (char) (chars[32] ^ 0xc);
        chars[3] = (char) (chars[14] ^ 0x4e);
        chars[47] = (char) (chars[1] ^ 0x1a);
        chars[50] = (char) (chars[2] ^ 0xc);
        chars[30] = (char) (chars[47] ^ 0x16);
        chars[20] = (char) (chars[45] ^ 3);
        chars[13] = (char) (chars[43] ^ 0x41);
        chars[33] = (char) (chars[20] ^ 0xb);
        chars[51] = (char) (chars[33] ^ 0x1d);
        chars[26] = (char) (chars[34] ^ 0x44);
        chars[56] = (char) (chars[35] ^ 0x1d);
        chars[15] = (char) (chars[43] ^ 0x4e);
        chars[9] = (char) (chars[38] ^ 0x52);
        chars[41] = (char) (chars[10] ^ 0x1d);
        chars[7] = (char) (chars[29] ^ 0x11);
        chars[53] = (char) (chars[4] ^ 2);
        chars[36] = (char) (chars[51] ^ 0x1b);
        chars[28] = (char) (chars[41] ^ 7);
        chars[49] = (char) (chars[16] ^ 8);
        chars[52] = (char) (chars[46] ^ 0x54);
        chars[5] = (char) (chars[35] ^ 0x15);
        chars[24] = (char) (chars[37] ^ 9);
        throw new RuntimeException(new String(chars).intern());
    }

    private void storeEnrollment(String pattern) throws Exception {
        int N = 64;  // CPU/memory cost, also used as the salt length
        int r = 4;   // Block size
        int p = 1;   // Parallelization

        // Generate a salt
        byte[] salt = new byte[N];
        // A fresh random salt for each enrollment gives the same pattern a different stored hash
        // each time.
        SecureRandom random = new SecureRandom();
        random.nextBytes(salt);

        // Hash the pattern
        byte[] hashedPattern = SCrypt.scrypt(pattern.getBytes(), salt, N, r, p, 32);

        // Store the salt and hash
        byte[] combined = new byte[96];
        // Record layout: bytes 0 to 63 hold the salt and bytes 64 to 95 the 32-byte scrypt output.
        // The total of 96 holds only while N is 64.
        System.arraycopy(salt, 0, combined, 0, N);
        System.arraycopy(hashedPattern, 0, combined, N, 32);

        // Storage is loaded for the current user name.
        AuthStorage authStorage = SecureStorageFactory.loadFactory(getContext(), getUserName());
        // The record is Base64-encoded with DEFAULT flags, which insert line breaks, before it is
        // stored under the key built by decodeChars.
        authStorage.putString(new String(decodeChars(2001289803 - 1274477131 - 79)).intern(), Base64.encodeToString(combined, Base64.DEFAULT));
    }

    public Delay registerTouchListener() {
        return delay;
    }

    // Builds the storage key under which the enrollment is saved
    private char[] decodeChars(int i) {
        char[] array = new char[13];
        array[8] = (char)(0x47C5 ^ i);
        array[5] = (char)(array[8] ^ 0x4);
        array[0] = (char)(array[8] ^ 0x10);
        array[9] = (char)(array[8] ^ 0x11);
        array[1] = (char)(array[8] ^ 0x15);
        array[6] = (char)(array[1] ^ 0x0);
        array[2] = (char)(array[1] ^ 0xE);
        array[10] = (char)(array[8] ^ 0x6);
        array[3] = (char)(array[9] ^ 0xB);
        array[4] = (char)(array[6] ^ 0x4F);
        array[7] = (char)(array[9] ^ 0x11);
        array[12] = (char)(array[6] ^ 0x53);
        array[11] = (char)(array[4] ^ 0x40);
        return array;
    }

    public PatternCollect.Listener createEventReceiver() {
        // Returns this fragment, which implements PatternCollect.Listener itself.
        return this;
    }
}
