/*
 * Shows clause text in a TextView inflated from a detail layout, with links made clickable. setTc
 * stores the text and renders it through Utils.parseHtml, or blanks the view on null.
 * updateContent re-applies the stored text as given, without that parsing. Only the attribute-set
 * constructor inflates the layout and finds contentView, so setTc and updateContent need an
 * instance built that way.
 */
package com.brilalix.com.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilalix.com.R;
import com.brilalix.com.util.Utils;

public class PromotionClauseLayout extends LinearLayout {
    Context context;
    TextView contentView;
    String clauseText;

    public PromotionClauseLayout(Context context) {
        super(context);
    }

    public PromotionClauseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The inflater's service name is built at runtime from XOR'd character codes before the
        // layout is inflated into this view.
        char[] chars = new char[15];
        chars[1] = (char) (0xfffff204 ^ 0xfffff265);
        chars[9] = (char) (chars[1] ^ 7);
        chars[6] = (char) (chars[9] ^ 0x39);
        chars[13] = (char) (chars[1] ^ 4);
        chars[11] = (char) (chars[13] ^ 4);
        chars[10] = (char) (chars[13] ^ 9);
        chars[0] = (char) (chars[13] ^ 9);
        chars[3] = (char) (chars[1] ^ 0xe);
        chars[4] = (char) (chars[0] ^ 0x19);
        chars[5] = (char) (chars[0] ^ 0x18);
        chars[14] = (char) (chars[0] ^ 0x1e);
        chars[8] = (char) (chars[1] ^ 0xf);
        chars[12] = (char) (chars[3] ^ 0x1b);
        chars[7] = (char) (chars[14] ^ 0x1b);
        chars[2] = (char) (chars[13] ^ 0x1c);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(new String(chars).intern());
        inflater.inflate(R.layout.fragment_clause_detail, this);
        initViews();
    }

    public final void initViews() {
        contentView = (TextView) findViewById(R.id.clause_content_view);
        // clauseText is still null during construction, so this call changes nothing at that
        // point.
        updateContent();
    }

    public void setTc(String content) {
        clauseText = content;
        if (content != null) {
            contentView.setText(Utils.parseHtml(content));
        } else {
            // Null content blanks the view and clauseText is stored as null, so later
            // updateContent calls leave the view unchanged.
            contentView.setText(new String());
        }
        Utils.enableLinks(contentView);
    }

    public void updateContent() {
        if (clauseText != null) {
            // Sets the stored string directly, without the HTML parsing that setTc applies.
            contentView.setText(clauseText);
            Utils.enableLinks(contentView);
        }
    }
}
