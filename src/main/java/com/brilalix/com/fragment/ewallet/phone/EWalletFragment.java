/*
 * Shows a list of e-wallet intro entries and opens the matching home menu when one is tapped.
 * refresh binds the list view and its click handler, registers IntroDataCallback with DataManager
 * and sets the header title. The list is filled only later, when the callback's onFinish calls
 * loadIntroData. loadIntroData reads the cached entries for the default locale, keeps those whose
 * menu id HomeActivity can resolve, and hands them to a new PromotionAdapter. Each row carries its
 * entry as the view tag, and the click handler reads that tag back. refresh2 registers the
 * listener again when the activity reports updated data.
 */
package com.brilalix.com.fragment.ewallet.phone;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brilalix.com.HomeActivity;
import com.brilalix.com.R;
import com.brilalix.com.data.EWalletIntroData;
import com.brilalix.com.data.JsonResultData;
import com.brilalix.com.fragment.BaseContentFragment;
import com.brilalix.com.manager.DataManager;
import com.brilalix.com.manager.FileDownloader;
import com.brilalix.com.util.Logger2;
import com.brilalix.com.util.Utils;
import com.google.gson.reflect.TypeToken;
import com.androidquery.AQuery;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class EWalletFragment extends BaseContentFragment {

    private final String menuKey;
    private final String titleKey;
    /**
     * The adapter is replaced each time loadIntroData gets data. promotionList is bound in refresh
     * and must be set before loadIntroData runs.
     */
    protected PromotionAdapter adapter;
    protected ListView promotionList;
    /**
     * Holds the filtered entries. It is null until loadIntroData first runs, and null again
     * whenever DataManager returns nothing.
     */
    private List<EWalletIntroData> introList;

    public EWalletFragment() {
        // Strings are assembled from XOR-encoded characters
        char[] menuKeyChars = new char[12];
        // Each slot is derived from this first computed slot or from a slot assigned before it, so
        // the statements must keep their order, or a slot would read a still-zero char.
        menuKeyChars[10] = (char) (0x254e ^ 0x253c);
        menuKeyChars[8] = (char) (menuKeyChars[10] ^ 0x1c);
        menuKeyChars[9] = (char) (menuKeyChars[10] ^ 6);
        menuKeyChars[11] = (char) (menuKeyChars[10] ^ 0x1d);
        menuKeyChars[3] = (char) (menuKeyChars[9] ^ 0x18);
        menuKeyChars[2] = (char) (menuKeyChars[9] ^ 0x15);
        menuKeyChars[7] = (char) (menuKeyChars[11] ^ 0x26);
        menuKeyChars[5] = (char) (menuKeyChars[10] ^ 0x17);
        menuKeyChars[0] = (char) (menuKeyChars[2] ^ 0x24);
        menuKeyChars[1] = (char) (menuKeyChars[10] ^ 0x25);
        menuKeyChars[4] = (char) (menuKeyChars[1] ^ 0x3b);
        menuKeyChars[6] = (char) (menuKeyChars[1] ^ 0x23);
        this.menuKey = new String(menuKeyChars).intern();
        char[] titleKeyChars = new char[7];
        titleKeyChars[4] = (char) (0xffffdc9e ^ 0xffffdcd2);
        titleKeyChars[5] = (char) (titleKeyChars[4] ^ 9);
        titleKeyChars[3] = (char) (titleKeyChars[4] ^ 0);
        titleKeyChars[1] = (char) (titleKeyChars[3] ^ 0x1b);
        titleKeyChars[0] = (char) (titleKeyChars[5] ^ 0);
        titleKeyChars[2] = (char) (titleKeyChars[3] ^ 0xd);
        titleKeyChars[6] = (char) (titleKeyChars[4] ^ 0x18);
        this.titleKey = new String(titleKeyChars).intern();
    }

    public static EWalletFragment newInstance() {
        return new EWalletFragment();
    }

    @Override
    public void refresh() {
        logResourcePackage();
        // The layout also contains an adv_flipper view; it is hidden here so only the list is
        // shown.
        getView().findViewById(R.id.adv_flipper).setVisibility(View.GONE);
        // loadIntroData sets the adapter on this view without a null check, so refresh must have
        // run first.
        promotionList = (ListView) getView().findViewById(R.id.promotion_list);
        promotionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tag is the EWalletIntroData set by PromotionAdapter.getView. Rows whose
                // entry has no menu id never get a tag set there, so the value may be null, which
                // openPromotion ignores.
                EWalletIntroData eWalletIntroData =
                        (EWalletIntroData) view.getTag();

                // Marks the row selected before navigating, so its selectable background drawable
                // can show the chosen state.
                view.setSelected(true);
                openPromotion(eWalletIntroData);
            }
        });
        // refresh itself loads no data. The list stays empty until the registered listener's
        // onFinish calls loadIntroData.
        registerDataListener();
        setActivityTitle();
    }

    /**
     * Sets the HomeActivity header to a string built by chained XOR, like the constructor keys.
     * getHomeActivity must return non-null, so this is only called while the fragment is attached.
     */
    public void setActivityTitle() {
        HomeActivity activity = getHomeActivity();
        char[] titleChars = new char[7];
        titleChars[5] = (char) (0x2229 ^ 0x226c);
        titleChars[2] = (char) (titleChars[5] ^ 4);
        titleChars[1] = (char) (titleChars[2] ^ 0x16);
        titleChars[3] = (char) (titleChars[1] ^ 0x1b);
        titleChars[0] = (char) (titleChars[3] ^ 9);
        titleChars[4] = (char) (titleChars[2] ^ 0xd);
        titleChars[6] = (char) (titleChars[4] ^ 0x18);
        activity.setHeaderTitle(new String(titleChars).intern());
    }

    private void loadIntroData() {

        // The anonymous TypeToken subclass keeps the full generic type
        // JsonResultData<List<EWalletIntroData>> at run time, so DataManager can deserialize the
        // nested list element type.
        Type introType = new TypeToken<JsonResultData<List<EWalletIntroData>>>() {
        }.getType();

        DataManager dataManager = DataManager.getInstance();
        char[] keyChars = new char[12];
        keyChars[3] = (char) (0x17b4 ^ 0x17d8);
        keyChars[1] = (char) (keyChars[3] ^ 0x3b);
        keyChars[2] = (char) (keyChars[1] ^ 0x36);
        keyChars[0] = (char) (keyChars[2] ^ 0x24);
        keyChars[8] = (char) (keyChars[0] ^ 0x2b);
        keyChars[11] = (char) (keyChars[2] ^ 0xe);
        keyChars[9] = (char) (keyChars[1] ^ 0x23);
        keyChars[7] = (char) (keyChars[1] ^ 0x1e);
        keyChars[6] = (char) (keyChars[3] ^ 0x18);
        keyChars[5] = (char) (keyChars[11] ^ 0xa);
        keyChars[4] = (char) (keyChars[1] ^ 0x3b);
        keyChars[10] = (char) (keyChars[8] ^ 0x1c);
        // The lookup is keyed by the built string plus the default locale's toString form, for
        // example "en_US", so each locale reads its own data.
        introList =
                dataManager.getDataList(introType, new String(keyChars).intern(), Locale.getDefault().toString());

        // null means DataManager had nothing for this key and locale. Any existing adapter is left
        // in place and only a log entry is written.
        if (introList != null) {

            // filter the list
            ArrayList<EWalletIntroData> list = new ArrayList<EWalletIntroData>();
            // Entries are copied into a temporary list so introList can be replaced by a new list
            // while the old entries are iterated. The list DataManager returned is not modified.
            list.addAll(introList);
            introList = new ArrayList<EWalletIntroData>();

            for (EWalletIntroData introData : list) {
                // An entry is kept only when HomeActivity resolves its menu id. For example, three
                // entries of which one names a menu that findMenu cannot find leave two rows.
                if (getHomeActivity().findMenu(introData.getMenuId()) != null) {
                    introList.add(introData);
                }
            }

            // A new adapter is built on every load rather than updating the old one, so the list
            // always shows the latest filtered entries.
            adapter = new PromotionAdapter(getActivity(), introList);
            promotionList.setAdapter(adapter);

        } else {
            // Builds a log tag and a message with the same XOR chaining before logging the empty
            // result.
            char[] logTagChars = new char[5];
            logTagChars[2] = (char) (0x2e0 ^ 0x2af);
            logTagChars[3] = (char) (logTagChars[2] ^ 1);
            logTagChars[4] = (char) (logTagChars[2] ^ 0x6c);
            logTagChars[0] = (char) (logTagChars[4] ^ 0x69);
            logTagChars[1] = (char) (logTagChars[3] ^ 0x1d);
            String logTag = new String(logTagChars).intern();
            char[] logTextChars = new char[10];
            logTextChars[7] = (char) (0x58ad ^ 0x58d8);
            logTextChars[1] = (char) (logTextChars[7] ^ 0x56);
            logTextChars[8] = (char) (logTextChars[7] ^ 0x19);
            logTextChars[6] = (char) (logTextChars[1] ^ 0x4d);
            logTextChars[0] = (char) (logTextChars[7] ^ 0x56);
            logTextChars[5] = (char) (logTextChars[0] ^ 0x6d);
            logTextChars[2] = (char) (logTextChars[5] ^ 4);
            logTextChars[9] = (char) (logTextChars[0] ^ 0x4f);
            logTextChars[4] = (char) (logTextChars[1] ^ 0x6c);
            logTextChars[3] = (char) (logTextChars[6] ^ 0x3d);
            Logger2.log(logTag, new String(logTextChars).intern());
        }
    }

    private void registerDataListener() {
        // Any exception from building the key or registering is swallowed, so refresh and refresh2
        // continue even if registration fails.
        try {
            char[] keyChars = new char[12];
            keyChars[3] = (char) (0xffffd348 ^ 0xffffd324);
            keyChars[6] = (char) (keyChars[3] ^ 0x18);
            keyChars[7] = (char) (keyChars[3] ^ 0x25);
            keyChars[0] = (char) (keyChars[7] ^ 0xc);
            keyChars[9] = (char) (keyChars[7] ^ 0x3d);
            keyChars[4] = (char) (keyChars[3] ^ 0);
            keyChars[8] = (char) (keyChars[6] ^ 0x1a);
            keyChars[10] = (char) (keyChars[9] ^ 6);
            keyChars[2] = (char) (keyChars[6] ^ 0x15);
            keyChars[1] = (char) (keyChars[9] ^ 0x23);
            keyChars[11] = (char) (keyChars[10] ^ 0x1d);
            keyChars[5] = (char) (keyChars[7] ^ 0x2c);
            // Each call passes a new IntroDataCallback instance under the built key.
            DataManager.addListener(new String(keyChars).intern(), new IntroDataCallback());
        } catch (Exception e) {

        }
    }

    private void openPromotion(EWalletIntroData eWalletIntroData) {

        // Navigation needs both a non-null entry and a non-null menu id; otherwise the tap does
        // nothing.
        if (eWalletIntroData != null && eWalletIntroData.getMenuId() != null) {
            getHomeActivity().openMenu(eWalletIntroData.getMenuId());
        }
    }

    /**
     * Adapter over the filtered entries. It keeps the list reference it is given and does not copy
     * it.
     */
    private class PromotionAdapter extends BaseAdapter {

        private Context context;
        private List<EWalletIntroData> items = null;
        private int itemLayoutId = R.layout.list_item_promotion;

        public PromotionAdapter(Context context, List<EWalletIntroData> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            // A null list and an empty list both give zero rows.
            if (items != null && !items.isEmpty()) {
                return items.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return getItemAt(position);
        }

        /**
         * There is no bounds check: a position outside 0 to size-1 throws from List.get.
         */
        public EWalletIntroData getItemAt(int position) {
            EWalletIntroData intro = items.get(position);
            return intro;
        }

        @Override
        public long getItemId(int position) {
            // The row id equals the position, so ids are not stable across reloads.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            EWalletIntroData item = items.get(position);

            // A recycled row is reused when given; otherwise a new one is inflated without a
            // parent. Because rows are reused, the visibility of every text view is set explicitly
            // in both branches below.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(itemLayoutId, null);
            }

            // Odd positions (1, 3, 5) get the even-named drawable, which makes the second, fourth
            // and sixth rows counted from one alternate with the rest.
            if (position % 2 > 0) {
                convertView.setBackgroundDrawable(getResources().getDrawable(R.drawable.listview_item_background_even_selectable));
            } else {
                convertView.setBackgroundDrawable(getResources().getDrawable(R.drawable.listview_item_background_odd_selectable));
            }

            new AQuery(convertView);

            ImageView promotionImageView = (ImageView) convertView.findViewById(R.id.image);
            TextView promotionNameTextView = (TextView) convertView.findViewById(R.id.name);
            TextView couponPartyTextView = (TextView) convertView.findViewById(R.id.coupon_party);
            TextView promotionCenterNameTextView = (TextView) convertView.findViewById(R.id.center_name);
            // The coupon_party view is made visible up front; the branch below may hide it again.
            couponPartyTextView.setVisibility(View.VISIBLE);

            // Only entries with a menu id get their image, text and tag set.
            if (item.getMenuId() != null) {
                Utils.loadPromotionImage(promotionImageView, item.getImageIcon(), true);
                // A null title shows as empty text.
                String promotionName = "";
                if (item.getTitle() != null) {
                    promotionName = item.getTitle();
                }
                // Without aosContent, the title is shown alone in the centred view. With it, the
                // title goes to the name view and the content to coupon_party. For example, a
                // title "A" with content "" uses only center_name.
                if (item.getAosContent() == null || "".equals(item.getAosContent())) {
                    promotionNameTextView.setVisibility(View.GONE);
                    couponPartyTextView.setVisibility(View.GONE);
                    promotionCenterNameTextView.setVisibility(View.VISIBLE);
                    promotionCenterNameTextView.setText(promotionName);
                } else {
                    promotionNameTextView.setVisibility(View.VISIBLE);
                    couponPartyTextView.setVisibility(View.VISIBLE);
                    promotionCenterNameTextView.setVisibility(View.GONE);
                    promotionNameTextView.setText(promotionName);
                    couponPartyTextView.setText(item.getAosContent());

                }


                // The list's click listener casts this tag back to EWalletIntroData.
                convertView.setTag(item);
            }
            return convertView;
        }
    }

    /**
     * Passes DataManager's download notifications on to loadIntroData.
     */
    private class IntroDataCallback implements FileDownloader.DownloadListener2 {

        @Override
        public void onStart2() {
        }

        /**
         * success is not checked, so a failed download still reloads from whatever data
         * DataManager holds.
         */
        @Override
        public void onFinish(boolean success) {
            // isAdded keeps loadIntroData from calling getView and getHomeActivity after the
            // fragment has left its activity.
            if (isAdded()) {
                loadIntroData();
            }
        }

    }

    @Override
    public void refresh2() {
        super.refresh2();

        // The listener is registered again only while the fragment is attached and HomeActivity's
        // dataUpdated flag is set.
        if (isAdded()) {
            if (getHomeActivity().dataUpdated) {
                registerDataListener();
            }
        }
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_promotion_list;
    }

}
