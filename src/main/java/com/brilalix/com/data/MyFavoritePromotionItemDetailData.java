/*
 * Flat holder for one favourite promotion item: every member is a public String with no accessors
 * or checks, so values such as canApply and couponType are kept as raw text and read or written
 * directly.
 */
package com.brilalix.com.data;

public class MyFavoritePromotionItemDetailData {
	public String id;
	public String type;
	public String listTitle;
	public String listImage;
	public String detailTitle;
	public String detailTitleTab2;
	public String detailImage;
	public String detailImageLandscape;
	public String detailDesc;
	public String detailDescTab2;
	public String detailPeriod;
	public String detailTc;
	public String applyTel;
	public String applyUrl;
	public String canApply;
	public String couponCode;
	public String couponType;
	public String listBannerImage;
	public String jsonSource;
	public String detailImageTab2;
	public String detailImageTab2Landscape;
}
