/*
 * Records a mobile network snapshot: carrier name, the MCC, MNC and CC codes, phone number, device
 * id and the observed cells. Each value is a private field with a getter and a setter, and each
 * starts as null.
 */
package com.qualevik.fido.client.sdk.model;

public class Carrier {

	private String name;
	private String MCC;
	private String MNC;
	private String CC;
	private String phoneNumber;
	private String deviceId;
	/**
	 * Typed as the base CellInfo, so it can hold GSM, CDMA and LTE entries together.
	 */
	private CellInfo[] cellInfos;

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getMCC() { return MCC; }
	public void setMCC(String mcc) { this.MCC = mcc; }
	public String getMNC() { return MNC; }
	public void setMNC(String mnc) { this.MNC = mnc; }
	public String getCC() { return CC; }
	public void setCC(String cc) { this.CC = cc; }
	public String getPhoneNumber() { return phoneNumber; }
	public void setPhoneNumber(String phoneNumber) { this.phoneNumber = phoneNumber; }
	public String getDeviceId() { return deviceId; }
	public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
	public CellInfo[] getCellInfos() { return cellInfos; }
	public void setCellInfos(CellInfo[] cellInfos) { this.cellInfos = cellInfos; }
}
