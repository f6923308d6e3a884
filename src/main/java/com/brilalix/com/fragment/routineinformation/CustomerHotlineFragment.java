package com.brilalix.com.fragment.routineinformation;

import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilalix.com.R;
import com.brilalix.com.data.CustomerServiceData;
import com.brilalix.com.data.JsonResultData;
import com.brilalix.com.fragment.BaseContentFragment;
import com.brilalix.com.fragment.BaseFragment;
import com.brilalix.com.manager.DataManager;
import com.brilalix.com.manager.FileDownloader;
import com.brilalix.com.util.Logger2;
import com.brilalix.com.util.Utils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Locale;

public class CustomerHotlineFragment extends BaseContentFragment {

    public static CustomerHotlineFragment newInstance() {
        return new CustomerHotlineFragment();
    }

    @Override
    public void refresh() {
        onVisible();
    }

    @Override
    public void refresh2() {
        onVisible();
    }

    @Override
    public void onVisible() {
        // Registers the reload listener first; in this class the hotline rows are only built
        // later, when DataManager reports a finished download through that listener.
        registerListener();

        // The 22 chars are filled in dependency order, each XORed from a literal or an earlier
        // slot; the resulting string goes to showMessage from the base class.
        char[] cs = new char[22];
        cs[17] = (char)(0x1db4 ^ 0x1de0);
        cs[14] = (char)(cs[17] ^ 0x11);
        cs[4] = (char)(cs[14] ^ 0xa);
        cs[9] = (char)(cs[17] ^ 0x11);
        cs[6] = (char)(cs[9] ^ 0);
        cs[0] = (char)(cs[4] ^ 0xc);
        cs[5] = (char)(cs[14] ^ 0x8);
        cs[11] = (char)(cs[4] ^ 0x19);
        cs[21] = (char)(cs[14] ^ 0);
        cs[12] = (char)(cs[6] ^ 0xc);
        cs[20] = (char)(cs[9] ^ 0xb);
        cs[15] = (char)(cs[21] ^ 0xd);
        cs[13] = (char)(cs[11] ^ 0x15);
        cs[2] = (char)(cs[5] ^ 0x1e);
        cs[1] = (char)(cs[6] ^ 0x10);
        cs[10] = (char)(cs[17] ^ 0x6);
        cs[16] = (char)(cs[14] ^ 0xa);
        cs[19] = (char)(cs[4] ^ 0x6);
        cs[18] = (char)(cs[2] ^ 0x1f);
        cs[8] = (char)(cs[10] ^ 0x1);
        cs[3] = (char)(cs[16] ^ 0x1b);
        cs[7] = (char)(cs[18] ^ 0x1e);
        showMessage(new String(cs).intern());
        ((TextView)getView().findViewById(R.id.copyright)).setText(R.string.copyright);
    }

    private void registerListener() {
        // Any exception while building the key or adding the listener is swallowed, so this call
        // then adds no listener instead of crashing the screen.
        try {
            char[] cs = new char[15];
            cs[6] = (char)(0xffff89e1 ^ 0xffff8984);
            cs[5] = (char)(cs[6] ^ 0x8);
            cs[12] = (char)(cs[6] ^ 0xc);
            cs[2] = (char)(cs[5] ^ 0x1e);
            cs[10] = (char)(cs[5] ^ 0x1f);
            cs[11] = (char)(cs[6] ^ 0x13);
            cs[14] = (char)(cs[6] ^ 0x0);
            cs[8] = (char)(cs[14] ^ 0x36);
            cs[0] = (char)(cs[2] ^ 0x30);
            cs[9] = (char)(cs[10] ^ 0x17);
            cs[4] = (char)(cs[6] ^ 0xa);
            cs[7] = (char)(cs[5] ^ 0x1f);
            cs[13] = (char)(cs[12] ^ 0xa);
            cs[3] = (char)(cs[5] ^ 0x19);
            cs[1] = (char)(cs[14] ^ 0x10);
            DataManager.addListener(new String(cs).intern(), new ReloadListener());
        }catch(Exception ex){
        }
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_customer_hotline;
    }

    /**
     * Bridges DataManager's download callback to loadHotlineList; onStart2 has nothing to do.
     */
    private class ReloadListener implements FileDownloader.DownloadListener2 {

        @Override
        public void onStart2() {
        }

        @Override
        public void onFinish(boolean isSuccess) {
            // The callback can arrive after the fragment's view is destroyed, and without this
            // check loadHotlineList would throw on getView().findViewById. isSuccess is not
            // consulted, so whatever data DataManager holds is read after a failed download too.
            if (getView() == null) {
                return;
            }
            loadHotlineList();
        }
    }

    private void loadHotlineList() {
        // The anonymous TypeToken subclass keeps the full generic type
        // JsonResultData<List<CustomerServiceData>> at runtime, so the lookup receives it instead
        // of an erased class.
        Type type = new TypeToken<JsonResultData<List<CustomerServiceData>>>() {
        }.getType();
        DataManager dataManager = DataManager.getInstance();
        char[] cs = new char[15];
        cs[3] = (char)(0xffffddf6 ^ 0xffffdd82);
        cs[11] = (char)(cs[3] ^ 0x2);
        cs[14] = (char)(cs[3] ^ 0x11);
        cs[0] = (char)(cs[14] ^ 0x26);
        cs[7] = (char)(cs[0] ^ 0x31);
        cs[6] = (char)(cs[11] ^ 0x13);
        cs[1] = (char)(cs[6] ^ 0x10);
        cs[8] = (char)(cs[7] ^ 0x21);
        cs[2] = (char)(cs[3] ^ 0x7);
        cs[5] = (char)(cs[14] ^ 0x8);
        cs[13] = (char)(cs[1] ^ 0x16);
        cs[12] = (char)(cs[8] ^ 0x3a);
        cs[10] = (char)(cs[7] ^ 0x0);
        cs[9] = (char)(cs[13] ^ 0x6);
        cs[4] = (char)(cs[1] ^ 0x1a);
        // The lookup key is a 15-char string built in dependency order. The locale string, such as
        // en_US, selects the per-language data. The result is cast unchecked to the list type.
        List<CustomerServiceData> chList = (List<CustomerServiceData>) dataManager.getDataObject(type, new String(cs).intern(), Locale.getDefault().toString());
        // A null or empty result leaves whatever rows are already shown untouched.
        if (chList != null && !chList.isEmpty()) {
            LinearLayout ll = (LinearLayout) getView().findViewById(R.id.content_layout);
            // Clearing first makes repeated reloads replace the rows instead of appending
            // duplicates.
            ll.removeAllViews();

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            lp.gravity = Gravity.CENTER;

            // Positions start at 1 because of the pre-increment: three entries get positions 1, 2
            // and 3, which createItemView maps to odd, even and odd backgrounds.
            int index = 0;
            for (CustomerServiceData data : chList) {
                ll.addView(createItemView(data, ++index), lp);
            }
        }
    }

    private View createItemView(final CustomerServiceData data, int position) {
        // Inflating with a null parent drops the item root's own layout params, so the
        // MATCH_PARENT, centered params passed to addView apply instead.
        View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_customer_hotline_list_item, null);
        TextView titleText = (TextView) itemView.findViewById(R.id.hotline_name);
        TextView phoneText = (TextView) itemView.findViewById(R.id.hotline_tel);
        titleText.setText(data.getTitle());
        // A fixed HTML prefix of 3 chars and suffix of 4 chars, each built in dependency order.
        // The phone number is inserted raw between them, and the whole string is parsed by
        // Html.fromHtml.
        char[] cs = new char[3];
        cs[0] = (char)(0xffffc673 ^ 0xffffc64f);
        cs[2] = (char)(cs[0] ^ 0x2);
        cs[1] = (char)(cs[2] ^ 0x4b);
        String t1 = new String(cs).intern();
        String phone = data.getPhone();
        char[] cs1 = new char[4];
        cs1[2] = (char)(0xffffefa9 ^ 0xffffefdc);
        cs1[3] = (char)(cs1[2] ^ 0x4b);
        cs1[0] = (char)(cs1[3] ^ 0x2);
        cs1[1] = (char)(cs1[2] ^ 0x5a);
        phoneText.setText(Html.fromHtml(t1 + phone + new String(cs1).intern()));

        // data is final so the click handler can capture it; the phone number is read again at
        // click time and passed to Utils.callPhone.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Utils.callPhone(getActivity(), data.getPhone());
                }catch(Exception ex){
                	char[] cs4 = new char[71];
                	cs4[11] = (char)(0x66d6 ^ 0x66b8);
                	cs4[59] = (char)(cs4[11] ^ 0x4e);
                	cs4[0] = (char)(cs4[11] ^ 0x2d);
                	cs4[55] = (char)(cs4[11] ^ 0xf);
                	cs4[58] = (char)(cs4[11] ^ 0xb);
                	cs4[40] = (char)(cs4[0] ^ 0x6d);
                	cs4[29] = (char)(cs4[11] ^ 0x1a);
                	cs4[7] = (char)(cs4[58] ^ 0xb);
                	cs4[24] = (char)(cs4[7] ^ 0x2);
                	cs4[10] = (char)(cs4[58] ^ 0xc);
                	cs4[38] = (char)(cs4[29] ^ 0x5a);
                	cs4[19] = (char)(cs4[59] ^ 0x0);
                	cs4[15] = (char)(cs4[40] ^ 0x5a);
                	cs4[54] = (char)(cs4[15] ^ 0x19);
                	cs4[37] = (char)(cs4[0] ^ 0x2f);
                	cs4[42] = (char)(cs4[15] ^ 0x0);
                	cs4[49] = (char)(cs4[42] ^ 0x2);
                	cs4[65] = (char)(cs4[40] ^ 0x42);
                	cs4[56] = (char)(cs4[0] ^ 0x3a);
                	cs4[51] = (char)(cs4[38] ^ 0x4d);
                	cs4[47] = (char)(cs4[0] ^ 0x27);
                	cs4[52] = (char)(cs4[38] ^ 0x4b);
                	cs4[67] = (char)(cs4[55] ^ 0x15);
                	cs4[33] = (char)(cs4[59] ^ 0x0);
                	cs4[60] = (char)(cs4[29] ^ 0x15);
                	cs4[68] = (char)(cs4[0] ^ 0x6d);
                	cs4[69] = (char)(cs4[24] ^ 0x42);
                	cs4[14] = (char)(cs4[33] ^ 0x4e);
                	cs4[46] = (char)(cs4[51] ^ 0x43);
                	cs4[26] = (char)(cs4[52] ^ 0x45);
                	cs4[61] = (char)(cs4[24] ^ 0x4c);
                	cs4[17] = (char)(cs4[68] ^ 0x5a);
                	cs4[39] = (char)(cs4[10] ^ 0x47);
                	cs4[13] = (char)(cs4[38] ^ 0x4b);
                	cs4[36] = (char)(cs4[15] ^ 0x18);
                	cs4[50] = (char)(cs4[26] ^ 0x49);
                	cs4[8] = (char)(cs4[39] ^ 0x4a);
                	cs4[34] = (char)(cs4[46] ^ 0x43);
                	cs4[18] = (char)(cs4[42] ^ 0x1b);
                	cs4[53] = (char)(cs4[24] ^ 0x4c);
                	cs4[63] = (char)(cs4[10] ^ 0x8);
                	cs4[6] = (char)(cs4[36] ^ 0x5);
                	cs4[48] = (char)(cs4[36] ^ 0x9);
                	cs4[9] = (char)(cs4[49] ^ 0x56);
                	cs4[20] = (char)(cs4[51] ^ 0xb);
                	cs4[57] = (char)(cs4[42] ^ 0x16);
                	cs4[21] = (char)(cs4[24] ^ 0xd);
                	cs4[12] = (char)(cs4[11] ^ 0x1a);
                	cs4[70] = (char)(cs4[52] ^ 0x4b);
                	cs4[2] = (char)(cs4[40] ^ 0x40);
                	cs4[41] = (char)(cs4[42] ^ 0x54);
                	cs4[44] = (char)(cs4[70] ^ 0x47);
                	cs4[62] = (char)(cs4[58] ^ 0x11);
                	cs4[3] = (char)(cs4[51] ^ 0x17);
                	cs4[5] = (char)(cs4[62] ^ 0x12);
                	cs4[32] = (char)(cs4[20] ^ 0x6);
                	cs4[30] = (char)(cs4[61] ^ 0x49);
                	cs4[23] = (char)(cs4[52] ^ 0x1);
                	cs4[1] = (char)(cs4[5] ^ 0x7);
                	cs4[27] = (char)(cs4[29] ^ 0x15);
                	cs4[28] = (char)(cs4[60] ^ 0x2);
                	cs4[31] = (char)(cs4[34] ^ 0xc);
                	cs4[45] = (char)(cs4[68] ^ 0x5d);
                	cs4[4] = (char)(cs4[52] ^ 0x45);
                	cs4[35] = (char)(cs4[31] ^ 0xe);
                	cs4[22] = (char)(cs4[0] ^ 0x2d);
                	cs4[64] = (char)(cs4[60] ^ 0x3);
                	cs4[66] = (char)(cs4[41] ^ 0x45);
                	cs4[25] = (char)(cs4[32] ^ 0xb);
                	cs4[43] = (char)(cs4[58] ^ 0xd);
                	cs4[16] = (char)(cs4[55] ^ 0x41);
                    Logger2.error(BaseFragment.TAG, new String(cs4).intern());
                }
            }
        });
        // For the positive positions loadHotlineList passes, % 2 > 0 means odd: position 1 gets
        // the odd drawable and position 2 the even one, so rows alternate.
        if(position % 2 > 0){
            itemView.setBackgroundDrawable(getResources().getDrawable(R.drawable.listview_item_background_odd_selectable));
        }else{
            itemView.setBackgroundDrawable(getResources().getDrawable(R.drawable.listview_item_background_even_selectable));
        }
        return itemView;
    }
}
