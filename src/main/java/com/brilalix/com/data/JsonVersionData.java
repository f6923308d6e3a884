/*
 * Serializable holder of a JSON resource's version, path and name as Strings, each null until set.
 * The no-arg constructor does nothing beyond the field defaults.
 */
package com.brilalix.com.data;

import java.io.Serializable;

public class JsonVersionData implements Serializable{
	/**
	 * A fixed value keeps serialized forms readable across builds while the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 7437914833210450815L;
	private String jsonVersion;
	private String jsonPath;
	private String jsonName;
	
	public String getJsonName() {
		return jsonName;
	}

	public void setJsonName(String jsonName) {
		this.jsonName = jsonName;
	}

	public JsonVersionData(){
		
	}

	public String getJsonVersion() {
		return jsonVersion;
	}

	public void setJsonVersion(String jsonVersion) {
		this.jsonVersion = jsonVersion;
	}

	public String getJsonPath() {
		return jsonPath;
	}

	public void setJsonPath(String jsonPath) {
		this.jsonPath = jsonPath;
	}
}
