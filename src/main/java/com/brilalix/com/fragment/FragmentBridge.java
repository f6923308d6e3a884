package com.brilalix.com.fragment;

/**
 * Shares one controller between a list screen and the detail panes it opens (tablet layouts); the
 * list resets it when a new item is chosen.
 */
public class FragmentBridge {

	private static FragmentBridge instance;

	private final Controller controller = new Controller();

	public static synchronized FragmentBridge getInstance() {
		if (instance == null) {
			instance = new FragmentBridge();
		}
		return instance;
	}

	public Controller getController() {
		return controller;
	}

	/** The tab chosen in the detail panes. */
	public static class Controller {
		private int selected;

		public int getSelected() {
			return selected;
		}

		public void setSelected(int selected) {
			this.selected = selected;
		}

		public void reset() {
			selected = 0;
		}
	}
}
