package com.brilalix.com.fragment.eventregistration.phone;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brilalix.com.ManagedAsyncTask;
import com.brilalix.com.R;
import com.brilalix.com.data.ActivityData;
import com.brilalix.com.data.JsonResultData;
import com.brilalix.com.data.ResultData;
import com.brilalix.com.fragment.BaseContentFragment;
import com.brilalix.com.fragment.ContentFragmentHelper;
import com.brilalix.com.manager.DataManager;
import com.brilalix.com.util.BackgroundTasks;
import com.brilalix.com.util.Utils;

import java.util.List;

public class EventRegistrationListFragment extends BaseContentFragment{

	/**
	 * Replaced on every refreshList(), so row positions always index the list most recently bound
	 * to listView.
	 */
	private ActivityAdapter adapter;
	private ListView listView;
	/**
	 * Set only when a load succeeds, and read by refreshList() and selectFromArguments().
	 */
	private ResultData<List<ActivityData>> resultData;

	/**
	 * Kept so onDestroy() can cancel the load that refresh() started.
	 */
	private ManagedAsyncTask<Void, Void, JsonResultData<List<ActivityData>>> loadTask;
	private TextView copyrightText;
	

    public static EventRegistrationListFragment newInstance() {
        EventRegistrationListFragment fragment = new EventRegistrationListFragment();
        return fragment;
    }

	

	@Override
	public void refresh()
	{
		// Views are looked up here rather than at creation, so refresh() must run before
		// refreshList(), updateCopyright() or setListVisible() use these fields.
		copyrightText = (TextView) getView().findViewById(R.id.copyright);

		this.listView = (ListView) getView().findViewById(R.id.event_registration_list);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3)
			{
				// When offline, a tap opens nothing; the helper is called with the host activity
				// instead.
				if(!Utils.isNetworkConnected(getActivity())){
					ContentFragmentHelper.getFragment(getActivity());
				}
				else{
					// Marks the row selected before the detail fragment is stacked over the list.
					view.setSelected(true);
					openActivityDetail(position);
				}
			}
		});
		
		// A new task is started on each refresh(), and the field keeps only the latest one for
		// cancellation.
		loadTask = new LoadActivitiesTask(getHomeActivity());
		loadTask.executeParallel();
	}

	/**
	 * Position indexes the current adapter, so it must be below adapter.getCount().
	 */
	private void openActivityDetail(int position)
	{
		final ActivityData data = adapter.getActivityAt(position);

		Bundle bundle = new Bundle();
		// The bundle key is assembled character by character from XOR steps, then interned.
		char[] detailKeyChars = new char[10];
		detailKeyChars[0] = (char) (0xffff92da ^ 0xffff92bb);
		detailKeyChars[6] = (char) (detailKeyChars[0] ^ 0x15);
		detailKeyChars[5] = (char) (detailKeyChars[6] ^ 0x1d);
		detailKeyChars[1] = (char) (detailKeyChars[0] ^ 2);
		detailKeyChars[8] = (char) (detailKeyChars[0] ^ 0x28);
		detailKeyChars[9] = (char) (detailKeyChars[0] ^ 5);
		detailKeyChars[2] = (char) (detailKeyChars[5] ^ 0x1d);
		detailKeyChars[4] = (char) (detailKeyChars[2] ^ 2);
		detailKeyChars[7] = (char) (detailKeyChars[0] ^ 0x18);
		detailKeyChars[3] = (char) (detailKeyChars[4] ^ 0x1f);
		// The detail fragment reads the activity id as a long under this key.
		bundle.putLong(new String(detailKeyChars).intern(), data.getActivityId());

		EventRegistrationDetailFragment fragment = new EventRegistrationDetailFragment();
		fragment.setArguments(bundle);
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		// The list is hidden rather than removed, so popping the back stack shows it again with
		// its state intact.
		ft.hide(this);
		ft.add(R.id.content_frame, fragment)
		.addToBackStack(null)
		.setCustomAnimations(R.anim.push_enter, R.anim.push_exit, R.anim.pop_enter, R.anim.pop_exit)
			.commit();
		// Tells the host activity that a content fragment was pushed after the commit was
		// scheduled.
		this.getHomeActivity().onContentFragmentAdded();

		// The two string arguments for the background dispatch are built the same way as the
		// bundle key.
		char[] dispatchFirstArgChars = new char[17];
		dispatchFirstArgChars[8] = (char) (0xfffff386 ^ 0xfffff3cf);
		dispatchFirstArgChars[3] = (char) (dispatchFirstArgChars[8] ^ 7);
		dispatchFirstArgChars[16] = (char) (dispatchFirstArgChars[8] ^ 7);
		dispatchFirstArgChars[1] = (char) (dispatchFirstArgChars[8] ^ 0x1f);
		dispatchFirstArgChars[11] = (char) (dispatchFirstArgChars[3] ^ 0x1c);
		dispatchFirstArgChars[4] = (char) (dispatchFirstArgChars[8] ^ 0x1d);
		dispatchFirstArgChars[14] = (char) (dispatchFirstArgChars[1] ^ 0x1f);
		dispatchFirstArgChars[9] = (char) (dispatchFirstArgChars[3] ^ 0x1d);
		dispatchFirstArgChars[2] = (char) (dispatchFirstArgChars[1] ^ 0x13);
		dispatchFirstArgChars[10] = (char) (dispatchFirstArgChars[3] ^ 0x1a);
		dispatchFirstArgChars[13] = (char) (dispatchFirstArgChars[2] ^ 0x11);
		dispatchFirstArgChars[12] = (char) (dispatchFirstArgChars[2] ^ 4);
		dispatchFirstArgChars[7] = (char) (dispatchFirstArgChars[2] ^ 2);
		dispatchFirstArgChars[15] = (char) (dispatchFirstArgChars[14] ^ 6);
		dispatchFirstArgChars[5] = (char) (dispatchFirstArgChars[7] ^ 0x15);
		dispatchFirstArgChars[6] = (char) (dispatchFirstArgChars[1] ^ 0x13);
		dispatchFirstArgChars[0] = (char) (dispatchFirstArgChars[2] ^ 0);

		char[] dispatchLastArgChars = new char[9];
		dispatchLastArgChars[1] = (char) (0xffffa424 ^ 0xffffa450);
		dispatchLastArgChars[3] = (char) (dispatchLastArgChars[1] ^ 0x19);
		dispatchLastArgChars[0] = (char) (dispatchLastArgChars[1] ^ 0x3d);
		dispatchLastArgChars[8] = (char) (dispatchLastArgChars[1] ^ 0x1f);
		dispatchLastArgChars[6] = (char) (dispatchLastArgChars[0] ^ 0x20);
		dispatchLastArgChars[5] = (char) (dispatchLastArgChars[3] ^ 1);
		dispatchLastArgChars[7] = (char) (dispatchLastArgChars[1] ^ 0x17);
		dispatchLastArgChars[4] = (char) (dispatchLastArgChars[7] ^ 0x20);
		dispatchLastArgChars[2] = (char) (dispatchLastArgChars[6] ^ 0xc);

		// The middle argument is the activity id in decimal form, because "".intern() binds before
		// the concatenation.
		BackgroundTasks.dispatchInBackgroundWithArgs(
				new String(dispatchFirstArgChars).intern(), 
				data.getActivityId()+"".intern(),
				new String(dispatchLastArgChars).intern());
	}
	
	// Opens the detail page of the activity whose id was passed in the arguments
	private void selectFromArguments(){
		Bundle bundle = this.getArguments();
		if(bundle == null) return;
		
		char[] selectKeyChars = new char[10];
		selectKeyChars[9] = (char) (0x708b ^ 0x70cf);
		selectKeyChars[5] = (char) (selectKeyChars[9] ^ 0x10);
		selectKeyChars[1] = (char) (selectKeyChars[5] ^ 0x11);
		selectKeyChars[8] = (char) (selectKeyChars[5] ^ 0x1d);
		selectKeyChars[2] = (char) (selectKeyChars[5] ^ 0xd);
		selectKeyChars[4] = (char) (selectKeyChars[5] ^ 0x1d);
		selectKeyChars[7] = (char) (selectKeyChars[1] ^ 8);
		selectKeyChars[6] = (char) (selectKeyChars[5] ^ 0x11);
		selectKeyChars[0] = (char) (selectKeyChars[1] ^ 0xe);
		selectKeyChars[3] = (char) (selectKeyChars[9] ^ 0x1b);

		// Returns with no action unless the arguments contain the flag key; the id is then read as
		// a String under a second key.
		String toSelectId = "";
		if(bundle.containsKey(new String(selectKeyChars).intern())){
			char[] selectIdKeyChars = new char[10];
			selectIdKeyChars[2] = (char) (0x31ff ^ 0x31a6);
			selectIdKeyChars[4] = (char) (selectIdKeyChars[2] ^ 0x10);
			selectIdKeyChars[7] = (char) (selectIdKeyChars[2] ^ 0x14);
			selectIdKeyChars[0] = (char) (selectIdKeyChars[7] ^ 6);
			selectIdKeyChars[3] = (char) (selectIdKeyChars[0] ^ 0x14);
			selectIdKeyChars[1] = (char) (selectIdKeyChars[7] ^ 8);
			selectIdKeyChars[6] = (char) (selectIdKeyChars[4] ^ 0xc);
			selectIdKeyChars[5] = (char) (selectIdKeyChars[3] ^ 0xb);
			selectIdKeyChars[9] = (char) (selectIdKeyChars[3] ^ 0x1b);
			selectIdKeyChars[8] = (char) (selectIdKeyChars[9] ^ 0xd);
			toSelectId = bundle.getString(new String(selectIdKeyChars).intern());
		}else{
			return;
		}
		// toSelectId must hold a decimal integer that is compared with each activity id.
		int toBeSelect= Integer.parseInt(toSelectId);
		// Matches are searched in the en_US list, while the adapter shows the localized list, so
		// the index found here is passed as an adapter position.
		List<ActivityData> list = resultData.getEn_US();
			for(int i=0 ; i<list.size() ;i++ ){
				if(list.get(i).getActivityId()==(toBeSelect)){
				
					openActivityDetail(i);
				}
			}
	}

	/**
	 * true shows the list and hides the empty view, and false does the reverse.
	 */
	private void setListVisible(boolean bool){
		if(bool){
    		listView.setVisibility(View.VISIBLE);
    		getView().findViewById(R.id.emptyView).setVisibility(View.GONE);
    	}else{
    		listView.setVisibility(View.GONE);
    		getView().findViewById(R.id.emptyView).setVisibility(View.VISIBLE);
    	}
	}

	public void refreshList()
	{
		// Picks the list for the current language code from the stored result and binds a new
		// adapter built from it.
		List<ActivityData> data = Utils.getLocalized(this.resultData, Utils.getLanguageCode());		
		adapter = new ActivityAdapter(data);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
	
	public void updateCopyright(){
		copyrightText.setText(R.string.copyright);
	}

	
	/**
	 * Rebuilds the screen only once the host activity reports it is initialized.
	 */
	@Override
	public void refresh2() {
		if(this.getHomeActivity().initialized){
			onVisible();
		}
	}
	
	@Override
	public void onVisible() {
		// The message text is built character by character and shown before the list is rebuilt.
		char[] messageChars = new char[17];
		messageChars[13] = (char) (0xffff8950 ^ 0xffff8904);
		messageChars[14] = (char) (messageChars[13] ^ 0x1d);
		messageChars[1] = (char) (messageChars[14] ^ 0x1f);
		messageChars[12] = (char) (messageChars[13] ^ 0x15);
		messageChars[9] = (char) (messageChars[13] ^ 7);
		messageChars[16] = (char) (messageChars[13] ^ 0x1a);
		messageChars[0] = (char) (messageChars[14] ^ 0xc);
		messageChars[11] = (char) (messageChars[0] ^ 0x17);
		messageChars[6] = (char) (messageChars[11] ^ 0x17);
		messageChars[7] = (char) (messageChars[1] ^ 0x11);
		messageChars[10] = (char) (messageChars[12] ^ 0x15);
		messageChars[2] = (char) (messageChars[0] ^ 0);
		messageChars[3] = (char) (messageChars[6] ^ 0xb);
		messageChars[5] = (char) (messageChars[16] ^ 0x1c);
		messageChars[4] = (char) (messageChars[6] ^ 0x11);
		messageChars[8] = (char) (messageChars[2] ^ 0xc);
		messageChars[15] = (char) (messageChars[8] ^ 6);
		showMessage(new String(messageChars).intern());
		
		
		// Redraws from the stored resultData without fetching again.
		refreshList();
		updateCopyright();
	}
	
	
	/**
	 * Adapter over a fixed list, with row ids equal to positions.
	 */
	public class ActivityAdapter extends BaseAdapter
	{

		private List<ActivityData> items;

		public ActivityAdapter(List<ActivityData> data2)
		{
			super();
			items = data2;
		}

		@Override
		public int getCount()
		{
			// A null list shows as zero rows.
			return items == null ? 0 : items.size();
		}

		@Override
		public Object getItem(int position)
		{
			return getActivityAt(position);
		}

		public ActivityData getActivityAt(int position)
		{
			return items.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View view = convertView;
			// Reuses a recycled row when given one and inflates the item layout only otherwise.
			if (view == null)
			{
				LayoutInflater vi = LayoutInflater.from(getActivity());
				view = vi.inflate(R.layout.layout_event_registration_item, null);
			}
			
			
			// Rows alternate backgrounds: position 3 gives 3 % 2 = 1 and the even drawable, while
			// position 0 gives 0 and the odd drawable.
			if(position%2 > 0){
				view.setBackgroundDrawable(getResources().getDrawable(R.drawable.listview_item_background_even_selectable));
			}			
			else{				
				view.setBackgroundDrawable(getResources().getDrawable(R.drawable.listview_item_background_odd_selectable));
			}


			ActivityData data = getActivityAt(position);			
			ImageView image = (ImageView) view.findViewById(R.id.image);
			Utils.loadImageDefault(image, data.getIconNormal());						

			TextView text = (TextView) view.findViewById(R.id.name);
			text.setText(data.getActivityTitle());

			return view;
		}

	}

	/**
	 * Inner class, so it reaches the fragment's fields and methods directly from onPostExecute10.
	 */
	class LoadActivitiesTask extends ManagedAsyncTask<Void, Void, JsonResultData<List<ActivityData>>>
	{

		public LoadActivitiesTask(Context context)
		{
			// Registered under DataManager.TASK_ACTIVITY_LIST with the given context.
			super(context, DataManager.TASK_ACTIVITY_LIST);
		}

		/**
		 * Runs off the main thread and returns the data manager's activity list result.
		 */
		@Override
		protected JsonResultData<List<ActivityData>> doInBackground10(Void... params) throws Exception
		{
			return DataManager.getInstance().getActivityList();
		}

		/**
		 * Runs after the fetch; a null result leaves resultData unchanged and shows the empty
		 * view.
		 */
		@Override
		protected void onPostExecute10(JsonResultData<List<ActivityData>> data)
		{
			if(data == null){
				setListVisible(false);
			}
			else{
				resultData = data.getResult();	
				setListVisible(true);
	        	refreshList();
				// Runs after refreshList(), so the adapter that openActivityDetail() reads already
				// holds the loaded list.
				selectFromArguments();
			}
		}
	}

	@Override
	public int getLayoutResID()
	{
		return R.layout.fragment_event_registration_list;
	}

	@Override
    public void onDestroy() {
        super.onDestroy();
        
        // Cancels only the latest load, and is skipped if refresh() never ran.
        if(loadTask != null)
        	loadTask.cancelTask();
    }	

}
