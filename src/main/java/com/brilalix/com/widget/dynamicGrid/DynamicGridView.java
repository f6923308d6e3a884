/*
 * Lets cells of a grid be reordered by dragging while edit mode is on. The grid's own long-click
 * listener starts the drag: it snapshots the cell into a bitmap, hides the cell and draws the
 * bitmap under the finger in dispatchDraw. Each move over another cell calls the StableIdAdapter's
 * moveItem and follows the cell to its new position. Lifting the finger, a cancel or stopEditMode
 * ends the drag, frees the bitmap and lets the linked scroll views scroll again. The adapter's
 * beginReorder and endReorder calls bracket every drag.
 */
package com.brilalix.com.widget.dynamicGrid;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.brilalix.com.widget.WidgetScrollView;

/**
 * A grid whose cells can be reordered in edit mode: a long press lifts a cell, its image follows
 * the finger, and the cell moves (through the StableIdAdapter's moveItem) to each position the
 * finger passes. While a cell is lifted the surrounding scroll views are held still.
 */
public class DynamicGridView extends GridView {

	/** The page's scroll views, held still while a cell is dragged (phone and tablet names). */
	public CustomScrollView scrollView;
	public CustomScrollView outerScrollView;
	public WidgetScrollView widgetScrollView;

	private boolean editMode;
	/**
	 * Adapter position of the dragged cell, or INVALID_POSITION when nothing is being dragged; the
	 * touch and draw methods branch on this.
	 */
	private int dragPosition = INVALID_POSITION;
	private Bitmap dragImage;
	private float dragLeft, dragTop;
	/**
	 * Finger position inside the cell at lift time, so the image keeps the same spot under the
	 * finger: a cell at left 100 pressed at x 130 gives offset 30, and a finger at 250 then draws
	 * it at 220.
	 */
	private float touchOffsetX, touchOffsetY;
	private final Paint dragPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	/**
	 * The caller's listener, kept apart because the internal listener installed by init must stay
	 * in place.
	 */
	private OnItemLongClickListener userLongClickListener;

	public DynamicGridView(Context context) {
		super(context);
		init();
	}

	public DynamicGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DynamicGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// 200 of 255 makes the dragged image partly see-through.
		dragPaint.setAlpha(200);
		super.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// In edit mode a started drag consumes the long press; otherwise, or if the drag
				// could not start, the press goes to the caller's listener.
				if (editMode && startDrag(position, view)) {
					return true;
				}
				return userLongClickListener != null
						&& userLongClickListener.onItemLongClick(parent, view, position, id);
			}
		});
	}

	@Override
	public void setOnItemLongClickListener(OnItemLongClickListener listener) {
		userLongClickListener = listener;
	}

	public void startEditMode() {
		editMode = true;
	}

	public void stopEditMode() {
		editMode = false;
		endDrag();
	}

	public boolean isEditMode() {
		return editMode;
	}

	/** In edit mode (a cell may be being dragged). */
	public boolean isEditing() {
		return editMode;
	}

	public boolean isDragging() {
		return dragPosition != INVALID_POSITION;
	}

	private StableIdAdapter stableAdapter() {
		ListAdapter adapter = getAdapter();
		return adapter instanceof StableIdAdapter ? (StableIdAdapter) adapter : null;
	}

	/**
	 * Last touch coordinates seen by onTouchEvent or onInterceptTouchEvent; startDrag reads them
	 * because the long-click callback carries no coordinates.
	 */
	private float lastX, lastY;

	private boolean startDrag(int position, View cell) {
		StableIdAdapter adapter = stableAdapter();
		// Dragging needs a StableIdAdapter to move items and a measured cell to snapshot;
		// otherwise the long press falls through.
		if (adapter == null || cell == null || cell.getWidth() == 0 || cell.getHeight() == 0) {
			return false;
		}
		dragImage = Bitmap.createBitmap(cell.getWidth(), cell.getHeight(), Bitmap.Config.ARGB_8888);
		cell.draw(new Canvas(dragImage));
		dragPosition = position;
		dragLeft = cell.getLeft();
		dragTop = cell.getTop();
		touchOffsetX = lastX - cell.getLeft();
		touchOffsetY = lastY - cell.getTop();
		adapter.beginReorder();
		holdScrolling(true);
		updateCellVisibility();
		invalidate();
		return true;
	}

	private void endDrag() {
		if (dragPosition == INVALID_POSITION) {
			return;
		}
		dragPosition = INVALID_POSITION;
		if (dragImage != null) {
			dragImage.recycle();
			dragImage = null;
		}
		StableIdAdapter adapter = stableAdapter();
		if (adapter != null) {
			adapter.endReorder();
		}
		holdScrolling(false);
		updateCellVisibility();
		invalidate();
	}

	private void holdScrolling(boolean hold) {
		if (scrollView != null) {
			scrollView.setEnableScrolling(!hold);
		}
		if (outerScrollView != null) {
			outerScrollView.setEnableScrolling(!hold);
		}
		if (widgetScrollView != null) {
			widgetScrollView.setEnableScrolling(!hold);
		}
		// Also stops the direct parent from taking the gesture as its own scroll while the cell is
		// held.
		getParent().requestDisallowInterceptTouchEvent(hold);
	}

	/** The lifted cell's place stays empty; its image is drawn at the finger. */
	private void updateCellVisibility() {
		// Child index i shows adapter position first + i, so only the dragged cell's child is
		// hidden.
		int first = getFirstVisiblePosition();
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setVisibility(first + i == dragPosition ? View.INVISIBLE : View.VISIBLE);
		}
	}

	@Override
	protected void layoutChildren() {
		super.layoutChildren();
		// A relayout after moveItem can rebind children, so visibility is reapplied each time.
		updateCellVisibility();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		lastX = ev.getX();
		lastY = ev.getY();
		if (dragPosition == INVALID_POSITION) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			dragLeft = ev.getX() - touchOffsetX;
			dragTop = ev.getY() - touchOffsetY;
			// Moves the item at each cell boundary the finger crosses, so the adapter order
			// follows the finger step by step.
			int target = pointToPosition((int) ev.getX(), (int) ev.getY());
			StableIdAdapter adapter = stableAdapter();
			if (target != INVALID_POSITION && target != dragPosition && adapter != null) {
				adapter.moveItem(dragPosition, target);
				dragPosition = target;
			}
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			endDrag();
			return true;
		default:
			return true;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		lastX = ev.getX();
		lastY = ev.getY();
		// While dragging, the grid takes every event from its children so the drag sees every
		// move.
		return dragPosition != INVALID_POSITION || super.onInterceptTouchEvent(ev);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Drawing after the children keeps the dragged image on top of the cells.
		super.dispatchDraw(canvas);
		if (dragImage != null) {
			canvas.drawBitmap(dragImage, dragLeft, dragTop, dragPaint);
		}
	}
}
