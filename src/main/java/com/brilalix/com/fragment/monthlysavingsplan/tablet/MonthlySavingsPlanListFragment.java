/*
 * Drives a two-tab savings-plan screen, with an overview tab and a calculator tab, hosted in a
 * FragmentTabHost inside a promotion detail fragment. refresh builds the tabs and wires the custom
 * tab buttons, and it must run after the view exists; it then reads any incoming arguments and
 * schedules a delayed call into the overview tab. Tab tags, labels, bundle keys and log text are
 * all assembled from character arrays at runtime rather than written as literals. The overview and
 * calculator fragments are found by tag through the fragment manager, so refresh, onVisible and
 * onDestroy rely on those tags staying consistent.
 */
package com.brilalix.com.fragment.monthlysavingsplan.tablet;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.brilalix.com.HomeActivity;
import com.brilalix.com.R;
import com.brilalix.com.data.PromotionListItemData;
import com.brilalix.com.fragment.LoadingMask;
import com.brilalix.com.fragment.monthlysavingsplan.MonthlySavingsPlanCalFragment;
import com.brilalix.com.fragment.promotion.tablet.PromotionDetailFragment;
import com.brilalix.com.util.Logger2;
import com.brilalix.com.util.Utils;
import android.support.v4.app.FragmentTabHost;

/**
 * Detail-pane fragment that owns the tab host and a row of custom TextView tab buttons, and
 * handles their clicks itself through View.OnClickListener.
 */
public class MonthlySavingsPlanListFragment extends PromotionDetailFragment<PromotionListItemData> implements View.OnClickListener {

    /**
     * Set only when the overview tab is looked up by tag, in scheduleOverviewUpdate or onVisible,
     * so it may be null or refer to an earlier instance until then.
     */
    public MonthlySavingsPlanOverviewFragment overviewFragment;
    /**
     * Filled only by the dual-pane branch of onVisible, and null when no fragment has that tag
     * yet.
     */
    public MonthlySavingsPlanCalFragment calFragment;

    /**
     * Outer instance kept so the anonymous Runnable and the click handler can hand this fragment
     * to the overview as baseFragment and to the calculator as activeFragment.
     */
    private final MonthlySavingsPlanListFragment self = this;

    /**
     * Index of the active tab: onClick sets 0 for the overview button and 1 for the calculator
     * button, and refresh uses it to reselect that tab and its button.
     */
    int selectedTab = 0;
    /**
     * Labels shown on the tab buttons; showRetryDialog reads them from resources again on each
     * call.
     */
    String[] tabTitles;
    /**
     * Tag per tab button, read from a resource array; each entry also builds the button's resource
     * name and becomes the tag passed to setCurrentTabByTag.
     */
    String[] tagNames;
    /**
     * Parallel to tagNames, so index i holds the button built from tagNames[i].
     */
    TextView[] tabViews;

    /**
     * Created in refresh; selectTab touches it, so clicks must not arrive before refresh has run.
     */
    FragmentTabHost tabHost2;

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_monthly_savings_plan;
    }

    @Override
    public void refresh() {
        tabHost2 = (FragmentTabHost) getView().findViewById(android.R.id.tabhost);
        // FragmentTabHost requires setup with a fragment manager and a content container id before
        // any addTab call, and the tab fragments are placed into realtabcontent.
        tabHost2.setup(getActivity(), getFragmentManager(), R.id.realtabcontent);
        // One Bundle is shared as the arguments of both tab fragments, so both receive the same
        // single key/value pair.
        Bundle bundle = new Bundle();
        // Each character comes from an XOR with an element that was already set, so the
        // assignments must keep their order; reordering them would read unset zero characters.
        char[] keyChars = new char[6];
        keyChars[0] = (char) (0x2535 ^ 0x2558);
        keyChars[5] = (char) (keyChars[0] ^ 9);
        keyChars[4] = (char) (keyChars[0] ^ 0x24);
        keyChars[3] = (char) (keyChars[4] ^ 0x3c);
        keyChars[1] = (char) (keyChars[5] ^ 1);
        keyChars[2] = (char) (keyChars[0] ^ 3);
        char[] valueChars = new char[18];
        valueChars[16] = (char) (0x7bb8 ^ 0x7bf9);
        valueChars[17] = (char) (valueChars[16] ^ 0xf);
        valueChars[11] = (char) (valueChars[17] ^ 0);
        valueChars[15] = (char) (valueChars[16] ^ 0xd);
        valueChars[5] = (char) (valueChars[11] ^ 2);
        valueChars[8] = (char) (valueChars[15] ^ 0xd);
        valueChars[12] = (char) (valueChars[8] ^ 6);
        valueChars[1] = (char) (valueChars[8] ^ 0xe);
        valueChars[6] = (char) (valueChars[1] ^ 0x16);
        valueChars[4] = (char) (valueChars[6] ^ 0x11);
        valueChars[0] = (char) (valueChars[4] ^ 5);
        valueChars[9] = (char) (valueChars[6] ^ 0xf);
        valueChars[2] = (char) (valueChars[17] ^ 0);
        valueChars[7] = (char) (valueChars[2] ^ 0x1d);
        valueChars[3] = (char) (valueChars[2] ^ 0x1a);
        valueChars[13] = (char) (valueChars[9] ^ 5);
        valueChars[10] = (char) (valueChars[1] ^ 6);
        valueChars[14] = (char) (valueChars[7] ^ 3);
        // The interned key and value strings go into the shared bundle before either addTab call,
        // so each tab is created with that pair present.
        bundle.putString(new String(keyChars).intern(), new String(valueChars).intern());

        // Builds the first tab's tag and its visible indicator text in the same dependent-order
        // way.
        char[] overviewTag = new char[8];
        overviewTag[7] = (char) (0xffff8e91 ^ 0xffff8ee6);
        overviewTag[6] = (char) (overviewTag[7] ^ 0x12);
        overviewTag[3] = (char) (overviewTag[7] ^ 5);
        overviewTag[4] = (char) (overviewTag[6] ^ 0x13);
        overviewTag[2] = (char) (overviewTag[6] ^ 0);
        overviewTag[1] = (char) (overviewTag[3] ^ 4);
        overviewTag[0] = (char) (overviewTag[3] ^ 0x1d);
        overviewTag[5] = (char) (overviewTag[6] ^ 0xc);
        char[] overviewLabel = new char[8];
        overviewLabel[6] = (char) (0xfffff2a8 ^ 0xfffff2cd);
        overviewLabel[4] = (char) (overviewLabel[6] ^ 0x13);
        overviewLabel[0] = (char) (overviewLabel[6] ^ 0xa);
        overviewLabel[7] = (char) (overviewLabel[0] ^ 0x18);
        overviewLabel[5] = (char) (overviewLabel[0] ^ 6);
        overviewLabel[1] = (char) (overviewLabel[0] ^ 0x19);
        overviewLabel[2] = (char) (overviewLabel[7] ^ 0x12);
        overviewLabel[3] = (char) (overviewLabel[4] ^ 4);
        // Registers the overview fragment class under the built tag; scheduleOverviewUpdate and
        // onVisible later find the instance by a tag built the same way.
        tabHost2.addTab(tabHost2.newTabSpec(new String(overviewTag).intern()).setIndicator(new String(overviewLabel).intern()), MonthlySavingsPlanOverviewFragment.class, bundle);

        // Builds the calculator tab's tag and label; onVisible and onDestroy look the fragment up
        // by tag again.
        char[] calTag = new char[10];
        calTag[3] = (char) (0x631d ^ 0x637e);
        calTag[6] = (char) (calTag[3] ^ 2);
        calTag[4] = (char) (calTag[3] ^ 0x16);
        calTag[8] = (char) (calTag[4] ^ 0x1a);
        calTag[7] = (char) (calTag[6] ^ 0x15);
        calTag[9] = (char) (calTag[3] ^ 0x11);
        calTag[1] = (char) (calTag[8] ^ 0xe);
        calTag[0] = (char) (calTag[8] ^ 0xc);
        calTag[5] = (char) (calTag[8] ^ 3);
        calTag[2] = (char) (calTag[0] ^ 0xf);
        char[] calLabel = new char[10];
        calLabel[2] = (char) (0xffffacf3 ^ 0xffffac9f);
        calLabel[8] = (char) (calLabel[2] ^ 3);
        calLabel[5] = (char) (calLabel[8] ^ 3);
        calLabel[4] = (char) (calLabel[2] ^ 0x19);
        calLabel[6] = (char) (calLabel[5] ^ 0xd);
        calLabel[0] = (char) (calLabel[8] ^ 0xc);
        calLabel[3] = (char) (calLabel[0] ^ 0);
        calLabel[9] = (char) (calLabel[3] ^ 0x11);
        calLabel[1] = (char) (calLabel[4] ^ 0x14);
        calLabel[7] = (char) (calLabel[2] ^ 0x18);
        // Second tab, created lazily by the tab host from MonthlySavingsPlanCalFragment.class with
        // the same bundle.
        tabHost2.addTab(tabHost2.newTabSpec(new String(calTag).intern()).setIndicator(new String(calLabel).intern()), MonthlySavingsPlanCalFragment.class, bundle);

        tagNames = getResources().getStringArray(R.array.monthly_savings_plan_tags);
        // Sized from the tags array, so the button count equals the number of tag entries.
        tabViews = new TextView[tagNames.length];
        // Finds each tab button by a name computed at runtime instead of a fixed R.id.
        for (int i = 0; i < tagNames.length; i++) {
            // Prefix and suffix are built again on each pass; only the middle part changes with i.
            char[] prefix = new char[4];
            prefix[0] = (char) (0x4313 ^ 0x4367);
            prefix[1] = (char) (prefix[0] ^ 0x15);
            prefix[2] = (char) (prefix[0] ^ 0x16);
            prefix[3] = (char) (prefix[1] ^ 0x3e);
            char[] suffix = new char[7];
            suffix[2] = (char) (0x5e95 ^ 0x5ee0);
            suffix[4] = (char) (suffix[2] ^ 1);
            suffix[0] = (char) (suffix[4] ^ 0x2b);
            suffix[1] = (char) (suffix[2] ^ 0x17);
            suffix[5] = (char) (suffix[1] ^ 0xd);
            suffix[6] = (char) (suffix[5] ^ 1);
            suffix[3] = (char) (suffix[6] ^ 0x1a);
            // For tag entry t the resource name is prefix + t + suffix, so a new tab needs a
            // matching view id in the layout under that composed name.
            String resName = new String(prefix).intern() + tagNames[i] + new String(suffix).intern();
            // Two-character resource type string passed to getIdentifier along with the name.
            char[] resType = new char[2];
            resType[1] = (char) (0xfffff959 ^ 0xfffff93d);
            resType[0] = (char) (resType[1] ^ 0xd);
            // getIdentifier resolves the name within the package Utils.getPackageName returns and
            // yields 0 when no such resource exists.
            tabViews[i] = (TextView) getView().findViewById(getResources().getIdentifier(resName, new String(resType).intern(), Utils.getPackageName(getActivity())));
            // The view tag carries the tab tag, which selectTab passes straight to
            // setCurrentTabByTag, so these resource entries must equal the tab spec tags added
            // above.
            tabViews[i].setTag(tagNames[i]);
            tabViews[i].setOnClickListener(this);
        }
        // Sets the button labels and must come after tabViews is filled, because it indexes that
        // array.
        showRetryDialog();

        // Reapplies the last chosen tab, so a second refresh keeps the tab picked before;
        // selectedTab must be a valid index into both the host tabs and tabViews.
        tabHost2.setCurrentTab(selectedTab);
        tabViews[selectedTab].setSelected(true);

        // Runs last so the tabs already exist when the delayed overview lookup fires.
        handleArguments();
    }

    /**
     * Copies each label from the tabs string array onto the matching button; it indexes tabViews
     * by the label count, so that array must not have more entries than the tags array.
     */
    private void showRetryDialog(){
        tabTitles = getResources().getStringArray(R.array.monthly_savings_plan_tabs);
        for (int i = 0; i < tabTitles.length; i++) {
            tabViews[i].setText(tabTitles[i]);
        }
    }

    /**
     * Reacts to a form id passed in the fragment arguments by forwarding it to the overview tab.
     */
    private void handleArguments() {
        Bundle bundle = getArguments();
        // getArguments is null when the fragment was created without arguments, and then nothing
        // is scheduled.
        if (bundle != null) {
            char[] keyChars = new char[10];
            keyChars[6] = (char) (0xb8d ^ 0xbc8);
            keyChars[1] = (char) (keyChars[6] ^ 0);
            keyChars[4] = (char) (keyChars[1] ^ 0xc);
            keyChars[5] = (char) (keyChars[6] ^ 0x11);
            keyChars[2] = (char) (keyChars[6] ^ 0x1c);
            keyChars[7] = (char) (keyChars[1] ^ 8);
            keyChars[8] = (char) (keyChars[1] ^ 0xc);
            keyChars[0] = (char) (keyChars[6] ^ 0xe);
            keyChars[9] = (char) (keyChars[8] ^ 0xd);
            keyChars[3] = (char) (keyChars[5] ^ 0xb);
            // The presence check and the read below each build their key separately, so both must
            // build the key the caller used.
            if (bundle.containsKey(new String(keyChars).intern())) {
                char[] getKeyChars = new char[10];
                getKeyChars[1] = (char) (0xffffb075 ^ 0xffffb030);
                getKeyChars[7] = (char) (getKeyChars[1] ^ 8);
                getKeyChars[9] = (char) (getKeyChars[7] ^ 9);
                getKeyChars[6] = (char) (getKeyChars[1] ^ 0);
                getKeyChars[8] = (char) (getKeyChars[1] ^ 0xc);
                getKeyChars[5] = (char) (getKeyChars[7] ^ 0x19);
                getKeyChars[3] = (char) (getKeyChars[6] ^ 0x1a);
                getKeyChars[0] = (char) (getKeyChars[9] ^ 0xf);
                getKeyChars[4] = (char) (getKeyChars[6] ^ 0xc);
                getKeyChars[2] = (char) (getKeyChars[5] ^ 0xd);
                // Bundle.getString returns null when the key maps to nothing, and that null passes
                // on unchanged to the log and to scheduleOverviewUpdate.
                String targetFormId = bundle.getString(new String(getKeyChars).intern());
                char[] logTag = new char[11];
                logTag[2] = (char) (0xffff9786 ^ 0xffff97d6);
                logTag[0] = (char) (logTag[2] ^ 0x1d);
                logTag[6] = (char) (logTag[2] ^ 0x24);
                logTag[7] = (char) (logTag[2] ^ 0x16);
                logTag[4] = (char) (logTag[7] ^ 0x2f);
                logTag[9] = (char) (logTag[7] ^ 0x27);
                logTag[8] = (char) (logTag[6] ^ 6);
                logTag[5] = (char) (logTag[0] ^ 0x3e);
                logTag[10] = (char) (logTag[9] ^ 6);
                logTag[3] = (char) (logTag[10] ^ 0x2b);
                logTag[1] = (char) (logTag[8] ^ 0x21);
                char[] logMessage = new char[22];
                logMessage[4] = (char) (0x2c59 ^ 0x2c35);
                logMessage[19] = (char) (logMessage[4] ^ 8);
                logMessage[15] = (char) (logMessage[4] ^ 0x18);
                logMessage[13] = (char) (logMessage[15] ^ 0x54);
                logMessage[21] = (char) (logMessage[15] ^ 0x4a);
                logMessage[10] = (char) (logMessage[19] ^ 1);
                logMessage[14] = (char) (logMessage[21] ^ 0x57);
                logMessage[20] = (char) (logMessage[21] ^ 0x13);
                logMessage[8] = (char) (logMessage[20] ^ 0x43);
                logMessage[7] = (char) (logMessage[8] ^ 0xf);
                logMessage[12] = (char) (logMessage[13] ^ 0x1a);
                logMessage[1] = (char) (logMessage[13] ^ 0x41);
                logMessage[0] = (char) (logMessage[12] ^ 0x52);
                logMessage[6] = (char) (logMessage[7] ^ 0x23);
                logMessage[18] = (char) (logMessage[13] ^ 0x49);
                logMessage[5] = (char) (logMessage[10] ^ 0);
                logMessage[17] = (char) (logMessage[4] ^ 1);
                logMessage[9] = (char) (logMessage[0] ^ 6);
                logMessage[11] = (char) (logMessage[1] ^ 0x13);
                logMessage[3] = (char) (logMessage[18] ^ 0xd);
                logMessage[16] = (char) (logMessage[14] ^ 0xc);
                logMessage[2] = (char) (logMessage[6] ^ 0x2c);
                // Debug log of the received id, appended to a runtime-built message.
                Logger2.d(new String(logTag).intern(), new String(logMessage).intern() + targetFormId);
                // Hands the id on for delayed delivery to the overview tab.
                scheduleOverviewUpdate(targetFormId);
            }
        }
    }

    /**
     * Delivers targetFormId to the overview tab one second later on the calling thread's looper.
     */
    public void scheduleOverviewUpdate(final String targetFormId) {
        // A Handler made with no arguments binds to the current thread's Looper, so this must be
        // called from a thread that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    char[] overviewTag = new char[8];
                    overviewTag[0] = (char) (0x59ce ^ 0x59a1);
                    overviewTag[1] = (char) (overviewTag[0] ^ 0x19);
                    overviewTag[3] = (char) (overviewTag[0] ^ 0x1d);
                    overviewTag[4] = (char) (overviewTag[0] ^ 0x19);
                    overviewTag[5] = (char) (overviewTag[0] ^ 6);
                    overviewTag[6] = (char) (overviewTag[1] ^ 0x13);
                    overviewTag[2] = (char) (overviewTag[0] ^ 0xa);
                    overviewTag[7] = (char) (overviewTag[5] ^ 0x1e);
                    // The lookup goes through the outer fragment's manager, the same one given to
                    // tabHost2.setup, so the tag must match the one used for the overview tab
                    // spec.
                    overviewFragment = (MonthlySavingsPlanOverviewFragment) MonthlySavingsPlanListFragment.this.getFragmentManager().findFragmentByTag(new String(overviewTag).intern());
                    // The overview's baseFragment is pointed back at this fragment before
                    // the target is looked up.
                    overviewFragment.baseFragment = self;
                    // When the lookup finds nothing, the assignment above throws a
                    // NullPointerException, the empty catch swallows it, and the id is dropped
                    // without a retry.
                    if (overviewFragment != null) {
                        // Passes the id to the overview fragment, with the outer fragment already
                        // set as its baseFragment.
                        overviewFragment.fetchOffset(targetFormId);
                    }
                } catch (Exception e) {

                }
            }
        }, 1000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_overview_button:
                // overviewFragment may still be null here, and the exception that would cause is
                // swallowed so the tab switch still happens.
                try {
                    overviewFragment.baseFragment = self;
                } catch (Exception e) {

                }
                selectedTab = 0;
                selectTab(v);
                break;
            case R.id.tab_calculator_button:
                // Static field, so the calculator can reach this fragment without holding its own
                // reference.
                MonthlySavingsPlanCalFragment.activeFragment = self;
                // Pushes the default loading mask when the calculator reports every field filled
                // and removes it otherwise, then refreshes the top of the mask stack either way.
                if (MonthlySavingsPlanCalFragment.allFieldsFilled) {
                    LoadingMask.getInstance().pushDefault().refreshTop();
                } else {
                    LoadingMask.getInstance().removeDefault().refreshTop();
                }
                // Recorded before switching so a later refresh reselects the calculator tab.
                selectedTab = 1;
                selectTab(v);
                break;
        }
    }

    /**
     * Switches the host to the tab whose tag the clicked view carries, then marks only that view
     * as selected.
     */
    protected void selectTab(View v) {
        // setCurrentTabByTag matches against tab spec tags, so the view tag must equal one of them
        // for the switch to take effect.
        tabHost2.setCurrentTabByTag((String) v.getTag());
        // Clears every button first so exactly one shows as selected after the call.
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setSelected(false);
        }
        v.setSelected(true);
    }

    @Override
    public void refresh2() {
        if (isAdded()) {
            onVisible();
        }
    }

    @Override
    public void onVisible() {
        // In dual-pane mode both tab fragments are looked up and refreshed; dualPane is read from
        // the activity instance, while singlePane below is a static field.
        if (getHomeActivity().dualPane) {
            char[] calTag = new char[10];
            calTag[7] = (char) (0xffffcb7f ^ 0xffffcb0b);
            calTag[5] = (char) (calTag[7] ^ 0x18);
            calTag[4] = (char) (calTag[7] ^ 1);
            calTag[6] = (char) (calTag[7] ^ 0x15);
            calTag[0] = (char) (calTag[5] ^ 0xf);
            calTag[2] = (char) (calTag[7] ^ 0x18);
            calTag[8] = (char) (calTag[0] ^ 0xc);
            calTag[1] = (char) (calTag[2] ^ 0xd);
            calTag[3] = (char) (calTag[4] ^ 0x16);
            calTag[9] = (char) (calTag[8] ^ 0x1d);
            // findFragmentByTag returns null for a tab the host has not created yet, which the
            // null checks below handle.
            calFragment = (MonthlySavingsPlanCalFragment) getFragmentManager().findFragmentByTag(new String(calTag).intern());
            char[] overviewTag = new char[8];
            overviewTag[6] = (char) (0xffff8c9f ^ 0xffff8cfa);
            overviewTag[2] = (char) (overviewTag[6] ^ 0);
            overviewTag[0] = (char) (overviewTag[2] ^ 0xa);
            overviewTag[3] = (char) (overviewTag[6] ^ 0x17);
            overviewTag[4] = (char) (overviewTag[2] ^ 0x13);
            overviewTag[5] = (char) (overviewTag[0] ^ 6);
            overviewTag[7] = (char) (overviewTag[0] ^ 0x18);
            overviewTag[1] = (char) (overviewTag[3] ^ 4);
            overviewFragment = (MonthlySavingsPlanOverviewFragment) getFragmentManager().findFragmentByTag(new String(overviewTag).intern());
            if (calFragment != null) {
                // Refreshes the calculator before its debug log line, and only when it exists.
                calFragment.refresh2();
                char[] logTag = new char[11];
                logTag[1] = (char) (0xffffdc69 ^ 0xffffdc3a);
                logTag[10] = (char) (logTag[1] ^ 0x34);
                logTag[2] = (char) (logTag[1] ^ 3);
                logTag[7] = (char) (logTag[2] ^ 0x16);
                logTag[8] = (char) (logTag[10] ^ 0x15);
                logTag[0] = (char) (logTag[1] ^ 0x1e);
                logTag[9] = (char) (logTag[10] ^ 6);
                logTag[3] = (char) (logTag[9] ^ 0x2d);
                logTag[6] = (char) (logTag[2] ^ 0x24);
                logTag[4] = (char) (logTag[3] ^ 0x25);
                logTag[5] = (char) (logTag[2] ^ 0x23);
                char[] logMessage = new char[28];
                logMessage[3] = (char) (0x860 ^ 0x80c);
                logMessage[1] = (char) (logMessage[3] ^ 0xd);
                logMessage[5] = (char) (logMessage[3] ^ 0x18);
                logMessage[7] = (char) (logMessage[5] ^ 0x39);
                logMessage[22] = (char) (logMessage[3] ^ 4);
                logMessage[2] = (char) (logMessage[5] ^ 0x16);
                logMessage[12] = (char) (logMessage[2] ^ 0x2b);
                logMessage[26] = (char) (logMessage[1] ^ 3);
                logMessage[15] = (char) (logMessage[12] ^ 0x69);
                logMessage[14] = (char) (logMessage[1] ^ 0x35);
                logMessage[21] = (char) (logMessage[7] ^ 0x3e);
                logMessage[9] = (char) (logMessage[5] ^ 0x24);
                logMessage[8] = (char) (logMessage[22] ^ 0x3b);
                logMessage[11] = (char) (logMessage[22] ^ 0x24);
                logMessage[10] = (char) (logMessage[1] ^ 0x41);
                logMessage[18] = (char) (logMessage[15] ^ 0x46);
                logMessage[13] = (char) (logMessage[3] ^ 0x3f);
                logMessage[23] = (char) (logMessage[15] ^ 3);
                logMessage[17] = (char) (logMessage[7] ^ 0x28);
                logMessage[4] = (char) (logMessage[1] ^ 4);
                logMessage[6] = (char) (logMessage[26] ^ 0x42);
                logMessage[19] = (char) (logMessage[23] ^ 0x51);
                logMessage[0] = (char) (logMessage[21] ^ 7);
                logMessage[25] = (char) (logMessage[17] ^ 4);
                logMessage[27] = (char) (logMessage[3] ^ 0x5d);
                logMessage[16] = (char) (logMessage[0] ^ 0x26);
                logMessage[24] = (char) (logMessage[14] ^ 0x20);
                logMessage[20] = (char) (logMessage[6] ^ 0x45);
                // Debug log written only after the calculator refresh.
                Logger2.d(new String(logTag).intern(), new String(logMessage).intern());
            }
            if (overviewFragment != null) {
                // Same pattern for the overview: refresh, then log.
                overviewFragment.refresh2();
                char[] logTag = new char[11];
                logTag[10] = (char) (0xffff83db ^ 0xffff83bc);
                logTag[5] = (char) (logTag[10] ^ 0x14);
                logTag[2] = (char) (logTag[10] ^ 0x37);
                logTag[8] = (char) (logTag[10] ^ 0x15);
                logTag[0] = (char) (logTag[5] ^ 0x3e);
                logTag[7] = (char) (logTag[2] ^ 0x16);
                logTag[4] = (char) (logTag[2] ^ 0x39);
                logTag[3] = (char) (logTag[2] ^ 0x1c);
                logTag[9] = (char) (logTag[4] ^ 8);
                logTag[6] = (char) (logTag[0] ^ 0x39);
                logTag[1] = (char) (logTag[8] ^ 0x21);
                char[] logMessage = new char[28];
                logMessage[15] = (char) (0x1c6d ^ 0x1c4d);
                logMessage[4] = (char) (logMessage[15] ^ 0x45);
                logMessage[18] = (char) (logMessage[4] ^ 3);
                logMessage[9] = (char) (logMessage[4] ^ 0x35);
                logMessage[20] = (char) (logMessage[18] ^ 3);
                logMessage[14] = (char) (logMessage[20] ^ 0x31);
                logMessage[2] = (char) (logMessage[18] ^ 4);
                logMessage[22] = (char) (logMessage[9] ^ 0x38);
                logMessage[6] = (char) (logMessage[15] ^ 0);
                logMessage[11] = (char) (logMessage[15] ^ 0x6c);
                logMessage[21] = (char) (logMessage[9] ^ 0x23);
                logMessage[13] = (char) (logMessage[6] ^ 0x73);
                logMessage[7] = (char) (logMessage[21] ^ 0x3e);
                logMessage[25] = (char) (logMessage[9] ^ 0x31);
                logMessage[17] = (char) (logMessage[6] ^ 0x45);
                logMessage[10] = (char) (logMessage[15] ^ 0);
                logMessage[1] = (char) (logMessage[21] ^ 0x12);
                logMessage[16] = (char) (logMessage[1] ^ 0x33);
                logMessage[12] = (char) (logMessage[11] ^ 5);
                logMessage[0] = (char) (logMessage[9] ^ 0x24);
                logMessage[23] = (char) (logMessage[18] ^ 0x45);
                logMessage[27] = (char) (logMessage[13] ^ 0x61);
                logMessage[19] = (char) (logMessage[17] ^ 0x17);
                logMessage[26] = (char) (logMessage[9] ^ 0x32);
                logMessage[3] = (char) (logMessage[10] ^ 0x4c);
                logMessage[8] = (char) (logMessage[26] ^ 0x31);
                logMessage[5] = (char) (logMessage[15] ^ 0x54);
                logMessage[24] = (char) (logMessage[18] ^ 0x12);
                Logger2.d(new String(logTag).intern(), new String(logMessage).intern());
            }
        }else if(HomeActivity.singlePane){
            char[] overviewTag = new char[8];
            overviewTag[3] = (char) (0xffffc786 ^ 0xffffc7f4);
            overviewTag[1] = (char) (overviewTag[3] ^ 4);
            overviewTag[5] = (char) (overviewTag[3] ^ 0x1b);
            overviewTag[7] = (char) (overviewTag[5] ^ 0x1e);
            overviewTag[6] = (char) (overviewTag[1] ^ 0x13);
            overviewTag[0] = (char) (overviewTag[5] ^ 6);
            overviewTag[2] = (char) (overviewTag[1] ^ 0x13);
            overviewTag[4] = (char) (overviewTag[1] ^ 0);
            // Re-resolves the overview by tag, so the field points at the current instance after
            // the host recreates it.
            overviewFragment = (MonthlySavingsPlanOverviewFragment) getFragmentManager().findFragmentByTag(new String(overviewTag).intern());
            if (overviewFragment != null) {
                overviewFragment.refresh2();
                char[] logTag = new char[11];
                logTag[0] = (char) (0xffffec6c ^ 0xffffec21);
                logTag[5] = (char) (logTag[0] ^ 0x3e);
                logTag[10] = (char) (logTag[0] ^ 0x2a);
                logTag[4] = (char) (logTag[10] ^ 0xe);
                logTag[2] = (char) (logTag[0] ^ 0x1d);
                logTag[6] = (char) (logTag[2] ^ 0x24);
                logTag[9] = (char) (logTag[0] ^ 0x2c);
                logTag[1] = (char) (logTag[4] ^ 0x3a);
                logTag[7] = (char) (logTag[0] ^ 0xb);
                logTag[3] = (char) (logTag[9] ^ 0x2d);
                logTag[8] = (char) (logTag[4] ^ 0x1b);
                char[] logMessage = new char[32];
                logMessage[20] = (char) (0xffff86aa ^ 0xffff86cf);
                logMessage[22] = (char) (logMessage[20] ^ 0xd);
                logMessage[3] = (char) (logMessage[20] ^ 9);
                logMessage[23] = (char) (logMessage[3] ^ 0x4c);
                logMessage[1] = (char) (logMessage[23] ^ 0x41);
                logMessage[16] = (char) (logMessage[23] ^ 0x72);
                logMessage[17] = (char) (logMessage[3] ^ 9);
                logMessage[9] = (char) (logMessage[20] ^ 0x35);
                logMessage[2] = (char) (logMessage[3] ^ 0xe);
                logMessage[12] = (char) (logMessage[16] ^ 0x1b);
                logMessage[18] = (char) (logMessage[1] ^ 7);
                logMessage[21] = (char) (logMessage[20] ^ 0x16);
                logMessage[19] = (char) (logMessage[18] ^ 0x14);
                logMessage[11] = (char) (logMessage[12] ^ 5);
                logMessage[24] = (char) (logMessage[3] ^ 0x23);
                logMessage[26] = (char) (logMessage[9] ^ 0x39);
                logMessage[15] = (char) (logMessage[19] ^ 0x52);
                logMessage[0] = (char) (logMessage[2] ^ 0x16);
                logMessage[5] = (char) (logMessage[9] ^ 0x24);
                logMessage[4] = (char) (logMessage[9] ^ 0x35);
                logMessage[14] = (char) (logMessage[2] ^ 0x36);
                logMessage[10] = (char) (logMessage[1] ^ 0x41);
                logMessage[29] = (char) (logMessage[11] ^ 0x2d);
                logMessage[31] = (char) (logMessage[19] ^ 0x40);
                logMessage[13] = (char) (logMessage[4] ^ 0x36);
                logMessage[7] = (char) (logMessage[5] ^ 0x39);
                logMessage[6] = (char) (logMessage[12] ^ 0x69);
                logMessage[27] = (char) (logMessage[1] ^ 0x42);
                logMessage[30] = (char) (logMessage[10] ^ 0x42);
                logMessage[28] = (char) (logMessage[22] ^ 0x1c);
                logMessage[8] = (char) (logMessage[11] ^ 0x1f);
                logMessage[25] = (char) (logMessage[4] ^ 0x17);
                Logger2.d(new String(logTag).intern(), new String(logMessage).intern());
            }
        }
        // Runs in every branch, whichever pane mode applies.
        char[] messageChars = new char[18];
        messageChars[9] = (char) (0x3e61 ^ 0x3e37);
        messageChars[15] = (char) (messageChars[9] ^ 0x1a);
        messageChars[1] = (char) (messageChars[15] ^ 3);
        messageChars[2] = (char) (messageChars[9] ^ 0x18);
        messageChars[10] = (char) (messageChars[9] ^ 0x1f);
        messageChars[12] = (char) (messageChars[2] ^ 9);
        messageChars[14] = (char) (messageChars[9] ^ 6);
        messageChars[8] = (char) (messageChars[15] ^ 0xd);
        messageChars[0] = (char) (messageChars[15] ^ 1);
        messageChars[5] = (char) (messageChars[2] ^ 2);
        messageChars[11] = (char) (messageChars[2] ^ 0);
        messageChars[13] = (char) (messageChars[9] ^ 5);
        messageChars[16] = (char) (messageChars[12] ^ 6);
        messageChars[17] = (char) (messageChars[9] ^ 0x18);
        messageChars[7] = (char) (messageChars[16] ^ 0x12);
        messageChars[4] = (char) (messageChars[17] ^ 6);
        messageChars[3] = (char) (messageChars[17] ^ 0x1a);
        messageChars[6] = (char) (messageChars[1] ^ 0x16);
        // Passes the built text to showMessage, which this class does not define.
        showMessage(new String(messageChars).intern());
        // Reloads the labels from resources so the buttons show the current titles after the
        // fragment becomes visible again.
        refreshTabLabels();
    }

    /**
     * Wrapper that re-applies the tab titles through showRetryDialog.
     */
    private void refreshTabLabels(){
        showRetryDialog();
    }

    @Override
    public void onDestroy() {
        // The superclass teardown runs first, and then the tab fragments found by tag are torn
        // down.
        super.onDestroy();
        char[] firstTag = new char[10];
        firstTag[7] = (char) (0x1672 ^ 0x1606);
        firstTag[5] = (char) (firstTag[7] ^ 0x18);
        firstTag[6] = (char) (firstTag[7] ^ 0x15);
        firstTag[8] = (char) (firstTag[7] ^ 0x1b);
        firstTag[3] = (char) (firstTag[7] ^ 0x17);
        firstTag[2] = (char) (firstTag[6] ^ 0xd);
        firstTag[9] = (char) (firstTag[8] ^ 0x1d);
        firstTag[4] = (char) (firstTag[3] ^ 0x16);
        firstTag[1] = (char) (firstTag[4] ^ 0x14);
        firstTag[0] = (char) (firstTag[3] ^ 0);
        // Looks up a fragment by one runtime-built tag and, when one exists, looks up a fragment
        // by a separately built tag and calls onDestroy on it directly.
        if (getFragmentManager().findFragmentByTag(new String(firstTag).intern()) != null) {
            char[] tagChars = new char[10];
            tagChars[5] = (char) (0xffffb41f ^ 0xffffb473);
            tagChars[3] = (char) (tagChars[5] ^ 0xf);
            tagChars[9] = (char) (tagChars[3] ^ 0x11);
            tagChars[4] = (char) (tagChars[9] ^ 7);
            tagChars[0] = (char) (tagChars[5] ^ 0xf);
            tagChars[1] = (char) (tagChars[0] ^ 2);
            tagChars[2] = (char) (tagChars[5] ^ 0);
            tagChars[7] = (char) (tagChars[5] ^ 0x18);
            tagChars[8] = (char) (tagChars[1] ^ 0xe);
            tagChars[6] = (char) (tagChars[1] ^ 0);
            // findFragmentByTag is called again with the second tag, and its result is
            // dereferenced without a separate null check.
            getFragmentManager().findFragmentByTag(new String(tagChars).intern()).onDestroy();
        }

        char[] secondTag = new char[8];
        secondTag[4] = (char) (0xffffe258 ^ 0xffffe22e);
        secondTag[1] = (char) (secondTag[4] ^ 0);
        secondTag[6] = (char) (secondTag[4] ^ 0x13);
        secondTag[7] = (char) (secondTag[1] ^ 1);
        secondTag[0] = (char) (secondTag[4] ^ 0x19);
        secondTag[2] = (char) (secondTag[4] ^ 0x13);
        secondTag[5] = (char) (secondTag[0] ^ 6);
        secondTag[3] = (char) (secondTag[7] ^ 5);
        // Same two-step pattern with the eight-character tags, using the same length as the
        // overview tag built in refresh.
        if (getFragmentManager().findFragmentByTag(new String(secondTag).intern()) != null) {
            char[] tagChars = new char[8];
            tagChars[3] = (char) (0x7b1 ^ 0x7c3);
            tagChars[5] = (char) (tagChars[3] ^ 0x1b);
            tagChars[1] = (char) (tagChars[5] ^ 0x1f);
            tagChars[6] = (char) (tagChars[1] ^ 0x13);
            tagChars[0] = (char) (tagChars[3] ^ 0x1d);
            tagChars[4] = (char) (tagChars[6] ^ 0x13);
            tagChars[7] = (char) (tagChars[6] ^ 0x12);
            tagChars[2] = (char) (tagChars[1] ^ 0x13);
            // Calls onDestroy directly on the found fragment instance rather than through a
            // fragment transaction.
            getFragmentManager().findFragmentByTag(new String(tagChars).intern()).onDestroy();
        }
    }
}
