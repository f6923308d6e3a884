package com.qualevik.fido.client.sdk.tlv;

/**
 * Parses UAF TLV data into records keyed by tag. Composite records (TlvTag.isComposite) are kept
 * and their content is parsed as well, so nested tags such as TAG_AAID inside an assertion are
 * found directly.
 */
public class TlvParser {

	/**
	 * @param input the data
	 * @param strict when true, data left over that cannot hold a whole record is an error; when
	 *               false it is ignored
	 */
	public TlvRecords parse(ByteInput input, boolean strict) throws AuthenticatorException {
		TlvRecords records = new TlvRecords();
		while (input.available() > 0) {
			if (input.available() < 4 && !strict) {
				break;
			}
			TlvRecord record = new TlvRecord();
			record.tag = input.readUInt16();
			record.length = input.readUInt16();
			record.value = input.read(record.length);
			records.add(record);
			if (TlvTag.isComposite(record.tag)) {
				records.addAll(parse(new ByteInput(record.value), strict));
			}
		}
		return records;
	}
}
