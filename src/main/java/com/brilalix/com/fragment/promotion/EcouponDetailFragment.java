/*
 * Shows one e-coupon's details, lets the user claim it, and switches to a "full" panel when the
 * coupon or the user has reached a limit. initViews reads the coupon id, name, content and two
 * flags from the fragment arguments, wires the share, contact, clause and apply controls, then
 * either starts CouponDetailTask or binds a coupon built from the arguments; onVisible refreshes
 * labels and starts the fetch again. A fetched result is kept in detailResult, which the two
 * nested list fragments read back through their reference to this fragment, while bindCoupon
 * stores the localized coupon in the public coupon field that sharing and the detail WebView read.
 * CouponApplyTask turns the server's error code into a dialog or into the full-state panel by
 * setting notFullFlag or userFullFlag. Views are looked up through getView() on each use, so most
 * methods need the fragment's view to exist.
 */
package com.brilalix.com.fragment.promotion;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brilalix.com.AppConfig;
import com.brilalix.com.ManagedAsyncTask;
import com.brilalix.com.R;
import com.brilalix.com.data.EcouponsDetailData;
import com.brilalix.com.data.JsonResultData;
import com.brilalix.com.data.PromotionContactData;
import com.brilalix.com.fragment.AlertDialogFragment;
import com.brilalix.com.fragment.AlertOkFragment;
import com.brilalix.com.fragment.BaseContentFragment;
import com.brilalix.com.fragment.BaseFragment;
import com.brilalix.com.manager.DataManager;
import com.brilalix.com.manager.ShareHelper;
import com.brilalix.com.util.BannerUtil;
import com.brilalix.com.util.Logger2;
import com.brilalix.com.util.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Content fragment whose layout comes from getLayoutResID; initViews runs the first setup and
 * onVisible repeats the refresh each time the page is shown. The nested classes reach into its
 * private detailResult field and its flags, so their behaviour depends on the state this class
 * keeps.
 */
public class EcouponDetailFragment extends BaseContentFragment {
    /**
     * Filled from the arguments in initViews; Bundle.getLong returns 0 for a missing key, so the
     * field is never null after initViews and the apply click can unbox it. The same value goes to
     * both tasks: as a String to the detail fetch and as a long to the apply call.
     */
    protected Long couponId;
    private String couponName;
    private String couponContent;
    /**
     * Stays null until CouponDetailTask gets a non-null result, so the contact and clause
     * fragments return null contacts or a null clause key if opened before the fetch ends. A later
     * fetch with a null result keeps the earlier value.
     */
    private JsonResultData<EcouponsDetailData> detailResult;
    /**
     * A value of 1 means the coupon itself is full and leads to showFullState(false); it is
     * checked before userFullFlag wherever both are read. Bundle.getInt gives 0 for a missing key,
     * which leaves the panel hidden.
     */
    protected int notFullFlag;
    /**
     * A value of 1 means this user has reached their limit and leads to showFullState(true), but
     * only when notFullFlag is not 1. CouponApplyTask sets it to 1 for error codes -111 and -107.
     */
    protected int userFullFlag;
    /**
     * Assigned only inside the runnable that onVisible posts, so it is null until the fragment has
     * been shown once.
     */
    private ScrollView scrollView;

    /**
     * Builds the pattern for the public dateFormat field once per instance.
     */
    public EcouponDetailFragment() {
        // Each element is computed by XOR from a constant or from an element set earlier, so the
        // order of these assignments matters: moving a line above the one it reads from would
        // leave that char as zero. The same rule holds for every char array built this way in the
        // class.
        char[] pattern = new char[10];
        pattern[3] = (char) (0x2fa1 ^ 0x2fd8);
        pattern[4] = (char) (pattern[3] ^ 0x54);
        pattern[2] = (char) (pattern[4] ^ 0x54);
        pattern[6] = (char) (pattern[2] ^ 0x34);
        pattern[5] = (char) (pattern[4] ^ 0x60);
        pattern[1] = (char) (pattern[3] ^ 0);
        pattern[8] = (char) (pattern[1] ^ 0x1d);
        pattern[0] = (char) (pattern[2] ^ 0);
        pattern[9] = (char) (pattern[1] ^ 0x1d);
        pattern[7] = (char) (pattern[2] ^ 0x54);
        // intern() returns the pooled copy of the string, so equal patterns share one String
        // object.
        String datePattern = new String(pattern).intern();
        // SimpleDateFormat uses the default locale here and is not thread-safe, so the instance
        // should only be used from one thread.
        dateFormat = new SimpleDateFormat(datePattern);
    }

    /**
     * Runs once the view exists: it reads the arguments, sets click listeners, starts the first
     * load and applies the full state. Every getView() call below needs the view to be created
     * already.
     */
    @Override
    public void initViews() {
        // getArguments() is dereferenced without a null check, so the fragment must be given an
        // arguments bundle before this runs.
        Bundle bundle = getArguments();
        // The key for the coupon id is put together one char at a time; element 1 is set first
        // from a constant and the rest are derived from it or from each other.
        char[] couponIdKey = new char[8];
        couponIdKey[1] = (char) (0xffffa95f ^ 0xffffa930);
        couponIdKey[0] = (char) (couponIdKey[1] ^ 0xc);
        couponIdKey[2] = (char) (couponIdKey[1] ^ 0x1a);
        couponIdKey[7] = (char) (couponIdKey[2] ^ 0x11);
        couponIdKey[5] = (char) (couponIdKey[7] ^ 0xa);
        couponIdKey[6] = (char) (couponIdKey[7] ^ 0x2d);
        couponIdKey[3] = (char) (couponIdKey[1] ^ 0x1f);
        couponIdKey[4] = (char) (couponIdKey[1] ^ 0);
        // getLong autoboxes into the Long field; a missing or differently typed key gives 0, which
        // is then sent to the server as the id.
        couponId = bundle.getLong(new String(couponIdKey).intern());
        // The key for the coupon name; element 4 is set first and the others depend on it.
        char[] couponNameKey = new char[5];
        couponNameKey[4] = (char) (0xffff9098 ^ 0xffff90fd);
        couponNameKey[1] = (char) (couponNameKey[4] ^ 0xc);
        couponNameKey[0] = (char) (couponNameKey[4] ^ 0x11);
        couponNameKey[2] = (char) (couponNameKey[4] ^ 0x11);
        couponNameKey[3] = (char) (couponNameKey[1] ^ 5);
        // getString returns null for a missing key; the name is only used if the coupon is built
        // locally instead of fetched.
        couponName = bundle.getString(new String(couponNameKey).intern());
        // The key for the coupon content; element 6 is the seed the others derive from.
        char[] couponContentKey = new char[7];
        couponContentKey[6] = (char) (0xffff8df6 ^ 0xffff8d82);
        couponContentKey[2] = (char) (couponContentKey[6] ^ 0x1a);
        couponContentKey[4] = (char) (couponContentKey[6] ^ 0x11);
        couponContentKey[5] = (char) (couponContentKey[6] ^ 0x1a);
        couponContentKey[1] = (char) (couponContentKey[5] ^ 1);
        couponContentKey[3] = (char) (couponContentKey[4] ^ 0x11);
        couponContentKey[0] = (char) (couponContentKey[1] ^ 0xc);
        // Like the name, this content only reaches the screen through the local branch further
        // down.
        couponContent = bundle.getString(new String(couponContentKey).intern());
        // The key for notFullFlag; element 5 is computed first.
        char[] notFullKey = new char[6];
        notFullKey[5] = (char) (0x2b8b ^ 0x2be7);
        notFullKey[2] = (char) (notFullKey[5] ^ 0x2a);
        notFullKey[0] = (char) (notFullKey[5] ^ 5);
        notFullKey[1] = (char) (notFullKey[2] ^ 0x35);
        notFullKey[4] = (char) (notFullKey[0] ^ 5);
        notFullKey[3] = (char) (notFullKey[2] ^ 0x33);
        // getInt returns 0 when the key is absent, which counts as not full.
        notFullFlag = bundle.getInt(new String(notFullKey).intern());
        // The key for userFullFlag; element 1 is the seed.
        char[] userFullKey = new char[10];
        userFullKey[1] = (char) (0xffffa85f ^ 0xffffa82c);
        userFullKey[3] = (char) (userFullKey[1] ^ 0);
        userFullKey[4] = (char) (userFullKey[1] ^ 0x16);
        userFullKey[7] = (char) (userFullKey[3] ^ 6);
        userFullKey[5] = (char) (userFullKey[7] ^ 7);
        userFullKey[0] = (char) (userFullKey[5] ^ 0x1b);
        userFullKey[6] = (char) (userFullKey[5] ^ 0x34);
        userFullKey[9] = (char) (userFullKey[3] ^ 0x1f);
        userFullKey[8] = (char) (userFullKey[6] ^ 0x2a);
        userFullKey[2] = (char) (userFullKey[1] ^ 0x26);
        // Both flags are read before the full-state check at the end of this method, which depends
        // on them.
        userFullFlag = bundle.getInt(new String(userFullKey).intern());
        ((ImageView) getView().findViewById(R.id.favoriteBtn)).setVisibility(View.GONE);
        // The share button is looked up once and held in a local so the visibility change and the
        // listener use the same view.
        ImageView shareBtnImg = (ImageView) getView().findViewById(R.id.shareBtn);
        // The button starts hidden, so the listener below only takes effect once the button is
        // made visible again.
        shareBtnImg.setVisibility(View.GONE);
        // On click, a PromotionDialogFragment is opened with a sharing callback; each callback
        // method builds fresh share data from the current coupon field, so it shares whatever
        // coupon is bound when the user picks an option, not the one bound when the button was
        // wired.
        shareBtnImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog title comes from a string resource, resolved at click time, so it
                // follows the current locale.
                String title = getString(R.string.label_share_promotion);
                // The first argument is an empty string and the second is the title.
                PromotionDialogFragment fragment = PromotionDialogFragment.newInstance("", title);
                // Each callback method below maps to one share target; the ones that set a package
                // name send the data to that package directly through sendShare.
                fragment.setOnSharingListener(new ShareHelper.ShareCallback() {
                    @Override
                    public void onStart() {
                        // Built on each call, so the share reflects the current value of coupon.
                        ShareHelper.ShareData data = buildShareData();
                        // The seed is a constant int expression computed at compile time;
                        // startPackageChars XORs it into its first char and the (char) cast keeps
                        // only the low 16 bits, so changing any digit here changes every char of
                        // the package name.
                        char[] packageChars = startPackageChars((0x6ad62c93 ^ 0x172e06fa) - 128);
                        // The package name set on the data decides which app sendShare targets.
                        data.setPackageName(new String(packageChars).intern());
                        ShareHelper.sendShare(getActivity(), data);
                    }

                    @Override
                    public void onFailure() {

                    }

                    // Same flow as onStart but with a 14-char name from progressPackageChars.
                    @Override
                    public void onProgress() {
                        ShareHelper.ShareData data = buildShareData();
                        // Subtracting a negative adds it, so the seed is 272966388 + 62669095 -
                        // 128 = 335635355, which fits in an int; only its low 16 bits affect the
                        // result.
                        char[] packageChars = progressPackageChars(272966388 - -62669095 - 128);
                        data.setPackageName(new String(packageChars).intern());
                        ShareHelper.sendShare(getActivity(), data);
                    }

                    // Same flow again with a 21-char name from successPackageChars.
                    @Override
                    public void onSuccess() {
                        ShareHelper.ShareData data = buildShareData();
                        // 944106938 + 717214551 + 85 = 1661321574, still below Integer.MAX_VALUE,
                        // so no overflow occurs before the XOR.
                        char[] packageChars = successPackageChars(944106938 + 717214551 + 85);
                        data.setPackageName(new String(packageChars).intern());
                        ShareHelper.sendShare(getActivity(), data);
                    }

                    // Uses shareOrInstall with no package name set, unlike the three methods
                    // above.
                    @Override
                    public void onCancel() {
                        ShareHelper.ShareData data = buildShareData();
                        ShareHelper.shareOrInstall(getActivity(), data);
                    }

                    // Uses the plain share call with no package name set.
                    @Override
                    public void onFinish() {
                        ShareHelper.ShareData data = buildShareData();
                        ShareHelper.share(getActivity(), data);
                    }

                    // Returns an empty ShareData when coupon is null, so a share started before
                    // any coupon is bound carries no fields; otherwise it fills title, images,
                    // content and share title and writes three debug log lines.
                    public ShareHelper.ShareData buildShareData() {
                        ShareHelper.ShareData data = new ShareHelper.ShareData();
                        if (coupon != null) {
                            // A fixed 17-char detail title, built from element 5 outward; every
                            // index from 0 to 16 is set before the String is made.
                            char[] detailTitleChars = new char[17];
                            detailTitleChars[5] = (char) (0x1b60 ^ 0x1b0e);
                            detailTitleChars[6] = (char) (detailTitleChars[5] ^ 9);
                            detailTitleChars[3] = (char) (detailTitleChars[6] ^ 0x15);
                            detailTitleChars[13] = (char) (detailTitleChars[6] ^ 0x13);
                            detailTitleChars[10] = (char) (detailTitleChars[13] ^ 0x1b);
                            detailTitleChars[9] = (char) (detailTitleChars[6] ^ 0x15);
                            detailTitleChars[12] = (char) (detailTitleChars[10] ^ 0);
                            detailTitleChars[1] = (char) (detailTitleChars[12] ^ 7);
                            detailTitleChars[14] = (char) (detailTitleChars[12] ^ 6);
                            detailTitleChars[7] = (char) (detailTitleChars[12] ^ 0x30);
                            detailTitleChars[4] = (char) (detailTitleChars[7] ^ 0x36);
                            detailTitleChars[8] = (char) (detailTitleChars[14] ^ 0x19);
                            detailTitleChars[11] = (char) (detailTitleChars[1] ^ 5);
                            detailTitleChars[0] = (char) (detailTitleChars[13] ^ 7);
                            detailTitleChars[15] = (char) (detailTitleChars[6] ^ 8);
                            detailTitleChars[2] = (char) (detailTitleChars[12] ^ 0xe);
                            detailTitleChars[16] = (char) (detailTitleChars[15] ^ 1);
                            data.setDetailTitle(new String(detailTitleChars).intern());
                            // As written, the big image URL takes getCouponContent and the content
                            // field below takes getCouponName; any change must keep what
                            // ShareHelper expects in each field.
                            data.setBigImageUrl(coupon.getCouponContent());
                            data.setContent(coupon.getCouponName());
                            // The share title is the period label, a one-char separator, the start
                            // date, a three-char separator, and the end date, in that order.
                            String periodLabel = getString(R.string.promotion_period);
                            // A single-char array holding the separator placed after the period
                            // label.
                            char[] labelSeparator = {(char) (0xffffea81 ^ 0xffffeaa1)};
                            String separator = new String(labelSeparator).intern();
                            // A null start or end date is concatenated as the text "null" by Java
                            // string concatenation, since these values are not checked here.
                            String startDate = coupon.getStartDate();
                            // The three-char separator between the two dates; element 1 is set
                            // first and elements 2 and 0 derive from it.
                            char[] dateSeparator = new char[3];
                            dateSeparator[1] = (char) (0x796e ^ 0x7943);
                            dateSeparator[2] = (char) (dateSeparator[1] ^ 0xd);
                            dateSeparator[0] = (char) (dateSeparator[2] ^ 0);
                            // For a label L, start date S and end date E, the result is L, then
                            // the one-char separator, S, the three-char separator, then E.
                            data.setShareTitle(periodLabel + separator + startDate + new String(dateSeparator).intern()
                                    + coupon.getEndDate());
                            // The small share image uses getIconBig, while the big image above
                            // uses the content field.
                            data.setImageUrl(coupon.getIconBig());
                            // A 21-char debug message; element 11 is the seed and all 21 slots are
                            // assigned before use.
                            char[] logChars = new char[21];
                            logChars[11] = (char) (0xfffff710 ^ 0xfffff779);
                            logChars[19] = (char) (logChars[11] ^ 7);
                            logChars[13] = (char) (logChars[19] ^ 0x28);
                            logChars[1] = (char) (logChars[13] ^ 0x25);
                            logChars[3] = (char) (logChars[13] ^ 0x33);
                            logChars[0] = (char) (logChars[19] ^ 0x2b);
                            logChars[15] = (char) (logChars[0] ^ 0x24);
                            logChars[5] = (char) (logChars[19] ^ 1);
                            logChars[4] = (char) (logChars[15] ^ 0x11);
                            logChars[14] = (char) (logChars[19] ^ 0x1c);
                            logChars[2] = (char) (logChars[11] ^ 6);
                            logChars[17] = (char) (logChars[19] ^ 3);
                            logChars[20] = (char) (logChars[19] ^ 0x1a);
                            logChars[18] = (char) (logChars[3] ^ 0x10);
                            logChars[16] = (char) (logChars[20] ^ 0x13);
                            logChars[12] = (char) (logChars[3] ^ 0x19);
                            logChars[10] = (char) (logChars[20] ^ 0x15);
                            logChars[6] = (char) (logChars[15] ^ 0xf);
                            logChars[9] = (char) (logChars[2] ^ 0x1b);
                            logChars[7] = (char) (logChars[11] ^ 0x2d);
                            logChars[8] = (char) (logChars[7] ^ 0x21);
                            // The tag passed to Logger2.debug is AppConfig.className.
                            Logger2.debug(AppConfig.className, new String(logChars).intern());
                            // A nine-char prefix for the logged coupon content.
                            char[] contentLogPrefix = new char[9];
                            contentLogPrefix[0] = (char) (0xffffda74 ^ 0xffffda17);
                            contentLogPrefix[5] = (char) (contentLogPrefix[0] ^ 0xd);
                            contentLogPrefix[3] = (char) (contentLogPrefix[5] ^ 0x1a);
                            contentLogPrefix[6] = (char) (contentLogPrefix[5] ^ 0x1a);
                            contentLogPrefix[7] = (char) (contentLogPrefix[0] ^ 0x59);
                            contentLogPrefix[1] = (char) (contentLogPrefix[5] ^ 1);
                            contentLogPrefix[4] = (char) (contentLogPrefix[3] ^ 0x11);
                            contentLogPrefix[8] = (char) (contentLogPrefix[4] ^ 0x45);
                            contentLogPrefix[2] = (char) (contentLogPrefix[8] ^ 0x4e);
                            Logger2.debug(AppConfig.className, new String(contentLogPrefix).intern() + coupon.getCouponContent());
                            // A nine-char prefix for the logged coupon detail; getCouponDetail is
                            // read only for logging in this method.
                            char[] detailLogPrefix = new char[9];
                            detailLogPrefix[8] = (char) (0xc07 ^ 0xc27);
                            detailLogPrefix[3] = (char) (detailLogPrefix[8] ^ 0x54);
                            detailLogPrefix[2] = (char) (detailLogPrefix[8] ^ 0x53);
                            detailLogPrefix[6] = (char) (detailLogPrefix[8] ^ 0x4c);
                            detailLogPrefix[7] = (char) (detailLogPrefix[8] ^ 0x1a);
                            detailLogPrefix[4] = (char) (detailLogPrefix[2] ^ 0x12);
                            detailLogPrefix[1] = (char) (detailLogPrefix[4] ^ 4);
                            detailLogPrefix[5] = (char) (detailLogPrefix[2] ^ 0x1a);
                            detailLogPrefix[0] = (char) (detailLogPrefix[2] ^ 0x17);
                            Logger2.debug(AppConfig.className, new String(detailLogPrefix).intern() + coupon.getCouponDetail());
                        }
                        // The same ShareData object is returned in both cases; callers may then
                        // set a package name on it.
                        return data;
                    }

                    // Builds a 21-char array from a seed: element 15 comes from the seed's low 16
                    // bits XOR a constant, and every other element is derived from an element set
                    // before it, so the seed alone decides the whole result.
                    private char[] successPackageChars(int seed) {
                        char[] chars = new char[21];
                        chars[15] = (char) (0xffffc108 ^ seed);
                        chars[14] = (char) (chars[15] ^ 0xf);
                        chars[11] = (char) (chars[14] ^ 0xf);
                        chars[1] = (char) (chars[11] ^ 0x1e);
                        chars[0] = (char) (chars[15] ^ 4);
                        chars[9] = (char) (chars[14] ^ 0xd);
                        chars[19] = (char) (chars[1] ^ 0x19);
                        chars[5] = (char) (chars[15] ^ 0x18);
                        chars[6] = (char) (chars[0] ^ 0xf);
                        chars[13] = (char) (chars[5] ^ 0x58);
                        chars[7] = (char) (chars[19] ^ 0x1b);
                        chars[10] = (char) (chars[14] ^ 8);
                        chars[17] = (char) (chars[14] ^ 0x13);
                        chars[18] = (char) (chars[7] ^ 0x1d);
                        chars[8] = (char) (chars[0] ^ 0x44);
                        chars[3] = (char) (chars[14] ^ 0xf);
                        chars[16] = (char) (chars[1] ^ 0x14);
                        chars[2] = (char) (chars[0] ^ 0x44);
                        chars[12] = (char) (chars[0] ^ 0xf);
                        chars[20] = (char) (chars[1] ^ 0x14);
                        chars[4] = (char) (chars[12] ^ 4);
                        return chars;
                    }

                    // Builds a 14-char array the same way, starting from element 10.
                    private char[] progressPackageChars(int seed) {
                        char[] chars = new char[14];
                        chars[10] = (char) (0x63ef ^ seed);
                        chars[12] = (char) (chars[10] ^ 0x19);
                        chars[6] = (char) (chars[12] ^ 3);
                        chars[13] = (char) (chars[6] ^ 3);
                        chars[8] = (char) (chars[12] ^ 8);
                        chars[1] = (char) (chars[10] ^ 0x1b);
                        chars[9] = (char) (chars[1] ^ 1);
                        chars[7] = (char) (chars[13] ^ 0xe);
                        chars[11] = (char) (chars[1] ^ 0x41);
                        chars[3] = (char) (chars[10] ^ 0x5a);
                        chars[4] = (char) (chars[9] ^ 0x1a);
                        chars[2] = (char) (chars[1] ^ 2);
                        chars[0] = (char) (chars[4] ^ 0x17);
                        chars[5] = (char) (chars[3] ^ 0x4b);
                        return chars;
                    }

                    // Builds a 12-char array the same way, starting from element 6; element 9
                    // equals element 6 because it is XORed with 0.
                    private char[] startPackageChars(int seed) {
                        char[] chars = new char[12];
                        chars[6] = (char) (0x2988 ^ seed);
                        chars[5] = (char) (chars[6] ^ 9);
                        chars[4] = (char) (chars[5] ^ 0x1f);
                        chars[11] = (char) (chars[5] ^ 0x18);
                        chars[9] = (char) (chars[6] ^ 0);
                        chars[3] = (char) (chars[11] ^ 0x5e);
                        chars[10] = (char) (chars[6] ^ 0x11);
                        chars[0] = (char) (chars[5] ^ 0xb);
                        chars[8] = (char) (chars[5] ^ 0x1b);
                        chars[7] = (char) (chars[5] ^ 0x1c);
                        chars[2] = (char) (chars[8] ^ 0x1e);
                        chars[1] = (char) (chars[7] ^ 0x1b);
                        return chars;
                    }
                });
                // The fragment manager is read at click time, so the fragment has to be attached
                // when the button is pressed.
                FragmentManager fragmentManager = getFragmentManager();
                // A six-char tag used to find the shown dialog in the fragment manager.
                char[] dialogTag = new char[6];
                dialogTag[0] = (char) (0xffffded3 ^ 0xffffdeb7);
                dialogTag[3] = (char) (dialogTag[0] ^ 8);
                dialogTag[4] = (char) (dialogTag[0] ^ 0xb);
                dialogTag[2] = (char) (dialogTag[0] ^ 5);
                dialogTag[1] = (char) (dialogTag[0] ^ 0xd);
                dialogTag[5] = (char) (dialogTag[2] ^ 6);
                // show() commits the dialog transaction through the given manager.
                fragment.show(fragmentManager, new String(dialogTag).intern());
            }
        });
        ((TextView) getView().findViewById(R.id.contactView)).setOnClickListener(new View.OnClickListener() {
            // Opens the contact list on top of this fragment instead of replacing it.
            @Override
            public void onClick(View v) {
                // The list fragment gets a reference to this fragment so it can read detailResult
                // when it builds its contacts.
                BaseFragment fragment = new E1CustomContactInfoListItemFragment(EcouponDetailFragment.this);
                Bundle bundle = new Bundle();
                // A five-char argument key for the list's title; element 0 is the seed.
                char[] titleKey = new char[5];
                titleKey[0] = (char) (0xffff837e ^ 0xffff830a);
                titleKey[3] = (char) (titleKey[0] ^ 0x18);
                titleKey[4] = (char) (titleKey[0] ^ 0x11);
                titleKey[1] = (char) (titleKey[0] ^ 0x1d);
                titleKey[2] = (char) (titleKey[4] ^ 0x11);
                // The title value is the localized promotion contact string.
                bundle.putString(new String(titleKey).intern(), getString(R.string.promotion_contact));
                fragment.setArguments(bundle);
                // hide plus add keeps this fragment and its views alive under the new one, and
                // addToBackStack(null) lets Back pop the list and show this fragment again with
                // its state unchanged.
                getFragmentManager().beginTransaction()
                        .hide(EcouponDetailFragment.this)
                        .add(R.id.content_frame, fragment)
                        .addToBackStack(null)
                        .commit();
            }
        });

        ((TextView) getView().findViewById(R.id.clauseView)).setOnClickListener(new View.OnClickListener() {
            // Same navigation as the contact view, but for the terms list built from the coupon's
            // clause text.
            @Override
            public void onClick(View v) {
                // The clause fragment also holds this fragment so it can read detailResult later.
                BaseFragment fragment = new E2CustomClauseInfoListItemFragment(EcouponDetailFragment.this);
                Bundle bundle = new Bundle();
                // The title key is built separately here but follows the same pattern as in the
                // contact listener.
                char[] titleKey = new char[5];
                titleKey[0] = (char) (0xffff8b04 ^ 0xffff8b70);
                titleKey[3] = (char) (titleKey[0] ^ 0x18);
                titleKey[2] = (char) (titleKey[0] ^ 0);
                titleKey[4] = (char) (titleKey[3] ^ 9);
                titleKey[1] = (char) (titleKey[2] ^ 0x1d);
                // The title value is the localized promotion clause string.
                bundle.putString(new String(titleKey).intern(), getString(R.string.promotion_clause));
                fragment.setArguments(bundle);
                // Same hide, add and back-stack sequence as the contact view.
                getFragmentManager().beginTransaction()
                        .hide(EcouponDetailFragment.this)
                        .add(R.id.content_frame, fragment)
                        .addToBackStack(null)
                        .commit();
            }
        });
        // Starts the apply request with a progress dialog; the result is handled in
        // CouponApplyTask.onResult.
        getView().findViewById(R.id.apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // couponId was set from getLong earlier in this method, so unboxing has a value
                // unless something later sets the field to null.
                new CouponApplyTask(getHomeActivity()).withDialog().executeParallel(couponId.longValue());
            }
        });
        // isRemoteFetchEnabled returns true in this class, so the else branch runs only if a
        // subclass overrides it to return false.
        if (isRemoteFetchEnabled()) {
            // The id is sent as a String; the result is bound when the task calls onResult.
            new CouponDetailTask(getHomeActivity()).withDialog().executeParallel(String.valueOf(couponId));
        } else {
            // The local coupon has only a name and content, so dates and icons stay unset and the
            // period title comes out empty if those getters return null.
            coupon = new EcouponsDetailData();
            coupon.setCouponName(couponName);
            coupon.setCouponContent(couponContent);
            // bindCoupon also assigns the coupon field used by sharing and the detail WebView.
            bindCoupon(coupon);
        }
        // Called right after the fetch is started, not after it finishes, since the task runs
        // asynchronously.
        getHomeActivity().onContentReady();

        // notFullFlag wins over userFullFlag: with both set to 1, the coupon-full text is shown.
        if (notFullFlag == 1) {
            showFullState(false);
        } else if (userFullFlag == 1) {
            showFullState(true);
        }

    }

    /**
     * Shown after a successful apply; the title says the download is complete, the message is
     * null, and the buttons use the view and OK labels.
     */
    public void showDownloadCompleteDialog() {
        AlertDialogFragment dialogFragment = AlertDialogFragment.createWithTitleMessageButtons(
                getResources().getString(R.string.coupons_download_complete), null, getResources().getString(R.string.coupons_download_view), getResources().getString(R.string.label_ok));
        // Only the negative button has a listener; it navigates back and then opens another page
        // by a nine-char code.
        dialogFragment.setNegativeListener(new AlertDialogFragment.ButtonClickListener() {
            @Override
            public void onClick() {
                // getHomeActivity() can be null once the fragment is detached, in which case the
                // click does nothing.
                if (getHomeActivity() != null) {
                    // goBack runs before openPage so the new page opens from the previous screen
                    // instead of on top of this detail.
                    goBack();
                    // The page code is built from element 8 outward.
                    char[] pageCode = new char[9];
                    pageCode[8] = (char) (0xffff91ea ^ 0xffff91b9);
                    pageCode[7] = (char) (pageCode[8] ^ 0x1d);
                    pageCode[4] = (char) (pageCode[7] ^ 0x1b);
                    pageCode[0] = (char) (pageCode[4] ^ 0x18);
                    pageCode[2] = (char) (pageCode[7] ^ 0xd);
                    pageCode[1] = (char) (pageCode[2] ^ 0x1a);
                    pageCode[5] = (char) (pageCode[0] ^ 0x1d);
                    pageCode[6] = (char) (pageCode[1] ^ 0x16);
                    pageCode[3] = (char) (pageCode[1] ^ 0x16);
                    getHomeActivity().openPage(new String(pageCode).intern());
                }
            }
        });
        // Six-char tag for this dialog in the fragment manager.
        char[] dialogTag = new char[6];
        dialogTag[5] = (char) (0xffffdc33 ^ 0xffffdc54);
        dialogTag[1] = (char) (dialogTag[5] ^ 0xe);
        dialogTag[0] = (char) (dialogTag[5] ^ 3);
        dialogTag[3] = (char) (dialogTag[0] ^ 8);
        dialogTag[2] = (char) (dialogTag[1] ^ 8);
        dialogTag[4] = (char) (dialogTag[0] ^ 0xb);
        dialogFragment.show(getFragmentManager(), new String(dialogTag).intern());
    }

    /**
     * Shown when the user has reached their limit; it reuses the completion title and the view
     * label, has a cancel button instead of OK, and passes two false flags to the factory.
     */
    public void showDownloadCancelDialog() {
        AlertDialogFragment dialogFragment = AlertDialogFragment.createWithButtonsAndFlags(
                getResources().getString(R.string.coupons_download_complete), null,
                getResources().getString(R.string.coupons_download_view),
                getResources().getString(R.string.label_cancel),
                false, false);
        // The negative button does the same goBack and openPage sequence as the completion dialog.
        dialogFragment.setNegativeListener(new AlertDialogFragment.ButtonClickListener() {
            @Override
            public void onClick() {
                // Same detached-fragment check as in the completion dialog.
                if (getHomeActivity() != null) {
                    goBack();
                    // The page code here starts from element 2 and is built on its own, separate
                    // from the completion dialog's code.
                    char[] pageCode = new char[9];
                    pageCode[2] = (char) (0x73 ^ 0x30);
                    pageCode[0] = (char) (pageCode[2] ^ 0xe);
                    pageCode[1] = (char) (pageCode[0] ^ 0x14);
                    pageCode[6] = (char) (pageCode[2] ^ 0xc);
                    pageCode[3] = (char) (pageCode[1] ^ 0x16);
                    pageCode[8] = (char) (pageCode[2] ^ 0x10);
                    pageCode[4] = (char) (pageCode[8] ^ 6);
                    pageCode[7] = (char) (pageCode[1] ^ 0x17);
                    pageCode[5] = (char) (pageCode[2] ^ 0x13);
                    getHomeActivity().openPage(new String(pageCode).intern());
                }
            }
        });
        // The six-char tag for this dialog.
        char[] dialogTag = new char[6];
        dialogTag[0] = (char) (0x38dc ^ 0x38b8);
        dialogTag[4] = (char) (dialogTag[0] ^ 0xb);
        dialogTag[5] = (char) (dialogTag[0] ^ 3);
        dialogTag[3] = (char) (dialogTag[4] ^ 3);
        dialogTag[1] = (char) (dialogTag[5] ^ 0xe);
        dialogTag[2] = (char) (dialogTag[0] ^ 5);
        dialogFragment.show(getFragmentManager(), new String(dialogTag).intern());
    }

    /**
     * Shows the full panel, picks its message, and hides the detail WebView and the apply button.
     * Nothing in this class makes those views visible again, so the state lasts for the fragment's
     * lifetime. isPersonCount true selects the per-user message; false selects the coupon-full
     * message.
     */
    public void showFullState(boolean isPersonCount) {
        ((ViewGroup) getView().findViewById(R.id.full_coupon)).setVisibility(View.VISIBLE);

        // For example, apply code -107 calls this with true, so the per-user text is shown.
        if (isPersonCount) {
            ((TextView) getView().findViewById(R.id.my_coupon_no_collection)).setText(R.string.lable_mcoupon_user_full);
        } else {
            ((TextView) getView().findViewById(R.id.my_coupon_no_collection)).setText(R.string.lable_mcoupon_full);
        }
        ((WebView) getView().findViewById(R.id.detail_desc_webview)).setVisibility(View.GONE);
        // Hiding apply stops further claims from this screen once a limit is reached.
        getView().findViewById(R.id.apply).setVisibility(View.GONE);

    }

    /**
     * Terms list that takes its clause key from the parent fragment's fetched detail.
     */
    public static class E2CustomClauseInfoListItemFragment extends CustomClauseInfoListItemFragment {

        /**
         * Null when the fragment is created through the no-argument constructor.
         */
        EcouponDetailFragment detailFragment;

        /**
         * The framework recreates fragments through a public no-argument constructor; a fragment
         * made that way has no parent, so getClauseKey returns null.
         */
        public E2CustomClauseInfoListItemFragment() {
        }

        /**
         * Used by the clause click listener so the fetched detail can be reached later.
         */
        public E2CustomClauseInfoListItemFragment(EcouponDetailFragment detailFragment) {
            this.detailFragment = detailFragment;
        }

        @Override
        public String getClauseKey() {
            // Returns null if there is no parent or the fetch has not produced a result yet.
            if (detailFragment == null || detailFragment.detailResult == null) {
                return null;
            } else {
                // Picks the entry matching the current language code from the result and returns
                // its clause text.
                return Utils.getLocalized(detailFragment.detailResult.getResult(), Utils.getLanguageCode()).getCouponTc();
            }
        }
    }

    /**
     * Contact list that builds its single entry from the parent fragment's fetched detail.
     */
    public static class E1CustomContactInfoListItemFragment extends CustomContactInfoListItemFragment {

        EcouponDetailFragment detailFragment;

        /**
         * Same no-argument case as the clause fragment: no parent, so getContacts returns null.
         */
        public E1CustomContactInfoListItemFragment() {
        }

        public E1CustomContactInfoListItemFragment(EcouponDetailFragment detailFragment) {
            this.detailFragment = detailFragment;
        }

        /**
         * Returns null before a fetch result exists; otherwise a list with exactly one contact
         * built from the localized detail's phone and phone info.
         */
        @Override
        public List<PromotionContactData> getContacts() {
            if (detailFragment == null || detailFragment.detailResult == null) {
                return null;
            } else {
                // Uses the same localization call as the clause fragment, so both lists show the
                // same language.
                EcouponsDetailData detailData = Utils.getLocalized(detailFragment.detailResult.getResult(), Utils.getLanguageCode());
                List<PromotionContactData> contacts = new ArrayList<>();
                PromotionContactData contact = new PromotionContactData();
                contact.setTel(detailData.getTel());
                contact.setInfo(detailData.getTelInfo());
                contacts.add(contact);
                return contacts;
            }
        }
    }

    /**
     * Fetches the coupon detail for one id in the background and binds it on return.
     */
    class CouponDetailTask extends ManagedAsyncTask<String, Void, JsonResultData<EcouponsDetailData>> {

        public CouponDetailTask(Context context) {
            // The second argument identifies the request type to ManagedAsyncTask.
            super(context, DataManager.ECOUPON_DETAIL);
        }

        @Override
        protected JsonResultData<EcouponsDetailData> runInBackground(String... params) throws Exception {
            // Only params[0] is used; the caller passes a single id string.
            return DataManager.getInstance().getEcouponDetail(params[0]);
        }

        @Override
        protected void onResult(JsonResultData<EcouponsDetailData> result) {
            // A null response, or one without a result, is ignored, so the screen and detailResult
            // keep their earlier values.
            if (result == null || result.getResult() == null) {
                return;
            }
            // Stored before binding so the contact and clause fragments see the new data as soon
            // as they are opened.
            detailResult = result;

            EcouponsDetailData detailData = Utils.getLocalized(result.getResult(), Utils.getLanguageCode());
            // bindCoupon replaces the coupon field with the localized entry.
            bindCoupon(detailData);
        }
    }

    /**
     * Sends the claim request and maps the response to a dialog, the full panel, or both.
     */
    private class CouponApplyTask extends ManagedAsyncTask<Long, Void, JsonResultData<HashMap<String, String>>> {

        /**
         * Holds the last error dialog shown by this task.
         */
        private AlertOkFragment errorDialog;

        public CouponApplyTask(Context context) {
            super(context, DataManager.ECOUPON_APPLY);
        }

        @Override
        protected JsonResultData<HashMap<String, String>> runInBackground(Long... params) throws Exception {
            // The long id is converted back to a String for the request.
            return DataManager.getInstance().applyEcoupon(String.valueOf(params[0]));
        }

        @Override
        protected void onResult(JsonResultData<HashMap<String, String>> data) {
            // A null response means no data came back and shows the no-network dialog; a response
            // with error code 0 counts as success and shows the completion dialog.
            if (data == null || data.getErrorCode() == 0) {
                if (data == null) {
                    // The message is the localized no-network string; the dialog has only an OK
                    // button.
                    errorDialog = AlertOkFragment.newInstance(getResources().getString(R.string.app_no_network_available));
                    // Six-char tag for the error dialog; element 4 is the seed.
                    char[] dialogTag = new char[6];
                    dialogTag[4] = (char) (0xa02 ^ 0xa6d);
                    dialogTag[1] = (char) (dialogTag[4] ^ 6);
                    dialogTag[2] = (char) (dialogTag[1] ^ 8);
                    dialogTag[3] = (char) (dialogTag[4] ^ 3);
                    dialogTag[0] = (char) (dialogTag[1] ^ 0xd);
                    dialogTag[5] = (char) (dialogTag[3] ^ 0xb);
                    errorDialog.show(getFragmentManager(), new String(dialogTag).intern());
                } else {
                    showDownloadCompleteDialog();
                }
            } else {
                // Codes -111 and -107 mark the user as full: the flag is set so onVisible restores
                // the state later, the panel is shown, then the limit dialog opens.
                if (data.getErrorCode() == -111 || data.getErrorCode() == -107) {
                    userFullFlag = 1;
                    showFullState(true);
                    showDownloadCancelDialog();
                    return;
                }
                // Codes -108, -109, -110 and -106 mark the coupon as full, with no dialog; any
                // other non-zero code falls through to the server message.
                if (data.getErrorCode() == -108 || data.getErrorCode() == -109 || data.getErrorCode() == -110 || data.getErrorCode() == -106) {
                    // The flag is kept so that onVisible shows the panel again the next time the
                    // page is shown.
                    notFullFlag = 1;
                    showFullState(false);
                    return;
                }
                // The server's own error message is shown as it was returned.
                errorDialog = AlertOkFragment.newInstance(data.getErrorMessage());
                // Same tag scheme as the no-network dialog but computed separately.
                char[] dialogTag = new char[6];
                dialogTag[4] = (char) (0xffffc2b1 ^ 0xffffc2de);
                dialogTag[1] = (char) (dialogTag[4] ^ 6);
                dialogTag[0] = (char) (dialogTag[1] ^ 0xd);
                dialogTag[5] = (char) (dialogTag[4] ^ 8);
                dialogTag[3] = (char) (dialogTag[5] ^ 0xb);
                dialogTag[2] = (char) (dialogTag[4] ^ 0xe);
                errorDialog.show(getFragmentManager(), new String(dialogTag).intern());
            }
        }
    }

    /**
     * A null coupon is ignored and the current one kept; otherwise the coupon field is replaced
     * even if there is no view, and the views are only updated while the view exists.
     */
    private void bindCoupon(EcouponsDetailData coupon) {
        if (coupon == null) {
            return;
        }
        this.coupon = coupon;
        // With no view, for example after it has been destroyed, only the field changes and
        // nothing is drawn.
        if (this.getView() != null) {
            ImageView topImage = (ImageView) getView().findViewById(R.id.topImage);
            // When the URL is null or empty the image is not changed, so any earlier image stays.
            String url = coupon.getIconNormal();
            if (url != null && !url.isEmpty()) {
                BannerUtil.setBannerImageFallback(topImage, coupon.getIconNormal());
            }
            ((TextView) getView().findViewById(R.id.title)).setText(formatPeriod(coupon.getStartDate(), coupon.getEndDate()));
            ((TextView) getView().findViewById(R.id.content)).setText(coupon.getCouponContent());
            // Also reloads the detail HTML for the new coupon.
            showDetailWebView(coupon);
        }
    }

    /**
     * Null, empty and whitespace-only strings are all blank; for example "  " trims to "" and
     * returns true.
     */
    private static boolean isBlank(String str) {
        if (str == null || str.trim().isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * Formats a date range for display: both blank gives "", only one present gives that one
     * formatted, both present gives start, the "to" label, then end. A date that cannot be parsed
     * falls back to the raw text.
     */
    private String formatPeriod(String startDate, String endDate) {
        // Checked first so that no format object is created when there is nothing to show.
        if (isBlank(startDate) && isBlank(endDate)) {
            return "";
        }
        // Input and output patterns come from string resources and are rebuilt on every call;
        // getActivity() must be non-null here.
        SimpleDateFormat inpurFormat = new SimpleDateFormat(getActivity().getResources().getString(R.string.data_date_format));
        SimpleDateFormat outputFormat = new SimpleDateFormat(getActivity().getResources().getString(R.string.display_date_format));
        // Start date only: for example start "S" and a blank end returns S in the display format,
        // or S unchanged if parsing fails.
        if (!isBlank(startDate) && isBlank(endDate)) {
            try {
                return outputFormat.format(inpurFormat.parse(startDate)).toString();
            } catch (ParseException e) {
                return startDate;
            }
        }
        // End date only: the same rule applied to the end date.
        if (isBlank(startDate) && !isBlank(endDate)) {
            try {
                return outputFormat.format(inpurFormat.parse(endDate)).toString();
            } catch (ParseException e) {
                return endDate;
            }
        }
        // Both dates present; if either parse throws, the catch returns both raw strings, so a
        // valid start with an invalid end still shows the start unformatted.
        try {
            return outputFormat.format(inpurFormat.parse(startDate)).toString() + getActivity().getResources().getString(R.string.lable_to) + outputFormat.format(inpurFormat.parse(endDate)).toString();
        } catch (ParseException e) {
            return startDate + getActivity().getResources().getString(R.string.lable_to) + endDate;
        }

    }

    /**
     * Loads the coupon content into the detail WebView twice: at once with a 50-pixel height, then
     * again after 400 ms with a wrap-content height. Between the two loads, the delayed runnable
     * reads the coupon field again, so a coupon bound in between is the one that ends up shown.
     */
    public void showDetailWebView(EcouponsDetailData coupon) {
        // getView() is not null-checked here, so the view must exist when this is called.
        WebView mDetailDescWebView = (WebView) getView().findViewById(R.id.detail_desc_webview);
        // Clears what the WebView shows before the new content loads.
        mDetailDescWebView.clearView();
        ViewGroup.LayoutParams initialParams = mDetailDescWebView.getLayoutParams();
        // LayoutParams heights are in pixels, so this sets a 50-pixel height until the delayed
        // pass resets it to wrap content.
        initialParams.height = 50;
        mDetailDescWebView.setLayoutParams(initialParams);
        // The page is a fixed prefix, the coupon content, and a fixed suffix.
        StringBuilder detailHtmlBuilder = new StringBuilder();
        // 75-char HTML prefix, built from element 45 outward.
        char[] htmlPrefix = new char[75];
        htmlPrefix[45] = (char) (0xffff88b0 ^ 0xffff88d6);
        htmlPrefix[23] = (char) (htmlPrefix[45] ^ 7);
        htmlPrefix[29] = (char) (htmlPrefix[23] ^ 0x5b);
        htmlPrefix[56] = (char) (htmlPrefix[45] ^ 0x56);
        htmlPrefix[63] = (char) (htmlPrefix[23] ^ 0xe);
        htmlPrefix[39] = (char) (htmlPrefix[45] ^ 0x12);
        htmlPrefix[21] = (char) (htmlPrefix[45] ^ 0x5d);
        htmlPrefix[15] = (char) (htmlPrefix[45] ^ 0x14);
        htmlPrefix[53] = (char) (htmlPrefix[21] ^ 0x5e);
        htmlPrefix[64] = (char) (htmlPrefix[45] ^ 0x14);
        htmlPrefix[36] = (char) (htmlPrefix[15] ^ 4);
        htmlPrefix[52] = (char) (htmlPrefix[15] ^ 8);
        htmlPrefix[28] = (char) (htmlPrefix[29] ^ 0x5d);
        htmlPrefix[16] = (char) (htmlPrefix[56] ^ 0x57);
        htmlPrefix[67] = (char) (htmlPrefix[52] ^ 0x4f);
        htmlPrefix[35] = (char) (htmlPrefix[21] ^ 0x52);
        htmlPrefix[9] = (char) (htmlPrefix[16] ^ 0xb);
        htmlPrefix[55] = (char) (htmlPrefix[52] ^ 0x4b);
        htmlPrefix[62] = (char) (htmlPrefix[45] ^ 0xa);
        htmlPrefix[69] = (char) (htmlPrefix[15] ^ 0x47);
        htmlPrefix[1] = (char) (htmlPrefix[64] ^ 0x10);
        htmlPrefix[66] = (char) (htmlPrefix[16] ^ 0x44);
        htmlPrefix[14] = (char) (htmlPrefix[23] ^ 0);
        htmlPrefix[42] = (char) (htmlPrefix[15] ^ 0x17);
        htmlPrefix[22] = (char) (htmlPrefix[67] ^ 0x45);
        htmlPrefix[19] = (char) (htmlPrefix[53] ^ 0x5f);
        htmlPrefix[5] = (char) (htmlPrefix[52] ^ 0x5a);
        htmlPrefix[47] = (char) (htmlPrefix[35] ^ 7);
        htmlPrefix[50] = (char) (htmlPrefix[67] ^ 0x46);
        htmlPrefix[12] = (char) (htmlPrefix[52] ^ 0x5d);
        htmlPrefix[26] = (char) (htmlPrefix[50] ^ 0x1a);
        htmlPrefix[65] = (char) (htmlPrefix[67] ^ 0xf);
        htmlPrefix[60] = (char) (htmlPrefix[1] ^ 1);
        htmlPrefix[74] = (char) (htmlPrefix[15] ^ 0x4c);
        htmlPrefix[4] = (char) (htmlPrefix[29] ^ 0x43);
        htmlPrefix[27] = (char) (htmlPrefix[69] ^ 0x5b);
        htmlPrefix[43] = (char) (htmlPrefix[4] ^ 0x44);
        htmlPrefix[25] = (char) (htmlPrefix[27] ^ 0xa);
        htmlPrefix[61] = (char) (htmlPrefix[42] ^ 0xa);
        htmlPrefix[31] = (char) (htmlPrefix[64] ^ 0x55);
        htmlPrefix[72] = (char) (htmlPrefix[65] ^ 0xe);
        htmlPrefix[37] = (char) (htmlPrefix[19] ^ 0x1a);
        htmlPrefix[40] = (char) (htmlPrefix[1] ^ 0x1b);
        htmlPrefix[49] = (char) (htmlPrefix[16] ^ 0x4a);
        htmlPrefix[18] = (char) (htmlPrefix[52] ^ 0x14);
        htmlPrefix[10] = (char) (htmlPrefix[53] ^ 0);
        htmlPrefix[13] = (char) (htmlPrefix[26] ^ 4);
        htmlPrefix[57] = (char) (htmlPrefix[15] ^ 2);
        htmlPrefix[11] = (char) (htmlPrefix[57] ^ 0x4d);
        htmlPrefix[17] = (char) (htmlPrefix[16] ^ 0xe);
        htmlPrefix[2] = (char) (htmlPrefix[63] ^ 0);
        htmlPrefix[32] = (char) (htmlPrefix[13] ^ 0x53);
        htmlPrefix[46] = (char) (htmlPrefix[35] ^ 6);
        htmlPrefix[71] = (char) (htmlPrefix[19] ^ 0xf);
        htmlPrefix[68] = (char) (htmlPrefix[1] ^ 0x56);
        htmlPrefix[30] = (char) (htmlPrefix[72] ^ 4);
        htmlPrefix[8] = (char) (htmlPrefix[25] ^ 0x1d);
        htmlPrefix[73] = (char) (htmlPrefix[67] ^ 0x12);
        htmlPrefix[54] = (char) (htmlPrefix[67] ^ 0xf);
        htmlPrefix[38] = (char) (htmlPrefix[22] ^ 3);
        htmlPrefix[41] = (char) (htmlPrefix[12] ^ 0x4b);
        htmlPrefix[7] = (char) (htmlPrefix[12] ^ 0x53);
        htmlPrefix[6] = (char) (htmlPrefix[55] ^ 0x42);
        htmlPrefix[34] = (char) (htmlPrefix[4] ^ 0x1d);
        htmlPrefix[58] = (char) (htmlPrefix[40] ^ 0xd);
        htmlPrefix[48] = (char) (htmlPrefix[40] ^ 0xd);
        htmlPrefix[3] = (char) (htmlPrefix[72] ^ 0x50);
        htmlPrefix[24] = (char) (htmlPrefix[71] ^ 0x51);
        htmlPrefix[0] = (char) (htmlPrefix[58] ^ 0x48);
        htmlPrefix[44] = (char) (htmlPrefix[21] ^ 0x1c);
        htmlPrefix[70] = (char) (htmlPrefix[18] ^ 0x5a);
        htmlPrefix[33] = (char) (htmlPrefix[61] ^ 0x53);
        htmlPrefix[51] = (char) (htmlPrefix[0] ^ 0x55);
        htmlPrefix[20] = (char) (htmlPrefix[31] ^ 0x17);
        htmlPrefix[59] = (char) (htmlPrefix[44] ^ 0x1c);
        // The content is inserted as-is between the prefix and suffix; a null coupon gives an
        // empty body.
        detailHtmlBuilder.append(new String(htmlPrefix).intern())
                .append(coupon == null ? "" : coupon.getCouponContent());
        // 161-char HTML suffix, built from element 128 outward; every index must be set before the
        // String is made.
        char[] htmlSuffix = new char[161];
        htmlSuffix[128] = (char) (0x2d28 ^ 0x2d18);
        htmlSuffix[65] = (char) (htmlSuffix[128] ^ 0xb);
        htmlSuffix[44] = (char) (htmlSuffix[65] ^ 0x4f);
        htmlSuffix[115] = (char) (htmlSuffix[128] ^ 0);
        htmlSuffix[42] = (char) (htmlSuffix[65] ^ 0x5c);
        htmlSuffix[143] = (char) (htmlSuffix[65] ^ 0x48);
        htmlSuffix[96] = (char) (htmlSuffix[115] ^ 0x49);
        htmlSuffix[14] = (char) (htmlSuffix[96] ^ 0x45);
        htmlSuffix[61] = (char) (htmlSuffix[128] ^ 0);
        htmlSuffix[52] = (char) (htmlSuffix[61] ^ 9);
        htmlSuffix[101] = (char) (htmlSuffix[52] ^ 0x55);
        htmlSuffix[21] = (char) (htmlSuffix[44] ^ 0x48);
        htmlSuffix[27] = (char) (htmlSuffix[61] ^ 0x43);
        htmlSuffix[11] = (char) (htmlSuffix[143] ^ 0x5c);
        htmlSuffix[80] = (char) (htmlSuffix[96] ^ 0x47);
        htmlSuffix[139] = (char) (htmlSuffix[61] ^ 0x40);
        htmlSuffix[29] = (char) (htmlSuffix[11] ^ 0x56);
        htmlSuffix[50] = (char) (htmlSuffix[65] ^ 0xc);
        htmlSuffix[105] = (char) (htmlSuffix[61] ^ 0x1d);
        htmlSuffix[35] = (char) (htmlSuffix[128] ^ 0x59);
        htmlSuffix[148] = (char) (htmlSuffix[61] ^ 0xc);
        htmlSuffix[86] = (char) (htmlSuffix[65] ^ 0x14);
        htmlSuffix[25] = (char) (htmlSuffix[52] ^ 0x57);
        htmlSuffix[57] = (char) (htmlSuffix[65] ^ 8);
        htmlSuffix[20] = (char) (htmlSuffix[139] ^ 0x50);
        htmlSuffix[120] = (char) (htmlSuffix[86] ^ 0x16);
        htmlSuffix[34] = (char) (htmlSuffix[96] ^ 0x15);
        htmlSuffix[116] = (char) (htmlSuffix[34] ^ 0x42);
        htmlSuffix[0] = (char) (htmlSuffix[42] ^ 0x5b);
        htmlSuffix[150] = (char) (htmlSuffix[35] ^ 0xd);
        htmlSuffix[36] = (char) (htmlSuffix[61] ^ 0x5e);
        htmlSuffix[113] = (char) (htmlSuffix[143] ^ 0x53);
        htmlSuffix[37] = (char) (htmlSuffix[27] ^ 0x16);
        htmlSuffix[85] = (char) (htmlSuffix[57] ^ 0x13);
        htmlSuffix[24] = (char) (htmlSuffix[36] ^ 0xf);
        htmlSuffix[43] = (char) (htmlSuffix[150] ^ 0xc);
        htmlSuffix[152] = (char) (htmlSuffix[42] ^ 0x11);
        htmlSuffix[83] = (char) (htmlSuffix[35] ^ 0xb);
        htmlSuffix[3] = (char) (htmlSuffix[101] ^ 0x4c);
        htmlSuffix[87] = (char) (htmlSuffix[113] ^ 0x1e);
        htmlSuffix[54] = (char) (htmlSuffix[34] ^ 0x55);
        htmlSuffix[145] = (char) (htmlSuffix[115] ^ 0x51);
        htmlSuffix[12] = (char) (htmlSuffix[139] ^ 0x4e);
        htmlSuffix[132] = (char) (htmlSuffix[44] ^ 0x4f);
        htmlSuffix[153] = (char) (htmlSuffix[152] ^ 0x48);
        htmlSuffix[49] = (char) (htmlSuffix[120] ^ 0x17);
        htmlSuffix[126] = (char) (htmlSuffix[20] ^ 0x10);
        htmlSuffix[125] = (char) (htmlSuffix[24] ^ 0x56);
        htmlSuffix[74] = (char) (htmlSuffix[153] ^ 2);
        htmlSuffix[127] = (char) (htmlSuffix[52] ^ 0xf);
        htmlSuffix[72] = (char) (htmlSuffix[24] ^ 0x11);
        htmlSuffix[104] = (char) (htmlSuffix[24] ^ 4);
        htmlSuffix[45] = (char) (htmlSuffix[3] ^ 0x1a);
        htmlSuffix[110] = (char) (htmlSuffix[52] ^ 0x51);
        htmlSuffix[88] = (char) (htmlSuffix[36] ^ 0x52);
        htmlSuffix[158] = (char) (htmlSuffix[24] ^ 5);
        htmlSuffix[18] = (char) (htmlSuffix[110] ^ 0x47);
        htmlSuffix[19] = (char) (htmlSuffix[27] ^ 0x4d);
        htmlSuffix[76] = (char) (htmlSuffix[37] ^ 0x16);
        htmlSuffix[71] = (char) (htmlSuffix[116] ^ 0x5d);
        htmlSuffix[129] = (char) (htmlSuffix[148] ^ 9);
        htmlSuffix[31] = (char) (htmlSuffix[0] ^ 0x59);
        htmlSuffix[122] = (char) (htmlSuffix[3] ^ 0x19);
        htmlSuffix[133] = (char) (htmlSuffix[44] ^ 0x53);
        htmlSuffix[5] = (char) (htmlSuffix[57] ^ 0xd);
        htmlSuffix[95] = (char) (htmlSuffix[42] ^ 0x13);
        htmlSuffix[90] = (char) (htmlSuffix[19] ^ 0x4e);
        htmlSuffix[151] = (char) (htmlSuffix[104] ^ 0xc);
        htmlSuffix[102] = (char) (htmlSuffix[139] ^ 0x19);
        htmlSuffix[60] = (char) (htmlSuffix[21] ^ 0xa);
        htmlSuffix[13] = (char) (htmlSuffix[128] ^ 0x10);
        htmlSuffix[28] = (char) (htmlSuffix[27] ^ 7);
        htmlSuffix[68] = (char) (htmlSuffix[44] ^ 0x52);
        htmlSuffix[4] = (char) (htmlSuffix[20] ^ 0xf);
        htmlSuffix[23] = (char) (htmlSuffix[60] ^ 0x46);
        htmlSuffix[8] = (char) (htmlSuffix[129] ^ 0x57);
        htmlSuffix[93] = (char) (htmlSuffix[49] ^ 0xe);
        htmlSuffix[123] = (char) (htmlSuffix[23] ^ 0x42);
        htmlSuffix[100] = (char) (htmlSuffix[85] ^ 7);
        htmlSuffix[141] = (char) (htmlSuffix[72] ^ 0x4c);
        htmlSuffix[79] = (char) (htmlSuffix[93] ^ 0x4e);
        htmlSuffix[157] = (char) (htmlSuffix[113] ^ 0x4f);
        htmlSuffix[26] = (char) (htmlSuffix[90] ^ 0x50);
        htmlSuffix[67] = (char) (htmlSuffix[5] ^ 0);
        htmlSuffix[97] = (char) (htmlSuffix[0] ^ 0x50);
        htmlSuffix[134] = (char) (htmlSuffix[60] ^ 8);
        htmlSuffix[40] = (char) (htmlSuffix[45] ^ 0x5f);
        htmlSuffix[156] = (char) (htmlSuffix[79] ^ 0xc);
        htmlSuffix[140] = (char) (htmlSuffix[18] ^ 0x14);
        htmlSuffix[159] = (char) (htmlSuffix[49] ^ 0x57);
        htmlSuffix[99] = (char) (htmlSuffix[26] ^ 0x1d);
        htmlSuffix[147] = (char) (htmlSuffix[71] ^ 0x4d);
        htmlSuffix[62] = (char) (htmlSuffix[3] ^ 0x15);
        htmlSuffix[89] = (char) (htmlSuffix[62] ^ 0x46);
        htmlSuffix[7] = (char) (htmlSuffix[65] ^ 7);
        htmlSuffix[137] = (char) (htmlSuffix[7] ^ 0x5e);
        htmlSuffix[64] = (char) (htmlSuffix[57] ^ 0x4b);
        htmlSuffix[94] = (char) (htmlSuffix[28] ^ 7);
        htmlSuffix[78] = (char) (htmlSuffix[159] ^ 0x18);
        htmlSuffix[33] = (char) (htmlSuffix[105] ^ 0xa);
        htmlSuffix[160] = (char) (htmlSuffix[67] ^ 0);
        htmlSuffix[155] = (char) (htmlSuffix[150] ^ 0x4b);
        htmlSuffix[41] = (char) (htmlSuffix[156] ^ 0xb);
        htmlSuffix[118] = (char) (htmlSuffix[133] ^ 0x1e);
        htmlSuffix[117] = (char) (htmlSuffix[145] ^ 0x56);
        htmlSuffix[108] = (char) (htmlSuffix[90] ^ 0x19);
        htmlSuffix[121] = (char) (htmlSuffix[23] ^ 0x49);
        htmlSuffix[58] = (char) (htmlSuffix[28] ^ 0x43);
        htmlSuffix[146] = (char) (htmlSuffix[126] ^ 0x5e);
        htmlSuffix[138] = (char) (htmlSuffix[49] ^ 0x5d);
        htmlSuffix[106] = (char) (htmlSuffix[93] ^ 0x48);
        htmlSuffix[154] = (char) (htmlSuffix[87] ^ 2);
        htmlSuffix[30] = (char) (htmlSuffix[159] ^ 0x15);
        htmlSuffix[47] = (char) (htmlSuffix[126] ^ 4);
        htmlSuffix[107] = (char) (htmlSuffix[3] ^ 0x45);
        htmlSuffix[136] = (char) (htmlSuffix[33] ^ 0x49);
        htmlSuffix[77] = (char) (htmlSuffix[50] ^ 0x47);
        htmlSuffix[2] = (char) (htmlSuffix[50] ^ 0x45);
        htmlSuffix[16] = (char) (htmlSuffix[147] ^ 0x4c);
        htmlSuffix[55] = (char) (htmlSuffix[76] ^ 0x4a);
        htmlSuffix[124] = (char) (htmlSuffix[145] ^ 0x52);
        htmlSuffix[39] = (char) (htmlSuffix[101] ^ 4);
        htmlSuffix[135] = (char) (htmlSuffix[85] ^ 6);
        htmlSuffix[114] = (char) (htmlSuffix[145] ^ 0x55);
        htmlSuffix[111] = (char) (htmlSuffix[67] ^ 0x4a);
        htmlSuffix[17] = (char) (htmlSuffix[39] ^ 0x48);
        htmlSuffix[70] = (char) (htmlSuffix[5] ^ 0x5c);
        htmlSuffix[98] = (char) (htmlSuffix[27] ^ 0x16);
        htmlSuffix[63] = (char) (htmlSuffix[43] ^ 0x18);
        htmlSuffix[51] = (char) (htmlSuffix[128] ^ 9);
        htmlSuffix[92] = (char) (htmlSuffix[55] ^ 0x57);
        htmlSuffix[112] = (char) (htmlSuffix[141] ^ 6);
        htmlSuffix[59] = (char) (htmlSuffix[127] ^ 6);
        htmlSuffix[75] = (char) (htmlSuffix[133] ^ 8);
        htmlSuffix[66] = (char) (htmlSuffix[21] ^ 0x1b);
        htmlSuffix[46] = (char) (htmlSuffix[123] ^ 0x12);
        htmlSuffix[73] = (char) (htmlSuffix[156] ^ 0x59);
        htmlSuffix[56] = (char) (htmlSuffix[122] ^ 0xb);
        htmlSuffix[131] = (char) (htmlSuffix[97] ^ 0x14);
        htmlSuffix[53] = (char) (htmlSuffix[133] ^ 0x1e);
        htmlSuffix[91] = (char) (htmlSuffix[11] ^ 0x4e);
        htmlSuffix[6] = (char) (htmlSuffix[152] ^ 0x56);
        htmlSuffix[9] = (char) (htmlSuffix[127] ^ 0x44);
        htmlSuffix[130] = (char) (htmlSuffix[30] ^ 0x1c);
        htmlSuffix[22] = (char) (htmlSuffix[123] ^ 0x41);
        htmlSuffix[149] = (char) (htmlSuffix[97] ^ 0x43);
        htmlSuffix[119] = (char) (htmlSuffix[79] ^ 0x57);
        htmlSuffix[15] = (char) (htmlSuffix[129] ^ 0x57);
        htmlSuffix[84] = (char) (htmlSuffix[152] ^ 4);
        htmlSuffix[32] = (char) (htmlSuffix[77] ^ 0x4d);
        htmlSuffix[48] = (char) (htmlSuffix[61] ^ 0);
        htmlSuffix[10] = (char) (htmlSuffix[105] ^ 0xd);
        htmlSuffix[81] = (char) (htmlSuffix[48] ^ 0x10);
        htmlSuffix[144] = (char) (htmlSuffix[33] ^ 0x57);
        htmlSuffix[38] = (char) (htmlSuffix[94] ^ 0x5e);
        htmlSuffix[142] = (char) (htmlSuffix[22] ^ 0x5c);
        htmlSuffix[1] = (char) (htmlSuffix[48] ^ 0x52);
        htmlSuffix[69] = (char) (htmlSuffix[83] ^ 0xc);
        htmlSuffix[103] = (char) (htmlSuffix[127] ^ 0x58);
        htmlSuffix[82] = (char) (htmlSuffix[33] ^ 0x1b);
        htmlSuffix[109] = (char) (htmlSuffix[28] ^ 0x13);
        detailHtmlBuilder.append(new String(htmlSuffix).intern());
        // The final HTML is the prefix, the content, then the suffix.
        String detailHtml = detailHtmlBuilder.toString();
        // Nine-char MIME type passed to the WebView.
        char[] mimeType = new char[9];
        mimeType[3] = (char) (0x211d ^ 0x2169);
        mimeType[2] = (char) (mimeType[3] ^ 0xc);
        mimeType[4] = (char) (mimeType[2] ^ 0x57);
        mimeType[0] = (char) (mimeType[4] ^ 0x5b);
        mimeType[5] = (char) (mimeType[3] ^ 0x1c);
        mimeType[8] = (char) (mimeType[5] ^ 4);
        mimeType[6] = (char) (mimeType[2] ^ 0xc);
        mimeType[7] = (char) (mimeType[3] ^ 0x19);
        mimeType[1] = (char) (mimeType[3] ^ 0x11);
        // Five-char encoding name passed to the WebView.
        char[] encoding = new char[5];
        encoding[1] = (char) (0x258f ^ 0x25fb);
        encoding[3] = (char) (encoding[1] ^ 0x59);
        encoding[4] = (char) (encoding[3] ^ 0x15);
        encoding[0] = (char) (encoding[4] ^ 0x4d);
        encoding[2] = (char) (encoding[3] ^ 0x4b);
        // The base URL and the history URL are both null.
        mDetailDescWebView.loadDataWithBaseURL(null, detailHtml, new String(mimeType).intern(), new String(encoding).intern(), null);

        // new Handler() binds to the calling thread's Looper, so this method must run on a thread
        // that has one, such as the main thread.
        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The fragment's view may be gone after the 400 ms delay; in that case the
                // runnable does nothing.
                if (getView() == null) {
                    return;
                }
                // The WebView is looked up again, since the view may have been recreated during
                // the delay.
                WebView mDetailDescWebView = (WebView) getView().findViewById(R.id.detail_desc_webview);

                // The HTML is rebuilt here instead of reusing the outer string, so the current
                // coupon field is read.
                StringBuilder detailHtmlBuilder = new StringBuilder();
                // The runnable's own 75-char prefix, seeded from element 4.
                char[] htmlPrefix = new char[75];
                htmlPrefix[4] = (char) (0xffffb0bb ^ 0xffffb0c2);
                htmlPrefix[31] = (char) (htmlPrefix[4] ^ 0x5e);
                htmlPrefix[8] = (char) (htmlPrefix[31] ^ 0x5e);
                htmlPrefix[59] = (char) (htmlPrefix[31] ^ 0x1c);
                htmlPrefix[26] = (char) (htmlPrefix[31] ^ 0x4e);
                htmlPrefix[28] = (char) (htmlPrefix[31] ^ 0x40);
                htmlPrefix[68] = (char) (htmlPrefix[4] ^ 0x4d);
                htmlPrefix[3] = (char) (htmlPrefix[31] ^ 0x43);
                htmlPrefix[32] = (char) (htmlPrefix[68] ^ 0xa);
                htmlPrefix[56] = (char) (htmlPrefix[8] ^ 0x49);
                htmlPrefix[11] = (char) (htmlPrefix[28] ^ 0x5a);
                htmlPrefix[65] = (char) (htmlPrefix[4] ^ 0x43);
                htmlPrefix[27] = (char) (htmlPrefix[68] ^ 0x5a);
                htmlPrefix[67] = (char) (htmlPrefix[32] ^ 0xb);
                htmlPrefix[45] = (char) (htmlPrefix[65] ^ 0x5c);
                htmlPrefix[2] = (char) (htmlPrefix[11] ^ 0x52);
                htmlPrefix[25] = (char) (htmlPrefix[65] ^ 0x5e);
                htmlPrefix[9] = (char) (htmlPrefix[32] ^ 0x52);
                htmlPrefix[42] = (char) (htmlPrefix[11] ^ 0x58);
                htmlPrefix[30] = (char) (htmlPrefix[68] ^ 4);
                htmlPrefix[41] = (char) (htmlPrefix[25] ^ 8);
                htmlPrefix[36] = (char) (htmlPrefix[45] ^ 0x10);
                htmlPrefix[22] = (char) (htmlPrefix[36] ^ 6);
                htmlPrefix[40] = (char) (htmlPrefix[68] ^ 0x4d);
                htmlPrefix[53] = (char) (htmlPrefix[30] ^ 0x55);
                htmlPrefix[72] = (char) (htmlPrefix[31] ^ 0x13);
                htmlPrefix[17] = (char) (htmlPrefix[53] ^ 0xc);
                htmlPrefix[74] = (char) (htmlPrefix[2] ^ 0x51);
                htmlPrefix[13] = (char) (htmlPrefix[11] ^ 0x50);
                htmlPrefix[49] = (char) (htmlPrefix[28] ^ 0x4a);
                htmlPrefix[54] = (char) (htmlPrefix[56] ^ 0xa);
                htmlPrefix[35] = (char) (htmlPrefix[25] ^ 0xd);
                htmlPrefix[48] = (char) (htmlPrefix[42] ^ 0x11);
                htmlPrefix[52] = (char) (htmlPrefix[27] ^ 0x14);
                htmlPrefix[33] = (char) (htmlPrefix[56] ^ 0xc);
                htmlPrefix[23] = (char) (htmlPrefix[48] ^ 0x15);
                htmlPrefix[7] = (char) (htmlPrefix[27] ^ 0x1a);
                htmlPrefix[16] = (char) (htmlPrefix[30] ^ 0x57);
                htmlPrefix[57] = (char) (htmlPrefix[31] ^ 0x57);
                htmlPrefix[14] = (char) (htmlPrefix[30] ^ 0x51);
                htmlPrefix[64] = (char) (htmlPrefix[16] ^ 0x15);
                htmlPrefix[39] = (char) (htmlPrefix[52] ^ 0xe);
                htmlPrefix[55] = (char) (htmlPrefix[48] ^ 0x45);
                htmlPrefix[12] = (char) (htmlPrefix[33] ^ 0x1b);
                htmlPrefix[63] = (char) (htmlPrefix[22] ^ 0x1f);
                htmlPrefix[58] = (char) (htmlPrefix[9] ^ 0x18);
                htmlPrefix[38] = (char) (htmlPrefix[67] ^ 0x46);
                htmlPrefix[0] = (char) (htmlPrefix[2] ^ 0x53);
                htmlPrefix[73] = (char) (htmlPrefix[22] ^ 0x57);
                htmlPrefix[10] = (char) (htmlPrefix[56] ^ 0x55);
                htmlPrefix[69] = (char) (htmlPrefix[7] ^ 0x41);
                htmlPrefix[19] = (char) (htmlPrefix[55] ^ 0xb);
                htmlPrefix[44] = (char) (htmlPrefix[11] ^ 0x1a);
                htmlPrefix[1] = (char) (htmlPrefix[17] ^ 0xb);
                htmlPrefix[70] = (char) (htmlPrefix[32] ^ 0xa);
                htmlPrefix[34] = (char) (htmlPrefix[40] ^ 0x1d);
                htmlPrefix[20] = (char) (htmlPrefix[3] ^ 0x54);
                htmlPrefix[18] = (char) (htmlPrefix[48] ^ 0x1a);
                htmlPrefix[71] = (char) (htmlPrefix[73] ^ 0x12);
                htmlPrefix[62] = (char) (htmlPrefix[19] ^ 0x56);
                htmlPrefix[29] = (char) (htmlPrefix[56] ^ 0xa);
                htmlPrefix[37] = (char) (htmlPrefix[12] ^ 7);
                htmlPrefix[24] = (char) (htmlPrefix[32] ^ 0x5a);
                htmlPrefix[61] = (char) (htmlPrefix[56] ^ 0x5f);
                htmlPrefix[5] = (char) (htmlPrefix[61] ^ 0x4f);
                htmlPrefix[60] = (char) (htmlPrefix[63] ^ 0xc);
                htmlPrefix[21] = (char) (htmlPrefix[34] ^ 0x5f);
                htmlPrefix[46] = (char) (htmlPrefix[58] ^ 0x1b);
                htmlPrefix[43] = (char) (htmlPrefix[48] ^ 0x49);
                htmlPrefix[66] = (char) (htmlPrefix[3] ^ 0x47);
                htmlPrefix[6] = (char) (htmlPrefix[25] ^ 0x17);
                htmlPrefix[47] = (char) (htmlPrefix[58] ^ 0x1a);
                htmlPrefix[15] = (char) (htmlPrefix[57] ^ 2);
                htmlPrefix[50] = (char) (htmlPrefix[13] ^ 0x1e);
                htmlPrefix[51] = (char) (htmlPrefix[1] ^ 0xb);
                // Same null rule as the first pass: no coupon means an empty body.
                detailHtmlBuilder.append(new String(htmlPrefix).intern())
                        .append(coupon == null ? "" : coupon.getCouponContent());
                // The runnable's own 161-char suffix, seeded from element 159.
                char[] htmlSuffix = new char[161];
                htmlSuffix[159] = (char) (0x5c64 ^ 0x5c1d);
                htmlSuffix[38] = (char) (htmlSuffix[159] ^ 0x54);
                htmlSuffix[29] = (char) (htmlSuffix[38] ^ 0x54);
                htmlSuffix[50] = (char) (htmlSuffix[29] ^ 0x4e);
                htmlSuffix[120] = (char) (htmlSuffix[159] ^ 0x40);
                htmlSuffix[5] = (char) (htmlSuffix[120] ^ 7);
                htmlSuffix[102] = (char) (htmlSuffix[5] ^ 0x57);
                htmlSuffix[4] = (char) (htmlSuffix[38] ^ 2);
                htmlSuffix[144] = (char) (htmlSuffix[38] ^ 0x5d);
                htmlSuffix[48] = (char) (htmlSuffix[120] ^ 9);
                htmlSuffix[43] = (char) (htmlSuffix[159] ^ 0x11);
                htmlSuffix[59] = (char) (htmlSuffix[50] ^ 7);
                htmlSuffix[23] = (char) (htmlSuffix[29] ^ 9);
                htmlSuffix[42] = (char) (htmlSuffix[144] ^ 0x17);
                htmlSuffix[106] = (char) (htmlSuffix[144] ^ 0x18);
                htmlSuffix[1] = (char) (htmlSuffix[23] ^ 0x12);
                htmlSuffix[37] = (char) (htmlSuffix[48] ^ 0x55);
                htmlSuffix[0] = (char) (htmlSuffix[144] ^ 0x4c);
                htmlSuffix[78] = (char) (htmlSuffix[37] ^ 4);
                htmlSuffix[108] = (char) (htmlSuffix[4] ^ 0x46);
                htmlSuffix[24] = (char) (htmlSuffix[4] ^ 0x4e);
                htmlSuffix[71] = (char) (htmlSuffix[37] ^ 0x16);
                htmlSuffix[143] = (char) (htmlSuffix[106] ^ 0x1b);
                htmlSuffix[49] = (char) (htmlSuffix[48] ^ 0x1e);
                htmlSuffix[34] = (char) (htmlSuffix[42] ^ 0xb);
                htmlSuffix[12] = (char) (htmlSuffix[120] ^ 7);
                htmlSuffix[160] = (char) (htmlSuffix[1] ^ 0x5c);
                htmlSuffix[152] = (char) (htmlSuffix[143] ^ 5);
                htmlSuffix[154] = (char) (htmlSuffix[108] ^ 0x55);
                htmlSuffix[19] = (char) (htmlSuffix[49] ^ 0x10);
                htmlSuffix[97] = (char) (htmlSuffix[24] ^ 0xd);
                htmlSuffix[62] = (char) (htmlSuffix[34] ^ 0x59);
                htmlSuffix[133] = (char) (htmlSuffix[108] ^ 0x4e);
                htmlSuffix[76] = (char) (htmlSuffix[159] ^ 0xa);
                htmlSuffix[3] = (char) (htmlSuffix[4] ^ 0xf);
                htmlSuffix[68] = (char) (htmlSuffix[154] ^ 0x1a);
                htmlSuffix[153] = (char) (htmlSuffix[159] ^ 0x47);
                htmlSuffix[150] = (char) (htmlSuffix[153] ^ 0x5a);
                htmlSuffix[17] = (char) (htmlSuffix[3] ^ 0);
                htmlSuffix[95] = (char) (htmlSuffix[106] ^ 0x1c);
                htmlSuffix[70] = (char) (htmlSuffix[34] ^ 0xe);
                htmlSuffix[21] = (char) (htmlSuffix[153] ^ 2);
                htmlSuffix[158] = (char) (htmlSuffix[17] ^ 0x44);
                htmlSuffix[89] = (char) (htmlSuffix[97] ^ 0x1f);
                htmlSuffix[67] = (char) (htmlSuffix[108] ^ 0x57);
                htmlSuffix[22] = (char) (htmlSuffix[67] ^ 0x4d);
                htmlSuffix[8] = (char) (htmlSuffix[150] ^ 6);
                htmlSuffix[151] = (char) (htmlSuffix[19] ^ 0x57);
                htmlSuffix[155] = (char) (htmlSuffix[22] ^ 0x5c);
                htmlSuffix[30] = (char) (htmlSuffix[24] ^ 0xd);
                htmlSuffix[136] = (char) (htmlSuffix[0] ^ 0x52);
                htmlSuffix[94] = (char) (htmlSuffix[37] ^ 0x16);
                htmlSuffix[77] = (char) (htmlSuffix[42] ^ 0x17);
                htmlSuffix[57] = (char) (htmlSuffix[76] ^ 0x40);
                htmlSuffix[128] = (char) (htmlSuffix[17] ^ 0x10);
                htmlSuffix[131] = (char) (htmlSuffix[77] ^ 8);
                htmlSuffix[90] = (char) (htmlSuffix[150] ^ 0x14);
                htmlSuffix[122] = (char) (htmlSuffix[155] ^ 0x16);
                htmlSuffix[134] = (char) (htmlSuffix[151] ^ 0x57);
                htmlSuffix[140] = (char) (htmlSuffix[49] ^ 0x15);
                htmlSuffix[138] = (char) (htmlSuffix[140] ^ 0x48);
                htmlSuffix[129] = (char) (htmlSuffix[67] ^ 0xb);
                htmlSuffix[141] = (char) (htmlSuffix[12] ^ 2);
                htmlSuffix[147] = (char) (htmlSuffix[59] ^ 0xe);
                htmlSuffix[53] = (char) (htmlSuffix[122] ^ 0);
                htmlSuffix[18] = (char) (htmlSuffix[141] ^ 0x13);
                htmlSuffix[28] = (char) (htmlSuffix[38] ^ 0x59);
                htmlSuffix[149] = (char) (htmlSuffix[59] ^ 0x1f);
                htmlSuffix[145] = (char) (htmlSuffix[23] ^ 0x11);
                htmlSuffix[135] = (char) (htmlSuffix[37] ^ 0x43);
                htmlSuffix[139] = (char) (htmlSuffix[48] ^ 0x40);
                htmlSuffix[146] = (char) (htmlSuffix[18] ^ 0x41);
                htmlSuffix[47] = (char) (htmlSuffix[70] ^ 0x56);
                htmlSuffix[31] = (char) (htmlSuffix[153] ^ 0x5b);
                htmlSuffix[75] = (char) (htmlSuffix[24] ^ 0x4e);
                htmlSuffix[86] = (char) (htmlSuffix[76] ^ 0x5c);
                htmlSuffix[110] = (char) (htmlSuffix[23] ^ 0x18);
                htmlSuffix[6] = (char) (htmlSuffix[145] ^ 0x41);
                htmlSuffix[93] = (char) (htmlSuffix[57] ^ 0x13);
                htmlSuffix[25] = (char) (htmlSuffix[158] ^ 0xa);
                htmlSuffix[13] = (char) (htmlSuffix[18] ^ 0xf);
                htmlSuffix[56] = (char) (htmlSuffix[6] ^ 0x12);
                htmlSuffix[7] = (char) (htmlSuffix[70] ^ 0x5e);
                htmlSuffix[100] = (char) (htmlSuffix[25] ^ 0x49);
                htmlSuffix[64] = (char) (htmlSuffix[150] ^ 0x1c);
                htmlSuffix[10] = (char) (htmlSuffix[135] ^ 6);
                htmlSuffix[111] = (char) (htmlSuffix[48] ^ 0x44);
                htmlSuffix[16] = (char) (htmlSuffix[49] ^ 0x5c);
                htmlSuffix[92] = (char) (htmlSuffix[48] ^ 0x5e);
                htmlSuffix[35] = (char) (htmlSuffix[140] ^ 0x52);
                htmlSuffix[103] = (char) (htmlSuffix[18] ^ 0x41);
                htmlSuffix[118] = (char) (htmlSuffix[147] ^ 7);
                htmlSuffix[26] = (char) (htmlSuffix[145] ^ 0x41);
                htmlSuffix[80] = (char) (htmlSuffix[131] ^ 0x46);
                htmlSuffix[44] = (char) (htmlSuffix[42] ^ 0x13);
                htmlSuffix[14] = (char) (htmlSuffix[77] ^ 0x4c);
                htmlSuffix[51] = (char) (htmlSuffix[151] ^ 0x50);
                htmlSuffix[109] = (char) (htmlSuffix[48] ^ 0x57);
                htmlSuffix[85] = (char) (htmlSuffix[17] ^ 0);
                htmlSuffix[58] = (char) (htmlSuffix[10] ^ 0x17);
                htmlSuffix[74] = (char) (htmlSuffix[138] ^ 0x4f);
                htmlSuffix[126] = (char) (htmlSuffix[38] ^ 0x1d);
                htmlSuffix[45] = (char) (htmlSuffix[23] ^ 0x4a);
                htmlSuffix[157] = (char) (htmlSuffix[62] ^ 0x5a);
                htmlSuffix[113] = (char) (htmlSuffix[111] ^ 0x54);
                htmlSuffix[73] = (char) (htmlSuffix[23] ^ 0x4b);
                htmlSuffix[46] = (char) (htmlSuffix[140] ^ 0x1b);
                htmlSuffix[84] = (char) (htmlSuffix[138] ^ 1);
                htmlSuffix[132] = (char) (htmlSuffix[64] ^ 0x43);
                htmlSuffix[27] = (char) (htmlSuffix[25] ^ 0x1d);
                htmlSuffix[127] = (char) (htmlSuffix[26] ^ 0x16);
                htmlSuffix[54] = (char) (htmlSuffix[136] ^ 0x57);
                htmlSuffix[41] = (char) (htmlSuffix[118] ^ 0x50);
                htmlSuffix[65] = (char) (htmlSuffix[73] ^ 0);
                htmlSuffix[96] = (char) (htmlSuffix[70] ^ 0x1b);
                htmlSuffix[63] = (char) (htmlSuffix[151] ^ 0x19);
                htmlSuffix[81] = (char) (htmlSuffix[108] ^ 0x49);
                htmlSuffix[82] = (char) (htmlSuffix[150] ^ 0x58);
                htmlSuffix[60] = (char) (htmlSuffix[28] ^ 0x42);
                htmlSuffix[124] = (char) (htmlSuffix[157] ^ 0x5c);
                htmlSuffix[55] = (char) (htmlSuffix[86] ^ 0x16);
                htmlSuffix[115] = (char) (htmlSuffix[103] ^ 0x5e);
                htmlSuffix[104] = (char) (htmlSuffix[126] ^ 0x55);
                htmlSuffix[87] = (char) (htmlSuffix[50] ^ 9);
                htmlSuffix[15] = (char) (htmlSuffix[1] ^ 0);
                htmlSuffix[125] = (char) (htmlSuffix[153] ^ 9);
                htmlSuffix[101] = (char) (htmlSuffix[21] ^ 0x50);
                htmlSuffix[112] = (char) (htmlSuffix[125] ^ 0xd);
                htmlSuffix[99] = (char) (htmlSuffix[6] ^ 0x1d);
                htmlSuffix[91] = (char) (htmlSuffix[77] ^ 0x11);
                htmlSuffix[66] = (char) (htmlSuffix[115] ^ 0x17);
                htmlSuffix[11] = (char) (htmlSuffix[92] ^ 0x41);
                htmlSuffix[98] = (char) (htmlSuffix[35] ^ 0xc);
                htmlSuffix[79] = (char) (htmlSuffix[54] ^ 0x57);
                htmlSuffix[105] = (char) (htmlSuffix[63] ^ 0x5d);
                htmlSuffix[142] = (char) (htmlSuffix[41] ^ 0x46);
                htmlSuffix[40] = (char) (htmlSuffix[115] ^ 0x55);
                htmlSuffix[137] = (char) (htmlSuffix[44] ^ 0x16);
                htmlSuffix[119] = (char) (htmlSuffix[62] ^ 0xc);
                htmlSuffix[36] = (char) (htmlSuffix[155] ^ 0x41);
                htmlSuffix[130] = (char) (htmlSuffix[158] ^ 0x14);
                htmlSuffix[116] = (char) (htmlSuffix[141] ^ 0x12);
                htmlSuffix[107] = (char) (htmlSuffix[94] ^ 0x16);
                htmlSuffix[114] = (char) (htmlSuffix[106] ^ 0x5c);
                htmlSuffix[117] = (char) (htmlSuffix[38] ^ 0x1a);
                htmlSuffix[83] = (char) (htmlSuffix[98] ^ 7);
                htmlSuffix[52] = (char) (htmlSuffix[98] ^ 0x5c);
                htmlSuffix[121] = (char) (htmlSuffix[144] ^ 0x49);
                htmlSuffix[33] = (char) (htmlSuffix[107] ^ 0x42);
                htmlSuffix[9] = (char) (htmlSuffix[120] ^ 0x4b);
                htmlSuffix[32] = (char) (htmlSuffix[27] ^ 0x4e);
                htmlSuffix[123] = (char) (htmlSuffix[53] ^ 0xb);
                htmlSuffix[72] = (char) (htmlSuffix[52] ^ 0x49);
                htmlSuffix[20] = (char) (htmlSuffix[84] ^ 0x52);
                htmlSuffix[156] = (char) (htmlSuffix[27] ^ 0x11);
                htmlSuffix[39] = (char) (htmlSuffix[149] ^ 0x47);
                htmlSuffix[88] = (char) (htmlSuffix[141] ^ 0);
                htmlSuffix[2] = (char) (htmlSuffix[73] ^ 0x49);
                htmlSuffix[61] = (char) (htmlSuffix[40] ^ 0x55);
                htmlSuffix[148] = (char) (htmlSuffix[70] ^ 0x5e);
                htmlSuffix[69] = (char) (htmlSuffix[31] ^ 0xb);
                detailHtmlBuilder.append(new String(htmlSuffix).intern());
                String detailHtml = detailHtmlBuilder.toString();
                // The MIME type, rebuilt in this scope with a different seed.
                char[] mimeType = new char[9];
                mimeType[8] = (char) (0x438d ^ 0x43e1);
                mimeType[2] = (char) (mimeType[8] ^ 0x14);
                mimeType[7] = (char) (mimeType[8] ^ 1);
                mimeType[0] = (char) (mimeType[7] ^ 0x19);
                mimeType[3] = (char) (mimeType[8] ^ 0x18);
                mimeType[1] = (char) (mimeType[8] ^ 9);
                mimeType[6] = (char) (mimeType[0] ^ 0);
                mimeType[5] = (char) (mimeType[2] ^ 0x10);
                mimeType[4] = (char) (mimeType[6] ^ 0x5b);
                // The encoding name, rebuilt in this scope.
                char[] encoding = new char[5];
                encoding[0] = (char) (0xffff9d13 ^ 0xffff9d66);
                encoding[4] = (char) (encoding[0] ^ 0x4d);
                encoding[2] = (char) (encoding[0] ^ 0x13);
                encoding[3] = (char) (encoding[2] ^ 0x4b);
                encoding[1] = (char) (encoding[3] ^ 0x59);
                // The second load happens before the resize below.
                mDetailDescWebView.loadDataWithBaseURL(null, detailHtml, new String(mimeType).intern(), new String(encoding).intern(), null);
                // Width MATCH_PARENT, height WRAP_CONTENT and weight 1 replace the fixed 50-pixel
                // height so the WebView takes the height of its content.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                // This replaces the params object set earlier in the outer method.
                mDetailDescWebView.setLayoutParams(layoutParams);
            }
        }, 400);

    }

    /**
     * The label setters below read strings through getActivity(), so the fragment must be
     * attached.
     */
    public void showDownloadNowLabel() {
        ((TextView) getView().findViewById(R.id.joinBtn)).setText(getActivity().getString(R.string.label_download_now));
    }

    public void showContactLabel() {
        ((TextView) getView().findViewById(R.id.contactView)).setText(getActivity().getString(R.string.promotion_contact));
    }

    public void showClauseLabel() {
        ((TextView) getView().findViewById(R.id.clauseView)).setText(getActivity().getString(R.string.promotion_clause));
    }


    /**
     * Repeats onVisible only when the home activity's needsRefresh flag is set.
     */
    @Override
    public void refresh2() {
        if (getHomeActivity().needsRefresh) {
            onVisible();
        }
    }

    /**
     * Runs each time the page is shown: it sets the title message and labels, reapplies the full
     * state, refetches the detail and scrolls back to the top.
     */
    @Override
    public void onVisible() {
        // Eight-char message for showMessage, seeded from element 3.
        char[] messageChars = new char[8];
        messageChars[3] = (char) (0xffffe6b0 ^ 0xffffe6e5);
        messageChars[6] = (char) (messageChars[3] ^ 0x1b);
        messageChars[7] = (char) (messageChars[3] ^ 6);
        messageChars[5] = (char) (messageChars[3] ^ 0x1a);
        messageChars[4] = (char) (messageChars[5] ^ 0x1f);
        messageChars[2] = (char) (messageChars[6] ^ 1);
        messageChars[1] = (char) (messageChars[5] ^ 0xc);
        messageChars[0] = (char) (messageChars[3] ^ 0x10);
        showMessage(new String(messageChars).intern());
        showDownloadNowLabel();
        showContactLabel();
        showClauseLabel();
        ((TextView) getView().findViewById(R.id.seldelia_expire_date_txt)).setText(getString(R.string.lable_promotion_date));
        setCopyright();

        // Same precedence as in initViews: coupon-full before user-full.
        if (notFullFlag == 1) {
            showFullState(false);
        } else if (userFullFlag == 1) {
            showFullState(true);
        }

        // The fetch runs again on each show, with its own progress dialog.
        if (isRemoteFetchEnabled()) {
            new CouponDetailTask(getHomeActivity()).withDialog().executeParallel(String.valueOf(couponId));
        }

        // Posted so the scroll runs after the current layout pass; the runnable checks getView()
        // in case the view is gone by then.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (getView() == null) {
                    return;
                }
                scrollView = (ScrollView) getView().findViewById(R.id.scrollview);
                // With smooth scrolling off, the jumps below are immediate.
                scrollView.setSmoothScrollingEnabled(false);
                scrollView.fullScroll(ScrollView.FOCUS_UP);
                // fullScroll(FOCUS_UP) is followed by a move to (1, 1) pixels.
                scrollView.scrollTo(1, 1);
            }
        });

    }

    /**
     * Static, so one Handler serves all instances; it binds to the Looper of the thread that loads
     * the class.
     */
    private static Handler uiHandler = new Handler();

    @Override
    public int getLayoutResID() {
        // Every view id looked up in this class is expected to exist in this layout.
        return R.layout.fragment_ecoupons_detail;
    }

    /**
     * Null until bindCoupon or the local branch of initViews sets it; read by buildShareData and
     * by both WebView loads.
     */
    public EcouponsDetailData coupon;

    @Override
    public boolean navigateIfTargetSet() {
        // This fragment always answers true.
        return true;
    }

    /**
     * Returning true sends both initViews and onVisible down the network path; a subclass can
     * return false to use the argument-based coupon instead.
     */
    public boolean isRemoteFetchEnabled() {
        return true;
    }

    /**
     * Created in the constructor from the pattern built there.
     */
    public SimpleDateFormat dateFormat;
}
