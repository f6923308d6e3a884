/*
 * Shows the detail screen for one event-registration activity and lets the user bookmark it, share
 * it, read its contact info and terms, and apply. refresh wires every control, then either reuses
 * a preset activityDetail or starts a LoadTask that fetches the detail by id. LoadTask.onResult
 * keeps the full result in detailResult and picks the entry for the current language into
 * activityDetail. The click handlers, showDetails, the share builders and logEvent all read that
 * entry. onVisible and the two nested child fragments pick activityDetail again from detailResult,
 * so a language change shows the matching entry. Child screens are added over this fragment, which
 * is hidden and kept on the back stack, and onDestroy cancels a pending load.
 */
package com.brilalix.com.fragment.eventregistration.phone;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilalix.com.AppConfig;
import com.brilalix.com.ManagedAsyncTask;
import com.brilalix.com.R;
import com.brilalix.com.data.ActivityDetailData;
import com.brilalix.com.data.JsonResultData;
import com.brilalix.com.data.MenuData;
import com.brilalix.com.data.ResultData;
import com.brilalix.com.fragment.AlertDialogFragment;
import com.brilalix.com.fragment.AlertOkFragment;
import com.brilalix.com.fragment.BaseContentFragment;
import com.brilalix.com.fragment.BaseFragment;
import com.brilalix.com.fragment.eventregistration.ApplyWebInfoFragment;
import com.brilalix.com.fragment.eventregistration.ContactInfoFragment;
import com.brilalix.com.fragment.promotion.ClauseDetailFragment;
import com.brilalix.com.fragment.promotion.PromotionDialogFragment;
import com.brilalix.com.manager.DataManager;
import com.brilalix.com.manager.ShareHelper;
import com.brilalix.com.util.BackgroundTasks;
import com.brilalix.com.util.Utils;
import com.ixdario.uaf.offlineauth.ActivityDao;
import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Locale;

/**
 * refresh calls getView().findViewById directly, so it can only run after this fragment's view has
 * been created.
 */
public class EventRegistrationDetailFragment extends BaseContentFragment {
	// menu key used for the title and for event logging
	protected String menuKey;
	/**
	 * Holds the server result with every locale variant; it stays null until LoadTask delivers.
	 * onVisible and the nested fragments pick a language entry from it, saveAllLocales stores all
	 * of it, and openContactInfo serializes it whole.
	 */
	protected ResultData<ActivityDetailData> detailResult;
	protected TextView copyrightView;
	/**
	 * Assigned only in refresh's load branch, so onDestroy has something to cancel only when a
	 * fetch was started.
	 */
	protected ManagedAsyncTask<String, Void, JsonResultData<ActivityDetailData>> loadTask;
	/**
	 * Kept between calls so showRetryDialog can dismiss a dialog that is still visible before it
	 * adds a new one, which stops retry dialogs from piling up.
	 */
	private AlertDialogFragment retryDialog;
	/**
	 * The entry for the current language, or null before a load. It is protected, so a caller can
	 * set it ahead of refresh and pass id -1 to skip the network fetch.
	 */
	protected ActivityDetailData activityDetail;
	/**
	 * Assigned in refresh; updateFavoriteIcon dereferences it, so no icon update may run before
	 * refresh.
	 */
	protected ImageView favoriteButton;

	/**
	 * menuKey is assembled one char at a time. chars[6] comes from a constant pair, and every
	 * other slot XORs an already filled slot with a small mask. Moving an assignment above the one
	 * it reads would pick up a zero char. intern() makes the string a shared canonical instance.
	 */
	public EventRegistrationDetailFragment() {
		char[] chars = new char[17];
		chars[6] = (char) (0xffff849c ^ 0xffff84d9);
		chars[4] = (char) (chars[6] ^ 0x11);
		chars[5] = (char) (chars[4] ^ 6);
		chars[13] = (char) (chars[6] ^ 0x11);
		chars[8] = (char) (chars[4] ^ 0x1d);
		chars[14] = (char) (chars[4] ^ 0x1d);
		chars[12] = (char) (chars[4] ^ 0x15);
		chars[15] = (char) (chars[8] ^ 6);
		chars[3] = (char) (chars[8] ^ 7);
		chars[2] = (char) (chars[8] ^ 0xc);
		chars[10] = (char) (chars[12] ^ 0x15);
		chars[1] = (char) (chars[2] ^ 0x13);
		chars[16] = (char) (chars[4] ^ 0x1a);
		chars[9] = (char) (chars[13] ^ 7);
		chars[7] = (char) (chars[14] ^ 0xe);
		chars[11] = (char) (chars[8] ^ 0x1b);
		chars[0] = (char) (chars[15] ^ 0xa);
		menuKey = new String(chars).intern();
	}

	@Override
	public int getLayoutResID() {
		return R.layout.fragment_event_registration_detail;
	}

	@Override
	public boolean navigateIfTargetSet() {
		return true;
	}

	@Override
	public void refresh() {
		// Every view lookup runs against the current view, and each call replaces the earlier
		// click listeners instead of adding to them.
		copyrightView = (TextView) getView().findViewById(R.id.copyright);
		favoriteButton = (ImageView) getView().findViewById(R.id.favoriteBtn);
		// The favourite button toggles a local bookmark. It records the click, asks the DAO
		// whether a row exists for this id and locale, and asks for confirmation with a label that
		// matches that state.
		favoriteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The action name is built in the same chained way as menuKey, starting from slot
				// 5.
				char[] actionChars = new char[8];
				actionChars[5] = (char) (0x6cf1 ^ 0x6c90);
				actionChars[3] = (char) (actionChars[5] ^ 0xa);
				actionChars[4] = (char) (actionChars[3] ^ 6);
				actionChars[6] = (char) (actionChars[5] ^ 0x13);
				actionChars[2] = (char) (actionChars[3] ^ 4);
				actionChars[0] = (char) (actionChars[4] ^ 0x2f);
				actionChars[7] = (char) (actionChars[6] ^ 0x19);
				actionChars[1] = (char) (actionChars[6] ^ 0x1d);
				// Sent straight away with the activity id as a string, before the confirmation
				// dialog and whether or not the user confirms, rather than through logEvent.
				BackgroundTasks.dispatchInBackgroundWithArgs(EventRegistrationDetailFragment.this.menuKey, activityDetail.getActivityId() + "", new String(actionChars).intern());
				final ActivityDao dao = new ActivityDao(getActivity());
				// The lookup is keyed by id and Locale.getDefault().toString(), for example
				// "en_US". A row stored under another locale string does not count as a bookmark
				// here.
				final ActivityDetailData existing = dao.findActivity(activityDetail.getActivityId(), Locale.getDefault().toString());
				// A null lookup picks the add label, and a found row picks the remove label.
				AlertDialogFragment dialog = AlertDialogFragment.create(existing == null ? getString(R.string.label_add_to_bookmarks)
						: getString(R.string.label_remove_from_bookmarks));
				dialog.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
					@Override
					public void onClick() {
						// existing was captured at click time, so the action always matches the
						// label the user saw.
						if (existing == null) {
							// Every locale variant in detailResult is saved, not only the
							// displayed one. The icon changes only when the DAO reports success,
							// so a failed write leaves it as it was.
							if (dao.saveAllLocales(detailResult)) {
								updateFavoriteIcon(true);
							}
						} else {
							// Removal goes by activity id alone, unlike the locale-keyed lookup
							// above.
							if (dao.deleteActivity(activityDetail.getActivityId())) {
								updateFavoriteIcon(false);
							}
						}
					}
				});
				char[] tagChars = new char[6];
				tagChars[1] = (char) (0x260c ^ 0x2665);
				tagChars[3] = (char) (tagChars[1] ^ 5);
				tagChars[5] = (char) (tagChars[3] ^ 0xb);
				tagChars[2] = (char) (tagChars[1] ^ 8);
				tagChars[0] = (char) (tagChars[3] ^ 8);
				tagChars[4] = (char) (tagChars[3] ^ 3);
				// The chained string serves as the fragment-manager tag for the confirmation
				// dialog.
				dialog.show(getFragmentManager(), new String(tagChars).intern());
			}
		});
		ImageView shareButton = (ImageView) getView().findViewById(R.id.shareBtn);
		shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the share chooser dialog with an empty first argument and the share label.
				// Each callback below builds a fresh ShareData and routes it to a different share
				// path.
				final PromotionDialogFragment fragment = PromotionDialogFragment.newInstance("",
						getString(R.string.label_share_promotion));
				fragment.setOnSharingListener(new ShareHelper.ShareCallback() {
					@Override
					public void onStart() {
						// onStart targets the package built by decodeShareB and logs its event
						// only when sendShare returns true, so a failed send records nothing.
						ShareHelper.ShareData shareData = buildShareData();
						// The key is plain int arithmetic that may wrap around. decodeShareB XORs
						// it with its own constant to get the first char, and every later char
						// follows from that one.
						shareData.setPackageName(new String(decodeShareB(81 - 1532280626 ^ 0xb1018be5)).intern());
						if (ShareHelper.sendShare(getActivity(), shareData)) {
							char[] actionChars = new char[15];
							actionChars[7] = (char) (0x2574 ^ 0x251c);
							actionChars[12] = (char) (actionChars[7] ^ 0x18);
							actionChars[8] = (char) (actionChars[7] ^ 9);
							actionChars[9] = (char) (actionChars[7] ^ 0x1c);
							actionChars[2] = (char) (actionChars[12] ^ 0x11);
							actionChars[3] = (char) (actionChars[12] ^ 2);
							actionChars[1] = (char) (actionChars[3] ^ 0x1a);
							actionChars[4] = (char) (actionChars[1] ^ 0xd);
							actionChars[13] = (char) (actionChars[9] ^ 4);
							actionChars[10] = (char) (actionChars[8] ^ 0x12);
							actionChars[11] = (char) (actionChars[12] ^ 0x11);
							actionChars[6] = (char) (actionChars[2] ^ 0x36);
							actionChars[5] = (char) (actionChars[10] ^ 0x5b);
							actionChars[0] = (char) (actionChars[11] ^ 0x32);
							actionChars[14] = (char) (actionChars[8] ^ 0x48);
							logEvent(new String(actionChars).intern());
						}
					}

					@Override
					public void onSuccess() {
						// The same pattern as onStart, with the package name taken from
						// decodeShareA and its own event name.
						ShareHelper.ShareData shareData = buildShareData();
						shareData.setPackageName(new String(decodeShareA(2 - 481288244 ^ 0xa01d6bca)).intern());
						if (ShareHelper.sendShare(getActivity(), shareData)) {
							char[] actionChars = new char[13];
							actionChars[0] = (char) (0x3e02 ^ 0x3e51);
							actionChars[12] = (char) (actionChars[0] ^ 0x7a);
							actionChars[10] = (char) (actionChars[12] ^ 0x48);
							actionChars[7] = (char) (actionChars[0] ^ 0x36);
							actionChars[6] = (char) (actionChars[0] ^ 4);
							actionChars[4] = (char) (actionChars[0] ^ 0x36);
							actionChars[11] = (char) (actionChars[0] ^ 0x27);
							actionChars[9] = (char) (actionChars[12] ^ 0x41);
							actionChars[1] = (char) (actionChars[4] ^ 0xd);
							actionChars[8] = (char) (actionChars[11] ^ 0x37);
							actionChars[3] = (char) (actionChars[12] ^ 0x5b);
							actionChars[2] = (char) (actionChars[0] ^ 0x32);
							actionChars[5] = (char) (actionChars[9] ^ 0x40);
							logEvent(new String(actionChars).intern());
						}
					}

					@Override
					public void onFailure() {

					}

					@Override
					public void onFinish() {
						ShareHelper.ShareData shareData = buildShareData();
						// No package is set here; the generic share is used and the event is
						// logged whatever share returns.
						ShareHelper.share(getActivity(), shareData);
						char[] actionChars = new char[15];
						actionChars[14] = (char) (0xfffffa11 ^ 0xfffffa38);
						actionChars[1] = (char) (actionChars[14] ^ 0x41);
						actionChars[8] = (char) (actionChars[1] ^ 0xb);
						actionChars[4] = (char) (actionChars[8] ^ 6);
						actionChars[6] = (char) (actionChars[4] ^ 0x23);
						actionChars[10] = (char) (actionChars[1] ^ 0xa);
						actionChars[0] = (char) (actionChars[14] ^ 0x7a);
						actionChars[5] = (char) (actionChars[6] ^ 0x6e);
						actionChars[11] = (char) (actionChars[1] ^ 7);
						actionChars[13] = (char) (actionChars[11] ^ 4);
						actionChars[2] = (char) (actionChars[8] ^ 2);
						actionChars[12] = (char) (actionChars[1] ^ 7);
						actionChars[9] = (char) (actionChars[14] ^ 0x4c);
						actionChars[3] = (char) (actionChars[10] ^ 0x10);
						actionChars[7] = (char) (actionChars[13] ^ 0xa);
						logEvent(new String(actionChars).intern());
					}

					@Override
					public void onCancel() {
						ShareHelper.ShareData shareData = buildShareData();
						// shareOrInstall takes the same ShareData without a package and logs
						// unconditionally, unlike the sendShare paths above.
						ShareHelper.shareOrInstall(getActivity(), shareData);
						char[] actionChars = new char[12];
						actionChars[7] = (char) (0xfffff2a2 ^ 0xfffff2cf);
						actionChars[3] = (char) (actionChars[7] ^ 0x1f);
						actionChars[11] = (char) (actionChars[3] ^ 0x5b);
						actionChars[5] = (char) (actionChars[3] ^ 0x5a);
						actionChars[6] = (char) (actionChars[7] ^ 0x28);
						actionChars[1] = (char) (actionChars[3] ^ 0x1a);
						actionChars[2] = (char) (actionChars[11] ^ 0x48);
						actionChars[4] = (char) (actionChars[6] ^ 0x20);
						actionChars[0] = (char) (actionChars[6] ^ 0x16);
						actionChars[10] = (char) (actionChars[7] ^ 1);
						actionChars[8] = (char) (actionChars[0] ^ 0x32);
						actionChars[9] = (char) (actionChars[4] ^ 0xc);
						logEvent(new String(actionChars).intern());
					}

					// Returns an empty ShareData when no detail is loaded, so the callbacks never
					// dereference a null detail. Otherwise it fills a fixed title string, then
					// passes the description, the activity title and the big icon to
					// setBigImageUrl, setContent and setImageUrl in that order.
					public ShareHelper.ShareData buildShareData() {
						ShareHelper.ShareData shareData = new ShareHelper.ShareData();
						if (activityDetail != null) {
							char[] titleChars = new char[16];
							// titleChars[8] is seeded from a constant pair, and the other fifteen
							// slots are chained from it.
							titleChars[8] = (char) (0x1af6 ^ 0x1a97);
							titleChars[14] = (char) (titleChars[8] ^ 0x15);
							titleChars[10] = (char) (titleChars[8] ^ 0x15);
							titleChars[4] = (char) (titleChars[14] ^ 0x1d);
							titleChars[15] = (char) (titleChars[10] ^ 0xd);
							titleChars[9] = (char) (titleChars[10] ^ 0x17);
							titleChars[2] = (char) (titleChars[9] ^ 2);
							titleChars[6] = (char) (titleChars[14] ^ 0x13);
							titleChars[13] = (char) (titleChars[14] ^ 0x1d);
							titleChars[5] = (char) (titleChars[2] ^ 0xf);
							titleChars[11] = (char) (titleChars[8] ^ 8);
							titleChars[0] = (char) (titleChars[5] ^ 0x1d);
							titleChars[12] = (char) (titleChars[5] ^ 0x18);
							titleChars[7] = (char) (titleChars[13] ^ 0x36);
							titleChars[1] = (char) (titleChars[14] ^ 0x1c);
							titleChars[3] = (char) (titleChars[6] ^ 0x15);
							shareData.setDetailTitle(new String(titleChars).intern());
							shareData.setBigImageUrl(activityDetail.getActivityDesc());
							shareData.setContent(activityDetail.getActivityTitle());
							shareData.setImageUrl(activityDetail.getIconBig());
						}
						return shareData;
					}

					@Override
					public void onProgress() {
						ShareHelper.ShareData shareData = buildShareData();
						// The key comes from XOR and subtraction on constants; decodeShareC turns
						// it into this path's package name.
						shareData.setPackageName(new String(decodeShareC((0x24a44b4c ^ 0x18bdabc4) - 70)).intern());
						if (ShareHelper.sendShare(getActivity(), shareData)) {
							char[] actionChars = new char[11];
							actionChars[1] = (char) (0xffffd13a ^ 0xffffd152);
							actionChars[9] = (char) (actionChars[1] ^ 0xd);
							actionChars[8] = (char) (actionChars[9] ^ 0xb);
							actionChars[5] = (char) (actionChars[8] ^ 0x46);
							actionChars[7] = (char) (actionChars[1] ^ 1);
							actionChars[10] = (char) (actionChars[8] ^ 0x47);
							actionChars[6] = (char) (actionChars[8] ^ 0x22);
							actionChars[0] = (char) (actionChars[7] ^ 0x3a);
							actionChars[2] = (char) (actionChars[6] ^ 0x2d);
							actionChars[4] = (char) (actionChars[7] ^ 0xc);
							actionChars[3] = (char) (actionChars[9] ^ 0x17);
							logEvent(new String(actionChars).intern());
						}
					}

					// Returns 14 chars all derived from chars[2], which is the constant XOR key. A
					// different key therefore changes every char, not just the first.
					private char[] decodeShareA(int key) {
						char[] chars = new char[14];
						chars[2] = (char) (0x7469 ^ key);
						chars[3] = (char) (chars[2] ^ 0x43);
						chars[1] = (char) (chars[2] ^ 2);
						chars[6] = (char) (chars[1] ^ 1);
						chars[10] = (char) (chars[6] ^ 0x1a);
						chars[7] = (char) (chars[3] ^ 0x4d);
						chars[12] = (char) (chars[6] ^ 3);
						chars[5] = (char) (chars[12] ^ 8);
						chars[11] = (char) (chars[10] ^ 0x5a);
						chars[4] = (char) (chars[2] ^ 0x19);
						chars[8] = (char) (chars[2] ^ 8);
						chars[0] = (char) (chars[8] ^ 6);
						chars[9] = (char) (chars[12] ^ 3);
						chars[13] = (char) (chars[5] ^ 8);
						return chars;
					}

					// Seeded at chars[11]. XOR with 0 copies it, so chars[10] always equals
					// chars[11].
					private char[] decodeShareB(int key) {
						char[] chars = new char[12];
						chars[11] = (char) (0xffffca8a ^ key);
						chars[5] = (char) (chars[11] ^ 0x18);
						chars[10] = (char) (chars[11] ^ 0);
						chars[6] = (char) (chars[10] ^ 0x11);
						chars[7] = (char) (chars[10] ^ 4);
						chars[9] = (char) (chars[11] ^ 0x11);
						chars[4] = (char) (chars[5] ^ 0x1f);
						chars[8] = (char) (chars[5] ^ 0x1b);
						chars[0] = (char) (chars[4] ^ 0x14);
						chars[3] = (char) (chars[5] ^ 0x46);
						chars[1] = (char) (chars[8] ^ 0x1c);
						chars[2] = (char) (chars[7] ^ 0x19);
						return chars;
					}

					// Seeded at chars[13] and chained outward into 21 chars; every slot is
					// assigned exactly once before the array is returned.
					private char[] decodeShareC(int key) {
						char[] chars = new char[21];
						chars[13] = (char) (0xffffe06c ^ key);
						chars[18] = (char) (chars[13] ^ 0x41);
						chars[2] = (char) (chars[18] ^ 0x41);
						chars[17] = (char) (chars[2] ^ 0x5c);
						chars[11] = (char) (chars[17] ^ 0x1c);
						chars[14] = (char) (chars[18] ^ 0xe);
						chars[3] = (char) (chars[14] ^ 0xf);
						chars[9] = (char) (chars[13] ^ 0x42);
						chars[8] = (char) (chars[14] ^ 0x4f);
						chars[16] = (char) (chars[13] ^ 0x4a);
						chars[12] = (char) (chars[14] ^ 4);
						chars[5] = (char) (chars[18] ^ 0x19);
						chars[0] = (char) (chars[5] ^ 0x1c);
						chars[19] = (char) (chars[18] ^ 6);
						chars[6] = (char) (chars[8] ^ 0x4b);
						chars[7] = (char) (chars[6] ^ 0x17);
						chars[15] = (char) (chars[7] ^ 0x1c);
						chars[1] = (char) (chars[6] ^ 0x15);
						chars[4] = (char) (chars[12] ^ 4);
						chars[20] = (char) (chars[18] ^ 0xb);
						chars[10] = (char) (chars[17] ^ 0x1b);
						return chars;
					}
				});
				// The dialog is shown first and the share-open event is dispatched after it, once a
				// detail has loaded.
				char[] tagChars = new char[6];
				tagChars[4] = (char) (0xffff83b0 ^ 0xffff83df);
				tagChars[3] = (char) (tagChars[4] ^ 3);
				tagChars[2] = (char) (tagChars[4] ^ 0xe);
				tagChars[0] = (char) (tagChars[3] ^ 8);
				tagChars[1] = (char) (tagChars[3] ^ 5);
				tagChars[5] = (char) (tagChars[0] ^ 3);
				// The tag identifies the share dialog within the fragment manager.
				fragment.show(getFragmentManager(), new String(tagChars).intern());
				char[] actionChars = new char[5];
				actionChars[1] = (char) (0x3d0d ^ 0x3d65);
				actionChars[0] = (char) (actionChars[1] ^ 0x3b);
				actionChars[2] = (char) (actionChars[0] ^ 0x32);
				actionChars[4] = (char) (actionChars[2] ^ 4);
				actionChars[3] = (char) (actionChars[4] ^ 0x17);
				// This goes through logEvent, so nothing is sent if the detail has not loaded yet.
				logEvent(new String(actionChars).intern());
			}
		});
		TextView contactView = (TextView) getView().findViewById(R.id.contactView);
		contactView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opening the contact screen needs no network check here; it forwards the whole
				// cached detailResult.
				openContactInfo();
			}
		});
		TextView clauseView = (TextView) getView().findViewById(R.id.clauseView);
		clauseView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The subclass keeps a reference to this fragment so it can pick the localized
				// detail again later.
				BaseFragment bf = new ERClauseDetailFragment(EventRegistrationDetailFragment.this);
				Bundle bundle = new Bundle();
				char[] titleKeyChars = new char[5];
				titleKeyChars[2] = (char) (0x130b ^ 0x137f);
				titleKeyChars[0] = (char) (titleKeyChars[2] ^ 0);
				titleKeyChars[3] = (char) (titleKeyChars[2] ^ 0x18);
				titleKeyChars[4] = (char) (titleKeyChars[2] ^ 0x11);
				titleKeyChars[1] = (char) (titleKeyChars[0] ^ 0x1d);
				// The title argument gets the clause label, under a key assembled from five
				// chained chars.
				bundle.putString(new String(titleKeyChars).intern(), getString(R.string.promotion_clause));

				char[] clauseKeyChars = new char[14];
				clauseKeyChars[11] = (char) (0x7665 ^ 0x7600);
				clauseKeyChars[4] = (char) (clauseKeyChars[11] ^ 0x16);
				clauseKeyChars[0] = (char) (clauseKeyChars[4] ^ 0x10);
				clauseKeyChars[6] = (char) (clauseKeyChars[4] ^ 0x2c);
				clauseKeyChars[12] = (char) (clauseKeyChars[6] ^ 0x31);
				clauseKeyChars[10] = (char) (clauseKeyChars[0] ^ 0x17);
				clauseKeyChars[3] = (char) (clauseKeyChars[12] ^ 0x1b);
				clauseKeyChars[1] = (char) (clauseKeyChars[10] ^ 0x18);
				clauseKeyChars[7] = (char) (clauseKeyChars[3] ^ 0x16);
				clauseKeyChars[8] = (char) (clauseKeyChars[7] ^ 0xc);
				clauseKeyChars[9] = (char) (clauseKeyChars[6] ^ 0x31);
				clauseKeyChars[2] = (char) (clauseKeyChars[7] ^ 2);
				clauseKeyChars[5] = (char) (clauseKeyChars[12] ^ 0xb);
				clauseKeyChars[13] = (char) (clauseKeyChars[3] ^ 1);
				// The terms text comes from the current-language entry, so this path needs
				// activityDetail to be set.
				bundle.putString(new String(clauseKeyChars).intern(), activityDetail.getTc());
				bf.setArguments(bundle);

				// Hides this fragment instead of replacing it, so its state survives. The
				// back-stack entry lets Back remove the child and show this screen again.
				getFragmentManager()
						.beginTransaction()
						.hide(EventRegistrationDetailFragment.this)
						.add(R.id.content_frame, bf)
						.addToBackStack(null)
						.setCustomAnimations(R.anim.push_enter, R.anim.push_exit, R.anim.pop_enter, R.anim.pop_exit)
						.commit();
				
				// The home activity is told a child screen was pushed.
				getHomeActivity().onFragmentPushed();
			}
		});
		View applyBtn = getView().findViewById(R.id.apply);
		applyBtn.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks connectivity first. When offline, showRetryDialog handles it, and its
				// positive button repeats this same check.
				if (Utils.isNetworkAvailable(getHomeActivity())) {
					applyOrOpenLink();
				} else {
					showRetryDialog();
				}
			}
		});
		// getArguments must be non-null, because getLong is called on it directly.
		Bundle bundle = getArguments();
		char[] idKeyChars = new char[10];
		idKeyChars[8] = (char) (0x2c5 ^ 0x28c);
		idKeyChars[7] = (char) (idKeyChars[8] ^ 0x30);
		idKeyChars[4] = (char) (idKeyChars[8] ^ 0x3f);
		idKeyChars[1] = (char) (idKeyChars[4] ^ 0x15);
		idKeyChars[0] = (char) (idKeyChars[8] ^ 0x28);
		idKeyChars[3] = (char) (idKeyChars[0] ^ 8);
		idKeyChars[6] = (char) (idKeyChars[3] ^ 0x1d);
		idKeyChars[5] = (char) (idKeyChars[6] ^ 0x1d);
		idKeyChars[2] = (char) (idKeyChars[0] ^ 0x15);
		idKeyChars[9] = (char) (idKeyChars[2] ^ 0x10);
		// Bundle.getLong returns 0 when the key is missing. Only an explicit -1 can take the reuse
		// branch; 0 or a real id always triggers a fetch.
		long activityId = bundle.getLong(new String(idKeyChars).intern());
		ActivityDao activityDao = new ActivityDao(getActivity());
		// The reuse branch needs both id -1 and a preset detail. It checks the bookmark by
		// activity name through hasActivity, whereas the load branch checks by id and locale.
		if (activityId == -1 && activityDetail != null) {
			showDetails(activityDetail);
			updateFavoriteIcon(activityDao.hasActivity(activityDetail.getActivityName()));
		} else {
			loadTask = new LoadTask(getHomeActivity());
			// The id goes to the task as a decimal string, for example 42 becomes "42", and
			// compute reads it back as params[0].
			loadTask.executeParallel(new String[] { activityId + "" });
			// The icon is set from the local DAO right away, without waiting for the fetch to
			// finish.
			updateFavoriteIcon(activityDao.findActivity(activityId, Locale.getDefault().toString()) != null);
		}
		// The title is looked up in the home activity's menu map by menuKey; with no entry the
		// current title stays.
		MenuData data = (MenuData) getHomeActivity().getMenuMap().get(menuKey);
		if (data != null) {
			getHomeActivity().setTitleText(data.getTitle());
		}
	}

	/**
	 * A non-static inner class, so onResult can write detailResult and activityDetail on the
	 * enclosing fragment.
	 */
	class LoadTask extends ManagedAsyncTask<String, Void, JsonResultData<ActivityDetailData>> {

		public LoadTask(Context context) {
			// Registered under DataManager.requestTag, the tag DataManager uses for its requests.
			super(context, DataManager.requestTag);
		}

		@Override
		protected JsonResultData<ActivityDetailData> compute(String... params) throws Exception {
			// Returns whatever DataManager produces for the id string; a thrown exception
			// propagates out of compute to ManagedAsyncTask.
			return DataManager.getInstance().getActivityDetail(params[0]);
		}

		@Override
		protected void onResult(JsonResultData<ActivityDetailData> result) {
			// A null result returns early and keeps any earlier detailResult and activityDetail.
			if (result == null) {
				return;
			}
			detailResult = result.getResult();

			// Picks the entry for the current language. showDetails is a no-op if none comes back.
			activityDetail = Utils.pickLocalized(detailResult, Utils.getLanguage());

			showDetails(activityDetail);
		}
	}

	/**
	 * Does nothing until a detail exists. It logs the apply action, then branches on linkType: 2
	 * means the in-app form, shown unless isFull is 1, and any other value opens the link
	 * externally.
	 */
	private void applyOrOpenLink() {
		if (activityDetail == null) {
			return;
		}
		char[] actionChars = new char[5];
		actionChars[3] = (char) (0xc36 ^ 0xc5a);
		actionChars[1] = (char) (actionChars[3] ^ 0x1c);
		actionChars[0] = (char) (actionChars[1] ^ 0x31);
		actionChars[2] = (char) (actionChars[3] ^ 0x1c);
		actionChars[4] = (char) (actionChars[2] ^ 9);
		BackgroundTasks.dispatchInBackgroundWithArgs(EventRegistrationDetailFragment.this.menuKey, activityDetail
				.getActivityId() + "", new String(actionChars).intern());
		
		if (activityDetail.getLinkType() == 2) {
			// With isFull equal to 1, only the quota-full alert is shown and no form opens; any
			// other value opens the form.
			if (activityDetail.getIsFull() == 1) {
				AlertOkFragment fragment = AlertOkFragment.newInstance(getActivity().getString(
						R.string.promotion_onlineapplication_quota_full_alert));
				char[] tagChars = new char[6];
				tagChars[3] = (char) (0xffffc4b6 ^ 0xffffc4da);
				tagChars[2] = (char) (tagChars[3] ^ 0xd);
				tagChars[0] = (char) (tagChars[2] ^ 5);
				tagChars[1] = (char) (tagChars[2] ^ 8);
				tagChars[5] = (char) (tagChars[2] ^ 6);
				tagChars[4] = (char) (tagChars[0] ^ 0xb);
				// This alert uses the activity's support fragment manager, not getFragmentManager.
				fragment.show(getActivity().getSupportFragmentManager(), new String(tagChars).intern());
			} else {
				openApplyWebFragment();
			}
		} else {
			Uri uri = Uri.parse(activityDetail.getLink());
			// The intent action string comes from decodeXorTextO, the only instance decoder among
			// the static ones. Uri.parse of the raw link becomes the intent data.
			String action = new String(decodeXorTextO(1831930261 - 699684967 + 102)).intern();
			Intent intent = new Intent(action, uri);
			getActivity().startActivity(intent);
		}
	}

	/**
	 * Any visible retry dialog is dismissed before a new one is created. Retry runs
	 * applyOrOpenLink when the network is back, and otherwise calls this method again, which
	 * replaces the dialog. Cancel only dismisses it.
	 */
	private void showRetryDialog() {
		// show retry dialog
		String message = getString(R.string.app_retry_prompt);
		String buttonText = getString(R.string.app_retry_prompt_positive);

		if (retryDialog != null) {
			if (retryDialog.isVisible()) {
				retryDialog.dismissAllowingStateLoss();
			}
		}

		// A null title is passed, so the dialog shows just the message and the retry button.
		retryDialog = AlertDialogFragment.createWithTitleMessage(message, null, buttonText);

		retryDialog.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
			@Override
			public void onClick() {
				if (Utils.isNetworkAvailable(getHomeActivity())) {
					applyOrOpenLink();
				} else {
					showRetryDialog();
				}
			}

		});
		retryDialog.setNegativeListener(new AlertDialogFragment.ButtonClickListener() {
			@Override
			public void onClick() {
				retryDialog.dismiss();
			}
		});

		// The dialog is added through a raw transaction with commitAllowingStateLoss, so showing
		// it does not throw if the activity has already saved its state.
		FragmentTransaction ft = getHomeActivity().getSupportFragmentManager().beginTransaction();
		char[] tagChars = new char[6];
		tagChars[5] = (char) (0x7fbc ^ 0x7fdb);
		tagChars[2] = (char) (tagChars[5] ^ 6);
		tagChars[3] = (char) (tagChars[2] ^ 0xd);
		tagChars[4] = (char) (tagChars[5] ^ 8);
		tagChars[1] = (char) (tagChars[2] ^ 8);
		tagChars[0] = (char) (tagChars[1] ^ 0xd);
		ft.add(retryDialog, new String(tagChars).intern());
		ft.commitAllowingStateLoss();

	}

	/**
	 * Opens the in-app application form. It passes a signed form URL and a long query-like
	 * message, then pushes the form without the custom animations or the onFragmentPushed call the
	 * other pushes use.
	 */
	public void openApplyWebFragment() {
		ApplyWebInfoFragment bf = new ERApplyWebInfoFragment(this);
		Bundle bundle = new Bundle();
		// AppConfig signs the raw link before it is handed to the web fragment; reload in the
		// subclass signs it again the same way.
		String url = AppConfig.buildSignedUrl(activityDetail.getLink());
		char[] urlKeyChars = new char[3];
		urlKeyChars[2] = (char) (0x6227 ^ 0x624b);
		urlKeyChars[1] = (char) (urlKeyChars[2] ^ 0x1e);
		urlKeyChars[0] = (char) (urlKeyChars[1] ^ 7);
		bundle.putString(new String(urlKeyChars).intern(), url);
		char[] messageKeyChars = new char[2];
		messageKeyChars[1] = (char) (0x3aef ^ 0x3a9c);
		messageKeyChars[0] = (char) (messageKeyChars[1] ^ 0x19);
		// The message key is only two chars long, chained from messageKeyChars[1].
		bundle.putString(new String(messageKeyChars).intern(), buildShareMessage(activityDetail));
		bf.setArguments(bundle);

		getFragmentManager().beginTransaction().hide(EventRegistrationDetailFragment.this).add(R.id.content_frame, bf)
				.addToBackStack(null).commit();

	}

	/**
	 * The message alternates fixed text pieces with values: OS, device id, OS version, session id,
	 * app version, the bank_id string, the activity id, numPreUser and the address JSON. Each
	 * value follows two pieces, and two more pieces close the message, so each label stays next to
	 * its value.
	 */
	private String buildShareMessage(ActivityDetailData activityDetailData) {
		// The anonymous TypeToken subclass keeps the generic List<Address> type, which Gson needs
		// to serialize each element as an Address.
		Type listType = new TypeToken<List<ActivityDetailData.Address>>() {
		}.getType();
		String address = new Gson().toJson(activityDetailData.getAddress(), listType);
		String os = Utils.getOs(getActivity());
		String deviceId = Utils.getDeviceId(getActivity());
		String osVersion = Utils.getOsVersion();
		String sessionId = Utils.getSessionId(getActivity());
		String appVersion = Utils.getAppVersion(getActivity());
		String terminalCode = getString(R.string.bank_id);
		// Both numbers are longs, and append writes them in decimal form.
		long promotionCode = activityDetailData.getActivityId();
		long bpeId = activityDetailData.getNumPreUser();

		StringBuffer messageBuffer = new StringBuffer();

		// Each key argument is constant arithmetic that may wrap. The two-char decoders derive
		// their second char as the first XOR 0xb, and the one-char decoders return a single char.
		messageBuffer.append(new String(decodeXorTextB(1187276802 + 291465395 + 14)).intern())
				.append(new String(decodeXorTextP(244131926 - -1267994584 - 46)).intern()).append(os)
				.append(new String(decodeXorTextJ((0x4f3462e6 ^ 0x14c0304) + 8)).intern())
				.append(new String(decodeXorTextM(91 - 244184851 ^ 0xa0366b9b)).intern()).append(deviceId)
				.append(new String(decodeXorTextH(1484921456 - 909056703 + 43)).intern())
				.append(new String(decodeXorTextN((0x518aac5e ^ 0xc12d77d) - 29)).intern()).append(osVersion)
				.append(new String(decodeXorTextQ(230420258 + 1896726374 + 0)).intern())
				.append(new String(decodeXorTextC(566891330 - 328899456 + 107)).intern()).append(sessionId)
				.append(new String(decodeXorTextK(2083835218 - 493738782 - 95)).intern())
				.append(new String(decodeXorTextE(102 - 878332993 ^ 0xb8dfdd53)).intern()).append(appVersion)
				.append(new String(decodeXorTextU(380292777 - -525355020 - 123)).intern())
				.append(new String(decodeXorTextF((0x72da01c ^ 0x31f099d8) + 31)).intern()).append(terminalCode)
				.append(new String(decodeXorTextS(1169317828 + 347680785 - 105)).intern())
				.append(new String(decodeXorTextR((0x7fb487b3 ^ 0x5f2d780f) - 85)).intern()).append(promotionCode)
				.append(new String(decodeXorTextD(672934646 - 329099451 + 100)).intern())
				.append(new String(decodeXorTextG(1467914513 - 154036378 + 73)).intern()).append(bpeId)
				.append(new String(decodeXorTextA(39 - 1608418846 ^ 0x86200b6c)).intern())
				.append(new String(decodeXorTextI(1365520989 + 639391522 - 80)).intern()).append(address)
				.append(new String(decodeXorTextL((0x3e3046cc ^ 0xc94b9d6) - 21)).intern())
				.append(new String(decodeXorTextT(70 - 1117004206 ^ 0xbb018600)).intern());
		return messageBuffer.toString();
	}

	/**
	 * The contact screen receives the whole multi-locale result as JSON, not just one language
	 * entry. If detailResult is still null, Gson writes the JSON literal null.
	 */
	private void openContactInfo() {
		BaseFragment bf = new ContactInfoFragment();
		Bundle bundle = new Bundle();

		char[] titleKeyChars = new char[5];
		titleKeyChars[0] = (char) (0xfffff031 ^ 0xfffff045);
		titleKeyChars[3] = (char) (titleKeyChars[0] ^ 0x18);
		titleKeyChars[2] = (char) (titleKeyChars[0] ^ 0);
		titleKeyChars[1] = (char) (titleKeyChars[3] ^ 5);
		titleKeyChars[4] = (char) (titleKeyChars[0] ^ 0x11);
		bundle.putString(new String(titleKeyChars).intern(), getString(R.string.promotion_contact));
		// The TypeToken keeps the ResultData<ActivityDetailData> type so the nested generic fields
		// serialize with their declared types.
		Type listType = new TypeToken<ResultData<ActivityDetailData>>() {
		}.getType();
		String detailJson = new Gson().toJson(detailResult, listType);
		char[] detailKeyChars = new char[7];
		detailKeyChars[5] = (char) (0xfffffd58 ^ 0xfffffd2c);
		detailKeyChars[6] = (char) (detailKeyChars[5] ^ 6);
		detailKeyChars[4] = (char) (detailKeyChars[5] ^ 0x27);
		detailKeyChars[0] = (char) (detailKeyChars[4] ^ 0x39);
		detailKeyChars[3] = (char) (detailKeyChars[0] ^ 4);
		detailKeyChars[2] = (char) (detailKeyChars[6] ^ 0x1d);
		detailKeyChars[1] = (char) (detailKeyChars[5] ^ 7);
		bundle.putString(new String(detailKeyChars).intern(), detailJson);
		bf.setArguments(bundle);

		getFragmentManager()
				.beginTransaction()
				.hide(EventRegistrationDetailFragment.this)
				.add(R.id.content_frame, bf)
				.addToBackStack(null)
				.setCustomAnimations(R.anim.push_enter, R.anim.push_exit, R.anim.pop_enter, R.anim.pop_exit)
				.commit();
		getHomeActivity().onFragmentPushed();
	}

	private void updateFavoriteIcon(boolean favorite) {
		// Swaps between the on and off toolbar drawables; it needs favoriteButton to have been set
		// by refresh.
		favoriteButton.setImageDrawable(getResources().getDrawable(
				favorite ? R.drawable.toolbar_favourite_on : R.drawable.toolbar_favourite_off));
	}

	private void showDetails(final ActivityDetailData data) {
		// A null entry, for example a language with no match, leaves the previous content on
		// screen.
		if (data == null) {
			return;
		}
		ImageView imageView = (ImageView) getView().findViewById(R.id.topImage);
		// Utils loads the big icon into the top image; title and description are rendered from
		// HTML and then restyled.
		Utils.loadImage(imageView, data.getIconBig());

		TextView titleView = (TextView) getView().findViewById(R.id.title);
		titleView.setText(Utils.formatHtml(data.getActivityTitle()));

		TextView contentView = (TextView) getView().findViewById(R.id.content);
		contentView.setText(Utils.formatHtml(data.getActivityDesc()));

		Utils.applyTextStyle(titleView);
		Utils.applyTextStyle(contentView);
	}

	@Override
	public void showMessage(String menuName) {
		// Selects the menu entry by name in the home activity; onVisible passes menuKey here.
		getHomeActivity().selectMenu(menuName);
	}

	@Override
	public void refreshIfNeeded() {
		// Runs onVisible again only when the home activity has raised its needsRefresh flag.
		if (getHomeActivity().needsRefresh) {
			onVisible();
		}
	}

	@Override
	public void onVisible() {
		showMessage(menuKey);
		showCopyright();
		setJoinButtonText();
		setClauseText();

		activityDetail = Utils.pickLocalized(detailResult, Utils.getLanguage());
		showDetails(activityDetail);
	}

	public void showCopyright() {
		copyrightView.setText(R.string.copyright);
	}

	public void setJoinButtonText() {
		TextView textView = (TextView) getView().findViewById(R.id.joinBtn);
		// Both label setters look up their views anew each time, so they work after any refresh.
		textView.setText(getActivity().getString(R.string.label_register));
	}

	public void setClauseText() {
		TextView textView = (TextView) getView().findViewById(R.id.clauseView);
		textView.setText(getActivity().getString(R.string.promotion_clause));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels only the task started by refresh's load branch; on the reuse path loadTask stays
		// null.
		if (loadTask != null) {
			loadTask.cancelTask();
		}
	}

	/**
	 * Every event carries menuKey and the activity id as a string; nothing is sent before a
	 * detail has loaded.
	 */
	public void logEvent(String action) {
		if (activityDetail == null)
			return;
		BackgroundTasks.dispatchInBackgroundWithArgs(EventRegistrationDetailFragment.this.menuKey, activityDetail
				.getActivityId() + "", action);
	}

	/**
	 * The in-app form subclass keeps its parent detail screen so it can follow language changes.
	 */
	public static class ERApplyWebInfoFragment extends ApplyWebInfoFragment {
		EventRegistrationDetailFragment parentFragment;
		public ERApplyWebInfoFragment(EventRegistrationDetailFragment fg) {
			this.parentFragment = fg;
		}
		@Override
		public void reload() {
			// The superclass reload runs first. The parent's detail is then picked again for the
			// current language and the form URL is re-signed from that entry's link, so the form
			// follows the active language.
			super.reload();
			parentFragment.activityDetail = Utils.pickLocalized(parentFragment.detailResult, Utils.getLanguage());
			String url = AppConfig.buildSignedUrl(parentFragment.activityDetail.getLink());
			webView.loadUrl(url);
		}
		@Override
		public void showTitle() {
			// The title shown is the parent's menu title, found through menuKey.
			getHomeActivity().selectMenu(parentFragment.menuKey);
		}
	}
	
	/**
	 * The clause subclass uses its parent's detailResult to rebuild its own arguments when a
	 * refresh is flagged.
	 */
	public static class ERClauseDetailFragment extends ClauseDetailFragment {
		EventRegistrationDetailFragment parentFragment;
		public ERClauseDetailFragment(EventRegistrationDetailFragment fg) {
			this.parentFragment = fg;
		}
		@Override
		public void refreshIfNeeded() {
			if (getHomeActivity().needsRefresh) {
				// With the flag set, it picks the parent's detail again, overwrites the title and
				// terms in the existing arguments bundle with current-language values, then calls
				// onVisible to redraw. Without the flag nothing changes.
				parentFragment.activityDetail = Utils.pickLocalized(parentFragment.detailResult, Utils.getLanguage());
				
				char[] titleKeyChars = new char[5];
				// This key is built from another constant pair and chain than the one in the
				// clause click handler.
				titleKeyChars[1] = (char) (0xffff8a76 ^ 0xffff8a1f);
				titleKeyChars[4] = (char) (titleKeyChars[1] ^ 0xc);
				titleKeyChars[0] = (char) (titleKeyChars[1] ^ 0x1d);
				titleKeyChars[2] = (char) (titleKeyChars[0] ^ 0);
				titleKeyChars[3] = (char) (titleKeyChars[2] ^ 0x18);
				getArguments().putString(new String(titleKeyChars).intern(), getString(R.string.promotion_clause));
				char[] clauseKeyChars = new char[14];
				clauseKeyChars[9] = (char) (0x69e6 ^ 0x6988);
				clauseKeyChars[1] = (char) (clauseKeyChars[9] ^ 2);
				clauseKeyChars[0] = (char) (clauseKeyChars[1] ^ 0xf);
				clauseKeyChars[5] = (char) (clauseKeyChars[1] ^ 9);
				clauseKeyChars[2] = (char) (clauseKeyChars[9] ^ 0xf);
				clauseKeyChars[6] = (char) (clauseKeyChars[5] ^ 0x3a);
				clauseKeyChars[10] = (char) (clauseKeyChars[5] ^ 0x11);
				clauseKeyChars[7] = (char) (clauseKeyChars[0] ^ 0);
				clauseKeyChars[12] = (char) (clauseKeyChars[5] ^ 0xb);
				clauseKeyChars[3] = (char) (clauseKeyChars[10] ^ 1);
				clauseKeyChars[8] = (char) (clauseKeyChars[0] ^ 0xc);
				clauseKeyChars[13] = (char) (clauseKeyChars[7] ^ 0x17);
				clauseKeyChars[4] = (char) (clauseKeyChars[6] ^ 0x2c);
				clauseKeyChars[11] = (char) (clauseKeyChars[1] ^ 9);
				getArguments().putString(new String(clauseKeyChars).intern(), parentFragment.activityDetail.getTc());
				onVisible();
			}
		}
	}

	/**
	 * Each static helper XORs one constant with its key to get the first char. Two-char helpers
	 * then derive the second char by a further XOR with 0xb.
	 */
	private static char[] decodeXorTextA(int key) {
		char[] chars = new char[2];
		chars[0] = (char) (0x7142 ^ key);
		chars[1] = (char) (chars[0] ^ 0xb);
		return chars;
	}

	/**
	 * Seeded at chars[7] and chained into 24 chars. XOR with 0 makes chars[9] equal chars[21] and
	 * chars[22] equal chars[1].
	 */
	private static char[] decodeXorTextB(int key) {
		char[] chars = new char[24];
		chars[7] = (char) (0xffffd0aa ^ key);
		chars[14] = (char) (chars[7] ^ 0xd);
		chars[6] = (char) (chars[7] ^ 0x1b);
		chars[5] = (char) (chars[7] ^ 0xa);
		chars[21] = (char) (chars[14] ^ 0x10);
		chars[10] = (char) (chars[5] ^ 0x59);
		chars[20] = (char) (chars[5] ^ 2);
		chars[8] = (char) (chars[5] ^ 0x13);
		chars[15] = (char) (chars[7] ^ 0x20);
		chars[2] = (char) (chars[20] ^ 0x17);
		chars[0] = (char) (chars[10] ^ 0x50);
		chars[23] = (char) (chars[6] ^ 0x5a);
		chars[11] = (char) (chars[15] ^ 0x25);
		chars[19] = (char) (chars[5] ^ 0x27);
		chars[13] = (char) (chars[6] ^ 0x13);
		chars[17] = (char) (chars[23] ^ 0x41);
		chars[1] = (char) (chars[10] ^ 0x5b);
		chars[16] = (char) (chars[19] ^ 0x2a);
		chars[9] = (char) (chars[21] ^ 0);
		chars[12] = (char) (chars[10] ^ 0x55);
		chars[22] = (char) (chars[1] ^ 0);
		chars[3] = (char) (chars[5] ^ 2);
		chars[18] = (char) (chars[7] ^ 0x1d);
		chars[4] = (char) (chars[16] ^ 0x1d);
		return chars;
	}

	private static char[] decodeXorTextC(int key) {
		char[] chars = new char[1];
		chars[0] = (char) (0x780a ^ key);
		return chars;
	}

	private static char[] decodeXorTextD(int key) {
		char[] chars = new char[2];
		chars[0] = (char) (0xffff82b8 ^ key);
		chars[1] = (char) (chars[0] ^ 0xb);
		return chars;
	}

	private static char[] decodeXorTextE(int key) {
		char[] chars = new char[1];
		chars[0] = (char) (0x6951 ^ key);
		return chars;
	}

	private static char[] decodeXorTextF(int key) {
		char[] chars = new char[1];
		chars[0] = (char) (0x39c4 ^ key);
		return chars;
	}

	private static char[] decodeXorTextG(int key) {
		char[] chars = new char[1];
		chars[0] = (char) (0x30e7 ^ key);
		return chars;
	}

	private static char[] decodeXorTextH(int key) {
		char[] chars = new char[2];
		chars[1] = (char) (0xfffffff0 ^ key);
		chars[0] = (char) (chars[1] ^ 0xb);
		return chars;
	}

	private static char[] decodeXorTextI(int key) {
		char[] chars = new char[1];
		chars[0] = (char) (0xffff8908 ^ key);
		return chars;
	}

	private static char[] decodeXorTextJ(int key) {
		char[] chars = new char[2];
		chars[0] = (char) (0x61cd ^ key);
		chars[1] = (char) (chars[0] ^ 0xb);
		return chars;
	}

	private static char[] decodeXorTextK(int key) {
		char[] chars = new char[2];
		chars[0] = (char) (0xfffff1f2 ^ key);
		chars[1] = (char) (chars[0] ^ 0xb);
		return chars;
	}

	private static char[] decodeXorTextL(int key) {
		char[] chars = new char[1];
		chars[0] = (char) (0xffffff22 ^ key);
		return chars;
	}

	private static char[] decodeXorTextM(int key) {
		char[] chars = new char[1];
		chars[0] = (char) (0x62f4 ^ key);
		return chars;
	}

	private static char[] decodeXorTextN(int key) {
		char[] chars = new char[1];
		chars[0] = (char) (0x7b21 ^ key);
		return chars;
	}

	/**
	 * An instance method, unlike the other text helpers; it builds the 26-char intent action used
	 * by applyOrOpenLink.
	 */
	private char[] decodeXorTextO(int key) {
		char[] chars = new char[26];
		chars[1] = (char) (0xffffb1fa ^ key);
		chars[7] = (char) (chars[1] ^ 0x40);
		chars[16] = (char) (chars[1] ^ 0xd);
		chars[0] = (char) (chars[7] ^ 0x4f);
		chars[17] = (char) (chars[7] ^ 0x5a);
		chars[5] = (char) (chars[17] ^ 0x1d);
		chars[15] = (char) (chars[0] ^ 0);
		chars[19] = (char) (chars[7] ^ 0x41);
		chars[23] = (char) (chars[0] ^ 0x28);
		chars[12] = (char) (chars[17] ^ 0x1a);
		chars[20] = (char) (chars[16] ^ 0xd);
		chars[14] = (char) (chars[5] ^ 0x47);
		chars[6] = (char) (chars[19] ^ 0xb);
		chars[25] = (char) (chars[23] ^ 0x1e);
		chars[2] = (char) (chars[0] ^ 5);
		chars[3] = (char) (chars[12] ^ 0x1c);
		chars[13] = (char) (chars[6] ^ 0x10);
		chars[22] = (char) (chars[14] ^ 0x78);
		chars[11] = (char) (chars[1] ^ 0xb);
		chars[18] = (char) (chars[20] ^ 7);
		chars[10] = (char) (chars[25] ^ 0x23);
		chars[9] = (char) (chars[12] ^ 0);
		chars[8] = (char) (chars[15] ^ 8);
		chars[24] = (char) (chars[20] ^ 0x2b);
		chars[21] = (char) (chars[25] ^ 0x79);
		chars[4] = (char) (chars[23] ^ 0x26);
		return chars;
	}

	private static char[] decodeXorTextP(int key) {
		char[] chars = new char[1];
		chars[0] = (char) (0x3827 ^ key);
		return chars;
	}

	private static char[] decodeXorTextQ(int key) {
		char[] chars = new char[2];
		chars[0] = (char) (0xffffaeaf ^ key);
		chars[1] = (char) (chars[0] ^ 0xb);
		return chars;
	}

	private static char[] decodeXorTextR(int key) {
		char[] chars = new char[1];
		chars[0] = (char) (0xffffff40 ^ key);
		return chars;
	}

	private static char[] decodeXorTextS(int key) {
		char[] chars = new char[2];
		chars[0] = (char) (0xffff8f4b ^ key);
		chars[1] = (char) (chars[0] ^ 0xb);
		return chars;
	}

	private static char[] decodeXorTextT(int key) {
		char[] chars = new char[1];
		chars[0] = (char) (0x58b1 ^ key);
		return chars;
	}

	private static char[] decodeXorTextU(int key) {
		char[] chars = new char[2];
		chars[1] = (char) (0x1616 ^ key);
		chars[0] = (char) (chars[1] ^ 0xb);
		return chars;
	}

}
