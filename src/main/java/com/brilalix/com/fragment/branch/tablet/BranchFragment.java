/*
 * Hosts two tab pages in branch_tab_content. refresh wires the two tab buttons and shows
 * currentTab again; showTab builds a new page for the chosen tab, gives it a back-reference to
 * this fragment, marks the matching button as selected and replaces the content with that page.
 */
package com.brilalix.com.fragment.branch.tablet;

import android.view.View;

import com.brilalix.com.R;
import com.brilalix.com.fragment.BaseFragment;

/**
 * Tablet branch finder: tab 0 shows the nearby branches, tab 1 the regional search. The fragment's
 * arguments are handed on to the page of each tab.
 */
public class BranchFragment extends BaseFragment {
    NearByBranchFragment nearByBranchFragment;
    RegionalBranchFragment regionalBranchFragment;
    /**
     * Kept across refresh calls, so the tab shown last is shown again; the page itself is rebuilt,
     * not reused.
     */
    int currentTab = 0;

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_tablet_branch;
    }

    @Override
    public void refresh() {
        // getView must be non-null here, so refresh can only run once this fragment's view exists.
        getView().findViewById(R.id.branch_tab_nearby).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(0);
            }
        });
        getView().findViewById(R.id.branch_tab_regional).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(1);
            }
        });
        showTab(currentTab);
    }

    public void showTab(int tab) {
        BaseFragment page;
        // Any value other than 0 selects the regional page, so tab 2 behaves like tab 1.
        if (tab == 0) {
            // A new page is made on every call, so state in the previous page is lost; the field
            // for the other tab keeps its last instance.
            nearByBranchFragment = new NearByBranchFragment();
            nearByBranchFragment.branchFragment = this;
            page = nearByBranchFragment;
        } else {
            regionalBranchFragment = new RegionalBranchFragment();
            regionalBranchFragment.branchFragment = this;
            page = regionalBranchFragment;
        }
        page.setArguments(getArguments());
        currentTab = tab;
        // Exactly one of the two buttons is selected, matching the page that is placed below.
        getView().findViewById(R.id.branch_tab_nearby).setSelected(tab == 0);
        getView().findViewById(R.id.branch_tab_regional).setSelected(tab != 0);
        // commitAllowingStateLoss goes ahead even after the activity's state has been saved; in
        // that case the swap may be missing after a restore.
        getChildFragmentManager().beginTransaction().replace(R.id.branch_tab_content, page).commitAllowingStateLoss();
    }
}
