package com.viewpagerindicator;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Stand-in for ViewPagerIndicator's IcsLinearLayout (package-private in the library, so a forked
 * indicator in another package cannot use the served one): the horizontal strip that holds an
 * indicator's tabs, styled by the given theme attribute.
 */
public class IcsLinearLayout extends LinearLayout {
    public IcsLinearLayout(Context context, int themeAttr) {
        super(context, null, themeAttr);
    }
}
