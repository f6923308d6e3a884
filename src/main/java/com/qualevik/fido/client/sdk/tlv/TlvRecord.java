/*
 * A mutable tag-length-value record with public fields and a readable string form. toString joins
 * fixed labels with the decimal tag, the tag name from TlvTag.getName and, when a value is
 * present, the value as hex from ByteUtils.bytesToHex. Neither length nor flags appear in the
 * output.
 */
package com.qualevik.fido.client.sdk.tlv;

import com.ixdario.uaf.offlineauth.ByteUtils;

/**
 * Callers set all fields directly. Nothing here keeps length equal to value.length.
 */
public class TlvRecord {
	/**
	 * the tag
	 */
	public int tag;
	/**
	 * the length
	 */
	public int length;
	/**
	 * the value
	 */
	public byte[] value;
	/**
	 * the flags
	 */
	public int flags = 0;
	
	/**
	 * Constructor
	 */
	public TlvRecord() {
	}

	@Override
	public String toString() {
		char[] cs = new char[7];
		cs[2] = (char) (0x6eef ^ 0x6e88);
		cs[1] = (char) (cs[2] ^ 6);
		cs[4] = (char) (cs[2] ^ 0xe);
		cs[5] = (char) (cs[4] ^ 0xd);
		cs[0] = (char) (cs[2] ^ 0x33);
		cs[6] = (char) (cs[5] ^ 0x5e);
		cs[3] = (char) (cs[5] ^ 0x44);
		// The tag is appended as a decimal int.
		String ret = new String(cs).intern() + tag;
		char[] cs1 = new char[11];
		cs1[3] = (char) (0x4de7 ^ 0x4d80);
		cs1[7] = (char) (cs1[3] ^ 0xa);
		cs1[10] = (char) (cs1[3] ^ 0x47);
		cs1[2] = (char) (cs1[10] ^ 0x41);
		cs1[9] = (char) (cs1[2] ^ 0x5b);
		cs1[1] = (char) (cs1[2] ^ 0x35);
		cs1[6] = (char) (cs1[9] ^ 0x5b);
		cs1[4] = (char) (cs1[7] ^ 0x4d);
		cs1[8] = (char) (cs1[4] ^ 0x45);
		cs1[5] = (char) (cs1[7] ^ 3);
		cs1[0] = (char) (cs1[7] ^ 0x4d);
		ret += new String(cs1).intern() + TlvTag.getName(tag);
		
		// When value is null, the whole value section, label included, is left out.
		if (value != null) {
			char[] cs2 = new char[11];
			cs2[5] = (char) (0x1232 ^ 0x1244);
			cs2[8] = (char) (cs2[5] ^ 3);
			cs2[0] = (char) (cs2[8] ^ 0x55);
			cs2[2] = (char) (cs2[0] ^ 0x41);
			cs2[6] = (char) (cs2[2] ^ 0);
			cs2[9] = (char) (cs2[0] ^ 0x45);
			cs2[7] = (char) (cs2[2] ^ 0xd);
			cs2[3] = (char) (cs2[2] ^ 6);
			cs2[4] = (char) (cs2[3] ^ 0x47);
			cs2[1] = (char) (cs2[6] ^ 0x35);
			cs2[10] = (char) (cs2[8] ^ 0x4f);
			ret += new String(cs2).intern() + ByteUtils.bytesToHex(value);
		}
		
		return ret;
	}
	
}
