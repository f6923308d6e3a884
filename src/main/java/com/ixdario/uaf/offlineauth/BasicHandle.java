package com.ixdario.uaf.offlineauth;

import java.net.URLConnection;

/**
 * Basic authentication (user name and password) for the image requests of an AQuery.
 */
public class BasicHandle {

	private final String user;
	private final String password;

	public BasicHandle(String user, String password) {
		this.user = user;
		this.password = password;
	}

	/** Adds the Authorization header to the request. */
	public void applyToken(URLConnection connection) {
		connection.setRequestProperty("Authorization", "Basic " + BasicAuthEncoder.encode(user + ":" + password));
	}
}
