/*
 * Runs a DataManager dispatch by selector, with or without two string arguments, off the calling
 * thread.
 */
package com.brilalix.com.util;

import com.brilalix.com.manager.DataManager;

// Background task management class.
public class BackgroundTasks {
	/**
	 * Each call starts its own new thread and returns at once, so separate dispatches have no set
	 * order and no result comes back to the caller.
	 */
	public static void dispatchInBackground(final String selector) {
		(new Thread(new Runnable() {
			@Override
			public void run() {
				DataManager.getInstance().dispatch(selector);
				
			}
		})).start();
	}

	public static void dispatchInBackgroundWithArgs(final String selector, final String arg1, final String arg2) {
		(new Thread(new Runnable() {

			@Override
			public void run() {
				DataManager.getInstance().dispatchWithArgs(selector,arg1,arg2);
				
			}
		})).start();
	}
}
