/*
 * Lists service notices and opens a detail fragment for the notice the user taps, or for the one
 * named by an id in the fragment arguments. refresh wires the row click handler, reads that
 * pending id and requests the notice file. Each request's ListLoadCallback calls populateList when
 * it finishes; populateList reads the stored list for the current locale, installs a new
 * NoticeAdapter and then tries selectPendingNotice. openDetail passes the notice and its position
 * to ServeNoticeDetailFragment and pushes that fragment over this one on the back stack.
 */
package com.brilalix.com.fragment.routineinformation;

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
import com.brilalix.com.fragment.BaseFragment;
import com.brilalix.com.manager.DataManager;
import com.brilalix.com.manager.FileDownloader;
import com.brilalix.com.util.Utils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Locale;

public class ServeNoticeFragment extends BaseContentFragment {
    /**
     * Calls populateList on every finish, whether the download succeeded or not, so a failed
     * request still shows whatever list readList returns.
     */
    private class ListLoadCallback implements FileDownloader.ChangeListener {

        @Override
        public void onFinish(boolean result) {
            ServeNoticeFragment.this.populateList();
        }

        @Override
        public void onStart2() {
        }
    }

    /**
     * Adapts the notice list passed to it; it holds that list reference, so row positions equal
     * list indexes.
     */
    private class NoticeAdapter extends BaseAdapter {
        private List<ServiceNoticeData> notices;
        private Context context;

        @Override
        public Object getItem(int i) {
            return getNotice(i);
        }

        public NoticeAdapter(Context context, List<ServiceNoticeData> list) {
            this.notices = list;
            this.context = context;
        }

        @Override
        public int getCount() {
            // A null list shows as an empty list instead of throwing.
            return this.notices == null ? 0 : this.notices.size();
        }

        public ServiceNoticeData getNotice(int i) {
            // No bounds check here: i must be below getCount().
            return this.notices.get(i);
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A recycled row view is reused; a new row is inflated only when none is offered.
            if (view == null) {
                view = LayoutInflater.from(this.context).inflate(R.layout.list_item_serve_notice, null);
            }
            // Rows alternate backgrounds by position: positions 1, 3 and 5 take the even drawable,
            // and 0, 2 and 4 take the odd one. Every call sets one of them, so a recycled view
            // never keeps the background of its previous row.
            if (i % 2 > 0) {
                view.setBackgroundDrawable(ServeNoticeFragment.this.getResources().getDrawable(R.drawable.listview_item_background_even_selectable));
            } else {
                view.setBackgroundDrawable(ServeNoticeFragment.this.getResources().getDrawable(R.drawable.listview_item_background_odd_selectable));
            }
            ((TextView) view.findViewById(R.id.name)).setText(Utils.parseHtml(getNotice(i).getMessageTitle()));
            return view;
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the id, so ids do not follow a notice when the list reloads
            // in a different order.
            return i;
        }
    }

    private ListView listView;
    /**
     * Last list read by populateList; selectPendingNotice searches it, and it may be null after a
     * failed read.
     */
    private List<ServiceNoticeData> notices;
    /**
     * Id of a notice to open once the list has loaded, taken from the arguments; it is reset after
     * that notice has been opened.
     */
    private String pendingId;

    public static ServeNoticeFragment newInstance() {
        return new ServeNoticeFragment();
    }

    @Override
    public void refresh() {
        // listView is assigned only here, and populateList calls setAdapter on it, so refresh must
        // run before any request finishes.
        this.listView = (ListView) this.getView().findViewById(R.id.listview);
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                view.setSelected(true);
                // This reads from the adapter shown on screen, so position i matches the
                // row that was tapped.
                ServiceNoticeData serviceNoticeData = (ServiceNoticeData) adapterView.getItemAtPosition(i);
                openDetail(serviceNoticeData, i);
            }
        });
        // The arguments are read before the fetch so that pendingId is already set when the first
        // populateList runs.
        readArguments();
        fetchNotices();
    }

    private void openDetail(ServiceNoticeData serviceNoticeData, int i) {
        BaseFragment serveNoticeDetailFragment = new ServeNoticeDetailFragment();
        Bundle bundle = new Bundle();
        // The key is assembled at runtime and must equal the key ServeNoticeDetailFragment builds
        // for getSerializable; otherwise the detail view finds no notice.
        char[] chars = new char[13];
        chars[8] = (char) (0xffff863a ^ 0xffff8655);
        chars[1] = (char) (chars[8] ^ 10);
        chars[5] = (char) (chars[8] ^ 12);
        chars[0] = (char) (chars[5] ^ 48);
        chars[7] = (char) (chars[0] ^ 29);
        chars[9] = (char) (chars[1] ^ 17);
        chars[11] = (char) (chars[5] ^ 0);
        chars[10] = (char) (chars[5] ^ 10);
        chars[2] = (char) (chars[8] ^ 29);
        chars[4] = (char) (chars[11] ^ 10);
        chars[3] = (char) (chars[0] ^ 37);
        chars[12] = (char) (chars[10] ^ 12);
        chars[6] = (char) (chars[3] ^ 19);
        bundle.putSerializable(new String(chars).intern(), serviceNoticeData);
        // A second key, under which the row position is stored; the detail fragment reads it back
        // with getInt.
        chars = new char[12];
        chars[3] = (char) (0xffffa3d8 ^ 0xffffa3ae);
        chars[8] = (char) (chars[3] ^ 24);
        chars[7] = (char) (chars[3] ^ 63);
        chars[6] = (char) (chars[8] ^ 11);
        chars[4] = (char) (chars[8] ^ 7);
        chars[1] = (char) (chars[7] ^ 44);
        chars[2] = (char) (chars[6] ^ 23);
        chars[10] = (char) (chars[8] ^ 11);
        chars[9] = (char) (chars[4] ^ 13);
        chars[11] = (char) (chars[4] ^ 17);
        chars[0] = (char) (chars[4] ^ 58);
        chars[5] = (char) (chars[4] ^ 10);
        bundle.putInt(new String(chars).intern(), i);
        serveNoticeDetailFragment.setArguments(bundle);
        // Animations only apply to operations added after they are set
        getFragmentManager().beginTransaction().setCustomAnimations(R.anim.push_enter, R.anim.push_exit, R.anim.pop_enter, R.anim.pop_exit).hide(this).add(R.id.content_frame, serveNoticeDetailFragment).addToBackStack(null).commit();
        // The home activity is told about the push right after commit, which only schedules the
        // transaction.
        getHomeActivity().onFragmentPushed();
    }

    private void fetchNotices() {
        // Exceptions from the request are caught and dropped; the list then stays as it was last
        // populated.
        try {
            char[] chars = new char[13];
            chars[11] = (char) (0x7c90 ^ 0x7cf3);
            chars[7] = (char) (chars[11] ^ 45);
            chars[9] = (char) (chars[11] ^ 23);
            chars[6] = (char) (chars[9] ^ 17);
            chars[8] = (char) (chars[9] ^ 27);
            chars[4] = (char) (chars[6] ^ 12);
            chars[0] = (char) (chars[11] ^ 48);
            chars[3] = (char) (chars[7] ^ 56);
            chars[5] = (char) (chars[6] ^ 6);
            chars[1] = (char) (chars[7] ^ 43);
            chars[12] = (char) (chars[6] ^ 0);
            chars[10] = (char) (chars[11] ^ 10);
            chars[2] = (char) (chars[11] ^ 17);
            // A new ListLoadCallback is made for each request, and refresh, onResume and onVisible
            // all call this method, so one appearance of the screen can lead to several
            // populateList calls.
            DataManager.requestFiles(new String[]{new String(chars).intern()}, new ListLoadCallback());
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        char[] chars = new char[13];
        chars[7] = (char) (0x1538 ^ 0x1576);
        chars[2] = (char) (chars[7] ^ 0x3c);
        chars[9] = (char) (chars[2] ^ 6);
        chars[8] = (char) (chars[9] ^ 0x1b);
        chars[3] = (char) (chars[2] ^ 4);
        chars[11] = (char) (chars[9] ^ 0x17);
        chars[5] = (char) (chars[3] ^ 0x15);
        chars[12] = (char) (chars[9] ^ 0x11);
        chars[1] = (char) (chars[12] ^ 0);
        chars[10] = (char) (chars[7] ^ 0x27);
        chars[0] = (char) (chars[1] ^ 0x36);
        chars[4] = (char) (chars[12] ^ 0xc);
        chars[6] = (char) (chars[8] ^ 0xa);
        DataManager.invalidate(new String(chars).intern());
        fetchNotices();
    }

    private void populateList() {
        Type type = new TypeToken<JsonResultData<List<ServiceNoticeData>>>() {}.getType();
        DataManager dataManager = DataManager.getInstance();
        char[] chars = new char[13];
        chars[5] = (char) (0x7f98 ^ 0x7ffb);
        chars[2] = (char) (chars[5] ^ 0x11);
        chars[7] = (char) (chars[2] ^ 0x3c);
        chars[6] = (char) (chars[2] ^ 0x17);
        chars[12] = (char) (chars[7] ^ 0x2b);
        chars[4] = (char) (chars[6] ^ 0xc);
        chars[10] = (char) (chars[2] ^ 0x1b);
        chars[3] = (char) (chars[7] ^ 0x38);
        chars[9] = (char) (chars[10] ^ 0x1d);
        chars[0] = (char) (chars[12] ^ 0x36);
        chars[8] = (char) (chars[0] ^ 0x3c);
        chars[1] = (char) (chars[4] ^ 0xc);
        chars[11] = (char) (chars[10] ^ 0xa);
        // notices is replaced on every read, even by null; a null or empty result leaves the
        // previous adapter on screen.
        this.notices = dataManager.readList(type, new String(chars).intern(), Locale.getDefault().toString());
        if (this.notices != null && !this.notices.isEmpty()) {
            NoticeAdapter noticeAdapter = new NoticeAdapter(this.getActivity(), this.notices);
            // A fresh adapter is installed after each successful read instead of updating the old
            // one.
            this.listView.setAdapter(noticeAdapter);
            noticeAdapter.notifyDataSetChanged();
            // Runs after the adapter is set, so a pending notice opens on top of a list that is
            // already filled.
            selectPendingNotice();
        }
    }

    @Override
    public void refresh2() {
        // Same gate as in the detail fragment: nothing happens until the home activity's content
        // is ready.
        if (getHomeActivity().contentReady) {
            onVisible();
        }
    }

    @Override
    public void onVisible() {
        char[] chars = new char[11];
        chars[2] = (char) (0xffff962a ^ 0xffff9678);
        chars[5] = (char) (chars[2] ^ 28);
        chars[7] = (char) (chars[2] ^ 6);
        chars[0] = (char) (chars[2] ^ 1);
        chars[3] = (char) (chars[7] ^ 2);
        chars[6] = (char) (chars[0] ^ 28);
        chars[1] = (char) (chars[2] ^ 23);
        chars[10] = (char) (chars[2] ^ 23);
        chars[9] = (char) (chars[6] ^ 12);
        chars[4] = (char) (chars[10] ^ 0);
        chars[8] = (char) (chars[7] ^ 29);
        showMessage(new String(chars).intern());
        ((TextView) this.getActivity().findViewById(R.id.copyright)).setText(R.string.copyright);
        // Fetching here as well means that each time the list becomes visible, it is requested and
        // rebuilt again.
        fetchNotices();
    }

    private void readArguments() {
        Bundle arguments = this.getArguments();
        // Without arguments, or without the key checked below, pendingId keeps its current value.
        if (arguments != null) {
            char[] chars = new char[10];
            chars[2] = (char) (0xffffb0ca ^ 0xffffb093);
            chars[9] = (char) (chars[2] ^ 29);
            chars[0] = (char) (chars[9] ^ 15);
            chars[3] = (char) (chars[0] ^ 20);
            chars[7] = (char) (chars[2] ^ 20);
            chars[1] = (char) (chars[3] ^ 26);
            chars[5] = (char) (chars[2] ^ 13);
            chars[4] = (char) (chars[3] ^ 22);
            chars[6] = (char) (chars[4] ^ 12);
            chars[8] = (char) (chars[9] ^ 13);
            if (arguments.containsKey(new String(chars).intern())) {
                chars = new char[10];
                chars[6] = (char) (0x63f0 ^ 0x63b5);
                chars[1] = (char) (chars[6] ^ 0);
                chars[0] = (char) (chars[6] ^ 14);
                chars[3] = (char) (chars[1] ^ 26);
                chars[8] = (char) (chars[3] ^ 22);
                chars[2] = (char) (chars[8] ^ 16);
                chars[4] = (char) (chars[2] ^ 16);
                chars[7] = (char) (chars[8] ^ 4);
                chars[5] = (char) (chars[7] ^ 25);
                chars[9] = (char) (chars[2] ^ 29);
                this.pendingId = arguments.getString(new String(chars).intern());
            }
        }
    }

    /**
     * Returns true only when a pending notice was found and opened; a missing list, no pending id
     * or no match all return false.
     */
    public boolean selectPendingNotice() {
        if (this.notices == null) {
            return false;
        }
        // A null id and an empty id both mean that nothing is pending.
        if (this.pendingId == null || this.pendingId.equals(new String(new char[0]).intern())) {
            return false;
        }
        int i = 0;
        // Example: with notices whose ids are 3, 5 and 8 and pendingId 5, the loop reaches i = 1
        // and opens the second notice at position 1. With pendingId 6 it returns false and leaves
        // pendingId unchanged.
        for (ServiceNoticeData serviceNoticeData : this.notices) {
            // equals is called on each notice's id, so every id in the list must be non-null.
            if (serviceNoticeData.getId().equals(this.pendingId)) {
                // Reset to the value the guard above rejects, and before opening, so later
                // populateList calls after each refetch do not open the same notice again.
                this.pendingId = new String(new char[0]).intern();
                openDetail(serviceNoticeData, i);
                return true;
            }
            i++;
        }
        return false;
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_serve_notice;
    }
}
