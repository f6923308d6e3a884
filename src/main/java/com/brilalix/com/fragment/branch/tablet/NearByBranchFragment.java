/*
 * Shows nearby branches on a tablet as a map pane next to a list pane, driven by launch arguments
 * and a feature filter. refresh() loads branches from BranchDatabase, optionally narrows them by a
 * text query, builds new map and list child fragments, fills the map's argument bundle from this
 * fragment's arguments, and links the panes with listeners. The list's selection flows through
 * showBranches() to the map, and the map's loaded results flow back into the list.
 * filterBranches() keeps branches whose features match the filter checkboxes and restores the last
 * good checkbox state when nothing matches. refresh2() only redraws, so refresh() must have run
 * first to set every view and child field it uses.
 */
package com.brilalix.com.fragment.branch.tablet;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.brilalix.com.R;
import com.brilalix.com.data.BranchData;
import com.brilalix.com.data.FeatureData;
import com.brilalix.com.fragment.AlertOkFragment;
import com.brilalix.com.fragment.BaseFragment;
import com.brilalix.com.fragment.branch.BranchListFragment;
import com.brilalix.com.fragment.branch.BranchMapInfoFragment;
import com.brilalix.com.manager.BranchDatabase;
import com.brilalix.com.util.MenuNavigator;
import com.brilalix.com.widget.BranchFilterLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Holds the branch list and the two child panes as fields, so the listener callbacks created in
 * refresh() can reach them later.
 */
public class NearByBranchFragment extends BaseFragment {
    /**
     * Recreated on every refresh(); showBranches() and refresh2() dereference it, so they depend
     * on refresh() having run.
     */
    BranchMapInfoFragment mapFragment;
    /**
     * Receives search results from the map's load callback, and its selection drives the map
     * through showBranches().
     */
    BranchListFragment listFragment;
    /**
     * Looked up in refresh(); refresh2() sets its text from a string resource each time it runs.
     */
    TextView titleView;
    TextView copyrightView;
    /**
     * Reassigned by several lookups in refresh() to the same view id; the filter search listener,
     * the preset checkbox map and the previous-check snapshot all go through this reference.
     */
    BranchFilterLayout filterLayout;
    /**
     * Starts as an empty LinkedList but is replaced by whatever the database query returns.
     * filterBranches() always filters this full list, never the list currently shown.
     */
    List<BranchData> branches = new LinkedList<BranchData>();
    /**
     * Service filter ids handed to both child fragments on each refresh(). They default to an
     * empty list when setFilterKeys() is never called.
     */
    protected ArrayList<String> filterKeys = new ArrayList<String>();
    /**
     * Never assigned in this class; the search icon's click handler dereferences it, so it must be
     * set to a non-null value before that icon is tapped.
     */
    BranchFragment branchFragment;

    /**
     * Stores the caller's list by reference rather than copying it. It only reaches the child
     * fragments on the next refresh(), so call this before refresh().
     */
    public void setFilterKeys(ArrayList<String> filterKeys) {
        this.filterKeys = filterKeys;
    }

    /**
     * Rebuilds the whole screen. The steps run in this order: load branches, build the child
     * fragments and their bundle, attach them, wire the listeners, set up the filter bar, then the
     * search icon. Branch loading must come first, because the map is handed the list before the
     * filter listener is set up.
     */
    @Override
    public void refresh() {
        // Reads from the single shared database object; the null argument is passed straight
        // through to queryBranches.
        BranchDatabase branchDatabase = BranchDatabase.getInstance();
        branches = branchDatabase.queryBranches(null);
        // Any exception thrown here is swallowed, including one from a missing arguments bundle.
        // branches then keeps whatever value it had when the throw happened: the full list if the
        // key check failed, or the cleared list if the text query failed.
        try {
            char[] cs = new char[17];
            cs[16] = (char) (0x44b8 ^ 0x44dd);
            cs[1] = (char) (cs[16] ^ 0x17);
            cs[9] = (char) (cs[16] ^ 7);
            cs[6] = (char) (cs[9] ^ 0xc);
            cs[0] = (char) (cs[16] ^ 3);
            cs[11] = (char) (cs[6] ^ 0);
            cs[3] = (char) (cs[0] ^ 1);
            cs[8] = (char) (cs[9] ^ 0x3d);
            cs[7] = (char) (cs[16] ^ 0x11);
            cs[14] = (char) (cs[1] ^ 0x1d);
            cs[15] = (char) (cs[1] ^ 6);
            cs[10] = (char) (cs[16] ^ 4);
            cs[2] = (char) (cs[11] ^ 0xf);
            cs[13] = (char) (cs[11] ^ 0);
            cs[5] = (char) (cs[0] ^ 3);
            cs[4] = (char) (cs[6] ^ 3);
            cs[12] = (char) (cs[9] ^ 9);
            // The key is assembled at run time from a char array; when the arguments contain it,
            // the screen shows text-search results instead of every branch.
            if (getArguments().containsKey(new String(cs).intern())) {
                // Empties the list the first query returned before it is replaced. If queryByText
                // throws, the swallowed exception leaves branches as this empty list.
                branches.clear();
                char[] cs1 = new char[17];
                cs1[5] = (char) (0xffff91a6 ^ 0xffff91c3);
                cs1[14] = (char) (cs1[5] ^ 0xa);
                cs1[12] = (char) (cs1[5] ^ 0xe);
                cs1[7] = (char) (cs1[5] ^ 0x11);
                cs1[0] = (char) (cs1[5] ^ 3);
                cs1[11] = (char) (cs1[0] ^ 8);
                cs1[2] = (char) (cs1[7] ^ 0x15);
                cs1[8] = (char) (cs1[5] ^ 0x3a);
                cs1[4] = (char) (cs1[7] ^ 0x19);
                cs1[13] = (char) (cs1[7] ^ 0x1a);
                cs1[6] = (char) (cs1[12] ^ 5);
                cs1[16] = (char) (cs1[14] ^ 0xa);
                cs1[1] = (char) (cs1[12] ^ 0x19);
                cs1[15] = (char) (cs1[12] ^ 0x1f);
                cs1[10] = (char) (cs1[14] ^ 0xe);
                cs1[3] = (char) (cs1[8] ^ 0x38);
                cs1[9] = (char) (cs1[0] ^ 4);
                // The search text is read from the arguments under a second assembled key and
                // passed to the database's text query, whose result becomes the new branch list.
                branches = branchDatabase.queryByText(getArguments().getString(new String(cs1).intern()));
            }
        } catch (Exception e) {
        }
        // New child instances on every call. The transaction below swaps them in, so the listeners
        // wired afterwards always target the current pair.
        mapFragment = new BranchMapInfoFragment();
        listFragment = new BranchListFragment();
        // Argument bundle for the map child only; the list child receives no bundle here.
        Bundle bundle = new Bundle();
        // With arguments present, four keys are checked in priority order. The first key present
        // decides a single string entry: the first three cases store fixed assembled strings, and
        // the fourth copies a string out of the arguments. A boolean entry copied from the
        // arguments follows in every case.
        if (getArguments() != null) {
            char[] cs = new char[35];
            cs[10] = (char) (0xffffa79a ^ 0xffffa7f5);
            cs[16] = (char) (cs[10] ^ 6);
            cs[15] = (char) (cs[10] ^ 0xc);
            cs[30] = (char) (cs[15] ^ 0x17);
            cs[20] = (char) (cs[10] ^ 0x1c);
            cs[6] = (char) (cs[30] ^ 0x1a);
            cs[31] = (char) (cs[30] ^ 3);
            cs[5] = (char) (cs[6] ^ 0xb);
            cs[12] = (char) (cs[6] ^ 3);
            cs[8] = (char) (cs[6] ^ 0x31);
            cs[23] = (char) (cs[20] ^ 5);
            cs[34] = (char) (cs[6] ^ 5);
            cs[22] = (char) (cs[30] ^ 6);
            cs[21] = (char) (cs[12] ^ 8);
            cs[33] = (char) (cs[23] ^ 4);
            cs[13] = (char) (cs[12] ^ 8);
            cs[1] = (char) (cs[31] ^ 5);
            cs[25] = (char) (cs[16] ^ 0xa);
            cs[32] = (char) (cs[16] ^ 6);
            cs[29] = (char) (cs[6] ^ 0xb);
            cs[19] = (char) (cs[1] ^ 0x2d);
            cs[27] = (char) (cs[29] ^ 0x3a);
            cs[4] = (char) (cs[15] ^ 0xe);
            cs[0] = (char) (cs[5] ^ 3);
            cs[7] = (char) (cs[10] ^ 0x1b);
            cs[3] = (char) (cs[22] ^ 0x15);
            cs[17] = (char) (cs[27] ^ 0x3e);
            cs[9] = (char) (cs[32] ^ 0xc);
            cs[11] = (char) (cs[4] ^ 0);
            cs[26] = (char) (cs[29] ^ 0);
            cs[14] = (char) (cs[33] ^ 0);
            cs[28] = (char) (cs[25] ^ 0xd);
            cs[2] = (char) (cs[3] ^ 6);
            cs[24] = (char) (cs[31] ^ 0x1e);
            cs[18] = (char) (cs[27] ^ 0x33);
            // First priority: presence of this assembled key alone selects the fixed string entry
            // below; its value in the arguments is never read.
            if (getArguments().containsKey(new String(cs).intern())) {
                char[] cs1 = new char[35];
                cs1[22] = (char) (0xffffb27a ^ 0xffffb208);
                cs1[31] = (char) (cs1[22] ^ 5);
                cs1[9] = (char) (cs1[31] ^ 0x14);
                cs1[8] = (char) (cs1[31] ^ 0x28);
                cs1[11] = (char) (cs1[22] ^ 0x1f);
                cs1[1] = (char) (cs1[9] ^ 0x11);
                cs1[5] = (char) (cs1[31] ^ 0x12);
                cs1[17] = (char) (cs1[31] ^ 0x16);
                cs1[4] = (char) (cs1[22] ^ 0x1f);
                cs1[3] = (char) (cs1[17] ^ 6);
                cs1[10] = (char) (cs1[31] ^ 0x18);
                cs1[27] = (char) (cs1[4] ^ 0x32);
                cs1[14] = (char) (cs1[4] ^ 0x1f);
                cs1[12] = (char) (cs1[5] ^ 8);
                cs1[25] = (char) (cs1[27] ^ 0x3c);
                cs1[20] = (char) (cs1[12] ^ 0x1e);
                cs1[21] = (char) (cs1[20] ^ 0x16);
                cs1[28] = (char) (cs1[5] ^ 0xb);
                cs1[18] = (char) (cs1[17] ^ 0xd);
                cs1[2] = (char) (cs1[17] ^ 0);
                cs1[13] = (char) (cs1[1] ^ 0x17);
                cs1[33] = (char) (cs1[1] ^ 0);
                cs1[16] = (char) (cs1[8] ^ 0x36);
                cs1[29] = (char) (cs1[8] ^ 0x3a);
                cs1[32] = (char) (cs1[13] ^ 0xa);
                cs1[15] = (char) (cs1[17] ^ 2);
                cs1[19] = (char) (cs1[29] ^ 0x3a);
                cs1[7] = (char) (cs1[33] ^ 6);
                cs1[34] = (char) (cs1[18] ^ 7);
                cs1[24] = (char) (cs1[27] ^ 0x36);
                cs1[0] = (char) (cs1[33] ^ 0x14);
                cs1[6] = (char) (cs1[2] ^ 0xf);
                cs1[23] = (char) (cs1[14] ^ 4);
                cs1[30] = (char) (cs1[31] ^ 3);
                cs1[26] = (char) (cs1[17] ^ 4);
                char[] cs2 = new char[35];
                cs2[34] = (char) (0xffffc211 ^ 0xffffc27a);
                cs2[4] = (char) (cs2[34] ^ 6);
                cs2[30] = (char) (cs2[4] ^ 0x19);
                cs2[1] = (char) (cs2[30] ^ 6);
                cs2[31] = (char) (cs2[4] ^ 0x1a);
                cs2[12] = (char) (cs2[4] ^ 0);
                cs2[9] = (char) (cs2[30] ^ 0x17);
                cs2[14] = (char) (cs2[9] ^ 0x11);
                cs2[10] = (char) (cs2[34] ^ 4);
                cs2[7] = (char) (cs2[10] ^ 0x1b);
                cs2[13] = (char) (cs2[1] ^ 0x17);
                cs2[19] = (char) (cs2[4] ^ 0x32);
                cs2[21] = (char) (cs2[1] ^ 0x17);
                cs2[32] = (char) (cs2[7] ^ 0x1b);
                cs2[24] = (char) (cs2[9] ^ 0xa);
                cs2[23] = (char) (cs2[12] ^ 0x1b);
                cs2[2] = (char) (cs2[12] ^ 0xc);
                cs2[25] = (char) (cs2[10] ^ 0xc);
                cs2[20] = (char) (cs2[21] ^ 0x16);
                cs2[3] = (char) (cs2[19] ^ 0x38);
                cs2[5] = (char) (cs2[30] ^ 0x11);
                cs2[18] = (char) (cs2[34] ^ 7);
                cs2[28] = (char) (cs2[23] ^ 0x18);
                cs2[22] = (char) (cs2[28] ^ 0x1c);
                cs2[11] = (char) (cs2[21] ^ 8);
                cs2[29] = (char) (cs2[2] ^ 4);
                cs2[8] = (char) (cs2[24] ^ 0x36);
                cs2[15] = (char) (cs2[23] ^ 0x15);
                cs2[17] = (char) (cs2[2] ^ 0);
                cs2[16] = (char) (cs2[21] ^ 0xc);
                cs2[33] = (char) (cs2[31] ^ 5);
                cs2[26] = (char) (cs2[31] ^ 0x12);
                cs2[6] = (char) (cs2[3] ^ 9);
                cs2[0] = (char) (cs2[2] ^ 7);
                cs2[27] = (char) (cs2[2] ^ 0x3e);
                // Both the key and the value are assembled constants, so the map child receives
                // the same fixed string whenever the first key is present.
                bundle.putString(new String(cs1).intern(), new String(cs2).intern());
            } else {
                // Second-priority key, checked only when the first is absent.
                char[] cs1 = new char[29];
                cs1[7] = (char) (0x563 ^ 0x517);
                cs1[21] = (char) (cs1[7] ^ 0x2b);
                cs1[15] = (char) (cs1[21] ^ 0x2d);
                cs1[16] = (char) (cs1[15] ^ 4);
                cs1[18] = (char) (cs1[15] ^ 0x11);
                cs1[28] = (char) (cs1[16] ^ 0x1d);
                cs1[2] = (char) (cs1[7] ^ 0x15);
                cs1[20] = (char) (cs1[15] ^ 1);
                cs1[17] = (char) (cs1[15] ^ 0x1b);
                cs1[27] = (char) (cs1[18] ^ 0x11);
                cs1[0] = (char) (cs1[28] ^ 0xd);
                cs1[13] = (char) (cs1[16] ^ 5);
                cs1[22] = (char) (cs1[20] ^ 0x1d);
                cs1[26] = (char) (cs1[15] ^ 0x1d);
                cs1[10] = (char) (cs1[0] ^ 0xb);
                cs1[9] = (char) (cs1[7] ^ 6);
                cs1[19] = (char) (cs1[9] ^ 0x17);
                cs1[8] = (char) (cs1[22] ^ 0x31);
                cs1[6] = (char) (cs1[10] ^ 3);
                cs1[4] = (char) (cs1[28] ^ 6);
                cs1[3] = (char) (cs1[7] ^ 0x13);
                cs1[25] = (char) (cs1[7] ^ 3);
                cs1[5] = (char) (cs1[22] ^ 0xb);
                cs1[11] = (char) (cs1[3] ^ 5);
                cs1[24] = (char) (cs1[6] ^ 0x1a);
                cs1[12] = (char) (cs1[0] ^ 0x39);
                cs1[14] = (char) (cs1[17] ^ 0xc);
                cs1[1] = (char) (cs1[9] ^ 0);
                cs1[23] = (char) (cs1[0] ^ 3);
                // When present, this branch stores another fixed key/value pair of assembled
                // strings.
                if (getArguments().containsKey(new String(cs1).intern())) {
                    char[] cs2 = new char[29];
                    cs2[18] = (char) (0x6c6f ^ 0x6c0c);
                    cs2[26] = (char) (cs2[18] ^ 0xc);
                    cs2[17] = (char) (cs2[18] ^ 0xa);
                    cs2[20] = (char) (cs2[18] ^ 0x10);
                    cs2[8] = (char) (cs2[20] ^ 0x2c);
                    cs2[4] = (char) (cs2[18] ^ 0xe);
                    cs2[22] = (char) (cs2[4] ^ 3);
                    cs2[23] = (char) (cs2[26] ^ 0xa);
                    cs2[0] = (char) (cs2[8] ^ 0x39);
                    cs2[11] = (char) (cs2[4] ^ 0xf);
                    cs2[9] = (char) (cs2[11] ^ 0x10);
                    cs2[25] = (char) (cs2[23] ^ 0x12);
                    cs2[1] = (char) (cs2[20] ^ 1);
                    cs2[14] = (char) (cs2[17] ^ 0xc);
                    cs2[28] = (char) (cs2[20] ^ 0x18);
                    cs2[5] = (char) (cs2[4] ^ 8);
                    cs2[16] = (char) (cs2[20] ^ 5);
                    cs2[7] = (char) (cs2[4] ^ 0x19);
                    cs2[12] = (char) (cs2[7] ^ 0x2b);
                    cs2[3] = (char) (cs2[25] ^ 0x10);
                    cs2[19] = (char) (cs2[22] ^ 0xb);
                    cs2[13] = (char) (cs2[20] ^ 0);
                    cs2[21] = (char) (cs2[0] ^ 0x39);
                    cs2[2] = (char) (cs2[8] ^ 0x3e);
                    cs2[6] = (char) (cs2[13] ^ 0x1d);
                    cs2[15] = (char) (cs2[0] ^ 0x14);
                    cs2[10] = (char) (cs2[9] ^ 0x1f);
                    cs2[27] = (char) (cs2[9] ^ 0);
                    cs2[24] = (char) (cs2[17] ^ 0x1d);
                    char[] cs3 = new char[29];
                    cs3[25] = (char) (0xfffffe71 ^ 0xfffffe06);
                    cs3[16] = (char) (cs3[25] ^ 1);
                    cs3[13] = (char) (cs3[25] ^ 4);
                    cs3[7] = (char) (cs3[16] ^ 2);
                    cs3[20] = (char) (cs3[13] ^ 0);
                    cs3[11] = (char) (cs3[16] ^ 0x14);
                    cs3[18] = (char) (cs3[7] ^ 0x17);
                    cs3[21] = (char) (cs3[20] ^ 0x2c);
                    cs3[14] = (char) (cs3[21] ^ 0x3a);
                    cs3[1] = (char) (cs3[21] ^ 0x2d);
                    cs3[10] = (char) (cs3[25] ^ 0x1a);
                    cs3[28] = (char) (cs3[25] ^ 0x1c);
                    cs3[12] = (char) (cs3[11] ^ 0x3d);
                    cs3[26] = (char) (cs3[21] ^ 0x30);
                    cs3[0] = (char) (cs3[10] ^ 0xb);
                    cs3[15] = (char) (cs3[13] ^ 1);
                    cs3[2] = (char) (cs3[14] ^ 4);
                    cs3[23] = (char) (cs3[28] ^ 0xe);
                    cs3[17] = (char) (cs3[18] ^ 0xa);
                    cs3[3] = (char) (cs3[10] ^ 0xa);
                    cs3[27] = (char) (cs3[2] ^ 0x13);
                    cs3[5] = (char) (cs3[14] ^ 0);
                    cs3[8] = (char) (cs3[10] ^ 0x32);
                    cs3[22] = (char) (cs3[20] ^ 0x1d);
                    cs3[4] = (char) (cs3[18] ^ 0xe);
                    cs3[6] = (char) (cs3[4] ^ 3);
                    cs3[24] = (char) (cs3[25] ^ 3);
                    cs3[9] = (char) (cs3[26] ^ 0x1d);
                    cs3[19] = (char) (cs3[1] ^ 0x17);
                    // Constant key and value again; nothing from the arguments is copied in this
                    // branch.
                    bundle.putString(new String(cs2).intern(), new String(cs3).intern());
                } else {
                    char[] cs2 = new char[23];
                    cs2[19] = (char) (0x3db4 ^ 0x3ddb);
                    cs2[15] = (char) (cs2[19] ^ 0xe);
                    cs2[16] = (char) (cs2[19] ^ 0x1b);
                    cs2[5] = (char) (cs2[15] ^ 0x18);
                    cs2[2] = (char) (cs2[19] ^ 0xe);
                    cs2[3] = (char) (cs2[19] ^ 0x1d);
                    cs2[6] = (char) (cs2[2] ^ 0x3e);
                    cs2[12] = (char) (cs2[3] ^ 7);
                    cs2[13] = (char) (cs2[6] ^ 0x2b);
                    cs2[7] = (char) (cs2[6] ^ 0x28);
                    cs2[9] = (char) (cs2[12] ^ 1);
                    cs2[11] = (char) (cs2[7] ^ 0x18);
                    cs2[0] = (char) (cs2[19] ^ 1);
                    cs2[18] = (char) (cs2[0] ^ 0x31);
                    cs2[4] = (char) (cs2[7] ^ 0x15);
                    cs2[1] = (char) (cs2[9] ^ 0x11);
                    cs2[20] = (char) (cs2[13] ^ 0x1a);
                    cs2[17] = (char) (cs2[7] ^ 0x1a);
                    cs2[21] = (char) (cs2[1] ^ 9);
                    cs2[22] = (char) (cs2[5] ^ 0);
                    cs2[14] = (char) (cs2[20] ^ 0x31);
                    cs2[8] = (char) (cs2[21] ^ 5);
                    cs2[10] = (char) (cs2[22] ^ 0x11);
                    // Third-priority key, checked only when the first two are absent.
                    if (getArguments().containsKey(new String(cs2).intern())) {
                        char[] cs3 = new char[23];
                        cs3[9] = (char) (0xfffff8fe ^ 0xfffff88a);
                        cs3[21] = (char) (cs3[9] ^ 0x18);
                        cs3[7] = (char) (cs3[9] ^ 3);
                        cs3[0] = (char) (cs3[7] ^ 0x19);
                        cs3[10] = (char) (cs3[21] ^ 4);
                        cs3[16] = (char) (cs3[21] ^ 0x18);
                        cs3[4] = (char) (cs3[16] ^ 0x16);
                        cs3[13] = (char) (cs3[16] ^ 0);
                        cs3[2] = (char) (cs3[10] ^ 9);
                        cs3[6] = (char) (cs3[7] ^ 0x28);
                        cs3[8] = (char) (cs3[16] ^ 0x1d);
                        cs3[11] = (char) (cs3[10] ^ 7);
                        cs3[5] = (char) (cs3[7] ^ 0xe);
                        cs3[1] = (char) (cs3[0] ^ 0xb);
                        cs3[22] = (char) (cs3[7] ^ 0xe);
                        cs3[19] = (char) (cs3[10] ^ 7);
                        cs3[15] = (char) (cs3[19] ^ 0xe);
                        cs3[14] = (char) (cs3[13] ^ 0x2b);
                        cs3[17] = (char) (cs3[14] ^ 0x32);
                        cs3[18] = (char) (cs3[17] ^ 0x32);
                        cs3[20] = (char) (cs3[1] ^ 0xb);
                        cs3[12] = (char) (cs3[1] ^ 0x10);
                        cs3[3] = (char) (cs3[16] ^ 6);
                        char[] cs4 = new char[23];
                        cs4[14] = (char) (0x5b71 ^ 0x5b2e);
                        cs4[16] = (char) (cs4[14] ^ 0x2b);
                        cs4[22] = (char) (cs4[16] ^ 0xd);
                        cs4[17] = (char) (cs4[16] ^ 0x19);
                        cs4[4] = (char) (cs4[22] ^ 0x1b);
                        cs4[5] = (char) (cs4[22] ^ 0);
                        cs4[6] = (char) (cs4[14] ^ 0);
                        cs4[21] = (char) (cs4[16] ^ 0x18);
                        cs4[20] = (char) (cs4[16] ^ 0x1a);
                        cs4[8] = (char) (cs4[5] ^ 0x10);
                        cs4[1] = (char) (cs4[16] ^ 0x11);
                        cs4[2] = (char) (cs4[6] ^ 0x3e);
                        cs4[3] = (char) (cs4[20] ^ 0x1c);
                        cs4[13] = (char) (cs4[20] ^ 0x1a);
                        cs4[7] = (char) (cs4[17] ^ 0x1a);
                        cs4[19] = (char) (cs4[7] ^ 0x18);
                        cs4[11] = (char) (cs4[14] ^ 0x30);
                        cs4[0] = (char) (cs4[14] ^ 0x31);
                        cs4[12] = (char) (cs4[19] ^ 0x1a);
                        cs4[9] = (char) (cs4[14] ^ 0x2b);
                        cs4[10] = (char) (cs4[17] ^ 5);
                        cs4[18] = (char) (cs4[20] ^ 0x31);
                        cs4[15] = (char) (cs4[0] ^ 0xf);
                        // Fixed assembled pair for the third case.
                        bundle.putString(new String(cs3).intern(), new String(cs4).intern());
                    } else {
                        char[] cs3 = new char[17];
                        cs3[11] = (char) (0xffffff39 ^ 0xffffff57);
                        cs3[16] = (char) (cs3[11] ^ 0xb);
                        cs3[8] = (char) (cs3[11] ^ 0x31);
                        cs3[14] = (char) (cs3[16] ^ 0xa);
                        cs3[13] = (char) (cs3[8] ^ 0x31);
                        cs3[4] = (char) (cs3[14] ^ 2);
                        cs3[3] = (char) (cs3[4] ^ 0xa);
                        cs3[2] = (char) (cs3[8] ^ 0x3e);
                        cs3[0] = (char) (cs3[8] ^ 0x39);
                        cs3[12] = (char) (cs3[2] ^ 0xa);
                        cs3[15] = (char) (cs3[2] ^ 0x15);
                        cs3[7] = (char) (cs3[3] ^ 0x13);
                        cs3[10] = (char) (cs3[4] ^ 0xc);
                        cs3[6] = (char) (cs3[12] ^ 5);
                        cs3[1] = (char) (cs3[6] ^ 0x1c);
                        cs3[9] = (char) (cs3[6] ^ 0xc);
                        cs3[5] = (char) (cs3[14] ^ 0xa);
                        // Last case: when none of the earlier keys matched and this one is
                        // present, a string is copied from the arguments. If none of the four keys
                        // is present, the bundle gets no string entry at all.
                        if (getArguments().containsKey(new String(cs3).intern())) {
                            char[] cs4 = new char[17];
                            cs4[16] = (char) (0x5394 ^ 0x53f1);
                            cs4[4] = (char) (cs4[16] ^ 8);
                            cs4[6] = (char) (cs4[4] ^ 3);
                            cs4[9] = (char) (cs4[4] ^ 0xf);
                            cs4[13] = (char) (cs4[4] ^ 3);
                            cs4[14] = (char) (cs4[6] ^ 1);
                            cs4[15] = (char) (cs4[9] ^ 0x16);
                            cs4[1] = (char) (cs4[4] ^ 0x1f);
                            cs4[8] = (char) (cs4[1] ^ 0x2d);
                            cs4[11] = (char) (cs4[16] ^ 0xb);
                            cs4[2] = (char) (cs4[14] ^ 0xe);
                            cs4[5] = (char) (cs4[11] ^ 0xb);
                            cs4[0] = (char) (cs4[14] ^ 9);
                            cs4[3] = (char) (cs4[6] ^ 9);
                            cs4[10] = (char) (cs4[9] ^ 3);
                            cs4[12] = (char) (cs4[1] ^ 0x19);
                            cs4[7] = (char) (cs4[12] ^ 0x1f);
                            char[] cs5 = new char[17];
                            cs5[2] = (char) (0xffffbd1b ^ 0xffffbd7a);
                            cs5[11] = (char) (cs5[2] ^ 0xf);
                            cs5[14] = (char) (cs5[11] ^ 1);
                            cs5[4] = (char) (cs5[14] ^ 2);
                            cs5[7] = (char) (cs5[11] ^ 0x1a);
                            cs5[5] = (char) (cs5[4] ^ 8);
                            cs5[10] = (char) (cs5[5] ^ 4);
                            cs5[0] = (char) (cs5[2] ^ 7);
                            cs5[8] = (char) (cs5[14] ^ 0x30);
                            cs5[12] = (char) (cs5[4] ^ 6);
                            cs5[13] = (char) (cs5[0] ^ 8);
                            cs5[9] = (char) (cs5[2] ^ 3);
                            cs5[6] = (char) (cs5[2] ^ 0xf);
                            cs5[1] = (char) (cs5[11] ^ 0x1c);
                            cs5[3] = (char) (cs5[7] ^ 0x13);
                            cs5[16] = (char) (cs5[13] ^ 0xb);
                            cs5[15] = (char) (cs5[13] ^ 0x1a);
                            // The value is read from the arguments under a separately assembled
                            // key. If that key is missing, getString returns null and null is
                            // stored.
                            bundle.putString(new String(cs4).intern(), getArguments().getString(new String(cs5).intern()));
                        }
                    }
                }
            }
            // Runs for every arguments bundle, whichever string branch was taken above.
            char[] cs1 = new char[33];
            cs1[6] = (char) (0xffff844a ^ 0xffff8415);
            cs1[29] = (char) (cs1[6] ^ 0xc);
            cs1[19] = (char) (cs1[6] ^ 0x1d);
            cs1[27] = (char) (cs1[6] ^ 0x16);
            cs1[14] = (char) (cs1[27] ^ 0xa);
            cs1[15] = (char) (cs1[6] ^ 0x14);
            cs1[30] = (char) (cs1[15] ^ 2);
            cs1[25] = (char) (cs1[6] ^ 0xd);
            cs1[31] = (char) (cs1[30] ^ 6);
            cs1[28] = (char) (cs1[31] ^ 0x1c);
            cs1[5] = (char) (cs1[28] ^ 0x16);
            cs1[24] = (char) (cs1[14] ^ 6);
            cs1[20] = (char) (cs1[19] ^ 0x1d);
            cs1[26] = (char) (cs1[27] ^ 4);
            cs1[18] = (char) (cs1[19] ^ 3);
            cs1[16] = (char) (cs1[6] ^ 0);
            cs1[17] = (char) (cs1[16] ^ 0xb);
            cs1[22] = (char) (cs1[14] ^ 0x1c);
            cs1[9] = (char) (cs1[27] ^ 0x10);
            cs1[3] = (char) (cs1[31] ^ 0xb);
            cs1[10] = (char) (cs1[17] ^ 0xb);
            cs1[0] = (char) (cs1[17] ^ 0x16);
            cs1[32] = (char) (cs1[31] ^ 1);
            cs1[2] = (char) (cs1[19] ^ 0xc);
            cs1[7] = (char) (cs1[18] ^ 0xa);
            cs1[21] = (char) (cs1[3] ^ 0x74);
            cs1[23] = (char) (cs1[16] ^ 0xf);
            cs1[1] = (char) (cs1[32] ^ 0x1b);
            cs1[12] = (char) (cs1[26] ^ 5);
            cs1[11] = (char) (cs1[6] ^ 0x1c);
            cs1[4] = (char) (cs1[0] ^ 0xe);
            cs1[13] = (char) (cs1[19] ^ 7);
            cs1[8] = (char) (cs1[7] ^ 0xe);
            char[] cs2 = new char[33];
            cs2[12] = (char) (0xffff90f9 ^ 0xffff90b1);
            cs2[22] = (char) (cs2[12] ^ 0x17);
            cs2[20] = (char) (cs2[12] ^ 0x17);
            cs2[29] = (char) (cs2[20] ^ 0xc);
            cs2[3] = (char) (cs2[22] ^ 0x1b);
            cs2[10] = (char) (cs2[3] ^ 0x1b);
            cs2[7] = (char) (cs2[10] ^ 0x14);
            cs2[30] = (char) (cs2[3] ^ 0xd);
            cs2[27] = (char) (cs2[20] ^ 0x16);
            cs2[4] = (char) (cs2[27] ^ 5);
            cs2[8] = (char) (cs2[4] ^ 9);
            cs2[26] = (char) (cs2[10] ^ 0x12);
            cs2[23] = (char) (cs2[27] ^ 0x19);
            cs2[25] = (char) (cs2[30] ^ 0x1b);
            cs2[9] = (char) (cs2[25] ^ 0xb);
            cs2[11] = (char) (cs2[26] ^ 0xe);
            cs2[28] = (char) (cs2[12] ^ 0x1b);
            cs2[1] = (char) (cs2[30] ^ 0x1c);
            cs2[19] = (char) (cs2[27] ^ 0xb);
            cs2[21] = (char) (cs2[4] ^ 0x7c);
            cs2[15] = (char) (cs2[22] ^ 0x14);
            cs2[18] = (char) (cs2[30] ^ 8);
            cs2[2] = (char) (cs2[11] ^ 0xd);
            cs2[17] = (char) (cs2[23] ^ 4);
            cs2[13] = (char) (cs2[19] ^ 7);
            cs2[5] = (char) (cs2[3] ^ 1);
            cs2[32] = (char) (cs2[26] ^ 3);
            cs2[14] = (char) (cs2[5] ^ 6);
            cs2[24] = (char) (cs2[14] ^ 6);
            cs2[16] = (char) (cs2[12] ^ 0x17);
            cs2[0] = (char) (cs2[30] ^ 0xb);
            cs2[31] = (char) (cs2[23] ^ 0x1f);
            cs2[6] = (char) (cs2[0] ^ 0x1d);
            // Copies a boolean flag from the arguments into the map bundle. It defaults to false
            // when the source key is absent, so the map always finds this entry.
            bundle.putBoolean(new String(cs1).intern(), getArguments().getBoolean(new String(cs2).intern(), false));
        } else {
            // Without arguments, the map bundle gets only a boolean entry, fixed to false.
            char[] cs = new char[33];
            cs[3] = (char) (0xffff8784 ^ 0xffff87c0);
            cs[23] = (char) (cs[3] ^ 0x14);
            cs[21] = (char) (cs[23] ^ 0x60);
            cs[8] = (char) (cs[23] ^ 0x15);
            cs[11] = (char) (cs[3] ^ 7);
            cs[12] = (char) (cs[11] ^ 0xb);
            cs[20] = (char) (cs[12] ^ 0x17);
            cs[9] = (char) (cs[3] ^ 0x1d);
            cs[4] = (char) (cs[11] ^ 0xf);
            cs[16] = (char) (cs[3] ^ 0x1b);
            cs[29] = (char) (cs[16] ^ 0xc);
            cs[25] = (char) (cs[20] ^ 0xd);
            cs[0] = (char) (cs[29] ^ 0x11);
            cs[17] = (char) (cs[9] ^ 0xd);
            cs[31] = (char) (cs[11] ^ 0xc);
            cs[7] = (char) (cs[8] ^ 0xe);
            cs[14] = (char) (cs[25] ^ 0x11);
            cs[24] = (char) (cs[25] ^ 0x17);
            cs[1] = (char) (cs[31] ^ 0x1a);
            cs[27] = (char) (cs[0] ^ 0xb);
            cs[5] = (char) (cs[21] ^ 0x75);
            cs[32] = (char) (cs[0] ^ 0xc);
            cs[30] = (char) (cs[7] ^ 2);
            cs[15] = (char) (cs[14] ^ 8);
            cs[18] = (char) (cs[7] ^ 0xa);
            cs[2] = (char) (cs[32] ^ 0);
            cs[6] = (char) (cs[21] ^ 0x6f);
            cs[26] = (char) (cs[9] ^ 0x14);
            cs[22] = (char) (cs[12] ^ 0x17);
            cs[10] = (char) (cs[27] ^ 0x16);
            cs[28] = (char) (cs[21] ^ 0x63);
            cs[19] = (char) (cs[15] ^ 9);
            cs[13] = (char) (cs[21] ^ 0x75);
            bundle.putBoolean(new String(cs).intern(), false);
        }
        // The bundle is set before the transaction attaches the fragment, so the map can read it
        // during its own lifecycle.
        mapFragment.setArguments(bundle);
        // The same filterKeys list object goes to both children, as service filters for the map
        // and as the queuing id list for the list.
        mapFragment.setServiceFilters(filterKeys);
        listFragment.setQueuingIdList(filterKeys);
        // Uses this fragment's own manager, so the children replace whatever occupies the two
        // container views in the same activity.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        // The transaction is only committed when this fragment's view exists and holds both
        // containers. Otherwise the new children are still configured below but never attached.
        if (getView() != null && getView().findViewById(R.id.nearby_branch_map_fragment) != null && getView().findViewById(R.id.nearby_branch_list_fragment) != null) {
            ft.replace(R.id.nearby_branch_map_fragment, mapFragment);
            ft.replace(R.id.nearby_branch_list_fragment, listFragment);
            ft.commit();
        }
        // Set after commit(), which only schedules the transaction, so these fields are in place
        // on the map before it is later shown.
        mapFragment.animateCamera = true;
        // Gives the map a direct reference to the list pane that was created alongside it.
        mapFragment.branchListFragment = listFragment;
        // Decides how the initial branches reach the children; this uses the same assembled key
        // that triggered the text search above.
        if (getArguments() != null) {
            char[] cs = new char[17];
            cs[3] = (char) (0xffffff71 ^ 0xffffff16);
            cs[12] = (char) (cs[3] ^ 0xc);
            cs[11] = (char) (cs[3] ^ 9);
            cs[8] = (char) (cs[11] ^ 0x31);
            cs[6] = (char) (cs[11] ^ 0);
            cs[14] = (char) (cs[12] ^ 4);
            cs[2] = (char) (cs[11] ^ 0xf);
            cs[16] = (char) (cs[12] ^ 0xe);
            cs[13] = (char) (cs[16] ^ 0xb);
            cs[0] = (char) (cs[12] ^ 0xd);
            cs[9] = (char) (cs[2] ^ 3);
            cs[1] = (char) (cs[13] ^ 0x1c);
            cs[5] = (char) (cs[8] ^ 0x3a);
            cs[4] = (char) (cs[3] ^ 0xa);
            cs[15] = (char) (cs[14] ^ 0x1b);
            cs[7] = (char) (cs[2] ^ 0x15);
            cs[10] = (char) (cs[14] ^ 0xe);
            // For a text search, the map gets the results with both flags true, the list shows the
            // same results, and one entry is ensured selected. Otherwise only the map receives the
            // branches.
            if (getArguments().containsKey(new String(cs).intern())) {
                mapFragment.setBranches(branches, true, true);
                listFragment.showSearchResults(branches);
                listFragment.ensureSelection();
            } else {
                mapFragment.setBranches(branches, true);
            }
        } else
            mapFragment.setBranches(branches, true);
        // The filter search is only hooked up when there are branches to filter; this lookup
        // assumes the view already exists.
        if (branches != null && !branches.isEmpty()) {
            // The filter callback returns filterBranches' result: true when at least one branch
            // matched, false when the no-result alert was shown.
            filterLayout = (BranchFilterLayout) getView().findViewById(R.id.branch_filter);
            filterLayout.setOnFilterListener(new BranchFilterLayout.OnFilterListener() {
                @Override
                public boolean onSearch(Map<Integer, Boolean> selections) {
                    return filterBranches(selections);
                }
            });
        }
        // Any selection change in the list is pushed to the map through showBranches(), which then
        // redraws all panes.
        listFragment.setSelectionListener(new BranchListFragment.OnSelectionListener() {
            @Override
            public void onSelectionChanged(List<BranchData> selectedBranches) {
                showBranches(selectedBranches);
            }
        });
        // The map reports the branches it loaded after filtering, and the list is refilled with
        // them, so the two panes show the same set.
        mapFragment.setListener(new BranchMapInfoFragment.BranchListener() {

            @Override
            public void onBranchesLoaded(List<BranchData> filteredBranches) {
                listFragment.showSearchResults(filteredBranches);
            }
        });
        // Same filter wiring as above, made with the same empty-list guard.
        if (branches != null && !branches.isEmpty()) {
            filterLayout = (BranchFilterLayout) getView().findViewById(R.id.branch_filter);
            filterLayout.setOnFilterListener(new BranchFilterLayout.OnFilterListener() {
                @Override
                public boolean onSearch(Map<Integer, Boolean> selections) {
                    return filterBranches(selections);
                }
            });
        }
        // Same list-to-map selection wiring as above.
        listFragment.setSelectionListener(new BranchListFragment.OnSelectionListener() {
            @Override
            public void onSelectionChanged(List<BranchData> selectedBranches) {
                showBranches(selectedBranches);
            }
        });
        // Same map-to-list result wiring as above.
        mapFragment.setListener(new BranchMapInfoFragment.BranchListener() {

            @Override
            public void onBranchesLoaded(List<BranchData> filteredBranches) {
                listFragment.showSearchResults(filteredBranches);
            }
        });

        // Stored here for refresh2(), which relies on this lookup having happened.
        titleView = (TextView) getView().findViewById(R.id.branch_title_view);
        // Looked up unconditionally, so the code below can use filterLayout even when the branch
        // list was empty and no listener was attached.
        filterLayout = (BranchFilterLayout) getView().findViewById(R.id.branch_filter);
        if (getArguments() != null) {
            char[] cs = new char[17];
            cs[9] = (char) (0xffffa497 ^ 0xffffa4f5);
            cs[8] = (char) (cs[9] ^ 0x3d);
            cs[12] = (char) (cs[8] ^ 0x34);
            cs[11] = (char) (cs[12] ^ 5);
            cs[2] = (char) (cs[12] ^ 0xa);
            cs[5] = (char) (cs[9] ^ 7);
            cs[10] = (char) (cs[11] ^ 0xf);
            cs[6] = (char) (cs[11] ^ 0);
            cs[1] = (char) (cs[10] ^ 0x13);
            cs[7] = (char) (cs[12] ^ 0x1f);
            cs[4] = (char) (cs[10] ^ 0xc);
            cs[3] = (char) (cs[5] ^ 2);
            cs[0] = (char) (cs[10] ^ 7);
            cs[15] = (char) (cs[1] ^ 6);
            cs[16] = (char) (cs[15] ^ 0x11);
            cs[13] = (char) (cs[0] ^ 8);
            cs[14] = (char) (cs[0] ^ 9);
            // Presence of this assembled key hides the filter bar; GONE also removes the space it
            // took in the layout.
            if (getArguments().containsKey(new String(cs).intern())) {
                filterLayout = (BranchFilterLayout) getView().findViewById(R.id.branch_filter);
                filterLayout.setVisibility(View.GONE);
            }
        }
        // When this assembled key is present, the filter starts with a fixed preset instead of the
        // adapter's own state.
        if (getArguments() != null) {
            char[] cs = new char[43];
            cs[19] = (char) (0x6ae ^ 0x6f1);
            cs[32] = (char) (cs[19] ^ 0x30);
            cs[8] = (char) (cs[19] ^ 0);
            cs[1] = (char) (cs[32] ^ 0x1d);
            cs[4] = (char) (cs[8] ^ 0x32);
            cs[18] = (char) (cs[19] ^ 0x33);
            cs[20] = (char) (cs[18] ^ 0x1f);
            cs[28] = (char) (cs[1] ^ 0x1c);
            cs[39] = (char) (cs[32] ^ 3);
            cs[37] = (char) (cs[28] ^ 1);
            cs[36] = (char) (cs[32] ^ 0xc);
            cs[30] = (char) (cs[37] ^ 0x1b);
            cs[12] = (char) (cs[1] ^ 0x1f);
            cs[34] = (char) (cs[19] ^ 0x34);
            cs[35] = (char) (cs[36] ^ 0x3c);
            cs[23] = (char) (cs[28] ^ 0x18);
            cs[16] = (char) (cs[1] ^ 0x1b);
            cs[5] = (char) (cs[35] ^ 0x3a);
            cs[21] = (char) (cs[35] ^ 0x3a);
            cs[29] = (char) (cs[36] ^ 6);
            cs[24] = (char) (cs[30] ^ 0x1d);
            cs[13] = (char) (cs[39] ^ 9);
            cs[25] = (char) (cs[23] ^ 0x15);
            cs[0] = (char) (cs[12] ^ 0xb);
            cs[17] = (char) (cs[21] ^ 4);
            cs[9] = (char) (cs[8] ^ 0x3c);
            cs[38] = (char) (cs[20] ^ 0x1e);
            cs[10] = (char) (cs[9] ^ 0xc);
            cs[27] = (char) (cs[28] ^ 0x31);
            cs[42] = (char) (cs[18] ^ 0x18);
            cs[31] = (char) (cs[28] ^ 0x19);
            cs[33] = (char) (cs[31] ^ 5);
            cs[11] = (char) (cs[37] ^ 2);
            cs[7] = (char) (cs[42] ^ 0);
            cs[3] = (char) (cs[24] ^ 0xe);
            cs[2] = (char) (cs[5] ^ 4);
            cs[14] = (char) (cs[23] ^ 4);
            cs[41] = (char) (cs[16] ^ 0x1a);
            cs[6] = (char) (cs[33] ^ 0x1c);
            cs[26] = (char) (cs[7] ^ 0x11);
            cs[15] = (char) (cs[20] ^ 0x10);
            cs[40] = (char) (cs[5] ^ 0xc);
            cs[22] = (char) (cs[18] ^ 0x1e);
            if (getArguments().containsKey(new String(cs).intern())) {
                // Preset for filter ids 1 to 14: only ids 9, 10 and 12 are checked. For example, a
                // branch whose features are ids 3 and 10 passes this preset, while one with only
                // ids 1 and 2 does not.
                Map<Integer, Boolean> selections = new HashMap<>();
                selections.put(Integer.valueOf(1), Boolean.valueOf(false));
                selections.put(Integer.valueOf(2), Boolean.valueOf(false));
                selections.put(Integer.valueOf(3), Boolean.valueOf(false));
                selections.put(Integer.valueOf(4), Boolean.valueOf(false));
                selections.put(Integer.valueOf(5), Boolean.valueOf(false));
                selections.put(Integer.valueOf(6), Boolean.valueOf(false));
                selections.put(Integer.valueOf(7), Boolean.valueOf(false));
                selections.put(Integer.valueOf(8), Boolean.valueOf(false));
                selections.put(Integer.valueOf(9), Boolean.valueOf(true));
                selections.put(Integer.valueOf(10), Boolean.valueOf(true));
                selections.put(Integer.valueOf(11), Boolean.valueOf(false));
                selections.put(Integer.valueOf(12), Boolean.valueOf(true));
                selections.put(Integer.valueOf(13), Boolean.valueOf(false));
                selections.put(Integer.valueOf(14), Boolean.valueOf(false));
                // The "all" checkbox is cleared because most ids in the preset are unchecked;
                // notifyDataSetChanged then redraws the checkbox rows from the new map.
                filterLayout.checkboxAll.setSelected(false);
                filterLayout.adapter.setSelectedMap(selections);
                filterLayout.adapter.notifyDataSetChanged();
            }
        }
        // Copies the adapter's current checks into a new map, either the preset or the adapter's
        // own state, as the baseline. A later search that matches nothing restores the checkboxes
        // to this baseline.
        Map<Integer, Boolean> cloneChecks = new HashMap<Integer, Boolean>();
        for (Integer key : filterLayout.adapter.getSelectedMap().keySet()) {
            cloneChecks.put(key, filterLayout.adapter.getSelectedMap().get(key));
        }
        filterLayout.setPreviousCheckList(cloneChecks);
        // Hides the list/map toggle button in the filter bar on this screen.
        filterLayout.listMapButton.setVisibility(View.GONE);

        // Tapping the search icon switches the parent branch screen to tab index 1. It then opens
        // the menu entry that the home activity finds under an assembled key.
        filterLayout.searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                branchFragment.showTab(1);
                char[] cs = new char[21];
                cs[4] = (char) (0xffffe6e2 ^ 0xffffe6ad);
                cs[11] = (char) (cs[4] ^ 0x19);
                cs[17] = (char) (cs[11] ^ 0x17);
                cs[9] = (char) (cs[4] ^ 0xa);
                cs[3] = (char) (cs[11] ^ 0x1f);
                cs[20] = (char) (cs[9] ^ 0xd);
                cs[2] = (char) (cs[9] ^ 2);
                cs[5] = (char) (cs[3] ^ 7);
                cs[13] = (char) (cs[5] ^ 0xd);
                cs[7] = (char) (cs[17] ^ 0xd);
                cs[0] = (char) (cs[20] ^ 0x1a);
                cs[18] = (char) (cs[9] ^ 0x17);
                cs[15] = (char) (cs[4] ^ 0x1c);
                cs[8] = (char) (cs[7] ^ 0x1f);
                cs[6] = (char) (cs[15] ^ 0x12);
                cs[10] = (char) (cs[18] ^ 0);
                cs[12] = (char) (cs[18] ^ 0x1b);
                cs[16] = (char) (cs[11] ^ 0x13);
                cs[14] = (char) (cs[6] ^ 4);
                cs[19] = (char) (cs[16] ^ 6);
                cs[1] = (char) (cs[9] ^ 0);
                MenuNavigator.navigateToMenuData(getHomeActivity(), getHomeActivity().findMenuData(new String(cs).intern()));
            }
        });
        copyrightView = (TextView) getView().findViewById(R.id.branch_copyright);
    }

    /**
     * Updates the map to follow a selection and then redraws every pane. In text-search mode, the
     * map is always reset to the full search result with both flags true, and the selection passed
     * in is ignored.
     */
    private void showBranches(List<BranchData> selectedBranches) {
        if (getArguments() != null) {
            char[] cs = new char[17];
            cs[2] = (char) (0x6b5b ^ 0x6b3a);
            cs[1] = (char) (cs[2] ^ 0x13);
            cs[4] = (char) (cs[1] ^ 0x1f);
            cs[12] = (char) (cs[4] ^ 6);
            cs[0] = (char) (cs[2] ^ 7);
            cs[7] = (char) (cs[12] ^ 0x1f);
            cs[3] = (char) (cs[4] ^ 0xa);
            cs[11] = (char) (cs[12] ^ 5);
            cs[8] = (char) (cs[11] ^ 0x31);
            cs[15] = (char) (cs[7] ^ 0);
            cs[5] = (char) (cs[15] ^ 0x11);
            cs[14] = (char) (cs[0] ^ 9);
            cs[13] = (char) (cs[2] ^ 0xf);
            cs[16] = (char) (cs[0] ^ 3);
            cs[6] = (char) (cs[11] ^ 0);
            cs[10] = (char) (cs[8] ^ 0x3e);
            cs[9] = (char) (cs[1] ^ 0x10);
            // This is the same assembled key that marks text-search mode in refresh().
            if (getArguments().containsKey(new String(cs).intern())) {
                mapFragment.setBranches(branches, true, true);
            } else {
                // Normal mode: the map shows only the branches passed in, with both flags false.
                mapFragment.setBranches(selectedBranches, false, false);
            }
        } else {
            mapFragment.setBranches(selectedBranches, false, false);
        }
        // Redraw comes after the map's branch list changes, so the markers reflect the new set.
        refresh2();
    }

    /**
     * Redraws the current state without rebuilding anything. Every field used here is assigned in
     * refresh(), so calling this first would dereference null fields.
     */
    @Override
    public void refresh2() {
        mapFragment.refreshMarkers();
        listFragment.refreshView();
        filterLayout.refreshText();
        titleView.setText(getResources().getString(R.string.branch_nearby_branch));
        copyrightView.setText(getString(R.string.copyright));
    }

    /**
     * Keeps every branch that has at least one feature whose id is checked in the selections. For
     * example, with ids 9, 10 and 12 checked, a branch with features 3 and 10 is kept once. A
     * branch with no features, or only unchecked ids, is dropped.
     */
    private boolean filterBranches(Map<Integer, Boolean> selections) {
        List<BranchData> validBranches = new LinkedList<BranchData>();
        for (BranchData branch : branches) {
            List<FeatureData> fl = branch.getFeatureList();
            // Scans a branch's features in order and stops at the first checked id.
            for (FeatureData f : fl) {
                int key = f.getId();
                // Feature ids missing from the map count as unchecked; containsKey is tested
                // before the value is unboxed.
                if (selections.containsKey(key) && selections.get(key)) {
                    validBranches.add(branch);
                    // Stops after the first match, so a branch with several checked features is
                    // added only once.
                    break;
                }
            }
        }
        // Clears the selection only on matched branches, then marks exactly the first match as
        // selected.
        for (BranchData branch : validBranches) {
            branch.setSelected(false);
        }

        // On success, the checks that produced a result become the new baseline for later
        // rollbacks, and the map and list are updated through showBranches().
        if (validBranches.size() > 0) {
            validBranches.get(0).setSelected(true);
            // A separate copy, so later changes to the selections map cannot change the saved
            // baseline.
            Map<Integer, Boolean> cloneChecks = new HashMap<Integer, Boolean>();
            for (Integer key : selections.keySet()) {
                cloneChecks.put(key, selections.get(key));
            }
            filterLayout.setPreviousCheckList(cloneChecks);
            showBranches(validBranches);
            return true;

        } else {
            // No match: the adapter's checkboxes are rolled back to the last baseline, the "all"
            // checkbox follows the restored state, and the rows are redrawn.
            if (filterLayout.getPreviousCheckList() != null && filterLayout != null && filterLayout.adapter != null) {
                filterLayout.adapter.copySelectedMap(filterLayout.getPreviousCheckList());
                if (filterLayout.checkboxAll != null) {
                    filterLayout.checkboxAll.setSelected(filterLayout.adapter.isAllSelected());
                }
                filterLayout.adapter.notifyDataSetChanged();
            }
            // Tells the user that no branch matched, using a localized message from the hosting
            // activity.
            AlertOkFragment alert = AlertOkFragment.newInstance(getActivity().getString(R.string.branch_no_searched_branch));
            char[] cs = new char[6];
            cs[4] = (char) (0x1827 ^ 0x1848);
            cs[0] = (char) (cs[4] ^ 0xb);
            cs[5] = (char) (cs[0] ^ 3);
            cs[3] = (char) (cs[5] ^ 0xb);
            cs[1] = (char) (cs[4] ^ 6);
            cs[2] = (char) (cs[5] ^ 6);
            // Shown with the activity's support fragment manager under a short assembled tag.
            alert.show(getActivity().getSupportFragmentManager(), new String(cs).intern());
            // The false return is passed back to the filter layout as the result of onSearch.
            return false;
        }
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_nearby_branch;
    }
}
