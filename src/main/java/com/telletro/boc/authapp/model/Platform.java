/*
 * Lists two platforms, each with a display name that getName returns. AOS gives "Android" and IOS
 * gives "iOS".
 */
package com.telletro.boc.authapp.model;

public enum Platform {
	AOS("Android"), IOS("iOS");

	private String name;

	/**
	 * getName returns the display text, while the built-in name() still returns the constant
	 * itself, such as "AOS".
	 */
	public String getName() {
		return name;
	}

	Platform(String name) {
		this.name = name;
	}
}
