/*
 * Builds a vertical list of precious-metal price rows inside an inflated container. Each
 * constructor inflates the list layout and caches its content child. setFxData then appends one
 * inflated row per entry, and addTextItem appends a plain text line with density-scaled margins.
 * leftLineVisible is read only when a row is inflated, so setLeftLine affects rows added after the
 * call, not rows already shown. Rows accumulate across calls until clearItems empties the
 * container.
 */
package com.brilalix.com.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilalix.com.R;
import com.brilalix.com.data.FxData;

public class PreciousMetalsListLayout extends LinearLayout {
    private Context context;
    private LinearLayout contentLayout;
    private boolean leftLineVisible = false;
    private FxData fxData;

    public PreciousMetalsListLayout(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public PreciousMetalsListLayout(Context context, boolean leftLineVisible) {
        super(context);
        this.context = context;
        this.leftLineVisible = leftLineVisible;
        initViews();
    }

    public PreciousMetalsListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    /**
     * Inflates the list layout into this view and looks up the content container. Every add and
     * clear method depends on contentLayout being set here, so all three constructors call it.
     */
    private void initViews() {
        // The system service name is assembled at runtime from XOR'd character codes and passed to
        // getSystemService, and the result is cast to LayoutInflater.
        char[] chars = new char[15];
        chars[0] = (char) (0x3752 ^ 0x373e);
        chars[13] = (char) (chars[0] ^ 9);
        chars[6] = (char) (chars[13] ^ 0x3a);
        chars[8] = (char) (chars[13] ^ 0xb);
        chars[11] = (char) (chars[13] ^ 4);
        chars[7] = (char) (chars[11] ^ 8);
        chars[1] = (char) (chars[11] ^ 0);
        chars[14] = (char) (chars[11] ^ 0x13);
        chars[2] = (char) (chars[7] ^ 0x10);
        chars[9] = (char) (chars[11] ^ 7);
        chars[3] = (char) (chars[0] ^ 3);
        chars[4] = (char) (chars[8] ^ 0x1b);
        chars[12] = (char) (chars[14] ^ 6);
        chars[10] = (char) (chars[3] ^ 3);
        chars[5] = (char) (chars[8] ^ 0x1a);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(new String(chars).intern());
        inflater.inflate(R.layout.layout_fx_pm_list, this);
        contentLayout = (LinearLayout) findViewById(R.id.content);
    }

    /**
     * Stores the data and appends its rows without clearing first, so calling it twice shows both
     * sets unless clearItems runs in between.
     */
    public void setFxData(FxData fxData) {
        this.fxData = fxData;
        addFxItems();
    }

    public void clearItems() {
        contentLayout.removeAllViews();
    }

    public void setLeftLine(boolean leftLineVisible) {
        this.leftLineVisible = leftLineVisible;
    }

    public void addFxItem(FxData.Fx fx) {
        // The row is inflated with a null parent, so its root layout attributes are not resolved
        // against contentLayout before addView.
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_fx_pm, null);
        view.findViewById(R.id.leftLine).setVisibility(leftLineVisible ? View.VISIBLE : View.GONE);
        ((TextView) view.findViewById(R.id.type)).setText(fx.getName());
        ((TextView) view.findViewById(R.id.unit)).setText(fx.getUnit());
        ((TextView) view.findViewById(R.id.buy_in)).setText(fx.getBuy());
        ((TextView) view.findViewById(R.id.sale_out)).setText(fx.getSell());
        contentLayout.addView(view);
    }

    /**
     * A null list adds nothing, but fxData itself must be non-null because its list is read
     * directly.
     */
    private void addFxItems() {
        if (fxData.getFxList() != null) {
            for (FxData.Fx fx : fxData.getFxList()) {
                addFxItem(fx);
            }
        }
    }

    public void addTextItem(String text) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Another service name is built from character codes, and the resulting WindowManager's
        // default display fills displayMetrics so the margins below can be scaled.
        char[] chars = new char[6];
        chars[3] = (char) (0x5178 ^ 0x511c);
        chars[5] = (char) (chars[3] ^ 0x13);
        chars[1] = (char) (chars[5] ^ 0x1e);
        chars[2] = (char) (chars[5] ^ 0x19);
        chars[0] = (char) (chars[1] ^ 0x1e);
        chars[4] = (char) (chars[1] ^ 6);
        ((WindowManager) context.getSystemService(new String(chars).intern())).getDefaultDisplay().getMetrics(displayMetrics);

        float density = displayMetrics.density;

        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.LEFT;
        // Margins are given in dp and scaled by density. For example, at density 2.0 the top and
        // bottom margins are 4 px and the side margins 30 px, truncated by the int cast.
        params.bottomMargin = params.topMargin = (int) (2 * density);
        params.rightMargin = params.leftMargin = (int) (15 * density);
        
        TextView textView = new TextView(context);
        textView.setText(text);
        contentLayout.addView(textView, params);
    }
}
