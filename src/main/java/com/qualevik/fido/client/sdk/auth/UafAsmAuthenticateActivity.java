/*
 * Turns an authenticate request, passed as JSON in an intent extra, into an ASM request intent. It
 * hands that intent and the ASM identifier to the parent's sendUafAsmIntent. The reply comes back
 * through onUafAppCommsComplete, which closes the activity and reports success or failure through
 * AuthCallbackDispatcher. If building or sending the request throws, onCreate logs an error,
 * closes the activity and reports failure at once. A UafProcessingException passes on its own
 * error, and any other throwable reports UNEXPECTED_ERROR.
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
import com.qualevik.fido.client.sdk.model.AuthenticateAsmRequest;
import com.qualevik.fido.client.sdk.uaf.UafActivity;
import com.qualevik.fidosdklib.R;
import com.ixdario.uaf.offlineauth.AsmRequestIntent;
import com.ixdario.uaf.offlineauth.SdkLogger;
import com.google.gson.Gson;

public class UafAsmAuthenticateActivity extends UafActivity {

	/**
	 * Name of the extra containing the {@link AuthenticateAsmRequest} object
	 */
	public static String EXTRA_AUTHENTICATE_ASM_REQUEST = "AuthenticateAsmRequest";
	/**
	 * Extra key for the identifier of the target ASM. The registrations activity uses the same
	 * string.
	 */
	public static String EXTRA_UAF_ASM_IDENTIFIER = "UafAsmIdentifier";

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_uaf_asm_authenticate);
		WindowFlagHelper.setFlags(getWindow(), WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		try {
			// getExtras returns null for an intent without extras. The NullPointerException that
			// follows is caught by the Throwable branch.
			Bundle extras = getIntent().getExtras();
			String requestJsonString = extras.getString(EXTRA_AUTHENTICATE_ASM_REQUEST);
			String uafIdentifier = extras.getString(UafAsmAuthenticateActivity.EXTRA_UAF_ASM_IDENTIFIER);

			Gson gson = new Gson();
			// Gson returns null for a null JSON string, so a missing extra reaches
			// AsmRequestIntent as null.
			AuthenticateAsmRequest asmRequest = gson.fromJson(requestJsonString, AuthenticateAsmRequest.class);
			Intent intent = new AsmRequestIntent(asmRequest).toIntent();

			// The type tells the parent which ASM operation is running. The answer arrives later
			// in onUafAppCommsComplete.
			sendUafAsmIntent(AsmRequest.Type.Authenticate, intent, uafIdentifier);

		} catch (UafProcessingException e) {
			// Builds a fixed 44-character log message one char at a time. Each entry after the
			// first is XORed from an earlier one, so the assignments must keep this order.
			char[] cs = new char[44];
			cs[39] = (char) (0x78a6 ^ 0x78c8);
			cs[35] = (char) (cs[39] ^ 0x3d);
			cs[10] = (char) (cs[35] ^ 0x20);
			cs[43] = (char) (cs[35] ^ 0x27);
			cs[3] = (char) (cs[35] ^ 0x3f);
			cs[16] = (char) (cs[39] ^ 0x2f);
			cs[5] = (char) (cs[39] ^ 0xa);
			cs[0] = (char) (cs[39] ^ 0x28);
			cs[37] = (char) (cs[3] ^ 0x4c);
			cs[13] = (char) (cs[43] ^ 0x10);
			cs[21] = (char) (cs[43] ^ 0);
			cs[12] = (char) (cs[37] ^ 0x4e);
			cs[7] = (char) (cs[12] ^ 0x1a);
			cs[8] = (char) (cs[13] ^ 0xb);
			cs[17] = (char) (cs[3] ^ 0x2a);
			cs[24] = (char) (cs[0] ^ 0x28);
			cs[23] = (char) (cs[0] ^ 0x23);
			cs[36] = (char) (cs[35] ^ 0x1e);
			cs[41] = (char) (cs[5] ^ 1);
			cs[9] = (char) (cs[39] ^ 0x4e);
			cs[22] = (char) (cs[16] ^ 0x29);
			cs[27] = (char) (cs[36] ^ 0x2e);
			cs[40] = (char) (cs[37] ^ 0x54);
			cs[28] = (char) (cs[10] ^ 0x12);
			cs[29] = (char) (cs[3] ^ 0x18);
			cs[4] = (char) (cs[0] ^ 0x23);
			cs[14] = (char) (cs[36] ^ 0x6d);
			cs[38] = (char) (cs[0] ^ 0x2f);
			cs[2] = (char) (cs[35] ^ 0x3a);
			cs[18] = (char) (cs[8] ^ 0x4f);
			cs[11] = (char) (cs[7] ^ 0x11);
			cs[42] = (char) (cs[21] ^ 0x1a);
			cs[25] = (char) (cs[29] ^ 0);
			cs[32] = (char) (cs[43] ^ 0x1a);
			cs[26] = (char) (cs[28] ^ 8);
			cs[1] = (char) (cs[21] ^ 0x15);
			cs[31] = (char) (cs[27] ^ 0xc);
			cs[19] = (char) (cs[5] ^ 5);
			cs[30] = (char) (cs[41] ^ 0xc);
			cs[15] = (char) (cs[31] ^ 0x3a);
			cs[20] = (char) (cs[14] ^ 0x55);
			cs[6] = (char) (cs[40] ^ 0x54);
			cs[33] = (char) (cs[23] ^ 0x45);
			cs[34] = (char) (cs[31] ^ 0x2e);
			SdkLogger.error(new String(cs).intern());
			// finish is called before the failure callback, matching onUafAppCommsComplete, so
			// listeners run while the activity is already closing.
			finish();
			// Forwards the error carried by the exception rather than a generic one.
			AuthCallbackDispatcher.getInstance().sendAuthenticationFailed(e.getError());
		} catch (Throwable e) {
			// A second message for every other failure, built the same way from its own starting
			// value.
			char[] cs = new char[44];
			cs[14] = (char) (0xffffd76a ^ 0xffffd74a);
			cs[36] = (char) (cs[14] ^ 0x6d);
			cs[17] = (char) (cs[14] ^ 0x66);
			cs[6] = (char) (cs[36] ^ 0x6d);
			cs[4] = (char) (cs[6] ^ 0x45);
			cs[16] = (char) (cs[17] ^ 7);
			cs[5] = (char) (cs[36] ^ 0x29);
			cs[3] = (char) (cs[6] ^ 0x4c);
			cs[18] = (char) (cs[4] ^ 0x45);
			cs[0] = (char) (cs[3] ^ 0x2a);
			cs[22] = (char) (cs[18] ^ 0x48);
			cs[25] = (char) (cs[14] ^ 0x54);
			cs[21] = (char) (cs[0] ^ 0x32);
			cs[8] = (char) (cs[36] ^ 0x22);
			cs[24] = (char) (cs[8] ^ 1);
			cs[11] = (char) (cs[3] ^ 9);
			cs[10] = (char) (cs[11] ^ 0x16);
			cs[2] = (char) (cs[17] ^ 0x2f);
			cs[31] = (char) (cs[5] ^ 0xb);
			cs[35] = (char) (cs[2] ^ 0x3a);
			cs[29] = (char) (cs[17] ^ 0x32);
			cs[43] = (char) (cs[35] ^ 0x27);
			cs[40] = (char) (cs[10] ^ 7);
			cs[39] = (char) (cs[2] ^ 7);
			cs[38] = (char) (cs[31] ^ 6);
			cs[13] = (char) (cs[16] ^ 0x25);
			cs[32] = (char) (cs[8] ^ 1);
			cs[26] = (char) (cs[8] ^ 6);
			cs[27] = (char) (cs[13] ^ 7);
			cs[34] = (char) (cs[8] ^ 0x2e);
			cs[19] = (char) (cs[25] ^ 0x15);
			cs[12] = (char) (cs[34] ^ 0x2f);
			cs[37] = (char) (cs[14] ^ 0);
			cs[41] = (char) (cs[2] ^ 0xc);
			cs[30] = (char) (cs[43] ^ 0x1d);
			cs[28] = (char) (cs[14] ^ 0x41);
			cs[7] = (char) (cs[14] ^ 0x54);
			cs[23] = (char) (cs[26] ^ 0xc);
			cs[15] = (char) (cs[37] ^ 0x75);
			cs[42] = (char) (cs[30] ^ 7);
			cs[20] = (char) (cs[11] ^ 0x10);
			cs[33] = (char) (cs[36] ^ 0x6d);
			cs[1] = (char) (cs[36] ^ 0x2c);
			cs[9] = (char) (cs[13] ^ 0x44);
			SdkLogger.error(new String(cs).intern());
			// Only this branch logs the stack trace. The branch above logs just its message.
			SdkLogger.error(SdkLogger.getStackTrace(e));
			finish();
			AuthCallbackDispatcher.getInstance().sendAuthenticationFailed(Error.UNEXPECTED_ERROR);
		}
	}

	@Override
	protected void onUafAppCommsComplete(int resultCode, String asmReturnCode, Error error) {

		// Finishing first closes the activity whatever the outcome.
		finish();

		// Success is decided by comparing codes with NO_ERROR, not object identity. The ASM return
		// code is forwarded only in that case.
		if (error.getCode() == Error.NO_ERROR.getCode()) {

			AuthCallbackDispatcher.getInstance().sendAuthenticationComplete(asmReturnCode);

		} else {
			AuthCallbackDispatcher.getInstance().sendAuthenticationFailed(error);
		}
	}
}
