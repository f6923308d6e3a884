package com.ixdario.uaf.protocol.v1.schema;

import com.ixdario.uaf.common.Constants;
import com.ixdario.uaf.offlineauth.ByteUtils;
import com.ixdario.uaf.protocol.v1.processor.exception.TLVParsingException;
import com.ixdario.uaf.protocol.v1.processor.exception.UAFErrorCode;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * The Class KeyRegistrationData.
 */
public class KeyRegistrationData {

	public transient String aaid = null;

	public transient short authenticatorVersion = 0;

	public transient byte authenticatonMode = 0;

	public transient int keyFormat = 0;

	public transient int signAlgorithm = 0;

	public transient byte[] hashedFinalChallenge = null;

	public transient byte[] keyID = null;

	public transient int registerCounter = 0;

	public transient int signCounter = 0;

	public transient byte[] pubKey = null;

	public transient byte[] uvi = null;

	public transient List<byte[]> uvs = null;

	public transient byte[] preAuthCode = null;

	public transient byte[] refCode = null;

	/**
	 * Unlike every other field, this one is not transient, so Java serialization keeps only the
	 * raw bytes. The parser never fills it; only setReceivedKRDBytes does.
	 */
	public byte[] receivedKRDBytes= null;

	/**
	 * Gets the AA ID.
	 * 
	 * @return Returns the AA ID
	 */
	public String getAAID() {
		return aaid;
	}

	/**
	 * Gets the authentication mode.
	 * 
	 * @return Returns the authentication mode
	 */
	public byte getAuthenticatonMode() {
		return authenticatonMode;
	}

	/**
	 * Gets the authenticator version.
	 * 
	 * @return Returns the authenticator version
	 */
	public short getAuthenticatorVersion() {
		return authenticatorVersion;
	}

	/**
	 * Gets the hashed final challenge.
	 * 
	 * @return Returns the hashed final challenge
	 */
	public byte[] getHashedFinalChallenge() {
		return hashedFinalChallenge;
	}

	/**
	 * Gets the key format.
	 * 
	 * @return Returns the key format
	 */
	public int getKeyFormat() {
		return keyFormat;
	}

	/**
	 * Gets the key ID.
	 * 
	 * @return Returns the key ID
	 */
	public byte[] getKeyID() {
		return keyID;
	}

	/**
	 * Gets the pre auth code.
	 * 
	 * @return Returns the pre auth code
	 */
	public byte[] getPreAuthCode() {
		return preAuthCode;
	}

	/**
	 * Gets the public key.
	 * 
	 * @return Returns the public key
	 */
	public byte[] getPubKey() {
		return pubKey;
	}

	/**
	 * Gets the raw KRD bytes.
	 * 
	 * @return Returns the raw KRD bytes
	 */
	public byte[] getReceivedKRDBytes() {
		return receivedKRDBytes;
	}

	/**
	 * Gets the ref code.
	 * 
	 * @return Returns the ref code
	 */
	public byte[] getRefCode() {
		return refCode;
	}

	/**
	 * Gets the register counter.
	 * 
	 * @return Returns the register counter
	 */
	public int getRegisterCounter() {
		return registerCounter;
	}

	/**
	 * Gets the signature algorithm.
	 * 
	 * @return Returns the signature algorithm
	 */
	public int getSignAlgorithm() {
		return signAlgorithm;
	}

	/**
	 * Gets the sign counter.
	 * 
	 * @return Returns the sign counter
	 */
	public int getSignCounter() {
		return signCounter;
	}

	/**
	 * Gets the UVI.
	 * 
	 * @return Returns the UVI
	 */
	public byte[] getUvi() {
		return uvi;
	}

	/**
	 * Gets the UVS.
	 * 
	 * @return Returns the UVS
	 */
	public List<byte[]> getUvs() {
		return uvs;
	}

	/**
	 * Parses the TLV bytes.
	 * 
	 * @param krdBytes
	 *            the krd bytes
	 * @return the key registration data
	 * @throws TLVParsingException
	 *             the TLV parsing exception
	 */
	public KeyRegistrationData parseTLVBytes(byte[] krdBytes) throws TLVParsingException {

		// Each entry is a two-byte tag, a two-byte length and then that many bytes, all
		// little-endian. Tag and length are signed shorts, so a length above 32767 reads as
		// negative and the array allocation throws. Fields are written onto this instance and
		// never cleared first, so reusing an instance keeps values from an earlier call, including
		// a uvi that blocks the v1.0 tag.
		ByteBuffer krdBuffer = ByteBuffer.wrap(krdBytes).order(ByteOrder.LITTLE_ENDIAN);
		try {
			while (krdBuffer.hasRemaining()) {
				short tag = krdBuffer.getShort();
				short length = krdBuffer.getShort();
				final Constants.UAFV1AssertionTag assertionTag = Constants.UAFV1AssertionTag.getTagForValue(tag);
				final short tagValue = assertionTag.getTagValue();
				switch (tagValue) {

				case 11787: // AAID
					byte[] aaidBytes = new byte[length];
					krdBuffer.get(aaidBytes);
					aaid = ByteUtils.decodeUtf8(aaidBytes);
					break;

				case 11790: // assertion info
					byte[] assertionInfoBytes = new byte[length];
					krdBuffer.get(assertionInfoBytes);
					ByteBuffer assertionInfoBuffer = ByteBuffer.wrap(assertionInfoBytes).order(ByteOrder.LITTLE_ENDIAN);
					// Five bytes give version (2), mode (1) and algorithm (2). A length of 7 or
					// more adds a two-byte key format. A length below 5 runs out of data and fails
					// the parse.
					authenticatorVersion = assertionInfoBuffer.getShort();
					authenticatonMode = assertionInfoBuffer.get();
					signAlgorithm = assertionInfoBuffer.getShort();
					if (length > 5) {
						keyFormat = assertionInfoBuffer.getShort();
					}
					break;

				case 11786: // final challenge hash
					byte[] finalChallengeBytes = new byte[length];
					krdBuffer.get(finalChallengeBytes);
					hashedFinalChallenge = finalChallengeBytes;
					break;

				case 11785: // key ID
					byte[] keyIdBytes = new byte[length];
					krdBuffer.get(keyIdBytes);
					keyID = keyIdBytes;
					break;

				case 11789: // counters
					byte[] countersBytes = new byte[length];
					krdBuffer.get(countersBytes);
					ByteBuffer count = ByteBuffer.wrap(countersBytes).order(ByteOrder.LITTLE_ENDIAN);
					// Four bytes give only the sign counter, while eight give the sign counter and
					// then the register counter, each a little-endian int. For example, 05 00 00
					// 00 01 00 00 00 gives signCounter 5 and registerCounter 1.
					signCounter = count.getInt();
					if (count.hasRemaining()) {
						registerCounter = count.getInt();
					}
					break;

				case 11788: // public key
					byte[] pubKeyBytes = new byte[length];
					krdBuffer.get(pubKeyBytes);
					pubKey = pubKeyBytes;
					break;
				case 260: // UVI (v1.0)
					byte[] uviv1p0Bytes = new byte[length];
					krdBuffer.get(uviv1p0Bytes);
					if (uvi == null) { // As TAG_UVI has priority over TAG_UVI_V1P0 hence it will be stored only if TAG_UVI has not been parsed... 
						uvi = uviv1p0Bytes;
					}
					break;
				// This case always overwrites uvi, so this tag wins over the v1.0 tag whichever
				// comes first.
				case 259: // UVI
					byte[] uviBytes = new byte[length];
					krdBuffer.get(uviBytes);
					uvi = uviBytes;
					break;

				case 261: // UVS
					final byte[] uvsBytes = new byte[length];
					krdBuffer.get(uvsBytes);
					// Entries are 32 bytes each: a length of 64 yields two entries. A length of 0
					// or 40 leaves uvs unchanged, though the bytes are still consumed.
					if (length > 0 && length % 32 == 0) {
						final int numOfUVs = length / 32;
						uvs = new ArrayList<byte[]>(numOfUVs);
						for (int i = 0; i < numOfUVs; i++) {
							byte[] uv = new byte[32];
							System.arraycopy(uvsBytes, i * 32, uv, 0, 32);
							uvs.add(uv);
						}
					}
					break;

				default:
					krdBuffer.position(krdBuffer.position() + length);
					break;

				}
			}
		} catch (Exception e) {
			// Any failure while reading, including a buffer that ends mid-entry, is reported as an
			// invalid registration assertion with the cause kept.
			throw new TLVParsingException(UAFErrorCode.PROTOCOL_INVALID_REG_ASSERTION, e);
		}
		return this;
	}

	/**
	 * Sets the AA ID.
	 * 
	 * @param aaID
	 *            the new AA ID
	 */
	public void setAAID(String aaID) {
		this.aaid = aaID;
	}

	/**
	 * Sets the authentication mode.
	 * 
	 * @param mode
	 *            the new authentication mode
	 */
	public void setAuthenticatonMode(byte mode) {
		this.authenticatonMode = mode;
	}

	/**
	 * Sets the authenticator version.
	 * 
	 * @param version
	 *            the new authenticator version
	 */
	public void setAuthenticatorVersion(short version) {
		this.authenticatorVersion = version;
	}

	/**
	 * Sets the hashed final challenge.
	 * 
	 * @param hashedFinalChallenge
	 *            the new hashed final challenge
	 */
	public void setHashedFinalChallenge(byte[] hashedFinalChallenge) {
		this.hashedFinalChallenge = hashedFinalChallenge;
	}

	/**
	 * Sets the key format.
	 * 
	 * @param keyFormat
	 *            the new key format
	 */
	public void setKeyFormat(int keyFormat) {
		this.keyFormat = keyFormat;
	}

	/**
	 * Sets the key ID.
	 * 
	 * @param keyID
	 *            the new key ID
	 */
	public void setKeyID(byte[] keyID) {
		this.keyID = keyID;
	}

	/**
	 * Sets the pre auth code.
	 * 
	 * @param preAuthCode
	 *            the new pre auth code
	 */
	public void setPreAuthCode(byte[] preAuthCode) {
		this.preAuthCode = preAuthCode;
	}

	/**
	 * Sets the public key.
	 * 
	 * @param pubKey
	 *            the new public key
	 */
	public void setPubKey(byte[] pubKey) {
		this.pubKey = pubKey;
	}

	/**
	 * Sets the raw KRD bytes.
	 * 
	 * @param validKRDBytes
	 *            the new raw KRD bytes
	 */
	public void setReceivedKRDBytes(byte[] validKRDBytes) {
		this.receivedKRDBytes = validKRDBytes;
	}

	/**
	 * Sets the ref code.
	 * 
	 * @param refCode
	 *            the new ref code
	 */
	public void setRefCode(byte[] refCode) {
		this.refCode = refCode;
	}

	/**
	 * Sets the register counter.
	 * 
	 * @param registerCounter
	 *            the new register counter
	 */
	public void setRegisterCounter(int registerCounter) {
		this.registerCounter = registerCounter;
	}

	/**
	 * Sets the signature algorithm.
	 * 
	 * @param signAlgorithm
	 *            the new signature algorithm
	 */
	public void setSignAlgorithm(int signAlgorithm) {
		this.signAlgorithm = signAlgorithm;
	}

	/**
	 * Sets the sign counter.
	 * 
	 * @param signCounter
	 *            the new sign counter
	 */
	public void setSignCounter(int signCounter) {
		this.signCounter = signCounter;
	}

	/**
	 * Sets the uvi.
	 * 
	 * @param uvi
	 *            the new uvi
	 */
	public void setUvi(byte[] uvi) {
		this.uvi = uvi;
	}

	/**
	 * Sets the uvs.
	 * 
	 * @param uvs
	 *            the new uvs
	 */
	public void setUvs(List<byte[]> uvs) {
		this.uvs = uvs;
	}

}
