package com.brilalix.com.fragment;

import android.support.v4.app.Fragment;

/**
 * Keeps the content screen on show; its page can bring the action bar (menu or back button) back
 * in line with it.
 */
public class ContentManager {

	private static ContentManager instance;

	private Fragment currentFragment;

	public static synchronized ContentManager getInstance() {
		if (instance == null) {
			instance = new ContentManager();
		}
		return instance;
	}

	public void setCurrentFragment(Fragment fragment) {
		currentFragment = fragment;
	}

	public Fragment getCurrentFragment() {
		return currentFragment;
	}

	public Page getCurrentPage() {
		return new Page(currentFragment);
	}

	public static class Page {
		private final Fragment fragment;

		Page(Fragment fragment) {
			this.fragment = fragment;
		}

		/** Shows the menu or back button that the screen asked for. */
		public void refreshState() {
			if (fragment instanceof BaseFragment && fragment.isAdded()) {
				((BaseFragment) fragment).updateActionBar();
			}
		}
	}
}
