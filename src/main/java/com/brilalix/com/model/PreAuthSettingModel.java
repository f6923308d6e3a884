package com.brilalix.com.model;

import android.graphics.drawable.Drawable;

/**
 * One row of the soft-token pre-authentication settings: icon, title, detail line and row type.
 */
public class PreAuthSettingModel {

	private Drawable img;
	private String title;
	private String titleDetail;
	private int itemType;

	public PreAuthSettingModel(Drawable img, String title, String titleDetail, int itemType) {
		this.img = img;
		this.title = title;
		this.titleDetail = titleDetail;
		this.itemType = itemType;
	}

	public Drawable getImg() {
		return img;
	}

	public String getTitle() {
		return title;
	}

	public String getTitleDetail() {
		return titleDetail;
	}

	public int getItemType() {
		return itemType;
	}
}
