/*
 * Base frame view for widgets driven by a WidgetData record. Binding stores the data, inflates the
 * subclass's layout into this frame, then calls refresh and loadData in that order. loadData runs
 * onRefresh when the data is flagged for refresh and clears the flag; otherwise it runs onLoad.
 * Subclasses override the empty hooks and supply getLayoutResID.
 */
package com.brilalix.com.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.brilalix.com.LayoutHost;
import com.brilalix.com.data.WidgetData;

/**
 * Frame view which inflates the layout id given by LayoutHost and then loads or refreshes its widget data.
 * 
 */
public abstract class BaseWidget<T> extends FrameLayout implements LayoutHost {

    // ////////////////////////////////////////////////////////////////////////////////////////////
    // Constructor
    // ////////////////////////////////////////////////////////////////////////////////////////////
    public WidgetData data;

    public BaseWidget(Context context, WidgetData data) {
        super(context);
        bindData(data);
    }

    /**
     * Runs from the constructor, so subclass overrides of getLayoutResID, refresh and the load
     * hooks execute before the subclass's own field initializers.
     */
    protected void bindData(WidgetData data) {
        this.data = data;
        char[] serviceChars = new char[15];
        serviceChars[9] = (char) (0x1ee5 ^ 0x1e83);
        serviceChars[1] = (char) (serviceChars[9] ^ 7);
        serviceChars[6] = (char) (serviceChars[1] ^ 0x3e);
        serviceChars[11] = (char) (serviceChars[1] ^ 0);
        serviceChars[12] = (char) (serviceChars[1] ^ 0x15);
        serviceChars[2] = (char) (serviceChars[6] ^ 0x26);
        serviceChars[4] = (char) (serviceChars[12] ^ 1);
        serviceChars[0] = (char) (serviceChars[9] ^ 0xa);
        serviceChars[13] = (char) (serviceChars[11] ^ 4);
        serviceChars[14] = (char) (serviceChars[2] ^ 0xb);
        serviceChars[5] = (char) (serviceChars[9] ^ 0x12);
        serviceChars[3] = (char) (serviceChars[5] ^ 0x1b);
        serviceChars[7] = (char) (serviceChars[5] ^ 0x1d);
        serviceChars[8] = (char) (serviceChars[4] ^ 0x1b);
        serviceChars[10] = (char) (serviceChars[14] ^ 0x1e);
        // The inflater is a system service looked up by a name built from character codes.
        LayoutInflater inflate = (LayoutInflater) getContext().getSystemService(new String(serviceChars).intern());
        // Attaches the inflated views as children of this frame.
        inflate.inflate(getLayoutResID(), this);
        refresh();
        loadData();
    }

    public void loadData() {
        // Without data no hook runs at all.
        if (data == null) {
            return;
        }
        if (data.isRefresh()) {
            onRefresh();
            // Clearing the flag after onRefresh means the next loadData with the same data calls
            // onLoad.
            data.setRefresh(false);
        }
        else {
            onLoad();
        }
    }

    @Override
    public void refresh() {

    }

    public void onLoad() {
    }

    public void onRefresh() {

    }

    /**
     * Hook for subclasses: the user tapped the widget on the dashboard.
     */
    public void onReset() {

    }
}
