/*
 * A tablet promotion list screen, built on PromotionAPIDetailFragment, that supplies the list URL,
 * the banner key and the Gson list type, and hooks its own behaviour onto the parent's callbacks.
 * refresh must run first: it creates authManager, sets the menu id, resets paging, reloads through
 * the parent and wires the favorite button. Binding a promotion stores it in selectedPromotion,
 * and later callbacks read that field. Share, join, favorite, item-select and banner callbacks
 * each send a background event through BackgroundTasks with a stream name, an item id and an
 * action string. Those strings are assembled at runtime from XOR-chained char arrays.
 */
package com.brilalix.com.fragment.promotion.tablet;

import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;

import com.brilalix.com.HomeActivity;
import com.brilalix.com.R;
import com.brilalix.com.data.BannerData;
import com.brilalix.com.data.JsonResultData;
import com.brilalix.com.data.PromotionPagingData;
import com.brilalix.com.util.AppConstants;
import com.brilalix.com.util.BackgroundTasks;
import com.brilalix.com.util.BannerUtil;
import com.ixdario.uaf.offlineauth.ActivityDao;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * The parent drives paging and loading; this subclass only answers its hooks and reacts to its
 * events.
 */
public class CommercialServiceListFragment extends PromotionAPIDetailFragment {
    /**
     * Assigned only in refresh. bindPromotion and the favorite click handler pass it on, so until
     * refresh has run they pass null.
     */
    ActivityDao authManager;


    /**
     * Routes the parent's detail request to bindPromotion, which updates both the selection and
     * the view.
     */
    @Override
    public void showItemDetail(final PromotionPagingData data) {

        bindPromotion((PromotionPagingData) data);
    }


    /**
     * Delegates to buildParams, so the keys are a fixed name followed by the promotion id.
     */
    @Override
    public String[] getFavoriteKeys(final PromotionPagingData data) {
        return buildParams((PromotionPagingData) data);
    }


    /**
     * This URL and the banner key from getAdsKey are the only settings that set this list apart
     * from its sibling promotion lists.
     */
    @Override
    public String getListUrl() {
        return AppConstants.commercialServices;
    }


    @Override
    public String getAdsKey() {
        return AppConstants.commercialServicesBanner;
    }


    /**
     * The order of steps matters here. The menu id and the paging reset are set before
     * super.refresh, so the parent reloads with them. The view lookups come after it and need
     * getView() to be non-null.
     */
    @Override
    public void refresh() {
        authManager = new ActivityDao(getActivity());
        // Each char is derived from one seed by XOR with earlier entries. The entries are filled
        // in dependency order, not index order, so one entry can't be reordered without breaking
        // the ones computed from it.
        char[] cs = new char[15];
        cs[8] = (char) (0x3820 ^ 0x386f);
        cs[12] = (char) (cs[8] ^ 6);
        cs[4] = (char) (cs[12] ^ 0x1a);
        cs[9] = (char) (cs[4] ^ 0x1e);
        cs[10] = (char) (cs[12] ^ 6);
        cs[0] = (char) (cs[9] ^ 1);
        cs[6] = (char) (cs[4] ^ 3);
        cs[7] = (char) (cs[6] ^ 2);
        cs[14] = (char) (cs[10] ^ 1);
        cs[1] = (char) (cs[7] ^ 0x13);
        cs[3] = (char) (cs[14] ^ 0xb);
        cs[5] = (char) (cs[14] ^ 0x1a);
        cs[11] = (char) (cs[8] ^ 0x1b);
        cs[13] = (char) (cs[9] ^ 2);
        cs[2] = (char) (cs[11] ^ 0);
        // intern() returns the pooled canonical String, so repeated refreshes reuse one instance.
        setMenuId(new String(cs).intern());
        resetPaging();
        super.refresh();
        getView().findViewById(R.id.btnView).setVisibility(View.VISIBLE );
        // favoriteButton is an inherited field. Each refresh looks it up again and replaces its
        // click listener, so repeated refreshes never stack listeners.
        favoriteButton = (ImageView) getView().findViewById(R.id.favoriteBtn);
        favoriteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View view) {

                // The favorite event is sent before the bookmark dialog opens, using the same
                // authManager that refresh created.
                onFavoriteChanged();
                showBookmarkDialog(authManager);
            }
        });

    }

    /**
     * Returns a two-element array: a fixed 18-character key, then the promotion id as decimal
     * text. For example, id 7 gives a second element of "7". A null promotion throws at getId.
     */
    public String[] buildParams(final PromotionPagingData promotion) {
        char[] cs = new char[18];
        cs[3] = (char) (0xffffeda2 ^ 0xffffedcf);
        cs[15] = (char) (cs[3] ^ 4);
        cs[7] = (char) (cs[3] ^ 4);
        cs[16] = (char) (cs[7] ^ 0xa);
        cs[4] = (char) (cs[3] ^ 8);
        cs[12] = (char) (cs[7] ^ 0xc);
        cs[9] = (char) (cs[3] ^ 1);
        cs[17] = (char) (cs[16] ^ 6);
        cs[1] = (char) (cs[15] ^ 6);
        cs[14] = (char) (cs[15] ^ 0x1f);
        cs[2] = (char) (cs[16] ^ 0xe);
        cs[13] = (char) (cs[17] ^ 0x17);
        cs[8] = (char) (cs[2] ^ 0xc);
        cs[0] = (char) (cs[15] ^ 0xa);
        cs[10] = (char) (cs[2] ^ 0x32);
        cs[11] = (char) (cs[1] ^ 0x1c);
        cs[5] = (char) (cs[14] ^ 4);
        cs[6] = (char) (cs[3] ^ 0xe);
        return new String[]{
                new String(cs).intern(),
                String.valueOf(promotion.getId())};
    }

    /**
     * Runs onDataRefresh after every parent load, so the fragment arguments are read again each
     * time the items reload.
     */
    @Override
    protected void loadItems() {
        super.loadItems();
        onDataRefresh();
    }


    /**
     * The anonymous TypeToken subclass keeps the full generic type at runtime. Gson can then
     * deserialize the response as JsonResultData holding a List of PromotionPagingData.
     */
    @Override
    public Type getListType() {
        return new TypeToken<JsonResultData<List<PromotionPagingData>>>() {
        }.getType();
    }

    /**
     * Sends a share event with the selected promotion's id and the caller's channel. It expects
     * bindPromotion to have set selectedPromotion first, because getId is called on it directly.
     */
    @Override
    public void shareTo(final String channel) {

        char[] cs = new char[15];
        cs[2] = (char) (0xffff9b8f ^ 0xffff9bdb);
        cs[12] = (char) (cs[2] ^ 0x1d);
        cs[1] = (char) (cs[12] ^ 8);
        cs[0] = (char) (cs[12] ^ 5);
        cs[10] = (char) (cs[12] ^ 6);
        cs[13] = (char) (cs[0] ^ 3);
        cs[14] = (char) (cs[12] ^ 7);
        cs[5] = (char) (cs[0] ^ 0x18);
        cs[8] = (char) (cs[5] ^ 0x1b);
        cs[3] = (char) (cs[14] ^ 0xb);
        cs[6] = (char) (cs[0] ^ 0x1c);
        cs[7] = (char) (cs[8] ^ 0x1d);
        cs[11] = (char) (cs[3] ^ 0x11);
        cs[9] = (char) (cs[8] ^ 2);
        cs[4] = (char) (cs[0] ^ 0x1f);
        final String eventStream = new String(cs).intern();
        // Appending "" turns the id into text, so id 12 is sent as "12".
        BackgroundTasks.dispatchInBackgroundWithArgs(eventStream, selectedPromotion.getId() + "", channel);
    }

    /**
     * Like shareTo, it reads selectedPromotion without a null check. The event carries a fixed
     * 15-character stream name, the id and a fixed 5-character action.
     */
    @Override
    public void onJoined() {
        char[] cs = new char[15];
        cs[6] = (char) (0x27b9 ^ 0x27e9);
        cs[5] = (char) (cs[6] ^ 4);
        cs[13] = (char) (cs[6] ^ 0x1f);
        cs[0] = (char) (cs[6] ^ 0x1c);
        cs[7] = (char) (cs[0] ^ 0x1e);
        cs[11] = (char) (cs[13] ^ 0x1b);
        cs[4] = (char) (cs[7] ^ 1);
        cs[3] = (char) (cs[6] ^ 0x15);
        cs[12] = (char) (cs[13] ^ 6);
        cs[9] = (char) (cs[6] ^ 0x1d);
        cs[10] = (char) (cs[9] ^ 2);
        cs[8] = (char) (cs[5] ^ 0x1b);
        cs[2] = (char) (cs[9] ^ 0x19);
        cs[14] = (char) (cs[13] ^ 1);
        cs[1] = (char) (cs[0] ^ 0xd);
        final String eventStream = new String(cs).intern();
        final String itemId = selectedPromotion.getId() + "";
        char[] action = new char[5];
        action[4] = (char) (0xffff8f11 ^ 0xffff8f68);
        action[1] = (char) (action[4] ^ 9);
        action[2] = (char) (action[1] ^ 0);
        action[0] = (char) (action[1] ^ 0x31);
        action[3] = (char) (action[4] ^ 0x15);
        BackgroundTasks.dispatchInBackgroundWithArgs(eventStream, itemId, new String(action).intern());
    }

    /**
     * The parent's favorite handling always runs first. The event is skipped only when nothing is
     * selected.
     */
    @Override
    public void onFavoriteChanged() {
        super.onFavoriteChanged();
        if (selectedPromotion == null) {
            return;
        }
        char[] cs = new char[15];
        cs[3] = (char) (0x344a ^ 0x340f);
        cs[8] = (char) (cs[3] ^ 0xa);
        cs[9] = (char) (cs[3] ^ 8);
        cs[13] = (char) (cs[8] ^ 0);
        cs[2] = (char) (cs[8] ^ 0x1b);
        cs[11] = (char) (cs[2] ^ 0);
        cs[5] = (char) (cs[11] ^ 0);
        cs[10] = (char) (cs[5] ^ 0x1b);
        cs[0] = (char) (cs[11] ^ 0x18);
        cs[6] = (char) (cs[9] ^ 0x1d);
        cs[7] = (char) (cs[11] ^ 6);
        cs[4] = (char) (cs[7] ^ 1);
        cs[14] = (char) (cs[0] ^ 2);
        cs[12] = (char) (cs[4] ^ 0x1a);
        cs[1] = (char) (cs[7] ^ 0x13);
        final String eventStream = new String(cs).intern();
        final String itemId = selectedPromotion.getId() + "";
        char[] action = new char[8];
        action[1] = (char) (0x338 ^ 0x357);
        action[5] = (char) (action[1] ^ 0xe);
        action[0] = (char) (action[5] ^ 0x23);
        action[2] = (char) (action[0] ^ 0x2d);
        action[6] = (char) (action[0] ^ 0x30);
        action[3] = (char) (action[2] ^ 4);
        action[4] = (char) (action[0] ^ 0x2f);
        action[7] = (char) (action[2] ^ 4);
        BackgroundTasks.dispatchInBackgroundWithArgs(eventStream, itemId, new String(action).intern());
    }

    /**
     * Unlike the other event hooks, this one takes the id from selectedItem rather than
     * selectedPromotion.
     */
    @Override
    public void onItemSelected() {
        super.onItemSelected();
        char[] cs = new char[15];
        cs[6] = (char) (0x72f0 ^ 0x72a0);
        cs[8] = (char) (cs[6] ^ 0x1f);
        cs[4] = (char) (cs[8] ^ 0x1c);
        cs[2] = (char) (cs[4] ^ 7);
        cs[13] = (char) (cs[4] ^ 0x1c);
        cs[10] = (char) (cs[6] ^ 0x1f);
        cs[3] = (char) (cs[2] ^ 0x11);
        cs[0] = (char) (cs[8] ^ 3);
        cs[5] = (char) (cs[10] ^ 0x1b);
        cs[7] = (char) (cs[3] ^ 0x17);
        cs[14] = (char) (cs[8] ^ 1);
        cs[12] = (char) (cs[4] ^ 0x1a);
        cs[9] = (char) (cs[10] ^ 2);
        cs[1] = (char) (cs[9] ^ 0xc);
        cs[11] = (char) (cs[10] ^ 0x1b);
        final String eventStream = new String(cs).intern();
        final String itemId = selectedItem.getId() + "";
        char[] action = new char[9];
        action[3] = (char) (0xffffab74 ^ 0xffffab19);
        action[0] = (char) (action[3] ^ 0x24);
        action[8] = (char) (action[0] ^ 0x22);
        action[6] = (char) (action[8] ^ 2);
        action[4] = (char) (action[8] ^ 0x28);
        action[7] = (char) (action[8] ^ 8);
        action[2] = (char) (action[0] ^ 0x2c);
        action[5] = (char) (action[7] ^ 0xf);
        action[1] = (char) (action[2] ^ 0x11);
        BackgroundTasks.dispatchInBackgroundWithArgs(eventStream, itemId, new String(action).intern());
    }


    /**
     * The isAdded guard means neither the parent refresh nor the message runs while the fragment
     * is detached from its activity.
     */
    @Override
    public void refresh2() {
        if (isAdded()) {
            super.refresh2();
            char[] cs = new char[15];
            cs[1] = (char) (0xffffc40b ^ 0xffffc44a);
            cs[2] = (char) (cs[1] ^ 0x15);
            cs[3] = (char) (cs[2] ^ 0x11);
            cs[13] = (char) (cs[3] ^ 0xa);
            cs[5] = (char) (cs[3] ^ 0x11);
            cs[11] = (char) (cs[13] ^ 0x1b);
            cs[10] = (char) (cs[3] ^ 0xa);
            cs[7] = (char) (cs[2] ^ 6);
            cs[8] = (char) (cs[1] ^ 0xe);
            cs[4] = (char) (cs[8] ^ 0x1c);
            cs[14] = (char) (cs[5] ^ 0x1a);
            cs[0] = (char) (cs[4] ^ 0x1f);
            cs[12] = (char) (cs[7] ^ 0x1b);
            cs[9] = (char) (cs[7] ^ 0x1f);
            cs[6] = (char) (cs[14] ^ 0x1e);
            showMessage(new String(cs).intern());
        }
    }


    /**
     * Data refresh here only means re-reading the fragment arguments; nothing is fetched.
     */
    @Override
    public void onDataRefresh() {
        readArguments();
    }


    /**
     * A banner click takes one of two paths. If the menu code matches a fixed value and the URL
     * type is 4, the linked item is opened through fetchOffset inside this fragment. Otherwise
     * BannerUtil handles it. In both cases a banner event is sent afterwards.
     */
    @Override
    public void onBannerData(final BannerData banner) {
        final String menuCode = banner.getMenuCode();
        char[] cs = new char[15];
        cs[12] = (char) (0xffff8820 ^ 0xffff8869);
        cs[11] = (char) (cs[12] ^ 0x1d);
        cs[2] = (char) (cs[11] ^ 0);
        cs[6] = (char) (cs[11] ^ 4);
        cs[14] = (char) (cs[12] ^ 7);
        cs[4] = (char) (cs[12] ^ 0x1a);
        cs[3] = (char) (cs[6] ^ 0x15);
        cs[8] = (char) (cs[14] ^ 1);
        cs[1] = (char) (cs[4] ^ 0x12);
        cs[9] = (char) (cs[1] ^ 0xc);
        cs[0] = (char) (cs[9] ^ 1);
        cs[7] = (char) (cs[14] ^ 0x1c);
        cs[13] = (char) (cs[2] ^ 0x1b);
        cs[5] = (char) (cs[2] ^ 0);
        cs[10] = (char) (cs[13] ^ 0);
        // equals is called on menuCode, so a banner without a menu code throws here before the URL
        // type is checked.
        if (menuCode.equals(new String(cs).intern()) && banner.getUrlType() == 4) {
            this.fetchOffset(banner.getItemId());
        } else {
            // Along with the banner, BannerUtil gets this fragment, its fragment manager, the home
            // activity, the ads key and a fixed 15-character source string.
            final FragmentManager fragmentManager = this.getFragmentManager();
            final HomeActivity activity = getHomeActivity();
            final String adsKey = getAdsKey();
            char[] source = new char[15];
            source[2] = (char) (0xffff8e26 ^ 0xffff8e72);
            source[10] = (char) (source[2] ^ 0x1b);
            source[11] = (char) (source[2] ^ 0);
            source[1] = (char) (source[2] ^ 0x15);
            source[6] = (char) (source[11] ^ 4);
            source[14] = (char) (source[11] ^ 0x1a);
            source[4] = (char) (source[10] ^ 0x1c);
            source[13] = (char) (source[11] ^ 0x1b);
            source[8] = (char) (source[6] ^ 0x1f);
            source[3] = (char) (source[14] ^ 0xb);
            source[5] = (char) (source[6] ^ 4);
            source[9] = (char) (source[1] ^ 0xc);
            source[12] = (char) (source[6] ^ 0x19);
            source[7] = (char) (source[5] ^ 6);
            source[0] = (char) (source[5] ^ 0x18);
            BannerUtil.handleBannerClick(fragmentManager, activity, this,
                    banner, adsKey, new String(source).intern());
        }
        // This tail runs after either branch, so every banner click sends one event carrying the
        // banner's own item id.
        char[] stream = new char[15];
        stream[8] = (char) (0xffffa61c ^ 0xffffa653);
        stream[6] = (char) (stream[8] ^ 0x1f);
        stream[7] = (char) (stream[8] ^ 0x1d);
        stream[14] = (char) (stream[7] ^ 0x1c);
        stream[3] = (char) (stream[8] ^ 0xa);
        stream[13] = (char) (stream[7] ^ 0x1d);
        stream[9] = (char) (stream[8] ^ 2);
        stream[2] = (char) (stream[13] ^ 0x1b);
        stream[4] = (char) (stream[7] ^ 1);
        stream[10] = (char) (stream[8] ^ 0);
        stream[5] = (char) (stream[7] ^ 6);
        stream[12] = (char) (stream[14] ^ 7);
        stream[11] = (char) (stream[10] ^ 0x1b);
        stream[1] = (char) (stream[6] ^ 0x11);
        stream[0] = (char) (stream[5] ^ 0x18);
        final String eStream = new String(stream).intern();
        final String itemId = banner.getItemId();
        char[] action = new char[11];
        action[1] = (char) (0x72cf ^ 0x72ae);
        action[5] = (char) (action[1] ^ 0x13);
        action[8] = (char) (action[1] ^ 8);
        action[3] = (char) (action[1] ^ 0xf);
        action[4] = (char) (action[5] ^ 0x17);
        action[7] = (char) (action[5] ^ 0x1e);
        action[10] = (char) (action[3] ^ 5);
        action[0] = (char) (action[1] ^ 0x23);
        action[2] = (char) (action[5] ^ 0x1c);
        action[6] = (char) (action[0] ^ 1);
        action[9] = (char) (action[10] ^ 8);
        BackgroundTasks.dispatchInBackgroundWithArgs(eStream, itemId, new String(action).intern());
    }

    /**
     * Stores the promotion before anything else, so updateBookmarkIcon and the later event hooks
     * see the new selection.
     */
    public void bindPromotion(final PromotionPagingData promotion) {
        this.selectedPromotion = promotion;
        updateBookmarkIcon(authManager);
        // The view is only filled when one exists. A promotion bound before the view is created is
        // still stored, but it is not shown by this call.
        if (getView() != null) {
            showItemView(getView(), promotion);
        }
    }

    /**
     * Returns a fixed 18-character string built at runtime; no dialog is opened in this method.
     */
    @Override
    protected String showRetryDialog() {
        char[] cs = new char[18];
        cs[9] = (char) (0xffffb3a1 ^ 0xffffb3cd);
        cs[10] = (char) (cs[9] ^ 0x3f);
        cs[17] = (char) (cs[9] ^ 0x1f);
        cs[11] = (char) (cs[10] ^ 0x36);
        cs[7] = (char) (cs[10] ^ 0x3a);
        cs[6] = (char) (cs[9] ^ 0xf);
        cs[15] = (char) (cs[10] ^ 0x30);
        cs[14] = (char) (cs[10] ^ 0x3a);
        cs[1] = (char) (cs[17] ^ 0x1c);
        cs[0] = (char) (cs[1] ^ 0xc);
        cs[12] = (char) (cs[1] ^ 0x1d);
        cs[5] = (char) (cs[1] ^ 0x1d);
        cs[13] = (char) (cs[9] ^ 0x1a);
        cs[3] = (char) (cs[12] ^ 0x1f);
        cs[4] = (char) (cs[7] ^ 0xc);
        cs[8] = (char) (cs[0] ^ 2);
        cs[2] = (char) (cs[1] ^ 2);
        cs[16] = (char) (cs[8] ^ 4);
        return new String(cs).intern();
    }

    /**
     * Always true, so the parent treats this list as one that carries banners, keyed by getAdsKey.
     */
    @Override
    public boolean hasAdvertisements() {
        return true;
    }


}
