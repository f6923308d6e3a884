/*
 * Builds the byte structures a UAF client sends when registering a key: a key registration data
 * (KRD) block, and a base64url registration assertion made from caller-supplied data, a signature
 * and an optional certificate chain. encodeKeyRegistrationData fills the KRD body field by field.
 * To do so it asks the authenticator record's key provider for protocol, key protection and public
 * key, hashes the final challenge, and increments per-AAID counters kept in the session's
 * RecordStore. buildRegistrationAssertion frames its inputs into an attestation section and stores
 * the encoded result with a scheme name and the given extensions. Every block is a tag from
 * TlvEncoder.encodeShort, a length, then the value, so each value is built in full before its
 * length is written.
 */
package com.qualevik.fido.client.sdk.reg;

import com.qualevik.fido.client.sdk.attestation.ProcessorHub;
import com.qualevik.fido.client.sdk.discovery.AuthenticatorRecord;
import com.qualevik.fido.client.sdk.model.AuthenticatorRegistrationAssertion;
import com.qualevik.fido.client.sdk.model.Extension;
import com.qualevik.fido.client.sdk.tlv.TlvEncoder;
import com.qualevik.fido.client.sdk.tlv.TlvTag;
import com.qualevik.fido.client.sdk.uaf.UafMessageUtils;
import com.ixdario.uaf.offlineauth.CryptoUtils;
import com.ixdario.uaf.offlineauth.EcdsaSignature;
import com.ixdario.uaf.offlineauth.ParsedRecord;
import com.ixdario.uaf.offlineauth.RecordStore;
import com.ixdario.uaf.offlineauth.SdkLogger;
import com.ixdario.uaf.offlineauth.SdkSession;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

/**
 * Builds the TLV-encoded key registration data and the UAF registration assertion.
 */
public class UafRegistrationAssertionBuilder {

	/**
	 * Returns the KRD tag, the body length and the body, in that order. Any exception from the key
	 * provider, hashing, the record store or an unaccepted protocol or key protection reaches the
	 * caller, and no partial bytes are returned.
	 */
	public static byte[] encodeKeyRegistrationData(
			AuthenticatorRecord tcRecord,
			String finalChallenge,
			String keyId,
			String publicKey) throws Exception {

		// Runs before the body is built, so whatever selection this sets on the provider is in
		// place when buildAssertionInfo and buildPublicKeyField later query the same provider.
		tcRecord.getKeyProvider().select(keyId, publicKey);
		ByteArrayOutputStream assertionBos = new ByteArrayOutputStream();
		
		assertionBos.write(TlvEncoder.encodeShort(TlvTag.TAG_UAFV1_KRD.id));
		
		// The body goes into its own buffer because its length has to be known before the length
		// prefix below can be written.
		byte[] krdValueBytes = encodeKrdBody(tcRecord, finalChallenge, keyId, publicKey);
		
	    assertionBos.write(TlvEncoder.encodeShort(krdValueBytes.length));
		
		assertionBos.write(krdValueBytes);

		// Result layout: KRD tag, body length, body, with nothing after the body.
		return assertionBos.toByteArray();
	}

	/**
	 * Writes the KRD fields in a fixed order: AAID, assertion info, final challenge hash, key ID,
	 * counters, public key, then any extension bytes. Each field is tag, length, value, and moving
	 * or dropping one changes the byte layout the caller receives. updateCounters touches the
	 * record store before buildPublicKeyField runs, so an exception from the public key step comes
	 * after the store call has already happened.
	 */
	private static byte[] encodeKrdBody(AuthenticatorRecord record,
			String finalChallenge,
			String keyId,
			String publicKey) throws Exception {
		
		// Collects the whole body so encodeKeyRegistrationData can measure it once it is complete.
		ByteArrayOutputStream krdBos = new ByteArrayOutputStream();
		
		// AAID
		
		krdBos.write(TlvEncoder.encodeShort(TlvTag.TAG_AAID.id));
		// String.getBytes uses the platform default charset, so for any non-ASCII character the
		// AAID bytes depend on that charset.
		byte[] aaidBytes = record.getAuthenticatorInfo().getAaid().getBytes();
		krdBos.write(TlvEncoder.encodeShort(aaidBytes.length));
		krdBos.write(aaidBytes);
		
		// ASSERTIONINFO
		
		krdBos.write(TlvEncoder.encodeShort(TlvTag.TAG_ASSERTION_INFO.id));
		// getKeyProtectionCode, reached through buildAssertionInfo, throws for protocol or key
		// protection values it does not accept, and this happens before updateCounters runs.
		byte[] assertionInfoBytes = buildAssertionInfo(record);
		krdBos.write(TlvEncoder.encodeShort(assertionInfoBytes.length));
		krdBos.write(assertionInfoBytes);
		
		// FINALCHALLENGEHASH
		
		krdBos.write(TlvEncoder.encodeShort(TlvTag.TAG_FINAL_CHALLENGE_HASH.id));
		// The hash algorithm follows the authenticator's authentication algorithm code, so this
		// field's length depends on that algorithm.
		byte[] finalChallengeHashBytes = computeFinalChallengeHash(record, finalChallenge);
		krdBos.write(TlvEncoder.encodeShort(finalChallengeHashBytes.length));
		krdBos.write(finalChallengeHashBytes);

		// KEYID
		
		krdBos.write(TlvEncoder.encodeShort(TlvTag.TAG_KEYID.id));
		// keyId is written as the bytes of the string itself, with no decoding applied, again in
		// the platform default charset.
		byte[] credIdBytes = keyId.getBytes();
		krdBos.write(TlvEncoder.encodeShort(credIdBytes.length));
		krdBos.write(credIdBytes);

		// COUNTERS
		
		krdBos.write(TlvEncoder.encodeShort(TlvTag.TAG_COUNTERS.id));
		// Each body build calls updateCounters exactly once; the 8 bytes returned carry the
		// already-incremented count and value.
		byte[] countersBytes = updateCounters(record);
		krdBos.write(TlvEncoder.encodeShort(countersBytes.length));
		krdBos.write(countersBytes);

		// PUBKEY
		krdBos.write(TlvEncoder.encodeShort(TlvTag.TAG_PUB_KEY.id));
		// Throws RuntimeException for a protocol or key protection that buildPublicKeyField does
		// not accept.
		byte[] pubKeyBytes = buildPublicKeyField(record, keyId, publicKey);
		krdBos.write(TlvEncoder.encodeShort(pubKeyBytes.length));
		krdBos.write(pubKeyBytes);

        // Extension bytes are appended without a tag or length added here, so they fall inside the
        // KRD body length; a null result adds nothing.
        byte[] processorBytes = ProcessorHub.getProcessor().generateExtensions(record.getAuthenticatorInfo());
        if(processorBytes != null)
            krdBos.write(processorBytes);

        // Body ends with the public key field or, when present, the extension bytes.
        return krdBos.toByteArray();
	}

	/**
	 * Hashes the final challenge's default-charset bytes with CryptoUtils.hashData, using the
	 * authenticator's authentication algorithm code to choose the hash. A null finalChallenge
	 * throws NullPointerException at getBytes.
	 */
	private static byte[] computeFinalChallengeHash(AuthenticatorRecord record, String finalChallenge) throws Exception {
		byte[] finalChallengeBytes = finalChallenge.getBytes();
		byte[] finalChallengeBytesHashed = CryptoUtils.hashData(record.getAuthenticatorInfo().getAuthenticationAlgorithm(), finalChallengeBytes);
		return finalChallengeBytesHashed;
	}

	/**
	 * Builds the 8-byte counters value: bytes 0 to 3 hold the incremented count and bytes 4 to 7
	 * the incremented value, each taken from TlvEncoder.encodeInt. Records are looked up by AAID.
	 * When none is found, a new ParsedRecord labeled with the AAID starts from whatever its
	 * getters return. Example: a stored record with value 4 and count 9 yields count 10 in the
	 * first four bytes and value 5 in the last four, and the record object is set to 10 and 5.
	 */
	private static byte[] updateCounters(AuthenticatorRecord record) {
		
		byte[] counterFieldBytes = new byte[8];
		
		// The store comes from the SdkSession singleton, so every builder call in the process
		// shares the same counters.
		RecordStore recordStore = SdkSession.getInstance().getRecordStore();
		ParsedRecord parsedRecord = recordStore.findRecord(record.getAuthenticatorInfo().getAaid());
		boolean isNew = false;
		
		// A lookup miss creates the record here and flags it as new for the store step below.
		if (parsedRecord == null) {

			// create a new parsed record based on aaid

			parsedRecord = new ParsedRecord();
			parsedRecord.setLabel(record.getAuthenticatorInfo().getAaid());
			isNew = true;
		}
		
		// Both numbers are incremented as plain int, so a stored Integer.MAX_VALUE wraps to
		// Integer.MIN_VALUE.
		int tempValue = parsedRecord.getValue();
		tempValue++;

		int tempCount = parsedRecord.getCount();
		tempCount++;
					
		byte[] counterFieldCountBytes = TlvEncoder.encodeInt(tempCount);
		// System.arraycopy copies exactly four bytes, so encodeInt must return at least four or
		// this throws IndexOutOfBoundsException.
		System.arraycopy(counterFieldCountBytes, 0, counterFieldBytes, 0, 4);
		
		byte[] counterFieldValueBytes = TlvEncoder.encodeInt(tempValue);
		System.arraycopy(counterFieldValueBytes, 0, counterFieldBytes, 4, 4);

		// The incremented numbers go back into the record object before the store call, so the
		// store receives the new values.
		parsedRecord.setValue(tempValue);
		parsedRecord.setCount(tempCount);
		
		if (isNew) {
			recordStore.saveRecord(parsedRecord);
		} else {
			recordStore.deleteRecord(parsedRecord);
		}

		// Always 8 bytes, whatever path was taken above.
		return counterFieldBytes;
	}

	/**
	 * Builds the fixed 7-byte assertion info: bytes 0 and 1 from the provider's protocol version,
	 * byte 2 the constant 1, bytes 3 and 4 the authentication algorithm, and bytes 5 and 6 the key
	 * protection code. Each encodeShort result is copied for two bytes only, so encodeShort must
	 * return at least two bytes.
	 */
	private static byte[] buildAssertionInfo(AuthenticatorRecord record) {

		byte[] assertionInfoBytes = new byte[7];

		// UAF protocol

		byte[] uafProtocolBytes = TlvEncoder.encodeShort(record.getKeyProvider().getProtocolVersion());
		// Only the first two bytes of the encoded version are used; anything longer is cut off.
		System.arraycopy(uafProtocolBytes, 0, assertionInfoBytes, 0, 2);

		assertionInfoBytes[2] = (byte) 1;
		
		// authentication algorithm

		byte[] authAlgoBytes = TlvEncoder.encodeShort(record.getAuthenticatorInfo().getAuthenticationAlgorithm());
		System.arraycopy(authAlgoBytes, 0, assertionInfoBytes, 3, 2);
		
		// key protection
		
		short keyProtection = getKeyProtectionCode(record);
		// The code is 0x0101 or 0x0103 depending on protocol; any other combination has already
		// thrown inside getKeyProtectionCode.
		byte[] keyProtectionBytes = TlvEncoder.encodeShort(keyProtection);
		System.arraycopy(keyProtectionBytes, 0, assertionInfoBytes, 5, 2);

		return assertionInfoBytes;
	}

	/**
	 * Returns the public key bytes for the KRD, chosen by the provider's protocol name in three
	 * cases. For the first protocol, the key protection must equal one fixed name, and the
	 * provider's key bytes are returned unchanged. For the second, it must equal another fixed
	 * name, and the provider's X.509 key is parsed and re-encoded. Any mismatch throws
	 * RuntimeException whose message ends with the received key protection, or with the protocol
	 * name when the protocol matches neither.
	 */
	private static byte[] buildPublicKeyField(AuthenticatorRecord record, String credId, String publicKey) throws Exception {

		// A null protocol name throws NullPointerException at the first equals call below rather
		// than reaching the final RuntimeException.
		String protocol = record.getKeyProvider().getProtocolName();

		// Both protocol names are assembled character by character from XOR chains. intern returns
		// a canonical instance, but equals compares content, so interning does not change the
		// result of the match.
		char[] firstProtocolChars = new char[2];
		firstProtocolChars[1] = (char) (0xb04 ^ 0xb47);
		firstProtocolChars[0] = (char) (firstProtocolChars[1] ^ 6);

		char[] secondProtocolChars = new char[3];
		secondProtocolChars[0] = (char) (0xffffeb40 ^ 0xffffeb12);
		secondProtocolChars[1] = (char) (secondProtocolChars[0] ^ 1);
		secondProtocolChars[2] = (char) (secondProtocolChars[0] ^ 0x13);

		if (protocol.equals(new String(firstProtocolChars).intern())) {

			// A null key protection throws NullPointerException at the equals call below.
			String keyProtectionName = record.getKeyProvider().getKeyProtection();
			// The seed is fixed constant arithmetic. The helper XORs it into one char, and only
			// the low 16 bits survive the cast to char.
			char[] expectedChars = firstPubKeyProtectionChars(903115300 - 606944552 + 68);

			if (keyProtectionName.equals(new String(expectedChars).intern())) {
				// Only return in the first branch; the bytes pass through exactly as the provider
				// hands them back.
				return record.getKeyProvider().getPublicKey(credId, publicKey);
			}

			// Message prefix for a key protection the first protocol does not accept; the received
			// key protection is appended before the throw.
			char[] msgChars = new char[55];
			msgChars[9] = (char) (0x39bf ^ 0x39db);
			msgChars[12] = (char) (msgChars[9] ^ 0xa);
			msgChars[40] = (char) (msgChars[12] ^ 0x4e);
			msgChars[14] = (char) (msgChars[9] ^ 1);
			msgChars[24] = (char) (msgChars[9] ^ 1);
			msgChars[31] = (char) (msgChars[14] ^ 0xa);
			msgChars[25] = (char) (msgChars[12] ^ 0);
			msgChars[21] = (char) (msgChars[40] ^ 0x55);
			msgChars[26] = (char) (msgChars[14] ^ 0x11);
			msgChars[33] = (char) (msgChars[25] ^ 0x4e);
			msgChars[52] = (char) (msgChars[24] ^ 2);
			msgChars[11] = (char) (msgChars[14] ^ 0xc);
			msgChars[49] = (char) (msgChars[40] ^ 0x44);
			msgChars[5] = (char) (msgChars[11] ^ 0xc);
			msgChars[22] = (char) (msgChars[9] ^ 0x10);
			msgChars[20] = (char) (msgChars[11] ^ 8);
			msgChars[16] = (char) (msgChars[11] ^ 7);
			msgChars[32] = (char) (msgChars[25] ^ 0x1c);
			msgChars[50] = (char) (msgChars[5] ^ 0xc);
			msgChars[2] = (char) (msgChars[25] ^ 0xb);
			msgChars[6] = (char) (msgChars[50] ^ 0xa);
			msgChars[3] = (char) (msgChars[40] ^ 0x58);
			msgChars[0] = (char) (msgChars[5] ^ 0x30);
			msgChars[18] = (char) (msgChars[9] ^ 8);
			msgChars[43] = (char) (msgChars[52] ^ 0x1e);
			msgChars[19] = (char) (msgChars[52] ^ 0x47);
			msgChars[47] = (char) (msgChars[52] ^ 4);
			msgChars[15] = (char) (msgChars[50] ^ 0x1b);
			msgChars[8] = (char) (msgChars[24] ^ 0);
			msgChars[46] = (char) (msgChars[9] ^ 0xa);
			msgChars[54] = (char) (msgChars[2] ^ 0x45);
			msgChars[23] = (char) (msgChars[15] ^ 0x1a);
			msgChars[28] = (char) (msgChars[3] ^ 0x1b);
			msgChars[53] = (char) (msgChars[25] ^ 0x54);
			msgChars[4] = (char) (msgChars[54] ^ 0x50);
			msgChars[29] = (char) (msgChars[4] ^ 0x11);
			msgChars[1] = (char) (msgChars[52] ^ 9);
			msgChars[42] = (char) (msgChars[4] ^ 0x15);
			msgChars[27] = (char) (msgChars[42] ^ 0xc);
			msgChars[38] = (char) (msgChars[54] ^ 0x49);
			msgChars[39] = (char) (msgChars[12] ^ 0xd);
			msgChars[30] = (char) (msgChars[47] ^ 0x17);
			msgChars[44] = (char) (msgChars[16] ^ 0x4e);
			msgChars[48] = (char) (msgChars[33] ^ 0x4f);
			msgChars[17] = (char) (msgChars[47] ^ 2);
			msgChars[13] = (char) (msgChars[26] ^ 0);
			msgChars[35] = (char) (msgChars[14] ^ 0x10);
			msgChars[37] = (char) (msgChars[53] ^ 0x56);
			msgChars[41] = (char) (msgChars[8] ^ 0xe);
			msgChars[7] = (char) (msgChars[8] ^ 0x11);
			msgChars[36] = (char) (msgChars[43] ^ 0x1b);
			msgChars[34] = (char) (msgChars[41] ^ 0x1b);
			msgChars[10] = (char) (msgChars[41] ^ 0x4b);
			msgChars[51] = (char) (msgChars[34] ^ 0x1e);
			msgChars[45] = (char) (msgChars[5] ^ 0);

			// The provider is asked for the key protection a second time here rather than reusing
			// keyProtectionName.
			String msg = new String(msgChars).intern() + record.getKeyProvider().getKeyProtection();
			
			throw new RuntimeException(msg);
		}

		// Reached only when the first protocol name did not match.
		if (protocol.equals(new String(secondProtocolChars).intern())) {

			String keyProtectionName = record.getKeyProvider().getKeyProtection();
			// Seed built the same way as in the first branch, for a different expected name.
			char[] expectedChars = secondPubKeyProtectionChars(294922651 + 1268607804 + 3);

			if (keyProtectionName.equals(new String(expectedChars).intern())) {

				// convert the X.509 encoded RSA key into its modulus / exponent encoding
				byte[] asn1Bytes = record.getKeyProvider().getPublicKey(credId, publicKey);
				// The provider's bytes are treated as an X.509 SubjectPublicKeyInfo; bytes in any
				// other encoding make generatePublic throw InvalidKeySpecException.
				X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(asn1Bytes);
				char[] keyAlgorithmChars = new char[3];
				keyAlgorithmChars[2] = (char) (0xffffc5ab ^ 0xffffc5ea);
				keyAlgorithmChars[1] = (char) (keyAlgorithmChars[2] ^ 0x12);
				keyAlgorithmChars[0] = (char) (keyAlgorithmChars[2] ^ 0x13);
				// The algorithm name is assembled like the other names; KeyFactory.getInstance
				// throws NoSuchAlgorithmException when the platform has no such provider.
				KeyFactory keyFactory = KeyFactory.getInstance(new String(keyAlgorithmChars).intern());
				// Because of the cast, a generated key of any class other than RSAPublicKey ends
				// in ClassCastException.
				RSAPublicKey rsaPublicKey = (RSAPublicKey) keyFactory.generatePublic(x509EncodedKeySpec);

				BigInteger rsaModulusInteger = rsaPublicKey.getModulus();
				BigInteger rsaExponentInteger = rsaPublicKey.getPublicExponent();

				// EcdsaSignature receives the modulus and public exponent as its two integers.
				// encode, given the assembled format name, yields the field bytes, and their
				// layout is decided inside that class.
				EcdsaSignature rs = new EcdsaSignature(rsaModulusInteger, rsaExponentInteger);
				char[] encodingChars = new char[3];
				encodingChars[2] = (char) (0xffff81b1 ^ 0xffff81e3);
				encodingChars[0] = (char) (encodingChars[2] ^ 0x16);
				encodingChars[1] = (char) (encodingChars[2] ^ 0x17);
				return rs.encode(new String(encodingChars).intern());
			}

			// Message prefix for a key protection the second protocol does not accept; as in the
			// first branch, the received value is appended.
			char[] msgChars = new char[55];
			msgChars[3] = (char) (0xffffda95 ^ 0xffffdaed);
			msgChars[45] = (char) (msgChars[3] ^ 0x1d);
			msgChars[5] = (char) (msgChars[45] ^ 0);
			msgChars[21] = (char) (msgChars[5] ^ 0x10);
			msgChars[39] = (char) (msgChars[21] ^ 0x16);
			msgChars[53] = (char) (msgChars[45] ^ 0x5f);
			msgChars[9] = (char) (msgChars[39] ^ 7);
			msgChars[0] = (char) (msgChars[45] ^ 0x30);
			msgChars[18] = (char) (msgChars[39] ^ 0xf);
			msgChars[14] = (char) (msgChars[5] ^ 0);
			msgChars[10] = (char) (msgChars[45] ^ 0x45);
			msgChars[6] = (char) (msgChars[53] ^ 0x59);
			msgChars[40] = (char) (msgChars[45] ^ 0x45);
			msgChars[26] = (char) (msgChars[0] ^ 0x21);
			msgChars[28] = (char) (msgChars[53] ^ 0x59);
			msgChars[50] = (char) (msgChars[5] ^ 0xc);
			msgChars[7] = (char) (msgChars[5] ^ 0x11);
			msgChars[43] = (char) (msgChars[7] ^ 0xd);
			msgChars[33] = (char) (msgChars[7] ^ 0x54);
			msgChars[1] = (char) (msgChars[26] ^ 0x1a);
			msgChars[48] = (char) (msgChars[1] ^ 1);
			msgChars[11] = (char) (msgChars[0] ^ 0x3c);
			msgChars[22] = (char) (msgChars[3] ^ 0xc);
			msgChars[35] = (char) (msgChars[53] ^ 0x4f);
			msgChars[12] = (char) (msgChars[40] ^ 0x4e);
			msgChars[20] = (char) (msgChars[28] ^ 2);
			msgChars[29] = (char) (msgChars[0] ^ 0x34);
			msgChars[37] = (char) (msgChars[3] ^ 0x14);
			msgChars[31] = (char) (msgChars[12] ^ 1);
			msgChars[34] = (char) (msgChars[1] ^ 0x1e);
			msgChars[27] = (char) (msgChars[34] ^ 0x19);
			msgChars[44] = (char) (msgChars[29] ^ 0x41);
			msgChars[19] = (char) (msgChars[40] ^ 0);
			msgChars[30] = (char) (msgChars[27] ^ 0x1d);
			msgChars[49] = (char) (msgChars[40] ^ 0x44);
			msgChars[54] = (char) (msgChars[10] ^ 0);
			msgChars[17] = (char) (msgChars[20] ^ 0);
			msgChars[2] = (char) (msgChars[53] ^ 0x5f);
			msgChars[13] = (char) (msgChars[12] ^ 0x1a);
			msgChars[46] = (char) (msgChars[0] ^ 0x3b);
			msgChars[36] = (char) (msgChars[9] ^ 6);
			msgChars[8] = (char) (msgChars[50] ^ 0xc);
			msgChars[4] = (char) (msgChars[2] ^ 0x15);
			msgChars[38] = (char) (msgChars[28] ^ 0xa);
			msgChars[23] = (char) (msgChars[35] ^ 0x1d);
			msgChars[16] = (char) (msgChars[30] ^ 0x1a);
			msgChars[32] = (char) (msgChars[43] ^ 0xb);
			msgChars[52] = (char) (msgChars[10] ^ 0x47);
			msgChars[41] = (char) (msgChars[35] ^ 0x1e);
			msgChars[25] = (char) (msgChars[0] ^ 0x3b);
			msgChars[42] = (char) (msgChars[13] ^ 0x11);
			msgChars[51] = (char) (msgChars[17] ^ 0xf);
			msgChars[47] = (char) (msgChars[53] ^ 0x59);
			msgChars[24] = (char) (msgChars[8] ^ 0);
			msgChars[15] = (char) (msgChars[19] ^ 0x52);

			String msg = new String(msgChars).intern() + record.getKeyProvider().getKeyProtection();

			throw new RuntimeException(msg);
		}

		// Reached when the protocol matches neither name; the protocol name itself is appended to
		// this message.
		char[] msgChars = new char[51];
		msgChars[45] = (char) (0x7865 ^ 0x7811);
		msgChars[49] = (char) (msgChars[45] ^ 0x4e);
		msgChars[28] = (char) (msgChars[45] ^ 0x17);
		msgChars[30] = (char) (msgChars[49] ^ 0x4e);
		msgChars[10] = (char) (msgChars[28] ^ 0x43);
		msgChars[24] = (char) (msgChars[10] ^ 0x45);
		msgChars[12] = (char) (msgChars[49] ^ 0x54);
		msgChars[39] = (char) (msgChars[30] ^ 0x17);
		msgChars[42] = (char) (msgChars[45] ^ 0x11);
		msgChars[46] = (char) (msgChars[10] ^ 0x59);
		msgChars[43] = (char) (msgChars[46] ^ 0);
		msgChars[5] = (char) (msgChars[39] ^ 6);
		msgChars[18] = (char) (msgChars[39] ^ 0xf);
		msgChars[33] = (char) (msgChars[24] ^ 0x45);
		msgChars[14] = (char) (msgChars[30] ^ 0x11);
		msgChars[1] = (char) (msgChars[24] ^ 0xb);
		msgChars[19] = (char) (msgChars[1] ^ 0x4e);
		msgChars[0] = (char) (msgChars[33] ^ 0x75);
		msgChars[2] = (char) (msgChars[43] ^ 0x1c);
		msgChars[38] = (char) (msgChars[0] ^ 0x3c);
		msgChars[8] = (char) (msgChars[0] ^ 0x30);
		msgChars[9] = (char) (msgChars[24] ^ 1);
		msgChars[32] = (char) (msgChars[46] ^ 0xb);
		msgChars[7] = (char) (msgChars[24] ^ 0x11);
		msgChars[15] = (char) (msgChars[9] ^ 0x16);
		msgChars[31] = (char) (msgChars[1] ^ 1);
		msgChars[22] = (char) (msgChars[31] ^ 0x1b);
		msgChars[35] = (char) (msgChars[22] ^ 1);
		msgChars[17] = (char) (msgChars[14] ^ 4);
		msgChars[4] = (char) (msgChars[10] ^ 0x50);
		msgChars[41] = (char) (msgChars[24] ^ 0xe);
		msgChars[27] = (char) (msgChars[15] ^ 0x1b);
		msgChars[40] = (char) (msgChars[28] ^ 0x43);
		msgChars[50] = (char) (msgChars[41] ^ 0x4b);
		msgChars[26] = (char) (msgChars[30] ^ 0);
		msgChars[36] = (char) (msgChars[46] ^ 0x1b);
		msgChars[44] = (char) (msgChars[42] ^ 0x45);
		msgChars[47] = (char) (msgChars[15] ^ 2);
		msgChars[3] = (char) (msgChars[45] ^ 0xc);
		msgChars[6] = (char) (msgChars[26] ^ 0x17);
		msgChars[25] = (char) (msgChars[35] ^ 0x1b);
		msgChars[48] = (char) (msgChars[49] ^ 0x5f);
		msgChars[23] = (char) (msgChars[15] ^ 0x1a);
		msgChars[16] = (char) (msgChars[33] ^ 0x4e);
		msgChars[21] = (char) (msgChars[9] ^ 0x11);
		msgChars[29] = (char) (msgChars[45] ^ 0x15);
		msgChars[13] = (char) (msgChars[41] ^ 0x1f);
		msgChars[37] = (char) (msgChars[1] ^ 2);
		msgChars[20] = (char) (msgChars[28] ^ 2);
		msgChars[34] = (char) (msgChars[2] ^ 0x15);
		msgChars[11] = (char) (msgChars[5] ^ 0xc);

		String msg = new String(msgChars).intern() + record.getKeyProvider().getProtocolName();
		
		throw new RuntimeException(msg);
	}

	/**
	 * Maps the provider's protocol and key protection to the two-byte code placed in assertion
	 * info. It returns 0x0101 for the accepted key protection of the first protocol, 0x0103 for
	 * that of the second, and throws RuntimeException otherwise, with the key protection or
	 * protocol name appended to the message. Its names and expected values are assembled
	 * independently of buildPublicKeyField, so the two methods accept the same combinations only
	 * while their assembled strings agree.
	 */
	private static short getKeyProtectionCode(AuthenticatorRecord record) {

		// A null protocol name throws NullPointerException at the first equals call below.
		String protocol = record.getKeyProvider().getProtocolName();

		char[] firstProtocolChars = new char[2];
		firstProtocolChars[0] = (char) (0xffff9313 ^ 0xffff9356);
		firstProtocolChars[1] = (char) (firstProtocolChars[0] ^ 6);

		char[] secondProtocolChars = new char[3];
		secondProtocolChars[2] = (char) (0xffffbc7b ^ 0xffffbc3a);
		secondProtocolChars[1] = (char) (secondProtocolChars[2] ^ 0x12);
		secondProtocolChars[0] = (char) (secondProtocolChars[1] ^ 1);

		// Same test as in buildPublicKeyField, with the name assembled separately here.
		if (protocol.equals(new String(firstProtocolChars).intern())) {

			String keyProtectionName = record.getKeyProvider().getKeyProtection();
			// Only the low 16 bits of the seed XOR reach each char after the cast.
			char[] expectedChars = firstKeyProtectionCodeChars(1420778147 - 1272698771 - 22);

			if (keyProtectionName.equals(new String(expectedChars).intern())) {
				return 0x0101;
			}

			// Message prefix for an unaccepted key protection under the first protocol; the
			// received value is appended before the throw.
			char[] msgChars = new char[55];
			msgChars[36] = (char) (0x7896 ^ 0x78f4);
			msgChars[18] = (char) (msgChars[36] ^ 0xe);
			msgChars[41] = (char) (msgChars[36] ^ 9);
			msgChars[37] = (char) (msgChars[41] ^ 7);
			msgChars[6] = (char) (msgChars[37] ^ 0xf);
			msgChars[12] = (char) (msgChars[6] ^ 0xd);
			msgChars[13] = (char) (msgChars[36] ^ 0x16);
			msgChars[31] = (char) (msgChars[6] ^ 0xc);
			msgChars[47] = (char) (msgChars[18] ^ 0xf);
			msgChars[29] = (char) (msgChars[37] ^ 0xd);
			msgChars[8] = (char) (msgChars[18] ^ 9);
			msgChars[0] = (char) (msgChars[6] ^ 0x36);
			msgChars[43] = (char) (msgChars[6] ^ 0x1a);
			msgChars[40] = (char) (msgChars[0] ^ 0x75);
			msgChars[35] = (char) (msgChars[0] ^ 0x20);
			msgChars[52] = (char) (msgChars[13] ^ 0x13);
			msgChars[34] = (char) (msgChars[13] ^ 4);
			msgChars[28] = (char) (msgChars[35] ^ 0x16);
			msgChars[32] = (char) (msgChars[28] ^ 0x11);
			msgChars[26] = (char) (msgChars[8] ^ 0x11);
			msgChars[7] = (char) (msgChars[18] ^ 0x18);
			msgChars[39] = (char) (msgChars[28] ^ 0);
			msgChars[46] = (char) (msgChars[40] ^ 0x4e);
			msgChars[9] = (char) (msgChars[8] ^ 1);
			msgChars[19] = (char) (msgChars[8] ^ 0x45);
			msgChars[44] = (char) (msgChars[26] ^ 0x54);
			msgChars[49] = (char) (msgChars[47] ^ 7);
			msgChars[5] = (char) (msgChars[36] ^ 7);
			msgChars[10] = (char) (msgChars[32] ^ 0x52);
			msgChars[1] = (char) (msgChars[52] ^ 9);
			msgChars[24] = (char) (msgChars[7] ^ 0x11);
			msgChars[3] = (char) (msgChars[43] ^ 1);
			msgChars[22] = (char) (msgChars[0] ^ 0x21);
			msgChars[23] = (char) (msgChars[36] ^ 0xa);
			msgChars[53] = (char) (msgChars[43] ^ 0x43);
			msgChars[14] = (char) (msgChars[31] ^ 0xa);
			msgChars[20] = (char) (msgChars[10] ^ 0x41);
			msgChars[21] = (char) (msgChars[36] ^ 0x17);
			msgChars[17] = (char) (msgChars[3] ^ 0x19);
			msgChars[33] = (char) (msgChars[17] ^ 0x41);
			msgChars[15] = (char) (msgChars[37] ^ 0x1e);
			msgChars[16] = (char) (msgChars[22] ^ 0x1a);
			msgChars[42] = (char) (msgChars[36] ^ 7);
			msgChars[51] = (char) (msgChars[7] ^ 0x1a);
			msgChars[45] = (char) (msgChars[40] ^ 0x45);
			msgChars[38] = (char) (msgChars[40] ^ 0x49);
			msgChars[27] = (char) (msgChars[28] ^ 0xa);
			msgChars[2] = (char) (msgChars[29] ^ 4);
			msgChars[54] = (char) (msgChars[8] ^ 0x45);
			msgChars[30] = (char) (msgChars[47] ^ 0x17);
			msgChars[25] = (char) (msgChars[3] ^ 0x16);
			msgChars[50] = (char) (msgChars[38] ^ 0);
			msgChars[4] = (char) (msgChars[22] ^ 4);
			msgChars[48] = (char) (msgChars[27] ^ 6);
			msgChars[11] = (char) (msgChars[35] ^ 0x1c);

			String msg = new String(msgChars).intern() + record.getKeyProvider().getKeyProtection();
			
			throw new RuntimeException(msg);
		}

		// Reached only when the first protocol name did not match.
		if (protocol.equals(new String(secondProtocolChars).intern())) {

			String keyProtectionName = record.getKeyProvider().getKeyProtection();
			// By Java precedence the subtraction runs before the XOR, so the seed is (-60 -
			// 1719143385) ^ 0xc838bac7.
			char[] expectedChars = secondKeyProtectionCodeChars(-60 - 1719143385 ^ 0xc838bac7);

			if (keyProtectionName.equals(new String(expectedChars).intern())) {
				return (short) 0x0103;
			}

			// Message prefix for an unaccepted key protection under the second protocol; the
			// received value is appended.
			char[] msgChars = new char[55];
			msgChars[18] = (char) (0x19c8 ^ 0x19a4);
			msgChars[32] = (char) (msgChars[18] ^ 0x1e);
			msgChars[17] = (char) (msgChars[32] ^ 0x13);
			msgChars[6] = (char) (msgChars[17] ^ 2);
			msgChars[25] = (char) (msgChars[32] ^ 0x1c);
			msgChars[48] = (char) (msgChars[6] ^ 0xc);
			msgChars[12] = (char) (msgChars[48] ^ 1);
			msgChars[20] = (char) (msgChars[25] ^ 0xf);
			msgChars[4] = (char) (msgChars[25] ^ 0x1e);
			msgChars[35] = (char) (msgChars[25] ^ 0x1b);
			msgChars[36] = (char) (msgChars[20] ^ 3);
			msgChars[3] = (char) (msgChars[6] ^ 0x1b);
			msgChars[41] = (char) (msgChars[36] ^ 9);
			msgChars[22] = (char) (msgChars[12] ^ 0x1a);
			msgChars[19] = (char) (msgChars[17] ^ 0x41);
			msgChars[9] = (char) (msgChars[6] ^ 7);
			msgChars[29] = (char) (msgChars[9] ^ 5);
			msgChars[52] = (char) (msgChars[3] ^ 0x1f);
			msgChars[47] = (char) (msgChars[20] ^ 2);
			msgChars[21] = (char) (msgChars[22] ^ 1);
			msgChars[50] = (char) (msgChars[3] ^ 0x11);
			msgChars[1] = (char) (msgChars[35] ^ 0x1b);
			msgChars[42] = (char) (msgChars[35] ^ 0x10);
			msgChars[8] = (char) (msgChars[29] ^ 4);
			msgChars[23] = (char) (msgChars[9] ^ 0xc);
			msgChars[16] = (char) (msgChars[18] ^ 2);
			msgChars[2] = (char) (msgChars[35] ^ 0x10);
			msgChars[14] = (char) (msgChars[32] ^ 0x17);
			msgChars[49] = (char) (msgChars[41] ^ 0xf);
			msgChars[7] = (char) (msgChars[49] ^ 0x10);
			msgChars[46] = (char) (msgChars[3] ^ 0x16);
			msgChars[37] = (char) (msgChars[6] ^ 0xf);
			msgChars[54] = (char) (msgChars[29] ^ 0x41);
			msgChars[31] = (char) (msgChars[18] ^ 3);
			msgChars[13] = (char) (msgChars[49] ^ 0x10);
			msgChars[11] = (char) (msgChars[36] ^ 0xb);
			msgChars[33] = (char) (msgChars[48] ^ 0x4f);
			msgChars[44] = (char) (msgChars[12] ^ 0x4e);
			msgChars[5] = (char) (msgChars[32] ^ 0x17);
			msgChars[26] = (char) (msgChars[12] ^ 0x1a);
			msgChars[30] = (char) (msgChars[54] ^ 0x54);
			msgChars[24] = (char) (msgChars[32] ^ 0x17);
			msgChars[53] = (char) (msgChars[35] ^ 0x4f);
			msgChars[39] = (char) (msgChars[20] ^ 2);
			msgChars[0] = (char) (msgChars[13] ^ 0x21);
			msgChars[43] = (char) (msgChars[6] ^ 0x1a);
			msgChars[28] = (char) (msgChars[47] ^ 0);
			msgChars[27] = (char) (msgChars[12] ^ 7);
			msgChars[40] = (char) (msgChars[14] ^ 0x45);
			msgChars[15] = (char) (msgChars[36] ^ 0x10);
			msgChars[45] = (char) (msgChars[24] ^ 0);
			msgChars[10] = (char) (msgChars[25] ^ 0x4e);
			msgChars[38] = (char) (msgChars[16] ^ 7);
			msgChars[51] = (char) (msgChars[31] ^ 1);
			msgChars[34] = (char) (msgChars[46] ^ 0x1e);

			String msg = new String(msgChars).intern() + record.getKeyProvider().getKeyProtection();

			throw new RuntimeException(msg);
		}

		// Reached when the protocol matches neither name; the protocol name is appended to this
		// message.
		char[] msgChars = new char[51];
		msgChars[9] = (char) (0xffffe39d ^ 0xffffe3f9);
		msgChars[21] = (char) (msgChars[9] ^ 0x11);
		msgChars[47] = (char) (msgChars[21] ^ 5);
		msgChars[36] = (char) (msgChars[21] ^ 0x17);
		msgChars[14] = (char) (msgChars[21] ^ 0x10);
		msgChars[27] = (char) (msgChars[9] ^ 0xd);
		msgChars[26] = (char) (msgChars[36] ^ 0x16);
		msgChars[45] = (char) (msgChars[36] ^ 0x16);
		msgChars[49] = (char) (msgChars[47] ^ 0x4a);
		msgChars[46] = (char) (msgChars[27] ^ 0x10);
		msgChars[42] = (char) (msgChars[9] ^ 1);
		msgChars[48] = (char) (msgChars[45] ^ 0x11);
		msgChars[50] = (char) (msgChars[14] ^ 0x45);
		msgChars[33] = (char) (msgChars[50] ^ 0);
		msgChars[40] = (char) (msgChars[14] ^ 0x45);
		msgChars[5] = (char) (msgChars[49] ^ 0x5f);
		msgChars[30] = (char) (msgChars[49] ^ 0x4e);
		msgChars[10] = (char) (msgChars[49] ^ 0x1a);
		msgChars[7] = (char) (msgChars[40] ^ 0x54);
		msgChars[11] = (char) (msgChars[48] ^ 0xc);
		msgChars[13] = (char) (msgChars[33] ^ 0x54);
		msgChars[25] = (char) (msgChars[48] ^ 0xb);
		msgChars[23] = (char) (msgChars[33] ^ 0x48);
		msgChars[39] = (char) (msgChars[42] ^ 6);
		msgChars[18] = (char) (msgChars[21] ^ 0x19);
		msgChars[3] = (char) (msgChars[14] ^ 0x1d);
		msgChars[44] = (char) (msgChars[11] ^ 0x49);
		msgChars[41] = (char) (msgChars[9] ^ 0xf);
		msgChars[28] = (char) (msgChars[3] ^ 0x1b);
		msgChars[31] = (char) (msgChars[21] ^ 0x1a);
		msgChars[38] = (char) (msgChars[7] ^ 0x1d);
		msgChars[35] = (char) (msgChars[25] ^ 0x1b);
		msgChars[32] = (char) (msgChars[13] ^ 6);
		msgChars[34] = (char) (msgChars[25] ^ 0x1e);
		msgChars[12] = (char) (msgChars[50] ^ 0x4e);
		msgChars[1] = (char) (msgChars[26] ^ 0x1a);
		msgChars[37] = (char) (msgChars[23] ^ 4);
		msgChars[16] = (char) (msgChars[5] ^ 0xb);
		msgChars[2] = (char) (msgChars[3] ^ 0x1d);
		msgChars[15] = (char) (msgChars[25] ^ 0x1c);
		msgChars[43] = (char) (msgChars[10] ^ 0x59);
		msgChars[20] = (char) (msgChars[18] ^ 0xd);
		msgChars[17] = (char) (msgChars[40] ^ 0x41);
		msgChars[4] = (char) (msgChars[42] ^ 0x15);
		msgChars[29] = (char) (msgChars[14] ^ 4);
		msgChars[19] = (char) (msgChars[26] ^ 0x54);
		msgChars[0] = (char) (msgChars[38] ^ 0x3c);
		msgChars[6] = (char) (msgChars[12] ^ 0xd);
		msgChars[24] = (char) (msgChars[45] ^ 0x11);
		msgChars[22] = (char) (msgChars[15] ^ 6);
		msgChars[8] = (char) (msgChars[37] ^ 9);

		String msg = new String(msgChars).intern() + record.getKeyProvider().getProtocolName();
		
		throw new RuntimeException(msg);
	}

	/**
	 * Wraps the caller's data, signature and optional certificate chain into a registration
	 * assertion object. The REG_ASSERTION tag, its length and the attestation section are
	 * base64url-encoded into assertion, and the scheme field is set from an assembled string. exts
	 * is stored as the same array reference passed in, so later changes to that array show through
	 * the returned object.
	 */
	public static AuthenticatorRegistrationAssertion buildRegistrationAssertion(
			byte[] decodedAuthenticatorSignAssertion,
			byte[] decodedSignature,
			byte[][] decodedAttestationCert,
			Extension[] exts) throws Exception {
		
		ByteArrayOutputStream assertionBos = new ByteArrayOutputStream();
		// The outer length covers the whole attestation section, which is built first for that
		// reason.
		assertionBos.write(TlvEncoder.encodeShort(TlvTag.TAG_UAFV1_REG_ASSERTION.id));

		byte[] attestationSectionBytes = encodeAttestationSection(decodedAuthenticatorSignAssertion, decodedSignature, decodedAttestationCert);
				
		assertionBos.write(TlvEncoder.encodeShort(attestationSectionBytes.length));
		assertionBos.write(attestationSectionBytes);

		AuthenticatorRegistrationAssertion authenticatorRegistrationAssertion = new AuthenticatorRegistrationAssertion();

		// Only the base64url text is kept; the raw bytes are not stored on the object.
		authenticatorRegistrationAssertion.assertion = UafMessageUtils.encodeBase64URLSafeString(assertionBos.toByteArray());

		// The scheme name is assembled character by character and interned; every returned
		// assertion gets the same scheme regardless of input.
		char[] schemeChars = new char[8];
		schemeChars[0] = (char) (0x1e10 ^ 0x1e45);
		schemeChars[1] = (char) (schemeChars[0] ^ 0x14);
		schemeChars[3] = (char) (schemeChars[1] ^ 0x17);
		schemeChars[4] = (char) (schemeChars[0] ^ 0x64);
		schemeChars[2] = (char) (schemeChars[3] ^ 0x10);
		schemeChars[7] = (char) (schemeChars[3] ^ 0);
		schemeChars[5] = (char) (schemeChars[3] ^ 2);
		schemeChars[6] = (char) (schemeChars[1] ^ 0xd);
		authenticatorRegistrationAssertion.assertionScheme = new String(schemeChars).intern();
				
		authenticatorRegistrationAssertion.exts = exts;

		return authenticatorRegistrationAssertion;
	}

	/**
	 * Concatenates the caller's bytes as given, with no tag or length added here, and one
	 * attestation TLV. A null certificate array selects the surrogate tag with only a signature.
	 * Any non-null array, even an empty one, selects the full tag, and an empty array then yields
	 * a signature with no certificate entries.
	 */
	private static byte[] encodeAttestationSection(
			byte[] decodedAuthenticatorSignAssertion,
			byte[] decodedSignature,
			byte[][] decodedAttestationCert) throws Exception {

		ByteArrayOutputStream attestationBos = new ByteArrayOutputStream();
		// A null decodedAuthenticatorSignAssertion throws NullPointerException here, since
		// OutputStream.write reads the array length.
		attestationBos.write(decodedAuthenticatorSignAssertion);

		byte[] signatureSectionBytes;
		
		if (decodedAttestationCert == null) {
			attestationBos.write(TlvEncoder.encodeShort(TlvTag.TAG_ATTESTATION_BASIC_SURROGATE.id));
			signatureSectionBytes = encodeSignatureSection(decodedSignature);
		} else {
			attestationBos.write(TlvEncoder.encodeShort(TlvTag.TAG_ATTESTATION_BASIC_FULL.id));
			signatureSectionBytes = encodeSignatureWithCerts(decodedSignature, decodedAttestationCert);
		}

		// Length of whichever signature section was chosen above.
		attestationBos.write(TlvEncoder.encodeShort(signatureSectionBytes.length));
		attestationBos.write(signatureSectionBytes);

		return attestationBos.toByteArray();
	}

	/**
	 * Logs a debug line, then emits a single SIGNATURE TLV. A null signature throws
	 * NullPointerException at the length read, after the log line has been written.
	 */
	private static byte[] encodeSignatureSection(byte[] decodedSignature) throws Exception {

		// The debug text is assembled character by character before logging and has no effect on
		// the returned bytes.
		char[] logChars = new char[27];
		logChars[25] = (char) (0x37e4 ^ 0x378b);
		logChars[18] = (char) (logChars[25] ^ 0x1b);
		logChars[4] = (char) (logChars[25] ^ 0);
		logChars[11] = (char) (logChars[4] ^ 0xe);
		logChars[5] = (char) (logChars[11] ^ 6);
		logChars[2] = (char) (logChars[11] ^ 0x13);
		logChars[13] = (char) (logChars[4] ^ 6);
		logChars[14] = (char) (logChars[4] ^ 0xc);
		logChars[9] = (char) (logChars[18] ^ 0x54);
		logChars[1] = (char) (logChars[13] ^ 0x1c);
		logChars[10] = (char) (logChars[9] ^ 0x42);
		logChars[20] = (char) (logChars[25] ^ 0x1c);
		logChars[17] = (char) (logChars[10] ^ 0x16);
		logChars[16] = (char) (logChars[14] ^ 2);
		logChars[23] = (char) (logChars[11] ^ 0x15);
		logChars[7] = (char) (logChars[18] ^ 0);
		logChars[24] = (char) (logChars[2] ^ 0x1b);
		logChars[19] = (char) (logChars[23] ^ 0x11);
		logChars[21] = (char) (logChars[4] ^ 0x1b);
		logChars[26] = (char) (logChars[4] ^ 1);
		logChars[22] = (char) (logChars[16] ^ 0);
		logChars[15] = (char) (logChars[13] ^ 0x49);
		logChars[8] = (char) (logChars[2] ^ 0x17);
		logChars[6] = (char) (logChars[21] ^ 0x15);
		logChars[0] = (char) (logChars[23] ^ 0x27);
		logChars[3] = (char) (logChars[1] ^ 7);
		logChars[12] = (char) (logChars[23] ^ 7);
		SdkLogger.debug(new String(logChars).intern());
		
		ByteArrayOutputStream signatureSectionBos = new ByteArrayOutputStream();
		signatureSectionBos.write(TlvEncoder.encodeShort(TlvTag.TAG_SIGNATURE.id));
		signatureSectionBos.write(TlvEncoder.encodeShort(decodedSignature.length));
		signatureSectionBos.write(decodedSignature);
		
		byte[] signatureSectionBytes = signatureSectionBos.toByteArray();

		return signatureSectionBytes;
	}

	/**
	 * Writes the signature TLV first, then one ATTESTATION_CERT TLV per array entry in array
	 * order, each with its own length. Example: certificates of 600 and 700 bytes yield the
	 * signature TLV, then a cert tag with length 600 and its bytes, then a cert tag with length
	 * 700 and its bytes. A null entry throws NullPointerException at its length read.
	 */
	private static byte[] encodeSignatureWithCerts(
			byte[] decodedSignature,
			byte[][] decodedAttestationCert) throws Exception {

		// Debug text assembled like the one in encodeSignatureSection; it does not affect the
		// output.
		char[] logChars = new char[22];
		logChars[4] = (char) (0x236a ^ 0x234a);
		logChars[15] = (char) (logChars[4] ^ 0x53);
		logChars[5] = (char) (logChars[4] ^ 0x42);
		logChars[21] = (char) (logChars[15] ^ 0x1d);
		logChars[7] = (char) (logChars[4] ^ 0x53);
		logChars[2] = (char) (logChars[21] ^ 2);
		logChars[16] = (char) (logChars[15] ^ 7);
		logChars[9] = (char) (logChars[7] ^ 0x10);
		logChars[18] = (char) (logChars[5] ^ 0x16);
		logChars[13] = (char) (logChars[5] ^ 0x16);
		logChars[17] = (char) (logChars[16] ^ 0x15);
		logChars[12] = (char) (logChars[18] ^ 0);
		logChars[1] = (char) (logChars[21] ^ 0x1b);
		logChars[0] = (char) (logChars[7] ^ 0x35);
		logChars[3] = (char) (logChars[17] ^ 0xd);
		logChars[6] = (char) (logChars[7] ^ 0x12);
		logChars[11] = (char) (logChars[13] ^ 0x15);
		logChars[8] = (char) (logChars[9] ^ 0xa);
		logChars[19] = (char) (logChars[18] ^ 0x1d);
		logChars[14] = (char) (logChars[7] ^ 0x16);
		logChars[10] = (char) (logChars[0] ^ 0x66);
		logChars[20] = (char) (logChars[1] ^ 0x1a);
		SdkLogger.debug(new String(logChars).intern());

		ByteArrayOutputStream attestationCertSectionBos = new ByteArrayOutputStream();
		attestationCertSectionBos.write(TlvEncoder.encodeShort(TlvTag.TAG_SIGNATURE.id));
		attestationCertSectionBos.write(TlvEncoder.encodeShort(decodedSignature.length));
		attestationCertSectionBos.write(decodedSignature);
		
		// Entries are written in the order the caller supplied them; nothing here reorders or
		// checks the chain.
		for (byte[] certBytes : decodedAttestationCert) {
			attestationCertSectionBos.write(TlvEncoder.encodeShort(TlvTag.TAG_ATTESTATION_CERT.id));
			attestationCertSectionBos.write(TlvEncoder.encodeShort(certBytes.length));
			attestationCertSectionBos.write(certBytes);
		}
		
		byte[] attestationCertSectionBytes = attestationCertSectionBos.toByteArray();
		
		return attestationCertSectionBytes;
	}

	// Expected key protection value for the first protocol branch of buildPublicKeyField.
	private static char[] firstPubKeyProtectionChars(int seed) {
		// Only chars[4] takes the seed directly; every other char is an XOR offset from it, so any
		// change to the seed shifts all five.
		char[] chars = new char[5];
		chars[4] = (char) (0x3579 ^ seed);
		chars[3] = (char) (chars[4] ^ 9);
		chars[1] = (char) (chars[4] ^ 0x17);
		chars[2] = (char) (chars[1] ^ 0x1b);
		chars[0] = (char) (chars[3] ^ 0x68);
		return chars;
	}

	// Expected key protection value for the second protocol branch of buildPublicKeyField.
	private static char[] secondPubKeyProtectionChars(int seed) {
		// chars[3] takes the seed and the rest follow from chars[0], which is itself derived from
		// chars[3].
		char[] chars = new char[5];
		chars[3] = (char) (0xffff94ea ^ seed);
		chars[0] = (char) (chars[3] ^ 0x68);
		chars[1] = (char) (chars[0] ^ 0x76);
		chars[2] = (char) (chars[0] ^ 0x6d);
		chars[4] = (char) (chars[0] ^ 0x61);
		return chars;
	}

	// Expected key protection value for the first protocol branch of getKeyProtectionCode.
	private static char[] firstKeyProtectionCodeChars(int seed) {
		// The seed enters through chars[4]; chars[0] and chars[1] derive from chars[3], which
		// derives from chars[4].
		char[] chars = new char[5];
		chars[4] = (char) (0xffff82c3 ^ seed);
		chars[3] = (char) (chars[4] ^ 9);
		chars[2] = (char) (chars[4] ^ 0xc);
		chars[1] = (char) (chars[3] ^ 0x1e);
		chars[0] = (char) (chars[3] ^ 0x68);
		return chars;
	}

	// Expected key protection value for the second protocol branch of getKeyProtectionCode.
	private static char[] secondKeyProtectionCodeChars(int seed) {
		// The seed enters through chars[0], and the chain runs through chars[1] and chars[3] to
		// chars[2].
		char[] chars = new char[5];
		chars[0] = (char) (0x4974 ^ seed);
		chars[1] = (char) (chars[0] ^ 0x76);
		chars[4] = (char) (chars[1] ^ 0x17);
		chars[3] = (char) (chars[1] ^ 0x1e);
		chars[2] = (char) (chars[3] ^ 5);
		return chars;
	}
}
