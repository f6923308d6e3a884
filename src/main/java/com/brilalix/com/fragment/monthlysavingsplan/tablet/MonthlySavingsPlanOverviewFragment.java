/*
 * Shows the detail of one monthly savings plan promotion on tablets, reusing the promotion detail
 * screen with its tabs hidden. refresh() sets the activity store, menu id and banner before the
 * base refresh, then changes the built view and wires the favorite button. Loaded data arrives
 * through handleData, which hands the promotion to setPromotion; that stores it as
 * selectedPromotion, refreshes the bookmark icon and draws the item view. Share, join, favorite,
 * item selection and banner clicks each send an event through
 * BackgroundTasks.dispatchInBackgroundWithArgs, using a key built char by char and the matching
 * id.
 */
package com.brilalix.com.fragment.monthlysavingsplan.tablet;

import android.view.View;
import android.widget.ImageView;
import android.widget.TabWidget;

import com.brilalix.com.R;
import com.brilalix.com.data.BannerData;
import com.brilalix.com.data.JsonResultData;
import com.brilalix.com.data.PromotionPagingData;
import com.brilalix.com.fragment.BaseFragment;
import com.brilalix.com.fragment.promotion.tablet.CreditcardOffersFragment;
import com.brilalix.com.fragment.promotion.tablet.PromotionAPIDetailFragment;
import com.brilalix.com.util.AppConstants;
import com.brilalix.com.util.BackgroundTasks;
import com.brilalix.com.util.BannerUtil;
import com.ixdario.uaf.offlineauth.ActivityDao;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class MonthlySavingsPlanOverviewFragment extends PromotionAPIDetailFragment {

    public BaseFragment baseFragment;

    /**
     * The cast means any object that is not a PromotionPagingData throws ClassCastException before
     * setPromotion runs.
     */
    public void handleData(Object data) {
        PromotionPagingData promotionPagingData = (PromotionPagingData) data;
        setPromotion(promotionPagingData);
    }

    /**
     * Builds the two request parameters for the same object that handleData later receives, by
     * delegating to createRequestParams.
     */
    public String[] getRequestParams(Object data) {
        return createRequestParams((PromotionPagingData) data);
    }

    @Override
    public String getAdsKey() {
        // The same key is passed to BannerUtil in onBannerData, so banner handling and ads lookup
        // use one constant.
        return AppConstants.monthlySavingsPlanBanner;
    }

    /**
     * This is null until refresh() runs. If setPromotion is called before that, it passes null to
     * updateBookmarkIcon.
     */
    ActivityDao offlineAuth;

    @Override
    public void refresh() {
        // A new ActivityDao replaces the old one on every refresh, and the favorite click handler
        // below reads whichever instance the field holds at click time.
        offlineAuth = new ActivityDao(getActivity());

        // Menu Id
        char[] menuId = new char[18];
        menuId[12] = (char) (0x399d ^ 0x39da);
        menuId[4] = (char) (menuId[12] ^ 0xf);
        menuId[9] = (char) (menuId[12] ^ 0x11);
        menuId[17] = (char) (menuId[12] ^ 9);
        menuId[3] = (char) (menuId[17] ^ 0x1a);
        menuId[7] = (char) (menuId[12] ^ 0x14);
        menuId[13] = (char) (menuId[7] ^ 0);
        menuId[10] = (char) (menuId[3] ^ 0x1d);
        menuId[14] = (char) (menuId[3] ^ 4);
        menuId[2] = (char) (menuId[10] ^ 7);
        menuId[0] = (char) (menuId[12] ^ 0xa);
        menuId[15] = (char) (menuId[9] ^ 0x1a);
        menuId[5] = (char) (menuId[10] ^ 5);
        menuId[1] = (char) (menuId[2] ^ 1);
        menuId[6] = (char) (menuId[1] ^ 0x16);
        menuId[11] = (char) (menuId[12] ^ 9);
        menuId[16] = (char) (menuId[7] ^ 0x12);
        menuId[8] = (char) (menuId[11] ^ 0xf);
        // The menu id and initBanner() must run before super.refresh(), so the base refresh sees
        // them already set.
        setMenuId(new String(menuId).intern());
        initBanner();

        // Fragment View
        super.refresh();

        // Hide Tabs
        TabWidget tabWidget = (TabWidget) getView().findViewById(android.R.id.tabs);
        // GONE also removes the tab strip and its underline from layout, so the detail content
        // takes their space instead of leaving a gap.
        tabWidget.setVisibility(View.GONE);
        View underline = getView().findViewById(R.id.tab_underline);
        underline.setVisibility(View.GONE);

        // Bookmark
        favoriteButton = (ImageView) getView().findViewById(R.id.favoriteBtn);
        // The handler first runs onFavoriteChanged, which updates the base state and sends the
        // favorite event, and only then opens the bookmark dialog with the current offlineAuth.
        favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFavoriteChanged();
                showBookmarkDialog(offlineAuth);
            }
        });
    }

    /**
     * Returns a two-element array: index 0 holds a fixed 20-character key built below, index 1
     * holds the period's id as text. A null period throws NullPointerException at getId.
     */
    public String[] createRequestParams(PromotionPagingData period) {
        String[] params = new String[2];
        // Built with the same chained XOR scheme as the menu id: one seed from two constants, then
        // every other slot from a slot set earlier.
        char[] key = new char[20];
        key[12] = (char) (0x28 ^ 0x46);
        key[18] = (char) (key[12] ^ 0xf);
        key[19] = (char) (key[18] ^ 0xf);
        key[8] = (char) (key[18] ^ 0x12);
        key[13] = (char) (key[19] ^ 9);
        key[17] = (char) (key[13] ^ 0xb);
        key[0] = (char) (key[12] ^ 3);
        key[15] = (char) (key[17] ^ 0x33);
        key[4] = (char) (key[13] ^ 0xf);
        key[1] = (char) (key[4] ^ 7);
        key[2] = (char) (key[19] ^ 0);
        key[6] = (char) (key[19] ^ 0x17);
        key[9] = (char) (key[0] ^ 0xc);
        key[11] = (char) (key[8] ^ 0x1a);
        key[10] = (char) (key[15] ^ 0x29);
        key[16] = (char) (key[9] ^ 0x11);
        key[7] = (char) (key[0] ^ 0x32);
        key[3] = (char) (key[12] ^ 0x1a);
        key[5] = (char) (key[1] ^ 3);
        key[14] = (char) (key[18] ^ 0x12);
        params[0] = new String(key).intern();
        params[1] = String.valueOf(period.getId());
        return params;
    }

    public Type getResponseType() {
        // The anonymous TypeToken subclass keeps the full generic type at runtime, so Gson can
        // parse a JsonResultData wrapping a List of PromotionPagingData; a plain class literal
        // would lose the type arguments to erasure.
        return new TypeToken<JsonResultData<List<PromotionPagingData>>>() {}.getType();
    }

    @Override
    public void shareTo(String target) {
        // With no selected promotion there is no id to report, so no event is sent.
        if (selectedPromotion == null) {
            return;
        }

        // An 18-character event key, built with the chained XOR scheme; the promotion id and the
        // share target follow it as the dispatch arguments.
        char[] eventKey = new char[18];
        eventKey[14] = (char) (0xffff8d63 ^ 0xffff8d33);
        eventKey[6] = (char) (eventKey[14] ^ 9);
        eventKey[15] = (char) (eventKey[14] ^ 0x1c);
        eventKey[8] = (char) (eventKey[15] ^ 0xd);
        eventKey[9] = (char) (eventKey[8] ^ 0x17);
        eventKey[3] = (char) (eventKey[8] ^ 0x15);
        eventKey[13] = (char) (eventKey[9] ^ 5);
        eventKey[1] = (char) (eventKey[9] ^ 0x19);
        eventKey[17] = (char) (eventKey[3] ^ 0x1a);
        eventKey[0] = (char) (eventKey[17] ^ 3);
        eventKey[11] = (char) (eventKey[13] ^ 0x1d);
        eventKey[4] = (char) (eventKey[13] ^ 0x1b);
        eventKey[10] = (char) (eventKey[0] ^ 4);
        eventKey[7] = (char) (eventKey[17] ^ 0x1d);
        eventKey[16] = (char) (eventKey[10] ^ 8);
        eventKey[5] = (char) (eventKey[0] ^ 1);
        eventKey[2] = (char) (eventKey[7] ^ 0x1d);
        eventKey[12] = (char) (eventKey[17] ^ 9);
        String key = new String(eventKey).intern();
        String id = selectedPromotion.getId();
        char[] suffix = new char[0];
        BackgroundTasks.dispatchInBackgroundWithArgs(key, id + new String(suffix).intern(), target);
    }

    @Override
    public void onJoined() {
        // The base join handling runs before the null check, so it still happens when no promotion
        // is selected; only the event is skipped.
        super.onJoined();
        if (selectedPromotion == null) {
            return;
        }

        char[] eventKey = new char[18];
        eventKey[7] = (char) (0x680 ^ 0x6d3);
        eventKey[1] = (char) (eventKey[7] ^ 0x1c);
        eventKey[9] = (char) (eventKey[7] ^ 5);
        eventKey[0] = (char) (eventKey[7] ^ 0x1e);
        eventKey[2] = (char) (eventKey[1] ^ 1);
        eventKey[13] = (char) (eventKey[1] ^ 0x1c);
        eventKey[16] = (char) (eventKey[1] ^ 0xe);
        eventKey[6] = (char) (eventKey[2] ^ 0x17);
        eventKey[17] = (char) (eventKey[0] ^ 3);
        eventKey[8] = (char) (eventKey[13] ^ 0x12);
        eventKey[10] = (char) (eventKey[7] ^ 0x1a);
        eventKey[14] = (char) (eventKey[0] ^ 0x1d);
        eventKey[4] = (char) (eventKey[10] ^ 1);
        eventKey[5] = (char) (eventKey[17] ^ 2);
        eventKey[3] = (char) (eventKey[7] ^ 7);
        eventKey[12] = (char) (eventKey[17] ^ 9);
        eventKey[11] = (char) (eventKey[8] ^ 0xf);
        eventKey[15] = (char) (eventKey[13] ^ 0x1f);
        String key = new String(eventKey).intern();
        String id = selectedPromotion.getId();
        char[] suffix = new char[0];
        String value = id + new String(suffix).intern();
        // A 5-character action string goes in the third argument, where shareTo passes the share
        // target.
        char[] eventAction = new char[5];
        eventAction[1] = (char) (0x4572 ^ 0x4502);
        eventAction[2] = (char) (eventAction[1] ^ 0);
        eventAction[4] = (char) (eventAction[1] ^ 9);
        eventAction[3] = (char) (eventAction[4] ^ 0x15);
        eventAction[0] = (char) (eventAction[2] ^ 0x31);
        BackgroundTasks.dispatchInBackgroundWithArgs(key, value, new String(eventAction).intern());
    }

    @Override
    public void onFavoriteChanged() {
        // As in onJoined, the base handling always runs and only the event depends on a selected
        // promotion.
        super.onFavoriteChanged();

        if (selectedPromotion == null) {
            return;
        }

        char[] eventKey = new char[18];
        eventKey[10] = (char) (0xffffdcc6 ^ 0xffffdc8f);
        eventKey[13] = (char) (eventKey[10] ^ 0x1a);
        eventKey[14] = (char) (eventKey[13] ^ 3);
        eventKey[9] = (char) (eventKey[14] ^ 6);
        eventKey[6] = (char) (eventKey[14] ^ 9);
        eventKey[16] = (char) (eventKey[9] ^ 0x17);
        eventKey[5] = (char) (eventKey[10] ^ 5);
        eventKey[1] = (char) (eventKey[10] ^ 6);
        eventKey[4] = (char) (eventKey[10] ^ 1);
        eventKey[3] = (char) (eventKey[14] ^ 4);
        eventKey[15] = (char) (eventKey[10] ^ 5);
        eventKey[0] = (char) (eventKey[3] ^ 0x19);
        eventKey[8] = (char) (eventKey[16] ^ 0);
        eventKey[12] = (char) (eventKey[8] ^ 6);
        eventKey[7] = (char) (eventKey[9] ^ 5);
        eventKey[17] = (char) (eventKey[0] ^ 3);
        eventKey[2] = (char) (eventKey[9] ^ 0x18);
        eventKey[11] = (char) (eventKey[7] ^ 0x1d);
        String key = new String(eventKey).intern();
        String id = selectedPromotion.getId();
        char[] suffix = new char[0];
        String value = id + new String(suffix).intern();
        // The 8-character action is built the same way. It differs from the join action, so the
        // two events can be told apart even though both carry the promotion id.
        char[] eventAction = new char[8];
        eventAction[6] = (char) (0xffff9a6b ^ 0xffff9a19);
        eventAction[7] = (char) (eventAction[6] ^ 0x19);
        eventAction[0] = (char) (eventAction[6] ^ 0x30);
        eventAction[3] = (char) (eventAction[6] ^ 0x19);
        eventAction[5] = (char) (eventAction[0] ^ 0x23);
        eventAction[1] = (char) (eventAction[0] ^ 0x2d);
        eventAction[4] = (char) (eventAction[7] ^ 6);
        eventAction[2] = (char) (eventAction[0] ^ 0x2d);
        BackgroundTasks.dispatchInBackgroundWithArgs(key, value, new String(eventAction).intern());
    }

    @Override
    public void onItemSelected() {
        // The guard and the id come from selectedItem, not selectedPromotion, so this event
        // reports the chosen list item.
        super.onItemSelected();
        if (selectedItem == null) {
            return;
        }

        char[] eventKey = new char[18];
        eventKey[8] = (char) (0xffff8829 ^ 0xffff8868);
        eventKey[2] = (char) (eventKey[8] ^ 0xf);
        eventKey[10] = (char) (eventKey[2] ^ 7);
        eventKey[13] = (char) (eventKey[8] ^ 0x12);
        eventKey[5] = (char) (eventKey[2] ^ 2);
        eventKey[1] = (char) (eventKey[13] ^ 0x1c);
        eventKey[11] = (char) (eventKey[5] ^ 2);
        eventKey[12] = (char) (eventKey[5] ^ 0xb);
        eventKey[7] = (char) (eventKey[8] ^ 0x12);
        eventKey[3] = (char) (eventKey[2] ^ 0x1a);
        eventKey[9] = (char) (eventKey[5] ^ 0x1a);
        eventKey[6] = (char) (eventKey[13] ^ 0xa);
        eventKey[17] = (char) (eventKey[1] ^ 1);
        eventKey[16] = (char) (eventKey[1] ^ 0xe);
        eventKey[0] = (char) (eventKey[2] ^ 3);
        eventKey[15] = (char) (eventKey[12] ^ 0xb);
        eventKey[14] = (char) (eventKey[15] ^ 0x1c);
        eventKey[4] = (char) (eventKey[6] ^ 0x11);
        String key = new String(eventKey).intern();
        String id = selectedItem.getId();
        char[] suffix = new char[0];
        String value = id + new String(suffix).intern();
        // A 9-character action string, chained from the seed at index 4.
        char[] eventAction = new char[9];
        eventAction[4] = (char) (0x13bf ^ 0x13fc);
        eventAction[3] = (char) (eventAction[4] ^ 0x2e);
        eventAction[7] = (char) (eventAction[3] ^ 0xe);
        eventAction[5] = (char) (eventAction[4] ^ 0x2f);
        eventAction[2] = (char) (eventAction[3] ^ 8);
        eventAction[6] = (char) (eventAction[2] ^ 0xc);
        eventAction[0] = (char) (eventAction[3] ^ 0x24);
        eventAction[1] = (char) (eventAction[3] ^ 0x19);
        eventAction[8] = (char) (eventAction[1] ^ 0x1f);
        BackgroundTasks.dispatchInBackgroundWithArgs(key, value, new String(eventAction).intern());
    }

    @Override
    protected void loadItems() {
        // The arguments are re-read only after the base loading has run, through onDataRefresh.
        super.loadItems();
        onDataRefresh();
    }

    /**
     * A public entry point so the arguments can be re-read without a full reload.
     */
    public void onDataRefresh() {
        readArguments();
    }

    @Override
    public void onBannerData(BannerData bannerData) {
        // A null menu code throws NullPointerException on equals, so every banner must carry one.
        String menuCode = bannerData.getMenuCode();
        char[] creditCardMenuCode = new char[18];
        creditCardMenuCode[15] = (char) (0xffffb523 ^ 0xffffb56f);
        creditCardMenuCode[8] = (char) (creditCardMenuCode[15] ^ 0xd);
        creditCardMenuCode[2] = (char) (creditCardMenuCode[15] ^ 2);
        creditCardMenuCode[7] = (char) (creditCardMenuCode[2] ^ 0x1d);
        creditCardMenuCode[3] = (char) (creditCardMenuCode[15] ^ 0x18);
        creditCardMenuCode[6] = (char) (creditCardMenuCode[3] ^ 0xd);
        creditCardMenuCode[4] = (char) (creditCardMenuCode[7] ^ 0x1b);
        creditCardMenuCode[17] = (char) (creditCardMenuCode[7] ^ 0x1d);
        creditCardMenuCode[1] = (char) (creditCardMenuCode[8] ^ 0xe);
        creditCardMenuCode[12] = (char) (creditCardMenuCode[15] ^ 0xb);
        creditCardMenuCode[0] = (char) (creditCardMenuCode[6] ^ 0x14);
        creditCardMenuCode[9] = (char) (creditCardMenuCode[3] ^ 2);
        creditCardMenuCode[11] = (char) (creditCardMenuCode[7] ^ 0x1d);
        creditCardMenuCode[16] = (char) (creditCardMenuCode[2] ^ 0xf);
        creditCardMenuCode[10] = (char) (creditCardMenuCode[7] ^ 0x1a);
        creditCardMenuCode[14] = (char) (creditCardMenuCode[8] ^ 0x11);
        creditCardMenuCode[5] = (char) (creditCardMenuCode[8] ^ 0xd);
        creditCardMenuCode[13] = (char) (creditCardMenuCode[3] ^ 7);
        // Only a banner whose menu code matches the built 18-character code and whose url type is
        // 4 goes to the current fragment's showPromotion. The cast assumes that fragment is a
        // CreditcardOffersFragment and throws ClassCastException otherwise. All other banners go
        // to BannerUtil with this screen's ads key and menu id.
        if (menuCode.equals(new String(creditCardMenuCode).intern())
                && bannerData.getUrlType() == 4) {
            CreditcardOffersFragment fragment = (CreditcardOffersFragment) getHomeActivity().getCurrentFragment();
            fragment.showPromotion(bannerData.getItemId());
        } else {
            BannerUtil.handleBannerClick(getFragmentManager(), getHomeActivity(), this, bannerData, getAdsKey(), getMenuId2());
        }

        // Event
        char[] eventKey = new char[18];
        eventKey[13] = (char) (0x6cf5 ^ 0x6ca6);
        eventKey[2] = (char) (eventKey[13] ^ 0x1d);
        eventKey[16] = (char) (eventKey[2] ^ 0xf);
        eventKey[11] = (char) (eventKey[13] ^ 0x1d);
        eventKey[6] = (char) (eventKey[11] ^ 0x17);
        eventKey[4] = (char) (eventKey[6] ^ 0x11);
        eventKey[14] = (char) (eventKey[4] ^ 0x18);
        eventKey[15] = (char) (eventKey[13] ^ 0x1f);
        eventKey[8] = (char) (eventKey[2] ^ 0xf);
        eventKey[9] = (char) (eventKey[8] ^ 0x17);
        eventKey[1] = (char) (eventKey[15] ^ 3);
        eventKey[10] = (char) (eventKey[15] ^ 5);
        eventKey[0] = (char) (eventKey[11] ^ 3);
        eventKey[17] = (char) (eventKey[10] ^ 7);
        eventKey[3] = (char) (eventKey[2] ^ 0x1a);
        eventKey[7] = (char) (eventKey[13] ^ 0);
        eventKey[5] = (char) (eventKey[13] ^ 0x1f);
        eventKey[12] = (char) (eventKey[9] ^ 0x11);
        String key = new String(eventKey).intern();
        String itemId = bannerData.getItemId();
        char[] eventAction = new char[11];
        eventAction[4] = (char) (0xffffc92a ^ 0xffffc94f);
        eventAction[1] = (char) (eventAction[4] ^ 4);
        eventAction[9] = (char) (eventAction[4] ^ 6);
        eventAction[8] = (char) (eventAction[9] ^ 0xa);
        eventAction[2] = (char) (eventAction[9] ^ 0xd);
        eventAction[10] = (char) (eventAction[4] ^ 0xe);
        eventAction[0] = (char) (eventAction[2] ^ 0x2c);
        eventAction[5] = (char) (eventAction[9] ^ 0x11);
        eventAction[7] = (char) (eventAction[4] ^ 9);
        eventAction[6] = (char) (eventAction[4] ^ 0x26);
        eventAction[3] = (char) (eventAction[5] ^ 0x1c);
        BackgroundTasks.dispatchInBackgroundWithArgs(key, itemId, new String(eventAction).intern());
    }

    public void setPromotion(PromotionPagingData promotionData) {
        // The promotion is stored before the view check, so share, join and favorite events work
        // with it even when no view exists yet.
        selectedPromotion = promotionData;
        updateBookmarkIcon(offlineAuth);
        // Before the view is created or after it is destroyed, drawing is skipped; the bookmark
        // icon update above still runs.
        if (getView() != null) {
            showItemView(getView(), promotionData);
        }
    }

    @Override
    protected String showRetryDialog() {
        // Despite its name, this override only builds and returns an 18-character string with the
        // same chained XOR scheme; it shows nothing itself.
        char[] result = new char[18];
        result[10] = (char) (0x7dd0 ^ 0x7db9);
        result[6] = (char) (result[10] ^ 0x10);
        result[15] = (char) (result[6] ^ 0x15);
        result[1] = (char) (result[10] ^ 6);
        result[12] = (char) (result[10] ^ 0xe);
        result[4] = (char) (result[1] ^ 7);
        result[11] = (char) (result[10] ^ 7);
        result[3] = (char) (result[10] ^ 0x1d);
        result[0] = (char) (result[6] ^ 0x14);
        result[16] = (char) (result[6] ^ 0x18);
        result[2] = (char) (result[11] ^ 0);
        result[17] = (char) (result[11] ^ 0);
        result[5] = (char) (result[10] ^ 5);
        result[7] = (char) (result[5] ^ 0x3f);
        result[14] = (char) (result[2] ^ 0x3e);
        result[13] = (char) (result[0] ^ 0x1e);
        result[8] = (char) (result[14] ^ 0x31);
        result[9] = (char) (result[8] ^ 0x17);
        return new String(result).intern();
    }
    @Override
    public boolean hasAdvertisements() {
        // Always true, so this screen is always treated as having advertisements.
        return true;
    }
}
