/*
 * Holds one promotion entry: id, title, detail text, three image variants, a link with its link
 * type, an item id and a menu code, exposed through plain getters and setters that store and
 * return values without checks.
 */
package com.brilalix.com.data;

public class MainPromotionData {

	/**
	 * Fields have package access, so classes in this package can read and write them without the
	 * accessors.
	 */
	Long promotionId;
	String promotionTitle;
	String promotionDetail;
	String promotionImageNormal;
	String promotionImageBig;
	String promotionImageLarge;
	String link;
	String itemId;
	String menuCode;
	
	/**
	 * Primitive, so an unset link type reads as 0, while promotionId, being a Long, stays null
	 * until set.
	 */
	int linkType;
	public int getLinkType()
	{
		return linkType;
	}
	
	public void setLinkType(int linkType)
	{
		this.linkType = linkType;
	}
	
	public Long getPromotionId() {
		return promotionId;
	}
	public void setPromotionId(Long promotionId) {
		this.promotionId = promotionId;
	}
	public String getPromotionDetail() {
		return promotionDetail;
	}
	public void setPromotionDetail(String promotionDetail) {
		this.promotionDetail = promotionDetail;
	}
	public String getPromotionImageNormal() {
		return promotionImageNormal;
	}
	public void setPromotionImageNormal(String promotionImageNormal) {
		this.promotionImageNormal = promotionImageNormal;
	}
	public String getPromotionImageBig() {
		return promotionImageBig;
	}
	public void setPromotionImageBig(String promotionImageBig) {
		this.promotionImageBig = promotionImageBig;
	}
	public String getPromotionImageLarge() {
		return promotionImageLarge;
	}
	public void setPromotionImageLarge(String promotionImageLarge) {
		this.promotionImageLarge = promotionImageLarge;
	}
	public String getPromotionTitle() {
		return promotionTitle;
	}
	public void setPromotionTitle(String promotionTitle) {
		this.promotionTitle = promotionTitle;
	}
	public String getLink() {
		return link;
	}
	public void setLink(String link) {
		this.link = link;
	}
	
	public String getItemId() {
		return itemId;
	}
	public void setItemId(String itemId) {
		this.itemId = itemId;
	}
	public String getMenuCode() {
		return menuCode;
	}
	public void setMenuCode(String menuCode) {
		this.menuCode = menuCode;
	}
	
	
}
