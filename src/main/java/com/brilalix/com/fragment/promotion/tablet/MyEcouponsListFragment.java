/*
 * Shows the signed-in user's e-coupons in a tablet two-pane screen, with the coupon list on the
 * left and one of four detail panes (details, clause, more info, contacts) on the right. refresh()
 * wires every view, and CouponListTask then loads the coupons, builds an EcouponsAdapter and runs
 * them through the status checkboxes of CouponsFilterLayout and the search box. Picking a row goes
 * through selectCoupon and refreshDetails, which may start CouponDetailTask; that task replaces
 * selectedCoupon with an object built from the details response. The apply button starts
 * CouponRedeemTask, then either the QR scan fragment or CouponReceiveTask directly, and both
 * result handlers find the matching list row to change its badge. couponList, the adapter,
 * selectedCoupon, the static currentPosition, the filter snapshots and pendingAction are the state
 * these steps share.
 */
package com.brilalix.com.fragment.promotion.tablet;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brilalix.com.HomeActivity;
import com.brilalix.com.ManagedAsyncTask;
import com.brilalix.com.R;
import com.brilalix.com.data.JsonResultData;
import com.brilalix.com.data.JsonResultNoLangData;
import com.brilalix.com.data.MyEcouponsContactData;
import com.brilalix.com.data.MyEcouponsData;
import com.brilalix.com.data.MyEcouponsDetailsData;
import com.brilalix.com.data.PromotionContactData;
import com.brilalix.com.data.ReceivedMyCouponData;
import com.brilalix.com.data.ResultData;
import com.brilalix.com.fragment.AlertDialogFragment;
import com.brilalix.com.fragment.AlertOkFragment;
import com.brilalix.com.fragment.BaseContentFragment;
import com.brilalix.com.fragment.BaseFragment;
import com.brilalix.com.fragment.LoadingMask;
import com.brilalix.com.fragment.promotion.MyEcouponsDetailQRCodeScanFragment;
import com.brilalix.com.fragment.promotion.PromotionListAdapter;
import com.brilalix.com.manager.DataManager;
import com.brilalix.com.util.BackgroundTasks;
import com.brilalix.com.util.BannerUtil;
import com.brilalix.com.util.Logger2;
import com.brilalix.com.util.Utils;
import com.brilalix.com.widget.CouponsFilterLayout;
import com.androidquery.AQuery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.NameValuePair;

public class MyEcouponsListFragment extends BaseContentFragment {

    /**
     * Full localized coupon list from the last CouponListTask result. Every filter pass starts
     * from this list, and removeCoupon also deletes from it so a removed coupon stays gone after
     * the next filter.
     */
    private List<MyEcouponsData> couponList;
    /**
     * Status 3 is treated as active: refreshDetails shows the apply button and fetches details
     * only for this status. Status 5 marks an expired coupon, which gets the expired badge and
     * appears only under the expired filter.
     */
    public int statusDefault = 0x3;
    public int statusExpired = 0x5;
    /**
     * Action-type codes as the filter reads them: 1 falls under the not-used filter, 2 under
     * received, and 3, 4 and 5 under fulfilled quota. The result handlers write 2, 3 or 4 into
     * list rows to change their badge.
     */
    public int actionRedeem = 0x1;
    public int actionReceive = 0x2;
    public int actionFull = 0x3;
    public int actionExpiredCode = 0x4;
    public int actionDone = 0x5;
    /**
     * Coupon whose details are showing. selectCoupon sets it, the adapter sets it again whenever
     * it draws the highlighted row, and CouponDetailTask replaces it with a new object. The redeem
     * and receive handlers read it.
     */
    private MyEcouponsData selectedCoupon;
    /**
     * Copy of selectedCoupon taken when a redeem result arrives. The QR scan fragment later copies
     * its info images and text back into selectedCoupon.
     */
    private MyEcouponsData previousCoupon;
    private AlertOkFragment alertFragment;
    /**
     * Set by createQrScanFragment. While it is non-null the receive handlers pop the back stack to
     * leave the scanner and then clear it.
     */
    MyEcouponsDetailQRCodeScanFragment qrCodeScanFragment;
    private RelativeLayout contactLayout;
    private RelativeLayout clauseLayout;
    private RelativeLayout detailsLayout;
    private RelativeLayout moreInfoLayout;
    private LinearLayout listTitleLayout;
    private LinearLayout clauseTitleLayout;
    private LinearLayout moreInfoTitleLayout;
    private TextView clauseTitleView;

    private WebView clauseWebView;

    private TextView moreInfoView;

    private ListView contactList;

    private LinearLayout applyLayout;

    /**
     * Action to repeat after a failed request: -1 means none, 1 means redeem (set by the apply
     * button) and 2 means receive (set by the QR result). retryPendingAction reads and clears it.
     */
    private int pendingAction = -1;

    private CouponsFilterLayout filterLayout;

    /**
     * Static, so it is shared by every instance of this fragment. It holds the row last drawn as
     * highlighted and is used to reselect that row after a receive or after the soft keyboard
     * closes.
     */
    public static int currentPosition;

    /**
     * Row index chosen for deletion by a long press, in the adapter's current visible list. It is
     * -1 while no delete is running, and removeCoupon relies on it being a valid index.
     */
    private int selectedPosition = -1;
    private AlertDialogFragment retryDialog;
    private ListView listView;
    private EcouponsAdapter adapter;
    private ViewGroup dimLayout;
    private ViewGroup dimRightLayout;

    private EditText searchEdit;
    private Button searchButton;

    /**
     * Last search text that matched at least one coupon. filterBySearch stores it and
     * refreshFilter puts it back into the field after a search with no match.
     */
    private String searchText = "".intern();
    /**
     * Checkbox states captured when the search button is pressed. After a search that matches
     * nothing, refreshFilter(false) restores the checkboxes and the list from this snapshot.
     */
    private HashMap<String, Boolean> savedFilterStates;
    /**
     * Last checkbox states that produced a non-empty list. It is used to restore the list when a
     * filter matches nothing or when DEL is pressed in an empty search field.
     */
    private Map<String, Boolean> filterStates;
    /**
     * Raw details for the selected coupon. Null means they have not been fetched yet; selectCoupon
     * clears it so each new selection fetches again.
     */
    private ResultData<MyEcouponsDetailsData> detailsResult;

    /**
     * Keyboard bookkeeping for the global layout listener. bottomBarHidden marks that the bottom
     * bar was hidden, and applyLayoutHidden marks that the apply button was visible when that
     * happened, so only then is it restored.
     */
    boolean bottomBarHidden = false;
    boolean applyLayoutHidden = false;
    private boolean needsRefresh = true;

    public static MyEcouponsListFragment newInstance() {
        MyEcouponsListFragment fragment = new MyEcouponsListFragment();
        return fragment;
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_my_ecoupons_list;
    }

    @Override
    public void refresh() {
        // Starts selection at row 0. A new adapter also has selectedIndex 0, so row 0 is
        // highlighted first.
        currentPosition = 0;
        dimLayout = (ViewGroup) getView().findViewById(R.id.dimlayout);
        // Tapping the left dim area only closes the filter panel. The right dim area below also
        // simulates a click on the filter's all checkbox before closing.
        dimLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                filterLayout.setFilterVisible(false);
                hideDim();
            }
        });
        dimRightLayout = (ViewGroup) getView().findViewById(R.id.dimlayout_right);
        dimRightLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                filterLayout.setFilterVisible(false);
                filterLayout.checkboxAll.performClick();
                hideDim();
            }

        });

        getHomeActivity().prepareContent();
        BannerUtil.refreshActionBar(getHomeActivity());

        listView = (ListView) getView().findViewById(R.id.ecoupons_list);
        // Both real taps and the performItemClick calls elsewhere in this class arrive here, so
        // every selection goes through selectCoupon.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectCoupon(position);
            }
        });

        // A long press asks for confirmation before deleting. Returning true consumes the press,
        // so the item click does not also fire.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                final AlertDialogFragment dialogFragment = AlertDialogFragment.create(getActivity().getString(R.string.delect_coupon));
                dialogFragment.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
                    @Override
                    public void onClick() {
                        // The tag and message logged here are assembled from char arithmetic; the
                        // message is followed by the bank_id string resource.
                        char[] logTag = new char[7];
                        logTag[0] = (char) (0x4a3c ^ 0x4a7f);
                        logTag[3] = (char) (logTag[0] ^ 0x25);
                        logTag[1] = (char) (logTag[3] ^ 9);
                        logTag[5] = (char) (logTag[0] ^ 0x24);
                        logTag[6] = (char) (logTag[3] ^ 0x45);
                        logTag[2] = (char) (logTag[6] ^ 0x4d);
                        logTag[4] = (char) (logTag[3] ^ 0xf);
                        char[] logMsg = new char[23];
                        logMsg[10] = (char) (0x4c4c ^ 0x4c2f);
                        logMsg[1] = (char) (logMsg[10] ^ 0xc);
                        logMsg[9] = (char) (logMsg[10] ^ 0x26);
                        logMsg[18] = (char) (logMsg[10] ^ 2);
                        logMsg[4] = (char) (logMsg[1] ^ 6);
                        logMsg[14] = (char) (logMsg[9] ^ 0x2a);
                        logMsg[5] = (char) (logMsg[10] ^ 4);
                        logMsg[16] = (char) (logMsg[14] ^ 0x1b);
                        logMsg[17] = (char) (logMsg[5] ^ 0x33);
                        logMsg[3] = (char) (logMsg[14] ^ 9);
                        logMsg[0] = (char) (logMsg[9] ^ 6);
                        logMsg[21] = (char) (logMsg[18] ^ 4);
                        logMsg[12] = (char) (logMsg[9] ^ 0x30);
                        logMsg[7] = (char) (logMsg[18] ^ 0x2c);
                        logMsg[8] = (char) (logMsg[7] ^ 0x34);
                        logMsg[6] = (char) (logMsg[16] ^ 0x57);
                        logMsg[13] = (char) (logMsg[10] ^ 0x13);
                        logMsg[20] = (char) (logMsg[21] ^ 9);
                        logMsg[22] = (char) (logMsg[16] ^ 0);
                        logMsg[11] = (char) (logMsg[13] ^ 0x1f);
                        logMsg[2] = (char) (logMsg[18] ^ 0xf);
                        logMsg[19] = (char) (logMsg[0] ^ 0x21);
                        logMsg[15] = (char) (logMsg[5] ^ 9);
                        Logger2.logInfo(new String(logTag).intern(),
                                new String(logMsg).intern() + getString(R.string.bank_id));
                        // The two branches differ only in the text they log. Each stores the
                        // pressed row in selectedPosition, shows the loading mask and deletes by
                        // the row's user coupon id; CouponDeleteTask later calls removeCoupon with
                        // that index.
                        if (adapter.getCoupon(position).getIsSeldelia() == 1) {
                            char[] branchTag = new char[8];
                            branchTag[0] = (char) (0x189c ^ 0x18f5);
                            branchTag[7] = (char) (branchTag[0] ^ 0xc);
                            branchTag[6] = (char) (branchTag[0] ^ 0xc);
                            branchTag[5] = (char) (branchTag[0] ^ 0x1e);
                            branchTag[4] = (char) (branchTag[5] ^ 0x12);
                            branchTag[3] = (char) (branchTag[7] ^ 0);
                            branchTag[1] = (char) (branchTag[4] ^ 0x16);
                            branchTag[2] = (char) (branchTag[3] ^ 0x2e);
                            char[] branchMsg = new char[8];
                            branchMsg[4] = (char) (0x52ce ^ 0x52ab);
                            branchMsg[3] = (char) (branchMsg[4] ^ 0);
                            branchMsg[5] = (char) (branchMsg[3] ^ 0x12);
                            branchMsg[1] = (char) (branchMsg[4] ^ 0x16);
                            branchMsg[2] = (char) (branchMsg[5] ^ 0x3c);
                            branchMsg[7] = (char) (branchMsg[3] ^ 0);
                            branchMsg[6] = (char) (branchMsg[3] ^ 0);
                            branchMsg[0] = (char) (branchMsg[5] ^ 0x1e);
                            Logger2.logInfo(new String(branchTag).intern(), new String(branchMsg).intern());
                            selectedPosition = position;
                            LoadingMask.getInstance().pushDefault().refreshTop();
                            CouponDeleteTask deleteTask = new CouponDeleteTask(getHomeActivity(), String.valueOf(adapter.getCoupon(position).getUserCouponId()));
                            // executeOnExecutor only exists from API 11. There it runs the task on
                            // the shared thread pool instead of the serial default; older devices
                            // use ManagedAsyncTask's executeParallel.
                            if (android.os.Build.VERSION.SDK_INT >= 11) {
                                deleteTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            } else {
                                deleteTask.executeParallel();
                            }

                        } else {
                            char[] branchTag = new char[11];
                            branchTag[4] = (char) (0x8ee ^ 0x89a);
                            branchTag[7] = (char) (branchTag[4] ^ 0x11);
                            branchTag[0] = (char) (branchTag[4] ^ 0x1d);
                            branchTag[5] = (char) (branchTag[7] ^ 0x2e);
                            branchTag[3] = (char) (branchTag[4] ^ 0x1b);
                            branchTag[9] = (char) (branchTag[0] ^ 0xc);
                            branchTag[8] = (char) (branchTag[5] ^ 0x3c);
                            branchTag[2] = (char) (branchTag[8] ^ 0x39);
                            branchTag[1] = (char) (branchTag[4] ^ 7);
                            branchTag[10] = (char) (branchTag[2] ^ 0x2b);
                            branchTag[6] = (char) (branchTag[2] ^ 0x2b);
                            char[] branchMsg = new char[11];
                            branchMsg[1] = (char) (0xffffae16 ^ 0xffffae65);
                            branchMsg[8] = (char) (branchMsg[1] ^ 4);
                            branchMsg[7] = (char) (branchMsg[8] ^ 0x12);
                            branchMsg[5] = (char) (branchMsg[8] ^ 0x3c);
                            branchMsg[2] = (char) (branchMsg[8] ^ 0x39);
                            branchMsg[3] = (char) (branchMsg[8] ^ 0x18);
                            branchMsg[4] = (char) (branchMsg[5] ^ 0x3f);
                            branchMsg[10] = (char) (branchMsg[5] ^ 0x2e);
                            branchMsg[0] = (char) (branchMsg[5] ^ 0x22);
                            branchMsg[6] = (char) (branchMsg[1] ^ 0x16);
                            branchMsg[9] = (char) (branchMsg[0] ^ 0xc);
                            Logger2.logInfo(new String(branchTag).intern(), new String(branchMsg).intern());
                            selectedPosition = position;
                            LoadingMask.getInstance().pushDefault().refreshTop();
                            CouponDeleteTask deleteTask = new CouponDeleteTask(getHomeActivity(), String.valueOf(adapter.getCoupon(position).getUserCouponId()));
                            if (android.os.Build.VERSION.SDK_INT >= 11) {
                                deleteTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            } else {
                                deleteTask.executeParallel();
                            }
                        }
                    }
                });
                // The dialog tag is assembled from char arithmetic like the log strings above.
                char[] dialogTag = new char[6];
                dialogTag[0] = (char) (0xffffceec ^ 0xffffce88);
                dialogTag[4] = (char) (dialogTag[0] ^ 0xb);
                dialogTag[3] = (char) (dialogTag[0] ^ 8);
                dialogTag[2] = (char) (dialogTag[0] ^ 5);
                dialogTag[5] = (char) (dialogTag[0] ^ 3);
                dialogTag[1] = (char) (dialogTag[5] ^ 0xe);
                dialogFragment.show(getFragmentManager(), new String(dialogTag).intern());
                return true;
            }

        });

        contactLayout = (RelativeLayout) getView().findViewById(R.id.tablet_contact_layout);
        clauseLayout = (RelativeLayout) getView().findViewById(R.id.tablet_clause_layout);
        detailsLayout = (RelativeLayout) getView().findViewById(R.id.tablet_details_layout);
        moreInfoLayout = (RelativeLayout) getView().findViewById(R.id.tablet_moreinfo_layout);

        listTitleLayout = (LinearLayout) getView().findViewById(R.id.list_title_layout);
        clauseTitleLayout = (LinearLayout) getView().findViewById(R.id.list_clause_title_layout);
        moreInfoTitleLayout = (LinearLayout) getView().findViewById(R.id.list_moreinfo_title_layout);

        clauseTitleView = (TextView) getView().findViewById(R.id.list_clause_title);
        TextView applyView = (TextView) getView().findViewById(R.id.apply_now);
        // The apply label is set to 14sp for English and 16sp for other locales. onVisible repeats
        // this after a language change.
        if (Utils.isEnglishLocale()) {
            applyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        } else {
            applyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        }

        applyLayout = (LinearLayout) getView().findViewById(R.id.apply_layout);

        // All right-hand panes start hidden and only appear once a coupon is selected.
        contactLayout.setVisibility(View.GONE);
        clauseLayout.setVisibility(View.GONE);
        moreInfoLayout.setVisibility(View.GONE);
        detailsLayout.setVisibility(View.GONE);

        // The apply button only becomes visible through refreshDetails, so selectedCoupon is set
        // when this runs. pendingAction 1 lets retryPendingAction resubmit the redeem if the
        // result is null or carries no message.
        applyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingAction = 1;
                LoadingMask.getInstance().pushDefault().refreshTop();
                CouponRedeemTask redeemTask = new CouponRedeemTask(getHomeActivity(), String.valueOf(selectedCoupon.getUserCouponId()));
                if (Build.VERSION.SDK_INT >= 11) {
                    redeemTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    redeemTask.executeParallel();
                }
            }
        });

        // Each of the three title bars leads back to the details pane from whichever secondary
        // pane is open.
        listTitleLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                contactLayout.setVisibility(View.GONE);
                clauseLayout.setVisibility(View.GONE);
                moreInfoLayout.setVisibility(View.GONE);
                detailsLayout.setVisibility(View.VISIBLE);
            }
        });

        clauseTitleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contactLayout.setVisibility(View.GONE);
                clauseLayout.setVisibility(View.GONE);
                moreInfoLayout.setVisibility(View.GONE);
                detailsLayout.setVisibility(View.VISIBLE);
            }
        });

        moreInfoTitleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contactLayout.setVisibility(View.GONE);
                clauseLayout.setVisibility(View.GONE);
                moreInfoLayout.setVisibility(View.GONE);
                detailsLayout.setVisibility(View.VISIBLE);
            }
        });

        filterLayout = (CouponsFilterLayout) getView().findViewById(R.id.ecoupons_filter);
        filterLayout.setFilterVisible(false);
        // Clearing the search field first fires the TextWatcher, which disables the search button.
        // If rows remain, the states become the new filterStates and row 0 is selected. Otherwise
        // the panes are hidden, and an empty adapter is refilled from the previous filterStates.
        filterLayout.setOnFilterListener(new CouponsFilterLayout.OnFilterListener() {

            @Override
            public void onFilter(Map<String, Boolean> states) {
                searchEdit.setText("".intern());
                applyFilters(states);
                if (adapter != null && adapter.getCount() > 0) {
                    filterStates = new HashMap<String, Boolean>();
                    filterStates.putAll(filterLayout.couponAdapter.getCheckStates());
                    listView.performItemClick(new View(getActivity()), 0, 0);
                } else {
                    contactLayout.setVisibility(View.GONE);
                    clauseLayout.setVisibility(View.GONE);
                    moreInfoLayout.setVisibility(View.GONE);
                    detailsLayout.setVisibility(View.GONE);
                    if (adapter != null && adapter.getCount() == 0) {
                        applyFilters(filterStates);
                    }
                }
                hideDim();
            }
        });
        // The dim overlays follow the filter panel, so a tap outside the open panel reaches the
        // dim click handlers above.
        filterLayout.setOnFilterShowListener(new CouponsFilterLayout.OnFilterShowListener() {

            @Override
            public void onToggle(boolean isOn) {
                if (isOn)
                    showDim();
                else
                    hideDim();
            }
        });

        ImageView submitContact = (ImageView) getView().findViewById(R.id.contactView);
        submitContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showContact(v);
            }
        });

        ImageView moreInfo = (ImageView) getView().findViewById(R.id.moreinfoBtn);
        moreInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreInfo(v);
            }
        });

        TextView clause = (TextView) getView().findViewById(R.id.clauseView);
        clause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showClause(v);
            }
        });

        searchEdit = (EditText) getView().findViewById(R.id.search_edit);
        // The search button is enabled only while the field has text. When disabled it is tinted
        // light gray with a MULTIPLY color filter, and a null filter removes the tint.
        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                if (searchEdit.getText().toString().length() != 0) {
                    searchButton.setEnabled(true);
                    searchButton.getBackground().setColorFilter(null);
                } else {
                    searchButton.setEnabled(false);
                    searchButton.getBackground().setColorFilter(Color.LTGRAY, PorterDuff.Mode.MULTIPLY);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        // The key listener runs before the EditText handles the key, so on DEL it still sees the
        // text before the deletion. The list is restored from filterStates only when DEL is
        // pressed in an already empty field.
        searchEdit.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER) {
                        // ENTER on key down starts the same search as the button, then hides the
                        // soft keyboard. Returning true stops the EditText from also handling
                        // ENTER.
                        searchButton.performClick();
                        char[] serviceName = new char[12];
                        serviceName[4] = (char) (0xffffa4d7 ^ 0xffffa4a3);
                        serviceName[11] = (char) (serviceName[4] ^ 0x10);
                        serviceName[7] = (char) (serviceName[4] ^ 0x11);
                        serviceName[10] = (char) (serviceName[7] ^ 0xa);
                        serviceName[5] = (char) (serviceName[10] ^ 0x30);
                        serviceName[3] = (char) (serviceName[5] ^ 0x2a);
                        serviceName[2] = (char) (serviceName[5] ^ 0x2f);
                        serviceName[8] = (char) (serviceName[4] ^ 0);
                        serviceName[0] = (char) (serviceName[11] ^ 0xd);
                        serviceName[6] = (char) (serviceName[2] ^ 0x1d);
                        serviceName[9] = (char) (serviceName[6] ^ 5);
                        serviceName[1] = (char) (serviceName[0] ^ 7);
                        // The service name is assembled from char arithmetic, and the result is
                        // cast to InputMethodManager.
                        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(new String(serviceName).intern());
                        if (imm.isActive())
                            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DEL) {
                        if (searchEdit.getText().toString().isEmpty() && adapter != null) {
                            applyFilters(filterStates);
                        }
                    }
                    return false;
                }
                return false;
            }
        });

        searchButton = (Button) getView().findViewById(R.id.button_label_search);
        // Before searching, the current checkbox states are copied to savedFilterStates, so
        // refreshFilter can put them back if the search matches nothing. filterCoupons with
        // isSearch true then searches across every coupon.
        searchButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (adapter != null) {
                    savedFilterStates = new HashMap<String, Boolean>();
                    savedFilterStates.putAll(filterLayout.couponAdapter.getCheckStates());
                    filterCoupons(filterLayout.couponAdapter.getCheckStates(), true);
                }
                // After a search, the first result is selected. With no results all right panes
                // are hidden.
                if (adapter != null && adapter.getCount() > 0) {
                    listView.performItemClick(new View(getActivity()), 0, 0);
                } else {
                    contactLayout.setVisibility(View.GONE);
                    clauseLayout.setVisibility(View.GONE);
                    moreInfoLayout.setVisibility(View.GONE);
                    detailsLayout.setVisibility(View.GONE);
                }
            }
        });

        // The field starts empty, so the button starts disabled and gray, matching the TextWatcher
        // rule.
        searchButton.setEnabled(false);
        searchButton.getBackground().setColorFilter(Color.LTGRAY, PorterDuff.Mode.MULTIPLY);

        clauseWebView = (WebView) getView().findViewById(R.id.clause_content_webview);
        moreInfoView = (TextView) getView().findViewById(R.id.moreinfo_content_view);
        contactList = (ListView) getView().findViewById(R.id.promotion_contact_list);
        if (getView() != null) {
            getView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    if (getView() != null) {
                        // a large height difference means the soft keyboard is showing
                        if (getView().getRootView().getHeight() - getView().getHeight() > 400) {
                            ViewGroup bottom_bar = (ViewGroup) getView().findViewById(R.id.details_bottom_bar);
                            if (bottom_bar != null) {
                                bottom_bar.setVisibility(View.GONE);
                                // applyLayoutHidden records that the apply button was visible
                                // before the keyboard opened. Without it, closing the keyboard
                                // could show the button for a coupon that cannot be redeemed.
                                if (applyLayout.getVisibility() == View.VISIBLE) {
                                    applyLayout.setVisibility(View.GONE);
                                    applyLayoutHidden = true;
                                }
                            }
                            bottomBarHidden = true;
                        } else if (bottomBarHidden) {
                            ViewGroup bottom_bar = (ViewGroup) getView().findViewById(R.id.details_bottom_bar);
                            if (bottom_bar != null) {
                                bottom_bar.setVisibility(View.VISIBLE);
                                if (applyLayout.getVisibility() == View.GONE && applyLayoutHidden) {
                                    applyLayout.setVisibility(View.VISIBLE);
                                    applyLayoutHidden = false;
                                    // Clicking currentPosition again reruns selectCoupon and
                                    // refreshDetails, which decide afresh whether the apply button
                                    // should show.
                                    listView.performItemClick(new View(getActivity()), currentPosition, 0);
                                }
                            }
                            bottomBarHidden = false;
                        }
                    }
                }
            });
        }

        // filterStates is captured from the checkboxes before the list arrives, so onFilter and
        // the DEL handler have states to fall back on.
        filterStates = new HashMap<String, Boolean>();
        filterStates.putAll(filterLayout.couponAdapter.getCheckStates());
        new CouponListTask(getHomeActivity()).withDialog().executeParallel();
    }

    public void showDim() {
        dimLayout.setVisibility(View.VISIBLE);
        dimRightLayout.setVisibility(View.VISIBLE);
    }

    public void hideDim() {
        dimLayout.setVisibility(View.GONE);
        dimRightLayout.setVisibility(View.GONE);
    }

    /**
     * Removes the coupon at selectedPosition by object from couponList and by index from the
     * visible list. The selectedPosition set by the long press must still be a valid index into
     * the visible list.
     */
    public void removeCoupon() {
        if (adapter.getCoupons() != null) {
            couponList.remove(adapter.getCoupons().get(selectedPosition));
            adapter.getCoupons().remove(selectedPosition);
            adapter.notifyDataSetChanged();
        }
        // When the deleted row was the highlighted one, selection moves to row 0. For example,
        // deleting row 2 while currentPosition is 2 clicks row 0, provided rows remain.
        if (selectedPosition == currentPosition && adapter.getCoupons().size() != 0) {
            listView.performItemClick(new View(getActivity()), 0, 0);
        }
        // The empty view is shown when the visible list has no rows left and hidden otherwise.
        if (adapter.getCoupons().size() == 0) {
            if (getView() != null) {
                getView().findViewById(R.id.emptyView).setVisibility(View.VISIBLE);
            }
        } else {
            if (getView() != null) {
                if (adapter.getCoupons().size() == 0) {
                    getView().findViewById(R.id.emptyView).setVisibility(View.VISIBLE);
                } else {
                    getView().findViewById(R.id.emptyView).setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Called when a filter or search matches nothing. With selectAll true it keeps the last good
     * filterStates. With false it unchecks everything and restores savedFilterStates and the saved
     * search text. It then syncs the checkboxes, shows the no-result alert, reruns the saved
     * filter if needed and selects row 0.
     */
    public void refreshFilter(boolean selectAll) {

        if (selectAll || savedFilterStates == null) {
            if (filterStates == null) {
                filterStates = new HashMap<String, Boolean>();
                filterStates.putAll(filterLayout.couponAdapter.getCheckStates());
            }
        } else {
            filterLayout.checkboxAll.setSelected(false);
            filterLayout.couponAdapter.setAllChecked(false);
            filterStates = new HashMap<String, Boolean>();
            filterStates.putAll(savedFilterStates);
            searchEdit.setText(searchText);
        }

        // A key missing from filterStates counts as unchecked. The same four flags are read in
        // filterCoupons.
        boolean expired = filterStates.containsKey(CouponsFilterLayout.statusExpired) ? filterStates
                .get(CouponsFilterLayout.statusExpired) : false;
        boolean full = filterStates.containsKey(CouponsFilterLayout.statusFulfilledQuota) ? filterStates
                .get(CouponsFilterLayout.statusFulfilledQuota) : false;
        boolean unused = filterStates.containsKey(CouponsFilterLayout.statusNotUsed) ? filterStates
                .get(CouponsFilterLayout.statusNotUsed) : false;
        boolean received = filterStates.containsKey(CouponsFilterLayout.statusReceived) ? filterStates
                .get(CouponsFilterLayout.statusReceived) : false;
        // All four flags on and all four off both mean showing every coupon, so both cases check
        // every box. A mixed set is pushed back into the checkbox adapter as it stands.
        if (expired && full && unused && received) {
            selectAllFilters();
        } else if (!expired && !full && !unused && !received) {
            selectAllFilters();
        } else {
            filterLayout.couponAdapter.setCheckStates(filterStates);
            filterLayout.couponAdapter.notifyDataSetChanged();
        }
        // The alert tells the user nothing matched. Its positive listener is empty, so OK only
        // closes it.
        alertFragment = AlertOkFragment.newInstance(getResources().getString(R.string.lable_my_coupons_no_result));
        alertFragment.setButtonText(getResources().getString(R.string.label_ok));
        char[] dialogTag = new char[6];
        dialogTag[0] = (char) (0xfffff55d ^ 0xfffff539);
        dialogTag[5] = (char) (dialogTag[0] ^ 3);
        dialogTag[4] = (char) (dialogTag[0] ^ 0xb);
        dialogTag[3] = (char) (dialogTag[5] ^ 0xb);
        dialogTag[2] = (char) (dialogTag[4] ^ 0xe);
        dialogTag[1] = (char) (dialogTag[4] ^ 6);
        alertFragment.show(getFragmentManager(), new String(dialogTag).intern());
        alertFragment.setPositiveListener(new AlertOkFragment.OnPositiveListener() {

            @Override
            public void onPositive() {

            }
        });

        // Only after a failed search: the list is rebuilt from the saved checkbox states, then the
        // saved search text is applied again. For example, with saved states {expired: true} and
        // searchText "tea", expired coupons are kept and the search then runs on the current
        // checkboxes.
        if (!selectAll && savedFilterStates != null) {
            filterCoupons(savedFilterStates, false);
            if (!searchText.equals("".intern())) {
                filterCoupons(filterLayout.couponAdapter.getCheckStates(), true);
            }
        }

        // Selection always returns to row 0 after a refresh, passing the visible child view and
        // the row's id, which equals its position.
        if (adapter.getCount() > 0) {
            currentPosition = 0;
            listView.performItemClick(listView.getChildAt(currentPosition), currentPosition,
                    adapter.getItemId(currentPosition));
        }
    }

    /**
     * showContact, showClause and showMoreInfo each leave exactly one right-hand pane visible. The
     * view argument is not read.
     */
    public void showContact(View v) {
        contactLayout.setVisibility(View.VISIBLE);
        clauseLayout.setVisibility(View.GONE);
        detailsLayout.setVisibility(View.GONE);
        moreInfoLayout.setVisibility(View.GONE);
    }

    public void showClause(View v) {
        contactLayout.setVisibility(View.GONE);
        clauseLayout.setVisibility(View.VISIBLE);
        detailsLayout.setVisibility(View.GONE);
        moreInfoLayout.setVisibility(View.GONE);
    }

    public void showMoreInfo(View v) {
        contactLayout.setVisibility(View.GONE);
        clauseLayout.setVisibility(View.GONE);
        detailsLayout.setVisibility(View.GONE);
        moreInfoLayout.setVisibility(View.VISIBLE);
    }

    /**
     * With a camera, this fragment is hidden and the scanner is added over content_frame on the
     * back stack; the receive handler later pops that stack to come back here. Without a camera,
     * any open alert is replaced with a not-supported message.
     */
    public void openQrScan() {
        if (Utils.isCameraSupported()) {
            getFragmentManager().beginTransaction().hide(this).add(R.id.content_frame, createQrScanFragment())
                    .addToBackStack(null).commit();
            getHomeActivity().onSubPageOpened();
        } else {
            if (alertFragment != null) {
                alertFragment.dismiss();
                alertFragment = null;
            }
            alertFragment = AlertOkFragment.newInstance(getString(R.string.not_support_cammera));
            char[] dialogTag = new char[6];
            dialogTag[5] = (char) (0xffffa8eb ^ 0xffffa88c);
            dialogTag[2] = (char) (dialogTag[5] ^ 6);
            dialogTag[1] = (char) (dialogTag[5] ^ 0xe);
            dialogTag[0] = (char) (dialogTag[5] ^ 3);
            dialogTag[3] = (char) (dialogTag[2] ^ 0xd);
            dialogTag[4] = (char) (dialogTag[0] ^ 0xb);
            alertFragment.show(getFragmentManager(), new String(dialogTag).intern());
        }
    }

    /**
     * Holds three lists: allCoupons is the whole couponList, set once by CouponListTask;
     * filteredCoupons is the status-filtered list from setCoupons; coupons is what the rows show
     * after search. selectedIndex picks the highlighted row, and owner links back to the fragment.
     */
    public class EcouponsAdapter extends BaseAdapter {
        MyEcouponsListFragment owner;
        private List<MyEcouponsData> allCoupons;
        private List<MyEcouponsData> filteredCoupons;
        private List<MyEcouponsData> coupons;
        private int selectedIndex;

        @Override
        public Object getItem(int position) {
            return getCoupon(position);
        }

        /**
         * Returns the visible list itself, or null before any list is set, so callers edit the
         * same list the rows are drawn from.
         */
        public List<MyEcouponsData> getCoupons() {
            if (coupons != null) {
                return coupons;
            } else {
                return null;
            }
        }

        /**
         * Sets both the visible and the status-filtered list, so a following non-search
         * filterBySearch narrows from these coupons.
         */
        public void setCoupons(List<MyEcouponsData> coupons) {
            this.coupons = coupons;
            this.filteredCoupons = coupons;
            this.notifyDataSetChanged();
        }

        /**
         * With isSearch the status filter is dropped and the search runs over allCoupons. Without
         * it, the search narrows the current list. Matching is case-insensitive on name or party,
         * so "Tea" keeps "Green tea set" because indexOf returns 6. An empty search text matches
         * every coupon.
         */
        public void filterBySearch(String searchText, boolean isSearch) {
            if (isSearch) {
                filteredCoupons = allCoupons;
                coupons = allCoupons;
            }
            // Nothing to search: the list and the rows are left unchanged, and no notify is sent.
            if (filteredCoupons == null || filteredCoupons.isEmpty())
                return;

            if (coupons == null || coupons.isEmpty()) {
                coupons = filteredCoupons;
            }

            List<MyEcouponsData> filteredList = new ArrayList<MyEcouponsData>();
            for (MyEcouponsData coupon : coupons) {
                if ((coupon.getCouponName().toLowerCase(Locale.ENGLISH).indexOf(searchText.toLowerCase()) != -1)
                        || (coupon.getCouponParty().toLowerCase().indexOf(searchText.toLowerCase()) != -1)) {
                    filteredList.add(coupon);
                }
            }

            // When nothing matches, the list is left as it was and the owner restores the saved
            // filter and search through refreshFilter(false). A search that matches stores the
            // field text as the owner's searchText for later restores.
            if (filteredList.size() == 0) {
                if (owner.alertFragment != null) {
                    owner.alertFragment.dismiss();
                    owner.alertFragment = null;
                }
                owner.refreshFilter(false);
            } else {
                if (isSearch)
                    owner.searchText = owner.searchEdit.getText().toString();
                coupons = filteredList;
            }
            this.notifyDataSetChanged();
        }

        public List<MyEcouponsData> getCouponList() {
            return coupons;
        }

        @Override
        public int getCount() {
            // Both a null and an empty list count as zero rows.
            return coupons == null || coupons.isEmpty() ? 0 : coupons.size();
        }

        private void setSelectedIndex(int selectedIndex) {
            this.selectedIndex = selectedIndex;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * There is no bounds or null check, so callers check getCount first or use a position they
         * got from the list view.
         */
        public MyEcouponsData getCoupon(int position) {
            return coupons.get(position);
        }

        /**
         * Rows are reused through convertView, so every branch sets the badge visibility, the
         * background and the text again, and no state from a recycled row carries over.
         */
        @Override
        @SuppressLint("InflateParams")
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(owner.getActivity()).inflate(R.layout.list_item_my_ecoupon, null);
            }
            final MyEcouponsData coupon = getCoupon(position);
            ImageView image = (ImageView) convertView.findViewById(R.id.image);
            TextView name = (TextView) convertView.findViewById(R.id.name);
            ImageView arrowImage = (ImageView) convertView.findViewById(R.id.arrowImage);
            arrowImage.setVisibility(View.GONE);

            ImageView statusImage = (ImageView) convertView.findViewById(R.id.statusImage);
            TextView party = (TextView) convertView.findViewById(R.id.coupon_party);

            // Badge precedence: expired wins over everything, then action type 2, then action
            // types 3, 4 and 5.
            if (coupon.getActionType() == 3 || coupon.getActionType() == 2
                    || coupon.getStatus() == owner.statusExpired || coupon.getActionType() == 4
                    || coupon.getActionType() == 5) {
                statusImage.setVisibility(View.VISIBLE);
                // Each badge uses the English drawable by default, switched to the Simplified or
                // Traditional Chinese one when that locale is active.
                if (coupon.getStatus() == owner.statusExpired) {
                    int expiredResID = R.drawable.promotion_mycoupon_list_eng_expired;
                    if (Utils.isSimplifiedChinese()) {
                        expiredResID = R.drawable.promotion_mycoupon_list_sc_expired;
                    } else if (Utils.isTraditionalChinese()) {
                        expiredResID = R.drawable.promotion_mycoupon_list_tc_expired;
                    }
                    statusImage.setImageResource(expiredResID);
                } else if (coupon.getActionType() == 2) {
                    int redeemResID = R.drawable.promotion_mycoupon_list_eng_redeem;
                    if (Utils.isSimplifiedChinese()) {
                        redeemResID = R.drawable.promotion_mycoupon_list_sc_redeem;
                    } else if (Utils.isTraditionalChinese()) {
                        redeemResID = R.drawable.promotion_mycoupon_list_tc_redeem;
                    }
                    statusImage.setImageResource(redeemResID);
                } else if (coupon.getActionType() == 3 || coupon.getActionType() == 4
                        || coupon.getActionType() == 5) {
                    int allocatedResID = R.drawable.promotion_mycoupon_list_eng_full;
                    if (Utils.isSimplifiedChinese()) {
                        allocatedResID = R.drawable.promotion_mycoupon_list_sc_full;
                    } else if (Utils.isTraditionalChinese()) {
                        allocatedResID = R.drawable.promotion_mycoupon_list_tc_full;
                    }
                    statusImage.setImageResource(allocatedResID);
                }
            } else {
                statusImage.setVisibility(View.GONE);
            }

            // Drawing the highlighted row also makes its coupon the owner's selectedCoupon and
            // stores its index in currentPosition. Any redraw of that row therefore resets
            // selectedCoupon to the list object. Odd positions use the _even drawables and even
            // positions the _odd ones.
            if (selectedIndex == position) {
                owner.selectedCoupon = coupon;
                if (position % 2 > 0) {
                    convertView.setBackgroundResource(R.drawable.promotion_list_selected_bg_even);
                } else {
                    convertView.setBackgroundResource(R.drawable.promotion_list_selected_bg_odd);
                }
                currentPosition = selectedIndex;
            } else {
                if (position % 2 > 0) {
                    convertView.setBackgroundDrawable(owner.getResources().getDrawable(
                            R.drawable.listview_item_background_even_selectable));
                } else {
                    convertView.setBackgroundDrawable(owner.getResources().getDrawable(
                            R.drawable.listview_item_background_odd_selectable));
                }
            }

            // AQuery loads the coupon icon into the row image, with both its memory and its file
            // cache turned on.
            AQuery loader = new AQuery(owner.getActivity());
            loader.id(image).image(coupon.getIconNormal(), true, true);

            name.setText(coupon.getCouponName());

            // The party line is hidden in every row on this screen, but search still matches
            // against the party text.
            party.setVisibility(View.GONE);

            return convertView;
        }
    }

    /**
     * Loads the user's coupons through DataManager.fetchMyCoupons and logs a fixed tag and message
     * before the call.
     */
    class CouponListTask extends ManagedAsyncTask<Void, Void, JsonResultData<List<MyEcouponsData>>> {
        public CouponListTask(Context context) {
            super(context, DataManager.COUPON_LIST);
        }

        @Override
        protected JsonResultData<List<MyEcouponsData>> compute(Void... params) throws Exception {
            char[] logTag = new char[11];
            logTag[9] = (char) (0x6d0a ^ 0x6d44);
            logTag[3] = (char) (logTag[9] ^ 0);
            logTag[5] = (char) (logTag[9] ^ 1);
            logTag[2] = (char) (logTag[3] ^ 0x19);
            logTag[6] = (char) (logTag[2] ^ 0x16);
            logTag[10] = (char) (logTag[6] ^ 6);
            logTag[7] = (char) (logTag[9] ^ 0xa);
            logTag[0] = (char) (logTag[3] ^ 0xa);
            logTag[8] = (char) (logTag[6] ^ 8);
            logTag[4] = (char) (logTag[9] ^ 2);
            logTag[1] = (char) (logTag[4] ^ 3);
            char[] logMsg = new char[11];
            logMsg[0] = (char) (0xfffffcaa ^ 0xfffffce7);
            logMsg[10] = (char) (logMsg[0] ^ 0x1e);
            logMsg[7] = (char) (logMsg[10] ^ 3);
            logMsg[2] = (char) (logMsg[7] ^ 0x70);
            logMsg[4] = (char) (logMsg[0] ^ 0xe);
            logMsg[6] = (char) (logMsg[7] ^ 5);
            logMsg[9] = (char) (logMsg[0] ^ 3);
            logMsg[3] = (char) (logMsg[9] ^ 0xb);
            logMsg[1] = (char) (logMsg[2] ^ 0x79);
            logMsg[8] = (char) (logMsg[6] ^ 0x1a);
            logMsg[5] = (char) (logMsg[2] ^ 0x6f);
            Logger2.logInfo(new String(logTag).intern(), new String(logMsg).intern());
            return DataManager.getInstance().fetchMyCoupons();
        }

        @Override
        protected void onResult(JsonResultData<List<MyEcouponsData>> result) {
            char[] logTag = new char[11];
            logTag[4] = (char) (0x3f0 ^ 0x3bc);
            logTag[9] = (char) (logTag[4] ^ 2);
            logTag[2] = (char) (logTag[9] ^ 0x19);
            logTag[6] = (char) (logTag[4] ^ 0xd);
            logTag[10] = (char) (logTag[4] ^ 0xb);
            logTag[0] = (char) (logTag[4] ^ 8);
            logTag[5] = (char) (logTag[0] ^ 0xb);
            logTag[3] = (char) (logTag[5] ^ 1);
            logTag[8] = (char) (logTag[5] ^ 6);
            logTag[1] = (char) (logTag[6] ^ 0xe);
            logTag[7] = (char) (logTag[10] ^ 3);
            char[] logMsg = new char[24];
            logMsg[2] = (char) (0xffff9493 ^ 0xffff94b3);
            logMsg[13] = (char) (logMsg[2] ^ 0x64);
            logMsg[10] = (char) (logMsg[2] ^ 0x73);
            logMsg[17] = (char) (logMsg[2] ^ 0x6c);
            logMsg[15] = (char) (logMsg[17] ^ 0x1b);
            logMsg[4] = (char) (logMsg[10] ^ 0x10);
            logMsg[8] = (char) (logMsg[13] ^ 0xb);
            logMsg[6] = (char) (logMsg[15] ^ 2);
            logMsg[14] = (char) (logMsg[4] ^ 0xc);
            logMsg[12] = (char) (logMsg[10] ^ 0x7b);
            logMsg[20] = (char) (logMsg[14] ^ 0xb);
            logMsg[1] = (char) (logMsg[15] ^ 0xe);
            logMsg[16] = (char) (logMsg[4] ^ 0xd);
            logMsg[18] = (char) (logMsg[10] ^ 0x1c);
            logMsg[19] = (char) (logMsg[13] ^ 5);
            logMsg[0] = (char) (logMsg[1] ^ 0x14);
            logMsg[9] = (char) (logMsg[10] ^ 0x1d);
            logMsg[21] = (char) (logMsg[14] ^ 0xa);
            logMsg[11] = (char) (logMsg[4] ^ 0x63);
            logMsg[3] = (char) (logMsg[2] ^ 0x65);
            logMsg[23] = (char) (logMsg[4] ^ 0x6a);
            logMsg[22] = (char) (logMsg[13] ^ 0);
            logMsg[5] = (char) (logMsg[23] ^ 0x66);
            logMsg[7] = (char) (logMsg[2] ^ 0x70);
            Logger2.logInfo(new String(logTag).intern(), new String(logMsg).intern());

            if (result != null) {
                couponList = Utils.getLocalized(result.getResult(), Utils.getLanguageCode());
                adapter = new EcouponsAdapter();
                adapter.owner = MyEcouponsListFragment.this;
                adapter.allCoupons = couponList;
                listView.setAdapter(adapter);
                // The filter pass also calls filterBySearch with whatever is in the search field
                // and reselects the current coupon.
                applyFilters(filterLayout.couponAdapter.getCheckStates());
            }
            getActivity();
        }

    }

    /**
     * A plain status filter that keeps the current search text and ends the search-all mode.
     */
    private void applyFilters(Map<String, Boolean> states) {
        filterCoupons(states, false);
    }

    /**
     * Builds the status-filtered list from couponList and hands it to the adapter, then applies
     * the search text. When nothing matches, refreshFilter(true) is called instead and the adapter
     * keeps its previous rows.
     */
    private void filterCoupons(Map<String, Boolean> states, boolean isSearch) {

        boolean expired = states.containsKey(CouponsFilterLayout.statusExpired) ? states
                .get(CouponsFilterLayout.statusExpired) : false;
        boolean full = states.containsKey(CouponsFilterLayout.statusFulfilledQuota) ? states
                .get(CouponsFilterLayout.statusFulfilledQuota) : false;
        boolean unused = states.containsKey(CouponsFilterLayout.statusNotUsed) ? states
                .get(CouponsFilterLayout.statusNotUsed) : false;
        boolean received = states.containsKey(CouponsFilterLayout.statusReceived) ? states
                .get(CouponsFilterLayout.statusReceived) : false;

        List<MyEcouponsData> filtered = new LinkedList<MyEcouponsData>();
        if (couponList != null && !couponList.isEmpty()) {
            for (MyEcouponsData coupon : couponList) {
                int couponStatus = coupon.getStatus();
                int actionType = coupon.getActionType();

                // All four flags on, or all four off, keep every coupon, expired ones included.
                if (expired && full && unused && received) {
                    filtered.add(coupon);
                    continue;
                }
                if (!expired && !full && !unused && !received) {
                    filtered.add(coupon);
                    continue;
                }

                // An expired coupon passes only through the expired flag; the other flags need a
                // non-expired status. For example, with expired and received on: status 5 with
                // action 1 is kept, status 3 with action 2 is kept, and status 3 with action 3 or
                // action 1 is dropped.
                if ((expired && couponStatus == statusExpired)
                        || (full && (couponStatus != statusExpired)
                        && (actionType == 3 || actionType == 4 || actionType == 5))
                        || (unused && actionType == 1 && (couponStatus != statusExpired))
                        || (received && actionType == 2 && (couponStatus != statusExpired))) {
                    filtered.add(coupon);
                }
            }

            // Filtering changes the rows only once the list has loaded and an adapter exists.
            if (adapter != null) {

                // An empty result does not clear the rows. It dismisses any open alert and calls
                // refreshFilter(true), which restores the last good checkbox states and shows the
                // no-result alert.
                if (filtered.size() == 0) {
                    if (alertFragment != null) {
                        alertFragment.dismiss();
                        alertFragment = null;
                    }
                    refreshFilter(true);

                } else {
                    adapter.setCoupons(filtered);
                    // A search checks every box and records that as filterStates, then
                    // filterBySearch starts from allCoupons. A search therefore always covers
                    // coupons of every status.
                    if (isSearch) {
                        selectAllFilters();
                        filterStates = new HashMap<String, Boolean>();
                        filterStates.putAll(filterLayout.couponAdapter.getCheckStates());

                        adapter.filterBySearch(searchEdit.getText().toString(), true);
                    } else {
                        adapter.filterBySearch(searchEdit.getText().toString(), false);
                    }
                    adapter.notifyDataSetChanged();

                    // After each filter the previous coupon stays selected if it is still in the
                    // list, found by its id pair.
                    if (adapter.getCount() > 0) {
                        selectCurrentCoupon();
                    }
                }
            }
        }

        // With no rows left, every right-hand pane is hidden so stale details do not stay on
        // screen.
        if (adapter != null) {
            if (adapter.getCount() <= 0) {
                contactLayout.setVisibility(View.GONE);
                clauseLayout.setVisibility(View.GONE);
                moreInfoLayout.setVisibility(View.GONE);
                detailsLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Calls DataManager.redeemCoupon with the user coupon id given at construction. onResult casts
     * the result to JsonResultData and passes it on.
     */
    private class CouponRedeemTask extends ManagedAsyncTask {
        private String couponId;

        public CouponRedeemTask(Context context, String couponId) {
            super(context, DataManager.COUPON_REDEEM);
            this.couponId = couponId;
        }

        @Override
        protected Object compute(Object[] params) throws Exception {
            return requestRedeem(params);
        }

        @Override
        protected void onResult(Object result) {
            handleRedeemResult((JsonResultData) result);
        }

        protected JsonResultData<String> requestRedeem(Object... params) throws Exception {
            return DataManager.getInstance().redeemCoupon(couponId);
        }

        /**
         * Removes the loading mask pushed by the apply click and saves selectedCoupon into
         * previousCoupon before acting on the result. A null result, or an unlisted error code
         * with no message, goes through retryPendingAction.
         */
        protected void handleRedeemResult(JsonResultData<String> result) {
            LoadingMask.getInstance().removeDefault().refreshTop();
            previousCoupon = selectedCoupon;
            if (result != null) {
                if (result.getErrorCode() == 0) {
                    if (selectedCoupon != null) {
                        // When getObtainRedeemType() is 1, a QR code is needed first and the
                        // scanner is opened. Otherwise the receive request starts at once with a
                        // null QR code.
                        if (selectedCoupon.getObtainRedeemType() == 1) {
                            openQrScan();
                        } else {
                            LoadingMask.getInstance().pushDefault().refreshTop();
                            CouponReceiveTask receiveTask = new CouponReceiveTask(MyEcouponsListFragment.this,getHomeActivity(),
                                    String.valueOf(selectedCoupon.getUserCouponId()), null);
                            if (Build.VERSION.SDK_INT >= 11) {
                                receiveTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            } else {
                                receiveTask.executeParallel();
                            }
                        }
                    }
                } else if (result.getErrorCode() == -114 || result.getErrorCode() == -110 || result.getErrorCode() == -112
                        || result.getErrorCode() == -106) {
                    // These codes mark the matching row with actionType 3, which the list draws
                    // with the full badge and the full filter includes. The loop stops at the
                    // first row whose getIsSeldelia() and getUserCouponId() both match.
                    needsRefresh = true;
                    applyLayout.setVisibility(View.GONE);
                    // The adapter's visible list is edited in place, and setCoupons with the same
                    // list makes the rows redraw with the new badge.
                    List<MyEcouponsData> list = adapter.getCouponList();
                    if (list == null || list.isEmpty())
                        return;
                    for (MyEcouponsData coupon : list) {
                        if (coupon.getIsSeldelia() == selectedCoupon.getIsSeldelia()
                                && coupon.getUserCouponId() == selectedCoupon.getUserCouponId()) {
                            coupon.setActionType(3);
                            break;
                        }
                    }
                    // Action type 4 below is treated like 3 by the list and the filter: the row
                    // shows the full badge and joins the fulfilled-quota filter.
                    adapter.setCoupons(list);
                } else if (result.getErrorCode() == -107) {
                    needsRefresh = true;
                    applyLayout.setVisibility(View.GONE);
                    List<MyEcouponsData> list = adapter.getCouponList();
                    if (list == null || list.isEmpty())
                        return;
                    for (MyEcouponsData coupon : list) {
                        if (coupon.getIsSeldelia() == selectedCoupon.getIsSeldelia()
                                && coupon.getUserCouponId() == selectedCoupon.getUserCouponId()) {
                            coupon.setActionType(4);
                            break;
                        }
                    }
                    adapter.setCoupons(list);

                } else {
                    if (alertFragment != null) {
                        alertFragment.dismiss();
                        alertFragment = null;
                    }
                    // A server message is shown as it is. An empty message is handled like a lost
                    // response and goes to the retry path.
                    if (result.getErrorMessage() != null && !result.getErrorMessage().isEmpty()) {
                        alertFragment = AlertOkFragment.newInstance(result.getErrorMessage());
                        char[] dialogTag = new char[6];
                        dialogTag[4] = (char) (0xffff9143 ^ 0xffff912c);
                        dialogTag[2] = (char) (dialogTag[4] ^ 0xe);
                        dialogTag[5] = (char) (dialogTag[2] ^ 6);
                        dialogTag[3] = (char) (dialogTag[2] ^ 0xd);
                        dialogTag[1] = (char) (dialogTag[2] ^ 8);
                        dialogTag[0] = (char) (dialogTag[1] ^ 0xd);
                        alertFragment.show(getFragmentManager(), new String(dialogTag).intern());
                    } else {
                        retryPendingAction(pendingAction);
                    }
                }
            } else {
                retryPendingAction(pendingAction);
            }
        }
    }

    /**
     * Static so that the framework can recreate it through the no-argument constructor. In that
     * case owner is null and is looked up again through the target fragment that
     * createQrScanFragment set.
     */
    public static class MEMyEcouponsDetailQRCodeScanFragment extends MyEcouponsDetailQRCodeScanFragment {

        MyEcouponsListFragment owner;

        public MEMyEcouponsDetailQRCodeScanFragment() {
        }

        public MEMyEcouponsDetailQRCodeScanFragment(MyEcouponsListFragment owner) {
            this.owner = owner;
        }

        @Override
        public void onTextResult(String resultString) {
            if (owner == null) {
                owner = (MyEcouponsListFragment) getTargetFragment();
            }
            // pendingAction 2 marks a receive in progress. The info images and text captured in
            // previousCoupon when the redeem succeeded are copied back into selectedCoupon before
            // the scanned text is sent as the QR code.
            owner.pendingAction = 2;
            if (owner.previousCoupon != null) {
                owner.selectedCoupon.setInfoImageBig(owner.previousCoupon.getInfoImageBig());
                owner.selectedCoupon.setInfoImageLarge(owner.previousCoupon.getInfoImageLarge());
                owner.selectedCoupon.setInfoImageNormal(owner.previousCoupon.getInfoImageNormal());
                owner.selectedCoupon.setInfoText(owner.previousCoupon.getInfoText());
            }
            LoadingMask.getInstance().pushDefault().refreshTop();
            CouponReceiveTask receiveTask = new CouponReceiveTask(owner, getHomeActivity(), String
                    .valueOf(owner.selectedCoupon.getUserCouponId()), resultString);
            if (android.os.Build.VERSION.SDK_INT >= 11) {
                receiveTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                receiveTask.executeParallel();
            }
        }
    }

    /**
     * Does nothing without a pending action. When online it clears the action, and for a redeem
     * (1) it clicks apply again, which sets pendingAction back to 1 and resubmits; a receive (2)
     * is only cleared. When offline a retry dialog calls this method again.
     */
    public void retryPendingAction(int action) {
        if (pendingAction == -1)
            return;
        if (Utils.isNetworkConnected(getActivity())) {
            pendingAction = -1;
            if (action == 1) {
                applyLayout.performClick();
            }
        } else {
            showRetryDialog(action);
        }
    }

    /**
     * Any visible earlier retry dialog is dismissed first so that only one stays open. The dialog
     * is shown through the child fragment manager, and its positive button retries the same
     * action.
     */
    public void showRetryDialog(final int action) {
        String title = getString(R.string.app_retry_prompt);
        String actionLabel = getString(R.string.app_retry_prompt_positive);
        if (retryDialog != null && retryDialog.isVisible())
            retryDialog.dismiss();
        retryDialog = AlertDialogFragment.createWithTitleMessage(title, null, actionLabel);
        retryDialog.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
            @Override
            public void onClick() {
                retryPendingAction(action);
            }
        });
        retryDialog.setNegativeListener(new AlertDialogFragment.ButtonClickListener() {

            @Override
            public void onClick() {
                retryDialog.dismiss();
            }
        });
        char[] dialogTag = new char[6];
        dialogTag[1] = (char) (0xffffe1d5 ^ 0xffffe1bc);
        dialogTag[0] = (char) (dialogTag[1] ^ 0xd);
        dialogTag[5] = (char) (dialogTag[0] ^ 3);
        dialogTag[4] = (char) (dialogTag[0] ^ 0xb);
        dialogTag[3] = (char) (dialogTag[4] ^ 3);
        dialogTag[2] = (char) (dialogTag[3] ^ 0xd);
        retryDialog.show(getChildFragmentManager(), new String(dialogTag).intern());
    }

    /**
     * Static, with the fragment passed in explicitly as owner. It calls DataManager.receiveCoupon
     * with the user coupon id and the QR code, which is null when no scan was needed.
     */
    private static class CouponReceiveTask extends ManagedAsyncTask {
        MyEcouponsListFragment owner;
        private String couponId;
        private String qrCode;

        public CouponReceiveTask(MyEcouponsListFragment owner,Context context, String couponId, String qrCode) {
            super(context, DataManager.COUPON_RECEIVE);
            this.owner = owner;
            this.couponId = couponId;
            this.qrCode = qrCode;
        }

        @Override
        protected Object compute(Object[] params) throws Exception {
            return requestReceive(params);
        }

        @Override
        protected void onResult(Object result) {
            handleReceiveResult((JsonResultData) result);
        }

        protected JsonResultData<ReceivedMyCouponData> requestReceive(Object... params) throws Exception {
            return DataManager.getInstance().receiveCoupon(couponId, qrCode);
        }

        /**
         * Removes the loading mask first. Success only counts when the error code is 0 and the
         * result is non-null; a code of 0 with a null result falls to the final branch and shows
         * the error message.
         */
        protected void handleReceiveResult(JsonResultData<ReceivedMyCouponData> result) {
            LoadingMask.getInstance().removeDefault().refreshTop();
            if (result != null) {
                if (result.getErrorCode() == 0 && result.getResult() != null) {
                    // The received fields overwrite selectedCoupon, including its status and user
                    // coupon id, and set action type 2. The list row is then matched against these
                    // updated values.
                    owner.applyLayout.setVisibility(View.GONE);
                   ReceivedMyCouponData received = Utils.getLocalized(result.getResult(), Utils.getLanguageCode());
                    if (received != null) {
                        owner.selectedCoupon.setRedeemType(received.getRedeemType());
                        owner.selectedCoupon.setRedeemCode(received.getRedeemCode());
                        owner.selectedCoupon.setActionType(2);
                        owner.selectedCoupon.setCouponTnc(received.getCouponTnc());
                        owner.selectedCoupon.setCouponDetail(received.getCouponDetail());
                        owner.selectedCoupon.setBannerBig(received.getBannerBig());
                        owner.selectedCoupon.setBannerLarge(received.getBannerLarge());
                        owner.selectedCoupon.setBannerNormal(received.getBannerNormal());
                        owner.selectedCoupon.setInfoImageBig(received.getInfoImageBig());
                        owner.selectedCoupon.setInfoImageLarge(received.getInfoImageLarge());
                        owner.selectedCoupon.setInfoImageNormal(received.getInfoImageNormal());
                        owner.selectedCoupon.setStatus(received.getStatus());
                        owner.selectedCoupon.setUserCouponId(received.getUserCouponId());
                        owner.selectedCoupon.setStartDate(received.getStartDate());
                        owner.selectedCoupon.setEndDate(received.getEndDate());
                    }
                    owner.needsRefresh = true;
                    if (received != null) {
                        received.getRedeemType();
                    }
                    // selectedCoupon may be a separate MyEcouponsData built from the details
                    // response. Because of that, the list entry is found by getIsSeldelia() and
                    // getUserCouponId() and updated on its own. Without this the row would keep
                    // its old badge and the filters would miss the change.
                    List<MyEcouponsData> list = owner.adapter.getCouponList();
                    if (list != null && !list.isEmpty()) {
                        for (MyEcouponsData coupon : list) {
                            if (coupon.getIsSeldelia() == owner.selectedCoupon.getIsSeldelia()
                                    && coupon.getUserCouponId() == owner.selectedCoupon.getUserCouponId()) {
                                coupon.setStatus(owner.selectedCoupon.getStatus());
                                coupon.setRedeemType(owner.selectedCoupon.getRedeemType());
                                coupon.setRedeemCode(owner.selectedCoupon.getRedeemCode());
                                coupon.setActionType(2);
                                break;
                            }
                        }
                        owner.adapter.setCoupons(list);
                    }

                    // The row at currentPosition becomes selectedCoupon again and is clicked, so
                    // selectCoupon reloads its details with the new state. When currentPosition is
                    // out of range this step is skipped.
                    if (currentPosition < owner.adapter.getCount()) {
                        owner.selectedCoupon = owner.adapter.getCoupon(currentPosition);
                        owner.listView.performItemClick(owner.listView.getChildAt(currentPosition), currentPosition, owner.adapter.getItemId(currentPosition));
                    }

                    // Popping the back stack removes the scanner added by openQrScan and shows
                    // this fragment again.
                    if (owner.qrCodeScanFragment != null) {
                        owner.getFragmentManager().popBackStack();
                        owner.qrCodeScanFragment = null;
                    }

                } else if (result.getErrorCode() == -114 || result.getErrorCode() == -110 || result.getErrorCode() == -112
                        || result.getErrorCode() == -106) {
                    // These codes match the redeem handler: the row gets action type 3 (or 4 for
                    // -107), and the scanner is closed.
                    owner.applyLayout.setVisibility(View.GONE);
                    List<MyEcouponsData> list = owner.adapter.getCouponList();
                    if (list != null && !list.isEmpty()) {
                        for (MyEcouponsData coupon : list) {
                            if (coupon.getIsSeldelia() == owner.selectedCoupon.getIsSeldelia()
                                    && coupon.getUserCouponId() == owner.selectedCoupon.getUserCouponId()) {
                                coupon.setActionType(3);
                                break;
                            }
                        }
                        owner.adapter.setCoupons(list);
                    }
                    if (owner.qrCodeScanFragment != null) {
                        owner.getFragmentManager().popBackStack();
                        owner.qrCodeScanFragment = null;
                    }
                } else if (result.getErrorCode() == -107) {
                    owner.applyLayout.setVisibility(View.GONE);
                    List<MyEcouponsData> list = owner.adapter.getCouponList();
                    if (list != null && !list.isEmpty()) {
                        for (MyEcouponsData coupon : list) {
                            if (coupon.getIsSeldelia() == owner.selectedCoupon.getIsSeldelia()
                                    && coupon.getUserCouponId() == owner.selectedCoupon.getUserCouponId()) {
                                coupon.setActionType(4);
                                break;
                            }
                        }
                        owner.adapter.setCoupons(list);
                    }
                    if (owner.qrCodeScanFragment != null) {
                        owner.getFragmentManager().popBackStack();
                        owner.qrCodeScanFragment = null;
                    }
                } else {
                    if (owner.alertFragment != null) {
                        owner.alertFragment.dismiss();
                        owner.alertFragment = null;
                    }
                    // Code -117 shows a QR error alert with a bold title and restarts the camera
                    // preview after a delay, so the user can scan again while the scanner stays
                    // open. Other codes show the server message.
                    if (result.getErrorCode() == -117) {
                        owner.alertFragment = AlertOkFragment.newInstance(owner.getResources().getString(R.string.error_qrcode_title),
                                owner.getResources().getString(R.string.error_qrcode));
                        owner.alertFragment.setButtonText(owner.getResources().getString(R.string.label_ok));
                        owner.alertFragment.setTitleBold(true);
                        char[] dialogTag = new char[6];
                        dialogTag[5] = (char) (0xffffc677 ^ 0xffffc610);
                        dialogTag[1] = (char) (dialogTag[5] ^ 0xe);
                        dialogTag[2] = (char) (dialogTag[5] ^ 6);
                        dialogTag[3] = (char) (dialogTag[5] ^ 0xb);
                        dialogTag[0] = (char) (dialogTag[2] ^ 5);
                        dialogTag[4] = (char) (dialogTag[5] ^ 8);
                        owner.alertFragment.show(owner.getFragmentManager(), new String(dialogTag).intern());
                        if (owner.qrCodeScanFragment != null)
                            owner.qrCodeScanFragment.restartPreviewDelayed();

                    } else {
                        owner.alertFragment = AlertOkFragment.newInstance(result.getErrorMessage());
                        char[] dialogTag = new char[6];
                        dialogTag[2] = (char) (0x7be6 ^ 0x7b87);
                        dialogTag[0] = (char) (dialogTag[2] ^ 5);
                        dialogTag[4] = (char) (dialogTag[2] ^ 0xe);
                        dialogTag[3] = (char) (dialogTag[0] ^ 8);
                        dialogTag[1] = (char) (dialogTag[3] ^ 5);
                        dialogTag[5] = (char) (dialogTag[0] ^ 3);
                        owner.alertFragment.show(owner.getFragmentManager(), new String(dialogTag).intern());
                    }
                }
            } else {
                if (owner.alertFragment != null) {
                    owner.alertFragment.dismiss();
                    owner.alertFragment = null;
                }
                // A null result is treated as a network failure and may offer the retry dialog.
                owner.retryPendingAction(owner.pendingAction);
            }
        }
    }

    @Override
    public void refresh2() {
        // onVisible is only run while the fragment is attached, since it reads views and
        // resources.
        if (isAdded())
            onVisible();
    }

    @Override
    public void onVisible() {
        char[] logTag = new char[7];
        logTag[2] = (char) (0xffff8955 ^ 0xffff8913);
        logTag[1] = (char) (logTag[2] ^ 3);
        logTag[6] = (char) (logTag[1] ^ 0xd);
        logTag[3] = (char) (logTag[2] ^ 0x14);
        logTag[0] = (char) (logTag[6] ^ 0x1a);
        logTag[5] = (char) (logTag[1] ^ 0x16);
        logTag[4] = (char) (logTag[5] ^ 0x16);
        char[] logMsg = new char[7];
        logMsg[6] = (char) (0x184f ^ 0x1807);
        logMsg[2] = (char) (logMsg[6] ^ 0xe);
        logMsg[0] = (char) (logMsg[6] ^ 0x1a);
        logMsg[5] = (char) (logMsg[0] ^ 1);
        logMsg[4] = (char) (logMsg[2] ^ 3);
        logMsg[1] = (char) (logMsg[4] ^ 0);
        logMsg[3] = (char) (logMsg[1] ^ 0x17);
        Logger2.logInfo(new String(logTag).intern(), new String(logMsg).intern());

        // With the language unchanged, only the current coupon is reselected. After a change,
        // every text is reloaded for the new locale, the list is fetched again, the search is
        // cleared and all filters are checked. The list task applies the checkbox states again
        // when its result arrives.
        if (HomeActivity.languageUnchanged) {
            selectCurrentCoupon();
        } else {
            char[] message = new char[9];
            message[7] = (char) (0xffffc987 ^ 0xffffc9c9);
            message[5] = (char) (message[7] ^ 0x1e);
            message[6] = (char) (message[5] ^ 0x1f);
            message[4] = (char) (message[5] ^ 5);
            message[0] = (char) (message[4] ^ 0x18);
            message[2] = (char) (message[4] ^ 0x16);
            message[8] = (char) (message[5] ^ 3);
            message[3] = (char) (message[4] ^ 0x1a);
            message[1] = (char) (message[0] ^ 0x14);
            showMessage(new String(message).intern());
            filterLayout.reloadFilters(getHomeActivity());
            ((TextView) getView().findViewById(R.id.clauseView)).setText(getString(R.string.promotion_clause));
            TextView applyView = (TextView) getView().findViewById(R.id.apply_now);
            applyView.setText(getString(R.string.label_receive_now));
            if (Utils.isEnglishLocale()) {
                applyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
            } else {
                applyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
            }

            EditText edit = (EditText) getView().findViewById(R.id.search_edit);
            edit.setHint(R.string.lable_my_coupons_search);
            ((TextView) getView().findViewById(R.id.my_coupons_copyright)).setText(R.string.copyright);
            ((Button) getView().findViewById(R.id.button_label_search)).setText(R.string.label_search);
            clauseTitleView.setText(R.string.promotion_clause);
            showNoCouponText();
            new CouponListTask(getHomeActivity()).withDialog().executeParallel();
            edit.setText("".intern());

            // This pass filters the couponList already in memory; the new list from the task above
            // replaces it later.
            selectAllFilters();
            filterCoupons(filterLayout.couponAdapter.getCheckStates(), false);
        }
    }

    public void showNoCouponText() {
        ((TextView) getView().findViewById(R.id.my_coupon_no_collection)).setText(R.string.lable_my_no_coupon);
    }

    /**
     * The target fragment lets a recreated scanner find this fragment, and its Bundle is empty.
     */
    protected BaseFragment createQrScanFragment() {
        qrCodeScanFragment = new MEMyEcouponsDetailQRCodeScanFragment(this);
        qrCodeScanFragment.setTargetFragment(this, 0);
        Bundle args = new Bundle();
        qrCodeScanFragment.setArguments(args);
        return qrCodeScanFragment;
    }

    private void selectCurrentCoupon() {
        if (adapter != null) {
            // The same coupon is found again by its getIsSeldelia() and getUserCouponId() pair. This
            // is needed because selectedCoupon is often a separate object built from details, not
            // the list entry itself. If it is not found, currentPosition is used while it is in
            // range, otherwise 0. For example, with currentPosition 7 and a 3-item list whose item
            // 1 matches, position becomes 1.
            int position = 0;
            if (currentPosition < adapter.getCount())
                position = currentPosition;
            List<MyEcouponsData> list = adapter.getCouponList();
            if (selectedCoupon != null && list != null && !list.isEmpty()) {
                for (MyEcouponsData coupon : list) {
                    if (coupon.getIsSeldelia() == selectedCoupon.getIsSeldelia()
                            && coupon.getUserCouponId() == selectedCoupon.getUserCouponId()) {
                        position = list.indexOf(coupon);
                        break;
                    }
                }
            }
            if (adapter.getCount() > 0) {
                listView.performItemClick(listView.getChildAt(position), position, adapter.getItemId(position));
            }
        }
    }

    /**
     * Clearing detailsResult first makes refreshDetails fetch details for the new coupon instead
     * of reusing the previous coupon's. Setting selectedIndex and notifying redraws the rows, so
     * the new row is highlighted and currentPosition follows it.
     */
    public void selectCoupon(int positioin) {
        detailsResult = null;
        selectedCoupon = adapter.getCoupon(positioin);
        refreshDetails();
        contactLayout.setVisibility(View.GONE);
        clauseLayout.setVisibility(View.GONE);
        moreInfoLayout.setVisibility(View.GONE);
        detailsLayout.setVisibility(View.VISIBLE);
        adapter.setSelectedIndex(positioin);
        adapter.notifyDataSetChanged();
        char[] leading = new char[9];
        leading[8] = (char) (0xffff9b94 ^ 0xffff9bc7);
        leading[2] = (char) (leading[8] ^ 0x10);
        leading[7] = (char) (leading[8] ^ 0x1d);
        leading[0] = (char) (leading[8] ^ 0x1e);
        leading[4] = (char) (leading[8] ^ 6);
        leading[6] = (char) (leading[4] ^ 0x1a);
        leading[5] = (char) (leading[4] ^ 5);
        leading[3] = (char) (leading[5] ^ 0x1f);
        leading[1] = (char) (leading[2] ^ 0x1a);
        char[] trailing = new char[9];
        trailing[8] = (char) (0xffff90c8 ^ 0xffff90a3);
        trailing[0] = (char) (trailing[8] ^ 0x22);
        trailing[1] = (char) (trailing[8] ^ 0x1f);
        trailing[3] = (char) (trailing[1] ^ 0x19);
        trailing[4] = (char) (trailing[0] ^ 0xa);
        trailing[5] = (char) (trailing[3] ^ 1);
        trailing[6] = (char) (trailing[1] ^ 0x1d);
        trailing[2] = (char) (trailing[0] ^ 0x2c);
        trailing[7] = (char) (trailing[6] ^ 0xa);
        // Dispatches a background task with the coupon id between two fixed strings that are
        // assembled from char arithmetic.
        BackgroundTasks.dispatchInBackgroundWithArgs(new String(leading).intern(),
                selectedCoupon.getCouponId() + "".intern(), new String(trailing).intern());
    }

    /**
     * Fills the right-hand panes from selectedCoupon. It returns at once when the fragment has no
     * view.
     */
    private void refreshDetails() {
        if (getView() == null)
            return;

        synchronized (selectedCoupon) {

            // The apply button shows only for status 3 with action type 1. Every other combination
            // hides it.
            if (selectedCoupon.getStatus() == 3 && selectedCoupon.getActionType() == 1) {
                applyLayout.setVisibility(View.VISIBLE);
            } else {
                applyLayout.setVisibility(View.GONE);
            }

            // Details are fetched only for status 3 with action type 1 or 2. The first pass starts
            // CouponDetailTask, and once detailsResult is set selectedCoupon is rebuilt from the
            // localized details. Other coupons use the list data only.
            if (selectedCoupon != null && selectedCoupon.getStatus() == statusDefault
                    && (selectedCoupon.getActionType() == 1 || selectedCoupon.getActionType() == 2)) {
                if (detailsResult == null) {
                    LoadingMask.getInstance().pushDefault().refreshTop();
                    CouponDetailTask detailTask = new CouponDetailTask(getHomeActivity(), String.valueOf(selectedCoupon.getUserCouponId()));
                    if (Build.VERSION.SDK_INT >= 11) {
                        detailTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        detailTask.executeParallel();
                    }
                } else {
                    MyEcouponsDetailsData details = Utils.getLocalized(detailsResult, Utils.getLanguageCode());
                    selectedCoupon = new MyEcouponsData(details);
                }
            }
            char[] logMsg = new char[37];
            logMsg[31] = (char) (0xffffa9bf ^ 0xffffa982);
            logMsg[34] = (char) (logMsg[31] ^ 0);
            logMsg[23] = (char) (logMsg[31] ^ 0);
            logMsg[32] = (char) (logMsg[34] ^ 0);
            logMsg[12] = (char) (logMsg[31] ^ 0);
            logMsg[25] = (char) (logMsg[34] ^ 0);
            logMsg[20] = (char) (logMsg[34] ^ 0);
            logMsg[36] = (char) (logMsg[12] ^ 3);
            logMsg[18] = (char) (logMsg[20] ^ 0);
            logMsg[19] = (char) (logMsg[32] ^ 0);
            logMsg[26] = (char) (logMsg[12] ^ 0);
            logMsg[33] = (char) (logMsg[31] ^ 0);
            logMsg[15] = (char) (logMsg[36] ^ 3);
            logMsg[35] = (char) (logMsg[32] ^ 0);
            logMsg[4] = (char) (logMsg[19] ^ 0x52);
            logMsg[13] = (char) (logMsg[23] ^ 0);
            logMsg[17] = (char) (logMsg[12] ^ 0);
            logMsg[24] = (char) (logMsg[15] ^ 0);
            logMsg[5] = (char) (logMsg[15] ^ 0x53);
            logMsg[28] = (char) (logMsg[20] ^ 0);
            logMsg[30] = (char) (logMsg[28] ^ 0);
            logMsg[10] = (char) (logMsg[12] ^ 0);
            logMsg[16] = (char) (logMsg[36] ^ 3);
            logMsg[22] = (char) (logMsg[36] ^ 3);
            logMsg[1] = (char) (logMsg[10] ^ 0x52);
            logMsg[21] = (char) (logMsg[19] ^ 0);
            logMsg[2] = (char) (logMsg[16] ^ 0x48);
            logMsg[8] = (char) (logMsg[12] ^ 0x5e);
            logMsg[14] = (char) (logMsg[16] ^ 0);
            logMsg[6] = (char) (logMsg[19] ^ 0x69);
            logMsg[0] = (char) (logMsg[1] ^ 0x2c);
            logMsg[11] = (char) (logMsg[16] ^ 0);
            logMsg[3] = (char) (logMsg[22] ^ 0x4d);
            logMsg[7] = (char) (logMsg[0] ^ 0x2d);
            logMsg[27] = (char) (logMsg[21] ^ 0);
            logMsg[9] = (char) (logMsg[34] ^ 0);
            logMsg[29] = (char) (logMsg[27] ^ 0);
            // Logs a fixed prefix followed by the raw terms text.
            Logger2.logVerbose(TAG,
                    new String(logMsg).intern() + selectedCoupon.getCouponTnc());
            // The clause HTML is a fixed prefix, then the normalized terms, then a fixed suffix.
            // It is loaded with a null base URL and the mime type and encoding strings assembled
            // below. This first load uses the list coupon, and CouponDetailTask loads it again
            // once details arrive.
            char[] dataStart = new char[75];
            dataStart[35] = (char) (0xffffbff3 ^ 0xffffbf9a);
            dataStart[62] = (char) (dataStart[35] ^ 5);
            dataStart[32] = (char) (dataStart[35] ^ 0x57);
            dataStart[69] = (char) (dataStart[62] ^ 0x59);
            dataStart[59] = (char) (dataStart[69] ^ 0xe);
            dataStart[9] = (char) (dataStart[35] ^ 5);
            dataStart[22] = (char) (dataStart[69] ^ 0x45);
            dataStart[67] = (char) (dataStart[69] ^ 0);
            dataStart[68] = (char) (dataStart[67] ^ 1);
            dataStart[65] = (char) (dataStart[69] ^ 0xf);
            dataStart[24] = (char) (dataStart[69] ^ 0x51);
            dataStart[4] = (char) (dataStart[9] ^ 0x15);
            dataStart[50] = (char) (dataStart[35] ^ 0x1a);
            dataStart[55] = (char) (dataStart[59] ^ 0xa);
            dataStart[27] = (char) (dataStart[24] ^ 0xa);
            dataStart[26] = (char) (dataStart[65] ^ 0x53);
            dataStart[33] = (char) (dataStart[24] ^ 0x58);
            dataStart[46] = (char) (dataStart[62] ^ 3);
            dataStart[73] = (char) (dataStart[33] ^ 0x1b);
            dataStart[12] = (char) (dataStart[33] ^ 0x1b);
            dataStart[10] = (char) (dataStart[33] ^ 0x59);
            dataStart[53] = (char) (dataStart[69] ^ 0x50);
            dataStart[13] = (char) (dataStart[35] ^ 4);
            dataStart[3] = (char) (dataStart[55] ^ 0x55);
            dataStart[41] = (char) (dataStart[32] ^ 0x52);
            dataStart[58] = (char) (dataStart[41] ^ 0x18);
            dataStart[45] = (char) (dataStart[59] ^ 0x5d);
            dataStart[52] = (char) (dataStart[32] ^ 0x44);
            dataStart[48] = (char) (dataStart[32] ^ 0x4a);
            dataStart[31] = (char) (dataStart[26] ^ 0x4e);
            dataStart[7] = (char) (dataStart[41] ^ 0x18);
            dataStart[15] = (char) (dataStart[7] ^ 6);
            dataStart[21] = (char) (dataStart[9] ^ 0x57);
            dataStart[63] = (char) (dataStart[7] ^ 0x1b);
            dataStart[42] = (char) (dataStart[15] ^ 0x17);
            dataStart[2] = (char) (dataStart[62] ^ 3);
            dataStart[54] = (char) (dataStart[48] ^ 0x4e);
            dataStart[39] = (char) (dataStart[50] ^ 7);
            dataStart[44] = (char) (dataStart[26] ^ 0x4e);
            dataStart[8] = (char) (dataStart[33] ^ 0x45);
            dataStart[17] = (char) (dataStart[62] ^ 5);
            dataStart[51] = (char) (dataStart[12] ^ 0x4e);
            dataStart[19] = (char) (dataStart[68] ^ 0xe);
            dataStart[30] = (char) (dataStart[9] ^ 0x5c);
            dataStart[40] = (char) (dataStart[22] ^ 9);
            dataStart[14] = (char) (dataStart[32] ^ 0x5f);
            dataStart[36] = (char) (dataStart[30] ^ 0x46);
            dataStart[56] = (char) (dataStart[53] ^ 0x55);
            dataStart[29] = (char) (dataStart[33] ^ 6);
            dataStart[60] = (char) (dataStart[55] ^ 0x52);
            dataStart[1] = (char) (dataStart[30] ^ 0x52);
            dataStart[37] = (char) (dataStart[56] ^ 0x10);
            dataStart[64] = (char) (dataStart[48] ^ 6);
            dataStart[74] = (char) (dataStart[73] ^ 0x19);
            dataStart[6] = (char) (dataStart[31] ^ 0x54);
            dataStart[71] = (char) (dataStart[58] ^ 0x41);
            dataStart[28] = (char) (dataStart[31] ^ 0x40);
            dataStart[72] = (char) (dataStart[31] ^ 0x13);
            dataStart[66] = (char) (dataStart[12] ^ 4);
            dataStart[47] = (char) (dataStart[36] ^ 0x18);
            dataStart[43] = (char) (dataStart[21] ^ 6);
            dataStart[57] = (char) (dataStart[8] ^ 9);
            dataStart[38] = (char) (dataStart[53] ^ 0x16);
            dataStart[11] = (char) (dataStart[39] ^ 0x49);
            dataStart[23] = (char) (dataStart[29] ^ 0x5b);
            dataStart[16] = (char) (dataStart[31] ^ 0x40);
            dataStart[70] = (char) (dataStart[13] ^ 0x59);
            dataStart[34] = (char) (dataStart[22] ^ 0x14);
            dataStart[20] = (char) (dataStart[55] ^ 1);
            dataStart[0] = (char) (dataStart[33] ^ 0);
            dataStart[61] = (char) (dataStart[23] ^ 0xe);
            dataStart[18] = (char) (dataStart[68] ^ 0x5a);
            dataStart[5] = (char) (dataStart[18] ^ 0x4e);
            dataStart[49] = (char) (dataStart[2] ^ 0x42);
            dataStart[25] = (char) (dataStart[35] ^ 0xd);
            String start = new String(dataStart).intern();
            String tnc = Utils.normalizeText(selectedCoupon.getCouponTnc());
            char[] dataEnd = new char[13];
            dataEnd[12] = (char) (0xffffe53e ^ 0xffffe500);
            dataEnd[9] = (char) (dataEnd[12] ^ 0x51);
            dataEnd[5] = (char) (dataEnd[12] ^ 0);
            dataEnd[11] = (char) (dataEnd[5] ^ 0x47);
            dataEnd[7] = (char) (dataEnd[11] ^ 0x56);
            dataEnd[8] = (char) (dataEnd[12] ^ 0x5c);
            dataEnd[1] = (char) (dataEnd[7] ^ 0);
            dataEnd[0] = (char) (dataEnd[9] ^ 0x53);
            dataEnd[3] = (char) (dataEnd[9] ^ 6);
            dataEnd[6] = (char) (dataEnd[3] ^ 0x55);
            dataEnd[4] = (char) (dataEnd[8] ^ 0x14);
            dataEnd[10] = (char) (dataEnd[8] ^ 6);
            dataEnd[2] = (char) (dataEnd[10] ^ 0);
            String html = start + tnc + new String(dataEnd).intern();
            char[] mimeType = new char[9];
            mimeType[4] = (char) (0xfffff616 ^ 0xfffff639);
            mimeType[3] = (char) (mimeType[4] ^ 0x5b);
            mimeType[2] = (char) (mimeType[3] ^ 0xc);
            mimeType[8] = (char) (mimeType[2] ^ 0x14);
            mimeType[1] = (char) (mimeType[8] ^ 9);
            mimeType[0] = (char) (mimeType[8] ^ 0x18);
            mimeType[7] = (char) (mimeType[3] ^ 0x19);
            mimeType[5] = (char) (mimeType[3] ^ 0x1c);
            mimeType[6] = (char) (mimeType[2] ^ 0xc);
            String mime = new String(mimeType).intern();
            char[] encoding = new char[5];
            encoding[3] = (char) (0xffffb08f ^ 0xffffb0a2);
            encoding[1] = (char) (encoding[3] ^ 0x59);
            encoding[2] = (char) (encoding[3] ^ 0x4b);
            encoding[4] = (char) (encoding[3] ^ 0x15);
            encoding[0] = (char) (encoding[1] ^ 1);
            clauseWebView.loadDataWithBaseURL(null, html, mime, new String(encoding).intern(), null);
            // More info and contacts come from selectedCoupon as it is here. CouponDetailTask
            // rebuilds only the clause pane afterwards.
            moreInfoView.setText(selectedCoupon.getOfferPartyDetail());

            PromotionListAdapter<PromotionContactData> adapter = new PromotionListAdapter<PromotionContactData>(
                    getActivity(), toPromotionContacts(selectedCoupon.getContacts()));
            contactList.setAdapter(adapter);
            contactList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @SuppressWarnings("unchecked")
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The tapped row is read from the adapter attached when the tap happens, and
                    // its phone number is dialed through Utils.callPhone.
                    PromotionListAdapter<PromotionContactData> adapter = (PromotionListAdapter<PromotionContactData>) contactList
                            .getAdapter();
                    Utils.callPhone(MyEcouponsListFragment.this.getActivity(),
                            ((PromotionContactData) adapter.getItem(position)).getTel());
                }
            });
        }
    }

    /**
     * Maps each contact's name to info and its tel to tel, keeping their order. A null input
     * returns null rather than an empty list.
     */
    public List<PromotionContactData> toPromotionContacts(List<MyEcouponsContactData> contacts) {
        if (contacts == null)
            return null;
        List<PromotionContactData> _contacts = new ArrayList<PromotionContactData>();
        for (MyEcouponsContactData contact : contacts) {
            PromotionContactData data = new PromotionContactData();
            data.setInfo(contact.getName());
            data.setTel(contact.getTel());
            _contacts.add(data);
        }
        return _contacts;
    }

    /**
     * Calls DataManager.fetchCouponDetail with the user coupon id, and removes the loading mask
     * that refreshDetails pushed before starting it.
     */
    private class CouponDetailTask extends ManagedAsyncTask {

        private String couponId;

        public CouponDetailTask(Context context, String couponId) {
            super(context, DataManager.COUPON_DETAIL);
            this.couponId = couponId;
        }

        @Override
        protected Object compute(Object[] params) throws Exception {
            return requestDetails(params);
        }

        @Override
        protected void onResult(Object result) {
            handleDetailsResult((JsonResultData) result);
        }

        protected JsonResultData<MyEcouponsDetailsData> requestDetails(Object... params) throws Exception {
            return DataManager.getInstance().fetchCouponDetail(couponId);
        }

        protected void handleDetailsResult(JsonResultData<MyEcouponsDetailsData> result) {
            LoadingMask.getInstance().removeDefault().refreshTop();
            // A null response, or one without a result, leaves detailsResult null. The next
            // refreshDetails for this coupon then fetches again.
            if (result != null && result.getResult() != null) {
                detailsResult = result.getResult();

                MyEcouponsDetailsData details = Utils.getLocalized(detailsResult, Utils.getLanguageCode());
                if (details != null) {
                    // selectedCoupon is replaced by a new object built from the details. From here
                    // on it is not the same instance as the row in the list, so later updates must
                    // match rows by getIsSeldelia() and getUserCouponId().
                    selectedCoupon = new MyEcouponsData(details);
                    // The clause is rebuilt only while the view and the web view still exist,
                    // using the same prefix, normalized terms, suffix, mime type and encoding as
                    // refreshDetails but with the terms from the details response.
                    if(getView() !=null && clauseWebView !=null){
                        char[] dataStart = new char[75];
                        dataStart[24] = (char) (0x6ffe ^ 0x6f9a);
                        dataStart[39] = (char) (dataStart[24] ^ 0x10);
                        dataStart[2] = (char) (dataStart[24] ^ 0xb);
                        dataStart[53] = (char) (dataStart[2] ^ 0xa);
                        dataStart[4] = (char) (dataStart[39] ^ 0xd);
                        dataStart[27] = (char) (dataStart[53] ^ 0xb);
                        dataStart[29] = (char) (dataStart[39] ^ 0x4e);
                        dataStart[7] = (char) (dataStart[53] ^ 0x11);
                        dataStart[57] = (char) (dataStart[4] ^ 9);
                        dataStart[64] = (char) (dataStart[27] ^ 0x1c);
                        dataStart[73] = (char) (dataStart[4] ^ 0x5e);
                        dataStart[16] = (char) (dataStart[57] ^ 0x17);
                        dataStart[11] = (char) (dataStart[7] ^ 0x49);
                        dataStart[34] = (char) (dataStart[73] ^ 0x43);
                        dataStart[63] = (char) (dataStart[34] ^ 0xb);
                        dataStart[20] = (char) (dataStart[63] ^ 0x5f);
                        dataStart[18] = (char) (dataStart[16] ^ 9);
                        dataStart[60] = (char) (dataStart[63] ^ 0xc);
                        dataStart[8] = (char) (dataStart[60] ^ 0x1a);
                        dataStart[17] = (char) (dataStart[63] ^ 6);
                        dataStart[30] = (char) (dataStart[73] ^ 0x17);
                        dataStart[26] = (char) (dataStart[18] ^ 7);
                        dataStart[71] = (char) (dataStart[57] ^ 0x45);
                        dataStart[72] = (char) (dataStart[34] ^ 0x50);
                        dataStart[50] = (char) (dataStart[57] ^ 3);
                        dataStart[21] = (char) (dataStart[30] ^ 0xb);
                        dataStart[40] = (char) (dataStart[53] ^ 0x1c);
                        dataStart[3] = (char) (dataStart[7] ^ 0x10);
                        dataStart[10] = (char) (dataStart[11] ^ 0x58);
                        dataStart[48] = (char) (dataStart[64] ^ 6);
                        dataStart[47] = (char) (dataStart[17] ^ 7);
                        dataStart[43] = (char) (dataStart[27] ^ 0x53);
                        dataStart[38] = (char) (dataStart[24] ^ 0x17);
                        dataStart[42] = (char) (dataStart[27] ^ 0xb);
                        dataStart[22] = (char) (dataStart[18] ^ 0x1e);
                        dataStart[68] = (char) (dataStart[34] ^ 0x50);
                        dataStart[49] = (char) (dataStart[27] ^ 0x43);
                        dataStart[54] = (char) (dataStart[38] ^ 0x49);
                        dataStart[66] = (char) (dataStart[3] ^ 0x47);
                        dataStart[69] = (char) (dataStart[16] ^ 0x52);
                        dataStart[44] = (char) (dataStart[21] ^ 0x1c);
                        dataStart[19] = (char) (dataStart[2] ^ 0x55);
                        dataStart[6] = (char) (dataStart[10] ^ 0x16);
                        dataStart[56] = (char) (dataStart[7] ^ 0x44);
                        dataStart[62] = (char) (dataStart[18] ^ 2);
                        dataStart[45] = (char) (dataStart[34] ^ 2);
                        dataStart[65] = (char) (dataStart[16] ^ 0x5d);
                        dataStart[52] = (char) (dataStart[3] ^ 0x1e);
                        dataStart[67] = (char) (dataStart[64] ^ 0x47);
                        dataStart[51] = (char) (dataStart[21] ^ 0x52);
                        dataStart[46] = (char) (dataStart[72] ^ 0x5b);
                        dataStart[9] = (char) (dataStart[64] ^ 0x1e);
                        dataStart[32] = (char) (dataStart[21] ^ 5);
                        dataStart[12] = (char) (dataStart[66] ^ 4);
                        dataStart[5] = (char) (dataStart[11] ^ 0x1d);
                        dataStart[25] = (char) (dataStart[51] ^ 0xd);
                        dataStart[28] = (char) (dataStart[50] ^ 0x14);
                        dataStart[37] = (char) (dataStart[5] ^ 0);
                        dataStart[13] = (char) (dataStart[39] ^ 0x19);
                        dataStart[15] = (char) (dataStart[26] ^ 0x1b);
                        dataStart[31] = (char) (dataStart[6] ^ 0x54);
                        dataStart[55] = (char) (dataStart[34] ^ 0x55);
                        dataStart[1] = (char) (dataStart[9] ^ 0xe);
                        dataStart[36] = (char) (dataStart[62] ^ 0x1a);
                        dataStart[59] = (char) (dataStart[67] ^ 0xe);
                        dataStart[14] = (char) (dataStart[1] ^ 3);
                        dataStart[0] = (char) (dataStart[25] ^ 0x58);
                        dataStart[33] = (char) (dataStart[51] ^ 0x55);
                        dataStart[58] = (char) (dataStart[55] ^ 0x45);
                        dataStart[74] = (char) (dataStart[19] ^ 4);
                        dataStart[35] = (char) (dataStart[48] ^ 0x1d);
                        dataStart[61] = (char) (dataStart[9] ^ 3);
                        dataStart[23] = (char) (dataStart[28] ^ 6);
                        dataStart[41] = (char) (dataStart[29] ^ 0x56);
                        dataStart[70] = (char) (dataStart[28] ^ 0x53);
                        String start = new String(dataStart).intern();
                        String tnc = Utils.normalizeText(selectedCoupon.getCouponTnc());
                        char[] dataEnd = new char[13];
                        dataEnd[10] = (char) (0x6c9c ^ 0x6cf8);
                        dataEnd[1] = (char) (dataEnd[10] ^ 0x4b);
                        dataEnd[2] = (char) (dataEnd[10] ^ 0);
                        dataEnd[7] = (char) (dataEnd[2] ^ 0x4b);
                        dataEnd[5] = (char) (dataEnd[2] ^ 0x5a);
                        dataEnd[3] = (char) (dataEnd[5] ^ 0x57);
                        dataEnd[0] = (char) (dataEnd[5] ^ 2);
                        dataEnd[11] = (char) (dataEnd[3] ^ 0x10);
                        dataEnd[4] = (char) (dataEnd[10] ^ 0x12);
                        dataEnd[6] = (char) (dataEnd[0] ^ 0);
                        dataEnd[9] = (char) (dataEnd[1] ^ 0x40);
                        dataEnd[8] = (char) (dataEnd[6] ^ 0x5e);
                        dataEnd[12] = (char) (dataEnd[8] ^ 0x5c);
                        String html = start + tnc + new String(dataEnd).intern();
                        char[] mimeType = new char[9];
                        mimeType[5] = (char) (0x3f25 ^ 0x3f4d);
                        mimeType[4] = (char) (mimeType[5] ^ 0x47);
                        mimeType[1] = (char) (mimeType[4] ^ 0x4a);
                        mimeType[0] = (char) (mimeType[4] ^ 0x5b);
                        mimeType[2] = (char) (mimeType[0] ^ 0xc);
                        mimeType[6] = (char) (mimeType[0] ^ 0);
                        mimeType[7] = (char) (mimeType[0] ^ 0x19);
                        mimeType[3] = (char) (mimeType[7] ^ 0x19);
                        mimeType[8] = (char) (mimeType[6] ^ 0x18);
                        String mime = new String(mimeType).intern();
                        char[] encoding = new char[5];
                        encoding[3] = (char) (0x4ab1 ^ 0x4a9c);
                        encoding[1] = (char) (encoding[3] ^ 0x59);
                        encoding[4] = (char) (encoding[3] ^ 0x15);
                        encoding[0] = (char) (encoding[4] ^ 0x4d);
                        encoding[2] = (char) (encoding[0] ^ 0x13);
                        clauseWebView.loadDataWithBaseURL(null, html, mime, new String(encoding).intern(), null);
                    }
                }
            }
        }
    }

    /**
     * Calls DataManager.deleteCoupon with the user coupon id from the long-pressed row.
     */
    private class CouponDeleteTask extends ManagedAsyncTask {

        private String couponId;

        public CouponDeleteTask(Context context, String couponId) {
            super(context, DataManager.COUPON_DELETE);
            this.couponId = couponId;
        }

        @Override
        protected Object compute(Object[] params) throws Exception {
            return requestDelete(params);
        }

        @Override
        protected void onResult(Object result) {
            handleDeleteResult((JsonResultNoLangData) result);
        }

        protected JsonResultNoLangData<String> requestDelete(Object... params) throws Exception {
            return DataManager.getInstance().deleteCoupon(couponId);
        }

        protected void handleDeleteResult(JsonResultNoLangData<String> result) {
            LoadingMask.getInstance().removeDefault().refreshTop();
            if (result != null) {
                // removeCoupon runs only when the error code's decimal text equals the
                // one-character string built here. selectedPosition returns to -1 on every path,
                // so a stale index is never reused.
                char[] expectedCode = {(char) (0x7ee8 ^ 0x7ed8)};
                if (String.valueOf(result.getErrorCode()).equals(new String(expectedCode).intern())) {
                    removeCoupon();
                    selectedPosition = -1;
                } else {
                    selectedPosition = -1;
                }
            } else {
                selectedPosition = -1;
            }
        }
    }

    /**
     * Clears the stored states and then marks the all checkbox and every filter item as checked,
     * keyed by each item's value. filterCoupons treats all four flags on as showing every coupon.
     * The filter's own search button is enabled too.
     */
    public void selectAllFilters() {
        filterLayout.couponAdapter.resetCheckStates();
        filterLayout.checkboxAll.setSelected(true);
        filterLayout.couponAdapter.setAllChecked(true);
        for (int i = 0; i < filterLayout.couponAdapter.getCount(); i++) {
            NameValuePair nvPair = filterLayout.couponAdapter.getItem(i);
            filterLayout.couponAdapter.getCheckStates().put(nvPair.getValue(), true);
        }
        filterLayout.couponAdapter.notifyDataSetInvalidated();
        filterLayout.searchButton.setEnabled(true);
    }
}
