/*
 * Extends the fingerprint dialog so that its view also shows a text description taken from a
 * string resource. Each constructor and onCreateView first builds a log tag and a message
 * character by character with XOR chains and writes them with Log.i, then does its real work. The
 * no-argument constructor uses a fixed description resource, and the int constructor stores the
 * caller's resource id. onCreateView sets the fullscreen window flag, lets the parent inflate its
 * layout and fills the description TextView when a view came back.
 */
package com.qualevik.sdk.device;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import app.listeners.WindowFlagHelper;

/**
 * Fingerprint authentication dialog with a descriptive label.
 *
 */
public class FingerprintDescriptionFragment extends FingerprintDialogFragment {

	/**
	 * String resource id of the description, read in onCreateView through
	 * getResources().getString; each constructor sets it, so it holds a value before the view is
	 * built.
	 */
	private int descriptionResId;

	/**
	 * Creates the DialogFragment.
	 */
	@SuppressWarnings("unused")
	public FingerprintDescriptionFragment() {
		super();
		char[] tagChars = new char[17];
		tagChars[0] = (char) (0xffffd508 ^ 0xffffd54b);
		tagChars[4] = (char) (tagChars[0] ^ 0xa);
		tagChars[8] = (char) (tagChars[0] ^ 0x13);
		tagChars[6] = (char) (tagChars[8] ^ 0x11);
		tagChars[9] = (char) (tagChars[8] ^ 0x16);
		tagChars[15] = (char) (tagChars[8] ^ 0x3e);
		tagChars[7] = (char) (tagChars[4] ^ 0xf);
		tagChars[5] = (char) (tagChars[6] ^ 0x19);
		tagChars[2] = (char) (tagChars[0] ^ 0x30);
		tagChars[16] = (char) (tagChars[9] ^ 0x32);
		tagChars[10] = (char) (tagChars[6] ^ 0x33);
		tagChars[12] = (char) (tagChars[0] ^ 0x24);
		tagChars[14] = (char) (tagChars[6] ^ 0x24);
		tagChars[11] = (char) (tagChars[8] ^ 0x31);
		tagChars[1] = (char) (tagChars[10] ^ 7);
		tagChars[3] = (char) (tagChars[12] ^ 0x13);
		tagChars[13] = (char) (tagChars[0] ^ 0x2e);
	    // intern returns the pooled String instance for this text.
	    String tag = new String(tagChars).intern();
		// The message uses the same scheme in a 35-char array, seeded from entry 6.
		char[] messageChars = new char[35];
		messageChars[6] = (char) (0xffffef04 ^ 0xffffef4d);
		messageChars[29] = (char) (messageChars[6] ^ 0x28);
		messageChars[23] = (char) (messageChars[6] ^ 0x3d);
		messageChars[25] = (char) (messageChars[23] ^ 6);
		messageChars[5] = (char) (messageChars[29] ^ 0xc);
		messageChars[12] = (char) (messageChars[5] ^ 0xa);
		messageChars[26] = (char) (messageChars[6] ^ 0x2c);
		messageChars[28] = (char) (messageChars[25] ^ 0);
		messageChars[2] = (char) (messageChars[25] ^ 1);
		messageChars[9] = (char) (messageChars[28] ^ 0x34);
		messageChars[19] = (char) (messageChars[23] ^ 0);
		messageChars[4] = (char) (messageChars[29] ^ 0xe);
		messageChars[20] = (char) (messageChars[2] ^ 0x30);
		messageChars[34] = (char) (messageChars[9] ^ 0x32);
		messageChars[8] = (char) (messageChars[20] ^ 2);
		messageChars[30] = (char) (messageChars[4] ^ 8);
		messageChars[16] = (char) (messageChars[25] ^ 0);
		messageChars[33] = (char) (messageChars[30] ^ 9);
		messageChars[0] = (char) (messageChars[29] ^ 0x22);
		messageChars[7] = (char) (messageChars[23] ^ 0x2c);
		messageChars[15] = (char) (messageChars[7] ^ 0x28);
		messageChars[3] = (char) (messageChars[6] ^ 0x3d);
		messageChars[18] = (char) (messageChars[28] ^ 0x1c);
		messageChars[10] = (char) (messageChars[12] ^ 0xe);
		messageChars[17] = (char) (messageChars[4] ^ 6);
		messageChars[32] = (char) (messageChars[34] ^ 0x11);
		messageChars[14] = (char) (messageChars[26] ^ 0x17);
		messageChars[24] = (char) (messageChars[10] ^ 0x1c);
		messageChars[13] = (char) (messageChars[16] ^ 0x17);
		messageChars[11] = (char) (messageChars[16] ^ 0x1c);
		messageChars[27] = (char) (messageChars[32] ^ 0x23);
		messageChars[1] = (char) (messageChars[25] ^ 7);
		messageChars[21] = (char) (messageChars[27] ^ 0x27);
		messageChars[31] = (char) (messageChars[10] ^ 4);
		messageChars[22] = (char) (messageChars[6] ^ 0x39);
		// Logged at info level each time the fragment is made through the no-argument constructor,
		// which Android also uses when it recreates a fragment.
		Log.i(tag, new String(messageChars).intern());
		// Default description resource, used because no id was passed.
		descriptionResId = com.ncb.com.R.string.fingerprint_description;
	}

    /**
     * Creates a FingerprintDescriptionFragment
     * @param id Resource ID for the text description to be displayed
     */
    @SuppressLint("ValidFragment")
	public FingerprintDescriptionFragment(final int id) {
    	// The parent constructor and its field initializers, such as the main-looper Handler, run
    	// before anything below.
    	super();
    	
		// Same XOR scheme as the other constructor, seeded from entry 2 instead.
		char[] tagChars = new char[17];
		tagChars[2] = (char) (0xffffa826 ^ 0xffffa855);
		tagChars[0] = (char) (tagChars[2] ^ 0x30);
		tagChars[1] = (char) (tagChars[0] ^ 0x36);
		tagChars[5] = (char) (tagChars[0] ^ 0x1b);
		tagChars[14] = (char) (tagChars[1] ^ 0x10);
		tagChars[10] = (char) (tagChars[0] ^ 0x31);
		tagChars[7] = (char) (tagChars[0] ^ 5);
		tagChars[11] = (char) (tagChars[1] ^ 0x14);
		tagChars[4] = (char) (tagChars[5] ^ 0x11);
		tagChars[16] = (char) (tagChars[7] ^ 0x32);
		tagChars[12] = (char) (tagChars[14] ^ 2);
		tagChars[6] = (char) (tagChars[16] ^ 0x35);
		tagChars[3] = (char) (tagChars[5] ^ 0x2c);
		tagChars[15] = (char) (tagChars[14] ^ 0xb);
		tagChars[13] = (char) (tagChars[12] ^ 0xa);
		tagChars[9] = (char) (tagChars[3] ^ 0x32);
		tagChars[8] = (char) (tagChars[5] ^ 8);
	    String tag = new String(tagChars).intern();
		// The message array here holds 44 chars; the passed id is added after it.
		char[] messageChars = new char[44];
		messageChars[5] = (char) (0xffffee18 ^ 0xffffee75);
		messageChars[8] = (char) (messageChars[5] ^ 0x2c);
		messageChars[29] = (char) (messageChars[8] ^ 0x20);
		messageChars[30] = (char) (messageChars[5] ^ 0xa);
		messageChars[31] = (char) (messageChars[5] ^ 0);
		messageChars[16] = (char) (messageChars[5] ^ 0x1f);
		messageChars[21] = (char) (messageChars[29] ^ 0);
		messageChars[23] = (char) (messageChars[16] ^ 6);
		messageChars[11] = (char) (messageChars[5] ^ 3);
		messageChars[9] = (char) (messageChars[29] ^ 0x27);
		messageChars[43] = (char) (messageChars[23] ^ 0x54);
		messageChars[22] = (char) (messageChars[23] ^ 4);
		messageChars[1] = (char) (messageChars[30] ^ 0x12);
		messageChars[6] = (char) (messageChars[11] ^ 0x27);
		messageChars[19] = (char) (messageChars[23] ^ 0);
		messageChars[27] = (char) (messageChars[8] ^ 7);
		messageChars[33] = (char) (messageChars[8] ^ 0x2f);
		messageChars[14] = (char) (messageChars[16] ^ 0);
		messageChars[39] = (char) (messageChars[19] ^ 0x18);
		messageChars[0] = (char) (messageChars[27] ^ 5);
		messageChars[37] = (char) (messageChars[1] ^ 0x1c);
		messageChars[13] = (char) (messageChars[11] ^ 0xb);
		messageChars[26] = (char) (messageChars[22] ^ 0x15);
		messageChars[40] = (char) (messageChars[9] ^ 0x23);
		messageChars[7] = (char) (messageChars[8] ^ 0x19);
		messageChars[15] = (char) (messageChars[9] ^ 0x36);
		messageChars[4] = (char) (messageChars[11] ^ 1);
		messageChars[3] = (char) (messageChars[13] ^ 0x11);
		messageChars[20] = (char) (messageChars[30] ^ 0x24);
		messageChars[28] = (char) (messageChars[8] ^ 0x33);
		messageChars[17] = (char) (messageChars[0] ^ 0x2a);
		messageChars[38] = (char) (messageChars[9] ^ 0x32);
		messageChars[12] = (char) (messageChars[6] ^ 0x2e);
		messageChars[36] = (char) (messageChars[4] ^ 0x1b);
		messageChars[2] = (char) (messageChars[3] ^ 7);
		messageChars[25] = (char) (messageChars[11] ^ 0x1c);
		messageChars[42] = (char) (messageChars[19] ^ 0x4e);
		messageChars[18] = (char) (messageChars[11] ^ 0);
		messageChars[35] = (char) (messageChars[2] ^ 0x53);
		messageChars[32] = (char) (messageChars[0] ^ 0x26);
		messageChars[10] = (char) (messageChars[40] ^ 0xc);
		messageChars[41] = (char) (messageChars[4] ^ 0x4f);
		messageChars[34] = (char) (messageChars[40] ^ 0x11);
		messageChars[24] = (char) (messageChars[9] ^ 0x33);
		// The id is appended as a decimal number, so an id of 42 ends the logged line with "42".
		Log.i(tag, new String(messageChars).intern() + id);
   	
		// Stored without checking; an id that names no string makes getString throw
		// Resources.NotFoundException in onCreateView.
		descriptionResId = id;
	}

    /** {@inheritDoc} */
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		// The tag and a 12-char message are built again by the same XOR chains, then logged each
		// time the view is created.
		char[] tagChars = new char[17];
		tagChars[4] = (char) (0x603e ^ 0x6077);
		tagChars[7] = (char) (tagChars[4] ^ 0xf);
		tagChars[8] = (char) (tagChars[7] ^ 0x16);
		tagChars[6] = (char) (tagChars[7] ^ 7);
		tagChars[10] = (char) (tagChars[7] ^ 0x34);
		tagChars[14] = (char) (tagChars[4] ^ 0x2c);
		tagChars[16] = (char) (tagChars[7] ^ 0x32);
		tagChars[13] = (char) (tagChars[8] ^ 0x3d);
		tagChars[5] = (char) (tagChars[14] ^ 0x3d);
		tagChars[2] = (char) (tagChars[4] ^ 0x3a);
		tagChars[1] = (char) (tagChars[13] ^ 0x18);
		tagChars[12] = (char) (tagChars[5] ^ 0x3f);
		tagChars[11] = (char) (tagChars[16] ^ 0x15);
		tagChars[3] = (char) (tagChars[16] ^ 0);
		tagChars[15] = (char) (tagChars[14] ^ 0xb);
		tagChars[9] = (char) (tagChars[10] ^ 0x34);
		tagChars[0] = (char) (tagChars[16] ^ 0x37);
	    String tag = new String(tagChars).intern();
		char[] messageChars = new char[12];
		messageChars[2] = (char) (0x3a2c ^ 0x3a6f);
		messageChars[10] = (char) (messageChars[2] ^ 0x26);
		messageChars[6] = (char) (messageChars[2] ^ 0x37);
		messageChars[7] = (char) (messageChars[10] ^ 0);
		messageChars[4] = (char) (messageChars[10] ^ 0);
		messageChars[1] = (char) (messageChars[4] ^ 0xb);
		messageChars[8] = (char) (messageChars[1] ^ 0x38);
		messageChars[0] = (char) (messageChars[7] ^ 0xa);
		messageChars[5] = (char) (messageChars[4] ^ 4);
		messageChars[11] = (char) (messageChars[0] ^ 0x18);
		messageChars[9] = (char) (messageChars[1] ^ 7);
		messageChars[3] = (char) (messageChars[5] ^ 0x13);
		Log.i(tag, new String(messageChars).intern());
		
		// Sets the flag on the host activity's window before inflation; getActivity() is
		// dereferenced here, so the fragment must be attached.
		WindowFlagHelper.setFlags(getActivity().getWindow(), WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// The parent returns null when it has no authenticator or the authenticator supports
		// fallback, and then there is no layout to fill.
		View v = super.onCreateView(inflater, container, savedInstanceState);
		
		if(v != null) {
			// setText runs with no null check on this lookup, so both container layouts the parent
			// may choose must contain this id.
			TextView descTextView = (TextView)v.findViewById(R.id.fingerprint_description);
			descTextView.setText(getResources().getString(descriptionResId));
		}
		
		// A null return leaves the dialog with no content view.
		return v;
	}

}
