/*
 * Holds the customer-service contact for a credit-card promotion: a phone number, an email address
 * and an info text. Email and info are plain stored values. Reading the phone number can rewrite
 * the stored number in place, so what callers get back, and what later calls check, depends on
 * earlier reads.
 */
package com.brilalix.com.data;

/**
 * =================================================
 * 促销信用卡客户服务电话数据类
 * =================================================
 */


public class PromotionCreditCardPromotionCSData {
	/**
     * 客户电话
     */
    private String tel;
    /**
     * 客户邮箱
     */
    private String email;

    /**
     * 客服信息
     */
    private String info;


    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Returns null when no number was set. Otherwise it checks the number against prefixes built
     * at runtime and, on a match, writes the changed number back to the field before returning it,
     * so the method changes the object as well as reading it.
     */
    public String getTel() {
    	if (tel != null) {
    		// only the prefix check uses the trimmed value; the field itself is not trimmed
    		String trimmed = tel.trim();
    		// The three-character prefix is built by XOR-ing integer constants and is compared
    		// against the trimmed number.
    		char[] prefixChars = new char[3];
    		prefixChars[1] = (char) (0x7960 ^ 0x7955);
    		prefixChars[2] = (char) (prefixChars[1] ^ 7);
    		prefixChars[0] = (char) (prefixChars[2] ^ 0xa);
    		
    		if (trimmed.startsWith(new String(prefixChars).intern())) { 
    			// A single character, also built at runtime, is put in front of the untrimmed
    			// stored number, so any leading spaces end up after it.
    			char[] addedChars = { (char) (0x6101 ^ 0x612a) };
    			tel = new String(addedChars).intern() + tel;
    		} else {
    			// This five-character prefix is tested against the untrimmed field, so leading
    			// whitespace stops it from matching.
    			char[] longPrefixChars = new char[5];
    			longPrefixChars[1] = (char) (0xffffad5e ^ 0xffffad66);
    			longPrefixChars[2] = (char) (longPrefixChars[1] ^ 0xd);
    			longPrefixChars[4] = (char) (longPrefixChars[2] ^ 0x1c);
    			longPrefixChars[3] = (char) (longPrefixChars[2] ^ 7);
    			longPrefixChars[0] = (char) (longPrefixChars[1] ^ 0x10);
    			if (tel.startsWith(new String(longPrefixChars).intern())) {
    				char[] targetChars = new char[5];
    				targetChars[3] = (char) (0xffffd11a ^ 0xffffd128);
    				targetChars[0] = (char) (targetChars[3] ^ 0x1a);
    				targetChars[2] = (char) (targetChars[0] ^ 0x1d);
    				targetChars[1] = (char) (targetChars[3] ^ 0xa);
    				targetChars[4] = (char) (targetChars[1] ^ 0x11);
    				char[] replacementChars = new char[4];
    				replacementChars[2] = (char) (0x7fed ^ 0x7fd8);
    				replacementChars[1] = (char) (replacementChars[2] ^ 0xd);
    				replacementChars[0] = (char) (replacementChars[1] ^ 0x13);
    				replacementChars[3] = (char) (replacementChars[0] ^ 0x19);
    				// String.replace swaps every occurrence of the five-character sequence for the
    				// four-character one, not just the first.
    				tel = tel.replace(new String(targetChars).intern(), new String(replacementChars).intern());
    			}
    		}
    	}
    	
    	return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

}
