/*
 * Base class for the app's fragments. It inflates one root view per view lifecycle and keeps it in
 * rootView. Once the activity exists, it reads optional menu data and an action-bar mode from the
 * arguments, runs the refresh hooks, and passes the fragment to the home activity's navigation. It
 * then shows the matching action-bar button. rootView, menuData, targetKey and actionBarButton are
 * shared between the lifecycle callbacks and the public helpers. The refresh2 chain rebuilds the
 * fragment by detaching and reattaching it, and that in turn runs onCreateView again.
 */
package com.brilalix.com.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brilalix.com.HomeActivity;
import com.brilalix.com.LayoutHost;
import com.brilalix.com.R;
import com.brilalix.com.data.MenuData;
import com.brilalix.com.util.KeyboardUtil;
import com.brilalix.com.util.Logger2;
import com.brilalix.com.util.MenuNavigator;

public abstract class BaseFragment extends Fragment implements LayoutHost{

	public static final String TAG = "BaseFragment";

	/**
	 * Holds the inflated layout between onCreateView calls. onDestroyView sets it back to null, so
	 * each new view lifecycle inflates a fresh view instead of reusing one that is still tied to
	 * its old parent.
	 */
	public View rootView;
    /**
     * Filled from the arguments in onActivityCreated, and only when its key is present. Without
     * arguments it keeps its earlier value, which starts as null. When it is non-null,
     * MenuNavigator handles navigation instead of the activity's fragmentHandler.
     */
    public MenuData menuData = null;
    /**
     * Null means there is no target, so navigateIfTargetSet returns false without calling the
     * activity.
     */
    public String targetKey = null;
	
	/**
	 * Read by updateActionBar. onActivityCreated resets it to UNDEFINED each time it runs while
	 * the fragment is added, so a mode from earlier arguments does not carry over.
	 */
	private ActionBarButton actionBarButton = ActionBarButton.UNDEFINED;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is inflated only when no view is cached. attachToRoot is false because the
		// fragment manager adds the returned view to the container itself. The keyboard-dismiss
		// handling is set up once for each freshly inflated view.
		if (rootView == null) {
			rootView = inflater.inflate(getLayoutResID(), container, false);
			KeyboardUtil.attachKeyboardDismiss(getActivity(), rootView);
		}
		return rootView;
	}

	@Override
	public void onDestroyView() {
		// Clearing the cache is what makes onCreateView inflate again after a detach/attach
		// rebuild or a return from the back stack.
		rootView = null;
		super.onDestroyView();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments are optional. With none, menuData stays as it is and the action-bar mode stays
        // UNDEFINED.
        if (getArguments() != null) {
            // The presence-check key is assembled at runtime from eight character codes, each one
            // derived from an earlier one.
            char[] menuKeyChars = new char[8];
            menuKeyChars[7] = (char) (0x7b54 ^ 0x7b35);
            menuKeyChars[3] = (char) (menuKeyChars[7] ^ 0x14);
            menuKeyChars[6] = (char) (menuKeyChars[3] ^ 1);
            menuKeyChars[5] = (char) (menuKeyChars[3] ^ 0x14);
            menuKeyChars[1] = (char) (menuKeyChars[3] ^ 0x10);
            menuKeyChars[2] = (char) (menuKeyChars[1] ^ 0xb);
            menuKeyChars[0] = (char) (menuKeyChars[5] ^ 0x2c);
            menuKeyChars[4] = (char) (menuKeyChars[5] ^ 0x25);
            // The value is fetched with a second eight-character key built the same way. It is
            // cast to MenuData, so a serializable of another type under that key throws
            // ClassCastException here.
            if (getArguments().containsKey(new String(menuKeyChars).intern())) {
                char[] serializedKeyChars = new char[8];
                serializedKeyChars[5] = (char) (0xffff8586 ^ 0xffff85e7);
                serializedKeyChars[7] = (char) (serializedKeyChars[5] ^ 0);
                serializedKeyChars[3] = (char) (serializedKeyChars[7] ^ 0x14);
                serializedKeyChars[0] = (char) (serializedKeyChars[7] ^ 0x2c);
                serializedKeyChars[1] = (char) (serializedKeyChars[3] ^ 0x10);
                serializedKeyChars[4] = (char) (serializedKeyChars[7] ^ 0x25);
                serializedKeyChars[6] = (char) (serializedKeyChars[0] ^ 0x39);
                serializedKeyChars[2] = (char) (serializedKeyChars[6] ^ 0x1a);
                menuData = (MenuData) getArguments().getSerializable(new String(serializedKeyChars).intern());
            }
        }
		// Everything below needs an attached host, so it runs only while the fragment is added. A
		// detached fragment keeps its current mode and runs no hooks.
		if (this.isAdded()) {
			actionBarButton = ActionBarButton.UNDEFINED;

			if (getArguments() != null) {
				char[] buttonKeyChars = new char[26];
				buttonKeyChars[3] = (char) (0x230c ^ 0x2353);
				buttonKeyChars[18] = (char) (buttonKeyChars[3] ^ 0x11);
				buttonKeyChars[12] = (char) (buttonKeyChars[3] ^ 0);
				buttonKeyChars[13] = (char) (buttonKeyChars[3] ^ 0x1e);
				buttonKeyChars[22] = (char) (buttonKeyChars[12] ^ 0);
				buttonKeyChars[1] = (char) (buttonKeyChars[22] ^ 0xd);
				buttonKeyChars[2] = (char) (buttonKeyChars[13] ^ 6);
				buttonKeyChars[6] = (char) (buttonKeyChars[2] ^ 6);
				buttonKeyChars[23] = (char) (buttonKeyChars[13] ^ 3);
				buttonKeyChars[25] = (char) (buttonKeyChars[6] ^ 0xf);
				buttonKeyChars[8] = (char) (buttonKeyChars[12] ^ 0x12);
				buttonKeyChars[0] = (char) (buttonKeyChars[6] ^ 0);
				buttonKeyChars[16] = (char) (buttonKeyChars[0] ^ 8);
				buttonKeyChars[17] = (char) (buttonKeyChars[18] ^ 1);
				buttonKeyChars[7] = (char) (buttonKeyChars[0] ^ 6);
				buttonKeyChars[21] = (char) (buttonKeyChars[16] ^ 0x1b);
				buttonKeyChars[10] = (char) (buttonKeyChars[0] ^ 0xf);
				buttonKeyChars[19] = (char) (buttonKeyChars[12] ^ 0x1d);
				buttonKeyChars[5] = (char) (buttonKeyChars[18] ^ 0x1c);
				buttonKeyChars[14] = (char) (buttonKeyChars[0] ^ 2);
				buttonKeyChars[15] = (char) (buttonKeyChars[10] ^ 0x1a);
				buttonKeyChars[11] = (char) (buttonKeyChars[13] ^ 0x15);
				buttonKeyChars[20] = (char) (buttonKeyChars[13] ^ 0);
				buttonKeyChars[9] = (char) (buttonKeyChars[1] ^ 0x17);
				buttonKeyChars[24] = (char) (buttonKeyChars[25] ^ 0x1a);
				buttonKeyChars[4] = (char) (buttonKeyChars[15] ^ 0x12);
				// A mode is chosen only when this 26-character key exists. Without it the mode
				// stays UNDEFINED, and updateActionBar then only logs.
				if (getArguments().containsKey(new String(buttonKeyChars).intern())) {
					char[] menuTypeKeyChars = new char[26];
					menuTypeKeyChars[17] = (char) (0xffffb771 ^ 0xffffb73e);
					menuTypeKeyChars[21] = (char) (menuTypeKeyChars[17] ^ 0x1d);
					menuTypeKeyChars[6] = (char) (menuTypeKeyChars[17] ^ 0xe);
					menuTypeKeyChars[11] = (char) (menuTypeKeyChars[17] ^ 0x1b);
					menuTypeKeyChars[2] = (char) (menuTypeKeyChars[17] ^ 8);
					menuTypeKeyChars[24] = (char) (menuTypeKeyChars[11] ^ 0);
					menuTypeKeyChars[20] = (char) (menuTypeKeyChars[24] ^ 0x15);
					menuTypeKeyChars[7] = (char) (menuTypeKeyChars[21] ^ 0x15);
					menuTypeKeyChars[14] = (char) (menuTypeKeyChars[6] ^ 2);
					menuTypeKeyChars[22] = (char) (menuTypeKeyChars[6] ^ 0x1e);
					menuTypeKeyChars[15] = (char) (menuTypeKeyChars[11] ^ 0);
					menuTypeKeyChars[12] = (char) (menuTypeKeyChars[11] ^ 0xb);
					menuTypeKeyChars[25] = (char) (menuTypeKeyChars[2] ^ 9);
					menuTypeKeyChars[0] = (char) (menuTypeKeyChars[6] ^ 0);
					menuTypeKeyChars[18] = (char) (menuTypeKeyChars[22] ^ 0x11);
					menuTypeKeyChars[19] = (char) (menuTypeKeyChars[21] ^ 0x10);
					menuTypeKeyChars[5] = (char) (menuTypeKeyChars[11] ^ 6);
					menuTypeKeyChars[1] = (char) (menuTypeKeyChars[21] ^ 0);
					menuTypeKeyChars[13] = (char) (menuTypeKeyChars[12] ^ 0x1e);
					menuTypeKeyChars[16] = (char) (menuTypeKeyChars[0] ^ 8);
					menuTypeKeyChars[3] = (char) (menuTypeKeyChars[18] ^ 0x11);
					menuTypeKeyChars[23] = (char) (menuTypeKeyChars[17] ^ 0xd);
					menuTypeKeyChars[10] = (char) (menuTypeKeyChars[19] ^ 0xc);
					menuTypeKeyChars[8] = (char) (menuTypeKeyChars[11] ^ 0x19);
					menuTypeKeyChars[4] = (char) (menuTypeKeyChars[24] ^ 0x12);
					menuTypeKeyChars[9] = (char) (menuTypeKeyChars[19] ^ 7);
					// The empty default means a missing value never equals either constant, so the
					// mode stays UNDEFINED instead of causing a null comparison.
					String type = getArguments().getString(new String(menuTypeKeyChars).intern(), "");
					char[] menuTypeChars = new char[12];
					menuTypeChars[0] = (char) (0xffffe67e ^ 0xffffe63f);
					menuTypeChars[8] = (char) (menuTypeChars[0] ^ 0xc);
					menuTypeChars[5] = (char) (menuTypeChars[8] ^ 8);
					menuTypeChars[11] = (char) (menuTypeChars[5] ^ 0x10);
					menuTypeChars[7] = (char) (menuTypeChars[11] ^ 0xa);
					menuTypeChars[3] = (char) (menuTypeChars[8] ^ 0x12);
					menuTypeChars[6] = (char) (menuTypeChars[0] ^ 0x18);
					menuTypeChars[2] = (char) (menuTypeChars[3] ^ 0x18);
					menuTypeChars[9] = (char) (menuTypeChars[6] ^ 0x1c);
					menuTypeChars[4] = (char) (menuTypeChars[7] ^ 0x14);
					menuTypeChars[10] = (char) (menuTypeChars[8] ^ 3);
					menuTypeChars[1] = (char) (menuTypeChars[8] ^ 0x1f);
					// A match with the first 12-character constant selects MENU. Otherwise a
					// second argument is read and compared, and only a match there selects BACK.
					// That second lookup is skipped when MENU already matched.
					if (type.equals(new String(menuTypeChars).intern())) {
						actionBarButton = ActionBarButton.MENU;
					} else {
						char[] backTypeKeyChars = new char[26];
						backTypeKeyChars[16] = (char) (0xffffc569 ^ 0xffffc520);
						backTypeKeyChars[25] = (char) (backTypeKeyChars[16] ^ 7);
						backTypeKeyChars[0] = (char) (backTypeKeyChars[25] ^ 0xf);
						backTypeKeyChars[17] = (char) (backTypeKeyChars[25] ^ 1);
						backTypeKeyChars[7] = (char) (backTypeKeyChars[25] ^ 9);
						backTypeKeyChars[24] = (char) (backTypeKeyChars[0] ^ 0x15);
						backTypeKeyChars[12] = (char) (backTypeKeyChars[25] ^ 0x11);
						backTypeKeyChars[3] = (char) (backTypeKeyChars[17] ^ 0x10);
						backTypeKeyChars[18] = (char) (backTypeKeyChars[25] ^ 0);
						backTypeKeyChars[8] = (char) (backTypeKeyChars[3] ^ 0x12);
						backTypeKeyChars[11] = (char) (backTypeKeyChars[18] ^ 0x1a);
						backTypeKeyChars[19] = (char) (backTypeKeyChars[3] ^ 0x1d);
						backTypeKeyChars[5] = (char) (backTypeKeyChars[12] ^ 0xd);
						backTypeKeyChars[2] = (char) (backTypeKeyChars[5] ^ 0x15);
						backTypeKeyChars[22] = (char) (backTypeKeyChars[7] ^ 0x18);
						backTypeKeyChars[15] = (char) (backTypeKeyChars[2] ^ 0x13);
						backTypeKeyChars[1] = (char) (backTypeKeyChars[8] ^ 0x1f);
						backTypeKeyChars[4] = (char) (backTypeKeyChars[22] ^ 0x19);
						backTypeKeyChars[10] = (char) (backTypeKeyChars[22] ^ 0x11);
						backTypeKeyChars[14] = (char) (backTypeKeyChars[18] ^ 0xd);
						backTypeKeyChars[9] = (char) (backTypeKeyChars[18] ^ 0xb);
						backTypeKeyChars[20] = (char) (backTypeKeyChars[1] ^ 0x13);
						backTypeKeyChars[13] = (char) (backTypeKeyChars[1] ^ 0x13);
						backTypeKeyChars[23] = (char) (backTypeKeyChars[13] ^ 3);
						backTypeKeyChars[6] = (char) (backTypeKeyChars[17] ^ 0xe);
						backTypeKeyChars[21] = (char) (backTypeKeyChars[17] ^ 0x1d);
						String backTypeKey = new String(backTypeKeyChars).intern();
						String backType = getArguments().getString(backTypeKey, "");
						char[] backTypeChars = new char[12];
						backTypeChars[7] = (char) (0xffff88d3 ^ 0xffff888c);
						backTypeChars[5] = (char) (backTypeChars[7] ^ 0x1a);
						backTypeChars[3] = (char) (backTypeChars[7] ^ 0);
						backTypeChars[11] = (char) (backTypeChars[3] ^ 0x14);
						backTypeChars[9] = (char) (backTypeChars[5] ^ 4);
						backTypeChars[6] = (char) (backTypeChars[5] ^ 0x1c);
						backTypeChars[8] = (char) (backTypeChars[11] ^ 9);
						backTypeChars[4] = (char) (backTypeChars[11] ^ 0);
						backTypeChars[2] = (char) (backTypeChars[3] ^ 0x18);
						backTypeChars[0] = (char) (backTypeChars[5] ^ 4);
						backTypeChars[1] = (char) (backTypeChars[4] ^ 0x19);
						backTypeChars[10] = (char) (backTypeChars[3] ^ 0x1c);
						if (backType.equals(new String(backTypeChars).intern())) {
							actionBarButton = ActionBarButton.BACK;
						}
					}
				}
			}
			// The setup hooks run before navigation and the action-bar update, so a subclass's
			// views and data exist by the time the activity reacts to this fragment.
			refresh();
            // getHomeActivity returns null for any other host. A finishing activity is skipped so
            // that no navigation starts on a host that is going away.
            if (getHomeActivity() != null && !getHomeActivity().isFinishing()) {
                if (menuData != null) {
                    try {
                        // skipMenuNavigation lets the activity suppress this step. If checking it
                        // or navigating throws, the trace is printed and the navigation call is
                        // made once more without the check. A second exception leaves
                        // onActivityCreated.
                        if(!getHomeActivity().skipMenuNavigation){
                            MenuNavigator.navigateToMenuData(getHomeActivity(), menuData);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        MenuNavigator.navigateToMenuData(getHomeActivity(), menuData);
                    }
                } else {
                    try {
                        if(!getHomeActivity().skipMenuNavigation){
                            getHomeActivity().fragmentHandler.onFragmentActivityCreated(this);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        getHomeActivity().fragmentHandler.onFragmentActivityCreated(this);
                    }
                }
                // The action bar is updated only inside this branch, that is, only for a
                // HomeActivity host that is not finishing.
                updateActionBar();
            }
		}
	}

	/**
	 * Sets up the views; onActivityCreated calls it each time a view is attached. Subclasses
	 * override this or one of the hooks it runs.
	 */
	public void refresh() {
		// The hooks run in this fixed order and are all empty here, so a subclass can override any
		// subset of them. For example, views created in initView are available when initData fills
		// them.
		initView();
		initViews();
		initData();
		onShow();
	}

	/**
	 * Empty hook; refresh runs it first.
	 */
	protected void initView() {
	}

	protected void initViews() {
	}

	protected void initData() {
	}

	protected void onShow() {
	}

	/**
	 * Reloads the fragment's content. A subclass overrides this or one of the reload hooks below
	 * (each hands on to the next); by default the view is rebuilt.
	 */
	public void refresh2() {
		// Each link in the chain only calls the next one, ending in rebuildView. Overriding any
		// link replaces every step after it. For example, a subclass that overrides
		// refreshIfNeeded skips the rebuild unless it calls super.
		reloadIfActive();
	}

	public void reloadIfActive() {
		refreshIfNeeded();
	}

	public void refreshIfNeeded() {
		reloadContent();
	}

	public void reloadContent() {
		rebuildView();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The hook runs after super.onResume, so the fragment is already resumed when subclass
		// code runs.
		onPageResume();
	}

	/**
	 * Runs each time the fragment resumes.
	 */
	protected void onPageResume() {
	}

	/**
	 * Only delegates to setCopyright, so any failure there is swallowed in the same way.
	 */
	protected void refreshCopyright() {
		setCopyright();
	}

	protected void rebuildView() {
		// The log tag and message are assembled from character codes. The logged line ends with
		// the isAdded result, which shows whether the rebuild below runs.
		char[] tagChars = new char[13];
		tagChars[3] = (char) (0x1d7b ^ 0x1d1e);
		tagChars[0] = (char) (tagChars[3] ^ 0x27);
		tagChars[5] = (char) (tagChars[3] ^ 0x45);
		tagChars[10] = (char) (tagChars[0] ^ 0x27);
		tagChars[7] = (char) (tagChars[5] ^ 0x45);
		tagChars[1] = (char) (tagChars[5] ^ 0x41);
		tagChars[8] = (char) (tagChars[3] ^ 3);
		tagChars[12] = (char) (tagChars[3] ^ 0xd);
		tagChars[4] = (char) (tagChars[8] ^ 0x20);
		tagChars[6] = (char) (tagChars[3] ^ 0x37);
		tagChars[2] = (char) (tagChars[6] ^ 0x21);
		tagChars[9] = (char) (tagChars[0] ^ 0x30);
		tagChars[11] = (char) (tagChars[8] ^ 0x15);
		String logTag = new String(tagChars).intern();
		char[] messageChars = new char[5];
		messageChars[3] = (char) (0xffff87d9 ^ 0xffff87fa);
		messageChars[4] = (char) (messageChars[3] ^ 3);
		messageChars[0] = (char) (messageChars[3] ^ 0x71);
		messageChars[1] = (char) (messageChars[4] ^ 0x55);
		messageChars[2] = (char) (messageChars[1] ^ 0x1b);
		Logger2.debug(logTag, new String(messageChars).intern() + this.isAdded());
		// Detaching and attaching in one transaction destroys and recreates the view hierarchy.
		// onDestroyView clears rootView, so onCreateView inflates anew. The isAdded guard matters
		// because getFragmentManager returns null for a fragment that is not added.
		if (this.isAdded()) {
			FragmentTransaction fragTransaction = getFragmentManager().beginTransaction();
			fragTransaction.detach(this);
			fragTransaction.attach(this);
			// Unlike commit, this does not throw when the activity has already saved its state.
			// The cost is that the rebuild may be lost if the activity is later restored from that
			// state.
			fragTransaction.commitAllowingStateLoss();
		}
	}

	public boolean isLandscape() {
		int orientation;
		// The orientation field on HomeActivity takes precedence. Any other host falls back to the
		// current resource configuration.
		if(getActivity() instanceof  HomeActivity){
			orientation = ((HomeActivity) (getActivity())).orientation;
		}else{
			orientation = getResources().getConfiguration().orientation;
		}
		// Only ORIENTATION_LANDSCAPE gives true. Portrait, undefined or any other value gives
		// false.
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			return true;
		}else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			return false;
		}
		return false;
	}

	public void goBack() {
		// The tag and message are built from character codes. The message is followed by the
		// back-stack size, logged before the pop.
		char[] tagChars = new char[3];
		tagChars[2] = (char) (0x197b ^ 0x192b);
		tagChars[0] = (char) (tagChars[2] ^ 0);
		tagChars[1] = (char) (tagChars[0] ^ 0x1f);
		String logTag = new String(tagChars).intern();
		char[] messageChars = new char[6];
		messageChars[3] = (char) (0xffff8fd7 ^ 0xffff8f94);
		messageChars[0] = (char) (messageChars[3] ^ 0x10);
		messageChars[2] = (char) (messageChars[0] ^ 0x12);
		messageChars[5] = (char) (messageChars[2] ^ 0x61);
		messageChars[4] = (char) (messageChars[3] ^ 8);
		messageChars[1] = (char) (messageChars[2] ^ 0x15);
		Logger2.debug(logTag, new String(messageChars).intern() + getFragmentManager().getBackStackEntryCount());
		// popBackStack is asynchronous, so the pop happens on a later pass of the main thread.
		// With an empty back stack it does nothing.
		getFragmentManager().popBackStack();
	}
	
	/**
	 * Returns null when the host is another activity type, and also when the fragment is detached,
	 * because instanceof fails on a null activity.
	 */
	public HomeActivity getHomeActivity() {
		if (getActivity() instanceof HomeActivity) {
			return (HomeActivity) getActivity();
		}
		return null;
	}
	
	/**
	 * Returns false when no target is set. Otherwise it returns navigateToTarget's result.
	 */
	public boolean navigateIfTargetSet() {
		if (targetKey != null) {
			return navigateToTarget();
		}
		return false;
	}
	
	
	/**
	 * Always returns true, even when the host is not a HomeActivity and openTarget is never
	 * called.
	 */
	public boolean navigateToTarget(){
		HomeActivity activity = getHomeActivity();
		if(activity!=null){
			activity.openTarget(targetKey);
		}
		return true;
	}

	protected void setCopyright() {
		try {
			TextView textCopyright = (TextView) getView().findViewById(R.id.copyright);
			textCopyright.setText(R.string.copyright);
		} catch (Exception e) {
			
		}
	}

	
	/**
	 * Default answer for every fragment. Subclasses override it to report a hidden menu.
	 */
	public boolean isMenuHidden() {
		return false;
	}
	
	protected final void updateActionBar() {
		// Both null and UNDEFINED lead to the info log in the else branch, without touching the
		// action bar.
		if (actionBarButton != null && actionBarButton != ActionBarButton.UNDEFINED) {
			// getHomeActivity may return null, and the resulting exception is swallowed. In that
			// case the log line is written, but no button is shown.
			try {
				if (actionBarButton == ActionBarButton.MENU) {
					char[] tagChars = new char[8];
					tagChars[5] = (char) (0xffff9939 ^ 0xffff997a);
					tagChars[0] = (char) (tagChars[5] ^ 1);
					tagChars[7] = (char) (tagChars[0] ^ 0xc);
					tagChars[4] = (char) (tagChars[0] ^ 0xb);
					tagChars[3] = (char) (tagChars[0] ^ 0x1d);
					tagChars[6] = (char) (tagChars[5] ^ 0xc);
					tagChars[2] = (char) (tagChars[3] ^ 0x11);
					tagChars[1] = (char) (tagChars[6] ^ 0x1b);
					String logTag = new String(tagChars).intern();
					char[] messageChars = new char[4];
					messageChars[0] = (char) (0x6c5b ^ 0x6c16);
					messageChars[2] = (char) (messageChars[0] ^ 3);
					messageChars[3] = (char) (messageChars[0] ^ 0x18);
					messageChars[1] = (char) (messageChars[3] ^ 0x10);
					Logger2.warn(logTag, new String(messageChars).intern());
					getHomeActivity().showMenuButton();
				} else if (actionBarButton == ActionBarButton.BACK) {
					char[] tagChars = new char[8];
					tagChars[0] = (char) (0xfffff0c0 ^ 0xfffff082);
					tagChars[1] = (char) (tagChars[0] ^ 0x16);
					tagChars[4] = (char) (tagChars[1] ^ 0x1d);
					tagChars[2] = (char) (tagChars[1] ^ 0x1a);
					tagChars[6] = (char) (tagChars[0] ^ 0xd);
					tagChars[7] = (char) (tagChars[0] ^ 0xc);
					tagChars[5] = (char) (tagChars[6] ^ 0xc);
					tagChars[3] = (char) (tagChars[4] ^ 0x16);
					String logTag = new String(tagChars).intern();
					char[] messageChars = new char[4];
					messageChars[0] = (char) (0x26ca ^ 0x2688);
					messageChars[2] = (char) (messageChars[0] ^ 1);
					messageChars[1] = (char) (messageChars[0] ^ 3);
					messageChars[3] = (char) (messageChars[2] ^ 8);
					Logger2.warn(logTag, new String(messageChars).intern());
					getHomeActivity().showBackButton();
				}
			} catch (Exception e) {
			}
		} else {
			// The tag and message for this info log are built from character codes in the same way
			// as the other branches.
			char[] tagChars = new char[8];
			tagChars[6] = (char) (0xffff9b31 ^ 0xffff9b7e);
			tagChars[4] = (char) (tagChars[6] ^ 6);
			tagChars[1] = (char) (tagChars[4] ^ 0x1d);
			tagChars[2] = (char) (tagChars[1] ^ 0x1a);
			tagChars[3] = (char) (tagChars[2] ^ 0x11);
			tagChars[0] = (char) (tagChars[1] ^ 0x16);
			tagChars[7] = (char) (tagChars[4] ^ 7);
			tagChars[5] = (char) (tagChars[6] ^ 0xc);
			String logTag = new String(tagChars).intern();
			char[] messageChars = new char[9];
			messageChars[7] = (char) (0xffffb8e3 ^ 0xffffb8a6);
			messageChars[5] = (char) (messageChars[7] ^ 0xc);
			messageChars[3] = (char) (messageChars[7] ^ 0);
			messageChars[1] = (char) (messageChars[5] ^ 7);
			messageChars[2] = (char) (messageChars[7] ^ 1);
			messageChars[6] = (char) (messageChars[5] ^ 7);
			messageChars[4] = (char) (messageChars[2] ^ 2);
			messageChars[8] = (char) (messageChars[3] ^ 1);
			messageChars[0] = (char) (messageChars[7] ^ 0x10);
			Logger2.info(logTag, new String(messageChars).intern());
		}
	}

	/**
	 * The action-bar modes that arguments can select. UNDEFINED leaves the activity's current
	 * button unchanged.
	 */
	protected enum ActionBarButton {
		MENU, BACK, UNDEFINED;
	}

}
