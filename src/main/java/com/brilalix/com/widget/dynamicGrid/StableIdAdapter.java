package com.brilalix.com.widget.dynamicGrid;

import android.widget.BaseAdapter;

import java.util.HashMap;
import java.util.List;

/**
 * Each item's ID is the index it had when first indexed, stored under the item itself, so IDs
 * survive moves.
 */
public abstract class StableIdAdapter extends BaseAdapter {

    // Needed to preserve IDs across index changes
    private HashMap<Object, Integer> idPositions = new HashMap<Object, Integer>();
    private boolean reordering;
    
    protected void indexItems(List<?> newItems) {
    	// Index any new items which haven't been indexed yet
    	for (int i = ((int) getItemId(getCount()-1)) + 1; i < newItems.size(); i++) {
    		// Equal items share one entry, and the later index wins.
    		idPositions.put(newItems.get(i), i);
    	}
    }

    @Override
    public final boolean hasStableIds() {
        return true;
    }

	@Override
    public final long getItemId(int position) {
        // Bounded by getCount; items not indexed yet have no ID.
        if (position < 0 || position >= getCount()) {
            return -1;
        } else {
        	Object item = getItem(position);
            Integer id = idPositions.get(item);
            return id == null ? -1 : id;
        }
    }
    
    protected void clearIds() {
    	idPositions.clear();
    }

    public abstract void moveItem(int newPosition, int reorderedPosition);
    public abstract int getColumnCount();

    public void beginReorder() {
        reordering = true;
    }

    public void endReorder() {
        reordering = false;
    }

}
