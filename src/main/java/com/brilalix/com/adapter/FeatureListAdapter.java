/*
 * Shows a list of features as rows with an icon and a title in the current language, backed by the
 * caller's list. getView inflates a row only when it gets no recycled view. It keeps a
 * FeatureViewHolder in the view's tag and rebinds that holder to the item at each position.
 */
package com.brilalix.com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilalix.com.R;
import com.brilalix.com.data.FeatureData;
import com.brilalix.com.util.Utils;

import java.util.List;

public class FeatureListAdapter<T> extends BaseAdapter{
	
	private List<T> items = null;
	private int layoutRes = R.layout.list_item_sample_feature;
	private Context context;
	
	public FeatureListAdapter(Context context, List<T> list){
		this.context = context;
		this.items = list;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast means every element of the list must be a FeatureData, whatever T is declared
		// as. Any other element fails here with a ClassCastException.
		FeatureData featureItem = (FeatureData) items.get(position);
		
		FeatureViewHolder holder;
		if(convertView == null){
			LayoutInflater inflater = LayoutInflater.from(this.context);
			convertView = inflater.inflate(this.layoutRes, null);
			holder = new FeatureViewHolder(this.context, convertView, featureItem);
			convertView.setTag(holder);
		}else{
			// A recycled row carries the holder set when it was first inflated, so its icon and
			// title views are reused rather than looked up again.
			holder = (FeatureViewHolder) convertView.getTag();
		}
		holder.bind(featureItem, position);
		return convertView;
	}
	
	public class FeatureViewHolder{
		private ImageView iconView;
		private TextView titleView;
		
		public FeatureViewHolder(Context context, View view, FeatureData data){
			iconView = (ImageView) view.findViewById(android.R.id.icon);
			titleView = (TextView) view.findViewById(android.R.id.title);
		}
		
		/**
		 * The title is picked by locale: simplified Chinese first, then traditional Chinese, and
		 * English for any other locale. The icon resource comes from the feature id.
		 */
		public void bind(FeatureData data, int position){
			int resID = FeatureData.getIconResouceID(data.getId());
			iconView.setImageResource(resID);
			String title = "";
			if (Utils.isSimplifiedChinese()) {
				title = data.getNameZhs();
			} else if (Utils.isTraditionalChinese()) {
				title = data.getNameZht();
			} else {
				title = data.getNameEn();
			}
			titleView.setText(title);
		}
	}
}
