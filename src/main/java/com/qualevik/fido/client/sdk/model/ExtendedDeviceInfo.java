/*
 * Mutable bean that groups carrier entries, IP addresses and Wi-Fi details. Setters store the
 * given arrays and object by reference, and getters return those same references.
 */
package com.qualevik.fido.client.sdk.model;

public class ExtendedDeviceInfo {

	private Carrier[] carriers;
	private IPAddress[] IPAddresses;
	private WifiInfo wifiInfo;

	public Carrier[] getCarriers() { return carriers; }
	public void setCarriers(Carrier[] carriers) { this.carriers = carriers; }
	public IPAddress[] getIPAddresses() { return IPAddresses; }
	public void setIPAddresses(IPAddress[] addresses) { this.IPAddresses = addresses; }
	public WifiInfo getWifiInfo() { return wifiInfo; }
	public void setWifiInfo(WifiInfo wifiInfo) { this.wifiInfo = wifiInfo; }
}
