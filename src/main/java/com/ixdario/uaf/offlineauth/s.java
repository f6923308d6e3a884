package com.ixdario.uaf.offlineauth;

import java.net.URLConnection;

/**
 * Basic authentication (user name and password) for the image requests of a p.
 */
public class s {

	private final String user;
	private final String password;

	public s(String user, String password) {
		this.user = user;
		this.password = password;
	}

	/** Adds the Authorization header to the request. */
	public void a(URLConnection connection) {
		connection.setRequestProperty("Authorization", "Basic " + BasicAuthEncoder.encode(user + ":" + password));
	}
}
