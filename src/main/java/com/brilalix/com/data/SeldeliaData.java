package com.brilalix.com.data;

/**
 * Fields are package-private, so code in this package can bypass the setters. seldeliaId is a boxed
 * Long that stays null until set, and unboxing it then throws NullPointerException.
 */
public class SeldeliaData {

	Long seldeliaId;
	String seldeliaDetail;
	String seldeliaImageNormal;
	String seldeliaImageBig;
	String seldeliaImageLarge;
	String seldeliaTitle;
	String link;

	public Long getSeldeliaId() {
		return seldeliaId;
	}

	public void setSeldeliaId(Long seldeliaId) {
		this.seldeliaId = seldeliaId;
	}

	public String getSeldeliaDetail() {
		return seldeliaDetail;
	}

	public void setSeldeliaDetail(String seldeliaDetail) {
		this.seldeliaDetail = seldeliaDetail;
	}

	public String getSeldeliaImageNormal() {
		return seldeliaImageNormal;
	}

	public void setSeldeliaImageNormal(String seldeliaImageNormal) {
		this.seldeliaImageNormal = seldeliaImageNormal;
	}

	public String getSeldeliaImageBig() {
		return seldeliaImageBig;
	}

	public void setSeldeliaImageBig(String seldeliaImageBig) {
		this.seldeliaImageBig = seldeliaImageBig;
	}

	public String getSeldeliaImageLarge() {
		return seldeliaImageLarge;
	}

	public void setSeldeliaImageLarge(String seldeliaImageLarge) {
		this.seldeliaImageLarge = seldeliaImageLarge;
	}

	public String getSeldeliaTitle() {
		return seldeliaTitle;
	}

	public void setSeldeliaTitle(String seldeliaTitle) {
		this.seldeliaTitle = seldeliaTitle;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

}
