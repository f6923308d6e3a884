/*
 * Lists the user's queuing bookings, with an empty-state panel in place of the list when there are
 * none and a banner flipper in the same layout. refresh() looks up the views and starts a
 * LoadBookingsTask. When the task returns, onResult builds a QueuingAdapter over a copy of the
 * bookings and trims the reference numbers saved in LocalPrefsStore down to those still loaded.
 * The adapter finds each row's branch in BranchDatabase by id and fills date, branch name,
 * timeslot and a status stamp. Tapping a row stacks a MyBookingDetailFragment on top, and refresh2
 * and goBack are passed on to it; a listener registered with DataManager rebuilds the banner
 * through initBanner.
 */
package com.brilalix.com.fragment.queuing;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brilalix.com.HomeActivity;
import com.brilalix.com.ManagedAsyncTask;
import com.brilalix.com.R;
import com.brilalix.com.adapter.BranchAdapter;
import com.brilalix.com.data.BannerData;
import com.brilalix.com.data.BranchData;
import com.brilalix.com.data.QueuingCounterData;
import com.brilalix.com.fragment.BaseContentFragment;
import com.brilalix.com.manager.FileDownloader;
import com.brilalix.com.manager.BannerController;
import com.brilalix.com.manager.BranchDatabase;
import com.brilalix.com.manager.DataManager;
import com.brilalix.com.manager.LocalPrefsStore;
import com.brilalix.com.util.Logger2;
import com.brilalix.com.util.Utils;
import com.brilalix.com.widget.StaticViewFlipper;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Works with the layout fragment_my_booking, whose list, empty panel and adv_flipper views are
 * looked up by id rather than kept from creation, so most view access depends on getView() being
 * non-null.
 */
public class MyBookingFragment extends BaseContentFragment {

    /**
     * Log tag shared by every Logger2 call in this class and its inner classes.
     */
    private static final String TAG11 = MyBookingFragment.class.getSimpleName();

    /**
     * Stays null until initBanner has built a controller, which is why onHiddenChanged checks it
     * before calling refresh().
     */
    protected BannerController bannerManager;

    /**
     * Null until the first load that returns a list. onResult replaces it with a fresh ArrayList
     * copy of the task's results instead of filling it in place.
     */
    protected List<QueuingCounterData> bookings;

    /**
     * This and the next two view fields are set only in refresh(), so code that can run earlier,
     * such as setEmptyVisible, checks them for null.
     */
    private View emptyView;

    private TextView emptyText;

    private ListView listView;

    /**
     * Created only when a load returns at least one booking. Until then refreshList does nothing,
     * and the empty state is shown only by the calls in onResult.
     */
    private QueuingAdapter adapter;
    /**
     * Returns the fragment's own list, not a copy, and null before the first load that returns a
     * list.
     */
    public List<QueuingCounterData> getQueuingCounters() {
        return bookings;
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_my_booking;
    }

    /**
     * Must run after the view exists, because getView() is dereferenced right away. The views are
     * looked up before loadBookings so that listView is set by the time the task's onResult calls
     * setAdapter on it.
     */
    @Override
    public void refresh() {
        emptyView = getView().findViewById(R.id.rl_empty_booking_branch);
        emptyText = (TextView) getView().findViewById(R.id.tv_empty_booking_branch);
        listView = (ListView) getView().findViewById(R.id.lv_my_queuing);
        setEmptyText();

        loadBookings();
        registerListener();
        // Builds a nine-character message from computed char codes and passes it to showMessage
        // once the load has started.
        char[] chars = new char[9];
        chars[5] = (char) (0xfffff1ac ^ 0xfffff1f9);
        chars[0] = (char) (chars[5] ^ 0x18);
        chars[6] = (char) (chars[5] ^ 0x1c);
        chars[8] = (char) (chars[0] ^ 0xa);
        chars[4] = (char) (chars[0] ^ 8);
        chars[7] = (char) (chars[4] ^ 0xb);
        chars[2] = (char) (chars[5] ^ 4);
        chars[1] = (char) (chars[0] ^ 0x14);
        chars[3] = (char) (chars[8] ^ 0x12);
        showMessage(new String(chars).intern());
    }

    /**
     * Kept as its own step because both refresh and refresh2 reset the empty-panel text.
     */
    private void setEmptyText() {
        emptyText.setText(R.string.label_empty_booked_branch);
    }

    /**
     * Unlike refresh, this does not reload from DataManager; it only re-renders the current
     * adapter, re-registers the listener and forwards refresh2 to any stacked detail fragment. The
     * isAdded guard skips all of it while the fragment is detached, for example when onVisible
     * fires before attachment.
     */
    @Override
    public void refresh2() {
        if (isAdded()) {
            setEmptyText();
            setCopyright();
            registerListener();
            // Runs before the detail fragment is refreshed, so the list's empty or filled state is
            // settled first.
            refreshList();
            char[] chars = new char[9];
            chars[6] = (char) (0xffffb599 ^ 0xffffb5d0);
            chars[1] = (char) (chars[6] ^ 0x10);
            chars[0] = (char) (chars[1] ^ 0x14);
            chars[7] = (char) (chars[1] ^ 0x17);
            chars[5] = (char) (chars[0] ^ 0x18);
            chars[3] = (char) (chars[6] ^ 0x1c);
            chars[4] = (char) (chars[5] ^ 0x10);
            chars[8] = (char) (chars[1] ^ 0x1e);
            chars[2] = (char) (chars[0] ^ 0x1c);
            showMessage(new String(chars).intern());
            // findDetailFragment searches the fragment manager on each call, so it runs twice here
            // when a detail fragment exists.
            if (findDetailFragment() != null) {
                findDetailFragment().refresh2();
            }
        }
    }

    /**
     * Refreshes first and only then tells HomeActivity the content is visible, so the activity
     * sees an already updated list.
     */
    @Override
    public void onVisible() {
        super.onVisible();
        refresh2();
        getHomeActivity().onContentVisible();
    }

    /**
     * Logs a computed prefix followed by the hidden flag. Hiding resets the banner flipper;
     * showing refreshes the banner controller, but only if initBanner has already created one.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        char[] chars = new char[13];
        chars[3] = (char) (0x7459 ^ 0x7436);
        chars[4] = (char) (chars[3] ^ 1);
        chars[7] = (char) (chars[3] ^ 0xb);
        chars[8] = (char) (chars[4] ^ 0xa);
        chars[12] = (char) (chars[4] ^ 0x4e);
        chars[10] = (char) (chars[12] ^ 0x4e);
        chars[9] = (char) (chars[3] ^ 0xa);
        chars[2] = (char) (chars[9] ^ 0x45);
        chars[0] = (char) (chars[12] ^ 3);
        chars[1] = (char) (chars[3] ^ 0x5f);
        chars[6] = (char) (chars[2] ^ 0x49);
        chars[5] = (char) (chars[6] ^ 0x21);
        chars[11] = (char) (chars[10] ^ 0x54);
        Logger2.info(TAG11, new String(chars).intern() + hidden);
        if (hidden) {
            if (findFlipper() != null)
                BannerController.resetFlipper(findFlipper(), getActivity());
        } else {
            if(bannerManager!=null)
                bannerManager.refresh();
        }
    }
    /**
     * Keeps exactly one of the list and the empty panel visible: true shows the panel and hides
     * the list, false does the reverse. Each view is skipped when refresh() has not looked it up
     * yet.
     */
    private void setEmptyVisible(boolean isEmpty) {
        if (listView != null) {
            listView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Asks any earlier task to cancel before the field is pointed at the new one, so the field
     * always refers to the latest load. The new task is started through
     * withDialog().executeParallel().
     */
    protected void loadBookings() {
        if (loadTask != null) {
            loadTask.cancelTask();
        }

        loadTask = new LoadBookingsTask(getActivity());
        loadTask.withDialog().executeParallel();
    }

    /**
     * The most recently started load, kept so the next loadBookings call can cancel it.
     */
    LoadBookingsTask loadTask;

    /**
     * Registers a ReloadListener with DataManager under a fifteen-character key computed at run
     * time. Both refresh and refresh2 call this, each time with a new listener instance.
     */
    protected void registerListener() {
        char[] chars = new char[15];
        chars[2] = (char) (0xffffd151 ^ 0xffffd100);
        chars[3] = (char) (chars[2] ^ 0x24);
        chars[9] = (char) (chars[3] ^ 0x37);
        chars[5] = (char) (chars[9] ^ 0x37);
        chars[8] = (char) (chars[2] ^ 0x36);
        chars[6] = (char) (chars[2] ^ 0x38);
        chars[1] = (char) (chars[9] ^ 0x3b);
        chars[13] = (char) (chars[8] ^ 2);
        chars[12] = (char) (chars[9] ^ 0x2c);
        chars[7] = (char) (chars[9] ^ 0x2c);
        chars[10] = (char) (chars[12] ^ 0xf);
        chars[4] = (char) (chars[6] ^ 0xc);
        chars[11] = (char) (chars[13] ^ 0xb);
        chars[0] = (char) (chars[13] ^ 0x28);
        chars[14] = (char) (chars[5] ^ 7);
        DataManager.addListener(new String(chars).intern(), new ReloadListener());
    }

    /**
     * Ignores onStart2 and rebuilds the banner on every onFinish, whatever isResultDifferent says.
     */
    public class ReloadListener implements FileDownloader.ChangeListener {
        @Override
        public void onStart2() {}

        @Override
        public void onFinish(boolean isResultDifferent) {
            initBanner();
        }
    }


    /**
     * Invalidating makes the ListView drop its current row views and ask for new ones through
     * getView. The empty state then follows the adapter count, so 0 bookings hides the list and
     * shows the panel, and 3 bookings does the reverse.
     */
    public void refreshList() {
        if (adapter != null) {
            adapter.notifyDataSetInvalidated();

            setEmptyVisible(adapter.getCount() == 0);
        }
    }

    /**
     * Chooses the locale used to format the month in each row: Locale.US when the app language is
     * English, otherwise Locale.CHINESE.
     */
    private Locale getDateLocale() {
        if (Utils.isEnglish()) {
            return Locale.US;
        } else {
            return Locale.CHINESE;
        }
    }

    /**
     * Adapter over the loaded bookings. It holds the same list object as the fragment's bookings
     * field, and the branches for those bookings are queried once when it is built.
     */
    class QueuingAdapter extends BaseAdapter {

        Context context;

        /**
         * Same list instance the fragment passed in, so getCount and getBooking reflect changes
         * made to that list.
         */
        List<QueuingCounterData> counters;

        /**
         * Filled once in the constructor and not reloaded by notifyDataSetInvalidated. It stays
         * null when counters is null.
         */
        List<BranchData> branches;

        /**
         * Parses each booking's date string with a pattern built from eight computed chars, always
         * in Locale.US, so the parse does not depend on the device language.
         */
        final SimpleDateFormat dateFormat;

        /**
         * Despite its name, this format produces the text shown in the day view of each row.
         */
        final SimpleDateFormat timeFormat;

        /**
         * Builds both formats per adapter instance. They are used from getView, which Android runs
         * on the main thread, so one instance is never shared across threads.
         */
        public QueuingAdapter(Context context, List<QueuingCounterData> bookings) {
            char[] datePatternChars = new char[8];
            datePatternChars[5] = (char) (0x5fe ^ 0x5b3);
            datePatternChars[6] = (char) (datePatternChars[5] ^ 0x29);
            datePatternChars[0] = (char) (datePatternChars[5] ^ 0x34);
            datePatternChars[3] = (char) (datePatternChars[0] ^ 0);
            datePatternChars[2] = (char) (datePatternChars[3] ^ 0);
            datePatternChars[4] = (char) (datePatternChars[0] ^ 0x34);
            datePatternChars[1] = (char) (datePatternChars[0] ^ 0);
            datePatternChars[7] = (char) (datePatternChars[2] ^ 0x1d);
            dateFormat = new SimpleDateFormat(new String(datePatternChars).intern(), Locale.US);
            char[] timePatternChars = new char[2];
            timePatternChars[1] = (char) (0x441b ^ 0x447f);
            timePatternChars[0] = (char) (timePatternChars[1] ^ 0);
            timeFormat = new SimpleDateFormat(new String(timePatternChars).intern(), Locale.US);
            this.context = context;
            this.counters = bookings;

            loadBranches();
        }

        /**
         * Collects every non-null branch id in booking order and fetches the matching branches in
         * one database query, instead of one query per row in getView.
         */
        private void loadBranches() {
            if (counters != null) {
                BranchDatabase db = BranchDatabase.getInstance();
                ArrayList<String> branchIds = new ArrayList<>();
                for (QueuingCounterData data : counters) {
                    if (data.getBranchId() != null)
                        branchIds.add(data.getBranchId());
                }
                List<BranchData> branches = db.queryBranchesForAll(branchIds);
                this.branches = branches;
            }
        }

        @Override
        public int getCount() {
            // A null list counts as empty, which refreshList then shows as the empty panel.
            return counters == null ? 0 : counters.size();
        }

        @Override
        public Object getItem(int position) {
            return getBooking(position);
        }

        /**
         * Returns null, without throwing, when the list is null or the position is at or past its
         * size.
         */
        public QueuingCounterData getBooking(int position) {
            return counters != null && position < counters.size() ?
                    counters.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // Positions are used as ids, so an id names a row slot rather than a particular
            // booking.
            return position;
        }

        /**
         * Inflates a new row only when there is no view to recycle, and stores the looked-up child
         * views in the row's tag so recycled rows skip findViewById.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = new ViewHolder();
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.list_item_my_queuing, null);
                holder.monthView = (TextView) convertView.findViewById(R.id.tv_booked_month);
                holder.dayView = (TextView) convertView.findViewById(R.id.tv_booked_day);
                holder.branchNameView = (TextView) convertView.findViewById(R.id.tv_booked_branch_name);
                holder.timeslotView = (TextView) convertView.findViewById(R.id.tv_booked_timeslot);
                holder.statusView = (ImageView) convertView.findViewById(R.id.iv_booking_status);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // With no bookings or no branches found, the row is returned without its texts set and
            // without a click listener.
            if (getCount() == 0 || branches == null || branches.size() == 0)
                return convertView;

            final QueuingCounterData booking = getBooking(position);
            // The branches come back only for the ids the database holds, so the row's branch is
            // found by its id, not by the row's position.
            BranchData branch = null;
            // Compares by turning the branch's numeric id into a string, so branch id 123 matches
            // booking id "123". When several branches match, the last one in the list wins.
            for (BranchData b : branches) {
                if (booking != null && ("" + b.getBocbranchid()).equals(booking.getBranchId())) {
                    branch = b;
                }
            }

            // A booking whose branch is not in the database leaves the row's fields as they were,
            // but it still gets the click listener below.
            if (booking != null && branch != null) {

                // Any parse or format failure is caught here and leaves the month and day views
                // unchanged. The branch name, timeslot and status below are still filled.
                try {
                    String dateString = booking.getDate().replace("", "");
                    Date date = dateFormat.parse(dateString);
                    // The month uses a three-char pattern with getDateLocale, so its text follows
                    // the app language, while the day text uses the fixed Locale.US format.
                    char[] monthPatternChars = new char[3];
                    monthPatternChars[2] = (char) (0xffffd1e6 ^ 0xffffd1ab);
                    monthPatternChars[1] = (char) (monthPatternChars[2] ^ 0);
                    monthPatternChars[0] = (char) (monthPatternChars[2] ^ 0);
                    holder.monthView.setText(new SimpleDateFormat(
                            new String(monthPatternChars).intern(), getDateLocale()).format(date));
                    holder.dayView.setText(timeFormat.format(date));
                } catch (Exception e) {
                }

                holder.branchNameView.setText(branch.getName());
                // Turns the stored timeslot value into display text through QueuingCounterData's
                // static helper.
                holder.timeslotView.setText(QueuingCounterData.getTimeslotString(booking.getTimeslot()));

                // An empty status or the first one-char code hides the stamp. The second code
                // shows the arrived stamp in English, Simplified or Traditional Chinese. Any other
                // value shows the expired stamp in the same three languages.
                if (booking.getStatus().equals("")
                        || booking.getStatus().equals(new String(new char[]{(char) (0xffff94a2 ^ 0xffff9493)}).intern())) {
                    holder.statusView.setVisibility(View.GONE);
                } else if (booking.getStatus().equals(new String(new char[]{(char) (0xffffbf41 ^ 0xffffbf74)}).intern())) {

                    if (Utils.isEnglish()) {
                        holder.statusView.setImageResource(R.drawable.queuing_stamp_arrived_en);
                    } else if (Utils.isSimplifiedChinese()) {
                        holder.statusView.setImageResource(R.drawable.queuing_stamp_arrived_sc);
                    } else {
                        holder.statusView.setImageResource(R.drawable.queuing_stamp_arrived_tc);
                    }
                    holder.statusView.setVisibility(View.VISIBLE);

                } else {
                    if (Utils.isEnglish()) {
                        holder.statusView.setImageResource(R.drawable.promotion_mycoupon_list_eng_expired);
                    } else if (Utils.isSimplifiedChinese()) {
                        holder.statusView.setImageResource(R.drawable.promotion_mycoupon_list_sc_expired);
                    } else {
                        holder.statusView.setImageResource(R.drawable.promotion_mycoupon_list_tc_expired);
                    }
                    holder.statusView.setVisibility(View.VISIBLE);
                }
            }

            // A new listener is set on every bind, replacing the one from the row's earlier use,
            // so a tap always opens the booking now bound to that position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDetail(booking);
                }
            });
            // On tablets only, rows alternate background by even or odd position and show the
            // booking's selected state.
            if (Utils.isTablet(getActivity()))
                BranchAdapter.setItemBackground(convertView, position % 2 == 0, booking.isSelected());

            return convertView;
        }

        /**
         * Caches a row's child views; one is created per inflated row and read back from the row's
         * tag when the row is recycled.
         */
        class ViewHolder {
            TextView monthView;

            TextView dayView;

            TextView branchNameView;

            TextView timeslotView;

            ImageView statusView;
        }
    }

    /**
     * Fetches the bookings through DataManager and applies the result to the fragment in onResult.
     */
    class LoadBookingsTask extends ManagedAsyncTask<Void, Void, List<QueuingCounterData>> {

        public LoadBookingsTask(Context context) {
            // Passes DataManager.LOADING_KEY to ManagedAsyncTask along with the context.
            super(context, DataManager.LOADING_KEY);
        }

        @Override
        protected List<QueuingCounterData> compute(Void... params) throws IOException {
            return DataManager.getInstance().getQueuingCounters();
        }

        @Override
        protected void onResult(List<QueuingCounterData> results) {
            // Skips all view and preference work if the fragment has been detached while loading;
            // onLoadFinished is still called either way.
            if (isAdded()) {
                if (results != null) {
                    bookings = new ArrayList<>();
                    bookings.addAll(results);

                    // The results are copied again here, and the adapter holds that copy, so later
                    // changes to the task's results list do not reach the rows.
                    if (bookings.size() > 0) {
                        bookings = new ArrayList<>();
                        bookings.addAll(results);
                        adapter = new QueuingAdapter(getActivity(),
                                bookings);
                        listView.setAdapter(adapter);
                        refreshList();

                        // Reads the saved set of booking reference numbers, with an empty set as
                        // the default.
                        Set<String> myBookRefNos = LocalPrefsStore.loadStringSet(getActivity(), new HashSet<String>());
                        // With nothing saved, only an error is logged and the preferences are left
                        // untouched.
                        if(myBookRefNos.size()==0){
                            char[] chars = new char[21];
                            chars[16] = (char) (0x2fc ^ 0x299);
                            chars[5] = (char) (chars[16] ^ 0x36);
                            chars[14] = (char) (chars[5] ^ 0x20);
                            chars[4] = (char) (chars[14] ^ 0x1c);
                            chars[3] = (char) (chars[14] ^ 0x3d);
                            chars[7] = (char) (chars[5] ^ 0x27);
                            chars[8] = (char) (chars[3] ^ 7);
                            chars[2] = (char) (chars[16] ^ 3);
                            chars[9] = (char) (chars[8] ^ 0x27);
                            chars[18] = (char) (chars[7] ^ 4);
                            chars[13] = (char) (chars[4] ^ 6);
                            chars[12] = (char) (chars[7] ^ 0x54);
                            chars[19] = (char) (chars[2] ^ 0x12);
                            chars[15] = (char) (chars[9] ^ 0x4e);
                            chars[17] = (char) (chars[16] ^ 8);
                            chars[20] = (char) (chars[7] ^ 0xd);
                            chars[1] = (char) (chars[20] ^ 0x1c);
                            chars[10] = (char) (chars[14] ^ 0x20);
                            chars[6] = (char) (chars[7] ^ 0x11);
                            chars[11] = (char) (chars[1] ^ 0x35);
                            chars[0] = (char) (chars[4] ^ 0x1d);
                            Logger2.e(TAG11, new String(chars).intern());
                        }else if(myBookRefNos.size()>0){
                            // Keep only the saved reference numbers that are still among the loaded bookings
                            Set<String> counterBookRefNos = new HashSet<>();
                            // Gathers the reference numbers of the loaded bookings, skipping null
                            // bookings and null numbers.
                            for(QueuingCounterData counter : results){
                                if(counter!=null && counter.getRefNo()!=null)
                                counterBookRefNos.add(counter.getRefNo());
                            }

                            // Works on a copy so that removing entries does not disturb the loop
                            // over the saved set. With saved {A, B} and loaded {B, C}, A is
                            // removed and logged, and {B} is written back; C is not added.
                            Set<String> newBookRefNos = new HashSet<>();
                            newBookRefNos.addAll(myBookRefNos);
                            for(String bookNo : myBookRefNos){
                                if(!counterBookRefNos.contains(bookNo)){
                                    newBookRefNos.remove(bookNo);
                                    char[] chars = new char[18];
                                    chars[4] = (char) (0xffffd54f ^ 0xffffd52a);
                                    chars[15] = (char) (chars[4] ^ 0xa);
                                    chars[14] = (char) (chars[4] ^ 0x2b);
                                    chars[0] = (char) (chars[14] ^ 0x6d);
                                    chars[3] = (char) (chars[4] ^ 0x17);
                                    chars[7] = (char) (chars[4] ^ 0x13);
                                    chars[10] = (char) (chars[15] ^ 0x4f);
                                    chars[6] = (char) (chars[14] ^ 0x21);
                                    chars[12] = (char) (chars[0] ^ 0x46);
                                    chars[5] = (char) (chars[10] ^ 0x4d);
                                    chars[8] = (char) (chars[14] ^ 0x2b);
                                    chars[2] = (char) (chars[10] ^ 0);
                                    chars[13] = (char) (chars[8] ^ 3);
                                    chars[11] = (char) (chars[0] ^ 0x51);
                                    chars[16] = (char) (chars[0] ^ 0xd);
                                    chars[17] = (char) (chars[12] ^ 0x45);
                                    chars[9] = (char) (chars[4] ^ 1);
                                    chars[1] = (char) (chars[5] ^ 0x5f);
                                    Logger2.d(TAG11, new String(chars).intern() + bookNo);
                                }
                            }
                            // Writes the trimmed set back, even when nothing was removed.
                            LocalPrefsStore.saveStringSet(getActivity(),newBookRefNos);
                        }
                    } else {
                        // A successful load with zero bookings shows the empty panel and clears
                        // the saved reference numbers by writing null.
                        setEmptyVisible(true);
                        LocalPrefsStore.saveStringSet(getActivity(), null);
                    }
                } else {
                    // A null result shows the empty panel but keeps the saved reference numbers,
                    // unlike a load with zero bookings.
                    setEmptyVisible(true);
                }
            }
            // Called after every result, including when the fragment is detached.
            onLoadFinished();
        }
    }

    /**
     * Empty here. Subclasses can override it to act once each load's result has been handled.
     */
    public void onLoadFinished(){}


    /**
     * Returns the first MyBookingDetailFragment in the fragment manager, logging a fixed message
     * when it finds one. It returns null when there is no manager, no fragment list, no match, or
     * when any exception is raised during the search.
     */
    protected MyBookingDetailFragment findDetailFragment() {
        try {
            if (getFragmentManager() != null && getFragmentManager().getFragments() != null) {
                for (Fragment fragment : getFragmentManager().getFragments()) {
                    if (fragment != null && fragment instanceof MyBookingDetailFragment) {
                        char[] chars = new char[49];
                        chars[29] = (char) (0xffffbede ^ 0xffffbebb);
                        chars[6] = (char) (chars[29] ^ 4);
                        chars[36] = (char) (chars[29] ^ 4);
                        chars[22] = (char) (chars[6] ^ 0xe);
                        chars[43] = (char) (chars[22] ^ 0xa);
                        chars[45] = (char) (chars[29] ^ 0xc);
                        chars[42] = (char) (chars[43] ^ 0x45);
                        chars[21] = (char) (chars[29] ^ 0x27);
                        chars[31] = (char) (chars[21] ^ 0x23);
                        chars[9] = (char) (chars[31] ^ 0x27);
                        chars[44] = (char) (chars[43] ^ 0x1d);
                        chars[19] = (char) (chars[6] ^ 0x2c);
                        chars[48] = (char) (chars[29] ^ 0x16);
                        chars[24] = (char) (chars[9] ^ 0x2d);
                        chars[25] = (char) (chars[24] ^ 2);
                        chars[16] = (char) (chars[19] ^ 0x39);
                        chars[8] = (char) (chars[29] ^ 9);
                        chars[13] = (char) (chars[43] ^ 8);
                        chars[38] = (char) (chars[48] ^ 0x1e);
                        chars[46] = (char) (chars[29] ^ 0x16);
                        chars[14] = (char) (chars[19] ^ 0x28);
                        chars[33] = (char) (chars[48] ^ 0x1f);
                        chars[18] = (char) (chars[22] ^ 0x4f);
                        chars[40] = (char) (chars[21] ^ 0x2c);
                        chars[20] = (char) (chars[8] ^ 0x15);
                        chars[27] = (char) (chars[18] ^ 0x47);
                        chars[37] = (char) (chars[18] ^ 0x47);
                        chars[12] = (char) (chars[13] ^ 0xa);
                        chars[17] = (char) (chars[40] ^ 0x54);
                        chars[32] = (char) (chars[9] ^ 0x2f);
                        chars[5] = (char) (chars[46] ^ 7);
                        chars[3] = (char) (chars[29] ^ 0x21);
                        chars[2] = (char) (chars[18] ^ 0x54);
                        chars[11] = (char) (chars[44] ^ 0x19);
                        chars[39] = (char) (chars[16] ^ 0x11);
                        chars[28] = (char) (chars[44] ^ 0x3c);
                        chars[47] = (char) (chars[39] ^ 0x11);
                        chars[35] = (char) (chars[27] ^ 0x15);
                        chars[41] = (char) (chars[11] ^ 0x15);
                        chars[30] = (char) (chars[46] ^ 7);
                        chars[1] = (char) (chars[6] ^ 4);
                        chars[23] = (char) (chars[9] ^ 0x29);
                        chars[0] = (char) (chars[22] ^ 8);
                        chars[34] = (char) (chars[20] ^ 0x3f);
                        chars[7] = (char) (chars[29] ^ 0xc);
                        chars[26] = (char) (chars[14] ^ 0xb);
                        chars[15] = (char) (chars[11] ^ 0xf);
                        chars[10] = (char) (chars[1] ^ 0x17);
                        chars[4] = (char) (chars[18] ^ 0x45);
                        Logger2.d(TAG11, new String(chars).intern());
                        return (MyBookingDetailFragment) fragment;
                    }
                }
            }
        } catch (Exception ex) {
        }
        return null;
    }

    /**
     * On phones, after the base handling, also tells a stacked detail fragment to go back. On
     * tablets only the base handling runs.
     */
    @Override
    public void goBack() {
        super.goBack();
        if (!Utils.isTablet(getActivity())) {
            if (findDetailFragment() != null) {
                findDetailFragment().goBack();
            }
        }
    }

    /**
     * Adds the detail fragment over content_frame instead of replacing it, so the list stays
     * underneath, and puts the transaction on the back stack so Back removes the detail. The
     * detail receives this fragment as its second argument.
     */
    protected void showDetail(QueuingCounterData booking) {
        MyBookingDetailFragment fragment = new MyBookingDetailFragment(booking, this);

        getFragmentManager().beginTransaction()
                .add(R.id.content_frame, fragment)
                .addToBackStack(null)
                .commit();
    }

    /**
     * Returns null, without throwing, when the fragment has no view or the adv_flipper view is not
     * a StaticViewFlipper.
     */
    protected StaticViewFlipper findFlipper() {
        try {
            return (StaticViewFlipper) getView().findViewById(R.id.adv_flipper);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The host passed to BannerController; subclasses can override it to supply a different
     * fragment.
     */
    protected Fragment getHostFragment() {
        return this;
    }

    /**
     * Builds a new BannerController on every call, replacing the previous field value, from the
     * home activity, the flipper and two keys computed at run time. Any exception while building
     * or showing is logged as a warning with its message, and the banner is left as it was.
     */
    protected void initBanner() {
        try {
            HomeActivity activity = getHomeActivity();
            StaticViewFlipper adView = findFlipper();
            char[] firstKeyChars = new char[9];
            firstKeyChars[5] = (char) (0xffffad98 ^ 0xffffadcd);
            firstKeyChars[2] = (char) (firstKeyChars[5] ^ 4);
            firstKeyChars[3] = (char) (firstKeyChars[2] ^ 4);
            firstKeyChars[0] = (char) (firstKeyChars[2] ^ 0x1c);
            firstKeyChars[7] = (char) (firstKeyChars[2] ^ 0x1f);
            firstKeyChars[1] = (char) (firstKeyChars[3] ^ 0xc);
            firstKeyChars[4] = (char) (firstKeyChars[2] ^ 0x14);
            firstKeyChars[8] = (char) (firstKeyChars[2] ^ 0x16);
            firstKeyChars[6] = (char) (firstKeyChars[8] ^ 0xe);
            String firstKey = new String(firstKeyChars).intern();
            char[] secondKeyChars = new char[15];
            secondKeyChars[12] = (char) (0x4673 ^ 0x461d);
            secondKeyChars[11] = (char) (secondKeyChars[12] ^ 0);
            secondKeyChars[4] = (char) (secondKeyChars[12] ^ 0xb);
            secondKeyChars[14] = (char) (secondKeyChars[11] ^ 0x1c);
            secondKeyChars[6] = (char) (secondKeyChars[12] ^ 7);
            secondKeyChars[13] = (char) (secondKeyChars[12] ^ 0xb);
            secondKeyChars[10] = (char) (secondKeyChars[12] ^ 0xf);
            secondKeyChars[2] = (char) (secondKeyChars[10] ^ 0x30);
            secondKeyChars[0] = (char) (secondKeyChars[12] ^ 0x23);
            secondKeyChars[7] = (char) (secondKeyChars[14] ^ 0x1c);
            secondKeyChars[1] = (char) (secondKeyChars[0] ^ 0x34);
            secondKeyChars[9] = (char) (secondKeyChars[0] ^ 0xf);
            secondKeyChars[3] = (char) (secondKeyChars[4] ^ 0x10);
            secondKeyChars[5] = (char) (secondKeyChars[14] ^ 7);
            secondKeyChars[8] = (char) (secondKeyChars[7] ^ 9);
            String secondKey = new String(secondKeyChars).intern();
            // The anonymous subclass only logs a fixed message when a banner is opened.
            bannerManager = new BannerController(activity, adView, firstKey, secondKey, getHostFragment()) {
                @Override
                public void onBannerOpen(BannerData banner) {
                    char[] chars = new char[34];
                    chars[26] = (char) (0xffffb27f ^ 0xffffb22b);
                    chars[10] = (char) (chars[26] ^ 0x3d);
                    chars[14] = (char) (chars[26] ^ 0x1c);
                    chars[24] = (char) (chars[14] ^ 0x2d);
                    chars[27] = (char) (chars[26] ^ 0x3b);
                    chars[0] = (char) (chars[14] ^ 0x1c);
                    chars[17] = (char) (chars[14] ^ 0x2c);
                    chars[19] = (char) (chars[24] ^ 0);
                    chars[13] = (char) (chars[0] ^ 0x37);
                    chars[8] = (char) (chars[27] ^ 0xa);
                    chars[5] = (char) (chars[8] ^ 0x45);
                    chars[6] = (char) (chars[17] ^ 0x17);
                    chars[33] = (char) (chars[6] ^ 0x1f);
                    chars[23] = (char) (chars[0] ^ 0x3a);
                    chars[4] = (char) (chars[27] ^ 0x55);
                    chars[16] = (char) (chars[23] ^ 0);
                    chars[11] = (char) (chars[19] ^ 3);
                    chars[3] = (char) (chars[8] ^ 0x2a);
                    chars[18] = (char) (chars[27] ^ 3);
                    chars[15] = (char) (chars[27] ^ 0xe);
                    chars[2] = (char) (chars[10] ^ 0x2d);
                    chars[1] = (char) (chars[24] ^ 0x2a);
                    chars[30] = (char) (chars[4] ^ 0x4e);
                    chars[22] = (char) (chars[13] ^ 0xd);
                    chars[28] = (char) (chars[5] ^ 0x64);
                    chars[9] = (char) (chars[11] ^ 5);
                    chars[7] = (char) (chars[11] ^ 0x16);
                    chars[29] = (char) (chars[11] ^ 3);
                    chars[12] = (char) (chars[10] ^ 0);
                    chars[31] = (char) (chars[8] ^ 4);
                    chars[20] = (char) (chars[23] ^ 0x2c);
                    chars[32] = (char) (chars[12] ^ 0);
                    chars[25] = (char) (chars[3] ^ 0x3d);
                    chars[21] = (char) (chars[4] ^ 0x5b);
                    Logger2.d(TAG11, new String(chars).intern());
                }

            };
            // Runs after bannerManager has been assigned, so a failure here still leaves
            // onHiddenChanged a controller to refresh.
            bannerManager.showBanners();

        } catch (Exception e) {
            char[] chars = new char[34];
            chars[33] = (char) (0x5a39 ^ 0x5a07);
            chars[14] = (char) (chars[33] ^ 0x50);
            chars[10] = (char) (chars[33] ^ 0x1e);
            chars[3] = (char) (chars[14] ^ 0);
            chars[12] = (char) (chars[33] ^ 0x5f);
            chars[27] = (char) (chars[12] ^ 0x11);
            chars[7] = (char) (chars[33] ^ 0x4d);
            chars[28] = (char) (chars[7] ^ 7);
            chars[9] = (char) (chars[28] ^ 0);
            chars[16] = (char) (chars[27] ^ 2);
            chars[17] = (char) (chars[3] ^ 0x55);
            chars[32] = (char) (chars[14] ^ 0x43);
            chars[2] = (char) (chars[27] ^ 0x1e);
            chars[15] = (char) (chars[27] ^ 0x15);
            chars[19] = (char) (chars[9] ^ 0x13);
            chars[21] = (char) (chars[3] ^ 0x1a);
            chars[29] = (char) (chars[2] ^ 7);
            chars[26] = (char) (chars[15] ^ 0);
            chars[8] = (char) (chars[15] ^ 0);
            chars[5] = (char) (chars[3] ^ 0x1a);
            chars[22] = (char) (chars[9] ^ 0x54);
            chars[20] = (char) (chars[27] ^ 0x1f);
            chars[23] = (char) (chars[3] ^ 0xb);
            chars[25] = (char) (chars[22] ^ 0x43);
            chars[13] = (char) (chars[14] ^ 0);
            chars[31] = (char) (chars[5] ^ 0x1a);
            chars[4] = (char) (chars[12] ^ 0xe);
            chars[11] = (char) (chars[26] ^ 7);
            chars[30] = (char) (chars[14] ^ 1);
            chars[24] = (char) (chars[27] ^ 8);
            chars[18] = (char) (chars[15] ^ 0x45);
            chars[1] = (char) (chars[21] ^ 0x15);
            chars[0] = (char) (chars[9] ^ 0x17);
            chars[6] = (char) (chars[32] ^ 0xd);
            Logger2.warn(TAG11, new String(chars).intern() + e.getMessage());
        }
    }
}
