/*
 * Reads a deregistration request as JSON from the launching intent and wraps it in an ASM request
 * intent. It then sends that intent through UafActivity's sendUafAsmIntent to the ASM named by the
 * identifier extra. The base-class hook onUafAppCommsComplete receives the outcome, finishes the
 * activity and reports success or failure to DeregistrationCallbackRegistry. A failure during
 * setup also finishes the activity and reports to the registry. A processing exception passes on
 * its own Error, and any other throwable reports UNEXPECTED_ERROR.
 */
package com.qualevik.fido.client.sdk.dereg;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import app.listeners.WindowFlagHelper;

import com.qualevik.fido.client.sdk.core.Error;
import com.qualevik.fido.client.sdk.exception.UafProcessingException;
import com.qualevik.fido.client.sdk.model.AsmRequest;
import com.qualevik.fido.client.sdk.model.DeregisterAsmRequest;
import com.qualevik.fido.client.sdk.uaf.UafActivity;
import com.qualevik.fidosdklib.R;
import com.ixdario.uaf.offlineauth.AsmRequestIntent;
import com.ixdario.uaf.offlineauth.SdkLogger;
import com.google.gson.Gson;

/**
 * Launches an ASM to perform deregistration.
 */
public class UafAsmDeregisterActivity extends UafActivity {

	/**
	 * Intent extra keys read in onCreate: the first holds the request as a JSON string for Gson,
	 * the second holds the target ASM identifier. Both fields are public and non-final, so the
	 * sender and this class must agree on their current values.
	 */
	public static String EXTRA_DEREGISTER_ASM_REQUEST = "DeregisterAsmRequest";
	public static String EXTRA_UAF_ASM_IDENTIFIER = "UafAsmIdentifier";
	
	/**
	 * All setup runs inside one try. A missing extras bundle, which makes getExtras() return null
	 * and then throws a NullPointerException, ends in finish() plus a registry error callback, as
	 * any other failure does.
	 */
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_uaf_asm_deregister);
		WindowFlagHelper.setFlags(getWindow(), 1024, 1024);

		//Grab the UAF ASM identifier and the deregistration request from the appropriate intent extras
		try {

			final Bundle extras = getIntent().getExtras();
			final String deregisterAsmRequestString = extras.getString(EXTRA_DEREGISTER_ASM_REQUEST);
			final String uafAsmIdentifierString = extras.getString(EXTRA_UAF_ASM_IDENTIFIER);

			final Gson gson = new Gson();
			// Gson maps the JSON onto DeregisterAsmRequest. Malformed JSON makes Gson throw, which
			// falls to the Throwable branch and reports UNEXPECTED_ERROR.
			final DeregisterAsmRequest deregisterAsmRequest = gson.fromJson(deregisterAsmRequestString, DeregisterAsmRequest.class);

			//Create the ASM request intent
			final Intent asmIntent = new AsmRequestIntent(deregisterAsmRequest).toIntent();

			//Send the intent to the appropriate ASM
			sendUafAsmIntent(AsmRequest.Type.Deregister, asmIntent, uafAsmIdentifierString);

		} catch (UafProcessingException e) {
			//The log message is assembled character by character
			char[] chars = new char[44];
			// The log text is produced at run time by XOR-chaining character codes into a
			// 44-element array. Each entry is derived from entries set earlier, so the assignment
			// order must be kept when editing.
			chars[10] = (char) (0xffff8678 ^ 0xffff860b);
			chars[4] = (char) (chars[10] ^ 0x16);
			chars[2] = (char) (chars[10] ^ 0x1a);
			chars[30] = (char) (chars[2] ^ 0);
			chars[28] = (char) (chars[30] ^ 8);
			chars[37] = (char) (chars[10] ^ 0x53);
			chars[29] = (char) (chars[28] ^ 0x15);
			chars[8] = (char) (chars[29] ^ 0x1b);
			chars[39] = (char) (chars[10] ^ 0x1d);
			chars[24] = (char) (chars[28] ^ 8);
			chars[12] = (char) (chars[2] ^ 7);
			chars[32] = (char) (chars[37] ^ 0x4e);
			chars[19] = (char) (chars[32] ^ 0xa);
			chars[33] = (char) (chars[2] ^ 0x49);
			chars[18] = (char) (chars[32] ^ 0x4e);
			chars[16] = (char) (chars[39] ^ 0x2f);
			chars[43] = (char) (chars[33] ^ 0x54);
			chars[35] = (char) (chars[4] ^ 0x36);
			chars[41] = (char) (chars[39] ^ 0xb);
			chars[15] = (char) (chars[12] ^ 0x3b);
			chars[38] = (char) (chars[43] ^ 0x1d);
			chars[1] = (char) (chars[28] ^ 0);
			chars[7] = (char) (chars[39] ^ 0x1a);
			chars[9] = (char) (chars[28] ^ 0x41);
			chars[6] = (char) (chars[12] ^ 0x4e);
			chars[25] = (char) (chars[43] ^ 7);
			chars[3] = (char) (chars[39] ^ 2);
			chars[11] = (char) (chars[8] ^ 0xa);
			chars[23] = (char) (chars[38] ^ 0xe);
			chars[40] = (char) (chars[30] ^ 0x1d);
			chars[22] = (char) (chars[39] ^ 0xb);
			chars[14] = (char) (chars[24] ^ 0x49);
			chars[36] = (char) (chars[8] ^ 0x22);
			chars[27] = (char) (chars[4] ^ 0x17);
			chars[34] = (char) (chars[6] ^ 0x61);
			chars[5] = (char) (chars[22] ^ 1);
			chars[17] = (char) (chars[23] ^ 0x21);
			chars[26] = (char) (chars[2] ^ 0x1d);
			chars[0] = (char) (chars[33] ^ 0x66);
			chars[21] = (char) (chars[26] ^ 6);
			chars[42] = (char) (chars[27] ^ 0x1c);
			chars[31] = (char) (chars[32] ^ 1);
			chars[20] = (char) (chars[22] ^ 0);
			chars[13] = (char) (chars[32] ^ 0xa);
			SdkLogger.error(new String(chars).intern());
			// finish() runs before the callback, so the activity is already finishing when
			// listeners receive the exception's own Error.
			finish();
			DeregistrationCallbackRegistry.getInstance().onError(e.getError());
		} catch (Throwable t) {
			//The log message is assembled character by character
			char[] chars = new char[44];
			// The text is built the same way as in the branch above: each entry of the 44-element
			// array depends on earlier ones, so the order matters.
			chars[24] = (char) (0xffff8885 ^ 0xffff88ec);
			chars[12] = (char) (chars[24] ^ 7);
			chars[35] = (char) (chars[12] ^ 0x3d);
			chars[15] = (char) (chars[24] ^ 0x3c);
			chars[30] = (char) (chars[35] ^ 0x3a);
			chars[6] = (char) (chars[15] ^ 0x75);
			chars[29] = (char) (chars[12] ^ 0x1a);
			chars[16] = (char) (chars[35] ^ 0x12);
			chars[5] = (char) (chars[12] ^ 0xa);
			chars[39] = (char) (chars[12] ^ 0);
			chars[22] = (char) (chars[5] ^ 1);
			chars[19] = (char) (chars[24] ^ 0xd);
			chars[38] = (char) (chars[22] ^ 0xc);
			chars[31] = (char) (chars[5] ^ 0xb);
			chars[1] = (char) (chars[30] ^ 8);
			chars[36] = (char) (chars[39] ^ 0x23);
			chars[3] = (char) (chars[15] ^ 0x39);
			chars[26] = (char) (chars[35] ^ 0x27);
			chars[41] = (char) (chars[16] ^ 0x24);
			chars[34] = (char) (chars[5] ^ 0x25);
			chars[32] = (char) (chars[31] ^ 1);
			chars[9] = (char) (chars[38] ^ 0x49);
			chars[4] = (char) (chars[3] ^ 9);
			chars[20] = (char) (chars[36] ^ 0x28);
			chars[8] = (char) (chars[6] ^ 0x4f);
			chars[0] = (char) (chars[38] ^ 0x2f);
			chars[33] = (char) (chars[38] ^ 0x49);
			chars[7] = (char) (chars[33] ^ 0x54);
			chars[17] = (char) (chars[8] ^ 0x29);
			chars[18] = (char) (chars[31] ^ 0x4f);
			chars[23] = (char) (chars[20] ^ 2);
			chars[10] = (char) (chars[24] ^ 0x1a);
			chars[40] = (char) (chars[35] ^ 0x27);
			chars[27] = (char) (chars[31] ^ 0x1d);
			chars[37] = (char) (chars[5] ^ 0x44);
			chars[21] = (char) (chars[24] ^ 0x1b);
			chars[28] = (char) (chars[23] ^ 6);
			chars[11] = (char) (chars[10] ^ 0x16);
			chars[42] = (char) (chars[20] ^ 0xb);
			chars[13] = (char) (chars[34] ^ 0x25);
			chars[14] = (char) (chars[15] ^ 0x75);
			chars[2] = (char) (chars[1] ^ 8);
			chars[43] = (char) (chars[40] ^ 0);
			chars[25] = (char) (chars[16] ^ 0x32);
			SdkLogger.error(new String(chars).intern());
			// Only this branch logs the stack trace, because a generic Throwable carries no Error
			// describing the cause.
			SdkLogger.error(SdkLogger.getStackTrace(t));
			finish();
			// There is no Error object to forward here, so the fixed UNEXPECTED_ERROR is reported.
			DeregistrationCallbackRegistry.getInstance().onError(Error.UNEXPECTED_ERROR);
		}
	}
	
	/**
	 * Success is decided by comparing numeric codes with NO_ERROR, so any Error carrying that code
	 * counts as success. The error is dereferenced unguarded, so it must not be null.
	 */
	@Override
	protected void onUafAppCommsComplete(int resultCode, String asmResponse, Error error) {
		finish();
		if (error.getCode() == com.qualevik.fido.client.sdk.core.Error.NO_ERROR.getCode()) {			
			DeregistrationCallbackRegistry.getInstance().onComplete();
		} else {
			DeregistrationCallbackRegistry.getInstance().onError(error);
		}
	}
}
