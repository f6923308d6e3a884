/*
 * Holds one device model string, read and written through a plain getter and setter pair.
 */
package com.telletro.boc.authapp.model;

/**
 * One supported device model (android.os.Build.MODEL).
 */
public class BuildModel {
	private String buildModel;

	public String getBuildModel() {
		return buildModel;
	}

	public void setBuildModel(String buildModel) {
		this.buildModel = buildModel;
	}
}
