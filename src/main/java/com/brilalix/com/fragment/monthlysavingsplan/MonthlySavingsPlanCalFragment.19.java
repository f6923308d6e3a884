package com.brilalix.com.fragment.monthlysavingsplan;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.brilalix.com.customizedviews.MonthlySavingsPlanCalIconPageIndicator;
import com.brilalix.com.fragment.BaseContentFragment;
import com.ixdario.uaf.offlineauth.AuthInfo;
import java.util.ArrayList;

public class MonthlySavingsPlanCalFragment extends BaseContentFragment {

    /**
     * Static, so this value is shared by every instance of the fragment and outlives any single
     * one.
     */
    private static View focusedView;

    /**
     * These fields are static, so a new fragment instance sees the list, pager, adapter and views
     * left by the previous one.
     */
    private static ArrayList<AuthInfo> records;
    private static ViewPager viewPager;
    private static RecordAdapter recordAdapter;
    private static AuthInfo selectedRecord;
    private static MonthlySavingsPlanCalIconPageIndicator pageIndicator;
    private static View contentView;

    private static final String[] CAL_TAGS;

    /**
     * Public and static, so any class can change this count and every instance sees the change.
     */
    public static int calcCount;

    /**
     * Public and static, so this flag is shared across all instances of the fragment.
     */
    public static boolean allFieldsFilled;

    /**
     * Public and static, so this flag is shared across all instances of the fragment.
     */
    public static boolean focusPending;

    /**
     * A static nested class, so a holder keeps no reference to a fragment instance.
     */
    static class CalViewHolder {
        View deleteButton;
        View bottomDetailLayout;
        View bottomDivider, bottomSeparator;

        TextView summaryText, amountText;

        View chartView, amountRow, dateRow;

        TextView valueText;
        TextView fundsReturnValue;

        ImageView iconDelete;
        ImageView clubDepositAddImage;
        ImageView icon2;
        ImageView fundsAddImage;
        ImageView arrowIcon1, arrowIcon2;

        /**
         * Each holder starts with its own empty list, which is separate from the fragment's static
         * records.
         */
        public ArrayList<AuthInfo> items = new ArrayList<>();

        // Each of the following builds an obfuscated character sequence from the given key.
        private static char[] decode80e2(int key) {
            char[] chars = new char[5];
            // The cast to char keeps only the low 16 bits, so the 0xffff prefix of the constant
            // never reaches the result. Only the low 16 bits of key matter.
            chars[0] = (char) (0xffff80e2 ^ key);
            // Every later slot is an XOR of a slot already filled. All five characters therefore
            // follow from the one key, and the same key always gives the same array.
            chars[2] = (char) (chars[0] ^ 0x1d);
            chars[1] = (char) (chars[0] ^ 0x1c);
            chars[3] = (char) (chars[1] ^ 1);
            chars[4] = (char) (chars[0] ^ 8);
            return chars;
        }

        private char[] decodeAce9(int key) {
            char[] chars = new char[9];
            // Slots are filled out of index order, and each line reads a slot set by an earlier
            // line. Moving a line above its source would read a char that is still zero.
            chars[5] = (char) (0xfffface9 ^ key);
            chars[4] = (char) (chars[5] ^ 0x11);
            chars[1] = (char) (chars[4] ^ 0x1d);
            chars[8] = (char) (chars[1] ^ 0x16);
            chars[6] = (char) (chars[5] ^ 1);
            chars[2] = (char) (chars[8] ^ 0x1e);
            chars[7] = (char) (chars[2] ^ 2);
            // XOR with 0 makes chars[3] always equal chars[7].
            chars[3] = (char) (chars[7] ^ 0);
            chars[0] = (char) (chars[3] ^ 0x17);
            return chars;
        }

        private static char[] decodeEac1(int key) {
            char[] chars = new char[4];
            chars[1] = (char) (0xffffeac1 ^ key);
            // XOR with 0 makes chars[2] a copy of chars[1].
            chars[2] = (char) (chars[1] ^ 0);
            chars[0] = (char) (chars[1] ^ 1);
            chars[3] = (char) (chars[0] ^ 1);
            return chars;
        }

        private static char[] decode57d9(int key) {
            char[] chars = new char[5];
            // This constant already fits in 16 bits. After the char cast it behaves just like the
            // 0xffff-prefixed constants in the other methods.
            chars[1] = (char) (0x57d9 ^ key);
            chars[3] = (char) (chars[1] ^ 0x1c);
            chars[0] = (char) (chars[1] ^ 0x1d);
            chars[2] = (char) (chars[3] ^ 0);
            chars[4] = (char) (chars[3] ^ 0);
            return chars;
        }

        private static char[] decode14c2(int key) {
            char[] chars = new char[6];
            chars[3] = (char) (0x14c2 ^ key);
            chars[1] = (char) (chars[3] ^ 5);
            chars[0] = (char) (chars[3] ^ 8);
            chars[2] = (char) (chars[3] ^ 0xd);
            chars[5] = (char) (chars[0] ^ 3);
            chars[4] = (char) (chars[1] ^ 6);
            return chars;
        }

        private char[] decode810e(int key) {
            // One key gives exactly one character.
            return new char[]{(char) (0xffff810e ^ key)};
        }

        private static char[] decode8560(int key) {
            char[] chars = new char[6];
            chars[1] = (char) (0xffff8560 ^ key);
            chars[3] = (char) (chars[1] ^ 5);
            chars[5] = (char) (chars[1] ^ 0xe);
            chars[4] = (char) (chars[1] ^ 6);
            chars[2] = (char) (chars[5] ^ 6);
            chars[0] = (char) (chars[5] ^ 3);
            return chars;
        }

        private char[] decodeEmpty(int key) {
            // The key is ignored, and the result is always a new empty array, never null.
            return new char[0];
        }

        private static char[] decode8633(int key) {
            char[] chars = new char[6];
            chars[2] = (char) (0xffff8633 ^ key);
            chars[0] = (char) (chars[2] ^ 1);
            chars[5] = (char) (chars[0] ^ 1);
            chars[4] = (char) (chars[5] ^ 0);
            chars[1] = (char) (chars[0] ^ 1);
            chars[3] = (char) (chars[0] ^ 1);
            return chars;
        }

        private static char[] decode310f(int key) {
            char[] chars = new char[3];
            chars[0] = (char) (0x310f ^ key);
            chars[1] = (char) (chars[0] ^ 2);
            chars[2] = (char) (chars[1] ^ 0x15);
            return chars;
        }

        private char[] decodeAcd0(int key) {
            char[] chars = new char[11];
            chars[5] = (char) (0xffffacd0 ^ key);
            chars[7] = (char) (chars[5] ^ 0xd);
            chars[1] = (char) (chars[7] ^ 0x1b);
            chars[10] = (char) (chars[1] ^ 0x10);
            chars[6] = (char) (chars[5] ^ 0x17);
            chars[3] = (char) (chars[7] ^ 4);
            chars[9] = (char) (chars[1] ^ 0x18);
            chars[8] = (char) (chars[7] ^ 0xf);
            chars[4] = (char) (chars[7] ^ 0xb);
            chars[0] = (char) (chars[8] ^ 0x12);
            chars[2] = (char) (chars[8] ^ 3);
            return chars;
        }

        private char[] decodeFb25(int key) {
            char[] chars = new char[11];
            chars[4] = (char) (0xfffffb25 ^ key);
            chars[9] = (char) (chars[4] ^ 0xd);
            chars[5] = (char) (chars[9] ^ 0xc);
            chars[3] = (char) (chars[5] ^ 7);
            chars[6] = (char) (chars[5] ^ 0x15);
            chars[1] = (char) (chars[9] ^ 5);
            chars[10] = (char) (chars[6] ^ 4);
            chars[8] = (char) (chars[1] ^ 0x1f);
            chars[7] = (char) (chars[4] ^ 0xb);
            chars[2] = (char) (chars[3] ^ 0x17);
            chars[0] = (char) (chars[10] ^ 0x17);
            return chars;
        }

        private char[] decode925e(int key) {
            char[] chars = new char[9];
            chars[3] = (char) (0xffff925e ^ key);
            chars[0] = (char) (chars[3] ^ 0x17);
            chars[7] = (char) (chars[0] ^ 0x17);
            chars[2] = (char) (chars[0] ^ 0x15);
            chars[8] = (char) (chars[0] ^ 0xb);
            chars[1] = (char) (chars[0] ^ 0x1d);
            chars[5] = (char) (chars[7] ^ 6);
            chars[6] = (char) (chars[0] ^ 0x10);
            chars[4] = (char) (chars[7] ^ 0x17);
            return chars;
        }

        private static char[] decodeE3c0(int key) {
            char[] chars = new char[6];
            chars[2] = (char) (0xffffe3c0 ^ key);
            chars[1] = (char) (chars[2] ^ 0);
            chars[4] = (char) (chars[2] ^ 0);
            chars[3] = (char) (chars[1] ^ 0);
            chars[0] = (char) (chars[3] ^ 1);
            chars[5] = (char) (chars[3] ^ 0);
            return chars;
        }

        private static char[] decodeB8bd(int key) {
            char[] chars = new char[27];
            // All 27 slots descend from chars[0] through chains of XORs. For example, chars[10]
            // needs chars[25], which needs chars[5], so those lines must stay in this order.
            chars[0] = (char) (0xffffb8bd ^ key);
            chars[5] = (char) (chars[0] ^ 0x48);
            chars[3] = (char) (chars[5] ^ 0xb);
            chars[19] = (char) (chars[0] ^ 0x4e);
            chars[25] = (char) (chars[5] ^ 0xa);
            chars[17] = (char) (chars[5] ^ 0x25);
            chars[15] = (char) (chars[17] ^ 0x27);
            chars[9] = (char) (chars[15] ^ 5);
            chars[14] = (char) (chars[17] ^ 0x33);
            chars[11] = (char) (chars[17] ^ 0x30);
            chars[16] = (char) (chars[0] ^ 0x47);
            chars[13] = (char) (chars[14] ^ 0x11);
            chars[18] = (char) (chars[0] ^ 0x42);
            chars[4] = (char) (chars[14] ^ 0x10);
            chars[23] = (char) (chars[3] ^ 9);
            // XOR with 0 makes chars[10] an exact copy of chars[25].
            chars[10] = (char) (chars[25] ^ 0);
            chars[26] = (char) (chars[0] ^ 0x4f);
            chars[21] = (char) (chars[15] ^ 5);
            chars[6] = (char) (chars[14] ^ 0x1e);
            chars[22] = (char) (chars[0] ^ 0x7d);
            chars[7] = (char) (chars[26] ^ 0x2d);
            chars[1] = (char) (chars[11] ^ 0x29);
            chars[2] = (char) (chars[9] ^ 7);
            chars[8] = (char) (chars[22] ^ 0x38);
            chars[20] = (char) (chars[11] ^ 0x1a);
            chars[12] = (char) (chars[6] ^ 2);
            chars[24] = (char) (chars[10] ^ 5);
            return chars;
        }

        private static char[] decodeB7b7(int key) {
            char[] chars = new char[3];
            chars[1] = (char) (0xffffb7b7 ^ key);
            chars[2] = (char) (chars[1] ^ 0);
            chars[0] = (char) (chars[1] ^ 5);
            return chars;
        }

        private static char[] decode95cf(int key) {
            char[] chars = new char[3];
            chars[1] = (char) (0xffff95cf ^ key);
            chars[2] = (char) (chars[1] ^ 6);
            chars[0] = (char) (chars[2] ^ 3);
            return chars;
        }

        private static char[] decode0e9a(int key) {
            char[] chars = new char[6];
            chars[4] = (char) (0xe9a ^ key);
            chars[3] = (char) (chars[4] ^ 3);
            chars[1] = (char) (chars[4] ^ 6);
            chars[5] = (char) (chars[3] ^ 0xb);
            chars[0] = (char) (chars[1] ^ 0xd);
            chars[2] = (char) (chars[4] ^ 0xe);
            return chars;
        }

        private static char[] decode8efb(int key) {
            char[] chars = new char[5];
            chars[1] = (char) (0xffff8efb ^ key);
            chars[3] = (char) (chars[1] ^ 0);
            chars[2] = (char) (chars[3] ^ 0xd);
            chars[4] = (char) (chars[1] ^ 0);
            chars[0] = (char) (chars[4] ^ 0);
            return chars;
        }

        private char[] decode5631(int key) {
            char[] chars = new char[5];
            chars[4] = (char) (0x5631 ^ key);
            chars[3] = (char) (chars[4] ^ 0x73);
            chars[1] = (char) (chars[4] ^ 0x79);
            chars[0] = (char) (chars[4] ^ 6);
            chars[2] = (char) (chars[4] ^ 0x71);
            return chars;
        }

        /**
         * This is an inner class, so each listener needs an enclosing CalViewHolder instance. It
         * keeps whatever activity it is given, and nothing here checks that for null.
         */
        public class ActivityFocusListener implements View.OnFocusChangeListener {

            private FragmentActivity activity;

            public ActivityFocusListener(FragmentActivity activity) {
                this.activity = activity;
            }
        }
    }
}
