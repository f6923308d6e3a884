/*
 * Turns a shown fragment into a menu entry and makes the home activity's menu fragment select it.
 * navigateToFragment checks that the stored activity and its menu fragment exist, gets the entry
 * from menuDataFor's chain of instanceof tests, and hands it to the static navigateToMenuData.
 * That method splits the entry's path at a one-character marker into a parent key and an optional
 * child key. It checks each key with findMenuData and isEnabled and calls selectMenu with the keys
 * that pass. When no key passes, it selects a fixed default key and reports false; the only shared
 * state is the activity given to the constructor.
 */
package com.brilalix.com.util;

import android.support.v4.app.Fragment;

import com.brilalix.com.HomeActivity;
import com.brilalix.com.data.MenuData;
import com.brilalix.com.fragment.MenuFragment;
import com.brilalix.com.fragment.dashboard.phone.DashboardFragment;
import com.brilalix.com.fragment.ewallet.AATransferFragment;
import com.brilalix.com.fragment.ewallet.EChequeFragment;
import com.brilalix.com.fragment.ewallet.phone.EWalletFragment;
import com.brilalix.com.fragment.monthlysavingsplan.phone.MonthlySavingsPlanListFragment;
import com.brilalix.com.fragment.promotion.BankPromotionListFragment;
import com.brilalix.com.fragment.promotion.CommercialServiceListFragment;
import com.brilalix.com.fragment.promotion.CreditcardOffersFragment;
import com.brilalix.com.fragment.promotion.MyEcouponsListFragment;
import com.brilalix.com.fragment.queuing.MyQueuingFragment;
import com.brilalix.com.fragment.queuing.OnlineQueuingFragment;
import com.brilalix.com.fragment.routineinformation.ServeNoticeFragment;
import com.brilalix.com.fragment.routineinformation.tablet.ServeNoticeListFragment;
import com.brilalix.com.fragment.taxloan.TaxLoanFragment;
import com.brilalix.com.fragment.travel.BanknoteReservationsFragment;
import com.brilalix.com.fragment.travel.TravelInsuranceFragment;

/**
 * Holds one home activity and resolves navigation against its menu data; the instance methods read
 * the activity field on every call, so reassigning it takes effect on the next call.
 */
public class MenuNavigator {
    /**
     * Public and not final, so it can be set to null or replaced after construction; both instance
     * methods check it and its menuFragment before use and return false or null when either is
     * missing.
     */
    public HomeActivity activity;

    public MenuNavigator(HomeActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns true only when an entry was found for the fragment and navigateToMenuData then
     * selected that entry, its parent alone, or its parent and child. A missing activity or menu
     * fragment, or a fragment type with no entry, gives false without touching the menu.
     */
    public final boolean navigateToFragment(Fragment fragment) {
        if (this.activity == null || this.activity.menuFragment == null) {
            return false;
        }
        // menuDataFor repeats the null checks above, so a null here means the fragment type is not
        // mapped or the key lookup gave null.
        MenuData menuDataFor = menuDataFor(fragment);
        if (menuDataFor == null) {
            return false;
        }
        // Passes the stored activity, so the selection lands on the menu fragment checked above;
        // from here a disabled entry or unknown key makes the default entry get selected and false
        // be returned.
        return navigateToMenuData(this.activity, menuDataFor);
    }

    /**
     * Static, so callers holding only a HomeActivity can navigate. It needs homeActivity and its
     * menuFragment to be non-null, because the fallback at the end calls selectMenu on them
     * without a check. Returns true after selecting a found, enabled entry and false after falling
     * back to the default.
     */
    public static final boolean navigateToMenuData(HomeActivity homeActivity, MenuData menuData) {
        // Null data, a disabled entry or a null path each skip all parsing and go straight to the
        // default selection at the end.
        if (menuData != null && menuData.isEnabled() && menuData.getPath() != null) {
            String path = menuData.getPath();
            // Builds a one-character marker from an XOR of two constants; a path that contains it
            // is parsed as a two-level key, any other path is used whole as a single key.
            char[] chars = new char[1];
            chars[0] = (char) (0x6350 ^ 0x637f);
            // Any result other than -1 counts, so a marker at the very first or last position of
            // the path also takes this branch.
            if (path.indexOf(new String(chars).intern()) != -1) {
                // The path holds a parent key and, optionally, a child key
                String path2 = menuData.getPath();
                char[] chars2 = new char[1];
                chars2[0] = (char) (0x6d46 ^ 0x6d69);
                // The parent key is everything before the first occurrence of this marker, and the
                // code relies on the marker being in the path, since indexOf returning -1 would
                // make substring(0, -1) throw. With the marker at index 4, substring(0, 4) keeps
                // characters 0 to 3; a marker at index 0 gives an empty parent key.
                int index = path2.indexOf(new String(chars2).intern());
                String substring = menuData.getPath().substring(0, index);
                String path3 = menuData.getPath();
                char[] chars3 = new char[1];
                chars3[0] = (char) (0x4804 ^ 0x482b);
                String str;
                // A path ending with this marker has no child part, so the child key is null and
                // at most the parent can be selected.
                if (path3.endsWith(new String(chars3).intern())) {
                    str = null;
                } else {
                    char[] chars4 = new char[1];
                    chars4[0] = (char) (0xffffb55a ^ 0xffffb575);
                    // Otherwise the child key runs from just after the first marker to the end of
                    // the path. With the marker at index 4 of a 9-character path this is
                    // substring(5, 9), the last four characters; any second marker stays inside
                    // the child key.
                    str = menuData.getPath().substring(menuData.getPath().indexOf(new String(chars4).intern()) + 1, menuData.getPath().length());
                }
                // Builds the log tag. Only the first element comes from two constants; every later
                // one XORs an element already filled in, so moving an assignment above the one it
                // reads would change the text.
                char[] tagChars = new char[15];
                tagChars[1] = (char) (0x26c1 ^ 0x26a4);
                tagChars[3] = (char) (tagChars[1] ^ 0x10);
                tagChars[9] = (char) (tagChars[1] ^ 0xc);
                tagChars[10] = (char) (tagChars[3] ^ 0x12);
                tagChars[6] = (char) (tagChars[1] ^ 2);
                tagChars[12] = (char) (tagChars[1] ^ 0x11);
                tagChars[4] = (char) (tagChars[10] ^ 0x2f);
                tagChars[7] = (char) (tagChars[6] ^ 0xf);
                tagChars[2] = (char) (tagChars[6] ^ 9);
                tagChars[8] = (char) (tagChars[6] ^ 0xb);
                tagChars[11] = (char) (tagChars[7] ^ 0);
                tagChars[13] = (char) (tagChars[12] ^ 0x11);
                tagChars[5] = (char) (tagChars[12] ^ 0x1d);
                tagChars[0] = (char) (tagChars[5] ^ 0x24);
                tagChars[14] = (char) (tagChars[5] ^ 0x1b);
                String intern = new String(tagChars).intern();
                // Builds the message prefix, and separatorChars below builds the text placed
                // between the two keys, with the same chained XOR steps whose order must be kept.
                char[] cArr = new char[8];
                cArr[5] = (char) (0x11c7 ^ 0x11a3);
                cArr[4] = (char) (cArr[5] ^ 0x2d);
                cArr[1] = (char) (cArr[4] ^ 0x2c);
                cArr[6] = (char) (cArr[4] ^ 0x64);
                cArr[3] = (char) (cArr[1] ^ 0x10);
                cArr[7] = (char) (cArr[6] ^ 0x13);
                cArr[2] = (char) (cArr[1] ^ 0xb);
                cArr[0] = (char) (cArr[7] ^ 0x53);
                char[] separatorChars = new char[7];
                separatorChars[4] = (char) (0xffffb98c ^ 0xffffb9ee);
                separatorChars[3] = (char) (separatorChars[4] ^ 0x17);
                separatorChars[5] = (char) (separatorChars[3] ^ 0x58);
                separatorChars[0] = (char) (separatorChars[5] ^ 0x16);
                separatorChars[1] = (char) (separatorChars[5] ^ 0xd);
                separatorChars[6] = (char) (separatorChars[5] ^ 0x13);
                separatorChars[2] = (char) (separatorChars[4] ^ 0x11);
                // Logs the parsed keys; when the child key is null, string concatenation writes
                // the word null into the message instead of failing.
                Logger2.log(intern, new String(cArr).intern() + substring + new String(separatorChars).intern() + str);
                MenuData findMenuData = homeActivity.findMenuData(substring);
                // The child is looked up even when its key is null, so a parent-only path relies
                // on findMenuData coping with a null key.
                MenuData findMenuData2 = homeActivity.findMenuData(str);
                // Parent and child must both exist and be enabled for a two-level selection; if
                // only the child fails, the branch below still selects the parent alone.
                if (findMenuData == null || !findMenuData.isEnabled() || findMenuData2 == null || !findMenuData2.isEnabled()) {
                    // A found, enabled parent is selected with a null child, so a missing or
                    // disabled child falls back to the parent rather than the default; a failing
                    // parent falls through to the default selection.
                    if (findMenuData != null && findMenuData.isEnabled()) {
                        homeActivity.menuFragment.selectMenu(substring, null);
                        return true;
                    }
                } else {
                    // Selects both levels using the raw keys parsed from the path, not values read
                    // back from the found entries.
                    homeActivity.menuFragment.selectMenu(substring, str);
                    return true;
                }
            } else {
                // Single-key path: the whole path serves as both the logged value and the lookup
                // key.
                String path4 = menuData.getPath();
                char[] tagChars = new char[15];
                // Builds this branch's log tag with its own chain of XOR steps, which must also
                // keep their order because each step reads an element set earlier.
                tagChars[13] = (char) (0xffffff8f ^ 0xffffffea);
                tagChars[9] = (char) (tagChars[13] ^ 0xc);
                tagChars[4] = (char) (tagChars[13] ^ 0x2d);
                tagChars[3] = (char) (tagChars[13] ^ 0x10);
                tagChars[6] = (char) (tagChars[4] ^ 0x2f);
                tagChars[7] = (char) (tagChars[6] ^ 0xf);
                tagChars[2] = (char) (tagChars[6] ^ 9);
                tagChars[1] = (char) (tagChars[4] ^ 0x2d);
                tagChars[0] = (char) (tagChars[1] ^ 0x28);
                tagChars[10] = (char) (tagChars[6] ^ 0);
                tagChars[12] = (char) (tagChars[4] ^ 0x3c);
                tagChars[8] = (char) (tagChars[3] ^ 0x19);
                tagChars[11] = (char) (tagChars[3] ^ 0x1d);
                tagChars[5] = (char) (tagChars[2] ^ 7);
                tagChars[14] = (char) (tagChars[8] ^ 0x1e);
                String tag = new String(tagChars).intern();
                char[] chars4 = new char[8];
                // Builds the message prefix for the single-key log line in the same chained way.
                chars4[0] = (char) (0xffff8238 ^ 0xffff8255);
                chars4[5] = (char) (chars4[0] ^ 9);
                chars4[7] = (char) (chars4[0] ^ 0x53);
                chars4[4] = (char) (chars4[5] ^ 0x2d);
                chars4[3] = (char) (chars4[4] ^ 0x3c);
                chars4[6] = (char) (chars4[4] ^ 0x64);
                chars4[1] = (char) (chars4[7] ^ 0x5b);
                chars4[2] = (char) (chars4[0] ^ 3);
                Logger2.log(tag, new String(chars4).intern() + path4);
                // Selects the path with no child only when its entry exists and is enabled;
                // otherwise control continues to the default below.
                MenuData findMenuData3 = homeActivity.findMenuData(path4);
                if (findMenuData3 != null && findMenuData3.isEnabled()) {
                    homeActivity.menuFragment.selectMenu(path4, null);
                    return true;
                }
            }
        }
        // Fall back to the default menu entry
        MenuFragment menuFragment = homeActivity.menuFragment;
        // Reached when the input entry was unusable or no parsed key matched an enabled entry; the
        // default key is built from four chained characters.
        char[] defaultChars = new char[4];
        defaultChars[0] = (char) (0xffffe0cb ^ 0xffffe083);
        defaultChars[2] = (char) (defaultChars[0] ^ 5);
        defaultChars[1] = (char) (defaultChars[2] ^ 2);
        defaultChars[3] = (char) (defaultChars[0] ^ 0xd);
        String defaultKey = new String(defaultChars).intern();
        // A zero-length char array yields an empty string, which is passed as the child key here,
        // unlike the null used for parent-only selections above.
        char[] emptyChars = new char[0];
        menuFragment.selectMenu(defaultKey, new String(emptyChars).intern());
        // Returns false even though the default entry was selected, so callers can tell that the
        // requested entry was not the one shown.
        return false;
    }

    // Maps a shown fragment to its menu entry
    public MenuData menuDataFor(Fragment fragment) {
        // Returns null without any lookup when the activity or its menu fragment is missing. Each
        // branch below builds a fixed key from a char array and returns findMenuData's result for
        // it, and a fragment type that no test matches also gives null.
        if (this.activity == null || this.activity.menuFragment == null) {
            return null;
        }
        // The tests run top to bottom and the first match wins; where phone and tablet classes
        // share a name, both appear in one test so they map to the same key.
        if (fragment instanceof TravelInsuranceFragment) {
            HomeActivity homeActivity = this.activity;
            char[] cArr = new char[15];
            // The key array is filled in dependency order: the first slot XORs two constants and
            // each later slot XORs one already set, so all fifteen slots are written before the
            // string is made and none is read before it is written.
            cArr[2] = (char) (0xffffdfa3 ^ 0xffffdfe2);
            cArr[12] = (char) (cArr[2] ^ 0xf);
            cArr[14] = (char) (cArr[2] ^ 4);
            cArr[7] = (char) (cArr[2] ^ 0xf);
            cArr[6] = (char) (cArr[2] ^ 8);
            cArr[5] = (char) (cArr[6] ^ 5);
            cArr[10] = (char) (cArr[7] ^ 0x1c);
            cArr[9] = (char) (cArr[5] ^ 0x19);
            cArr[11] = (char) (cArr[5] ^ 0xd);
            cArr[0] = (char) (cArr[9] ^ 1);
            cArr[4] = (char) (cArr[6] ^ 0xc);
            cArr[8] = (char) (cArr[4] ^ 0x16);
            cArr[13] = (char) (cArr[12] ^ 0xd);
            cArr[1] = (char) (cArr[0] ^ 6);
            cArr[3] = (char) (cArr[4] ^ 0x13);
            // The lookup result is returned as is, so a null from findMenuData passes up to
            // navigateToFragment, which then returns false.
            return homeActivity.findMenuData(new String(cArr).intern());
        } else if (fragment instanceof BanknoteReservationsFragment) {
            HomeActivity homeActivity2 = this.activity;
            char[] cArr2 = new char[20];
            // Same dependency-ordered filling; reordering any line that reads an earlier slot
            // would change the key and make the lookup miss.
            cArr2[5] = (char) (0x9f1 ^ 0x9be);
            cArr2[1] = (char) (cArr2[5] ^ 0xe);
            cArr2[19] = (char) (cArr2[1] ^ 0xf);
            cArr2[4] = (char) (cArr2[5] ^ 1);
            cArr2[14] = (char) (cArr2[4] ^ 0x18);
            cArr2[16] = (char) (cArr2[1] ^ 0x15);
            cArr2[13] = (char) (cArr2[19] ^ 0x1c);
            cArr2[12] = (char) (cArr2[4] ^ 0xb);
            cArr2[2] = (char) (cArr2[16] ^ 0x1a);
            cArr2[11] = (char) (cArr2[14] ^ 5);
            cArr2[0] = (char) (cArr2[11] ^ 0x11);
            cArr2[9] = (char) (cArr2[1] ^ 0x13);
            cArr2[7] = (char) (cArr2[4] ^ 0xb);
            cArr2[15] = (char) (cArr2[16] ^ 0x15);
            cArr2[6] = (char) (cArr2[16] ^ 0);
            cArr2[18] = (char) (cArr2[9] ^ 0x1d);
            cArr2[17] = (char) (cArr2[0] ^ 0xb);
            cArr2[10] = (char) (cArr2[2] ^ 0xb);
            cArr2[3] = (char) (cArr2[9] ^ 0x19);
            cArr2[8] = (char) (cArr2[2] ^ 0x1d);
            return homeActivity2.findMenuData(new String(cArr2).intern());
        } else if ((fragment instanceof CreditcardOffersFragment) || (fragment instanceof com.brilalix.com.fragment.promotion.tablet.CreditcardOffersFragment)) {
            HomeActivity homeActivity3 = this.activity;
            char[] cArr3 = new char[16];
            cArr3[12] = (char) (0x73ba ^ 0x73fc);
            cArr3[6] = (char) (cArr3[12] ^ 5);
            cArr3[11] = (char) (cArr3[12] ^ 0);
            cArr3[13] = (char) (cArr3[11] ^ 3);
            cArr3[4] = (char) (cArr3[11] ^ 0xf);
            cArr3[14] = (char) (cArr3[4] ^ 0x1b);
            cArr3[7] = (char) (cArr3[12] ^ 7);
            cArr3[1] = (char) (cArr3[6] ^ 0x11);
            cArr3[5] = (char) (cArr3[1] ^ 6);
            cArr3[2] = (char) (cArr3[4] ^ 0xc);
            cArr3[3] = (char) (cArr3[11] ^ 2);
            cArr3[10] = (char) (cArr3[7] ^ 0xe);
            cArr3[15] = (char) (cArr3[13] ^ 0x16);
            cArr3[0] = (char) (cArr3[13] ^ 6);
            cArr3[9] = (char) (cArr3[12] ^ 2);
            cArr3[8] = (char) (cArr3[4] ^ 0x1b);
            return homeActivity3.findMenuData(new String(cArr3).intern());
        } else if ((fragment instanceof BankPromotionListFragment) || (fragment instanceof com.brilalix.com.fragment.promotion.tablet.BankPromotionListFragment)) {
            HomeActivity homeActivity4 = this.activity;
            char[] cArr4 = new char[13];
            cArr4[12] = (char) (0xfffff313 ^ 0xfffff340);
            cArr4[2] = (char) (cArr4[12] ^ 0x1d);
            cArr4[11] = (char) (cArr4[2] ^ 0x1c);
            cArr4[0] = (char) (cArr4[2] ^ 0xc);
            cArr4[7] = (char) (cArr4[0] ^ 0xd);
            cArr4[8] = (char) (cArr4[12] ^ 0x15);
            cArr4[1] = (char) (cArr4[2] ^ 0xf);
            cArr4[4] = (char) (cArr4[0] ^ 0xb);
            cArr4[5] = (char) (cArr4[11] ^ 0x1c);
            cArr4[9] = (char) (cArr4[12] ^ 0x15);
            cArr4[10] = (char) (cArr4[9] ^ 3);
            cArr4[6] = (char) (cArr4[4] ^ 0xe);
            cArr4[3] = (char) (cArr4[8] ^ 0xd);
            return homeActivity4.findMenuData(new String(cArr4).intern());
        } else if ((fragment instanceof DashboardFragment) || (fragment instanceof com.brilalix.com.fragment.dashboard.tablet.DashboardFragment)) {
            HomeActivity homeActivity5 = this.activity;
            char[] cArr5 = new char[4];
            cArr5[3] = (char) (0xffffeb1e ^ 0xffffeb5b);
            cArr5[1] = (char) (cArr5[3] ^ 0xa);
            cArr5[2] = (char) (cArr5[3] ^ 8);
            cArr5[0] = (char) (cArr5[3] ^ 0xd);
            return homeActivity5.findMenuData(new String(cArr5).intern());
        } else if (fragment instanceof TaxLoanFragment) {
            HomeActivity homeActivity6 = this.activity;
            char[] cArr6 = new char[7];
            cArr6[3] = (char) (0xffffa640 ^ 0xffffa60c);
            cArr6[2] = (char) (cArr6[3] ^ 0x14);
            cArr6[4] = (char) (cArr6[3] ^ 3);
            cArr6[5] = (char) (cArr6[3] ^ 0xd);
            cArr6[1] = (char) (cArr6[5] ^ 0);
            cArr6[0] = (char) (cArr6[4] ^ 0x1b);
            cArr6[6] = (char) (cArr6[3] ^ 2);
            return homeActivity6.findMenuData(new String(cArr6).intern());
        } else if ((fragment instanceof MyEcouponsListFragment) || (fragment instanceof com.brilalix.com.fragment.promotion.tablet.MyEcouponsListFragment)) {
            HomeActivity homeActivity7 = this.activity;
            char[] cArr7 = new char[9];
            cArr7[7] = (char) (0xffffc03c ^ 0xffffc072);
            cArr7[2] = (char) (cArr7[7] ^ 0xd);
            cArr7[6] = (char) (cArr7[7] ^ 1);
            cArr7[4] = (char) (cArr7[2] ^ 0x16);
            cArr7[3] = (char) (cArr7[6] ^ 0);
            cArr7[1] = (char) (cArr7[3] ^ 0x16);
            cArr7[8] = (char) (cArr7[4] ^ 6);
            cArr7[0] = (char) (cArr7[1] ^ 0x14);
            cArr7[5] = (char) (cArr7[8] ^ 3);
            return homeActivity7.findMenuData(new String(cArr7).intern());
        } else if ((fragment instanceof CommercialServiceListFragment) || (fragment instanceof com.brilalix.com.fragment.promotion.tablet.CommercialServiceListFragment)) {
            HomeActivity homeActivity8 = this.activity;
            char[] cArr8 = new char[15];
            cArr8[13] = (char) (0x1443 ^ 0x140c);
            cArr8[12] = (char) (cArr8[13] ^ 6);
            cArr8[7] = (char) (cArr8[12] ^ 0x1b);
            cArr8[9] = (char) (cArr8[12] ^ 4);
            cArr8[11] = (char) (cArr8[13] ^ 0x1b);
            cArr8[1] = (char) (cArr8[13] ^ 0xe);
            cArr8[14] = (char) (cArr8[7] ^ 0x1c);
            cArr8[8] = (char) (cArr8[7] ^ 0x1d);
            cArr8[5] = (char) (cArr8[1] ^ 0x15);
            cArr8[4] = (char) (cArr8[11] ^ 7);
            cArr8[6] = (char) (cArr8[7] ^ 2);
            cArr8[2] = (char) (cArr8[13] ^ 0x1b);
            cArr8[0] = (char) (cArr8[6] ^ 0x1c);
            cArr8[3] = (char) (cArr8[12] ^ 0xc);
            cArr8[10] = (char) (cArr8[9] ^ 2);
            return homeActivity8.findMenuData(new String(cArr8).intern());
        } else if ((fragment instanceof MonthlySavingsPlanListFragment) || (fragment instanceof com.brilalix.com.fragment.monthlysavingsplan.tablet.MonthlySavingsPlanListFragment)) {
            HomeActivity homeActivity9 = this.activity;
            char[] cArr9 = new char[18];
            cArr9[0] = (char) (0xffffa982 ^ 0xffffa9cf);
            cArr9[16] = (char) (cArr9[0] ^ 0xc);
            cArr9[11] = (char) (cArr9[16] ^ 0xf);
            cArr9[10] = (char) (cArr9[16] ^ 8);
            cArr9[9] = (char) (cArr9[10] ^ 0x1f);
            cArr9[13] = (char) (cArr9[9] ^ 5);
            cArr9[4] = (char) (cArr9[11] ^ 6);
            cArr9[17] = (char) (cArr9[13] ^ 0x1d);
            cArr9[2] = (char) (cArr9[10] ^ 7);
            cArr9[14] = (char) (cArr9[10] ^ 0x19);
            cArr9[15] = (char) (cArr9[10] ^ 5);
            cArr9[1] = (char) (cArr9[2] ^ 1);
            cArr9[6] = (char) (cArr9[11] ^ 0x17);
            cArr9[12] = (char) (cArr9[13] ^ 0x14);
            cArr9[7] = (char) (cArr9[9] ^ 5);
            cArr9[3] = (char) (cArr9[0] ^ 0x19);
            cArr9[8] = (char) (cArr9[4] ^ 9);
            cArr9[5] = (char) (cArr9[13] ^ 0x1f);
            return homeActivity9.findMenuData(new String(cArr9).intern());
        } else if (!(fragment instanceof EWalletFragment)) {
            // AATransferFragment and the tablet EWalletFragment both drop out of these ifs to the
            // shared key built after the closing braces further down.
            if (!(fragment instanceof AATransferFragment)) {
                if (!(fragment instanceof com.brilalix.com.fragment.ewallet.tablet.EWalletFragment)) {
                    // EChequeFragment skips this block and gets the key built right after it.
                    if (!(fragment instanceof EChequeFragment)) {
                        // Phone and tablet OnlineQueuingFragment skip this block and get the key
                        // built right after it.
                        if (!(fragment instanceof OnlineQueuingFragment) && !(fragment instanceof com.brilalix.com.fragment.queuing.tablet.OnlineQueuingFragment)) {
                            if (fragment instanceof MyQueuingFragment) {
                                HomeActivity homeActivity10 = this.activity;
                                char[] cArr10 = new char[9];
                                cArr10[1] = (char) (0x68f4 ^ 0x68ad);
                                cArr10[6] = (char) (cArr10[1] ^ 0x10);
                                cArr10[4] = (char) (cArr10[6] ^ 0xc);
                                cArr10[5] = (char) (cArr10[4] ^ 0x10);
                                cArr10[2] = (char) (cArr10[6] ^ 0x18);
                                cArr10[3] = (char) (cArr10[4] ^ 0x10);
                                cArr10[7] = (char) (cArr10[2] ^ 0x1f);
                                cArr10[0] = (char) (cArr10[5] ^ 0x18);
                                cArr10[8] = (char) (cArr10[3] ^ 0x12);
                                return homeActivity10.findMenuData(new String(cArr10).intern());
                            } else if ((fragment instanceof ServeNoticeFragment) || (fragment instanceof ServeNoticeListFragment)) {
                                HomeActivity homeActivity11 = this.activity;
                                char[] cArr11 = new char[11];
                                cArr11[9] = (char) (0x1e3a ^ 0x1e79);
                                cArr11[10] = (char) (cArr11[9] ^ 6);
                                cArr11[2] = (char) (cArr11[9] ^ 0x11);
                                cArr11[0] = (char) (cArr11[2] ^ 1);
                                cArr11[5] = (char) (cArr11[2] ^ 0x1c);
                                cArr11[1] = (char) (cArr11[0] ^ 0x16);
                                cArr11[7] = (char) (cArr11[0] ^ 7);
                                cArr11[6] = (char) (cArr11[7] ^ 0x1b);
                                cArr11[4] = (char) (cArr11[0] ^ 0x16);
                                cArr11[8] = (char) (cArr11[5] ^ 7);
                                cArr11[3] = (char) (cArr11[0] ^ 5);
                                return homeActivity11.findMenuData(new String(cArr11).intern());
                            } else {
                                // Any fragment type not tested above has no menu entry, so
                                // navigateToFragment returns false for it without changing the
                                // menu.
                                return null;
                            }
                        }
                        // Reached only for the two OnlineQueuingFragment types.
                        HomeActivity homeActivity12 = this.activity;
                        char[] cArr12 = new char[13];
                        cArr12[6] = (char) (0x6510 ^ 0x6541);
                        cArr12[10] = (char) (cArr12[6] ^ 0x18);
                        cArr12[8] = (char) (cArr12[6] ^ 0x14);
                        cArr12[5] = (char) (cArr12[6] ^ 0x14);
                        cArr12[7] = (char) (cArr12[6] ^ 4);
                        cArr12[3] = (char) (cArr12[8] ^ 0xc);
                        cArr12[11] = (char) (cArr12[6] ^ 0x1f);
                        cArr12[1] = (char) (cArr12[6] ^ 0x1f);
                        cArr12[2] = (char) (cArr12[6] ^ 0x1d);
                        cArr12[12] = (char) (cArr12[2] ^ 0xb);
                        cArr12[4] = (char) (cArr12[8] ^ 0xb);
                        cArr12[9] = (char) (cArr12[10] ^ 0x1c);
                        cArr12[0] = (char) (cArr12[4] ^ 1);
                        return homeActivity12.findMenuData(new String(cArr12).intern());
                    }
                    // Reached only for EChequeFragment.
                    HomeActivity homeActivity13 = this.activity;
                    char[] cArr13 = new char[7];
                    cArr13[3] = (char) (0xffffdcc1 ^ 0xffffdc84);
                    cArr13[1] = (char) (cArr13[3] ^ 6);
                    cArr13[5] = (char) (cArr13[1] ^ 0x16);
                    cArr13[0] = (char) (cArr13[3] ^ 0);
                    cArr13[4] = (char) (cArr13[5] ^ 4);
                    cArr13[6] = (char) (cArr13[0] ^ 0);
                    cArr13[2] = (char) (cArr13[3] ^ 0xd);
                    return homeActivity13.findMenuData(new String(cArr13).intern());
                }
            }
            // Reached for AATransferFragment and the tablet EWalletFragment, which map to one
            // shared key.
            HomeActivity homeActivity14 = this.activity;
            char[] cArr14 = new char[10];
            cArr14[7] = (char) (0xffffa78d ^ 0xffffa7cb);
            cArr14[4] = (char) (cArr14[7] ^ 7);
            cArr14[8] = (char) (cArr14[7] ^ 3);
            cArr14[6] = (char) (cArr14[4] ^ 0x12);
            cArr14[9] = (char) (cArr14[7] ^ 0x14);
            cArr14[5] = (char) (cArr14[9] ^ 0x1c);
            cArr14[1] = (char) (cArr14[8] ^ 4);
            cArr14[2] = (char) (cArr14[4] ^ 0x15);
            cArr14[3] = (char) (cArr14[2] ^ 6);
            cArr14[0] = (char) (cArr14[7] ^ 7);
            return homeActivity14.findMenuData(new String(cArr14).intern());
        } else {
            // The phone EWalletFragment asks the activity for its menu entry directly instead of
            // looking one up by a built key.
            return this.activity.getEWalletMenu();
        }
    }
}
