/*
 * Shows a cancelable dialog that lists services with checkboxes, backed by a ServiceFilterAdapter
 * that keeps the selection as a map from integer service id to boolean. onContentReady finds the
 * views, wires cancel, OK and a select-all toggle, and then creates or reuses the adapter. The
 * adapter's change callback keeps OK enabled only while something is selected and keeps the
 * select-all box in step. OK hands the adapter's map to the ConfirmListener and then dismisses the
 * dialog.
 */
package com.brilalix.com.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brilalix.com.R;
import com.brilalix.com.adapter.FilterAdapter;
import com.brilalix.com.adapter.ServiceFilterAdapter;
import com.brilalix.com.data.QueuingServiceData;

import java.util.List;
import java.util.Map;

public class ServicesDropdownDialogFragment extends BaseSingletonDialogFragment {
    private static final String TAG = "ServicesDropdownDialogFragment";

    /**
     * Receives the adapter's selection map, keyed by the service id parsed as an int.
     */
    public interface ConfirmListener {
        void onConfirm(Map<Integer, Boolean> selecteds);
    }

    private ServiceFilterAdapter adapter;
    private ListView listView;
    /**
     * This list is handed to the adapter only when the adapter is created. Assigning a new list to
     * this field later does not reach an existing adapter.
     */
    private List<QueuingServiceData> services;
    private ConfirmListener listener;

    private ImageView selectAllCheckBox;

    private TextView cancelButton, okButton;

    @Override
    protected boolean isDialogCancelable() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dialog_services_dropdown;
    }


    @Override
    protected void onContentReady(View v) {
        selectAllCheckBox = (ImageView) v.findViewById(R.id.iv_services_filter_checkboxAll);
        listView = (ListView) v.findViewById(R.id.lv_service_filter_list);
        cancelButton = (TextView) v.findViewById(R.id.btn_filter_services_cancel);
        okButton = (TextView) v.findViewById(R.id.btn_filter_services_ok);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // The map from getSelectedMap is passed as returned, and then the dialog closes. With no
        // listener set, OK only closes the dialog.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onConfirm(adapter.getSelectedMap());
                }
                dismiss();
            }
        });

        // Flips the select-all state and writes the new value for every row. Example: with ids "3"
        // and "7" and the box unchecked, one tap gives {3=true, 7=true} and enables OK; a second
        // tap sets both to false and disables OK. The values are written into the map that
        // getSelectedMap returns, and notifyDataSetChanged then redraws the rows.
        View.OnClickListener selectAllListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean selected = selectAllCheckBox.isSelected();
                selected = !selected;
                okButton.setEnabled(selected);
                selectAllCheckBox.setSelected(selected);
                int count = adapter.getCount();
                for (int i = 0; i < count; i++) {
                    QueuingServiceData filterData = (QueuingServiceData) adapter.getItem(i);

                    try {
                        int key = Integer.parseInt(filterData.getServiceId());
                        Map<Integer, Boolean> map = adapter.getSelectedMap();
                        map.put(key, selected);
                    } catch (Exception e) {
                        // items without a valid service id are skipped
                    }
                }
                adapter.notifyDataSetChanged();
            }
        };
        selectAllCheckBox.setOnClickListener(selectAllListener);

        ((LinearLayout) selectAllCheckBox.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAllListener.onClick(v);
            }
        });

        // A newly created adapter starts with select-all shown as checked. A reused adapter's box
        // shows its stored state from isAllSelected.
        if (createAdapterIfNeeded()) {
            selectAllCheckBox.setSelected(true);
        } else {
            selectAllCheckBox.setSelected(adapter.isAllSelected());
        }

        // The adapter is attached to the ListView only if it has no adapter yet.
        if (listView != null && listView.getAdapter() == null) {
            listView.setAdapter(adapter);
        }
    }

    /**
     * Returns true only on the call that creates the adapter. The adapter stays in a field, so its
     * selection is kept if onContentReady runs again on the same instance.
     */
    private boolean createAdapterIfNeeded() {
        if (adapter == null) {
            adapter = new ServiceFilterAdapter(getActivity(), services);
            adapter.setOnChangeSelectListener(new FilterAdapter.OnChangeSelectListener() {
                @Override
                public void onSelectChanged(View view, boolean isSelected, boolean isAllSelected) {
                    // OK stays enabled only while at least one service is selected, and the
                    // select-all box mirrors whether every row is selected.
                    if (okButton != null) {
                        okButton.setEnabled(adapter.hasAnySelected());
                    }
                    if (selectAllCheckBox != null) {
                        selectAllCheckBox.setSelected(isAllSelected);
                    }
                }
            });
            return true;
        }
        return false;
    }

}
