/*
 * A tablet promotion screen that shows one group of panes at a time (the filter with a welcome
 * view, or the list, detail, contact, clause and apply-web panes) by switching their visibility.
 * initViews wires the filter and the list, then starts the first list load. Tapping a row records
 * its position and redraws the list; the adapter's getView for that row sets selectedPromotion2
 * and calls bindDetail, which stores the apply URL, phone, terms and contacts that the join,
 * favorite and share buttons later use. The selection maps platinumOffers and yearOffers are
 * handed to the filter widget by reference, and updateSelectedFilters turns the current tab's map
 * into the category and joined id string returned by getExtraKey and getExtraValue. onListLoaded
 * pages results by item offset, building a new adapter at offset 0 and appending otherwise.
 */
package com.brilalix.com.fragment.promotion.tablet;

import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brilalix.com.HomeActivity;
import com.brilalix.com.R;
import com.brilalix.com.adapter.PromotionFilterAdapter;
import com.brilalix.com.data.BannerData;
import com.brilalix.com.data.PromotionPagingData;
import com.brilalix.com.data.PromotionYearRoundOfferData;
import com.brilalix.com.fragment.AlertDialogFragment;
import com.brilalix.com.fragment.promotion.PromotionDialogFragment;
import com.brilalix.com.manager.BannerController;
import com.brilalix.com.manager.DataManager;
import com.brilalix.com.manager.ShareHelper;
import com.brilalix.com.util.BackgroundTasks;
import com.brilalix.com.util.BannerUtil;
import com.brilalix.com.util.Logger2;
import com.brilalix.com.util.NetworkCheckTask;
import com.brilalix.com.util.Utils;
import com.brilalix.com.widget.BOCWebView;
import com.brilalix.com.widget.PromotionClauseLayout;
import com.brilalix.com.widget.PromotionContactLayout;
import com.brilalix.com.widget.PromotionFilterLayout;
import com.brilalix.com.widget.StaticViewFlipper;
import com.ixdario.uaf.offlineauth.FavoriteStore;
import com.ixdario.uaf.offlineauth.FavoriteRecord;
import com.androidquery.AQuery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * selectedId, selectedPosition, page, items, listAdapter, promotionList, listTask and
 * PromotionListTask are not declared here and are inherited. The overridden hooks (initViews,
 * refresh2, fetchOffset, onListLoaded, logResumeEvent and the others) are the entry points the
 * base class and the activity call.
 */
public class CreditcardYearPromotionListFragment extends PromotionAPIDetailFragment {

	/**
	 * Assigned once in the constructor from a fixed character sequence. Being final, it cannot
	 * change after construction.
	 */
	private final String pageKey;

	/**
	 * Sibling panes of the tablet layout. Most handlers below set each pane they care about
	 * explicitly, so a pane added later has to be included in those visibility blocks or it keeps
	 * whatever state it was last given.
	 */
	RelativeLayout listLayout;
	RelativeLayout detailLayout;
	RelativeLayout contactLayout;
	private RelativeLayout clauseLayout;

	/**
	 * Detail text views filled by bindDetail. A null promotion makes them INVISIBLE, and an empty
	 * field makes its own view GONE.
	 */
	private TextView detailTitleView;
	private TextView detailPeriodView;
	private TextView detailDescView;
	/**
	 * Shows whether the selected promotion is stored as a favorite. It is switched in two places:
	 * the adapter's getView for the selected row and the favorite dialog's confirm handler.
	 */
	private ImageView favoriteButton2;
	TextView listTitleView;

	/**
	 * Container of the filter panel. It is shown together with welcomeView whenever no promotion
	 * is open.
	 */
	LinearLayout filterContainer;
	/**
	 * Banner flipper taken from the filter widget in initViews and returned by getBannerFlipper.
	 * It is separate from advFlipper, which sits inside the list pane.
	 */
	StaticViewFlipper bannerFlipper;
	private StaticViewFlipper advFlipper;
	/**
	 * Set by initFilter, which initViews runs before anything else. bannerFlipper, the
	 * selection-map hand-offs, refresh2 and updateSelectedFilters all dereference it.
	 */
	PromotionFilterLayout promotionFilter;

	/**
	 * The promotion shown in the detail pane. Both the list item click (from the row view's tag)
	 * and the adapter's getView for the selected row write it. The favorite, share and resume code
	 * read it and can see null before any row has been drawn as selected.
	 */
	PromotionPagingData selectedPromotion2;
	/**
	 * Kept so that a new retry dialog can first dismiss one that is still visible.
	 */
	private AlertDialogFragment retryDialog2;
	/**
	 * Filled by bindDetail from the bound promotion, or set to empty strings when bound with null.
	 * applyUrl is the page that loadWebDetail opens.
	 */
	public String applyTel2;
	public String applyUrl;

	private LinearLayout applyWebTitleLayout;
	/**
	 * Title strips that work as back buttons: the list title returns to the filter view, and the
	 * contact and clause titles return to the detail pane.
	 */
	private LinearLayout listTitleLayout2, contactTitleLayout, clauseTitleLayout2;

	/**
	 * Builds pageKey one character at a time, each derived by XOR from a character set earlier.
	 * The assignment order therefore matters: keyChars[9] must be set before any line that reads
	 * it. Both filter strings start empty, so getExtraKey and getExtraValue never return null
	 * before a filter is applied.
	 */
	public CreditcardYearPromotionListFragment() {
		char[] keyChars = new char[16];
		keyChars[9] = (char) (0x73bb ^ 0x73df);
		keyChars[4] = (char) (keyChars[9] ^ 0xd);
		keyChars[12] = (char) (keyChars[4] ^ 7);
		keyChars[6] = (char) (keyChars[4] ^ 0x2a);
		keyChars[1] = (char) (keyChars[9] ^ 0x16);
		keyChars[11] = (char) (keyChars[1] ^ 0x13);
		keyChars[2] = (char) (keyChars[6] ^ 0x26);
		keyChars[14] = (char) (keyChars[12] ^ 0xb);
		keyChars[10] = (char) (keyChars[2] ^ 0x27);
		keyChars[3] = (char) (keyChars[4] ^ 0xd);
		keyChars[8] = (char) (keyChars[11] ^ 0x13);
		keyChars[7] = (char) (keyChars[12] ^ 0xf);
		keyChars[13] = (char) (keyChars[1] ^ 0x1c);
		keyChars[0] = (char) (keyChars[11] ^ 0x22);
		keyChars[5] = (char) (keyChars[8] ^ 6);
		keyChars[15] = (char) (keyChars[9] ^ 0x16);
		this.pageKey = new String(keyChars).intern();
		this.selectedFilterIds = new String(new char[]{}).intern();
		this.selectedCategory = new String(new char[]{}).intern();
	}

	/**
	 * Built by initBannerManager. onHiddenChanged refreshes it only once it exists.
	 */
	protected BannerController bannerManager2;
	/**
	 * Contact and clause content views. bindDetail gives them the promotion's contacts and terms,
	 * or null and an empty string when there is no promotion.
	 */
	protected PromotionContactLayout contactLayoutView;
	protected PromotionClauseLayout clauseLayoutView;
	/**
	 * Held so onDestroy can cancel a network check for the apply page that has not finished.
	 */
	NetworkCheckTask webLoadTask2;

	/**
	 * Pane hosting the web view for the apply page. It is opened by loadWebDetail and closed
	 * through the apply-web title strip.
	 */
	private RelativeLayout applyWebLayout;
	/**
	 * Placeholder shown while no promotion is open. initViews and logResumeEvent both pick its
	 * background by orientation.
	 */
	View welcomeView;
	/**
	 * Read only by fetchOffset. While false, fetchOffset records the id and makes sure the views
	 * exist, but restores no filter selection.
	 */
	boolean pendingRestore = false;

	/**
	 * Order matters here. initFilter must run before promotionFilter is read for the banner
	 * flipper. initListView both wires the list and starts the first load, so that load begins
	 * before the panes below are looked up. Every getView() lookup assumes the fragment's view
	 * already exists.
	 */
	@Override
	public void initViews() {
		initFilter();
		initListView();

		// Pane lookups use the fragment root. The handlers below capture these fields, so they
		// must be set before any click can arrive.
		listLayout = (RelativeLayout) getView().findViewById(R.id.list_layout);
		filterContainer = (LinearLayout) getView().findViewById(R.id.filter_layout);
		detailLayout = (RelativeLayout) getView().findViewById(R.id.tablet_promotion_detail);
		contactLayout = (RelativeLayout) getView().findViewById(R.id.tablet_contact_layout);
		clauseLayout = (RelativeLayout) getView().findViewById(R.id.tablet_clause_layout);
		applyWebLayout = (RelativeLayout) getView().findViewById(R.id.tablet_apply_web_layout);
		listTitleLayout2 = (LinearLayout) getView().findViewById(R.id.list_title_layout);
		// Searched inside contactLayout because list_title_layout is also the id of the list title
		// strip found from the root just above. A lookup from the root could return that strip
		// instead.
		contactTitleLayout = (LinearLayout) contactLayout.findViewById(R.id.list_title_layout);
		clauseTitleLayout2 = (LinearLayout) getView().findViewById(R.id.list_clause_title_layout);
		applyWebTitleLayout = (LinearLayout) getView().findViewById(R.id.list_apply_web_info_title_layout);
		contactLayoutView = (PromotionContactLayout) getView().findViewById(R.id.tablet_promotion_contact);
		clauseLayoutView = (PromotionClauseLayout) getView().findViewById(R.id.tablet_promotion_clause);
		welcomeView = getView().findViewById(R.id.tablet_welcome_layout);
		// The two flippers come from different places: bannerFlipper from the filter widget and
		// advFlipper from inside the list pane. Each is looked up only when its parent is
		// non-null, so either can stay null.
		if (promotionFilter != null) {
			bannerFlipper = promotionFilter.getBanner();
		}
		if (listLayout != null) {
			advFlipper = (StaticViewFlipper) listLayout.findViewById(R.id.adv_flipper);
		}

		// Returns to the start state: filter and welcome visible, every other pane hidden.
		// Clearing selectedId forgets the open promotion, and initBanner restarts the banners for
		// the filter view. refresh2 triggers this same path through performClick.
		listTitleLayout2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				char[] tagChars = new char[12];
				tagChars[2] = (char) (0xffffd761 ^ 0xffffd731);
				tagChars[6] = (char) (tagChars[2] ^ 0x3f);
				tagChars[8] = (char) (tagChars[2] ^ 0x39);
				tagChars[0] = (char) (tagChars[2] ^ 0x13);
				tagChars[9] = (char) (tagChars[0] ^ 0x30);
				tagChars[1] = (char) (tagChars[9] ^ 0x30);
				tagChars[11] = (char) (tagChars[2] ^ 0x16);
				tagChars[10] = (char) (tagChars[0] ^ 0x37);
				tagChars[5] = (char) (tagChars[6] ^ 2);
				tagChars[4] = (char) (tagChars[6] ^ 0);
				tagChars[3] = (char) (tagChars[10] ^ 6);
				tagChars[7] = (char) (tagChars[8] ^ 0x25);
				char[] msgChars = new char[17];
				msgChars[6] = (char) (0xfffff1f8 ^ 0xfffff18c);
				msgChars[1] = (char) (msgChars[6] ^ 0x1d);
				msgChars[2] = (char) (msgChars[6] ^ 7);
				msgChars[8] = (char) (msgChars[1] ^ 0xc);
				msgChars[15] = (char) (msgChars[8] ^ 0);
				msgChars[13] = (char) (msgChars[6] ^ 0x17);
				msgChars[5] = (char) (msgChars[2] ^ 0x1a);
				msgChars[3] = (char) (msgChars[1] ^ 0x1d);
				msgChars[10] = (char) (msgChars[15] ^ 6);
				msgChars[12] = (char) (msgChars[3] ^ 0x1d);
				msgChars[7] = (char) (msgChars[3] ^ 0x18);
				msgChars[0] = (char) (msgChars[12] ^ 5);
				msgChars[14] = (char) (msgChars[2] ^ 0x18);
				msgChars[11] = (char) (msgChars[15] ^ 9);
				msgChars[9] = (char) (msgChars[10] ^ 0x43);
				msgChars[16] = (char) (msgChars[1] ^ 0xd);
				msgChars[4] = (char) (msgChars[7] ^ 0x38);
				Logger2.log(new String(tagChars).intern(), new String(msgChars).intern());

				// The same visibility set as the initial state at the end of initViews, so the
				// screen after this click looks like a fresh start.
				listLayout.setVisibility(View.GONE);
				filterContainer.setVisibility(View.VISIBLE);
				detailLayout.setVisibility(View.GONE);
				contactLayout.setVisibility(View.GONE);
				clauseLayout.setVisibility(View.GONE);
				applyWebLayout.setVisibility(View.GONE);
				welcomeView.setVisibility(View.VISIBLE);
				initBanner();
				selectedId = null;
			}
		});

		// Shared by the contact and clause title strips. Both hide the three secondary panes and
		// show the detail pane again without rebinding it.
		View.OnClickListener backToDetailLayout = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				detailLayout.setVisibility(View.VISIBLE);
				contactLayout.setVisibility(View.GONE);
				clauseLayout.setVisibility(View.GONE);
				applyWebLayout.setVisibility(View.GONE);
			}
		};
		contactTitleLayout.setOnClickListener(backToDetailLayout);
		clauseTitleLayout2.setOnClickListener(backToDetailLayout);

		// Closes the apply-web pane. The web view first loads a fixed address, and then the detail
		// pane is shown again. The URL handler in loadWebDetail reaches this same listener through
		// performClick when the page signals it is done.
		applyWebTitleLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BOCWebView view = (BOCWebView) getView().findViewById(R.id.web_info_view);
				view.setupWebView();

				if (view != null) {
					char[] urlChars = new char[11];
					urlChars[0] = (char) (0x52ca ^ 0x52ab);
					urlChars[2] = (char) (urlChars[0] ^ 0xe);
					urlChars[10] = (char) (urlChars[0] ^ 0xa);
					urlChars[5] = (char) (urlChars[2] ^ 0x55);
					urlChars[3] = (char) (urlChars[10] ^ 0x1e);
					urlChars[1] = (char) (urlChars[10] ^ 9);
					urlChars[6] = (char) (urlChars[2] ^ 0xd);
					urlChars[4] = (char) (urlChars[10] ^ 0x1f);
					urlChars[7] = (char) (urlChars[6] ^ 0xe);
					urlChars[9] = (char) (urlChars[5] ^ 0x54);
					urlChars[8] = (char) (urlChars[0] ^ 0);
					view.loadUrl(new String(urlChars).intern());
				}
				// The detail pane is not rebound here. It still shows the promotion bound last,
				// because the apply page never changes the selection.
				detailLayout.setVisibility(View.VISIBLE);
				contactLayout.setVisibility(View.GONE);
				clauseLayout.setVisibility(View.GONE);
				applyWebLayout.setVisibility(View.GONE);
			}
		});

		// Initial state after the views are found: filter and welcome visible, list and all detail
		// panes hidden. No promotion is open until a row is tapped.
		this.listLayout.setVisibility(View.GONE);
		this.filterContainer.setVisibility(View.VISIBLE);
		this.welcomeView.setVisibility(View.VISIBLE);
		this.detailLayout.setVisibility(View.GONE);
		this.contactLayout.setVisibility(View.GONE);
		this.clauseLayout.setVisibility(View.GONE);
		this.applyWebLayout.setVisibility(View.GONE);

		// Detail views looked up after the visibility setup. bindDetail, which the adapter's
		// getView calls, needs them to be set before any row is drawn as selected.
		detailTitleView = (TextView) getView().findViewById(R.id.detail_title);
		detailPeriodView = (TextView) getView().findViewById(R.id.detail_promotion_period);
		detailDescView = (TextView) getView().findViewById(R.id.detail_desc);
		listTitleView = (TextView) getView().findViewById(R.id.list_title);

		favoriteButton2 = (ImageView) getView().findViewById(R.id.favoriteBtn);
		// Opens a confirm dialog whose title depends on whether the selected promotion's id is
		// already stored. The store is changed only in the dialog's positive handler.
		favoriteButton2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String title = getString(R.string.promotion_favorite_title);

				String favoriteId = "";
				// Falls back to an empty id when no promotion is selected or it has no id. The add
				// path skips empty ids, so confirming then removes a record only if one was stored
				// under an empty id, and otherwise does nothing.
				if (selectedPromotion2 != null && selectedPromotion2.getId() != null) {
					favoriteId = selectedPromotion2.getId();
				}
				String titlechange = title;
				// This lookup picks the dialog title only. The confirm handler opens its own store
				// and repeats the lookup, so the state at confirm time, not at tap time, decides
				// between add and remove.
				FavoriteStore record = new FavoriteStore(getActivity());
				char[] tableChars = new char[15];
				tableChars[1] = (char) (0xffffe8f8 ^ 0xffffe88a);
				tableChars[6] = (char) (tableChars[1] ^ 0x11);
				tableChars[14] = (char) (tableChars[1] ^ 0);
				tableChars[8] = (char) (tableChars[1] ^ 0);
				tableChars[0] = (char) (tableChars[8] ^ 0x11);
				tableChars[12] = (char) (tableChars[1] ^ 0x17);
				tableChars[5] = (char) (tableChars[8] ^ 6);
				tableChars[7] = (char) (tableChars[1] ^ 0x13);
				tableChars[13] = (char) (tableChars[12] ^ 4);
				tableChars[11] = (char) (tableChars[0] ^ 0x1a);
				tableChars[2] = (char) (tableChars[5] ^ 0x11);
				tableChars[4] = (char) (tableChars[14] ^ 0x1b);
				tableChars[3] = (char) (tableChars[7] ^ 5);
				tableChars[10] = (char) (tableChars[5] ^ 0x2b);
				tableChars[9] = (char) (tableChars[10] ^ 0x3b);
				if (record.find(new String(tableChars).intern(), favoriteId) != null) {
					titlechange = getString(R.string.promotion_cancel_favorite_title);
				}

				AlertDialogFragment dialog = AlertDialogFragment.create(titlechange);
				// Copied into a final local because the anonymous handler needs it. The id is
				// fixed when the dialog opens and is not re-read from selectedPromotion2 on
				// confirm.
				final String finalFavoriteId = favoriteId;
				dialog.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
					@Override
					public void onClick() {

						FavoriteStore record = new FavoriteStore(getActivity());
						char[] findChars = new char[15];
						findChars[3] = (char) (0x882 ^ 0x8e6);
						findChars[6] = (char) (findChars[3] ^ 7);
						findChars[14] = (char) (findChars[6] ^ 0x11);
						findChars[2] = (char) (findChars[6] ^ 6);
						findChars[4] = (char) (findChars[14] ^ 0x1b);
						findChars[10] = (char) (findChars[14] ^ 0x2d);
						findChars[0] = (char) (findChars[14] ^ 0x11);
						findChars[8] = (char) (findChars[10] ^ 0x2d);
						findChars[1] = (char) (findChars[10] ^ 0x2d);
						findChars[7] = (char) (findChars[3] ^ 5);
						findChars[12] = (char) (findChars[10] ^ 0x3a);
						findChars[9] = (char) (findChars[4] ^ 0xd);
						findChars[11] = (char) (findChars[6] ^ 0x1a);
						findChars[5] = (char) (findChars[0] ^ 0x17);
						findChars[13] = (char) (findChars[1] ^ 0x13);
						// A non-null result takes the removal path; otherwise a new FavoriteRecord entry is
						// added, but only for a non-empty id.
						if (record.find(new String(findChars).intern(), finalFavoriteId) != null) {
							char[] deleteChars = new char[15];
							deleteChars[7] = (char) (0x5c10 ^ 0x5c71);
							deleteChars[2] = (char) (deleteChars[7] ^ 4);
							deleteChars[5] = (char) (deleteChars[2] ^ 0x11);
							deleteChars[14] = (char) (deleteChars[7] ^ 0x13);
							deleteChars[1] = (char) (deleteChars[14] ^ 0);
							deleteChars[13] = (char) (deleteChars[2] ^ 4);
							deleteChars[9] = (char) (deleteChars[7] ^ 5);
							deleteChars[8] = (char) (deleteChars[9] ^ 0x16);
							deleteChars[11] = (char) (deleteChars[13] ^ 0x18);
							deleteChars[4] = (char) (deleteChars[2] ^ 0xc);
							deleteChars[3] = (char) (deleteChars[13] ^ 5);
							deleteChars[12] = (char) (deleteChars[2] ^ 0);
							deleteChars[6] = (char) (deleteChars[1] ^ 0x11);
							deleteChars[10] = (char) (deleteChars[8] ^ 0x2d);
							deleteChars[0] = (char) (deleteChars[1] ^ 0x11);
							// The icon changes only when remove reports success. A failed removal
							// leaves the icon as it was.
							if (record.remove(new String(deleteChars).intern(), finalFavoriteId)) {
								favoriteButton2.setImageDrawable(getResources().getDrawable(R.drawable.toolbar_favourite_off));
							}
						} else if (!finalFavoriteId.equals(new String(new char[]{}).intern())) {
							// The new record has a fixed type string and the captured promotion
							// id. As with removal, the icon turns on only if add reports success.
							FavoriteRecord ar = new FavoriteRecord();
							char[] valueChars = new char[15];
							valueChars[4] = (char) (0xffffb954 ^ 0xffffb93d);
							valueChars[9] = (char) (valueChars[4] ^ 0xd);
							valueChars[6] = (char) (valueChars[9] ^ 7);
							valueChars[5] = (char) (valueChars[6] ^ 0x17);
							valueChars[0] = (char) (valueChars[6] ^ 0);
							valueChars[8] = (char) (valueChars[5] ^ 6);
							valueChars[12] = (char) (valueChars[5] ^ 0x11);
							valueChars[14] = (char) (valueChars[6] ^ 0x11);
							valueChars[1] = (char) (valueChars[6] ^ 0x11);
							valueChars[11] = (char) (valueChars[1] ^ 0xb);
							valueChars[3] = (char) (valueChars[5] ^ 0x10);
							valueChars[10] = (char) (valueChars[12] ^ 0x3a);
							valueChars[13] = (char) (valueChars[8] ^ 0x13);
							valueChars[2] = (char) (valueChars[10] ^ 0x3a);
							valueChars[7] = (char) (valueChars[1] ^ 0x13);
							ar.setType(new String(valueChars).intern());
							ar.setId(finalFavoriteId);
							if (record.add(ar)) {
								favoriteButton2.setImageDrawable(getResources().getDrawable(R.drawable.toolbar_favourite_on));
							}
						}
						// record.close() runs after both paths, and also when neither branch ran.
						record.close();
					}
				});
				char[] dialogTagChars = new char[6];
				dialogTagChars[2] = (char) (0xffffbd23 ^ 0xffffbd42);
				dialogTagChars[5] = (char) (dialogTagChars[2] ^ 6);
				dialogTagChars[1] = (char) (dialogTagChars[5] ^ 0xe);
				dialogTagChars[0] = (char) (dialogTagChars[5] ^ 3);
				dialogTagChars[3] = (char) (dialogTagChars[2] ^ 0xd);
				dialogTagChars[4] = (char) (dialogTagChars[1] ^ 6);
				// Showing the dialog does not block, so the code below runs right away. The
				// background event is dispatched on every tap of the favorite button, whether or
				// not the user later confirms.
				dialog.show(getFragmentManager(), new String(dialogTagChars).intern());
				char[] eventChars = new char[16];
				eventChars[13] = (char) (0x3f7c ^ 0x3f39);
				eventChars[7] = (char) (eventChars[13] ^ 4);
				eventChars[14] = (char) (eventChars[13] ^ 0x17);
				eventChars[1] = (char) (eventChars[13] ^ 0x17);
				eventChars[12] = (char) (eventChars[14] ^ 0x14);
				eventChars[2] = (char) (eventChars[14] ^ 0x17);
				eventChars[4] = (char) (eventChars[7] ^ 8);
				eventChars[6] = (char) (eventChars[13] ^ 6);
				eventChars[15] = (char) (eventChars[1] ^ 1);
				eventChars[0] = (char) (eventChars[4] ^ 0xa);
				eventChars[10] = (char) (eventChars[13] ^ 0xa);
				eventChars[5] = (char) (eventChars[14] ^ 6);
				eventChars[3] = (char) (eventChars[5] ^ 0x10);
				eventChars[8] = (char) (eventChars[3] ^ 0x16);
				eventChars[9] = (char) (eventChars[2] ^ 1);
				eventChars[11] = (char) (eventChars[7] ^ 7);
				char[] actionChars = new char[8];
				actionChars[4] = (char) (0xffffd9f1 ^ 0xffffd99c);
				actionChars[1] = (char) (actionChars[4] ^ 2);
				actionChars[5] = (char) (actionChars[4] ^ 0xc);
				actionChars[7] = (char) (actionChars[5] ^ 0xa);
				actionChars[0] = (char) (actionChars[1] ^ 0x2d);
				actionChars[2] = (char) (actionChars[5] ^ 0xe);
				actionChars[6] = (char) (actionChars[2] ^ 0x1d);
				actionChars[3] = (char) (actionChars[5] ^ 0xa);
				// Sends a fixed event name, the favorite id (empty when nothing is selected) and a
				// fixed action string. Appending the empty string leaves the id text unchanged.
				BackgroundTasks.dispatchInBackgroundWithArgs(
						new String(eventChars).intern(),
						favoriteId + new String(new char[]{}).intern(),
						new String(actionChars).intern()
				);
			}
		});

		ImageView shareButton = (ImageView) getView().findViewById(R.id.shareBtn);
		// Opens the share dialog with an empty message. Each callback hands ShareHelper the
		// promotion in selectedPromotion2 at the moment the callback fires, not the one selected
		// when the dialog opened.
		shareButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String title = getString(R.string.label_share_promotion);
				String msg = new String(new char[]{}).intern();
				PromotionDialogFragment shareDialog = PromotionDialogFragment.newInstance(msg, title);
				shareDialog.setOnSharingListener(new ShareHelper.ShareCallback() {

					@Override
					public void onStart() {
						// onStart, onProgress and onSuccess each share to one fixed package name
						// built by a helper below. onCancel and onFinish build share data from the
						// promotion: onCancel goes through shareOrInstall, onFinish through plain
						// share. onFailure does nothing.
						ShareHelper.shareWithPackage(
								getActivity(),
								new String(startTargetChars(1107893112 - 858914270 + 118)).intern(),
								selectedPromotion2);
					}

					@Override
					public void onProgress() {
						ShareHelper.shareWithPackage(
								getActivity(),
								new String(progressTargetChars(1263423780 - 26179969 + 22)).intern(),
								selectedPromotion2);
					}

					@Override
					public void onSuccess() {
						ShareHelper.shareWithPackage(
								getActivity(),
								new String(successTargetChars(122 - 863755244 ^ 0x8c846cfe)).intern(),
								selectedPromotion2);
					}

					@Override
					public void onCancel() {
						ShareHelper.ShareData sharedata = buildShareData();
						ShareHelper.shareOrInstall(getActivity(), sharedata);
					}

					@Override
					public void onFailure() {
					}

					@Override
					public void onFinish() {
						ShareHelper.ShareData shareData = buildShareData();
						ShareHelper.share(getActivity(), shareData);
					}

					// Reads selectedPromotion2 when called. A selection change while the dialog is
					// open therefore changes what is shared.
					public ShareHelper.ShareData buildShareData() {
						return ShareHelper.toShareData(getActivity(), selectedPromotion2);
					}

					// The seed is the only input, and every other character is derived from
					// chars[9] through XOR chains. A different seed changes every character of the
					// result. The callers pass constant expressions, so each helper always returns
					// the same text.
					private char[] startTargetChars(int seed) {
						char[] chars = new char[12];
						chars[9] = (char) (0x1e71 ^ seed);
						chars[3] = (char) (chars[9] ^ 0x4f);
						chars[1] = (char) (chars[9] ^ 0xe);
						chars[0] = (char) (chars[9] ^ 2);
						chars[2] = (char) (chars[0] ^ 0xe);
						chars[10] = (char) (chars[2] ^ 0x1d);
						chars[8] = (char) (chars[0] ^ 0x10);
						chars[4] = (char) (chars[3] ^ 0x59);
						chars[7] = (char) (chars[10] ^ 4);
						chars[11] = (char) (chars[4] ^ 7);
						chars[6] = (char) (chars[10] ^ 0x11);
						chars[5] = (char) (chars[2] ^ 5);
						return chars;
					}

					// Same scheme as startTargetChars for a 14-character result. chars[8] is
					// seeded first and every other character follows from it.
					private char[] progressTargetChars(int seed) {
						char[] chars = new char[14];
						chars[8] = (char) (0xffffd7dc ^ seed);
						chars[10] = (char) (chars[8] ^ 0x11);
						chars[11] = (char) (chars[8] ^ 0x4b);
						chars[4] = (char) (chars[11] ^ 0x5a);
						chars[0] = (char) (chars[4] ^ 0x17);
						chars[12] = (char) (chars[11] ^ 0x43);
						chars[3] = (char) (chars[12] ^ 0x43);
						chars[6] = (char) (chars[3] ^ 0x40);
						chars[2] = (char) (chars[0] ^ 0xe);
						chars[5] = (char) (chars[11] ^ 0x4b);
						chars[9] = (char) (chars[10] ^ 0x1a);
						chars[7] = (char) (chars[8] ^ 6);
						chars[1] = (char) (chars[2] ^ 2);
						chars[13] = (char) (chars[0] ^ 0xe);
						return chars;
					}

					// Same scheme for a 21-character result. chars[16] is seeded first and all
					// other characters are derived from it in the order written.
					private char[] successTargetChars(int seed) {
						char[] chars = new char[21];
						chars[16] = (char) (0x4814 ^ seed);
						chars[15] = (char) (chars[16] ^ 0xa);
						chars[6] = (char) (chars[16] ^ 1);
						chars[2] = (char) (chars[16] ^ 0x4a);
						chars[4] = (char) (chars[6] ^ 4);
						chars[18] = (char) (chars[2] ^ 0x41);
						chars[7] = (char) (chars[18] ^ 0x1d);
						chars[11] = (char) (chars[7] ^ 0x1c);
						chars[0] = (char) (chars[18] ^ 5);
						chars[19] = (char) (chars[11] ^ 7);
						chars[17] = (char) (chars[2] ^ 0x5c);
						chars[12] = (char) (chars[16] ^ 1);
						chars[1] = (char) (chars[0] ^ 0x1a);
						chars[10] = (char) (chars[1] ^ 0x19);
						chars[3] = (char) (chars[1] ^ 0x1e);
						chars[13] = (char) (chars[16] ^ 0x4a);
						chars[14] = (char) (chars[12] ^ 4);
						chars[8] = (char) (chars[7] ^ 0x5c);
						chars[20] = (char) (chars[13] ^ 0x4a);
						chars[9] = (char) (chars[7] ^ 0x1e);
						chars[5] = (char) (chars[20] ^ 0x12);
						return chars;
					}
				});

				// Fragment tag used to add the share dialog to the fragment manager.
				char[] shareTagChars = new char[6];
				shareTagChars[0] = (char) (0x42f3 ^ 0x4297);
				shareTagChars[5] = (char) (shareTagChars[0] ^ 3);
				shareTagChars[4] = (char) (shareTagChars[5] ^ 8);
				shareTagChars[3] = (char) (shareTagChars[4] ^ 3);
				shareTagChars[2] = (char) (shareTagChars[4] ^ 0xe);
				shareTagChars[1] = (char) (shareTagChars[0] ^ 0xd);
				shareDialog.show(getFragmentManager(), new String(shareTagChars).intern());

			}
		});

		// The contact icon and the clause text swap the detail pane for the matching secondary
		// pane. The title strips wired above swap it back.
		final ImageView contactView = (ImageView) getView().findViewById(R.id.contactView);
		contactView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showContactLayout(view);
			}
		});
		final TextView clauseView = (TextView) getView().findViewById(R.id.clauseView);
		clauseView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showClauseLayout(view);
			}
		});
		// Applying needs a network. With a connection, applyNow opens the apply page; without one,
		// the retry dialog offers to try again.
		TextView joinBtn = (TextView) getView().findViewById(R.id.joinBtn);

		joinBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Utils.isNetworkConnected(getHomeActivity())) {
					applyNow();
				} else {
					showRetryDialog2();
				}
			}
		});

		// Looked up again by the same id as before, so this is the same welcome view. Landscape
		// gets the landscape image and any other orientation value gets the portrait one.
		welcomeView = getView().findViewById(R.id.tablet_welcome_layout);
		if (this.getHomeActivity().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			welcomeView.setBackgroundResource(R.drawable.ipad_promotion_landscape_background);
		} else {
			welcomeView.setBackgroundResource(R.drawable.ipad_promotion_portrait_background);
		}

		// Builds a debug line with the sizes of both selection maps. A null map is written as a
		// fixed word instead of a count, so this logging never dereferences a null map.
		char[] summaryTagChars = new char[12];
		summaryTagChars[5] = (char) (0x7cf9 ^ 0x7c94);
		summaryTagChars[8] = (char) (summaryTagChars[5] ^ 4);
		summaryTagChars[7] = (char) (summaryTagChars[8] ^ 0x25);
		summaryTagChars[10] = (char) (summaryTagChars[5] ^ 0x19);
		summaryTagChars[3] = (char) (summaryTagChars[5] ^ 0x1f);
		summaryTagChars[6] = (char) (summaryTagChars[7] ^ 0x23);
		summaryTagChars[9] = (char) (summaryTagChars[3] ^ 1);
		summaryTagChars[2] = (char) (summaryTagChars[3] ^ 0x22);
		summaryTagChars[0] = (char) (summaryTagChars[2] ^ 0x13);
		summaryTagChars[11] = (char) (summaryTagChars[7] ^ 0xa);
		summaryTagChars[1] = (char) (summaryTagChars[10] ^ 0x37);
		summaryTagChars[4] = (char) (summaryTagChars[8] ^ 6);
		char[] summaryHeadChars = new char[22];
		summaryHeadChars[10] = (char) (0x259f ^ 0x25fc);
		summaryHeadChars[11] = (char) (summaryHeadChars[10] ^ 0xb);
		summaryHeadChars[0] = (char) (summaryHeadChars[11] ^ 1);
		summaryHeadChars[2] = (char) (summaryHeadChars[0] ^ 0);
		summaryHeadChars[8] = (char) (summaryHeadChars[0] ^ 0x53);
		summaryHeadChars[9] = (char) (summaryHeadChars[10] ^ 0x43);
		summaryHeadChars[15] = (char) (summaryHeadChars[0] ^ 0xc);
		summaryHeadChars[20] = (char) (summaryHeadChars[9] ^ 0x1d);
		summaryHeadChars[17] = (char) (summaryHeadChars[2] ^ 0x24);
		summaryHeadChars[1] = (char) (summaryHeadChars[15] ^ 0xb);
		summaryHeadChars[4] = (char) (summaryHeadChars[8] ^ 0x6c);
		summaryHeadChars[5] = (char) (summaryHeadChars[8] ^ 0x53);
		summaryHeadChars[3] = (char) (summaryHeadChars[17] ^ 0x39);
		summaryHeadChars[6] = (char) (summaryHeadChars[8] ^ 0x5f);
		summaryHeadChars[13] = (char) (summaryHeadChars[10] ^ 0);
		summaryHeadChars[14] = (char) (summaryHeadChars[20] ^ 0x56);
		summaryHeadChars[16] = (char) (summaryHeadChars[1] ^ 0xa);
		summaryHeadChars[19] = (char) (summaryHeadChars[3] ^ 4);
		summaryHeadChars[12] = (char) (summaryHeadChars[1] ^ 0xb);
		summaryHeadChars[7] = (char) (summaryHeadChars[14] ^ 0x1c);
		summaryHeadChars[21] = (char) (summaryHeadChars[3] ^ 0x49);
		summaryHeadChars[18] = (char) (summaryHeadChars[19] ^ 0x11);
		String platinumSummary;
		if (this.platinumOffers == null) {
			char[] nullChars = new char[4];
			nullChars[2] = (char) (0x1d47 ^ 0x1d2b);
			nullChars[1] = (char) (nullChars[2] ^ 0x19);
			nullChars[3] = (char) (nullChars[2] ^ 0);
			nullChars[0] = (char) (nullChars[2] ^ 2);
			platinumSummary = new String(nullChars).intern();
		} else {
			char[] sizeChars = new char[6];
			sizeChars[4] = (char) (0x17cb ^ 0x17e6);
			sizeChars[0] = (char) (sizeChars[4] ^ 0x5e);
			sizeChars[1] = (char) (sizeChars[0] ^ 0x1a);
			sizeChars[5] = (char) (sizeChars[0] ^ 0x4d);
			sizeChars[2] = (char) (sizeChars[4] ^ 0x57);
			sizeChars[3] = (char) (sizeChars[2] ^ 0x1f);
			platinumSummary = new String(sizeChars).intern() + this.platinumOffers.size();
		}
		char[] summaryMidChars = new char[18];
		summaryMidChars[16] = (char) (0xffffdccd ^ 0xffffdcf0);
		summaryMidChars[6] = (char) (summaryMidChars[16] ^ 0x56);
		summaryMidChars[12] = (char) (summaryMidChars[16] ^ 0x4f);
		summaryMidChars[9] = (char) (summaryMidChars[6] ^ 0x32);
		summaryMidChars[2] = (char) (summaryMidChars[12] ^ 0x11);
		summaryMidChars[10] = (char) (summaryMidChars[12] ^ 0x17);
		summaryMidChars[4] = (char) (summaryMidChars[12] ^ 0x17);
		summaryMidChars[14] = (char) (summaryMidChars[2] ^ 2);
		summaryMidChars[17] = (char) (summaryMidChars[9] ^ 0x64);
		summaryMidChars[15] = (char) (summaryMidChars[12] ^ 2);
		summaryMidChars[1] = (char) (summaryMidChars[4] ^ 0x45);
		summaryMidChars[7] = (char) (summaryMidChars[9] ^ 0x3c);
		summaryMidChars[5] = (char) (summaryMidChars[16] ^ 0x5e);
		summaryMidChars[13] = (char) (summaryMidChars[2] ^ 0x2e);
		summaryMidChars[3] = (char) (summaryMidChars[13] ^ 0x25);
		summaryMidChars[11] = (char) (summaryMidChars[16] ^ 0x5c);
		summaryMidChars[8] = (char) (summaryMidChars[15] ^ 0x14);
		summaryMidChars[0] = (char) (summaryMidChars[9] ^ 0x62);
		String yearSummary;
		if (this.yearOffers == null) {
			char[] nullChars = new char[4];
			nullChars[3] = (char) (0xffff866d ^ 0xffff8601);
			nullChars[2] = (char) (nullChars[3] ^ 0);
			nullChars[1] = (char) (nullChars[2] ^ 0x19);
			nullChars[0] = (char) (nullChars[2] ^ 2);
			yearSummary = new String(nullChars).intern();
		} else {
			char[] sizeChars = new char[6];
			sizeChars[1] = (char) (0x1ac ^ 0x1c5);
			sizeChars[3] = (char) (sizeChars[1] ^ 0xc);
			sizeChars[0] = (char) (sizeChars[3] ^ 0x16);
			sizeChars[5] = (char) (sizeChars[1] ^ 0x57);
			sizeChars[4] = (char) (sizeChars[0] ^ 0x5e);
			sizeChars[2] = (char) (sizeChars[4] ^ 0x57);
			yearSummary = new String(sizeChars).intern() + this.yearOffers.size();
		}
		Logger2.log(
				new String(summaryTagChars).intern(),
				new StringBuilder()
						.append(new String(summaryHeadChars).intern())
						.append(platinumSummary)
						.append(new String(summaryMidChars).intern())
						.append(yearSummary).toString()
		);
		// Hands the fragment's selection maps to the filter widget after logging each entry. The
		// assignments share the same map objects, so later puts through either side are seen by
		// both until one side assigns a new map. Any exception here is caught and dropped, so
		// loadAdvertisements still runs.
		try {
			if (this.platinumOffers != null) {
				for (String key : platinumOffers.keySet()) {
					char[] keyTagChars = new char[12];
					keyTagChars[6] = (char) (0xffffdc7d ^ 0xffffdc12);
					keyTagChars[3] = (char) (keyTagChars[6] ^ 0x1d);
					keyTagChars[9] = (char) (keyTagChars[6] ^ 0x1c);
					keyTagChars[8] = (char) (keyTagChars[6] ^ 6);
					keyTagChars[0] = (char) (keyTagChars[3] ^ 0x31);
					keyTagChars[7] = (char) (keyTagChars[8] ^ 0x25);
					keyTagChars[10] = (char) (keyTagChars[0] ^ 0x37);
					keyTagChars[1] = (char) (keyTagChars[10] ^ 0x37);
					keyTagChars[2] = (char) (keyTagChars[8] ^ 0x39);
					keyTagChars[4] = (char) (keyTagChars[2] ^ 0x3f);
					keyTagChars[5] = (char) (keyTagChars[6] ^ 2);
					keyTagChars[11] = (char) (keyTagChars[4] ^ 0x29);
					char[] keyPrefixChars = new char[9];
					keyPrefixChars[0] = (char) (0x4dd1 ^ 0x4df2);
					keyPrefixChars[1] = (char) (keyPrefixChars[0] ^ 0);
					keyPrefixChars[7] = (char) (keyPrefixChars[1] ^ 0xe);
					keyPrefixChars[6] = (char) (keyPrefixChars[0] ^ 0x5a);
					keyPrefixChars[8] = (char) (keyPrefixChars[0] ^ 0x1d);
					keyPrefixChars[4] = (char) (keyPrefixChars[0] ^ 0x48);
					keyPrefixChars[5] = (char) (keyPrefixChars[4] ^ 0xe);
					keyPrefixChars[3] = (char) (keyPrefixChars[6] ^ 0x48);
					keyPrefixChars[2] = (char) (keyPrefixChars[0] ^ 0);
					Logger2.log(
							new String(keyTagChars).intern(),
							new String(keyPrefixChars).intern() + key + new String(new char[]{
									(char) (0xffff93fd ^ 0xffff93dd)
							}).intern() + String.valueOf(this.platinumOffers.get(key))
					);
				}
				// Only a reference copy: platSelections and platinumOffers now name the same map.
				promotionFilter.platSelections = platinumOffers;

				char[] doneTagChars = new char[12];
				doneTagChars[1] = (char) (0xffff9275 ^ 0xffff9236);
				doneTagChars[3] = (char) (doneTagChars[1] ^ 0x31);
				doneTagChars[7] = (char) (doneTagChars[3] ^ 0x3e);
				doneTagChars[5] = (char) (doneTagChars[3] ^ 0x1f);
				doneTagChars[2] = (char) (doneTagChars[5] ^ 0x3d);
				doneTagChars[10] = (char) (doneTagChars[2] ^ 0x24);
				doneTagChars[11] = (char) (doneTagChars[7] ^ 0xa);
				doneTagChars[8] = (char) (doneTagChars[1] ^ 0x2a);
				doneTagChars[6] = (char) (doneTagChars[5] ^ 2);
				doneTagChars[0] = (char) (doneTagChars[10] ^ 0x37);
				doneTagChars[4] = (char) (doneTagChars[3] ^ 0x1d);
				doneTagChars[9] = (char) (doneTagChars[5] ^ 0x1e);
				char[] doneChars = new char[38];
				doneChars[25] = (char) (0xfffff39f ^ 0xfffff3bf);
				doneChars[34] = (char) (doneChars[25] ^ 0x55);
				doneChars[26] = (char) (doneChars[34] ^ 6);
				doneChars[1] = (char) (doneChars[26] ^ 0x16);
				doneChars[17] = (char) (doneChars[1] ^ 0x35);
				doneChars[12] = (char) (doneChars[1] ^ 0xc);
				doneChars[22] = (char) (doneChars[1] ^ 8);
				doneChars[23] = (char) (doneChars[22] ^ 0xc);
				doneChars[7] = (char) (doneChars[22] ^ 0x4d);
				doneChars[21] = (char) (doneChars[7] ^ 0);
				doneChars[10] = (char) (doneChars[12] ^ 0xc);
				doneChars[19] = (char) (doneChars[25] ^ 0x61);
				doneChars[28] = (char) (doneChars[10] ^ 6);
				doneChars[32] = (char) (doneChars[23] ^ 0x12);
				doneChars[5] = (char) (doneChars[25] ^ 0x52);
				doneChars[24] = (char) (doneChars[19] ^ 0x31);
				doneChars[4] = (char) (doneChars[1] ^ 0xa);
				doneChars[2] = (char) (doneChars[32] ^ 0);
				doneChars[29] = (char) (doneChars[10] ^ 6);
				doneChars[35] = (char) (doneChars[7] ^ 0x4c);
				doneChars[9] = (char) (doneChars[26] ^ 1);
				doneChars[37] = (char) (doneChars[29] ^ 0x1a);
				doneChars[11] = (char) (doneChars[10] ^ 0x13);
				doneChars[20] = (char) (doneChars[4] ^ 0x3b);
				doneChars[13] = (char) (doneChars[22] ^ 2);
				doneChars[14] = (char) (doneChars[17] ^ 0x25);
				doneChars[15] = (char) (doneChars[34] ^ 6);
				doneChars[31] = (char) (doneChars[17] ^ 0x23);
				doneChars[18] = (char) (doneChars[5] ^ 0x3e);
				doneChars[36] = (char) (doneChars[11] ^ 0x1a);
				doneChars[8] = (char) (doneChars[28] ^ 0x13);
				doneChars[0] = (char) (doneChars[13] ^ 0x1d);
				doneChars[30] = (char) (doneChars[0] ^ 0x17);
				doneChars[3] = (char) (doneChars[22] ^ 0x19);
				doneChars[6] = (char) (doneChars[36] ^ 9);
				doneChars[16] = (char) (doneChars[32] ^ 0x53);
				doneChars[27] = (char) (doneChars[36] ^ 0x19);
				doneChars[33] = (char) (doneChars[16] ^ 0x46);
				Logger2.d(new String(doneTagChars).intern(), new String(doneChars).intern());
			}
			if (this.yearOffers != null) {
				for (String key : yearOffers.keySet()) {
					char[] keyTagChars = new char[12];
					keyTagChars[0] = (char) (0xba7 ^ 0xbe4);
					keyTagChars[2] = (char) (keyTagChars[0] ^ 0x13);
					keyTagChars[3] = (char) (keyTagChars[0] ^ 0x31);
					keyTagChars[8] = (char) (keyTagChars[2] ^ 0x39);
					keyTagChars[5] = (char) (keyTagChars[2] ^ 0x3d);
					keyTagChars[6] = (char) (keyTagChars[0] ^ 0x2c);
					keyTagChars[4] = (char) (keyTagChars[5] ^ 2);
					keyTagChars[7] = (char) (keyTagChars[5] ^ 0x21);
					keyTagChars[10] = (char) (keyTagChars[6] ^ 0x1b);
					keyTagChars[9] = (char) (keyTagChars[4] ^ 0x1c);
					keyTagChars[1] = (char) (keyTagChars[8] ^ 0x2a);
					keyTagChars[11] = (char) (keyTagChars[10] ^ 0x32);
					char[] keyPrefixChars = new char[9];
					keyPrefixChars[3] = (char) (0xffffe845 ^ 0xffffe877);
					keyPrefixChars[8] = (char) (keyPrefixChars[3] ^ 0xc);
					keyPrefixChars[5] = (char) (keyPrefixChars[8] ^ 0x5b);
					keyPrefixChars[0] = (char) (keyPrefixChars[8] ^ 0x1d);
					keyPrefixChars[2] = (char) (keyPrefixChars[5] ^ 0x46);
					keyPrefixChars[1] = (char) (keyPrefixChars[3] ^ 0x11);
					keyPrefixChars[6] = (char) (keyPrefixChars[3] ^ 0x4b);
					keyPrefixChars[4] = (char) (keyPrefixChars[0] ^ 0x48);
					keyPrefixChars[7] = (char) (keyPrefixChars[6] ^ 0x54);
					Logger2.log(
							new String(keyTagChars).intern(),
							new String(keyPrefixChars).intern() + key + new String(new char[]{
									(char) (0x1dec ^ 0x1dcc)
							}).intern() + String.valueOf(this.yearOffers.get(key))
					);
				}
				// Same reference hand-off for the year map as for the platinum map above.
				promotionFilter.yearSelections = yearOffers;

				char[] doneTagChars = new char[12];
				doneTagChars[6] = (char) (0x4f41 ^ 0x4f2e);
				doneTagChars[1] = (char) (doneTagChars[6] ^ 0x2c);
				doneTagChars[5] = (char) (doneTagChars[1] ^ 0x2e);
				doneTagChars[11] = (char) (doneTagChars[6] ^ 0x29);
				doneTagChars[9] = (char) (doneTagChars[11] ^ 0x35);
				doneTagChars[3] = (char) (doneTagChars[6] ^ 0x1d);
				doneTagChars[2] = (char) (doneTagChars[3] ^ 0x22);
				doneTagChars[10] = (char) (doneTagChars[1] ^ 0x37);
				doneTagChars[8] = (char) (doneTagChars[1] ^ 0x2a);
				doneTagChars[4] = (char) (doneTagChars[2] ^ 0x3f);
				doneTagChars[7] = (char) (doneTagChars[1] ^ 0xf);
				doneTagChars[0] = (char) (doneTagChars[2] ^ 0x13);
				char[] doneChars = new char[38];
				doneChars[33] = (char) (0xffff8744 ^ 0xffff8722);
				doneChars[27] = (char) (doneChars[33] ^ 0x13);
				doneChars[21] = (char) (doneChars[33] ^ 0x46);
				doneChars[19] = (char) (doneChars[27] ^ 0x34);
				doneChars[35] = (char) (doneChars[21] ^ 0x4c);
				doneChars[23] = (char) (doneChars[27] ^ 0x14);
				doneChars[3] = (char) (doneChars[35] ^ 0x18);
				doneChars[8] = (char) (doneChars[3] ^ 4);
				doneChars[10] = (char) (doneChars[35] ^ 9);
				doneChars[15] = (char) (doneChars[3] ^ 7);
				doneChars[13] = (char) (doneChars[21] ^ 0x4f);
				doneChars[17] = (char) (doneChars[23] ^ 0x38);
				doneChars[24] = (char) (doneChars[23] ^ 0x11);
				doneChars[11] = (char) (doneChars[3] ^ 2);
				doneChars[37] = (char) (doneChars[33] ^ 0x1f);
				doneChars[2] = (char) (doneChars[3] ^ 7);
				doneChars[32] = (char) (doneChars[15] ^ 0);
				doneChars[20] = (char) (doneChars[3] ^ 0x26);
				doneChars[16] = (char) (doneChars[27] ^ 0x55);
				doneChars[30] = (char) (doneChars[23] ^ 4);
				doneChars[18] = (char) (doneChars[37] ^ 0x3c);
				doneChars[5] = (char) (doneChars[11] ^ 4);
				doneChars[1] = (char) (doneChars[13] ^ 0xa);
				doneChars[9] = (char) (doneChars[13] ^ 0x1d);
				doneChars[12] = (char) (doneChars[30] ^ 0xc);
				doneChars[29] = (char) (doneChars[24] ^ 0x13);
				doneChars[34] = (char) (doneChars[17] ^ 0x2c);
				doneChars[31] = (char) (doneChars[23] ^ 0x12);
				doneChars[7] = (char) (doneChars[17] ^ 0x79);
				doneChars[28] = (char) (doneChars[16] ^ 0x43);
				doneChars[4] = (char) (doneChars[1] ^ 0xa);
				doneChars[36] = (char) (doneChars[5] ^ 0x1e);
				doneChars[26] = (char) (doneChars[20] ^ 0x21);
				doneChars[25] = (char) (doneChars[7] ^ 0);
				doneChars[14] = (char) (doneChars[12] ^ 0x1c);
				doneChars[6] = (char) (doneChars[30] ^ 0);
				doneChars[22] = (char) (doneChars[17] ^ 0x34);
				doneChars[0] = (char) (doneChars[27] ^ 7);
				Logger2.d(new String(doneTagChars).intern(), new String(doneChars).intern());
			}
		} catch (Exception e) {

		}
		// Runs last. When the filter's adapters exist, it replaces the selections just assigned
		// above with the adapters' own maps.
		loadAdvertisements();

	}

	/**
	 * Replaces any visible retry dialog with a new one. The positive button repeats the network
	 * check: if connected, it opens the apply page; if still offline, it calls this method again,
	 * which dismisses the old dialog and shows a fresh one. The negative button only dismisses.
	 */
	private void showRetryDialog2() {
		String message = getString(R.string.app_retry_prompt);
		String ok = getString(R.string.app_retry_prompt_positive);
		if (retryDialog2 != null && retryDialog2.isVisible()) {
			retryDialog2.dismissAllowingStateLoss();
		}
		// No title (null), the retry message and one positive label. The negative listener is set
		// below in any case.
		retryDialog2 = AlertDialogFragment.createWithTitleMessage(message, null, ok);
		retryDialog2.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {

			@Override
			public void onClick() {
				if (Utils.isNetworkConnected(getHomeActivity())) {
					applyNow();
				} else {
					showRetryDialog2();
				}
			}
		});
		retryDialog2.setNegativeListener(new AlertDialogFragment.ButtonClickListener() {

			@Override
			public void onClick() {
				retryDialog2.dismiss();
			}
		});

		// Added through a transaction committed with commitAllowingStateLoss, so showing it after
		// the activity saved its state does not throw. The trade-off is that the dialog can be
		// lost when state is restored.
		FragmentTransaction ft = this.getHomeActivity().getSupportFragmentManager().beginTransaction();
		char[] tagChars = new char[6];
		tagChars[0] = (char) (0xffffb428 ^ 0xffffb44c);
		tagChars[3] = (char) (tagChars[0] ^ 8);
		tagChars[4] = (char) (tagChars[3] ^ 3);
		tagChars[5] = (char) (tagChars[3] ^ 0xb);
		tagChars[1] = (char) (tagChars[0] ^ 0xd);
		tagChars[2] = (char) (tagChars[1] ^ 8);
		ft.add(retryDialog2, new String(tagChars).intern());
		ft.commitAllowingStateLoss();
	}

	/**
	 * Switches to the apply-web pane before the network check, so the pane is visible even when
	 * the check fails. The view argument is not read. The page is applyUrl as set by the last
	 * bindDetail call, which is an empty string after a bind with null.
	 */
	public void loadWebDetail(View view) {
		contactLayout.setVisibility(View.GONE);
		clauseLayout.setVisibility(View.GONE);
		detailLayout.setVisibility(View.GONE);
		applyWebLayout.setVisibility(View.VISIBLE);
		// Final so the anonymous task can use it. A null result would fail only inside the
		// callbacks below, not here.
		final BOCWebView webView = (BOCWebView) getView().findViewById(R.id.web_info_view);

		// The web view is configured and loaded only inside onSuccess. dismissDialog stops any
		// load in progress, and dismissAll shows the activity's network error.
		webLoadTask2 = new NetworkCheckTask(getActivity(), applyUrl) {

			@Override
			public void onSuccess() {
				webView.setupWebView();
				// Overview mode with a wide viewport lets the page lay out at its own width and
				// zooms it out to fit the view.
				webView.getSettings().setLoadWithOverviewMode(true);
				webView.getSettings().setUseWideViewPort(true);
				webView.loadUrl(applyUrl);

				webView.initTouchListener();
				// This handler sees each URL the page starts to load. A null URL is ignored before
				// any dispatch.
				webView.setRequestHandler(new BOCWebView.PageEventListener() {
					@Override
					public void onStart(String url) {

						if (url == null) return;

						// dispatchUrl gets this class's simple name as the source label, together
						// with the activity and the URL.
						int jsInterface = BOCWebView.dispatchUrl(CreditcardYearPromotionListFragment.class.getSimpleName(), getHomeActivity(), url);
						// -1: the URL was not handled by the web view itself
						if (jsInterface == -1) {
							// For unhandled URLs, one query parameter with a fixed name is checked
							// for a fixed substring. A match closes the pane through the apply-web
							// title's click handler, which returns to the detail pane. A missing
							// parameter yields null and is skipped.
							Uri uri = Uri.parse(url);
							char[] paramChars = new char[10];
							paramChars[7] = (char) (0x4b5e ^ 0x4b3f);
							paramChars[4] = (char) (paramChars[7] ^ 0xe);
							paramChars[1] = (char) (paramChars[4] ^ 0xc);
							paramChars[5] = (char) (paramChars[7] ^ 0xf);
							paramChars[2] = (char) (paramChars[5] ^ 0x1a);
							paramChars[0] = (char) (paramChars[1] ^ 2);
							paramChars[9] = (char) (paramChars[2] ^ 0x11);
							paramChars[8] = (char) (paramChars[2] ^ 0x19);
							paramChars[3] = (char) (paramChars[5] ^ 7);
							paramChars[6] = (char) (paramChars[5] ^ 0x20);
							String queryValue = uri.getQueryParameter(new String(paramChars).intern());
							char[] markerChars = new char[12];
							markerChars[8] = (char) (0xffffa957 ^ 0xffffa915);
							markerChars[1] = (char) (markerChars[8] ^ 0x23);
							markerChars[6] = (char) (markerChars[1] ^ 0x15);
							markerChars[10] = (char) (markerChars[6] ^ 0x17);
							markerChars[3] = (char) (markerChars[8] ^ 0x2b);
							markerChars[9] = (char) (markerChars[3] ^ 8);
							markerChars[11] = (char) (markerChars[6] ^ 0x1f);
							markerChars[2] = (char) (markerChars[6] ^ 2);
							markerChars[4] = (char) (markerChars[9] ^ 6);
							markerChars[0] = (char) (markerChars[11] ^ 5);
							markerChars[5] = (char) (markerChars[11] ^ 0xa);
							markerChars[7] = (char) (markerChars[3] ^ 0xc);
							if (queryValue != null && queryValue.contains(new String(markerChars).intern())) {
								applyWebTitleLayout.performClick();
							}
						}
					}

					// Error and close events from the page are ignored, so the pane stays open
					// until the title strip is used.
					@Override
					public void onError(String url) {

					}

					@Override
					public void onError2(String url) {

					}

					@Override
					public void onClose(String url) {

					}
				});
			}

			@Override
			public void dismissDialog() {
				webView.stopLoading();
			}

			@Override
			public void dismissAll() {
				HomeActivity.showNetworkError(getHomeActivity());
			}
		};
		// Starts the check with an empty argument array. The outcome arrives through the callbacks
		// above.
		webLoadTask2.validateAndExecute(new Void[]{});
	}

	/**
	 * Shows the contact pane in place of the detail pane. The apply-web pane and the welcome view
	 * keep their current visibility.
	 */
	@Override
	public void showContactLayout(View view) {

		detailLayout.setVisibility(View.GONE);
		contactLayout.setVisibility(View.VISIBLE);
		clauseLayout.setVisibility(View.GONE);

	}

	/**
	 * Shows the clause pane in place of the detail pane. As with the contact pane, the apply-web
	 * pane is left as it is.
	 */
	@Override
	public void showClauseLayout(View view) {

		contactLayout.setVisibility(View.GONE);
		clauseLayout.setVisibility(View.VISIBLE);
		detailLayout.setVisibility(View.GONE);

	}

	/**
	 * Always opens the in-app apply page. The phone number stored in applyTel2 plays no part in
	 * it.
	 */
	@Override
	public void applyNow() {
		loadWebDetail(null);
	}

	/**
	 * Fills the detail pane from one promotion and stores the values later actions need. The
	 * adapter's getView for the selected row calls it, so it runs again each time that row is
	 * redrawn.
	 */
	public void bindDetail(PromotionPagingData data) {

		AQuery loader = new AQuery(getActivity());

		// For null data the apply phone, apply address and terms are reset to empty strings and
		// the contacts to null. The three image views go through the same visible() call on loader.
		if (data == null) {

			detailTitleView.setVisibility(View.INVISIBLE);
			detailPeriodView.setVisibility(View.INVISIBLE);
			detailDescView.setVisibility(View.INVISIBLE);
			applyTel2 = new String(new char[]{}).intern();
			applyUrl = new String(new char[]{}).intern();
			this.clauseLayoutView.setTc(new String(new char[]{}).intern());
			this.contactLayoutView.setContacts(null);
			loader.id(R.id.apply).visible();
			loader.id(R.id.topImage).visible();
			loader.id(R.id.topImageLandscape).visible();
			return;
		}

		// A null or empty field hides its view with GONE, freeing its space. The null-promotion
		// case above uses INVISIBLE, which keeps the space.
		if (data.getDetailTitle() != null && !data.getDetailTitle().equals(new String(new char[]{}).intern())) {
			detailTitleView.setVisibility(View.VISIBLE);
			detailTitleView.setText(Utils.parseHtml(data.getDetailTitle()));
			Utils.enableLinks(detailTitleView);
		} else {
			detailTitleView.setVisibility(View.GONE);
		}
		// The promotion builds the period text from a three-character separator and a localized
		// label. A null or empty result hides the period line.
		char[] separatorChars = new char[3];
		separatorChars[2] = (char) (0xfffffb59 ^ 0xfffffb79);
		separatorChars[0] = (char) (separatorChars[2] ^ 0);
		separatorChars[1] = (char) (separatorChars[0] ^ 0xd);
		String period = data.getStartExpireString(
				new String(separatorChars).intern(),
				getString(R.string.promotion_period)
		);
		if (period != null && !new String(new char[]{}).intern().equals(period)) {

			detailPeriodView.setText(period);
			detailPeriodView.setVisibility(View.VISIBLE);
		} else {
			detailPeriodView.setVisibility(View.GONE);
		}

		if (data.getDetailContent() != null && !data.getDetailContent().equals(new String(new char[]{}).intern())) {
			detailDescView.setVisibility(View.VISIBLE);
			detailDescView.setText(
					Utils.parseHtml(data.getDetailContent())
			);
			Utils.enableLinks(detailDescView);
		} else {
			detailDescView.setVisibility(View.GONE);
		}

		// The apply button is hidden only when canApply equals one fixed one-character code. Any
		// other value, including null, shows it, because equals with a null argument returns
		// false.
		View apply = getView().findViewById(R.id.apply);
		if (new String(new char[]{
				(char) (0x38c0 ^ 0x38f0)
		}).intern().equals(data.getCanApply())) {
			apply.setVisibility(View.GONE);
		} else {
			apply.setVisibility(View.VISIBLE);
		}
		// The image set follows the activity's orientation: the large image list goes to
		// topImageLandscape in landscape, and the big one goes to topImage otherwise.
		if (this.getHomeActivity().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			BannerUtil.showAlertMessage(R.id.topImageLandscape, data.getDetailimagesLarge(), getHomeActivity());
			loader.id(R.id.topImage).visible();
			loader.id(R.id.topImageLandscape).gone();
		} else {
			BannerUtil.showAlertMessage(R.id.topImage, data.getDetailimagesBig(), getHomeActivity());
			loader.id(R.id.topImage).gone();
			loader.id(R.id.topImageLandscape).visible();
		}

		// The join button, clause pane and contact pane work from these stored values after this
		// call.
		applyTel2 = data.getApplyTel();

		applyUrl = data.getApplyUrl();

		this.clauseLayoutView.setTc(data.getDetailTc());
		this.contactLayoutView.setContacts(data.getContactInfo());

		// Runs once every field, image and pane above has been set for this promotion.
		updateTexts();
	}

	/**
	 * Wires the list's item click and starts the first load. fetchOffset also calls it when
	 * promotionList is still null.
	 */
	private void initListView() {
		promotionList = (ListView) getView().findViewById(R.id.tablet_promotion_list);
		promotionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// The row view's tag holds its PromotionPagingData, set at the end of the
				// adapter's getView. The tapped promotion is therefore known before the adapter is
				// asked.
				selectedPromotion2 = (PromotionPagingData) view.getTag();
				detailLayout.setVisibility(View.VISIBLE);
				contactLayout.setVisibility(View.GONE);
				welcomeView.setVisibility(View.GONE);

				// Marking the position and invalidating the data set makes the list redraw. The
				// adapter's getView then treats this row as selected, refreshes the favorite icon
				// and calls bindDetail for it.
				selectedPosition = position;
				listAdapter.setSelectedPosition(position);
				listAdapter.notifyDataSetInvalidated();

				// Bounds check before reading the item. For position 3, the adapter must report at
				// least 4 rows. selectedId keeps the promotion's id for fetchOffset and is cleared
				// by the list-title reset.
				if (listAdapter != null && listAdapter.getCount() > position) {
					final PromotionPagingData data = (PromotionPagingData) listAdapter.getItem(position);
					selectedId = data.getId();
					char[] tagChars = new char[12];
					tagChars[1] = (char) (0xffff9b73 ^ 0xffff9b30);
					tagChars[9] = (char) (tagChars[1] ^ 0x30);
					tagChars[3] = (char) (tagChars[1] ^ 0x31);
					tagChars[11] = (char) (tagChars[9] ^ 0x35);
					tagChars[10] = (char) (tagChars[11] ^ 0x32);
					tagChars[2] = (char) (tagChars[11] ^ 0x16);
					tagChars[6] = (char) (tagChars[9] ^ 0x1c);
					tagChars[7] = (char) (tagChars[3] ^ 0x3e);
					tagChars[0] = (char) (tagChars[7] ^ 0xf);
					tagChars[4] = (char) (tagChars[6] ^ 0);
					tagChars[8] = (char) (tagChars[6] ^ 6);
					tagChars[5] = (char) (tagChars[6] ^ 2);
					char[] msgChars = new char[28];
					msgChars[12] = (char) (0xfffff700 ^ 0xfffff76c);
					msgChars[7] = (char) (msgChars[12] ^ 0x4f);
					msgChars[3] = (char) (msgChars[12] ^ 9);
					msgChars[17] = (char) (msgChars[12] ^ 8);
					msgChars[21] = (char) (msgChars[7] ^ 0x46);
					msgChars[5] = (char) (msgChars[7] ^ 0x51);
					msgChars[20] = (char) (msgChars[17] ^ 0x10);
					msgChars[6] = (char) (msgChars[5] ^ 0x52);
					msgChars[1] = (char) (msgChars[21] ^ 6);
					msgChars[27] = (char) (msgChars[12] ^ 0x52);
					msgChars[24] = (char) (msgChars[5] ^ 0x1b);
					msgChars[16] = (char) (msgChars[12] ^ 9);
					msgChars[4] = (char) (msgChars[12] ^ 0xd);
					msgChars[22] = (char) (msgChars[4] ^ 0xc);
					msgChars[2] = (char) (msgChars[16] ^ 0x3c);
					msgChars[26] = (char) (msgChars[24] ^ 0x44);
					msgChars[14] = (char) (msgChars[24] ^ 0xa);
					msgChars[10] = (char) (msgChars[26] ^ 0x5e);
					msgChars[23] = (char) (msgChars[1] ^ 0x43);
					msgChars[25] = (char) (msgChars[12] ^ 8);
					msgChars[8] = (char) (msgChars[21] ^ 0x54);
					msgChars[13] = (char) (msgChars[10] ^ 0x16);
					msgChars[0] = (char) (msgChars[16] ^ 6);
					msgChars[11] = (char) (msgChars[0] ^ 6);
					msgChars[9] = (char) (msgChars[5] ^ 0x52);
					msgChars[19] = (char) (msgChars[17] ^ 0xd);
					msgChars[18] = (char) (msgChars[0] ^ 0x43);
					msgChars[15] = (char) (msgChars[25] ^ 0x10);
					Logger2.d(new String(tagChars).intern(), new String(msgChars).intern() + selectedId);

				}
			}
		});

		// The first list load starts only after the click handler is in place.
		loadData();
	}

	/**
	 * Requests the list from the current page offset with the current filter strings; the result
	 * goes to onListLoaded.
	 */
	void loadData() {
		// Any running list task is cancelled before a new one is stored, so listTask always refers
		// to the newest request.
		cancelListTask();
		listTask = new PromotionListTask(getHomeActivity());
		listTask.executeParallel();
	}

	private void initFilter() {
		promotionFilter = (PromotionFilterLayout) getView().findViewById(R.id.promotion_filter);
		// A tab change re-selects the current promotion; a search checks the chosen cards, rebuilds
		// the filter strings and loads the list from offset 0.
		promotionFilter.setOnFilterListener(new CreditcardFilterListener(this));

		// Each change in the platinum list replaces platinumOffers with the adapter's current
		// selection map and logs every entry. Exceptions, for example from a null adapter, are
		// caught and ignored, leaving the previous map in place.
		promotionFilter.setPlatOnChangeSelectListener(new PromotionFilterAdapter.OnPromotionSelectListener() {
			@Override
			public void onSelectChanged(View view, boolean isCheck, boolean seleted) {
				try {
					platinumOffers = promotionFilter.platAdapter.getSelectionMap();
					for (String key : platinumOffers.keySet()) {
						char[] tagChars = new char[12];
						tagChars[7] = (char) (0xffffe0ec ^ 0xffffe0a0);
						tagChars[4] = (char) (tagChars[7] ^ 0x23);
						tagChars[1] = (char) (tagChars[7] ^ 0xf);
						tagChars[11] = (char) (tagChars[4] ^ 0x29);
						tagChars[9] = (char) (tagChars[11] ^ 0x35);
						tagChars[8] = (char) (tagChars[9] ^ 0x1a);
						tagChars[10] = (char) (tagChars[7] ^ 0x38);
						tagChars[5] = (char) (tagChars[11] ^ 0x2b);
						tagChars[6] = (char) (tagChars[8] ^ 6);
						tagChars[2] = (char) (tagChars[5] ^ 0x3d);
						tagChars[0] = (char) (tagChars[8] ^ 0x2a);
						tagChars[3] = (char) (tagChars[11] ^ 0x34);
						char[] prefixChars = new char[7];
						prefixChars[0] = (char) (0x21e5 ^ 0x21c6);
						prefixChars[2] = (char) (prefixChars[0] ^ 0x48);
						prefixChars[6] = (char) (prefixChars[2] ^ 0x55);
						prefixChars[1] = (char) (prefixChars[0] ^ 0x12);
						prefixChars[4] = (char) (prefixChars[1] ^ 0x48);
						prefixChars[5] = (char) (prefixChars[2] ^ 0x46);
						prefixChars[3] = (char) (prefixChars[1] ^ 0x54);
						Logger2.log(
								new String(tagChars).intern(),
								new String(prefixChars).intern() + key + new String(new char[]{
										(char) (0x2f4f ^ 0x2f6f)
								}).intern() + String.valueOf(
										platinumOffers.get(key)
								)
						);
					}
				} catch (Exception e) {

				}
			}
		});

		// Same handling for the year list: yearOffers becomes the year adapter's selection map,
		// each entry is logged, and exceptions are swallowed.
		promotionFilter.setYearOnChangeSelectListener(new PromotionFilterAdapter.OnPromotionSelectListener() {
			@Override
			public void onSelectChanged(View view, boolean isCheck, boolean seleted) {
				try {
					yearOffers = promotionFilter.yearAdapter.getSelectionMap();
					for (String key : yearOffers.keySet()) {
						char[] tagChars = new char[12];
						tagChars[7] = (char) (0x7c57 ^ 0x7c1b);
						tagChars[4] = (char) (tagChars[7] ^ 0x23);
						tagChars[5] = (char) (tagChars[7] ^ 0x21);
						tagChars[10] = (char) (tagChars[7] ^ 0x38);
						tagChars[2] = (char) (tagChars[10] ^ 0x24);
						tagChars[3] = (char) (tagChars[4] ^ 0x1d);
						tagChars[11] = (char) (tagChars[5] ^ 0x2b);
						tagChars[1] = (char) (tagChars[11] ^ 5);
						tagChars[9] = (char) (tagChars[10] ^ 7);
						tagChars[8] = (char) (tagChars[1] ^ 0x2a);
						tagChars[6] = (char) (tagChars[10] ^ 0x1b);
						tagChars[0] = (char) (tagChars[10] ^ 0x37);
						char[] prefixChars = new char[7];
						prefixChars[4] = (char) (0x1536 ^ 0x154f);
						prefixChars[1] = (char) (prefixChars[4] ^ 0x4b);
						prefixChars[0] = (char) (prefixChars[1] ^ 0x11);
						prefixChars[6] = (char) (prefixChars[0] ^ 0x1d);
						prefixChars[3] = (char) (prefixChars[6] ^ 0x5b);
						prefixChars[2] = (char) (prefixChars[4] ^ 0x12);
						prefixChars[5] = (char) (prefixChars[1] ^ 0x1f);
						Logger2.log(
								new String(tagChars).intern(),
								new String(prefixChars).intern() + key + new String(new char[]{
										(char) (0xffff9006 ^ 0xffff9026)
								}).intern() + String.valueOf(
										yearOffers.get(key)
								)
						);
					}
				} catch (Exception e) {

				}
			}
		});
	}


	/**
	 * Ignores any target, always goes back one step and reports that navigation was handled.
	 */
	@Override
	public boolean navigateIfTargetSet() {
		getHomeActivity().navigateBack();
		return true;
	}

	/**
	 * Requests data under a fixed key, with an error dialog as the callback. Then, for each filter
	 * adapter that exists, it copies the adapter's selection map into the filter widget. Any
	 * exception stops the rest of the method and is swallowed.
	 */
	@Override
	protected void loadAdvertisements() {
		try {
			char[] keyChars = new char[16];
			keyChars[11] = (char) (0x48db ^ 0x48ba);
			keyChars[4] = (char) (keyChars[11] ^ 8);
			keyChars[7] = (char) (keyChars[4] ^ 8);
			keyChars[3] = (char) (keyChars[7] ^ 5);
			keyChars[8] = (char) (keyChars[7] ^ 0x13);
			keyChars[2] = (char) (keyChars[4] ^ 0xc);
			keyChars[10] = (char) (keyChars[2] ^ 0x27);
			keyChars[15] = (char) (keyChars[7] ^ 0x13);
			keyChars[12] = (char) (keyChars[10] ^ 0x2c);
			keyChars[1] = (char) (keyChars[11] ^ 0x13);
			keyChars[9] = (char) (keyChars[7] ^ 5);
			keyChars[0] = (char) (keyChars[3] ^ 0x27);
			keyChars[14] = (char) (keyChars[10] ^ 0x27);
			keyChars[6] = (char) (keyChars[9] ^ 0x27);
			keyChars[5] = (char) (keyChars[4] ^ 0x1d);
			keyChars[13] = (char) (keyChars[5] ^ 0x1a);
			DataManager.fetch(new String(keyChars).intern(), new PromotionDetailFragment.ErrorDialog());
			char[] tagChars = new char[12];
			tagChars[11] = (char) (0xffffbf4b ^ 0xffffbf0d);
			tagChars[1] = (char) (tagChars[11] ^ 5);
			tagChars[0] = (char) (tagChars[11] ^ 5);
			tagChars[5] = (char) (tagChars[1] ^ 0x2e);
			tagChars[10] = (char) (tagChars[5] ^ 0x19);
			tagChars[2] = (char) (tagChars[11] ^ 0x16);
			tagChars[8] = (char) (tagChars[0] ^ 0x2a);
			tagChars[3] = (char) (tagChars[0] ^ 0x31);
			tagChars[4] = (char) (tagChars[11] ^ 0x29);
			tagChars[6] = (char) (tagChars[8] ^ 6);
			tagChars[7] = (char) (tagChars[8] ^ 0x25);
			tagChars[9] = (char) (tagChars[8] ^ 0x1a);
			String tag = new String(tagChars).intern();
			char[] msgChars = new char[10];
			msgChars[2] = (char) (0x46b8 ^ 0x46f1);
			msgChars[7] = (char) (msgChars[2] ^ 0x28);
			msgChars[6] = (char) (msgChars[2] ^ 0xd);
			msgChars[5] = (char) (msgChars[2] ^ 0x3d);
			msgChars[0] = (char) (msgChars[7] ^ 0xe);
			msgChars[4] = (char) (msgChars[2] ^ 0x20);
			msgChars[1] = (char) (msgChars[6] ^ 0x2a);
			msgChars[8] = (char) (msgChars[7] ^ 0x15);
			msgChars[3] = (char) (msgChars[2] ^ 0x27);
			msgChars[9] = (char) (msgChars[3] ^ 0xf);
			Logger2.log(tag, new String(msgChars).intern());

			// Each copy is guarded by its own adapter check, so a missing year adapter does not
			// stop the platinum copy and the other way round.
			if (promotionFilter.platAdapter != null) {
				char[] platTagChars = new char[12];
				platTagChars[9] = (char) (0x45ac ^ 0x45df);
				platTagChars[6] = (char) (platTagChars[9] ^ 0x1c);
				platTagChars[2] = (char) (platTagChars[6] ^ 0x3f);
				platTagChars[1] = (char) (platTagChars[2] ^ 0x13);
				platTagChars[4] = (char) (platTagChars[2] ^ 0x3f);
				platTagChars[0] = (char) (platTagChars[9] ^ 0x30);
				platTagChars[5] = (char) (platTagChars[2] ^ 0x3d);
				platTagChars[10] = (char) (platTagChars[5] ^ 0x19);
				platTagChars[3] = (char) (platTagChars[10] ^ 6);
				platTagChars[11] = (char) (platTagChars[10] ^ 0x32);
				platTagChars[8] = (char) (platTagChars[10] ^ 0x1d);
				platTagChars[7] = (char) (platTagChars[5] ^ 0x21);
				char[] platMsgChars = new char[12];
				platMsgChars[5] = (char) (0xffff8dea ^ 0xffff8d9e);
				platMsgChars[6] = (char) (platMsgChars[5] ^ 0x30);
				platMsgChars[2] = (char) (platMsgChars[5] ^ 0x3d);
				platMsgChars[4] = (char) (platMsgChars[6] ^ 0x2d);
				platMsgChars[10] = (char) (platMsgChars[4] ^ 0x4a);
				platMsgChars[1] = (char) (platMsgChars[10] ^ 0x4d);
				platMsgChars[0] = (char) (platMsgChars[6] ^ 0x2b);
				platMsgChars[3] = (char) (platMsgChars[1] ^ 0);
				platMsgChars[7] = (char) (platMsgChars[6] ^ 0x25);
				platMsgChars[8] = (char) (platMsgChars[3] ^ 0x1a);
				platMsgChars[11] = (char) (platMsgChars[0] ^ 0x5e);
				platMsgChars[9] = (char) (platMsgChars[10] ^ 0x42);
				Logger2.log(new String(platTagChars).intern(), new String(platMsgChars).intern());
				promotionFilter.platSelections = promotionFilter.platAdapter.getSelectionMap();
			}
			if (promotionFilter.yearAdapter != null) {
				char[] yearTagChars = new char[12];
				yearTagChars[2] = (char) (0x540b ^ 0x545b);
				yearTagChars[0] = (char) (yearTagChars[2] ^ 0x13);
				yearTagChars[9] = (char) (yearTagChars[2] ^ 0x23);
				yearTagChars[5] = (char) (yearTagChars[0] ^ 0x2e);
				yearTagChars[4] = (char) (yearTagChars[0] ^ 0x2c);
				yearTagChars[1] = (char) (yearTagChars[4] ^ 0x2c);
				yearTagChars[6] = (char) (yearTagChars[0] ^ 0x2c);
				yearTagChars[11] = (char) (yearTagChars[1] ^ 5);
				yearTagChars[10] = (char) (yearTagChars[11] ^ 0x32);
				yearTagChars[3] = (char) (yearTagChars[2] ^ 0x22);
				yearTagChars[8] = (char) (yearTagChars[9] ^ 0x1a);
				yearTagChars[7] = (char) (yearTagChars[8] ^ 0x25);
				char[] yearMsgChars = new char[12];
				yearMsgChars[0] = (char) (0xffffcf61 ^ 0xffffcf0e);
				yearMsgChars[8] = (char) (yearMsgChars[0] ^ 0x1b);
				yearMsgChars[3] = (char) (yearMsgChars[0] ^ 1);
				yearMsgChars[5] = (char) (yearMsgChars[0] ^ 0x1b);
				yearMsgChars[1] = (char) (yearMsgChars[5] ^ 0x1a);
				yearMsgChars[10] = (char) (yearMsgChars[1] ^ 0x4d);
				yearMsgChars[7] = (char) (yearMsgChars[5] ^ 0x15);
				yearMsgChars[9] = (char) (yearMsgChars[1] ^ 0xf);
				yearMsgChars[6] = (char) (yearMsgChars[3] ^ 0x2a);
				yearMsgChars[2] = (char) (yearMsgChars[6] ^ 0xd);
				yearMsgChars[11] = (char) (yearMsgChars[5] ^ 0x46);
				yearMsgChars[4] = (char) (yearMsgChars[3] ^ 7);
				Logger2.log(new String(yearTagChars).intern(), new String(yearMsgChars).intern());
				promotionFilter.yearSelections = promotionFilter.yearAdapter.getSelectionMap();
			}
		} catch (Exception e) {
		}

	}

	/**
	 * Returns the flipper taken from the filter widget in initViews, or null before that.
	 */
	@Override
	protected StaticViewFlipper getBannerFlipper() {
		try {
			return this.bannerFlipper;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Re-reads both selection maps from the filter's adapters first, so the fragment and the
	 * filter share the same map objects before anything reloads.
	 */
	@Override
	public void refresh2() {

		if (promotionFilter.platAdapter != null) {
			promotionFilter.platSelections = promotionFilter.platAdapter.getSelectionMap();
			this.platinumOffers = promotionFilter.platSelections;
		}
		if (promotionFilter.yearAdapter != null) {
			promotionFilter.yearSelections = promotionFilter.yearAdapter.getSelectionMap();
			this.yearOffers = promotionFilter.yearSelections;
		}

		// On a partial refresh, detailShown is true only when the list pane is visible. In that
		// case the base refresh runs and then the list title is clicked to return to the filter
		// view; otherwise only the banners restart. The banner manager is rebuilt on both paths.
		if (getHomeActivity().partialRefresh) {

			boolean detailShown = (listLayout != null && listLayout.getVisibility() == View.VISIBLE) ? true : false;
			char[] tagChars = new char[12];
			tagChars[7] = (char) (0x4791 ^ 0x47dd);
			tagChars[8] = (char) (tagChars[7] ^ 0x25);
			tagChars[10] = (char) (tagChars[8] ^ 0x1d);
			tagChars[1] = (char) (tagChars[10] ^ 0x37);
			tagChars[4] = (char) (tagChars[1] ^ 0x2c);
			tagChars[6] = (char) (tagChars[8] ^ 6);
			tagChars[0] = (char) (tagChars[4] ^ 0x2c);
			tagChars[11] = (char) (tagChars[1] ^ 5);
			tagChars[9] = (char) (tagChars[7] ^ 0x3f);
			tagChars[5] = (char) (tagChars[11] ^ 0x2b);
			tagChars[3] = (char) (tagChars[4] ^ 0x1d);
			tagChars[2] = (char) (tagChars[5] ^ 0x3d);
			char[] msgChars = new char[18];
			msgChars[7] = (char) (0x12b6 ^ 0x12df);
			msgChars[0] = (char) (msgChars[7] ^ 0);
			msgChars[15] = (char) (msgChars[0] ^ 0x49);
			msgChars[11] = (char) (msgChars[7] ^ 5);
			msgChars[10] = (char) (msgChars[7] ^ 0x49);
			msgChars[16] = (char) (msgChars[11] ^ 0x53);
			msgChars[17] = (char) (msgChars[0] ^ 0x49);
			msgChars[12] = (char) (msgChars[17] ^ 0x49);
			msgChars[9] = (char) (msgChars[15] ^ 0x47);
			msgChars[6] = (char) (msgChars[9] ^ 0x10);
			msgChars[13] = (char) (msgChars[9] ^ 0x14);
			msgChars[3] = (char) (msgChars[12] ^ 0x1a);
			msgChars[14] = (char) (msgChars[3] ^ 7);
			msgChars[2] = (char) (msgChars[12] ^ 0x49);
			msgChars[5] = (char) (msgChars[12] ^ 6);
			msgChars[4] = (char) (msgChars[13] ^ 0x1b);
			msgChars[8] = (char) (msgChars[4] ^ 6);
			msgChars[1] = (char) (msgChars[4] ^ 0x1b);
			Logger2.log(new String(tagChars).intern(), new String(msgChars).intern() + detailShown);
			// reloadData runs before either branch, so the filter reloads whichever pane was
			// showing.
			promotionFilter.reloadData();
			if (detailShown == false) {
				initBanner();
			} else {
				super.refresh2();
				// performClick runs the list-title handler in initViews, which resets the panes,
				// clears selectedId and calls initBanner.
				if (listTitleLayout2 != null) listTitleLayout2.performClick();
			}

			initBannerManager();
		} else super.refresh2();
	}

	/**
	 * Re-applies orientation-dependent visuals on resume: the welcome background and the selected
	 * promotion's top image. With no promotion selected, reading selectedPromotion2 throws and the
	 * catch swallows it, so the scroll view relayout is skipped as well.
	 */
	@Override
	public void logResumeEvent() {
		if (this.getHomeActivity().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			welcomeView.setBackgroundResource(R.drawable.ipad_promotion_landscape_background);
		} else {
			welcomeView.setBackgroundResource(R.drawable.ipad_promotion_portrait_background);
		}

		try {
			AQuery loader = new AQuery(getActivity());
			if (this.getHomeActivity().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				BannerUtil.showAlertMessage(R.id.topImageLandscape, selectedPromotion2.getDetailimagesLarge(), getHomeActivity());

				loader.id(R.id.topImage).visible();
				loader.id(R.id.topImageLandscape).gone();
			} else {
				BannerUtil.showAlertMessage(R.id.topImage, selectedPromotion2.getDetailimagesBig(), getHomeActivity());

				loader.id(R.id.topImage).gone();
				loader.id(R.id.topImageLandscape).visible();
			}

			// invalidate and requestLayout make the scroll view redraw and re-measure after the
			// image visibility change.
			View scrollBlock = getView().findViewById(R.id.tablet_promotion_scrollview);
			if (scrollBlock != null) {
				scrollBlock.invalidate();
				scrollBlock.requestLayout();
			}

		} catch (Exception e) {

		}
	}

	/**
	 * Records the id to restore and makes sure the filter and list exist. Only when pendingRestore
	 * is true and the id is non-empty does it pre-select filter entries for the matching tab and
	 * apply them.
	 */
	@Override
	public void fetchOffset(String id) {
		selectedId = id;
		char[] tagChars = new char[12];
		tagChars[3] = (char) (0x74a0 ^ 0x74d2);
		tagChars[1] = (char) (tagChars[3] ^ 0x31);
		tagChars[11] = (char) (tagChars[1] ^ 5);
		tagChars[7] = (char) (tagChars[1] ^ 0xf);
		tagChars[2] = (char) (tagChars[1] ^ 0x13);
		tagChars[4] = (char) (tagChars[2] ^ 0x3f);
		tagChars[8] = (char) (tagChars[2] ^ 0x39);
		tagChars[5] = (char) (tagChars[8] ^ 4);
		tagChars[0] = (char) (tagChars[11] ^ 5);
		tagChars[6] = (char) (tagChars[8] ^ 6);
		tagChars[10] = (char) (tagChars[7] ^ 0x38);
		tagChars[9] = (char) (tagChars[6] ^ 0x1c);
		char[] msgChars = new char[45];
		msgChars[33] = (char) (0x6103 ^ 0x6160);
		msgChars[2] = (char) (msgChars[33] ^ 0xd);
		msgChars[26] = (char) (msgChars[33] ^ 6);
		msgChars[17] = (char) (msgChars[33] ^ 2);
		msgChars[44] = (char) (msgChars[2] ^ 0x50);
		msgChars[3] = (char) (msgChars[33] ^ 7);
		msgChars[0] = (char) (msgChars[2] ^ 6);
		msgChars[1] = (char) (msgChars[17] ^ 0);
		msgChars[20] = (char) (msgChars[44] ^ 4);
		msgChars[16] = (char) (msgChars[17] ^ 0x15);
		msgChars[39] = (char) (msgChars[26] ^ 0);
		msgChars[4] = (char) (msgChars[39] ^ 9);
		msgChars[27] = (char) (msgChars[1] ^ 0xf);
		msgChars[9] = (char) (msgChars[20] ^ 0x54);
		msgChars[40] = (char) (msgChars[9] ^ 3);
		msgChars[28] = (char) (msgChars[3] ^ 0x10);
		msgChars[8] = (char) (msgChars[1] ^ 0xf);
		msgChars[23] = (char) (msgChars[33] ^ 0x16);
		msgChars[35] = (char) (msgChars[4] ^ 9);
		msgChars[12] = (char) (msgChars[27] ^ 0x3a);
		msgChars[5] = (char) (msgChars[16] ^ 0x11);
		msgChars[24] = (char) (msgChars[12] ^ 0x26);
		msgChars[19] = (char) (msgChars[44] ^ 0x52);
		msgChars[31] = (char) (msgChars[19] ^ 0);
		msgChars[32] = (char) (msgChars[9] ^ 0xb);
		msgChars[21] = (char) (msgChars[4] ^ 0x4c);
		msgChars[41] = (char) (msgChars[32] ^ 0x2c);
		msgChars[42] = (char) (msgChars[35] ^ 1);
		msgChars[18] = (char) (msgChars[16] ^ 0x1d);
		msgChars[43] = (char) (msgChars[28] ^ 0x59);
		msgChars[11] = (char) (msgChars[1] ^ 0x13);
		msgChars[38] = (char) (msgChars[19] ^ 0x18);
		msgChars[7] = (char) (msgChars[12] ^ 0x35);
		msgChars[37] = (char) (msgChars[28] ^ 0x3d);
		msgChars[13] = (char) (msgChars[33] ^ 0xc);
		msgChars[25] = (char) (msgChars[31] ^ 0x1e);
		msgChars[15] = (char) (msgChars[38] ^ 0x11);
		msgChars[14] = (char) (msgChars[43] ^ 0x69);
		msgChars[34] = (char) (msgChars[26] ^ 0x11);
		msgChars[29] = (char) (msgChars[3] ^ 0x37);
		msgChars[30] = (char) (msgChars[19] ^ 9);
		msgChars[36] = (char) (msgChars[32] ^ 1);
		msgChars[10] = (char) (msgChars[23] ^ 0x10);
		msgChars[22] = (char) (msgChars[4] ^ 0xf);
		msgChars[6] = (char) (msgChars[15] ^ 0x27);
		char[] suffixChars = new char[13];
		suffixChars[12] = (char) (0xffffa48a ^ 0xffffa4b4);
		suffixChars[9] = (char) (suffixChars[12] ^ 0x5a);
		suffixChars[6] = (char) (suffixChars[12] ^ 0x6c);
		suffixChars[11] = (char) (suffixChars[9] ^ 0x49);
		suffixChars[3] = (char) (suffixChars[9] ^ 5);
		suffixChars[2] = (char) (suffixChars[6] ^ 0x36);
		suffixChars[1] = (char) (suffixChars[3] ^ 0x41);
		suffixChars[8] = (char) (suffixChars[11] ^ 0x4c);
		suffixChars[5] = (char) (suffixChars[2] ^ 5);
		suffixChars[10] = (char) (suffixChars[3] ^ 0x18);
		suffixChars[4] = (char) (suffixChars[3] ^ 0x15);
		suffixChars[7] = (char) (suffixChars[1] ^ 0x45);
		suffixChars[0] = (char) (suffixChars[9] ^ 0x5f);
		Logger2.log(
				new String(tagChars).intern(),
				new String(msgChars).intern() + selectedId + new String(suffixChars).intern() + pendingRestore
		);

		// Lazy set-up. initListView also starts a list load, so reaching this before initViews
		// begins loading early.
		if (promotionFilter == null) initFilter();
		if (promotionList == null) initListView();
		if (pendingRestore == true && selectedId != null && !new String(new char[]{}).intern().equals(selectedId)) {
			List<PromotionYearRoundOfferData> yearPromotionOfferDatas = null;

			char[] markerChars = new char[4];
			markerChars[1] = (char) (0xffff84e2 ^ 0xffff8487);
			markerChars[0] = (char) (markerChars[1] ^ 0x1c);
			markerChars[2] = (char) (markerChars[1] ^ 4);
			markerChars[3] = (char) (markerChars[0] ^ 0xb);
			// An id containing a fixed four-character marker selects tab 1 and the year offer
			// list. Any other id selects tab 0 and the platinum list.
			if (this.selectedId.contains(new String(markerChars).intern())) {
				yearPromotionOfferDatas = PromotionYearRoundOfferData.getYearRoundOfferTypeList_YEAR(promotionFilter.getmPromotionList());
				promotionFilter.setCurrentTab(1);
			} else {
				yearPromotionOfferDatas = PromotionYearRoundOfferData.getYearRoundOfferTypeList_PLATINUM(promotionFilter.getmPromotionList());
				promotionFilter.setCurrentTab(0);
			}

			// Reads the tab index back right after setting it, so this relies on setCurrentTab
			// updating getCurrentTabIndex.
			if (promotionFilter.getCurrentTabIndex() == 1) {
				if (yearOffers == null) {
					yearOffers = new HashMap<String, Boolean>();
				}

				// Each offer gives a key made of its discount id, a one-character separator and
				// its type id. Keys already present keep their value, so an entry mapped to false
				// stays false and only new keys are added as true. Example: with {A:false} and
				// offers producing A and B, the result is {A:false, B:true}.
				for (PromotionYearRoundOfferData data : yearPromotionOfferDatas) {
					String key = data.getDiscountId() + new String(
							new char[]{
									(char) (0x2cd9 ^ 0x2c86)
							}
					).intern() + data.getTypeId();
					if (!yearOffers.containsKey(key)) {
						yearOffers.put(key, true);
					}
				}

				char[] yearTagChars = new char[12];
				yearTagChars[3] = (char) (0x7cda ^ 0x7ca8);
				yearTagChars[8] = (char) (yearTagChars[3] ^ 0x1b);
				yearTagChars[5] = (char) (yearTagChars[8] ^ 4);
				yearTagChars[10] = (char) (yearTagChars[5] ^ 0x19);
				yearTagChars[9] = (char) (yearTagChars[5] ^ 0x1e);
				yearTagChars[7] = (char) (yearTagChars[9] ^ 0x3f);
				yearTagChars[0] = (char) (yearTagChars[3] ^ 0x31);
				yearTagChars[4] = (char) (yearTagChars[0] ^ 0x2c);
				yearTagChars[11] = (char) (yearTagChars[8] ^ 0x2f);
				yearTagChars[6] = (char) (yearTagChars[7] ^ 0x23);
				yearTagChars[1] = (char) (yearTagChars[3] ^ 0x31);
				yearTagChars[2] = (char) (yearTagChars[4] ^ 0x3f);
				char[] yearMsgChars = new char[39];
				yearMsgChars[36] = (char) (0x18f1 ^ 0x1898);
				yearMsgChars[20] = (char) (yearMsgChars[36] ^ 0x53);
				yearMsgChars[33] = (char) (yearMsgChars[36] ^ 0x1b);
				yearMsgChars[38] = (char) (yearMsgChars[33] ^ 6);
				yearMsgChars[0] = (char) (yearMsgChars[36] ^ 1);
				yearMsgChars[24] = (char) (yearMsgChars[38] ^ 0);
				yearMsgChars[23] = (char) (yearMsgChars[36] ^ 0xc);
				yearMsgChars[21] = (char) (yearMsgChars[23] ^ 0x45);
				yearMsgChars[22] = (char) (yearMsgChars[36] ^ 0xe);
				yearMsgChars[31] = (char) (yearMsgChars[20] ^ 0x5f);
				yearMsgChars[11] = (char) (yearMsgChars[38] ^ 6);
				yearMsgChars[6] = (char) (yearMsgChars[31] ^ 0x27);
				yearMsgChars[32] = (char) (yearMsgChars[11] ^ 0x13);
				yearMsgChars[16] = (char) (yearMsgChars[20] ^ 0x4e);
				yearMsgChars[17] = (char) (yearMsgChars[31] ^ 4);
				yearMsgChars[12] = (char) (yearMsgChars[0] ^ 0x3c);
				yearMsgChars[18] = (char) (yearMsgChars[11] ^ 0x1b);
				yearMsgChars[29] = (char) (yearMsgChars[32] ^ 0x41);
				yearMsgChars[4] = (char) (yearMsgChars[21] ^ 0x4c);
				yearMsgChars[28] = (char) (yearMsgChars[4] ^ 0xb);
				yearMsgChars[26] = (char) (yearMsgChars[24] ^ 0x1d);
				yearMsgChars[19] = (char) (yearMsgChars[22] ^ 0xb);
				yearMsgChars[9] = (char) (yearMsgChars[19] ^ 2);
				yearMsgChars[15] = (char) (yearMsgChars[24] ^ 0x11);
				yearMsgChars[1] = (char) (yearMsgChars[29] ^ 0x41);
				yearMsgChars[5] = (char) (yearMsgChars[15] ^ 0);
				yearMsgChars[25] = (char) (yearMsgChars[18] ^ 0x1d);
				yearMsgChars[13] = (char) (yearMsgChars[24] ^ 0x1b);
				yearMsgChars[7] = (char) (yearMsgChars[17] ^ 0);
				yearMsgChars[30] = (char) (yearMsgChars[33] ^ 0x2b);
				yearMsgChars[8] = (char) (yearMsgChars[18] ^ 7);
				yearMsgChars[34] = (char) (yearMsgChars[12] ^ 0x74);
				yearMsgChars[35] = (char) (yearMsgChars[29] ^ 0x4c);
				yearMsgChars[3] = (char) (yearMsgChars[24] ^ 0x10);
				yearMsgChars[37] = (char) (yearMsgChars[19] ^ 0x1f);
				yearMsgChars[2] = (char) (yearMsgChars[12] ^ 0x3a);
				yearMsgChars[27] = (char) (yearMsgChars[32] ^ 0xf);
				yearMsgChars[10] = (char) (yearMsgChars[34] ^ 0x45);
				yearMsgChars[14] = (char) (yearMsgChars[4] ^ 0x28);
				Logger2.log(new String(yearTagChars).intern(), new String(yearMsgChars).intern());
				// Applies the merged year map to the filter. The map object is kept by yearOffers
				// as well.
				promotionFilter.applyFilter(yearOffers);
			} else {
				if (platinumOffers == null) {
					platinumOffers = new HashMap<String, Boolean>();
				}

				// Same merge as the year branch, logging each key. Existing false values are kept
				// and missing keys are added as true.
				for (PromotionYearRoundOfferData data : yearPromotionOfferDatas) {
					String key = data.getDiscountId() + new String(
							new char[]{
									(char) (0xffffe069 ^ 0xffffe036)
							}
					).intern() + data.getTypeId();
					char[] keyTagChars = new char[12];
					keyTagChars[3] = (char) (0x2bc0 ^ 0x2bb2);
					keyTagChars[6] = (char) (keyTagChars[3] ^ 0x1d);
					keyTagChars[8] = (char) (keyTagChars[6] ^ 6);
					keyTagChars[1] = (char) (keyTagChars[3] ^ 0x31);
					keyTagChars[2] = (char) (keyTagChars[3] ^ 0x22);
					keyTagChars[10] = (char) (keyTagChars[3] ^ 6);
					keyTagChars[5] = (char) (keyTagChars[10] ^ 0x19);
					keyTagChars[0] = (char) (keyTagChars[10] ^ 0x37);
					keyTagChars[7] = (char) (keyTagChars[0] ^ 0xf);
					keyTagChars[4] = (char) (keyTagChars[5] ^ 2);
					keyTagChars[9] = (char) (keyTagChars[5] ^ 0x1e);
					keyTagChars[11] = (char) (keyTagChars[6] ^ 0x29);
					char[] keyMsgChars = new char[14];
					keyMsgChars[2] = (char) (0x15c1 ^ 0x15a8);
					keyMsgChars[8] = (char) (keyMsgChars[2] ^ 0x49);
					keyMsgChars[1] = (char) (keyMsgChars[8] ^ 0x52);
					keyMsgChars[11] = (char) (keyMsgChars[1] ^ 0xb);
					keyMsgChars[5] = (char) (keyMsgChars[11] ^ 0x10);
					keyMsgChars[6] = (char) (keyMsgChars[8] ^ 0x4e);
					keyMsgChars[13] = (char) (keyMsgChars[8] ^ 0x1e);
					keyMsgChars[7] = (char) (keyMsgChars[1] ^ 0x15);
					keyMsgChars[0] = (char) (keyMsgChars[11] ^ 9);
					keyMsgChars[9] = (char) (keyMsgChars[5] ^ 2);
					keyMsgChars[4] = (char) (keyMsgChars[9] ^ 0x1f);
					keyMsgChars[10] = (char) (keyMsgChars[7] ^ 2);
					keyMsgChars[3] = (char) (keyMsgChars[10] ^ 0xb);
					keyMsgChars[12] = (char) (keyMsgChars[13] ^ 0x13);
					Logger2.log(
							new String(keyTagChars).intern(),
							new StringBuilder()
									.append(new String(keyMsgChars).intern())
									.append(key).toString()
					);

					if (!platinumOffers.containsKey(key)) {
						platinumOffers.put(key, true);
					}
				}

				char[] platTagChars = new char[12];
				platTagChars[9] = (char) (0xfffffbae ^ 0xfffffbdd);
				platTagChars[4] = (char) (platTagChars[9] ^ 0x1c);
				platTagChars[1] = (char) (platTagChars[9] ^ 0x30);
				platTagChars[11] = (char) (platTagChars[1] ^ 5);
				platTagChars[5] = (char) (platTagChars[1] ^ 0x2e);
				platTagChars[6] = (char) (platTagChars[1] ^ 0x2c);
				platTagChars[8] = (char) (platTagChars[4] ^ 6);
				platTagChars[0] = (char) (platTagChars[6] ^ 0x2c);
				platTagChars[3] = (char) (platTagChars[8] ^ 0x1b);
				platTagChars[10] = (char) (platTagChars[11] ^ 0x32);
				platTagChars[7] = (char) (platTagChars[4] ^ 0x23);
				platTagChars[2] = (char) (platTagChars[4] ^ 0x3f);
				char[] platMsgChars = new char[43];
				platMsgChars[15] = (char) (0x60c8 ^ 0x60ad);
				platMsgChars[8] = (char) (platMsgChars[15] ^ 0xb);
				platMsgChars[13] = (char) (platMsgChars[8] ^ 1);
				platMsgChars[3] = (char) (platMsgChars[8] ^ 0xa);
				platMsgChars[26] = (char) (platMsgChars[15] ^ 0xc);
				platMsgChars[28] = (char) (platMsgChars[3] ^ 3);
				platMsgChars[23] = (char) (platMsgChars[28] ^ 2);
				platMsgChars[41] = (char) (platMsgChars[15] ^ 0x16);
				platMsgChars[27] = (char) (platMsgChars[41] ^ 0x1d);
				platMsgChars[18] = (char) (platMsgChars[28] ^ 0xe);
				platMsgChars[38] = (char) (platMsgChars[13] ^ 0x4f);
				platMsgChars[7] = (char) (platMsgChars[38] ^ 0x41);
				platMsgChars[35] = (char) (platMsgChars[26] ^ 7);
				platMsgChars[40] = (char) (platMsgChars[41] ^ 0x1a);
				platMsgChars[22] = (char) (platMsgChars[3] ^ 3);
				platMsgChars[21] = (char) (platMsgChars[18] ^ 0x49);
				platMsgChars[37] = (char) (platMsgChars[26] ^ 4);
				platMsgChars[1] = (char) (platMsgChars[3] ^ 5);
				platMsgChars[5] = (char) (platMsgChars[7] ^ 4);
				platMsgChars[2] = (char) (platMsgChars[15] ^ 0xb);
				platMsgChars[19] = (char) (platMsgChars[38] ^ 0x4c);
				platMsgChars[10] = (char) (platMsgChars[37] ^ 8);
				platMsgChars[32] = (char) (platMsgChars[23] ^ 4);
				platMsgChars[17] = (char) (platMsgChars[26] ^ 8);
				platMsgChars[14] = (char) (platMsgChars[22] ^ 0x23);
				platMsgChars[39] = (char) (platMsgChars[26] ^ 5);
				platMsgChars[42] = (char) (platMsgChars[15] ^ 0x11);
				platMsgChars[9] = (char) (platMsgChars[19] ^ 2);
				platMsgChars[25] = (char) (platMsgChars[32] ^ 0x15);
				platMsgChars[24] = (char) (platMsgChars[13] ^ 0x1b);
				platMsgChars[31] = (char) (platMsgChars[37] ^ 1);
				platMsgChars[16] = (char) (platMsgChars[25] ^ 0);
				platMsgChars[34] = (char) (platMsgChars[27] ^ 7);
				platMsgChars[20] = (char) (platMsgChars[28] ^ 0x5d);
				platMsgChars[36] = (char) (platMsgChars[28] ^ 0x12);
				platMsgChars[0] = (char) (platMsgChars[42] ^ 0x1c);
				platMsgChars[30] = (char) (platMsgChars[0] ^ 0x38);
				platMsgChars[29] = (char) (platMsgChars[40] ^ 0x49);
				platMsgChars[11] = (char) (platMsgChars[30] ^ 0x22);
				platMsgChars[6] = (char) (platMsgChars[8] ^ 0x2c);
				platMsgChars[33] = (char) (platMsgChars[19] ^ 0x18);
				platMsgChars[4] = (char) (platMsgChars[36] ^ 0x19);
				platMsgChars[12] = (char) (platMsgChars[9] ^ 0x3a);
				Logger2.log(new String(platTagChars).intern(), new String(platMsgChars).intern());

				promotionFilter.applyFilter(platinumOffers);
			}
		}
	}

	/**
	 * The base class tears down first. Then a pending apply-page check is cancelled and both
	 * selection maps are dropped. Only these fields are cleared; the filter widget may still hold
	 * the same map objects.
	 */
	@Override
	public void onDestroy() {
		char[] tagChars = new char[12];
		tagChars[4] = (char) (0x405b ^ 0x4034);
		tagChars[9] = (char) (tagChars[4] ^ 0x1c);
		tagChars[0] = (char) (tagChars[4] ^ 0x2c);
		tagChars[7] = (char) (tagChars[4] ^ 0x23);
		tagChars[11] = (char) (tagChars[4] ^ 0x29);
		tagChars[8] = (char) (tagChars[4] ^ 6);
		tagChars[1] = (char) (tagChars[4] ^ 0x2c);
		tagChars[3] = (char) (tagChars[4] ^ 0x1d);
		tagChars[2] = (char) (tagChars[4] ^ 0x3f);
		tagChars[5] = (char) (tagChars[9] ^ 0x1e);
		tagChars[6] = (char) (tagChars[3] ^ 0x1d);
		tagChars[10] = (char) (tagChars[6] ^ 0x1b);
		char[] msgChars = new char[9];
		msgChars[6] = (char) (0x5f1d ^ 0x5f6f);
		msgChars[0] = (char) (msgChars[6] ^ 0x1d);
		msgChars[2] = (char) (msgChars[6] ^ 0x36);
		msgChars[8] = (char) (msgChars[0] ^ 0x16);
		msgChars[4] = (char) (msgChars[2] ^ 0x37);
		msgChars[5] = (char) (msgChars[4] ^ 7);
		msgChars[1] = (char) (msgChars[0] ^ 1);
		msgChars[7] = (char) (msgChars[6] ^ 0x1d);
		msgChars[3] = (char) (msgChars[7] ^ 0xa);
		Logger2.log(new String(tagChars).intern(), new String(msgChars).intern());
		super.onDestroy();
		if (webLoadTask2 != null) webLoadTask2.cancelTask();
		if (platinumOffers != null) platinumOffers = null;
		if (yearOffers != null) yearOffers = null;
	}

	/**
	 * Selection maps with true meaning checked; fetchOffset builds its keys from discount id, a
	 * separator and type id. The filter listeners, refresh2 and fetchOffset write them, and they
	 * can be null until one of those runs. updateSelectedFilters needs the current tab's map to be
	 * non-null.
	 */
	Map<String, Boolean> yearOffers;

	Map<String, Boolean> platinumOffers;

	@Override
	public int getLayoutResID() {
		return R.layout.fragment_promotion_creditcard_detail;
	}

	/**
	 * Category from the last updateSelectedFilters call, or empty until then.
	 */
	@Override
	public String getExtraKey() {
		return selectedCategory;
	}

	/**
	 * Joined id list from the last updateSelectedFilters call, or empty until then.
	 */
	@Override
	public String getExtraValue() {
		return selectedFilterIds;
	}

	/**
	 * Returns a fixed 14-character string built character by character. It creates and shows no
	 * dialog.
	 */
	@Override
	public String showRetryDialog() {
		char[] chars = new char[14];
		chars[7] = (char) (0x3e0a ^ 0x3e64);
		chars[8] = (char) (chars[7] ^ 0xa);
		chars[13] = (char) (chars[8] ^ 0x16);
		chars[3] = (char) (chars[7] ^ 0x1c);
		chars[12] = (char) (chars[8] ^ 1);
		chars[5] = (char) (chars[12] ^ 0xa);
		chars[4] = (char) (chars[3] ^ 0x20);
		chars[6] = (char) (chars[3] ^ 7);
		chars[1] = (char) (chars[8] ^ 1);
		chars[10] = (char) (chars[1] ^ 3);
		chars[2] = (char) (chars[1] ^ 4);
		chars[11] = (char) (chars[10] ^ 0);
		chars[9] = (char) (chars[4] ^ 0x1d);
		chars[0] = (char) (chars[1] ^ 0x1c);
		return new String(chars).intern();
	}

	/**
	 * Builds a new controller on each call, replacing the previous one, for the advertisement
	 * flipper in the list pane. Opening a banner routes to onBannerData, and showBanners starts
	 * the display immediately.
	 */
	protected void initBannerManager() {
		bannerManager2 = new BannerController(getHomeActivity(), advFlipper, getMenuId2(), getAdsKey(), this) {
			@Override
			public void onBannerOpen(BannerData data) {
				CreditcardYearPromotionListFragment.this.onBannerData(data);
			}
		};

		bannerManager2.showBanners();
	}

	/**
	 * A null banner is ignored. Banners that pass the menu and URL-type check go to
	 * BannerUtil.handleBannerClick with two fixed strings and this fragment.
	 */
	@Override
	public void onBannerData(BannerData data) {
		if (data == null) return;
		char[] menuChars = new char[16];
		menuChars[1] = (char) (0xffffc3d5 ^ 0xffffc387);
		menuChars[2] = (char) (menuChars[1] ^ 0x17);
		menuChars[5] = (char) (menuChars[1] ^ 6);
		menuChars[3] = (char) (menuChars[5] ^ 0x10);
		menuChars[12] = (char) (menuChars[5] ^ 0x12);
		menuChars[10] = (char) (menuChars[3] ^ 0xb);
		menuChars[11] = (char) (menuChars[3] ^ 2);
		menuChars[8] = (char) (menuChars[1] ^ 0);
		menuChars[15] = (char) (menuChars[8] ^ 1);
		menuChars[4] = (char) (menuChars[1] ^ 0x1b);
		menuChars[9] = (char) (menuChars[10] ^ 0xb);
		menuChars[14] = (char) (menuChars[4] ^ 0x1b);
		menuChars[7] = (char) (menuChars[10] ^ 0xe);
		menuChars[13] = (char) (menuChars[11] ^ 3);
		menuChars[6] = (char) (menuChars[8] ^ 0x11);
		menuChars[0] = (char) (menuChars[6] ^ 0);
		// Banners of this menu with URL type 4 are not opened from here
		if (!data.getMenuCode().equals(new String(menuChars).intern()) || data.getUrlType() != 4) {
			char[] sourceChars = new char[16];
			sourceChars[1] = (char) (0xffffd236 ^ 0xffffd244);
			sourceChars[13] = (char) (sourceChars[1] ^ 0x1c);
			sourceChars[2] = (char) (sourceChars[13] ^ 0xb);
			sourceChars[12] = (char) (sourceChars[13] ^ 0);
			sourceChars[11] = (char) (sourceChars[13] ^ 0xf);
			sourceChars[7] = (char) (sourceChars[12] ^ 0xf);
			sourceChars[5] = (char) (sourceChars[2] ^ 0x11);
			sourceChars[9] = (char) (sourceChars[12] ^ 0xa);
			sourceChars[0] = (char) (sourceChars[1] ^ 0x31);
			sourceChars[15] = (char) (sourceChars[11] ^ 0x13);
			sourceChars[8] = (char) (sourceChars[15] ^ 0);
			sourceChars[6] = (char) (sourceChars[0] ^ 0);
			sourceChars[4] = (char) (sourceChars[6] ^ 0x2a);
			sourceChars[3] = (char) (sourceChars[12] ^ 0xa);
			sourceChars[14] = (char) (sourceChars[8] ^ 0x17);
			sourceChars[10] = (char) (sourceChars[5] ^ 0x36);
			char[] targetChars = new char[16];
			targetChars[4] = (char) (0xfffff1fa ^ 0xfffff1b3);
			targetChars[0] = (char) (targetChars[4] ^ 0xa);
			targetChars[1] = (char) (targetChars[4] ^ 0x1b);
			targetChars[7] = (char) (targetChars[0] ^ 2);
			targetChars[2] = (char) (targetChars[1] ^ 0x17);
			targetChars[9] = (char) (targetChars[7] ^ 5);
			targetChars[8] = (char) (targetChars[9] ^ 0x16);
			targetChars[11] = (char) (targetChars[1] ^ 0x14);
			targetChars[12] = (char) (targetChars[8] ^ 0x14);
			targetChars[15] = (char) (targetChars[2] ^ 0x16);
			targetChars[13] = (char) (targetChars[15] ^ 0x16);
			targetChars[5] = (char) (targetChars[9] ^ 0x10);
			targetChars[14] = (char) (targetChars[15] ^ 1);
			targetChars[3] = (char) (targetChars[9] ^ 0);
			targetChars[10] = (char) (targetChars[1] ^ 0x1d);
			targetChars[6] = (char) (targetChars[13] ^ 6);
			BannerUtil.handleBannerClick(
					getFragmentManager(), getHomeActivity(), this, data,
					new String(sourceChars).intern(),
					new String(targetChars).intern()
			);
		}
	}

	/**
	 * Hiding the fragment resets the advertisement flipper. Showing it again refreshes the banner
	 * manager, but only once it has been created.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		char[] tagChars = new char[12];
		tagChars[3] = (char) (0xffff8787 ^ 0xffff87f5);
		tagChars[1] = (char) (tagChars[3] ^ 0x31);
		tagChars[2] = (char) (tagChars[3] ^ 0x22);
		tagChars[6] = (char) (tagChars[2] ^ 0x3f);
		tagChars[7] = (char) (tagChars[3] ^ 0x3e);
		tagChars[10] = (char) (tagChars[3] ^ 6);
		tagChars[9] = (char) (tagChars[1] ^ 0x30);
		tagChars[11] = (char) (tagChars[3] ^ 0x34);
		tagChars[5] = (char) (tagChars[9] ^ 0x1e);
		tagChars[8] = (char) (tagChars[2] ^ 0x39);
		tagChars[4] = (char) (tagChars[2] ^ 0x3f);
		tagChars[0] = (char) (tagChars[9] ^ 0x30);
		char[] msgChars = new char[21];
		msgChars[19] = (char) (0x4ca1 ^ 0x4c9b);
		msgChars[16] = (char) (msgChars[19] ^ 0x5e);
		msgChars[6] = (char) (msgChars[19] ^ 0x55);
		msgChars[9] = (char) (msgChars[6] ^ 0x5c);
		msgChars[18] = (char) (msgChars[19] ^ 0x54);
		msgChars[2] = (char) (msgChars[18] ^ 0x3e);
		msgChars[14] = (char) (msgChars[2] ^ 0x39);
		msgChars[4] = (char) (msgChars[2] ^ 0x3f);
		msgChars[15] = (char) (msgChars[9] ^ 0x57);
		msgChars[0] = (char) (msgChars[6] ^ 0xc);
		msgChars[3] = (char) (msgChars[19] ^ 0x48);
		msgChars[20] = (char) (msgChars[16] ^ 0x44);
		msgChars[11] = (char) (msgChars[3] ^ 0x1d);
		msgChars[7] = (char) (msgChars[19] ^ 0x1a);
		msgChars[13] = (char) (msgChars[11] ^ 0x27);
		msgChars[17] = (char) (msgChars[19] ^ 0x5f);
		msgChars[10] = (char) (msgChars[3] ^ 0x52);
		msgChars[12] = (char) (msgChars[10] ^ 0x4e);
		msgChars[8] = (char) (msgChars[19] ^ 0x19);
		msgChars[1] = (char) (msgChars[17] ^ 6);
		msgChars[5] = (char) (msgChars[11] ^ 2);
		Logger2.log(new String(tagChars).intern(), new String(msgChars).intern() + hidden);
		if (hidden == true) {
			if (advFlipper != null) BannerController.resetFlipper(advFlipper, getActivity());
		} else {
			if (bannerManager2 != null) bannerManager2.refresh();
		}
	}

	/**
	 * Declared final, so subclasses cannot change it. Selection on this screen comes from the
	 * list's item click instead.
	 */
	@Override
	public final void selectItemAt(int position) {
		// do nothing
	}

	/**
	 * page is an item offset, not a page number. At offset 0 a new adapter replaces the list;
	 * otherwise the results are appended. Example: two loads of 10 items move page from 0 to 10 to
	 * 20.
	 */
	@Override
	public void onListLoaded(List<PromotionPagingData> data) {
		if (data != null && !data.isEmpty()) {
			int dataSize = data.size();

			if (page == 0) {
				items = new ArrayList<PromotionPagingData>();
				items.addAll(data);

				// The new adapter's selected position starts at 0, so its first row is treated as
				// selected and bound to the detail pane when drawn.
				listAdapter = new PromotionListAdapter(getActivity(), items);
				promotionList.setAdapter(listAdapter);
			} else {
				// The adapter was built on items itself, so adding to items and notifying is
				// enough to show the new rows.
				items.addAll(data);
				listAdapter.notifyDataSetChanged();
			}

			// Advance the offset by the number of loaded items
			page += dataSize;
			char[] tagChars = new char[12];
			tagChars[9] = (char) (0xffff9979 ^ 0xffff990a);
			tagChars[6] = (char) (tagChars[9] ^ 0x1c);
			tagChars[4] = (char) (tagChars[9] ^ 0x1c);
			tagChars[7] = (char) (tagChars[9] ^ 0x3f);
			tagChars[0] = (char) (tagChars[7] ^ 0xf);
			tagChars[11] = (char) (tagChars[7] ^ 0xa);
			tagChars[3] = (char) (tagChars[0] ^ 0x31);
			tagChars[1] = (char) (tagChars[11] ^ 5);
			tagChars[10] = (char) (tagChars[0] ^ 0x37);
			tagChars[2] = (char) (tagChars[3] ^ 0x22);
			tagChars[8] = (char) (tagChars[4] ^ 6);
			tagChars[5] = (char) (tagChars[9] ^ 0x1e);
			char[] msgChars = new char[22];
			msgChars[14] = (char) (0xffff8c15 ^ 0xffff8c7a);
			msgChars[21] = (char) (msgChars[14] ^ 0x51);
			msgChars[13] = (char) (msgChars[14] ^ 0x4f);
			msgChars[18] = (char) (msgChars[14] ^ 0xa);
			msgChars[11] = (char) (msgChars[13] ^ 0x54);
			msgChars[7] = (char) (msgChars[13] ^ 0x65);
			msgChars[9] = (char) (msgChars[7] ^ 0x20);
			msgChars[17] = (char) (msgChars[14] ^ 0x1c);
			msgChars[6] = (char) (msgChars[7] ^ 0x31);
			msgChars[4] = (char) (msgChars[17] ^ 0x1c);
			msgChars[19] = (char) (msgChars[4] ^ 0x1b);
			msgChars[10] = (char) (msgChars[9] ^ 0xb);
			msgChars[3] = (char) (msgChars[19] ^ 4);
			msgChars[1] = (char) (msgChars[13] ^ 0x63);
			msgChars[8] = (char) (msgChars[10] ^ 0x18);
			msgChars[20] = (char) (msgChars[9] ^ 0x48);
			msgChars[2] = (char) (msgChars[11] ^ 0x54);
			msgChars[15] = (char) (msgChars[19] ^ 0x12);
			msgChars[12] = (char) (msgChars[2] ^ 0x1a);
			msgChars[0] = (char) (msgChars[4] ^ 0x2c);
			msgChars[5] = (char) (msgChars[1] ^ 0x30);
			msgChars[16] = (char) (msgChars[2] ^ 0x46);
			Logger2.d(new String(tagChars).intern(), new String(msgChars).intern() + page);
		} else {
			// Null and empty results are logged as an error, with a word telling which one
			// occurred. Only the null case touches the adapter.
			char[] tagChars = new char[12];
			tagChars[5] = (char) (0x4ed9 ^ 0x4eb4);
			tagChars[7] = (char) (tagChars[5] ^ 0x21);
			tagChars[11] = (char) (tagChars[5] ^ 0x2b);
			tagChars[10] = (char) (tagChars[5] ^ 0x19);
			tagChars[6] = (char) (tagChars[7] ^ 0x23);
			tagChars[0] = (char) (tagChars[5] ^ 0x2e);
			tagChars[2] = (char) (tagChars[0] ^ 0x13);
			tagChars[3] = (char) (tagChars[7] ^ 0x3e);
			tagChars[9] = (char) (tagChars[6] ^ 0x1c);
			tagChars[1] = (char) (tagChars[7] ^ 0xf);
			tagChars[8] = (char) (tagChars[1] ^ 0x2a);
			tagChars[4] = (char) (tagChars[0] ^ 0x2c);
			char[] msgChars = new char[31];
			msgChars[3] = (char) (0xffffdb5d ^ 0xffffdb29);
			msgChars[6] = (char) (msgChars[3] ^ 0x18);
			msgChars[15] = (char) (msgChars[3] ^ 2);
			msgChars[16] = (char) (msgChars[6] ^ 9);
			msgChars[18] = (char) (msgChars[6] ^ 0x18);
			msgChars[17] = (char) (msgChars[6] ^ 2);
			msgChars[26] = (char) (msgChars[6] ^ 0x18);
			msgChars[2] = (char) (msgChars[3] ^ 0x54);
			msgChars[19] = (char) (msgChars[6] ^ 0x56);
			msgChars[4] = (char) (msgChars[18] ^ 0x15);
			msgChars[12] = (char) (msgChars[2] ^ 0x53);
			msgChars[29] = (char) (msgChars[4] ^ 0x12);
			msgChars[24] = (char) (msgChars[3] ^ 1);
			msgChars[8] = (char) (msgChars[17] ^ 0x1a);
			msgChars[14] = (char) (msgChars[18] ^ 0x31);
			msgChars[5] = (char) (msgChars[3] ^ 0x16);
			msgChars[11] = (char) (msgChars[26] ^ 0x1b);
			msgChars[23] = (char) (msgChars[16] ^ 0x16);
			msgChars[20] = (char) (msgChars[5] ^ 0x42);
			msgChars[9] = (char) (msgChars[5] ^ 0x42);
			msgChars[0] = (char) (msgChars[26] ^ 0x37);
			msgChars[21] = (char) (msgChars[24] ^ 7);
			msgChars[22] = (char) (msgChars[2] ^ 0x45);
			msgChars[10] = (char) (msgChars[23] ^ 3);
			msgChars[28] = (char) (msgChars[16] ^ 0xc);
			msgChars[1] = (char) (msgChars[14] ^ 6);
			msgChars[13] = (char) (msgChars[2] ^ 0x54);
			msgChars[7] = (char) (msgChars[20] ^ 0x45);
			msgChars[30] = (char) (msgChars[16] ^ 0x45);
			msgChars[25] = (char) (msgChars[23] ^ 0x1f);
			msgChars[27] = (char) (msgChars[2] ^ 0);
			String state;
			if (data == null) {
				char[] nullChars = new char[4];
				nullChars[0] = (char) (0xffffbdfe ^ 0xffffbd90);
				nullChars[1] = (char) (nullChars[0] ^ 0x1b);
				nullChars[2] = (char) (nullChars[1] ^ 0x19);
				nullChars[3] = (char) (nullChars[0] ^ 2);
				state = new String(nullChars).intern();
			} else {
				char[] emptyChars = new char[5];
				emptyChars[3] = (char) (0x51f0 ^ 0x5184);
				emptyChars[2] = (char) (emptyChars[3] ^ 4);
				emptyChars[0] = (char) (emptyChars[2] ^ 0x15);
				emptyChars[1] = (char) (emptyChars[2] ^ 0x1d);
				emptyChars[4] = (char) (emptyChars[0] ^ 0x1c);
				state = new String(emptyChars).intern();
			}
			Logger2.e(
					new String(tagChars).intern(),
					new StringBuilder()
							.append(new String(msgChars).intern())
							.append(state).toString()
			);
			if (data == null) {
				// Only when the list has no adapter yet: an existing listAdapter is reused,
				// otherwise an empty one is created, so an empty list is shown rather than none.
				if (promotionList != null && promotionList.getAdapter() == null) {
					// Set an empty adapter so the list can be cleared
					if (listAdapter == null) listAdapter = new PromotionAPIListAdapter(getActivity(), new ArrayList<PromotionPagingData>());
					promotionList.setAdapter(listAdapter);
				}
			}
		}
		// The first flag is true only when exactly 10 items arrived (10 gives true, 7 gives false,
		// empty gives false). The second is true only for a null result. Both are set for every
		// outcome.
		setViewState(data != null && data.size() == 10, data == null);
	}

	// Collects the checked entries of the current filter tab into the category and the joined ids
	final void updateSelectedFilters() {
		ArrayList<String> selectedFilters = new ArrayList<String>();

		// Precondition: the current tab's map must be non-null, because isEmpty is called on it
		// directly. Tab 0 reads the platinum map and any other index reads the year map.
		if (promotionFilter.getCurrentTabIndex() == 0) {
			if (!this.platinumOffers.isEmpty()) {
				for (String key : this.platinumOffers.keySet()) {
					if (this.platinumOffers.get(key)) {
						// Splits at the first underscore: for key A_12, the category becomes A and
						// the id becomes 12. A key without an underscore makes indexOf return -1,
						// and substring(0, -1) throws. selectedCategory is overwritten for each
						// checked key, so with several categories the last one in the map's
						// iteration order wins.
						int splitIndex = key.indexOf('_');
						selectedCategory = key.substring(0, splitIndex);
						selectedFilters.add(key.substring(splitIndex + 1, key.length()));
					}
				}
			}
		} else {
			if (!this.yearOffers.isEmpty()) {
				for (String key : this.yearOffers.keySet()) {
					if (this.yearOffers.get(key)) {
						int splitIndex = key.indexOf('_');
						selectedCategory = key.substring(0, splitIndex);
						selectedFilters.add(key.substring(splitIndex + 1, key.length()));
					}
				}
			}
		}


		// Rebuilds the id string from empty and adds a one-character separator before each id once
		// the string is non-empty. Ids 12 and 15 give 12, the separator, then 15. No checked
		// entries leave an empty string.
		this.selectedFilterIds = new String(new char[]{}).intern();
		for (String id : selectedFilters) {
			if (!new String(new char[]{}).intern().equals(this.selectedFilterIds)) {
				this.selectedFilterIds += new String(new char[]{
						(char) (0xffffdbc9 ^ 0xffffdbb5)
				}).intern();
			}
			this.selectedFilterIds += id;
		}
	}

	private String selectedFilterIds, selectedCategory;

	/**
	 * The list adapter's getView also drives the detail pane: drawing the row at selectedPosition2
	 * sets selectedPromotion2, updates the favorite icon and calls bindDetail. Rows alternate
	 * between two background drawables by position.
	 */
	class PromotionListAdapter extends PromotionAPIListAdapter {
		private List<PromotionPagingData> promotions = null;
		private Context context;
		private int itemLayoutRes = R.layout.list_item_promotion;
		/**
		 * An int field, so it is 0 until setSelectedPosition is called, and the first row counts
		 * as selected from the start.
		 */
		private int selectedPosition2;

		public PromotionListAdapter(Context context, List<PromotionPagingData> promos) {
			super(context, promos);
			this.context = context;
			// Keeps the caller's list itself, so appending to that list and notifying shows the
			// new rows.
			promotions = promos;
		}

		@Override
		public void setSelectedPosition(int position) {
			selectedPosition2 = position;
		}

		/**
		 * Swaps the backing list and redraws. The selected position is kept, so it may point at a
		 * different promotion afterwards.
		 */
		@Override
		public void setItems(List<PromotionPagingData> data) {
			promotions = data;
			notifyDataSetChanged();
		}

		/**
		 * Null and empty lists both report 0 rows.
		 */
		@Override
		public int getCount() {
			if (promotions == null || promotions.isEmpty()) return 0;
			return promotions.size();
		}

		@Override
		public PromotionPagingData getItem(int position) {
			return getPromotion(position);
		}

		/**
		 * List.get throws for any position outside 0 to size minus 1.
		 */
		public PromotionPagingData getPromotion(int position) {
			return promotions.get(position);
		}

		/**
		 * The row position doubles as the item id.
		 */
		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses convertView when given and inflates the row layout only when it is null.
		 * Inflating with a null parent drops the layout parameters of the row's root element.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			PromotionPagingData data = promotions.get(position);

			View layout = convertView;
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(context);
				layout = inflater.inflate(itemLayoutRes, null);
			}

			// Side effects happen only for the selected row, and again on every redraw of that
			// row, for example after notifyDataSetInvalidated in the item click.
			if (selectedPosition2 == position) {
				selectedPromotion2 = data;
				FavoriteStore record = new FavoriteStore(getActivity());
				char[] tableChars = new char[15];
				tableChars[3] = (char) (0x72f7 ^ 0x7293);
				tableChars[8] = (char) (tableChars[3] ^ 0x16);
				tableChars[13] = (char) (tableChars[3] ^ 5);
				tableChars[12] = (char) (tableChars[13] ^ 4);
				tableChars[1] = (char) (tableChars[8] ^ 0);
				tableChars[2] = (char) (tableChars[12] ^ 0);
				tableChars[6] = (char) (tableChars[12] ^ 6);
				tableChars[9] = (char) (tableChars[2] ^ 1);
				tableChars[0] = (char) (tableChars[3] ^ 7);
				tableChars[14] = (char) (tableChars[13] ^ 0x13);
				tableChars[10] = (char) (tableChars[12] ^ 0x3a);
				tableChars[5] = (char) (tableChars[3] ^ 0x10);
				tableChars[11] = (char) (tableChars[13] ^ 0x18);
				tableChars[7] = (char) (tableChars[11] ^ 0x18);
				tableChars[4] = (char) (tableChars[10] ^ 0x36);
				// The favorite icon follows a store lookup under a fixed key and the row's id.
				// String.valueOf turns a null id into the text null instead of throwing.
				if (record.find(new String(tableChars).intern(), String.valueOf(data.getId())) != null) {
					favoriteButton2.setImageDrawable(getResources().getDrawable(R.drawable.toolbar_favourite_on));
				} else favoriteButton2.setImageDrawable(getResources().getDrawable(R.drawable.toolbar_favourite_off));
				// Odd positions (1, 3, and so on) take the drawables named even, and even
				// positions take the ones named odd. This holds for selected and unselected rows
				// alike.
				if (position % 2 > 0)
					layout.setBackgroundResource(R.drawable.promotion_list_selected_bg_even);
				else
					layout.setBackgroundResource(R.drawable.promotion_list_selected_bg_odd);
				// The detail pane is bound before record.close(), and only for the selected row.
				bindDetail(data);
				record.close();
			} else {
				if (position % 2 > 0) {
					layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.listview_item_background_even_selectable));
				} else {
					layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.listview_item_background_odd_selectable));
				}
			}

			// Every row, selected or not, gets its icon, title and tag. The tag is what the item
			// click reads back as the tapped promotion.
			ImageView imgView = (ImageView) layout.findViewById(R.id.image);
			TextView title = (TextView) layout.findViewById(R.id.center_name);

			Utils.loadPromotionImage(imgView, data.getListiconNormal(), true);
			title.setText(data.getTitle());
			title.setVisibility(View.VISIBLE);
			layout.setTag(data);
			return layout;
		}

	}

}
