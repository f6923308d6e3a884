/*
 * accepted is a two-level array of MatchCriteria, and disallowed is a flat array.
 */
package com.qualevik.fido.client.sdk.model;

public class Policy {

	public MatchCriteria[][] accepted;
	public MatchCriteria[] disallowed;
}
