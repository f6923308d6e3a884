/*
 * Holds the Activity and request code that UI helpers need to start an activity for a result and
 * to recognise its reply. Subclasses read both through protected getters and call isInitialised
 * before using them. setRequestCode rejects non-positive codes, but the two-argument constructor
 * stores its code unchecked.
 */
package com.qualevik.fido.client.sdk.ui;

import android.app.Activity;

public abstract class AbstractFidoSdkUI implements IFidoSdkUI {

	/**
	 * Zero means no code has been set; isInitialised treats it as not ready.
	 */
	private int requestCode;
	private Activity activity;
	
	/**
	 * Leaves activity null and the code 0, so the object stays uninitialised until both setters
	 * have run.
	 */
	public AbstractFidoSdkUI() {
		
	}
	
	/**
	 * Bypasses the check in setRequestCode, so a negative code passed here is stored and counts as
	 * initialised.
	 */
	public AbstractFidoSdkUI(Activity activity, int requestCode) {
		this.activity = activity;
		this.requestCode = requestCode;
	}

	@Override
	public void setActivity(Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public void setRequestCode(int requestCode) {
		
		// Zero and negative codes are rejected, e.g. 0 or -3 throws and 5 is stored; the message
		// is followed by the rejected value.
		if (requestCode <= 0) {
			// message assembled from XOR-encoded characters
			char[] chars = new char[56];
			chars[51] = (char) (0xffff8f01 ^ 0xffff8f6d);
			chars[5] = (char) (chars[51] ^ 0x1f);
			chars[3] = (char) (chars[51] ^ 0x19);
			chars[14] = (char) (chars[3] ^ 0);
			chars[37] = (char) (chars[3] ^ 0x1a);
			chars[11] = (char) (chars[51] ^ 9);
			chars[34] = (char) (chars[5] ^ 9);
			chars[19] = (char) (chars[3] ^ 0x10);
			chars[17] = (char) (chars[19] ^ 0x45);
			chars[48] = (char) (chars[3] ^ 0x55);
			chars[30] = (char) (chars[14] ^ 0x1d);
			chars[4] = (char) (chars[30] ^ 0xd);
			chars[38] = (char) (chars[3] ^ 0x5b);
			chars[26] = (char) (chars[5] ^ 0x16);
			chars[21] = (char) (chars[26] ^ 2);
			chars[46] = (char) (chars[37] ^ 0xa);
			chars[47] = (char) (chars[37] ^ 0xb);
			chars[25] = (char) (chars[47] ^ 0x10);
			chars[8] = (char) (chars[34] ^ 0x19);
			chars[22] = (char) (chars[48] ^ 0x52);
			chars[24] = (char) (chars[14] ^ 0x14);
			chars[42] = (char) (chars[11] ^ 0x15);
			chars[49] = (char) (chars[21] ^ 0x11);
			chars[29] = (char) (chars[26] ^ 0x11);
			chars[54] = (char) (chars[49] ^ 0x4c);
			chars[53] = (char) (chars[54] ^ 0x5f);
			chars[52] = (char) (chars[37] ^ 0x1a);
			chars[50] = (char) (chars[4] ^ 4);
			chars[20] = (char) (chars[17] ^ 0);
			chars[2] = (char) (chars[50] ^ 0x10);
			chars[7] = (char) (chars[50] ^ 0x41);
			chars[40] = (char) (chars[34] ^ 0x29);
			chars[10] = (char) (chars[51] ^ 8);
			chars[43] = (char) (chars[29] ^ 4);
			chars[35] = (char) (chars[19] ^ 0);
			chars[31] = (char) (chars[50] ^ 0);
			chars[44] = (char) (chars[5] ^ 0x1f);
			chars[28] = (char) (chars[35] ^ 0x45);
			chars[23] = (char) (chars[40] ^ 0x36);
			chars[39] = (char) (chars[47] ^ 0x44);
			chars[12] = (char) (chars[25] ^ 0x54);
			chars[36] = (char) (chars[51] ^ 0x1e);
			chars[55] = (char) (chars[44] ^ 0x4c);
			chars[9] = (char) (chars[44] ^ 3);
			chars[16] = (char) (chars[39] ^ 0x54);
			chars[1] = (char) (chars[31] ^ 4);
			chars[45] = (char) (chars[8] ^ 0xa);
			chars[6] = (char) (chars[53] ^ 0x11);
			chars[41] = (char) (chars[52] ^ 0);
			chars[18] = (char) (chars[2] ^ 0x13);
			chars[32] = (char) (chars[26] ^ 0xb);
			chars[27] = (char) (chars[37] ^ 0x1d);
			chars[33] = (char) (chars[3] ^ 0x55);
			chars[15] = (char) (chars[1] ^ 0x16);
			chars[0] = (char) (chars[47] ^ 0x36);
			chars[13] = (char) (chars[5] ^ 0x1e);
			// Throws before any assignment, so the previously stored code stays in effect.
			throw new IllegalArgumentException(new String(chars).intern() + requestCode);
		} else {
			this.requestCode = requestCode;
		}
	}

	protected Activity getActivity() {
		return activity;
	}
	
	protected int getRequestCode() {
		return requestCode;
	}
	
	protected boolean isInitialised() {
		// Both parts are required; since the test is != 0, a negative code from the constructor
		// still passes.
		return activity != null && requestCode != 0;
	}
}
