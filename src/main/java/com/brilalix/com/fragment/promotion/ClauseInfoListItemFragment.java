package com.brilalix.com.fragment.promotion;

import android.widget.TextView;

import com.brilalix.com.R;
import com.brilalix.com.fragment.BaseFragment;
import com.brilalix.com.fragment.ToolbarPageAbsFragment;
import com.brilalix.com.util.Utils;

public class ClauseInfoListItemFragment extends ToolbarPageAbsFragment {

    private String clauseText;
    private TextView contentView;

    public static ClauseInfoListItemFragment newInstance(String title, String clauseText, BaseFragment page) {
        ClauseInfoListItemFragment fragment = new ClauseInfoListItemFragment();
        fragment.title = title;
        fragment.clauseText = clauseText;
        fragment.page = page;
        return fragment;
    }

    @Override
    public void clearContent() {
        contentView = (TextView) getView().findViewById(R.id.clause_content_view);
        applyTitle();
        showText();
    }

    public void showText() {
        // A null clauseText leaves the view's existing text unchanged.
        if (clauseText != null) {
            contentView.setText(Utils.parseHtml(clauseText));
        }
    }

    public void applyTitle() {
        if (title != null) {
            getHomeActivity().setPageTitle(title);
        }
    }

    /**
     * Uses contentView, so it works only after clearContent has run.
     */
    public void refreshClause() {
        applyTitle();
        showText();
        setCopyright();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshClause();
        }
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_clause_detail;
    }
}
