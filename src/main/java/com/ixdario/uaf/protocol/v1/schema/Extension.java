package com.ixdario.uaf.protocol.v1.schema;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The Class Extension.
 */
public class Extension {

    /** The Constant FALSE. */
	public static final String FALSE = "false";
	
    /**  Extension identification string. */
	@Expose
	public String id;

	/**  Extension data string. */
	@Expose
	public String data;

	@Expose
	@SerializedName(value = "fail_if_unknown")
	public Boolean failIfUnknown;

	/**
	 * Every new extension takes failIfUnknown from Boolean.valueOf on the built string. That gives
	 * true only when the string equals "true" ignoring case, and false for anything else.
	 */
	public Extension() {
		// default value of failIfUnknown, built from a character array
		char[] chars = new char[5];
		chars[0] = (char) (0x197d ^ 0x191b);
		chars[3] = (char) (chars[0] ^ 0x15);
		chars[4] = (char) (chars[3] ^ 0x16);
		chars[1] = (char) (chars[3] ^ 0x12);
		chars[2] = (char) (chars[0] ^ 0xa);
		// intern() has no effect on the result, because Boolean.valueOf only compares the text.
		failIfUnknown = Boolean.valueOf(new String(chars).intern());
	}

	/**
	 * Gets the data.
	 * 
	 * @return Returns the data
	 */
	public String getData() {
		return data;
	}

	/**
	 * Gets the fail if unknown.
	 * 
	 * @return Returns the fail if unknown
	 */
	public Boolean getFailIfUnknown() {
		return failIfUnknown;
	}

	/**
	 * Gets the id.
	 * 
	 * @return Returns the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * Sets the data.
	 * 
	 * @param data
	 *            the new data
	 */
	public void setData(String data) {
		this.data = data;
	}

	/**
	 * Sets the fail if unknown.
	 * 
	 * @param failIfUnknown
	 *            the new fail if unknown
	 */
	public void setFailIfUnknown(Boolean failIfUnknown) {
		this.failIfUnknown = failIfUnknown;
	}

	/**
	 * Sets the id.
	 * 
	 * @param id
	 *            the new id
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * With data.
	 * 
	 * @param data
	 *            the data
	 * @return the extension
	 */
	public Extension withData(String data) {
		// The with methods change this instance and return it, so calls can be chained while
		// building one extension.
		this.data = data;
		return this;
	}

	/**
	 * With fail if unknown.
	 * 
	 * @param failIfUnknown
	 *            the fail if unknown
	 * @return the extension
	 */
	public Extension withFailIfUnknown(Boolean failIfUnknown) {
		this.failIfUnknown = failIfUnknown;
		return this;
	}

	/**
	 * With id.
	 * 
	 * @param id
	 *            the id
	 * @return the extension
	 */
	public Extension withId(String id) {
		this.id = id;
		return this;
	}

}
