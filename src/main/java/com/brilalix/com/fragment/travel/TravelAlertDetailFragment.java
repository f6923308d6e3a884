/*
 * Shows one travel alert by fetching its detail by note id and rendering its title and formatted
 * messages, using the arguments written by newInstance. refresh reads a position and a note id
 * from the arguments and starts a DetailLoadTask. onVisible starts a ListLoadTask, whose onLoaded
 * stores the list and calls loadNoteByPosition. That method cancels the held detail task and
 * starts a new one for the note at the 1-based position. Each DetailLoadTask localizes its result
 * by language code and passes it to showDetail, and onDestroy cancels both tasks.
 */
package com.brilalix.com.fragment.travel;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.brilalix.com.ManagedAsyncTask;
import com.brilalix.com.R;
import com.brilalix.com.data.JsonResultData;
import com.brilalix.com.data.ResultData;
import com.brilalix.com.data.TravelWarningData;
import com.brilalix.com.data.TravelWarningDetailData;
import com.brilalix.com.fragment.BaseContentFragment;
import com.brilalix.com.fragment.LoadingMask;
import com.brilalix.com.manager.DataManager;
import com.brilalix.com.util.BackgroundTasks;
import com.brilalix.com.util.Utils;

import java.util.List;

/**
 * This fragment show travel alert notes.
 */
public class TravelAlertDetailFragment extends BaseContentFragment {

    /**
     * Both fields are read from the arguments in refresh. positionArg is a 1-based position kept
     * as a string and parsed with Integer.valueOf once the list loads, so it must hold an integer
     * by then.
     */
    String positionArg = "";
    String noteId = "";
    /**
     * At most one detail task is held: loadNoteByPosition cancels it before starting another, and
     * onDestroy cancels whatever is left.
     */
    protected ManagedAsyncTask<String, Void, JsonResultData<TravelWarningDetailData>> detailTask;
    private ManagedAsyncTask<Void, Void, JsonResultData<List<TravelWarningData>>> listTask;
    /**
     * Raw list result stored by ListLoadTask.onLoaded and localized later in loadNoteByPosition.
     */
    private ResultData<List<TravelWarningData>> listResult;
    protected TextView copyrightView;
    private ResultData<TravelWarningDetailData> detailResult;
    private final String lookupKey;

    public TravelAlertDetailFragment() {
        // lookupKey is fixed per instance and is assembled from char codes when the fragment is
        // created.
        char[] cs = new char[11];
        cs[9] = (char) (0xffffd684 ^ 0xffffd6d6);
        cs[5] = (char) (cs[9] ^ 0x1e);
        cs[4] = (char) (cs[9] ^ 0x17);
        cs[1] = (char) (cs[9] ^ 0);
        cs[10] = (char) (cs[5] ^ 0x18);
        cs[7] = (char) (cs[4] ^ 9);
        cs[2] = (char) (cs[9] ^ 0x13);
        cs[3] = (char) (cs[2] ^ 0x17);
        cs[8] = (char) (cs[2] ^ 4);
        cs[0] = (char) (cs[5] ^ 0x18);
        cs[6] = (char) (cs[2] ^ 0);
        lookupKey = new String(cs).intern();
    }

    /*
     * this newInstance method requires full list and the position
     */
    public static TravelAlertDetailFragment newInstance(int clickedPosition, List<TravelWarningData> notes) {
        // clickedPosition is 1-based, and both it and the chosen note id are stored as strings
        // under keys assembled from char codes at runtime.
        TravelAlertDetailFragment fragment = new TravelAlertDetailFragment();

        Bundle args = new Bundle();
        char[] positionKey = new char[10];
        positionKey[8] = (char) (0x50c2 ^ 0x508b);
        positionKey[4] = (char) (positionKey[8] ^ 0x3f);
        positionKey[2] = (char) (positionKey[8] ^ 0x3d);
        positionKey[5] = (char) (positionKey[8] ^ 0x20);
        positionKey[6] = (char) (positionKey[8] ^ 0x3d);
        positionKey[7] = (char) (positionKey[4] ^ 0xf);
        positionKey[3] = (char) (positionKey[5] ^ 0);
        positionKey[1] = (char) (positionKey[8] ^ 0x2a);
        positionKey[9] = (char) (positionKey[5] ^ 0xd);
        positionKey[0] = (char) (positionKey[5] ^ 8);
        args.putString(new String(positionKey).intern(), String.valueOf(clickedPosition));  //position starts at 1
        char[] noteIdKey = new char[6];
        noteIdKey[5] = (char) (0xffffe432 ^ 0xffffe456);
        noteIdKey[2] = (char) (noteIdKey[5] ^ 0x10);
        noteIdKey[1] = (char) (noteIdKey[5] ^ 0xb);
        noteIdKey[0] = (char) (noteIdKey[2] ^ 0x1a);
        noteIdKey[4] = (char) (noteIdKey[1] ^ 0x26);
        noteIdKey[3] = (char) (noteIdKey[1] ^ 0xa);
        // For example, clickedPosition 3 reads notes.get(2); a position of 0 or one above
        // notes.size() throws IndexOutOfBoundsException.
        args.putString(new String(noteIdKey).intern(), String.valueOf(notes.get(clickedPosition - 1).getNoteid()));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void refresh() {
        copyrightView = (TextView) getView().findViewById(R.id.copyright);

        if (getArguments() != null) {
            Bundle arguments = getArguments();

            char[] cs = new char[10];
            cs[1] = (char) (0xffffe810 ^ 0xffffe873);
            cs[9] = (char) (cs[1] ^ 7);
            cs[4] = (char) (cs[9] ^ 0x12);
            cs[5] = (char) (cs[4] ^ 0x1f);
            cs[2] = (char) (cs[9] ^ 0x10);
            cs[3] = (char) (cs[9] ^ 0xd);
            cs[0] = (char) (cs[1] ^ 2);
            cs[8] = (char) (cs[4] ^ 0x3f);
            cs[6] = (char) (cs[0] ^ 0x15);
            cs[7] = (char) (cs[1] ^ 0x1a);
            // Loading starts only when the arguments contain this key; otherwise positionArg and
            // noteId keep their empty defaults.
            if (arguments.containsKey(new String(cs).intern())) {
                char[] cs1 = new char[10];
                cs1[0] = (char) (0xffff9895 ^ 0xffff98f4);
                cs1[7] = (char) (cs1[0] ^ 0x18);
                cs1[8] = (char) (cs1[0] ^ 0x28);
                cs1[1] = (char) (cs1[0] ^ 2);
                cs1[9] = (char) (cs1[1] ^ 7);
                cs1[5] = (char) (cs1[1] ^ 0xa);
                cs1[2] = (char) (cs1[7] ^ 0xd);
                cs1[4] = (char) (cs1[1] ^ 0x15);
                cs1[3] = (char) (cs1[4] ^ 0x1f);
                cs1[6] = (char) (cs1[3] ^ 0x1d);
                positionArg = getArguments().getString(new String(cs1).intern());
                char[] cs2 = new char[6];
                cs2[1] = (char) (0xffff80c5 ^ 0xffff80aa);
                cs2[4] = (char) (cs2[1] ^ 0x26);
                cs2[5] = (char) (cs2[1] ^ 0xb);
                cs2[2] = (char) (cs2[4] ^ 0x3d);
                cs2[3] = (char) (cs2[5] ^ 1);
                cs2[0] = (char) (cs2[3] ^ 0xb);
                noteId = getArguments().getString(new String(cs2).intern());
                // The detail is first fetched directly for the stored note id; onVisible later
                // fetches the list and reloads the detail by position.
                startDetailLoad();
            }
        }
    }

    private void startDetailLoad() {
        detailTask = new DetailLoadTask(getHomeActivity());
        // noteId is passed as the single vararg and arrives as Ids[0] in
        // DetailLoadTask.runInBackground.
        detailTask.withDialog().executeParallel(noteId);
    }

    @Override
    public void refresh2() {
        // This only reacts while the home activity's active flag is set.
        if (getHomeActivity().active)
            onVisible();
    }

    @Override
    public void onVisible() {
        setCopyrightText();

        char[] cs = new char[11];
        cs[2] = (char) (0xffff87e1 ^ 0xffff87a0);
        cs[3] = (char) (cs[2] ^ 0x17);
        cs[5] = (char) (cs[2] ^ 0xd);
        cs[4] = (char) (cs[5] ^ 9);
        cs[8] = (char) (cs[5] ^ 9);
        cs[6] = (char) (cs[3] ^ 0x17);
        cs[1] = (char) (cs[6] ^ 0x13);
        cs[10] = (char) (cs[3] ^ 2);
        cs[0] = (char) (cs[1] ^ 6);
        cs[7] = (char) (cs[2] ^ 0xd);
        cs[9] = (char) (cs[10] ^ 6);
        // The message text is assembled from char codes at runtime. The list fetch started next
        // ends in ListLoadTask.onLoaded, which calls loadNoteByPosition with positionArg.
        showMessage(new String(cs).intern());
        listTask = new ListLoadTask(getHomeActivity());
        listTask.withDialog().executeParallel();
    }

    public void setCopyrightText() {
        copyrightView.setText(R.string.copyright);
    }

    public void loadNoteByPosition(int clickedPosition) {

        // Picks the list for the current language code from listResult, which must already have
        // been set by ListLoadTask.onLoaded.
        List<TravelWarningData> currentNotesList = Utils.getLocalized(listResult, Utils.getLanguageCode());
        // Any detail task still held, including the one started from refresh, is cancelled before
        // the field is replaced.
        if (detailTask != null) {
            detailTask.cancelTask();
        }

        detailTask = new DetailLoadTask(getHomeActivity());
        // This follows the same 1-based rule as newInstance: position 2 loads the note id at list
        // index 1.
        detailTask.withDialog().executeParallel(currentNotesList.get(clickedPosition - 1).getNoteid());

        char[] traceKeyChars = new char[11];
        traceKeyChars[7] = (char) (0xffffee4f ^ 0xffffee03);
        traceKeyChars[10] = (char) (traceKeyChars[7] ^ 0x18);
        traceKeyChars[8] = (char) (traceKeyChars[7] ^ 9);
        traceKeyChars[3] = (char) (traceKeyChars[8] ^ 0x13);
        traceKeyChars[0] = (char) (traceKeyChars[8] ^ 0x11);
        traceKeyChars[1] = (char) (traceKeyChars[10] ^ 6);
        traceKeyChars[9] = (char) (traceKeyChars[7] ^ 0x1e);
        traceKeyChars[5] = (char) (traceKeyChars[7] ^ 0);
        traceKeyChars[4] = (char) (traceKeyChars[10] ^ 0x11);
        traceKeyChars[6] = (char) (traceKeyChars[4] ^ 4);
        traceKeyChars[2] = (char) (traceKeyChars[4] ^ 4);
        final String traceKey = new String(traceKeyChars).intern();
        char[] traceExtraChars = new char[9];
        traceExtraChars[7] = (char) (0x51e ^ 0x57d);
        traceExtraChars[5] = (char) (traceExtraChars[7] ^ 0xf);
        traceExtraChars[1] = (char) (traceExtraChars[7] ^ 0x17);
        traceExtraChars[8] = (char) (traceExtraChars[1] ^ 0x1f);
        traceExtraChars[3] = (char) (traceExtraChars[7] ^ 0xe);
        traceExtraChars[4] = (char) (traceExtraChars[3] ^ 0x2e);
        traceExtraChars[0] = (char) (traceExtraChars[8] ^ 0x22);
        traceExtraChars[2] = (char) (traceExtraChars[1] ^ 0x11);
        traceExtraChars[6] = (char) (traceExtraChars[3] ^ 4);
        final String traceExtra = new String(traceExtraChars).intern();
        // Dispatches a background call with two strings built from char codes and the note id,
        // which the + "" concatenation turns into a String.
        BackgroundTasks.dispatchInBackgroundWithArgs(traceKey,
                currentNotesList.get(clickedPosition - 1).getNoteid() + "", traceExtra);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            // When the fragment becomes hidden, the shared LoadingMask has its entries cleared and
            // its top refreshed.
            LoadingMask.getInstance().clearEntries().refreshTop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Either task is null if its load never started, hence the null checks before cancelling.
        if (listTask != null) {
            listTask.cancelTask();
        }
        if (detailTask != null) {
            detailTask.cancelTask();
        }
    }

    /**
     * Show the fetched detail into the layout
     */
    protected void showDetail(TravelWarningDetailData result) {
        // A null result, including a localized lookup that yields null, leaves the views
        // unchanged.
        if (result == null) {
            return;
        }
        TextView title = (TextView) getView().findViewById(R.id.title);
        title.setText(result.getTitle());
        TextView content = (TextView) getView().findViewById(R.id.content);
        Utils.enableLinks(content);
        List<TravelWarningDetailData.TravelAlertsDetailMessage> messages = result.getMsg();
        // 100 is only the builder's initial capacity; the builder grows as lines are appended.
        StringBuilder mainMessage = new StringBuilder(100);
        char[] suffixChars = new char[5];
        suffixChars[4] = (char) (0x4d1f ^ 0x4d21);
        suffixChars[0] = (char) (suffixChars[4] ^ 2);
        suffixChars[1] = (char) (suffixChars[0] ^ 0x13);
        suffixChars[2] = (char) (suffixChars[4] ^ 0x5c);
        suffixChars[3] = (char) (suffixChars[2] ^ 0x10);
        String lineSuffix = new String(suffixChars).intern();
        // Each message is matched by the string form of its type against two one-character strings
        // built from char codes, and a message matching neither adds nothing. The first format
        // takes only getVal, the second takes getVal and getAlt, and each formatted line is
        // followed by lineSuffix.
        for (TravelWarningDetailData.TravelAlertsDetailMessage message : messages) {
            char[] firstType = {(char) (0xfffff9ad ^ 0xfffff9fd)};
            // getType().toString() requires every message to have a non-null type.
            if (message.getType().toString().equals(new String(firstType).intern())) {
                char[] format = new char[9];
                format[3] = (char) (0x6ede ^ 0x6efb);
                format[4] = (char) (format[3] ^ 0x56);
                format[6] = (char) (format[4] ^ 0x5c);
                format[5] = (char) (format[4] ^ 0x4f);
                format[0] = (char) (format[5] ^ 0);
                format[1] = (char) (format[3] ^ 0x55);
                format[7] = (char) (format[3] ^ 0x55);
                format[8] = (char) (format[5] ^ 2);
                format[2] = (char) (format[6] ^ 0x11);
                mainMessage.append(String.format(new String(format).intern() + lineSuffix, message.getVal()));
            }
            char[] secondType = {(char) (0x7ca7 ^ 0x7ce6)};
            if (message.getType().toString().equals(new String(secondType).intern())) {
                char[] format = new char[26];
                format[2] = (char) (0xffff8257 ^ 0xffff8269);
                format[18] = (char) (format[2] ^ 2);
                format[14] = (char) (format[2] ^ 0x1c);
                format[7] = (char) (format[2] ^ 0x4c);
                format[24] = (char) (format[14] ^ 0x52);
                format[17] = (char) (format[7] ^ 1);
                format[12] = (char) (format[7] ^ 0x57);
                format[1] = (char) (format[14] ^ 0x52);
                format[0] = (char) (format[1] ^ 0x4c);
                format[9] = (char) (format[2] ^ 0x58);
                format[15] = (char) (format[24] ^ 0x4e);
                format[20] = (char) (format[0] ^ 0x5d);
                format[13] = (char) (format[15] ^ 0x4d);
                format[8] = (char) (format[17] ^ 0x16);
                format[10] = (char) (format[2] ^ 3);
                format[16] = (char) (format[7] ^ 0x57);
                format[6] = (char) (format[16] ^ 0x4d);
                format[3] = (char) (format[6] ^ 0x54);
                format[11] = (char) (format[13] ^ 0x51);
                format[22] = (char) (format[13] ^ 0x4f);
                format[4] = (char) (format[20] ^ 0);
                format[23] = (char) (format[17] ^ 0x5c);
                format[21] = (char) (format[6] ^ 0x56);
                format[25] = (char) (format[13] ^ 0x4d);
                format[19] = (char) (format[20] ^ 0x4e);
                format[5] = (char) (format[22] ^ 0x1c);
                mainMessage.append(String.format(new String(format).intern() + lineSuffix, message.getVal(), message.getAlt()));
            }
        }
        // The joined lines are parsed as HTML once, after all messages are formatted.
        content.setText(Utils.parseHtml(mainMessage.toString()));
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_travel_alerts_detail;
    }

    /**
     * Fetches the full alert list in the background through DataManager, tagged TRAVEL_ALERT_LIST;
     * its onLoaded drives the detail reload by position.
     */
    private class ListLoadTask extends ManagedAsyncTask<Void, Void, JsonResultData<List<TravelWarningData>>> {

        public ListLoadTask(Context context) {
            super(context, DataManager.TRAVEL_ALERT_LIST);
        }

        @Override
        public JsonResultData<List<TravelWarningData>> runInBackground(Void... objs) throws java.io.IOException {
            return DataManager.getInstance().getTravelWarningList();
        }

        @Override
        public void onLoaded(JsonResultData<List<TravelWarningData>> result) {
            if (result != null) {
                TravelAlertDetailFragment.this.listResult = result.getResult();
                // Integer.valueOf throws NumberFormatException while positionArg is still empty or
                // not a number, so refresh must have read the position argument first.
                loadNoteByPosition(Integer.valueOf(positionArg));
            }
        }
    }

    /**
     * Fetches one alert's detail by id, tagged TRAVEL_ALERT_DETAIL; only the first id passed is
     * used.
     */
    public class DetailLoadTask extends ManagedAsyncTask<String, Void, JsonResultData<TravelWarningDetailData>> {

        public DetailLoadTask(Context context) {
            super(context, DataManager.TRAVEL_ALERT_DETAIL);
        }

        @Override
        protected JsonResultData<TravelWarningDetailData> runInBackground(String... Ids) throws java.io.IOException {
            return DataManager.getInstance().getTravelWarningDetail(Ids[0]);
        }

        @Override
        protected void onLoaded(JsonResultData<TravelWarningDetailData> result) {
            if (result != null) {
                TravelAlertDetailFragment.this.detailResult = result.getResult();
                // The raw result is stored first, then the entry for the current language code is
                // picked for display.
                TravelWarningDetailData details = Utils.getLocalized(detailResult, Utils.getLanguageCode());
                showDetail(details);
            }
        }
    }
}
