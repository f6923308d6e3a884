/*
 * Groups TlvRecord objects by tag in a HashMap, so it holds at most one record per tag. Adding a
 * record whose tag is already present replaces the earlier one.
 */
package com.qualevik.fido.client.sdk.tlv;

import java.util.HashMap;
import java.util.Map;

public class TlvRecords {
	/**
	 * A HashMap gives no fixed order, so toString may list records in any order.
	 */
	private Map<Integer, TlvRecord> records = new HashMap<>();
	
	/**
	 * Constructor
	 */
	public TlvRecords() {
	}

	/**
	 * add a record
	 * @param record the record
	 */
	public void add(TlvRecord record) {
		records.put(record.tag, record);
	}

	/**
	 * add all
	 * @param r the record collection 
	 */
	public void addAll(TlvRecords r) {
		// Each record from the other collection overwrites any record here with the same tag.
		records.putAll(r.getRecords());
	}
	
	/**
	 * @return get the records
	 */
	public Map<Integer, TlvRecord> getRecords() {
		// This returns the live map, so changes made through it change this collection.
		return records;
	}

	@Override
	public String toString() {
		StringBuilder str = new StringBuilder();
		
		for (Map.Entry<Integer, TlvRecord> pair : records.entrySet()) {
			char[] cs = new char[2];
			cs[0] = (char) (0xffffc94a ^ 0xffffc966);
			cs[1] = (char) (cs[0] ^ 0xc);
			// A separator is added before every record, including the first.
			str.append(new String(cs).intern());
			str.append(pair.getValue().toString());
		}
		
		if (str.length() > 0) {
			char[] cs = {(char) (0xffff99f5 ^ 0xffff998e)};
			char[] cs1 = {(char) (0x2d01 ^ 0x2d7c)};
			// substring(1) drops the first character of the first separator before the text is
			// wrapped.
			return new String(cs).intern() + str.substring(1) + new String(cs1).intern();
		} else {
			char[] cs = new char[2];
			cs[0] = (char) (0xffffe82e ^ 0xffffe855);
			cs[1] = (char) (cs[0] ^ 6);
			// An empty collection yields a fixed two-character string.
			return new String(cs).intern();
		}
	}
	
}
