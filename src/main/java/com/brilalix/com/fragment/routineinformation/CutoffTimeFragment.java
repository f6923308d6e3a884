/*
 * Shows bank cut-off entries (title, fee, remarks) in a ListView backed by an inner BaseAdapter.
 * refresh looks up the list view, registers a download listener with DataManager and tells the
 * home activity the current page, while refresh2 only updates the current page after the base
 * refresh2. When the listener's onFinish fires, loadCutoffTimes reads the locale-specific list,
 * stores it and installs a fresh adapter. That load uses listView, which only refresh assigns, so
 * refresh must run before any load.
 */
package com.brilalix.com.fragment.routineinformation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brilalix.com.HomeActivity;
import com.brilalix.com.R;
import com.brilalix.com.data.BankCutOffData;
import com.brilalix.com.data.JsonResultData;
import com.brilalix.com.fragment.BaseFragment;
import com.brilalix.com.manager.DataManager;
import com.brilalix.com.manager.FileDownloader;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Locale;

public class CutoffTimeFragment extends BaseFragment {

    /**
     * Result of the latest load, possibly null or empty; when it is non-empty it is the same list
     * handed to the newest adapter.
     */
    private List<BankCutOffData> cutoffTimes;
    private ListView listView;

    public static CutoffTimeFragment newInstance() {
        return new CutoffTimeFragment();
    }

    @Override
    public void refresh(){
        // Assigned before the listener is registered, so listView is already set by the time that
        // listener exists.
        listView = (ListView)getView().findViewById(R.id.customer_hotline_list);
        registerListener();
        HomeActivity activity = getHomeActivity();
        char[] cs = new char[10];
        // The page name is a 10-char string filled in dependency order, each char XORed from a
        // literal or an earlier slot.
        cs[4] = (char)(0xffff9bc8 ^ 0xffff9b8e);
        cs[3] = (char)(cs[4] ^ 0x9);
        cs[8] = (char)(cs[3] ^ 0x2);
        cs[5] = (char)(cs[3] ^ 0x9);
        cs[7] = (char)(cs[5] ^ 0xf);
        cs[6] = (char)(cs[4] ^ 0x12);
        cs[9] = (char)(cs[6] ^ 0x11);
        cs[0] = (char)(cs[8] ^ 0xe);
        cs[2] = (char)(cs[7] ^ 0x1d);
        cs[1] = (char)(cs[9] ^ 0x10);
        activity.setCurrentPage(new String(cs).intern());
    }

    private void registerListener() {
        // Exceptions while building the key or registering are swallowed; the page then gets no
        // list update from this call.
        try {
            char[] cs = new char[10];
            cs[1] = (char)(0x4c06 ^ 0x4c67);
            cs[2] = (char)(cs[1] ^ 0xf);
            cs[7] = (char)(cs[2] ^ 0x21);
            cs[9] = (char)(cs[2] ^ 0x8);
            cs[8] = (char)(cs[2] ^ 0x8);
            cs[3] = (char)(cs[9] ^ 0xd);
            cs[5] = (char)(cs[9] ^ 0x13);
            cs[6] = (char)(cs[7] ^ 0x3b);
            cs[4] = (char)(cs[1] ^ 0x22);
            cs[0] = (char)(cs[1] ^ 0x23);
            DataManager.addListener(new String(cs).intern(), new CutoffReloadListener());
        }catch(Exception ex){
        }
    }

    @Override
    public void refresh2(){
        // Unlike refresh, this path neither assigns listView nor registers the listener; it only
        // updates the current page, with a separately built name.
        super.refresh2();
        HomeActivity activity = getHomeActivity();
        char[] cs = new char[10];
        cs[3] = (char)(0xffff8d91 ^ 0xffff8dde);
        cs[9] = (char)(cs[3] ^ 0xa);
        cs[6] = (char)(cs[3] ^ 0x1b);
        cs[4] = (char)(cs[3] ^ 0x9);
        cs[5] = (char)(cs[6] ^ 0x12);
        cs[1] = (char)(cs[9] ^ 0x10);
        cs[0] = (char)(cs[3] ^ 0xc);
        cs[7] = (char)(cs[5] ^ 0xf);
        cs[8] = (char)(cs[1] ^ 0x18);
        cs[2] = (char)(cs[9] ^ 0x11);
        activity.setCurrentPage(new String(cs).intern());
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_cutoff_time;
    }

    private class CutoffReloadListener implements FileDownloader.DownloadListener2 {

        @Override
        public void onStart2() {
        }

        @Override
        public void onFinish(boolean isSuccess) {
            // isSuccess is ignored, so the stored data is read after every finish, failed or not.
            loadCutoffTimes();
        }
    }

    private void loadCutoffTimes(){
        Type type = new TypeToken<JsonResultData<List<BankCutOffData>>>(){}.getType();
        DataManager dataManager = DataManager.getInstance();
        char[] cs = new char[10];
        cs[2] = (char)(0x1fd1 ^ 0x1fbf);
        cs[9] = (char)(cs[2] ^ 0x8);
        cs[4] = (char)(cs[9] ^ 0x25);
        cs[1] = (char)(cs[4] ^ 0x22);
        cs[0] = (char)(cs[4] ^ 0x1);
        cs[3] = (char)(cs[4] ^ 0x28);
        cs[7] = (char)(cs[1] ^ 0x2e);
        cs[5] = (char)(cs[9] ^ 0x13);
        cs[8] = (char)(cs[3] ^ 0xd);
        cs[6] = (char)(cs[9] ^ 0x12);
        // Fetched by a built 10-char key plus the locale string, for example en_US; the TypeToken
        // above keeps the generic list type available at runtime.
        cutoffTimes = dataManager.getData(type, new String(cs).intern(), Locale.getDefault().toString());
        // A null or empty result keeps the previous adapter. Otherwise a new adapter replaces it,
        // and notifyDataSetChanged asks the list to redraw.
        if(cutoffTimes != null && !cutoffTimes.isEmpty()){
            CutoffTimeAdapter adapter = new CutoffTimeAdapter(getActivity(), cutoffTimes);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    public class CutoffTimeAdapter extends BaseAdapter{

        private List<BankCutOffData> items;

        @Override
		public Object getItem(int position){
			return getItemAt(position);
		}

        public CutoffTimeAdapter(Context context, List<BankCutOffData> items){
            super();
            this.items = items;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the ListView shows no rows instead of throwing.
            return items == null ? 0 : items.size();
        }

        public BankCutOffData getItemAt(int index){
            // Delegates to List.get, so an index outside 0..size-1 throws
            // IndexOutOfBoundsException.
            return items.get(index);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are inflated only when the ListView offers no recycled view. Every bind then
            // overwrites all three texts, so a reused row never keeps another item's values.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_cutoff_time_item, null);
            }

            BankCutOffData item = getItemAt(position);
            TextView titleText = (TextView)convertView.findViewById(R.id.title);
            titleText.setText(item.getTitle());

            TextView feeText = (TextView)convertView.findViewById(R.id.fee);
            feeText.setText(item.getFee());

            TextView remarkText = (TextView)convertView.findViewById(R.id.remark);
            remarkText.setText(item.getRemarks());
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids are not stable when the list is replaced.
            return position;
        }

    }
}
