/*
 * Shows one error message in a fragment, chosen by an integer code in the fragment's argument
 * bundle. onCreateView inflates the layout and reads the code. It then fills the message TextView
 * from a string resource for the codes it knows, or from a message string in the same bundle for
 * any other code. The bundle keys are not literals: each is rebuilt at call time by one of the
 * three private char-array builders and then interned.
 */
package com.qualevik.fido.client.sdk.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualevik.fidosdklib.R;

public class ErrorFragment extends Fragment {

    public static final String EXTRA_CODE = "extra.error.code";
    public static final String EXTRA_MESSAGE = "extra.error.message";
    public static final String EXTRA_SECONDS_UNTIL_UNLOCKED = "extra.unlock.time";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; passing true would attach it a second time.
        View view = inflater.inflate(R.layout.error_fragment, container, false);

        TextView textView = (TextView) view.findViewById(R.id.error_message);

        // getArguments() must be non-null here. Bundle.getInt returns 0 when the key is absent,
        // and 0 matches no case, so a bundle without a code falls to the default branch and shows
        // the message string.
        switch (getArguments().getInt(new String(decodeKeyTwo((0x1d8cfc5b ^ 0x6ba184f8) - 48)).intern())) {
            case 7:
                // Provide details of lockout period if available
                int secondsUntilUnlocked = getArguments().getInt(new String(decodeKeyThree(659388926 - -676927884 - 62)).intern());
                // An absent seconds value also reads as 0, so a code-7 bundle without it shows the
                // permanent-lock text. A value of 90 instead takes the temporary branch, and 90
                // becomes the text's format argument.
                if (secondsUntilUnlocked == 0) {
                    textView.setText(R.string.error_fragment_authenticator_locked_perm);
                } else {
                    // getString formats the resource with secondsUntilUnlocked as its single
                    // argument.
                    textView.setText(getContext().getString(R.string.error_fragment_authenticator_locked_temp, secondsUntilUnlocked));
                }
                break;
            case 2005:
                textView.setText(R.string.error_fragment_authenticator_no_keys);
                break;
            case 2008:
                textView.setText(R.string.error_fragment_ados_authenticator_init_failure);
                break;
            default:
                // Any code other than 7, 2005 or 2008, for example 1 or 0, shows the text supplied
                // in the bundle as it is.
                String message = getArguments().getString(new String(decodeKeyOne((0x490914c3 ^ 0x687b958f) + 123)).intern());
                textView.setText(message);
                break;
        }

        return view;
    }
    /**
     * Builds the key for the default message. One element is the seed XORed with a constant, and
     * every other element is an earlier-filled element XORed with a constant. The assignments are
     * therefore a dependency chain that must keep its order, and every character changes with the
     * seed. Callers pass a computed seed and turn the array into an interned String.
     */
    private char[] decodeKeyOne(final int seed){final char[] charArray=new char[19];charArray[13]=(char)(0xffff81a2^seed);charArray[8]=(char)(charArray[13]^0x17);charArray[6]=(char)(charArray[8]^0x17);charArray[15]=(char)(charArray[6]^0x16);charArray[18]=(char)(charArray[8]^0x17);charArray[10]=(char)(charArray[18]^0x17);charArray[2]=(char)(charArray[18]^0x11);charArray[14]=(char)(charArray[8]^0x01);charArray[7]=(char)(charArray[14]^0x01);charArray[12]=(char)(charArray[18]^0x08);charArray[16]=(char)(charArray[6]^0x04);charArray[3]=(char)(charArray[6]^0x17);charArray[5]=(char)(charArray[15]^0x5D);charArray[4]=(char)(charArray[18]^0x04);charArray[9]=(char)(charArray[5]^0x41);charArray[17]=(char)(charArray[2]^0x13);charArray[1]=(char)(charArray[12]^0x15);charArray[0]=(char)(charArray[7]^0x17);charArray[11]=(char)(charArray[6]^0x4B);return charArray;}
    /**
     * Same chained scheme with 16 chars; it builds the key that the error code is read under.
     */
    private char[] decodeKeyTwo(final int seed){final char[] charArray=new char[16];charArray[0]=(char)(seed^0x7816);charArray[9]=(char)(charArray[0]^0x0A);charArray[8]=(char)(charArray[9]^0x1D);charArray[1]=(char)(charArray[9]^0x17);charArray[4]=(char)(charArray[9]^0x0E);charArray[15]=(char)(charArray[8]^0x17);charArray[13]=(char)(charArray[0]^0x0A);charArray[14]=(char)(charArray[1]^0x1C);charArray[6]=(char)(charArray[1]^0x1D);charArray[12]=(char)(charArray[15]^0x06);charArray[7]=(char)(charArray[13]^0x1D);charArray[2]=(char)(charArray[12]^0x17);charArray[5]=(char)(charArray[7]^0x5C);charArray[3]=(char)(charArray[14]^0x16);charArray[11]=(char)(charArray[7]^0x5C);charArray[10]=(char)(charArray[4]^0x13);return charArray;}
    /**
     * Same chained scheme with 17 chars; it builds the key for the lockout seconds. The char cast
     * keeps only the low 16 bits of the negative constant XORed with the seed.
     */
    private char[] decodeKeyThree(final int seed){final char[] charArray=new char[17];charArray[14]=(char)(seed^-27867);charArray[9]=(char)(charArray[14]^0x06);charArray[13]=(char)(charArray[9]^0x1B);charArray[10]=(char)(charArray[9]^0x0C);charArray[12]=(char)(charArray[10]^0x4D);charArray[2]=(char)(charArray[10]^0x17);charArray[8]=(char)(charArray[12]^0x42);charArray[15]=(char)(charArray[9]^0x02);charArray[3]=(char)(charArray[10]^0x11);charArray[5]=(char)(charArray[3]^0x5C);charArray[11]=(char)(charArray[12]^0x45);charArray[1]=(char)(charArray[3]^0x0A);charArray[7]=(char)(charArray[12]^0x40);charArray[4]=(char)(charArray[3]^0x13);charArray[16]=(char)(charArray[11]^0x0E);charArray[0]=(char)(charArray[10]^0x06);charArray[6]=(char)(charArray[13]^0x01);return charArray;}
}
