/*
 * Shows the user's saved favourite promotions in a list and opens each one in a detail fragment,
 * where it can be toggled in or out of the favourites store. A load task reads every record from
 * FavoriteStore into favoriteMap (promotion id to stored type). It then asks DataManager for those
 * promotions by id and fills listView through a new adapter, or shows the empty view.
 * startPageLoad and refresh2 each cancel any running task before starting a new one, so the task
 * field holds at most one live load. The static detail fragment reaches back through its outer
 * reference to look up the stored type for its promotion, and several log and analytics strings
 * are assembled at run time from XOR-computed character arrays.
 */
package com.brilalix.com.fragment.promotion;

import com.brilalix.com.HomeActivity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.brilalix.com.ManagedAsyncTask;
import com.brilalix.com.R;
import com.brilalix.com.data.BannerData;
import com.brilalix.com.data.PromotionAPIData;
import com.brilalix.com.data.PromotionPagingData;
import com.brilalix.com.fragment.BaseFragment;
import com.brilalix.com.fragment.BasePromotionContentFragment;
import com.brilalix.com.manager.DataManager;
import com.brilalix.com.util.BackgroundTasks;
import com.brilalix.com.util.Logger2;
import com.ixdario.uaf.offlineauth.FavoriteStore;
import com.ixdario.uaf.offlineauth.FavoriteRecord;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Extends the shared promotion list screen. listView, adapter, promotionList, detailFragment,
 * autoLoadEnabled and selectedId are inherited, as are the footer, tracking and message helpers,
 * since none of them is declared in this class.
 */
public class MyFavoritePromotionListFragment extends BasePromotionContentFragment {
    /**
     * Maps each favourite's promotion id to the type stored with it. The load task's prepare step
     * rebuilds it in the order FavoriteStore.getAll returns records, and lookupFavoriteValue,
     * fetchPromotions and the detail fragment read it. It stays null until a load finds at least
     * one record.
     */
    private LinkedHashMap<String, String> favoriteMap;
    /**
     * The current load task. cancelPageTask cancels and clears it, and startPageLoad and refresh2
     * store a new one right after calling cancelPageTask.
     */
    protected FavoriteLoadTask task;

	/**
	 * Optional loading-state views. setLoadingVisibility and refresh2 each check them for null
	 * before use, so the screen works when they are not set.
	 */
	private LinearLayout loadingLayout2;
	private TextView loadingText;

    /**
     * Creates the fragment with no arguments. All of its content is loaded later from
     * FavoriteStore and DataManager once refresh runs.
     */
    public static MyFavoritePromotionListFragment newInstance() {
        return new MyFavoritePromotionListFragment();
    }
    
    /**
     * on detail ready
     */
	@Override
	protected void onDetailReady() {
		
		// Reloads when the detail screen reports it is ready. refresh2 only starts a new load when
		// the home activity's refreshRequired flag is set, and it always dismisses afterwards.
		refresh2();
	}

    @Override
    protected String getScreenName() {
    	String title = "";
    	try {
    		// The page info is looked up with the analytics title as its key. Any exception from
    		// getHomeActivity, getPageInfo or getTitle leaves the title empty.
    		title = getHomeActivity().getPageInfo(getAnalyticsTitle()).getTitle();
    	} catch (Exception e) {
    		// Fall back to an empty title
    	}
    	return title;
    }

    // ---------------------------------------------------
    // - Initial
    // ---------------------------------------------------
    @Override
    public void refresh() {
        // Binds the list view from the current layout and installs the row click handler. It then
        // sets up the footer, hides the banner flipper and starts the first load, in that order,
        // so the handler and footer exist before any data arrives.
        listView = (ListView) getView().findViewById(R.id.promotion_list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each row carries its PromotionPagingData in the view tag. A row whose tag is
                // null is ignored, so openDetail is never called with null data from here.
                PromotionPagingData pd = (PromotionPagingData) view.getTag();
                if (pd != null) {
                    openDetail(pd, position);
                }
            }
        });

        setupFooter();

        // This screen has no banner area, so the flipper from the shared promotion list layout is
        // hidden, and onBannerClick below does nothing.
        getView().findViewById(R.id.adv_flipper).setVisibility(View.GONE);

        // initData starts the favourites load and catches and logs any exception, so refresh
        // itself does not throw when the load cannot start.
        initData();
    }

    @Override
    protected void openDetail(PromotionPagingData data, int position) {
        // Does nothing unless the fragment is added, because the fragment manager and the home
        // activity used below need an attached activity.
        if (isAdded()) {
            detailFragment = createDetailFragment(data, position);
            // The list fragment (getPageFragment returns this) is hidden rather than removed, and
            // the transaction goes on the back stack. Pressing back therefore pops the detail and
            // shows the existing list again without rebuilding it.
            getFragmentManager().beginTransaction().hide(getPageFragment()).add(R.id.content_frame, detailFragment).addToBackStack(null).commit();
            getHomeActivity().onDetailOpened();
            // After the detail is shown, the screen is tracked and an analytics event is sent with
            // the list title, the promotion id turned into text, and a category string built
            // below.
            trackScreen();
            String title = getAnalyticsTitle();
            String id = data.getId() + "";
            // The category is assembled one character at a time. One slot is seeded from the XOR
            // of two constants, and every other slot is the XOR of an earlier slot with a small
            // constant, so the fill order matters and changing one constant changes every slot
            // derived from it.
            char[] category = new char[9];
            category[5] = (char) (0x6ac3 ^ 0x6aaf);
            category[1] = (char) (category[5] ^ 0x18);
            category[8] = (char) (category[5] ^ 7);
            category[2] = (char) (category[8] ^ 0xe);
            category[4] = (char) (category[5] ^ 0x2f);
            category[0] = (char) (category[2] ^ 0x2c);
            category[7] = (char) (category[0] ^ 0x2a);
            category[6] = (char) (category[8] ^ 2);
            category[3] = (char) (category[2] ^ 8);
            BackgroundTasks.dispatchInBackgroundWithArgs(title, id, new String(category).intern());
        }
    }


    // ---------------------------------------------------
    // - Toggle
    // ---------------------------------------------------
    /** The detail of a favourite: a named class, as the fragment manager adds only public static fragment classes. */
    public static class FavoriteDetailFragment extends PackDetailFragment {
        /**
         * Back reference used for lookupFavoriteValue, getAnalyticsTitle and favoriteMap. As a
         * static nested class, this fragment has no implicit outer instance.
         */
        final MyFavoritePromotionListFragment outer;
        /**
         * The promotion shown. Its id, contact info, terms, apply phone number and apply URL feed
         * the click handlers below.
         */
        final PromotionPagingData data;
        /**
         * The promotion's type, or the empty string when it had none. refresh compares it against
         * two computed types, and onFavoriteClick writes it into new favourite records.
         */
        final String type;

        /**
         * Hands outer to the superclass and also keeps it here. The only caller shown is
         * createDetailFragment, which passes the list fragment itself.
         */
        FavoriteDetailFragment(Context context, PromotionPagingData data, int position, MyFavoritePromotionListFragment outer, String type) {
            super(context, data, position, outer);
            this.outer = outer;
            this.data = data;
            this.type = type;
        }
			@Override
			public void refresh() {
				// The parent refresh runs first. The tab strip may then be hidden before this
				// fragment's own refresh2 runs at the end.
				super.refresh();
				// Builds the first type to compare against with the same chained XOR fill: one
				// seeded slot, and each later slot derived from one filled before it.
				char[] tabType = new char[26];
				tabType[19] = (char) (0xffffb599 ^ 0xffffb5eb);
				tabType[9] = (char) (tabType[19] ^ 0x16);
				tabType[6] = (char) (tabType[19] ^ 0x11);
				tabType[0] = (char) (tabType[9] ^ 7);
				tabType[11] = (char) (tabType[9] ^ 0xd);
				tabType[16] = (char) (tabType[6] ^ 0xd);
				tabType[5] = (char) (tabType[6] ^ 0x17);
				tabType[17] = (char) (tabType[11] ^ 0x1d);
				tabType[8] = (char) (tabType[19] ^ 0);
				tabType[15] = (char) (tabType[6] ^ 2);
				tabType[18] = (char) (tabType[6] ^ 0x3c);
				tabType[7] = (char) (tabType[8] ^ 0x13);
				tabType[21] = (char) (tabType[8] ^ 5);
				tabType[22] = (char) (tabType[18] ^ 0x3e);
				tabType[20] = (char) (tabType[5] ^ 0x11);
				tabType[3] = (char) (tabType[15] ^ 5);
				tabType[4] = (char) (tabType[15] ^ 8);
				tabType[10] = (char) (tabType[4] ^ 0x36);
				tabType[24] = (char) (tabType[9] ^ 0);
				tabType[2] = (char) (tabType[19] ^ 0x17);
				tabType[23] = (char) (tabType[2] ^ 0x17);
				tabType[12] = (char) (tabType[3] ^ 0xa);
				tabType[25] = (char) (tabType[21] ^ 4);
				tabType[13] = (char) (tabType[19] ^ 1);
				tabType[14] = (char) (tabType[7] ^ 0x15);
				tabType[1] = (char) (tabType[2] ^ 0x17);
				// The tabs are hidden for two promotion types
				if (new String(tabType).intern().equals(type)) {
					((TabWidget) getView().findViewById(android.R.id.tabs)).setVisibility(View.GONE);
				} else {
					// The second string is built and compared only when the first comparison
					// fails. A match on either one hides android.R.id.tabs. Any other type keeps
					// the tabs, including the empty string, which cannot equal either computed
					// string because their arrays are 26 and 15 characters long.
					char[] otherType = new char[15];
					otherType[6] = (char) (0x4ecc ^ 0x4eaf);
					otherType[1] = (char) (otherType[6] ^ 0x11);
					otherType[4] = (char) (otherType[6] ^ 0xa);
					otherType[8] = (char) (otherType[4] ^ 0x1b);
					otherType[7] = (char) (otherType[6] ^ 2);
					otherType[2] = (char) (otherType[8] ^ 0x17);
					otherType[3] = (char) (otherType[2] ^ 1);
					otherType[0] = (char) (otherType[2] ^ 6);
					otherType[9] = (char) (otherType[7] ^ 5);
					otherType[11] = (char) (otherType[7] ^ 0x18);
					otherType[12] = (char) (otherType[1] ^ 0x17);
					otherType[10] = (char) (otherType[9] ^ 0x3b);
					otherType[5] = (char) (otherType[12] ^ 0x11);
					otherType[13] = (char) (otherType[6] ^ 2);
					otherType[14] = (char) (otherType[6] ^ 0x11);
					if (new String(otherType).intern().equals(type)) {
						((TabWidget) getView().findViewById(android.R.id.tabs)).setVisibility(View.GONE);
					}
				}
				// Runs for every type, whether or not the tabs were hidden.
				refresh2();
			}
            @Override
            public void onTelClick(View widget) {
                // Opens the contact list for this promotion, passing this detail fragment as the
                // caller.
                openContactList(data.getContactInfo(), this);
            }
        	@Override
        	public void onClauseClick(View widget) {
        		// Opens the terms and conditions list for this promotion, again passing this
        		// detail fragment.
        		openClauseList(data.getDetailTc(), this);
        	}

        	@Override
        	public void onJoinClick(View widget) {
                // Dials the promotion's apply phone number through the inherited helper.
                dialPhone(data.getApplyTel());
        	}

        	@Override
        	public void onCancelClick(View widget) {
                // Opens the apply URL along with the stored type for this id. That value is null
                // when the id is not in favoriteMap or the map is null or empty.
                openWebPage(data.getApplyUrl(), 
                		outer.lookupFavoriteValue(data.getId()) , this);
        	}

            @Override
            public void onFavoriteClick(View v) {
                // Records whether the store reported a change. The icon is swapped only when it
                // did, so an add or remove that returns false leaves the old icon in place.
                boolean changed = false;
                // The toggle runs only when data, its id and a stored value for that id all exist,
                // which means only for promotions that were in the store when the list was last
                // loaded. Any other case falls through to the else branch, which logs the state.
                if (data != null && data.getId() != null && outer.lookupFavoriteValue(data.getId())!= null) {
                	// The stored type serves as the collection key for find and remove.
                	String collectionKey = outer.lookupFavoriteValue(data.getId());
	                // A new store is opened for each click and closed after the add or remove.
	                FavoriteStore store = new FavoriteStore(getActivity());
	                // favoriteMap is not updated here, so it only gates the toggle, and the store
	                // decides the direction on every click. For example, the first click finds the
	                // record and removes it (icon off), and a second click finds nothing and adds
	                // a new record (icon on).
	                if (store.find(collectionKey , String.valueOf(data.getId()) ) != null) {
	                    changed = store.remove(collectionKey, data.getId());
	                    if (changed) {
		                    ((ImageView) v).setImageDrawable(getResources().getDrawable(R.drawable.toolbar_favourite_off));
	                    }
	                } else {
	                    // The new record stores this fragment's type, which may be empty, and the
	                    // id. It does not use the collection key looked up above.
	                    FavoriteRecord record = new FavoriteRecord();
	                    record.setType(type);
	                    record.setId(data.getId());
	                    changed = store.add(record);
	                    if (changed) {
	                    	((ImageView) v).setImageDrawable(getResources().getDrawable(R.drawable.toolbar_favourite_on));
	                    }
	                }
	                store.close();
	                // Report the favourite click
	                String title = outer.getAnalyticsTitle();
	                // Same analytics dispatch as openDetail: list title and id as text, but with a
	                // different category string.
	                String id = data.getId() + "";
	                // Category filled by the chained XOR pattern, seeded at slot 1.
	                char[] category = new char[8];
	                category[1] = (char) (0x6052 ^ 0x603d);
	                category[6] = (char) (category[1] ^ 0x1d);
	                category[2] = (char) (category[1] ^ 0);
	                category[7] = (char) (category[6] ^ 0x19);
	                category[4] = (char) (category[6] ^ 0x1f);
	                category[3] = (char) (category[7] ^ 0);
	                category[5] = (char) (category[1] ^ 0xe);
	                category[0] = (char) (category[7] ^ 0x29);
	                BackgroundTasks.dispatchInBackgroundWithArgs(title,
							id,
							new String(category).intern());

                } else {
                	// The error message joins four computed text pieces with three values: the map
                	// size, a word telling whether data is null, and the stored value for the id.
                	String tag = TAG;
                	// The message text is filled by the chained XOR pattern across 83 slots,
                	// seeded at slot 41, with each other slot derived from one already set.
                	char[] msg = new char[83];
                	msg[41] = (char) (0x383 ^ 0x3ec);
                	msg[73] = (char) (msg[41] ^ 6);
                	msg[8] = (char) (msg[73] ^ 0x1d);
                	msg[63] = (char) (msg[73] ^ 0x3d);
                	msg[40] = (char) (msg[73] ^ 0xf);
                	msg[50] = (char) (msg[40] ^ 0x10);
                	msg[81] = (char) (msg[8] ^ 0x59);
                	msg[3] = (char) (msg[41] ^ 0xe);
                	msg[7] = (char) (msg[40] ^ 3);
                	msg[70] = (char) (msg[7] ^ 0x15);
                	msg[55] = (char) (msg[73] ^ 0xc);
                	msg[16] = (char) (msg[40] ^ 8);
                	msg[21] = (char) (msg[70] ^ 0x17);
                	msg[9] = (char) (msg[7] ^ 4);
                	msg[39] = (char) (msg[63] ^ 0x74);
                	msg[23] = (char) (msg[9] ^ 0x15);
                	msg[72] = (char) (msg[81] ^ 0x61);
                	msg[29] = (char) (msg[39] ^ 0x4e);
                	msg[48] = (char) (msg[55] ^ 0x23);
                	msg[64] = (char) (msg[48] ^ 0x29);
                	msg[69] = (char) (msg[48] ^ 0x3f);
                	msg[30] = (char) (msg[21] ^ 0x13);
                	msg[67] = (char) (msg[9] ^ 0x17);
                	msg[54] = (char) (msg[23] ^ 0);
                	msg[32] = (char) (msg[81] ^ 0x4c);
                	msg[43] = (char) (msg[72] ^ 0x6c);
                	msg[33] = (char) (msg[41] ^ 3);
                	msg[66] = (char) (msg[8] ^ 0x15);
                	msg[31] = (char) (msg[72] ^ 0x25);
                	msg[14] = (char) (msg[16] ^ 0xd);
                	msg[65] = (char) (msg[48] ^ 0);
                	msg[17] = (char) (msg[54] ^ 0x1a);
                	msg[44] = (char) (msg[21] ^ 0x14);
                	msg[49] = (char) (msg[21] ^ 6);
                	msg[36] = (char) (msg[66] ^ 0);
                	msg[76] = (char) (msg[39] ^ 0xe);
                	msg[79] = (char) (msg[21] ^ 0x1d);
                	msg[42] = (char) (msg[66] ^ 0x13);
                	msg[28] = (char) (msg[66] ^ 4);
                	msg[47] = (char) (msg[9] ^ 5);
                	msg[62] = (char) (msg[63] ^ 0x30);
                	msg[45] = (char) (msg[8] ^ 0x11);
                	msg[19] = (char) (msg[14] ^ 0x17);
                	msg[71] = (char) (msg[28] ^ 0);
                	msg[51] = (char) (msg[73] ^ 6);
                	msg[56] = (char) (msg[40] ^ 0x2a);
                	msg[13] = (char) (msg[9] ^ 0x41);
                	msg[25] = (char) (msg[21] ^ 2);
                	msg[75] = (char) (msg[19] ^ 0);
                	msg[26] = (char) (msg[71] ^ 0x16);
                	msg[52] = (char) (msg[45] ^ 0x17);
                	msg[46] = (char) (msg[43] ^ 0x4e);
                	msg[10] = (char) (msg[66] ^ 8);
                	msg[1] = (char) (msg[33] ^ 2);
                	msg[18] = (char) (msg[76] ^ 0x41);
                	msg[59] = (char) (msg[79] ^ 0x41);
                	msg[4] = (char) (msg[9] ^ 2);
                	msg[37] = (char) (msg[42] ^ 6);
                	msg[35] = (char) (msg[42] ^ 0x16);
                	msg[77] = (char) (msg[73] ^ 0x1a);
                	msg[68] = (char) (msg[46] ^ 0x3a);
                	msg[27] = (char) (msg[37] ^ 7);
                	msg[82] = (char) (msg[8] ^ 0x4a);
                	msg[0] = (char) (msg[16] ^ 1);
                	msg[20] = (char) (msg[1] ^ 0x4e);
                	msg[22] = (char) (msg[73] ^ 0xc);
                	msg[78] = (char) (msg[43] ^ 0x49);
                	msg[15] = (char) (msg[46] ^ 0xf);
                	msg[2] = (char) (msg[29] ^ 0x3e);
                	msg[53] = (char) (msg[26] ^ 0x1a);
                	msg[61] = (char) (msg[15] ^ 8);
                	msg[6] = (char) (msg[19] ^ 0x30);
                	msg[34] = (char) (msg[70] ^ 0x50);
                	msg[60] = (char) (msg[73] ^ 0x49);
                	msg[80] = (char) (msg[8] ^ 0x11);
                	msg[38] = (char) (msg[45] ^ 4);
                	msg[74] = (char) (msg[48] ^ 0x35);
                	msg[58] = (char) (msg[33] ^ 0xb);
                	msg[57] = (char) (msg[68] ^ 0x3b);
                	msg[12] = (char) (msg[54] ^ 0x4e);
                	msg[5] = (char) (msg[15] ^ 0xa);
                	msg[11] = (char) (msg[9] ^ 0xd);
                	msg[24] = (char) (msg[43] ^ 0);
                	// Declared as Object so it can hold either a one-character string, when
                	// favoriteMap is null, or the Integer size. StringBuilder.append prints either
                	// one.
                	Object mapSize;
                	if (outer.favoriteMap == null) {
                		char[] zero = {(char) (0xffffcc0a ^ 0xffffcc3a)};
                		mapSize = new String(zero).intern();
                	} else {
                		mapSize = outer.favoriteMap.size();
                	}
                	// Separator placed between the size and the data state.
                	char[] sep = new char[8];
                	sep[1] = (char) (0xffffd055 ^ 0xffffd075);
                	sep[5] = (char) (sep[1] ^ 0x41);
                	sep[7] = (char) (sep[5] ^ 0x5f);
                	sep[4] = (char) (sep[7] ^ 0x4a);
                	sep[3] = (char) (sep[5] ^ 0);
                	sep[6] = (char) (sep[7] ^ 0x13);
                	sep[2] = (char) (sep[6] ^ 0x49);
                	sep[0] = (char) (sep[3] ^ 0x5a);
                	// One of two strings, chosen by whether data is null, so the log tells a
                	// missing promotion apart from a missing id or a missing stored value.
                	String dataState;
                	if (data == null) {
                		char[] state = new char[4];
                		state[3] = (char) (0xffffbdf7 ^ 0xffffbd9b);
                		state[1] = (char) (state[3] ^ 0x19);
                		state[2] = (char) (state[1] ^ 0x19);
                		state[0] = (char) (state[2] ^ 2);
                		dataState = new String(state).intern();
                	} else {
                		char[] state = new char[8];
                		state[4] = (char) (0x76a1 ^ 0x76cf);
                		state[0] = (char) (state[4] ^ 0);
                		state[6] = (char) (state[0] ^ 2);
                		state[3] = (char) (state[4] ^ 0x4e);
                		state[2] = (char) (state[3] ^ 0x54);
                		state[5] = (char) (state[4] ^ 0x1b);
                		state[7] = (char) (state[5] ^ 0x19);
                		state[1] = (char) (state[0] ^ 1);
                		dataState = new String(state).intern();
                	}
                	// Text placed before the looked-up value at the end of the message.
                	char[] tail = new char[32];
                	tail[23] = (char) (0x1672 ^ 0x1617);
                	tail[17] = (char) (tail[23] ^ 1);
                	tail[9] = (char) (tail[23] ^ 0x1c);
                	tail[10] = (char) (tail[23] ^ 0x15);
                	tail[2] = (char) (tail[10] ^ 0x17);
                	tail[6] = (char) (tail[9] ^ 0x18);
                	tail[7] = (char) (tail[23] ^ 0x13);
                	tail[8] = (char) (tail[6] ^ 0x35);
                	tail[5] = (char) (tail[2] ^ 0x21);
                	tail[28] = (char) (tail[7] ^ 0x5f);
                	tail[19] = (char) (tail[8] ^ 0x20);
                	tail[21] = (char) (tail[5] ^ 0x68);
                	tail[18] = (char) (tail[23] ^ 4);
                	tail[4] = (char) (tail[6] ^ 0x15);
                	tail[13] = (char) (tail[8] ^ 0x2d);
                	tail[1] = (char) (tail[13] ^ 0x59);
                	tail[29] = (char) (tail[17] ^ 0x4d);
                	tail[31] = (char) (tail[13] ^ 0x47);
                	tail[16] = (char) (tail[8] ^ 0x7c);
                	tail[30] = (char) (tail[7] ^ 0x5b);
                	tail[22] = (char) (tail[18] ^ 6);
                	tail[3] = (char) (tail[17] ^ 1);
                	tail[27] = (char) (tail[17] ^ 0x4c);
                	tail[20] = (char) (tail[18] ^ 0);
                	tail[15] = (char) (tail[3] ^ 1);
                	tail[0] = (char) (tail[31] ^ 5);
                	tail[26] = (char) (tail[1] ^ 0x44);
                	tail[14] = (char) (tail[31] ^ 0x77);
                	tail[25] = (char) (tail[6] ^ 0x28);
                	tail[11] = (char) (tail[30] ^ 0x48);
                	tail[12] = (char) (tail[28] ^ 0x6b);
                	tail[24] = (char) (tail[5] ^ 0x32);
					// When data is null, null is passed to the lookup, which returns null, so the
					// log prints null instead of throwing.
					Logger2.error(tag, 
							new StringBuilder()
						.append(new String(msg).intern()).append(mapSize)
						.append(new String(sep).intern()).append(dataState)
						.append(new String(tail).intern()).append(outer.lookupFavoriteValue(data==null? null: data.getId())).toString());
                }
            }

    }

    /**
     * Create the detail fragment of a promotion
     */
    @Override
    protected BaseFragment createDetailFragment(final PromotionPagingData data, final int position) {
    	// A null type becomes the empty string, so the detail fragment's comparisons and any new
    	// favourite record never see null.
    	final String type = data.getType() == null ? "" : data.getType();
        // The detail receives the activity, the promotion, its list position and this fragment as
        // outer.
        BaseFragment fragment = new FavoriteDetailFragment(getActivity(), data, position, this, type);
        // Arguments are built only when the promotion has an id. They use the stored type for that
        // id, which is null when the id is not in the current favoriteMap.
        if (data != null && data.getId() != null) {
        	((PackDetailFragment) fragment).buildArguments(lookupFavoriteValue(data.getId()));
        }
        return fragment;
    }

    /**
     * Returns the stored type for a promotion id from favoriteMap. A null id, an empty id, a null
     * map or an empty map each give null without a map lookup, and an id absent from the map also
     * gives null through get.
     */
    private String lookupFavoriteValue(String id){
    	if (null != id 
    			&& !"".equals(id) 
    			&& favoriteMap!=null 
    			&& favoriteMap.size()>0){
    		return favoriteMap.get(id);
    	}
		return null;
    }
    
    // ---------------------------------------------------
    // - Data Loading
    // ---------------------------------------------------
    /**
     * Shows the list when true, else the empty view
     * @param show
     */
    private void showEmptyState(boolean show) {
        // true shows the list and hides the empty view. false does the reverse and sets the
        // no-favourite label if that text view is present in the layout.
        if (show) {
            listView.setVisibility(View.VISIBLE);
            getView().findViewById(R.id.emptyView).setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            getView().findViewById(R.id.emptyView).setVisibility(View.VISIBLE);
            TextView tvTitle = (TextView) getView().findViewById(R.id.fragment_bookmark_no_collection);
            if (tvTitle != null) {
                tvTitle.setText(R.string.label_no_favorite);
            }
        }
    }
    
    @Override
    protected void loadNextPage() {
    	// Guards against repeat triggers. The flag is cleared before the delayed load and nothing
    	// in this method sets it back, so further calls do nothing until autoLoadEnabled is set
    	// true again.
    	if (!autoLoadEnabled) return;
    	
    	autoLoadEnabled = false;
    	// Retry is hidden and the loading row is shown during the one-second wait.
    	setRetryVisibility(View.GONE);
      	setLoadingVisibility(View.VISIBLE);

    	// After 1000 ms the whole favourites list is reloaded through initData, which restarts the
    	// load task rather than appending a page to the current rows.
    	new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				initData();
			}
    	}, 1000L);
    }

    /**
     * Get Data
     */
    @Override
    protected void initData() {
    	// Any exception from starting the load is caught and logged with its message, so callers
    	// such as refresh, loadNextPage and onVisible never see it.
    	try {
    		startPageLoad();
    	} catch (Exception e) {
    		// The log tag and message are filled by the chained XOR pattern, and the exception
    		// message is appended to the message.
    		char[] tag = new char[9];
    		tag[1] = (char) (0xffff9077 ^ 0xffff900e);
    		tag[3] = (char) (tag[1] ^ 0x18);
    		tag[8] = (char) (tag[1] ^ 0xd);
    		tag[4] = (char) (tag[8] ^ 2);
    		tag[5] = (char) (tag[3] ^ 0x2d);
    		tag[2] = (char) (tag[8] ^ 0x32);
    		tag[0] = (char) (tag[3] ^ 0x2c);
    		tag[6] = (char) (tag[8] ^ 0x1d);
    		tag[7] = (char) (tag[8] ^ 7);
    		char[] msg = new char[33];
    		msg[16] = (char) (0x6366 ^ 0x6307);
    		msg[19] = (char) (msg[16] ^ 0xe);
    		msg[4] = (char) (msg[16] ^ 0);
    		msg[0] = (char) (msg[4] ^ 6);
    		msg[13] = (char) (msg[19] ^ 0x2b);
    		msg[15] = (char) (msg[13] ^ 0x30);
    		msg[20] = (char) (msg[4] ^ 0x15);
    		msg[14] = (char) (msg[4] ^ 0);
    		msg[31] = (char) (msg[16] ^ 0x5b);
    		msg[6] = (char) (msg[13] ^ 0x64);
    		msg[11] = (char) (msg[31] ^ 0x53);
    		msg[12] = (char) (msg[20] ^ 0);
    		msg[21] = (char) (msg[19] ^ 0x4f);
    		msg[22] = (char) (msg[16] ^ 4);
    		msg[26] = (char) (msg[15] ^ 4);
    		msg[17] = (char) (msg[15] ^ 0x54);
    		msg[32] = (char) (msg[20] ^ 0x54);
    		msg[25] = (char) (msg[22] ^ 0);
    		msg[1] = (char) (msg[12] ^ 0x11);
    		msg[3] = (char) (msg[6] ^ 0x66);
    		msg[9] = (char) (msg[1] ^ 0x2c);
    		msg[18] = (char) (msg[6] ^ 0x47);
    		msg[8] = (char) (msg[3] ^ 0x28);
    		msg[2] = (char) (msg[31] ^ 0x4e);
    		msg[23] = (char) (msg[6] ^ 0x58);
    		msg[10] = (char) (msg[9] ^ 0x27);
    		msg[5] = (char) (msg[22] ^ 0x13);
    		msg[29] = (char) (msg[22] ^ 0xa);
    		msg[7] = (char) (msg[17] ^ 0x4f);
    		msg[28] = (char) (msg[19] ^ 6);
    		msg[27] = (char) (msg[12] ^ 0);
    		msg[30] = (char) (msg[18] ^ 9);
    		msg[24] = (char) (msg[27] ^ 0x17);
    		Logger2.error(new String(tag).intern(), new String(msg).intern() + e.getMessage());
    	}
    }
    
    @Override
    protected void startPageLoad() {

    	// Cancelling first keeps only one live task. An unfinished previous task is cancelled and
    	// the field cleared before the new task is stored.
    	cancelPageTask();
    	task = new FavoriteLoadTask(getHomeActivity());
    	// The new task is configured through withDialog and then started with executeParallel.
    	task.withDialog().executeParallel();

    }

    /**
     * Its steps share state. prepare reads the favourites store and sets noFavorites and
     * favoriteMap, fetchPromotions requests those ids, and applyPromotions updates the list from
     * the result.
     */
    public class FavoriteLoadTask 
    	extends ManagedAsyncTask<Void, Void, List<PromotionPagingData>> {

    	/**
    	 * Set by prepare when the store returns no records. fetchPromotions and applyPromotions
    	 * then return early.
    	 */
    	boolean noFavorites = false;

    	public FavoriteLoadTask(Context context) {
    		// DataManager.FAVORITE_TASK is passed to the managed task base together with the
    		// context.
    		super(context, DataManager.FAVORITE_TASK);
    	}

    	@Override
    	protected void prepare() {
    		// Reads all favourites. A null or empty list counts as no favourites.
    		FavoriteStore store = new FavoriteStore(MyFavoritePromotionListFragment.this.getActivity());
    		List<FavoriteRecord> list = store.getAll();
    		if (null != list && list.size()>0){
    			// With records present, the list is shown and favoriteMap is rebuilt from scratch.
    			// Null records and records with a null id are skipped. A repeated id keeps the
    			// type of its last record but its first position, because LinkedHashMap keeps the
    			// original insertion order when a key is put again.
    			showEmptyState(true);
        		favoriteMap = new LinkedHashMap<String, String>();
        		for (FavoriteRecord record : list){
    				if (null != record){
    					if (null != record.getId()){
    						favoriteMap.put(record.getId(), record.getType());
    					}
    				}
    			}
    		}else{
	    		// With no records, the empty view is shown and the flag is set. favoriteMap is
	    		// left as it was, but the flag makes the later steps ignore it.
	    		showEmptyState(false);
	    		noFavorites = true;
    		}
    		// The store is closed on both paths once the map is built.
    		store.close();
    	}

    	@Override
    	protected List<PromotionPagingData> fetchPromotions(Void... params) {
    		// Returns null without a request when prepare found nothing or when the map is null or
    		// empty. applyPromotions then handles the noFavorites or null-result case.
    		if (noFavorites || favoriteMap==null || favoriteMap.size()<=0) {
    			return null;
    		}

    		PromotionAPIData<List<PromotionPagingData>> apiData = null;
    		
    		// The debug tag and message are built by the chained XOR pattern and logged before the
    		// request.
    		char[] tag = new char[9];
    		tag[1] = (char) (0x12b8 ^ 0x12c1);
    		tag[4] = (char) (tag[1] ^ 0xf);
    		tag[0] = (char) (tag[4] ^ 0x3b);
    		tag[8] = (char) (tag[1] ^ 0xd);
    		tag[5] = (char) (tag[0] ^ 1);
    		tag[2] = (char) (tag[0] ^ 0xb);
    		tag[7] = (char) (tag[5] ^ 0x3f);
    		tag[3] = (char) (tag[8] ^ 0x15);
    		tag[6] = (char) (tag[4] ^ 0x1f);
    		char[] msg = new char[22];
    		msg[19] = (char) (0xffffb4f8 ^ 0xffffb4be);
    		msg[13] = (char) (msg[19] ^ 0x22);
    		msg[7] = (char) (msg[13] ^ 0xf);
    		msg[18] = (char) (msg[13] ^ 0x10);
    		msg[2] = (char) (msg[18] ^ 0x3d);
    		msg[5] = (char) (msg[18] ^ 0x15);
    		msg[11] = (char) (msg[13] ^ 0x11);
    		msg[12] = (char) (msg[19] ^ 0x28);
    		msg[17] = (char) (msg[5] ^ 4);
    		msg[16] = (char) (msg[13] ^ 3);
    		msg[21] = (char) (msg[13] ^ 0x12);
    		msg[10] = (char) (msg[2] ^ 0x26);
    		msg[6] = (char) (msg[11] ^ 0x16);
    		msg[3] = (char) (msg[7] ^ 5);
    		msg[15] = (char) (msg[19] ^ 0x66);
    		msg[9] = (char) (msg[17] ^ 0x17);
    		msg[8] = (char) (msg[5] ^ 6);
    		msg[14] = (char) (msg[6] ^ 0x59);
    		msg[20] = (char) (msg[9] ^ 0x13);
    		msg[1] = (char) (msg[3] ^ 1);
    		msg[0] = (char) (msg[8] ^ 3);
    		msg[4] = (char) (msg[19] ^ 4);
    		Logger2.debug(new String(tag).intern(), new String(msg).intern());

    		// All favourite ids are sent in one request, in map order. Any exception is logged and
    		// leaves apiData null.
    		try {
    			apiData = DataManager.getInstance().getPromotionsByIds(
    				new ArrayList<String>(favoriteMap.keySet()));
    		} catch (Exception e) {
    			char[] errorTag = new char[9];
    			errorTag[0] = (char) (0x83a ^ 0x877);
    			errorTag[8] = (char) (errorTag[0] ^ 0x39);
    			errorTag[3] = (char) (errorTag[8] ^ 0x15);
    			errorTag[5] = (char) (errorTag[0] ^ 1);
    			errorTag[6] = (char) (errorTag[5] ^ 0x25);
    			errorTag[7] = (char) (errorTag[5] ^ 0x3f);
    			errorTag[1] = (char) (errorTag[0] ^ 0x34);
    			errorTag[4] = (char) (errorTag[3] ^ 0x17);
    			errorTag[2] = (char) (errorTag[3] ^ 0x27);
    			char[] errorMsg = new char[55];
    			errorMsg[43] = (char) (0x454d ^ 0x4501);
    			errorMsg[5] = (char) (errorMsg[43] ^ 0x38);
    			errorMsg[37] = (char) (errorMsg[43] ^ 0x6c);
    			errorMsg[39] = (char) (errorMsg[43] ^ 0x3e);
    			errorMsg[23] = (char) (errorMsg[37] ^ 0x6c);
    			errorMsg[30] = (char) (errorMsg[39] ^ 0xb);
    			errorMsg[47] = (char) (errorMsg[23] ^ 0x70);
    			errorMsg[51] = (char) (errorMsg[43] ^ 0x25);
    			errorMsg[40] = (char) (errorMsg[43] ^ 0x3e);
    			errorMsg[17] = (char) (errorMsg[51] ^ 8);
    			errorMsg[24] = (char) (errorMsg[37] ^ 0x49);
    			errorMsg[45] = (char) (errorMsg[37] ^ 0x53);
    			errorMsg[25] = (char) (errorMsg[37] ^ 0x53);
    			errorMsg[46] = (char) (errorMsg[25] ^ 7);
    			errorMsg[1] = (char) (errorMsg[45] ^ 0x12);
    			errorMsg[11] = (char) (errorMsg[45] ^ 0x53);
    			errorMsg[34] = (char) (errorMsg[25] ^ 0x53);
    			errorMsg[54] = (char) (errorMsg[46] ^ 0x4a);
    			errorMsg[15] = (char) (errorMsg[40] ^ 0x1d);
    			errorMsg[48] = (char) (errorMsg[40] ^ 0x21);
    			errorMsg[16] = (char) (errorMsg[45] ^ 0x35);
    			errorMsg[2] = (char) (errorMsg[11] ^ 0x4e);
    			errorMsg[38] = (char) (errorMsg[25] ^ 0x32);
    			errorMsg[14] = (char) (errorMsg[24] ^ 0x3d);
    			errorMsg[32] = (char) (errorMsg[25] ^ 0x16);
    			errorMsg[41] = (char) (errorMsg[40] ^ 0x13);
    			errorMsg[53] = (char) (errorMsg[38] ^ 0x26);
    			errorMsg[6] = (char) (errorMsg[54] ^ 0x1e);
    			errorMsg[0] = (char) (errorMsg[43] ^ 0x2f);
    			errorMsg[35] = (char) (errorMsg[39] ^ 6);
    			errorMsg[19] = (char) (errorMsg[24] ^ 0x3d);
    			errorMsg[52] = (char) (errorMsg[38] ^ 0x2f);
    			errorMsg[7] = (char) (errorMsg[51] ^ 0xa);
    			errorMsg[22] = (char) (errorMsg[38] ^ 0x24);
    			errorMsg[44] = (char) (errorMsg[25] ^ 0x1a);
    			errorMsg[29] = (char) (errorMsg[14] ^ 0x31);
    			errorMsg[8] = (char) (errorMsg[43] ^ 0x2d);
    			errorMsg[28] = (char) (errorMsg[34] ^ 0x4b);
    			errorMsg[50] = (char) (errorMsg[23] ^ 0x3e);
    			errorMsg[4] = (char) (errorMsg[11] ^ 0x4f);
    			errorMsg[12] = (char) (errorMsg[54] ^ 0x57);
    			errorMsg[36] = (char) (errorMsg[14] ^ 0x3b);
    			errorMsg[9] = (char) (errorMsg[43] ^ 0x3f);
    			errorMsg[27] = (char) (errorMsg[35] ^ 0x5a);
    			errorMsg[10] = (char) (errorMsg[24] ^ 0x1d);
    			errorMsg[33] = (char) (errorMsg[16] ^ 0x32);
    			errorMsg[20] = (char) (errorMsg[54] ^ 0x47);
    			errorMsg[31] = (char) (errorMsg[35] ^ 0x27);
    			errorMsg[18] = (char) (errorMsg[1] ^ 0x17);
    			errorMsg[49] = (char) (errorMsg[41] ^ 0x15);
    			errorMsg[3] = (char) (errorMsg[40] ^ 0x1c);
    			errorMsg[26] = (char) (errorMsg[35] ^ 0);
    			errorMsg[13] = (char) (errorMsg[25] ^ 0x17);
    			errorMsg[21] = (char) (errorMsg[10] ^ 4);
    			errorMsg[42] = (char) (errorMsg[49] ^ 0xd);
    			Logger2.error(new String(errorTag).intern(), new String(errorMsg).intern());
    		}

    		// A null response or a failed request yields null, which applyPromotions treats as the
    		// error case.
    		return apiData != null ? apiData.getResult() : null;

    	}

    	@Override
    	protected void applyPromotions(List<PromotionPagingData> result) {
    		// With no favourites, the empty view is already showing from prepare, so only the
    		// footer is updated, with both flags false.
    		if (noFavorites) {
    			setFooterState(false, false);
    			return;
    		}

    		// Filtering runs first. The branches below test both the raw result and the filtered
    		// list.
    		List<PromotionPagingData> filteredResult = filterValid(result);

    		// Three cases. A null raw result gets an empty adapter and DataManager.handleError. A
    		// non-empty filtered list replaces the list. Otherwise the current list stays, and the
    		// empty view is used only when nothing was shown before.
    		if (result == null) {
    			char[] tag = new char[9];
    			tag[8] = (char) (0x73df ^ 0x73ab);
    			tag[0] = (char) (tag[8] ^ 0x39);
    			tag[1] = (char) (tag[0] ^ 0x34);
    			tag[2] = (char) (tag[8] ^ 0x32);
    			tag[6] = (char) (tag[1] ^ 0x10);
    			tag[7] = (char) (tag[1] ^ 0xa);
    			tag[4] = (char) (tag[6] ^ 0x1f);
    			tag[5] = (char) (tag[0] ^ 1);
    			tag[3] = (char) (tag[6] ^ 8);
    			char[] msg = new char[36];
    			msg[27] = (char) (0xfffff48b ^ 0xfffff4ff);
    			msg[22] = (char) (msg[27] ^ 0x26);
    			msg[35] = (char) (msg[27] ^ 0x18);
    			msg[24] = (char) (msg[22] ^ 0x21);
    			msg[30] = (char) (msg[35] ^ 0x51);
    			msg[16] = (char) (msg[24] ^ 6);
    			msg[13] = (char) (msg[24] ^ 0x16);
    			msg[12] = (char) (msg[35] ^ 8);
    			msg[32] = (char) (msg[27] ^ 0x1a);
    			msg[1] = (char) (msg[22] ^ 0x3d);
    			msg[11] = (char) (msg[1] ^ 0x4f);
    			msg[31] = (char) (msg[13] ^ 0x45);
    			msg[33] = (char) (msg[35] ^ 0x19);
    			msg[23] = (char) (msg[13] ^ 0);
    			msg[15] = (char) (msg[32] ^ 0xf);
    			msg[17] = (char) (msg[15] ^ 0xd);
    			msg[20] = (char) (msg[17] ^ 0x4c);
    			msg[4] = (char) (msg[15] ^ 0x24);
    			msg[21] = (char) (msg[31] ^ 0x4d);
    			msg[3] = (char) (msg[20] ^ 0x54);
    			msg[9] = (char) (msg[15] ^ 0x15);
    			msg[18] = (char) (msg[21] ^ 0x19);
    			msg[14] = (char) (msg[16] ^ 0x13);
    			msg[10] = (char) (msg[35] ^ 9);
    			msg[7] = (char) (msg[23] ^ 6);
    			msg[34] = (char) (msg[14] ^ 0xa);
    			msg[8] = (char) (msg[24] ^ 6);
    			msg[25] = (char) (msg[33] ^ 0);
    			msg[28] = (char) (msg[25] ^ 0x55);
    			msg[2] = (char) (msg[24] ^ 0);
    			msg[29] = (char) (msg[10] ^ 0x58);
    			msg[19] = (char) (msg[34] ^ 0x56);
    			msg[6] = (char) (msg[21] ^ 8);
    			msg[0] = (char) (msg[27] ^ 4);
    			msg[5] = (char) (msg[35] ^ 0x14);
    			msg[26] = (char) (msg[8] ^ 0x19);
    			Logger2.warn(new String(tag).intern(), new String(msg).intern());
    			// An empty adapter clears any rows from an earlier load, so stale promotions are
    			// not left on screen after a failed request.
    			adapter = new PromotionListAdapter<>(getActivity(), new ArrayList<PromotionPagingData>());
    			listView.setAdapter(adapter);
    			// Error handling is delegated to DataManager with the activity and a null error
    			// object.
    			DataManager.handleError(getActivity(), null);
    		} else if (filteredResult != null && !filteredResult.isEmpty()) {
    			// For example, 3 promotions returned for 4 favourites logs 3, 4 and false, since
    			// the last value compares promoSize with favoriteMap.size().
    			int promoSize = filteredResult.size();
    			char[] tag = new char[9];
    			tag[2] = (char) (0x295f ^ 0x2919);
    			tag[3] = (char) (tag[2] ^ 0x27);
    			tag[5] = (char) (tag[2] ^ 0xa);
    			tag[8] = (char) (tag[2] ^ 0x32);
    			tag[4] = (char) (tag[5] ^ 0x3a);
    			tag[1] = (char) (tag[2] ^ 0x3f);
    			tag[7] = (char) (tag[2] ^ 0x35);
    			tag[0] = (char) (tag[7] ^ 0x3e);
    			tag[6] = (char) (tag[7] ^ 0x1a);
    			char[] msg = new char[51];
    			msg[34] = (char) (0x3f4c ^ 0x3f27);
    			msg[16] = (char) (msg[34] ^ 0xa);
    			msg[1] = (char) (msg[16] ^ 4);
    			msg[0] = (char) (msg[16] ^ 0x26);
    			msg[24] = (char) (msg[1] ^ 0xa);
    			msg[12] = (char) (msg[16] ^ 0x28);
    			msg[19] = (char) (msg[1] ^ 0x16);
    			msg[42] = (char) (msg[1] ^ 0x10);
    			msg[27] = (char) (msg[0] ^ 0x2b);
    			msg[37] = (char) (msg[0] ^ 0x21);
    			msg[33] = (char) (msg[19] ^ 0x10);
    			msg[6] = (char) (msg[12] ^ 5);
    			msg[31] = (char) (msg[24] ^ 7);
    			msg[40] = (char) (msg[16] ^ 4);
    			msg[13] = (char) (msg[0] ^ 3);
    			msg[45] = (char) (msg[13] ^ 0x6a);
    			msg[25] = (char) (msg[33] ^ 0x16);
    			msg[21] = (char) (msg[37] ^ 0x5c);
    			msg[44] = (char) (msg[33] ^ 0x17);
    			msg[4] = (char) (msg[27] ^ 0xd);
    			msg[32] = (char) (msg[37] ^ 3);
    			msg[10] = (char) (msg[31] ^ 0x29);
    			msg[20] = (char) (msg[34] ^ 0);
    			msg[9] = (char) (msg[6] ^ 0x38);
    			msg[11] = (char) (msg[10] ^ 0x11);
    			msg[30] = (char) (msg[11] ^ 0x33);
    			msg[47] = (char) (msg[40] ^ 0xc);
    			msg[49] = (char) (msg[16] ^ 4);
    			msg[50] = (char) (msg[49] ^ 0x4d);
    			msg[22] = (char) (msg[13] ^ 0x64);
    			msg[28] = (char) (msg[45] ^ 0x4b);
    			msg[7] = (char) (msg[10] ^ 0x28);
    			msg[29] = (char) (msg[4] ^ 0x41);
    			msg[15] = (char) (msg[50] ^ 0x5c);
    			msg[39] = (char) (msg[37] ^ 0x14);
    			msg[17] = (char) (msg[44] ^ 0x20);
    			msg[8] = (char) (msg[39] ^ 1);
    			msg[5] = (char) (msg[6] ^ 0x3a);
    			msg[46] = (char) (msg[49] ^ 0x16);
    			msg[3] = (char) (msg[0] ^ 1);
    			msg[14] = (char) (msg[12] ^ 0x28);
    			msg[43] = (char) (msg[12] ^ 0x25);
    			msg[41] = (char) (msg[8] ^ 0);
    			msg[26] = (char) (msg[42] ^ 0x17);
    			msg[48] = (char) (msg[26] ^ 0x18);
    			msg[23] = (char) (msg[29] ^ 0x44);
    			msg[35] = (char) (msg[45] ^ 0xe);
    			msg[36] = (char) (msg[16] ^ 8);
    			msg[18] = (char) (msg[30] ^ 2);
    			msg[2] = (char) (msg[39] ^ 6);
    			msg[38] = (char) (msg[43] ^ 0x4c);
    			char[] favLabel = new char[22];
    			favLabel[14] = (char) (0x1476 ^ 0x1405);
    			favLabel[21] = (char) (favLabel[14] ^ 0x5b);
    			favLabel[20] = (char) (favLabel[14] ^ 0x16);
    			favLabel[15] = (char) (favLabel[21] ^ 0x5c);
    			favLabel[16] = (char) (favLabel[14] ^ 0x5d);
    			favLabel[12] = (char) (favLabel[20] ^ 0x29);
    			favLabel[9] = (char) (favLabel[20] ^ 0x11);
    			favLabel[1] = (char) (favLabel[12] ^ 0x6c);
    			favLabel[0] = (char) (favLabel[14] ^ 0x5a);
    			favLabel[2] = (char) (favLabel[15] ^ 0x49);
    			favLabel[13] = (char) (favLabel[9] ^ 0x1d);
    			favLabel[3] = (char) (favLabel[2] ^ 0);
    			favLabel[5] = (char) (favLabel[21] ^ 0x41);
    			favLabel[7] = (char) (favLabel[13] ^ 0x19);
    			favLabel[11] = (char) (favLabel[20] ^ 1);
    			favLabel[8] = (char) (favLabel[14] ^ 6);
    			favLabel[17] = (char) (favLabel[2] ^ 0x4e);
    			favLabel[19] = (char) (favLabel[11] ^ 0x1e);
    			favLabel[18] = (char) (favLabel[15] ^ 0x1d);
    			favLabel[4] = (char) (favLabel[11] ^ 0x44);
    			favLabel[10] = (char) (favLabel[19] ^ 0x33);
    			favLabel[6] = (char) (favLabel[21] ^ 0x46);
    			// Declared as Object so it holds either a one-character string, when the map is
    			// null, or the Integer size.
    			Object favSize;
    			if (favoriteMap == null) {
    				char[] zero = {(char) (0xf29 ^ 0xf19)};
    				favSize = new String(zero).intern();
    			} else {
    				favSize = favoriteMap.size();
    			}
    			char[] finishLabel = new char[4];
    			finishLabel[1] = (char) (0x13d0 ^ 0x13f0);
    			finishLabel[0] = (char) (finishLabel[1] ^ 9);
    			finishLabel[3] = (char) (finishLabel[0] ^ 9);
    			finishLabel[2] = (char) (finishLabel[1] ^ 0x1f);
    			Logger2.info(new String(tag).intern(), 
    					new StringBuilder()
    				.append(new String(msg).intern())
    				.append(promoSize)
    				.append(new String(favLabel).intern())
    				.append(favSize)
    				.append(new String(finishLabel).intern())
    				.append(promoSize==favoriteMap.size()).toString());
    			// A fresh copy of the filtered list becomes promotionList, and a new adapter over
    			// it replaces the old one, so earlier rows are dropped rather than merged.
    			promotionList = new ArrayList<>();
    			promotionList.addAll(filteredResult);

    			adapter = new PromotionListAdapter<>(getActivity(), promotionList);
    			listView.setAdapter(adapter);
    			adapter.notifyDataSetChanged();
    		} else {
    			char[] tag = new char[9];
    			tag[6] = (char) (0xfffffec7 ^ 0xfffffeae);
    			tag[1] = (char) (tag[6] ^ 0x10);
    			tag[3] = (char) (tag[1] ^ 0x18);
    			tag[4] = (char) (tag[3] ^ 0x17);
    			tag[0] = (char) (tag[3] ^ 0x2c);
    			tag[2] = (char) (tag[4] ^ 0x30);
    			tag[8] = (char) (tag[1] ^ 0xd);
    			tag[5] = (char) (tag[4] ^ 0x3a);
    			tag[7] = (char) (tag[4] ^ 5);
    			char[] msg = new char[19];
    			msg[13] = (char) (0xffffb0d3 ^ 0xffffb0bf);
    			msg[8] = (char) (msg[13] ^ 0x4c);
    			msg[16] = (char) (msg[8] ^ 0x49);
    			msg[11] = (char) (msg[8] ^ 0x53);
    			msg[18] = (char) (msg[13] ^ 0x4c);
    			msg[6] = (char) (msg[13] ^ 0x18);
    			msg[4] = (char) (msg[18] ^ 0x55);
    			msg[17] = (char) (msg[8] ^ 0x53);
    			msg[1] = (char) (msg[4] ^ 0x10);
    			msg[10] = (char) (msg[18] ^ 0x45);
    			msg[0] = (char) (msg[17] ^ 0x17);
    			msg[14] = (char) (msg[16] ^ 0x1d);
    			msg[15] = (char) (msg[10] ^ 0x45);
    			msg[7] = (char) (msg[6] ^ 0x4e);
    			msg[2] = (char) (msg[13] ^ 0xa);
    			msg[5] = (char) (msg[7] ^ 0x56);
    			msg[12] = (char) (msg[11] ^ 6);
    			msg[3] = (char) (msg[16] ^ 8);
    			msg[9] = (char) (msg[15] ^ 0x52);
    			// Describes whether the filtered list was null or only empty, for the warning
    			// below.
    			String resultState;
    			if (filteredResult == null) {
    				char[] state = new char[4];
    				state[2] = (char) (0xffff83b9 ^ 0xffff83d5);
    				state[3] = (char) (state[2] ^ 0);
    				state[1] = (char) (state[3] ^ 0x19);
    				state[0] = (char) (state[2] ^ 2);
    				resultState = new String(state).intern();
    			} else {
    				char[] state = new char[5];
    				state[4] = (char) (0x4a84 ^ 0x4afd);
    				state[0] = (char) (state[4] ^ 0x1c);
    				state[2] = (char) (state[4] ^ 9);
    				state[1] = (char) (state[0] ^ 8);
    				state[3] = (char) (state[2] ^ 4);
    				resultState = new String(state).intern();
    			}
    			Logger2.warn(new String(tag).intern(), 
    					new StringBuilder()
    				.append(new String(msg).intern())
    				.append(resultState).toString());

    			// An empty filtered result keeps a non-empty list from an earlier load on screen.
    			// The empty view appears only when there were no rows before.
    			if (null == promotionList || promotionList.size() == 0) {
    				showEmptyState(false);
    			}
    		}

    		// The first footer flag is true only when exactly 10 promotions survive filtering: 10
    		// gives true, while 9 or 11 give false. This line is also reached after the
    		// null-result branch.
    		setFooterState(filteredResult != null && filteredResult.size() == 10, false);
    	}

    	@Override
    	protected void onCancelled() {
    		// Only delegates to the base class.
    		super.onCancelled();
    	}
    }

    
   /**
    * Ignores the call when the loading layout is null or the value is not View.GONE, View.VISIBLE
    * or View.INVISIBLE.
    */
   private void setLoadingVisibility(int visibility) {
    	if (loadingLayout2==null) return;
    	if (visibility==View.GONE || visibility==View.VISIBLE || visibility== View.INVISIBLE) {
	    	loadingLayout2.setVisibility(visibility);
    	}
    }
    
    /**
     * cancel Task
     */
	@Override
	public void cancelPageTask() {
		// An unfinished task is cancelled, and a finished one is only dropped. The field is
		// cleared either way, so calling this with no task does nothing.
		if (task != null){
			if (task.getStatus() != AsyncTask.Status.FINISHED) {
				task.cancelTask();
			}
		}
		task = null;
	}
    
	@Override
    public void refresh2(){
		// When the home activity's refreshRequired flag is false, no load starts and only the
		// final dismiss runs.
		if (getHomeActivity().refreshRequired){
			if (loadingText != null){
				// The loading text, when present, is reset to the loading label before the reload.
				loadingText.setText(getString(R.string.label_loading));
			}

			char[] tag = new char[9];
			tag[8] = (char) (0xffffb8b2 ^ 0xffffb8c6);
			tag[5] = (char) (tag[8] ^ 0x38);
			tag[2] = (char) (tag[8] ^ 0x32);
			tag[7] = (char) (tag[8] ^ 7);
			tag[1] = (char) (tag[7] ^ 0xa);
			tag[3] = (char) (tag[8] ^ 0x15);
			tag[6] = (char) (tag[1] ^ 0x10);
			tag[4] = (char) (tag[1] ^ 0xf);
			tag[0] = (char) (tag[3] ^ 0x2c);
			char[] msg = new char[42];
			msg[11] = (char) (0xfffffbe0 ^ 0xfffffbc0);
			msg[25] = (char) (msg[11] ^ 0x56);
			msg[15] = (char) (msg[25] ^ 4);
			msg[14] = (char) (msg[15] ^ 0x14);
			msg[41] = (char) (msg[25] ^ 0x48);
			msg[34] = (char) (msg[41] ^ 0x7a);
			msg[39] = (char) (msg[14] ^ 2);
			msg[29] = (char) (msg[34] ^ 0x21);
			msg[26] = (char) (msg[14] ^ 0x5c);
			msg[16] = (char) (msg[41] ^ 0x5b);
			msg[10] = (char) (msg[34] ^ 0x23);
			msg[7] = (char) (msg[15] ^ 0x3e);
			msg[37] = (char) (msg[16] ^ 4);
			msg[36] = (char) (msg[25] ^ 2);
			msg[27] = (char) (msg[11] ^ 0);
			msg[13] = (char) (msg[41] ^ 0x5b);
			msg[23] = (char) (msg[16] ^ 0x23);
			msg[4] = (char) (msg[16] ^ 2);
			msg[8] = (char) (msg[39] ^ 5);
			msg[28] = (char) (msg[15] ^ 0x16);
			msg[22] = (char) (msg[7] ^ 0x38);
			msg[20] = (char) (msg[23] ^ 0x21);
			msg[17] = (char) (msg[11] ^ 0x53);
			msg[18] = (char) (msg[16] ^ 0xd);
			msg[2] = (char) (msg[16] ^ 4);
			msg[38] = (char) (msg[16] ^ 0x2c);
			msg[33] = (char) (msg[29] ^ 9);
			msg[0] = (char) (msg[41] ^ 0x7d);
			msg[30] = (char) (msg[38] ^ 0x3d);
			msg[6] = (char) (msg[11] ^ 0x44);
			msg[12] = (char) (msg[10] ^ 0x15);
			msg[21] = (char) (msg[20] ^ 2);
			msg[5] = (char) (msg[25] ^ 0x13);
			msg[19] = (char) (msg[13] ^ 0x45);
			msg[3] = (char) (msg[5] ^ 0xb);
			msg[32] = (char) (msg[0] ^ 0x2a);
			msg[24] = (char) (msg[5] ^ 4);
			msg[35] = (char) (msg[5] ^ 4);
			msg[9] = (char) (msg[34] ^ 0x2a);
			msg[1] = (char) (msg[5] ^ 0xd);
			msg[31] = (char) (msg[9] ^ 0xf);
			msg[40] = (char) (msg[5] ^ 0x48);
			// Logs the current selectedId with a computed message before reloading.
			Logger2.debug(new String(tag).intern(), new String(msg).intern() + selectedId);
			// Replaces any running task with a variant whose applyPromotions skips the update when
			// promotionList is null or empty. This reload therefore only refreshes a list that
			// already has rows, and the first fill comes from startPageLoad.
			cancelPageTask();
			task = new FavoriteLoadTask(getHomeActivity()) {
				@Override
				protected void applyPromotions(List<PromotionPagingData> result) {
					if (null == promotionList || promotionList.size() == 0) {
						// Empty
					} else {
						super.applyPromotions(result);
					}
				}
			};
			// Started the same way as in startPageLoad, with withDialog before executeParallel.
			task.withDialog().executeParallel();
			// onVisible then compares the adapter count with the store. It may call initData,
			// whose startPageLoad cancels the task just started and begins a plain one.
			onVisible();
		}
		// Runs whether or not a reload was started.
		HomeActivity.dismissAll(getHomeActivity());
    }

	@Override
	public void onVisible() {
        // Shows the analytics title as a message on each visit before the reload check.
        showMessage(getAnalyticsTitle());

    	// Reload if required
        try {
	        if (adapter != null) {
	        	// Reloads when the row count differs from the number of stored favourites. For
	        	// example, 5 rows after one favourite was removed in the detail leaves 4 records,
	        	// so initData runs; equal counts only log. Nothing is checked before the first
	        	// adapter exists.
	        	if (adapter.getCount() != (new FavoriteStore(getActivity()).getAll().size())) {
	        		initData();
	        	} else {
	        		char[] tag = new char[9];
	        		tag[3] = (char) (0xffffc8d9 ^ 0xffffc8b8);
	        		tag[6] = (char) (tag[3] ^ 8);
	        		tag[4] = (char) (tag[3] ^ 0x17);
	        		tag[1] = (char) (tag[3] ^ 0x18);
	        		tag[7] = (char) (tag[3] ^ 0x12);
	        		tag[8] = (char) (tag[6] ^ 0x1d);
	        		tag[2] = (char) (tag[7] ^ 0x35);
	        		tag[5] = (char) (tag[4] ^ 0x3a);
	        		tag[0] = (char) (tag[6] ^ 0x24);
	        		char[] msg = new char[56];
	        		msg[52] = (char) (0xffffd4fc ^ 0xffffd492);
	        		msg[40] = (char) (msg[52] ^ 6);
	        		msg[46] = (char) (msg[40] ^ 6);
	        		msg[38] = (char) (msg[46] ^ 0x1a);
	        		msg[50] = (char) (msg[46] ^ 6);
	        		msg[23] = (char) (msg[38] ^ 0x12);
	        		msg[55] = (char) (msg[52] ^ 0x1d);
	        		msg[30] = (char) (msg[46] ^ 0x4e);
	        		msg[0] = (char) (msg[50] ^ 0xc);
	        		msg[4] = (char) (msg[30] ^ 0x46);
	        		msg[43] = (char) (msg[50] ^ 0xd);
	        		msg[51] = (char) (msg[40] ^ 9);
	        		msg[14] = (char) (msg[23] ^ 0x46);
	        		msg[21] = (char) (msg[0] ^ 0x44);
	        		msg[13] = (char) (msg[51] ^ 4);
	        		msg[41] = (char) (msg[30] ^ 0x41);
	        		msg[53] = (char) (msg[30] ^ 0x47);
	        		msg[49] = (char) (msg[4] ^ 5);
	        		msg[18] = (char) (msg[38] ^ 0x16);
	        		msg[9] = (char) (msg[38] ^ 0x4e);
	        		msg[20] = (char) (msg[23] ^ 0x14);
	        		msg[35] = (char) (msg[41] ^ 0x41);
	        		msg[47] = (char) (msg[30] ^ 0x59);
	        		msg[5] = (char) (msg[53] ^ 0x15);
	        		msg[8] = (char) (msg[5] ^ 0x1a);
	        		msg[45] = (char) (msg[5] ^ 0x13);
	        		msg[17] = (char) (msg[41] ^ 0xc);
	        		msg[44] = (char) (msg[43] ^ 0x45);
	        		msg[32] = (char) (msg[47] ^ 0x16);
	        		msg[54] = (char) (msg[8] ^ 0xd);
	        		msg[7] = (char) (msg[55] ^ 0);
	        		msg[42] = (char) (msg[49] ^ 0x15);
	        		msg[12] = (char) (msg[7] ^ 0x1b);
	        		msg[29] = (char) (msg[53] ^ 0x14);
	        		msg[34] = (char) (msg[50] ^ 0x1b);
	        		msg[10] = (char) (msg[35] ^ 0);
	        		msg[11] = (char) (msg[47] ^ 0xd);
	        		msg[1] = (char) (msg[40] ^ 7);
	        		msg[2] = (char) (msg[50] ^ 0x3a);
	        		msg[36] = (char) (msg[46] ^ 0);
	        		msg[48] = (char) (msg[10] ^ 0);
	        		msg[37] = (char) (msg[20] ^ 0x1d);
	        		msg[24] = (char) (msg[12] ^ 0x48);
	        		msg[6] = (char) (msg[43] ^ 0);
	        		msg[19] = (char) (msg[30] ^ 0x45);
	        		msg[22] = (char) (msg[32] ^ 0);
	        		msg[39] = (char) (msg[41] ^ 0x41);
	        		msg[16] = (char) (msg[2] ^ 0x27);
	        		msg[3] = (char) (msg[9] ^ 0x5f);
	        		msg[31] = (char) (msg[21] ^ 0x44);
	        		msg[25] = (char) (msg[11] ^ 0x1d);
	        		msg[28] = (char) (msg[8] ^ 5);
	        		msg[26] = (char) (msg[0] ^ 0x10);
	        		msg[15] = (char) (msg[4] ^ 8);
	        		msg[27] = (char) (msg[19] ^ 0);
	        		msg[33] = (char) (msg[18] ^ 7);
		    		Logger2.debug(new String(tag).intern(), new String(msg).intern());
	        	}
	        }
        } catch (Exception e) {
        	// Any exception from the store, the adapter or the reload is logged with its message
        	// instead of being thrown to the caller.
        	char[] tag = new char[9];
        	tag[1] = (char) (0xffffd03d ^ 0xffffd044);
        	tag[7] = (char) (tag[1] ^ 0xa);
        	tag[0] = (char) (tag[1] ^ 0x34);
        	tag[4] = (char) (tag[0] ^ 0x3b);
        	tag[3] = (char) (tag[1] ^ 0x18);
        	tag[8] = (char) (tag[4] ^ 2);
        	tag[6] = (char) (tag[1] ^ 0x10);
        	tag[2] = (char) (tag[6] ^ 0x2f);
        	tag[5] = (char) (tag[1] ^ 0x35);
        	char[] msg = new char[86];
        	msg[22] = (char) (0xb6b ^ 0xb08);
        	msg[15] = (char) (msg[22] ^ 0xc);
        	msg[70] = (char) (msg[15] ^ 0xb);
        	msg[7] = (char) (msg[70] ^ 0x17);
        	msg[43] = (char) (msg[7] ^ 7);
        	msg[25] = (char) (msg[7] ^ 1);
        	msg[77] = (char) (msg[15] ^ 0x17);
        	msg[60] = (char) (msg[15] ^ 0xe);
        	msg[26] = (char) (msg[7] ^ 0x16);
        	msg[83] = (char) (msg[60] ^ 0xe);
        	msg[39] = (char) (msg[7] ^ 0x1d);
        	msg[48] = (char) (msg[43] ^ 1);
        	msg[75] = (char) (msg[70] ^ 0x44);
        	msg[64] = (char) (msg[77] ^ 0x1f);
        	msg[34] = (char) (msg[25] ^ 0x1d);
        	msg[31] = (char) (msg[22] ^ 6);
        	msg[37] = (char) (msg[60] ^ 0x15);
        	msg[17] = (char) (msg[75] ^ 0);
        	msg[29] = (char) (msg[34] ^ 0x26);
        	msg[45] = (char) (msg[75] ^ 0x4d);
        	msg[62] = (char) (msg[7] ^ 0x1a);
        	msg[18] = (char) (msg[43] ^ 0x13);
        	msg[59] = (char) (msg[29] ^ 0x26);
        	msg[78] = (char) (msg[34] ^ 0xc);
        	msg[2] = (char) (msg[70] ^ 0x36);
        	msg[10] = (char) (msg[22] ^ 0x43);
        	msg[79] = (char) (msg[64] ^ 2);
        	msg[1] = (char) (msg[60] ^ 0xe);
        	msg[72] = (char) (msg[1] ^ 0x1b);
        	msg[0] = (char) (msg[78] ^ 7);
        	msg[23] = (char) (msg[48] ^ 0);
        	msg[68] = (char) (msg[62] ^ 0x1e);
        	msg[33] = (char) (msg[62] ^ 0x2a);
        	msg[85] = (char) (msg[26] ^ 0x5f);
        	msg[81] = (char) (msg[31] ^ 0x11);
        	msg[57] = (char) (msg[15] ^ 0x4f);
        	msg[30] = (char) (msg[23] ^ 1);
        	msg[82] = (char) (msg[25] ^ 0x1b);
        	msg[73] = (char) (msg[39] ^ 0xf);
        	msg[46] = (char) (msg[30] ^ 0x37);
        	msg[53] = (char) (msg[39] ^ 0x1d);
        	msg[55] = (char) (msg[23] ^ 0x1c);
        	msg[32] = (char) (msg[82] ^ 4);
        	msg[50] = (char) (msg[68] ^ 3);
        	msg[13] = (char) (msg[83] ^ 1);
        	msg[58] = (char) (msg[45] ^ 1);
        	msg[54] = (char) (msg[77] ^ 0x13);
        	msg[20] = (char) (msg[15] ^ 0x1b);
        	msg[5] = (char) (msg[68] ^ 5);
        	msg[67] = (char) (msg[82] ^ 0xc);
        	msg[24] = (char) (msg[81] ^ 6);
        	msg[6] = (char) (msg[54] ^ 0xe);
        	msg[36] = (char) (msg[37] ^ 0x1a);
        	msg[21] = (char) (msg[59] ^ 0x4f);
        	msg[44] = (char) (msg[2] ^ 0x37);
        	msg[8] = (char) (msg[7] ^ 0x1b);
        	msg[69] = (char) (msg[60] ^ 0x41);
        	msg[40] = (char) (msg[79] ^ 0);
        	msg[3] = (char) (msg[25] ^ 0x17);
        	msg[11] = (char) (msg[40] ^ 6);
        	msg[19] = (char) (msg[46] ^ 0x26);
        	msg[49] = (char) (msg[45] ^ 3);
        	msg[61] = (char) (msg[21] ^ 0x44);
        	msg[65] = (char) (msg[26] ^ 0x45);
        	msg[38] = (char) (msg[48] ^ 0x5a);
        	msg[63] = (char) (msg[60] ^ 0xf);
        	msg[4] = (char) (msg[37] ^ 0x12);
        	msg[28] = (char) (msg[49] ^ 0x1a);
        	msg[74] = (char) (msg[78] ^ 0x58);
        	msg[16] = (char) (msg[17] ^ 0x54);
        	msg[47] = (char) (msg[53] ^ 0x1c);
        	msg[51] = (char) (msg[24] ^ 0x49);
        	msg[52] = (char) (msg[26] ^ 0x45);
        	msg[80] = (char) (msg[28] ^ 4);
        	msg[12] = (char) (msg[15] ^ 0xe);
        	msg[76] = (char) (msg[30] ^ 0x11);
        	msg[41] = (char) (msg[49] ^ 0x19);
        	msg[42] = (char) (msg[21] ^ 0x69);
        	msg[66] = (char) (msg[44] ^ 0xb);
        	msg[71] = (char) (msg[38] ^ 0x4e);
        	msg[56] = (char) (msg[1] ^ 0x1f);
        	msg[35] = (char) (msg[31] ^ 0x10);
        	msg[27] = (char) (msg[19] ^ 0xb);
        	msg[9] = (char) (msg[81] ^ 0x4e);
        	msg[14] = (char) (msg[73] ^ 0xf);
        	msg[84] = (char) (msg[18] ^ 9);
        	Logger2.error(new String(tag).intern(), new String(msg).intern() + e.getMessage());
        }

	}

	/**
	 * Banner clicks do nothing, since the flipper is hidden in refresh.
	 */
	@Override
	protected void onBannerClick(BannerData data) {
	}

	@Override
	public int getLayoutResID() {
		return R.layout.fragment_promotion_list;
	}

	/**
	 * openDetail hides the fragment returned here, so the list itself is hidden while the detail
	 * shows.
	 */
	@Override
	protected BaseFragment getPageFragment() {
		return this;
	}

	@Override
	protected String getCategory() {
		// No category is given, and getFooterTitle below likewise returns null.
		return null;
	}

	@Override
	protected String getAnalyticsTitle() {
		// Rebuilt on every call by the chained XOR pattern and interned, so repeated calls return
		// the same String instance. It is used as the page-info key, the analytics title and the
		// message shown in onVisible.
		char[] title = new char[16];
		title[7] = (char) (0x1361 ^ 0x1328);
		title[8] = (char) (title[7] ^ 0x1d);
		title[12] = (char) (title[7] ^ 0xf);
		title[1] = (char) (title[8] ^ 0xd);
		title[13] = (char) (title[12] ^ 3);
		title[10] = (char) (title[13] ^ 0xa);
		title[4] = (char) (title[13] ^ 0x13);
		title[5] = (char) (title[1] ^ 0x16);
		title[3] = (char) (title[4] ^ 0x17);
		title[2] = (char) (title[13] ^ 3);
		title[11] = (char) (title[4] ^ 0x10);
		title[6] = (char) (title[12] ^ 0x14);
		title[0] = (char) (title[5] ^ 2);
		title[9] = (char) (title[8] ^ 0x11);
		title[15] = (char) (title[0] ^ 0x1e);
		title[14] = (char) (title[1] ^ 0xb);
		return new String(title).intern();
	}

	@Override
	protected String getFooterTitle() {
		return null;
	}

	@Override
	protected String getPromotionType() {
		// The promotion type is built with the same chained fill and returned interned.
		char[] type = new char[9];
		type[7] = (char) (0x16e7 ^ 0x1694);
		type[0] = (char) (type[7] ^ 0x3e);
		type[1] = (char) (type[0] ^ 0x34);
		type[3] = (char) (type[0] ^ 0x2c);
		type[5] = (char) (type[0] ^ 1);
		type[2] = (char) (type[1] ^ 0x3f);
		type[8] = (char) (type[3] ^ 0x15);
		type[6] = (char) (type[5] ^ 0x25);
		type[4] = (char) (type[3] ^ 0x17);
		return new String(type).intern();
	}
}
