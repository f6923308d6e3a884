/*
 * Shows one promotion's detail screen and the actions around it. refresh() reads string arguments
 * into fields, copies them into promotionData, fills the title, period, description, banner image
 * and a leaflet WebView, and builds a two-tab TabHost whose tab strip is hidden for certain mode
 * and type values. The same mode and type strings decide which toolbar buttons appear and, through
 * isExternalLink, whether favourites use ActivityDao bookmarks or FavoriteStore records. Branch
 * finder, contact list, clause list and web page views are added to R.id.content_frame while this
 * fragment is hidden and kept on the back stack. bindPromotion later overwrites the shown text and
 * promotionData from a loaded result, so refresh() must have run first to look up the views.
 * Share, apply, cancel and branch-finder actions are reported through BackgroundTasks with mode,
 * an id and an action string.
 */
package com.brilalix.com.fragment.promotion;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.brilalix.com.AppConfig;
import com.brilalix.com.R;
import com.brilalix.com.data.PromotionContactData;
import com.brilalix.com.data.PromotionPagingData;
import com.brilalix.com.fragment.AlertDialogFragment;
import com.brilalix.com.fragment.BaseContentFragment;
import com.brilalix.com.fragment.BaseFragment;
import com.brilalix.com.fragment.ContentFragmentHelper;
import com.brilalix.com.fragment.LoadingMask;
import com.brilalix.com.fragment.branch.phone.NearByBranchFragment;
import com.brilalix.com.manager.ShareHelper;
import com.brilalix.com.util.BackgroundTasks;
import com.brilalix.com.util.BannerUtil;
import com.brilalix.com.util.Logger2;
import com.brilalix.com.util.SaveImageHandler;
import com.brilalix.com.util.Utils;
import com.ixdario.uaf.offlineauth.ActivityDao;
import com.ixdario.uaf.offlineauth.FavoriteStore;
import com.ixdario.uaf.offlineauth.FavoriteRecord;

import java.util.List;

/**
 * Promotion Detail Fragment
 *
 */
public class PromotionDetailFragment extends BaseContentFragment {

    /**
     * View references that stay null until refresh() looks them up. bindPromotion writes to
     * nameView, periodView, descView, topImageView and webView without looking them up again, so
     * calling it before refresh() would dereference null.
     */
    protected ImageView topImageView;
    protected TextView nameView;
    protected TextView periodView;
    protected TextView descView;
    protected WebView webView;
    /**
     * Set up in refresh(); updateTabTitles reads its first two tab children, so it depends on both
     * addTab calls having run.
     */
    private TabHost tabHost;
    /**
     * Read from the arguments in refresh(). It is the id used for FavoriteStore lookups and for
     * the shareVia, recordApply and recordCancel reports, and it is null when the argument is
     * missing.
     */
    protected String promotionId;
    /**
     * Starts non-null, but refresh() overwrites it with Bundle.getString, which returns null for a
     * missing key, so every later test of mode checks for null or calls equals on a constant
     * instead.
     */
    protected String mode = "";
    private String detailTitle;
    private String title;
    private String period;
    private String detailContent;
    private String detailImagesBig;
    private String leafletUrl;
    private String type;
    /**
     * Created with the fragment so the setters in refresh() and bindPromotion always have an
     * object. The share callbacks, the save-image action and the bookmark methods read from it
     * when they run, so they see the latest values bound.
     */
    public PromotionPagingData promotionData = new PromotionPagingData();
    /**
     * Compared in refresh() with a one-character constant; on a match the apply button is hidden.
     */
    private String applyText;
    private String contactNumber;
    private String shareUrl;
    private String shareContent;
    /**
     * Kept so that showRetryDialog can dismiss a retry dialog that is still visible before adding
     * a new one, leaving at most one on screen.
     */
    private AlertDialogFragment retryDialog;
    /**
     * Replaced by a new Handler on each contact-button click; it only delays the opening of the
     * branch finder.
     */
    private Handler handler;

    @SuppressLint("JavascriptInterface")
    @Override
    public void refresh() {
        // With no arguments the reads below are skipped and every field keeps the value it had
        // before, including values from an earlier refresh.
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Each key in this block is assembled from a character array, where one character
            // comes from an XOR of two constants and the rest are fixed XORs of characters already
            // set. The String is then passed to Bundle.getString; a missing key gives null for
            // that field.
            char[] detailTitleKey = new char[4];
            detailTitleKey[1] = (char) (0x1098 ^ 0x10f9);
            detailTitleKey[3] = (char) (detailTitleKey[1] ^ 4);
            detailTitleKey[2] = (char) (detailTitleKey[1] ^ 0xc);
            detailTitleKey[0] = (char) (detailTitleKey[2] ^ 3);
            // detailTitle takes the value stored under the first key; it may be HTML, since it is
            // later passed through Utils.parseHtml.
            detailTitle = bundle.getString(new String(detailTitleKey).intern());
            char[] titleKey = new char[9];
            titleKey[4] = (char) (0xffffd29d ^ 0xffffd2c9);
            titleKey[5] = (char) (titleKey[4] ^ 0x3d);
            titleKey[1] = (char) (titleKey[5] ^ 0);
            titleKey[6] = (char) (titleKey[5] ^ 0x1d);
            titleKey[7] = (char) (titleKey[5] ^ 5);
            titleKey[3] = (char) (titleKey[5] ^ 0x1d);
            titleKey[8] = (char) (titleKey[3] ^ 0x11);
            titleKey[2] = (char) (titleKey[4] ^ 0x27);
            titleKey[0] = (char) (titleKey[7] ^ 0);
            // title is only logged and copied into promotionData; it is not put into a view here.
            title = bundle.getString(new String(titleKey).intern());
            char[] periodKey = new char[6];
            periodKey[4] = (char) (0xffffddab ^ 0xffffddc4);
            periodKey[1] = (char) (periodKey[4] ^ 0xa);
            periodKey[0] = (char) (periodKey[1] ^ 0x15);
            periodKey[5] = (char) (periodKey[1] ^ 1);
            periodKey[2] = (char) (periodKey[0] ^ 2);
            periodKey[3] = (char) (periodKey[2] ^ 0x1b);
            // period is shown in periodView further down only when it is non-null and non-empty.
            period = bundle.getString(new String(periodKey).intern());
            char[] detailContentKey = new char[4];
            detailContentKey[1] = (char) (0x3d0d ^ 0x3d68);
            detailContentKey[2] = (char) (detailContentKey[1] ^ 0x16);
            detailContentKey[3] = (char) (detailContentKey[1] ^ 6);
            detailContentKey[0] = (char) (detailContentKey[2] ^ 0x17);
            // detailContent feeds descView after the null check below.
            detailContent = bundle.getString(new String(detailContentKey).intern());
            char[] detailImagesBigKey = new char[4];
            detailImagesBigKey[1] = (char) (0xffffc128 ^ 0xffffc14b);
            detailImagesBigKey[2] = (char) (detailImagesBigKey[1] ^ 0xc);
            detailImagesBigKey[0] = (char) (detailImagesBigKey[1] ^ 0xa);
            detailImagesBigKey[3] = (char) (detailImagesBigKey[2] ^ 1);
            // detailImagesBig is the banner image source; it is used only when non-empty.
            detailImagesBig = bundle.getString(new String(detailImagesBigKey).intern());
            char[] leafletUrlKey = new char[6];
            leafletUrlKey[2] = (char) (0xffff9b40 ^ 0xffff9b33);
            leafletUrlKey[3] = (char) (leafletUrlKey[2] ^ 7);
            leafletUrlKey[5] = (char) (leafletUrlKey[2] ^ 1);
            leafletUrlKey[4] = (char) (leafletUrlKey[5] ^ 0x17);
            leafletUrlKey[0] = (char) (leafletUrlKey[4] ^ 0x15);
            leafletUrlKey[1] = (char) (leafletUrlKey[5] ^ 0x1d);
            // leafletUrl is handed to initWebView, which loads it only when it is non-empty.
            leafletUrl = bundle.getString(new String(leafletUrlKey).intern());
            char[] promotionIdKey = new char[2];
            promotionIdKey[0] = (char) (0x6c1 ^ 0x6a8);
            promotionIdKey[1] = (char) (promotionIdKey[0] ^ 0xd);
            // A two-character key supplies promotionId, which becomes promotionData's id and the
            // id in favourite lookups and reports.
            promotionId = bundle.getString(new String(promotionIdKey).intern());
            char[] typeKey = new char[4];
            typeKey[3] = (char) (0x4e59 ^ 0x4e3c);
            typeKey[0] = (char) (typeKey[3] ^ 0x11);
            typeKey[2] = (char) (typeKey[0] ^ 4);
            typeKey[1] = (char) (typeKey[2] ^ 9);
            // type is compared with several constants below to choose tab visibility, the
            // save-picture button and, through isExternalLink, the contact and favourite
            // behaviour.
            type = bundle.getString(new String(typeKey).intern());
            char[] applyTextKey = new char[8];
            applyTextKey[0] = (char) (0xfffff0dd ^ 0xfffff0be);
            applyTextKey[3] = (char) (applyTextKey[0] ^ 0x22);
            applyTextKey[6] = (char) (applyTextKey[0] ^ 0xf);
            applyTextKey[1] = (char) (applyTextKey[3] ^ 0x20);
            applyTextKey[2] = (char) (applyTextKey[1] ^ 0xf);
            applyTextKey[4] = (char) (applyTextKey[0] ^ 0x13);
            applyTextKey[5] = (char) (applyTextKey[6] ^ 0x1c);
            applyTextKey[7] = (char) (applyTextKey[4] ^ 9);
            // applyText is read only for the single-character comparison that may hide the apply
            // button.
            applyText = bundle.getString(new String(applyTextKey).intern());
            char[] modeKey = new char[8];
            modeKey[4] = (char) (0xffffca7a ^ 0xffffca39);
            modeKey[6] = (char) (modeKey[4] ^ 0x27);
            modeKey[0] = (char) (modeKey[4] ^ 0x2e);
            modeKey[2] = (char) (modeKey[4] ^ 0x2d);
            modeKey[3] = (char) (modeKey[0] ^ 0x18);
            modeKey[1] = (char) (modeKey[2] ^ 0xb);
            modeKey[5] = (char) (modeKey[3] ^ 0x1a);
            modeKey[7] = (char) (modeKey[0] ^ 8);
            // This overwrites the field's initial value; after it, mode is null if the key is
            // absent.
            mode = bundle.getString(new String(modeKey).intern());
            char[] shareUrlKey = new char[8];
            shareUrlKey[0] = (char) (0xffffa3a1 ^ 0xffffa3d2);
            shareUrlKey[1] = (char) (shareUrlKey[0] ^ 0x1b);
            shareUrlKey[4] = (char) (shareUrlKey[0] ^ 0x16);
            shareUrlKey[6] = (char) (shareUrlKey[1] ^ 0x3a);
            shareUrlKey[2] = (char) (shareUrlKey[0] ^ 0x12);
            shareUrlKey[7] = (char) (shareUrlKey[2] ^ 0x2d);
            shareUrlKey[3] = (char) (shareUrlKey[0] ^ 1);
            shareUrlKey[5] = (char) (shareUrlKey[0] ^ 0x26);
            // shareUrl and shareContent are not shown on screen; they go into promotionData for
            // the share actions.
            shareUrl = bundle.getString(new String(shareUrlKey).intern());
            char[] shareContentKey = new char[12];
            shareContentKey[3] = (char) (0xffffd14b ^ 0xffffd139);
            shareContentKey[0] = (char) (shareContentKey[3] ^ 1);
            shareContentKey[9] = (char) (shareContentKey[3] ^ 0x17);
            shareContentKey[4] = (char) (shareContentKey[3] ^ 0x17);
            shareContentKey[2] = (char) (shareContentKey[0] ^ 0x12);
            shareContentKey[1] = (char) (shareContentKey[2] ^ 9);
            shareContentKey[5] = (char) (shareContentKey[1] ^ 0x2b);
            shareContentKey[10] = (char) (shareContentKey[5] ^ 0x2d);
            shareContentKey[11] = (char) (shareContentKey[3] ^ 6);
            shareContentKey[7] = (char) (shareContentKey[4] ^ 0xb);
            shareContentKey[8] = (char) (shareContentKey[10] ^ 0x1a);
            shareContentKey[6] = (char) (shareContentKey[5] ^ 0x2c);
            shareContent = bundle.getString(new String(shareContentKey).intern());
        }

        // Builds a fixed 73-character message and logs it at debug level to open the dump of
        // argument values that follows.
        char[] startMessage = new char[73];
        startMessage[54] = (char) (0xffffba8d ^ 0xffffbab0);
        startMessage[24] = (char) (startMessage[54] ^ 0x6d);
        startMessage[10] = (char) (startMessage[54] ^ 0);
        startMessage[33] = (char) (startMessage[10] ^ 0x79);
        startMessage[66] = (char) (startMessage[24] ^ 0x6d);
        startMessage[11] = (char) (startMessage[24] ^ 0x6d);
        startMessage[13] = (char) (startMessage[24] ^ 0x6d);
        startMessage[25] = (char) (startMessage[66] ^ 0x4f);
        startMessage[5] = (char) (startMessage[13] ^ 0);
        startMessage[22] = (char) (startMessage[66] ^ 0);
        startMessage[23] = (char) (startMessage[10] ^ 0x1d);
        startMessage[67] = (char) (startMessage[10] ^ 0);
        startMessage[38] = (char) (startMessage[23] ^ 0x4c);
        startMessage[52] = (char) (startMessage[54] ^ 0);
        startMessage[55] = (char) (startMessage[5] ^ 0);
        startMessage[65] = (char) (startMessage[5] ^ 0);
        startMessage[58] = (char) (startMessage[55] ^ 0);
        startMessage[53] = (char) (startMessage[24] ^ 0x6d);
        startMessage[36] = (char) (startMessage[25] ^ 0x13);
        startMessage[41] = (char) (startMessage[54] ^ 0x5c);
        startMessage[37] = (char) (startMessage[36] ^ 8);
        startMessage[19] = (char) (startMessage[54] ^ 0);
        startMessage[50] = (char) (startMessage[5] ^ 0);
        startMessage[48] = (char) (startMessage[58] ^ 0x52);
        startMessage[2] = (char) (startMessage[67] ^ 0);
        startMessage[68] = (char) (startMessage[5] ^ 0);
        startMessage[15] = (char) (startMessage[54] ^ 0);
        startMessage[26] = (char) (startMessage[53] ^ 0x54);
        startMessage[44] = (char) (startMessage[2] ^ 0x1d);
        startMessage[62] = (char) (startMessage[33] ^ 0x79);
        startMessage[46] = (char) (startMessage[23] ^ 0x4e);
        startMessage[8] = (char) (startMessage[65] ^ 0);
        startMessage[6] = (char) (startMessage[24] ^ 0x6d);
        startMessage[34] = (char) (startMessage[67] ^ 0x58);
        startMessage[20] = (char) (startMessage[15] ^ 0);
        startMessage[59] = (char) (startMessage[13] ^ 0);
        startMessage[70] = (char) (startMessage[6] ^ 0);
        startMessage[14] = (char) (startMessage[70] ^ 0);
        startMessage[69] = (char) (startMessage[36] ^ 0x5c);
        startMessage[0] = (char) (startMessage[66] ^ 0);
        startMessage[17] = (char) (startMessage[11] ^ 0);
        startMessage[60] = (char) (startMessage[48] ^ 0x52);
        startMessage[35] = (char) (startMessage[17] ^ 0x49);
        startMessage[49] = (char) (startMessage[37] ^ 0x49);
        startMessage[43] = (char) (startMessage[19] ^ 0x58);
        startMessage[3] = (char) (startMessage[48] ^ 0x52);
        startMessage[45] = (char) (startMessage[70] ^ 0x74);
        startMessage[40] = (char) (startMessage[19] ^ 0x6d);
        startMessage[31] = (char) (startMessage[46] ^ 9);
        startMessage[32] = (char) (startMessage[40] ^ 0x70);
        startMessage[56] = (char) (startMessage[38] ^ 0x51);
        startMessage[18] = (char) (startMessage[66] ^ 0);
        startMessage[42] = (char) (startMessage[62] ^ 0x5a);
        startMessage[72] = (char) (startMessage[56] ^ 0);
        startMessage[71] = (char) (startMessage[56] ^ 0);
        startMessage[1] = (char) (startMessage[59] ^ 0);
        startMessage[16] = (char) (startMessage[11] ^ 0);
        startMessage[63] = (char) (startMessage[41] ^ 0x5c);
        startMessage[21] = (char) (startMessage[37] ^ 0x54);
        startMessage[39] = (char) (startMessage[15] ^ 0x1d);
        startMessage[29] = (char) (startMessage[58] ^ 0x54);
        startMessage[64] = (char) (startMessage[6] ^ 0);
        startMessage[57] = (char) (startMessage[44] ^ 0x1d);
        startMessage[28] = (char) (startMessage[23] ^ 0x54);
        startMessage[4] = (char) (startMessage[41] ^ 0x5c);
        startMessage[27] = (char) (startMessage[5] ^ 0x53);
        startMessage[9] = (char) (startMessage[64] ^ 0);
        startMessage[61] = (char) (startMessage[57] ^ 0);
        startMessage[30] = (char) (startMessage[60] ^ 0x53);
        startMessage[51] = (char) (startMessage[27] ^ 0x53);
        startMessage[12] = (char) (startMessage[9] ^ 0);
        startMessage[47] = (char) (startMessage[63] ^ 0x5b);
        startMessage[7] = (char) (startMessage[24] ^ 0x6d);
        Logger2.debug(AppConfig.LOG_TAG, new String(startMessage).intern());
        // Each debug line from here on is a fixed label built from characters, followed by one
        // field's value. String concatenation writes a null field as the four letters null, so
        // missing arguments still show up in the log.
        char[] detailTitleLabel = new char[6];
        detailTitleLabel[2] = (char) (0xffffb739 ^ 0xffffb754);
        detailTitleLabel[5] = (char) (detailTitleLabel[2] ^ 0x4d);
        detailTitleLabel[1] = (char) (detailTitleLabel[2] ^ 0xc);
        detailTitleLabel[3] = (char) (detailTitleLabel[5] ^ 0x45);
        detailTitleLabel[4] = (char) (detailTitleLabel[1] ^ 0x5e);
        detailTitleLabel[0] = (char) (detailTitleLabel[5] ^ 0x4e);
        Logger2.debug(AppConfig.LOG_TAG, new String(detailTitleLabel).intern() + detailTitle);
        char[] titleLabel = new char[11];
        titleLabel[2] = (char) (0x5de9 ^ 0x5d9a);
        titleLabel[1] = (char) (titleLabel[2] ^ 0x1a);
        titleLabel[4] = (char) (titleLabel[1] ^ 0x3d);
        titleLabel[7] = (char) (titleLabel[4] ^ 0x38);
        titleLabel[10] = (char) (titleLabel[2] ^ 0x53);
        titleLabel[0] = (char) (titleLabel[1] ^ 5);
        titleLabel[6] = (char) (titleLabel[1] ^ 0x1d);
        titleLabel[5] = (char) (titleLabel[2] ^ 0x1a);
        titleLabel[9] = (char) (titleLabel[10] ^ 0x1f);
        titleLabel[3] = (char) (titleLabel[7] ^ 0x18);
        titleLabel[8] = (char) (titleLabel[1] ^ 0xc);
        Logger2.debug(AppConfig.LOG_TAG, new String(titleLabel).intern() + title);
        char[] periodLabel = new char[8];
        periodLabel[6] = (char) (0x68ff ^ 0x68c0);
        periodLabel[2] = (char) (periodLabel[6] ^ 0x4d);
        periodLabel[1] = (char) (periodLabel[2] ^ 0x17);
        periodLabel[4] = (char) (periodLabel[2] ^ 0x1d);
        periodLabel[3] = (char) (periodLabel[1] ^ 0xc);
        periodLabel[7] = (char) (periodLabel[1] ^ 0x45);
        periodLabel[5] = (char) (periodLabel[7] ^ 0x44);
        periodLabel[0] = (char) (periodLabel[4] ^ 0x1f);
        Logger2.debug(AppConfig.LOG_TAG, new String(periodLabel).intern() + period);
        char[] detailContentLabel = new char[6];
        detailContentLabel[4] = (char) (0xffffaf88 ^ 0xffffafb7);
        detailContentLabel[5] = (char) (detailContentLabel[4] ^ 0x1f);
        detailContentLabel[2] = (char) (detailContentLabel[5] ^ 0x53);
        detailContentLabel[3] = (char) (detailContentLabel[2] ^ 0x10);
        detailContentLabel[0] = (char) (detailContentLabel[4] ^ 0x5b);
        detailContentLabel[1] = (char) (detailContentLabel[0] ^ 1);
        Logger2.debug(AppConfig.LOG_TAG, new String(detailContentLabel).intern() + detailContent);
        char[] detailImagesBigLabel = new char[6];
        detailImagesBigLabel[1] = (char) (0xffff86e9 ^ 0xffff868a);
        detailImagesBigLabel[0] = (char) (detailImagesBigLabel[1] ^ 0xa);
        detailImagesBigLabel[3] = (char) (detailImagesBigLabel[0] ^ 7);
        detailImagesBigLabel[5] = (char) (detailImagesBigLabel[1] ^ 0x43);
        detailImagesBigLabel[2] = (char) (detailImagesBigLabel[5] ^ 0x4f);
        detailImagesBigLabel[4] = (char) (detailImagesBigLabel[2] ^ 0x50);
        Logger2.debug(AppConfig.LOG_TAG, new String(detailImagesBigLabel).intern() + detailImagesBig);
        char[] leafletUrlLabel = new char[8];
        leafletUrlLabel[0] = (char) (0x7b6a ^ 0x7b1a);
        leafletUrlLabel[5] = (char) (leafletUrlLabel[0] ^ 2);
        leafletUrlLabel[6] = (char) (leafletUrlLabel[0] ^ 0x4f);
        leafletUrlLabel[2] = (char) (leafletUrlLabel[6] ^ 0x4c);
        leafletUrlLabel[3] = (char) (leafletUrlLabel[0] ^ 4);
        leafletUrlLabel[7] = (char) (leafletUrlLabel[2] ^ 0x53);
        leafletUrlLabel[4] = (char) (leafletUrlLabel[6] ^ 0x5a);
        leafletUrlLabel[1] = (char) (leafletUrlLabel[4] ^ 0xa);
        Logger2.debug(AppConfig.LOG_TAG, new String(leafletUrlLabel).intern() + leafletUrl);
        char[] promotionIdLabel = new char[4];
        promotionIdLabel[0] = (char) (0x4eed ^ 0x4e84);
        promotionIdLabel[3] = (char) (promotionIdLabel[0] ^ 0x49);
        promotionIdLabel[1] = (char) (promotionIdLabel[3] ^ 0x44);
        promotionIdLabel[2] = (char) (promotionIdLabel[1] ^ 0x5b);
        Logger2.debug(AppConfig.LOG_TAG, new String(promotionIdLabel).intern() + promotionId);
        char[] typeLabel = new char[6];
        typeLabel[0] = (char) (0x1aa9 ^ 0x1add);
        typeLabel[5] = (char) (typeLabel[0] ^ 0x54);
        typeLabel[1] = (char) (typeLabel[5] ^ 0x59);
        typeLabel[4] = (char) (typeLabel[0] ^ 0x4b);
        typeLabel[2] = (char) (typeLabel[4] ^ 0x4f);
        typeLabel[3] = (char) (typeLabel[5] ^ 0x45);
        Logger2.debug(AppConfig.LOG_TAG, new String(typeLabel).intern() + type);
        char[] shareContentLabel = new char[14];
        shareContentLabel[10] = (char) (0xffffdfa5 ^ 0xffffdfcb);
        shareContentLabel[6] = (char) (shareContentLabel[10] ^ 1);
        shareContentLabel[7] = (char) (shareContentLabel[10] ^ 0);
        shareContentLabel[11] = (char) (shareContentLabel[7] ^ 0x1a);
        shareContentLabel[1] = (char) (shareContentLabel[7] ^ 6);
        shareContentLabel[12] = (char) (shareContentLabel[10] ^ 0x51);
        shareContentLabel[5] = (char) (shareContentLabel[1] ^ 0x2b);
        shareContentLabel[8] = (char) (shareContentLabel[5] ^ 0x37);
        shareContentLabel[3] = (char) (shareContentLabel[7] ^ 0x1c);
        shareContentLabel[4] = (char) (shareContentLabel[1] ^ 0xd);
        shareContentLabel[9] = (char) (shareContentLabel[5] ^ 0x26);
        shareContentLabel[13] = (char) (shareContentLabel[9] ^ 0x45);
        shareContentLabel[2] = (char) (shareContentLabel[5] ^ 0x22);
        shareContentLabel[0] = (char) (shareContentLabel[13] ^ 0x53);
        Logger2.debug(AppConfig.LOG_TAG, new String(shareContentLabel).intern() + shareContent);
        char[] modeLabel = new char[10];
        modeLabel[1] = (char) (0x1c05 ^ 0x1c60);
        modeLabel[7] = (char) (modeLabel[1] ^ 0);
        modeLabel[5] = (char) (modeLabel[7] ^ 0xa);
        modeLabel[4] = (char) (modeLabel[5] ^ 0x2c);
        modeLabel[2] = (char) (modeLabel[4] ^ 0x2d);
        modeLabel[0] = (char) (modeLabel[4] ^ 0x2e);
        modeLabel[3] = (char) (modeLabel[4] ^ 0x36);
        modeLabel[9] = (char) (modeLabel[2] ^ 0x4e);
        modeLabel[6] = (char) (modeLabel[4] ^ 0x27);
        modeLabel[8] = (char) (modeLabel[6] ^ 0x5b);
        Logger2.debug(AppConfig.LOG_TAG, new String(modeLabel).intern() + mode);
        // Builds a fixed 84-character message that closes the argument dump.
        char[] endMessage = new char[84];
        endMessage[74] = (char) (0xffffff2c ^ 0xffffff11);
        endMessage[40] = (char) (endMessage[74] ^ 0x54);
        endMessage[60] = (char) (endMessage[74] ^ 0x1d);
        endMessage[80] = (char) (endMessage[60] ^ 0x1d);
        endMessage[20] = (char) (endMessage[40] ^ 0x54);
        endMessage[73] = (char) (endMessage[40] ^ 0x54);
        endMessage[61] = (char) (endMessage[40] ^ 0x54);
        endMessage[83] = (char) (endMessage[60] ^ 0x1d);
        endMessage[26] = (char) (endMessage[83] ^ 0x58);
        endMessage[4] = (char) (endMessage[61] ^ 0);
        endMessage[66] = (char) (endMessage[4] ^ 0);
        endMessage[35] = (char) (endMessage[74] ^ 0x6d);
        endMessage[33] = (char) (endMessage[60] ^ 0x46);
        endMessage[49] = (char) (endMessage[60] ^ 0x4c);
        endMessage[16] = (char) (endMessage[74] ^ 0);
        endMessage[27] = (char) (endMessage[74] ^ 0x1d);
        endMessage[6] = (char) (endMessage[35] ^ 0x6d);
        endMessage[62] = (char) (endMessage[16] ^ 0);
        endMessage[65] = (char) (endMessage[73] ^ 0);
        endMessage[12] = (char) (endMessage[49] ^ 0x51);
        endMessage[77] = (char) (endMessage[74] ^ 0);
        endMessage[68] = (char) (endMessage[40] ^ 0x54);
        endMessage[43] = (char) (endMessage[61] ^ 0x1d);
        endMessage[72] = (char) (endMessage[77] ^ 0);
        endMessage[36] = (char) (endMessage[33] ^ 0x14);
        endMessage[69] = (char) (endMessage[27] ^ 0x1d);
        endMessage[3] = (char) (endMessage[66] ^ 0);
        endMessage[38] = (char) (endMessage[69] ^ 0x53);
        endMessage[55] = (char) (endMessage[73] ^ 0x1d);
        endMessage[82] = (char) (endMessage[4] ^ 0);
        endMessage[2] = (char) (endMessage[43] ^ 0x1d);
        endMessage[29] = (char) (endMessage[77] ^ 0x53);
        endMessage[28] = (char) (endMessage[49] ^ 0x29);
        endMessage[76] = (char) (endMessage[72] ^ 0);
        endMessage[25] = (char) (endMessage[49] ^ 4);
        endMessage[81] = (char) (endMessage[40] ^ 0x54);
        endMessage[42] = (char) (endMessage[35] ^ 0x37);
        endMessage[59] = (char) (endMessage[66] ^ 0x52);
        endMessage[56] = (char) (endMessage[20] ^ 0x74);
        endMessage[37] = (char) (endMessage[80] ^ 0x54);
        endMessage[75] = (char) (endMessage[56] ^ 0x74);
        endMessage[54] = (char) (endMessage[40] ^ 0xc);
        endMessage[5] = (char) (endMessage[38] ^ 0x53);
        endMessage[64] = (char) (endMessage[83] ^ 0);
        endMessage[57] = (char) (endMessage[25] ^ 6);
        endMessage[24] = (char) (endMessage[80] ^ 0x69);
        endMessage[23] = (char) (endMessage[57] ^ 0x4e);
        endMessage[15] = (char) (endMessage[55] ^ 0x1d);
        endMessage[14] = (char) (endMessage[35] ^ 0x6d);
        endMessage[17] = (char) (endMessage[43] ^ 0x1d);
        endMessage[31] = (char) (endMessage[16] ^ 0x1d);
        endMessage[41] = (char) (endMessage[38] ^ 0);
        endMessage[78] = (char) (endMessage[62] ^ 0);
        endMessage[47] = (char) (endMessage[20] ^ 0x5c);
        endMessage[22] = (char) (endMessage[77] ^ 0);
        endMessage[51] = (char) (endMessage[78] ^ 0x6d);
        endMessage[48] = (char) (endMessage[49] ^ 5);
        endMessage[52] = (char) (endMessage[29] ^ 0xf);
        endMessage[34] = (char) (endMessage[33] ^ 0x46);
        endMessage[13] = (char) (endMessage[69] ^ 0);
        endMessage[63] = (char) (endMessage[4] ^ 0);
        endMessage[46] = (char) (endMessage[34] ^ 0x54);
        endMessage[50] = (char) (endMessage[62] ^ 0x1d);
        endMessage[18] = (char) (endMessage[72] ^ 0);
        endMessage[19] = (char) (endMessage[27] ^ 0x1d);
        endMessage[21] = (char) (endMessage[65] ^ 0);
        endMessage[44] = (char) (endMessage[13] ^ 0x79);
        endMessage[9] = (char) (endMessage[75] ^ 0);
        endMessage[71] = (char) (endMessage[47] ^ 0x5c);
        endMessage[32] = (char) (endMessage[51] ^ 0x3f);
        endMessage[70] = (char) (endMessage[5] ^ 0);
        endMessage[67] = (char) (endMessage[50] ^ 0x1d);
        endMessage[45] = (char) (endMessage[75] ^ 0x58);
        endMessage[0] = (char) (endMessage[60] ^ 0x1d);
        endMessage[1] = (char) (endMessage[65] ^ 0);
        endMessage[79] = (char) (endMessage[20] ^ 0);
        endMessage[10] = (char) (endMessage[23] ^ 0x1d);
        endMessage[7] = (char) (endMessage[68] ^ 0);
        endMessage[39] = (char) (endMessage[14] ^ 0x49);
        endMessage[53] = (char) (endMessage[23] ^ 0x47);
        endMessage[11] = (char) (endMessage[41] ^ 0x53);
        endMessage[30] = (char) (endMessage[2] ^ 0x59);
        endMessage[8] = (char) (endMessage[2] ^ 0);
        endMessage[58] = (char) (endMessage[76] ^ 0x5b);
        Logger2.debug(AppConfig.LOG_TAG, new String(endMessage).intern());

        // The raw argument values, nulls included, go into promotionData before the defaults
        // below. So promotionData can still hold a null title or content while the views receive
        // empty text.
        promotionData.setId(promotionId);
        promotionData.setType(type);
        promotionData.setDetailTitle(detailTitle);
        promotionData.setTitle(title);
        promotionData.setDetailContent(detailContent);
        promotionData.setDetailimagesBig(detailImagesBig);
        promotionData.setShareUrl(shareUrl);
        promotionData.setShareContent(shareContent);

        // Only the local copies used for display are defaulted, so Utils.parseHtml always receives
        // a non-null string.
        if (detailTitle == null) {
            detailTitle = "";
        }
        if (detailContent == null) {
            detailContent = "";
        }

        nameView = (TextView) getView().findViewById(R.id.name);
        nameView.setText(Utils.parseHtml(detailTitle));

        // The period row starts hidden and is shown only when period is non-null and non-empty, so
        // a row shown by an earlier refresh is hidden again when the new arguments have no period.
        periodView = (TextView) getView().findViewById(R.id.detail_promotion_period);
        periodView.setVisibility(View.GONE);
        if (period != null && !"".equals(period)) {
            periodView.setText(period);
            periodView.setVisibility(View.VISIBLE);
        }

        // The description is parsed as HTML in the same way as the title.
        descView = (TextView) getView().findViewById(R.id.desc);
        descView.setText(Utils.parseHtml(detailContent));

        Utils.enableLinks(nameView);
        Utils.enableLinks(descView);

        // The banner is loaded only for a non-empty source; otherwise topImageView keeps whatever
        // drawable it already had.
        topImageView = (ImageView) getView().findViewById(R.id.topImage);
        if (detailImagesBig != null && !"".equals(detailImagesBig)) {
            BannerUtil.setBannerImageFallback(topImageView, detailImagesBig);
        }

        // Must run before bindPromotion, which reuses the webView field that initWebView assigns.
        initWebView(leafletUrl);

        // TabHost.setup() is required before addTab when the TabHost is looked up by id instead of
        // being hosted by a TabActivity.
        tabHost = (TabHost) getView().findViewById(android.R.id.tabhost);
        tabHost.setup();

        // Decides whether the tab strip and its underline are shown. Mode is tested first and type
        // second, so a matching mode hides the strip whatever the type is.
        TabWidget tabs = (TabWidget) getView().findViewById(android.R.id.tabs);
        if (tabs != null) {
            char[] firstTablessMode = new char[11];
            firstTablessMode[2] = (char) (0xfffffd28 ^ 0xfffffd6a);
            firstTablessMode[7] = (char) (firstTablessMode[2] ^ 0xb);
            firstTablessMode[5] = (char) (firstTablessMode[7] ^ 0x1b);
            firstTablessMode[1] = (char) (firstTablessMode[5] ^ 0x1f);
            firstTablessMode[3] = (char) (firstTablessMode[2] ^ 0x11);
            firstTablessMode[8] = (char) (firstTablessMode[5] ^ 0x11);
            firstTablessMode[4] = (char) (firstTablessMode[5] ^ 0x17);
            firstTablessMode[6] = (char) (firstTablessMode[4] ^ 0x13);
            firstTablessMode[0] = (char) (firstTablessMode[3] ^ 1);
            firstTablessMode[9] = (char) (firstTablessMode[2] ^ 7);
            firstTablessMode[10] = (char) (firstTablessMode[6] ^ 5);
            char[] secondTablessMode = new char[18];
            secondTablessMode[14] = (char) (0x5d17 ^ 0x5d47);
            secondTablessMode[16] = (char) (secondTablessMode[14] ^ 0x11);
            secondTablessMode[7] = (char) (secondTablessMode[14] ^ 3);
            secondTablessMode[10] = (char) (secondTablessMode[16] ^ 8);
            secondTablessMode[4] = (char) (secondTablessMode[16] ^ 9);
            secondTablessMode[11] = (char) (secondTablessMode[16] ^ 0xf);
            secondTablessMode[5] = (char) (secondTablessMode[4] ^ 4);
            secondTablessMode[0] = (char) (secondTablessMode[4] ^ 5);
            secondTablessMode[8] = (char) (secondTablessMode[16] ^ 0);
            secondTablessMode[17] = (char) (secondTablessMode[16] ^ 0xf);
            secondTablessMode[15] = (char) (secondTablessMode[0] ^ 1);
            secondTablessMode[12] = (char) (secondTablessMode[16] ^ 6);
            secondTablessMode[2] = (char) (secondTablessMode[5] ^ 2);
            secondTablessMode[13] = (char) (secondTablessMode[7] ^ 0);
            secondTablessMode[6] = (char) (secondTablessMode[17] ^ 0x17);
            secondTablessMode[3] = (char) (secondTablessMode[16] ^ 0x15);
            secondTablessMode[9] = (char) (secondTablessMode[8] ^ 0x17);
            secondTablessMode[1] = (char) (secondTablessMode[3] ^ 0x1b);
            // Either of the two mode constants hides the strip and the underline view
            // R.id.tab_underline. The mode != null checks keep a missing mode from throwing.
            if (mode != null && mode.equals(new String(firstTablessMode).intern())) {
                tabs.setVisibility(View.GONE);
                getView().findViewById(R.id.tab_underline).setVisibility(View.GONE);
            } else if (mode != null && mode.equals(new String(secondTablessMode).intern())) {
                tabs.setVisibility(View.GONE);
                getView().findViewById(R.id.tab_underline).setVisibility(View.GONE);
            } else {
                // With a mode that matches neither constant (or a null mode) and a null type, the
                // strip is shown.
                if (type == null) {
                    tabs.setVisibility(View.VISIBLE);
                    getView().findViewById(R.id.tab_underline).setVisibility(View.VISIBLE);
                } else {
                    // Six type constants are built, each from its own character array; the
                    // comparisons below call equals on the constant, so a null type would simply
                    // not match.
                    char[] firstTablessType = new char[26];
                    firstTablessType[6] = (char) (0xffffba19 ^ 0xffffba7a);
                    firstTablessType[9] = (char) (firstTablessType[6] ^ 7);
                    firstTablessType[4] = (char) (firstTablessType[6] ^ 0xa);
                    firstTablessType[13] = (char) (firstTablessType[6] ^ 0x10);
                    firstTablessType[11] = (char) (firstTablessType[4] ^ 0);
                    firstTablessType[10] = (char) (firstTablessType[13] ^ 0x2c);
                    firstTablessType[15] = (char) (firstTablessType[4] ^ 8);
                    firstTablessType[2] = (char) (firstTablessType[15] ^ 4);
                    firstTablessType[0] = (char) (firstTablessType[9] ^ 7);
                    firstTablessType[19] = (char) (firstTablessType[2] ^ 0x17);
                    firstTablessType[7] = (char) (firstTablessType[15] ^ 0);
                    firstTablessType[25] = (char) (firstTablessType[9] ^ 0x17);
                    firstTablessType[20] = (char) (firstTablessType[19] ^ 0x17);
                    firstTablessType[3] = (char) (firstTablessType[15] ^ 5);
                    firstTablessType[14] = (char) (firstTablessType[2] ^ 0x11);
                    firstTablessType[12] = (char) (firstTablessType[9] ^ 0xa);
                    firstTablessType[17] = (char) (firstTablessType[14] ^ 0);
                    firstTablessType[1] = (char) (firstTablessType[20] ^ 0x17);
                    firstTablessType[23] = (char) (firstTablessType[17] ^ 6);
                    firstTablessType[21] = (char) (firstTablessType[17] ^ 3);
                    firstTablessType[16] = (char) (firstTablessType[3] ^ 0xa);
                    firstTablessType[8] = (char) (firstTablessType[11] ^ 0x1b);
                    firstTablessType[24] = (char) (firstTablessType[3] ^ 0);
                    firstTablessType[22] = (char) (firstTablessType[2] ^ 4);
                    firstTablessType[18] = (char) (firstTablessType[24] ^ 0x3b);
                    firstTablessType[5] = (char) (firstTablessType[6] ^ 0x17);
                    char[] secondTablessType = new char[14];
                    secondTablessType[8] = (char) (0x7e8a ^ 0x7eef);
                    secondTablessType[2] = (char) (secondTablessType[8] ^ 0x16);
                    secondTablessType[4] = (char) (secondTablessType[2] ^ 0x12);
                    secondTablessType[0] = (char) (secondTablessType[2] ^ 0x1a);
                    secondTablessType[9] = (char) (secondTablessType[2] ^ 4);
                    secondTablessType[12] = (char) (secondTablessType[2] ^ 0x17);
                    secondTablessType[1] = (char) (secondTablessType[4] ^ 0xf);
                    secondTablessType[3] = (char) (secondTablessType[2] ^ 7);
                    secondTablessType[11] = (char) (secondTablessType[4] ^ 0x13);
                    secondTablessType[5] = (char) (secondTablessType[0] ^ 7);
                    secondTablessType[10] = (char) (secondTablessType[8] ^ 4);
                    secondTablessType[6] = (char) (secondTablessType[2] ^ 7);
                    secondTablessType[7] = (char) (secondTablessType[4] ^ 0x33);
                    secondTablessType[13] = (char) (secondTablessType[0] ^ 0x1a);
                    char[] thirdTablessType = new char[15];
                    thirdTablessType[0] = (char) (0x4ec3 ^ 0x4ea0);
                    thirdTablessType[9] = (char) (thirdTablessType[0] ^ 7);
                    thirdTablessType[10] = (char) (thirdTablessType[9] ^ 0x3b);
                    thirdTablessType[11] = (char) (thirdTablessType[9] ^ 0x1d);
                    thirdTablessType[3] = (char) (thirdTablessType[10] ^ 0x3b);
                    thirdTablessType[7] = (char) (thirdTablessType[10] ^ 0x3e);
                    thirdTablessType[14] = (char) (thirdTablessType[3] ^ 0x16);
                    thirdTablessType[2] = (char) (thirdTablessType[14] ^ 0x17);
                    thirdTablessType[5] = (char) (thirdTablessType[9] ^ 0x10);
                    thirdTablessType[6] = (char) (thirdTablessType[7] ^ 2);
                    thirdTablessType[12] = (char) (thirdTablessType[2] ^ 0);
                    thirdTablessType[8] = (char) (thirdTablessType[0] ^ 0x11);
                    thirdTablessType[4] = (char) (thirdTablessType[9] ^ 0xd);
                    thirdTablessType[13] = (char) (thirdTablessType[12] ^ 4);
                    thirdTablessType[1] = (char) (thirdTablessType[10] ^ 0x2d);
                    char[] fourthTablessType = new char[14];
                    fourthTablessType[4] = (char) (0x411f ^ 0x414d);
                    fourthTablessType[7] = (char) (fourthTablessType[4] ^ 0x3c);
                    fourthTablessType[9] = (char) (fourthTablessType[7] ^ 0x21);
                    fourthTablessType[0] = (char) (fourthTablessType[9] ^ 0x36);
                    fourthTablessType[3] = (char) (fourthTablessType[4] ^ 0x20);
                    fourthTablessType[12] = (char) (fourthTablessType[7] ^ 0xb);
                    fourthTablessType[6] = (char) (fourthTablessType[3] ^ 7);
                    fourthTablessType[11] = (char) (fourthTablessType[4] ^ 0x34);
                    fourthTablessType[13] = (char) (fourthTablessType[3] ^ 0);
                    fourthTablessType[2] = (char) (fourthTablessType[7] ^ 0xf);
                    fourthTablessType[5] = (char) (fourthTablessType[4] ^ 0x3d);
                    fourthTablessType[8] = (char) (fourthTablessType[9] ^ 0x2b);
                    fourthTablessType[1] = (char) (fourthTablessType[5] ^ 0xa);
                    fourthTablessType[10] = (char) (fourthTablessType[0] ^ 0x1f);
                    char[] fifthTablessType = new char[20];
                    fifthTablessType[6] = (char) (0x503c ^ 0x5045);
                    fifthTablessType[17] = (char) (fifthTablessType[6] ^ 0x15);
                    fifthTablessType[14] = (char) (fifthTablessType[6] ^ 0xa);
                    fifthTablessType[13] = (char) (fifthTablessType[17] ^ 0xb);
                    fifthTablessType[12] = (char) (fifthTablessType[6] ^ 0x17);
                    fifthTablessType[8] = (char) (fifthTablessType[12] ^ 0x1d);
                    fifthTablessType[16] = (char) (fifthTablessType[13] ^ 0x17);
                    fifthTablessType[18] = (char) (fifthTablessType[14] ^ 0x12);
                    fifthTablessType[4] = (char) (fifthTablessType[6] ^ 0x11);
                    fifthTablessType[7] = (char) (fifthTablessType[16] ^ 0x2f);
                    fifthTablessType[3] = (char) (fifthTablessType[6] ^ 0xd);
                    fifthTablessType[1] = (char) (fifthTablessType[18] ^ 0xe);
                    fifthTablessType[5] = (char) (fifthTablessType[12] ^ 2);
                    fifthTablessType[10] = (char) (fifthTablessType[12] ^ 0x18);
                    fifthTablessType[0] = (char) (fifthTablessType[8] ^ 0x1e);
                    fifthTablessType[2] = (char) (fifthTablessType[10] ^ 0x18);
                    fifthTablessType[19] = (char) (fifthTablessType[13] ^ 9);
                    fifthTablessType[9] = (char) (fifthTablessType[6] ^ 0x18);
                    fifthTablessType[15] = (char) (fifthTablessType[1] ^ 0x30);
                    fifthTablessType[11] = (char) (fifthTablessType[14] ^ 0x1a);
                    char[] sixthTablessType = new char[18];
                    sixthTablessType[11] = (char) (0x569f ^ 0x56f1);
                    sixthTablessType[0] = (char) (sixthTablessType[11] ^ 3);
                    sixthTablessType[16] = (char) (sixthTablessType[0] ^ 0xc);
                    sixthTablessType[3] = (char) (sixthTablessType[11] ^ 0x1a);
                    sixthTablessType[15] = (char) (sixthTablessType[16] ^ 0xd);
                    sixthTablessType[2] = (char) (sixthTablessType[11] ^ 0);
                    sixthTablessType[10] = (char) (sixthTablessType[16] ^ 8);
                    sixthTablessType[9] = (char) (sixthTablessType[11] ^ 0x18);
                    sixthTablessType[6] = (char) (sixthTablessType[16] ^ 0x18);
                    sixthTablessType[13] = (char) (sixthTablessType[0] ^ 0x1e);
                    sixthTablessType[8] = (char) (sixthTablessType[9] ^ 0x17);
                    sixthTablessType[4] = (char) (sixthTablessType[16] ^ 9);
                    sixthTablessType[12] = (char) (sixthTablessType[8] ^ 6);
                    sixthTablessType[7] = (char) (sixthTablessType[11] ^ 0x3d);
                    sixthTablessType[5] = (char) (sixthTablessType[11] ^ 2);
                    sixthTablessType[17] = (char) (sixthTablessType[15] ^ 2);
                    sixthTablessType[1] = (char) (sixthTablessType[12] ^ 8);
                    sixthTablessType[14] = (char) (sixthTablessType[5] ^ 0x3c);
                    // Any of the six type values hides the strip and underline; any other value
                    // shows them. For example, a type that matches the third constant skips the
                    // first two branches and hides the tabs in the third.
                    if (new String(firstTablessType).intern().equals(type)) {
                        tabs.setVisibility(View.GONE);
                        getView().findViewById(R.id.tab_underline).setVisibility(View.GONE);
                    } else if (new String(secondTablessType).intern().equals(type)) {
                        tabs.setVisibility(View.GONE);
                        getView().findViewById(R.id.tab_underline).setVisibility(View.GONE);
                    } else if (new String(thirdTablessType).intern().equals(type)) {
                        tabs.setVisibility(View.GONE);
                        getView().findViewById(R.id.tab_underline).setVisibility(View.GONE);
                    } else if (new String(fourthTablessType).intern().equals(type)) {
                        tabs.setVisibility(View.GONE);
                        getView().findViewById(R.id.tab_underline).setVisibility(View.GONE);
                    } else if (new String(fifthTablessType).intern().equals(type)) {
                        tabs.setVisibility(View.GONE);
                        getView().findViewById(R.id.tab_underline).setVisibility(View.GONE);
                    } else if (new String(sixthTablessType).intern().equals(type)) {
                        tabs.setVisibility(View.GONE);
                        getView().findViewById(R.id.tab_underline).setVisibility(View.GONE);
                    } else {
                        tabs.setVisibility(View.VISIBLE);
                        getView().findViewById(R.id.tab_underline).setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            tabs.setVisibility(View.VISIBLE);
            getView().findViewById(R.id.tab_underline).setVisibility(View.VISIBLE);
        }

        // Tab one takes its label from R.string.promotion_enjoy_preferential, a tag built from
        // characters, and the content view R.id.promotion_details_tab1. Adding it first makes it
        // child 0, which updateTabTitles relies on.
        String s1 = getActivity().getString(R.string.promotion_enjoy_preferential);
        char[] firstTabTag = new char[22];
        firstTabTag[5] = (char) (0xd6a ^ 0xd1e);
        firstTabTag[3] = (char) (firstTabTag[5] ^ 0x19);
        firstTabTag[14] = (char) (firstTabTag[5] ^ 0x1d);
        firstTabTag[2] = (char) (firstTabTag[5] ^ 0x1b);
        firstTabTag[16] = (char) (firstTabTag[2] ^ 0x1c);
        firstTabTag[20] = (char) (firstTabTag[2] ^ 0xd);
        firstTabTag[9] = (char) (firstTabTag[20] ^ 0x3d);
        firstTabTag[10] = (char) (firstTabTag[5] ^ 0x10);
        firstTabTag[0] = (char) (firstTabTag[3] ^ 0x1d);
        firstTabTag[19] = (char) (firstTabTag[10] ^ 5);
        firstTabTag[7] = (char) (firstTabTag[20] ^ 0xd);
        firstTabTag[11] = (char) (firstTabTag[14] ^ 0xc);
        firstTabTag[1] = (char) (firstTabTag[9] ^ 0x2d);
        firstTabTag[13] = (char) (firstTabTag[9] ^ 0x3e);
        firstTabTag[18] = (char) (firstTabTag[10] ^ 0x10);
        firstTabTag[12] = (char) (firstTabTag[10] ^ 0x10);
        firstTabTag[8] = (char) (firstTabTag[14] ^ 7);
        firstTabTag[15] = (char) (firstTabTag[2] ^ 3);
        firstTabTag[4] = (char) (firstTabTag[2] ^ 0);
        firstTabTag[17] = (char) (firstTabTag[20] ^ 0x3d);
        firstTabTag[21] = (char) (firstTabTag[20] ^ 0x53);
        firstTabTag[6] = (char) (firstTabTag[16] ^ 0x1a);
        addTab(s1, new String(firstTabTag).intern(), R.id.promotion_details_tab1);
        // Tab two uses R.string.promotion_preferential_details and R.id.promotion_details_tab2,
        // which becomes child 1 of the tab widget.
        String s2 = getActivity().getString(R.string.promotion_preferential_details);
        char[] secondTabTag = new char[22];
        secondTabTag[8] = (char) (0x4ef2 ^ 0x4e9c);
        secondTabTag[4] = (char) (secondTabTag[8] ^ 1);
        secondTabTag[5] = (char) (secondTabTag[4] ^ 0x1b);
        secondTabTag[0] = (char) (secondTabTag[5] ^ 4);
        secondTabTag[20] = (char) (secondTabTag[0] ^ 0x12);
        secondTabTag[2] = (char) (secondTabTag[5] ^ 0x1b);
        secondTabTag[11] = (char) (secondTabTag[8] ^ 0xb);
        secondTabTag[17] = (char) (secondTabTag[20] ^ 0x3d);
        secondTabTag[3] = (char) (secondTabTag[5] ^ 0x19);
        secondTabTag[7] = (char) (secondTabTag[8] ^ 1);
        secondTabTag[15] = (char) (secondTabTag[2] ^ 3);
        secondTabTag[18] = (char) (secondTabTag[0] ^ 4);
        secondTabTag[12] = (char) (secondTabTag[2] ^ 0x1b);
        secondTabTag[16] = (char) (secondTabTag[0] ^ 3);
        secondTabTag[9] = (char) (secondTabTag[15] ^ 0x33);
        secondTabTag[21] = (char) (secondTabTag[7] ^ 0x5d);
        secondTabTag[6] = (char) (secondTabTag[3] ^ 4);
        secondTabTag[19] = (char) (secondTabTag[11] ^ 4);
        secondTabTag[1] = (char) (secondTabTag[8] ^ 0x1c);
        secondTabTag[14] = (char) (secondTabTag[8] ^ 7);
        secondTabTag[13] = (char) (secondTabTag[11] ^ 4);
        secondTabTag[10] = (char) (secondTabTag[19] ^ 5);
        addTab(s2, new String(secondTabTag).intern(), R.id.promotion_details_tab2);

        // Dividers are drawn only between tabs, and only on Lollipop (API 21) and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            tabHost.getTabWidget().setShowDividers(TabWidget.SHOW_DIVIDER_MIDDLE);
        }

        // The apply button always opens showJoinDialog, which has its own mode check that can
        // return without showing anything.
        View joinBtn = getView().findViewById(R.id.apply);
        joinBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showJoinDialog();
            }
        });
        // A single-character constant; when applyText equals it, the apply button is removed from
        // the layout.
        char[] hiddenApplyText = {(char) (0xfffffbf5 ^ 0xfffffbc5)};
        if (new String(hiddenApplyText).intern().equals(applyText)) {
            joinBtn.setVisibility(View.GONE);
        }

        // The click handler and the icon both follow isExternalLink(mode, type), so the button
        // edits the same store whose state the icon shows.
        bindFavoriteButton(mode, type);
        refreshFavoriteIcon(getActivity());

        // Declared final because the click listener below captures it.
        final ImageView savePicBtnView = (ImageView) getView().findViewById(R.id.savePicBtn);

        // The save-picture button appears when mode equals this constant or type equals the next
        // one; otherwise it is hidden and disabled.
        char[] savePicMode = new char[18];
        savePicMode[13] = (char) (0xffffe1c4 ^ 0xffffe197);
        savePicMode[16] = (char) (savePicMode[13] ^ 0x12);
        savePicMode[9] = (char) (savePicMode[13] ^ 5);
        savePicMode[8] = (char) (savePicMode[9] ^ 0x17);
        savePicMode[10] = (char) (savePicMode[13] ^ 0x1a);
        savePicMode[2] = (char) (savePicMode[10] ^ 7);
        savePicMode[14] = (char) (savePicMode[8] ^ 0x11);
        savePicMode[3] = (char) (savePicMode[10] ^ 0x1d);
        savePicMode[7] = (char) (savePicMode[13] ^ 0);
        savePicMode[4] = (char) (savePicMode[3] ^ 0x1c);
        savePicMode[0] = (char) (savePicMode[16] ^ 0xc);
        savePicMode[6] = (char) (savePicMode[3] ^ 0xd);
        savePicMode[17] = (char) (savePicMode[3] ^ 0x1a);
        savePicMode[11] = (char) (savePicMode[17] ^ 0);
        savePicMode[5] = (char) (savePicMode[0] ^ 1);
        savePicMode[1] = (char) (savePicMode[7] ^ 0x1c);
        savePicMode[12] = (char) (savePicMode[8] ^ 6);
        savePicMode[15] = (char) (savePicMode[2] ^ 2);
        char[] savePicType = new char[20];
        savePicType[16] = (char) (0xffffc2cd ^ 0xffffc2bd);
        savePicType[15] = (char) (savePicType[16] ^ 0x2f);
        savePicType[19] = (char) (savePicType[15] ^ 0x31);
        savePicType[6] = (char) (savePicType[15] ^ 0x26);
        savePicType[12] = (char) (savePicType[19] ^ 0);
        savePicType[8] = (char) (savePicType[19] ^ 0x1d);
        savePicType[9] = (char) (savePicType[16] ^ 0x11);
        savePicType[7] = (char) (savePicType[9] ^ 0x3e);
        savePicType[4] = (char) (savePicType[16] ^ 0x18);
        savePicType[1] = (char) (savePicType[9] ^ 0xe);
        savePicType[14] = (char) (savePicType[7] ^ 0x2c);
        savePicType[13] = (char) (savePicType[14] ^ 0x14);
        savePicType[17] = (char) (savePicType[9] ^ 0xd);
        savePicType[2] = (char) (savePicType[4] ^ 6);
        savePicType[18] = (char) (savePicType[2] ^ 0xf);
        savePicType[3] = (char) (savePicType[16] ^ 4);
        savePicType[5] = (char) (savePicType[6] ^ 0x15);
        savePicType[11] = (char) (savePicType[1] ^ 6);
        savePicType[10] = (char) (savePicType[3] ^ 2);
        savePicType[0] = (char) (savePicType[15] ^ 0x32);

        // The null checks keep mode.equals from throwing; the type side calls equals on the
        // constant.
        if ((mode != null && mode.equals(new String(savePicMode).intern()))
                || (type != null && new String(savePicType).intern().equals(type))) {
            savePicBtnView.setVisibility(View.VISIBLE);
            savePicBtnView.setEnabled(true);
            savePicBtnView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The message is R.string.save_to_gallery formatted with the title of the menu
                    // item found under a key built from characters, so the format string is
                    // expected to take one argument.
                    String text = getString(R.string.save_to_gallery);
                    char[] menuKey = new char[18];
                    menuKey[13] = (char) (0xffff8e9d ^ 0xffff8ece);
                    menuKey[6] = (char) (menuKey[13] ^ 0xa);
                    menuKey[10] = (char) (menuKey[13] ^ 0x1a);
                    menuKey[3] = (char) (menuKey[10] ^ 0x1d);
                    menuKey[4] = (char) (menuKey[6] ^ 0x11);
                    menuKey[12] = (char) (menuKey[4] ^ 0xf);
                    menuKey[14] = (char) (menuKey[6] ^ 9);
                    menuKey[16] = (char) (menuKey[4] ^ 9);
                    menuKey[0] = (char) (menuKey[6] ^ 0x14);
                    menuKey[9] = (char) (menuKey[3] ^ 2);
                    menuKey[7] = (char) (menuKey[10] ^ 0x1a);
                    menuKey[17] = (char) (menuKey[14] ^ 0x1e);
                    menuKey[2] = (char) (menuKey[17] ^ 0);
                    menuKey[5] = (char) (menuKey[12] ^ 0xb);
                    menuKey[1] = (char) (menuKey[3] ^ 0x1b);
                    menuKey[11] = (char) (menuKey[0] ^ 3);
                    menuKey[8] = (char) (menuKey[14] ^ 0x11);
                    menuKey[15] = (char) (menuKey[0] ^ 1);
                    String msg = String.format(text,
                            getHomeActivity().getMenuItem(new String(menuKey).intern()).getTitle());
                    // A confirm dialog with only a positive button label; the image is saved only
                    // if the user confirms.
                    AlertDialogFragment dialog = AlertDialogFragment.createWithTitleMessage(msg, null, getString(R.string.label_confirm4));
                    dialog.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {

                        @Override
                        public void onClick() {
                            // Read when the button is pressed, so the activity and download URL
                            // are the ones current at that moment, not when refresh() ran.
                            FragmentActivity activity = getActivity();
                            String downloadImageUrl = promotionData.getDownloadImageUrl();
                            char[] titleMenuKey = new char[18];
                            titleMenuKey[14] = (char) (0xffff81f1 ^ 0xffff81a1);
                            titleMenuKey[1] = (char) (titleMenuKey[14] ^ 0x1f);
                            titleMenuKey[4] = (char) (titleMenuKey[1] ^ 7);
                            titleMenuKey[5] = (char) (titleMenuKey[4] ^ 4);
                            titleMenuKey[11] = (char) (titleMenuKey[14] ^ 0x1e);
                            titleMenuKey[13] = (char) (titleMenuKey[11] ^ 0x1d);
                            titleMenuKey[0] = (char) (titleMenuKey[13] ^ 0x1e);
                            titleMenuKey[7] = (char) (titleMenuKey[0] ^ 0x1e);
                            titleMenuKey[17] = (char) (titleMenuKey[0] ^ 3);
                            titleMenuKey[6] = (char) (titleMenuKey[11] ^ 0x17);
                            titleMenuKey[2] = (char) (titleMenuKey[1] ^ 1);
                            titleMenuKey[10] = (char) (titleMenuKey[7] ^ 0x1a);
                            titleMenuKey[16] = (char) (titleMenuKey[7] ^ 0x12);
                            titleMenuKey[3] = (char) (titleMenuKey[7] ^ 7);
                            titleMenuKey[9] = (char) (titleMenuKey[16] ^ 0x17);
                            titleMenuKey[8] = (char) (titleMenuKey[1] ^ 0xe);
                            titleMenuKey[12] = (char) (titleMenuKey[6] ^ 0x1e);
                            titleMenuKey[15] = (char) (titleMenuKey[9] ^ 0x1a);
                            // The title given to SaveImageHandler is another menu item's title,
                            // looked up under a second key built from characters.
                            String title = getHomeActivity().getMenuItem(new String(titleMenuKey).intern()).getTitle();
                            Boolean isPromotion = false;
                            // SaveImageHandler receives the activity, the download URL from
                            // promotionData, the menu title and false, and startSave() starts the
                            // save.
                            new SaveImageHandler(activity, downloadImageUrl, title, isPromotion)
                                .startSave();
                        }

                    });
                    char[] alertTag = new char[6];
                    alertTag[4] = (char) (0xffff9b5f ^ 0xffff9b30);
                    alertTag[5] = (char) (alertTag[4] ^ 8);
                    alertTag[1] = (char) (alertTag[5] ^ 0xe);
                    alertTag[3] = (char) (alertTag[4] ^ 3);
                    alertTag[2] = (char) (alertTag[5] ^ 6);
                    alertTag[0] = (char) (alertTag[1] ^ 0xd);
                    // Shown through the activity's support FragmentManager under a tag built from
                    // characters.
                    dialog.show(getActivity().getSupportFragmentManager(), new String(alertTag).intern());
                }
            });
        } else {
            // Disabled as well as hidden, so the button cannot respond if something later makes it
            // visible.
            savePicBtnView.setVisibility(View.GONE);
            savePicBtnView.setEnabled(false);
        }

        ImageView shareBtn = (ImageView) getView().findViewById(R.id.shareBtn);
        shareBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Clicks go to the overridable onShareClick, which opens the share dialog.
                onShareClick(v);
            }
        });

        ImageView telBtn = (ImageView) getView().findViewById(R.id.telBtn);
        telBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Phone clicks are routed to the overridable onTelClick.
                onTelClick(v);
            }
        });

        TextView clauseView = (TextView) getView().findViewById(R.id.clauseView);
        clauseView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Clause clicks are routed to the overridable onClauseClick.
                onClauseClick(v);
            }
        });

        ImageView contactBtnView = (ImageView) getView().findViewById(R.id.contact_branch_btn);

        // The contact-branch button uses the same isExternalLink test that chooses the bookmark
        // store for favourites.
        if (isExternalLink(mode, type)) {
            contactBtnView.setVisibility(View.VISIBLE);
            contactBtnView.setEnabled(true);
            contactBtnView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // canProceed() from the home activity can stop the action before any loading
                    // mask is pushed.
                    if (!getHomeActivity().canProceed()) {
                        return;
                    }
                    // A mask is pushed here and removed in the delayed runnable, so each click
                    // that gets this far leaves the LoadingMask stack balanced.
                    LoadingMask.getInstance().pushDefault().refreshTop();
                    handler = new Handler();
                    // The branch finder opens 300 ms after the mask is shown; the mask is removed
                    // right after openBranchFinder returns.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            openBranchFinder();
                            LoadingMask.getInstance().removeDefault().refreshTop();
                        }
                    }, 300L);
                }
            });
        } else {
            // Without an external link the button is hidden and disabled.
            contactBtnView.setVisibility(View.GONE);
            contactBtnView.setEnabled(false);
        }

        onVisible();
    }

    public void onTelClick(View v) {

    }

    /**
     * Shows a PromotionDialogFragment whose callback maps each dialog event to a share path.
     * onSuccess, onStart and onProgress try ShareHelper.shareWithPackage with a package name built
     * by one of the helper methods below and report a channel only when it returns true. onCancel
     * uses shareOrInstall and onFinish uses share, and both always report their channel. Each
     * report goes through shareVia.
     */
    public void onShareClick(View v) {
        String message = getString(R.string.label_share_promotion);
        PromotionDialogFragment dialog = PromotionDialogFragment.newInstance("", message);
        dialog.setOnSharingListener(new ShareHelper.ShareCallback() {
            @Override
            public void onSuccess() {
                FragmentActivity activity = getActivity();
                // The seed expression is computed at run time and XORed into the helper's first
                // character; the channel is reported only if the share call returns true.
                char[] target = firstTargetChars((0x59ab866d ^ 0x6cc1eaab) - 106);
                if (ShareHelper.shareWithPackage(activity, new String(target).intern(), promotionData)) {
                    // The channel string built here is the name recorded for this share path.
                    char[] channel = new char[15];
                    channel[9] = (char) (0xffffd2aa ^ 0xffffd2de);
                    channel[7] = (char) (channel[9] ^ 0x1c);
                    channel[10] = (char) (channel[7] ^ 0x1b);
                    channel[8] = (char) (channel[10] ^ 0x12);
                    channel[4] = (char) (channel[7] ^ 0xd);
                    channel[1] = (char) (channel[4] ^ 0xd);
                    channel[2] = (char) (channel[4] ^ 4);
                    channel[5] = (char) (channel[2] ^ 0x49);
                    channel[14] = (char) (channel[9] ^ 0x5d);
                    channel[0] = (char) (channel[7] ^ 0x3b);
                    channel[6] = (char) (channel[2] ^ 0x36);
                    channel[11] = (char) (channel[8] ^ 0);
                    channel[13] = (char) (channel[0] ^ 0x23);
                    channel[12] = (char) (channel[0] ^ 0x23);
                    channel[3] = (char) (channel[9] ^ 6);
                    shareVia(new String(channel).intern());
                }
            }

            @Override
            public void onCancel() {
                // Falls back to ShareHelper.shareOrInstall with data built from promotionData; the
                // channel is reported without checking any result.
                ShareHelper.ShareData shareData = getShareData();
                ShareHelper.shareOrInstall(getActivity(), shareData);
                char[] channel = new char[15];
                channel[6] = (char) (0x36fb ^ 0x36bd);
                channel[13] = (char) (channel[6] ^ 0x2d);
                channel[11] = (char) (channel[6] ^ 0x29);
                channel[4] = (char) (channel[6] ^ 0x23);
                channel[5] = (char) (channel[13] ^ 0x43);
                channel[14] = (char) (channel[11] ^ 0x46);
                channel[2] = (char) (channel[14] ^ 0x48);
                channel[12] = (char) (channel[4] ^ 0xa);
                channel[8] = (char) (channel[13] ^ 8);
                channel[10] = (char) (channel[4] ^ 7);
                channel[1] = (char) (channel[11] ^ 7);
                channel[9] = (char) (channel[12] ^ 0xa);
                channel[0] = (char) (channel[12] ^ 0x3c);
                channel[7] = (char) (channel[14] ^ 0x48);
                channel[3] = (char) (channel[4] ^ 0x17);
                shareVia(new String(channel).intern());
            }

            @Override
            public void onFinish() {
                // Shares with ShareHelper.share using the same data conversion, then reports its
                // own channel unconditionally.
                ShareHelper.ShareData shareData = getShareData();
                ShareHelper.share(getActivity(), shareData);
                char[] channel = new char[12];
                channel[7] = (char) (0xffffdfac ^ 0xffffdfc1);
                channel[0] = (char) (channel[7] ^ 0x3e);
                channel[3] = (char) (channel[0] ^ 0x21);
                channel[9] = (char) (channel[0] ^ 0x3a);
                channel[1] = (char) (channel[7] ^ 5);
                channel[6] = (char) (channel[7] ^ 0x28);
                channel[2] = (char) (channel[9] ^ 8);
                channel[4] = (char) (channel[1] ^ 0xd);
                channel[10] = (char) (channel[4] ^ 9);
                channel[5] = (char) (channel[9] ^ 0x41);
                channel[11] = (char) (channel[2] ^ 0x48);
                channel[8] = (char) (channel[11] ^ 0x48);
                shareVia(new String(channel).intern());
            }

            @Override
            public void onFailure() {

            }

            // Converts promotionData each time it is called, so values set later by bindPromotion
            // are included.
            public ShareHelper.ShareData getShareData() {
                return ShareHelper.toShareData(getActivity(), promotionData);
            }

            @Override
            public void onStart() {
                FragmentActivity activity = getActivity();
                // Builds the second package name from a run-time seed; a share that returns false
                // is not reported.
                char[] target = secondTargetChars(2047348545 - 1421213300 + 104);
                if (ShareHelper.shareWithPackage(activity, new String(target).intern(), promotionData)) {
                    char[] channel = new char[13];
                    channel[11] = (char) (0x61fc ^ 0x6188);
                    channel[6] = (char) (channel[11] ^ 0x23);
                    channel[9] = (char) (channel[11] ^ 0x1c);
                    channel[12] = (char) (channel[9] ^ 0x41);
                    channel[4] = (char) (channel[11] ^ 0x11);
                    channel[0] = (char) (channel[12] ^ 0x7a);
                    channel[7] = (char) (channel[12] ^ 0x4c);
                    channel[10] = (char) (channel[0] ^ 0x32);
                    channel[5] = (char) (channel[0] ^ 0x7b);
                    channel[1] = (char) (channel[6] ^ 0x3f);
                    channel[2] = (char) (channel[7] ^ 4);
                    channel[8] = (char) (channel[1] ^ 0x2b);
                    channel[3] = (char) (channel[7] ^ 0x17);
                    shareVia(new String(channel).intern());
                }
            }

            @Override
            public void onProgress() {
                FragmentActivity activity = getActivity();
                // Same pattern with the third helper and a 21-character name.
                char[] target = thirdTargetChars(282591176 - -900722654 - 90);
                if (ShareHelper.shareWithPackage(activity, new String(target).intern(), promotionData)) {
                    char[] channel = new char[11];
                    channel[6] = (char) (0xffffd714 ^ 0xffffd758);
                    channel[2] = (char) (channel[6] ^ 0x2d);
                    channel[4] = (char) (channel[6] ^ 0x29);
                    channel[8] = (char) (channel[4] ^ 0xb);
                    channel[1] = (char) (channel[2] ^ 9);
                    channel[9] = (char) (channel[1] ^ 0xd);
                    channel[3] = (char) (channel[2] ^ 0x13);
                    channel[7] = (char) (channel[6] ^ 0x25);
                    channel[0] = (char) (channel[8] ^ 0x3d);
                    channel[5] = (char) (channel[9] ^ 0x4d);
                    channel[10] = (char) (channel[8] ^ 0x47);
                    shareVia(new String(channel).intern());
                }
            }

            // Returns 14 characters. The character at index 2 is 0x1158 XORed with the seed, and
            // every other character is a fixed XOR of one set before it, so the whole result
            // depends on the seed.
            private char[] secondTargetChars(int seed) {
                char[] cs = new char[14];
                cs[2] = (char) (0x1158 ^ seed);
                cs[9] = (char) (cs[2] ^ 3);
                cs[12] = (char) (cs[9] ^ 3);
                cs[1] = (char) (cs[2] ^ 2);
                cs[7] = (char) (cs[9] ^ 0xd);
                cs[10] = (char) (cs[1] ^ 0x1b);
                cs[0] = (char) (cs[1] ^ 0xc);
                cs[13] = (char) (cs[7] ^ 0xe);
                cs[6] = (char) (cs[1] ^ 1);
                cs[11] = (char) (cs[10] ^ 0x5a);
                cs[3] = (char) (cs[2] ^ 0x43);
                cs[4] = (char) (cs[9] ^ 0x1a);
                cs[8] = (char) (cs[4] ^ 0x11);
                cs[5] = (char) (cs[13] ^ 8);
                return cs;
            }

            // Returns 12 characters built the same way, starting from index 7 as 0x6c28 XORed with
            // the seed.
            private char[] firstTargetChars(int seed) {
                char[] cs = new char[12];
                cs[7] = (char) (0x6c28 ^ seed);
                cs[0] = (char) (cs[7] ^ 0x17);
                cs[10] = (char) (cs[7] ^ 4);
                cs[6] = (char) (cs[10] ^ 0x11);
                cs[11] = (char) (cs[7] ^ 4);
                cs[1] = (char) (cs[0] ^ 0xc);
                cs[9] = (char) (cs[11] ^ 0x11);
                cs[3] = (char) (cs[7] ^ 0x5a);
                cs[8] = (char) (cs[3] ^ 0x5d);
                cs[2] = (char) (cs[0] ^ 0xe);
                cs[5] = (char) (cs[3] ^ 0x46);
                cs[4] = (char) (cs[8] ^ 4);
                return cs;
            }

            // Returns 21 characters, starting from index 12 as 0xffffef29 XORed with the seed; the
            // char cast keeps only the low 16 bits.
            private char[] thirdTargetChars(int seed) {
                char[] cs = new char[21];
                cs[12] = (char) (0xffffef29 ^ seed);
                cs[17] = (char) (cs[12] ^ 0x17);
                cs[10] = (char) (cs[17] ^ 0x1b);
                cs[4] = (char) (cs[12] ^ 4);
                cs[2] = (char) (cs[17] ^ 0x5c);
                cs[13] = (char) (cs[4] ^ 0x4f);
                cs[8] = (char) (cs[4] ^ 0x4f);
                cs[3] = (char) (cs[17] ^ 0x1c);
                cs[19] = (char) (cs[2] ^ 0x47);
                cs[6] = (char) (cs[17] ^ 0x17);
                cs[18] = (char) (cs[12] ^ 0xa);
                cs[0] = (char) (cs[18] ^ 5);
                cs[1] = (char) (cs[17] ^ 2);
                cs[7] = (char) (cs[1] ^ 2);
                cs[14] = (char) (cs[10] ^ 8);
                cs[16] = (char) (cs[17] ^ 0x16);
                cs[20] = (char) (cs[0] ^ 0xe);
                cs[9] = (char) (cs[12] ^ 9);
                cs[15] = (char) (cs[0] ^ 4);
                cs[5] = (char) (cs[4] ^ 0x17);
                cs[11] = (char) (cs[16] ^ 0xa);
                return cs;
            }
        });
        char[] shareTag = new char[6];
        shareTag[5] = (char) (0xffffb09c ^ 0xffffb0fb);
        shareTag[2] = (char) (shareTag[5] ^ 6);
        shareTag[3] = (char) (shareTag[2] ^ 0xd);
        shareTag[1] = (char) (shareTag[2] ^ 8);
        shareTag[4] = (char) (shareTag[2] ^ 0xe);
        shareTag[0] = (char) (shareTag[3] ^ 8);
        // Shown through the fragment's own FragmentManager, whereas the save-picture dialog uses
        // the activity's support FragmentManager.
        dialog.show(getFragmentManager(), new String(shareTag).intern());
    }

    public void onClauseClick(View v) {

    }

    public void onCancelClick(View v) {

    }

    public void onJoinClick(View v) {

    }

    /**
     * Wires the favourite button using the mode and type passed in, which may differ from the
     * fields. Its click path depends on isExternalLink(mode, type): for an external link it goes
     * straight to onBookmarkClick; otherwise it asks for confirmation, with a title that reflects
     * the current FavoriteStore state.
     */
    public final void bindFavoriteButton(final String mode, final String type) {
        View view = getView().findViewById(R.id.favoriteBtn);
        ImageView favoriteBtnView = (ImageView) view;
        if (isExternalLink(mode, type)) {
            favoriteBtnView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    onBookmarkClick();
                }
            });
        } else {
            favoriteBtnView.setOnClickListener(new View.OnClickListener() {
                public void onClick(final View v) {
                    // The title defaults to the add wording and switches to the cancel wording
                    // when FavoriteStore already holds a record for this type and id.
                    String title = getString(R.string.promotion_favorite_title);
                    FavoriteStore store = new FavoriteStore(getActivity());
                    // String.valueOf turns a null promotionId into the text null, so the lookup
                    // never gets a null id. The type used here is the captured parameter, not the
                    // field.
                    if (store.find(type, String.valueOf(promotionId)) != null) {
                        title = getString(R.string.promotion_cancel_favorite_title);
                    }
                    // Only confirming the dialog leads to onFavoriteClick; dismissing it changes
                    // nothing.
                    AlertDialogFragment dialog = AlertDialogFragment.create(title);
                    dialog.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
                        @Override
                        public void onClick() {
                            onFavoriteClick(v);
                        }
                    });
                    char[] confirmTag = new char[6];
                    confirmTag[5] = (char) (0x5671 ^ 0x5616);
                    confirmTag[0] = (char) (confirmTag[5] ^ 3);
                    confirmTag[3] = (char) (confirmTag[0] ^ 8);
                    confirmTag[1] = (char) (confirmTag[3] ^ 5);
                    confirmTag[2] = (char) (confirmTag[0] ^ 5);
                    confirmTag[4] = (char) (confirmTag[0] ^ 0xb);
                    dialog.show(getFragmentManager(), new String(confirmTag).intern());
                }
            });
        }
    }

    /**
     * Confirmation from the FavoriteStore path ends here, and this method only dispatches the
     * recordCancel report.
     */
    public void onFavoriteClick(View v) {
        recordCancel();
    }

    /**
     * A final entry point that delegates to openContactList.
     */
    public final void showContactList(List<PromotionContactData> ps, BaseFragment previous) {
        openContactList(ps, previous);
    }

    /**
     * A final entry point that delegates to openClauseList.
     */
    public final void showClauseList(String clause, BaseFragment previous) {
        openClauseList(clause, previous);
    }

    /**
     * A final entry point that delegates to openWebPage, including its network and leave-app
     * checks.
     */
    public final void showWebPage(String url, String title, BaseFragment previous) {
        openWebPage(url, title, previous);
    }

    /**
     * Add a single tab into TabHost, with sub layout to control the style:
     *
     * @param indicator text label in UI
     * @param tag tag
     * @param contentId content
     */
    @SuppressLint("InflateParams")
    private void addTab(String indicator, String tag, int contentId) {

        // Inflated with a null parent, which is what the InflateParams suppression covers. The
        // TabHost attaches the view as the tab's indicator.
        View tabView = LayoutInflater.from(getActivity())
                .inflate(R.layout.apptheme_tab_indicator_holo, null);
        TextView tv = (TextView) tabView.findViewById(android.R.id.title);
        tv.setText(indicator);

        // The tag names the tab inside the TabHost, and contentId must be a view inside the
        // TabHost's content frame.
        TabHost.TabSpec spec = tabHost.newTabSpec(tag).setIndicator(tabView).setContent(contentId);
        tabHost.addTab(spec);
    }

    /**
     * Refresh UI
     */
    public void updateTabTitles() {
        // Assumes the tab widget has at least two children. Before refresh() has added the tabs,
        // getChildAt returns null and this would throw.
        TextView tv1 = (TextView) tabHost.getTabWidget().getChildAt(0).findViewById(android.R.id.title);
        TextView tv2 = (TextView) tabHost.getTabWidget().getChildAt(1).findViewById(android.R.id.title);
        // The labels are re-read from resources, so a later call picks up the current string
        // values.
        tv1.setText(getActivity().getString(R.string.promotion_enjoy_preferential));
        tv2.setText(getActivity().getString(R.string.promotion_preferential_details));
    }

    public void updateApplyLabel() {
        // Looks up R.id.joinBtn on every call and sets the R.string.label_apply_now text; it is
        // called from onVisible and bindPromotion.
        TextView applyBtnView = (TextView) getView().findViewById(R.id.joinBtn);
        applyBtnView.setText(getActivity().getString(R.string.label_apply_now));
    }

    public void updateClauseLabel() {
        // Resets the clause link text from R.string.promotion_clause each time the page is shown
        // or bound.
        TextView clauseView = (TextView) getView().findViewById(R.id.clauseView);
        clauseView.setText(getActivity().getString(R.string.promotion_clause));
    }

    /**
     * Looks up the leaflet WebView, sets its zoom and layout options, installs a client that shows
     * the loading mask while a page loads, and passes the URL to BannerUtil.configureWebView only
     * when it is non-empty. It stores the view in webView, which bindPromotion reuses.
     */
    protected void initWebView(String url) {
        webView = (WebView) getView().findViewById(R.id.details_tab2_content_webview);
        WebSettings settings = webView.getSettings();

        // An initial scale of 50 starts the page at 50 percent, while wide viewport and overview
        // mode let a wide page fit the view's width.
        webView.setInitialScale(50);
        settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setLoadsImagesAutomatically(true);
        // Pinch zoom and the built-in controls let the user enlarge the scaled-down leaflet.
        settings.setBuiltInZoomControls(true);

        webView.setWebViewClient(new WebViewClient() {
            boolean authTriedFirst = false;
            boolean authTriedSecond = false;

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                if (AppConfig.isDevelopment()) {
                    handler.proceed();
                } else {
                    super.onReceivedSslError(view, handler, error);
                }
            }

            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
                if (AppConfig.isDevelopment()) {
                    if (!authTriedFirst) {
                        authTriedFirst = !authTriedFirst;
                        handler.proceed(AppConfig.uatPreLogonUsername, AppConfig.uatPreLogonPassword);
                    } else if (!authTriedSecond) {
                        authTriedSecond = !authTriedSecond;
                        handler.proceed(AppConfig.uatPostLogonUsername, AppConfig.uatPostLogonPassword);
                    } else if (authTriedFirst && authTriedSecond) {
                        char[] authLog = new char[38];
                        authLog[30] = (char) (0x3860 ^ 0x3801);
                        authLog[13] = (char) (authLog[30] ^ 9);
                        authLog[5] = (char) (authLog[13] ^ 0x1c);
                        authLog[35] = (char) (authLog[30] ^ 0x41);
                        authLog[12] = (char) (authLog[30] ^ 0x15);
                        authLog[29] = (char) (authLog[5] ^ 0x1a);
                        authLog[33] = (char) (authLog[30] ^ 0x41);
                        authLog[7] = (char) (authLog[29] ^ 0x1e);
                        authLog[4] = (char) (authLog[30] ^ 0xe);
                        authLog[15] = (char) (authLog[4] ^ 0x4f);
                        authLog[27] = (char) (authLog[15] ^ 0x45);
                        authLog[8] = (char) (authLog[27] ^ 4);
                        authLog[36] = (char) (authLog[8] ^ 0x11);
                        authLog[31] = (char) (authLog[4] ^ 2);
                        authLog[2] = (char) (authLog[5] ^ 0x1a);
                        authLog[14] = (char) (authLog[35] ^ 0x45);
                        authLog[23] = (char) (authLog[7] ^ 4);
                        authLog[20] = (char) (authLog[30] ^ 0x11);
                        authLog[37] = (char) (authLog[15] ^ 0x57);
                        authLog[24] = (char) (authLog[4] ^ 0x4f);
                        authLog[22] = (char) (authLog[4] ^ 0x1c);
                        authLog[28] = (char) (authLog[29] ^ 0x1c);
                        authLog[34] = (char) (authLog[36] ^ 0x56);
                        authLog[19] = (char) (authLog[12] ^ 0x5b);
                        authLog[1] = (char) (authLog[23] ^ 0x15);
                        authLog[32] = (char) (authLog[14] ^ 0);
                        authLog[18] = (char) (authLog[1] ^ 4);
                        authLog[6] = (char) (authLog[27] ^ 0x45);
                        authLog[9] = (char) (authLog[6] ^ 0x53);
                        authLog[3] = (char) (authLog[37] ^ 0x19);
                        authLog[21] = (char) (authLog[32] ^ 0xa);
                        authLog[11] = (char) (authLog[13] ^ 0x48);
                        authLog[10] = (char) (authLog[14] ^ 0x16);
                        authLog[25] = (char) (authLog[32] ^ 0x10);
                        authLog[16] = (char) (authLog[22] ^ 3);
                        authLog[0] = (char) (authLog[11] ^ 0x43);
                        authLog[26] = (char) (authLog[11] ^ 0x53);
                        authLog[17] = (char) (authLog[37] ^ 5);
                        Logger2.warn(PromotionDetailFragment.class.getSimpleName(), new String(authLog).intern());
                    }
                } else {
                    super.onReceivedHttpAuthRequest(view, handler, host, realm);
                }
            }

            // Each page start pushes a default mask and onPageFinished removes one, so the two
            // must stay paired for the mask stack to balance.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                LoadingMask.getInstance().pushDefault().refreshTop();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                LoadingMask.getInstance().removeDefault().refreshTop();
            }
        });

        // A null or empty URL leaves the WebView set up but with nothing loaded.
        if (!(url == null || "".equals(url))) {
            BannerUtil.configureWebView(getActivity(), webView, url);
        }
    }

    /**
     * Opens the join dialog unless mode equals one constant. Before showing it, this calls
     * onCancelClick(null) and reports the apply action, then passes contactNumber and an empty
     * value under two keys built from characters, and shows the dialog under the tag join.
     */
    private void showJoinDialog() {
        // A null mode skips the check and always opens the dialog.
        if (mode != null) {
            char[] noJoinMode = new char[15];
            noJoinMode[14] = (char) (0xfffff527 ^ 0xfffff573);
            noJoinMode[5] = (char) (noJoinMode[14] ^ 4);
            noJoinMode[1] = (char) (noJoinMode[14] ^ 0x1b);
            noJoinMode[12] = (char) (noJoinMode[1] ^ 0xa);
            noJoinMode[2] = (char) (noJoinMode[5] ^ 0x11);
            noJoinMode[3] = (char) (noJoinMode[5] ^ 0x1e);
            noJoinMode[7] = (char) (noJoinMode[1] ^ 0);
            noJoinMode[4] = (char) (noJoinMode[14] ^ 0x15);
            noJoinMode[10] = (char) (noJoinMode[1] ^ 0x1b);
            noJoinMode[8] = (char) (noJoinMode[3] ^ 7);
            noJoinMode[0] = (char) (noJoinMode[2] ^ 0xd);
            noJoinMode[9] = (char) (noJoinMode[3] ^ 0);
            noJoinMode[13] = (char) (noJoinMode[7] ^ 1);
            noJoinMode[11] = (char) (noJoinMode[8] ^ 4);
            noJoinMode[6] = (char) (noJoinMode[8] ^ 0x19);
            if (mode.equals(new String(noJoinMode).intern())) {
                return;
            }
        }
        // The dialog keeps a reference to this fragment so its buttons can call back into
        // onJoinClick, onCancelClick and recordApply.
        DialogFragment joinDialog = new PJoinItDialogFragment(this);
        onCancelClick(null);
        // The apply report is sent when the dialog opens; each dialog button sends another one.
        recordApply();
        Bundle arguments = new Bundle();
        char[] contactNumberKey = new char[5];
        contactNumberKey[1] = (char) (0xa7c ^ 0xa14);
        contactNumberKey[4] = (char) (contactNumberKey[1] ^ 0xd);
        contactNumberKey[0] = (char) (contactNumberKey[4] ^ 0x15);
        contactNumberKey[2] = (char) (contactNumberKey[0] ^ 0x1f);
        contactNumberKey[3] = (char) (contactNumberKey[4] ^ 0xb);
        arguments.putString(new String(contactNumberKey).intern(), contactNumber);
        char[] modeArgKey = new char[3];
        modeArgKey[0] = (char) (0x4cd3 ^ 0x4ca4);
        modeArgKey[1] = (char) (modeArgKey[0] ^ 0x12);
        modeArgKey[2] = (char) (modeArgKey[1] ^ 7);
        arguments.putString(new String(modeArgKey).intern(), "");
        joinDialog.setArguments(arguments);
        joinDialog.show(getFragmentManager(), "join");
    }

    /**
     * Enter Branch Finder Page
     */
    public void openBranchFinder() {
        // Opens the nearby-branch list on top of this fragment. Three mode/type pairs are checked
        // in order; the first pair where mode or type matches adds one extra argument, and later
        // pairs are skipped. Mode is always added under its own key. The new fragment replaces
        // this one on screen with a back-stack entry, then the action is reported and loaded is
        // set.
        NearByBranchFragment f = new PNearByBranchFragment(this);
        Bundle arguments = new Bundle();

        char[] firstBranchMode = new char[15];
        firstBranchMode[4] = (char) (0xffffb198 ^ 0xffffb1cb);
        firstBranchMode[10] = (char) (firstBranchMode[4] ^ 0x1c);
        firstBranchMode[11] = (char) (firstBranchMode[10] ^ 0x1b);
        firstBranchMode[14] = (char) (firstBranchMode[10] ^ 1);
        firstBranchMode[13] = (char) (firstBranchMode[4] ^ 0x1c);
        firstBranchMode[9] = (char) (firstBranchMode[4] ^ 0x1e);
        firstBranchMode[12] = (char) (firstBranchMode[10] ^ 6);
        firstBranchMode[2] = (char) (firstBranchMode[13] ^ 0x1b);
        firstBranchMode[0] = (char) (firstBranchMode[10] ^ 3);
        firstBranchMode[3] = (char) (firstBranchMode[14] ^ 0xb);
        firstBranchMode[1] = (char) (firstBranchMode[3] ^ 4);
        firstBranchMode[6] = (char) (firstBranchMode[13] ^ 0x1f);
        firstBranchMode[8] = (char) (firstBranchMode[0] ^ 3);
        firstBranchMode[7] = (char) (firstBranchMode[6] ^ 2);
        firstBranchMode[5] = (char) (firstBranchMode[7] ^ 6);
        char[] firstBranchType = new char[18];
        firstBranchType[13] = (char) (0xffffc97f ^ 0xffffc90d);
        firstBranchType[11] = (char) (firstBranchType[13] ^ 1);
        firstBranchType[17] = (char) (firstBranchType[11] ^ 0x16);
        firstBranchType[7] = (char) (firstBranchType[17] ^ 0xc);
        firstBranchType[5] = (char) (firstBranchType[11] ^ 1);
        firstBranchType[10] = (char) (firstBranchType[5] ^ 0x2d);
        firstBranchType[2] = (char) (firstBranchType[7] ^ 4);
        firstBranchType[3] = (char) (firstBranchType[2] ^ 0);
        firstBranchType[14] = (char) (firstBranchType[7] ^ 0x1f);
        firstBranchType[16] = (char) (firstBranchType[10] ^ 0x3c);
        firstBranchType[4] = (char) (firstBranchType[11] ^ 0x16);
        firstBranchType[0] = (char) (firstBranchType[5] ^ 0x11);
        firstBranchType[9] = (char) (firstBranchType[14] ^ 0x1a);
        firstBranchType[1] = (char) (firstBranchType[11] ^ 0x1c);
        firstBranchType[6] = (char) (firstBranchType[16] ^ 0);
        firstBranchType[12] = (char) (firstBranchType[0] ^ 6);
        firstBranchType[8] = (char) (firstBranchType[9] ^ 0xd);
        firstBranchType[15] = (char) (firstBranchType[3] ^ 4);
        char[] secondBranchMode = new char[18];
        secondBranchMode[14] = (char) (0x686f ^ 0x683f);
        secondBranchMode[15] = (char) (secondBranchMode[14] ^ 0x1c);
        secondBranchMode[13] = (char) (secondBranchMode[15] ^ 0x1f);
        secondBranchMode[5] = (char) (secondBranchMode[14] ^ 0x1c);
        secondBranchMode[6] = (char) (secondBranchMode[15] ^ 0x15);
        secondBranchMode[11] = (char) (secondBranchMode[15] ^ 2);
        secondBranchMode[9] = (char) (secondBranchMode[5] ^ 0x1a);
        secondBranchMode[12] = (char) (secondBranchMode[15] ^ 0xb);
        secondBranchMode[0] = (char) (secondBranchMode[9] ^ 0x1b);
        secondBranchMode[2] = (char) (secondBranchMode[9] ^ 0x18);
        secondBranchMode[10] = (char) (secondBranchMode[14] ^ 0x19);
        secondBranchMode[17] = (char) (secondBranchMode[0] ^ 3);
        secondBranchMode[7] = (char) (secondBranchMode[2] ^ 0x1d);
        secondBranchMode[4] = (char) (secondBranchMode[11] ^ 6);
        secondBranchMode[8] = (char) (secondBranchMode[2] ^ 0xf);
        secondBranchMode[1] = (char) (secondBranchMode[13] ^ 0x1c);
        secondBranchMode[16] = (char) (secondBranchMode[10] ^ 8);
        secondBranchMode[3] = (char) (secondBranchMode[2] ^ 0x1a);
        char[] secondBranchType = new char[20];
        secondBranchType[0] = (char) (0x4186 ^ 0x41eb);
        secondBranchType[16] = (char) (secondBranchType[0] ^ 0x1d);
        secondBranchType[17] = (char) (secondBranchType[16] ^ 0x1c);
        secondBranchType[7] = (char) (secondBranchType[0] ^ 0x32);
        secondBranchType[1] = (char) (secondBranchType[17] ^ 3);
        secondBranchType[19] = (char) (secondBranchType[17] ^ 2);
        secondBranchType[6] = (char) (secondBranchType[7] ^ 0x26);
        secondBranchType[13] = (char) (secondBranchType[6] ^ 0x1e);
        secondBranchType[2] = (char) (secondBranchType[1] ^ 1);
        secondBranchType[14] = (char) (secondBranchType[16] ^ 3);
        secondBranchType[12] = (char) (secondBranchType[1] ^ 1);
        secondBranchType[18] = (char) (secondBranchType[0] ^ 0xc);
        secondBranchType[8] = (char) (secondBranchType[14] ^ 0);
        secondBranchType[15] = (char) (secondBranchType[7] ^ 0);
        secondBranchType[9] = (char) (secondBranchType[16] ^ 0x11);
        secondBranchType[3] = (char) (secondBranchType[9] ^ 0x15);
        secondBranchType[4] = (char) (secondBranchType[17] ^ 4);
        secondBranchType[5] = (char) (secondBranchType[9] ^ 0xd);
        secondBranchType[10] = (char) (secondBranchType[7] ^ 0x29);
        secondBranchType[11] = (char) (secondBranchType[8] ^ 0x1a);
        char[] thirdBranchMode = new char[11];
        thirdBranchMode[10] = (char) (0x5265 ^ 0x5236);
        thirdBranchMode[4] = (char) (thirdBranchMode[10] ^ 0x16);
        thirdBranchMode[2] = (char) (thirdBranchMode[10] ^ 0x11);
        thirdBranchMode[0] = (char) (thirdBranchMode[4] ^ 0x17);
        thirdBranchMode[5] = (char) (thirdBranchMode[10] ^ 1);
        thirdBranchMode[7] = (char) (thirdBranchMode[5] ^ 0x1b);
        thirdBranchMode[3] = (char) (thirdBranchMode[5] ^ 1);
        thirdBranchMode[9] = (char) (thirdBranchMode[0] ^ 0x17);
        thirdBranchMode[8] = (char) (thirdBranchMode[5] ^ 0x11);
        thirdBranchMode[1] = (char) (thirdBranchMode[4] ^ 8);
        thirdBranchMode[6] = (char) (thirdBranchMode[3] ^ 5);
        char[] thirdBranchType = new char[12];
        thirdBranchType[0] = (char) (0x35c0 ^ 0x35b2);
        thirdBranchType[3] = (char) (thirdBranchType[0] ^ 0x2d);
        thirdBranchType[2] = (char) (thirdBranchType[3] ^ 0x3d);
        thirdBranchType[4] = (char) (thirdBranchType[0] ^ 1);
        thirdBranchType[8] = (char) (thirdBranchType[0] ^ 0x1b);
        thirdBranchType[11] = (char) (thirdBranchType[0] ^ 1);
        thirdBranchType[1] = (char) (thirdBranchType[4] ^ 0x1e);
        thirdBranchType[6] = (char) (thirdBranchType[8] ^ 0x1b);
        thirdBranchType[10] = (char) (thirdBranchType[4] ^ 0x16);
        thirdBranchType[9] = (char) (thirdBranchType[4] ^ 0x10);
        thirdBranchType[5] = (char) (thirdBranchType[0] ^ 0x17);
        thirdBranchType[7] = (char) (thirdBranchType[5] ^ 0x13);

        // First pair: a matching mode or a matching type adds the first key/value pair, each 35
        // characters long.
        if ((mode != null && mode.equals(new String(firstBranchMode).intern()))
                || (type != null && new String(firstBranchType).intern().equals(type))) {
            char[] firstKey = new char[35];
            firstKey[6] = (char) (0x2988 ^ 0x29e6);
            firstKey[22] = (char) (firstKey[6] ^ 0x1c);
            firstKey[31] = (char) (firstKey[22] ^ 5);
            firstKey[24] = (char) (firstKey[6] ^ 7);
            firstKey[1] = (char) (firstKey[6] ^ 0x1c);
            firstKey[9] = (char) (firstKey[22] ^ 0x11);
            firstKey[14] = (char) (firstKey[22] ^ 0);
            firstKey[10] = (char) (firstKey[9] ^ 0xc);
            firstKey[12] = (char) (firstKey[31] ^ 0x1a);
            firstKey[8] = (char) (firstKey[22] ^ 0x2d);
            firstKey[7] = (char) (firstKey[1] ^ 6);
            firstKey[34] = (char) (firstKey[12] ^ 6);
            firstKey[29] = (char) (firstKey[7] ^ 0x11);
            firstKey[26] = (char) (firstKey[8] ^ 0x3a);
            firstKey[28] = (char) (firstKey[24] ^ 7);
            firstKey[27] = (char) (firstKey[29] ^ 0x3a);
            firstKey[16] = (char) (firstKey[22] ^ 0x1b);
            firstKey[33] = (char) (firstKey[7] ^ 6);
            firstKey[11] = (char) (firstKey[7] ^ 0x19);
            firstKey[32] = (char) (firstKey[34] ^ 4);
            firstKey[15] = (char) (firstKey[31] ^ 0x14);
            firstKey[0] = (char) (firstKey[27] ^ 0x39);
            firstKey[17] = (char) (firstKey[16] ^ 8);
            firstKey[3] = (char) (firstKey[24] ^ 0xe);
            firstKey[23] = (char) (firstKey[31] ^ 1);
            firstKey[5] = (char) (firstKey[9] ^ 6);
            firstKey[20] = (char) (firstKey[14] ^ 1);
            firstKey[19] = (char) (firstKey[7] ^ 0x2b);
            firstKey[2] = (char) (firstKey[33] ^ 0x13);
            firstKey[13] = (char) (firstKey[24] ^ 0xc);
            firstKey[18] = (char) (firstKey[1] ^ 0x1e);
            firstKey[4] = (char) (firstKey[31] ^ 0x1a);
            firstKey[21] = (char) (firstKey[1] ^ 0x17);
            firstKey[25] = (char) (firstKey[19] ^ 0x3c);
            firstKey[30] = (char) (firstKey[24] ^ 0x1d);
            char[] firstValue = new char[35];
            firstValue[33] = (char) (0xffffedae ^ 0xffffeddc);
            firstValue[7] = (char) (firstValue[33] ^ 6);
            firstValue[6] = (char) (firstValue[7] ^ 0x1a);
            firstValue[25] = (char) (firstValue[7] ^ 0x17);
            firstValue[3] = (char) (firstValue[7] ^ 0x13);
            firstValue[15] = (char) (firstValue[3] ^ 4);
            firstValue[5] = (char) (firstValue[6] ^ 0xb);
            firstValue[19] = (char) (firstValue[25] ^ 0x3c);
            firstValue[18] = (char) (firstValue[19] ^ 0x33);
            firstValue[24] = (char) (firstValue[3] ^ 0xe);
            firstValue[10] = (char) (firstValue[5] ^ 0xa);
            firstValue[32] = (char) (firstValue[15] ^ 0xc);
            firstValue[34] = (char) (firstValue[7] ^ 0x1f);
            firstValue[28] = (char) (firstValue[34] ^ 5);
            firstValue[8] = (char) (firstValue[3] ^ 0x38);
            firstValue[0] = (char) (firstValue[32] ^ 9);
            firstValue[12] = (char) (firstValue[10] ^ 2);
            firstValue[4] = (char) (firstValue[25] ^ 0xe);
            firstValue[1] = (char) (firstValue[24] ^ 0x1b);
            firstValue[23] = (char) (firstValue[24] ^ 0x1f);
            firstValue[27] = (char) (firstValue[0] ^ 0x39);
            firstValue[22] = (char) (firstValue[28] ^ 0x1c);
            firstValue[17] = (char) (firstValue[18] ^ 0xd);
            firstValue[26] = (char) (firstValue[28] ^ 0xb);
            firstValue[2] = (char) (firstValue[25] ^ 2);
            firstValue[30] = (char) (firstValue[7] ^ 0);
            firstValue[29] = (char) (firstValue[15] ^ 6);
            firstValue[20] = (char) (firstValue[5] ^ 0x16);
            firstValue[21] = (char) (firstValue[26] ^ 0);
            firstValue[13] = (char) (firstValue[29] ^ 0);
            firstValue[16] = (char) (firstValue[6] ^ 7);
            firstValue[14] = (char) (firstValue[8] ^ 0x2d);
            firstValue[11] = (char) (firstValue[33] ^ 0x1f);
            firstValue[31] = (char) (firstValue[33] ^ 5);
            firstValue[9] = (char) (firstValue[7] ^ 0x17);
            arguments.putString(new String(firstKey).intern(), new String(firstValue).intern());
        } else if ((mode != null && mode.equals(new String(secondBranchMode).intern()))
                || (type != null && new String(secondBranchType).intern().equals(type))) {
            char[] secondKey = new char[23];
            secondKey[20] = (char) (0x6375 ^ 0x631b);
            secondKey[13] = (char) (secondKey[20] ^ 0x1a);
            secondKey[1] = (char) (secondKey[20] ^ 0xb);
            secondKey[18] = (char) (secondKey[1] ^ 0x3a);
            secondKey[19] = (char) (secondKey[18] ^ 0x30);
            secondKey[11] = (char) (secondKey[20] ^ 1);
            secondKey[10] = (char) (secondKey[20] ^ 6);
            secondKey[8] = (char) (secondKey[1] ^ 0xc);
            secondKey[2] = (char) (secondKey[1] ^ 4);
            secondKey[6] = (char) (secondKey[1] ^ 0x3a);
            secondKey[4] = (char) (secondKey[1] ^ 7);
            secondKey[22] = (char) (secondKey[1] ^ 0x1c);
            secondKey[14] = (char) (secondKey[8] ^ 0x36);
            secondKey[5] = (char) (secondKey[4] ^ 0x1b);
            secondKey[16] = (char) (secondKey[20] ^ 0x1a);
            secondKey[17] = (char) (secondKey[16] ^ 0x19);
            secondKey[15] = (char) (secondKey[4] ^ 3);
            secondKey[7] = (char) (secondKey[22] ^ 0xe);
            secondKey[3] = (char) (secondKey[14] ^ 0x2d);
            secondKey[21] = (char) (secondKey[4] ^ 0xe);
            secondKey[12] = (char) (secondKey[21] ^ 0x19);
            secondKey[0] = (char) (secondKey[10] ^ 6);
            secondKey[9] = (char) (secondKey[5] ^ 0xd);
            char[] secondValue = new char[23];
            secondValue[9] = (char) (0x5b87 ^ 0x5bf3);
            secondValue[2] = (char) (secondValue[9] ^ 0x15);
            secondValue[11] = (char) (secondValue[2] ^ 0xe);
            secondValue[19] = (char) (secondValue[11] ^ 0);
            secondValue[16] = (char) (secondValue[9] ^ 0);
            secondValue[20] = (char) (secondValue[2] ^ 0xf);
            secondValue[12] = (char) (secondValue[11] ^ 0x1a);
            secondValue[14] = (char) (secondValue[9] ^ 0x2b);
            secondValue[8] = (char) (secondValue[14] ^ 0x36);
            secondValue[22] = (char) (secondValue[14] ^ 0x26);
            secondValue[15] = (char) (secondValue[14] ^ 0x3e);
            secondValue[5] = (char) (secondValue[8] ^ 0x10);
            secondValue[3] = (char) (secondValue[12] ^ 7);
            secondValue[21] = (char) (secondValue[2] ^ 0xd);
            secondValue[7] = (char) (secondValue[5] ^ 0xe);
            secondValue[17] = (char) (secondValue[7] ^ 0x1a);
            secondValue[1] = (char) (secondValue[20] ^ 0xb);
            secondValue[0] = (char) (secondValue[3] ^ 0x1c);
            secondValue[6] = (char) (secondValue[12] ^ 0x2a);
            secondValue[10] = (char) (secondValue[12] ^ 0x1d);
            secondValue[13] = (char) (secondValue[0] ^ 0x1a);
            secondValue[18] = (char) (secondValue[11] ^ 0x30);
            secondValue[4] = (char) (secondValue[5] ^ 0x1b);
            arguments.putString(new String(secondKey).intern(), new String(secondValue).intern());
        } else if ((mode != null && mode.equals(new String(thirdBranchMode).intern()))
                || (type != null && new String(thirdBranchType).intern().equals(type))) {
            char[] thirdKey = new char[29];
            thirdKey[15] = (char) (0xffffb16e ^ 0xffffb11c);
            thirdKey[24] = (char) (thirdKey[15] ^ 6);
            thirdKey[18] = (char) (thirdKey[24] ^ 0x17);
            thirdKey[22] = (char) (thirdKey[18] ^ 0xd);
            thirdKey[23] = (char) (thirdKey[22] ^ 0xb);
            thirdKey[8] = (char) (thirdKey[18] ^ 0x3c);
            thirdKey[0] = (char) (thirdKey[24] ^ 0x12);
            thirdKey[19] = (char) (thirdKey[15] ^ 0x17);
            thirdKey[10] = (char) (thirdKey[8] ^ 0x32);
            thirdKey[27] = (char) (thirdKey[0] ^ 0x14);
            thirdKey[11] = (char) (thirdKey[8] ^ 0x3d);
            thirdKey[25] = (char) (thirdKey[23] ^ 0x12);
            thirdKey[26] = (char) (thirdKey[0] ^ 9);
            thirdKey[1] = (char) (thirdKey[0] ^ 0x14);
            thirdKey[6] = (char) (thirdKey[27] ^ 0x1c);
            thirdKey[5] = (char) (thirdKey[25] ^ 0x12);
            thirdKey[13] = (char) (thirdKey[15] ^ 1);
            thirdKey[28] = (char) (thirdKey[1] ^ 0x19);
            thirdKey[9] = (char) (thirdKey[23] ^ 0x17);
            thirdKey[14] = (char) (thirdKey[22] ^ 0xb);
            thirdKey[7] = (char) (thirdKey[6] ^ 0x1a);
            thirdKey[2] = (char) (thirdKey[26] ^ 0xe);
            thirdKey[17] = (char) (thirdKey[2] ^ 8);
            thirdKey[20] = (char) (thirdKey[14] ^ 0x16);
            thirdKey[4] = (char) (thirdKey[22] ^ 3);
            thirdKey[12] = (char) (thirdKey[19] ^ 0x3a);
            thirdKey[16] = (char) (thirdKey[25] ^ 1);
            thirdKey[21] = (char) (thirdKey[4] ^ 0x32);
            thirdKey[3] = (char) (thirdKey[6] ^ 9);
            char[] thirdValue = new char[29];
            thirdValue[26] = (char) (0x1318 ^ 0x1377);
            thirdValue[20] = (char) (thirdValue[26] ^ 0x1c);
            thirdValue[5] = (char) (thirdValue[20] ^ 0x16);
            thirdValue[11] = (char) (thirdValue[5] ^ 7);
            thirdValue[21] = (char) (thirdValue[5] ^ 0x3a);
            thirdValue[10] = (char) (thirdValue[5] ^ 8);
            thirdValue[17] = (char) (thirdValue[5] ^ 0xc);
            thirdValue[15] = (char) (thirdValue[21] ^ 0x2d);
            thirdValue[25] = (char) (thirdValue[10] ^ 0x1a);
            thirdValue[22] = (char) (thirdValue[10] ^ 3);
            thirdValue[28] = (char) (thirdValue[26] ^ 4);
            thirdValue[1] = (char) (thirdValue[15] ^ 0);
            thirdValue[16] = (char) (thirdValue[20] ^ 5);
            thirdValue[7] = (char) (thirdValue[22] ^ 0x1a);
            thirdValue[14] = (char) (thirdValue[20] ^ 0x16);
            thirdValue[4] = (char) (thirdValue[5] ^ 8);
            thirdValue[0] = (char) (thirdValue[5] ^ 3);
            thirdValue[9] = (char) (thirdValue[20] ^ 1);
            thirdValue[13] = (char) (thirdValue[10] ^ 0x1e);
            thirdValue[6] = (char) (thirdValue[13] ^ 0x1d);
            thirdValue[23] = (char) (thirdValue[25] ^ 0x12);
            thirdValue[18] = (char) (thirdValue[15] ^ 0x11);
            thirdValue[19] = (char) (thirdValue[5] ^ 0);
            thirdValue[8] = (char) (thirdValue[22] ^ 0x31);
            thirdValue[24] = (char) (thirdValue[26] ^ 0x1b);
            thirdValue[2] = (char) (thirdValue[18] ^ 2);
            thirdValue[12] = (char) (thirdValue[0] ^ 0x39);
            thirdValue[3] = (char) (thirdValue[8] ^ 0x38);
            thirdValue[27] = (char) (thirdValue[23] ^ 0x17);
            arguments.putString(new String(thirdKey).intern(), new String(thirdValue).intern());
        }

        char[] modeKey = new char[14];
        modeKey[13] = (char) (0x6663 ^ 0x6606);
        modeKey[4] = (char) (modeKey[13] ^ 0xb);
        modeKey[12] = (char) (modeKey[13] ^ 1);
        modeKey[1] = (char) (modeKey[13] ^ 4);
        modeKey[10] = (char) (modeKey[1] ^ 0x22);
        modeKey[7] = (char) (modeKey[4] ^ 0xb);
        modeKey[6] = (char) (modeKey[7] ^ 0x28);
        modeKey[8] = (char) (modeKey[12] ^ 0xa);
        modeKey[9] = (char) (modeKey[4] ^ 0x1b);
        modeKey[0] = (char) (modeKey[10] ^ 0x33);
        modeKey[2] = (char) (modeKey[9] ^ 7);
        modeKey[11] = (char) (modeKey[2] ^ 0x1d);
        modeKey[3] = (char) (modeKey[11] ^ 0xa);
        modeKey[5] = (char) (modeKey[8] ^ 0x1a);
        // Mode is passed even when null; Bundle.putString accepts a null value.
        arguments.putString(new String(modeKey).intern(), mode);
        f.setArguments(arguments);
        // This fragment is hidden, not removed, so its state survives, and addToBackStack(null)
        // lets Back bring it back.
        getFragmentManager().beginTransaction().hide(this).add(R.id.content_frame, f).addToBackStack(null).commit();

        // Reports the branch-finder action with the mode and the id held by promotionData, which
        // refresh() sets from the arguments.
        if (promotionData != null) {
            String id = promotionData.getId();
            char[] findBranchAction = new char[6];
            findBranchAction[4] = (char) (0xffffc19c ^ 0xffffc1ff);
            findBranchAction[1] = (char) (findBranchAction[4] ^ 0x11);
            findBranchAction[3] = (char) (findBranchAction[1] ^ 0x1c);
            findBranchAction[5] = (char) (findBranchAction[3] ^ 6);
            findBranchAction[2] = (char) (findBranchAction[4] ^ 2);
            findBranchAction[0] = (char) (findBranchAction[1] ^ 0x30);
            BackgroundTasks.dispatchInBackgroundWithArgs(mode, id, new String(findBranchAction).intern());
        }

        // Apart from this method, nothing in the class sets loaded to true.
        setLoaded(true);
    }

    /**
     * Kept so that tryOpenContacts can tell whether a contact list is currently visible.
     */
    ContactInfoListItemFragment contactFragment;

    /**
     * Each call creates a new list fragment, adds it over this one with a back-stack entry and
     * replaces the stored reference.
     */
    public void openContactList(List<PromotionContactData> ps, BaseFragment previous) {
        String title = getString(R.string.promotion_contact);
        contactFragment = ContactInfoListItemFragment.newInstance(title, ps, previous);

        getFragmentManager().beginTransaction().hide(this)
                .add(R.id.content_frame, contactFragment)
                .addToBackStack(null).commit();

    }

    /**
     * Kept so that tryOpenClause can check whether a clause list is visible.
     */
    ClauseInfoListItemFragment clauseFragment;

    /**
     * Adds the clause text as a new fragment over this one, the same way openContactList does.
     */
    public void openClauseList(String clause, BaseFragment previous) {
        String title = getString(R.string.promotion_clause);
        clauseFragment = ClauseInfoListItemFragment.newInstance(title, clause, previous);

        getFragmentManager().beginTransaction().hide(this)
                .add(R.id.content_frame, clauseFragment)
                .addToBackStack(null).commit();

    }

    /**
     * Delegates dialling to Utils.callPhone with the current activity.
     */
    public void dialPhone(String phoneNumber) {
        Utils.callPhone(getActivity(), phoneNumber);
    }

    /**
     * Kept so that tryOpenWebPage can check whether the web page is visible.
     */
    ApplyWebInfoFragment applyWebFragment;

    /**
     * Without a network connection, shows the retry dialog instead. When connected, a non-null URL
     * and title are first checked: if the title equals any of three constants, a leave-app dialog
     * is shown with a menu item title and the URL, and nothing is added. Otherwise an
     * ApplyWebInfoFragment, titled from the menu item named by mode, is added over this fragment
     * with a back-stack entry.
     */
    public void openWebPage(final String url, final String title, BaseFragment previous) {
        if ((Utils.isNetworkConnected(getHomeActivity()))) {
            if (url != null && title != null) {
                char[] firstLeaveTitle = new char[18];
                firstLeaveTitle[16] = (char) (0xfffff606 ^ 0xfffff667);
                firstLeaveTitle[12] = (char) (firstLeaveTitle[16] ^ 6);
                firstLeaveTitle[7] = (char) (firstLeaveTitle[12] ^ 0x34);
                firstLeaveTitle[1] = (char) (firstLeaveTitle[7] ^ 0x3c);
                firstLeaveTitle[5] = (char) (firstLeaveTitle[16] ^ 0xd);
                firstLeaveTitle[3] = (char) (firstLeaveTitle[7] ^ 0x27);
                firstLeaveTitle[8] = (char) (firstLeaveTitle[12] ^ 6);
                firstLeaveTitle[4] = (char) (firstLeaveTitle[16] ^ 9);
                firstLeaveTitle[13] = (char) (firstLeaveTitle[1] ^ 0x1c);
                firstLeaveTitle[0] = (char) (firstLeaveTitle[16] ^ 0xc);
                firstLeaveTitle[6] = (char) (firstLeaveTitle[4] ^ 0x11);
                firstLeaveTitle[2] = (char) (firstLeaveTitle[1] ^ 1);
                firstLeaveTitle[15] = (char) (firstLeaveTitle[8] ^ 0xd);
                firstLeaveTitle[11] = (char) (firstLeaveTitle[3] ^ 0x1a);
                firstLeaveTitle[10] = (char) (firstLeaveTitle[16] ^ 8);
                firstLeaveTitle[9] = (char) (firstLeaveTitle[7] ^ 0x25);
                firstLeaveTitle[17] = (char) (firstLeaveTitle[3] ^ 0x1a);
                firstLeaveTitle[14] = (char) (firstLeaveTitle[0] ^ 0x3d);
                char[] secondLeaveTitle = new char[20];
                secondLeaveTitle[19] = (char) (0x104a ^ 0x1024);
                secondLeaveTitle[1] = (char) (secondLeaveTitle[19] ^ 1);
                secondLeaveTitle[0] = (char) (secondLeaveTitle[1] ^ 2);
                secondLeaveTitle[4] = (char) (secondLeaveTitle[19] ^ 6);
                secondLeaveTitle[9] = (char) (secondLeaveTitle[19] ^ 0xf);
                secondLeaveTitle[8] = (char) (secondLeaveTitle[19] ^ 0x1d);
                secondLeaveTitle[14] = (char) (secondLeaveTitle[9] ^ 0x12);
                secondLeaveTitle[6] = (char) (secondLeaveTitle[1] ^ 0x16);
                secondLeaveTitle[2] = (char) (secondLeaveTitle[19] ^ 0);
                secondLeaveTitle[12] = (char) (secondLeaveTitle[19] ^ 0);
                secondLeaveTitle[18] = (char) (secondLeaveTitle[2] ^ 0xf);
                secondLeaveTitle[3] = (char) (secondLeaveTitle[14] ^ 7);
                secondLeaveTitle[5] = (char) (secondLeaveTitle[19] ^ 2);
                secondLeaveTitle[13] = (char) (secondLeaveTitle[19] ^ 9);
                secondLeaveTitle[17] = (char) (secondLeaveTitle[5] ^ 0);
                secondLeaveTitle[11] = (char) (secondLeaveTitle[4] ^ 1);
                secondLeaveTitle[7] = (char) (secondLeaveTitle[1] ^ 0x30);
                secondLeaveTitle[15] = (char) (secondLeaveTitle[5] ^ 0x33);
                secondLeaveTitle[10] = (char) (secondLeaveTitle[19] ^ 0x18);
                secondLeaveTitle[16] = (char) (secondLeaveTitle[10] ^ 6);
                char[] thirdLeaveTitle = new char[18];
                thirdLeaveTitle[4] = (char) (0xffff98b9 ^ 0xffff98f1);
                thirdLeaveTitle[5] = (char) (thirdLeaveTitle[4] ^ 4);
                thirdLeaveTitle[14] = (char) (thirdLeaveTitle[4] ^ 0x18);
                thirdLeaveTitle[8] = (char) (thirdLeaveTitle[14] ^ 0x11);
                thirdLeaveTitle[6] = (char) (thirdLeaveTitle[14] ^ 9);
                thirdLeaveTitle[0] = (char) (thirdLeaveTitle[14] ^ 0x1d);
                thirdLeaveTitle[2] = (char) (thirdLeaveTitle[5] ^ 2);
                thirdLeaveTitle[3] = (char) (thirdLeaveTitle[0] ^ 0x19);
                thirdLeaveTitle[9] = (char) (thirdLeaveTitle[0] ^ 0x1b);
                thirdLeaveTitle[16] = (char) (thirdLeaveTitle[3] ^ 0x15);
                thirdLeaveTitle[17] = (char) (thirdLeaveTitle[9] ^ 0x18);
                thirdLeaveTitle[1] = (char) (thirdLeaveTitle[0] ^ 2);
                thirdLeaveTitle[12] = (char) (thirdLeaveTitle[8] ^ 6);
                thirdLeaveTitle[11] = (char) (thirdLeaveTitle[3] ^ 0x1a);
                thirdLeaveTitle[7] = (char) (thirdLeaveTitle[5] ^ 0x1f);
                thirdLeaveTitle[15] = (char) (thirdLeaveTitle[5] ^ 0);
                thirdLeaveTitle[13] = (char) (thirdLeaveTitle[11] ^ 0x1d);
                thirdLeaveTitle[10] = (char) (thirdLeaveTitle[15] ^ 5);
                // The constants are the receivers of equals, so a title that is not one of the
                // three falls through to the in-app page.
                if (new String(firstLeaveTitle).intern().equals(title)
                        || new String(secondLeaveTitle).intern().equals(title)
                        || new String(thirdLeaveTitle).intern().equals(title)) {
                    char[] menuKey = new char[18];
                    menuKey[14] = (char) (0xffffbff4 ^ 0xffffbfa4);
                    menuKey[6] = (char) (menuKey[14] ^ 9);
                    menuKey[15] = (char) (menuKey[6] ^ 0x15);
                    menuKey[16] = (char) (menuKey[14] ^ 0x11);
                    menuKey[3] = (char) (menuKey[6] ^ 0xd);
                    menuKey[11] = (char) (menuKey[14] ^ 0x1e);
                    menuKey[4] = (char) (menuKey[6] ^ 0x11);
                    menuKey[2] = (char) (menuKey[11] ^ 0);
                    menuKey[7] = (char) (menuKey[16] ^ 0x12);
                    menuKey[8] = (char) (menuKey[14] ^ 0x11);
                    menuKey[10] = (char) (menuKey[8] ^ 8);
                    menuKey[13] = (char) (menuKey[2] ^ 0x1d);
                    menuKey[1] = (char) (menuKey[6] ^ 0x16);
                    menuKey[12] = (char) (menuKey[13] ^ 0x14);
                    menuKey[0] = (char) (menuKey[16] ^ 0xc);
                    menuKey[17] = (char) (menuKey[12] ^ 9);
                    menuKey[5] = (char) (menuKey[8] ^ 0xd);
                    menuKey[9] = (char) (menuKey[5] ^ 0x1a);
                    ContentFragmentHelper.showLeaveAppDialog(getActivity(),
                            getHomeActivity().getMenuItem(new String(menuKey).intern()).getTitle(), url);
                    // Returning here keeps the in-app web fragment from also being added.
                    return;
                }
            }
            // The page title comes from the menu item looked up by the mode field, not from the
            // title argument.
            applyWebFragment = new ApplyWebInfoFragment(getHomeActivity().getMenuItem(mode).getTitle(), url, previous);

            getFragmentManager().beginTransaction().hide(this)
                    .add(R.id.content_frame, applyWebFragment)
                    .addToBackStack(null).commit();
        } else {
            // The retry dialog keeps url and title so a later retry can call openWebPage with
            // them.
            showRetryDialog(url, title);
        }

    }

    /**
     * Replaces any visible retry dialog with a new one. Its positive button checks the network
     * again and either opens the page or shows this dialog again, so the user can keep retrying
     * until a connection exists; the negative button only dismisses it.
     */
    private void showRetryDialog(final String url, final String title) {

        String msg = getString(R.string.app_retry_prompt);
        String positive = getString(R.string.app_retry_prompt_positive);
        if (retryDialog != null && retryDialog.isVisible()) {
            retryDialog.dismissAllowingStateLoss();
        }
        retryDialog = AlertDialogFragment.createWithTitleMessage(msg, null, positive);
        retryDialog.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {

            @Override
            public void onClick() {
                if (Utils.isNetworkConnected(getHomeActivity())) {
                    // The retry passes this fragment as previous, not the previous value from the
                    // first call.
                    openWebPage(url, title, PromotionDetailFragment.this);
                } else {
                    showRetryDialog(url, title);
                }
            }
        });
        retryDialog.setNegativeListener(new AlertDialogFragment.ButtonClickListener() {

            @Override
            public void onClick() {
                retryDialog.dismiss();
            }
        });

        // Added through a transaction committed with commitAllowingStateLoss, so it does not throw
        // IllegalStateException if the activity has already saved its state.
        FragmentTransaction ft = getHomeActivity().getSupportFragmentManager().beginTransaction();
        char[] retryTag = new char[6];
        retryTag[4] = (char) (0xffff97cb ^ 0xffff97a4);
        retryTag[3] = (char) (retryTag[4] ^ 3);
        retryTag[1] = (char) (retryTag[4] ^ 6);
        retryTag[0] = (char) (retryTag[4] ^ 0xb);
        retryTag[5] = (char) (retryTag[1] ^ 0xe);
        retryTag[2] = (char) (retryTag[4] ^ 0xe);
        ft.add(retryDialog, new String(retryTag).intern());
        ft.commitAllowingStateLoss();
    }

    /**
     * A non-null store.b result takes the first branch, otherwise a new record with type and id is
     * passed to store.a. The icon changes only when the call returns true and a view was given.
     * store.close() runs after either branch.
     */
    public final void toggleFavorite(String type, String promotionId, View view) {
        FavoriteStore store = new FavoriteStore(getActivity());
        if (store.find(type, promotionId) != null) {
            // The drawable is changed only for a non-null view, and that view must be an ImageView
            // because of the cast.
            if (store.remove(type, promotionId) && view != null) {
                ((ImageView) view).setImageDrawable(getResources().getDrawable(R.drawable.toolbar_favourite_off));
            }
        } else {
            FavoriteRecord record = new FavoriteRecord();
            record.setType(type);
            record.setId(promotionId);
            if (store.add(record) && view != null) {
                ((ImageView) view).setImageDrawable(getResources().getDrawable(R.drawable.toolbar_favourite_on));
            }
        }
        store.close();
    }

    /**
     * Decides whether this promotion counts as an external link. A trace: mode equal to the first
     * constant returns true at once; mode equal to the second or third constant skips every type
     * check and reaches the final return true. Any other mode, including null, returns true only
     * when a non-null type equals one of six constants, and false otherwise.
     */
    protected final boolean isExternalLink(String mode, String type) {
        if (mode != null) {
            char[] firstLinkMode = new char[15];
            firstLinkMode[13] = (char) (0xffff969d ^ 0xffff96d2);
            firstLinkMode[10] = (char) (firstLinkMode[13] ^ 0);
            firstLinkMode[1] = (char) (firstLinkMode[10] ^ 0xe);
            firstLinkMode[11] = (char) (firstLinkMode[1] ^ 0x15);
            firstLinkMode[3] = (char) (firstLinkMode[1] ^ 4);
            firstLinkMode[6] = (char) (firstLinkMode[10] ^ 0x1f);
            firstLinkMode[2] = (char) (firstLinkMode[10] ^ 0x1b);
            firstLinkMode[5] = (char) (firstLinkMode[11] ^ 0);
            firstLinkMode[0] = (char) (firstLinkMode[2] ^ 0x18);
            firstLinkMode[9] = (char) (firstLinkMode[0] ^ 1);
            firstLinkMode[14] = (char) (firstLinkMode[5] ^ 0x1a);
            firstLinkMode[12] = (char) (firstLinkMode[11] ^ 0x1d);
            firstLinkMode[7] = (char) (firstLinkMode[2] ^ 6);
            firstLinkMode[4] = (char) (firstLinkMode[3] ^ 0x16);
            firstLinkMode[8] = (char) (firstLinkMode[3] ^ 0xa);
            if (mode.equals(new String(firstLinkMode).intern())) {
                return true;
            }
        }
        char[] secondLinkMode = new char[11];
        secondLinkMode[5] = (char) (0xffffba0b ^ 0xffffba59);
        secondLinkMode[9] = (char) (secondLinkMode[5] ^ 0x17);
        secondLinkMode[4] = (char) (secondLinkMode[9] ^ 0);
        secondLinkMode[0] = (char) (secondLinkMode[5] ^ 0);
        secondLinkMode[1] = (char) (secondLinkMode[9] ^ 8);
        secondLinkMode[10] = (char) (secondLinkMode[0] ^ 1);
        secondLinkMode[7] = (char) (secondLinkMode[5] ^ 0x1b);
        secondLinkMode[6] = (char) (secondLinkMode[4] ^ 0x13);
        secondLinkMode[3] = (char) (secondLinkMode[0] ^ 1);
        secondLinkMode[2] = (char) (secondLinkMode[0] ^ 0x10);
        secondLinkMode[8] = (char) (secondLinkMode[9] ^ 6);
        // Both negations mean that a match here or in the next test goes straight to the final
        // true.
        if (!new String(secondLinkMode).intern().equals(mode)) {
            char[] thirdLinkMode = new char[18];
            thirdLinkMode[2] = (char) (0x19c3 ^ 0x198d);
            thirdLinkMode[8] = (char) (thirdLinkMode[2] ^ 0xf);
            thirdLinkMode[5] = (char) (thirdLinkMode[2] ^ 2);
            thirdLinkMode[15] = (char) (thirdLinkMode[8] ^ 0xd);
            thirdLinkMode[12] = (char) (thirdLinkMode[5] ^ 0xb);
            thirdLinkMode[6] = (char) (thirdLinkMode[2] ^ 0x17);
            thirdLinkMode[14] = (char) (thirdLinkMode[6] ^ 9);
            thirdLinkMode[1] = (char) (thirdLinkMode[14] ^ 0x1f);
            thirdLinkMode[13] = (char) (thirdLinkMode[8] ^ 0x12);
            thirdLinkMode[0] = (char) (thirdLinkMode[5] ^ 1);
            thirdLinkMode[4] = (char) (thirdLinkMode[8] ^ 9);
            thirdLinkMode[3] = (char) (thirdLinkMode[13] ^ 7);
            thirdLinkMode[9] = (char) (thirdLinkMode[15] ^ 0x1a);
            thirdLinkMode[10] = (char) (thirdLinkMode[12] ^ 0xe);
            thirdLinkMode[7] = (char) (thirdLinkMode[4] ^ 0x1b);
            thirdLinkMode[11] = (char) (thirdLinkMode[9] ^ 0x18);
            thirdLinkMode[17] = (char) (thirdLinkMode[10] ^ 7);
            thirdLinkMode[16] = (char) (thirdLinkMode[15] ^ 0xd);
            if (!new String(thirdLinkMode).intern().equals(mode)) {
                // The type checks are split into two null-guarded groups of three, and the first
                // match returns true.
                if (type != null) {
                    char[] firstLinkType = new char[18];
                    firstLinkType[3] = (char) (0x3868 ^ 0x3805);
                    firstLinkType[17] = (char) (firstLinkType[3] ^ 8);
                    firstLinkType[15] = (char) (firstLinkType[17] ^ 0xc);
                    firstLinkType[16] = (char) (firstLinkType[17] ^ 6);
                    firstLinkType[6] = (char) (firstLinkType[15] ^ 0xa);
                    firstLinkType[0] = (char) (firstLinkType[6] ^ 0);
                    firstLinkType[13] = (char) (firstLinkType[3] ^ 0x1f);
                    firstLinkType[2] = (char) (firstLinkType[3] ^ 0);
                    firstLinkType[9] = (char) (firstLinkType[17] ^ 9);
                    firstLinkType[1] = (char) (firstLinkType[16] ^ 0xc);
                    firstLinkType[11] = (char) (firstLinkType[1] ^ 0x1c);
                    firstLinkType[8] = (char) (firstLinkType[16] ^ 2);
                    firstLinkType[12] = (char) (firstLinkType[13] ^ 0x17);
                    firstLinkType[7] = (char) (firstLinkType[2] ^ 4);
                    firstLinkType[14] = (char) (firstLinkType[9] ^ 0x1a);
                    firstLinkType[5] = (char) (firstLinkType[0] ^ 0x11);
                    firstLinkType[4] = (char) (firstLinkType[16] ^ 6);
                    firstLinkType[10] = (char) (firstLinkType[8] ^ 0x3e);
                    if (new String(firstLinkType).intern().equals(type)) {
                        return true;
                    }
                    char[] secondLinkType = new char[12];
                    secondLinkType[2] = (char) (0x20f2 ^ 0x2090);
                    secondLinkType[7] = (char) (secondLinkType[2] ^ 0x14);
                    secondLinkType[4] = (char) (secondLinkType[7] ^ 5);
                    secondLinkType[5] = (char) (secondLinkType[7] ^ 0x13);
                    secondLinkType[3] = (char) (secondLinkType[5] ^ 0x3a);
                    secondLinkType[1] = (char) (secondLinkType[5] ^ 8);
                    secondLinkType[9] = (char) (secondLinkType[7] ^ 0x15);
                    secondLinkType[6] = (char) (secondLinkType[1] ^ 0x1f);
                    secondLinkType[11] = (char) (secondLinkType[4] ^ 0);
                    secondLinkType[0] = (char) (secondLinkType[5] ^ 0x17);
                    secondLinkType[10] = (char) (secondLinkType[1] ^ 8);
                    secondLinkType[8] = (char) (secondLinkType[2] ^ 0xb);
                    if (new String(secondLinkType).intern().equals(type)) {
                        return true;
                    }
                    char[] thirdLinkType = new char[20];
                    thirdLinkType[11] = (char) (0x5162 ^ 0x510b);
                    thirdLinkType[15] = (char) (thirdLinkType[11] ^ 0x36);
                    thirdLinkType[18] = (char) (thirdLinkType[11] ^ 8);
                    thirdLinkType[5] = (char) (thirdLinkType[18] ^ 0xd);
                    thirdLinkType[6] = (char) (thirdLinkType[15] ^ 0x26);
                    thirdLinkType[8] = (char) (thirdLinkType[11] ^ 0x1a);
                    thirdLinkType[14] = (char) (thirdLinkType[18] ^ 0x12);
                    thirdLinkType[12] = (char) (thirdLinkType[11] ^ 7);
                    thirdLinkType[0] = (char) (thirdLinkType[15] ^ 0x32);
                    thirdLinkType[2] = (char) (thirdLinkType[18] ^ 0xf);
                    thirdLinkType[7] = (char) (thirdLinkType[5] ^ 0x33);
                    thirdLinkType[1] = (char) (thirdLinkType[8] ^ 0x1c);
                    thirdLinkType[16] = (char) (thirdLinkType[12] ^ 0x1e);
                    thirdLinkType[13] = (char) (thirdLinkType[0] ^ 0xa);
                    thirdLinkType[3] = (char) (thirdLinkType[18] ^ 0x15);
                    thirdLinkType[10] = (char) (thirdLinkType[16] ^ 6);
                    thirdLinkType[9] = (char) (thirdLinkType[15] ^ 0x3e);
                    thirdLinkType[17] = (char) (thirdLinkType[1] ^ 3);
                    thirdLinkType[4] = (char) (thirdLinkType[3] ^ 0x1c);
                    thirdLinkType[19] = (char) (thirdLinkType[8] ^ 0x1d);
                    if (new String(thirdLinkType).intern().equals(type)) {
                        return true;
                    }
                }
                if (type != null) {
                    char[] fourthLinkType = new char[18];
                    fourthLinkType[0] = (char) (0xffffd9ed ^ 0xffffd98e);
                    fourthLinkType[11] = (char) (fourthLinkType[0] ^ 6);
                    fourthLinkType[4] = (char) (fourthLinkType[11] ^ 0);
                    fourthLinkType[2] = (char) (fourthLinkType[11] ^ 8);
                    fourthLinkType[5] = (char) (fourthLinkType[11] ^ 0x17);
                    fourthLinkType[12] = (char) (fourthLinkType[5] ^ 0);
                    fourthLinkType[3] = (char) (fourthLinkType[11] ^ 8);
                    fourthLinkType[6] = (char) (fourthLinkType[3] ^ 0xe);
                    fourthLinkType[8] = (char) (fourthLinkType[11] ^ 4);
                    fourthLinkType[16] = (char) (fourthLinkType[11] ^ 0);
                    fourthLinkType[10] = (char) (fourthLinkType[8] ^ 0x32);
                    fourthLinkType[1] = (char) (fourthLinkType[16] ^ 0xa);
                    fourthLinkType[9] = (char) (fourthLinkType[5] ^ 0x1e);
                    fourthLinkType[13] = (char) (fourthLinkType[12] ^ 4);
                    fourthLinkType[17] = (char) (fourthLinkType[0] ^ 0x10);
                    fourthLinkType[15] = (char) (fourthLinkType[5] ^ 0x11);
                    fourthLinkType[14] = (char) (fourthLinkType[6] ^ 0xa);
                    fourthLinkType[7] = (char) (fourthLinkType[1] ^ 6);
                    if (new String(fourthLinkType).intern().equals(type)) {
                        return true;
                    }
                    char[] fifthLinkType = new char[11];
                    fifthLinkType[6] = (char) (0xffffc3a3 ^ 0xffffc3d5);
                    fifthLinkType[2] = (char) (fifthLinkType[6] ^ 0x14);
                    fifthLinkType[10] = (char) (fifthLinkType[2] ^ 0x11);
                    fifthLinkType[4] = (char) (fifthLinkType[10] ^ 0x16);
                    fifthLinkType[0] = (char) (fifthLinkType[6] ^ 4);
                    fifthLinkType[8] = (char) (fifthLinkType[6] ^ 0x15);
                    fifthLinkType[7] = (char) (fifthLinkType[8] ^ 0xa);
                    fifthLinkType[1] = (char) (fifthLinkType[10] ^ 0x1e);
                    fifthLinkType[9] = (char) (fifthLinkType[2] ^ 7);
                    fifthLinkType[5] = (char) (fifthLinkType[0] ^ 0);
                    fifthLinkType[3] = (char) (fifthLinkType[6] ^ 0x25);
                    if (new String(fifthLinkType).intern().equals(type)) {
                        return true;
                    }
                    char[] sixthLinkType = new char[18];
                    sixthLinkType[5] = (char) (0x424d ^ 0x4221);
                    sixthLinkType[16] = (char) (sixthLinkType[5] ^ 0xd);
                    sixthLinkType[9] = (char) (sixthLinkType[16] ^ 0x17);
                    sixthLinkType[6] = (char) (sixthLinkType[5] ^ 0x15);
                    sixthLinkType[14] = (char) (sixthLinkType[5] ^ 0x3c);
                    sixthLinkType[15] = (char) (sixthLinkType[16] ^ 0xd);
                    sixthLinkType[7] = (char) (sixthLinkType[14] ^ 3);
                    sixthLinkType[1] = (char) (sixthLinkType[7] ^ 0x3c);
                    sixthLinkType[0] = (char) (sixthLinkType[7] ^ 0x3e);
                    sixthLinkType[13] = (char) (sixthLinkType[9] ^ 5);
                    sixthLinkType[8] = (char) (sixthLinkType[0] ^ 0xc);
                    sixthLinkType[11] = (char) (sixthLinkType[13] ^ 0x1d);
                    sixthLinkType[12] = (char) (sixthLinkType[5] ^ 0xb);
                    sixthLinkType[3] = (char) (sixthLinkType[13] ^ 7);
                    sixthLinkType[2] = (char) (sixthLinkType[16] ^ 0xf);
                    sixthLinkType[17] = (char) (sixthLinkType[7] ^ 0x3d);
                    sixthLinkType[4] = (char) (sixthLinkType[3] ^ 0x1c);
                    sixthLinkType[10] = (char) (sixthLinkType[6] ^ 0x10);
                    if (new String(sixthLinkType).intern().equals(type)) {
                        return true;
                    }
                }
                // Reached only when mode matched none of the three constants and type matched none
                // of the six.
                return false;
            }
        }
        return true;
    }

    /**
     * Reports the share channel with the current mode and promotionId through BackgroundTasks.
     */
    public void shareVia(String mean) {
        BackgroundTasks.dispatchInBackgroundWithArgs(mode, promotionId, mean);
    }

    /**
     * Dispatches the apply action, a five-character constant, with mode and promotionId. It runs
     * when the join dialog opens and again from each of its buttons.
     */
    public void recordApply() {
        char[] applyAction = new char[5];
        applyAction[1] = (char) (0x5d98 ^ 0x5de8);
        applyAction[4] = (char) (applyAction[1] ^ 9);
        applyAction[2] = (char) (applyAction[1] ^ 0);
        applyAction[0] = (char) (applyAction[1] ^ 0x31);
        applyAction[3] = (char) (applyAction[2] ^ 0x1c);
        BackgroundTasks.dispatchInBackgroundWithArgs(mode, promotionId, new String(applyAction).intern());
    }

    /**
     * Dispatches the cancel action, an eight-character constant, with mode and promotionId.
     */
    public void recordCancel() {
        char[] cancelAction = new char[8];
        cancelAction[6] = (char) (0xeba ^ 0xec8);
        cancelAction[1] = (char) (cancelAction[6] ^ 0x1d);
        cancelAction[2] = (char) (cancelAction[6] ^ 0x1d);
        cancelAction[0] = (char) (cancelAction[6] ^ 0x30);
        cancelAction[4] = (char) (cancelAction[0] ^ 0x2f);
        cancelAction[3] = (char) (cancelAction[0] ^ 0x29);
        cancelAction[5] = (char) (cancelAction[6] ^ 0x13);
        cancelAction[7] = (char) (cancelAction[0] ^ 0x29);
        BackgroundTasks.dispatchInBackgroundWithArgs(mode, promotionId, new String(cancelAction).intern());
    }

    /**
     * Handles favourites for external links through ActivityDao. With no data or no id, it only
     * logs a warning. Otherwise it reads the bookmark state once, closes that dao, and shows a
     * confirm dialog whose text and action depend on that state.
     */
    protected final void onBookmarkClick() {
        if (promotionData == null || promotionData.getId() == null) {
            char[] ignoreLog = new char[56];
            ignoreLog[8] = (char) (0xffffda72 ^ 0xffffda1d);
            ignoreLog[25] = (char) (ignoreLog[8] ^ 0x1b);
            ignoreLog[44] = (char) (ignoreLog[8] ^ 0x26);
            ignoreLog[43] = (char) (ignoreLog[8] ^ 0x1b);
            ignoreLog[21] = (char) (ignoreLog[8] ^ 0x4f);
            ignoreLog[49] = (char) (ignoreLog[8] ^ 0x52);
            ignoreLog[17] = (char) (ignoreLog[43] ^ 0x11);
            ignoreLog[7] = (char) (ignoreLog[44] ^ 0xb);
            ignoreLog[39] = (char) (ignoreLog[43] ^ 0x18);
            ignoreLog[45] = (char) (ignoreLog[49] ^ 0x59);
            ignoreLog[55] = (char) (ignoreLog[49] ^ 0x51);
            ignoreLog[12] = (char) (ignoreLog[44] ^ 0x28);
            ignoreLog[3] = (char) (ignoreLog[21] ^ 0x50);
            ignoreLog[47] = (char) (ignoreLog[43] ^ 0x5d);
            ignoreLog[24] = (char) (ignoreLog[47] ^ 0x4c);
            ignoreLog[32] = (char) (ignoreLog[21] ^ 0);
            ignoreLog[9] = (char) (ignoreLog[7] ^ 0x2d);
            ignoreLog[0] = (char) (ignoreLog[32] ^ 0x44);
            ignoreLog[23] = (char) (ignoreLog[45] ^ 0x20);
            ignoreLog[19] = (char) (ignoreLog[21] ^ 0x54);
            ignoreLog[22] = (char) (ignoreLog[55] ^ 1);
            ignoreLog[6] = (char) (ignoreLog[3] ^ 9);
            ignoreLog[16] = (char) (ignoreLog[7] ^ 0x2e);
            ignoreLog[37] = (char) (ignoreLog[7] ^ 0x23);
            ignoreLog[50] = (char) (ignoreLog[32] ^ 0x1d);
            ignoreLog[48] = (char) (ignoreLog[25] ^ 0x54);
            ignoreLog[41] = (char) (ignoreLog[32] ^ 0x47);
            ignoreLog[4] = (char) (ignoreLog[50] ^ 0x51);
            ignoreLog[36] = (char) (ignoreLog[3] ^ 4);
            ignoreLog[46] = (char) (ignoreLog[23] ^ 0x6c);
            ignoreLog[15] = (char) (ignoreLog[8] ^ 0x2e);
            ignoreLog[14] = (char) (ignoreLog[49] ^ 0x56);
            ignoreLog[1] = (char) (ignoreLog[23] ^ 0x2d);
            ignoreLog[2] = (char) (ignoreLog[9] ^ 0x1c);
            ignoreLog[10] = (char) (ignoreLog[36] ^ 0x1f);
            ignoreLog[11] = (char) (ignoreLog[10] ^ 6);
            ignoreLog[26] = (char) (ignoreLog[41] ^ 6);
            ignoreLog[53] = (char) (ignoreLog[10] ^ 0x1e);
            ignoreLog[30] = (char) (ignoreLog[17] ^ 0x19);
            ignoreLog[54] = (char) (ignoreLog[24] ^ 9);
            ignoreLog[20] = (char) (ignoreLog[46] ^ 0x12);
            ignoreLog[29] = (char) (ignoreLog[25] ^ 0x54);
            ignoreLog[5] = (char) (ignoreLog[10] ^ 0xa);
            ignoreLog[34] = (char) (ignoreLog[44] ^ 0xd);
            ignoreLog[28] = (char) (ignoreLog[36] ^ 0x18);
            ignoreLog[13] = (char) (ignoreLog[23] ^ 0x36);
            ignoreLog[52] = (char) (ignoreLog[9] ^ 1);
            ignoreLog[42] = (char) (ignoreLog[2] ^ 0x16);
            ignoreLog[51] = (char) (ignoreLog[49] ^ 0x1d);
            ignoreLog[38] = (char) (ignoreLog[20] ^ 0x53);
            ignoreLog[27] = (char) (ignoreLog[6] ^ 0x10);
            ignoreLog[33] = (char) (ignoreLog[55] ^ 1);
            ignoreLog[31] = (char) (ignoreLog[15] ^ 0x3d);
            ignoreLog[18] = (char) (ignoreLog[28] ^ 0x1e);
            ignoreLog[40] = (char) (ignoreLog[50] ^ 0x13);
            ignoreLog[35] = (char) (ignoreLog[31] ^ 0x19);
            Logger2.warn(TAG, new String(ignoreLog).intern());
        } else {
            char[] applyLog = new char[39];
            applyLog[20] = (char) (0xffff83cc ^ 0xffff83f6);
            applyLog[14] = (char) (applyLog[20] ^ 0x51);
            applyLog[15] = (char) (applyLog[14] ^ 0x2a);
            applyLog[24] = (char) (applyLog[20] ^ 0x5f);
            applyLog[7] = (char) (applyLog[20] ^ 0x78);
            applyLog[23] = (char) (applyLog[7] ^ 6);
            applyLog[38] = (char) (applyLog[23] ^ 0x7a);
            applyLog[31] = (char) (applyLog[20] ^ 0x5f);
            applyLog[33] = (char) (applyLog[20] ^ 0x73);
            applyLog[19] = (char) (applyLog[24] ^ 0x11);
            applyLog[25] = (char) (applyLog[23] ^ 0x30);
            applyLog[2] = (char) (applyLog[25] ^ 7);
            applyLog[10] = (char) (applyLog[20] ^ 0x51);
            applyLog[12] = (char) (applyLog[23] ^ 0x25);
            applyLog[32] = (char) (applyLog[25] ^ 0);
            applyLog[16] = (char) (applyLog[38] ^ 0x52);
            applyLog[8] = (char) (applyLog[10] ^ 4);
            applyLog[17] = (char) (applyLog[12] ^ 4);
            applyLog[5] = (char) (applyLog[25] ^ 0x15);
            applyLog[27] = (char) (applyLog[38] ^ 0x57);
            applyLog[13] = (char) (applyLog[27] ^ 0x1b);
            applyLog[11] = (char) (applyLog[19] ^ 0x19);
            applyLog[18] = (char) (applyLog[16] ^ 0x1e);
            applyLog[28] = (char) (applyLog[23] ^ 0x28);
            applyLog[1] = (char) (applyLog[11] ^ 4);
            applyLog[29] = (char) (applyLog[16] ^ 0x42);
            applyLog[34] = (char) (applyLog[31] ^ 1);
            applyLog[35] = (char) (applyLog[27] ^ 0x41);
            applyLog[4] = (char) (applyLog[28] ^ 0);
            applyLog[3] = (char) (applyLog[34] ^ 0x14);
            applyLog[9] = (char) (applyLog[5] ^ 0xe);
            applyLog[22] = (char) (applyLog[7] ^ 0x2f);
            applyLog[6] = (char) (applyLog[27] ^ 0x10);
            applyLog[0] = (char) (applyLog[6] ^ 0x1d);
            applyLog[30] = (char) (applyLog[27] ^ 0xe);
            applyLog[36] = (char) (applyLog[27] ^ 0x40);
            applyLog[26] = (char) (applyLog[22] ^ 0xc);
            applyLog[37] = (char) (applyLog[28] ^ 0x41);
            applyLog[21] = (char) (applyLog[16] ^ 0x4c);
            // Logs a fixed prefix followed by the promotion id at verbose level.
            Logger2.verbose(TAG, new String(applyLog).intern() + promotionData.getId());
            ActivityDao dao = new ActivityDao(getActivity());
            // Final so the dialog listener can use it. The value is read when the dialog is built,
            // so a change made elsewhere while the dialog is open is not seen.
            final boolean bookmarked = dao.hasActivity(promotionData.getId());
            dao.close();

            AlertDialogFragment dialog = AlertDialogFragment.create(
                    !bookmarked ? getString(R.string.label_add_to_bookmarks) : getString(R.string.label_remove_from_bookmarks));
            dialog.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {

                @Override
                public void onClick() {
                    // A fresh dao is used for the change, and dao.close() runs only after the icon
                    // update.
                    ActivityDao dao = new ActivityDao(getActivity());
                    if (!bookmarked) {
                        addBookmark(dao);
                    } else {
                        removeBookmark(dao);
                    }
                    // The icon is refreshed from the store after the change, so it shows the
                    // stored state even when the add or remove reports false.
                    applyFavoriteState(getActivity());
                    dao.close();
                }

            });
            char[] confirmTag = new char[6];
            confirmTag[1] = (char) (0x647e ^ 0x6417);
            confirmTag[0] = (char) (confirmTag[1] ^ 0xd);
            confirmTag[5] = (char) (confirmTag[0] ^ 3);
            confirmTag[2] = (char) (confirmTag[1] ^ 8);
            confirmTag[3] = (char) (confirmTag[5] ^ 0xb);
            confirmTag[4] = (char) (confirmTag[1] ^ 6);
            dialog.show(getFragmentManager(), new String(confirmTag).intern());
        }
    }

    /**
     * Logs only when dao.saveLocalizedNames returns true. A false result is silent, and the icon update in the
     * caller still runs.
     */
    protected void addBookmark(ActivityDao dao) {
        // The id comes from promotionData, whose non-null id onBookmarkClick checked before the
        // dialog was created.
        if (dao.saveLocalizedNames(promotionData.getId())) {
            char[] addedLog = new char[52];
            addedLog[24] = (char) (0xffff9547 ^ 0xffff9515);
            addedLog[4] = (char) (addedLog[24] ^ 0x24);
            addedLog[20] = (char) (addedLog[4] ^ 0);
            addedLog[8] = (char) (addedLog[4] ^ 0x32);
            addedLog[1] = (char) (addedLog[20] ^ 0x15);
            addedLog[10] = (char) (addedLog[8] ^ 9);
            addedLog[49] = (char) (addedLog[1] ^ 6);
            addedLog[13] = (char) (addedLog[49] ^ 4);
            addedLog[36] = (char) (addedLog[8] ^ 0);
            addedLog[12] = (char) (addedLog[36] ^ 0x2a);
            addedLog[0] = (char) (addedLog[4] ^ 0x17);
            addedLog[3] = (char) (addedLog[8] ^ 0x2d);
            addedLog[6] = (char) (addedLog[24] ^ 0x26);
            addedLog[46] = (char) (addedLog[8] ^ 0x31);
            addedLog[38] = (char) (addedLog[0] ^ 0x15);
            addedLog[16] = (char) (addedLog[6] ^ 6);
            addedLog[21] = (char) (addedLog[0] ^ 4);
            addedLog[32] = (char) (addedLog[38] ^ 0);
            addedLog[11] = (char) (addedLog[21] ^ 4);
            addedLog[29] = (char) (addedLog[21] ^ 0x11);
            addedLog[15] = (char) (addedLog[13] ^ 4);
            addedLog[7] = (char) (addedLog[3] ^ 0x10);
            addedLog[43] = (char) (addedLog[4] ^ 0x4b);
            addedLog[33] = (char) (addedLog[15] ^ 4);
            addedLog[9] = (char) (addedLog[13] ^ 0x23);
            addedLog[31] = (char) (addedLog[36] ^ 0x21);
            addedLog[41] = (char) (addedLog[8] ^ 0x64);
            addedLog[45] = (char) (addedLog[0] ^ 0x12);
            addedLog[42] = (char) (addedLog[43] ^ 0);
            addedLog[2] = (char) (addedLog[24] ^ 0x26);
            addedLog[28] = (char) (addedLog[32] ^ 0x18);
            addedLog[34] = (char) (addedLog[24] ^ 0x3b);
            addedLog[18] = (char) (addedLog[13] ^ 0x12);
            addedLog[37] = (char) (addedLog[9] ^ 0x23);
            addedLog[47] = (char) (addedLog[18] ^ 0x10);
            addedLog[23] = (char) (addedLog[21] ^ 8);
            addedLog[39] = (char) (addedLog[0] ^ 0);
            addedLog[50] = (char) (addedLog[7] ^ 0xa);
            addedLog[5] = (char) (addedLog[45] ^ 0x1a);
            addedLog[25] = (char) (addedLog[9] ^ 0x27);
            addedLog[19] = (char) (addedLog[34] ^ 8);
            addedLog[27] = (char) (addedLog[37] ^ 0x14);
            addedLog[51] = (char) (addedLog[6] ^ 7);
            addedLog[22] = (char) (addedLog[12] ^ 0x46);
            addedLog[40] = (char) (addedLog[42] ^ 0x14);
            addedLog[26] = (char) (addedLog[6] ^ 7);
            addedLog[48] = (char) (addedLog[8] ^ 0x27);
            addedLog[14] = (char) (addedLog[25] ^ 2);
            addedLog[35] = (char) (addedLog[14] ^ 0xb);
            addedLog[44] = (char) (addedLog[9] ^ 0x62);
            addedLog[17] = (char) (addedLog[50] ^ 0x5d);
            addedLog[30] = (char) (addedLog[29] ^ 0x30);
            Logger2.info(TAG, new String(addedLog).intern());
        }
    }

    /**
     * Logs only when dao.deleteByKey returns true. A false result is silent.
     */
    protected void removeBookmark(ActivityDao dao) {
        // Uses the same id source as addBookmark; the bookmark entry is keyed by the promotion id.
        if (dao.deleteByKey(promotionData.getId())) {
            char[] removedLog = new char[54];
            removedLog[23] = (char) (0x76ce ^ 0x76ab);
            removedLog[45] = (char) (removedLog[23] ^ 0x58);
            removedLog[15] = (char) (removedLog[23] ^ 0);
            removedLog[11] = (char) (removedLog[15] ^ 4);
            removedLog[14] = (char) (removedLog[45] ^ 0x5a);
            removedLog[35] = (char) (removedLog[15] ^ 4);
            removedLog[0] = (char) (removedLog[14] ^ 6);
            removedLog[24] = (char) (removedLog[23] ^ 0x4d);
            removedLog[42] = (char) (removedLog[35] ^ 0x48);
            removedLog[10] = (char) (removedLog[35] ^ 0x2c);
            removedLog[36] = (char) (removedLog[14] ^ 0xe);
            removedLog[19] = (char) (removedLog[11] ^ 4);
            removedLog[33] = (char) (removedLog[24] ^ 0x4d);
            removedLog[6] = (char) (removedLog[36] ^ 0x1d);
            removedLog[9] = (char) (removedLog[10] ^ 0xf);
            removedLog[39] = (char) (removedLog[23] ^ 4);
            removedLog[37] = (char) (removedLog[15] ^ 9);
            removedLog[28] = (char) (removedLog[15] ^ 0x16);
            removedLog[18] = (char) (removedLog[39] ^ 5);
            removedLog[47] = (char) (removedLog[23] ^ 0x16);
            removedLog[34] = (char) (removedLog[6] ^ 0);
            removedLog[16] = (char) (removedLog[35] ^ 0x13);
            removedLog[48] = (char) (removedLog[47] ^ 6);
            removedLog[21] = (char) (removedLog[24] ^ 0x4d);
            removedLog[5] = (char) (removedLog[36] ^ 0);
            removedLog[53] = (char) (removedLog[45] ^ 0x4e);
            removedLog[38] = (char) (removedLog[34] ^ 0x30);
            removedLog[4] = (char) (removedLog[35] ^ 0x17);
            removedLog[32] = (char) (removedLog[6] ^ 0x30);
            removedLog[51] = (char) (removedLog[42] ^ 0x4c);
            removedLog[46] = (char) (removedLog[14] ^ 0x47);
            removedLog[52] = (char) (removedLog[19] ^ 0x16);
            removedLog[13] = (char) (removedLog[23] ^ 4);
            removedLog[2] = (char) (removedLog[48] ^ 1);
            removedLog[44] = (char) (removedLog[14] ^ 0x5a);
            removedLog[41] = (char) (removedLog[32] ^ 0x25);
            removedLog[29] = (char) (removedLog[38] ^ 0x31);
            removedLog[1] = (char) (removedLog[34] ^ 0x17);
            removedLog[20] = (char) (removedLog[38] ^ 0x28);
            removedLog[12] = (char) (removedLog[35] ^ 0xf);
            removedLog[30] = (char) (removedLog[16] ^ 0x1e);
            removedLog[40] = (char) (removedLog[35] ^ 0x15);
            removedLog[22] = (char) (removedLog[1] ^ 0x17);
            removedLog[8] = (char) (removedLog[18] ^ 0x20);
            removedLog[26] = (char) (removedLog[32] ^ 0x16);
            removedLog[3] = (char) (removedLog[8] ^ 0x2d);
            removedLog[43] = (char) (removedLog[13] ^ 0x41);
            removedLog[27] = (char) (removedLog[14] ^ 2);
            removedLog[50] = (char) (removedLog[28] ^ 0x10);
            removedLog[31] = (char) (removedLog[10] ^ 0x39);
            removedLog[7] = (char) (removedLog[39] ^ 0x18);
            removedLog[25] = (char) (removedLog[39] ^ 0xc);
            removedLog[17] = (char) (removedLog[5] ^ 0x47);
            removedLog[49] = (char) (removedLog[42] ^ 0x4a);
            Logger2.info(TAG, new String(removedLog).intern());
        }
    }

    /**
     * Sets the favorite icon from dao.hasActivity for the current promotion id and returns. Only a null
     * promotionData or a null id reaches the warning below, with no change to the icon.
     */
    private void applyFavoriteState(Context context) {
        if (promotionData != null && promotionData.getId() != null) {
            ActivityDao dao = new ActivityDao(context);
            // The view is looked up on each call, so this works whether or not refresh() has
            // stored other view references.
            ImageView favoriteBtnView = (ImageView) getView().findViewById(R.id.favoriteBtn);
            if (dao.hasActivity(promotionData.getId())) {
                favoriteBtnView
                        .setImageDrawable(getResources().getDrawable(R.drawable.toolbar_favourite_on));
            } else {
                favoriteBtnView
                        .setImageDrawable(getResources().getDrawable(R.drawable.toolbar_favourite_off));
            }
            // The dao is closed before returning, so the warning below runs only for missing data.
            dao.close();
            return;
        }
        char[] missingDataLog = new char[60];
        missingDataLog[27] = (char) (0x3c43 ^ 0x3c63);
        missingDataLog[59] = (char) (missingDataLog[27] ^ 0x4c);
        missingDataLog[11] = (char) (missingDataLog[27] ^ 0x4d);
        missingDataLog[31] = (char) (missingDataLog[59] ^ 0xd);
        missingDataLog[28] = (char) (missingDataLog[59] ^ 8);
        missingDataLog[3] = (char) (missingDataLog[27] ^ 0x52);
        missingDataLog[51] = (char) (missingDataLog[11] ^ 0x44);
        missingDataLog[57] = (char) (missingDataLog[59] ^ 0x19);
        missingDataLog[23] = (char) (missingDataLog[59] ^ 0xd);
        missingDataLog[53] = (char) (missingDataLog[59] ^ 0x51);
        missingDataLog[36] = (char) (missingDataLog[27] ^ 0);
        missingDataLog[18] = (char) (missingDataLog[57] ^ 1);
        missingDataLog[5] = (char) (missingDataLog[59] ^ 0x1f);
        missingDataLog[38] = (char) (missingDataLog[53] ^ 0x79);
        missingDataLog[7] = (char) (missingDataLog[23] ^ 0x23);
        missingDataLog[43] = (char) (missingDataLog[27] ^ 0x4c);
        missingDataLog[1] = (char) (missingDataLog[27] ^ 0x45);
        missingDataLog[14] = (char) (missingDataLog[18] ^ 0x1f);
        missingDataLog[15] = (char) (missingDataLog[28] ^ 0x26);
        missingDataLog[56] = (char) (missingDataLog[18] ^ 0x1a);
        missingDataLog[34] = (char) (missingDataLog[5] ^ 0x53);
        missingDataLog[52] = (char) (missingDataLog[59] ^ 0x4c);
        missingDataLog[20] = (char) (missingDataLog[3] ^ 0x1c);
        missingDataLog[35] = (char) (missingDataLog[18] ^ 8);
        missingDataLog[32] = (char) (missingDataLog[3] ^ 0x1b);
        missingDataLog[2] = (char) (missingDataLog[59] ^ 0xa);
        missingDataLog[37] = (char) (missingDataLog[11] ^ 0);
        missingDataLog[25] = (char) (missingDataLog[36] ^ 0x45);
        missingDataLog[17] = (char) (missingDataLog[11] ^ 0x19);
        missingDataLog[26] = (char) (missingDataLog[56] ^ 0x54);
        missingDataLog[21] = (char) (missingDataLog[57] ^ 0x3c);
        missingDataLog[45] = (char) (missingDataLog[14] ^ 0xc);
        missingDataLog[58] = (char) (missingDataLog[32] ^ 5);
        missingDataLog[0] = (char) (missingDataLog[20] ^ 0x1c);
        missingDataLog[16] = (char) (missingDataLog[57] ^ 0);
        missingDataLog[41] = (char) (missingDataLog[36] ^ 0x41);
        missingDataLog[24] = (char) (missingDataLog[45] ^ 0);
        missingDataLog[42] = (char) (missingDataLog[14] ^ 2);
        missingDataLog[55] = (char) (missingDataLog[52] ^ 0);
        missingDataLog[48] = (char) (missingDataLog[15] ^ 0xb);
        missingDataLog[44] = (char) (missingDataLog[26] ^ 0x14);
        missingDataLog[10] = (char) (missingDataLog[20] ^ 5);
        missingDataLog[33] = (char) (missingDataLog[52] ^ 0x4c);
        missingDataLog[39] = (char) (missingDataLog[43] ^ 9);
        missingDataLog[13] = (char) (missingDataLog[16] ^ 7);
        missingDataLog[40] = (char) (missingDataLog[35] ^ 8);
        missingDataLog[29] = (char) (missingDataLog[55] ^ 0x45);
        missingDataLog[49] = (char) (missingDataLog[32] ^ 0xd);
        missingDataLog[22] = (char) (missingDataLog[35] ^ 0x11);
        missingDataLog[54] = (char) (missingDataLog[56] ^ 0x53);
        missingDataLog[46] = (char) (missingDataLog[25] ^ 0);
        missingDataLog[47] = (char) (missingDataLog[38] ^ 0x30);
        missingDataLog[9] = (char) (missingDataLog[15] ^ 0x2d);
        missingDataLog[12] = (char) (missingDataLog[14] ^ 0xa);
        missingDataLog[8] = (char) (missingDataLog[15] ^ 0x2d);
        missingDataLog[19] = (char) (missingDataLog[28] ^ 0xb);
        missingDataLog[4] = (char) (missingDataLog[41] ^ 4);
        missingDataLog[50] = (char) (missingDataLog[31] ^ 0x49);
        missingDataLog[6] = (char) (missingDataLog[42] ^ 1);
        missingDataLog[30] = (char) (missingDataLog[37] ^ 0x19);
        Logger2.warn(TAG, new String(missingDataLog).intern());
    }

    final public void bindPromotion(PromotionPagingData result, Context context, String title, String m, String id) {
        if (result != null) {
            String detailTitle = result.getDetailTitle();
            String period = result.getStartExpireString(
                    context.getString(R.string.promotion_periodseparate), context.getString(R.string.promotion_period));
            String detailImagesBig = result.getDetailimagesBig();
            String detailContent = result.getDetailContent();
            String leafletUrl = result.getLeafletImageBig();
            String shareUrl = result.getShareUrl();
            String shareContent = result.getShareContent();

            if (detailTitle == null) {
                // A null title is replaced with the string the helper returns, and that
                // replacement is also what promotionData stores below.
                char[] emptyTitle = emptyTitleChars(1963639996 + 2436867 - 66);
                detailTitle = new String(emptyTitle).intern();
            }
            if (detailContent == null) {
                char[] emptyContent = emptyContentChars(2122140864 - 1558568540 + 36);
                detailContent = new String(emptyContent).intern();
            }

            nameView.setText(Utils.parseHtml(detailTitle));

            periodView.setVisibility(View.GONE);
            // The period row is shown only for a non-null period that differs from the helper's
            // string; otherwise it stays hidden from the line above.
            if (period != null) {
                char[] emptyPeriod = emptyPeriodChars((0x6e482c5d ^ 0x232788aa) + 70);
                if (!new String(emptyPeriod).intern().equals(period)) {
                    periodView.setText(period);
                    periodView.setVisibility(View.VISIBLE);
                }
            }

            descView.setText(Utils.parseHtml(detailContent));

            Utils.enableLinks(nameView);
            Utils.enableLinks(descView);

            // Unlike refresh(), this passes the image source and leaflet URL on without any null
            // or empty check.
            BannerUtil.setBannerImageFallback(topImageView, detailImagesBig);
            BannerUtil.configureWebView(getActivity(), webView, leafletUrl);


            // Id and type are not changed here and keep the values from refresh(); the detail
            // terms are set only in this method.
            promotionData.setShareContent(shareContent);
            promotionData.setDetailTitle(detailTitle);
            promotionData.setTitle(result.getTitle());
            promotionData.setDetailContent(detailContent);
            promotionData.setDetailimagesBig(detailImagesBig);
            promotionData.setShareUrl(shareUrl);
            promotionData.setDetailTc(result.getDetailTc());
        }

        getHomeActivity().setToolbarTitle(title);

        updateTabTitles();
        updateApplyLabel();
        updateClauseLabel();
        setCopyright();

        // The handler is rebuilt from m and id, while refreshFavoriteIcon below reads the mode and
        // type fields, so the two decisions can differ when the arguments differ from the fields.
        bindFavoriteButton(m, id);

        refreshFavoriteIcon(context);
    }

    @Override
    public int getLayoutResID() {
        // The layout must contain every view id that refresh() and the other methods look up.
        return R.layout.fragment_promotion_detail;
    }

    public void onPromotionData(PromotionPagingData result) {

    }

    private static char[] emptyPeriodChars(int seed) {
        return new char[0];
    }

    private static char[] emptyTitleChars(int seed) {
        return new char[0];
    }

    private static char[] emptyContentChars(int seed) {
        return new char[0];
    }

    /**
     * A branch finder that also refreshes the detail fragment that opened it. The public
     * no-argument constructor lets the framework recreate the fragment; in that case detail is
     * null and the extra refresh is skipped.
     */
    public static class PNearByBranchFragment extends NearByBranchFragment {
        PromotionDetailFragment detail;

        public PNearByBranchFragment() {
        }

        public PNearByBranchFragment(PromotionDetailFragment detail) {
            this.detail = detail;
        }

        /**
         * Logs a fixed message, runs the inherited refresh, and then forwards refresh2 to the
         * detail fragment when there is one.
         */
        @Override
        public void refresh2() {
            char[] refreshLog = new char[39];
            refreshLog[17] = (char) (0x4090 ^ 0x40d2);
            refreshLog[19] = (char) (refreshLog[17] ^ 0x23);
            refreshLog[6] = (char) (refreshLog[19] ^ 0x11);
            refreshLog[24] = (char) (refreshLog[17] ^ 0x21);
            refreshLog[25] = (char) (refreshLog[19] ^ 0);
            refreshLog[26] = (char) (refreshLog[19] ^ 0xd);
            refreshLog[23] = (char) (refreshLog[17] ^ 0x62);
            refreshLog[22] = (char) (refreshLog[17] ^ 0x2a);
            refreshLog[29] = (char) (refreshLog[25] ^ 0xf);
            refreshLog[16] = (char) (refreshLog[6] ^ 9);
            refreshLog[3] = (char) (refreshLog[29] ^ 0xf);
            refreshLog[13] = (char) (refreshLog[22] ^ 9);
            refreshLog[10] = (char) (refreshLog[25] ^ 0x41);
            refreshLog[0] = (char) (refreshLog[6] ^ 0x14);
            refreshLog[33] = (char) (refreshLog[26] ^ 9);
            refreshLog[2] = (char) (refreshLog[22] ^ 0x1c);
            refreshLog[37] = (char) (refreshLog[25] ^ 0x12);
            refreshLog[8] = (char) (refreshLog[13] ^ 6);
            refreshLog[12] = (char) (refreshLog[13] ^ 4);
            refreshLog[38] = (char) (refreshLog[23] ^ 0x48);
            refreshLog[30] = (char) (refreshLog[33] ^ 2);
            refreshLog[15] = (char) (refreshLog[25] ^ 3);
            refreshLog[14] = (char) (refreshLog[33] ^ 0x17);
            refreshLog[32] = (char) (refreshLog[26] ^ 0x1e);
            refreshLog[35] = (char) (refreshLog[25] ^ 0x13);
            refreshLog[21] = (char) (refreshLog[24] ^ 0);
            refreshLog[27] = (char) (refreshLog[23] ^ 0x4c);
            refreshLog[31] = (char) (refreshLog[21] ^ 0x43);
            refreshLog[9] = (char) (refreshLog[33] ^ 0);
            refreshLog[36] = (char) (refreshLog[10] ^ 0x45);
            refreshLog[7] = (char) (refreshLog[27] ^ 0xd);
            refreshLog[28] = (char) (refreshLog[15] ^ 0xb);
            refreshLog[1] = (char) (refreshLog[15] ^ 7);
            refreshLog[20] = (char) (refreshLog[13] ^ 0xf);
            refreshLog[4] = (char) (refreshLog[25] ^ 8);
            refreshLog[18] = (char) (refreshLog[29] ^ 0x1c);
            refreshLog[5] = (char) (refreshLog[16] ^ 0x15);
            refreshLog[11] = (char) (refreshLog[28] ^ 7);
            refreshLog[34] = (char) (refreshLog[19] ^ 7);
            Logger2.verbose(TAG, new String(refreshLog).intern());
            super.refresh2();

            if (detail != null) {
                detail.refresh2();
            }
        }
    }

    /**
     * A join dialog whose two actions call back into the detail fragment. Each action first calls
     * the matching overridable hook (onJoinClick for the phone action, onCancelClick for the
     * website action) and then records the apply action. When the dialog is recreated without a
     * detail fragment, both actions do nothing.
     */
    public static class PJoinItDialogFragment extends CreditcardPromotionDetailFragment.JoinItDialogFragment {
        PromotionDetailFragment detail;

        public PJoinItDialogFragment() {
        }

        public PJoinItDialogFragment(PromotionDetailFragment detail) {
            this.detail = detail;
        }

        @Override
        public void callPhone(View v) {
            if (detail != null) {
                detail.onJoinClick(v);
                detail.recordApply();
            }
        }

        @Override
        public void openWebsite(View v) {
            if (detail != null) {
                detail.onCancelClick(v);
                detail.recordApply();
            }
        }
    }

    /**
     * Reopens the contact list only when one is already visible, replacing it with a new instance,
     * and returns whether it did.
     */
    public final boolean tryOpenContacts(List<PromotionContactData> ps, BaseFragment previous) {
        if (contactFragment != null && contactFragment.isVisible()) {
            openContactList(ps, previous);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reopens the clause list only when one is already visible, and returns whether it did.
     */
    public final boolean tryOpenClause(String clause, BaseFragment previous) {
        if (clauseFragment != null && clauseFragment.isVisible()) {
            openClauseList(clause, previous);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reopens the web page only when the earlier one is visible. The reopen still goes through
     * openWebPage's network and leave-app checks, yet true is returned either way.
     */
    public final boolean tryOpenWebPage(final String url, final String title, BaseFragment previous) {
        if (applyWebFragment != null && applyWebFragment.isVisible()) {
            openWebPage(url, title, previous);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reports whether the branch finder has been opened; it starts false and becomes true in
     * openBranchFinder.
     */
    private boolean loaded = false;

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    @Override
    public void onVisible() {
        // The parent's onVisible runs before this page's own updates.
        super.onVisible();
        // the page is shown under the title of the menu entry that mode names
        getHomeActivity().setCurrentPage(mode);
        setCopyright();
        updateApplyLabel();
        updateClauseLabel();
    }

    @Override
    public boolean navigateIfTargetSet() {
        // Always returns true, whatever the fragment's state.
        boolean shift = true;
        return shift;
    }

    /**
     * Sets the favourite icon from the store that matches isExternalLink for the mode and type
     * fields: ActivityDao through applyFavoriteState for external links, or a FavoriteStore lookup
     * otherwise. A missing record gives the off icon.
     */
    public final void refreshFavoriteIcon(Context context) {
        ImageView favoriteBtnView = (ImageView) getView().findViewById(R.id.favoriteBtn);
        if (isExternalLink(mode, type)) {
            applyFavoriteState(context);
        } else {
            FavoriteStore store = new FavoriteStore(getActivity());
            // As in bindFavoriteButton, String.valueOf turns a null promotionId into the text null
            // before the lookup.
            if (store.find(type, String.valueOf(promotionId)) != null) {
                favoriteBtnView.setImageDrawable(getResources().getDrawable(R.drawable.toolbar_favourite_on));
            } else {
                favoriteBtnView.setImageDrawable(getResources().getDrawable(R.drawable.toolbar_favourite_off));
            }
            store.close();
        }
    }

}
