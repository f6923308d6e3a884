/*
 * Runs one fingerprint authentication through a BiometricAuthenticator inside a DialogFragment and
 * reports the outcome as an integer code through FingerprintAuthenticator.postResult. onCreate
 * reads the layout choice and authenticator mode from the arguments, creates the authenticator and
 * registers this fragment as its listener. onStart requests the fingerprint permission on
 * Marshmallow and later, and onRequestPermissionsResult checks device security and crypto support
 * before starting the sensor. The listener callbacks update the icon and info text through a
 * main-looper Handler and then finish, some after a short delay so the user can see the result.
 * The authenticating flag, set when the sensor starts and cleared on stop, tells onPause whether a
 * scan must be cancelled.
 */
package com.qualevik.sdk.device;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdario.uaf.offlineauth.AuthListener;
import com.ixdario.uaf.offlineauth.AuthenticatorFactory;
import com.ixdario.uaf.offlineauth.BiometricAuthenticator;
import com.ixdario.uaf.offlineauth.DeviceUtils;

import java.security.Signature;

/**
 * Fingerprint authentication dialog.
 *
 */
public class FingerprintDialogFragment extends DialogFragment implements AuthListener{

    /**
     * Request code matched in onRequestPermissionsResult, so other permission replies go to the
     * default handling.
     */
    private static final int REQUEST_FINGERPRINT_PERMISSION = 522;
	
    private BiometricAuthenticator authenticator = null;
	/**
	 * Passed to setMaxAttempts; nothing in this class changes it from 0.
	 */
	private int authMode = 0;
	private boolean authenticating = false;
	/**
	 * Bound to the main looper, so posted widget updates run on the UI thread whichever thread
	 * calls the listener methods.
	 */
	private Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * infoText and iconView stay null when onCreateView returns early, which is why the UI helpers
	 * below check them.
	 */
	private TextView infoText;
	private ImageView iconView;
	/** If true, uses the dialog container layout, else the plain container layout. */
	private boolean useDialogLayout = false;
	/** signature used for authentication. Can be null. */
	private Signature signature = null;

	/** {@inheritDoc} */
	@Override
	public void onCreate(final Bundle bundle) {
		super.onCreate(bundle);
        // Stays 0 when there are no arguments, and the plain layout is used in that case.
        int mode = 0;
		// Not retained, so a configuration change rebuilds the fragment and a fresh authenticator.
		setRetainInstance(false); // Disable rotation persistence.
		
		setStyle(STYLE_NORMAL, R.style.Theme_Dialog);
		// Back presses and outside touches cannot close it; closing goes through finishWithResult,
		// cancelAuthentication or the alert dialogs.
		setCancelable(false);
		
		if(getArguments() != null) {
			// Argument keys are assembled at run time from a char builder and a seed computed by
			// constant arithmetic.
			useDialogLayout = getArguments().getBoolean(new String(dialogLayoutKeyChars(987265357 - -179773678 + 112)).intern());
            mode = getArguments().getInt(new String(modeKeyChars(78 - 449537071 ^ 0xd577e4c4)).intern());
		}

        // Called in onCreate so the style change in setupAuthenticator happens before the dialog
        // is created.
        initAuthenticator(mode);
	}
	
	/**
	 * @return True if authentication process is running.
	 */
	public boolean isAuthenticating() {
		return authenticating;
	}
	
	/**
	 * Finishes the authentication by dismissing the Fragment and posting the result.
	 * @param result Result code
	 */
	protected void finishWithResult(final int result) {
		// The result is posted before dismissing; dismiss is called only when the fragment is
		// shown as a dialog.
		FingerprintAuthenticator.postResult(result);
		
		if (getShowsDialog()) {
			dismiss();
		}
	}

	private boolean allGranted(final int[] grantResults) {
		// An empty array, which Android delivers when a permission request is interrupted, counts
		// as denied.
		if (grantResults.length < 1) {
			return false;
		}
		for (final int permission : grantResults) {
			if (permission != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void onRequestPermissionsResult(final int requestCode,
			@NonNull final String[] permissions, @NonNull final int[] grantResults) {
		if (requestCode == REQUEST_FINGERPRINT_PERMISSION) {
			if (allGranted(grantResults)) {
				// Device security is checked before crypto support, giving 1002 or 1001; with no
				// authenticator both checks pass and beginFingerprintAuth does nothing.
				if (!DeviceKeyStore.isDeviceSecure(getActivity())) {
					finishWithResult(1002);
				} else if (authenticator != null && !authenticator.isCryptoSupported()) {
					finishWithResult(1001);
				} else {
					beginFingerprintAuth();
				}
			} else {
				// Permission was denied.
				finishWithResult(1009);
			}
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/** {@inheritDoc} */
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

		// No view is built for a missing or fallback authenticator; setupAuthenticator gave the
		// fallback case a frameless transparent style.
		if ((authenticator == null) || (authenticator.supportsFallback())) {
			return null;
		}
		
		if (getDialog() != null) {
			getDialog().setTitle(getString(R.string.fingerprint_title));
		}

		// useDialogLayout comes from the arguments in onCreate.
		int layoutId = useDialogLayout ? R.layout.daon_fingerprint_dialog_container : R.layout.daon_fingerprint_container;
		
		// Create the Dialog UI
		View v = inflater.inflate(layoutId, container, false);
		// Store references to the widgets
		infoText = (TextView)v.findViewById(R.id.fingerprint_info);
		iconView = (ImageView)v.findViewById(R.id.fingerprint_icon);
		
		// Set cancel button behavior
		Button cancelButton = ((Button)v.findViewById(R.id.cancel_button));
		if (cancelButton != null) {
			cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				stopAuthentication();								
			}
		});
		}
		
		// Setup Password button
		
		Button passwordButton = ((Button)v.findViewById(R.id.password_button));
		if (passwordButton != null) {
			passwordButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View view) {
					finishWithResult(1010);
				}
				
			});
			
			if (getArguments() != null) {
				// Option bits come from the arguments; bit 0x80 shows the password button, so 0x81
				// shows it and 0x01 hides it. Without arguments the inflated visibility stays.
				int value = getArguments().getInt(new String(optionsKeyChars((0x46cd1ea3 ^ 0x1db42b69) + 19)).intern());
				if ((value & 0x80) != 0x00) {
					passwordButton.setVisibility(View.VISIBLE);
				} else {
					passwordButton.setVisibility(View.GONE);
					
				}
			}
			
		}
		
		return v;
	}

    protected void initAuthenticator(final int mode) {
        // The factory may return null, which setupAuthenticator handles.
        authenticator = AuthenticatorFactory.create(getActivity(), mode);
        setupAuthenticator(authenticator);
    }

    protected void setupAuthenticator(final BiometricAuthenticator auth) {
        if(auth == null) {
            // Finishes with code 1 while still inside onCreate when no authenticator could be
            // created.
            finishWithResult(1);
        } else {
            if (auth.supportsFallback()) {
                setStyle(STYLE_NO_FRAME, R.style.Theme_Dialog_Transparent);
            }
            // authMode is 0 at this point.
            auth.setMaxAttempts(authMode);
            auth.setListener(this);
        }
    }

    @Override
	public void onPause() {
		super.onPause();
		
		// A running scan is cancelled on pause; the fragment is also dismissed only when the
		// dialog layout is in use.
		if(authenticating) {
			cancelAuthentication(useDialogLayout);
		}
	}

	/** {@inheritDoc} */
	@Override
	public void onCancel(final DialogInterface dialog) {
		super.onCancel(dialog);
		stopAuthentication();
	}

	/** {@inheritDoc} */
	@Override
	public void onStart() {
		super.onStart();
		// Runs on every start, so coming back from the background asks for the permission again.
		startAuthentication();
	}
	
	private void startAuthentication() {

		// On Marshmallow and later the permission is always requested and the flow resumes in
		// onRequestPermissionsResult; earlier versions check crypto support directly.
		if (DeviceUtils.isAtLeastMarshmallow()) {
			String permission = new String(permissionChars(-111 - 1465948987 ^ 0xed0fb5bd)).intern();
			requestPermissions(new String[] {permission}, REQUEST_FINGERPRINT_PERMISSION);
		} else if (authenticator != null) {
			try {
				if(authenticator.isCryptoSupported()) {
					beginFingerprintAuth();
				} else {
					showNotRegisteredDialog();
				}
			} catch (Exception e) {
				showNoServiceDialog();
			}
		}

	}

	/**
	 * Cancels authentication.
	 * @param dismiss Should the Fragment be dismissed when authentication is aborted.
	 */
	public void cancelAuthentication(final boolean dismiss) {
		stopAuthentication();

		if(dismiss) {
			dismiss();
		}
	}

	private void stopAuthentication() {
		if(authenticator != null) {
			authenticator.cancel();	
		}
		// The flag is cleared even when there is no authenticator to cancel.
		authenticating = false;
	}

	/**
	 * Sets the Signature for authentication.
	 * @param signature Signature to be authenticated
	 */
	public void setSignature(final Signature signature) {
		this.signature = signature;
	}

	/**
	 * Starts the fingerprint sensor.
	 */
	private void beginFingerprintAuth() {
		// Icon and text are reset before the sensor starts.
		setIconResource(R.drawable.ic_fp_40px);
		showInfoMessage(R.string.fingerprint_info);

		if(authenticator != null) {
			// The signature may be null.
			authenticator.authenticate2(signature, null);
			// Set after the call, so if authenticate2 throws the flag stays false.
			authenticating = true;			
		}
	}
	
	/**
	 * Shows Error Dialog when the fingerprint service is unavailable.
	 */
	protected void showNoServiceDialog() {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
		dialogBuilder.setMessage(R.string.fingerprint_no_service);
		
		dialogBuilder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, final int id) {
				// Yes closes both dialogs and retries the whole start sequence; No finishes with
				// 1001.
				if(getShowsDialog()) {
					dismiss();
				}
				dialog.dismiss();
				startAuthentication();
			}
		});
		
		dialogBuilder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, final int id) {
				finishWithResult(1001);
			}
		});
		
		dialogBuilder.create().show();
	}

	/**
	 * Shows Error Dialog when fingerprint is not registered.
	 */
	protected void showNotRegisteredDialog() {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
		dialogBuilder.setMessage(R.string.fingerprint_not_registered);
		
		dialogBuilder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, final int id) {
				if(getShowsDialog()) {
					dismiss();
				}
				dialog.dismiss();
			}
		});
		
		dialogBuilder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, final int id) {
				finishWithResult(1001);
			}
		});
		
		dialogBuilder.create().show();
	}

	@Override
	public void onError(final int errorCode, final CharSequence errString) {
		setIconResource(R.drawable.ic_fingerprint_error);
		setInfoText(errString);
		
		// The widget updates above are posted first; a detached fragment then returns without
		// posting any result.
		if(getActivity() == null){
			return;
		}

		// infoText is null on transparent themes
		if (infoText == null || errorCode == 5) {
			finishWithResult(errorCode);
		} else {

			final int delay = 1600;
			finishDelayed(errorCode, delay);

		}

	}

	@Override
	public void onHelp(final int helpCode, final CharSequence helpString) {
		// The help string is preferred; otherwise helpCode is used as a string resource id.
		if (helpString != null) {
			setInfoText(helpString);
		} else {
			showInfoMessage(helpCode);
		}
	}

	@Override
	public void onSucceeded() {
		setIconResource(R.drawable.ic_fingerprint_success);
		showInfoMessage(R.string.fingerprint_recognized);

		// authenticator is non-null here because setupAuthenticator registers this listener only
		// on a non-null authenticator.
		if (infoText != null && !authenticator.supportsFallback()) {
			final int delay = 1300;
			finishDelayed(0, delay);

		} else {
			finishWithResult(0);
		}
	}

	@Override
	public void onFailedAttempts(final int count) {
		// The error icon and failure text show for 1000 ms before reverting to the defaults, and
		// the attempt count is forwarded through postError.
		showIconThenReset(R.drawable.ic_fingerprint_error, 1000);
		showInfoThenReset(R.string.fingerprint_failed, 1000);
		FingerprintAuthenticator.postError(count);
	}

	private void finishDelayed(final int errorCode, final long delay) {
		mainHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				finishWithResult(errorCode);
			}
		}, delay);
	}

	protected void setInfoText(final CharSequence message) {
		if (infoText != null) {
			mainHandler.post(new Runnable() {
				
				@Override
				public void run() {
					infoText.setText(message);
				}
			});
		}
	}
	
	private void setInfoTextResource(final int messageId) {
		// Unlike setInfoText there is no null check here; every caller checks infoText first.
		mainHandler.post(new Runnable() {
			
			@Override
			public void run() {
				infoText.setText(messageId);
			}
		});
	}
	
	private void applyIconResource(final int iconResource) {
		mainHandler.post(new Runnable() {
			
			@Override
			public void run() {
				iconView.setImageResource(iconResource);
			}
		});
	}
	
	protected void showInfoMessage(final int messageId) {
		if (infoText != null) {
			if (infoText.getHandler() != null) {
				// Removes a pending reset so the new message is not overwritten when the earlier
				// reset fires.
				infoText.getHandler().removeCallbacks(resetInfoTask);
			}
			setInfoTextResource(messageId);
		}
	}

	private void showInfoThenReset(final int messageId, final long delay) {
		if (infoText != null) {
			setInfoTextResource(messageId);
			// Posted on the view's own queue, which is why showInfoMessage removes it through
			// infoText.getHandler().
			infoText.postDelayed(resetInfoTask, delay);
		}
	}
	
	protected void setIconResource(final int iconId) {
		if (iconView != null) {
			applyIconResource(iconId);
		}
	}

	private void showIconThenReset(final int iconId, final long resetDelay) {
		if (iconView != null) {
			applyIconResource(iconId);
			iconView.postDelayed(new Runnable() {
				@Override
				public void run() {
					iconView.setImageResource(R.drawable.ic_fp_40px);
				}
			}, resetDelay);
		}
	}

	/**
	 * A single shared instance, so removeCallbacks can find the pending post.
	 */
	private Runnable resetInfoTask = new Runnable() {
		
		@Override
		public void run() {
			infoText.setText(R.string.fingerprint_info);
		}
	};

	/** Builds the argument key for the layout choice. */
	private char[] dialogLayoutKeyChars(int seed) {
		// The first char comes from the seed and each later line reads only entries set above it,
		// so the key depends wholly on the seed passed at the call site.
		char[] chars = new char[19];
		chars[7] = (char) (0xffff9ac7 ^ seed);
		chars[0] = (char) (chars[7] ^ 5);
		chars[4] = (char) (chars[0] ^ 0xd);
		chars[1] = (char) (chars[4] ^ 0x1c);
		chars[16] = (char) (chars[1] ^ 0x1d);
		chars[9] = (char) (chars[16] ^ 2);
		chars[3] = (char) (chars[1] ^ 0x56);
		chars[17] = (char) (chars[0] ^ 7);
		chars[10] = (char) (chars[0] ^ 0x47);
		chars[14] = (char) (chars[3] ^ 0x49);
		chars[12] = (char) (chars[17] ^ 0x1c);
		chars[18] = (char) (chars[3] ^ 0x5a);
		chars[8] = (char) (chars[4] ^ 0xb);
		chars[13] = (char) (chars[17] ^ 0xf);
		chars[15] = (char) (chars[18] ^ 0x19);
		chars[5] = (char) (chars[9] ^ 0xe);
		chars[2] = (char) (chars[8] ^ 0xe);
		chars[11] = (char) (chars[4] ^ 2);
		chars[6] = (char) (chars[15] ^ 0xc);
		return chars;
	}

	/** Builds the name of the permission requested before authentication. */
	private char[] permissionChars(int seed) {
		// Same scheme: a 34-char result derived from the seed alone.
		char[] chars = new char[34];
		chars[31] = (char) (0xffffd1a2 ^ seed);
		chars[22] = (char) (chars[31] ^ 0x16);
		chars[17] = (char) (chars[22] ^ 0x31);
		chars[20] = (char) (chars[17] ^ 0x3d);
		chars[10] = (char) (chars[17] ^ 0x1c);
		chars[4] = (char) (chars[17] ^ 1);
		chars[9] = (char) (chars[10] ^ 0x17);
		chars[28] = (char) (chars[4] ^ 0x3d);
		chars[25] = (char) (chars[31] ^ 7);
		chars[19] = (char) (chars[28] ^ 7);
		chars[24] = (char) (chars[10] ^ 0x3b);
		chars[16] = (char) (chars[9] ^ 0xa);
		chars[32] = (char) (chars[20] ^ 0x1d);
		chars[12] = (char) (chars[17] ^ 7);
		chars[23] = (char) (chars[4] ^ 0x29);
		chars[27] = (char) (chars[24] ^ 0xc);
		chars[21] = (char) (chars[28] ^ 0x17);
		chars[0] = (char) (chars[31] ^ 0x28);
		chars[6] = (char) (chars[16] ^ 0xb);
		chars[1] = (char) (chars[19] ^ 0x3b);
		chars[13] = (char) (chars[6] ^ 0x17);
		chars[18] = (char) (chars[31] ^ 0x67);
		chars[3] = (char) (chars[4] ^ 0x1d);
		chars[15] = (char) (chars[27] ^ 0x2c);
		chars[29] = (char) (chars[0] ^ 0x31);
		chars[30] = (char) (chars[28] ^ 0);
		chars[5] = (char) (chars[23] ^ 0x2f);
		chars[33] = (char) (chars[16] ^ 0x3b);
		chars[8] = (char) (chars[18] ^ 0x5e);
		chars[11] = (char) (chars[33] ^ 0x39);
		chars[14] = (char) (chars[31] ^ 0x3a);
		chars[2] = (char) (chars[13] ^ 0x17);
		chars[7] = (char) (chars[18] ^ 0);
		chars[26] = (char) (chars[29] ^ 0x17);
		return chars;
	}

	/** Builds the argument key for the option flags. */
	private char[] optionsKeyChars(int seed) {
		// Same scheme, 11 chars, seeded at entry 7.
		char[] chars = new char[11];
		chars[7] = (char) (0x35b4 ^ seed);
		chars[2] = (char) (chars[7] ^ 8);
		chars[1] = (char) (chars[7] ^ 0x11);
		chars[9] = (char) (chars[1] ^ 0x16);
		chars[0] = (char) (chars[1] ^ 0x11);
		chars[5] = (char) (chars[0] ^ 0x19);
		chars[10] = (char) (chars[9] ^ 0x1d);
		chars[6] = (char) (chars[1] ^ 0xc);
		chars[3] = (char) (chars[1] ^ 0x56);
		chars[4] = (char) (chars[0] ^ 6);
		chars[8] = (char) (chars[9] ^ 1);
		return chars;
	}

	/** Builds the argument key for the authenticator mode. */
	private char[] modeKeyChars(int seed) {
		// Same scheme, 11 chars, seeded at entry 3.
		char[] chars = new char[11];
		chars[3] = (char) (0x78f5 ^ seed);
		chars[1] = (char) (chars[3] ^ 0x56);
		chars[9] = (char) (chars[1] ^ 0x16);
		chars[4] = (char) (chars[9] ^ 1);
		chars[2] = (char) (chars[4] ^ 0xe);
		chars[10] = (char) (chars[2] ^ 0x12);
		chars[5] = (char) (chars[4] ^ 0x1f);
		chars[7] = (char) (chars[2] ^ 8);
		chars[0] = (char) (chars[10] ^ 0x1a);
		chars[8] = (char) (chars[5] ^ 0x1f);
		chars[6] = (char) (chars[7] ^ 0x1d);
		return chars;
	}
}
