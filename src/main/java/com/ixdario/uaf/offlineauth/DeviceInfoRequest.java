/*
 * Mutable bean that adds the device's OS version, manufacturer and model to what DefaultAuthData
 * carries. Each field starts null and is read and written only through its own getter and setter.
 */
package com.ixdario.uaf.offlineauth;

/**
 * Device description posted with the key-info request.
 */
public class DeviceInfoRequest extends DefaultAuthData {
	private String osVersion;
	private String manufacturer;
	private String model;

	public String getOsVersion() {
		return osVersion;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public String getManufacturer() {
		return manufacturer;
	}

	public void setManufacturer(String manufacturer) {
		this.manufacturer = manufacturer;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}
}
