/*
 * Shows the tablet list of bookmarked items read from the local ActivityDao store, and lets the
 * user add or remove the selected item as a bookmark. Rows with activity id -1 are promotions
 * keyed by their name; all other rows are regular activities keyed by id plus the default locale.
 * loadActivityList starts BookmarkLoadTask, whose loadInBackground reads the stored bookmarks,
 * drops promotion rows with an unrecognised name prefix, and asks DataManager for live promotions
 * so it can swap placeholder rows for fresh data and fill the shared promotionDetails map.
 * showResult then sets visibility and selection. selectActivity, showPromotionDetail and
 * showContactInfo read promotionDetails to render a promotion row without another request, while
 * regular rows are loaded through ActivityDetailTask.
 */
package com.brilalix.com.fragment.bookmark.tablet;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilalix.com.HomeActivity;
import com.brilalix.com.ManagedAsyncTask;
import com.brilalix.com.R;
import com.brilalix.com.data.ActivityData;
import com.brilalix.com.data.ActivityDetailData;
import com.brilalix.com.data.JsonResultData;
import com.brilalix.com.data.PromotionAPIData;
import com.brilalix.com.data.PromotionContactData;
import com.brilalix.com.data.PromotionPagingData;
import com.brilalix.com.fragment.AlertDialogFragment;
import com.brilalix.com.fragment.BasePromotionContentFragment;
import com.brilalix.com.fragment.LoadingMask;
import com.brilalix.com.fragment.eventregistration.tablet.EventRegistrationListFragment;
import com.brilalix.com.manager.DataManager;
import com.brilalix.com.util.BackgroundTasks;
import com.brilalix.com.util.Logger2;
import com.ixdario.uaf.offlineauth.ActivityDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class BookMarkListFragment extends EventRegistrationListFragment {
    /**
     * Log tag for the Logger2 calls in this class, including those made from
     * BookmarkLoadTask.loadInBackground; showResult logs under its own assembled tag instead.
     */
    private final static String TAG5 = BookMarkListFragment.class.getSimpleName();
    protected TextView copyrightNoItem;
    /**
     * onDestroy cancels this task when it is non-null; the bookmark list itself is loaded through
     * loadTask, not through this field.
     */
    protected ManagedAsyncTask<Void, Void, JsonResultData<List<ActivityData>>> activityTask;
    /**
     * Set by showPromotionDetail to the detail object it builds for a bookmarked promotion, which
     * also becomes the current activityDetail, so both fields then refer to the same object.
     */
    ActivityDetailData promotionDetail;

    /**
     * Promotion data keyed by promotion id, taken from the latest DataManager.getPromotions answer
     * in loadInBackground. It stays null until a load reaches that request and is replaced by a
     * fresh map on every non-null answer. showPromotionDetail and showContactInfo read it to
     * render promotion rows without a further request.
     */
    private Map<String, PromotionPagingData> promotionDetails;

    /**
     * Leaves regular activity rows untouched and keeps a promotion row (id -1) only when its name
     * starts with a recognised prefix. The list passed in is changed in place and that same object
     * is returned, so anyone holding the list sees the removals. A null list gives null.
     */
    public static List<ActivityDetailData> filterPromotionDetails(List<ActivityDetailData> list) {
        if (list == null)
            return null;
        // Builds a lookup of six fixed entries. Each string comes from a char array whose first
        // filled slot is a constant XOR and whose other slots are XORed from slots already set, so
        // the assignment lines must keep their order; moving one would read a slot that still
        // holds the default zero char. Below, only this map's key set is consulted.
        Map<String, String> map = new HashMap<String, String>();
        char[] keyChars1 = new char[4];
        keyChars1[1] = (char) (0x3976 ^ 0x391b);
        keyChars1[3] = (char) (keyChars1[1] ^ 0x40);
        keyChars1[2] = (char) (keyChars1[1] ^ 0xf);
        keyChars1[0] = (char) (keyChars1[3] ^ 0x5f);
        char[] valueChars1 = new char[12];
        valueChars1[11] = (char) (0xfffff40b ^ 0xfffff478);
        valueChars1[5] = (char) (valueChars1[11] ^ 0x16);
        valueChars1[4] = (char) (valueChars1[5] ^ 0x16);
        valueChars1[3] = (char) (valueChars1[5] ^ 0x3a);
        valueChars1[0] = (char) (valueChars1[5] ^ 0x17);
        valueChars1[7] = (char) (valueChars1[4] ^ 5);
        valueChars1[9] = (char) (valueChars1[0] ^ 0x11);
        valueChars1[1] = (char) (valueChars1[7] ^ 0x1b);
        valueChars1[2] = (char) (valueChars1[9] ^ 1);
        valueChars1[10] = (char) (valueChars1[3] ^ 0x3a);
        valueChars1[8] = (char) (valueChars1[4] ^ 0x1a);
        valueChars1[6] = (char) (valueChars1[9] ^ 0x11);
        map.put(new String(keyChars1).intern(), new String(valueChars1).intern());
        char[] keyChars2 = new char[7];
        keyChars2[5] = (char) (0xffffb768 ^ 0xffffb70b);
        keyChars2[1] = (char) (keyChars2[5] ^ 0xe);
        keyChars2[4] = (char) (keyChars2[5] ^ 0x15);
        keyChars2[2] = (char) (keyChars2[4] ^ 0x14);
        keyChars2[0] = (char) (keyChars2[1] ^ 0x1f);
        keyChars2[3] = (char) (keyChars2[5] ^ 0x10);
        keyChars2[6] = (char) (keyChars2[2] ^ 0x4f);
        char[] valueChars2 = new char[12];
        valueChars2[7] = (char) (0x63e1 ^ 0x6397);
        valueChars2[5] = (char) (valueChars2[7] ^ 0x13);
        valueChars2[9] = (char) (valueChars2[7] ^ 0x15);
        valueChars2[11] = (char) (valueChars2[5] ^ 0x16);
        valueChars2[8] = (char) (valueChars2[5] ^ 0xc);
        valueChars2[0] = (char) (valueChars2[7] ^ 4);
        valueChars2[4] = (char) (valueChars2[8] ^ 0x1a);
        valueChars2[1] = (char) (valueChars2[4] ^ 0x1e);
        valueChars2[6] = (char) (valueChars2[1] ^ 0x1f);
        valueChars2[2] = (char) (valueChars2[4] ^ 0x11);
        valueChars2[3] = (char) (valueChars2[9] ^ 0x3c);
        valueChars2[10] = (char) (valueChars2[9] ^ 6);
        map.put(new String(keyChars2).intern(), new String(valueChars2).intern());
        char[] keyChars3 = new char[11];
        keyChars3[8] = (char) (0x1730 ^ 0x1751);
        keyChars3[1] = (char) (keyChars3[8] ^ 0xe);
        keyChars3[9] = (char) (keyChars3[8] ^ 0xd);
        keyChars3[7] = (char) (keyChars3[1] ^ 6);
        keyChars3[10] = (char) (keyChars3[7] ^ 0x44);
        keyChars3[0] = (char) (keyChars3[9] ^ 0xf);
        keyChars3[6] = (char) (keyChars3[9] ^ 0xf);
        keyChars3[3] = (char) (keyChars3[0] ^ 0xe);
        keyChars3[4] = (char) (keyChars3[8] ^ 4);
        keyChars3[2] = (char) (keyChars3[3] ^ 0);
        keyChars3[5] = (char) (keyChars3[0] ^ 0x11);
        char[] valueChars3 = new char[18];
        valueChars3[15] = (char) (0xfffff3eb ^ 0xfffff382);
        valueChars3[13] = (char) (valueChars3[15] ^ 0x1b);
        valueChars3[12] = (char) (valueChars3[13] ^ 0x17);
        valueChars3[5] = (char) (valueChars3[12] ^ 0x17);
        valueChars3[14] = (char) (valueChars3[13] ^ 4);
        valueChars3[3] = (char) (valueChars3[14] ^ 0x1b);
        valueChars3[17] = (char) (valueChars3[12] ^ 0);
        valueChars3[9] = (char) (valueChars3[14] ^ 0x1a);
        valueChars3[7] = (char) (valueChars3[14] ^ 0x1f);
        valueChars3[2] = (char) (valueChars3[14] ^ 0x1b);
        valueChars3[8] = (char) (valueChars3[13] ^ 0x13);
        valueChars3[6] = (char) (valueChars3[7] ^ 0xa);
        valueChars3[16] = (char) (valueChars3[6] ^ 0);
        valueChars3[0] = (char) (valueChars3[5] ^ 0x11);
        valueChars3[4] = (char) (valueChars3[15] ^ 0xc);
        valueChars3[10] = (char) (valueChars3[0] ^ 0x3c);
        valueChars3[11] = (char) (valueChars3[16] ^ 0x10);
        valueChars3[1] = (char) (valueChars3[11] ^ 0x1c);
        map.put(new String(keyChars3).intern(), new String(valueChars3).intern());
        char[] keyChars4 = new char[14];
        keyChars4[11] = (char) (0x5dc1 ^ 0x5db7);
        keyChars4[3] = (char) (keyChars4[11] ^ 0x1b);
        keyChars4[5] = (char) (keyChars4[3] ^ 0x1f);
        keyChars4[0] = (char) (keyChars4[3] ^ 0xe);
        keyChars4[10] = (char) (keyChars4[11] ^ 5);
        keyChars4[13] = (char) (keyChars4[0] ^ 0x4e);
        keyChars4[4] = (char) (keyChars4[0] ^ 6);
        keyChars4[12] = (char) (keyChars4[13] ^ 0x4e);
        keyChars4[6] = (char) (keyChars4[3] ^ 0xe);
        keyChars4[1] = (char) (keyChars4[3] ^ 2);
        keyChars4[2] = (char) (keyChars4[12] ^ 0xe);
        keyChars4[7] = (char) (keyChars4[4] ^ 0xc);
        keyChars4[9] = (char) (keyChars4[3] ^ 1);
        keyChars4[8] = (char) (keyChars4[10] ^ 0x12);
        char[] valueChars4 = new char[18];
        valueChars4[2] = (char) (0xffffa50d ^ 0xffffa560);
        valueChars4[0] = (char) (valueChars4[2] ^ 0xe);
        valueChars4[5] = (char) (valueChars4[0] ^ 0x11);
        valueChars4[17] = (char) (valueChars4[5] ^ 0x17);
        valueChars4[7] = (char) (valueChars4[0] ^ 0xa);
        valueChars4[6] = (char) (valueChars4[2] ^ 0xe);
        valueChars4[16] = (char) (valueChars4[7] ^ 0xa);
        valueChars4[15] = (char) (valueChars4[2] ^ 4);
        valueChars4[14] = (char) (valueChars4[5] ^ 4);
        valueChars4[11] = (char) (valueChars4[17] ^ 0x16);
        valueChars4[1] = (char) (valueChars4[5] ^ 0x1d);
        valueChars4[8] = (char) (valueChars4[2] ^ 0xc);
        valueChars4[10] = (char) (valueChars4[1] ^ 0x30);
        valueChars4[13] = (char) (valueChars4[2] ^ 0x1f);
        valueChars4[3] = (char) (valueChars4[7] ^ 4);
        valueChars4[4] = (char) (valueChars4[17] ^ 0);
        valueChars4[9] = (char) (valueChars4[6] ^ 0xf);
        valueChars4[12] = (char) (valueChars4[4] ^ 0);
        map.put(new String(keyChars4).intern(), new String(valueChars4).intern());
        char[] keyChars5 = new char[8];
        keyChars5[6] = (char) (0xffff81d6 ^ 0xffff81a5);
        keyChars5[5] = (char) (keyChars5[6] ^ 0x14);
        keyChars5[2] = (char) (keyChars5[6] ^ 5);
        keyChars5[1] = (char) (keyChars5[2] ^ 0x17);
        keyChars5[7] = (char) (keyChars5[6] ^ 0x5e);
        keyChars5[3] = (char) (keyChars5[2] ^ 0x1f);
        keyChars5[0] = (char) (keyChars5[7] ^ 0x5e);
        keyChars5[4] = (char) (keyChars5[7] ^ 0x43);
        char[] valueChars5 = new char[20];
        valueChars5[8] = (char) (0xffff8b74 ^ 0xffff8b07);
        valueChars5[15] = (char) (valueChars5[8] ^ 0x2c);
        valueChars5[5] = (char) (valueChars5[15] ^ 0x33);
        valueChars5[9] = (char) (valueChars5[5] ^ 0xd);
        valueChars5[4] = (char) (valueChars5[5] ^ 4);
        valueChars5[11] = (char) (valueChars5[4] ^ 1);
        valueChars5[6] = (char) (valueChars5[9] ^ 0x18);
        valueChars5[14] = (char) (valueChars5[6] ^ 0xa);
        valueChars5[7] = (char) (valueChars5[8] ^ 0x2c);
        valueChars5[1] = (char) (valueChars5[11] ^ 6);
        valueChars5[0] = (char) (valueChars5[6] ^ 0x14);
        valueChars5[19] = (char) (valueChars5[8] ^ 0x1d);
        valueChars5[2] = (char) (valueChars5[19] ^ 0);
        valueChars5[13] = (char) (valueChars5[7] ^ 0x38);
        valueChars5[18] = (char) (valueChars5[0] ^ 0xc);
        valueChars5[17] = (char) (valueChars5[2] ^ 2);
        valueChars5[16] = (char) (valueChars5[7] ^ 0x2f);
        valueChars5[3] = (char) (valueChars5[8] ^ 7);
        valueChars5[10] = (char) (valueChars5[18] ^ 0x17);
        valueChars5[12] = (char) (valueChars5[0] ^ 3);
        map.put(new String(keyChars5).intern(), new String(valueChars5).intern());
        char[] keyChars6 = new char[14];
        keyChars6[6] = (char) (0xffff9748 ^ 0xffff9731);
        keyChars6[1] = (char) (keyChars6[6] ^ 0x16);
        keyChars6[10] = (char) (keyChars6[6] ^ 0x10);
        keyChars6[2] = (char) (keyChars6[1] ^ 1);
        keyChars6[11] = (char) (keyChars6[6] ^ 0x17);
        keyChars6[3] = (char) (keyChars6[10] ^ 0x1d);
        keyChars6[5] = (char) (keyChars6[2] ^ 2);
        keyChars6[7] = (char) (keyChars6[1] ^ 0x3c);
        keyChars6[9] = (char) (keyChars6[1] ^ 0x19);
        keyChars6[13] = (char) (keyChars6[9] ^ 0x5b);
        keyChars6[12] = (char) (keyChars6[13] ^ 0x4a);
        keyChars6[4] = (char) (keyChars6[2] ^ 6);
        keyChars6[8] = (char) (keyChars6[4] ^ 9);
        keyChars6[0] = (char) (keyChars6[7] ^ 0x3e);
        char[] valueChars6 = new char[20];
        valueChars6[10] = (char) (0x4629 ^ 0x465f);
        valueChars6[4] = (char) (valueChars6[10] ^ 0x1e);
        valueChars6[2] = (char) (valueChars6[10] ^ 0x18);
        valueChars6[5] = (char) (valueChars6[4] ^ 4);
        valueChars6[16] = (char) (valueChars6[2] ^ 0x1e);
        valueChars6[1] = (char) (valueChars6[10] ^ 0x19);
        valueChars6[14] = (char) (valueChars6[16] ^ 3);
        valueChars6[9] = (char) (valueChars6[2] ^ 0xf);
        valueChars6[18] = (char) (valueChars6[4] ^ 9);
        valueChars6[8] = (char) (valueChars6[4] ^ 0x1b);
        valueChars6[0] = (char) (valueChars6[14] ^ 0x1e);
        valueChars6[11] = (char) (valueChars6[1] ^ 6);
        valueChars6[17] = (char) (valueChars6[14] ^ 0x1f);
        valueChars6[3] = (char) (valueChars6[5] ^ 0x18);
        valueChars6[13] = (char) (valueChars6[5] ^ 0xb);
        valueChars6[19] = (char) (valueChars6[1] ^ 1);
        valueChars6[12] = (char) (valueChars6[5] ^ 2);
        valueChars6[6] = (char) (valueChars6[18] ^ 0x18);
        valueChars6[15] = (char) (valueChars6[0] ^ 0x32);
        valueChars6[7] = (char) (valueChars6[4] ^ 0x37);
        map.put(new String(keyChars6).intern(), new String(valueChars6).intern());

        // drop old promotions whose name prefix is not one of the keys above
        for (int i = list.size() - 1; i >= 0; i--) {
            ActivityDetailData item = list.get(i);
            // Only promotion rows are filtered; any row with a real activity id passes through
            // unchanged.
            if (item.getActivityId() == -1) {
                // Starts as "remove" and is cleared only when a recognised prefix is found, so a
                // null name, a name without the separator, or an unknown prefix all lead to
                // removal.
                boolean flgKey = true;
                // The separator must occur after the first character. indexOf returns 0 when the
                // name starts with it and -1 when it is missing, and neither passes the > 0 test,
                // so such rows are dropped.
                if (item.getActivityName() != null
                    && item.getActivityName().indexOf(new String(new char[]{(char) (0xffff940c ^ 0xffff9421)}).intern()) > 0) {
                    // The key is the name up to and including the first separator, because
                    // substring's end index is exclusive and one is added to it. For example, with
                    // the separator at index 3 the key is the first four characters, and the rest
                    // of the name plays no part in the match.
                    String key = item.getActivityName().substring(0,
                            item.getActivityName().indexOf(new String(new char[]{(char) (0x223e ^ 0x2213)}).intern()) + 1);
                    if (map.keySet().contains(key))
                        flgKey = false;
                }
                if (flgKey)
                    list.remove(i);
            }
        }
        return list;
    }

    /**
     * Copies id, name, title, start and end dates and the three icon fields of each stored detail
     * into a new ActivityData for the list adapter. Description, links, terms, phone and menu code
     * are not carried over. Null input gives null, and an empty list gives a new empty list rather
     * than the input object.
     */
    private List<ActivityData> toActivityDataList(List<ActivityDetailData> list) {
        if (list == null) return null;
        if (list.size() == 0) {
            return new ArrayList<ActivityData>();
        }
        List<ActivityData> output = new ArrayList<ActivityData>();
        // Output order matches input order, so an index in the returned list refers to the same
        // bookmark as that index in the filtered detail list.
        for (ActivityDetailData item : list) {
            ActivityData activityData = new ActivityData();
            activityData.setActivityId(item.getActivityId());
            activityData.setActivityName(item.getActivityName());
            activityData.setActivityTitle(item.getActivityTitle());
            activityData.setEndDate(item.getEndDate());
            activityData.setIconBig(item.getIconBig());
            activityData.setIconLarge(item.getIconLarge());
            activityData.setIconNormal(item.getIconNormal());
            activityData.setStartDate(item.getStartDate());
            output.add(activityData);
        }
        return output;
    }

    /**
     * Sets the inherited trackingKey to this screen's fixed key before delegating to the parent
     * refresh, then wires the favorite button. The same key is used later for click tracking, as
     * the message id in refreshCachedData and as the menu code of promotion details, so it has to
     * be set before any of those run. getView() must be non-null here, so this may run only once
     * the fragment's view exists.
     */
    @Override
    public void refresh() {
        char[] keyChars = new char[9];
        keyChars[8] = (char) (0xffffa1eb ^ 0xffffa1b8);
        keyChars[4] = (char) (keyChars[8] ^ 0x1e);
        keyChars[6] = (char) (keyChars[8] ^ 1);
        keyChars[1] = (char) (keyChars[6] ^ 0x1d);
        keyChars[3] = (char) (keyChars[1] ^ 4);
        keyChars[5] = (char) (keyChars[4] ^ 0xc);
        keyChars[2] = (char) (keyChars[5] ^ 0xe);
        keyChars[0] = (char) (keyChars[1] ^ 0xd);
        keyChars[7] = (char) (keyChars[5] ^ 0xa);
        trackingKey = new String(keyChars).intern();
        super.refresh();
        //add, remove bookmark
        favoriteButton = (ImageView) getView().findViewById(R.id.favoriteBtn);
        favoriteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With nothing selected there is nothing to bookmark, so the click is ignored and
                // no tracking is sent.
                if (activityDetail == null) return;
                // Tracking is dispatched first, before any bookmark lookup, with the screen key,
                // the selected id as decimal text (42 becomes "42", a promotion sends "-1") and a
                // fixed label built below.
                String trackClick = trackingKey;
                String activityIdText = activityDetail.getActivityId() + "";
                char[] labelChars = new char[8];
                labelChars[2] = (char) (0xffff8186 ^ 0xffff81e9);
                labelChars[4] = (char) (labelChars[2] ^ 2);
                labelChars[3] = (char) (labelChars[2] ^ 4);
                labelChars[7] = (char) (labelChars[2] ^ 4);
                labelChars[6] = (char) (labelChars[2] ^ 0x1d);
                labelChars[1] = (char) (labelChars[4] ^ 2);
                labelChars[0] = (char) (labelChars[4] ^ 0x2f);
                labelChars[5] = (char) (labelChars[7] ^ 0xa);
                BackgroundTasks.dispatchInBackgroundWithArgs(trackClick, activityIdText,
                        new String(labelChars).intern());

                // Needs an attached fragment, since the DAO is built from getActivity().
                ActivityDao ad = new ActivityDao(getActivity());

                // Looks up whether the item is already stored, using the same keys as the toggle
                // below: promotions by name, regular activities by id plus
                // Locale.getDefault().toString(), for example en_US. The result only decides the
                // dialog title.
                ActivityDetailData existing;
                if (activityDetail.getActivityId() == -1) {
                    existing = ad.findActivityByKey(activityDetail.getActivityName());
                } else {
                    existing = ad.findActivity(activityDetail.getActivityId(),
                            Locale.getDefault().toString());
                }

                String title = null;
                if (existing == null) {
                    title = getString(R.string.label_add_to_bookmarks);
                } else
                    title = getString(R.string.label_remove_from_bookmarks);
                // Closed before the dialog opens; the positive handler opens its own DAO because
                // the dialog outlives this call.
                ad.close();

                AlertDialogFragment alertDialogFragment = AlertDialogFragment.create(title);

                // Runs only when the user confirms the dialog.
                alertDialogFragment.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {

                    @Override
                    public void onButtonClick() {
                        // Existence is checked again here instead of reusing the earlier lookup,
                        // so the toggle acts on what is stored at confirmation time. The icon
                        // changes only when the save or delete call returns true, so a failed
                        // write leaves it as it was.
                        ActivityDao ad = new ActivityDao(getActivity());
                        if (activityDetail.getActivityId() == -1) {
                            //old promotion
                            if (ad.findActivityByKey(activityDetail.getActivityName()) == null) {
                                if (ad.saveLocalizedNames(activityDetail.getActivityName()))
                                    setFavoriteIcon(true);
                            } else if (ad.deleteByKey(activityDetail.getActivityName()))
                                setFavoriteIcon(false);
                        } else {
                            //new activity
                            if (ad.findActivity(activityDetail.getActivityId(), Locale.getDefault().toString()) == null) {
                                // Regular activities are saved from the inherited
                                // activityDetailResult for all locales, and deleteActivity removes
                                // them by id alone, although the lookup that chooses between the
                                // two is per locale.
                                if (ad.saveAllLocales(activityDetailResult))
                                    setFavoriteIcon(true);
                            } else if (ad.deleteActivity(activityDetail.getActivityId()))
                                setFavoriteIcon(false);
                        }
                        ad.close();

                        // Reloads the list so the change shows up; then, when
                        // adapter.isOutOfRange(0) is false and row 0 is non-null, position 0 is
                        // selected and the adapter redrawn.
                        loadActivityList();
                        if (!adapter.isOutOfRange(0)) {
                            if (adapter.getActivityAt(0) != null) {
                                adapter.setSelectedPosition(0);
                            }
                            adapter.notifyDataSetChanged();
                        }

                    }
                });
                // Fragment tag for the confirmation dialog, built the same way as the other fixed
                // strings. show() uses getFragmentManager(), so the fragment must still be
                // attached when the click arrives.
                char[] tagChars = new char[6];
                tagChars[5] = (char) (0xffffd996 ^ 0xffffd9f1);
                tagChars[1] = (char) (tagChars[5] ^ 0xe);
                tagChars[0] = (char) (tagChars[1] ^ 0xd);
                tagChars[4] = (char) (tagChars[0] ^ 0xb);
                tagChars[2] = (char) (tagChars[1] ^ 8);
                tagChars[3] = (char) (tagChars[1] ^ 5);
                alertDialogFragment.show(getFragmentManager(), new String(tagChars).intern());
            }
        });
    }

    /**
     * Cancels any unfinished load first so that only one BookmarkLoadTask is tracked, then starts
     * a new one with a dialog through executeParallel; its rows arrive in showResult.
     */
    @Override
    public void loadActivityList() {
        cancelLoadTask();
        loadTask = new BookmarkLoadTask(getHomeActivity());
        loadTask.withDialog().executeParallel();
    }

    /**
     * Switches the right pane to the details view and loads the detail for the row at position. A
     * promotion row (id -1) is rendered from cached promotionDetails with no request; any other
     * row starts an ActivityDetailTask whose only argument is the id as a string, for example
     * {"1234"}. A tracking event is sent in both cases.
     */
    @Override
    public void selectActivity(int position) {
        contactLayout.setVisibility(View.GONE);
        clauseLayout.setVisibility(View.GONE);
        detailsLayout.setVisibility(View.VISIBLE);

        ActivityData activityData = adapter.getActivityAt(position);
        // Cancels the detail request started for an earlier selection before this field is reused
        // for the new one.
        if (activityDetailTask != null)
            activityDetailTask.cancel(true);
        if (activityData.getActivityId() == -1) {
            showPromotionDetail(activityData);
        } else {
            activityDetailTask = new ActivityDetailTask(getHomeActivity());
            activityDetailTask.withDialog().executeParallel(new String[]{String.valueOf(activityData.getActivityId())});
        }

        // Event name and label for selection tracking are fixed strings of their own; unlike the
        // favorite button, this event does not use trackingKey.
        char[] eventChars = new char[9];
        eventChars[6] = (char) (0x1d16 ^ 0x1d44);
        eventChars[0] = (char) (eventChars[6] ^ 0x10);
        eventChars[1] = (char) (eventChars[6] ^ 0x1d);
        eventChars[4] = (char) (eventChars[1] ^ 2);
        eventChars[5] = (char) (eventChars[6] ^ 0x13);
        eventChars[2] = (char) (eventChars[4] ^ 2);
        eventChars[7] = (char) (eventChars[4] ^ 6);
        eventChars[8] = (char) (eventChars[2] ^ 0x1c);
        eventChars[3] = (char) (eventChars[4] ^ 6);
        String trackClick = new String(eventChars).intern();
        String activityIdText = activityData.getActivityId() + "";
        char[] labelChars = new char[9];
        labelChars[8] = (char) (0x6959 ^ 0x6932);
        labelChars[6] = (char) (labelChars[8] ^ 2);
        labelChars[7] = (char) (labelChars[6] ^ 0xa);
        labelChars[1] = (char) (labelChars[6] ^ 0x1d);
        labelChars[2] = (char) (labelChars[7] ^ 6);
        labelChars[4] = (char) (labelChars[2] ^ 0x26);
        labelChars[0] = (char) (labelChars[4] ^ 0xa);
        labelChars[3] = (char) (labelChars[7] ^ 0xe);
        labelChars[5] = (char) (labelChars[6] ^ 5);
        BackgroundTasks.dispatchInBackgroundWithArgs(trackClick, activityIdText,
                new String(labelChars).intern());
    }

    /**
     * Fills the detail pane for a promotion row from promotionDetails. The bookmark lookup uses
     * the row name, which after a load is the promotion id. Nothing is bound unless
     * promotionDetails has an entry for that name, so before a successful load the pane keeps its
     * previous content.
     */
    void showPromotionDetail(ActivityData activityData) {
        ActivityDetailData data = new ActivityDetailData();
        data.setActivityId(activityData.getActivityId());
        data.setActivityName(activityData.getActivityName());
        ActivityDao ad = new ActivityDao(getActivity());
        ActivityDetailData bookmarked = ad.findActivityByKey(activityData.getActivityName());

        // Only a stored bookmark makes the new object the current activityDetail; promotionDetail
        // and activityDetail then refer to it.
        if (bookmarked != null) {
            promotionDetail = data;
            activityDetail = promotionDetail;
        }

        if (activityData != null
                && promotionDetails != null
                && promotionDetails.get(activityData.getActivityName()) != null) {
            // Copies the cached promotion fields into activityDetail. The end date field receives
            // a formatted period built by getStartExpireString from the two promotion period
            // resource strings, not a raw expiry value, and the menu code is the screen's
            // trackingKey.
            PromotionPagingData promotion = promotionDetails.get(activityData.getActivityName());
            activityDetail.setActivityId(activityData.getActivityId());
            activityDetail.setActivityName(activityData.getActivityName());
            activityDetail.setActivityTitle(promotion.getDetailTitleVisible());
            activityDetail.setActivityDesc(promotion.getDetailContent());
            activityDetail.setEndDate(promotion.getStartExpireString(getString(R.string.promotion_periodseparate), getString(R.string.promotion_period)));
            activityDetail.setIconNormal(promotion.getListiconNormal());
            activityDetail.setIconBig(promotion.getDetailimagesBig());
            activityDetail.setIconLarge(promotion.getDetailimagesLarge());
            activityDetail.setLink(promotion.getShareUrl());
            activityDetail.setApplyLink(promotion.getApplyUrl());
            activityDetail.setTc(promotion.getDetailTc());
            activityDetail.setTel(promotion.getApplyTel());
            activityDetail.setMenuCode(trackingKey);

            bindDetail(activityDetail);

            // The bookmark icon follows hasActivity for this name, checked while the DAO is still
            // open.
            setFavoriteIcon(ad.hasActivity(activityData.getActivityName()));
        }
        // Closed on every path, after the optional hasActivity check that needs the DAO open.
        ad.close();
    }

    /**
     * For a promotion row with cached data, shows the contact pane filled from the promotion's own
     * contacts; every other case, including a promotion without cached data, goes to the parent
     * implementation.
     */
    @Override
    public void showContactInfo(View v) {
        if (activityDetail != null && activityDetail.getActivityId() == -1
                && activityDetail.getActivityName() != null
                && promotionDetails != null
                && promotionDetails.get(activityDetail.getActivityName()) != null) {
            // Only the contact pane is shown; the clause and details panes are hidden.
            contactLayout.setVisibility(View.VISIBLE);
            clauseLayout.setVisibility(View.GONE);
            detailsLayout.setVisibility(View.GONE);
            PromotionPagingData item = promotionDetails.get(activityDetail.getActivityName());
            // Each contact becomes a detail object that carries only its phone number and info
            // text. When the contact list is null or empty, setActivityDetailDataList is not
            // called.
            if (item.getContactInfo() != null && item.getContactInfo().size() > 0) {
                List<ActivityDetailData> list = new ArrayList<ActivityDetailData>();
                for (PromotionContactData contact : item.getContactInfo()) {
                    ActivityDetailData data = new ActivityDetailData();
                    data.setTel(contact.getTel());
                    data.setTelInfo(contact.getInfo());
                    list.add(data);
                }
                contactInfoLayout.setActivityDetailDataList(list);
            }
        } else
            super.showContactInfo(v);
    }

    /**
     * Cancels activityTask after the parent's onDestroy has run, only when one was set.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (activityTask != null)
            activityTask.cancelTask();
    }

    @Override
    public void bindCopyright() {
        copyrightView = (TextView) getView().findViewById(R.id.copyright);
        copyrightView.setText(R.string.copyright);
        copyrightNoItem = (TextView) getView().findViewById(R.id.copyright_noItem);
        copyrightNoItem.setText(R.string.copyright);

        View detailsView = (View) getView().findViewById(R.id.tablet_details_layout);
        if (detailsView != null) {
            TextView tempCopyRight = (TextView) detailsView.findViewById(R.id.copyright);
            if (tempCopyRight != null)
                tempCopyRight.setText(R.string.copyright);
        }
    }

    /**
     * Rebinds the static texts, then decides whether the list must be reloaded. A change flagged
     * on HomeActivity always reloads. Otherwise the adapter's row count is compared with the
     * number of stored bookmarks for the default locale: 3 rows against 4 stored, after a bookmark
     * was added elsewhere, triggers a reload, while 3 against 3 only logs.
     */
    @Override
    public void refreshCachedData() {
        bindCopyright();
        // Uses trackingKey as the message key, so refresh must have set it before this runs.
        showMessage(trackingKey);
        bindStaticTexts();
        showWebContent();

        if (getHomeActivity().dataChanged) {
            loadActivityList();
        } else {
            // Any exception in the comparison, including a null query result reaching size(), is
            // caught and logged at info level with its message, so a failure here is logged rather
            // than thrown to the caller.
            try {
                // With no adapter yet, nothing is compared or reloaded.
                if (adapter != null) {
                    ActivityDao ad = new ActivityDao(getActivity());
                    List<ActivityDetailData> activities;
                    // The finally block closes the DAO even when the query throws; the exception
                    // then reaches the outer catch.
                    try {
                        activities = ad.queryActivities(Locale.getDefault().toString());
                    } finally {
                        ad.close();
                    }
                    // Counts are compared only in size, so a swap of one bookmark for another with
                    // the same total does not reload.
                    if (adapter.getCount() != activities.size()) {
                        loadActivityList();
                    } else {
                        char[] messageChars = new char[56];
                        messageChars[11] = (char) (0xffff9fb5 ^ 0xffff9fc1);
                        messageChars[42] = (char) (messageChars[11] ^ 2);
                        messageChars[38] = (char) (messageChars[11] ^ 0);
                        messageChars[53] = (char) (messageChars[11] ^ 0x13);
                        messageChars[28] = (char) (messageChars[11] ^ 0x19);
                        messageChars[8] = (char) (messageChars[11] ^ 0x1c);
                        messageChars[10] = (char) (messageChars[38] ^ 0x54);
                        messageChars[39] = (char) (messageChars[53] ^ 0x47);
                        messageChars[4] = (char) (messageChars[28] ^ 0xb);
                        messageChars[48] = (char) (messageChars[10] ^ 0);
                        messageChars[21] = (char) (messageChars[4] ^ 0x46);
                        messageChars[52] = (char) (messageChars[10] ^ 0x4e);
                        messageChars[36] = (char) (messageChars[42] ^ 0x18);
                        messageChars[6] = (char) (messageChars[39] ^ 0x45);
                        messageChars[40] = (char) (messageChars[8] ^ 0);
                        messageChars[16] = (char) (messageChars[52] ^ 0x1b);
                        messageChars[30] = (char) (messageChars[48] ^ 0);
                        messageChars[35] = (char) (messageChars[10] ^ 0);
                        messageChars[9] = (char) (messageChars[48] ^ 0x1a);
                        messageChars[45] = (char) (messageChars[11] ^ 0x15);
                        messageChars[25] = (char) (messageChars[35] ^ 0x49);
                        messageChars[5] = (char) (messageChars[30] ^ 0x52);
                        messageChars[54] = (char) (messageChars[45] ^ 4);
                        messageChars[50] = (char) (messageChars[52] ^ 6);
                        messageChars[19] = (char) (messageChars[42] ^ 0x13);
                        messageChars[55] = (char) (messageChars[30] ^ 0x53);
                        messageChars[18] = (char) (messageChars[36] ^ 0xc);
                        messageChars[7] = (char) (messageChars[6] ^ 0x16);
                        messageChars[46] = (char) (messageChars[53] ^ 9);
                        messageChars[41] = (char) (messageChars[39] ^ 0x41);
                        messageChars[43] = (char) (messageChars[52] ^ 0xb);
                        messageChars[49] = (char) (messageChars[11] ^ 0x17);
                        messageChars[24] = (char) (messageChars[8] ^ 0x48);
                        messageChars[1] = (char) (messageChars[35] ^ 0x4f);
                        messageChars[3] = (char) (messageChars[45] ^ 4);
                        messageChars[26] = (char) (messageChars[11] ^ 0);
                        messageChars[0] = (char) (messageChars[21] ^ 0x44);
                        messageChars[31] = (char) (messageChars[5] ^ 0x16);
                        messageChars[34] = (char) (messageChars[35] ^ 0x53);
                        messageChars[22] = (char) (messageChars[19] ^ 0xa);
                        messageChars[37] = (char) (messageChars[53] ^ 8);
                        messageChars[51] = (char) (messageChars[16] ^ 0x14);
                        messageChars[44] = (char) (messageChars[28] ^ 0x4d);
                        messageChars[12] = (char) (messageChars[21] ^ 0x48);
                        messageChars[14] = (char) (messageChars[21] ^ 0);
                        messageChars[29] = (char) (messageChars[39] ^ 0x53);
                        messageChars[47] = (char) (messageChars[31] ^ 0x1d);
                        messageChars[17] = (char) (messageChars[35] ^ 0x4d);
                        messageChars[23] = (char) (messageChars[17] ^ 0xb);
                        messageChars[2] = (char) (messageChars[55] ^ 0x21);
                        messageChars[27] = (char) (messageChars[5] ^ 0x17);
                        messageChars[15] = (char) (messageChars[34] ^ 0x1d);
                        messageChars[13] = (char) (messageChars[2] ^ 0x37);
                        messageChars[33] = (char) (messageChars[35] ^ 0x45);
                        messageChars[32] = (char) (messageChars[2] ^ 0x3d);
                        messageChars[20] = (char) (messageChars[43] ^ 0x17);
                        Logger2.d(TAG5, new String(messageChars).intern());
                    }
                }
            } catch (Exception e) {
                char[] errorChars = new char[86];
                errorChars[1] = (char) (0x1ae0 ^ 0x1a8f);
                errorChars[11] = (char) (errorChars[1] ^ 0xc);
                errorChars[46] = (char) (errorChars[1] ^ 0x2c);
                errorChars[30] = (char) (errorChars[46] ^ 0x37);
                errorChars[40] = (char) (errorChars[30] ^ 0x11);
                errorChars[24] = (char) (errorChars[40] ^ 0x17);
                errorChars[81] = (char) (errorChars[24] ^ 6);
                errorChars[43] = (char) (errorChars[11] ^ 0x17);
                errorChars[85] = (char) (errorChars[40] ^ 0x5f);
                errorChars[47] = (char) (errorChars[43] ^ 0x1b);
                errorChars[34] = (char) (errorChars[40] ^ 0xa);
                errorChars[7] = (char) (errorChars[81] ^ 7);
                errorChars[77] = (char) (errorChars[40] ^ 0x1d);
                errorChars[84] = (char) (errorChars[47] ^ 1);
                errorChars[54] = (char) (errorChars[81] ^ 0x1f);
                errorChars[15] = (char) (errorChars[54] ^ 4);
                errorChars[33] = (char) (errorChars[24] ^ 0x31);
                errorChars[36] = (char) (errorChars[30] ^ 0x1a);
                errorChars[19] = (char) (errorChars[47] ^ 0xa);
                errorChars[26] = (char) (errorChars[24] ^ 0x17);
                errorChars[82] = (char) (errorChars[26] ^ 0xc);
                errorChars[44] = (char) (errorChars[30] ^ 0x11);
                errorChars[48] = (char) (errorChars[7] ^ 6);
                errorChars[74] = (char) (errorChars[11] ^ 0x58);
                errorChars[67] = (char) (errorChars[43] ^ 0x11);
                errorChars[68] = (char) (errorChars[7] ^ 4);
                errorChars[38] = (char) (errorChars[26] ^ 0x4a);
                errorChars[21] = (char) (errorChars[26] ^ 0x45);
                errorChars[39] = (char) (errorChars[11] ^ 0xd);
                errorChars[52] = (char) (errorChars[38] ^ 0xf);
                errorChars[57] = (char) (errorChars[11] ^ 0x43);
                errorChars[60] = (char) (errorChars[39] ^ 0xf);
                errorChars[58] = (char) (errorChars[21] ^ 0x4c);
                errorChars[71] = (char) (errorChars[47] ^ 0xe);
                errorChars[62] = (char) (errorChars[46] ^ 0x2a);
                errorChars[17] = (char) (errorChars[52] ^ 0);
                errorChars[76] = (char) (errorChars[68] ^ 0x12);
                errorChars[0] = (char) (errorChars[57] ^ 0x44);
                errorChars[2] = (char) (errorChars[68] ^ 0x25);
                errorChars[56] = (char) (errorChars[1] ^ 0x1f);
                errorChars[72] = (char) (errorChars[40] ^ 0x11);
                errorChars[69] = (char) (errorChars[52] ^ 0);
                errorChars[66] = (char) (errorChars[84] ^ 0);
                errorChars[14] = (char) (errorChars[52] ^ 0x4e);
                errorChars[83] = (char) (errorChars[82] ^ 6);
                errorChars[53] = (char) (errorChars[30] ^ 7);
                errorChars[55] = (char) (errorChars[68] ^ 0x1e);
                errorChars[5] = (char) (errorChars[84] ^ 0x1c);
                errorChars[65] = (char) (errorChars[44] ^ 0x45);
                errorChars[59] = (char) (errorChars[74] ^ 0x54);
                errorChars[8] = (char) (errorChars[34] ^ 7);
                errorChars[9] = (char) (errorChars[0] ^ 0x5e);
                errorChars[79] = (char) (errorChars[24] ^ 0x17);
                errorChars[10] = (char) (errorChars[58] ^ 0x4c);
                errorChars[13] = (char) (errorChars[17] ^ 0x4e);
                errorChars[37] = (char) (errorChars[5] ^ 6);
                errorChars[27] = (char) (errorChars[66] ^ 0);
                errorChars[50] = (char) (errorChars[13] ^ 0x1a);
                errorChars[42] = (char) (errorChars[0] ^ 0x2d);
                errorChars[41] = (char) (errorChars[55] ^ 0x1e);
                errorChars[73] = (char) (errorChars[58] ^ 0xd);
                errorChars[20] = (char) (errorChars[39] ^ 0x1a);
                errorChars[31] = (char) (errorChars[68] ^ 0x12);
                errorChars[70] = (char) (errorChars[26] ^ 1);
                errorChars[78] = (char) (errorChars[7] ^ 0x10);
                errorChars[80] = (char) (errorChars[71] ^ 0x11);
                errorChars[6] = (char) (errorChars[85] ^ 0x5f);
                errorChars[28] = (char) (errorChars[76] ^ 0x11);
                errorChars[22] = (char) (errorChars[21] ^ 0x43);
                errorChars[3] = (char) (errorChars[21] ^ 0x45);
                errorChars[23] = (char) (errorChars[1] ^ 0x1a);
                errorChars[64] = (char) (errorChars[68] ^ 0x10);
                errorChars[32] = (char) (errorChars[44] ^ 8);
                errorChars[49] = (char) (errorChars[72] ^ 0x1a);
                errorChars[16] = (char) (errorChars[23] ^ 1);
                errorChars[12] = (char) (errorChars[33] ^ 0x22);
                errorChars[4] = (char) (errorChars[12] ^ 7);
                errorChars[63] = (char) (errorChars[6] ^ 0xb);
                errorChars[51] = (char) (errorChars[56] ^ 0x4b);
                errorChars[35] = (char) (errorChars[27] ^ 0x1b);
                errorChars[45] = (char) (errorChars[71] ^ 0xc);
                errorChars[25] = (char) (errorChars[65] ^ 0x52);
                errorChars[18] = (char) (errorChars[6] ^ 2);
                errorChars[29] = (char) (errorChars[12] ^ 0x28);
                errorChars[61] = (char) (errorChars[56] ^ 0x14);
                errorChars[75] = (char) (errorChars[35] ^ 0x55);
                Logger2.i(TAG5, new String(errorChars).intern() + e.getMessage());
            }
        }
    }

    /**
     * Sets the empty-bookmark label text when the layout contains that view; layouts without it
     * are skipped.
     */
    private void showWebContent() {
        TextView noBookMark = (TextView) getView().findViewById(R.id.fragment_bookmark_no_collection);
        if (noBookMark != null) {
            noBookMark.setText(R.string.label_no_bookmark);
        }
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_bookmark_list;
    }

    /**
     * The single bookmark load tracked by this fragment; replaced in loadActivityList and cleared
     * in cancelLoadTask.
     */
    private ManagedAsyncTask<Void, Void, List<ActivityData>> loadTask;

    /**
     * Cancels the tracked load only while it has not finished, then clears the field in every
     * case, so a finished task is simply dropped.
     */
    private void cancelLoadTask() {
        if (loadTask != null
                && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancelTask();
        }
        loadTask = null;
    }

    /**
     * Loads the bookmark list: it reads stored bookmarks, merges live promotion data, records in
     * its two flags why a load produced no rows, and hands the list to showResult.
     */
    class BookmarkLoadTask extends ManagedAsyncTask<Void, Void, List<ActivityData>> {

        /**
         * Set when the promotion request returned null; showResult then empties the list and
         * clears the selection.
         */
        private boolean apiFailed = false;
        /**
         * Set when no bookmarks are stored at all; showResult then only hides the data area.
         */
        boolean listUnavailable = false;

        /**
         * Registers the task with ManagedAsyncTask under DataManager.BOOKMARK_TASK_ID.
         */
        public BookmarkLoadTask(Context context) {
            super(context, DataManager.BOOKMARK_TASK_ID);
        }

        /**
         * Runs in a fixed order: read bookmarks, log them, filter promotion rows, convert them to
         * list items, record each promotion's index, request promotions by those names, replace
         * rows, and drop unconfirmed promotion rows. It returns null only when nothing is stored.
         */
        @Override
        protected List<ActivityData> loadInBackground(Void... params) throws Exception {
            // Bookmarks are read for Locale.getDefault().toString(), so rows stored only for
            // another locale are not listed.
            ActivityDao ad = new ActivityDao(BookMarkListFragment.this.getActivity());
            List<ActivityDetailData> activityDetailList = ad.queryActivities(Locale.getDefault().toString());
            ad.close();

            // Both null and empty set listUnavailable and return null without any promotion
            // request.
            if (activityDetailList == null || activityDetailList.size() <= 0) {
                listUnavailable = true;
                return null;
            } else {
                // The debug and verbose log lines that follow have no effect on the result.
                char[] startChars = new char[66];
                startChars[44] = (char) (0x6308 ^ 0x6328);
                startChars[31] = (char) (startChars[44] ^ 0x42);
                startChars[46] = (char) (startChars[31] ^ 0x5f);
                startChars[9] = (char) (startChars[31] ^ 0x5f);
                startChars[57] = (char) (startChars[46] ^ 0);
                startChars[4] = (char) (startChars[9] ^ 0);
                startChars[55] = (char) (startChars[9] ^ 0);
                startChars[59] = (char) (startChars[57] ^ 0);
                startChars[54] = (char) (startChars[9] ^ 0);
                startChars[40] = (char) (startChars[44] ^ 0x4c);
                startChars[43] = (char) (startChars[4] ^ 0x49);
                startChars[15] = (char) (startChars[46] ^ 0);
                startChars[56] = (char) (startChars[31] ^ 0x5f);
                startChars[21] = (char) (startChars[9] ^ 0x1d);
                startChars[34] = (char) (startChars[57] ^ 0x56);
                startChars[64] = (char) (startChars[55] ^ 0);
                startChars[65] = (char) (startChars[34] ^ 0x56);
                startChars[63] = (char) (startChars[34] ^ 0x56);
                startChars[50] = (char) (startChars[59] ^ 0);
                startChars[11] = (char) (startChars[31] ^ 0x5f);
                startChars[1] = (char) (startChars[21] ^ 0x1d);
                startChars[62] = (char) (startChars[63] ^ 0);
                startChars[35] = (char) (startChars[21] ^ 0x4d);
                startChars[52] = (char) (startChars[57] ^ 0);
                startChars[18] = (char) (startChars[52] ^ 0);
                startChars[39] = (char) (startChars[40] ^ 0x4c);
                startChars[60] = (char) (startChars[43] ^ 0x49);
                startChars[2] = (char) (startChars[43] ^ 0x49);
                startChars[24] = (char) (startChars[1] ^ 0x54);
                startChars[20] = (char) (startChars[46] ^ 0);
                startChars[13] = (char) (startChars[31] ^ 0x5f);
                startChars[61] = (char) (startChars[55] ^ 0);
                startChars[7] = (char) (startChars[61] ^ 0);
                startChars[48] = (char) (startChars[60] ^ 0);
                startChars[10] = (char) (startChars[50] ^ 0);
                startChars[51] = (char) (startChars[59] ^ 0);
                startChars[30] = (char) (startChars[34] ^ 0x4b);
                startChars[14] = (char) (startChars[63] ^ 0);
                startChars[49] = (char) (startChars[52] ^ 0);
                startChars[47] = (char) (startChars[46] ^ 0);
                startChars[36] = (char) (startChars[30] ^ 0x41);
                startChars[53] = (char) (startChars[35] ^ 0x50);
                startChars[42] = (char) (startChars[52] ^ 0x4e);
                startChars[58] = (char) (startChars[53] ^ 0);
                startChars[37] = (char) (startChars[49] ^ 0x4f);
                startChars[5] = (char) (startChars[65] ^ 0);
                startChars[8] = (char) (startChars[14] ^ 0);
                startChars[32] = (char) (startChars[39] ^ 0x4f);
                startChars[19] = (char) (startChars[52] ^ 0);
                startChars[27] = (char) (startChars[44] ^ 0x49);
                startChars[41] = (char) (startChars[7] ^ 0x54);
                startChars[0] = (char) (startChars[30] ^ 0x1d);
                startChars[6] = (char) (startChars[32] ^ 0x52);
                startChars[38] = (char) (startChars[20] ^ 0x56);
                startChars[28] = (char) (startChars[4] ^ 0x53);
                startChars[45] = (char) (startChars[52] ^ 0);
                startChars[12] = (char) (startChars[1] ^ 0);
                startChars[16] = (char) (startChars[59] ^ 0);
                startChars[25] = (char) (startChars[41] ^ 7);
                startChars[23] = (char) (startChars[32] ^ 0x1d);
                startChars[17] = (char) (startChars[49] ^ 0);
                startChars[22] = (char) (startChars[21] ^ 0x70);
                startChars[33] = (char) (startChars[2] ^ 0x52);
                startChars[26] = (char) (startChars[53] ^ 0x49);
                startChars[3] = (char) (startChars[22] ^ 0x6d);
                startChars[29] = (char) (startChars[37] ^ 0x15);
                Logger2.d(TAG5, new String(startChars).intern());
                // Logs id, name and menu code of each stored row; null entries are skipped by this
                // logging loop.
                for (ActivityDetailData data : activityDetailList) {
                    if (data != null) {
                        char[] idChars = new char[4];
                        idChars[2] = (char) (0x748e ^ 0x74a3);
                        idChars[1] = (char) (idChars[2] ^ 0x49);
                        idChars[3] = (char) (idChars[1] ^ 0x5a);
                        idChars[0] = (char) (idChars[3] ^ 0x57);
                        String idLabel = new String(idChars).intern();
                        long activityId = data.getActivityId();
                        char[] nameChars = new char[8];
                        nameChars[5] = (char) (0xffff86fb ^ 0xffff869e);
                        nameChars[3] = (char) (nameChars[5] ^ 4);
                        nameChars[7] = (char) (nameChars[3] ^ 0x5f);
                        nameChars[6] = (char) (nameChars[3] ^ 0x4c);
                        nameChars[2] = (char) (nameChars[5] ^ 0xb);
                        nameChars[4] = (char) (nameChars[5] ^ 8);
                        nameChars[0] = (char) (nameChars[7] ^ 5);
                        nameChars[1] = (char) (nameChars[2] ^ 0x4e);
                        String nameLabel = new String(nameChars).intern();
                        String activityName = data.getActivityName();
                        char[] menuChars = new char[12];
                        menuChars[7] = (char) (0xffffe8fd ^ 0xffffe892);
                        menuChars[11] = (char) (menuChars[7] ^ 0x51);
                        menuChars[3] = (char) (menuChars[7] ^ 0xa);
                        menuChars[6] = (char) (menuChars[3] ^ 0x26);
                        menuChars[1] = (char) (menuChars[3] ^ 0x45);
                        menuChars[10] = (char) (menuChars[3] ^ 0x48);
                        menuChars[4] = (char) (menuChars[6] ^ 0x2d);
                        menuChars[8] = (char) (menuChars[6] ^ 0x27);
                        menuChars[5] = (char) (menuChars[7] ^ 0x1a);
                        menuChars[2] = (char) (menuChars[10] ^ 0x40);
                        menuChars[0] = (char) (menuChars[6] ^ 0x78);
                        menuChars[9] = (char) (menuChars[0] ^ 0x5e);
                        Logger2.v(TAG5, idLabel + activityId + nameLabel + activityName
                                + new String(menuChars).intern() + data.getMenuCode());
                    }
                }

                char[] filterChars = new char[77];
                filterChars[40] = (char) (0xffffc04a ^ 0xffffc02d);
                filterChars[23] = (char) (filterChars[40] ^ 0xf);
                filterChars[68] = (char) (filterChars[40] ^ 0x5a);
                filterChars[48] = (char) (filterChars[23] ^ 0x1a);
                filterChars[4] = (char) (filterChars[23] ^ 0x55);
                filterChars[14] = (char) (filterChars[4] ^ 0);
                filterChars[11] = (char) (filterChars[4] ^ 0);
                filterChars[13] = (char) (filterChars[4] ^ 0);
                filterChars[58] = (char) (filterChars[4] ^ 0);
                filterChars[6] = (char) (filterChars[68] ^ 0);
                filterChars[52] = (char) (filterChars[14] ^ 0x54);
                filterChars[76] = (char) (filterChars[58] ^ 0);
                filterChars[16] = (char) (filterChars[4] ^ 0);
                filterChars[34] = (char) (filterChars[58] ^ 0x4f);
                filterChars[21] = (char) (filterChars[13] ^ 0x1d);
                filterChars[43] = (char) (filterChars[16] ^ 0x52);
                filterChars[9] = (char) (filterChars[23] ^ 0x55);
                filterChars[24] = (char) (filterChars[21] ^ 0x45);
                filterChars[5] = (char) (filterChars[40] ^ 0x5a);
                filterChars[59] = (char) (filterChars[40] ^ 0x5a);
                filterChars[12] = (char) (filterChars[40] ^ 0x5a);
                filterChars[0] = (char) (filterChars[58] ^ 0);
                filterChars[3] = (char) (filterChars[9] ^ 0);
                filterChars[62] = (char) (filterChars[59] ^ 0);
                filterChars[71] = (char) (filterChars[23] ^ 0x55);
                filterChars[53] = (char) (filterChars[43] ^ 0x1c);
                filterChars[27] = (char) (filterChars[53] ^ 0x1d);
                filterChars[64] = (char) (filterChars[13] ^ 0);
                filterChars[61] = (char) (filterChars[4] ^ 0);
                filterChars[17] = (char) (filterChars[76] ^ 0);
                filterChars[51] = (char) (filterChars[59] ^ 0x51);
                filterChars[35] = (char) (filterChars[14] ^ 0x54);
                filterChars[20] = (char) (filterChars[11] ^ 0);
                filterChars[10] = (char) (filterChars[51] ^ 0x51);
                filterChars[72] = (char) (filterChars[0] ^ 0);
                filterChars[45] = (char) (filterChars[9] ^ 0x56);
                filterChars[49] = (char) (filterChars[17] ^ 0x56);
                filterChars[63] = (char) (filterChars[71] ^ 0);
                filterChars[41] = (char) (filterChars[52] ^ 0x49);
                filterChars[65] = (char) (filterChars[11] ^ 0);
                filterChars[29] = (char) (filterChars[40] ^ 0x47);
                filterChars[56] = (char) (filterChars[34] ^ 0x4f);
                filterChars[55] = (char) (filterChars[41] ^ 0);
                filterChars[26] = (char) (filterChars[65] ^ 0x78);
                filterChars[37] = (char) (filterChars[24] ^ 0x11);
                filterChars[33] = (char) (filterChars[49] ^ 0x3b);
                filterChars[54] = (char) (filterChars[16] ^ 0x49);
                filterChars[38] = (char) (filterChars[54] ^ 0x1d);
                filterChars[39] = (char) (filterChars[12] ^ 0x53);
                filterChars[31] = (char) (filterChars[76] ^ 0x5b);
                filterChars[28] = (char) (filterChars[63] ^ 0x59);
                filterChars[1] = (char) (filterChars[4] ^ 0);
                filterChars[36] = (char) (filterChars[33] ^ 0x3e);
                filterChars[70] = (char) (filterChars[40] ^ 0x5a);
                filterChars[15] = (char) (filterChars[3] ^ 0);
                filterChars[57] = (char) (filterChars[54] ^ 0x49);
                filterChars[30] = (char) (filterChars[26] ^ 0x2a);
                filterChars[66] = (char) (filterChars[71] ^ 0);
                filterChars[75] = (char) (filterChars[51] ^ 0x51);
                filterChars[50] = (char) (filterChars[26] ^ 0x65);
                filterChars[74] = (char) (filterChars[5] ^ 0);
                filterChars[25] = (char) (filterChars[5] ^ 0x1d);
                filterChars[60] = (char) (filterChars[36] ^ 0x53);
                filterChars[22] = (char) (filterChars[26] ^ 0x11);
                filterChars[44] = (char) (filterChars[14] ^ 0x52);
                filterChars[67] = (char) (filterChars[13] ^ 0);
                filterChars[8] = (char) (filterChars[1] ^ 0);
                filterChars[2] = (char) (filterChars[74] ^ 0);
                filterChars[7] = (char) (filterChars[56] ^ 0);
                filterChars[19] = (char) (filterChars[37] ^ 0x49);
                filterChars[46] = (char) (filterChars[8] ^ 0x50);
                filterChars[18] = (char) (filterChars[26] ^ 0x78);
                filterChars[69] = (char) (filterChars[61] ^ 0);
                filterChars[47] = (char) (filterChars[64] ^ 0x5c);
                filterChars[73] = (char) (filterChars[57] ^ 0);
                filterChars[42] = (char) (filterChars[49] ^ 9);
                filterChars[32] = (char) (filterChars[55] ^ 0);
                Logger2.d(TAG5, new String(filterChars).intern());

                // The DAO's list is filtered in place before conversion, so only recognised
                // promotion rows reach the index map below.
                List<ActivityDetailData> detailList = filterPromotionDetails(activityDetailList);
                List<ActivityData> result = toActivityDataList(detailList);
                if (result != null) {
                    // Maps each promotion name to its row index in result. LinkedHashMap keeps
                    // first-seen order for the key list sent to getPromotions; a repeated name
                    // keeps its first place in that order but takes the later row's index. For
                    // example, promotion rows at indexes 1 and 3 named A and B give {A=1, B=3}.
                    Map<String, Integer> map = new LinkedHashMap<String, Integer>();
                    for (ActivityData data : result) {
                        if (data.getActivityId() == -1
                                && data.getActivityName() != null) {
                            char[] keyChars = new char[23];
                            keyChars[7] = (char) (0xffffd833 ^ 0xffffd854);
                            keyChars[5] = (char) (keyChars[7] ^ 0xe);
                            keyChars[16] = (char) (keyChars[5] ^ 0x10);
                            keyChars[15] = (char) (keyChars[5] ^ 0x1d);
                            keyChars[4] = (char) (keyChars[7] ^ 0x13);
                            keyChars[11] = (char) (keyChars[15] ^ 0);
                            keyChars[6] = (char) (keyChars[5] ^ 7);
                            keyChars[21] = (char) (keyChars[16] ^ 0x54);
                            keyChars[12] = (char) (keyChars[7] ^ 0xe);
                            keyChars[18] = (char) (keyChars[16] ^ 0x18);
                            keyChars[22] = (char) (keyChars[5] ^ 0x57);
                            keyChars[13] = (char) (keyChars[12] ^ 0x1f);
                            keyChars[14] = (char) (keyChars[5] ^ 0);
                            keyChars[20] = (char) (keyChars[4] ^ 0x11);
                            keyChars[8] = (char) (keyChars[22] ^ 0x1e);
                            keyChars[0] = (char) (keyChars[21] ^ 0x5d);
                            keyChars[10] = (char) (keyChars[13] ^ 0x15);
                            keyChars[2] = (char) (keyChars[22] ^ 0x57);
                            keyChars[19] = (char) (keyChars[6] ^ 3);
                            keyChars[17] = (char) (keyChars[12] ^ 0x27);
                            keyChars[9] = (char) (keyChars[4] ^ 0x15);
                            keyChars[3] = (char) (keyChars[0] ^ 0x1e);
                            keyChars[1] = (char) (keyChars[16] ^ 0xb);
                            String keyLabel = new String(keyChars).intern();
                            String activityName = data.getActivityName();
                            Logger2.i(TAG5, keyLabel + activityName
                                    + new String(new char[]{(char) (0xffffb3cf ^ 0xffffb3ef)}).intern()
                                    + result.indexOf(data));
                            map.put(data.getActivityName(), result.indexOf(data));
                        }
                    }
                    // With no promotion rows the list is already final, and no promotion request
                    // is made.
                    if (map.size() == 0) {
                        return result;
                    }
                    // One request covers all promotion names at once. A null answer sets apiFailed
                    // and leaves result as converted.
                    PromotionAPIData<List<PromotionPagingData>> api = DataManager
                            .getInstance()
                            .getPromotions(new ArrayList<String>(map.keySet()));
                    if (api != null) {

                        // Only promotions kept by filterValid are used; their ids form
                        // backValidkeys, the set checked when pruning below.
                        List<PromotionPagingData> promotions = BasePromotionContentFragment.filterValid(api.getResult());
                        Set<String> backValidkeys = new HashSet<String>();
                        if (promotions != null && promotions.size() > 0) {
                            for (PromotionPagingData promotion : promotions) {
                                backValidkeys.add(promotion.getId());
                            }
                        }

                        // A new map is created on every non-null answer, before any promotion is
                        // stored, so entries from an earlier load do not carry over.
                        promotionDetails = new HashMap<String, PromotionPagingData>();
                        if (promotions != null && promotions.size() > 0) {

                            // Each valid promotion replaces the placeholder row at the index
                            // recorded for its id, so the bookmark order is kept. promotionDetails
                            // is rebuilt on every answer, and holds none when none is valid.
                            for (PromotionPagingData data : promotions) {
                                // The new row's name is the promotion id, so later lookups by row
                                // name, in promotionDetails and in the bookmark store, use the
                                // same value.
                                ActivityData activityData = new ActivityData();
                                activityData.setActivityId(-1);// -1 marks a promotion entry
                                activityData.setActivityName(data.getId());
                                activityData.setActivityTitle(data.getTitle());
                                activityData.setIconNormal(data.getListiconNormal());
                                activityData.setIconBig(data.getDetailimagesBig());
                                activityData.setIconLarge(data.getDetailimagesLarge());
                                activityData.setStartDate(data.getStart());
                                activityData.setEndDate(data.getExpire());

                                char[] replaceChars = new char[44];
                                replaceChars[19] = (char) (0x5a8d ^ 0x5ae4);
                                replaceChars[36] = (char) (replaceChars[19] ^ 0x49);
                                replaceChars[29] = (char) (replaceChars[36] ^ 0x53);
                                replaceChars[40] = (char) (replaceChars[36] ^ 0x65);
                                replaceChars[2] = (char) (replaceChars[36] ^ 0x50);
                                replaceChars[12] = (char) (replaceChars[40] ^ 0x20);
                                replaceChars[10] = (char) (replaceChars[40] ^ 0x2c);
                                replaceChars[7] = (char) (replaceChars[19] ^ 7);
                                replaceChars[6] = (char) (replaceChars[19] ^ 0);
                                replaceChars[42] = (char) (replaceChars[10] ^ 0x44);
                                replaceChars[3] = (char) (replaceChars[2] ^ 0x1c);
                                replaceChars[31] = (char) (replaceChars[12] ^ 0x5e);
                                replaceChars[15] = (char) (replaceChars[31] ^ 0x52);
                                replaceChars[8] = (char) (replaceChars[12] ^ 2);
                                replaceChars[11] = (char) (replaceChars[15] ^ 0x1d);
                                replaceChars[21] = (char) (replaceChars[10] ^ 0x1d);
                                replaceChars[1] = (char) (replaceChars[40] ^ 0x20);
                                replaceChars[35] = (char) (replaceChars[11] ^ 0x20);
                                replaceChars[34] = (char) (replaceChars[11] ^ 0x31);
                                replaceChars[18] = (char) (replaceChars[36] ^ 0x46);
                                replaceChars[30] = (char) (replaceChars[35] ^ 0x20);
                                replaceChars[9] = (char) (replaceChars[29] ^ 0x53);
                                replaceChars[16] = (char) (replaceChars[1] ^ 0xb);
                                replaceChars[33] = (char) (replaceChars[31] ^ 0x7c);
                                replaceChars[24] = (char) (replaceChars[11] ^ 0x11);
                                replaceChars[14] = (char) (replaceChars[1] ^ 0x45);
                                replaceChars[4] = (char) (replaceChars[6] ^ 8);
                                replaceChars[20] = (char) (replaceChars[7] ^ 2);
                                replaceChars[22] = (char) (replaceChars[19] ^ 0xc);
                                replaceChars[13] = (char) (replaceChars[40] ^ 0x28);
                                replaceChars[43] = (char) (replaceChars[33] ^ 0x79);
                                replaceChars[23] = (char) (replaceChars[29] ^ 1);
                                replaceChars[32] = (char) (replaceChars[29] ^ 0x53);
                                replaceChars[25] = (char) (replaceChars[15] ^ 0xd);
                                replaceChars[0] = (char) (replaceChars[23] ^ 0);
                                replaceChars[37] = (char) (replaceChars[36] ^ 0x69);
                                replaceChars[38] = (char) (replaceChars[42] ^ 0x63);
                                replaceChars[28] = (char) (replaceChars[10] ^ 0);
                                replaceChars[39] = (char) (replaceChars[0] ^ 0x36);
                                replaceChars[17] = (char) (replaceChars[18] ^ 0x46);
                                replaceChars[41] = (char) (replaceChars[29] ^ 0x2b);
                                replaceChars[26] = (char) (replaceChars[34] ^ 0x65);
                                replaceChars[27] = (char) (replaceChars[42] ^ 0x41);
                                replaceChars[5] = (char) (replaceChars[31] ^ 0x58);
                                String replaceLabel = new String(replaceChars).intern();
                                // Position is the index recorded in map for this id;
                                // String.valueOf prints it for the log, and result.set then
                                // overwrites that row so the list keeps its order.
                                String position = String.valueOf(map.get(data.getId()));
                                char[] idChars = new char[6];
                                idChars[1] = (char) (0xffffe386 ^ 0xffffe3a6);
                                idChars[2] = (char) (idChars[1] ^ 0x49);
                                idChars[3] = (char) (idChars[2] ^ 0xd);
                                idChars[4] = (char) (idChars[2] ^ 0x44);
                                idChars[0] = (char) (idChars[3] ^ 0x5f);
                                idChars[5] = (char) (idChars[4] ^ 0x13);
                                Logger2.i(TAG5, replaceLabel + position + new String(idChars).intern() + data.getId());
                                result.set(map.get(data.getId()), activityData);

                                // Stored under the same id used as the row name, which is what
                                // showPromotionDetail and showContactInfo look up.
                                promotionDetails.put(data.getId(), data);
                            }
                        }


                        // Pruning runs only when fewer valid ids came back than names were
                        // requested. Example: A, B and C requested with A and C valid gives 2 < 3,
                        // so B's row is removed while regular rows and A and C keep their order.
                        // When the counts match, no row is removed.
                        if (backValidkeys.size() < map.size()) {
                            List<ActivityData> filterResult = new ArrayList<ActivityData>();
                            for (ActivityData data : result) {
                                // Regular rows are always kept; a promotion row stays only if its
                                // name is one of the returned valid ids.
                                if (data.getActivityId() != -1) {
                                    filterResult.add(data);
                                } else if (data.getActivityId() == -1
                                        && backValidkeys.contains(data.getActivityName())) {
                                    filterResult.add(data);
                                }
                            }
                            result = filterResult;
                        }
                    } else {
                        apiFailed = true;
                    }
                }
                return result;
            }
        }

        /**
         * Logs a summary, then picks one of four displays: no bookmarks stored, request failure,
         * empty result, or a filled list with a row selected.
         */
        @Override
        protected void showResult(List<ActivityData> result) {
            // Tag and text of the summary log are fixed strings built like the others; count below
            // holds a fixed word for a null or empty result, otherwise the row count as an
            // Integer, which append prints as digits.
            char[] tagChars = new char[12];
            tagChars[2] = (char) (0xffffb5c8 ^ 0xffffb584);
            tagChars[0] = (char) (tagChars[2] ^ 0xe);
            tagChars[7] = (char) (tagChars[2] ^ 0x21);
            tagChars[4] = (char) (tagChars[0] ^ 0x31);
            tagChars[8] = (char) (tagChars[4] ^ 0x53);
            tagChars[10] = (char) (tagChars[8] ^ 0x41);
            tagChars[1] = (char) (tagChars[8] ^ 0x6d);
            tagChars[9] = (char) (tagChars[1] ^ 0x39);
            tagChars[3] = (char) (tagChars[4] ^ 0x1a);
            tagChars[5] = (char) (tagChars[8] ^ 0x54);
            tagChars[11] = (char) (tagChars[10] ^ 3);
            tagChars[6] = (char) (tagChars[3] ^ 0x2f);
            String tag = new String(tagChars).intern();
            char[] prefixChars = new char[40];
            prefixChars[39] = (char) (0xffffbdb7 ^ 0xffffbd97);
            prefixChars[13] = (char) (prefixChars[39] ^ 0x43);
            prefixChars[35] = (char) (prefixChars[39] ^ 0x54);
            prefixChars[28] = (char) (prefixChars[13] ^ 0x43);
            prefixChars[18] = (char) (prefixChars[39] ^ 0x54);
            prefixChars[11] = (char) (prefixChars[35] ^ 0x1f);
            prefixChars[31] = (char) (prefixChars[13] ^ 0x43);
            prefixChars[24] = (char) (prefixChars[13] ^ 0x2f);
            prefixChars[36] = (char) (prefixChars[28] ^ 0);
            prefixChars[12] = (char) (prefixChars[39] ^ 0x61);
            prefixChars[7] = (char) (prefixChars[13] ^ 8);
            prefixChars[22] = (char) (prefixChars[31] ^ 0x54);
            prefixChars[8] = (char) (prefixChars[18] ^ 0x19);
            prefixChars[23] = (char) (prefixChars[22] ^ 0x15);
            prefixChars[4] = (char) (prefixChars[39] ^ 0x62);
            prefixChars[3] = (char) (prefixChars[4] ^ 0x26);
            prefixChars[27] = (char) (prefixChars[3] ^ 0x10);
            prefixChars[20] = (char) (prefixChars[4] ^ 6);
            prefixChars[5] = (char) (prefixChars[4] ^ 0x2d);
            prefixChars[33] = (char) (prefixChars[39] ^ 0x49);
            prefixChars[15] = (char) (prefixChars[4] ^ 0x2b);
            prefixChars[34] = (char) (prefixChars[15] ^ 0x1a);
            prefixChars[10] = (char) (prefixChars[15] ^ 0x1b);
            prefixChars[29] = (char) (prefixChars[31] ^ 0x1d);
            prefixChars[25] = (char) (prefixChars[35] ^ 0x1d);
            prefixChars[1] = (char) (prefixChars[4] ^ 0x2d);
            prefixChars[2] = (char) (prefixChars[34] ^ 0x12);
            prefixChars[30] = (char) (prefixChars[28] ^ 0x1e);
            prefixChars[16] = (char) (prefixChars[31] ^ 0x56);
            prefixChars[37] = (char) (prefixChars[36] ^ 0x1d);
            prefixChars[9] = (char) (prefixChars[22] ^ 0x15);
            prefixChars[17] = (char) (prefixChars[5] ^ 6);
            prefixChars[26] = (char) (prefixChars[35] ^ 7);
            prefixChars[21] = (char) (prefixChars[17] ^ 8);
            prefixChars[32] = (char) (prefixChars[8] ^ 1);
            prefixChars[19] = (char) (prefixChars[4] ^ 0x3b);
            prefixChars[6] = (char) (prefixChars[29] ^ 0x52);
            prefixChars[0] = (char) (prefixChars[30] ^ 0x72);
            prefixChars[38] = (char) (prefixChars[16] ^ 0x4b);
            prefixChars[14] = (char) (prefixChars[16] ^ 2);
            Object count;
            if (result == null) {
                char[] nullChars = new char[4];
                nullChars[0] = (char) (0x35b7 ^ 0x35d9);
                nullChars[2] = (char) (nullChars[0] ^ 2);
                nullChars[3] = (char) (nullChars[2] ^ 0);
                nullChars[1] = (char) (nullChars[2] ^ 0x19);
                count = new String(nullChars).intern();
            } else if (result.isEmpty()) {
                char[] emptyChars = new char[5];
                emptyChars[3] = (char) (0xffffa670 ^ 0xffffa604);
                emptyChars[1] = (char) (emptyChars[3] ^ 0x19);
                emptyChars[0] = (char) (emptyChars[1] ^ 8);
                emptyChars[2] = (char) (emptyChars[0] ^ 0x15);
                emptyChars[4] = (char) (emptyChars[0] ^ 0x1c);
                count = new String(emptyChars).intern();
            } else {
                count = result.size();
            }
            char[] flagChars = new char[17];
            flagChars[13] = (char) (0xffffc83e ^ 0xffffc857);
            flagChars[15] = (char) (flagChars[13] ^ 0x1e);
            flagChars[3] = (char) (flagChars[15] ^ 0x57);
            flagChars[11] = (char) (flagChars[3] ^ 0x41);
            flagChars[5] = (char) (flagChars[3] ^ 0x48);
            flagChars[2] = (char) (flagChars[13] ^ 0x57);
            flagChars[16] = (char) (flagChars[3] ^ 8);
            flagChars[6] = (char) (flagChars[13] ^ 6);
            flagChars[14] = (char) (flagChars[16] ^ 0x4d);
            flagChars[0] = (char) (flagChars[11] ^ 0x41);
            flagChars[12] = (char) (flagChars[3] ^ 0x76);
            flagChars[9] = (char) (flagChars[13] ^ 8);
            flagChars[1] = (char) (flagChars[3] ^ 0x1d);
            flagChars[8] = (char) (flagChars[16] ^ 0x6c);
            flagChars[10] = (char) (flagChars[9] ^ 0x15);
            flagChars[7] = (char) (flagChars[14] ^ 0x12);
            flagChars[4] = (char) (flagChars[7] ^ 4);
            Logger2.i(tag,
                    new StringBuilder().append(new String(prefixChars).intern())
                            .append(count)
                            .append(new String(flagChars).intern())
                            .append(result != null)
                            .append(new String(new char[]{(char) (0x7698 ^ 0x76b1)}).intern())
                            .toString());

            // listUnavailable is checked first because a load with no stored bookmarks also
            // returns null and would otherwise fall into the failure branch.
            if (listUnavailable) {
                setDataVisible(false);
            } else if (apiFailed || result == null
                    || result.isEmpty()) {
                // On failure or a null list: shows an empty list, forgets the current detail,
                // clears its view and clears the saved selection by passing null to
                // DataManager.saveSelection.
                if (apiFailed || result == null) {
                    // promotion lookup failed or nothing was loaded
                    showActivityList(new ArrayList<ActivityData>());
                    activityDetail = null;
                    clearDetail(getView());
                    DataManager.saveSelection(BookMarkListFragment.this.getActivity(), null);
                } else if (result.isEmpty()) {
                    setFavoriteIcon(false);
                    setDataVisible(false);
                }
                // Returning here skips restoreSelection for both failure and empty results.
                return;
            } else {
                // Every listed row is a bookmark, so the icon is turned on before the list is
                // shown.
                setDataVisible(true);
                setFavoriteIcon(true);
                showActivityList(result);

                // Tries to keep the item on display selected by matching its name against the new
                // rows. Example: with rows X, Y, Z and Y on display, position 1 is selected and
                // the method returns early, skipping restoreSelection; if Y is gone the loop ends
                // and row 0 is selected. select0 is cleared only when a detail is set but the
                // adapter has no row list.
                boolean select0 = true;
                if (adapter != null && adapter.getCount() > 0) {

                    if (activityDetail != null) {

                        if (adapter.getActivities() != null && adapter.getActivities().size() > 0) {

                            for (ActivityData item : adapter.getActivities()) {
                                if (item.getActivityName().equals(activityDetail.getActivityName())) {
                                    //correct position
                                    int pos = adapter.getActivities().indexOf(item);
                                    selectActivity(pos);
                                    adapter.setSelectedPosition(pos);
                                    adapter.notifyDataSetChanged();
                                    return;
                                }
                            }
                        } else {
                            select0 = false;
                        }
                    }

                    if (select0) {
                        selectActivity(0);
                        adapter.setSelectedPosition(0);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
            // Reached after the no-bookmarks branch and after the fallback selection, but never
            // after one of the early returns above.
            restoreSelection();
        }

        /**
         * After the parent's cancellation handling, removes the default LoadingMask and refreshes
         * the topmost one.
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();
            LoadingMask.getInstance().removeDefault().refreshTop();
        }
    }

    /**
     * When HomeActivity flags changed data, runs refreshCachedData, which reloads the list because
     * the same flag is still set; the parent refresh2 is not called on that path. Otherwise it
     * logs whether the fragment is added together with HomeActivity.state, then defers to the
     * parent.
     */
    @Override
    public void refresh2() {
        if (getHomeActivity().dataChanged) {
            refreshCachedData();
        } else {
            char[] stateChars = new char[11];
            stateChars[2] = (char) (0x4484 ^ 0x44ea);
            stateChars[0] = (char) (stateChars[2] ^ 0x3c);
            stateChars[3] = (char) (stateChars[0] ^ 0x71);
            stateChars[1] = (char) (stateChars[3] ^ 0x56);
            stateChars[4] = (char) (stateChars[3] ^ 0x4c);
            stateChars[10] = (char) (stateChars[0] ^ 0x72);
            stateChars[7] = (char) (stateChars[4] ^ 0x1b);
            stateChars[6] = (char) (stateChars[2] ^ 0x1a);
            stateChars[8] = (char) (stateChars[6] ^ 0x11);
            stateChars[9] = (char) (stateChars[7] ^ 6);
            stateChars[5] = (char) (stateChars[3] ^ 0x56);
            Logger2.d(TAG5,
                    new String(stateChars).intern()
                            + isAdded()
                            + new String(new char[]{(char) (0x3d3 ^ 0x3f3)}).intern()
                            + HomeActivity.state);
            super.refresh2();
        }
    }

}
