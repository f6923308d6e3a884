/*
 * Plain holder for a banner: an icon string, a url string and two welcome messages, each stored
 * three times under the suffixes Zhs, Zht and En. Nothing here chooses between the variants, so
 * the caller picks the one it needs.
 */
package com.brilalix.com.data;

public class PostFunctionBanner {
	private String iconAccount;
	/**
	 * The three first-message variants are independent fields; setting one leaves the others null,
	 * so a reader falling back on another suffix must check for null itself.
	 */
	private String firstWelcomeMsgZhs;
	private String firstWelcomeMsgZht;
	private String firstWelcomeMsgEn;
	/**
	 * The second message follows the same three-suffix pattern, and its variants are just as
	 * independent of the first message's.
	 */
	private String secondWelcomeMsgZhs;
	private String secondWelcomeMsgZht;
	private String secondWelcomeMsgEn;
	private String url;
	
	public String getIconAccount() {
		return iconAccount;
	}
	public void setIconAccount(String iconAccount) {
		this.iconAccount = iconAccount;
	}
	public String getFirstWelcomeMsgZhs() {
		return firstWelcomeMsgZhs;
	}
	public void setFirstWelcomeMsgZhs(String firstWelcomeMsgZhs) {
		this.firstWelcomeMsgZhs = firstWelcomeMsgZhs;
	}
	public String getFirstWelcomeMsgZht() {
		return firstWelcomeMsgZht;
	}
	public void setFirstWelcomeMsgZht(String firstWelcomeMsgZht) {
		this.firstWelcomeMsgZht = firstWelcomeMsgZht;
	}
	public String getFirstWelcomeMsgEn() {
		return firstWelcomeMsgEn;
	}
	public void setFirstWelcomeMsgEn(String firstWelcomeMsgEn) {
		this.firstWelcomeMsgEn = firstWelcomeMsgEn;
	}
	public String getSecondWelcomeMsgZhs() {
		return secondWelcomeMsgZhs;
	}
	public void setSecondWelcomeMsgZhs(String secondWelcomeMsgZhs) {
		this.secondWelcomeMsgZhs = secondWelcomeMsgZhs;
	}
	public String getSecondWelcomeMsgZht() {
		return secondWelcomeMsgZht;
	}
	public void setSecondWelcomeMsgZht(String secondWelcomeMsgZht) {
		this.secondWelcomeMsgZht = secondWelcomeMsgZht;
	}
	public String getSecondWelcomeMsgEn() {
		return secondWelcomeMsgEn;
	}
	public void setSecondWelcomeMsgEn(String secondWelcomeMsgEn) {
		this.secondWelcomeMsgEn = secondWelcomeMsgEn;
	}
	/**
	 * Returned exactly as stored; no format is checked on set or get.
	 */
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	
}
