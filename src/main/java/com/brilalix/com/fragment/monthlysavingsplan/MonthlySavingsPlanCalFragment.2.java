package com.brilalix.com.fragment.monthlysavingsplan;

import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import com.brilalix.com.R;
import com.brilalix.com.customizedviews.MonthlySavingsPlanCalIconPageIndicator;
import com.brilalix.com.fragment.BaseContentFragment;
import com.brilalix.com.fragment.BaseFragment;
import com.brilalix.com.util.KeyboardUtil;
import com.brilalix.com.util.Logger2;
import com.ixdario.uaf.offlineauth.aj;
import java.util.ArrayList;

/**
 * All view and paging state lives in static fields, so every instance of this fragment shares one
 * pager, one adapter and one record list. The static helpers below read and write these fields
 * directly.
 */
public class MonthlySavingsPlanCalFragment extends BaseContentFragment {

    public static BaseFragment activeFragment;
    private static View contentView;
    private static View focusedView;
    private static boolean awaitingFocus;
    private static ViewPager viewPager;

    private static RecordAdapter recordAdapter;
    private static MonthlySavingsPlanCalIconPageIndicator pageIndicator;
    public static int currentIndex;
    public static boolean allFieldsFilled;
    public static boolean focusPending;
    private static ArrayList<aj> records;

    private static void initPage(final FragmentActivity activity, RecordAdapter adapter) {
        if (adapter.pageViews == null) {
            return;
        }
        adapter.pageViews[0] = activity.getLayoutInflater().inflate(R.layout.layout_monthly_savings_plan_cal_pager_content, null);

        final CalViewHolder holder = new CalViewHolder(activity);
        holder.bindViews(adapter.pageViews[0]);
        adapter.setupTabs(adapter.pageViews[0], holder);

        holder.editing = false;
        holder.resetForm();
        holder.showDefaultLayout(currentIndex);
        holder.setupToggles();
        holder.bindRecord(0, null);

        // Fields whose tag does not match the key below all share this one listener, stored on the
        // adapter, so later code can reach it through the adapter.
        adapter.focusListener = holder.new ActivityFocusListener(activity);
        for (String tagField: holder.tagList){
            if(holder.scrollView.findViewWithTag(tagField) != null && holder.scrollView.findViewWithTag(tagField) instanceof EditText) {
                char[] keyChars = new char[11];
                keyChars[0] = (char) (0x4cba ^ 0x4cc9);
                keyChars[4] = (char) (keyChars[0] ^ 0x16);
                keyChars[8] = (char) (keyChars[0] ^ 0x12);
                keyChars[9] = (char) (keyChars[8] ^ 0xc);
                keyChars[2] = (char) (keyChars[9] ^ 0xf);
                keyChars[7] = (char) (keyChars[9] ^ 3);
                keyChars[3] = (char) (keyChars[2] ^ 8);
                keyChars[5] = (char) (keyChars[0] ^ 0x10);
                keyChars[10] = (char) (keyChars[7] ^ 0xb);
                keyChars[6] = (char) (keyChars[2] ^ 0x16);
                keyChars[1] = (char) (keyChars[5] ^ 0x16);
                // Only EditText fields whose tag contains this key get the custom listener below,
                // which tracks focus and drives the keyboard and footer. Other tagged EditText
                // fields fall through to the shared adapter listener.
                if(tagField.contains(new String(keyChars).intern())) {
                    holder.scrollView.findViewWithTag(tagField).setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View view, boolean hasFocus) {
                            if (hasFocus) {
                                // focusPending is a one-shot flag. The first matching field to
                                // gain focus clears it. If that field is not the remembered
                                // focusedView, focus is moved back to the remembered one, so a
                                // pending restore wins over whatever field the system focused
                                // first.
                                if (MonthlySavingsPlanCalFragment.focusPending) {
                                    MonthlySavingsPlanCalFragment.focusPending = false;
                                    if (focusedView != view) {
                                        // The wrong field drops focus before the remembered view
                                        // is focused. This order keeps both fields from handling
                                        // focus at the same time.
                                        view.clearFocus();
                                        holder.focusFieldView(focusedView, true);
                                        char[] tagChars = new char[28];
                                        tagChars[0] = (char) (0xfffffcbb ^ 0xfffffc90);
                                        tagChars[4] = (char) (tagChars[0] ^ 0x49);
                                        tagChars[18] = (char) (tagChars[0] ^ 0x5f);
                                        tagChars[10] = (char) (tagChars[0] ^ 0x6d);
                                        tagChars[19] = (char) (tagChars[10] ^ 0x23);
                                        tagChars[7] = (char) (tagChars[10] ^ 0x2e);
                                        tagChars[11] = (char) (tagChars[10] ^ 0x29);
                                        tagChars[17] = (char) (tagChars[7] ^ 0xe);
                                        tagChars[14] = (char) (tagChars[7] ^ 0x1b);
                                        tagChars[1] = (char) (tagChars[19] ^ 0x3a);
                                        tagChars[5] = (char) (tagChars[14] ^ 0x19);
                                        tagChars[6] = (char) (tagChars[17] ^ 0x46);
                                        tagChars[8] = (char) (tagChars[5] ^ 0xb);
                                        tagChars[20] = (char) (tagChars[17] ^ 0x14);
                                        tagChars[21] = (char) (tagChars[19] ^ 0x45);
                                        tagChars[3] = (char) (tagChars[0] ^ 0x5e);
                                        tagChars[24] = (char) (tagChars[3] ^ 0x14);
                                        tagChars[2] = (char) (tagChars[21] ^ 0x53);
                                        tagChars[13] = (char) (tagChars[3] ^ 0);
                                        tagChars[25] = (char) (tagChars[3] ^ 0x19);
                                        tagChars[27] = (char) (tagChars[19] ^ 2);
                                        tagChars[9] = (char) (tagChars[13] ^ 6);
                                        tagChars[22] = (char) (tagChars[4] ^ 6);
                                        tagChars[12] = (char) (tagChars[1] ^ 0x3c);
                                        tagChars[23] = (char) (tagChars[17] ^ 0xf);
                                        tagChars[15] = (char) (tagChars[2] ^ 0x53);
                                        tagChars[26] = (char) (tagChars[19] ^ 0xa);
                                        tagChars[16] = (char) (tagChars[3] ^ 0x14);
                                        String logTag = new String(tagChars).intern();
                                        char[] prefixChars = new char[7];
                                        prefixChars[1] = (char) (0xffff9d5c ^ 0xffff9d66);
                                        prefixChars[6] = (char) (prefixChars[1] ^ 0x1a);
                                        prefixChars[4] = (char) (prefixChars[1] ^ 0x1a);
                                        prefixChars[0] = (char) (prefixChars[4] ^ 0);
                                        prefixChars[2] = (char) (prefixChars[6] ^ 0);
                                        prefixChars[5] = (char) (prefixChars[4] ^ 0x1d);
                                        prefixChars[3] = (char) (prefixChars[0] ^ 0x56);
                                        String prefix = new String(prefixChars).intern();
                                        String tagText;
                                        if (view.getTag().toString() == null) {
                                            char[] fallbackChars = new char[4];
                                            fallbackChars[3] = (char) (0xffffdc61 ^ 0xffffdc0d);
                                            fallbackChars[0] = (char) (fallbackChars[3] ^ 2);
                                            fallbackChars[2] = (char) (fallbackChars[3] ^ 0);
                                            fallbackChars[1] = (char) (fallbackChars[0] ^ 0x1b);
                                            tagText = new String(fallbackChars).intern();
                                        } else {
                                            tagText = view.getTag().toString();
                                        }
                                        Logger2.log(logTag, prefix + tagText);
                                    } else {
                                        char[] tagChars = new char[25];
                                        tagChars[10] = (char) (0x7e88 ^ 0x7ece);
                                        tagChars[6] = (char) (tagChars[10] ^ 0x66);
                                        tagChars[18] = (char) (tagChars[10] ^ 0x2b);
                                        tagChars[11] = (char) (tagChars[18] ^ 2);
                                        tagChars[19] = (char) (tagChars[10] ^ 0x23);
                                        tagChars[2] = (char) (tagChars[19] ^ 0x16);
                                        tagChars[13] = (char) (tagChars[6] ^ 0x55);
                                        tagChars[0] = (char) (tagChars[11] ^ 0x44);
                                        tagChars[16] = (char) (tagChars[2] ^ 0);
                                        tagChars[14] = (char) (tagChars[16] ^ 0);
                                        tagChars[15] = (char) (tagChars[6] ^ 0);
                                        tagChars[8] = (char) (tagChars[19] ^ 4);
                                        tagChars[5] = (char) (tagChars[0] ^ 0x41);
                                        tagChars[21] = (char) (tagChars[2] ^ 5);
                                        tagChars[22] = (char) (tagChars[19] ^ 0xc);
                                        tagChars[7] = (char) (tagChars[0] ^ 0x43);
                                        tagChars[23] = (char) (tagChars[15] ^ 0x45);
                                        tagChars[4] = (char) (tagChars[18] ^ 0xf);
                                        tagChars[17] = (char) (tagChars[14] ^ 0x12);
                                        tagChars[3] = (char) (tagChars[13] ^ 0);
                                        tagChars[12] = (char) (tagChars[5] ^ 9);
                                        tagChars[24] = (char) (tagChars[0] ^ 0x5c);
                                        tagChars[9] = (char) (tagChars[11] ^ 0x1c);
                                        tagChars[20] = (char) (tagChars[19] ^ 0x45);
                                        tagChars[1] = (char) (tagChars[7] ^ 0x37);
                                        String logTag = new String(tagChars).intern();
                                        char[] prefixChars = new char[19];
                                        prefixChars[15] = (char) (0xffffa719 ^ 0xffffa76a);
                                        prefixChars[14] = (char) (prefixChars[15] ^ 6);
                                        prefixChars[2] = (char) (prefixChars[14] ^ 0x48);
                                        prefixChars[5] = (char) (prefixChars[15] ^ 5);
                                        prefixChars[12] = (char) (prefixChars[15] ^ 0x1c);
                                        prefixChars[8] = (char) (prefixChars[14] ^ 2);
                                        prefixChars[6] = (char) (prefixChars[15] ^ 0x1a);
                                        prefixChars[3] = (char) (prefixChars[14] ^ 0x48);
                                        prefixChars[0] = (char) (prefixChars[3] ^ 0x4b);
                                        prefixChars[1] = (char) (prefixChars[8] ^ 0x57);
                                        prefixChars[4] = (char) (prefixChars[3] ^ 0x1d);
                                        prefixChars[18] = (char) (prefixChars[5] ^ 0x56);
                                        prefixChars[10] = (char) (prefixChars[15] ^ 0x1d);
                                        prefixChars[17] = (char) (prefixChars[5] ^ 0x4b);
                                        prefixChars[13] = (char) (prefixChars[4] ^ 0x43);
                                        prefixChars[11] = (char) (prefixChars[14] ^ 0x33);
                                        prefixChars[16] = (char) (prefixChars[13] ^ 0x43);
                                        prefixChars[7] = (char) (prefixChars[2] ^ 0x58);
                                        prefixChars[9] = (char) (prefixChars[2] ^ 0x74);
                                        String prefix = new String(prefixChars).intern();
                                        String tagText;
                                        if (view.getTag() == null) {
                                            char[] fallbackChars = new char[4];
                                            fallbackChars[3] = (char) (0x6fce ^ 0x6fa2);
                                            fallbackChars[1] = (char) (fallbackChars[3] ^ 0x19);
                                            fallbackChars[0] = (char) (fallbackChars[3] ^ 2);
                                            fallbackChars[2] = (char) (fallbackChars[0] ^ 2);
                                            tagText = new String(fallbackChars).intern();
                                        } else {
                                            tagText = view.getTag().toString();
                                        }
                                        Logger2.log(logTag, prefix + tagText);
                                    }
                                } else {
                                    // Setting awaitingFocus here lets the delayed check in the
                                    // focus-loss branch see that another field took focus. Tabbing
                                    // between fields therefore keeps the keyboard open.
                                    MonthlySavingsPlanCalFragment.awaitingFocus = true;
                                    MonthlySavingsPlanCalFragment.focusedView = view;
                                    // The keyboard is forced visible while a matching field is
                                    // focused. onResume sets it back to hidden.
                                    holder.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                                    char[] tagChars = new char[15];
                                    tagChars[1] = (char) (0x11c6 ^ 0x1199);
                                    tagChars[14] = (char) (tagChars[1] ^ 0x2c);
                                    tagChars[3] = (char) (tagChars[1] ^ 0x2a);
                                    tagChars[6] = (char) (tagChars[14] ^ 0x53);
                                    tagChars[8] = (char) (tagChars[6] ^ 0x41);
                                    tagChars[12] = (char) (tagChars[8] ^ 2);
                                    tagChars[11] = (char) (tagChars[8] ^ 0xe);
                                    tagChars[7] = (char) (tagChars[14] ^ 0x1b);
                                    tagChars[0] = (char) (tagChars[3] ^ 0x5e);
                                    tagChars[13] = (char) (tagChars[8] ^ 0x14);
                                    tagChars[9] = (char) (tagChars[7] ^ 0x1b);
                                    tagChars[2] = (char) (tagChars[3] ^ 6);
                                    tagChars[10] = (char) (tagChars[3] ^ 0x33);
                                    tagChars[4] = (char) (tagChars[2] ^ 0x11);
                                    tagChars[5] = (char) (tagChars[2] ^ 0x19);
                                    String logTag = new String(tagChars).intern();
                                    char[] prefixChars = new char[4];
                                    prefixChars[1] = (char) (0xffffbe40 ^ 0xffffbe60);
                                    prefixChars[0] = (char) (prefixChars[1] ^ 0x56);
                                    prefixChars[2] = (char) (prefixChars[0] ^ 0x4b);
                                    prefixChars[3] = (char) (prefixChars[1] ^ 0);
                                    String prefix = new String(prefixChars).intern();
                                    String tagText;
                                    if (view.getTag().toString() == null) {
                                        char[] fallbackChars = new char[4];
                                        fallbackChars[2] = (char) (0xfb0 ^ 0xfdc);
                                        fallbackChars[3] = (char) (fallbackChars[2] ^ 0);
                                        fallbackChars[0] = (char) (fallbackChars[2] ^ 2);
                                        fallbackChars[1] = (char) (fallbackChars[3] ^ 0x19);
                                        tagText = new String(fallbackChars).intern();
                                    } else {
                                        tagText = view.getTag().toString();
                                    }
                                    Logger2.log(logTag, prefix + tagText);
                                }
                                // The footer is hidden every time a matching field gains focus,
                                // whether or not focus was redirected above.
                                setFooterVisible(false);
                            } else {
                                // Clearing the flag on focus loss is what the delayed runnable
                                // tests. If another matching field gains focus within the 100 ms
                                // window, it sets the flag to true again and the keyboard stays
                                // up.
                                MonthlySavingsPlanCalFragment.awaitingFocus = false;
                                char[] tagChars = new char[17];
                                tagChars[9] = (char) (0xfffff2e7 ^ 0xfffff294);
                                tagChars[6] = (char) (tagChars[9] ^ 0x53);
                                tagChars[3] = (char) (tagChars[6] ^ 0x55);
                                tagChars[4] = (char) (tagChars[6] ^ 0x42);
                                tagChars[2] = (char) (tagChars[3] ^ 6);
                                tagChars[16] = (char) (tagChars[4] ^ 0x11);
                                tagChars[12] = (char) (tagChars[4] ^ 0x24);
                                tagChars[0] = (char) (tagChars[3] ^ 0x5e);
                                tagChars[13] = (char) (tagChars[3] ^ 0x1a);
                                tagChars[15] = (char) (tagChars[3] ^ 0);
                                tagChars[1] = (char) (tagChars[4] ^ 0x3d);
                                tagChars[14] = (char) (tagChars[6] ^ 0x43);
                                tagChars[8] = (char) (tagChars[12] ^ 0x27);
                                tagChars[5] = (char) (tagChars[15] ^ 0x1f);
                                tagChars[11] = (char) (tagChars[16] ^ 0x1c);
                                tagChars[10] = (char) (tagChars[13] ^ 0x21);
                                tagChars[7] = (char) (tagChars[6] ^ 0x48);
                                String logTag = new String(tagChars).intern();
                                char[] prefixChars = new char[4];
                                prefixChars[3] = (char) (0x6ce2 ^ 0x6cc2);
                                prefixChars[2] = (char) (prefixChars[3] ^ 0x1d);
                                prefixChars[0] = (char) (prefixChars[3] ^ 0x56);
                                prefixChars[1] = (char) (prefixChars[2] ^ 0x1d);
                                String prefix = new String(prefixChars).intern();
                                String tagText;
                                if (view.getTag().toString() == null) {
                                    char[] fallbackChars = new char[4];
                                    fallbackChars[2] = (char) (0xffff8b2d ^ 0xffff8b41);
                                    fallbackChars[1] = (char) (fallbackChars[2] ^ 0x19);
                                    fallbackChars[3] = (char) (fallbackChars[1] ^ 0x19);
                                    fallbackChars[0] = (char) (fallbackChars[3] ^ 2);
                                    tagText = new String(fallbackChars).intern();
                                } else {
                                    tagText = view.getTag().toString();
                                }
                                Logger2.log(logTag, prefix + tagText);
                                // new Handler() binds to the looper of the calling thread, which
                                // here is the thread delivering focus callbacks. The keyboard is
                                // hidden only after 100 ms with no field focused, and the footer
                                // returns about 100 ms after that.
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        if (!MonthlySavingsPlanCalFragment.awaitingFocus) {
                                            KeyboardUtil.hideKeyboard(activity);
                                            setFooterVisibleDelayed(true, 100);
                                        }
                                    }
                                }, 100L);
                            }
                        }
                    });
                }else{
                    holder.scrollView.findViewWithTag(tagField).setOnFocusChangeListener(adapter.focusListener);
                }
            }
        }

        // The holder is kept as the view tag so later code can get it back from the page view
        // without binding again.
        adapter.pageViews[0].setTag(holder);
    }

    /**
     * Page layout: pageViews always has planCount + 1 entries. Index 0 is the calculator form, and
     * index i (1..planCount) shows plans.get(i - 1). Example: 3 plans give 4 pages, and page 3
     * shows plans.get(2). This method does nothing when records is null or holds no more entries
     * than the adapter already shows.
     */
    private static void appendPage(final FragmentActivity activity, final boolean scroll) {
        if (records == null || recordAdapter.plans.size() >= records.size()){
            return;
        }
        // From here plans and records refer to the same list object.
        recordAdapter.plans = records;
        recordAdapter.planCount = recordAdapter.plans.size();
        // The old array is copied before the field is replaced, so the existing page views can be
        // carried over. Example: 2 plans before, 3 after. old holds 3 views, indices 0 to 2 are
        // copied, and index 3 is inflated below.
        View [] old = recordAdapter.pageViews.clone();
        recordAdapter.pageViews = new View[recordAdapter.planCount + 1];
        for (int i = 0; i < recordAdapter.planCount; i ++) {
            recordAdapter.pageViews[i] = old[i];
        }

        // The new last page shows the last record. Its index equals planCount, and its record
        // index is planCount - 1.
        recordAdapter.pageViews[recordAdapter.planCount] = activity.getLayoutInflater().inflate(R.layout.layout_monthly_savings_plan_cal_pager_content, null);

        CalViewHolder holder = new CalViewHolder(activity);
        holder.bindViews(recordAdapter.pageViews[recordAdapter.planCount]);
        holder.bindRecordList(recordAdapter.plans, recordAdapter.planCount - 1, true);
        holder.showAlternateLayout(recordAdapter.plans.get(recordAdapter.planCount - 1).r());
        holder.bindRecord(recordAdapter.planCount, recordAdapter.plans.get(recordAdapter.planCount - 1));
        recordAdapter.pageViews[recordAdapter.planCount].setTag(holder);

        // initPage inflates page 0 again and replaces the copied form view. Its holder runs
        // resetForm with editing cleared, so appending a page also resets the calculator form.
        initPage(activity, recordAdapter);
        // The adapter is notified only after every slot in pageViews is filled, so the pager never
        // reads a null page.
        recordAdapter.notifyDataSetChanged();
        pageIndicator.rebuildTabs();
        if (viewPager != null) {
            // Posting the call lets the pager apply notifyDataSetChanged before it moves. Passing
            // false jumps straight to the new last page with no smooth scroll. The page change
            // happens only when scroll is true.
            viewPager.post(new Runnable() {
                @Override
                public void run() {
                    if (scroll){
                        viewPager.setCurrentItem(recordAdapter.planCount, false);
                    }
                }
            });
        }
    }

    /**
     * Rebuilds every record page from records. With skipFirst, the existing page 0 view and its
     * tagged holder are kept, so values typed into the form survive. Without it, page 0 is
     * inflated again from scratch. Nothing happens when records is null.
     */
    private static void refreshPages(final FragmentActivity activity, boolean skipFirst) {
        if(records==null)
            return;
        recordAdapter.plans = records;
        recordAdapter.planCount = recordAdapter.plans.size();
        if (skipFirst) {
            View first = recordAdapter.pageViews[0];
            recordAdapter.pageViews = new View[recordAdapter.planCount + 1];
            recordAdapter.pageViews[0] = first;
        } else {
            recordAdapter.pageViews = new View[recordAdapter.planCount + 1];
        }
        // Example with skipFirst and 2 records: the loop runs for i = 1 and 2 and builds pages for
        // records 0 and 1. With no records and skipFirst, the loop does not run and only page 0
        // remains.
        for (int i = skipFirst ? 1 : 0; i < recordAdapter.planCount + 1; i ++) {
            recordAdapter.pageViews[i] = activity.getLayoutInflater().inflate(R.layout.layout_monthly_savings_plan_cal_pager_content, null);
            // recordAdapter.holder is replaced on every pass, so after the loop it holds the
            // holder of the last page built.
            recordAdapter.holder = new CalViewHolder(activity);
            recordAdapter.holder.bindViews(recordAdapter.pageViews[i]);
            // Page 0 built here gets tabs, the default layout and toggles, as in initPage. It does
            // not call resetForm and does not attach the focus listeners.
            if (i == 0) {
                recordAdapter.setupTabs(recordAdapter.pageViews[0], recordAdapter.holder);
                recordAdapter.holder.showDefaultLayout(currentIndex);
                recordAdapter.holder.setupToggles();
                recordAdapter.holder.bindRecord(i, null);
            } else {
                // Record pages are offset by one from the list: page i shows records.get(i - 1).
                recordAdapter.holder.bindRecordList(records, i - 1, true);
                recordAdapter.holder.showAlternateLayout(records.get(i - 1).r());
                recordAdapter.holder.bindRecord(i, recordAdapter.plans.get(i - 1));
            }
            recordAdapter.pageViews[i].setTag(recordAdapter.holder);
        }
        // As in appendPage, the adapter and the tab indicator are refreshed only after the array
        // is fully rebuilt.
        recordAdapter.notifyDataSetChanged();
        pageIndicator.rebuildTabs();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the fragment resumes, the keyboard starts hidden. A focused field switches it
        // to always visible again.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Returns the static contentView, which is shared across instances of this fragment.
     */
    public static View getCurrentView(){
        return contentView;
    }
}
