/*
 * Matches a server registration response to the entries being registered. Each assertion is
 * base64url-decoded, parsed as TLV and indexed by the AAID found in its own tags. Each entry then
 * looks up its authenticator's AAID in that index, takes the assertion and the KEYID tag value,
 * and has its AAID mapped to its manager's ID in the preferences store. The header extensions are
 * handed to the shared processor before any parsing.
 */
package com.qualevik.fido.client.sdk.reg;

import android.support.annotation.NonNull;

import com.qualevik.fido.client.sdk.attestation.ProcessorHub;
import com.qualevik.fido.client.sdk.discovery.AuthRecordStore;
import com.qualevik.fido.client.sdk.discovery.AuthenticatorMetadata;
import com.qualevik.fido.client.sdk.discovery.AuthenticatorPreferences;
import com.qualevik.fido.client.sdk.model.AuthenticatorRegistrationAssertion;
import com.qualevik.fido.client.sdk.model.RegistrationResponse;
import com.qualevik.fido.client.sdk.tlv.ByteInput;
import com.qualevik.fido.client.sdk.tlv.TlvParser;
import com.qualevik.fido.client.sdk.tlv.TlvRecord;
import com.qualevik.fido.client.sdk.tlv.TlvRecords;
import com.qualevik.fido.client.sdk.tlv.TlvTag;
import com.qualevik.fido.client.sdk.uaf.UafMessageUtils;
import com.ixdario.uaf.offlineauth.SdkLogger;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * This class will handle the processing for the authenticator.
 */
public class RegistrationResponseHandler implements
		EntryHandler<AuthenticatorMetadata> {

	private AuthRecordStore registry = new AuthenticatorPreferences();
	private RegistrationResponse response;
	
	RegistrationResponseHandler(@NonNull RegistrationResponse response) {
		this.response = response;
	}

	@Override
	public void handle(Collection<RegisteredAuthenticator<AuthenticatorMetadata>> entries) throws Exception {

		// Runs before any parsing, so a failure later in handle leaves these extensions already
		// set on the processor.
		ProcessorHub.getProcessor().setPendingExtensions(response.header.exts);
		
		TlvParser parser = new TlvParser();
		// AAID text to assertion plus its parsed tags; the AAID bytes become a String via the
		// platform default charset, and an assertion whose AAID repeats replaces the earlier one.
		Map<String, AssertionEntry> assertions = new HashMap<String, AssertionEntry>();

		// Zero-based index used only in the debug line; with three assertions they are logged as
		// 0, 1 and 2.
		int i = 0;
		for (AuthenticatorRegistrationAssertion assertion : response.assertions) {
			
			// Log prefix and separator are rebuilt on every iteration from fixed seeds.
			String prefix = new String(assertionLogPrefix((0x57f0996 ^ 0x2b1055c8) - 28)).intern();
			char[] separator = assertionLogSeparator(995774751 - 178362651 - 87);
			SdkLogger.debug(prefix + i + new String(separator).intern()
					+ assertion.assertion);

			// One parser instance is reused for all assertions; a missing AAID tag makes the
			// lookup return null and the value access throws.
			TlvRecords tagMap = parser.parse(new ByteInput(UafMessageUtils.decodeBase64URL(assertion.assertion)), true);
			assertions.put(new String(tagMap.getRecords().get(TlvTag.TAG_AAID.id).value), 
					new AssertionEntry(assertion, tagMap.getRecords()));
			i++;
		}
		
		for (RegisteredAuthenticator<AuthenticatorMetadata> item : entries) {
			
			// Entries are matched by AAID, not by position; an entry whose AAID no assertion
			// carried gets null here and fails on getAssertion, ending the loop.
			AssertionEntry entry = (AssertionEntry)assertions.get(item.entry.getItem().getAuthenticatorInfo().getAaid());
			
			item.assertion = entry.getAssertion();
			// Reuses the tags parsed above instead of decoding the assertion again.
			item.keyId = (byte[])entry.getTags().get(TlvTag.TAG_KEYID.id).value;

			String prefix = new String(registrationLogPrefix((0x59219742 ^ 0x7dca6278) - 80)).intern();
			String aaid = item.entry.getItem().getAuthenticatorInfo().getAaid();
			char[] separator = registrationLogSeparator((0x7eb99113 ^ 0x2f3386ce) - 22);
			SdkLogger.debug(prefix
					+ aaid
					+ new String(separator).intern() + item.entry.getManager().getId());

			// Stored only after the assertion and key ID are set, so an entry that throws above is
			// not recorded, nor is any entry after it.
			registry.storeValue(item.entry.getItem().getAuthenticatorInfo().getAaid(), item.entry.getManager().getId());
		}
	}

	/**
	 * Returns a 36-character array built by XOR chains from the seed; every element depends on the
	 * seed, and the assignments must stay in order because each reads an element set earlier.
	 */
	private static char[] assertionLogPrefix(int seed) {
		char[] chars = new char[36];
		chars[18] = (char) (0x5c62 ^ seed);
		chars[11] = (char) (chars[18] ^ 0x54);
		chars[33] = (char) (chars[18] ^ 0x58);
		chars[24] = (char) (chars[18] ^ 0x54);
		chars[29] = (char) (chars[24] ^ 0x1d);
		chars[19] = (char) (chars[33] ^ 0x19);
		chars[6] = (char) (chars[11] ^ 6);
		chars[16] = (char) (chars[29] ^ 6);
		chars[15] = (char) (chars[6] ^ 0x1b);
		chars[13] = (char) (chars[18] ^ 0x41);
		chars[23] = (char) (chars[11] ^ 6);
		chars[20] = (char) (chars[23] ^ 1);
		chars[25] = (char) (chars[23] ^ 0x1b);
		chars[34] = (char) (chars[6] ^ 0x52);
		chars[5] = (char) (chars[23] ^ 0x52);
		chars[35] = (char) (chars[15] ^ 0x41);
		chars[4] = (char) (chars[13] ^ 4);
		chars[9] = (char) (chars[20] ^ 0x1a);
		chars[26] = (char) (chars[4] ^ 0xa);
		chars[2] = (char) (chars[34] ^ 0x52);
		chars[7] = (char) (chars[4] ^ 0);
		chars[10] = (char) (chars[25] ^ 0x1a);
		chars[27] = (char) (chars[23] ^ 0x1c);
		chars[17] = (char) (chars[9] ^ 7);
		chars[22] = (char) (chars[17] ^ 0xb);
		chars[3] = (char) (chars[9] ^ 0x1a);
		chars[14] = (char) (chars[27] ^ 0x1a);
		chars[1] = (char) (chars[34] ^ 0x41);
		chars[12] = (char) (chars[18] ^ 0x52);
		chars[21] = (char) (chars[16] ^ 0x1c);
		chars[30] = (char) (chars[5] ^ 0x4e);
		chars[32] = (char) (chars[1] ^ 4);
		chars[28] = (char) (chars[6] ^ 0x52);
		chars[8] = (char) (chars[1] ^ 6);
		chars[0] = (char) (chars[26] ^ 0x3f);
		chars[31] = (char) (chars[29] ^ 0xd);
		return chars;
	}

	/**
	 * Same scheme as the other prefix builder, yielding 34 characters from its own seed.
	 */
	private static char[] registrationLogPrefix(int seed) {
		char[] chars = new char[34];
		chars[27] = (char) (0xfffff484 ^ seed);
		chars[17] = (char) (chars[27] ^ 0);
		chars[29] = (char) (chars[17] ^ 0x1c);
		chars[6] = (char) (chars[29] ^ 0x1e);
		chars[23] = (char) (chars[27] ^ 1);
		chars[20] = (char) (chars[23] ^ 0xc);
		chars[8] = (char) (chars[29] ^ 0x17);
		chars[4] = (char) (chars[29] ^ 0x52);
		chars[19] = (char) (chars[23] ^ 6);
		chars[5] = (char) (chars[8] ^ 6);
		chars[28] = (char) (chars[19] ^ 0x49);
		chars[24] = (char) (chars[17] ^ 0x1c);
		chars[16] = (char) (chars[20] ^ 6);
		chars[13] = (char) (chars[29] ^ 7);
		chars[25] = (char) (chars[23] ^ 0x4f);
		chars[3] = (char) (chars[13] ^ 0x11);
		chars[33] = (char) (chars[19] ^ 0x49);
		chars[18] = (char) (chars[33] ^ 0x54);
		chars[30] = (char) (chars[17] ^ 0xb);
		chars[26] = (char) (chars[23] ^ 0);
		chars[2] = (char) (chars[25] ^ 0x4e);
		chars[31] = (char) (chars[28] ^ 0x47);
		chars[15] = (char) (chars[33] ^ 0x48);
		chars[10] = (char) (chars[18] ^ 0);
		chars[0] = (char) (chars[15] ^ 0x2a);
		chars[12] = (char) (chars[26] ^ 0xe);
		chars[9] = (char) (chars[12] ^ 0xf);
		chars[21] = (char) (chars[29] ^ 0x13);
		chars[11] = (char) (chars[9] ^ 0x4e);
		chars[22] = (char) (chars[26] ^ 0x1b);
		chars[32] = (char) (chars[29] ^ 0x48);
		chars[1] = (char) (chars[33] ^ 0x49);
		chars[14] = (char) (chars[26] ^ 0x1b);
		chars[7] = (char) (chars[6] ^ 5);
		return chars;
	}

	/**
	 * Three characters derived from the seed; the first and second are XOR variants of the last.
	 */
	private static char[] assertionLogSeparator(int seed) {
		char[] chars = new char[3];
		chars[2] = (char) (0xffffb78d ^ seed);
		chars[0] = (char) (chars[2] ^ 9);
		chars[1] = (char) (chars[2] ^ 0x1a);
		return chars;
	}

	/**
	 * Thirteen characters, all traced back through XOR chains to the first value set, which comes
	 * from the seed.
	 */
	private static char[] registrationLogSeparator(int seed) {
		char[] chars = new char[13];
		chars[12] = (char) (0x17e7 ^ seed);
		chars[11] = (char) (chars[12] ^ 0x1a);
		chars[2] = (char) (chars[12] ^ 0x4f);
		chars[5] = (char) (chars[11] ^ 0x5b);
		chars[0] = (char) (chars[2] ^ 0x4f);
		chars[9] = (char) (chars[2] ^ 0xa);
		chars[10] = (char) (chars[0] ^ 0x52);
		chars[3] = (char) (chars[2] ^ 0x4f);
		chars[7] = (char) (chars[0] ^ 0x41);
		chars[4] = (char) (chars[10] ^ 0x1f);
		chars[1] = (char) (chars[5] ^ 0x15);
		chars[8] = (char) (chars[0] ^ 0x47);
		chars[6] = (char) (chars[11] ^ 0x54);
		return chars;
	}
	
	/**
	 * Pairs an assertion with its parsed tag map so the key ID can be read later without
	 * reparsing; it holds references only and is not static, so each instance is tied to the
	 * enclosing handler.
	 */
	private class AssertionEntry {
		private AuthenticatorRegistrationAssertion assertion;
		private Map<Integer, TlvRecord> tags;
		
		AssertionEntry(AuthenticatorRegistrationAssertion assertion, 
				Map<Integer, TlvRecord> tags) {
			this.assertion = assertion;
			this.tags = tags;
		}
		
		public AuthenticatorRegistrationAssertion getAssertion() {
			return assertion;
		}

		public Map<Integer, TlvRecord> getTags() {
			return tags;
		}
		
	}
}
