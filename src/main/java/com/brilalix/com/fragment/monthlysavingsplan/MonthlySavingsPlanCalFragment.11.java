package com.brilalix.com.fragment.monthlysavingsplan;

import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import com.brilalix.com.R;
import com.brilalix.com.fragment.BaseContentFragment;
import com.brilalix.com.util.EditTextHelper;
import com.ixdario.uaf.offlineauth.aj;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * 每月儲蓄計劃
 */

public class MonthlySavingsPlanCalFragment extends BaseContentFragment {

    //    加载需要设置焦点的view
    private static View focusedView;

    /**
     * These three are static, so every fragment instance shares one pager, one adapter and one
     * selected record.
     */
    private static ViewPager viewPager;
    private static RecordAdapter recordAdapter;
    private static aj selectedRecord = null;

    public static boolean allFieldsFilled = false;
    //    完成输入后是否需要把焦点交给focusedView
    public static boolean focusPending = false;

    /**
     * 计算相关的类
     */
    static class CalViewHolder {
        private double balanceA = 0;
        private double annualRate = 0;
        private double balanceC = 0;
        private double balanceD = 0;
        private double balanceE = 0;
        private double balanceF = 0;

        /**
         * Static, so all CalViewHolder instances share these values. resetForm puts them back to 0
         * or -1, which must match the starting values here.
         */
        private static double baseValueA = 0;
        private static double clubBalance = -1;
        private static double savedTotal = 0;
        private static double annualReturn = -1;
        private static double baseValueB = 0;
        private static double expectedBalance = -1;

        private ArrayList<String> tagList = new ArrayList<>();
        private ArrayList<String> editableFieldTags = new ArrayList<>();

        public HashSet<String> tagSet = new HashSet<>();
        public ArrayList<aj> items = new ArrayList<>();
        private ScrollView scrollView;
        TextView expectedMonthlyContributionValue;
        TextView totalContributionValue;
        TextView totalProfitValue;
        TextView totalExpectedBalanceValue;
        View amountRow;
        View chartView;
        TextView summaryText;
        View bottomDivider;
        View bottomSeparator;
        View bottomDetailLayout;


        /**
         * Zeroes this holder's results and empties each result TextView, skipping any view that
         * has not been bound yet.
         */
        private void clearResults() {
            balanceA = 0;
            annualRate = 0;
            balanceC = 0;
            balanceD = 0;
            balanceE = 0;
            balanceF = 0;
            if (expectedMonthlyContributionValue != null) {
                expectedMonthlyContributionValue.setText("");
            }
            if (totalContributionValue != null) {
                totalContributionValue.setText("");
            }
            if (totalProfitValue != null) {
                totalProfitValue.setText("");
            }
            if (totalExpectedBalanceValue != null) {
                totalExpectedBalanceValue.setText("");
            }
        }

        /**
         * Precondition: scrollView and the three bottom views must be bound, and a Spinner must
         * exist under the built tag. The order is static fields, tagged text, spinner, hidden
         * bottom views, then clearResults.
         */
        private void resetForm() {
            baseValueA = 0;
            clubBalance = -1;
            savedTotal = 0;
            annualReturn = -1;
            baseValueB = 0;
            expectedBalance = -1;
            for (String tag : tagList) {
                // findViewWithTag gives null for an unknown tag, and null fails instanceof, so
                // missing or non-text views are skipped.
                if (scrollView.findViewWithTag(tag) instanceof TextView) {
                    ((TextView) scrollView.findViewWithTag(tag)).setText("");
                }
            }
            // The spinner's tag is built from chars at runtime, so a literal search for it will
            // not find it.
            char[] tagChars = new char[17];
            tagChars[9] = (char) (0xffff8fb7 ^ 0xffff8fd8);
            tagChars[16] = (char) (tagChars[9] ^ 0x1c);
            tagChars[5] = (char) (tagChars[16] ^ 0x1f);
            tagChars[0] = (char) (tagChars[9] ^ 0xa);
            tagChars[10] = (char) (tagChars[0] ^ 0x17);
            tagChars[8] = (char) (tagChars[9] ^ 0x1b);
            tagChars[6] = (char) (tagChars[16] ^ 0x16);
            tagChars[13] = (char) (tagChars[0] ^ 0xb);
            tagChars[12] = (char) (tagChars[6] ^ 0xa);
            tagChars[11] = (char) (tagChars[12] ^ 2);
            tagChars[15] = (char) (tagChars[10] ^ 0x1a);
            tagChars[14] = (char) (tagChars[16] ^ 7);
            tagChars[4] = (char) (tagChars[5] ^ 9);
            tagChars[1] = (char) (tagChars[11] ^ 0x15);
            tagChars[3] = (char) (tagChars[14] ^ 7);
            tagChars[2] = (char) (tagChars[14] ^ 4);
            tagChars[7] = (char) (tagChars[15] ^ 0xb);
            ((Spinner) scrollView.findViewWithTag(new String(tagChars).intern())).setSelection(0);

            bottomDivider.setVisibility(View.GONE);
            bottomSeparator.setVisibility(View.GONE);
            bottomDetailLayout.setVisibility(View.GONE);
            clearResults();
        }

        /**
         * Only the after-text callback is enabled. Each finished edit is copied into
         * savings_goal_value, and a null Editable is ignored.
         */
        private void setupAmountInput(EditText editText) {
            EditTextHelper.addCountWatcher(editText, 60, false, new EditTextHelper.TextChangeListener() {
                @Override
                public void onTextChanged2(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public boolean isTextChangedEnabled() {
                    return false;
                }

                @Override
                public void onAfterText(Editable editable) {
                    if (editable != null) {
                        TextView savingsGoalValue = (TextView) scrollView.findViewById(R.id.savings_goal_value);
                        savingsGoalValue.setText(editable.toString());
                    }
                }

                @Override
                public void onBeforeText(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public boolean isBeforeTextEnabled() {
                    return false;
                }

                @Override
                public boolean isAfterTextEnabled() {
                    return true;
                }
            });
            setupEditorAction(editText);
        }

        private void setupEditorAction(EditText editText) {
            editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int action, KeyEvent keyEvent) {
                    // 6 is EditorInfo.IME_ACTION_DONE. Returning false leaves the event
                    // unconsumed, so default handling still runs.
                    if (action == 6) {
                        editText.clearFocus();
                        // The pending focus move is used once and then cleared. focusedView must
                        // be set whenever focusPending is true.
                        if (focusPending) {
                            focusPending = false;
                            focusedView.requestFocus();
                        }
                    }
                    return false;
                }
            });
        }

        /**
         * Reformats the text on each change. It shares the Done-key handling with the amount
         * input.
         */
        private void setupNumberFormatting(final EditText editText, boolean option, View view, boolean extraOption) {
            editText.addTextChangedListener(new TextWatcher() {
                private String lastText = "".intern();

                public void afterTextChanged(Editable editable) {
                }

                public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                }

                public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                    // Skipping text equal to lastText, and detaching while editing, stops setText
                    // below from starting this callback again.
                    if (!charSequence.toString().equals(lastText)) {
                        editText.removeTextChangedListener(this);
                        String obj = charSequence.toString();
                        char[] regexChars = new char[4];
                        regexChars[1] = (char) (0xffff8654 ^ 0xffff8670);
                        regexChars[0] = (char) (regexChars[1] ^ 0x7f);
                        regexChars[2] = (char) (regexChars[1] ^ 8);
                        regexChars[3] = (char) (regexChars[2] ^ 0x71);
                        // Strips every match of the built pattern before the text is checked and
                        // parsed.
                        String output_ = obj.replaceAll(new String(regexChars).intern(), "".intern());
                        if (output_ != null && !"".intern().equals(output_)) {
                            String prefix;
                            // When this marker char is present, it is taken out of the body and
                            // put back in front of the result after formatting.
                            if (output_.contains(new String(new char[]{(char) (0x3035 ^ 0x3018)}).intern())) {
                                prefix = new String(new char[]{(char) (0x1ad9 ^ 0x1af4)}).intern();
                                output_ = output_.replaceAll(new String(new char[]{(char) (0x73db ^ 0x73f6)}).intern(), "".intern());
                            } else {
                                prefix = "".intern();
                            }
                            if (output_ != null && !"".intern().equals(output_)) {
                                boolean formatNumber = false;
                                // Only text without this char is parsed and formatted. If the char
                                // is first, a char is put in front of it. Otherwise the text is
                                // kept as typed.
                                if (output_.indexOf(new String(new char[]{(char) (0x7b4d ^ 0x7b63)}).intern()) < 0) {
                                    formatNumber = true;
                                } else if (output_.indexOf(new String(new char[]{(char) (0xffffcbe6 ^ 0xffffcbc8)}).intern()) == 0) {
                                    output_ = new String(new char[]{(char) (0x7d42 ^ 0x7d72)}).intern() + output_;
                                } else {
                                    output_.endsWith(new String(new char[]{(char) (0xffffaa0c ^ 0xffffaa22)}).intern());
                                }
                                // If parsing fails, the text is left as typed and lastText keeps
                                // its old value. The listener is still attached again below.
                                try {
                                    if (formatNumber) {
                                        double value = Double.parseDouble(output_);
                                        // The seed works out as 1708505593 + 399408502 - 107 =
                                        // 2107913988, which still fits in an int. Only the low 16
                                        // bits of each XOR survive the char cast.
                                        String pattern = new String(patternChars(1708505593 - -399408502 - 107)).intern();
                                        output_ = prefix + new DecimalFormat(pattern).format(value);
                                    } else {
                                        output_ = prefix + output_;
                                    }
                                    lastText = output_;
                                    editText.setText(lastText);
                                    // Puts the cursor at the end, since the formatted text can be
                                    // longer than what was typed.
                                    editText.setSelection(output_.length());
                                } catch (NumberFormatException unused) {
                                }
                            }
                        }
                        // Attached again on every path, including empty input and failed parsing.
                        editText.addTextChangedListener(this);
                    }
                }

                // 生成DecimalFormat使用的格式
                private char[] patternChars(int seed) {
                    char[] chars = new char[7];
                    chars[5] = (char) (0x372a ^ seed);
                    chars[0] = (char) (chars[5] ^ 0xd);
                    chars[2] = (char) (chars[0] ^ 0);
                    chars[3] = (char) (chars[0] ^ 0);
                    chars[6] = (char) (chars[5] ^ 0xd);
                    chars[4] = (char) (chars[2] ^ 0);
                    chars[1] = (char) (chars[6] ^ 0xf);
                    return chars;
                }
            });
            setupEditorAction(editText);
        }

        /**
         * 设置所有EditText可输入或不可输入的状态
         *
         * @param readOnly 为true时不可输入
         */
        private void setFieldsReadOnly(boolean readOnly) {
            // A null tag list makes this a no-op.
            if (this.editableFieldTags != null) {
                for (String tag : this.editableFieldTags) {
                    char[] skipChars = new char[12];
                    skipChars[3] = (char) (0xffffe2df ^ 0xffffe2ab);
                    skipChars[0] = (char) (skipChars[3] ^ 0x2b);
                    skipChars[11] = (char) (skipChars[0] ^ 0x3a);
                    skipChars[7] = (char) (skipChars[0] ^ 0x29);
                    skipChars[5] = (char) (skipChars[0] ^ 0x2d);
                    skipChars[10] = (char) (skipChars[0] ^ 0x2a);
                    skipChars[2] = (char) (skipChars[0] ^ 0x3a);
                    skipChars[1] = (char) (skipChars[3] ^ 6);
                    skipChars[8] = (char) (skipChars[7] ^ 0x17);
                    skipChars[9] = (char) (skipChars[2] ^ 9);
                    skipChars[6] = (char) (skipChars[5] ^ 0x1c);
                    skipChars[4] = (char) (skipChars[10] ^ 0);
                    // Tags that contain the built substring keep their current state.
                    if (!tag.contains(new String(skipChars).intern())) {
                        // Every other tag must resolve to a view inside scrollView. Resource 0
                        // removes the background for read-only fields.
                        View viewWithTag = this.scrollView.findViewWithTag(tag);
                        viewWithTag.setFocusable(!readOnly);
                        viewWithTag.setFocusableInTouchMode(!readOnly);
                        if (readOnly) {
                            viewWithTag.setBackgroundResource(0);
                        } else {
                            viewWithTag.setBackgroundResource(R.drawable.edittext_bg_white);
                        }
                    }
                }
            }
        }

    }

}
