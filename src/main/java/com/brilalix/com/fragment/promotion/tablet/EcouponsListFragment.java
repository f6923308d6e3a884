/*
 * Shows a list of e-coupons beside a detail pane for the chosen coupon, and lets the user claim,
 * share, read the contact details of or read the terms of that coupon. refresh binds the views and
 * listeners and starts CouponListTask. Its result builds a CouponAdapter and clicks a row in code,
 * which runs onCouponSelected; that starts CouponDetailTask, whose result goes to showDetail. The
 * shared fields selectedCoupon and couponDetail, plus the static selectedIndex, carry the choice
 * between these steps. The apply button starts ClaimCouponTask, whose error codes mark the coupon
 * as full or user-full and switch the pane. Every other handler uses views found in refresh, so
 * refresh must run first.
 */
package com.brilalix.com.fragment.promotion.tablet;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brilalix.com.AppConfig;
import com.brilalix.com.HomeActivity;
import com.brilalix.com.ManagedAsyncTask;
import com.brilalix.com.R;
import com.brilalix.com.data.EcouponsData;
import com.brilalix.com.data.EcouponsDetailData;
import com.brilalix.com.data.JsonResultData;
import com.brilalix.com.data.PromotionContactData;
import com.brilalix.com.fragment.AlertDialogFragment;
import com.brilalix.com.fragment.AlertOkFragment;
import com.brilalix.com.fragment.BaseContentFragment;
import com.brilalix.com.fragment.promotion.PromotionDialogFragment;
import com.brilalix.com.manager.DataManager;
import com.brilalix.com.manager.ShareHelper;
import com.brilalix.com.util.BackgroundTasks;
import com.brilalix.com.util.BannerUtil;
import com.brilalix.com.util.Logger2;
import com.brilalix.com.util.Utils;
import com.brilalix.com.widget.PromotionContactLayout;
import com.androidquery.AQuery;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Tablet layout with the list and the detail pane on one screen. Inside the detail pane, three
 * sibling sub-panes (details, contact, clause) are toggled so that at most one is visible at a
 * time.
 */
public class EcouponsListFragment extends BaseContentFragment {

    /**
     * Static, so one Handler is shared by every instance. It is used only by refresh2 to delay the
     * scroll reset.
     */
    private static Handler handler = new Handler();
    private ListView couponListView;
    private CouponAdapter couponAdapter;
    /**
     * Written by showDetail, including with null. onContactClick, onClauseClick and
     * createShareData do nothing useful while it is null.
     */
    private EcouponsDetailData couponDetail;
    /**
     * Set both by onCouponSelected and by CouponAdapter.getView when it draws the selected row.
     * ClaimCouponTask and onVisible read whatever coupon it holds when they run.
     */
    private EcouponsData selectedCoupon;

    private LinearLayout contactLayout;
    private RelativeLayout clauseLayout;
    private RelativeLayout detailsLayout;

    private PromotionContactLayout promotionContactLayout;
    private WebView clauseWebView;
    private LinearLayout applyButton;
    private ImageView favoriteButton;
    private ScrollView scrollView;

    private LinearLayout listTitleLayout;

    private LinearLayout clauseListTitleLayout;

    /**
     * Public and set once in the constructor. No other shown method here reads it.
     */
    public SimpleDateFormat dateFormat;

    /**
     * Static, so the value outlives this fragment and is seen by the next instance.
     * CouponAdapter.getView writes it each time it draws the selected row, and CouponListTask
     * reads it to reselect the same row.
     */
    public static int selectedIndex = -1;// -1 while no coupon has been selected yet

    /**
     * Builds the date pattern from a ten-character array, filled by chained XOR on character
     * codes, and hands it to SimpleDateFormat.
     */
    public EcouponsListFragment() {
        char[] cs = new char[10];
        cs[0] = (char) (0x1f26 ^ 0x1f5f);
        cs[9] = (char) (cs[0] ^ 0x1d);
        cs[8] = (char) (cs[0] ^ 0x1d);
        cs[2] = (char) (cs[9] ^ 0x1d);
        cs[7] = (char) (cs[9] ^ 0x49);
        cs[3] = (char) (cs[9] ^ 0x1d);
        cs[6] = (char) (cs[2] ^ 0x34);
        cs[5] = (char) (cs[9] ^ 0x29);
        cs[1] = (char) (cs[0] ^ 0);
        cs[4] = (char) (cs[7] ^ 0);
        dateFormat = new SimpleDateFormat(new String(cs).intern());
    }


    /**
     * Factory with no arguments. All state starts at the defaults: selectedCoupon and couponDetail
     * are null until the tasks fill them.
     */
    public static EcouponsListFragment newInstance() {
        EcouponsListFragment f = new EcouponsListFragment();
        return f;
    }


    @Override
    public void refresh() {
        // Looks up every view once and stores it in a field. The later handlers use these fields
        // without null checks, so calling them before this method would throw.
        couponListView = (ListView) getView().findViewById(R.id.ecoupons_list);
        couponListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onCouponSelected(position);
            }
        });
        contactLayout = (LinearLayout) getView().findViewById(R.id.tablet_contact_layout);
        clauseLayout = (RelativeLayout) getView().findViewById(R.id.tablet_clause_layout);
        detailsLayout = (RelativeLayout) getView().findViewById(R.id.tablet_details_layout);

        listTitleLayout = (LinearLayout) getView().findViewById(R.id.list_title_layout);

        clauseListTitleLayout = (LinearLayout) getView().findViewById(R.id.clause_list_title_layout);

        promotionContactLayout = (PromotionContactLayout) getView().findViewById(R.id.tablet_promotion_contact);
        // The contact widget itself is made visible here, but its container contactLayout is
        // hidden just below. It shows only once onContactClick reveals the container.
        promotionContactLayout.setVisibility(View.VISIBLE);
        clauseWebView = (WebView) getView().findViewById(R.id.clause_webview);
        contactLayout.setVisibility(View.GONE);

        // Start state: only the details sub-pane is visible.
        clauseLayout.setVisibility(View.GONE);
        detailsLayout.setVisibility(View.VISIBLE);

        // Tapping the list title returns the detail pane to the details sub-pane from contact or
        // clause.
        listTitleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contactLayout.setVisibility(View.GONE);
                clauseLayout.setVisibility(View.GONE);
                detailsLayout.setVisibility(View.VISIBLE);
            }
        });

        // Same reset as the list title, for the title in the clause layout.
        clauseListTitleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contactLayout.setVisibility(View.GONE);
                clauseLayout.setVisibility(View.GONE);
                detailsLayout.setVisibility(View.VISIBLE);
            }
        });

        applyButton = (LinearLayout) getView().findViewById(R.id.apply);
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until a coupon has been selected, that is, until onCouponSelected
                // or the adapter has set selectedCoupon.
                if (selectedCoupon != null) {
                    // Claims the coupon in the background with a progress dialog. The single Long
                    // argument is the coupon id, which ClaimCouponTask.runInBackground turns into
                    // a string.
                    new ClaimCouponTask(getHomeActivity()).withDialog().executeParallel(new Long[]{selectedCoupon.getCouponId()});
                    // Builds two eight-character labels from chained XOR on character codes. They
                    // are passed as the first and third arguments of the background dispatch
                    // below.
                    char[] cs = new char[8];
                    cs[2] = (char) (0x3f9 ^ 0x3b6);
                    cs[7] = (char) (cs[2] ^ 0x1c);
                    cs[4] = (char) (cs[2] ^ 0x1f);
                    cs[1] = (char) (cs[7] ^ 0x10);
                    cs[6] = (char) (cs[4] ^ 0x1e);
                    cs[3] = (char) (cs[6] ^ 0x1b);
                    cs[0] = (char) (cs[4] ^ 0x15);
                    cs[5] = (char) (cs[4] ^ 0x1f);
                    char[] cs2 = new char[8];
                    cs2[1] = (char) (0xffff830c ^ 0xffff8363);
                    cs2[7] = (char) (cs2[1] ^ 0xb);
                    cs2[3] = (char) (cs2[7] ^ 0xa);
                    cs2[6] = (char) (cs2[1] ^ 0xe);
                    cs2[0] = (char) (cs2[7] ^ 0x20);
                    cs2[5] = (char) (cs2[7] ^ 0xb);
                    cs2[2] = (char) (cs2[6] ^ 0x16);
                    cs2[4] = (char) (cs2[3] ^ 2);
                    // Sends a background event. Its middle argument is the coupon id as a decimal
                    // string; for example, id 42 becomes "42".
                    BackgroundTasks.dispatchInBackgroundWithArgs(
                            new String(cs).intern(),
                            new StringBuilder().append(selectedCoupon.getCouponId()).append("").toString().intern(),
                            new String(cs2).intern());
                }
            }


        });


        favoriteButton = (ImageView) getView().findViewById(R.id.favoriteBtn);
        // The favorite button is hidden and has no listener.
        favoriteButton.setVisibility(View.GONE);


        // set share button
        ImageView shareButton = (ImageView) getView().findViewById(R.id.shareBtn);
        // The share button is hidden, but its listener is still wired. Showing the button is
        // enough to enable sharing.
        shareButton.setVisibility(View.GONE);
        shareButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String title = getString(R.string.label_share_promotion);
                // The category passed to the dialog is the empty string built by a fresh
                // StringBuilder.
                String category = new StringBuilder().toString().intern();
                PromotionDialogFragment dialog = PromotionDialogFragment.newInstance(category, title);
                // Each callback except onFailure builds a new ShareData through createShareData.
                // Three of them stamp it with a package name and send it through sendShare;
                // onCancel and onFinish use other ShareHelper entry points without a package name.
                dialog.setOnSharingListener(new ShareHelper.ShareCallback() {

                    @Override
                    public void onStart() {
                        ShareHelper.ShareData data = createShareData();
                        // The integer seed feeds charsForStart, which XORs it into the first
                        // character and derives the rest from that character. Changing the
                        // expression changes every character.
                        char[] cs = charsForStart(379268984 + 977637463 - 23);
                        data.setPackageName(new String(cs).intern());
                        ShareHelper.sendShare(getActivity(), data);
                    }


                    @Override
                    public void onProgress() {
                        ShareHelper.ShareData data = createShareData();
                        // Same pattern as onStart, with its own seed and charsForProgress.
                        char[] cs = charsForProgress(896940405 - -614674444 - 11);
                        data.setPackageName(new String(cs).intern());
                        ShareHelper.sendShare(getActivity(), data);
                    }

                    @Override
                    public void onSuccess() {
                        ShareHelper.ShareData data = createShareData();
                        // Same pattern again, with charsForSuccess and a seed computed by XOR and
                        // addition.
                        char[] cs = charsForSuccess((0x22ebe306 ^ 0x5bb5bb39) + 92);
                        data.setPackageName(new String(cs).intern());
                        ShareHelper.sendShare(getActivity(), data);
                    }

                    // Left empty, so a failed share shows and sends nothing.
                    @Override
                    public void onFailure() {
                    }

                    @Override
                    public void onCancel() {
                        // Unlike the other callbacks, no package name is set.
                        // ShareHelper.shareOrInstall receives the data as built.
                        ShareHelper.ShareData data = createShareData();
                        ShareHelper.shareOrInstall(getActivity(), data);
                    }

                    @Override
                    public void onFinish() {
                        ShareHelper.ShareData data = createShareData();
                        // Goes through ShareHelper.share, again without a package name.
                        ShareHelper.share(getActivity(), data);

                    }

                    // Returns an empty ShareData when couponDetail is null. Otherwise it fills the
                    // title, the images, the content and the share title, then logs under
                    // AppConfig.className.
                    public ShareHelper.ShareData createShareData() {
                        ShareHelper.ShareData data = new ShareHelper.ShareData();
                        if (couponDetail != null) {
                            // The seventeen-character detail title is built by chained XOR,
                            // starting from cs[7].
                            char[] cs = new char[17];
                            cs[7] = (char) (0x6418 ^ 0x6447);
                            cs[6] = (char) (cs[7] ^ 0x38);
                            cs[15] = (char) (cs[6] ^ 8);
                            cs[11] = (char) (cs[15] ^ 2);
                            cs[8] = (char) (cs[7] ^ 0x2f);
                            cs[9] = (char) (cs[7] ^ 0x2d);
                            cs[5] = (char) (cs[8] ^ 0x1e);
                            cs[10] = (char) (cs[6] ^ 8);
                            cs[4] = (char) (cs[15] ^ 6);
                            cs[16] = (char) (cs[6] ^ 9);
                            cs[13] = (char) (cs[15] ^ 0x1b);
                            cs[1] = (char) (cs[8] ^ 0x18);
                            cs[0] = (char) (cs[9] ^ 1);
                            cs[14] = (char) (cs[10] ^ 6);
                            cs[2] = (char) (cs[8] ^ 0x11);
                            cs[12] = (char) (cs[0] ^ 0x1c);
                            cs[3] = (char) (cs[9] ^ 0);
                            data.setDetailTitle(new String(cs).intern());
                            // The big image URL is filled from the coupon content field, not from
                            // an image field.
                            data.setBigImageUrl(couponDetail.getCouponContent());
                            data.setContent(couponDetail.getCouponName());
                            // The share title is the promotion_period string, a one-character
                            // separator, the start date, a three-character separator and the end
                            // date. Both separators are built by XOR, and the dates are used raw,
                            // unformatted.
                            char[] cs1 = {(char) (0x7d18 ^ 0x7d38)};
                            char[] cs2 = new char[3];
                            cs2[0] = (char) (0xffffcab3 ^ 0xffffca93);
                            cs2[1] = (char) (cs2[0] ^ 0xd);
                            cs2[2] = (char) (cs2[1] ^ 0xd);
                            data.setShareTitle(getString(R.string.promotion_period) + new String(cs1).intern() + couponDetail.getStartDate() + new String(cs2).intern() + couponDetail.getEndDate());
                            // Reads selectedCoupon without a null check here. It relies on
                            // couponDetail being set, which happens only after a coupon has been
                            // selected.
                            data.setImageUrl(selectedCoupon.getIconNormal());
                            // Builds the 22-character log message by chained XOR; it is logged
                            // under AppConfig.className.
                            char[] cs3 = new char[22];
                            cs3[6] = (char) (0x26d4 ^ 0x26ba);
                            cs3[21] = (char) (cs3[6] ^ 0x4e);
                            cs3[15] = (char) (cs3[21] ^ 0x47);
                            cs3[19] = (char) (cs3[6] ^ 0x1a);
                            cs3[9] = (char) (cs3[15] ^ 0xe);
                            cs3[8] = (char) (cs3[19] ^ 0x38);
                            cs3[7] = (char) (cs3[9] ^ 0x1a);
                            cs3[0] = (char) (cs3[7] ^ 0x36);
                            cs3[17] = (char) (cs3[7] ^ 0x16);
                            cs3[20] = (char) (cs3[17] ^ 0x5f);
                            cs3[4] = (char) (cs3[7] ^ 3);
                            cs3[11] = (char) (cs3[8] ^ 0x38);
                            cs3[2] = (char) (cs3[6] ^ 1);
                            cs3[18] = (char) (cs3[6] ^ 0);
                            cs3[1] = (char) (cs3[4] ^ 0x13);
                            cs3[13] = (char) (cs3[2] ^ 0x1d);
                            cs3[3] = (char) (cs3[9] ^ 0x1c);
                            cs3[14] = (char) (cs3[21] ^ 0x41);
                            cs3[10] = (char) (cs3[17] ^ 0x16);
                            cs3[5] = (char) (cs3[6] ^ 1);
                            cs3[16] = (char) (cs3[11] ^ 0x19);
                            cs3[12] = (char) (cs3[20] ^ 0x7c);
                            Logger2.log(AppConfig.className, new String(cs3).intern());
                        }
                        return data;
                    }

                    // Derives 21 characters from the seed. Only cs[16] mixes in the seed directly,
                    // and every other entry is an XOR of an entry set before it, so each character
                    // moves with the seed.
                    private char[] charsForSuccess(int seed) {
                        char[] cs = new char[21];
                        cs[16] = (char) (0x58ff ^ seed);
                        cs[1] = (char) (cs[16] ^ 0x14);
                        cs[6] = (char) (cs[16] ^ 1);
                        cs[8] = (char) (cs[16] ^ 0x4a);
                        cs[20] = (char) (cs[6] ^ 1);
                        cs[15] = (char) (cs[6] ^ 0xb);
                        cs[14] = (char) (cs[1] ^ 0x11);
                        cs[5] = (char) (cs[15] ^ 0x18);
                        cs[17] = (char) (cs[8] ^ 0x5c);
                        cs[12] = (char) (cs[15] ^ 0xb);
                        cs[7] = (char) (cs[12] ^ 0x17);
                        cs[2] = (char) (cs[17] ^ 0x5c);
                        cs[13] = (char) (cs[17] ^ 0x5c);
                        cs[11] = (char) (cs[14] ^ 0xf);
                        cs[0] = (char) (cs[20] ^ 0xe);
                        cs[3] = (char) (cs[16] ^ 0xa);
                        cs[19] = (char) (cs[16] ^ 0xd);
                        cs[4] = (char) (cs[2] ^ 0x4f);
                        cs[18] = (char) (cs[4] ^ 0xe);
                        cs[9] = (char) (cs[19] ^ 5);
                        cs[10] = (char) (cs[1] ^ 0x19);
                        return cs;
                    }

                    // Twelve-character variant of the same scheme. cs[10] takes the seed and the
                    // rest chain from it.
                    private char[] charsForStart(int seed) {
                        char[] cs = new char[12];
                        cs[10] = (char) (0xffffbfc8 ^ seed);
                        cs[8] = (char) (cs[10] ^ 3);
                        cs[7] = (char) (cs[10] ^ 4);
                        cs[1] = (char) (cs[10] ^ 0x1f);
                        cs[6] = (char) (cs[8] ^ 0x12);
                        cs[9] = (char) (cs[8] ^ 0x12);
                        cs[3] = (char) (cs[1] ^ 0x41);
                        cs[2] = (char) (cs[3] ^ 0x43);
                        cs[0] = (char) (cs[8] ^ 0x10);
                        cs[11] = (char) (cs[6] ^ 0x11);
                        cs[4] = (char) (cs[2] ^ 0x1a);
                        cs[5] = (char) (cs[2] ^ 5);
                        return cs;
                    }

                    // Fourteen-character variant of the same scheme. cs[11] takes the seed, and
                    // cs[3] copies it through an XOR with 0.
                    private char[] charsForProgress(int seed) {
                        char[] cs = new char[14];
                        cs[11] = (char) (0x6958 ^ seed);
                        cs[3] = (char) (cs[11] ^ 0);
                        cs[7] = (char) (cs[3] ^ 0x4d);
                        cs[13] = (char) (cs[11] ^ 0x43);
                        cs[1] = (char) (cs[3] ^ 0x41);
                        cs[2] = (char) (cs[7] ^ 0xe);
                        cs[9] = (char) (cs[2] ^ 3);
                        cs[5] = (char) (cs[1] ^ 0xa);
                        cs[0] = (char) (cs[1] ^ 0xc);
                        cs[12] = (char) (cs[3] ^ 0x43);
                        cs[6] = (char) (cs[2] ^ 3);
                        cs[8] = (char) (cs[3] ^ 0x4b);
                        cs[4] = (char) (cs[0] ^ 0x17);
                        cs[10] = (char) (cs[2] ^ 0x19);
                        return cs;
                    }
                });
                // Six-character fragment tag, built by XOR, under which the share dialog is shown.
                char[] cs1 = new char[6];
                cs1[0] = (char) (0xffff9361 ^ 0xffff9305);
                cs1[1] = (char) (cs1[0] ^ 0xd);
                cs1[5] = (char) (cs1[0] ^ 3);
                cs1[4] = (char) (cs1[5] ^ 8);
                cs1[3] = (char) (cs1[0] ^ 8);
                cs1[2] = (char) (cs1[5] ^ 6);
                dialog.show(getFragmentManager(), new String(cs1).intern());
                // Builds the first and third dispatch arguments, of eight and five characters, in
                // the same way.
                char[] cs2 = new char[8];
                cs2[0] = (char) (0xfffffdeb ^ 0xfffffdae);
                cs2[4] = (char) (cs2[0] ^ 0x15);
                cs2[5] = (char) (cs2[4] ^ 0x1f);
                cs2[7] = (char) (cs2[0] ^ 0x16);
                cs2[2] = (char) (cs2[5] ^ 0);
                cs2[1] = (char) (cs2[4] ^ 0x13);
                cs2[6] = (char) (cs2[2] ^ 1);
                cs2[3] = (char) (cs2[5] ^ 0x1a);
                char[] cs4 = new char[5];
                cs4[4] = (char) (0x7ecb ^ 0x7eae);
                cs4[3] = (char) (cs4[4] ^ 0x17);
                cs4[0] = (char) (cs4[3] ^ 0x21);
                cs4[2] = (char) (cs4[3] ^ 0x13);
                cs4[1] = (char) (cs4[4] ^ 0xd);
                // Reads selectedCoupon without a check, so this dispatch needs a coupon to have
                // been selected before the share button is tapped.
                BackgroundTasks.dispatchInBackgroundWithArgs(
                        new String(cs2).intern(),
                        new StringBuilder().append(selectedCoupon.getCouponId()).append("").toString().intern(),
                        new String(cs4).intern());
            }


        });

        // The contact icon delegates to onContactClick, which does nothing until detail data has
        // arrived.
        ImageView contactView = (ImageView) getView().findViewById(R.id.contactView);
        contactView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onContactClick(v);
            }
        });
        // The clause text delegates to onClauseClick, under the same couponDetail guard.
        TextView clauseView = (TextView) getView().findViewById(R.id.clauseView);
        clauseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClauseClick(v);
            }
        });

        // Runs last, after every listener is in place. Its onResult clicks a row, and that click
        // needs the item listener set at the top.
        new CouponListTask(getHomeActivity()).executeParallel(new Void[0]);
    }


    /**
     * Row-click handler. It is also reached from CouponListTask through performItemClick, so it
     * runs once for each list load that has rows.
     */
    public void onCouponSelected(int position) {
        // Resets to the details sub-pane, so that a contact or clause view left open for the
        // previous coupon is not shown for the new one.
        contactLayout.setVisibility(View.GONE);
        clauseLayout.setVisibility(View.GONE);
        detailsLayout.setVisibility(View.VISIBLE);
        // Sets the adapter position before the redraw. getView compares each row against it to
        // choose the highlight drawable and to update selectedCoupon and selectedIndex.
        couponAdapter.setSelectedPosition(position);
        couponAdapter.notifyDataSetInvalidated();
        // getCoupon does not check bounds. The position must be inside the adapter's list, as it
        // is for real clicks and for the guarded performItemClick calls.
        selectedCoupon = couponAdapter.getCoupon(position);
        // Fetches the detail with a progress dialog. The id goes in as a String because
        // CouponDetailTask passes params[0] straight to getCouponDetail.
        new CouponDetailTask(getHomeActivity()).withDialog().executeParallel(new String[]{String.valueOf(selectedCoupon.getCouponId())});

        // The status check runs only for a coupon that is not full overall but is full for this
        // user (isFull 0, isUserFull 1). For example, a coupon with isFull 1 skips it whatever its
        // isUserFull value.
        if (selectedCoupon.getIsFull() == 0 && selectedCoupon.getIsUserFull() == 1) {
            new CouponStatusTask(getHomeActivity()).withDialog().executeParallel(new Long[]{selectedCoupon.getCouponId()});
        }

        // Builds the eight- and nine-character event arguments by chained XOR for the dispatch
        // below.
        char[] cs = new char[8];
        cs[2] = (char) (0xffff90df ^ 0xffff9090);
        cs[1] = (char) (cs[2] ^ 0xc);
        cs[0] = (char) (cs[1] ^ 6);
        cs[5] = (char) (cs[1] ^ 0xc);
        cs[6] = (char) (cs[2] ^ 1);
        cs[7] = (char) (cs[0] ^ 0x16);
        cs[3] = (char) (cs[0] ^ 0x10);
        cs[4] = (char) (cs[2] ^ 0x1f);
        char[] cs2 = new char[9];
        cs2[4] = (char) (0x17d4 ^ 0x1797);
        cs2[8] = (char) (cs2[4] ^ 0x28);
        cs2[2] = (char) (cs2[4] ^ 0x26);
        cs2[1] = (char) (cs2[8] ^ 0x1f);
        cs2[5] = (char) (cs2[1] ^ 0x18);
        cs2[3] = (char) (cs2[1] ^ 0x19);
        cs2[0] = (char) (cs2[3] ^ 0x24);
        cs2[7] = (char) (cs2[8] ^ 8);
        cs2[6] = (char) (cs2[7] ^ 0xa);
        // Event sent for the selection, with the coupon id as its middle argument.
        BackgroundTasks.dispatchInBackgroundWithArgs(
                new String(cs).intern(),
                new StringBuilder().append(selectedCoupon.getCouponId()).append("").toString().intern(),
                new String(cs2).intern());
    }


    /**
     * Shown by ClaimCouponTask when the claim returns error code 0.
     */
    public void showDownloadCompleteDialog() {
        AlertDialogFragment newFragment = AlertDialogFragment.createWithTitleMessageButtons(getResources().getString(R.string.coupons_download_complete), null, getResources().getString(R.string.coupons_download_view), getResources().getString(R.string.label_ok));
        // The button set as negative leaves this fragment and then navigates the activity to a
        // fixed destination, whose nine-character key is built by XOR.
        newFragment.setNegativeListener(new AlertDialogFragment.ButtonClickListener() {

            @Override
            public void onButtonClick() {
                // Skips both goBack and navigation when the fragment is no longer attached to a
                // HomeActivity, for example after the user has left.
                if (getHomeActivity() != null) {
                    // goBack runs before navigateTo, so the destination opens from the screen
                    // beneath this one.
                    EcouponsListFragment.this.goBack();
                    HomeActivity activity = getHomeActivity();
                    char[] cs = new char[9];
                    cs[8] = (char) (0xfffff2df ^ 0xfffff28c);
                    cs[4] = (char) (cs[8] ^ 6);
                    cs[1] = (char) (cs[8] ^ 0xa);
                    cs[7] = (char) (cs[8] ^ 0x1d);
                    cs[0] = (char) (cs[1] ^ 0x14);
                    cs[6] = (char) (cs[1] ^ 0x16);
                    cs[2] = (char) (cs[6] ^ 0xc);
                    cs[5] = (char) (cs[1] ^ 9);
                    cs[3] = (char) (cs[4] ^ 0x1a);
                    activity.navigateTo(new String(cs).intern());
                }
            }
        });
        // Six-character tag, built by XOR, for the dialog.
        char[] cs = new char[6];
        cs[5] = (char) (0x7f45 ^ 0x7f22);
        cs[2] = (char) (cs[5] ^ 6);
        cs[1] = (char) (cs[5] ^ 0xe);
        cs[3] = (char) (cs[5] ^ 0xb);
        cs[0] = (char) (cs[2] ^ 5);
        cs[4] = (char) (cs[0] ^ 0xb);
        newFragment.show(getFragmentManager(), new String(cs).intern());
    }

    /**
     * Shown when the coupon is full for this user, both by ClaimCouponTask and by
     * CouponStatusTask. It uses the same title and view label as the complete dialog, but its
     * other button reads label_cancel.
     */
    public void showDownloadCancelDialog() {
        // The Boolean.FALSE and false arguments are flags of createWithButtonsAndFlags, passed as
        // they stand.
        AlertDialogFragment newFragment = AlertDialogFragment.createWithButtonsAndFlags(getResources().getString(R.string.coupons_download_complete), null, getResources().getString(R.string.coupons_download_view), getResources().getString(R.string.label_cancel), Boolean.valueOf(false), false);
        newFragment.setNegativeListener(new AlertDialogFragment.ButtonClickListener() {

            @Override
            public void onButtonClick() {
                // Same guard and navigation as the complete dialog, with its own destination key
                // built by XOR.
                if (getHomeActivity() != null) {
                    EcouponsListFragment.this.goBack();
                    HomeActivity activity = getHomeActivity();
                    char[] cs = new char[9];
                    cs[2] = (char) (0x510b ^ 0x5148);
                    cs[3] = (char) (cs[2] ^ 0xc);
                    cs[5] = (char) (cs[2] ^ 0x13);
                    cs[0] = (char) (cs[3] ^ 2);
                    cs[1] = (char) (cs[5] ^ 9);
                    cs[7] = (char) (cs[2] ^ 0xd);
                    cs[8] = (char) (cs[2] ^ 0x10);
                    cs[4] = (char) (cs[7] ^ 0x1b);
                    cs[6] = (char) (cs[8] ^ 0x1c);
                    activity.navigateTo(new String(cs).intern());
                }
            }
        });
        // Six-character tag for this dialog, built by XOR.
        char[] cs = new char[6];
        cs[1] = (char) (0xffffdd85 ^ 0xffffddec);
        cs[0] = (char) (cs[1] ^ 0xd);
        cs[5] = (char) (cs[0] ^ 3);
        cs[3] = (char) (cs[5] ^ 0xb);
        cs[4] = (char) (cs[0] ^ 0xb);
        cs[2] = (char) (cs[0] ^ 5);
        newFragment.show(getFragmentManager(), new String(cs).intern());
    }

    /**
     * Called by CouponDetailTask with localized detail. It fills the title, the text and the
     * WebView, then picks between the full-state panel and the normal body with the apply button.
     */
    private void showDetail(EcouponsDetailData coupon) {
        // Stored before the null check, so a null result clears any earlier detail and turns off
        // the contact, clause and share actions.
        this.couponDetail = coupon;
        // Stops when the fragment has no view, as after it is torn down, or when there is no data.
        if (getView() == null || coupon == null) {
            return;
        }

        TextView titleText = (TextView) getView().findViewById(R.id.detail_title);
        // formatPeriod turns the raw start and end dates into display text; for example, both
        // dates blank gives an empty title.
        String title = coupon == null ? new StringBuilder("").toString().intern() : formatPeriod(coupon.getStartDate(), coupon.getEndDate());

        titleText.setText(title);

        new AQuery(getActivity());
        TextView detailsText = (TextView) getView().findViewById(R.id.detail_desc);

        WebView webView = (WebView) getView().findViewById(R.id.detail_desc_webview);

        String details = coupon == null ? new StringBuilder("").toString().intern() : coupon.getCouponContent();
        detailsText.setText(details);
        // The HTML page is a fixed 75-character head, then the raw coupon content, then a fixed
        // 94-character tail. Both fixed parts are built by chained XOR.
        StringBuilder sb = new StringBuilder();
        char[] cs = new char[75];
        cs[4] = (char) (0x668e ^ 0x66f7);
        cs[8] = (char) (cs[4] ^ 0);
        cs[65] = (char) (cs[8] ^ 0x43);
        cs[6] = (char) (cs[8] ^ 0xa);
        cs[33] = (char) (cs[6] ^ 0x4f);
        cs[26] = (char) (cs[4] ^ 0x10);
        cs[60] = (char) (cs[26] ^ 0xa);
        cs[3] = (char) (cs[6] ^ 0x17);
        cs[47] = (char) (cs[26] ^ 7);
        cs[11] = (char) (cs[26] ^ 0x54);
        cs[12] = (char) (cs[47] ^ 0x49);
        cs[69] = (char) (cs[12] ^ 0x12);
        cs[73] = (char) (cs[33] ^ 0x1b);
        cs[21] = (char) (cs[47] ^ 0x55);
        cs[27] = (char) (cs[73] ^ 0x49);
        cs[54] = (char) (cs[12] ^ 0x1d);
        cs[59] = (char) (cs[3] ^ 0x5f);
        cs[35] = (char) (cs[54] ^ 0x53);
        cs[7] = (char) (cs[33] ^ 0x48);
        cs[28] = (char) (cs[7] ^ 0x13);
        cs[72] = (char) (cs[60] ^ 0x57);
        cs[15] = (char) (cs[28] ^ 0x15);
        cs[57] = (char) (cs[69] ^ 0x45);
        cs[38] = (char) (cs[15] ^ 1);
        cs[22] = (char) (cs[28] ^ 0x17);
        cs[62] = (char) (cs[21] ^ 0x57);
        cs[10] = (char) (cs[38] ^ 0x16);
        cs[55] = (char) (cs[15] ^ 0x43);
        cs[14] = (char) (cs[65] ^ 0x5b);
        cs[39] = (char) (cs[73] ^ 0x53);
        cs[19] = (char) (cs[57] ^ 0x4a);
        cs[17] = (char) (cs[47] ^ 7);
        cs[74] = (char) (cs[33] ^ 2);
        cs[20] = (char) (cs[73] ^ 0x17);
        cs[42] = (char) (cs[21] ^ 0x5e);
        cs[13] = (char) (cs[12] ^ 0x4a);
        cs[63] = (char) (cs[39] ^ 0x1b);
        cs[66] = (char) (cs[35] ^ 0x4a);
        cs[2] = (char) (cs[57] ^ 0x1f);
        cs[31] = (char) (cs[27] ^ 0x49);
        cs[50] = (char) (cs[35] ^ 0x1a);
        cs[24] = (char) (cs[73] ^ 0x43);
        cs[18] = (char) (cs[21] ^ 0x55);
        cs[30] = (char) (cs[55] ^ 1);
        cs[45] = (char) (cs[24] ^ 2);
        cs[70] = (char) (cs[57] ^ 0x44);
        cs[41] = (char) (cs[11] ^ 0x51);
        cs[29] = (char) (cs[3] ^ 0x5e);
        cs[32] = (char) (cs[3] ^ 0x5a);
        cs[46] = (char) (cs[18] ^ 1);
        cs[40] = (char) (cs[18] ^ 0x17);
        cs[61] = (char) (cs[69] ^ 0x5a);
        cs[44] = (char) (cs[19] ^ 0x1d);
        cs[71] = (char) (cs[2] ^ 0x5a);
        cs[36] = (char) (cs[24] ^ 0x12);
        cs[23] = (char) (cs[63] ^ 0xe);
        cs[1] = (char) (cs[40] ^ 0x1b);
        cs[48] = (char) (cs[13] ^ 0x19);
        cs[49] = (char) (cs[39] ^ 0x59);
        cs[52] = (char) (cs[61] ^ 0x15);
        cs[53] = (char) (cs[55] ^ 0x54);
        cs[67] = (char) (cs[21] ^ 0xe);
        cs[56] = (char) (cs[12] ^ 0x17);
        cs[25] = (char) (cs[45] ^ 2);
        cs[58] = (char) (cs[69] ^ 0x41);
        cs[5] = (char) (cs[35] ^ 0x49);
        cs[34] = (char) (cs[26] ^ 0xd);
        cs[43] = (char) (cs[30] ^ 0xd);
        cs[9] = (char) (cs[13] ^ 1);
        cs[51] = (char) (cs[42] ^ 0xc);
        cs[64] = (char) (cs[26] ^ 0x1b);
        cs[37] = (char) (cs[28] ^ 0x47);
        cs[0] = (char) (cs[46] ^ 0x53);
        cs[68] = (char) (cs[45] ^ 0x52);
        cs[16] = (char) (cs[39] ^ 0x13);
        sb.append(new String(cs).intern());
        // The content is inserted as is, so any markup in it is rendered by the WebView.
        sb.append(coupon == null ? new StringBuilder("").toString().intern() : coupon.getCouponContent());
        char[] cs1 = new char[94];
        cs1[48] = (char) (0xfffff017 ^ 0xfffff027);
        cs1[42] = (char) (cs1[48] ^ 0x57);
        cs1[7] = (char) (cs1[48] ^ 0xc);
        cs1[51] = (char) (cs1[42] ^ 0x5e);
        cs1[4] = (char) (cs1[42] ^ 0x48);
        cs1[20] = (char) (cs1[4] ^ 0xf);
        cs1[43] = (char) (cs1[4] ^ 0x47);
        cs1[70] = (char) (cs1[4] ^ 0x4d);
        cs1[83] = (char) (cs1[7] ^ 0x58);
        cs1[41] = (char) (cs1[42] ^ 0xe);
        cs1[33] = (char) (cs1[42] ^ 0x40);
        cs1[52] = (char) (cs1[51] ^ 0);
        cs1[14] = (char) (cs1[33] ^ 0x1b);
        cs1[16] = (char) (cs1[42] ^ 0x15);
        cs1[5] = (char) (cs1[51] ^ 7);
        cs1[24] = (char) (cs1[48] ^ 0x51);
        cs1[71] = (char) (cs1[33] ^ 0x54);
        cs1[27] = (char) (cs1[83] ^ 0x17);
        cs1[23] = (char) (cs1[24] ^ 0x11);
        cs1[91] = (char) (cs1[43] ^ 0xc);
        cs1[80] = (char) (cs1[16] ^ 0x4c);
        cs1[82] = (char) (cs1[70] ^ 0x4d);
        cs1[36] = (char) (cs1[71] ^ 0x1d);
        cs1[11] = (char) (cs1[14] ^ 0x13);
        cs1[12] = (char) (cs1[42] ^ 0x59);
        cs1[46] = (char) (cs1[5] ^ 0x1e);
        cs1[84] = (char) (cs1[46] ^ 0x49);
        cs1[9] = (char) (cs1[52] ^ 0x4b);
        cs1[85] = (char) (cs1[33] ^ 0x51);
        cs1[53] = (char) (cs1[33] ^ 0x1e);
        cs1[72] = (char) (cs1[46] ^ 0x50);
        cs1[81] = (char) (cs1[14] ^ 0);
        cs1[68] = (char) (cs1[33] ^ 1);
        cs1[90] = (char) (cs1[14] ^ 0x53);
        cs1[67] = (char) (cs1[23] ^ 0x4e);
        cs1[2] = (char) (cs1[27] ^ 1);
        cs1[50] = (char) (cs1[16] ^ 0x45);
        cs1[21] = (char) (cs1[53] ^ 5);
        cs1[18] = (char) (cs1[51] ^ 0x16);
        cs1[73] = (char) (cs1[68] ^ 0x1d);
        cs1[56] = (char) (cs1[53] ^ 0xb);
        cs1[38] = (char) (cs1[50] ^ 0x1a);
        cs1[34] = (char) (cs1[67] ^ 0x52);
        cs1[1] = (char) (cs1[81] ^ 0x5e);
        cs1[76] = (char) (cs1[5] ^ 0x4d);
        cs1[49] = (char) (cs1[52] ^ 0x17);
        cs1[3] = (char) (cs1[21] ^ 0x1c);
        cs1[19] = (char) (cs1[67] ^ 0);
        cs1[57] = (char) (cs1[84] ^ 0x5a);
        cs1[59] = (char) (cs1[20] ^ 0x10);
        cs1[17] = (char) (cs1[81] ^ 0x1c);
        cs1[31] = (char) (cs1[16] ^ 0x17);
        cs1[13] = (char) (cs1[80] ^ 0x1e);
        cs1[75] = (char) (cs1[68] ^ 9);
        cs1[58] = (char) (cs1[1] ^ 0x55);
        cs1[69] = (char) (cs1[18] ^ 0x41);
        cs1[40] = (char) (cs1[27] ^ 0x16);
        cs1[26] = (char) (cs1[36] ^ 0x4e);
        cs1[87] = (char) (cs1[59] ^ 0xc);
        cs1[0] = (char) (cs1[3] ^ 0x1c);
        cs1[88] = (char) (cs1[36] ^ 0x41);
        cs1[25] = (char) (cs1[52] ^ 0x57);
        cs1[92] = (char) (cs1[48] ^ 0x49);
        cs1[47] = (char) (cs1[7] ^ 0xe);
        cs1[93] = (char) (cs1[41] ^ 0x57);
        cs1[60] = (char) (cs1[14] ^ 0xa);
        cs1[63] = (char) (cs1[34] ^ 0x1c);
        cs1[6] = (char) (cs1[34] ^ 0x4c);
        cs1[66] = (char) (cs1[72] ^ 0x57);
        cs1[10] = (char) (cs1[13] ^ 0);
        cs1[89] = (char) (cs1[75] ^ 0x4d);
        cs1[77] = (char) (cs1[4] ^ 0x5f);
        cs1[79] = (char) (cs1[18] ^ 0x41);
        cs1[29] = (char) (cs1[12] ^ 0x47);
        cs1[8] = (char) (cs1[80] ^ 0x5c);
        cs1[64] = (char) (cs1[2] ^ 0xa);
        cs1[86] = (char) (cs1[85] ^ 0x48);
        cs1[62] = (char) (cs1[4] ^ 0x1a);
        cs1[15] = (char) (cs1[36] ^ 0xc);
        cs1[30] = (char) (cs1[26] ^ 0x4c);
        cs1[44] = (char) (cs1[13] ^ 0x54);
        cs1[55] = (char) (cs1[76] ^ 0x4a);
        cs1[78] = (char) (cs1[29] ^ 0x18);
        cs1[37] = (char) (cs1[29] ^ 0x1c);
        cs1[39] = (char) (cs1[17] ^ 0x48);
        cs1[61] = (char) (cs1[53] ^ 9);
        cs1[22] = (char) (cs1[48] ^ 0x43);
        cs1[54] = (char) (cs1[3] ^ 0x19);
        cs1[28] = (char) (cs1[55] ^ 0x4d);
        cs1[32] = (char) (cs1[4] ^ 0x12);
        cs1[45] = (char) (cs1[54] ^ 3);
        cs1[65] = (char) (cs1[86] ^ 5);
        cs1[35] = (char) (cs1[13] ^ 0x49);
        cs1[74] = (char) (cs1[86] ^ 2);
        sb.append(new String(cs1).intern());

        String htmlContent = sb.toString();
        char[] cs2 = new char[9];
        cs2[0] = (char) (0xffffc2ab ^ 0xffffc2df);
        cs2[7] = (char) (cs2[0] ^ 0x19);
        cs2[8] = (char) (cs2[0] ^ 0x18);
        cs2[3] = (char) (cs2[8] ^ 0x18);
        cs2[5] = (char) (cs2[3] ^ 0x1c);
        cs2[4] = (char) (cs2[7] ^ 0x42);
        cs2[6] = (char) (cs2[5] ^ 0x1c);
        cs2[1] = (char) (cs2[6] ^ 0x11);
        cs2[2] = (char) (cs2[8] ^ 0x14);
        // The MIME type (nine characters) and the encoding (five characters) for
        // loadDataWithBaseURL are also built by XOR.
        String mimeType = new String(cs2).intern();
        char[] cs3 = new char[5];
        cs3[4] = (char) (3 ^ 0x3b);
        cs3[2] = (char) (cs3[4] ^ 0x5e);
        cs3[1] = (char) (cs3[4] ^ 0x4c);
        cs3[3] = (char) (cs3[1] ^ 0x59);
        cs3[0] = (char) (cs3[1] ^ 1);

        // A null base URL and a null history URL are passed, so relative links in the content have
        // no base to resolve against.
        webView.loadDataWithBaseURL(null, htmlContent, mimeType, new String(cs3).intern(), null);


        // Overall full takes priority: with isFull 1 the panel shows the general full message even
        // if isUserFull is also 1.
        if (selectedCoupon.getIsFull() == 1) {
            showFullState(false);
        } else if (selectedCoupon.getIsUserFull() == 1) {
            showFullState(true);
        } else {
            // Neither flag is set, so the full panel is hidden and the body and apply button
            // return. This matters when the previous coupon had hidden them.
            ViewGroup full_layout = (ViewGroup) getView().findViewById(R.id.full_coupon);
            full_layout.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            getView().findViewById(R.id.apply).setVisibility(View.VISIBLE);
        }
    }//showDetail

    /**
     * Counts null, empty and whitespace-only text as blank; for example, "  " is blank.
     */
    private static boolean isBlank(String str) {
        return (str == null || str.trim().isEmpty());
    }

    /**
     * Converts stored dates from the data_date_format pattern to the display_date_format pattern.
     * On a parse error it falls back to the raw strings, so it never throws ParseException.
     */
    private String formatPeriod(String startDate, String endDate) {
        // Both blank gives an empty string, so the title is simply empty.
        if (isBlank(startDate) && isBlank(endDate)) {
            return new StringBuilder("").toString().intern();
        }

        // Both formats are built on each call from string resources. This needs an attached
        // activity, which showDetail has ensured through its view check.
        SimpleDateFormat df = new SimpleDateFormat(getActivity().getResources().getString(R.string.data_date_format));
        SimpleDateFormat df2 = new SimpleDateFormat(getActivity().getResources().getString(R.string.display_date_format));

        // Only the start is present: the result is just the reformatted start, with no separator,
        // or the raw start if it does not parse.
        if (!isBlank(startDate) && isBlank(endDate)) {
            try {
                return df2.format(df.parse(startDate)).toString();
            } catch (ParseException e) {
                return startDate;
            }
        } else if (isBlank(startDate) && !isBlank(endDate)) {
            try {
                return df2.format(df.parse(endDate)).toString();
            } catch (ParseException e) {
                return endDate;
            }
        } else {
            // Both present: display start, then lable_to, then display end.
            try {
                StringBuilder sb = new StringBuilder();
                sb.append(df2.format(df.parse(startDate)).toString());
                sb.append(getActivity().getResources().getString(R.string.lable_to));
                sb.append(df2.format(df.parse(endDate)).toString());
                return sb.toString();
            } catch (ParseException e) {
                // If either date fails to parse, both are shown raw with the separator, even when
                // the other one parsed.
                return startDate + getActivity().getResources().getString(R.string.lable_to) + endDate;
            }
        }
    }

    /**
     * Shows the full panel in place of the description WebView and the apply button. true selects
     * the per-user message and false the general full message.
     */
    public void showFullState(boolean isUserFull) {
        ViewGroup full_layout = (ViewGroup) getView().findViewById(R.id.full_coupon);
        full_layout.setVisibility(View.VISIBLE);
        if (isUserFull) {
            ((TextView) getView().findViewById(R.id.my_coupon_no_collection)).setText(R.string.lable_mcoupon_user_full);
        } else {
            ((TextView) getView().findViewById(R.id.my_coupon_no_collection)).setText(R.string.lable_mcoupon_full);
        }

        WebView webView = (WebView) getView().findViewById(R.id.detail_desc_webview);
        webView.setVisibility(View.GONE);
        getView().findViewById(R.id.apply).setVisibility(View.GONE);
    }

    /**
     * Sets the no-coupon text on its label each time. onVisible calls it on every visit, even when
     * coupons exist.
     */
    public void showNoCoupon() {
        ((TextView) getView().findViewById(R.id.coupon_no_collection)).setText(R.string.lable_my_no_coupon);
    }


    /**
     * Does nothing until detail data has loaded. Then it shows only the contact sub-pane.
     */
    public void onContactClick(View v) {
        if (couponDetail == null) {
            return;
        }
        contactLayout.setVisibility(View.VISIBLE);
        clauseLayout.setVisibility(View.GONE);
        detailsLayout.setVisibility(View.GONE);


        // Wraps the single phone number and its info text in a one-element list for the contact
        // layout.
        PromotionContactData data = new PromotionContactData();
        data.setTel(couponDetail.getTel());
        data.setInfo(couponDetail.getTelInfo());
        List<PromotionContactData> contacts = new ArrayList<PromotionContactData>();
        contacts.add(data);
        promotionContactLayout.setContacts(contacts);
    }


    /**
     * Does nothing until detail data has loaded. Then it shows only the clause sub-pane and
     * renders the terms HTML.
     */
    public void onClauseClick(View v) {
        if (couponDetail == null) {
            return;
        }
        detailsLayout.setVisibility(View.GONE);
        contactLayout.setVisibility(View.GONE);
        clauseLayout.setVisibility(View.VISIBLE);
        // The HTML head (75 characters) is built by chained XOR starting from cs[19].
        char[] cs = new char[75];
        cs[19] = (char) (0x12de ^ 0x12e4);
        cs[39] = (char) (cs[19] ^ 0x4e);
        cs[24] = (char) (cs[19] ^ 0x5e);
        cs[9] = (char) (cs[39] ^ 0x18);
        cs[15] = (char) (cs[24] ^ 0x16);
        cs[33] = (char) (cs[19] ^ 6);
        cs[11] = (char) (cs[33] ^ 1);
        cs[62] = (char) (cs[9] ^ 0);
        cs[45] = (char) (cs[62] ^ 0xa);
        cs[25] = (char) (cs[39] ^ 0x10);
        cs[49] = (char) (cs[15] ^ 0x5f);
        cs[52] = (char) (cs[25] ^ 0x1e);
        cs[41] = (char) (cs[45] ^ 0xa);
        cs[37] = (char) (cs[45] ^ 0x46);
        cs[65] = (char) (cs[9] ^ 0x56);
        cs[10] = (char) (cs[62] ^ 9);
        cs[27] = (char) (cs[62] ^ 2);
        cs[35] = (char) (cs[37] ^ 0x49);
        cs[5] = (char) (cs[10] ^ 0x45);
        cs[61] = (char) (cs[5] ^ 0x4f);
        cs[13] = (char) (cs[5] ^ 0x4d);
        cs[7] = (char) (cs[45] ^ 0x12);
        cs[21] = (char) (cs[24] ^ 0x5f);
        cs[73] = (char) (cs[52] ^ 0x5d);
        cs[63] = (char) (cs[49] ^ 0x42);
        cs[18] = (char) (cs[7] ^ 0x1a);
        cs[54] = (char) (cs[35] ^ 0x53);
        cs[58] = (char) (cs[49] ^ 0x59);
        cs[74] = (char) (cs[27] ^ 0x50);
        cs[28] = (char) (cs[9] ^ 0xb);
        cs[40] = (char) (cs[18] ^ 0x17);
        cs[43] = (char) (cs[15] ^ 0x4f);
        cs[1] = (char) (cs[18] ^ 0xc);
        cs[34] = (char) (cs[24] ^ 0);
        cs[59] = (char) (cs[9] ^ 0x57);
        cs[51] = (char) (cs[40] ^ 0x10);
        cs[2] = (char) (cs[15] ^ 0x1d);
        cs[6] = (char) (cs[41] ^ 0x1f);
        cs[47] = (char) (cs[9] ^ 2);
        cs[8] = (char) (cs[18] ^ 0x17);
        cs[50] = (char) (cs[73] ^ 0x54);
        cs[4] = (char) (cs[34] ^ 0x1d);
        cs[71] = (char) (cs[10] ^ 0x50);
        cs[26] = (char) (cs[39] ^ 0x1d);
        cs[3] = (char) (cs[59] ^ 0x5f);
        cs[46] = (char) (cs[50] ^ 0x1c);
        cs[60] = (char) (cs[46] ^ 0xc);
        cs[38] = (char) (cs[11] ^ 0x4e);
        cs[36] = (char) (cs[6] ^ 5);
        cs[53] = (char) (cs[27] ^ 0xb);
        cs[56] = (char) (cs[3] ^ 0x54);
        cs[29] = (char) (cs[35] ^ 0x53);
        cs[31] = (char) (cs[25] ^ 0x43);
        cs[20] = (char) (cs[34] ^ 0x54);
        cs[72] = (char) (cs[63] ^ 0x5b);
        cs[16] = (char) (cs[71] ^ 0x52);
        cs[14] = (char) (cs[74] ^ 0x5f);
        cs[69] = (char) (cs[10] ^ 0x50);
        cs[70] = (char) (cs[36] ^ 0x42);
        cs[30] = (char) (cs[72] ^ 4);
        cs[64] = (char) (cs[61] ^ 0x1d);
        cs[67] = (char) (cs[73] ^ 0x12);
        cs[68] = (char) (cs[6] ^ 0x47);
        cs[17] = (char) (cs[9] ^ 5);
        cs[22] = (char) (cs[39] ^ 4);
        cs[32] = (char) (cs[58] ^ 0x4a);
        cs[66] = (char) (cs[31] ^ 4);
        cs[55] = (char) (cs[1] ^ 0x53);
        cs[23] = (char) (cs[59] ^ 0x5a);
        cs[48] = (char) (cs[45] ^ 0x12);
        cs[0] = (char) (cs[50] ^ 0x4f);
        cs[42] = (char) (cs[66] ^ 0x46);
        cs[12] = (char) (cs[33] ^ 0x1b);
        cs[57] = (char) (cs[25] ^ 0x14);
        cs[44] = (char) (cs[34] ^ 0x43);
        String prefix = new String(cs).intern();
        String couponTc = couponDetail.getCouponTc();
        char[] cs1 = new char[13];
        cs1[8] = (char) (0x199e ^ 0x19fc);
        cs1[1] = (char) (cs1[8] ^ 0x4d);
        cs1[4] = (char) (cs1[8] ^ 0x14);
        cs1[0] = (char) (cs1[8] ^ 0x5e);
        cs1[10] = (char) (cs1[1] ^ 0x4b);
        cs1[5] = (char) (cs1[0] ^ 2);
        cs1[2] = (char) (cs1[4] ^ 0x12);
        cs1[11] = (char) (cs1[5] ^ 0x47);
        cs1[12] = (char) (cs1[0] ^ 2);
        cs1[3] = (char) (cs1[8] ^ 0xb);
        cs1[9] = (char) (cs1[11] ^ 0x16);
        cs1[7] = (char) (cs1[4] ^ 0x59);
        cs1[6] = (char) (cs1[9] ^ 0x53);
        // The page is the fixed head, then the raw terms text from the detail, then a 13-character
        // tail built by XOR.
        String htmlContent = prefix + couponTc + new String(cs1).intern();
        char[] cs2 = new char[9];
        cs2[7] = (char) (0x201 ^ 0x26c);
        cs2[0] = (char) (cs2[7] ^ 0x19);
        cs2[6] = (char) (cs2[0] ^ 0);
        cs2[8] = (char) (cs2[6] ^ 0x18);
        cs2[2] = (char) (cs2[8] ^ 0x14);
        cs2[4] = (char) (cs2[0] ^ 0x5b);
        cs2[5] = (char) (cs2[7] ^ 5);
        cs2[3] = (char) (cs2[6] ^ 0);
        cs2[1] = (char) (cs2[7] ^ 8);
        String mimeType = new String(cs2).intern();
        char[] cs3 = new char[5];
        cs3[3] = (char) (0xfffffcbc ^ 0xfffffc91);
        cs3[0] = (char) (cs3[3] ^ 0x58);
        cs3[4] = (char) (cs3[0] ^ 0x4d);
        cs3[2] = (char) (cs3[3] ^ 0x4b);
        cs3[1] = (char) (cs3[3] ^ 0x59);
        // Same call shape as in showDetail, with a null base URL and a MIME type and encoding
        // built by XOR.
        clauseWebView.loadDataWithBaseURL(null, htmlContent, mimeType, new String(cs3).intern(), null);
    }

    /**
     * Does nothing while the fragment is not added. Otherwise it runs either the home-refresh path
     * or the visible path, then schedules a scroll reset.
     */
    @Override
    public void refresh2() {
        if (!isAdded()) {
            return;
        }

        // HomeActivity.isHomeRefresh is a static flag. When it is set, onHomeRefresh runs, which
        // is empty, so onVisible and its updates are skipped.
        if (HomeActivity.isHomeRefresh) {
            onHomeRefresh();
        } else {
            onVisible();
        }

        // The reset waits 400 ms before running and checks the view again, since the fragment may
        // have been torn down in that time.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getView() != null) {
                    scrollView = (ScrollView) getView().findViewById(R.id.scrollview);
                    scrollView.setSmoothScrollingEnabled(false);
                    // Scrolls to the top, then nudges the position to (1, 1).
                    scrollView.fullScroll(View.FOCUS_UP);
                    scrollView.scrollTo(1, 1);
                }
            }
        }, 400);

    }

    /**
     * Reached from refresh2 when the home-refresh flag is clear.
     */
    @Override
    public void onVisible() {
        // Calls the base refresh2, not a base onVisible. The full-state check below is skipped
        // while no coupon is selected.
        super.refresh2();
        char[] cs = new char[8];
        cs[7] = (char) (0x56e6 ^ 0x56b5);
        cs[2] = (char) (cs[7] ^ 0x1c);
        cs[1] = (char) (cs[7] ^ 0x10);
        cs[3] = (char) (cs[1] ^ 0x16);
        cs[0] = (char) (cs[2] ^ 0xa);
        cs[4] = (char) (cs[3] ^ 5);
        cs[6] = (char) (cs[2] ^ 1);
        cs[5] = (char) (cs[0] ^ 0xa);
        // The message passed to showMessage is eight characters, built by chained XOR.
        showMessage(new String(cs).intern());
        ((TextView) getView().findViewById(R.id.copyright)).setText(getString(R.string.copyright));

        // Repeats the full-state choice from showDetail for the current coupon, so the panel
        // matches any flag that ClaimCouponTask has changed.
        if (selectedCoupon != null && selectedCoupon.getIsFull() == 1) {
            showFullState(false);
        } else if (selectedCoupon != null && selectedCoupon.getIsUserFull() == 1) {
            showFullState(true);
        }
        // Runs whether or not a coupon is selected or full.
        showNoCoupon();
    }

    @Override
    public int getLayoutResID() {
        // The layout that supplies every view id looked up in refresh.
        return R.layout.fragment_ecoupons_list;
    }

    /**
     * Empty, so a refresh from home does nothing besides the scroll reset in refresh2.
     */
    public void onHomeRefresh() {
    }

    /**
     * Inner, non-static adapter: drawing a row writes the outer fields selectedCoupon and
     * selectedIndex, and it uses the outer activity and resources.
     */
    public class CouponAdapter extends BaseAdapter {
        private List<EcouponsData> coupons;
        /**
         * An int field, so it starts at 0. Until setSelectedPosition is called, row 0 draws as
         * selected and becomes selectedCoupon.
         */
        private int selectedPosition;

        @Override
        public Object getItem(int position) {
            return getCoupon(position);
        }

        public CouponAdapter(List<EcouponsData> coupons) {
            this.coupons = coupons;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows instead of throwing.
            return coupons == null ? 0 : coupons.size();
        }

        public EcouponsData getCoupon(int position) {
            // No bounds or null check. Callers must pass a position below getCount.
            return coupons.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            // Reuses the recycled row when one is given, and inflates a new one otherwise.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                view = inflater.inflate(R.layout.list_item_my_ecoupon, null);
            } else {
                view = convertView;
            }

            EcouponsData coupon = getCoupon(position);

            // Drawing the selected row is where selectedCoupon and selectedIndex are written, so a
            // redraw can change them.
            if (selectedPosition == position) {
                selectedCoupon = coupon;

                // Alternates drawables by parity: odd positions such as 1 get the selected_bg_even
                // drawable, and even positions such as 0 get the selected_bg_odd drawable.
                int pos = position % 2;
                if (pos > 0) {
                    view.setBackgroundResource(R.drawable.promotion_list_selected_bg_even);
                } else {
                    view.setBackgroundResource(R.drawable.promotion_list_selected_bg_odd);
                }
                selectedIndex = selectedPosition;
            } else {
                // Rows that are not selected get the same parity split, using the selectable
                // background drawables.
                int pos = position % 2;
                if (pos > 0) {
                    view.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.listview_item_background_even_selectable));
                } else {
                    view.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.listview_item_background_odd_selectable));
                }
            }

            ((TextView) view.findViewById(R.id.name)).setText(coupon.getCouponName());
            BannerUtil.setBannerImage((ImageView) view.findViewById(R.id.image), getCoupon(position).getIconNormal());
            ImageView arrowImage = (ImageView) view.findViewById(R.id.arrowImage);
            arrowImage.setVisibility(View.GONE);
            ImageView statusImage = (ImageView) view.findViewById(R.id.statusImage);
            // The status badge shows when the coupon is full or full for this user, and is hidden
            // otherwise, so recycled rows do not keep a stale badge.
            if (getCoupon(position).getIsFull() == 1 || getCoupon(position).getIsUserFull() == 1) {
                statusImage.setVisibility(View.VISIBLE);

                int res = R.drawable.promotion_mycoupon_list_eng_full;
                // Chooses the badge art by language: Simplified Chinese, then Traditional Chinese,
                // with the English art as the default.
                if (Utils.isSimplifiedChinese()) {
                    res = R.drawable.promotion_mycoupon_list_sc_full;
                } else if (Utils.isTraditionalChinese()) {
                    res = R.drawable.promotion_mycoupon_list_tc_full;
                }

                statusImage.setImageResource(res);
            } else {
                statusImage.setVisibility(View.GONE);
            }
            return view;
        }

        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }
    }

    /**
     * Loads the coupon list off the main thread. Its result builds the adapter and starts the
     * selection chain.
     */
    class CouponListTask extends ManagedAsyncTask<Void, Void, List<EcouponsData>> {

        public CouponListTask(Context context) {
            // The DataManager.COUPON_LIST key is passed to ManagedAsyncTask with the context.
            super(context, DataManager.COUPON_LIST);
        }

        @Override
        protected List<EcouponsData> runInBackground(Void... params) throws Exception {
            return DataManager.getInstance().getCouponList();
        }

        @Override
        protected void onResult(List<EcouponsData> result) {
            // Drops the result when the fragment's view is gone.
            if (getView() == null) {
                return;
            }

            // A null result shows the empty view and leaves the old adapter in place.
            if (result == null) {
                getView().findViewById(R.id.emptyView).setVisibility(View.VISIBLE);
            } else {
                // An empty list also shows the empty view, but still installs a new, empty
                // adapter, and no row is clicked.
                if (result.size() == 0) {
                    getView().findViewById(R.id.emptyView).setVisibility(View.VISIBLE);
                } else {
                    getView().findViewById(R.id.emptyView).setVisibility(View.GONE);
                }
                // Replaces any earlier adapter, so the previous selection state in the adapter is
                // lost. Only the static selectedIndex carries it over.
                couponAdapter = new CouponAdapter(result);
                couponListView.setAdapter(couponAdapter);
                // With at least one row, a row is clicked in code so that onCouponSelected runs
                // and the detail pane fills. That row is the one at selectedIndex if an index was
                // kept and lies within the new list, otherwise row 0. For example, a kept index
                // of 2 clicks the third row of
                // the new list. The View passed in is a throwaway.
                if (couponAdapter.getCount() > 0) {
                    if (selectedIndex != -1 && selectedIndex < couponAdapter.getCount()) {
                        couponListView.performItemClick(new View(getActivity()), selectedIndex, 0);
                    } else {
                        couponListView.performItemClick(new View(getActivity()), 0, 0);
                    }
                }
                // Asks for a redraw after the programmatic click, so the highlight and the badges
                // match the new list.
                couponAdapter.notifyDataSetChanged();
            }


        }
    }

    /**
     * Fetches one coupon's detail by id string and hands the localized record to showDetail.
     */
    class CouponDetailTask extends ManagedAsyncTask<String, Void, JsonResultData<EcouponsDetailData>> {

        public CouponDetailTask(Context context) {
            super(context, DataManager.COUPON_DETAIL);
        }

        @Override
        protected JsonResultData<EcouponsDetailData> runInBackground(String... params) throws Exception {
            return DataManager.getInstance().getCouponDetail(params[0]);
        }

        @Override
        protected void onResult(JsonResultData<EcouponsDetailData> result) {
            // A null response or an empty payload leaves the pane as it was; showDetail is not
            // called.
            if (result != null && result.getResult() != null) {
                // Picks the copy for the current language code before display.
                EcouponsDetailData detail = Utils.getLocalized(result.getResult(), Utils.getLanguageCode());
                showDetail(detail);
            }
        }
    }

    /**
     * Claims the coupon whose id is given. onResult sorts the outcome into user-full, full, server
     * message, no network or success.
     */
    private class ClaimCouponTask extends
            ManagedAsyncTask<Long, Void, JsonResultData<HashMap<String, String>>> {
        private AlertOkFragment alertDialog;

        public ClaimCouponTask(Context context) {
            super(context, DataManager.CLAIM_COUPON);

        }

        @Override
        protected JsonResultData<HashMap<String, String>> runInBackground(Long... params) throws Exception {
            return DataManager.getInstance().claimCoupon(String.valueOf(params[0]));
        }

        @Override
        protected void onResult(final JsonResultData<HashMap<String, String>> result) {
            // Error code 0 means success. Any other code in a non-null result is handled in this
            // branch.
            if (result != null && result.getErrorCode() != 0) {
                // Codes -111 and -107 mark the selected coupon as full for this user, then update
                // the pane and the list and show the cancel dialog.
                if (result.getErrorCode() == -111 || result.getErrorCode() == -107) {
                    // The flag is set before the view check, so the model changes even if the
                    // fragment view is gone.
                    selectedCoupon.setIsUserFull(1);
                    if (getView() == null) {
                        return;
                    }
                    showFullState(true);
                    couponAdapter.notifyDataSetChanged();
                    showDownloadCancelDialog();
                } else if (result.getErrorCode() == -108 || result.getErrorCode() == -109 || result.getErrorCode() == -110 || result.getErrorCode() == -106) {
                    selectedCoupon.setIsFull(1);
                    if (getView() == null) {
                        return;
                    }
                    showFullState(false);
                    couponAdapter.notifyDataSetChanged();
                } else {
                    alertDialog = AlertOkFragment.newInstance(result.getErrorMessage());
                    char[] cs = new char[6];
                    cs[4] = (char) (0x6a5c ^ 0x6a33);
                    cs[3] = (char) (cs[4] ^ 3);
                    cs[0] = (char) (cs[3] ^ 8);
                    cs[2] = (char) (cs[0] ^ 5);
                    cs[5] = (char) (cs[4] ^ 8);
                    cs[1] = (char) (cs[2] ^ 8);
                    alertDialog.show(getFragmentManager(), new String(cs).intern());
                }
            } else {
                // A null result shows the no-network message.
                if (result == null) {
                    alertDialog = AlertOkFragment.newInstance(getResources().getString(R.string.app_no_network_available));
                    char[] cs = new char[6];
                    cs[1] = (char) (0x7845 ^ 0x782c);
                    cs[5] = (char) (cs[1] ^ 0xe);
                    cs[0] = (char) (cs[1] ^ 0xd);
                    cs[4] = (char) (cs[5] ^ 8);
                    cs[2] = (char) (cs[1] ^ 8);
                    cs[3] = (char) (cs[2] ^ 0xd);
                    alertDialog.show(getFragmentManager(), new String(cs).intern());
                } else {
                    // Reached only when the result is non-null with error code 0.
                    showDownloadCompleteDialog();
                }
            }

        }


    }

    /**
     * Makes the same claimCoupon call as ClaimCouponTask. It is started only for a coupon that is
     * full for this user but not full overall, and it reports the outcome without changing any
     * flag.
     */
    private class CouponStatusTask extends ManagedAsyncTask<Long, Void, JsonResultData<HashMap<String, String>>> {
        private AlertOkFragment alertDialog;

        public CouponStatusTask(Context context) {
            // Uses the same DataManager.CLAIM_COUPON key as ClaimCouponTask.
            super(context, DataManager.CLAIM_COUPON);
        }

        @Override
        protected JsonResultData<HashMap<String, String>> runInBackground(Long... params) throws Exception {
            return DataManager.getInstance().claimCoupon(String.valueOf(params[0]));
        }

        @Override
        protected void onResult(JsonResultData<HashMap<String, String>> result) {

            // Codes -111 and -107 show the cancel dialog, and other non-zero codes show the server
            // message. A result with code 0 gets no response at all.
            if (result != null && result.getErrorCode() != 0) {
                if (result.getErrorCode() == -111 || result.getErrorCode() == -107) {
                    showDownloadCancelDialog();
                } else {
                    alertDialog = AlertOkFragment.newInstance(result.getErrorMessage());
                    char[] cs = new char[6];
                    cs[5] = (char) (0xffffb9ec ^ 0xffffb98b);
                    cs[4] = (char) (cs[5] ^ 8);
                    cs[2] = (char) (cs[4] ^ 0xe);
                    cs[1] = (char) (cs[2] ^ 8);
                    cs[0] = (char) (cs[1] ^ 0xd);
                    cs[3] = (char) (cs[4] ^ 3);
                    alertDialog.show(getFragmentManager(), new String(cs).intern());
                }
            } else if (result == null) {
                alertDialog = AlertOkFragment.newInstance(getResources().getString(R.string.app_no_network_available));
                char[] cs = new char[6];
                cs[0] = (char) (0xffff9fcb ^ 0xffff9faf);
                cs[5] = (char) (cs[0] ^ 3);
                cs[1] = (char) (cs[5] ^ 0xe);
                cs[2] = (char) (cs[5] ^ 6);
                cs[4] = (char) (cs[1] ^ 6);
                cs[3] = (char) (cs[5] ^ 0xb);
                alertDialog.show(getFragmentManager(), new String(cs).intern());
            }


        }
    }

}
