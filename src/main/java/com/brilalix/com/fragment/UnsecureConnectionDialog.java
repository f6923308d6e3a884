/*
 * Alert dialog built on AlertOkFragment that will not show again while it is already displayed.
 * The factories chain into newInstance3: newInstance2 adds a null message, newInstance4 adds a
 * false HTML flag, and newInstance3 packs title, message and HTML flag into the argument bundle
 * under keys assembled char by char. show and onDismiss toggle the shown flag around the parent's
 * behaviour.
 */
package com.brilalix.com.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

/**
 * Alert dialog that ignores further show requests while it is already shown.
 */
public class UnsecureConnectionDialog extends AlertOkFragment {
	/**
	 * Per-instance, unlike a static guard: separate dialog objects do not block each other.
	 */
	private boolean shown = false;
	public static UnsecureConnectionDialog newInstance3(String title, String message, boolean isTextHTML) {
		UnsecureConnectionDialog frag = new UnsecureConnectionDialog();
		// Unlike the other dialog factories, no cancelable argument is stored here, so
		// cancelability is left to the parent class.
		Bundle args = new Bundle();
		char[] titleKey = new char[5];
		titleKey[2] = (char) (0xffff9291 ^ 0xffff92e5);
		titleKey[0] = (char) (titleKey[2] ^ 0);
		titleKey[1] = (char) (titleKey[2] ^ 0x1d);
		titleKey[3] = (char) (titleKey[0] ^ 0x18);
		titleKey[4] = (char) (titleKey[1] ^ 0xc);
		args.putString(new String(titleKey).intern(), title);
		char[] messageKey = new char[7];
		messageKey[3] = (char) (0x10fd ^ 0x108e);
		messageKey[6] = (char) (messageKey[3] ^ 0x16);
		messageKey[0] = (char) (messageKey[3] ^ 0x1e);
		messageKey[5] = (char) (messageKey[6] ^ 2);
		messageKey[4] = (char) (messageKey[6] ^ 4);
		messageKey[1] = (char) (messageKey[0] ^ 8);
		messageKey[2] = (char) (messageKey[0] ^ 0x1e);
		args.putString(new String(messageKey).intern(), message);
		char[] htmlKey = new char[22];
		htmlKey[6] = (char) (0xfffff0d8 ^ 0xfffff0b1);
		htmlKey[14] = (char) (htmlKey[6] ^ 6);
		htmlKey[17] = (char) (htmlKey[6] ^ 0xc);
		htmlKey[10] = (char) (htmlKey[14] ^ 0x1c);
		htmlKey[9] = (char) (htmlKey[14] ^ 0);
		htmlKey[19] = (char) (htmlKey[10] ^ 7);
		htmlKey[1] = (char) (htmlKey[14] ^ 0x1c);
		htmlKey[18] = (char) (htmlKey[10] ^ 0x1d);
		htmlKey[0] = (char) (htmlKey[18] ^ 7);
		htmlKey[16] = (char) (htmlKey[6] ^ 0x2a);
		htmlKey[5] = (char) (htmlKey[0] ^ 8);
		htmlKey[13] = (char) (htmlKey[19] ^ 0x1d);
		htmlKey[8] = (char) (htmlKey[13] ^ 0x39);
		htmlKey[3] = (char) (htmlKey[0] ^ 0xc);
		htmlKey[2] = (char) (htmlKey[17] ^ 0x21);
		htmlKey[11] = (char) (htmlKey[16] ^ 0x2a);
		htmlKey[12] = (char) (htmlKey[1] ^ 7);
		htmlKey[15] = (char) (htmlKey[19] ^ 0x1a);
		htmlKey[4] = (char) (htmlKey[18] ^ 0x1a);
		htmlKey[21] = (char) (htmlKey[13] ^ 0x1b);
		htmlKey[7] = (char) (htmlKey[9] ^ 3);
		htmlKey[20] = (char) (htmlKey[16] ^ 0x26);
		args.putBoolean(new String(htmlKey).intern(), isTextHTML);
		frag.setArguments(args);
		return frag; 
	}
	
	public static UnsecureConnectionDialog newInstance4(String title, String message) {
		return newInstance3(title, message, false);
	}
	
	public static UnsecureConnectionDialog newInstance2(String title) {
		return newInstance4(title, null);
	}
	@Override
	public void show(FragmentManager manager, String tag){
		if (shown)
			return;
		
		super.show(manager, tag);
		// Set only after super.show returns; if that call throws, later show calls still go
		// through.
		shown = true;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		// Reset before the parent's dismiss handling, so the same instance can be shown again
		// afterwards.
		shown = false;
		super.onDismiss(dialog);
	}
}
