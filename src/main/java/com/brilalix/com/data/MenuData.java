/*
 * Describes one serializable menu entry: its text, per-platform and general URLs, icon URLs,
 * level, enabled flag and a list of child entries. The integer URL mode is mapped to the UrlModel
 * enum when read. The platform string is split on a single separator character, and each
 * platformIs method tests the resulting tokens against a one-character code.
 */
package com.brilalix.com.data;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

public class MenuData implements Serializable {

	private static final long serialVersionUID = -1329947545095956423L;

	String id;
	String path;
	String platform;
	String section;
	String visibility;
	String iosUrl;
	String aosUrl;
	String url;
	/**
	 * Raw value from the setter; it defaults to 0, which getUrlMode reports as the in-app browser.
	 */
	int urlMode;
	String title;
	String iconUrl;
	String iconUrlHighlight;
	int level;
	/**
	 * Entries count as enabled unless setEnabled(false) is called.
	 */
	boolean enabled = true;
	
	/**
	 * Starts as an empty list, so the getter returns null only after setSubMenuDataList(null).
	 * Callers that add to the returned list change this entry directly.
	 */
	List<MenuData> subMenuDataList = new LinkedList<MenuData>();
	
	public static enum MenuType {
		LEFT_MENU,
		SHORTCUT,
		RIGHT_MENU,
		NOT_FOUND
	}
	
	public static enum UrlModel {
		MODEL_NATIVE_BROWSER,
		MODEL_APP_BROWSER,
		MODEL_APP_CALL_APP,
		MODE_NULL
	}
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getPath() {
		return path;
	}
	public String getIosUrl() {
		return iosUrl;
	}
	public void setIosUrl(String iosUrl) {
		this.iosUrl = iosUrl;
	}
	public String getAosUrl() {
		return aosUrl;
	}
	public void setAosUrl(String aosUrl) {
		this.aosUrl = aosUrl;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public boolean isEnabled() {
		return enabled;
	}
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	public String getIconUrl() {
		return iconUrl;
	}
	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
	public String getIconUrlHighlight() {
		return iconUrlHighlight;
	}
	public void setIconUrlHighlight(String iconUrlHighlight) {
		this.iconUrlHighlight = iconUrlHighlight;
	}
	public List<MenuData> getSubMenuDataList() {
		return subMenuDataList;
	}
	public void setSubMenuDataList(List<MenuData> subMenuDataList) {
		this.subMenuDataList = subMenuDataList;
	}
	/**
	 * Maps 0 to MODEL_APP_BROWSER, 1 to MODEL_NATIVE_BROWSER and 2 to MODEL_APP_CALL_APP; any
	 * other value, such as 3 or -1, gives MODE_NULL.
	 */
	public UrlModel getUrlMode() {
		if (urlMode == 0) {
			return UrlModel.MODEL_APP_BROWSER;
		} else if (urlMode == 1) {
			return UrlModel.MODEL_NATIVE_BROWSER;
		} else if (urlMode == 2) {
			return UrlModel.MODEL_APP_CALL_APP;
		} else {
			return UrlModel.MODE_NULL;
		}
	}
	public void setUrlMode(int urlMode) {
		this.urlMode = urlMode;
	}
	public String getPlatform() {
		return platform;
	}
	public void setPlatform(String platform) {
		this.platform = platform;
	}
	
	@Override
	public String toString() {
		// Joins id and title with one built separator character; a null id or title prints as
		// "null".
		return id + new String(new char[] {(char) (0xffffde20 ^ 0xffffde00)}).intern() + title;
	}
	public String[] getPlatforms() {
		// String.split takes its argument as a regular expression. A null platform throws
		// NullPointerException here and in every platformIs method.
		return platform.split(new String(new char[] {(char) (0x25bd ^ 0x2591)}).intern());
	}
	public String getSection() {
		return section;
	}
	public void setSection(String section) {
		this.section = section;
	}
	public String getVisibility() {
		return visibility;
	}
	public void setVisibility(String visibility) {
		this.visibility = visibility;
	}
	public boolean platformIsAll() {
		// Calls getPlatforms twice on each pass, splitting the string again each time. It returns
		// true at the first matching token and false when none match.
		for (int i = 0; i < this.getPlatforms().length; i++) {
			if (this.getPlatforms()[i].equals(new String(new char[] {(char) (0xffff9030 ^ 0xffff9000)}).intern())) {
				return true;
			}
		}
		return false;
	}
	
	public boolean platformIsIPhone() {
		for (int i = 0; i < this.getPlatforms().length; i++) {
			// Same loop as above, with a different one-character code.
			if (this.getPlatforms()[i].equals(new String(new char[] {(char) (0x5932 ^ 0x5903)}).intern())) {
				return true;
			}
		}
		return false;
	}
	
	public boolean platformIsIPad() {
		for (int i = 0; i < this.getPlatforms().length; i++) {
			if (this.getPlatforms()[i].equals(new String(new char[] {(char) (0x5405 ^ 0x5437)}).intern())) {
				return true;
			}
		}
		return false;
	}
	
	public boolean platformIsAOSMobile() {
		for (int i = 0; i < this.getPlatforms().length; i++) {
			// Same loop as above, testing another single code character.
			if (this.getPlatforms()[i].equals(new String(new char[] {(char) (0xffffd62b ^ 0xffffd618)}).intern())) {
				return true;
			}
		}
		return false;
	}
	
	public boolean platformIsAOSTablet() {
		for (int i = 0; i < this.getPlatforms().length; i++) {
			if (this.getPlatforms()[i].equals(new String(new char[] {(char) (0xffffbfa7 ^ 0xffffbf93)}).intern())) {
				return true;
			}
		}
		return false;
	}
}
