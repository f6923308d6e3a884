/*
 * Shows a multi-select list of currencies loaded for one currency code and lets the user pick at
 * most two. refresh reads a currency code, two preset codes and a preset flag from the fragment
 * arguments, then starts LoadFxDataTask, which fetches FxData off the UI thread and passes it
 * through toNameValuePairs to populateList. populateList builds the adapter, pre-selects rows
 * matching the presets when the flag is set, and installs a click handler that asks
 * validateCheckedCount before toggling a row. The adapter field is shared state: it stays null
 * until data loads, and getSelectedItems and reapplyPresets read it.
 */
package com.brilalix.com.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.brilalix.com.ManagedAsyncTask;
import com.brilalix.com.R;
import com.brilalix.com.adapter.PairedListAdapter;
import com.brilalix.com.adapter.SingleListAdapter;
import com.brilalix.com.data.FxData;
import com.brilalix.com.manager.DataManager;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class WidgetFxEditCurrencyFragment extends BaseFragment {

    /**
     * Assigned in refresh before the load task starts, because the task's prepare and
     * onPostExecute5 show and hide it.
     */
    protected ProgressBar progressBar;

    protected ListView listView;

    /**
     * Null until a load finishes with a non-empty list; deselectMatching and getSelectedItems
     * check for null before using it.
     */
    protected PairedListAdapter<NameValuePair> adapter;

    /**
     * When true, landscape orientation gets the paired adapter; portrait, and the default false,
     * get the single-column adapter.
     */
    boolean useGridLayout = false;

    /**
     * Code passed to fetchFxData and returned by getCurrencyCode; it is read again from the
     * arguments on each refresh.
     */
    String fxCode;

    /**
     * Decides whether populateList and reapplyPresets pre-select the rows whose codes match the
     * two preset codes.
     */
    boolean applyPresets;

    String firstPresetCode;

    String secondPresetCode;

    public static WidgetFxEditCurrencyFragment newInstance() {
        return new WidgetFxEditCurrencyFragment();
    }

    @Override
    public void refresh() {
        // The progress bar is looked up before the task runs, since prepare makes it visible right
        // away.
        progressBar = ((ProgressBar) getView().findViewById(R.id.progressBar));

        // Each argument key is assembled at run time from XOR'd character constants; the four keys
        // read the two preset codes, the preset flag and the currency code, in that order.
        char[] firstKey = new char[9];
        firstKey[6] = (char) (0x6465 ^ 0x640a);
        firstKey[5] = (char) (firstKey[6] ^ 0x2c);
        firstKey[8] = (char) (firstKey[6] ^ 0xa);
        firstKey[7] = (char) (firstKey[6] ^ 0xb);
        firstKey[3] = (char) (firstKey[6] ^ 0x1c);
        firstKey[2] = (char) (firstKey[3] ^ 1);
        firstKey[0] = (char) (firstKey[3] ^ 0x15);
        firstKey[4] = (char) (firstKey[3] ^ 7);
        firstKey[1] = (char) (firstKey[3] ^ 0x1a);
        firstPresetCode = getArguments().getString(new String(firstKey).intern());

        char[] secondKey = new char[10];
        secondKey[5] = (char) (0xffffd46e ^ 0xffffd40a);
        secondKey[7] = (char) (secondKey[5] ^ 0xb);
        secondKey[3] = (char) (secondKey[7] ^ 0);
        secondKey[4] = (char) (secondKey[7] ^ 1);
        secondKey[6] = (char) (secondKey[5] ^ 0x27);
        secondKey[8] = (char) (secondKey[5] ^ 0);
        secondKey[9] = (char) (secondKey[7] ^ 0xa);
        secondKey[2] = (char) (secondKey[3] ^ 0xc);
        secondKey[1] = (char) (secondKey[4] ^ 0xb);
        secondKey[0] = (char) (secondKey[1] ^ 0x16);
        secondPresetCode = getArguments().getString(new String(secondKey).intern());

        char[] presetsKey = new char[20];
        presetsKey[10] = (char) (0xfffff222 ^ 0xfffff241);
        presetsKey[7] = (char) (presetsKey[10] ^ 6);
        presetsKey[15] = (char) (presetsKey[7] ^ 4);
        presetsKey[0] = (char) (presetsKey[15] ^ 0x12);
        presetsKey[14] = (char) (presetsKey[0] ^ 0x15);
        presetsKey[1] = (char) (presetsKey[10] ^ 0xb);
        presetsKey[11] = (char) (presetsKey[1] ^ 0x1c);
        presetsKey[18] = (char) (presetsKey[14] ^ 0x12);
        presetsKey[8] = (char) (presetsKey[15] ^ 0xd);
        presetsKey[13] = (char) (presetsKey[11] ^ 0x11);
        presetsKey[19] = (char) (presetsKey[15] ^ 0x12);
        presetsKey[5] = (char) (presetsKey[10] ^ 7);
        presetsKey[2] = (char) (presetsKey[1] ^ 7);
        presetsKey[4] = (char) (presetsKey[5] ^ 8);
        presetsKey[3] = (char) (presetsKey[10] ^ 0x16);
        presetsKey[12] = (char) (presetsKey[1] ^ 0x2c);
        presetsKey[9] = (char) (presetsKey[3] ^ 0x10);
        presetsKey[16] = (char) (presetsKey[18] ^ 1);
        presetsKey[17] = (char) (presetsKey[3] ^ 0x19);
        presetsKey[6] = (char) (presetsKey[12] ^ 0x17);
        applyPresets = getArguments().getBoolean(new String(presetsKey).intern());

        char[] codeKey = new char[4];
        codeKey[3] = (char) (0x36a7 ^ 0x36f5);
        codeKey[2] = (char) (codeKey[3] ^ 0xd);
        codeKey[0] = (char) (codeKey[2] ^ 0x19);
        codeKey[1] = (char) (codeKey[3] ^ 0xa);
        fxCode = getArguments().getString(new String(codeKey).intern());

        // The task runs with the code just read, so the arguments must be read first; each refresh
        // starts a new task.
        LoadFxDataTask loadTask = new LoadFxDataTask(getHomeActivity());
        loadTask.executeParallel(new String[]{fxCode});
    }

    /**
     * Loads FxData for one code: prepare shows the progress bar, doInBackground5 fetches through
     * the DataManager singleton, and onPostExecute5 hides the bar and fills the list.
     */
    class LoadFxDataTask extends ManagedAsyncTask<String, Void, FxData> {

        public LoadFxDataTask(Context context) {
            super(context, DataManager.FX_REQUEST);
        }

        @Override
        protected void prepare() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected FxData doInBackground5(String... args) throws java.io.IOException {
            return DataManager.getInstance().fetchFxData(args[0]);
        }

        @Override
        protected void onPostExecute5(FxData rs) {
            progressBar.setVisibility(View.GONE);

            // A null result leaves the list as it was, with only the progress bar hidden.
            if (rs != null) {
                List<NameValuePair> list = WidgetFxEditCurrencyFragment.toNameValuePairs(getActivity(), rs);
                populateList(getView(), list);
            }
        }
    }

    private void populateList(View view, List<NameValuePair> list) {

        // A null or empty list, or a hidden fragment, leaves the adapter and list view untouched.
        if (list == null || list.isEmpty()) {
            return;
        }

        if (isHidden())
            return;

        try {

            if (useGridLayout) {
                if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    adapter = new PairedListAdapter<NameValuePair>(getActivity(), list);
                } else {
                    adapter = new SingleListAdapter<NameValuePair>(getActivity(), list);
                }

            } else {
                adapter = new SingleListAdapter<NameValuePair>(getActivity(), list);
            }

            // Multi-select is turned on before the presets are applied and before the click
            // handler can toggle rows.
            adapter.setMultiSelect(true);

            // Presets are applied before the adapter is set on the list view, so the first draw
            // already shows them as selected.
            if (applyPresets) {
                deselectMatching(adapter, firstPresetCode, secondPresetCode);
            }

            listView = (ListView) view.findViewById(R.id.listView);
            listView.setAdapter(adapter);
            listView.setItemsCanFocus(false);

            adapter.setOnItemClickListener(new PairedListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    boolean isSelected = adapter.isSelected(position);

                    // The count is checked against the state before toggling; a false return has
                    // already shown the warning, and the row keeps its state.
                    if (!validateCheckedCount(isSelected))
                        return;

                    adapter.toggleSelection(position);
                    adapter.notifyDataSetChanged();
                }
            });

        } catch (Exception ex) {
        }
    }

    /**
     * Returns whether a click may toggle a row, given whether that row is already selected. An
     * unselected row may be selected while at most one row is selected: with one selected, 1 > 1
     * fails and the click is allowed, giving two; with two selected, 2 > 1 shows the warning
     * dialog and returns false. A selected row is blocked only when more than two are selected.
     */
    public boolean validateCheckedCount(boolean isSelected) {
        int size = adapter.getSelectedCount();

        if (!isSelected && size == 0) {
            return true;
        }

        String msg = null;
        int max = isSelected ? 2 : 1;

        if (size > max) {
            msg = getString(R.string.label_max_checked_warning);
        }

        if (!TextUtils.isEmpty(msg)) {
            AlertDialogFragment alert = AlertDialogFragment.newInstance(msg);
            alert.setNegativeVisible(false);
            // The dialog tag is built from XOR'd character constants, in the same way as the
            // argument keys.
            char[] tag = new char[6];
            tag[0] = (char) (0x77d5 ^ 0x77b1);
            tag[2] = (char) (tag[0] ^ 5);
            tag[5] = (char) (tag[2] ^ 6);
            tag[1] = (char) (tag[0] ^ 0xd);
            tag[4] = (char) (tag[1] ^ 6);
            tag[3] = (char) (tag[2] ^ 0xd);
            alert.show(getFragmentManager(), new String(tag).intern());
            return false;
        }

        return true;
    }

    /**
     * Turns each rate into a pair whose name is the display label and whose value is the currency
     * code. A rate with an empty code is skipped, and one with code USD and an empty name becomes
     * the pair (USD, USD). A null or empty rate list gives an empty list, not null.
     */
    private static List<NameValuePair> toNameValuePairs(Context context, FxData fxData) {

        List<NameValuePair> nameValuePairs = new LinkedList<NameValuePair>();

        if (fxData.getFxList() == null || fxData.getFxList().isEmpty()) {
            return nameValuePairs;
        }

        for (FxData.Fx rate : fxData.getFxList()) {
            String code = rate.getExCd();
            if (TextUtils.isEmpty(code)) {
                continue;
            }

            String name = rate.getName();

            if (TextUtils.isEmpty(name)) {
                name = code;
            }

            nameValuePairs.add(new BasicNameValuePair(name, code));
        }

        return nameValuePairs;
    }


    /**
     * Selects every unselected row whose code equals either preset. Rows with a null code are skipped, and a
     * null preset never matches because equals(null) is false.
     */
    private void deselectMatching(PairedListAdapter<NameValuePair> adapter, String first, String second) {
        if (adapter == null) {
            return;
        }

        List<NameValuePair> list = adapter.getItems();

        for (int i = 0; i < list.size(); i++) {
            NameValuePair pair = list.get(i);

            String value = pair.getValue();


            if (value == null) {
                continue;
            }

            // Rows are only selected here, never cleared, so calling this again keeps any
            // selections the user made.
            if ((value.equals(first) || value.equals(second)) && !adapter.isSelected(i)) {
                adapter.toggleSelection(i);
            }
        }
    }

    /**
     * Collects the items whose entry in the adapter's selection map is true, skipping entries
     * mapped to false. The order follows the map's key iteration, and an empty list is returned
     * before any data has loaded.
     */
    public List<NameValuePair> getSelectedItems() {
        List<NameValuePair> list = new LinkedList();

        if (adapter == null || adapter.getSelectedMap().isEmpty()) {
            return list;
        }

        for (int i : adapter.getSelectedMap().keySet()) {
            if (adapter.getSelectedMap().get(i)) {
                NameValuePair nvp = adapter.getItem(i);
                list.add(nvp);
            }
        }

        return list;
    }

    public String getCurrencyCode() {
        return fxCode;
    }

    /**
     * Runs the preset selection again on the current adapter; before data loads the adapter is
     * null and deselectMatching returns at once.
     */
    public void reapplyPresets() {
        if (applyPresets) {
            deselectMatching(adapter, firstPresetCode, secondPresetCode);
        }
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_widget_fx_edit_currency;
    }

}
