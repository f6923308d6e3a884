package com.brilalix.com.fragment.travel;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilalix.com.R;
import com.brilalix.com.fragment.BaseContentFragment;
import com.brilalix.com.util.Utils;

public class ClauseDetailFragment extends BaseContentFragment {
    /**
     * View references are reassigned on every bindViews call and stay null until the first bind.
     */
    LinearLayout titleLayout;
    TextView titleView;
    TextView contentView;
    private TextView copyrightView;

    @Override
    public final void refresh()

    {
        setupViews();
    }

    public final void setupViews() {
        bindViews();
    }

    public final void bindViews() {
        Bundle arguments = getArguments();

        titleLayout = (LinearLayout) getView().findViewById(R.id.list_clause_title_layout);
        titleView = (TextView) getView().findViewById(R.id.list_clause_title);
        setPromotionTitle();
        contentView = (TextView) getView().findViewById(R.id.clause_content_view);
        copyrightView = (TextView) getView().findViewById(R.id.copyright);
        setCopyright2();

        // argument key, built at runtime
        char[] cs = new char[14];
        cs[12] = (char) (0xffff808e ^ 0xffff80e0);
        cs[2] = (char) (cs[12] ^ 0xf);
        cs[5] = (char) (cs[2] ^ 4);
        cs[0] = (char) (cs[5] ^ 6);
        cs[1] = (char) (cs[5] ^ 9);
        cs[8] = (char) (cs[12] ^ 1);
        cs[10] = (char) (cs[5] ^ 0x11);
        cs[11] = (char) (cs[12] ^ 0xb);
        cs[4] = (char) (cs[12] ^ 0x1d);
        cs[3] = (char) (cs[1] ^ 0x19);
        cs[7] = (char) (cs[10] ^ 0x17);
        cs[6] = (char) (cs[4] ^ 0x2c);
        cs[13] = (char) (cs[8] ^ 0x1b);
        cs[9] = (char) (cs[2] ^ 0xf);
        final String content = arguments.getString(new String(cs).intern());
        // The argument is parsed as HTML, then Utils.enableLinks is applied to the same view after
        // the text is set.
        this.contentView.setText(Utils.parseHtml(content));
        Utils.enableLinks(contentView);

        // Each bind installs a new listener in place of the previous one; clicks go to
        // onTitleLayoutClick, which has an empty body here.
        titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onTitleLayoutClick();
            }
        });
    }

    public void setCopyright2() {
        copyrightView.setText(R.string.copyright);
    }

    public void setPromotionTitle() {
        titleView.setText(R.string.promotion_clause);
    }

    public void setToolbarTitle() {
        getHomeActivity().setTitle(R.string.promotion_clause);
    }

    public void onTitleLayoutClick() {
    }

    @Override
    public void refresh2() {
        if (getHomeActivity().active)
            onVisible();
    }

    @Override
    public void onVisible() {
        setToolbarTitle();
        bindViews();
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_tlbn_clause_detail;
    }
}
