/*
 * Static helpers for moving a list entry and for measuring half of a view's width or height.
 */
package com.brilalix.com.widget.dynamicGrid;

import android.view.View;

import java.util.ArrayList;

public class GridUtils {

    /**
     * Removes the entry, then inserts it. Moving index 1 to 3 in [a,b,c,d,e] gives [a,c,d,b,e].
     */
    public static void moveListItem(ArrayList list, int newPosition, int reorderedPosition) {
    	Object itemBeingMoved = list.remove(newPosition);
    	list.add(reorderedPosition, itemBeingMoved);
    }
    
    public static float getHalfWidth(View view) {
    	// The division is done on ints before the float conversion, so a width of 5 gives 2.0.
    	return Math.abs((view.getRight() - view.getLeft())/2);
    }
    
    public static float getHalfHeight(View view) {
    	return Math.abs((view.getBottom() - view.getTop())/2);
    }
}
