/*
 * Encodes a string into a byte stream and decodes it back. The text bytes are XORed with a key as
 * big integers, and every bit of the result is carried in the low bit of its own carrier byte,
 * followed by a variable run of random filler. encrypt writes a three-byte header, one random
 * length byte with that many random bytes, and then eight carrier groups per payload byte, least
 * significant bit first. decrypt checks the header, skips the first filler and rebuilds a fixed
 * number of payload bytes with readByte and readBit. initRandom must run before encrypt, and both
 * public methods close the stream they are given.
 */
package com.qualevik.sdk.crypto.stream;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Arrays;

/**
 * String obfuscation codec using XOR with random padding.
 *
 */
public class RandomPaddedXorCodec extends TextConverter {

	/**
	 * Stays null until initRandom creates it; encrypt draws its length byte, the high bits of each
	 * carrier and all filler from it.
	 */
	private SecureRandom random;
	
	/**
	 * Interned three-character string built once in the constructor from markerChars; being final,
	 * it cannot change after construction.
	 */
	protected final String marker;

	public RandomPaddedXorCodec() {
		this.marker = new String(markerChars(284124149+1548710246+61)).intern();
	}

	/**
	 * A second call keeps the existing generator instead of replacing it; call this once before
	 * the first encrypt, because randomBytes reads the field directly.
	 */
	public void initRandom() throws Exception {
		if (this.random == null) {
			this.random = new SecureRandom();
		}
	}

	/**
	 * Once the argument checks pass, output is flushed and closed on every path, whether writing
	 * succeeds or fails.
	 */
	@Override
	public void encrypt(String input, OutputStream output) throws CodecException {

		// Null or empty input is rejected before output is touched, so the stream is neither
		// written nor closed here; empty input also could not reach xorWithKey, because the
		// BigInteger constructor needs at least one byte.
		if ((input == null) || (input.length() == 0)) {
			// The message is assembled character by character from chained XORs; each entry is
			// derived from one set earlier, so the order of these assignments matters.
			char[] cs = new char[23];
			cs[3] = (char) (0xffffd4be ^ 0xffffd4d0);
			cs[22] = (char) (cs[3] ^ 0xf);
			cs[15] = (char) (cs[22] ^ 0x14);
			cs[16] = (char) (cs[15] ^ 0x19);
			cs[17] = (char) (cs[15] ^ 0x19);
			cs[10] = (char) (cs[15] ^ 0x1a);
			cs[20] = (char) (cs[17] ^ 0xd);
			cs[19] = (char) (cs[10] ^ 0xb);
			cs[5] = (char) (cs[19] ^ 0x10);
			cs[18] = (char) (cs[22] ^ 0x41);
			cs[21] = (char) (cs[19] ^ 0x10);
			cs[12] = (char) (cs[3] ^ 0xb);
			cs[8] = (char) (cs[21] ^ 0x1a);
			cs[7] = (char) (cs[8] ^ 0xb);
			cs[2] = (char) (cs[10] ^ 1);
			cs[14] = (char) (cs[20] ^ 0xf);
			cs[0] = (char) (cs[18] ^ 0x63);
			cs[1] = (char) (cs[3] ^ 0xf);
			cs[6] = (char) (cs[5] ^ 0x54);
			cs[11] = (char) (cs[18] ^ 0x44);
			cs[9] = (char) (cs[0] ^ 0x20);
			cs[13] = (char) (cs[16] ^ 0x4c);
			cs[4] = (char) (cs[9] ^ 0xc);
			throw new IllegalArgumentException(new String(cs).intern());
		}

		// A null output with non-empty input falls to the else branch, which throws
		// IllegalArgumentException without writing anything.
		if (output != null) {
			try {
				// Write the header text
				for (int i=0; i<new String(headerTextLengthChars((0x561138f0 ^ 0x734fc4e3) - 63)).intern().length(); i++) {
					output.write((byte)new String(headerTextChars(1984103393 - 608361505 - 84)).intern().charAt(i));
				}

				// Write a random padding length followed by that many random bytes
				byte count = randomBytes(1)[0];
				// The count byte is signed, but its raw eight bits are written, and the 0xFF mask
				// is applied for the filler, so 0 to 255 random bytes follow; decrypt reads the
				// count back with the same mask. Example: a count of -16 is written as 0xF0 and
				// followed by 240 random bytes.
				output.write(count);
				writeRandom(output, count&0xFF);

				// Obfuscate the input and write out the random padded XOR encoded bytes
				byte[] base64 = xorWithKey(input.getBytes());
				// Each payload byte becomes eight carrier groups of 1 to 256 bytes each, so one
				// input byte costs between 8 and 2048 output bytes.
				for (int i=0; i<base64.length; i++) {
					writeByte(output, base64[i]);
				}
			}
			catch (CodecException e) {
				// CodecException from the helpers passes through unchanged, so it is never wrapped
				// twice.
				throw e;
			}
			catch (Exception e) {
				// Any other failure, such as an IOException from the stream, is rethrown as
				// CodecException with a fixed prefix, the cause's message and the cause itself.
				char[] cs = new char[38];
				cs[2] = (char) (0xffffb582 ^ 0xffffb5eb);
				cs[0] = (char) (cs[2] ^ 0x2f);
				cs[17] = (char) (cs[0] ^ 0x25);
				cs[18] = (char) (cs[0] ^ 0x2a);
				cs[32] = (char) (cs[17] ^ 0x10);
				cs[22] = (char) (cs[18] ^ 0x4c);
				cs[12] = (char) (cs[2] ^ 0xa);
				cs[16] = (char) (cs[17] ^ 0x43);
				cs[28] = (char) (cs[12] ^ 0x43);
				cs[27] = (char) (cs[32] ^ 0x5d);
				cs[10] = (char) (cs[0] ^ 0x23);
				cs[35] = (char) (cs[32] ^ 0x16);
				cs[24] = (char) (cs[28] ^ 0x45);
				cs[1] = (char) (cs[2] ^ 8);
				cs[21] = (char) (cs[24] ^ 0x17);
				cs[31] = (char) (cs[22] ^ 0x53);
				cs[33] = (char) (cs[16] ^ 0x41);
				cs[26] = (char) (cs[21] ^ 6);
				cs[25] = (char) (cs[26] ^ 0xc);
				cs[6] = (char) (cs[22] ^ 0);
				cs[7] = (char) (cs[28] ^ 0x54);
				cs[23] = (char) (cs[35] ^ 0x11);
				cs[3] = (char) (cs[26] ^ 0x18);
				cs[9] = (char) (cs[35] ^ 0x45);
				cs[15] = (char) (cs[18] ^ 9);
				cs[14] = (char) (cs[35] ^ 1);
				cs[11] = (char) (cs[22] ^ 0x4e);
				cs[20] = (char) (cs[3] ^ 0xd);
				cs[8] = (char) (cs[22] ^ 0x4f);
				cs[5] = (char) (cs[15] ^ 1);
				cs[37] = (char) (cs[23] ^ 0x54);
				cs[30] = (char) (cs[3] ^ 9);
				cs[36] = (char) (cs[16] ^ 0x1a);
				cs[13] = (char) (cs[23] ^ 0x1b);
				cs[29] = (char) (cs[3] ^ 0x21);
				cs[19] = (char) (cs[36] ^ 0x5f);
				cs[34] = (char) (cs[33] ^ 6);
				cs[4] = (char) (cs[11] ^ 0xb);
				throw new CodecException(new String(cs).intern()+e.getMessage(), e);
			}
			finally {
				// Errors while flushing or closing are dropped, so they cannot replace an
				// exception already in flight; the caller must not reuse the stream afterwards.
				if (output != null) {
					try {
						output.flush();
						output.close();
					}
					catch (IOException ignore) {}
				}
			}
		}
		else {
			char[] cs = new char[35];
			cs[32] = (char) (0x7acc ^ 0x7aa9);
			cs[2] = (char) (cs[32] ^ 0xb);
			cs[11] = (char) (cs[32] ^ 1);
			cs[7] = (char) (cs[32] ^ 0);
			cs[21] = (char) (cs[2] ^ 0x4e);
			cs[19] = (char) (cs[11] ^ 8);
			cs[23] = (char) (cs[7] ^ 0x10);
			cs[27] = (char) (cs[11] ^ 0x10);
			cs[13] = (char) (cs[19] ^ 0x4c);
			cs[31] = (char) (cs[27] ^ 6);
			cs[15] = (char) (cs[21] ^ 0x4f);
			cs[22] = (char) (cs[21] ^ 0x4f);
			cs[28] = (char) (cs[27] ^ 0x54);
			cs[29] = (char) (cs[22] ^ 0x1c);
			cs[14] = (char) (cs[29] ^ 7);
			cs[4] = (char) (cs[13] ^ 0x4f);
			cs[25] = (char) (cs[23] ^ 5);
			cs[8] = (char) (cs[23] ^ 0x1b);
			cs[9] = (char) (cs[4] ^ 0xc);
			cs[1] = (char) (cs[31] ^ 0x13);
			cs[30] = (char) (cs[4] ^ 0x1b);
			cs[33] = (char) (cs[25] ^ 0x11);
			cs[5] = (char) (cs[13] ^ 0x54);
			cs[17] = (char) (cs[8] ^ 0);
			cs[20] = (char) (cs[28] ^ 0x4c);
			cs[10] = (char) (cs[23] ^ 0x1a);
			cs[34] = (char) (cs[33] ^ 0xc);
			cs[6] = (char) (cs[19] ^ 0x4c);
			cs[0] = (char) (cs[30] ^ 0x37);
			cs[16] = (char) (cs[8] ^ 0x4e);
			cs[3] = (char) (cs[8] ^ 0);
			cs[24] = (char) (cs[3] ^ 0x1a);
			cs[26] = (char) (cs[4] ^ 0x1a);
			cs[12] = (char) (cs[24] ^ 0x11);
			cs[18] = (char) (cs[25] ^ 5);
			throw new IllegalArgumentException(new String(cs).intern());
		}
	}

	/**
	 * Reads the layout that encrypt writes: the header, one length byte with its filler, and then
	 * exactly getKeyBytes().length carrier-encoded bytes. Anything after those bytes is left
	 * unread before the stream is closed, and the bytes are turned into a String with the platform
	 * default charset, the same one input.getBytes() uses in encrypt.
	 */
	@Override
	public String decrypt(InputStream input) throws CodecException  {

		if (input != null) {
			// The payload length is set by the key rather than stored in the stream, so a round
			// trip works only when xorWithKey in encrypt produced exactly this many bytes.
			byte[] bytes = new byte[getKeyBytes().length];

			try {
				// Check the header text
				verifyHeader(input);

				// At end of stream read() returns -1, which the mask turns into 255; a truncated
				// stream therefore does not fail here, and readBytes simply makes 255 more reads.
				int value = input.read() & 0xFF;
				readBytes(input, value);

				for (int i=0; i<bytes.length; i++) {
					bytes[i] = readByte(input);
				}

				// De-obfuscate the input and return the decoded string
				return new String(xorWithKey(bytes));
			}
			catch (CodecException e) {
				throw e;
			}
			catch (Exception e) {
				// Wraps any non-codec failure, keeping the cause and appending its message.
				char[] cs = new char[43];
				cs[1] = (char) (0xfffffb3e ^ 0xfffffb5f);
				cs[27] = (char) (cs[1] ^ 0x41);
				cs[42] = (char) (cs[27] ^ 0);
				cs[26] = (char) (cs[42] ^ 0x44);
				cs[13] = (char) (cs[27] ^ 0x4f);
				cs[29] = (char) (cs[13] ^ 0xe);
				cs[41] = (char) (cs[42] ^ 0x1a);
				cs[18] = (char) (cs[42] ^ 0x42);
				cs[35] = (char) (cs[27] ^ 0x45);
				cs[19] = (char) (cs[41] ^ 0x5c);
				cs[20] = (char) (cs[29] ^ 0x14);
				cs[31] = (char) (cs[26] ^ 5);
				cs[21] = (char) (cs[35] ^ 0x16);
				cs[24] = (char) (cs[13] ^ 0x1b);
				cs[39] = (char) (cs[31] ^ 6);
				cs[33] = (char) (cs[19] ^ 0x46);
				cs[5] = (char) (cs[39] ^ 3);
				cs[4] = (char) (cs[20] ^ 0x10);
				cs[9] = (char) (cs[5] ^ 0x44);
				cs[23] = (char) (cs[42] ^ 0x41);
				cs[38] = (char) (cs[20] ^ 0x14);
				cs[30] = (char) (cs[21] ^ 7);
				cs[34] = (char) (cs[39] ^ 0x2a);
				cs[36] = (char) (cs[34] ^ 0x3e);
				cs[2] = (char) (cs[34] ^ 0x24);
				cs[25] = (char) (cs[9] ^ 0x45);
				cs[6] = (char) (cs[39] ^ 0x47);
				cs[28] = (char) (cs[2] ^ 0xd);
				cs[0] = (char) (cs[24] ^ 0x32);
				cs[16] = (char) (cs[27] ^ 0);
				cs[8] = (char) (cs[21] ^ 0x1c);
				cs[17] = (char) (cs[5] ^ 0xb);
				cs[37] = (char) (cs[35] ^ 0x16);
				cs[11] = (char) (cs[21] ^ 0x16);
				cs[12] = (char) (cs[38] ^ 2);
				cs[7] = (char) (cs[8] ^ 0x1b);
				cs[14] = (char) (cs[31] ^ 5);
				cs[22] = (char) (cs[38] ^ 2);
				cs[40] = (char) (cs[42] ^ 0x45);
				cs[10] = (char) (cs[35] ^ 1);
				cs[15] = (char) (cs[40] ^ 0);
				cs[32] = (char) (cs[25] ^ 0x4b);
				cs[3] = (char) (cs[39] ^ 0xb);
				throw new CodecException(new String(cs).intern()+e.getMessage(), e);
			}
			finally {
				// The input is closed whether decoding succeeds or fails, and close errors are
				// ignored.
				if (input != null) {
					try {
						input.close();
					}
					catch (IOException ignore) {}
				}
			}
		}
		else {
			// Null input: nothing is read and IllegalArgumentException is thrown.
			char[] cs = new char[30];
			cs[11] = (char) (0x7807 ^ 0x7863);
			cs[16] = (char) (cs[11] ^ 8);
			cs[20] = (char) (cs[11] ^ 0xa);
			cs[25] = (char) (cs[16] ^ 0x18);
			cs[18] = (char) (cs[11] ^ 0x44);
			cs[15] = (char) (cs[25] ^ 1);
			cs[29] = (char) (cs[20] ^ 3);
			cs[6] = (char) (cs[20] ^ 0x4e);
			cs[24] = (char) (cs[25] ^ 7);
			cs[2] = (char) (cs[20] ^ 0);
			cs[5] = (char) (cs[20] ^ 0x1a);
			cs[9] = (char) (cs[29] ^ 0xe);
			cs[21] = (char) (cs[16] ^ 0x1c);
			cs[27] = (char) (cs[20] ^ 0xb);
			cs[23] = (char) (cs[29] ^ 0x19);
			cs[13] = (char) (cs[11] ^ 0x44);
			cs[4] = (char) (cs[21] ^ 0x1f);
			cs[22] = (char) (cs[27] ^ 0x10);
			cs[14] = (char) (cs[20] ^ 0);
			cs[12] = (char) (cs[6] ^ 0x45);
			cs[8] = (char) (cs[25] ^ 0x11);
			cs[7] = (char) (cs[24] ^ 0x17);
			cs[28] = (char) (cs[25] ^ 0x15);
			cs[26] = (char) (cs[23] ^ 6);
			cs[19] = (char) (cs[7] ^ 0xd);
			cs[0] = (char) (cs[7] ^ 0x27);
			cs[3] = (char) (cs[6] ^ 0x4e);
			cs[17] = (char) (cs[27] ^ 9);
			cs[1] = (char) (cs[16] ^ 0xd);
			cs[10] = (char) (cs[29] ^ 2);
			throw new IllegalArgumentException(new String(cs).intern());
		}
	}

	/**
	 * The XOR is done on signed big-endian integers rather than byte by byte, and a negative
	 * operand is sign-extended to the other's width. toByteArray returns the minimal
	 * two's-complement form, so the result length can differ from both operands. A leading 0x00 in
	 * the result is dropped, and a positive value with its top bit set gains a 0x00 sign byte.
	 */
	protected byte[] xorWithKey(byte[] bytes) {
		byte[] xored = getKey().xor(new BigInteger(bytes)).toByteArray();
		return xored;
	}

	protected BigInteger getKey() {
		// Rebuilt from getKeyBytes on every call and read as a signed big-endian value.
		return new BigInteger(getKeyBytes());
	}

	/**
	 * Overridable; the length of the returned array also sets how many payload bytes decrypt
	 * reads.
	 */
	protected byte[] getKeyBytes() {
		// Placeholder key bytes
		return new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
	}

	/**
	 * Rebuilds one byte least significant bit first: the bit from the i-th carrier group is
	 * shifted to position i, mirroring writeByte. Example: carrier low bits 1,0,1,0,0,0,0,0 give
	 * 0x05.
	 */
	private byte readByte(InputStream input) throws IOException {

		int value = 0;
		for (int i=0; i<8; i++) {
			value = value | (readBit(input, i)<<i);
		}

		return (byte)value;
	}

	/**
	 * Takes the data bit from the low bit of the carrier byte, then rotates that byte right by
	 * offset within eight bits, exactly as writeBit did, and skips that many bytes. Example:
	 * carrier 0x0B at offset 2 rotates to 0x85 and then 0xC2, so 1 is returned and 194 bytes are
	 * skipped.
	 */
	private int readBit(InputStream input, int offset) throws IOException {

		int value = input.read() & 0xFF;
		int bit = value&0x01;

		value = value & 0xFF;

		// Each step moves bit 0 into bit 7, so the value stays between 0 and 255.
		for (int i=0; i<offset; i++) {
			value = (value >> 1)|((value&0x01) << 7);
		}

		readBytes(input, value);

		return bit;
	}

	/**
	 * A count of 0 reads nothing. At end of stream each read yields -1, which is stored as the
	 * byte 0xFF, so nothing here signals truncation.
	 */
	private byte[] readBytes(InputStream input, int count) throws IOException {

		byte[] bytes = new byte[count];

		for (int i=0; i<count; i++) {
			bytes[i] = (byte)input.read();
		}

		return bytes;
	}

	/**
	 * Arrays.equals needs the same length and the same content, so any difference raises
	 * CodecException without a cause, while a read failure is wrapped with its IOException.
	 */
	private void verifyHeader(InputStream inputStream) throws CodecException {

		// The array size and the loop bound come from two separate three-character strings, so
		// both are 3 and the loop fills the whole array.
		byte[] headerBytes = new byte[new String(headerLengthChars((0x785e2d2c ^ 0x49e3b364) - 90)).intern().length()];
		try {
			for (int i=0; i<new String(headerReadLengthChars(1579685322-(-206403756)-60)).intern().length(); i++) {
				headerBytes[i] = (byte)inputStream.read();
			}
		}
		catch (IOException e) {
			// Wraps the read failure with a fixed prefix and keeps the IOException as cause.
			char[] cs = new char[51];
			cs[13] = (char) (0xffff8daf ^ 0xffff8ddd);
			cs[4] = (char) (cs[13] ^ 0x17);
			cs[9] = (char) (cs[4] ^ 0x45);
			cs[6] = (char) (cs[13] ^ 5);
			cs[35] = (char) (cs[13] ^ 0x14);
			cs[16] = (char) (cs[6] ^ 5);
			cs[44] = (char) (cs[4] ^ 0x16);
			cs[24] = (char) (cs[4] ^ 2);
			cs[22] = (char) (cs[13] ^ 0x1b);
			cs[19] = (char) (cs[9] ^ 0x45);
			cs[20] = (char) (cs[13] ^ 0x13);
			cs[10] = (char) (cs[24] ^ 6);
			cs[34] = (char) (cs[4] ^ 0x45);
			cs[29] = (char) (cs[34] ^ 0x4d);
			cs[18] = (char) (cs[13] ^ 0);
			cs[28] = (char) (cs[4] ^ 0xa);
			cs[46] = (char) (cs[28] ^ 0xe);
			cs[21] = (char) (cs[4] ^ 1);
			cs[41] = (char) (cs[34] ^ 0);
			cs[27] = (char) (cs[22] ^ 0x1b);
			cs[40] = (char) (cs[6] ^ 0x57);
			cs[2] = (char) (cs[10] ^ 4);
			cs[26] = (char) (cs[18] ^ 0x14);
			cs[23] = (char) (cs[35] ^ 8);
			cs[15] = (char) (cs[44] ^ 0x1c);
			cs[36] = (char) (cs[18] ^ 0x1b);
			cs[49] = (char) (cs[18] ^ 0x48);
			cs[17] = (char) (cs[41] ^ 0);
			cs[39] = (char) (cs[23] ^ 0x40);
			cs[3] = (char) (cs[22] ^ 0x1b);
			cs[50] = (char) (cs[16] ^ 0x52);
			cs[47] = (char) (cs[3] ^ 0x15);
			cs[5] = (char) (cs[29] ^ 0x4d);
			cs[11] = (char) (cs[23] ^ 0x4e);
			cs[8] = (char) (cs[11] ^ 0x53);
			cs[0] = (char) (cs[20] ^ 0x35);
			cs[48] = (char) (cs[20] ^ 4);
			cs[25] = (char) (cs[13] ^ 0x52);
			cs[45] = (char) (cs[4] ^ 0x16);
			cs[1] = (char) (cs[9] ^ 0x48);
			cs[33] = (char) (cs[48] ^ 0);
			cs[12] = (char) (cs[13] ^ 0x17);
			cs[43] = (char) (cs[26] ^ 3);
			cs[42] = (char) (cs[21] ^ 0x29);
			cs[7] = (char) (cs[0] ^ 0x35);
			cs[14] = (char) (cs[34] ^ 0x52);
			cs[37] = (char) (cs[28] ^ 3);
			cs[32] = (char) (cs[23] ^ 6);
			cs[31] = (char) (cs[3] ^ 6);
			cs[38] = (char) (cs[11] ^ 0x45);
			cs[30] = (char) (cs[23] ^ 0x4e);
			throw new CodecException(new String(cs).intern()+e.getMessage(), e);
		}

		// The expected bytes come from getBytes with the platform default charset, while encrypt
		// wrote the low eight bits of each header char, so the two helpers must agree under that
		// encoding.
		byte[] marker = new String(expectedHeaderChars(1902483314-7313679-27)).intern().getBytes();
		if (Arrays.equals(marker, headerBytes)) {
			// ok
		}
		else {
			// On a mismatch the stream is rejected before any payload is read.
			char[] cs = new char[78];
			cs[38] = (char) (0xffffb17b ^ 0xffffb15b);
			cs[52] = (char) (cs[38] ^ 0x45);
			cs[57] = (char) (cs[38] ^ 0x45);
			cs[58] = (char) (cs[57] ^ 0x45);
			cs[69] = (char) (cs[57] ^ 0xb);
			cs[20] = (char) (cs[69] ^ 0);
			cs[74] = (char) (cs[58] ^ 0x45);
			cs[61] = (char) (cs[52] ^ 0);
			cs[1] = (char) (cs[74] ^ 0xd);
			cs[71] = (char) (cs[20] ^ 7);
			cs[21] = (char) (cs[1] ^ 0x48);
			cs[14] = (char) (cs[52] ^ 0x17);
			cs[55] = (char) (cs[1] ^ 7);
			cs[60] = (char) (cs[71] ^ 0x1b);
			cs[9] = (char) (cs[14] ^ 0x1d);
			cs[34] = (char) (cs[55] ^ 0x4f);
			cs[33] = (char) (cs[58] ^ 0x44);
			cs[53] = (char) (cs[71] ^ 0x49);
			cs[4] = (char) (cs[55] ^ 0x19);
			cs[22] = (char) (cs[58] ^ 0x54);
			cs[47] = (char) (cs[69] ^ 7);
			cs[26] = (char) (cs[58] ^ 0x46);
			cs[56] = (char) (cs[61] ^ 1);
			cs[50] = (char) (cs[55] ^ 0x1b);
			cs[42] = (char) (cs[38] ^ 0x53);
			cs[0] = (char) (cs[14] ^ 0x26);
			cs[29] = (char) (cs[0] ^ 0x31);
			cs[36] = (char) (cs[42] ^ 0x1b);
			cs[73] = (char) (cs[29] ^ 0x11);
			cs[6] = (char) (cs[60] ^ 0);
			cs[8] = (char) (cs[1] ^ 1);
			cs[54] = (char) (cs[1] ^ 0xb);
			cs[77] = (char) (cs[53] ^ 0xe);
			cs[43] = (char) (cs[71] ^ 0);
			cs[51] = (char) (cs[61] ^ 0xd);
			cs[10] = (char) (cs[55] ^ 1);
			cs[23] = (char) (cs[50] ^ 0x1c);
			cs[19] = (char) (cs[14] ^ 0x1b);
			cs[40] = (char) (cs[9] ^ 0xa);
			cs[49] = (char) (cs[6] ^ 0x52);
			cs[15] = (char) (cs[1] ^ 3);
			cs[37] = (char) (cs[23] ^ 0xd);
			cs[48] = (char) (cs[34] ^ 0x4e);
			cs[59] = (char) (cs[71] ^ 8);
			cs[18] = (char) (cs[61] ^ 0x45);
			cs[31] = (char) (cs[55] ^ 0xe);
			cs[17] = (char) (cs[38] ^ 0x44);
			cs[30] = (char) (cs[58] ^ 0);
			cs[28] = (char) (cs[14] ^ 0x1e);
			cs[64] = (char) (cs[28] ^ 3);
			cs[35] = (char) (cs[56] ^ 0x10);
			cs[25] = (char) (cs[40] ^ 0x45);
			cs[41] = (char) (cs[53] ^ 0x52);
			cs[13] = (char) (cs[1] ^ 9);
			cs[76] = (char) (cs[23] ^ 0x1c);
			cs[27] = (char) (cs[38] ^ 0x49);
			cs[2] = (char) (cs[59] ^ 4);
			cs[44] = (char) (cs[26] ^ 9);
			cs[45] = (char) (cs[18] ^ 0x4e);
			cs[24] = (char) (cs[42] ^ 0x16);
			cs[67] = (char) (cs[25] ^ 0x43);
			cs[65] = (char) (cs[52] ^ 0x11);
			cs[39] = (char) (cs[30] ^ 0x56);
			cs[16] = (char) (cs[26] ^ 3);
			cs[66] = (char) (cs[65] ^ 0x54);
			cs[72] = (char) (cs[39] ^ 5);
			cs[32] = (char) (cs[16] ^ 0xb);
			cs[75] = (char) (cs[42] ^ 0x1d);
			cs[5] = (char) (cs[31] ^ 4);
			cs[70] = (char) (cs[4] ^ 5);
			cs[3] = (char) (cs[8] ^ 0x49);
			cs[7] = (char) (cs[15] ^ 0x18);
			cs[63] = (char) (cs[54] ^ 0xd);
			cs[46] = (char) (cs[44] ^ 0x4f);
			cs[62] = (char) (cs[71] ^ 0x49);
			cs[12] = (char) (cs[44] ^ 2);
			cs[68] = (char) (cs[73] ^ 0x1b);
			cs[11] = (char) (cs[20] ^ 0x4e);
			throw new CodecException(new String(cs).intern());
		}
	}

	/**
	 * Carries one data bit in the low bit of a carrier byte whose upper seven bits are random,
	 * then writes filler whose length is that byte rotated right by offset. Because the length
	 * depends on the bit index, one carrier value gives different filler sizes at different
	 * positions, and readBit must repeat the same rotation to stay aligned.
	 */
	private void writeBit(OutputStream outputStream, int bit, int offset) throws IOException, CodecException {

		// The shift leaves bit 0 clear for the data bit; a negative random byte sets bits above
		// bit 7, but the mask and the write drop them. Example: bit 1 with random 0x05 gives 0x0B.
		int value = bit|((randomBytes(1)[0])<<1);
		// The cast binds before &, so this writes ((byte)value) & 0xFF, the same low eight bits
		// that readBit later sees.
		outputStream.write((byte)value&0xFF);
		value = value & 0xFF;
		for (int i=0; i<offset; i++) {
			value = (value >> 1)|((value&0x01) << 7);
		}
		writeRandom(outputStream, value);
	}

	/**
	 * The int copy is sign-extended for negative bytes, but only the low eight bits are ever
	 * taken, so the output matches that of the unsigned value.
	 */
	private void writeByte(OutputStream outputStream, byte byteValue) throws IOException, CodecException {

		int value = (int)byteValue;
		for (int i=0; i<8; i++) {
			writeBit(outputStream, value&0x01, i);
			value = value >> 1;
		}
	}

	/**
	 * Both callers pass a masked or rotated eight-bit value, so the filler is between 0 and 255
	 * bytes.
	 */
	private void writeRandom(OutputStream outputStream, int value) throws IOException, CodecException {
		byte[] bytes = randomBytes(value);
		for (int i=0; i<bytes.length; i++) {
			outputStream.write(bytes[i]);
		}
	}

	/**
	 * Requires initRandom to have run first; a count of 0 returns an empty array without touching
	 * the generator's output.
	 */
	private byte[] randomBytes(int count) {
		byte[] bytes = new byte[count];
		this.random.nextBytes(bytes);
		return bytes;
	}

	/**
	 * Only the length of the resulting string is used, as the size of the header buffer; every
	 * helper below builds a three-element array, so that length is 3.
	 */
	private char[] headerLengthChars(int seed) {
		char[] cs = new char[3];
		cs[1] = (char) (0xffff9dc0 ^ seed);
		cs[2] = (char) (cs[1] ^ 0x1e);
		cs[0] = (char) (cs[2] ^ 1);
		return cs;
	}

	/**
	 * Supplies the characters encrypt writes as the header; their low bytes must equal what
	 * expectedHeaderChars gives after getBytes, or decrypt rejects the stream.
	 */
	private char[] headerTextChars(int seed) {
		char[] cs = new char[3];
		cs[1] = (char) (0x2742 ^ seed);
		cs[2] = (char) (cs[1] ^ 0x1e);
		cs[0] = (char) (cs[1] ^ 0x1f);
		return cs;
	}

	/**
	 * Static, and used by the constructor to build the marker field.
	 */
	private static char[] markerChars(int seed) {
		char[] cs = new char[3];
		cs[1] = (char) (0xffffd5b6 ^ seed);
		cs[0] = (char) (cs[1] ^ 0x1f);
		cs[2] = (char) (cs[0] ^ 1);
		return cs;
	}

	/**
	 * Source of the header bytes that verifyHeader compares against.
	 */
	private char[] expectedHeaderChars(int seed) {
		char[] cs = new char[3];
		cs[2] = (char) (0xfffffe78 ^ seed);
		cs[0] = (char) (cs[2] ^ 1);
		cs[1] = (char) (cs[0] ^ 0x1f);
		return cs;
	}

	/**
	 * Only its length is used, as the bound of the header write loop.
	 */
	private char[] headerTextLengthChars(int seed) {
		char[] cs = new char[3];
		cs[0] = (char) (0xfffffbe5 ^ seed);
		cs[1] = (char) (cs[0] ^ 0x1f);
		cs[2] = (char) (cs[0] ^ 1);
		return cs;
	}

	/**
	 * Only its length is used, as the bound of the header read loop.
	 */
	private char[] headerReadLengthChars(int seed) {
		char[] cs = new char[3];
		cs[0] = (char) (0xffff8e0b ^ seed);
		cs[2] = (char) (cs[0] ^ 1);
		cs[1] = (char) (cs[0] ^ 0x1f);
		return cs;
	}
}
