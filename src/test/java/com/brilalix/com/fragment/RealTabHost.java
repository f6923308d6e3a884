package com.brilalix.com.fragment;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Runs TabHost's own code under the test host. Robolectric's default shadow of TabHost calls the
 * tab-change listener on every setCurrentTab, also for the tab already selected, and looks the tab
 * widget up in the whole activity; screens that select a tab again from their listener (the FX
 * screen's clamp to its FX tabs) would then loop. A test class adds this with
 * {@code @Config(shadows = {RealTabHost.class, RealTabHost.Spec.class})}.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /** TabSpec's own code, so that a tab keeps the indicator and content it was given. */
    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
