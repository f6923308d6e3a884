/*
 * Turns an asynchronous verification callback into a blocking call. process registers this object
 * as listener on a face or voice adapter taken from the input, then blocks on semLock until the
 * adapter calls onResponse, which fills outValue and releases a permit. Permits are drained before
 * registration, so a callback that runs during registration, even synchronously, leaves a permit
 * that lets acquire return at once. outValue is one shared instance that every call writes into
 * and returns, so fields a call does not set keep their earlier values. Log tags and texts are
 * assembled from XOR-built char arrays at runtime.
 */
package com.ixdario.appsdk.commlib;

import android.content.Context;
import android.util.Base64;

import com.ixdario.appsdk.FidoIn;
import com.ixdario.appsdk.FidoOut;
import com.ixdario.appsdk.commlib.api.FidoStatus;
import com.ixdario.appsdk.commlib.api.IAppSDK;
import com.ixdario.appsdk.commlib.api.IGmrzAdapter;
import com.ixdario.appsdk.commlib.api.UACPlugin;
import com.ixdario.appsdk.commlib.api.UACType;
import com.ixdario.appsdk.util.Logger;

import java.util.concurrent.Semaphore;

public class UacSDKProxy implements IAppSDK {
	/**
	 * Built once in the constructor from the simple class name plus a four-char suffix assembled
	 * at runtime.
	 */
	private final String TAG;
	/**
	 * Shared result object written by both onResponse and process and handed back to callers as
	 * is. A caller still holding an earlier result sees later calls change it.
	 */
	FidoOut outValue = new FidoOut();

	/**
	 * Starts with zero permits, so acquire blocks until onResponse releases. A release with no
	 * waiting caller leaves a permit behind, which the next process() discards before it registers.
	 */
	protected Semaphore semLock = new Semaphore(0, true);

	public UacSDKProxy() {
		char[] tagSuffix = new char[4];
		tagSuffix[1] = (char) (0x700b ^ 0x707e);
		tagSuffix[0] = (char) (tagSuffix[1] ^ 0x2a);
		tagSuffix[2] = (char) (tagSuffix[1] ^ 0x14);
		tagSuffix[3] = (char) (tagSuffix[0] ^ 0x3c);
		TAG = UacSDKProxy.class.getSimpleName() + new String(tagSuffix).intern();
	}

	/**
	 * Callback entry for the adapter. A null response marks the attempt FAILED with message as the
	 * reason. Otherwise the bytes are Base64 encoded URL-safe with no padding or line breaks, so 3
	 * bytes give 4 chars and 1 byte gives 2 chars, and the status becomes SUCCESS. Each path
	 * writes outValue before releasing, and a Semaphore release happens-before the matching
	 * acquire, so the waiting process sees these writes.
	 */
	public void onResponse(byte[] response, String message) {
		if (null == response) {
			// The failure is logged only when a message is supplied, but the status update and the
			// release happen either way.
			if (message != null) {
				char[] failText = new char[18];
				failText[10] = (char) (0x464e ^ 0x4628);
				failText[13] = (char) (failText[10] ^ 3);
				failText[0] = (char) (failText[10] ^ 1);
				failText[7] = (char) (failText[10] ^ 3);
				failText[16] = (char) (failText[7] ^ 0xa);
				failText[3] = (char) (failText[13] ^ 0x16);
				failText[6] = (char) (failText[16] ^ 0xc);
				failText[11] = (char) (failText[0] ^ 8);
				failText[2] = (char) (failText[6] ^ 0x17);
				failText[17] = (char) (failText[10] ^ 0x14);
				failText[14] = (char) (failText[6] ^ 0x11);
				failText[4] = (char) (failText[6] ^ 0xc);
				failText[15] = (char) (failText[0] ^ 0x15);
				failText[9] = (char) (failText[17] ^ 0x1c);
				failText[12] = (char) (failText[14] ^ 0x52);
				failText[1] = (char) (failText[17] ^ 0x17);
				failText[5] = (char) (failText[14] ^ 7);
				failText[8] = (char) (failText[13] ^ 0x2c);
				Logger.e(TAG + new String(failText).intern(), message);
			}
			// responseParams is left untouched on failure, so it can still hold the encoded
			// response of an earlier successful call.
			outValue.fidoStatus = FidoStatus.FAILED;
			outValue.fidoStatusMsg = message;
			// Without this release the thread waiting in process would stay blocked.
			semLock.release();
			return;
		}
		String response_base64 = Base64.encodeToString(response, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
		outValue.responseParams = response_base64;
		outValue.fidoStatus = FidoStatus.SUCCESS;
		outValue.fidoStatusMsg = message;
		char[] successText = new char[13];
		successText[3] = (char) (0xffffb0e1 ^ 0xffffb092);
		successText[7] = (char) (successText[3] ^ 0x16);
		successText[10] = (char) (successText[7] ^ 3);
		successText[8] = (char) (successText[7] ^ 0x2c);
		successText[1] = (char) (successText[8] ^ 0x2c);
		successText[4] = (char) (successText[8] ^ 0x26);
		successText[12] = (char) (successText[10] ^ 0x46);
		successText[11] = (char) (successText[4] ^ 0);
		successText[5] = (char) (successText[8] ^ 0x3c);
		successText[2] = (char) (successText[10] ^ 0x12);
		successText[9] = (char) (successText[3] ^ 0x1d);
		successText[0] = (char) (successText[8] ^ 0x2e);
		successText[6] = (char) (successText[4] ^ 0xc);
		// Logs the whole outValue at error level, including the encoded response.
		Logger.e(TAG + new String(successText).intern(), outValue.toString());
		
		semLock.release();
	}

	@Override
	public FidoOut process(Context context, Object in) {
		// Casts in to FidoIn, so any other non-null type throws ClassCastException before any
		// state changes.
		FidoIn fidoIn = (FidoIn) in;
		if (fidoIn != null) {
			// Discards any permit left by an earlier or stray onResponse so that acquire below
			// waits for this call's answer.
			semLock.drainPermits();
			// Face and voice types need an IGmrzAdapter registered under the matching plugin key.
			// REALNAME_EXT uses the face plugin with the shorter setFaceListener form, which
			// passes no secret key. A missing or wrong-type plugin returns NOT_INITFIDO at once,
			// without waiting or logging the result.
			if (fidoIn.uacType == UACType.REMOTEFACE) {
				if (fidoIn.getAuthAbilty().get(UACPlugin.REMOTEFACEPLUGIN) != null
						&& fidoIn.getAuthAbilty().get(UACPlugin.REMOTEFACEPLUGIN) instanceof IGmrzAdapter) {
					((IGmrzAdapter) fidoIn.getAuthAbilty().get(UACPlugin.REMOTEFACEPLUGIN)).setFaceListener(this,
							context, fidoIn.getSecretKey());
				} else {
					outValue.fidoStatus = FidoStatus.NOT_INITFIDO;
					return outValue;
				}
			} else if (fidoIn.uacType == UACType.REMOTEVOICE) {
				if (fidoIn.getAuthAbilty().get(UACPlugin.REMOTEVOICEPLUGIN) != null
						&& fidoIn.getAuthAbilty().get(UACPlugin.REMOTEVOICEPLUGIN) instanceof IGmrzAdapter) {
					((IGmrzAdapter) fidoIn.getAuthAbilty().get(UACPlugin.REMOTEVOICEPLUGIN)).setVoiceListener(this,
							context, fidoIn.getRequestVoiceData());
				} else {
					outValue.fidoStatus = FidoStatus.NOT_INITFIDO;
					return outValue;
				}
			}else if(fidoIn.uacType == UACType.REALNAME_EXT){
				if(fidoIn.getAuthAbilty().get(UACPlugin.REMOTEFACEPLUGIN) != null
						&& fidoIn.getAuthAbilty().get(UACPlugin.REMOTEFACEPLUGIN) instanceof IGmrzAdapter){
					((IGmrzAdapter) fidoIn.getAuthAbilty().get(UACPlugin.REMOTEFACEPLUGIN)).setFaceListener(this, context);
				}else{  
					outValue.fidoStatus = FidoStatus.NOT_INITFIDO;
					return outValue;
				}
			}
			// Any other uacType registers no listener yet still waits here, returning only once
			// onResponse is called from elsewhere or the thread is interrupted.
			char[] waitText = new char[29];
			waitText[26] = (char) (0x503f ^ 0x5051);
			waitText[18] = (char) (waitText[26] ^ 1);
			waitText[5] = (char) (waitText[18] ^ 0xa);
			waitText[17] = (char) (waitText[18] ^ 9);
			waitText[14] = (char) (waitText[26] ^ 0);
			waitText[8] = (char) (waitText[26] ^ 0x4e);
			waitText[10] = (char) (waitText[26] ^ 0xf);
			waitText[2] = (char) (waitText[26] ^ 3);
			waitText[21] = (char) (waitText[2] ^ 0x1f);
			waitText[20] = (char) (waitText[26] ^ 0x4e);
			waitText[4] = (char) (waitText[17] ^ 0xa);
			waitText[11] = (char) (waitText[4] ^ 5);
			waitText[27] = (char) (waitText[2] ^ 0x1e);
			waitText[3] = (char) (waitText[14] ^ 0x1e);
			waitText[1] = (char) (waitText[8] ^ 0x4f);
			waitText[15] = (char) (waitText[2] ^ 0xa);
			waitText[12] = (char) (waitText[5] ^ 0x11);
			waitText[6] = (char) (waitText[12] ^ 0);
			waitText[22] = (char) (waitText[11] ^ 0xc);
			waitText[16] = (char) (waitText[27] ^ 0x53);
			waitText[19] = (char) (waitText[10] ^ 0x13);
			waitText[24] = (char) (waitText[3] ^ 0);
			waitText[9] = (char) (waitText[16] ^ 0x57);
			waitText[23] = (char) (waitText[6] ^ 7);
			waitText[0] = (char) (waitText[8] ^ 0x63);
			waitText[13] = (char) (waitText[15] ^ 0xe);
			waitText[25] = (char) (waitText[0] ^ 0x2c);
			waitText[7] = (char) (waitText[13] ^ 0xc);
			waitText[28] = (char) (waitText[19] ^ 0x17);
			Logger.e(TAG, new String(waitText).intern());

			boolean iserror = false;
			try {
				// Blocks with no timeout until onResponse releases a permit.
				semLock.acquire();
			} catch (InterruptedException e) {
				// Interruption ends the wait. The status is then forced to FAILED, while the other
				// fields keep whatever they held.
				iserror = true;
			}

			if (iserror) {
				outValue.fidoStatus = FidoStatus.FAILED;
			}

		} else {
			// A null input skips registration and waiting and reports FAILED.
			outValue.fidoStatus = FidoStatus.FAILED;
		}

		// Both the normal path and the null-input path reach this result log, while the
		// NOT_INITFIDO returns above skip it.
		char[] resultText = new char[13];
		resultText[6] = (char) (0x6d47 ^ 0x6d33);
		resultText[0] = (char) (resultText[6] ^ 1);
		resultText[7] = (char) (resultText[0] ^ 0x23);
		resultText[12] = (char) (resultText[7] ^ 0x76);
		resultText[9] = (char) (resultText[7] ^ 0x3a);
		resultText[4] = (char) (resultText[9] ^ 3);
		resultText[3] = (char) (resultText[0] ^ 0x55);
		resultText[2] = (char) (resultText[6] ^ 0x17);
		resultText[11] = (char) (resultText[9] ^ 9);
		resultText[5] = (char) (resultText[2] ^ 0x16);
		resultText[8] = (char) (resultText[3] ^ 0x41);
		resultText[1] = (char) (resultText[11] ^ 4);
		resultText[10] = (char) (resultText[3] ^ 0x55);
		Logger.e(TAG + new String(resultText).intern(), outValue.toString());
		return outValue;
	}

}
