/*
 * Runs the authentication step for one authenticator. It resolves the authenticator through the
 * registry and rejects any authenticator whose type it does not handle. It then looks up the
 * stored record matching the given identifier, facet and key, and asks the authenticator whether
 * it is enabled for a freshly generated random key id. The entry point is process, which calls
 * findAuthenticator for the lookup and reads config and app context from SdkSession.getInstance(),
 * so the session must be initialised first. Failures surface as UafProcessingException or
 * RuntimeException; the enabled and not-enabled outcomes both return normally and differ in what
 * is logged and whether the record is updated.
 */
package com.qualevik.fido.client.sdk.state;

import android.util.Base64;

import com.qualevik.fido.client.sdk.discovery.UafClient;
import com.qualevik.fido.client.sdk.exception.UafProcessingException;
import com.qualevik.fido.client.sdk.uaf.UafMessageUtils;
import com.qualevik.sdk.authenticator.Authenticator;
import com.ixdario.uaf.offlineauth.AuthenticatorRecord;
import com.ixdario.uaf.offlineauth.AuthenticatorRegistry;
import com.ixdario.uaf.offlineauth.CryptoUtils;
import com.ixdario.uaf.offlineauth.SdkLogger;
import com.ixdario.uaf.offlineauth.SdkSession;

/**
 * Handles one authentication operation as a UafOperationHandler. It declares no fields, so all
 * state it touches lives behind SdkSession.getInstance() and AuthenticatorRegistry.getInstance().
 */
public class AuthenticationProcessor implements UafOperationHandler {
	
	/**
	 * The constructor does nothing; an instance carries no state of its own and can be reused
	 * across calls.
	 */
	public AuthenticationProcessor() {
	}

	/**
	 * Walks one attempt in a fixed order: log the arguments, check the session, resolve the
	 * authenticator, branch on its type, resolve the facet, find the record, draw random bytes,
	 * query isEnabled, then update or log. Nothing is returned, so callers learn of failure only
	 * through exceptions. For example, a non-ADOS authenticator with an empty facetId and one
	 * matching record ends with that record's count raised by one and the record passed to remove.
	 */
	@Override
	public void process(String authenticatorId, String key, String facetId) {
		
		// Builds the leading fragment of the entry debug line. Slot 10 is seeded from an XOR of
		// two constants, and every other slot is XORed from a slot already set, so the assignments
		// must keep this order or later slots would derive from an unset zero char.
		char[] startChars = new char[31];
		startChars[10] = (char) (0x1ef7 ^ 0x1e92);
		startChars[16] = (char) (startChars[10] ^ 0x17);
		startChars[9] = (char) (startChars[16] ^ 0x17);
		startChars[21] = (char) (startChars[9] ^ 0x16);
		startChars[13] = (char) (startChars[21] ^ 0x1c);
		startChars[8] = (char) (startChars[13] ^ 0x1d);
		startChars[0] = (char) (startChars[8] ^ 0x22);
		startChars[28] = (char) (startChars[16] ^ 0x36);
		startChars[27] = (char) (startChars[21] ^ 0x3a);
		startChars[2] = (char) (startChars[8] ^ 0x1d);
		startChars[11] = (char) (startChars[27] ^ 0x27);
		startChars[5] = (char) (startChars[11] ^ 0x1d);
		startChars[1] = (char) (startChars[27] ^ 0x3b);
		startChars[12] = (char) (startChars[9] ^ 0x17);
		startChars[26] = (char) (startChars[10] ^ 0x24);
		startChars[14] = (char) (startChars[11] ^ 2);
		startChars[20] = (char) (startChars[0] ^ 0x35);
		startChars[6] = (char) (startChars[10] ^ 0x16);
		startChars[15] = (char) (startChars[5] ^ 0x53);
		startChars[17] = (char) (startChars[6] ^ 0x16);
		startChars[3] = (char) (startChars[17] ^ 6);
		startChars[29] = (char) (startChars[1] ^ 0x48);
		startChars[7] = (char) (startChars[26] ^ 0x61);
		startChars[23] = (char) (startChars[9] ^ 0x4b);
		startChars[18] = (char) (startChars[11] ^ 0x1f);
		startChars[25] = (char) (startChars[3] ^ 0x22);
		startChars[24] = (char) (startChars[2] ^ 0x4f);
		startChars[30] = (char) (startChars[29] ^ 0x1a);
		startChars[19] = (char) (startChars[26] ^ 0x34);
		startChars[22] = (char) (startChars[14] ^ 0x18);
		startChars[4] = (char) (startChars[8] ^ 0x17);
		// intern returns the pooled instance, so repeated calls share one String object for equal
		// text.
		String start = new String(startChars).intern();
		// Same scheme for the fragment placed between the authenticator id and the key: slot 7 is
		// the seed, and each later slot is derived from one already filled.
		char[] beforeKeyChars = new char[8];
		beforeKeyChars[7] = (char) (0xf87 ^ 0xfa7);
		beforeKeyChars[5] = (char) (beforeKeyChars[7] ^ 0x52);
		beforeKeyChars[4] = (char) (beforeKeyChars[7] ^ 0x45);
		beforeKeyChars[2] = (char) (beforeKeyChars[5] ^ 0x27);
		beforeKeyChars[3] = (char) (beforeKeyChars[2] ^ 0x26);
		beforeKeyChars[0] = (char) (beforeKeyChars[4] ^ 0x49);
		beforeKeyChars[1] = (char) (beforeKeyChars[3] ^ 0x53);
		beforeKeyChars[6] = (char) (beforeKeyChars[2] ^ 0x6f);
		String beforeKey = new String(beforeKeyChars).intern();
		// Fragment placed between the key and facetId. It is turned into a String and interned
		// inline in the log call rather than held in a variable.
		char[] beforeFacetChars = new char[9];
		beforeFacetChars[4] = (char) (0x7e27 ^ 0x7e57);
		beforeFacetChars[8] = (char) (beforeFacetChars[4] ^ 0x50);
		beforeFacetChars[6] = (char) (beforeFacetChars[4] ^ 0x14);
		beforeFacetChars[5] = (char) (beforeFacetChars[4] ^ 0x39);
		beforeFacetChars[2] = (char) (beforeFacetChars[8] ^ 0x41);
		beforeFacetChars[3] = (char) (beforeFacetChars[2] ^ 0x11);
		beforeFacetChars[0] = (char) (beforeFacetChars[5] ^ 0x65);
		beforeFacetChars[7] = (char) (beforeFacetChars[8] ^ 0x1a);
		beforeFacetChars[1] = (char) (beforeFacetChars[2] ^ 0x41);
		// Logs the three raw arguments before any validation, so this line runs even when the
		// session is uninitialised or the id is unknown. A null argument is concatenated as the
		// text "null".
		SdkLogger.debug(start + authenticatorId + beforeKey + key + new String(beforeFacetChars).intern() + facetId);
		
		// Later steps read the session's config and app context, so an uninitialised session is
		// rejected before any lookup. The fully qualified Error avoids a clash with
		// java.lang.Error.
		if (!SdkSession.getInstance().isInitialized()) {
			throw new UafProcessingException(com.qualevik.fido.client.sdk.core.Error.SDK_NOT_INITIALISED);
		}
		
		// Holds the matched stored record; it stays null on every path except the one where the
		// config lookup finds a match.
		AuthenticatorRecord record = null;
		// With the findAuthenticator shown, null comes from a registered type other than Embedded
		// or from an Embedded record holding no authenticator. An id with no registered type never
		// returns here, because findAuthenticator throws instead.
		Authenticator authenticator = findAuthenticator(authenticatorId);
		if (authenticator != null) {

			// ADOS authenticators are not processed here. The branch builds a message that embeds
			// the authenticator id and throws, so no record lookup or counter update happens for
			// them.
			if (authenticator.getType() == Authenticator.Type.ADOS) {
				// Leading part of the ADOS rejection message, seeded at slot 13 and filled by
				// chained XOR; the id goes between this part and the trailing part.
				char[] adosChars = new char[28];
				adosChars[13] = (char) (0x901 ^ 0x960);
				adosChars[2] = (char) (adosChars[13] ^ 4);
				adosChars[4] = (char) (adosChars[2] ^ 4);
				adosChars[14] = (char) (adosChars[13] ^ 0x15);
				adosChars[0] = (char) (adosChars[4] ^ 0x35);
				adosChars[25] = (char) (adosChars[2] ^ 0x2c);
				adosChars[1] = (char) (adosChars[0] ^ 0x3c);
				adosChars[10] = (char) (adosChars[1] ^ 0x1c);
				adosChars[18] = (char) (adosChars[25] ^ 0x3e);
				adosChars[16] = (char) (adosChars[2] ^ 0x17);
				adosChars[12] = (char) (adosChars[10] ^ 0x17);
				adosChars[9] = (char) (adosChars[25] ^ 0x27);
				adosChars[22] = (char) (adosChars[9] ^ 0x4e);
				adosChars[15] = (char) (adosChars[14] ^ 0x1b);
				adosChars[7] = (char) (adosChars[15] ^ 7);
				adosChars[3] = (char) (adosChars[1] ^ 0x48);
				adosChars[11] = (char) (adosChars[7] ^ 1);
				adosChars[6] = (char) (adosChars[1] ^ 0x1c);
				adosChars[26] = (char) (adosChars[7] ^ 0x2c);
				adosChars[20] = (char) (adosChars[3] ^ 0x54);
				adosChars[21] = (char) (adosChars[6] ^ 0x1c);
				adosChars[23] = (char) (adosChars[15] ^ 0x2e);
				adosChars[17] = (char) (adosChars[7] ^ 0x48);
				adosChars[19] = (char) (adosChars[13] ^ 8);
				adosChars[8] = (char) (adosChars[19] ^ 0xc);
				adosChars[5] = (char) (adosChars[0] ^ 0x21);
				adosChars[27] = (char) (adosChars[19] ^ 0x49);
				adosChars[24] = (char) (adosChars[0] ^ 0x15);
				String ados = new String(adosChars).intern();
				// Trailing part of the ADOS message, 65 characters long, filled by the same
				// chained scheme from slot 42.
				char[] adosEndChars = new char[65];
				// Both seed constants share their upper bits, so those bits cancel in the XOR; the
				// (char) cast keeps only the low 16 bits in any case.
				adosEndChars[42] = (char) (0xfffff405 ^ 0xfffff460);
				adosEndChars[27] = (char) (adosEndChars[42] ^ 0xb);
				adosEndChars[52] = (char) (adosEndChars[42] ^ 0x15);
				adosEndChars[61] = (char) (adosEndChars[27] ^ 0x1c);
				adosEndChars[33] = (char) (adosEndChars[61] ^ 0);
				adosEndChars[14] = (char) (adosEndChars[33] ^ 6);
				adosEndChars[47] = (char) (adosEndChars[52] ^ 4);
				adosEndChars[8] = (char) (adosEndChars[42] ^ 0x21);
				adosEndChars[57] = (char) (adosEndChars[52] ^ 2);
				adosEndChars[64] = (char) (adosEndChars[47] ^ 0x5a);
				adosEndChars[20] = (char) (adosEndChars[8] ^ 0x27);
				adosEndChars[3] = (char) (adosEndChars[20] ^ 0x43);
				adosEndChars[53] = (char) (adosEndChars[64] ^ 0x41);
				adosEndChars[62] = (char) (adosEndChars[14] ^ 0x1b);
				// XOR with 0 copies slot 42 unchanged, so slots 38 and 42 hold the same character;
				// the other XOR-with-0 steps in these blocks copy slots the same way.
				adosEndChars[38] = (char) (adosEndChars[42] ^ 0);
				adosEndChars[59] = (char) (adosEndChars[20] ^ 6);
				adosEndChars[43] = (char) (adosEndChars[14] ^ 7);
				adosEndChars[50] = (char) (adosEndChars[3] ^ 0x55);
				adosEndChars[48] = (char) (adosEndChars[8] ^ 0x64);
				adosEndChars[32] = (char) (adosEndChars[14] ^ 0x11);
				adosEndChars[11] = (char) (adosEndChars[59] ^ 0x45);
				adosEndChars[35] = (char) (adosEndChars[50] ^ 0x13);
				adosEndChars[41] = (char) (adosEndChars[48] ^ 0x4f);
				adosEndChars[34] = (char) (adosEndChars[3] ^ 0x45);
				adosEndChars[25] = (char) (adosEndChars[62] ^ 0x4f);
				adosEndChars[40] = (char) (adosEndChars[43] ^ 0x17);
				adosEndChars[19] = (char) (adosEndChars[25] ^ 0x49);
				adosEndChars[2] = (char) (adosEndChars[38] ^ 0x16);
				adosEndChars[29] = (char) (adosEndChars[20] ^ 0x43);
				adosEndChars[49] = (char) (adosEndChars[53] ^ 0x1c);
				adosEndChars[54] = (char) (adosEndChars[62] ^ 0x1d);
				adosEndChars[9] = (char) (adosEndChars[43] ^ 0x1c);
				adosEndChars[60] = (char) (adosEndChars[33] ^ 0x1c);
				adosEndChars[46] = (char) (adosEndChars[20] ^ 0xc);
				adosEndChars[45] = (char) (adosEndChars[60] ^ 0);
				adosEndChars[30] = (char) (adosEndChars[38] ^ 0x11);
				adosEndChars[37] = (char) (adosEndChars[34] ^ 0x17);
				adosEndChars[6] = (char) (adosEndChars[29] ^ 0);
				adosEndChars[0] = (char) (adosEndChars[46] ^ 0x4f);
				adosEndChars[63] = (char) (adosEndChars[62] ^ 3);
				adosEndChars[7] = (char) (adosEndChars[54] ^ 0x33);
				adosEndChars[56] = (char) (adosEndChars[35] ^ 0x46);
				adosEndChars[17] = (char) (adosEndChars[48] ^ 0x4e);
				adosEndChars[1] = (char) (adosEndChars[11] ^ 0x49);
				adosEndChars[58] = (char) (adosEndChars[50] ^ 0x10);
				adosEndChars[4] = (char) (adosEndChars[50] ^ 0x14);
				adosEndChars[13] = (char) (adosEndChars[3] ^ 0x55);
				adosEndChars[5] = (char) (adosEndChars[59] ^ 0xb);
				adosEndChars[23] = (char) (adosEndChars[47] ^ 0x1b);
				adosEndChars[39] = (char) (adosEndChars[58] ^ 0x45);
				adosEndChars[28] = (char) (adosEndChars[45] ^ 0xa);
				adosEndChars[18] = (char) (adosEndChars[40] ^ 0x10);
				adosEndChars[36] = (char) (adosEndChars[3] ^ 0x4f);
				adosEndChars[15] = (char) (adosEndChars[64] ^ 0x46);
				adosEndChars[24] = (char) (adosEndChars[41] ^ 0x1d);
				adosEndChars[12] = (char) (adosEndChars[0] ^ 0x41);
				adosEndChars[22] = (char) (adosEndChars[45] ^ 0x1a);
				adosEndChars[21] = (char) (adosEndChars[18] ^ 0x15);
				adosEndChars[10] = (char) (adosEndChars[42] ^ 0x36);
				adosEndChars[16] = (char) (adosEndChars[5] ^ 0xb);
				adosEndChars[55] = (char) (adosEndChars[37] ^ 6);
				adosEndChars[44] = (char) (adosEndChars[34] ^ 0x45);
				adosEndChars[51] = (char) (adosEndChars[21] ^ 0x11);
				adosEndChars[31] = (char) (adosEndChars[15] ^ 0);
				adosEndChars[26] = (char) (adosEndChars[2] ^ 0x12);
				// Concatenation order is leading fragment, authenticator id, trailing fragment; a
				// null id shows as "null".
				String adosMessage = ados + authenticatorId + new String(adosEndChars).intern();
				// A plain RuntimeException, not UafProcessingException, so a caller catching only
				// the SDK exception type will not intercept it.
				throw new RuntimeException(adosMessage);
			
			} else {
				// Null and zero-length facets are treated alike and replaced with the facet
				// derived from the application context. A non-empty value, even one of only
				// spaces, is used as given.
				if (facetId == null || facetId.length() == 0) {
					// Reassigns the parameter, so the record lookup and the no-record error log
					// below both see the derived facet instead of the caller's empty value.
					facetId = UafMessageUtils.getFacetId(SdkSession.getInstance().getAppContext());
					// Debug fragment printed before the derived facet, seeded at slot 17 with the
					// remaining 31 slots chained from it.
					char[] defaultFacetChars = new char[32];
					defaultFacetChars[17] = (char) (0x4d49 ^ 0x4d3d);
					defaultFacetChars[1] = (char) (defaultFacetChars[17] ^ 4);
					defaultFacetChars[0] = (char) (defaultFacetChars[1] ^ 0x11);
					defaultFacetChars[23] = (char) (defaultFacetChars[1] ^ 0x11);
					defaultFacetChars[10] = (char) (defaultFacetChars[17] ^ 1);
					defaultFacetChars[24] = (char) (defaultFacetChars[23] ^ 2);
					defaultFacetChars[29] = (char) (defaultFacetChars[17] ^ 0x30);
					defaultFacetChars[19] = (char) (defaultFacetChars[23] ^ 0x15);
					defaultFacetChars[28] = (char) (defaultFacetChars[1] ^ 0x39);
					defaultFacetChars[8] = (char) (defaultFacetChars[1] ^ 0x50);
					defaultFacetChars[7] = (char) (defaultFacetChars[10] ^ 6);
					defaultFacetChars[15] = (char) (defaultFacetChars[0] ^ 0x32);
					defaultFacetChars[3] = (char) (defaultFacetChars[24] ^ 0x2a);
					defaultFacetChars[20] = (char) (defaultFacetChars[7] ^ 0x1c);
					defaultFacetChars[2] = (char) (defaultFacetChars[29] ^ 0x34);
					defaultFacetChars[22] = (char) (defaultFacetChars[0] ^ 7);
					defaultFacetChars[30] = (char) (defaultFacetChars[17] ^ 0x4e);
					defaultFacetChars[11] = (char) (defaultFacetChars[24] ^ 0xf);
					defaultFacetChars[26] = (char) (defaultFacetChars[10] ^ 1);
					defaultFacetChars[14] = (char) (defaultFacetChars[19] ^ 0x54);
					defaultFacetChars[31] = (char) (defaultFacetChars[0] ^ 0x41);
					defaultFacetChars[21] = (char) (defaultFacetChars[15] ^ 0x73);
					defaultFacetChars[6] = (char) (defaultFacetChars[26] ^ 0x1d);
					defaultFacetChars[18] = (char) (defaultFacetChars[26] ^ 0x54);
					defaultFacetChars[12] = (char) (defaultFacetChars[23] ^ 0xd);
					defaultFacetChars[25] = (char) (defaultFacetChars[10] ^ 0x10);
					defaultFacetChars[9] = (char) (defaultFacetChars[25] ^ 0xb);
					defaultFacetChars[16] = (char) (defaultFacetChars[14] ^ 0x45);
					defaultFacetChars[5] = (char) (defaultFacetChars[6] ^ 0x49);
					defaultFacetChars[4] = (char) (defaultFacetChars[6] ^ 0xd);
					defaultFacetChars[27] = (char) (defaultFacetChars[10] ^ 0x55);
					defaultFacetChars[13] = (char) (defaultFacetChars[16] ^ 0x4b);
					// Logged only when the fallback was taken, so the log shows which facet the
					// lookup actually used.
					SdkLogger.debug(new String(defaultFacetChars).intern() + facetId);
				}
				
				// Looks up stored records by authenticator id, facet and key, in that argument
				// order. The code reads length directly, so it relies on the config returning an
				// array, possibly empty, rather than null.
				AuthenticatorRecord[] records = SdkSession.getInstance().getConfig().findByUserIdAndAaidAndKey(authenticatorId, facetId, key);
				// An empty array leads to the error branch. With several matches only the first is
				// used, and the rest are left untouched.
				if (records.length != 0) {

					// Records after index 0 are ignored; with two matches, only records[0] has its
					// counter changed and is passed to remove.
					record = records[0];
					
					// Eight random bytes become the key id passed to isEnabled; a new value is
					// drawn on every call.
					byte[] data;
					try {
						// Any exception from the random source is replaced by a RuntimeException
						// with a fixed message. The caught exception is not passed as its cause.
						data = CryptoUtils.randomBytes(8);
					} catch (Exception cause) {
						// Fixed 34-character message for the random-source failure, seeded at slot
						// 11 and chained like the others.
						char[] randomFailureChars = new char[34];
						randomFailureChars[11] = (char) (0xffffc273 ^ 0xffffc216);
						randomFailureChars[29] = (char) (randomFailureChars[11] ^ 0xb);
						randomFailureChars[25] = (char) (randomFailureChars[11] ^ 9);
						randomFailureChars[20] = (char) (randomFailureChars[25] ^ 9);
						randomFailureChars[12] = (char) (randomFailureChars[20] ^ 0xb);
						randomFailureChars[1] = (char) (randomFailureChars[12] ^ 0xf);
						randomFailureChars[27] = (char) (randomFailureChars[25] ^ 0x1e);
						randomFailureChars[10] = (char) (randomFailureChars[12] ^ 9);
						randomFailureChars[19] = (char) (randomFailureChars[29] ^ 0x1c);
						randomFailureChars[30] = (char) (randomFailureChars[27] ^ 0x16);
						randomFailureChars[23] = (char) (randomFailureChars[25] ^ 0x1e);
						randomFailureChars[22] = (char) (randomFailureChars[11] ^ 0xb);
						randomFailureChars[32] = (char) (randomFailureChars[29] ^ 3);
						randomFailureChars[3] = (char) (randomFailureChars[20] ^ 9);
						randomFailureChars[26] = (char) (randomFailureChars[20] ^ 0x45);
						randomFailureChars[9] = (char) (randomFailureChars[19] ^ 0x52);
						randomFailureChars[2] = (char) (randomFailureChars[11] ^ 0xc);
						randomFailureChars[14] = (char) (randomFailureChars[29] ^ 0x1c);
						randomFailureChars[21] = (char) (randomFailureChars[9] ^ 0x45);
						randomFailureChars[0] = (char) (randomFailureChars[21] ^ 0x23);
						randomFailureChars[7] = (char) (randomFailureChars[3] ^ 0x18);
						randomFailureChars[15] = (char) (randomFailureChars[20] ^ 4);
						randomFailureChars[28] = (char) (randomFailureChars[0] ^ 0x27);
						randomFailureChars[18] = (char) (randomFailureChars[19] ^ 0x52);
						randomFailureChars[24] = (char) (randomFailureChars[21] ^ 0xa);
						randomFailureChars[33] = (char) (randomFailureChars[2] ^ 0x47);
						randomFailureChars[31] = (char) (randomFailureChars[9] ^ 0x4f);
						randomFailureChars[17] = (char) (randomFailureChars[31] ^ 0xa);
						randomFailureChars[8] = (char) (randomFailureChars[22] ^ 1);
						randomFailureChars[13] = (char) (randomFailureChars[2] ^ 0xc);
						randomFailureChars[5] = (char) (randomFailureChars[31] ^ 0xb);
						randomFailureChars[16] = (char) (randomFailureChars[25] ^ 0x18);
						randomFailureChars[4] = (char) (randomFailureChars[21] ^ 0);
						randomFailureChars[6] = (char) (randomFailureChars[0] ^ 0x66);
						String randomFailure = new String(randomFailureChars).intern();
						throw new RuntimeException(randomFailure);
					} 
					
					// Flag 3 combines Base64.NO_PADDING (1) and Base64.NO_WRAP (2). The 8 bytes
					// are 64 bits, which encode to 11 characters with no trailing '=' and no line
					// break, instead of 12 with padding.
					String keyId = Base64.encodeToString(data, 3);
					// Assigned only inside the try. The catch always throws, so the compiler
					// treats it as definitely assigned at the if below.
					boolean isEnabled;

					try {
						// The authenticator decides from the random key id whether it is enabled;
						// the result selects between the counter update and a debug message.
						isEnabled = authenticator.isEnabled(keyId);
					} catch (Exception cause) {
						// Message logged at error level when isEnabled throws. It is followed by
						// the authenticator id and a one-character closing fragment.
						char[] checkFailureChars = new char[43];
						checkFailureChars[41] = (char) (0x55f2 ^ 0x55c8);
						checkFailureChars[11] = (char) (checkFailureChars[41] ^ 0x5f);
						checkFailureChars[28] = (char) (checkFailureChars[11] ^ 0x11);
						checkFailureChars[20] = (char) (checkFailureChars[41] ^ 0x4e);
						checkFailureChars[5] = (char) (checkFailureChars[20] ^ 0x10);
						checkFailureChars[21] = (char) (checkFailureChars[20] ^ 0x1c);
						checkFailureChars[3] = (char) (checkFailureChars[21] ^ 4);
						checkFailureChars[22] = (char) (checkFailureChars[5] ^ 1);
						checkFailureChars[32] = (char) (checkFailureChars[28] ^ 3);
						checkFailureChars[34] = (char) (checkFailureChars[21] ^ 0x1c);
						checkFailureChars[13] = (char) (checkFailureChars[28] ^ 0x1a);
						checkFailureChars[27] = (char) (checkFailureChars[34] ^ 0x15);
						checkFailureChars[42] = (char) (checkFailureChars[21] ^ 0x48);
						checkFailureChars[0] = (char) (checkFailureChars[3] ^ 0x2a);
						checkFailureChars[33] = (char) (checkFailureChars[41] ^ 0x53);
						checkFailureChars[23] = (char) (checkFailureChars[27] ^ 0xf);
						checkFailureChars[12] = (char) (checkFailureChars[22] ^ 0);
						checkFailureChars[2] = (char) (checkFailureChars[12] ^ 0xc);
						checkFailureChars[4] = (char) (checkFailureChars[34] ^ 0x11);
						checkFailureChars[40] = (char) (checkFailureChars[4] ^ 0x21);
						checkFailureChars[19] = (char) (checkFailureChars[3] ^ 0x19);
						checkFailureChars[24] = (char) (checkFailureChars[13] ^ 0x1a);
						checkFailureChars[8] = (char) (checkFailureChars[21] ^ 7);
						checkFailureChars[18] = (char) (checkFailureChars[27] ^ 0);
						checkFailureChars[37] = (char) (checkFailureChars[13] ^ 0x2f);
						checkFailureChars[29] = (char) (checkFailureChars[37] ^ 0x2e);
						checkFailureChars[39] = (char) (checkFailureChars[13] ^ 0x27);
						checkFailureChars[35] = (char) (checkFailureChars[12] ^ 0xd);
						checkFailureChars[14] = (char) (checkFailureChars[35] ^ 0x1a);
						checkFailureChars[38] = (char) (checkFailureChars[13] ^ 0x2f);
						checkFailureChars[25] = (char) (checkFailureChars[11] ^ 0xc);
						checkFailureChars[9] = (char) (checkFailureChars[29] ^ 0x4f);
						checkFailureChars[26] = (char) (checkFailureChars[12] ^ 6);
						checkFailureChars[1] = (char) (checkFailureChars[27] ^ 0);
						checkFailureChars[36] = (char) (checkFailureChars[20] ^ 0x54);
						checkFailureChars[31] = (char) (checkFailureChars[27] ^ 0x41);
						checkFailureChars[7] = (char) (checkFailureChars[37] ^ 0x35);
						checkFailureChars[17] = (char) (checkFailureChars[28] ^ 0x54);
						checkFailureChars[16] = (char) (checkFailureChars[14] ^ 0x1e);
						checkFailureChars[6] = (char) (checkFailureChars[7] ^ 0x54);
						checkFailureChars[30] = (char) (checkFailureChars[0] ^ 0x34);
						checkFailureChars[15] = (char) (checkFailureChars[3] ^ 3);
						checkFailureChars[10] = (char) (checkFailureChars[5] ^ 0x16);
						String checkFailure = new String(checkFailureChars).intern();
						// The closing fragment is a single character from one XOR, written as an
						// array initialiser.
						char[] closingChars = {(char) (0x49f2 ^ 0x49dc)};
						SdkLogger.error(checkFailure + authenticatorId + new String(closingChars).intern());
						// Logs the description of the caught exception on its own line after the
						// message naming the id.
						SdkLogger.error(SdkLogger.describe(cause));
						// The exception from isEnabled is logged but not chained; callers receive
						// only the generic UNEXPECTED_ERROR code.
						throw new UafProcessingException(com.qualevik.fido.client.sdk.core.Error.UNEXPECTED_ERROR);
					}
					
					// Not enabled is not treated as an error. It only writes a debug line, and
					// process returns normally with the record's count unchanged.
					if (!isEnabled) {
						// Leading part of the not-enabled message, 37 characters, seeded at slot
						// 31.
						char[] notEnabledChars = new char[37];
						notEnabledChars[31] = (char) (0xffffc400 ^ 0xffffc466);
						notEnabledChars[0] = (char) (notEnabledChars[31] ^ 0x22);
						notEnabledChars[28] = (char) (notEnabledChars[0] ^ 0x20);
						notEnabledChars[3] = (char) (notEnabledChars[31] ^ 0xa);
						notEnabledChars[23] = (char) (notEnabledChars[0] ^ 0x37);
						notEnabledChars[17] = (char) (notEnabledChars[31] ^ 0x46);
						notEnabledChars[19] = (char) (notEnabledChars[23] ^ 0x16);
						notEnabledChars[13] = (char) (notEnabledChars[17] ^ 0x4e);
						notEnabledChars[2] = (char) (notEnabledChars[3] ^ 0x1c);
						notEnabledChars[33] = (char) (notEnabledChars[23] ^ 1);
						notEnabledChars[9] = (char) (notEnabledChars[28] ^ 0x44);
						notEnabledChars[4] = (char) (notEnabledChars[3] ^ 5);
						notEnabledChars[16] = (char) (notEnabledChars[31] ^ 0xa);
						notEnabledChars[35] = (char) (notEnabledChars[19] ^ 0x5f);
						notEnabledChars[30] = (char) (notEnabledChars[2] ^ 0x50);
						notEnabledChars[34] = (char) (notEnabledChars[35] ^ 0x1a);
						notEnabledChars[10] = (char) (notEnabledChars[16] ^ 0x1e);
						notEnabledChars[29] = (char) (notEnabledChars[16] ^ 9);
						notEnabledChars[27] = (char) (notEnabledChars[28] ^ 5);
						notEnabledChars[15] = (char) (notEnabledChars[9] ^ 0x4f);
						notEnabledChars[25] = (char) (notEnabledChars[16] ^ 0x4c);
						notEnabledChars[22] = (char) (notEnabledChars[10] ^ 0x17);
						notEnabledChars[8] = (char) (notEnabledChars[19] ^ 0);
						notEnabledChars[26] = (char) (notEnabledChars[23] ^ 0x1e);
						notEnabledChars[1] = (char) (notEnabledChars[28] ^ 0x11);
						notEnabledChars[21] = (char) (notEnabledChars[13] ^ 0x1b);
						notEnabledChars[36] = (char) (notEnabledChars[19] ^ 0x45);
						notEnabledChars[18] = (char) (notEnabledChars[35] ^ 0x48);
						notEnabledChars[7] = (char) (notEnabledChars[10] ^ 6);
						notEnabledChars[24] = (char) (notEnabledChars[7] ^ 0);
						notEnabledChars[6] = (char) (notEnabledChars[30] ^ 0x41);
						notEnabledChars[11] = (char) (notEnabledChars[6] ^ 4);
						notEnabledChars[32] = (char) (notEnabledChars[1] ^ 0x1a);
						notEnabledChars[20] = (char) (notEnabledChars[2] ^ 1);
						notEnabledChars[12] = (char) (notEnabledChars[30] ^ 0x45);
						notEnabledChars[5] = (char) (notEnabledChars[11] ^ 6);
						notEnabledChars[14] = (char) (notEnabledChars[34] ^ 0x52);
						String notEnabled = new String(notEnabledChars).intern();
						// Trailing part of the not-enabled message, 26 characters, placed after
						// the authenticator id.
						char[] notEnabledEndChars = new char[26];
						notEnabledEndChars[12] = (char) (0xffffafe9 ^ 0xffffaf98);
						notEnabledEndChars[9] = (char) (notEnabledEndChars[12] ^ 0x51);
						notEnabledEndChars[2] = (char) (notEnabledEndChars[9] ^ 0x72);
						notEnabledEndChars[8] = (char) (notEnabledEndChars[2] ^ 0x3e);
						notEnabledEndChars[19] = (char) (notEnabledEndChars[9] ^ 0x47);
						notEnabledEndChars[10] = (char) (notEnabledEndChars[9] ^ 0x52);
						notEnabledEndChars[25] = (char) (notEnabledEndChars[19] ^ 0x49);
						notEnabledEndChars[6] = (char) (notEnabledEndChars[12] ^ 3);
						notEnabledEndChars[20] = (char) (notEnabledEndChars[6] ^ 0x1c);
						notEnabledEndChars[22] = (char) (notEnabledEndChars[12] ^ 3);
						notEnabledEndChars[14] = (char) (notEnabledEndChars[2] ^ 0x37);
						notEnabledEndChars[0] = (char) (notEnabledEndChars[10] ^ 0x5c);
						notEnabledEndChars[11] = (char) (notEnabledEndChars[14] ^ 0);
						notEnabledEndChars[15] = (char) (notEnabledEndChars[19] ^ 0x14);
						notEnabledEndChars[4] = (char) (notEnabledEndChars[19] ^ 2);
						notEnabledEndChars[21] = (char) (notEnabledEndChars[8] ^ 3);
						notEnabledEndChars[24] = (char) (notEnabledEndChars[10] ^ 0x16);
						notEnabledEndChars[7] = (char) (notEnabledEndChars[25] ^ 0x41);
						notEnabledEndChars[17] = (char) (notEnabledEndChars[14] ^ 0x45);
						notEnabledEndChars[23] = (char) (notEnabledEndChars[8] ^ 9);
						notEnabledEndChars[13] = (char) (notEnabledEndChars[12] ^ 4);
						notEnabledEndChars[16] = (char) (notEnabledEndChars[2] ^ 0x26);
						notEnabledEndChars[5] = (char) (notEnabledEndChars[4] ^ 0xb);
						notEnabledEndChars[3] = (char) (notEnabledEndChars[4] ^ 0);
						notEnabledEndChars[1] = (char) (notEnabledEndChars[23] ^ 0x45);
						notEnabledEndChars[18] = (char) (notEnabledEndChars[23] ^ 0xc);
						// Logged at debug level, unlike the error-level logging used for the
						// no-record and isEnabled failures.
						SdkLogger.debug(notEnabled + authenticatorId + new String(notEnabledEndChars).intern());
					
					} else {
						// increment usage counter for the authenticator identifier
						record.setCount(record.getCount() + 1);
						// Runs after the counter is raised, so the object passed to remove already
						// carries the new count; for example, a count of 4 is 5 by the time remove
						// receives it.
						SdkSession.getInstance().getConfig().remove(record);
						
						// Fixed 18-character debug message for the enabled outcome, seeded at slot
						// 1; it carries no identifier.
						char[] successChars = new char[18];
						successChars[1] = (char) (0x3552 ^ 0x3537);
						successChars[6] = (char) (successChars[1] ^ 9);
						successChars[16] = (char) (successChars[1] ^ 1);
						successChars[7] = (char) (successChars[1] ^ 0x45);
						successChars[8] = (char) (successChars[16] ^ 0x17);
						successChars[17] = (char) (successChars[8] ^ 0x5d);
						successChars[12] = (char) (successChars[17] ^ 0x4b);
						successChars[14] = (char) (successChars[8] ^ 0x17);
						successChars[15] = (char) (successChars[16] ^ 1);
						successChars[0] = (char) (successChars[16] ^ 0x36);
						successChars[10] = (char) (successChars[6] ^ 0xf);
						successChars[11] = (char) (successChars[7] ^ 0x43);
						successChars[9] = (char) (successChars[0] ^ 0x27);
						successChars[3] = (char) (successChars[17] ^ 0x40);
						successChars[4] = (char) (successChars[17] ^ 0x5c);
						successChars[13] = (char) (successChars[3] ^ 0xb);
						successChars[2] = (char) (successChars[4] ^ 0x17);
						successChars[5] = (char) (successChars[7] ^ 0x4f);
						// Last step of the enabled path; process returns normally after it.
						SdkLogger.debug(new String(successChars).intern());
					}

				} else {
					// Leading part of the no-record error message, 54 characters, seeded at slot
					// 27.
					char[] noRecordChars = new char[54];
					noRecordChars[27] = (char) (0xffffd74a ^ 0xffffd726);
					noRecordChars[26] = (char) (noRecordChars[27] ^ 3);
					noRecordChars[40] = (char) (noRecordChars[26] ^ 0x4f);
					noRecordChars[45] = (char) (noRecordChars[26] ^ 0xb);
					noRecordChars[39] = (char) (noRecordChars[26] ^ 0x1b);
					noRecordChars[47] = (char) (noRecordChars[40] ^ 0);
					noRecordChars[23] = (char) (noRecordChars[27] ^ 9);
					noRecordChars[29] = (char) (noRecordChars[40] ^ 0x52);
					noRecordChars[20] = (char) (noRecordChars[23] ^ 0x45);
					noRecordChars[18] = (char) (noRecordChars[29] ^ 6);
					noRecordChars[52] = (char) (noRecordChars[20] ^ 0x1a);
					noRecordChars[48] = (char) (noRecordChars[26] ^ 0x2e);
					noRecordChars[31] = (char) (noRecordChars[29] ^ 3);
					noRecordChars[53] = (char) (noRecordChars[26] ^ 0x4f);
					noRecordChars[5] = (char) (noRecordChars[45] ^ 0xb);
					noRecordChars[32] = (char) (noRecordChars[29] ^ 7);
					noRecordChars[38] = (char) (noRecordChars[20] ^ 0x4f);
					noRecordChars[36] = (char) (noRecordChars[26] ^ 0x4f);
					noRecordChars[1] = (char) (noRecordChars[31] ^ 0x14);
					noRecordChars[8] = (char) (noRecordChars[38] ^ 0xa);
					noRecordChars[7] = (char) (noRecordChars[1] ^ 0x17);
					noRecordChars[46] = (char) (noRecordChars[31] ^ 0x5f);
					noRecordChars[50] = (char) (noRecordChars[29] ^ 0x3b);
					noRecordChars[9] = (char) (noRecordChars[5] ^ 0x1c);
					noRecordChars[41] = (char) (noRecordChars[7] ^ 0x14);
					noRecordChars[11] = (char) (noRecordChars[23] ^ 0xa);
					noRecordChars[49] = (char) (noRecordChars[23] ^ 0x24);
					noRecordChars[17] = (char) (noRecordChars[5] ^ 0x4f);
					noRecordChars[10] = (char) (noRecordChars[46] ^ 0x5e);
					noRecordChars[25] = (char) (noRecordChars[52] ^ 0x48);
					noRecordChars[30] = (char) (noRecordChars[29] ^ 0x17);
					noRecordChars[19] = (char) (noRecordChars[17] ^ 0x4f);
					noRecordChars[14] = (char) (noRecordChars[9] ^ 0x1a);
					noRecordChars[34] = (char) (noRecordChars[38] ^ 0x1c);
					noRecordChars[51] = (char) (noRecordChars[17] ^ 0x64);
					noRecordChars[42] = (char) (noRecordChars[25] ^ 0x1d);
					noRecordChars[43] = (char) (noRecordChars[38] ^ 0x1a);
					noRecordChars[3] = (char) (noRecordChars[14] ^ 0x49);
					noRecordChars[13] = (char) (noRecordChars[31] ^ 0x15);
					noRecordChars[12] = (char) (noRecordChars[39] ^ 0x1a);
					noRecordChars[33] = (char) (noRecordChars[53] ^ 0x45);
					noRecordChars[2] = (char) (noRecordChars[30] ^ 0x1c);
					noRecordChars[22] = (char) (noRecordChars[5] ^ 0xa);
					noRecordChars[15] = (char) (noRecordChars[3] ^ 0x4e);
					noRecordChars[6] = (char) (noRecordChars[32] ^ 7);
					noRecordChars[37] = (char) (noRecordChars[10] ^ 0x1e);
					noRecordChars[35] = (char) (noRecordChars[34] ^ 7);
					noRecordChars[28] = (char) (noRecordChars[6] ^ 0x52);
					noRecordChars[24] = (char) (noRecordChars[52] ^ 0x54);
					noRecordChars[21] = (char) (noRecordChars[2] ^ 0xb);
					noRecordChars[16] = (char) (noRecordChars[41] ^ 1);
					noRecordChars[0] = (char) (noRecordChars[11] ^ 0x24);
					noRecordChars[4] = (char) (noRecordChars[46] ^ 0x4d);
					noRecordChars[44] = (char) (noRecordChars[31] ^ 0x1f);
					String noRecord = new String(noRecordChars).intern();
					// Fragment between the authenticator id and the key in the no-record message,
					// built by the same chained scheme.
					char[] noRecordKeyChars = new char[8];
					noRecordKeyChars[7] = (char) (0x4854 ^ 0x4874);
					noRecordKeyChars[4] = (char) (noRecordKeyChars[7] ^ 0x45);
					noRecordKeyChars[3] = (char) (noRecordKeyChars[7] ^ 0x53);
					noRecordKeyChars[0] = (char) (noRecordKeyChars[3] ^ 0x5f);
					noRecordKeyChars[5] = (char) (noRecordKeyChars[7] ^ 0x52);
					noRecordKeyChars[6] = (char) (noRecordKeyChars[0] ^ 0x16);
					noRecordKeyChars[2] = (char) (noRecordKeyChars[0] ^ 0x79);
					noRecordKeyChars[1] = (char) (noRecordKeyChars[0] ^ 0xc);
					String noRecordKey = new String(noRecordKeyChars).intern();
					// Fragment between the key and the facet, interned inline in the log call
					// below.
					char[] noRecordFacetChars = new char[9];
					noRecordFacetChars[8] = (char) (0xffff8eaf ^ 0xffff8e8f);
					noRecordFacetChars[3] = (char) (noRecordFacetChars[8] ^ 0x50);
					noRecordFacetChars[4] = (char) (noRecordFacetChars[8] ^ 0x50);
					noRecordFacetChars[2] = (char) (noRecordFacetChars[4] ^ 0x11);
					noRecordFacetChars[7] = (char) (noRecordFacetChars[4] ^ 0x4a);
					noRecordFacetChars[0] = (char) (noRecordFacetChars[4] ^ 0x5c);
					noRecordFacetChars[6] = (char) (noRecordFacetChars[2] ^ 5);
					noRecordFacetChars[5] = (char) (noRecordFacetChars[0] ^ 0x65);
					noRecordFacetChars[1] = (char) (noRecordFacetChars[4] ^ 0x50);
					// Logs the id, key and facet actually used in the lookup, including a facet
					// derived above when the caller passed none.
					SdkLogger.error(noRecord + authenticatorId + noRecordKey + key + new String(noRecordFacetChars).intern() + facetId);
					// A missing record is reported as UNEXPECTED_ERROR, the same code used when
					// isEnabled throws, so callers cannot tell the two apart by code alone.
					throw new UafProcessingException(com.qualevik.fido.client.sdk.core.Error.UNEXPECTED_ERROR);
				}
			}
		   
		} else {
			// Reached when findAuthenticator returned null. The message starts with a 28-character
			// part seeded at slot 23.
			char[] missingChars = new char[28];
			missingChars[23] = (char) (0x3fb5 ^ 0x3ff4);
			missingChars[20] = (char) (missingChars[23] ^ 0x35);
			missingChars[1] = (char) (missingChars[20] ^ 0x1c);
			missingChars[22] = (char) (missingChars[23] ^ 0x61);
			missingChars[25] = (char) (missingChars[20] ^ 0x3d);
			missingChars[8] = (char) (missingChars[1] ^ 0xd);
			missingChars[0] = (char) (missingChars[8] ^ 0x31);
			missingChars[9] = (char) (missingChars[0] ^ 0x3a);
			missingChars[17] = (char) (missingChars[8] ^ 0x45);
			missingChars[27] = (char) (missingChars[20] ^ 0x54);
			missingChars[5] = (char) (missingChars[8] ^ 0x10);
			missingChars[13] = (char) (missingChars[5] ^ 0x14);
			missingChars[3] = (char) (missingChars[17] ^ 0);
			missingChars[21] = (char) (missingChars[27] ^ 0x48);
			missingChars[14] = (char) (missingChars[3] ^ 0x54);
			missingChars[24] = (char) (missingChars[17] ^ 0x61);
			missingChars[19] = (char) (missingChars[0] ^ 0x3d);
			missingChars[2] = (char) (missingChars[5] ^ 0x10);
			missingChars[18] = (char) (missingChars[25] ^ 0x3e);
			missingChars[16] = (char) (missingChars[24] ^ 0x33);
			missingChars[12] = (char) (missingChars[22] ^ 0x43);
			missingChars[11] = (char) (missingChars[23] ^ 0x28);
			missingChars[15] = (char) (missingChars[3] ^ 0x4f);
			missingChars[10] = (char) (missingChars[12] ^ 0x17);
			missingChars[6] = (char) (missingChars[1] ^ 0x1c);
			missingChars[4] = (char) (missingChars[22] ^ 0x41);
			missingChars[7] = (char) (missingChars[25] ^ 0x21);
			missingChars[26] = (char) (missingChars[23] ^ 5);
			String missing = new String(missingChars).intern();
			// Trailing 66-character part of the same message, seeded at slot 39.
			char[] missingEndChars = new char[66];
			missingEndChars[39] = (char) (0xffff8369 ^ 0xffff830c);
			missingEndChars[37] = (char) (missingEndChars[39] ^ 0xa);
			missingEndChars[22] = (char) (missingEndChars[39] ^ 0x45);
			missingEndChars[17] = (char) (missingEndChars[39] ^ 0x1c);
			missingEndChars[41] = (char) (missingEndChars[17] ^ 0x1d);
			missingEndChars[5] = (char) (missingEndChars[41] ^ 0xb);
			missingEndChars[62] = (char) (missingEndChars[17] ^ 0xb);
			missingEndChars[20] = (char) (missingEndChars[17] ^ 0x11);
			missingEndChars[65] = (char) (missingEndChars[20] ^ 0x46);
			missingEndChars[25] = (char) (missingEndChars[39] ^ 0x2e);
			missingEndChars[11] = (char) (missingEndChars[65] ^ 0x4f);
			missingEndChars[15] = (char) (missingEndChars[22] ^ 0);
			missingEndChars[32] = (char) (missingEndChars[41] ^ 0xc);
			missingEndChars[43] = (char) (missingEndChars[11] ^ 4);
			missingEndChars[34] = (char) (missingEndChars[22] ^ 0x52);
			missingEndChars[56] = (char) (missingEndChars[20] ^ 0x1c);
			missingEndChars[12] = (char) (missingEndChars[20] ^ 0xf);
			missingEndChars[7] = (char) (missingEndChars[65] ^ 0xe);
			missingEndChars[64] = (char) (missingEndChars[20] ^ 4);
			missingEndChars[31] = (char) (missingEndChars[11] ^ 0x15);
			missingEndChars[48] = (char) (missingEndChars[12] ^ 0x13);
			missingEndChars[58] = (char) (missingEndChars[15] ^ 0x52);
			missingEndChars[42] = (char) (missingEndChars[22] ^ 0x4f);
			missingEndChars[16] = (char) (missingEndChars[5] ^ 0xd);
			missingEndChars[18] = (char) (missingEndChars[42] ^ 0x4f);
			missingEndChars[38] = (char) (missingEndChars[41] ^ 0x16);
			missingEndChars[24] = (char) (missingEndChars[64] ^ 0x28);
			missingEndChars[54] = (char) (missingEndChars[25] ^ 0x24);
			missingEndChars[0] = (char) (missingEndChars[31] ^ 0x54);
			missingEndChars[59] = (char) (missingEndChars[17] ^ 0x1c);
			missingEndChars[1] = (char) (missingEndChars[24] ^ 0x2d);
			missingEndChars[50] = (char) (missingEndChars[37] ^ 0x1c);
			missingEndChars[9] = (char) (missingEndChars[59] ^ 4);
			missingEndChars[53] = (char) (missingEndChars[54] ^ 0x1f);
			missingEndChars[30] = (char) (missingEndChars[15] ^ 0);
			missingEndChars[35] = (char) (missingEndChars[54] ^ 0xa);
			missingEndChars[2] = (char) (missingEndChars[48] ^ 7);
			missingEndChars[47] = (char) (missingEndChars[62] ^ 0x1d);
			missingEndChars[13] = (char) (missingEndChars[39] ^ 0);
			missingEndChars[8] = (char) (missingEndChars[12] ^ 0xa);
			missingEndChars[6] = (char) (missingEndChars[50] ^ 7);
			missingEndChars[4] = (char) (missingEndChars[38] ^ 0x1c);
			missingEndChars[51] = (char) (missingEndChars[32] ^ 0x1d);
			missingEndChars[33] = (char) (missingEndChars[56] ^ 0x11);
			missingEndChars[26] = (char) (missingEndChars[35] ^ 0x45);
			missingEndChars[57] = (char) (missingEndChars[47] ^ 0x4f);
			missingEndChars[63] = (char) (missingEndChars[0] ^ 0x4f);
			missingEndChars[14] = (char) (missingEndChars[11] ^ 5);
			missingEndChars[55] = (char) (missingEndChars[17] ^ 0xb);
			missingEndChars[40] = (char) (missingEndChars[18] ^ 0);
			missingEndChars[52] = (char) (missingEndChars[41] ^ 0x14);
			missingEndChars[28] = (char) (missingEndChars[9] ^ 0xf);
			missingEndChars[19] = (char) (missingEndChars[17] ^ 0xd);
			missingEndChars[27] = (char) (missingEndChars[35] ^ 4);
			missingEndChars[46] = (char) (missingEndChars[18] ^ 0x4e);
			missingEndChars[49] = (char) (missingEndChars[1] ^ 0x49);
			missingEndChars[3] = (char) (missingEndChars[64] ^ 0x4c);
			missingEndChars[21] = (char) (missingEndChars[42] ^ 0xa);
			missingEndChars[45] = (char) (missingEndChars[0] ^ 0);
			missingEndChars[36] = (char) (missingEndChars[22] ^ 0x46);
			missingEndChars[29] = (char) (missingEndChars[28] ^ 0xa);
			missingEndChars[23] = (char) (missingEndChars[64] ^ 0x3f);
			missingEndChars[61] = (char) (missingEndChars[1] ^ 7);
			missingEndChars[44] = (char) (missingEndChars[49] ^ 0x53);
			missingEndChars[60] = (char) (missingEndChars[56] ^ 0x11);
			missingEndChars[10] = (char) (missingEndChars[25] ^ 0x25);
			// The id sits between the two fixed parts, as in the ADOS message.
			String missingMessage = missing + authenticatorId + new String(missingEndChars).intern();
			// Unchecked like the ADOS case, so it is not caught by handlers that catch only
			// UafProcessingException.
			throw new RuntimeException(missingMessage);
		}
	}
	
	/**
	 * Resolves an id to an Authenticator through the registry. It throws when the id has no
	 * registered type, returns the authenticator held in the metadata for Embedded entries, and
	 * returns null for every other type. Being protected, a subclass can override it to change how
	 * process resolves authenticators.
	 */
	protected Authenticator findAuthenticator(String authenticatorId) {
		// The registry's entry type alone decides which branch runs below.
		UafClient.ClientType clientType = AuthenticatorRegistry.getInstance().getEntryType(authenticatorId);
		// Checked before the switch because switching on a null enum value throws
		// NullPointerException. This check replaces that with a RuntimeException whose message
		// names the id.
		if (clientType == null) {
			// Leading 27-character part of the unknown-type message, seeded at slot 8.
			char[] noTypeChars = new char[27];
			noTypeChars[8] = (char) (0xffffc18c ^ 0xffffc1e2);
			noTypeChars[11] = (char) (noTypeChars[8] ^ 0xd);
			noTypeChars[16] = (char) (noTypeChars[8] ^ 0x4e);
			noTypeChars[17] = (char) (noTypeChars[16] ^ 0x57);
			noTypeChars[23] = (char) (noTypeChars[8] ^ 0x2f);
			noTypeChars[21] = (char) (noTypeChars[23] ^ 0x61);
			noTypeChars[13] = (char) (noTypeChars[16] ^ 0x54);
			noTypeChars[0] = (char) (noTypeChars[11] ^ 0x22);
			noTypeChars[15] = (char) (noTypeChars[0] ^ 0x33);
			noTypeChars[7] = (char) (noTypeChars[8] ^ 0xb);
			noTypeChars[22] = (char) (noTypeChars[15] ^ 0x33);
			noTypeChars[3] = (char) (noTypeChars[23] ^ 0x20);
			noTypeChars[14] = (char) (noTypeChars[17] ^ 0x18);
			noTypeChars[25] = (char) (noTypeChars[13] ^ 0x30);
			noTypeChars[1] = (char) (noTypeChars[15] ^ 0x1c);
			noTypeChars[2] = (char) (noTypeChars[17] ^ 0x57);
			noTypeChars[4] = (char) (noTypeChars[7] ^ 0x10);
			noTypeChars[19] = (char) (noTypeChars[13] ^ 0);
			noTypeChars[9] = (char) (noTypeChars[2] ^ 0x54);
			noTypeChars[24] = (char) (noTypeChars[19] ^ 0x3d);
			noTypeChars[5] = (char) (noTypeChars[1] ^ 0x1a);
			noTypeChars[26] = (char) (noTypeChars[1] ^ 0x4e);
			noTypeChars[10] = (char) (noTypeChars[26] ^ 0x49);
			noTypeChars[20] = (char) (noTypeChars[15] ^ 0x1a);
			noTypeChars[18] = (char) (noTypeChars[19] ^ 0x1d);
			noTypeChars[12] = (char) (noTypeChars[24] ^ 0x28);
			noTypeChars[6] = (char) (noTypeChars[23] ^ 0x29);
			String noType = new String(noTypeChars).intern();
			// Trailing 30-character part of the unknown-type message, seeded at slot 26.
			char[] noTypeEndChars = new char[30];
			noTypeEndChars[26] = (char) (0xffff87c4 ^ 0xffff87ad);
			noTypeEndChars[17] = (char) (noTypeEndChars[26] ^ 0x49);
			noTypeEndChars[6] = (char) (noTypeEndChars[26] ^ 6);
			noTypeEndChars[27] = (char) (noTypeEndChars[6] ^ 0xc);
			noTypeEndChars[9] = (char) (noTypeEndChars[27] ^ 5);
			noTypeEndChars[11] = (char) (noTypeEndChars[9] ^ 0x13);
			noTypeEndChars[21] = (char) (noTypeEndChars[6] ^ 0x1c);
			noTypeEndChars[18] = (char) (noTypeEndChars[21] ^ 7);
			noTypeEndChars[0] = (char) (noTypeEndChars[26] ^ 0x49);
			noTypeEndChars[3] = (char) (noTypeEndChars[18] ^ 7);
			noTypeEndChars[4] = (char) (noTypeEndChars[11] ^ 0x55);
			noTypeEndChars[10] = (char) (noTypeEndChars[18] ^ 0x1b);
			noTypeEndChars[15] = (char) (noTypeEndChars[27] ^ 0xc);
			noTypeEndChars[25] = (char) (noTypeEndChars[21] ^ 5);
			noTypeEndChars[14] = (char) (noTypeEndChars[25] ^ 0x56);
			noTypeEndChars[5] = (char) (noTypeEndChars[6] ^ 1);
			noTypeEndChars[28] = (char) (noTypeEndChars[3] ^ 0x16);
			noTypeEndChars[2] = (char) (noTypeEndChars[3] ^ 0x12);
			noTypeEndChars[29] = (char) (noTypeEndChars[27] ^ 0x4d);
			noTypeEndChars[19] = (char) (noTypeEndChars[11] ^ 0x1d);
			noTypeEndChars[16] = (char) (noTypeEndChars[25] ^ 0x18);
			noTypeEndChars[7] = (char) (noTypeEndChars[16] ^ 0x1a);
			noTypeEndChars[1] = (char) (noTypeEndChars[2] ^ 0x16);
			noTypeEndChars[23] = (char) (noTypeEndChars[2] ^ 5);
			noTypeEndChars[12] = (char) (noTypeEndChars[28] ^ 0xb);
			noTypeEndChars[24] = (char) (noTypeEndChars[27] ^ 6);
			noTypeEndChars[20] = (char) (noTypeEndChars[4] ^ 0x49);
			noTypeEndChars[22] = (char) (noTypeEndChars[19] ^ 0x48);
			noTypeEndChars[13] = (char) (noTypeEndChars[14] ^ 0x44);
			noTypeEndChars[8] = (char) (noTypeEndChars[28] ^ 0x45);
			String noTypeMessage = noType + authenticatorId + new String(noTypeEndChars).intern();
			// A plain RuntimeException, so in process it propagates past the null check and out to
			// the caller before the session config is read.
			throw new RuntimeException(noTypeMessage);
		} 
		switch (clientType) {
			case Embedded:
				// The metadata is cast to the discovery package's AuthenticatorRecord, fully
				// qualified because the imported AuthenticatorRecord is the offlineauth class.
				// Metadata of another class would raise ClassCastException here.
				com.qualevik.fido.client.sdk.discovery.AuthenticatorRecord record = (com.qualevik.fido.client.sdk.discovery.AuthenticatorRecord) AuthenticatorRegistry.getInstance().getMetadata(authenticatorId);
				// Relies on a metadata entry existing for every Embedded id. The authenticator it
				// holds is returned as is, and process treats a null one like an unsupported type.
				return record.getAuthenticator();
			// Any other client type falls through to the null return below.
			default:
				break;
		}
		// Null tells process that the type is registered but not handled here, which process
		// reports through the RuntimeException in its final else branch.
		return null;
	}
}
