/*
 * Mutable bean for Wi-Fi state: SSID, RSSI, a MAC address and a registered flag.
 */
package com.qualevik.fido.client.sdk.model;

public class WifiInfo {

	private String SSID;
	private int RSSI;
	private String macAddress;
	private boolean registered;

	public String getSSID() { return SSID; }
	public void setSSID(String ssid) { this.SSID = ssid; }
	public int getRssi() { return RSSI; }
	public void setRSSI(int rssi) { this.RSSI = rssi; }
	public String getMacAddress() { return macAddress; }
	public void setMacAddress(String macAddress) { this.macAddress = macAddress; }
	/**
	 * registered defaults to false and RSSI defaults to 0 until their setters are called.
	 */
	public boolean isRegistered() { return registered; }
	public void setRegistered(boolean registered) { this.registered = registered; }
}
