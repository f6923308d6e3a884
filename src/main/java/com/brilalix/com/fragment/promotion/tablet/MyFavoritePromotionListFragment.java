/*
 * Lists the promotions whose ids are kept in a local favourite store, fetching their details by
 * id. A load starts in reloadFromStart or loadAdvertisements; each cancels the tracked
 * FavouriteLoadTask and starts a new one. The task's prepare fills favouriteMap from the store,
 * fetchPromotions requests promotions for the map's keys, and applyResult hands the list to
 * onListLoaded, which rebuilds items and the adapter. favouriteMap is the shared state:
 * favouriteKeys and toggleFavorite read it to add or remove the selected item. Lifecycle hooks
 * send event keys to a background dispatcher, and every log tag and message is assembled character
 * by character at run time.
 */
package com.brilalix.com.fragment.promotion.tablet;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;

import com.brilalix.com.ManagedAsyncTask;
import com.brilalix.com.R;
import com.brilalix.com.data.PromotionAPIData;
import com.brilalix.com.data.PromotionPagingData;
import com.brilalix.com.manager.DataManager;
import com.brilalix.com.util.BackgroundTasks;
import com.brilalix.com.util.Logger2;
import com.ixdario.uaf.offlineauth.FavoriteStore;
import com.ixdario.uaf.offlineauth.FavoriteRecord;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Overrides the superclass's loading hooks so the list comes from stored favourite ids, not paged
 * remote results. shouldLoadRemote returns false, and both the full reload and the delayed
 * next-page call start the same FavouriteLoadTask.
 */
public class MyFavoritePromotionListFragment extends PromotionAPIDetailFragment {
    /**
     * The load currently in flight. cancelListTask cancels it if it is unfinished and always sets
     * it to null. Every start path calls cancelListTask before assigning a new task, so only the
     * newest load is tracked.
     */
    protected MyFavoritePromotionListFragment.FavouriteLoadTask loadTask;
    /**
     * Maps each stored record id to its stored type, in store order, because LinkedHashMap keeps
     * insertion order. Only FavouriteLoadTask.prepare assigns it, with a new map whenever the
     * store returns records. When the store returns nothing, the previous map stays as it was.
     */
    private LinkedHashMap<String, String> favouriteMap;

    /**
     * Same result as favouriteKeys: the stored type at index 0 and the id at index 1, or null when
     * the item's id has no entry in favouriteMap.
     */
    @Override
    public String[] getFavoriteKeys(PromotionPagingData item) {
        return this.favouriteKeys((PromotionPagingData) item);
    }

    /**
     * Takes no arguments. The list's content comes from the first load and the selection comes
     * from inherited fields.
     */
    public static MyFavoritePromotionListFragment newInstance() {
        return new MyFavoritePromotionListFragment();
    }

    /**
     * Reports a share: builds a 16-character event key, then dispatches the key, the selected
     * item's id and the shared value on a background path.
     */
    @Override
    public void shareTo(String value) {
        // Each slot is derived by XOR from a slot that is already set, starting from a slot seeded
        // by a constant pair. Reordering these assignments would read a slot that is still zero
        // and change the key.
        char[] keyChars = new char[16];
        keyChars[4] = (char) (0xfffff639 ^ 0xfffff66f);
        keyChars[11] = (char) (keyChars[4] ^ 0x10);
        keyChars[9] = (char) (keyChars[11] ^ 3);
        keyChars[14] = (char) (keyChars[4] ^ 4);
        keyChars[12] = (char) (keyChars[4] ^ 0x10);
        keyChars[5] = (char) (keyChars[9] ^ 0xa);
        keyChars[3] = (char) (keyChars[12] ^ 7);
        keyChars[13] = (char) (keyChars[5] ^ 0xa);
        keyChars[7] = (char) (keyChars[13] ^ 0xc);
        keyChars[1] = (char) (keyChars[7] ^ 0x10);
        keyChars[15] = (char) (keyChars[1] ^ 0xa);
        keyChars[6] = (char) (keyChars[11] ^ 0x14);
        keyChars[8] = (char) (keyChars[4] ^ 2);
        keyChars[2] = (char) (keyChars[7] ^ 0xf);
        keyChars[10] = (char) (keyChars[15] ^ 0x1c);
        keyChars[0] = (char) (keyChars[14] ^ 0x1f);
        String key = new String(keyChars).intern();
        // selectedItem is read without a null check, so this may only run while an item is
        // selected.
        String id = this.selectedItem.getId();
        char[] suffixChars = new char[0];
        // String concatenation turns a null id into the text null rather than throwing, so a
        // selected item with no id still dispatches.
        BackgroundTasks.dispatchInBackgroundWithArgs(key, id + new String(suffixChars).intern(), value);
    }

    /**
     * Runs the superclass's join handling first, then dispatches an event key, the selected id and
     * a fixed five-character value. Unlike onFavoriteChanged and onItemSelected, it sends nothing
     * when no item is selected.
     */
    @Override
    public void onJoined() {
        super.onJoined();
        if (this.selectedItem != null) {
            // This key comes from its own constant seed and XOR chain, so the receiver can tell it
            // apart from the share, favourite and selection keys.
            char[] keyChars = new char[16];
            keyChars[4] = (char) (0xffff90bc ^ 0xffff90ea);
            keyChars[3] = (char) (keyChars[4] ^ 0x17);
            keyChars[6] = (char) (keyChars[3] ^ 0x13);
            keyChars[2] = (char) (keyChars[6] ^ 0x14);
            keyChars[1] = (char) (keyChars[2] ^ 0x1f);
            keyChars[8] = (char) (keyChars[3] ^ 0x15);
            keyChars[7] = (char) (keyChars[2] ^ 0xf);
            keyChars[0] = (char) (keyChars[3] ^ 0xc);
            keyChars[13] = (char) (keyChars[1] ^ 0x1c);
            keyChars[15] = (char) (keyChars[3] ^ 0x12);
            keyChars[12] = (char) (keyChars[4] ^ 0x10);
            keyChars[9] = (char) (keyChars[15] ^ 0x16);
            keyChars[14] = (char) (keyChars[6] ^ 0);
            keyChars[11] = (char) (keyChars[6] ^ 0x14);
            keyChars[10] = (char) (keyChars[9] ^ 0xa);
            keyChars[5] = (char) (keyChars[14] ^ 0x1d);
            String key = new String(keyChars).intern();
            String id = this.selectedItem.getId();
            char[] suffixChars = new char[0];
            String idValue = id + new String(suffixChars).intern();
            // The value has five characters and is built the same way. Slot 2 is seeded first
            // because slots 0, 4, 1 and 3 are derived from it.
            char[] valueChars = new char[5];
            valueChars[2] = (char) (0xffff9cd7 ^ 0xffff9ca7);
            valueChars[0] = (char) (valueChars[2] ^ 0x31);
            valueChars[4] = (char) (valueChars[2] ^ 9);
            valueChars[1] = (char) (valueChars[4] ^ 9);
            valueChars[3] = (char) (valueChars[0] ^ 0x2d);
            BackgroundTasks.dispatchInBackgroundWithArgs(key, idValue, new String(valueChars).intern());
        }

    }

    /**
     * Dispatches after the superclass hook, with a separate 16-character key and an
     * eight-character value. selectedItem is dereferenced directly, so a selection must exist when
     * favourites change.
     */
    @Override
    public void onFavoriteChanged() {
        super.onFavoriteChanged();
        char[] keyChars = new char[16];
        keyChars[9] = (char) (0xffffcadd ^ 0xffffca98);
        keyChars[5] = (char) (keyChars[9] ^ 0xa);
        keyChars[7] = (char) (keyChars[5] ^ 6);
        keyChars[8] = (char) (keyChars[9] ^ 0x11);
        keyChars[12] = (char) (keyChars[5] ^ 9);
        keyChars[2] = (char) (keyChars[5] ^ 9);
        keyChars[6] = (char) (keyChars[5] ^ 0x1d);
        keyChars[1] = (char) (keyChars[12] ^ 0x1f);
        keyChars[13] = (char) (keyChars[2] ^ 3);
        keyChars[10] = (char) (keyChars[13] ^ 0xa);
        keyChars[11] = (char) (keyChars[8] ^ 0x12);
        keyChars[3] = (char) (keyChars[8] ^ 0x15);
        keyChars[4] = (char) (keyChars[6] ^ 4);
        keyChars[15] = (char) (keyChars[13] ^ 0x16);
        keyChars[0] = (char) (keyChars[10] ^ 2);
        keyChars[14] = (char) (keyChars[7] ^ 0x1b);
        String key = new String(keyChars).intern();
        String id = this.selectedItem.getId();
        char[] suffixChars = new char[0];
        String idValue = id + new String(suffixChars).intern();
        // Slot 0 seeds this eight-character value, and slots 6, 5, 1, 4, 7, 3 and 2 follow in that
        // order.
        char[] valueChars = new char[8];
        valueChars[0] = (char) (0xfffffd33 ^ 0xfffffd71);
        valueChars[6] = (char) (valueChars[0] ^ 0x30);
        valueChars[5] = (char) (valueChars[0] ^ 0x23);
        valueChars[1] = (char) (valueChars[6] ^ 0x1d);
        valueChars[4] = (char) (valueChars[1] ^ 2);
        valueChars[7] = (char) (valueChars[1] ^ 4);
        valueChars[3] = (char) (valueChars[7] ^ 0);
        valueChars[2] = (char) (valueChars[4] ^ 2);
        BackgroundTasks.dispatchInBackgroundWithArgs(key, idValue, new String(valueChars).intern());
    }

    /**
     * Dispatches after the superclass selection hook, with its own key and a nine-character value.
     * selectedItem must already be set by the time this runs.
     */
    @Override
    public void onItemSelected() {
        super.onItemSelected();
        char[] keyChars = new char[16];
        keyChars[14] = (char) (0x2268 ^ 0x223a);
        keyChars[12] = (char) (keyChars[14] ^ 0x14);
        keyChars[9] = (char) (keyChars[12] ^ 3);
        keyChars[2] = (char) (keyChars[14] ^ 0x14);
        keyChars[5] = (char) (keyChars[2] ^ 9);
        keyChars[8] = (char) (keyChars[9] ^ 0x11);
        keyChars[6] = (char) (keyChars[14] ^ 0);
        keyChars[0] = (char) (keyChars[9] ^ 8);
        keyChars[15] = (char) (keyChars[2] ^ 0x15);
        keyChars[13] = (char) (keyChars[14] ^ 0x17);
        keyChars[3] = (char) (keyChars[2] ^ 7);
        keyChars[10] = (char) (keyChars[15] ^ 0x1c);
        keyChars[1] = (char) (keyChars[5] ^ 0x16);
        keyChars[7] = (char) (keyChars[8] ^ 0x1d);
        keyChars[11] = (char) (keyChars[10] ^ 9);
        keyChars[4] = (char) (keyChars[12] ^ 0x10);
        String key = new String(keyChars).intern();
        String id = this.selectedItem.getId();
        char[] suffixChars = new char[0];
        String idValue = id + new String(suffixChars).intern();
        // Slot 1 is seeded first for this nine-character value, and the other slots are derived
        // from slots 1, 2, 8 and 0.
        char[] valueChars = new char[9];
        valueChars[1] = (char) (0xffffbd01 ^ 0xffffbd75);
        valueChars[2] = (char) (valueChars[1] ^ 0x11);
        valueChars[0] = (char) (valueChars[2] ^ 0x2c);
        valueChars[8] = (char) (valueChars[2] ^ 0xe);
        valueChars[5] = (char) (valueChars[8] ^ 7);
        valueChars[6] = (char) (valueChars[0] ^ 0x20);
        valueChars[4] = (char) (valueChars[8] ^ 0x28);
        valueChars[7] = (char) (valueChars[8] ^ 8);
        valueChars[3] = (char) (valueChars[1] ^ 0x19);
        BackgroundTasks.dispatchInBackgroundWithArgs(key, idValue, new String(valueChars).intern());
    }

    /**
     * Returns {stored type, id} when data's id has an entry in favouriteMap, otherwise null. A
     * record stored with a null type also gives null, because lookupFavourite then returns null.
     * Example: with map {"42"→"A"}, an item with id 42 yields {"A", "42"}, and id 7 yields null.
     * The lookup runs twice, once for the test and once for the value.
     */
    public String[] favouriteKeys(PromotionPagingData data) {
        return data != null && data.getId() != null && this.lookupFavourite(data.getId()) != null ? new String[]{String.valueOf(this.lookupFavourite(data.getId())), String.valueOf(data.getId())} : null;
    }

    /**
     * Acts only on items that favouriteKeys recognises, meaning ids already in favouriteMap. When
     * the store finds the pair, the pair is removed, the off icon is shown and the list reloads.
     * Otherwise a record is added and the on icon is shown, with no reload.
     */
    @Override
    protected void toggleFavorite() {
        if (this.selectedItem != null && this.favouriteKeys(this.selectedItem) != null) {
            // A fresh store is opened for each toggle and closed after whichever branch runs.
            FavoriteStore store = new FavoriteStore(getActivity());
            // favouriteKeys is recomputed for each index. The pair stays the same as long as
            // favouriteMap is not replaced between the calls.
            if (store.find(this.favouriteKeys(this.selectedItem)[0], this.favouriteKeys(this.selectedItem)[1]) != null) {
                // The icon changes only when remove reports success, but the reload below runs
                // either way.
                if (store.remove(this.favouriteKeys(this.selectedItem)[0], this.favouriteKeys(this.selectedItem)[1])) {
                    this.favoriteButton.setImageDrawable(this.getResources().getDrawable(R.drawable.toolbar_favourite_off));
                }

                // Reloading runs FavouriteLoadTask.prepare again, so the map and list are rebuilt
                // from the store as it now stands.
                this.reloadFromStart();
            } else {
                FavoriteRecord record = new FavoriteRecord();
                // record.setType gets the map value and record.setId gets the id. This mirrors prepare(),
                // which stores record.getId() as the map key and record.getType() as its value, so a record
                // written here is read back under the same id.
                record.setType(this.favouriteKeys(this.selectedItem)[0]);
                record.setId(this.favouriteKeys(this.selectedItem)[1]);
                // The on icon appears only when add reports success. No reload follows, so the
                // shown items and favouriteMap stay unchanged until the next load.
                if (store.add(record)) {
                    this.favoriteButton.setImageDrawable(this.getResources().getDrawable(R.drawable.toolbar_favourite_on));
                }
            }

            // The store is closed on both paths, and only after any icon change.
            store.close();
        }
    }

    /**
     * Returns the stored type for id. It returns null when id is null or zero-length, when
     * favouriteMap is null or empty, or when the id has no entry.
     */
    private String lookupFavourite(String id) {
        // The zero-length comparison uses a string built from an empty char array. The map checks
        // let a lookup before the first load return null instead of failing.
        if (id != null && !new String(new char[0]).intern().equals(id) && this.favouriteMap != null && this.favouriteMap.size() > 0) {
            String value = (String) this.favouriteMap.get(id);
            return value;
        } else {
            return null;
        }
    }

    /**
     * Handles a finished fetch in three ways. A null list logs an error, installs an empty adapter
     * if the list view has none, and reports a load error. A list with valid items replaces items
     * and the adapter and logs page details. Anything else logs whether the filtered list was null
     * or empty. All three paths end with setViewState(false, false).
     */
    @Override
    public void onListLoaded(List<PromotionPagingData> list) {
        // Filtering runs before the null test, and the null branch never uses the result.
        List<PromotionPagingData> validItems = this.filterValid(list);
        // A null list arrives when the request threw, when it returned null data or a null result,
        // when no stored record had an id, or through FavouriteLoadTask.retry.
        if (list == null) {
            char[] tagChars = new char[15];
            tagChars[6] = (char) (0xffffcfe9 ^ 0xffffcf80);
            tagChars[14] = (char) (tagChars[6] ^ 0x1d);
            tagChars[5] = (char) (tagChars[6] ^ 0x25);
            tagChars[0] = (char) (tagChars[6] ^ 0x24);
            tagChars[3] = (char) (tagChars[0] ^ 0x2c);
            tagChars[12] = (char) (tagChars[0] ^ 0x21);
            tagChars[7] = (char) (tagChars[12] ^ 0x1f);
            tagChars[11] = (char) (tagChars[5] ^ 0x2e);
            tagChars[2] = (char) (tagChars[12] ^ 0x2a);
            tagChars[10] = (char) (tagChars[6] ^ 8);
            tagChars[1] = (char) (tagChars[12] ^ 0x15);
            tagChars[9] = (char) (tagChars[11] ^ 0x36);
            tagChars[8] = (char) (tagChars[2] ^ 0x32);
            tagChars[13] = (char) (tagChars[2] ^ 0x23);
            tagChars[4] = (char) (tagChars[12] ^ 0x1a);
            String tag = new String(tagChars).intern();
            // The error message is a 33-character array. It is logged as is, with no page or id
            // appended.
            char[] msgChars = new char[33];
            msgChars[30] = (char) (0x5510 ^ 0x5565);
            msgChars[6] = (char) (msgChars[30] ^ 0x55);
            msgChars[21] = (char) (msgChars[6] ^ 0x53);
            msgChars[24] = (char) (msgChars[6] ^ 0x54);
            msgChars[11] = (char) (msgChars[6] ^ 0x65);
            msgChars[27] = (char) (msgChars[30] ^ 0x48);
            msgChars[16] = (char) (msgChars[21] ^ 0x49);
            msgChars[9] = (char) (msgChars[11] ^ 0x36);
            msgChars[28] = (char) (msgChars[6] ^ 0);
            msgChars[17] = (char) (msgChars[9] ^ 0x53);
            msgChars[0] = (char) (msgChars[30] ^ 1);
            msgChars[3] = (char) (msgChars[17] ^ 0x4c);
            msgChars[8] = (char) (msgChars[6] ^ 0x4f);
            msgChars[20] = (char) (msgChars[28] ^ 0x45);
            msgChars[12] = (char) (msgChars[20] ^ 0x13);
            msgChars[13] = (char) (msgChars[16] ^ 0x5f);
            msgChars[15] = (char) (msgChars[11] ^ 0x31);
            msgChars[1] = (char) (msgChars[9] ^ 0x12);
            msgChars[23] = (char) (msgChars[27] ^ 0x51);
            msgChars[7] = (char) (msgChars[8] ^ 0x1f);
            msgChars[18] = (char) (msgChars[9] ^ 0x1e);
            msgChars[31] = (char) (msgChars[28] ^ 0x4c);
            msgChars[22] = (char) (msgChars[30] ^ 0);
            msgChars[19] = (char) (msgChars[12] ^ 0x24);
            msgChars[4] = (char) (msgChars[31] ^ 9);
            msgChars[10] = (char) (msgChars[12] ^ 2);
            msgChars[25] = (char) (msgChars[12] ^ 0x56);
            msgChars[5] = (char) (msgChars[0] ^ 0);
            msgChars[14] = (char) (msgChars[15] ^ 0x1a);
            msgChars[26] = (char) (msgChars[17] ^ 0x1d);
            msgChars[32] = (char) (msgChars[4] ^ 9);
            msgChars[2] = (char) (msgChars[9] ^ 0x11);
            msgChars[29] = (char) (msgChars[17] ^ 0x4e);
            Logger2.e(tag, new String(msgChars).intern());
            // An adapter is installed only when the list view has none, so rows already on screen
            // stay visible after a failed load. The shared listAdapter is created empty if it is
            // missing.
            if (this.promotionList != null && this.promotionList.getAdapter() == null) {
                if (this.listAdapter == null) {
                    this.listAdapter = new PromotionDetailFragment.PromotionListAdapter(this.getActivity(), new ArrayList<>());
                }

                this.promotionList.setAdapter(this.listAdapter);
            }

            // The error is reported after the adapter is in place, with a null message and the
            // current activity.
            DataManager.handleLoadError(this.getActivity(), (String) null);
        } else if (validItems != null && !validItems.isEmpty()) {
            // size is the filtered count. After the rebuild below it equals items.size(), so the
            // log shows the same number twice.
            int size = validItems.size();
            // Each load returns the full favourite list, so items and the adapter are always
            // rebuilt from this result alone.
            if (this.items != null && this.items.size() != 0) {
                // items is copied into a new list rather than cleared in place, so the old adapter
                // keeps its own list until it is replaced.
                this.items = new ArrayList();
                this.items.addAll(validItems);
                this.listAdapter = new PromotionDetailFragment.PromotionListAdapter(this.getActivity(), this.items);
                this.promotionList.setAdapter(this.listAdapter);
                this.listAdapter.notifyDataSetChanged();
                char[] tagChars = new char[10];
                tagChars[0] = (char) (0xffff9418 ^ 0xffff9468);
                tagChars[1] = (char) (tagChars[0] ^ 0x1f);
                tagChars[9] = (char) (tagChars[1] ^ 0x4f);
                tagChars[8] = (char) (tagChars[1] ^ 0x1b);
                tagChars[4] = (char) (tagChars[0] ^ 0x35);
                tagChars[6] = (char) (tagChars[9] ^ 0x45);
                tagChars[7] = (char) (tagChars[6] ^ 0xb);
                tagChars[5] = (char) (tagChars[7] ^ 0x18);
                tagChars[2] = (char) (tagChars[1] ^ 0x1c);
                tagChars[3] = (char) (tagChars[8] ^ 0);
                // The tag is a built prefix plus whatever showRetryDialog returns. In this class
                // that call only returns a string and shows nothing.
                String tag = new String(tagChars).intern() + this.showRetryDialog();
                // The debug line reads label, page, label, filtered size, label, total. Each label
                // is a separately built string.
                StringBuilder builder = new StringBuilder();
                char[] pageChars = new char[12];
                pageChars[0] = (char) (0xffffd010 ^ 0xffffd033);
                pageChars[5] = (char) (pageChars[0] ^ 0x45);
                pageChars[7] = (char) (pageChars[5] ^ 0x15);
                pageChars[6] = (char) (pageChars[0] ^ 0x45);
                pageChars[3] = (char) (pageChars[7] ^ 0x53);
                pageChars[9] = (char) (pageChars[5] ^ 0x12);
                pageChars[11] = (char) (pageChars[3] ^ 0x1e);
                pageChars[10] = (char) (pageChars[6] ^ 0x4b);
                pageChars[4] = (char) (pageChars[3] ^ 0x4f);
                pageChars[8] = (char) (pageChars[5] ^ 3);
                pageChars[2] = (char) (pageChars[4] ^ 0x55);
                pageChars[1] = (char) (pageChars[3] ^ 0x12);
                builder.append(new String(pageChars).intern()).append(this.page);
                char[] sizeChars = new char[14];
                sizeChars[13] = (char) (0xffffed45 ^ 0xffffed7b);
                sizeChars[6] = (char) (sizeChars[13] ^ 0x52);
                sizeChars[1] = (char) (sizeChars[13] ^ 0x1e);
                sizeChars[0] = (char) (sizeChars[1] ^ 0x1b);
                sizeChars[8] = (char) (sizeChars[1] ^ 0x73);
                sizeChars[12] = (char) (sizeChars[1] ^ 0xd);
                sizeChars[7] = (char) (sizeChars[1] ^ 0x54);
                sizeChars[2] = (char) (sizeChars[0] ^ 0x49);
                sizeChars[3] = (char) (sizeChars[1] ^ 0x45);
                sizeChars[10] = (char) (sizeChars[12] ^ 0x57);
                sizeChars[5] = (char) (sizeChars[8] ^ 0x26);
                sizeChars[9] = (char) (sizeChars[0] ^ 0x52);
                sizeChars[4] = (char) (sizeChars[12] ^ 0x5e);
                sizeChars[11] = (char) (sizeChars[5] ^ 0x10);
                builder.append(new String(sizeChars).intern()).append(size);
                char[] totalChars = new char[13];
                totalChars[4] = (char) (0x3b76 ^ 0x3b17);
                totalChars[0] = (char) (totalChars[4] ^ 0x5a);
                totalChars[2] = (char) (totalChars[4] ^ 0xc);
                totalChars[5] = (char) (totalChars[2] ^ 0x19);
                totalChars[11] = (char) (totalChars[5] ^ 0x59);
                totalChars[6] = (char) (totalChars[0] ^ 0x5e);
                totalChars[9] = (char) (totalChars[0] ^ 0x48);
                totalChars[8] = (char) (totalChars[6] ^ 0xc);
                totalChars[10] = (char) (totalChars[4] ^ 0x15);
                totalChars[12] = (char) (totalChars[5] ^ 0x4a);
                totalChars[3] = (char) (totalChars[2] ^ 0x2e);
                totalChars[1] = (char) (totalChars[10] ^ 0x54);
                totalChars[7] = (char) (totalChars[1] ^ 0x6c);
                builder.append(new String(totalChars).intern());
                // total is declared as Object so it can hold either a two-character placeholder
                // string or the boxed item count.
                Object total;
                if (this.items == null) {
                    char[] nullChars = new char[2];
                    nullChars[0] = (char) (0xffffaa60 ^ 0xffffaa4d);
                    nullChars[1] = (char) (nullChars[0] ^ 0x1c);
                    total = new String(nullChars).intern();
                } else {
                    total = this.items.size();
                }
                Logger2.d(tag, builder.append(total).toString());
            } else {
                // Reached when items was null or empty before this load. Setting a new adapter on
                // the list view draws its data without a separate notify call.
                this.items = new ArrayList();
                this.items.addAll(validItems);
                this.listAdapter = new PromotionDetailFragment.PromotionListAdapter(this.getActivity(), this.items);
                this.promotionList.setAdapter(this.listAdapter);
                char[] tagChars = new char[10];
                tagChars[1] = (char) (0x546f ^ 0x5400);
                tagChars[9] = (char) (tagChars[1] ^ 0x4f);
                tagChars[6] = (char) (tagChars[9] ^ 0x45);
                tagChars[3] = (char) (tagChars[9] ^ 0x54);
                tagChars[7] = (char) (tagChars[9] ^ 0x4e);
                tagChars[8] = (char) (tagChars[6] ^ 0x11);
                tagChars[4] = (char) (tagChars[3] ^ 0x31);
                tagChars[5] = (char) (tagChars[6] ^ 0x13);
                tagChars[2] = (char) (tagChars[1] ^ 0x1c);
                tagChars[0] = (char) (tagChars[3] ^ 4);
                // This branch builds its tag prefix from a different seed than the other branch,
                // so the two rebuild paths appear under different log tags.
                String tag = new String(tagChars).intern() + this.showRetryDialog();
                StringBuilder builder = new StringBuilder();
                char[] pageChars = new char[12];
                pageChars[0] = (char) (0x19c6 ^ 0x19e5);
                pageChars[10] = (char) (pageChars[0] ^ 0xe);
                pageChars[1] = (char) (pageChars[10] ^ 0x1c);
                pageChars[9] = (char) (pageChars[1] ^ 0x45);
                pageChars[2] = (char) (pageChars[1] ^ 0xb);
                pageChars[3] = (char) (pageChars[1] ^ 0x11);
                pageChars[5] = (char) (pageChars[2] ^ 0x5c);
                pageChars[6] = (char) (pageChars[2] ^ 0x5c);
                pageChars[4] = (char) (pageChars[9] ^ 0x1b);
                pageChars[7] = (char) (pageChars[10] ^ 0x5e);
                pageChars[8] = (char) (pageChars[3] ^ 0x45);
                pageChars[11] = (char) (pageChars[2] ^ 4);
                builder.append(new String(pageChars).intern()).append(this.page);
                char[] sizeChars = new char[14];
                sizeChars[11] = (char) (0xffffeb55 ^ 0xffffeb30);
                sizeChars[4] = (char) (sizeChars[11] ^ 0x16);
                sizeChars[0] = (char) (sizeChars[4] ^ 0x48);
                sizeChars[6] = (char) (sizeChars[4] ^ 0x1f);
                sizeChars[13] = (char) (sizeChars[6] ^ 0x52);
                sizeChars[1] = (char) (sizeChars[6] ^ 0x4c);
                sizeChars[2] = (char) (sizeChars[6] ^ 0x1e);
                sizeChars[8] = (char) (sizeChars[13] ^ 0x6d);
                sizeChars[3] = (char) (sizeChars[13] ^ 0x5b);
                sizeChars[5] = (char) (sizeChars[4] ^ 6);
                sizeChars[10] = (char) (sizeChars[11] ^ 0x1f);
                sizeChars[7] = (char) (sizeChars[4] ^ 7);
                sizeChars[12] = (char) (sizeChars[4] ^ 0x5e);
                sizeChars[9] = (char) (sizeChars[11] ^ 0xc);
                builder.append(new String(sizeChars).intern()).append(size);
                char[] totalChars = new char[13];
                totalChars[7] = (char) (0x579e ^ 0x57d2);
                totalChars[4] = (char) (totalChars[7] ^ 0x2d);
                totalChars[11] = (char) (totalChars[7] ^ 0x61);
                totalChars[10] = (char) (totalChars[4] ^ 0x15);
                totalChars[3] = (char) (totalChars[7] ^ 0xf);
                totalChars[0] = (char) (totalChars[4] ^ 0x5a);
                totalChars[9] = (char) (totalChars[11] ^ 0x5e);
                totalChars[2] = (char) (totalChars[3] ^ 0x2e);
                totalChars[1] = (char) (totalChars[3] ^ 0x63);
                totalChars[5] = (char) (totalChars[2] ^ 0x19);
                totalChars[6] = (char) (totalChars[2] ^ 8);
                totalChars[8] = (char) (totalChars[10] ^ 0x1d);
                totalChars[12] = (char) (totalChars[4] ^ 0x5f);
                builder.append(new String(totalChars).intern());
                Object total;
                if (this.items == null) {
                    char[] nullChars = new char[2];
                    nullChars[0] = (char) (0xffff8f00 ^ 0xffff8f2d);
                    nullChars[1] = (char) (nullChars[0] ^ 0x1c);
                    total = new String(nullChars).intern();
                } else {
                    total = this.items.size();
                }
                Logger2.d(tag, builder.append(total).toString());
            }

            // After either rebuild, a second debug line is logged, ending with the current page
            // number.
            char[] tagChars = new char[15];
            tagChars[0] = (char) (0x394e ^ 0x3903);
            tagChars[13] = (char) (tagChars[0] ^ 0x28);
            tagChars[7] = (char) (tagChars[13] ^ 0x16);
            tagChars[5] = (char) (tagChars[0] ^ 1);
            tagChars[9] = (char) (tagChars[5] ^ 0x18);
            tagChars[4] = (char) (tagChars[13] ^ 0x13);
            tagChars[14] = (char) (tagChars[13] ^ 0x11);
            tagChars[1] = (char) (tagChars[13] ^ 0x1c);
            tagChars[8] = (char) (tagChars[0] ^ 0x39);
            tagChars[2] = (char) (tagChars[4] ^ 0x30);
            tagChars[6] = (char) (tagChars[8] ^ 0x1d);
            tagChars[11] = (char) (tagChars[6] ^ 0xb);
            tagChars[10] = (char) (tagChars[4] ^ 0x17);
            tagChars[3] = (char) (tagChars[11] ^ 3);
            tagChars[12] = (char) (tagChars[10] ^ 0xd);
            String tag = new String(tagChars).intern();
            char[] msgChars = new char[27];
            msgChars[14] = (char) (0xffffed31 ^ 0xffffed54);
            msgChars[5] = (char) (msgChars[14] ^ 9);
            msgChars[4] = (char) (msgChars[14] ^ 0x10);
            msgChars[22] = (char) (msgChars[5] ^ 0x1f);
            msgChars[16] = (char) (msgChars[14] ^ 0x11);
            msgChars[18] = (char) (msgChars[16] ^ 0x54);
            msgChars[1] = (char) (msgChars[4] ^ 0x10);
            msgChars[0] = (char) (msgChars[1] ^ 1);
            msgChars[10] = (char) (msgChars[22] ^ 0);
            msgChars[2] = (char) (msgChars[1] ^ 3);
            msgChars[15] = (char) (msgChars[4] ^ 0x1b);
            msgChars[20] = (char) (msgChars[0] ^ 2);
            msgChars[26] = (char) (msgChars[2] ^ 0x58);
            msgChars[13] = (char) (msgChars[26] ^ 0x48);
            msgChars[12] = (char) (msgChars[15] ^ 0x2b);
            msgChars[9] = (char) (msgChars[1] ^ 0xa);
            msgChars[8] = (char) (msgChars[1] ^ 0x15);
            msgChars[19] = (char) (msgChars[9] ^ 0);
            msgChars[25] = (char) (msgChars[9] ^ 0x42);
            msgChars[7] = (char) (msgChars[12] ^ 0x65);
            msgChars[3] = (char) (msgChars[8] ^ 0x11);
            msgChars[23] = (char) (msgChars[12] ^ 0x20);
            msgChars[24] = (char) (msgChars[0] ^ 0x10);
            msgChars[21] = (char) (msgChars[3] ^ 7);
            msgChars[17] = (char) (msgChars[24] ^ 0x4e);
            msgChars[11] = (char) (msgChars[21] ^ 0x12);
            msgChars[6] = (char) (msgChars[4] ^ 1);
            Logger2.d(tag, new String(msgChars).intern() + this.page);
        } else {
            // Reached when the list is non-null but the filtered result is null or empty.
            char[] tagChars = new char[15];
            tagChars[6] = (char) (0x2fca ^ 0x2fa3);
            tagChars[11] = (char) (tagChars[6] ^ 0xb);
            tagChars[2] = (char) (tagChars[11] ^ 0x24);
            tagChars[13] = (char) (tagChars[11] ^ 7);
            tagChars[12] = (char) (tagChars[11] ^ 0xe);
            tagChars[9] = (char) (tagChars[12] ^ 0x38);
            tagChars[14] = (char) (tagChars[2] ^ 0x32);
            tagChars[3] = (char) (tagChars[2] ^ 0x27);
            tagChars[8] = (char) (tagChars[11] ^ 0x16);
            tagChars[4] = (char) (tagChars[11] ^ 0x14);
            tagChars[0] = (char) (tagChars[8] ^ 0x39);
            tagChars[10] = (char) (tagChars[0] ^ 0x2c);
            tagChars[7] = (char) (tagChars[4] ^ 5);
            tagChars[5] = (char) (tagChars[9] ^ 0x18);
            tagChars[1] = (char) (tagChars[10] ^ 0x18);
            String tag = new String(tagChars).intern();
            StringBuilder builder = new StringBuilder();
            char[] msgChars = new char[28];
            msgChars[0] = (char) (0x68ab ^ 0x68df);
            msgChars[1] = (char) (msgChars[0] ^ 0x15);
            msgChars[6] = (char) (msgChars[1] ^ 0x41);
            msgChars[18] = (char) (msgChars[6] ^ 0x52);
            msgChars[7] = (char) (msgChars[6] ^ 0x50);
            msgChars[3] = (char) (msgChars[7] ^ 0x1c);
            msgChars[20] = (char) (msgChars[7] ^ 3);
            msgChars[27] = (char) (msgChars[6] ^ 0);
            msgChars[13] = (char) (msgChars[0] ^ 0x11);
            msgChars[9] = (char) (msgChars[20] ^ 0);
            msgChars[11] = (char) (msgChars[1] ^ 0x24);
            msgChars[19] = (char) (msgChars[9] ^ 0x16);
            msgChars[10] = (char) (msgChars[13] ^ 0x11);
            msgChars[8] = (char) (msgChars[3] ^ 3);
            msgChars[17] = (char) (msgChars[18] ^ 0x52);
            msgChars[21] = (char) (msgChars[6] ^ 0x55);
            msgChars[14] = (char) (msgChars[6] ^ 0x4e);
            msgChars[2] = (char) (msgChars[8] ^ 0xd);
            msgChars[24] = (char) (msgChars[8] ^ 0x4f);
            msgChars[23] = (char) (msgChars[9] ^ 7);
            msgChars[16] = (char) (msgChars[8] ^ 0x55);
            msgChars[4] = (char) (msgChars[9] ^ 0x16);
            msgChars[12] = (char) (msgChars[4] ^ 0x13);
            msgChars[15] = (char) (msgChars[23] ^ 0);
            msgChars[26] = (char) (msgChars[15] ^ 7);
            msgChars[5] = (char) (msgChars[0] ^ 0);
            msgChars[22] = (char) (msgChars[17] ^ 0x4c);
            msgChars[25] = (char) (msgChars[9] ^ 0x1a);
            builder.append(new String(msgChars).intern());
            String state;
            // The short word appended to the error differs between a null filtered result and an
            // empty one, so the log shows which case occurred.
            if (validItems == null) {
                char[] stateChars = new char[4];
                stateChars[1] = (char) (0xfffff124 ^ 0xfffff151);
                stateChars[3] = (char) (stateChars[1] ^ 0x19);
                stateChars[0] = (char) (stateChars[3] ^ 2);
                stateChars[2] = (char) (stateChars[1] ^ 0x19);
                state = new String(stateChars).intern();
            } else {
                char[] stateChars = new char[5];
                stateChars[3] = (char) (0x51aa ^ 0x51de);
                stateChars[0] = (char) (stateChars[3] ^ 0x11);
                stateChars[4] = (char) (stateChars[0] ^ 0x1c);
                stateChars[1] = (char) (stateChars[3] ^ 0x19);
                stateChars[2] = (char) (stateChars[4] ^ 9);
                state = new String(stateChars).intern();
            }
            Logger2.e(tag, builder.append(state).toString());
            // The empty view replaces the data view only when nothing was loaded before. Rows from
            // an earlier load stay visible after an empty result.
            if (this.items == null || this.items.size() == 0) {
                this.showDataView(false);
            }
        }

        // Runs on every path, including the null-list path. It is the same call applyResult makes
        // when there are no favourites.
        this.setViewState(false, false);
    }

    /**
     * Does nothing unless loadAllowed is set. Otherwise it clears hasMore, updates the retry and
     * loading indicators, and calls loadAdvertisements after 1000 ms, which replaces any running
     * task with a full load.
     */
    @Override
    protected void loadNextPage() {
        if (this.loadAllowed) {
            this.hasMore = false;
            this.setRetryVisible(8);
            this.setLoadingVisible(0);
            (new Handler()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    MyFavoritePromotionListFragment.this.loadAdvertisements();
                }
            }, 1000L);
        }

    }

    @Override
    protected void loadAdvertisements() {
        // Exceptions from cancelling or starting the task are caught and discarded, so they never
        // reach the Handler callback in loadNextPage. The start sequence matches the end of
        // reloadFromStart, without the logging or page title.
        try {
            this.cancelListTask();
            this.loadTask = new MyFavoritePromotionListFragment.FavouriteLoadTask(this.getHomeActivity());
            this.loadTask.withDialog().executeParallel(new Void[0]);
        } catch (Exception ignored) {
        }

    }

    /**
     * Restores the selection after items change. It finds selectedId in items, marks that row in
     * the adapter, sets the adapter again, and scrolls there when keepSelection is set. When there
     * are no items, selectedPosition becomes -1.
     */
    @Override
    protected void loadItems() {
        // onBeforeLoad runs before any selection work, so its effects are in place before the
        // adapter is touched.
        this.onBeforeLoad();
        char[] tagChars = new char[15];
        tagChars[6] = (char) (0x33aa ^ 0x33c3);
        tagChars[2] = (char) (tagChars[6] ^ 0x2f);
        tagChars[14] = (char) (tagChars[2] ^ 0x32);
        tagChars[3] = (char) (tagChars[14] ^ 0x15);
        tagChars[9] = (char) (tagChars[6] ^ 0x3d);
        tagChars[11] = (char) (tagChars[2] ^ 0x24);
        tagChars[0] = (char) (tagChars[6] ^ 0x24);
        tagChars[10] = (char) (tagChars[3] ^ 0);
        tagChars[13] = (char) (tagChars[3] ^ 4);
        tagChars[4] = (char) (tagChars[2] ^ 0x30);
        tagChars[8] = (char) (tagChars[6] ^ 0x1d);
        tagChars[12] = (char) (tagChars[4] ^ 0x1a);
        tagChars[1] = (char) (tagChars[2] ^ 0x3f);
        tagChars[7] = (char) (tagChars[9] ^ 0x27);
        tagChars[5] = (char) (tagChars[0] ^ 1);
        String tag = new String(tagChars).intern();
        char[] msgChars = new char[29];
        msgChars[7] = (char) (0x7afd ^ 0x7a99);
        msgChars[24] = (char) (msgChars[7] ^ 9);
        msgChars[25] = (char) (msgChars[24] ^ 0x24);
        msgChars[15] = (char) (msgChars[24] ^ 1);
        msgChars[28] = (char) (msgChars[24] ^ 0x53);
        msgChars[11] = (char) (msgChars[25] ^ 0x28);
        msgChars[10] = (char) (msgChars[24] ^ 0x19);
        msgChars[6] = (char) (msgChars[15] ^ 0);
        msgChars[23] = (char) (msgChars[7] ^ 1);
        msgChars[21] = (char) (msgChars[15] ^ 0x25);
        msgChars[20] = (char) (msgChars[11] ^ 5);
        msgChars[12] = (char) (msgChars[15] ^ 0x4c);
        msgChars[9] = (char) (msgChars[12] ^ 0x41);
        msgChars[13] = (char) (msgChars[23] ^ 0x16);
        msgChars[1] = (char) (msgChars[20] ^ 0x57);
        msgChars[3] = (char) (msgChars[6] ^ 0xe);
        msgChars[0] = (char) (msgChars[13] ^ 0x50);
        msgChars[2] = (char) (msgChars[6] ^ 0x4c);
        msgChars[22] = (char) (msgChars[10] ^ 0);
        msgChars[14] = (char) (msgChars[28] ^ 0x5b);
        msgChars[8] = (char) (msgChars[24] ^ 0x29);
        msgChars[17] = (char) (msgChars[8] ^ 0x27);
        msgChars[5] = (char) (msgChars[22] ^ 0x1d);
        msgChars[16] = (char) (msgChars[25] ^ 0x2c);
        msgChars[27] = (char) (msgChars[8] ^ 0x69);
        msgChars[19] = (char) (msgChars[7] ^ 1);
        msgChars[26] = (char) (msgChars[8] ^ 0x20);
        msgChars[4] = (char) (msgChars[11] ^ 0x14);
        msgChars[18] = (char) (msgChars[17] ^ 0x17);
        // The debug line ends with selectedId. A null id prints as the text null.
        Logger2.d(tag, new String(msgChars).intern() + this.selectedId);
        if (this.items != null && this.items.size() > 0) {
            boolean shouldScroll = false;
            // Defaults to the first row, so an unknown or missing selectedId still leaves row 0
            // marked.
            this.selectedPosition = 0;
            // The search runs only for a non-null, non-zero-length selectedId.
            if (this.selectedId != null && !this.selectedId.equals(new String(new char[0]).intern())) {
                // Linear scan in list order, and the first matching id wins, so duplicate ids
                // select the earliest. Every item checked before the match needs a non-null id, or
                // equals throws. Example: ids [a, b, c] with selectedId b give selectedPosition 1.
                for (int index = 0; index < this.items.size(); ++index) {
                    if (((PromotionPagingData) this.items.get(index)).getId().equals(this.selectedId)) {
                        char[] foundTagChars = new char[39];
                        foundTagChars[31] = (char) (0xffff9021 ^ 0xffff9067);
                        foundTagChars[35] = (char) (foundTagChars[31] ^ 0x2b);
                        foundTagChars[11] = (char) (foundTagChars[31] ^ 0x24);
                        foundTagChars[38] = (char) (foundTagChars[35] ^ 0x19);
                        foundTagChars[25] = (char) (foundTagChars[31] ^ 2);
                        foundTagChars[2] = (char) (foundTagChars[38] ^ 0x32);
                        foundTagChars[7] = (char) (foundTagChars[2] ^ 0x35);
                        foundTagChars[4] = (char) (foundTagChars[25] ^ 0x32);
                        foundTagChars[26] = (char) (foundTagChars[25] ^ 0x21);
                        foundTagChars[17] = (char) (foundTagChars[11] ^ 0x10);
                        foundTagChars[0] = (char) (foundTagChars[17] ^ 0x3f);
                        foundTagChars[34] = (char) (foundTagChars[0] ^ 0x2a);
                        foundTagChars[13] = (char) (foundTagChars[4] ^ 0x13);
                        foundTagChars[23] = (char) (foundTagChars[25] ^ 0x2b);
                        foundTagChars[32] = (char) (foundTagChars[26] ^ 0x17);
                        foundTagChars[1] = (char) (foundTagChars[7] ^ 0xa);
                        foundTagChars[5] = (char) (foundTagChars[17] ^ 0x3e);
                        foundTagChars[21] = (char) (foundTagChars[34] ^ 0x13);
                        foundTagChars[16] = (char) (foundTagChars[38] ^ 0x24);
                        foundTagChars[10] = (char) (foundTagChars[1] ^ 0x18);
                        foundTagChars[29] = (char) (foundTagChars[0] ^ 0x24);
                        foundTagChars[30] = (char) (foundTagChars[16] ^ 0x3c);
                        foundTagChars[19] = (char) (foundTagChars[35] ^ 0);
                        foundTagChars[12] = (char) (foundTagChars[4] ^ 0x1a);
                        foundTagChars[14] = (char) (foundTagChars[1] ^ 0xd);
                        foundTagChars[27] = (char) (foundTagChars[26] ^ 0x11);
                        foundTagChars[6] = (char) (foundTagChars[32] ^ 0x1b);
                        foundTagChars[3] = (char) (foundTagChars[26] ^ 4);
                        foundTagChars[37] = (char) (foundTagChars[19] ^ 3);
                        foundTagChars[22] = (char) (foundTagChars[26] ^ 0xc);
                        foundTagChars[15] = (char) (foundTagChars[17] ^ 0x52);
                        foundTagChars[20] = (char) (foundTagChars[12] ^ 3);
                        foundTagChars[24] = (char) (foundTagChars[5] ^ 0x22);
                        foundTagChars[8] = (char) (foundTagChars[27] ^ 0);
                        foundTagChars[18] = (char) (foundTagChars[20] ^ 0);
                        foundTagChars[28] = (char) (foundTagChars[11] ^ 3);
                        foundTagChars[36] = (char) (foundTagChars[30] ^ 9);
                        foundTagChars[9] = (char) (foundTagChars[30] ^ 0x38);
                        foundTagChars[33] = (char) (foundTagChars[10] ^ 0);
                        String foundTag = new String(foundTagChars).intern();
                        char[] foundMsgChars = new char[50];
                        foundMsgChars[28] = (char) (0xffffb150 ^ 0xffffb13c);
                        foundMsgChars[48] = (char) (foundMsgChars[28] ^ 0x18);
                        foundMsgChars[18] = (char) (foundMsgChars[28] ^ 1);
                        foundMsgChars[39] = (char) (foundMsgChars[18] ^ 3);
                        foundMsgChars[23] = (char) (foundMsgChars[48] ^ 0x49);
                        foundMsgChars[41] = (char) (foundMsgChars[18] ^ 0xc);
                        foundMsgChars[12] = (char) (foundMsgChars[28] ^ 0x18);
                        foundMsgChars[3] = (char) (foundMsgChars[41] ^ 0x13);
                        foundMsgChars[36] = (char) (foundMsgChars[12] ^ 0);
                        foundMsgChars[8] = (char) (foundMsgChars[36] ^ 0x11);
                        foundMsgChars[20] = (char) (foundMsgChars[39] ^ 0xa);
                        foundMsgChars[27] = (char) (foundMsgChars[20] ^ 8);
                        foundMsgChars[38] = (char) (foundMsgChars[28] ^ 3);
                        foundMsgChars[31] = (char) (foundMsgChars[3] ^ 0x22);
                        foundMsgChars[43] = (char) (foundMsgChars[27] ^ 5);
                        foundMsgChars[47] = (char) (foundMsgChars[48] ^ 0x15);
                        foundMsgChars[10] = (char) (foundMsgChars[31] ^ 0x35);
                        foundMsgChars[0] = (char) (foundMsgChars[27] ^ 0xf);
                        foundMsgChars[30] = (char) (foundMsgChars[43] ^ 0x49);
                        foundMsgChars[4] = (char) (foundMsgChars[47] ^ 4);
                        foundMsgChars[16] = (char) (foundMsgChars[10] ^ 0x11);
                        foundMsgChars[44] = (char) (foundMsgChars[3] ^ 0x1c);
                        foundMsgChars[46] = (char) (foundMsgChars[3] ^ 0x36);
                        foundMsgChars[19] = (char) (foundMsgChars[4] ^ 0x2c);
                        foundMsgChars[34] = (char) (foundMsgChars[27] ^ 1);
                        foundMsgChars[49] = (char) (foundMsgChars[47] ^ 0);
                        foundMsgChars[9] = (char) (foundMsgChars[49] ^ 0xd);
                        foundMsgChars[29] = (char) (foundMsgChars[18] ^ 0x56);
                        foundMsgChars[32] = (char) (foundMsgChars[23] ^ 0x4f);
                        foundMsgChars[7] = (char) (foundMsgChars[30] ^ 0x73);
                        foundMsgChars[45] = (char) (foundMsgChars[28] ^ 0xb);
                        foundMsgChars[1] = (char) (foundMsgChars[39] ^ 0x1b);
                        foundMsgChars[22] = (char) (foundMsgChars[7] ^ 0x72);
                        foundMsgChars[11] = (char) (foundMsgChars[34] ^ 0xe);
                        foundMsgChars[5] = (char) (foundMsgChars[32] ^ 0x1c);
                        foundMsgChars[17] = (char) (foundMsgChars[1] ^ 0x10);
                        foundMsgChars[6] = (char) (foundMsgChars[7] ^ 0x27);
                        foundMsgChars[24] = (char) (foundMsgChars[48] ^ 0x54);
                        foundMsgChars[2] = (char) (foundMsgChars[49] ^ 0x13);
                        foundMsgChars[35] = (char) (foundMsgChars[38] ^ 0);
                        foundMsgChars[25] = (char) (foundMsgChars[19] ^ 0x27);
                        foundMsgChars[40] = (char) (foundMsgChars[3] ^ 0x22);
                        foundMsgChars[13] = (char) (foundMsgChars[6] ^ 0x11);
                        foundMsgChars[14] = (char) (foundMsgChars[38] ^ 0xb);
                        foundMsgChars[37] = (char) (foundMsgChars[17] ^ 0xc);
                        foundMsgChars[15] = (char) (foundMsgChars[32] ^ 0x3b);
                        foundMsgChars[26] = (char) (foundMsgChars[17] ^ 0x10);
                        foundMsgChars[21] = (char) (foundMsgChars[48] ^ 0x54);
                        foundMsgChars[42] = (char) (foundMsgChars[44] ^ 9);
                        foundMsgChars[33] = (char) (foundMsgChars[0] ^ 0xc);
                        // A match logs at info level with its own tag and message, then records
                        // the index and stops the scan.
                        Logger2.info(foundTag, new String(foundMsgChars).intern());
                        this.selectedPosition = index;
                        shouldScroll = true;
                        break;
                    }
                }

                // A selectedId with no match is reset to a zero-length string, so the next
                // loadItems skips the search entirely.
                if (!shouldScroll) {
                    this.selectedId = new String(new char[0]).intern();
                }
                // A non-empty selected id always scrolls, even when it was not found.
                shouldScroll = true;
            }

            // On this path selectedPosition is 0 or a found index, so the adapter always receives
            // a row to mark.
            if (this.selectedPosition != -1) {
                this.listAdapter.setSelectedPosition(this.selectedPosition);
            }

            // The adapter is set again even when it has not changed, which redraws the rows with
            // the new selected position before any scroll.
            this.promotionList.setAdapter(this.listAdapter);
            // The scroll happens only when keepSelection is set and a search ran. The second
            // argument is the offset from the list's top edge passed to setSelectionFromTop.
            if (shouldScroll && this.keepSelection) {
                this.promotionList.setSelectionFromTop(this.selectedPosition, 100);
            }

            // Called last, so it sees the final selectedPosition and adapter.
            this.updateSelection();
        } else {
            // -1 marks no selection, and the position check above uses it to skip marking.
            this.selectedPosition = -1;
        }

    }

    /**
     * Shows exactly one of dataView and emptyView and hides the other. getView() must be non-null,
     * so this is only valid while the fragment's view exists.
     */
    protected void showDataView(boolean visible) {
        if (visible) {
            this.getView().findViewById(R.id.dataView).setVisibility(View.VISIBLE);
            this.getView().findViewById(R.id.emptyView).setVisibility(View.GONE);
        } else {
            this.getView().findViewById(R.id.dataView).setVisibility(View.GONE);
            this.getView().findViewById(R.id.emptyView).setVisibility(View.VISIBLE);
        }

    }

    /**
     * After the superclass refresh, it sets the menu id to a 16-character string built at run
     * time, so this screen's menu entry is chosen after every refresh.
     */
    @Override
    public void refresh() {
        super.refresh();
        char[] menuChars = new char[16];
        menuChars[0] = (char) (0x448f ^ 0x44c2);
        menuChars[1] = (char) (menuChars[0] ^ 0x14);
        menuChars[13] = (char) (menuChars[0] ^ 8);
        menuChars[4] = (char) (menuChars[1] ^ 0xf);
        menuChars[6] = (char) (menuChars[13] ^ 0x17);
        menuChars[15] = (char) (menuChars[6] ^ 1);
        menuChars[2] = (char) (menuChars[4] ^ 0x10);
        menuChars[7] = (char) (menuChars[4] ^ 0x1f);
        menuChars[3] = (char) (menuChars[4] ^ 0x17);
        menuChars[8] = (char) (menuChars[3] ^ 0x15);
        menuChars[12] = (char) (menuChars[3] ^ 7);
        menuChars[14] = (char) (menuChars[13] ^ 0x17);
        menuChars[11] = (char) (menuChars[13] ^ 3);
        menuChars[10] = (char) (menuChars[2] ^ 9);
        menuChars[5] = (char) (menuChars[8] ^ 0x1b);
        menuChars[9] = (char) (menuChars[8] ^ 0x11);
        this.setMenuId(new String(menuChars).intern());
    }

    /**
     * Forwards to the superclass only when an item is selected. Without a selection the call does
     * nothing.
     */
    @Override
    public void applyNow() {
        if (this.selectedItem != null) {
            super.applyNow();
        }

    }

    /**
     * Cancels the tracked task unless it has already finished, then clears the reference in every
     * case. loadTask is therefore always null when this returns.
     */
    @Override
    public void cancelListTask() {
        if (this.loadTask != null && this.loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            this.loadTask.cancelTask();
        }

        this.loadTask = null;
    }

    /**
     * Restarts the load from scratch. It logs a warning with page and pageSize, sets the
     * activity's current page name, resets the loading title, then replaces any running task with
     * a new one that shows a dialog.
     */
    @Override
    public void reloadFromStart() {
        char[] tagChars = new char[15];
        tagChars[6] = (char) (0x126c ^ 0x1205);
        tagChars[11] = (char) (tagChars[6] ^ 0xb);
        tagChars[7] = (char) (tagChars[11] ^ 0x11);
        tagChars[1] = (char) (tagChars[11] ^ 0x1b);
        tagChars[5] = (char) (tagChars[6] ^ 0x25);
        tagChars[13] = (char) (tagChars[5] ^ 0x29);
        tagChars[10] = (char) (tagChars[13] ^ 4);
        tagChars[9] = (char) (tagChars[1] ^ 0x2d);
        tagChars[0] = (char) (tagChars[6] ^ 0x24);
        tagChars[3] = (char) (tagChars[11] ^ 3);
        tagChars[2] = (char) (tagChars[0] ^ 0xb);
        tagChars[4] = (char) (tagChars[13] ^ 0x13);
        tagChars[8] = (char) (tagChars[9] ^ 0x20);
        tagChars[12] = (char) (tagChars[2] ^ 0x2a);
        tagChars[14] = (char) (tagChars[6] ^ 0x1d);
        String tag = new String(tagChars).intern();
        char[] msgChars = new char[21];
        msgChars[17] = (char) (0x1b97 ^ 0x1bf9);
        msgChars[12] = (char) (msgChars[17] ^ 9);
        msgChars[18] = (char) (msgChars[12] ^ 0);
        msgChars[13] = (char) (msgChars[18] ^ 2);
        msgChars[11] = (char) (msgChars[18] ^ 9);
        msgChars[0] = (char) (msgChars[17] ^ 0x3c);
        msgChars[19] = (char) (msgChars[17] ^ 0x54);
        msgChars[6] = (char) (msgChars[13] ^ 0xd);
        msgChars[2] = (char) (msgChars[12] ^ 1);
        msgChars[14] = (char) (msgChars[12] ^ 3);
        msgChars[10] = (char) (msgChars[6] ^ 9);
        msgChars[1] = (char) (msgChars[18] ^ 2);
        msgChars[4] = (char) (msgChars[19] ^ 0x5f);
        msgChars[15] = (char) (msgChars[17] ^ 0x22);
        msgChars[3] = (char) (msgChars[2] ^ 0x14);
        msgChars[8] = (char) (msgChars[0] ^ 0x11);
        msgChars[9] = (char) (msgChars[18] ^ 0xf);
        msgChars[16] = (char) (msgChars[9] ^ 9);
        msgChars[20] = (char) (msgChars[9] ^ 0x48);
        msgChars[5] = (char) (msgChars[3] ^ 1);
        msgChars[7] = (char) (msgChars[2] ^ 0x46);
        String msg = new String(msgChars).intern();
        // showRetryDialog is used here only for the tag string it returns, which is spliced into
        // the warning text.
        String refreshTag = this.showRetryDialog();
        char[] pageSepChars = new char[2];
        pageSepChars[0] = (char) (0x7a65 ^ 0x7a48);
        pageSepChars[1] = (char) (pageSepChars[0] ^ 0x13);
        String pageSep = new String(pageSepChars).intern();
        // The warning reads: message, that tag, a two-character separator, page, a one-character
        // separator, then pageSize.
        int page = this.page;
        char[] sizeSepChars = {(char) (0x7fcc ^ 0x7fec)};
        Logger2.warn(tag, msg + refreshTag + pageSep + page + new String(sizeSepChars).intern() + this.pageSize);
        char[] nameChars = new char[16];
        nameChars[8] = (char) (0x3723 ^ 0x3777);
        nameChars[12] = (char) (nameChars[8] ^ 0x12);
        nameChars[14] = (char) (nameChars[12] ^ 0x14);
        nameChars[11] = (char) (nameChars[12] ^ 0);
        nameChars[7] = (char) (nameChars[11] ^ 0xf);
        nameChars[2] = (char) (nameChars[12] ^ 0);
        nameChars[5] = (char) (nameChars[2] ^ 9);
        nameChars[1] = (char) (nameChars[2] ^ 0x1f);
        nameChars[9] = (char) (nameChars[8] ^ 0x11);
        nameChars[15] = (char) (nameChars[1] ^ 0xa);
        nameChars[0] = (char) (nameChars[8] ^ 0x19);
        nameChars[10] = (char) (nameChars[14] ^ 0x1d);
        nameChars[3] = (char) (nameChars[15] ^ 0x12);
        nameChars[6] = (char) (nameChars[7] ^ 0x1b);
        nameChars[13] = (char) (nameChars[7] ^ 0xc);
        nameChars[4] = (char) (nameChars[12] ^ 0x10);
        // The current page name is a 16-character string built at run time and handed to the home
        // activity before the load starts.
        this.getHomeActivity().setCurrentPage(new String(nameChars).intern());
        // The title is updated only if the view holding it exists.
        if (this.loadingTitle != null) {
            this.loadingTitle.setText(this.getString(R.string.label_loading));
        }

        // Cancelling first means only the new task is tracked. The new task takes the home
        // activity as its context.
        this.cancelListTask();
        this.loadTask = new MyFavoritePromotionListFragment.FavouriteLoadTask(this.getHomeActivity());
        this.loadTask.withDialog().executeParallel(new Void[0]);
    }

    /**
     * Always false. Loads here go through FavouriteLoadTask, which takes its ids from the local
     * store.
     */
    @Override
    public boolean shouldLoadRemote() {
        return false;
    }

    /**
     * This override shows no dialog. It returns a fixed 15-character string built at run time,
     * which onListLoaded and reloadFromStart append to their log text.
     */
    @Override
    protected String showRetryDialog() {
        char[] tagChars = new char[15];
        tagChars[2] = (char) (0x6df0 ^ 0x6db6);
        tagChars[5] = (char) (tagChars[2] ^ 0xa);
        tagChars[11] = (char) (tagChars[5] ^ 0x2e);
        tagChars[13] = (char) (tagChars[11] ^ 7);
        tagChars[12] = (char) (tagChars[11] ^ 0xe);
        tagChars[1] = (char) (tagChars[13] ^ 0x1c);
        tagChars[6] = (char) (tagChars[11] ^ 0xb);
        tagChars[0] = (char) (tagChars[12] ^ 0x21);
        tagChars[14] = (char) (tagChars[11] ^ 0x16);
        tagChars[8] = (char) (tagChars[11] ^ 0x16);
        tagChars[9] = (char) (tagChars[13] ^ 0x31);
        tagChars[3] = (char) (tagChars[5] ^ 0x2d);
        tagChars[7] = (char) (tagChars[6] ^ 0x1a);
        tagChars[4] = (char) (tagChars[3] ^ 0x17);
        tagChars[10] = (char) (tagChars[3] ^ 0);
        return new String(tagChars).intern();
    }

    /**
     * One complete load. prepare reads the store and fills favouriteMap, fetchPromotions requests
     * details for the map's ids, and applyResult passes the list on. The task depends on prepare
     * running before fetchPromotions, because the fetch reads noFavourites and favouriteMap, which
     * prepare sets.
     */
    public class FavouriteLoadTask extends ManagedAsyncTask<Void, Void, List<PromotionPagingData>> {
        /**
         * Set by prepare when the store has no records. It makes fetchPromotions return null and
         * makes applyResult skip onListLoaded. Each new task starts with false, so the flag never
         * carries over between loads.
         */
        boolean noFavourites = false;

        /**
         * Registers the task under DataManager.TASK_FAVOURITE_PROMOTIONS. Both callers in this
         * file pass the home activity as the context.
         */
        public FavouriteLoadTask(Context context) {
            super(context, DataManager.TASK_FAVOURITE_PROMOTIONS);
        }

        @Override
        protected void prepare() {
            // Opens the store with the fragment's activity, not the task's context.
            // Fragment.getActivity() returns null once the fragment is detached.
            FavoriteStore store = new FavoriteStore(MyFavoritePromotionListFragment.this.getActivity());
            List<FavoriteRecord> list = store.getAll();
            // A null result and an empty result from the store both take the no-favourites path.
            if (list != null && list.size() > 0) {
                MyFavoritePromotionListFragment.this.showDataView(true);
                // A new map is built on each load, so ids no longer in the store drop out. Records
                // that are null or have a null id are skipped. A repeated id keeps its first
                // position but takes the last type: records (5,A), (9,B), (5,C) give {5→C, 9→B}.
                MyFavoritePromotionListFragment.this.favouriteMap = new LinkedHashMap<>();

                for (FavoriteRecord record : list) {
                    if (record != null && record.getId() != null) {
                        MyFavoritePromotionListFragment.this.favouriteMap.put(record.getId(), record.getType());
                    }
                }
            } else {
                // favouriteMap is left as it was, but this flag makes fetchPromotions ignore it.
                this.noFavourites = true;
                MyFavoritePromotionListFragment.this.showDataView(false);
            }

            // Closed after either branch, once the map and view state are settled.
            store.close();
        }

        /**
         * Requests promotions for every id in favouriteMap, in map order, and returns the result
         * list. It returns null when there is nothing to request, when the request throws, or when
         * it returns null.
         */
        @Override
        protected List<PromotionPagingData> fetchPromotions(Void... params) {
            // A map that is present but empty can occur when every stored record lacked an id.
            // That case also returns null and leads onListLoaded to its error path.
            if (!this.noFavourites && MyFavoritePromotionListFragment.this.favouriteMap != null && MyFavoritePromotionListFragment.this.favouriteMap.size() > 0) {
                char[] tagChars = new char[15];
                tagChars[4] = (char) (0xffffa099 ^ 0xffffa0ef);
                tagChars[0] = (char) (tagChars[4] ^ 0x3b);
                tagChars[10] = (char) (tagChars[0] ^ 0x2c);
                tagChars[5] = (char) (tagChars[10] ^ 0x2d);
                tagChars[1] = (char) (tagChars[5] ^ 0x35);
                tagChars[3] = (char) (tagChars[4] ^ 0x17);
                tagChars[14] = (char) (tagChars[5] ^ 0x38);
                tagChars[13] = (char) (tagChars[0] ^ 0x28);
                tagChars[12] = (char) (tagChars[0] ^ 0x21);
                tagChars[9] = (char) (tagChars[0] ^ 0x19);
                tagChars[7] = (char) (tagChars[3] ^ 0x12);
                tagChars[11] = (char) (tagChars[4] ^ 0x14);
                tagChars[6] = (char) (tagChars[5] ^ 0x25);
                tagChars[8] = (char) (tagChars[6] ^ 0x1d);
                tagChars[2] = (char) (tagChars[10] ^ 0x27);
                String tag = new String(tagChars).intern();
                char[] msgChars = new char[22];
                msgChars[5] = (char) (0x334 ^ 0x355);
                msgChars[0] = (char) (msgChars[5] ^ 5);
                msgChars[6] = (char) (msgChars[0] ^ 7);
                msgChars[17] = (char) (msgChars[6] ^ 6);
                msgChars[18] = (char) (msgChars[5] ^ 0x15);
                msgChars[13] = (char) (msgChars[0] ^ 0);
                msgChars[9] = (char) (msgChars[17] ^ 0x17);
                msgChars[21] = (char) (msgChars[18] ^ 2);
                msgChars[1] = (char) (msgChars[13] ^ 0xb);
                msgChars[16] = (char) (msgChars[21] ^ 0x11);
                msgChars[8] = (char) (msgChars[5] ^ 6);
                msgChars[12] = (char) (msgChars[0] ^ 0xa);
                msgChars[14] = (char) (msgChars[16] ^ 0x5d);
                msgChars[7] = (char) (msgChars[0] ^ 0xf);
                msgChars[2] = (char) (msgChars[0] ^ 0x2d);
                msgChars[10] = (char) (msgChars[8] ^ 8);
                msgChars[4] = (char) (msgChars[0] ^ 0x26);
                msgChars[19] = (char) (msgChars[16] ^ 0x21);
                msgChars[3] = (char) (msgChars[2] ^ 0x27);
                msgChars[15] = (char) (msgChars[3] ^ 0x4e);
                msgChars[11] = (char) (msgChars[1] ^ 0x1a);
                msgChars[20] = (char) (msgChars[21] ^ 0x17);
                Logger2.d(tag, new String(msgChars).intern());
                PromotionAPIData<List<PromotionPagingData>> data = null;

                try {
                    // The key set is copied into a new ArrayList, so the request receives a list
                    // in the map's insertion order that is separate from the live key view.
                    data = DataManager.getInstance().getPromotionsByIds(new ArrayList<String>(MyFavoritePromotionListFragment.this.favouriteMap.keySet()));
                } catch (Exception e) {
                    char[] errorTagChars = new char[15];
                    errorTagChars[4] = (char) (0x8f2 ^ 0x884);
                    errorTagChars[2] = (char) (errorTagChars[4] ^ 0x30);
                    errorTagChars[1] = (char) (errorTagChars[2] ^ 0x3f);
                    errorTagChars[10] = (char) (errorTagChars[2] ^ 0x27);
                    errorTagChars[0] = (char) (errorTagChars[1] ^ 0x34);
                    errorTagChars[14] = (char) (errorTagChars[1] ^ 0xd);
                    errorTagChars[3] = (char) (errorTagChars[2] ^ 0x27);
                    errorTagChars[5] = (char) (errorTagChars[0] ^ 1);
                    errorTagChars[11] = (char) (errorTagChars[0] ^ 0x2f);
                    errorTagChars[7] = (char) (errorTagChars[11] ^ 0x11);
                    errorTagChars[13] = (char) (errorTagChars[0] ^ 0x28);
                    errorTagChars[8] = (char) (errorTagChars[10] ^ 0x15);
                    errorTagChars[9] = (char) (errorTagChars[1] ^ 0x2d);
                    errorTagChars[12] = (char) (errorTagChars[13] ^ 9);
                    errorTagChars[6] = (char) (errorTagChars[8] ^ 0x1d);
                    String errorTag = new String(errorTagChars).intern();
                    char[] errorMsgChars = new char[55];
                    errorMsgChars[39] = (char) (0x1ef0 ^ 0x1e82);
                    errorMsgChars[48] = (char) (errorMsgChars[39] ^ 0x21);
                    errorMsgChars[10] = (char) (errorMsgChars[39] ^ 6);
                    errorMsgChars[20] = (char) (errorMsgChars[48] ^ 0x2a);
                    errorMsgChars[41] = (char) (errorMsgChars[10] ^ 0x15);
                    errorMsgChars[14] = (char) (errorMsgChars[48] ^ 7);
                    errorMsgChars[38] = (char) (errorMsgChars[41] ^ 0x20);
                    errorMsgChars[13] = (char) (errorMsgChars[41] ^ 5);
                    errorMsgChars[28] = (char) (errorMsgChars[13] ^ 0xf);
                    errorMsgChars[36] = (char) (errorMsgChars[39] ^ 0x1d);
                    errorMsgChars[12] = (char) (errorMsgChars[41] ^ 8);
                    errorMsgChars[31] = (char) (errorMsgChars[13] ^ 0x37);
                    errorMsgChars[49] = (char) (errorMsgChars[36] ^ 0x1b);
                    errorMsgChars[7] = (char) (errorMsgChars[39] ^ 0x11);
                    errorMsgChars[1] = (char) (errorMsgChars[48] ^ 0x32);
                    errorMsgChars[25] = (char) (errorMsgChars[39] ^ 1);
                    errorMsgChars[6] = (char) (errorMsgChars[12] ^ 0x49);
                    errorMsgChars[15] = (char) (errorMsgChars[41] ^ 0xe);
                    errorMsgChars[8] = (char) (errorMsgChars[49] ^ 0x15);
                    errorMsgChars[37] = (char) (errorMsgChars[7] ^ 0x43);
                    errorMsgChars[18] = (char) (errorMsgChars[8] ^ 0x17);
                    errorMsgChars[24] = (char) (errorMsgChars[13] ^ 0xd);
                    errorMsgChars[52] = (char) (errorMsgChars[8] ^ 0xf);
                    errorMsgChars[46] = (char) (errorMsgChars[7] ^ 0x17);
                    errorMsgChars[34] = (char) (errorMsgChars[52] ^ 0x4e);
                    errorMsgChars[33] = (char) (errorMsgChars[15] ^ 0x1b);
                    errorMsgChars[53] = (char) (errorMsgChars[8] ^ 6);
                    errorMsgChars[32] = (char) (errorMsgChars[46] ^ 0x11);
                    errorMsgChars[54] = (char) (errorMsgChars[49] ^ 0x4a);
                    errorMsgChars[23] = (char) (errorMsgChars[24] ^ 0x25);
                    errorMsgChars[16] = (char) (errorMsgChars[31] ^ 0x15);
                    errorMsgChars[40] = (char) (errorMsgChars[34] ^ 0x52);
                    errorMsgChars[43] = (char) (errorMsgChars[8] ^ 0x2d);
                    errorMsgChars[50] = (char) (errorMsgChars[10] ^ 6);
                    errorMsgChars[0] = (char) (errorMsgChars[25] ^ 0x10);
                    errorMsgChars[35] = (char) (errorMsgChars[50] ^ 6);
                    errorMsgChars[26] = (char) (errorMsgChars[8] ^ 0x15);
                    errorMsgChars[51] = (char) (errorMsgChars[40] ^ 0x1b);
                    errorMsgChars[27] = (char) (errorMsgChars[7] ^ 0x4d);
                    errorMsgChars[21] = (char) (errorMsgChars[28] ^ 0x1b);
                    errorMsgChars[2] = (char) (errorMsgChars[34] ^ 0x4e);
                    errorMsgChars[11] = (char) (errorMsgChars[52] ^ 0x4e);
                    errorMsgChars[3] = (char) (errorMsgChars[13] ^ 0xa);
                    errorMsgChars[4] = (char) (errorMsgChars[38] ^ 0x2e);
                    errorMsgChars[22] = (char) (errorMsgChars[27] ^ 0x4b);
                    errorMsgChars[30] = (char) (errorMsgChars[10] ^ 0xd);
                    errorMsgChars[9] = (char) (errorMsgChars[15] ^ 0x1c);
                    errorMsgChars[17] = (char) (errorMsgChars[43] ^ 0x2d);
                    errorMsgChars[5] = (char) (errorMsgChars[36] ^ 0x1b);
                    errorMsgChars[44] = (char) (errorMsgChars[36] ^ 6);
                    errorMsgChars[19] = (char) (errorMsgChars[18] ^ 0x22);
                    errorMsgChars[47] = (char) (errorMsgChars[8] ^ 0x5d);
                    errorMsgChars[42] = (char) (errorMsgChars[9] ^ 0xa);
                    errorMsgChars[45] = (char) (errorMsgChars[19] ^ 0x27);
                    errorMsgChars[29] = (char) (errorMsgChars[5] ^ 0x11);
                    Logger2.warn(errorTag, new String(errorMsgChars).intern());
                }

                // A non-null response can still carry a null result, which onListLoaded treats
                // like a failed load.
                return data != null ? data.getResult() : null;
            } else {
                return null;
            }
        }

        /**
         * With no favourites, only the view state is reset, because prepare has already shown the
         * empty view. Otherwise every result, including null, goes to onListLoaded.
         */
        @Override
        protected void applyResult(List<PromotionPagingData> list) {
            if (this.noFavourites) {
                MyFavoritePromotionListFragment.this.setViewState(false, false);
            } else {
                MyFavoritePromotionListFragment.this.onListLoaded(list);
            }

        }

        /**
         * Adds nothing to the superclass cancellation. A cancelled load leaves items, the adapter
         * and favouriteMap as they were.
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        /**
         * Does not fetch again. It passes a null list to applyResult, which goes to onListLoaded's
         * null-list error path unless noFavourites is set.
         */
        @Override
        public void retry() {
            applyResult((List<PromotionPagingData>) null);
        }
    }
}
