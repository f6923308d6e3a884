/*
 * Mutable holder for one intro entry's content: a name, three image variants, three text fields
 * and a language value, each a String with a getter and setter. There is no validation or
 * defaulting, so every field is null until set.
 */
package com.brilalix.com.data;

public class EChequeIntroData{

	private String name;
	/**
	 * The three image fields are independent, and their getters return exactly what was stored,
	 * with no fallback from one size to another.
	 */
	private String imageNormal;
	private String imageLarge;
	private String imageBig;
	private String infoAos;
	private String remarkAos;
	private String tcAos;
	private String lang;


	public String getName() {
		return name;
	}


	public void setName(String name) {
		this.name = name;
	}


	public String getImageNormal() {
		return imageNormal;
	}


	public void setImageNormal(String imageNormal) {
		this.imageNormal = imageNormal;
	}


	public String getImageBig() {
		return imageBig;
	}


	public void setImageBig(String imageBig) {
		this.imageBig = imageBig;
	}


	public String getImageLarge() {
		return imageLarge;
	}


	public void setImageLarge(String imageLarge) {
		this.imageLarge = imageLarge;
	}


	public String getInfoAos() {
		return infoAos;
	}


	public void setInfoAos(String infoAos) {
		this.infoAos = infoAos;
	}


	public String getRemarkAos() {
		return remarkAos;
	}


	public void setRemarkAos(String remarkAos) {
		this.remarkAos = remarkAos;
	}


	public String getTcAos() {
		return tcAos;
	}


	public void setTcAos(String tcAos) {
		this.tcAos = tcAos;
	}


	public String getLang() {
		return lang;
	}


	public void setLang(String lang) {
		this.lang = lang;
	}

}
