/*
 * Base for pages that host a nested BaseFragment: it takes its layout from the subclass, clears
 * content and marks the page unloaded on refresh, and reloads via refresh2 once the home activity
 * is ready.
 */
package com.brilalix.com.fragment;

public abstract class ToolbarPageAbsFragment extends BaseFragment{
	
	protected BaseFragment page; 
	protected boolean pageLoaded = false;
	
	protected String title;
	
	protected abstract void clearContent();
	protected abstract int getContentLayout();
	
	@Override
	public final int getLayoutResID() {
		return getContentLayout();
	}
	
	@Override
	public final void refresh() {
		clearContent();
		pageLoaded = false;
	}
	
	public final boolean isPageLoaded() {
		return pageLoaded;
	}
	
	@Override
	public final void refresh2() {
		// Does nothing until the home activity is ready. At that point page must be non-null,
		// since its refresh2 is called right after goBack.
		if (getHomeActivity().ready) {
			goBack();
			pageLoaded = true;
			page.refresh2();
		}
    }
}
