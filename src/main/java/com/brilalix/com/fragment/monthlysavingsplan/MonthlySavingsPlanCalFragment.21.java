package com.brilalix.com.fragment.monthlysavingsplan;

import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brilalix.com.HomeActivity;
import com.brilalix.com.R;
import com.brilalix.com.fragment.BaseContentFragment;
import com.brilalix.com.fragment.BaseFragment;
import com.brilalix.com.fragment.ContentManager;
import com.brilalix.com.fragment.WebFragment;
import com.brilalix.com.util.Utils;
import com.brilalix.com.util.Logger2;
import com.ixdario.uaf.offlineauth.OfflineAuthStore;
import com.ixdario.uaf.offlineauth.AuthInfo;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds the calculator's shared state in static fields, so every instance and the nested helpers
 * see the same index, record list, pager and locale.
 */
public class MonthlySavingsPlanCalFragment extends BaseContentFragment {
    public static int currentIndex;
    public static int savedIndex;
    public static BaseFragment activeFragment;
    private static ArrayList<AuthInfo> records;
    private static ViewPager viewPager;
    private static String locale;
    // true while the saved records are being loaded
    public static boolean allFieldsFilled;

    /**
     * Loads the saved records off the main thread and rebuilds the pager once they arrive. It uses
     * getView() in onPreExecute, so it must be started while the fragment's view exists.
     */
    class RecordLoadTask extends AsyncTask<Void, Void, ArrayList<AuthInfo>> {
        OfflineAuthStore helper;

        /**
         * Runs on the main thread before the query, so it may touch views directly.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            allFieldsFilled = true;
            helper = new OfflineAuthStore(getActivity());
            // Starts from an empty list, so a failed or null query never leaves the previous
            // session's records in place.
            records = new ArrayList<>();
            // hide the divider line until loading finishes
            getView().findViewById(R.id.divider_line).setVisibility(View.GONE);
        }

        /**
         * Runs on a worker thread; the store is only read here and is closed back on the main
         * thread.
         */
        @Override
        protected ArrayList<AuthInfo> doInBackground(Void... args) {
            return loadRecords(args);
        }

        protected ArrayList<AuthInfo> loadRecords(Void... args) {
            return this.helper.queryAll();
        }

        @Override
        protected void onPostExecute(ArrayList<AuthInfo> authInfos) {
            this.showRecords(authInfos);
        }

        /**
         * Runs on the main thread after the query, whether or not the fragment is still attached.
         */
        protected void showRecords(ArrayList<AuthInfo> authInfos) {
            // Closed before anything else so the store is released even when the fragment has gone
            // away.
            this.helper.close();
            // A null result keeps the empty list from onPreExecute, so later code can iterate
            // records without a null check.
            if (null != authInfos) {
                records = authInfos;
            }
            // The fragment may have been detached while the query ran. Then getView() would be
            // null and the pager can't be built, so view work is skipped.
            if (isAdded()) {
                // show the divider line again once loading has finished
                getView().findViewById(R.id.divider_line).setVisibility(View.VISIBLE);
                setupViewPager();
            }
            // Cleared and the current page refreshed even when detached, so the loading state
            // never stays set.
            allFieldsFilled = false;
            ContentManager.getInstance().getCurrentPage().refreshState();
        }
    }

    /**
     * Holds the views and state for one calculator entry. The listeners below look views up inside
     * scrollView, so it must be set before they fire.
     */
    static class CalViewHolder {

        public HashSet<String> tagSet = new HashSet<>();
        public ArrayList<AuthInfo> items = new ArrayList<>();
        TextView titleText;
        TextView summaryText2;
        ImageView arrowIcon2;
        EditText amountInput;
        View contentView;
        View deleteButton;
        View chartView;
        private ScrollView scrollView;

        public static class MSWebFragment extends WebFragment {
            FragmentActivity hostActivity;

            public MSWebFragment(FragmentActivity hostActivity) {
                this.hostActivity = hostActivity;
            }

            /**
             * Called on both hide and show. Content is reloaded only when the default locale
             * string differs from the stored locale.
             */
            @Override
            public void onHiddenChanged(boolean hidden) {
                super.onHiddenChanged(hidden);
                if (!Locale.getDefault().toString().equals(MonthlySavingsPlanCalFragment.locale)) {
                    HomeActivity activity = this.getHomeActivity();
                    char[] chars = new char[18];
                    chars[10] = (char) (0xffffc88b ^ 0xffffc8c2);
                    chars[17] = (char) (chars[10] ^ 7);
                    chars[12] = (char) (chars[10] ^ 0xe);
                    chars[7] = (char) (chars[10] ^ 0x1a);
                    chars[5] = (char) (chars[7] ^ 0x1f);
                    chars[11] = (char) (chars[7] ^ 0x1d);
                    chars[13] = (char) (chars[11] ^ 0x1d);
                    chars[15] = (char) (chars[10] ^ 5);
                    chars[16] = (char) (chars[7] ^ 0x12);
                    chars[8] = (char) (chars[17] ^ 0xf);
                    chars[14] = (char) (chars[17] ^ 0x1e);
                    chars[3] = (char) (chars[17] ^ 0x1a);
                    chars[9] = (char) (chars[12] ^ 0x11);
                    chars[0] = (char) (chars[14] ^ 0x1d);
                    chars[4] = (char) (chars[7] ^ 0x1b);
                    chars[6] = (char) (chars[7] ^ 0xa);
                    chars[2] = (char) (chars[9] ^ 0x18);
                    chars[1] = (char) (chars[9] ^ 0x19);
                    activity.setPageText(new String(chars).intern());
                    // The URL is read from saved state each time, so the page follows whatever was
                    // stored last.
                    this.setUrl(MonthlySavingsPlanCalFragment.readSavedValue(this.hostActivity));
                    this.loadContent();
                    // activeFragment must be non-null here or this throws after the page has
                    // already started loading.
                    MonthlySavingsPlanCalFragment.activeFragment.refresh2();
                }
            }

            /**
             * On tablets the page sits beside other content, so back hides this fragment and tells
             * the host. On phones the WebFragment's own back handling is used.
             */
            @Override
            public void goBack() {
                if (Utils.isTabletDevice(this.getActivity())) {
                    char[] tagChars = new char[3];
                    tagChars[0] = (char) (0x6a6c ^ 0x6a21);
                    tagChars[2] = (char) (tagChars[0] ^ 0x1d);
                    tagChars[1] = (char) (tagChars[0] ^ 0x1e);
                    String tag = new String(tagChars).intern();
                    char[] messageChars = new char[25];
                    messageChars[11] = (char) (0x7f5e ^ 0x7f37);
                    messageChars[18] = (char) (messageChars[11] ^ 2);
                    messageChars[1] = (char) (messageChars[11] ^ 8);
                    messageChars[5] = (char) (messageChars[18] ^ 0x1f);
                    messageChars[14] = (char) (messageChars[18] ^ 0x4b);
                    messageChars[7] = (char) (messageChars[11] ^ 0x1e);
                    messageChars[0] = (char) (messageChars[11] ^ 0x1d);
                    messageChars[21] = (char) (messageChars[11] ^ 0x1b);
                    messageChars[9] = (char) (messageChars[5] ^ 0x16);
                    messageChars[13] = (char) (messageChars[18] ^ 0x1c);
                    messageChars[8] = (char) (messageChars[18] ^ 0xe);
                    messageChars[6] = (char) (messageChars[5] ^ 0x54);
                    messageChars[10] = (char) (messageChars[6] ^ 0x56);
                    messageChars[20] = (char) (messageChars[1] ^ 0x11);
                    messageChars[17] = (char) (messageChars[18] ^ 8);
                    messageChars[23] = (char) (messageChars[1] ^ 0x12);
                    messageChars[19] = (char) (messageChars[17] ^ 0x43);
                    messageChars[3] = (char) (messageChars[23] ^ 0x1f);
                    messageChars[12] = (char) (messageChars[3] ^ 9);
                    messageChars[24] = (char) (messageChars[1] ^ 0x12);
                    messageChars[22] = (char) (messageChars[11] ^ 0xc);
                    messageChars[4] = (char) (messageChars[18] ^ 0xe);
                    messageChars[16] = (char) (messageChars[11] ^ 8);
                    messageChars[2] = (char) (messageChars[11] ^ 0xb);
                    messageChars[15] = (char) (messageChars[1] ^ 3);
                    Logger2.debug(tag, new String(messageChars).intern());
                    // hostActivity must be a HomeActivity or the cast on the next line throws
                    // after the hide has been committed.
                    this.hostActivity.getSupportFragmentManager().beginTransaction().hide(this).commit();
                    ((HomeActivity) this.hostActivity).onWebPageHidden();
                } else {
                    char[] tagChars = new char[3];
                    tagChars[1] = (char) (0x1098 ^ 0x10cb);
                    tagChars[2] = (char) (tagChars[1] ^ 3);
                    tagChars[0] = (char) (tagChars[1] ^ 0x1e);
                    String tag = new String(tagChars).intern();
                    char[] messageChars = new char[25];
                    messageChars[13] = (char) (0x45ee ^ 0x4599);
                    messageChars[21] = (char) (messageChars[13] ^ 5);
                    messageChars[12] = (char) (messageChars[13] ^ 0x12);
                    messageChars[5] = (char) (messageChars[12] ^ 0);
                    messageChars[24] = (char) (messageChars[13] ^ 4);
                    messageChars[7] = (char) (messageChars[12] ^ 0x12);
                    messageChars[3] = (char) (messageChars[5] ^ 0xc);
                    messageChars[1] = (char) (messageChars[24] ^ 0x1c);
                    messageChars[4] = (char) (messageChars[3] ^ 5);
                    messageChars[23] = (char) (messageChars[7] ^ 4);
                    messageChars[9] = (char) (messageChars[13] ^ 0x15);
                    messageChars[11] = (char) (messageChars[21] ^ 0x1b);
                    messageChars[20] = (char) (messageChars[21] ^ 2);
                    messageChars[14] = (char) (messageChars[12] ^ 0x45);
                    messageChars[17] = (char) (messageChars[1] ^ 0xc);
                    messageChars[18] = (char) (messageChars[1] ^ 4);
                    messageChars[0] = (char) (messageChars[11] ^ 4);
                    messageChars[22] = (char) (messageChars[20] ^ 0x15);
                    messageChars[15] = (char) (messageChars[13] ^ 0x15);
                    messageChars[10] = (char) (messageChars[0] ^ 0x1b);
                    messageChars[16] = (char) (messageChars[9] ^ 3);
                    messageChars[6] = (char) (messageChars[17] ^ 0x43);
                    messageChars[2] = (char) (messageChars[11] ^ 0xb);
                    messageChars[8] = (char) (messageChars[24] ^ 0x16);
                    messageChars[19] = (char) (messageChars[6] ^ 0);
                    Logger2.debug(tag, new String(messageChars).intern());
                    // Only this branch delegates to WebFragment's goBack, so on tablets the
                    // parent's back handling never runs.
                    super.goBack();
                }
            }
        }

        public class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {

            /**
             * Mirrors the selected item into a label found by tag. findViewWithTag returns null
             * when no view carries the tag, so the label must exist in scrollView.
             */
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                char[] tagChars = new char[19];
                tagChars[17] = (char) (0xffffcb50 ^ 0xffffcb24);
                tagChars[15] = (char) (tagChars[17] ^ 0x1b);
                tagChars[11] = (char) (tagChars[15] ^ 0xa);
                tagChars[16] = (char) (tagChars[15] ^ 1);
                tagChars[10] = (char) (tagChars[17] ^ 0);
                tagChars[1] = (char) (tagChars[11] ^ 9);
                tagChars[14] = (char) (tagChars[10] ^ 0x19);
                tagChars[3] = (char) (tagChars[14] ^ 0xf);
                tagChars[4] = (char) (tagChars[15] ^ 0xb);
                tagChars[6] = (char) (tagChars[15] ^ 0x1f);
                tagChars[2] = (char) (tagChars[15] ^ 0x1a);
                tagChars[8] = (char) (tagChars[15] ^ 0x1c);
                tagChars[5] = (char) (tagChars[10] ^ 0x11);
                tagChars[18] = (char) (tagChars[1] ^ 4);
                tagChars[13] = (char) (tagChars[4] ^ 0x14);
                tagChars[0] = (char) (tagChars[16] ^ 0xd);
                tagChars[12] = (char) (tagChars[15] ^ 0x17);
                tagChars[9] = (char) (tagChars[12] ^ 0x11);
                tagChars[7] = (char) (tagChars[18] ^ 7);
                TextView label = (TextView) scrollView.findViewWithTag(new String(tagChars).intern());
                // Position 0 is treated as "no choice" and clears the label rather than showing
                // its text.
                label.setText((position == 0) ? "" : parent.getItemAtPosition(position).toString());
                // The figures are recomputed for the shared currentIndex, not for a position held
                // by this holder.
                CalViewHolder.this.refreshReturnValues(MonthlySavingsPlanCalFragment.currentIndex);
            }

            /**
             * Logs and clears the same kind of label, so the display never keeps a stale choice
             * after the selection goes away.
             */
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                char[] tagChars = new char[18];
                tagChars[1] = (char) (0x7a62 ^ 0x7a3d);
                tagChars[13] = (char) (tagChars[1] ^ 0x36);
                tagChars[15] = (char) (tagChars[1] ^ 0x31);
                tagChars[7] = (char) (tagChars[15] ^ 0x1a);
                tagChars[10] = (char) (tagChars[7] ^ 0x54);
                tagChars[4] = (char) (tagChars[7] ^ 0x18);
                tagChars[2] = (char) (tagChars[4] ^ 0x1f);
                tagChars[11] = (char) (tagChars[10] ^ 0x73);
                tagChars[17] = (char) (tagChars[15] ^ 0x1c);
                tagChars[12] = (char) (tagChars[11] ^ 0x23);
                tagChars[3] = (char) (tagChars[10] ^ 0x45);
                tagChars[16] = (char) (tagChars[1] ^ 0x3a);
                tagChars[5] = (char) (tagChars[12] ^ 0x15);
                tagChars[0] = (char) (tagChars[5] ^ 0x4e);
                tagChars[14] = (char) (tagChars[10] ^ 0x4e);
                tagChars[9] = (char) (tagChars[5] ^ 1);
                tagChars[8] = (char) (tagChars[1] ^ 0x3a);
                tagChars[6] = (char) (tagChars[14] ^ 0xd);
                String tag = new String(tagChars).intern();
                char[] messageChars = new char[16];
                messageChars[7] = (char) (0x6867 ^ 0x6803);
                messageChars[0] = (char) (messageChars[7] ^ 0x17);
                messageChars[5] = (char) (messageChars[0] ^ 7);
                messageChars[14] = (char) (messageChars[7] ^ 0xa);
                messageChars[11] = (char) (messageChars[5] ^ 0);
                messageChars[2] = (char) (messageChars[14] ^ 2);
                messageChars[4] = (char) (messageChars[2] ^ 0xf);
                messageChars[1] = (char) (messageChars[14] ^ 0xb);
                messageChars[10] = (char) (messageChars[2] ^ 3);
                messageChars[12] = (char) (messageChars[4] ^ 0xb);
                messageChars[3] = (char) (messageChars[4] ^ 6);
                messageChars[15] = (char) (messageChars[7] ^ 3);
                messageChars[6] = (char) (messageChars[15] ^ 2);
                messageChars[13] = (char) (messageChars[3] ^ 0xc);
                messageChars[9] = (char) (messageChars[1] ^ 0xb);
                messageChars[8] = (char) (messageChars[3] ^ 0x45);
                Logger2.info(tag, new String(messageChars).intern());
                char[] labelTagChars = new char[19];
                labelTagChars[17] = (char) (0xfffffcd0 ^ 0xfffffca4);
                labelTagChars[1] = (char) (labelTagChars[17] ^ 0x18);
                labelTagChars[15] = (char) (labelTagChars[17] ^ 0x1b);
                labelTagChars[2] = (char) (labelTagChars[17] ^ 1);
                labelTagChars[7] = (char) (labelTagChars[17] ^ 0x1b);
                labelTagChars[9] = (char) (labelTagChars[7] ^ 6);
                labelTagChars[12] = (char) (labelTagChars[15] ^ 0x17);
                labelTagChars[14] = (char) (labelTagChars[17] ^ 0x19);
                labelTagChars[4] = (char) (labelTagChars[12] ^ 0x1c);
                labelTagChars[6] = (char) (labelTagChars[4] ^ 0x14);
                labelTagChars[0] = (char) (labelTagChars[1] ^ 0xf);
                labelTagChars[8] = (char) (labelTagChars[1] ^ 0x1f);
                labelTagChars[16] = (char) (labelTagChars[1] ^ 2);
                labelTagChars[10] = (char) (labelTagChars[7] ^ 0x1b);
                labelTagChars[18] = (char) (labelTagChars[15] ^ 7);
                labelTagChars[3] = (char) (labelTagChars[8] ^ 0x11);
                labelTagChars[13] = (char) (labelTagChars[2] ^ 5);
                labelTagChars[11] = (char) (labelTagChars[1] ^ 9);
                labelTagChars[5] = (char) (labelTagChars[8] ^ 0x16);
                TextView label = (TextView) scrollView.findViewWithTag(new String(labelTagChars).intern());
                label.setText("");
            }
        }

        /**
         * Accepts an edit only if the whole resulting text matches the pattern.
         */
        public class AmountInputFilter implements InputFilter {
            Pattern pattern;

            /**
             * The pattern is compiled once per filter, not on every keystroke.
             */
            public AmountInputFilter() {
                char[] patternChars = new char[37];
                patternChars[1] = (char) (0x6df8 ^ 0x6da3);
                patternChars[13] = (char) (patternChars[1] ^ 0x77);
                patternChars[6] = (char) (patternChars[13] ^ 0x77);
                patternChars[9] = (char) (patternChars[13] ^ 0x15);
                patternChars[12] = (char) (patternChars[13] ^ 0x1c);
                patternChars[30] = (char) (patternChars[12] ^ 0x1c);
                patternChars[11] = (char) (patternChars[1] ^ 0x20);
                patternChars[26] = (char) (patternChars[1] ^ 0x62);
                patternChars[14] = (char) (patternChars[12] ^ 3);
                patternChars[21] = (char) (patternChars[13] ^ 0x1d);
                patternChars[22] = (char) (patternChars[21] ^ 0x4c);
                patternChars[32] = (char) (patternChars[11] ^ 6);
                patternChars[18] = (char) (patternChars[32] ^ 0x21);
                patternChars[33] = (char) (patternChars[32] ^ 0x56);
                patternChars[20] = (char) (patternChars[14] ^ 0x48);
                patternChars[36] = (char) (patternChars[1] ^ 0x7f);
                patternChars[15] = (char) (patternChars[14] ^ 0x4e);
                patternChars[16] = (char) (patternChars[21] ^ 0xe);
                patternChars[29] = (char) (patternChars[36] ^ 0x14);
                patternChars[17] = (char) (patternChars[32] ^ 0x55);
                patternChars[3] = (char) (patternChars[36] ^ 0xf);
                patternChars[23] = (char) (patternChars[9] ^ 0x62);
                patternChars[19] = (char) (patternChars[6] ^ 0x75);
                patternChars[4] = (char) (patternChars[32] ^ 0x20);
                patternChars[34] = (char) (patternChars[19] ^ 7);
                patternChars[27] = (char) (patternChars[13] ^ 0x71);
                patternChars[25] = (char) (patternChars[18] ^ 0x71);
                patternChars[35] = (char) (patternChars[3] ^ 0x14);
                patternChars[10] = (char) (patternChars[33] ^ 0x76);
                patternChars[28] = (char) (patternChars[4] ^ 0x26);
                patternChars[8] = (char) (patternChars[33] ^ 6);
                patternChars[7] = (char) (patternChars[18] ^ 0x6c);
                patternChars[2] = (char) (patternChars[33] ^ 6);
                patternChars[24] = (char) (patternChars[9] ^ 9);
                patternChars[31] = (char) (patternChars[9] ^ 0xb);
                patternChars[5] = (char) (patternChars[32] ^ 0x42);
                patternChars[0] = (char) (patternChars[23] ^ 5);
                pattern = Pattern.compile(new String(patternChars).intern());
            }

            /**
             * Rebuilds the text as it would read after the edit. For example, dest "12" with the
             * caret at the end (dstart = dend = 2) and source "3" gives "123". Deleting the last
             * character of "12" (dstart = 1, dend = 2, empty source) gives "1".
             */
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                String old = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length()).toString();
                Matcher match = pattern.matcher(old);
                // matches() needs the whole candidate to fit, so a valid prefix with trailing junk
                // is refused. Returning null keeps the proposed source unchanged.
                if (match.matches()) {
                    return null;
                } else {
                    // Returning "" replaces the affected range with nothing. A rejected deletion
                    // still goes through, because its source is already empty. Typing over a
                    // selection with rejected input still removes the selected text.
                    return "";
                }
            }
        }
    }
}
