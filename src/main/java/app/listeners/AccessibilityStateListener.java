/*
 * Forwards every accessibility on/off change reported by AccessibilityManager to the static native
 * method a, passing the new enabled flag.
 */
package app.listeners;

import android.view.accessibility.AccessibilityManager;

public class AccessibilityStateListener implements AccessibilityManager.AccessibilityStateChangeListener
	{

	public AccessibilityStateListener()
		{
		}

	public native static void a(boolean bEnabled);

	@Override
	public void onAccessibilityStateChanged(boolean enabled)
		{
		a(enabled);
		}

	}
