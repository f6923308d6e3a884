/*
 * Reads a device identifier from Android's secure settings, using a key rebuilt character by
 * character on each call, and returns the stored string as is.
 */
package com.qualevik.fido.client.sdk.attestation;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

public class AndroidIdProvider implements DeviceIdProvider {

	@Override
	public String getDeviceId(Context context) {
		ContentResolver cr = context.getContentResolver();
		
		// Settings key, assembled at runtime
		char[] CLEF = new char[10];
            CLEF[5] = (char) (27366 ^ 27279);
            CLEF[3] = (char) (CLEF[5] ^ 27);
            CLEF[2] = (char) (CLEF[5] ^ 13);
            CLEF[4] = (char) (CLEF[3] ^ 29);
            CLEF[6] = (char) (CLEF[3] ^ 22);
            CLEF[8] = (char) (CLEF[6] ^ 13);
            CLEF[0] = (char) (CLEF[8] ^ 8);
            CLEF[9] = (char) (CLEF[3] ^ 22);
            CLEF[1] = (char) (CLEF[0] ^ 15);
            CLEF[7] = (char) (CLEF[4] ^ 48);

            // Settings.Secure.getString returns null when the key has no stored value, and that
            // null goes straight back to the caller.
            return Settings.Secure.getString(cr, new String(CLEF).intern());
	}

}
