/*
 * A list adapter that shows one name per row and tracks single or multiple selection in a map
 * keyed by row position. getView casts each item to NameValuePair, so T must be NameValuePair at
 * runtime. Each row's TextView gets a selected state that mirrors isSelected, so its selector can
 * show the check state. toggleSelection only changes the map, so the caller must call
 * notifyDataSetChanged before rows redraw.
 */
package com.brilalix.com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brilalix.com.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

public class CheckListAdapter<T> extends BaseAdapter {
    private Context context = null;
    private LayoutInflater inflater;
    private List<T> items;
    /**
     * A key mapped to false means the row was explicitly unchecked, which isSelected treats like a
     * missing key.
     */
    private Map<Integer, Boolean> selectedMap = new HashMap<Integer, Boolean>();

    private boolean multiSelect = false;

    public CheckListAdapter(Context context, List<T> items) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
    }

    public List<T> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    public int getSelectedPosition() {
        // -2 marks multi-select mode, where a single position has no meaning, and -1 means nothing
        // is selected.
        if (multiSelect) return -2;
        if (selectedMap != null && !selectedMap.isEmpty()) {
            // In single mode, toggleSelection leaves at most one entry, so HashMap iteration order
            // does not matter there.
            for (int i : selectedMap.keySet()) {
                if (isSelected(i)) return i;
            }
        }
        return -1;
    }

    public void toggleSelection(int position) {
        // Read before the clear, so toggling the selected row in single mode unchecks it. For
        // example, if row 2 is selected, toggling 2 stores 2 as false and getSelectedPosition
        // returns -1.
        boolean isChecked= !isSelected(position);
        if (!multiSelect) {
            selectedMap.clear();
        }
        selectedMap.put(position, isChecked);
    }

    public boolean isSelected(int position) {
        return selectedMap.containsKey(position) && selectedMap.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder holder;
        if (convertView == null) {
            // Inflated without a parent, then the holder is cached in the view's tag so recycled
            // rows skip findViewById.
            convertView = inflater.inflate(R.layout.list_item_dialog_list, null);
            holder = new ItemHolder(context, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();

        }

        holder.bind((NameValuePair) items.get(position) , position);
        return convertView;
    }

    public class ItemHolder {
        private TextView nameView;

        public ItemHolder(Context context, View container) {
            // The row layout must provide android.R.id.title.
            nameView = (TextView) container.findViewById(android.R.id.title);
        }

        public void bind(NameValuePair m , int position) {
            nameView.setText(m.getName());
            nameView.setSelected(isSelected(position));
        }
    }
}
