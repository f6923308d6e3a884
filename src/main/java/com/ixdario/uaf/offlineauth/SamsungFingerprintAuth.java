/*
 * Implements BiometricAuthenticator on top of the Samsung Pass SDK, with this object as the SDK's
 * identify listener. authenticate2 starts a background loop that begins one identification and
 * waits on the lock until onFinished notifies. It then pauses for up to a second and repeats until
 * the done flag is true. onFinished sets done on every status and clears it again only for
 * unrecognised statuses while attempts remain. cancel() and a failed start also set done.
 * failedAttempts is reset per session and counts every finished identification, successful ones
 * included.
 */
package com.ixdario.uaf.offlineauth;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.qualevik.sdk.device.R;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.pass.Spass;
import com.samsung.android.sdk.pass.SpassFingerprint;
import com.samsung.android.sdk.pass.SpassInvalidStateException;

import java.security.Signature;

@SuppressWarnings("deprecation")
public class SamsungFingerprintAuth extends BiometricAuthenticator implements SpassFingerprint.IdentifyListener {

	/**
	 * Instance of SpassFingerprint Object
	 **/
	protected SpassFingerprint spassFingerprint;

	/**
	 * Instance of Spass Object
	 **/
	protected Spass spass;

	/**
	 * Lock used to wait between identification attempts
	 **/
	protected final Object lock = new Object();
	/**
	 * Ends the retry loop in authenticate2. Set by onFinished, cancel, or a failed start.
	 */
	private boolean done = false;
	/**
	 * Incremented in onFinished for every status, so it counts finished identifications, not only
	 * rejected ones.
	 */
	private int failedAttempts = 0;


	public SamsungFingerprintAuth(Context context) throws SsdkUnsupportedException {

		super(context);
		/* Creating SpassFingerprint Instance */
		spassFingerprint = new SpassFingerprint(context);
		/* Receiving Fingerprint Module Instance */
		spass = new Spass();
		spass.initialize(context);
		// Called through virtual dispatch, so a subclass override of setMaxAttempts already
		// applies here.
		setMaxAttempts(5);
	}


	/**
	 * Fingerprint system feature availability will be checked via Spass Instance
	 **/
	@Override
	public boolean isAvailable() {
		boolean result = false;
		// Below Lollipop, or when the SDK throws, the feature is reported as unavailable; the
		// exception message is only logged.
		if (DeviceUtils.isAtLeastLollipop()) {
			try {
				if (spass != null) {
					result = spass.isFeatureEnabled(Spass.DEVICE_FINGERPRINT);
				}
			} catch (Exception e) {
				DeviceUtils.logInfo(e.getMessage());
			}
		}
		return result;
	}


	/**
	 * System fingerprint feature is available and hardware module available but
	 * It has to be checked with fingerprint registered or not
	 **/
	@Override
	public boolean isCryptoSupported() {

		return spassFingerprint.hasRegisteredFinger();
	}


	@Override
	public void authenticate2(Signature message, Bundle opts) {
		this.failedAttempts = 0;
		done = false;
		// The loop runs off the caller's thread, so authenticate2 returns at once; results arrive
		// through the listener from onFinished.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				// Each pass starts one identification, waits for onFinished to notify, then pauses
				// up to 1 s before the next try. The loop exits once done is true.
				while (!done) {

					// A start failure sets done inside startIdentifying, so the loop ends after
					// its next check without waiting for a callback.
					startIdentifying();
					try {
						synchronized (lock) {
							// Checking done under the lock stops the loop from waiting again after
							// cancel() or a final onFinished has already set it.
							if (!done) {
								lock.wait();
								// The first wait returns on onFinished's notifyAll; the second is
								// a pause of up to 1000 ms before the next try, and another notify
								// can end it early.
								lock.wait(1000);
							}
						}
					} catch (InterruptedException ignored) {
					}

				}
			}
		});

		thread.start();
	}
	

	/**
	 * Registered Fingerprint will be identified at this time
	 **/
	private void startIdentifying() {
		try {

			spassFingerprint.startIdentify(this);
			
		} catch (SpassInvalidStateException e) {
			// An invalid-state start ends the session with error 7 and the lockout string.
			done = true;
			getListener().onFailedAttempts(failedAttempts);
			getListener().onError(7,
					getContext().getResources().getString(R.string.error_lockout));
		} catch (Exception e) {
			// Any other start failure ends the session with error 1 and the hardware-unavailable
			// string.
			done = true;
			getListener().onFailedAttempts(failedAttempts);
			getListener().onError(1,
					getContext().getResources().getString(R.string.error_hw_unavailable));
		}
	}


	@Override
	public void cancel() {

		// done is set under the lock, so the retry loop sees it before its next wait.
		synchronized (lock) {
			done = true;
		}
		try {
			spassFingerprint.cancelIdentify();
            // Below API 21, a finished event with status 8 is delivered from here, which reaches
            // the listener as the cancel error 5.
            if (Build.VERSION.SDK_INT < 21) {
                // identification finished (cancelled)
                onFinished(8);
            }
        } catch (Exception e) {
            DeviceUtils.logInfo(new String(new char[] {
					(char)((0xffffcffb ^ 0xffffcf9e) ^ 0x2c),
					(char)((0xffffcffb ^ 0xffffcf9e) ^ 0x1),
					(char)(0xffffcffb ^ 0xffffcf9e),
					(char)((0xffffcffb ^ 0xffffcf9e) ^ 0xb),
					(char)((0xffffcffb ^ 0xffffcf9e) ^ 0x11),
					(char)((0xffffcffb ^ 0xffffcf9e) ^ 0xc),
					(char)((0xffffcffb ^ 0xffffcf9e) ^ 0x3),
					(char)((0xffffcffb ^ 0xffffcf9e) ^ 0x1c),
					(char)((0xffffcffb ^ 0xffffcf9e) ^ 0x5f),
					(char)((0xffffcffb ^ 0xffffcf9e) ^ 0x45),
					(char)((0xffffcffb ^ 0xffffcf9e) ^ 0x26),
					(char)((0xffffcffb ^ 0xffffcf9e) ^ 0x4),
					(char)((0xffffcffb ^ 0xffffcf9e) ^ 0xb),
					(char)((0xffffcffb ^ 0xffffcf9e) ^ 0x6),
					(char)(0xffffcffb ^ 0xffffcf9e),
					(char)((0xffffcffb ^ 0xffffcf9e) ^ 0x9),
					(char)((0xffffcffb ^ 0xffffcf9e) ^ 0x5f),
					(char)((0xffffcffb ^ 0xffffcf9e) ^ 0x45),
			}).intern() + e.getMessage());

		}
	}

	/**
	 * Fingerprint identification process is completed with Error or Success
	 * message
	 */
	@Override
	public void onFinished(int eventStatus) {
		failedAttempts++;
		done = true;
		// Statuses 0 and 100 count as success, and the session ends because done is already true.
		if (eventStatus == 0 || eventStatus == 100) {
			if (getListener() != null) {
				getListener().onSucceeded();
			}
		} else if (eventStatus == 4) {
			if (getListener() != null) {
				getListener().onFailedAttempts(failedAttempts);
				getListener().onError(3,
						getContext().getResources().getString(R.string.error_timeout));
			}
		} else if (eventStatus == 8 || eventStatus == 13) {
			if (getListener() != null) {
				getListener().onFailedAttempts(failedAttempts);
				getListener().onError(5,
						getContext().getResources().getString(R.string.error_cancel));
			}
		} else if (eventStatus == 7) {
			if (getListener() != null) {
				getListener().onFailedAttempts(failedAttempts);
				getListener().onError(1,
						getContext().getResources().getString(R.string.error_hw_unavailable));
			}
		} else if (eventStatus == 51) {
			if (getListener() != null) {
				getListener().onFailedAttempts(failedAttempts);
				getListener().onError(7,
						getContext().getResources().getString(R.string.error_lockout));
			}
		} else {
			// Keep retrying until the maximum number of attempts is reached
			done = ((getMaxAttempts() == 0) || (failedAttempts < getMaxAttempts())) ? false : true;
			if (getListener() != null) {
				getListener().onFailedAttempts(failedAttempts);
				if (done) {
					getListener().onError(7,
							getContext().getResources().getString(R.string.error_lockout));
				}
			}
		}

		// This always runs, whatever the outcome, so the waiting loop thread is released after
		// every finished identification.
		synchronized (lock) {
			lock.notifyAll();
		}
	}

	/**
	 * Called when the scanner is ready; the fingerprint prompt is shown
	 */
	@Override
	public void onReady() {
        DeviceUtils.logInfo(new String(new char[] {
					(char)((0x5421 ^ 0x541b) ^ 0x73),
					(char)((0x5421 ^ 0x541b) ^ 0x5e),
					(char)((0x5421 ^ 0x541b) ^ 0x5f),
					(char)((0x5421 ^ 0x541b) ^ 0x54),
					(char)((0x5421 ^ 0x541b) ^ 0x4e),
					(char)((0x5421 ^ 0x541b) ^ 0x53),
					(char)((0x5421 ^ 0x541b) ^ 0x5c),
					(char)((0x5421 ^ 0x541b) ^ 0x43),
					(char)(0x5421 ^ 0x541b),
					(char)((0x5421 ^ 0x541b) ^ 0x1a),
					(char)((0x5421 ^ 0x541b) ^ 0x48),
					(char)((0x5421 ^ 0x541b) ^ 0x5f),
					(char)((0x5421 ^ 0x541b) ^ 0x5b),
					(char)((0x5421 ^ 0x541b) ^ 0x5e),
					(char)((0x5421 ^ 0x541b) ^ 0x43),
			}).intern());
		if (getListener() != null) {
			// The listener receives a string resource id as the help code, with null text.
			getListener().onHelp(R.string.fingerprint_info, null);
		}
	}

	/**
	 * The beginning of the process receiving the fingerprint information, the
	 * message will be notified
	 */
	@Override
	public void onStarted() {
        DeviceUtils.logInfo(new String(new char[] {
					(char)((0x1d71 ^ 0x1d51) ^ 0x69),
					(char)((0x1d71 ^ 0x1d51) ^ 0x44),
					(char)((0x1d71 ^ 0x1d51) ^ 0x45),
					(char)((0x1d71 ^ 0x1d51) ^ 0x4e),
					(char)((0x1d71 ^ 0x1d51) ^ 0x54),
					(char)((0x1d71 ^ 0x1d51) ^ 0x49),
					(char)((0x1d71 ^ 0x1d51) ^ 0x46),
					(char)((0x1d71 ^ 0x1d51) ^ 0x59),
					(char)((0x1d71 ^ 0x1d51) ^ 0x1a),
					(char)(0x1d71 ^ 0x1d51),
					(char)((0x1d71 ^ 0x1d51) ^ 0x75),
					(char)((0x1d71 ^ 0x1d51) ^ 0x53),
					(char)((0x1d71 ^ 0x1d51) ^ 0x45),
					(char)((0x1d71 ^ 0x1d51) ^ 0x52),
					(char)(0x1d71 ^ 0x1d51),
					(char)((0x1d71 ^ 0x1d51) ^ 0x54),
					(char)((0x1d71 ^ 0x1d51) ^ 0x4f),
					(char)((0x1d71 ^ 0x1d51) ^ 0x55),
					(char)((0x1d71 ^ 0x1d51) ^ 0x43),
					(char)((0x1d71 ^ 0x1d51) ^ 0x48),
					(char)((0x1d71 ^ 0x1d51) ^ 0x45),
					(char)((0x1d71 ^ 0x1d51) ^ 0x44),
					(char)(0x1d71 ^ 0x1d51),
					(char)((0x1d71 ^ 0x1d51) ^ 0x46),
					(char)((0x1d71 ^ 0x1d51) ^ 0x49),
					(char)((0x1d71 ^ 0x1d51) ^ 0x4e),
					(char)((0x1d71 ^ 0x1d51) ^ 0x47),
					(char)((0x1d71 ^ 0x1d51) ^ 0x45),
					(char)((0x1d71 ^ 0x1d51) ^ 0x52),
					(char)((0x1d71 ^ 0x1d51) ^ 0x50),
					(char)((0x1d71 ^ 0x1d51) ^ 0x52),
					(char)((0x1d71 ^ 0x1d51) ^ 0x49),
					(char)((0x1d71 ^ 0x1d51) ^ 0x4e),
					(char)((0x1d71 ^ 0x1d51) ^ 0x54),
					(char)(0x1d71 ^ 0x1d51),
					(char)((0x1d71 ^ 0x1d51) ^ 0x53),
					(char)((0x1d71 ^ 0x1d51) ^ 0x45),
					(char)((0x1d71 ^ 0x1d51) ^ 0x4e),
					(char)((0x1d71 ^ 0x1d51) ^ 0x53),
					(char)((0x1d71 ^ 0x1d51) ^ 0x4f),
					(char)((0x1d71 ^ 0x1d51) ^ 0x52),
			}).intern());
		if (getListener() != null) {
			getListener().onHelp(R.string.fingerprint_identifying, null);
		}
	}



    /**
     * Nothing is done here; outcomes are handled in onFinished.
     */
    @Override
    public void onCompleted() {
    }



    @Override
    public String getTypeName() {
        // Returns a fixed, interned seven-character name for this authenticator type.
        return new String(new char[] {
								(char)(0xffffb674 ^ 0xffffb607),
								(char)((0xffffb674 ^ 0xffffb607) ^ 0x12),
								(char)((0xffffb674 ^ 0xffffb607) ^ 0x1e),
								(char)(0xffffb674 ^ 0xffffb607),
								(char)((0xffffb674 ^ 0xffffb607) ^ 0x6),
								(char)((0xffffb674 ^ 0xffffb607) ^ 0x1d),
								(char)((0xffffb674 ^ 0xffffb607) ^ 0x14),
						}).intern();
    }

}
