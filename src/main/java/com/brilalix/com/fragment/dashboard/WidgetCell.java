/*
 * Shows one dashboard widget inside a frame and turns touches on it into listener callbacks.
 * Outside edit mode a tap reports onCellTap and a long press switches the cell into edit mode and
 * reports onCellLongPress. The edit and delete buttons report their clicks. updateWidget puts
 * either a cached widget view or a newly created widget into the frame, sets the buttons for the
 * edit state, and then records that state so the gesture handlers follow it.
 */
package com.brilalix.com.fragment.dashboard;

import android.content.Context;
import android.support.v4.view.GestureDetectorCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brilalix.com.R;
import com.brilalix.com.data.WidgetData;
import com.brilalix.com.widget.BaseWidget;

public class WidgetCell extends FrameLayout {

    public interface OnWidgetCellListener {
        void onCellTap();

        void onCellLongPress();

        void onEditClick();

        void onDeleteClick();
    }

    protected ImageView deleteButton;
    protected ImageView editButton;
    protected RelativeLayout widgetFrame;

    private OnWidgetCellListener listener;
    /**
     * Local edit-mode flag read by the gesture and touch handlers; set on long press and
     * overwritten by every updateWidget call.
     */
    private boolean isEditing = false;

    /**
     * The views are looked up in itemView, not in this FrameLayout, and bindViews must run first
     * because setupGestures attaches listeners to all three of those views.
     */
    public WidgetCell(Context context, View itemView) {
        super(context);
        bindViews(itemView);
        setupGestures(getContext());
    }

    public void bindViews(View rootView) {
        widgetFrame = (RelativeLayout) rootView.findViewById(R.id.widgetFrame);
        deleteButton = (ImageView) rootView.findViewById(R.id.delView);
        editButton = (ImageView) rootView.findViewById(R.id.editView);
    }

    public void setupGestures(Context context) {
        final GestureDetectorCompat gestureDetector = new GestureDetectorCompat(getContext(), new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Taps during edit mode produce no callback.
                if (isEditing) {
                    return false;
                } else {
                    isEditing = false;
                    if (listener != null) {
                        listener.onCellTap();
                    }

                    return false;
                }
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // A second long press while already editing does nothing, so onCellLongPress fires
                // once per entry into edit mode.
                if (isEditing) {
                    return;
                } else {
                    isEditing = true;
                    if (listener != null) {
                        listener.onCellLongPress();
                    }
                }
            }
        });
        widgetFrame.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                // Outside edit mode the frame consumes every touch; in edit mode it returns false
                // so the event continues to other handlers.
                return !isEditing;
            }
        });
        editButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onEditClick();
                }
            }
        });
        deleteButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDeleteClick();
                }
            }
        });
    }

    public void updateWidget(WidgetData data, boolean editing) {
        // Reuse path, taken only in edit mode when the data is not already flagged as being edited
        // and DashboardWidgets has a view for it; the cached widget's data is marked busy before
        // the view is attached.
        if (editing && !data.isBeingEdited() && DashboardWidgets.getWidgetView(getContext(), data) != null) {
            BaseWidget widget = DashboardWidgets.widgetCache.get(data.getCode());
            if (widget != null && widget.data != null)
                widget.data.setBusy(true);
            View view = DashboardWidgets.getWidgetView(getContext(), data);

            ViewGroup parent = (ViewGroup)view.getParent();
            // A view can have only one parent, so it is detached from any other parent before the
            // frame is emptied and given it; if it already sits in this frame, nothing changes.
            if (parent != widgetFrame) {
                if (parent != null) {
                    parent.removeView(view);
                }
                widgetFrame.removeAllViews();
                widgetFrame.addView(view);
            }

        } else {
            // Rebuild path: clears both flags and drops the cached view for every code except
            // CODE_BRANCH before asking createWidget for the widget.
            data.setBeingEdited(false);
            data.setBusy(false);
            if (data.getCode() != DashboardWidgets.CODE_BRANCH) {
                DashboardWidgets.viewCache.remove(data.getCode());
            }
            BaseWidget widget = DashboardWidgets.createWidget(getContext(), data);
            ViewGroup parent = (ViewGroup)widget.getParent();
            if (parent != widgetFrame) {
                if (parent != null) {
                    parent.removeView(widget);
                }
                widgetFrame.removeAllViews();
                widgetFrame.addView(widget);
            }
        }
        int code = data.getCode();
        boolean isKnown = DashboardWidgets.isKnownMode(code);
        // Delete shows in edit mode for any code that isKnownMode returns false for, and edit
        // additionally needs code 5. For example, editing with code 5 shows both buttons, with
        // code 3 only delete, and outside edit mode neither.
        boolean showEdit = editing && !isKnown && (code == 5);
        boolean showDelete = editing && !isKnown;
        editButton.setVisibility(showEdit ? View.VISIBLE : View.GONE);
        deleteButton.setVisibility(showDelete ? View.VISIBLE : View.GONE);
        widgetFrame.setClickable(false);

        // Set last so the gesture handlers see the state the buttons were just laid out for.
        isEditing = editing;
    }

    public void setOnWidgetCellListener(OnWidgetCellListener listener) {
        this.listener = listener;
    }
}
