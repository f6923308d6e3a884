/*
 * Holds an application's name and URL, exposed only through getters.
 */
package com.ixdario.uaf.offlineauth;

public class AppInfo {
private String name;
private String url;
public String getName() {
	return name;
}
public String getUrl() {
	return url;
}
}
