/*
 * Decodes the little-endian TLV data of an authentication assertion into transient fields and
 * exposes them through getters, setters and chaining with-methods. fromTLVBytes is the only step
 * that reads bytes. It fills the instance it is called on and returns it, so tags absent from the
 * input keep whatever values the fields already held. The parser never sets uvs or the two
 * certAuthTrade fields, which change only through their setters. receivedBytes, the one
 * non-transient field, is likewise stored only by setReceivedBytes.
 */
package com.ixdario.uaf.protocol.v1.schema;

import com.ixdario.uaf.common.Constants;
import com.ixdario.uaf.offlineauth.ByteUtils;
import com.ixdario.uaf.protocol.v1.processor.exception.TLVParsingException;
import com.ixdario.uaf.protocol.v1.processor.exception.UAFErrorCode;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

public class SignData {

	public transient short authenticatorVersion = 0;

	public transient byte authenticationMode = 0;

	public transient int signAlgorithm = 0;

	public transient String aaid = null;

	public transient byte[] keyID = null;

	public transient byte[] authenticatorNonce = null;

	public transient byte[] hashedFinalChallenge = null;

	public transient byte[] transactionTextHash = null;

	public transient byte[] uvi = null;

	public transient int signCounter = 0;
	
	public transient List<byte[]> uvs = null;

	public transient byte[] certAuthTradeIshow = null;

	public transient byte[] certAuthTradeShowdataHash = null;
	
	/**
	 * Not transient, so unlike the parsed fields it is visible to Gson and Java serialization.
	 */
	public byte[] receivedBytes = null;

	public SignData fromTLVBytes(byte[] signDataBytes) throws TLVParsingException {

		// A null array makes wrap throw before the try block, so that NullPointerException is not
		// turned into a TLVParsingException.
		ByteBuffer signDataBuffer = ByteBuffer.wrap(signDataBytes).order(ByteOrder.LITTLE_ENDIAN);
		try {
			// Each entry starts with a two-byte little-endian tag; the two-byte length that
			// follows is read inside each case.
			while (signDataBuffer.hasRemaining()) {
				short tag = signDataBuffer.getShort();
				// The raw tag is mapped to its enum constant and back to its value, so the switch
				// compares against the enum's tag numbers.
				Constants.UAFV1AssertionTag assertionTag = Constants.UAFV1AssertionTag.getTagForValue(tag);
				final short value = assertionTag.getTagValue();
				switch (value) {

				case 11787: // AAID
					byte[] aaidBytes = new byte[signDataBuffer.getShort()];
					signDataBuffer.get(aaidBytes);
					aaid = ByteUtils.decodeUtf8(aaidBytes);
					break;

				case 11790: // assertion info
					// The length is a signed short, so a value of 0x8000 or more reads as negative
					// and the array allocation fails, ending in a TLVParsingException.
					final int length = signDataBuffer.getShort();
					byte[] assertionInfoBytes = new byte[length];
					signDataBuffer.get(assertionInfoBytes);
					ByteBuffer assertionInfoBuffer = ByteBuffer.wrap(assertionInfoBytes).order(ByteOrder.LITTLE_ENDIAN);
					// With length 5 the block yields the version from bytes 0-1, the mode from
					// byte 2 and the algorithm from bytes 3-4. With length 3 only the version and
					// mode are read and signAlgorithm keeps its prior value, while fewer than 3
					// bytes underflow the buffer.
					if (length >= 5) {
						authenticatorVersion = assertionInfoBuffer.getShort();
						authenticationMode = assertionInfoBuffer.get();
						signAlgorithm = assertionInfoBuffer.getShort();
					} else {
						authenticatorVersion = assertionInfoBuffer.getShort();
						authenticationMode = assertionInfoBuffer.get();
					}
					break;

				case 11791: // authenticator nonce
					byte[] nonceBytes = new byte[signDataBuffer.getShort()];
					signDataBuffer.get(nonceBytes);
					authenticatorNonce = nonceBytes;
					break;

				case 11789: // counters
					final int signCounterLength = signDataBuffer.getShort();
					// For a length of 4 or more, signCounter is the next four bytes read as a
					// little-endian int.
					if (signCounterLength >= 4) {
						signCounter = signDataBuffer.getInt();
					}
					break;

				case 11786: // final challenge hash
					byte[] finalChallengeBytes = new byte[signDataBuffer.getShort()];
					signDataBuffer.get(finalChallengeBytes);
					hashedFinalChallenge = finalChallengeBytes;
					break;

				case 11785: // key ID
					byte[] keyIdBytes = new byte[signDataBuffer.getShort()];
					signDataBuffer.get(keyIdBytes);
					keyID = keyIdBytes;
					break;

				case 11792: // transaction content hash
					byte[] transactionHashBytes = new byte[signDataBuffer.getShort()];
					signDataBuffer.get(transactionHashBytes);
					transactionTextHash = transactionHashBytes;
					break;
				// Tag 259 always overwrites uvi, while tag 260 fills it only when it is still
				// null, so 259 wins in either order. With 260 then 259 the result is 259's bytes,
				// and with 259 then 260 the 260 value is ignored.
				case 260: // UVI (v1.0)
					byte[] uviv1p0Bytes = new byte[signDataBuffer.getShort()];
					signDataBuffer.get(uviv1p0Bytes);
					if (uvi == null) { // As TAG_UVI has priority over TAG_UVI_V1P0 hence it will be stored only if TAG_UVI has not been parsed...
						uvi = uviv1p0Bytes;
					}	
					break;
				case 259: // UVI
					byte[] uviBytes = new byte[signDataBuffer.getShort()];
					signDataBuffer.get(uviBytes);
					uvi = uviBytes;
					break;
				// Tags not matched above are read into a throwaway array only to move the buffer
				// past their value.
				default:
					int tagDataLength = signDataBuffer.getShort();
					byte[] tagDataBytes = new byte[tagDataLength];
					signDataBuffer.get(tagDataBytes);
				}
			}
		} catch (Exception e) {
			// Any failure inside the loop, such as a buffer underflow from a length larger than
			// the bytes left, is rethrown with PROTOCOL_INVALID_AUTH_ASSERTION and the cause
			// attached.
			throw new TLVParsingException(UAFErrorCode.PROTOCOL_INVALID_AUTH_ASSERTION,e);
		}
		return this;
	}

	public String getAAID() {
		return aaid;
	}

	public byte getAuthenticationMode() {
		return authenticationMode;
	}

	public byte[] getAuthenticatorNonce() {
		return authenticatorNonce;
	}

	public short getAuthenticatorVersion() {
		return authenticatorVersion;
	}

	public byte[] getCertAuthTradeIshow() {
		return certAuthTradeIshow;
	}

	public byte[] getCertAuthTradeShowdataHash() {
		return certAuthTradeShowdataHash;
	}

	public byte[] getHashedFinalChallenge() {
		return hashedFinalChallenge;
	}

	public byte[] getKeyID() {
		return keyID;
	}

	public byte[] getReceivedBytes() {
		return receivedBytes;
	}
	
	public int getSignAlgorithm() {
		return signAlgorithm;
	}

	public int getSignCounter() {
		return signCounter;
	}

	public byte[] getTransactionTextHash() {
		return transactionTextHash;
	}

	public byte[] getUvi() {
		return uvi;
	}
	
	public List<byte[]> getUvs() {
		return uvs;
	}

	public void setCertAuthTradeIshow(byte[] certAuthTradeIshow) {
		this.certAuthTradeIshow = certAuthTradeIshow;
	}

	public void setCertAuthTradeShowdataHash(byte[] certAuthTradeShowdataHash) {
		this.certAuthTradeShowdataHash = certAuthTradeShowdataHash;
	}

	
	public void setReceivedBytes(byte[] receivedsignDataBytes) {
		this.receivedBytes = receivedsignDataBytes;
	}

	public void setUvi(byte[] uvi) {
		this.uvi = uvi;
	}
	
	public void setUvs(List<byte[]> uvs) {
		this.uvs = uvs;
	}

	public SignData withAAID(String aaid) {
		this.aaid = aaid;
		return this;
	}

	public SignData withAuthenticationMode(byte authenticationMode) {
		this.authenticationMode = authenticationMode;
		return this;
	}

	public SignData withAuthenticatorNonce(byte[] authenticatorNonce) {
		this.authenticatorNonce = authenticatorNonce;
		return this;
	}

	public SignData withAuthenticatorVersion(short authenticatorVersion) {
		this.authenticatorVersion = authenticatorVersion;
		return this;
	}

	public SignData withHashedFinalChallenge(byte[] hashedFinalChallenge) {
		this.hashedFinalChallenge = hashedFinalChallenge;
		return this;
	}

	public SignData withKeyID(byte[] keyID) {
		this.keyID = keyID;
		return this;
	}

	public SignData withSignAlgorithm(int signAlgorithm) {
		this.signAlgorithm = signAlgorithm;
		return this;
	}

	public SignData withSignCounter(int signCounter) {
		this.signCounter = signCounter;
		return this;
	}

	public SignData withTransactionTextHash(byte[] transactionTextHash) {
		this.transactionTextHash = transactionTextHash;
		return this;
	}

	public SignData withUvi(byte[] uvi) {
		this.uvi = uvi;
		return this;
	}

}
