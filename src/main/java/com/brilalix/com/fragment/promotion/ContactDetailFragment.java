package com.brilalix.com.fragment.promotion;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brilalix.com.R;
import com.brilalix.com.data.JsonResultData;
import com.brilalix.com.data.PromotionContactData;
import com.brilalix.com.data.PromotionCreditCardPromotionCSData;
import com.brilalix.com.fragment.BaseContentFragment;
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
     * Last result of fetchContacts; null when nothing could be loaded.
     */
    private List<PromotionContactData> contacts;

    private ListView contactList;

    @Override
    public final void initView() {
        Bundle bundle = getArguments();
        // Key for the title argument, assembled at runtime.
        char[] c = new char[5];
        c[0] = (char)(0x3919 ^ 0x396d);
        c[3] = (char)(c[0] ^ 24);
        c[2] = (char)(c[0] ^ 0);
        c[1] = (char)(c[3] ^ 5);
        c[4] = (char)(c[3] ^ 9);
        String title = bundle.getString(new String(c).intern());
        contactList = (ListView)getView().findViewById(R.id.promotion_contact_list);
        getHomeActivity().setActionBarTitle(title);
        // Subscribing comes last because the callback writes to contactList, which must already be
        // bound.
        subscribeData();
    }

    //reusing the model for other types, override this to satisfy different model parsing requirement.
    public List<PromotionContactData> fetchContacts() {
        TypeToken<JsonResultData<List<PromotionCreditCardPromotionCSData>>> typeToken = new TypeToken<JsonResultData<List<PromotionCreditCardPromotionCSData>>>() {
        };
        Type type = typeToken.getType();
        // Reads the downloaded list for the same request key, plus the locale string such as
        // "en_US".
        List<PromotionCreditCardPromotionCSData> list = DataManager.getInstance().loadList(type, getRequestKey(), Locale.getDefault().toString());

        // No data gives null rather than an empty list, so callers must accept null.
        if (list == null) {
            return null;
        }

        List<PromotionContactData> contactList = new ArrayList<>();
        for (PromotionCreditCardPromotionCSData promotionCreditCardPromotionCSData : list) {
            // Each card record becomes a PromotionContactData carrying its email, info and tel.
            PromotionContactData data = new PromotionContactData();
            data.setEmail(promotionCreditCardPromotionCSData.getEmail());
            data.setInfo(promotionCreditCardPromotionCSData.getInfo());
            data.setTel(promotionCreditCardPromotionCSData.getTel());
            contactList.add(data);
        }

        return contactList;
    }

    public final void subscribeData() {
        // Any exception from starting the download is swallowed; nothing is redrawn and the list
        // keeps its previous adapter.
        try {
            DataManager.download(getRequestKey(), new FileDownloader.DownloadListener2() {
                @Override
                public void onFinish(boolean success) {
                    // Runs on success and on failure alike, so a failed download still shows
                    // whatever fetchContacts returns then.
                    showContacts();
                }

                @Override
                public void onStart2() {

                }
            });
        } catch (Exception e) {
        }
    }

    public void showContacts() {
        contacts = fetchContacts();
        PromotionListAdapter adapter = new PromotionListAdapter<>(getActivity(), contacts);
        contactList.setAdapter(adapter);
        contactList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the adapter back from the list at tap time, so a tap always uses the
                // adapter installed most recently.
                PromotionListAdapter adapter = (PromotionListAdapter)contactList.getAdapter();
                PromotionContactData contact = (PromotionContactData)adapter.getItem(position);
                Utils.callPhone(getActivity(), contact.getTel());
            }
        });
    }

    public final void resubscribe() {
        subscribeData();
    }

    public void setToolbarTitle() {
        getHomeActivity().setTitle(R.string.promotion_contact);
    }

    @Override
    public void refresh2() {
        // Repeats the visible-state work only while the home activity's refreshEnabled flag is
        // set.
        if (getHomeActivity().refreshEnabled) {
            onVisible();
        }
    }

    @Override
    public void onVisible() {
        setToolbarTitle();
        resubscribe();
        setCopyright();
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_contact_promotion_list;
    }

    public String getRequestKey() {
        // Default request key, assembled at runtime; fetchContacts and subscribeData both use it,
        // and subclasses replace it.
        char[] c = new char[21];
        c[3] = (char)(0x73ff ^ 0x739b);
        c[4] = (char)(c[3] ^ 13);
        c[15] = (char)(c[4] ^ 29);
        c[7] = (char)(c[15] ^ 21);
        c[5] = (char)(c[4] ^ 29);
        c[13] = (char)(c[3] ^ 9);
        c[8] = (char)(c[13] ^ 31);
        c[17] = (char)(c[3] ^ 11);
        c[18] = (char)(c[15] ^ 26);
        c[10] = (char)(c[7] ^ 49);
        c[19] = (char)(c[13] ^ 46);
        c[0] = (char)(c[4] ^ 42);
        c[16] = (char)(c[8] ^ 27);
        c[6] = (char)(c[3] ^ 39);
        c[2] = (char)(c[6] ^ 38);
        c[12] = (char)(c[8] ^ 29);
        c[14] = (char)(c[10] ^ 63);
        c[1] = (char)(c[8] ^ 0);
        c[20] = (char)(c[5] ^ 39);
        c[9] = (char)(c[0] ^ 39);
        c[11] = (char)(c[10] ^ 34);
        return new String(c).intern();
    }
}
