package app.listeners;

import android.view.Window;

/**
 * Sets window flags (full screen, secure) on activity and fragment windows.
 */
public final class WindowFlagHelper
{
	private WindowFlagHelper()
	{
	}

	/** Sets the flags: flags are the new values of the bits in mask. */
	public static void setFlags(Window window, int flags, int mask)
	{
		if (window != null)
		{
			window.setFlags(flags, mask);
		}
	}

	/** Turns the flags on. */
	public static void setFlags(Window window, int flags)
	{
		setFlags(window, flags, flags);
	}

	public static void setWindowFlags(Window window, int flags, int mask)
	{
		setFlags(window, flags, mask);
	}
}
