package com.qualevik.fido.client.sdk.uaf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Base64;

import com.qualevik.fido.client.sdk.exception.UafProcessingException;
import com.qualevik.fido.client.sdk.model.Authenticator;
import com.qualevik.fido.client.sdk.model.ChannelBinding;
import com.qualevik.fido.client.sdk.model.FinalChallengeParams;
import com.ixdario.uaf.offlineauth.SdkLogger;
import com.ixdario.uaf.offlineauth.SdkSession;
import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.StringTokenizer;

/**
 * Static helpers for UAF messages: the facet id, the final challenge, key id Base64 encoding, and
 * a hex pair check.
 */
public class UafMessageUtils {

	// Splits the input into exactly two tokens and checks each is a 16-bit hex value.
	private static void validateHexPair(String hexStr) {
		char[] delimiterChars = {(char) (0x4360 ^ 0x4343)};
		// StringTokenizer skips empty tokens, so a doubled, leading or trailing delimiter does not
		// add a token; only the non-empty parts are counted.
		StringTokenizer tok = new StringTokenizer(hexStr, new String(delimiterChars).intern());
		// Anything other than exactly two tokens throws RuntimeException, including empty input,
		// which yields zero tokens.
		if (tok.countTokens() == 2) {
			String part1 = tok.nextToken();
			String part2 = tok.nextToken();
			validateHexUint16(part1);
			validateHexUint16(part2);
		} else {
			// Each character is XOR-derived from one assigned earlier, so the assignment order
			// must be kept; moving a line would XOR against a still-zero slot.
			char[] messageChars = new char[12];
			messageChars[7] = (char) (0x12eb ^ 0x12cb);
			messageChars[11] = (char) (messageChars[7] ^ 0x64);
			messageChars[0] = (char) (messageChars[11] ^ 0xd);
			messageChars[6] = (char) (messageChars[0] ^ 0x2d);
			messageChars[10] = (char) (messageChars[7] ^ 0x69);
			messageChars[5] = (char) (messageChars[10] ^ 0x20);
			messageChars[8] = (char) (messageChars[7] ^ 0x61);
			messageChars[9] = (char) (messageChars[5] ^ 0x28);
			messageChars[2] = (char) (messageChars[8] ^ 0x37);
			messageChars[1] = (char) (messageChars[5] ^ 7);
			messageChars[4] = (char) (messageChars[6] ^ 8);
			messageChars[3] = (char) (messageChars[0] ^ 0x28);
			throw new RuntimeException(new String(messageChars).intern());
		}
	}

	private static void validateHexUint16(String str) {
		// parseInt throws NumberFormatException on empty or non-hex text before the range check
		// runs. A value past int range also throws there, for example "80000000", so the check
		// only ever sees parsed ints.
		int value = Integer.parseInt(str, 16);
		// A leading minus sign parses, so "-1" gives -1 and is rejected here. "ffff" gives 65535
		// and passes, while "10000" gives 65536 and fails.
		if (value < 0 || value > 65535) {
			char[] messageChars = new char[12];
			messageChars[8] = (char) (0x22fd ^ 0x22bc);
			messageChars[6] = (char) (messageChars[8] ^ 0x25);
			messageChars[11] = (char) (messageChars[8] ^ 5);
			messageChars[0] = (char) (messageChars[8] ^ 8);
			messageChars[5] = (char) (messageChars[0] ^ 0x20);
			messageChars[9] = (char) (messageChars[8] ^ 0);
			messageChars[4] = (char) (messageChars[9] ^ 0x2d);
			messageChars[7] = (char) (messageChars[0] ^ 0x69);
			messageChars[1] = (char) (messageChars[7] ^ 0x4e);
			messageChars[10] = (char) (messageChars[0] ^ 0);
			messageChars[3] = (char) (messageChars[1] ^ 0xf);
			messageChars[2] = (char) (messageChars[8] ^ 0x37);
			throw new RuntimeException(new String(messageChars).intern());
		}
	}

	// Returns the facet id cached in the session, or derives it from the SHA digest of the
	// app's signing certificate and caches it.
	public static String getFacetId(Context context) throws UafProcessingException {
		// Same scheme as above: later slots are XOR-derived from earlier ones, so keep the
		// assignment order.
		char[] startLogChars = new char[12];
		startLogChars[9] = (char) (0x2814 ^ 0x2834);
		startLogChars[0] = (char) (startLogChars[9] ^ 0x67);
		startLogChars[7] = (char) (startLogChars[0] ^ 0x22);
		startLogChars[10] = (char) (startLogChars[9] ^ 0x69);
		startLogChars[3] = (char) (startLogChars[7] ^ 0x45);
		startLogChars[4] = (char) (startLogChars[3] ^ 0x46);
		startLogChars[11] = (char) (startLogChars[7] ^ 0x21);
		startLogChars[1] = (char) (startLogChars[7] ^ 0);
		startLogChars[6] = (char) (startLogChars[9] ^ 0x43);
		startLogChars[8] = (char) (startLogChars[11] ^ 0x30);
		startLogChars[5] = (char) (startLogChars[6] ^ 2);
		startLogChars[2] = (char) (startLogChars[11] ^ 0x30);
		SdkLogger.debug(new String(startLogChars).intern());
		// The session key slot holds the facet id, so any later call within the same session
		// returns it without a package lookup.
		String facetId = SdkSession.getInstance().getSessionKey();
		// Only null triggers derivation; any non-null stored value is returned unchanged.
		if (facetId != null) {
			char[] cachedLogChars = new char[24];
			cachedLogChars[7] = (char) (0xffff8edf ^ 0xffff8ebc);
			cachedLogChars[6] = (char) (cachedLogChars[7] ^ 0x43);
			cachedLogChars[12] = (char) (cachedLogChars[6] ^ 0x44);
			cachedLogChars[5] = (char) (cachedLogChars[12] ^ 0xa);
			cachedLogChars[9] = (char) (cachedLogChars[5] ^ 0xd);
			cachedLogChars[11] = (char) (cachedLogChars[6] ^ 0x45);
			cachedLogChars[14] = (char) (cachedLogChars[6] ^ 0x66);
			cachedLogChars[20] = (char) (cachedLogChars[9] ^ 0x2a);
			cachedLogChars[18] = (char) (cachedLogChars[11] ^ 0x11);
			cachedLogChars[1] = (char) (cachedLogChars[11] ^ 0);
			cachedLogChars[16] = (char) (cachedLogChars[9] ^ 0);
			cachedLogChars[8] = (char) (cachedLogChars[11] ^ 4);
			cachedLogChars[21] = (char) (cachedLogChars[12] ^ 0x20);
			cachedLogChars[3] = (char) (cachedLogChars[12] ^ 0x11);
			cachedLogChars[2] = (char) (cachedLogChars[6] ^ 0x54);
			cachedLogChars[17] = (char) (cachedLogChars[20] ^ 0x2c);
			cachedLogChars[22] = (char) (cachedLogChars[11] ^ 0x5f);
			cachedLogChars[19] = (char) (cachedLogChars[18] ^ 0x54);
			cachedLogChars[4] = (char) (cachedLogChars[18] ^ 6);
			cachedLogChars[23] = (char) (cachedLogChars[1] ^ 0x45);
			cachedLogChars[13] = (char) (cachedLogChars[7] ^ 0x43);
			cachedLogChars[15] = (char) (cachedLogChars[19] ^ 0x41);
			cachedLogChars[10] = (char) (cachedLogChars[1] ^ 0xd);
			cachedLogChars[0] = (char) (cachedLogChars[14] ^ 0x14);
			SdkLogger.debug(new String(cachedLogChars).intern() + facetId);
			return facetId;
		}
		char[] deriveLogChars = new char[18];
		deriveLogChars[6] = (char) (0xffff939c ^ 0xffff93fd);
		deriveLogChars[7] = (char) (deriveLogChars[6] ^ 0x15);
		deriveLogChars[11] = (char) (deriveLogChars[6] ^ 0);
		deriveLogChars[10] = (char) (deriveLogChars[11] ^ 0x27);
		deriveLogChars[17] = (char) (deriveLogChars[7] ^ 0x30);
		deriveLogChars[5] = (char) (deriveLogChars[17] ^ 0x28);
		deriveLogChars[2] = (char) (deriveLogChars[7] ^ 0x18);
		deriveLogChars[1] = (char) (deriveLogChars[7] ^ 0x15);
		deriveLogChars[0] = (char) (deriveLogChars[17] ^ 7);
		deriveLogChars[4] = (char) (deriveLogChars[11] ^ 0x14);
		deriveLogChars[15] = (char) (deriveLogChars[10] ^ 0x66);
		deriveLogChars[12] = (char) (deriveLogChars[5] ^ 0xf);
		deriveLogChars[14] = (char) (deriveLogChars[10] ^ 0x32);
		deriveLogChars[8] = (char) (deriveLogChars[0] ^ 0x26);
		deriveLogChars[16] = (char) (deriveLogChars[4] ^ 0x3c);
		deriveLogChars[13] = (char) (deriveLogChars[14] ^ 0x11);
		deriveLogChars[9] = (char) (deriveLogChars[6] ^ 0x41);
		deriveLogChars[3] = (char) (deriveLogChars[12] ^ 0);
		SdkLogger.debug(new String(deriveLogChars).intern());
		String appId = context.getPackageName();
		try {
			// Only the first signing certificate feeds the id, so an app with several signers
			// hashes just signatures[0].
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(appId, PackageManager.GET_SIGNATURES);
			byte[] signatureBytes = packageInfo.signatures[0].toByteArray();
			InputStream is = new ByteArrayInputStream(signatureBytes);
			char[] certTypeChars = new char[4];
			certTypeChars[3] = (char) (0xffffb7ff ^ 0xffffb7c6);
			certTypeChars[0] = (char) (certTypeChars[3] ^ 0x61);
			certTypeChars[2] = (char) (certTypeChars[0] ^ 0x68);
			certTypeChars[1] = (char) (certTypeChars[0] ^ 0x6d);
			CertificateFactory certFactory = CertificateFactory.getInstance(new String(certTypeChars).intern());
			// The DER bytes from getEncoded are what gets hashed, not the raw signature bytes
			// above.
			X509Certificate cert = (X509Certificate) certFactory.generateCertificate(is);
			char[] digestNameChars = new char[4];
			digestNameChars[3] = (char) (0xffff9ead ^ 0xffff9e9c);
			digestNameChars[1] = (char) (digestNameChars[3] ^ 0x79);
			digestNameChars[2] = (char) (digestNameChars[3] ^ 0x70);
			digestNameChars[0] = (char) (digestNameChars[3] ^ 0x62);
			MessageDigest digest = MessageDigest.getInstance(new String(digestNameChars).intern());
			char[] facetPrefixChars = new char[21];
			facetPrefixChars[20] = (char) (0xffff8916 ^ 0xffff892c);
			facetPrefixChars[10] = (char) (facetPrefixChars[20] ^ 0x51);
			facetPrefixChars[4] = (char) (facetPrefixChars[10] ^ 4);
			facetPrefixChars[13] = (char) (facetPrefixChars[20] ^ 0x5f);
			facetPrefixChars[3] = (char) (facetPrefixChars[20] ^ 0x48);
			facetPrefixChars[12] = (char) (facetPrefixChars[20] ^ 0x51);
			facetPrefixChars[16] = (char) (facetPrefixChars[20] ^ 0x52);
			facetPrefixChars[15] = (char) (facetPrefixChars[12] ^ 0x46);
			facetPrefixChars[1] = (char) (facetPrefixChars[13] ^ 0xb);
			facetPrefixChars[9] = (char) (facetPrefixChars[13] ^ 0x15);
			facetPrefixChars[0] = (char) (facetPrefixChars[10] ^ 0xa);
			facetPrefixChars[19] = (char) (facetPrefixChars[0] ^ 9);
			facetPrefixChars[5] = (char) (facetPrefixChars[3] ^ 0x1b);
			facetPrefixChars[18] = (char) (facetPrefixChars[9] ^ 3);
			facetPrefixChars[17] = (char) (facetPrefixChars[3] ^ 0x13);
			facetPrefixChars[7] = (char) (facetPrefixChars[20] ^ 0);
			facetPrefixChars[6] = (char) (facetPrefixChars[7] ^ 0x5e);
			facetPrefixChars[14] = (char) (facetPrefixChars[9] ^ 9);
			facetPrefixChars[2] = (char) (facetPrefixChars[7] ^ 0x5e);
			facetPrefixChars[11] = (char) (facetPrefixChars[10] ^ 0x46);
			facetPrefixChars[8] = (char) (facetPrefixChars[16] ^ 9);
			// The id is a fixed prefix plus the digest in the standard Base64 alphabet, without
			// line breaks or padding. It is not URL-safe, so '+' and '/' can appear. The flags are
			// distinct bits, so adding them equals OR-ing them. For example, a 20-byte digest
			// encodes to 27 characters instead of 28 with padding.
			facetId = new String(facetPrefixChars).intern()
					+ Base64.encodeToString(
							digest.digest(cert.getEncoded()),
							Base64.NO_WRAP + Base64.NO_PADDING);
			// The id is cached before logging, so the lookup is skipped on later calls even if
			// logging fails.
			SdkSession.getInstance().setSessionKey(facetId);
			char[] derivedLogChars = new char[28];
			derivedLogChars[9] = (char) (0x44b ^ 0x427);
			derivedLogChars[12] = (char) (derivedLogChars[9] ^ 0);
			derivedLogChars[24] = (char) (derivedLogChars[12] ^ 0x25);
			derivedLogChars[26] = (char) (derivedLogChars[12] ^ 0x56);
			derivedLogChars[3] = (char) (derivedLogChars[9] ^ 0x19);
			derivedLogChars[15] = (char) (derivedLogChars[3] ^ 0x10);
			derivedLogChars[11] = (char) (derivedLogChars[9] ^ 0x19);
			derivedLogChars[27] = (char) (derivedLogChars[12] ^ 0x4c);
			derivedLogChars[17] = (char) (derivedLogChars[27] ^ 0);
			derivedLogChars[21] = (char) (derivedLogChars[15] ^ 0);
			derivedLogChars[23] = (char) (derivedLogChars[12] ^ 0x4c);
			derivedLogChars[4] = (char) (derivedLogChars[17] ^ 0x52);
			derivedLogChars[0] = (char) (derivedLogChars[11] ^ 0x27);
			derivedLogChars[14] = (char) (derivedLogChars[23] ^ 0x54);
			derivedLogChars[7] = (char) (derivedLogChars[0] ^ 0x31);
			derivedLogChars[6] = (char) (derivedLogChars[12] ^ 0x4c);
			derivedLogChars[10] = (char) (derivedLogChars[0] ^ 0x31);
			derivedLogChars[13] = (char) (derivedLogChars[11] ^ 0x14);
			derivedLogChars[22] = (char) (derivedLogChars[7] ^ 0x17);
			derivedLogChars[16] = (char) (derivedLogChars[26] ^ 0x5e);
			derivedLogChars[18] = (char) (derivedLogChars[22] ^ 0x32);
			derivedLogChars[8] = (char) (derivedLogChars[13] ^ 0);
			derivedLogChars[20] = (char) (derivedLogChars[15] ^ 6);
			derivedLogChars[2] = (char) (derivedLogChars[24] ^ 0x3d);
			derivedLogChars[5] = (char) (derivedLogChars[18] ^ 0x28);
			derivedLogChars[19] = (char) (derivedLogChars[21] ^ 4);
			derivedLogChars[1] = (char) (derivedLogChars[27] ^ 0x45);
			derivedLogChars[25] = (char) (derivedLogChars[18] ^ 2);
			SdkLogger.debug(new String(derivedLogChars).intern() + facetId);
			return facetId;
		} catch (PackageManager.NameNotFoundException e) {
			char[] errorChars = new char[32];
			errorChars[13] = (char) (0xffff934c ^ 0xffff9329);
			errorChars[16] = (char) (errorChars[13] ^ 0xb);
			errorChars[27] = (char) (errorChars[16] ^ 0x1b);
			errorChars[7] = (char) (errorChars[27] ^ 0x55);
			errorChars[20] = (char) (errorChars[13] ^ 0x45);
			errorChars[8] = (char) (errorChars[20] ^ 0x4d);
			errorChars[26] = (char) (errorChars[27] ^ 0x1a);
			errorChars[29] = (char) (errorChars[27] ^ 0x11);
			errorChars[22] = (char) (errorChars[7] ^ 0x4f);
			errorChars[0] = (char) (errorChars[22] ^ 0x3f);
			errorChars[31] = (char) (errorChars[7] ^ 0);
			errorChars[18] = (char) (errorChars[16] ^ 3);
			errorChars[5] = (char) (errorChars[20] ^ 0x47);
			errorChars[24] = (char) (errorChars[20] ^ 0);
			errorChars[14] = (char) (errorChars[20] ^ 0x52);
			errorChars[11] = (char) (errorChars[16] ^ 0xf);
			errorChars[30] = (char) (errorChars[24] ^ 0x1a);
			errorChars[1] = (char) (errorChars[22] ^ 0xe);
			errorChars[6] = (char) (errorChars[16] ^ 0xb);
			errorChars[15] = (char) (errorChars[18] ^ 0x4d);
			errorChars[10] = (char) (errorChars[13] ^ 0xb);
			errorChars[25] = (char) (errorChars[6] ^ 3);
			errorChars[12] = (char) (errorChars[27] ^ 0x12);
			errorChars[2] = (char) (errorChars[12] ^ 4);
			errorChars[23] = (char) (errorChars[26] ^ 0x1b);
			errorChars[9] = (char) (errorChars[22] ^ 0xe);
			errorChars[4] = (char) (errorChars[16] ^ 0xf);
			errorChars[21] = (char) (errorChars[1] ^ 0xf);
			errorChars[28] = (char) (errorChars[16] ^ 0);
			errorChars[19] = (char) (errorChars[9] ^ 4);
			errorChars[3] = (char) (errorChars[16] ^ 5);
			errorChars[17] = (char) (errorChars[29] ^ 5);
			SdkLogger.error(new String(errorChars).intern() + e.getMessage());
			throw new UafProcessingException(com.qualevik.fido.client.sdk.core.Error.UNEXPECTED_ERROR);
		} catch (CertificateException e) {
			char[] errorChars = new char[46];
			errorChars[3] = (char) (0x4f93 ^ 0x4fe1);
			errorChars[7] = (char) (errorChars[3] ^ 0x52);
			errorChars[14] = (char) (errorChars[3] ^ 0x1b);
			errorChars[25] = (char) (errorChars[14] ^ 7);
			errorChars[8] = (char) (errorChars[7] ^ 0x43);
			errorChars[2] = (char) (errorChars[7] ^ 0x44);
			errorChars[42] = (char) (errorChars[2] ^ 5);
			errorChars[9] = (char) (errorChars[14] ^ 0xc);
			errorChars[43] = (char) (errorChars[42] ^ 0x15);
			errorChars[1] = (char) (errorChars[43] ^ 0x1a);
			errorChars[21] = (char) (errorChars[42] ^ 0);
			errorChars[6] = (char) (errorChars[25] ^ 0xa);
			errorChars[26] = (char) (errorChars[1] ^ 0x4e);
			errorChars[13] = (char) (errorChars[25] ^ 8);
			errorChars[38] = (char) (errorChars[43] ^ 0x12);
			errorChars[31] = (char) (errorChars[14] ^ 0x19);
			errorChars[4] = (char) (errorChars[21] ^ 0xe);
			errorChars[0] = (char) (errorChars[2] ^ 0x25);
			errorChars[15] = (char) (errorChars[8] ^ 0);
			errorChars[20] = (char) (errorChars[6] ^ 0xc);
			errorChars[12] = (char) (errorChars[6] ^ 0xd);
			errorChars[35] = (char) (errorChars[13] ^ 3);
			errorChars[24] = (char) (errorChars[42] ^ 0);
			errorChars[41] = (char) (errorChars[13] ^ 0xb);
			errorChars[17] = (char) (errorChars[38] ^ 0x12);
			errorChars[27] = (char) (errorChars[38] ^ 0x13);
			errorChars[23] = (char) (errorChars[2] ^ 0x44);
			errorChars[28] = (char) (errorChars[38] ^ 8);
			errorChars[37] = (char) (errorChars[28] ^ 0x4e);
			errorChars[10] = (char) (errorChars[3] ^ 0);
			errorChars[11] = (char) (errorChars[27] ^ 1);
			errorChars[29] = (char) (errorChars[24] ^ 4);
			errorChars[32] = (char) (errorChars[7] ^ 0x45);
			errorChars[18] = (char) (errorChars[2] ^ 1);
			errorChars[33] = (char) (errorChars[23] ^ 0x43);
			errorChars[36] = (char) (errorChars[6] ^ 0);
			errorChars[22] = (char) (errorChars[32] ^ 0x16);
			errorChars[19] = (char) (errorChars[7] ^ 0);
			errorChars[45] = (char) (errorChars[31] ^ 0x50);
			errorChars[30] = (char) (errorChars[1] ^ 0x16);
			errorChars[40] = (char) (errorChars[2] ^ 0x16);
			errorChars[39] = (char) (errorChars[2] ^ 0xb);
			errorChars[16] = (char) (errorChars[17] ^ 0x15);
			errorChars[44] = (char) (errorChars[4] ^ 0x55);
			errorChars[5] = (char) (errorChars[29] ^ 0xc);
			errorChars[34] = (char) (errorChars[0] ^ 0x35);
			SdkLogger.error(new String(errorChars).intern() + e.getMessage());
			throw new UafProcessingException(com.qualevik.fido.client.sdk.core.Error.UNEXPECTED_ERROR);
		} catch (NoSuchAlgorithmException e) {
			char[] errorChars = new char[34];
			errorChars[21] = (char) (0x20c9 ^ 0x20bb);
			errorChars[32] = (char) (errorChars[21] ^ 0x48);
			errorChars[12] = (char) (errorChars[21] ^ 0xb);
			errorChars[7] = (char) (errorChars[21] ^ 0x17);
			errorChars[10] = (char) (errorChars[7] ^ 6);
			errorChars[18] = (char) (errorChars[21] ^ 0x1e);
			errorChars[19] = (char) (errorChars[7] ^ 2);
			errorChars[27] = (char) (errorChars[32] ^ 0x5f);
			errorChars[2] = (char) (errorChars[12] ^ 0x11);
			errorChars[20] = (char) (errorChars[32] ^ 0x55);
			errorChars[33] = (char) (errorChars[27] ^ 0x45);
			errorChars[23] = (char) (errorChars[2] ^ 0x1c);
			errorChars[28] = (char) (errorChars[32] ^ 0x48);
			errorChars[16] = (char) (errorChars[21] ^ 0x52);
			errorChars[14] = (char) (errorChars[18] ^ 0x18);
			errorChars[25] = (char) (errorChars[18] ^ 1);
			errorChars[15] = (char) (errorChars[25] ^ 2);
			errorChars[30] = (char) (errorChars[33] ^ 0x4f);
			errorChars[4] = (char) (errorChars[16] ^ 0x4e);
			errorChars[22] = (char) (errorChars[12] ^ 0x10);
			errorChars[5] = (char) (errorChars[22] ^ 0xd);
			errorChars[3] = (char) (errorChars[18] ^ 0xd);
			errorChars[11] = (char) (errorChars[30] ^ 0x1d);
			errorChars[13] = (char) (errorChars[23] ^ 4);
			errorChars[26] = (char) (errorChars[12] ^ 0x59);
			errorChars[8] = (char) (errorChars[4] ^ 0xa);
			errorChars[29] = (char) (errorChars[18] ^ 0x1e);
			errorChars[0] = (char) (errorChars[12] ^ 0x2c);
			errorChars[24] = (char) (errorChars[29] ^ 0x1a);
			errorChars[1] = (char) (errorChars[4] ^ 0);
			errorChars[17] = (char) (errorChars[7] ^ 4);
			errorChars[9] = (char) (errorChars[22] ^ 0x49);
			errorChars[6] = (char) (errorChars[28] ^ 0x1e);
			errorChars[31] = (char) (errorChars[26] ^ 0x52);
			SdkLogger.error(new String(errorChars).intern() + e.getMessage());
			throw new UafProcessingException(com.qualevik.fido.client.sdk.core.Error.UNEXPECTED_ERROR);
		}
	}

	/**
	 * The appId and challenge go in as given. The facet id comes from the session's app context
	 * and may throw UafProcessingException. The channel binding is an empty new object. The JSON
	 * is encoded URL-safe with padding, unlike key ids, which drop padding.
	 */
	public static String createFinalChallenge(String appId, String challenge, Gson gson) throws Exception {
		FinalChallengeParams params = new FinalChallengeParams();
		params.appID = appId;
		params.facetID = getFacetId(SdkSession.getInstance().getAppContext());
		params.channelBinding = new ChannelBinding();
		params.challenge = challenge;
		// getBytes() uses the platform default charset, which is UTF-8 on Android.
		return encodeBase64URLSafeStringWithPadding(gson.toJson(params).getBytes());
	}

	/**
	 * Key ids are URL-safe Base64 without padding or line breaks. For example, a 5-byte input
	 * becomes 7 characters rather than 8 with padding.
	 */
	public static String uafEncodeKeyId(String userId) {
		return encodeBase64URLSafeString(userId.getBytes());
	}

	public static String uafEncodeKeyId(byte[] userId) {
		return encodeBase64URLSafeString(userId);
	}

	/**
	 * This reverses uafEncodeKeyId(String): the bytes are decoded and read back with the default
	 * charset. Android's decoder accepts the missing padding and throws IllegalArgumentException
	 * on characters outside the alphabet.
	 */
	public static String uafDecodeKeyId(String base64Str) {
		return new String(decodeBase64URL(base64Str));
	}

	public static String encodeBase64URLSafeString(byte[] input) {
		return Base64.encodeToString(input, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
	}

	/**
	 * With padding the output length is always a multiple of 4. For example, 10 bytes become 16
	 * characters ending in "==".
	 */
	public static String encodeBase64URLSafeStringWithPadding(byte[] input) {
		return Base64.encodeToString(input, Base64.URL_SAFE | Base64.NO_WRAP);
	}

	public static byte[] decodeBase64URL(String base64Str) {
		// Only the URL-safe alphabet ('-' and '_') is decoded, so the standard-alphabet facet id
		// digest does not round-trip through this method.
		return Base64.decode(base64Str, Base64.URL_SAFE);
	}

	public static void validateAuthenticatorSet(Authenticator[] allowed, Authenticator[][] disallowed) {
		// The single allowed set is wrapped as a one-element array of sets.
		validateAuthenticatorSets(new Authenticator[][]{allowed}, disallowed);
	}

}
