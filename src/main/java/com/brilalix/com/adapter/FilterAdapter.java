/*
 * An abstract base for filter lists that keeps a selection map keyed by item id rather than by row
 * position. At construction, each FeatureData id and each numeric QueuingServiceData service id is
 * marked selected. isAllSelected and hasAnySelected read that map. Subclasses supply getView and
 * report changes through the listener. The map can be shared from outside with setSelectedMap or
 * copied with copySelectedMap.
 */
package com.brilalix.com.adapter;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import com.brilalix.com.R;
import com.brilalix.com.data.FeatureData;
import com.brilalix.com.data.QueuingServiceData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class FilterAdapter<T> extends BaseAdapter {
    protected Context context;
    public List<T> items = null;
    /**
     * Keys are FeatureData ids or parsed service ids, so an id-to-state map can be carried across
     * lists that differ in order.
     */
    protected Map<Integer, Boolean> selectedMap = new HashMap<Integer, Boolean>();
    protected OnChangeSelectListener changeListener;

    public FilterAdapter(Context c, List<T> originalData) {
        context = c;
        // The list is kept by reference. initSelection runs only here, so items added later have
        // no entry and make isAllSelected return false.
        this.items = originalData;
        initSelection();
    }

    public int getCount() {
        return items.size();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    protected int getLayoutId() {
        return R.layout.list_item_filter;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public Map<Integer, Boolean> getSelectedMap() {
        return selectedMap;
    }

    public void setSelectedMap(Map<Integer, Boolean> selectedMap) {
        // Shares the caller's map, so changes on either side are seen by both. copySelectedMap
        // takes a snapshot instead, and ignores null by keeping the current map.
        this.selectedMap = selectedMap;
    }

    public void copySelectedMap(Map<Integer, Boolean> selectedMap) {
        if (selectedMap != null) {
            this.selectedMap = new HashMap<Integer, Boolean>();
            this.selectedMap.putAll(selectedMap);
        }
    }

    public void setOnChangeSelectListener(OnChangeSelectListener changeListener) {
        this.changeListener = changeListener;
    }
    private void initSelection(){
        for(T t : items){
            if(t instanceof FeatureData){
                int id = ((FeatureData)t).getId();
                // Existing keys are not overwritten, so two items with the same id share one
                // entry.
                if(!selectedMap.containsKey(id)) { selectedMap.put(id, true); }
            }else if(t instanceof QueuingServiceData){
                try {
                    // A service id that is not a number throws, the exception is swallowed, and
                    // that item gets no entry. Items of other types are skipped entirely.
                    int id = Integer.parseInt(((QueuingServiceData)t).getServiceId());
                    if(!selectedMap.containsKey(id)) { selectedMap.put(id, true); }
                } catch (Exception e) {
                    continue;
                }
            }
        }
    }
    public boolean isAllSelected(){
        for (T t : items) {
            if (t instanceof FeatureData) {

                int key = ((FeatureData) t).getId();
                // A missing key counts as unselected. For example, ids 1 and 2 with the map {1:
                // true, 2: false} give false.
                if (!selectedMap.containsKey(key) || !selectedMap.get(key)) {
                    return false;
                }
            }else if(t instanceof QueuingServiceData){
                 // Entries whose service id is not a number are ignored
                 try {
                    int key = Integer.parseInt(((QueuingServiceData)t).getServiceId());
                    if(!selectedMap.containsKey(key) || !selectedMap.get(key)) { return false; }
                } catch (Exception e) {
                    continue;
                }
            }
        }
        // Also true for an empty list, or when no item is a FeatureData or a QueuingServiceData.
        return true;
    }
    public boolean hasAnySelected(){
        // Scans every map value, including keys left from a set or copied map that match no
        // current item.
        for(Boolean selected : selectedMap.values()){
            if(selected){
                return true;
            }
        }
        return false;
    }
    public interface OnChangeSelectListener{
        /**
         * Nothing in this class calls it. changeListener is stored for subclasses to fire.
         */
        void onSelectChanged(View view, boolean allSelected, boolean wasAllSelected);
    }
}
