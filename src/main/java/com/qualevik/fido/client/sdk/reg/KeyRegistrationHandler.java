/*
 * Produces a signed registration assertion for each entry by calling its authenticator directly.
 * The AAID's extensions are set on the shared processor, a key data value is read from the
 * authenticator's extras, a registration data block is encoded with the facet ID, the
 * authenticator signs it, and the header, signature and current extensions are assembled into the
 * entry's assertion. Each entry must already carry a key ID, since it is encoded and passed to
 * both encoding and signing. A signing failure either propagates unchanged or becomes an
 * access-denied processing error, depending on a boolean configuration value.
 */
package com.qualevik.fido.client.sdk.reg;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.qualevik.fido.client.sdk.attestation.ConfigStore;
import com.qualevik.fido.client.sdk.attestation.ProcessorHub;
import com.qualevik.fido.client.sdk.discovery.AuthenticatorRecord;
import com.qualevik.fido.client.sdk.exception.UafProcessingException;
import com.qualevik.fido.client.sdk.model.Extension;
import com.qualevik.fido.client.sdk.uaf.UafMessageUtils;
import com.ixdario.uaf.offlineauth.SdkLogger;

import java.util.Collection;

/**
 * This class will handle the processing for the authenticator. 
 */
public class KeyRegistrationHandler implements
		EntryHandler<AuthenticatorRecord> {

	/**
	 * Facet ID fixed at construction and included in every registration data block this handler
	 * encodes.
	 */
	private String facetId;
	
	KeyRegistrationHandler(@NonNull String facetId) {
		this.facetId = facetId;
	}

	@Override
	public void handle(Collection<RegisteredAuthenticator<AuthenticatorRecord>> entries) throws Exception {

		for (RegisteredAuthenticator<AuthenticatorRecord> item : entries) {
			final AuthenticatorRecord authenticator = item.entry.getItem();
			
			// Registers the authenticator's extras as extensions for its AAID and UAF-encoded key
			// ID on the shared processor; the same extras bundle is read again just below.
			ProcessorHub.getProcessor().setAaidExtensions(authenticator.getAuthenticator()
					.getAaid(), UafMessageUtils.uafEncodeKeyId(item.keyId),
					authenticator.getAuthenticator().getExtras());
			
			Bundle options = authenticator.getAuthenticator().getExtras();
			// Builds the bundle key by chained XOR; Bundle.getString returns null when that key is
			// absent, so keyData may be null and is passed on as such.
			char[] optionKey = new char[12];
			optionKey[8] = (char) (0x34d8 ^ 0x348c);
			optionKey[0] = (char) (optionKey[8] ^ 0x3f);
			optionKey[4] = (char) (optionKey[8] ^ 0x20);
			optionKey[1] = (char) (optionKey[4] ^ 0x11);
			optionKey[6] = (char) (optionKey[8] ^ 0x26);
			optionKey[3] = (char) (optionKey[1] ^ 0x36);
			optionKey[10] = (char) (optionKey[8] ^ 0x24);
			optionKey[11] = (char) (optionKey[4] ^ 0x11);
			optionKey[2] = (char) (optionKey[1] ^ 0x1c);
			optionKey[9] = (char) (optionKey[2] ^ 0);
			optionKey[5] = (char) (optionKey[6] ^ 0x1d);
			optionKey[7] = (char) (optionKey[2] ^ 0x1c);
			item.keyData = options.getString(new String(optionKey).intern());

			// The key ID bytes become a String through the platform default charset, and the same
			// conversion is repeated for signing, so both calls see identical text.
			byte[] header = UafRegistrationAssertionBuilder.encodeKeyRegistrationData(authenticator,
					facetId, new String(item.keyId), item.keyData);
			
			byte[] output = null;
			try {
				output = authenticator.getAuthenticator().signWithPayload(new String(item.keyId), item.keyData,
						header);
			} catch (Exception e) {
				// Depending on a configuration setting, the failure is either rethrown as is or
				// logged and reported as access denied.
				ConfigStore config = ProcessorHub.getProcessor();
				// Section and key are rebuilt on each failure; parseBoolean is true only for the
				// text true in any letter case, so a missing value (null) or "yes" leads to
				// rethrowing the original exception.
				String section = new String(settingSectionChars(36 - 1773377093 ^ 0xd4637fac)).intern();
				char[] settingKey = new char[5];
				settingKey[4] = (char) (0xffff84dd ^ 0xffff84b8);
				settingKey[2] = (char) (settingKey[4] ^ 9);
				settingKey[3] = (char) (settingKey[2] ^ 0x1f);
				settingKey[1] = (char) (settingKey[4] ^ 4);
				settingKey[0] = (char) (settingKey[1] ^ 7);
				if (Boolean.parseBoolean(config.getConfigValue(section, new String(settingKey).intern()))) {
					char[] message = new char[24];
					message[14] = (char) (0xffff8d96 ^ 0xffff8db6);
					message[2] = (char) (message[14] ^ 0x49);
					message[13] = (char) (message[14] ^ 0x4e);
					message[16] = (char) (message[2] ^ 0x1a);
					message[15] = (char) (message[2] ^ 8);
					message[23] = (char) (message[13] ^ 0);
					message[22] = (char) (message[2] ^ 6);
					message[5] = (char) (message[16] ^ 0x17);
					message[0] = (char) (message[15] ^ 0x27);
					message[7] = (char) (message[22] ^ 0x1b);
					message[3] = (char) (message[23] ^ 2);
					message[9] = (char) (message[13] ^ 0x4e);
					message[12] = (char) (message[5] ^ 3);
					message[20] = (char) (message[12] ^ 0x13);
					message[17] = (char) (message[9] ^ 0x53);
					message[19] = (char) (message[9] ^ 0x52);
					message[6] = (char) (message[16] ^ 0x53);
					message[4] = (char) (message[2] ^ 0xc);
					message[8] = (char) (message[12] ^ 8);
					message[21] = (char) (message[20] ^ 0x1d);
					message[11] = (char) (message[16] ^ 0x1a);
					message[10] = (char) (message[20] ^ 7);
					message[18] = (char) (message[20] ^ 0x11);
					message[1] = (char) (message[20] ^ 0x15);
					SdkLogger.error(new String(message).intern());
					SdkLogger.error(SdkLogger.getStackTrace(e));
					// Keeps only the original message; the original exception is logged above as a
					// stack trace but is not attached to the new one.
					throw new UafProcessingException(
							new com.qualevik.fido.client.sdk.core.Error(com.qualevik.fido.client.sdk.core.Error.AUTHENTICATOR_ACCESS_DENIED.getCode(),
									e.getMessage()));
				} 
				throw e;
			}
			
			// Extensions are read after signing succeeds, and the assertion is built with a null
			// third argument.
			Extension[] exts = ProcessorHub.getProcessor().getAuthExtensions(authenticator.getAuthenticator().getAaid());
			item.assertion = UafRegistrationAssertionBuilder.buildRegistrationAssertion(header, output, null, exts);
		}
	}

	/**
	 * Returns a 31-character array whose every element derives from the seed through XOR chains,
	 * so the resulting text depends entirely on the seed the caller computes.
	 */
	private char[] settingSectionChars(int seed) {
		char[] chars = new char[31];
		chars[24] = (char) (0x161c ^ seed);
		chars[18] = (char) (chars[24] ^ 0xb);
		chars[13] = (char) (chars[24] ^ 0xa);
		chars[22] = (char) (chars[13] ^ 0x17);
		chars[1] = (char) (chars[22] ^ 0x1d);
		chars[12] = (char) (chars[18] ^ 0x4a);
		chars[23] = (char) (chars[1] ^ 0x1d);
		chars[25] = (char) (chars[22] ^ 0);
		chars[4] = (char) (chars[24] ^ 0xb);
		chars[28] = (char) (chars[13] ^ 1);
		chars[3] = (char) (chars[24] ^ 0x41);
		chars[5] = (char) (chars[24] ^ 0xe);
		chars[20] = (char) (chars[13] ^ 1);
		chars[10] = (char) (chars[25] ^ 0x16);
		chars[29] = (char) (chars[1] ^ 0xa);
		chars[19] = (char) (chars[5] ^ 4);
		chars[7] = (char) (chars[24] ^ 1);
		chars[0] = (char) (chars[20] ^ 7);
		chars[27] = (char) (chars[4] ^ 0xb);
		chars[15] = (char) (chars[19] ^ 0x11);
		chars[16] = (char) (chars[22] ^ 0x17);
		chars[11] = (char) (chars[12] ^ 0x45);
		chars[6] = (char) (chars[4] ^ 0xb);
		chars[2] = (char) (chars[20] ^ 9);
		chars[9] = (char) (chars[6] ^ 0x1c);
		chars[14] = (char) (chars[20] ^ 0x1c);
		chars[8] = (char) (chars[6] ^ 0x41);
		chars[17] = (char) (chars[6] ^ 1);
		chars[26] = (char) (chars[3] ^ 0x6d);
		chars[30] = (char) (chars[13] ^ 0x16);
		chars[21] = (char) (chars[20] ^ 0x21);
		return chars;
	}
}
