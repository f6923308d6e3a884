/*
 * Lists queuing services as filter rows with a localized title and a selectable icon. Rows are
 * reused through the view tag, and selection is tracked in the inherited selectedMap. Service ids
 * are strings that are parsed into integer keys for that map. A tap flips the icon, records the
 * new state and tells the change listener whether every item is now selected.
 */
package com.brilalix.com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilalix.com.R;
import com.brilalix.com.data.QueuingServiceData;
import com.brilalix.com.util.Utils;

import java.util.List;

public class ServiceFilterAdapter extends FilterAdapter<QueuingServiceData> {

	public ServiceFilterAdapter(Context context, List<QueuingServiceData> items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		QueuingServiceData item = items.get(position);
		ServiceFilterHolder holder;
		if (row == null) {
			row = LayoutInflater.from(context).inflate(getLayoutId(), null);
			holder = new ServiceFilterHolder(context, row);
			row.setTag(holder);
		} else {
			holder = (ServiceFilterHolder) row.getTag();
		}
		holder.bind(item, position);
		return row;
	}

	private class ServiceFilterHolder {

		private TextView titleView;
		private ImageView iconView;

		public ServiceFilterHolder(Context context, View row) {
			titleView = (TextView) row.findViewById(android.R.id.title);
			iconView = (ImageView) row.findViewById(android.R.id.checkbox);
		}

		public void bind(QueuingServiceData data, final int position) {
			if (data != null && titleView != null) {
				// English is checked first, then Simplified Chinese; any other locale falls back
				// to Traditional Chinese.
				if (Utils.isEnglishLocale()) {
					titleView.setText(data.getServiceNameEn());
				} else if (Utils.isSimplifiedChinese()) {
					titleView.setText(data.getServiceNameSc());
				} else {
					titleView.setText(data.getServiceNameTc());
				}
			}

			final View.OnClickListener listener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// If the service id is null or not a number, the parse throws and the
					// exception is swallowed, so the icon flips without the map changing; an id of
					// "07" is stored under key 7.
					boolean selected = !iconView.isSelected();
					QueuingServiceData temp = getItem(position);
					try {
						String serviceId = temp.getServiceId();
						int id = Integer.parseInt(serviceId);
						ServiceFilterAdapter.this.selectedMap.put(id, selected);
					} catch (Exception ignored) {}
					iconView.setSelected(selected);

					if (changeListener != null) {
						boolean isAllSelected = isAllSelected();
						changeListener.onSelectChanged(v, selected, isAllSelected);
					}
				}
			};

			iconView.setOnClickListener(listener);
			LinearLayout wrapper = (LinearLayout)iconView.getParent();
			wrapper.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					listener.onClick(v);
				}
			});

			// State is applied only for ids found in the map. Otherwise, and when the id cannot be
			// parsed, the icon keeps whatever selected state the reused row already had.
			try {
				int id = Integer.parseInt(data.getServiceId());
				if (selectedMap.containsKey(id)) {
					boolean selected = selectedMap.get(id);
					iconView.setSelected(selected);
				}
			} catch (Exception ignored) {}
		}
	}

	/**
	 * Supplies this adapter's row layout to the inherited getLayoutId used when rows are inflated.
	 */
	@Override
	protected int getLayoutId() {
		return R.layout.list_item_services_filter;
	}
}
