/*
 * Runs one authenticator capture inside a support-library Fragment and reports its result both
 * through BaseAuthenticator posts and to the host's CaptureListener. The fragment's arguments
 * drive everything: type, factor, account id, user name, event name, target ids and a nested
 * extras bundle, each stored under a key built at run time. performCapture creates a
 * CryptoSession, and for an unregistered account it registers on a background thread, then
 * finishCapture writes the shared result bundle to secure storage and sends it. handleCapture
 * counts attempts in MessageHelper and checks the stored lock, and reportFailureWithDelay ends
 * failures. A single flag, re-armed by onCreateView and the event receiver, gates every post, and
 * most send methods clear it after posting.
 */
package com.qualevik.sdk.authenticator.capture;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.R;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualevik.sdk.authenticator.Authenticator;
import com.qualevik.sdk.authenticator.authenticator.AuthenticatorSettings;
import com.qualevik.sdk.authenticator.authenticator.BaseAuthenticator;
import com.qualevik.sdk.authenticator.util.BusyDialogManager;
import com.qualevik.sdk.authenticator.util.ElapsedTimer;
import com.qualevik.sdk.authenticator.util.EventBroadcaster;
import com.qualevik.sdk.authenticator.util.EventReceiver;
import com.qualevik.sdk.authenticator.util.MessageHelper;
import com.qualevik.sdk.crypto.CryptoSession;
import com.qualevik.sdk.crypto.SecurityFactoryProvider;
import com.ixdario.uaf.offlineauth.AuthErrorMessages;
import com.ixdario.uaf.offlineauth.ErrorMessageProvider;
import com.ixdario.uaf.offlineauth.SecureStorageFactory;
import com.ixdario.uaf.offlineauth.OfflineProcessor;
import com.ixdario.uaf.offlineauth.OfflineProcessorImpl;

/**
 * Base capture fragment.
 */
public abstract class CaptureFragment extends Fragment {
	
	//States for locking
	protected enum LockState {TEMPORARY, PERMANENT, MAX_ATTEMPTS};
	
	protected enum ExplicitPermission {GRANTED, DENIED};
	
	/**
	 * Pairs a lock state with a lockout count. handleCapture builds one when the attempt limit is
	 * reached, and showLockMessage switches on the state alone, so the count only travels with the
	 * object.
	 */
	protected class LockStatus {

		private final LockState state; //Locked state
		private final int attempts; //Lockout attempts
		
		public LockStatus(LockState state, int attempts) {
			this.state = state;
			this.attempts = attempts;
		}

		/**
		 * Used for PERMANENT and MAX_ATTEMPTS, where no lockout count applies, so the count is
		 * fixed at 0.
		 */
		public LockStatus(LockState state) {
			this(state, 0);
		}

		public LockState getState() {
			return state;
		}

	}
	
	/**
	 * Named post-capture delays. getDelayMillis turns them into 0, 500, 1500, 2500 and 3500
	 * milliseconds, and most capture and failure helpers take one of these instead of a raw
	 * number.
	 */
	public enum Delay
	{
		/**
		 * A non-delay
		 */
		NONE, 
		
		/**
		 * Default delay
		 */
		DEFAULT,
		
		/**
		 * Short delay
		 */
		SHORT, 
		
		/**
		 * Medium delay
		 */
		MEDIUM,
		
		/**
		 * Long delay
		 */
		LONG	
	}

	/**
	 * Capture listener
	 */
	public interface CaptureListener {
		
		/**
		 * Capture failed.  Returns status code and message
		 *
		 * @param failureCode Failure code
		 * @param failureMessage Failure message
		 */
		void onCaptureFailed(Bundle resultBundle, int failureCode, String failureMessage);
		
		/**
		 * Capture success event
		 */
		void onCaptureComplete(Bundle resultBundle);
	}
	
	/**
	 * One bundle per fragment instance gathers every result value: key id, algorithm, display
	 * name, attempt index, timestamp, and failure code and message. Nothing in this class clears
	 * or replaces it, so values from an earlier attempt remain until the same key is written
	 * again.
	 */
	private Bundle resultBundle = new Bundle();
	/**
	 * Assigned from the host activity in onAttach for UI fragments only. It stays null for
	 * headless fragments, which is why finishCapture and reportFailureWithDelay check it before
	 * posting callbacks.
	 */
	protected CaptureListener listener;
	
	//Error message resolver
	private ErrorMessageProvider messageResolver = AuthErrorMessages.getInstance();

	/**
	 * Created and registered in onAttach and unregistered in onDestroy. Each attach replaces the
	 * reference with a fresh receiver.
	 */
	private EventReceiver eventReceiver;
	
	//Handler for UI
	protected Handler handler = new Handler();
	
	//Timer used to record start and elapsed times
	private ElapsedTimer elapsedTimer = new ElapsedTimer(new String(timerNameChars(1944963325 - 1218196698 + 92)).intern());
	
	//Current capture attempt index
	protected int attemptIndex = 0;
	
	protected int errorCount = 0;
	
	//Capture input data
	private byte[] inputData;
	/**
	 * Extra bytes supplied by setCaptureDataWithNonce and passed with inputData to the offline
	 * processor in finishCapture. setCaptureData does not touch it, so a value from an earlier
	 * nonce capture is still passed on a later plain data capture.
	 */
	private byte[] auxData;
	
	//Error message resource id
	private int requestId;
	
	//Success message resource id
	private int statusCode;
	
	//Post capture delay
	private int delayMillis;
	
	//Monitor used while waiting for the fragment to be shown
	private Object monitor = new Object();
	
	//Indicates capture is cancelled
	private boolean cancelled;
	
	/**
	 * Written by setMenuVisibility on the calling thread and read by the polling thread that
	 * method starts, hence volatile. The headless branches of captureIfActive and
	 * scheduleWithDelay also check it before acting.
	 */
	protected volatile boolean menuVisible = false;

	//Set once the fragment is destroyed, ends any wait for it to be shown
	private volatile boolean destroyed = false;

	/**
	 * Handles result processing for every non-STANDARD type in finishCapture, using the stored
	 * input data, aux data, extras and result bundle.
	 */
	private OfflineProcessor processor = new OfflineProcessorImpl();

	//Indicates capture is pending
	private boolean pending;

	/**
	 * Indicates capture is pending
	 *
	 * @return True is pending
     */
	public boolean isPending() {
		return pending;
	}

	/**
	 * Set whether capture is pending.  Default is false.
	 *
	 * @param pending Set capture pending
     */
	public void setPending(boolean pending) {
		this.pending = pending;
	}

	/**
	 * Capture count
	 */
	protected static int captureCount;

	/**
	 * The event receiver is registered before the headless check, so headless fragments still
	 * receive broadcast results. Only fragments with a UI require the host to implement
	 * CaptureListener.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Cleared on every attach, so a polling thread started after reattachment is not stopped
		// by the flag an earlier onDestroy set.
		destroyed = false;

		//Register event receiver
		eventReceiver = createEventReceiver();
		// The broadcaster is looked up for the activity just attached by super.onAttach, and the
		// same lookup is used again in onDestroy to unregister.
		EventBroadcaster.getInstance(getActivity()).register(eventReceiver);

		//Return if headless
		if (isHeadless()) { return; }
		
		// A host that is not a CaptureListener fails at once with a ClassCastException. Its text
		// is the activity's toString followed by a fixed message assembled below.
		try {
			//Set capture listener
			listener = (CaptureListener) activity;
		} catch (ClassCastException e) {
			// The message is assembled one character at a time. Each entry is derived by XOR from
			// an entry set earlier, so the order of the assignments matters and no index may be
			// read before it is written.
			char[] messageChars = new char[31];
			messageChars[25] = (char) (0xffffeb82 ^ 0xffffebee);
			messageChars[1] = (char) (messageChars[25] ^ 1);
			messageChars[19] = (char) (messageChars[25] ^ 0x18);
			messageChars[11] = (char) (messageChars[25] ^ 1);
			messageChars[2] = (char) (messageChars[11] ^ 0x18);
			messageChars[14] = (char) (messageChars[25] ^ 0x18);
			messageChars[18] = (char) (messageChars[2] ^ 5);
			messageChars[0] = (char) (messageChars[11] ^ 0x4d);
			messageChars[20] = (char) (messageChars[0] ^ 0x55);
			messageChars[4] = (char) (messageChars[18] ^ 4);
			messageChars[9] = (char) (messageChars[20] ^ 0x19);
			messageChars[23] = (char) (messageChars[19] ^ 0x37);
			messageChars[17] = (char) (messageChars[14] ^ 0x15);
			messageChars[26] = (char) (messageChars[14] ^ 0x18);
			messageChars[15] = (char) (messageChars[14] ^ 0x54);
			messageChars[28] = (char) (messageChars[19] ^ 0x15);
			messageChars[16] = (char) (messageChars[4] ^ 0x37);
			messageChars[29] = (char) (messageChars[4] ^ 0x17);
			messageChars[30] = (char) (messageChars[26] ^ 7);
			messageChars[12] = (char) (messageChars[17] ^ 4);
			messageChars[8] = (char) (messageChars[4] ^ 4);
			messageChars[7] = (char) (messageChars[4] ^ 0x19);
			messageChars[3] = (char) (messageChars[28] ^ 0x12);
			messageChars[21] = (char) (messageChars[28] ^ 0x13);
			messageChars[10] = (char) (messageChars[25] ^ 9);
			messageChars[5] = (char) (messageChars[11] ^ 0x4d);
			messageChars[22] = (char) (messageChars[21] ^ 0x17);
			messageChars[27] = (char) (messageChars[1] ^ 0xf);
			messageChars[6] = (char) (messageChars[25] ^ 5);
			messageChars[24] = (char) (messageChars[11] ^ 0xc);
			messageChars[13] = (char) (messageChars[17] ^ 0xf);
			throw new ClassCastException(activity.toString()
					+ new String(messageChars).intern());
		}
	}

	/**
	 * Each start clears the cancel flag and restarts the elapsed timer, so the elapsed value that
	 * finishCapture or reportFailureWithDelay records is measured from the most recent start.
	 */
	@Override
	public void onStart() {
		super.onStart();

		//Reset cancel flag
		cancelled = false;
		
		//Start elapsed timer
		elapsedTimer.start();
		
		// Headless fragments skip the start hook here. For them, onCaptureStart runs only through
		// setMenuVisibility once they are shown.
		if (!isHeadless()) {
			//Capture start, activity created, etc.
			onCaptureStart();
		}

		// Obscured-window detection is read from the settings singleton on every start. When it is
		// enabled, a touch listener is added to a CaptureActivity host.
		obscureDetection = AuthenticatorSettings.getInstance().getSecondFlag();

		if (obscureDetection) {
			registerTouchListener();
		}
	}

	/**
	 * called implicitly
	 */
	@Override
	public void setMenuVisibility(boolean menuVisible) {
		// The flag is stored before branching, so both the polling thread and the runnable it
		// posts see the latest value.
		super.setMenuVisibility(menuVisible);
		
		this.menuVisible = menuVisible;
		
		if (menuVisible) {
			// When the fragment is already shown, the visibility and start hooks run at once on
			// the calling thread. Otherwise a background thread waits for the fragment to become
			// shown before raising them.
			if (isShown()) {
				//Raise visibility event
				onVisibilityChanged(true);
				
				//Raise capture start event
				onCaptureStart();
			} else {
				//Fragment is not ready yet, wait until shown
				//to raise the visibility change event
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							// Runs on a background thread until the fragment is added, attached,
							// not being removed and visible, or until the menu is hidden or the
							// fragment destroyed.
							while (!isShown() && menuVisible && !destroyed) {
								//Wait until resumed
								synchronized (monitor) {
									// Each wait returns after at most 500 ms, so the loop
									// re-checks its condition about twice a second. A hidden menu
									// or onDestroy therefore ends the loop within one wait.
									monitor.wait(500);
								}
							}
							// Reaching this point while not shown means the menu was hidden or the
							// fragment destroyed, so nothing is posted.
							if (!isShown()) {
								return;
							}
						} catch (Exception e) {
							// An interruption or other exception is logged under a fixed tag with
							// a fixed prefix plus the exception text. Control then falls through
							// to the post below, so the hooks can still run in that case.
							char[] tagChars = new char[4];
							tagChars[2] = (char) (0x3b5e ^ 0x3b11);
							tagChars[3] = (char) (tagChars[2] ^ 1);
							tagChars[0] = (char) (tagChars[3] ^ 0xa);
							tagChars[1] = (char) (tagChars[3] ^ 0xf);
							char[] messageChars = new char[8];
							messageChars[7] = (char) (0xb25 ^ 0xb05);
							messageChars[0] = (char) (messageChars[7] ^ 0x74);
							messageChars[2] = (char) (messageChars[0] ^ 6);
							messageChars[3] = (char) (messageChars[7] ^ 0x65);
							messageChars[5] = (char) (messageChars[2] ^ 0x16);
							messageChars[1] = (char) (messageChars[7] ^ 0x68);
							messageChars[4] = (char) (messageChars[3] ^ 4);
							messageChars[6] = (char) (messageChars[5] ^ 0x7e);
							Log.e(new String(tagChars).intern(), new String(messageChars).intern() + e.getMessage());
						}
						
						//Run on UI thread
						handler.post(new Runnable() {
							@Override
							public void run() {
								// menuVisible is checked again on the UI thread because it may
								// have turned false while the thread was waiting.
								if (menuVisible) {
									//Raise visibility event
									onVisibilityChanged(true);

									//Fragment is now ready, check there was no change in menu visibility state
									//in the interim
									onCaptureStart();
								}
							}
						});
					}
				}).start();
			}
		} else {
			// Hiding raises the visibility hook only for a fragment that is currently shown. A
			// waiting polling thread notices the cleared flag on its next check and exits.
			if (isShown()) {
				//Raise visibility event
				onVisibilityChanged(false);
			}
		}
	}
	
	/**
	 * Returns true if the fragment is attached and visible.
	 */
	public boolean isShown() {
		// All four conditions must hold. For example, a fragment that is being removed returns
		// false even while still visible.
		return (isAdded() && !isDetached() && !isRemoving() && isVisible());
	}

	/**
	 * Determines whether the fragment is operating without UI
	 * components.  Default is false.
	 *
	 * @return headless status
     */
	protected boolean isHeadless() {
		
		// Returns false when there are no arguments or the key is absent, because
		// Bundle.getBoolean defaults to false.
		final Bundle args = getArguments();
		if (args != null) {
			return args.getBoolean(new String(headlessKeyChars(946158359 + 890002840 + 97)).intern());
		}
		return false;
	}
	
	/**
	 * Null when there are no arguments or no entry. performCapture treats a null account as
	 * nothing to register and goes straight to finishCapture.
	 */
	protected String getAccountId() {
		
		final Bundle args = getArguments();
		if (args != null) {
			return args.getString(new String(accountIdKeyChars(434180872 + 411910107 - 78)).intern());
		}
		return null;
	}
	
	/*
	 * Event receiver
	 */
	private EventReceiver createEventReceiver() {
		// Accepts only events whose bundle carries this fragment's event name under a fixed key,
		// so events for other fragments are ignored. Before the event name is examined, progress
		// is hidden and the posting flag is set again so the follow-up sends can go out.
		return new EventReceiver() {
			@Override
			public void onEvent(String eventName, Bundle eventBundle) {
				if (eventBundle != null) {
					// Builds the key under which an event bundle names the fragment it belongs to.
					char[] eventKeyChars = new char[11];
					eventKeyChars[6] = (char) (0x58ea ^ 0x588e);
					eventKeyChars[5] = (char) (eventKeyChars[6] ^ 0xa);
					eventKeyChars[10] = (char) (eventKeyChars[5] ^ 0xa);
					eventKeyChars[8] = (char) (eventKeyChars[5] ^ 0xb);
					eventKeyChars[4] = (char) (eventKeyChars[6] ^ 5);
					eventKeyChars[2] = (char) (eventKeyChars[8] ^ 0x11);
					eventKeyChars[7] = (char) (eventKeyChars[6] ^ 8);
					eventKeyChars[9] = (char) (eventKeyChars[10] ^ 0x2d);
					eventKeyChars[0] = (char) (eventKeyChars[9] ^ 0xc);
					eventKeyChars[1] = (char) (eventKeyChars[9] ^ 0x31);
					eventKeyChars[3] = (char) (eventKeyChars[9] ^ 1);
					//Check the event belongs to this fragment
					if (eventBundle.getString(new String(eventKeyChars).intern(), null).equals(getEventName())) {
						setProgressVisible(false);
						
						//Enable logging
						setLoggingEnabled(true);
						
						//Check event name
						char[] resultEventChars = new char[18];
						// First fixed event name. Its bundle is merged into the extras and
						// evaluated by applyResultBundle.
						resultEventChars[12] = (char) (0x2b39 ^ 0x2b7f);
						resultEventChars[5] = (char) (resultEventChars[12] ^ 0x35);
						resultEventChars[2] = (char) (resultEventChars[5] ^ 0x1c);
						resultEventChars[11] = (char) (resultEventChars[5] ^ 0x1b);
						resultEventChars[16] = (char) (resultEventChars[11] ^ 0xd);
						resultEventChars[4] = (char) (resultEventChars[12] ^ 0x13);
						resultEventChars[3] = (char) (resultEventChars[11] ^ 0x1b);
						resultEventChars[13] = (char) (resultEventChars[2] ^ 0xe);
						resultEventChars[7] = (char) (resultEventChars[4] ^ 0x27);
						resultEventChars[17] = (char) (resultEventChars[12] ^ 0x22);
						resultEventChars[8] = (char) (resultEventChars[16] ^ 0x24);
						resultEventChars[10] = (char) (resultEventChars[3] ^ 7);
						resultEventChars[6] = (char) (resultEventChars[10] ^ 0x11);
						resultEventChars[15] = (char) (resultEventChars[5] ^ 0x1f);
						resultEventChars[0] = (char) (resultEventChars[3] ^ 0x32);
						resultEventChars[14] = (char) (resultEventChars[15] ^ 5);
						resultEventChars[1] = (char) (resultEventChars[10] ^ 0x10);
						resultEventChars[9] = (char) (resultEventChars[0] ^ 0x34);
						if (eventName.equals(new String(resultEventChars).intern())) {
							applyResultBundle(eventBundle);
						}
						
						// Second fixed event name. It carries a success flag that decides between
						// applying the bundle and completing the capture.
						char[] completeEventChars = new char[11];
						completeEventChars[3] = (char) (0xffff8f89 ^ 0xffff8fe4);
						completeEventChars[9] = (char) (completeEventChars[3] ^ 0x38);
						completeEventChars[10] = (char) (completeEventChars[9] ^ 0x1c);
						completeEventChars[1] = (char) (completeEventChars[10] ^ 0x2c);
						completeEventChars[2] = (char) (completeEventChars[1] ^ 0x17);
						completeEventChars[4] = (char) (completeEventChars[3] ^ 4);
						completeEventChars[6] = (char) (completeEventChars[9] ^ 0x34);
						completeEventChars[7] = (char) (completeEventChars[2] ^ 6);
						completeEventChars[0] = (char) (completeEventChars[1] ^ 0x31);
						completeEventChars[8] = (char) (completeEventChars[9] ^ 0x30);
						completeEventChars[5] = (char) (completeEventChars[10] ^ 0x27);
						if (eventName.equals(new String(completeEventChars).intern())) {
							//Get result state
							char[] successKeyChars = new char[11];
							// Builds the key of the success flag. A missing flag reads as false,
							// so the event is then handled as a failure.
							successKeyChars[8] = (char) (0xfffff60c ^ 0xfffff669);
							successKeyChars[0] = (char) (successKeyChars[8] ^ 0x24);
							successKeyChars[4] = (char) (successKeyChars[8] ^ 0x36);
							successKeyChars[3] = (char) (successKeyChars[0] ^ 0x29);
							successKeyChars[7] = (char) (successKeyChars[0] ^ 0x22);
							successKeyChars[5] = (char) (successKeyChars[3] ^ 0x1d);
							successKeyChars[2] = (char) (successKeyChars[7] ^ 0x17);
							successKeyChars[9] = (char) (successKeyChars[5] ^ 6);
							successKeyChars[1] = (char) (successKeyChars[7] ^ 0x16);
							successKeyChars[6] = (char) (successKeyChars[0] ^ 0x22);
							successKeyChars[10] = (char) (successKeyChars[8] ^ 0x16);
							boolean success = eventBundle.getBoolean(new String(successKeyChars).intern(), false);
							
							// The default shouldHandle returns true, so by default every event
							// takes the else branch. A subclass returning false sends successful
							// events to applyResultBundle instead of completing.
							if (success && !shouldHandle(eventBundle)) {
								applyResultBundle(eventBundle);
							} else {
								//Clear credentials
								clearCredentials();
								
								//Delay if success
								long delay = (success) ? delayMillis : 0;
	
								//Send delayed empty event
								sendDelayedEvent(delay);
										
								//Show success message
								if (success) {
									// statusCode holds the success resource id stored by
									// setCaptureData. If that method was never called the field is
									// 0 and showMessageResource shows nothing.
									postMessageResource(statusCode);
								}
										
								if (!isHeadless()) {
									// A failure uses delay 0, so the completion callback runs on
									// the next handler turn. A success waits delayMillis, for
									// example 2500 ms when setCaptureData was reached with a
									// MEDIUM delay. The callback is onCaptureComplete in both
									// cases.
									handler.postDelayed(new Runnable() {
										@Override
										public void run() {
											//Send on complete callback
											listener.onCaptureComplete(getResultBundle());
										}
									}, delay);
								}
							}
						}
					}
				}
			}
		};
	}

	/**
	 * Shows or hides progress
	 *
	 * @param visible
     */
	protected void toggleProgress(boolean visible) {
		// Shows or hides the shared busy dialog for the current activity through
		// BusyDialogManager. setProgressVisible delegates here, so a subclass can override either
		// method to change progress display.
		if (visible) {
			BusyDialogManager.show(getActivity(), null);
		} else {
			BusyDialogManager.hide(getActivity());
		}
	}
	
	/**
	 * Returns the expected type.
	 */
	public Authenticator.Type getType() {
		// An unknown name makes valueOf throw IllegalArgumentException, which is swallowed, so the
		// result is null just as for a missing argument. Callers compare the result with ==, so
		// null matches neither STANDARD nor ADOS.
		Authenticator.Type type = null;
		final Bundle args = getArguments();
		if (args != null) {
			String name = args.getString(new String(typeKeyChars(1946037299 - 1386506023 + 24)).intern());
			if (name != null) {
				try {
					type = Authenticator.Type.valueOf(name);
				} catch (IllegalArgumentException e) {}
			}
		}
		return type;
	}
	
	/**
	 * Returns the expected factor.
	 */
	public Authenticator.Factor getFactor() {
		// Same lookup as getType. A missing or unknown factor yields null, which is not SILENT, so
		// performCapture resets captureCount in that case.
		Authenticator.Factor factor = null;
		final Bundle args = getArguments();
		if (args != null) {
			String name = args.getString(new String(factorKeyChars((0x1ae8ba3b ^ 0x3b3ca509) + 108)).intern());
			if (name != null) {
				try {
					factor = Authenticator.Factor.valueOf(name);
				} catch (IllegalArgumentException e) {}
			}
		}
		return factor;
	}
	
	/**
	 * Returns the extra info in a bundle.
	 */
	protected Bundle getExtraBundle() {
		// The nested extras bundle holds the string options read by the getExtra helpers and
		// receives event values in applyResultBundle.
		final Bundle args = getArguments();
		if (args != null) {
			return args.getBundle(new String(extraBundleKeyChars((0x659b406f ^ 0x4acc8764) + 8)).intern());
		}
		return null;
	}
	
	/**
	 * Convenience method for getting extras by passing the extra name and expected type of data.
	 */
	public String getExtraString(String name, String defaultValue) {
		Bundle bundle = getExtraBundle();
		return (bundle == null) ? defaultValue : bundle.getString(name, defaultValue);
	}
	
	/**
	 * Values are stored as strings, so "3" yields 3. A non-numeric string makes Integer.valueOf
	 * throw NumberFormatException to the caller, while a missing key or missing extras keeps the
	 * default.
	 */
	public int getExtraInt(String name, int defaultValue) {
		int value = defaultValue;
		Bundle bundle = getExtraBundle();
		if (bundle != null) {
			String bundleString = bundle.getString(name);
			if (bundleString != null) {
				value = Integer.valueOf(bundleString);
			}
		}
		return value;
	}
	
	/**
	 * Boolean.valueOf returns true only for "true" in any letter case. Any other present string,
	 * such as "yes", yields false even when the default is true.
	 */
	public boolean getExtraBoolean(String name, boolean defaultValue) {
		boolean value = defaultValue;
		Bundle bundle = getExtraBundle();
		if (bundle != null) {
			String bundleString = bundle.getString(name);
			if (bundleString != null) {
				value = Boolean.valueOf(bundleString);
			}
		}
		return value;
	}

	/**
	 * Returns a string array from the arguments.
	 */
	protected String[] getStringArray() {
		// Identifiers passed to sendEventWithIds when useSingleTarget is false. Null without
		// arguments.
		final Bundle args = getArguments();
		if (args != null) {
			return args.getStringArray(new String(stringArrayKeyChars((0x778c261f ^ 0x6955d5b2) - 30)).intern());
		}
		return null;
	}
	
	/**
	 * Returns flag indicating operation applies to
	 * a single account
	 */
	protected boolean useSingleTarget() {
		// Chooses between sendEventWithId with the account id and sendEventWithIds with the string
		// array in finishCapture. Defaults to the array form.
		final Bundle args = getArguments();
		if (args != null) {
			return args.getBoolean(new String(singleTargetKeyChars(707057183 - -766161358 - 33)).intern(), false);
		}
		return false;
	}

	/**
	 * Returns the username to use for storing for offline processing.
	 */
	public String getUserName() {		
		// The user name keys the SecureStorageFactory calls in this class: lock reset, lock and
		// counter lookups, key clearing and the display-name read.
		final Bundle args = getArguments();
		if (args != null) {
			return args.getString(new String(userNameKeyChars(1679624739 + 32158138 - 77)).intern());
		}
		return null;
	}
	
	/**
	 * Returns the event name for broadcasting the result of offline operations.
	 */
	protected String getEventName() {
		// Names the events this fragment sends. The event receiver also compares it with the owner
		// name inside each received bundle.
		final Bundle args = getArguments();
		if (args != null) {
			return args.getString(new String(eventNameKeyChars(-21 - 1901836167 ^ 0xf01d0d3c)).intern());
		}
		return null;
	}
	
	/**
	 * Returns the result bundle. 
	 */
	protected Bundle getResultBundle() {
		return resultBundle;	
	}
	
	/**
	 * Returns the maximum number of capture attempts.
	 *
	 * @return maximum number of attempts
	 */
	protected int getMaxAttempts() {
		// The limit is read from the extras as a string and defaults to 5. handleCapture compares
		// the attempt count with it, and putCaptureState subtracts the count from it.
		return getExtraInt(new String(maxAttemptsKeyChars(91744782 - -1148235180 + 63)).intern(), 5);
	}
	
	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Sets the posting flag again each time a view is created, because the send methods may
		// have cleared it during an earlier capture.
		setLoggingEnabled(true);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	/**
	 * Request permission
	 *
	 * @param permission   Permission string
	 * @param requestCode Request code
	 * @return True if permission is already granted, false otherwise
     */
	public boolean requestPermission(String permission, int requestCode) {
		// Returns true without asking below API 23 or when there is no activity, so the caller may
		// proceed. On API 23 and later a missing grant triggers requestPermissions and returns
		// false, and the answer arrives later through the fragment's onRequestPermissionsResult.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
				getActivity() != null &&
				getActivity().checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
			//Request missing permission
			this.requestPermissions(new String[] { permission }, requestCode);
			return false;
		}
		return true;
	}
	
	/**
	 * Shows message from resource without waiting for dismiss. Must call on UI thread.
	 *
	 * @param stringId Message string ID
	 * @param isLong	True to show indefinite messages, false to show long messages
	 */
	protected void showMessageResource(int stringId, boolean isLong) {
		// Resource id 0 means no message. This lets callers pass 0 for the success or error id, as
		// startDefaultCapture and scheduleAfter do.
		if (stringId != 0 && getActivity() != null) {
			showSnackbar(getString(stringId), isLong);
		}
	}
	
	/**
	 * Shows snackbar with give message without waiting for dismiss.
	 *
	 * @param msg Message
	 * @param isLong True to show indefinite messages, false to show long messages
	 */
	protected void showSnackbar(String msg, boolean isLong) {
		// Anchors the snackbar on the activity's content view and lets its text run to five lines,
		// which leaves room for error texts with appended retry or lock hints.
		if (msg != null && msg.length() > 0 && getActivity() != null) {
			final Snackbar snackbar = Snackbar.make(getActivity().findViewById(android.R.id.content), msg, (isLong) ? Snackbar.LENGTH_INDEFINITE : Snackbar.LENGTH_LONG);
			((TextView)snackbar.getView().findViewById(R.id.snackbar_text)).setMaxLines(5);
			snackbar.show();
		}
	}
	
	/**
	 * A null delay throws NullPointerException at the switch. The trailing return is reached only
	 * by an enum constant that no case lists.
	 */
	protected int getDelayMillis(Delay delay) {
		switch (delay) {
	    	case NONE: 
	    		return 0;
			case DEFAULT: 
				return 500;
			case SHORT: 
	    		return 1500;
			case MEDIUM: 
				return 2500;
			case LONG:
	    		return 3500;
		}
		//Default
	    return 500;
	}
	
	/**
	 * The store is prepared for the user before the capture starts. An exception from
	 * resetLock propagates to the caller and no capture runs.
	 */
	protected void startCapture(int successResId, int errorResId, Delay postCaptureDelay) throws Exception {
		// Converts the named delay to milliseconds before beginCapture, for example SHORT becomes
		// 1500.
		beginCapture(successResId, errorResId, getDelayMillis(postCaptureDelay));
	}
	
	/*
	 * Run capture
	 */
	protected void beginCapture(
			final int successResId, final int errorResId, final int delayMillis) throws Exception {
		// resetLock runs synchronously on the calling thread before any CryptoSession is created.
		SecureStorageFactory.getFactory(getContext()).resetLock(getUserName());
		//Start capture
		performCapture(successResId, errorResId, delayMillis);
	}
	
	protected void startDefaultCapture() {
		// Passes 0 for both message ids, so no snackbar appears, and uses the fixed 500 ms delay
		// of captureWithDelay.
		captureWithDelay(0, 0);
	}
	
	protected void scheduleAfterDelay(Delay delay) {
		// Converts the named delay, so NONE finishes with 0 ms and LONG with 3500 ms.
		scheduleAfter(getDelayMillis(delay));
	}
	
	protected void scheduleAfter(int delayMillis) {
		// Starts a capture with no success or error message; only the delay later given to
		// finishCapture varies.
		performCapture(0, 0, delayMillis);
	}
	
	protected void captureWithDelay(final int successResId, final int errorResId) {
		// The fixed 500 ms equals the DEFAULT delay.
		performCapture(successResId, errorResId, 500);
	}
	
	/**
	 * Does nothing when the fragment has no activity or is not added. A headless fragment also
	 * starts only while setMenuVisibility last reported it visible.
	 */
	protected void captureIfActive(final int successResId, final int errorResId, Delay postCaptureDelay) {
		//Validate activity
		if ((getActivity() != null & isAdded())) {
			//Start capture
    		if (isHeadless()) {
    			if (menuVisible) {
    				performCapture(successResId, errorResId, getDelayMillis(postCaptureDelay));
    			}
    		} else {
    			performCapture(successResId, errorResId, getDelayMillis(postCaptureDelay));
    		}
		}
	}
	
	/**
	 * The synchronous part builds the provider options and session and handles an account that
	 * needs no registration. Registration of a new account runs on a separate thread. Errors
	 * raised before that thread starts are collected in error and reported after the try block,
	 * and errors inside the thread are reported there.
	 */
	protected void performCapture(final int successResId, final int errorResId, final int delayMillis) {
		boolean uiEnabled = false;
		Exception error = null;
		
		try {
			// Provider options always hold one fixed type entry. A prompt option copied from the
			// extras is added only when present.
			Bundle bundle = new Bundle();
			bundle.putString(new String(providerTypeKeyChars(1049302178 + 806634424 - 65)).intern(),
					new String(providerTypeValueChars(-120 - 180349688 ^ 0xdf6545bf)).intern());
			String prompt = getExtraString(new String(providerOptionExtraKeyChars(128385519 + 1512666957 - 89)).intern(), null);
			if (prompt != null) {
				bundle.putString(new String(providerOptionKeyChars(729734804 + 886107330 + 96)).intern(), prompt);
			}

			// A new session is created for every capture from these options.
			final CryptoSession keyManager =
					SecurityFactoryProvider.createProvider(getContext(), bundle);
				
			// ADOS shows progress from the start, and uiEnabled records that so the error path
			// below hides it again.
			if (getType() == Authenticator.Type.ADOS) {
				uiEnabled = true;
				setProgressVisible(true);
			}

			//Check already registered
			if (getAccountId() == null || keyManager.isRegistered(getAccountId())) {
				//Reset counter if not silent
				if (getFactor() != Authenticator.Factor.SILENT) { captureCount = 0; }
				
				//Clear attempts count if standard
				if (getType() == Authenticator.Type.STANDARD) {
					// Only STANDARD captures clear the stored attempt counter, hide progress and
					// show the success message here. Other types go straight to finishCapture,
					// which runs the offline processor.
					resetAttempts();
					//Hide progress if UI is enabled
					setProgressVisible(false);
					//Display capture message
					postMessageResource(successResId);
				}
				 
				// Returning here skips registration. For example, a null account id always takes
				// this path, and the delay is passed on unchanged.
				finishCapture(delayMillis);
				return;
			}
			
			// A STANDARD capture of an unregistered account shows progress while registration
			// runs.
			if (getType() == Authenticator.Type.STANDARD) {
				//Show busy if UI is enabled
				uiEnabled = true;

				//Show if UI is enabled
				setProgressVisible(true);
			} 
			
			//Register
			new Thread(new Runnable() {
				// Runs off the UI thread, so the registration call may block. Messages are posted
				// through the handler, and on success control continues into finishCapture on this
				// thread.
				public void run() {
					try {
						Bundle bundle = new Bundle();
						// Optional Base64 extra. When present it is decoded and handed to
						// register, and afterwards the key id is added to the results. Malformed
						// Base64 makes Base64.decode throw IllegalArgumentException, which lands
						// in the catch below.
						String name = getExtraString(new String(encodedDataExtraKeyChars(1156561676 - -529862639 - 60)).intern(), null);
						if (name != null) {
							bundle.putByteArray(new String(registerDataKeyChars(112 - 1380049987 ^ 0xc02b2bfd)).intern(), Base64.decode(name, Base64.DEFAULT));
						}
						keyManager.register(getAccountId(), bundle);

						if (name != null) {
							// A registered key with no id stores a one-character marker under a
							// separate result key instead of leaving both entries out.
							String keyId = keyManager.getKeyId(getAccountId());
							if (keyId != null) {
								getResultBundle().putString(new String(keyIdKeyChars(1938957723 + 165380590 - 28)).intern(), keyId);
							} else {
								char[] keyIdMissingValue = {(char) (0xffffb4a0 ^ 0xffffb4d0)};
								getResultBundle().putString(new String(missingKeyIdKeyChars(1240585179 - -217542831 + 103)).intern(),
										new String(keyIdMissingValue).intern());
							}
						}

						//Set result params
						char[] algorithmKeyChars = new char[12];
						// The algorithm and display name are added after every successful
						// registration, whether or not the encoded extra was given.
						algorithmKeyChars[8] = (char) (0x51c0 ^ 0x5194);
						algorithmKeyChars[10] = (char) (algorithmKeyChars[8] ^ 0x24);
						algorithmKeyChars[9] = (char) (algorithmKeyChars[10] ^ 9);
						algorithmKeyChars[5] = (char) (algorithmKeyChars[8] ^ 0x3b);
						algorithmKeyChars[4] = (char) (algorithmKeyChars[10] ^ 4);
						algorithmKeyChars[0] = (char) (algorithmKeyChars[8] ^ 0x3f);
						algorithmKeyChars[7] = (char) (algorithmKeyChars[0] ^ 0xe);
						algorithmKeyChars[3] = (char) (algorithmKeyChars[0] ^ 0x38);
						algorithmKeyChars[1] = (char) (algorithmKeyChars[4] ^ 0x11);
						algorithmKeyChars[11] = (char) (algorithmKeyChars[10] ^ 0x15);
						algorithmKeyChars[2] = (char) (algorithmKeyChars[8] ^ 0x2d);
						algorithmKeyChars[6] = (char) (algorithmKeyChars[4] ^ 6);
						getResultBundle().putString(new String(algorithmKeyChars).intern(), keyManager.getAlgorithm());
						char[] displayNameKeyChars = new char[13];
						displayNameKeyChars[10] = (char) (0xffff8dee ^ 0xffff8d97);
						displayNameKeyChars[0] = (char) (displayNameKeyChars[10] ^ 0x1d);
						displayNameKeyChars[2] = (char) (displayNameKeyChars[0] ^ 0x10);
						displayNameKeyChars[11] = (char) (displayNameKeyChars[0] ^ 0x14);
						displayNameKeyChars[9] = (char) (displayNameKeyChars[10] ^ 0x2d);
						displayNameKeyChars[5] = (char) (displayNameKeyChars[10] ^ 0xd);
						displayNameKeyChars[6] = (char) (displayNameKeyChars[9] ^ 0x3b);
						displayNameKeyChars[1] = (char) (displayNameKeyChars[0] ^ 5);
						displayNameKeyChars[3] = (char) (displayNameKeyChars[0] ^ 5);
						displayNameKeyChars[7] = (char) (displayNameKeyChars[0] ^ 0x16);
						displayNameKeyChars[12] = (char) (displayNameKeyChars[5] ^ 0x11);
						displayNameKeyChars[8] = (char) (displayNameKeyChars[10] ^ 0x1c);
						displayNameKeyChars[4] = (char) (displayNameKeyChars[3] ^ 0x32);
						// getDisplayName may throw while reading storage, which fails the whole
						// registration path with code 2002.
						getResultBundle().putString(new String(displayNameKeyChars).intern(), getDisplayName());
						
						if (getType() == Authenticator.Type.STANDARD) {
							//Hide progress if UI is enabled
							setProgressVisible(false);
							//Display capture message
							postMessageResource(successResId);
						}
						//Save result bundle and send on complete callback

						finishCapture(delayMillis);
						
					} catch (Exception error) {
						//Hide progress
						setProgressVisible(false);
						
						//Show error
						reportError(error, errorResId);

						//Report capture failure
						failAfter(2002, error.getLocalizedMessage(), 500);

					} 
				}

				// Builds the bundle key under which the decoded bytes are passed to register.
				// Every character derives from the seed-based one at index 17, so changing the
				// seed expression at the call site changes the whole key.
				private char[] registerDataKeyChars(int seed) {
					char[] cs = new char[34];
					cs[17] = (char) (0x37a3 ^ seed);
					cs[29] = (char) (cs[17] ^ 0x1f);
					cs[23] = (char) (cs[29] ^ 2);
					cs[24] = (char) (cs[17] ^ 0x5d);
					cs[8] = (char) (cs[24] ^ 0x4b);
					cs[4] = (char) (cs[29] ^ 0x1c);
					cs[9] = (char) (cs[17] ^ 1);
					cs[21] = (char) (cs[4] ^ 0x19);
					cs[33] = (char) (cs[8] ^ 0);
					cs[7] = (char) (cs[29] ^ 0x1c);
					cs[26] = (char) (cs[24] ^ 0x46);
					cs[0] = (char) (cs[23] ^ 5);
					cs[3] = (char) (cs[26] ^ 0x46);
					cs[1] = (char) (cs[4] ^ 0x15);
					cs[15] = (char) (cs[0] ^ 0x1f);
					cs[13] = (char) (cs[3] ^ 0x4f);
					cs[12] = (char) (cs[29] ^ 0x42);
					cs[25] = (char) (cs[8] ^ 6);
					cs[30] = (char) (cs[8] ^ 0);
					cs[10] = (char) (cs[25] ^ 0x17);
					cs[14] = (char) (cs[23] ^ 0x1a);
					cs[31] = (char) (cs[21] ^ 7);
					cs[32] = (char) (cs[12] ^ 0x49);
					cs[20] = (char) (cs[17] ^ 7);
					cs[2] = (char) (cs[8] ^ 0x1c);
					cs[28] = (char) (cs[12] ^ 0x42);
					cs[6] = (char) (cs[28] ^ 3);
					cs[5] = (char) (cs[32] ^ 0x15);
					cs[11] = (char) (cs[12] ^ 0x57);
					cs[18] = (char) (cs[1] ^ 0x11);
					cs[27] = (char) (cs[29] ^ 0xd);
					cs[22] = (char) (cs[5] ^ 0x1d);
					cs[16] = (char) (cs[14] ^ 0x11);
					cs[19] = (char) (cs[17] ^ 0x12);
					return cs;
				}

				// Builds the result key used for the marker when the session reports no key id.
				private char[] missingKeyIdKeyChars(int seed) {
					char[] cs = new char[15];
					cs[12] = (char) (0x4498 ^ seed);
					cs[9] = (char) (cs[12] ^ 0x1d);
					cs[0] = (char) (cs[12] ^ 2);
					cs[8] = (char) (cs[9] ^ 7);
					cs[14] = (char) (cs[0] ^ 5);
					cs[6] = (char) (cs[0] ^ 0x1f);
					cs[3] = (char) (cs[8] ^ 0x5d);
					cs[13] = (char) (cs[9] ^ 0x1b);
					cs[10] = (char) (cs[12] ^ 8);
					cs[1] = (char) (cs[10] ^ 4);
					cs[2] = (char) (cs[0] ^ 0x12);
					cs[7] = (char) (cs[10] ^ 4);
					cs[5] = (char) (cs[2] ^ 0xd);
					cs[4] = (char) (cs[13] ^ 0xe);
					cs[11] = (char) (cs[14] ^ 0x1a);
					return cs;
				}

				// Builds the result key of the registered key id. Its first character comes from
				// the seed, and only the low 16 bits of the XOR survive the char cast.
				private char[] keyIdKeyChars(int seed) {
					char[] cs = new char[15];
					cs[2] = (char) (0xffffa714 ^ seed);
					cs[9] = (char) (cs[2] ^ 0xd);
					cs[11] = (char) (cs[2] ^ 0xd);
					cs[13] = (char) (cs[11] ^ 0x1b);
					cs[12] = (char) (cs[13] ^ 6);
					cs[4] = (char) (cs[11] ^ 0x15);
					cs[5] = (char) (cs[12] ^ 0x1d);
					cs[14] = (char) (cs[13] ^ 1);
					cs[10] = (char) (cs[4] ^ 0);
					cs[0] = (char) (cs[10] ^ 0xa);
					cs[3] = (char) (cs[12] ^ 0x47);
					cs[6] = (char) (cs[5] ^ 0);
					cs[1] = (char) (cs[13] ^ 0xa);
					cs[8] = (char) (cs[12] ^ 0x1a);
					cs[7] = (char) (cs[0] ^ 0xe);
					return cs;
				}

				// Builds the extras key of the Base64 data read before registration.
				private char[] encodedDataExtraKeyChars(int seed) {
					char[] cs = new char[25];
					cs[1] = (char) (0xffffcada ^ seed);
					cs[5] = (char) (cs[1] ^ 0x11);
					cs[0] = (char) (cs[5] ^ 0x1f);
					cs[9] = (char) (cs[1] ^ 0x11);
					cs[22] = (char) (cs[1] ^ 0xb);
					cs[6] = (char) (cs[9] ^ 0);
					cs[11] = (char) (cs[6] ^ 0);
					cs[15] = (char) (cs[9] ^ 0x5a);
					cs[17] = (char) (cs[15] ^ 0x46);
					cs[12] = (char) (cs[22] ^ 7);
					cs[16] = (char) (cs[17] ^ 0xb);
					cs[4] = (char) (cs[12] ^ 8);
					cs[21] = (char) (cs[17] ^ 0xd);
					cs[14] = (char) (cs[6] ^ 0x1a);
					cs[24] = (char) (cs[17] ^ 0xd);
					cs[18] = (char) (cs[22] ^ 0xf);
					cs[13] = (char) (cs[21] ^ 0xa);
					cs[8] = (char) (cs[16] ^ 0x10);
					cs[20] = (char) (cs[9] ^ 0x18);
					cs[3] = (char) (cs[17] ^ 0x46);
					cs[10] = (char) (cs[22] ^ 0xf);
					cs[7] = (char) (cs[11] ^ 0x11);
					cs[19] = (char) (cs[13] ^ 3);
					cs[23] = (char) (cs[22] ^ 9);
					cs[2] = (char) (cs[14] ^ 0x17);
					return cs;
				}
			}).start();			    		
		} catch (Exception e) {
			// Exceptions from building the options, creating the session or checking registration
			// end up here, and in that case the registration thread is never started.
			error = e;
		}

		if (error != null) {
			//Hide progress if shown
			if (uiEnabled) {
				// Progress is hidden only if this call showed it, so a failure before any progress
				// call leaves the dialog alone.
				setProgressVisible(false);
			}

			//Show error
			reportError(error, errorResId);

			//Report capture failure
			failAfter(2002, error.getLocalizedMessage(), 500);

		}
	}
	
	/**
	 * Posts to the UI handler, so it may be called from the registration thread.
	 * showMessageResource then skips id 0 or a fragment without an activity.
	 */
	protected void postMessageResource(final int resId) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				//Display capture message
				showMessageResource(resId, false);
			}
		});
	}

	/**
	 * The exception itself is not shown or logged here. Only the error resource reaches the user,
	 * while failAfter carries the localized message in the result bundle.
	 */
	protected void reportError(final Exception e, final int errorResId) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				//Show error message
				showMessageResource(errorResId, false);
			}
		});
	}

	/**
	 * Converts the named delay, which setCaptureData keeps for the event receiver's completion
	 * path.
	 */
	protected void startCaptureWithData(byte[] data, final int successResId, final int errorResId, Delay postCaptureDelay) {
		 setCaptureData(data, successResId, errorResId, getDelayMillis(postCaptureDelay));
	}
	
	/**
	 * Same as startCaptureWithData but also stores aux bytes for the offline processor.
	 */
	protected void startCaptureWithNonce(byte[] data, byte[] aux, final int successResId, final int errorResId, Delay postCaptureDelay) {
		 setCaptureDataWithNonce(data, aux, successResId, errorResId, getDelayMillis(postCaptureDelay));
	}

	/**
	 * aux is stored before setCaptureData starts the capture, so it is already in place when
	 * finishCapture calls the processor.
	 */
	protected void setCaptureDataWithNonce(byte[] data, byte[] aux, final int successResId, final int errorResId, final int delayMillis) {
		auxData = aux;

		setCaptureData(data, successResId, errorResId, delayMillis);
	}

	/**
	 * The delay and both message ids are kept in fields because the event receiver needs them
	 * later, when the second fixed event arrives. The capture itself starts with delay 0, so
	 * finishCapture posts its event with -500 and its listener callback with 0.
	 */
	protected void setCaptureData(byte[] data, final int successResId, final int errorResId, final int delayMillis) {

		this.delayMillis = delayMillis;
		this.inputData = data;
		this.requestId = errorResId;
		this.statusCode = successResId;
		
		//Start capture
		performCapture(successResId, errorResId, 0);
	}
	
	/**
	 * Reads the stored name for the user and falls back to a fixed four-character name when none
	 * is stored. Storage errors propagate to the caller.
	 */
	protected String getDisplayName() throws Exception {
		String name = SecureStorageFactory.readValue(getContext(), getUserName());
		if (name == null) {
			char[] defaultNameChars = new char[4];
			defaultNameChars[0] = (char) (0xffff8dbf ^ 0xffff8df1);
			defaultNameChars[2] = (char) (defaultNameChars[0] ^ 0x20);
			defaultNameChars[3] = (char) (defaultNameChars[2] ^ 0xb);
			defaultNameChars[1] = (char) (defaultNameChars[3] ^ 0xa);
			return new String(defaultNameChars).intern();
		}
		return name;
	}
	
	/**
	 * True on exactly the third attempt when more than three are allowed. With the default of 5,
	 * attempt 3 sets the flag and attempts 1, 2, 4 and 5 do not. With a limit of 3 it is never
	 * set.
	 */
	protected boolean shouldShowLock(int attemptIndex) {
		return (getMaxAttempts() > 3 && attemptIndex == 3);
	}
	
	/**
	 * Converts the named delay. handleCapture uses it only for the failure reports at the limit;
	 * events below the limit are sent with 0.
	 */
	protected void startCaptureWithBundle(Bundle captureBundle, Delay postCaptureDelay) {
		handleCapture(captureBundle, getDelayMillis(postCaptureDelay));
	}
	
	/**
	 * Records one more attempt. The count is persisted through MessageHelper before subclasses
	 * hear of it through onStatusChanged, and the event bundle is then built from the caller's
	 * bundle plus the capture state. At the limit the stored lock decides the failure code; below
	 * it a plain event is sent. Finally, a lock found in storage resets both the stored counter
	 * and attemptIndex.
	 */
	protected void handleCapture(Bundle captureBundle, int delayMillis) {
		//Increment counters
		captureCount ++; attemptIndex = incrementAttempts();
		
		//Callback with attempt index and lock flag
		onStatusChanged(attemptIndex, shouldShowLock(attemptIndex));
		
		//Update index attempts
		getResultBundle().putInt(new String(attemptIndexKeyChars(33 - 1657603957 ^ 0xa5832361)).intern(), attemptIndex);

		
		//Update event bundle
		Bundle eventBundle = new Bundle();
		// The caller's values are copied first, so putCaptureState overwrites any key the two
		// share.
		if (captureBundle != null) {
			eventBundle.putAll(captureBundle);
		}
		putCaptureState(eventBundle);
		
		//Check max retries or lock state
		if (attemptIndex == getMaxAttempts()) {
			// Entered only when the count equals the limit exactly. With a limit of 5 the fifth
			// attempt comes here, and a count that has already passed the limit takes the plain
			// event branch.
			try {
				//Check lock state
				Authenticator.Lock lock = SecureStorageFactory.getFactory(getContext()).getLock(getUserName());
				
				//Get lockout attempts
				int lockoutAttempts = -1;
				// The counter is read only for a temporary lock. For other states lockoutAttempts
				// stays -1 and putLockState adds no count.
				if (lock == Authenticator.Lock.TEMPORARY) { lockoutAttempts = SecureStorageFactory.getFactory(getContext()).getCounter(getUserName()); }
				
				putLockState(eventBundle, lock, lockoutAttempts);
				
				//Send event
				sendEvent(getEventName(), eventBundle, 0);
				
				//Indicate that the account is locked
				boolean isLocked = (lock == Authenticator.Lock.TEMPORARY || lock == Authenticator.Lock.PERMANENT);
				// Locked means TEMPORARY or PERMANENT. Any other lock value stores false but still
				// ends the capture, with code 2003.
				getResultBundle().putBoolean(new String(lockedResultKeyChars(674752883 + 540173482 - 48)).intern(), isLocked);
				
				// A temporary lock shows no snackbar, since showLockMessage ignores that state.
				// Its count appears in the failure message instead, with code 7.
				if (lock == Authenticator.Lock.TEMPORARY) {
					//Show temp locked
					showLockMessage(new LockStatus(LockState.TEMPORARY, lockoutAttempts));
					
					//Report capture failure
					failAfter(7, getString(com.qualevik.sdk.authenticator.common.R.string.authenticator_locked_temp, lockoutAttempts), delayMillis);
				} else if (lock == Authenticator.Lock.PERMANENT) {
					//Show perm locked
					showLockMessage(new LockStatus(LockState.PERMANENT));
					
					//Report capture failure
					failAfter(7, getString(com.qualevik.sdk.authenticator.common.R.string.authenticator_locked), delayMillis);
				} else {
					//Show max retries
					showLockMessage(new LockStatus(LockState.MAX_ATTEMPTS));

					//Report capture failure
					failAfter(2003, getString(com.qualevik.sdk.authenticator.common.R.string.authenticator_max_attempts), delayMillis);
				}
			} catch (Exception e) {
				//Report error
				failAfter(2001, e.getLocalizedMessage(), delayMillis);
			}
		} else {
			//Send capture event
			sendEvent(getEventName(), eventBundle, 0);
		}
		
		//Check and reset lock
		if (checkAndResetLock()) { attemptIndex = 0; }
	}
	
	/**
	 * Posts the bundle through BaseAuthenticator only while the posting flag is set, after a debug
	 * log line. Unlike the other send methods it leaves the flag set, so each attempt's event can
	 * go out in turn.
	 */
	protected void sendEvent(String eventName, final Bundle bundle, long delayMillis) {

		//Check if logging is enabled
	    if (isLoggingEnabled()) {
	    	// The log tag and message are rebuilt from fixed characters on every call.
	    	char[] tagChars = new char[14];
	    	tagChars[7] = (char) (0xffff9f2a ^ 0xffff9f58);
	    	tagChars[0] = (char) (tagChars[7] ^ 0x14);
	    	tagChars[9] = (char) (tagChars[7] ^ 0x15);
	    	tagChars[11] = (char) (tagChars[7] ^ 0x17);
	    	tagChars[5] = (char) (tagChars[9] ^ 0x15);
	    	tagChars[12] = (char) (tagChars[11] ^ 0xb);
	    	tagChars[10] = (char) (tagChars[12] ^ 3);
	    	tagChars[6] = (char) (tagChars[11] ^ 3);
	    	tagChars[8] = (char) (tagChars[0] ^ 7);
	    	tagChars[13] = (char) (tagChars[11] ^ 0x11);
	    	tagChars[3] = (char) (tagChars[11] ^ 2);
	    	tagChars[2] = (char) (tagChars[11] ^ 0xb);
	    	tagChars[1] = (char) (tagChars[12] ^ 7);
	    	tagChars[4] = (char) (tagChars[11] ^ 0);
	    	char[] messageChars = new char[32];
	    	messageChars[0] = (char) (0xffffcb0d ^ 0xffffcb63);
	    	messageChars[8] = (char) (messageChars[0] ^ 0x1c);
	    	messageChars[12] = (char) (messageChars[0] ^ 0xd);
	    	messageChars[30] = (char) (messageChars[8] ^ 0x16);
	    	messageChars[2] = (char) (messageChars[0] ^ 0x1a);
	    	messageChars[23] = (char) (messageChars[2] ^ 4);
	    	messageChars[29] = (char) (messageChars[23] ^ 0x15);
	    	messageChars[3] = (char) (messageChars[29] ^ 0xc);
	    	messageChars[22] = (char) (messageChars[3] ^ 4);
	    	messageChars[13] = (char) (messageChars[30] ^ 5);
	    	messageChars[24] = (char) (messageChars[12] ^ 0x17);
	    	messageChars[25] = (char) (messageChars[23] ^ 0x36);
	    	messageChars[7] = (char) (messageChars[8] ^ 0x17);
	    	messageChars[15] = (char) (messageChars[30] ^ 0xd);
	    	messageChars[17] = (char) (messageChars[23] ^ 0x1e);
	    	messageChars[5] = (char) (messageChars[29] ^ 0x1c);
	    	messageChars[10] = (char) (messageChars[13] ^ 7);
	    	messageChars[21] = (char) (messageChars[17] ^ 0xb);
	    	messageChars[14] = (char) (messageChars[10] ^ 0x12);
	    	messageChars[19] = (char) (messageChars[21] ^ 0x11);
	    	messageChars[18] = (char) (messageChars[3] ^ 0x28);
	    	messageChars[9] = (char) (messageChars[5] ^ 0x10);
	    	messageChars[26] = (char) (messageChars[24] ^ 0x15);
	    	messageChars[11] = (char) (messageChars[3] ^ 0);
	    	messageChars[31] = (char) (messageChars[3] ^ 0x47);
	    	messageChars[4] = (char) (messageChars[9] ^ 0xf);
	    	messageChars[16] = (char) (messageChars[30] ^ 0xb);
	    	messageChars[27] = (char) (messageChars[30] ^ 0xd);
	    	messageChars[28] = (char) (messageChars[2] ^ 0x18);
	    	messageChars[6] = (char) (messageChars[27] ^ 0x3f);
	    	messageChars[1] = (char) (messageChars[11] ^ 6);
	    	messageChars[20] = (char) (messageChars[11] ^ 0x1d);
	    	Log.d(new String(tagChars).intern(), new String(messageChars).intern());
	    	BaseAuthenticator.postBundleResult(eventName, bundle, delayMillis);
	    }
	}
	
	/**
	 * Posts the result for one identifier and then clears the flag, so later sends are dropped
	 * until onCreateView or the event receiver sets it again.
	 */
	protected void sendEventWithId(String eventName, final String identifier, final Bundle bundle, long delayMillis) {

		//Check if logging is enabled
	    if (isLoggingEnabled()) {
	    	// The log tag has the same length as the other send methods' tags but is built from
	    	// its own base value.
	    	char[] tagChars = new char[14];
	    	tagChars[8] = (char) (0xffff9774 ^ 0xffff9715);
	    	tagChars[11] = (char) (tagChars[8] ^ 4);
	    	tagChars[7] = (char) (tagChars[11] ^ 0x17);
	    	tagChars[4] = (char) (tagChars[7] ^ 0x17);
	    	tagChars[10] = (char) (tagChars[11] ^ 8);
	    	tagChars[13] = (char) (tagChars[8] ^ 0x15);
	    	tagChars[3] = (char) (tagChars[13] ^ 0x13);
	    	tagChars[0] = (char) (tagChars[8] ^ 7);
	    	tagChars[9] = (char) (tagChars[10] ^ 0xa);
	    	tagChars[2] = (char) (tagChars[0] ^ 8);
	    	tagChars[6] = (char) (tagChars[0] ^ 0);
	    	tagChars[1] = (char) (tagChars[11] ^ 0xc);
	    	tagChars[5] = (char) (tagChars[13] ^ 6);
	    	tagChars[12] = (char) (tagChars[8] ^ 0xf);
	    	char[] messageChars = new char[23];
	    	messageChars[21] = (char) (0x3684 ^ 0x36e1);
	    	messageChars[18] = (char) (messageChars[21] ^ 9);
	    	messageChars[3] = (char) (messageChars[18] ^ 5);
	    	messageChars[4] = (char) (messageChars[3] ^ 0xf);
	    	messageChars[6] = (char) (messageChars[21] ^ 0x37);
	    	messageChars[16] = (char) (messageChars[21] ^ 8);
	    	messageChars[22] = (char) (messageChars[18] ^ 0x42);
	    	messageChars[2] = (char) (messageChars[18] ^ 0x18);
	    	messageChars[20] = (char) (messageChars[22] ^ 0x5a);
	    	messageChars[10] = (char) (messageChars[2] ^ 7);
	    	messageChars[14] = (char) (messageChars[21] ^ 0x26);
	    	messageChars[19] = (char) (messageChars[21] ^ 0);
	    	messageChars[5] = (char) (messageChars[14] ^ 0x3a);
	    	messageChars[11] = (char) (messageChars[22] ^ 0x5a);
	    	messageChars[12] = (char) (messageChars[4] ^ 3);
	    	messageChars[13] = (char) (messageChars[19] ^ 0x17);
	    	messageChars[15] = (char) (messageChars[4] ^ 9);
	    	messageChars[7] = (char) (messageChars[15] ^ 0xa);
	    	messageChars[9] = (char) (messageChars[14] ^ 0x2a);
	    	messageChars[8] = (char) (messageChars[10] ^ 0x14);
	    	messageChars[1] = (char) (messageChars[16] ^ 2);
	    	messageChars[17] = (char) (messageChars[16] ^ 0x1d);
	    	messageChars[0] = (char) (messageChars[11] ^ 0x1a);
	    	Log.d(new String(tagChars).intern(), new String(messageChars).intern());
	       	BaseAuthenticator.postStringResult(eventName, identifier, bundle, delayMillis);
	    	//Disable logging
	    	setLoggingEnabled(false);
	    }		
	}
	
	/**
	 * Same flow as sendEventWithId but for an identifier array, which is null when the arguments
	 * lack it.
	 */
	protected void sendEventWithIds(String eventName, final String[] identifiers, final Bundle bundle, long delayMillis) {
		//Check if logging is enabled
		if (isLoggingEnabled()) {
			char[] tagChars = new char[14];
			tagChars[1] = (char) (0x2e16 ^ 0x2e7f);
			tagChars[8] = (char) (tagChars[1] ^ 8);
			tagChars[12] = (char) (tagChars[8] ^ 0xf);
			tagChars[11] = (char) (tagChars[1] ^ 0xc);
			tagChars[5] = (char) (tagChars[11] ^ 0x17);
			tagChars[0] = (char) (tagChars[5] ^ 0x14);
			tagChars[6] = (char) (tagChars[11] ^ 3);
			tagChars[13] = (char) (tagChars[8] ^ 0x15);
			tagChars[7] = (char) (tagChars[13] ^ 6);
			tagChars[10] = (char) (tagChars[6] ^ 0xb);
			tagChars[9] = (char) (tagChars[0] ^ 1);
			tagChars[4] = (char) (tagChars[12] ^ 0xb);
			tagChars[3] = (char) (tagChars[10] ^ 0xa);
			tagChars[2] = (char) (tagChars[1] ^ 7);
			char[] messageChars = new char[27];
			messageChars[3] = (char) (0x2f4d ^ 0x2f24);
			messageChars[12] = (char) (messageChars[3] ^ 0x1d);
			messageChars[22] = (char) (messageChars[3] ^ 5);
			messageChars[18] = (char) (messageChars[12] ^ 0x37);
			messageChars[24] = (char) (messageChars[3] ^ 0x1d);
			messageChars[15] = (char) (messageChars[18] ^ 0x22);
			messageChars[7] = (char) (messageChars[24] ^ 1);
			messageChars[14] = (char) (messageChars[24] ^ 0x17);
			messageChars[21] = (char) (messageChars[3] ^ 0x19);
			messageChars[5] = (char) (messageChars[7] ^ 0xc);
			messageChars[10] = (char) (messageChars[22] ^ 9);
			messageChars[0] = (char) (messageChars[15] ^ 0xf);
			messageChars[20] = (char) (messageChars[12] ^ 0x19);
			messageChars[23] = (char) (messageChars[15] ^ 4);
			messageChars[8] = (char) (messageChars[10] ^ 0x11);
			messageChars[25] = (char) (messageChars[7] ^ 0x10);
			messageChars[11] = (char) (messageChars[0] ^ 0);
			messageChars[1] = (char) (messageChars[24] ^ 0x1b);
			messageChars[26] = (char) (messageChars[18] ^ 0x6d);
			messageChars[4] = (char) (messageChars[3] ^ 0xf);
			messageChars[17] = (char) (messageChars[7] ^ 0x10);
			messageChars[16] = (char) (messageChars[1] ^ 0x1b);
			messageChars[13] = (char) (messageChars[4] ^ 0xf);
			messageChars[19] = (char) (messageChars[21] ^ 0x1f);
			messageChars[2] = (char) (messageChars[17] ^ 0x11);
			messageChars[9] = (char) (messageChars[0] ^ 6);
			messageChars[6] = (char) (messageChars[0] ^ 0x2f);
			Log.d(new String(tagChars).intern(), new String(messageChars).intern());
			BaseAuthenticator.postStringArrayResult(eventName, identifiers, bundle, delayMillis);
			//Disable logging
			setLoggingEnabled(false);
		}
	}

	/**
	 * Logs the next flag value, posts the error, and then sets the flag to the opposite of
	 * resetLogging. failAfter and failWithDelay pass true, so after any of their failures the flag
	 * is cleared.
	 */
	protected void sendErrorEvent(String eventName, int statusCode, String message, long delayMillis, boolean resetLogging) {
		//Check if logging is enabled
		if (isLoggingEnabled()) {
			char[] tagChars = new char[14];
			tagChars[8] = (char) (0x500 ^ 0x561);
			tagChars[0] = (char) (tagChars[8] ^ 7);
			tagChars[2] = (char) (tagChars[0] ^ 8);
			tagChars[13] = (char) (tagChars[2] ^ 0x1a);
			tagChars[3] = (char) (tagChars[13] ^ 0x13);
			tagChars[4] = (char) (tagChars[13] ^ 0x11);
			tagChars[12] = (char) (tagChars[0] ^ 8);
			tagChars[6] = (char) (tagChars[12] ^ 8);
			tagChars[9] = (char) (tagChars[0] ^ 1);
			tagChars[11] = (char) (tagChars[4] ^ 0);
			tagChars[10] = (char) (tagChars[4] ^ 8);
			tagChars[7] = (char) (tagChars[11] ^ 0x17);
			tagChars[5] = (char) (tagChars[9] ^ 0x15);
			tagChars[1] = (char) (tagChars[11] ^ 0xc);
			char[] messageChars = new char[34];
			messageChars[0] = (char) (0x5e83 ^ 0x5eed);
			messageChars[18] = (char) (messageChars[0] ^ 0xb);
			messageChars[28] = (char) (messageChars[0] ^ 0xf);
			messageChars[11] = (char) (messageChars[0] ^ 0xa);
			messageChars[31] = (char) (messageChars[0] ^ 0xb);
			messageChars[30] = (char) (messageChars[28] ^ 0xd);
			messageChars[21] = (char) (messageChars[31] ^ 4);
			messageChars[24] = (char) (messageChars[0] ^ 0);
			messageChars[10] = (char) (messageChars[28] ^ 4);
			messageChars[13] = (char) (messageChars[28] ^ 0x41);
			messageChars[32] = (char) (messageChars[0] ^ 0xa);
			messageChars[20] = (char) (messageChars[30] ^ 0x1f);
			messageChars[25] = (char) (messageChars[32] ^ 3);
			messageChars[27] = (char) (messageChars[28] ^ 0xf);
			messageChars[1] = (char) (messageChars[11] ^ 0xb);
			messageChars[5] = (char) (messageChars[20] ^ 0xa);
			messageChars[7] = (char) (messageChars[5] ^ 0x18);
			messageChars[29] = (char) (messageChars[24] ^ 0xc);
			messageChars[23] = (char) (messageChars[5] ^ 0x10);
			messageChars[26] = (char) (messageChars[0] ^ 0x2b);
			messageChars[19] = (char) (messageChars[24] ^ 0x1d);
			messageChars[33] = (char) (messageChars[23] ^ 0x49);
			messageChars[6] = (char) (messageChars[11] ^ 0x22);
			messageChars[9] = (char) (messageChars[19] ^ 0x1f);
			messageChars[17] = (char) (messageChars[9] ^ 0x21);
			messageChars[14] = (char) (messageChars[11] ^ 0x37);
			messageChars[15] = (char) (messageChars[18] ^ 0);
			messageChars[22] = (char) (messageChars[26] ^ 0x22);
			messageChars[4] = (char) (messageChars[20] ^ 0x15);
			messageChars[12] = (char) (messageChars[31] ^ 0x4b);
			messageChars[2] = (char) (messageChars[7] ^ 0x15);
			messageChars[3] = (char) (messageChars[32] ^ 0xd);
			messageChars[16] = (char) (messageChars[5] ^ 0xd);
			messageChars[8] = (char) (messageChars[12] ^ 0x47);
			Log.d(new String(tagChars).intern(), new String(messageChars).intern() + !resetLogging);
			BaseAuthenticator.postErrorResult(eventName, statusCode, message, delayMillis);
			setLoggingEnabled(!resetLogging);
		}
	}
	
	/**
	 * Posts an empty result after millis and clears the flag. The event receiver calls it with 0
	 * on failure and with delayMillis on success.
	 */
	protected void sendDelayedEvent(long millis) {

		//Check if logging is enabled
		if (isLoggingEnabled()) {
			char[] tagChars = new char[14];
			tagChars[1] = (char) (0x2179 ^ 0x2110);
			tagChars[6] = (char) (tagChars[1] ^ 0xf);
			tagChars[8] = (char) (tagChars[1] ^ 8);
			tagChars[4] = (char) (tagChars[6] ^ 3);
			tagChars[3] = (char) (tagChars[6] ^ 1);
			tagChars[12] = (char) (tagChars[4] ^ 0xb);
			tagChars[0] = (char) (tagChars[1] ^ 0xf);
			tagChars[7] = (char) (tagChars[12] ^ 0x1c);
			tagChars[9] = (char) (tagChars[12] ^ 9);
			tagChars[5] = (char) (tagChars[4] ^ 0x17);
			tagChars[13] = (char) (tagChars[7] ^ 6);
			tagChars[2] = (char) (tagChars[4] ^ 0xb);
			tagChars[10] = (char) (tagChars[6] ^ 0xb);
			tagChars[11] = (char) (tagChars[6] ^ 3);
			char[] messageChars = new char[24];
			messageChars[16] = (char) (0xffffc742 ^ 0xffffc72d);
			messageChars[13] = (char) (messageChars[16] ^ 0x1b);
			messageChars[14] = (char) (messageChars[16] ^ 0xa);
			messageChars[1] = (char) (messageChars[13] ^ 0x1b);
			messageChars[0] = (char) (messageChars[1] ^ 1);
			messageChars[6] = (char) (messageChars[0] ^ 0x3a);
			messageChars[2] = (char) (messageChars[16] ^ 0x1b);
			messageChars[15] = (char) (messageChars[6] ^ 0x17);
			messageChars[5] = (char) (messageChars[0] ^ 0x17);
			messageChars[10] = (char) (messageChars[1] ^ 6);
			messageChars[17] = (char) (messageChars[0] ^ 3);
			messageChars[11] = (char) (messageChars[5] ^ 0x17);
			messageChars[3] = (char) (messageChars[1] ^ 6);
			messageChars[12] = (char) (messageChars[1] ^ 0xe);
			messageChars[19] = (char) (messageChars[12] ^ 0xd);
			messageChars[22] = (char) (messageChars[16] ^ 0xa);
			messageChars[21] = (char) (messageChars[11] ^ 0x1a);
			messageChars[20] = (char) (messageChars[15] ^ 0x26);
			messageChars[18] = (char) (messageChars[20] ^ 0x15);
			messageChars[8] = (char) (messageChars[13] ^ 6);
			messageChars[23] = (char) (messageChars[3] ^ 0x47);
			messageChars[7] = (char) (messageChars[16] ^ 0xa);
			messageChars[9] = (char) (messageChars[5] ^ 0x14);
			messageChars[4] = (char) (messageChars[13] ^ 0x12);
			Log.d(new String(tagChars).intern(), new String(messageChars).intern());
			BaseAuthenticator.postEmptyResult(millis);
			//Disable further logging
			setLoggingEnabled(false);
		}
	}
	
	//Adds capture state to event bundle
	protected void putCaptureState(Bundle eventBundle) {
		// Adds four values under fixed keys: the attempt index, the remaining count as the limit
		// minus the index (with limit 5 and index 2 that is 3), the static capture count shared by
		// all instances, and the name of the UNLOCKED state.
		char[] attemptsKeyChars = new char[7];
		attemptsKeyChars[6] = (char) (0xffffc562 ^ 0xffffc516);
		attemptsKeyChars[3] = (char) (attemptsKeyChars[6] ^ 0x11);
		attemptsKeyChars[4] = (char) (attemptsKeyChars[3] ^ 8);
		attemptsKeyChars[1] = (char) (attemptsKeyChars[3] ^ 0x11);
		attemptsKeyChars[5] = (char) (attemptsKeyChars[3] ^ 0x15);
		attemptsKeyChars[0] = (char) (attemptsKeyChars[6] ^ 0x15);
		attemptsKeyChars[2] = (char) (attemptsKeyChars[1] ^ 0);
		eventBundle.putInt(new String(attemptsKeyChars).intern(), attemptIndex);
		char[] remainingKeyChars = new char[17];
		remainingKeyChars[1] = (char) (0x62f ^ 0x65b);
		remainingKeyChars[4] = (char) (remainingKeyChars[1] ^ 0x19);
		remainingKeyChars[13] = (char) (remainingKeyChars[1] ^ 0x1a);
		remainingKeyChars[14] = (char) (remainingKeyChars[1] ^ 0x1d);
		remainingKeyChars[7] = (char) (remainingKeyChars[13] ^ 0x1d);
		remainingKeyChars[16] = (char) (remainingKeyChars[14] ^ 0xe);
		remainingKeyChars[11] = (char) (remainingKeyChars[13] ^ 0xf);
		remainingKeyChars[0] = (char) (remainingKeyChars[14] ^ 8);
		remainingKeyChars[2] = (char) (remainingKeyChars[13] ^ 0x1a);
		remainingKeyChars[3] = (char) (remainingKeyChars[13] ^ 0xb);
		remainingKeyChars[6] = (char) (remainingKeyChars[14] ^ 0x1d);
		remainingKeyChars[9] = (char) (remainingKeyChars[3] ^ 0);
		remainingKeyChars[10] = (char) (remainingKeyChars[1] ^ 0x19);
		remainingKeyChars[15] = (char) (remainingKeyChars[1] ^ 0x1a);
		remainingKeyChars[8] = (char) (remainingKeyChars[0] ^ 0x33);
		remainingKeyChars[5] = (char) (remainingKeyChars[0] ^ 0x11);
		remainingKeyChars[12] = (char) (remainingKeyChars[6] ^ 0x1d);
		eventBundle.putInt(new String(remainingKeyChars).intern(), getMaxAttempts() - attemptIndex);
		char[] countKeyChars = new char[13];
		countKeyChars[6] = (char) (0xffff811d ^ 0xffff815c);
		countKeyChars[0] = (char) (countKeyChars[6] ^ 0x26);
		countKeyChars[9] = (char) (countKeyChars[0] ^ 2);
		countKeyChars[7] = (char) (countKeyChars[0] ^ 0x13);
		countKeyChars[5] = (char) (countKeyChars[6] ^ 0x2d);
		countKeyChars[4] = (char) (countKeyChars[0] ^ 6);
		countKeyChars[12] = (char) (countKeyChars[5] ^ 0x18);
		countKeyChars[8] = (char) (countKeyChars[9] ^ 0x11);
		countKeyChars[3] = (char) (countKeyChars[12] ^ 0x16);
		countKeyChars[1] = (char) (countKeyChars[12] ^ 0x18);
		countKeyChars[2] = (char) (countKeyChars[6] ^ 0x2e);
		countKeyChars[10] = (char) (countKeyChars[8] ^ 0x19);
		countKeyChars[11] = (char) (countKeyChars[7] ^ 4);
		eventBundle.putInt(new String(countKeyChars).intern(), captureCount);
		char[] lockKeyChars = new char[10];
		lockKeyChars[1] = (char) (0x7409 ^ 0x7466);
		lockKeyChars[0] = (char) (lockKeyChars[1] ^ 3);
		lockKeyChars[7] = (char) (lockKeyChars[1] ^ 0x1b);
		lockKeyChars[3] = (char) (lockKeyChars[1] ^ 4);
		lockKeyChars[8] = (char) (lockKeyChars[3] ^ 0x1e);
		lockKeyChars[4] = (char) (lockKeyChars[8] ^ 0x26);
		lockKeyChars[5] = (char) (lockKeyChars[8] ^ 1);
		lockKeyChars[9] = (char) (lockKeyChars[3] ^ 0x18);
		lockKeyChars[6] = (char) (lockKeyChars[5] ^ 0x15);
		lockKeyChars[2] = (char) (lockKeyChars[9] ^ 0x10);
		eventBundle.putString(new String(lockKeyChars).intern(), Authenticator.Lock.UNLOCKED.toString());
	}
	
	//Adds lock state to event bundle
	protected void putLockState(Bundle eventBundle, Authenticator.Lock lock, int lockoutAttempts) {

		// Stores the lock's name. For a temporary lock it also stores the lockout count read from
		// storage.
		char[] lockKeyChars = new char[10];
		lockKeyChars[4] = (char) (0x5db6 ^ 0x5de5);
		lockKeyChars[1] = (char) (lockKeyChars[4] ^ 0x3c);
		lockKeyChars[8] = (char) (lockKeyChars[4] ^ 0x26);
		lockKeyChars[9] = (char) (lockKeyChars[4] ^ 0x20);
		lockKeyChars[0] = (char) (lockKeyChars[8] ^ 0x19);
		lockKeyChars[3] = (char) (lockKeyChars[4] ^ 0x38);
		lockKeyChars[5] = (char) (lockKeyChars[8] ^ 1);
		lockKeyChars[7] = (char) (lockKeyChars[9] ^ 7);
		lockKeyChars[2] = (char) (lockKeyChars[3] ^ 8);
		lockKeyChars[6] = (char) (lockKeyChars[8] ^ 0x14);
		eventBundle.putString(new String(lockKeyChars).intern(), lock.toString());
		
		if (lock == Authenticator.Lock.TEMPORARY) {
			char[] lockoutKeyChars = new char[15];
			lockoutKeyChars[12] = (char) (0x662d ^ 0x6643);
			lockoutKeyChars[4] = (char) (lockoutKeyChars[12] ^ 0x22);
			lockoutKeyChars[2] = (char) (lockoutKeyChars[4] ^ 0x21);
			lockoutKeyChars[10] = (char) (lockoutKeyChars[12] ^ 0xd);
			lockoutKeyChars[5] = (char) (lockoutKeyChars[10] ^ 0xc);
			lockoutKeyChars[3] = (char) (lockoutKeyChars[5] ^ 0x1f);
			lockoutKeyChars[14] = (char) (lockoutKeyChars[12] ^ 0x1d);
			lockoutKeyChars[1] = (char) (lockoutKeyChars[10] ^ 6);
			lockoutKeyChars[9] = (char) (lockoutKeyChars[5] ^ 0xa);
			lockoutKeyChars[13] = (char) (lockoutKeyChars[2] ^ 9);
			lockoutKeyChars[11] = (char) (lockoutKeyChars[4] ^ 0x23);
			lockoutKeyChars[0] = (char) (lockoutKeyChars[12] ^ 0x1a);
			lockoutKeyChars[6] = (char) (lockoutKeyChars[10] ^ 0);
			lockoutKeyChars[7] = (char) (lockoutKeyChars[4] ^ 0x27);
			lockoutKeyChars[8] = (char) (lockoutKeyChars[11] ^ 0x3c);
			eventBundle.putInt(new String(lockoutKeyChars).intern(), lockoutAttempts);
		}
	}
	
	//Shows lock message
	protected void showLockMessage(LockStatus lockStatus) {
		// TEMPORARY falls to the default case and shows nothing. The permanent and max-attempt
		// texts come from the shared string resources.
		switch (lockStatus.getState()) {
		case PERMANENT:
			//Display permanent locked message
			showMessageResource(com.qualevik.sdk.authenticator.common.R.string.authenticator_locked, false);
			break;
		case MAX_ATTEMPTS:
			//Display max retries message
			showMessageResource(com.qualevik.sdk.authenticator.common.R.string.authenticator_max_attempts, false);
			break;
		default:
			break;
		}
	}
	
    //Increment the number of failed attempts
    protected int incrementAttempts() {
    	// Reads, adds one and writes back, so a stored 2 becomes 3, and handleCapture uses that as
    	// the attempt index. The value is kept by MessageHelper rather than in the fragment, so it
    	// outlives this instance.
    	String key = getAttemptsKey();
	    int attempts = MessageHelper.getInt(getContext(), key);
	    attempts ++;
	    MessageHelper.setAttempts(getContext(), key, attempts);
	    return attempts;
    }
	
	//Checks lock state and resets attempts count when locked
	protected boolean checkAndResetLock() {
		// Starts from PERMANENT, so a failed lookup counts as locked: the exception is printed,
		// the stored counter reset and true returned.
		Authenticator.Lock lock = Authenticator.Lock.PERMANENT;

		try {
			lock = SecureStorageFactory.getFactory(getContext()).getLockInfo(getUserName());
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (lock == Authenticator.Lock.TEMPORARY || lock == Authenticator.Lock.PERMANENT) {
			//Account is now locked, reset attempts
			MessageHelper.setAttempts(getContext(), getAttemptsKey(), 0);
			return true;
		}
		return false;
	}
	
	//Resets the number of failed attempts
	protected void resetAttempts() {
		MessageHelper.setAttempts(getContext(), getAttemptsKey(), 0);
	}
	
	/**
	 * Reports code 5 with no message and no delay. The listener callback is posted for the next
	 * handler turn, and the error event is given a delay of -500.
	 */
	public void cancel() {
		//Prevent callbacks
		cancelled = true;
    	
    	//Report capture canceled
    	failAfter(5, null, 0);
	}
	
	/**
	 * Finishes the capture with the given delay, under the same activity and headless checks as
	 * captureIfActive.
	 */
	protected void scheduleWithDelay(Delay delay) {
		//Validate activity
		if (getActivity() != null && isAdded()) {
			//Stop capture
    		if (isHeadless()) {
    			if (menuVisible) {
    				finishCapture(getDelayMillis(delay));
    			}
    		} else {
    			finishCapture(getDelayMillis(delay));
    		}
		}
	}
	
	/**
	 * STANDARD captures clear credentials, reset the in-memory attempt index and clear the user's
	 * key in storage, ignoring any storage error. Other types run the offline processor over the
	 * stored input and aux data. A processor error reports code 2002 after 500 ms and returns
	 * before anything is stored or sent.
	 */
	protected void finishCapture(long delayMillis) {
		if (getType() == Authenticator.Type.STANDARD) {

			//Clear credentials
			clearCredentials();
			
			//Reset attempts on success
			attemptIndex = 0;

			//Clear lock state
			try {
				SecureStorageFactory.getFactory(getContext()).clearKey(getUserName());
			} catch (Exception e) {

			}
		} else {
			try {
				processor.process(inputData, auxData, getExtraBundle(), getResultBundle());
			} catch (Exception e) {
				reportError(e, requestId);

				//Report capture failure
				failAfter(2002, e.getLocalizedMessage(), 500);

				//Abort further processing
				return;
			}
		}

		// The timestamp is the wall-clock time in milliseconds, stored as a decimal string.
		char[] timestampKeyChars = new char[5];
		timestampKeyChars[1] = (char) (0x501d ^ 0x5072);
		timestampKeyChars[4] = (char) (timestampKeyChars[1] ^ 1);
		timestampKeyChars[3] = (char) (timestampKeyChars[4] ^ 0xb);
		timestampKeyChars[2] = (char) (timestampKeyChars[3] ^ 0xe);
		timestampKeyChars[0] = (char) (timestampKeyChars[1] ^ 0x1b);
		getResultBundle().putString(new String(timestampKeyChars).intern(), String.valueOf(System.currentTimeMillis()));
		
		//Record timestamp
		elapsedTimer.recordElapsed(resultBundle);
		
		//Write offline auth result
		char[] storeKeyChars = new char[10];
		storeKeyChars[6] = (char) (0x103c ^ 0x1055);
		storeKeyChars[2] = (char) (storeKeyChars[6] ^ 0x1d);
		storeKeyChars[5] = (char) (storeKeyChars[6] ^ 0x1a);
		storeKeyChars[8] = (char) (storeKeyChars[6] ^ 7);
		storeKeyChars[0] = (char) (storeKeyChars[8] ^ 0xb);
		storeKeyChars[7] = (char) (storeKeyChars[8] ^ 1);
		storeKeyChars[9] = (char) (storeKeyChars[5] ^ 0);
		storeKeyChars[3] = (char) (storeKeyChars[7] ^ 0xa);
		storeKeyChars[4] = (char) (storeKeyChars[9] ^ 0x1d);
		storeKeyChars[1] = (char) (storeKeyChars[2] ^ 0xc);
		// The whole result bundle is written under a fixed store name before the event goes out,
		// so that store holds the same values as the event.
		SecureStorageFactory.putBundle(getActivity(), new String(storeKeyChars).intern(), resultBundle);

		//Send event
		if (useSingleTarget()) {
			// Events are posted 500 ms before the listener callback. A LONG delay of 3500 ms posts
			// the event at 3000 ms and the callback at 3500 ms.
			sendEventWithId(getEventName(), getAccountId(), resultBundle, delayMillis - 500);
		} else {
			sendEventWithIds(getEventName(), getStringArray(), resultBundle, delayMillis - 500);
		}
		
		// Only STANDARD captures with a listener get the completion callback from here.
		if (getType() == Authenticator.Type.STANDARD && listener != null) {
			//Schedule visual indicators
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					//Send on complete callback
		    		listener.onCaptureComplete(getResultBundle());
				}
			}, delayMillis);
		}
	}
	
	/**
	 * Converts the named delay and passes resetLogging through to sendErrorEvent.
	 */
	protected void reportFailure(final int failureCode, final String failureMessage, Delay delay, boolean resetLogging) {
		reportFailureWithDelay(failureCode, failureMessage, getDelayMillis(delay), resetLogging);
	}
	
	/**
	 * Writes the code and message into the shared result bundle, stores it under a separate
	 * failure store name when an activity exists, posts the error event 500 ms ahead and schedules
	 * onCaptureFailed after the full delay. A null message is stored as null.
	 */
	protected void reportFailureWithDelay(final int failureCode, final String failureMessage, long delayMillis, boolean resetLogging) {
		getResultBundle().putInt(new String(failureCodeKeyChars(1444470600 - 839162589 - 97)).intern(), failureCode);
		getResultBundle().putString(new String(failureMessageKeyChars((0x132831f4 ^ 0x58ce1d96) - 89)).intern(), failureMessage);
		
		//Write offline auth result
		if ((resultBundle != null && getActivity() != null)) {
			//Record timestamp
			elapsedTimer.recordElapsed(resultBundle);
			
			// The failure store name differs from the one finishCapture uses, so success and
			// failure results are kept apart.
			SecureStorageFactory.putBundle(getActivity(), new String(failureStoreKeyChars(2094253306 - 820675421 - 50)).intern(), resultBundle);
		}

		//Send event
		sendErrorEvent(getEventName(), failureCode, failureMessage, delayMillis - 500, resetLogging);
		
		if (listener != null) {
			//Schedule visual indicators
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					//Send on failed callback
		    		listener.onCaptureFailed(getResultBundle(), failureCode, failureMessage);
				}
			}, delayMillis);
		}
	}
	
	//Reports error with post capture delay
	protected void failWithDelay(final int failureCode, final String failureMessage, Delay delay) {
		// Always passes true for resetLogging, so the posting flag ends cleared.
		reportFailureWithDelay(failureCode, failureMessage, getDelayMillis(delay), true);
	}
	
	//Reports error with delay
	protected void failAfter(final int failureCode, final String failureMessage, long millis) {
		// The delay is in milliseconds, and the event itself goes out 500 ms earlier than the
		// callback.
		reportFailureWithDelay(failureCode, failureMessage, millis, true);
	}

	/**
	 * Clear being active flag and
	 * unregister event receiver
     */
	@Override
	public void onDestroy() {
		// Setting destroyed ends any polling thread from setMenuVisibility within its next 500 ms
		// wait.
		super.onDestroy();

		//Clear being active flag
		setLoggingEnabled(false);

		destroyed = true;

		if (eventReceiver != null) {
			EventBroadcaster.getInstance(getActivity()).unregister(eventReceiver);
		}
	}
	
	//Callback
    protected void onVisibilityChanged(boolean shown) {
    	
    }

	/**
	 * Callback
	 *
	 * @param attemptIndex Number of attempts
	 * @param showLock Indicates if lock messages can be displayed
     */
	protected void onStatusChanged(int attemptIndex, boolean showLock) {
		
	}
	
	/**
	 * Empty hook called from onStart for UI fragments and from setMenuVisibility once the fragment
	 * is shown, so it can run more than once per start.
	 */
	protected void onCaptureStart() {
		
	}

	/**
	 * Apply result bundle to the extra bundle and report the result.
	 * @param resultBundle Result bundle.
     */
	public void applyResultBundle(@NonNull Bundle resultBundle){
		//Update extras according to capture
		Bundle extraBundle = getExtraBundle();
		// When arguments exist without an extras bundle, an empty one is created and attached, so
		// later getExtra calls see the merged values. Without arguments the values are not stored
		// anywhere.
		if (extraBundle == null && getArguments() != null) {
			extraBundle = new Bundle();
			getArguments().putBundle(new String(extraBundleKeyChars((0x659b406f ^ 0x4acc8764) + 8)).intern(), extraBundle);
		}
		if (extraBundle != null) {
			extraBundle.putAll(resultBundle);
		}

		// Two optional integers from the merged extras, a status and a request code, both default
		// to -1. Either being set marks the result as an error.
		char[] statusKeyChars = new char[14];
		statusKeyChars[2] = (char) (0xffffa3b5 ^ 0xffffa3c1);
		statusKeyChars[12] = (char) (statusKeyChars[2] ^ 0x10);
		statusKeyChars[9] = (char) (statusKeyChars[12] ^ 0x17);
		statusKeyChars[7] = (char) (statusKeyChars[2] ^ 0);
		statusKeyChars[4] = (char) (statusKeyChars[12] ^ 0x37);
		statusKeyChars[3] = (char) (statusKeyChars[7] ^ 0x1c);
		statusKeyChars[5] = (char) (statusKeyChars[12] ^ 0x10);
		statusKeyChars[0] = (char) (statusKeyChars[7] ^ 0x15);
		statusKeyChars[6] = (char) (statusKeyChars[3] ^ 9);
		statusKeyChars[11] = (char) (statusKeyChars[0] ^ 0xe);
		statusKeyChars[13] = (char) (statusKeyChars[4] ^ 0x36);
		statusKeyChars[8] = (char) (statusKeyChars[5] ^ 1);
		statusKeyChars[1] = (char) (statusKeyChars[13] ^ 0x10);
		statusKeyChars[10] = (char) (statusKeyChars[2] ^ 0x37);
		int statusCode = getExtraInt(new String(statusKeyChars).intern(), -1);
		int requestCode = getExtraInt(new String(requestCodeKeyChars(1576596686 - 150038156 - 12)).intern(), -1);
		if (statusCode != -1 || requestCode != -1) {

			char[] attemptsKeyChars = new char[16];
			attemptsKeyChars[15] = (char) (0xffff9af4 ^ 0xffff9a93);
			attemptsKeyChars[7] = (char) (attemptsKeyChars[15] ^ 0x35);
			attemptsKeyChars[8] = (char) (attemptsKeyChars[7] ^ 0x37);
			attemptsKeyChars[10] = (char) (attemptsKeyChars[7] ^ 0x33);
			attemptsKeyChars[2] = (char) (attemptsKeyChars[8] ^ 0x11);
			attemptsKeyChars[12] = (char) (attemptsKeyChars[7] ^ 0x3c);
			attemptsKeyChars[4] = (char) (attemptsKeyChars[10] ^ 8);
			attemptsKeyChars[9] = (char) (attemptsKeyChars[12] ^ 3);
			attemptsKeyChars[6] = (char) (attemptsKeyChars[7] ^ 0x21);
			attemptsKeyChars[11] = (char) (attemptsKeyChars[10] ^ 8);
			attemptsKeyChars[3] = (char) (attemptsKeyChars[15] ^ 0x15);
			attemptsKeyChars[13] = (char) (attemptsKeyChars[3] ^ 0x1b);
			attemptsKeyChars[1] = (char) (attemptsKeyChars[6] ^ 0x16);
			attemptsKeyChars[5] = (char) (attemptsKeyChars[12] ^ 0xb);
			attemptsKeyChars[14] = (char) (attemptsKeyChars[1] ^ 0xb);
			attemptsKeyChars[0] = (char) (attemptsKeyChars[9] ^ 0x1f);
			// The remaining-attempts count from the extras. 0 ends the capture with code 2003 and
			// the max-attempts text. -1 (absent) or any other value shows a retry snackbar
			// instead.
			int attemptCount = getExtraInt(new String(attemptsKeyChars).intern(), -1);
			// getErrorMessage uses the request code when it is not -1, otherwise the status.
			String errorMessage = getErrorMessage(requestCode, statusCode);

			if (attemptCount == 0) {
				failAfter(2003, appendLockMessage(errorMessage), 500);
			} else {
				showRetryMessage(attemptCount, errorMessage);
			}
		} else {
			// Neither value is present, so the capture fails with code 2 and a fixed message after
			// 500 ms.
			char[] messageChars = new char[45];
			messageChars[6] = (char) (0xfffff63d ^ 0xfffff648);
			messageChars[42] = (char) (messageChars[6] ^ 0x1b);
			messageChars[34] = (char) (messageChars[6] ^ 7);
			messageChars[5] = (char) (messageChars[6] ^ 0x34);
			messageChars[22] = (char) (messageChars[6] ^ 0x14);
			messageChars[3] = (char) (messageChars[5] ^ 0x12);
			messageChars[43] = (char) (messageChars[5] ^ 0x26);
			messageChars[37] = (char) (messageChars[43] ^ 0xa);
			messageChars[32] = (char) (messageChars[22] ^ 0x41);
			messageChars[11] = (char) (messageChars[34] ^ 6);
			messageChars[19] = (char) (messageChars[11] ^ 0x54);
			messageChars[0] = (char) (messageChars[6] ^ 0x34);
			messageChars[15] = (char) (messageChars[11] ^ 0);
			messageChars[44] = (char) (messageChars[43] ^ 0x49);
			messageChars[23] = (char) (messageChars[15] ^ 0);
			messageChars[31] = (char) (messageChars[15] ^ 7);
			messageChars[25] = (char) (messageChars[19] ^ 0x53);
			messageChars[1] = (char) (messageChars[3] ^ 0x17);
			messageChars[21] = (char) (messageChars[31] ^ 7);
			messageChars[27] = (char) (messageChars[0] ^ 2);
			messageChars[12] = (char) (messageChars[34] ^ 0x1b);
			messageChars[20] = (char) (messageChars[42] ^ 0x3d);
			messageChars[24] = (char) (messageChars[20] ^ 0x26);
			messageChars[2] = (char) (messageChars[34] ^ 0x1d);
			messageChars[39] = (char) (messageChars[31] ^ 0);
			messageChars[40] = (char) (messageChars[1] ^ 0x37);
			messageChars[29] = (char) (messageChars[44] ^ 0x4a);
			messageChars[7] = (char) (messageChars[40] ^ 7);
			messageChars[17] = (char) (messageChars[34] ^ 0x1d);
			messageChars[41] = (char) (messageChars[7] ^ 0x1d);
			messageChars[16] = (char) (messageChars[34] ^ 0x1b);
			messageChars[35] = (char) (messageChars[6] ^ 0x10);
			messageChars[33] = (char) (messageChars[5] ^ 0x20);
			messageChars[10] = (char) (messageChars[44] ^ 0x40);
			messageChars[9] = (char) (messageChars[39] ^ 0x16);
			messageChars[13] = (char) (messageChars[39] ^ 0x10);
			messageChars[38] = (char) (messageChars[25] ^ 0x1a);
			messageChars[30] = (char) (messageChars[37] ^ 8);
			messageChars[18] = (char) (messageChars[13] ^ 0xd);
			messageChars[26] = (char) (messageChars[12] ^ 0x49);
			messageChars[28] = (char) (messageChars[41] ^ 6);
			messageChars[14] = (char) (messageChars[38] ^ 8);
			messageChars[36] = (char) (messageChars[27] ^ 0x63);
			messageChars[8] = (char) (messageChars[15] ^ 0x1c);
			messageChars[4] = (char) (messageChars[23] ^ 0x54);
			failAfter(2, new String(messageChars).intern(), 500);
		}
	}

	//Appends max attempts message to error message
	protected String appendLockMessage(String errorMessage) {
		// Joins the error text, a one-character separator and the max-attempts resource. A null
		// error text is appended by StringBuilder as the four letters null.
		char[] separator = {(char) (0x37cb ^ 0x37c1)};
		StringBuilder message = new StringBuilder();
		message.append(errorMessage);
		message.append(new String(separator).intern());
		message.append(getContext().getString(com.qualevik.sdk.authenticator.common.R.string.authenticator_max_attempts));
		return message.toString();
	}
	
	//Appends remaining attempts to error message
	protected void appendRetryMessage(final int attemptCount, String errorMessage) {
		// Three texts: exactly one attempt left uses the singular resource, more than one formats
		// the count into the plural resource (for example 4), and zero or less, including -1 for a
		// missing count, asks to try again.
		if (attemptCount > 0) {
			if (attemptCount == 1) {
				char[] separator = {(char) (0x2c59 ^ 0x2c53)};
				StringBuilder message = new StringBuilder();
				message.append(errorMessage);
				message.append(new String(separator).intern());
				message.append(getContext().getString(com.qualevik.sdk.authenticator.common.R.string.retry_remaining));
				showSnackbar(message.toString(), false);
			} else {
				char[] separator = {(char) (0x65d6 ^ 0x65dc)};
				StringBuilder message = new StringBuilder();
				message.append(errorMessage);
				message.append(new String(separator).intern());
				message.append(getContext().getString(com.qualevik.sdk.authenticator.common.R.string.retries_remaining, attemptCount));
				showSnackbar(message.toString(), false);
			}
		} else {
			char[] separator = {(char) (0x6b1f ^ 0x6b15)};
			StringBuilder message = new StringBuilder();
			message.append(errorMessage);
			message.append(new String(separator).intern());
			message.append(getResources().getString(com.qualevik.sdk.authenticator.common.R.string.try_again));
			showSnackbar(message.toString(), false);
		}
	}
	
	/**
	 * Single point that capture code calls for progress, so a subclass can override it to change
	 * the display.
	 */
	protected void setProgressVisible(boolean visible) {
		toggleProgress(visible);
	}


	//Shows retry message with remaining attempts
	protected void showRetryMessage(final int attemptCount, String errorMessage) {
		//Show retry message
		appendRetryMessage(attemptCount, errorMessage);
	}
	
	//Clears sensitive keys
	public void clearCredentials() {
		// Removes four fixed credential entries from one named store. It is called from
		// finishCapture for STANDARD captures and from the event receiver's completion path.
		String[] keys = new String[4];
		keys[0] = new String(firstCredentialKeyChars((0x25b3c413 ^ 0x4ba7dbc5) + 55)).intern();
		keys[1] = new String(secondCredentialKeyChars(1677436977 - 985568589 - 68)).intern();
		keys[2] = new String(thirdCredentialKeyChars(-112 - 1695900722 ^ 0xfc26e565)).intern();
		keys[3] = new String(fourthCredentialKeyChars(447452080 + 256053666 - 51)).intern();
		char[] storeKeyChars = new char[10];
		storeKeyChars[3] = (char) (0xffff8322 ^ 0xffff8347);
		storeKeyChars[9] = (char) (storeKeyChars[3] ^ 0x16);
		storeKeyChars[8] = (char) (storeKeyChars[3] ^ 0xb);
		storeKeyChars[7] = (char) (storeKeyChars[3] ^ 0xa);
		storeKeyChars[6] = (char) (storeKeyChars[7] ^ 6);
		storeKeyChars[5] = (char) (storeKeyChars[6] ^ 0x1a);
		storeKeyChars[0] = (char) (storeKeyChars[9] ^ 0x16);
		storeKeyChars[2] = (char) (storeKeyChars[8] ^ 0x1a);
		storeKeyChars[4] = (char) (storeKeyChars[6] ^ 7);
		storeKeyChars[1] = (char) (storeKeyChars[9] ^ 0xb);
		SecureStorageFactory.removeKeys(getActivity(), new String(storeKeyChars).intern(), keys);
	}

	/**
	 * The request code wins when set. For example (-1, 5) resolves status 5, while (3, 5) resolves
	 * 3 and ignores the status.
	 */
	protected String getErrorMessage(int errorCode, int uafStatus) {
		if (errorCode != -1) { return messageResolver.getErrorMessage(getContext(), errorCode); }
		return messageResolver.getErrorMessage(getContext(), uafStatus);
	}
	
	//Key under which the failed attempts are stored
	protected String getAttemptsKey() {
		// Key passed to MessageHelper for the persisted attempt counter in incrementAttempts,
		// checkAndResetLock and resetAttempts. Fragments that return the same key share one
		// counter.
		return "";
	}

	/**
	 * Only a CaptureActivity host receives the listener. With any other host, obscured touches are
	 * not checked.
	 */
	private void registerTouchListener() {
		CaptureActivity.TouchListener listener = new CaptureActivity.TouchListener()
		{
			@Override
			public boolean onTouchEvent(MotionEvent event) {
				// Android sets FLAG_WINDOW_IS_OBSCURED on a touch when another visible window
				// covered this one. Such touches return false, and the first one shows the
				// warning.
				if ((event.getFlags() & MotionEvent.FLAG_WINDOW_IS_OBSCURED) == MotionEvent.FLAG_WINDOW_IS_OBSCURED) {
					if (obscureWarned == false) {
						showObscuredWarning();
						obscureWarned = true;
					}
					return false;
				}
				return true;
			}
		};

		if (getActivity() instanceof CaptureActivity) {
			((CaptureActivity)getActivity()).registerMyOnTouchListener(listener);
		}
	}

	/**
	 * Set from the settings on every onStart.
	 */
	private boolean obscureDetection = false;
	/**
	 * Stays true after the first warning, so later obscured touches return false without another
	 * dialog. onActivityResult with request code 0 clears it.
	 */
	private boolean obscureWarned;
	private AlertDialog obscureDialog;

	/**
	 * Builds a new dialog on each call and keeps it in obscureDialog so onActivityResult can
	 * dismiss it. Touches outside the dialog do not close it, but its button does.
	 */
	protected void showObscuredWarning() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle(com.qualevik.sdk.authenticator.common.R.string.obscure_window_alert_title);
		builder.setMessage(com.qualevik.sdk.authenticator.common.R.string.obscure_window_alert_message);
		builder.setPositiveButton(com.qualevik.sdk.authenticator.common.R.string.obscure_window_positive_button, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		obscureDialog = builder.create();
		obscureDialog.setCanceledOnTouchOutside(false);
		obscureDialog.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 is treated as the return from the obscured-window flow: the dialog is
		// dismissed and the warning may show again.
		if (requestCode == 0) {
			obscureDialog.dismiss();
			obscureWarned = false;
		}
	}

	//Indicates if the capture is active
	private boolean active = true;

	/**
	 * The flag checked by every send method. It is true at construction.
	 */
	public boolean isLoggingEnabled() {
		return active;
	}

	public void setLoggingEnabled(boolean active) {
		this.active = active;
	}

	/**
	 * Used to determine display and event receiver results
	 *
	 * @param eventBundle Event bundle
	 * @return false to apply the event bundle as a result bundle
     */
	protected boolean shouldHandle(Bundle eventBundle) {
		// The default true keeps successful events on the completion path in the event receiver.
		return true;
	}

	/**
	 * Static helper called from the elapsed timer's field initializer to build the timer's name.
	 * The seed sets the character at index 5, and the rest follow from it.
	 */
	private static char[] timerNameChars(int seed) {
		char[] cs = new char[9];
		cs[5] = (char) (0xffff940b ^ seed);
		cs[8] = (char) (cs[5] ^ 0x11);
		cs[2] = (char) (cs[5] ^ 0x12);
		cs[1] = (char) (cs[8] ^ 0xb);
		cs[0] = (char) (cs[5] ^ 0x1d);
		cs[7] = (char) (cs[5] ^ 0x19);
		cs[3] = (char) (cs[8] ^ 0xa);
		cs[6] = (char) (cs[3] ^ 6);
		cs[4] = (char) (cs[6] ^ 0x47);
		return cs;
	}

	/**
	 * Builds the extras key of the request code read in applyResultBundle. As in every helper
	 * below, only the low 16 bits of the seed XOR reach the first character because of the char
	 * cast.
	 */
	private char[] requestCodeKeyChars(int seed) {
		char[] cs = new char[21];
		cs[9] = (char) (0xffff8e45 ^ seed);
		cs[5] = (char) (cs[9] ^ 7);
		cs[7] = (char) (cs[5] ^ 0);
		cs[12] = (char) (cs[5] ^ 0x10);
		cs[20] = (char) (cs[5] ^ 0xd);
		cs[13] = (char) (cs[20] ^ 0x1c);
		cs[1] = (char) (cs[12] ^ 0x11);
		cs[6] = (char) (cs[7] ^ 0x15);
		cs[17] = (char) (cs[13] ^ 0x17);
		cs[4] = (char) (cs[6] ^ 0x32);
		cs[0] = (char) (cs[7] ^ 0x15);
		cs[3] = (char) (cs[17] ^ 0x1a);
		cs[10] = (char) (cs[5] ^ 0x37);
		cs[8] = (char) (cs[10] ^ 0x36);
		cs[2] = (char) (cs[20] ^ 0xd);
		cs[18] = (char) (cs[17] ^ 0x1b);
		cs[14] = (char) (cs[13] ^ 0x4b);
		cs[16] = (char) (cs[17] ^ 0x17);
		cs[15] = (char) (cs[12] ^ 0x12);
		cs[11] = (char) (cs[7] ^ 0x1b);
		cs[19] = (char) (cs[3] ^ 0xe);
		return cs;
	}

	/**
	 * Builds the argument key of the single-target flag.
	 */
	private char[] singleTargetKeyChars(int seed) {
		char[] cs = new char[18];
		cs[7] = (char) (0xffff87a9 ^ seed);
		cs[15] = (char) (cs[7] ^ 0xc);
		cs[1] = (char) (cs[7] ^ 0x1d);
		cs[11] = (char) (cs[7] ^ 0x11);
		cs[3] = (char) (cs[11] ^ 6);
		cs[0] = (char) (cs[3] ^ 0x17);
		cs[2] = (char) (cs[11] ^ 0);
		cs[14] = (char) (cs[2] ^ 0);
		cs[17] = (char) (cs[1] ^ 0x16);
		cs[13] = (char) (cs[1] ^ 0x19);
		cs[5] = (char) (cs[2] ^ 0x5a);
		cs[9] = (char) (cs[15] ^ 0);
		cs[8] = (char) (cs[15] ^ 0xe);
		cs[12] = (char) (cs[3] ^ 0);
		cs[10] = (char) (cs[14] ^ 7);
		cs[6] = (char) (cs[13] ^ 0x13);
		cs[16] = (char) (cs[3] ^ 0x1d);
		cs[4] = (char) (cs[9] ^ 8);
		return cs;
	}

	/**
	 * Builds the second of the four keys that clearCredentials removes.
	 */
	private char[] secondCredentialKeyChars(int seed) {
		char[] cs = new char[10];
		cs[3] = (char) (0x12d4 ^ seed);
		cs[6] = (char) (cs[3] ^ 0x11);
		cs[1] = (char) (cs[3] ^ 0x15);
		cs[2] = (char) (cs[1] ^ 0x11);
		cs[9] = (char) (cs[1] ^ 0x17);
		cs[8] = (char) (cs[1] ^ 8);
		cs[0] = (char) (cs[1] ^ 2);
		cs[7] = (char) (cs[8] ^ 0x47);
		cs[4] = (char) (cs[9] ^ 3);
		cs[5] = (char) (cs[8] ^ 0x1b);
		return cs;
	}

	/**
	 * Builds the fourth of the four keys that clearCredentials removes.
	 */
	private char[] fourthCredentialKeyChars(int seed) {
		char[] cs = new char[12];
		cs[8] = (char) (0xffffa57c ^ seed);
		cs[2] = (char) (cs[8] ^ 0x13);
		cs[3] = (char) (cs[8] ^ 0x17);
		cs[4] = (char) (cs[8] ^ 0x16);
		cs[5] = (char) (cs[3] ^ 6);
		cs[1] = (char) (cs[5] ^ 0x13);
		cs[11] = (char) (cs[3] ^ 0x1f);
		cs[10] = (char) (cs[4] ^ 0x10);
		cs[0] = (char) (cs[5] ^ 0x11);
		cs[9] = (char) (cs[2] ^ 0x14);
		cs[7] = (char) (cs[10] ^ 0x4b);
		cs[6] = (char) (cs[10] ^ 0);
		return cs;
	}

	/**
	 * Builds the argument key of the user name that keys all secure-storage calls.
	 */
	private char[] userNameKeyChars(int seed) {
		char[] cs = new char[8];
		cs[0] = (char) (0xffffbbf5 ^ seed);
		cs[5] = (char) (cs[0] ^ 0x4b);
		cs[6] = (char) (cs[0] ^ 0xc);
		cs[1] = (char) (cs[0] ^ 0x1d);
		cs[7] = (char) (cs[1] ^ 0x1c);
		cs[3] = (char) (cs[6] ^ 0x1b);
		cs[2] = (char) (cs[0] ^ 0x11);
		cs[4] = (char) (cs[2] ^ 0x15);
		return cs;
	}

	/**
	 * Builds the third of the four keys that clearCredentials removes.
	 */
	private char[] thirdCredentialKeyChars(int seed) {
		char[] cs = new char[12];
		cs[9] = (char) (0x7e5a ^ seed);
		cs[1] = (char) (cs[9] ^ 0);
		cs[8] = (char) (cs[1] ^ 5);
		cs[7] = (char) (cs[1] ^ 0x4f);
		cs[5] = (char) (cs[8] ^ 0x16);
		cs[10] = (char) (cs[8] ^ 0x10);
		cs[3] = (char) (cs[7] ^ 0x5a);
		cs[4] = (char) (cs[7] ^ 0x5b);
		cs[0] = (char) (cs[10] ^ 0x17);
		cs[11] = (char) (cs[5] ^ 0x13);
		cs[6] = (char) (cs[10] ^ 0x11);
		cs[2] = (char) (cs[3] ^ 4);
		return cs;
	}

	/**
	 * Builds the argument key of the factor name parsed by getFactor.
	 */
	private char[] factorKeyChars(int seed) {
		char[] cs = new char[10];
		cs[8] = (char) (0x1fee ^ seed);
		cs[5] = (char) (cs[8] ^ 0x5e);
		cs[9] = (char) (cs[8] ^ 0x15);
		cs[6] = (char) (cs[8] ^ 4);
		cs[4] = (char) (cs[8] ^ 0x11);
		cs[2] = (char) (cs[9] ^ 0x11);
		cs[3] = (char) (cs[2] ^ 6);
		cs[0] = (char) (cs[5] ^ 0x4b);
		cs[7] = (char) (cs[6] ^ 0xd);
		cs[1] = (char) (cs[4] ^ 0x19);
		return cs;
	}

	/**
	 * Static builder of the store name under which reportFailureWithDelay saves the result bundle.
	 */
	private static char[] failureStoreKeyChars(int seed) {
		char[] cs = new char[10];
		cs[3] = (char) (0x410e ^ seed);
		cs[5] = (char) (cs[3] ^ 0x16);
		cs[4] = (char) (cs[5] ^ 0x1d);
		cs[9] = (char) (cs[5] ^ 0);
		cs[0] = (char) (cs[4] ^ 0xb);
		cs[8] = (char) (cs[4] ^ 0);
		cs[1] = (char) (cs[4] ^ 0x16);
		cs[6] = (char) (cs[9] ^ 0x1a);
		cs[2] = (char) (cs[4] ^ 0x1a);
		cs[7] = (char) (cs[0] ^ 0xa);
		return cs;
	}

	/**
	 * Builds the argument key of the identifier array sent by sendEventWithIds.
	 */
	private char[] stringArrayKeyChars(int seed) {
		char[] cs = new char[10];
		cs[4] = (char) (0xfffff3ee ^ seed);
		cs[2] = (char) (cs[4] ^ 0x15);
		cs[7] = (char) (cs[4] ^ 4);
		cs[8] = (char) (cs[7] ^ 0x1c);
		cs[3] = (char) (cs[2] ^ 6);
		cs[5] = (char) (cs[8] ^ 0x57);
		cs[1] = (char) (cs[8] ^ 1);
		cs[6] = (char) (cs[1] ^ 0x13);
		cs[0] = (char) (cs[7] ^ 0);
		cs[9] = (char) (cs[3] ^ 1);
		return cs;
	}

	/**
	 * Static builder of the provider option key that receives the prompt copied from the extras.
	 */
	private static char[] providerOptionKeyChars(int seed) {
		char[] cs = new char[13];
		cs[3] = (char) (0xffffcbe5 ^ seed);
		cs[8] = (char) (cs[3] ^ 0x1c);
		cs[0] = (char) (cs[8] ^ 0x24);
		cs[7] = (char) (cs[3] ^ 0x36);
		cs[5] = (char) (cs[7] ^ 0xa);
		cs[2] = (char) (cs[0] ^ 0x12);
		cs[11] = (char) (cs[2] ^ 0x1c);
		cs[4] = (char) (cs[2] ^ 0xd);
		cs[6] = (char) (cs[2] ^ 0xb);
		cs[10] = (char) (cs[11] ^ 1);
		cs[9] = (char) (cs[6] ^ 0);
		cs[12] = (char) (cs[8] ^ 0x3d);
		cs[1] = (char) (cs[2] ^ 0x1c);
		return cs;
	}

	/**
	 * Static builder of the extras key the prompt is read from. Its base character is derived from
	 * the seed at index 7.
	 */
	private static char[] providerOptionExtraKeyChars(int seed) {
		char[] cs = new char[13];
		cs[7] = (char) (0x7886 ^ seed);
		cs[3] = (char) (cs[7] ^ 0x36);
		cs[12] = (char) (cs[7] ^ 0x17);
		cs[5] = (char) (cs[7] ^ 0xa);
		cs[0] = (char) (cs[12] ^ 0x19);
		cs[6] = (char) (cs[5] ^ 0x1d);
		cs[1] = (char) (cs[5] ^ 0xa);
		cs[11] = (char) (cs[1] ^ 0);
		cs[9] = (char) (cs[12] ^ 0);
		cs[8] = (char) (cs[11] ^ 0x2a);
		cs[2] = (char) (cs[1] ^ 0x1c);
		cs[10] = (char) (cs[2] ^ 0x1d);
		cs[4] = (char) (cs[10] ^ 0x10);
		return cs;
	}

	/**
	 * Static builder of the result key of the failure code.
	 */
	private static char[] failureCodeKeyChars(int seed) {
		char[] cs = new char[15];
		cs[6] = (char) (0x4478 ^ seed);
		cs[7] = (char) (cs[6] ^ 0);
		cs[0] = (char) (cs[7] ^ 0x1b);
		cs[4] = (char) (cs[0] ^ 0x47);
		cs[8] = (char) (cs[6] ^ 0x1d);
		cs[3] = (char) (cs[7] ^ 0x1d);
		cs[13] = (char) (cs[3] ^ 0xb);
		cs[5] = (char) (cs[0] ^ 0xc);
		cs[14] = (char) (cs[3] ^ 0xa);
		cs[11] = (char) (cs[7] ^ 0x11);
		cs[9] = (char) (cs[4] ^ 0x5c);
		cs[1] = (char) (cs[13] ^ 0xa);
		cs[10] = (char) (cs[6] ^ 0x5c);
		cs[12] = (char) (cs[8] ^ 0);
		cs[2] = (char) (cs[11] ^ 5);
		return cs;
	}

	/**
	 * Builds the argument key of the account id used for registration and single-target events.
	 */
	private char[] accountIdKeyChars(int seed) {
		char[] cs = new char[9];
		cs[5] = (char) (0x52bb ^ seed);
		cs[8] = (char) (cs[5] ^ 0x57);
		cs[4] = (char) (cs[5] ^ 0x4f);
		cs[7] = (char) (cs[4] ^ 4);
		cs[1] = (char) (cs[4] ^ 0x19);
		cs[3] = (char) (cs[4] ^ 0x13);
		cs[0] = (char) (cs[3] ^ 0x17);
		cs[2] = (char) (cs[1] ^ 0xc);
		cs[6] = (char) (cs[2] ^ 0x1f);
		return cs;
	}

	/**
	 * Builds the argument key of the extras bundle. getExtraBundle and applyResultBundle call it
	 * with the same seed expression, and both must stay identical so created extras are found
	 * again.
	 */
	private char[] extraBundleKeyChars(int seed) {
		char[] cs = new char[16];
		cs[9] = (char) (0xffffc776 ^ seed);
		cs[13] = (char) (cs[9] ^ 0xa);
		cs[6] = (char) (cs[9] ^ 0);
		cs[10] = (char) (cs[9] ^ 0xb);
		cs[15] = (char) (cs[6] ^ 0x16);
		cs[2] = (char) (cs[9] ^ 0x11);
		cs[11] = (char) (cs[13] ^ 0x1c);
		cs[0] = (char) (cs[6] ^ 0);
		cs[4] = (char) (cs[13] ^ 0xe);
		cs[5] = (char) (cs[10] ^ 0x40);
		cs[12] = (char) (cs[15] ^ 0x1a);
		cs[3] = (char) (cs[11] ^ 1);
		cs[8] = (char) (cs[10] ^ 0x1a);
		cs[7] = (char) (cs[12] ^ 0x11);
		cs[14] = (char) (cs[13] ^ 1);
		cs[1] = (char) (cs[5] ^ 0x56);
		return cs;
	}

	/**
	 * Builds the extras key of the attempt limit, whose default is 5.
	 */
	private char[] maxAttemptsKeyChars(int seed) {
		char[] cs = new char[17];
		cs[4] = (char) (0xffff97d7 ^ seed);
		cs[5] = (char) (cs[4] ^ 0x43);
		cs[2] = (char) (cs[4] ^ 0x4d);
		cs[6] = (char) (cs[4] ^ 0x4f);
		cs[8] = (char) (cs[6] ^ 0x4f);
		cs[16] = (char) (cs[8] ^ 0x5d);
		cs[9] = (char) (cs[16] ^ 0x12);
		cs[12] = (char) (cs[4] ^ 0x4b);
		cs[10] = (char) (cs[12] ^ 0x11);
		cs[11] = (char) (cs[4] ^ 0x5a);
		cs[1] = (char) (cs[8] ^ 0x41);
		cs[3] = (char) (cs[10] ^ 0x1f);
		cs[7] = (char) (cs[6] ^ 0x19);
		cs[0] = (char) (cs[2] ^ 0xf);
		cs[15] = (char) (cs[7] ^ 0xc);
		cs[14] = (char) (cs[4] ^ 0x5e);
		cs[13] = (char) (cs[12] ^ 8);
		return cs;
	}

	/**
	 * Builds the argument key of the headless flag.
	 */
	private char[] headlessKeyChars(int seed) {
		char[] cs = new char[13];
		cs[10] = (char) (0xffff9977 ^ seed);
		cs[12] = (char) (cs[10] ^ 3);
		cs[9] = (char) (cs[12] ^ 5);
		cs[1] = (char) (cs[12] ^ 0x1c);
		cs[2] = (char) (cs[12] ^ 0x10);
		cs[11] = (char) (cs[2] ^ 0x11);
		cs[5] = (char) (cs[10] ^ 0x49);
		cs[6] = (char) (cs[5] ^ 0x43);
		cs[4] = (char) (cs[6] ^ 0xc);
		cs[8] = (char) (cs[12] ^ 0xa);
		cs[7] = (char) (cs[5] ^ 0x4f);
		cs[3] = (char) (cs[9] ^ 0x13);
		cs[0] = (char) (cs[4] ^ 4);
		return cs;
	}

	/**
	 * Builds the argument key of the event name used for sending and for matching received events.
	 */
	private char[] eventNameKeyChars(int seed) {
		char[] cs = new char[16];
		cs[15] = (char) (0x453c ^ seed);
		cs[7] = (char) (cs[15] ^ 5);
		cs[0] = (char) (cs[7] ^ 4);
		cs[13] = (char) (cs[7] ^ 0x4f);
		cs[10] = (char) (cs[15] ^ 8);
		cs[9] = (char) (cs[7] ^ 5);
		cs[2] = (char) (cs[15] ^ 0x10);
		cs[11] = (char) (cs[13] ^ 0x4b);
		cs[3] = (char) (cs[11] ^ 0x17);
		cs[6] = (char) (cs[10] ^ 4);
		cs[1] = (char) (cs[13] ^ 0x56);
		cs[14] = (char) (cs[6] ^ 1);
		cs[4] = (char) (cs[7] ^ 0);
		cs[8] = (char) (cs[0] ^ 0xb);
		cs[5] = (char) (cs[8] ^ 0x40);
		cs[12] = (char) (cs[13] ^ 0x5c);
		return cs;
	}

	/**
	 * Builds the first of the four keys that clearCredentials removes.
	 */
	private char[] firstCredentialKeyChars(int seed) {
		char[] cs = new char[16];
		cs[0] = (char) (0x206e ^ seed);
		cs[8] = (char) (cs[0] ^ 0x10);
		cs[5] = (char) (cs[0] ^ 0x11);
		cs[7] = (char) (cs[0] ^ 0x4d);
		cs[12] = (char) (cs[7] ^ 0x43);
		cs[6] = (char) (cs[0] ^ 6);
		cs[11] = (char) (cs[0] ^ 6);
		cs[10] = (char) (cs[12] ^ 5);
		cs[9] = (char) (cs[7] ^ 0x4d);
		cs[1] = (char) (cs[9] ^ 2);
		cs[4] = (char) (cs[5] ^ 7);
		cs[14] = (char) (cs[10] ^ 0x21);
		cs[13] = (char) (cs[4] ^ 0x10);
		cs[2] = (char) (cs[1] ^ 0x11);
		cs[3] = (char) (cs[5] ^ 6);
		cs[15] = (char) (cs[5] ^ 0x16);
		return cs;
	}

	/**
	 * Builds the argument key of the type name parsed by getType.
	 */
	private char[] typeKeyChars(int seed) {
		char[] cs = new char[10];
		cs[2] = (char) (0xffffc550 ^ seed);
		cs[3] = (char) (cs[2] ^ 6);
		cs[5] = (char) (cs[2] ^ 0x5a);
		cs[6] = (char) (cs[2] ^ 0);
		cs[0] = (char) (cs[5] ^ 0x4b);
		cs[9] = (char) (cs[5] ^ 0x4b);
		cs[4] = (char) (cs[6] ^ 0x15);
		cs[1] = (char) (cs[3] ^ 0xa);
		cs[7] = (char) (cs[6] ^ 0xd);
		cs[8] = (char) (cs[4] ^ 0x11);
		return cs;
	}

	/**
	 * Builds the result key of the locked boolean written at the attempt limit.
	 */
	private char[] lockedResultKeyChars(int seed) {
		char[] cs = new char[11];
		cs[1] = (char) (0x4d83 ^ seed);
		cs[9] = (char) (cs[1] ^ 0xb);
		cs[4] = (char) (cs[1] ^ 0x40);
		cs[2] = (char) (cs[9] ^ 3);
		cs[0] = (char) (cs[1] ^ 7);
		cs[5] = (char) (cs[2] ^ 0xa);
		cs[3] = (char) (cs[0] ^ 6);
		cs[10] = (char) (cs[1] ^ 0xa);
		cs[8] = (char) (cs[1] ^ 5);
		cs[6] = (char) (cs[2] ^ 9);
		cs[7] = (char) (cs[5] ^ 0xf);
		return cs;
	}

	/**
	 * Static builder of the two-character value stored under the provider type key.
	 */
	private static char[] providerTypeValueChars(int seed) {
		char[] cs = new char[2];
		cs[1] = (char) (0x516c ^ seed);
		cs[0] = (char) (cs[1] ^ 6);
		return cs;
	}

	/**
	 * Builds the result key under which handleCapture stores the attempt index.
	 */
	private char[] attemptIndexKeyChars(int seed) {
		char[] cs = new char[13];
		cs[1] = (char) (0xffffdba3 ^ seed);
		cs[4] = (char) (cs[1] ^ 0x40);
		cs[10] = (char) (cs[1] ^ 0x1e);
		cs[2] = (char) (cs[4] ^ 0x48);
		cs[0] = (char) (cs[4] ^ 0x47);
		cs[9] = (char) (cs[2] ^ 0xb);
		cs[3] = (char) (cs[4] ^ 0x41);
		cs[6] = (char) (cs[0] ^ 0x1d);
		cs[11] = (char) (cs[1] ^ 0x1a);
		cs[8] = (char) (cs[10] ^ 0x15);
		cs[12] = (char) (cs[11] ^ 7);
		cs[7] = (char) (cs[3] ^ 0x1b);
		cs[5] = (char) (cs[8] ^ 4);
		return cs;
	}

	/**
	 * Static builder of the result key of the failure message.
	 */
	private static char[] failureMessageKeyChars(int seed) {
		char[] cs = new char[18];
		cs[9] = (char) (0x2c7b ^ seed);
		cs[4] = (char) (cs[9] ^ 0x5c);
		cs[8] = (char) (cs[9] ^ 0x1d);
		cs[1] = (char) (cs[8] ^ 1);
		cs[15] = (char) (cs[4] ^ 0x4f);
		cs[3] = (char) (cs[9] ^ 0x1d);
		cs[6] = (char) (cs[8] ^ 0x1d);
		cs[5] = (char) (cs[4] ^ 0x4b);
		cs[0] = (char) (cs[1] ^ 7);
		cs[11] = (char) (cs[6] ^ 0x1f);
		cs[10] = (char) (cs[1] ^ 0x40);
		cs[17] = (char) (cs[4] ^ 0x4b);
		cs[13] = (char) (cs[17] ^ 0x16);
		cs[16] = (char) (cs[1] ^ 9);
		cs[2] = (char) (cs[11] ^ 0xb);
		cs[12] = (char) (cs[10] ^ 0x4b);
		cs[7] = (char) (cs[16] ^ 0x15);
		cs[14] = (char) (cs[7] ^ 1);
		return cs;
	}

	/**
	 * Static builder of the provider option key for the type value. Its 22 characters all derive
	 * from the seed-based one at index 14.
	 */
	private static char[] providerTypeKeyChars(int seed) {
		char[] cs = new char[22];
		cs[14] = (char) (0x5875 ^ seed);
		cs[21] = (char) (cs[14] ^ 1);
		cs[11] = (char) (cs[21] ^ 0x14);
		cs[3] = (char) (cs[11] ^ 0x57);
		cs[5] = (char) (cs[14] ^ 0x1e);
		cs[19] = (char) (cs[5] ^ 6);
		cs[15] = (char) (cs[19] ^ 0x13);
		cs[17] = (char) (cs[21] ^ 0x1f);
		cs[1] = (char) (cs[19] ^ 0x11);
		cs[12] = (char) (cs[3] ^ 0);
		cs[4] = (char) (cs[5] ^ 2);
		cs[20] = (char) (cs[3] ^ 0x46);
		cs[9] = (char) (cs[12] ^ 0x5c);
		cs[7] = (char) (cs[9] ^ 2);
		cs[0] = (char) (cs[17] ^ 0x19);
		cs[10] = (char) (cs[7] ^ 4);
		cs[6] = (char) (cs[1] ^ 0xa);
		cs[18] = (char) (cs[19] ^ 0x1d);
		cs[16] = (char) (cs[18] ^ 6);
		cs[8] = (char) (cs[6] ^ 0xa);
		cs[2] = (char) (cs[19] ^ 0xd);
		cs[13] = (char) (cs[18] ^ 8);
		return cs;
	}

}
