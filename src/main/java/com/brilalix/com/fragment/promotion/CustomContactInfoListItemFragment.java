/*
 * Lists promotion contacts and dials the one that is tapped. refresh finds the ListView, takes a
 * title from the fragment arguments and fills the list. refreshOnShow later resets the title from
 * a resource and rebuilds the adapter from getContacts. A tap reads the tapped item from the
 * current adapter and passes its phone number to Utils.callPhone. contactList is set only in
 * refresh, so refresh must run before any reload.
 */
package com.brilalix.com.fragment.promotion;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brilalix.com.R;
import com.brilalix.com.data.PromotionContactData;
import com.brilalix.com.fragment.BaseFragment;
import com.brilalix.com.util.Utils;

import java.util.List;

public abstract class CustomContactInfoListItemFragment extends BaseFragment {

        private ListView contactList;
        private List<PromotionContactData> contacts;

        @Override
        public final void refresh() {
                Bundle arg = getArguments();
                contactList = (ListView) getView().findViewById(R.id.promotion_contact_list);
                char[] keyChars = new char[5];
                keyChars[4] = (char) (0xffffcbfb ^ 0xffffcb9e);
                keyChars[3] = (char) (keyChars[4] ^ 9);
                keyChars[0] = (char) (keyChars[3] ^ 0x18);
                keyChars[1] = (char) (keyChars[4] ^ 0xc);
                keyChars[2] = (char) (keyChars[3] ^ 0x18);
                // The key is assembled from XOR-chained characters, and the argument stored under
                // it becomes the title text.
                String key = arg.getString(new String(keyChars).intern());
                // This title lasts only until refreshOnShow replaces it with the resource title.
                getHomeActivity().setTitleText(key);
                refresh9();
        }
        
        public final void refresh9() {
                loadContacts();
        }
        
        public void loadContacts() {
                contacts = getContacts();
                // A new adapter is built on every load, replacing the old one with the latest list
                // from getContacts.
                PromotionListAdapter promotionAdapter = new PromotionListAdapter<PromotionContactData>(getActivity(), contacts);
                contactList.setAdapter(promotionAdapter);
                contactList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> arg0, View arg1,
                                        int position, long arg3) {
                                // The item is read from the adapter attached when the tap happens,
                                // so it matches the list currently shown.
                                PromotionContactData promotion = (PromotionContactData) ((PromotionListAdapter) contactList.getAdapter()).getItem(position);
                                Utils.callPhone(getActivity(), promotion.getTel());
                        }
                });
        }
        
        public final void reload() {
                refresh9();
        }
        
    /**
     * Uses a fixed resource, unlike the argument-based title set in refresh.
     */
    public void updateTitle() {
                getHomeActivity().setTitle(R.string.promotion_contact);
        }

        @Override
        public void onPageResume() {
                if (getHomeActivity().isActive) {
                        refreshOnShow();
                }
        }

        public void refreshOnShow() {
                updateTitle();
                reload();
                setCopyright();
        }

        @Override
        public void onHiddenChanged(boolean hidden) {
                super.onHiddenChanged(hidden);
                if (!hidden) {
                        refreshOnShow();
                }
        }
        
        public abstract List<PromotionContactData> getContacts();

        @Override
        public int getLayoutResID() {
                return R.layout.fragment_contact_promotion_list;
        }
}
