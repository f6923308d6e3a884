/*
 * List view that shows branches through its own BranchAdapter, created in the two-argument
 * constructor and set on itself. setBranches swaps the data and jumps to the first selected
 * branch. The listener and queue-id setters forward to the adapter and do nothing when it is null,
 * as after the one-argument constructor.
 */
package com.brilalix.com.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.brilalix.com.adapter.BranchAdapter;
import com.brilalix.com.data.BranchData;

import java.util.ArrayList;
import java.util.List;

public class BranchListLayout extends ListView{

	/**
	 * Always refers to this view itself.
	 */
	ListView listView;
	BranchAdapter<BranchData> adapter;
	public BranchListLayout(Context context) {
		super(context);
	}

	public BranchListLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		listView = this;
		adapter = new BranchAdapter<BranchData>(getContext());
		listView.setAdapter(adapter);
	}
	
	public void setBranches(List<BranchData> list,  boolean showDistance){
		adapter.setItems(list);
		adapter.setShowDistance(showDistance);
		adapter.notifyDataSetChanged();
		// Only the first selected branch is used; with none selected, the scroll position is left
		// unchanged.
		for (int i = 0; i < list.size(); i++) {
			if(list.get(i).isSelected()){
				listView.setSelection(i);
				return;
				
			}
		}
	}
	public void scrollToSelected(){
		List<BranchData> list = adapter.getItems();
		for (int i = 0; i < list.size(); i++) {
			if(list.get(i).isSelected()){
				// Places the selected row 100 pixels below the list's top edge instead of flush
				// with it.
				listView.setSelectionFromTop(i, 100);
				return;
				
			}
		}
	}
	public void refreshAdapter(){
		adapter.notifyDataSetChanged();
	}
	
	public void setOnBranchClickListener(BranchAdapter.OnBranchClickListener onBranchClickListener) {
		if(adapter != null){
			adapter.setOnBranchClickListener(onBranchClickListener);
		}
	}
	public void setOnQueuingBtnClickListener(BranchAdapter.OnQueuingBtnClickListener listener) {
		if(adapter != null){
			adapter.setOnQueuingBtnClickListener(listener);
		}
	}
	
	public void setQueuingIdList(ArrayList<String> idList) {
		if(adapter != null){
			adapter.setBranchIds(idList);
		}
	}
	
	public String getQueueBtnText() {
		return adapter.getQueuingBtnText();
	}
	
	public void setQueueBtnText(String queuebtnSelector) {
		adapter.setQueuingBtnText(queuebtnSelector);
	}
}
