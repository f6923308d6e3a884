/*
 * Shows a tablet screen with a list of event-registration activities beside a panel area that
 * holds the selected activity's details, contact data, terms, or an in-app web application page.
 * refresh looks up every view, wires every listener and then starts ActivityListTask. That task's
 * result fills the list through ActivityListAdapter and starts ActivityDetailTask for the first
 * entry. bindDetail then binds the detail and sets the link and detailHtml fields that
 * showWebContent later loads into the shared web view. Both fetched results keep every locale, so
 * refresh2 and refreshCachedData can re-localize after a language change without a new request.
 * Selections, bookmark taps, apply taps and shares are reported through BackgroundTasks under the
 * trackingKey built in the constructor.
 */
package com.brilalix.com.fragment.eventregistration.tablet;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brilalix.com.AppConfig;
import com.brilalix.com.HomeActivity;
import com.brilalix.com.ManagedAsyncTask;
import com.brilalix.com.R;
import com.brilalix.com.data.ActivityData;
import com.brilalix.com.data.ActivityDetailData;
import com.brilalix.com.data.JsonResultData;
import com.brilalix.com.data.ResultData;
import com.brilalix.com.fragment.AlertDialogFragment;
import com.brilalix.com.fragment.AlertOkFragment;
import com.brilalix.com.fragment.BaseFragment;
import com.brilalix.com.fragment.ContentFragmentHelper;
import com.brilalix.com.fragment.eventregistration.ContactInfoLayout;
import com.brilalix.com.fragment.promotion.PromotionDialogFragment;
import com.brilalix.com.manager.DataManager;
import com.brilalix.com.manager.ShareHelper;
import com.brilalix.com.util.BackgroundTasks;
import com.brilalix.com.util.BannerUtil;
import com.brilalix.com.util.Logger2;
import com.brilalix.com.util.NetworkCheckTask;
import com.brilalix.com.util.Utils;
import com.brilalix.com.widget.BOCWebView;
import com.brilalix.com.widget.PromotionClauseLayout;
import com.ixdario.uaf.offlineauth.ActivityDao;
import com.google.gson.reflect.TypeToken;
import com.androidquery.AQuery;
import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Locale;

/**
 * All screen state lives in protected fields so the inner task and adapter classes, which are
 * non-static, can read and write it directly. selectedPosition is shared by the item click
 * listener and ActivityListAdapter.getView. activityDetail and activityDetailResult are written by
 * ActivityDetailTask and read by every button handler.
 */
public class EventRegistrationListFragment extends BaseFragment {

	/**
	 * Tag for most debug lines in this class. It is also the prefix of the tag used when the web
	 * view reports a history event, and it is passed to BOCWebView.dispatchUrl as its first
	 * argument.
	 */
	private static final String LOG_TAG = "EventRegistrationListFragment";

	/**
	 * Set once in the constructor and passed as the first argument of every
	 * BackgroundTasks.dispatchInBackgroundWithArgs call here, so every tracked event from this
	 * screen carries the same key. refreshCachedData also hands it to showMessage.
	 */
	protected String trackingKey;

	/**
	 * Left-hand list of activities. Its click listener and the adapter decide row backgrounds from
	 * the same selectedPosition field.
	 */
	protected ListView listView;
	/**
	 * The contact, clause, apply-web and details panels below are switched by showDetailsPanel,
	 * showContactInfo, showClauseInfo, showWebContent and selectActivity. refresh starts with only
	 * detailsLayout visible.
	 */
	protected RelativeLayout contactLayout;
	protected ContactInfoLayout contactInfoLayout;
	protected RelativeLayout clauseLayout;
	protected PromotionClauseLayout promotionClauseLayout;

	protected RelativeLayout applyWebLayout;
	protected LinearLayout detailsLayout;
	/**
	 * Header rows of the panels. refresh gives each of them a click listener that returns to the
	 * details panel, and applyWebTitleLayout is also clicked programmatically from the web view's
	 * URL handler.
	 */
	protected LinearLayout listTitleLayout;
	protected LinearLayout clauseTitleLayout;
	protected LinearLayout applyWebTitleLayout;
	/**
	 * Bookmark toggle. Its icon is set by setFavoriteIcon from the local DAO lookup after each
	 * detail loads, after a save or delete succeeds, and when the detail is cleared.
	 */
	protected ImageView favoriteButton;
	protected TextView copyrightView;
	/**
	 * One web view serves both the details panel and the apply-web panel. showDetailsPanel loads a
	 * fixed page into it, and showWebContent loads the activity link and, on a history event,
	 * detailHtml.
	 */
	protected BOCWebView webView;
	/**
	 * URL string rebuilt by every bindDetail call from device and activity values. It is loaded
	 * only when the web view reports a history event and the string is non-empty.
	 */
	protected String detailHtml;

	/**
	 * Held so onDestroy can cancel a running request. activityDetailTask is also cancelled and
	 * replaced each time a new detail is requested, from a row tap or after the list loads.
	 */
	protected ManagedAsyncTask<Void, Void, JsonResultData<List<ActivityData>>> activityListTask;
	protected ManagedAsyncTask<String, Void, JsonResultData<ActivityDetailData>> activityDetailTask;

	protected ActivityListAdapter adapter;
	/**
	 * Raw results that hold every locale. They are re-localized with Utils.getLocalized whenever
	 * the language may have changed. activityDetailResult is what a bookmark save stores and what
	 * the contact panel serializes.
	 */
	protected ResultData<List<ActivityData>> activityListResult;
	protected ResultData<ActivityDetailData> activityDetailResult;
	/**
	 * Detail for the current language code. It is null until the first ActivityDetailTask
	 * succeeds, and the favorite, apply, share-data and trackEvent paths return or skip work while
	 * it is null.
	 */
	protected ActivityDetailData activityDetail;

	/**
	 * Copied from the bound detail in bindDetail. link holds the AppConfig.buildSignedUrl form of
	 * the raw link and is the value given to NetworkCheckTask and loaded in the apply-web panel.
	 */
	protected String tel;
	protected String link;

	/**
	 * Adapter position of the highlighted row. It starts at 0, matching the first activity whose
	 * detail ActivityListTask requests automatically. It survives list rebuilds because
	 * showActivityList hands it back to each new adapter.
	 */
	protected int selectedPosition = 0;

	/**
	 * The retry dialog this fragment last created. showRetryDialog dismisses it, if it is still
	 * visible, before replacing it.
	 */
	private AlertDialogFragment alertDialog;

	/**
	 * Latest network check for the apply-web panel, kept so onDestroy can cancel it.
	 */
	NetworkCheckTask webContentTask;

	/**
	 * Assembles the 17-character trackingKey from character arithmetic. Slot 10 is computed first,
	 * and every other slot is derived from slot 10 or from a slot already filled, so the
	 * assignments must stay in this order. Interning makes every instance share one String object.
	 */
	public EventRegistrationListFragment() {

		char[] keyChars = new char[17];
		keyChars[10] = (char) (0x429 ^ 0x47d);
		keyChars[1] = (char) (keyChars[10] ^ 2);
		keyChars[4] = (char) (keyChars[10] ^ 0);
		keyChars[9] = (char) (keyChars[10] ^ 7);
		keyChars[2] = (char) (keyChars[9] ^ 0x16);
		keyChars[5] = (char) (keyChars[1] ^ 4);
		keyChars[7] = (char) (keyChars[1] ^ 0x11);
		keyChars[16] = (char) (keyChars[10] ^ 0x1a);
		keyChars[14] = (char) (keyChars[5] ^ 0x1b);
		keyChars[6] = (char) (keyChars[16] ^ 0xb);
		keyChars[12] = (char) (keyChars[16] ^ 0xf);
		keyChars[0] = (char) (keyChars[4] ^ 0x11);
		keyChars[3] = (char) (keyChars[1] ^ 0x18);
		keyChars[11] = (char) (keyChars[7] ^ 0x15);
		keyChars[8] = (char) (keyChars[16] ^ 7);
		keyChars[15] = (char) (keyChars[0] ^ 0xa);
		keyChars[13] = (char) (keyChars[15] ^ 0x1b);
		trackingKey = new String(keyChars).intern();
	}

	/**
	 * Plain factory. restoreSelection reads getArguments, which stays null unless a caller sets
	 * arguments on the returned fragment, so without them no selection is restored.
	 */
	public static EventRegistrationListFragment newInstance() {

		return new EventRegistrationListFragment();
	}

	@Override
	public int getLayoutResID() {
		return R.layout.fragment_event_registration_list;
	}

	/**
	 * Needs the fragment's view to exist, because every lookup goes through getView(). It binds
	 * views, wires every listener, resets the panels to the details panel and only then starts the
	 * list request. This order means the task result always finds the list and panels ready.
	 */
	@Override
	public void refresh() {
		
		// setupWebView runs here, before any loadUrl call from showDetailsPanel or showWebContent.
		webView = (BOCWebView) getView().findViewById(R.id.web_info_view);
		webView.setupWebView();

		listView = (ListView) getView().findViewById(R.id.event_registration_list);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// The tapped position is stored first, so the loop below and later adapter getView
				// calls treat it as selected. Odd positions get the drawable named even and even
				// positions the one named odd, the same mapping getView uses.
				selectedPosition = position;
				if (position % 2 > 0)
					view.setBackgroundResource(R.drawable.promotion_list_selected_bg_even);
				else
					view.setBackgroundResource(R.drawable.promotion_list_selected_bg_odd);

				// Only visible rows exist as children, so child index i is adapter position start
				// + i. For example, with first visible position 4 and a tap on 6, child 2 keeps
				// its highlight. Every other visible child is reset to a selectable background
				// chosen by the parity of i.
				int start = parent.getFirstVisiblePosition();
				for (int i = 0; i < parent.getChildCount(); i++) {
					View oldSelectedView = parent.getChildAt(i);
					if (selectedPosition != start + i) {
						if (i % 2 > 0)
							oldSelectedView.setBackgroundDrawable(getResources().getDrawable(R.drawable.listview_item_background_even_selectable));
						else
							oldSelectedView.setBackgroundDrawable(getResources().getDrawable(R.drawable.listview_item_background_odd_selectable));
					}
				}

				// The detail for the tapped row is requested after the highlight is updated.
				selectActivity(position);
			}
		});

		// Fields are looked up again on each refresh and then reused by the panel-switching
		// methods. promotionClauseLayout is searched inside clauseLayout, not in the whole view.
		contactLayout = (RelativeLayout) getView().findViewById(R.id.tablet_contact_layout);
		contactInfoLayout = (ContactInfoLayout) getView().findViewById(R.id.tablet_promotion_bank_contact);
		clauseLayout = (RelativeLayout) getView().findViewById(R.id.tablet_clause_layout);
		detailsLayout = (LinearLayout) getView().findViewById(R.id.tablet_details_layout);
		applyWebLayout = (RelativeLayout) getView().findViewById(R.id.tablet_apply_web_layout);
		listTitleLayout = (LinearLayout) getView().findViewById(R.id.list_title_layout);
		clauseTitleLayout = (LinearLayout) getView().findViewById(R.id.list_clause_title_layout);
		applyWebTitleLayout = (LinearLayout) getView().findViewById(R.id.list_apply_web_info_title_layout);
		promotionClauseLayout = (PromotionClauseLayout) clauseLayout.findViewById(R.id.tablet_promotion_clause);

		// Start state: only the details panel is visible. The apply-web header text, which uses
		// the list_clause_title id, is blanked so it does not show the clause title.
		contactLayout.setVisibility(View.GONE);
		clauseLayout.setVisibility(View.GONE);
		applyWebLayout.setVisibility(View.GONE);
		detailsLayout.setVisibility(View.VISIBLE);

		((TextView) applyWebTitleLayout.findViewById(R.id.list_clause_title)).setText("");

		// All three header rows lead back to the details panel. applyWebTitleLayout's listener is
		// also reached through performClick from onUrlOverride in showWebContent.
		listTitleLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				showDetailsPanel();
			}
		});

		clauseTitleLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				showDetailsPanel();
			}
		});

		applyWebTitleLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				showDetailsPanel();
			}
		});

		// The favorite button asks for confirmation before changing the local bookmark. Whether
		// the dialog offers to add or to remove depends on a DAO lookup made when the button is
		// tapped.
		favoriteButton = (ImageView) getView().findViewById(R.id.favoriteBtn);
		favoriteButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Nothing can be bookmarked until a detail has loaded.
				if (activityDetail == null) {

					return;
				}

				// The tap is reported with the activity id and an action string built from
				// character arithmetic. This happens before the bookmark state is looked up, so it
				// is reported whether the user confirms or not.
				char[] actionChars = new char[8];
				actionChars[5] = (char) (0xffffc38a ^ 0xffffc3eb);
				actionChars[6] = (char) (actionChars[5] ^ 0x13);
				actionChars[2] = (char) (actionChars[6] ^ 0x1d);
				actionChars[4] = (char) (actionChars[6] ^ 0x1f);
				actionChars[3] = (char) (actionChars[4] ^ 6);
				actionChars[0] = (char) (actionChars[6] ^ 0x30);
				actionChars[1] = (char) (actionChars[2] ^ 0);
				actionChars[7] = (char) (actionChars[5] ^ 0xa);
				BackgroundTasks.dispatchInBackgroundWithArgs(trackingKey, activityDetail.getActivityId() + "", new String(actionChars).intern());

				// The DAO is final because the positive-button listener below uses it to save or
				// delete. The lookup key is the activity id plus Locale.getDefault().toString().
				final ActivityDao dao = new ActivityDao(getActivity());
				ActivityDetailData localData = dao.findActivity(activityDetail.getActivityId(), Locale.getDefault().toString());

				// A missing local record means the dialog offers to add the bookmark. A found
				// record means it offers to remove it.
				String title = localData == null ? getString(R.string.label_add_to_bookmarks) : getString(R.string.label_remove_from_bookmarks);

				// Copied into a final local so the anonymous listener can read the lookup result
				// as it stood when the dialog opened.
				final ActivityDetailData finalLocalData = localData;

				// The next two debug lines record the activity id and which of the two lookup
				// states was found. Neither affects the flow.
				char[] clickTagChars = new char[5];
				clickTagChars[0] = (char) (0x4eb6 ^ 0x4e9d);
				clickTagChars[4] = (char) (clickTagChars[0] ^ 0x49);
				clickTagChars[3] = (char) (clickTagChars[0] ^ 0x4a);
				clickTagChars[1] = (char) (clickTagChars[3] ^ 0x3e);
				clickTagChars[2] = (char) (clickTagChars[3] ^ 0x15);
				String clickTag = new String(clickTagChars).intern();
				char[] clickChars = new char[26];
				clickChars[23] = (char) (0xffffb15f ^ 0xffffb17f);
				clickChars[20] = (char) (clickChars[23] ^ 0x44);
				clickChars[22] = (char) (clickChars[20] ^ 0x4d);
				clickChars[0] = (char) (clickChars[23] ^ 0x4d);
				clickChars[8] = (char) (clickChars[0] ^ 0xa);
				clickChars[16] = (char) (clickChars[22] ^ 0x40);
				clickChars[11] = (char) (clickChars[20] ^ 0x25);
				clickChars[5] = (char) (clickChars[20] ^ 0xd);
				clickChars[19] = (char) (clickChars[16] ^ 0x20);
				clickChars[25] = (char) (clickChars[8] ^ 0x47);
				clickChars[15] = (char) (clickChars[19] ^ 0x3f);
				clickChars[7] = (char) (clickChars[0] ^ 0x43);
				clickChars[1] = (char) (clickChars[16] ^ 0x2d);
				clickChars[12] = (char) (clickChars[5] ^ 0xa);
				clickChars[10] = (char) (clickChars[12] ^ 0x17);
				clickChars[24] = (char) (clickChars[12] ^ 0x5e);
				clickChars[21] = (char) (clickChars[19] ^ 0x61);
				clickChars[14] = (char) (clickChars[8] ^ 0xe);
				clickChars[6] = (char) (clickChars[14] ^ 5);
				clickChars[9] = (char) (clickChars[5] ^ 0xc);
				clickChars[17] = (char) (clickChars[14] ^ 0x1d);
				clickChars[18] = (char) (clickChars[24] ^ 0x44);
				clickChars[2] = (char) (clickChars[17] ^ 0x11);
				clickChars[13] = (char) (clickChars[2] ^ 0x11);
				clickChars[4] = (char) (clickChars[9] ^ 4);
				clickChars[3] = (char) (clickChars[22] ^ 0x5d);
				Logger2.debug(clickTag, new String(clickChars).intern() + activityDetail.getActivityId());

				char[] stateTagChars = new char[5];
				stateTagChars[0] = (char) (0xffffff62 ^ 0xffffff49);
				stateTagChars[1] = (char) (stateTagChars[0] ^ 0x74);
				stateTagChars[2] = (char) (stateTagChars[0] ^ 0x5f);
				stateTagChars[3] = (char) (stateTagChars[0] ^ 0x4a);
				stateTagChars[4] = (char) (stateTagChars[0] ^ 0x49);
				String stateTag = new String(stateTagChars).intern();
				char[] stateChars = new char[4];
				stateChars[2] = (char) (0xffffe99b ^ 0xffffe9a6);
				stateChars[0] = (char) (stateChars[2] ^ 0x59);
				stateChars[1] = (char) (stateChars[0] ^ 0x44);
				stateChars[3] = (char) (stateChars[1] ^ 0);
				StringBuilder stateMessage = new StringBuilder().append(new String(stateChars).intern());
				String localState;
				if (localData == null) {
					char[] valueChars = new char[4];
					valueChars[1] = (char) (0xffff83b7 ^ 0xffff83c2);
					valueChars[3] = (char) (valueChars[1] ^ 0x19);
					valueChars[2] = (char) (valueChars[3] ^ 0);
					valueChars[0] = (char) (valueChars[1] ^ 0x1b);
					localState = new String(valueChars).intern();
				} else {
					char[] valueChars = new char[5];
					valueChars[0] = (char) (0xffff97e4 ^ 0xffff97c5);
					valueChars[1] = (char) (valueChars[0] ^ 0x4f);
					valueChars[2] = (char) (valueChars[1] ^ 0x1b);
					valueChars[3] = (char) (valueChars[2] ^ 0x19);
					valueChars[4] = (char) (valueChars[1] ^ 2);
					localState = new String(valueChars).intern();
				}
				Logger2.debug(stateTag, stateMessage.append(localState).toString());

				// Only the positive button acts. It decides from finalLocalData, not from a new
				// lookup, so the state read when the dialog opened is the one used.
				AlertDialogFragment fragment = AlertDialogFragment.create(title);
				fragment.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {

					@Override
					public void onClick() {

						if (finalLocalData == null) {

							// Saves the whole multi-locale detail result, not only the localized
							// activityDetail. The icon switches on only when the save reports
							// success, and the log line is written only in that case.
							boolean ok = dao.saveAllLocales(activityDetailResult);
							if (ok) {

								char[] savedTagChars = new char[5];
								savedTagChars[3] = (char) (0xffffce68 ^ 0xffffce09);
								savedTagChars[2] = (char) (savedTagChars[3] ^ 0x15);
								savedTagChars[4] = (char) (savedTagChars[2] ^ 0x16);
								savedTagChars[1] = (char) (savedTagChars[4] ^ 0x3d);
								savedTagChars[0] = (char) (savedTagChars[4] ^ 0x49);
								String savedTag = new String(savedTagChars).intern();
								char[] savedChars = new char[52];
								savedChars[5] = (char) (0xffff8ed4 ^ 0xffff8ebd);
								savedChars[37] = (char) (savedChars[5] ^ 8);
								savedChars[20] = (char) (savedChars[37] ^ 0x17);
								savedChars[46] = (char) (savedChars[37] ^ 0x14);
								savedChars[34] = (char) (savedChars[5] ^ 0);
								savedChars[0] = (char) (savedChars[37] ^ 0);
								savedChars[9] = (char) (savedChars[0] ^ 0x23);
								savedChars[2] = (char) (savedChars[0] ^ 0x15);
								savedChars[15] = (char) (savedChars[2] ^ 0x11);
								savedChars[16] = (char) (savedChars[2] ^ 6);
								savedChars[49] = (char) (savedChars[5] ^ 0xc);
								savedChars[11] = (char) (savedChars[2] ^ 0x15);
								savedChars[42] = (char) (savedChars[9] ^ 0x7f);
								savedChars[22] = (char) (savedChars[2] ^ 0x5c);
								savedChars[47] = (char) (savedChars[20] ^ 0x15);
								savedChars[6] = (char) (savedChars[20] ^ 2);
								savedChars[45] = (char) (savedChars[0] ^ 0x12);
								savedChars[10] = (char) (savedChars[47] ^ 0x2e);
								savedChars[40] = (char) (savedChars[16] ^ 0x5b);
								savedChars[31] = (char) (savedChars[0] ^ 4);
								savedChars[14] = (char) (savedChars[34] ^ 0xe);
								savedChars[24] = (char) (savedChars[31] ^ 0x37);
								savedChars[35] = (char) (savedChars[20] ^ 0x1a);
								savedChars[13] = (char) (savedChars[22] ^ 0x49);
								savedChars[12] = (char) (savedChars[34] ^ 7);
								savedChars[29] = (char) (savedChars[40] ^ 0x5d);
								savedChars[17] = (char) (savedChars[10] ^ 0x63);
								savedChars[44] = (char) (savedChars[24] ^ 0x72);
								savedChars[18] = (char) (savedChars[17] ^ 0x5d);
								savedChars[48] = (char) (savedChars[15] ^ 6);
								savedChars[50] = (char) (savedChars[10] ^ 0x3e);
								savedChars[1] = (char) (savedChars[9] ^ 0x21);
								savedChars[38] = (char) (savedChars[40] ^ 0x5d);
								savedChars[26] = (char) (savedChars[14] ^ 0x14);
								savedChars[33] = (char) (savedChars[11] ^ 0);
								savedChars[4] = (char) (savedChars[9] ^ 0x34);
								savedChars[51] = (char) (savedChars[49] ^ 0x16);
								savedChars[39] = (char) (savedChars[12] ^ 0xf);
								savedChars[19] = (char) (savedChars[17] ^ 0x4f);
								savedChars[41] = (char) (savedChars[45] ^ 0x53);
								savedChars[21] = (char) (savedChars[47] ^ 6);
								savedChars[32] = (char) (savedChars[0] ^ 0x15);
								savedChars[28] = (char) (savedChars[19] ^ 0xd);
								savedChars[23] = (char) (savedChars[41] ^ 0x4d);
								savedChars[25] = (char) (savedChars[40] ^ 0x4c);
								savedChars[7] = (char) (savedChars[13] ^ 0x18);
								savedChars[36] = (char) (savedChars[40] ^ 0x6d);
								savedChars[8] = (char) (savedChars[45] ^ 0x37);
								savedChars[27] = (char) (savedChars[39] ^ 0x14);
								savedChars[3] = (char) (savedChars[40] ^ 0x40);
								savedChars[43] = (char) (savedChars[22] ^ 0x15);
								savedChars[30] = (char) (savedChars[18] ^ 0x37);
								Logger2.debug(savedTag, new String(savedChars).intern());
								setFavoriteIcon(true);
							}

						} else {

							// Deletes by activity id alone. The icon switches off only when the
							// delete reports success, so a failed delete leaves the icon
							// unchanged.
							if (dao.deleteActivity(activityDetail.getActivityId())) {

								char[] deletedTagChars = new char[5];
								deletedTagChars[4] = (char) (0x57ae ^ 0x57cc);
								deletedTagChars[2] = (char) (deletedTagChars[4] ^ 0x16);
								deletedTagChars[3] = (char) (deletedTagChars[4] ^ 3);
								deletedTagChars[0] = (char) (deletedTagChars[2] ^ 0x5f);
								deletedTagChars[1] = (char) (deletedTagChars[4] ^ 0x3d);
								String deletedTag = new String(deletedTagChars).intern();
								char[] deletedChars = new char[54];
								deletedChars[10] = (char) (0x37ec ^ 0x37a1);
								deletedChars[18] = (char) (deletedChars[10] ^ 0x29);
								deletedChars[9] = (char) (deletedChars[10] ^ 0xf);
								deletedChars[40] = (char) (deletedChars[18] ^ 0x10);
								deletedChars[32] = (char) (deletedChars[40] ^ 0x30);
								deletedChars[39] = (char) (deletedChars[9] ^ 0x23);
								deletedChars[14] = (char) (deletedChars[32] ^ 0x23);
								deletedChars[27] = (char) (deletedChars[9] ^ 0x27);
								deletedChars[34] = (char) (deletedChars[27] ^ 0x11);
								deletedChars[25] = (char) (deletedChars[39] ^ 0xc);
								deletedChars[1] = (char) (deletedChars[39] ^ 2);
								deletedChars[50] = (char) (deletedChars[1] ^ 0);
								deletedChars[42] = (char) (deletedChars[9] ^ 0x6b);
								deletedChars[22] = (char) (deletedChars[40] ^ 0);
								deletedChars[11] = (char) (deletedChars[34] ^ 0x15);
								deletedChars[21] = (char) (deletedChars[25] ^ 8);
								deletedChars[38] = (char) (deletedChars[1] ^ 0x27);
								deletedChars[12] = (char) (deletedChars[22] ^ 0x1a);
								deletedChars[29] = (char) (deletedChars[34] ^ 1);
								deletedChars[52] = (char) (deletedChars[34] ^ 7);
								deletedChars[45] = (char) (deletedChars[25] ^ 0x50);
								deletedChars[2] = (char) (deletedChars[11] ^ 0x15);
								deletedChars[44] = (char) (deletedChars[2] ^ 0x49);
								deletedChars[35] = (char) (deletedChars[39] ^ 0);
								deletedChars[51] = (char) (deletedChars[29] ^ 0x10);
								deletedChars[5] = (char) (deletedChars[22] ^ 0x1d);
								deletedChars[46] = (char) (deletedChars[10] ^ 0x6d);
								deletedChars[28] = (char) (deletedChars[21] ^ 0x16);
								deletedChars[36] = (char) (deletedChars[45] ^ 0x54);
								deletedChars[33] = (char) (deletedChars[50] ^ 6);
								deletedChars[13] = (char) (deletedChars[11] ^ 0);
								deletedChars[43] = (char) (deletedChars[33] ^ 0x45);
								deletedChars[47] = (char) (deletedChars[45] ^ 0x4e);
								deletedChars[4] = (char) (deletedChars[50] ^ 0x15);
								deletedChars[31] = (char) (deletedChars[34] ^ 0);
								deletedChars[23] = (char) (deletedChars[38] ^ 0x21);
								deletedChars[16] = (char) (deletedChars[35] ^ 0x13);
								deletedChars[49] = (char) (deletedChars[38] ^ 0x27);
								deletedChars[3] = (char) (deletedChars[42] ^ 0x40);
								deletedChars[20] = (char) (deletedChars[45] ^ 0x51);
								deletedChars[0] = (char) (deletedChars[38] ^ 0x25);
								deletedChars[41] = (char) (deletedChars[29] ^ 0x14);
								deletedChars[8] = (char) (deletedChars[38] ^ 0);
								deletedChars[37] = (char) (deletedChars[51] ^ 9);
								deletedChars[26] = (char) (deletedChars[38] ^ 0x16);
								deletedChars[15] = (char) (deletedChars[27] ^ 0);
								deletedChars[17] = (char) (deletedChars[36] ^ 0x47);
								deletedChars[6] = (char) (deletedChars[36] ^ 0x1d);
								deletedChars[30] = (char) (deletedChars[47] ^ 0x1f);
								deletedChars[24] = (char) (deletedChars[28] ^ 0x5b);
								deletedChars[53] = (char) (deletedChars[17] ^ 0x5d);
								deletedChars[19] = (char) (deletedChars[17] ^ 0x4b);
								deletedChars[7] = (char) (deletedChars[44] ^ 0x44);
								deletedChars[48] = (char) (deletedChars[39] ^ 0x14);
								Logger2.debug(deletedTag, new String(deletedChars).intern());
								setFavoriteIcon(false);
							}
						}
					}
				});

				// The confirmation dialog is shown under a fixed six-character tag through the
				// fragment manager.
				char[] dialogTagChars = new char[6];
				dialogTagChars[1] = (char) (0xffff8fa3 ^ 0xffff8fca);
				dialogTagChars[5] = (char) (dialogTagChars[1] ^ 0xe);
				dialogTagChars[4] = (char) (dialogTagChars[1] ^ 6);
				dialogTagChars[3] = (char) (dialogTagChars[5] ^ 0xb);
				dialogTagChars[0] = (char) (dialogTagChars[3] ^ 8);
				dialogTagChars[2] = (char) (dialogTagChars[5] ^ 6);
				fragment.show(getFragmentManager(), new String(dialogTagChars).intern());
			}
		});

		((ImageView) getView().findViewById(R.id.shareBtn)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the share dialog with an empty first argument and the share label. The
				// callback methods below each handle one outcome reported by that dialog, and each
				// one builds fresh ShareData from the current detail through buildShareData.
				PromotionDialogFragment fragment = PromotionDialogFragment.newInstance("", getString(R.string.label_share_promotion));
				fragment.setOnSharingListener(new ShareHelper.ShareCallback() {

					@Override
					public void onCancel() {

						// Hands the share data to ShareHelper.shareOrInstall with no package name
						// set. The event is then recorded unconditionally, though trackEvent still
						// drops it when no detail has loaded.
						ShareHelper.ShareData shareData = buildShareData();
						ShareHelper.shareOrInstall(getActivity(), shareData);

						char[] eventChars = new char[12];
						eventChars[8] = (char) (0xffff80b6 ^ 0xffff80d7);
						eventChars[0] = (char) (eventChars[8] ^ 0x32);
						eventChars[1] = (char) (eventChars[8] ^ 9);
						eventChars[4] = (char) (eventChars[0] ^ 0x36);
						eventChars[5] = (char) (eventChars[4] ^ 0x4d);
						eventChars[11] = (char) (eventChars[5] ^ 1);
						eventChars[7] = (char) (eventChars[8] ^ 0xc);
						eventChars[10] = (char) (eventChars[1] ^ 4);
						eventChars[2] = (char) (eventChars[4] ^ 4);
						eventChars[3] = (char) (eventChars[0] ^ 0x21);
						eventChars[9] = (char) (eventChars[1] ^ 1);
						eventChars[6] = (char) (eventChars[10] ^ 0x29);
						trackEvent(new String(eventChars).intern());
					}

					// Returns 14 characters. Slot 10 is the seed XOR a constant and every other
					// slot derives from slots already filled, so the result depends only on the
					// seed onSuccess passes in.
					private char[] secondAppChars(int seed) {
						char[] decryptChars = new char[14];
						decryptChars[10] = (char) (0xffffb849 ^ seed);
						decryptChars[0] = (char) (decryptChars[10] ^ 0x17);
						decryptChars[5] = (char) (decryptChars[0] ^ 6);
						decryptChars[8] = (char) (decryptChars[5] ^ 0);
						decryptChars[3] = (char) (decryptChars[5] ^ 0x4b);
						decryptChars[1] = (char) (decryptChars[10] ^ 0x1b);
						decryptChars[11] = (char) (decryptChars[10] ^ 0x5a);
						decryptChars[2] = (char) (decryptChars[0] ^ 0xe);
						decryptChars[4] = (char) (decryptChars[8] ^ 0x11);
						decryptChars[7] = (char) (decryptChars[1] ^ 0xc);
						decryptChars[6] = (char) (decryptChars[1] ^ 1);
						decryptChars[9] = (char) (decryptChars[10] ^ 0x1a);
						decryptChars[13] = (char) (decryptChars[11] ^ 0x43);
						decryptChars[12] = (char) (decryptChars[2] ^ 0);

						return decryptChars;
					}

					// Targets one package whose name comes from thirdAppChars. The event is
					// recorded only when ShareHelper.sendShare returns true, so a failed send is
					// not tracked.
					@Override
					public void onProgress() {

						ShareHelper.ShareData shareData = buildShareData();
						shareData.setPackageName(new String(thirdAppChars(2103800224 - 787995067 + 31)).intern());
						boolean b = ShareHelper.sendShare(getActivity(), shareData);
						if (b) {
							char[] eventChars = new char[11];
							eventChars[4] = (char) (0xffffbb90 ^ 0xffffbbf5);
							eventChars[7] = (char) (eventChars[4] ^ 0xc);
							eventChars[0] = (char) (eventChars[7] ^ 0x3a);
							eventChars[5] = (char) (eventChars[7] ^ 0x41);
							eventChars[6] = (char) (eventChars[4] ^ 0x29);
							eventChars[8] = (char) (eventChars[0] ^ 0x3d);
							eventChars[1] = (char) (eventChars[8] ^ 6);
							eventChars[9] = (char) (eventChars[8] ^ 0xb);
							eventChars[2] = (char) (eventChars[4] ^ 4);
							eventChars[3] = (char) (eventChars[0] ^ 0x21);
							eventChars[10] = (char) (eventChars[7] ^ 0x40);
							trackEvent(new String(eventChars).intern());
						}
					}

					// Uses ShareHelper.share with no package name and records the event whatever
					// the outcome.
					@Override
					public void onFinish() {

						ShareHelper.ShareData shareData = buildShareData();
						ShareHelper.share(getActivity(), shareData);

						char[] eventChars = new char[15];
						eventChars[11] = (char) (0xffffda6e ^ 0xffffda01);
						eventChars[8] = (char) (eventChars[11] ^ 0xc);
						eventChars[0] = (char) (eventChars[8] ^ 0x30);
						eventChars[1] = (char) (eventChars[11] ^ 7);
						eventChars[10] = (char) (eventChars[8] ^ 1);
						eventChars[12] = (char) (eventChars[10] ^ 0xd);
						eventChars[4] = (char) (eventChars[10] ^ 7);
						eventChars[3] = (char) (eventChars[0] ^ 0x21);
						eventChars[5] = (char) (eventChars[10] ^ 0x4a);
						eventChars[2] = (char) (eventChars[11] ^ 0xe);
						eventChars[6] = (char) (eventChars[10] ^ 0x24);
						eventChars[14] = (char) (eventChars[5] ^ 1);
						eventChars[13] = (char) (eventChars[2] ^ 0xa);
						eventChars[9] = (char) (eventChars[1] ^ 0xd);
						eventChars[7] = (char) (eventChars[5] ^ 0x49);
						trackEvent(new String(eventChars).intern());
					}

					// No action is taken for this outcome.
					@Override
					public void onFailure() {
					}

					// Same pattern as onProgress, but the package name comes from firstAppChars.
					// The event is recorded only on a true sendShare result.
					@Override
					public void onStart() {

						ShareHelper.ShareData shareData = buildShareData();
						shareData.setPackageName(new String(firstAppChars(44 - 1810444762 ^ 0x81c729a1)).intern());
						boolean b = ShareHelper.sendShare(getActivity(), shareData);
						if (b) {
							char[] eventChars = new char[15];
							eventChars[11] = (char) (0xfffff007 ^ 0xfffff066);
							eventChars[8] = (char) (eventChars[11] ^ 0);
							eventChars[12] = (char) (eventChars[8] ^ 0x11);
							eventChars[10] = (char) (eventChars[8] ^ 0x12);
							eventChars[3] = (char) (eventChars[12] ^ 2);
							eventChars[9] = (char) (eventChars[12] ^ 4);
							eventChars[2] = (char) (eventChars[11] ^ 0);
							eventChars[5] = (char) (eventChars[12] ^ 0x58);
							eventChars[14] = (char) (eventChars[12] ^ 0x59);
							eventChars[6] = (char) (eventChars[11] ^ 0x36);
							eventChars[13] = (char) (eventChars[6] ^ 0x27);
							eventChars[7] = (char) (eventChars[11] ^ 9);
							eventChars[1] = (char) (eventChars[3] ^ 0x1a);
							eventChars[0] = (char) (eventChars[3] ^ 0x21);
							eventChars[4] = (char) (eventChars[12] ^ 0x15);
							trackEvent(new String(eventChars).intern());
						}
					}

					// Same pattern as onProgress, but the package name comes from secondAppChars.
					@Override
					public void onSuccess() {
						ShareHelper.ShareData shareData = buildShareData();
						shareData.setPackageName(new String(secondAppChars(247613757 + 512847538 + 78)).intern());
						boolean b = ShareHelper.sendShare(getActivity(), shareData);
						if (b) {
							char[] eventChars = new char[13];
							eventChars[9] = (char) (0x40d8 ^ 0x40b0);
							eventChars[5] = (char) (eventChars[9] ^ 0x40);
							eventChars[6] = (char) (eventChars[5] ^ 0x7f);
							eventChars[3] = (char) (eventChars[5] ^ 0x5a);
							eventChars[12] = (char) (eventChars[6] ^ 0x7e);
							eventChars[10] = (char) (eventChars[3] ^ 0x13);
							eventChars[8] = (char) (eventChars[5] ^ 0x6b);
							eventChars[2] = (char) (eventChars[8] ^ 0x22);
							eventChars[1] = (char) (eventChars[8] ^ 0x2b);
							eventChars[11] = (char) (eventChars[8] ^ 0x37);
							eventChars[4] = (char) (eventChars[9] ^ 0xd);
							eventChars[0] = (char) (eventChars[5] ^ 0x7b);
							eventChars[7] = (char) (eventChars[9] ^ 0xd);
							trackEvent(new String(eventChars).intern());
						}
					}

					// Returns 21 characters. Slot 11 is the seed XOR a constant, and the rest
					// derive from it through slots filled earlier in the method.
					private char[] thirdAppChars(int seed) {
						char[] chars = new char[21];
						chars[11] = (char) (0xffff986a ^ seed);
						chars[8] = (char) (chars[11] ^ 0x40);
						chars[18] = (char) (chars[11] ^ 1);
						chars[1] = (char) (chars[18] ^ 0x1f);
						chars[2] = (char) (chars[11] ^ 0x40);
						chars[13] = (char) (chars[11] ^ 0x40);
						chars[4] = (char) (chars[13] ^ 0x4f);
						chars[9] = (char) (chars[2] ^ 0x42);
						chars[0] = (char) (chars[11] ^ 4);
						chars[6] = (char) (chars[11] ^ 0xb);
						chars[5] = (char) (chars[9] ^ 0x1a);
						chars[17] = (char) (chars[2] ^ 0x5c);
						chars[20] = (char) (chars[11] ^ 0xa);
						chars[19] = (char) (chars[11] ^ 7);
						chars[10] = (char) (chars[9] ^ 5);
						chars[16] = (char) (chars[9] ^ 8);
						chars[3] = (char) (chars[0] ^ 4);
						chars[7] = (char) (chars[11] ^ 0x1c);
						chars[15] = (char) (chars[20] ^ 0xa);
						chars[14] = (char) (chars[9] ^ 0xd);
						chars[12] = (char) (chars[5] ^ 0x13);

						return chars;
					}

					// Returns 12 characters. Slot 4 is the seed XOR a constant, and the rest
					// derive from it in the order shown.
					private char[] firstAppChars(int seed) {
						char[] chars = new char[12];
						chars[4] = (char) (0xffffe784 ^ seed);
						chars[11] = (char) (chars[4] ^ 7);
						chars[2] = (char) (chars[4] ^ 0x1a);
						chars[8] = (char) (chars[4] ^ 4);
						chars[7] = (char) (chars[8] ^ 7);
						chars[1] = (char) (chars[4] ^ 0x18);
						chars[10] = (char) (chars[7] ^ 4);
						chars[9] = (char) (chars[1] ^ 0xe);
						chars[3] = (char) (chars[10] ^ 0x5e);
						chars[6] = (char) (chars[1] ^ 0xe);
						chars[5] = (char) (chars[4] ^ 0x1f);
						chars[0] = (char) (chars[3] ^ 0x4d);

						return chars;
					}

					// When no detail has loaded, returns an empty ShareData, so the callers still
					// get an object but with no fields set. Otherwise it fills a fixed detail
					// title, the share content from the activity title, the big image URL from the
					// activity description, the image from the big icon, the share URL from the
					// link, and a share title built below.
					public ShareHelper.ShareData buildShareData() {

						ShareHelper.ShareData shareData = new ShareHelper.ShareData();

						if (activityDetail != null) {

							char[] tagChars = new char[16];
							tagChars[7] = (char) (0xffffbe7a ^ 0xffffbe25);
							tagChars[4] = (char) (tagChars[7] ^ 0x36);
							tagChars[13] = (char) (tagChars[4] ^ 0);
							tagChars[2] = (char) (tagChars[4] ^ 8);
							tagChars[3] = (char) (tagChars[7] ^ 0x2d);
							tagChars[5] = (char) (tagChars[3] ^ 0x1c);
							tagChars[9] = (char) (tagChars[4] ^ 0xa);
							tagChars[12] = (char) (tagChars[3] ^ 4);
							tagChars[6] = (char) (tagChars[7] ^ 0x38);
							tagChars[0] = (char) (tagChars[5] ^ 0x1d);
							tagChars[8] = (char) (tagChars[0] ^ 0x12);
							tagChars[15] = (char) (tagChars[4] ^ 0x10);
							tagChars[10] = (char) (tagChars[8] ^ 0x15);
							tagChars[14] = (char) (tagChars[2] ^ 0x15);
							tagChars[1] = (char) (tagChars[6] ^ 0xf);
							tagChars[11] = (char) (tagChars[0] ^ 0x1a);
							shareData.setDetailTitle(new String(tagChars).intern());
							shareData.setBigImageUrl(activityDetail.getActivityDesc());
							shareData.setContent(activityDetail.getActivityTitle());

							// The share title is the promotion_period string, one separator
							// character, the start date, a three-character range separator and the
							// end date, concatenated in that order. The dates are used exactly as
							// the detail returns them.
							String begin = getString(R.string.promotion_period);
							begin += new String(new char[]{(char) (0x4bab ^ 0x4b8b)}).intern();
							begin += activityDetail.getStartDate();
							char[] rangeChars = new char[3];
							rangeChars[2] = (char) (0x75c0 ^ 0x75e0);
							rangeChars[0] = (char) (rangeChars[2] ^ 0);
							rangeChars[1] = (char) (rangeChars[0] ^ 0xd);
							begin += new String(rangeChars).intern();
							begin += activityDetail.getEndDate();
							shareData.setShareTitle(begin);

							shareData.setImageUrl(activityDetail.getIconBig());
							shareData.setShareUrl(activityDetail.getLink());
						}
						return shareData;

					}
				});

				// The share dialog gets its own fixed six-character tag, built from its own
				// arithmetic.
				char[] dialogTagChars = new char[6];
				dialogTagChars[3] = (char) (0xffff900d ^ 0xffff9061);
				dialogTagChars[4] = (char) (dialogTagChars[3] ^ 3);
				dialogTagChars[1] = (char) (dialogTagChars[3] ^ 5);
				dialogTagChars[2] = (char) (dialogTagChars[1] ^ 8);
				dialogTagChars[0] = (char) (dialogTagChars[1] ^ 0xd);
				dialogTagChars[5] = (char) (dialogTagChars[0] ^ 3);
				fragment.show(getFragmentManager(), new String(dialogTagChars).intern());
			}
		});

		((TextView) getView().findViewById(R.id.contactView)).setOnClickListener(new View.OnClickListener() {

			// Switches to the contact panel for the current detail result.
			@Override
			public void onClick(View v) {

				showContactInfo(v);
			}
		});

		((TextView) getView().findViewById(R.id.clauseView)).setOnClickListener(new View.OnClickListener() {

			// Switches to the clause panel. This needs a loaded detail, as showClauseInfo reads
			// activityDetail.
			@Override
			public void onClick(View v) {

				showClauseInfo(v);
			}
		});

		getView().findViewById(R.id.apply).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The apply button does nothing until a detail has loaded.
				if (activityDetail == null)
					return;
				// For link type 2 the application stays inside the app. An isFull value of 1 shows
				// an OK alert and returns before any tracking. Any other value opens the apply-web
				// panel, or the retry dialog when offline.
				if (activityDetail.getLinkType() == 2) {
					if (activityDetail.getIsFull() == 1) {
						AlertOkFragment dialog = AlertOkFragment.newInstance(getActivity().getString(R.string.promotion_onlineapplication_quota_full_alert));
						char[] dialogTagChars = new char[6];
						dialogTagChars[1] = (char) (0x3326 ^ 0x334f);
						dialogTagChars[4] = (char) (dialogTagChars[1] ^ 6);
						dialogTagChars[3] = (char) (dialogTagChars[4] ^ 3);
						dialogTagChars[5] = (char) (dialogTagChars[1] ^ 0xe);
						dialogTagChars[0] = (char) (dialogTagChars[4] ^ 0xb);
						dialogTagChars[2] = (char) (dialogTagChars[4] ^ 0xe);
						dialog.show(getActivity().getSupportFragmentManager(), new String(dialogTagChars).intern());
						return;
					} else {
						openWebOrRetry(null);
					}
				} else {
					// Other link types try three targets in order: the apply link through the
					// leave-app dialog, then the plain link opened with an Intent, and finally the
					// in-app web panel. The menu title given to the dialog is empty when the menu
					// code is null or empty; otherwise HomeActivity.findMenuItem supplies it.
					if (activityDetail.getApplyLink() != null) {
						ContentFragmentHelper.showLeaveAppDialog(getActivity(), activityDetail.getMenuCode() == null || "".equals(activityDetail.getMenuCode()) ? "" : getHomeActivity().findMenuItem(activityDetail.getMenuCode()).getTitle(), activityDetail.getApplyLink());
					} else if (activityDetail.getLink() != null) {
						Uri uri = Uri.parse(activityDetail.getLink());
						// The Intent action string comes from intentActionChars, and the parsed
						// link is the data URI. The activity is started directly, with no resolver
						// check first.
						Intent intent = new Intent(new String(intentActionChars((0x365b0c3c ^ 0x444b08f1) - 89)).intern(), uri);
						getActivity().startActivity(intent);
					} else {
						openWebOrRetry(null);
					}
				}

				// Every path that did not return above reports the apply tap for this activity id.
				// The quota-full alert is therefore the only apply outcome that is not tracked.
				char[] actionChars = new char[5];
				actionChars[2] = (char) (0xffff8eb3 ^ 0xffff8ec3);
				actionChars[0] = (char) (actionChars[2] ^ 0x31);
				actionChars[3] = (char) (actionChars[2] ^ 0x1c);
				actionChars[4] = (char) (actionChars[3] ^ 0x15);
				actionChars[1] = (char) (actionChars[0] ^ 0x31);
				BackgroundTasks.dispatchInBackgroundWithArgs(trackingKey, activityDetail.getActivityId() + "", new String(actionChars).intern());

			}

			// Returns 26 characters. Slot 12 is the seed XOR a constant, and every other slot
			// derives from slots already filled.
			private char[] intentActionChars(int seed) {
				char[] chars = new char[26];
				chars[12] = (char) (0x41a ^ seed);
				chars[18] = (char) (chars[12] ^ 7);
				chars[14] = (char) (chars[12] ^ 0x40);
				chars[20] = (char) (chars[18] ^ 7);
				chars[3] = (char) (chars[18] ^ 0x1b);
				chars[4] = (char) (chars[12] ^ 1);
				chars[7] = (char) (chars[12] ^ 0x40);
				chars[24] = (char) (chars[7] ^ 0x6b);
				chars[23] = (char) (chars[14] ^ 0x67);
				chars[8] = (char) (chars[12] ^ 7);
				chars[9] = (char) (chars[23] ^ 0x27);
				chars[10] = (char) (chars[18] ^ 0x1d);
				chars[1] = (char) (chars[23] ^ 0x27);
				chars[6] = (char) (chars[3] ^ 0x16);
				chars[22] = (char) (chars[24] ^ 0x13);
				chars[15] = (char) (chars[23] ^ 0x28);
				chars[21] = (char) (chars[6] ^ 0x4a);
				chars[19] = (char) (chars[6] ^ 0xb);
				chars[16] = (char) (chars[14] ^ 0x4d);
				chars[2] = (char) (chars[7] ^ 0x4a);
				chars[0] = (char) (chars[3] ^ 0x13);
				chars[25] = (char) (chars[9] ^ 0x39);
				chars[17] = (char) (chars[25] ^ 0x23);
				chars[5] = (char) (chars[4] ^ 6);
				chars[11] = (char) (chars[7] ^ 0x4b);
				chars[13] = (char) (chars[18] ^ 0x1d);

				return chars;
			}
		});

		// The list request starts last, after all views and listeners are bound, because its
		// result handler writes into them.
		loadActivityList();
	}

	/**
	 * Shows the details panel, hides the other three, and reloads a fixed 11-character URL into
	 * the shared web view. This replaces any application page shown there. Both banner image ids
	 * are then passed to Utils.showDelayedImage.
	 */
	public void showDetailsPanel() {

		contactLayout.setVisibility(View.GONE);
		clauseLayout.setVisibility(View.GONE);
		applyWebLayout.setVisibility(View.GONE);
		detailsLayout.setVisibility(View.VISIBLE);

		char[] urlChars = new char[11];
		urlChars[7] = (char) (0xffffd340 ^ 0xffffd32c);
		urlChars[1] = (char) (urlChars[7] ^ 0xe);
		urlChars[8] = (char) (urlChars[7] ^ 0xd);
		urlChars[6] = (char) (urlChars[7] ^ 0xe);
		urlChars[5] = (char) (urlChars[1] ^ 0x58);
		urlChars[0] = (char) (urlChars[7] ^ 0xd);
		urlChars[2] = (char) (urlChars[5] ^ 0x55);
		urlChars[10] = (char) (urlChars[5] ^ 0x51);
		urlChars[3] = (char) (urlChars[7] ^ 0x19);
		urlChars[4] = (char) (urlChars[5] ^ 0x4e);
		urlChars[9] = (char) (urlChars[1] ^ 0xc);
		webView.loadUrl(new String(urlChars).intern());

		Utils.showDelayedImage(R.id.topImage, getHomeActivity());
		Utils.showDelayedImage(R.id.topImageLandscape, getHomeActivity());
	}

	/**
	 * Each call creates a new list task and stores it in activityListTask, the field onDestroy
	 * cancels. Running it in parallel lets it overlap with a pending detail request.
	 */
	public void loadActivityList() {

		activityListTask = new ActivityListTask(getHomeActivity());
		activityListTask.executeParallel(new Void[0]);
	}

	/**
	 * Shows a retry prompt for the apply-web panel. It is reached from openWebOrRetry when offline
	 * and from its own positive button when still offline.
	 */
	private void showRetryDialog() {

		String prompt = getString(R.string.app_retry_prompt);
		String label = getString(R.string.app_retry_prompt_positive);

		// The previous dialog is dismissed only while visible. dismissAllowingStateLoss lets this
		// happen even after the activity has saved its state.
		if (alertDialog != null) {
			if (alertDialog.isVisible()) {
				alertDialog.dismissAllowingStateLoss();
			}
		}

		alertDialog = AlertDialogFragment.createWithTitleMessage(prompt, null, label);
		// The positive button checks the network again. When connected it opens the web panel;
		// otherwise it calls this method again, which dismisses the current dialog and shows a
		// fresh one.
		alertDialog.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {

			@Override
			public void onClick() {

				if (Utils.isNetworkConnected(getHomeActivity())) {

					showWebContent();

				} else {

					showRetryDialog();
				}
			}
		});
		alertDialog.setNegativeListener(new AlertDialogFragment.ButtonClickListener() {

			@Override
			public void onClick() {

				alertDialog.dismiss();
			}
		});

		// The dialog is added with a transaction committed by commitAllowingStateLoss instead of
		// show(). Adding it after onSaveInstanceState therefore does not throw, though the
		// addition may not survive a state restore.
		FragmentTransaction transaction = getHomeActivity().getSupportFragmentManager().beginTransaction();
		char[] dialogTagChars = new char[6];
		dialogTagChars[2] = (char) (0xffff84bb ^ 0xffff84da);
		dialogTagChars[0] = (char) (dialogTagChars[2] ^ 5);
		dialogTagChars[5] = (char) (dialogTagChars[0] ^ 3);
		dialogTagChars[4] = (char) (dialogTagChars[5] ^ 8);
		dialogTagChars[3] = (char) (dialogTagChars[4] ^ 3);
		dialogTagChars[1] = (char) (dialogTagChars[4] ^ 6);
		transaction.add(alertDialog, new String(dialogTagChars).intern());

		transaction.commitAllowingStateLoss();
	}

	/**
	 * Common entry to the apply-web panel: a connected device opens it, and an offline one gets
	 * the retry dialog. The view argument is not read, so callers may pass null.
	 */
	public void openWebOrRetry(View v) {

		if (Utils.isNetworkConnected(getHomeActivity())) {

			showWebContent();

		} else {

			showRetryDialog();
		}
	}

	/**
	 * Switches to the apply-web panel and runs a NetworkCheckTask on link. bindDetail must already
	 * have set link; before any detail is bound, link is null.
	 */
	private void showWebContent() {

		contactLayout.setVisibility(View.GONE);
		clauseLayout.setVisibility(View.GONE);
		detailsLayout.setVisibility(View.GONE);
		applyWebLayout.setVisibility(View.VISIBLE);

		webContentTask = new NetworkCheckTask(getActivity(), link) {

			// Loads a fixed page and then immediately loads link. After that it attaches the touch
			// listener and the page event handler, whose callbacks drive the rest of this panel.
			@Override
			public void onNetworkAvailable() {

				char[] urlChars = new char[11];
				urlChars[0] = (char) (0xffff8f01 ^ 0xffff8f60);
				urlChars[4] = (char) (urlChars[0] ^ 0x15);
				urlChars[9] = (char) (urlChars[4] ^ 0x1a);
				urlChars[8] = (char) (urlChars[4] ^ 0x15);
				urlChars[7] = (char) (urlChars[9] ^ 2);
				urlChars[6] = (char) (urlChars[4] ^ 0x16);
				urlChars[10] = (char) (urlChars[8] ^ 0xa);
				urlChars[1] = (char) (urlChars[6] ^ 0);
				urlChars[2] = (char) (urlChars[6] ^ 0xd);
				urlChars[3] = (char) (urlChars[9] ^ 0x1b);
				urlChars[5] = (char) (urlChars[4] ^ 0x4e);
				webView.loadUrl(new String(urlChars).intern());
				webView.loadUrl(link);
				webView.initTouchListener();
				webView.setRequestHandler(new BOCWebView.PageEventListener() {

					// Logs the reported history under a tag prefixed with LOG_TAG. detailHtml is
					// loaded only when bindDetail has produced a non-empty string, so with no
					// detail bound nothing is loaded.
					@Override
					public void onHistoryEvent(String history) {

						char[] tagChars = new char[4];
						tagChars[1] = (char) (0xffff9ef0 ^ 0xffff9ea5);
						tagChars[0] = (char) (tagChars[1] ^ 0x75);
						tagChars[2] = (char) (tagChars[1] ^ 7);
						tagChars[3] = (char) (tagChars[1] ^ 0x19);
						String tag = LOG_TAG + new String(tagChars).intern();
						char[] messageChars = new char[15];
						messageChars[2] = (char) (0x43c2 ^ 0x4397);
						messageChars[1] = (char) (messageChars[2] ^ 0x3b);
						messageChars[3] = (char) (messageChars[2] ^ 0x27);
						messageChars[11] = (char) (messageChars[2] ^ 0x30);
						messageChars[14] = (char) (messageChars[1] ^ 0x4e);
						messageChars[0] = (char) (messageChars[3] ^ 0x1d);
						messageChars[5] = (char) (messageChars[3] ^ 0x34);
						messageChars[6] = (char) (messageChars[1] ^ 7);
						messageChars[8] = (char) (messageChars[0] ^ 6);
						messageChars[13] = (char) (messageChars[0] ^ 0x55);
						messageChars[4] = (char) (messageChars[6] ^ 5);
						messageChars[12] = (char) (messageChars[2] ^ 0x31);
						messageChars[7] = (char) (messageChars[12] ^ 0xa);
						messageChars[10] = (char) (messageChars[11] ^ 0xd);
						messageChars[9] = (char) (messageChars[2] ^ 0x26);
						Logger2.debug(tag, new String(messageChars).intern() + history);

						if (detailHtml != null && !detailHtml.equals("")) {

							webView.loadUrl(detailHtml);
						}
					}

					// When the starting URL contains a fixed five-character marker,
					// handleWebCommand is called on the host activity. getActivity() is cast to
					// HomeActivity, so this screen must be hosted by HomeActivity.
					@Override
					public void onPageStart(String url) {

						char[] matchChars = new char[5];
						matchChars[3] = (char) (0xffffdfd3 ^ 0xffffdfbc);
						matchChars[0] = (char) (matchChars[3] ^ 0xa);
						matchChars[2] = (char) (matchChars[3] ^ 0x1d);
						matchChars[4] = (char) (matchChars[2] ^ 0);
						matchChars[1] = (char) (matchChars[0] ^ 0x17);
						if (url.contains(new String(matchChars).intern()))
							((HomeActivity) getActivity()).handleWebCommand();
					}

					// Null URLs are ignored. When BOCWebView.dispatchUrl returns -1, a query
					// parameter under a fixed key is read, and if its value contains a fixed
					// marker, clicking applyWebTitleLayout runs the listener set in refresh and
					// returns to the details panel. Other return values leave handling to
					// dispatchUrl.
					@Override
					public void onUrlOverride(String url) {

						if (url == null) {
							return;
						}

						if (BOCWebView.dispatchUrl(LOG_TAG, getHomeActivity(), url) == -1) {
							Uri uri = Uri.parse(url);
							char[] keyChars = new char[10];
							keyChars[1] = (char) (0xffffe3a8 ^ 0xffffe3cb);
							keyChars[5] = (char) (keyChars[1] ^ 0xd);
							keyChars[8] = (char) (keyChars[1] ^ 0xe);
							keyChars[7] = (char) (keyChars[1] ^ 2);
							keyChars[9] = (char) (keyChars[7] ^ 4);
							keyChars[3] = (char) (keyChars[9] ^ 0xc);
							keyChars[6] = (char) (keyChars[1] ^ 0x2d);
							keyChars[4] = (char) (keyChars[3] ^ 6);
							keyChars[2] = (char) (keyChars[6] ^ 0x3a);
							keyChars[0] = (char) (keyChars[2] ^ 0x15);
							String tag = uri.getQueryParameter(new String(keyChars).intern());
							char[] valueChars = new char[12];
							valueChars[1] = (char) (0xffffa6c2 ^ 0xffffa6a3);
							valueChars[10] = (char) (valueChars[1] ^ 2);
							valueChars[9] = (char) (valueChars[1] ^ 0);
							valueChars[2] = (char) (valueChars[9] ^ 0x17);
							valueChars[11] = (char) (valueChars[9] ^ 0xa);
							valueChars[4] = (char) (valueChars[2] ^ 0x11);
							valueChars[8] = (char) (valueChars[10] ^ 0x21);
							valueChars[0] = (char) (valueChars[1] ^ 0xf);
							valueChars[6] = (char) (valueChars[11] ^ 0x1f);
							valueChars[5] = (char) (valueChars[6] ^ 0x15);
							valueChars[3] = (char) (valueChars[10] ^ 0xa);
							valueChars[7] = (char) (valueChars[5] ^ 4);
							if (tag != null && tag.contains(new String(valueChars).intern())) {

								applyWebTitleLayout.performClick();
							}
						}
					}

					// No action is taken when a page finishes.
					@Override
					public void onPageFinish(String url) {
					}
				});
			}

			// Stops whatever the web view is loading when the network check is cancelled.
			@Override
			public void onCancel() {

				webView.stopLoading();
			}

			// Offline: only the home activity's network error is shown, and the panel stays
			// switched to apply-web.
			@Override
			public void onNetworkUnavailable() {

				HomeActivity.showNetworkError(getHomeActivity());
			}
		};

		// Starts the check, then logs link and detailHtml as they stand at this point.
		webContentTask.validateAndExecute(new Void[0]);

		char[] linkChars = new char[5];
		linkChars[4] = (char) (0xffffd7e4 ^ 0xffffd7da);
		linkChars[2] = (char) (linkChars[4] ^ 0x72);
		linkChars[1] = (char) (linkChars[2] ^ 0x1e);
		linkChars[0] = (char) (linkChars[2] ^ 0x19);
		linkChars[3] = (char) (linkChars[0] ^ 0x78);
		Logger2.debug(LOG_TAG, new String(linkChars).intern() + link);
		char[] detailChars = new char[4];
		detailChars[1] = (char) (0x31cd ^ 0x319e);
		detailChars[2] = (char) (detailChars[1] ^ 0x7e);
		detailChars[3] = (char) (detailChars[2] ^ 0x13);
		detailChars[0] = (char) (detailChars[2] ^ 0x67);
		Logger2.debug(LOG_TAG, new String(detailChars).intern() + detailHtml);
	}

	/**
	 * Does nothing once the fragment is detached. An orientation change takes priority and only
	 * reloads banners. A language change re-localizes the cached data, resets to the details panel
	 * and rebinds static texts. Any other call rebinds the current detail, which clears the panel
	 * when activityDetail is null.
	 */
	@Override
	public void refresh2() {

		if (!isAdded())
			return;

		if (HomeActivity.orientationChanged) {
			updateBanners();
		} else if (getHomeActivity().languageChanged) {

			refreshCachedData();

			showDetailsPanel();
			bindStaticTexts();

		} else {

			bindDetail(activityDetail);
		}
	}

	/**
	 * Re-applies the resource strings that do not come from the server, which a language change
	 * needs. applyWebTitleLayout shares the list_clause_title id, so its text is blanked here just
	 * as in refresh.
	 */
	protected void bindStaticTexts() {

		((TextView) getView().findViewById(R.id.clauseView)).setText(R.string.promotion_clause);
		((TextView) getView().findViewById(R.id.joinBtn)).setText(R.string.label_register);
		((TextView) clauseTitleLayout.findViewById(R.id.list_clause_title)).setText(R.string.promotion_clause);
		((TextView) applyWebTitleLayout.findViewById(R.id.list_clause_title)).setText("");
		((TextView) contactLayout.findViewById(R.id.list_title)).setText(R.string.promotion_contact);
	}

	/**
	 * Fills the details panel from one localized detail and derives link and detailHtml for the
	 * web panel. A detached fragment returns at once, and a null detail clears the panel instead
	 * of binding.
	 */
	protected void bindDetail(ActivityDetailData data) {
		if (getActivity() == null) return;
		if (data == null) {

			clearDetail(getView());

			return;
		}
		// AQuery is used here only to switch the two banner views' visibility.
		AQuery loader = new AQuery(this.getActivity());
		// On tablets, orientation 2 sends the large icon to the landscape image id, and any other
		// value sends the big icon to the portrait id. Each branch then gives topImage and
		// topImageLandscape opposite visibility. On phones the big icon always goes to topImage
		// and visibility is left alone.
		if (Utils.isTabletDevice(getActivity())) {
			if (getHomeActivity().orientation == 2) {
				BannerUtil.showAlertMessage(R.id.topImageLandscape, data.getIconLarge(), getHomeActivity());
				loader.id(R.id.topImage).visible();
				loader.id(R.id.topImageLandscape).gone();
			} else {
				BannerUtil.showAlertMessage(R.id.topImage, data.getIconBig(), getHomeActivity());
				loader.id(R.id.topImage).gone();
				loader.id(R.id.topImageLandscape).visible();
			}
		} else {
			BannerUtil.showAlertMessage(R.id.topImage, data.getIconBig(), getHomeActivity());
		}

		TextView title = (TextView) getView().findViewById(R.id.detail_title);
		// Title and description are parsed as HTML and have links enabled, so server markup
		// renders and links in the text are clickable.
		title.setText(Utils.parseHtml(data.getActivityTitle()));

		TextView desc = (TextView) getView().findViewById(R.id.detail_desc);
		desc.setText(Utils.parseHtml(data.getActivityDesc()));

		Utils.enableLinks(title);
		Utils.enableLinks(desc);

		// The clause layout is updated at bind time, so the terms are current before
		// showClauseInfo sets them again.
		promotionClauseLayout.setTc(data.getTc());

		// tel and link are overwritten on every bind, so they always belong to the most recently
		// bound detail.
		tel = data.getTel();
		link = data.getLink();
		// The raw link is replaced by its AppConfig.buildSignedUrl form. This value is what
		// NetworkCheckTask receives and what the web view loads.
		link = AppConfig.buildSignedUrl(link);

		// A TypeToken carries the generic List<Address> type to Gson, because the element type is
		// erased at run time. The serialized address list becomes the last value in detailHtml.
		Type listType = new TypeToken<List<ActivityDetailData.Address>>() {
		}.getType();

		String address = new Gson().toJson(data.getAddress(), listType);

		// Device and app values are collected again on the main thread each time a detail is
		// bound.
		String deviceType = Utils.getDeviceType(getActivity());
		String androidId = Utils.getAndroidId(getActivity());
		String osVersion = Utils.getOsVersion();
		String uuid = Utils.getOrCreateUuid(getActivity());
		String appVersion = Utils.getVersionName(getActivity());
		String bankId = getString(R.string.bank_id);

		// Both numbers are appended to the string through StringBuffer's long overload, so they
		// appear as decimal text.
		long activityId = data.getActivityId();
		long numPreUser = data.getNumPreUser();

		// Concatenates a 24-character prefix, nine key and value pairs and two closing characters.
		// Each key is one character, and each pair after the first is preceded by a two-character
		// separator whose characters differ by XOR 0xb. Values are appended exactly as they are,
		// in the order device type, Android id, OS version, UUID, app version, bank id, activity
		// id, numPreUser and address JSON.
		detailHtml = new StringBuffer()
				.append(new String(detailPrefixChars(2052320896 - 206840957 + 117)).intern())
				.append(new String(deviceTypeKeyChars((0x785c9e9f ^ 0x6917b2e) - 79)).intern()).append(deviceType)

				.append(new String(androidIdSeparatorChars(1965530618 + 115745438 - 30)).intern())
				.append(new String(androidIdKeyChars(49332894 - -1092728230 - 6)).intern()).append(androidId)

				.append(new String(osVersionSeparatorChars((0x3a357798 ^ 0x43732c80) - 80)).intern())
				.append(new String(osVersionKeyChars(-120 - 876655872 ^ 0x8cd80958)).intern()).append(osVersion)

				.append(new String(uuidSeparatorChars(5 - 493643766 ^ 0x99da6ecd)).intern())
				.append(new String(uuidKeyChars(1771631405 - 293797619 - 76)).intern()).append(uuid)

				.append(new String(appVersionSeparatorChars(537756904 - -1450647457 - 121)).intern())
				.append(new String(appVersionKeyChars((0x36c06eed ^ 0x33441c6) + 47)).intern()).append(appVersion)

				.append(new String(bankIdSeparatorChars(72 - 1569389057 ^ 0xeaa57004)).intern())
				.append(new String(bankIdKeyChars(-46 - 632461618 ^ 0xb9c19041)).intern()).append(bankId)

				.append(new String(activityIdSeparatorChars(100 - 814655219 ^ 0xccbcd596)).intern())
				.append(new String(activityIdKeyChars(14 - 1165366589 ^ 0xf6ab4628)).intern()).append(activityId)

				.append(new String(numPreUserSeparatorChars(21 - 1067381808 ^ 0xb4e52786)).intern())
				.append(new String(numPreUserKeyChars(5908488 + 517904088 + 52)).intern()).append(numPreUser)

				.append(new String(addressSeparatorChars((0x7ac9893b ^ 0x31075048) - 125)).intern())
				.append(new String(addressKeyChars((0x8ed868c ^ 0x26760ba9) - 118)).intern()).append(address)
				.append(new String(detailSuffixChars((0x6eb6a5eb ^ 0x19e28eae) - 84)).intern())
				.append(new String(detailEndChars((0x3ddf82d3 ^ 0x628b0d0c) - 99)).intern()).toString();

	}

	/**
	 * Shows the contact panel and hides the clause and details panels; the apply-web panel keeps
	 * its visibility. The contact layout receives the whole multi-locale detail result as JSON,
	 * serialized with a TypeToken for the generic ResultData type.
	 */
	public void showContactInfo(View v) {
		contactLayout.setVisibility(View.VISIBLE);
		clauseLayout.setVisibility(View.GONE);
		detailsLayout.setVisibility(View.GONE);

		Type type = new TypeToken<ResultData<ActivityDetailData>>() {
		}.getType();

		String value = new Gson().toJson(activityDetailResult, type);

		contactInfoLayout.setJsonStr(value);
	}

	/**
	 * Requires activityDetail to be set by ActivityDetailTask, because getTc is called on it
	 * directly. The apply-web panel keeps its visibility.
	 */
	public void showClauseInfo(View v) {

		contactLayout.setVisibility(View.GONE);
		clauseLayout.setVisibility(View.VISIBLE);
		detailsLayout.setVisibility(View.GONE);

		promotionClauseLayout.setTc(activityDetail.getTc());
	}

	/**
	 * Chooses the on or off drawable and sets it on the favorite button. It needs favoriteButton
	 * to have been bound by refresh.
	 */
	protected void setFavoriteIcon(boolean isFavorite) {

		Drawable icon = isFavorite ? getResources().getDrawable(R.drawable.toolbar_favourite_on) : getResources().getDrawable(R.drawable.toolbar_favourite_off);
		favoriteButton.setImageDrawable(icon);
	}

	/**
	 * Logs the flag, then shows exactly one of dataView and emptyView. ActivityListTask passes
	 * false when the list request returned null.
	 */
	protected void setDataVisible(boolean visible) {

		char[] tagChars = new char[20];
		tagChars[16] = (char) (0xffffa1bc ^ 0xffffa19c);
		tagChars[11] = (char) (tagChars[16] ^ 0x49);
		tagChars[7] = (char) (tagChars[11] ^ 0x3b);
		tagChars[15] = (char) (tagChars[7] ^ 0x3f);
		tagChars[6] = (char) (tagChars[11] ^ 0x1d);
		tagChars[1] = (char) (tagChars[6] ^ 0x2b);
		tagChars[14] = (char) (tagChars[15] ^ 0x2b);
		tagChars[0] = (char) (tagChars[11] ^ 0x42);
		tagChars[12] = (char) (tagChars[7] ^ 0x21);
		tagChars[9] = (char) (tagChars[14] ^ 0x21);
		tagChars[3] = (char) (tagChars[6] ^ 2);
		tagChars[19] = (char) (tagChars[3] ^ 0x14);
		tagChars[4] = (char) (tagChars[15] ^ 8);
		tagChars[10] = (char) (tagChars[0] ^ 0x67);
		tagChars[13] = (char) (tagChars[12] ^ 7);
		tagChars[5] = (char) (tagChars[16] ^ 0x4e);
		tagChars[8] = (char) (tagChars[13] ^ 0x11);
		tagChars[18] = (char) (tagChars[16] ^ 0x41);
		tagChars[17] = (char) (tagChars[10] ^ 0x38);
		tagChars[2] = (char) (tagChars[12] ^ 0x36);
		String tag = new String(tagChars).intern();
		char[] messageChars = new char[20];
		messageChars[4] = (char) (0xffffb665 ^ 0xffffb621);
		messageChars[7] = (char) (messageChars[4] ^ 0x25);
		messageChars[18] = (char) (messageChars[4] ^ 0x79);
		messageChars[2] = (char) (messageChars[18] ^ 0x52);
		messageChars[15] = (char) (messageChars[7] ^ 0);
		messageChars[8] = (char) (messageChars[4] ^ 0x12);
		messageChars[12] = (char) (messageChars[7] ^ 0x4f);
		messageChars[17] = (char) (messageChars[7] ^ 0x41);
		messageChars[13] = (char) (messageChars[2] ^ 9);
		messageChars[9] = (char) (messageChars[2] ^ 6);
		messageChars[14] = (char) (messageChars[13] ^ 0xa);
		messageChars[1] = (char) (messageChars[9] ^ 1);
		messageChars[5] = (char) (messageChars[14] ^ 0xd);
		messageChars[16] = (char) (messageChars[12] ^ 0x49);
		messageChars[10] = (char) (messageChars[12] ^ 0x4b);
		messageChars[0] = (char) (messageChars[18] ^ 0x4e);
		messageChars[3] = (char) (messageChars[14] ^ 0x1b);
		messageChars[6] = (char) (messageChars[14] ^ 0x18);
		messageChars[11] = (char) (messageChars[9] ^ 0x1e);
		messageChars[19] = (char) (messageChars[1] ^ 0x48);
		Logger2.debug(tag, new String(messageChars).intern() + visible);

		if (visible) {

			getView().findViewById(R.id.dataView).setVisibility(View.VISIBLE);
			getView().findViewById(R.id.emptyView).setVisibility(View.GONE);

		} else {

			getView().findViewById(R.id.dataView).setVisibility(View.GONE);
			getView().findViewById(R.id.emptyView).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Delegates to the hosting HomeActivity.
	 */
	public void showMessage(String message) {

		getHomeActivity().showMessage(message);
	}

	/**
	 * bindDetail calls this for a null detail. It hides the title, description and apply button,
	 * shows both banner image views and turns the favorite icon off. Any exception, including one
	 * from a missing view, is logged with its message and not rethrown.
	 */
	protected void clearDetail(View parent) {

		try {
			parent.findViewById(R.id.detail_title).setVisibility(View.GONE);
			parent.findViewById(R.id.detail_desc).setVisibility(View.GONE);
			parent.findViewById(R.id.apply).setVisibility(View.GONE);
			
			AQuery loader = new AQuery(this.getActivity());
			loader.id(R.id.topImage).visible();
			loader.id(R.id.topImageLandscape).visible();

			setFavoriteIcon(false);
		} catch (Exception ex) {

			char[] errorChars = new char[37];
			errorChars[4] = (char) (0xffffb48d ^ 0xffffb4f4);
			errorChars[1] = (char) (errorChars[4] ^ 0x14);
			errorChars[3] = (char) (errorChars[4] ^ 0xd);
			errorChars[30] = (char) (errorChars[1] ^ 8);
			errorChars[20] = (char) (errorChars[3] ^ 0x18);
			errorChars[8] = (char) (errorChars[20] ^ 4);
			errorChars[11] = (char) (errorChars[20] ^ 9);
			errorChars[23] = (char) (errorChars[8] ^ 0xf);
			errorChars[31] = (char) (errorChars[11] ^ 0x17);
			errorChars[29] = (char) (errorChars[23] ^ 0x47);
			errorChars[0] = (char) (errorChars[11] ^ 0);
			errorChars[19] = (char) (errorChars[1] ^ 9);
			errorChars[28] = (char) (errorChars[19] ^ 0x10);
			errorChars[33] = (char) (errorChars[19] ^ 0xb);
			errorChars[18] = (char) (errorChars[30] ^ 0xb);
			errorChars[35] = (char) (errorChars[19] ^ 0x49);
			errorChars[26] = (char) (errorChars[20] ^ 0xb);
			errorChars[15] = (char) (errorChars[26] ^ 0xb);
			errorChars[10] = (char) (errorChars[33] ^ 0x2b);
			errorChars[21] = (char) (errorChars[28] ^ 0x1d);
			errorChars[12] = (char) (errorChars[4] ^ 0xd);
			errorChars[5] = (char) (errorChars[19] ^ 0x36);
			errorChars[36] = (char) (errorChars[15] ^ 0x52);
			errorChars[7] = (char) (errorChars[23] ^ 0);
			errorChars[22] = (char) (errorChars[11] ^ 0xb);
			errorChars[25] = (char) (errorChars[1] ^ 0x4d);
			errorChars[34] = (char) (errorChars[12] ^ 6);
			errorChars[24] = (char) (errorChars[25] ^ 0x1a);
			errorChars[14] = (char) (errorChars[0] ^ 0xc);
			errorChars[27] = (char) (errorChars[35] ^ 0x42);
			errorChars[32] = (char) (errorChars[31] ^ 0);
			errorChars[6] = (char) (errorChars[19] ^ 0xd);
			errorChars[2] = (char) (errorChars[25] ^ 0x50);
			errorChars[17] = (char) (errorChars[11] ^ 4);
			errorChars[16] = (char) (errorChars[8] ^ 0x20);
			errorChars[13] = (char) (errorChars[10] ^ 0x25);
			errorChars[9] = (char) (errorChars[34] ^ 6);
			Logger2.debug(LOG_TAG, new String(errorChars).intern() + ex.getMessage());
		}
	}

	/**
	 * Builds a new adapter for each list. setSelectedPosition writes the fragment field back to
	 * itself, so the highlight position survives the rebuild. A null list gives an empty list
	 * view, because getCount returns 0 for null.
	 */
	public void showActivityList(List<ActivityData> data) {

		adapter = new ActivityListAdapter(data);
		adapter.setSelectedPosition(selectedPosition);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	public void bindCopyright() {

		copyrightView = (TextView) getView().findViewById(R.id.tv_copyright);
		copyrightView.setText(getString(R.string.copyright));
	}

	/**
	 * Cancels the list, detail and web-check tasks that were started, so their result handlers
	 * stop touching this fragment's views after destruction.
	 */
	@Override
	public void onDestroy() {

		super.onDestroy();

		if (activityListTask != null) {

			activityListTask.cancelTask();
		}

		if (activityDetailTask != null) {

			activityDetailTask.cancelTask();
		}

		if (webContentTask != null)
			webContentTask.cancelTask();
	}

	public void trackEvent(String category) {
		// Nothing is sent before a detail has loaded.
		if (activityDetail == null)
			return;
		// Sends the current activity id as a string plus the category, under the shared
		// trackingKey.
		BackgroundTasks.dispatchInBackgroundWithArgs(trackingKey, activityDetail.getActivityId() + "", category);
	}

	/**
	 * Shows the details panel and requests the detail at an adapter position;
	 * ActivityDetailTask.onPostExecute binds the result. Any earlier detail request still held is
	 * cancelled first, then the tap is tracked with the selected activity's id.
	 */
	public void selectActivity(int position) {
		contactLayout.setVisibility(View.GONE);
		clauseLayout.setVisibility(View.GONE);
		detailsLayout.setVisibility(View.VISIBLE);

		// position must fall inside the adapter's list, because getActivityAt does a plain
		// List.get that throws IndexOutOfBoundsException otherwise.
		ActivityData activity = adapter.getActivityAt(position);

		if (activityDetailTask != null) {
			activityDetailTask.cancelTask();
		}
		activityDetailTask = new ActivityDetailTask(getHomeActivity());
		activityDetailTask.executeParallel(new String[]{String.valueOf(activity.getActivityId())});

		// Reports the selection with an action string built from character arithmetic and the
		// selected activity's id.
		char[] actionChars = new char[9];
		actionChars[0] = (char) (0x2041 ^ 0x2008);
		actionChars[5] = (char) (actionChars[0] ^ 0x25);
		actionChars[6] = (char) (actionChars[5] ^ 5);
		actionChars[4] = (char) (actionChars[5] ^ 0x2f);
		actionChars[8] = (char) (actionChars[6] ^ 2);
		actionChars[7] = (char) (actionChars[8] ^ 8);
		actionChars[2] = (char) (actionChars[6] ^ 0xc);
		actionChars[1] = (char) (actionChars[0] ^ 0x3d);
		actionChars[3] = (char) (actionChars[5] ^ 1);
		BackgroundTasks.dispatchInBackgroundWithArgs(trackingKey, activity.getActivityId() + "", new String(actionChars).intern());
	}

	/**
	 * Selects a row named by the fragment arguments. It runs after ActivityListTask has started
	 * the detail request for the first entry, so a matching id replaces that request through
	 * selectActivity's cancel.
	 */
	protected void restoreSelection() {
		Bundle bundle = getArguments();
		if (bundle == null)
			return;
		char[] keyChars = new char[10];
		keyChars[7] = (char) (0xffffc2c2 ^ 0xffffc28f);
		keyChars[4] = (char) (keyChars[7] ^ 4);
		keyChars[1] = (char) (keyChars[7] ^ 8);
		keyChars[3] = (char) (keyChars[4] ^ 0x16);
		keyChars[8] = (char) (keyChars[7] ^ 4);
		keyChars[2] = (char) (keyChars[8] ^ 0x10);
		keyChars[5] = (char) (keyChars[4] ^ 0x1d);
		keyChars[0] = (char) (keyChars[4] ^ 2);
		keyChars[6] = (char) (keyChars[0] ^ 0xe);
		keyChars[9] = (char) (keyChars[1] ^ 1);
		// A selection is restored only when the arguments contain a fixed key. The id is read as a
		// string under a second key and parsed with Integer.parseInt, which throws
		// NumberFormatException for a missing or non-numeric value.
		if (bundle.containsKey(new String(keyChars).intern())) {
			char[] valueKeyChars = new char[10];
			valueKeyChars[6] = (char) (0xfffff571 ^ 0xfffff534);
			valueKeyChars[3] = (char) (valueKeyChars[6] ^ 0x1a);
			valueKeyChars[7] = (char) (valueKeyChars[6] ^ 8);
			valueKeyChars[8] = (char) (valueKeyChars[6] ^ 0xc);
			valueKeyChars[0] = (char) (valueKeyChars[3] ^ 0x14);
			valueKeyChars[4] = (char) (valueKeyChars[8] ^ 0);
			valueKeyChars[2] = (char) (valueKeyChars[6] ^ 0x1c);
			valueKeyChars[9] = (char) (valueKeyChars[0] ^ 0xf);
			valueKeyChars[5] = (char) (valueKeyChars[9] ^ 0x10);
			valueKeyChars[1] = (char) (valueKeyChars[9] ^ 1);
			int id = Integer.parseInt(bundle.getString(new String(valueKeyChars).intern()));
			// Matches against the getEn_US list of the stored result, comparing ids as long. Each
			// index whose id matches is passed to selectActivity as an adapter position.
			List<ActivityData> data = activityListResult.getEn_US();
			for (int i = 0; i < data.size(); i++) {
				if ((data.get(i).getActivityId()) == (long) id) {
					this.selectActivity(i);
				}
			}
		}
	}

	protected void refreshCachedData() {

		bindCopyright();

		showMessage(trackingKey);

		List<ActivityData> activityList = Utils.getLocalized(activityListResult, Utils.getLanguageCode());

		showActivityList(activityList);

		activityDetail = Utils.getLocalized(activityDetailResult, Utils.getLanguageCode());
		bindDetail(activityDetail);

	}

	/**
	 * Called when the orientation changes. It returns unless the fragment is attached and a detail
	 * has loaded, logs the three icon URLs, and repeats bindDetail's tablet banner choice for the
	 * new orientation.
	 */
	public void updateBanners() {

		if (!isAdded() || getActivity() == null || activityDetail == null)
			return;
		AQuery loader = new AQuery(getActivity());
		char[] largeChars = new char[8];
		largeChars[7] = (char) (0x38cb ^ 0x38f5);
		largeChars[0] = (char) (largeChars[7] ^ 0x1d);
		largeChars[2] = (char) (largeChars[0] ^ 0x42);
		largeChars[3] = (char) (largeChars[0] ^ 0x51);
		largeChars[6] = (char) (largeChars[2] ^ 0x4c);
		largeChars[1] = (char) (largeChars[0] ^ 0x4f);
		largeChars[4] = (char) (largeChars[0] ^ 0x44);
		largeChars[5] = (char) (largeChars[1] ^ 9);
		Logger2.info(LOG_TAG, new String(largeChars).intern() + activityDetail.getIconLarge());
		char[] bigChars = new char[6];
		bigChars[4] = (char) (0x5fca ^ 0x5fe7);
		bigChars[5] = (char) (bigChars[4] ^ 0x13);
		bigChars[3] = (char) (bigChars[4] ^ 0x4a);
		bigChars[2] = (char) (bigChars[5] ^ 0x57);
		bigChars[0] = (char) (bigChars[2] ^ 0x4a);
		bigChars[1] = (char) (bigChars[4] ^ 0x4f);
		Logger2.info(LOG_TAG, new String(bigChars).intern() + activityDetail.getIconBig());
		char[] normalChars = new char[9];
		normalChars[8] = (char) (0xffff864f ^ 0xffff8671);
		normalChars[7] = (char) (normalChars[8] ^ 0x13);
		normalChars[4] = (char) (normalChars[8] ^ 0x53);
		normalChars[3] = (char) (normalChars[4] ^ 0x1f);
		normalChars[2] = (char) (normalChars[8] ^ 0x51);
		normalChars[5] = (char) (normalChars[7] ^ 0x4c);
		normalChars[1] = (char) (normalChars[7] ^ 0x43);
		normalChars[0] = (char) (normalChars[5] ^ 0x42);
		normalChars[6] = (char) (normalChars[8] ^ 0x52);
		Logger2.info(LOG_TAG, new String(normalChars).intern() + activityDetail.getIconNormal());

		if (Utils.isTabletDevice(getActivity())) {

			if (getHomeActivity().orientation == 2) {

				BannerUtil.showAlertMessage(R.id.topImageLandscape, activityDetail.getIconLarge(), getHomeActivity());
				loader.id(R.id.topImage).visible();
				loader.id(R.id.topImageLandscape).gone();
			} else {

				BannerUtil.showAlertMessage(R.id.topImage, activityDetail.getIconBig(), getHomeActivity());
				loader.id(R.id.topImage).gone();
				loader.id(R.id.topImageLandscape).visible();
			}
		}
		// The scroll view is looked up by id and may be absent, hence the null check. invalidate
		// and requestLayout make it redraw and remeasure around the newly chosen banner.
		View view = getView().findViewById(R.id.tablet_event_reg_scrollview);
		if (view != null) {
			view.invalidate();
			view.requestLayout();
		}
	}

	// Character data for the request built in bindDetail.
	private static char[] numPreUserSeparatorChars(int seed) {
		// Separator helpers return two characters: the seeded one and that character XOR 0xb.
		char[] chars = new char[2];
		chars[0] = (char) (0x2c44 ^ seed);
		chars[1] = (char) (chars[0] ^ 0xb);
		return chars;
	}

	/**
	 * Key helpers return one character, the seed XOR a constant. Each key helper is used once in
	 * bindDetail, right before its value.
	 */
	private static char[] addressKeyChars(int seed) {
		return new char[]{(char) (0xffff8c88 ^ seed)};
	}

	private static char[] appVersionKeyChars(int seed) {
		return new char[]{(char) (0x2f7d ^ seed)};
	}

	private static char[] deviceTypeKeyChars(int seed) {
		return new char[]{(char) (0xffffe545 ^ seed)};
	}

	private static char[] androidIdKeyChars(int seed) {
		return new char[]{(char) (0x7819 ^ seed)};
	}

	private static char[] uuidKeyChars(int seed) {
		return new char[]{(char) (0xfffff3c9 ^ seed)};
	}

	private static char[] bankIdKeyChars(int seed) {
		return new char[]{(char) (0xfffff6c6 ^ seed)};
	}

	private static char[] uuidSeparatorChars(int seed) {
		char[] chars = new char[2];
		chars[0] = (char) (0xfffff6e5 ^ seed);
		chars[1] = (char) (chars[0] ^ 0xb);
		return chars;
	}

	private static char[] activityIdSeparatorChars(int seed) {
		char[] chars = new char[2];
		chars[0] = (char) (0xffff8cc0 ^ seed);
		chars[1] = (char) (chars[0] ^ 0xb);
		return chars;
	}

	private static char[] activityIdKeyChars(int seed) {
		return new char[]{(char) (0xffffacde ^ seed)};
	}

	/**
	 * Returns 24 characters. Slot 2 is the seed XOR a constant, and every other slot derives from
	 * slots filled before it.
	 */
	private static char[] detailPrefixChars(int seed) {
		char[] chars = new char[24];
		chars[2] = (char) (0xffffca0e ^ seed);
		chars[16] = (char) (chars[2] ^ 0x18);
		chars[13] = (char) (chars[2] ^ 0x17);
		chars[4] = (char) (chars[13] ^ 0x12);
		chars[20] = (char) (chars[2] ^ 0x17);
		chars[17] = (char) (chars[13] ^ 8);
		chars[18] = (char) (chars[16] ^ 0x1a);
		chars[9] = (char) (chars[13] ^ 0x15);
		chars[6] = (char) (chars[18] ^ 6);
		chars[1] = (char) (chars[6] ^ 0x13);
		chars[23] = (char) (chars[16] ^ 0x46);
		chars[15] = (char) (chars[18] ^ 0x3d);
		chars[12] = (char) (chars[1] ^ 0xe);
		chars[7] = (char) (chars[18] ^ 0x1d);
		chars[10] = (char) (chars[9] ^ 0x4e);
		chars[14] = (char) (chars[6] ^ 0x16);
		chars[22] = (char) (chars[4] ^ 0x12);
		chars[19] = (char) (chars[12] ^ 0x2b);
		chars[21] = (char) (chars[22] ^ 0x15);
		chars[8] = (char) (chars[20] ^ 0x11);
		chars[11] = (char) (chars[10] ^ 0x56);
		chars[3] = (char) (chars[1] ^ 0);
		chars[0] = (char) (chars[18] ^ 0x1e);
		chars[5] = (char) (chars[17] ^ 0xa);
		return chars;
	}

	private static char[] appVersionSeparatorChars(int seed) {
		char[] chars = new char[2];
		chars[0] = (char) (0xffffa437 ^ seed);
		chars[1] = (char) (chars[0] ^ 0xb);
		return chars;
	}

	private static char[] androidIdSeparatorChars(int seed) {
		char[] chars = new char[2];
		chars[0] = (char) (0xffffc05d ^ seed);
		chars[1] = (char) (chars[0] ^ 0xb);
		return chars;
	}

	private static char[] osVersionKeyChars(int seed) {
		return new char[]{(char) (0x43f7 ^ seed)};
	}

	private static char[] numPreUserKeyChars(int seed) {
		return new char[]{(char) (0xffffbf33 ^ seed)};
	}

	private static char[] bankIdSeparatorChars(int seed) {
		char[] chars = new char[2];
		chars[0] = (char) (0x7664 ^ seed);
		chars[1] = (char) (chars[0] ^ 0xb);
		return chars;
	}

	/**
	 * Single character appended after the address JSON and before the end character.
	 */
	private static char[] detailSuffixChars(int seed) {
		return new char[]{(char) (0x2ad6 ^ seed)};
	}

	/**
	 * Same two-character pattern as the other separators, but here the second character is seeded
	 * and the first is derived from it.
	 */
	private static char[] addressSeparatorChars(int seed) {
		char[] chars = new char[2];
		chars[1] = (char) (0xffffd8da ^ seed);
		chars[0] = (char) (chars[1] ^ 0xb);
		return chars;
	}

	/**
	 * Last character of detailHtml.
	 */
	private static char[] detailEndChars(int seed) {
		return new char[]{(char) (0xffff8f55 ^ seed)};
	}

	private static char[] osVersionSeparatorChars(int seed) {
		char[] chars = new char[2];
		chars[0] = (char) (0x5aef ^ seed);
		chars[1] = (char) (chars[0] ^ 0xb);
		return chars;
	}

	/**
	 * Fetches the activity list off the main thread and, on the main thread, fills the list and
	 * starts the first detail request.
	 */
	class ActivityListTask extends ManagedAsyncTask<Void, Void, JsonResultData<List<ActivityData>>> {

		/**
		 * Passes the context and DataManager.REQUEST_ACTIVITY_LIST to ManagedAsyncTask.
		 */
		public ActivityListTask(Context context) {
			super(context, DataManager.REQUEST_ACTIVITY_LIST);
		}

		/**
		 * An IOException becomes a null result, which onPostExecute handles as a failed load.
		 */
		@Override
		protected JsonResultData<List<ActivityData>> doInBackground(Void... params) {
			try {
				return DataManager.getInstance().getActivityList();
			} catch (IOException e) {
				// a failed request is a null result
				return null;
			}
		}

		@Override
		protected void onPostExecute(JsonResultData<List<ActivityData>> resultData) {
			// Builds a log line stating whether a result arrived. The message pieces do not affect
			// the flow.
			char[] tagChars = new char[20];
			tagChars[4] = (char) (0xffffdb8b ^ 0xffffdbee);
			tagChars[2] = (char) (tagChars[4] ^ 0x20);
			tagChars[17] = (char) (tagChars[4] ^ 0x11);
			tagChars[11] = (char) (tagChars[2] ^ 0x2c);
			tagChars[8] = (char) (tagChars[2] ^ 0x20);
			tagChars[13] = (char) (tagChars[2] ^ 0x31);
			tagChars[5] = (char) (tagChars[11] ^ 7);
			tagChars[10] = (char) (tagChars[13] ^ 0x38);
			tagChars[9] = (char) (tagChars[5] ^ 9);
			tagChars[3] = (char) (tagChars[2] ^ 0x33);
			tagChars[18] = (char) (tagChars[10] ^ 0x2d);
			tagChars[0] = (char) (tagChars[18] ^ 0x4a);
			tagChars[12] = (char) (tagChars[4] ^ 0x16);
			tagChars[19] = (char) (tagChars[10] ^ 0x2e);
			tagChars[6] = (char) (tagChars[11] ^ 0x1d);
			tagChars[14] = (char) (tagChars[9] ^ 0x21);
			tagChars[7] = (char) (tagChars[18] ^ 0x33);
			tagChars[16] = (char) (tagChars[4] ^ 0x45);
			tagChars[15] = (char) (tagChars[12] ^ 0x1e);
			tagChars[1] = (char) (tagChars[16] ^ 0x7f);
			String tag = new String(tagChars).intern();
			char[] headChars = new char[28];
			headChars[10] = (char) (0x581e ^ 0x586a);
			headChars[4] = (char) (headChars[10] ^ 0x35);
			headChars[16] = (char) (headChars[4] ^ 0x61);
			headChars[26] = (char) (headChars[16] ^ 0x1d);
			headChars[12] = (char) (headChars[10] ^ 0x30);
			headChars[27] = (char) (headChars[12] ^ 0x64);
			headChars[25] = (char) (headChars[27] ^ 0x1d);
			headChars[19] = (char) (headChars[27] ^ 0);
			headChars[3] = (char) (headChars[26] ^ 0x59);
			headChars[8] = (char) (headChars[4] ^ 0x37);
			headChars[14] = (char) (headChars[27] ^ 0x54);
			headChars[0] = (char) (headChars[4] ^ 0xd);
			headChars[24] = (char) (headChars[10] ^ 0x54);
			headChars[2] = (char) (headChars[25] ^ 0x5c);
			headChars[17] = (char) (headChars[24] ^ 0x1d);
			headChars[9] = (char) (headChars[25] ^ 0x54);
			headChars[1] = (char) (headChars[27] ^ 0x4f);
			headChars[20] = (char) (headChars[10] ^ 0x10);
			headChars[22] = (char) (headChars[20] ^ 0x10);
			headChars[23] = (char) (headChars[0] ^ 0x2d);
			headChars[7] = (char) (headChars[22] ^ 0x1d);
			headChars[6] = (char) (headChars[25] ^ 0x49);
			headChars[18] = (char) (headChars[23] ^ 0x5f);
			headChars[5] = (char) (headChars[17] ^ 0x5e);
			headChars[11] = (char) (headChars[1] ^ 0x16);
			headChars[15] = (char) (headChars[20] ^ 5);
			headChars[13] = (char) (headChars[23] ^ 0);
			headChars[21] = (char) (headChars[2] ^ 0);
			StringBuilder message = new StringBuilder().append(new String(headChars).intern());
			String resultState;
			if (resultData == null) {
				char[] stateChars = new char[4];
				stateChars[1] = (char) (0x645a ^ 0x642f);
				stateChars[3] = (char) (stateChars[1] ^ 0x19);
				stateChars[0] = (char) (stateChars[3] ^ 2);
				stateChars[2] = (char) (stateChars[3] ^ 0);
				resultState = new String(stateChars).intern();
			} else {
				char[] stateChars = new char[8];
				stateChars[0] = (char) (0x6aab ^ 0x6ac5);
				stateChars[7] = (char) (stateChars[0] ^ 2);
				stateChars[4] = (char) (stateChars[0] ^ 0);
				stateChars[3] = (char) (stateChars[4] ^ 0x4e);
				stateChars[2] = (char) (stateChars[7] ^ 0x18);
				stateChars[6] = (char) (stateChars[3] ^ 0x4c);
				stateChars[1] = (char) (stateChars[2] ^ 0x1b);
				stateChars[5] = (char) (stateChars[2] ^ 1);
				resultState = new String(stateChars).intern();
			}
			message.append(resultState);
			char[] middleChars = new char[17];
			middleChars[8] = (char) (0x69a0 ^ 0x69e4);
			middleChars[0] = (char) (middleChars[8] ^ 0x64);
			middleChars[6] = (char) (middleChars[0] ^ 0x4f);
			middleChars[15] = (char) (middleChars[0] ^ 0x57);
			middleChars[10] = (char) (middleChars[6] ^ 0x1b);
			middleChars[9] = (char) (middleChars[6] ^ 0xe);
			middleChars[13] = (char) (middleChars[6] ^ 6);
			middleChars[5] = (char) (middleChars[10] ^ 0x1c);
			middleChars[16] = (char) (middleChars[6] ^ 0x47);
			middleChars[12] = (char) (middleChars[8] ^ 0x12);
			middleChars[4] = (char) (middleChars[16] ^ 0x5b);
			middleChars[2] = (char) (middleChars[15] ^ 0x49);
			middleChars[11] = (char) (middleChars[9] ^ 0);
			middleChars[7] = (char) (middleChars[2] ^ 0x49);
			middleChars[3] = (char) (middleChars[15] ^ 0x57);
			middleChars[14] = (char) (middleChars[7] ^ 0x12);
			middleChars[1] = (char) (middleChars[4] ^ 0x4e);
			message.append(new String(middleChars).intern()).append(resultData != null);
			char[] endChars = {(char) (0x4f3d ^ 0x4f14)};
			Logger2.debug(tag, message.append(new String(endChars).intern()).toString());
			// A null result shows the empty view and keeps any earlier list result stored in
			// activityListResult.
			if (resultData == null) {
				setDataVisible(false);
			} else {
				setDataVisible(true);

				// The raw result is stored before localizing, so later language changes can
				// re-localize it without a request.
				activityListResult = resultData.getResult();

				List<ActivityData> activityList = Utils.getLocalized(activityListResult, Utils.getLanguageCode());

				showActivityList(activityList);

				// The first activity's detail is requested automatically, so the detail panel
				// fills without a tap. A null or empty list starts no detail request.
				if (activityList != null && activityList.size() > 0) {
					ActivityData activity = activityList.get(0);

					if (activityDetailTask != null) {
						activityDetailTask.cancelTask();
					}
					activityDetailTask = new ActivityDetailTask(getHomeActivity());
					activityDetailTask.executeParallel(new String[]{String.valueOf(activity.getActivityId())});
				}
				// Runs after the automatic request, so a selection passed in the arguments takes
				// over from the first entry.
				restoreSelection();
			}
		}
	}

	/**
	 * Fetches one activity detail by id, then stores, localizes and binds it and updates the
	 * bookmark icon.
	 */
	public class ActivityDetailTask extends ManagedAsyncTask<String, Void, JsonResultData<ActivityDetailData>> {

		public ActivityDetailTask(Context context) {

			super(context, DataManager.REQUEST_ACTIVITY_DETAIL);
		}

		/**
		 * params[0] is the activity id as a string. An IOException becomes a null result.
		 */
		@Override
		protected JsonResultData<ActivityDetailData> doInBackground(String... params) {

			try {
				return DataManager.getInstance().getActivityDetail(params[0]);
			} catch (IOException e) {
				// a failed request is a null result
				return null;
			}
		}

		@Override
		protected void onPostExecute(JsonResultData<ActivityDetailData> resultData) {

			// A failed request returns without touching the current detail, so the panel keeps
			// showing the previous one.
			if (resultData == null)
				return;
			// Stores the raw multi-locale result first, then localizes it for the current language
			// code.
			activityDetailResult = resultData.getResult();
			activityDetail = Utils.getLocalized(activityDetailResult, Utils.getLanguageCode());

			// The icon shows whether the local DAO has this id under the default locale, the same
			// lookup the favorite button makes.
			ActivityDetailData localData = new ActivityDao(getActivity()).findActivity(activityDetail.getActivityId(), Locale.getDefault().toString());

			setFavoriteIcon(localData != null);

			bindDetail(activityDetail);
		}
	}

	/**
	 * Adapter over the localized activity list. Row highlight state is kept in the fragment's
	 * selectedPosition, not in the adapter.
	 */
	public class ActivityListAdapter extends BaseAdapter {

		/**
		 * May be null when the localized list is null. getCount guards against that, but
		 * getActivityAt and isOutOfRange read it directly.
		 */
		private List<ActivityData> items;

		public ActivityListAdapter(List<ActivityData> data) {

			this.items = data;
		}

		public List<ActivityData> getActivities() {

			return items;
		}

		/**
		 * True for negative positions and for positions at or past the list size. For example,
		 * with three items, positions 0 to 2 are in range and 3 is not.
		 */
		public boolean isOutOfRange(int position) {

			return position < 0 || position >= items.size();
		}

		@Override
		public int getCount() {

			return items == null ? 0 : items.size();
		}

		@Override
		public Object getItem(int position) {

			return getActivityAt(position);
		}

		public ActivityData getActivityAt(int position) {

			return items.get(position);
		}

		/**
		 * Row ids are simply positions, so they change whenever the list is rebuilt.
		 */
		@Override
		public long getItemId(int position) {

			return position;
		}

		/**
		 * Reuses a recycled row when one is given. Recycled rows keep their old background, so
		 * every path below sets one. The selected position gets the highlight drawables and other
		 * rows the selectable ones, chosen by position parity just as in the click listener.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null) {

				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_promotion, null);
			}
			if (selectedPosition == position) {
				if (position % 2 > 0) {
					convertView.setBackgroundResource(R.drawable.promotion_list_selected_bg_even);
				} else {
					convertView.setBackgroundResource(R.drawable.promotion_list_selected_bg_odd);
				}
			} else {
				if (position % 2 > 0) {
					convertView.setBackgroundDrawable(getResources().getDrawable(R.drawable.listview_item_background_even_selectable));

				} else {
					convertView.setBackgroundDrawable(getResources().getDrawable(R.drawable.listview_item_background_odd_selectable));

				}
			}
			ActivityData item = getActivityAt(position);

			ImageView image = (ImageView) convertView.findViewById(R.id.image);

			// Loads the row icon from the normal-size icon URL and sets the title, making it
			// visible.
			Utils.loadImageDefault(image, item.getIconNormal());

			TextView title = (TextView) convertView.findViewById(R.id.center_name);
			title.setText(item.getActivityTitle());
			title.setVisibility(View.VISIBLE);

			return convertView;
		}

		/**
		 * Writes the enclosing fragment's field rather than an adapter field, so the click
		 * listener and getView read the same value.
		 */
		public void setSelectedPosition(int selectedPosition) {
			EventRegistrationListFragment.this.selectedPosition = selectedPosition;

		}
	}
}
