/*
 * One attestation request that holds the nonce and API key. When the API client runs it, doExecute
 * passes them, with the inherited callback, to the remote attest service. When no key was given,
 * decodeString rebuilds a key name, and the key is read from the client's metadata under that
 * name.
 */
package com.ixdario.uaf.offlineauth;

import android.os.RemoteException;
import android.text.TextUtils;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

final class AttestOperation extends AttestClient.AttestCallbackBase {
	private final byte[] nonce;
	private final String apiKey;

	AttestOperation(GoogleApiClient googleApiClient, byte[] nonce, String apiKey) {
		super(googleApiClient);
		this.nonce = nonce;
		this.apiKey = apiKey;
	}


	// Rebuilds the obfuscated lookup key from the given key.
	private char[] decodeString(int key) {
		char[] chars = new char[43];
		chars[1] = (char)(0x241c ^ key);
		chars[42] = (char)(chars[1] ^ 0x36);
		chars[25] = (char)(chars[42] ^ 0x37);
		chars[24] = (char)(chars[42] ^ 0x20);
		chars[5] = (char)(chars[1] ^ 0x00);
		chars[6] = (char)(chars[42] ^ 0x36);
		chars[29] = (char)(chars[1] ^ 0x2E);
		chars[21] = (char)(chars[29] ^ 0x27);
		chars[7] = (char)(chars[25] ^ 0x09);
		chars[41] = (char)(chars[29] ^ 0x04);
		chars[30] = (char)(chars[24] ^ 0x2D);
		chars[23] = (char)(chars[41] ^ 0x31);
		chars[33] = (char)(chars[5] ^ 0x3C);
		chars[36] = (char)(chars[23] ^ 0x35);
		chars[15] = (char)(chars[23] ^ 0x1B);
		chars[39] = (char)(chars[5] ^ 0x30);
		chars[18] = (char)(chars[29] ^ 0x6F);
		chars[16] = (char)(chars[30] ^ 0x3D);
		chars[22] = (char)(chars[24] ^ 0x1C);
		chars[17] = (char)(chars[6] ^ 0x0B);
		chars[19] = (char)(chars[22] ^ 0x16);
		chars[3] = (char)(chars[42] ^ 0x77);
		chars[9] = (char)(chars[15] ^ 0x0A);
		chars[27] = (char)(chars[15] ^ 0x1B);
		chars[31] = (char)(chars[23] ^ 0x20);
		chars[35] = (char)(chars[5] ^ 0x30);
		chars[20] = (char)(chars[19] ^ 0x12);
		chars[34] = (char)(chars[16] ^ 0x3D);
		chars[0] = (char)(chars[42] ^ 0x3A);
		chars[10] = (char)(chars[15] ^ 0x41);
		chars[14] = (char)(chars[36] ^ 0x33);
		chars[40] = (char)(chars[21] ^ 0x2D);
		chars[12] = (char)(chars[18] ^ 0x40);
		chars[38] = (char)(chars[31] ^ 0x1D);
		chars[13] = (char)(chars[16] ^ 0x0D);
		chars[2] = (char)(chars[5] ^ 0x02);
		chars[37] = (char)(chars[12] ^ 0x3E);
		chars[4] = (char)(chars[21] ^ 0x01);
		chars[8] = (char)(chars[1] ^ 0x03);
		chars[28] = (char)(chars[34] ^ 0x7A);
		chars[26] = (char)(chars[7] ^ 0x02);
		chars[32] = (char)(chars[17] ^ 0x21);
		chars[11] = (char)(chars[19] ^ 0x12);
		return chars;
	}

	@Override
	protected final void doExecute(Api.AnyClient arg) throws RemoteException {
		// Throws ClassCastException if the client passed in is not a MapClient.
		MapClient mapClient = (MapClient) arg;
		SafeBrowsingCallback safebrowsingCallback = this.callback;
		byte[] nonceBytes = this.nonce;
		String apiKeyString = this.apiKey;
		// Without an explicit key, fall back to the value the client looks up.
		if (TextUtils.isEmpty(apiKeyString)) {
			// The argument must stay this exact constant, because any other value changes every
			// character of the name.
			char[] chars = decodeString(507164516 - 182424236 - 69);
			apiKeyString = mapClient.getMetaDataString(new String(chars).intern());
		}
		((IAttestService) mapClient.getService()).attest(safebrowsingCallback, nonceBytes, apiKeyString);
	}
}
