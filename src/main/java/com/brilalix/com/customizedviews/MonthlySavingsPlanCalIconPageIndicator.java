/*
 * Shows a horizontally scrolling row of tabs for a ViewPager whose adapter is a
 * MonthlySavingsPlanCalFragment.RecordAdapter. Each tab is a drawn dot icon above a title, and the
 * selected tab is centred by a smooth scroll. setViewPager registers the view as the pager's
 * listener and builds the tabs with rebuildTabs. From then on, page changes and tab clicks both go
 * through setCurrentItem, which stores selectedIndex, moves the pager and marks the tab as
 * selected. The posted scroll step then redraws every icon from selectedIndex, and page events are
 * passed on to an optional outside listener.
 */
package com.brilalix.com.customizedviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilalix.com.R;
import com.brilalix.com.fragment.monthlysavingsplan.MonthlySavingsPlanCalFragment;
import com.brilalix.com.util.Utils;
import com.viewpagerindicator.IcsLinearLayout;
import com.viewpagerindicator.PageIndicator;

/**
 * Works only after setViewPager has succeeded: setCurrentItem throws while viewPager is null, and
 * rebuildTabs and refreshIcons read the pager's adapter.
 */
public class MonthlySavingsPlanCalIconPageIndicator extends HorizontalScrollView implements PageIndicator {
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;

    /**
     * Horizontal row that holds one vertical container per page, in page order, so child index j
     * is page j.
     */
    private final IcsLinearLayout tabLayout;
    /**
     * The scroll step that is waiting to run, or null once it has run; only the latest one is
     * kept.
     */
    private Runnable scrollRunnable;
    private final int visibleTabCount;
    /**
     * Index of the page treated as current; it picks the filled colour when icons are drawn and
     * which tab is selected.
     */
    private int selectedIndex;
    private Context context;

    private final String tagPrefix;

    /**
     * Index 0 is the colour for unselected dots and index 1 the colour for the selected dot, as
     * createIndicatorBitmap reads them.
     */
    private final int[] colorResIds = new int[]{
            R.color.pager_unselected_color,
            R.color.pager_selected_color
    };

    public MonthlySavingsPlanCalIconPageIndicator(Context context) {
        this(context, null);
    }

    public MonthlySavingsPlanCalIconPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Builds a fixed 14-character string one char at a time and keeps it in tagPrefix.
        char[] chars = new char[14];
        chars[6] = (char) (0x1645 ^ 0x1628);
        chars[2] = (char) (chars[6] ^ 0xa);
        chars[1] = (char) (chars[2] ^ 6);
        chars[3] = (char) (chars[6] ^ 8);
        chars[13] = (char) (chars[6] ^ 0x1a);
        chars[11] = (char) (chars[2] ^ 0xe);
        chars[5] = (char) (chars[6] ^ 4);
        chars[4] = (char) (chars[5] ^ 0x1b);
        chars[8] = (char) (chars[4] ^ 0x15);
        chars[12] = (char) (chars[8] ^ 2);
        chars[7] = (char) (chars[3] ^ 4);
        chars[9] = (char) (chars[7] ^ 4);
        chars[0] = (char) (chars[5] ^ 0x19);
        chars[10] = (char) (chars[9] ^ 0x13);
        this.tagPrefix = new String(chars).intern();
        this.visibleTabCount = 10;
        // Scrolling is driven only by smoothScrollTo in scrollToChild, so the bar is hidden.
        setHorizontalScrollBarEnabled(false);
        this.context = context;

        // Create a LinearLayout to hold tab views.
        tabLayout = new IcsLinearLayout(context, R.attr.vpiIconPageIndicatorStyle);
        // The tab row wraps its content in width, so it can be wider than this view and scroll,
        // while it fills the height.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        addView(tabLayout, params);
    }

    /**
     * Centres the tab at position. The work is posted so that it runs after layout, when
     * child.getLeft() and the widths are known. Example: view width 400, child left 500 and child
     * width 100 give 500 - (400 - 100) / 2 = 350, the x offset that centres the child.
     */
    private void scrollToChild(final int position) {
        final View child = tabLayout.getChildAt(position);
        // Cancels a scroll that has not run yet, so quick page changes end with only the last
        // target.
        if (scrollRunnable != null)
            removeCallbacks(scrollRunnable);
        scrollRunnable = new Runnable() {
            public void run() {
                int scrollPos = child.getLeft() - (getWidth() - child.getWidth()) / 2;
                smoothScrollTo(scrollPos, 0);
                MonthlySavingsPlanCalIconPageIndicator.this.refreshIcons();  // refresh the icons right away while swiping
                // Clearing the field tells onAttachedToWindow and onDetachedFromWindow that
                // nothing is waiting.
                scrollRunnable = null;
            }
        };
        post(scrollRunnable);
    }

    /**
     * Posts again a scroll that was queued while the view was detached, so the centring and the
     * icon redraw still happen once it is shown.
     */
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (scrollRunnable != null) {
            post(scrollRunnable);
        }
    }

    /**
     * Drops the waiting scroll so it does not run against a detached view; the field keeps it for
     * the next attach.
     */
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (scrollRunnable != null) {
            removeCallbacks(scrollRunnable);
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(arg0);
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(arg0, arg1, arg2);
        }
    }

    @Override
    public void onPageSelected(int arg0) {
        // Keeps the tabs in step with swipes before the outside listener is told.
        setCurrentItem(arg0); // Update the selected state of tabs when the pager scrolls.
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(arg0);
        }
    }

    /**
     * Does nothing for the pager that is already set. Otherwise it unhooks the old pager's
     * listener, checks the new adapter and rebuilds the tabs.
     */
    public void setViewPager(ViewPager view) {
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            viewPager.setOnPageChangeListener(null);
        }

        // only a RecordAdapter can be set to this indicator
        MonthlySavingsPlanCalFragment.RecordAdapter adapter = (MonthlySavingsPlanCalFragment.RecordAdapter) view.getAdapter();

        // A pager with no adapter is rejected with an IllegalStateException. An adapter of another
        // type already failed the cast above with a ClassCastException.
        if (null == adapter) {
            char[] chars = new char[41];
            chars[0] = (char) (0xffffbd3c ^ 0xffffbd6a);
            chars[15] = (char) (chars[0] ^ 0x38);
            chars[9] = (char) (chars[0] ^ 0x76);
            chars[21] = (char) (chars[15] ^ 0x18);
            chars[13] = (char) (chars[0] ^ 0x25);
            chars[27] = (char) (chars[15] ^ 0x1e);
            chars[36] = (char) (chars[0] ^ 0x37);
            chars[29] = (char) (chars[21] ^ 0x13);
            chars[22] = (char) (chars[29] ^ 0);
            chars[30] = (char) (chars[13] ^ 1);
            chars[25] = (char) (chars[21] ^ 0x12);
            chars[3] = (char) (chars[13] ^ 4);
            chars[18] = (char) (chars[29] ^ 0x45);
            chars[37] = (char) (chars[9] ^ 0x4e);
            chars[33] = (char) (chars[29] ^ 0xb);
            chars[23] = (char) (chars[0] ^ 0x76);
            chars[4] = (char) (chars[23] ^ 0x70);
            chars[11] = (char) (chars[37] ^ 1);
            chars[24] = (char) (chars[4] ^ 0x31);
            chars[28] = (char) (chars[4] ^ 0x24);
            chars[20] = (char) (chars[29] ^ 4);
            chars[16] = (char) (chars[20] ^ 0xe);
            chars[10] = (char) (chars[18] ^ 0x44);
            chars[35] = (char) (chars[29] ^ 0x11);
            chars[8] = (char) (chars[20] ^ 0x13);
            chars[5] = (char) (chars[0] ^ 0x37);
            chars[12] = (char) (chars[20] ^ 4);
            chars[32] = (char) (chars[10] ^ 0xd);
            chars[7] = (char) (chars[23] ^ 0x45);
            chars[40] = (char) (chars[27] ^ 0x5e);
            chars[26] = (char) (chars[35] ^ 0x15);
            chars[6] = (char) (chars[11] ^ 8);
            chars[39] = (char) (chars[27] ^ 0x15);
            chars[17] = (char) (chars[11] ^ 0x1b);
            chars[2] = (char) (chars[10] ^ 1);
            chars[31] = (char) (chars[0] ^ 0x76);
            chars[14] = (char) (chars[25] ^ 0x44);
            chars[1] = (char) (chars[24] ^ 8);
            chars[34] = (char) (chars[29] ^ 0x16);
            chars[38] = (char) (chars[24] ^ 2);
            chars[19] = (char) (chars[22] ^ 0xd);
            throw new IllegalStateException(new String(chars).intern());
        }
        this.viewPager = view;
        // Takes the pager's single listener slot, so outside code must use setOnPageChangeListener
        // on this view to get page events.
        viewPager.setOnPageChangeListener(this);
        rebuildTabs();
    }

    /**
     * Creates one tab per adapter page. Page 0 is the calculation page with a fixed label, and
     * page i > 0 shows record i - 1 of MonthlySavingsPlanCalList.
     */
    public void rebuildTabs() {
        tabLayout.removeAllViews();
        MonthlySavingsPlanCalFragment.RecordAdapter adapter = (MonthlySavingsPlanCalFragment.RecordAdapter) viewPager.getAdapter();
        final int count = adapter.getCount();
        for (int i = 0; i < count; i++) {

            ImageView iconImageView = new ImageView(getContext());

            // Draws the filled dot in the selected or unselected colour from the current
            // selectedIndex.
            iconImageView.setImageBitmap(createIndicatorBitmap(i == selectedIndex));
            // Tags the icon with a fixed string plus its page index, for example that string
            // followed by "3", so refreshIcons can find it again with findViewWithTag.
            char[] tagChars = new char[14];
            tagChars[8] = (char) (0x4737 ^ 0x4750);
            tagChars[5] = (char) (tagChars[8] ^ 0xe);
            tagChars[4] = (char) (tagChars[8] ^ 0x15);
            tagChars[7] = (char) (tagChars[8] ^ 6);
            tagChars[12] = (char) (tagChars[5] ^ 0xc);
            tagChars[10] = (char) (tagChars[8] ^ 0x11);
            tagChars[6] = (char) (tagChars[8] ^ 0xa);
            tagChars[13] = (char) (tagChars[6] ^ 0x1a);
            tagChars[11] = (char) (tagChars[7] ^ 8);
            tagChars[3] = (char) (tagChars[5] ^ 0xc);
            tagChars[9] = (char) (tagChars[3] ^ 0);
            tagChars[2] = (char) (tagChars[12] ^ 2);
            tagChars[0] = (char) (tagChars[6] ^ 0x1d);
            tagChars[1] = (char) (tagChars[9] ^ 4);
            iconImageView.setTag(new String(tagChars).intern() + i);

            TextView titleTextView = new TextView(getContext());
            titleTextView.setGravity(Gravity.CENTER_HORIZONTAL);

            if (i == 0) {
                titleTextView.setText(getContext().getString(R.string.msp_pager_label_calculation));
            } else {
                try {
                    // Title width limit in dp, widened on large screens. It is converted to pixels
                    // with rounding: 70 dp at density 2.0 gives 70 * 2.0 + 0.5 = 140.5, which
                    // becomes 140 px.
                    int THRESHOLD_WIDTH = 70;
                    if (Utils.isLargeScreen(context)) {
                        THRESHOLD_WIDTH = 120;
                    }
                    titleTextView.setMaxLines(2);
                    titleTextView.setEllipsize(TextUtils.TruncateAt.END);
                    titleTextView.setMaxWidth((int) (THRESHOLD_WIDTH * getContext().getResources().getDisplayMetrics().density + 0.5f));
                    char[] labelChars = new char[5];
                    labelChars[2] = (char) (0xffffd31c ^ 0xffffd368);
                    labelChars[3] = (char) (labelChars[2] ^ 0x15);
                    labelChars[4] = (char) (labelChars[2] ^ 0x13);
                    labelChars[0] = (char) (labelChars[2] ^ 0x1a);
                    labelChars[1] = (char) (labelChars[2] ^ 0x15);
                    // When the record's device id equals a fixed five-character string, ignoring
                    // case, the title is the record-prefix format filled with the plan id.
                    // Otherwise the device id itself is the title.
                    if (adapter.MonthlySavingsPlanCalList.get(i - 1).getDeviceId().equalsIgnoreCase(new String(labelChars).intern())) {
                        titleTextView.setText(String.format(getContext().getString(R.string.msp_pager_label_record_prefix),
                                adapter.getPlanIdAt(i - 1)));
                    } else {
                        titleTextView.setText(adapter.MonthlySavingsPlanCalList.get(i - 1).getDeviceId());
                    }
                } catch (Exception e) {
                }
            }

            titleTextView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The colour state list lets the title colour follow the selected state that
            // setCurrentItem sets on the tab container.
            titleTextView.setTextColor(getResources().getColorStateList(R.color.monthly_savings_plan_cal_pager_indicator));

            // combining textview and iconview into one linear layout
            LinearLayout tabContainer = new LinearLayout(getContext());
            tabContainer.setOrientation(LinearLayout.VERTICAL);
            tabContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

            tabContainer.setGravity(Gravity.CENTER_VERTICAL);
            int paddingInDP = 10;
            float scale = getResources().getDisplayMetrics().density;
            // 10 dp of side padding in pixels; at density 1.5 that is 10 * 1.5 + 0.5 = 15.5, which
            // becomes 15 px.
            int paddingInPixel = (int) (paddingInDP * scale + 0.5f);
            tabContainer.setPadding(paddingInPixel, 0, paddingInPixel, 0);

            tabContainer.addView(iconImageView);
            tabContainer.addView(titleTextView);

            // A copy of the loop index so each click listener selects its own page.
            final int index = i;
            tabContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentItem(index);
                }
            });
            // add this newly created container to the tabLayout
            tabLayout.addView(tabContainer);
        }
        // Keeps the selection in range after the page count shrinks. With 3 pages and
        // selectedIndex 5 it becomes 2, and with no pages it becomes -1, so no tab is marked.
        if (selectedIndex >= count) {
            selectedIndex = count - 1;
        }
        setCurrentItem(selectedIndex);
        requestLayout();
    }

    /**
     * Throws if no pager is set. It stores the index before moving the pager because the scroll
     * step and refreshIcons read selectedIndex. When the page changes, the pager calls
     * onPageSelected, which enters here again with the same index; that second pager call does not
     * change the page again.
     */
    public void setCurrentItem(int item) {
        if (viewPager == null) {
            char[] chars = new char[29];
            chars[12] = (char) (0xffffd22a ^ 0xffffd259);
            chars[8] = (char) (chars[12] ^ 1);
            chars[9] = (char) (chars[12] ^ 0x53);
            chars[4] = (char) (chars[9] ^ 0x70);
            chars[6] = (char) (chars[8] ^ 0x15);
            chars[14] = (char) (chars[4] ^ 0x3e);
            chars[27] = (char) (chars[14] ^ 0xa);
            chars[2] = (char) (chars[6] ^ 2);
            chars[15] = (char) (chars[14] ^ 1);
            chars[23] = (char) (chars[12] ^ 0x11);
            chars[20] = (char) (chars[14] ^ 0xb);
            chars[3] = (char) (chars[6] ^ 0x10);
            chars[10] = (char) (chars[27] ^ 0xc);
            chars[11] = (char) (chars[12] ^ 0x12);
            chars[21] = (char) (chars[20] ^ 0xb);
            chars[13] = (char) (chars[4] ^ 0x70);
            chars[1] = (char) (chars[21] ^ 7);
            chars[17] = (char) (chars[23] ^ 0x42);
            chars[7] = (char) (chars[21] ^ 0xb);
            chars[28] = (char) (chars[3] ^ 0x59);
            chars[24] = (char) (chars[20] ^ 0xa);
            chars[18] = (char) (chars[23] ^ 0);
            chars[19] = (char) (chars[9] ^ 0x45);
            chars[0] = (char) (chars[19] ^ 0x33);
            chars[26] = (char) (chars[4] ^ 0x3e);
            chars[25] = (char) (chars[21] ^ 0x1b);
            chars[22] = (char) (chars[0] ^ 0x76);
            chars[16] = (char) (chars[22] ^ 0x54);
            chars[5] = (char) (chars[4] ^ 0x31);
            throw new IllegalStateException(new String(chars).intern());
        }
        selectedIndex = item;
        viewPager.setCurrentItem(item);

        int tabCount = tabLayout.getChildCount();
        for (int j = 0; j < tabCount; j++) {
            View child = tabLayout.getChildAt(j);

            // update the tab state
            boolean isSelected = (j == item);
            // Setting the container's selected state also reaches its icon and title, so the title
            // colour state list follows.
            child.setSelected(isSelected);

            if (isSelected) {
                // Queues the centring scroll, which also redraws the icons once it runs.
                scrollToChild(item);
            }
        }
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    /**
     * Redraws every page's dot from selectedIndex. It finds each icon by the fixed string plus its
     * index, the same form of tag that rebuildTabs sets.
     */
    private void refreshIcons() {
        int pageCount = ((MonthlySavingsPlanCalFragment.RecordAdapter) viewPager.getAdapter()).getCount();
        for (int i = 0; i < pageCount; i++) {
            char[] tagChars = new char[14];
            tagChars[13] = (char) (0x2e72 ^ 0x2e05);
            tagChars[10] = (char) (tagChars[13] ^ 1);
            tagChars[7] = (char) (tagChars[10] ^ 0x17);
            tagChars[1] = (char) (tagChars[13] ^ 0x16);
            tagChars[0] = (char) (tagChars[1] ^ 0x11);
            tagChars[5] = (char) (tagChars[10] ^ 0x1f);
            tagChars[3] = (char) (tagChars[1] ^ 4);
            tagChars[12] = (char) (tagChars[0] ^ 0x15);
            tagChars[2] = (char) (tagChars[12] ^ 2);
            tagChars[4] = (char) (tagChars[7] ^ 0x13);
            tagChars[6] = (char) (tagChars[1] ^ 0xc);
            tagChars[11] = (char) (tagChars[0] ^ 0x19);
            tagChars[8] = (char) (tagChars[6] ^ 0xa);
            tagChars[9] = (char) (tagChars[2] ^ 2);
            ImageView iconImageView = (ImageView) (this.findViewWithTag(new String(tagChars).intern() + i));
            iconImageView.setImageBitmap(createIndicatorBitmap(i == selectedIndex));

            iconImageView.invalidate();
        }
    }

    /**
     * Returns a new 50 x 50 ARGB bitmap with a filled circle of radius 10 at its centre (25, 25).
     * The colour comes from colorResIds: index 1 when selected, index 0 otherwise.
     */
    private Bitmap createIndicatorBitmap(boolean isSelected) {
        // draws a filled circle in the selected or unselected color
        Bitmap bitmap = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        Bitmap workingBitmap = bitmap.copy(bitmap.getConfig(), true);
        Canvas canvas = new Canvas(workingBitmap);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        if (isSelected)
            paint.setColor(this.getResources().getColor(this.colorResIds[1]));
        else
            paint.setColor(this.getResources().getColor(this.colorResIds[0]));
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth((float) 1.5);

        canvas.drawCircle(25f, 25f, 10, paint);
        return workingBitmap;
    }
}
