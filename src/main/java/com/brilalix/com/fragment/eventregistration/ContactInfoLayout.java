/*
 * A reusable LinearLayout that lists event contacts; each row shows a phone label and an
 * underlined number that is dialed on tap. Data arrives either as a ready list through
 * setActivityDetailDataList or as a JSON string through setJsonStr. setJsonStr parses one
 * localized ActivityDetailData and wraps it in a list. Both routes end in setAdapter, which
 * replaces the list's adapter and click handler each time.
 */
package com.brilalix.com.fragment.eventregistration;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brilalix.com.R;
import com.brilalix.com.data.ActivityDetailData;
import com.brilalix.com.data.ResultData;
import com.brilalix.com.util.Utils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 活动联系方式列表
 * 
 * 
 */
public class ContactInfoLayout extends LinearLayout {
	/**
	 * 活动详细信息，json串
	 */
	private String jsonStr;

	/**
	 * Set by the constructors; the adapter and phone calls rely on it.
	 */
	private Context context;

	private ListView listView;
	
	public ContactInfoLayout(Context context) {
		this(context, null);
	}

	public ContactInfoLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		
		// Inflates the list layout into this view through a LayoutInflater obtained from
		// getSystemService with a name built at runtime, then finds the list among the new
		// children.
		char[] serviceChars = new char[15];
		serviceChars[0] = (char) (0xffff9a39 ^ 0xffff9a55);
		serviceChars[7] = (char) (serviceChars[0] ^ 5);
		serviceChars[2] = (char) (serviceChars[7] ^ 0x10);
		serviceChars[11] = (char) (serviceChars[0] ^ 0xd);
		serviceChars[14] = (char) (serviceChars[0] ^ 0x1e);
		serviceChars[3] = (char) (serviceChars[0] ^ 3);
		serviceChars[1] = (char) (serviceChars[3] ^ 0xe);
		serviceChars[10] = (char) (serviceChars[3] ^ 3);
		serviceChars[8] = (char) (serviceChars[11] ^ 0xf);
		serviceChars[6] = (char) (serviceChars[11] ^ 0x3e);
		serviceChars[12] = (char) (serviceChars[2] ^ 0xd);
		serviceChars[5] = (char) (serviceChars[1] ^ 0x15);
		serviceChars[9] = (char) (serviceChars[8] ^ 8);
		serviceChars[13] = (char) (serviceChars[11] ^ 4);
		serviceChars[4] = (char) (serviceChars[0] ^ 0x19);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(new String(serviceChars).intern());
		inflater.inflate(R.layout.fragment_contact_promotion_list, this);

		listView = (ListView) findViewById(R.id.promotion_contact_list);
		
	}

	public void setActivityDetailDataList(List<ActivityDetailData> list) {
		// A null list is ignored and leaves the current rows in place.
		if (list != null) {
			setAdapter(list);
		}
	}
	
	public void setJsonStr(String jsonStr) {
		this.jsonStr = jsonStr;
		parseJsonAndShow();
	}
	
	private void parseJsonAndShow() {
		// Only the empty string returns early; a null string goes on to parseDetail.
		if ("".intern().equals(jsonStr)) {
			return;
		}
		List<ActivityDetailData> detailList = new ArrayList<ActivityDetailData>();

		ActivityDetailData detail = parseDetail(jsonStr);
		
		// The single parsed detail, if any, is wrapped in a one-element list so it shares setAdapter with
		// the list setter.
		if (detail != null) {
			detailList.add(detail);
		}
		// When parsing yields nothing, an empty list is still installed, so unreadable JSON clears
		// the rows. A null list passed to setActivityDetailDataList leaves them in place instead.
		setAdapter(detailList);
	}
	
	/**
	 * 解析详细信息
	 */
	private ActivityDetailData parseDetail(String result) {
		// The TypeToken keeps the generic type ResultData<ActivityDetailData> for the JSON parse.
		// getLocalized chooses the entry for the current language, and a null parse gives null.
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
	 * @param resultData
	 */
	public void setAdapter(List<ActivityDetailData> resultData) {

		if (resultData == null) {
			return;
		}
		final ContactAdapter adapter = new ContactAdapter(context, resultData);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ActivityDetailData item = adapter.getDetail(position);
				// Tapping requires the context given to the constructor to be a FragmentActivity;
				// with any other context the cast fails when a row is tapped.
				Utils.callPhone((FragmentActivity)context, item.getTel());
			}
		});
	}

	private class ContactAdapter extends BaseAdapter {

		private Context context;

		private int layoutRes = R.layout.fragment_contact_detail;
		
		private List<ActivityDetailData> data = null;

		@Override
		public Object getItem(int position) {
			return getDetail(position);
		}

		public ContactAdapter(Context context, List<ActivityDetailData> data) {
			this.context = context;
			this.data = data;
		}

		@Override
		public int getCount() {
			// One row per element of the list handed in; the adapter keeps that list itself, not a
			// copy.
			if (data == null) {
				return 0;
			} else {
				return data.size();
			}
		}

		public ActivityDetailData getDetail(int position) {
			return data.get(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are rebound in place and new ones are inflated without a parent; each
			// row is tagged with its ActivityDetailData.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(layoutRes, null);
			}
			ActivityDetailData item = data.get(position);
			TextView contactTitleView = (TextView) convertView.findViewById(R.id.contact_title_view);
			TextView contactPhoneView = (TextView) convertView.findViewById(R.id.contact_phone_view);
			contactTitleView.setText(item.getTelInfo());
			contactPhoneView.setText(item.getTel());
			contactPhoneView.setPaintFlags(contactPhoneView.getPaintFlags()| Paint.UNDERLINE_TEXT_FLAG );
			convertView.setTag(item);
			return convertView;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
	}
}
