/*
 * Filter panel for a branch list. A header text toggles a collapsible cell holding a checkbox list
 * of features loaded from BranchDatabase, a select-all control and a search button. The adapter's
 * selection map is the shared state: the adapter reports item changes through its listener,
 * select-all overwrites every entry, and the search button hands the map to the OnFilterListener.
 * That wiring is set up only when the feature list is non-null and non-empty, and the one-argument
 * constructor inflates nothing.
 */
package com.brilalix.com.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brilalix.com.R;
import com.brilalix.com.adapter.FeatureAdapter;
import com.brilalix.com.adapter.FilterAdapter;
import com.brilalix.com.data.FeatureData;
import com.brilalix.com.manager.BranchDatabase;

import java.util.List;
import java.util.Map;

public class BranchFilterLayout extends LinearLayout {

	/**
	 * Loaded in the two-argument constructor; setFeatureList replaces only this reference and does
	 * not rebuild the adapter.
	 */
	public List<FeatureData> featureList;
	public ImageButton searchIcon;
	public ImageButton listMapButton;
	public ImageView checkboxAll;
	public TextView searchText;
	TextView selectAllText;
	public View branchFilterCell;
	ListView branchList;
	Button searchButton;
	public FeatureAdapter<FeatureData> adapter;
	public BranchFilterLayout(Context context) {
		super(context);
	}

	public BranchFilterLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Built from character codes to name the inflater system service.
		char[] serviceChars = new char[15];
		serviceChars[7] = (char) (0xffffddee ^ 0xffffdd87);
		serviceChars[6] = (char) (serviceChars[7] ^ 0x36);
		serviceChars[5] = (char) (serviceChars[6] ^ 0x2b);
		serviceChars[14] = (char) (serviceChars[6] ^ 0x2d);
		serviceChars[3] = (char) (serviceChars[5] ^ 0x1b);
		serviceChars[0] = (char) (serviceChars[3] ^ 3);
		serviceChars[13] = (char) (serviceChars[0] ^ 9);
		serviceChars[11] = (char) (serviceChars[14] ^ 0x13);
		serviceChars[9] = (char) (serviceChars[3] ^ 9);
		serviceChars[12] = (char) (serviceChars[0] ^ 0x18);
		serviceChars[1] = (char) (serviceChars[7] ^ 8);
		serviceChars[4] = (char) (serviceChars[5] ^ 1);
		serviceChars[8] = (char) (serviceChars[14] ^ 0x1c);
		serviceChars[10] = (char) (serviceChars[4] ^ 0x19);
		serviceChars[2] = (char) (serviceChars[5] ^ 0xd);
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(new String(serviceChars).intern());
		inflater.inflate(R.layout.layout_branch_filter, this);
		featureList = BranchDatabase.getInstance().loadFeatures();
		searchIcon = (ImageButton)findViewById(R.id.search_icon);
		listMapButton = (ImageButton)findViewById(R.id.list_map_btn);
		selectAllText = (TextView)findViewById(R.id.branch_select_all);
		this.searchText = (TextView)findViewById(R.id.branch_search);
		// The listener reads branchFilterCell, assigned just below; this is fine because a click
		// can only arrive after the constructor returns.
		searchText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Visible becomes GONE and any other state becomes visible; the header's selected
				// state mirrors whether the cell is now open.
				boolean isExpaned = branchFilterCell.getVisibility() != View.VISIBLE;
				branchFilterCell.setVisibility(isExpaned ? View.VISIBLE : View.GONE);
				searchText.setSelected(isExpaned);
			}
		});
		branchFilterCell = findViewById(R.id.branchFilterCell);
		if(featureList!=null && !featureList.isEmpty()){
			adapter = new FeatureAdapter<FeatureData>(getContext(), featureList);
			adapter.setOnChangeSelectListener(new FilterAdapter.OnChangeSelectListener() {				
				@Override
				public void onSelectChanged(View view, boolean isCorrectFilter, boolean isAllSelected) {
					// Search stays enabled only while at least one feature is checked, and the
					// select-all mark follows the adapter's all-selected flag.
					searchButton.setEnabled(adapter.hasAnySelected());
					checkboxAll.setSelected(isAllSelected);
				}
			});
			checkboxAll = (ImageView)findViewById(R.id.checkboxAll);
			// Starts marked as all selected.
			checkboxAll.setSelected(true);
			final OnClickListener listener = new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Flips the mark: if it was set, every feature is unchecked and search
					// disabled, otherwise all are checked. Example: with 4 features all checked, a
					// tap sets all 4 map entries to false.
					boolean isSelected = !checkboxAll.isSelected();
					searchButton.setEnabled(isSelected);
					checkboxAll.setSelected(isSelected);
					for (int i = 0; i < adapter.getCount(); i++) {
						int id = adapter.getItem(i).getId();
						// The map is keyed by feature id, not list position.
						adapter.getSelectedMap().put(id, isSelected);
					}
					adapter.notifyDataSetChanged();
				}
			};
			checkboxAll.setOnClickListener(listener);
			((LinearLayout)checkboxAll.getParent()).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					listener.onClick(arg0);
					
				}
			});
			branchList = (ListView)findViewById(R.id.branchFilterList);
			branchList.setAdapter(adapter);
			searchButton = (Button)findViewById(R.id.searchBtn);
			searchButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The panel collapses only when a listener is set and returns true; a false
					// return keeps it open.
					if(filterListener != null && filterListener.onSearch(adapter.getSelectedMap())){
						branchFilterCell.setVisibility(View.GONE);
						searchText.setSelected(false);
					}		
				}
			});
		}
		
	}
	public List<FeatureData> getFeatureList() {
		return featureList;
	}
	public void setFeatureList(List<FeatureData> featureList) {
		this.featureList = featureList;
	}
	/**
	 * Re-reads the three labels from string resources and redraws the list rows.
	 */
	public void refreshText(){
		invalidate();
		if(selectAllText != null){
			selectAllText.setText(R.string.branch_select_all);
		}
		if(searchText != null){
			searchText.setText(R.string.branch_service_filter_title);
		}
		// searchButton is assigned in the constructor only when features exist, so it is looked up
		// here otherwise; setText below needs that id in the layout.
		if(searchButton == null){
			searchButton = (Button)findViewById(R.id.searchBtn);
		}
		searchButton.setText(R.string.label_search);
		if(adapter!= null){
			adapter.notifyDataSetChanged();
		}
	}
	public interface OnFilterListener{
		boolean onSearch(Map<Integer, Boolean> checkMap);
	}
	OnFilterListener filterListener;
	public void setOnFilterListener(OnFilterListener filterListener) {
		this.filterListener = filterListener;
	}
	/**
	 * Only stored and returned by this class.
	 */
	private Map<Integer, Boolean> previousCheckList;
	public Map<Integer, Boolean> getPreviousCheckList() {
		return previousCheckList;
	}
	public void setPreviousCheckList(Map<Integer, Boolean> previousCheckList) {
		this.previousCheckList = previousCheckList;
	}
	
}
