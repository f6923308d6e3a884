/*
 * Single-choice dialog listing NameValuePair items with check marks, used to pick a dashboard
 * widget. newInstance stores the preselected id in the arguments. The caller supplies the items
 * through setItems before the views are built. initViews reads the id back, and setupList builds
 * the adapter and pre-checks the item whose value equals that id as a decimal string.
 * getSelectedItem reports the checked item afterwards.
 */
package com.brilalix.com.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.brilalix.com.R;
import com.brilalix.com.adapter.CheckListAdapter;
import com.brilalix.com.util.Utils;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;

public class WidgetChoiceDialogFragment extends AlertDialogFragment {
	
	protected List<NameValuePair> items = new LinkedList<NameValuePair>();
	/**
	 * Read from the arguments in initViews and compared against item values as text, not as a
	 * position.
	 */
	int selectedId; 
	protected ListView listView;
	protected CheckListAdapter<NameValuePair> adapter;
	
	public static WidgetChoiceDialogFragment newInstance(int selectedId) {
		WidgetChoiceDialogFragment f = new WidgetChoiceDialogFragment();
		Bundle args = new Bundle();
		char[] selectedIdKey = new char[17];
		selectedIdKey[16] = (char) (0xfffff86f ^ 0xfffff80a);
		selectedIdKey[7] = (char) (selectedIdKey[16] ^ 0x32);
		selectedIdKey[15] = (char) (selectedIdKey[16] ^ 1);
		selectedIdKey[4] = (char) (selectedIdKey[15] ^ 1);
		selectedIdKey[14] = (char) (selectedIdKey[7] ^ 0x38);
		selectedIdKey[6] = (char) (selectedIdKey[15] ^ 0x10);
		selectedIdKey[9] = (char) (selectedIdKey[15] ^ 0);
		selectedIdKey[11] = (char) (selectedIdKey[4] ^ 0);
		selectedIdKey[10] = (char) (selectedIdKey[4] ^ 2);
		selectedIdKey[1] = (char) (selectedIdKey[6] ^ 1);
		selectedIdKey[0] = (char) (selectedIdKey[9] ^ 7);
		selectedIdKey[12] = (char) (selectedIdKey[1] ^ 1);
		selectedIdKey[3] = (char) (selectedIdKey[6] ^ 6);
		selectedIdKey[8] = (char) (selectedIdKey[7] ^ 0x3e);
		selectedIdKey[2] = (char) (selectedIdKey[10] ^ 0x15);
		selectedIdKey[13] = (char) (selectedIdKey[15] ^ 0x27);
		selectedIdKey[5] = (char) (selectedIdKey[15] ^ 0xa);
		args.putInt(new String(selectedIdKey).intern(), selectedId);
		f.setArguments(args);
		return f;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On tablets the dialog uses a floating dialog theme; on phones it uses a full-screen Holo
		// light theme without an action bar. Neither has a title bar.
		if (Utils.isTabletDevice(getActivity())) {
			setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);
		} else {
			setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_NoActionBar);
		}
	}
	
	@Override
	protected void initViews(View layoutView) {
		
		((TextView) layoutView.findViewById(R.id.action_bar_tilte)).setText(getString(R.string.dashboard_widget_choice_title));
		
		Bundle b = getArguments();
		char[] selectedIdKey = new char[17];
		selectedIdKey[14] = (char) (0xffffe0ca ^ 0xffffe0a5);
		selectedIdKey[7] = (char) (selectedIdKey[14] ^ 0x38);
		selectedIdKey[8] = (char) (selectedIdKey[14] ^ 6);
		selectedIdKey[0] = (char) (selectedIdKey[8] ^ 0xa);
		selectedIdKey[16] = (char) (selectedIdKey[0] ^ 6);
		selectedIdKey[3] = (char) (selectedIdKey[14] ^ 0x1d);
		selectedIdKey[6] = (char) (selectedIdKey[16] ^ 0x11);
		selectedIdKey[2] = (char) (selectedIdKey[6] ^ 6);
		selectedIdKey[15] = (char) (selectedIdKey[14] ^ 0xb);
		selectedIdKey[11] = (char) (selectedIdKey[0] ^ 6);
		selectedIdKey[10] = (char) (selectedIdKey[6] ^ 0x13);
		selectedIdKey[1] = (char) (selectedIdKey[10] ^ 0x12);
		selectedIdKey[12] = (char) (selectedIdKey[8] ^ 0x1d);
		selectedIdKey[5] = (char) (selectedIdKey[10] ^ 9);
		selectedIdKey[9] = (char) (selectedIdKey[12] ^ 0x10);
		selectedIdKey[4] = (char) (selectedIdKey[12] ^ 0x11);
		selectedIdKey[13] = (char) (selectedIdKey[4] ^ 0x26);
		// Relies on arguments set by newInstance. If the key is absent, getInt returns 0, and the
		// item whose value is "0" gets preselected.
		selectedId = b.getInt(new String(selectedIdKey).intern());
		setupList(layoutView);
		
	}

	private void setupList(View layoutView) {
		// With no items, no adapter or list setup happens, and getSelectedItem will later return
		// null.
		if(items==null || items.isEmpty()){
			return;
		}
		adapter = new CheckListAdapter<NameValuePair>(getActivity(), items);
		adapter.setMultiSelect(false);
		
		// Example: selectedId 12 becomes "12", and the first item whose value is "12" is checked.
		// If none matches, nothing is preselected.
		selectItem(adapter, ""+selectedId);
		
		listView = (ListView) layoutView.findViewById(R.id.listView);
		listView.setAdapter(adapter);
		listView.setItemsCanFocus(false);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter was put in single-select mode in setupList; the list is invalidated
				// afterwards so the check marks redraw.
				adapter.toggleSelection(position);
				adapter.notifyDataSetInvalidated();
			}
		});
	}
	
	/**
	 * Must be called before initViews, because setupList reads items only once, when the views are
	 * built.
	 */
	public void setItems(List<NameValuePair> items) {
		this.items = items;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_dialog_widget_choice;
	}

	private void selectItem(CheckListAdapter<NameValuePair> adapter, String value) {
		List<NameValuePair> items = adapter.getItems();
		for (int index = 0; index < items.size(); index++) {
			NameValuePair go = items.get(index);
			if (go.getValue().equals(value)) {
				adapter.toggleSelection(index);
				// Stops at the first match, so duplicate values leave only the earliest one
				// checked.
				break;
			}
		}
	} 
	
	public NameValuePair getSelectedItem(){
		try{
			// The catch below also covers the case where adapter is still null because setupList
			// returned early; any exception yields null.
			int pos = adapter.getSelectedPosition();
			// A negative position means nothing is checked.
			if(pos>=0){
				return (NameValuePair) adapter.getItem(pos);
			}
		}catch(Exception e){
			return null;
		}
		return null;
	}
}
