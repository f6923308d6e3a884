/*
 * Completes registration entries from a single ASM response: the response's base64url assertion is
 * decoded and parsed as TLV, and its key ID and assertion data are copied onto every entry. Each
 * entry's AAID is then recorded against its manager's ID in a preferences store. The response is
 * fixed at construction, so one instance serves one response. An empty collection does nothing.
 */
package com.qualevik.fido.client.sdk.reg;

import com.qualevik.fido.client.sdk.discovery.AuthRecordStore;
import com.qualevik.fido.client.sdk.discovery.AuthenticatorMetadata;
import com.qualevik.fido.client.sdk.discovery.AuthenticatorPreferences;
import com.qualevik.fido.client.sdk.model.AuthenticatorRegistrationAssertion;
import com.qualevik.fido.client.sdk.model.RegisterAsmResponse;
import com.qualevik.fido.client.sdk.tlv.ByteInput;
import com.qualevik.fido.client.sdk.tlv.TlvParser;
import com.qualevik.fido.client.sdk.tlv.TlvRecords;
import com.qualevik.fido.client.sdk.tlv.TlvTag;
import com.qualevik.fido.client.sdk.uaf.UafMessageUtils;
import com.ixdario.uaf.offlineauth.SdkLogger;

import java.util.Collection;

/**
 * This class will handle the processing for the ASM authenticator.
 */
public class AsmRegistrationHandler implements EntryHandler<AuthenticatorMetadata> {

	/**
	 * Per-instance store that maps each handled AAID to the ID of the manager holding that
	 * authenticator.
	 */
	private AuthRecordStore registry = new AuthenticatorPreferences();
	private RegisterAsmResponse response;	

	AsmRegistrationHandler(RegisterAsmResponse response) {
		this.response = response;
	}

	/**
	 * Every iteration reads the same response, so all entries end up with an identical key ID and
	 * equivalent assertion objects.
	 */
	@Override
	public void handle(Collection<RegisteredAuthenticator<AuthenticatorMetadata>> entries) throws Exception {

		for (RegisteredAuthenticator<AuthenticatorMetadata> item : entries) {
			TlvParser parser = new TlvParser();
			TlvRecords tagMap = parser.parse(new ByteInput(UafMessageUtils.decodeBase64URL(response.responseData.assertion)), true);
			// Reads the KEYID record from the parsed tags; if the assertion carries no such tag,
			// the map lookup yields null and reading its value throws, stopping this and all later
			// entries.
			item.keyId = tagMap.getRecords().get(TlvTag.TAG_KEYID.id).value;

			// A fresh assertion object per entry, carrying the still-encoded assertion string, the
			// scheme and the response-level extensions.
			AuthenticatorRegistrationAssertion assertion = new AuthenticatorRegistrationAssertion();
			assertion.assertion = response.responseData.assertion;
			assertion.assertionScheme = response.responseData.assertionScheme;

			assertion.exts = response.exts;
			item.assertion = assertion;
			
			// The debug prefix is assembled one character at a time by chained XOR; each
			// assignment reads an element set earlier, so their order matters.
			char[] prefix = new char[31];
			prefix[20] = (char) (0x459f ^ 0x45f0);
			prefix[0] = (char) (prefix[20] ^ 0x2d);
			prefix[17] = (char) (prefix[0] ^ 0x21);
			prefix[11] = (char) (prefix[17] ^ 0x17);
			prefix[4] = (char) (prefix[0] ^ 0x62);
			prefix[24] = (char) (prefix[4] ^ 0x4e);
			prefix[19] = (char) (prefix[4] ^ 0x54);
			prefix[22] = (char) (prefix[4] ^ 0);
			prefix[15] = (char) (prefix[17] ^ 0x17);
			prefix[23] = (char) (prefix[20] ^ 0);
			prefix[16] = (char) (prefix[20] ^ 6);
			prefix[10] = (char) (prefix[11] ^ 1);
			prefix[2] = (char) (prefix[19] ^ 0x1a);
			prefix[13] = (char) (prefix[11] ^ 0x11);
			prefix[9] = (char) (prefix[22] ^ 0x41);
			prefix[29] = (char) (prefix[10] ^ 0x4f);
			prefix[7] = (char) (prefix[4] ^ 0x6d);
			prefix[12] = (char) (prefix[20] ^ 7);
			prefix[1] = (char) (prefix[15] ^ 0x1d);
			prefix[21] = (char) (prefix[16] ^ 0x1b);
			prefix[28] = (char) (prefix[16] ^ 0xe);
			prefix[30] = (char) (prefix[1] ^ 0x49);
			prefix[27] = (char) (prefix[7] ^ 0x28);
			prefix[26] = (char) (prefix[23] ^ 0x1d);
			prefix[8] = (char) (prefix[16] ^ 0x49);
			prefix[6] = (char) (prefix[22] ^ 0x73);
			prefix[3] = (char) (prefix[12] ^ 0xc);
			prefix[25] = (char) (prefix[12] ^ 0x48);
			prefix[18] = (char) (prefix[19] ^ 0x15);
			prefix[5] = (char) (prefix[9] ^ 0x20);
			prefix[14] = (char) (prefix[24] ^ 0);
			String prefixText = new String(prefix).intern();
			String aaid = item.entry.getItem().getAuthenticatorInfo().getAaid();
			char[] separator = new char[13];
			separator[3] = (char) (0x69d6 ^ 0x69f6);
			separator[12] = (char) (separator[3] ^ 0);
			separator[11] = (char) (separator[12] ^ 0x1a);
			separator[2] = (char) (separator[3] ^ 0x4f);
			separator[8] = (char) (separator[2] ^ 8);
			separator[10] = (char) (separator[12] ^ 0x52);
			separator[5] = (char) (separator[3] ^ 0x41);
			separator[6] = (char) (separator[2] ^ 1);
			separator[7] = (char) (separator[10] ^ 0x13);
			separator[4] = (char) (separator[8] ^ 0xa);
			separator[9] = (char) (separator[11] ^ 0x5f);
			separator[1] = (char) (separator[5] ^ 0x15);
			separator[0] = (char) (separator[9] ^ 0x45);
			// The debug line is the prefix, the AAID, the separator text and the manager ID.
			SdkLogger.debug(prefixText + aaid + new String(separator).intern() + item.entry.getManager().getId());

			// Maps the entry's AAID to its manager's ID; entries sharing an AAID each issue their
			// own store call, in collection order.
			registry.storeValue(item.entry.getItem().getAuthenticatorInfo().getAaid(), item.entry.getManager().getId());
		}
	}
}
