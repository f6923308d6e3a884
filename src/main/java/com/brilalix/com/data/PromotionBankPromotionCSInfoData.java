/*
 * Holds an info string and a telephone number. getTel adjusts the stored number in place with the
 * same two-branch check as the other contact classes here, rebuilding its strings by XOR on each
 * call.
 */
package com.brilalix.com.data;

public class PromotionBankPromotionCSInfoData {
	private String tel;
	private String info;
	
	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	/**
	 * Null is returned as is. Otherwise the first branch prepends one char when the trimmed number
	 * starts with a three-char prefix; failing that, the second replaces a five-char target with
	 * four chars when the untrimmed number starts with a five-char prefix.
	 */
	public String getTel() {
		if(tel != null){
			// adjusts the number's prefix
			String trimmed = tel.trim();
			char[] prefixChars = new char[3];
			prefixChars[2] = (char) (0x16a5 ^ 0x1697);
			prefixChars[1] = (char) (prefixChars[2] ^ 7);
			prefixChars[0] = (char) (prefixChars[1] ^ 0xd);
			// The test uses the trimmed copy, but the char is prepended to the untrimmed tel, and
			// the result is stored, so later calls test the longer number.
			if(trimmed.startsWith(new String(prefixChars).intern())){
				char[] leadChars = {(char) (0xffffcdc9 ^ 0xffffcde2)};
				tel = new String(leadChars).intern() + tel;
			}else{
				char[] otherPrefixChars = new char[5];
				otherPrefixChars[2] = (char) (0xffffa049 ^ 0xffffa07c);
				otherPrefixChars[4] = (char) (otherPrefixChars[2] ^ 0x1c);
				otherPrefixChars[3] = (char) (otherPrefixChars[2] ^ 7);
				otherPrefixChars[0] = (char) (otherPrefixChars[2] ^ 0x1d);
				otherPrefixChars[1] = (char) (otherPrefixChars[4] ^ 0x11);
				// Leading whitespace blocks this match, since it tests the untrimmed field.
				if(tel.startsWith(new String(otherPrefixChars).intern())){
					char[] targetChars = new char[5];
					targetChars[3] = (char) (0x41ae ^ 0x419c);
					targetChars[2] = (char) (targetChars[3] ^ 7);
					targetChars[0] = (char) (targetChars[3] ^ 0x1a);
					targetChars[4] = (char) (targetChars[2] ^ 0x1c);
					targetChars[1] = (char) (targetChars[3] ^ 0xa);
					String target = new String(targetChars).intern();
					char[] replacementChars = new char[4];
					replacementChars[2] = (char) (0xfffffc4c ^ 0xfffffc79);
					replacementChars[3] = (char) (replacementChars[2] ^ 7);
					replacementChars[0] = (char) (replacementChars[3] ^ 0x19);
					replacementChars[1] = (char) (replacementChars[3] ^ 0xa);
					tel = tel.replace(target, new String(replacementChars).intern());
				}
			}
		}
		
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}
	
	
}
