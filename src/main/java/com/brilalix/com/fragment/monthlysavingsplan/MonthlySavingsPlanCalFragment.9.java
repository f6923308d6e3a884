package com.brilalix.com.fragment.monthlysavingsplan;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.brilalix.com.HomeActivity;
import com.brilalix.com.R;
import com.brilalix.com.fragment.BaseContentFragment;
import com.brilalix.com.fragment.BaseFragment;
import com.brilalix.com.fragment.WebFragment;
import com.brilalix.com.util.Logger2;
import com.brilalix.com.util.Utils;
import com.ixdario.uaf.offlineauth.AuthInfo;
import com.ixdario.uaf.offlineauth.OfflineAuthStore;
import java.util.ArrayList;
import java.util.HashSet;

public class MonthlySavingsPlanCalFragment extends BaseContentFragment {

    public static BaseFragment fragmentInstance;
    private static ArrayList<AuthInfo> records;
    private static RecordAdapter recordAdapter;
    private static AuthInfo selectedRecord;
    public static int currentIndex;
    public static boolean allFieldsFilled;
    public static boolean focusPending;

    /**
     * Everything in this class uses activity, so it must be set before any click or delete runs.
     * The records, adapter and selection are static, so one copy is shared by every holder.
     */
    static class CalViewHolder {
        private static double baseValueA;
        TextView arrowIcon1;
        TextView titleText;
        EditText amountInput;
        View bottomDetailLayout;
        View amountRow;
        View chartView;
        TextView amountText;
        View deleteButton;
        View bottomSeparator;
        public HashSet<String> tagSet = new HashSet<String>();
        public ArrayList<AuthInfo> items = new ArrayList<AuthInfo>();
        private FragmentActivity activity;

        // Opens the plan details in a web page; when that page finishes, the header and content are refreshed.
        private void bindWebLink(View view) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebFragment webFragment = new MSWebFragment(activity);
                    webFragment.setUrl(readSavedValue(activity));
                    // On tablets the web page is added over this fragment, which stays visible. On
                    // phones, fragmentInstance is hidden first so only the web page shows.
                    if (Utils.isTabletDevice(activity)) {
                        activity.getSupportFragmentManager().beginTransaction().add(R.id.content_frame, webFragment).addToBackStack(null).commit();
                    } else {
                        activity.getSupportFragmentManager().beginTransaction().hide(fragmentInstance).add(R.id.content_frame, webFragment).addToBackStack(null).commit();
                    }
                    ((HomeActivity) activity).prepareForSubPage();
                    webFragment.setCallback(new WebFragment.Callback() {
                        @Override
                        public void onFinished(WebFragment fragment) {
                            HomeActivity homeActivity = (HomeActivity) activity;
                            // Each cs entry is derived from one assigned earlier, so reordering
                            // these assignments changes the resulting title.
                            char[] cs = new char[18];
                            cs[1] = (char) (0xfffff7b1 ^ 0xfffff7fe);
                            cs[16] = (char) (cs[1] ^ 0xe);
                            cs[14] = (char) (cs[1] ^ 0x1f);
                            cs[8] = (char) (cs[1] ^ 0xe);
                            cs[7] = (char) (cs[8] ^ 0x12);
                            cs[12] = (char) (cs[14] ^ 0x17);
                            cs[17] = (char) (cs[1] ^ 1);
                            cs[15] = (char) (cs[7] ^ 0x1f);
                            cs[2] = (char) (cs[17] ^ 0);
                            cs[4] = (char) (cs[17] ^ 6);
                            cs[3] = (char) (cs[14] ^ 4);
                            cs[13] = (char) (cs[15] ^ 0x1f);
                            cs[0] = (char) (cs[4] ^ 5);
                            cs[9] = (char) (cs[14] ^ 6);
                            cs[5] = (char) (cs[4] ^ 4);
                            cs[10] = (char) (cs[15] ^ 5);
                            cs[6] = (char) (cs[0] ^ 0x14);
                            cs[11] = (char) (cs[2] ^ 0);
                            homeActivity.updateHeaderTitle(new String(cs).intern());
                            // The URL is read again from the saved value rather than reused from
                            // when the page was opened.
                            fragment.setUrl(readSavedValue(activity));
                            fragment.loadContent();
                            // fragmentInstance is static and must be non-null here, as it also
                            // must be for the phone branch above.
                            fragmentInstance.refresh2();
                        }
                    });
                }
            });
        }

        // Deletes the record shown in the pager; on failure only a log entry is written.
        private void deleteCurrentRecord() {
            OfflineAuthStore offlineAuthStore = new OfflineAuthStore(activity);
            // The in-memory list loses the plan only after the store reports a successful delete,
            // so the list never drops a record the store still holds.
            if (offlineAuthStore.deleteById(recordAdapter.getCurrentPlanKey())) {
                records.remove(recordAdapter.getCurrentPlan());
                MonthlySavingsPlanCalFragment.refreshRecords(activity, true);
            } else {
                // Each entry is derived from one assigned earlier, so these assignments must keep
                // their order.
                char[] cs = new char[15];
                cs[5] = (char) (0x5af0 ^ 0x5a9c);
                cs[10] = (char) (cs[5] ^ 0x5d);
                cs[13] = (char) (cs[10] ^ 0);
                cs[6] = (char) (cs[5] ^ 0x2a);
                cs[11] = (char) (cs[13] ^ 0);
                cs[9] = (char) (cs[11] ^ 0);
                cs[8] = (char) (cs[11] ^ 0x11);
                cs[12] = (char) (cs[9] ^ 6);
                cs[0] = (char) (cs[12] ^ 0x7a);
                cs[2] = (char) (cs[10] ^ 0x61);
                cs[1] = (char) (cs[8] ^ 0x73);
                cs[14] = (char) (cs[6] ^ 0x75);
                cs[4] = (char) (cs[9] ^ 0x50);
                cs[3] = (char) (cs[8] ^ 0x63);
                cs[7] = (char) (cs[5] ^ 0x21);
                String tag = new String(cs).intern();
                char[] cs1 = new char[12];
                cs1[11] = (char) (0xffffde4c ^ 0xffffde3e);
                cs1[6] = (char) (cs1[11] ^ 0x52);
                cs1[7] = (char) (cs1[11] ^ 0x17);
                cs1[10] = (char) (cs1[7] ^ 0xa);
                cs1[0] = (char) (cs1[11] ^ 0x16);
                cs1[9] = (char) (cs1[6] ^ 0x52);
                cs1[2] = (char) (cs1[10] ^ 3);
                cs1[1] = (char) (cs1[10] ^ 0xa);
                cs1[8] = (char) (cs1[0] ^ 0x16);
                cs1[3] = (char) (cs1[11] ^ 0x17);
                cs1[5] = (char) (cs1[10] ^ 0xa);
                cs1[4] = (char) (cs1[2] ^ 0x18);
                Logger2.log(tag, new String(cs1).intern());
            }
            // The store is closed on both the success and failure paths.
            offlineAuthStore.close();
            // The keyboard is hidden after every delete attempt, whatever the outcome.
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }

        private boolean selectRecord(int pos) {
            // The fresh empty AuthInfo replaces the earlier selection first, so when buildSummary
            // returns null, selectedRecord holds that empty object rather than the previous
            // record, and false is returned.
            selectedRecord = new AuthInfo();
            AuthInfo info = buildSummary(pos);
            if (info == null) {
                return false;
            }
            selectedRecord = info;
            return true;
        }
    }

}
