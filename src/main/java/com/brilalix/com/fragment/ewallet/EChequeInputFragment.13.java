package com.brilalix.com.fragment.ewallet;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.util.LongSparseArray;
import android.view.View;
import com.brilalix.com.ManagedAsyncTask;
import com.brilalix.com.data.ECheque;
import com.brilalix.com.fragment.AlertDialogFragment;
import com.brilalix.com.manager.DataManager;
import com.brilalix.com.util.BackgroundTasks;
import com.brilalix.com.util.Logger2;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * Input step of the e-cheque flow. It sends cheques for checking, sorts the results by result
 * code, and then shows the confirmation, a duplicate prompt or the list with its errors.
 */
public class EChequeInputFragment extends EChequeDetailFragment {

    private boolean hideInputs;
    private LongSparseArray<ECheque> chequesById;
    protected List<UploadTask> tasks;
    protected List<ChequeListTask> uploadTasks2;

    interface Callback {
        void onComplete();
    }

    /**
     * Handles the result of a cheque check. chequesByFileId must map every file id the result can
     * hold to the cheque sent for it, because each lookup below is dereferenced without a null
     * check.
     */
    private class ChequeListLoader extends ManagedAsyncTask<String, Void, List<ECheque>> {
        String accountKey;
        boolean cancelled3 = false;
        LongSparseArray<ECheque> chequesByFileId;
        EChequeSummary detailCallback;

        @Override
        protected void onResult(final List<ECheque> cheques) {
            // A cancelled loader only logs, whatever the result holds. It changes no cheque or
            // error view, and Next is not re-enabled on this path; only setEditable at the end
            // still runs.
            if (cancelled3) {
                char[] chars = new char[20];
                chars[5] = (char) (0xffff99da ^ 0xffff99bb);
                chars[18] = (char) (chars[5] ^ 0x12);
                chars[15] = (char) (chars[5] ^ 0x12);
                chars[16] = (char) (chars[15] ^ 0x27);
                chars[1] = (char) (chars[18] ^ 0x12);
                chars[0] = (char) (chars[15] ^ 0x25);
                chars[2] = (char) (chars[15] ^ 0x1f);
                chars[10] = (char) (chars[0] ^ 0x3e);
                chars[19] = (char) (chars[18] ^ 0x18);
                chars[6] = (char) (chars[2] ^ 0x18);
                chars[12] = (char) (chars[16] ^ 0x25);
                chars[8] = (char) (chars[18] ^ 0x36);
                chars[11] = (char) (chars[16] ^ 0x31);
                chars[17] = (char) (chars[12] ^ 0x10);
                chars[3] = (char) (chars[1] ^ 0x8);
                chars[14] = (char) (chars[3] ^ 0xc);
                chars[9] = (char) (chars[5] ^ 0x22);
                chars[4] = (char) (chars[1] ^ 0x5);
                chars[7] = (char) (chars[16] ^ 0x31);
                chars[13] = (char) (chars[10] ^ 0x1d);
                // Both strings in this branch are built one char at a time and passed only to the
                // logger.
                final String tag = new String(chars).intern();
                char[] chars1 = new char[47];
                chars1[6] = (char) (0x54a0 ^ 0x54d4);
                chars1[26] = (char) (chars1[6] ^ 8);
                chars1[8] = (char) (chars1[6] ^ 0x1a);
                chars1[25] = (char) (chars1[26] ^ 0);
                chars1[36] = (char) (chars1[26] ^ 0x15);
                chars1[10] = (char) (chars1[6] ^ 0x19);
                chars1[11] = (char) (chars1[6] ^ 0x11);
                chars1[40] = (char) (chars1[26] ^ 0x41);
                chars1[3] = (char) (chars1[25] ^ 0x13);
                chars1[28] = (char) (chars1[3] ^ 0xa);
                chars1[19] = (char) (chars1[26] ^ 0x5c);
                chars1[44] = (char) (chars1[3] ^ 0x1a);
                chars1[35] = (char) (chars1[44] ^ 0x39);
                chars1[27] = (char) (chars1[10] ^ 0x4d);
                chars1[23] = (char) (chars1[35] ^ 0x23);
                chars1[9] = (char) (chars1[44] ^ 0x14);
                chars1[1] = (char) (chars1[26] ^ 0x1f);
                chars1[34] = (char) (chars1[40] ^ 0x58);
                chars1[0] = (char) (chars1[10] ^ 0xc);
                chars1[38] = (char) (chars1[25] ^ 8);
                chars1[16] = (char) (chars1[25] ^ 0x15);
                chars1[37] = (char) (chars1[16] ^ 0x1a);
                chars1[41] = (char) (chars1[1] ^ 0x5e);
                chars1[42] = (char) (chars1[28] ^ 0x45);
                chars1[33] = (char) (chars1[3] ^ 0x1a);
                chars1[14] = (char) (chars1[35] ^ 0x6c);
                chars1[31] = (char) (chars1[42] ^ 0x45);
                chars1[7] = (char) (chars1[0] ^ 0x41);
                chars1[15] = (char) (chars1[41] ^ 0x5f);
                chars1[46] = (char) (chars1[11] ^ 9);
                chars1[29] = (char) (chars1[26] ^ 0x3f);
                chars1[30] = (char) (chars1[10] ^ 5);
                chars1[20] = (char) (chars1[41] ^ 0x54);
                chars1[5] = (char) (chars1[34] ^ 0xb);
                chars1[24] = (char) (chars1[40] ^ 0x1d);
                chars1[32] = (char) (chars1[16] ^ 0x18);
                chars1[45] = (char) (chars1[0] ^ 0xd);
                chars1[17] = (char) (chars1[8] ^ 2);
                chars1[2] = (char) (chars1[35] ^ 0x2f);
                chars1[43] = (char) (chars1[1] ^ 0xd);
                chars1[39] = (char) (chars1[10] ^ 0x4d);
                chars1[12] = (char) (chars1[20] ^ 0x49);
                chars1[4] = (char) (chars1[7] ^ 0x55);
                chars1[18] = (char) (chars1[37] ^ 0x1f);
                chars1[21] = (char) (chars1[9] ^ 0xf);
                chars1[13] = (char) (chars1[5] ^ 0x41);
                chars1[22] = (char) (chars1[29] ^ 0x25);
                final String message = new String(chars1).intern();
                Logger2.log(tag, message);
            } else if (cheques != null && cheques.size() > 0) {
                String tag;
                char[] chars2 = new char[0xe];
                // The dispatch tag depends on the tab, with one fixed 14-char string per branch.
                if (EChequeInputFragment.this.tabType == EChequeTabType.DEPOSIT) {
                    chars2[5] = (char) (0x4ec ^ 0x4b9);
                    chars2[10] = (char) (chars2[5] ^ 0x1a);
                    chars2[4] = (char) (chars2[10] ^ 0x1e);
                    chars2[1] = (char) (chars2[5] ^ 0x16);
                    chars2[11] = (char) (chars2[4] ^ 2);
                    chars2[9] = (char) (chars2[11] ^ 3);
                    chars2[13] = (char) (chars2[5] ^ 1);
                    chars2[2] = (char) (chars2[10] ^ 7);
                    chars2[0] = (char) (chars2[11] ^ 0x16);
                    chars2[6] = (char) (chars2[9] ^ 0x15);
                    chars2[7] = (char) (chars2[4] ^ 0x15);
                    chars2[3] = (char) (chars2[11] ^ 0x16);
                    chars2[8] = (char) (chars2[5] ^ 0x10);
                    chars2[12] = (char) (chars2[8] ^ 0xc);
                    tag = new String(chars2).intern();
                } else {
                    chars2[9] = (char) (0x5ca2 ^ 0x5cee);
                    chars2[7] = (char) (chars2[9] ^ 0xe);
                    chars2[1] = (char) (chars2[9] ^ 0xf);
                    chars2[4] = (char) (chars2[7] ^ 0x13);
                    chars2[13] = (char) (chars2[9] ^ 0x15);
                    chars2[8] = (char) (chars2[9] ^ 5);
                    chars2[3] = (char) (chars2[8] ^ 0xc);
                    chars2[5] = (char) (chars2[9] ^ 0x19);
                    chars2[6] = (char) (chars2[9] ^ 9);
                    chars2[12] = (char) (chars2[4] ^ 0x10);
                    chars2[2] = (char) (chars2[7] ^ 0xa);
                    chars2[10] = (char) (chars2[9] ^ 0);
                    chars2[0] = (char) (chars2[12] ^ 4);
                    chars2[11] = (char) (chars2[9] ^ 0x1c);
                    tag = new String(chars2).intern();
                }
                char[] chars3 = new char[4];
                chars3[0] = (char) (0xffffa8df ^ 0xffffa8b1);
                chars3[3] = (char) (chars3[0] ^ 0xb);
                chars3[1] = (char) (chars3[0] ^ 1);
                chars3[2] = (char) (chars3[3] ^ 0xb);
                final String typeKey = new String(chars3).intern();
                char[] chars4 = new char[6];
                chars4[4] = (char) (0xffff9b01 ^ 0xffff9b68);
                chars4[1] = (char) (chars4[4] ^ 0x1c);
                chars4[3] = (char) (chars4[4] ^ 4);
                chars4[0] = (char) (chars4[3] ^ 0x3e);
                chars4[5] = (char) (chars4[0] ^ 0x27);
                chars4[2] = (char) (chars4[4] ^ 0xb);
                final String detailKey = new String(chars4).intern();
                // Runs once for each non-empty, non-cancelled result, before any code is checked.
                BackgroundTasks.dispatchInBackgroundWithArgs(tag, typeKey, detailKey);
                // Created lazily, so it can still be null until the first non-empty result
                // arrives.
                if (EChequeInputFragment.this.chequesById == null) {
                    EChequeInputFragment.this.chequesById = new LongSparseArray<>();
                }
                // Clears error text from an earlier result so a message does not linger after its
                // code is gone.
                accountErrorMsg.setVisibility(View.GONE);
                demandNoteNumberErrorMsg.setVisibility(View.GONE);
                boolean hasError = false;
                boolean hasDuplicate = false;
                for (ECheque chequeResult : cheques) {
                    // keep the image
                    chequeResult.setId(chequesByFileId.get(chequeResult.geteChequeFileId()).getId());
                    chequeResult.seteChequeImg(chequesByFileId.get(chequeResult.geteChequeFileId()).geteChequeImg());
                    // keep the VSS check status
                    chequeResult.setVssResultCode(chequesByFileId.get(chequeResult.geteChequeFileId()).getVssResultCode());
                    // A null result code is skipped. Codes other than -1, 1 and 2 add nothing to
                    // chequesById and set no flag.
                    if (chequeResult.getResultCode() != null) {
                        switch (chequeResult.getResultCode()) {
                            case -1:
                                EChequeInputFragment.this.chequesById.put(chequeResult.getId(), chequeResult);
                                hasError = true;
                                break;
                            case 1:
                                EChequeInputFragment.this.chequesById.put(chequeResult.getId(), chequeResult);
                                hasDuplicate = true;
                                break;
                            // Code 2 is not stored in chequesById. Its message goes to the account
                            // error view on the deposit tab and to the demand note view on the
                            // bill tab; any other tab shows nothing.
                            case 2:
                                hasError = true;
                                hideInputs = true;
                                if (chequeResult.getResultMsg() != null) {
                                    if (tabType == EChequeTabType.DEPOSIT) {
                                        accountErrorMsg.setText(chequeResult.getResultMsg());
                                        accountErrorMsg.setVisibility(View.VISIBLE);
                                    } else if (tabType == EChequeTabType.BILL) {
                                        demandNoteNumberErrorMsg.setText(chequeResult.getResultMsg());
                                        demandNoteNumberErrorMsg.setVisibility(View.VISIBLE);
                                    }
                                }
                                break;
                        }
                    }
                }
                // Errors win over duplicates. If one cheque is -1 or 2 and another is 1, the list
                // is shown again and no duplicate prompt appears.
                if (!hasError) {
                    if (!hasDuplicate) {
                        // The result must really be an ArrayList, or this cast throws
                        // ClassCastException. The same holds for the casts below.
                        EChequeInputFragment.this.setCheques((ArrayList<ECheque>) cheques);
                        showConfirmation(detailCallback);
                        EChequeInputFragment.this.pageHolder.setNextEnabled(true);
                    } else {
                        // Duplicates need a choice first. Continue keeps the cheques as they are,
                        // and Back marks the duplicates before the list is shown again.
                        AlertDialogFragment dialog = AlertDialogFragment.createWithTitleMessageButtons(getString(com.brilalix.com.R.string.message_next_working_day_handle), null, getString(com.brilalix.com.R.string.label_back), getString(com.brilalix.com.R.string.label_continue));
                        dialog.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
                            @Override
                            public void onClick() {
                                EChequeInputFragment.this.setCheques((ArrayList<ECheque>) cheques);
                                showConfirmation(detailCallback);
                            }
                        });
                        dialog.setNegativeListener(new AlertDialogFragment.ButtonClickListener() {
                            @Override
                            public void onClick() {
                                // Every cheque with code 1 becomes -2, so it no longer counts as a
                                // duplicate when this list is handled again. Cheques with other
                                // codes keep their codes.
                                for (ECheque item : cheques) {
                                    if (item.getResultCode() != null && item.getResultCode() == 1) {
                                        item.setResultCode(-2);
                                    }
                                }
                                EChequeInputFragment.this.setCheques((ArrayList<ECheque>) cheques);
                                showCheques(true);
                                updateTotals();
                            }
                        });
                        // The dialog tag is a fixed 20-char string built below.
                        FragmentManager fm = getFragmentManager();
                        char[] chars5 = new char[20];
                        chars5[3] = (char) (0xffffd330 ^ 0xffffd344);
                        chars5[14] = (char) (chars5[3] ^ 0x30);
                        chars5[9] = (char) (chars5[14] ^ 0x2a);
                        chars5[2] = (char) (chars5[9] ^ 0x16);
                        chars5[16] = (char) (chars5[3] ^ 0x15);
                        chars5[11] = (char) (chars5[14] ^ 0);
                        chars5[6] = (char) (chars5[11] ^ 0x36);
                        chars5[4] = (char) (chars5[14] ^ 0x13);
                        chars5[17] = (char) (chars5[14] ^ 0x28);
                        chars5[13] = (char) (chars5[9] ^ 0x17);
                        chars5[15] = (char) (chars5[3] ^ 0x1d);
                        chars5[7] = (char) (chars5[4] ^ 0x3c);
                        chars5[19] = (char) (chars5[7] ^ 0xc);
                        chars5[1] = (char) (chars5[6] ^ 0x17);
                        chars5[5] = (char) (chars5[16] ^ 0xe);
                        chars5[18] = (char) (chars5[4] ^ 0x38);
                        chars5[12] = (char) (chars5[18] ^ 0xe);
                        chars5[10] = (char) (chars5[18] ^ 8);
                        chars5[8] = (char) (chars5[14] ^ 0x2d);
                        chars5[0] = (char) (chars5[5] ^ 1);
                        dialog.show(fm, new String(chars5).intern());
                        // Next is enabled while the dialog is still open, before either button is
                        // pressed.
                        EChequeInputFragment.this.pageHolder.setNextEnabled(true);
                    }
                } else {
                    // Only this error path calls onChequesChanged. The success and duplicate paths
                    // do not.
                    EChequeInputFragment.this.setCheques((ArrayList<ECheque>) cheques);
                    EChequeInputFragment.this.showCheques(true);
                    EChequeInputFragment.this.updateTotals();
                    onChequesChanged();
                }
            } else {
                char[] chars6 = new char[20];
                chars6[10] = (char) (0x7c7c ^ 0x7c14);
                chars6[0] = (char) (chars6[10] ^ 0x3e);
                chars6[11] = (char) (chars6[10] ^ 0xd);
                chars6[1] = (char) (chars6[10] ^ 9);
                chars6[3] = (char) (chars6[0] ^ 0x3f);
                chars6[17] = (char) (chars6[3] ^ 8);
                chars6[19] = (char) (chars6[0] ^ 0x3d);
                chars6[12] = (char) (chars6[10] ^ 0x19);
                chars6[7] = (char) (chars6[12] ^ 0x14);
                chars6[8] = (char) (chars6[10] ^ 0x2d);
                chars6[15] = (char) (chars6[3] ^ 0x1a);
                chars6[13] = (char) (chars6[1] ^ 0x14);
                chars6[4] = (char) (chars6[10] ^ 0xc);
                chars6[6] = (char) (chars6[1] ^ 0x15);
                chars6[18] = (char) (chars6[11] ^ 0x16);
                chars6[9] = (char) (chars6[10] ^ 0x2b);
                chars6[16] = (char) (chars6[12] ^ 0x25);
                chars6[5] = (char) (chars6[12] ^ 0x10);
                chars6[2] = (char) (chars6[11] ^ 9);
                chars6[14] = (char) (chars6[8] ^ 0x20);
                String tag = new String(chars6).intern();
                char[] chars7 = new char[69];
                chars7[21] = (char) (0x56de ^ 0x56b3);
                chars7[59] = (char) (chars7[21] ^ 0xc);
                chars7[48] = (char) (chars7[59] ^ 0xf);
                chars7[17] = (char) (chars7[21] ^ 0x4d);
                chars7[4] = (char) (chars7[17] ^ 0x51);
                chars7[58] = (char) (chars7[21] ^ 0);
                chars7[27] = (char) (chars7[21] ^ 4);
                chars7[39] = (char) (chars7[4] ^ 0x1f);
                chars7[52] = (char) (chars7[21] ^ 0xe);
                chars7[31] = (char) (chars7[4] ^ 0x1c);
                chars7[22] = (char) (chars7[58] ^ 0x4d);
                chars7[5] = (char) (chars7[39] ^ 0x1b);
                chars7[14] = (char) (chars7[22] ^ 0x4e);
                chars7[68] = (char) (chars7[5] ^ 0x10);
                chars7[66] = (char) (chars7[59] ^ 0);
                chars7[28] = (char) (chars7[66] ^ 0x12);
                chars7[65] = (char) (chars7[28] ^ 3);
                chars7[60] = (char) (chars7[4] ^ 5);
                chars7[30] = (char) (chars7[65] ^ 0x15);
                chars7[18] = (char) (chars7[27] ^ 0xf);
                chars7[38] = (char) (chars7[27] ^ 8);
                chars7[33] = (char) (chars7[58] ^ 0x19);
                chars7[11] = (char) (chars7[33] ^ 0);
                chars7[16] = (char) (chars7[48] ^ 0xa);
                chars7[55] = (char) (chars7[5] ^ 0x13);
                chars7[2] = (char) (chars7[66] ^ 9);
                chars7[10] = (char) (chars7[11] ^ 0x11);
                chars7[67] = (char) (chars7[2] ^ 0xf);
                chars7[49] = (char) (chars7[33] ^ 0);
                chars7[7] = (char) (chars7[59] ^ 0x12);
                chars7[62] = (char) (chars7[66] ^ 0xe);
                chars7[36] = (char) (chars7[65] ^ 0x50);
                chars7[54] = (char) (chars7[30] ^ 0xb);
                chars7[45] = (char) (chars7[66] ^ 0xe);
                chars7[41] = (char) (chars7[21] ^ 2);
                chars7[25] = (char) (chars7[41] ^ 6);
                chars7[61] = (char) (chars7[17] ^ 0x49);
                chars7[12] = (char) (chars7[54] ^ 0x1b);
                chars7[15] = (char) (chars7[54] ^ 0xb);
                chars7[29] = (char) (chars7[67] ^ 0x47);
                chars7[8] = (char) (chars7[58] ^ 0x4d);
                chars7[63] = (char) (chars7[62] ^ 1);
                chars7[43] = (char) (chars7[31] ^ 0x4d);
                chars7[20] = (char) (chars7[61] ^ 6);
                chars7[57] = (char) (chars7[38] ^ 0x13);
                chars7[9] = (char) (chars7[43] ^ 0x52);
                chars7[3] = (char) (chars7[7] ^ 0x16);
                chars7[26] = (char) (chars7[14] ^ 0x4e);
                chars7[53] = (char) (chars7[20] ^ 0);
                chars7[32] = (char) (chars7[18] ^ 0x16);
                chars7[51] = (char) (chars7[30] ^ 0x45);
                chars7[44] = (char) (chars7[67] ^ 0);
                chars7[64] = (char) (chars7[29] ^ 0);
                chars7[24] = (char) (chars7[31] ^ 0x1d);
                chars7[19] = (char) (chars7[53] ^ 0x1d);
                chars7[47] = (char) (chars7[4] ^ 0x18);
                chars7[50] = (char) (chars7[28] ^ 0x1c);
                chars7[40] = (char) (chars7[58] ^ 3);
                chars7[6] = (char) (chars7[20] ^ 0xa);
                chars7[1] = (char) (chars7[33] ^ 0x37);
                chars7[46] = (char) (chars7[15] ^ 0x45);
                chars7[13] = (char) (chars7[67] ^ 0x15);
                chars7[34] = (char) (chars7[58] ^ 0x14);
                chars7[42] = (char) (chars7[33] ^ 0);
                chars7[35] = (char) (chars7[30] ^ 0x5e);
                chars7[0] = (char) (chars7[43] ^ 0x45);
                chars7[37] = (char) (chars7[16] ^ 7);
                chars7[23] = (char) (chars7[50] ^ 0xe);
                chars7[56] = (char) (chars7[16] ^ 0xd);
                Logger2.log(tag, new String(chars7).intern());
                // An empty result still unlocks Next, so the user is not left stuck on this page.
                EChequeInputFragment.this.pageHolder.setNextEnabled(true);
            }
            // Runs on every path, including cancel and empty results, so the page never stays
            // locked after a result.
            EChequeInputFragment.this.pageHolder.setEditable(true);
        }

        @Override
        public void retry() {
            // A retry is handled as an empty result: unless the loader is cancelled, it logs and
            // re-enables Next without resending anything.
            this.onResult((List<ECheque>) null);
        }
    }

    /**
     * Request task for a batch of cheques. Only cheques whose VSS check succeeded are kept for
     * sending.
     */
    protected class ChequeListTask extends ManagedAsyncTask<String, Void, ArrayList<ECheque>> {

        public ChequeListTask(Context activity, ArrayList<ECheque> cheques, boolean keepImages) {
            super(activity, DataManager.ECHEQUE_REQUEST);
            this.cheques = cheques;
            this.keepImages = keepImages;
            // Keys are file ids turned into strings, so the TreeMap sorts them as text: "10" comes
            // before "9".
            validChequesByFileId = new TreeMap<>();
            pendingCheques = new ArrayList<>();
            // A null VSS code counts as not passed. When two passing cheques share a file id, the
            // map keeps the later one, but both stay in pendingCheques.
            for (ECheque cheque: cheques) {
                if (cheque.getVssResultCode() != null && cheque.getVssResultCode() == ECheque.UploadStatus.SUCCESS.getCode()) {
                    validChequesByFileId.put(cheque.geteChequeFileId() + "", cheque);
                    pendingCheques.add(cheque);
                }
            }
        }

        /**
         * Starts as SUCCESS, before anything is sent.
         */
        ECheque.UploadStatus uploadStatus = ECheque.UploadStatus.SUCCESS;
        /**
         * The full input list, including cheques that were filtered out.
         */
        ArrayList<ECheque> cheques;
        ArrayList<ECheque> pendingCheques;
        TreeMap<String, ECheque> validChequesByFileId;
        boolean keepImages;

        /**
         * Registers the task when it starts. uploadTasks2 must be set before any ChequeListTask
         * runs, or this add throws.
         */
        @Override
        protected void prepare() {
            uploadTasks2.add(this);
        }
    }
}
