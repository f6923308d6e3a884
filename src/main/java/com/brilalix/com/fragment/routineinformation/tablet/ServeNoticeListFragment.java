/*
 * Shows a list of service notices with the chosen notice's title and body beside it. refresh wires
 * row clicks, reads a preselected id and calls requestNoticeUpdate, which asks DataManager to
 * update one keyed dataset and passes a ConfigListener whose onFinish runs loadNotices.
 * loadNotices reads the list, binds it to a new NoticeAdapter and picks the notice to show: first
 * by id, then by index. Selection state lives in fields shared by the click handler, loadNotices,
 * restoreSelection and the adapter. refresh must run before a load completes, because it assigns
 * listView, which loadNotices and restoreSelection use.
 */
package com.brilalix.com.fragment.routineinformation.tablet;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brilalix.com.R;
import com.brilalix.com.data.JsonResultData;
import com.brilalix.com.data.ServiceNoticeData;
import com.brilalix.com.fragment.BaseContentFragment;
import com.brilalix.com.manager.DataManager;
import com.brilalix.com.manager.FileDownloader;
import com.brilalix.com.util.BackgroundTasks;
import com.brilalix.com.util.Utils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Locale;

public class ServeNoticeListFragment extends BaseContentFragment {

    /**
     * Assigned in refresh and null until then.
     */
    private ListView listView;
    private NoticeAdapter adapter;
    /**
     * The last non-empty list loaded. A later load that returns null or empty leaves it unchanged.
     */
    private List<ServiceNoticeData> notices;

    /**
     * Id of the notice to show. It is set from the arguments in readArguments or by a row click,
     * and refresh does not clear it, so a clicked id survives a refresh without arguments.
     */
    private String selectedId;
    /**
     * Position of the last clicked row. refresh resets it to 0, and loadNotices falls back to it
     * when no id matches.
     */
    private int selectedIndex;
    /**
     * When true, restoreSelection scrolls the matched row to 100 pixels below the top of the list.
     */
    boolean scrollToSelection = false;
    /**
     * Limits the background dispatch in loadNotices to the first load after each refresh. refresh
     * sets it and loadNotices clears it.
     */
    boolean firstLoad = true;
    /**
     * Kept on the fragment rather than the adapter, so it survives the new adapter each load
     * creates. getView compares each row position against it.
     */
    private int highlightedPosition = 0;

    /**
     * Attaches no arguments, so readArguments leaves selectedId alone unless a caller sets a
     * Bundle before refresh.
     */
    public static ServeNoticeListFragment newInstance() {
        ServeNoticeListFragment retval = new ServeNoticeListFragment();
        return retval;
    }

    /**
     * getView() must be non-null here, since the list view is looked up on it.
     */
    @Override
    public void refresh() {
        selectedIndex = 0;
        firstLoad = true;

        listView = (ListView) getView().findViewById(R.id.listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // notifyDataSetInvalidated redraws every row, so the previously highlighted row
                // goes back to its normal background.
                adapter.setHighlight(position);
                adapter.notifyDataSetInvalidated();
                // Both the index and the id are stored, so a later reload can find the same notice
                // by id and fall back to the position.
                selectedIndex = position;
                ServiceNoticeData notice = notices.get(selectedIndex);
                selectedId = notice.getId();
                showNotice(notice);

                // Builds two strings by XOR from a seed, one char at a time. Each entry derives
                // from one set earlier, so the statement order matters. Both strings go to a
                // background dispatch together with the clicked notice's id.
                char[] firstChars = new char[11];
                firstChars[4] = (char) (0xffff957f ^ 0xffff953a);
                firstChars[2] = (char) (firstChars[4] ^ 0x17);
                firstChars[9] = (char) (firstChars[4] ^ 6);
                firstChars[6] = (char) (firstChars[9] ^ 0xc);
                firstChars[0] = (char) (firstChars[4] ^ 0x16);
                firstChars[8] = (char) (firstChars[0] ^ 0x1a);
                firstChars[1] = (char) (firstChars[0] ^ 0x16);
                firstChars[10] = (char) (firstChars[2] ^ 0x17);
                firstChars[5] = (char) (firstChars[6] ^ 1);
                firstChars[3] = (char) (firstChars[2] ^ 4);
                firstChars[7] = (char) (firstChars[3] ^ 2);
                String first = new String(firstChars).intern();
                // String concatenation turns a null id into the text "null" instead of passing
                // null.
                String noticeId = notice.getId() + "";
                char[] lastChars = new char[9];
                lastChars[1] = (char) (0xfffff080 ^ 0xfffff0f4);
                lastChars[3] = (char) (lastChars[1] ^ 0x19);
                lastChars[4] = (char) (lastChars[1] ^ 0x37);
                lastChars[7] = (char) (lastChars[1] ^ 0x17);
                lastChars[5] = (char) (lastChars[3] ^ 1);
                lastChars[6] = (char) (lastChars[4] ^ 0x2a);
                lastChars[0] = (char) (lastChars[6] ^ 0x20);
                lastChars[8] = (char) (lastChars[6] ^ 2);
                lastChars[2] = (char) (lastChars[6] ^ 0xc);
                BackgroundTasks.dispatchInBackgroundWithArgs(first, noticeId, new String(lastChars).intern());
            }
        });

        // Runs before the update request so selectedId is set by the time loadNotices matches ids.
        readArguments();

        requestNoticeUpdate();
    }

    /**
     * Requests an update for a single key built by XOR. Any exception while building the key or
     * requesting is swallowed, so the list and shown notice stay as they were.
     */
    private void requestNoticeUpdate() {
        try {
            String[] keys = new String[1];
            char[] keyChars = new char[13];
            keyChars[4] = (char) (0x43b7 ^ 0x43de);
            keyChars[8] = (char) (keyChars[4] ^ 6);
            keyChars[10] = (char) (keyChars[4] ^ 0);
            keyChars[9] = (char) (keyChars[10] ^ 0x1d);
            keyChars[2] = (char) (keyChars[9] ^ 6);
            keyChars[1] = (char) (keyChars[9] ^ 0x11);
            keyChars[6] = (char) (keyChars[1] ^ 0);
            keyChars[5] = (char) (keyChars[8] ^ 0xc);
            keyChars[3] = (char) (keyChars[6] ^ 0x13);
            keyChars[7] = (char) (keyChars[10] ^ 0x27);
            keyChars[0] = (char) (keyChars[10] ^ 0x3a);
            keyChars[12] = (char) (keyChars[7] ^ 0x2b);
            keyChars[11] = (char) (keyChars[2] ^ 0x11);
            keys[0] = new String(keyChars).intern();
            DataManager.requestUpdate(keys, new ConfigListener());

        } catch (Exception e) {
        }
    }

    /**
     * Title and content are parsed as HTML, and links in them are made active. If the fragment no
     * longer has a view, it does nothing.
     */
    private void showNotice(ServiceNoticeData notice) {
        if (getView() != null) {
            TextView heading = (TextView) getView().findViewById(R.id.heading);
            TextView content = (TextView) getView().findViewById(R.id.content);

            heading.setText(Utils.parseHtml(notice.getMessageTitle()));
            content.setText(Utils.parseHtml(notice.getMessageContent()));

            Utils.enableLinks(heading);
            Utils.enableLinks(content);
        }
    }

    private void loadNotices() {

        // The anonymous TypeToken subclass keeps the generic type
        // JsonResultData<List<ServiceNoticeData>>, which erasure would lose, for getData to use.
        Type type = new TypeToken<JsonResultData<List<ServiceNoticeData>>>() {}.getType();
        DataManager dataManager = DataManager.getInstance();
        char[] keyChars = new char[13];
        keyChars[3] = (char) (0xd22 ^ 0xd54);
        keyChars[1] = (char) (keyChars[3] ^ 0x13);
        keyChars[2] = (char) (keyChars[3] ^ 4);
        keyChars[9] = (char) (keyChars[3] ^ 2);
        keyChars[12] = (char) (keyChars[1] ^ 0);
        keyChars[7] = (char) (keyChars[1] ^ 0x2b);
        keyChars[8] = (char) (keyChars[2] ^ 0x1d);
        keyChars[0] = (char) (keyChars[8] ^ 0x3c);
        keyChars[6] = (char) (keyChars[2] ^ 0x17);
        keyChars[10] = (char) (keyChars[12] ^ 0xc);
        keyChars[5] = (char) (keyChars[0] ^ 0x30);
        keyChars[11] = (char) (keyChars[5] ^ 0);
        keyChars[4] = (char) (keyChars[0] ^ 0x3a);
        // The key is passed together with the default locale string.
        List<ServiceNoticeData> loaded = dataManager.getData(type, new String(keyChars).intern(), Locale.getDefault().toString());

        // An empty or missing result keeps the previous list, adapter and shown notice.
        if (loaded == null || loaded.isEmpty()) {

            return;
        }
        notices = loaded;

        adapter = new NoticeAdapter(getActivity(), notices);
        listView.setAdapter(adapter);

        adapter.notifyDataSetChanged();

        // The order of choice is restoreSelection (id match with highlight), then this id scan,
        // then the index. This scan runs only after restoreSelection found nothing. It can match
        // only when selectedId is the empty string and some notice has an empty id.
        if (restoreSelection()) {
            return;
        }

        for (ServiceNoticeData n : notices) {
            if (selectedId != null && n != null && n.getId() != null && n.getId().equals(selectedId)) {
                showNotice(n);
                return;
            }
        }

        // The list is non-empty here. With 5 notices and selectedIndex 7, the index is out of
        // range, so notice 0 is shown. highlightedPosition is left as it was.
        ServiceNoticeData notice = notices.get(selectedIndex < notices.size() ? selectedIndex : 0);
        showNotice(notice);

        // Later reloads from onResume or onVisible skip this dispatch until refresh sets firstLoad
        // again.
        if (firstLoad) {
            firstLoad = false;
            // Two more XOR-built strings, with the shown notice's id between them, go to the same
            // background dispatch as the click handler uses.
            char[] firstChars = new char[11];
            firstChars[10] = (char) (0x369d ^ 0x36d8);
            firstChars[6] = (char) (firstChars[10] ^ 0xa);
            firstChars[5] = (char) (firstChars[10] ^ 0xb);
            firstChars[8] = (char) (firstChars[10] ^ 0xc);
            firstChars[4] = (char) (firstChars[8] ^ 0xc);
            firstChars[7] = (char) (firstChars[10] ^ 0x11);
            firstChars[0] = (char) (firstChars[8] ^ 0x1a);
            firstChars[2] = (char) (firstChars[6] ^ 0x1d);
            firstChars[3] = (char) (firstChars[2] ^ 4);
            firstChars[9] = (char) (firstChars[0] ^ 0x10);
            firstChars[1] = (char) (firstChars[7] ^ 0x11);
            String first = new String(firstChars).intern();
            String noticeId = notice.getId() + "";
            char[] lastChars = new char[9];
            lastChars[7] = (char) (0x1b8a ^ 0x1be9);
            lastChars[5] = (char) (lastChars[7] ^ 0xf);
            lastChars[0] = (char) (lastChars[7] ^ 0x2a);
            lastChars[6] = (char) (lastChars[5] ^ 5);
            lastChars[8] = (char) (lastChars[7] ^ 8);
            lastChars[1] = (char) (lastChars[8] ^ 0x1f);
            lastChars[2] = (char) (lastChars[5] ^ 9);
            lastChars[3] = (char) (lastChars[2] ^ 8);
            lastChars[4] = (char) (lastChars[8] ^ 0x28);
            BackgroundTasks.dispatchInBackgroundWithArgs(first, noticeId, new String(lastChars).intern());

        }
    }

    /**
     * Sets DataManager's current key to an XOR-built string before requesting the notice update.
     */
    @Override
    public void onResume() {
        super.onResume();
        char[] keyChars = new char[13];
        keyChars[3] = (char) (0xffff8db4 ^ 0xffff8dc2);
        keyChars[8] = (char) (keyChars[3] ^ 0x19);
        keyChars[10] = (char) (keyChars[3] ^ 0x1f);
        keyChars[6] = (char) (keyChars[8] ^ 0xa);
        keyChars[4] = (char) (keyChars[10] ^ 0);
        keyChars[7] = (char) (keyChars[6] ^ 0x2b);
        keyChars[2] = (char) (keyChars[8] ^ 0x1d);
        keyChars[5] = (char) (keyChars[2] ^ 0x11);
        keyChars[1] = (char) (keyChars[4] ^ 0xc);
        keyChars[12] = (char) (keyChars[10] ^ 0xc);
        keyChars[0] = (char) (keyChars[8] ^ 0x3c);
        keyChars[11] = (char) (keyChars[6] ^ 6);
        keyChars[9] = (char) (keyChars[4] ^ 0x1d);
        DataManager.setCurrentKey(new String(keyChars).intern());
        requestNoticeUpdate();
    }

    /**
     * Runs onVisible only when the fragment is attached and the home activity's content is
     * visible.
     */
    @Override
    public void refresh2() {
        if (isAdded() && getHomeActivity().contentVisible) {
            onVisible();
        }
    }

    /**
     * Read arguments passed through {@link Bundle} and eventually use it.
     */
    private void readArguments() {
        // If the Bundle contains the first key, selectedId takes the string stored under a second
        // key. The two keys are built separately. If the key is absent, selectedId keeps its
        // previous value.
        Bundle arguments = getArguments();
        if (arguments != null) {
            char[] keyChars = new char[10];
            keyChars[5] = (char) (0xffffb66e ^ 0xffffb63a);
            keyChars[8] = (char) (keyChars[5] ^ 0x1d);
            keyChars[7] = (char) (keyChars[8] ^ 4);
            keyChars[1] = (char) (keyChars[7] ^ 8);
            keyChars[4] = (char) (keyChars[5] ^ 0x1d);
            keyChars[0] = (char) (keyChars[5] ^ 0x1f);
            keyChars[3] = (char) (keyChars[8] ^ 0x16);
            keyChars[9] = (char) (keyChars[1] ^ 1);
            keyChars[6] = (char) (keyChars[8] ^ 0xc);
            keyChars[2] = (char) (keyChars[4] ^ 0x10);
            if (arguments.containsKey(new String(keyChars).intern())) {
                char[] valueKeyChars = new char[10];
                valueKeyChars[5] = (char) (0xffff927e ^ 0xffff922a);
                valueKeyChars[6] = (char) (valueKeyChars[5] ^ 0x11);
                valueKeyChars[4] = (char) (valueKeyChars[5] ^ 0x1d);
                valueKeyChars[2] = (char) (valueKeyChars[5] ^ 0xd);
                valueKeyChars[0] = (char) (valueKeyChars[2] ^ 0x12);
                valueKeyChars[1] = (char) (valueKeyChars[0] ^ 0xe);
                valueKeyChars[8] = (char) (valueKeyChars[2] ^ 0x10);
                valueKeyChars[7] = (char) (valueKeyChars[5] ^ 0x19);
                valueKeyChars[9] = (char) (valueKeyChars[8] ^ 0xd);
                valueKeyChars[3] = (char) (valueKeyChars[7] ^ 0x12);
                selectedId = arguments.getString(new String(valueKeyChars).intern());
            }
        }
    }

    /**
     * Restore previous selection if available.
     *
     * @return true if the previously selected notice was found and shown
     */
    public boolean restoreSelection() {
        // The scan runs in list order, so with duplicate ids the first match wins. Its index
        // equals the adapter row position.
        if (notices == null)
            return false;

        if (selectedId != null && !selectedId.equals("")) {

            int index = 0;
            for (ServiceNoticeData n : notices) {

                // With ids [a, b, c] and selectedId b, row 1 is highlighted, notice b is shown and
                // true is returned.
                if (n.getId().equals(selectedId)) {
                    adapter.setHighlight(index);
                    adapter.notifyDataSetChanged();

                    // setSelectionFromTop puts the row at index 100 pixels below the list's top
                    // edge.
                    if (scrollToSelection)
                        listView.setSelectionFromTop(index, 100);

                    showNotice(n);
                    return true;
                }
                index++;
            }
        }

        return false;
    }

    /**
     * onStart2 does nothing. onFinish reloads whatever the status, so after a failed update the
     * screen shows whatever getData returns.
     */
    private class ConfigListener implements FileDownloader.ChangeListener {

        @Override
        public void onStart2() {
        }

        @Override
        public void onFinish(boolean status) {

            loadNotices();
        }

    }

    @Override
    public void onVisible() {
        char[] messageChars = new char[11];
        messageChars[5] = (char) (0x609 ^ 0x647);
        messageChars[10] = (char) (messageChars[5] ^ 0xb);
        messageChars[4] = (char) (messageChars[5] ^ 0xb);
        messageChars[8] = (char) (messageChars[10] ^ 0xc);
        messageChars[3] = (char) (messageChars[4] ^ 0x13);
        messageChars[9] = (char) (messageChars[3] ^ 0x15);
        messageChars[7] = (char) (messageChars[4] ^ 0x11);
        messageChars[0] = (char) (messageChars[4] ^ 0x16);
        messageChars[6] = (char) (messageChars[7] ^ 0x1b);
        messageChars[1] = (char) (messageChars[5] ^ 0xb);
        messageChars[2] = (char) (messageChars[8] ^ 0x1b);
        showMessage(new String(messageChars).intern());
        ((TextView) getActivity().findViewById(R.id.copyright)).setText(R.string.copyright);

        requestNoticeUpdate();

    }

    /**
     * Holds the same list object loadNotices stores in notices, so click positions index notices
     * directly.
     */
    private class NoticeAdapter extends BaseAdapter {

        private List<ServiceNoticeData> items;
        private Context context;

        public NoticeAdapter(Context context, List<ServiceNoticeData> items) {
            this.items = items;
            this.context = context;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows.
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int pos) {
            return getNotice(pos);
        }

        @Override
        public long getItemId(int pos) {
            // The row position doubles as its id.
            return pos;
        }

        public ServiceNoticeData getNotice(int pos) {
            return items.get(pos);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view = convertView;

            // Recycled rows are reused. New rows are inflated with no parent.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.list_item_serve_notice, null);
            }

            // Highlighted rows get the selected backgrounds and others the selectable ones. Odd
            // positions (position % 2 > 0) use the even drawables and even positions use the odd
            // ones, so row 0 uses promotion_list_selected_bg_odd when highlighted.
            if (highlightedPosition == position) {

                if (position % 2 > 0) {

                    view.setBackgroundResource(R.drawable.promotion_list_selected_bg_even);

                } else {

                    view.setBackgroundResource(R.drawable.promotion_list_selected_bg_odd);
                }
            } else {
                if (position % 2 > 0) {
                    view.setBackgroundDrawable(getResources().getDrawable(R.drawable.listview_item_background_even_selectable));
                } else {
                    view.setBackgroundDrawable(getResources().getDrawable(R.drawable.listview_item_background_odd_selectable));
                }
            }

            TextView tv = (TextView) view.findViewById(R.id.name);
            tv.setText(Utils.parseHtml(getNotice(position).getMessageTitle()));

            return view;
        }

        /**
         * Writes the fragment's field. The caller must notify the adapter for rows to redraw.
         */
        public void setHighlight(int position) {
            highlightedPosition = position;
        }

    }

    /**
     * Layout resource for this fragment. It must contain the listview, heading and content views
     * looked up above.
     */
    @Override
    public int getLayoutResID() {
        return R.layout.fragment_serve_notice;
    }

}
