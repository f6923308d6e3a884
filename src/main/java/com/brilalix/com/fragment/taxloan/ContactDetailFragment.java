/*
 * Shows a list of contacts that can be tapped to dial. refresh reads a title from the fragment
 * arguments and sets the header, which differs between tablet and phone layouts. It also binds the
 * list view and starts fetchContacts. When DataManager.fetch finishes, showContacts calls
 * convertContacts, which reads the stored list under buildRequestKey and the default locale. It
 * copies each entry into a PromotionContactData and installs a new adapter. onVisible retitles the
 * screen and refetches. contactList is only assigned in refresh, so refresh must run before any
 * fetch completes.
 */
package com.brilalix.com.fragment.taxloan;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brilalix.com.R;
import com.brilalix.com.data.JsonResultData;
import com.brilalix.com.data.PromotionContactData;
import com.brilalix.com.data.PromotionCreditCardPromotionCSData;
import com.brilalix.com.fragment.BaseContentFragment;
import com.brilalix.com.fragment.promotion.PromotionListAdapter;
import com.brilalix.com.manager.DataManager;
import com.brilalix.com.manager.FileDownloader;
import com.brilalix.com.util.Utils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ContactDetailFragment extends BaseContentFragment {
    /**
     * Replaced on every showContacts call, and null when readList returns null for the request
     * key.
     */
    private List<PromotionContactData> contacts;
    private LinearLayout titleLayout;
    private ListView contactList;

    public final void fetchContacts() {
        try {
            // onFinish ignores the success flag, so the list is redrawn from whatever is stored
            // even after a failed fetch. An exception thrown by fetch is swallowed, and no redraw
            // happens then.
            DataManager.fetch(buildRequestKey(), new FileDownloader.ResultListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onFinish(boolean success) {
                    ContactDetailFragment.this.showContacts();
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    public final void refresh() {
        // Requires arguments and a created view, as both are dereferenced without null checks.
        Bundle args = getArguments();
        // Five-char argument key. Slots 0 and 2 receive the same char, since both are keyChars[4]
        // ^ 0x11.
        char[] keyChars = new char[5];
        keyChars[4] = (char) (0xffffeb7b ^ 0xffffeb1e);
        keyChars[2] = (char) (keyChars[4] ^ 0x11);
        keyChars[1] = (char) (keyChars[4] ^ 0xc);
        keyChars[3] = (char) (keyChars[4] ^ 9);
        keyChars[0] = (char) (keyChars[4] ^ 0x11);
        String title = args.getString(new String(keyChars).intern());
        // This is the only assignment of contactList, which showContacts and its click handler
        // rely on.
        contactList = (ListView) this.getView().findViewById(R.id.promotion_contact_list);
        if (Utils.isTabletLayout(getActivity())) {
            ((TextView) this.getView().findViewById(R.id.list_title)).setText(R.string.promotion_contact);
            // On tablets a fixed seven-char key goes to setHeaderKey. On phones the title read
            // from the arguments is used instead.
            char[] headerChars = new char[7];
            headerChars[5] = (char) (0xffff8c02 ^ 0xffff8c43);
            headerChars[4] = (char) (headerChars[5] ^ 0xe);
            headerChars[3] = (char) (headerChars[5] ^ 0xd);
            headerChars[0] = (char) (headerChars[3] ^ 0x18);
            headerChars[2] = (char) (headerChars[5] ^ 0x19);
            headerChars[6] = (char) (headerChars[2] ^ 0x16);
            headerChars[1] = (char) (headerChars[0] ^ 0x15);
            getHomeActivity().setHeaderKey(new String(headerChars).intern());
        } else {
            getHomeActivity().setHeaderTitle(title);
        }
        this.titleLayout = (LinearLayout) this.getView().findViewById(R.id.list_title_layout);
        if (Utils.isTabletLayout(this.getActivity())) {
            this.titleLayout.setVisibility(View.VISIBLE);
            // On tablets the title bar acts as a back control, popping this fragment off the back
            // stack.
            this.titleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ContactDetailFragment.this.getFragmentManager().popBackStack();
                }
            });
        }
        fetchContacts();
    }

    public List<PromotionContactData> convertContacts() {
        Type type = new TypeToken<JsonResultData<List<PromotionCreditCardPromotionCSData>>>() {
        }.getType();
        // The Gson TypeToken tells readList to parse a JsonResultData wrapping a list of credit
        // card CS entries. Entries are copied in their original order, keeping email, info and
        // tel.
        List inContact = DataManager.getInstance().readList(type, this.buildRequestKey(), Locale.getDefault().toString());
        // A null result reaches the adapter unchanged in showContacts. An empty stored list
        // instead gives an empty result.
        if (inContact == null) {
            return null;
        }
        List<PromotionContactData> contacts = new ArrayList<>();
        for (PromotionCreditCardPromotionCSData promotionCSData : (List<PromotionCreditCardPromotionCSData>) inContact) {
            PromotionContactData contact = new PromotionContactData();
            contact.setEmail(promotionCSData.getEmail());
            contact.setInfo(promotionCSData.getInfo());
            contact.setTel(promotionCSData.getTel());
            contacts.add(contact);
        }
        return contacts;
    }

    public void showContacts() {
        contacts = this.convertContacts();
        // A fresh adapter is installed on each call, so repeated fetches replace rows rather than
        // append duplicates.
        final PromotionListAdapter<PromotionContactData> adapter = new PromotionListAdapter<>(this.getActivity(), contacts);
        this.contactList.setAdapter(adapter);
        this.contactList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View arg1, int position, long arg3) {
                ListAdapter listAdapter = ContactDetailFragment.this.contactList.getAdapter();
                // The tapped row's tel value is passed to Utils.callPhone.
                PromotionContactData data = (PromotionContactData) ((PromotionListAdapter) listAdapter).getItem(position);
                String phoneNumber = data.getTel();
                Utils.callPhone(ContactDetailFragment.this.getActivity(), phoneNumber);
            }
        });
    }

    public final void reloadContacts() {
        this.fetchContacts();
    }

    public void updateTitle() {
        this.getHomeActivity().setTitle(R.string.promotion_contact);
    }

    // Only reloads while the fragment is attached and the home page is active
    @Override
    public void reloadIfActive() {
        // isAdded short-circuits, so getHomeActivity is only consulted while the fragment is
        // attached.
        if (this.isAdded() && this.getHomeActivity().pageActive) {
            this.onVisible();
        }
    }

    @Override
    public void onVisible() {
        // The title is set first. Then a fetch starts, and its rows arrive later through onFinish.
        // Finally the base visibility hook runs.
        this.updateTitle();
        this.reloadContacts();
        this.onContentVisible();
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_contact_taxloan_list;
    }

    public String buildRequestKey() {
        // Builds the same 21-char key on every call through XOR chains rooted at chars[3]. fetch
        // and readList must use this identical key so that the fetched data is the data read back.
        char[] chars = new char[21];
        chars[3] = (char) (0x5655 ^ 0x5631);
        chars[13] = (char) (chars[3] ^ 9);
        chars[1] = (char) (chars[3] ^ 0x16);
        chars[5] = (char) (chars[13] ^ 0x19);
        chars[7] = (char) (chars[5] ^ 0x15);
        chars[9] = (char) (chars[3] ^ 0);
        chars[17] = (char) (chars[5] ^ 0x1b);
        chars[11] = (char) (chars[3] ^ 0x16);
        chars[2] = (char) (chars[11] ^ 0x17);
        chars[19] = (char) (chars[5] ^ 0x37);
        chars[20] = (char) (chars[13] ^ 0x3e);
        chars[18] = (char) (chars[11] ^ 0x1c);
        chars[12] = (char) (chars[13] ^ 2);
        chars[16] = (char) (chars[18] ^ 7);
        chars[6] = (char) (chars[7] ^ 0x22);
        chars[10] = (char) (chars[17] ^ 0x3f);
        chars[14] = (char) (chars[20] ^ 0x3c);
        chars[15] = (char) (chars[11] ^ 6);
        chars[8] = (char) (chars[20] ^ 0x21);
        chars[0] = (char) (chars[7] ^ 0x22);
        chars[4] = (char) (chars[1] ^ 0x1b);
        return new String(chars).intern();
    }
}
