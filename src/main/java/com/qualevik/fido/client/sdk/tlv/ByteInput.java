/*
 * Reads bytes forward from a fixed array, with a position that only grows. Every read checks its
 * bounds first, so short data raises AuthenticatorException rather than an array index error.
 */
package com.qualevik.fido.client.sdk.tlv;

/**
 * A read cursor over a byte array; UAF TLV numbers are little-endian.
 */
public class ByteInput {
	private final byte[] data;
	private int position;

	public ByteInput(byte[] data) {
		this.data = data;
	}

	public int available() {
		return data.length - position;
	}

	public int readUInt16() throws AuthenticatorException {
		byte[] b = read(2);
		// Low byte first: the bytes 0x34 then 0x12 give 0x1234 (4660). Masking with 0xff stops a
		// negative byte from sign-extending into the high bits.
		return (b[0] & 0xff) | ((b[1] & 0xff) << 8);
	}

	public byte[] read(int length) throws AuthenticatorException {
		// Negative lengths are rejected as well, so a bad length can never move the position
		// backwards.
		if (length < 0 || length > available()) {
			throw new AuthenticatorException("TLV data truncated at " + position);
		}
		byte[] out = new byte[length];
		System.arraycopy(data, position, out, 0, length);
		position += length;
		return out;
	}
}
