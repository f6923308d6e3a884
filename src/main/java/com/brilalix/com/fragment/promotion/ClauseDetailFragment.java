package com.brilalix.com.fragment.promotion;

import android.os.Bundle;
import android.widget.TextView;

import com.brilalix.com.R;
import com.brilalix.com.fragment.BaseContentFragment;
import com.brilalix.com.util.Utils;

public class ClauseDetailFragment extends BaseContentFragment{
    private TextView copyrightView;

    /**
     * Package-private, and looked up again on each showClauseContent call.
     */
    TextView contentView;

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_clause_detail;
    }

    @Override
    public final void refresh() {
        reloadContent();
    }

    public final void reloadContent() {
        showClauseContent();
    }

    public final void showClauseContent() {
        // Both values are read with keys built from XOR chains over char arrays, and getArguments
        // must return non-null.
        Bundle bundle = getArguments();
        char[] titleKeyChars = new char[5];
        titleKeyChars[2] = (char) (0xfffff678 ^ 0xfffff60c);
        titleKeyChars[1] = (char) (titleKeyChars[2] ^ 0x1d);
        titleKeyChars[3] = (char) (titleKeyChars[1] ^ 5);
        titleKeyChars[0] = (char) (titleKeyChars[1] ^ 0x1d);
        titleKeyChars[4] = (char) (titleKeyChars[1] ^ 0xc);
        String title = bundle.getString(new String(titleKeyChars).intern());
        contentView = (TextView) getView().findViewById(R.id.clause_content_view);
        getHomeActivity().setPageTitle(title);
        // copy right
        copyrightView = (TextView) getView().findViewById(R.id.copyright);
        showCopyright();
        char[] textKeyChars = new char[14];
        textKeyChars[11] = (char) (0xfffff0f6 ^ 0xfffff093);
        textKeyChars[12] = (char) (textKeyChars[11] ^ 0xb);
        textKeyChars[4] = (char) (textKeyChars[11] ^ 0x16);
        textKeyChars[0] = (char) (textKeyChars[11] ^ 6);
        textKeyChars[9] = (char) (textKeyChars[12] ^ 0);
        textKeyChars[8] = (char) (textKeyChars[12] ^ 1);
        textKeyChars[13] = (char) (textKeyChars[8] ^ 0x1b);
        textKeyChars[1] = (char) (textKeyChars[13] ^ 0x18);
        textKeyChars[7] = (char) (textKeyChars[1] ^ 0xf);
        textKeyChars[10] = (char) (textKeyChars[9] ^ 0x1a);
        textKeyChars[5] = (char) (textKeyChars[8] ^ 0xa);
        textKeyChars[6] = (char) (textKeyChars[0] ^ 0x3c);
        textKeyChars[3] = (char) (textKeyChars[4] ^ 6);
        textKeyChars[2] = (char) (textKeyChars[1] ^ 0xd);
        String raw = bundle.getString(new String(textKeyChars).intern());
        // The raw argument is parsed as HTML, and the links inside it are then made clickable.
        contentView.setText(Utils.parseHtml(raw));
        Utils.enableLinks(contentView);
    }

    public void showCopyright() {
        copyrightView.setText(R.string.copyright);
    }

    public void setClauseTitle() {
        getHomeActivity().setTitle(R.string.promotion_clause);
    }

    @Override
    public void refresh2() {
        if (getHomeActivity().needRefresh) {
            onVisible();
        }
    }

    @Override
    public void onVisible() {
        // setClauseTitle first sets the activity title from a resource. showClauseContent then
        // sets the page title from the arguments.
        setClauseTitle();
        showClauseContent();
    }

}
