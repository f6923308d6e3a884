/*
 * Shows a list of travel warnings and the detail of one selected warning, with advert banners
 * below. The host activity is reached through getHomeActivity. refresh looks up the views, wires
 * the row click handler and starts ListTask. ListTask's result, localized by language code, either
 * fills ListAdapter and loads one warning through loadDetail and DetailTask, or switches to an
 * empty view with a tappable link. DetailTask's result is rendered by showDetail into the heading
 * and content views. The hasData flag set by setDataVisible picks which of two banner flippers is
 * shown and which BannerController updateBanners rebuilds; refresh must run before any task
 * finishes, since every callback uses the views it looks up.
 */
package com.brilalix.com.fragment.travel.tablet;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brilalix.com.ManagedAsyncTask;
import com.brilalix.com.R;
import com.brilalix.com.data.BannerData;
import com.brilalix.com.data.JsonResultData;
import com.brilalix.com.data.ResultData;
import com.brilalix.com.data.TravelWarningData;
import com.brilalix.com.data.TravelWarningDetailData;
import com.brilalix.com.fragment.BaseContentFragment;
import com.brilalix.com.fragment.LoadingMask;
import com.brilalix.com.manager.BannerController;
import com.brilalix.com.manager.DataManager;
import com.brilalix.com.manager.FileDownloader;
import com.brilalix.com.util.BackgroundTasks;
import com.brilalix.com.util.BannerUtil;
import com.brilalix.com.util.Logger2;
import com.brilalix.com.util.Utils;
import com.brilalix.com.widget.StaticViewFlipper;

import java.util.List;

/**
 * Content fragment whose layout comes from getLayoutResID; the list, detail and banner parts all
 * share the fields below, so the order in which refresh, the tasks and the banner callbacks run
 * decides what is on screen.
 */
public class TravelWarningListFragment extends BaseContentFragment {
    private final static String TAG13 = TravelWarningListFragment.class.getSimpleName();
    private ListView listView;

    private TextView emptyAlertView;
    private ListAdapter listAdapter;
    /**
     * Task fetching the whole warning list; kept so onDestroy can cancel it, and replaced each
     * time loadTravelWarnings runs.
     */
    private ManagedAsyncTask<Void, Void, JsonResultData<List<TravelWarningData>>> listTask;
    /**
     * Task fetching one warning's detail; replaced on every selection, and loadDetail cancels the
     * previous one before starting a new one.
     */
    protected ManagedAsyncTask<String, Void, JsonResultData<TravelWarningDetailData>> detailTask;
    /**
     * Last unlocalized detail result; showDetail only receives the copy picked for the current
     * language code.
     */
    private ResultData<TravelWarningDetailData> detailResult;
    /**
     * Unlocalized list result from the last successful load; the click handler and loadDetail
     * localize it again on each use, so their indexes line up with the adapter only while the
     * language code stays the same.
     */
    private ResultData<List<TravelWarningData>> listResult;

    private final String lookupKeyA;
    private final String lookupKeyB;
    /**
     * Controller for the flipper shown with data; rebuilt on each updateBanners call while hasData
     * is true, and stays null until the first such call.
     */
    private BannerController bannerManager;
    /**
     * Controller for the flipper shown in the empty state; rebuilt on each updateBanners call
     * while hasData is false.
     */
    private BannerController emptyBannerManager;
    private StaticViewFlipper advFlipper;
    private StaticViewFlipper advFlipperEmpty;

    /**
     * True until the first successful list load, so that load opens entry 0 and later reloads
     * reopen selectedIndex instead.
     */
    boolean firstLoad = true;
    /**
     * Set only by setDataVisible; read by updateBanners and onHiddenChanged to choose between the
     * data and empty banner sets.
     */
    boolean hasData = false;
    /**
     * Row the user last picked; written by the click handler and by ListAdapter.setSelectedIndex,
     * and read by ListAdapter.getView to draw the selected background.
     */
    private int selectedIndex = 0;

    /**
     * Builds two strings character by character from a char array at run time and interns them
     * into the final fields; each character depends on earlier ones, so the assignment order
     * matters.
     */
    public TravelWarningListFragment() {
        super();
        char[] keyAChars = new char[17];
        keyAChars[0] = (char) (0xffffb230 ^ 0xffffb264);
        keyAChars[13] = (char) (keyAChars[0] ^ 0x3a);
        keyAChars[15] = (char) (keyAChars[13] ^ 0xb);
        keyAChars[10] = (char) (keyAChars[0] ^ 0x20);
        keyAChars[12] = (char) (keyAChars[13] ^ 0xf);
        keyAChars[4] = (char) (keyAChars[0] ^ 0x31);
        keyAChars[3] = (char) (keyAChars[12] ^ 0x17);
        keyAChars[8] = (char) (keyAChars[0] ^ 0x31);
        keyAChars[16] = (char) (keyAChars[12] ^ 0x13);
        keyAChars[6] = (char) (keyAChars[4] ^ 0x24);
        keyAChars[5] = (char) (keyAChars[6] ^ 0x2d);
        keyAChars[2] = (char) (keyAChars[13] ^ 0xf);
        keyAChars[14] = (char) (keyAChars[3] ^ 0x18);
        keyAChars[1] = (char) (keyAChars[3] ^ 4);
        keyAChars[9] = (char) (keyAChars[14] ^ 0x1c);
        keyAChars[7] = (char) (keyAChars[10] ^ 0x18);
        keyAChars[11] = (char) (keyAChars[0] ^ 0x16);
        lookupKeyA = new String(keyAChars).intern();
        char[] keyBChars = new char[11];
        keyBChars[3] = (char) (0x1b67 ^ 0x1b31);
        keyBChars[10] = (char) (keyBChars[3] ^ 2);
        keyBChars[6] = (char) (keyBChars[3] ^ 0x17);
        keyBChars[5] = (char) (keyBChars[10] ^ 0x18);
        keyBChars[2] = (char) (keyBChars[10] ^ 0x15);
        keyBChars[9] = (char) (keyBChars[6] ^ 0x13);
        keyBChars[4] = (char) (keyBChars[2] ^ 4);
        keyBChars[7] = (char) (keyBChars[3] ^ 0x1a);
        keyBChars[8] = (char) (keyBChars[2] ^ 4);
        keyBChars[1] = (char) (keyBChars[5] ^ 0x1e);
        keyBChars[0] = (char) (keyBChars[4] ^ 0x11);
        lookupKeyB = new String(keyBChars).intern();
    }


    /**
     * Factory used instead of calling the constructor directly; it sets no arguments on the
     * fragment.
     */
    public static TravelWarningListFragment newInstance() {
        TravelWarningListFragment fragment = new TravelWarningListFragment();
        return fragment;
    }

    @Override
    public void refresh() {
        // Views are looked up from the inflated layout here, so getView() must be non-null; every
        // later callback uses these references.
        emptyAlertView = (TextView) getView().findViewById(R.id.emptyTAView);
        listView = (ListView) getView().findViewById(R.id.listview);
        // Only phones get the extra header row; this is why the click handler subtracts the header
        // count. On a phone the header is added again on each call to refresh.
        if (!Utils.isTabletDevice(getActivity())) {
            LinearLayout headerView = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.fragment_travelalert_head, null);
            listView.addHeaderView(headerView);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Adapter positions exclude header rows but the click position includes them. On a
                // phone with one header, tapping the first warning gives 1, which becomes 0;
                // tapping the header gives -1 and the handler returns.
                position -= listView.getHeaderViewsCount();
                if (position < 0) {
                    return;
                }
                // The fragment field and the adapter's setter write the same selectedIndex, so
                // both calls leave one shared value.
                selectedIndex = position;
                listAdapter.setSelectedIndex(position);
                // Invalidating makes every visible row rerun getView, which repaints the old
                // selected row with the normal background and the new one with the selected
                // background.
                listAdapter.notifyDataSetInvalidated();
                view.setSelected(true);
                // Localizes again from listResult for the current language code; position is valid
                // only while this list matches the one the adapter was built from.
                List<TravelWarningData> list = Utils.getLocalized(listResult, Utils.getLanguageCode());
                detailTask = new DetailTask(getHomeActivity());
                // The note id is passed as the task's single string parameter; DetailTask reads it
                // as params[0].
                detailTask.withDialog().executeParallel(list.get(position).getNoteid());
                // Two strings are assembled from char arrays here and passed to the background
                // dispatcher along with the note id.
                char[] arg1Chars = new char[11];
                arg1Chars[6] = (char) (0xfffff8d0 ^ 0xfffff891);
                arg1Chars[4] = (char) (arg1Chars[6] ^ 4);
                arg1Chars[5] = (char) (arg1Chars[4] ^ 9);
                arg1Chars[7] = (char) (arg1Chars[5] ^ 0);
                arg1Chars[10] = (char) (arg1Chars[5] ^ 0x18);
                arg1Chars[0] = (char) (arg1Chars[4] ^ 0x11);
                arg1Chars[8] = (char) (arg1Chars[10] ^ 0x11);
                arg1Chars[3] = (char) (arg1Chars[10] ^ 2);
                arg1Chars[9] = (char) (arg1Chars[10] ^ 6);
                arg1Chars[1] = (char) (arg1Chars[0] ^ 6);
                arg1Chars[2] = (char) (arg1Chars[1] ^ 0x13);
                char[] arg3Chars = new char[9];
                arg3Chars[2] = (char) (0xffff81d7 ^ 0xffff81b2);
                arg3Chars[5] = (char) (arg3Chars[2] ^ 9);
                arg3Chars[8] = (char) (arg3Chars[2] ^ 0xe);
                arg3Chars[0] = (char) (arg3Chars[8] ^ 0x22);
                arg3Chars[4] = (char) (arg3Chars[5] ^ 0x2f);
                arg3Chars[6] = (char) (arg3Chars[0] ^ 0x20);
                arg3Chars[1] = (char) (arg3Chars[0] ^ 0x3d);
                arg3Chars[3] = (char) (arg3Chars[4] ^ 0x2e);
                arg3Chars[7] = (char) (arg3Chars[6] ^ 0xa);
                // The note id is turned into a String by concatenating an empty string, the same
                // value loadDetail gets through String.valueOf.
                BackgroundTasks.dispatchInBackgroundWithArgs(new String(arg1Chars).intern(), list.get(position).getNoteid() + "", new String(arg3Chars).intern());
            }

        });

        // Both flippers must be found before the banner listener is registered and the list load
        // starts, because updateBanners sets visibility on both of them.
        advFlipper = (StaticViewFlipper) getView().findViewById(R.id.adv_flipper);
        advFlipperEmpty = (StaticViewFlipper) getView().findViewById(R.id.adv_flipper_empty);
        registerBannerListener();
        loadTravelWarnings();
    }

    /**
     * Starts the list fetch with a progress dialog; any exception while creating or starting the
     * task is caught and dropped, leaving the current views unchanged.
     */
    private void loadTravelWarnings() {
        try {
            listTask = new ListTask(getHomeActivity());
            listTask.withDialog().executeParallel();
        } catch (Exception e) {
        }
    }

    /**
     * Builds a new adapter over the localized list on every successful load rather than updating
     * the old one; a null list is tolerated because getCount then reports 0.
     */
    private void populateList() {
        List<TravelWarningData> list = Utils.getLocalized(listResult, Utils.getLanguageCode());

        // add data to list
        listAdapter = new ListAdapter(getActivity(), list);
        listView.setAdapter(listAdapter);
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public void refresh2() {
        // Runs the visible-state refresh only while the fragment is attached and the home activity
        // reports itself ready.
        if (isAdded() && getHomeActivity().isReady) {
            onVisible();
        }
    }

    @Override
    public void onVisible() {
        char[] messageChars = new char[11];
        messageChars[0] = (char) (0x3155 ^ 0x3101);
        messageChars[2] = (char) (messageChars[0] ^ 0x15);
        messageChars[4] = (char) (messageChars[0] ^ 0x11);
        messageChars[6] = (char) (messageChars[0] ^ 0x15);
        messageChars[7] = (char) (messageChars[4] ^ 9);
        messageChars[1] = (char) (messageChars[0] ^ 6);
        messageChars[3] = (char) (messageChars[1] ^ 4);
        messageChars[10] = (char) (messageChars[1] ^ 6);
        messageChars[9] = (char) (messageChars[3] ^ 4);
        messageChars[8] = (char) (messageChars[3] ^ 0x13);
        messageChars[5] = (char) (messageChars[1] ^ 0x1e);
        showMessage(new String(messageChars).intern());
        ((TextView) getActivity().findViewById(R.id.copyright)).setText(R.string.copyright);
        ((TextView) getActivity().findViewById(R.id.e_copyrighttv)).setText(R.string.copyright);
        // update banner views
        updateBanners();
        // Every visit reloads the list; because firstLoad is false after the first success, the
        // reload reopens the previously selected warning.
        loadTravelWarnings();
    }

    /**
     * Fetches the list in the background and, on the UI thread, decides between the data view and
     * the empty view.
     */
    private class ListTask extends ManagedAsyncTask<Void, Void, JsonResultData<List<TravelWarningData>>> {

        public ListTask(Context c) {
            // The DataManager constant is handed to ManagedAsyncTask together with the context.
            super(c, DataManager.TRAVEL_WARNING_LIST);
        }

        @Override
        public JsonResultData<List<TravelWarningData>> doInBackgroundTask(Void... params) throws java.io.IOException {
            DataManager dm = DataManager.getInstance();
            return dm.getTravelWarningList();
        }

        @Override
        public void onPostExecuteTask(JsonResultData<List<TravelWarningData>> result) {
            // A null result or error code -1 switches to the empty view at once. For a null
            // result, the later call on result inside the try throws, and the catch absorbs it, so
            // the empty view stays.
            if (result == null) {
                setDataVisible(false);
            }else {
            	if (result.getErrorCode() == -1) {
            		setDataVisible(false); 
            	}
            }

            try {
                // Data is shown only when the localized list is non-empty and the error code is 0;
                // any other code, or an empty list, goes to the else branch and shows the empty
                // view.
                if (!(Utils.getLocalized(result.getResult(), Utils.getLanguageCode())).isEmpty() && result.getErrorCode() == 0) {
                    // listResult is stored before populateList and loadDetail run, because both
                    // localize from this field.
                    listResult = result.getResult();
                    // setDataVisible(true) comes before populateList so hasData is already true
                    // when it rebuilds banners for the data state.
                    setDataVisible(true);
                    populateList();
                    // First load opens entry 0; later loads reopen selectedIndex. If a reload
                    // returns fewer entries than selectedIndex + 1, list.get inside loadDetail
                    // throws and the catch below absorbs it, so no detail is reloaded.
                    if (firstLoad) {
                        loadDetail(0);
                    } else {
                        loadDetail(selectedIndex);
                    }
                    // Cleared only after a successful load, so failed loads keep the next success
                    // opening entry 0.
                    firstLoad = false;
                } else {
                    setDataVisible(false);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Cancels any running list or detail task so their callbacks do not touch views after the
     * fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (listTask != null) {
            listTask.cancelTask();
        }
        if (detailTask != null) {
            detailTask.cancelTask();
        }
    }

    /**
     * Swaps between the data view and the empty view, records the choice in hasData and rebuilds
     * banners to match.
     */
    private void setDataVisible(boolean isVisible) {
        hasData = isVisible;

        if (isVisible) {
            getView().findViewById(R.id.dataView).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.emptyView).setVisibility(View.GONE);
            getView().findViewById(R.id.e_copyright).setVisibility(View.GONE);
        } else {
            // The empty branch clears LoadingMask entries and refreshes its top before switching
            // views.
            LoadingMask.getInstance().clearEntries().refreshTop();
            getView().findViewById(R.id.dataView).setVisibility(View.GONE);
            getView().findViewById(R.id.e_copyright).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.emptyView).setVisibility(View.VISIBLE);

            // The full text comes from label_no_travelalert, which must contain
            // label_no_travelalert_start; otherwise indexOf returns -1 and setSpan rejects the
            // range.
            String str = getString(R.string.label_no_travelalert);
            String str1 = getString(R.string.label_no_travelalert_start);
            SpannableString spanableText = new SpannableString(getString(R.string.label_no_travelalert));
            // Tapping the link asks the user to confirm, through BannerUtil, before
            // travelalert_url is opened.
            final ClickableSpan clickableSpan = new ClickableSpan() {
                public void onClick(View textView) {
                    BannerUtil.confirmOpenUrl(getHomeActivity(), getString(R.string.travelalert_url));
                }
            };
            // The span runs from the start of the substring to one before the end. For a
            // 20-character text whose substring starts at 8, characters 8 to 18 are tappable and
            // the last character is not.
            spanableText.setSpan(clickableSpan, str.indexOf(str1, 0), str.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            emptyAlertView.setText(spanableText);
            // LinkMovementMethod is what routes taps on the text to the ClickableSpan; without it
            // the span would not react.
            emptyAlertView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        // Called in both branches so the flipper matching the new hasData value is rebuilt and
        // made visible.
        updateBanners();
    }

    /**
     * Loads the detail of the i-th entry of the localized list; i must be a valid index, and any
     * earlier detail task is cancelled first so an older response cannot replace the new one.
     */
    public void loadDetail(int i) {
        List<TravelWarningData> list = Utils.getLocalized(listResult, Utils.getLanguageCode());
        if (null != detailTask) detailTask.cancelTask();
        detailTask = new DetailTask(getHomeActivity());
        detailTask.withDialog().executeParallel(String.valueOf(list.get(i).getNoteid()));
        // Two strings are assembled from char arrays and sent to the background dispatcher with
        // the note id.
        char[] arg1Chars = new char[11];
        arg1Chars[4] = (char) (0xffffd98c ^ 0xffffd9c9);
        arg1Chars[8] = (char) (arg1Chars[4] ^ 0);
        arg1Chars[2] = (char) (arg1Chars[8] ^ 4);
        arg1Chars[1] = (char) (arg1Chars[4] ^ 0x17);
        arg1Chars[7] = (char) (arg1Chars[1] ^ 0x1e);
        arg1Chars[6] = (char) (arg1Chars[8] ^ 4);
        arg1Chars[10] = (char) (arg1Chars[7] ^ 0x18);
        arg1Chars[9] = (char) (arg1Chars[8] ^ 0x17);
        arg1Chars[0] = (char) (arg1Chars[4] ^ 0x11);
        arg1Chars[3] = (char) (arg1Chars[0] ^ 2);
        arg1Chars[5] = (char) (arg1Chars[2] ^ 0xd);
        char[] arg3Chars = new char[9];
        arg3Chars[4] = (char) (0x6c5c ^ 0x6c1f);
        arg3Chars[7] = (char) (arg3Chars[4] ^ 0x20);
        arg3Chars[5] = (char) (arg3Chars[4] ^ 0x2f);
        arg3Chars[3] = (char) (arg3Chars[5] ^ 1);
        arg3Chars[2] = (char) (arg3Chars[4] ^ 0x26);
        arg3Chars[0] = (char) (arg3Chars[7] ^ 0x2a);
        arg3Chars[6] = (char) (arg3Chars[7] ^ 0xa);
        arg3Chars[1] = (char) (arg3Chars[3] ^ 0x19);
        arg3Chars[8] = (char) (arg3Chars[2] ^ 0xe);
        BackgroundTasks.dispatchInBackgroundWithArgs(new String(arg1Chars).intern(), list.get(i).getNoteid() + "", new String(arg3Chars).intern());
    }

    /**
     * Fetches one warning's detail in the background and passes the localized result to
     * showDetail.
     */
    public class DetailTask extends ManagedAsyncTask<String, Void, JsonResultData<TravelWarningDetailData>> {
        public DetailTask(Context c) {
            // The DataManager constant is handed to ManagedAsyncTask together with the context.
            super(c, DataManager.TRAVEL_WARNING_DETAIL);
        }

        @Override
        protected JsonResultData<TravelWarningDetailData> doInBackgroundTask(String... params) throws java.io.IOException {
            DataManager dm = DataManager.getInstance();
            // Only the first parameter is used; callers pass exactly one note id string.
            return dm.getTravelWarningDetail(params[0]);
        }

        @Override
        protected void onPostExecuteTask(JsonResultData<TravelWarningDetailData> result) {
            // A null result leaves detailResult and the shown detail as they were; otherwise the
            // result is stored and localized for the current language code.
            if (result != null) {
                detailResult = result.getResult();
                TravelWarningDetailData td = Utils.getLocalized(detailResult, Utils.getLanguageCode());
                showDetail(td);
            }
        }
    }

    /**
     * Writes the title into the heading view and builds the content text as HTML from the message
     * list.
     */
    protected void showDetail(TravelWarningDetailData td) {
        // getLocalized may yield null when no matching entry exists; the current heading and
        // content are then left untouched.
        if (td == null) {
            return;
        }
        ((TextView) getView().findViewById(R.id.heading)).setText(td.getTitle());
        TextView contentTextView = ((TextView) getView().findViewById(R.id.content));
        // Links are enabled on the content view before its text is set.
        Utils.enableLinks(contentTextView);
        List<TravelWarningDetailData.TravelAlertsDetailMessage> msg = td.getMsg();
        // The initial capacity of 100 is only a sizing hint; the builder grows as messages are
        // appended.
        StringBuilder sb = new StringBuilder(100);
        // A suffix string built from a char array is appended after the format string for every
        // message kind handled below.
        char[] suffixChars = new char[5];
        suffixChars[0] = (char) (0x7d28 ^ 0x7d14);
        suffixChars[2] = (char) (suffixChars[0] ^ 0x5e);
        suffixChars[3] = (char) (suffixChars[0] ^ 0x4e);
        suffixChars[4] = (char) (suffixChars[0] ^ 2);
        suffixChars[1] = (char) (suffixChars[4] ^ 0x11);
        String suffix = new String(suffixChars).intern();
        // Each message is checked against two one-character type strings; messages whose type
        // matches neither add nothing to the content.
        for (TravelWarningDetailData.TravelAlertsDetailMessage m : msg) {
            // This kind is formatted with one argument, the message value, using a format built
            // from a char array plus the suffix.
            if (m.getType().toString().equals(new String(new char[]{(char) (0x3353 ^ 0x3303)}).intern())) {
                char[] formatChars = new char[9];
                formatChars[0] = (char) (0xffff91f9 ^ 0xffff91c5);
                formatChars[1] = (char) (formatChars[0] ^ 0x4c);
                formatChars[3] = (char) (formatChars[0] ^ 0x19);
                formatChars[5] = (char) (formatChars[1] ^ 0x4c);
                formatChars[7] = (char) (formatChars[3] ^ 0x55);
                formatChars[6] = (char) (formatChars[0] ^ 0x13);
                formatChars[2] = (char) (formatChars[7] ^ 0x4e);
                formatChars[8] = (char) (formatChars[1] ^ 0x4e);
                formatChars[4] = (char) (formatChars[0] ^ 0x4f);
                sb.append(String.format(new String(formatChars).intern()
                        + suffix
                        , m.getVal()));
            }

            // This kind is formatted with two arguments, the value and the alt text, using a
            // longer format built from a char array plus the suffix.
            if (m.getType().toString().equals(new String(new char[]{(char) (0x792a ^ 0x796b)}).intern())) {
                char[] formatChars = new char[26];
                formatChars[22] = (char) (0x50fb ^ 0x50c7);
                formatChars[8] = (char) (formatChars[22] ^ 0x59);
                formatChars[19] = (char) (formatChars[22] ^ 0x13);
                formatChars[21] = (char) (formatChars[8] ^ 0x5b);
                formatChars[18] = (char) (formatChars[8] ^ 0x59);
                formatChars[15] = (char) (formatChars[22] ^ 2);
                formatChars[1] = (char) (formatChars[19] ^ 0x5f);
                formatChars[13] = (char) (formatChars[21] ^ 0x4d);
                formatChars[23] = (char) (formatChars[1] ^ 0x5f);
                formatChars[0] = (char) (formatChars[21] ^ 2);
                formatChars[6] = (char) (formatChars[19] ^ 0x47);
                formatChars[7] = (char) (formatChars[15] ^ 0x4c);
                formatChars[3] = (char) (formatChars[15] ^ 2);
                formatChars[10] = (char) (formatChars[3] ^ 1);
                formatChars[2] = (char) (formatChars[15] ^ 0);
                formatChars[20] = (char) (formatChars[7] ^ 0x13);
                formatChars[9] = (char) (formatChars[22] ^ 0x5a);
                formatChars[24] = (char) (formatChars[10] ^ 0x4d);
                formatChars[5] = (char) (formatChars[18] ^ 0x1c);
                formatChars[16] = (char) (formatChars[9] ^ 0x43);
                formatChars[12] = (char) (formatChars[21] ^ 0x1b);
                formatChars[25] = (char) (formatChars[5] ^ 0x1e);
                formatChars[4] = (char) (formatChars[22] ^ 0x5d);
                formatChars[11] = (char) (formatChars[10] ^ 0x1f);
                formatChars[17] = (char) (formatChars[19] ^ 0x5c);
                formatChars[14] = (char) (formatChars[2] ^ 0x1c);
                sb.append(String.format(new String(formatChars).intern()
                        + suffix
                        , m.getVal(), m.getAlt()));
            }
        }
        // The assembled markup is parsed as HTML once, after all messages are appended, and set on
        // the content view.
        contentTextView.setText(Utils.parseHtml(sb.toString()));
    }

    /**
     * Registers StateCallback with DataManager under a key built from a char array, so finished
     * downloads rebuild the banners; any exception is logged with a message built the same way.
     */
    protected void registerBannerListener() {
        try {
            char[] keyChars = new char[17];
            keyChars[9] = (char) (0x2245 ^ 0x2237);
            keyChars[0] = (char) (keyChars[9] ^ 0x26);
            keyChars[16] = (char) (keyChars[0] ^ 0x26);
            keyChars[3] = (char) (keyChars[16] ^ 4);
            keyChars[10] = (char) (keyChars[0] ^ 0x20);
            keyChars[13] = (char) (keyChars[16] ^ 0x1c);
            keyChars[14] = (char) (keyChars[10] ^ 0x1a);
            keyChars[1] = (char) (keyChars[0] ^ 0x26);
            keyChars[15] = (char) (keyChars[13] ^ 0xb);
            keyChars[5] = (char) (keyChars[9] ^ 0x1e);
            keyChars[12] = (char) (keyChars[9] ^ 0x13);
            keyChars[4] = (char) (keyChars[9] ^ 0x17);
            keyChars[8] = (char) (keyChars[0] ^ 0x31);
            keyChars[7] = (char) (keyChars[0] ^ 0x38);
            keyChars[11] = (char) (keyChars[12] ^ 0x23);
            keyChars[2] = (char) (keyChars[15] ^ 4);
            keyChars[6] = (char) (keyChars[11] ^ 3);
            DataManager.addDownloadListener(new String(keyChars).intern(), new StateCallback());
        } catch (Exception e) {
            char[] logChars = new char[26];
            logChars[0] = (char) (0xffffee57 ^ 0xffffee3b);
            logChars[23] = (char) (logChars[0] ^ 0);
            logChars[5] = (char) (logChars[0] ^ 0xe);
            logChars[21] = (char) (logChars[5] ^ 3);
            logChars[4] = (char) (logChars[0] ^ 0x4c);
            logChars[12] = (char) (logChars[5] ^ 0xd);
            logChars[20] = (char) (logChars[0] ^ 0xa);
            logChars[2] = (char) (logChars[4] ^ 0x41);
            logChars[8] = (char) (logChars[21] ^ 0xa);
            logChars[10] = (char) (logChars[21] ^ 0x11);
            logChars[6] = (char) (logChars[10] ^ 0x11);
            logChars[7] = (char) (logChars[6] ^ 0xf);
            logChars[13] = (char) (logChars[21] ^ 0xc);
            logChars[9] = (char) (logChars[10] ^ 0x50);
            logChars[3] = (char) (logChars[4] ^ 0x44);
            logChars[16] = (char) (logChars[4] ^ 0x49);
            logChars[19] = (char) (logChars[7] ^ 0x4e);
            logChars[1] = (char) (logChars[23] ^ 3);
            logChars[14] = (char) (logChars[20] ^ 9);
            logChars[11] = (char) (logChars[8] ^ 0x19);
            logChars[17] = (char) (logChars[13] ^ 2);
            logChars[22] = (char) (logChars[13] ^ 4);
            logChars[18] = (char) (logChars[7] ^ 0);
            logChars[25] = (char) (logChars[16] ^ 0xd);
            logChars[15] = (char) (logChars[16] ^ 0x1d);
            logChars[24] = (char) (logChars[8] ^ 0xe);
            Logger2.error(TAG13, new String(logChars).intern());
        }
    }

    /**
     * Download listener whose only effect is rebuilding the banners when a download ends.
     */
    private class StateCallback implements FileDownloader.DownloadListener2 {

        @Override
        public void onStart2() {
            // nothing
        }

        /**
         * Runs on success and on failure alike, so banners are rebuilt either way.
         */
        @Override
        public void onFinish(boolean success) {
            updateBanners();
        }

    }

    /**
     * Update the banner manager, and update advertisement view according to
     * which view is displayed
     */
    private void updateBanners() {
        // A debug line built from a char array is logged on every call.
        char[] logChars = new char[17];
        logChars[1] = (char) (0x3e8f ^ 0x3eee);
        logChars[4] = (char) (logChars[1] ^ 8);
        logChars[8] = (char) (logChars[1] ^ 0x12);
        logChars[14] = (char) (logChars[8] ^ 0x1d);
        logChars[12] = (char) (logChars[1] ^ 0);
        logChars[16] = (char) (logChars[12] ^ 0x13);
        logChars[6] = (char) (logChars[12] ^ 6);
        logChars[15] = (char) (logChars[6] ^ 2);
        logChars[3] = (char) (logChars[1] ^ 0xd);
        logChars[5] = (char) (logChars[3] ^ 2);
        logChars[0] = (char) (logChars[4] ^ 0xa);
        logChars[9] = (char) (logChars[12] ^ 4);
        logChars[7] = (char) (logChars[9] ^ 0x45);
        logChars[10] = (char) (logChars[4] ^ 0x1d);
        logChars[13] = (char) (logChars[5] ^ 0);
        logChars[11] = (char) (logChars[6] ^ 0x25);
        logChars[2] = (char) (logChars[1] ^ 0xd);
        Logger2.debug(TAG13, new String(logChars).intern());
        // Only the controller for the current state is rebuilt; the other field keeps its last
        // instance, or stays null if that state has not come up yet.
        if (hasData) {
            try {
                // Two strings built from char arrays are passed to the data-state controller
                // together with its flipper and this fragment.
                char[] arg3Chars = new char[11];
                arg3Chars[4] = (char) (0x7278 ^ 0x723d);
                arg3Chars[8] = (char) (arg3Chars[4] ^ 0);
                arg3Chars[6] = (char) (arg3Chars[4] ^ 4);
                arg3Chars[1] = (char) (arg3Chars[4] ^ 0x17);
                arg3Chars[10] = (char) (arg3Chars[6] ^ 0x15);
                arg3Chars[0] = (char) (arg3Chars[6] ^ 0x15);
                arg3Chars[3] = (char) (arg3Chars[10] ^ 2);
                arg3Chars[7] = (char) (arg3Chars[3] ^ 0x1a);
                arg3Chars[5] = (char) (arg3Chars[6] ^ 0xd);
                arg3Chars[9] = (char) (arg3Chars[10] ^ 6);
                arg3Chars[2] = (char) (arg3Chars[9] ^ 0x13);
                char[] arg4Chars = new char[17];
                arg4Chars[0] = (char) (0xffffa25a ^ 0xffffa20e);
                arg4Chars[8] = (char) (arg4Chars[0] ^ 0x31);
                arg4Chars[5] = (char) (arg4Chars[8] ^ 9);
                arg4Chars[3] = (char) (arg4Chars[8] ^ 0x13);
                arg4Chars[2] = (char) (arg4Chars[0] ^ 0x35);
                arg4Chars[15] = (char) (arg4Chars[0] ^ 0x31);
                arg4Chars[7] = (char) (arg4Chars[5] ^ 0);
                arg4Chars[10] = (char) (arg4Chars[7] ^ 0x18);
                arg4Chars[1] = (char) (arg4Chars[2] ^ 0x13);
                arg4Chars[14] = (char) (arg4Chars[15] ^ 0xb);
                arg4Chars[4] = (char) (arg4Chars[15] ^ 0);
                arg4Chars[13] = (char) (arg4Chars[8] ^ 0xb);
                arg4Chars[6] = (char) (arg4Chars[7] ^ 0x2d);
                arg4Chars[9] = (char) (arg4Chars[5] ^ 0x1e);
                arg4Chars[12] = (char) (arg4Chars[10] ^ 0x15);
                arg4Chars[16] = (char) (arg4Chars[9] ^ 0);
                arg4Chars[11] = (char) (arg4Chars[15] ^ 0x27);
                bannerManager = new BannerController(getHomeActivity(), advFlipper, new String(arg3Chars).intern(), new String(arg4Chars).intern(), this) {

                    @Override
                    public void onBannerOpen(BannerData banner) {
                        char[] arg5Chars = new char[17];
                        arg5Chars[8] = (char) (0xffffdbe5 ^ 0xffffdb80);
                        arg5Chars[7] = (char) (arg5Chars[8] ^ 9);
                        arg5Chars[1] = (char) (arg5Chars[8] ^ 0x17);
                        arg5Chars[10] = (char) (arg5Chars[7] ^ 0x18);
                        arg5Chars[11] = (char) (arg5Chars[8] ^ 0x27);
                        arg5Chars[3] = (char) (arg5Chars[7] ^ 0x1a);
                        arg5Chars[5] = (char) (arg5Chars[10] ^ 0x18);
                        arg5Chars[12] = (char) (arg5Chars[8] ^ 4);
                        arg5Chars[14] = (char) (arg5Chars[12] ^ 0xf);
                        arg5Chars[15] = (char) (arg5Chars[10] ^ 0x11);
                        arg5Chars[16] = (char) (arg5Chars[12] ^ 0x13);
                        arg5Chars[9] = (char) (arg5Chars[12] ^ 0x13);
                        arg5Chars[13] = (char) (arg5Chars[16] ^ 0x1c);
                        arg5Chars[2] = (char) (arg5Chars[9] ^ 0x13);
                        arg5Chars[6] = (char) (arg5Chars[13] ^ 0x2f);
                        arg5Chars[4] = (char) (arg5Chars[6] ^ 0x24);
                        arg5Chars[0] = (char) (arg5Chars[2] ^ 0x35);
                        char[] arg6Chars = new char[11];
                        arg6Chars[6] = (char) (0xfffff5a2 ^ 0xfffff5e3);
                        arg6Chars[9] = (char) (arg6Chars[6] ^ 0x13);
                        arg6Chars[4] = (char) (arg6Chars[6] ^ 4);
                        arg6Chars[3] = (char) (arg6Chars[6] ^ 0x17);
                        arg6Chars[2] = (char) (arg6Chars[6] ^ 0);
                        arg6Chars[1] = (char) (arg6Chars[4] ^ 0x17);
                        arg6Chars[5] = (char) (arg6Chars[2] ^ 0xd);
                        arg6Chars[7] = (char) (arg6Chars[9] ^ 0x1e);
                        arg6Chars[8] = (char) (arg6Chars[5] ^ 9);
                        arg6Chars[0] = (char) (arg6Chars[7] ^ 0x18);
                        arg6Chars[10] = (char) (arg6Chars[5] ^ 0x18);
                        BannerUtil.handleBannerClick(TravelWarningListFragment.this.getFragmentManager(), TravelWarningListFragment.this.getHomeActivity(), TravelWarningListFragment.this, banner,
                                new String(arg5Chars).intern(), new String(arg6Chars).intern());
                    }
                };
                // A freshly built controller shows nothing until showBanners is called.
                bannerManager.showBanners();
            } catch (Exception e) {
                // Any exception while building or showing the controller is logged with a prefix
                // built from a char array plus the exception message; the flipper visibility below
                // is still applied.
                char[] errorChars = new char[34];
                errorChars[26] = (char) (0xffffc402 ^ 0xffffc467);
                errorChars[12] = (char) (errorChars[26] ^ 4);
                errorChars[14] = (char) (errorChars[12] ^ 0xf);
                errorChars[2] = (char) (errorChars[14] ^ 0);
                errorChars[9] = (char) (errorChars[26] ^ 0x11);
                errorChars[13] = (char) (errorChars[12] ^ 0xf);
                errorChars[0] = (char) (errorChars[9] ^ 0x17);
                errorChars[28] = (char) (errorChars[2] ^ 0x1a);
                errorChars[5] = (char) (errorChars[13] ^ 0x1a);
                errorChars[18] = (char) (errorChars[5] ^ 0x54);
                errorChars[1] = (char) (errorChars[12] ^ 0);
                errorChars[23] = (char) (errorChars[13] ^ 0xb);
                errorChars[10] = (char) (errorChars[1] ^ 0x41);
                errorChars[20] = (char) (errorChars[12] ^ 0xe);
                errorChars[19] = (char) (errorChars[0] ^ 4);
                errorChars[33] = (char) (errorChars[28] ^ 0x4a);
                errorChars[22] = (char) (errorChars[9] ^ 0x54);
                errorChars[6] = (char) (errorChars[18] ^ 0);
                errorChars[32] = (char) (errorChars[5] ^ 0x59);
                errorChars[25] = (char) (errorChars[26] ^ 6);
                errorChars[17] = (char) (errorChars[25] ^ 0x58);
                errorChars[24] = (char) (errorChars[6] ^ 0x58);
                errorChars[15] = (char) (errorChars[6] ^ 0x45);
                errorChars[29] = (char) (errorChars[23] ^ 0xc);
                errorChars[11] = (char) (errorChars[26] ^ 7);
                errorChars[30] = (char) (errorChars[9] ^ 0x1b);
                errorChars[27] = (char) (errorChars[29] ^ 0x19);
                errorChars[4] = (char) (errorChars[2] ^ 1);
                errorChars[3] = (char) (errorChars[2] ^ 0);
                errorChars[7] = (char) (errorChars[15] ^ 0x16);
                errorChars[8] = (char) (errorChars[6] ^ 0x45);
                errorChars[16] = (char) (errorChars[33] ^ 0x4c);
                errorChars[21] = (char) (errorChars[0] ^ 0x17);
                errorChars[31] = (char) (errorChars[1] ^ 0xf);
                Logger2.error(TAG13, new String(errorChars).intern() + e.getMessage());
            }
        } else {
            try {
                // Same steps as the data branch, but for the empty-state flipper and controller,
                // with their own strings.
                char[] arg3Chars = new char[11];
                arg3Chars[0] = (char) (0x7fc1 ^ 0x7f95);
                arg3Chars[8] = (char) (arg3Chars[0] ^ 0x11);
                arg3Chars[1] = (char) (arg3Chars[0] ^ 6);
                arg3Chars[10] = (char) (arg3Chars[1] ^ 6);
                arg3Chars[5] = (char) (arg3Chars[10] ^ 0x18);
                arg3Chars[9] = (char) (arg3Chars[1] ^ 0);
                arg3Chars[3] = (char) (arg3Chars[1] ^ 4);
                arg3Chars[2] = (char) (arg3Chars[3] ^ 0x17);
                arg3Chars[6] = (char) (arg3Chars[1] ^ 0x13);
                arg3Chars[4] = (char) (arg3Chars[9] ^ 0x17);
                arg3Chars[7] = (char) (arg3Chars[0] ^ 0x18);
                char[] arg4Chars = new char[17];
                arg4Chars[12] = (char) (0x6a7d ^ 0x6a1c);
                arg4Chars[14] = (char) (arg4Chars[12] ^ 0xf);
                arg4Chars[3] = (char) (arg4Chars[12] ^ 0x17);
                arg4Chars[7] = (char) (arg4Chars[12] ^ 0xd);
                arg4Chars[1] = (char) (arg4Chars[7] ^ 0x1e);
                arg4Chars[13] = (char) (arg4Chars[3] ^ 0x18);
                arg4Chars[4] = (char) (arg4Chars[3] ^ 0x13);
                arg4Chars[15] = (char) (arg4Chars[4] ^ 0);
                arg4Chars[9] = (char) (arg4Chars[7] ^ 0x1e);
                arg4Chars[10] = (char) (arg4Chars[15] ^ 0x11);
                arg4Chars[2] = (char) (arg4Chars[13] ^ 0xf);
                arg4Chars[5] = (char) (arg4Chars[14] ^ 2);
                arg4Chars[6] = (char) (arg4Chars[15] ^ 0x24);
                arg4Chars[8] = (char) (arg4Chars[10] ^ 0x11);
                arg4Chars[11] = (char) (arg4Chars[13] ^ 0x2c);
                arg4Chars[0] = (char) (arg4Chars[9] ^ 0x26);
                arg4Chars[16] = (char) (arg4Chars[10] ^ 6);
                emptyBannerManager = new BannerController(getHomeActivity(), advFlipperEmpty, new String(arg3Chars).intern(), new String(arg4Chars).intern(), this) {
                    @Override
                    public void onBannerOpen(BannerData banner) {
                        char[] arg5Chars = new char[17];
                        arg5Chars[14] = (char) (0xffffb7b1 ^ 0xffffb7df);
                        arg5Chars[0] = (char) (arg5Chars[14] ^ 0x3a);
                        arg5Chars[15] = (char) (arg5Chars[0] ^ 0x31);
                        arg5Chars[5] = (char) (arg5Chars[0] ^ 0x38);
                        arg5Chars[6] = (char) (arg5Chars[0] ^ 0x15);
                        arg5Chars[3] = (char) (arg5Chars[15] ^ 0x13);
                        arg5Chars[8] = (char) (arg5Chars[3] ^ 0x13);
                        arg5Chars[1] = (char) (arg5Chars[0] ^ 0x26);
                        arg5Chars[4] = (char) (arg5Chars[15] ^ 0);
                        arg5Chars[16] = (char) (arg5Chars[8] ^ 0x17);
                        arg5Chars[10] = (char) (arg5Chars[0] ^ 0x20);
                        arg5Chars[9] = (char) (arg5Chars[0] ^ 0x26);
                        arg5Chars[11] = (char) (arg5Chars[16] ^ 0x30);
                        arg5Chars[7] = (char) (arg5Chars[3] ^ 0x1a);
                        arg5Chars[13] = (char) (arg5Chars[6] ^ 0x2f);
                        arg5Chars[12] = (char) (arg5Chars[7] ^ 0xd);
                        arg5Chars[2] = (char) (arg5Chars[10] ^ 0x15);
                        char[] arg6Chars = new char[11];
                        arg6Chars[5] = (char) (0xffff8a9b ^ 0xffff8ad7);
                        arg6Chars[6] = (char) (arg6Chars[5] ^ 0xd);
                        arg6Chars[0] = (char) (arg6Chars[6] ^ 0x15);
                        arg6Chars[4] = (char) (arg6Chars[5] ^ 9);
                        arg6Chars[9] = (char) (arg6Chars[6] ^ 0x13);
                        arg6Chars[2] = (char) (arg6Chars[6] ^ 0);
                        arg6Chars[10] = (char) (arg6Chars[9] ^ 6);
                        arg6Chars[3] = (char) (arg6Chars[4] ^ 0x13);
                        arg6Chars[1] = (char) (arg6Chars[9] ^ 0);
                        arg6Chars[7] = (char) (arg6Chars[6] ^ 0xd);
                        arg6Chars[8] = (char) (arg6Chars[6] ^ 4);
                        BannerUtil.handleBannerClick(TravelWarningListFragment.this.getFragmentManager(), TravelWarningListFragment.this.getHomeActivity(), TravelWarningListFragment.this, banner,
                                new String(arg5Chars).intern(), new String(arg6Chars).intern());
                    }
                };
                // A freshly built controller shows nothing until showBanners is called.
                emptyBannerManager.showBanners();
            } catch (Exception e) {
                // Failure here is logged the same way as in the data branch, with its own prefix.
                char[] errorChars = new char[39];
                errorChars[0] = (char) (0xffffe9de ^ 0xffffe9bd);
                errorChars[4] = (char) (errorChars[0] ^ 0xc);
                errorChars[12] = (char) (errorChars[4] ^ 0xe);
                errorChars[33] = (char) (errorChars[12] ^ 0x15);
                errorChars[11] = (char) (errorChars[0] ^ 1);
                errorChars[27] = (char) (errorChars[4] ^ 0x4f);
                errorChars[21] = (char) (errorChars[0] ^ 0x1a);
                errorChars[35] = (char) (errorChars[4] ^ 0);
                errorChars[20] = (char) (errorChars[27] ^ 0x54);
                errorChars[10] = (char) (errorChars[21] ^ 0x59);
                errorChars[1] = (char) (errorChars[0] ^ 2);
                errorChars[30] = (char) (errorChars[11] ^ 1);
                errorChars[14] = (char) (errorChars[1] ^ 0xf);
                errorChars[7] = (char) (errorChars[33] ^ 7);
                errorChars[9] = (char) (errorChars[1] ^ 0x15);
                errorChars[3] = (char) (errorChars[33] ^ 0x1a);
                errorChars[34] = (char) (errorChars[11] ^ 0xb);
                errorChars[24] = (char) (errorChars[27] ^ 0x47);
                errorChars[6] = (char) (errorChars[20] ^ 0x54);
                errorChars[17] = (char) (errorChars[11] ^ 0x27);
                errorChars[29] = (char) (errorChars[35] ^ 0x17);
                errorChars[22] = (char) (errorChars[10] ^ 0x1b);
                errorChars[18] = (char) (errorChars[1] ^ 0xc);
                errorChars[8] = (char) (errorChars[35] ^ 0xa);
                errorChars[19] = (char) (errorChars[1] ^ 0x11);
                errorChars[2] = (char) (errorChars[18] ^ 3);
                errorChars[31] = (char) (errorChars[18] ^ 8);
                errorChars[15] = (char) (errorChars[33] ^ 0x11);
                errorChars[16] = (char) (errorChars[14] ^ 0x1c);
                errorChars[37] = (char) (errorChars[8] ^ 0x48);
                errorChars[5] = (char) (errorChars[3] ^ 0x1a);
                errorChars[36] = (char) (errorChars[35] ^ 1);
                errorChars[28] = (char) (errorChars[14] ^ 0xb);
                errorChars[23] = (char) (errorChars[31] ^ 0x45);
                errorChars[38] = (char) (errorChars[6] ^ 0x1e);
                errorChars[32] = (char) (errorChars[37] ^ 0x5d);
                errorChars[26] = (char) (errorChars[19] ^ 4);
                errorChars[25] = (char) (errorChars[38] ^ 0x51);
                errorChars[13] = (char) (errorChars[28] ^ 0xb);
                Logger2.error(TAG13, new String(errorChars).intern() + e.getMessage());
            }
        }
        // Exactly one flipper is visible, chosen by hasData, whether or not the controller above
        // was built without error.
        advFlipper.setVisibility(hasData ? View.VISIBLE : View.GONE);
        advFlipperEmpty.setVisibility(!hasData ? View.VISIBLE : View.GONE);
    }

    /**
     * On hide, both flippers are reset; on show, the controller for the current state is
     * refreshed.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        char[] hiddenLabelChars = new char[10];
        hiddenLabelChars[5] = (char) (0xffff8cd9 ^ 0xffff8cbd);
        hiddenLabelChars[9] = (char) (hiddenLabelChars[5] ^ 0x5a);
        hiddenLabelChars[0] = (char) (hiddenLabelChars[5] ^ 0xb);
        hiddenLabelChars[3] = (char) (hiddenLabelChars[9] ^ 0x57);
        hiddenLabelChars[7] = (char) (hiddenLabelChars[3] ^ 7);
        hiddenLabelChars[2] = (char) (hiddenLabelChars[9] ^ 0x76);
        hiddenLabelChars[6] = (char) (hiddenLabelChars[9] ^ 0x5b);
        hiddenLabelChars[8] = (char) (hiddenLabelChars[2] ^ 0x65);
        hiddenLabelChars[1] = (char) (hiddenLabelChars[6] ^ 0xb);
        hiddenLabelChars[4] = (char) (hiddenLabelChars[8] ^ 0x49);
        char[] dataLabelChars = new char[12];
        dataLabelChars[2] = (char) (0x248b ^ 0x24ef);
        dataLabelChars[3] = (char) (dataLabelChars[2] ^ 5);
        dataLabelChars[7] = (char) (dataLabelChars[3] ^ 8);
        dataLabelChars[6] = (char) (dataLabelChars[7] ^ 0x3f);
        dataLabelChars[8] = (char) (dataLabelChars[3] ^ 4);
        dataLabelChars[10] = (char) (dataLabelChars[2] ^ 0x49);
        dataLabelChars[4] = (char) (dataLabelChars[6] ^ 0x22);
        dataLabelChars[0] = (char) (dataLabelChars[6] ^ 0x6d);
        dataLabelChars[1] = (char) (dataLabelChars[6] ^ 0x76);
        dataLabelChars[5] = (char) (dataLabelChars[4] ^ 0x15);
        dataLabelChars[11] = (char) (dataLabelChars[1] ^ 0x1e);
        dataLabelChars[9] = (char) (dataLabelChars[7] ^ 0x1e);
        // Logs the hidden flag and hasData with two labels built from char arrays.
        Logger2.debug(TAG13, new String(hiddenLabelChars).intern() + hidden + new String(dataLabelChars).intern() + hasData);
        if (hidden) {
            // Hiding can happen before the views are looked up or after the activity is gone, so
            // the reset is skipped in those cases.
            if (getActivity() == null || advFlipper == null || advFlipperEmpty == null) {
                return;
            }
            BannerController.resetFlipper(advFlipper, getActivity());
            BannerController.resetFlipper(advFlipperEmpty, getActivity());
        } else {
            // refresh is called without a null check, so updateBanners must already have built the
            // controller for the current hasData state before the fragment is shown again.
            if (hasData) {
                bannerManager.refresh();
            } else {
                emptyBannerManager.refresh();
            }
        }
    }

    @Override
    public int getLayoutResID() {
        // Layout the base fragment inflates; it must contain every view id this class looks up.
        return R.layout.fragment_travel_alerts;
    }

    /**
     * List adapter for travel alerts list
     */
    private class ListAdapter extends BaseAdapter {
        private List<TravelWarningData> items;
        private Context context;

        public ListAdapter(Context context, List<TravelWarningData> items) {
            this.items = items;
            this.context = context;
        }

        @Override
        public int getCount() {
            // A null list is treated as empty, so the list view shows no rows.
            return items == null ? 0 : items.size();
        }

        public TravelWarningData getTravelWarning(int position) {
            return ((TravelWarningData) items.get(position));
        }

        @Override
        public long getItemId(int position) {
            // The id is the row position, not the note id.
            return position;
        }

        @Override
        public Object getItem(int position) {
            return getTravelWarning(position);
        }

        @Override
        public View getView(int position, View rowView, ViewGroup parent) {
            // Reuse an existing view, if one is supplied
            if (rowView == null) {
                // Rows are inflated only when no recycled view is supplied; recycled rows get
                // their background and text reset below.
                rowView = LayoutInflater.from(context).inflate(R.layout.list_item_serve_notice, null);
            }
            // The selected row gets a selected background and the others a selectable one. Odd
            // positions use the drawables named even: position 1 gets
            // promotion_list_selected_bg_even, position 0 gets promotion_list_selected_bg_odd.
            if (selectedIndex == position) {
                if (position % 2 > 0) {
                    rowView.setBackgroundResource(R.drawable.promotion_list_selected_bg_even);
                } else {
                    rowView.setBackgroundResource(R.drawable.promotion_list_selected_bg_odd);
                }
            } else {
                if (position % 2 > 0) {
                    // Unselected rows get a drawable fetched from resources via
                    // setBackgroundDrawable, while selected rows use setBackgroundResource.
                    rowView.setBackgroundDrawable(getResources().getDrawable(R.drawable.listview_item_background_even_selectable));
                } else {
                    rowView.setBackgroundDrawable(getResources().getDrawable(R.drawable.listview_item_background_odd_selectable));
                }
            }
            ((TextView) rowView.findViewById(R.id.name)).setText(Utils.parseHtml(getTravelWarning(position).getTitle()));
            return rowView;
        }

        /**
         * Writes the enclosing fragment's selectedIndex; the click handler follows this call with
         * notifyDataSetInvalidated so rows repaint.
         */
        public void setSelectedIndex(int index) {
            selectedIndex = index;
        }
    }
}
