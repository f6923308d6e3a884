package com.brilalix.com.fragment.monthlysavingsplan;

import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brilalix.com.HomeActivity;
import com.brilalix.com.R;
import com.brilalix.com.fragment.AlertDialogFragment;
import com.brilalix.com.fragment.AlertOkFragment;
import com.brilalix.com.fragment.BaseContentFragment;
import com.brilalix.com.fragment.BaseFragment;
import com.brilalix.com.util.KeyboardUtil;
import com.brilalix.com.util.Logger2;
import com.brilalix.com.util.SaveImageHandler;
import com.ixdario.uaf.offlineauth.AuthInfo;
import com.ixdario.uaf.offlineauth.OfflineAuthStore;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * Calculator screen for monthly savings plans. All of its state is static, so every instance and
 * every holder shares the same focus, record list and counters.
 */
public class MonthlySavingsPlanCalFragment extends BaseContentFragment {

    private static ViewPager viewPager;

    private static View focusedView;
    public static boolean allFieldsFilled;
    private static ArrayList<AuthInfo> records;
    public static BaseFragment savingFragment;
    private static AuthInfo selectedRecord;
    public static int contributionAmount;
    private static final String[] CAL_TAGS;
    public static int currentIndex;
    public static int calcCount;
    public static boolean focusPending;
    private static boolean awaitingFocus;

    /**
     * Holds the views of one calculator page and binds its buttons. The nested class is static but
     * reads the outer static fields. The activity field must be set before any bound click fires,
     * because every handler dereferences it.
     */
    static class CalViewHolder {

        View contentView;
        TextView summaryText;
        TextView amountText;
        View amountRow;
        TextView fundsTitleBar;
        ImageView clubDepositAddImage;
        private ScrollView scrollView;
        ImageView icon2;
        View dateRow;
        EditText amountInput;
        View deleteButton;
        ImageView fundsAddImage;
        View chartView;
        View bottomDivider;
        View bottomSeparator;
        View hintRow;
        public HashSet<String> tagSet = new HashSet<>();
        TextView headerText;
        private boolean editing = false;
        TextView titleText;
        private FragmentActivity activity;
        private static double baseValueA;
        public ArrayList<AuthInfo> items = new ArrayList<>();

        private void bindCalculateClick(View button) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The keyboard is hidden and focus cleared before anything else, so a field
                    // still being edited does not keep the keyboard open over the result.
                    activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    if (focusedView != null) {
                        focusedView.clearFocus();
                    }
                    // If a field focus request is pending, this click puts focus back on the
                    // remembered field and opens the keyboard instead of calculating.
                    if (focusPending) {
                        focusFieldView(focusedView, true);
                    } else {
                        // The 100 ms delay lets the cleared focus and hidden keyboard take effect
                        // before the inputs are read. Handler() binds to the click thread's
                        // looper, so the work runs on the UI thread.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                OfflineAuthStore offlineAuthStore = new OfflineAuthStore(activity);
                                // A new record is allowed only while the stored count is below
                                // AuthInfo.TYPE_CODE. At or above it, the exceeding_record alert
                                // is shown and nothing is inserted.
                                if (offlineAuthStore.countRecords() < AuthInfo.TYPE_CODE) {
                                    // The calculation continues only if validation passes and
                                    // selectRecord(currentIndex) returns true. Otherwise nothing
                                    // is stored and the store is still closed below.
                                    boolean isCalculate = validateInputs();
                                    if (isCalculate) {
                                        refreshTotals(scrollView);
                                        if (selectRecord(currentIndex)) {
                                            // Setting editing makes the next add-plan click reset
                                            // the form rather than switch pages.
                                            editing = true;
                                            // This cast requires the hosting activity to be a
                                            // HomeActivity, or it throws ClassCastException.
                                            int position = ((HomeActivity) activity).getPageCounter();

                                            char[] chars = new char[5];
                                            chars[4] = (char) (0x7cdb ^ 0x7cbc);
                                            chars[1] = (char) (chars[4] ^ 6);
                                            chars[3] = (char) (chars[1] ^ 0);
                                            chars[0] = (char) (chars[1] ^ 0xf);
                                            chars[2] = (char) (chars[1] ^ 0x15);
                                            // Only records whose device id contains this marker
                                            // get the current page counter as their page index.
                                            // All others are stored with index 0.
                                            if (selectedRecord.getDeviceId().contains(new String(chars).intern())) {
                                                selectedRecord.setPageIndex(position);
                                            } else {
                                                selectedRecord.setPageIndex(0);
                                            }
                                            boolean inserted = offlineAuthStore.insertRecord(selectedRecord);
                                            if (inserted) {
                                                // After a successful insert, the in-memory list is
                                                // replaced by a fresh query, so appendPage works
                                                // from the stored rows.
                                                records = offlineAuthStore.queryAll();
                                                appendPage(activity, true);
                                                char[] chars1 = new char[5];
                                                chars1[0] = (char) (0x34a0 ^ 0x34ce);
                                                chars1[4] = (char) (chars1[0] ^ 9);
                                                chars1[1] = (char) (chars1[4] ^ 6);
                                                chars1[2] = (char) (chars1[4] ^ 0x13);
                                                chars1[3] = (char) (chars1[1] ^ 0);
                                                if (selectedRecord.getDeviceId().contains(new String(chars1).intern())) {
                                                    ((HomeActivity) activity).setPageCounter(position + 1);
                                                    char[] chars2 = new char[8];
                                                    chars2[3] = (char) (0xffffedb4 ^ 0xffffedf1);
                                                    chars2[4] = (char) (chars2[3] ^ 4);
                                                    chars2[2] = (char) (chars2[3] ^ 8);
                                                    chars2[0] = (char) (chars2[3] ^ 0xd);
                                                    chars2[7] = (char) (chars2[2] ^ 0x6e);
                                                    chars2[6] = (char) (chars2[7] ^ 0x75);
                                                    chars2[5] = (char) (chars2[7] ^ 0x77);
                                                    chars2[1] = (char) (chars2[7] ^ 0x6c);
                                                    String tag = new String(chars2).intern();
                                                    char[] chars3 = new char[9];
                                                    chars3[4] = (char) (0xfffff530 ^ 0xfffff571);
                                                    chars3[6] = (char) (chars3[4] ^ 0x17);
                                                    chars3[7] = (char) (chars3[6] ^ 0x75);
                                                    chars3[2] = (char) (chars3[7] ^ 0x6e);
                                                    chars3[0] = (char) (chars3[7] ^ 0x6b);
                                                    chars3[1] = (char) (chars3[2] ^ 2);
                                                    chars3[3] = (char) (chars3[7] ^ 0x66);
                                                    chars3[5] = (char) (chars3[1] ^ 0x1b);
                                                    chars3[8] = (char) (chars3[4] ^ 0x73);
                                                    String prefix = new String(chars3).intern();
                                                    String deviceId = selectedRecord.getDeviceId();
                                                    char[] chars4 = new char[5];
                                                    chars4[1] = (char) (0x68d5 ^ 0x68bb);
                                                    chars4[0] = (char) (chars4[1] ^ 0x4e);
                                                    chars4[2] = (char) (chars4[1] ^ 0x1b);
                                                    chars4[4] = (char) (chars4[0] ^ 0x1a);
                                                    chars4[3] = (char) (chars4[2] ^ 0x18);
                                                    Logger2.log(tag,
                                                            prefix + deviceId + new String(chars4).intern() + (position + 1));
                                                }
                                            } else {
                                                // A failed insert is only logged. No page is
                                                // appended, the counter is unchanged and editing
                                                // stays true.
                                                char[] chars5 = new char[14];
                                                chars5[1] = (char) (0xffffe821 ^ 0xffffe81b);
                                                chars5[0] = (char) (chars5[1] ^ 0x69);
                                                chars5[4] = (char) (chars5[1] ^ 0x68);
                                                chars5[12] = (char) (chars5[4] ^ 0x63);
                                                chars5[13] = (char) (chars5[4] ^ 0x63);
                                                chars5[10] = (char) (chars5[4] ^ 0x64);
                                                chars5[5] = (char) (chars5[4] ^ 0x1d);
                                                chars5[9] = (char) (chars5[12] ^ 1);
                                                chars5[11] = (char) (chars5[13] ^ 5);
                                                chars5[6] = (char) (chars5[1] ^ 0x68);
                                                chars5[2] = (char) (chars5[4] ^ 0x17);
                                                chars5[8] = (char) (chars5[9] ^ 1);
                                                chars5[3] = (char) (chars5[2] ^ 0x17);
                                                chars5[7] = (char) (chars5[8] ^ 0x11);
                                                String tag = new String(chars5).intern();
                                                char[] chars6 = new char[17];
                                                chars6[16] = (char) (0x225d ^ 0x2239);
                                                chars6[9] = (char) (chars6[16] ^ 6);
                                                chars6[11] = (char) (chars6[9] ^ 4);
                                                chars6[13] = (char) (chars6[16] ^ 0xd);
                                                chars6[4] = (char) (chars6[13] ^ 0x49);
                                                chars6[15] = (char) (chars6[16] ^ 1);
                                                chars6[7] = (char) (chars6[11] ^ 0x46);
                                                chars6[6] = (char) (chars6[9] ^ 0xd);
                                                chars6[3] = (char) (chars6[7] ^ 0x45);
                                                chars6[1] = (char) (chars6[9] ^ 3);
                                                chars6[14] = (char) (chars6[7] ^ 0x4c);
                                                chars6[0] = (char) (chars6[4] ^ 0x53);
                                                chars6[2] = (char) (chars6[7] ^ 0x56);
                                                chars6[8] = (char) (chars6[13] ^ 0xd);
                                                chars6[10] = (char) (chars6[14] ^ 0x4c);
                                                chars6[5] = (char) (chars6[4] ^ 0x54);
                                                chars6[12] = (char) (chars6[5] ^ 0x15);
                                                Logger2.log(tag, new String(chars6).intern());
                                            }
                                        }
                                    }
                                } else {
                                    AlertOkFragment alertOkFragment = AlertOkFragment.newInstance(activity.getString(R.string.exceeding_record));
                                    char[] chars7 = new char[6];
                                    chars7[1] = (char) (0x161a ^ 0x1673);
                                    chars7[2] = (char) (chars7[1] ^ 8);
                                    chars7[3] = (char) (chars7[2] ^ 0xd);
                                    chars7[4] = (char) (chars7[1] ^ 6);
                                    chars7[0] = (char) (chars7[1] ^ 0xd);
                                    chars7[5] = (char) (chars7[4] ^ 8);
                                    alertOkFragment.show(activity.getSupportFragmentManager(), new String(chars7).intern());
                                }
                                // The store is closed on every path of the delayed task, including
                                // the limit alert.
                                offlineAuthStore.close();
                                KeyboardUtil.hideKeyboard(activity);
                            }
                        }, 100L);
                    }
                }
            });
        }

        /**
         * Runs the section toggle that matches a field's tag. A null tag does nothing.
         */
        private void dispatchTagAction(String tag) {
            if (tag == null) {
                return;
            }
            char[] chars = new char[11];
            chars[4] = (char) (0xffff9b73 ^ 0xffff9b17);
            chars[8] = (char) (chars[4] ^ 0x17);
            chars[6] = (char) (chars[4] ^ 0x14);
            chars[0] = (char) (chars[6] ^ 0x13);
            chars[9] = (char) (chars[6] ^ 0x19);
            chars[10] = (char) (chars[0] ^ 0x17);
            chars[7] = (char) (chars[8] ^ 0x1c);
            chars[5] = (char) (chars[4] ^ 1);
            chars[2] = (char) (chars[9] ^ 0x1c);
            chars[1] = (char) (chars[8] ^ 0x1f);
            chars[3] = (char) (chars[2] ^ 0x17);
            String token = new String(chars).intern();
            // Tokens are checked in a fixed order and the first match returns. A tag containing
            // more than one token triggers only the first.
            if (tag.contains(token)) {
                // The section is toggled only when its add image exists and isShown() is true,
                // meaning the view and all its ancestors are visible.
                if (clubDepositAddImage != null && clubDepositAddImage.isShown()) {
                    toggleSectionOne();
                }
                return;
            }

            char[] chars1 = new char[6];
            chars1[3] = (char) (0x22c3 ^ 0x22a0);
            chars1[4] = (char) (chars1[3] ^ 8);
            chars1[2] = (char) (chars1[3] ^ 0xc);
            chars1[5] = (char) (chars1[4] ^ 0x18);
            chars1[1] = (char) (chars1[3] ^ 0x17);
            chars1[0] = (char) (chars1[4] ^ 0x18);
            String token1 = new String(chars1).intern();
            if (tag.contains(token1)) {
                if (icon2 != null && icon2.isShown()) {
                    toggleSectionTwo();
                }
                return;
            }

            char[] chars2 = new char[5];
            chars2[2] = (char) (0xffffcb0c ^ 0xffffcb62);
            chars2[1] = (char) (chars2[2] ^ 0x1b);
            chars2[0] = (char) (chars2[1] ^ 0x13);
            chars2[3] = (char) (chars2[0] ^ 2);
            chars2[4] = (char) (chars2[2] ^ 0x1d);
            String token2 = new String(chars2).intern();
            if (tag.contains(token2)) {
                if (fundsAddImage != null && fundsAddImage.isShown()) {
                    toggleSectionThree();
                }
            }
        }

        /**
         * The tag action runs first. When showKeyboard is true, focus is requested 20 ms later so
         * any toggled section is laid out before the field takes focus. field must be non-null in
         * that case because the posted task dereferences it.
         */
        private void focusFieldView(final View field, boolean showKeyboard) {
            if (field != null && field.getTag() != null) {
                String tag = field.getTag().toString();
                dispatchTagAction(tag);
            }
            if (showKeyboard) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        field.requestFocus();
                    }
                }, 20L);
            }
        }

        private void bindAddPlanClick(View button) {

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    OfflineAuthStore offlineAuthStore = new OfflineAuthStore(activity);
                    // The form is reset either when a record is selected with contributionAmount
                    // at 0, or while a calculated result is being shown. In every other case the
                    // pager just returns to the first page.
                    if ((selectedRecord != null && contributionAmount == 0) || editing) {
                        resetForm();
                        editing = false;
                        showDefaultLayout(0);
                        // The selected record is appended to the in-memory list without a store
                        // write. The log below reports the resulting size.
                        records.add(selectedRecord);
                        refreshPages(activity, false);
                        char[] chars6 = new char[24];
                        chars6[22] = (char) (0x34a5 ^ 0x34d1);
                        chars6[20] = (char) (chars6[22] ^ 0);
                        chars6[19] = (char) (chars6[22] ^ 0x17);
                        chars6[7] = (char) (chars6[22] ^ 0x18);
                        chars6[13] = (char) (chars6[19] ^ 7);
                        chars6[12] = (char) (chars6[7] ^ 8);
                        chars6[2] = (char) (chars6[12] ^ 0x29);
                        chars6[3] = (char) (chars6[12] ^ 0x37);
                        chars6[18] = (char) (chars6[7] ^ 9);
                        chars6[8] = (char) (chars6[22] ^ 0x32);
                        chars6[5] = (char) (chars6[2] ^ 0xe);
                        chars6[16] = (char) (chars6[20] ^ 0x16);
                        chars6[23] = (char) (chars6[7] ^ 2);
                        chars6[17] = (char) (chars6[23] ^ 4);
                        chars6[14] = (char) (chars6[2] ^ 0x1e);
                        chars6[1] = (char) (chars6[13] ^ 0x3b);
                        chars6[11] = (char) (chars6[7] ^ 0xd);
                        chars6[10] = (char) (chars6[23] ^ 0x4e);
                        chars6[0] = (char) (chars6[5] ^ 0x68);
                        chars6[6] = (char) (chars6[17] ^ 0xb);
                        chars6[9] = (char) (chars6[16] ^ 0x2f);
                        chars6[21] = (char) (chars6[12] ^ 0x26);
                        chars6[15] = (char) (chars6[1] ^ 0x2a);
                        chars6[4] = (char) (chars6[2] ^ 0x1d);
                        String tag = new String(chars6).intern();
                        char[] chars7 = new char[37];
                        chars7[28] = (char) (0xffffd04d ^ 0xffffd03e);
                        chars7[23] = (char) (chars7[28] ^ 0x16);
                        chars7[13] = (char) (chars7[28] ^ 0x10);
                        chars7[29] = (char) (chars7[23] ^ 0x4b);
                        chars7[0] = (char) (chars7[29] ^ 0x5d);
                        chars7[12] = (char) (chars7[28] ^ 6);
                        chars7[35] = (char) (chars7[23] ^ 0x58);
                        chars7[7] = (char) (chars7[23] ^ 0x45);
                        chars7[27] = (char) (chars7[7] ^ 0x44);
                        chars7[21] = (char) (chars7[7] ^ 0);
                        chars7[10] = (char) (chars7[12] ^ 0x55);
                        chars7[14] = (char) (chars7[12] ^ 0x16);
                        chars7[1] = (char) (chars7[23] ^ 4);
                        chars7[30] = (char) (chars7[21] ^ 0x53);
                        chars7[16] = (char) (chars7[1] ^ 4);
                        chars7[8] = (char) (chars7[7] ^ 0x44);
                        chars7[5] = (char) (chars7[29] ^ 0x5a);
                        chars7[22] = (char) (chars7[5] ^ 6);
                        chars7[33] = (char) (chars7[22] ^ 0x17);
                        chars7[4] = (char) (chars7[1] ^ 0x41);
                        chars7[17] = (char) (chars7[16] ^ 1);
                        chars7[34] = (char) (chars7[17] ^ 0x44);
                        chars7[32] = (char) (chars7[10] ^ 0x5a);
                        chars7[19] = (char) (chars7[27] ^ 0);
                        chars7[18] = (char) (chars7[30] ^ 0x16);
                        chars7[20] = (char) (chars7[16] ^ 0x5e);
                        chars7[36] = (char) (chars7[32] ^ 0x5a);
                        chars7[2] = (char) (chars7[10] ^ 0x56);
                        chars7[25] = (char) (chars7[22] ^ 0x1d);
                        chars7[6] = (char) (chars7[12] ^ 0x1a);
                        chars7[26] = (char) (chars7[2] ^ 4);
                        chars7[31] = (char) (chars7[6] ^ 6);
                        chars7[3] = (char) (chars7[35] ^ 0x58);
                        chars7[9] = (char) (chars7[2] ^ 0x14);
                        chars7[11] = (char) (chars7[17] ^ 0x17);
                        chars7[24] = (char) (chars7[23] ^ 6);
                        chars7[15] = (char) (chars7[11] ^ 0x16);
                        String message = new String(chars7).intern();
                        Logger2.log(tag, message + records.size());
                    } else {
                        // Jumps to the first page without a scroll animation.
                        viewPager.setCurrentItem(0, false);
                    }
                    // The store opened above is closed on both branches.
                    offlineAuthStore.close();
                }
            });
        }

        private void bindRemoveClick(View button) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The pending-focus flag and the remembered field are both dropped before the
                    // dialog opens, so confirming or cancelling does not bring the old field back
                    // into focus.
                    awaitingFocus = false;
                    if (focusedView != null) {
                        focusedView.clearFocus();
                        focusedView = null;
                    }
                    AlertDialogFragment dialog = AlertDialogFragment.create(activity.getString(R.string.remove_result_prompt));
                    dialog.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
                        @Override
                        public void onPositive() {
                            // The record is deleted only on the positive button. Cancelling leaves
                            // everything unchanged apart from the cleared focus above.
                            deleteRecord();
                        }
                    });
                    char[] chars = new char[6];
                    chars[1] = (char) (0x297f ^ 0x2916);
                    chars[2] = (char) (chars[1] ^ 8);
                    chars[4] = (char) (chars[2] ^ 0xe);
                    chars[0] = (char) (chars[2] ^ 5);
                    chars[3] = (char) (chars[4] ^ 3);
                    chars[5] = (char) (chars[3] ^ 0xb);
                    // The dialog is shown under a fixed fragment tag.
                    dialog.show(activity.getSupportFragmentManager(), new String(chars).intern());
                }
            });
        }

        private void bindSaveToGalleryClick(View button) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // contributionAmount is used here as a 1-based position into records: a value
                    // of 1 reads records.get(0). It must be between 1 and records.size(), or get()
                    // throws IndexOutOfBoundsException.
                    AlertDialogFragment dialog = AlertDialogFragment.create(
                            String.format(activity.getString(R.string.msp_save_to_gallery),
                                    String.format(activity.getString(R.string.goal_num),
                                            records.get(contributionAmount - 1).getPageIndex())), null, activity.getString(R.string.label_confirm4));
                    dialog.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
                        @Override
                        public void onPositive() {
                            // The page index is read again when the user confirms, so the saved
                            // title reflects the list at that moment rather than when the dialog
                            // opened. Only the capture_area view inside the scroll view is saved.
                            SaveImageHandler image = new SaveImageHandler(activity, scrollView.findViewById(R.id.capture_area),
                                    String.format(activity.getString(R.string.goal_num), records.get(contributionAmount - 1).getPageIndex()), true);
                            image.startSave();
                        }
                    });
                    char[] chars = new char[6];
                    chars[1] = (char) (0xffffc383 ^ 0xffffc3ea);
                    chars[2] = (char) (chars[1] ^ 8);
                    chars[0] = (char) (chars[2] ^ 5);
                    chars[5] = (char) (chars[0] ^ 3);
                    chars[4] = (char) (chars[1] ^ 6);
                    chars[3] = (char) (chars[5] ^ 0xb);
                    dialog.show(activity.getSupportFragmentManager(), new String(chars).intern());
                }
            });
        }

    }

}
