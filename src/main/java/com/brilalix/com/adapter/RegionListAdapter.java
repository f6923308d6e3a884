/*
 * Presents a map of region groups as one flat, sectioned list, with one section per map key. The
 * constructor sorts the keys and each group's entries. Every lookup then walks the keys in that
 * order, adding up group sizes to turn a flat position into a group and an offset, or back.
 * getItemView binds the row's names in the current language through a RegionViewHolder kept in the
 * view tag.
 */
package com.brilalix.com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brilalix.com.R;
import com.brilalix.com.data.RegionData;
import com.brilalix.com.tools.AmazingListView.SectionedAdapter;
import com.brilalix.com.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class RegionListAdapter extends SectionedAdapter {
	private Context context;
	private int layoutRes = R.layout.list_item_region;
	int selectedPosition = -1;
	private Map<String, List<RegionData>> regionMap;
	/**
	 * Stays empty when the map is null or empty, so every loop over the keys does nothing in that
	 * case.
	 */
	private List<String> regionKeys = new ArrayList<String>();

	@Override
	public Object getItem(int item) {
		return getRegionAt(item);
	}

	public RegionListAdapter(Context context, Map<String, List<RegionData>> stringListMap) {
		this.context = context;
		regionMap = stringListMap;
		if (regionMap != null && !regionMap.isEmpty()) {
			regionKeys = new ArrayList(regionMap.keySet());
		}
		// Keys sort by String natural order. This decides the section order that every index
		// calculation below relies on.
		Collections.sort(regionKeys);
		for(String key: regionKeys) {
			List<RegionData> stringArrayList = regionMap.get(key);
			// Each group is sorted ascending by display order. Collections.sort is stable, so
			// entries with equal display order keep their original order. The lists are sorted in
			// place inside the caller's map.
			Collections.sort(stringArrayList, new Comparator() {
				@Override
				public int compare(Object o, Object o2) {
					return compareData((RegionData) o, (RegionData) o2);
				}

				public int compareData(RegionData obj1, RegionData obj2) {
					if (obj1.getDisplayOrder() > obj2.getDisplayOrder())
						return 1;
					else if (obj1.getDisplayOrder() < obj2.getDisplayOrder())
						return -1;
					else
						return 0;
				}
			});
		}
	}

	@Override
	public int getCount() {
		// Sum of all group sizes. With groups A of 2 entries and B of 3, the count is 5.
		if (regionMap == null) return 0;
		int count = 0;
		for(String key: regionKeys) {
			count += regionMap.get(key).size();
		}
		return count;
	}

	/**
	 * Example with groups A (2 entries) and B (3 entries): index 3 is outside A's range 0..1, so
	 * startIndex becomes 2. B's range 2..4 holds it, giving B's entry at offset 1. Negative or too
	 * large indices return null.
	 */
	public RegionData getRegionAt(int index) {
		if (regionMap == null) return null;
		int startIndex = 0;
		for(String key: regionKeys) {
			List<RegionData> list = regionMap.get(key);
			if (index >= startIndex && index < startIndex + list.size()) {
				return regionMap.get(key).get(index - startIndex);
			}
			startIndex += regionMap.get(key).size();
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	protected void configureView(View headerView, int section, boolean displaySectionHeader) {
		// The region_name view is shown only when this view is to act as a section header, and
		// hidden otherwise.
		if(displaySectionHeader){
			headerView.findViewById(R.id.region_name).setVisibility(View.VISIBLE);
		}else{
			headerView.findViewById(R.id.region_name).setVisibility(View.GONE);
		}
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {
		RegionData data = getRegionAt(position);
		RegionViewHolder holder;
		View layoutView = convertView;
		if (layoutView == null) {
			LayoutInflater inflater = LayoutInflater.from(this.context);
			layoutView = inflater.inflate(this.layoutRes, null);
			holder = new RegionViewHolder(this.context, layoutView, data);
			layoutView.setTag(holder);
		} else {
			holder = (RegionViewHolder) layoutView.getTag();
		}
		holder.bind(data, position);
		return layoutView;
	}

	@Override
	public int getHeaderState(int section) {
		return super.getHeaderState(section);
	}

	@Override
	public int getSectionPosition(int position) {
		// Out-of-range section numbers are clamped to the first or last section. With groups of 2
		// and 3, section 1 gives 2. Section 7 is clamped to 1 and also gives 2, and section -3
		// becomes 0 and gives 0.
		if (position < 0)
			position = 0;
		if (position >= regionMap.size())
			position = regionMap.size() - 1;

		// position is a section number here; returns the first item index of that section
		int section = 0;
		int index = 0;
		for (String key: regionKeys) {
			if (position == section) {
				return index;
			}
			index += regionMap.get(key).size();
			section++;
		}
		return 0;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Returns the zero-based group index that holds the flat position, or -1 when the position
		// lies outside every group. With groups of 2 and 3, position 3 gives 1.
		int startIndex = 0;
		int count = 0;
		for(String key: regionKeys) {
			List<RegionData> list = regionMap.get(key);
			if (position >= startIndex && position < startIndex + list.size()) {
				return count;
			}
			startIndex += regionMap.get(key).size();
			count++;
		}
		return -1;
	}
	
	public class RegionViewHolder {
		private TextView regionNameView;
		private TextView districtNameView;

		public RegionViewHolder(Context context, View view, RegionData data) {
			regionNameView = (TextView) view.findViewById(R.id.region_name);
			districtNameView = (TextView) view.findViewById(R.id.district_name);
		}

		public void bind(RegionData data, int position) {
			String regionName = "";
			String districtName = "";
			// Both the region and district names follow the same order: simplified Chinese, then
			// traditional Chinese, and English for any other locale.
			if (Utils.isSimplifiedChinese()) {
				regionName = data.getRegionNameZhs();
				districtName = data.getDistrictNameZhs();
			} else if (Utils.isTraditionalChinese()) {
				regionName = data.getRegionNameZht();
				districtName = data.getDistrictNameZht();
			} else {
				regionName = data.getRegionNameEn();
				districtName = data.getDistrictNameEn();
			}
			regionNameView.setText(regionName);
			districtNameView.setText(districtName);
		}
	}

	@Override
	public void configurePinnedHeader(View viewItem, int itemPosition, int sectionPosition) {
		
	}
}
