/*
 * Shows the user's e-coupons in a list. A managed task fetches them through DataManager, switches
 * between the empty view and the list, and then opens any coupon whose id came in the fragment
 * arguments. Tapping a row builds a bundle with the coupon id and two fullness flags, hides this
 * fragment, and adds a detail fragment on the back stack. When a coupon is not full overall but is
 * full for the user, a second task requests a download and reports the server's answer in a
 * dialog. The adapter field is replaced on each load, and both row taps and onVisible read it.
 */
package com.brilalix.com.fragment.promotion;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brilalix.com.ManagedAsyncTask;
import com.brilalix.com.R;
import com.brilalix.com.data.EcouponsData;
import com.brilalix.com.data.JsonResultData;
import com.brilalix.com.fragment.AlertDialogFragment;
import com.brilalix.com.fragment.AlertOkFragment;
import com.brilalix.com.fragment.BaseContentFragment;
import com.brilalix.com.manager.DataManager;
import com.brilalix.com.util.BackgroundTasks;
import com.brilalix.com.util.Utils;

import java.util.HashMap;
import java.util.List;

public class EcouponsListFragment extends BaseContentFragment {

    /**
     * Stays null until the first non-null load result arrives, so showCouponDetail can only run
     * after a load has finished.
     */
    private CouponAdapter adapter;
    private ListView listView;

    public static EcouponsListFragment newInstance() {
        EcouponsListFragment fragment = new EcouponsListFragment();
        return fragment;
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_ecoupons_list;
    }

    /**
     * runInBackground fetches the coupon list from DataManager, and onResult applies that result
     * to the view.
     */
    class CouponListLoadTask extends ManagedAsyncTask<Void, Void, List<EcouponsData>> {

        public CouponListLoadTask(Context context) {
            super(context, DataManager.MY_COUPONS_REQUEST);
        }

        @Override
        protected List<EcouponsData> runInBackground(Void... params) throws Exception {
            return DataManager.getInstance().getMyCoupons();
        }

        @Override
        protected void onResult(List<EcouponsData> couponsList) {
            // A null result shows the empty view, keeps the old adapter and skips the
            // pending-coupon check.
            if (couponsList == null) {
                // The fragment's view may already be gone when the task finishes, so each
                // visibility switch is guarded.
                if (getView() != null) {
                    getView().findViewById(R.id.emptyView).setVisibility(View.VISIBLE);
                    getView().findViewById(R.id.content_view).setVisibility(View.GONE);
                }
            } else {
                // An empty list still gets a zero-row adapter and still reaches openPendingCoupon,
                // which finds no match but clears the arguments.
                if (couponsList.size() == 0) {
                    if (getView() != null) {
                        getView().findViewById(R.id.emptyView).setVisibility(View.VISIBLE);
                        getView().findViewById(R.id.content_view).setVisibility(View.GONE);
                    }
                } else {
                    if (getView() != null) {
                        getView().findViewById(R.id.emptyView).setVisibility(View.GONE);
                        getView().findViewById(R.id.content_view).setVisibility(View.VISIBLE);
                    }
                }
                adapter = new CouponAdapter(couponsList);
                listView.setAdapter(adapter);
                adapter.notifyDataSetChanged();

                // Must run after setAdapter, because showCouponDetail reads the row through the
                // adapter that was just built.
                openPendingCoupon(couponsList);
            }
        }
    }

    @Override
    public void refresh() {
        // listView is assigned only here, and loads started from onVisible set their adapter on it
        // too, so refresh has to run before any load result arrives.
        listView = (ListView) getView().findViewById(R.id.ecoupons_list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Keeps the tapped row selected, so its selectable background drawable shows that
                // state.
                view.setSelected(true);

                showCouponDetail(position);
            }

        });
        new CouponListLoadTask(getHomeActivity()).withDialog().executeParallel();
    }

    /**
     * position indexes the current adapter's list, so it must be below that list's size or
     * List.get throws.
     */
    private void showCouponDetail(int position) {
        EcouponsData coupon = adapter.getCoupon(position);

        // show detail
        Bundle args = new Bundle();
        // Each key character is derived by XOR from a character set earlier in the chain, so
        // changing one value or one dependency alters the whole key the detail fragment reads.
        char[] idKey = new char[8];
        idKey[4] = (char) (0x37a3 ^ 0x37cc);
        idKey[2] = (char) (idKey[4] ^ 0x1a);
        idKey[1] = (char) (idKey[2] ^ 0x1a);
        idKey[7] = (char) (idKey[1] ^ 0xb);
        idKey[3] = (char) (idKey[4] ^ 0x1f);
        idKey[5] = (char) (idKey[4] ^ 1);
        idKey[0] = (char) (idKey[4] ^ 0xc);
        idKey[6] = (char) (idKey[0] ^ 0x2a);
        // The same coupon's id and its two flags travel together, so the detail screen receives
        // one coupon's fields, not a mix.
        args.putLong(new String(idKey).intern(), coupon.getCouponId());
        char[] fullKey = new char[6];
        fullKey[3] = (char) (0x4dad ^ 0x4dd8);
        fullKey[0] = (char) (fullKey[3] ^ 0x1c);
        fullKey[1] = (char) (fullKey[0] ^ 0x1a);
        fullKey[4] = (char) (fullKey[3] ^ 0x19);
        fullKey[2] = (char) (fullKey[3] ^ 0x33);
        fullKey[5] = (char) (fullKey[2] ^ 0x2a);
        args.putInt(new String(fullKey).intern(), coupon.getIsFull());
        char[] userFullKey = new char[10];
        userFullKey[2] = (char) (0x598e ^ 0x59db);
        userFullKey[4] = (char) (userFullKey[2] ^ 0x30);
        userFullKey[9] = (char) (userFullKey[4] ^ 9);
        userFullKey[6] = (char) (userFullKey[9] ^ 0x2a);
        userFullKey[3] = (char) (userFullKey[9] ^ 0x1f);
        userFullKey[0] = (char) (userFullKey[3] ^ 0x1a);
        userFullKey[7] = (char) (userFullKey[3] ^ 6);
        userFullKey[8] = (char) (userFullKey[7] ^ 0x19);
        userFullKey[1] = (char) (userFullKey[3] ^ 0);
        userFullKey[5] = (char) (userFullKey[8] ^ 0x1e);
        args.putInt(new String(userFullKey).intern(), coupon.getIsUserFull());
        EcouponDetailFragment detailFragment = new EcouponDetailFragment();
        detailFragment.setArguments(args);

        // The transaction goes on the back stack before the hide and add, so Back removes the
        // detail and shows this list again.
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.hide(this);
        fragmentTransaction.add(R.id.content_frame, detailFragment).commit();
        getHomeActivity().onSubPageOpened();


        // Example: isFull 0 with isUserFull 1 starts a download; isFull 1, or isUserFull 0, does
        // not. The transaction above is committed first, so the detail is already scheduled when
        // the download dialog appears.
        if (coupon.getIsFull() == 0 && coupon.getIsUserFull() == 1) {
            new CouponDownloadTask(getHomeActivity()).withDialog().executeParallel(coupon.getCouponId());
        }

        char[] actionChars = new char[8];
        actionChars[4] = (char) (0x5259 ^ 0x5209);
        actionChars[3] = (char) (actionChars[4] ^ 5);
        actionChars[5] = (char) (actionChars[3] ^ 0x1a);
        actionChars[0] = (char) (actionChars[4] ^ 0x15);
        actionChars[2] = (char) (actionChars[3] ^ 0x1a);
        actionChars[6] = (char) (actionChars[5] ^ 1);
        actionChars[1] = (char) (actionChars[3] ^ 0x16);
        actionChars[7] = (char) (actionChars[5] ^ 0x1c);
        char[] labelChars = new char[9];
        labelChars[5] = (char) (0xffff8ea4 ^ 0xffff8ec8);
        labelChars[0] = (char) (labelChars[5] ^ 0x25);
        labelChars[7] = (char) (labelChars[5] ^ 0xf);
        labelChars[3] = (char) (labelChars[5] ^ 1);
        labelChars[6] = (char) (labelChars[0] ^ 0x20);
        labelChars[8] = (char) (labelChars[7] ^ 8);
        labelChars[4] = (char) (labelChars[7] ^ 0x20);
        labelChars[1] = (char) (labelChars[6] ^ 0x1d);
        labelChars[2] = (char) (labelChars[7] ^ 6);
        // The coupon id goes in as a decimal string, for example id 42 becomes "42", placed
        // between the built action and label strings.
        BackgroundTasks.dispatchInBackgroundWithArgs(new String(actionChars).intern(), coupon.getCouponId() + "",
                new String(labelChars).intern());
    }

    /**
     * Reads getView without a null check, so it may only be called while the view exists.
     */
    public void showEmptyMessage() {
        TextView mesTxt = (TextView) getView().findViewById(R.id.my_coupon_no_collection);
        mesTxt.setText(R.string.lable_my_no_coupon);
    }

    /**
     * Bundle.getLong returns 0 for a missing key, so with no stored id only a coupon whose id is 0
     * would match. Every matching row opens its own detail transaction.
     */
    public void openPendingCoupon(List<EcouponsData> couponsList) {
        Bundle args = getArguments();
        if (args == null) {
            return;
        }
        char[] idKey = new char[10];
        idKey[2] = (char) (0xffff9610 ^ 0xffff9649);
        idKey[9] = (char) (idKey[2] ^ 0x1d);
        idKey[0] = (char) (idKey[2] ^ 0x12);
        idKey[8] = (char) (idKey[0] ^ 2);
        idKey[4] = (char) (idKey[0] ^ 2);
        idKey[3] = (char) (idKey[0] ^ 0x14);
        idKey[6] = (char) (idKey[3] ^ 0x1a);
        idKey[5] = (char) (idKey[0] ^ 0x1f);
        idKey[7] = (char) (idKey[0] ^ 6);
        idKey[1] = (char) (idKey[4] ^ 0xc);
        long couponId = args.getLong(new String(idKey).intern());
        for (int i = 0; i < couponsList.size(); i++) {
            if (couponsList.get(i).getCouponId() == couponId) {
                showCouponDetail(i);
            }
        }

        // Clearing the arguments stops later reloads from onVisible or refresh2 from opening the
        // same coupon again.
        getArguments().clear();
    }

    @Override
    public void onVisible() {
        // Shows a message, sets the empty-state text, empties the rows already shown, and then
        // starts a fresh load.
        char[] messageChars = new char[8];
        messageChars[1] = (char) (0x3acb ^ 0x3a88);
        messageChars[5] = (char) (messageChars[1] ^ 0xc);
        messageChars[2] = (char) (messageChars[1] ^ 0xc);
        messageChars[3] = (char) (messageChars[2] ^ 0x1a);
        messageChars[7] = (char) (messageChars[3] ^ 6);
        messageChars[4] = (char) (messageChars[2] ^ 0x1f);
        messageChars[6] = (char) (messageChars[4] ^ 0x1e);
        messageChars[0] = (char) (messageChars[1] ^ 6);
        showMessage(new String(messageChars).intern());

        showEmptyMessage();

        // clear old data
        if (this.adapter != null) {
            // Clears, in place, the very list object that the previous load handed to the adapter,
            // so the list stays empty until the new result arrives.
            this.adapter.coupons.clear();
            this.adapter.notifyDataSetChanged();
        }

        // refresh data
        new CouponListLoadTask(getHomeActivity()).withDialog().executeParallel();
    }

    @Override
    public void refresh2() {
        // Reloads only when the activity's needReload flag is set. This method does not reset that
        // flag.
        if (getHomeActivity().needReload) {
            this.onVisible();
        }
    }

    /**
     * Takes the coupon id as its first Long argument and sends it to DataManager as a decimal
     * string.
     */
    private class CouponDownloadTask extends ManagedAsyncTask<Long, Void, JsonResultData<HashMap<String, String>>> {

        private AlertOkFragment okDialog;

        public CouponDownloadTask(Context context) {
            super(context, DataManager.COUPON_DOWNLOAD_REQUEST);
        }

        @Override
        protected JsonResultData<HashMap<String, String>> runInBackground(Long... params) throws Exception {
            return DataManager.getInstance().downloadCoupon(String.valueOf(params[0]));
        }

        @Override
        protected void onResult(JsonResultData<HashMap<String, String>> result) {
            // A non-null result with error code 0 shows nothing. A null result is handled in the
            // else branch.
            if (result != null && result.getErrorCode() != 0) {
                // Because && binds tighter than ||, this reads (code != -111 && code != -107) ||
                // code is one of -108, -109, -110, -106. So -111 and -107 lead to the
                // download-complete dialog, and any other nonzero code, such as -108 or -1, shows
                // the server's error message.
                if (result.getErrorCode() != -111 && result.getErrorCode() != -107 || result.getErrorCode() == -108
                        || result.getErrorCode() == -109 || result.getErrorCode() == -110
                        || result.getErrorCode() == -106) {
                    // The dialog is kept in the okDialog field and shown under a tag built from
                    // characters at runtime.
                    okDialog = AlertOkFragment.newInstance(result.getErrorMessage());
                    char[] tagChars = new char[6];
                    tagChars[2] = (char) (0xffffa3d8 ^ 0xffffa3b9);
                    tagChars[0] = (char) (tagChars[2] ^ 5);
                    tagChars[3] = (char) (tagChars[2] ^ 0xd);
                    tagChars[1] = (char) (tagChars[3] ^ 5);
                    tagChars[4] = (char) (tagChars[3] ^ 3);
                    tagChars[5] = (char) (tagChars[4] ^ 8);
                    okDialog.show(getFragmentManager(), new String(tagChars).intern());
                } else {
                    // show the download-complete dialog
                    AlertDialogFragment dialogFragment = AlertDialogFragment.createWithButtonsAndFlags(getResources()
                            .getString(R.string.coupons_download_complete), null, getResources().getString(R.string.coupons_download_view), getResources()
                            .getString(R.string.label_cancel), false, false);
                    // The dialog can still be clicked after this fragment has lost its activity,
                    // hence the null check before navigating.
                    dialogFragment.setNegativeListener(new AlertDialogFragment.ButtonClickListener() {
                        @Override
                        public void onClick() {
                            if (getHomeActivity() != null) {
                                // goBack runs before openPage, so the detail screen is dismissed
                                // before the next page opens.
                                goBack();
                                char[] pageChars = new char[9];
                                pageChars[4] = (char) (0xffffbe4d ^ 0xffffbe18);
                                pageChars[6] = (char) (pageChars[4] ^ 0x1a);
                                pageChars[7] = (char) (pageChars[4] ^ 0x1b);
                                pageChars[3] = (char) (pageChars[6] ^ 0);
                                pageChars[1] = (char) (pageChars[3] ^ 0x16);
                                pageChars[0] = (char) (pageChars[3] ^ 2);
                                pageChars[5] = (char) (pageChars[7] ^ 0x1e);
                                pageChars[8] = (char) (pageChars[3] ^ 0x1c);
                                pageChars[2] = (char) (pageChars[8] ^ 0x10);
                                getHomeActivity().openPage(new String(pageChars).intern());
                            }

                        }
                    });
                    char[] tagChars = new char[6];
                    tagChars[2] = (char) (0xffff84b7 ^ 0xffff84d6);
                    tagChars[4] = (char) (tagChars[2] ^ 0xe);
                    tagChars[1] = (char) (tagChars[2] ^ 8);
                    tagChars[5] = (char) (tagChars[4] ^ 8);
                    tagChars[3] = (char) (tagChars[1] ^ 5);
                    tagChars[0] = (char) (tagChars[4] ^ 0xb);
                    dialogFragment.show(getFragmentManager(), new String(tagChars).intern());
                }
            } else {
                // A null result means there was no server response, so the generic no-network
                // message is shown.
                if (result == null) {
                    okDialog = AlertOkFragment.newInstance(getResources().getString(R.string.app_no_network_available));
                    char[] tagChars = new char[6];
                    tagChars[2] = (char) (0x4309 ^ 0x4368);
                    tagChars[4] = (char) (tagChars[2] ^ 0xe);
                    tagChars[3] = (char) (tagChars[4] ^ 3);
                    tagChars[5] = (char) (tagChars[3] ^ 0xb);
                    tagChars[0] = (char) (tagChars[3] ^ 8);
                    tagChars[1] = (char) (tagChars[0] ^ 0xd);
                    okDialog.show(getFragmentManager(), new String(tagChars).intern());
                }
            }
        }

    }

    /**
     * Wraps the given list without copying it. getCount accepts a null list, but getCoupon does
     * not.
     */
    public class CouponAdapter extends BaseAdapter {

        private List<EcouponsData> coupons;

        public CouponAdapter(List<EcouponsData> coupons) {
            this.coupons = coupons;
        }

        @Override
        public int getCount() {
            return coupons == null ? 0 : coupons.size();
        }

        @Override
        public Object getItem(int position) {
            return getCoupon(position);
        }

        @Override
        public long getItemId(int position) {
            // The item id equals the position, so the id passed to onItemClick matches the row
            // index.
            return position;
        }

        public EcouponsData getCoupon(int position) {
            return coupons.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                // Recycled rows arrive in convertView and are reused, so every field below is set
                // again for each position.
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_my_ecoupon, null);
            }

            // Alternates backgrounds by index: position 0 gets the odd drawable and position 1 the
            // even one, which matches 1-based row counting.
            if (position % 2 > 0) {
                convertView.setBackgroundDrawable(getResources().getDrawable(R.drawable.listview_item_background_even_selectable));
            } else {
                convertView.setBackgroundDrawable(getResources().getDrawable(R.drawable.listview_item_background_odd_selectable));
            }

            ImageView imageView = (ImageView) convertView.findViewById(R.id.image);
            TextView nameTxt = (TextView) convertView.findViewById(R.id.name);

            ImageView arrowImageView = (ImageView) convertView.findViewById(R.id.arrowImage);
            // The arrow is hidden on every row, including recycled ones.
            arrowImageView.setVisibility(View.GONE);

            Utils.loadImage(imageView, getCoupon(position).getIconNormal());
            nameTxt.setText(getCoupon(position).getCouponName());

            ImageView statusImageView = (ImageView) convertView.findViewById(R.id.statusImage);

            // The badge appears when either flag is 1. Simplified Chinese is checked first, then
            // Traditional, and any other locale falls back to the English image.
            if (getCoupon(position).getIsFull() == 1 || getCoupon(position).getIsUserFull() == 1) {
                statusImageView.setVisibility(View.VISIBLE);

                int resId = R.drawable.promotion_mycoupon_list_eng_full;
                if (Utils.isSimplifiedChinese()) {
                    resId = R.drawable.promotion_mycoupon_list_sc_full;
                } else if (Utils.isTraditionalChinese()) {
                    resId = R.drawable.promotion_mycoupon_list_tc_full;
                }
                statusImageView.setImageResource(resId);
            } else {
                statusImageView.setVisibility(View.GONE);
            }

            return convertView;
        }
    }
}
