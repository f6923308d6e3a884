/*
 * Lets the user pick one authenticator set when several are offered. With exactly one set it
 * answers at once; otherwise it starts ChooseAuthenticatorActivity with the sets' AAIDs as a JSON
 * extra and keeps the callback. The host activity must forward its activity results to
 * processActivityResult, which maps the returned AAIDs back to Authenticator objects through
 * AuthenticatorRegistry and then clears the callback.
 */
package com.qualevik.fido.client.sdk.ui;

import android.app.Activity;
import android.content.Intent;

import com.qualevik.fido.client.sdk.core.IChooseAuthenticator;
import com.qualevik.fido.client.sdk.core.IChooseAuthenticatorCallback;
import com.qualevik.fido.client.sdk.model.Authenticator;
import com.qualevik.fidosdklib.R;
import com.ixdario.uaf.offlineauth.AuthenticatorRegistry;
import com.ixdario.uaf.offlineauth.SdkSession;
import com.google.gson.Gson;

public class AuthenticatorChooser extends AbstractFidoSdkUI implements IChooseAuthenticator {

	/**
	 * Non-null only while a chooser activity is pending; when it is null, processActivityResult
	 * ignores every reply.
	 */
	IChooseAuthenticatorCallback callback;
	
	private Gson gson = new Gson();
	
	public AuthenticatorChooser(Activity activity, int requestCode) {
		super(activity, requestCode);
	}
	
	/**
	 * Deliberately empty; this chooser does not use paged authenticators.
	 */
	@Override
	public void onPagedUIAuthenticatorsReady(PagedUIAuthenticators authenticators) {
	}

	@Override
	public void chooseAuthenticator(Authenticator[][] authenticatorArray, IChooseAuthenticatorCallback callback) {
		
		// When the activity or request code is missing, returns without calling the callback, so
		// the caller gets no answer.
		if (!isInitialised()) {
			return;
		}
		
		// An empty array takes the else branch and launches the chooser with an empty list.
		if (authenticatorArray.length == 1) {
			
			// The single-set answer uses the parameter directly and never stores the callback.
			callback.onChooseAuthenticatorComplete(authenticatorArray[0]);
			
		} else {
			
			Intent intent = new Intent(getActivity(), ChooseAuthenticatorActivity.class);
			
			// Only AAID strings are sent; e.g. two sets of sizes 2 and 1 become
			// [["a1","a2"],["a3"]] in JSON.
			String[][] aaidArrays = extractAaids(authenticatorArray);
			// extra key assembled from XOR-encoded characters
			char[] key = new char[17];
			key[1] = (char) (0xffff912b ^ 0xffff915e);
			key[3] = (char) (key[1] ^ 0x1d);
			key[10] = (char) (key[3] ^ 0x1c);
			key[11] = (char) (key[3] ^ 7);
			key[4] = (char) (key[3] ^ 0xd);
			key[14] = (char) (key[11] ^ 0xa);
			key[5] = (char) (key[11] ^ 1);
			key[12] = (char) (key[5] ^ 0x1c);
			key[0] = (char) (key[14] ^ 4);
			key[13] = (char) (key[4] ^ 0x36);
			key[16] = (char) (key[0] ^ 0x12);
			key[15] = (char) (key[5] ^ 0x1a);
			key[6] = (char) (key[5] ^ 0x1a);
			key[2] = (char) (key[13] ^ 0x27);
			key[8] = (char) (key[10] ^ 0x17);
			key[7] = (char) (key[3] ^ 1);
			key[9] = (char) (key[15] ^ 0x15);
			intent.putExtra(new String(key).intern(), gson.toJson(aaidArrays));
			
			getActivity().startActivityForResult(intent, getRequestCode());
			
			// Kept so the later result can reach it; a second call before that result replaces the
			// earlier callback.
			this.callback = callback;
		}
	}
	
	/**
	 * Keeps the nested shape and order of the input, one AAID per authenticator.
	 */
	private String[][] extractAaids(Authenticator[][] authenticators) {
		String[][] aaids = new String[authenticators.length][];
		for (int i = 0; i < authenticators.length; i++) {
			aaids[i] = new String[authenticators[i].length];
			for (int j = 0; j < authenticators[i].length; j++) {
				aaids[i][j] = authenticators[i][j].getAaid();
			}
		}
		return aaids;
	}

	/**
	 * Output order matches the input; whatever the registry returns for an unknown AAID is placed
	 * in that slot.
	 */
	private Authenticator[] resolveAuthenticators(String[] aaids) {
		Authenticator[] array = new Authenticator[aaids.length];
		for (int i = 0; i < aaids.length; i++) {
			array[i] = AuthenticatorRegistry.getInstance().getAuthenticator(aaids[i]);
		}
		return array;
	}
	
	@Override
	public void processActivityResult(int requestCode, int resultCode, Intent data) {
		
		if (callback == null) {
			return;
		}
		
		// Results for other request codes are left alone and the pending callback is kept.
		if (requestCode == getRequestCode()) {
			 
			// Any other result code matches no case, but the callback is still cleared below.
			switch (resultCode) {
				
				case Activity.RESULT_OK:
					// extra key assembled from XOR-encoded characters
					char[] key = new char[22];
					key[19] = (char) (0x51a8 ^ 0x51fb);
					key[18] = (char) (key[19] ^ 0x21);
					key[17] = (char) (key[19] ^ 0x3c);
					key[8] = (char) (key[18] ^ 6);
					key[13] = (char) (key[8] ^ 0x1d);
					key[11] = (char) (key[18] ^ 0x1c);
					key[7] = (char) (key[18] ^ 7);
					key[14] = (char) (key[17] ^ 0xc);
					key[10] = (char) (key[7] ^ 0x10);
					key[3] = (char) (key[14] ^ 0x10);
					key[16] = (char) (key[13] ^ 0x1d);
					key[0] = (char) (key[3] ^ 0x10);
					key[15] = (char) (key[7] ^ 0x14);
					key[2] = (char) (key[17] ^ 0);
					key[9] = (char) (key[14] ^ 0xb);
					key[5] = (char) (key[18] ^ 0x1c);
					key[21] = (char) (key[15] ^ 0x15);
					key[12] = (char) (key[13] ^ 0x1d);
					key[4] = (char) (key[14] ^ 6);
					key[20] = (char) (key[16] ^ 0x11);
					key[1] = (char) (key[17] ^ 7);
					key[6] = (char) (key[0] ^ 0x22);
					// The reply is read as a plain String[] extra, unlike the JSON sent in the
					// request.
					String[] aaids = data.getStringArrayExtra(new String(key).intern());
					if (aaids == null) {
						// The cast selects the Authenticator[] overload of the callback for the
						// null argument.
						callback.onChooseAuthenticatorComplete((Authenticator[]) null);
					} else {
						callback.onChooseAuthenticatorComplete(resolveAuthenticators(aaids));
					}
					break;
					
				case Activity.RESULT_CANCELED:
					if (callback != null) {
						// The failure text comes from a string resource read through the SDK
						// session's application context.
						callback.onChooseAuthenticatorFailed(
								SdkSession.getInstance().getAppContext().getString(R.string.ui_activity_unexpected_cancel));
					}
					break;
			}
			// Cleared after any handled reply so that a duplicate result is ignored.
			callback = null;
		}		
	}
}
