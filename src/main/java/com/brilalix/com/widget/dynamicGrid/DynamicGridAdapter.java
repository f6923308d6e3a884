/*
 * An adapter base that holds grid items in its own list and registers stable IDs for them through
 * the parent's indexing before adding them. It reorders items by moving one entry per call. Public
 * methods that change the list finish with notifyDataSetChanged.
 */
package com.brilalix.com.widget.dynamicGrid;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public abstract class DynamicGridAdapter extends StableIdAdapter {
    private Context context;
    private ArrayList<Object> items = new ArrayList<>();
    private int numColumns;

    public DynamicGridAdapter(Context context, List<?> items, int columnCount) {
        this.context = context;
        this.numColumns = columnCount;
        appendItems(items);
    }

    private void appendItems(List<?> newItems) {
        // Indexing runs before addAll while getCount still gives the old size, because the parent
        // uses that count to pick which new items still need IDs.
        indexItems(newItems);
        items.addAll(newItems);
    }

    public void replaceItems(List<?> newItems) {
        // clearItems already notifies, so a replace sends two change notifications.
        clearItems();
        appendItems(newItems);
        notifyDataSetChanged();
    }

    public void clearItems() {
        clearIds();
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public int getColumnCount() {
        return numColumns;
    }
    
    @Override
    public void moveItem(int newPosition, int reorderedPosition) {
    	// Only the source index is checked. A target outside the list makes ArrayList.add throw
    	// IndexOutOfBoundsException.
    	if (newPosition < getCount()) {
            GridUtils.moveListItem(items, newPosition, reorderedPosition);
            notifyDataSetChanged();
    	}
    }
    
    /**
     * Returns the live backing list, not a copy, so changes made through it skip ID indexing and
     * notifications.
     */
    public List getItems() {
        return items;
    }

    protected Context getContext() {
        return context;
    }
}
