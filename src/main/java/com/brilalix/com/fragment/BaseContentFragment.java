/*
 * A base for content screens hosted by the home activity, reacting to hide and show changes. When
 * a screen is unhidden it registers itself with the activity's content manager as the current
 * fragment and updates the action bar. When hidden it calls onInvisible, which subclasses may fill
 * in. The refresh methods and showMessage only pass through to the parent class or the home
 * activity.
 */
package com.brilalix.com.fragment;

import com.brilalix.com.R;
import com.brilalix.com.util.Logger2;

public class BaseContentFragment extends BaseFragment {

	/**
	 * The content fragment layout's res id.
	 */
	@Override
	public int getLayoutResID(){
		return 0;
	}

	@Override
	public void refresh2() {
		super.refresh2();
	}

	@Override
	public void refresh() {
		super.refresh();
	}

	public void onVisible() {
		onContentVisible();
	}

	/**
	 * What every content screen does when it becomes visible; subclasses that override onVisible
	 * call it.
	 */
	public void onContentVisible() {
		// Registered as current before updateActionBar runs.
		getHomeActivity().contentManager.setCurrentFragment(this);

		updateActionBar();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			// When shown with an empty back stack, the home activity is asked to go back before
			// the visible hooks run.
			if (getFragmentManager().getBackStackEntryCount() <= 0) {
				getHomeActivity().goBack();
			}

			onVisible();
		} else {
			onInvisible();
		}
	}

	/**
	 * Runs when the fragment is hidden.
	 */
	public void onInvisible() {
	}

	public void showMessage(String message) {
		getHomeActivity().showMessage(message);
	}

	/** Reports the screen now shown (screen tracking). */
	public void setScreenName(String name) { if (getHomeActivity() != null) getHomeActivity().trackScreen(name); }

	/**
	 * Logs the resources package name string under a tag assembled at run time.
	 */
	protected void logResourcePackage() {
		char[] buf4 = new char[20];
		buf4[4] = (char)(0xffff844a^0xffff843f);
		buf4[15] = (char)(buf4[4]^16);
		buf4[17] = (char)(buf4[15]^4);
		buf4[10] = (char)(buf4[17]^0);
		buf4[3] = (char)(buf4[4]^26);
		buf4[9] = (char)(buf4[17]^49);
		buf4[19] = (char)(buf4[9]^53);
		buf4[13] = (char)(buf4[19]^4);
		buf4[7] = (char)(buf4[15]^0);
		buf4[11] = (char)(buf4[15]^6);
		buf4[1] = (char)(buf4[13]^4);
		buf4[6] = (char)(buf4[10]^2);
		buf4[5] = (char)(buf4[9]^34);
		buf4[8] = (char)(buf4[7]^22);
		buf4[18] = (char)(buf4[6]^14);
		buf4[14] = (char)(buf4[1]^2);
		buf4[0] = (char)(buf4[17]^51);
		buf4[12] = (char)(buf4[14]^12);
		buf4[16] = (char)(buf4[14]^41);
		buf4[2] = (char)(buf4[8]^0);
		Logger2.log(new String(buf4).intern(), getString(R.string.resources_package_name));
	}

}
