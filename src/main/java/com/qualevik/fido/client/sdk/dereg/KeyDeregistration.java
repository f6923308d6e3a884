/*
 * Removes a user's key from a local authenticator and records the change in the session
 * configuration. The public entry point first asks the registry how the authenticator is attached.
 * Only for Embedded or ADoS entries does it decode the key ID, decide whether the key may be
 * deleted, and pass both to the authenticator's updateKey. Deletion needs the caller to ask for
 * COULD_DELETE and also a configuration value, read through ProcessorHub, that parses as true. A
 * run that throws nothing ends by updating the status in SdkSession, and any exception on the way
 * is logged with both IDs and rethrown unchanged.
 */
package com.qualevik.fido.client.sdk.dereg;

import com.qualevik.fido.client.sdk.attestation.ProcessorHub;
import com.qualevik.fido.client.sdk.discovery.AuthenticatorRecord;
import com.qualevik.fido.client.sdk.discovery.UafClient;
import com.qualevik.fido.client.sdk.uaf.UafMessageUtils;
import com.ixdario.uaf.offlineauth.SdkSession;
import com.ixdario.uaf.offlineauth.AuthenticatorRegistry;
import com.ixdario.uaf.offlineauth.SdkLogger;

/**
 * Holds only the static deregistration call and declares no fields, so concurrent calls share only
 * what the registry, session and processor objects they fetch hold.
 */
public class KeyDeregistration {

	/**
	 * Deregister the user from the Authenticator.
	 * 
	 * @param authenticatorId
	 *            The authenticator ID.
	 * @param keyId
	 *            The base 64 encoded key ID.
	 * @param authenticatorToken
	 *            The authenticator token.
	 * @param deregistrationType
	 *            Whether the key may be deleted from the authenticator.
	 * @throws Exception
	 *             if an error occurs.
	 */
	public static void deregister(final String authenticatorId,
			final String keyId, final String authenticatorToken, final DeregistrationType deregistrationType)
			throws Exception {
		// The log prefix is built character by character at run time. One seed position is set
		// from two constants, and each later position is an XOR of an already filled position with
		// a small constant. The assignments therefore work only in this order: moving a line above
		// the one it reads would read the default zero char.
		char[] debugPrefixChars = new char[33];
		debugPrefixChars[16] = (char) (0x3fcf ^ 0x3faa);
		debugPrefixChars[9] = (char) (debugPrefixChars[16] ^ 0xa);
		// An XOR with 0 just copies an earlier position, so a repeated character shares one
		// derived value.
		debugPrefixChars[19] = (char) (debugPrefixChars[16] ^ 0);
		debugPrefixChars[13] = (char) (debugPrefixChars[19] ^ 9);
		debugPrefixChars[0] = (char) (debugPrefixChars[13] ^ 0x2d);
		debugPrefixChars[10] = (char) (debugPrefixChars[13] ^ 0x4c);
		debugPrefixChars[4] = (char) (debugPrefixChars[0] ^ 0x2c);
		debugPrefixChars[21] = (char) (debugPrefixChars[10] ^ 0);
		debugPrefixChars[8] = (char) (debugPrefixChars[0] ^ 0x35);
		debugPrefixChars[1] = (char) (debugPrefixChars[4] ^ 0x19);
		debugPrefixChars[26] = (char) (debugPrefixChars[9] ^ 0x4f);
		debugPrefixChars[22] = (char) (debugPrefixChars[8] ^ 3);
		debugPrefixChars[3] = (char) (debugPrefixChars[9] ^ 0xa);
		debugPrefixChars[25] = (char) (debugPrefixChars[3] ^ 0xd);
		debugPrefixChars[17] = (char) (debugPrefixChars[3] ^ 0x45);
		debugPrefixChars[24] = (char) (debugPrefixChars[9] ^ 0x1b);
		debugPrefixChars[32] = (char) (debugPrefixChars[3] ^ 0x45);
		debugPrefixChars[20] = (char) (debugPrefixChars[13] ^ 0x15);
		debugPrefixChars[15] = (char) (debugPrefixChars[19] ^ 0x11);
		debugPrefixChars[6] = (char) (debugPrefixChars[22] ^ 3);
		debugPrefixChars[18] = (char) (debugPrefixChars[3] ^ 0xe);
		debugPrefixChars[30] = (char) (debugPrefixChars[25] ^ 0x2c);
		debugPrefixChars[31] = (char) (debugPrefixChars[10] ^ 0x1a);
		debugPrefixChars[12] = (char) (debugPrefixChars[6] ^ 0x11);
		debugPrefixChars[28] = (char) (debugPrefixChars[21] ^ 0x61);
		debugPrefixChars[27] = (char) (debugPrefixChars[20] ^ 0x38);
		debugPrefixChars[7] = (char) (debugPrefixChars[24] ^ 0x54);
		debugPrefixChars[23] = (char) (debugPrefixChars[4] ^ 4);
		debugPrefixChars[5] = (char) (debugPrefixChars[30] ^ 0x34);
		debugPrefixChars[11] = (char) (debugPrefixChars[13] ^ 8);
		debugPrefixChars[29] = (char) (debugPrefixChars[17] ^ 0x69);
		debugPrefixChars[2] = (char) (debugPrefixChars[16] ^ 0x11);
		debugPrefixChars[14] = (char) (debugPrefixChars[31] ^ 0x5f);
		// intern() returns the pooled instance, so repeated calls reuse one String for the same
		// text instead of keeping copies.
		String debugPrefix = new String(debugPrefixChars).intern();

		// Built the same way from its own seed; it goes between the authenticator ID and the key
		// ID in the entry log line.
		char[] debugInfixChars = new char[12];
		debugInfixChars[10] = (char) (0x100f ^ 0x1035);
		debugInfixChars[6] = (char) (debugInfixChars[10] ^ 0x5f);
		debugInfixChars[3] = (char) (debugInfixChars[10] ^ 0x5e);
		debugInfixChars[0] = (char) (debugInfixChars[10] ^ 0x1a);
		debugInfixChars[9] = (char) (debugInfixChars[0] ^ 0x64);
		debugInfixChars[4] = (char) (debugInfixChars[3] ^ 0x44);
		debugInfixChars[2] = (char) (debugInfixChars[6] ^ 0xb);
		debugInfixChars[8] = (char) (debugInfixChars[3] ^ 0x2d);
		debugInfixChars[7] = (char) (debugInfixChars[3] ^ 0x1d);
		debugInfixChars[11] = (char) (debugInfixChars[7] ^ 0x59);
		debugInfixChars[1] = (char) (debugInfixChars[6] ^ 4);
		debugInfixChars[5] = (char) (debugInfixChars[11] ^ 0x4b);

		// Logs the raw, still encoded keyId on entry, before any lookup can fail, so the call
		// leaves a trace even when the try block throws.
		SdkLogger.debug(debugPrefix + authenticatorId + new String(debugInfixChars).intern() + keyId);

		// Everything that can fail sits inside this block so the catch can log the IDs before
		// rethrowing; that includes the session status update at the end.
		try {
			// The registry's entry type decides the path. A type other than the two below,
			// including null, skips the authenticator call and goes straight to the status update.
			UafClient.ClientType type = AuthenticatorRegistry.getInstance()
					.getEntryType(authenticatorId);

			// Only these two client types have the key updated on the authenticator itself; for
			// any other type the method only changes the session status.
			if (type == UafClient.ClientType.Embedded
					|| type == UafClient.ClientType.ADoS) {

				// The metadata is cast to AuthenticatorRecord without a check, so an entry of
				// another class raises ClassCastException, which the catch logs and rethrows.
				AuthenticatorRecord authenticator = (AuthenticatorRecord) AuthenticatorRegistry.getInstance().getMetadata(authenticatorId);

				// Decode the keyId
				String fixedKeyId = UafMessageUtils.uafDecodeKeyId(keyId);

				// Prefix for the line that logs the decoded key ID, built from one seed by the
				// same chain of XORs.
				char[] keyLogPrefixChars = new char[61];
				// The two int constants share their upper 16 bits, and the char cast keeps only
				// the low 16 bits anyway, so just the low halves decide the seed character.
				keyLogPrefixChars[14] = (char) (0xffffab93 ^ 0xffffabfb);
				keyLogPrefixChars[48] = (char) (keyLogPrefixChars[14] ^ 0xb);
				keyLogPrefixChars[46] = (char) (keyLogPrefixChars[14] ^ 0x1c);
				keyLogPrefixChars[44] = (char) (keyLogPrefixChars[46] ^ 0x11);
				keyLogPrefixChars[43] = (char) (keyLogPrefixChars[14] ^ 0);
				keyLogPrefixChars[4] = (char) (keyLogPrefixChars[46] ^ 0x13);
				keyLogPrefixChars[47] = (char) (keyLogPrefixChars[48] ^ 0xa);
				keyLogPrefixChars[23] = (char) (keyLogPrefixChars[14] ^ 4);
				keyLogPrefixChars[3] = (char) (keyLogPrefixChars[46] ^ 0x11);
				keyLogPrefixChars[18] = (char) (keyLogPrefixChars[44] ^ 0x11);
				keyLogPrefixChars[36] = (char) (keyLogPrefixChars[23] ^ 3);
				keyLogPrefixChars[39] = (char) (keyLogPrefixChars[43] ^ 0x48);
				keyLogPrefixChars[30] = (char) (keyLogPrefixChars[36] ^ 1);
				keyLogPrefixChars[5] = (char) (keyLogPrefixChars[4] ^ 0xe);
				keyLogPrefixChars[10] = (char) (keyLogPrefixChars[36] ^ 0x4f);
				keyLogPrefixChars[59] = (char) (keyLogPrefixChars[46] ^ 0x4e);
				keyLogPrefixChars[34] = (char) (keyLogPrefixChars[46] ^ 0x15);
				keyLogPrefixChars[20] = (char) (keyLogPrefixChars[3] ^ 0x17);
				keyLogPrefixChars[50] = (char) (keyLogPrefixChars[3] ^ 0x11);
				keyLogPrefixChars[24] = (char) (keyLogPrefixChars[10] ^ 0);
				keyLogPrefixChars[45] = (char) (keyLogPrefixChars[30] ^ 0);
				keyLogPrefixChars[58] = (char) (keyLogPrefixChars[20] ^ 0x16);
				keyLogPrefixChars[37] = (char) (keyLogPrefixChars[50] ^ 6);
				keyLogPrefixChars[55] = (char) (keyLogPrefixChars[34] ^ 4);
				keyLogPrefixChars[15] = (char) (keyLogPrefixChars[44] ^ 0x45);
				keyLogPrefixChars[1] = (char) (keyLogPrefixChars[5] ^ 0xc);
				keyLogPrefixChars[16] = (char) (keyLogPrefixChars[14] ^ 1);
				keyLogPrefixChars[29] = (char) (keyLogPrefixChars[1] ^ 0);
				keyLogPrefixChars[9] = (char) (keyLogPrefixChars[48] ^ 0x11);
				keyLogPrefixChars[53] = (char) (keyLogPrefixChars[59] ^ 0x1a);
				keyLogPrefixChars[26] = (char) (keyLogPrefixChars[44] ^ 0x10);
				keyLogPrefixChars[57] = (char) (keyLogPrefixChars[45] ^ 0x27);
				keyLogPrefixChars[7] = (char) (keyLogPrefixChars[36] ^ 0x1b);
				keyLogPrefixChars[54] = (char) (keyLogPrefixChars[47] ^ 2);
				keyLogPrefixChars[19] = (char) (keyLogPrefixChars[57] ^ 0x2c);
				keyLogPrefixChars[52] = (char) (keyLogPrefixChars[36] ^ 0x1d);
				keyLogPrefixChars[56] = (char) (keyLogPrefixChars[50] ^ 0xd);
				keyLogPrefixChars[51] = (char) (keyLogPrefixChars[53] ^ 0x4f);
				keyLogPrefixChars[22] = (char) (keyLogPrefixChars[34] ^ 0);
				keyLogPrefixChars[6] = (char) (keyLogPrefixChars[5] ^ 0x1a);
				keyLogPrefixChars[17] = (char) (keyLogPrefixChars[37] ^ 0x1c);
				keyLogPrefixChars[33] = (char) (keyLogPrefixChars[19] ^ 6);
				keyLogPrefixChars[49] = (char) (keyLogPrefixChars[37] ^ 0x13);
				keyLogPrefixChars[35] = (char) (keyLogPrefixChars[19] ^ 0x11);
				keyLogPrefixChars[28] = (char) (keyLogPrefixChars[29] ^ 0xd);
				keyLogPrefixChars[32] = (char) (keyLogPrefixChars[3] ^ 0xc);
				keyLogPrefixChars[60] = (char) (keyLogPrefixChars[15] ^ 0);
				keyLogPrefixChars[27] = (char) (keyLogPrefixChars[55] ^ 0x11);
				keyLogPrefixChars[11] = (char) (keyLogPrefixChars[57] ^ 0x3e);
				keyLogPrefixChars[12] = (char) (keyLogPrefixChars[56] ^ 0x10);
				keyLogPrefixChars[25] = (char) (keyLogPrefixChars[19] ^ 4);
				keyLogPrefixChars[8] = (char) (keyLogPrefixChars[9] ^ 0x17);
				keyLogPrefixChars[42] = (char) (keyLogPrefixChars[24] ^ 0x54);
				keyLogPrefixChars[38] = (char) (keyLogPrefixChars[59] ^ 0x14);
				keyLogPrefixChars[40] = (char) (keyLogPrefixChars[35] ^ 0x35);
				keyLogPrefixChars[21] = (char) (keyLogPrefixChars[12] ^ 7);
				keyLogPrefixChars[13] = (char) (keyLogPrefixChars[53] ^ 0x54);
				keyLogPrefixChars[0] = (char) (keyLogPrefixChars[24] ^ 0x64);
				keyLogPrefixChars[2] = (char) (keyLogPrefixChars[19] ^ 0x17);
				keyLogPrefixChars[41] = (char) (keyLogPrefixChars[45] ^ 0x1b);
				keyLogPrefixChars[31] = (char) (keyLogPrefixChars[11] ^ 3);
				String keyLogPrefix = new String(keyLogPrefixChars).intern();

				// Logs fixedKeyId, the form actually handed to updateKey, so the log holds both
				// the encoded and the decoded form of the same key.
				SdkLogger.debug(keyLogPrefix + fixedKeyId);

				// Starts as false, so any deregistration type other than COULD_DELETE passes false
				// to updateKey without reading the configuration.
				boolean couldDelete = false;

				// COULD_DELETE alone does not allow deletion; it only makes the code consult the
				// configuration setting below.
				if (deregistrationType == DeregistrationType.COULD_DELETE) {
					// The argument is evaluated as (86 - 70682126) ^ 0xe56e53ea, because
					// subtraction binds tighter than XOR in Java; decodeChars turns that seed into
					// the setting name.
					char[] settingKeyChars = decodeChars(86 - 70682126 ^ 0xe56e53ea);

					// The four-char text passed as the default argument to getConfigValue, built
					// from one seed like the other arrays.
					char[] defaultValueChars = new char[4];
					defaultValueChars[1] = (char) (0xffff8217 ^ 0xffff8265);
					defaultValueChars[3] = (char) (defaultValueChars[1] ^ 0x17);
					defaultValueChars[0] = (char) (defaultValueChars[3] ^ 0x11);
					defaultValueChars[2] = (char) (defaultValueChars[3] ^ 0x10);

					// Both the key and the default are fresh strings from their arrays. The
					// returned text is logged and then parsed, so whatever the processor returns
					// decides couldDelete.
					String setting = ProcessorHub.getProcessor().getConfigValue(new String(settingKeyChars).intern(),
							new String(defaultValueChars).intern());

					// Prefix for the line that logs the raw setting value before it is parsed.
					char[] settingLogPrefixChars = new char[39];
					settingLogPrefixChars[21] = (char) (0x3f49 ^ 0x3f69);
					settingLogPrefixChars[23] = (char) (settingLogPrefixChars[21] ^ 0x58);
					settingLogPrefixChars[20] = (char) (settingLogPrefixChars[21] ^ 0x41);
					settingLogPrefixChars[15] = (char) (settingLogPrefixChars[20] ^ 0x15);
					settingLogPrefixChars[16] = (char) (settingLogPrefixChars[15] ^ 0x54);
					settingLogPrefixChars[22] = (char) (settingLogPrefixChars[23] ^ 0x1d);
					settingLogPrefixChars[32] = (char) (settingLogPrefixChars[15] ^ 2);
					settingLogPrefixChars[0] = (char) (settingLogPrefixChars[23] ^ 0x3c);
					settingLogPrefixChars[37] = (char) (settingLogPrefixChars[20] ^ 0x5b);
					settingLogPrefixChars[28] = (char) (settingLogPrefixChars[20] ^ 8);
					settingLogPrefixChars[18] = (char) (settingLogPrefixChars[20] ^ 0);
					settingLogPrefixChars[7] = (char) (settingLogPrefixChars[16] ^ 0x45);
					settingLogPrefixChars[36] = (char) (settingLogPrefixChars[22] ^ 0);
					settingLogPrefixChars[8] = (char) (settingLogPrefixChars[28] ^ 7);
					settingLogPrefixChars[9] = (char) (settingLogPrefixChars[28] ^ 0x1b);
					settingLogPrefixChars[25] = (char) (settingLogPrefixChars[0] ^ 0x21);
					settingLogPrefixChars[5] = (char) (settingLogPrefixChars[22] ^ 0);
					settingLogPrefixChars[33] = (char) (settingLogPrefixChars[28] ^ 8);
					settingLogPrefixChars[27] = (char) (settingLogPrefixChars[37] ^ 0x49);
					settingLogPrefixChars[6] = (char) (settingLogPrefixChars[5] ^ 0x45);
					settingLogPrefixChars[35] = (char) (settingLogPrefixChars[9] ^ 7);
					settingLogPrefixChars[14] = (char) (settingLogPrefixChars[21] ^ 0x4e);
					settingLogPrefixChars[10] = (char) (settingLogPrefixChars[14] ^ 1);
					settingLogPrefixChars[4] = (char) (settingLogPrefixChars[33] ^ 0x15);
					settingLogPrefixChars[19] = (char) (settingLogPrefixChars[20] ^ 0x15);
					settingLogPrefixChars[24] = (char) (settingLogPrefixChars[33] ^ 0x15);
					settingLogPrefixChars[12] = (char) (settingLogPrefixChars[32] ^ 0x1b);
					settingLogPrefixChars[38] = (char) (settingLogPrefixChars[35] ^ 0x55);
					settingLogPrefixChars[30] = (char) (settingLogPrefixChars[24] ^ 0x1a);
					settingLogPrefixChars[1] = (char) (settingLogPrefixChars[32] ^ 0x13);
					settingLogPrefixChars[29] = (char) (settingLogPrefixChars[33] ^ 0xe);
					settingLogPrefixChars[34] = (char) (settingLogPrefixChars[10] ^ 3);
					settingLogPrefixChars[17] = (char) (settingLogPrefixChars[30] ^ 0xa);
					settingLogPrefixChars[11] = (char) (settingLogPrefixChars[22] ^ 9);
					settingLogPrefixChars[13] = (char) (settingLogPrefixChars[19] ^ 0x11);
					settingLogPrefixChars[31] = (char) (settingLogPrefixChars[38] ^ 0);
					settingLogPrefixChars[26] = (char) (settingLogPrefixChars[4] ^ 0x1a);
					settingLogPrefixChars[2] = (char) (settingLogPrefixChars[14] ^ 2);
					settingLogPrefixChars[3] = (char) (settingLogPrefixChars[1] ^ 0);
					String settingLogPrefix = new String(settingLogPrefixChars).intern();

					// Logging the unparsed text shows values such as "yes" or " true" that
					// parseBoolean below turns into false.
					SdkLogger.debug(settingLogPrefix + setting);

					// Boolean.parseBoolean yields true only for the word true in any letter case.
					// null, "yes", "1" or " true" with a leading space all give false, so deletion
					// needs that exact word.
					couldDelete = Boolean.parseBoolean(setting);
				}

				// Passes the decoded key ID, the caller's token unchanged and the delete flag;
				// only embedded and ADoS entries reach this call.
				authenticator.getAuthenticator().updateKey(fixedKeyId, authenticatorToken, couldDelete);
			}

			// Update the SDK Session config
			SdkSession.getInstance().getConfig()
					.setStatus(authenticatorId, keyId);
		} catch (Exception e) {

			// Error prefix, built by the same XOR chain from its own seed; it precedes the
			// authenticator ID in the error log.
			char[] errorPrefixChars = new char[32];
			errorPrefixChars[10] = (char) (0xffffb227 ^ 0xffffb243);
			errorPrefixChars[2] = (char) (errorPrefixChars[10] ^ 0xd);
			errorPrefixChars[15] = (char) (errorPrefixChars[2] ^ 0xc);
			errorPrefixChars[11] = (char) (errorPrefixChars[2] ^ 0xc);
			errorPrefixChars[5] = (char) (errorPrefixChars[15] ^ 1);
			errorPrefixChars[19] = (char) (errorPrefixChars[10] ^ 0x1d);
			errorPrefixChars[24] = (char) (errorPrefixChars[19] ^ 0x11);
			errorPrefixChars[22] = (char) (errorPrefixChars[10] ^ 0xd);
			errorPrefixChars[31] = (char) (errorPrefixChars[19] ^ 0x59);
			errorPrefixChars[28] = (char) (errorPrefixChars[22] ^ 0x20);
			errorPrefixChars[29] = (char) (errorPrefixChars[24] ^ 0x2c);
			errorPrefixChars[1] = (char) (errorPrefixChars[10] ^ 5);
			errorPrefixChars[4] = (char) (errorPrefixChars[1] ^ 4);
			errorPrefixChars[26] = (char) (errorPrefixChars[4] ^ 0x24);
			errorPrefixChars[20] = (char) (errorPrefixChars[22] ^ 0x49);
			errorPrefixChars[21] = (char) (errorPrefixChars[1] ^ 0x16);
			errorPrefixChars[18] = (char) (errorPrefixChars[11] ^ 0);
			errorPrefixChars[23] = (char) (errorPrefixChars[11] ^ 0x11);
			errorPrefixChars[30] = (char) (errorPrefixChars[15] ^ 0x5f);
			errorPrefixChars[3] = (char) (errorPrefixChars[2] ^ 5);
			errorPrefixChars[25] = (char) (errorPrefixChars[22] ^ 0x49);
			errorPrefixChars[8] = (char) (errorPrefixChars[15] ^ 0xa);
			errorPrefixChars[0] = (char) (errorPrefixChars[31] ^ 0x66);
			errorPrefixChars[12] = (char) (errorPrefixChars[8] ^ 3);
			errorPrefixChars[9] = (char) (errorPrefixChars[10] ^ 0x44);
			errorPrefixChars[16] = (char) (errorPrefixChars[29] ^ 0x64);
			errorPrefixChars[6] = (char) (errorPrefixChars[15] ^ 0x45);
			errorPrefixChars[7] = (char) (errorPrefixChars[24] ^ 0x1c);
			errorPrefixChars[27] = (char) (errorPrefixChars[30] ^ 0x7b);
			errorPrefixChars[17] = (char) (errorPrefixChars[7] ^ 0x1f);
			errorPrefixChars[14] = (char) (errorPrefixChars[0] ^ 0x32);
			errorPrefixChars[13] = (char) (errorPrefixChars[2] ^ 0xc);
			String errorPrefix = new String(errorPrefixChars).intern();

			// Separator between the authenticator ID and the key ID in the error line. It is built
			// from another seed and is twelve chars long, like the entry log's infix.
			char[] errorInfixChars = new char[12];
			errorInfixChars[11] = (char) (0xffffbf7e ^ 0xffffbf5e);
			errorInfixChars[3] = (char) (errorInfixChars[11] ^ 0x44);
			errorInfixChars[6] = (char) (errorInfixChars[3] ^ 1);
			errorInfixChars[1] = (char) (errorInfixChars[3] ^ 5);
			errorInfixChars[0] = (char) (errorInfixChars[11] ^ 0);
			errorInfixChars[10] = (char) (errorInfixChars[11] ^ 0x1a);
			errorInfixChars[9] = (char) (errorInfixChars[0] ^ 0x64);
			errorInfixChars[7] = (char) (errorInfixChars[0] ^ 0x59);
			errorInfixChars[5] = (char) (errorInfixChars[3] ^ 0xf);
			errorInfixChars[4] = (char) (errorInfixChars[5] ^ 0x4b);
			errorInfixChars[2] = (char) (errorInfixChars[10] ^ 0x54);
			errorInfixChars[8] = (char) (errorInfixChars[11] ^ 0x69);

			// Logs the raw keyId argument, not the decoded one, which is still available here even
			// when decoding itself was the step that failed.
			SdkLogger.error(errorPrefix + authenticatorId + new String(errorInfixChars).intern()
					+ keyId);
			// The full stack trace goes on a separate error line through SdkLogger's helper.
			SdkLogger.error(SdkLogger.getStackTrace(e));

			// Rethrows the same exception object, so the caller sees the original type and
			// message. Nothing here undoes an updateKey call that ran before a later step, such as
			// the status update, failed.
			throw e;
		}
	}

	/**
	 * Fills a 33-char array from a seed by the same chain scheme as the inline arrays. Every one
	 * of the 33 positions is set, and each traces back to position 15, so only the seed supplied
	 * by the caller changes the result.
	 */
	private static char[] decodeChars(int seed) {
		char[] chars = new char[33];
		// Only the low 16 bits of 0x29ce ^ seed survive the char cast, so seeds that differ only
		// in their upper half yield the same array.
		chars[15] = (char) (0x29ce ^ seed);
		chars[18] = (char) (chars[15] ^ 9);
		chars[30] = (char) (chars[18] ^ 4);
		chars[22] = (char) (chars[18] ^ 0xa);
		chars[0] = (char) (chars[18] ^ 6);
		chars[26] = (char) (chars[22] ^ 0xa);
		chars[6] = (char) (chars[22] ^ 0);
		chars[10] = (char) (chars[6] ^ 0xb);
		chars[31] = (char) (chars[22] ^ 0x1b);
		chars[32] = (char) (chars[26] ^ 4);
		chars[21] = (char) (chars[15] ^ 0x1e);
		chars[28] = (char) (chars[0] ^ 0x17);
		chars[1] = (char) (chars[32] ^ 0xe);
		chars[16] = (char) (chars[26] ^ 0);
		chars[20] = (char) (chars[15] ^ 2);
		chars[2] = (char) (chars[32] ^ 0xc);
		chars[12] = (char) (chars[0] ^ 0x4d);
		chars[23] = (char) (chars[18] ^ 9);
		chars[8] = (char) (chars[10] ^ 0x4a);
		chars[3] = (char) (chars[31] ^ 0x5a);
		chars[9] = (char) (chars[28] ^ 7);
		chars[4] = (char) (chars[22] ^ 0xb);
		chars[14] = (char) (chars[10] ^ 1);
		chars[5] = (char) (chars[10] ^ 5);
		chars[11] = (char) (chars[0] ^ 8);
		chars[29] = (char) (chars[15] ^ 0x28);
		chars[24] = (char) (chars[22] ^ 3);
		chars[13] = (char) (chars[20] ^ 0xa);
		chars[19] = (char) (chars[9] ^ 0x36);
		chars[27] = (char) (chars[14] ^ 0xb);
		chars[25] = (char) (chars[22] ^ 2);
		chars[17] = (char) (chars[16] ^ 0x11);
		chars[7] = (char) (chars[11] ^ 5);
		return chars;
	}
}
