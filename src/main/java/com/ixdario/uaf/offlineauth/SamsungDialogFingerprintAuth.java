/*
 * A variant of the Samsung authenticator that runs one identification through the SDK's own dialog
 * instead of the parent's retry thread. onFinished maps each final status to a single listener
 * outcome and reports 0 failed attempts on every error. Unlike the parent, it neither counts
 * attempts nor sets the done flag.
 */
package com.ixdario.uaf.offlineauth;

import android.content.Context;
import android.os.Bundle;

import com.qualevik.sdk.device.R;
import com.samsung.android.sdk.SsdkUnsupportedException;

import java.security.Signature;

public class SamsungDialogFingerprintAuth extends SamsungFingerprintAuth {

	public SamsungDialogFingerprintAuth(Context context) throws SsdkUnsupportedException {
		super(context);

	}


	@Override
	public void setMaxAttempts(int maxAttempts) {
		// Any value, including 0, ends up as 1. Because the parent constructor calls
		// setMaxAttempts(5), which dispatches here, a new instance also starts with a maximum of
		// 1.
		super.setMaxAttempts((maxAttempts != 1) ? 1 : maxAttempts);
	}


	/**
	 * Registered Fingerprint will be identified at this time
	 **/
	@Override
	public void authenticate2(Signature message, Bundle opts) {
		// With no registered finger, no dialog is shown; the listener gets 0 failed attempts and
		// error 1001 with a null message.
		if (isCryptoSupported()) {
			spassFingerprint.startIdentifyWithDialog(getContext(), this, false);
		} else if (getListener() != null) {
			getListener().onFailedAttempts(0);
			getListener().onError(1001, null);
		}
	}


	@Override
	public boolean supportsFallback() {
        return true;
    }



	/**
	 * Fingerprint identification process is completed with Error or Success
	 * message
	 */
	@Override
	public void onFinished(int eventStatus) {
		if(getListener() == null) {
			return;
		}
		
		// Statuses 0 and 100 count as success. For errors, 4 maps to error 3, 8 or 13 to 5, 12 to
		// 2, 7 to 1 and 51 to 7, and any other status to 5, each with its matching string
		// resource.
		if ((eventStatus == 0)
				|| (eventStatus == 100)) {
			getListener().onSucceeded();

		} else if (eventStatus == 4) {
			getListener().onFailedAttempts(0);
			getListener().onError(3,
							getContext().getResources().getString(R.string.error_timeout));			
		} else if ((eventStatus == 8)
				|| (eventStatus == 13)) {
			getListener().onFailedAttempts(0);
			getListener().onError(5,
							getContext().getResources().getString(R.string.error_cancel));			
		} else if (eventStatus == 12) {
			getListener().onFailedAttempts(0);
			getListener()
					.onError(2,
							getContext().getResources().getString(R.string.error_unable_to_process));
		} else if (eventStatus == 7) {
			getListener().onFailedAttempts(0);
			getListener().onError(1,
							getContext().getResources().getString(R.string.error_hw_unavailable));
		} else if (eventStatus == 51) {
			getListener().onFailedAttempts(0);
			getListener()
					.onError(7,
							getContext().getResources().getString(R.string.error_lockout));
		}  else {
			getListener().onFailedAttempts(0);
			getListener().onError(5,
					getContext().getResources().getString(R.string.error_cancel));
		}
		
		// Wakes any thread waiting on the lock shared with the parent class; a null listener
		// returns before this point.
		synchronized(lock) {
			lock.notifyAll();
		}

	}
}
