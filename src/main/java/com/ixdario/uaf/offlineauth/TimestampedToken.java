/*
 * Read-only pair of a token id and a boxed timestamp, which may be null.
 */
package com.ixdario.uaf.offlineauth;

public class TimestampedToken {
private String id;
private Long timestamp;
public String getId() {
	return id;
}
public Long getTimestamp() {
	return timestamp;
}
}
