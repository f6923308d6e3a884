package com.brilalix.com.fragment;

/**
 * Shows and hides the loading mask around a piece of work (saving an image): an action to show it
 * and one to hide it.
 */
public class ProgressController {

	private static ProgressController instance;

	public interface Action {
		void perform();
	}

	public static synchronized ProgressController getInstance() {
		if (instance == null) {
			instance = new ProgressController();
		}
		return instance;
	}

	public Action showAction() {
		return new Action() {
			@Override
			public void perform() {
				LoadingMask mask = LoadingMask.getInstance();
				if (mask != null) mask.pushDefault().refreshTop();
			}
		};
	}

	public Action hideAction() {
		return new Action() {
			@Override
			public void perform() {
				LoadingMask mask = LoadingMask.getInstance();
				if (mask != null) mask.removeDefault().refreshTop();
			}
		};
	}
}
