package com.brilalix.com.fragment.monthlysavingsplan;

import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import com.brilalix.com.R;
import com.brilalix.com.fragment.BaseContentFragment;
import com.brilalix.com.fragment.BaseFragment;
import com.brilalix.com.util.Logger2;
import com.ixdario.uaf.offlineauth.ah;
import com.ixdario.uaf.offlineauth.aj;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * 月供储蓄计划计算器.
 */
public class MonthlySavingsPlanCalFragment extends BaseContentFragment
{
    public static BaseFragment activeFragment;
    
    /**
     * 视图控制器.
     */
    static class CalViewHolder
    {
        private static double baseValueA;
        
        // 预计每月供款值
        TextView expectedMonthlyContributionValue;
        
        // 总供款额值
        TextView totalContributionValue;
        
        // 投资回报值
        TextView totalReturnValue;
        
        // 预期回报值
        TextView totalExpectedBalanceValue;
        
        /**
         * All tag and id lookups search only this view's hierarchy, so views outside it are never
         * read.
         */
        private ScrollView scrollView;

        // 金额输入
        EditText amountInput;
        
        /**
         * While true and enabled is also true, the value for the fourth tag group is forced to
         * N/A.
         */
        private boolean editing = false;
        
        /**
         * Works only together with editing. When false, the fourth group keeps its displayed value
         * unless its tag is in tagSet.
         */
        private boolean enabled = true;
        
        /**
         * Iteration order matters. When two tags map to the same setter, the later tag's value is
         * kept, and later still the return views can overwrite it.
         */
        private ArrayList<String> tagList = new ArrayList<>();
        
        /**
         * Tags listed here have their values replaced by the N/A string in every part of the
         * summary, both the tag loop and the named views. Membership is exact string equality on
         * the tag.
         */
        public HashSet<String> tagSet = new HashSet<>();
        
        /**
         * Used for string resources and for the call that runs before the summary is built, so it
         * must be set before buildSummary is called.
         */
        private FragmentActivity activity;
        
        /**
         * 构造数据摘要.
         * 
         * @param type
         *            决定回报值写入的字段 (0, 1, 2)
         */
        private aj buildSummary(int type)
        {
            // This call sits outside the try, so anything it throws reaches the caller instead of
            // becoming a null return like every later failure.
            new ah(activity).d();
            
            // Any exception inside this block makes the method return null rather than partly
            // filled data, so callers must handle null.
            try
            {
                aj data = new aj();
                // The array order pairs each index with one setter family in the loop below: index
                // 0 with a/b/c/d, index 1 with e/f/g/h and index 2 with i/j/k/l. Reordering these
                // ids moves values into different fields.
                int[] fundValueId = {R.id.club_deposit_return_value, R.id.stocks_return_value, R.id.funds_return_value};
                // 按标签分组, 再按标签写入对应字段
                for (String tag : tagList) {
                    // Every tag in tagList must belong to a TextView inside scrollView. Otherwise
                    // the lookup or cast throws and the whole method returns null.
                    if (((TextView) this.scrollView.findViewWithTag(tag)).getText() != null) {
                        String value = ((TextView) this.scrollView.findViewWithTag(tag)).getText().toString().trim();
                        // 设置为N/A
                        if (tagSet.contains(tag)) {
                            value = activity.getString(R.string.na_tag);
                        }
                        char[] firstGroupChars = new char[11];
                        firstGroupChars[4] = (char) (0xffffb477 ^ 0xffffb413);
                        firstGroupChars[7] = (char) (firstGroupChars[4] ^ 0xb);
                        firstGroupChars[9] = (char) (firstGroupChars[7] ^ 6);
                        firstGroupChars[2] = (char) (firstGroupChars[7] ^ 0x1a);
                        firstGroupChars[3] = (char) (firstGroupChars[2] ^ 0x17);
                        firstGroupChars[10] = (char) (firstGroupChars[4] ^ 0x10);
                        firstGroupChars[0] = (char) (firstGroupChars[9] ^ 0xa);
                        firstGroupChars[1] = (char) (firstGroupChars[3] ^ 0xe);
                        firstGroupChars[6] = (char) (firstGroupChars[3] ^ 0x12);
                        firstGroupChars[8] = (char) (firstGroupChars[9] ^ 0x1a);
                        firstGroupChars[5] = (char) (firstGroupChars[7] ^ 0xa);
                        // Matching uses contains, not equals, so a tag only needs to hold the
                        // group key as a substring. Groups are tested in this order, and a tag
                        // holding several group keys goes to the first one that matches.
                        if (tag.contains(new String(firstGroupChars).intern())) {
                            char[] firstFieldChars = new char[15];
                            firstFieldChars[6] = (char) (0xa22 ^ 0xa56);
                            firstFieldChars[13] = (char) (firstFieldChars[6] ^ 0x1b);
                            firstFieldChars[10] = (char) (firstFieldChars[6] ^ 1);
                            firstFieldChars[2] = (char) (firstFieldChars[6] ^ 4);
                            firstFieldChars[4] = (char) (firstFieldChars[6] ^ 0x1b);
                            firstFieldChars[1] = (char) (firstFieldChars[10] ^ 0xd);
                            firstFieldChars[11] = (char) (firstFieldChars[2] ^ 4);
                            firstFieldChars[0] = (char) (firstFieldChars[6] ^ 0x11);
                            firstFieldChars[12] = (char) (firstFieldChars[1] ^ 0x11);
                            firstFieldChars[8] = (char) (firstFieldChars[1] ^ 0x11);
                            firstFieldChars[9] = (char) (firstFieldChars[10] ^ 0x17);
                            firstFieldChars[7] = (char) (firstFieldChars[6] ^ 6);
                            firstFieldChars[3] = (char) (firstFieldChars[2] ^ 0x13);
                            firstFieldChars[5] = (char) (firstFieldChars[3] ^ 0xd);
                            firstFieldChars[14] = (char) (firstFieldChars[1] ^ 0x16);
                            // Inside a group, the field keys are tested in order and the first
                            // match wins. Because matching is by substring, a tag holding both an
                            // earlier and a later key always takes the earlier setter.
                            if (tag.contains(new String(firstFieldChars).intern())) {
                                // This is the String overload of a. The int overload below stores
                                // the type.
                                data.a(value);
                                continue;
                            }
                            char[] secondFieldChars = new char[9];
                            secondFieldChars[5] = (char) (0x7b08 ^ 0x7b7c);
                            secondFieldChars[8] = (char) (secondFieldChars[5] ^ 0x1a);
                            secondFieldChars[6] = (char) (secondFieldChars[5] ^ 1);
                            secondFieldChars[3] = (char) (secondFieldChars[8] ^ 0x1c);
                            secondFieldChars[7] = (char) (secondFieldChars[5] ^ 6);
                            secondFieldChars[1] = (char) (secondFieldChars[7] ^ 0xa);
                            secondFieldChars[2] = (char) (secondFieldChars[5] ^ 4);
                            secondFieldChars[0] = (char) (secondFieldChars[1] ^ 0x1d);
                            secondFieldChars[4] = (char) (secondFieldChars[8] ^ 0xb);
                            if (tag.contains(new String(secondFieldChars).intern())) {
                                data.b(value);
                                continue;
                            }
                            char[] thirdFieldChars = new char[8];
                            thirdFieldChars[7] = (char) (0xffffc626 ^ 0xffffc64e);
                            thirdFieldChars[4] = (char) (thirdFieldChars[7] ^ 7);
                            thirdFieldChars[5] = (char) (thirdFieldChars[4] ^ 1);
                            thirdFieldChars[0] = (char) (thirdFieldChars[4] ^ 0xa);
                            thirdFieldChars[3] = (char) (thirdFieldChars[5] ^ 3);
                            thirdFieldChars[1] = (char) (thirdFieldChars[5] ^ 0x16);
                            thirdFieldChars[2] = (char) (thirdFieldChars[4] ^ 0x1f);
                            thirdFieldChars[6] = (char) (thirdFieldChars[5] ^ 0x1a);
                            if (tag.contains(new String(thirdFieldChars).intern())) {
                                data.c(value);
                                continue;
                            }
                            char[] fourthFieldChars = new char[10];
                            fourthFieldChars[7] = (char) (0x4119 ^ 0x4177);
                            fourthFieldChars[2] = (char) (fourthFieldChars[7] ^ 0x1e);
                            fourthFieldChars[0] = (char) (fourthFieldChars[7] ^ 0xb);
                            fourthFieldChars[3] = (char) (fourthFieldChars[7] ^ 0xc);
                            fourthFieldChars[8] = (char) (fourthFieldChars[3] ^ 1);
                            fourthFieldChars[9] = (char) (fourthFieldChars[0] ^ 0);
                            fourthFieldChars[4] = (char) (fourthFieldChars[7] ^ 0xf);
                            fourthFieldChars[1] = (char) (fourthFieldChars[9] ^ 0x1d);
                            fourthFieldChars[5] = (char) (fourthFieldChars[7] ^ 2);
                            fourthFieldChars[6] = (char) (fourthFieldChars[4] ^ 0);
                            if (tag.contains(new String(fourthFieldChars).intern())) {
                                data.d(value);
                            }
                            // Once a tag matches a group it is never tested against later groups,
                            // even when none of that group's field keys matched. Such a tag stores
                            // nothing.
                            continue;
                        }
                        char[] secondGroupChars = new char[6];
                        secondGroupChars[5] = (char) (0xffff8692 ^ 0xffff86e1);
                        secondGroupChars[3] = (char) (secondGroupChars[5] ^ 0x10);
                        secondGroupChars[0] = (char) (secondGroupChars[5] ^ 0);
                        secondGroupChars[2] = (char) (secondGroupChars[3] ^ 0xc);
                        secondGroupChars[1] = (char) (secondGroupChars[3] ^ 0x17);
                        secondGroupChars[4] = (char) (secondGroupChars[1] ^ 0x1f);
                        // This group fills setters e, f, g and h in the same key order as the
                        // first group.
                        if (tag.contains(new String(secondGroupChars).intern())) {
                            char[] firstFieldChars = new char[15];
                            firstFieldChars[12] = (char) (0x1ef7 ^ 0x1e9e);
                            firstFieldChars[8] = (char) (firstFieldChars[12] ^ 0);
                            firstFieldChars[11] = (char) (firstFieldChars[8] ^ 0x1d);
                            firstFieldChars[13] = (char) (firstFieldChars[12] ^ 6);
                            firstFieldChars[0] = (char) (firstFieldChars[12] ^ 0xc);
                            firstFieldChars[9] = (char) (firstFieldChars[12] ^ 0xb);
                            firstFieldChars[5] = (char) (firstFieldChars[9] ^ 0xc);
                            firstFieldChars[7] = (char) (firstFieldChars[0] ^ 0x17);
                            firstFieldChars[10] = (char) (firstFieldChars[11] ^ 1);
                            firstFieldChars[1] = (char) (firstFieldChars[12] ^ 0x11);
                            firstFieldChars[14] = (char) (firstFieldChars[8] ^ 7);
                            firstFieldChars[4] = (char) (firstFieldChars[1] ^ 0x17);
                            firstFieldChars[2] = (char) (firstFieldChars[11] ^ 4);
                            firstFieldChars[6] = (char) (firstFieldChars[0] ^ 0x11);
                            firstFieldChars[3] = (char) (firstFieldChars[6] ^ 0x17);
                            if (tag.contains(new String(firstFieldChars).intern())) {
                                data.e(value);
                                continue;
                            }
                            char[] secondFieldChars = new char[9];
                            secondFieldChars[1] = (char) (0xffff81bd ^ 0xffff81c5);
                            secondFieldChars[0] = (char) (secondFieldChars[1] ^ 0x1d);
                            secondFieldChars[6] = (char) (secondFieldChars[0] ^ 0x10);
                            secondFieldChars[3] = (char) (secondFieldChars[1] ^ 0xa);
                            secondFieldChars[2] = (char) (secondFieldChars[0] ^ 0x15);
                            secondFieldChars[7] = (char) (secondFieldChars[0] ^ 0x17);
                            secondFieldChars[8] = (char) (secondFieldChars[7] ^ 0x1c);
                            secondFieldChars[5] = (char) (secondFieldChars[3] ^ 6);
                            secondFieldChars[4] = (char) (secondFieldChars[1] ^ 0x1d);
                            if (tag.contains(new String(secondFieldChars).intern())) {
                                data.f(value);
                                continue;
                            }
                            char[] thirdFieldChars = new char[8];
                            thirdFieldChars[6] = (char) (0xffffb1ef ^ 0xffffb19b);
                            thirdFieldChars[0] = (char) (thirdFieldChars[6] ^ 0x11);
                            thirdFieldChars[7] = (char) (thirdFieldChars[6] ^ 0x1c);
                            thirdFieldChars[5] = (char) (thirdFieldChars[6] ^ 0x1a);
                            thirdFieldChars[1] = (char) (thirdFieldChars[7] ^ 0x10);
                            thirdFieldChars[4] = (char) (thirdFieldChars[6] ^ 0x1b);
                            thirdFieldChars[3] = (char) (thirdFieldChars[4] ^ 2);
                            thirdFieldChars[2] = (char) (thirdFieldChars[3] ^ 0x1d);
                            if (tag.contains(new String(thirdFieldChars).intern())) {
                                data.g(value);
                                continue;
                            }
                            char[] fourthFieldChars = new char[10];
                            fourthFieldChars[6] = (char) (0x77e1 ^ 0x7780);
                            fourthFieldChars[4] = (char) (fourthFieldChars[6] ^ 0);
                            fourthFieldChars[1] = (char) (fourthFieldChars[6] ^ 0x19);
                            fourthFieldChars[0] = (char) (fourthFieldChars[6] ^ 4);
                            fourthFieldChars[3] = (char) (fourthFieldChars[6] ^ 3);
                            fourthFieldChars[7] = (char) (fourthFieldChars[0] ^ 0xb);
                            fourthFieldChars[9] = (char) (fourthFieldChars[6] ^ 4);
                            fourthFieldChars[2] = (char) (fourthFieldChars[7] ^ 0x1e);
                            fourthFieldChars[8] = (char) (fourthFieldChars[0] ^ 6);
                            fourthFieldChars[5] = (char) (fourthFieldChars[0] ^ 9);
                            if (tag.contains(new String(fourthFieldChars).intern())) {
                                data.h(value);
                            }
                            continue;
                        }
                        char[] thirdGroupChars = new char[5];
                        thirdGroupChars[1] = (char) (0xffff9de9 ^ 0xffff9d9c);
                        thirdGroupChars[2] = (char) (thirdGroupChars[1] ^ 0x1b);
                        thirdGroupChars[4] = (char) (thirdGroupChars[1] ^ 6);
                        thirdGroupChars[3] = (char) (thirdGroupChars[2] ^ 0xa);
                        thirdGroupChars[0] = (char) (thirdGroupChars[3] ^ 2);
                        // This group fills setters i, j, k and l in the same key order as the
                        // first group.
                        if (tag.contains(new String(thirdGroupChars).intern())) {
                            char[] firstFieldChars = new char[15];
                            firstFieldChars[3] = (char) (0xffffc091 ^ 0xffffc0f2);
                            firstFieldChars[10] = (char) (firstFieldChars[3] ^ 0x16);
                            firstFieldChars[14] = (char) (firstFieldChars[3] ^ 0xd);
                            firstFieldChars[0] = (char) (firstFieldChars[14] ^ 0xb);
                            firstFieldChars[8] = (char) (firstFieldChars[14] ^ 7);
                            firstFieldChars[9] = (char) (firstFieldChars[10] ^ 0x17);
                            firstFieldChars[7] = (char) (firstFieldChars[0] ^ 0x17);
                            firstFieldChars[12] = (char) (firstFieldChars[0] ^ 0xc);
                            firstFieldChars[6] = (char) (firstFieldChars[12] ^ 0x1d);
                            firstFieldChars[2] = (char) (firstFieldChars[10] ^ 5);
                            firstFieldChars[1] = (char) (firstFieldChars[9] ^ 0x1a);
                            firstFieldChars[13] = (char) (firstFieldChars[1] ^ 0x17);
                            firstFieldChars[5] = (char) (firstFieldChars[13] ^ 1);
                            firstFieldChars[4] = (char) (firstFieldChars[14] ^ 1);
                            firstFieldChars[11] = (char) (firstFieldChars[0] ^ 0x11);
                            if (tag.contains(new String(firstFieldChars).intern())) {
                                data.i(value);
                                continue;
                            }
                            char[] secondFieldChars = new char[9];
                            secondFieldChars[5] = (char) (0x67da ^ 0x67ae);
                            secondFieldChars[0] = (char) (secondFieldChars[5] ^ 0x11);
                            secondFieldChars[8] = (char) (secondFieldChars[0] ^ 0xb);
                            secondFieldChars[1] = (char) (secondFieldChars[8] ^ 0x16);
                            secondFieldChars[2] = (char) (secondFieldChars[5] ^ 4);
                            secondFieldChars[4] = (char) (secondFieldChars[8] ^ 0xb);
                            secondFieldChars[3] = (char) (secondFieldChars[2] ^ 2);
                            secondFieldChars[6] = (char) (secondFieldChars[1] ^ 0xd);
                            secondFieldChars[7] = (char) (secondFieldChars[2] ^ 2);
                            if (tag.contains(new String(secondFieldChars).intern())) {
                                data.j(value);
                                continue;
                            }
                            char[] thirdFieldChars = new char[8];
                            thirdFieldChars[2] = (char) (0xffffe86b ^ 0xffffe81b);
                            thirdFieldChars[7] = (char) (thirdFieldChars[2] ^ 0x18);
                            thirdFieldChars[3] = (char) (thirdFieldChars[7] ^ 5);
                            thirdFieldChars[6] = (char) (thirdFieldChars[3] ^ 0x19);
                            thirdFieldChars[5] = (char) (thirdFieldChars[7] ^ 6);
                            thirdFieldChars[1] = (char) (thirdFieldChars[3] ^ 0x15);
                            thirdFieldChars[4] = (char) (thirdFieldChars[2] ^ 0x1f);
                            thirdFieldChars[0] = (char) (thirdFieldChars[2] ^ 0x15);
                            if (tag.contains(new String(thirdFieldChars).intern())) {
                                data.k(value);
                                continue;
                            }
                            char[] fourthFieldChars = new char[10];
                            fourthFieldChars[8] = (char) (0x198c ^ 0x19ef);
                            fourthFieldChars[6] = (char) (fourthFieldChars[8] ^ 2);
                            fourthFieldChars[2] = (char) (fourthFieldChars[8] ^ 0x13);
                            fourthFieldChars[1] = (char) (fourthFieldChars[6] ^ 0x19);
                            fourthFieldChars[3] = (char) (fourthFieldChars[1] ^ 0x1a);
                            fourthFieldChars[9] = (char) (fourthFieldChars[6] ^ 4);
                            fourthFieldChars[7] = (char) (fourthFieldChars[9] ^ 0xb);
                            fourthFieldChars[5] = (char) (fourthFieldChars[8] ^ 0xf);
                            fourthFieldChars[0] = (char) (fourthFieldChars[5] ^ 9);
                            fourthFieldChars[4] = (char) (fourthFieldChars[3] ^ 3);
                            if (tag.contains(new String(fourthFieldChars).intern())) {
                                data.l(value);
                            }
                            continue;
                        }
                        char[] fourthGroupChars = new char[11];
                        fourthGroupChars[5] = (char) (0xffff9c3b ^ 0xffff9c58);
                        fourthGroupChars[8] = (char) (fourthGroupChars[5] ^ 2);
                        fourthGroupChars[6] = (char) (fourthGroupChars[8] ^ 0x15);
                        fourthGroupChars[3] = (char) (fourthGroupChars[6] ^ 0x1e);
                        fourthGroupChars[2] = (char) (fourthGroupChars[3] ^ 8);
                        fourthGroupChars[4] = (char) (fourthGroupChars[6] ^ 0x11);
                        fourthGroupChars[9] = (char) (fourthGroupChars[5] ^ 0xe);
                        fourthGroupChars[10] = (char) (fourthGroupChars[5] ^ 6);
                        fourthGroupChars[1] = (char) (fourthGroupChars[8] ^ 0x14);
                        fourthGroupChars[0] = (char) (fourthGroupChars[3] ^ 0x19);
                        fourthGroupChars[7] = (char) (fourthGroupChars[3] ^ 4);
                        // This group has no field keys. Any tag holding the group key goes
                        // straight to q.
                        if (tag.contains(new String(fourthGroupChars).intern())) {
                            // While both enabled and editing are true, q gets the N/A text
                            // whatever the view shows, on top of the tagSet rule above.
                            if (enabled && editing) {
                                value = activity.getString(R.string.na_tag);
                            }
                            // q is set before the log line, so the logged value is the one stored,
                            // after any N/A substitution.
                            data.q(value);
                            char[] logTagChars = new char[37];
                            logTagChars[10] = (char) (0xffff8286 ^ 0xffff82a6);
                            logTagChars[16] = (char) (logTagChars[10] ^ 0x41);
                            logTagChars[32] = (char) (logTagChars[10] ^ 0x45);
                            logTagChars[27] = (char) (logTagChars[16] ^ 0x15);
                            logTagChars[35] = (char) (logTagChars[10] ^ 0x52);
                            logTagChars[17] = (char) (logTagChars[27] ^ 0);
                            logTagChars[4] = (char) (logTagChars[27] ^ 0x24);
                            logTagChars[0] = (char) (logTagChars[32] ^ 0x4e);
                            logTagChars[30] = (char) (logTagChars[27] ^ 0x18);
                            logTagChars[19] = (char) (logTagChars[17] ^ 0x20);
                            logTagChars[1] = (char) (logTagChars[4] ^ 0xf);
                            logTagChars[6] = (char) (logTagChars[35] ^ 0x13);
                            logTagChars[34] = (char) (logTagChars[17] ^ 0x1b);
                            logTagChars[11] = (char) (logTagChars[10] ^ 0x53);
                            logTagChars[25] = (char) (logTagChars[16] ^ 4);
                            logTagChars[24] = (char) (logTagChars[16] ^ 0x13);
                            logTagChars[12] = (char) (logTagChars[16] ^ 0);
                            logTagChars[2] = (char) (logTagChars[34] ^ 0x22);
                            logTagChars[23] = (char) (logTagChars[19] ^ 0x26);
                            logTagChars[15] = (char) (logTagChars[0] ^ 0x6f);
                            logTagChars[26] = (char) (logTagChars[30] ^ 2);
                            logTagChars[28] = (char) (logTagChars[12] ^ 0x22);
                            logTagChars[3] = (char) (logTagChars[0] ^ 0x78);
                            logTagChars[36] = (char) (logTagChars[27] ^ 0x10);
                            logTagChars[33] = (char) (logTagChars[26] ^ 0xd);
                            logTagChars[31] = (char) (logTagChars[6] ^ 0x33);
                            logTagChars[20] = (char) (logTagChars[27] ^ 0x1b);
                            logTagChars[7] = (char) (logTagChars[24] ^ 0x1e);
                            logTagChars[18] = (char) (logTagChars[16] ^ 0);
                            logTagChars[9] = (char) (logTagChars[6] ^ 0xc);
                            logTagChars[5] = (char) (logTagChars[18] ^ 0x22);
                            logTagChars[22] = (char) (logTagChars[18] ^ 0x14);
                            logTagChars[13] = (char) (logTagChars[9] ^ 0x1b);
                            logTagChars[21] = (char) (logTagChars[26] ^ 0x2d);
                            logTagChars[8] = (char) (logTagChars[30] ^ 0x2a);
                            logTagChars[29] = (char) (logTagChars[16] ^ 0);
                            logTagChars[14] = (char) (logTagChars[19] ^ 0x31);
                            String logTag = new String(logTagChars).intern();
                            char[] logPrefixChars = new char[21];
                            logPrefixChars[3] = (char) (0x13bb ^ 0x13de);
                            logPrefixChars[20] = (char) (logPrefixChars[3] ^ 0x45);
                            logPrefixChars[16] = (char) (logPrefixChars[3] ^ 8);
                            logPrefixChars[11] = (char) (logPrefixChars[16] ^ 0xe);
                            logPrefixChars[0] = (char) (logPrefixChars[20] ^ 0x73);
                            logPrefixChars[12] = (char) (logPrefixChars[20] ^ 0x54);
                            logPrefixChars[10] = (char) (logPrefixChars[3] ^ 0);
                            logPrefixChars[4] = (char) (logPrefixChars[0] ^ 0x37);
                            logPrefixChars[7] = (char) (logPrefixChars[12] ^ 1);
                            logPrefixChars[14] = (char) (logPrefixChars[12] ^ 0x1a);
                            logPrefixChars[6] = (char) (logPrefixChars[14] ^ 0x1d);
                            logPrefixChars[1] = (char) (logPrefixChars[7] ^ 0x14);
                            logPrefixChars[18] = (char) (logPrefixChars[12] ^ 0x54);
                            logPrefixChars[5] = (char) (logPrefixChars[20] ^ 0);
                            logPrefixChars[13] = (char) (logPrefixChars[3] ^ 0x45);
                            logPrefixChars[15] = (char) (logPrefixChars[16] ^ 0xc);
                            logPrefixChars[9] = (char) (logPrefixChars[15] ^ 0xb);
                            logPrefixChars[19] = (char) (logPrefixChars[11] ^ 0x5e);
                            logPrefixChars[17] = (char) (logPrefixChars[9] ^ 0xf);
                            logPrefixChars[8] = (char) (logPrefixChars[14] ^ 0xc);
                            logPrefixChars[2] = (char) (logPrefixChars[20] ^ 0x56);
                            // Logs the final value for every tag in this group, so an N/A override
                            // shows in the log as N/A.
                            Logger2.log(logTag, new String(logPrefixChars).intern() + value);
                        }
                    }
                }
                
                // The int overload of a records which type produced this summary. It does not
                // collide with the String value set through a(String).
                data.a(type);
                
                // This loop runs after the tag loop, so for the chosen type it overwrites whatever
                // the tags put in those setters. Type 0 writes d, h and l, type 1 writes c, g and
                // k, type 2 writes a, e and i. Any other type writes nothing here.
                for (int i = 0; i < fundValueId.length; i++) {
                    // A return view missing from scrollView is skipped and leaves the tag-loop
                    // value in place.
                    if (this.scrollView.findViewById(fundValueId[i]) != null) {
                        if (((TextView) this.scrollView.findViewById(fundValueId[i])).getText() != null) {
                            String value = ((TextView) this.scrollView.findViewById(fundValueId[i])).getText().toString().trim();
                            // A return view that is present must carry a tag. A view with no tag
                            // throws here and the method returns null.
                            if (tagSet.contains(this.scrollView.findViewById(fundValueId[i]).getTag().toString())) {
                                value = activity.getString(R.string.na_tag);
                            }
                            if (value != null) {
                                // For example, with type 1 the stocks view (index 1) goes to g,
                                // the same setter a tag matched to the second group's third key
                                // would fill.
                                if (type == 0)
                                {
                                    if (i == 0)
                                    {
                                        data.d(value);
                                    }
                                    else if (i == 1)
                                    {
                                        data.h(value);
                                    }
                                    else if (i == 2)
                                    {
                                        data.l(value);
                                    }
                                }
                                else if (type == 1)
                                {
                                    if (i == 0)
                                    {
                                        data.c(value);
                                    }
                                    else if (i == 1)
                                    {
                                        data.g(value);
                                    }
                                    else if (i == 2)
                                    {
                                        data.k(value);
                                    }
                                }
                                else if (type == 2)
                                {
                                    if (i == 0)
                                    {
                                        data.a(value);
                                    }
                                    else if (i == 1)
                                    {
                                        data.e(value);
                                    }
                                    else if (i == 2)
                                    {
                                        data.i(value);
                                    }
                                }
                            }
                        }
                    }
                }
                
                // 预计每月供款
                if (expectedMonthlyContributionValue.getText() != null)
                {
                    String value = expectedMonthlyContributionValue.getText().toString().trim();
                    // A summary view whose tag is in tagSet stores the N/A text instead of its
                    // displayed amount.
                    if (tagSet.contains(expectedMonthlyContributionValue.getTag().toString())) {
                        value = activity.getString(R.string.na_tag);
                    }
                    if (value != null) {
                        data.m(value);
                    }
                }
                
                // 总供款额
                if (totalContributionValue.getText() != null)
                {
                    String value = totalContributionValue.getText().toString().trim();
                    if (tagSet.contains(totalContributionValue.getTag().toString())) {
                        value = activity.getString(R.string.na_tag);
                    }
                    if (value != null) {
                        data.n(value);
                    }
                }
                
                // 投资回报值
                if (totalReturnValue.getText() != null)
                {
                    String value = totalReturnValue.getText().toString().trim();
                    if (tagSet.contains(totalReturnValue.getTag().toString())) {
                        value = activity.getString(R.string.na_tag);
                    }
                    if (value != null) {
                        data.o(value);
                    }
                }
                
                // 预期结余
                if (totalExpectedBalanceValue.getText() != null)
                {
                    String value = totalExpectedBalanceValue.getText().toString().trim();
                    if (tagSet.contains(totalExpectedBalanceValue.getTag().toString())) {
                        value = activity.getString(R.string.na_tag);
                    }
                    if (value != null) {
                        data.p(value);
                    }
                }
                
                return data;
            }
            catch (Exception e)
            {
                return null;
            }
        }
    }
}
