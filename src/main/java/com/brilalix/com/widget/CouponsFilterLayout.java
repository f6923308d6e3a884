/*
 * A collapsible coupon-status filter: a title shows or hides a panel that lists four statuses with
 * per-item selection, a select-all checkbox and a search button. Selection is stored in the
 * adapter's map, keyed by each item's status value. The select-all handler writes that map
 * directly, and adapter selection changes flow back to update the search button and the select-all
 * state. Pressing search passes the map to the OnFilterListener and collapses the panel. Only the
 * attribute-set constructor inflates and wires the views; reloadFilters re-reads the labels.
 */
package com.brilalix.com.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brilalix.com.R;
import com.brilalix.com.adapter.FilterListAdapter;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CouponsFilterLayout  extends LinearLayout {
	TextView titleView;
	View filterCell;
	public ImageView checkboxAll;
	ListView filterList;
	public Button searchButton;
	/**
	 * These public static values are the map keys reported to onFilter and the values of the list
	 * items.
	 */
	public static String statusNotUsed="NOT_USED";
	public static String statusFulfilledQuota="FULFILLED_QUOTA";
	public static String statusReceived="RECEIVED";
	public static String statusExpired="EXPROED";
	public FilterListAdapter<NameValuePair> couponAdapter;
	public CouponsFilterLayout(Context context) {
		super(context);
	}

	public CouponsFilterLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// system service name, assembled at runtime
		char[] chars = new char[15];
		chars[1] = (char) (0x19d5 ^ 0x19b4);
		chars[8] = (char) (chars[1] ^ 0xf);
		chars[2] = (char) (chars[8] ^ 0x17);
		chars[3] = (char) (chars[2] ^ 0x16);
		chars[11] = (char) (chars[2] ^ 0x18);
		chars[12] = (char) (chars[8] ^ 0x1a);
		chars[10] = (char) (chars[2] ^ 0x15);
		chars[4] = (char) (chars[11] ^ 0x14);
		chars[7] = (char) (chars[11] ^ 8);
		chars[9] = (char) (chars[4] ^ 0x13);
		chars[5] = (char) (chars[9] ^ 0x12);
		chars[6] = (char) (chars[2] ^ 0x26);
		chars[0] = (char) (chars[10] ^ 0);
		chars[14] = (char) (chars[12] ^ 6);
		chars[13] = (char) (chars[6] ^ 0x3a);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(new String(chars).intern());
		inflater.inflate(R.layout.layout_coupons_filter, this);
		
		List<NameValuePair> filterItems = buildFilterItems(context);
		
		titleView = (TextView) findViewById(R.id.titleView);
		titleView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The panel's visibility is flipped, the title's selected state follows it, and
				// the new visibility is read back and reported to the show listener if one is set.
				boolean isShow = filterCell.getVisibility() != View.VISIBLE;
				filterCell.setVisibility(isShow?View.VISIBLE:View.GONE);
				titleView.setSelected(isShow);
				boolean visible = filterCell.getVisibility() == View.VISIBLE;
				if(filterShowListener!=null){
					filterShowListener.onToggle(visible);
				}
			}
		});
		// Assigned after the title handler is registered; the handler only runs on a later click,
		// so the field is set by then.
		filterCell = (View) findViewById(R.id.filterCell);
		if(filterItems != null && !filterItems.isEmpty()){
			couponAdapter = new FilterListAdapter<NameValuePair>(getContext(), filterItems);
			couponAdapter.setOnChangeSelectListener(new FilterListAdapter.OnSelectChangeListener() {
				@Override
				public void onSelectChanged(View v, boolean enable, boolean allSelected) {
					// Search stays enabled only while at least one status is selected, and
					// select-all follows whether every status is selected.
					searchButton.setEnabled(couponAdapter.anySelected());
					checkboxAll.setSelected(allSelected);
				}
			});
			checkboxAll = (ImageView) findViewById(R.id.checkboxAll);
			// The checkbox starts selected; its state is only linked to the adapter's map through
			// the handlers below.
			checkboxAll.setSelected(true);
			final OnClickListener checkboxClickListener = new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The click flips the checkbox. If all were shown as selected, every map entry
					// becomes false and search is disabled; otherwise every entry becomes true and
					// search is enabled.
					boolean selectAll=!checkboxAll.isSelected();
					searchButton.setEnabled(selectAll);
					checkboxAll.setSelected(selectAll);
					for (int i = 0; i < couponAdapter.getCount(); i++) {
						NameValuePair pair = couponAdapter.getItem(i);
						couponAdapter.getSelectionMap().put(pair.getValue(), selectAll);
					}
					couponAdapter.notifyDataSetChanged();
				}
			};
			checkboxAll.setOnClickListener(checkboxClickListener);
			((LinearLayout)checkboxAll.getParent()).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
			    	checkboxClickListener.onClick(v);
				}
			});
			filterList = (ListView) findViewById(R.id.filterList);
			filterList.setAdapter(couponAdapter);
			searchButton = (Button) findViewById(R.id.searchBtn);
			searchButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener is optional, but the panel collapses and the title is
					// deselected either way.
					if(filterListener !=null)
						filterListener.onFilter(couponAdapter.getSelectionMap());
					filterCell.setVisibility(View.GONE);
					titleView.setSelected(false);
				}
			});
		}
	}
	/**
	 * Does nothing when filterCell was never looked up, as with the context-only constructor.
	 */
	public void setFilterVisible(boolean visible){
		if(filterCell !=null){
			if(visible){
				filterCell.setVisibility(View.VISIBLE);
			}else{
				filterCell.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * The order added here is the order shown in the list; each label comes from string resources
	 * and each value is a status constant.
	 */
	private List<NameValuePair> buildFilterItems(Context context){
		List<NameValuePair> filterItems=new LinkedList<NameValuePair>(); 
		filterItems.add(new BasicNameValuePair(context.getString(R.string.coupons_not_used), statusNotUsed));
		filterItems.add(new BasicNameValuePair(context.getString(R.string.coupons_received), statusReceived));
		filterItems.add(new BasicNameValuePair(context.getString(R.string.coupons_fulfilled_quota), statusFulfilledQuota));
		filterItems.add(new BasicNameValuePair(context.getString(R.string.coupons_exproed), statusExpired));
		return filterItems;
	}
	OnFilterListener filterListener;
	public void setOnFilterListener(OnFilterListener listener){
		filterListener = listener;
	}
	
	public interface OnFilterListener {
		public void onFilter(Map<String,Boolean> filterMap);
	}
	OnFilterShowListener filterShowListener;
	public void setOnFilterShowListener(OnFilterShowListener listener){
		filterShowListener = listener;
	}
	public interface OnFilterShowListener {
		public void onToggle(boolean show);
	}
	/**
	 * Requires the attribute-set constructor, since it uses couponAdapter, filterList, titleView
	 * and searchButton. New items are built from the current string resources, and the fixed
	 * labels are set again.
	 */
	public void reloadFilters(Context context) {
		List<NameValuePair> filterItems=buildFilterItems(context);
		couponAdapter.setItems(filterItems);
		((BaseAdapter)filterList.getAdapter()).notifyDataSetChanged();
		titleView.setText(R.string.coupons_filter_title);
		((TextView)findViewById(R.id.branch_select_all)).setText(R.string.branch_select_all);
		searchButton.setText(R.string.label_search);
	}
}
