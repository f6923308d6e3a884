/*
 * Shows a swipeable tutorial of four pre-inflated page layouts, with a circle indicator and a skip
 * button. refresh, which needs the fragment's view to exist, wires the pager, indicator and button
 * together. The skip button switches to a "done" label on the last page, and clicking it reports
 * to the TutorialListener set through setTutorialListener.
 */
package com.brilalix.com.fragment;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.brilalix.com.R;
import com.brilalix.com.util.Utils;
import com.viewpagerindicator.CirclePageIndicator;

/**
 * This class initiates UI elements appeared on Tutorial screen.
 */
public class TutorialFragment extends BaseFragment {
	
	
	private ViewPager viewPager;
	private CirclePageIndicator indicator;
	private TutorialListener listener;
	private TextView skipButton;
	private TutorialAdapter adapter;
	/**
	 * Filled by the TutorialAdapter constructor and reused for the whole lifetime of the pager
	 * instead of being inflated per position.
	 */
	private View[] pageViews;

	/**
	 * This method is a static method to get the instance of the class.
	 */
	public static TutorialFragment newInstance() {

		return new TutorialFragment();
	} 

	/**
	 * This method is initializing the UI elements at runtime and sets
	 * functionality to respective fields.
	 */
	@Override
	public void refresh() {
		// On tablets the saved locale is reapplied before string resources are used, so labels
		// resolve in that locale.
		if (Utils.isTabletDevice(getActivity())) {
			Utils.applySavedLocale(getActivity());
		}
		
		View contentView = getView(); 
		
		// The constructor inflates every page immediately via getActivity, so this call needs the
		// fragment to be attached to an activity.
		adapter = new TutorialAdapter();
		indicator = (CirclePageIndicator)contentView.findViewById(R.id.indicator);
		viewPager = (ViewPager)contentView.findViewById(R.id.fragment_tutorial_viewpager);
		skipButton = (TextView)contentView.findViewById(R.id.fragment_tutorial_skiptutorial);
		
		skipButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// The listener must already be set through setTutorialListener by the time the
				// button is clicked.
				listener.onSkip();
			}
		});
		viewPager.setAdapter(adapter);
		indicator.setViewPager(viewPager);
		indicator.setExtraSpacing(20f);
		indicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
            	// Page changes can arrive after the fragment is detached; returning early avoids
            	// locale and resource calls with a null activity.
            	if(getActivity() == null){
            		return;
            	}
            	if (Utils.isTabletDevice(getActivity())) {
        			Utils.applySavedLocale(getActivity());
        		}
            	// With four layouts, position 3 shows the "done" label, and positions 0 to 2 show
            	// the "skip" label.
            	skipButton.setText(position == pageLayouts.length-1?R.string.tutorial_done:R.string.tutorial_skip_tutorial);
            }
        });
		if (Utils.isTabletDevice(getActivity())) {
			skipButton.setText(R.string.tutorial_skip_tutorial);
		}
		
	}

	/**
	 * Callback invoked when the user skips the tutorial.
	 * 
	 */
	public interface TutorialListener {

		public void onSkip();

	}

	/**
	 * This method sets the listener.
	 * 
	 */
	public void setTutorialListener(TutorialListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void refresh2() {
		// Skips reloading when the fragment is not attached to an activity.
		if(!isAdded()){
			return;
		}
		super.refresh2();
	}

	@Override
	public int getLayoutResID() {
		return R.layout.fragment_application_tutorial;
	}
	
	private static final int[] pageLayouts = {R.layout.fragment_application_tutorial_item_billpayment, R.layout.fragment_application_tutorial_item_main, R.layout.fragment_application_tutorial_item_dashbroad_edit, R.layout.fragment_application_tutorial_item_nearbybranch};
	
	public class TutorialAdapter extends PagerAdapter {
		public TutorialAdapter() {
			// Overwrites the enclosing fragment's pageViews, so each new adapter from refresh
			// replaces the views used by the previous one.
			pageViews = new View[pageLayouts.length];
			for (int i = 0; i < pageLayouts.length; i++) {
				pageViews[i] = getActivity().getLayoutInflater().inflate(pageLayouts[i], null);
			}
		}

		@Override
		public int getCount() {
			return pageLayouts.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(View collection, int position) {
			((ViewPager) collection).addView(pageViews[position], 0);
			return pageViews[position];

		}

		@Override
		public void destroyItem(View collection, int position, Object object) {
			((ViewPager) collection).removeView((View) object);
		}

		@Override
		public Parcelable saveState() {
			// Returns no saved state, so the pager restores nothing from this adapter.
			return null;
		}
	}

}
