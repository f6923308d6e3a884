/*
 * Gives each subclass instance its own package-visible string map, created empty.
 */
package com.evnevo.Tools.encrypt;

import java.util.HashMap;
import java.util.Map;

public abstract class SecretStore {
	Map<String, String> entries = null;
	
	public SecretStore()
	{
		entries = new HashMap<String, String>();
	}
}
