package com.telletro.boc.authapp.model;

import java.util.List;

/**
 * The device models the relying party lists as supported.
 */
public class DeviceModelList {
	private List<BuildModel> aosWhitelistDaonList;

	public List<BuildModel> getAosWhitelistDaonList() {
		return aosWhitelistDaonList;
	}

	public void setAosWhitelistDaonList(List<BuildModel> aosWhitelistDaonList) {
		this.aosWhitelistDaonList = aosWhitelistDaonList;
	}
}
