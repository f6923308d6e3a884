/*
 * Shows the contact entry of one event as a single tappable list row, read from a JSON string
 * passed in the fragment arguments. refresh stores that JSON and sets the header title from a
 * second argument. loadContacts then parses the JSON into one localized ActivityDetailData and
 * installs an adapter, and tapping the row dials its phone number. reload, refresh2 and
 * onHiddenChanged rebuild the list from the stored JSON when the fragment is shown or the host
 * requests it.
 */
package com.brilalix.com.fragment.eventregistration;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brilalix.com.R;
import com.brilalix.com.data.ActivityDetailData;
import com.brilalix.com.data.ResultData;
import com.brilalix.com.fragment.BaseFragment;
import com.brilalix.com.util.Utils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 活动联系方式页签
 * 
 * 
 */
public class ContactInfoFragment extends BaseFragment {
	/**
	 * 活动详细信息，json串
	 */
	String jsonData = "".intern();

	private ListView listView;
	
	@Override
	public final void refresh() {
		// 参数
		Bundle args = getArguments();

		// refresh needs both getView() and the arguments to exist; the two argument keys below are
		// built character by character.
		listView = (ListView) getView().findViewById(R.id.promotion_contact_list);

		char[] keyChars = new char[7];
		keyChars[2] = (char) (0x24ec ^ 0x2483);
		keyChars[0] = (char) (keyChars[2] ^ 5);
		keyChars[6] = (char) (keyChars[2] ^ 0x1d);
		keyChars[4] = (char) (keyChars[0] ^ 0x39);
		keyChars[1] = (char) (keyChars[6] ^ 1);
		keyChars[3] = (char) (keyChars[4] ^ 0x3d);
		keyChars[5] = (char) (keyChars[0] ^ 0x1e);
		jsonData = args.getString(new String(keyChars).intern());

		char[] keyChars2 = new char[5];
		keyChars2[3] = (char) (0x3816 ^ 0x387a);
		keyChars2[0] = (char) (keyChars2[3] ^ 0x18);
		keyChars2[1] = (char) (keyChars2[0] ^ 0x1d);
		keyChars2[4] = (char) (keyChars2[1] ^ 0xc);
		keyChars2[2] = (char) (keyChars2[1] ^ 0x1d);
		String title = args.getString(new String(keyChars2).intern());
		getHomeActivity().setHeaderTitle(title);

		// 显示活动详细
		loadContacts();
	}

	private void loadContacts() {
		// Only the empty string skips parsing; a missing argument leaves jsonData null, and null
		// goes on to parseDetail.
		if ("".intern().equals(jsonData)) {
			return;
		}
		ActivityDetailData detail = parseDetail(jsonData);

		showDetail(detail);
	}

	/**
	 * 解析详细信息
	 */
	private ActivityDetailData parseDetail(String result) {
		// The anonymous TypeToken subclass keeps the generic type ResultData<ActivityDetailData>
		// for deserialization. getLocalized then picks the entry for the current language code,
		// and a null parse result yields null.
		Type type = new TypeToken<ResultData<ActivityDetailData>>() {
		}.getType();
		ResultData resultData = (ResultData) Utils.fromJson(result, type);

		if (resultData != null) {
			return (ActivityDetailData) Utils.getLocalized(resultData, Utils.getLanguageCode());
		}
		return null;
	}

	/**
	 * 显示详细
	 * 
	 * @param detail
	 */
	public void showDetail(ActivityDetailData detail) {

		// With no detail, the list keeps whatever adapter it already had.
		if (detail == null) {
			return;
		}
		final ContactAdapter adapter = new ContactAdapter(getActivity(), detail);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter holds a single detail and ignores the position, so a tap dials that
				// detail's phone number.
				ActivityDetailData item = adapter.getDetail(position);
				Utils.callPhone(getActivity(), item.getTel());
			}
		});
	}

	/**
	 * Re-parses the stored jsonData and replaces the adapter; it reads no new arguments.
	 */
	public final void refresh4() {
		loadContacts();
	}

	public void showTitle() {
		getHomeActivity().setTitle(R.string.promotion_contact);
	}

	@Override
	public void refresh2() {
		if (getHomeActivity().needRefresh) {
			reload();
		}
	}

	public void reload() {
		showTitle();
		refresh4();
		setCopyright();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			reload();
		}
	}

	@Override
	public int getLayoutResID() {
		return R.layout.fragment_contact_promotion_list;
	}

	private class ContactAdapter extends BaseAdapter {

		private Context context;

		private int layoutRes = R.layout.fragment_contact_detail;
		
		private ActivityDetailData data = null;

		@Override
		public Object getItem(int position) {
			return getDetail(position);
		}

		public ContactAdapter(Context context, ActivityDetailData data) {
			this.context = context;
			this.data = data;
		}

		@Override
		public int getCount() {
			if (data == null) {
				return 0;
			} else {
				return 1;
			}
		}

		public ActivityDetailData getDetail(int position) {
			return data;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are rebound in place; new rows are inflated without a parent.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(layoutRes, null);
			}
			TextView contactTitleView = (TextView) convertView.findViewById(R.id.contact_title_view);
			TextView contactPhoneView = (TextView) convertView.findViewById(R.id.contact_phone_view);
			contactTitleView.setText(data.getTelInfo());
			contactPhoneView.setText(data.getTel());
			// The underline flag is ORed into the existing paint flags, so the other flags are
			// kept.
			contactPhoneView.setPaintFlags(contactPhoneView.getPaintFlags()| Paint.UNDERLINE_TEXT_FLAG );
			convertView.setTag(data);
			return convertView;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
	}
}
