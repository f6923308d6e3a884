package com.qualevik.fido.client.sdk.uaf;

import com.qualevik.fido.client.sdk.exception.UafProcessingException;
import com.qualevik.fido.client.sdk.model.DeregisterAuthenticator;
import com.qualevik.fido.client.sdk.model.DeregistrationRequest;
import com.ixdario.uaf.offlineauth.Base64Decoder;
import com.ixdario.uaf.offlineauth.SdkLogger;
import java.io.ByteArrayOutputStream;

/**
 * validateDeregistrationRequest reads the request and logs; it does not modify the request.
 */
public class UafMessageUtils {

	/**
	 * Returns normally only when every rule passes. The first failing rule logs an error and
	 * throws UafProcessingException with PROTOCOL_ERROR, the only error code used here. The
	 * request and each array entry are dereferenced directly, so they must be non-null. The order
	 * is header, then authenticators present and non-empty, then, per entry, AAID, key ID and the
	 * empty-AAID pairing rule.
	 */
	private static void validateDeregistrationRequest(DeregistrationRequest deregistrationRequest) throws UafProcessingException
	{
		// Each character is derived from one assigned earlier in the same block. Moving a line
		// above the one it reads would read a zero char and change the text. The same holds for
		// every chars2 and chars3 block below.
		char[] chars = new char[32];
		chars[18] = (char) (0x71f8 ^ 0x7199);
		chars[17] = (char) (chars[18] ^ 0x13);
		chars[29] = (char) (chars[18] ^ 0x12);
		chars[16] = (char) (chars[29] ^ 7);
		chars[28] = (char) (chars[18] ^ 4);
		chars[27] = (char) (chars[18] ^ 0x14);
		chars[10] = (char) (chars[27] ^ 0x10);
		chars[4] = (char) (chars[10] ^ 1);
		chars[3] = (char) (chars[29] ^ 0x1a);
		chars[25] = (char) (chars[16] ^ 0x11);
		chars[8] = (char) (chars[18] ^ 0x41);
		chars[20] = (char) (chars[3] ^ 0);
		chars[1] = (char) (chars[27] ^ 0x14);
		chars[19] = (char) (chars[3] ^ 0x1d);
		chars[15] = (char) (chars[4] ^ 0x17);
		chars[30] = (char) (chars[29] ^ 7);
		chars[26] = (char) (chars[28] ^ 0x14);
		chars[22] = (char) (chars[16] ^ 0x1a);
		chars[13] = (char) (chars[20] ^ 0xe);
		chars[31] = (char) (chars[26] ^ 0x5f);
		chars[14] = (char) (chars[19] ^ 0x1d);
		chars[5] = (char) (chars[27] ^ 0x14);
		chars[0] = (char) (chars[30] ^ 0x22);
		chars[2] = (char) (chars[22] ^ 2);
		chars[9] = (char) (chars[8] ^ 0x44);
		chars[23] = (char) (chars[8] ^ 0);
		chars[6] = (char) (chars[18] ^ 0x15);
		chars[24] = (char) (chars[29] ^ 1);
		chars[11] = (char) (chars[5] ^ 0x13);
		chars[21] = (char) (chars[2] ^ 3);
		chars[12] = (char) (chars[19] ^ 0x11);
		chars[7] = (char) (chars[16] ^ 0x11);
		// Logged before any check runs, so it appears even for requests that then fail.
		SdkLogger.debug( new String(chars).intern() );

		// The header is only tested for null; its contents are not inspected.
		if( deregistrationRequest.header == null ) {
			char[] chars2 = new char[14];
			chars2[0] = (char) (0x45c8 ^ 0x4585);
			chars2[7] = (char) (chars2[0] ^ 0x6d);
			chars2[4] = (char) (chars2[7] ^ 0x49);
			chars2[5] = (char) (chars2[4] ^ 7);
			chars2[2] = (char) (chars2[5] ^ 0x1d);
			chars2[12] = (char) (chars2[7] ^ 0x45);
			chars2[6] = (char) (chars2[12] ^ 2);
			chars2[3] = (char) (chars2[12] ^ 0x16);
			chars2[8] = (char) (chars2[2] ^ 0x1b);
			chars2[9] = (char) (chars2[4] ^ 0xc);
			chars2[10] = (char) (chars2[3] ^ 0x12);
			chars2[13] = (char) (chars2[4] ^ 0x1b);
			chars2[11] = (char) (chars2[13] ^ 0x16);
			chars2[1] = (char) (chars2[10] ^ 8);
			SdkLogger.error( new String(chars2).intern() );
			throw new UafProcessingException( com.qualevik.fido.client.sdk.core.Error.PROTOCOL_ERROR );
		}

		// A null array and an empty array log different messages but throw the same
		// PROTOCOL_ERROR.
		if( deregistrationRequest.authenticators == null ) {
			char[] chars2 = new char[22];
			chars2[0] = (char) (0xffffc9fb ^ 0xffffc9b6);
			chars2[12] = (char) (chars2[0] ^ 0x28);
			chars2[15] = (char) (chars2[12] ^ 0xc);
			chars2[5] = (char) (chars2[0] ^ 0x23);
			chars2[21] = (char) (chars2[0] ^ 0x3e);
			chars2[14] = (char) (chars2[21] ^ 7);
			chars2[19] = (char) (chars2[15] ^ 6);
			chars2[6] = (char) (chars2[5] ^ 9);
			chars2[17] = (char) (chars2[15] ^ 8);
			chars2[3] = (char) (chars2[0] ^ 0x3e);
			chars2[2] = (char) (chars2[14] ^ 7);
			chars2[10] = (char) (chars2[21] ^ 7);
			chars2[13] = (char) (chars2[15] ^ 7);
			chars2[11] = (char) (chars2[21] ^ 0x1b);
			chars2[16] = (char) (chars2[19] ^ 0xc);
			chars2[9] = (char) (chars2[13] ^ 0x1b);
			chars2[18] = (char) (chars2[12] ^ 0x11);
			chars2[7] = (char) (chars2[21] ^ 0x53);
			chars2[4] = (char) (chars2[6] ^ 0xe);
			chars2[8] = (char) (chars2[21] ^ 0x12);
			chars2[20] = (char) (chars2[7] ^ 0x52);
			chars2[1] = (char) (chars2[14] ^ 0x1d);
			SdkLogger.error( new String(chars2).intern() );
			throw new UafProcessingException( com.qualevik.fido.client.sdk.core.Error.PROTOCOL_ERROR );
		}

		// At least one entry is required; a zero-length array never reaches the loop.
		if( deregistrationRequest.authenticators.length == 0 ) {
			char[] chars2 = new char[30];
			chars2[18] = (char) (0x2b50 ^ 0x2b22);
			chars2[15] = (char) (chars2[18] ^ 0x13);
			chars2[20] = (char) (chars2[18] ^ 0x52);
			chars2[28] = (char) (chars2[20] ^ 0x52);
			chars2[24] = (char) (chars2[18] ^ 7);
			chars2[13] = (char) (chars2[20] ^ 0x49);
			chars2[19] = (char) (chars2[20] ^ 0x53);
			chars2[7] = (char) (chars2[18] ^ 7);
			chars2[16] = (char) (chars2[19] ^ 7);
			chars2[22] = (char) (chars2[20] ^ 0x54);
			chars2[11] = (char) (chars2[7] ^ 0x1b);
			chars2[5] = (char) (chars2[24] ^ 0x55);
			chars2[6] = (char) (chars2[24] ^ 0x14);
			chars2[23] = (char) (chars2[19] ^ 1);
			chars2[3] = (char) (chars2[11] ^ 0x1a);
			chars2[10] = (char) (chars2[20] ^ 0x45);
			chars2[27] = (char) (chars2[6] ^ 0x14);
			chars2[25] = (char) (chars2[10] ^ 6);
			chars2[21] = (char) (chars2[13] ^ 0x1a);
			chars2[2] = (char) (chars2[5] ^ 0x50);
			chars2[12] = (char) (chars2[25] ^ 0x17);
			chars2[1] = (char) (chars2[10] ^ 8);
			chars2[9] = (char) (chars2[24] ^ 0x1d);
			chars2[8] = (char) (chars2[11] ^ 0x1a);
			chars2[17] = (char) (chars2[22] ^ 0x1b);
			chars2[4] = (char) (chars2[19] ^ 0xa);
			chars2[14] = (char) (chars2[16] ^ 0x17);
			chars2[26] = (char) (chars2[24] ^ 1);
			chars2[0] = (char) (chars2[9] ^ 0x2d);
			chars2[29] = (char) (chars2[12] ^ 0x11);
			SdkLogger.error( new String(chars2).intern() );
			throw new UafProcessingException( com.qualevik.fido.client.sdk.core.Error.PROTOCOL_ERROR );
		}

		// This is the zero-based position of the entry being checked, and it is written into the
		// error log. It advances only at the end of an iteration, and every failure throws. So
		// when a message is logged, it always names the entry that failed.
		int index = 0;
		for( DeregisterAuthenticator authenticator : deregistrationRequest.authenticators ) {
			// Only null is rejected at this point; an empty AAID continues to the later checks.
			if( authenticator.aaid == null ) {
				char[] chars2 = new char[35];
				chars2[0] = (char) (0xffffc995 ^ 0xffffc9d1);
				chars2[27] = (char) (chars2[0] ^ 0x2c);
				chars2[3] = (char) (chars2[0] ^ 0x21);
				chars2[12] = (char) (chars2[27] ^ 0x1c);
				chars2[33] = (char) (chars2[27] ^ 0x10);
				chars2[1] = (char) (chars2[3] ^ 0);
				chars2[24] = (char) (chars2[33] ^ 0xf);
				chars2[25] = (char) (chars2[12] ^ 0x1d);
				chars2[18] = (char) (chars2[25] ^ 0xa);
				chars2[4] = (char) (chars2[33] ^ 0x1f);
				chars2[26] = (char) (chars2[27] ^ 0x1c);
				chars2[34] = (char) (chars2[25] ^ 0x49);
				chars2[14] = (char) (chars2[4] ^ 2);
				chars2[5] = (char) (chars2[18] ^ 0xa);
				chars2[2] = (char) (chars2[33] ^ 0xa);
				chars2[29] = (char) (chars2[27] ^ 1);
				chars2[15] = (char) (chars2[4] ^ 9);
				chars2[17] = (char) (chars2[29] ^ 0);
				chars2[22] = (char) (chars2[5] ^ 0x1b);
				chars2[30] = (char) (chars2[34] ^ 0x4e);
				chars2[9] = (char) (chars2[12] ^ 6);
				chars2[21] = (char) (chars2[26] ^ 0x1b);
				chars2[28] = (char) (chars2[3] ^ 0x45);
				chars2[6] = (char) (chars2[0] ^ 0x37);
				chars2[16] = (char) (chars2[9] ^ 6);
				chars2[11] = (char) (chars2[25] ^ 0x1c);
				chars2[20] = (char) (chars2[5] ^ 0x1d);
				chars2[31] = (char) (chars2[15] ^ 0xa);
				chars2[23] = (char) (chars2[34] ^ 0);
				chars2[7] = (char) (chars2[6] ^ 7);
				chars2[32] = (char) (chars2[26] ^ 0x11);
				chars2[8] = (char) (chars2[18] ^ 6);
				chars2[19] = (char) (chars2[5] ^ 8);
				chars2[10] = (char) (chars2[5] ^ 0x28);
				chars2[13] = (char) (chars2[0] ^ 0x2c);
				String message = new String(chars2).intern();
				char[] chars3 = new char[17];
				chars3[5] = (char) (0x13f6 ^ 0x139b);
				chars3[9] = (char) (chars3[5] ^ 4);
				chars3[4] = (char) (chars3[5] ^ 0x4d);
				chars3[16] = (char) (chars3[5] ^ 9);
				chars3[6] = (char) (chars3[9] ^ 0);
				chars3[7] = (char) (chars3[4] ^ 0x53);
				chars3[15] = (char) (chars3[7] ^ 0x1a);
				chars3[12] = (char) (chars3[6] ^ 0x49);
				chars3[11] = (char) (chars3[5] ^ 0xa);
				chars3[0] = (char) (chars3[7] ^ 0x53);
				chars3[1] = (char) (chars3[16] ^ 0xc);
				chars3[3] = (char) (chars3[15] ^ 0x1a);
				chars3[10] = (char) (chars3[15] ^ 7);
				chars3[13] = (char) (chars3[0] ^ 0x41);
				chars3[2] = (char) (chars3[10] ^ 0xf);
				chars3[8] = (char) (chars3[10] ^ 0x1d);
				chars3[14] = (char) (chars3[16] ^ 5);
				// The log line is the prefix, then the index, then the suffix. A null AAID in the
				// second entry logs index 1.
				SdkLogger.error( message + index + new String(chars3).intern() );
				throw new UafProcessingException( com.qualevik.fido.client.sdk.core.Error.PROTOCOL_ERROR );
			}

			// An AAID of length zero skips the length and hex checks. It is handled instead by the
			// pairing rule further down.
			if( authenticator.aaid.length() > 0 ) {

				// A non-empty AAID must be exactly 9 characters. Length is checked before
				// validateHexPair, so a wrong length gets its own message and never reaches that
				// call.
				if( authenticator.aaid.length() != 9 ) {
					char[] chars2 = new char[35];
					chars2[6] = (char) (0xffffbb46 ^ 0xffffbb35);
					chars2[27] = (char) (chars2[6] ^ 0x1b);
					chars2[13] = (char) (chars2[6] ^ 0x1b);
					chars2[2] = (char) (chars2[27] ^ 0x1a);
					chars2[7] = (char) (chars2[2] ^ 6);
					chars2[12] = (char) (chars2[13] ^ 0x1c);
					chars2[31] = (char) (chars2[7] ^ 0x10);
					chars2[22] = (char) (chars2[13] ^ 0x1a);
					chars2[28] = (char) (chars2[31] ^ 0x44);
					chars2[10] = (char) (chars2[31] ^ 0x25);
					chars2[32] = (char) (chars2[7] ^ 0x11);
					chars2[30] = (char) (chars2[31] ^ 0xa);
					chars2[34] = (char) (chars2[28] ^ 0);
					chars2[4] = (char) (chars2[28] ^ 0x47);
					chars2[25] = (char) (chars2[7] ^ 0x1d);
					chars2[5] = (char) (chars2[2] ^ 0x1b);
					chars2[26] = (char) (chars2[31] ^ 0x10);
					chars2[23] = (char) (chars2[22] ^ 0x52);
					chars2[21] = (char) (chars2[6] ^ 0x1c);
					chars2[29] = (char) (chars2[28] ^ 0x49);
					chars2[20] = (char) (chars2[25] ^ 0x1d);
					chars2[19] = (char) (chars2[12] ^ 0x15);
					chars2[24] = (char) (chars2[2] ^ 5);
					chars2[9] = (char) (chars2[28] ^ 0x52);
					chars2[17] = (char) (chars2[31] ^ 0xd);
					chars2[33] = (char) (chars2[20] ^ 0xc);
					chars2[8] = (char) (chars2[27] ^ 0xd);
					chars2[1] = (char) (chars2[9] ^ 0x17);
					chars2[15] = (char) (chars2[20] ^ 0x1a);
					chars2[11] = (char) (chars2[23] ^ 0x55);
					chars2[3] = (char) (chars2[19] ^ 4);
					chars2[18] = (char) (chars2[31] ^ 7);
					chars2[0] = (char) (chars2[20] ^ 0x30);
					chars2[16] = (char) (chars2[30] ^ 0x1a);
					chars2[14] = (char) (chars2[17] ^ 0xc);
					String message = new String(chars2).intern();
					char[] chars3 = new char[24];
					chars3[14] = (char) (0x50b4 ^ 0x50d5);
					chars3[18] = (char) (chars3[14] ^ 0xd);
					chars3[10] = (char) (chars3[18] ^ 5);
					chars3[5] = (char) (chars3[18] ^ 5);
					chars3[0] = (char) (chars3[18] ^ 0x4c);
					chars3[3] = (char) (chars3[18] ^ 0x1f);
					chars3[12] = (char) (chars3[5] ^ 0x49);
					chars3[8] = (char) (chars3[12] ^ 0x41);
					chars3[22] = (char) (chars3[14] ^ 0x15);
					chars3[15] = (char) (chars3[10] ^ 0);
					chars3[20] = (char) (chars3[0] ^ 0x4e);
					chars3[16] = (char) (chars3[10] ^ 0xd);
					chars3[4] = (char) (chars3[12] ^ 0);
					chars3[21] = (char) (chars3[16] ^ 3);
					chars3[19] = (char) (chars3[0] ^ 0x45);
					chars3[2] = (char) (chars3[8] ^ 0);
					chars3[13] = (char) (chars3[21] ^ 6);
					chars3[17] = (char) (chars3[10] ^ 0x49);
					chars3[9] = (char) (chars3[4] ^ 0x4c);
					chars3[11] = (char) (chars3[4] ^ 0x44);
					chars3[1] = (char) (chars3[3] ^ 0x1b);
					chars3[23] = (char) (chars3[14] ^ 9);
					chars3[7] = (char) (chars3[2] ^ 0x17);
					chars3[6] = (char) (chars3[10] ^ 7);
					SdkLogger.error( message + index + new String(chars3).intern() );
					throw new UafProcessingException( com.qualevik.fido.client.sdk.core.Error.PROTOCOL_ERROR );
				}

				// Any exception from validateHexPair, checked or unchecked, becomes
				// PROTOCOL_ERROR. The exception itself is not logged here.
				try {
					validateHexPair( authenticator.aaid );
				} catch( Exception ex ) {
					char[] chars2 = new char[35];
					chars2[27] = (char) (0xffff8802 ^ 0xffff886a);
					chars2[34] = (char) (chars2[27] ^ 0x48);
					chars2[21] = (char) (chars2[27] ^ 7);
					chars2[0] = (char) (chars2[21] ^ 0x2b);
					chars2[16] = (char) (chars2[34] ^ 0x54);
					chars2[30] = (char) (chars2[0] ^ 0x2a);
					chars2[29] = (char) (chars2[34] ^ 0x49);
					chars2[8] = (char) (chars2[30] ^ 0xb);
					chars2[13] = (char) (chars2[34] ^ 0x48);
					chars2[24] = (char) (chars2[13] ^ 0x1f);
					chars2[22] = (char) (chars2[29] ^ 0x1b);
					chars2[23] = (char) (chars2[30] ^ 0x4e);
					chars2[4] = (char) (chars2[16] ^ 0x13);
					chars2[20] = (char) (chars2[8] ^ 0x11);
					chars2[14] = (char) (chars2[24] ^ 0x12);
					chars2[10] = (char) (chars2[22] ^ 0x33);
					chars2[7] = (char) (chars2[23] ^ 0x54);
					chars2[17] = (char) (chars2[29] ^ 0);
					chars2[9] = (char) (chars2[0] ^ 0x36);
					chars2[5] = (char) (chars2[9] ^ 0x1b);
					chars2[2] = (char) (chars2[20] ^ 6);
					chars2[18] = (char) (chars2[0] ^ 0x27);
					chars2[25] = (char) (chars2[9] ^ 0x1b);
					chars2[3] = (char) (chars2[17] ^ 0xc);
					chars2[33] = (char) (chars2[34] ^ 0x58);
					chars2[11] = (char) (chars2[29] ^ 0x1c);
					chars2[31] = (char) (chars2[7] ^ 0x10);
					chars2[26] = (char) (chars2[9] ^ 6);
					chars2[15] = (char) (chars2[20] ^ 0x1a);
					chars2[1] = (char) (chars2[29] ^ 0xc);
					chars2[28] = (char) (chars2[20] ^ 0x54);
					chars2[6] = (char) (chars2[3] ^ 0x16);
					chars2[12] = (char) (chars2[8] ^ 0x11);
					chars2[32] = (char) (chars2[21] ^ 0xa);
					chars2[19] = (char) (chars2[15] ^ 0xf);
					String message = new String(chars2).intern();
					char[] chars3 = new char[17];
					chars3[8] = (char) (0x3e23 ^ 0x3e42);
					chars3[10] = (char) (chars3[8] ^ 8);
					chars3[7] = (char) (chars3[10] ^ 0x1f);
					chars3[1] = (char) (chars3[10] ^ 1);
					chars3[12] = (char) (chars3[8] ^ 0x41);
					chars3[4] = (char) (chars3[7] ^ 0x56);
					chars3[14] = (char) (chars3[10] ^ 8);
					chars3[9] = (char) (chars3[8] ^ 0xd);
					chars3[2] = (char) (chars3[10] ^ 8);
					chars3[11] = (char) (chars3[7] ^ 0x12);
					chars3[16] = (char) (chars3[9] ^ 8);
					chars3[13] = (char) (chars3[11] ^ 5);
					chars3[5] = (char) (chars3[9] ^ 5);
					chars3[0] = (char) (chars3[5] ^ 0x49);
					chars3[3] = (char) (chars3[9] ^ 0x1f);
					chars3[6] = (char) (chars3[10] ^ 7);
					chars3[15] = (char) (chars3[5] ^ 0);
					SdkLogger.error( message + index + new String(chars3).intern() );
					throw new UafProcessingException( com.qualevik.fido.client.sdk.core.Error.PROTOCOL_ERROR );
				}
			}

			// Null is rejected for every entry, including those with an empty AAID. The pairing
			// rule below therefore can read keyID without a null test.
			if( authenticator.keyID == null ) {
				char[] chars2 = new char[35];
				chars2[17] = (char) (0xffffa271 ^ 0xffffa218);
				chars2[21] = (char) (chars2[17] ^ 6);
				chars2[29] = (char) (chars2[21] ^ 6);
				chars2[5] = (char) (chars2[29] ^ 0);
				chars2[3] = (char) (chars2[21] ^ 0xa);
				chars2[27] = (char) (chars2[21] ^ 7);
				chars2[30] = (char) (chars2[17] ^ 7);
				chars2[23] = (char) (chars2[29] ^ 0x49);
				chars2[1] = (char) (chars2[17] ^ 0xc);
				chars2[19] = (char) (chars2[30] ^ 0xf);
				chars2[24] = (char) (chars2[23] ^ 0x57);
				chars2[20] = (char) (chars2[23] ^ 0x54);
				chars2[4] = (char) (chars2[27] ^ 0xf);
				chars2[34] = (char) (chars2[5] ^ 0x49);
				chars2[0] = (char) (chars2[1] ^ 0x21);
				chars2[9] = (char) (chars2[3] ^ 0x17);
				chars2[13] = (char) (chars2[20] ^ 0x1c);
				chars2[33] = (char) (chars2[3] ^ 0x1d);
				chars2[15] = (char) (chars2[5] ^ 7);
				chars2[8] = (char) (chars2[9] ^ 0x17);
				chars2[6] = (char) (chars2[8] ^ 0x16);
				chars2[14] = (char) (chars2[5] ^ 0xc);
				chars2[25] = (char) (chars2[0] ^ 0x2d);
				chars2[16] = (char) (chars2[33] ^ 0xc);
				chars2[2] = (char) (chars2[19] ^ 0x13);
				chars2[10] = (char) (chars2[17] ^ 0x28);
				chars2[7] = (char) (chars2[14] ^ 0x11);
				chars2[26] = (char) (chars2[7] ^ 0);
				chars2[22] = (char) (chars2[4] ^ 0x15);
				chars2[32] = (char) (chars2[7] ^ 0x11);
				chars2[31] = (char) (chars2[33] ^ 0x1c);
				chars2[12] = (char) (chars2[25] ^ 0x1d);
				chars2[11] = (char) (chars2[26] ^ 1);
				chars2[28] = (char) (chars2[11] ^ 0x55);
				chars2[18] = (char) (chars2[25] ^ 0xa);
				String message = new String(chars2).intern();
				char[] chars3 = new char[18];
				chars3[6] = (char) (0x1849 ^ 0x1820);
				chars3[11] = (char) (chars3[6] ^ 0xe);
				chars3[10] = (char) (chars3[6] ^ 7);
				chars3[0] = (char) (chars3[11] ^ 0x47);
				chars3[7] = (char) (chars3[6] ^ 0x1a);
				chars3[2] = (char) (chars3[11] ^ 6);
				chars3[15] = (char) (chars3[11] ^ 0x1e);
				chars3[9] = (char) (chars3[7] ^ 0x1a);
				chars3[5] = (char) (chars3[15] ^ 0x14);
				chars3[4] = (char) (chars3[10] ^ 0x4e);
				chars3[14] = (char) (chars3[9] ^ 0xc);
				chars3[12] = (char) (chars3[4] ^ 0);
				chars3[3] = (char) (chars3[12] ^ 0x53);
				chars3[1] = (char) (chars3[15] ^ 0x11);
				chars3[17] = (char) (chars3[2] ^ 0x25);
				chars3[8] = (char) (chars3[6] ^ 0x1a);
				chars3[13] = (char) (chars3[8] ^ 0x18);
				chars3[16] = (char) (chars3[17] ^ 0xd);
				SdkLogger.error( message + index + new String(chars3).intern() );
				throw new UafProcessingException( com.qualevik.fido.client.sdk.core.Error.PROTOCOL_ERROR );
			}

			// As with the AAID, a key ID of length zero skips the decode, padding and length
			// checks.
			if( authenticator.keyID.length() > 0 ) {

				// This decode only tests whether the text decodes without throwing. The bytes
				// written to bos are not read, and the length check below decodes the key ID again
				// with decodeBase64URL. Any exception type maps to PROTOCOL_ERROR, and this is the
				// only failure path that also logs the stack trace.
				try {
					Base64Decoder base64 = new Base64Decoder();
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					base64.decode( authenticator.keyID, bos );
				} catch (Exception e) {
					char[] chars2 = new char[35];
					chars2[11] = (char) (0x15d6 ^ 0x15a3);
					chars2[6] = (char) (chars2[11] ^ 6);
					chars2[8] = (char) (chars2[6] ^ 0x16);
					chars2[4] = (char) (chars2[8] ^ 2);
					chars2[7] = (char) (chars2[4] ^ 0x13);
					chars2[17] = (char) (chars2[4] ^ 0xe);
					chars2[16] = (char) (chars2[8] ^ 0x11);
					chars2[23] = (char) (chars2[11] ^ 0x55);
					chars2[22] = (char) (chars2[17] ^ 0x1b);
					chars2[30] = (char) (chars2[6] ^ 0x1d);
					chars2[15] = (char) (chars2[8] ^ 0xb);
					chars2[9] = (char) (chars2[11] ^ 7);
					chars2[29] = (char) (chars2[23] ^ 0x49);
					chars2[24] = (char) (chars2[30] ^ 0x19);
					chars2[28] = (char) (chars2[9] ^ 0x52);
					chars2[21] = (char) (chars2[9] ^ 0x1d);
					chars2[34] = (char) (chars2[30] ^ 0x4e);
					chars2[18] = (char) (chars2[23] ^ 0x43);
					chars2[13] = (char) (chars2[30] ^ 6);
					chars2[26] = (char) (chars2[17] ^ 0x1d);
					chars2[12] = (char) (chars2[34] ^ 0x54);
					chars2[5] = (char) (chars2[16] ^ 0x1d);
					chars2[3] = (char) (chars2[17] ^ 0xc);
					chars2[19] = (char) (chars2[6] ^ 0x12);
					chars2[1] = (char) (chars2[12] ^ 0x11);
					chars2[2] = (char) (chars2[5] ^ 0x1b);
					chars2[0] = (char) (chars2[26] ^ 0x30);
					chars2[27] = (char) (chars2[28] ^ 0x48);
					chars2[20] = (char) (chars2[23] ^ 0x54);
					chars2[32] = (char) (chars2[27] ^ 0xd);
					chars2[31] = (char) (chars2[3] ^ 1);
					chars2[25] = (char) (chars2[4] ^ 0xe);
					chars2[10] = (char) (chars2[18] ^ 0x22);
					chars2[33] = (char) (chars2[9] ^ 0xa);
					chars2[14] = (char) (chars2[30] ^ 0xb);
					String message = new String(chars2).intern();
					char[] chars3 = new char[40];
					chars3[20] = (char) (0xffffd87a ^ 0xffffd819);
					chars3[33] = (char) (chars3[20] ^ 0xd);
					chars3[15] = (char) (chars3[33] ^ 0xd);
					chars3[5] = (char) (chars3[33] ^ 0x27);
					chars3[12] = (char) (chars3[20] ^ 0xc);
					chars3[29] = (char) (chars3[12] ^ 0x59);
					chars3[17] = (char) (chars3[12] ^ 0x1d);
					chars3[26] = (char) (chars3[17] ^ 0x13);
					chars3[34] = (char) (chars3[5] ^ 0x2a);
					chars3[25] = (char) (chars3[17] ^ 0x10);
					chars3[18] = (char) (chars3[34] ^ 0x11);
					chars3[36] = (char) (chars3[25] ^ 6);
					chars3[1] = (char) (chars3[20] ^ 0x43);
					chars3[19] = (char) (chars3[1] ^ 0x45);
					chars3[11] = (char) (chars3[26] ^ 0xf);
					chars3[4] = (char) (chars3[11] ^ 0x17);
					chars3[30] = (char) (chars3[17] ^ 0x46);
					chars3[8] = (char) (chars3[29] ^ 0x5f);
					chars3[28] = (char) (chars3[29] ^ 0x53);
					chars3[32] = (char) (chars3[33] ^ 0xb);
					chars3[16] = (char) (chars3[34] ^ 0xc);
					chars3[22] = (char) (chars3[17] ^ 0x1e);
					chars3[0] = (char) (chars3[1] ^ 0x1a);
					chars3[39] = (char) (chars3[1] ^ 0xe);
					chars3[10] = (char) (chars3[4] ^ 0x59);
					chars3[24] = (char) (chars3[0] ^ 0x1a);
					chars3[13] = (char) (chars3[19] ^ 0x11);
					chars3[6] = (char) (chars3[22] ^ 0x28);
					chars3[37] = (char) (chars3[5] ^ 0x2c);
					chars3[38] = (char) (chars3[33] ^ 0xa);
					chars3[23] = (char) (chars3[18] ^ 0xb);
					chars3[35] = (char) (chars3[18] ^ 0x1d);
					chars3[14] = (char) (chars3[5] ^ 0x69);
					chars3[2] = (char) (chars3[29] ^ 0x7d);
					chars3[31] = (char) (chars3[34] ^ 0x43);
					chars3[27] = (char) (chars3[4] ^ 0xa);
					chars3[7] = (char) (chars3[30] ^ 0x14);
					chars3[3] = (char) (chars3[18] ^ 0x17);
					chars3[21] = (char) (chars3[2] ^ 0x3f);
					chars3[9] = (char) (chars3[17] ^ 1);
					SdkLogger.error( message + index + new String(chars3).intern() );
					// The stack trace goes in a separate error entry, right after the message
					// line.
					SdkLogger.error( SdkLogger.getStackTrace( e ) );
					throw new UafProcessingException( com.qualevik.fido.client.sdk.core.Error.PROTOCOL_ERROR );
				}

				// A key ID ending in the single character held in padding is rejected even though
				// it decoded above. Because this runs after the decode, text that fails to decode
				// reports the decode error rather than this one.
				char[] padding = {(char) (0xfffff8a5 ^ 0xfffff898)};
				if( authenticator.keyID.endsWith( new String(padding).intern() ) ) {
					char[] chars2 = new char[35];
					chars2[14] = (char) (0x6cb9 ^ 0x6cdc);
					chars2[10] = (char) (chars2[14] ^ 0x24);
					chars2[27] = (char) (chars2[10] ^ 0x29);
					chars2[1] = (char) (chars2[10] ^ 0x24);
					chars2[20] = (char) (chars2[14] ^ 0x11);
					chars2[19] = (char) (chars2[14] ^ 4);
					chars2[13] = (char) (chars2[1] ^ 0xd);
					chars2[8] = (char) (chars2[20] ^ 0x11);
					chars2[23] = (char) (chars2[14] ^ 0x45);
					chars2[2] = (char) (chars2[10] ^ 0x33);
					chars2[11] = (char) (chars2[8] ^ 0x10);
					chars2[26] = (char) (chars2[1] ^ 0x11);
					chars2[18] = (char) (chars2[19] ^ 2);
					chars2[25] = (char) (chars2[20] ^ 0x1d);
					chars2[22] = (char) (chars2[2] ^ 0);
					chars2[34] = (char) (chars2[23] ^ 0);
					chars2[7] = (char) (chars2[2] ^ 6);
					chars2[17] = (char) (chars2[7] ^ 0x1d);
					chars2[0] = (char) (chars2[11] ^ 0x31);
					chars2[32] = (char) (chars2[20] ^ 0x11);
					chars2[6] = (char) (chars2[2] ^ 1);
					chars2[5] = (char) (chars2[19] ^ 8);
					chars2[21] = (char) (chars2[7] ^ 0x1b);
					chars2[30] = (char) (chars2[13] ^ 6);
					chars2[12] = (char) (chars2[18] ^ 0x17);
					chars2[28] = (char) (chars2[10] ^ 0x61);
					chars2[31] = (char) (chars2[21] ^ 0xb);
					chars2[33] = (char) (chars2[32] ^ 0x1d);
					chars2[24] = (char) (chars2[6] ^ 4);
					chars2[9] = (char) (chars2[27] ^ 0x1a);
					chars2[16] = (char) (chars2[9] ^ 6);
					chars2[3] = (char) (chars2[18] ^ 6);
					chars2[29] = (char) (chars2[20] ^ 0x1d);
					chars2[15] = (char) (chars2[2] ^ 0x1c);
					chars2[4] = (char) (chars2[26] ^ 0x13);
					String message = new String(chars2).intern();
					char[] chars3 = new char[30];
					chars3[7] = (char) (0xffff9ef7 ^ 0xffff9ed7);
					chars3[20] = (char) (chars3[7] ^ 0x44);
					chars3[14] = (char) (chars3[7] ^ 0x44);
					chars3[12] = (char) (chars3[20] ^ 8);
					chars3[3] = (char) (chars3[12] ^ 0x1f);
					chars3[10] = (char) (chars3[12] ^ 0x1a);
					chars3[9] = (char) (chars3[14] ^ 0xa);
					chars3[24] = (char) (chars3[7] ^ 0);
					chars3[22] = (char) (chars3[24] ^ 0x44);
					chars3[8] = (char) (chars3[20] ^ 0xd);
					chars3[29] = (char) (chars3[3] ^ 0x37);
					chars3[18] = (char) (chars3[10] ^ 0x17);
					chars3[5] = (char) (chars3[7] ^ 0x41);
					chars3[17] = (char) (chars3[20] ^ 0x14);
					chars3[11] = (char) (chars3[10] ^ 0x17);
					chars3[13] = (char) (chars3[18] ^ 8);
					chars3[16] = (char) (chars3[24] ^ 8);
					chars3[6] = (char) (chars3[18] ^ 0xf);
					chars3[26] = (char) (chars3[22] ^ 1);
					chars3[15] = (char) (chars3[3] ^ 0x53);
					chars3[25] = (char) (chars3[10] ^ 0x1d);
					chars3[4] = (char) (chars3[29] ^ 0x64);
					chars3[2] = (char) (chars3[3] ^ 0x12);
					chars3[0] = (char) (chars3[17] ^ 0x50);
					chars3[23] = (char) (chars3[22] ^ 0x4d);
					chars3[19] = (char) (chars3[8] ^ 0xd);
					chars3[27] = (char) (chars3[0] ^ 0x59);
					chars3[21] = (char) (chars3[17] ^ 0x15);
					chars3[1] = (char) (chars3[13] ^ 1);
					chars3[28] = (char) (chars3[13] ^ 0x20);
					SdkLogger.error( message + index + new String(chars3).intern() );
					throw new UafProcessingException( com.qualevik.fido.client.sdk.core.Error.PROTOCOL_ERROR );
				}

				// Only 32 or 36 decoded bytes pass. In base64 text without padding, that is 43 or
				// 48 characters. 32 bytes make ten 3-byte groups (40 characters) plus 2 leftover
				// bytes (3 characters), and 36 bytes make twelve full groups.
				byte[] byteBuffer = decodeBase64URL( authenticator.keyID );
				if( byteBuffer.length != 32 && byteBuffer.length != 36 ) {
					char[] chars2 = new char[35];
					chars2[3] = (char) (0xffff9c74 ^ 0xffff9c11);
					chars2[2] = (char) (chars2[3] ^ 0x17);
					chars2[24] = (char) (chars2[2] ^ 5);
					chars2[7] = (char) (chars2[24] ^ 3);
					chars2[27] = (char) (chars2[7] ^ 0x1c);
					chars2[22] = (char) (chars2[7] ^ 6);
					chars2[12] = (char) (chars2[2] ^ 6);
					chars2[8] = (char) (chars2[12] ^ 0x11);
					chars2[4] = (char) (chars2[8] ^ 2);
					chars2[9] = (char) (chars2[12] ^ 6);
					chars2[19] = (char) (chars2[24] ^ 0x16);
					chars2[33] = (char) (chars2[8] ^ 0x1d);
					chars2[23] = (char) (chars2[7] ^ 0x54);
					chars2[5] = (char) (chars2[3] ^ 0xc);
					chars2[18] = (char) (chars2[9] ^ 0x11);
					chars2[1] = (char) (chars2[9] ^ 0x17);
					chars2[14] = (char) (chars2[5] ^ 0xc);
					chars2[16] = (char) (chars2[5] ^ 0x1d);
					chars2[29] = (char) (chars2[24] ^ 0x1e);
					chars2[32] = (char) (chars2[8] ^ 0);
					chars2[0] = (char) (chars2[14] ^ 0x21);
					chars2[30] = (char) (chars2[2] ^ 0x1c);
					chars2[34] = (char) (chars2[23] ^ 0);
					chars2[31] = (char) (chars2[12] ^ 0x10);
					chars2[17] = (char) (chars2[16] ^ 0x1d);
					chars2[21] = (char) (chars2[34] ^ 0x4f);
					chars2[15] = (char) (chars2[5] ^ 7);
					chars2[11] = (char) (chars2[27] ^ 0x1d);
					chars2[28] = (char) (chars2[3] ^ 0x45);
					chars2[13] = (char) (chars2[24] ^ 0x1f);
					chars2[26] = (char) (chars2[29] ^ 0x1d);
					chars2[10] = (char) (chars2[3] ^ 0x24);
					chars2[6] = (char) (chars2[32] ^ 0x16);
					chars2[20] = (char) (chars2[23] ^ 0x54);
					chars2[25] = (char) (chars2[10] ^ 0x28);
					String message = new String(chars2).intern();
					char[] chars3 = new char[29];
					chars3[24] = (char) (0xffffd9ce ^ 0xffffd9a6);
					chars3[1] = (char) (chars3[24] ^ 0);
					chars3[5] = (char) (chars3[24] ^ 1);
					chars3[6] = (char) (chars3[5] ^ 7);
					chars3[12] = (char) (chars3[5] ^ 0x49);
					chars3[4] = (char) (chars3[5] ^ 0x49);
					chars3[13] = (char) (chars3[12] ^ 0x4b);
					chars3[17] = (char) (chars3[13] ^ 0x2f);
					chars3[15] = (char) (chars3[12] ^ 0x59);
					chars3[8] = (char) (chars3[5] ^ 8);
					chars3[26] = (char) (chars3[15] ^ 0x16);
					chars3[7] = (char) (chars3[4] ^ 0x56);
					chars3[0] = (char) (chars3[24] ^ 0x48);
					chars3[20] = (char) (chars3[4] ^ 0x45);
					chars3[16] = (char) (chars3[17] ^ 0xd);
					chars3[10] = (char) (chars3[7] ^ 0x1f);
					chars3[23] = (char) (chars3[20] ^ 0x11);
					chars3[25] = (char) (chars3[23] ^ 0x54);
					chars3[21] = (char) (chars3[15] ^ 0x17);
					chars3[3] = (char) (chars3[10] ^ 0x1a);
					chars3[19] = (char) (chars3[8] ^ 0xd);
					chars3[18] = (char) (chars3[20] ^ 0x45);
					chars3[22] = (char) (chars3[10] ^ 0xe);
					chars3[9] = (char) (chars3[12] ^ 0x4c);
					chars3[28] = (char) (chars3[13] ^ 0x4b);
					chars3[14] = (char) (chars3[4] ^ 0x45);
					chars3[11] = (char) (chars3[28] ^ 0x44);
					chars3[2] = (char) (chars3[3] ^ 0x12);
					chars3[27] = (char) (chars3[6] ^ 8);
					// The decoded length is appended after the suffix. A 33-byte key ID logs 33 at
					// the end of the line.
					SdkLogger.error( message + index + new String(chars3).intern() + byteBuffer.length );
					throw new UafProcessingException( com.qualevik.fido.client.sdk.core.Error.PROTOCOL_ERROR );
				}
			}

			// An empty AAID is only allowed together with an empty key ID as the single entry
			if( authenticator.aaid.equals( new String( new char[0] ).intern() ) ) {
				// This is reached only after a non-empty key ID has passed the decode, padding and
				// length checks above. A malformed key ID paired with an empty AAID reports that
				// earlier error instead of this one.
				if( !authenticator.keyID.equals( new String( new char[0] ).intern() ) ) {
					char[] chars2 = new char[79];
					chars2[71] = (char) (0xffffaa48 ^ 0xffffaa26);
					chars2[76] = (char) (chars2[71] ^ 0x27);
					chars2[31] = (char) (chars2[76] ^ 0xd);
					chars2[9] = (char) (chars2[76] ^ 8);
					chars2[17] = (char) (chars2[71] ^ 0x17);
					chars2[74] = (char) (chars2[9] ^ 0);
					chars2[58] = (char) (chars2[17] ^ 0x18);
					chars2[56] = (char) (chars2[31] ^ 0x2c);
					chars2[61] = (char) (chars2[74] ^ 0x24);
					chars2[63] = (char) (chars2[31] ^ 0x64);
					chars2[26] = (char) (chars2[58] ^ 4);
					chars2[3] = (char) (chars2[56] ^ 9);
					chars2[15] = (char) (chars2[3] ^ 0x2a);
					chars2[60] = (char) (chars2[31] ^ 0xf);
					chars2[8] = (char) (chars2[74] ^ 0);
					chars2[67] = (char) (chars2[74] ^ 0x20);
					chars2[25] = (char) (chars2[9] ^ 0x2d);
					chars2[14] = (char) (chars2[8] ^ 0x61);
					chars2[39] = (char) (chars2[76] ^ 0x3b);
					chars2[34] = (char) (chars2[15] ^ 0x2e);
					chars2[19] = (char) (chars2[15] ^ 2);
					chars2[51] = (char) (chars2[15] ^ 0x3f);
					chars2[46] = (char) (chars2[39] ^ 0x17);
					chars2[6] = (char) (chars2[14] ^ 0x44);
					chars2[2] = (char) (chars2[76] ^ 0x3f);
					chars2[1] = (char) (chars2[15] ^ 0x25);
					chars2[36] = (char) (chars2[61] ^ 0xc);
					chars2[16] = (char) (chars2[2] ^ 0x13);
					chars2[77] = (char) (chars2[26] ^ 0x21);
					chars2[69] = (char) (chars2[2] ^ 0x12);
					chars2[66] = (char) (chars2[19] ^ 0x69);
					chars2[12] = (char) (chars2[69] ^ 0x44);
					chars2[7] = (char) (chars2[34] ^ 0x45);
					chars2[73] = (char) (chars2[51] ^ 0x54);
					chars2[70] = (char) (chars2[9] ^ 0x61);
					chars2[0] = (char) (chars2[7] ^ 0x69);
					chars2[72] = (char) (chars2[1] ^ 1);
					chars2[10] = (char) (chars2[9] ^ 8);
					chars2[78] = (char) (chars2[7] ^ 0xe);
					chars2[27] = (char) (chars2[3] ^ 0x41);
					chars2[40] = (char) (chars2[46] ^ 4);
					chars2[43] = (char) (chars2[77] ^ 0x2b);
					chars2[29] = (char) (chars2[58] ^ 0xf);
					chars2[35] = (char) (chars2[70] ^ 0x47);
					chars2[23] = (char) (chars2[29] ^ 0x1b);
					chars2[64] = (char) (chars2[51] ^ 0x3d);
					chars2[47] = (char) (chars2[10] ^ 0x38);
					chars2[65] = (char) (chars2[12] ^ 0x64);
					chars2[24] = (char) (chars2[26] ^ 0x15);
					chars2[62] = (char) (chars2[6] ^ 0x1d);
					chars2[18] = (char) (chars2[29] ^ 0x4e);
					chars2[49] = (char) (chars2[74] ^ 0x24);
					chars2[53] = (char) (chars2[56] ^ 0x1f);
					chars2[48] = (char) (chars2[16] ^ 0x10);
					chars2[28] = (char) (chars2[0] ^ 0x20);
					chars2[55] = (char) (chars2[26] ^ 0x11);
					chars2[22] = (char) (chars2[43] ^ 0x1b);
					chars2[11] = (char) (chars2[9] ^ 5);
					chars2[57] = (char) (chars2[48] ^ 0x55);
					chars2[50] = (char) (chars2[16] ^ 0x16);
					chars2[44] = (char) (chars2[62] ^ 0x17);
					chars2[21] = (char) (chars2[58] ^ 0x41);
					chars2[30] = (char) (chars2[31] ^ 0x64);
					chars2[37] = (char) (chars2[50] ^ 0);
					chars2[38] = (char) (chars2[70] ^ 0x54);
					chars2[42] = (char) (chars2[23] ^ 0x1c);
					chars2[5] = (char) (chars2[24] ^ 0x19);
					chars2[59] = (char) (chars2[16] ^ 0x45);
					chars2[52] = (char) (chars2[6] ^ 0x44);
					chars2[41] = (char) (chars2[59] ^ 0x54);
					chars2[75] = (char) (chars2[71] ^ 0x2f);
					chars2[32] = (char) (chars2[62] ^ 0x1c);
					chars2[54] = (char) (chars2[47] ^ 0x18);
					chars2[20] = (char) (chars2[30] ^ 0x64);
					chars2[4] = (char) (chars2[10] ^ 0x25);
					chars2[13] = (char) (chars2[3] ^ 0x4e);
					chars2[33] = (char) (chars2[13] ^ 0x5d);
					chars2[68] = (char) (chars2[7] ^ 0x4e);
					chars2[45] = (char) (chars2[27] ^ 0x72);
					SdkLogger.error( new String(chars2).intern() );
					throw new UafProcessingException( com.qualevik.fido.client.sdk.core.Error.PROTOCOL_ERROR );
				}
				// The count is the whole array length, not the number of entries seen so far. An
				// empty AAID at any position therefore fails as soon as the request holds two or
				// more entries, even when it is the last one. For example, with three entries and
				// the empty one at index 2, this throws after indexes 0 and 1 have already passed.
				int size = deregistrationRequest.authenticators.length;
				if( size > 1 ) {
					char[] chars2 = new char[162];
					chars2[10] = (char) (0x39e8 ^ 0x399c);
					chars2[30] = (char) (chars2[10] ^ 0x54);
					chars2[9] = (char) (chars2[10] ^ 0x15);
					chars2[125] = (char) (chars2[9] ^ 0xf);
					chars2[142] = (char) (chars2[30] ^ 0x4d);
					chars2[56] = (char) (chars2[10] ^ 0x1c);
					chars2[4] = (char) (chars2[10] ^ 0x13);
					chars2[65] = (char) (chars2[125] ^ 0xb);
					chars2[19] = (char) (chars2[125] ^ 0x1d);
					chars2[123] = (char) (chars2[19] ^ 0x1b);
					chars2[82] = (char) (chars2[56] ^ 0xb);
					chars2[42] = (char) (chars2[30] ^ 0x4f);
					chars2[80] = (char) (chars2[30] ^ 0x54);
					chars2[75] = (char) (chars2[9] ^ 0x14);
					chars2[63] = (char) (chars2[56] ^ 0x48);
					chars2[95] = (char) (chars2[82] ^ 0xc);
					chars2[33] = (char) (chars2[123] ^ 0x1a);
					chars2[119] = (char) (chars2[95] ^ 0x1d);
					chars2[139] = (char) (chars2[19] ^ 0x1d);
					chars2[43] = (char) (chars2[82] ^ 0xd);
					chars2[90] = (char) (chars2[4] ^ 2);
					chars2[25] = (char) (chars2[56] ^ 0x1c);
					chars2[92] = (char) (chars2[25] ^ 0x54);
					chars2[1] = (char) (chars2[65] ^ 0);
					chars2[34] = (char) (chars2[90] ^ 0);
					chars2[152] = (char) (chars2[142] ^ 0xc);
					chars2[151] = (char) (chars2[125] ^ 0x4e);
					chars2[14] = (char) (chars2[33] ^ 0x20);
					chars2[23] = (char) (chars2[125] ^ 1);
					chars2[6] = (char) (chars2[30] ^ 0x53);
					chars2[156] = (char) (chars2[75] ^ 0x1e);
					chars2[70] = (char) (chars2[123] ^ 0x1b);
					chars2[54] = (char) (chars2[92] ^ 0);
					chars2[101] = (char) (chars2[30] ^ 0x48);
					chars2[154] = (char) (chars2[95] ^ 0xb);
					chars2[2] = (char) (chars2[65] ^ 0x17);
					chars2[60] = (char) (chars2[43] ^ 1);
					chars2[137] = (char) (chars2[6] ^ 0x53);
					chars2[128] = (char) (chars2[30] ^ 0x43);
					chars2[131] = (char) (chars2[54] ^ 0x4f);
					chars2[26] = (char) (chars2[139] ^ 0xf);
					chars2[64] = (char) (chars2[82] ^ 0x27);
					chars2[153] = (char) (chars2[10] ^ 0x1a);
					chars2[147] = (char) (chars2[156] ^ 0xa);
					chars2[57] = (char) (chars2[23] ^ 0xe);
					chars2[86] = (char) (chars2[54] ^ 0x52);
					chars2[84] = (char) (chars2[33] ^ 6);
					chars2[121] = (char) (chars2[63] ^ 0x55);
					chars2[79] = (char) (chars2[84] ^ 0x1a);
					chars2[145] = (char) (chars2[57] ^ 0x18);
					chars2[140] = (char) (chars2[139] ^ 0x4e);
					chars2[155] = (char) (chars2[86] ^ 0x52);
					chars2[50] = (char) (chars2[82] ^ 0xe);
					chars2[158] = (char) (chars2[142] ^ 0x14);
					chars2[104] = (char) (chars2[63] ^ 0x46);
					chars2[48] = (char) (chars2[151] ^ 0x53);
					chars2[61] = (char) (chars2[84] ^ 0x1a);
					chars2[127] = (char) (chars2[125] ^ 7);
					chars2[36] = (char) (chars2[10] ^ 1);
					chars2[73] = (char) (chars2[65] ^ 0x17);
					chars2[159] = (char) (chars2[60] ^ 0x26);
					chars2[72] = (char) (chars2[50] ^ 8);
					chars2[98] = (char) (chars2[30] ^ 0x48);
					chars2[40] = (char) (chars2[154] ^ 0x44);
					chars2[7] = (char) (chars2[54] ^ 0x54);
					chars2[27] = (char) (chars2[101] ^ 1);
					chars2[161] = (char) (chars2[131] ^ 0x41);
					chars2[0] = (char) (chars2[95] ^ 0x2b);
					chars2[143] = (char) (chars2[145] ^ 9);
					chars2[116] = (char) (chars2[72] ^ 0x16);
					chars2[67] = (char) (chars2[82] ^ 6);
					chars2[47] = (char) (chars2[65] ^ 0xb);
					chars2[129] = (char) (chars2[153] ^ 0xf);
					chars2[109] = (char) (chars2[65] ^ 0x45);
					chars2[130] = (char) (chars2[40] ^ 0x54);
					chars2[18] = (char) (chars2[26] ^ 4);
					chars2[97] = (char) (chars2[0] ^ 0x23);
					chars2[49] = (char) (chars2[48] ^ 0x53);
					chars2[8] = (char) (chars2[159] ^ 0x3b);
					chars2[21] = (char) (chars2[56] ^ 0x48);
					chars2[157] = (char) (chars2[50] ^ 8);
					chars2[3] = (char) (chars2[123] ^ 0xd);
					chars2[124] = (char) (chars2[9] ^ 4);
					chars2[58] = (char) (chars2[161] ^ 0x40);
					chars2[148] = (char) (chars2[2] ^ 0x13);
					chars2[35] = (char) (chars2[153] ^ 0x1f);
					chars2[81] = (char) (chars2[19] ^ 0x1a);
					chars2[138] = (char) (chars2[60] ^ 0xe);
					chars2[32] = (char) (chars2[23] ^ 0x4f);
					chars2[110] = (char) (chars2[25] ^ 0x30);
					chars2[108] = (char) (chars2[128] ^ 0x17);
					chars2[150] = (char) (chars2[58] ^ 0xa);
					chars2[17] = (char) (chars2[60] ^ 0x1a);
					chars2[118] = (char) (chars2[21] ^ 0x45);
					chars2[85] = (char) (chars2[10] ^ 0x1b);
					chars2[59] = (char) (chars2[10] ^ 0x54);
					chars2[113] = (char) (chars2[152] ^ 4);
					chars2[37] = (char) (chars2[118] ^ 0);
					chars2[112] = (char) (chars2[7] ^ 6);
					chars2[103] = (char) (chars2[56] ^ 0x48);
					chars2[24] = (char) (chars2[8] ^ 0x1c);
					chars2[122] = (char) (chars2[161] ^ 0x5a);
					chars2[111] = (char) (chars2[17] ^ 0x10);
					chars2[5] = (char) (chars2[27] ^ 0);
					chars2[15] = (char) (chars2[65] ^ 0);
					chars2[134] = (char) (chars2[92] ^ 0x48);
					chars2[93] = (char) (chars2[15] ^ 0x11);
					chars2[87] = (char) (chars2[153] ^ 0x4e);
					chars2[136] = (char) (chars2[3] ^ 0x16);
					chars2[99] = (char) (chars2[101] ^ 0x48);
					chars2[78] = (char) (chars2[65] ^ 0);
					chars2[52] = (char) (chars2[103] ^ 0x52);
					chars2[28] = (char) (chars2[90] ^ 0xb);
					chars2[88] = (char) (chars2[136] ^ 0x16);
					chars2[144] = (char) (chars2[123] ^ 0x1c);
					chars2[22] = (char) (chars2[26] ^ 2);
					chars2[41] = (char) (chars2[113] ^ 6);
					chars2[13] = (char) (chars2[122] ^ 0x1a);
					chars2[29] = (char) (chars2[129] ^ 0x12);
					chars2[44] = (char) (chars2[1] ^ 0x11);
					chars2[106] = (char) (chars2[125] ^ 0x1c);
					chars2[120] = (char) (chars2[140] ^ 0x61);
					chars2[55] = (char) (chars2[22] ^ 0x17);
					chars2[94] = (char) (chars2[92] ^ 0x48);
					chars2[160] = (char) (chars2[148] ^ 0x25);
					chars2[76] = (char) (chars2[161] ^ 0x5a);
					chars2[74] = (char) (chars2[87] ^ 0x61);
					chars2[100] = (char) (chars2[131] ^ 0x1b);
					chars2[45] = (char) (chars2[3] ^ 4);
					chars2[62] = (char) (chars2[151] ^ 0x45);
					chars2[102] = (char) (chars2[136] ^ 0x16);
					chars2[141] = (char) (chars2[27] ^ 0xc);
					chars2[126] = (char) (chars2[106] ^ 6);
					chars2[69] = (char) (chars2[147] ^ 8);
					chars2[77] = (char) (chars2[59] ^ 0x48);
					chars2[12] = (char) (chars2[103] ^ 0x4f);
					chars2[68] = (char) (chars2[24] ^ 9);
					chars2[20] = (char) (chars2[36] ^ 1);
					chars2[89] = (char) (chars2[90] ^ 0x13);
					chars2[31] = (char) (chars2[56] ^ 9);
					chars2[91] = (char) (chars2[97] ^ 9);
					chars2[114] = (char) (chars2[9] ^ 6);
					chars2[53] = (char) (chars2[134] ^ 0xd);
					chars2[39] = (char) (chars2[3] ^ 0x11);
					chars2[66] = (char) (chars2[76] ^ 6);
					chars2[38] = (char) (chars2[86] ^ 1);
					chars2[83] = (char) (chars2[85] ^ 0xe);
					chars2[107] = (char) (chars2[124] ^ 0x16);
					chars2[51] = (char) (chars2[31] ^ 0xe);
					chars2[135] = (char) (chars2[139] ^ 0xf);
					chars2[117] = (char) (chars2[23] ^ 0x1b);
					chars2[46] = (char) (chars2[62] ^ 0xc);
					chars2[132] = (char) (chars2[32] ^ 0x52);
					chars2[133] = (char) (chars2[114] ^ 0x47);
					chars2[96] = (char) (chars2[127] ^ 0x1c);
					chars2[105] = (char) (chars2[19] ^ 0x1a);
					chars2[16] = (char) (chars2[93] ^ 5);
					chars2[11] = (char) (chars2[35] ^ 0x18);
					chars2[146] = (char) (chars2[2] ^ 0x52);
					chars2[71] = (char) (chars2[2] ^ 6);
					chars2[149] = (char) (chars2[42] ^ 6);
					chars2[115] = (char) (chars2[0] ^ 0x2d);
					SdkLogger.error( new String(chars2).intern() );
					throw new UafProcessingException( com.qualevik.fido.client.sdk.core.Error.PROTOCOL_ERROR );
				}
			}
			// Reached only when every check for this entry has passed.
			++index;
		}
	}

}
