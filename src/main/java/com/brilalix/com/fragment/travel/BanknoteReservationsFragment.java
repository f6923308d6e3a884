/*
 * Shows a banknote reservation promotion page built from reservation data that DataManager caches.
 * When the page becomes visible it sets the page name and reads that data, then fills the header
 * images, the HTML body and the click handlers for the clause, calculator and apply actions. Each
 * action opens a child fragment in R.id.content_frame with a back-stack entry, and tablets and
 * phones get different clause fragments. refresh registers a listener so that a finished download
 * reloads the content. The nested fragments fetch the data again in refresh2 when the home
 * activity's needsReload flag is set, and the apply page's web fragment does so when its load
 * finishes or its locale check fails.
 */
package com.brilalix.com.fragment.travel;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilalix.com.HomeActivity;
import com.brilalix.com.R;
import com.brilalix.com.data.BanknotesReservationData;
import com.brilalix.com.data.JsonResultData;
import com.brilalix.com.fragment.AlertDialogFragment;
import com.brilalix.com.fragment.BaseContentFragment;
import com.brilalix.com.fragment.WebFragment;
import com.brilalix.com.fragment.marketinformation.phone.CurrencyCalculatorFragment;
import com.brilalix.com.manager.DataManager;
import com.brilalix.com.manager.FileDownloader;
import com.brilalix.com.util.AppConstants;
import com.brilalix.com.util.EventLogger;
import com.brilalix.com.util.Utils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Locale;

public class BanknoteReservationsFragment extends BaseContentFragment {

    /**
     * Keeps the last retry dialog so that showRetryDialog can dismiss a visible one before it adds
     * another.
     */
    private AlertDialogFragment dialogFragment;
    String titleText = new String(new char[0]).intern();
    /**
     * Set by loadContent and openClauseDetail; the apply handlers read it and do nothing while it
     * is null.
     */
    BanknotesReservationData reservationData;
    Boolean pendingRefresh = null;
    String locale;

    public BanknoteReservationsFragment() {
        locale = new String(new char[0]).intern();
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_banknote_reservation;
    }

    /**
     * Records the locale and updates the page name, then registers a new ReloadListener so a
     * finished download of the banknotesReservation data runs loadContent again.
     */
    @Override
    public void refresh() {
        locale = Locale.getDefault().toString();
        updateTitle();
        registerListener(new ReloadListener());
    }

    /**
     * Returns early when detached, because the device check and getHomeActivity need an activity.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (getActivity() == null) {
            return;
        }
        // True only on a tablet whose new orientation differs from the one HomeActivity has
        // stored; phones never enter the branch below.
        Boolean isPortrait = Utils.isTabletDevice(getActivity()) && newConfig.orientation != getHomeActivity().orientation;

        // Both header images are hidden here, and loadContent later decides which one to show for
        // the orientation.
        if (isPortrait) {
            ImageView introImage = (ImageView)getView().findViewById(R.id.introImage);
            ImageView topImageLandscape = (ImageView)getView().findViewById(R.id.topImageLandscape);
            introImage.setVisibility(View.GONE);
            topImageLandscape.setVisibility(View.GONE);
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Reloads through onVisible. Because this override replaces the base refresh2, showBase is the
     * only way the base version runs, and that happens only on tablets while
     * HomeActivity.refreshOnReturn is set.
     */
    @Override
    public void refresh2() {
        onVisible();
        if (HomeActivity.refreshOnReturn && Utils.isTabletDevice(getActivity()))
            showBase();
    }

    /**
     * super.onVisible runs first, then title and content, then the fixed texts. The texts are read
     * from resources again on each call, so they follow the current locale.
     */
    @Override
    public void onVisible() {
        super.onVisible();
        locale = Locale.getDefault().toString();
        updateTitle();
        loadContent();

        setClauseText();
        setJoinButtonText();
        ((TextView) getView().findViewById(R.id.copyright)).setText(R.string.copyright);
    }

    /**
     * Reads the clause text from resources each time so that it matches the current language.
     */
    public void setClauseText() {
        TextView clauseView = (TextView) getView().findViewById(R.id.clauseView);
        clauseView.setText(getActivity().getString(R.string.promotion_clause));
    }

    public void setJoinButtonText() {
        TextView joinBtn = (TextView) getView().findViewById(R.id.joinBtn);
        joinBtn.setText(getActivity().getString(R.string.label_order_now));
    }

    /**
     * Builds a 20-character page name and passes it to setPageName. Each array element is computed
     * from an element set earlier, so the assignments must keep their order, starting with
     * chars[18].
     */
    public void updateTitle()
    {
        HomeActivity activity = getHomeActivity();
        final char[] chars = new char[20];
        chars[18] = (char) (0x3DBC ^ 0x3DF3);
        chars[3] = (char) (chars[18] ^ 0x4);
        chars[12] = (char) (chars[3] ^ 0xE);
        chars[14] = (char) (chars[3] ^ 0x1D);
        chars[19] = (char) (chars[12] ^ 0xB);
        chars[17] = (char) (chars[19] ^ 0x7);
        chars[7] = (char) (chars[19] ^ 0xB);
        chars[0] = (char) (chars[19] ^ 0xC);
        chars[10] = (char) (chars[0] ^ 0x7);
        chars[2] = (char) (chars[19] ^ 0x0);
        chars[13] = (char) (chars[19] ^ 0x1C);
        chars[1] = (char) (chars[3] ^ 0xA);
        chars[5] = (char) (chars[12] ^ 0xA);
        chars[9] = (char) (chars[5] ^ 0x1D);
        chars[11] = (char) (chars[2] ^ 0x1D);
        chars[8] = (char) (chars[19] ^ 0x1D);
        chars[16] = (char) (chars[9] ^ 0x6);
        chars[6] = (char) (chars[13] ^ 0x6);
        chars[4] = (char) (chars[17] ^ 0x7);
        chars[15] = (char) (chars[6] ^ 0x15);
        activity.setPageName(new String(chars).intern());
    }

    /**
     * Any exception from DataManager.registerListener is swallowed, so a failed registration is
     * silent and the page simply does not reload after downloads.
     */
    public static void registerListener(FileDownloader.ChangeListener listener) {
        try {
            DataManager.registerListener(AppConstants.banknotesReservation, listener);
        } catch (Exception err) {
        }
    }

    /**
     * The anonymous TypeToken subclass captures the generic type
     * JsonResultData<BanknotesReservationData> for Gson, and the current language code selects
     * which cached data is read. Callers treat a null result as no data.
     */
    public static BanknotesReservationData fetchReservationData() {
        Type responseType = new TypeToken<JsonResultData<BanknotesReservationData>>() {}.getType();
        return (BanknotesReservationData) DataManager.getInstance().getData(responseType, AppConstants.banknotesReservation, Utils.getLanguageCode());
    }

    /**
     * Fetches the data again instead of reusing the field and returns when there is none. Tablets
     * get EClauseDetailFragment with the data's title as an argument. Phones get
     * ECClauseDetailFragment with the localized clause string.
     */
    public void openClauseDetail() {
        reservationData = fetchReservationData();
        if (reservationData == null)
            return;
        Fragment detailFragment;
        if (Utils.isTabletDevice(getActivity()))
            detailFragment = new EClauseDetailFragment(reservationData);
        else
            detailFragment = new ECClauseDetailFragment(reservationData);
        Bundle args = new Bundle();
        
        if (Utils.isTabletDevice(getActivity()))
        {
            // The five-character argument key is assembled from chained XOR values, so each
            // element depends on one set before it.
            final char[] chars = new char[5];
            chars[0] = (char) (0x6BB4 ^ 0x6BC0);
            chars[2] = (char) (chars[0] ^ 0x0);
            chars[1] = (char) (chars[2] ^ 0x1D);
            chars[3] = (char) (chars[0] ^ 0x18);
            chars[4] = (char) (chars[3] ^ 0x9);
            final String key = new String(chars).intern();
            args.putString(key, reservationData.getTitle());
        }
        else
        {
            final char[] chars = new char[5];
            chars[0] = (char) (0x28CB ^ 0x28BF);
            chars[1] = (char) (chars[0] ^ 0x1D);
            chars[3] = (char) (chars[1] ^ 0x5);
            chars[4] = (char) (chars[0] ^ 0x11);
            chars[2] = (char) (chars[4] ^ 0x11);
            final String key = new String(chars).intern();
            args.putString(key, getString(R.string.promotion_clause));
        }
        {
            final char[] chars = new char[14];
            chars[10] = (char) (0xFFFFA847 ^ 0xFFFFA833);
            chars[3] = (char) (chars[10] ^ 0x1);
            chars[7] = (char) (chars[10] ^ 0x17);
            chars[11] = (char) (chars[10] ^ 0x11);
            chars[6] = (char) (chars[7] ^ 0x3c);
            chars[4] = (char) (chars[10] ^ 0x7);
            chars[8] = (char) (chars[6] ^ 0x30);
            chars[13] = (char) (chars[4] ^ 0x7);
            chars[12] = (char) (chars[10] ^ 0x1a);
            chars[2] = (char) (chars[12] ^ 0xf);
            chars[1] = (char) (chars[4] ^ 0x1f);
            chars[5] = (char) (chars[11] ^ 0x0);
            chars[0] = (char) (chars[10] ^ 0x17);
            chars[9] = (char) (chars[4] ^ 0x1d);
            final String key = new String(chars).intern();
            args.putString(key, reservationData.getDetailTc());
        }

        detailFragment.setArguments(args);

        // Hiding this fragment and adding the detail fragment on top keeps this view alive, and
        // Back pops the transaction and shows it again.
        getFragmentManager()
                .beginTransaction()
                .hide(this)
                .add(R.id.content_frame, detailFragment)
                .addToBackStack(null)
                .commit();

        // Only phones notify the activity that a sub page opened.
        if (!Utils.isTabletDevice(getActivity()))
            getHomeActivity().onSubPageOpened();
    }

    /**
     * Resets the calculator's static savedTab and clauseVisible before the new calculator is
     * created. Both device types get a PCurrencyCalculatorFragment that holds this fragment.
     */
    public void openCalculator() {
        CurrencyCalculatorFragment.savedTab = -1;
        CurrencyCalculatorFragment.clauseVisible = false;
        Fragment detailFragment;
        if (Utils.isTabletDevice(getActivity()))
            detailFragment = new PCurrencyCalculatorFragment(this);
        else
            detailFragment = new PCurrencyCalculatorFragment(this);
        // The calculator receives one string argument, and both its key and its value are
        // 20-character strings built by chained XOR.
        Bundle args = new Bundle();
        {
            final char[] chars = new char[20];
            chars[7] = (char) (0xFFFFA94F ^ 0xFFFFA90A);
            chars[14] = (char) (chars[7] ^ 0x13);
            chars[6] = (char) (chars[7] ^ 0x11);
            chars[4] = (char) (chars[14] ^ 0x18);
            chars[9] = (char) (chars[14] ^ 0x4);
            chars[17] = (char) (chars[9] ^ 0x1b);
            chars[0] = (char) (chars[14] ^ 0x14);
            chars[16] = (char) (chars[6] ^ 0x0);
            chars[19] = (char) (chars[4] ^ 0x0);
            chars[3] = (char) (chars[0] ^ 0x9);
            chars[11] = (char) (chars[16] ^ 0x7);
            chars[13] = (char) (chars[0] ^ 0x10);
            chars[15] = (char) (chars[11] ^ 0x12);
            chars[12] = (char) (chars[14] ^ 0x13);
            chars[10] = (char) (chars[14] ^ 0x13);
            chars[5] = (char) (chars[14] ^ 0x19);
            chars[2] = (char) (chars[3] ^ 0x5);
            chars[18] = (char) (chars[9] ^ 0x1D);
            chars[8] = (char) (chars[9] ^ 0x1);
            chars[1] = (char) (chars[4] ^ 0xf);
            final String key = new String(chars).intern();
            final char[] chars1 = new char[20];
            chars1[5] = (char) (0xFFFF9F4F ^ 0xFFFF9F00);
            chars1[13] = (char) (chars1[5] ^ 0x1D);
            chars1[19] = (char) (chars1[13] ^ 0x1C);
            chars1[9] = (char) (chars1[19] ^ 0x1C);
            chars1[3] = (char) (chars1[5] ^ 0x4);
            chars1[14] = (char) (chars1[19] ^ 0x18);
            chars1[7] = (char) (chars1[3] ^ 0xE);
            chars1[2] = (char) (chars1[13] ^ 0x1C);
            chars1[15] = (char) (chars1[3] ^ 0xA);
            chars1[12] = (char) (chars1[13] ^ 0x17);
            chars1[16] = (char) (chars1[15] ^ 0x15);
            chars1[11] = (char) (chars1[5] ^ 0x1C);
            chars1[8] = (char) (chars1[13] ^ 0x1);
            chars1[10] = (char) (chars1[3] ^ 0xE);
            chars1[18] = (char) (chars1[14] ^ 0x19);
            chars1[4] = (char) (chars1[7] ^ 0xB);
            chars1[6] = (char) (chars1[8] ^ 0x7);
            chars1[0] = (char) (chars1[7] ^ 0x7);
            chars1[1] = (char) (chars1[7] ^ 0x4);
            chars1[17] = (char) (chars1[14] ^ 0x1F);
            final String value = new String(chars1).intern();

            args.putString(key, value);
        }
        detailFragment.setArguments(args);

        // Unlike the other openers this one uses replace, so this fragment's view is destroyed and
        // rebuilt when Back returns to it. onSubPageOpened is called on every device type here.
        getFragmentManager()
                .beginTransaction()
                .replace(R.id.content_frame, detailFragment)
                .addToBackStack(null)
                .commit();
        getHomeActivity().onSubPageOpened();
    }

    /**
     * Called from onVisible and from ReloadListener.onFinish, so it must tolerate a missing view
     * or missing data.
     */
    private void loadContent () {
        // Returns without touching views when there is no activity, no view or no cached data.
        if (getHomeActivity() == null || getView() == null)
            return;
        reservationData = fetchReservationData();
        if (reservationData == null)
            return;

        // Both images are made visible and cleared to white before the new URLs load, so an image
        // from an earlier load is not left on screen.
        ImageView introImage = (ImageView)getView().findViewById(R.id.introImage);
        ImageView topImageLandscape = (ImageView)getView().findViewById(R.id.topImageLandscape);
        introImage.setVisibility(View.VISIBLE);
        topImageLandscape.setVisibility(View.VISIBLE);
        introImage.setImageResource(android.R.color.white);
        topImageLandscape.setImageResource(android.R.color.white);

        String detailImages2 = reservationData.getDetailimagesBig();
        String topImage =  reservationData.getDetailimageLarge();
        // The intro image always gets the big detail image, while only tablets load the large
        // image into the landscape view.
        Utils.loadImage(introImage, detailImages2);

        // On a tablet only one header image stays visible: the landscape image in landscape
        // orientation and the intro image otherwise.
        if (Utils.isTabletDevice(getHomeActivity())) {
            Utils.loadImage(topImageLandscape, topImage);
            if (getHomeActivity().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                introImage.setVisibility(View.GONE);
                topImageLandscape.setVisibility(View.VISIBLE);
            }
            else {
                introImage.setVisibility(View.VISIBLE);
                topImageLandscape.setVisibility(View.GONE);
            }
            Utils.showDelayedImage(R.id.topImageLandscape,getHomeActivity());
            Utils.showDelayedImage(R.id.introImage, getHomeActivity());
        }

        TextView content = (TextView) getView().findViewById(R.id.content);
        // The detail content is HTML and is parsed into styled text before links in it are made
        // clickable.
        content.setText(Utils.parseHtml(reservationData.getDetailContent()));
        Utils.enableLinks(content);
        TextView clauseView = (TextView) getView().findViewById(R.id.clauseView);
        // The click listeners are set again on every load, and each setOnClickListener replaces
        // the previous one.
        clauseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openClauseDetail();
            }
        });
        final ImageView calcBtn = (ImageView) getView().findViewById(R.id.calcBtn);
        calcBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCalculator();
            }
        });
        // The apply action needs both data and a network connection. When online it opens the
        // apply page with a callback that refreshes the title; when offline it shows the retry
        // dialog.
        getView().findViewById(R.id.apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (reservationData == null)
                    return;
                if (Utils.isNetworkConnected(getHomeActivity())) {
                    openApplyPage(reservationData.getApplyUrl(), getHomeActivity(), BanknoteReservationsFragment.this, new UpdateCallback() {
                        @Override
                        public void onUpdate() {
                            updateTitle();
                        }
                    });
                }
                else showRetryDialog(v);
            }
        });
    }

    /**
     * Dismisses a retry dialog that is still visible, then creates one with the retry prompt and a
     * positive label.
     */
    private void showRetryDialog(final View v) {
        String message = getString(R.string.app_retry_prompt);
        String positiveText = getString(R.string.app_retry_prompt_positive);
        if (dialogFragment != null && dialogFragment.isVisible()) {
            dialogFragment.dismissAllowingStateLoss();
        }
        dialogFragment = AlertDialogFragment.createWithTitleMessage(message, null,positiveText);
        // The positive button repeats the apply check. While still offline it calls
        // showRetryDialog again, so the dialog reappears until the network returns or the user
        // cancels.
        dialogFragment.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
            @Override public void onClick() {
                if (reservationData == null)
                    return;
                if (Utils.isNetworkConnected(getHomeActivity())) {
                    openApplyPage(reservationData.getApplyUrl(), getHomeActivity(), BanknoteReservationsFragment.this,new UpdateCallback() {
                        @Override
                        public void onUpdate() {
                            updateTitle();
                        }
                    });
                }
                else showRetryDialog(v);
            }
        });
        dialogFragment.setNegativeListener(new AlertDialogFragment.ButtonClickListener() {
            @Override
            public void onClick() {
                dialogFragment.dismiss();
            }
        });
        // The dialog is added under a six-character tag, and commitAllowingStateLoss lets the
        // commit run even after the activity has saved its state, at the cost of losing it on
        // restore.
        FragmentTransaction transaction = getHomeActivity().getSupportFragmentManager().beginTransaction();
        final char[] chars7 = new char[6];
        chars7[3] = (char) (0xFFFFF909 ^ 0xFFFFF965);
        chars7[1] = (char) (chars7[3] ^ 0x5);
        chars7[2] = (char) (chars7[1] ^ 0x8);
        chars7[0] = (char) (chars7[1] ^ 0xD);
        chars7[4] = (char) (chars7[3] ^ 0x3);
        chars7[5] = (char) (chars7[3] ^ 0xB);
        final String value7 = new String(chars7).intern();
        transaction.add(dialogFragment, value7);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Lets the apply flow tell its caller to refresh after the web page finishes loading or the
     * locale check in BNWebFragment fails.
     */
    public interface UpdateCallback {
        void onUpdate();
    }

    /**
     * Logs an event whose three arguments are strings built by chained XOR. It then opens a
     * BNWebFragment on the given URL above the hidden parent, with a back-stack entry, and tells
     * the activity a sub page opened. callback is dereferenced later, so it must not be null.
     */
    public static void openApplyPage(String url, HomeActivity activity, Fragment parent, final UpdateCallback callback) {
        final char[] chars2 = new char[20];
        chars2[17] = (char) (0x4016 ^ 0x405F);
        chars2[14] = (char) (chars2[17] ^ 0x1F);
        chars2[13] = (char) (chars2[14] ^ 0x4);
        chars2[5] = (char) (chars2[13] ^ 0x1D);
        chars2[18] = (char) (chars2[17] ^ 0x6);
        chars2[9] = (char) (chars2[14] ^ 0x4);
        chars2[16] = (char) (chars2[9] ^ 0x6);
        chars2[15] = (char) (chars2[13] ^ 0x13);
        chars2[6] = (char) (chars2[18] ^ 0x1B);
        chars2[1] = (char) (chars2[5] ^ 0xE);
        chars2[7] = (char) (chars2[16] ^ 0x11);
        chars2[8] = (char) (chars2[6] ^ 0x7);
        chars2[10] = (char) (chars2[13] ^ 0x17);
        chars2[3] = (char) (chars2[10] ^ 0xE);
        chars2[12] = (char) (chars2[14] ^ 0x13);
        chars2[19] = (char) (chars2[1] ^ 0xF);
        chars2[4] = (char) (chars2[16] ^ 0x1A);
        chars2[0] = (char) (chars2[15] ^ 0x3);
        chars2[2] = (char) (chars2[1] ^ 0xF);
        chars2[11] = (char) (chars2[19] ^ 0x1D);
        final String value2 = new String(chars2).intern();
        final char[] chars3 = new char[4];
        chars3[0] = (char) (0xFFFFD740 ^ 0xFFFFD72E);
        chars3[3] = (char) (chars3[0] ^ 0xB);
        chars3[2] = (char) (chars3[0] ^ 0x0);
        chars3[1] = (char) (chars3[3] ^ 0xA);
        final String value3 = new String(chars3).intern();
        final char[] chars4 = new char[5];
        chars4[2] = (char) (0x2EB8 ^ 0x2EC8);
        chars4[3] = (char) (chars4[2] ^ 0x1C);
        chars4[1] = (char) (chars4[3] ^ 0x1C);
        chars4[0] = (char) (chars4[3] ^ 0x2D);
        chars4[4] = (char) (chars4[3] ^ 0x15);
        EventLogger.logEvent(value2, value3, new String(chars4).intern());
        WebFragment webFragment = new BNWebFragment(callback);
        webFragment.setUrl(url);
        activity.getSupportFragmentManager().beginTransaction().hide(parent).add(
                R.id.content_frame,
                webFragment).addToBackStack(null).commit();
        activity.onSubPageOpened();
        // When the page finishes, the caller refreshes first and the data is fetched again. With
        // no data the current URL is reloaded; otherwise the apply URL from the new data replaces
        // it before reloading.
        webFragment.setCallback(new WebFragment.Callback() {
            @Override
            public void onFinished(WebFragment f) {
                callback.onUpdate();
                BanknotesReservationData reservationData = BanknoteReservationsFragment.fetchReservationData();
                if (reservationData == null) {
                    f.loadContent();
                    return;
                }
                f.setUrl(reservationData.getApplyUrl());
                f.loadContent();
            }
        });
    }

    /**
     * Exposes the base refresh2, which the override in this class otherwise bypasses.
     */
    public void showBase(){
        super.refresh2();
    }

    /**
     * Reloads on every finished download whether or not the data changed; loadContent itself
     * returns when no view is attached.
     */
    private class ReloadListener implements FileDownloader.ChangeListener {
        @Override
        public void onStart2() {
        }

        @Override
        public void onFinish(boolean updated) {
                loadContent();
        }
    }

    /**
     * Keeps a reference to the fragment that opened it. refresh2 sets the calculator toolbar title
     * only while needsReload is set, then runs the base refresh.
     */
    public static class PCurrencyCalculatorFragment extends CurrencyCalculatorFragment {

        BanknoteReservationsFragment owner;

       public PCurrencyCalculatorFragment(BanknoteReservationsFragment fragment) {
           this.owner  = fragment;
      }

        @Override
        public void refresh2() {
            if (getHomeActivity().needsReload)
                getHomeActivity().setToolbarTitle(getString(com.brilalix.com.R.string.title_fxcal));
            super.refresh2();
        }
    }

    /**
     * Holds the apply page's callback so that a locale check in onHiddenChanged can ask the opener
     * to refresh.
     */
    public static class BNWebFragment extends WebFragment {

        UpdateCallback callback2;

        public BNWebFragment(UpdateCallback callback) {

            callback2 = callback;
        }

        @Override
        public void onHiddenChanged(boolean hidden) {
            super.onHiddenChanged(hidden);
            // Runs on both hide and show. When the default locale string no longer equals
            // Utils.getLanguageCode, it refreshes the caller and reloads with the apply URL from
            // new data, or with the current URL if there is no data.
            if (!Locale.getDefault().toString().equals(Utils.getLanguageCode())) {
                callback2.onUpdate();
                BanknotesReservationData reservationData = BanknoteReservationsFragment.fetchReservationData();
                if (reservationData == null) {
                    loadContent();
                    return;
                }
                setUrl(reservationData.getApplyUrl());
                loadContent();
            }
        }

        /**
         * Always reports that this page needs a login.
         */
        @Override
        protected boolean needsLogin() {
            return true;
        }
    }
    /**
     * Phone clause page. refresh2 acts only while needsReload is set; it fetches the data again
     * and returns without redrawing when there is none.
     */
    public static class ECClauseDetailFragment extends com.brilalix.com.fragment.promotion.ClauseDetailFragment {

        BanknotesReservationData data;

        public ECClauseDetailFragment(BanknotesReservationData reservationData) {
            this.data = reservationData;
        }

        @Override
        public void refresh2() {
            if (getHomeActivity().needsReload) {
                data = fetchReservationData();
                if (data == null)
                    return;
                {
                    final char[] chars = new char[5];
                    chars[1] = (char) (0x4DE3 ^ 0x4D8A);
                    chars[0] = (char) (chars[1] ^ 0x1D);
                    chars[2] = (char) (chars[0] ^ 0x0);
                    chars[4] = (char) (chars[2] ^ 0x11);
                    chars[3] = (char) (chars[1] ^ 0x5);
                    getArguments().putString(new String(chars).intern(), getString(R.string.promotion_clause));
                }
                {
                    final char[] chars = new char[14];
                    chars[2] = (char) (0xFFFF89C2 ^ 0xFFFF89A3);
                    chars[3] = (char) (chars[2] ^ 0x14);
                    chars[4] = (char) (chars[3] ^ 0x6);
                    chars[13] = (char) (chars[2] ^ 0x15);
                    chars[10] = (char) (chars[2] ^ 0x15);
                    chars[9] = (char) (chars[2] ^ 0xF);
                    chars[7] = (char) (chars[4] ^ 0x10);
                    chars[0] = (char) (chars[3] ^ 0x16);
                    chars[1] = (char) (chars[13] ^ 0x18);
                    chars[5] = (char) (chars[10] ^ 0x11);
                    chars[11] = (char) (chars[5] ^ 0x0);
                    chars[8] = (char) (chars[9] ^ 0x1);
                    chars[12] = (char) (chars[13] ^ 0x1a);
                    chars[6] = (char) (chars[8] ^ 0x30);
                    final String key = new String(chars).intern();
                    getArguments().putString(key, data.getDetailTc());
                }
                onVisible();
            }
        }
    }

    /**
     * Tablet clause page. It sets its own page name, opens a new reservation page when the title
     * is tapped, and rewrites its title and terms arguments on reload.
     */
    public static class EClauseDetailFragment extends ClauseDetailFragment {

        BanknotesReservationData data;

        public EClauseDetailFragment(BanknotesReservationData reservationData) {
            this.data = reservationData;
        }

        /**
         * Builds a 20-character page name from chained XOR values, starting from chars3[5], and
         * passes it to setPageName.
         */
        @Override
        public void setToolbarTitle() {
            HomeActivity activity = getHomeActivity();

            final char[] chars3 = new char[20];
            chars3[5] = (char) (0x49^6);
            chars3[0] = (char) (chars3[5] ^ 0xD);
            chars3[18] = (char) (chars3[5] ^ 0x0);
            chars3[16] = (char) (chars3[18] ^ 0x1B);
            chars3[6] = (char) (chars3[18] ^ 0x1B);
            chars3[2] = (char) (chars3[5] ^ 0x1);
            chars3[13] = (char) (chars3[2] ^ 0x1C);
            chars3[17] = (char) (chars3[0] ^ 0xB);
            chars3[3] = (char) (chars3[16] ^ 0x1F);
            chars3[11] = (char) (chars3[13] ^ 0x1);
            chars3[7] = (char) (chars3[13] ^ 0x17);
            chars3[14] = (char) (chars3[5] ^ 0x19);
            chars3[12] = (char) (chars3[0] ^ 0x7);
            chars3[10] = (char) (chars3[11] ^ 0x16);
            chars3[15] = (char) (chars3[5] ^ 0xE);
            chars3[9] = (char) (chars3[0] ^ 0x10);
            chars3[4] = (char) (chars3[12] ^ 0xb);
            chars3[19] = (char) (chars3[12] ^ 0xb);
            chars3[1] = (char) (chars3[16] ^ 0x15);
            chars3[8] = (char) (chars3[2] ^ 0x1D);
            final String value3 = new String(chars3).intern();
            activity.setPageName(value3);
        }


        /**
         * Adds a fresh BanknoteReservationsFragment above this hidden page with a back-stack
         * entry, so Back returns to the clause detail.
         */
        @Override
        public void onTitleLayoutClick() {
            Fragment showFragment = new BanknoteReservationsFragment();
            getFragmentManager()
                    .beginTransaction()
                    .hide(this)
                    .add(R.id.content_frame, showFragment)
                    .addToBackStack(null)
                    .commit();
        }

        /**
         * Acts only while needsReload is set: it fetches the data again, returns when there is
         * none, and otherwise writes the title and the detail terms into the arguments before
         * onVisible redraws the page.
         */
        @Override
        public void refresh2() {
            if (getHomeActivity().needsReload) {
                data = fetchReservationData();
                if (data == null)
                    return;
                {
                    final char[] chars = new char[5];
                    chars[4] = (char) (0x3C41 ^ 0x3C24);
                    chars[2] = (char) (chars[4] ^ 0x11);
                    chars[3] = (char) (chars[4] ^ 0x9);
                    chars[0] = (char) (chars[2] ^ 0x0);
                    chars[1] = (char) (chars[3] ^ 0x5);
                    getArguments().putString(new String(chars).intern(), data.getTitle());
                }
                {
                    final char[] chars = new char[14];
                    chars[5] = (char) (0xFFFFD8F1 ^ 0xFFFFD894);
                    chars[8] = (char) (chars[5] ^ 0xa);
                    chars[4] = (char) (chars[5] ^ 0x16);
                    chars[13] = (char) (chars[5] ^ 0x11);
                    chars[11] = (char) (chars[13] ^ 0x11);
                    chars[3] = (char) (chars[8] ^ 0x1a);
                    chars[12] = (char) (chars[11] ^ 0xb);
                    chars[1] = (char) (chars[11] ^ 9);
                    chars[9] = (char) (chars[4] ^ 0x1d);
                    chars[6] = (char) (chars[13] ^ 0x2b);
                    chars[10] = (char) (chars[12] ^ 0x1a);
                    chars[0] = (char) (chars[10] ^ 0x17);
                    chars[7] = (char) (chars[3] ^ 0x16);
                    chars[2] = (char) (chars[3] ^ 0x14);
                    final String key = new String(chars).intern();
                    getArguments().putString(key, data.getDetailTc());
                }
                onVisible();
            }
        }
    }
}
