/*
 * Produces the TLV byte structures of a UAF authentication assertion. buildSignedData assembles
 * the tagged block that the caller signs, and buildAssertion wraps that same block together with
 * the signature into a Base64URL string inside an AuthenticatorSignAssertion. Each element is
 * written as a two-byte tag from TlvTag, then a two-byte length from TlvEncoder.encodeUInt16, then
 * the value bytes. buildSignedData has a side effect: building the counters element advances the
 * stored counter record for the AAID, so each call consumes one counter step. The signature must
 * cover exactly the bytes that call returned.
 */
package com.qualevik.fido.client.sdk.auth;

import com.qualevik.fido.client.sdk.attestation.ProcessorHub;
import com.qualevik.fido.client.sdk.discovery.AuthenticatorRecord;
import com.qualevik.fido.client.sdk.model.AuthenticatorSignAssertion;
import com.qualevik.fido.client.sdk.model.Extension;
import com.qualevik.fido.client.sdk.model.Transaction;
import com.qualevik.fido.client.sdk.tlv.TlvEncoder;
import com.qualevik.fido.client.sdk.tlv.TlvTag;
import com.qualevik.fido.client.sdk.uaf.UafMessageUtils;
import com.ixdario.uaf.offlineauth.CryptoUtils;
import com.ixdario.uaf.offlineauth.ParsedRecord;
import com.ixdario.uaf.offlineauth.RecordStore;
import com.ixdario.uaf.offlineauth.SdkSession;

import java.io.ByteArrayOutputStream;

/**
 * Class to build objects required for signed data operations.
 */
public class SignedDataBuilder {

	/**
	 * Constructs the signed data.
	 *
	 * @param record           the authenticator record.
	 * @param finalChallenge   the final challenge.
	 * @param keyIdForAssertion the key identifier for assertion.
	 * @param transaction      the transaction.
	 * @return the signed data.
	 * @throws Exception
	 */
	public static byte[] buildSignedData(AuthenticatorRecord record, String finalChallenge,
	                                     String keyIdForAssertion, Transaction transaction) throws Exception {
		// The body is built in full before its header is written, so that its exact length is
		// known. The header is the SIGNED_DATA tag followed by the two-byte body length.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		baos.write(TlvEncoder.encodeUInt16(TlvTag.TAG_UAFV1_SIGNED_DATA.id));
		byte[] signedData = buildSignedDataBody(record, finalChallenge, keyIdForAssertion, transaction);
		baos.write(TlvEncoder.encodeUInt16(signedData.length));
		baos.write(signedData);
		return baos.toByteArray();
	}

	/**
	 * Writes seven TLV elements in a fixed order, followed by any extension bytes. The signature
	 * covers these bytes exactly as written, so reordering or adding an element changes what is
	 * signed.
	 */
	private static byte[] buildSignedDataBody(AuthenticatorRecord record, String finalChallenge,
	                                          String keyIdForAssertion, Transaction transaction) throws Exception {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		baos.write(TlvEncoder.encodeUInt16(TlvTag.TAG_AAID.id));
		// getBytes() without a charset uses the platform default encoding; an AAID of 9 ASCII
		// characters yields 9 bytes and a length field of 9.
		byte[] aaid = record.getAuthenticatorInfo().getAaid().getBytes();
		baos.write(TlvEncoder.encodeUInt16(aaid.length));
		baos.write(aaid);
		baos.write(TlvEncoder.encodeUInt16(TlvTag.TAG_ASSERTION_INFO.id));
		// The value is always five bytes, so this element's length field is 5.
		byte[] info = buildAssertionInfo(record, transaction);
		baos.write(TlvEncoder.encodeUInt16(info.length));
		baos.write(info);
		baos.write(TlvEncoder.encodeUInt16(TlvTag.TAG_AUTHENTICATOR_NONCE.id));
		// Eight fresh random bytes per call, so repeated calls with identical inputs still produce
		// different signed data.
		byte[] nonce = buildNonce();
		baos.write(TlvEncoder.encodeUInt16(nonce.length));
		baos.write(nonce);
		baos.write(TlvEncoder.encodeUInt16(TlvTag.TAG_FINAL_CHALLENGE_HASH.id));
		// The challenge is hashed rather than embedded, so this element's length depends on the
		// algorithm's digest size, not on the challenge length.
		byte[] finalChallengeHash = buildFinalChallengeHash(record, finalChallenge);
		baos.write(TlvEncoder.encodeUInt16(finalChallengeHash.length));
		baos.write(finalChallengeHash);
		baos.write(TlvEncoder.encodeUInt16(TlvTag.TAG_TRANSACTION_CONTENT_HASH.id));
		// With no transaction the hash is empty, but the element is still written, with a length
		// of 0 and no value bytes.
		byte[] transactionContentHash = buildTransactionContentHash(record, transaction);
		baos.write(TlvEncoder.encodeUInt16(transactionContentHash.length));
		baos.write(transactionContentHash);
		baos.write(TlvEncoder.encodeUInt16(TlvTag.TAG_KEYID.id));
		// The key ID string goes in as its raw default-charset bytes, with no decoding applied
		// here.
		byte[] keyId = keyIdForAssertion.getBytes();
		baos.write(TlvEncoder.encodeUInt16(keyId.length));
		baos.write(keyId);
		baos.write(TlvEncoder.encodeUInt16(TlvTag.TAG_COUNTERS.id));
		// Four bytes. Building them updates the stored counter, so a failure later in this method
		// still leaves the counter advanced.
		byte[] counters = buildCounters(record);
		baos.write(TlvEncoder.encodeUInt16(counters.length));
		baos.write(counters);
		
		// Extension bytes come from the processor already encoded and are appended without a tag
		// or length added here. They still fall inside the body, so they count toward the
		// SIGNED_DATA length; a null result adds nothing.
		byte[] extensions = ProcessorHub.getProcessor().generateExtensions(record.getAuthenticatorInfo());
		if (extensions != null) {
			baos.write(extensions);
		}
		
		return baos.toByteArray();
	}

	/**
	 * Layout: bytes 0 and 1 hold the key provider's protocol version, byte 2 holds the mode, and
	 * bytes 3 and 4 hold the authentication algorithm, each 16-bit value taken from encodeUInt16.
	 */
	private static byte[] buildAssertionInfo(AuthenticatorRecord record, Transaction transaction) {
		byte[] assertionInfo = new byte[5];
		// Authenticator version
		byte[] authenticatorVersion = TlvEncoder.encodeUInt16(record.getKeyProvider().getProtocolVersion());
		System.arraycopy(authenticatorVersion, 0, assertionInfo, 0, 2);
		// Authentication mode: 1 without transaction, 2 with transaction
		if (transaction == null) {
			assertionInfo[2] = 1;
		} else {
			assertionInfo[2] = 2;
		}
		// Authentication algorithm
		byte[] algUsed = TlvEncoder.encodeUInt16(record.getAuthenticatorInfo().getAuthenticationAlgorithm());
		System.arraycopy(algUsed, 0, assertionInfo, 3, 2);
		return assertionInfo;
	}

	private static byte[] buildNonce() throws Exception {
		// Eight bytes drawn from CryptoUtils.randomBytes; any failure there propagates and aborts
		// the whole signed data build.
		return CryptoUtils.randomBytes(8);
	}

	/**
	 * The hash algorithm is chosen by passing the authenticator's algorithm number to
	 * CryptoUtils.hashData, and the challenge is hashed as default-charset bytes.
	 */
	private static byte[] buildFinalChallengeHash(AuthenticatorRecord record, String finalChallenge) throws Exception {
		return CryptoUtils.hashData(record.getAuthenticatorInfo().getAuthenticationAlgorithm(),
				finalChallenge.getBytes());
	}

	private static byte[] buildTransactionContentHash(AuthenticatorRecord record, Transaction transaction)
			throws Exception {
		byte[] transactionContentHash;
		if (transaction == null) {
			transactionContentHash = new byte[0];
		} else {
			// The content is Base64URL-decoded first, so the hash covers the raw content bytes,
			// not the encoded string.
			byte[] transactionContent = UafMessageUtils.decodeBase64URL(transaction.content);
			transactionContentHash = CryptoUtils.hashData(
					record.getAuthenticatorInfo().getAuthenticationAlgorithm(), transactionContent);
		}
		return transactionContentHash;
	}

	/**
	 * Looks up the record for this AAID in the session's record store, advances its count by one
	 * and returns the new value as four bytes. For example, a stored count of 7 puts 8 in the
	 * element and sets the record to 8. An AAID with no record stops the whole build with an
	 * unchecked RuntimeException that names the AAID.
	 */
	private static byte[] buildCounters(AuthenticatorRecord record) {
		byte[] countersBytes = new byte[4];
		SdkSession session = SdkSession.getInstance();
		RecordStore ofr = session.getRecordStore();
		ParsedRecord ofRecord = ofr.findRecord(record.getAuthenticatorInfo().getAaid());
		if (ofRecord != null) {
			int counter = ofRecord.getCount();
			counter++;
			// encodeUInt32 supplies the four bytes copied into the result; the array otherwise
			// stays all zero.
			byte[] counterBytes = TlvEncoder.encodeUInt32(counter);
			System.arraycopy(counterBytes, 0, countersBytes, 0, 4);
			ofRecord.setCount(counter);
			ofr.deleteRecord(ofRecord);
		}
		else {
			// The error text is assembled from two fixed character tables, with the AAID placed
			// between them.
			char[] prefix = new char[47];
			prefix[12] = (char) (0xffff9abd ^ 0xffff9ad8);
			prefix[18] = (char) (prefix[12] ^ 3);
			prefix[43] = (char) (prefix[12] ^ 0x2c);
			prefix[39] = (char) (prefix[43] ^ 0x21);
			prefix[10] = (char) (prefix[39] ^ 0x1b);
			prefix[30] = (char) (prefix[39] ^ 0xb);
			prefix[14] = (char) (prefix[10] ^ 7);
			prefix[6] = (char) (prefix[43] ^ 0x27);
			prefix[37] = (char) (prefix[39] ^ 1);
			prefix[5] = (char) (prefix[6] ^ 0x1b);
			prefix[16] = (char) (prefix[14] ^ 0xd);
			prefix[24] = (char) (prefix[6] ^ 0x1a);
			prefix[31] = (char) (prefix[16] ^ 0x18);
			prefix[46] = (char) (prefix[18] ^ 0x46);
			prefix[42] = (char) (prefix[30] ^ 0x22);
			prefix[17] = (char) (prefix[42] ^ 0x61);
			prefix[35] = (char) (prefix[31] ^ 0x41);
			prefix[1] = (char) (prefix[31] ^ 0xe);
			prefix[27] = (char) (prefix[24] ^ 0x1a);
			prefix[28] = (char) (prefix[6] ^ 0x1a);
			prefix[23] = (char) (prefix[43] ^ 0x3c);
			prefix[21] = (char) (prefix[12] ^ 0x45);
			prefix[2] = (char) (prefix[23] ^ 0x55);
			prefix[40] = (char) (prefix[24] ^ 0x54);
			prefix[38] = (char) (prefix[37] ^ 0x1d);
			prefix[9] = (char) (prefix[10] ^ 1);
			prefix[7] = (char) (prefix[12] ^ 0x11);
			prefix[44] = (char) (prefix[18] ^ 0x22);
			prefix[4] = (char) (prefix[12] ^ 0xa);
			prefix[0] = (char) (prefix[18] ^ 0x28);
			prefix[3] = (char) (prefix[9] ^ 0x11);
			prefix[19] = (char) (prefix[44] ^ 0x2b);
			prefix[26] = (char) (prefix[37] ^ 0xc);
			prefix[34] = (char) (prefix[46] ^ 0x52);
			prefix[25] = (char) (prefix[0] ^ 0x26);
			prefix[13] = (char) (prefix[39] ^ 6);
			prefix[22] = (char) (prefix[40] ^ 0x41);
			prefix[11] = (char) (prefix[34] ^ 0x52);
			prefix[41] = (char) (prefix[39] ^ 0x29);
			prefix[32] = (char) (prefix[40] ^ 0x54);
			prefix[8] = (char) (prefix[21] ^ 0x45);
			prefix[36] = (char) (prefix[23] ^ 2);
			prefix[33] = (char) (prefix[31] ^ 0xe);
			prefix[45] = (char) (prefix[11] ^ 0x1a);
			prefix[20] = (char) (prefix[30] ^ 0x11);
			prefix[15] = (char) (prefix[26] ^ 0x17);
			prefix[29] = (char) (prefix[27] ^ 7);
			String prefixText = new String(prefix).intern();
			String aaid = record.getAuthenticatorInfo().getAaid();
			char[] suffix = new char[21];
			suffix[15] = (char) (0x4176 ^ 0x411e);
			suffix[1] = (char) (suffix[15] ^ 0x1f);
			suffix[7] = (char) (suffix[1] ^ 2);
			suffix[8] = (char) (suffix[1] ^ 0x19);
			suffix[12] = (char) (suffix[1] ^ 0x19);
			suffix[14] = (char) (suffix[7] ^ 1);
			suffix[3] = (char) (suffix[15] ^ 0x1b);
			suffix[2] = (char) (suffix[14] ^ 0x15);
			suffix[13] = (char) (suffix[14] ^ 0x54);
			suffix[10] = (char) (suffix[7] ^ 0x55);
			suffix[11] = (char) (suffix[12] ^ 7);
			suffix[19] = (char) (suffix[15] ^ 0x2a);
			suffix[16] = (char) (suffix[8] ^ 0xb);
			suffix[4] = (char) (suffix[13] ^ 0);
			suffix[6] = (char) (suffix[7] ^ 0x1a);
			suffix[9] = (char) (suffix[12] ^ 0xa);
			suffix[18] = (char) (suffix[3] ^ 0x37);
			suffix[17] = (char) (suffix[8] ^ 0x4e);
			suffix[20] = (char) (suffix[18] ^ 0x6a);
			suffix[5] = (char) (suffix[3] ^ 0x15);
			suffix[0] = (char) (suffix[3] ^ 0x53);
			String message = prefixText + aaid + new String(suffix).intern();
			throw new RuntimeException(message);
		}

		return countersBytes;
	}

	/**
	 * 
	 * Construct the complete assertion.  
	 *
	 * @param signedData the signed data to attach to the assertion. 
	 * @param signature the signature.
	 * @param exts extensions to be included in the assertion.
	 * @return the assertion.
	 * @throws Exception
	 */
	public static AuthenticatorSignAssertion buildAssertion(byte[] signedData, byte[] signature, Extension[] exts ) throws Exception {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Outer header: the auth assertion tag and the two-byte length of the signed data block
		// plus the signature element.
		baos.write(TlvEncoder.encodeUInt16(TlvTag.TAG_UAFV1_AUTH_ASSERTION.id));
		byte[] assertionData = buildAssertionData(signedData, signature);
		baos.write(TlvEncoder.encodeUInt16(assertionData.length));
		baos.write(assertionData);
		AuthenticatorSignAssertion authenticatorSignAssertion = new AuthenticatorSignAssertion();
		// The whole TLV, outer header included, is Base64URL-encoded into the assertion string.
		authenticatorSignAssertion.assertion = UafMessageUtils.encodeBase64URLSafeString(baos.toByteArray());
		// The scheme name is assembled from a fixed character table and interned, so each call
		// yields the same String instance.
		char[] scheme = new char[8];
		scheme[0] = (char) (0x34c7 ^ 0x3492);
		scheme[5] = (char) (scheme[0] ^ 1);
		scheme[1] = (char) (scheme[5] ^ 0x15);
		scheme[7] = (char) (scheme[0] ^ 3);
		scheme[4] = (char) (scheme[0] ^ 0x64);
		scheme[3] = (char) (scheme[1] ^ 0x17);
		scheme[6] = (char) (scheme[5] ^ 0x18);
		scheme[2] = (char) (scheme[5] ^ 0x12);
		authenticatorSignAssertion.assertionScheme = new String(scheme).intern();
		// The array reference is stored as given; later changes to the caller's array show through
		// in the assertion.
		authenticatorSignAssertion.exts = exts;
		return authenticatorSignAssertion;
	}

	/**
	 * Constructs the assertion data, which is an object containing the signed data and corresponding signature.
	 *
	 * @param signedData signed data to attach to the assertion
	 * @param signature the signature.
	 * @return the assertion data.
	 * @throws Exception
	 */
	private static byte[] buildAssertionData(byte[] signedData, byte[] signature) throws Exception {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// signedData already carries its own SIGNED_DATA tag and length, so it is copied unchanged
		// and the signature element follows it.
		baos.write(signedData);
		baos.write(TlvEncoder.encodeUInt16(TlvTag.TAG_SIGNATURE.id));
		baos.write(TlvEncoder.encodeUInt16(signature.length));
		baos.write(signature);
		return baos.toByteArray();
	}
}
