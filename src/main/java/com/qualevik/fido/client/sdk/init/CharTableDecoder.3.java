package com.qualevik.fido.client.sdk.init;
import android.os.Bundle;
import android.util.Base64;

import com.ixdario.uaf.offlineauth.SdkLogger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the fields read from a JSON config by parseConfig, plus the byte sequence buildSigningData
 * derives from them.
 */
public class CharTableDecoder {

	private byte[] secondaryBytes;
	private byte[] primaryBytes;

	private String encodedCert;
	private String licenseKey;

	private SimpleDateFormat dateFormat;
	private Bundle extras = new Bundle();
	private boolean enabled = false;
	private String alias;
	private String expiryDate;


	private String[] allowedPackages;
	

	// Same polynomial hash as String.hashCode()
	private int computeHash(String readData) {
		int num = 0;
		for (int i = 0; i < readData.length(); i++) {
			// Arithmetic wraps on int overflow, as String.hashCode() does. For example, "ab" gives
			// 31 * 97 + 98 = 3105.
			num = 31 * num + (int) readData.charAt(i);
		}
		return num;
	}

	public boolean isExpiringSoon() {
		// This fits in an int. A factor of 25 or more would overflow before the value widens to
		// long.
		long timeSpan = 86_400_000 * 1;
		long time = System.currentTimeMillis() + timeSpan;

		Date d = new Date(time);
		boolean isExpiringSoon;
		try {
			// The result is true when the expiry falls before now plus one day.
			Date expiry = parseDate(expiryDate, null);
			isExpiringSoon = d.after(expiry);
		} catch (ParseException e) {
			// An expiry date that will not parse counts as expiring soon.
			isExpiringSoon = true;
		}
		return isExpiringSoon;
	}
	
	// Returns the alias up to the wildcard, also dropping the character just before it
	private String getBaseOrigin() {
		int i = alias.indexOf('*');
	    if (i < 0) {
	        return alias;
	    } else {
	        // For example, "ab.*" has the wildcard at index 3, so this returns "ab".
	        return alias.substring(0, i-1);
	    }
	}
	
	/**
	 * Reads the required and optional keys, then derives secondaryBytes. It returns false on any
	 * exception. Fields assigned before the failure keep their new values.
	 */
	private boolean parseConfig(String config) {
		
		try {
			JSONObject jsonObject = new JSONObject(config);
			// Each key name is built at run time. Within a block, entries are derived from ones
			// set earlier, so the order of these assignments matters.
			char str[] = new char[12];
			 str[8] = (char)(0x5612 ^ 0x5666);
			 str[3] = (char)(str[8] ^ (0x13 ^ 0x6));
			 str[11] = (char)(str[8] ^ (0x15 ^ 0x0f));
			 str[1] = (char)(str[8] ^ (0x0 ^ 0x6));
			 str[5] = (char)(str[11] ^ (0x4 ^ 0x3));
			 str[9] = (char)(str[8] ^ (0x15 ^ 0x8));
			 str[7] = (char)(str[9] ^ (0x1 ^ 0x9));
			 str[10] = (char)(str[8] ^ (0x8 ^ 0x13));
			 str[4] = (char)(str[9] ^ (0x2 ^ 0x5));
			 str[0] = (char)(str[5] ^ (0x5 ^ 0x3));
			 str[2] = (char)(str[7] ^ (0x5 ^ 0x3));
			 str[6] = (char)(str[0] ^ (0x5 ^ 0x10));
			encodedCert = jsonObject.getString(new String(str).intern());

			
			str = new char[9];
			 str[0] = (char)(0x3a43 ^ 0x3a30);
			 str[2] = (char)(str[0] ^ (0x2 ^ 0x16));
			 str[5] = (char)(str[2] ^ (0x10 ^ 0x3));
			 str[4] = (char)(str[0] ^ (0x10 ^ 0x2));
			 str[3] = (char)(str[2] ^ (0x15 ^ 0x1c));
			 str[8] = (char)(str[4] ^ (0xe ^ 0xa));
			 str[6] = (char)(str[4] ^ (0x5 ^ 0x11));
			 str[7] = (char)(str[0] ^ (0xc ^ 0xd));
			 str[1] = (char)(str[0] ^ (0x2 ^ 0x18));
			primaryBytes = Base64.decode(jsonObject.getString(new String(str).intern()), Base64.DEFAULT);

			
			str = new char[7];
			 str[6] = (char)(0xffffc55c ^ 0xffffc532);
			 str[5] = (char)(str[6] ^ (0x13 ^ 0x12));
			 str[4] = (char)(str[6] ^ (0xa ^ 0xd));
			 str[1] = (char)(str[4] ^ (0x2 ^ 0xe));
			 str[0] = (char)(str[1] ^ (0x9 ^ 0x1a));
			 str[3] = (char)(str[1] ^ (0x9 ^ 0x1f));
			 str[2] = (char)(str[6] ^ (0x0 ^ 0x1c));
			licenseKey = jsonObject.getString(new String(str).intern());

			
			str = new char[10];
			 str[4] = (char)(0xffffa56f ^ 0xffffa501);
			 str[7] = (char)(str[4] ^ (0x12 ^ 0x13));
			 str[1] = (char)(str[4] ^ (0x15 ^ 0x3));
			 str[5] = (char)(str[1] ^ (0x9 ^ 0x2));
			 str[8] = (char)(str[5] ^ (0x10 ^ 0xd));
			 str[9] = (char)(str[5] ^ (0x14 ^ 0x14));
			 str[3] = (char)(str[5] ^ (0xa ^ 0x1c));
			 str[6] = (char)(str[9] ^ (0x14 ^ 0xe));
			 str[2] = (char)(str[7] ^ (0x16 ^ 0xd));
			 str[0] = (char)(str[8] ^ (0x6 ^ 0xd));
			JSONObject jObj = jsonObject.optJSONObject(new String(str).intern());
			// This key is optional. Extras are added to the existing bundle and never cleared, so
			// a repeated key overwrites the earlier value.
			if (jObj != null) {
				Iterator<String> extraIterator = jObj.keys();
				while (extraIterator.hasNext()) {
					String key = extraIterator.next();
					extras.putString(key, jObj.getString(key));
				}
			}

			
			str = new char[6];
			 str[3] = (char)(0x25d8 ^ 0x25b6);
			 str[1] = (char)(str[3] ^ (0x11 ^ 0x16));
			 str[2] = (char)(str[1] ^ (0x1b ^ 0x15));
			 str[0] = (char)(str[2] ^ (0x21 ^ 0x35));
			 str[5] = (char)(str[1] ^ (0x14 ^ 0x19));
			 str[4] = (char)(str[2] ^ (0x1a ^ 0x18));
			// getJSONObject and getString throw if the key is absent. That exception reaches the
			// catch below, and the method returns false.
			JSONObject serviceObject = jsonObject.getJSONObject(new String(str).intern());
			
			str = new char[21];
			 str[15] = (char)(0x5c6c ^ 0x5c18);
			 str[11] = (char)(str[15] ^ (0x30 ^ 0xd));
			 str[17] = (char)(str[15] ^ (0x1f ^ 0xd));
			 str[9] = (char)(str[15] ^ (0xb ^ 0x10));
			 str[13] = (char)(str[9] ^ (0x11 ^ 0x1b));
			 str[8] = (char)(str[13] ^ (0x12 ^ 0x1e));
			 str[12] = (char)(str[17] ^ (0xd ^ 0xf));
			 str[5] = (char)(str[8] ^ (0x8 ^ 0x2));
			 str[6] = (char)(str[12] ^ (0x12 ^ 0x17));
			 str[14] = (char)(str[9] ^ (0xc ^ 0xd));
			 str[7] = (char)(str[8] ^ (0x15 ^ 0x8));
			 str[2] = (char)(str[13] ^ (0x10 ^ 0x5));
			 str[1] = (char)(str[13] ^ (0x10 ^ 0x5));
			 str[18] = (char)(str[5] ^ (0x10 ^ 0x1a));
			 str[16] = (char)(str[12] ^ (0x13 ^ 0x1e));
			 str[0] = (char)(str[1] ^ (0x11 ^ 0x0));
			 str[20] = (char)(str[1] ^ (0xb ^ 0x9));
			 str[3] = (char)(str[16] ^ (0x11 ^ 0x14));
			 str[4] = (char)(str[8] ^ (0x2 ^ 0x2));
			 str[19] = (char)(str[6] ^ (0x1b ^ 0x1f));
			 str[10] = (char)(str[5] ^ (0x1b ^ 0x16));
			alias = serviceObject.getString(new String(str).intern()); 

			
			str = new char[6];
			 str[5] = (char)(0xffff90dd ^ 0xffff90a4);
			 str[2] = (char)(str[5] ^ (0x4 ^ 0xd));
			 str[3] = (char)(str[2] ^ (0x15 ^ 0xc));
			 str[0] = (char)(str[3] ^ (0x6 ^ 0xa));
			 str[4] = (char)(str[5] ^ (0xd ^ 0x6));
			 str[1] = (char)(str[2] ^ (0xc ^ 0x4));
			expiryDate = serviceObject.getString(new String(str).intern()); 
			
			str = new char[8];
			 str[5] = (char)(0xffffc1c1 ^ 0xffffc1b3);
			 str[1] = (char)(str[5] ^ (0x16 ^ 0x1));
			 str[3] = (char)(str[5] ^ (0x6 ^ 0x0));
			 str[4] = (char)(str[5] ^ (0x1 ^ 0x6));
			 str[2] = (char)(str[4] ^ (0xd ^ 0x19));
			 str[6] = (char)(str[1] ^ (0x5 ^ 0x5));
			 str[0] = (char)(str[6] ^ (0x10 ^ 0x13));
			 str[7] = (char)(str[1] ^ (0x9 ^ 0x1f));
			JSONArray jArr = serviceObject.optJSONArray(new String(str).intern());
			// When the array is absent, allowedPackages keeps whatever value it already had.
			if (jArr != null) {
				allowedPackages = new String[jArr.length()];
				for (int i = 0; i < jArr.length(); i++) {
					// A non-string element throws ClassCastException, which the catch below
					// handles.
					allowedPackages[i] = (String) jArr.get(i);
				}
			}
			
			// This must run last, because it reads alias, expiryDate and allowedPackages, which
			// are set above.
			secondaryBytes = buildSigningData();
			
		} catch (Exception e) {
			char[] erchar = new char[44];
			 erchar[3] = (char)(0xffff819f ^ 0xffff81fa);
			 erchar[17] = (char)(erchar[3] ^ (0x6 ^ 0xc));
			 erchar[29] = (char)(erchar[17] ^ (0x1a ^ 0x6));
			 erchar[22] = (char)(erchar[3] ^ (0x5 ^ 0x4));
			 erchar[40] = (char)(erchar[29] ^ (0x7 ^ 0x1d));
			 erchar[42] = (char)(erchar[40] ^ (0xe ^ 0x9));
			 erchar[5] = (char)(erchar[40] ^ (0x1e ^ 0x4));
			 erchar[41] = (char)(erchar[5] ^ (0x13 ^ 0xf));
			 erchar[31] = (char)(erchar[22] ^ (0x12 ^ 0x56));
			 erchar[12] = (char)(erchar[22] ^ (0x1b ^ 0x1d));
			 erchar[10] = (char)(erchar[31] ^ (0x5 ^ 0x4b));
			 erchar[14] = (char)(erchar[22] ^ (0x17 ^ 0x16));
			 erchar[30] = (char)(erchar[10] ^ (0x1c ^ 0x17));
			 erchar[11] = (char)(erchar[3] ^ (0x9 ^ 0xd));
			 erchar[34] = (char)(erchar[22] ^ (0xa ^ 0x8));
			 erchar[15] = (char)(erchar[40] ^ (0x1a ^ 0x53));
			 erchar[27] = (char)(erchar[42] ^ (0xd ^ 0x6));
			 erchar[25] = (char)(erchar[34] ^ (0x1f ^ 0x10));
			 erchar[36] = (char)(erchar[14] ^ (0x18 ^ 0x0f));
			 erchar[39] = (char)(erchar[25] ^ (0xc ^ 0x11));
			 erchar[38] = (char)(erchar[12] ^ (0x6 ^ 0x5));
			 erchar[20] = (char)(erchar[30] ^ (0x3 ^ 0x3));
			 erchar[1] = (char)(erchar[39] ^ (0x2 ^ 0x1f));
			 erchar[4] = (char)(erchar[30] ^ (0x1b ^ 0x10));
			 erchar[35] = (char)(erchar[34] ^ (0xb ^ 0x2));
			 erchar[43] = (char)(erchar[30] ^ (0x13 ^ 0x58));
			 erchar[18] = (char)(erchar[27] ^ (0x4 ^ 0x41));
			 erchar[23] = (char)(erchar[22] ^ (0x4 ^ 0x40));
			 erchar[16] = (char)(erchar[4] ^ (0xc ^ 0x16));
			 erchar[28] = (char)(erchar[14] ^ (0x19 ^ 0x12));
			 erchar[37] = (char)(erchar[41] ^ (0x6 ^ 0x4));
			 erchar[32] = (char)(erchar[11] ^ (0x1e ^ 0x16));
			 erchar[19] = (char)(erchar[34] ^ (0xe ^ 0x1a));
			 erchar[7] = (char)(erchar[38] ^ (0x7 ^ 0x5c));
			 erchar[26] = (char)(erchar[18] ^ (0x8 ^ 0x4b));
			 erchar[8] = (char)(erchar[39] ^ (0x11 ^ 0x45));
			 erchar[24] = (char)(erchar[43] ^ (0x5 ^ 0x47));
			 erchar[9] = (char)(erchar[10] ^ (0xc ^ 0x37));
			 erchar[21] = (char)(erchar[15] ^ (0x8 ^ 0x49));
			 erchar[2] = (char)(erchar[14] ^ (0x10 ^ 0x16));
			 erchar[33] = (char)(erchar[29] ^ (0x7 ^ 0x1a));
			 erchar[0] = (char)(erchar[30] ^ (0x10 ^ 0x39));
			 erchar[6] = (char)(erchar[24] ^ (0x8 ^ 0x1));
			 erchar[13] = (char)(erchar[37] ^ (0x1a ^ 0x1b));
			String sint = new String(erchar).intern();
			// The message is logged, but the exception itself is not passed on.
			SdkLogger.error(sint);
			return false;
		}
		
		return true;
	}
	
	
	
	// Joins alias, expiry date and the sorted allowed packages into one byte sequence
	private byte[] buildSigningData() {
		StringBuffer expiryLine = new StringBuffer();
		expiryLine.append(alias);
		// Each separator is a single character built at run time.
		char[] chars = {(char)(0xea8c ^ 0xeaac)};
		expiryLine.append(new String(new String(chars).intern()));
		expiryLine.append(expiryDate);
		chars = new char[]{(char)(0xa7bb ^ 0xa79b)};
		expiryLine.append(new String(chars).intern());
		// The list is a view over allowedPackages. Sorting it reorders that field in place.
		List<String> allowed = Arrays.asList(allowedPackages);
		// Sorting makes the result independent of the order of the packages in the config.
		Collections.sort(allowed);
		if (allowed.size() != 0) {
			// For alias A, date D and packages [q, p], the result is A, separator, D, separator,
			// "p", pair separator, "q".
			expiryLine.append(allowed.get(0));
			chars = new char[2];
			 chars[0] = (char)(0x43a7 ^ 0x438b);
			 chars[1] = (char)(chars[0] ^ (0x10 ^ 0x1c));
			String separator = new String(chars).intern();
			for (int i = 1; i < allowed.size(); i++) {
				expiryLine.append(separator);
				expiryLine.append(allowed.get(i));
			}
		}
		// This uses the platform default charset.
		return expiryLine.toString().getBytes();
	}


	private Date parseDate(String dateString, TimeZone tz) throws ParseException {
		if (tz != null){
			// Setting a time zone changes the shared formatter for every later call. A null keeps
			// the formatter's current zone.
			dateFormat.setTimeZone(tz);
		}
		return dateFormat.parse(dateString);
	}



	private char[] decodeChunk(int startIndex) {
		// Every character derives from str[3], which comes from startIndex, so the assignment
		// order matters.
		char[] str = new char[5];
		 str[3] = (char)(startIndex ^ 0xffffd60a);
		 str[0] = (char)(str[3] ^ (0x13 ^ 0x7b));
		 str[4] = (char)(str[3] ^ (0xb ^ 0x2));
		 str[2] = (char)(str[4] ^ (0xd ^ 0x1));
		 str[1] = (char)(str[0] ^ (0x6 ^ 0x70));

		return str;
	}

}
