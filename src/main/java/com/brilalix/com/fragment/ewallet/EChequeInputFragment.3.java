package com.brilalix.com.fragment.ewallet;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.util.LongSparseArray;
import android.view.View;
import android.widget.AdapterView;
import com.brilalix.com.R;
import com.brilalix.com.data.ECheque;
import com.brilalix.com.data.MerchantData;
import com.brilalix.com.fragment.AlertOkFragment;
import com.brilalix.com.util.BackgroundTasks;
import com.brilalix.com.util.Logger2;
import java.util.LinkedHashMap;

/**
 * Input screen for e-cheques. It keeps field states and spinner selections across refreshes and
 * re-creation.
 */
public class EChequeInputFragment extends EChequeDetailFragment {

    private boolean firstLoad;
    private boolean hideInputs;
    /**
     * Cheques keyed by id that replace same-id entries in the cheque list on the next refresh that
     * requires it.
     */
    private LongSparseArray<ECheque> chequesById;
    LinkedHashMap<String, MerchantData.Merchant> merchants;
    LinkedHashMap<String, MerchantData.BillType> billTypeMap;
    /**
     * Selections saved for onActivityCreated to restore. All three are cleared once they have been
     * restored.
     */
    String merchantCode, billTypeCode, paymentAmount;

    @Override
    public void refresh2() {
        firstLoad = false;
        int accErr = accountErrorMsg.getVisibility();
        int noteErr = demandNoteNumberErrorMsg.getVisibility();
        int emailErr = emailErrorMsg.getVisibility();
        int feeType = demandNoteTypeLayout.getVisibility();
        // Read before super.refresh2() because that call can reset these views; the values are put
        // back after a short delay. When the demand-note type layout is visible, a fixed name is
        // used instead of the merchant spinner's selection.
        String merchantName = feeType == View.VISIBLE ? new String(decodeChars(1451518863 - 530316942 - 113)).intern() : getSpinnerAdapter(merchantNameSpinner).getSelection();
        int errStatus;
        // Must run after the states above are captured, so the restore below brings back the
        // pre-refresh values, not the reset ones.
        super.refresh2();
        if (getHomeActivity().refreshRequired) {
            if (this.chequesById != null && getCheques() != null) {
                if (this.chequesById.size() > 0) {
                    for (ECheque echeque : getCheques()) {
                        // The get with a null default returns null for ids with no stored
                        // replacement, so only cheques that have a stored version are swapped. set
                        // keeps the list size unchanged while it is being iterated.
                        if (this.chequesById.get(echeque.getId().longValue(), null) != null) {
                            getCheques().set(getCheques().indexOf(echeque), this.chequesById.get(echeque.getId().longValue()));
                        }
                    }
                }
                // Cleared after use, so the stored replacements are applied on one refresh only.
                // The map is kept while the cheque list is null.
                this.chequesById = null;
            }
            if (this.hideInputs) {
                // With inputs hidden, the account error always stays hidden after the restore,
                // whatever it showed before.
                accErr = View.GONE;
            }
            if (getChequeCount() > 0) {
                (new ChequeListTask(getHomeActivity(), getCheques(), false)).withDialog().executeParallel();
            }
            // Input fields are collected while the adapters still hold their selections. Clearing
            // the adapters afterwards means the spinners show nothing until they are filled again.
            if (hasMerchants()) {
                // reset list
                collectInputFields();
                merchantTypeSpinner.setAdapter(null);
                merchantNameSpinner.setAdapter(null);
                demandNoteTypeSpinner.setAdapter(null);
            }
        }
        // The Runnable can only capture variables that are never reassigned. accErr may be
        // overwritten above, so this single-assignment copy carries its final value into the
        // delayed restore.
        errStatus = accErr;
        // restore the field states captured before the refresh
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // The post runs 20 ms later. By then the fragment may be detached and its views
                // gone, so nothing is restored or logged in that case.
                if (!isAdded()) {
                } else {
                    char[] tagChars = new char[20];
                    tagChars[0] = (char) (0x7073 ^ 0x7036);
                    tagChars[18] = (char) (tagChars[0] ^ 0x2b);
                    tagChars[10] = (char) (tagChars[18] ^ 0x1b);
                    tagChars[4] = (char) (tagChars[0] ^ 0x34);
                    tagChars[15] = (char) (tagChars[18] ^ 9);
                    tagChars[5] = (char) (tagChars[18] ^ 0x1b);
                    tagChars[8] = (char) (tagChars[5] ^ 0x1b);
                    tagChars[7] = (char) (tagChars[8] ^ 0x27);
                    tagChars[17] = (char) (tagChars[15] ^ 2);
                    tagChars[2] = (char) (tagChars[8] ^ 6);
                    tagChars[1] = (char) (tagChars[2] ^ 0x2b);
                    tagChars[9] = (char) (tagChars[1] ^ 0x33);
                    tagChars[19] = (char) (tagChars[1] ^ 0x37);
                    tagChars[11] = (char) (tagChars[1] ^ 0x37);
                    tagChars[6] = (char) (tagChars[0] ^ 0x20);
                    tagChars[16] = (char) (tagChars[9] ^ 0x1d);
                    tagChars[13] = (char) (tagChars[9] ^ 2);
                    tagChars[14] = (char) (tagChars[11] ^ 0x15);
                    tagChars[12] = (char) (tagChars[11] ^ 0x32);
                    tagChars[3] = (char) (tagChars[14] ^ 4);
                    String tag = new String(tagChars).intern();
                    char[] messageChars = new char[32];
                    messageChars[10] = (char) (0xffffacdd ^ 0xffffaca8);
                    messageChars[17] = (char) (messageChars[10] ^ 0x55);
                    messageChars[28] = (char) (messageChars[17] ^ 0x4f);
                    messageChars[22] = (char) (messageChars[10] ^ 1);
                    messageChars[31] = (char) (messageChars[22] ^ 7);
                    messageChars[16] = (char) (messageChars[31] ^ 0x16);
                    messageChars[4] = (char) (messageChars[31] ^ 0x16);
                    messageChars[12] = (char) (messageChars[10] ^ 0x1b);
                    messageChars[0] = (char) (messageChars[10] ^ 7);
                    messageChars[21] = (char) (messageChars[12] ^ 0xf);
                    messageChars[13] = (char) (messageChars[16] ^ 4);
                    messageChars[20] = (char) (messageChars[22] ^ 0x10);
                    messageChars[19] = (char) (messageChars[31] ^ 3);
                    messageChars[3] = (char) (messageChars[13] ^ 0x13);
                    messageChars[26] = (char) (messageChars[28] ^ 0xe);
                    messageChars[5] = (char) (messageChars[26] ^ 0x12);
                    messageChars[9] = (char) (messageChars[22] ^ 6);
                    messageChars[30] = (char) (messageChars[12] ^ 0x1a);
                    messageChars[1] = (char) (messageChars[22] ^ 0x11);
                    messageChars[18] = (char) (messageChars[3] ^ 7);
                    messageChars[11] = (char) (messageChars[0] ^ 0x1c);
                    messageChars[23] = (char) (messageChars[11] ^ 0xb);
                    messageChars[29] = (char) (messageChars[4] ^ 0x10);
                    messageChars[27] = (char) (messageChars[31] ^ 0xa);
                    messageChars[2] = (char) (messageChars[3] ^ 0x14);
                    messageChars[14] = (char) (messageChars[16] ^ 7);
                    messageChars[7] = (char) (messageChars[2] ^ 0x5c);
                    messageChars[6] = (char) (messageChars[4] ^ 0xd);
                    messageChars[25] = (char) (messageChars[27] ^ 0x15);
                    messageChars[15] = (char) (messageChars[4] ^ 9);
                    messageChars[24] = (char) (messageChars[17] ^ 0);
                    messageChars[8] = (char) (messageChars[0] ^ 0x52);
                    Logger2.d(tag, new String(messageChars).intern());
                    accountErrorMsg.setVisibility(errStatus);
                    emailErrorMsg.setVisibility(emailErr);
                    demandNoteNumberErrorMsg.setVisibility(noteErr);
                    // The add button follows the demand-note type layout's visibility from before
                    // the refresh.
                    setAddButtonVisible(feeType == View.VISIBLE);
                    // Only a non-empty name is looked up. With no name, the label keeps its
                    // current text.
                    if (merchantName != null && !new String().intern().equals(merchantName)) {
                        // show the selected merchant's default account number narrative as the label
                        MerchantData.Merchant merchantByName =
                                (MerchantData.Merchant) getSpinnerAdapter(merchantNameSpinner).getSelection(getSpinnerAdapter(merchantNameSpinner).indexOfCode(merchantName));
                        // The label is replaced only when the merchant has a non-empty narrative.
                        // Otherwise the existing text stays.
                        if (merchantByName != null && merchantByName.getDefaultAccountNoNarrative() != null && !new String().intern().equals(merchantByName.getDefaultAccountNoNarrative())) {
                            demandNoteNumberLabel.setText(merchantByName.getDefaultAccountNoNarrative());
                        }
                    }
                    // Called after the error states are restored, so listeners see the restored
                    // field states.
                    onChequesChanged();
                }
            }
        }, 20);
        (new InitTask(getHomeActivity())).executeParallel(new Void[0]);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs only when selections were saved and merchant data is available to rebuild the
        // dependent spinners.
        if (this.merchantCode != null && hasMerchants()) {
            // repopulate input fields
            try {
                AdapterView.OnItemSelectedListener listener =
                        merchantTypeSpinner.getOnItemSelectedListener();
                // The listener is detached while the selection is set in code, so its handler does
                // not fire and rebuild the dependent spinners. It is put back right after.
                merchantTypeSpinner.setOnItemSelectedListener(null);
                merchantTypeSpinner.setSelection(getSpinnerAdapter(merchantTypeSpinner).indexOfCode(merchantCode), false);
                getSpinnerAdapter(merchantTypeSpinner).setSelection(merchantCode);
                merchantTypeSpinner.setOnItemSelectedListener(listener);
                // The merchant list depends on the type just selected, so this step must come
                // after the type selection and before the name selection.
                this.merchants = getMerchantsOf(merchantTypeSpinner.getSelectedItem().toString());
                loadMerchantSpinners(this.merchants, null);
                listener = merchantNameSpinner.getOnItemSelectedListener();
                merchantNameSpinner.setOnItemSelectedListener(null);
                // The name spinner is selected by billTypeCode, which is only valid once
                // loadMerchantSpinners has filled it for the chosen type.
                merchantNameSpinner.setSelection(getSpinnerAdapter(merchantNameSpinner).indexOfCode(billTypeCode), false);
                getSpinnerAdapter(merchantNameSpinner).setSelection(billTypeCode);
                merchantNameSpinner.setOnItemSelectedListener(listener);
                // Bill types depend on both the type and the name selected above, so they are
                // loaded last.
                this.billTypeMap = findBillTypes(merchantTypeSpinner.getSelectedItem().toString(), merchantNameSpinner.getSelectedItem().toString());
                loadBillTypeSpinner(this.billTypeMap, null);
                demandNoteTypeSpinner.setSelection(getSpinnerAdapter(demandNoteTypeSpinner).indexOfCode(this.paymentAmount), false);
                getSpinnerAdapter(demandNoteTypeSpinner).setSelection(this.paymentAmount);
                // Cleared only after a full restore, so the restore runs once. If a
                // NullPointerException occurs, the saved codes stay set and the restore is tried
                // again on the next call.
                this.merchantCode = null;
                this.billTypeCode = null;
                this.paymentAmount = null;
            } catch (NullPointerException ne) {
                char[] tagChars = new char[20];
                tagChars[17] = (char) (0xffffde8b ^ 0xffffdeee);
                tagChars[12] = (char) (tagChars[17] ^ 0x23);
                tagChars[7] = (char) (tagChars[17] ^ 0x2c);
                tagChars[4] = (char) (tagChars[17] ^ 0x14);
                tagChars[18] = (char) (tagChars[12] ^ 0x28);
                tagChars[11] = (char) (tagChars[7] ^ 0x3d);
                tagChars[14] = (char) (tagChars[18] ^ 0xf);
                tagChars[6] = (char) (tagChars[14] ^ 4);
                tagChars[8] = (char) (tagChars[18] ^ 0);
                tagChars[16] = (char) (tagChars[11] ^ 0x19);
                tagChars[3] = (char) (tagChars[7] ^ 0x2c);
                tagChars[19] = (char) (tagChars[16] ^ 0x19);
                tagChars[15] = (char) (tagChars[4] ^ 0x16);
                tagChars[0] = (char) (tagChars[4] ^ 0x34);
                tagChars[5] = (char) (tagChars[12] ^ 0x33);
                tagChars[1] = (char) (tagChars[6] ^ 0x26);
                tagChars[2] = (char) (tagChars[15] ^ 0xf);
                tagChars[10] = (char) (tagChars[3] ^ 0x10);
                tagChars[13] = (char) (tagChars[17] ^ 0x17);
                tagChars[9] = (char) (tagChars[19] ^ 4);
                String tag = new String(tagChars).intern();
                char[] messageChars = new char[43];
                messageChars[10] = (char) (0xffff9eba ^ 0xffff9ef9);
                messageChars[3] = (char) (messageChars[10] ^ 0x20);
                messageChars[28] = (char) (messageChars[3] ^ 0xc);
                messageChars[32] = (char) (messageChars[10] ^ 0x26);
                messageChars[4] = (char) (messageChars[3] ^ 0x17);
                messageChars[11] = (char) (messageChars[3] ^ 0x11);
                messageChars[21] = (char) (messageChars[10] ^ 0x37);
                messageChars[34] = (char) (messageChars[11] ^ 0x37);
                messageChars[35] = (char) (messageChars[4] ^ 0xc);
                messageChars[8] = (char) (messageChars[35] ^ 0xc);
                messageChars[12] = (char) (messageChars[3] ^ 6);
                messageChars[5] = (char) (messageChars[32] ^ 0xc);
                messageChars[29] = (char) (messageChars[32] ^ 0xc);
                messageChars[1] = (char) (messageChars[21] ^ 0x1a);
                messageChars[16] = (char) (messageChars[35] ^ 0x1c);
                messageChars[13] = (char) (messageChars[29] ^ 8);
                messageChars[23] = (char) (messageChars[13] ^ 0x2f);
                messageChars[24] = (char) (messageChars[16] ^ 0x11);
                messageChars[38] = (char) (messageChars[10] ^ 0x33);
                messageChars[39] = (char) (messageChars[4] ^ 0);
                messageChars[37] = (char) (messageChars[35] ^ 0x1d);
                messageChars[9] = (char) (messageChars[12] ^ 0x1c);
                messageChars[41] = (char) (messageChars[29] ^ 6);
                messageChars[26] = (char) (messageChars[29] ^ 5);
                messageChars[17] = (char) (messageChars[11] ^ 0x48);
                messageChars[31] = (char) (messageChars[23] ^ 0x3a);
                messageChars[18] = (char) (messageChars[39] ^ 0x54);
                messageChars[27] = (char) (messageChars[17] ^ 0x6a);
                messageChars[2] = (char) (messageChars[34] ^ 4);
                messageChars[36] = (char) (messageChars[5] ^ 0xa);
                messageChars[42] = (char) (messageChars[37] ^ 0xb);
                messageChars[20] = (char) (messageChars[34] ^ 0x2a);
                messageChars[15] = (char) (messageChars[39] ^ 0x11);
                messageChars[25] = (char) (messageChars[9] ^ 0x15);
                messageChars[30] = (char) (messageChars[10] ^ 0x2d);
                messageChars[22] = (char) (messageChars[42] ^ 0x4e);
                messageChars[33] = (char) (messageChars[18] ^ 0x52);
                messageChars[14] = (char) (messageChars[27] ^ 0x24);
                messageChars[7] = (char) (messageChars[1] ^ 7);
                messageChars[0] = (char) (messageChars[1] ^ 1);
                messageChars[19] = (char) (messageChars[23] ^ 0x29);
                messageChars[6] = (char) (messageChars[30] ^ 0x18);
                messageChars[40] = (char) (messageChars[5] ^ 0);
                Logger2.error(tag, new String(messageChars).intern());
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // The activity state is refreshed first because refresh2() reads
            // getHomeActivity().refreshRequired.
            getHomeActivity().refreshState();
            refresh2();
        }
    }

    private void initListeners() {
        // The deposit tab starts selected.
        depositTab.setSelected(true);
        depositTab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                v.setSelected(true);
                billTab.setSelected(false);
                tabType = EChequeTabType.DEPOSIT;
                depositInputLayout.setVisibility(View.VISIBLE);
                billInputLayout.setVisibility(View.GONE);
                depositDateLabel.setText(getString(R.string.depositEchequeDate));
                v.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_selected));
                billTab.setBackgroundDrawable(null);
            }
        });
        this.billTab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The bill tab can be opened only when merchants exist. Otherwise the tabs stay as
                // they are and an alert is shown.
                if (EChequeInputFragment.this.hasMerchants()) {
                    v.setSelected(true);
                    depositTab.setSelected(false);
                    tabType = EChequeTabType.BILL;
                    depositInputLayout.setVisibility(View.GONE);
                    billInputLayout.setVisibility(View.VISIBLE);
                    depositDateLabel.setText(getString(R.string.label_date_of_payment));
                    depositTab.setBackgroundDrawable(null);
                    v.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_selected));
                    // Returning here skips the alert below.
                    return;
                }
                AlertOkFragment alert = AlertOkFragment.newInstance(getString(R.string.not_support_merchant_msg));
                alert.setButtonText(getString(R.string.label_confirm4));
                char[] tagChars = new char[24];
                tagChars[6] = (char) (0xffffe877 ^ 0xffffe807);
                tagChars[13] = (char) (tagChars[6] ^ 0x13);
                tagChars[17] = (char) (tagChars[6] ^ 4);
                tagChars[18] = (char) (tagChars[17] ^ 0x30);
                tagChars[10] = (char) (tagChars[6] ^ 0x3d);
                tagChars[2] = (char) (tagChars[10] ^ 0x39);
                tagChars[3] = (char) (tagChars[6] ^ 0x23);
                tagChars[8] = (char) (tagChars[3] ^ 0x21);
                tagChars[16] = (char) (tagChars[10] ^ 0x23);
                tagChars[7] = (char) (tagChars[13] ^ 0xc);
                tagChars[5] = (char) (tagChars[10] ^ 0x3d);
                tagChars[19] = (char) (tagChars[3] ^ 0x3a);
                tagChars[14] = (char) (tagChars[3] ^ 0x3b);
                tagChars[21] = (char) (tagChars[6] ^ 0x1c);
                tagChars[9] = (char) (tagChars[14] ^ 0x1c);
                tagChars[4] = (char) (tagChars[7] ^ 0x1a);
                tagChars[23] = (char) (tagChars[21] ^ 0xb);
                tagChars[1] = (char) (tagChars[4] ^ 0x1a);
                tagChars[20] = (char) (tagChars[16] ^ 0xf);
                tagChars[12] = (char) (tagChars[2] ^ 6);
                tagChars[22] = (char) (tagChars[9] ^ 0x1b);
                tagChars[15] = (char) (tagChars[5] ^ 0x11);
                tagChars[0] = (char) (tagChars[3] ^ 0x3d);
                tagChars[11] = (char) (tagChars[19] ^ 0xc);
                alert.show(EChequeInputFragment.this.getFragmentManager(), new String(tagChars).intern());
            }
        });
        this.qrCodeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The current input is collected before the background dispatch and before the
                // scanner opens.
                EChequeInputFragment.this.collectInputFields();
                char[] firstChars = new char[14];
                firstChars[7] = (char) (0x5f99 ^ 0x5fdb);
                firstChars[2] = (char) (firstChars[7] ^ 0xa);
                firstChars[5] = (char) (firstChars[2] ^ 0x1d);
                firstChars[6] = (char) (firstChars[5] ^ 0x10);
                firstChars[3] = (char) (firstChars[7] ^ 7);
                firstChars[9] = (char) (firstChars[5] ^ 0x19);
                firstChars[4] = (char) (firstChars[3] ^ 0x14);
                firstChars[1] = (char) (firstChars[2] ^ 0xb);
                firstChars[11] = (char) (firstChars[3] ^ 0x15);
                firstChars[12] = (char) (firstChars[3] ^ 4);
                firstChars[0] = (char) (firstChars[6] ^ 0);
                firstChars[8] = (char) (firstChars[3] ^ 0xc);
                firstChars[13] = (char) (firstChars[7] ^ 0x1b);
                firstChars[10] = (char) (firstChars[11] ^ 0x1c);
                String first = new String(firstChars).intern();
                char[] secondChars = new char[4];
                secondChars[0] = (char) (0x2573 ^ 0x251d);
                secondChars[2] = (char) (secondChars[0] ^ 0);
                secondChars[3] = (char) (secondChars[0] ^ 0xb);
                secondChars[1] = (char) (secondChars[3] ^ 0xa);
                String second = new String(secondChars).intern();
                char[] thirdChars = new char[6];
                thirdChars[5] = (char) (0x7a69 ^ 0x7a07);
                thirdChars[3] = (char) (thirdChars[5] ^ 0xd);
                thirdChars[4] = (char) (thirdChars[3] ^ 2);
                thirdChars[0] = (char) (thirdChars[4] ^ 0x30);
                thirdChars[1] = (char) (thirdChars[0] ^ 3);
                thirdChars[2] = (char) (thirdChars[3] ^ 0x30);
                BackgroundTasks.dispatchInBackgroundWithArgs(first, second, new String(thirdChars).intern());
                EChequeInputFragment.this.openQrScanner();
            }
        });
    }
}
