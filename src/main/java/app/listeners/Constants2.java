/*
 * Final class that cannot be instantiated and has no members; the private constructor blocks
 * instances.
 */
package app.listeners;

public final class Constants2 {

	private Constants2() {
		// prevents instantiation
	}
	
}
