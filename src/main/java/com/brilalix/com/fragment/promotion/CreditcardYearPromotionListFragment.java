/*
 * A promotions page fragment that sets up a filter panel with a banner and, on a filter search,
 * opens a list of matching promotions on top of the offers page. refresh() finds the filter panel
 * and attaches the filter and banner-download listeners. refresh2() reloads the filter data and
 * rebuilds the banner. selectPromotion() applies a requested promotion when the filter data is
 * ready; otherwise it stores the id in selectedPromotionId, and onFilterChanged() tries it again.
 * The nested list fragment keeps a reference to this page so that its back action can show the
 * hidden page again, reload the banner and clear that pending id.
 */
package com.brilalix.com.fragment.promotion;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brilalix.com.HomeActivity;
import com.brilalix.com.R;
import com.brilalix.com.data.BannerData;
import com.brilalix.com.data.PromotionYearRoundOfferData;
import com.brilalix.com.fragment.AlertOkFragment;
import com.brilalix.com.fragment.BaseContentFragment;
import com.brilalix.com.fragment.BaseFragment;
import com.brilalix.com.manager.BannerController;
import com.brilalix.com.manager.DataManager;
import com.brilalix.com.manager.FileDownloader;
import com.brilalix.com.util.BannerUtil;
import com.brilalix.com.util.BackgroundTasks;
import com.brilalix.com.util.Logger2;
import com.brilalix.com.widget.PromotionFilterLayout;
import com.brilalix.com.widget.StaticViewFlipper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Works only after refresh() has run, because most methods read filterLayout, which refresh()
 * assigns. offersFragment must also be set from outside before a search or a banner tap.
 */
public class CreditcardYearPromotionListFragment extends BaseContentFragment {

	private static final String TAG = "CreditcardYearPromotionListFragment";
	
	/**
	 * Assigned by refresh() from the inflated view and read by all later methods. It stays null
	 * until refresh() runs.
	 */
	private PromotionFilterLayout filterLayout;
	/**
	 * Replaced with a new instance on each successful filter search. It is never reused.
	 */
	private CreditcardPromotionListFragment listFragment;
	
	/**
	 * Created by initBanner() and replaced each time that method runs. It stays null until the
	 * first successful initBanner(), and reloadBanner() checks for that.
	 */
	private BannerController bannerManager;
	
	/**
	 * Both keys are final, so the constructor must assign them before it returns.
	 */
	private final String BUNDLE_KEY_STYLE;
	private final String BUNDLE_KEY_FILTER;
	
	/**
	 * The page that a filter search hides and that the banner controller is given. onBannerOpen
	 * casts it to CreditcardOffersFragment, so it must be that type when a banner is opened.
	 */
	public BaseFragment offersFragment;
	/**
	 * Pending selection. selectPromotion() sets it when the filter data is not loaded, and
	 * onFilterSearch copies it into the list arguments. Only the nested list fragment's goBack()
	 * clears it.
	 */
	private String selectedPromotionId = null;

	/**
	 * Builds each key one character at a time. Every element after the first is the XOR of an
	 * element already set with a constant, so the assignments must stay in this order. For
	 * example, index 12 reads index 5, and index 5 is set on the line above it.
	 */
	public CreditcardYearPromotionListFragment() {
		char[] styleKeyChars = new char[16];
		styleKeyChars[5] = (char) (0xffffe39b ^ 0xffffe3ef);
		styleKeyChars[12] = (char) (styleKeyChars[5] ^ 0x1a);
		styleKeyChars[6] = (char) (styleKeyChars[12] ^ 0x2d);
		styleKeyChars[13] = (char) (styleKeyChars[6] ^ 0x2d);
		styleKeyChars[10] = (char) (styleKeyChars[6] ^ 1);
		styleKeyChars[14] = (char) (styleKeyChars[13] ^ 0xb);
		styleKeyChars[11] = (char) (styleKeyChars[6] ^ 0x22);
		styleKeyChars[4] = (char) (styleKeyChars[14] ^ 0xc);
		styleKeyChars[9] = (char) (styleKeyChars[11] ^ 5);
		styleKeyChars[3] = (char) (styleKeyChars[6] ^ 0x27);
		styleKeyChars[8] = (char) (styleKeyChars[4] ^ 0x1b);
		styleKeyChars[2] = (char) (styleKeyChars[9] ^ 1);
		styleKeyChars[0] = (char) (styleKeyChars[14] ^ 0x26);
		styleKeyChars[15] = (char) (styleKeyChars[10] ^ 0x30);
		styleKeyChars[7] = (char) (styleKeyChars[0] ^ 0x22);
		styleKeyChars[1] = (char) (styleKeyChars[4] ^ 0x1b);
		// intern() returns the pooled instance of the string, so equal keys built in different
		// places share one object.
		BUNDLE_KEY_STYLE = new String(styleKeyChars).intern();
		// Built the same way as the style key. The first assignment starts from two constants, and
		// each later line depends only on elements assigned above it.
		char[] filterKeyChars = new char[16];
		filterKeyChars[13] = (char) (0xffff9d4a ^ 0xffff9d0f);
		filterKeyChars[6] = (char) (filterKeyChars[13] ^ 6);
		filterKeyChars[5] = (char) (filterKeyChars[13] ^ 0x11);
		filterKeyChars[1] = (char) (filterKeyChars[6] ^ 0x11);
		filterKeyChars[14] = (char) (filterKeyChars[5] ^ 6);
		filterKeyChars[12] = (char) (filterKeyChars[6] ^ 5);
		filterKeyChars[7] = (char) (filterKeyChars[5] ^ 0x15);
		filterKeyChars[2] = (char) (filterKeyChars[13] ^ 0);
		filterKeyChars[4] = (char) (filterKeyChars[6] ^ 0xa);
		filterKeyChars[0] = (char) (filterKeyChars[6] ^ 0);
		filterKeyChars[8] = (char) (filterKeyChars[1] ^ 0);
		filterKeyChars[9] = (char) (filterKeyChars[7] ^ 5);
		filterKeyChars[3] = (char) (filterKeyChars[1] ^ 0x16);
		filterKeyChars[11] = (char) (filterKeyChars[5] ^ 0x12);
		filterKeyChars[15] = (char) (filterKeyChars[2] ^ 0x16);
		filterKeyChars[10] = (char) (filterKeyChars[15] ^ 0x1c);
		BUNDLE_KEY_FILTER = new String(filterKeyChars).intern();
	}
	
	@Override
	public int getLayoutResID() {
		return R.layout.fragment_year_promotion_list;
	}

	/**
	 * Needs the fragment's view to exist, because getView() is dereferenced without a check. Each
	 * call attaches a new filter listener and registers another banner listener with DataManager.
	 */
	@Override
	public void refresh() {
		
		filterLayout = (PromotionFilterLayout)getView().findViewById(R.id.promotion_filter);
		filterLayout.setOnFilterListener(new PromotionFilterLayout.FilterListener() {

			// Called by the filter panel when its data changes. If a selection arrived before the
			// data was ready, it runs it again. selectPromotion() either applies the selection now
			// or stores the id again if the list is still missing. The id is not cleared here.
			@Override
			public void onFilterChanged() {
				// re-apply a promotion selection that was requested before the filter data was ready
				if (selectedPromotionId != null) {
					char[] messageChars = new char[28];
					messageChars[7] = (char) (0xffffa554 ^ 0xffffa531);
					messageChars[25] = (char) (messageChars[7] ^ 0x17);
					messageChars[0] = (char) (messageChars[7] ^ 0xa);
					messageChars[4] = (char) (messageChars[7] ^ 0x11);
					messageChars[26] = (char) (messageChars[0] ^ 0x42);
					messageChars[20] = (char) (messageChars[7] ^ 7);
					messageChars[16] = (char) (messageChars[4] ^ 0x10);
					messageChars[2] = (char) (messageChars[7] ^ 0x21);
					messageChars[11] = (char) (messageChars[0] ^ 0x55);
					messageChars[12] = (char) (messageChars[2] ^ 0x64);
					messageChars[1] = (char) (messageChars[2] ^ 0x2a);
					messageChars[23] = (char) (messageChars[26] ^ 0x43);
					messageChars[24] = (char) (messageChars[1] ^ 0xb);
					messageChars[8] = (char) (messageChars[11] ^ 0x5b);
					messageChars[15] = (char) (messageChars[12] ^ 0x4e);
					messageChars[27] = (char) (messageChars[15] ^ 0x50);
					messageChars[19] = (char) (messageChars[7] ^ 0x45);
					messageChars[3] = (char) (messageChars[1] ^ 0xf);
					messageChars[13] = (char) (messageChars[19] ^ 0x48);
					messageChars[18] = (char) (messageChars[27] ^ 0x5b);
					messageChars[5] = (char) (messageChars[11] ^ 0x5b);
					messageChars[22] = (char) (messageChars[18] ^ 0xb);
					messageChars[14] = (char) (messageChars[5] ^ 0);
					messageChars[10] = (char) (messageChars[8] ^ 0x18);
					messageChars[21] = (char) (messageChars[3] ^ 0);
					messageChars[6] = (char) (messageChars[27] ^ 0x6c);
					messageChars[17] = (char) (messageChars[25] ^ 0x1e);
					messageChars[9] = (char) (messageChars[0] ^ 0xb);
					// Log text is the built prefix followed by the pending id.
					Logger2.info(TAG, new String(messageChars).intern() + selectedPromotionId);
					selectPromotion(selectedPromotionId);
				}
			}

			// The map holds one boolean per filter entry. A null map does nothing. If no entry is
			// true, an alert is shown. Otherwise the list page is opened with the map and any
			// pending id.
			@Override
			public void onFilterSearch(final Map<String, Boolean> list) {
				if (list == null) return;
				
				// Becomes true at the first entry whose value is true, and the loop stops there.
				// For example, {a=false, b=true} gives true on reaching b. An empty map, or one
				// with only false values, leaves it false and leads to the alert.
				boolean canFilter = false;
				for (String key : list.keySet()) {
					if (list.get(key)) {
						canFilter = true;
						break;
					}
				}
				
				if (!canFilter) {
					// The dialog cannot be cancelled by back or by an outside tap, so the user
					// must press its button. No positive listener is attached, so pressing the
					// button just closes the dialog.
					AlertOkFragment alertDialog = AlertOkFragment.newInstance(getString(R.string.promotion_credicard_error_select));
	        		alertDialog.setCancelable(false);
					    alertDialog.setPositiveListener(null);
					    char[] tagChars = new char[6];
					    tagChars[4] = (char) (0xffffb5f7 ^ 0xffffb598);
					    tagChars[5] = (char) (tagChars[4] ^ 8);
					    tagChars[0] = (char) (tagChars[5] ^ 3);
					    tagChars[2] = (char) (tagChars[5] ^ 6);
					    tagChars[1] = (char) (tagChars[4] ^ 6);
					    tagChars[3] = (char) (tagChars[4] ^ 3);
					    // Shown through the activity's support fragment manager, under a
					    // six-character tag built just above.
					    alertDialog.show(getActivity().getSupportFragmentManager(), new String(tagChars).intern());
				} else {
					
					// Resets the banner flipper before the filter page is hidden. This is skipped
					// when the panel has no banner view.
					if (filterLayout.getBanner() != null) {
						BannerController.resetFlipper(filterLayout.getBanner(), getContext());                   
					}
					
					// Passes this page in, so the list's goBack() can reload the banner here and
					// clear selectedPromotionId.
					listFragment = new CCCreditcardPromotionListFragment(CreditcardYearPromotionListFragment.this);
					// Gives the list the same offers page that the transaction below hides.
					listFragment.contentFragment = offersFragment;
					
					// The list reads these arguments. They hold a style entry with an empty value,
					// the filter map, and the promotion id when one is pending.
					Bundle bundle = new Bundle();
					char[] styleKeyChars = new char[5];
					styleKeyChars[1] = (char) (0xffffcf6d ^ 0xffffcf04);
					styleKeyChars[2] = (char) (styleKeyChars[1] ^ 0x1d);
					styleKeyChars[3] = (char) (styleKeyChars[2] ^ 0x18);
					styleKeyChars[0] = (char) (styleKeyChars[3] ^ 0x18);
					styleKeyChars[4] = (char) (styleKeyChars[2] ^ 0x11);
					bundle.putString(new String(styleKeyChars).intern(), "");
					char[] filterKeyChars = new char[10];
					filterKeyChars[3] = (char) (0x4f80 ^ 0x4fc3);
					filterKeyChars[0] = (char) (filterKeyChars[3] ^ 0);
					filterKeyChars[8] = (char) (filterKeyChars[3] ^ 2);
					filterKeyChars[4] = (char) (filterKeyChars[8] ^ 0xa);
					filterKeyChars[6] = (char) (filterKeyChars[8] ^ 5);
					filterKeyChars[9] = (char) (filterKeyChars[3] ^ 0x13);
					filterKeyChars[5] = (char) (filterKeyChars[9] ^ 0x15);
					filterKeyChars[1] = (char) (filterKeyChars[5] ^ 0xd);
					filterKeyChars[7] = (char) (filterKeyChars[1] ^ 5);
					filterKeyChars[2] = (char) (filterKeyChars[0] ^ 6);
					// The cast needs the map to be a HashMap at runtime. Any other Map
					// implementation throws ClassCastException here.
					bundle.putSerializable(new String(filterKeyChars).intern(), (HashMap)list);
					
					char[] messageChars = new char[32];
					messageChars[12] = (char) (0x3bdd ^ 0x3ba9);
					messageChars[10] = (char) (messageChars[12] ^ 0x10);
					messageChars[20] = (char) (messageChars[10] ^ 0);
					messageChars[1] = (char) (messageChars[20] ^ 0xa);
					messageChars[16] = (char) (messageChars[20] ^ 0x44);
					messageChars[8] = (char) (messageChars[16] ^ 0x1a);
					messageChars[25] = (char) (messageChars[12] ^ 0x15);
					messageChars[5] = (char) (messageChars[25] ^ 0x15);
					messageChars[24] = (char) (messageChars[5] ^ 0x16);
					messageChars[27] = (char) (messageChars[1] ^ 0);
					messageChars[3] = (char) (messageChars[16] ^ 0x49);
					messageChars[22] = (char) (messageChars[8] ^ 0x5f);
					messageChars[14] = (char) (messageChars[16] ^ 0x49);
					messageChars[31] = (char) (messageChars[5] ^ 0x4a);
					messageChars[18] = (char) (messageChars[3] ^ 8);
					messageChars[11] = (char) (messageChars[10] ^ 1);
					messageChars[13] = (char) (messageChars[10] ^ 5);
					messageChars[26] = (char) (messageChars[18] ^ 0xf);
					messageChars[29] = (char) (messageChars[12] ^ 6);
					messageChars[19] = (char) (messageChars[29] ^ 0x1c);
					messageChars[28] = (char) (messageChars[26] ^ 0xb);
					messageChars[21] = (char) (messageChars[3] ^ 5);
					messageChars[9] = (char) (messageChars[20] ^ 0x44);
					messageChars[2] = (char) (messageChars[28] ^ 0x23);
					messageChars[4] = (char) (messageChars[21] ^ 0);
					messageChars[15] = (char) (messageChars[31] ^ 0x52);
					messageChars[17] = (char) (messageChars[16] ^ 0x48);
					messageChars[6] = (char) (messageChars[25] ^ 4);
					messageChars[0] = (char) (messageChars[29] ^ 0x1d);
					messageChars[23] = (char) (messageChars[2] ^ 0x66);
					messageChars[7] = (char) (messageChars[9] ^ 0x52);
					messageChars[30] = (char) (messageChars[8] ^ 0x17);
					// Logs the pending id, which may be null on this path.
					Logger2.info(TAG, new String(messageChars).intern() + selectedPromotionId);
					// The id key is added only when a selection is pending, so the list gets no id
					// entry otherwise.
					if (selectedPromotionId != null) {
						char[] idKeyChars = new char[10];
						idKeyChars[4] = (char) (0x4004 ^ 0x404d);
						idKeyChars[3] = (char) (idKeyChars[4] ^ 0x16);
						idKeyChars[7] = (char) (idKeyChars[3] ^ 0x12);
						idKeyChars[2] = (char) (idKeyChars[4] ^ 0x10);
						idKeyChars[8] = (char) (idKeyChars[3] ^ 0x16);
						idKeyChars[6] = (char) (idKeyChars[7] ^ 8);
						idKeyChars[1] = (char) (idKeyChars[7] ^ 8);
						idKeyChars[0] = (char) (idKeyChars[8] ^ 2);
						idKeyChars[5] = (char) (idKeyChars[1] ^ 0x11);
						idKeyChars[9] = (char) (idKeyChars[1] ^ 1);
						bundle.putString(new String(idKeyChars).intern(), selectedPromotionId);
					}
					
					
					// Arguments are attached before the transaction, so they are in place when the
					// list is created.
					listFragment.setArguments(bundle);

					// Hides the offers page rather than removing it, and adds the list into the
					// same container. Adding to the back stack lets a back action pop the list and
					// bring back the earlier state.
					getFragmentManager().beginTransaction().hide(offersFragment).add(R.id.content_frame, listFragment).addToBackStack(null).commit();
					
					// Tells the host activity that a sub page is now showing. The list's goBack()
					// calls getHomeActivity().goBack() as the matching step.
					getHomeActivity().enterSubPage();

					// Builds three string arguments character by character, in the same XOR order
					// pattern used for the keys above.
					char[] firstArgChars = new char[16];
					firstArgChars[10] = (char) (0xffffd7e0 ^ 0xffffd7af);
					firstArgChars[9] = (char) (firstArgChars[10] ^ 0xb);
					firstArgChars[14] = (char) (firstArgChars[10] ^ 0x1d);
					firstArgChars[4] = (char) (firstArgChars[10] ^ 6);
					firstArgChars[11] = (char) (firstArgChars[9] ^ 2);
					firstArgChars[8] = (char) (firstArgChars[10] ^ 0x1d);
					firstArgChars[5] = (char) (firstArgChars[10] ^ 0x1b);
					firstArgChars[13] = (char) (firstArgChars[10] ^ 0xa);
					firstArgChars[2] = (char) (firstArgChars[9] ^ 1);
					firstArgChars[0] = (char) (firstArgChars[14] ^ 0x11);
					firstArgChars[1] = (char) (firstArgChars[8] ^ 0);
					firstArgChars[12] = (char) (firstArgChars[9] ^ 2);
					firstArgChars[3] = (char) (firstArgChars[4] ^ 0xd);
					firstArgChars[7] = (char) (firstArgChars[9] ^ 5);
					firstArgChars[15] = (char) (firstArgChars[5] ^ 7);
					firstArgChars[6] = (char) (firstArgChars[9] ^ 7);
					char[] secondArgChars = new char[4];
					secondArgChars[3] = (char) (0x672d ^ 0x6748);
					secondArgChars[2] = (char) (secondArgChars[3] ^ 0xb);
					secondArgChars[1] = (char) (secondArgChars[3] ^ 0xa);
					secondArgChars[0] = (char) (secondArgChars[3] ^ 0xb);
					char[] thirdArgChars = new char[9];
					thirdArgChars[4] = (char) (0x4093 ^ 0x40d0);
					thirdArgChars[3] = (char) (thirdArgChars[4] ^ 0x2e);
					thirdArgChars[2] = (char) (thirdArgChars[4] ^ 0x26);
					thirdArgChars[8] = (char) (thirdArgChars[4] ^ 0x28);
					thirdArgChars[5] = (char) (thirdArgChars[8] ^ 7);
					thirdArgChars[0] = (char) (thirdArgChars[3] ^ 0x24);
					thirdArgChars[7] = (char) (thirdArgChars[2] ^ 6);
					thirdArgChars[1] = (char) (thirdArgChars[8] ^ 0x1f);
					thirdArgChars[6] = (char) (thirdArgChars[3] ^ 4);
					// Passes the three built strings to BackgroundTasks after the list page has
					// been committed.
					BackgroundTasks.dispatchInBackgroundWithArgs(new String(firstArgChars).intern(), new String(secondArgChars).intern(), new String(thirdArgChars).intern());
				}
			}
		});

		// Banner downloads that finish later call initBanner() through this listener.
		registerBannerListener();
	}

	/**
	 * Adds nothing to the base class behaviour.
	 */
	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Must run after refresh(), because filterLayout is dereferenced without a null check. The
	 * current adapter selections are copied into the panel before reloadData(), so the reload can
	 * use the user's last choices. Panels whose adapter is still null keep their earlier selection
	 * fields.
	 */
	@Override
	public void refresh2() {
		
		if(filterLayout.platAdapter!=null){
			filterLayout.platSelections =  filterLayout.platAdapter.getSelectionMap();
		}
		if(filterLayout.yearAdapter!=null){
			filterLayout.yearSelections =  filterLayout.yearAdapter.getSelectionMap();
		}

		filterLayout.reloadData();
		
		View v = getView();
		if (v != null) {
			TextView copyRight = (TextView)v.findViewById(R.id.copyright);
			copyRight.setText(R.string.copyright);
		} 
		
        // Rebuilds the banner controller each time the data reloads.
        initBanner();
	}
	
    /**
     * Any exception from building the key or registering is swallowed without logging. The banner
     * is then built only through refresh2() and initBanner().
     */
    protected void registerBannerListener() {
        try {
            char[] keyChars = new char[16];
            keyChars[1] = (char) (0xffffc9ef ^ 0xffffc99d);
            keyChars[12] = (char) (keyChars[1] ^ 0x1c);
            keyChars[11] = (char) (keyChars[1] ^ 0x13);
            keyChars[0] = (char) (keyChars[11] ^ 0x22);
            keyChars[5] = (char) (keyChars[0] ^ 0x37);
            keyChars[4] = (char) (keyChars[1] ^ 0x1b);
            keyChars[10] = (char) (keyChars[1] ^ 0x30);
            keyChars[8] = (char) (keyChars[12] ^ 0x1c);
            keyChars[14] = (char) (keyChars[11] ^ 4);
            keyChars[3] = (char) (keyChars[0] ^ 0x27);
            keyChars[13] = (char) (keyChars[0] ^ 0x2d);
            keyChars[15] = (char) (keyChars[8] ^ 0);
            keyChars[7] = (char) (keyChars[0] ^ 0x22);
            keyChars[9] = (char) (keyChars[5] ^ 0x10);
            keyChars[2] = (char) (keyChars[1] ^ 0x17);
            keyChars[6] = (char) (keyChars[2] ^ 0x26);
            // Registers under a 16-character key built just above. Each call adds a new
            // BannerListener instance.
            DataManager.addListener(new String(keyChars).intern(), new BannerListener());
        } catch (Exception e) {

        }
    }
    
    /**
     * Rebuilds the banner whenever a download finishes.
     */
    private class BannerListener implements FileDownloader.DownloadListener2 {

        /**
         * Calls initBanner() whether the download succeeded or failed, so a failed download still
         * rebuilds the banner from whatever data is available.
         */
        @Override
        public void onFinish(boolean success) {
            initBanner();
        }

        /**
         * Nothing needs to happen when a download starts.
         */
        @Override
        public void onStart2() {

        }
    }
    
    /**
     * Creates a new controller for the panel's banner view with two keys built below, and shows
     * its banners. The old controller is simply replaced. Any exception, including a null
     * filterLayout before refresh(), is logged with its message instead of being thrown.
     */
    protected void initBanner() {
        try {
            HomeActivity activity = getHomeActivity();
            StaticViewFlipper bannerView = filterLayout.getBanner();
            char[] firstKeyChars = new char[16];
            firstKeyChars[0] = (char) (0xffffc483 ^ 0xffffc4c0);
            firstKeyChars[10] = (char) (firstKeyChars[0] ^ 0xc);
            firstKeyChars[13] = (char) (firstKeyChars[0] ^ 6);
            firstKeyChars[2] = (char) (firstKeyChars[0] ^ 6);
            firstKeyChars[1] = (char) (firstKeyChars[13] ^ 0x17);
            firstKeyChars[8] = (char) (firstKeyChars[13] ^ 0x17);
            firstKeyChars[14] = (char) (firstKeyChars[1] ^ 0);
            firstKeyChars[3] = (char) (firstKeyChars[2] ^ 1);
            firstKeyChars[6] = (char) (firstKeyChars[10] ^ 0xc);
            firstKeyChars[7] = (char) (firstKeyChars[14] ^ 0x13);
            firstKeyChars[4] = (char) (firstKeyChars[1] ^ 0x1b);
            firstKeyChars[5] = (char) (firstKeyChars[14] ^ 6);
            firstKeyChars[12] = (char) (firstKeyChars[5] ^ 0x12);
            firstKeyChars[11] = (char) (firstKeyChars[14] ^ 0x14);
            firstKeyChars[9] = (char) (firstKeyChars[7] ^ 5);
            firstKeyChars[15] = (char) (firstKeyChars[10] ^ 0x1c);
            String firstKey = new String(firstKeyChars).intern();
            char[] secondKeyChars = new char[16];
            secondKeyChars[8] = (char) (0xffff9c88 ^ 0xffff9cfa);
            secondKeyChars[14] = (char) (secondKeyChars[8] ^ 0x17);
            secondKeyChars[9] = (char) (secondKeyChars[14] ^ 1);
            secondKeyChars[4] = (char) (secondKeyChars[14] ^ 0xc);
            secondKeyChars[11] = (char) (secondKeyChars[4] ^ 8);
            secondKeyChars[12] = (char) (secondKeyChars[4] ^ 7);
            secondKeyChars[13] = (char) (secondKeyChars[14] ^ 0xb);
            secondKeyChars[1] = (char) (secondKeyChars[14] ^ 0x17);
            secondKeyChars[0] = (char) (secondKeyChars[12] ^ 0x2d);
            secondKeyChars[5] = (char) (secondKeyChars[8] ^ 6);
            secondKeyChars[10] = (char) (secondKeyChars[4] ^ 0x2b);
            secondKeyChars[3] = (char) (secondKeyChars[9] ^ 0);
            secondKeyChars[15] = (char) (secondKeyChars[3] ^ 0x16);
            secondKeyChars[2] = (char) (secondKeyChars[10] ^ 0x27);
            secondKeyChars[7] = (char) (secondKeyChars[5] ^ 0x15);
            secondKeyChars[6] = (char) (secondKeyChars[4] ^ 0x2a);
            String secondKey = new String(secondKeyChars).intern();
            // The controller gets the activity, the flipper view, both keys and the offers page.
            // Its open handler is overridden to switch tabs on the offers page.
            bannerManager = new BannerController(activity, bannerView, firstKey, secondKey, offersFragment) {
                // Maps the banner's item id to a link type with BannerUtil, then asks the offers
                // page to select the matching tab using that type and the same id. This runs
                // outside the surrounding try, so a failed cast is not caught by it.
                @Override
                public void onBannerOpen(BannerData banner) {
                	
                	((CreditcardOffersFragment)offersFragment).selectTabByKeyword(BannerUtil.classifyLinkType(banner.getItemId()), banner.getItemId());
                }
            };
            // Called only after the controller is assigned, so reloadBanner() can reach the
            // controller even if showing the banners throws.
            bannerManager.showBanners();
        } catch (Exception ex) {
            // Error log text is the built prefix followed by the exception message, which may be
            // null.
            char[] messageChars = new char[34];
            messageChars[29] = (char) (0xffffb73b ^ 0xffffb752);
            messageChars[27] = (char) (messageChars[29] ^ 0x19);
            messageChars[4] = (char) (messageChars[27] ^ 0x1f);
            messageChars[28] = (char) (messageChars[4] ^ 0x1b);
            messageChars[14] = (char) (messageChars[27] ^ 0x1e);
            messageChars[19] = (char) (messageChars[27] ^ 0x17);
            messageChars[16] = (char) (messageChars[28] ^ 6);
            messageChars[6] = (char) (messageChars[16] ^ 0x52);
            messageChars[23] = (char) (messageChars[14] ^ 0xb);
            messageChars[31] = (char) (messageChars[19] ^ 9);
            messageChars[13] = (char) (messageChars[23] ^ 0xb);
            messageChars[15] = (char) (messageChars[14] ^ 0xb);
            messageChars[3] = (char) (messageChars[4] ^ 1);
            messageChars[0] = (char) (messageChars[14] ^ 0xd);
            messageChars[21] = (char) (messageChars[6] ^ 0x54);
            messageChars[26] = (char) (messageChars[23] ^ 0);
            messageChars[25] = (char) (messageChars[4] ^ 0xc);
            messageChars[12] = (char) (messageChars[21] ^ 0x15);
            messageChars[5] = (char) (messageChars[29] ^ 0x1d);
            messageChars[22] = (char) (messageChars[26] ^ 0x45);
            messageChars[1] = (char) (messageChars[6] ^ 0x41);
            messageChars[33] = (char) (messageChars[28] ^ 0x4a);
            messageChars[30] = (char) (messageChars[22] ^ 0x4f);
            messageChars[32] = (char) (messageChars[5] ^ 0x59);
            messageChars[24] = (char) (messageChars[23] ^ 0x1d);
            messageChars[17] = (char) (messageChars[25] ^ 0x58);
            messageChars[10] = (char) (messageChars[5] ^ 0x54);
            messageChars[7] = (char) (messageChars[19] ^ 0x14);
            messageChars[20] = (char) (messageChars[33] ^ 0x51);
            messageChars[18] = (char) (messageChars[31] ^ 0x4e);
            messageChars[8] = (char) (messageChars[19] ^ 2);
            messageChars[11] = (char) (messageChars[24] ^ 0x1a);
            messageChars[2] = (char) (messageChars[7] ^ 0x1d);
            messageChars[9] = (char) (messageChars[21] ^ 0);
            Logger2.error(TAG, new String(messageChars).intern() + ex.getMessage());
        }
    }
    
    /**
     * Does nothing until initBanner() has created a controller. Exceptions from the refresh are
     * logged and not thrown.
     */
    public final void reloadBanner(){
    	try{
    		// The null check covers calls made before the first initBanner(), such as a goBack()
    		// from the list.
    		if(bannerManager!=null){
    			bannerManager.refresh();
    		}
    	}catch(Exception ex){
            char[] messageChars = new char[36];
            messageChars[34] = (char) (0xffffadc3 ^ 0xffffadee);
            messageChars[0] = (char) (messageChars[34] ^ 0x4e);
            messageChars[12] = (char) (messageChars[34] ^ 0xd);
            messageChars[26] = (char) (messageChars[12] ^ 0x58);
            messageChars[8] = (char) (messageChars[0] ^ 6);
            messageChars[6] = (char) (messageChars[26] ^ 0x58);
            messageChars[31] = (char) (messageChars[6] ^ 0x49);
            messageChars[16] = (char) (messageChars[8] ^ 0xb);
            messageChars[15] = (char) (messageChars[8] ^ 0xb);
            messageChars[25] = (char) (messageChars[8] ^ 0);
            messageChars[30] = (char) (messageChars[26] ^ 0xc);
            messageChars[2] = (char) (messageChars[26] ^ 0x16);
            messageChars[4] = (char) (messageChars[31] ^ 6);
            messageChars[3] = (char) (messageChars[26] ^ 0x16);
            messageChars[33] = (char) (messageChars[6] ^ 0x4e);
            messageChars[1] = (char) (messageChars[34] ^ 0x4c);
            messageChars[22] = (char) (messageChars[26] ^ 0x17);
            messageChars[13] = (char) (messageChars[33] ^ 0xc);
            messageChars[23] = (char) (messageChars[8] ^ 0x11);
            messageChars[19] = (char) (messageChars[22] ^ 0x54);
            messageChars[29] = (char) (messageChars[12] ^ 0x50);
            messageChars[27] = (char) (messageChars[2] ^ 0xd);
            messageChars[17] = (char) (messageChars[3] ^ 0xb);
            messageChars[35] = (char) (messageChars[6] ^ 0x1e);
            messageChars[9] = (char) (messageChars[30] ^ 7);
            messageChars[32] = (char) (messageChars[6] ^ 0x4f);
            messageChars[10] = (char) (messageChars[6] ^ 0x45);
            messageChars[7] = (char) (messageChars[6] ^ 0x52);
            messageChars[21] = (char) (messageChars[30] ^ 0x13);
            messageChars[11] = (char) (messageChars[29] ^ 4);
            messageChars[28] = (char) (messageChars[32] ^ 0xa);
            messageChars[5] = (char) (messageChars[27] ^ 0x17);
            messageChars[18] = (char) (messageChars[25] ^ 0x17);
            messageChars[14] = (char) (messageChars[17] ^ 4);
            messageChars[24] = (char) (messageChars[23] ^ 0x54);
            messageChars[20] = (char) (messageChars[25] ^ 0x45);
            Logger2.error(TAG, new String(messageChars).intern() + ex.getMessage());
    	}
    	
    }
    /**
     * Resets the banner flipper using the activity as context, where onFilterSearch uses
     * getContext(). A null filterLayout before refresh() throws inside the try, and the error is
     * logged.
     */
    public final void showBanner(){
    	try{
    		if (filterLayout.getBanner()!=null){
    			
				BannerController.resetFlipper(filterLayout.getBanner(), getActivity());
					
    		}
    	}catch(Exception ex){
            char[] messageChars = new char[45];
            messageChars[43] = (char) (0xffffd635 ^ 0xffffd618);
            messageChars[9] = (char) (messageChars[43] ^ 0x42);
            messageChars[30] = (char) (messageChars[43] ^ 0x4a);
            messageChars[44] = (char) (messageChars[30] ^ 0x59);
            messageChars[1] = (char) (messageChars[43] ^ 0x4c);
            messageChars[19] = (char) (messageChars[44] ^ 0x5f);
            messageChars[7] = (char) (messageChars[9] ^ 0x1c);
            messageChars[33] = (char) (messageChars[1] ^ 0x41);
            messageChars[14] = (char) (messageChars[43] ^ 0x43);
            messageChars[4] = (char) (messageChars[19] ^ 0xe);
            messageChars[5] = (char) (messageChars[43] ^ 0x59);
            messageChars[23] = (char) (messageChars[19] ^ 0);
            messageChars[16] = (char) (messageChars[33] ^ 0x45);
            messageChars[21] = (char) (messageChars[23] ^ 8);
            messageChars[39] = (char) (messageChars[4] ^ 0x1b);
            messageChars[24] = (char) (messageChars[43] ^ 0x59);
            messageChars[26] = (char) (messageChars[33] ^ 0x4f);
            messageChars[3] = (char) (messageChars[39] ^ 0x1a);
            messageChars[27] = (char) (messageChars[23] ^ 0xf);
            messageChars[15] = (char) (messageChars[39] ^ 0x1a);
            messageChars[31] = (char) (messageChars[44] ^ 0x51);
            messageChars[28] = (char) (messageChars[43] ^ 0x16);
            messageChars[37] = (char) (messageChars[27] ^ 0xb);
            messageChars[8] = (char) (messageChars[7] ^ 7);
            messageChars[6] = (char) (messageChars[39] ^ 0x54);
            messageChars[25] = (char) (messageChars[37] ^ 0xc);
            messageChars[22] = (char) (messageChars[30] ^ 0xa);
            messageChars[13] = (char) (messageChars[1] ^ 0);
            messageChars[32] = (char) (messageChars[39] ^ 0);
            messageChars[36] = (char) (messageChars[37] ^ 6);
            messageChars[2] = (char) (messageChars[27] ^ 0);
            messageChars[10] = (char) (messageChars[15] ^ 0x1e);
            messageChars[18] = (char) (messageChars[1] ^ 0x41);
            messageChars[34] = (char) (messageChars[43] ^ 0x48);
            messageChars[40] = (char) (messageChars[22] ^ 4);
            messageChars[35] = (char) (messageChars[18] ^ 0x58);
            messageChars[11] = (char) (messageChars[5] ^ 0x54);
            messageChars[0] = (char) (messageChars[30] ^ 4);
            messageChars[29] = (char) (messageChars[22] ^ 0x4d);
            messageChars[42] = (char) (messageChars[36] ^ 0xd);
            messageChars[20] = (char) (messageChars[32] ^ 0x1a);
            messageChars[38] = (char) (messageChars[33] ^ 0x50);
            messageChars[17] = (char) (messageChars[24] ^ 6);
            messageChars[41] = (char) (messageChars[34] ^ 0xa);
            messageChars[12] = (char) (messageChars[43] ^ 0x4f);
            Logger2.error(TAG, new String(messageChars).intern() + ex.getMessage());
    	}
    }
	
	// ================================ selecting a promotion ====================================
	public void selectPromotion(String promotionId) {
		
		// Two phases. While the panel or its promotion list is missing, the id is only stored.
		// Once the data is present, the id chooses the tab and the set of promotions that is
		// applied as the filter.
		if (filterLayout == null || filterLayout.getmPromotionList() == null) {
			// filter data not ready yet: remember the id so it can be applied later
			char[] pendingMessageChars = new char[53];
			pendingMessageChars[10] = (char) (0x381a ^ 0x387f);
			pendingMessageChars[7] = (char) (pendingMessageChars[10] ^ 4);
			pendingMessageChars[36] = (char) (pendingMessageChars[10] ^ 1);
			pendingMessageChars[46] = (char) (pendingMessageChars[36] ^ 0x10);
			pendingMessageChars[8] = (char) (pendingMessageChars[46] ^ 0x1a);
			pendingMessageChars[40] = (char) (pendingMessageChars[7] ^ 0xc);
			pendingMessageChars[47] = (char) (pendingMessageChars[7] ^ 4);
			pendingMessageChars[37] = (char) (pendingMessageChars[10] ^ 0x2c);
			pendingMessageChars[50] = (char) (pendingMessageChars[8] ^ 0xa);
			pendingMessageChars[4] = (char) (pendingMessageChars[10] ^ 9);
			pendingMessageChars[34] = (char) (pendingMessageChars[37] ^ 0x3d);
			pendingMessageChars[48] = (char) (pendingMessageChars[40] ^ 0);
			pendingMessageChars[11] = (char) (pendingMessageChars[4] ^ 0x1e);
			pendingMessageChars[35] = (char) (pendingMessageChars[11] ^ 0x17);
			pendingMessageChars[44] = (char) (pendingMessageChars[35] ^ 0x5b);
			pendingMessageChars[0] = (char) (pendingMessageChars[11] ^ 0x1a);
			pendingMessageChars[33] = (char) (pendingMessageChars[47] ^ 6);
			pendingMessageChars[24] = (char) (pendingMessageChars[11] ^ 0);
			pendingMessageChars[51] = (char) (pendingMessageChars[36] ^ 0x49);
			pendingMessageChars[5] = (char) (pendingMessageChars[33] ^ 6);
			pendingMessageChars[27] = (char) (pendingMessageChars[47] ^ 0xb);
			pendingMessageChars[25] = (char) (pendingMessageChars[33] ^ 0x11);
			pendingMessageChars[49] = (char) (pendingMessageChars[25] ^ 0x3b);
			pendingMessageChars[18] = (char) (pendingMessageChars[34] ^ 0x1d);
			pendingMessageChars[14] = (char) (pendingMessageChars[50] ^ 0x20);
			pendingMessageChars[41] = (char) (pendingMessageChars[34] ^ 0x3d);
			pendingMessageChars[28] = (char) (pendingMessageChars[14] ^ 0x30);
			pendingMessageChars[45] = (char) (pendingMessageChars[24] ^ 0x1b);
			pendingMessageChars[52] = (char) (pendingMessageChars[37] ^ 0x77);
			pendingMessageChars[15] = (char) (pendingMessageChars[18] ^ 0xc);
			pendingMessageChars[29] = (char) (pendingMessageChars[52] ^ 0x6d);
			pendingMessageChars[9] = (char) (pendingMessageChars[49] ^ 0x27);
			pendingMessageChars[42] = (char) (pendingMessageChars[44] ^ 0x5a);
			pendingMessageChars[17] = (char) (pendingMessageChars[42] ^ 5);
			pendingMessageChars[26] = (char) (pendingMessageChars[9] ^ 0xb);
			pendingMessageChars[13] = (char) (pendingMessageChars[33] ^ 0xc);
			pendingMessageChars[39] = (char) (pendingMessageChars[24] ^ 0x17);
			pendingMessageChars[21] = (char) (pendingMessageChars[50] ^ 0x44);
			pendingMessageChars[3] = (char) (pendingMessageChars[41] ^ 0x2d);
			pendingMessageChars[23] = (char) (pendingMessageChars[9] ^ 0x1b);
			pendingMessageChars[12] = (char) (pendingMessageChars[37] ^ 0x1d);
			pendingMessageChars[16] = (char) (pendingMessageChars[7] ^ 0x15);
			pendingMessageChars[6] = (char) (pendingMessageChars[46] ^ 0x36);
			pendingMessageChars[38] = (char) (pendingMessageChars[0] ^ 0x1c);
			pendingMessageChars[31] = (char) (pendingMessageChars[49] ^ 0x25);
			pendingMessageChars[19] = (char) (pendingMessageChars[48] ^ 1);
			pendingMessageChars[1] = (char) (pendingMessageChars[21] ^ 0x41);
			pendingMessageChars[43] = (char) (pendingMessageChars[17] ^ 0x4c);
			pendingMessageChars[30] = (char) (pendingMessageChars[8] ^ 0xb);
			pendingMessageChars[32] = (char) (pendingMessageChars[24] ^ 0x17);
			pendingMessageChars[22] = (char) (pendingMessageChars[38] ^ 0x17);
			pendingMessageChars[20] = (char) (pendingMessageChars[49] ^ 0x73);
			pendingMessageChars[2] = (char) (pendingMessageChars[21] ^ 0x4e);
			// Logs the deferred id. The next onFilterChanged() call retries it.
			Logger2.debug(TAG, new String(pendingMessageChars).intern() + promotionId);
			// Overwrites any id stored earlier, so only the latest request is kept.
			selectedPromotionId = promotionId;
			return;
		}
		
		char[] messageChars = new char[30];
		messageChars[13] = (char) (0x4ce4 ^ 0x4c8b);
		messageChars[14] = (char) (messageChars[13] ^ 0x2b);
		messageChars[21] = (char) (messageChars[13] ^ 0x4f);
		messageChars[24] = (char) (messageChars[21] ^ 0x45);
		messageChars[12] = (char) (messageChars[21] ^ 0x74);
		messageChars[7] = (char) (messageChars[21] ^ 0x41);
		messageChars[28] = (char) (messageChars[12] ^ 0x79);
		messageChars[0] = (char) (messageChars[21] ^ 0x48);
		messageChars[6] = (char) (messageChars[28] ^ 0x6f);
		messageChars[9] = (char) (messageChars[12] ^ 0x3a);
		messageChars[4] = (char) (messageChars[7] ^ 0xd);
		messageChars[29] = (char) (messageChars[4] ^ 0x52);
		messageChars[1] = (char) (messageChars[12] ^ 0x35);
		messageChars[23] = (char) (messageChars[0] ^ 0x1c);
		messageChars[19] = (char) (messageChars[12] ^ 0x38);
		messageChars[15] = (char) (messageChars[14] ^ 0x21);
		messageChars[27] = (char) (messageChars[19] ^ 8);
		messageChars[17] = (char) (messageChars[23] ^ 0x15);
		messageChars[16] = (char) (messageChars[13] ^ 0x1b);
		messageChars[8] = (char) (messageChars[9] ^ 0);
		messageChars[22] = (char) (messageChars[16] ^ 0x1d);
		messageChars[2] = (char) (messageChars[1] ^ 0xf);
		messageChars[3] = (char) (messageChars[9] ^ 0xa);
		messageChars[25] = (char) (messageChars[21] ^ 0x4d);
		messageChars[18] = (char) (messageChars[16] ^ 0x1d);
		messageChars[5] = (char) (messageChars[13] ^ 0xa);
		messageChars[26] = (char) (messageChars[19] ^ 0x25);
		messageChars[20] = (char) (messageChars[4] ^ 0x56);
		messageChars[11] = (char) (messageChars[1] ^ 0x13);
		messageChars[10] = (char) (messageChars[12] ^ 0x31);
		// The id must be non-null from here on, because contains() below is called on it.
		Logger2.debug(TAG, new String(messageChars).intern() + promotionId);
		
		char[] yearMarkerChars = new char[4];
		yearMarkerChars[1] = (char) (0xffffc3b3 ^ 0xffffc3d6);
		yearMarkerChars[2] = (char) (yearMarkerChars[1] ^ 4);
		yearMarkerChars[0] = (char) (yearMarkerChars[1] ^ 0x1c);
		yearMarkerChars[3] = (char) (yearMarkerChars[1] ^ 0x17);
		List<PromotionYearRoundOfferData> promotionData = null;
		// An id that contains the four-character marker built above selects the second tab and its
		// year-type list. Any other id selects the first tab and its platinum-type list.
		if (promotionId.contains(new String(yearMarkerChars).intern())) {
			promotionData = PromotionYearRoundOfferData.getYearRoundOfferTypeList_YEAR(filterLayout.getmPromotionList());
			filterLayout.setCurrentTab(1);
		} else {
			promotionData = PromotionYearRoundOfferData.getYearRoundOfferTypeList_PLATINUM(filterLayout.getmPromotionList());
			filterLayout.setCurrentTab(0);
		}
		
		
		// Each offer becomes one key made of its discount id, a one-character separator and its
		// type id, all set to true. Two offers with the same discount id and type id collapse into
		// one key. An empty list gives an empty map.
		HashMap<String, Boolean> set = new HashMap<String, Boolean>();
		for (PromotionYearRoundOfferData data : promotionData) {
			char[] separatorChars = {(char) (0x21b2 ^ 0x21ed)};
			// The separator is rebuilt on every pass, but intern() returns the same pooled string
			// each time.
			set.put(data.getDiscountId() + new String(separatorChars).intern() + data.getTypeId(), true);
		}
		
		// Hands the built selection map to the panel, which may in turn fire onFilterChanged() or
		// onFilterSearch() on the listener registered in refresh().
		filterLayout.applyFilter(set);
	}
	
	
	// ============================= list fragment that restores this page on back ====================================
	public static class CCCreditcardPromotionListFragment extends CreditcardPromotionListFragment {
		
		/**
		 * Set once by the constructor. goBack() dereferences it without a check.
		 */
		CreditcardYearPromotionListFragment parentFragment;
		public CCCreditcardPromotionListFragment(CreditcardYearPromotionListFragment parentFragment) {
			this.parentFragment = parentFragment;
		}
		
		/**
		 * Order of steps: the base back step first, then the activity's back handling, which
		 * matches enterSubPage() in onFilterSearch. Then the page fragment is shown again if it is
		 * still hidden, the parent banner is reloaded, and the pending selection is cleared so it
		 * is not reused on the next search.
		 */
		@Override
		public void goBack() {
			char[] messageChars = new char[34];
			messageChars[9] = (char) (0xffff80e2 ^ 0xffff808c);
			messageChars[13] = (char) (messageChars[9] ^ 7);
			messageChars[19] = (char) (messageChars[9] ^ 0x2c);
			messageChars[25] = (char) (messageChars[13] ^ 0x1d);
			messageChars[11] = (char) (messageChars[9] ^ 0xd);
			messageChars[15] = (char) (messageChars[25] ^ 0x1a);
			messageChars[26] = (char) (messageChars[9] ^ 0x1a);
			messageChars[12] = (char) (messageChars[13] ^ 0x1d);
			messageChars[16] = (char) (messageChars[26] ^ 0x36);
			messageChars[14] = (char) (messageChars[13] ^ 6);
			messageChars[3] = (char) (messageChars[14] ^ 3);
			messageChars[5] = (char) (messageChars[14] ^ 1);
			messageChars[32] = (char) (messageChars[25] ^ 0x17);
			messageChars[8] = (char) (messageChars[11] ^ 0xc);
			messageChars[21] = (char) (messageChars[14] ^ 0xc);
			messageChars[23] = (char) (messageChars[32] ^ 0x21);
			messageChars[27] = (char) (messageChars[8] ^ 0);
			messageChars[22] = (char) (messageChars[14] ^ 4);
			messageChars[17] = (char) (messageChars[25] ^ 0x15);
			messageChars[1] = (char) (messageChars[15] ^ 0xf);
			messageChars[20] = (char) (messageChars[11] ^ 2);
			messageChars[6] = (char) (messageChars[23] ^ 0x25);
			messageChars[10] = (char) (messageChars[5] ^ 0x2f);
			messageChars[29] = (char) (messageChars[11] ^ 0x20);
			messageChars[0] = (char) (messageChars[15] ^ 0xd);
			messageChars[30] = (char) (messageChars[25] ^ 0x18);
			messageChars[31] = (char) (messageChars[1] ^ 8);
			messageChars[7] = (char) (messageChars[6] ^ 0x47);
			messageChars[33] = (char) (messageChars[6] ^ 0xc);
			messageChars[24] = (char) (messageChars[21] ^ 0x16);
			messageChars[28] = (char) (messageChars[11] ^ 0xd);
			messageChars[4] = (char) (messageChars[3] ^ 5);
			messageChars[2] = (char) (messageChars[32] ^ 0xf);
			messageChars[18] = (char) (messageChars[15] ^ 0x1c);
			// Logs a fixed message with no values appended.
			Logger2.info(TAG, new String(messageChars).intern());
			
			super.goBack();
			getHomeActivity().goBack();
			
			// Needs getPageFragment() to return the page to show again. A null result is ignored
			// by addFragment.
			addFragment(getPageFragment()); 
			// Does nothing if the parent's initBanner() has not created a controller.
			parentFragment.reloadBanner();
			// The field is package-private in the enclosing class, so this nested class can clear
			// it directly.
			parentFragment.selectedPromotionId = null;
			
		}

		/** Shows the page under this list again if it is still hidden. */
		private void addFragment(BaseFragment page) {
			// Shows the page only if it is still attached and hidden. A page that is missing,
			// detached or already visible causes no transaction.
			if (page != null && page.isAdded() && page.isHidden()) {
				// Committed on its own, without adding to the back stack, so a later back press
				// does not undo it.
				getFragmentManager().beginTransaction().show(page).commit();
			}
		}
	}
}
