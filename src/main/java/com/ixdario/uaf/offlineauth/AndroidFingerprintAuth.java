/*
 * Wraps the platform FingerprintManager as a BiometricAuthenticator. The constructor looks up the
 * service. authenticate2 starts a scan, bound to a Signature through a CryptoObject when one is
 * given. AuthCallback then sends each outcome to the base class listener and counts failures
 * against getMaxAttempts(). The cancellationSignal field is shared: authenticate2 and
 * probeSignature each replace it, and cancel() fires it and clears it. failedAttempts and
 * succeeded are reset at the start of every authenticate2 call and are read only by the callback.
 */
package com.ixdario.uaf.offlineauth;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;

import com.qualevik.sdk.device.R;

import java.security.Signature;

@SuppressWarnings("deprecation")
public class AndroidFingerprintAuth extends BiometricAuthenticator {
	private FingerprintManager fingerprintManager;
    private CancellationSignal cancellationSignal = null;
    /**
     * Number of rejected fingers in the current authenticate2 session; AuthCallback compares it
     * with getMaxAttempts().
     */
    private int failedAttempts = 0;
    /**
     * Set once the current session has matched, so that later error callbacks are not passed on to
     * the listener.
     */
    private boolean succeeded = false;
   
    @TargetApi(23)
    public AndroidFingerprintAuth(Context context) {
    	super(context);

        // getSystemService can return null, which is why isAvailable checks the field before it
        // uses it.
        this.fingerprintManager = (FingerprintManager) context.getSystemService(
        		new String(new char[] {
								(char)(0x75e6 ^ 0x7580),
								(char)((0x75e6 ^ 0x7580) ^ 0xf),
								(char)((0x75e6 ^ 0x7580) ^ 0x8),
								(char)((0x75e6 ^ 0x7580) ^ 0x1),
								(char)((0x75e6 ^ 0x7580) ^ 0x3),
								(char)((0x75e6 ^ 0x7580) ^ 0x14),
								(char)((0x75e6 ^ 0x7580) ^ 0x16),
								(char)((0x75e6 ^ 0x7580) ^ 0x14),
								(char)((0x75e6 ^ 0x7580) ^ 0xf),
								(char)((0x75e6 ^ 0x7580) ^ 0x8),
								(char)((0x75e6 ^ 0x7580) ^ 0x12),
						}).intern());
    }

   
    @Override
    @TargetApi(23)
    public boolean isAvailable() throws SecurityException {
        return (fingerprintManager != null ? this.fingerprintManager.isHardwareDetected() : false);
    }

    @Override
    @TargetApi(23)
    public boolean isCryptoSupported() throws SecurityException {
        // True only when at least one fingerprint is enrolled; no key or Signature is examined
        // here.
        return fingerprintManager.hasEnrolledFingerprints();
    }

    @Override
    @TargetApi(23)
    public void authenticate2(Signature message, Bundle opts) throws SecurityException {
        // All per-session state is reset before the scan starts, so counts and the success flag
        // never carry over from a previous session.
        this.failedAttempts = 0;
        this.cancellationSignal = new CancellationSignal();
        this.succeeded = false;
        // A null Signature gives a null CryptoObject, so the scan then only checks the finger and
        // unlocks no key.
        FingerprintManager.CryptoObject cryptoObject =
                message != null? new FingerprintManager.CryptoObject(message) : null;
        fingerprintManager.authenticate(
                cryptoObject,
                cancellationSignal,
                0,
                new AuthCallback(),
                null);
    }

    @Override
    @TargetApi(23)
    public void probeSignature(Signature mSignature) throws Exception {
        // Start an authentication with the signature to check that it can be used
        final FingerprintManager.CryptoObject mCryptoObject = mSignature != null? new FingerprintManager.CryptoObject(mSignature) : null;

        // Replaces the shared signal, so a later cancel() acts on this probe rather than on an
        // earlier session.
        this.cancellationSignal = new CancellationSignal();
        final Object mLock = new Object();
        // One-element arrays let the anonymous Runnable write results that the calling thread
        // reads after the wait below.
        final boolean[] started = {false};
        final RuntimeException[] failure = {null};
        new Thread(new Runnable() {
      		  
            @Override
            public void run() {
                // new Handler() below needs a Looper on the current thread, and this worker thread
                // has none until prepare() is called.
                Looper.prepare();

                try {
                fingerprintManager.authenticate(
                				mCryptoObject,
	                            cancellationSignal,
	                            0,
	                            new FingerprintManager.AuthenticationCallback() {
	                								@Override
	                                                public void onAuthenticationError(int errMsgId, CharSequence errString) {
	                                                }

	                                                @Override
	                                                public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
	                                                }

	                                                @Override
	                                                public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
	                                                }

	                                                @Override
	                                                public void onAuthenticationFailed() {
	                                                }
                                            },
	                            new Handler());
                } catch (RuntimeException e) {
                    // The exception is kept so that it can be rethrown on the caller's thread,
                    // where probeSignature's callers can catch it.
                    failure[0] = e;
                } finally {
                // Wakes the caller only after authenticate() has returned or thrown on this thread.
                synchronized(mLock)
                {
                    started[0] = true;
                    mLock.notifyAll();
                }
                }
            }
        }).start();

        // Wait until authentication has been started, then cancel it shortly after
        synchronized(mLock)
        {
            // The loop keeps the caller safe when notifyAll runs before wait() or when a wakeup is
            // spurious.
            while (!started[0]) {
                mLock.wait();
            }
        }
        if (failure[0] != null) {
            throw failure[0];
        }
        // The caller sleeps 500 ms before cancelling, so the started scan runs for about half a
        // second.
        Thread.sleep(500);
        this.cancellationSignal.cancel();
    }

    @Override
    public void cancel() {
        // The field is cleared after cancelling, so a second cancel() call does nothing.
        if (cancellationSignal != null) {
        	cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    @Override
    public String getTypeName() {
        // Returns a fixed, interned six-character name for this authenticator type.
        return new String(new char[] {
							(char)((0x41a4 ^ 0x41c8) ^ 0xb),
							(char)((0x41a4 ^ 0x41c8) ^ 0x3),
							(char)((0x41a4 ^ 0x41c8) ^ 0x3),
							(char)((0x41a4 ^ 0x41c8) ^ 0xb),
							(char)(0x41a4 ^ 0x41c8),
							(char)((0x41a4 ^ 0x41c8) ^ 0x9),
					}).intern();
    }
    
    /**
     * Receives the platform scan events and turns them into listener calls, checking for a null
     * listener each time.
     */
    @TargetApi(23)
    private class AuthCallback extends FingerprintManager.AuthenticationCallback {
        @Override
        public void onAuthenticationError(int errMsgId, CharSequence errString) {
            if (succeeded) {
                // Errors after a successful read are ignored
                return;
            }
            if (getListener() != null) {
                getListener().onError(errMsgId, errString);
            }
        }

        @Override
        public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
            if (getListener() != null) {
                getListener().onHelp(helpMsgId, helpString);
            }
        }

        @Override
        public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
            succeeded = true;

            if (getListener() != null) {
                getListener().onSucceeded();
            }
        }

        @Override
        public void onAuthenticationFailed() {
        	// With getMaxAttempts() at 3, the third failure reports count 3 and then a lockout
        	// error; a fourth failure reports the error again, because the test is >=. A limit of
        	// 0 never ends the session.
        	failedAttempts++;
            if (getListener() != null) {
                getListener().onFailedAttempts(failedAttempts);
                if((getMaxAttempts() != 0)
						&& (failedAttempts >= getMaxAttempts())) {
                	getListener().onError((int)FingerprintManager.FINGERPRINT_ERROR_LOCKOUT,
							getContext().getResources().getString(R.string.error_lockout));
                }
            }
        }
    }



}
