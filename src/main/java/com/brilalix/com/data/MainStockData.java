/*
 * Holds one snapshot of stock quotes: a SEHK time string plus a list of string maps, one map per
 * stock. getSEHKTime parses the stored time with one pattern and formats it with another. It
 * returns null when the string is empty or cannot be parsed. getStockData wraps the map at an
 * index in the inner StockData class. Its constructor reads a status first and fills the text
 * fields only when that status is 1. Every map key and date pattern is built from char arrays at
 * runtime instead of being written as a literal.
 */
package com.brilalix.com.data;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MainStockData implements Serializable{
		
	
	/**
	 * Fixed so that instances serialized earlier still deserialize; changing it breaks reading
	 * them back.
	 */
	private static final long serialVersionUID = -9187230818961035380L;

	/**
	 * Kept exactly as set; it is reformatted only when getSEHKTime reads it.
	 */
	private String SEHKTime;
	
	/**
	 * One map per stock, from key name to string value; getStockData indexes into it, and it stays
	 * null until setData is called.
	 */
	private List<Map<String, String>> Data;

	/**
	 * Returns the stored list itself, so changes made by callers show up in this object.
	 */
	public List<Map<String, String>> getData() {
		return Data;
	}

	public void setData(List<Map<String, String>> data) {
		Data = data;
	}
	
	
	
	/**
	 * Turns the raw time into a second format on each call, or returns null when there is nothing
	 * usable to format.
	 */
	public String getSEHKTime() {
		
		// A null string and an empty string both end here with null, before any formatter is made.
		if (SEHKTime == null || "".intern().equals(SEHKTime)) {
			return null;
		}
		
		// Each slot is XORed from a slot set earlier, with slot 9 as the seed, so the statements
		// must stay in this order or later slots come out wrong.
		char[] inputPatternChars = new char[16];
		inputPatternChars[9] = (char) (0x4054 ^ 0x402d);
		inputPatternChars[0] = (char) (inputPatternChars[9] ^ 0x1d);
		inputPatternChars[4] = (char) (inputPatternChars[0] ^ 0x29);
		inputPatternChars[8] = (char) (inputPatternChars[0] ^ 0x1d);
		inputPatternChars[12] = (char) (inputPatternChars[9] ^ 0x31);
		inputPatternChars[13] = (char) (inputPatternChars[12] ^ 0x72);
		inputPatternChars[7] = (char) (inputPatternChars[13] ^ 0x43);
		inputPatternChars[11] = (char) (inputPatternChars[4] ^ 5);
		inputPatternChars[2] = (char) (inputPatternChars[11] ^ 0x67);
		inputPatternChars[6] = (char) (inputPatternChars[12] ^ 0x31);
		inputPatternChars[14] = (char) (inputPatternChars[7] ^ 0x14);
		inputPatternChars[1] = (char) (inputPatternChars[6] ^ 0x1d);
		inputPatternChars[15] = (char) (inputPatternChars[4] ^ 0x20);
		inputPatternChars[3] = (char) (inputPatternChars[2] ^ 0x62);
		inputPatternChars[10] = (char) (inputPatternChars[9] ^ 0x59);
		inputPatternChars[5] = (char) (inputPatternChars[11] ^ 0x67);
		// Locale.CHINA fixes how locale-dependent text is read, whatever the device default is; a
		// new formatter is made per call, so no SimpleDateFormat is shared between threads.
		SimpleDateFormat sdf= new SimpleDateFormat(new String(inputPatternChars).intern(), Locale.CHINA);
		Date date = null;
		try {
			// A ParseException is swallowed here; date stays null and the check below turns that
			// into a null result.
			date = sdf.parse(SEHKTime);
		} catch (ParseException e) {
		}
		if (date == null) {
			return null;
		}
		// The output pattern is built the same way, seeded at slot 5, and again depends on
		// statement order.
		char[] outputPatternChars = new char[16];
		outputPatternChars[5] = (char) (0xffffb36d ^ 0xffffb320);
		outputPatternChars[1] = (char) (outputPatternChars[5] ^ 0x34);
		outputPatternChars[6] = (char) (outputPatternChars[1] ^ 0x34);
		outputPatternChars[2] = (char) (outputPatternChars[1] ^ 0);
		outputPatternChars[12] = (char) (outputPatternChars[2] ^ 0x31);
		outputPatternChars[11] = (char) (outputPatternChars[12] ^ 0);
		outputPatternChars[13] = (char) (outputPatternChars[12] ^ 0x72);
		outputPatternChars[14] = (char) (outputPatternChars[12] ^ 0x25);
		outputPatternChars[3] = (char) (outputPatternChars[12] ^ 0x31);
		outputPatternChars[10] = (char) (outputPatternChars[14] ^ 0x4d);
		outputPatternChars[8] = (char) (outputPatternChars[14] ^ 9);
		outputPatternChars[15] = (char) (outputPatternChars[1] ^ 0x14);
		outputPatternChars[9] = (char) (outputPatternChars[13] ^ 0x5e);
		outputPatternChars[4] = (char) (outputPatternChars[2] ^ 0x56);
		outputPatternChars[7] = (char) (outputPatternChars[1] ^ 0x56);
		outputPatternChars[0] = (char) (outputPatternChars[7] ^ 0x56);
		sdf= new SimpleDateFormat(new String(outputPatternChars).intern(), Locale.CHINA);
		
		return sdf.format(date);
	}

	public void setSEHKTime(String sEHKTime) {
		SEHKTime = sEHKTime;
	}

	/**
	 * Never returns null for an in-range or too-large index. With three maps, id 3 gives an empty
	 * StockData with status 0 and empty strings, and id 2 wraps the third map. A negative id
	 * reaches Data.get and throws IndexOutOfBoundsException, and a null Data list throws
	 * NullPointerException at size().
	 */
	public StockData getStockData (int id) {
		StockData stockData = new StockData();
		
		if (Data.size() <= id) {
			return stockData;
		}
		return stockData = new StockData(Data.get(id));
	}
	
	/**
	 * A non-static inner class, so each instance is bound to an enclosing MainStockData;
	 * getStockData creates them.
	 */
	public class StockData {
		public static final String FIELD_STATUS = "Status";
		public static final String FIELD_CODE = "Code";
		public static final String FIELD_NAME_EN = "NameEng";
		public static final String FIELD_NAME_SC = "NameSChi";
		public static final String FIELD_NAME_TC = "NameTChi";
		public static final String FIELD_CHANGE = "Change";
		public static final String FIELD_VOLUME = "Volume";
		public static final String FIELD_NOMINAL = "Nominal";
		public static final String FIELD_PERCENT_CHANGE = "%Change";
		public static final String FIELD_TURNOVER = "Turnover";
		public static final String INVALID_PLACEHOLDER = "--";
		
		/**
		 * Stays 0 unless the map holds a status value; the constructor fills the other fields only
		 * for 1.
		 */
		int status = 0;
		String code;
		String name;
		String change;
		String volume;
		String nominal;
		String percentChange;
		String turnover;
		
		/**
		 * Every text field starts as an empty string rather than null, so the getters of an empty
		 * record return "".
		 */
		public StockData() {
			this.name = ""
								.intern();
			this.change = ""
								.intern();
			this.volume = ""
								.intern();
			this.nominal = ""
								.intern();
			this.percentChange = ""
								.intern();
			this.turnover = ""
								.intern();
			this.code = ""
								.intern();
		}
		
		// Map keys are assembled at runtime; each lookup builds its own key.
		public StockData(Map<String, String> data) {
			// Uses the same empty defaults as the no-arg constructor, so any field whose key is
			// missing stays "".
			this.name = ""
								.intern();
			this.change = ""
								.intern();
			this.volume = ""
								.intern();
			this.nominal = ""
								.intern();
			this.percentChange = ""
								.intern();
			this.turnover = ""
								.intern();
			this.code = ""
								.intern();
			
			// Builds the key tested for the status entry. The value, read under a separately built
			// key, goes through Integer.parseInt, so a non-numeric or null value throws
			// NumberFormatException out of the constructor.
			char[] keyChars1 = new char[6];
			keyChars1[0] = (char) (0x295e ^ 0x290d);
			keyChars1[2] = (char) (keyChars1[0] ^ 0x32);
			keyChars1[1] = (char) (keyChars1[0] ^ 0x27);
			keyChars1[4] = (char) (keyChars1[1] ^ 1);
			keyChars1[3] = (char) (keyChars1[4] ^ 1);
			keyChars1[5] = (char) (keyChars1[0] ^ 0x20);
			// Boxed so that an absent entry can be told apart from a parsed 0; when absent, the
			// status field keeps its default 0.
			Integer status = null;
			if (data.containsKey(new String(keyChars1).intern())) {
				char[] lookupChars1 = new char[6];
				lookupChars1[0] = (char) (0x7627 ^ 0x7674);
				lookupChars1[2] = (char) (lookupChars1[0] ^ 0x32);
				lookupChars1[5] = (char) (lookupChars1[2] ^ 0x12);
				lookupChars1[1] = (char) (lookupChars1[5] ^ 7);
				lookupChars1[3] = (char) (lookupChars1[2] ^ 0x15);
				lookupChars1[4] = (char) (lookupChars1[3] ^ 1);
				status = Integer.parseInt(data.get(new String(lookupChars1).intern()));
			}
			if (status != null) {
				this.setStatus(status);
			}
			
			// Any status other than 1 stops here with every text field still "". For example, a
			// status of "0" or "2" gives an object with only the status set.
			if (this.getStatus() != 1) {
				return;
			}
			
			// Each block below follows the same steps: build a key, test it with containsKey, then
			// build a second key for the get. The setter receives whatever the map returns for
			// that second key.
			char[] keyChars2 = new char[8];
			keyChars2[1] = (char) (0xffffe4e6 ^ 0xffffe487);
			keyChars2[4] = (char) (keyChars2[1] ^ 0x35);
			keyChars2[0] = (char) (keyChars2[4] ^ 0x1a);
			keyChars2[3] = (char) (keyChars2[1] ^ 4);
			keyChars2[7] = (char) (keyChars2[1] ^ 8);
			keyChars2[5] = (char) (keyChars2[7] ^ 0x2a);
			keyChars2[2] = (char) (keyChars2[3] ^ 8);
			keyChars2[6] = (char) (keyChars2[2] ^ 5);
			if (data.containsKey(new String(keyChars2).intern())) {
				char[] lookupChars2 = new char[8];
				lookupChars2[6] = (char) (0xffffca7e ^ 0xffffca16);
				lookupChars2[4] = (char) (lookupChars2[6] ^ 0x3c);
				lookupChars2[5] = (char) (lookupChars2[4] ^ 0x17);
				lookupChars2[2] = (char) (lookupChars2[5] ^ 0x2e);
				lookupChars2[7] = (char) (lookupChars2[5] ^ 0x2a);
				lookupChars2[1] = (char) (lookupChars2[6] ^ 9);
				lookupChars2[3] = (char) (lookupChars2[1] ^ 4);
				lookupChars2[0] = (char) (lookupChars2[1] ^ 0x2f);
				// First of three blocks that write name.
				this.setName(data.get(new String(lookupChars2).intern()));
			}
			// Also writes name, so when its key is present it overwrites the value from the block
			// above.
			char[] keyChars3 = new char[7];
			keyChars3[0] = (char) (0xfef ^ 0xfa1);
			keyChars3[3] = (char) (keyChars3[0] ^ 0x2b);
			keyChars3[6] = (char) (keyChars3[3] ^ 2);
			keyChars3[4] = (char) (keyChars3[3] ^ 0x20);
			keyChars3[5] = (char) (keyChars3[6] ^ 9);
			keyChars3[2] = (char) (keyChars3[6] ^ 0xa);
			keyChars3[1] = (char) (keyChars3[5] ^ 0xf);
			if (data.containsKey(new String(keyChars3).intern())) {
				char[] lookupChars3 = new char[7];
				lookupChars3[5] = (char) (0x4e53 ^ 0x4e3d);
				lookupChars3[4] = (char) (lookupChars3[5] ^ 0x2b);
				lookupChars3[0] = (char) (lookupChars3[4] ^ 0xb);
				lookupChars3[3] = (char) (lookupChars3[5] ^ 0xb);
				lookupChars3[6] = (char) (lookupChars3[3] ^ 2);
				lookupChars3[2] = (char) (lookupChars3[0] ^ 0x23);
				lookupChars3[1] = (char) (lookupChars3[2] ^ 0xc);
				this.setName(data.get(new String(lookupChars3).intern()));
			}
			// Last writer of name: if all three keys are present, name ends up with the value read
			// here.
			char[] keyChars4 = new char[8];
			keyChars4[4] = (char) (0xffff9b35 ^ 0xffff9b66);
			keyChars4[2] = (char) (keyChars4[4] ^ 0x3e);
			keyChars4[6] = (char) (keyChars4[2] ^ 5);
			keyChars4[1] = (char) (keyChars4[2] ^ 0xc);
			keyChars4[0] = (char) (keyChars4[6] ^ 0x26);
			keyChars4[5] = (char) (keyChars4[6] ^ 0x2b);
			keyChars4[7] = (char) (keyChars4[4] ^ 0x3a);
			keyChars4[3] = (char) (keyChars4[4] ^ 0x36);
			if (data.containsKey(new String(keyChars4).intern())) {
				char[] lookupChars4 = new char[8];
				lookupChars4[4] = (char) (0x795 ^ 0x7c6);
				lookupChars4[2] = (char) (lookupChars4[4] ^ 0x3e);
				lookupChars4[7] = (char) (lookupChars4[2] ^ 4);
				lookupChars4[0] = (char) (lookupChars4[2] ^ 0x23);
				lookupChars4[3] = (char) (lookupChars4[0] ^ 0x2b);
				lookupChars4[6] = (char) (lookupChars4[3] ^ 0xd);
				lookupChars4[1] = (char) (lookupChars4[6] ^ 9);
				lookupChars4[5] = (char) (lookupChars4[1] ^ 0x22);
				this.setName(data.get(new String(lookupChars4).intern()));
			}
			char[] keyChars5 = new char[6];
			keyChars5[1] = (char) (0xffffcc66 ^ 0xffffcc0e);
			keyChars5[4] = (char) (keyChars5[1] ^ 0xf);
			keyChars5[0] = (char) (keyChars5[1] ^ 0x2b);
			keyChars5[5] = (char) (keyChars5[1] ^ 0xd);
			keyChars5[2] = (char) (keyChars5[5] ^ 4);
			keyChars5[3] = (char) (keyChars5[0] ^ 0x2d);
			if (data.containsKey(new String(keyChars5).intern())) {
				char[] lookupChars5 = new char[6];
				lookupChars5[3] = (char) (0x4ca0 ^ 0x4cce);
				lookupChars5[0] = (char) (lookupChars5[3] ^ 0x2d);
				lookupChars5[2] = (char) (lookupChars5[3] ^ 0xf);
				lookupChars5[4] = (char) (lookupChars5[2] ^ 6);
				lookupChars5[1] = (char) (lookupChars5[3] ^ 6);
				lookupChars5[5] = (char) (lookupChars5[2] ^ 4);
				// Fills change.
				this.setChange(data.get(new String(lookupChars5).intern()));
			}
			char[] keyChars6 = new char[6];
			keyChars6[1] = (char) (0x6d05 ^ 0x6d6a);
			keyChars6[5] = (char) (keyChars6[1] ^ 0xa);
			keyChars6[0] = (char) (keyChars6[5] ^ 0x33);
			keyChars6[3] = (char) (keyChars6[0] ^ 0x23);
			keyChars6[4] = (char) (keyChars6[0] ^ 0x3b);
			keyChars6[2] = (char) (keyChars6[3] ^ 0x19);
			if (data.containsKey(new String(keyChars6).intern())) {
				char[] lookupChars6 = new char[6];
				lookupChars6[2] = (char) (0x6033 ^ 0x605f);
				lookupChars6[4] = (char) (lookupChars6[2] ^ 1);
				lookupChars6[0] = (char) (lookupChars6[2] ^ 0x3a);
				lookupChars6[3] = (char) (lookupChars6[4] ^ 0x18);
				lookupChars6[5] = (char) (lookupChars6[0] ^ 0x33);
				lookupChars6[1] = (char) (lookupChars6[4] ^ 2);
				// Fills volume.
				this.setVolume(data.get(new String(lookupChars6).intern()));
			}
			char[] keyChars7 = new char[7];
			keyChars7[0] = (char) (0xffffcfff ^ 0xffffcfb1);
			keyChars7[4] = (char) (keyChars7[0] ^ 0x20);
			keyChars7[6] = (char) (keyChars7[0] ^ 0x22);
			keyChars7[1] = (char) (keyChars7[0] ^ 0x21);
			keyChars7[3] = (char) (keyChars7[6] ^ 5);
			keyChars7[5] = (char) (keyChars7[3] ^ 8);
			keyChars7[2] = (char) (keyChars7[1] ^ 2);
			if (data.containsKey(new String(keyChars7).intern())) {
				char[] lookupChars7 = new char[7];
				lookupChars7[3] = (char) (0xfffff5d5 ^ 0xfffff5bc);
				lookupChars7[4] = (char) (lookupChars7[3] ^ 7);
				lookupChars7[0] = (char) (lookupChars7[4] ^ 0x20);
				lookupChars7[6] = (char) (lookupChars7[4] ^ 2);
				lookupChars7[2] = (char) (lookupChars7[6] ^ 1);
				lookupChars7[1] = (char) (lookupChars7[4] ^ 1);
				lookupChars7[5] = (char) (lookupChars7[6] ^ 0xd);
				// Fills nominal.
				this.setNominal(data.get(new String(lookupChars7).intern()));
			}
			char[] keyChars8 = new char[7];
			keyChars8[1] = (char) (0xfffffcf3 ^ 0xfffffcb0);
			keyChars8[2] = (char) (keyChars8[1] ^ 0x2b);
			keyChars8[5] = (char) (keyChars8[2] ^ 0xf);
			keyChars8[6] = (char) (keyChars8[5] ^ 2);
			keyChars8[0] = (char) (keyChars8[6] ^ 0x40);
			keyChars8[4] = (char) (keyChars8[6] ^ 0xb);
			keyChars8[3] = (char) (keyChars8[6] ^ 4);
			if (data.containsKey(new String(keyChars8).intern())) {
				char[] lookupChars8 = new char[7];
				lookupChars8[1] = (char) (0x52f0 ^ 0x52b3);
				lookupChars8[4] = (char) (lookupChars8[1] ^ 0x2d);
				lookupChars8[0] = (char) (lookupChars8[1] ^ 0x66);
				lookupChars8[2] = (char) (lookupChars8[1] ^ 0x2b);
				lookupChars8[6] = (char) (lookupChars8[2] ^ 0xd);
				lookupChars8[5] = (char) (lookupChars8[0] ^ 0x42);
				lookupChars8[3] = (char) (lookupChars8[4] ^ 0xf);
				// Fills percentChange.
				this.setPercentChange(data.get(new String(lookupChars8).intern()));
			}
			char[] keyChars9 = new char[8];
			keyChars9[2] = (char) (0xffffc862 ^ 0xffffc810);
			keyChars9[0] = (char) (keyChars9[2] ^ 0x26);
			keyChars9[5] = (char) (keyChars9[2] ^ 4);
			keyChars9[7] = (char) (keyChars9[2] ^ 0);
			keyChars9[4] = (char) (keyChars9[2] ^ 0x1d);
			keyChars9[3] = (char) (keyChars9[7] ^ 0x1c);
			keyChars9[6] = (char) (keyChars9[7] ^ 0x17);
			keyChars9[1] = (char) (keyChars9[4] ^ 0x1a);
			if (data.containsKey(new String(keyChars9).intern())) {
				char[] lookupChars9 = new char[8];
				lookupChars9[4] = (char) (0xffff9909 ^ 0xffff9966);
				lookupChars9[3] = (char) (lookupChars9[4] ^ 1);
				lookupChars9[5] = (char) (lookupChars9[3] ^ 0x18);
				lookupChars9[7] = (char) (lookupChars9[5] ^ 4);
				lookupChars9[6] = (char) (lookupChars9[3] ^ 0xb);
				lookupChars9[0] = (char) (lookupChars9[7] ^ 0x26);
				lookupChars9[1] = (char) (lookupChars9[7] ^ 7);
				lookupChars9[2] = (char) (lookupChars9[3] ^ 0x1c);
				// Fills turnover.
				this.setTurnover(data.get(new String(lookupChars9).intern()));
			}
			char[] keyChars10 = new char[4];
			keyChars10[1] = (char) (0xffff9d0f ^ 0xffff9d60);
			keyChars10[2] = (char) (keyChars10[1] ^ 0xb);
			keyChars10[0] = (char) (keyChars10[1] ^ 0x2c);
			keyChars10[3] = (char) (keyChars10[1] ^ 0xa);
			if (data.containsKey(new String(keyChars10).intern())) {
				char[] lookupChars10 = new char[4];
				lookupChars10[1] = (char) (0xffff90f5 ^ 0xffff909a);
				lookupChars10[3] = (char) (lookupChars10[1] ^ 0xa);
				lookupChars10[2] = (char) (lookupChars10[1] ^ 0xb);
				lookupChars10[0] = (char) (lookupChars10[2] ^ 0x27);
				// Fills code, the last field read.
				this.setCode(data.get(new String(lookupChars10).intern()));
			}
		}
		
		public int getStatus() {
			return status;
		}
		/**
		 * Takes any int; only the constructor compares it, and only against 1.
		 */
		public void setStatus(int status) {
			this.status = status;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getChange() {
			return change;
		}
		public void setChange(String change) {
			this.change = change;
		}
		public String getVolume() {
			return volume;
		}
		public void setVolume(String volume) {
			this.volume = volume;
		}
		public String getNominal() {
			return nominal;
		}
		public void setNominal(String nominal) {
			this.nominal = nominal;
		}
		public String getPercentChange() {
			return percentChange;
		}
		public void setPercentChange(String percentChange) {
			this.percentChange = percentChange;
		}
		public String getTurnover() {
			return turnover;
		}
		public void setTurnover(String turnover) {
			this.turnover = turnover;
		}
		public String getCode() {
			return code;
		}
		public void setCode(String code) {
			this.code = code;
		}
		
		
	}
	
}
