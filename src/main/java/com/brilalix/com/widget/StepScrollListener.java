/*
 * Turns fling gestures into single-step changes of an integer held by a ValueTarget, clamped to a
 * range fixed at construction. Scroll position changes are only logged and scroll stops are
 * ignored.
 */
package com.brilalix.com.widget;

import com.brilalix.com.util.Logger2;

public class StepScrollListener implements OnScrollListener {

    private ValueTarget stepTarget;
    private int minValue;
    private int maxValue;

    public StepScrollListener(ValueTarget stepTarget, int minValue, int maxValue) {
        this.stepTarget = stepTarget;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public void onScrollStopped() {
    }

    @Override
    public void onScrollChanged(ObservableHorizontalScrollView scrollView, int x, int y, int oldX, int oldY) {
        // The log tag and the three separators are built at runtime from XOR-computed char arrays,
        // and the message lists the new coordinates, then the old ones.
        char[] tagChars = new char[4];
        tagChars[2] = (char) (0x2d61 ^ 0x2d25);
        tagChars[3] = (char) (tagChars[2] ^ 0);
        tagChars[1] = (char) (tagChars[3] ^ 0);
        tagChars[0] = (char) (tagChars[1] ^ 0);
        String tag = new String(tagChars).intern();
        char[] firstSeparatorChars = {(char) (0xffffc76a ^ 0xffffc74a)};
        String firstSeparator = new String(firstSeparatorChars).intern();
        char[] secondSeparatorChars = {(char) (0x35b8 ^ 0x3598)};
        String secondSeparator = new String(secondSeparatorChars).intern();
        char[] thirdSeparatorChars = {(char) (0xffff9a7d ^ 0xffff9a5d)};
        Logger2.log(tag, x + firstSeparator + y + secondSeparator + oldX + new String(thirdSeparatorChars).intern() + oldY);
    }

    @Override
    public void onFling(float x, float y) {
        int val = stepTarget.getValue();
        // Compares the two fling components: y above x steps down, y below x steps up, and equal
        // values leave the number unchanged. For example, value 5 with range 0..10 and fling (100,
        // 200) becomes 4.
        if (y > x) {
            if (val <= minValue) {
                val = minValue;
            } else {
                val -= 1;
            }
        } else if (y < x) {
            if (val >= maxValue) {
                val = maxValue;
            } else {
                val += 1;
            }
        }
        // All three setters receive the same value, with setValue last.
        stepTarget.setDisplayValue(val);
        stepTarget.setIndicatorValue(val);
        stepTarget.setValue(val);

    }
}
