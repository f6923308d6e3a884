/*
 * Turns a get-registrations request, passed as JSON in an intent extra, into an ASM request intent
 * and sends it with the ASM identifier through the parent's sendUafAsmIntent. Failures while
 * building or sending are handled in onCreate: it logs an error, closes the activity and reports
 * failure to AuthCallbackDispatcher, with the exception's error or UNEXPECTED_ERROR. The reply
 * from the ASM goes to a different receiver, AuthMessenger, as either the raw return code or an
 * error.
 */
package com.qualevik.fido.client.sdk.auth;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.WindowManager;

import app.listeners.WindowFlagHelper;

import com.qualevik.fido.client.sdk.core.Error;
import com.qualevik.fido.client.sdk.exception.UafProcessingException;
import com.qualevik.fido.client.sdk.model.AsmRequest;
import com.qualevik.fido.client.sdk.uaf.UafActivity;
import com.qualevik.fidosdklib.R;
import com.ixdario.uaf.offlineauth.AsmRequestIntent;
import com.ixdario.uaf.offlineauth.SdkLogger;
import com.google.gson.Gson;

public class UafAsmGetRegistrationsActivity extends UafActivity {

	/**
	 * Name of the extra containing the {@link AsmRequest} object
	 */
	public static String EXTRA_GET_REGISTRATIONS_ASM_REQUEST = "GetRegistrationsAsmRequest";
	/**
	 * Same key string as in the authenticate activity, so callers can fill both the same way.
	 */
	public static String EXTRA_UAF_ASM_IDENTIFIER = "UafAsmIdentifier";

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_uaf_asm_get_registrations);
		WindowFlagHelper.setFlags(getWindow(), WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		try {

			// A missing extras bundle gives a NullPointerException here, and the Throwable branch
			// handles it.
			Bundle extras = getIntent().getExtras();
			String requestJsonString = extras.getString(EXTRA_GET_REGISTRATIONS_ASM_REQUEST);
			String uafIdentifier = extras.getString(UafAsmGetRegistrationsActivity.EXTRA_UAF_ASM_IDENTIFIER);

			Gson gson = new Gson();
			// Parses into the base AsmRequest class, so Gson fills only the fields declared on
			// that class. A null JSON string yields a null request.
			AsmRequest asmRequest = gson.fromJson(requestJsonString, AsmRequest.class);
			Intent intent = new AsmRequestIntent(asmRequest).toIntent();

			// Marks the call as a GetRegistrations operation. The result comes back through
			// onUafAppCommsComplete.
			sendUafAsmIntent(AsmRequest.Type.GetRegistrations, intent, uafIdentifier);

		} catch (UafProcessingException e) {
			// Builds a fixed 47-character log message. Every entry after the first is XORed from
			// one assigned earlier, so reordering these lines changes the text.
			char[] cs = new char[47];
			cs[14] = (char) (0x1c74 ^ 0x1c54);
			cs[44] = (char) (cs[14] ^ 0x45);
			cs[7] = (char) (cs[44] ^ 0x11);
			cs[23] = (char) (cs[44] ^ 0x17);
			cs[37] = (char) (cs[7] ^ 0x35);
			cs[6] = (char) (cs[23] ^ 0x52);
			cs[2] = (char) (cs[23] ^ 0x1b);
			cs[34] = (char) (cs[14] ^ 0x4e);
			cs[38] = (char) (cs[44] ^ 0x36);
			cs[0] = (char) (cs[38] ^ 0x15);
			cs[3] = (char) (cs[7] ^ 0x18);
			cs[24] = (char) (cs[3] ^ 9);
			cs[5] = (char) (cs[44] ^ 1);
			cs[18] = (char) (cs[0] ^ 0x66);
			cs[19] = (char) (cs[24] ^ 2);
			cs[35] = (char) (cs[44] ^ 0x16);
			cs[26] = (char) (cs[14] ^ 0x49);
			cs[45] = (char) (cs[23] ^ 0x1c);
			cs[20] = (char) (cs[38] ^ 0x36);
			cs[32] = (char) (cs[44] ^ 0xc);
			cs[28] = (char) (cs[32] ^ 0x1d);
			cs[29] = (char) (cs[37] ^ 0x33);
			cs[41] = (char) (cs[44] ^ 0xc);
			cs[42] = (char) (cs[23] ^ 0x1c);
			cs[13] = (char) (cs[5] ^ 0);
			cs[9] = (char) (cs[6] ^ 0);
			cs[11] = (char) (cs[26] ^ 0xc);
			cs[27] = (char) (cs[38] ^ 0x20);
			cs[33] = (char) (cs[32] ^ 6);
			cs[10] = (char) (cs[0] ^ 0x35);
			cs[30] = (char) (cs[34] ^ 0xf);
			cs[31] = (char) (cs[28] ^ 0);
			cs[43] = (char) (cs[14] ^ 0x54);
			cs[21] = (char) (cs[45] ^ 0x1a);
			cs[25] = (char) (cs[21] ^ 0x13);
			cs[36] = (char) (cs[42] ^ 0x4e);
			cs[40] = (char) (cs[14] ^ 0);
			cs[39] = (char) (cs[5] ^ 0x29);
			cs[4] = (char) (cs[42] ^ 0xb);
			cs[8] = (char) (cs[39] ^ 0x22);
			cs[22] = (char) (cs[23] ^ 0x52);
			cs[46] = (char) (cs[32] ^ 0x1d);
			cs[1] = (char) (cs[11] ^ 4);
			cs[12] = (char) (cs[42] ^ 0);
			cs[15] = (char) (cs[3] ^ 0x39);
			cs[17] = (char) (cs[19] ^ 0x21);
			cs[16] = (char) (cs[36] ^ 0x61);
			SdkLogger.error(new String(cs).intern());
			finish();
			// The failure goes to AuthCallbackDispatcher, not to AuthMessenger, which gets the
			// result of a completed call.
			AuthCallbackDispatcher.getInstance().sendAuthenticationFailed(e.getError());
		} catch (Throwable e) {
			// A second message for any other throwable, built the same way from its own starting
			// value.
			char[] cs = new char[47];
			cs[29] = (char) (0xffffc8ed ^ 0xffffc89f);
			cs[17] = (char) (cs[29] ^ 0x34);
			cs[26] = (char) (cs[29] ^ 0x1b);
			cs[9] = (char) (cs[26] ^ 0x49);
			cs[20] = (char) (cs[9] ^ 0x45);
			cs[13] = (char) (cs[9] ^ 0x44);
			cs[34] = (char) (cs[17] ^ 0x28);
			cs[32] = (char) (cs[20] ^ 0xc);
			cs[19] = (char) (cs[26] ^ 0xe);
			cs[21] = (char) (cs[29] ^ 6);
			cs[6] = (char) (cs[9] ^ 0);
			cs[14] = (char) (cs[9] ^ 0);
			cs[38] = (char) (cs[32] ^ 0x3a);
			cs[1] = (char) (cs[9] ^ 0x41);
			cs[5] = (char) (cs[13] ^ 0);
			cs[4] = (char) (cs[17] ^ 0x23);
			cs[44] = (char) (cs[38] ^ 0x36);
			cs[28] = (char) (cs[19] ^ 0x13);
			cs[30] = (char) (cs[4] ^ 4);
			cs[36] = (char) (cs[14] ^ 0);
			cs[27] = (char) (cs[26] ^ 0x1a);
			cs[23] = (char) (cs[34] ^ 0x1c);
			cs[40] = (char) (cs[34] ^ 0x4e);
			cs[35] = (char) (cs[44] ^ 0x16);
			cs[31] = (char) (cs[34] ^ 0x1a);
			cs[22] = (char) (cs[9] ^ 0);
			cs[2] = (char) (cs[35] ^ 0x1a);
			cs[37] = (char) (cs[5] ^ 0x25);
			cs[18] = (char) (cs[28] ^ 0x54);
			cs[7] = (char) (cs[6] ^ 0x54);
			cs[46] = (char) (cs[36] ^ 0x54);
			cs[45] = (char) (cs[38] ^ 0x3d);
			cs[42] = (char) (cs[13] ^ 0xa);
			cs[10] = (char) (cs[18] ^ 0x53);
			cs[25] = (char) (cs[30] ^ 6);
			cs[15] = (char) (cs[26] ^ 0x3c);
			cs[43] = (char) (cs[26] ^ 0x1d);
			cs[0] = (char) (cs[13] ^ 0x22);
			cs[12] = (char) (cs[23] ^ 0x1c);
			cs[39] = (char) (cs[38] ^ 0x1e);
			cs[8] = (char) (cs[18] ^ 0x4f);
			cs[3] = (char) (cs[13] ^ 8);
			cs[24] = (char) (cs[17] ^ 0x23);
			cs[33] = (char) (cs[8] ^ 0);
			cs[41] = (char) (cs[13] ^ 0xd);
			cs[16] = (char) (cs[21] ^ 0x35);
			cs[11] = (char) (cs[20] ^ 0);
			SdkLogger.error(new String(cs).intern());
			// The stack trace is logged only here, so an unexpected failure can still be traced.
			SdkLogger.error(SdkLogger.getStackTrace(e));
			finish();
			// The cause is reduced to UNEXPECTED_ERROR. Its details survive only in the log.
			AuthCallbackDispatcher.getInstance().sendAuthenticationFailed(Error.UNEXPECTED_ERROR);
		}
	}

	@Override
	protected void onUafAppCommsComplete(int resultCode, String asmReturnCode, Error error) {

		// Closing before reporting means the activity is gone whichever branch runs.
		finish();

		// Codes are compared with NO_ERROR's code, so any error object with that code counts as
		// success.
		if (error.getCode() == Error.NO_ERROR.getCode()) {

			// Passes the ASM return code through as it is. Any parsing of it is left to the
			// AuthMessenger receiver.
			AuthMessenger.getInstance().sendMessage(asmReturnCode);

		} else {
			AuthMessenger.getInstance().sendError(error);
		}
	}

}
