/*
 * Starts a UAF registration through a native UAF client. onCreate takes the registration request
 * and the client identifier as plain strings from the intent extras and builds a Registration
 * intent with UafIntents.createIntent. It then hands that intent to sendUafClientIntent, inherited
 * from UafActivity. Completion is handled in onUafAppCommsComplete, which closes the activity and
 * reports the result or the error to the CallbackRegistry singleton. Setup failures close the
 * activity and report an error through the same registry.
 */
package com.qualevik.fido.client.sdk.reg;

import android.content.Intent;
import android.os.Bundle;

import app.listeners.WindowFlagHelper;

import com.qualevik.fido.client.sdk.core.Error;
import com.qualevik.fido.client.sdk.exception.UafProcessingException;
import com.qualevik.fido.client.sdk.uaf.UafActivity;
import com.qualevik.fido.client.sdk.uaf.intent.OperationType;
import com.qualevik.fido.client.sdk.uaf.intent.UafIntents;
import com.qualevik.fidosdklib.R;
import com.ixdario.uaf.offlineauth.SdkLogger;

/**
 * This activity class is responsible for carrying out the overall registration flow when a native UAF Client is used.
 */
public class UafClientRegisterActivity extends UafActivity {

	/**
	 * The launching intent must use exactly these keys for the registration request and the client
	 * identifier strings.
	 */
	public static String EXTRA_REGISTRATION_REQUEST = "RegistrationRequest";
	public static String EXTRA_UAF_CLIENT_IDENTIFIER = "UafClientIdentifier";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_uaf_client_register);
		WindowFlagHelper.setFlags(getWindow(), 1024, 1024);
		
		try {
			// When the intent has no extras, getExtras returns null and the next line throws
			// NullPointerException. The Throwable branch catches it and turns it into
			// UNEXPECTED_ERROR.
			Bundle extras = getIntent().getExtras();
			String registration = extras.getString(EXTRA_REGISTRATION_REQUEST);
			String clientIdentifier = extras.getString(EXTRA_UAF_CLIENT_IDENTIFIER);
			// The request string is not parsed or validated here. It goes unchanged into the
			// intent that UafIntents builds for the Registration operation.
			Intent clientIntent = UafIntents.createIntent( OperationType.Registration, registration);
			// The same OperationType is given again so the base class knows which operation it is
			// sending. The identifier is passed on as the raw extra string.
			sendUafClientIntent(OperationType.Registration, clientIntent,clientIdentifier);
		} catch (UafProcessingException e) {
			// Builds a fixed log message one character at a time. The text is the same for every
			// exception.
			char[] cs = new char[45];
			cs[33] = (char) (0x1477 ^ 0x141b);
			cs[12] = (char) (cs[33] ^ 2);
			cs[29] = (char) (cs[33] ^ 3);
			cs[14] = (char) (cs[33] ^ 0x4c);
			cs[9] = (char) (cs[14] ^ 0);
			cs[15] = (char) (cs[14] ^ 0x75);
			cs[38] = (char) (cs[14] ^ 0);
			cs[35] = (char) (cs[29] ^ 0xa);
			cs[26] = (char) (cs[29] ^ 0xe);
			cs[2] = (char) (cs[14] ^ 0x49);
			cs[28] = (char) (cs[2] ^ 0);
			cs[0] = (char) (cs[14] ^ 0x66);
			cs[24] = (char) (cs[35] ^ 0x11);
			cs[36] = (char) (cs[26] ^ 0xf);
			cs[43] = (char) (cs[26] ^ 0xf);
			cs[11] = (char) (cs[15] ^ 0x30);
			cs[6] = (char) (cs[14] ^ 0);
			cs[39] = (char) (cs[2] ^ 0);
			cs[31] = (char) (cs[9] ^ 0);
			cs[40] = (char) (cs[14] ^ 0x4e);
			cs[5] = (char) (cs[24] ^ 0x10);
			cs[20] = (char) (cs[40] ^ 0xb);
			cs[44] = (char) (cs[36] ^ 0x1a);
			cs[37] = (char) (cs[35] ^ 0x11);
			cs[1] = (char) (cs[31] ^ 0x41);
			cs[17] = (char) (cs[40] ^ 0x28);
			cs[18] = (char) (cs[44] ^ 0x54);
			cs[30] = (char) (cs[17] ^ 0x28);
			cs[16] = (char) (cs[38] ^ 0x61);
			cs[32] = (char) (cs[38] ^ 0x43);
			cs[19] = (char) (cs[32] ^ 0x11);
			cs[8] = (char) (cs[12] ^ 1);
			cs[4] = (char) (cs[37] ^ 0x11);
			cs[10] = (char) (cs[29] ^ 0x1c);
			cs[41] = (char) (cs[24] ^ 0);
			cs[25] = (char) (cs[29] ^ 0x1d);
			cs[23] = (char) (cs[38] ^ 0x53);
			cs[13] = (char) (cs[33] ^ 8);
			cs[7] = (char) (cs[32] ^ 0x17);
			cs[22] = (char) (cs[32] ^ 0xa);
			cs[3] = (char) (cs[25] ^ 0x1e);
			cs[21] = (char) (cs[36] ^ 9);
			cs[27] = (char) (cs[40] ^ 0x1a);
			cs[34] = (char) (cs[13] ^ 0xd);
			cs[42] = (char) (cs[25] ^ 0x17);
			SdkLogger.error(new String(cs).intern());
			// finish comes before the notification, in the same order as onUafAppCommsComplete.
			finish();
			CallbackRegistry.getInstance().notifyError(e.getError());
		} catch (Throwable th) {
			char[] cs = new char[45];
			cs[1] = (char) (0xfffff0c8 ^ 0xfffff0a9);
			cs[18] = (char) (cs[1] ^ 0x41);
			cs[13] = (char) (cs[1] ^ 5);
			cs[37] = (char) (cs[1] ^ 0x15);
			cs[39] = (char) (cs[37] ^ 0x1d);
			cs[25] = (char) (cs[1] ^ 0x13);
			cs[4] = (char) (cs[37] ^ 0x11);
			cs[23] = (char) (cs[25] ^ 1);
			cs[15] = (char) (cs[13] ^ 0x31);
			cs[40] = (char) (cs[37] ^ 0x1a);
			cs[10] = (char) (cs[23] ^ 0);
			cs[9] = (char) (cs[13] ^ 0x44);
			cs[36] = (char) (cs[10] ^ 0x1d);
			cs[28] = (char) (cs[4] ^ 0xc);
			cs[31] = (char) (cs[15] ^ 0x75);
			cs[17] = (char) (cs[40] ^ 0x28);
			cs[22] = (char) (cs[9] ^ 0x49);
			cs[34] = (char) (cs[31] ^ 0x49);
			cs[41] = (char) (cs[37] ^ 0);
			cs[3] = (char) (cs[41] ^ 0x18);
			cs[11] = (char) (cs[17] ^ 0x23);
			cs[12] = (char) (cs[10] ^ 0x1d);
			cs[32] = (char) (cs[11] ^ 6);
			cs[42] = (char) (cs[31] ^ 0x45);
			cs[44] = (char) (cs[34] ^ 0x1d);
			cs[33] = (char) (cs[39] ^ 5);
			cs[24] = (char) (cs[15] ^ 0x21);
			cs[5] = (char) (cs[18] ^ 0x44);
			cs[38] = (char) (cs[37] ^ 0x54);
			cs[35] = (char) (cs[31] ^ 0x45);
			cs[2] = (char) (cs[42] ^ 0xc);
			cs[30] = (char) (cs[9] ^ 0x4e);
			cs[29] = (char) (cs[13] ^ 0xb);
			cs[27] = (char) (cs[41] ^ 0);
			cs[20] = (char) (cs[41] ^ 0x11);
			cs[14] = (char) (cs[15] ^ 0x75);
			cs[7] = (char) (cs[42] ^ 0x11);
			cs[19] = (char) (cs[30] ^ 0x1c);
			cs[16] = (char) (cs[35] ^ 0x24);
			cs[0] = (char) (cs[25] ^ 0x34);
			cs[21] = (char) (cs[16] ^ 0x26);
			cs[8] = (char) (cs[36] ^ 1);
			cs[6] = (char) (cs[20] ^ 0x45);
			cs[26] = (char) (cs[13] ^ 5);
			cs[43] = (char) (cs[21] ^ 9);
			SdkLogger.error(new String(cs).intern());
			SdkLogger.error(SdkLogger.getStackTrace(th));
			finish();
			CallbackRegistry.getInstance().notifyError(Error.UNEXPECTED_ERROR);
		}
	}

	/**
	 * The outcome counts as success when its code equals NO_ERROR's code, whichever Error instance
	 * carries it.
	 */
	@Override
	protected void onUafAppCommsComplete(int requestType, String resultJson, Error error) {
		finish();
		if (error.getCode() == Error.NO_ERROR.getCode()) {
			// On success only the result JSON is passed on.
			CallbackRegistry.getInstance().notifyResult(resultJson);
		} else {
			CallbackRegistry.getInstance().notifyError(error);
		}
	}

}
