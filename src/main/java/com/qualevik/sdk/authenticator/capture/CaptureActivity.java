/*
 * Hosts one capture screen that the launching intent picks: onCreate reads two ids and a fragment
 * class from the extras, shows that fragment (or NotSupportedFragment when no class is given), and
 * registers an event receiver. The fragment reports back through onCaptureComplete or
 * onCaptureFailed, and the receiver can also abort the capture; all three paths finish the
 * activity. The fragment field is shared state: once it is null, back presses and the abort event
 * do nothing. The receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.qualevik.sdk.authenticator.capture;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.WindowManager;

import app.listeners.WindowFlagHelper;

import com.qualevik.sdk.authenticator.authenticator.AuthenticatorSettings;
import com.qualevik.sdk.authenticator.authenticator.BaseAuthenticator;
import com.qualevik.sdk.authenticator.common.R;
import com.qualevik.sdk.authenticator.util.BusyDialogManager;
import com.qualevik.sdk.authenticator.util.EventBroadcaster;
import com.qualevik.sdk.authenticator.util.EventReceiver;

import java.util.ArrayList;

public class CaptureActivity extends AppCompatActivity implements CaptureFragment.CaptureListener {

	private EventReceiver eventReceiver;
	private CaptureFragment fragment = null;
	private String authenticatorId = null;
	private String handlerId = null;

	/**********************************************************
	* Override the Android lifecycle methods.
	**********************************************************/

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (!AuthenticatorSettings.getInstance().getFirstFlag()) {
			// Block screen capture unless the settings disable it.
			WindowFlagHelper.setFlags(
					CaptureActivity.this.getWindow(),
					WindowManager.LayoutParams.FLAG_SECURE,
					WindowManager.LayoutParams.FLAG_SECURE
			);
		}

		setContentView(R.layout.activity_capture);

		// Fullscreen is set on every launch and comes after setContentView; the secure flag above
		// depends on the settings.
		WindowFlagHelper.setFlags(
				getWindow(),
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN
		);

		Bundle extras = getIntent().getExtras();
		// Keys for the extras come from the decodeChars helpers. The value read here is returned
		// by getAuthenticatorID.
		authenticatorId = extras.getString(new String(decodeChars8(896980346 + 66829066 - 38)).intern());

		// This handler id is where the abort event's error result is sent.
		handlerId = extras.getString(new String(decodeChars16(-31 - 79566764 ^ 0x940e0a37)).intern());
		// The extra holds a Class object, serialized into the bundle, and is handed to
		// onCreateFragment.
		Class fragmentClass = (Class)extras.getSerializable(new String(decodeChars14(182455440 + 673941892 - 33)).intern());

		// A failure to create the fragment is only printed, so the activity stays open with no
		// fragment shown.
		try {

			fragment = onCreateFragment(fragmentClass);

			if (fragment != null) {

				// The fragment receives the same extras as its arguments, so it sees the same ids
				// as this activity.
				fragment.setArguments(extras);

				// Setup the GUI.
				replaceFragment(fragment);

				eventReceiver = onCreateEventReceiver();

			} else {

				// The fragment field stays null on this path, so back presses and the abort event
				// are ignored.
				replaceFragment(new NotSupportedFragment());
			}

			// Register to receive authenticator events.
			EventBroadcaster.getInstance(this).register(eventReceiver);

			// Writes one info log entry whose tag and text are built from character arithmetic;
			// the empty suffix adds nothing.
			char[] emptyChars = new char[0];
			String emptySuffix = new String(emptyChars).intern();
			char[] tagChars = new char[4];
			tagChars[1] = (char)(0xffffe14d ^ 0xffffe10c);
			tagChars[3] = (char)(tagChars[1] ^ 0xf);
			tagChars[0] = (char)(tagChars[3] ^ 0xa);
			tagChars[2] = (char)(tagChars[1] ^ 0xe);
			String tag = new String(tagChars).intern();
			char[] messageChars = new char[19];
			messageChars[12] = (char)(0x6386 ^ 0x63ef);
			messageChars[0] = (char)(messageChars[12] ^ 0x2d);
			messageChars[4] = (char)(messageChars[12] ^ 0x49);
			messageChars[9] = (char)(messageChars[12] ^ 0xc);
			messageChars[11] = (char)(messageChars[9] ^ 0x11);
			messageChars[16] = (char)(messageChars[9] ^ 0xa);
			messageChars[14] = (char)(messageChars[4] ^ 0x41);
			messageChars[3] = (char)(messageChars[9] ^ 0xb);
			messageChars[2] = (char)(messageChars[16] ^ 0);
			messageChars[17] = (char)(messageChars[16] ^ 0x1d);
			messageChars[18] = (char)(messageChars[9] ^ 0x45);
			messageChars[6] = (char)(messageChars[17] ^ 7);
			messageChars[15] = (char)(messageChars[0] ^ 0x30);
			messageChars[1] = (char)(messageChars[11] ^ 0x15);
			messageChars[5] = (char)(messageChars[3] ^ 0x2f);
			messageChars[10] = (char)(messageChars[18] ^ 0x4e);
			messageChars[8] = (char)(messageChars[1] ^ 9);
			messageChars[7] = (char)(messageChars[2] ^ 0x1b);
			messageChars[13] = (char)(messageChars[12] ^ 0xa);
			Log.i(tag, new String(messageChars).intern() + emptySuffix);

		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	protected String getAuthenticatorID() {

		return authenticatorId;
	}

	protected String getHandlerID() {

		return handlerId;
	}

	/**
	 * newInstance needs an accessible no-argument constructor. A class that is not a
	 * CaptureFragment throws ClassCastException, which onCreate catches. Subclasses can override
	 * this to build the fragment another way.
	 */
	protected CaptureFragment onCreateFragment(Class fragmentClass) throws Exception {

		return (fragmentClass != null) ? (CaptureFragment) fragmentClass.newInstance() : null;
	}

	/**
	 * Subclasses can override this to replace the abort handling.
	 */
	protected EventReceiver onCreateEventReceiver() {

		return new EventReceiver() {

			@Override
			public void onEvent(String eventName, Bundle eventData) {

				char[] eventChars = new char[12];
				eventChars[0] = (char)(0xffff9257 ^ 0xffff9214);
				eventChars[6] = (char)(eventChars[0] ^ 2);
				eventChars[11] = (char)(eventChars[0] ^ 0xa);
				eventChars[10] = (char)(eventChars[11] ^ 0x1c);
				eventChars[4] = (char)(eventChars[0] ^ 0x26);
				eventChars[5] = (char)(eventChars[4] ^ 9);
				eventChars[9] = (char)(eventChars[4] ^ 0xd);
				eventChars[1] = (char)(eventChars[4] ^ 4);
				eventChars[7] = (char)(eventChars[6] ^ 0x34);
				eventChars[3] = (char)(eventChars[7] ^ 0x16);
				eventChars[8] = (char)(eventChars[1] ^ 0x15);
				eventChars[2] = (char)(eventChars[0] ^ 0x2d);

				// On this event the capture is abandoned and the handler is told with code 5.
				if (eventName.equals(new String(eventChars).intern())) {

					// onCaptureComplete and onCaptureFailed null the fragment, so an event that
					// arrives after a result has already been reported is dropped.
					if (fragment == null) return;
					// The fragment is marked pending before the busy dialog is hidden and the
					// activity finishes.
					fragment.setPending(true);
					setBusy(false);

					BaseAuthenticator.postErrorResult(getHandlerID(), 5, null, 0L);

					finish();
				}
			}
		};
	}

	// Helper method to put the activity into the busy state.
	protected void setBusy(boolean busy) {

		// A null second argument is passed to show.
		if (busy) BusyDialogManager.show(CaptureActivity.this, null);
		else BusyDialogManager.hide(CaptureActivity.this);
	}

	@Override
	protected void onDestroy() {

		// Pairs with the register call in onCreate.
		EventBroadcaster.getInstance(this).unregister(eventReceiver);

		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// No menu items are added here.
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

			// Item id 0 is consumed and nothing is done.
			case 0:

				return true;

			default:

				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onBackPressed() {

		// The superclass is never called, so back never closes the activity directly; it only asks
		// the fragment to cancel, and with no fragment it does nothing.
		if (fragment != null) fragment.cancel();
	}

	@Override
	public void onCaptureComplete(Bundle result) {

		// Clearing the field stops later back presses and abort events from touching a finished
		// fragment.
		fragment = null;

		finish();
	}

	@Override
	public void onCaptureFailed(Bundle result, int errorCode, String errorMessage) {

		fragment = null;

		finish();
	}

	/**********************************************************
	* Public helper methods
	**********************************************************/

	// Helper to set the fragment to display in this activity.
	public void replaceFragment(Fragment newFragment) {

		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();

		// Replaces whatever sits in the R.id.fragment container. commit schedules the change
		// instead of applying it right away.
		transaction.replace(R.id.fragment, newFragment);
		transaction.commit();
	}

	protected CaptureFragment getFragment() {

		return fragment;
	}

	/**
	 * Null entries and duplicates are allowed. Each registered entry sees each touch.
	 */
	private ArrayList<TouchListener> touchListeners = new ArrayList<TouchListener>();

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {

		// Listeners only observe the event; their return values are ignored and normal dispatch
		// always follows.
		for (TouchListener touchListener : touchListeners) {
			if (touchListener != null) {
				touchListener.onTouchEvent(event);
			}
		}

		return super.dispatchTouchEvent(event);
	}

	public interface TouchListener {
		boolean onTouchEvent(MotionEvent event);
	}

	public void registerMyOnTouchListener(TouchListener listener) {
		touchListeners.add(listener);
	}

	public void unregisterMyOnTouchListener(TouchListener listener) {
		// ArrayList.remove drops only the first matching entry, so a listener added twice needs
		// two calls to remove.
		touchListeners.remove(listener);
	}

	/**********************************************************
	* Private string decoding helpers
	**********************************************************/

	private char[] decodeChars16(int doNotLeakThis) {char[] ch = new char[16]; ch[4] = (char)(0xffffe263 ^ doNotLeakThis); ch[9] = (char)(ch[4] ^ 5); ch[14] = (char)(ch[4] ^ 8); ch[1] = (char)(ch[9] ^ 0x1c); ch[15] = (char)(ch[14] ^ 0xd); ch[8] = (char)(ch[9] ^ 0xa); ch[7] = (char)(ch[8] ^ 0xf); ch[2] = (char)(ch[9] ^ 0x10); ch[12] = (char)(ch[15] ^ 0x16); ch[5] = (char)(ch[8] ^ 0x40); ch[3] = (char)(ch[15] ^ 0x16); ch[0] = (char)(ch[14] ^ 0xc); ch[10] = (char)(ch[12] ^ 0x1e); ch[11] = (char)(ch[1] ^ 0x1d); ch[13] = (char)(ch[12] ^ 0x5c); ch[6] = (char)(ch[4] ^ 9); return ch;}

	/**
	 * Builds a 14-char array from its argument through a fixed chain of XORs, with each element
	 * derived from an earlier one.
	 */
	private char[] decodeChars14(int doNotLeakThis) {char[] ch = new char[14]; ch[1] = (char)(0xffff958b ^ doNotLeakThis); ch[8] = (char)(ch[1] ^ 0x19); ch[0] = (char)(ch[1] ^ 0x1d); ch[6] = (char)(ch[0] ^ 3); ch[7] = (char)(ch[8] ^ 0x13); ch[4] = (char)(ch[0] ^ 4); ch[12] = (char)(ch[6] ^ 8); ch[13] = (char)(ch[8] ^ 0x15); ch[11] = (char)(ch[4] ^ 4); ch[3] = (char)(ch[8] ^ 0x13); ch[2] = (char)(ch[13] ^ 0); ch[9] = (char)(ch[13] ^ 0x13); ch[10] = (char)(ch[2] ^ 0x19); ch[5] = (char)(ch[7] ^ 0x5c); return ch;}

	/**
	 * Same scheme for an 8-char array.
	 */
	private char[] decodeChars8(int doNotLeakThis) {char[] ch = new char[8]; ch[3] = (char)(0xffff902c ^ doNotLeakThis); ch[1] = (char)(ch[3] ^ 0xa); ch[4] = (char)(ch[3] ^ 0x13); ch[6] = (char)(ch[3] ^ 0x1b); ch[2] = (char)(ch[3] ^ 6); ch[7] = (char)(ch[1] ^ 0x1c); ch[5] = (char)(ch[4] ^ 0x4f); ch[0] = (char)(ch[1] ^ 0x1d); return ch;}
}
