/*
 * An adapter that lays items out two to a row, a left cell and a right cell, each clickable on its
 * own. A click reports the flat item index, not the row position, to OnItemClickListener. The
 * selection map is keyed by that same flat index and follows the same single or multi toggle
 * rules. Items are cast to NameValuePair, and the header layout shows only on row 0.
 */
package com.brilalix.com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilalix.com.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

public class PairedListAdapter<T> extends BaseAdapter {
    protected Context context = null;
    protected LayoutInflater inflater;
    private OnItemClickListener listener;
    protected List<T> items;
    /**
     * Keys are flat item indices, 2r and 2r+1 for row r, not row positions.
     */
    private Map<Integer, Boolean> selectedMap = new HashMap<Integer, Boolean>();

    private boolean multiSelect = false;

    public PairedListAdapter(Context context, List<T> items) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
    }

    public List<T> getItems() {
        return items;
    }

    // Each row shows two items
    public int getCount() {
        // This is the rounded-up half of the size, so 5 items give 3 rows and the last row has
        // only a left cell.
        if (items.size() % 2 == 0) {
            return items.size() / 2;
        } else {
            return items.size() / 2 + 1;
        }
    }

    /**
     * Indexes items directly, so callers must pass a flat item index. Row r holds items 2r and
     * 2r+1.
     */
    public T getItem(int position) {
        return items.get(position);
    }

    public Map<Integer, Boolean> getSelectedMap() {
        return selectedMap;
    }

    public int getSelectedCount() {
        int count = 0;

        if (selectedMap != null && !selectedMap.isEmpty()) {
            for (int i : selectedMap.keySet()) {
                // Counts only entries mapped to true. Unchecked keys stay in the map but are not
                // counted.
                if (selectedMap.get(i)) {
                    count++;
                }
            }
        }
        return count;
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    public void toggleSelection(int position) {
        // Read before any clear, so tapping the selected item in single mode unchecks it.
        boolean isChecked = !isSelected(position);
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
        PairHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_fx_dialog_list, null);
            holder = new PairHolder(context, convertView);
            convertView.setTag(holder);
        } else {
            holder = (PairHolder) convertView.getTag();

        }
        // bind ignores the item passed in and reads from position*2 instead.
        holder.bind((NameValuePair) items.get(position), position);
        return convertView;
    }

    public class PairHolder {
        private LinearLayout titleLayout;

        private TextView firstText;
        private TextView secondText;

        public PairHolder(Context context, View container) {
            this.titleLayout = (LinearLayout) container.findViewById(R.id.title);
            this.firstText = (TextView) container.findViewById(R.id.currency);
            this.secondText = (TextView) container.findViewById(R.id.currency2);
        }

        public void bind(NameValuePair m, int position) {
            titleLayout.setVisibility(position == 0 ? View.VISIBLE : View.GONE);

            // For example, row 2 shows items 4 and 5.
            final int firstIndex = position * 2;
            NameValuePair first = (NameValuePair) items.get(firstIndex);

            firstText.setText(first.getName());
            firstText.setSelected(isSelected(firstIndex));
            firstText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // firstIndex is captured per bind, and rebinding a recycled view replaces the
                    // listener, so a click always reports the item currently shown.
                    int clickPosition = firstIndex;
                    // The listener field is read at click time, so a listener set after the rows
                    // are drawn still receives clicks.
                    if (listener != null) {
                        listener.onItemClick(clickPosition);
                    }
                }
            });

            int secondIndex = firstIndex + 1;
            // With 5 items, row 2 has secondIndex 5, which is not below the size, so the right
            // cell is hidden.
            if (secondIndex >= items.size()) {
                secondText.setVisibility(View.GONE);
            } else {
                // Made visible again because a recycled view may have hidden it for a shorter row.
                secondText.setVisibility(View.VISIBLE);
                NameValuePair second = (NameValuePair) items.get(secondIndex);

                secondText.setText(second.getName());
                secondText.setSelected(isSelected(secondIndex));
                secondText.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        int clickPosition = firstIndex + 1;
                        if (listener != null) {
                            listener.onItemClick(clickPosition);
                        }
                    }
                });
            }
        }
    }

    public OnItemClickListener getOnItemClickListener() {
        return listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
