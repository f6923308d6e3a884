/*
 * Shows the user's saved bookmarks in a list and opens a tapped row in a detail screen. Rows come
 * from ActivityDao for the default locale and are loaded by LoadBookmarksTask. Placeholder rows
 * with activity id -1 stand for promotions: the task fetches them through DataManager, swaps in
 * filled rows and records them in the shared promotionMap. A tap resolves the row's type, stores
 * the row in selectedActivity and pushes either BMPromotionDetailFragment or
 * BookMarkDetailFragment onto the back stack while hiding this list. The promotion detail reuses
 * the list's loadTask field when it refreshes, and the result of that load decides whether the
 * detail stays open.
 */
package com.brilalix.com.fragment.bookmark.phone;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brilalix.com.ManagedAsyncTask;
import com.brilalix.com.R;
import com.brilalix.com.data.ActivityDetailData;
import com.brilalix.com.data.PromotionAPIData;
import com.brilalix.com.data.PromotionPagingData;
import com.brilalix.com.fragment.BaseContentFragment;
import com.brilalix.com.fragment.BaseFragment;
import com.brilalix.com.fragment.BasePromotionContentFragment;
import com.brilalix.com.fragment.promotion.PromotionDetailFragment;
import com.brilalix.com.manager.DataManager;
import com.brilalix.com.util.BackgroundTasks;
import com.brilalix.com.util.Logger2;
import com.brilalix.com.util.Utils;
import com.ixdario.uaf.offlineauth.ActivityDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Keeps the list views, the current load and the promotion lookup table in fields because the
 * click handler, the load task and the nested detail fragment all read them. The nested classes
 * reach into loadTask, promotionMap, selectedActivity, cancelLoad and showEmptyLabel directly, so
 * renaming or narrowing these members affects them too.
 */
public class BookMarkListFragment extends BaseContentFragment {

    /**
     * Replaced by a new BookmarkAdapter on every setBookmarks call and null until the first load
     * reaches setBookmarks. onVisible depends on that null to skip its count comparison.
     */
    private BookmarkAdapter adapter;

    private ListView listView;

    private TextView emptyText;

    private TextView copyrightText;
    /**
     * The one load this fragment tracks. BMPromotionDetailFragment.refresh2 also writes it, so
     * cancelLoad covers tasks started from either screen. It is nulled after cancellation and
     * replaced on each new load.
     */
    private ManagedAsyncTask<Void, Void, List<ActivityDetailData>> loadTask;
    private static final String TAG4 = "BookMarkListFragment";
    /**
     * Maps a promotion id to its fetched PromotionPagingData. LoadBookmarksTask.compute replaces
     * it, and resolveBookmarkType, openBookmark and the detail's refresh read it. It is null until
     * a load has fetched promotions. A placeholder row counts as an openable promotion only while
     * its name is a key here.
     */
    private Map<String, PromotionPagingData> promotionMap;

    /**
     * The row last opened from the list, or null when the last tap resolved to no type. After a
     * reload, the promotion detail's refresh resolves this row again to choose between rebinding
     * and closing.
     */
    private ActivityDetailData selectedActivity = null;

    public BookMarkListFragment () {
    }

    /**
     * Looks up the views, wires the click handler and then starts the first load. The handler
     * reads rows from the adapter field. The list has no adapter and so no rows until setBookmarks
     * installs one, so no click can arrive before the field is set.
     */
    @Override
    public void initViews() {
        // The views are looked up through getView(), so this must run after the layout from
        // getLayoutResID has been inflated. Otherwise getView() returns null and every lookup
        // throws.
        copyrightText = (TextView) getView().findViewById(R.id.copyright);
        emptyText = (TextView) getView().findViewById(R.id.fragment_bookmark_no_collection);

        listView = (ListView)getView().findViewById(R.id.event_registration_list);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks the tapped row selected and opens it. It then dispatches a background
                // event with a name built at runtime, the row's activity id as text and a built
                // label. The event is sent even when openBookmark resolved no type and opened
                // nothing.
                view.setSelected(true);
                ActivityDetailData data = adapter.getItemAt(position);
                openBookmark(data);
                char[] eventChars = new char[9];
                eventChars[0] = (char) (0xffffe183 ^ 0xffffe1c1);
                eventChars[4] = (char) (eventChars[0] ^ 0xf);
                eventChars[6] = (char) (eventChars[4] ^ 0x1f);
                eventChars[8] = (char) (eventChars[4] ^ 0x1e);
                eventChars[7] = (char) (eventChars[6] ^ 0x19);
                eventChars[1] = (char) (eventChars[6] ^ 0x1d);
                eventChars[2] = (char) (eventChars[4] ^ 2);
                eventChars[3] = (char) (eventChars[6] ^ 0x19);
                eventChars[5] = (char) (eventChars[2] ^ 0xe);
                String eventName = new String(eventChars).intern();
                // String concatenation turns the long id into its decimal text, so an id of 42
                // becomes "42" and a promotion placeholder gives "-1".
                String activityIdText = data.getActivityId() + "";
                char[] labelChars = new char[9];
                labelChars[5] = (char) (0xffffce46 ^ 0xffffce2a);
                labelChars[2] = (char) (labelChars[5] ^ 9);
                labelChars[3] = (char) (labelChars[2] ^ 8);
                labelChars[7] = (char) (labelChars[2] ^ 6);
                labelChars[1] = (char) (labelChars[5] ^ 0x18);
                labelChars[0] = (char) (labelChars[3] ^ 0x24);
                labelChars[4] = (char) (labelChars[0] ^ 0xa);
                labelChars[6] = (char) (labelChars[4] ^ 0x2a);
                labelChars[8] = (char) (labelChars[4] ^ 0x28);
                BackgroundTasks.dispatchInBackgroundWithArgs(eventName, activityIdText, new String(labelChars).intern());
            }
        });

        // The load reports back later through LoadBookmarksTask.onResult, so the status message
        // below is shown before any rows arrive.
        loadBookmarks();
        char[] messageChars = new char[9];
        messageChars[7] = (char) (0x22df ^ 0x2294);
        messageChars[4] = (char) (messageChars[7] ^ 6);
        messageChars[6] = (char) (messageChars[7] ^ 0x19);
        messageChars[1] = (char) (messageChars[4] ^ 2);
        messageChars[2] = (char) (messageChars[7] ^ 4);
        messageChars[5] = (char) (messageChars[6] ^ 0x13);
        messageChars[3] = (char) (messageChars[1] ^ 4);
        messageChars[8] = (char) (messageChars[3] ^ 0x18);
        messageChars[0] = (char) (messageChars[2] ^ 0xd);
        showMessage(new String(messageChars).intern());
    }

    /**
     * Classifies a row. It returns 0 for a promotion placeholder (activity id -1 with a name that
     * is a key of a non-empty promotionMap), 1 for any row with another id, and -1 otherwise.
     * Example: id -1 with name "P1" gives 0 only while promotionMap holds "P1". If the map is
     * null, empty or lacks that key, the result is -1 and an error is logged.
     */
    private int resolveBookmarkType(ActivityDetailData data) {
        // The checks run left to right, and each one guards the next. data, the name and
        // promotionMap are tested for null before get is called, so a null row or a map not yet
        // built falls through to -1 instead of throwing.
        if(data != null && data.getActivityId() == -1 && data.getActivityName() != null && promotionMap != null && promotionMap.size() > 0 && promotionMap.get(data.getActivityName()) != null) {
            return 0;
        }
        else if(data != null && data.getActivityId() != -1) {
            return 1;
        }

        // Reached for a null row, or for an id -1 row whose name is missing from promotionMap. The
        // error message and its parts are assembled from char arithmetic at runtime before being
        // logged.
        char[] cs = new char[55];
        cs[53] = (char) (0xfffff3a8 ^ 0xfffff385);
        cs[54] = (char) (cs[53] ^ 0x13);
        cs[33] = (char) (cs[54] ^ 0x56);
        cs[45] = (char) (cs[53] ^ 0x49);
        cs[21] = (char) (cs[54] ^ 0x4a);
        cs[37] = (char) (cs[54] ^ 0x1e);
        cs[14] = (char) (cs[21] ^ 4);
        cs[15] = (char) (cs[53] ^ 0x5f);
        cs[39] = (char) (cs[37] ^ 0x45);
        cs[4] = (char) (cs[53] ^ 0x42);
        cs[42] = (char) (cs[21] ^ 0x17);
        cs[36] = (char) (cs[37] ^ 0x1b);
        cs[7] = (char) (cs[54] ^ 0x58);
        cs[3] = (char) (cs[33] ^ 6);
        cs[11] = (char) (cs[7] ^ 0x46);
        cs[22] = (char) (cs[37] ^ 0x45);
        cs[40] = (char) (cs[15] ^ 0x1e);
        cs[5] = (char) (cs[39] ^ 0x11);
        cs[48] = (char) (cs[39] ^ 4);
        cs[20] = (char) (cs[48] ^ 0);
        cs[30] = (char) (cs[53] ^ 0x42);
        cs[46] = (char) (cs[53] ^ 0xd);
        cs[43] = (char) (cs[48] ^ 0x15);
        cs[16] = (char) (cs[7] ^ 9);
        cs[23] = (char) (cs[37] ^ 0);
        cs[32] = (char) (cs[7] ^ 0x15);
        cs[12] = (char) (cs[30] ^ 0xe);
        cs[25] = (char) (cs[30] ^ 0xe);
        cs[9] = (char) (cs[22] ^ 0xb);
        cs[28] = (char) (cs[5] ^ 0x54);
        cs[2] = (char) (cs[15] ^ 0x1c);
        cs[44] = (char) (cs[46] ^ 0x45);
        cs[38] = (char) (cs[54] ^ 0x4d);
        cs[29] = (char) (cs[3] ^ 0x1a);
        cs[10] = (char) (cs[7] ^ 2);
        cs[50] = (char) (cs[53] ^ 0x4c);
        cs[49] = (char) (cs[43] ^ 0);
        cs[47] = (char) (cs[15] ^ 0x16);
        cs[34] = (char) (cs[46] ^ 0x4f);
        cs[27] = (char) (cs[14] ^ 0x11);
        cs[8] = (char) (cs[27] ^ 8);
        cs[51] = (char) (cs[21] ^ 0x3d);
        cs[26] = (char) (cs[34] ^ 0x1b);
        cs[41] = (char) (cs[40] ^ 9);
        cs[35] = (char) (cs[43] ^ 3);
        cs[24] = (char) (cs[4] ^ 0xb);
        cs[13] = (char) (cs[21] ^ 4);
        cs[1] = (char) (cs[43] ^ 0x15);
        cs[17] = (char) (cs[46] ^ 0x50);
        cs[0] = (char) (cs[15] ^ 0x11);
        cs[6] = (char) (cs[46] ^ 0);
        cs[19] = (char) (cs[15] ^ 0x17);
        cs[31] = (char) (cs[0] ^ 0x43);
        cs[18] = (char) (cs[38] ^ 1);
        cs[52] = (char) (cs[51] ^ 0x2d);
        String message = new String(cs).intern();

        char[] idNullChars = new char[4];
        idNullChars[0] = (char) (0x2e8a ^ 0x2ee4);
        idNullChars[1] = (char) (idNullChars[0] ^ 0x1b);
        idNullChars[3] = (char) (idNullChars[1] ^ 0x19);
        idNullChars[2] = (char) (idNullChars[1] ^ 0x19);
        String idNullText = new String(idNullChars).intern();

        char[] separatorChars = new char[8];
        separatorChars[6] = (char) (0xfffffebe ^ 0xfffffe93);
        separatorChars[0] = (char) (separatorChars[6] ^ 0x16);
        separatorChars[7] = (char) (separatorChars[0] ^ 5);
        separatorChars[2] = (char) (separatorChars[0] ^ 0x55);
        separatorChars[1] = (char) (separatorChars[0] ^ 0x1b);
        separatorChars[4] = (char) (separatorChars[1] ^ 0x4d);
        separatorChars[3] = (char) (separatorChars[6] ^ 0x4c);
        separatorChars[5] = (char) (separatorChars[2] ^ 0xb);
        String separator = new String(separatorChars).intern();

        char[] nameNullChars = new char[4];
        nameNullChars[1] = (char) (0xfffffe50 ^ 0xfffffe25);
        nameNullChars[2] = (char) (nameNullChars[1] ^ 0x19);
        nameNullChars[0] = (char) (nameNullChars[2] ^ 2);
        nameNullChars[3] = (char) (nameNullChars[0] ^ 2);
        String nameNullText = new String(nameNullChars).intern();

        // Uses fixed text in place of the id and name when the row itself is null, so logging the
        // failure cannot throw. The caller always gets -1.
        Logger2.error(TAG4, message + (data == null ? idNullText : data.getActivityId()) + separator + (data == null ? nameNullText : data.getActivityName()));
        return -1;
    }

    /**
     * Opens the detail screen that matches the row's type. selectedActivity is cleared first and
     * set only inside a matching branch, so a type of -1 leaves it null and opens nothing. The
     * field is set before the transaction, so it stays set even if opening throws. Any exception
     * is caught and logged with its message, and the list stays on screen.
     */
    private void openBookmark(final ActivityDetailData data) {
        int bookmarkType = resolveBookmarkType(data);
        selectedActivity = null;
        try {
            // Type 0 passes the promotion stored under the row's name in promotionMap.
            // resolveBookmarkType has just confirmed that this entry exists.
            if(bookmarkType == 0) {
                char[] cs = new char[38];
                cs[18] = (char) (0xffffbc3b ^ 0xffffbc4f);
                cs[21] = (char) (cs[18] ^ 0x18);
                cs[19] = (char) (cs[21] ^ 0xd);
                cs[20] = (char) (cs[21] ^ 5);
                cs[14] = (char) (cs[19] ^ 2);
                cs[6] = (char) (cs[14] ^ 4);
                cs[25] = (char) (cs[21] ^ 0xb);
                cs[36] = (char) (cs[20] ^ 0x44);
                cs[7] = (char) (cs[18] ^ 0x54);
                cs[5] = (char) (cs[14] ^ 0xd);
                cs[0] = (char) (cs[20] ^ 0xa);
                cs[27] = (char) (cs[14] ^ 6);
                cs[29] = (char) (cs[27] ^ 0x11);
                cs[28] = (char) (cs[19] ^ 0xf);
                cs[10] = (char) (cs[19] ^ 4);
                cs[12] = (char) (cs[21] ^ 0x3c);
                cs[11] = (char) (cs[14] ^ 0xd);
                cs[34] = (char) (cs[28] ^ 3);
                cs[15] = (char) (cs[0] ^ 8);
                cs[2] = (char) (cs[27] ^ 9);
                cs[22] = (char) (cs[19] ^ 0x27);
                cs[24] = (char) (cs[6] ^ 6);
                cs[23] = (char) (cs[6] ^ 0x15);
                cs[9] = (char) (cs[18] ^ 4);
                cs[37] = (char) (cs[10] ^ 0x5b);
                cs[1] = (char) (cs[12] ^ 0x31);
                cs[35] = (char) (cs[2] ^ 9);
                cs[4] = (char) (cs[9] ^ 0x19);
                cs[26] = (char) (cs[36] ^ 0x40);
                cs[33] = (char) (cs[24] ^ 0);
                cs[3] = (char) (cs[1] ^ 0xd);
                cs[8] = (char) (cs[4] ^ 6);
                cs[17] = (char) (cs[10] ^ 0);
                cs[16] = (char) (cs[12] ^ 0x14);
                cs[31] = (char) (cs[27] ^ 0x45);
                cs[32] = (char) (cs[17] ^ 0xb);
                cs[30] = (char) (cs[27] ^ 0x5e);
                cs[13] = (char) (cs[20] ^ 8);
                String prefix = new String(cs).intern();
                String activityName = data.getActivityName();
                char[] cs1 = new char[11];
                cs1[8] = (char) (0x60cc ^ 0x60a1);
                cs1[4] = (char) (cs1[8] ^ 0x1d);
                cs1[0] = (char) (cs1[4] ^ 0x4b);
                cs1[5] = (char) (cs1[4] ^ 0x39);
                cs1[10] = (char) (cs1[4] ^ 0x4e);
                cs1[9] = (char) (cs1[10] ^ 0x13);
                cs1[3] = (char) (cs1[4] ^ 0x11);
                cs1[1] = (char) (cs1[3] ^ 0x41);
                cs1[2] = (char) (cs1[8] ^ 0);
                cs1[6] = (char) (cs1[10] ^ 0x4a);
                cs1[7] = (char) (cs1[3] ^ 4);
                String separator = new String(cs1).intern();
                String state;
                // Chooses one of two status words for the info log, depending on whether
                // promotionMap holds the row's name.
                if (promotionMap.get(data.getActivityName()) == null) {
                    char[] cs2 = new char[4];
                    cs2[3] = (char) (0xffffd93e ^ 0xffffd952);
                    cs2[2] = (char) (cs2[3] ^ 0);
                    cs2[1] = (char) (cs2[2] ^ 0x19);
                    cs2[0] = (char) (cs2[1] ^ 0x1b);
                    state = new String(cs2).intern();
                } else {
                    char[] cs2 = new char[5];
                    cs2[0] = (char) (0xffffd029 ^ 0xffffd008);
                    cs2[1] = (char) (cs2[0] ^ 0x4f);
                    cs2[3] = (char) (cs2[1] ^ 2);
                    cs2[4] = (char) (cs2[0] ^ 0x4d);
                    cs2[2] = (char) (cs2[0] ^ 0x54);
                    state = new String(cs2).intern();
                }
                Logger2.info(TAG4, prefix + activityName + separator + state);
                // Recorded before the detail opens so the detail's refresh can resolve the same
                // row again after a reload.
                selectedActivity = data;
                openPromotionDetail(promotionMap.get(data.getActivityName()));
            }
            else if(bookmarkType == 1) {
                char[] cs = new char[41];
                cs[14] = (char) (0x632d ^ 0x6342);
                cs[6] = (char) (cs[14] ^ 8);
                cs[26] = (char) (cs[6] ^ 0x14);
                cs[3] = (char) (cs[6] ^ 0xb);
                cs[20] = (char) (cs[6] ^ 0x23);
                cs[2] = (char) (cs[26] ^ 0x1f);
                cs[13] = (char) (cs[20] ^ 0x2b);
                cs[0] = (char) (cs[14] ^ 0xc);
                cs[17] = (char) (cs[2] ^ 0xd);
                cs[29] = (char) (cs[13] ^ 0xe);
                cs[10] = (char) (cs[20] ^ 0x21);
                cs[37] = (char) (cs[29] ^ 8);
                cs[32] = (char) (cs[6] ^ 2);
                cs[25] = (char) (cs[26] ^ 0x1f);
                cs[7] = (char) (cs[2] ^ 0x4c);
                cs[23] = (char) (cs[26] ^ 0x12);
                cs[34] = (char) (cs[37] ^ 0x1d);
                cs[15] = (char) (cs[20] ^ 0x2f);
                cs[11] = (char) (cs[25] ^ 2);
                cs[27] = (char) (cs[10] ^ 0x23);
                cs[39] = (char) (cs[23] ^ 0x4c);
                cs[22] = (char) (cs[17] ^ 0x15);
                cs[5] = (char) (cs[22] ^ 0x1a);
                cs[19] = (char) (cs[39] ^ 0x46);
                cs[30] = (char) (cs[7] ^ 0x47);
                cs[16] = (char) (cs[32] ^ 8);
                cs[35] = (char) (cs[34] ^ 0x4f);
                cs[38] = (char) (cs[17] ^ 5);
                cs[40] = (char) (cs[15] ^ 0x55);
                cs[9] = (char) (cs[26] ^ 3);
                cs[31] = (char) (cs[32] ^ 8);
                cs[28] = (char) (cs[13] ^ 0x1d);
                cs[12] = (char) (cs[35] ^ 0x79);
                cs[33] = (char) (cs[17] ^ 0xf);
                cs[18] = (char) (cs[22] ^ 6);
                cs[21] = (char) (cs[10] ^ 0);
                cs[8] = (char) (cs[7] ^ 0x4f);
                cs[24] = (char) (cs[32] ^ 0xc);
                cs[36] = (char) (cs[40] ^ 0x1e);
                cs[1] = (char) (cs[8] ^ 0xe);
                cs[4] = (char) (cs[14] ^ 6);
                Logger2.info(TAG4, new String(cs).intern() + data.getActivityId());
                selectedActivity = data;
                openBookmarkDetail(data);
            }

        } catch (Exception ex) {
            // Catches failures from reading the row, building the bundle or committing the
            // transaction. Examples are a null promotion, whose first getter throws, or a null
            // fragment manager. Only the exception message is logged, and the tap has no further
            // effect.
            char[] cs = new char[84];
            cs[67] = (char) (0x1af1 ^ 0x1a94);
            cs[65] = (char) (cs[67] ^ 2);
            cs[43] = (char) (cs[65] ^ 8);
            cs[35] = (char) (cs[67] ^ 4);
            cs[69] = (char) (cs[65] ^ 0x13);
            cs[54] = (char) (cs[69] ^ 4);
            cs[55] = (char) (cs[67] ^ 0xa);
            cs[57] = (char) (cs[69] ^ 0x10);
            cs[59] = (char) (cs[55] ^ 1);
            cs[50] = (char) (cs[55] ^ 0x1d);
            cs[22] = (char) (cs[69] ^ 6);
            cs[42] = (char) (cs[43] ^ 7);
            cs[24] = (char) (cs[22] ^ 0x34);
            cs[28] = (char) (cs[22] ^ 0x1f);
            cs[47] = (char) (cs[42] ^ 0x48);
            cs[60] = (char) (cs[42] ^ 0xf);
            cs[0] = (char) (cs[35] ^ 0xe);
            cs[61] = (char) (cs[57] ^ 0x44);
            cs[74] = (char) (cs[24] ^ 0x25);
            cs[26] = (char) (cs[57] ^ 5);
            cs[63] = (char) (cs[74] ^ 0x11);
            cs[48] = (char) (cs[43] ^ 0xc);
            cs[78] = (char) (cs[54] ^ 0x19);
            cs[80] = (char) (cs[35] ^ 0xf);
            cs[12] = (char) (cs[50] ^ 0x1b);
            cs[2] = (char) (cs[47] ^ 0x45);
            cs[38] = (char) (cs[60] ^ 8);
            cs[39] = (char) (cs[60] ^ 0x13);
            cs[41] = (char) (cs[35] ^ 2);
            cs[79] = (char) (cs[63] ^ 0x1d);
            cs[19] = (char) (cs[60] ^ 0xc);
            cs[46] = (char) (cs[47] ^ 0x45);
            cs[4] = (char) (cs[38] ^ 0x3f);
            cs[1] = (char) (cs[43] ^ 0x1f);
            cs[30] = (char) (cs[47] ^ 0x4e);
            cs[9] = (char) (cs[35] ^ 4);
            cs[68] = (char) (cs[74] ^ 0xd);
            cs[53] = (char) (cs[38] ^ 0x1c);
            cs[81] = (char) (cs[19] ^ 0x4b);
            cs[72] = (char) (cs[30] ^ 0xb);
            cs[20] = (char) (cs[55] ^ 2);
            cs[17] = (char) (cs[9] ^ 0xa);
            cs[77] = (char) (cs[35] ^ 0x15);
            cs[32] = (char) (cs[57] ^ 0x5e);
            cs[36] = (char) (cs[20] ^ 3);
            cs[66] = (char) (cs[2] ^ 8);
            cs[3] = (char) (cs[79] ^ 1);
            cs[56] = (char) (cs[28] ^ 3);
            cs[52] = (char) (cs[77] ^ 0x11);
            cs[51] = (char) (cs[47] ^ 0x52);
            cs[8] = (char) (cs[65] ^ 0x23);
            cs[18] = (char) (cs[74] ^ 0xc);
            cs[75] = (char) (cs[3] ^ 0xb);
            cs[73] = (char) (cs[30] ^ 0x16);
            cs[16] = (char) (cs[2] ^ 0x27);
            cs[15] = (char) (cs[12] ^ 0x1b);
            cs[58] = (char) (cs[60] ^ 0xe);
            cs[14] = (char) (cs[17] ^ 0x20);
            cs[31] = (char) (cs[73] ^ 0xc);
            cs[49] = (char) (cs[22] ^ 0x1d);
            cs[62] = (char) (cs[66] ^ 0xb);
            cs[40] = (char) (cs[8] ^ 0x64);
            cs[23] = (char) (cs[78] ^ 2);
            cs[71] = (char) (cs[52] ^ 0x45);
            cs[76] = (char) (cs[61] ^ 0x50);
            cs[33] = (char) (cs[28] ^ 0x4d);
            cs[10] = (char) (cs[18] ^ 0x1b);
            cs[27] = (char) (cs[26] ^ 6);
            cs[25] = (char) (cs[17] ^ 0x1d);
            cs[34] = (char) (cs[77] ^ 0x17);
            cs[5] = (char) (cs[24] ^ 0x27);
            cs[29] = (char) (cs[14] ^ 0x2a);
            cs[70] = (char) (cs[35] ^ 0x5a);
            cs[64] = (char) (cs[20] ^ 0xc);
            cs[37] = (char) (cs[66] ^ 3);
            cs[82] = (char) (cs[23] ^ 0x51);
            cs[44] = (char) (cs[4] ^ 0x3f);
            cs[21] = (char) (cs[4] ^ 0x31);
            cs[45] = (char) (cs[42] ^ 0x1b);
            cs[6] = (char) (cs[10] ^ 0x17);
            cs[83] = (char) (cs[39] ^ 0x54);
            cs[11] = (char) (cs[68] ^ 0xf);
            cs[7] = (char) (cs[5] ^ 0xa);
            cs[13] = (char) (cs[35] ^ 0xd);
            Logger2.error(TAG4, new String(cs).intern() + ex.getMessage());
        }
    }

    /**
     * Copies each display field of the promotion into a Bundle under string keys built at runtime.
     * It gives the new BMPromotionDetailFragment both the bundle and the promotion object, then
     * shows it over this list.
     */
    private void openPromotionDetail(PromotionPagingData promotion) {
        Bundle bundle = new Bundle();
        // The detail keeps this list fragment and the promotion in fields as well as receiving the
        // arguments. Its click handlers fall back to that promotion, and its refresh drives this
        // list's reload.
        BaseFragment categoryFragment = new BMPromotionDetailFragment(this, promotion);
        char[] typeKey = new char[4];
        typeKey[3] = (char) (0xffff8cd8 ^ 0xffff8cbd);
        typeKey[2] = (char) (typeKey[3] ^ 0x15);
        typeKey[0] = (char) (typeKey[3] ^ 0x11);
        typeKey[1] = (char) (typeKey[0] ^ 0xd);
        bundle.putString(new String(typeKey).intern(),promotion.getType());
        char[] sourceKey = new char[8];
        sourceKey[7] = (char) (0x66c1 ^ 0x66a4);
        sourceKey[2] = (char) (sourceKey[7] ^ 0xb);
        sourceKey[5] = (char) (sourceKey[7] ^ 0xa);
        sourceKey[3] = (char) (sourceKey[5] ^ 0x1a);
        sourceKey[0] = (char) (sourceKey[5] ^ 2);
        sourceKey[4] = (char) (sourceKey[0] ^ 0x2e);
        sourceKey[6] = (char) (sourceKey[0] ^ 9);
        sourceKey[1] = (char) (sourceKey[7] ^ 0);
        String sourceKeyText = new String(sourceKey).intern();
        char[] sourceValue = new char[9];
        sourceValue[3] = (char) (0xffff8d1f ^ 0xffff8d54);
        sourceValue[5] = (char) (sourceValue[3] ^ 0xa);
        sourceValue[1] = (char) (sourceValue[3] ^ 4);
        sourceValue[7] = (char) (sourceValue[5] ^ 0xa);
        sourceValue[8] = (char) (sourceValue[5] ^ 0x12);
        sourceValue[4] = (char) (sourceValue[5] ^ 0xc);
        sourceValue[6] = (char) (sourceValue[5] ^ 0x13);
        sourceValue[2] = (char) (sourceValue[6] ^ 0x1d);
        sourceValue[0] = (char) (sourceValue[4] ^ 0xf);
        // Stores the same built source value for every promotion opened from bookmarks, next to
        // the promotion's own type stored above.
        bundle.putString(sourceKeyText, new String(sourceValue).intern());

        // Formats the start and expiry dates into one period string using the separator and
        // template string resources, and stores it under its own key below.
        String periodStr = promotion.getStartExpireString(getString(R.string.promotion_periodseparate), getString(R.string.promotion_period));
        char[] detailTitleKey = new char[4];
        detailTitleKey[0] = (char) (0xffffca42 ^ 0xffffca2c);
        detailTitleKey[1] = (char) (detailTitleKey[0] ^ 0xf);
        detailTitleKey[3] = (char) (detailTitleKey[0] ^ 0xb);
        detailTitleKey[2] = (char) (detailTitleKey[0] ^ 3);
        bundle.putString(new String(detailTitleKey).intern(), promotion.getDetailTitle());
        char[] titleKey = new char[9];
        titleKey[1] = (char) (0xffffa7d0 ^ 0xffffa7b9);
        titleKey[5] = (char) (titleKey[1] ^ 0);
        titleKey[7] = (char) (titleKey[5] ^ 5);
        titleKey[8] = (char) (titleKey[7] ^ 9);
        titleKey[6] = (char) (titleKey[7] ^ 0x18);
        titleKey[2] = (char) (titleKey[7] ^ 0x1f);
        titleKey[0] = (char) (titleKey[1] ^ 5);
        titleKey[3] = (char) (titleKey[1] ^ 0x1d);
        titleKey[4] = (char) (titleKey[5] ^ 0x3d);
        bundle.putString(new String(titleKey).intern(), promotion.getTitle());
        char[] periodKey = new char[6];
        periodKey[3] = (char) (0x1d58 ^ 0x1d31);
        periodKey[4] = (char) (periodKey[3] ^ 6);
        periodKey[5] = (char) (periodKey[4] ^ 0xb);
        periodKey[1] = (char) (periodKey[3] ^ 0xc);
        periodKey[2] = (char) (periodKey[3] ^ 0x1b);
        periodKey[0] = (char) (periodKey[4] ^ 0x1f);
        bundle.putString(new String(periodKey).intern(), periodStr);
        char[] imageKey = new char[4];
        imageKey[3] = (char) (0x8f8 ^ 0x896);
        imageKey[1] = (char) (imageKey[3] ^ 0xd);
        imageKey[0] = (char) (imageKey[3] ^ 7);
        imageKey[2] = (char) (imageKey[1] ^ 0xc);
        bundle.putString(new String(imageKey).intern(), promotion.getDetailimagesBig());
        char[] contentKey = new char[4];
        contentKey[2] = (char) (0xffffb4ac ^ 0xffffb4df);
        contentKey[3] = (char) (contentKey[2] ^ 0x10);
        contentKey[1] = (char) (contentKey[2] ^ 0x16);
        contentKey[0] = (char) (contentKey[3] ^ 7);
        bundle.putString(new String(contentKey).intern(), promotion.getDetailContent());
        char[] leafletKey = new char[6];
        leafletKey[0] = (char) (0xffffa516 ^ 0xffffa566);
        leafletKey[1] = (char) (leafletKey[0] ^ 0x1f);
        leafletKey[5] = (char) (leafletKey[1] ^ 0x1d);
        leafletKey[2] = (char) (leafletKey[0] ^ 3);
        leafletKey[3] = (char) (leafletKey[5] ^ 6);
        leafletKey[4] = (char) (leafletKey[1] ^ 0xa);
        bundle.putString(new String(leafletKey).intern(), promotion.getLeafletImageBig());

        char[] shareUrlKey = new char[8];
        shareUrlKey[2] = (char) (0x210d ^ 0x216c);
        shareUrlKey[5] = (char) (shareUrlKey[2] ^ 0x34);
        shareUrlKey[0] = (char) (shareUrlKey[2] ^ 0x12);
        shareUrlKey[6] = (char) (shareUrlKey[5] ^ 7);
        shareUrlKey[7] = (char) (shareUrlKey[5] ^ 0x19);
        shareUrlKey[4] = (char) (shareUrlKey[6] ^ 0x37);
        shareUrlKey[3] = (char) (shareUrlKey[7] ^ 0x3e);
        shareUrlKey[1] = (char) (shareUrlKey[4] ^ 0xd);
        bundle.putString(new String(shareUrlKey).intern(), promotion.getShareUrl());
        char[] idKey = new char[2];
        idKey[0] = (char) (0xffffe41b ^ 0xffffe472);
        idKey[1] = (char) (idKey[0] ^ 0xd);
        bundle.putString(new String(idKey).intern(), promotion.getId());
        char[] canApplyKey = new char[8];
        canApplyKey[2] = (char) (0xde4 ^ 0xd8a);
        canApplyKey[6] = (char) (canApplyKey[2] ^ 2);
        canApplyKey[1] = (char) (canApplyKey[6] ^ 0xd);
        canApplyKey[4] = (char) (canApplyKey[2] ^ 0x1e);
        canApplyKey[5] = (char) (canApplyKey[2] ^ 0x1e);
        canApplyKey[3] = (char) (canApplyKey[4] ^ 0x31);
        canApplyKey[0] = (char) (canApplyKey[1] ^ 2);
        canApplyKey[7] = (char) (canApplyKey[5] ^ 9);
        bundle.putString(new String(canApplyKey).intern(), promotion.getCanApply());
        char[] shareContentKey = new char[12];
        shareContentKey[8] = (char) (0x37a7 ^ 0x37d3);
        shareContentKey[2] = (char) (shareContentKey[8] ^ 0x15);
        shareContentKey[11] = (char) (shareContentKey[2] ^ 0x15);
        shareContentKey[3] = (char) (shareContentKey[8] ^ 6);
        shareContentKey[7] = (char) (shareContentKey[3] ^ 0x1c);
        shareContentKey[9] = (char) (shareContentKey[3] ^ 0x17);
        shareContentKey[6] = (char) (shareContentKey[11] ^ 0x1b);
        shareContentKey[0] = (char) (shareContentKey[9] ^ 0x16);
        shareContentKey[1] = (char) (shareContentKey[2] ^ 9);
        shareContentKey[10] = (char) (shareContentKey[8] ^ 0x1a);
        shareContentKey[5] = (char) (shareContentKey[0] ^ 0x30);
        shareContentKey[4] = (char) (shareContentKey[3] ^ 0x17);
        bundle.putString(new String(shareContentKey).intern(), promotion.getShareContent());

        // Hides this list instead of replacing it and adds the detail on top in content_frame,
        // putting the transaction on the back stack. Going back pops the detail and shows this
        // same list instance with its adapter and selectedActivity intact.
        categoryFragment.setArguments(bundle);
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.hide(this);
        ft.add(R.id.content_frame, categoryFragment).addToBackStack(null).setCustomAnimations(R.anim.push_enter, R.anim.push_exit, R.anim.pop_enter, R.anim.pop_exit).commit();

        // Asks the home activity to refresh its navigation once this transaction has been
        // committed.
        getHomeActivity().refreshNavigation();
    }


    /**
     * Opens a regular activity: passes only the activity id, as a long argument, to
     * BookMarkDetailFragment. It uses the same hide-and-add transaction as the promotion path, so
     * back navigation behaves the same for both.
     */
    void openBookmarkDetail(ActivityDetailData data) {
        Bundle bundle = new Bundle();
        char[] activityIdKey = new char[10];
        activityIdKey[7] = (char) (0xffff90ed ^ 0xffff9094);
        activityIdKey[2] = (char) (activityIdKey[7] ^ 0xd);
        activityIdKey[4] = (char) (activityIdKey[2] ^ 2);
        activityIdKey[9] = (char) (activityIdKey[2] ^ 0x10);
        activityIdKey[8] = (char) (activityIdKey[9] ^ 0x2d);
        activityIdKey[3] = (char) (activityIdKey[2] ^ 0x1d);
        activityIdKey[1] = (char) (activityIdKey[8] ^ 0x2a);
        activityIdKey[5] = (char) (activityIdKey[4] ^ 0x1f);
        activityIdKey[0] = (char) (activityIdKey[7] ^ 0x18);
        activityIdKey[6] = (char) (activityIdKey[9] ^ 0x10);
        bundle.putLong(new String(activityIdKey).intern(), data.getActivityId());
        // The detail receives no reference to this list, unlike the promotion detail, so it cannot
        // trigger this list's reload through loadTask.
        BaseFragment categoryFragment = new BookMarkDetailFragment();
        categoryFragment.setArguments(bundle);
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.hide(this);
        ft.add(R.id.content_frame, categoryFragment).addToBackStack(null).setCustomAnimations(R.anim.push_enter, R.anim.push_exit, R.anim.pop_enter, R.anim.pop_exit).commit();

        getHomeActivity().refreshNavigation();
    }

    /**
     * Starts a fresh load with a progress dialog. Any load still running is cancelled first so an
     * earlier task is not left running beside the new one. The new task is kept in loadTask so it
     * can be cancelled later.
     */
    protected void loadBookmarks() {
        cancelLoad();
        loadTask = new LoadBookmarksTask(this, getHomeActivity());
        loadTask.withDialog().executeParallel();
    }

    /**
     * Cancels only a task that has not finished, then drops the reference in every case. Calling
     * it when loadTask is null does nothing apart from the assignment.
     */
    private void cancelLoad() {
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancelTask();
        }
        loadTask = null;
    }

    /**
     * Switches between the list and the emptyView container so exactly one is visible afterwards.
     * It does not touch the adapter, so hiding the list leaves its previous rows attached.
     */
    private void setContentVisible(boolean visible){
        if(visible){
            listView.setVisibility(View.VISIBLE);

            getView().findViewById(R.id.emptyView).setVisibility(View.GONE);
        }else{
            listView.setVisibility(View.GONE);
            getView().findViewById(R.id.emptyView).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a new adapter over the given list instead of updating the old one. The adapter keeps
     * this same list object, so later changes to it show up in the rows.
     */
    public void setBookmarks(List<ActivityDetailData> activities){
        adapter = new BookmarkAdapter(activities);
        listView.setAdapter(adapter);

        adapter.notifyDataSetChanged();
    }


    @Override
    public int getLayoutResID() {
        return R.layout.fragment_bookmark_list;
    }

    /**
     * Refreshes only when the home activity reports it is ready and otherwise does nothing, so
     * onVisible's not-ready branch is never reached through this method.
     */
    @Override
    public void refresh2() {
        if (getHomeActivity().ready) {
            onVisible();
        }
    }

    public void showCopyright() {
        copyrightText.setText(R.string.copyright);
    }

    @Override
    public void onVisible() {
        char[] messageChars = new char[9];
        messageChars[4] = (char) (0xffff97f9 ^ 0xffff97b4);
        messageChars[5] = (char) (messageChars[4] ^ 0xc);
        messageChars[2] = (char) (messageChars[4] ^ 2);
        messageChars[8] = (char) (messageChars[4] ^ 0x1e);
        messageChars[1] = (char) (messageChars[4] ^ 2);
        messageChars[3] = (char) (messageChars[5] ^ 0xa);
        messageChars[6] = (char) (messageChars[3] ^ 0x19);
        messageChars[7] = (char) (messageChars[8] ^ 0x18);
        messageChars[0] = (char) (messageChars[6] ^ 0x10);
        showMessage(new String(messageChars).intern());
        showEmptyLabel();
        showCopyright();
        if(getHomeActivity().ready) {
            loadBookmarks();
        }
        else {
            try {
                // With no adapter yet there is nothing to compare, so this branch loads nothing;
                // the first load comes from initViews.
                if(adapter != null) {
                    ActivityDao activityDao = new ActivityDao(getActivity());

                    // Queries the DAO directly here, not through LoadBookmarksTask. Only the row
                    // count is used, so edits that keep the count the same keep the current rows.
                    List<ActivityDetailData> activities = activityDao.queryActivities(Locale.getDefault().toString());
                    activityDao.close();
                    // The raw query count is compared with rows shown after promotion filtering.
                    // For example, if one of 5 stored rows was an invalid promotion that compute
                    // dropped, the adapter has 4 rows, the counts differ and a reload starts.
                    if(adapter.getCount() != activities.size()) {
                        loadBookmarks();
                    }
                    else {
                        char[] cs1 = new char[56];
                        cs1[11] = (char) (0x1f47 ^ 0x1f33);
                        cs1[35] = (char) (cs1[11] ^ 0x54);
                        cs1[32] = (char) (cs1[35] ^ 0x4f);
                        cs1[33] = (char) (cs1[35] ^ 0x45);
                        cs1[12] = (char) (cs1[35] ^ 0x48);
                        cs1[5] = (char) (cs1[12] ^ 0x1a);
                        cs1[48] = (char) (cs1[33] ^ 0x45);
                        cs1[34] = (char) (cs1[32] ^ 0x1c);
                        cs1[9] = (char) (cs1[12] ^ 0x52);
                        cs1[49] = (char) (cs1[5] ^ 0x11);
                        cs1[21] = (char) (cs1[34] ^ 0x53);
                        cs1[2] = (char) (cs1[12] ^ 0x3a);
                        cs1[3] = (char) (cs1[5] ^ 0x17);
                        cs1[51] = (char) (cs1[9] ^ 0x5b);
                        cs1[52] = (char) (cs1[11] ^ 0x1a);
                        cs1[39] = (char) (cs1[32] ^ 0x4f);
                        cs1[53] = (char) (cs1[34] ^ 0x14);
                        cs1[26] = (char) (cs1[39] ^ 0x54);
                        cs1[44] = (char) (cs1[21] ^ 0);
                        cs1[37] = (char) (cs1[35] ^ 0x4f);
                        cs1[31] = (char) (cs1[44] ^ 0x44);
                        cs1[17] = (char) (cs1[48] ^ 0x4d);
                        cs1[22] = (char) (cs1[44] ^ 0x4f);
                        cs1[13] = (char) (cs1[53] ^ 2);
                        cs1[40] = (char) (cs1[5] ^ 0x1a);
                        cs1[1] = (char) (cs1[17] ^ 2);
                        cs1[27] = (char) (cs1[5] ^ 0x17);
                        cs1[8] = (char) (cs1[13] ^ 0xd);
                        cs1[45] = (char) (cs1[35] ^ 0x41);
                        cs1[10] = (char) (cs1[37] ^ 0x4f);
                        cs1[36] = (char) (cs1[33] ^ 0xb);
                        cs1[23] = (char) (cs1[32] ^ 9);
                        cs1[19] = (char) (cs1[45] ^ 4);
                        cs1[28] = (char) (cs1[27] ^ 8);
                        cs1[47] = (char) (cs1[36] ^ 0x17);
                        cs1[15] = (char) (cs1[39] ^ 0x4e);
                        cs1[41] = (char) (cs1[5] ^ 0x13);
                        cs1[20] = (char) (cs1[27] ^ 0x17);
                        cs1[24] = (char) (cs1[34] ^ 0x53);
                        cs1[25] = (char) (cs1[8] ^ 1);
                        cs1[43] = (char) (cs1[3] ^ 0);
                        cs1[7] = (char) (cs1[33] ^ 0x16);
                        cs1[42] = (char) (cs1[1] ^ 0x19);
                        cs1[4] = (char) (cs1[36] ^ 8);
                        cs1[50] = (char) (cs1[2] ^ 0x3a);
                        cs1[46] = (char) (cs1[41] ^ 0xf);
                        cs1[29] = (char) (cs1[52] ^ 0x1d);
                        cs1[18] = (char) (cs1[10] ^ 0x42);
                        cs1[54] = (char) (cs1[18] ^ 7);
                        cs1[16] = (char) (cs1[7] ^ 6);
                        cs1[0] = (char) (cs1[43] ^ 1);
                        cs1[30] = (char) (cs1[49] ^ 0x43);
                        cs1[6] = (char) (cs1[10] ^ 0x45);
                        cs1[38] = (char) (cs1[32] ^ 0x1b);
                        cs1[14] = (char) (cs1[33] ^ 0x45);
                        cs1[55] = (char) (cs1[20] ^ 1);
                        Logger2.debug(TAG4, new String(cs1).intern());
                    }
                }
            } catch (Exception ex) {
                // Any failure is logged with its message and the current rows stay on screen. This
                // includes a null query result, which throws when size() is called.
                char[] cs1 = new char[86];
                cs1[50] = (char) (0x53f7 ^ 0x5383);
                cs1[66] = (char) (cs1[50] ^ 0x1a);
                cs1[69] = (char) (cs1[66] ^ 0x4e);
                cs1[52] = (char) (cs1[69] ^ 0);
                cs1[38] = (char) (cs1[52] ^ 0xf);
                cs1[5] = (char) (cs1[38] ^ 0x5d);
                cs1[20] = (char) (cs1[5] ^ 6);
                cs1[60] = (char) (cs1[5] ^ 0x13);
                cs1[70] = (char) (cs1[20] ^ 0x10);
                cs1[68] = (char) (cs1[60] ^ 0x16);
                cs1[16] = (char) (cs1[66] ^ 0x1a);
                cs1[71] = (char) (cs1[5] ^ 0x13);
                cs1[62] = (char) (cs1[5] ^ 0x1b);
                cs1[11] = (char) (cs1[60] ^ 2);
                cs1[6] = (char) (cs1[60] ^ 4);
                cs1[28] = (char) (cs1[16] ^ 0);
                cs1[72] = (char) (cs1[38] ^ 0x5b);
                cs1[43] = (char) (cs1[52] ^ 0x54);
                cs1[35] = (char) (cs1[6] ^ 0x10);
                cs1[24] = (char) (cs1[11] ^ 0x11);
                cs1[17] = (char) (cs1[6] ^ 0x45);
                cs1[48] = (char) (cs1[20] ^ 1);
                cs1[54] = (char) (cs1[70] ^ 0xf);
                cs1[29] = (char) (cs1[11] ^ 0x2a);
                cs1[37] = (char) (cs1[28] ^ 0);
                cs1[1] = (char) (cs1[50] ^ 0x1b);
                cs1[2] = (char) (cs1[35] ^ 0x27);
                cs1[80] = (char) (cs1[50] ^ 4);
                cs1[77] = (char) (cs1[71] ^ 0x19);
                cs1[18] = (char) (cs1[2] ^ 0x35);
                cs1[12] = (char) (cs1[16] ^ 0x15);
                cs1[22] = (char) (cs1[37] ^ 0x17);
                cs1[57] = (char) (cs1[80] ^ 0x50);
                cs1[39] = (char) (cs1[16] ^ 0x1a);
                cs1[83] = (char) (cs1[11] ^ 0xc);
                cs1[32] = (char) (cs1[39] ^ 3);
                cs1[82] = (char) (cs1[22] ^ 0xa);
                cs1[40] = (char) (cs1[62] ^ 0xc);
                cs1[26] = (char) (cs1[66] ^ 0xb);
                cs1[44] = (char) (cs1[29] ^ 0x2c);
                cs1[23] = (char) (cs1[2] ^ 0x27);
                cs1[31] = (char) (cs1[54] ^ 0xe);
                cs1[46] = (char) (cs1[43] ^ 0x37);
                cs1[7] = (char) (cs1[38] ^ 0x5c);
                cs1[4] = (char) (cs1[6] ^ 3);
                cs1[30] = (char) (cs1[48] ^ 1);
                cs1[42] = (char) (cs1[57] ^ 0x69);
                cs1[15] = (char) (cs1[60] ^ 0xe);
                cs1[45] = (char) (cs1[82] ^ 4);
                cs1[84] = (char) (cs1[22] ^ 0xd);
                cs1[53] = (char) (cs1[54] ^ 0x18);
                cs1[47] = (char) (cs1[72] ^ 0x1b);
                cs1[74] = (char) (cs1[62] ^ 0x52);
                cs1[9] = (char) (cs1[18] ^ 0x5d);
                cs1[61] = (char) (cs1[74] ^ 0x5f);
                cs1[58] = (char) (cs1[15] ^ 3);
                cs1[75] = (char) (cs1[60] ^ 0x41);
                cs1[59] = (char) (cs1[68] ^ 0x18);
                cs1[21] = (char) (cs1[6] ^ 0x45);
                cs1[34] = (char) (cs1[77] ^ 0x17);
                cs1[13] = (char) (cs1[15] ^ 1);
                cs1[10] = (char) (cs1[6] ^ 0x45);
                cs1[85] = (char) (cs1[48] ^ 0x4f);
                cs1[41] = (char) (cs1[18] ^ 0x10);
                cs1[73] = (char) (cs1[71] ^ 0);
                cs1[65] = (char) (cs1[73] ^ 0x41);
                cs1[36] = (char) (cs1[11] ^ 0xd);
                cs1[0] = (char) (cs1[26] ^ 1);
                cs1[67] = (char) (cs1[34] ^ 0xa);
                cs1[76] = (char) (cs1[28] ^ 0x11);
                cs1[81] = (char) (cs1[61] ^ 0x10);
                cs1[8] = (char) (cs1[24] ^ 0x1a);
                cs1[19] = (char) (cs1[62] ^ 0xc);
                cs1[14] = (char) (cs1[45] ^ 3);
                cs1[78] = (char) (cs1[85] ^ 0x59);
                cs1[79] = (char) (cs1[61] ^ 1);
                cs1[3] = (char) (cs1[50] ^ 0x11);
                cs1[56] = (char) (cs1[15] ^ 0x1f);
                cs1[51] = (char) (cs1[26] ^ 0x5e);
                cs1[49] = (char) (cs1[61] ^ 0xa);
                cs1[25] = (char) (cs1[30] ^ 6);
                cs1[55] = (char) (cs1[8] ^ 1);
                cs1[64] = (char) (cs1[65] ^ 0x47);
                cs1[33] = (char) (cs1[35] ^ 0x36);
                cs1[27] = (char) (cs1[54] ^ 5);
                cs1[63] = (char) (cs1[50] ^ 0x1a);
                Logger2.error(TAG4, new String(cs1).intern() + ex.getMessage());
            }
        }
    }

    /**
     * The null check makes this a no-op before initViews has assigned emptyText.
     * BMPromotionDetailFragment calls it on this list during its refresh.
     */
    private void showEmptyLabel(){
        if(emptyText != null){
            emptyText.setText(R.string.label_no_bookmark);
        }
    }

    /**
     * Cancels any unfinished load when the fragment is destroyed and clears the reference.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelLoad();
    }

    /**
     * An inner class, not a static nested one, so getView can use the fragment's activity for
     * inflation and its resources for row backgrounds.
     */
    public class BookmarkAdapter extends BaseAdapter {

        private List<ActivityDetailData> items;

        public BookmarkAdapter(List<ActivityDetailData> activities){
            items = activities;
        }

        @Override
        public Object getItem(int position) {
            return getItemAt(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * A null list counts as zero rows, so the ListView never asks getView or getItemAt for a
         * position in an adapter built from null.
         */
        @Override
        public int getCount() {
            int count = 0;

            if(items != null){
                count = items.size();
            }

            return count;
        }


        /**
         * No bounds check: an out-of-range position throws from List.get. The click handler and
         * getView pass only positions the ListView produced from getCount.
         */
        public ActivityDetailData getItemAt(int position){
            return items.get(position);
        }





        /**
         * Reuses convertView when one is given and inflates layout_event_registration_item
         * otherwise. The background is set again on every call because a recycled view still
         * carries the drawable of its earlier position.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;

            if(convertView == null){
                view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_event_registration_item, null);
            }else{
                view = convertView;
            }

            // Positions 1, 3 and 5 get the drawable named even, and positions 0, 2 and 4 get the
            // one named odd, giving alternating stripes.
            if(position % 2 > 0){
                view.setBackgroundDrawable(getResources().getDrawable(R.drawable.listview_item_background_even_selectable));
            }else{
                view.setBackgroundDrawable(getResources().getDrawable(R.drawable.listview_item_background_odd_selectable));
            }

            ActivityDetailData activity = (ActivityDetailData)getItemAt(position);

            ImageView imageView = (ImageView)view.findViewById(R.id.image);
            // The icon comes from iconNormal. For a promotion row, compute filled that field with
            // the promotion's list icon.
            Utils.loadImageDefault(imageView, activity.getIconNormal());

            TextView nameTextView = (TextView)view.findViewById(R.id.name);
            nameTextView.setText(activity.getActivityTitle());


            return view;
        }
    }


    /**
     * Static, so it reaches its fragment only through the owner field, which the anonymous
     * subclass in BMPromotionDetailFragment also reads. compute produces the rows and sets the
     * outcome flags, and onResult reads those flags to show rows, the empty view or a load error.
     */
    public static class LoadBookmarksTask extends ManagedAsyncTask<Void, Void, List<ActivityDetailData>> {

        BookMarkListFragment owner;
        /**
         * Set when the promotion request returned null. onResult then clears the list and shows a
         * load error, even though regular rows were read.
         */
        private boolean failed = false;
        /**
         * Set when the DAO returned no rows. It is package-visible so the refresh subclass can
         * skip its follow-up when nothing is stored.
         */
        boolean empty = false;

        public LoadBookmarksTask(BookMarkListFragment owner, Context context) {
            super(context, DataManager.DEFAULT_TASK_TYPE);
            this.owner = owner;

        }


        /**
         * Reads saved rows for the current locale string, such as en_US from
         * Locale.getDefault().toString(), then resolves promotion placeholders through one
         * request. It returns null with empty set when nothing is stored, and otherwise the rows
         * with promotions filled in and invalid ones possibly removed.
         */
        @Override
        protected List<ActivityDetailData> compute(Void... args) throws Exception {

            ActivityDao dao = new ActivityDao(owner.getActivity());
            List<ActivityDetailData> activities = dao.queryActivities(Locale.getDefault().toString());
            dao.close();

            // A null or empty query result skips the logging and the promotion request and falls
            // through to the empty return at the end.
            if(activities != null && activities.size() > 0) {
                char[] cs = new char[66];
                cs[26] = (char) (0x6c19 ^ 0x6c6d);
                cs[58] = (char) (cs[26] ^ 0x49);
                cs[36] = (char) (cs[26] ^ 0x15);
                cs[17] = (char) (cs[36] ^ 0x5c);
                cs[32] = (char) (cs[36] ^ 0xe);
                cs[10] = (char) (cs[26] ^ 0x49);
                cs[3] = (char) (cs[26] ^ 0x49);
                cs[14] = (char) (cs[36] ^ 0x5c);
                cs[53] = (char) (cs[17] ^ 0);
                cs[50] = (char) (cs[26] ^ 0x49);
                cs[6] = (char) (cs[36] ^ 0x5c);
                cs[15] = (char) (cs[32] ^ 0x52);
                cs[20] = (char) (cs[36] ^ 0x5c);
                cs[25] = (char) (cs[32] ^ 1);
                cs[29] = (char) (cs[36] ^ 6);
                cs[28] = (char) (cs[3] ^ 0x53);
                cs[46] = (char) (cs[15] ^ 0);
                cs[38] = (char) (cs[50] ^ 0x56);
                cs[22] = (char) (cs[10] ^ 0x6d);
                cs[27] = (char) (cs[28] ^ 7);
                cs[37] = (char) (cs[10] ^ 0x4f);
                cs[31] = (char) (cs[10] ^ 0x5f);
                cs[39] = (char) (cs[37] ^ 0x52);
                cs[9] = (char) (cs[29] ^ 0x5a);
                cs[4] = (char) (cs[20] ^ 0);
                cs[43] = (char) (cs[20] ^ 0x49);
                cs[49] = (char) (cs[28] ^ 0x53);
                cs[7] = (char) (cs[58] ^ 0);
                cs[23] = (char) (cs[3] ^ 0x4f);
                cs[48] = (char) (cs[6] ^ 0);
                cs[44] = (char) (cs[7] ^ 0x1d);
                cs[42] = (char) (cs[6] ^ 0x4e);
                cs[34] = (char) (cs[42] ^ 0x18);
                cs[13] = (char) (cs[17] ^ 0);
                cs[62] = (char) (cs[58] ^ 0);
                cs[63] = (char) (cs[27] ^ 0x54);
                cs[45] = (char) (cs[29] ^ 0x5a);
                cs[18] = (char) (cs[23] ^ 0x4f);
                cs[21] = (char) (cs[48] ^ 0x1d);
                cs[8] = (char) (cs[6] ^ 0);
                cs[19] = (char) (cs[27] ^ 0x54);
                cs[55] = (char) (cs[32] ^ 0x52);
                cs[16] = (char) (cs[18] ^ 0);
                cs[54] = (char) (cs[14] ^ 0);
                cs[47] = (char) (cs[31] ^ 0x5f);
                cs[33] = (char) (cs[45] ^ 0x52);
                cs[0] = (char) (cs[48] ^ 0);
                cs[41] = (char) (cs[36] ^ 8);
                cs[52] = (char) (cs[50] ^ 0);
                cs[1] = (char) (cs[4] ^ 0);
                cs[30] = (char) (cs[23] ^ 0x52);
                cs[60] = (char) (cs[50] ^ 0);
                cs[24] = (char) (cs[19] ^ 0x54);
                cs[5] = (char) (cs[0] ^ 0);
                cs[40] = (char) (cs[16] ^ 0x51);
                cs[64] = (char) (cs[21] ^ 0x1d);
                cs[61] = (char) (cs[21] ^ 0x1d);
                cs[56] = (char) (cs[15] ^ 0);
                cs[59] = (char) (cs[0] ^ 0);
                cs[11] = (char) (cs[42] ^ 0x4e);
                cs[65] = (char) (cs[32] ^ 0x52);
                cs[12] = (char) (cs[48] ^ 0);
                cs[57] = (char) (cs[22] ^ 0x6d);
                cs[51] = (char) (cs[16] ^ 0);
                cs[2] = (char) (cs[38] ^ 0x56);
                cs[35] = (char) (cs[9] ^ 0x50);
                Logger2.debug(TAG4, new String(cs).intern());

                // Logs the id, name and menu code of each non-null row. Null entries are skipped
                // here but are still handed to filterPromotionDetails.
                for(ActivityDetailData data : activities) {
                    if(data != null) {
                        char[] idLabel = new char[4];
                        idLabel[0] = (char) (0x664b ^ 0x6622);
                        idLabel[1] = (char) (idLabel[0] ^ 0xd);
                        idLabel[2] = (char) (idLabel[1] ^ 0x49);
                        idLabel[3] = (char) (idLabel[0] ^ 0x57);
                        String idText = new String(idLabel).intern();
                        long activityId = data.getActivityId();
                        char[] nameLabel = new char[8];
                        nameLabel[7] = (char) (0xffffb85d ^ 0xffffb863);
                        nameLabel[5] = (char) (nameLabel[7] ^ 0x5b);
                        nameLabel[4] = (char) (nameLabel[7] ^ 0x53);
                        nameLabel[6] = (char) (nameLabel[5] ^ 0x48);
                        nameLabel[3] = (char) (nameLabel[7] ^ 0x5f);
                        nameLabel[2] = (char) (nameLabel[6] ^ 0x43);
                        nameLabel[1] = (char) (nameLabel[7] ^ 0x1e);
                        nameLabel[0] = (char) (nameLabel[4] ^ 0x56);
                        String nameText = new String(nameLabel).intern();
                        String activityName = data.getActivityName();
                        char[] menuLabel = new char[12];
                        menuLabel[8] = (char) (0x9c1 ^ 0x9a5);
                        menuLabel[6] = (char) (menuLabel[8] ^ 0x27);
                        menuLabel[5] = (char) (menuLabel[6] ^ 0x36);
                        menuLabel[1] = (char) (menuLabel[6] ^ 0x63);
                        menuLabel[10] = (char) (menuLabel[1] ^ 0xd);
                        menuLabel[4] = (char) (menuLabel[6] ^ 0x2d);
                        menuLabel[9] = (char) (menuLabel[8] ^ 1);
                        menuLabel[0] = (char) (menuLabel[5] ^ 0x4e);
                        menuLabel[11] = (char) (menuLabel[10] ^ 0x13);
                        menuLabel[7] = (char) (menuLabel[10] ^ 0x42);
                        menuLabel[3] = (char) (menuLabel[6] ^ 0x26);
                        menuLabel[2] = (char) (menuLabel[8] ^ 9);
                        Logger2.info(TAG4, idText + activityId + nameText + activityName + new String(menuLabel).intern() + data.getMenuCode());
                    }
                }

                char[] cs1 = new char[77];
                cs1[23] = (char) (0xffff9ac2 ^ 0xffff9aaa);
                cs1[9] = (char) (cs1[23] ^ 0x55);
                cs1[75] = (char) (cs1[23] ^ 0x55);
                cs1[34] = (char) (cs1[75] ^ 0x4f);
                cs1[62] = (char) (cs1[9] ^ 0);
                cs1[3] = (char) (cs1[9] ^ 0);
                cs1[44] = (char) (cs1[23] ^ 7);
                cs1[65] = (char) (cs1[75] ^ 0);
                cs1[16] = (char) (cs1[65] ^ 0);
                cs1[11] = (char) (cs1[75] ^ 0);
                cs1[64] = (char) (cs1[23] ^ 0x55);
                cs1[28] = (char) (cs1[75] ^ 0x59);
                cs1[60] = (char) (cs1[23] ^ 0x55);
                cs1[55] = (char) (cs1[64] ^ 0x1d);
                cs1[45] = (char) (cs1[3] ^ 0x56);
                cs1[53] = (char) (cs1[16] ^ 0x4e);
                cs1[51] = (char) (cs1[34] ^ 0x1e);
                cs1[8] = (char) (cs1[64] ^ 0);
                cs1[20] = (char) (cs1[75] ^ 0);
                cs1[32] = (char) (cs1[45] ^ 0x4b);
                cs1[39] = (char) (cs1[20] ^ 0x53);
                cs1[70] = (char) (cs1[55] ^ 0x1d);
                cs1[7] = (char) (cs1[23] ^ 0x55);
                cs1[67] = (char) (cs1[9] ^ 0);
                cs1[37] = (char) (cs1[70] ^ 0x49);
                cs1[66] = (char) (cs1[75] ^ 0);
                cs1[72] = (char) (cs1[44] ^ 0x52);
                cs1[29] = (char) (cs1[9] ^ 0x1d);
                cs1[49] = (char) (cs1[70] ^ 0x56);
                cs1[56] = (char) (cs1[29] ^ 0x1d);
                cs1[1] = (char) (cs1[16] ^ 0);
                cs1[43] = (char) (cs1[37] ^ 0x1b);
                cs1[33] = (char) (cs1[65] ^ 0x6d);
                cs1[41] = (char) (cs1[32] ^ 0);
                cs1[74] = (char) (cs1[56] ^ 0);
                cs1[50] = (char) (cs1[3] ^ 0x1d);
                cs1[10] = (char) (cs1[65] ^ 0);
                cs1[13] = (char) (cs1[70] ^ 0);
                cs1[71] = (char) (cs1[45] ^ 0x56);
                cs1[40] = (char) (cs1[7] ^ 0x5a);
                cs1[22] = (char) (cs1[62] ^ 0x69);
                cs1[15] = (char) (cs1[53] ^ 0x4e);
                cs1[54] = (char) (cs1[72] ^ 0x49);
                cs1[27] = (char) (cs1[9] ^ 0x53);
                cs1[0] = (char) (cs1[74] ^ 0);
                cs1[76] = (char) (cs1[64] ^ 0);
                cs1[12] = (char) (cs1[49] ^ 0x56);
                cs1[5] = (char) (cs1[66] ^ 0);
                cs1[19] = (char) (cs1[32] ^ 0x1d);
                cs1[58] = (char) (cs1[51] ^ 0x51);
                cs1[31] = (char) (cs1[10] ^ 0x5b);
                cs1[21] = (char) (cs1[13] ^ 0x1d);
                cs1[57] = (char) (cs1[20] ^ 0);
                cs1[30] = (char) (cs1[49] ^ 4);
                cs1[26] = (char) (cs1[67] ^ 0x78);
                cs1[2] = (char) (cs1[32] ^ 0x1d);
                cs1[68] = (char) (cs1[49] ^ 0x56);
                cs1[6] = (char) (cs1[58] ^ 0);
                cs1[47] = (char) (cs1[44] ^ 0xe);
                cs1[69] = (char) (cs1[21] ^ 0x1d);
                cs1[24] = (char) (cs1[34] ^ 0x17);
                cs1[38] = (char) (cs1[16] ^ 0x54);
                cs1[42] = (char) (cs1[56] ^ 0x5f);
                cs1[4] = (char) (cs1[6] ^ 0);
                cs1[73] = (char) (cs1[40] ^ 0x5a);
                cs1[59] = (char) (cs1[75] ^ 0);
                cs1[46] = (char) (cs1[42] ^ 0xf);
                cs1[18] = (char) (cs1[30] ^ 0x52);
                cs1[35] = (char) (cs1[37] ^ 0x1d);
                cs1[17] = (char) (cs1[74] ^ 0);
                cs1[63] = (char) (cs1[8] ^ 0);
                cs1[61] = (char) (cs1[71] ^ 0);
                cs1[14] = (char) (cs1[34] ^ 0x4f);
                cs1[36] = (char) (cs1[58] ^ 0x53);
                cs1[52] = (char) (cs1[42] ^ 0xb);
                cs1[25] = (char) (cs1[34] ^ 0x52);
                cs1[48] = (char) (cs1[50] ^ 0x52);
                Logger2.debug(TAG4, new String(cs1).intern());

                // Narrows the rows with the static filterPromotionDetails of the tablet
                // BookMarkListFragment. If that returns null, compute returns null without setting
                // empty or failed, and onResult treats the null as a load error.
                List<ActivityDetailData> promotionActivities = com.brilalix.com.fragment.bookmark.tablet.BookMarkListFragment.filterPromotionDetails(activities);

                if(promotionActivities != null) {
                    // Maps each placeholder's name, which is the promotion id, to its list index
                    // so fetched promotions can be written back in place. LinkedHashMap keeps
                    // first-seen key order for the request. A repeated name keeps its first
                    // position in that order, but its index is overwritten by the later put.
                    Map<String, Integer> idxMap = new LinkedHashMap<String, Integer>();
                    for(ActivityDetailData data : promotionActivities) {
                        if(data.getActivityId() == -1 && data.getActivityName() != null) {
                            // indexOf returns the position of the first element equal to data, so
                            // among equal rows the stored index is the first one's.
                            idxMap.put(data.getActivityName(), promotionActivities.indexOf(data));
                        }
                    }

                    // No placeholders means no request is needed. The rows are returned as
                    // filtered, and promotionMap keeps whatever an earlier load left in it.
                    if(idxMap.size() == 0) {
                        return promotionActivities;
                    }

                    // One request fetches all placeholder ids together. A null answer counts as a
                    // failed fetch rather than as "no valid promotions".
                    PromotionAPIData<List<PromotionPagingData>> result = DataManager.getInstance().fetchPromotions(new ArrayList<String>(idxMap.keySet()));
                    if(result != null) {
                        // Keeps only the promotions that filterValid accepts and collects their
                        // ids. An id that came back but was rejected here counts as invalid, just
                        // like one missing from the answer.
                        List<PromotionPagingData> filteredList = BasePromotionContentFragment.filterValid(result.getResult());
                        Set<String> validPromotions = new HashSet<String>();
                        if(filteredList != null && filteredList.size() > 0) {
                            for(PromotionPagingData pr : filteredList) {
                                validPromotions.add(pr.getId());
                            }
                        }

                        // promotionMap is replaced on every answer, so it holds only the valid
                        // promotions, and none when none is valid, like the rows filtered here.
                        owner.promotionMap = new HashMap<String, PromotionPagingData>();
                        if(filteredList != null && filteredList.size() > 0) {
                            for(PromotionPagingData data : filteredList) {
                                // Builds a new row from the promotion with activity id -1 and the
                                // promotion id as name, so resolveBookmarkType finds it in
                                // promotionMap. The row gains title, description, icons, terms and
                                // dates for the list and the detail.
                                ActivityDetailData t = new ActivityDetailData();
                                t.setActivityId(-1);
                                t.setActivityName(data.getId());
                                t.setActivityDesc(data.getDetailContent());
                                t.setActivityTitle(data.getTitle());
                                t.setIconNormal(data.getListiconNormal());
                                t.setIconBig(data.getDetailimagesBig());
                                t.setIconLarge(data.getDetailimagesLarge());
                                t.setTc(data.getDetailTc());
                                t.setStartDate(data.getStart());
                                t.setEndDate(data.getExpire());
                                t.setTc(data.getDetailTc());
                                // set replaces the placeholder at its index instead of inserting,
                                // so the list keeps its length and order.
                                promotionActivities.set(idxMap.get(data.getId()), t);
                                owner.promotionMap.put(data.getId(), data);
                            }
                        }

                        // Only when some requested promotion is not valid does a second pass build
                        // a new list. Regular rows are always kept, and placeholders only if their
                        // id is valid. Example: A, B and C are requested and only A and C are
                        // valid, so 2 < 3 and the unreplaced B placeholder is dropped.
                        if(validPromotions.size() < idxMap.size()) {
                            List<ActivityDetailData> finalActivities = new ArrayList<ActivityDetailData>();
                            for(ActivityDetailData data : promotionActivities) {
                                if(data.getActivityId() != -1) {
                                    finalActivities.add(data);
                                }
                                else if(data.getActivityId() == -1 && validPromotions.contains(data.getActivityName())) {
                                    finalActivities.add(data);
                                }
                            }

                            return finalActivities;
                        }
                    }
                    else {
                        // failed makes onResult discard these rows. promotionMap is not replaced
                        // on this path, so it keeps the previous load's entries.
                        failed = true;
                    }
                }

                // Reached when every requested promotion was valid or when the fetch failed. The
                // list then holds the replaced rows, or the unchanged placeholders after a
                // failure.
                return promotionActivities;
            }
            empty = true;
            return null;
        }

        /**
         * Chooses what the list shows. Empty storage hides the list. A failed fetch or a null
         * response empties the adapter and shows DataManager's load error. A non-null empty list
         * hides the list. Anything else shows the rows. Example: failed with 3 regular rows still
         * shows an empty list and the error.
         */
        @Override
        protected void onResult(List<ActivityDetailData> response) {
            if(empty) {
                owner.setContentVisible(false);
            }
            else {
                if (failed || response == null || response.isEmpty()) {
                    // Entered only with a non-null response and no failure, which leaves the empty
                    // case. The empty view is shown and the previous adapter stays attached.
                    if (!failed && response != null) {
                        if (response.isEmpty()) {
                            owner.setContentVisible(false);
                        }
                    } else {
                        // An empty adapter is installed so no earlier rows stay clickable while
                        // the load error is shown.
                        owner.setBookmarks(new ArrayList());
                        DataManager.showLoadError(owner.getActivity(), (String) null);
                    }
                } else {
                    // Makes the list visible before installing the adapter, so the new rows appear
                    // in place of the empty view.
                    owner.setContentVisible(true);
                    owner.setBookmarks(response);
                }
            }
        }
    }


    /**
     * Promotion detail opened from bookmarks. It keeps the list fragment so its refresh can reload
     * bookmarks through the list. It keeps the tapped promotion as a fallback for its buttons
     * until promotionData supplies fresher fields.
     */
    public static class BMPromotionDetailFragment extends PromotionDetailFragment {

        PromotionPagingData promotion;
        BookMarkListFragment parentFragment;
        /**
         * Holds this same instance, so calling refresh2 through it is the same as calling refresh2
         * on this fragment.
         */
        private PromotionDetailFragment selfRef = this;

        public BMPromotionDetailFragment(BookMarkListFragment parent, PromotionPagingData promotion) {
            super();
            this.parentFragment = parent;
            this.promotion = promotion;
        }

        /**
         * Every button handler follows one rule: use the field from promotionData when that object
         * and field are non-null, otherwise the same field of the promotion passed to the
         * constructor.
         */
        @Override
        public void onTelClick(View v){
            if(promotionData != null && promotionData.getContactInfo() != null) {
                openContactList(promotionData.getContactInfo(), this);
            }
            else {
                openContactList(promotion.getContactInfo(), this);
            }
        }

        @Override
        public void onClauseClick(View v){
            if(promotionData != null && promotionData.getDetailTc() != null) {
                openClauseList(promotionData.getDetailTc(), this);
            }
            else {
                openClauseList(promotion.getDetailTc(), this);
            }
        }

        @Override
        public void onJoinClick(View v){
            if(promotionData != null && promotionData.getApplyTel() != null) {
                dialPhone(promotionData.getApplyTel());
            }
            else {
                dialPhone(promotion.getApplyTel());
            }
        }

        /**
         * Passes the apply URL together with the type from the same object, so the URL and the
         * type never come from different promotions.
         */
        @Override
        public void onCancelClick(View v){
            if(promotionData != null && promotionData.getApplyUrl() != null) {
                openWebPage(promotionData.getApplyUrl(), promotionData.getType(), this);
            }
            else {
                openWebPage(promotion.getApplyUrl(), promotion.getType(), this);
            }
        }

        /**
         * Stores the data in promotionData so the button handlers prefer it from now on. It binds
         * the data to the views with a menu title looked up by a fixed key and a fixed source
         * value. It then tries to open contacts, the clause list and the web page in that order.
         */
        @Override
        public void onPromotionData(PromotionPagingData data) {
            promotionData = data;
            FragmentActivity activity = getActivity();
            char[] menuKey = new char[9];
            menuKey[8] = (char) (0x1f83 ^ 0x1fd0);
            menuKey[2] = (char) (menuKey[8] ^ 0x1c);
            menuKey[5] = (char) (menuKey[2] ^ 0xe);
            menuKey[1] = (char) (menuKey[5] ^ 0xe);
            menuKey[6] = (char) (menuKey[2] ^ 0x1d);
            menuKey[0] = (char) (menuKey[2] ^ 0xd);
            menuKey[7] = (char) (menuKey[0] ^ 9);
            menuKey[4] = (char) (menuKey[0] ^ 0xf);
            menuKey[3] = (char) (menuKey[4] ^ 6);
            // The result of getMenuItem is dereferenced directly, so a null there throws before
            // anything is bound.
            String menuNameStr = getHomeActivity().getMenuItem(new String(menuKey).intern()).getTitle();
            char[] sourceChars = new char[9];
            sourceChars[4] = (char) (0xffff8c8b ^ 0xffff8cc6);
            sourceChars[1] = (char) (sourceChars[4] ^ 2);
            sourceChars[7] = (char) (sourceChars[4] ^ 6);
            sourceChars[2] = (char) (sourceChars[7] ^ 4);
            sourceChars[6] = (char) (sourceChars[7] ^ 0x19);
            sourceChars[8] = (char) (sourceChars[1] ^ 0x1c);
            sourceChars[5] = (char) (sourceChars[8] ^ 0x12);
            sourceChars[0] = (char) (sourceChars[5] ^ 3);
            sourceChars[3] = (char) (sourceChars[6] ^ 0x19);
            bindPromotion(data, activity, menuNameStr, new String(sourceChars).intern(), data.getType());

            // At most one automatic opening happens: the else-if chain stops at the first try
            // method that returns true, and the last branch only logs a debug line.
            if(tryOpenContacts(data.getContactInfo(), this)) {
                char[] cs2 = new char[21];
                cs2[15] = (char) (0xffffe1e1 ^ 0xffffe182);
                cs2[9] = (char) (cs2[15] ^ 0xd);
                cs2[4] = (char) (cs2[15] ^ 0x31);
                cs2[5] = (char) (cs2[4] ^ 0x37);
                cs2[18] = (char) (cs2[4] ^ 0x33);
                cs2[6] = (char) (cs2[4] ^ 0x26);
                cs2[0] = (char) (cs2[9] ^ 0);
                cs2[3] = (char) (cs2[0] ^ 0xa);
                cs2[1] = (char) (cs2[0] ^ 0xb);
                cs2[16] = (char) (cs2[6] ^ 0);
                cs2[10] = (char) (cs2[9] ^ 0x2d);
                cs2[11] = (char) (cs2[18] ^ 0xe);
                cs2[2] = (char) (cs2[16] ^ 0x11);
                cs2[14] = (char) (cs2[16] ^ 0x15);
                cs2[8] = (char) (cs2[9] ^ 0x1c);
                cs2[7] = (char) (cs2[5] ^ 0x10);
                cs2[17] = (char) (cs2[0] ^ 0x3e);
                cs2[13] = (char) (cs2[17] ^ 0x24);
                cs2[12] = (char) (cs2[9] ^ 0);
                cs2[20] = (char) (cs2[13] ^ 0x11);
                cs2[19] = (char) (cs2[3] ^ 3);
                Logger2.debug(TAG, new String(cs2).intern());
            }
            else if(tryOpenClause(data.getDetailTc(), this)) {
                char[] cs2 = new char[20];
                cs2[10] = (char) (0xffffb848 ^ 0xffffb80b);
                cs2[17] = (char) (cs2[10] ^ 0x22);
                cs2[19] = (char) (cs2[17] ^ 4);
                cs2[3] = (char) (cs2[19] ^ 1);
                cs2[9] = (char) (cs2[17] ^ 0xf);
                cs2[13] = (char) (cs2[10] ^ 0x36);
                cs2[12] = (char) (cs2[3] ^ 5);
                cs2[1] = (char) (cs2[13] ^ 0x10);
                cs2[18] = (char) (cs2[13] ^ 0x12);
                cs2[14] = (char) (cs2[17] ^ 0x12);
                cs2[4] = (char) (cs2[18] ^ 0x35);
                cs2[2] = (char) (cs2[13] ^ 0x10);
                cs2[5] = (char) (cs2[13] ^ 0x10);
                cs2[8] = (char) (cs2[17] ^ 0x13);
                cs2[6] = (char) (cs2[13] ^ 1);
                cs2[15] = (char) (cs2[19] ^ 0);
                cs2[7] = (char) (cs2[12] ^ 0x14);
                cs2[11] = (char) (cs2[18] ^ 0xb);
                cs2[16] = (char) (cs2[13] ^ 0x25);
                cs2[0] = (char) (cs2[4] ^ 0x3c);
                Logger2.debug(TAG, new String(cs2).intern());
            }
            else if(tryOpenWebPage(data.getApplyUrl(), data.getType(), this)) {
                char[] cs2 = new char[22];
                cs2[16] = (char) (0xffff854a ^ 0xffff852f);
                cs2[2] = (char) (cs2[16] ^ 0);
                cs2[13] = (char) (cs2[2] ^ 9);
                cs2[6] = (char) (cs2[2] ^ 0x11);
                cs2[21] = (char) (cs2[16] ^ 0);
                cs2[17] = (char) (cs2[13] ^ 0xe);
                cs2[19] = (char) (cs2[21] ^ 4);
                cs2[20] = (char) (cs2[21] ^ 2);
                cs2[0] = (char) (cs2[20] ^ 9);
                cs2[18] = (char) (cs2[2] ^ 0x35);
                cs2[7] = (char) (cs2[18] ^ 0x25);
                cs2[4] = (char) (cs2[6] ^ 0x26);
                cs2[8] = (char) (cs2[19] ^ 0x13);
                cs2[5] = (char) (cs2[7] ^ 0x10);
                cs2[15] = (char) (cs2[4] ^ 5);
                cs2[9] = (char) (cs2[16] ^ 0xb);
                cs2[10] = (char) (cs2[19] ^ 0x20);
                cs2[1] = (char) (cs2[5] ^ 0);
                cs2[11] = (char) (cs2[19] ^ 0x11);
                cs2[14] = (char) (cs2[8] ^ 0xb);
                cs2[12] = (char) (cs2[6] ^ 4);
                cs2[3] = (char) (cs2[18] ^ 0x34);
                Logger2.debug(TAG, new String(cs2).intern());
            }
            else {
                char[] cs2 = new char[18];
                cs2[15] = (char) (0x175e ^ 0x1739);
                cs2[0] = (char) (cs2[15] ^ 0x29);
                cs2[2] = (char) (cs2[15] ^ 0x47);
                cs2[3] = (char) (cs2[0] ^ 0x20);
                cs2[11] = (char) (cs2[2] ^ 0x52);
                cs2[5] = (char) (cs2[11] ^ 0x17);
                cs2[4] = (char) (cs2[3] ^ 0xb);
                cs2[1] = (char) (cs2[2] ^ 0x6f);
                cs2[16] = (char) (cs2[0] ^ 0x2b);
                cs2[10] = (char) (cs2[0] ^ 0x3b);
                cs2[8] = (char) (cs2[2] ^ 0x45);
                cs2[14] = (char) (cs2[0] ^ 0x2f);
                cs2[9] = (char) (cs2[3] ^ 0x1a);
                cs2[6] = (char) (cs2[16] ^ 1);
                cs2[7] = (char) (cs2[1] ^ 0x1d);
                cs2[17] = (char) (cs2[0] ^ 0x3d);
                cs2[12] = (char) (cs2[7] ^ 0x3c);
                cs2[13] = (char) (cs2[0] ^ 0x1e);
                Logger2.debug(TAG, new String(cs2).intern());
            }
        }

        /**
         * When the home activity is ready, restarts the parent list's load with a task whose
         * result also decides what happens to this fragment. Whether or not it is ready, the
         * method then logs and refreshes the favourite icon.
         */
        @Override
        public void refresh2() {
            if (getHomeActivity().ready) {
                // Cancels the list's own load first and stores the new task in the list's
                // loadTask, so the list's cancelLoad and onDestroy also cover this task.
                parentFragment.cancelLoad();
                parentFragment.loadTask = new LoadBookmarksTask(parentFragment, getHomeActivity()) {
                    @Override
                    protected void onResult(List<ActivityDetailData> response) {
                        // By this point compute has rebuilt promotionMap, unless there were no
                        // placeholders or the fetch failed, and super.onResult has updated the
                        // hidden list, so the lookups below see the reloaded data.
                        super.onResult(response);
                        // When storage is empty the follow-up is skipped, so this fragment stays
                        // open over a list that now shows its empty view.
                        if(!empty) {
                            // Resolves the last tapped row again. A promotion that is no longer
                            // valid is missing from the rebuilt promotionMap and resolves to -1.
                            int resolvedType = owner.resolveBookmarkType(owner.selectedActivity);

                            // Closes when this fragment is no longer attached or its bookmark no
                            // longer resolves: it calls goBack on this fragment and then on the
                            // home activity.
                            if(!BMPromotionDetailFragment.this.isAdded() || resolvedType < 0) {
                                BMPromotionDetailFragment.this.goBack();
                                getHomeActivity().goBack();
                            }
                            else {
                                // A promotion that is still valid is rebound with the fresh object
                                // from promotionMap, which also makes onPromotionData try its
                                // automatic openings again.
                                if(resolvedType == 0) {
                                    BMPromotionDetailFragment.this.onPromotionData(owner.promotionMap.get(owner.selectedActivity.getActivityName()));
                                }
                                else if(resolvedType == 1) {
                                    // selfRef is this fragment, so this runs refresh2 again and
                                    // starts another load through the parent.
                                    BMPromotionDetailFragment.this.selfRef.refresh2();
                                }
                            }
                        }
                    }
                };
                // Runs with a progress dialog like the list's own loads. The status message and
                // labels below are set while this load is still running.
                parentFragment.loadTask.withDialog().executeParallel();
                char[] cs = new char[9];
                cs[0] = (char) (0x31b9 ^ 0x31fb);
                cs[1] = (char) (cs[0] ^ 0xd);
                cs[3] = (char) (cs[0] ^ 9);
                cs[7] = (char) (cs[1] ^ 4);
                cs[2] = (char) (cs[1] ^ 0);
                cs[6] = (char) (cs[0] ^ 0x10);
                cs[4] = (char) (cs[7] ^ 6);
                cs[8] = (char) (cs[0] ^ 0x11);
                cs[5] = (char) (cs[2] ^ 0xe);
                showMessage(new String(cs).intern());
                setCopyright();
                parentFragment.showEmptyLabel();
            }
            char[] cs = new char[43];
            cs[24] = (char) (0xffffec97 ^ 0xffffecb6);
            cs[41] = (char) (cs[24] ^ 0x52);
            cs[29] = (char) (cs[41] ^ 0x30);
            cs[23] = (char) (cs[24] ^ 1);
            cs[21] = (char) (cs[29] ^ 0x37);
            cs[40] = (char) (cs[29] ^ 0x26);
            cs[39] = (char) (cs[23] ^ 0x52);
            cs[27] = (char) (cs[24] ^ 0x4f);
            cs[26] = (char) (cs[39] ^ 0x13);
            cs[0] = (char) (cs[27] ^ 1);
            cs[35] = (char) (cs[26] ^ 0x41);
            cs[13] = (char) (cs[40] ^ 9);
            cs[14] = (char) (cs[23] ^ 0x66);
            cs[16] = (char) (cs[27] ^ 0xf);
            cs[5] = (char) (cs[40] ^ 4);
            cs[42] = (char) (cs[26] ^ 9);
            cs[17] = (char) (cs[16] ^ 6);
            cs[8] = (char) (cs[0] ^ 0x2b);
            cs[28] = (char) (cs[40] ^ 2);
            cs[2] = (char) (cs[23] ^ 0x45);
            cs[11] = (char) (cs[0] ^ 0xe);
            cs[25] = (char) (cs[41] ^ 0x1f);
            cs[34] = (char) (cs[11] ^ 4);
            cs[18] = (char) (cs[8] ^ 0x29);
            cs[31] = (char) (cs[5] ^ 0);
            cs[10] = (char) (cs[34] ^ 0x11);
            cs[12] = (char) (cs[26] ^ 8);
            cs[3] = (char) (cs[41] ^ 0x1d);
            cs[32] = (char) (cs[14] ^ 0x28);
            cs[1] = (char) (cs[27] ^ 0x1e);
            cs[9] = (char) (cs[8] ^ 0x21);
            cs[22] = (char) (cs[0] ^ 0x55);
            cs[30] = (char) (cs[24] ^ 0x49);
            cs[19] = (char) (cs[29] ^ 0x26);
            cs[37] = (char) (cs[40] ^ 0);
            cs[7] = (char) (cs[30] ^ 3);
            cs[6] = (char) (cs[0] ^ 0xc);
            cs[15] = (char) (cs[5] ^ 0x13);
            cs[33] = (char) (cs[21] ^ 0x13);
            cs[38] = (char) (cs[16] ^ 7);
            cs[36] = (char) (cs[34] ^ 0x17);
            cs[20] = (char) (cs[24] ^ 0x4f);
            cs[4] = (char) (cs[26] ^ 0x31);
            Logger2.debug(TAG, new String(cs).intern());
            // Runs on every refresh, including when the home activity is not ready and no reload
            // was started.
            refreshFavoriteIcon(getActivity());
        }
    }

}
