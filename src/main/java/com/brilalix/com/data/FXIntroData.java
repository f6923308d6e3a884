/*
 * Mutable pair of a name and an integer type; name starts null and fxType starts 0 until set.
 */
package com.brilalix.com.data;

public class FXIntroData {
	
	String name;

	int fxType;
	
	public int getFxType() {
		return fxType;
	}

	public void setFxType(int fxType) {
		this.fxType = fxType;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
