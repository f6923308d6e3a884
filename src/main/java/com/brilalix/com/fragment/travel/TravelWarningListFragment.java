/*
 * Shows a list of travel warnings fetched in the background, with a banner flipper and a list
 * header row, or a message with a tappable link when there is nothing to show. initViews wires the
 * list, registers a refresh listener and starts the first fetch. The fetch task's onResult
 * localizes the result, switches between the list and the empty view, and stores the raw data in
 * travelWarnings, which updateList and openDetail both read later. Banners are rebound by
 * setupBanner when the fragment becomes visible, when the list or empty view is switched, and when
 * a registered download listener finishes. Tapping a row hides this fragment, pushes a detail
 * fragment onto the back stack and dispatches a background task carrying the item's note id.
 */
package com.brilalix.com.fragment.travel;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableString;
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

import com.brilalix.com.HomeActivity;
import com.brilalix.com.ManagedAsyncTask;
import com.brilalix.com.R;
import com.brilalix.com.data.BannerData;
import com.brilalix.com.data.JsonResultData;
import com.brilalix.com.data.ResultData;
import com.brilalix.com.data.TravelWarningData;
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

public class TravelWarningListFragment extends BaseContentFragment {

    private ListView listView;
    private TextView emptyTextView;
    /**
     * Replaced by a new adapter on every updateList call rather than updated in place.
     */
    private TravelWarningAdapter adapter;
    /**
     * Raw, unlocalized fetch result, null until a fetch returns a non-empty list with error code
     * 0. A later failed fetch leaves the previous value in place, so openDetail keeps working on
     * the last good data.
     */
    private ResultData<List<TravelWarningData>> travelWarnings;
    /**
     * Holds only the most recently started fetch; each fetchTravelWarnings call overwrites it, and
     * onDestroy cancels whatever task it holds.
     */
    private ManagedAsyncTask<Void, Void, JsonResultData<List<TravelWarningData>>> loadTask;
    /**
     * Rebuilt on every setupBanner call, so it always refers to the controller created by the
     * latest call.
     */
    private BannerController bannerLoader;

    /**
     * Looked up in initViews; setListVisible checks it for null because it is only set after
     * initViews runs.
     */
    private StaticViewFlipper flipper;
    private final String key;
    private final String altKey;

    /**
     * Builds key and altKey one character at a time. Each slot after the first is derived from a
     * slot that an earlier line already filled, so the assignment order must be kept when editing.
     */
    public TravelWarningListFragment() {
        char[] cs = new char[17];
        cs[8] = (char) (0xffffea0f ^ 0xffffea6a);
        cs[2] = (char) (cs[8] ^ 4);
        cs[10] = (char) (cs[8] ^ 0x11);
        cs[16] = (char) (cs[10] ^ 6);
        cs[15] = (char) (cs[2] ^ 4);
        cs[9] = (char) (cs[2] ^ 0x13);
        cs[3] = (char) (cs[10] ^ 2);
        cs[11] = (char) (cs[2] ^ 0x23);
        cs[6] = (char) (cs[11] ^ 3);
        cs[4] = (char) (cs[3] ^ 0x13);
        cs[7] = (char) (cs[16] ^ 0x1e);
        cs[14] = (char) (cs[9] ^ 0x1c);
        cs[0] = (char) (cs[6] ^ 0x15);
        cs[12] = (char) (cs[11] ^ 0x23);
        cs[5] = (char) (cs[3] ^ 0x1a);
        cs[13] = (char) (cs[12] ^ 0xf);
        cs[1] = (char) (cs[6] ^ 0x33);
        key = new String(cs).intern();
        char[] cs1 = new char[11];
        cs1[4] = (char) (0x63e0 ^ 0x63a5);
        cs1[2] = (char) (cs1[4] ^ 4);
        cs1[9] = (char) (cs1[2] ^ 0x13);
        cs1[0] = (char) (cs1[9] ^ 6);
        cs1[3] = (char) (cs1[4] ^ 0x13);
        cs1[8] = (char) (cs1[4] ^ 0);
        cs1[1] = (char) (cs1[4] ^ 0x17);
        cs1[6] = (char) (cs1[2] ^ 0);
        cs1[5] = (char) (cs1[9] ^ 0x1e);
        cs1[7] = (char) (cs1[2] ^ 0xd);
        cs1[10] = (char) (cs1[2] ^ 0x15);
        altKey = new String(cs1).intern();
    }

    /**
     * Takes no arguments and sets no fragment arguments; all state is built by initViews and the
     * fetch task.
     */
    public static TravelWarningListFragment newInstance() {
        return new TravelWarningListFragment();
    }

    @Override
    public void initViews() {
        // getView() must already be non-null here, so this runs only after the fragment's layout
        // has been created.
        emptyTextView = (TextView) getView().findViewById(R.id.emptyTAView);
        listView = (ListView) getView().findViewById(R.id.listview);
        //Add header view
        LinearLayout bannerView = (LinearLayout) ((LayoutInflater) getActivity().getLayoutInflater())
                .inflate(R.layout.fragment_travelalert_head, null);
        // The header is added before any adapter is set, which older platform versions require.
        // Because of it, every data row sits one position lower than its item index.
        listView.addHeaderView(bannerView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                //the header of the list takes one position
                if (position == 0) {
                    return;
                }
                arg1.setSelected(true);
                openDetail(position);
            }
        });

        //ad view
        flipper = (StaticViewFlipper) getView().findViewById(R.id.adv_flipper);
        // The refresh listener is registered before the fetch starts, so a banner download that
        // finishes during the fetch still triggers setupBanner.
        this.registerListener();
        fetchTravelWarnings();

    }

    /**
     * Starts a new fetch task on each call. Any exception thrown while creating or starting it is
     * swallowed, and the list stays as it was.
     */
    private void fetchTravelWarnings() {
        try {
            loadTask = new TravelWarningFetchTask(getHomeActivity());
            loadTask.withDialog().executeParallel();
        } catch (Exception e) {
        }
    }

    /**
     * Localizes the stored raw result for the current language code and binds it through a fresh
     * adapter. It reads the travelWarnings field, so the field must be set before this is called.
     */
    @SuppressWarnings("unchecked")
    private void updateList() {
        List<TravelWarningData> travelWarningsLoc = (List<TravelWarningData>) Utils.getLocalized(this.travelWarnings, Utils.getLanguageCode());
        adapter = new TravelWarningAdapter(this.getActivity(), travelWarningsLoc);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void refresh2() {
        // Repeats the whole onVisible sequence only when the home activity's needsRefresh flag is
        // set; otherwise it does nothing.
        if (getHomeActivity().needsRefresh) {
            onVisible();
        }
    }

    @Override
    public void onVisible() {
        char[] cs = new char[11];
        cs[8] = (char) (0xffff9108 ^ 0xffff914d);
        cs[6] = (char) (cs[8] ^ 4);
        cs[0] = (char) (cs[6] ^ 0x15);
        cs[7] = (char) (cs[8] ^ 9);
        cs[9] = (char) (cs[7] ^ 0x1e);
        cs[2] = (char) (cs[9] ^ 0x13);
        cs[4] = (char) (cs[6] ^ 4);
        cs[10] = (char) (cs[0] ^ 0);
        cs[3] = (char) (cs[4] ^ 0x13);
        cs[1] = (char) (cs[8] ^ 0x17);
        cs[5] = (char) (cs[4] ^ 9);
        this.showMessage(new String(cs).intern());
        TextView copyright = (TextView) getActivity().findViewById(R.id.copyright);
        copyright.setText(R.string.copyright);
        this.setupBanner();
        this.fetchTravelWarnings();
    }

    /**
     * The flipper is made visible in both branches, so the banner shows whether or not there are
     * warnings. b true shows the list and hides the empty view; false does the reverse and sets up
     * the link message.
     */
    private void setListVisible(boolean b) {
        if (flipper != null) {
            flipper.setVisibility(View.VISIBLE);
        }
        if (b) {
            listView.setVisibility(View.VISIBLE);
            getView().findViewById(R.id.emptyView).setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            getView().findViewById(R.id.emptyView).setVisibility(View.VISIBLE);

            String string = getString(R.string.label_no_travelalert);
            String highlightString = getString(R.string.label_no_travelalert_start);
            // The clickable span runs from where the highlight text starts to one character before
            // the end of the message. For example, with a 30-character message whose highlight
            // starts at index 10, characters 10 to 28 are clickable and the last character is not.
            final SpannableString alertMsg = new SpannableString(getString(R.string.label_no_travelalert));
            alertMsg.setSpan(new ClickableSpan() {

                @Override
                public void onClick(View widget) {
                    // Opens the travel alert URL from resources through BannerUtil's confirm step
                    // instead of launching it directly.
                    BannerUtil.confirmOpenUrl(getHomeActivity(), getString(R.string.travelalert_url));
                }

            }, string.indexOf(highlightString, 0), string.length() - 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            emptyTextView.setText(alertMsg);
            // A ClickableSpan gets taps only when the TextView uses a link movement method, so the
            // link would not respond without this line.
            emptyTextView.setMovementMethod(LinkMovementMethod.getInstance());

        }
        // rebind the banner
        this.setupBanner();
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_travel_alerts;
    }

    /**
     * Fetches the warnings through DataManager and hands them to onResult, which updates this
     * fragment's views and the travelWarnings field.
     */
    private class TravelWarningFetchTask extends ManagedAsyncTask<Void, Void, JsonResultData<List<TravelWarningData>>> {
        public TravelWarningFetchTask(Context context) {
            super(context, DataManager.taskType);
        }

        @Override
        public JsonResultData<List<TravelWarningData>> compute(Void... arg0) throws java.io.IOException {
            return DataManager.getInstance().getTravelWarnings();
        }

        @Override
        public void onResult(JsonResultData<List<TravelWarningData>> result) {
            // A null result or error code -1 shows the empty view first. Execution still continues
            // into the try below. With a null result the call on result there throws, and the
            // catch swallows it, leaving the empty view shown.
            if (result == null) {
                setListVisible(false);
            } else if (result.getErrorCode() == -1) {
                setListVisible(false);
            }
            try {
                List<TravelWarningData> list = (List<TravelWarningData>) Utils.getLocalized(result.getResult(), Utils.getLanguageCode());
                // The list is shown only when the localized list has items and the error code is
                // 0. Code 0 with 3 items shows the list; code 0 with no items, or any nonzero
                // code, shows the empty view.
                if (list.isEmpty() || result.getErrorCode() != 0) {
                    setListVisible(false);
                } else {
                    // Stored before updateList because updateList reads this field, not the task's
                    // local list.
                    travelWarnings = result.getResult();
                    setListVisible(true);
                    updateList();
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Binds the localized warnings to rows. A null list gives a count of 0, so an empty adapter is
     * valid.
     */
    private class TravelWarningAdapter extends BaseAdapter {
        private List<TravelWarningData> travelWarnings;
        private Context context;

        public TravelWarningAdapter(Context context, List<TravelWarningData> travelWarnings) {
            this.travelWarnings = travelWarnings;
            this.context = context;
        }

        /**
         * Positions here are adapter positions, with the header already excluded by the ListView,
         * so position 0 is the first warning.
         */
        public TravelWarningData getWarning(int position) {
            return travelWarnings.get(position);
        }

        @Override
        public int getCount() {
            return travelWarnings == null ? 0 : travelWarnings.size();
        }

        @Override
        public Object getItem(int position) {
            return getWarning(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id; no stable id comes from the data.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated only when no recycled view is supplied; recycled rows are
            // reused as they are.
            if (convertView == null) {
                LayoutInflater li = LayoutInflater.from(context);
                convertView = li.inflate(R.layout.list_item_serve_notice, null);
            }
            // The background is set on every call, including for recycled rows, so no row keeps a
            // stale stripe. Positions 1, 3, 5 get the even drawable and positions 0, 2, 4 get the
            // odd one.
            if (position % 2 > 0) {
                convertView.setBackgroundDrawable(getResources().getDrawable(R.drawable.listview_item_background_even_selectable));
            } else {
                convertView.setBackgroundDrawable(getResources().getDrawable(R.drawable.listview_item_background_odd_selectable));
            }
            TextView nameTextView = (TextView) convertView.findViewById(R.id.name);
            // Titles are run through Utils.parseHtml before display, so markup in a title is
            // rendered rather than shown as raw text.
            nameTextView.setText(Utils.parseHtml(getWarning(position).getTitle()));
            return convertView;
        }
    }

    /**
     * Assembles the listener key one character at a time and registers a new RefreshListener under
     * it with DataManager. Any exception is caught and logged with a message assembled the same
     * way, so initViews continues on to the fetch.
     */
    protected void registerListener() {
        try {
            char[] cs = new char[17];
            cs[16] = (char) (0xffffaa08 ^ 0xffffaa7a);
            cs[15] = (char) (cs[16] ^ 0x17);
            cs[12] = (char) (cs[15] ^ 4);
            cs[5] = (char) (cs[12] ^ 0xd);
            cs[4] = (char) (cs[16] ^ 0x17);
            cs[8] = (char) (cs[5] ^ 9);
            cs[2] = (char) (cs[15] ^ 4);
            cs[7] = (char) (cs[12] ^ 0xd);
            cs[10] = (char) (cs[4] ^ 0x11);
            cs[14] = (char) (cs[8] ^ 0xb);
            cs[6] = (char) (cs[14] ^ 0x2f);
            cs[0] = (char) (cs[16] ^ 0x26);
            cs[11] = (char) (cs[16] ^ 0x30);
            cs[1] = (char) (cs[5] ^ 0x1e);
            cs[9] = (char) (cs[14] ^ 0x1c);
            cs[13] = (char) (cs[1] ^ 0x1c);
            cs[3] = (char) (cs[4] ^ 0x13);
            DataManager.addListener(new String(cs).intern(), new RefreshListener());
        } catch (Exception e) {
            char[] cs = new char[26];
            cs[12] = (char) (0x560a ^ 0x5665);
            cs[13] = (char) (cs[12] ^ 2);
            cs[23] = (char) (cs[12] ^ 3);
            cs[9] = (char) (cs[23] ^ 0x4c);
            cs[1] = (char) (cs[12] ^ 0);
            cs[18] = (char) (cs[1] ^ 1);
            cs[8] = (char) (cs[13] ^ 6);
            cs[16] = (char) (cs[12] ^ 6);
            cs[21] = (char) (cs[8] ^ 0xa);
            cs[2] = (char) (cs[1] ^ 0xe);
            cs[3] = (char) (cs[1] ^ 0xb);
            cs[7] = (char) (cs[3] ^ 0xa);
            cs[6] = (char) (cs[12] ^ 0xe);
            cs[11] = (char) (cs[8] ^ 0x19);
            cs[4] = (char) (cs[16] ^ 0x49);
            cs[17] = (char) (cs[13] ^ 2);
            cs[19] = (char) (cs[2] ^ 0x41);
            cs[25] = (char) (cs[7] ^ 0xa);
            cs[20] = (char) (cs[7] ^ 8);
            cs[14] = (char) (cs[12] ^ 0);
            cs[22] = (char) (cs[14] ^ 6);
            cs[24] = (char) (cs[2] ^ 4);
            cs[0] = (char) (cs[7] ^ 2);
            cs[5] = (char) (cs[0] ^ 0xe);
            cs[10] = (char) (cs[2] ^ 0x11);
            cs[15] = (char) (cs[20] ^ 0x12);
            Logger2.error(TAG, new String(cs).intern());
        }
    }

    /**
     * Rebinds the banner whenever a download finishes, whether or not it succeeded; the start
     * callback does nothing.
     */
    private class RefreshListener implements FileDownloader.DownloadListener2 {

        @Override
        public void onFinish(boolean isSuccessful) {
            setupBanner();
        }

        @Override
        public void onStart2() {
        }
    }

    /**
     * Assembles the resource and channel codes, builds a BannerController over the flipper with
     * this fragment as its last argument, then shows the banners. Any exception, including a null
     * flipper or activity, is logged with the exception message appended.
     */
    private void setupBanner() {
        try {
            HomeActivity activity = getHomeActivity();
            char[] cs = new char[11];
            cs[3] = (char) (0xffffcdbb ^ 0xffffcded);
            cs[8] = (char) (cs[3] ^ 0x13);
            cs[10] = (char) (cs[8] ^ 0x11);
            cs[9] = (char) (cs[10] ^ 6);
            cs[4] = (char) (cs[3] ^ 0x13);
            cs[6] = (char) (cs[10] ^ 0x15);
            cs[7] = (char) (cs[6] ^ 0xd);
            cs[5] = (char) (cs[4] ^ 9);
            cs[0] = (char) (cs[9] ^ 6);
            cs[2] = (char) (cs[10] ^ 0x15);
            cs[1] = (char) (cs[9] ^ 0);
            String resourceCode = new String(cs).intern();
            char[] cs1 = new char[17];
            cs1[9] = (char) (0x11e4 ^ 0x1196);
            cs1[5] = (char) (cs1[9] ^ 0x1e);
            cs1[2] = (char) (cs1[9] ^ 0x13);
            cs1[0] = (char) (cs1[9] ^ 0x26);
            cs1[15] = (char) (cs1[2] ^ 4);
            cs1[16] = (char) (cs1[0] ^ 0x26);
            cs1[1] = (char) (cs1[0] ^ 0x26);
            cs1[14] = (char) (cs1[2] ^ 0xf);
            cs1[7] = (char) (cs1[2] ^ 0xd);
            cs1[11] = (char) (cs1[14] ^ 0x2c);
            cs1[10] = (char) (cs1[1] ^ 6);
            cs1[3] = (char) (cs1[5] ^ 0x1a);
            cs1[8] = (char) (cs1[1] ^ 0x17);
            cs1[6] = (char) (cs1[11] ^ 3);
            cs1[12] = (char) (cs1[9] ^ 0x13);
            cs1[13] = (char) (cs1[14] ^ 0);
            cs1[4] = (char) (cs1[15] ^ 0);
            String channelCode = new String(cs1).intern();

            // The anonymous subclass overrides onBannerOpen, so a banner tap is handed to
            // BannerUtil.handleBannerClick together with this fragment's fragment manager and home
            // activity.
            bannerLoader = new BannerController(activity, flipper, resourceCode, channelCode, this) {
                @Override
                public void onBannerOpen(BannerData banner) {
                    FragmentManager fragmentManager = TravelWarningListFragment.this.getFragmentManager();
                    HomeActivity homeActivity = TravelWarningListFragment.this.getHomeActivity();
                    char[] cs = new char[17];
                    cs[8] = (char) (0xffff8c56 ^ 0xffff8c33);
                    cs[4] = (char) (cs[8] ^ 0);
                    cs[11] = (char) (cs[8] ^ 0x27);
                    cs[6] = (char) (cs[8] ^ 0x24);
                    cs[3] = (char) (cs[11] ^ 0x34);
                    cs[13] = (char) (cs[8] ^ 0xb);
                    cs[14] = (char) (cs[4] ^ 0xb);
                    cs[0] = (char) (cs[3] ^ 0x22);
                    cs[2] = (char) (cs[6] ^ 0x20);
                    cs[5] = (char) (cs[2] ^ 0xd);
                    cs[10] = (char) (cs[6] ^ 0x35);
                    cs[7] = (char) (cs[13] ^ 2);
                    cs[16] = (char) (cs[14] ^ 0x1c);
                    cs[12] = (char) (cs[2] ^ 0);
                    cs[1] = (char) (cs[8] ^ 0x17);
                    cs[9] = (char) (cs[11] ^ 0x30);
                    cs[15] = (char) (cs[11] ^ 0x27);
                    // Assembled inside the click handler, so this string and the one that follows
                    // are rebuilt on every banner tap.
                    String bannerKey = new String(cs).intern();
                    char[] cs1 = new char[11];
                    cs1[6] = (char) (0x6887 ^ 0x68c6);
                    cs1[9] = (char) (cs1[6] ^ 0x13);
                    cs1[10] = (char) (cs1[6] ^ 0x15);
                    cs1[1] = (char) (cs1[10] ^ 6);
                    cs1[4] = (char) (cs1[10] ^ 0x11);
                    cs1[5] = (char) (cs1[4] ^ 9);
                    cs1[8] = (char) (cs1[10] ^ 0x11);
                    cs1[0] = (char) (cs1[8] ^ 0x11);
                    cs1[7] = (char) (cs1[5] ^ 0);
                    cs1[3] = (char) (cs1[5] ^ 0x1a);
                    cs1[2] = (char) (cs1[5] ^ 0xd);
                    BannerUtil.handleBannerClick(fragmentManager, homeActivity, TravelWarningListFragment.this, banner,
                            bannerKey, new String(cs1).intern());
                }
            };
            // Called only after the controller has been fully built. If construction throws, the
            // catch below logs the error and no banners are shown.
            bannerLoader.showBanners();
        } catch (Exception e) {
            char[] cs = new char[34];
            cs[13] = (char) (0xffffe2ec ^ 0xffffe282);
            cs[32] = (char) (cs[13] ^ 0x43);
            cs[2] = (char) (cs[13] ^ 0);
            cs[24] = (char) (cs[2] ^ 0x16);
            cs[0] = (char) (cs[2] ^ 0xd);
            cs[17] = (char) (cs[13] ^ 0x55);
            cs[3] = (char) (cs[2] ^ 0);
            cs[8] = (char) (cs[17] ^ 0x5e);
            cs[30] = (char) (cs[24] ^ 0x17);
            cs[33] = (char) (cs[13] ^ 0x50);
            cs[6] = (char) (cs[0] ^ 0x43);
            cs[29] = (char) (cs[32] ^ 0x44);
            cs[4] = (char) (cs[33] ^ 0x51);
            cs[1] = (char) (cs[24] ^ 0x19);
            cs[15] = (char) (cs[30] ^ 0xa);
            cs[20] = (char) (cs[33] ^ 0x51);
            cs[7] = (char) (cs[8] ^ 0x16);
            cs[26] = (char) (cs[30] ^ 0xa);
            cs[25] = (char) (cs[33] ^ 0x5d);
            cs[23] = (char) (cs[33] ^ 0x5b);
            cs[16] = (char) (cs[20] ^ 0x1d);
            cs[28] = (char) (cs[24] ^ 0xc);
            cs[14] = (char) (cs[8] ^ 0xb);
            cs[9] = (char) (cs[33] ^ 0x4a);
            cs[11] = (char) (cs[7] ^ 0x11);
            cs[12] = (char) (cs[3] ^ 0xf);
            cs[5] = (char) (cs[20] ^ 0x1b);
            cs[31] = (char) (cs[6] ^ 0x4e);
            cs[22] = (char) (cs[23] ^ 0x45);
            cs[18] = (char) (cs[13] ^ 0x4e);
            cs[27] = (char) (cs[15] ^ 0x15);
            cs[19] = (char) (cs[6] ^ 0x47);
            cs[21] = (char) (cs[7] ^ 7);
            cs[10] = (char) (cs[23] ^ 0x45);
            // String concatenation turns a null exception message into the text "null", so logging
            // does not throw.
            Logger2.error(TAG, new String(cs).intern() + e.getMessage());
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            LoadingMask.getInstance().clearEntries().refreshTop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.loadTask != null) {
            loadTask.cancelTask();
        }
    }

    /**
     * position is the ListView position, which includes the header, so it is always at least 1
     * when called from the click listener.
     */
    private void openDetail(int position) {
        // Localizes the stored raw data again, so the detail page uses the same language as
        // updateList did.
        List<TravelWarningData> items = Utils.getLocalized(travelWarnings, Utils.getLanguageCode());
        // The header-shifted list position is passed to the detail fragment unchanged, together
        // with the whole localized list.
        TravelAlertDetailFragment fragment = TravelAlertDetailFragment.newInstance(position, items);
        FragmentTransaction ft = this.getFragmentManager().beginTransaction();
        // This fragment is hidden, not removed, and the transaction goes on the back stack. Going
        // back pops the detail fragment and shows this one again with its list intact.
        ft.hide(this);
        ft.add(R.id.content_frame, fragment).addToBackStack(null).setCustomAnimations(R.anim.push_enter,
                R.anim.push_exit, R.anim.pop_enter, R.anim.pop_exit).commit();
        // Tells the home activity that a sub-page opened once the detail transaction has been
        // committed.
        getHomeActivity().onSubPageOpened();

        char[] cs = new char[11];
        cs[10] = (char) (0x4679 ^ 0x462d);
        cs[1] = (char) (cs[10] ^ 6);
        cs[5] = (char) (cs[10] ^ 0x18);
        cs[3] = (char) (cs[5] ^ 0x1a);
        cs[7] = (char) (cs[10] ^ 0x18);
        cs[9] = (char) (cs[3] ^ 4);
        cs[8] = (char) (cs[7] ^ 9);
        cs[6] = (char) (cs[3] ^ 0x17);
        cs[4] = (char) (cs[1] ^ 0x17);
        cs[0] = (char) (cs[10] ^ 0);
        cs[2] = (char) (cs[5] ^ 0xd);
        String taskName = new String(cs).intern();
        // the list header takes position 0, so items are shifted by one
        String noteId = ((TravelWarningData) items.get(position - 1)).getNoteid() + new String(new char[0]).intern();
        char[] cs2 = new char[9];
        cs2[1] = (char) (0xffffda6f ^ 0xffffda1b);
        cs2[7] = (char) (cs2[1] ^ 0x17);
        cs2[6] = (char) (cs2[1] ^ 0x1d);
        cs2[3] = (char) (cs2[6] ^ 4);
        cs2[8] = (char) (cs2[6] ^ 2);
        cs2[5] = (char) (cs2[3] ^ 1);
        cs2[4] = (char) (cs2[7] ^ 0x20);
        cs2[0] = (char) (cs2[6] ^ 0x20);
        cs2[2] = (char) (cs2[3] ^ 8);
        // Runs in the background with the assembled task name, the tapped item's note id and a
        // third assembled string, after the detail page has been opened.
        BackgroundTasks.dispatchInBackgroundWithArgs(taskName, noteId, new String(cs2).intern());
    }

}
