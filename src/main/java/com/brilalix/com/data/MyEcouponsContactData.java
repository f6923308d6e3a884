/*
 * Holds one contact's name, area code and telephone number behind plain accessors. Only getTel
 * does work: it rewrites the stored number in place when it begins with one of two prefixes built
 * at run time, so the change persists and later calls see the rewritten value.
 */
package com.brilalix.com.data;

public class MyEcouponsContactData {
	private String name;
	private String areaCode;
    private String tel;
    
    public String getName() {
    	return name;
    }
    
    public void setName(String name) {
    	this.name = name;
    }
    
    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    /**
     * Null is returned untouched; otherwise at most one branch runs, and both write back to the
     * field, so a second call tests the already rewritten number.
     */
    public String getTel() {
    	if(tel != null){
			// adjusts the number's prefix
			String trimmed = tel.trim();
			char[] prefixChars = new char[3];
			prefixChars[2] = (char) (0xffffd951 ^ 0xffffd963);
			prefixChars[0] = (char) (prefixChars[2] ^ 0xa);
			prefixChars[1] = (char) (prefixChars[2] ^ 7);
			// The test uses the trimmed copy, but the single char is prepended to the untrimmed
			// tel, so any leading spaces end up after the new char.
			if(trimmed.startsWith(new String(prefixChars).intern())){
				char[] leadChars = {(char) (0x12e0 ^ 0x12cb)};
				tel = new String(leadChars).intern() + tel;
			}else{
				char[] otherPrefixChars = new char[5];
				otherPrefixChars[2] = (char) (0xffffb821 ^ 0xffffb814);
				otherPrefixChars[4] = (char) (otherPrefixChars[2] ^ 0x1c);
				otherPrefixChars[3] = (char) (otherPrefixChars[4] ^ 0x1b);
				otherPrefixChars[0] = (char) (otherPrefixChars[4] ^ 1);
				otherPrefixChars[1] = (char) (otherPrefixChars[2] ^ 0xd);
				// This test uses the untrimmed value, so leading whitespace stops it from
				// matching; String.replace swaps every occurrence of the target, not only the one
				// at the start.
				if(tel.startsWith(new String(otherPrefixChars).intern())){
					char[] targetChars = new char[5];
					targetChars[0] = (char) (0xffff942a ^ 0xffff9402);
					targetChars[4] = (char) (targetChars[0] ^ 1);
					targetChars[1] = (char) (targetChars[4] ^ 0x11);
					targetChars[3] = (char) (targetChars[0] ^ 0x1a);
					targetChars[2] = (char) (targetChars[4] ^ 0x1c);
					String target = new String(targetChars).intern();
					char[] replacementChars = new char[4];
					replacementChars[0] = (char) (0x55ea ^ 0x55c1);
					replacementChars[3] = (char) (replacementChars[0] ^ 0x19);
					replacementChars[2] = (char) (replacementChars[3] ^ 7);
					replacementChars[1] = (char) (replacementChars[2] ^ 0xd);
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
