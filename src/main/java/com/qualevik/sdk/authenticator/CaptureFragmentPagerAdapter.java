/*
 * Supplies pager pages that are capture fragments for authentication factors. getCount and getItem
 * switch on singleFactor: in that mode one page shows factors[selectedIndex], otherwise each
 * factor gets its own page. Each fragment comes from the factor's ready authenticator and is built
 * from either the credentials array or the user name. When no fragment can be made, a
 * NotSupportedFragment is shown instead.
 */
package com.qualevik.sdk.authenticator;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;

import com.qualevik.sdk.authenticator.capture.CaptureFragment;
import com.qualevik.sdk.authenticator.capture.NotSupportedFragment;

public class CaptureFragmentPagerAdapter extends FragmentStatePagerAdapter {

    private Authenticator.Factor[] factors;
    private Authenticator.AuthCallback callback;
    private Bundle extras;
    private boolean singleFactor;
    private int selectedIndex;
    private String userName;
    private Authenticator.NameValuePair2[] credentials;
    private boolean useCredentials;

    /**
     * In single-factor mode position is ignored, and page 0 shows factors[selectedIndex].
     */
    @Override
    public Fragment getItem(int position) {
        CaptureFragment fragment = null;
        if (singleFactor) {
            fragment = createFragment(factors[selectedIndex]);
        } else {
            fragment = createFragment(factors[position]);
        }
        // A null from createFragment, caused by either no ready authenticator or a creation error,
        // becomes a not-supported page, so getItem does not return null.
        if (fragment != null) {
            return fragment;
        } else {
            return createNotSupportedFragment();
        }
    }

    /**
     * Gives 1 in single-factor mode even when factors is null, factors.length otherwise, and 0
     * when factors is null and single-factor mode is off.
     */
    @Override
    public int getCount() {
        int count = 0;
        if (singleFactor) {
            count = 1;
        } else if (factors != null) {
            count = factors.length;
        }
        return count;
    }

    private CaptureFragment createNotSupportedFragment() {
        Bundle args = new Bundle();
        // The argument key comes from buildKeyChars, seeded with the result of the constant
        // expression; the flag is stored as true.
        char[] data = buildKeyChars(75 - 802593429 ^ 0x83fb8615);
        args.putBoolean(new String(data).intern(), true);

        CaptureFragment fragment = new NotSupportedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private CaptureFragment createFragment(Authenticator.Factor factor) {
        CaptureFragment fragment = null;
        Authenticator authenticator = AuthenticatorManager.getAuthenticator(factor);
        if (authenticator != null) {
            try {
                // useCredentials chooses createCaptureFragmentFor with the credentials array over
                // createCaptureFragment with userName; extras and callback are passed through in
                // both cases.
                if (useCredentials) {
                    fragment = authenticator.createCaptureFragmentFor(credentials, extras, callback);
                } else {
                    fragment = authenticator.createCaptureFragment(userName, extras, callback);
                }
            } catch (Exception e) {
                // Creation errors are logged at debug level with a 4-char tag and an 11-char
                // prefix before the message, and null is returned so getItem falls back.
                char[] data = new char[4];
                data[2] = (char) (0x797b ^ 0x7934);
                data[1] = (char) (data[2] ^ 0xe);
                data[0] = (char) (data[1] ^ 5);
                data[3] = (char) (data[1] ^ 0xf);
                String tag = new String(data).intern();
                char[] chars = new char[11];
                chars[8] = (char) (0xffffd855 ^ 0xffffd83b);
                chars[5] = (char) (chars[8] ^ 0x1a);
                chars[3] = (char) (chars[8] ^ 0xb);
                chars[1] = (char) (chars[5] ^ 0xc);
                chars[4] = (char) (chars[1] ^ 8);
                chars[0] = (char) (chars[8] ^ 0x2b);
                chars[7] = (char) (chars[1] ^ 0x17);
                chars[9] = (char) (chars[0] ^ 0x7f);
                chars[6] = (char) (chars[5] ^ 0x1d);
                chars[2] = (char) (chars[7] ^ 0xc);
                chars[10] = (char) (chars[2] ^ 0x43);
                Log.d(tag, new String(chars).intern() + e.getMessage());
                return null;
            }
        }
        return fragment;
    }

    // Builds the characters of the fragment argument key from the given seed
    private char[] buildKeyChars(int seed) {
        char[] data = new char[13];
        // Every other character is derived from data[12] by fixed XORs, so the seed alone decides
        // all 13 characters.
        data[12] = (char) (0xffffe3c7 ^ seed);
        data[11] = (char) (data[12] ^ 1);
        data[4] = (char) (data[12] ^ 5);
        data[7] = (char) (data[4] ^ 0);
        data[10] = (char) (data[12] ^ 3);
        data[6] = (char) (data[7] ^ 0xc);
        data[0] = (char) (data[10] ^ 2);
        data[3] = (char) (data[11] ^ 0x17);
        data[5] = (char) (data[12] ^ 0x4a);
        data[1] = (char) (data[11] ^ 0x1d);
        data[9] = (char) (data[12] ^ 5);
        data[2] = (char) (data[9] ^ 0x15);
        data[8] = (char) (data[9] ^ 0xf);
        return data;
    }

    protected CaptureFragmentPagerAdapter() {
        super(null);
    }
}
