/*
 * Writes ints as 2- or 4-byte little-endian arrays; encodeShort, encode and encodeInt just forward
 * to the fixed-width methods.
 */
package com.qualevik.fido.client.sdk.tlv;

/**
 * Little-endian number encodings used in UAF TLV data.
 */
public class TlvEncoder {

	public static byte[] encodeUInt16(int value) {
		// Only the low 16 bits are kept: 0x1234 gives {0x34, 0x12}, and 0x12345 gives {0x45,
		// 0x23}.
		return new byte[] { (byte) (value & 0xff), (byte) ((value >> 8) & 0xff) };
	}

	public static byte[] encodeShort(int value) {
		return encodeUInt16(value);
	}

	public static byte[] encode(int value) {
		return encodeUInt16(value);
	}

	public static byte[] encodeUInt32(int value) {
		return new byte[] { (byte) (value & 0xff), (byte) ((value >> 8) & 0xff),
				(byte) ((value >> 16) & 0xff), (byte) ((value >> 24) & 0xff) };
	}

	public static byte[] encodeInt(int value) {
		return encodeUInt32(value);
	}
}
