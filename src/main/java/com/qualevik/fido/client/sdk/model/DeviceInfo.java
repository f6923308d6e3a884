/*
 * Mutable bean of eight string descriptors for a device and its app. Each one has a getter and
 * setter pair that reads or writes its field directly.
 */
package com.qualevik.fido.client.sdk.model;

public class DeviceInfo {

	private String appId;
	private String deviceId;
	private String make;
	private String model;
	private String name;
	private String notificationToken;
	private String osVersion;
	private String sdkVersion;

	/**
	 * No accessor validates its input, so null or empty strings are stored and returned as given.
	 */
	public String getAppId() { return appId; }
	public void setAppId(String appId) { this.appId = appId; }
	public String getDeviceId() { return deviceId; }
	public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
	public String getMake() { return make; }
	public void setMake(String make) { this.make = make; }
	public String getModel() { return model; }
	public void setModel(String model) { this.model = model; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getNotificationToken() { return notificationToken; }
	public void setNotificationToken(String notificationToken) { this.notificationToken = notificationToken; }
	public String getOsVersion() { return osVersion; }
	public void setOsVersion(String osVersion) { this.osVersion = osVersion; }
	public String getSdkVersion() { return sdkVersion; }
	public void setSdkVersion(String sdkVersion) { this.sdkVersion = sdkVersion; }
}
