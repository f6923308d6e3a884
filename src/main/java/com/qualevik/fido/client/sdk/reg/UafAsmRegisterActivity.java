/*
 * Starts a UAF registration through an ASM. onCreate reads a registration request and an
 * identifier as JSON strings from the launching intent, parses the request with Gson, turns it
 * into an intent with AsmRequestIntent, and passes it to sendUafAsmIntent, inherited from
 * UafActivity. The reply is handled in onUafAppCommsComplete, which closes the activity and
 * reports the result JSON or the error to the CallbackRegistry singleton. Setup failures also
 * close the activity and report an error through the same registry.
 */
package com.qualevik.fido.client.sdk.reg;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import app.listeners.WindowFlagHelper;

import com.qualevik.fido.client.sdk.core.Error;
import com.qualevik.fido.client.sdk.exception.UafProcessingException;
import com.qualevik.fido.client.sdk.model.AsmRequest;
import com.qualevik.fido.client.sdk.model.RegisterAsmRequest;
import com.qualevik.fido.client.sdk.uaf.UafActivity;
import com.qualevik.fidosdklib.R;
import com.ixdario.uaf.offlineauth.AsmRequestIntent;
import com.ixdario.uaf.offlineauth.SdkLogger;
import com.google.gson.Gson;

/**
 * This activity class is responsible for carrying out the overall registration flow when a UAF ASM is used.
 */
public class UafAsmRegisterActivity extends UafActivity {

	/**
	 * The launching intent must store the registration request JSON and the identifier JSON under
	 * exactly these two keys, because onCreate looks them up by these names.
	 */
	public static String EXTRA_REGISTER_ASM_REQUEST = "RegisterAsmRequest";
	public static String EXTRA_UAF_ASM_IDENTIFIER = "UafAsmIdentifier";

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_uaf_asm_register);
		WindowFlagHelper.setFlags(getWindow(), 1024, 1024);
		
		try {
			// Intent.getExtras returns null when the intent carries no extras, so the getString
			// call then throws NullPointerException; that is caught by the Throwable branch and
			// reported as UNEXPECTED_ERROR.
			Bundle extras = getIntent().getExtras();
			String registerAsmRequestJson = extras.getString(EXTRA_REGISTER_ASM_REQUEST);
			// The identifier stays as raw JSON here and is passed to sendUafAsmIntent without
			// being parsed.
			String uafAsmIdentifierJson = extras.getString(EXTRA_UAF_ASM_IDENTIFIER);
			// Malformed JSON makes Gson throw a runtime exception, which also ends in the
			// Throwable branch rather than the UafProcessingException branch.
			RegisterAsmRequest registerAsmRequest = new Gson().fromJson(registerAsmRequestJson, RegisterAsmRequest.class);
			Intent asmRequestIntent = new AsmRequestIntent(registerAsmRequest).toIntent();
			// The Register type tells the base class which operation this request is. onCreate
			// does not handle a reply itself; completion is handled in onUafAppCommsComplete.
			sendUafAsmIntent(AsmRequest.Type.Register,asmRequestIntent,uafAsmIdentifierJson);
		} catch (UafProcessingException e) {
			// Builds a fixed log message one character at a time. The text does not depend on the
			// caught exception.
			char[] cs = new char[42];
			cs[3] = (char) (0x115a ^ 0x1136);
			cs[23] = (char) (cs[3] ^ 0x1f);
			cs[9] = (char) (cs[3] ^ 0x4c);
			cs[32] = (char) (cs[9] ^ 0x61);
			cs[19] = (char) (cs[9] ^ 0x52);
			cs[2] = (char) (cs[19] ^ 0x1b);
			cs[37] = (char) (cs[23] ^ 0x1d);
			cs[14] = (char) (cs[19] ^ 0x52);
			cs[1] = (char) (cs[9] ^ 0x41);
			cs[18] = (char) (cs[9] ^ 0);
			cs[27] = (char) (cs[2] ^ 0x1d);
			cs[20] = (char) (cs[3] ^ 9);
			cs[39] = (char) (cs[20] ^ 0);
			cs[13] = (char) (cs[39] ^ 1);
			cs[11] = (char) (cs[2] ^ 0xc);
			cs[0] = (char) (cs[23] ^ 0x35);
			cs[31] = (char) (cs[23] ^ 0x53);
			cs[8] = (char) (cs[3] ^ 3);
			cs[25] = (char) (cs[2] ^ 0x1b);
			cs[38] = (char) (cs[37] ^ 0x1a);
			cs[26] = (char) (cs[14] ^ 0x41);
			cs[40] = (char) (cs[27] ^ 0x1a);
			cs[29] = (char) (cs[19] ^ 0x1d);
			cs[5] = (char) (cs[18] ^ 0x44);
			cs[6] = (char) (cs[31] ^ 0);
			cs[24] = (char) (cs[26] ^ 0x15);
			cs[33] = (char) (cs[29] ^ 0x3c);
			cs[7] = (char) (cs[13] ^ 0x10);
			cs[4] = (char) (cs[33] ^ 0x36);
			cs[41] = (char) (cs[4] ^ 0x11);
			cs[15] = (char) (cs[26] ^ 0x34);
			cs[22] = (char) (cs[2] ^ 0);
			cs[21] = (char) (cs[33] ^ 0x34);
			cs[17] = (char) (cs[15] ^ 0x13);
			cs[34] = (char) (cs[17] ^ 0xb);
			cs[12] = (char) (cs[25] ^ 0x1c);
			cs[30] = (char) (cs[33] ^ 0x3d);
			cs[10] = (char) (cs[7] ^ 7);
			cs[16] = (char) (cs[41] ^ 0x35);
			cs[36] = (char) (cs[20] ^ 0xc);
			cs[28] = (char) (cs[22] ^ 0);
			cs[35] = (char) (cs[18] ^ 0);
			SdkLogger.error(new String(cs).intern());
			// The activity is finished before the registry is notified, the same order that
			// onUafAppCommsComplete uses.
			finish();
			CallbackRegistry.getInstance().notifyError(e.getError());
		} catch (Throwable th) {
			char[] cs = new char[42];
			cs[12] = (char) (0xffffc39d ^ 0xffffc3f3);
			cs[41] = (char) (cs[12] ^ 0x1a);
			cs[2] = (char) (cs[41] ^ 0x1d);
			cs[24] = (char) (cs[2] ^ 0x1d);
			cs[40] = (char) (cs[41] ^ 0x1a);
			cs[8] = (char) (cs[24] ^ 0x1b);
			cs[1] = (char) (cs[41] ^ 0x15);
			cs[3] = (char) (cs[2] ^ 5);
			cs[17] = (char) (cs[24] ^ 0x32);
			cs[34] = (char) (cs[40] ^ 0x23);
			cs[32] = (char) (cs[3] ^ 0x2d);
			cs[6] = (char) (cs[8] ^ 0x4f);
			cs[13] = (char) (cs[34] ^ 0x29);
			cs[21] = (char) (cs[3] ^ 0xb);
			cs[29] = (char) (cs[6] ^ 0x4f);
			cs[9] = (char) (cs[32] ^ 0x61);
			cs[19] = (char) (cs[41] ^ 6);
			cs[16] = (char) (cs[2] ^ 0x28);
			cs[23] = (char) (cs[29] ^ 0x1c);
			cs[31] = (char) (cs[8] ^ 0x4f);
			cs[27] = (char) (cs[9] ^ 0x54);
			cs[36] = (char) (cs[6] ^ 0x49);
			cs[38] = (char) (cs[32] ^ 0x35);
			cs[30] = (char) (cs[41] ^ 0x1a);
			cs[35] = (char) (cs[30] ^ 0x4e);
			cs[39] = (char) (cs[24] ^ 0x11);
			cs[14] = (char) (cs[38] ^ 0x54);
			cs[28] = (char) (cs[29] ^ 6);
			cs[20] = (char) (cs[39] ^ 0);
			cs[4] = (char) (cs[12] ^ 0xb);
			cs[7] = (char) (cs[19] ^ 6);
			cs[22] = (char) (cs[3] ^ 5);
			cs[5] = (char) (cs[28] ^ 0xd);
			cs[15] = (char) (cs[8] ^ 0x3a);
			cs[11] = (char) (cs[30] ^ 0xb);
			cs[25] = (char) (cs[23] ^ 1);
			cs[0] = (char) (cs[1] ^ 0x27);
			cs[26] = (char) (cs[11] ^ 4);
			cs[33] = (char) (cs[24] ^ 0x27);
			cs[37] = (char) (cs[19] ^ 0x1c);
			cs[10] = (char) (cs[14] ^ 0x53);
			cs[18] = (char) (cs[14] ^ 0);
			SdkLogger.error(new String(cs).intern());
			SdkLogger.error(SdkLogger.getStackTrace(th));
			finish();
			CallbackRegistry.getInstance().notifyError(Error.UNEXPECTED_ERROR);
		}
	}

	/**
	 * Success is decided by comparing codes with NO_ERROR, not by object identity, so any Error
	 * with the same code counts as success.
	 */
	@Override
	protected void onUafAppCommsComplete(int requestType, String resultJson, Error error) {
		finish();
		if (error.getCode() == Error.NO_ERROR.getCode()) {
			// On success only the result JSON reaches the registry, and the error object is not
			// passed on.
			CallbackRegistry.getInstance().notifyResult(resultJson);
		} else {
			CallbackRegistry.getInstance().notifyError(error);
		}
	}
	
}
