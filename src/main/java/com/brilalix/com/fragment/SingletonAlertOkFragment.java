/*
 * Wraps AlertOkFragment so that only one of these alerts is on screen at a time across the whole
 * process. newInstance packs the cancelable flag, title, message and HTML flag into the argument
 * bundle, and onCreate reads the cancelable flag back to configure the dialog. show and onDismiss
 * share the static showing2 flag: show refuses to display while it is set, and onDismiss clears it
 * so the next request can go through. Both methods log the tag and the flag value on every call,
 * including rejected ones.
 */
package com.brilalix.com.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.brilalix.com.util.Logger2;

public class SingletonAlertOkFragment extends AlertOkFragment {
	/**
	 * Static, so it guards every instance rather than just this one: one alert from any instance
	 * blocks all others until onDismiss resets it to false.
	 */
	private static boolean showing2 = false;
	/**
	 * Holds the tag of the last show call that actually displayed this instance; it stays null if
	 * every show call was rejected, and onDismiss logs it.
	 */
	private String tag = null;

	/**
	 * Stores four arguments, each under a key assembled char by char and interned. onCreate reads
	 * only the cancelable value back itself; the title, message and HTML keys are left for the
	 * parent class to read.
	 */
	public static SingletonAlertOkFragment newInstance(boolean cancelable, String title, String message, boolean isTextHTML) {
		SingletonAlertOkFragment frag = new SingletonAlertOkFragment();
		Bundle args = new Bundle();
		char[] cancelableKey = new char[12];
		cancelableKey[8] = (char) (0xffff8e93 ^ 0xffff8ef2);
		cancelableKey[10] = (char) (cancelableKey[8] ^ 0xd);
		cancelableKey[1] = (char) (cancelableKey[8] ^ 0x12);
		cancelableKey[3] = (char) (cancelableKey[8] ^ 0);
		cancelableKey[4] = (char) (cancelableKey[3] ^ 0xf);
		cancelableKey[0] = (char) (cancelableKey[3] ^ 8);
		cancelableKey[6] = (char) (cancelableKey[10] ^ 9);
		cancelableKey[9] = (char) (cancelableKey[8] ^ 3);
		cancelableKey[2] = (char) (cancelableKey[8] ^ 0x22);
		cancelableKey[5] = (char) (cancelableKey[9] ^ 1);
		cancelableKey[7] = (char) (cancelableKey[6] ^ 9);
		cancelableKey[11] = (char) (cancelableKey[10] ^ 9);
		// onCreate reads this flag with a key assembled the same way. If the two strings ever
		// differ, getBoolean falls back to its default of true and the dialog becomes cancelable.
		args.putBoolean(new String(cancelableKey).intern(), cancelable);
		char[] titleKey = new char[5];
		titleKey[0] = (char) (0xffffe6f4 ^ 0xffffe680);
		titleKey[2] = (char) (titleKey[0] ^ 0);
		titleKey[3] = (char) (titleKey[2] ^ 0x18);
		titleKey[4] = (char) (titleKey[2] ^ 0x11);
		titleKey[1] = (char) (titleKey[4] ^ 0xc);
		args.putString(new String(titleKey).intern(), title);
		char[] messageKey = new char[7];
		messageKey[6] = (char) (0x2236 ^ 0x2253);
		messageKey[3] = (char) (messageKey[6] ^ 0x16);
		messageKey[0] = (char) (messageKey[6] ^ 8);
		messageKey[1] = (char) (messageKey[0] ^ 8);
		messageKey[4] = (char) (messageKey[6] ^ 4);
		messageKey[5] = (char) (messageKey[3] ^ 0x14);
		messageKey[2] = (char) (messageKey[3] ^ 0);
		args.putString(new String(messageKey).intern(), message);
		char[] htmlKey = new char[22];
		htmlKey[9] = (char) (0x5349 ^ 0x5326);
		htmlKey[19] = (char) (htmlKey[9] ^ 0x1b);
		htmlKey[21] = (char) (htmlKey[9] ^ 0x1d);
		htmlKey[2] = (char) (htmlKey[9] ^ 0x2b);
		htmlKey[0] = (char) (htmlKey[9] ^ 6);
		htmlKey[14] = (char) (htmlKey[2] ^ 0x2b);
		htmlKey[15] = (char) (htmlKey[2] ^ 0x2a);
		htmlKey[5] = (char) (htmlKey[0] ^ 8);
		htmlKey[20] = (char) (htmlKey[9] ^ 0xa);
		htmlKey[10] = (char) (htmlKey[0] ^ 0x1a);
		htmlKey[7] = (char) (htmlKey[21] ^ 0x1e);
		htmlKey[3] = (char) (htmlKey[7] ^ 9);
		htmlKey[4] = (char) (htmlKey[7] ^ 0x18);
		htmlKey[8] = (char) (htmlKey[2] ^ 0x14);
		htmlKey[12] = (char) (htmlKey[0] ^ 0x1d);
		htmlKey[6] = (char) (htmlKey[12] ^ 0x1d);
		htmlKey[18] = (char) (htmlKey[5] ^ 0xf);
		htmlKey[16] = (char) (htmlKey[2] ^ 7);
		htmlKey[11] = (char) (htmlKey[16] ^ 0x2a);
		htmlKey[17] = (char) (htmlKey[7] ^ 9);
		htmlKey[13] = (char) (htmlKey[2] ^ 0x2d);
		htmlKey[1] = (char) (htmlKey[14] ^ 0x1c);
		args.putBoolean(new String(htmlKey).intern(), isTextHTML);
		frag.setArguments(args);
		return frag;
	}
	 
	public static SingletonAlertOkFragment newInstance(boolean cancelable, String title, boolean isTextHTML) {
		// Passes a null message, so the alert carries only a title.
		return newInstance(cancelable, title, null, isTextHTML);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Defaults to true, so a fragment created without arguments, or without this key, stays
		// cancelable.
		boolean cancelable = true;
		if (getArguments() != null) {
			char[] cancelableKey = new char[12];
			cancelableKey[4] = (char) (0x67ab ^ 0x67c5);
			cancelableKey[1] = (char) (cancelableKey[4] ^ 0x1d);
			cancelableKey[3] = (char) (cancelableKey[1] ^ 0x12);
			cancelableKey[9] = (char) (cancelableKey[1] ^ 0x11);
			cancelableKey[6] = (char) (cancelableKey[3] ^ 4);
			cancelableKey[8] = (char) (cancelableKey[1] ^ 0x12);
			cancelableKey[2] = (char) (cancelableKey[4] ^ 0x2d);
			cancelableKey[0] = (char) (cancelableKey[6] ^ 0xc);
			cancelableKey[11] = (char) (cancelableKey[8] ^ 4);
			cancelableKey[7] = (char) (cancelableKey[3] ^ 0xd);
			cancelableKey[10] = (char) (cancelableKey[4] ^ 2);
			cancelableKey[5] = (char) (cancelableKey[3] ^ 2);
			cancelable = getArguments().getBoolean(new String(cancelableKey).intern(), true);
		}
		setCancelable(cancelable);
	}
	 
	@Override
	public synchronized void show(FragmentManager manager, String tag) {
		char[] logTag = new char[6];
		logTag[0] = (char) (0xffffabf3 ^ 0xffffabb7);
		logTag[2] = (char) (logTag[0] ^ 0x25);
		logTag[5] = (char) (logTag[2] ^ 6);
		logTag[3] = (char) (logTag[2] ^ 0xd);
		logTag[1] = (char) (logTag[0] ^ 0x2d);
		logTag[4] = (char) (logTag[3] ^ 3);
		char[] logPrefix = new char[20];
		logPrefix[17] = (char) (0xffffcdee ^ 0xffffcd8f);
		logPrefix[2] = (char) (logPrefix[17] ^ 0xf);
		logPrefix[11] = (char) (logPrefix[2] ^ 0x4e);
		logPrefix[8] = (char) (logPrefix[17] ^ 0xf);
		logPrefix[19] = (char) (logPrefix[11] ^ 0x7b);
		logPrefix[12] = (char) (logPrefix[17] ^ 7);
		logPrefix[13] = (char) (logPrefix[19] ^ 0x29);
		logPrefix[4] = (char) (logPrefix[19] ^ 0x37);
		logPrefix[18] = (char) (logPrefix[2] ^ 9);
		logPrefix[3] = (char) (logPrefix[11] ^ 0x47);
		logPrefix[1] = (char) (logPrefix[18] ^ 0xe);
		logPrefix[16] = (char) (logPrefix[4] ^ 0x38);
		logPrefix[6] = (char) (logPrefix[16] ^ 0x20);
		logPrefix[5] = (char) (logPrefix[12] ^ 3);
		logPrefix[9] = (char) (logPrefix[19] ^ 0x14);
		logPrefix[0] = (char) (logPrefix[6] ^ 0x27);
		logPrefix[14] = (char) (logPrefix[8] ^ 0xf);
		logPrefix[15] = (char) (logPrefix[6] ^ 0x13);
		logPrefix[10] = (char) (logPrefix[14] ^ 0x2a);
		logPrefix[7] = (char) (logPrefix[8] ^ 1);
		char[] logSuffix = new char[15];
		logSuffix[9] = (char) (0xffffc944 ^ 0xffffc92c);
		logSuffix[7] = (char) (logSuffix[9] ^ 0x48);
		logSuffix[13] = (char) (logSuffix[7] ^ 0xd);
		logSuffix[1] = (char) (logSuffix[9] ^ 0x48);
		logSuffix[0] = (char) (logSuffix[13] ^ 0x70);
		logSuffix[11] = (char) (logSuffix[1] ^ 0x57);
		logSuffix[6] = (char) (logSuffix[13] ^ 0x17);
		logSuffix[3] = (char) (logSuffix[0] ^ 0x35);
		logSuffix[14] = (char) (logSuffix[1] ^ 0x1e);
		logSuffix[12] = (char) (logSuffix[9] ^ 6);
		logSuffix[2] = (char) (logSuffix[13] ^ 0x5e);
		logSuffix[4] = (char) (logSuffix[6] ^ 0x55);
		logSuffix[10] = (char) (logSuffix[11] ^ 0x18);
		logSuffix[5] = (char) (logSuffix[11] ^ 0);
		logSuffix[8] = (char) (logSuffix[6] ^ 0x49);
		// Logs before the guard, so rejected calls are logged too, together with the current flag
		// value. Here tag is the parameter, not the field.
		Logger2.d(new String(logTag).intern(),
				new String(logPrefix).intern() +
						tag + new String(logSuffix).intern() + showing2);
 
		// Example: show(m, "a") finds the flag false, displays, then sets it true; a following
		// show(m, "b") logs "b" with true and returns without displaying; after onDismiss the flag
		// is false again and the next show displays.
		if(showing2) return;
		
		this.tag = tag;
		super.show(manager, tag);
		// Set only after super.show returns, so if super.show throws, the flag stays false and
		// later calls are not blocked.
		showing2 = true;
	}
	
	@Override
	public synchronized void onDismiss(DialogInterface dialog) {
		// Cleared before the parent's dismiss handling, so a show issued during that handling is
		// not rejected; the log below therefore always prints false.
		showing2 = false;
		char[] logTag = new char[6];
		logTag[3] = (char) (0x1f29 ^ 0x1f45);
		logTag[2] = (char) (logTag[3] ^ 0xd);
		logTag[4] = (char) (logTag[2] ^ 0xe);
		logTag[5] = (char) (logTag[2] ^ 6);
		logTag[0] = (char) (logTag[4] ^ 0x2b);
		logTag[1] = (char) (logTag[2] ^ 8);
		char[] logPrefix = new char[20];
		logPrefix[14] = (char) (0x7e38 ^ 0x7e59);
		logPrefix[8] = (char) (logPrefix[14] ^ 0xf);
		logPrefix[5] = (char) (logPrefix[8] ^ 0xb);
		logPrefix[6] = (char) (logPrefix[5] ^ 0x11);
		logPrefix[18] = (char) (logPrefix[6] ^ 0x13);
		logPrefix[13] = (char) (logPrefix[5] ^ 0x17);
		logPrefix[3] = (char) (logPrefix[14] ^ 6);
		logPrefix[19] = (char) (logPrefix[18] ^ 0x3c);
		logPrefix[7] = (char) (logPrefix[19] ^ 0x34);
		logPrefix[9] = (char) (logPrefix[13] ^ 0x3d);
		logPrefix[10] = (char) (logPrefix[14] ^ 0x2a);
		logPrefix[15] = (char) (logPrefix[13] ^ 0x15);
		logPrefix[4] = (char) (logPrefix[3] ^ 0xb);
		logPrefix[2] = (char) (logPrefix[14] ^ 0xf);
		logPrefix[1] = (char) (logPrefix[7] ^ 6);
		logPrefix[12] = (char) (logPrefix[6] ^ 0x12);
		logPrefix[11] = (char) (logPrefix[13] ^ 0x52);
		logPrefix[16] = (char) (logPrefix[15] ^ 0x33);
		logPrefix[0] = (char) (logPrefix[14] ^ 0x32);
		logPrefix[17] = (char) (logPrefix[7] ^ 0xe);
		char[] logSuffix = new char[20];
		logSuffix[6] = (char) (0xffffbeb1 ^ 0xffffbec2);
		logSuffix[5] = (char) (logSuffix[6] ^ 0x1a);
		logSuffix[16] = (char) (logSuffix[6] ^ 4);
		logSuffix[4] = (char) (logSuffix[16] ^ 0x33);
		logSuffix[1] = (char) (logSuffix[16] ^ 0x57);
		logSuffix[0] = (char) (logSuffix[1] ^ 0x7d);
		logSuffix[19] = (char) (logSuffix[0] ^ 0x63);
		logSuffix[18] = (char) (logSuffix[4] ^ 0x69);
		logSuffix[3] = (char) (logSuffix[18] ^ 0x43);
		logSuffix[11] = (char) (logSuffix[18] ^ 0x17);
		logSuffix[15] = (char) (logSuffix[16] ^ 0x18);
		logSuffix[12] = (char) (logSuffix[15] ^ 0x4f);
		logSuffix[10] = (char) (logSuffix[12] ^ 0x53);
		logSuffix[8] = (char) (logSuffix[19] ^ 0x57);
		logSuffix[7] = (char) (logSuffix[10] ^ 0x1e);
		logSuffix[14] = (char) (logSuffix[7] ^ 5);
		logSuffix[17] = (char) (logSuffix[3] ^ 0);
		logSuffix[2] = (char) (logSuffix[12] ^ 0x4f);
		logSuffix[9] = (char) (logSuffix[8] ^ 0x1a);
		logSuffix[13] = (char) (logSuffix[4] ^ 0x37);
		// Uses the tag field here, i.e. the tag from this instance's last successful show, or
		// null.
		Logger2.d(new String(logTag).intern(), new String(logPrefix).intern() + tag + new String(logSuffix).intern() + showing2);
		super.onDismiss(dialog);
	}
}
