/*
 * Base of one observed cell: a type string, a registered flag and an integer dBm value. The GSM,
 * CDMA and LTE subclasses extend it with their own identifiers.
 */
package com.qualevik.fido.client.sdk.model;

public class CellInfo {

	private String type;
	private boolean registered;
	private int dBm;

	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
	public boolean isRegistered() { return registered; }
	public void setRegistered(boolean registered) { this.registered = registered; }
	public int getdBm() { return dBm; }
	public void setdBm(int dBm) { this.dBm = dBm; }
}
