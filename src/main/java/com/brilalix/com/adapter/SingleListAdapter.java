/*
 * A variant of PairedListAdapter that shows one item per row while reusing the paired row layout.
 * The second column is hidden once per inflated view. The row count, the click index and the
 * selection key all equal the row position, and the parent's selection map and listener are
 * reused.
 */
package com.brilalix.com.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilalix.com.R;

import java.util.List;

import org.apache.http.NameValuePair;

public class SingleListAdapter<T> extends PairedListAdapter<T> {

    public SingleListAdapter(Context context, List<T> items) {
        super(context, items);
    }

    public int getCount() {
        // Replaces the parent's rounded-up half count, so there is one row per item.
        return items.size();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        SingleHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_fx_dialog_list, null);
            holder = new SingleHolder(context, convertView);
            convertView.setTag(holder);
        } else {
            holder = (SingleHolder) convertView.getTag();

        }
        holder.bind((NameValuePair) items.get(position), position);
        return convertView;
    }

    public class SingleHolder {
        private LinearLayout titleLayout;

        private TextView text;

        public SingleHolder(Context context, View container) {
            this.titleLayout = (LinearLayout) container.findViewById(R.id.title);
            this.text = (TextView) container.findViewById(R.id.currency);
            // Hidden only when the holder is created, since each inflated view gets one holder and
            // these columns are never shown again.
            container.findViewById(R.id.ll_title2).setVisibility(View.GONE);
            container.findViewById(R.id.fl_currency2).setVisibility(View.GONE);
        }

        public void bind(NameValuePair m, final int position) {
            // Only the first row shows the header, as in the paired layout.
            titleLayout.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            NameValuePair first = (NameValuePair) items.get(position);
            text.setText(first.getName());
            text.setSelected(isSelected(position));
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getOnItemClickListener() != null) {
                        // The listener is read through the getter at click time, because the
                        // parent's field is private.
                        getOnItemClickListener().onItemClick(position);
                    }
                }
            });
        }
    }

}
