/*
 * Draws a progress indicator of up to five numbered step icons joined by bars, using ImageViews
 * found inside a given LinearLayout. The constructor looks up the views into two parallel arrays,
 * then hides the icons and bars beyond the requested total, then paints the icons and bars of the
 * cleared steps red. The total step count is kept in a field and later bounds how many steps may
 * be cleared, so the total must be set before progress is applied. Invalid values are only logged;
 * the views are left as they were.
 */
package com.brilalix.com.util;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brilalix.com.R;

public class StepIndicator {
    private static final String TAG = "t";

    /**
     * Holds the total number of steps last accepted by setCurrentStep, not the step in progress;
     * it stays 0 if the constructor's total was rejected, so any later positive progress is
     * refused.
     */
    private int currentStep;
    LinearLayout container;
    /**
     * One field per view, in on-screen order; there is no bar in front of step 1, so bars are
     * numbered 2 to 5.
     */
    private ImageView stepIcon1, stepBar2, stepIcon2, stepBar3, stepIcon3, stepBar4, stepIcon4, stepBar5, stepIcon5;
    /**
     * stepIcons[i] is the icon of step i + 1 and stepBars[j] is the bar in front of step j + 2, so
     * the bar leading into icon i sits at index i - 1.
     */
    private ImageView[] stepIcons, stepBars;

    private int[] grayStepDrawables = new int[]{R.drawable.step_circle_gray_1,
            R.drawable.step_circle_gray_2,
            R.drawable.step_circle_gray_3,
            R.drawable.step_circle_gray_4,
            R.drawable.step_circle_gray_5};

    /**
     * Indexed like stepIcons: entry i is the red icon for step i + 1, so it must keep five entries
     * in step order.
     */
    private int[] redStepDrawables = new int[]{R.drawable.step_circle_red_1,
            R.drawable.step_circle_red_2,
            R.drawable.step_circle_red_3,
            R.drawable.step_circle_red_4,
            R.drawable.step_circle_red_5,};

    /**
     * The total count must go through setCurrentStep before setProgress, because setProgress
     * compares against the field that setCurrentStep writes.
     */
    public StepIndicator(LinearLayout container, int totalStep, int currentStep) {
        this.container = container;
        // Must run first: both later calls read the arrays that initViews fills, and would throw
        // NullPointerException on null arrays.
        initViews();
        this.setCurrentStep(totalStep);
        this.setProgress(currentStep);
    }

    /**
     * findViewById returns null when the layout lacks an id, so array entries may be null; every
     * later access checks each view before using it.
     */
    private void initViews() {
        stepIcon1 = (ImageView) container.findViewById(R.id.iv_step_1);

        stepBar2 = (ImageView) container.findViewById(R.id.iv_step_2_bar);
        stepIcon2 = (ImageView) container.findViewById(R.id.iv_step_2);

        stepBar3 = (ImageView) container.findViewById(R.id.iv_step_3_bar);
        stepIcon3 = (ImageView) container.findViewById(R.id.iv_step_3);

        stepBar4 = (ImageView) container.findViewById(R.id.iv_step_4_bar);
        stepIcon4 = (ImageView) container.findViewById(R.id.iv_step_4);

        stepBar5 = (ImageView) container.findViewById(R.id.iv_step_5_bar);
        stepIcon5 = (ImageView) container.findViewById(R.id.iv_step_5);

        stepIcons = new ImageView[]{stepIcon1, stepIcon2, stepIcon3, stepIcon4, stepIcon5};
        stepBars = new ImageView[]{stepBar2, stepBar3, stepBar4, stepBar5};
    }

    /**
     * Being final, this method cannot be overridden by a subclass, so the constructor's call here
     * always runs this code. Valid totals are 0 to 5; only the trailing views are hidden, and
     * nothing is made visible again, so calling it with a larger total after a smaller one leaves
     * the earlier hidden views gone.
     */
    protected final void setCurrentStep(int totalSteps) {
        // Out-of-range totals are logged as errors and return early, leaving currentStep and every
        // view unchanged.
        if (totalSteps < 0 || totalSteps > 5) {
            char[] chars = new char[36];
            chars[30] = (char) (0x1a80 ^ 0x1aee);
            chars[32] = (char) (chars[30] ^ 0xf);
            chars[26] = (char) (chars[30] ^ 7);
            chars[2] = (char) (chars[32] ^ 0x15);
            chars[20] = (char) (chars[30] ^ 0x3d);
            chars[17] = (char) (chars[30] ^ 0x1a);
            chars[6] = (char) (chars[20] ^ 0x32);
            chars[33] = (char) (chars[30] ^ 2);
            chars[5] = (char) (chars[32] ^ 0x15);
            chars[19] = (char) (chars[20] ^ 0x3f);
            chars[16] = (char) (chars[17] ^ 0x1b);
            chars[35] = (char) (chars[2] ^ 0x10);
            chars[24] = (char) (chars[33] ^ 0x1f);
            chars[25] = (char) (chars[35] ^ 0x44);
            chars[4] = (char) (chars[26] ^ 6);
            chars[12] = (char) (chars[33] ^ 0x1f);
            chars[21] = (char) (chars[33] ^ 0x18);
            chars[3] = (char) (chars[25] ^ 0x74);
            chars[13] = (char) (chars[35] ^ 0x5e);
            chars[18] = (char) (chars[25] ^ 0x41);
            chars[11] = (char) (chars[20] ^ 0x23);
            chars[9] = (char) (chars[25] ^ 0x54);
            chars[34] = (char) (chars[5] ^ 0x1d);
            chars[22] = (char) (chars[33] ^ 9);
            chars[29] = (char) (chars[20] ^ 0x3a);
            chars[15] = (char) (chars[9] ^ 0);
            chars[7] = (char) (chars[29] ^ 5);
            chars[8] = (char) (chars[11] ^ 0x23);
            chars[27] = (char) (chars[24] ^ 0);
            chars[23] = (char) (chars[20] ^ 0x23);
            chars[0] = (char) (chars[32] ^ 0x12);
            chars[31] = (char) (chars[27] ^ 5);
            chars[28] = (char) (chars[27] ^ 0x53);
            chars[1] = (char) (chars[7] ^ 9);
            chars[10] = (char) (chars[25] ^ 0x45);
            chars[14] = (char) (chars[30] ^ 0x4e);
            Logger2.e(TAG, new String(chars).intern());
            return;
        }
        this.currentStep = totalSteps;
        // Example: totalSteps 3 gives 2 unused steps, and the loop below hides steps 5 and 4 with
        // their bars.
        int unusedBars = 5 - totalSteps;
        if (unusedBars > 0) {
            char[] head = new char[15];
            head[1] = (char) (0xfffff6a9 ^ 0xfffff6cc);
            head[7] = (char) (head[1] ^ 9);
            head[12] = (char) (head[7] ^ 0x1f);
            head[10] = (char) (head[7] ^ 9);
            head[0] = (char) (head[7] ^ 0x1f);
            head[13] = (char) (head[12] ^ 0x49);
            head[14] = (char) (head[1] ^ 0x45);
            head[8] = (char) (head[13] ^ 0x69);
            head[5] = (char) (head[14] ^ 0x54);
            head[6] = (char) (head[10] ^ 4);
            head[9] = (char) (head[0] ^ 7);
            head[4] = (char) (head[9] ^ 0x1b);
            head[2] = (char) (head[0] ^ 7);
            head[3] = (char) (head[12] ^ 0x27);
            head[11] = (char) (head[10] ^ 0x15);
            String headText = new String(head).intern();
            char[] tail = new char[28];
            tail[23] = (char) (0xffffc72c ^ 0xffffc745);
            tail[20] = (char) (tail[23] ^ 0xc);
            tail[10] = (char) (tail[20] ^ 0);
            tail[9] = (char) (tail[20] ^ 0xb);
            tail[0] = (char) (tail[10] ^ 0x45);
            tail[19] = (char) (tail[0] ^ 0x42);
            tail[16] = (char) (tail[20] ^ 0x11);
            tail[11] = (char) (tail[9] ^ 0xb);
            tail[22] = (char) (tail[19] ^ 0xa);
            tail[25] = (char) (tail[23] ^ 0xd);
            tail[8] = (char) (tail[9] ^ 0x4e);
            tail[7] = (char) (tail[8] ^ 9);
            tail[1] = (char) (tail[11] ^ 0x16);
            tail[17] = (char) (tail[25] ^ 0xb);
            tail[18] = (char) (tail[7] ^ 9);
            tail[5] = (char) (tail[1] ^ 0x5b);
            tail[13] = (char) (tail[10] ^ 0);
            tail[26] = (char) (tail[16] ^ 0x11);
            tail[21] = (char) (tail[22] ^ 0x48);
            tail[15] = (char) (tail[16] ^ 0x54);
            tail[2] = (char) (tail[26] ^ 0x11);
            tail[12] = (char) (tail[18] ^ 0x44);
            tail[27] = (char) (tail[11] ^ 0xb);
            tail[6] = (char) (tail[8] ^ 0x53);
            tail[4] = (char) (tail[17] ^ 0x1f);
            tail[3] = (char) (tail[13] ^ 0);
            tail[24] = (char) (tail[1] ^ 0x17);
            tail[14] = (char) (tail[8] ^ 0x44);
            Logger2.d(TAG, headText + unusedBars + new String(tail).intern());
            // Walks from the last step backwards. For totalSteps 3, i = 0 hides stepIcons[4] and
            // stepBars[3], and i = 1 hides stepIcons[3] and stepBars[2], leaving steps 1 to 3 and
            // the bars into steps 2 and 3.
            for (int i = 0; i < unusedBars; i++) {
                ImageView toHide = stepIcons[stepIcons.length - 1 - i];
                if (toHide != null)
                    toHide.setVisibility(View.GONE);

                // The first step has no bar in front of it
                int barIndex = stepBars.length - 1 - i;
                // Only reached as false when totalSteps is 0: then i = 4 gives barIndex 3 - 4 =
                // -1, because five icons have only four bars; without the check the array access
                // would throw.
                if (barIndex >= 0) {
                    ImageView hideBar = stepBars[barIndex];
                    if (hideBar != null)
                        hideBar.setVisibility(View.GONE);
                }
            }
        } else {
            // A total of exactly 5 hides nothing and only writes a debug log.
            char[] chars = new char[43];
            chars[0] = (char) (0x14d0 ^ 0x14a3);
            chars[8] = (char) (chars[0] ^ 0x20);
            chars[23] = (char) (chars[0] ^ 0x53);
            chars[20] = (char) (chars[0] ^ 0x16);
            chars[41] = (char) (chars[20] ^ 0);
            chars[34] = (char) (chars[20] ^ 7);
            chars[15] = (char) (chars[34] ^ 0xc);
            chars[17] = (char) (chars[20] ^ 0x45);
            chars[36] = (char) (chars[23] ^ 0);
            chars[21] = (char) (chars[17] ^ 0x50);
            chars[19] = (char) (chars[0] ^ 7);
            chars[16] = (char) (chars[34] ^ 0xd);
            chars[40] = (char) (chars[21] ^ 0x14);
            chars[42] = (char) (chars[21] ^ 0x1e);
            chars[37] = (char) (chars[42] ^ 6);
            chars[11] = (char) (chars[19] ^ 4);
            chars[2] = (char) (chars[23] ^ 0x54);
            chars[3] = (char) (chars[40] ^ 0x30);
            chars[30] = (char) (chars[0] ^ 0x53);
            chars[32] = (char) (chars[30] ^ 0x4f);
            chars[9] = (char) (chars[11] ^ 4);
            chars[6] = (char) (chars[21] ^ 0x11);
            chars[4] = (char) (chars[40] ^ 0xb);
            chars[12] = (char) (chars[2] ^ 7);
            chars[26] = (char) (chars[40] ^ 1);
            chars[24] = (char) (chars[34] ^ 0xc);
            chars[10] = (char) (chars[41] ^ 0);
            chars[1] = (char) (chars[34] ^ 7);
            chars[13] = (char) (chars[11] ^ 0x4a);
            chars[29] = (char) (chars[11] ^ 0x14);
            chars[38] = (char) (chars[41] ^ 0xc);
            chars[25] = (char) (chars[20] ^ 0);
            chars[39] = (char) (chars[12] ^ 0x17);
            chars[7] = (char) (chars[37] ^ 4);
            chars[18] = (char) (chars[42] ^ 0x1d);
            chars[5] = (char) (chars[29] ^ 0x10);
            chars[14] = (char) (chars[29] ^ 0x44);
            chars[33] = (char) (chars[12] ^ 0x53);
            chars[35] = (char) (chars[18] ^ 0x16);
            chars[31] = (char) (chars[1] ^ 0x11);
            chars[28] = (char) (chars[3] ^ 0x31);
            chars[22] = (char) (chars[28] ^ 0x16);
            chars[27] = (char) (chars[34] ^ 6);
            Logger2.d(TAG, new String(chars).intern());
        }
    }

    /**
     * Also final, for the same reason as setCurrentStep. Colours the first cleared steps red and
     * leaves later steps with whatever image they already have; it never switches a step back, so
     * lowering progress on a later call does not undo earlier red steps.
     */
    protected final void setProgress(int cleared) {
        // Progress beyond the accepted total is logged with both numbers and nothing is drawn.
        if (cleared > currentStep) {
            char[] head = new char[6];
            head[3] = (char) (0xffffdc75 ^ 0xffffdc10);
            head[4] = (char) (head[3] ^ 0x1d);
            head[5] = (char) (head[4] ^ 0x42);
            head[2] = (char) (head[3] ^ 1);
            head[0] = (char) (head[4] ^ 0x11);
            head[1] = (char) (head[0] ^ 7);
            String headText = new String(head).intern();
            char[] tail = new char[36];
            tail[13] = (char) (0xffff9f67 ^ 0xffff9f06);
            tail[15] = (char) (tail[13] ^ 0x41);
            tail[24] = (char) (tail[15] ^ 0x54);
            tail[17] = (char) (tail[24] ^ 1);
            tail[34] = (char) (tail[15] ^ 0x53);
            tail[16] = (char) (tail[24] ^ 0x17);
            tail[30] = (char) (tail[16] ^ 0x10);
            tail[19] = (char) (tail[34] ^ 1);
            tail[7] = (char) (tail[17] ^ 0x12);
            tail[31] = (char) (tail[19] ^ 6);
            tail[35] = (char) (tail[15] ^ 0x1a);
            tail[8] = (char) (tail[19] ^ 0x17);
            tail[26] = (char) (tail[7] ^ 0x13);
            tail[23] = (char) (tail[26] ^ 0x54);
            tail[21] = (char) (tail[16] ^ 0xd);
            tail[4] = (char) (tail[34] ^ 0x1f);
            tail[12] = (char) (tail[16] ^ 0xb);
            tail[20] = (char) (tail[23] ^ 0x45);
            tail[2] = (char) (tail[16] ^ 0x10);
            tail[18] = (char) (tail[35] ^ 0x48);
            tail[11] = (char) (tail[24] ^ 0);
            tail[6] = (char) (tail[24] ^ 6);
            tail[3] = (char) (tail[21] ^ 0x4e);
            tail[33] = (char) (tail[3] ^ 0x50);
            tail[9] = (char) (tail[34] ^ 1);
            tail[10] = (char) (tail[24] ^ 0x54);
            tail[25] = (char) (tail[20] ^ 0xa);
            tail[32] = (char) (tail[12] ^ 0xd);
            tail[28] = (char) (tail[31] ^ 0x18);
            tail[1] = (char) (tail[20] ^ 0xc);
            tail[22] = (char) (tail[8] ^ 0x11);
            tail[29] = (char) (tail[12] ^ 0x48);
            tail[0] = (char) (tail[26] ^ 0x54);
            tail[27] = (char) (tail[9] ^ 0x13);
            tail[5] = (char) (tail[18] ^ 0x13);
            tail[14] = (char) (tail[11] ^ 0x1a);
            Logger2.e(TAG, headText + cleared + new String(tail).intern() + currentStep);
        } else {
            // Zero or negative cleared values skip the loop and change nothing. Example: cleared 3
            // sets icons 1 to 3 red and, on i = 1 and i = 2, bars stepBars[0] and stepBars[1], the
            // bars into steps 2 and 3.
            for (int i = 0; i < cleared; i++) {
                ImageView stepIcon = stepIcons[i];
                if (stepIcon != null)
                    stepIcon.setImageResource(redStepDrawables[i]);

                // Step 1 has no bar before it, so the bar index i - 1 is used only from the second
                // step onward.
                if (i > 0) {
                    ImageView bar = stepBars[i - 1];
                    if (bar != null)
                        bar.setImageResource(R.drawable.step_bar_red);
                }
            }
        }
    }

}
