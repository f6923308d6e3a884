package com.brilalix.com.fragment.promotion;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brilalix.com.R;
import com.brilalix.com.data.PromotionContactData;
import com.brilalix.com.fragment.BaseFragment;
import com.brilalix.com.fragment.ToolbarPageAbsFragment;
import com.brilalix.com.util.Utils;

import java.util.List;

public class ContactInfoListItemFragment extends ToolbarPageAbsFragment {

    private List<PromotionContactData> contactItems;

    /**
     * The values are kept only in fields, not in the arguments Bundle, so a fragment the framework
     * recreates starts with them null.
     */
    public static ContactInfoListItemFragment newInstance(String title, List<PromotionContactData> contactItems,
            BaseFragment page) {
        ContactInfoListItemFragment fragment = new ContactInfoListItemFragment();
        fragment.contactItems = contactItems;
        fragment.title = title;
        fragment.page = page;
        return fragment;
    }

    private ListView contactList;

    @Override
    public final void clearContent() {
        // The list view is bound here first, because both updateTitle and setupList run after it.
        contactList = (ListView)getView().findViewById(R.id.promotion_contact_list);
        updateTitle();
        setupList();
    }

    public void setupList() {
        // A new adapter wraps the list given to newInstance, so changes made to that list object
        // by its owner appear on the next setupList.
        PromotionListAdapter adapter = new PromotionListAdapter<>(getActivity(), contactItems);
        contactList.setAdapter(adapter);
        contactList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PromotionListAdapter adapter = (PromotionListAdapter)contactList.getAdapter();
                PromotionContactData contact = (PromotionContactData)adapter.getItem(position);
                Utils.callPhone(getActivity(), contact.getTel());
            }
        });
    }

    public void refreshAll() {
        updateTitle();
        setupList();
        setCopyright();
    }

    public void updateTitle() {
        // A null title leaves the current action-bar title unchanged.
        if (title != null) {
            getHomeActivity().setActionBarTitle(title);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshAll();
        }
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_contact_promotion_list;
    }
}
