/*
 * Binds an array of accounts to the platform two-line list row and reuses recycled rows. The
 * resource id 0 passed to super is never inflated, because getView inflates its own layout.
 */
package com.qualevik.fido.client.sdk.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.qualevik.fido.client.sdk.model.AccountInfo;

/**
 * Each row of the account chooser shows one account: its user name, and the vendor below it.
 */
public class AccountInfoAdapter extends ArrayAdapter<AccountInfo> {

	public AccountInfoAdapter(Context context, AccountInfo[] accountInfos) {
		super(context, 0, accountInfos);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View result = convertView;
		if (result == null) {
			// A new row is inflated only when the list offers none to reuse.
			result = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		AccountInfo accountInfo = getItem(position);
		// The account is stored as the row's tag, so a click handler can get it back from the
		// view.
		result.setTag(accountInfo);
		((TextView) result.findViewById(android.R.id.text1)).setText(accountInfo.getUserName());
		((TextView) result.findViewById(android.R.id.text2)).setText(accountInfo.getVendor());
		return result;
	}
}
