/*
 * Presents promotion contacts in a ListView and dials a contact's number when its row is tapped.
 * The constructor inflates the list layout and runs refreshAdapter once with an empty list, which
 * creates the adapter and click listener. Later setContacts calls reuse that adapter, swapping its
 * items and notifying it. contactList is the list handed to the adapter, and getmPromotionList
 * returns that same reference.
 */
package com.brilalix.com.widget;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.brilalix.com.R;
import com.brilalix.com.data.PromotionContactData;
import com.brilalix.com.fragment.promotion.PromotionListAdapter;
import com.brilalix.com.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class PromotionContactLayout extends LinearLayout {
    private Context context;
    private ListView listView;
    private PromotionListAdapter<PromotionContactData> adapter;
    private List<PromotionContactData> contactList;

    public List<PromotionContactData> getmPromotionList() {
        return contactList;
    }

    public PromotionContactLayout(Context context) {
        // Delegates so that both construction paths inflate the layout and create the adapter.
        this(context, null);
    }

    public PromotionContactLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Builds the inflater's service name from XOR'd character codes.
        char[] chars = new char[15];
        chars[12] = (char) (0xffffdfb0 ^ 0xffffdfc4);
        chars[3] = (char) (chars[12] ^ 0x1b);
        chars[13] = (char) (chars[3] ^ 0xa);
        chars[4] = (char) (chars[12] ^ 1);
        chars[0] = (char) (chars[13] ^ 9);
        chars[6] = (char) (chars[4] ^ 0x2a);
        chars[8] = (char) (chars[12] ^ 0x1a);
        chars[7] = (char) (chars[13] ^ 0xc);
        chars[9] = (char) (chars[6] ^ 0x39);
        chars[5] = (char) (chars[8] ^ 0x1a);
        chars[10] = (char) (chars[9] ^ 0xa);
        chars[11] = (char) (chars[5] ^ 0x15);
        chars[14] = (char) (chars[9] ^ 0x14);
        chars[1] = (char) (chars[7] ^ 8);
        chars[2] = (char) (chars[6] ^ 0x26);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(new String(chars).intern());
        inflater.inflate(R.layout.fragment_contact_promotion_list, this);
        listView = (ListView) findViewById(R.id.promotion_contact_list);
        refreshAdapter();
    }

    /**
     * Passing null makes refreshAdapter substitute a fresh empty list rather than keep the old
     * contacts.
     */
    public void setContacts(List<PromotionContactData> contactDataList) {
        contactList = contactDataList;
        refreshAdapter();
    }

    /**
     * The first call creates the adapter and registers the listener. Later calls only swap the
     * items, so the listener is registered once.
     */
    public void refreshAdapter() {
        if (contactList == null) {
            // Ensures the adapter never receives a null list.
            contactList = new ArrayList<>();
        }
        if (adapter == null) {
            adapter = new PromotionListAdapter<>(context, contactList);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The context is cast to FragmentActivity, so this view must be created with
                    // an activity of that type. The tapped item's tel value is passed to
                    // Utils.callPhone.
                    Utils.callPhone((FragmentActivity) context,
                            ((PromotionContactData) adapter.getItem(position)).getTel());
                }
            });
        } else {
            adapter.setItems(contactList);
            adapter.notifyDataSetChanged();
        }
    }
}
