/*
 * An ArrayAdapter that draws each FxData.Fx as a row holding its name, buy text and sell text. It
 * is created with no list, so items arrive through ArrayAdapter's own add methods. Its getView
 * replaces the default one, so the -1 resource id is never inflated for the rows.
 */
package com.brilalix.com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brilalix.com.R;
import com.brilalix.com.data.FxData;

public class FxAdapter extends ArrayAdapter<FxData.Fx> {

    boolean enabled =false;
    public FxAdapter(Context context,  boolean enabled) {
        super(context,-1);
        this.enabled = enabled;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FxData.Fx fx = getItem(position);

        if (convertView == null) {
            // Inflated only when there is no recycled view. All three texts are set on every call,
            // so a reused row never keeps stale values.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_fx, null);
        }

        ((TextView)convertView.findViewById(R.id.currency)).setText(fx.getName());
        ((TextView)convertView.findViewById(R.id.buy_in)).setText(fx.getBuy());
        ((TextView)convertView.findViewById(R.id.sale_out)).setText(fx.getSell());
        return convertView;
    }
}
