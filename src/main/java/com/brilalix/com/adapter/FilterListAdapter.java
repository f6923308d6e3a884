/*
 * Adapts a list of name/value pairs into rows that each pair a title with a toggle, and keeps
 * every row's on/off state in a map keyed by the pair's value rather than by row position. The
 * constructor seeds that map so every item starts selected. Each time getView binds a row, its
 * holder restores the toggle from the map. A click on the toggle or its parent layout flips the
 * flag in the map and then tells the registered listener whether every current item is selected.
 * Callers read or replace the map directly or through the alias methods.
 */
package com.brilalix.com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilalix.com.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

/**
 * Items are cast to NameValuePair wherever they are read, so any T other than NameValuePair fails
 * with a ClassCastException at runtime.
 */
@SuppressWarnings("unchecked")
public class FilterListAdapter<T> extends BaseAdapter{

    private List<T> items = null;

    private Context context = null;

    private int itemLayoutRes = R.layout.list_item_filter;

    /**
     * Keyed by NameValuePair.getValue(), so two items with the same value share one flag and
     * toggle together.
     */
    private Map<String, Boolean> selectionMap = new HashMap<String, Boolean>();

    private boolean selectable = true;
    
    private OnSelectChangeListener listener;
    
    /**
     * allSelected is worked out after the clicked row's new state is already stored, so it
     * reflects the change.
     */
    public interface OnSelectChangeListener {
        public void onSelectChanged(View view, boolean selected, boolean allSelected);
    }
    
    /**
     * initSelectionMap runs here, so the items list must be non-null and every item starts marked
     * true unless the map already holds its key.
     */
    public FilterListAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
        initSelectionMap();
    }

    /**
     * Inner (non-static) class, so its click handlers read and write the adapter's selectionMap
     * and listener directly.
     */
    public class FilterViewHolder {

        private ImageView iconView;
        private TextView titleView;
        private ImageView checkBox;

        /**
         * Only looks up the three child views. The row's data is applied later in bind, on every
         * reuse of the view.
         */
        public FilterViewHolder(final Context ctx, View view, NameValuePair nvp) {
            iconView = (ImageView) view.findViewById(android.R.id.icon);
            titleView = (TextView) view.findViewById(android.R.id.title);
            checkBox = (ImageView) view.findViewById(android.R.id.checkbox);
        }

        /**
         * Runs every time a row is shown or recycled, so it must fully reset the toggle's state
         * from the map.
         */
        public void bind(NameValuePair nvp, final int position) {
            titleView.setText(nvp.getName());
            LinearLayout.LayoutParams ip = (LinearLayout.LayoutParams) iconView
                    .getLayoutParams();
            LinearLayout.LayoutParams tp = (LinearLayout.LayoutParams) titleView
                    .getLayoutParams();

            // Moves the icon's left margin onto the title before the icon is hidden, so the text
            // keeps the indent the icon would have given it.
            tp.setMargins(ip.leftMargin, tp.topMargin, tp.rightMargin,
                    tp.bottomMargin);
            titleView.setLayoutParams(tp);

            iconView.setVisibility(View.GONE);

            final View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The ImageView does not toggle itself, so the new state is the inverse of the
                    // current one. The item is fetched again by the captured position.
                    boolean isSelected = !checkBox.isSelected();
                    NameValuePair nvp = (NameValuePair) getItem(position);
                    selectionMap.put(nvp.getValue(), isSelected);
                    checkBox.setSelected(isSelected);
                    if(FilterListAdapter.this.listener!=null){
                        boolean areAllSelected = areAllSelected();
                        FilterListAdapter.this.listener.onSelectChanged(v, isSelected, areAllSelected);
                    }
                }
            };
            checkBox.setOnClickListener(listener);

            // Clicking anywhere in the checkbox's parent row runs the same handler, so both
            // targets give identical map updates and listener calls.
            final LinearLayout anchor = (LinearLayout) checkBox.getParent();
            anchor.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    listener.onClick(v);
                }
            });
            
            // Views are recycled, so this restore is what stops a reused row from showing the
            // previous item's state.
            String key = nvp.getValue();

            // When the key is absent, the checkbox shows as not selected.
            if (selectionMap.containsKey(key)) {
                boolean isSelect = selectionMap.get(key);
                checkBox.setSelected(isSelect);
            } else {
                checkBox.setSelected(false);
            }

        }

    }

    /**
     * Does not seed the map or notify the list. New values with no entry show as unselected and
     * make areAllSelected return false.
     */
    public void setItems(List<T> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    
    @Override
    public long getItemId(int position) {
        return position;
    }

    public Map<String, Boolean> getSelectionMap() {
        return selectionMap;
    }

    /**
     * Stores a copy, so later edits to the caller's map do not reach the adapter. The getters, by
     * contrast, hand out the live map.
     */
    public void setSelectionMap(Map<String, Boolean> selectionMap) {
        Map<String, Boolean> map = new HashMap<String, Boolean>();
        map.putAll(selectionMap);
        this.selectionMap = map;
    }

    /** The live selection map (callers name it either way). */
    public Map<String, Boolean> getSelections() {
        return selectionMap;
    }

    public Map<String, Boolean> getCheckStates() {
        return selectionMap;
    }

    public void setSelections(Map<String, Boolean> selections) {
        setSelectionMap(selections);
    }

    public void setCheckStates(Map<String, Boolean> checkStates) {
        setSelectionMap(checkStates);
    }

    /**
     * With no entries left, every row binds as unselected and areAllSelected returns false, unless
     * the list is empty.
     */
    public void clearSelections() {
        selectionMap.clear();
    }

    public void resetCheckStates() {
        clearSelections();
    }

    /** Marks every current item selected or not. */
    public void setAllSelected(boolean selected) {
        // Changes only the map; rows already on screen show the new state only after they are
        // bound again.
        for (NameValuePair nvp : (List<NameValuePair>) items) {
            selectionMap.put(nvp.getValue(), selected);
        }
    }

    public void setAllChecked(boolean checked) {
        setAllSelected(checked);
    }

    public void setOnChangeSelectListener(OnSelectChangeListener onChangeSelectListener) {
        listener = onChangeSelectListener;
    }

    /**
     * Adds true only for missing keys, so flags already present (for example, restored through
     * setSelectionMap) are kept.
     */
    public void initSelectionMap() {
        for (NameValuePair nvp : (List<NameValuePair>) items) {
            String key = nvp.getValue();
            if(!selectionMap.containsKey(key))
                selectionMap.put(key, true);
        }
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    /**
     * Stops at the first item whose key is missing or false. An empty item list gives true.
     */
    public boolean areAllSelected(){
        boolean allSelected = true;
        for(NameValuePair nvp : (List<NameValuePair>) items) {
            String key = nvp.getValue();
            if(!selectionMap.containsKey(key) || !selectionMap.get(key)) {
                allSelected = false;
                break;
            }
        }
        
        return allSelected;
    }
    
    /**
     * Scans every map entry, including keys from earlier item lists, not only the current items.
     */
    public boolean anySelected(){
        for(Boolean isSelected : selectionMap.values()) {
            if(isSelected) 
                return true;
        }
        return false;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Reuses the holder stored in the view's tag when a recycled view is given, and creates
        // and tags a new holder only on first inflation.
        final NameValuePair nvp = (NameValuePair) items
                .get(position);
        View rowView = convertView;
        FilterViewHolder holder = null;
        if (rowView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            rowView = inflater.inflate(itemLayoutRes, null);
            holder = new FilterViewHolder(context, rowView, nvp);
            rowView.setTag(holder);
        } else
            holder = (FilterViewHolder) convertView.getTag();
        holder.bind(nvp, position);

        return rowView;
    }

}
