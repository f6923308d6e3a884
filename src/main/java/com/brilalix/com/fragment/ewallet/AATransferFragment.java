/*
 * Builds an e-wallet transfer intro screen from intro data that the data manager loads for the
 * current language, and routes the user to a clause detail page, a currency calculator or an apply
 * link. `bindIntroData` is the centre of the flow: `onVisible` calls it, and so does a
 * `ReloadListener` that `refresh` registers with `DataManager`, so the screen rebinds whenever a
 * download finishes. The apply button chooses between an external browser, behind a confirmation
 * dialog, and the in-app browser from the data's URL mode. When there is no network it shows a
 * retry dialog, which repeats the same flow. Nested fragments for the clause detail and the
 * calculator reload the same intro data through the static `loadIntroData` on each `refresh2`.
 */
package com.brilalix.com.fragment.ewallet;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilalix.com.HomeActivity;
import com.brilalix.com.R;
import com.brilalix.com.data.AATransferIntroData;
import com.brilalix.com.data.JsonResultData;
import com.brilalix.com.data.MenuData;
import com.brilalix.com.fragment.AlertDialogFragment;
import com.brilalix.com.fragment.BaseContentFragment;
import com.brilalix.com.fragment.BaseFragment;
import com.brilalix.com.fragment.dashboard.DashboardWidgets;
import com.brilalix.com.fragment.marketinformation.phone.CurrencyCalculatorFragment;
import com.brilalix.com.fragment.promotion.ClauseDetailFragment;
import com.brilalix.com.manager.DataManager;
import com.brilalix.com.manager.FileDownloader;
import com.brilalix.com.util.Logger2;
import com.brilalix.com.util.Utils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Locale;

/**
 * Content fragment whose view is filled by `bindIntroData`. Most of its methods call `getView()`
 * directly, so they must run only after the view exists.
 */
public class AATransferFragment extends BaseContentFragment {
    /**
     * Set to the default locale string in `refresh` and `onVisible`.
     */
    String locale = new String().intern();
    /**
     * Most recently loaded intro data. `bindIntroData` and `showClauseDetail` reload it, and the
     * click listeners read it when they fire, not when they were set.
     */
    AATransferIntroData introData;
    /**
     * Retry dialog currently shown, if any. It is kept so a second `showRetryDialog` call can
     * dismiss the first before creating another.
     */
    private AlertDialogFragment alertDialog;

    public AATransferFragment() {
    }

    /**
     * Updates the locale and header, then registers a fresh `ReloadListener`, so that a finished
     * download rebinds the intro content. Each call passes a new listener instance.
     */
    @Override
    public void refresh() {
        locale = Locale.getDefault().toString();
        updateHeader();
        AATransferFragment.registerRefreshListener(new ReloadListener());
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        // Without an activity, neither the tablet check nor `getView()` can be used, so the method
        // returns before calling super.
        if (this.getActivity() == null) {
            return;
        }

        if (Utils.isTabletDevice(getActivity())) {
            if (newConfig.orientation != this.getHomeActivity().currentOrientation) {
                final ImageView introImage = (ImageView) getView().findViewById(R.id.introImage);
                final ImageView topImage = (ImageView) getView().findViewById(R.id.topImageLandscape);

                introImage.setVisibility(View.GONE);
                topImage.setVisibility(View.GONE);
            }
        }

        // Super is called after the images are hidden, so the base class sees the view in its
        // hidden state.
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Rebinds the screen through `onVisible`. On tablets with a reload pending, it also runs the
     * base class's `refresh2` through `callBaseOnShow`.
     */
    @Override
    public void refresh2() {
        this.onVisible();

        // `callBaseOnShow` reaches the base implementation directly, so this override is not
        // re-entered.
        if (HomeActivity.reloadPending && Utils.isTabletDevice(getActivity())) {
            this.callBaseOnShow();
        }
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_aatransfer;
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // Captures the locale again on every show, so a language change made while the fragment
        // was hidden is picked up.
        this.locale = Locale.getDefault().toString();

        updateHeader();
        getHomeActivity().refreshToolbar();
        this.bindIntroData();
        setClauseText();
        final TextView copyleft = (TextView) getView().findViewById(R.id.copyright);
        copyleft.setText(R.string.copyright);
    }

    /**
     * Writes the clause label from resources into the clause view; tapping that view opens
     * `showClauseDetail`. Needs a created view.
     */
    public void setClauseText() {
        final TextView clauseView = (TextView) getView().findViewById(R.id.clauseView);
        clauseView.setText(this.getString(R.string.promotion_clause));
    }

    /**
     * Sets the header title from a string assembled character by character with XOR. Tablets get a
     * 7-character title. Phones get a 10-character title and also hide the back button, because
     * this is a top-level screen.
     */
    public void updateHeader() {
        if (Utils.isTabletDevice(getContext())) {
            // Each character after the first seeded one comes from XOR-ing an earlier character
            // with a constant. Changing one entry changes every character derived from it.
            final char[] chars = new char[7];
            chars[4] = (char) (0x4cc0 ^ 0x4c8c);
            chars[1] = (char) (chars[4] ^ 0x1b);
            chars[5] = (char) (chars[4] ^ 9);
            chars[0] = (char) (chars[5] ^ 0);
            chars[2] = (char) (chars[1] ^ 0x16);
            chars[6] = (char) (chars[5] ^ 0x11);
            chars[3] = (char) (chars[2] ^ 0xd);
            getHomeActivity().setHeaderTitle(new String(chars).intern());
        } else {
            final char[] chars = new char[10];
            chars[5] = (char) (0xffff9490 ^ 0xffff94de);
            chars[3] = (char) (chars[5] ^ 0x1c);
            chars[2] = (char) (chars[3] ^ 6);
            chars[8] = (char) (chars[2] ^ 0x11);
            chars[0] = (char) (chars[5] ^ 0xf);
            chars[4] = (char) (chars[0] ^ 0);
            chars[1] = (char) (chars[4] ^ 0);
            chars[7] = (char) (chars[0] ^ 7);
            chars[9] = (char) (chars[1] ^ 0x13);
            chars[6] = (char) (chars[3] ^ 1);
            getHomeActivity().setHeaderTitle(new String(chars).intern());
            // Only the phone branch hides the back button; the tablet header has no such call
            // here.
            getHomeActivity().setBackButtonVisible(false);
        }
    }

    /**
     * Registers a download-change listener under a key assembled at runtime. Any exception from
     * `DataManager.addChangeListener` is swallowed, so registration failure is silent and the
     * screen simply will not auto-refresh.
     */
    public static void registerRefreshListener(final FileDownloader.ChangeListener listener) {
        try {
            // The 15-character listener key is built from one seeded XOR and then chained XORs of
            // earlier entries.
            final char[] chars = new char[15];
            chars[9] = (char) (0x694 ^ 0x6e6);
            chars[11] = (char) (chars[9] ^ 0x1c);
            chars[4] = (char) (chars[9] ^ 0x13);
            chars[0] = (char) (chars[11] ^ 0x2f);
            chars[12] = (char) (chars[11] ^ 0x1a);
            chars[7] = (char) (chars[4] ^ 7);
            chars[6] = (char) (chars[7] ^ 0x15);
            chars[10] = (char) (chars[9] ^ 0x3b);
            chars[2] = (char) (chars[7] ^ 0x32);
            chars[5] = (char) (chars[6] ^ 0x1d);
            chars[8] = (char) (chars[4] ^ 4);
            chars[1] = (char) (chars[10] ^ 8);
            chars[14] = (char) (chars[9] ^ 0x1d);
            chars[13] = (char) (chars[10] ^ 0x3b);
            chars[3] = (char) (chars[10] ^ 0x3b);
            DataManager.addChangeListener(new String(chars).intern(), listener);
        } catch (Exception e) {

        }
    }

    /**
     * Loads the cached intro data for the current language code. The `TypeToken` captures the
     * generic `JsonResultData<AATransferIntroData>` type so Gson can deserialize the wrapper. The
     * result is cast to `AATransferIntroData` and may be null; every caller in this file checks
     * for null before use.
     */
    public static AATransferIntroData loadIntroData() {
        final Type dataType = new TypeToken<JsonResultData<AATransferIntroData>>() {
        }.getType();
        final DataManager dataManager = DataManager.getInstance();
        // The 15-character data key is assembled the same way as the listener key in
        // `registerRefreshListener`, by chained XOR from one seed.
        final char[] chars = new char[15];
        chars[13] = (char) (0xffffac2d ^ 0xffffac5f);
        chars[14] = (char) (chars[13] ^ 0x1d);
        chars[9] = (char) (chars[14] ^ 0x1d);
        chars[10] = (char) (chars[13] ^ 0x3b);
        chars[3] = (char) (chars[9] ^ 0);
        chars[8] = (char) (chars[10] ^ 0x2c);
        chars[4] = (char) (chars[9] ^ 0x13);
        chars[6] = (char) (chars[8] ^ 0x16);
        chars[7] = (char) (chars[6] ^ 0x15);
        chars[2] = (char) (chars[6] ^ 0x27);
        chars[12] = (char) (chars[9] ^ 6);
        chars[0] = (char) (chars[3] ^ 0x33);
        chars[5] = (char) (chars[0] ^ 0x2f);
        chars[1] = (char) (chars[9] ^ 0x33);
        chars[11] = (char) (chars[14] ^ 1);
        // The language code is passed alongside the key, so the data loaded follows the device
        // language at call time.
        return (AATransferIntroData) dataManager.loadData(dataType, new String(chars).intern(),
                Utils.getLanguageCode());
    }

    /**
     * Opens the clause detail page on top of this fragment. It reloads intro data first, and does
     * nothing at all when none is available.
     */
    public void showClauseDetail() {
        final Fragment fragment;
        this.introData = loadIntroData();
        if (this.introData == null) {
            return;
        }

        // Tablets and phones use different detail fragment classes, which are defined at the
        // bottom of this file.
        if (Utils.isTabletDevice(getActivity())) {
            fragment = AATransferClauseDetailTabletFragment.create();
        } else {
            fragment = AATransferClauseDetailFragment.create();
        }

        final Bundle bundle = new Bundle();
        // The title argument differs by device: tablets receive the intro data's own title, while
        // phones receive the generic promotion clause string.
        if (Utils.isTabletDevice(getActivity())) {
            final char[] chars = new char[5];
            chars[1] = (char) (0x6761 ^ 0x6708);
            chars[2] = (char) (chars[1] ^ 0x1d);
            chars[0] = (char) (chars[1] ^ 0x1d);
            chars[4] = (char) (chars[2] ^ 0x11);
            chars[3] = (char) (chars[2] ^ 0x18);
            bundle.putString(new String(chars).intern(), this.introData.getTitle());
        } else {
            final char[] chars = new char[5];
            chars[4] = (char) (0xfffffa06 ^ 0xfffffa63);
            chars[0] = (char) (chars[4] ^ 0x11);
            chars[2] = (char) (chars[4] ^ 0x11);
            chars[3] = (char) (chars[4] ^ 9);
            chars[1] = (char) (chars[2] ^ 0x1d);
            bundle.putString(new String(chars).intern(), this.getString(R.string.promotion_clause));
        }
        // The 14-character key under which the terms text (`getDetailTc`) is passed to the detail
        // fragment.
        final char[] chars = new char[14];
        chars[8] = (char) (0x55b5 ^ 0x55da);
        chars[5] = (char) (chars[8] ^ 0xa);
        chars[12] = (char) (chars[8] ^ 1);
        chars[0] = (char) (chars[12] ^ 0xd);
        chars[4] = (char) (chars[12] ^ 0x1d);
        chars[6] = (char) (chars[0] ^ 0x3c);
        chars[13] = (char) (chars[5] ^ 0x11);
        chars[1] = (char) (chars[0] ^ 0xf);
        chars[9] = (char) (chars[0] ^ 0xd);
        chars[3] = (char) (chars[12] ^ 0x1b);
        chars[10] = (char) (chars[12] ^ 0x1a);
        chars[2] = (char) (chars[13] ^ 0x15);
        chars[11] = (char) (chars[3] ^ 0x10);
        chars[7] = (char) (chars[2] ^ 2);
        bundle.putString(new String(chars).intern(), this.introData.getDetailTc());
        fragment.setArguments(bundle);
        // `hide` plus `add`, rather than `replace`, keeps this fragment and its view alive
        // underneath. Popping the back stack therefore shows it again without rebuilding.
        this.getFragmentManager().beginTransaction().hide(this).add(R.id.content_frame, fragment).addToBackStack(null).commit();

        // Phones need an explicit back button to leave the detail page; tablets do not get one
        // here.
        if (!Utils.isTabletDevice(getActivity())) {
            getHomeActivity().showBackButton();
        }
    }

    /**
     * Opens the currency calculator in place of this fragment. The calculator's static `savedTab`
     * is set to -1 and `clauseVisible` to false first, so it starts fresh rather than restoring
     * the state of a previous calculator session.
     */
    public void showCalculator() {
        CurrencyCalculatorFragment.savedTab = -1;
        CurrencyCalculatorFragment.clauseVisible = false;
        final Fragment fragment;
        // Both device types create the fragment the same way through `initTabs`.
        if (Utils.isTabletDevice(getActivity())) {
            fragment = AATransferCurrencyCalculatorFragment.initTabs();
        } else {
            fragment = AATransferCurrencyCalculatorFragment.initTabs();
        }
        final Bundle bundle = new Bundle();
        // The calculator argument key and value are each 10 characters, built by chained XOR from
        // their own seed constant.
        final char[] keyChars = new char[10];
        keyChars[1] = (char) (0x4792 ^ 0x47d3);
        keyChars[6] = (char) (keyChars[1] ^ 0x12);
        keyChars[0] = (char) (keyChars[6] ^ 0x12);
        keyChars[3] = (char) (keyChars[6] ^ 1);
        keyChars[9] = (char) (keyChars[1] ^ 0x13);
        keyChars[4] = (char) (keyChars[6] ^ 0x12);
        keyChars[8] = (char) (keyChars[6] ^ 0x16);
        keyChars[7] = (char) (keyChars[3] ^ 0x14);
        keyChars[2] = (char) (keyChars[7] ^ 0x12);
        keyChars[5] = (char) (keyChars[2] ^ 0x1a);
        final String key = new String(keyChars).intern();
        final char[] valueChars = new char[10];
        valueChars[4] = (char) (0x1265 ^ 0x1224);
        valueChars[0] = (char) (valueChars[4] ^ 0);
        valueChars[9] = (char) (valueChars[4] ^ 0x13);
        valueChars[6] = (char) (valueChars[9] ^ 1);
        valueChars[8] = (char) (valueChars[0] ^ 4);
        valueChars[3] = (char) (valueChars[4] ^ 0x13);
        valueChars[2] = (char) (valueChars[6] ^ 7);
        valueChars[5] = (char) (valueChars[9] ^ 0x1c);
        valueChars[7] = (char) (valueChars[3] ^ 0x14);
        valueChars[1] = (char) (valueChars[8] ^ 4);
        bundle.putString(key, new String(valueChars).intern());
        fragment.setArguments(bundle);
        // `replace` removes this fragment's view, unlike the hide/add used for clause details.
        // Going back re-adds the fragment and rebuilds its view through the lifecycle.
        this.getFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).addToBackStack(null).commit();
        getHomeActivity().showBackButton();
    }

    /**
     * Fills every view from freshly loaded intro data and wires the click handlers. It is safe to
     * call from the `ReloadListener` at any time, because it returns when the activity or view is
     * gone, or when no data is cached yet.
     */
    private void bindIntroData() {
        if (getHomeActivity() == null || getView() == null) {
            return;
        }

        this.introData = loadIntroData();
        if (this.introData == null) {
            return;
        }

        final ImageView introImage = (ImageView) getView().findViewById(R.id.introImage);
        final ImageView topImage = (ImageView) getView().findViewById(R.id.topImageLandscape);

        // Both images are forced visible and given a white placeholder first. This clears an image
        // from a previous bind while the new one loads, and undoes any hiding done by
        // `onConfigurationChanged`.
        introImage.setVisibility(View.VISIBLE);

        topImage.setVisibility(View.VISIBLE);

        introImage.setImageResource(android.R.color.white);
        topImage.setImageResource(android.R.color.white);

        // Both names are used as they stand: `getDetailimagesBig` feeds the intro image, while
        // `getDetailimagesLarge` feeds the landscape top image.
        final String largeImgPath = this.introData.getDetailimagesBig();
        final String bigImgPath = this.introData.getDetailimagesLarge();

        // The intro image is loaded on every device; the top image is loaded only on tablets.
        Utils.loadImage(introImage, largeImgPath);

        // On tablets exactly one of the two images stays visible. Landscape shows the top image;
        // any other orientation shows the intro image.
        if (Utils.isTabletDevice(getHomeActivity())) {
            // Tablet

            Utils.loadImage(topImage, bigImgPath);

            if (getHomeActivity().currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                introImage.setVisibility(View.GONE);
                topImage.setVisibility(View.VISIBLE);
            } else {
                introImage.setVisibility(View.VISIBLE);
                topImage.setVisibility(View.GONE);
            }

            // Both image ids are passed to the delayed display helper, including the one just
            // hidden by the orientation check.
            Utils.showDelayedImage(R.id.topImageLandscape, getHomeActivity());
            Utils.showDelayedImage(R.id.introImage, getHomeActivity());
        }

        final TextView textContent = (TextView) getView().findViewById(R.id.content);
        // The content is HTML, parsed into styled text; links are then made clickable.
        textContent.setText(Utils.parseHtml(this.introData.getDetailContent()));
        Utils.enableLinks(textContent);
        final TextView clauseView = (TextView) getView().findViewById(R.id.clauseView);
        // Listeners are reattached on every bind. Each one calls back into this fragment, so it
        // always acts on the latest `introData`.
        clauseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                showClauseDetail();
            }
        });
        final ImageView calcBtn = (ImageView) getView().findViewById(R.id.calcBtn);
        calcBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                showCalculator();
            }
        });


        // The apply label comes from the data, so it follows the language used by `loadIntroData`.
        final TextView joinBtn = (TextView) getView().findViewById(R.id.joinBtn);
        joinBtn.setText(this.introData.getApplyLabel());

        final View apply = getView().findViewById(R.id.apply);
        // Apply flow. It checks the network, looks up a menu entry by a fixed 10-character key,
        // and then acts on the data's URL mode. Native-browser mode asks for confirmation and
        // launches an intent. App-browser mode opens the in-app browser. Any other mode does
        // nothing.
        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // When offline, it shows a retry dialog, which repeats this same flow once the
                // network is back.
                if (Utils.isNetworkConnected(getHomeActivity())) {
                    // Captured as a final local, so the dialog callback uses the URL as it was
                    // when the button was tapped, even if `introData` reloads meanwhile.
                    final String aosUrl = introData.getAosUrl();
                    final char[] menuKey = new char[10];
                    menuKey[7] = (char) (0xffffb466 ^ 0xffffb420);
                    menuKey[4] = (char) (menuKey[7] ^ 7);
                    menuKey[2] = (char) (menuKey[4] ^ 0x15);
                    menuKey[1] = (char) (menuKey[4] ^ 0);
                    menuKey[6] = (char) (menuKey[1] ^ 0x12);
                    menuKey[5] = (char) (menuKey[7] ^ 8);
                    menuKey[3] = (char) (menuKey[2] ^ 6);
                    menuKey[0] = (char) (menuKey[7] ^ 7);
                    menuKey[9] = (char) (menuKey[5] ^ 0x1c);
                    menuKey[8] = (char) (menuKey[5] ^ 0xb);
                    final MenuData menu = getHomeActivity().findMenuData(new String(menuKey).intern());

                    if (introData.getUrlMode() == MenuData.UrlModel.MODEL_NATIVE_BROWSER) {
                        // The confirmation text is a format string with the menu entry's title
                        // inserted.
                        final AlertDialogFragment alert = AlertDialogFragment.create(String.format(getHomeActivity().getString(R.string.open_in_a_new_browser_question), menu.getTitle()));
                        alert.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
                            @Override
                            public void onClick() {
                                try {
                                    // A null URL makes the confirm button do nothing.
                                    if (aosUrl != null) {
                                        String url = aosUrl;
                                        final char[] firstPrefix = new char[8];
                                        firstPrefix[4] = (char) (0x4d46 ^ 0x4d35);
                                        firstPrefix[5] = (char) (firstPrefix[4] ^ 0x49);
                                        firstPrefix[3] = (char) (firstPrefix[5] ^ 0x4a);
                                        firstPrefix[1] = (char) (firstPrefix[4] ^ 7);
                                        firstPrefix[0] = (char) (firstPrefix[1] ^ 0x1c);
                                        firstPrefix[2] = (char) (firstPrefix[1] ^ 0);
                                        firstPrefix[6] = (char) (firstPrefix[3] ^ 0x5f);
                                        firstPrefix[7] = (char) (firstPrefix[3] ^ 0x5f);
                                        final char[] secondPrefix = new char[7];
                                        secondPrefix[1] = (char) (0x2a0 ^ 0x2d4);
                                        secondPrefix[6] = (char) (secondPrefix[1] ^ 0x5b);
                                        secondPrefix[0] = (char) (secondPrefix[6] ^ 0x47);
                                        secondPrefix[4] = (char) (secondPrefix[1] ^ 0x4e);
                                        secondPrefix[3] = (char) (secondPrefix[4] ^ 0x4a);
                                        secondPrefix[2] = (char) (secondPrefix[3] ^ 4);
                                        secondPrefix[5] = (char) (secondPrefix[6] ^ 0);
                                        // Prefix checks are done on an `ENGLISH`-locale lowercase
                                        // copy, so mixed-case prefixes match. A URL matching
                                        // neither of the two prefixes gets the default 8-character
                                        // prefix prepended, while the original casing is kept.
                                        if (!aosUrl.toLowerCase(Locale.ENGLISH).startsWith(new String(firstPrefix).intern()) &&
                                                !aosUrl.toLowerCase(Locale.ENGLISH).startsWith(new String(secondPrefix).intern())) {
                                            final char[] defaultPrefix = new char[8];
                                            defaultPrefix[1] = (char) (0xffffebea ^ 0xffffeb9e);
                                            defaultPrefix[7] = (char) (defaultPrefix[1] ^ 0x5b);
                                            defaultPrefix[0] = (char) (defaultPrefix[7] ^ 0x47);
                                            defaultPrefix[2] = (char) (defaultPrefix[7] ^ 0x5b);
                                            defaultPrefix[3] = (char) (defaultPrefix[7] ^ 0x5f);
                                            defaultPrefix[4] = (char) (defaultPrefix[2] ^ 7);
                                            defaultPrefix[5] = (char) (defaultPrefix[4] ^ 0x49);
                                            defaultPrefix[6] = (char) (defaultPrefix[5] ^ 0x15);
                                            url = new String(defaultPrefix).intern() + aosUrl;
                                        }
                                        // `Uri.parse` does not validate. A malformed URL shows up
                                        // as an exception from `startActivity`, for example when
                                        // no activity handles the intent, and the catch below logs
                                        // it.
                                        final Uri uriUrl = Uri.parse(url);
                                        // The 26-character intent action is produced by
                                        // `buildIntentAction` from this seed expression. In Java,
                                        // `-` binds tighter than `^`, so the subtraction is done
                                        // before the XOR.
                                        final String action = new String(buildIntentAction(15 - 136952849 ^ 0xdbb907b9)).intern();
                                        final Intent intent = new Intent(action, uriUrl);
                                        getHomeActivity().startActivity(intent);
                                    }
                                } catch (Exception e) {
                                    // The 36-character log prefix is built by chained XOR. The
                                    // exception message is appended, so a null message logs as
                                    // "null".
                                    final char[] chars = new char[36];
                                    chars[8] = (char) (0xffff877f ^ 0xffff870b);
                                    chars[25] = (char) (chars[8] ^ 0x11);
                                    chars[15] = (char) (chars[8] ^ 3);
                                    chars[12] = (char) (chars[15] ^ 0x35);
                                    chars[16] = (char) (chars[25] ^ 0x16);
                                    chars[11] = (char) (chars[16] ^ 0x16);
                                    chars[24] = (char) (chars[15] ^ 0x57);
                                    chars[31] = (char) (chars[24] ^ 0x49);
                                    chars[22] = (char) (chars[16] ^ 0x1c);
                                    chars[7] = (char) (chars[24] ^ 0x41);
                                    chars[2] = (char) (chars[16] ^ 0x16);
                                    chars[21] = (char) (chars[22] ^ 8);
                                    chars[27] = (char) (chars[25] ^ 6);
                                    chars[14] = (char) (chars[27] ^ 0xc);
                                    chars[4] = (char) (chars[14] ^ 0x2d);
                                    chars[30] = (char) (chars[8] ^ 0);
                                    chars[18] = (char) (chars[14] ^ 0x1d);
                                    chars[28] = (char) (chars[21] ^ 2);
                                    chars[35] = (char) (chars[24] ^ 0);
                                    chars[9] = (char) (chars[12] ^ 0x2b);
                                    chars[20] = (char) (chars[7] ^ 0x41);
                                    chars[34] = (char) (chars[28] ^ 0x5f);
                                    chars[13] = (char) (chars[12] ^ 0x30);
                                    chars[29] = (char) (chars[20] ^ 0x50);
                                    chars[3] = (char) (chars[15] ^ 0x19);
                                    chars[5] = (char) (chars[21] ^ 0x1e);
                                    chars[10] = (char) (chars[25] ^ 0x13);
                                    chars[19] = (char) (chars[9] ^ 0x53);
                                    chars[0] = (char) (chars[16] ^ 0x1c);
                                    chars[1] = (char) (chars[5] ^ 9);
                                    chars[32] = (char) (chars[27] ^ 0xc);
                                    chars[6] = (char) (chars[31] ^ 0x27);
                                    chars[26] = (char) (chars[7] ^ 0x19);
                                    chars[33] = (char) (chars[14] ^ 1);
                                    chars[23] = (char) (chars[14] ^ 0x1b);
                                    chars[17] = (char) (chars[1] ^ 0x15);
                                    Logger2.log(BaseFragment.TAG, new String(chars).intern() + e.getMessage());
                                }
                            }

                            // Builds a 26-character array. Entry 5 is `0x442e` XOR `seed`,
                            // truncated to a char, and every other entry is derived from earlier
                            // ones by XOR with a constant, so the whole result depends on the
                            // seed's low 16 bits.
                            private char[] buildIntentAction(int seed) {
                                char[] cs = new char[26];
                                cs[5] = (char) (0x442e ^ seed);
                                cs[16] = (char) (cs[5] ^ 0xa);
                                cs[23] = (char) (cs[16] ^ 0x2a);
                                cs[7] = (char) (cs[5] ^ 0x47);
                                cs[2] = (char) (cs[23] ^ 0x2d);
                                cs[11] = (char) (cs[23] ^ 0x2c);
                                cs[18] = (char) (cs[11] ^ 0xc);
                                cs[19] = (char) (cs[7] ^ 0x41);
                                cs[14] = (char) (cs[18] ^ 0x47);
                                cs[15] = (char) (cs[19] ^ 0xe);
                                cs[25] = (char) (cs[7] ^ 0x79);
                                cs[1] = (char) (cs[14] ^ 0x40);
                                cs[6] = (char) (cs[18] ^ 0xd);
                                cs[0] = (char) (cs[5] ^ 8);
                                cs[9] = (char) (cs[14] ^ 0x40);
                                cs[13] = (char) (cs[0] ^ 0x15);
                                cs[17] = (char) (cs[18] ^ 0x1d);
                                cs[8] = (char) (cs[13] ^ 0x1d);
                                cs[4] = (char) (cs[11] ^ 0xa);
                                cs[10] = (char) (cs[19] ^ 0x1b);
                                cs[24] = (char) (cs[6] ^ 0x21);
                                cs[22] = (char) (cs[9] ^ 0x38);
                                cs[21] = (char) (cs[2] ^ 0x4a);
                                cs[20] = (char) (cs[1] ^ 0);
                                cs[3] = (char) (cs[2] ^ 0x16);
                                cs[12] = (char) (cs[25] ^ 0x39);
                                return cs;
                            }
                        });
                        // Declining the browser prompt only clears the dashboard's static
                        // `mapLoaded` flag. It opens nothing.
                        alert.setNegativeListener(new AlertDialogFragment.ButtonClickListener() {
                            @Override
                            public void onClick() {
                                DashboardWidgets.mapLoaded = false;
                            }
                        });
                        // The dialog is shown under a 6-character fragment tag built at runtime.
                        final char[] tag = new char[6];
                        tag[1] = (char) (0xffffb6e5 ^ 0xffffb68c);
                        tag[3] = (char) (tag[1] ^ 5);
                        tag[2] = (char) (tag[3] ^ 0xd);
                        tag[4] = (char) (tag[2] ^ 0xe);
                        tag[0] = (char) (tag[4] ^ 0xb);
                        tag[5] = (char) (tag[4] ^ 8);
                        alert.show(getHomeActivity().getSupportFragmentManager(), new String(tag).intern());
                    } else if (introData.getUrlMode() == MenuData.UrlModel.MODEL_APP_BROWSER) {
                        openMenuUrl(getHomeActivity(), menu, aosUrl);
                    }
                } else {
                    showRetryDialog(v);
                }
            }
        });
        // The `canApply` flag controls the apply row. An empty value shows it, and a one-character
        // flag value hides it. Any other value leaves the current visibility from the layout or
        // from an earlier bind.
        final char[] emptyChars = {};
        if (introData.getCanApply().equals(new String(emptyChars).intern())) {
            apply.setVisibility(View.VISIBLE);
        } else {
            final char[] flagChars = {(char) (0x5dd2 ^ 0x5de2)};
            if (introData.getCanApply().equals(new String(flagChars).intern())) {
                apply.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows a single-button retry prompt whose confirm action repeats the apply flow from
     * `bindIntroData`. If the device is still offline at that point, it calls itself again, which
     * replaces the dialog.
     */
    private void showRetryDialog(final View v) {
        final String message = this.getString(R.string.app_retry_prompt);
        final String positiveLabel = this.getString(R.string.app_retry_prompt_positive);
        // Dismissing a visible previous dialog first stops retry dialogs from stacking when this
        // is re-entered. `dismissAllowingStateLoss` permits this even after state is saved.
        if (alertDialog != null && alertDialog.isVisible()) {
            alertDialog.dismissAllowingStateLoss();
        }
        alertDialog = AlertDialogFragment.createWithTitleMessage(message, null, positiveLabel);
        alertDialog.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
            @Override
            public void onClick() {

                // Same steps as the apply button handler: network check, menu lookup by a
                // 10-character key built here, then branching on URL mode.
                if (Utils.isNetworkConnected(getHomeActivity())) {
                    final String aosUrl = introData.getAosUrl();
                    final char[] menuKey = new char[10];
                    menuKey[8] = (char) (0x2af4 ^ 0x2ab1);
                    menuKey[4] = (char) (menuKey[8] ^ 4);
                    menuKey[1] = (char) (menuKey[4] ^ 0);
                    menuKey[9] = (char) (menuKey[4] ^ 0x13);
                    menuKey[7] = (char) (menuKey[1] ^ 7);
                    menuKey[2] = (char) (menuKey[8] ^ 0x11);
                    menuKey[3] = (char) (menuKey[9] ^ 0);
                    menuKey[6] = (char) (menuKey[1] ^ 0x12);
                    menuKey[5] = (char) (menuKey[3] ^ 0x1c);
                    menuKey[0] = (char) (menuKey[2] ^ 0x15);
                    final MenuData menu = getHomeActivity().findMenuData(new String(menuKey).intern());

                    if (introData.getUrlMode() == MenuData.UrlModel.MODEL_NATIVE_BROWSER) {
                        final AlertDialogFragment alert = AlertDialogFragment.create(String.format(getHomeActivity().getString(R.string.open_in_a_new_browser_question), menu.getTitle()));
                        // Confirm handler with the same rules as the apply-button version. A null
                        // URL is ignored, and a URL without either accepted prefix gets the
                        // default prefix. It builds its own intent action and logs any exception
                        // with a 36-character prefix.
                        alert.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
                            @Override
                            public void onClick() {
                                try {
                                    if (aosUrl != null) {
                                        String url = aosUrl;
                                        final char[] firstPrefix = new char[8];
                                        firstPrefix[2] = (char) (0x54e1 ^ 0x5495);
                                        firstPrefix[1] = (char) (firstPrefix[2] ^ 0);
                                        firstPrefix[4] = (char) (firstPrefix[2] ^ 7);
                                        firstPrefix[6] = (char) (firstPrefix[4] ^ 0x5c);
                                        firstPrefix[3] = (char) (firstPrefix[6] ^ 0x5f);
                                        firstPrefix[5] = (char) (firstPrefix[2] ^ 0x4e);
                                        firstPrefix[7] = (char) (firstPrefix[2] ^ 0x5b);
                                        firstPrefix[0] = (char) (firstPrefix[3] ^ 0x18);
                                        final char[] secondPrefix = new char[7];
                                        secondPrefix[5] = (char) (0x1998 ^ 0x19b7);
                                        secondPrefix[2] = (char) (secondPrefix[5] ^ 0x5b);
                                        secondPrefix[3] = (char) (secondPrefix[5] ^ 0x5f);
                                        secondPrefix[4] = (char) (secondPrefix[3] ^ 0x4a);
                                        secondPrefix[6] = (char) (secondPrefix[2] ^ 0x5b);
                                        secondPrefix[1] = (char) (secondPrefix[3] ^ 4);
                                        secondPrefix[0] = (char) (secondPrefix[2] ^ 0x1c);
                                        // A prefix match is case-insensitive because both checks
                                        // use an `ENGLISH`-locale lowercase copy of the URL.
                                        if (!aosUrl.toLowerCase(Locale.ENGLISH).startsWith(new String(firstPrefix).intern()) &&
                                                !aosUrl.toLowerCase(Locale.ENGLISH).startsWith(new String(secondPrefix).intern())) {
                                            final char[] defaultPrefix = new char[8];
                                            defaultPrefix[1] = (char) (0x7b0d ^ 0x7b79);
                                            defaultPrefix[0] = (char) (defaultPrefix[1] ^ 0x1c);
                                            defaultPrefix[3] = (char) (defaultPrefix[0] ^ 0x18);
                                            defaultPrefix[6] = (char) (defaultPrefix[3] ^ 0x5f);
                                            defaultPrefix[2] = (char) (defaultPrefix[6] ^ 0x5b);
                                            defaultPrefix[4] = (char) (defaultPrefix[2] ^ 7);
                                            defaultPrefix[5] = (char) (defaultPrefix[4] ^ 0x49);
                                            defaultPrefix[7] = (char) (defaultPrefix[3] ^ 0x5f);
                                            url = new String(defaultPrefix).intern() + aosUrl;
                                        }
                                        final Uri uriUrl = Uri.parse(url);
                                        // The seed here is a different constant expression from
                                        // the one in the apply handler. It feeds this dialog's own
                                        // `buildIntentAction`, whose first entry is XORed with a
                                        // different constant.
                                        final String action = new String(buildIntentAction(1846130994 - 566462029 - 112)).intern();
                                        final Intent intent = new Intent(action, uriUrl);
                                        getHomeActivity().startActivity(intent);
                                    }
                                } catch (Exception e) {
                                    final char[] chars = new char[36];
                                    chars[19] = (char) (0x6b0 ^ 0x68a);
                                    chars[23] = (char) (chars[19] ^ 0x4e);
                                    chars[9] = (char) (chars[19] ^ 0x53);
                                    chars[0] = (char) (chars[9] ^ 6);
                                    chars[16] = (char) (chars[9] ^ 0x1a);
                                    chars[24] = (char) (chars[9] ^ 0x49);
                                    chars[28] = (char) (chars[23] ^ 0x11);
                                    chars[15] = (char) (chars[23] ^ 3);
                                    chars[6] = (char) (chars[9] ^ 0x27);
                                    chars[11] = (char) (chars[6] ^ 0x2b);
                                    chars[27] = (char) (chars[16] ^ 0x10);
                                    chars[7] = (char) (chars[28] ^ 4);
                                    chars[1] = (char) (chars[11] ^ 0x15);
                                    chars[4] = (char) (chars[24] ^ 0x62);
                                    chars[22] = (char) (chars[11] ^ 0xa);
                                    chars[34] = (char) (chars[16] ^ 0x49);
                                    chars[32] = (char) (chars[22] ^ 0);
                                    chars[3] = (char) (chars[28] ^ 0xb);
                                    chars[20] = (char) (chars[19] ^ 0x1a);
                                    chars[30] = (char) (chars[3] ^ 0x1a);
                                    chars[26] = (char) (chars[11] ^ 0x1d);
                                    chars[14] = (char) (chars[22] ^ 0);
                                    chars[10] = (char) (chars[4] ^ 0x34);
                                    chars[12] = (char) (chars[32] ^ 0x2d);
                                    chars[33] = (char) (chars[14] ^ 1);
                                    chars[8] = (char) (chars[23] ^ 0);
                                    chars[29] = (char) (chars[3] ^ 0x1e);
                                    chars[31] = (char) (chars[15] ^ 0x1e);
                                    chars[35] = (char) (chars[28] ^ 0x45);
                                    chars[17] = (char) (chars[4] ^ 0x27);
                                    chars[21] = (char) (chars[28] ^ 2);
                                    chars[13] = (char) (chars[22] ^ 0x1d);
                                    chars[18] = (char) (chars[29] ^ 2);
                                    chars[25] = (char) (chars[4] ^ 0x27);
                                    chars[2] = (char) (chars[28] ^ 0);
                                    chars[5] = (char) (chars[26] ^ 1);
                                    Logger2.log(BaseFragment.TAG, new String(chars).intern() + e.getMessage());
                                }
                            }

                            private char[] buildIntentAction(int seed) {
                                char[] cs = new char[26];
                                cs[18] = (char) (0x321c ^ seed);
                                cs[4] = (char) (cs[18] ^ 6);
                                cs[20] = (char) (cs[4] ^ 1);
                                cs[22] = (char) (cs[20] ^ 0x38);
                                cs[16] = (char) (cs[22] ^ 0x35);
                                cs[25] = (char) (cs[18] ^ 0x3e);
                                cs[10] = (char) (cs[18] ^ 0x1d);
                                cs[5] = (char) (cs[4] ^ 6);
                                cs[0] = (char) (cs[10] ^ 0x15);
                                cs[2] = (char) (cs[25] ^ 0x33);
                                cs[15] = (char) (cs[2] ^ 5);
                                cs[17] = (char) (cs[0] ^ 0x15);
                                cs[23] = (char) (cs[5] ^ 0x20);
                                cs[13] = (char) (cs[16] ^ 0x17);
                                cs[21] = (char) (cs[25] ^ 0x79);
                                cs[14] = (char) (cs[16] ^ 0x4d);
                                cs[6] = (char) (cs[17] ^ 0x10);
                                cs[7] = (char) (cs[13] ^ 0x5a);
                                cs[12] = (char) (cs[14] ^ 0x40);
                                cs[3] = (char) (cs[18] ^ 0x1b);
                                cs[11] = (char) (cs[23] ^ 0x2c);
                                cs[1] = (char) (cs[20] ^ 0);
                                cs[24] = (char) (cs[1] ^ 0x2b);
                                cs[9] = (char) (cs[14] ^ 0x40);
                                cs[19] = (char) (cs[3] ^ 0x1d);
                                cs[8] = (char) (cs[11] ^ 0xc);
                                return cs;
                            }
                        });
                        // Declining the browser prompt clears the dashboard's `mapLoaded` flag, as
                        // in the apply handler.
                        alert.setNegativeListener(new AlertDialogFragment.ButtonClickListener() {
                            @Override
                            public void onClick() {
                                DashboardWidgets.mapLoaded = false;
                            }
                        });
                        final char[] tag = new char[6];
                        tag[4] = (char) (0xffff81e0 ^ 0xffff818f);
                        tag[2] = (char) (tag[4] ^ 0xe);
                        tag[0] = (char) (tag[2] ^ 5);
                        tag[5] = (char) (tag[0] ^ 3);
                        tag[1] = (char) (tag[0] ^ 0xd);
                        tag[3] = (char) (tag[5] ^ 0xb);
                        alert.show(getHomeActivity().getSupportFragmentManager(), new String(tag).intern());
                    } else if (introData.getUrlMode() == MenuData.UrlModel.MODEL_APP_BROWSER) {
                        openMenuUrl(getHomeActivity(), menu, aosUrl);
                    }
                } else {
                    // Still offline: recursing creates a new retry dialog after dismissing this
                    // one, if it is still visible.
                    showRetryDialog(v);
                }
            }
        });
        // Reads the field, not a captured local, so it dismisses whichever dialog the field holds
        // when the button is pressed.
        alertDialog.setNegativeListener(new AlertDialogFragment.ButtonClickListener() {

            @Override
            public void onClick() {
                alertDialog.dismiss();
            }

        });

        // The dialog is added through a transaction committed with `commitAllowingStateLoss`, so
        // it can be shown after `onSaveInstanceState` without throwing. It may then be lost if the
        // activity is recreated.
        final FragmentTransaction ft2 = getHomeActivity().getSupportFragmentManager().beginTransaction();
        final char[] tag = new char[6];
        tag[5] = (char) (0xffff8312 ^ 0xffff8375);
        tag[3] = (char) (tag[5] ^ 0xb);
        tag[4] = (char) (tag[5] ^ 8);
        tag[1] = (char) (tag[3] ^ 5);
        tag[2] = (char) (tag[5] ^ 6);
        tag[0] = (char) (tag[1] ^ 0xd);
        ft2.add(alertDialog, new String(tag).intern());
        ft2.commitAllowingStateLoss();
    }

    /**
     * Static helper that delegates to the host activity's in-app browser with the menu entry and
     * URL; `menuData` may be whatever `findMenuData` returned.
     */
    public static void openMenuUrl(final HomeActivity parent, final MenuData menuData, final String menuUrl) {
        parent.openInAppBrowser(menuData, menuUrl);
    }

    /**
     * Gives outside callers, and `refresh2` here, a way to run `BaseContentFragment.refresh2`
     * without going through this class's override.
     */
    public void callBaseOnShow() {
        super.refresh2();
    }

    /**
     * Listener that `refresh` passes to `DataManager`. A finished download triggers a rebind,
     * whether or not it reported an error.
     */
    private class ReloadListener implements FileDownloader.ChangeListener {
        @Override
        public void onFinish(boolean isError) {
            AATransferFragment.this.bindIntroData();
        }

        @Override
        public void onStart2() {
        }
    }

    /**
     * Phone clause-detail page, backed by the shared clause detail fragment. Each `refresh2`
     * reloads intro data and rewrites its arguments before showing.
     */
    public static class AATransferClauseDetailFragment extends ClauseDetailFragment {
        AATransferIntroData introData;

        /**
         * Factory that pre-loads intro data into the new instance. `showClauseDetail` sets the
         * arguments afterwards.
         */
        public static AATransferClauseDetailFragment create() {
            final AATransferClauseDetailFragment fragment = new AATransferClauseDetailFragment();
            fragment.introData = loadIntroData();
            return fragment;
        }

        /**
         * Acts only while the host activity is in the foreground. When intro data is missing it
         * returns without calling `onVisible`, so the page keeps whatever it showed before.
         * `getArguments()` must be non-null; `showClauseDetail` ensures this by setting a bundle.
         */
        @Override
        public void refresh2() {
            if (getHomeActivity().inForeground) {
                this.introData = loadIntroData();
                if (this.introData == null) {
                    return;
                }

                final char[] titleKey = new char[5];
                titleKey[1] = (char) (0xffffd8c7 ^ 0xffffd8ae);
                titleKey[2] = (char) (titleKey[1] ^ 0x1d);
                titleKey[0] = (char) (titleKey[2] ^ 0);
                titleKey[3] = (char) (titleKey[0] ^ 0x18);
                titleKey[4] = (char) (titleKey[2] ^ 0x11);
                // The phone page always puts the generic promotion clause string under the title
                // key, whatever title the data carries.
                this.getArguments().putString(new String(titleKey).intern(), this.getString(R.string.promotion_clause));
                final char[] detailKey = new char[14];
                detailKey[8] = (char) (0x92c ^ 0x943);
                detailKey[13] = (char) (detailKey[8] ^ 0x1b);
                detailKey[3] = (char) (detailKey[13] ^ 1);
                detailKey[1] = (char) (detailKey[3] ^ 0x19);
                detailKey[7] = (char) (detailKey[1] ^ 0xf);
                detailKey[9] = (char) (detailKey[13] ^ 0x1a);
                detailKey[12] = (char) (detailKey[8] ^ 1);
                detailKey[5] = (char) (detailKey[13] ^ 0x11);
                detailKey[10] = (char) (detailKey[1] ^ 0x18);
                detailKey[0] = (char) (detailKey[13] ^ 0x17);
                detailKey[6] = (char) (detailKey[5] ^ 0x3a);
                detailKey[11] = (char) (detailKey[9] ^ 0xb);
                detailKey[2] = (char) (detailKey[3] ^ 0x14);
                detailKey[4] = (char) (detailKey[2] ^ 0x12);
                // The terms text is refreshed from the reloaded data before `onVisible` redraws
                // the page.
                this.getArguments().putString(new String(detailKey).intern(), this.introData.getDetailTc());

                onVisible();
            }
        }
    }

    /**
     * Calculator variant used by `showCalculator`. `initTabs` just constructs it; the statics
     * reset in `showCalculator` decide its starting tab and clause state.
     */
    public static class AATransferCurrencyCalculatorFragment extends CurrencyCalculatorFragment {
        public static AATransferCurrencyCalculatorFragment initTabs() {
            return new AATransferCurrencyCalculatorFragment();
        }

        /**
         * Sets the calculator title only while the activity is in the foreground, then always
         * defers to the base `refresh2`.
         */
        @Override
        public void refresh2() {
            if (getHomeActivity().inForeground) {
                getHomeActivity().setActionBarTitle(getString(R.string.title_fxcal));
            }
            super.refresh2();
        }
    }

    /**
     * Tablet clause-detail page, based on the travel section's clause detail fragment. It sets its
     * own header and navigates back to a new intro screen when the title area is tapped.
     */
    public static class AATransferClauseDetailTabletFragment extends com.brilalix.com.fragment.travel.ClauseDetailFragment {
        AATransferIntroData introData;

        /**
         * Factory that pre-loads intro data. Arguments are attached by `showClauseDetail` after
         * creation.
         */
        public static AATransferClauseDetailTabletFragment create() {
            final AATransferClauseDetailTabletFragment fragment = new AATransferClauseDetailTabletFragment();
            fragment.introData = loadIntroData();
            return fragment;
        }

        /**
         * Sets a 10-character header title built by chained XOR, the same way as the titles in
         * `updateHeader`.
         */
        @Override
        public void setToolbarTitle() {
            final char[] chars = new char[10];
            chars[4] = (char) (0xffffc1c3 ^ 0xffffc182);
            chars[5] = (char) (chars[4] ^ 0xf);
            chars[3] = (char) (chars[5] ^ 0x1c);
            chars[1] = (char) (chars[4] ^ 0);
            chars[7] = (char) (chars[3] ^ 0x14);
            chars[6] = (char) (chars[4] ^ 0x12);
            chars[2] = (char) (chars[3] ^ 6);
            chars[9] = (char) (chars[2] ^ 6);
            chars[0] = (char) (chars[1] ^ 0);
            chars[8] = (char) (chars[4] ^ 4);
            getHomeActivity().setHeaderTitle(new String(chars).intern());
        }

        /**
         * Creates a new `AATransferFragment` rather than popping back to the existing one. It
         * hides this page and adds the new screen on top, recording the step on the back stack.
         */
        @Override
        public void onTitleLayoutClick() {
            final AATransferFragment f = new AATransferFragment();
            this.getFragmentManager().beginTransaction().hide(AATransferClauseDetailTabletFragment.this).add(R.id.content_frame, f).addToBackStack(null).commit();
        }

        /**
         * Tablet counterpart of the phone page's `refresh2`. It runs only in the foreground and
         * stops without `onVisible` when no intro data is cached. It requires non-null arguments,
         * which `showClauseDetail` provides.
         */
        @Override
        public void refresh2() {
            if (getHomeActivity().inForeground) {
                this.introData = loadIntroData();
                if (this.introData == null) {
                    return;
                }

                final char[] titleKey = new char[5];
                titleKey[2] = (char) (0xffffb29a ^ 0xffffb2ee);
                titleKey[4] = (char) (titleKey[2] ^ 0x11);
                titleKey[1] = (char) (titleKey[2] ^ 0x1d);
                titleKey[3] = (char) (titleKey[2] ^ 0x18);
                titleKey[0] = (char) (titleKey[4] ^ 0x11);
                // Unlike the phone page, the tablet puts the intro data's own title under the
                // title key.
                this.getArguments().putString(new String(titleKey).intern(), this.introData.getTitle());
                final char[] detailKey = new char[14];
                detailKey[5] = (char) (0xffffb7ba ^ 0xffffb7df);
                detailKey[10] = (char) (detailKey[5] ^ 0x11);
                detailKey[12] = (char) (detailKey[10] ^ 0x1a);
                detailKey[9] = (char) (detailKey[5] ^ 0xb);
                detailKey[1] = (char) (detailKey[9] ^ 2);
                detailKey[2] = (char) (detailKey[1] ^ 0xd);
                detailKey[4] = (char) (detailKey[9] ^ 0x1d);
                detailKey[7] = (char) (detailKey[10] ^ 0x17);
                detailKey[8] = (char) (detailKey[9] ^ 1);
                detailKey[11] = (char) (detailKey[12] ^ 0xb);
                detailKey[0] = (char) (detailKey[2] ^ 2);
                detailKey[13] = (char) (detailKey[4] ^ 7);
                detailKey[6] = (char) (detailKey[0] ^ 0x3c);
                detailKey[3] = (char) (detailKey[6] ^ 0x2a);
                // The reloaded terms text is put into the arguments before `onVisible` redraws the
                // page from them.
                this.getArguments().putString(new String(detailKey).intern(), this.introData.getDetailTc());

                onVisible();
            }
        }
    }
}
