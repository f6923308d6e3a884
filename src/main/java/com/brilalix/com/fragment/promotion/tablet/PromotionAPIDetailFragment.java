/*
 * Shows promotions for a tablet layout as a list filled page by page from DataManager, with the
 * selected promotion's top image and leaflet web view in a detail area. Loads start from
 * loadAdvertisements, reloadFromStart, fetchOffset, the scroll listener or the footer retry row.
 * Each of these creates a PromotionListTask, and its result runs through onListLoaded. That method
 * replaces or extends the adapter, advances the item offset and calls setViewState to set the
 * paging flags and the footer rows. The fields page, pageSize, hasMore and loadAllowed are shared
 * by the scroll listener, the tasks and these callbacks, and every new list task cancels the
 * previous one first. initViews (run by refresh) must build the footer and scroll listener before
 * paging by scroll or retry can work, and subclasses supply the request type through
 * showRetryDialog().
 */
package com.brilalix.com.fragment.promotion.tablet;

import android.content.Context;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilalix.com.HomeActivity;
import com.brilalix.com.ManagedAsyncTask;
import com.brilalix.com.R;
import com.brilalix.com.data.PromotionAPIData;
import com.brilalix.com.data.PromotionOffsetData;
import com.brilalix.com.data.PromotionPagingData;
import com.brilalix.com.manager.BannerController;
import com.brilalix.com.manager.DataManager;
import com.brilalix.com.util.BannerUtil;
import com.brilalix.com.util.Logger2;
import com.androidquery.AQuery;

import java.util.ArrayList;
import java.util.List;

/**
 * Detail base fragment for Promotions
 */
public abstract class PromotionAPIDetailFragment extends PromotionDetailFragment<PromotionPagingData> {
    
    /**
     * Holds the item offset of the next request, not a page number. onListLoaded adds each
     * result's size to it, so two results of 10 leave it at 20, and the request sends it as its
     * first paging argument. A value of 0 makes the next result replace the list instead of being
     * appended to it.
     */
    public int page = 0;
    /**
     * Number of items asked for per request. reloadFromStart multiplies it to refetch everything
     * in one call, and resetPaging sets it back to 10. The scroll listener loads more only while
     * page is a whole multiple of this value.
     */
    public int pageSize = 10;
    /**
     * Tells whether another page may exist. onListLoaded sets it from the size of the result.
     * loadNextPage clears it at once, so repeated scroll callbacks cannot queue a second load, and
     * the dialog tasks set it back to true just before they run.
     */
    public boolean hasMore = true;
    /**
     * Gate for loadNextPage. It is cleared when a load starts and set to true by setViewState only
     * after a null (failed) result, so the retry row can start a load. After a successful result,
     * only the scroll listener sets it again.
     */
    protected boolean loadAllowed = true;
    
    /**
     * The offset lookup in progress, if any. cancelOffsetTask cancels and clears it before
     * fetchOffset makes a new one, so at most one lookup is tracked.
     */
    protected PromotionOffsetTask offsetTask;
    /**
     * The footer's loading row, retry row and title are all null until initViews runs.
     * setLoadingVisible, setRetryVisible and reloadFromStart check for null, so calls made before
     * then do nothing.
     */
    protected LinearLayout loadingLayout;
    protected LinearLayout retryLayout;
    protected TextView loadingTitle;
    /**
     * Kept so that the next initViews can remove the old footer before it adds a new one, which
     * keeps the list to a single footer.
     */
    protected View footerView;
    protected AbsListView.OnScrollListener scrollListener;

    /**
     * At most one list task is tracked. Every start goes through cancelListTask first, and
     * onDestroy cancels whatever is still running.
     */
    protected PromotionListTask listTask;

    /**
     * Built together with the fragment, so it posts to the looper of the thread that creates the
     * fragment. loadNextPage uses it to delay fetches, and onDestroy clears it.
     */
    private final Handler pageHandler = new Handler();
    
    /**
     * Supplies the request type for every list fetch and a suffix for several log tags. When it
     * returns null, loadAdvertisements binds the items already held instead of fetching. When it
     * returns an empty string, the list task skips both requests and returns null.
     */
    protected abstract String showRetryDialog();

    @Override
    protected void loadAdvertisements() {
        try {
            // A non-null type starts a fresh first-page fetch. The running list task is cancelled
            // before the new one is made, so only one list task is in flight.
            if (showRetryDialog() != null) {
                cancelListTask();
                listTask = new PromotionListTask(getHomeActivity()) {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        // Re-arms paging just before the request, because an earlier loadNextPage
                        // may have left hasMore false. onListLoaded then sets the real value from
                        // the result size.
                        hasMore = true;
                    }
                };
                // This is the full-load variant, shown with a dialog. loadNextPage starts its task
                // without the dialog.
                listTask.withDialog().executeParallel();
            } else {
                // With no type, the items already held are bound and the banners are handled, with
                // no list request.
                updateContent();
            }
        } catch (final Exception ex) {
        }
    }

    @Override
    protected void loadItems() {
        // Hook that runs before the held items are logged and bound.
        onBeforeLoad();

        // log texts are assembled from obfuscated character codes
        char[] chars = new char[15];
        chars[6] = (char) (0xffffa38d ^ 0xffffa3dd);
        chars[13] = (char) (chars[6] ^ 0x3c);
        chars[12] = (char) (chars[13] ^ 5);
        chars[4] = (char) (chars[12] ^ 6);
        chars[0] = (char) (chars[6] ^ 0);
        chars[7] = (char) (chars[0] ^ 0x19);
        chars[5] = (char) (chars[6] ^ 0x11);
        chars[11] = (char) (chars[13] ^ 0xd);
        chars[2] = (char) (chars[13] ^ 3);
        chars[10] = (char) (chars[7] ^ 0x3d);
        chars[14] = (char) (chars[7] ^ 0xf);
        chars[9] = (char) (chars[2] ^ 0xa);
        chars[3] = (char) (chars[10] ^ 0x19);
        chars[8] = (char) (chars[12] ^ 0x2d);
        chars[1] = (char) (chars[13] ^ 0x1e);
        String tag = new String(chars).intern();
        StringBuilder message = new StringBuilder();
        chars = new char[29];
        chars[27] = (char) (0xffff85e8 ^ 0xffff85c5);
        chars[24] = (char) (chars[27] ^ 0x40);
        chars[19] = (char) (chars[27] ^ 0x48);
        chars[28] = (char) (chars[19] ^ 0x5b);
        chars[8] = (char) (chars[24] ^ 0x29);
        chars[2] = (char) (chars[24] ^ 0x4d);
        chars[5] = (char) (chars[24] ^ 4);
        chars[12] = (char) (chars[19] ^ 0x45);
        chars[20] = (char) (chars[27] ^ 0x49);
        chars[9] = (char) (chars[28] ^ 0x5f);
        chars[4] = (char) (chars[20] ^ 0x11);
        chars[7] = (char) (chars[8] ^ 0x20);
        chars[16] = (char) (chars[5] ^ 0xc);
        chars[6] = (char) (chars[9] ^ 0xd);
        chars[22] = (char) (chars[28] ^ 0x4a);
        chars[0] = (char) (chars[22] ^ 0x57);
        chars[13] = (char) (chars[22] ^ 7);
        chars[10] = (char) (chars[20] ^ 0x10);
        chars[17] = (char) (chars[27] ^ 0x4e);
        chars[3] = (char) (chars[22] ^ 0x16);
        chars[18] = (char) (chars[24] ^ 0x19);
        chars[11] = (char) (chars[22] ^ 0x15);
        chars[1] = (char) (chars[11] ^ 0x52);
        chars[26] = (char) (chars[13] ^ 0x17);
        chars[15] = (char) (chars[26] ^ 8);
        chars[21] = (char) (chars[7] ^ 0x2d);
        chars[23] = (char) (chars[26] ^ 1);
        chars[14] = (char) (chars[11] ^ 4);
        chars[25] = (char) (chars[18] ^ 0x3d);
        // The debug message carries selectedId, then either a short marker when items is null or
        // the item count. It is only logged and does not affect which row is chosen.
        message.append(new String(chars).intern()).append(selectedId);
        chars = new char[13];
        chars[7] = (char) (0xfffff24d ^ 0xfffff201);
        chars[9] = (char) (chars[7] ^ 0x3f);
        chars[3] = (char) (chars[9] ^ 0x30);
        chars[12] = (char) (chars[7] ^ 0x72);
        chars[2] = (char) (chars[12] ^ 0x53);
        chars[1] = (char) (chars[2] ^ 0x4d);
        chars[0] = (char) (chars[12] ^ 5);
        chars[8] = (char) (chars[2] ^ 4);
        chars[6] = (char) (chars[9] ^ 0x16);
        chars[5] = (char) (chars[8] ^ 0x1d);
        chars[4] = (char) (chars[8] ^ 8);
        chars[11] = (char) (chars[9] ^ 0x5e);
        chars[10] = (char) (chars[12] ^ 0x4a);
        message.append(new String(chars).intern());
        if (items == null) {
            chars = new char[4];
            chars[0] = (char) (0x21cc ^ 0x21a2);
            chars[3] = (char) (chars[0] ^ 2);
            chars[2] = (char) (chars[3] ^ 0);
            chars[1] = (char) (chars[2] ^ 0x19);
            message.append(new String(chars).intern());
        } else {
            chars = new char[6];
            chars[2] = (char) (0x3f77 ^ 0x3f0d);
            chars[4] = (char) (chars[2] ^ 0x47);
            chars[5] = (char) (chars[2] ^ 0x47);
            chars[0] = (char) (chars[4] ^ 0x4e);
            chars[1] = (char) (chars[5] ^ 0x54);
            chars[3] = (char) (chars[5] ^ 0x58);
            message.append(new String(chars).intern() + items.size());
        }
        Logger2.debug(tag, message.toString());
        // Only a non-empty list is bound here. If items is null or empty, the adapter is left
        // untouched and selectedPosition is set to -1.
        if (items != null && items.size() > 0) {
            // Defaults to the first row, so a missing or unmatched selectedId still ends on row 0.
            selectedPosition = 0;
            boolean searched = false;
            // Searches the rows in order for the remembered id, and the first match wins. Example:
            // rows with ids a, b and c and a selectedId of b give selectedPosition 1. If no row
            // matches, the position stays 0.
            if (selectedId != null && !selectedId.equals("")) {
                for (int index = 0; index < items.size(); index++) {
                    PromotionPagingData item = items.get(index);
                    // getId() is used as the receiver of equals, so each item scanned needs a
                    // non-null id.
                    if (item.getId().equals(selectedId)) {
                        chars = new char[39];
                        chars[11] = (char) (0x5763 ^ 0x5702);
                        chars[19] = (char) (chars[11] ^ 0xc);
                        chars[20] = (char) (chars[11] ^ 0xe);
                        chars[25] = (char) (chars[19] ^ 0x29);
                        chars[26] = (char) (chars[20] ^ 0xa);
                        chars[0] = (char) (chars[25] ^ 0x14);
                        chars[2] = (char) (chars[25] ^ 0x2b);
                        chars[22] = (char) (chars[20] ^ 6);
                        chars[24] = (char) (chars[26] ^ 0xb);
                        chars[14] = (char) (chars[25] ^ 2);
                        chars[13] = (char) (chars[11] ^ 0xd);
                        chars[8] = (char) (chars[25] ^ 0);
                        chars[5] = (char) (chars[13] ^ 0x2d);
                        chars[12] = (char) (chars[26] ^ 0xc);
                        chars[18] = (char) (chars[0] ^ 0x3f);
                        chars[36] = (char) (chars[11] ^ 4);
                        chars[31] = (char) (chars[19] ^ 0x2b);
                        chars[27] = (char) (chars[20] ^ 0x1b);
                        chars[35] = (char) (chars[12] ^ 4);
                        chars[28] = (char) (chars[8] ^ 0x25);
                        chars[23] = (char) (chars[13] ^ 3);
                        chars[3] = (char) (chars[28] ^ 0xc);
                        chars[1] = (char) (chars[25] ^ 0x36);
                        chars[15] = (char) (chars[31] ^ 0x66);
                        chars[32] = (char) (chars[31] ^ 0x34);
                        chars[21] = (char) (chars[3] ^ 0x19);
                        chars[17] = (char) (chars[25] ^ 0x36);
                        chars[4] = (char) (chars[27] ^ 0x1b);
                        chars[38] = (char) (chars[18] ^ 0x1b);
                        chars[9] = (char) (chars[19] ^ 8);
                        chars[33] = (char) (chars[31] ^ 0x27);
                        chars[6] = (char) (chars[11] ^ 0x31);
                        chars[29] = (char) (chars[12] ^ 0);
                        chars[30] = (char) (chars[21] ^ 0x18);
                        chars[16] = (char) (chars[1] ^ 0x22);
                        chars[37] = (char) (chars[20] ^ 1);
                        chars[7] = (char) (chars[26] ^ 0x2c);
                        chars[34] = (char) (chars[18] ^ 8);
                        chars[10] = (char) (chars[35] ^ 0x19);
                        String foundTag = new String(chars).intern();
                        chars = new char[50];
                        chars[33] = (char) (0x77d4 ^ 0x77bb);
                        chars[0] = (char) (chars[33] ^ 0xc);
                        chars[41] = (char) (chars[33] ^ 0xe);
                        chars[4] = (char) (chars[41] ^ 4);
                        chars[45] = (char) (chars[41] ^ 6);
                        chars[42] = (char) (chars[33] ^ 8);
                        chars[19] = (char) (chars[45] ^ 0x2e);
                        chars[47] = (char) (chars[41] ^ 0);
                        chars[37] = (char) (chars[42] ^ 0xe);
                        chars[49] = (char) (chars[47] ^ 0);
                        chars[1] = (char) (chars[19] ^ 0x3c);
                        chars[44] = (char) (chars[1] ^ 0x1b);
                        chars[32] = (char) (chars[47] ^ 0x13);
                        chars[6] = (char) (chars[33] ^ 0x1b);
                        chars[25] = (char) (chars[45] ^ 9);
                        chars[38] = (char) (chars[41] ^ 0xe);
                        chars[39] = (char) (chars[1] ^ 0x1b);
                        chars[43] = (char) (chars[25] ^ 7);
                        chars[15] = (char) (chars[43] ^ 0x20);
                        chars[8] = (char) (chars[4] ^ 0);
                        chars[21] = (char) (chars[33] ^ 0x4f);
                        chars[7] = (char) (chars[43] ^ 0x3a);
                        chars[35] = (char) (chars[15] ^ 0x26);
                        chars[27] = (char) (chars[45] ^ 0xb);
                        chars[36] = (char) (chars[0] ^ 0x17);
                        chars[13] = (char) (chars[4] ^ 0);
                        chars[46] = (char) (chars[6] ^ 0x30);
                        chars[30] = (char) (chars[15] ^ 0x69);
                        chars[40] = (char) (chars[47] ^ 0x31);
                        chars[26] = (char) (chars[37] ^ 0x1c);
                        chars[34] = (char) (chars[46] ^ 0x29);
                        chars[2] = (char) (chars[7] ^ 0x21);
                        chars[48] = (char) (chars[38] ^ 0x1b);
                        chars[20] = (char) (chars[33] ^ 0xb);
                        chars[14] = (char) (chars[20] ^ 0);
                        chars[31] = (char) (chars[44] ^ 0x3e);
                        chars[11] = (char) (chars[6] ^ 0x17);
                        chars[10] = (char) (chars[15] ^ 0x2c);
                        chars[29] = (char) (chars[34] ^ 0x56);
                        chars[23] = (char) (chars[47] ^ 0x5c);
                        chars[17] = (char) (chars[45] ^ 2);
                        chars[24] = (char) (chars[26] ^ 0x55);
                        chars[28] = (char) (chars[42] ^ 0xb);
                        chars[16] = (char) (chars[27] ^ 0x18);
                        chars[3] = (char) (chars[48] ^ 6);
                        chars[12] = (char) (chars[24] ^ 0x54);
                        chars[5] = (char) (chars[6] ^ 0x1a);
                        chars[22] = (char) (chars[4] ^ 0x44);
                        chars[9] = (char) (chars[25] ^ 2);
                        chars[18] = (char) (chars[41] ^ 0xc);
                        // Logs that the remembered promotion was found, using a tag and text built
                        // from character codes like the other log calls.
                        Logger2.info(foundTag, new String(chars).intern());
                        // The matching index becomes the selection, and the loop stops at the
                        // first match.
                        selectedPosition = index;
                        break;
                    }
                }
                // Set whenever an id was given, even when no row matched, so the scroll step below
                // still runs and moves to row 0.
                searched = true;
            }
            
            if (selectedPosition != -1) {
                // Marks the chosen row in the adapter before the adapter is attached to the list.
                listAdapter.setSelectedPosition(selectedPosition);
            }
            
            // Attaching the adapter again rebinds every row with the new selection mark.
            promotionList.setAdapter(listAdapter);
            // The list scrolls only when an id was searched and keepSelection is set. The selected
            // row is then placed 100 pixels below the top of the list.
            if (searched && keepSelection) {
                promotionList.setSelectionFromTop(selectedPosition, 100);
            }
            // Shows the detail for selectedPosition through updateSelection, which also clamps an
            // index that is out of range.
            updateSelection();
        } else {
            // A value of -1 tells updateSelection and logResumeEvent that there is nothing to
            // show.
            selectedPosition = -1;
        }
    }

    @Override
    public void refresh() {
        // The superclass refresh runs first. initViews then rebuilds the footer and the scroll
        // listener on promotionList, so the list must exist by this point.
        super.refresh();
        initViews();
    }

    protected void initViews() {
        // Removes the footer added by an earlier initViews, so repeated refresh calls do not stack
        // footers.
        if (footerView != null) {
            promotionList.removeFooterView(footerView);
        }
        // The footer is inflated with no parent because addFooterView attaches it below.
        footerView = getActivity().getLayoutInflater().inflate(R.layout.paging_progress_bar, null);
        loadingLayout = (LinearLayout) footerView.findViewById(R.id.loadingLayout);
        retryLayout = (LinearLayout) footerView.findViewById(R.id.retryLayout);
        loadingTitle = (TextView) footerView.findViewById(R.id.loadingTitle);
        // Tapping the retry row asks for the next page. It only acts when loadAllowed is true,
        // which setViewState sets after a failed load.
        retryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                loadNextPage();
            }
        });
        
        scrollListener = new AbsListView.OnScrollListener() {
            // Last state reported to onScrollStateChanged. 0 is AbsListView.SCROLL_STATE_IDLE, so
            // any other value means the list is being dragged or flung.
            private int scrollState = 0;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Logs each change under a tag built from character codes plus the request type,
                // then keeps the state for onScroll.
                char[] chars = new char[21];
                chars[18] = (char) (0xffffaf62 ^ 0xffffaf07);
                chars[7] = (char) (chars[18] ^ 9);
                chars[4] = (char) (chars[18] ^ 0x17);
                chars[16] = (char) (chars[18] ^ 0xb);
                chars[17] = (char) (chars[7] ^ 0xb);
                chars[10] = (char) (chars[7] ^ 0xd);
                chars[15] = (char) (chars[18] ^ 4);
                chars[13] = (char) (chars[4] ^ 0x31);
                chars[9] = (char) (chars[13] ^ 0x37);
                chars[8] = (char) (chars[17] ^ 0x34);
                chars[0] = (char) (chars[17] ^ 8);
                chars[14] = (char) (chars[18] ^ 0xd);
                chars[12] = (char) (chars[15] ^ 4);
                chars[19] = (char) (chars[13] ^ 0x27);
                chars[6] = (char) (chars[17] ^ 0xb);
                chars[5] = (char) (chars[4] ^ 0x1d);
                chars[11] = (char) (chars[6] ^ 0x18);
                chars[3] = (char) (chars[8] ^ 0x30);
                chars[2] = (char) (chars[15] ^ 0x32);
                chars[1] = (char) (chars[17] ^ 9);
                chars[20] = (char) (chars[1] ^ 0x4e);
                String tag = new String(chars).intern() + showRetryDialog();
                Logger2.verbose(tag, "" + scrollState);
                // Stored in the listener's field because onScroll does not receive the scroll
                // state.
                this.scrollState = scrollState;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Logs visibility, hasMore, the three item counts, the item count held, page and
                // pageSize on every scroll callback, and then decides whether to load.
                char[] chars = new char[9];
                chars[3] = (char) (0xffffa782 ^ 0xffffa7e1);
                chars[7] = (char) (chars[3] ^ 0xf);
                chars[6] = (char) (chars[7] ^ 0);
                chars[2] = (char) (chars[7] ^ 0x3f);
                chars[0] = (char) (chars[3] ^ 0xc);
                chars[1] = (char) (chars[3] ^ 0xd);
                chars[4] = (char) (chars[7] ^ 0x1e);
                chars[5] = (char) (chars[7] ^ 3);
                chars[8] = (char) (chars[6] ^ 0x4c);
                String tag = new String(chars).intern() + showRetryDialog();
                StringBuilder message = new StringBuilder();
                chars = new char[5];
                chars[0] = (char) (0x1e6b ^ 0x1e1d);
                chars[3] = (char) (chars[0] ^ 0x5b);
                chars[1] = (char) (chars[0] ^ 0x1f);
                chars[2] = (char) (chars[1] ^ 0x1a);
                chars[4] = (char) (chars[1] ^ 0x57);
                message.append(new String(chars).intern()).append(view.getVisibility() == View.VISIBLE);
                chars = new char[10];
                chars[5] = (char) (0x2b5f ^ 0x2b0c);
                chars[7] = (char) (chars[5] ^ 0x21);
                chars[8] = (char) (chars[5] ^ 0x7e);
                chars[2] = (char) (chars[7] ^ 0x11);
                chars[0] = (char) (chars[8] ^ 0x16);
                chars[4] = (char) (chars[5] ^ 0x3d);
                chars[1] = (char) (chars[8] ^ 0xd);
                chars[9] = (char) (chars[4] ^ 0x50);
                chars[3] = (char) (chars[1] ^ 0x41);
                chars[6] = (char) (chars[2] ^ 0);
                message.append(new String(chars).intern()).append(hasMore);
                chars = new char[7];
                chars[5] = (char) (0x60e1 ^ 0x60cc);
                chars[4] = (char) (chars[5] ^ 0x59);
                chars[2] = (char) (chars[4] ^ 0x45);
                chars[3] = (char) (chars[4] ^ 7);
                chars[6] = (char) (chars[2] ^ 0xf);
                chars[0] = (char) (chars[5] ^ 0x16);
                chars[1] = (char) (chars[3] ^ 0x53);
                message.append(new String(chars).intern()).append(firstVisibleItem);
                chars = new char[11];
                chars[6] = (char) (0xffff8bf5 ^ 0xffff8b81);
                chars[10] = (char) (chars[6] ^ 0x4a);
                chars[5] = (char) (chars[10] ^ 0x77);
                chars[2] = (char) (chars[5] ^ 0x3f);
                chars[9] = (char) (chars[2] ^ 0x5b);
                chars[0] = (char) (chars[6] ^ 0x4f);
                chars[3] = (char) (chars[6] ^ 0x1d);
                chars[4] = (char) (chars[0] ^ 0x48);
                chars[1] = (char) (chars[4] ^ 0x53);
                chars[7] = (char) (chars[3] ^ 0xc);
                chars[8] = (char) (chars[7] ^ 8);
                message.append(new String(chars).intern()).append(visibleItemCount);
                chars = new char[9];
                chars[1] = (char) (0xffff820c ^ 0xffff822c);
                chars[7] = (char) (chars[1] ^ 0xd);
                chars[3] = (char) (chars[1] ^ 0x4f);
                chars[5] = (char) (chars[7] ^ 0x4c);
                chars[8] = (char) (chars[5] ^ 0x5f);
                chars[6] = (char) (chars[1] ^ 0x4c);
                chars[4] = (char) (chars[5] ^ 0x15);
                chars[2] = (char) (chars[5] ^ 0x15);
                chars[0] = (char) (chars[1] ^ 0x1b);
                message.append(new String(chars).intern()).append(totalItemCount);
                chars = new char[8];
                chars[5] = (char) (0xffffefd3 ^ 0xffffefa7);
                chars[1] = (char) (chars[5] ^ 0x54);
                chars[2] = (char) (chars[5] ^ 0x19);
                chars[7] = (char) (chars[5] ^ 0x4a);
                chars[6] = (char) (chars[5] ^ 0x59);
                chars[0] = (char) (chars[1] ^ 0x1b);
                chars[3] = (char) (chars[0] ^ 0x78);
                chars[4] = (char) (chars[1] ^ 0x41);
                message.append(new String(chars).intern());
                // A short marker stands in for the size when items is null, so building the log
                // message never reads a null list.
                if (items == null) {
                    chars = new char[2];
                    chars[1] = (char) (0x15cf ^ 0x15fe);
                    chars[0] = (char) (chars[1] ^ 0x1c);
                    message.append(new String(chars).intern());
                } else {
                    message.append(items.size());
                }
                chars = new char[10];
                chars[6] = (char) (0xffff8570 ^ 0xffff8515);
                chars[4] = (char) (chars[6] ^ 3);
                chars[8] = (char) (chars[6] ^ 0x48);
                chars[7] = (char) (chars[8] ^ 0x59);
                chars[9] = (char) (chars[8] ^ 0x13);
                chars[2] = (char) (chars[7] ^ 0x1b);
                chars[3] = (char) (chars[9] ^ 0x58);
                chars[1] = (char) (chars[3] ^ 0x46);
                chars[0] = (char) (chars[1] ^ 0x1b);
                chars[5] = (char) (chars[0] ^ 0x48);
                message.append(new String(chars).intern()).append(page);
                chars = new char[7];
                chars[0] = (char) (0x4f82 ^ 0x4fb9);
                chars[6] = (char) (chars[0] ^ 5);
                chars[2] = (char) (chars[6] ^ 0x52);
                chars[1] = (char) (chars[2] ^ 0x4c);
                chars[4] = (char) (chars[6] ^ 0x53);
                chars[3] = (char) (chars[1] ^ 0x49);
                chars[5] = (char) (chars[2] ^ 0x41);
                Logger2.verbose(tag, message.append(new String(chars).intern()).append(pageSize).toString());
                // The end of the list is reached when the first visible index plus the visible
                // count equals the total, and the total includes the footer row. Example: rows 15
                // to 24 visible out of 25 gives 15 + 10 = 25. hasMore must also be true, which it
                // is not while a load is pending.
                if (hasMore && firstVisibleItem + visibleItemCount == totalItemCount) {
                    // Requires a state that is not idle, so the check acts on scrolling by the
                    // user and not on onScroll calls made while the list is at rest, such as after
                    // setAdapter.
                    if (scrollState != 0) {
                        chars = new char[9];
                        chars[4] = (char) (0x4a45 ^ 0x4a37);
                        chars[3] = (char) (chars[4] ^ 0x11);
                        chars[7] = (char) (chars[3] ^ 0xf);
                        chars[6] = (char) (chars[3] ^ 0xf);
                        chars[8] = (char) (chars[6] ^ 0x4c);
                        chars[2] = (char) (chars[3] ^ 0x30);
                        chars[0] = (char) (chars[2] ^ 0x3c);
                        chars[5] = (char) (chars[4] ^ 0x1d);
                        chars[1] = (char) (chars[5] ^ 1);
                        String loadTag = new String(chars).intern() + showRetryDialog();
                        chars = new char[24];
                        chars[16] = (char) (0xfffff2c0 ^ 0xfffff2af);
                        chars[0] = (char) (chars[16] ^ 0x1b);
                        chars[13] = (char) (chars[0] ^ 0x10);
                        chars[6] = (char) (chars[0] ^ 0x54);
                        chars[9] = (char) (chars[6] ^ 0);
                        chars[21] = (char) (chars[0] ^ 0);
                        chars[8] = (char) (chars[0] ^ 0x1b);
                        chars[20] = (char) (chars[21] ^ 0x11);
                        chars[1] = (char) (chars[21] ^ 0x15);
                        chars[4] = (char) (chars[20] ^ 0);
                        chars[22] = (char) (chars[13] ^ 0x49);
                        chars[3] = (char) (chars[4] ^ 9);
                        chars[17] = (char) (chars[22] ^ 0x4b);
                        chars[15] = (char) (chars[21] ^ 0x54);
                        chars[11] = (char) (chars[8] ^ 0);
                        chars[12] = (char) (chars[16] ^ 0xe);
                        chars[7] = (char) (chars[0] ^ 0x10);
                        chars[5] = (char) (chars[17] ^ 0x12);
                        chars[14] = (char) (chars[8] ^ 0x54);
                        chars[23] = (char) (chars[8] ^ 0x51);
                        chars[18] = (char) (chars[17] ^ 0);
                        chars[19] = (char) (chars[22] ^ 0x5e);
                        chars[10] = (char) (chars[5] ^ 0x18);
                        chars[2] = (char) (chars[6] ^ 0x42);
                        String loadText = new String(chars).intern();
                        chars = new char[9];
                        chars[7] = (char) (0xff4 ^ 0xfd9);
                        chars[0] = (char) (chars[7] ^ 0x16);
                        chars[3] = (char) (chars[0] ^ 0x52);
                        chars[2] = (char) (chars[7] ^ 0x41);
                        chars[8] = (char) (chars[0] ^ 5);
                        chars[6] = (char) (chars[0] ^ 0x4f);
                        chars[1] = (char) (chars[0] ^ 0x1b);
                        chars[4] = (char) (chars[1] ^ 0x4d);
                        chars[5] = (char) (chars[6] ^ 0x1d);
                        Logger2.debug(loadTag, loadText + page + new String(chars).intern() + pageSize);
                        // Loads more only when the offset is a whole multiple of the page size,
                        // since a short result means the end was reached. Example: page 20 with
                        // pageSize 10 gives 20 % 10 = 0 and loads, while page 27 gives 7 and
                        // stops. loadAllowed is forced to true because a successful load leaves it
                        // false.
                        if (page % pageSize == 0) {
                            loadAllowed = true;
                            loadNextPage();
                        }
                    }
                }
            }
        };
        // The listener is attached first and then the footer. The footer is added as not
        // selectable, so taps on it are not treated as row selection, and the retry row keeps its
        // own click listener.
        promotionList.setOnScrollListener(scrollListener);
        promotionList.addFooterView(footerView, null, false);
    }
    
    protected void loadNextPage() {
        // Guards against duplicate loads. The first call clears loadAllowed and hasMore, so
        // further taps and scroll events do nothing until setViewState runs for the result.
        if (loadAllowed) {
            loadAllowed = false;
            hasMore = false;
            // While the request is pending, the footer swaps the retry row for the loading row.
            setRetryVisible(View.GONE);
            setLoadingVisible(View.VISIBLE);
            // The fetch starts after a 1000 ms delay. onDestroy removes the pending runnable, so
            // no task starts after the fragment is destroyed.
            pageHandler.postDelayed(new Runnable() {
                public void run() {
                    // Any running list task is cancelled inside the runnable, at the moment the
                    // new one is made, rather than when the load was requested.
                    cancelListTask();
                    // Made without withDialog and without the onPreExecute override, so hasMore
                    // stays false until onListLoaded sets it from the result.
                    listTask = new PromotionListTask(getHomeActivity());
                    listTask.executeParallel();
                }
            }, 1000);
        }
    }
    
    @Override
    public void refresh2() {
        // If the activity flags a pending reload, everything loaded so far is fetched again from
        // offset 0. Otherwise the fragment state is logged and the superclass refresh2 runs.
        if (getHomeActivity().reloadRequired) {
            reloadFromStart();
        } else {
            char[] chars = new char[23];
            chars[5] = (char) (0x9ef ^ 0x9ae);
            chars[1] = (char) (chars[5] ^ 0x33);
            chars[21] = (char) (chars[5] ^ 0x32);
            chars[6] = (char) (chars[5] ^ 0x11);
            chars[3] = (char) (chars[1] ^ 0x1f);
            chars[22] = (char) (chars[1] ^ 0x1a);
            chars[4] = (char) (chars[6] ^ 0x3f);
            chars[19] = (char) (chars[22] ^ 0x1a);
            chars[20] = (char) (chars[5] ^ 0x24);
            chars[2] = (char) (chars[3] ^ 2);
            chars[9] = (char) (chars[19] ^ 0x17);
            chars[17] = (char) (chars[1] ^ 0x17);
            chars[12] = (char) (chars[6] ^ 0x39);
            chars[13] = (char) (chars[1] ^ 0x1e);
            chars[18] = (char) (chars[20] ^ 3);
            chars[16] = (char) (chars[21] ^ 0x21);
            chars[11] = (char) (chars[12] ^ 8);
            chars[8] = (char) (chars[2] ^ 0x2b);
            chars[0] = (char) (chars[13] ^ 0x3c);
            chars[15] = (char) (chars[17] ^ 0x45);
            chars[14] = (char) (chars[0] ^ 0x16);
            chars[7] = (char) (chars[12] ^ 0x20);
            chars[10] = (char) (chars[0] ^ 0x24);
            String tag = new String(chars).intern();
            chars = new char[11];
            chars[0] = (char) (0xffffc758 ^ 0xffffc70a);
            chars[9] = (char) (chars[0] ^ 0x20);
            chars[8] = (char) (chars[0] ^ 0x37);
            chars[5] = (char) (chars[8] ^ 0x10);
            chars[2] = (char) (chars[9] ^ 0x1c);
            chars[6] = (char) (chars[5] ^ 1);
            chars[10] = (char) (chars[9] ^ 0x52);
            chars[1] = (char) (chars[5] ^ 0);
            chars[3] = (char) (chars[6] ^ 0x57);
            chars[4] = (char) (chars[1] ^ 0x1a);
            chars[7] = (char) (chars[0] ^ 0x26);
            String text = new String(chars).intern();
            // isAdded and HomeActivity.status are only logged, joined by a one-character
            // separator. They do not affect what happens next.
            boolean added = isAdded();
            char[] separator = {(char) (0xffff88f6 ^ 0xffff88d6)};
            Logger2.debug(tag, text + added + new String(separator).intern() + HomeActivity.status);
            super.refresh2();
        }
    }
    
    @Override
    public void logResumeEvent() {
        // Logs selectedPosition and then refreshes the detail area for that row.
        char[] chars = new char[15];
        chars[2] = (char) (0xffff81f1 ^ 0xffff819e);
        chars[13] = (char) (chars[2] ^ 3);
        chars[3] = (char) (chars[2] ^ 2);
        chars[8] = (char) (chars[13] ^ 0x28);
        chars[11] = (char) (chars[3] ^ 0xc);
        chars[9] = (char) (chars[13] ^ 9);
        chars[10] = (char) (chars[11] ^ 0x15);
        chars[4] = (char) (chars[10] ^ 0x1b);
        chars[0] = (char) (chars[11] ^ 0x31);
        chars[14] = (char) (chars[13] ^ 0x2a);
        chars[7] = (char) (chars[8] ^ 0xd);
        chars[12] = (char) (chars[13] ^ 5);
        chars[1] = (char) (chars[0] ^ 0x22);
        chars[5] = (char) (chars[9] ^ 0x24);
        chars[6] = (char) (chars[3] ^ 0x3d);
        String tag = new String(chars).intern();
        chars = new char[48];
        chars[5] = (char) (0x5907 ^ 0x5975);
        chars[11] = (char) (chars[5] ^ 0x1b);
        chars[33] = (char) (chars[11] ^ 0xc);
        chars[42] = (char) (chars[5] ^ 0x17);
        chars[19] = (char) (chars[42] ^ 0xb);
        chars[35] = (char) (chars[5] ^ 6);
        chars[30] = (char) (chars[35] ^ 1);
        chars[1] = (char) (chars[11] ^ 6);
        chars[7] = (char) (chars[11] ^ 0x1a);
        chars[15] = (char) (chars[33] ^ 4);
        chars[38] = (char) (chars[42] ^ 9);
        chars[27] = (char) (chars[7] ^ 0x49);
        chars[36] = (char) (chars[15] ^ 0x32);
        chars[25] = (char) (chars[1] ^ 0xa);
        chars[28] = (char) (chars[5] ^ 0x52);
        chars[17] = (char) (chars[5] ^ 0x1b);
        chars[2] = (char) (chars[28] ^ 0x72);
        chars[18] = (char) (chars[17] ^ 6);
        chars[12] = (char) (chars[35] ^ 0x11);
        chars[14] = (char) (chars[18] ^ 0x1b);
        chars[24] = (char) (chars[12] ^ 2);
        chars[37] = (char) (chars[17] ^ 0xc);
        chars[47] = (char) (chars[35] ^ 0x4a);
        chars[39] = (char) (chars[5] ^ 0x17);
        chars[46] = (char) (chars[30] ^ 0x58);
        chars[0] = (char) (chars[28] ^ 0x44);
        chars[9] = (char) (chars[1] ^ 0x20);
        chars[45] = (char) (chars[17] ^ 0xd);
        chars[4] = (char) (chars[9] ^ 0x29);
        chars[40] = (char) (chars[14] ^ 0x17);
        chars[3] = (char) (chars[24] ^ 2);
        chars[34] = (char) (chars[42] ^ 0xb);
        chars[43] = (char) (chars[45] ^ 0);
        chars[22] = (char) (chars[14] ^ 0x15);
        chars[32] = (char) (chars[3] ^ 0x17);
        chars[21] = (char) (chars[32] ^ 0x1a);
        chars[10] = (char) (chars[33] ^ 0x17);
        chars[44] = (char) (chars[37] ^ 0x2c);
        chars[16] = (char) (chars[33] ^ 0x11);
        chars[13] = (char) (chars[32] ^ 0x1c);
        chars[26] = (char) (chars[14] ^ 0x10);
        chars[31] = (char) (chars[37] ^ 0x17);
        chars[29] = (char) (chars[4] ^ 5);
        chars[6] = (char) (chars[32] ^ 0x17);
        chars[8] = (char) (chars[19] ^ 6);
        chars[23] = (char) (chars[1] ^ 1);
        chars[20] = (char) (chars[21] ^ 0x2b);
        chars[41] = (char) (chars[18] ^ 0x1b);
        Logger2.debug(tag, new String(chars).intern() + selectedPosition);
        
        // Acts only when the position is a valid adapter index. A value of -1, or an index at or
        // past the adapter count, leaves the detail area as it was.
        if (listAdapter != null && selectedPosition >= 0 && listAdapter.getCount() > selectedPosition) {
            PromotionPagingData item = (PromotionPagingData) listAdapter.getItem(selectedPosition);
            // Keeps selectedId in step with the row shown, so a later loadItems finds the same
            // promotion again.
            selectedId = item.getId();
            try {
                AQuery imageLoader = new AQuery(getActivity());
                WebView webview = (WebView) getView().findViewById(R.id.details_tab2_content_webview);
                // Sets up the detail web view: a wide viewport with overview mode fits the page to
                // the view, and zoom support with the built-in controls lets the user zoom in from
                // there.
                final WebSettings settings = webview.getSettings();
                settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
                settings.setUseWideViewPort(true);
                settings.setLoadWithOverviewMode(true);
                settings.setSupportZoom(true);
                settings.setLoadsImagesAutomatically(true);
                settings.setBuiltInZoomControls(true);
                // webViewClient is inherited from the superclass.
                webview.setWebViewClient(webViewClient);
                // HomeActivity's orientation chooses the image set. Landscape passes the large
                // detail and leaflet images, and portrait passes the big ones. Each branch sends
                // the detail image to BannerUtil.showAlertMessage with one top image id and sets
                // the visibility of the two top image views.
                if (getHomeActivity().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    BannerUtil.showAlertMessage(R.id.topImageLandscape, item.getDetailimagesLarge(), getHomeActivity());
                    imageLoader.id(R.id.topImage).visible();
                    imageLoader.id(R.id.topImageLandscape).gone();
                    BannerUtil.configureWebView(getActivity(), webview, item.getLeafletImageLarge());
                } else {
                    BannerUtil.showAlertMessage(R.id.topImage, item.getDetailimagesBig(), getHomeActivity());
                    imageLoader.id(R.id.topImage).gone();
                    imageLoader.id(R.id.topImageLandscape).visible();
                    BannerUtil.configureWebView(getActivity(), webview, item.getLeafletImageBig());
                }
            } catch (Exception ex) {
            }
        }
    }
    
    public void reloadFromStart() {
        // Logs the type, page and pageSize under a tag built from character codes before the
        // reset, and logs them again after it.
        char[] chars = new char[15];
        chars[0] = (char) (0xffff9b15 ^ 0xffff9b45);
        chars[3] = (char) (chars[0] ^ 0x3d);
        chars[12] = (char) (chars[0] ^ 0x39);
        chars[13] = (char) (chars[0] ^ 0x3c);
        chars[9] = (char) (chars[13] ^ 9);
        chars[11] = (char) (chars[12] ^ 8);
        chars[5] = (char) (chars[11] ^ 0x20);
        chars[2] = (char) (chars[5] ^ 0x2e);
        chars[4] = (char) (chars[9] ^ 0xa);
        chars[1] = (char) (chars[12] ^ 0x1b);
        chars[10] = (char) (chars[12] ^ 0x1d);
        chars[7] = (char) (chars[13] ^ 0x25);
        chars[6] = (char) (chars[5] ^ 0x11);
        chars[14] = (char) (chars[10] ^ 0x32);
        chars[8] = (char) (chars[2] ^ 0x2b);
        String tag = new String(chars).intern();
        chars = new char[20];
        chars[6] = (char) (0xffffdb0b ^ 0xffffdb63);
        chars[18] = (char) (chars[6] ^ 0xf);
        chars[0] = (char) (chars[6] ^ 0x3a);
        chars[11] = (char) (chars[18] ^ 9);
        chars[16] = (char) (chars[18] ^ 6);
        chars[12] = (char) (chars[6] ^ 0xf);
        chars[7] = (char) (chars[6] ^ 0x48);
        chars[9] = (char) (chars[6] ^ 0);
        chars[10] = (char) (chars[11] ^ 0xf);
        chars[8] = (char) (chars[11] ^ 0x2d);
        chars[14] = (char) (chars[11] ^ 0xa);
        chars[3] = (char) (chars[9] ^ 0x1a);
        chars[1] = (char) (chars[7] ^ 0x45);
        chars[4] = (char) (chars[3] ^ 0x17);
        chars[15] = (char) (chars[3] ^ 0x3e);
        chars[13] = (char) (chars[7] ^ 0x45);
        chars[5] = (char) (chars[8] ^ 0x30);
        chars[17] = (char) (chars[7] ^ 0x4e);
        chars[2] = (char) (chars[10] ^ 7);
        chars[19] = (char) (chars[13] ^ 0x45);
        String text = new String(chars).intern();
        String type = showRetryDialog();
        chars = new char[10];
        chars[5] = (char) (0xffffba61 ^ 0xffffba12);
        chars[1] = (char) (chars[5] ^ 0x53);
        chars[2] = (char) (chars[5] ^ 0x1c);
        chars[6] = (char) (chars[5] ^ 0x16);
        chars[4] = (char) (chars[2] ^ 9);
        chars[3] = (char) (chars[6] ^ 3);
        chars[8] = (char) (chars[2] ^ 0x42);
        chars[9] = (char) (chars[5] ^ 0x4d);
        chars[7] = (char) (chars[9] ^ 0x4a);
        chars[0] = (char) (chars[1] ^ 0x1a);
        String pageLabel = new String(chars).intern();
        chars = new char[9];
        chars[3] = (char) (0xffffbedb ^ 0xffffbeb2);
        chars[2] = (char) (chars[3] ^ 5);
        chars[1] = (char) (chars[2] ^ 0x4c);
        chars[6] = (char) (chars[2] ^ 0x18);
        chars[0] = (char) (chars[6] ^ 0x4f);
        chars[5] = (char) (chars[0] ^ 0x52);
        chars[7] = (char) (chars[5] ^ 0x44);
        chars[4] = (char) (chars[1] ^ 0x4d);
        chars[8] = (char) (chars[5] ^ 0x57);
        Logger2.debug(tag, text + type + pageLabel + page + new String(chars).intern() + pageSize);
        
        // The footer title goes back to the loading label. It is null until initViews has run, so
        // the check keeps an early reload from failing here.
        if (loadingTitle != null) {
            loadingTitle.setText(getString(R.string.label_loading));
        }
        // reload every page loaded so far in a single request
        int factor = (int) Math.ceil(((double) page) / 10);
        if (factor <= 0) {
            factor = 1;
        }
        // The current pageSize is multiplied, and the larger value stays in place until
        // resetPaging restores 10. Later scroll loads ask for the larger size and use it in the
        // page % pageSize check.
        pageSize = pageSize * factor;
        // Offset 0 makes onListLoaded replace the list and adapter instead of appending to them.
        page = 0;
        
        chars = new char[15];
        chars[5] = (char) (0x7366 ^ 0x7327);
        chars[1] = (char) (chars[5] ^ 0x33);
        chars[8] = (char) (chars[1] ^ 0x36);
        chars[4] = (char) (chars[1] ^ 0x1d);
        chars[6] = (char) (chars[5] ^ 0x11);
        chars[0] = (char) (chars[5] ^ 0x11);
        chars[7] = (char) (chars[8] ^ 0xd);
        chars[10] = (char) (chars[0] ^ 0x24);
        chars[11] = (char) (chars[0] ^ 0x31);
        chars[9] = (char) (chars[7] ^ 0x2c);
        chars[3] = (char) (chars[8] ^ 0x29);
        chars[13] = (char) (chars[9] ^ 9);
        chars[2] = (char) (chars[3] ^ 2);
        chars[12] = (char) (chars[11] ^ 8);
        chars[14] = (char) (chars[5] ^ 7);
        String reloadTag = new String(chars).intern();
        chars = new char[3];
        chars[1] = (char) (0x786c ^ 0x785d);
        chars[2] = (char) (chars[1] ^ 0x11);
        chars[0] = (char) (chars[2] ^ 3);
        String reloadText = new String(chars).intern();
        String reloadType = showRetryDialog();
        chars = new char[10];
        chars[5] = (char) (0xffffe8fd ^ 0xffffe88e);
        chars[1] = (char) (chars[5] ^ 0x53);
        chars[8] = (char) (chars[1] ^ 0xd);
        chars[7] = (char) (chars[1] ^ 0x54);
        chars[2] = (char) (chars[8] ^ 0x42);
        chars[4] = (char) (chars[2] ^ 9);
        chars[6] = (char) (chars[5] ^ 0x16);
        chars[3] = (char) (chars[5] ^ 0x15);
        chars[9] = (char) (chars[3] ^ 0x58);
        chars[0] = (char) (chars[8] ^ 0x17);
        String reloadPageLabel = new String(chars).intern();
        chars = new char[9];
        chars[0] = (char) (0x78f0 ^ 0x78cb);
        chars[2] = (char) (chars[0] ^ 0x57);
        chars[1] = (char) (chars[2] ^ 0x4c);
        chars[7] = (char) (chars[2] ^ 0x41);
        chars[3] = (char) (chars[0] ^ 0x52);
        chars[4] = (char) (chars[0] ^ 0x56);
        chars[8] = (char) (chars[4] ^ 0x53);
        chars[5] = (char) (chars[2] ^ 5);
        chars[6] = (char) (chars[0] ^ 0x4f);
        Logger2.debug(reloadTag, reloadText + reloadType + reloadPageLabel + page + new String(chars).intern() + pageSize);
        
        cancelListTask();
        // The same re-arming task as in loadAdvertisements: hasMore is set to true before the
        // request, and a dialog is shown during it.
        listTask = new PromotionListTask(getHomeActivity()) {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                hasMore = true;
            }
        };
        listTask.withDialog().executeParallel();
        // Banners are reloaded together with the list when the subclass has advertisements, and
        // failures are reported through an ErrorDialog.
        if (hasAdvertisements()) {
            DataManager.loadBanners(getAdsKey(), new ErrorDialog());
        }
    }
    
    public void readArguments() {
        // getArguments is null when no arguments were set, and then nothing happens.
        final Bundle bundle = getArguments();
        if (bundle != null) {
            char[] chars = new char[10];
            chars[6] = (char) (0xffffcf55 ^ 0xffffcf10);
            chars[0] = (char) (chars[6] ^ 0xe);
            chars[4] = (char) (chars[6] ^ 0xc);
            chars[3] = (char) (chars[0] ^ 0x14);
            chars[1] = (char) (chars[4] ^ 0xc);
            chars[2] = (char) (chars[4] ^ 0x10);
            chars[9] = (char) (chars[3] ^ 0x1b);
            chars[8] = (char) (chars[4] ^ 0);
            chars[5] = (char) (chars[1] ^ 0x11);
            chars[7] = (char) (chars[6] ^ 8);
            // Only when the first key, built from character codes, is present is the string stored
            // under the second key, also built from codes, read and passed to fetchOffset as the
            // id to select.
            if (bundle.containsKey(new String(chars).intern())) {
                chars = new char[10];
                chars[0] = (char) (0xffffdae6 ^ 0xffffdaad);
                chars[6] = (char) (chars[0] ^ 0xe);
                chars[9] = (char) (chars[6] ^ 1);
                chars[2] = (char) (chars[9] ^ 0x1d);
                chars[1] = (char) (chars[2] ^ 0x1c);
                chars[7] = (char) (chars[1] ^ 8);
                chars[4] = (char) (chars[7] ^ 4);
                chars[5] = (char) (chars[1] ^ 0x11);
                chars[8] = (char) (chars[2] ^ 0x10);
                chars[3] = (char) (chars[6] ^ 0x1a);
                fetchOffset(bundle.getString(new String(chars).intern()));
            }
        }
    }
    
    /**
     * Runs after the items are bound; by default the arguments are read again, so a promotion id
     * passed in them is looked up and selected.
     */
    public void onDataRefresh() {
        readArguments();
    }

    public void fetchOffset(final String segment) {
        // Runs one offset lookup at a time, so any unfinished earlier lookup is cancelled first.
        cancelOffsetTask();
        offsetTask = new PromotionOffsetTask(getHomeActivity(), segment) {
            @Override
            protected void onResult(PromotionOffsetData data) {
                // select the requested promotion once the list has been reloaded
                selectedId = segment;
                // resetPaging sets offset 0 and size 10, so loadAdvertisements then fetches a
                // fresh first page. selectedId is what loadItems later searches for. This path
                // also runs when the lookup failed and data is null, because fetchInBackground
                // returns null on errors and retry passes null.
                resetPaging();
                loadAdvertisements();
            }
        };
        // Shown with a dialog, like the full list reloads.
        offsetTask.withDialog().executeParallel();
    }
    
    public void cancelOffsetTask() {
        // A lookup that has already finished is not cancelled. In either case the reference is
        // cleared afterwards.
        if (offsetTask != null && offsetTask.getStatus() != AsyncTask.Status.FINISHED) {
            offsetTask.cancelTask();
        }
        offsetTask = null;
    }
    
    public void resetPaging() {
        // Restores offset 0 and the default size of 10, undoing any larger size set by
        // reloadFromStart.
        page = 0;
        pageSize = 10;
    }
    
    @Override
    public void selectItemAt(int index) {
        // After the superclass handles the selection, the chosen row's id is stored so that
        // loadItems can select it again after a reload. An index at or past the adapter count
        // leaves selectedId unchanged.
        super.selectItemAt(index);
        if (listAdapter != null && listAdapter.getCount() > index) {
            selectedId = ((PromotionPagingData) listAdapter.getItem(index)).getId();
            char[] chars = new char[15];
            chars[11] = (char) (0x26ca ^ 0x26ab);
            chars[3] = (char) (chars[11] ^ 0xc);
            chars[13] = (char) (chars[3] ^ 1);
            chars[1] = (char) (chars[3] ^ 0x1f);
            chars[12] = (char) (chars[1] ^ 0x1b);
            chars[6] = (char) (chars[11] ^ 0x31);
            chars[2] = (char) (chars[13] ^ 3);
            chars[14] = (char) (chars[3] ^ 0x2b);
            chars[7] = (char) (chars[2] ^ 0x26);
            chars[10] = (char) (chars[11] ^ 0x15);
            chars[8] = (char) (chars[10] ^ 0x30);
            chars[9] = (char) (chars[2] ^ 0xa);
            chars[0] = (char) (chars[14] ^ 0x16);
            chars[5] = (char) (chars[14] ^ 7);
            chars[4] = (char) (chars[7] ^ 0x26);
            String tag = new String(chars).intern();
            chars = new char[21];
            chars[17] = (char) (0x2aa2 ^ 0x2acb);
            chars[10] = (char) (chars[17] ^ 0xd);
            chars[7] = (char) (chars[17] ^ 0xa);
            chars[3] = (char) (chars[7] ^ 0x10);
            chars[8] = (char) (chars[3] ^ 7);
            chars[14] = (char) (chars[7] ^ 6);
            chars[12] = (char) (chars[17] ^ 0);
            chars[4] = (char) (chars[12] ^ 0xc);
            chars[16] = (char) (chars[10] ^ 0x44);
            chars[0] = (char) (chars[8] ^ 0x57);
            chars[19] = (char) (chars[8] ^ 0x59);
            chars[2] = (char) (chars[12] ^ 0x49);
            chars[20] = (char) (chars[16] ^ 0x1e);
            chars[9] = (char) (chars[10] ^ 1);
            chars[5] = (char) (chars[9] ^ 9);
            chars[15] = (char) (chars[5] ^ 1);
            chars[1] = (char) (chars[12] ^ 0x5b);
            chars[11] = (char) (chars[20] ^ 0x1e);
            chars[6] = (char) (chars[16] ^ 0x45);
            chars[13] = (char) (chars[9] ^ 0x11);
            chars[18] = (char) (chars[2] ^ 0x44);
            Logger2.debug(tag, new String(chars).intern() + selectedId);
        }
    }

    /**
     * Called at the end of onListLoaded to set the footer and the paging flags. Example: a null
     * result gives hasFirst false and loadingError true, so the retry row shows, hasMore is false
     * and loadAllowed is true for a retry tap. A result of 10 items gives hasMore true,
     * loadAllowed false and no footer rows.
     */
    protected final void setViewState(boolean hasFirst, boolean loadingError) {
        setLoadingVisible(View.GONE);
        setRetryVisible(loadingError ? View.VISIBLE : View.GONE);
        hasMore = hasFirst;
        loadAllowed = loadingError;
    }

    public void onListLoaded(List<PromotionPagingData> result) {
        // A null or empty result leaves page unchanged. Only a non-empty result is bound and added
        // to the offset.
        if (result != null && !result.isEmpty()) {
            int resultSize = result.size();
            // Offset 0 means a first page or a full reload, so the held list and adapter are
            // replaced with new ones built from this result.
            if (page == 0) {
                items = new ArrayList<>();
                items.addAll(result);
                // The new adapter wraps the freshly built items list, and the listAdapter field
                // now points to it for later appends and selection.
                listAdapter = new PromotionListAdapter(getActivity(), items);
                promotionList.setAdapter(listAdapter);
                
                char[] chars = new char[10];
                chars[6] = (char) (0x3ebc ^ 0x3ed9);
                chars[4] = (char) (chars[6] ^ 0x20);
                chars[3] = (char) (chars[6] ^ 0x11);
                chars[2] = (char) (chars[4] ^ 0x36);
                chars[0] = (char) (chars[2] ^ 3);
                chars[5] = (char) (chars[2] ^ 5);
                chars[8] = (char) (chars[5] ^ 2);
                chars[9] = (char) (chars[5] ^ 0x56);
                chars[1] = (char) (chars[8] ^ 0x1b);
                chars[7] = (char) (chars[5] ^ 0x18);
                String tag = new String(chars).intern() + showRetryDialog();
                StringBuilder message = new StringBuilder();
                chars = new char[12];
                chars[0] = (char) (0xffff91a7 ^ 0xffff9184);
                chars[2] = (char) (chars[0] ^ 0x19);
                chars[3] = (char) (chars[2] ^ 0x1a);
                chars[4] = (char) (chars[2] ^ 0x55);
                chars[10] = (char) (chars[4] ^ 0x42);
                chars[9] = (char) (chars[0] ^ 0x57);
                chars[6] = (char) (chars[4] ^ 9);
                chars[5] = (char) (chars[4] ^ 9);
                chars[11] = (char) (chars[4] ^ 0x51);
                chars[1] = (char) (chars[11] ^ 0xf);
                chars[7] = (char) (chars[11] ^ 0x4d);
                chars[8] = (char) (chars[7] ^ 0x16);
                message.append(new String(chars).intern()).append(page);
                chars = new char[14];
                chars[4] = (char) (0xffffc287 ^ 0xffffc2f4);
                chars[12] = (char) (chars[4] ^ 0x5e);
                chars[10] = (char) (chars[4] ^ 9);
                chars[0] = (char) (chars[10] ^ 0x41);
                chars[6] = (char) (chars[12] ^ 0x41);
                chars[11] = (char) (chars[4] ^ 0x16);
                chars[9] = (char) (chars[0] ^ 0x52);
                chars[2] = (char) (chars[4] ^ 1);
                chars[8] = (char) (chars[11] ^ 0x36);
                chars[7] = (char) (chars[0] ^ 0x4f);
                chars[1] = (char) (chars[7] ^ 0x54);
                chars[13] = (char) (chars[6] ^ 0x52);
                chars[3] = (char) (chars[2] ^ 0x17);
                chars[5] = (char) (chars[8] ^ 0x26);
                message.append(new String(chars).intern()).append(resultSize);
                chars = new char[13];
                chars[5] = (char) (0xffffcfd0 ^ 0xffffcfa4);
                chars[3] = (char) (chars[5] ^ 0x37);
                chars[9] = (char) (chars[3] ^ 0x30);
                chars[12] = (char) (chars[5] ^ 0x4a);
                chars[10] = (char) (chars[3] ^ 0x37);
                chars[0] = (char) (chars[5] ^ 0x4f);
                chars[6] = (char) (chars[5] ^ 0x11);
                chars[4] = (char) (chars[5] ^ 0x15);
                chars[11] = (char) (chars[12] ^ 0x13);
                chars[1] = (char) (chars[3] ^ 0x63);
                chars[7] = (char) (chars[6] ^ 0x29);
                chars[2] = (char) (chars[5] ^ 0x19);
                chars[8] = (char) (chars[3] ^ 0x2a);
                message.append(new String(chars).intern());
                if (items == null) {
                    chars = new char[2];
                    chars[0] = (char) (0x70da ^ 0x70f7);
                    chars[1] = (char) (chars[0] ^ 0x1c);
                    message.append(new String(chars).intern());
                } else {
                    message.append(items.size());
                }
                Logger2.debug(tag, message.toString());
            } else {
                // Later pages are appended through the adapter, and the list is told its data
                // changed so it redraws.
                listAdapter.addItems(result);
                listAdapter.notifyDataSetChanged();
                
                char[] chars = new char[10];
                chars[8] = (char) (0xffffec8d ^ 0xffffecf9);
                chars[7] = (char) (chars[8] ^ 0x1a);
                chars[5] = (char) (chars[7] ^ 0x18);
                chars[6] = (char) (chars[8] ^ 0x11);
                chars[9] = (char) (chars[5] ^ 0x56);
                chars[2] = (char) (chars[8] ^ 7);
                chars[3] = (char) (chars[9] ^ 0x54);
                chars[0] = (char) (chars[5] ^ 6);
                chars[4] = (char) (chars[3] ^ 0x31);
                chars[1] = (char) (chars[6] ^ 0xa);
                // The append branch logs page, result size and held count under the same kind of
                // tag as the first-page branch, with the request type added as a suffix.
                String tag = new String(chars).intern() + showRetryDialog();
                StringBuilder message = new StringBuilder();
                chars = new char[12];
                chars[10] = (char) (0x6918 ^ 0x6935);
                chars[9] = (char) (chars[10] ^ 0x59);
                chars[0] = (char) (chars[9] ^ 0x57);
                chars[8] = (char) (chars[10] ^ 0x48);
                chars[11] = (char) (chars[8] ^ 0x5b);
                chars[4] = (char) (chars[8] ^ 0xa);
                chars[6] = (char) (chars[8] ^ 3);
                chars[7] = (char) (chars[11] ^ 0x4d);
                chars[3] = (char) (chars[8] ^ 0x45);
                chars[1] = (char) (chars[3] ^ 0x12);
                chars[2] = (char) (chars[7] ^ 0x49);
                chars[5] = (char) (chars[3] ^ 0x46);
                message.append(new String(chars).intern()).append(page);
                chars = new char[14];
                chars[5] = (char) (0xffffbde3 ^ 0xffffbd96);
                chars[2] = (char) (chars[5] ^ 7);
                chars[12] = (char) (chars[5] ^ 0x58);
                chars[3] = (char) (chars[5] ^ 0x10);
                chars[13] = (char) (chars[3] ^ 0x5b);
                chars[6] = (char) (chars[5] ^ 0x19);
                chars[11] = (char) (chars[2] ^ 0x17);
                chars[7] = (char) (chars[3] ^ 0x11);
                chars[10] = (char) (chars[12] ^ 0x57);
                chars[8] = (char) (chars[13] ^ 0x6d);
                chars[1] = (char) (chars[5] ^ 0x55);
                chars[0] = (char) (chars[2] ^ 0x49);
                chars[9] = (char) (chars[8] ^ 0x3a);
                chars[4] = (char) (chars[8] ^ 0x20);
                message.append(new String(chars).intern()).append(resultSize);
                chars = new char[13];
                chars[0] = (char) (0xffffd08c ^ 0xffffd0b7);
                chars[12] = (char) (chars[0] ^ 5);
                chars[10] = (char) (chars[12] ^ 0x4a);
                chars[11] = (char) (chars[0] ^ 0x16);
                chars[2] = (char) (chars[12] ^ 0x53);
                chars[7] = (char) (chars[12] ^ 0x72);
                chars[6] = (char) (chars[2] ^ 8);
                chars[4] = (char) (chars[10] ^ 0x15);
                chars[9] = (char) (chars[11] ^ 0x5e);
                chars[8] = (char) (chars[6] ^ 0xc);
                chars[3] = (char) (chars[10] ^ 0x37);
                chars[1] = (char) (chars[9] ^ 0x53);
                chars[5] = (char) (chars[10] ^ 0);
                message.append(new String(chars).intern());
                if (items == null) {
                    chars = new char[2];
                    chars[1] = (char) (0x5ff5 ^ 0x5fc4);
                    chars[0] = (char) (chars[1] ^ 0x1c);
                    message.append(new String(chars).intern());
                } else {
                    message.append(items.size());
                }
                Logger2.debug(tag, message.toString());
            }
            // Advances the offset by the number of items actually received. Example: page 20 plus
            // a result of 10 gives 30. A short result of 4 gives 24, which the scroll check 24 %
            // 10 then rejects.
            page += resultSize;
            
            char[] chars = new char[15];
            chars[12] = (char) (0xffff957c ^ 0xffff9515);
            chars[7] = (char) (chars[12] ^ 0x20);
            chars[13] = (char) (chars[7] ^ 0x25);
            chars[6] = (char) (chars[7] ^ 0x19);
            chars[3] = (char) (chars[12] ^ 4);
            chars[14] = (char) (chars[7] ^ 0xf);
            chars[9] = (char) (chars[6] ^ 0x35);
            chars[8] = (char) (chars[9] ^ 0x21);
            chars[2] = (char) (chars[12] ^ 6);
            chars[1] = (char) (chars[12] ^ 0x1b);
            chars[0] = (char) (chars[7] ^ 0x19);
            chars[10] = (char) (chars[12] ^ 0x1d);
            chars[11] = (char) (chars[9] ^ 4);
            chars[5] = (char) (chars[3] ^ 0x2c);
            chars[4] = (char) (chars[5] ^ 0x2e);
            String tag = new String(chars).intern();
            chars = new char[27];
            chars[3] = (char) (0x4611 ^ 0x4670);
            chars[12] = (char) (chars[3] ^ 0x24);
            chars[20] = (char) (chars[3] ^ 7);
            chars[6] = (char) (chars[20] ^ 0x12);
            chars[21] = (char) (chars[20] ^ 0);
            chars[22] = (char) (chars[20] ^ 0x15);
            chars[24] = (char) (chars[22] ^ 7);
            chars[7] = (char) (chars[24] ^ 0x54);
            chars[14] = (char) (chars[24] ^ 0x11);
            chars[4] = (char) (chars[20] ^ 0x13);
            chars[26] = (char) (chars[6] ^ 0x4a);
            chars[25] = (char) (chars[26] ^ 0x13);
            chars[11] = (char) (chars[3] ^ 0x15);
            chars[16] = (char) (chars[21] ^ 0x12);
            chars[8] = (char) (chars[11] ^ 4);
            chars[23] = (char) (chars[14] ^ 0);
            chars[9] = (char) (chars[14] ^ 0xa);
            chars[5] = (char) (chars[9] ^ 3);
            chars[1] = (char) (chars[25] ^ 0x48);
            chars[19] = (char) (chars[5] ^ 3);
            chars[13] = (char) (chars[1] ^ 0x13);
            chars[15] = (char) (chars[20] ^ 8);
            chars[0] = (char) (chars[5] ^ 8);
            chars[10] = (char) (chars[3] ^ 0x12);
            chars[2] = (char) (chars[12] ^ 0x23);
            chars[18] = (char) (chars[16] ^ 0x54);
            chars[17] = (char) (chars[11] ^ 0x4e);
            Logger2.debug(tag, new String(chars).intern() + page);
        } else {
            // A null or empty result is logged as an error, and a short marker in the message
            // tells the two cases apart.
            char[] chars = new char[15];
            chars[1] = (char) (0xffff8bd2 ^ 0xffff8ba0);
            chars[4] = (char) (chars[1] ^ 0x1d);
            chars[11] = (char) (chars[1] ^ 0x13);
            chars[3] = (char) (chars[11] ^ 0xc);
            chars[12] = (char) (chars[11] ^ 8);
            chars[0] = (char) (chars[3] ^ 0x3d);
            chars[2] = (char) (chars[0] ^ 0x3f);
            chars[9] = (char) (chars[11] ^ 4);
            chars[13] = (char) (chars[1] ^ 0x1e);
            chars[10] = (char) (chars[9] ^ 0x11);
            chars[14] = (char) (chars[10] ^ 0x32);
            chars[7] = (char) (chars[14] ^ 0xf);
            chars[6] = (char) (chars[3] ^ 0x3d);
            chars[5] = (char) (chars[14] ^ 7);
            chars[8] = (char) (chars[11] ^ 0x25);
            String tag = new String(chars).intern();
            StringBuilder message = new StringBuilder();
            chars = new char[36];
            chars[24] = (char) (0x5fdb ^ 0x5fe1);
            chars[16] = (char) (chars[24] ^ 0x55);
            chars[35] = (char) (chars[16] ^ 0x4f);
            chars[2] = (char) (chars[35] ^ 0x42);
            chars[30] = (char) (chars[35] ^ 0x4c);
            chars[6] = (char) (chars[30] ^ 0x4c);
            chars[20] = (char) (chars[6] ^ 0x56);
            chars[4] = (char) (chars[16] ^ 0xa);
            chars[32] = (char) (chars[6] ^ 0);
            chars[31] = (char) (chars[2] ^ 0x16);
            chars[21] = (char) (chars[31] ^ 0x11);
            chars[26] = (char) (chars[31] ^ 6);
            chars[23] = (char) (chars[6] ^ 0x54);
            chars[29] = (char) (chars[31] ^ 1);
            chars[17] = (char) (chars[31] ^ 7);
            chars[3] = (char) (chars[21] ^ 9);
            chars[34] = (char) (chars[24] ^ 0x49);
            chars[11] = (char) (chars[20] ^ 3);
            chars[0] = (char) (chars[16] ^ 0x1b);
            chars[14] = (char) (chars[34] ^ 0x53);
            chars[1] = (char) (chars[16] ^ 0xe);
            chars[7] = (char) (chars[3] ^ 8);
            chars[25] = (char) (chars[14] ^ 0);
            chars[12] = (char) (chars[6] ^ 0x4c);
            chars[18] = (char) (chars[30] ^ 0x18);
            chars[8] = (char) (chars[16] ^ 0xa);
            chars[15] = (char) (chars[24] ^ 0x4a);
            chars[33] = (char) (chars[14] ^ 0x49);
            chars[5] = (char) (chars[29] ^ 1);
            chars[19] = (char) (chars[25] ^ 0x65);
            chars[10] = (char) (chars[24] ^ 0x5b);
            chars[22] = (char) (chars[11] ^ 0x1b);
            chars[13] = (char) (chars[10] ^ 0x15);
            chars[28] = (char) (chars[20] ^ 5);
            chars[27] = (char) (chars[30] ^ 9);
            chars[9] = (char) (chars[18] ^ 0x12);
            message.append(new String(chars).intern());
            if (result == null) {
                chars = new char[4];
                chars[0] = (char) (0xfffff064 ^ 0xfffff00a);
                chars[3] = (char) (chars[0] ^ 2);
                chars[1] = (char) (chars[0] ^ 0x1b);
                chars[2] = (char) (chars[3] ^ 0);
            } else {
                chars = new char[5];
                chars[1] = (char) (0xffff8524 ^ 0xffff8549);
                chars[2] = (char) (chars[1] ^ 0x1d);
                chars[3] = (char) (chars[1] ^ 0x19);
                chars[4] = (char) (chars[2] ^ 9);
                chars[0] = (char) (chars[2] ^ 0x15);
            }
            Logger2.error(tag, message.append(new String(chars).intern()).toString());
            // Keeps the list from being left without an adapter. An existing listAdapter is
            // attached again with its rows, or an empty one is created if there is none.
            if (promotionList != null && promotionList.getAdapter() == null) {
                if (listAdapter == null) {
                    listAdapter = new PromotionListAdapter(getActivity(), new ArrayList<PromotionPagingData>());
                }
                promotionList.setAdapter(listAdapter);
            }
        }
        
        // True only for a non-empty result whose size is a multiple of 10: 10 or 20 gives true,
        // while 7, 0 or null gives false. The test uses 10 rather than pageSize, so a reload of 30
        // that returns 30 items still counts as a full page.
        boolean hasFirst = result != null
                && (result.size() == 10
                || result.size() != 0 && result.size() % 10 == 0);
        // A null result counts as a failure and enables retry. An empty list counts as a normal
        // end, so no retry row is shown and loadAllowed is false.
        setViewState(hasFirst, result == null);
    }

    public void setLoadingVisible(int visibility) {
        // Does nothing until initViews has inflated the footer.
        if (loadingLayout != null) {
            loadingLayout.setVisibility(visibility);
        }
    }

    public void setRetryVisible(int visibility) {
        if (retryLayout != null) {
            retryLayout.setVisibility(visibility);
        }
    }

    public void updateSelection() {
        // Logs whether the adapter has rows, along with the current selectedPosition.
        char[] chars = new char[10];
        chars[2] = (char) (0xffff84cb ^ 0xffff8482);
        chars[0] = (char) (chars[2] ^ 8);
        chars[7] = (char) (chars[0] ^ 0x28);
        chars[3] = (char) (chars[7] ^ 0x2d);
        chars[1] = (char) (chars[3] ^ 0x14);
        chars[6] = (char) (chars[3] ^ 0x25);
        chars[4] = (char) (chars[2] ^ 0x2c);
        chars[8] = (char) (chars[4] ^ 9);
        chars[9] = (char) (chars[4] ^ 0x45);
        chars[5] = (char) (chars[3] ^ 0x30);
        String tag = new String(chars).intern() + showRetryDialog();
        StringBuilder message = new StringBuilder();
        chars = new char[53];
        chars[48] = (char) (0xffffb0f3 ^ 0xffffb086);
        chars[40] = (char) (chars[48] ^ 0);
        chars[43] = (char) (chars[40] ^ 0x55);
        chars[6] = (char) (chars[40] ^ 0x31);
        chars[13] = (char) (chars[43] ^ 0x41);
        chars[11] = (char) (chars[48] ^ 0x19);
        chars[28] = (char) (chars[40] ^ 0x14);
        chars[20] = (char) (chars[13] ^ 4);
        chars[30] = (char) (chars[11] ^ 0x18);
        chars[14] = (char) (chars[48] ^ 0x12);
        chars[35] = (char) (chars[28] ^ 0xe);
        chars[25] = (char) (chars[11] ^ 0x4c);
        chars[42] = (char) (chars[35] ^ 3);
        chars[50] = (char) (chars[14] ^ 0xb);
        chars[37] = (char) (chars[40] ^ 0x55);
        chars[27] = (char) (chars[28] ^ 5);
        chars[2] = (char) (chars[30] ^ 0x10);
        chars[47] = (char) (chars[43] ^ 0x4e);
        chars[3] = (char) (chars[35] ^ 0xe);
        chars[18] = (char) (chars[3] ^ 8);
        chars[12] = (char) (chars[18] ^ 0x39);
        chars[29] = (char) (chars[35] ^ 0x1f);
        chars[10] = (char) (chars[20] ^ 0xc);
        chars[39] = (char) (chars[40] ^ 4);
        chars[4] = (char) (chars[10] ^ 0x1d);
        chars[17] = (char) (chars[18] ^ 0x49);
        chars[52] = (char) (chars[2] ^ 0x5a);
        chars[31] = (char) (chars[37] ^ 0x45);
        chars[36] = (char) (chars[3] ^ 0x15);
        chars[5] = (char) (chars[25] ^ 0x45);
        chars[22] = (char) (chars[29] ^ 0x50);
        chars[46] = (char) (chars[28] ^ 0x41);
        chars[0] = (char) (chars[35] ^ 0x1a);
        chars[21] = (char) (chars[5] ^ 8);
        chars[9] = (char) (chars[17] ^ 0x41);
        chars[26] = (char) (chars[52] ^ 0x5f);
        chars[32] = (char) (chars[50] ^ 0x1e);
        chars[15] = (char) (chars[26] ^ 4);
        chars[33] = (char) (chars[2] ^ 0x44);
        chars[34] = (char) (chars[17] ^ 0x4e);
        chars[44] = (char) (chars[22] ^ 0x54);
        chars[1] = (char) (chars[28] ^ 0x11);
        chars[45] = (char) (chars[0] ^ 0x1a);
        chars[16] = (char) (chars[36] ^ 0x4e);
        chars[51] = (char) (chars[17] ^ 0xd);
        chars[19] = (char) (chars[18] ^ 0x1d);
        chars[38] = (char) (chars[12] ^ 0x35);
        chars[24] = (char) (chars[35] ^ 1);
        chars[41] = (char) (chars[30] ^ 0x15);
        chars[7] = (char) (chars[39] ^ 0x14);
        chars[23] = (char) (chars[5] ^ 0xc);
        chars[49] = (char) (chars[16] ^ 0x56);
        chars[8] = (char) (chars[34] ^ 0x1a);
        message.append(new String(chars).intern()).append(listAdapter != null && listAdapter.getCount() > 0);
        chars = new char[21];
        chars[3] = (char) (0xffffce64 ^ 0xffffce11);
        chars[10] = (char) (chars[3] ^ 0x10);
        chars[6] = (char) (chars[10] ^ 0);
        chars[15] = (char) (chars[6] ^ 0);
        chars[7] = (char) (chars[6] ^ 0xb);
        chars[5] = (char) (chars[10] ^ 0x17);
        chars[1] = (char) (chars[10] ^ 0x45);
        chars[9] = (char) (chars[3] ^ 0x26);
        chars[16] = (char) (chars[5] ^ 0x16);
        chars[18] = (char) (chars[15] ^ 1);
        chars[11] = (char) (chars[15] ^ 9);
        chars[8] = (char) (chars[5] ^ 6);
        chars[12] = (char) (chars[1] ^ 0x45);
        chars[4] = (char) (chars[10] ^ 0x17);
        chars[0] = (char) (chars[18] ^ 0x5f);
        chars[19] = (char) (chars[4] ^ 0x5f);
        chars[13] = (char) (chars[0] ^ 0x58);
        chars[20] = (char) (chars[8] ^ 0x4a);
        chars[14] = (char) (chars[3] ^ 1);
        chars[2] = (char) (chars[14] ^ 0x17);
        chars[17] = (char) (chars[2] ^ 0x2a);
        Logger2.debug(tag, message.append(new String(chars).intern()).append(selectedPosition).toString());
        // If the position is past the end, the first row is shown instead. A value of -1 or an
        // empty adapter shows nothing. Example: selectedPosition 12 with 10 rows shows row 0.
        if (listAdapter != null && listAdapter.getCount() > 0 && selectedPosition > -1) {
            if (selectedPosition >= listAdapter.getCount()) {
                selectedPosition = 0;
            }
            showItemDetail(listAdapter.getItem(selectedPosition));
        }
    }

    public void updateContent() {
        // Binds and selects the held items first. Then it loads banners, or hides the banner
        // flipper when the subclass has no advertisements.
        loadItems();
        if (hasAdvertisements()) {
            DataManager.loadBanners(getAdsKey(), new ErrorDialog());
        } else if (getView() != null
                && getView().findViewById(R.id.adv_flipper) != null) {
            getView().findViewById(R.id.adv_flipper).setVisibility(View.GONE);
        }
    }
    
    protected void cancelListTask() {
        // A task that has already finished is not cancelled. In either case the reference is
        // cleared, so the next start begins from a clean state.
        if (listTask != null && listTask.getStatus() != AsyncTask.Status.FINISHED) {
            listTask.cancelTask();
        }
        listTask = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        
        // Removing all callbacks and messages drops a next-page runnable still waiting out its
        // 1000 ms delay, so it cannot start a task after destruction.
        pageHandler.removeCallbacksAndMessages(null);
        // Both background tasks are cancelled before the list data is released.
        cancelOffsetTask();
        cancelListTask();
        listAdapter = null;
        items = null;
    }
    
    /**
     * List fetch for the current page and pageSize. Its result always passes through onListLoaded,
     * and retry feeds null into it, which shows the retry row.
     */
    public class PromotionListTask extends ManagedAsyncTask<Void, Void, List<PromotionPagingData>> {

        public PromotionListTask(Context context) {
            // Registers the task with ManagedAsyncTask under DataManager.REQUEST_PROMOTION_LIST.
            super(context, DataManager.REQUEST_PROMOTION_LIST);
        }

        @Override
        protected List<PromotionPagingData> fetchInBackground(Void... params) throws Exception {
            char[] chars = new char[15];
            chars[8] = (char) (0x1052 ^ 0x1016);
            chars[6] = (char) (chars[8] ^ 0x14);
            chars[13] = (char) (chars[8] ^ 0x28);
            chars[12] = (char) (chars[6] ^ 0x39);
            chars[3] = (char) (chars[6] ^ 0x3d);
            chars[10] = (char) (chars[8] ^ 0x30);
            chars[7] = (char) (chars[6] ^ 0x19);
            chars[9] = (char) (chars[3] ^ 8);
            chars[0] = (char) (chars[8] ^ 0x14);
            chars[5] = (char) (chars[8] ^ 5);
            chars[1] = (char) (chars[13] ^ 0x1e);
            chars[2] = (char) (chars[7] ^ 0x26);
            chars[11] = (char) (chars[10] ^ 0x15);
            chars[14] = (char) (chars[11] ^ 0x27);
            chars[4] = (char) (chars[9] ^ 0xa);
            String tag = new String(chars).intern();
            chars = new char[31];
            chars[10] = (char) (0x4f9 ^ 0x496);
            chars[14] = (char) (chars[10] ^ 0x55);
            chars[24] = (char) (chars[10] ^ 0x4f);
            chars[9] = (char) (chars[14] ^ 0x48);
            chars[4] = (char) (chars[10] ^ 0x2d);
            chars[29] = (char) (chars[10] ^ 0x42);
            chars[25] = (char) (chars[29] ^ 0x59);
            chars[8] = (char) (chars[24] ^ 0x47);
            chars[21] = (char) (chars[25] ^ 0x15);
            chars[16] = (char) (chars[14] ^ 0x7b);
            chars[26] = (char) (chars[16] ^ 0x38);
            chars[6] = (char) (chars[10] ^ 0xc);
            chars[5] = (char) (chars[6] ^ 2);
            chars[12] = (char) (chars[5] ^ 0xf);
            chars[22] = (char) (chars[26] ^ 0xd);
            chars[18] = (char) (chars[22] ^ 0x3d);
            chars[27] = (char) (chars[12] ^ 0x1e);
            chars[30] = (char) (chars[25] ^ 0x4a);
            chars[23] = (char) (chars[18] ^ 0x28);
            chars[20] = (char) (chars[27] ^ 0x14);
            chars[11] = (char) (chars[14] ^ 0x4f);
            chars[28] = (char) (chars[30] ^ 0x5b);
            chars[3] = (char) (chars[20] ^ 0xa);
            chars[13] = (char) (chars[29] ^ 0x49);
            chars[17] = (char) (chars[30] ^ 0x6e);
            chars[15] = (char) (chars[29] ^ 0xd);
            chars[7] = (char) (chars[27] ^ 0x1b);
            chars[2] = (char) (chars[20] ^ 0x2d);
            chars[0] = (char) (chars[5] ^ 5);
            chars[19] = (char) (chars[4] ^ 0x62);
            chars[1] = (char) (chars[19] ^ 0x4f);
            // Logs the request type under a tag built from character codes before the request is
            // chosen.
            Logger2.debug(tag, new String(chars).intern() + showRetryDialog());
            chars = new char[14];
            chars[6] = (char) (0x32ad ^ 0x32d8);
            chars[11] = (char) (chars[6] ^ 0x13);
            chars[10] = (char) (chars[11] ^ 0);
            chars[3] = (char) (chars[11] ^ 0x14);
            chars[1] = (char) (chars[6] ^ 0x10);
            chars[0] = (char) (chars[10] ^ 0x1f);
            chars[7] = (char) (chars[10] ^ 8);
            chars[9] = (char) (chars[3] ^ 0x3d);
            chars[8] = (char) (chars[1] ^ 1);
            chars[5] = (char) (chars[11] ^ 9);
            chars[2] = (char) (chars[11] ^ 7);
            chars[13] = (char) (chars[11] ^ 0x14);
            chars[12] = (char) (chars[13] ^ 0x17);
            chars[4] = (char) (chars[0] ^ 0x2b);
            PromotionAPIData<List<PromotionPagingData>> wsData = null;
            // The type is compared with a fixed string built from character codes. On a match, the
            // filtered call also sends getExtraKey and getExtraValue. Any other non-empty type
            // uses the plain call, and both calls send page and pageSize as strings. An empty type
            // skips both calls, and the task returns null, which onListLoaded treats as a failure.
            if (new String(chars).intern().equals(showRetryDialog())) {
                wsData = DataManager.getInstance().getFilteredPromotions(showRetryDialog(), Integer.toString(page),
                        Integer.toString(pageSize), getExtraKey(), getExtraValue());
            } else {
                if (!"".equals(showRetryDialog())) {
                    wsData = DataManager.getInstance().getPromotions(showRetryDialog(), Integer.toString(page),
                            Integer.toString(pageSize));
                }
            }
            // A null response object becomes a null result rather than an exception.
            return wsData != null ? wsData.getResult() : null;
        }

        @Override
        protected void onResult(List<PromotionPagingData> result) {
            char[] chars = new char[15];
            chars[2] = (char) (0x9a ^ 0xf5);
            chars[11] = (char) (chars[2] ^ 0xe);
            chars[8] = (char) (chars[11] ^ 0x25);
            chars[4] = (char) (chars[11] ^ 0xe);
            chars[0] = (char) (chars[11] ^ 0x31);
            chars[5] = (char) (chars[0] ^ 0x11);
            chars[9] = (char) (chars[11] ^ 4);
            chars[1] = (char) (chars[0] ^ 0x22);
            chars[13] = (char) (chars[0] ^ 0x3c);
            chars[6] = (char) (chars[8] ^ 0x14);
            chars[7] = (char) (chars[2] ^ 0x26);
            chars[10] = (char) (chars[4] ^ 0x1b);
            chars[14] = (char) (chars[7] ^ 0xf);
            chars[3] = (char) (chars[8] ^ 0x29);
            chars[12] = (char) (chars[6] ^ 0x39);
            String tag = new String(chars).intern();
            StringBuilder message = new StringBuilder();
            chars = new char[21];
            chars[1] = (char) (0x7a43 ^ 0x7a60);
            chars[7] = (char) (chars[1] ^ 0x42);
            chars[11] = (char) (chars[1] ^ 0x18);
            chars[16] = (char) (chars[1] ^ 0x56);
            chars[14] = (char) (chars[16] ^ 0x10);
            chars[4] = (char) (chars[1] ^ 0x47);
            chars[17] = (char) (chars[11] ^ 0x57);
            chars[20] = (char) (chars[17] ^ 0x52);
            chars[8] = (char) (chars[1] ^ 0x56);
            chars[19] = (char) (chars[4] ^ 0x49);
            chars[0] = (char) (chars[1] ^ 0);
            chars[6] = (char) (chars[17] ^ 0xa);
            chars[15] = (char) (chars[0] ^ 0x50);
            chars[12] = (char) (chars[19] ^ 0xd);
            chars[3] = (char) (chars[4] ^ 0x44);
            chars[18] = (char) (chars[19] ^ 0x59);
            chars[9] = (char) (chars[19] ^ 0x41);
            chars[13] = (char) (chars[9] ^ 0x1e);
            chars[5] = (char) (chars[1] ^ 0x46);
            chars[2] = (char) (chars[1] ^ 0x12);
            chars[10] = (char) (chars[8] ^ 1);
            message.append(new String(chars).intern());
            if (result == null) {
                chars = new char[4];
                chars[2] = (char) (0xfffff414 ^ 0xfffff478);
                chars[0] = (char) (chars[2] ^ 2);
                chars[3] = (char) (chars[0] ^ 2);
                chars[1] = (char) (chars[2] ^ 0x19);
                message.append(new String(chars).intern());
            } else {
                chars = new char[6];
                chars[0] = (char) (0xffffaa13 ^ 0xffffaa60);
                chars[5] = (char) (chars[0] ^ 0x4e);
                chars[3] = (char) (chars[5] ^ 0x58);
                chars[1] = (char) (chars[0] ^ 0x1a);
                chars[2] = (char) (chars[0] ^ 9);
                chars[4] = (char) (chars[0] ^ 0x4e);
                message.append(new String(chars).intern() + result.size());
            }
            Logger2.debug(tag, message.toString());
            // Logs the outcome first and then passes the list on. onListLoaded does all the
            // binding and paging.
            onListLoaded(result);
        }

        @Override
        protected void onCancelled() {
            // Only defers to the superclass.
            super.onCancelled();
        }

        @Override
        public void retry() {
            // Does not fetch again. It reports a failure, so the footer shows the retry row and
            // loadAllowed allows a manual load.
            onResult(null);
        }
    }
    
    /**
     * Row adapter over the promotions received page by page; each row is bound by bindItem.
     */
    public class PromotionAPIListAdapter extends PromotionListAdapter {

        /**
         * Passes the context and rows straight to PromotionListAdapter.
         */
        public PromotionAPIListAdapter(Context context, List<PromotionPagingData> items) {
            super(context, items);
        }
    }

    /**
     * Looks up offset data for one promotion id. fetchOffset subclasses it so that, when the
     * lookup ends, the list is reloaded and that id is selected.
     */
    protected class PromotionOffsetTask extends ManagedAsyncTask<Void, Void, PromotionOffsetData> {

        /**
         * Id sent to getPromotionOffset. It is set once in the constructor.
         */
        private String offsetId;

        public PromotionOffsetTask(Context context, String offsetId) {
            super(context, DataManager.REQUEST_PROMOTION_OFFSET);
            this.offsetId = offsetId;
        }

        @Override
        protected PromotionOffsetData fetchInBackground(Void... params) {
            PromotionOffsetData data;
            try {
                // The response's result is cast to PromotionOffsetData. Any exception, including a
                // failed cast or a null response, is logged as a warning and becomes a null
                // result.
                data = (PromotionOffsetData) DataManager.getInstance().getPromotionOffset(offsetId).getResult();
            } catch (Exception ex) {
                char[] chars = new char[15];
                chars[0] = (char) (0xffffd325 ^ 0xffffd375);
                chars[3] = (char) (chars[0] ^ 0x3d);
                chars[13] = (char) (chars[0] ^ 0x3c);
                chars[5] = (char) (chars[13] ^ 0x2d);
                chars[12] = (char) (chars[0] ^ 0x39);
                chars[6] = (char) (chars[3] ^ 0x3d);
                chars[4] = (char) (chars[0] ^ 0x3f);
                chars[11] = (char) (chars[6] ^ 0x31);
                chars[2] = (char) (chars[11] ^ 0xe);
                chars[10] = (char) (chars[13] ^ 0x18);
                chars[8] = (char) (chars[11] ^ 0x25);
                chars[9] = (char) (chars[2] ^ 0xa);
                chars[14] = (char) (chars[4] ^ 0x29);
                chars[1] = (char) (chars[2] ^ 0x1d);
                chars[7] = (char) (chars[5] ^ 8);
                String tag = new String(chars).intern();
                chars = new char[64];
                chars[25] = (char) (0x1fda ^ 0x1fbe);
                chars[13] = (char) (chars[25] ^ 5);
                chars[16] = (char) (chars[25] ^ 0x2b);
                chars[30] = (char) (chars[13] ^ 0x41);
                chars[7] = (char) (chars[25] ^ 0xb);
                chars[62] = (char) (chars[25] ^ 8);
                chars[47] = (char) (chars[62] ^ 0xf);
                chars[61] = (char) (chars[13] ^ 0x14);
                chars[9] = (char) (chars[7] ^ 6);
                chars[19] = (char) (chars[47] ^ 0x10);
                chars[39] = (char) (chars[19] ^ 0x14);
                chars[27] = (char) (chars[62] ^ 0xd);
                chars[63] = (char) (chars[61] ^ 1);
                chars[57] = (char) (chars[27] ^ 0x41);
                chars[29] = (char) (chars[7] ^ 4);
                chars[36] = (char) (chars[62] ^ 0xd);
                chars[41] = (char) (chars[62] ^ 3);
                chars[37] = (char) (chars[9] ^ 0xa);
                chars[31] = (char) (chars[7] ^ 0xb);
                chars[33] = (char) (chars[61] ^ 0x3c);
                chars[46] = (char) (chars[47] ^ 0x43);
                chars[2] = (char) (chars[62] ^ 0x18);
                chars[10] = (char) (chars[2] ^ 0x1b);
                chars[15] = (char) (chars[31] ^ 5);
                chars[43] = (char) (chars[7] ^ 1);
                chars[26] = (char) (chars[39] ^ 0x33);
                chars[5] = (char) (chars[46] ^ 0x4f);
                chars[55] = (char) (chars[19] ^ 0x16);
                chars[32] = (char) (chars[36] ^ 0xe);
                chars[50] = (char) (chars[37] ^ 0xd);
                chars[11] = (char) (chars[61] ^ 0x1b);
                chars[24] = (char) (chars[41] ^ 0x26);
                chars[23] = (char) (chars[33] ^ 0x30);
                chars[14] = (char) (chars[23] ^ 0xd);
                chars[51] = (char) (chars[31] ^ 0xb);
                chars[22] = (char) (chars[36] ^ 0x23);
                chars[56] = (char) (chars[19] ^ 7);
                chars[12] = (char) (chars[2] ^ 0x30);
                chars[8] = (char) (chars[29] ^ 0x1f);
                chars[45] = (char) (chars[47] ^ 0x59);
                chars[38] = (char) (chars[10] ^ 4);
                chars[17] = (char) (chars[38] ^ 0xd);
                chars[4] = (char) (chars[47] ^ 0x11);
                chars[0] = (char) (chars[23] ^ 0x3e);
                chars[48] = (char) (chars[38] ^ 0xa);
                chars[53] = (char) (chars[46] ^ 0);
                chars[52] = (char) (chars[26] ^ 0x20);
                chars[59] = (char) (chars[22] ^ 0x27);
                chars[21] = (char) (chars[46] ^ 0x54);
                chars[3] = (char) (chars[15] ^ 0x31);
                chars[20] = (char) (chars[47] ^ 6);
                chars[44] = (char) (chars[21] ^ 0x10);
                chars[6] = (char) (chars[5] ^ 2);
                chars[1] = (char) (chars[11] ^ 0xb);
                chars[49] = (char) (chars[53] ^ 0x4e);
                chars[35] = (char) (chars[22] ^ 0);
                chars[58] = (char) (chars[30] ^ 0x52);
                chars[60] = (char) (chars[63] ^ 7);
                chars[42] = (char) (chars[16] ^ 0x3a);
                chars[54] = (char) (chars[61] ^ 0x12);
                chars[40] = (char) (chars[57] ^ 0x52);
                chars[18] = (char) (chars[13] ^ 7);
                chars[34] = (char) (chars[0] ^ 0x29);
                chars[28] = (char) (chars[49] ^ 0x1d);
                Logger2.warn(tag, new String(chars).intern());
                data = null;
            }
            return data;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        public void retry() {
            // Reports a null result. In the version made by fetchOffset, the reload and
            // reselection still run.
            onResult(null);
        }
    }

    @Override
    public boolean shouldLoadRemote() {
        // Returns false in every subclass that does not override it.
        return false;
    }

    /**
     * Extra filter key, null by default. Only the filtered request sends it, and subclasses may
     * override it.
     */
    public String getExtraKey() {
        return null;
    }

    /**
     * Extra filter value, null by default. It is paired with getExtraKey in the filtered request.
     */
    public String getExtraValue() {
        return null;
    }

    /**
     * Keeps the items whose isValid is true, in input order. It returns null for null or empty
     * input but an empty list when every item fails the check. onListLoaded treats those two
     * results differently if either is passed to it.
     */
    protected List<PromotionPagingData> filterValid(List<PromotionPagingData> data) {
        List<PromotionPagingData> itemList = new ArrayList<PromotionPagingData>();

        if (data != null && data.size() > 0) {
            for (PromotionPagingData item : data) {
                if (item.isValid()) {
                    itemList.add(item);
                }
            }
        } else {
            return null;
        }

        return itemList;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The superclass handles the change first, then the new hidden state is logged at verbose
        // level.
        super.onHiddenChanged(hidden);
        char[] chars = new char[15];
        chars[9] = (char) (0xffffa5a0 ^ 0xffffa5c5);
        chars[4] = (char) (chars[9] ^ 0xa);
        chars[14] = (char) (chars[4] ^ 0x29);
        chars[10] = (char) (chars[9] ^ 0x11);
        chars[7] = (char) (chars[9] ^ 0x2c);
        chars[1] = (char) (chars[14] ^ 0x34);
        chars[13] = (char) (chars[1] ^ 0x1e);
        chars[12] = (char) (chars[13] ^ 5);
        chars[6] = (char) (chars[13] ^ 0x3c);
        chars[0] = (char) (chars[14] ^ 0x16);
        chars[5] = (char) (chars[1] ^ 0x33);
        chars[3] = (char) (chars[10] ^ 0x19);
        chars[11] = (char) (chars[9] ^ 4);
        chars[2] = (char) (chars[7] ^ 0x26);
        chars[8] = (char) (chars[10] ^ 0x30);
        String tag = new String(chars).intern();
        chars = new char[13];
        chars[10] = (char) (0x7bb0 ^ 0x7bde);
        chars[8] = (char) (chars[10] ^ 0xa);
        chars[0] = (char) (chars[10] ^ 0x4d);
        chars[7] = (char) (chars[10] ^ 0xa);
        chars[4] = (char) (chars[10] ^ 0);
        chars[1] = (char) (chars[7] ^ 0x54);
        chars[12] = (char) (chars[0] ^ 3);
        chars[3] = (char) (chars[12] ^ 0x4f);
        chars[2] = (char) (chars[10] ^ 0x4e);
        chars[6] = (char) (chars[1] ^ 0x59);
        chars[9] = (char) (chars[6] ^ 0xc);
        chars[11] = (char) (chars[9] ^ 0x5f);
        chars[5] = (char) (chars[7] ^ 0x2c);
        Logger2.verbose(tag, new String(chars).intern() + hidden);
        // Hiding resets the banner flipper when one exists. Showing the fragment again refreshes
        // the banner manager.
        if (hidden) {
            if (getBannerFlipper() != null) {
                BannerController.resetFlipper(getBannerFlipper(), getActivity());
            }
        } else {
            bannerManager.refresh();
        }
    }
}
