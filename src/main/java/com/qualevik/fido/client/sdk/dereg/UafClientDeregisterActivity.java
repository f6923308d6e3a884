/*
 * Sends one deregistration request to a series of FIDO Clients, one at a time, using identifiers
 * taken from the launching intent. onCreate sends to the first identifier. Each completion either
 * forwards the request to the next identifier or, once index equals the array length, finishes and
 * reports to DeregistrationCallbackRegistry. index is the shared progress state: it names the next
 * client to contact and advances as each send is issued. A setup failure finishes the activity and
 * reports either the exception's Error or UNEXPECTED_ERROR.
 */
package com.qualevik.fido.client.sdk.dereg;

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
 * Launches a FIDO Client to perform deregistration.
 */
public class UafClientDeregisterActivity extends UafActivity {

	/**
	 * Intent extra keys. The request string is passed unchanged to UafIntents.createIntent without
	 * parsing, and the identifiers arrive as a string array.
	 */
	public static String EXTRA_DEREGISTRATION_REQUEST = "DeregistrationRequest";
	public static String EXTRA_UAF_CLIENT_IDENTIFIERS = "UafClientIdentifiers";

	/** Variables to track the progress of the deregistration requests. */
	private int index = 0;
	/**
	 * Both fields are reloaded from the extras on every send. identifiers must be non-null by the
	 * time onUafAppCommsComplete reads its length.
	 */
	private String deregistrationRequest;
	private String[] identifiers;

	/**
	 * The first send uses index 0, so the first identifier in the array is contacted first.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_uaf_client_deregister);
		WindowFlagHelper.setFlags(getWindow(), 1024, 1024);

		//Send the deregistration request to the appropriate FIDO Client
		sendDeregistrationRequestToClient();
	}

	/**
	 * With three identifiers, onCreate sends to [0] and index becomes 1. The next completions see
	 * 1 and then 2, each below 3, so the request goes to [1] and then [2]. The completion after
	 * that sees 3 == 3 and finishes. Only the error passed with that final completion decides
	 * between onComplete and onError, because earlier errors are not examined.
	 */
	@Override
	protected void onUafAppCommsComplete(int resultCode, String deregistrationResponse, Error error) {
		//If we've sent the deregistration request to all of the appropriate FIDO Clients then
		//complete the deregistration otherwise send the deregistration request to the next FIDO Client
		if (index == identifiers.length) {
			finish();
			// The comparison is by numeric code against NO_ERROR, not by object identity.
			if (error.getCode() == com.qualevik.fido.client.sdk.core.Error.NO_ERROR.getCode()) {
				DeregistrationCallbackRegistry.getInstance().onComplete();
			} else {
				DeregistrationCallbackRegistry.getInstance().onError(error);
			}
		} else {
			// The next call reads identifiers[index] with the already-advanced index.
			sendDeregistrationRequestToClient();
		}
	}

	/**
	 * Reads the extras, logs the target, builds the intent and sends it to identifiers[index]. A
	 * null or empty identifier array makes identifiers[index] throw before anything is sent. A
	 * missing extras bundle also throws. Both go to the Throwable branch and report
	 * UNEXPECTED_ERROR.
	 */
	protected void sendDeregistrationRequestToClient() {

		try {

			//Grab the FIDO Client identifiers and deregistration request from the appropriate intent extras
			final Bundle extras = getIntent().getExtras();
			deregistrationRequest = extras.getString(EXTRA_DEREGISTRATION_REQUEST);
			identifiers = extras.getStringArray(EXTRA_UAF_CLIENT_IDENTIFIERS);

			//Create the deregistration request intent and send it to the appropriate FIDO Client
			//The log message is assembled character by character
			char[] chars = new char[50];
			// The debug prefix is built at run time by XOR-chaining codes into a 50-element array.
			// Each entry depends on earlier entries, so the order must stay intact. The current
			// identifier is appended after it.
			chars[10] = (char) (0xffffa3cb ^ 0xffffa3b9);
			chars[8] = (char) (chars[10] ^ 0x16);
			chars[38] = (char) (chars[8] ^ 0xa);
			chars[32] = (char) (chars[38] ^ 1);
			chars[42] = (char) (chars[8] ^ 0xd);
			chars[9] = (char) (chars[10] ^ 0x17);
			chars[17] = (char) (chars[10] ^ 0x13);
			chars[27] = (char) (chars[10] ^ 0x17);
			chars[36] = (char) (chars[32] ^ 6);
			chars[24] = (char) (chars[10] ^ 0x17);
			chars[20] = (char) (chars[9] ^ 0xa);
			chars[25] = (char) (chars[38] ^ 0x1f);
			chars[23] = (char) (chars[36] ^ 0x1b);
			chars[35] = (char) (chars[24] ^ 9);
			chars[21] = (char) (chars[36] ^ 7);
			chars[49] = (char) (chars[23] ^ 0x52);
			chars[31] = (char) (chars[24] ^ 0x11);
			chars[16] = (char) (chars[21] ^ 0x1c);
			chars[6] = (char) (chars[31] ^ 0x13);
			chars[37] = (char) (chars[8] ^ 1);
			chars[28] = (char) (chars[17] ^ 0x12);
			chars[4] = (char) (chars[21] ^ 7);
			chars[19] = (char) (chars[10] ^ 0x1b);
			chars[33] = (char) (chars[31] ^ 0x54);
			chars[45] = (char) (chars[32] ^ 0x4f);
			chars[22] = (char) (chars[24] ^ 0x45);
			chars[1] = (char) (chars[6] ^ 2);
			chars[11] = (char) (chars[24] ^ 0);
			chars[30] = (char) (chars[23] ^ 0x52);
			chars[13] = (char) (chars[9] ^ 0xc);
			chars[18] = (char) (chars[36] ^ 0x1d);
			chars[26] = (char) (chars[32] ^ 0x1a);
			chars[7] = (char) (chars[4] ^ 0x49);
			chars[44] = (char) (chars[9] ^ 0xd);
			chars[43] = (char) (chars[42] ^ 0x1d);
			chars[12] = (char) (chars[38] ^ 9);
			chars[40] = (char) (chars[30] ^ 0);
			chars[34] = (char) (chars[43] ^ 0x17);
			chars[39] = (char) (chars[23] ^ 6);
			chars[46] = (char) (chars[32] ^ 0x26);
			chars[14] = (char) (chars[10] ^ 1);
			chars[29] = (char) (chars[14] ^ 7);
			chars[47] = (char) (chars[8] ^ 0x20);
			chars[2] = (char) (chars[19] ^ 7);
			chars[48] = (char) (chars[17] ^ 0x5b);
			chars[41] = (char) (chars[12] ^ 0x10);
			chars[0] = (char) (chars[38] ^ 0x3d);
			chars[3] = (char) (chars[11] ^ 1);
			chars[15] = (char) (chars[38] ^ 0x1a);
			chars[5] = (char) (chars[35] ^ 2);
			SdkLogger.debug(new String(chars).intern() + identifiers[index].toString());
			// A fresh intent is created from the same request string for each client.
			final Intent deregIntent = UafIntents.createIntent(OperationType.Deregistration, deregistrationRequest);
			// The post-increment sends to the current identifier, then advances. Arguments are
			// evaluated before the call, so index has already moved even if sendUafClientIntent
			// throws.
			sendUafClientIntent(OperationType.Deregistration, deregIntent, identifiers[index++]);

		} catch (UafProcessingException e) {
			//The log message is assembled character by character
			char[] chars = new char[46];
			// The prefix and an 11-character separator are assembled with the same chained-XOR
			// pattern. The log line joins prefix, numeric error code, separator and the Error's
			// message.
			chars[25] = (char) (0x654 ^ 0x674);
			chars[44] = (char) (chars[25] ^ 0x1a);
			chars[6] = (char) (chars[44] ^ 0x1a);
			chars[31] = (char) (chars[25] ^ 0x54);
			chars[38] = (char) (chars[25] ^ 0x52);
			chars[0] = (char) (chars[6] ^ 0x66);
			chars[30] = (char) (chars[31] ^ 0x1a);
			chars[39] = (char) (chars[6] ^ 0);
			chars[21] = (char) (chars[25] ^ 0x49);
			chars[5] = (char) (chars[6] ^ 0x44);
			chars[29] = (char) (chars[39] ^ 0x45);
			chars[16] = (char) (chars[38] ^ 0x33);
			chars[33] = (char) (chars[0] ^ 0x66);
			chars[12] = (char) (chars[6] ^ 0x4e);
			chars[4] = (char) (chars[39] ^ 0x45);
			chars[45] = (char) (chars[6] ^ 0);
			chars[41] = (char) (chars[31] ^ 0x1b);
			chars[14] = (char) (chars[45] ^ 0);
			chars[15] = (char) (chars[21] ^ 0x3c);
			chars[24] = (char) (chars[6] ^ 0x54);
			chars[7] = (char) (chars[29] ^ 0x11);
			chars[27] = (char) (chars[15] ^ 0x3b);
			chars[22] = (char) (chars[33] ^ 0x45);
			chars[43] = (char) (chars[44] ^ 0x5f);
			chars[2] = (char) (chars[27] ^ 7);
			chars[32] = (char) (chars[25] ^ 0xe);
			chars[34] = (char) (chars[25] ^ 0x65);
			chars[1] = (char) (chars[5] ^ 5);
			chars[42] = (char) (chars[14] ^ 0x44);
			chars[10] = (char) (chars[32] ^ 0x5d);
			chars[28] = (char) (chars[5] ^ 0x10);
			chars[37] = (char) (chars[10] ^ 0x1c);
			chars[13] = (char) (chars[31] ^ 0x10);
			chars[23] = (char) (chars[30] ^ 0);
			chars[9] = (char) (chars[16] ^ 0x61);
			chars[19] = (char) (chars[37] ^ 0xc);
			chars[3] = (char) (chars[7] ^ 0x18);
			chars[18] = (char) (chars[3] ^ 0x4c);
			chars[20] = (char) (chars[3] ^ 0);
			chars[26] = (char) (chars[2] ^ 0);
			chars[11] = (char) (chars[9] ^ 0x45);
			chars[35] = (char) (chars[33] ^ 0x52);
			chars[36] = (char) (chars[0] ^ 0x34);
			chars[8] = (char) (chars[36] ^ 0x1d);
			chars[17] = (char) (chars[1] ^ 0x27);
			chars[40] = (char) (chars[0] ^ 5);
			String prefix = new String(chars).intern();
			int code = e.getError().getCode();
			char[] separatorChars = new char[11];
			separatorChars[2] = (char) (0x2036 ^ 0x207b);
			separatorChars[9] = (char) (separatorChars[2] ^ 0x77);
			separatorChars[0] = (char) (separatorChars[9] ^ 0x16);
			separatorChars[8] = (char) (separatorChars[2] ^ 0x28);
			separatorChars[10] = (char) (separatorChars[2] ^ 0x6d);
			separatorChars[1] = (char) (separatorChars[10] ^ 0);
			separatorChars[6] = (char) (separatorChars[0] ^ 0x4d);
			separatorChars[5] = (char) (separatorChars[2] ^ 0x3e);
			separatorChars[3] = (char) (separatorChars[1] ^ 0x45);
			separatorChars[7] = (char) (separatorChars[10] ^ 0x47);
			separatorChars[4] = (char) (separatorChars[0] ^ 0x5f);
			SdkLogger.error(prefix + code + new String(separatorChars).intern() + e.getError().getMessage());
			// finish() comes before the callback, and the exception's own Error is forwarded
			// unchanged.
			finish();
			DeregistrationCallbackRegistry.getInstance().onError(e.getError());
		} catch (Throwable t) {
			//The log message is assembled character by character
			char[] chars = new char[32];
			// This is the fallback for any other failure, including the array and bundle errors
			// described above. A fixed message is logged first, then the stack trace.
			chars[10] = (char) (0xffffed0a ^ 0xffffed79);
			chars[23] = (char) (chars[10] ^ 0x1d);
			chars[11] = (char) (chars[23] ^ 0xb);
			chars[1] = (char) (chars[10] ^ 0x12);
			chars[17] = (char) (chars[10] ^ 0x35);
			chars[24] = (char) (chars[23] ^ 0x1a);
			chars[19] = (char) (chars[1] ^ 2);
			chars[14] = (char) (chars[24] ^ 0x54);
			chars[21] = (char) (chars[14] ^ 0x49);
			chars[27] = (char) (chars[14] ^ 0x4e);
			chars[25] = (char) (chars[27] ^ 0x4e);
			chars[31] = (char) (chars[27] ^ 0x1a);
			chars[13] = (char) (chars[10] ^ 0x17);
			chars[0] = (char) (chars[17] ^ 0);
			chars[20] = (char) (chars[31] ^ 0x18);
			chars[29] = (char) (chars[31] ^ 0x11);
			chars[8] = (char) (chars[13] ^ 0xb);
			chars[16] = (char) (chars[27] ^ 0x2f);
			chars[12] = (char) (chars[16] ^ 0x2f);
			chars[3] = (char) (chars[20] ^ 0);
			chars[30] = (char) (chars[16] ^ 0x2f);
			chars[22] = (char) (chars[31] ^ 0x11);
			chars[15] = (char) (chars[25] ^ 0x75);
			chars[9] = (char) (chars[23] ^ 0x4e);
			chars[6] = (char) (chars[29] ^ 0x45);
			chars[28] = (char) (chars[12] ^ 0x1a);
			chars[5] = (char) (chars[25] ^ 0x44);
			chars[18] = (char) (chars[16] ^ 0x61);
			chars[26] = (char) (chars[6] ^ 0x49);
			chars[7] = (char) (chars[11] ^ 0x11);
			chars[2] = (char) (chars[12] ^ 7);
			chars[4] = (char) (chars[11] ^ 0);
			SdkLogger.error(new String(chars).intern());
			SdkLogger.error(SdkLogger.getStackTrace(t));
			finish();
			// A generic Throwable has no Error to forward, so UNEXPECTED_ERROR is reported after
			// finishing.
			DeregistrationCallbackRegistry.getInstance().onError(Error.UNEXPECTED_ERROR);
		}
	}
}
