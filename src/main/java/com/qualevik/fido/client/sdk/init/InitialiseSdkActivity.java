/*
 * Runs SDK initialisation as an activity that works through a short list of discovery operations
 * one at a time. onCreate reads two Parcelable arrays of ResolveInfo from the intent extras, wraps
 * a non-empty first array in an AsmDiscovery and a non-empty second one in a DiscoveryTask, and
 * starts the first operation through registerExternalAuthenticators. Each operation's onFailure
 * callback advances currentIndex and starts the next; after the last one it finishes the activity
 * and calls UafSdk.onInitialised. Replies arriving through onUafAppCommsComplete are routed to the
 * operation whose version matches. authenticators, currentIndex and reportedErrors are the state
 * these steps share.
 */
package com.qualevik.fido.client.sdk.init;

import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.WindowManager;

import app.listeners.WindowFlagHelper;

import com.qualevik.fido.client.sdk.core.Error;
import com.qualevik.fido.client.sdk.discovery.AsmDiscovery;
import com.qualevik.fido.client.sdk.discovery.DiscoveryOperation;
import com.qualevik.fido.client.sdk.discovery.DiscoveryTask;
import com.qualevik.fido.client.sdk.uaf.UafActivity;
import com.qualevik.fidosdklib.R;
import com.ixdario.uaf.offlineauth.SdkLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InitialiseSdkActivity extends UafActivity {

	//the parameters passed to this activity will be:
	public static final String ASM_LIST_EXTRA = "asmList";
	/**
	 * Public names for the two extras; onCreate does not use these constants and looks its arrays
	 * up with keys it assembles from char arrays at runtime.
	 */
	public static final String CLIENT_LIST_EXTRA = "clientList";

	/**
	 * Operations in run order: the AsmDiscovery comes first when present, then the DiscoveryTask,
	 * so the list holds 0, 1 or 2 entries.
	 */
	List<DiscoveryOperation> authenticators;
    /**
     * Index of the running operation; onCreate sets it to 0 and only the failure callback advances
     * it.
     */
    int currentIndex;

	/**
	 * Error codes already handled across all operations; a later onFailure with a code seen before
	 * neither logs nor advances.
	 */
	Map<Integer, Boolean> reportedErrors = new HashMap<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without extras there is nothing to discover, so the else branch logs and finishes
		// without calling UafSdk.onInitialised or onError.
		if (getIntent().getExtras() != null) {
			Bundle extras = getIntent().getExtras();
			// The extra key is built char by char and interned before the lookup; the same pattern
			// builds every message string in this class.
			char[] cs = new char[7];
			cs[2] = (char) (0x384d ^ 0x3820);
			cs[0] = (char) (cs[2] ^ 0xc);
			cs[3] = (char) (cs[0] ^ 0x2d);
			cs[6] = (char) (cs[0] ^ 0x15);
			cs[1] = (char) (cs[3] ^ 0x3f);
			cs[4] = (char) (cs[0] ^ 8);
			cs[5] = (char) (cs[2] ^ 0x1e);
			Parcelable[] asmArray = extras.getParcelableArray(new String(cs).intern());
			extras = getIntent().getExtras();
			char[] cs1 = new char[10];
			cs1[5] = (char) (0xffffd004 ^ 0xffffd070);
			cs1[3] = (char) (cs1[5] ^ 0x11);
			cs1[0] = (char) (cs1[3] ^ 6);
			cs1[4] = (char) (cs1[3] ^ 0xb);
			cs1[7] = (char) (cs1[5] ^ 0x1d);
			cs1[2] = (char) (cs1[4] ^ 7);
			cs1[8] = (char) (cs1[5] ^ 7);
			cs1[9] = (char) (cs1[2] ^ 0x1d);
			cs1[1] = (char) (cs1[0] ^ 0xf);
			cs1[6] = (char) (cs1[4] ^ 0x22);
			Parcelable[] clientArray = extras.getParcelableArray(new String(cs1).intern());

			// Reset on each creation that has extras, so a new activity starts at the first
			// operation.
			authenticators = new ArrayList<>();
			currentIndex = 0;

			// Each element is cast to ResolveInfo outside the try block, so a non-ResolveInfo
			// entry throws here. Example: 2 ASM entries and an empty client array leave
			// authenticators holding only the AsmDiscovery.
			if (asmArray != null && asmArray.length > 0) {
				ResolveInfo[] asmResolveInfoArray = new ResolveInfo[asmArray.length];
				for (int i = 0; i < asmArray.length; i++) {
					asmResolveInfoArray[i] = (ResolveInfo)asmArray[i];
				}

				AsmDiscovery asmDiscovery = new AsmDiscovery(asmResolveInfoArray);
				authenticators.add(asmDiscovery);
			}
			if (clientArray != null && clientArray.length > 0) {
				ResolveInfo[] clientResolveInfoArray = new ResolveInfo[clientArray.length];
				for (int i = 0; i < clientArray.length; i++) {
					clientResolveInfoArray[i] = (ResolveInfo)clientArray[i];
				}

				DiscoveryTask discoveryTask = new DiscoveryTask(clientResolveInfoArray);
				authenticators.add(discoveryTask);
			}

			//Nothing to discover: log and finish.
			if (authenticators.size() == 0) {
				// Neither array had entries; the activity ends without reporting success or an
				// error to UafSdk.
				char[] cs2 = new char[53];
				cs2[38] = (char) (0xfffff7c8 ^ 0xfffff7a4);
				cs2[3] = (char) (cs2[38] ^ 0x2d);
				cs2[19] = (char) (cs2[3] ^ 0x35);
				cs2[9] = (char) (cs2[19] ^ 0x37);
				cs2[49] = (char) (cs2[3] ^ 0x37);
				cs2[23] = (char) (cs2[19] ^ 0x15);
				cs2[33] = (char) (cs2[19] ^ 0x1a);
				cs2[37] = (char) (cs2[33] ^ 0xf);
				cs2[2] = (char) (cs2[37] ^ 0x41);
				cs2[47] = (char) (cs2[3] ^ 0x35);
				cs2[45] = (char) (cs2[38] ^ 0x2d);
				cs2[21] = (char) (cs2[49] ^ 0x56);
				cs2[36] = (char) (cs2[2] ^ 0x49);
				cs2[44] = (char) (cs2[45] ^ 0x2a);
				cs2[39] = (char) (cs2[33] ^ 7);
				cs2[17] = (char) (cs2[2] ^ 0x49);
				cs2[18] = (char) (cs2[45] ^ 0x32);
				cs2[12] = (char) (cs2[45] ^ 0x24);
				cs2[41] = (char) (cs2[9] ^ 0x26);
				cs2[7] = (char) (cs2[36] ^ 0x46);
				cs2[22] = (char) (cs2[37] ^ 0x11);
				cs2[40] = (char) (cs2[21] ^ 0x53);
				cs2[14] = (char) (cs2[39] ^ 0x1d);
				cs2[42] = (char) (cs2[40] ^ 0x20);
				cs2[13] = (char) (cs2[2] ^ 0x4e);
				cs2[50] = (char) (cs2[19] ^ 0x1d);
				cs2[8] = (char) (cs2[14] ^ 0x54);
				cs2[27] = (char) (cs2[45] ^ 0x25);
				cs2[25] = (char) (cs2[44] ^ 0x18);
				cs2[15] = (char) (cs2[18] ^ 0x53);
				cs2[4] = (char) (cs2[3] ^ 0x12);
				cs2[26] = (char) (cs2[9] ^ 0x26);
				cs2[46] = (char) (cs2[39] ^ 0xa);
				cs2[34] = (char) (cs2[41] ^ 0xc);
				cs2[11] = (char) (cs2[27] ^ 0xd);
				cs2[35] = (char) (cs2[13] ^ 0x1a);
				cs2[6] = (char) (cs2[9] ^ 0x63);
				cs2[1] = (char) (cs2[46] ^ 0xc);
				cs2[29] = (char) (cs2[3] ^ 0x35);
				cs2[16] = (char) (cs2[34] ^ 5);
				cs2[48] = (char) (cs2[33] ^ 7);
				cs2[0] = (char) (cs2[4] ^ 0x1d);
				cs2[32] = (char) (cs2[41] ^ 0x2c);
				cs2[52] = (char) (cs2[21] ^ 0x59);
				cs2[31] = (char) (cs2[52] ^ 0x59);
				cs2[51] = (char) (cs2[46] ^ 0x17);
				cs2[28] = (char) (cs2[36] ^ 0x49);
				cs2[20] = (char) (cs2[17] ^ 0x1a);
				cs2[30] = (char) (cs2[34] ^ 6);
				cs2[43] = (char) (cs2[11] ^ 0xd);
				cs2[24] = (char) (cs2[42] ^ 0x20);
				cs2[5] = (char) (cs2[30] ^ 0x22);
				cs2[10] = (char) (cs2[15] ^ 0x4c);
				SdkLogger.error(new String(cs2).intern());
				finish();
				return;
			}

			// The layout and window flag are applied only when at least one operation will run.
			setContentView(R.layout.activity_initialise_sdk);
			// FLAG_FULLSCREEN equals 1024, so the mask covers exactly that flag and the call sets
			// it.
			WindowFlagHelper.setFlags(getWindow(), WindowManager.LayoutParams.FLAG_FULLSCREEN, 1024);
			
			// Only the first operation starts here; later ones start from the callback chain. A
			// Throwable raised synchronously while starting is reported as UNEXPECTED_ERROR
			// through finishWithError.
			try {
				registerExternalAuthenticators();
			} catch (Throwable e) {
				char[] cs2 = new char[28];
				cs2[8] = (char) (0x479 ^ 0x459);
				cs2[1] = (char) (cs2[8] ^ 0x69);
				cs2[14] = (char) (cs2[8] ^ 0x44);
				cs2[3] = (char) (cs2[1] ^ 6);
				cs2[27] = (char) (cs2[3] ^ 0x2a);
				cs2[18] = (char) (cs2[1] ^ 0x69);
				cs2[6] = (char) (cs2[14] ^ 0x20);
				cs2[9] = (char) (cs2[14] ^ 2);
				cs2[13] = (char) (cs2[6] ^ 0x21);
				cs2[0] = (char) (cs2[9] ^ 0x20);
				cs2[15] = (char) (cs2[13] ^ 0x45);
				cs2[23] = (char) (cs2[1] ^ 0x28);
				cs2[2] = (char) (cs2[6] ^ 0);
				cs2[25] = (char) (cs2[9] ^ 0xf);
				cs2[11] = (char) (cs2[9] ^ 0xf);
				cs2[4] = (char) (cs2[25] ^ 0x49);
				cs2[7] = (char) (cs2[2] ^ 0xf);
				cs2[12] = (char) (cs2[1] ^ 0x25);
				cs2[10] = (char) (cs2[9] ^ 7);
				cs2[16] = (char) (cs2[6] ^ 0x30);
				cs2[20] = (char) (cs2[15] ^ 0x4e);
				cs2[24] = (char) (cs2[2] ^ 0x28);
				cs2[22] = (char) (cs2[16] ^ 0);
				cs2[21] = (char) (cs2[6] ^ 0x2d);
				cs2[19] = (char) (cs2[9] ^ 0xf);
				cs2[5] = (char) (cs2[24] ^ 0x3f);
				cs2[26] = (char) (cs2[13] ^ 0x16);
				cs2[17] = (char) (cs2[6] ^ 0x2b);
				finishWithError(new String(cs2).intern(), e);
			}

		} else {
			char[] cs = new char[53];
			cs[31] = (char) (0xffffc392 ^ 0xffffc3b2);
			cs[30] = (char) (cs[31] ^ 0x4f);
			cs[39] = (char) (cs[31] ^ 0x49);
			cs[24] = (char) (cs[31] ^ 0x53);
			cs[35] = (char) (cs[24] ^ 7);
			cs[46] = (char) (cs[39] ^ 0xa);
			cs[12] = (char) (cs[30] ^ 0xa);
			cs[49] = (char) (cs[35] ^ 2);
			cs[32] = (char) (cs[12] ^ 0x2c);
			cs[47] = (char) (cs[30] ^ 0x1b);
			cs[13] = (char) (cs[31] ^ 0x4e);
			cs[8] = (char) (cs[30] ^ 0x4f);
			cs[19] = (char) (cs[49] ^ 2);
			cs[5] = (char) (cs[19] ^ 0x39);
			cs[14] = (char) (cs[46] ^ 0x17);
			cs[42] = (char) (cs[13] ^ 0x3d);
			cs[50] = (char) (cs[19] ^ 0x1d);
			cs[16] = (char) (cs[50] ^ 5);
			cs[20] = (char) (cs[16] ^ 0x1f);
			cs[33] = (char) (cs[47] ^ 0x1a);
			cs[48] = (char) (cs[49] ^ 0x1f);
			cs[37] = (char) (cs[48] ^ 8);
			cs[43] = (char) (cs[30] ^ 0xb);
			cs[22] = (char) (cs[47] ^ 4);
			cs[21] = (char) (cs[8] ^ 0);
			cs[15] = (char) (cs[22] ^ 0x50);
			cs[6] = (char) (cs[48] ^ 0x49);
			cs[34] = (char) (cs[49] ^ 0x1f);
			cs[7] = (char) (cs[5] ^ 0x62);
			cs[11] = (char) (cs[42] ^ 0x3a);
			cs[2] = (char) (cs[8] ^ 0);
			cs[40] = (char) (cs[48] ^ 0x1a);
			cs[23] = (char) (cs[7] ^ 0x4e);
			cs[45] = (char) (cs[33] ^ 0x2f);
			cs[1] = (char) (cs[37] ^ 0xe);
			cs[26] = (char) (cs[16] ^ 9);
			cs[52] = (char) (cs[31] ^ 0x59);
			cs[41] = (char) (cs[48] ^ 0xc);
			cs[29] = (char) (cs[22] ^ 4);
			cs[28] = (char) (cs[13] ^ 0x4e);
			cs[0] = (char) (cs[15] ^ 0x6e);
			cs[18] = (char) (cs[2] ^ 0x53);
			cs[38] = (char) (cs[47] ^ 0x18);
			cs[36] = (char) (cs[43] ^ 0xd);
			cs[17] = (char) (cs[45] ^ 0x28);
			cs[9] = (char) (cs[22] ^ 0x33);
			cs[10] = (char) (cs[39] ^ 5);
			cs[27] = (char) (cs[49] ^ 0x12);
			cs[44] = (char) (cs[10] ^ 7);
			cs[4] = (char) (cs[50] ^ 0x3a);
			cs[51] = (char) (cs[50] ^ 0x1d);
			cs[25] = (char) (cs[13] ^ 0x1d);
			cs[3] = (char) (cs[33] ^ 0x2f);
			SdkLogger.error(new String(cs).intern());
			finish();
		}
	}

	/**
	 * Starts the operation at currentIndex; callers must keep currentIndex below
	 * authenticators.size(), which onCreate and the callback both check before calling.
	 */
	protected void registerExternalAuthenticators() {
		
		DiscoveryOperation authenticator = authenticators.get(currentIndex);

		authenticator.start(this, new DiscoveryOperation.DiscoveryCallback() {
			@Override
			public synchronized void onFailure(int error, String reason, Throwable throwable) {

				// Dedup is by error code alone, so if a second operation fails with the same code
				// as the first, the callback returns without advancing or finishing.
				if (!reportedErrors.containsKey(error)) {

					reportedErrors.put(error, true);

					// Logging needs a reason; a null reason skips the log but still advances the
					// chain.
					if (reason != null) {
						char[] cs = new char[46];
						cs[0] = (char) (0xffffa20c ^ 0xffffa24a);
						cs[32] = (char) (cs[0] ^ 0x32);
						cs[29] = (char) (cs[32] ^ 0x54);
						cs[9] = (char) (cs[0] ^ 0x66);
						cs[45] = (char) (cs[29] ^ 0);
						cs[18] = (char) (cs[29] ^ 0x5a);
						cs[13] = (char) (cs[29] ^ 0x54);
						cs[28] = (char) (cs[9] ^ 0x4c);
						cs[40] = (char) (cs[13] ^ 0);
						cs[17] = (char) (cs[13] ^ 0x1d);
						cs[6] = (char) (cs[40] ^ 0x54);
						cs[14] = (char) (cs[29] ^ 0x49);
						cs[2] = (char) (cs[6] ^ 0x49);
						cs[39] = (char) (cs[45] ^ 0x41);
						cs[20] = (char) (cs[29] ^ 0);
						cs[19] = (char) (cs[20] ^ 0x45);
						cs[44] = (char) (cs[13] ^ 0x4e);
						cs[30] = (char) (cs[44] ^ 0x5b);
						cs[25] = (char) (cs[14] ^ 0x1b);
						cs[33] = (char) (cs[0] ^ 0x2e);
						cs[10] = (char) (cs[40] ^ 0x1d);
						cs[35] = (char) (cs[29] ^ 0x4e);
						cs[27] = (char) (cs[2] ^ 8);
						cs[43] = (char) (cs[39] ^ 0x12);
						cs[21] = (char) (cs[20] ^ 0x45);
						cs[42] = (char) (cs[35] ^ 0x1c);
						cs[4] = (char) (cs[10] ^ 0xc);
						cs[16] = (char) (cs[21] ^ 9);
						cs[24] = (char) (cs[27] ^ 4);
						cs[23] = (char) (cs[32] ^ 0);
						cs[3] = (char) (cs[6] ^ 0x4c);
						cs[37] = (char) (cs[21] ^ 0xc);
						cs[41] = (char) (cs[0] ^ 0x29);
						cs[34] = (char) (cs[3] ^ 9);
						cs[26] = (char) (cs[18] ^ 0x14);
						cs[11] = (char) (cs[42] ^ 0x1c);
						cs[5] = (char) (cs[24] ^ 1);
						cs[22] = (char) (cs[40] ^ 0xc);
						cs[31] = (char) (cs[25] ^ 7);
						cs[8] = (char) (cs[26] ^ 1);
						cs[38] = (char) (cs[24] ^ 6);
						cs[7] = (char) (cs[3] ^ 0x18);
						cs[36] = (char) (cs[13] ^ 0);
						cs[1] = (char) (cs[22] ^ 0x19);
						cs[15] = (char) (cs[13] ^ 0x15);
						cs[12] = (char) (cs[40] ^ 0x1d);
						// Logs the assembled prefix followed by the reason, then the throwable's
						// stack trace.
						SdkLogger.error(new String(cs).intern() + reason);
						SdkLogger.error(SdkLogger.getStackTrace(throwable));
					}

					// Example: with two operations, the first new failure moves currentIndex to 1
					// and starts the DiscoveryTask; the next moves it to 2, which equals the size,
					// so the activity finishes.
					currentIndex++;
					if (currentIndex < authenticators.size()) {
						registerExternalAuthenticators();
					} else {
						// finish is requested before onInitialised runs, so the SDK is notified
						// while this activity is already closing.
						finish();
						UafSdk.getInstance().onInitialised();
					}
				}
			}
		});
	}
	
	/**
	 * Logs the description and stack trace, closes the activity, then reports UNEXPECTED_ERROR to
	 * UafSdk; only the try block in onCreate calls it.
	 */
	private void finishWithError(String description, Throwable t) {
		SdkLogger.error(description);
		SdkLogger.error(SdkLogger.getStackTrace(t));
		finish();
		UafSdk.getInstance().onError(Error.UNEXPECTED_ERROR);
	}

	@Override
	protected void onUafAppCommsComplete(int version, String data, Error err) {

		DiscoveryOperation authenticator = findAuthenticator(version);
		authenticator.onResult(data, err);
	}

	/**
	 * Linear search in run order; returns null when no operation reports that version.
	 */
	private DiscoveryOperation findAuthenticator(int version) {

		for (DiscoveryOperation dop : authenticators) {
			if (dop.getVersion() == version) {
				return dop;
			}
		}
		return null;
	}

}
