/*
 * Shows the cheques and summary it was given without editing, and submits them to the server when
 * the user confirms. The confirmTask field is shared by the button handler, the task and
 * onDestroy: it is non-null while a request is in flight, which blocks a second submission, and it
 * is cleared when the reply arrives. On a successful reply this page is hidden and a completion
 * page is added over it. Any other reply goes to DataManager.handleError.
 */
package com.brilalix.com.fragment.ewallet;

import android.view.View;

import com.brilalix.com.ManagedAsyncTask;
import com.brilalix.com.R;
import com.brilalix.com.data.ECheque;
import com.brilalix.com.manager.DataManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Third page of the e-cheque flow: the cheques and the summary taken from the input page, read-only.
 * The left button goes back to the input page (kept hidden under it); the right button confirms the
 * deposit with the server and opens the completion page with the reference the server returns.
 */
public class EChequeConfirmationFragment extends EChequeDetailFragment {

    /**
     * Kept unchanged so it can be bound in initPage and handed on to the completion page.
     */
    private final EChequeSummary summary;
    private ConfirmTask confirmTask;

    public EChequeConfirmationFragment(ArrayList<ECheque> cheques, EChequeSummary summary, EChequeTabType type) {
        setCheques(cheques);
        setTabType(type);
        this.summary = summary;
    }

    @Override
    void updateButtons() {
    }

    @Override
    EChequePageType getPageType() {
        return EChequePageType.CONFIRMATION;
    }

    @Override
    boolean isEditable() {
        return false;
    }

    @Override
    EChequeBasePage createPageHolder(View viewRoot) {
        return new EChequeBasePage(viewRoot, getPageType()) {
            @Override
            public void onLeftButtonClick() {
                goBack();
            }

            @Override
            public void onRightButtonClick() {
                // Repeated taps are ignored while a request is pending, because the field stays
                // set until onResult clears it.
                if (confirmTask == null) {
                    confirmTask = new ConfirmTask();
                    confirmTask.withDialog().execute();
                }
            }

            @Override
            public String getLeftButtonText() {
                return getString(R.string.label_amend);
            }

            @Override
            public String getRightButtonText() {
                return getString(R.string.label_confirm3);
            }
        };
    }

    @Override
    void initPage() {
        setFileTitleMode(FileTitleMode.WITH_ICON);
        setInputMode(false);
        divider.setVisibility(View.GONE);
        topTitle.setText(getString(tabType == EChequeTabType.DEPOSIT ? R.string.btn_goto_echeque : R.string.label_bill_payment));
        bindSummary(summary);
    }

    /** Back shows the input page again: it was hidden, not replaced, when this page was added. */
    @Override
    public void goBack() {
        // The fragment manager is null once the fragment is detached, and back then does nothing.
        if (getFragmentManager() != null) {
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A request still pending when the page is destroyed is cancelled.
        if (confirmTask != null) {
            confirmTask.cancelTask();
        }
    }

    private void showCompletion(ArrayList<ECheque> processed, String tid, String content) {
        EChequeCompletionFragment completion = new EChequeCompletionFragment(processed, summary, tabType, tid, content);
        // Builds the tag for the completion fragment from a char array. Each element is derived
        // from one set earlier, so the assignment order must be kept.
        char[] tag = new char[22];
        tag[5] = (char) (0x693 ^ 0x6d0);
        tag[13] = (char) (tag[5] ^ 0xc);
        tag[14] = (char) (tag[5] ^ 0xe);
        tag[3] = (char) (tag[14] ^ 0x12);
        tag[0] = (char) (tag[3] ^ 0xb);
        tag[17] = (char) (tag[3] ^ 0x1a);
        tag[11] = (char) (tag[17] ^ 0x1a);
        tag[7] = (char) (tag[14] ^ 8);
        tag[2] = (char) (tag[7] ^ 2);
        tag[16] = (char) (tag[0] ^ 0x18);
        tag[12] = (char) (tag[3] ^ 0x1c);
        tag[10] = (char) (tag[16] ^ 9);
        tag[21] = (char) (tag[2] ^ 9);
        tag[9] = (char) (tag[2] ^ 0x12);
        tag[19] = (char) (tag[12] ^ 0xa);
        tag[20] = (char) (tag[2] ^ 8);
        tag[18] = (char) (tag[14] ^ 0x19);
        tag[8] = (char) (tag[13] ^ 0x1e);
        tag[15] = (char) (tag[16] ^ 0x1c);
        tag[6] = (char) (tag[11] ^ 0x17);
        tag[4] = (char) (tag[17] ^ 0);
        tag[1] = (char) (tag[4] ^ 4);
        // This page is hidden, not removed, and the completion page is added on top of it in
        // content_frame.
        getFragmentManager().beginTransaction().hide(this)
                .add(R.id.content_frame, completion, new String(tag).intern()).commit();
    }

    /** Confirms the listed cheques; the reply holds the processed cheques, the reference and the advice. */
    class ConfirmTask extends ManagedAsyncTask<Void, Void, String> {

        ConfirmTask() {
            super(getActivity(), "echeque_confirm");
        }

        @Override
        protected String compute(Void... params) throws Exception {
            return DataManager.requestChequeList(getActivity(), getCheques(), false);
        }

        @Override
        protected void onResult(String response) {
            // Cleared before anything else, so that after any failure the user can tap confirm
            // again.
            confirmTask = null;
            // A reply that arrives after the fragment is detached is dropped without showing an
            // error.
            if (getActivity() == null || !isAdded()) {
                return;
            }
            String message = null;
            if (response != null) {
                try {
                    JSONObject object = new JSONObject(response);
                    // Success needs errorCode exactly 0 and a result object. A missing errorCode
                    // defaults to -1, so it counts as a failure.
                    if (object.optInt("errorCode", -1) == 0 && object.optJSONObject("result") != null) {
                        JSONObject result = object.getJSONObject("result");
                        // Falls back to the cheques that were sent when the reply has no cheques
                        // array. For example, a result holding only tid and content still
                        // completes with the original list.
                        ArrayList<ECheque> processed = getCheques();
                        if (result.optJSONArray("cheques") != null) {
                            processed = new Gson().fromJson(result.getJSONArray("cheques").toString(),
                                    new TypeToken<ArrayList<ECheque>>() {
                                    }.getType());
                        }
                        // A missing tid becomes null and missing content becomes an empty string.
                        EChequeConfirmationFragment.this.showCompletion(processed, result.optString("tid", null), result.optString("content", ""));
                        return;
                    }
                    message = object.optString("errorMessage", null);
                } catch (Exception e) {
                    // A malformed reply leaves the message null, the same as a null response.
                    message = null;
                }
            }
            // Reached for a null response, a non-zero errorCode, a missing result object or a
            // parse failure.
            DataManager.handleError(getActivity(), message);
        }
    }
}
