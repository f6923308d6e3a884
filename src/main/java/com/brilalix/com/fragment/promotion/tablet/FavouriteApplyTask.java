/*
 * Subclasses the fragment's favourite-load task so that, when a result arrives, it passes two
 * strings built at run time to Logger2.d, lets the parent task apply the items, and then asks the
 * same fragment to load its items again.
 */
package com.brilalix.com.fragment.promotion.tablet;

import android.content.Context;

import com.brilalix.com.data.PromotionPagingData;
import com.brilalix.com.util.Logger2;

import java.util.List;

class FavouriteApplyTask extends MyFavoritePromotionListFragment.FavouriteLoadTask {
    final MyFavoritePromotionListFragment fragment;

    FavouriteApplyTask(MyFavoritePromotionListFragment fragment, Context context) {
        // An inner-class subclass created outside its enclosing instance must name that instance
        // for the super constructor, so the fragment given here becomes the outer instance of
        // FavouriteLoadTask and is also kept in the field for the later reload.
        fragment.super(context);
        this.fragment = fragment;
    }

    @Override
    protected void applyResult(List<PromotionPagingData> items) {
        // Each character after the seed is an XOR of one already set, so these assignments must
        // keep their order; cs and cs1 become the two arguments to Logger2.d.
        char[] cs = new char[15];
        cs[14] = (char) (0xffffcf30 ^ 0xffffcf44);
        cs[11] = (char) (cs[14] ^ 0x16);
        cs[6] = (char) (cs[14] ^ 0x1d);
        cs[1] = (char) (cs[6] ^ 0x10);
        cs[0] = (char) (cs[1] ^ 0x34);
        cs[2] = (char) (cs[6] ^ 0x2f);
        cs[7] = (char) (cs[11] ^ 0x11);
        cs[13] = (char) (cs[7] ^ 0x16);
        cs[5] = (char) (cs[13] ^ 0x29);
        cs[10] = (char) (cs[14] ^ 0x15);
        cs[8] = (char) (cs[7] ^ 7);
        cs[12] = (char) (cs[7] ^ 0x1f);
        cs[9] = (char) (cs[12] ^ 0x38);
        cs[4] = (char) (cs[0] ^ 0x3b);
        cs[3] = (char) (cs[1] ^ 0x18);
        char[] cs1 = new char[12];
        cs1[9] = (char) (0x120 ^ 0x141);
        cs1[5] = (char) (cs1[9] ^ 0xf);
        cs1[2] = (char) (cs1[9] ^ 0x53);
        cs1[7] = (char) (cs1[9] ^ 0x15);
        cs1[1] = (char) (cs1[9] ^ 0x42);
        cs1[4] = (char) (cs1[1] ^ 0x4a);
        cs1[11] = (char) (cs1[7] ^ 0x15);
        cs1[3] = (char) (cs1[2] ^ 0x12);
        cs1[0] = (char) (cs1[2] ^ 0x11);
        cs1[6] = (char) (cs1[5] ^ 7);
        cs1[8] = (char) (cs1[4] ^ 0x2d);
        cs1[10] = (char) (cs1[9] ^ 0x15);
        Logger2.d(new String(cs).intern(), new String(cs1).intern());
        // The parent applies the items first, and loadItems runs only after that has returned.
        super.applyResult(items);
        fragment.loadItems();
    }
}
