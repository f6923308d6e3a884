package com.brilalix.com.fragment.promotion;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.brilalix.com.HomeActivity;
import com.brilalix.com.R;
import com.brilalix.com.data.JsonResultData;
import com.brilalix.com.data.PromotionPagingData;
import com.brilalix.com.data.PromotionYearRoundOfferData;
import com.brilalix.com.fragment.BaseFragment;
import com.brilalix.com.manager.DataManager;
import com.brilalix.com.util.NetworkCheckTask;
import com.brilalix.com.widget.BOCWebView;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ApplyWebYearRoundInfoFragment extends BaseFragment implements BOCWebView.PageEventListener {

    /**
     * Raw offers for offerKey and the current locale. loadOffers replaces this list each time it
     * runs.
     */
    private ArrayList<PromotionYearRoundOfferData> offerList;
    /**
     * The discounts kept by filterDiscounts. resolveApplyUrl searches this list, so loadOffers
     * must run before it.
     */
    private ArrayList<PromotionPagingData> pagingList;
    private String promotionId;
    private String offerKey;
    /**
     * Selection flags keyed by discount id, a separator and type id. Only a key mapped to true
     * lets an offer's discounts through.
     */
    private HashMap<String,Boolean> selectionMap;
    /**
     * Read from the arguments with an empty-string default and shown as the page title. onStart
     * also passes it to handleUrl.
     */
    private String pageUrl;
    private BOCWebView webView;
    /**
     * The last resolved apply URL. It persists between loads, so a reload that finds no match
     * reuses the previous value.
     */
    private String applyUrl;

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_apply_web_info;
    }

    @Override
    public final void refresh() {
        // getArguments must return non-null. Each value below is read with a key string built in a
        // char array.
        Bundle bundle = getArguments();
        // In each key array, one element comes from XOR-ing two constants and the rest come from
        // elements set earlier, so the assignment order matters.
        char[] promotionIdKeyChars = new char[8];
        promotionIdKeyChars[7] = (char) (0xffff8d42 ^ 0xffff8d26);
        promotionIdKeyChars[1] = (char) (promotionIdKeyChars[7] ^ 5);
        promotionIdKeyChars[6] = (char) (promotionIdKeyChars[7] ^ 0x2d);
        promotionIdKeyChars[5] = (char) (promotionIdKeyChars[7] ^ 0x10);
        promotionIdKeyChars[3] = (char) (promotionIdKeyChars[5] ^ 0x11);
        promotionIdKeyChars[4] = (char) (promotionIdKeyChars[5] ^ 0x1a);
        promotionIdKeyChars[2] = (char) (promotionIdKeyChars[3] ^ 0x17);
        promotionIdKeyChars[0] = (char) (promotionIdKeyChars[5] ^ 4);
        promotionId = bundle.getString(new String(promotionIdKeyChars).intern());
        char[] offerKeyNameChars = new char[10];
        offerKeyNameChars[4] = (char) (0x7a6e ^ 0x7a3d);
        offerKeyNameChars[0] = (char) (offerKeyNameChars[4] ^ 0x39);
        offerKeyNameChars[8] = (char) (offerKeyNameChars[4] ^ 0x30);
        offerKeyNameChars[2] = (char) (offerKeyNameChars[8] ^ 0xc);
        offerKeyNameChars[1] = (char) (offerKeyNameChars[0] ^ 0x19);
        offerKeyNameChars[3] = (char) (offerKeyNameChars[8] ^ 0xd);
        offerKeyNameChars[5] = (char) (offerKeyNameChars[2] ^ 0);
        offerKeyNameChars[7] = (char) (offerKeyNameChars[4] ^ 0x21);
        offerKeyNameChars[6] = (char) (offerKeyNameChars[7] ^ 7);
        offerKeyNameChars[9] = (char) (offerKeyNameChars[0] ^ 0xf);
        offerKey = bundle.getString(new String(offerKeyNameChars).intern());
        char[] selectionMapKeyChars = new char[10];
        selectionMapKeyChars[7] = (char) (0x26c ^ 0x221);
        selectionMapKeyChars[5] = (char) (selectionMapKeyChars[7] ^ 8);
        selectionMapKeyChars[4] = (char) (selectionMapKeyChars[5] ^ 0xe);
        selectionMapKeyChars[8] = (char) (selectionMapKeyChars[7] ^ 0xc);
        selectionMapKeyChars[1] = (char) (selectionMapKeyChars[8] ^ 9);
        selectionMapKeyChars[6] = (char) (selectionMapKeyChars[1] ^ 0xc);
        selectionMapKeyChars[9] = (char) (selectionMapKeyChars[1] ^ 0x18);
        selectionMapKeyChars[3] = (char) (selectionMapKeyChars[9] ^ 0x13);
        selectionMapKeyChars[2] = (char) (selectionMapKeyChars[7] ^ 8);
        selectionMapKeyChars[0] = (char) (selectionMapKeyChars[6] ^ 7);
        // Unchecked cast. The stored value must be a HashMap or absent, since any other type
        // throws ClassCastException here.
        selectionMap = (HashMap<String,Boolean>) bundle.getSerializable(new String(selectionMapKeyChars).intern());

        webView = (BOCWebView) getView().findViewById(R.id.web_info_view);
        webView.setupWebView();
        webView.setRequestHandler(this);
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP:
                        // Press and release request focus. Returning false leaves the event for
                        // the web view to handle.
                        v.requestFocus(View.FOCUS_DOWN);
                        break;
                }
                return false;
            }
        });

        char[] pageUrlKeyChars = new char[5];
        pageUrlKeyChars[1] = (char) (0xffffdd6c ^ 0xffffdd05);
        pageUrlKeyChars[0] = (char) (pageUrlKeyChars[1] ^ 0x1d);
        pageUrlKeyChars[3] = (char) (pageUrlKeyChars[0] ^ 0x18);
        pageUrlKeyChars[2] = (char) (pageUrlKeyChars[1] ^ 0x1d);
        pageUrlKeyChars[4] = (char) (pageUrlKeyChars[1] ^ 0xc);
        // The default makes pageUrl an empty string when the argument is missing, so it is never
        // null here.
        pageUrl = bundle.getString(new String(pageUrlKeyChars).intern(), new String());
        getHomeActivity().setPageTitle(pageUrl);

        // Runs after webView is assigned, because the task callbacks started by loadData use it.
        loadData();
    }

    public String resolveApplyUrl() {
        // Scans the whole list. If several entries share promotionId, the last one's URL wins. If
        // none match, applyUrl keeps its earlier value, which is null on the first load. An entry
        // with a null id throws here.
        for (PromotionPagingData pagingDate : pagingList) {
            if(pagingDate.getId().equals(promotionId)) {
                applyUrl = pagingDate.getApplyUrl();
            }
        }
        return applyUrl;
    }

    public final void loadData(){
        // Order matters: loadOffers fills pagingList, and startLoadTask reads it through
        // resolveApplyUrl.
        loadOffers();
        startLoadTask();
    }

    NetworkCheckTask loadTask;

    public void startLoadTask() {
        // resolveApplyUrl already assigns applyUrl, so this assignment stores the same value
        // again.
        applyUrl = resolveApplyUrl();
        loadTask = new NetworkCheckTask(getActivity(), applyUrl) {
            @Override
            public void onSuccess() {
                // enable view port
                webView.getSettings().setLoadWithOverviewMode(true);
                webView.getSettings().setUseWideViewPort(true);

                // Both settings are applied before loadUrl, so the page uses a wide viewport and
                // opens zoomed out to fit.
                webView.loadUrl(applyUrl);
            }

            @Override
            public void dismissDialog() {
                webView.stopLoading();
            }

            @Override
            public void dismissAll() {
                HomeActivity.handleNetworkError(getHomeActivity());
            }
        };
        loadTask.validateAndExecute(new Void[0]);
    }

    public final void reload(){
        loadData();
    }

    public void applyTitle() {
        // Sets the generic promotion title first. A title resource id in the arguments then
        // replaces it through setPageTitle. A missing key returns the default -1, in which case no
        // resource lookup happens.
        getHomeActivity().setTitle(R.string.promotion_by_web);
        Bundle bundle = getArguments();
        char[] titleResKeyChars = new char[9];
        titleResKeyChars[4] = (char) (0x5c30 ^ 0x5c55);
        titleResKeyChars[0] = (char) (titleResKeyChars[4] ^ 0x11);
        titleResKeyChars[8] = (char) (titleResKeyChars[4] ^ 0x16);
        titleResKeyChars[6] = (char) (titleResKeyChars[0] ^ 6);
        titleResKeyChars[1] = (char) (titleResKeyChars[0] ^ 0x1d);
        titleResKeyChars[2] = (char) (titleResKeyChars[1] ^ 0x1d);
        titleResKeyChars[7] = (char) (titleResKeyChars[4] ^ 0);
        titleResKeyChars[3] = (char) (titleResKeyChars[4] ^ 9);
        titleResKeyChars[5] = (char) (titleResKeyChars[8] ^ 0x2c);
        int titleResID=bundle.getInt(new String(titleResKeyChars).intern(),-1);
        if (titleResID != -1) {
            String title=getResources().getString(titleResID);
            getHomeActivity().setPageTitle(title);
        }
    }

    @Override
    public void refresh2() {
        // Reloads only when the home activity's needRefresh flag is set; otherwise nothing
        // changes.
        if (getHomeActivity().needRefresh) {
            refreshOfferPage();
        }
    }

    public void refreshOfferPage() {
        applyTitle();
        reload();
        setCopyright();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Every unhide reloads both the offers and the web page; there is no skip case here.
            refreshOfferPage();
        }
    }

    private void loadOffers(){
        // Passes the full generic type JsonResultData<List<PromotionYearRoundOfferData>> to
        // DataManager, along with offerKey and the default locale string (for example en_US). The
        // returned object is cast to ArrayList.
        Type offerResultType = new TypeToken<JsonResultData<List<PromotionYearRoundOfferData>>>(){}.getType();
        offerList = (ArrayList<PromotionYearRoundOfferData>) DataManager.getInstance().getData(offerResultType,offerKey, Locale.getDefault().toString());
        pagingList = filterDiscounts(selectionMap);
    }

    private ArrayList<PromotionPagingData> filterDiscounts(Map<String,Boolean> selectionMap){
        ArrayList<PromotionPagingData> filteredDiscounts =new ArrayList<>();

        // Null or empty offers produce an empty list, so resolveApplyUrl then finds no match.
        if(offerList ==null || offerList.isEmpty()) return filteredDiscounts;

        for (PromotionYearRoundOfferData offer : offerList) {
            List<PromotionPagingData> pagingDataList=offer.getDiscountList();
            char[] separatorChars = {(char) (0x1ae9 ^ 0x1ab6)};
            // The key is the discount id, a one-char separator and the type id. For example, ids
            // D1 and T2 give D1, the separator, then T2, and that offer counts only if
            // selectionMap maps this exact key to true.
            String discountKey=offer.getDiscountId()+ new String(separatorChars).intern()+offer.getTypeId();
            // selectionMap must be non-null once there is at least one offer. A key mapped to null
            // throws when it is unboxed on the next line.
            if(!selectionMap.containsKey(discountKey)) continue;
            if(!selectionMap.get(discountKey)) continue;
            // An offer whose discount list is null contributes nothing.
            if(pagingDataList!=null) filteredDiscounts.addAll(pagingDataList);
        }
        return filteredDiscounts;
    }

    @Override
    public void onStart(String url) {
        // The result of handleUrl is ignored here, so link handling never suppresses the next
        // reload.
        BOCWebView.handleUrl(getHomeActivity(), url, pageUrl, this);
    }

    @Override
    public void onError(String message) {
        // Builds a five-char marker from a XOR chain, and messages that contain it go to
        // handleWebError. There is no try block here, so a null message throws.
        char[] errorChars = new char[5];
        errorChars[3] = (char) (0xffffc01d ^ 0xffffc072);
        errorChars[4] = (char) (errorChars[3] ^ 0x1d);
        errorChars[2] = (char) (errorChars[4] ^ 0);
        errorChars[1] = (char) (errorChars[4] ^ 0);
        errorChars[0] = (char) (errorChars[1] ^ 0x17);
        if (message.contains(new String(errorChars).intern())) {
            ((HomeActivity)getActivity()).handleWebError();
        }
    }

    @Override
    public void onError2(String message) {

    }

    @Override
    public void onClose(String message) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a check that may still be running. loadTask is null if startLoadTask never ran.
        if (loadTask != null) {
            loadTask.cancelTask();
        }
    }

}
