/*
 * Serializable promotion contact with id, email, telephone, info, status, list id and address, all
 * strings behind plain accessors. Only getTel does work: it rewrites the stored number in place
 * through the same prefix checks as the other contact classes here. The result therefore persists,
 * and later reads, including serialization of the field, see the rewritten value.
 */
package com.brilalix.com.data;

import java.io.Serializable;

public class PromotionContactData implements Serializable{
	/**
	 * Fixed at 1, so serialized instances stay readable only while the field layout stays
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	
	private String email;
	private String tel;
	private String info;
	private String status;
	private String listId;
	private String address;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	
	/**
	 * Each call rebuilds the comparison strings from XOR constants; with a null number nothing
	 * runs and null is returned.
	 */
	public String getTel() {
		if(tel != null){
			// adjusts the number's prefix
			String trimmed = tel.trim();
			char[] prefixChars = new char[3];
			prefixChars[2] = (char) (0x1ad3 ^ 0x1ae1);
			prefixChars[1] = (char) (prefixChars[2] ^ 7);
			prefixChars[0] = (char) (prefixChars[1] ^ 0xd);
			// The test uses the trimmed copy, but the single char is prepended to the untrimmed
			// tel, keeping any leading spaces after it.
			if(trimmed.startsWith(new String(prefixChars).intern())){
				char[] leadChars = {(char) (0xffffce1d ^ 0xffffce36)};
				tel = new String(leadChars).intern() + tel;
			}else{
				char[] otherPrefixChars = new char[5];
				otherPrefixChars[4] = (char) (0x25e5 ^ 0x25cc);
				otherPrefixChars[2] = (char) (otherPrefixChars[4] ^ 0x1c);
				otherPrefixChars[0] = (char) (otherPrefixChars[2] ^ 0x1d);
				otherPrefixChars[1] = (char) (otherPrefixChars[2] ^ 0xd);
				otherPrefixChars[3] = (char) (otherPrefixChars[0] ^ 0x1a);
				// String.replace rewrites every occurrence of the five-char target, not only the
				// one at the start. The new value is stored, so a repeat call tests the rewritten
				// number.
				if(tel.startsWith(new String(otherPrefixChars).intern())){
					char[] targetChars = new char[5];
					targetChars[0] = (char) (0xffffb643 ^ 0xffffb66b);
					targetChars[3] = (char) (targetChars[0] ^ 0x1a);
					targetChars[2] = (char) (targetChars[0] ^ 0x1d);
					targetChars[1] = (char) (targetChars[0] ^ 0x10);
					targetChars[4] = (char) (targetChars[1] ^ 0x11);
					String target = new String(targetChars).intern();
					char[] replacementChars = new char[4];
					replacementChars[0] = (char) (0x5442 ^ 0x5469);
					replacementChars[1] = (char) (replacementChars[0] ^ 0x13);
					replacementChars[2] = (char) (replacementChars[0] ^ 0x1e);
					replacementChars[3] = (char) (replacementChars[2] ^ 7);
					tel = tel.replace(target, new String(replacementChars).intern());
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
	
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getListId() {
		return listId;
	}
	public void setListId(String listId) {
		this.listId = listId;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}

	
}
