/*
 * Receives DisplayManager callbacks and passes each display ID to a static native method:
 * additions go to b, changes go to c and removals go to a.
 */
package app.listeners;

import android.hardware.display.DisplayManager;

public class DisplayChangeListener implements DisplayManager.DisplayListener
	{

	public DisplayChangeListener()
		{
		}

	@Override
	public void onDisplayAdded(int displayId)
		{
		b(displayId);
		}

	@Override
	public void onDisplayChanged(int displayId)
		{
		c(displayId);
		}

	@Override
	public void onDisplayRemoved(int displayId)
		{
		a(displayId);
		}

	public static native void a(int dispId);

	public static native void b(int dispId);

	public static native void c(int dispId);

	}
