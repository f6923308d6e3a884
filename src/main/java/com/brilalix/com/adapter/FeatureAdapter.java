/*
 * Lists features as rows with an icon, a localized title and a checkbox, and keeps each feature's
 * checked state in the inherited selectedMap, keyed by feature id. Rows are reused through the
 * view tag, so bind rewrites every view on each call, including the checkbox state. Toggling a row
 * updates the map and the checkbox, then reports the new state and whether all items are selected
 * to the change listener.
 */
package com.brilalix.com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilalix.com.data.FeatureData;
import com.brilalix.com.util.Utils;

import java.util.List;

public class FeatureAdapter<T> extends FilterAdapter<T> {

	public FeatureAdapter(Context context, List<T> items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		FeatureData item = (FeatureData) items.get(position);
		FeatureHolder holder;
		// A new row stores its holder as the tag and a recycled row gets its holder back from the
		// tag, so the child lookups run once per row.
		if (row == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			row = inflater.inflate(getLayoutId(), null);
			holder = new FeatureHolder(context, row, item);
			row.setTag(holder);
		} else {
			holder = (FeatureHolder) row.getTag();
		}
		holder.bind(item, position);
		return row;
	}

	private class FeatureHolder {

		private ImageView iconView;
		private TextView titleView;
		private ImageView checkView;

		public FeatureHolder(Context context, View row, final FeatureData data) {
			iconView = (ImageView) row.findViewById(android.R.id.icon);
			titleView = (TextView) row.findViewById(android.R.id.title);
			checkView = (ImageView) row.findViewById(android.R.id.checkbox);
		}

		public void bind(FeatureData data, final int position) {
			int iconId = FeatureData.getIconResouceID(data.getId());
			iconView.setImageResource(iconId);
			String title;
			if (Utils.isSimplifiedChinese()) {
				title = data.getNameZhs();
			} else if (Utils.isTraditionalChinese()) {
				title = data.getNameZht();
			} else {
				title = data.getNameEn();
			}
			titleView.setText(title);
			final View.OnClickListener listener = new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// The new state is the inverse of what the checkbox shows now. It is stored
					// under the feature id so it survives row reuse.
					boolean selected = !checkView.isSelected();
					FeatureData data = (FeatureData) getItem(position);
					int id = data.getId();
					selectedMap.put(id, selected);
					checkView.setSelected(selected);
					if (changeListener != null) {
						boolean isAllSelected = isAllSelected();
						changeListener.onSelectChanged(arg0, selected, isAllSelected);
					}
				}
			};

			checkView.setOnClickListener(listener);
			// The checkbox's parent must be a LinearLayout; taps on it forward to the same
			// listener, so the whole wrapper toggles the row.
			LinearLayout wrapper = (LinearLayout) checkView.getParent();
			wrapper.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					listener.onClick(arg0);
				}
			});

			int id = data.getId();
			// Ids never toggled show the checkbox as not selected.
			if (selectedMap.containsKey(id)) {
				boolean selected = selectedMap.get(id).booleanValue();
				checkView.setSelected(selected);
			} else {
				checkView.setSelected(false);
			}
		}
	}

}
