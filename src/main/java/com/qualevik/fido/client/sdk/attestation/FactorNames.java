/*
 * Maps an authenticator identifier to a display label for its factor. getFactorName looks the id
 * up in the AuthenticatorRegistry singleton. Only an id that has metadata and is of local type
 * goes on to UIHelper.getFactor and then getFactorLabel, which picks a label for each
 * Authenticator.Factor. Every other id ends in an IllegalArgumentException whose message puts the
 * id between a prefix and a suffix. Labels and message parts are rebuilt as char arrays on every
 * call rather than held in fields, so the class keeps no state between calls.
 */
package com.qualevik.fido.client.sdk.attestation;

import com.qualevik.fido.client.sdk.discovery.AuthenticatorMetadata;
import com.qualevik.fido.client.sdk.ui.UIHelper;
import com.qualevik.sdk.authenticator.Authenticator;
import com.ixdario.uaf.offlineauth.AuthenticatorRegistry;

/**
 * This class provides a hardcoded set of factor names for authenticators.
 */
public class FactorNames implements FactorNameProvider {

	@Override
	public String getFactorName(String authenticatorId) {
		// Stays null on every path except the local one, where getFactorLabel may still leave it
		// null.
		String factorName = null;
		// Metadata is fetched first. A null result means the registry has no entry for the id, and
		// control jumps to the outer else branch.
		AuthenticatorMetadata metadata = AuthenticatorRegistry.getInstance().getMetadata(authenticatorId);
		if (metadata != null) {
			// The same singleton is asked a second time, so an id that is known but not of local
			// type is rejected rather than labelled.
			boolean isLocal = AuthenticatorRegistry.getInstance().isLocalType(authenticatorId);
			if (isLocal) {
				// The factor is derived from the metadata's authenticator info. If UIHelper
				// returns null here, the switch in getFactorLabel throws NullPointerException,
				// because Java cannot switch on a null enum value.
				Authenticator.Factor factor = UIHelper.getFactor(metadata.getAuthenticatorInfo());
				// The result can still be null when the factor has no case in getFactorLabel, so
				// callers must handle a null label as well as the exception paths.
				factorName = getFactorLabel(factor);
			} else {
				// Message prefix, assembled at runtime
				char[] CROSS_ICC = new char[55];
				CROSS_ICC[37] = (char) (19936 ^ 19849);
				CROSS_ICC[11] = (char) (CROSS_ICC[37] ^ 12);
				CROSS_ICC[15] = (char) (CROSS_ICC[11] ^ 4);
				CROSS_ICC[40] = (char) (CROSS_ICC[37] ^ 29);
				CROSS_ICC[44] = (char) (CROSS_ICC[40] ^ 3);
				CROSS_ICC[25] = (char) (CROSS_ICC[15] ^ 65);
				CROSS_ICC[36] = (char) (CROSS_ICC[44] ^ 3);
				CROSS_ICC[0] = (char) (CROSS_ICC[37] ^ 61);
				CROSS_ICC[1] = (char) (CROSS_ICC[11] ^ 23);
				CROSS_ICC[10] = (char) (CROSS_ICC[37] ^ 14);
				CROSS_ICC[13] = (char) (CROSS_ICC[40] ^ 84);
				CROSS_ICC[2] = (char) (CROSS_ICC[11] ^ 28);
				CROSS_ICC[42] = (char) (CROSS_ICC[25] ^ 82);
				CROSS_ICC[43] = (char) (CROSS_ICC[11] ^ 69);
				CROSS_ICC[20] = (char) (CROSS_ICC[42] ^ 82);
				CROSS_ICC[21] = (char) (CROSS_ICC[42] ^ 28);
				CROSS_ICC[27] = (char) (CROSS_ICC[15] ^ 14);
				CROSS_ICC[18] = (char) (CROSS_ICC[42] ^ 29);
				CROSS_ICC[50] = (char) (CROSS_ICC[44] ^ 54);
				CROSS_ICC[51] = (char) (CROSS_ICC[2] ^ 48);
				CROSS_ICC[35] = (char) (CROSS_ICC[36] ^ 26);
				CROSS_ICC[49] = (char) (CROSS_ICC[0] ^ 21);
				CROSS_ICC[38] = (char) (CROSS_ICC[18] ^ 12);
				CROSS_ICC[16] = (char) (CROSS_ICC[13] ^ 67);
				CROSS_ICC[19] = (char) (CROSS_ICC[18] ^ 29);
				CROSS_ICC[22] = (char) (CROSS_ICC[21] ^ 15);
				CROSS_ICC[23] = (char) (CROSS_ICC[15] ^ 12);
				CROSS_ICC[30] = (char) (CROSS_ICC[40] ^ 21);
				CROSS_ICC[24] = (char) (CROSS_ICC[42] ^ 23);
				CROSS_ICC[7] = (char) (CROSS_ICC[37] ^ 29);
				CROSS_ICC[34] = (char) (CROSS_ICC[21] ^ 11);
				CROSS_ICC[33] = (char) (CROSS_ICC[16] ^ 11);
				CROSS_ICC[12] = (char) (CROSS_ICC[33] ^ 28);
				CROSS_ICC[6] = (char) (CROSS_ICC[2] ^ 89);
				CROSS_ICC[26] = (char) (CROSS_ICC[1] ^ 20);
				CROSS_ICC[45] = (char) (CROSS_ICC[43] ^ 73);
				CROSS_ICC[9] = (char) (CROSS_ICC[21] ^ 78);
				CROSS_ICC[3] = (char) (CROSS_ICC[49] ^ 40);
				CROSS_ICC[46] = (char) (CROSS_ICC[51] ^ 61);
				CROSS_ICC[28] = (char) (CROSS_ICC[34] ^ 23);
				// XOR with 0 copies entry 9 unchanged, so these two positions always hold the same
				// character.
				CROSS_ICC[54] = (char) (CROSS_ICC[9] ^ 0);
				CROSS_ICC[52] = (char) (CROSS_ICC[46] ^ 48);
				CROSS_ICC[5] = (char) (CROSS_ICC[13] ^ 71);
				CROSS_ICC[31] = (char) (CROSS_ICC[49] ^ 52);
				CROSS_ICC[47] = (char) (CROSS_ICC[9] ^ 72);
				CROSS_ICC[8] = (char) (CROSS_ICC[30] ^ 14);
				CROSS_ICC[39] = (char) (CROSS_ICC[16] ^ 2);
				CROSS_ICC[41] = (char) (CROSS_ICC[9] ^ 79);
				CROSS_ICC[32] = (char) (CROSS_ICC[16] ^ 23);
				CROSS_ICC[4] = (char) (CROSS_ICC[23] ^ 3);
				CROSS_ICC[53] = (char) (CROSS_ICC[18] ^ 85);
				CROSS_ICC[29] = (char) (CROSS_ICC[3] ^ 73);
				CROSS_ICC[17] = (char) (CROSS_ICC[15] ^ 21);
				CROSS_ICC[48] = (char) (CROSS_ICC[44] ^ 87);
				CROSS_ICC[14] = (char) (CROSS_ICC[8] ^ 9);
				// intern returns the pooled instance of the assembled text, so repeated calls for
				// a non-local id share one String object for the prefix.
				String prefix = new String(CROSS_ICC).intern();

				// Message suffix, assembled at runtime
				char[] CROSS_ICC_END = new char[44];
				// Built the same way as the prefix but from its own seed pair. The array length,
				// 44, fixes how many characters follow the id in the message.
				CROSS_ICC_END[4] = (char) (32621 ^ 32537);
				CROSS_ICC_END[24] = (char) (CROSS_ICC_END[4] ^ 26);
				CROSS_ICC_END[7] = (char) (CROSS_ICC_END[4] ^ 26);
				// XOR with 0 copies entry 4, so positions 4 and 40 match, and the same holds for
				// each other zero-constant line in this block.
				CROSS_ICC_END[40] = (char) (CROSS_ICC_END[4] ^ 0);
				CROSS_ICC_END[38] = (char) (CROSS_ICC_END[7] ^ 13);
				CROSS_ICC_END[8] = (char) (CROSS_ICC_END[38] ^ 23);
				CROSS_ICC_END[18] = (char) (CROSS_ICC_END[8] ^ 84);
				CROSS_ICC_END[33] = (char) (CROSS_ICC_END[4] ^ 28);
				CROSS_ICC_END[2] = (char) (CROSS_ICC_END[18] ^ 97);
				CROSS_ICC_END[37] = (char) (CROSS_ICC_END[7] ^ 7);
				CROSS_ICC_END[1] = (char) (CROSS_ICC_END[37] ^ 73);
				CROSS_ICC_END[15] = (char) (CROSS_ICC_END[2] ^ 97);
				CROSS_ICC_END[30] = (char) (CROSS_ICC_END[2] ^ 32);
				CROSS_ICC_END[21] = (char) (CROSS_ICC_END[2] ^ 53);
				CROSS_ICC_END[42] = (char) (CROSS_ICC_END[37] ^ 27);
				CROSS_ICC_END[25] = (char) (CROSS_ICC_END[40] ^ 84);
				CROSS_ICC_END[0] = (char) (CROSS_ICC_END[21] ^ 90);
				CROSS_ICC_END[32] = (char) (CROSS_ICC_END[42] ^ 6);
				CROSS_ICC_END[17] = (char) (CROSS_ICC_END[18] ^ 83);
				CROSS_ICC_END[34] = (char) (CROSS_ICC_END[15] ^ 69);
				CROSS_ICC_END[19] = (char) (CROSS_ICC_END[24] ^ 0);
				CROSS_ICC_END[13] = (char) (CROSS_ICC_END[17] ^ 28);
				CROSS_ICC_END[16] = (char) (CROSS_ICC_END[19] ^ 7);
				CROSS_ICC_END[41] = (char) (CROSS_ICC_END[30] ^ 14);
				CROSS_ICC_END[35] = (char) (CROSS_ICC_END[7] ^ 0);
				CROSS_ICC_END[43] = (char) (CROSS_ICC_END[37] ^ 71);
				CROSS_ICC_END[3] = (char) (CROSS_ICC_END[30] ^ 20);
				CROSS_ICC_END[6] = (char) (CROSS_ICC_END[13] ^ 10);
				CROSS_ICC_END[9] = (char) (CROSS_ICC_END[43] ^ 71);
				CROSS_ICC_END[23] = (char) (CROSS_ICC_END[17] ^ 18);
				CROSS_ICC_END[5] = (char) (CROSS_ICC_END[19] ^ 6);
				CROSS_ICC_END[27] = (char) (CROSS_ICC_END[25] ^ 100);
				CROSS_ICC_END[31] = (char) (CROSS_ICC_END[32] ^ 1);
				CROSS_ICC_END[11] = (char) (CROSS_ICC_END[38] ^ 2);
				CROSS_ICC_END[22] = (char) (CROSS_ICC_END[6] ^ 69);
				CROSS_ICC_END[10] = (char) (CROSS_ICC_END[19] ^ 13);
				CROSS_ICC_END[26] = (char) (CROSS_ICC_END[8] ^ 39);
				CROSS_ICC_END[28] = (char) (CROSS_ICC_END[21] ^ 63);
				CROSS_ICC_END[20] = (char) (CROSS_ICC_END[16] ^ 6);
				CROSS_ICC_END[29] = (char) (CROSS_ICC_END[7] ^ 78);
				CROSS_ICC_END[14] = (char) (CROSS_ICC_END[31] ^ 7);
				CROSS_ICC_END[39] = (char) (CROSS_ICC_END[37] ^ 8);
				CROSS_ICC_END[36] = (char) (CROSS_ICC_END[32] ^ 0);
				CROSS_ICC_END[12] = (char) (CROSS_ICC_END[24] ^ 26);
				String suffix = new String(CROSS_ICC_END).intern();

				// The message is prefix, then the raw id, then suffix. If the id is null,
				// StringBuilder.append writes the four characters "null" in its place.
				throw new IllegalArgumentException(new StringBuilder(prefix).append(authenticatorId).append(suffix).toString());
			}
		} else {
			// Message prefix, assembled at runtime
			char[] CROSS_ICC = new char[55];
			// This branch handles an id with no metadata. It builds its own 55-entry prefix from
			// different seeds and its own chain, because the arrays of the non-local branch are
			// scoped to that block and cannot be reused here.
			CROSS_ICC[49] = (char) (25204 ^ 25141);
			CROSS_ICC[7] = (char) (CROSS_ICC[49] ^ 53);
			CROSS_ICC[50] = (char) (CROSS_ICC[7] ^ 53);
			CROSS_ICC[21] = (char) (CROSS_ICC[7] ^ 26);
			CROSS_ICC[30] = (char) (CROSS_ICC[21] ^ 15);
			CROSS_ICC[10] = (char) (CROSS_ICC[7] ^ 19);
			CROSS_ICC[8] = (char) (CROSS_ICC[50] ^ 46);
			CROSS_ICC[16] = (char) (CROSS_ICC[7] ^ 23);
			// Entries 46 and 17 are both copies of entry 7 through XOR with 0, so all three
			// positions hold the same character.
			CROSS_ICC[46] = (char) (CROSS_ICC[7] ^ 0);
			CROSS_ICC[25] = (char) (CROSS_ICC[30] ^ 65);
			CROSS_ICC[17] = (char) (CROSS_ICC[7] ^ 0);
			CROSS_ICC[51] = (char) (CROSS_ICC[50] ^ 8);
			CROSS_ICC[4] = (char) (CROSS_ICC[16] ^ 13);
			CROSS_ICC[33] = (char) (CROSS_ICC[10] ^ 15);
			CROSS_ICC[28] = (char) (CROSS_ICC[7] ^ 6);
			CROSS_ICC[47] = (char) (CROSS_ICC[17] ^ 28);
			CROSS_ICC[13] = (char) (CROSS_ICC[10] ^ 71);
			CROSS_ICC[35] = (char) (CROSS_ICC[50] ^ 47);
			CROSS_ICC[29] = (char) (CROSS_ICC[8] ^ 79);
			CROSS_ICC[23] = (char) (CROSS_ICC[21] ^ 3);
			CROSS_ICC[9] = (char) (CROSS_ICC[33] ^ 72);
			CROSS_ICC[53] = (char) (CROSS_ICC[49] ^ 123);
			CROSS_ICC[11] = (char) (CROSS_ICC[28] ^ 23);
			CROSS_ICC[20] = (char) (CROSS_ICC[11] ^ 69);
			CROSS_ICC[36] = (char) (CROSS_ICC[30] ^ 21);
			CROSS_ICC[5] = (char) (CROSS_ICC[8] ^ 8);
			CROSS_ICC[6] = (char) (CROSS_ICC[46] ^ 84);
			CROSS_ICC[12] = (char) (CROSS_ICC[9] ^ 84);
			CROSS_ICC[2] = (char) (CROSS_ICC[6] ^ 89);
			CROSS_ICC[52] = (char) (CROSS_ICC[23] ^ 41);
			CROSS_ICC[41] = (char) (CROSS_ICC[28] ^ 29);
			CROSS_ICC[54] = (char) (CROSS_ICC[16] ^ 67);
			CROSS_ICC[3] = (char) (CROSS_ICC[12] ^ 29);
			CROSS_ICC[0] = (char) (CROSS_ICC[7] ^ 32);
			CROSS_ICC[18] = (char) (CROSS_ICC[20] ^ 79);
			CROSS_ICC[15] = (char) (CROSS_ICC[6] ^ 65);
			CROSS_ICC[31] = (char) (CROSS_ICC[54] ^ 85);
			CROSS_ICC[44] = (char) (CROSS_ICC[41] ^ 24);
			CROSS_ICC[43] = (char) (CROSS_ICC[7] ^ 84);
			CROSS_ICC[14] = (char) (CROSS_ICC[20] ^ 70);
			CROSS_ICC[45] = (char) (CROSS_ICC[49] ^ 40);
			CROSS_ICC[24] = (char) (CROSS_ICC[41] ^ 10);
			CROSS_ICC[34] = (char) (CROSS_ICC[43] ^ 69);
			CROSS_ICC[1] = (char) (CROSS_ICC[12] ^ 6);
			CROSS_ICC[22] = (char) (CROSS_ICC[14] ^ 7);
			CROSS_ICC[19] = (char) (CROSS_ICC[41] ^ 29);
			CROSS_ICC[42] = (char) (CROSS_ICC[36] ^ 6);
			CROSS_ICC[39] = (char) (CROSS_ICC[9] ^ 65);
			CROSS_ICC[40] = (char) (CROSS_ICC[21] ^ 26);
			CROSS_ICC[48] = (char) (CROSS_ICC[50] ^ 97);
			CROSS_ICC[26] = (char) (CROSS_ICC[1] ^ 20);
			CROSS_ICC[37] = (char) (CROSS_ICC[22] ^ 8);
			CROSS_ICC[27] = (char) (CROSS_ICC[51] ^ 38);
			CROSS_ICC[32] = (char) (CROSS_ICC[10] ^ 19);
			CROSS_ICC[38] = (char) (CROSS_ICC[40] ^ 23);
			// Interned like the other message parts. The unknown-id branch never reaches the
			// return below.
			String prefix = new String(CROSS_ICC).intern();

			// Message suffix, assembled at runtime
			char[] CROSS_ICC_END = new char[30];
			// This suffix is 30 characters long, shorter than the 44-character suffix used when
			// the id is not of local type.
			CROSS_ICC_END[26] = (char) (9756 ^ 9833);
			CROSS_ICC_END[6] = (char) (CROSS_ICC_END[26] ^ 16);
			// Entry 3 copies entry 26 through XOR with 0, so the two positions match.
			CROSS_ICC_END[3] = (char) (CROSS_ICC_END[26] ^ 0);
			CROSS_ICC_END[19] = (char) (CROSS_ICC_END[6] ^ 69);
			CROSS_ICC_END[2] = (char) (CROSS_ICC_END[3] ^ 52);
			CROSS_ICC_END[17] = (char) (CROSS_ICC_END[26] ^ 20);
			CROSS_ICC_END[27] = (char) (CROSS_ICC_END[6] ^ 11);
			CROSS_ICC_END[20] = (char) (CROSS_ICC_END[26] ^ 27);
			CROSS_ICC_END[11] = (char) (CROSS_ICC_END[6] ^ 4);
			CROSS_ICC_END[25] = (char) (CROSS_ICC_END[27] ^ 1);
			CROSS_ICC_END[14] = (char) (CROSS_ICC_END[26] ^ 7);
			CROSS_ICC_END[4] = (char) (CROSS_ICC_END[2] ^ 53);
			CROSS_ICC_END[15] = (char) (CROSS_ICC_END[14] ^ 82);
			CROSS_ICC_END[22] = (char) (CROSS_ICC_END[14] ^ 6);
			CROSS_ICC_END[1] = (char) (CROSS_ICC_END[11] ^ 65);
			CROSS_ICC_END[10] = (char) (CROSS_ICC_END[2] ^ 34);
			CROSS_ICC_END[0] = (char) (CROSS_ICC_END[1] ^ 14);
			CROSS_ICC_END[12] = (char) (CROSS_ICC_END[6] ^ 17);
			CROSS_ICC_END[9] = (char) (CROSS_ICC_END[14] ^ 27);
			CROSS_ICC_END[18] = (char) (CROSS_ICC_END[22] ^ 7);
			CROSS_ICC_END[8] = (char) (CROSS_ICC_END[15] ^ 84);
			CROSS_ICC_END[21] = (char) (CROSS_ICC_END[8] ^ 27);
			CROSS_ICC_END[29] = (char) (CROSS_ICC_END[17] ^ 79);
			CROSS_ICC_END[16] = (char) (CROSS_ICC_END[2] ^ 54);
			CROSS_ICC_END[24] = (char) (CROSS_ICC_END[22] ^ 18);
			CROSS_ICC_END[13] = (char) (CROSS_ICC_END[8] ^ 27);
			CROSS_ICC_END[23] = (char) (CROSS_ICC_END[14] ^ 82);
			CROSS_ICC_END[5] = (char) (CROSS_ICC_END[29] ^ 70);
			CROSS_ICC_END[7] = (char) (CROSS_ICC_END[13] ^ 1);
			CROSS_ICC_END[28] = (char) (CROSS_ICC_END[12] ^ 16);
			String suffix = new String(CROSS_ICC_END).intern();

			// An unknown id always fails here. Together with the non-local branch, this means
			// getFactorName returns a value only for known, local ids and throws
			// IllegalArgumentException for every other id.
			throw new IllegalArgumentException(new StringBuilder(prefix).append(authenticatorId).append(suffix).toString());
		}
		// Reached only on the local path, after getFactorLabel has run.
		return factorName;
	}

	/**
	 * Protected, so a subclass can override it to supply other labels. It returns null for any
	 * factor that has no case below.
	 */
	protected String getFactorLabel(Authenticator.Factor factor) {
		String factorName = null;
		// A null factor makes this switch throw NullPointerException before any case runs.
		switch (factor) {
                    case PATTERN: {
                        char[] CROSS_ICC = new char[7];
                        CROSS_ICC[0] = (char) (5156 ^ 5204);
                        CROSS_ICC[4] = (char) (CROSS_ICC[0] ^ 21);
                        CROSS_ICC[1] = (char) (CROSS_ICC[4] ^ 4);
                        CROSS_ICC[6] = (char) (CROSS_ICC[1] ^ 15);
                        CROSS_ICC[5] = (char) (CROSS_ICC[1] ^ 19);
                        CROSS_ICC[2] = (char) (CROSS_ICC[4] ^ 17);
                        CROSS_ICC[3] = (char) (CROSS_ICC[6] ^ 26);
                        // intern hands back the pooled copy, so every call for the same factor
                        // returns the same String object.
                        factorName = new String(CROSS_ICC).intern();
                        // Every case ends in break, so only one array is built per call and no
                        // label runs into the next case.
                        break;
                    }
                    case EYE: {
                        char[] CROSS_ICC = new char[3];
                        CROSS_ICC[1] = (char) (43956 ^ 43981);
                        CROSS_ICC[2] = (char) (CROSS_ICC[1] ^ 28);
                        CROSS_ICC[0] = (char) (CROSS_ICC[1] ^ 28);
                        factorName = new String(CROSS_ICC).intern();
                        break;
                    }
                    case FACE: {
                        char[] CROSS_ICC = new char[4];
                        CROSS_ICC[3] = (char) (62919 ^ 62882);
                        CROSS_ICC[0] = (char) (CROSS_ICC[3] ^ 3);
                        CROSS_ICC[2] = (char) (CROSS_ICC[0] ^ 5);
                        CROSS_ICC[1] = (char) (CROSS_ICC[2] ^ 2);
                        factorName = new String(CROSS_ICC).intern();
                        break;
                    }
                    // To add or change a factor, add a case here that assigns every slot of a
                    // correctly sized array in dependency order. Otherwise the factor falls to the
                    // default branch and gets a null label.
                    case FINGERPRINT: {
                        char[] CROSS_ICC = new char[6];
                        CROSS_ICC[4] = (char) (4675 ^ 4646);
                        CROSS_ICC[2] = (char) (CROSS_ICC[4] ^ 11);
                        CROSS_ICC[0] = (char) (CROSS_ICC[4] ^ 3);
                        CROSS_ICC[3] = (char) (CROSS_ICC[4] ^ 2);
                        CROSS_ICC[1] = (char) (CROSS_ICC[3] ^ 14);
                        CROSS_ICC[5] = (char) (CROSS_ICC[1] ^ 27);
                        factorName = new String(CROSS_ICC).intern();
                        break;
                    }
                    case HAND: {
                        char[] CROSS_ICC = new char[4];
                        CROSS_ICC[2] = (char) (54917 ^ 55019);
                        CROSS_ICC[3] = (char) (CROSS_ICC[2] ^ 10);
                        CROSS_ICC[1] = (char) (CROSS_ICC[2] ^ 15);
                        CROSS_ICC[0] = (char) (CROSS_ICC[2] ^ 6);
                        factorName = new String(CROSS_ICC).intern();
                        break;
                    }
                    case OTP: {
                        char[] CROSS_ICC = new char[3];
                        CROSS_ICC[1] = (char) (32494 ^ 32410);
                        CROSS_ICC[2] = (char) (CROSS_ICC[1] ^ 4);
                        CROSS_ICC[0] = (char) (CROSS_ICC[2] ^ 31);
                        factorName = new String(CROSS_ICC).intern();
                        break;
                    }
                    case PASSCODE: {
                        char[] CROSS_ICC = new char[8];
                        CROSS_ICC[6] = (char) (8576 ^ 8676);
                        CROSS_ICC[1] = (char) (CROSS_ICC[6] ^ 5);
                        CROSS_ICC[4] = (char) (CROSS_ICC[6] ^ 7);
                        CROSS_ICC[0] = (char) (CROSS_ICC[4] ^ 19);
                        CROSS_ICC[2] = (char) (CROSS_ICC[1] ^ 18);
                        CROSS_ICC[3] = (char) (CROSS_ICC[6] ^ 23);
                        CROSS_ICC[7] = (char) (CROSS_ICC[6] ^ 1);
                        CROSS_ICC[5] = (char) (CROSS_ICC[1] ^ 14);
                        factorName = new String(CROSS_ICC).intern();
                        break;
                    }
                    case SILENT: {
                        char[] CROSS_ICC = new char[6];
                        CROSS_ICC[0] = (char) (12879 ^ 12860);
                        CROSS_ICC[1] = (char) (CROSS_ICC[0] ^ 26);
                        CROSS_ICC[5] = (char) (CROSS_ICC[0] ^ 7);
                        CROSS_ICC[4] = (char) (CROSS_ICC[1] ^ 7);
                        CROSS_ICC[2] = (char) (CROSS_ICC[1] ^ 5);
                        CROSS_ICC[3] = (char) (CROSS_ICC[4] ^ 11);
                        factorName = new String(CROSS_ICC).intern();
                        break;
                    }
                    case VOICE: {
                        char[] CROSS_ICC = new char[5];
                        CROSS_ICC[4] = (char) (6958 ^ 6987);
                        CROSS_ICC[2] = (char) (CROSS_ICC[4] ^ 12);
                        CROSS_ICC[3] = (char) (CROSS_ICC[2] ^ 10);
                        CROSS_ICC[1] = (char) (CROSS_ICC[2] ^ 6);
                        CROSS_ICC[0] = (char) (CROSS_ICC[4] ^ 19);
                        factorName = new String(CROSS_ICC).intern();
                        break;
                    }
                    // Any Factor constant not listed above ends here with factorName left null.
                    // getFactorName then returns that null instead of throwing.
                    default: {
                        break;
                    }
		}
		// Returns the interned label or null. This method does not throw for an unmatched factor.
		return factorName;
	}
}
