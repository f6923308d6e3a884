package com.brilalix.com.fragment.ewallet;

import android.support.v4.util.LongSparseArray;
import android.view.View;
import android.widget.EditText;
import com.brilalix.com.R;
import com.brilalix.com.data.ECheque;
import com.brilalix.com.data.JsonResultData;
import com.brilalix.com.data.MerchantData;
import com.brilalix.com.fragment.AlertOkFragment;
import com.brilalix.com.tools.FileFromIntent;
import com.brilalix.com.util.Logger2;
import com.ixdario.uaf.offlineauth.md;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class EChequeInputFragment extends EChequeDetailFragment {

	private final String cachedKey;

	protected ChequeListLoader pendingLookupTask;
	EChequeQRCodeScanFragment qrCodeScanFragment;
	private LongSparseArray<ECheque> chequesById = null;
	AlertOkFragment alertFragment;

	private final Type merchantListType = new md<JsonResultData<List<MerchantData>>>() {
	}.getType();

	/**
	 * These maps are keyed by the text shown in the spinners, and they are read back via
	 * getSelectedItem().toString(). LinkedHashMap keeps insertion order.
	 */
	LinkedHashMap<String, MerchantData> merchantDataMap = new LinkedHashMap<String, MerchantData>();
	LinkedHashMap<String, MerchantData.Merchant> merchants = new LinkedHashMap<String, MerchantData.Merchant>();
	LinkedHashMap<String, MerchantData.BillType> billTypeMap = new LinkedHashMap<String, MerchantData.BillType>();

	String merchantCode = null;

	String billTypeCode = null;
	String paymentAmount = null;

	private boolean firstLoad = true;

	private FileFromIntent intentFile;
	protected List<ChequeDetailTask> uploadTasks;
	protected List<UploadTask> tasks;
	protected List<ChequeListTask> uploadTasks2;
	private boolean hideInputs;

	public EChequeInputFragment(FileFromIntent file) {
		super();
		// Each character is derived from one set earlier, so the assignment order here is
		// required.
		char[] keyChars = new char[20];
		keyChars[3] = (char) (0x47a ^ 0x41f);
		keyChars[18] = (char) (keyChars[3] ^ 0xb);
		keyChars[5] = (char) (keyChars[18] ^ 0x1b);
		keyChars[4] = (char) (keyChars[5] ^ 4);
		keyChars[13] = (char) (keyChars[18] ^ 0x1c);
		keyChars[10] = (char) (keyChars[4] ^ 4);
		keyChars[2] = (char) (keyChars[5] ^ 0x1d);
		keyChars[12] = (char) (keyChars[5] ^ 0x33);
		keyChars[15] = (char) (keyChars[4] ^ 0x16);
		keyChars[9] = (char) (keyChars[10] ^ 5);
		keyChars[16] = (char) (keyChars[12] ^ 0x2b);
		keyChars[6] = (char) (keyChars[18] ^ 0xb);
		keyChars[17] = (char) (keyChars[4] ^ 0x14);
		keyChars[7] = (char) (keyChars[6] ^ 0x2c);
		keyChars[19] = (char) (keyChars[3] ^ 0x11);
		keyChars[11] = (char) (keyChars[5] ^ 1);
		keyChars[14] = (char) (keyChars[5] ^ 0x14);
		keyChars[8] = (char) (keyChars[5] ^ 0x1b);
		keyChars[1] = (char) (keyChars[13] ^ 0x31);
		keyChars[0] = (char) (keyChars[9] ^ 0x35);
		cachedKey = new String(keyChars).intern();
		// New instances start on the deposit tab; getPageType() and the submit handler read
		// tabType.
		setTabType(EChequeTabType.DEPOSIT);
		intentFile = (file == null) ? null : file;

		// The task lists are created before InitTask is started, so they are non-null by the time
		// it runs.
		uploadTasks = new ArrayList<ChequeDetailTask>();
		tasks = new ArrayList<UploadTask>();

		uploadTasks2 = new ArrayList<ChequeListTask>();
		hideInputs = false;
		new InitTask(getHomeActivity()).executeParallel();

	}

	@Override
	EChequePageType getPageType() {
		return EChequePageType.INPUT;
	}

	@Override
	EChequeBasePage createPageHolder(View view) {
		// The page holder's right button submits and its left button resets.
		return new EChequeBasePage(view, getPageType()) {

			@Override
			public void onRightButtonClick() {
				// An invalid receipt choice shows the email error and submits nothing.
				if (isReceiptValid()) {
					if (hasMerchants()) {
						collectInputFields();
					}
					emailErrorMsg.setVisibility(View.GONE);
					ArrayList<ECheque> cheques = getCheques();
					ArrayList<Long> eChequeFileIDs = new ArrayList<Long>();
					for (ECheque eCheque : cheques) {
						// A cheque without a file id is recorded as -1, so the list keeps one
						// entry per cheque.
						eChequeFileIDs
								.add((eCheque.geteChequeFileId() == null) ? -1
										: eCheque.geteChequeFileId());
					}
					// The deposit tab looks up by account number. The bill tab looks up by
					// merchant type, merchant, bill type and demand note number, each resolved
					// from spinner text to a code.
					if (tabType == EChequeTabType.DEPOSIT) {
						pendingLookupTask = new ChequeListLoader(
								getHomeActivity(), accountInput.getText()
										.toString(), getReceiptEmail());

					} else if (tabType == EChequeTabType.BILL) {

						String merchantType = null;
						if (merchantDataMap.containsKey(merchantTypeSpinner
								.getSelectedItem().toString())) {
							// The spinner text is a display label; the request needs the item's
							// code.
							merchantType = merchantDataMap.get(
									merchantTypeSpinner.getSelectedItem()
											.toString()).getCode();
						}

						String merchantName = null;
						if (merchants.containsKey(merchantNameSpinner
								.getSelectedItem().toString())) {
							merchantName = merchants.get(
									merchantNameSpinner.getSelectedItem()
											.toString()).getCode();
						}

						String billType = null;
						// The bill type is "" when the demand note type spinner is absent or
						// hidden, or when no bill types are loaded. It stays null when the spinner
						// is visible but its text is not a key in billTypeMap.
						if (demandNoteTypeSpinner != null
								&& demandNoteTypeSpinner.getVisibility() == View.VISIBLE
								&& billTypeMap != null
								&& billTypeMap.size() > 0) {
							if (billTypeMap.containsKey(demandNoteTypeSpinner
									.getSelectedItem().toString())) {
								billType = billTypeMap.get(demandNoteTypeSpinner
										.getSelectedItem().toString()).getCode();
							}
						} else {
							billType = "";
						}

						String demandNoteNumber = null;

						if (demandNoteNumberInput != null) {
							demandNoteNumberInput.getText();
							demandNoteNumber = demandNoteNumberInput.getText()
									.toString();
						}

						// If any bill field is null or empty, a diagnostic line is logged, but the
						// request below is still built with these same values.
						if (merchantType == null || merchantName == null
								|| billType == null || demandNoteNumber == null
								|| "".equals(merchantType)
								|| "".equals(merchantName)
								|| "".equals(billType)
								|| "".equals(demandNoteNumber)) {
							// Each character is derived from one assigned earlier in the same
							// array, so these assignments must keep their order.
							char[] tagChars = new char[20];
							tagChars[3] = (char) (0x1e3e ^ 0x1e5b);
							tagChars[9] = (char) (tagChars[3] ^ 0x15);
							tagChars[0] = (char) (tagChars[3] ^ 0x20);
							tagChars[6] = (char) (tagChars[3] ^ 0);
							tagChars[7] = (char) (tagChars[6] ^ 0x2c);
							tagChars[11] = (char) (tagChars[0] ^ 0x31);
							tagChars[16] = (char) (tagChars[0] ^ 0x28);
							tagChars[14] = (char) (tagChars[11] ^ 0x15);
							tagChars[15] = (char) (tagChars[16] ^ 0xa);
							tagChars[10] = (char) (tagChars[11] ^ 1);
							tagChars[4] = (char) (tagChars[0] ^ 0x34);
							tagChars[12] = (char) (tagChars[9] ^ 0x36);
							tagChars[8] = (char) (tagChars[16] ^ 3);
							tagChars[1] = (char) (tagChars[6] ^ 0x26);
							tagChars[19] = (char) (tagChars[14] ^ 0x15);
							tagChars[17] = (char) (tagChars[3] ^ 0);
							tagChars[18] = (char) (tagChars[6] ^ 0xb);
							tagChars[2] = (char) (tagChars[6] ^ 0xd);
							tagChars[5] = (char) (tagChars[1] ^ 0x36);
							tagChars[13] = (char) (tagChars[1] ^ 0x31);
							String logTag = new String(tagChars).intern();

							// The same ordering rule applies here: every entry except the first
							// reads an entry already set.
							char[] prefixChars = new char[56];
							prefixChars[8] = (char) (0xb9 ^ 0xde);
							prefixChars[23] = (char) (prefixChars[8] ^ 0x13);
							prefixChars[34] = (char) (prefixChars[8] ^ 6);
							prefixChars[5] = (char) (prefixChars[34] ^ 0x41);
							prefixChars[39] = (char) (prefixChars[23] ^ 0x19);
							prefixChars[31] = (char) (prefixChars[23] ^ 0x11);
							prefixChars[11] = (char) (prefixChars[5] ^ 0x45);
							prefixChars[6] = (char) (prefixChars[8] ^ 0xb);
							prefixChars[53] = (char) (prefixChars[39] ^ 8);
							prefixChars[43] = (char) (prefixChars[23] ^ 0x1c);
							prefixChars[10] = (char) (prefixChars[39] ^ 0xf);
							prefixChars[4] = (char) (prefixChars[6] ^ 0x18);
							prefixChars[48] = (char) (prefixChars[5] ^ 0x41);
							prefixChars[41] = (char) (prefixChars[53] ^ 0x17);
							prefixChars[35] = (char) (prefixChars[39] ^ 0x1e);
							prefixChars[40] = (char) (prefixChars[10] ^ 7);
							prefixChars[37] = (char) (prefixChars[41] ^ 0x48);
							prefixChars[46] = (char) (prefixChars[11] ^ 0x11);
							prefixChars[32] = (char) (prefixChars[4] ^ 7);
							prefixChars[54] = (char) (prefixChars[37] ^ 0x17);
							prefixChars[16] = (char) (prefixChars[11] ^ 0x45);
							prefixChars[15] = (char) (prefixChars[11] ^ 0);
							prefixChars[12] = (char) (prefixChars[15] ^ 3);
							prefixChars[1] = (char) (prefixChars[46] ^ 6);
							prefixChars[44] = (char) (prefixChars[5] ^ 0x41);
							prefixChars[28] = (char) (prefixChars[5] ^ 0x45);
							prefixChars[19] = (char) (prefixChars[43] ^ 4);
							prefixChars[38] = (char) (prefixChars[6] ^ 0x4c);
							prefixChars[45] = (char) (prefixChars[46] ^ 0x1a);
							prefixChars[13] = (char) (prefixChars[31] ^ 0xa);
							prefixChars[24] = (char) (prefixChars[4] ^ 0x11);
							prefixChars[30] = (char) (prefixChars[10] ^ 0x17);
							prefixChars[25] = (char) (prefixChars[34] ^ 0x24);
							prefixChars[2] = (char) (prefixChars[12] ^ 0xf);
							prefixChars[0] = (char) (prefixChars[23] ^ 4);
							prefixChars[36] = (char) (prefixChars[35] ^ 0x18);
							prefixChars[33] = (char) (prefixChars[38] ^ 0x74);
							prefixChars[9] = (char) (prefixChars[41] ^ 0x52);
							prefixChars[20] = (char) (prefixChars[39] ^ 4);
							prefixChars[3] = (char) (prefixChars[23] ^ 0x1a);
							prefixChars[49] = (char) (prefixChars[33] ^ 0x20);
							prefixChars[26] = (char) (prefixChars[12] ^ 0x25);
							prefixChars[47] = (char) (prefixChars[2] ^ 0x2a);
							prefixChars[51] = (char) (prefixChars[3] ^ 1);
							prefixChars[17] = (char) (prefixChars[40] ^ 0x33);
							prefixChars[14] = (char) (prefixChars[31] ^ 0x17);
							prefixChars[42] = (char) (prefixChars[28] ^ 6);
							prefixChars[18] = (char) (prefixChars[2] ^ 8);
							prefixChars[21] = (char) (prefixChars[32] ^ 0x17);
							prefixChars[50] = (char) (prefixChars[40] ^ 0x26);
							prefixChars[52] = (char) (prefixChars[38] ^ 0x44);
							prefixChars[22] = (char) (prefixChars[11] ^ 4);
							prefixChars[7] = (char) (prefixChars[4] ^ 0x1b);
							prefixChars[29] = (char) (prefixChars[23] ^ 5);
							prefixChars[55] = (char) (prefixChars[7] ^ 0x51);
							prefixChars[27] = (char) (prefixChars[22] ^ 9);
							String prefix = new String(prefixChars).intern();

							String merchantTypeText;
							// A null value is logged as a fixed four-character placeholder, while
							// an empty string is logged as it is.
							if (merchantType == null) {
								char[] nullChars = new char[4];
								nullChars[1] = (char) (0xffffd9ab ^ 0xffffd9de);
								nullChars[2] = (char) (nullChars[1] ^ 0x19);
								nullChars[3] = (char) (nullChars[1] ^ 0x19);
								nullChars[0] = (char) (nullChars[1] ^ 0x1b);
								merchantTypeText = new String(nullChars).intern();
							} else {
								merchantTypeText = merchantType;
							}

							char[] merchantNameLabelChars = new char[16];
							merchantNameLabelChars[8] = (char) (0xffff88dd ^ 0xffff88b3);
							merchantNameLabelChars[15] = (char) (merchantNameLabelChars[8] ^ 0x50);
							merchantNameLabelChars[1] = (char) (merchantNameLabelChars[8] ^ 0x4e);
							merchantNameLabelChars[6] = (char) (merchantNameLabelChars[1] ^ 0x48);
							merchantNameLabelChars[9] = (char) (merchantNameLabelChars[6] ^ 0x1c);
							merchantNameLabelChars[0] = (char) (merchantNameLabelChars[9] ^ 0x4f);
							merchantNameLabelChars[12] = (char) (merchantNameLabelChars[0] ^ 0x5f);
							merchantNameLabelChars[14] = (char) (merchantNameLabelChars[1] ^ 0xd);
							merchantNameLabelChars[13] = (char) (merchantNameLabelChars[14] ^ 0x48);
							merchantNameLabelChars[4] = (char) (merchantNameLabelChars[13] ^ 0x17);
							merchantNameLabelChars[2] = (char) (merchantNameLabelChars[6] ^ 5);
							merchantNameLabelChars[5] = (char) (merchantNameLabelChars[14] ^ 0x4e);
							merchantNameLabelChars[11] = (char) (merchantNameLabelChars[6] ^ 7);
							merchantNameLabelChars[10] = (char) (merchantNameLabelChars[15] ^ 0x7d);
							merchantNameLabelChars[3] = (char) (merchantNameLabelChars[9] ^ 0x11);
							merchantNameLabelChars[7] = (char) (merchantNameLabelChars[10] ^ 0x22);
							String merchantNameLabel = new String(merchantNameLabelChars).intern();

							String merchantNameText;
							if (merchantName == null) {
								char[] nullChars = new char[4];
								nullChars[2] = (char) (0x4c25 ^ 0x4c49);
								nullChars[0] = (char) (nullChars[2] ^ 2);
								nullChars[3] = (char) (nullChars[2] ^ 0);
								nullChars[1] = (char) (nullChars[3] ^ 0x19);
								merchantNameText = new String(nullChars).intern();
							} else {
								merchantNameText = merchantName;
							}

							char[] billTypeLabelChars = new char[12];
							billTypeLabelChars[3] = (char) (0xffffd1b7 ^ 0xffffd1de);
							billTypeLabelChars[2] = (char) (billTypeLabelChars[3] ^ 0xb);
							billTypeLabelChars[7] = (char) (billTypeLabelChars[3] ^ 0x10);
							billTypeLabelChars[1] = (char) (billTypeLabelChars[7] ^ 0x59);
							billTypeLabelChars[8] = (char) (billTypeLabelChars[2] ^ 0x12);
							billTypeLabelChars[10] = (char) (billTypeLabelChars[1] ^ 0xd);
							billTypeLabelChars[6] = (char) (billTypeLabelChars[8] ^ 0x24);
							billTypeLabelChars[11] = (char) (billTypeLabelChars[6] ^ 0x6a);
							billTypeLabelChars[5] = (char) (billTypeLabelChars[7] ^ 0x15);
							billTypeLabelChars[4] = (char) (billTypeLabelChars[1] ^ 0x4c);
							billTypeLabelChars[0] = (char) (billTypeLabelChars[11] ^ 5);
							billTypeLabelChars[9] = (char) (billTypeLabelChars[10] ^ 0x48);
							String billTypeLabel = new String(billTypeLabelChars).intern();

							String billTypeText;
							if (billType == null) {
								char[] nullChars = new char[4];
								nullChars[1] = (char) (0x748c ^ 0x74f9);
								nullChars[2] = (char) (nullChars[1] ^ 0x19);
								nullChars[3] = (char) (nullChars[2] ^ 0);
								nullChars[0] = (char) (nullChars[2] ^ 2);
								billTypeText = new String(nullChars).intern();
							} else {
								billTypeText = billType;
							}

							char[] demandNoteLabelChars = new char[15];
							demandNoteLabelChars[5] = (char) (0x6c55 ^ 0x6c36);
							demandNoteLabelChars[0] = (char) (demandNoteLabelChars[5] ^ 0x58);
							demandNoteLabelChars[10] = (char) (demandNoteLabelChars[5] ^ 0x31);
							demandNoteLabelChars[7] = (char) (demandNoteLabelChars[5] ^ 2);
							demandNoteLabelChars[6] = (char) (demandNoteLabelChars[5] ^ 0xb);
							demandNoteLabelChars[11] = (char) (demandNoteLabelChars[0] ^ 0x5e);
							demandNoteLabelChars[3] = (char) (demandNoteLabelChars[0] ^ 0x5e);
							demandNoteLabelChars[9] = (char) (demandNoteLabelChars[0] ^ 0x4f);
							demandNoteLabelChars[14] = (char) (demandNoteLabelChars[3] ^ 0x5b);
							demandNoteLabelChars[8] = (char) (demandNoteLabelChars[6] ^ 6);
							demandNoteLabelChars[1] = (char) (demandNoteLabelChars[5] ^ 0x43);
							demandNoteLabelChars[12] = (char) (demandNoteLabelChars[3] ^ 3);
							demandNoteLabelChars[2] = (char) (demandNoteLabelChars[5] ^ 0xe);
							demandNoteLabelChars[4] = (char) (demandNoteLabelChars[8] ^ 0x1c);
							demandNoteLabelChars[13] = (char) (demandNoteLabelChars[6] ^ 0x45);
							String demandNoteLabel = new String(demandNoteLabelChars).intern();

							String demandNoteText;
							if (demandNoteNumber == null) {
								char[] nullChars = new char[4];
								nullChars[2] = (char) (0xffffa30f ^ 0xffffa363);
								nullChars[0] = (char) (nullChars[2] ^ 2);
								nullChars[3] = (char) (nullChars[0] ^ 2);
								nullChars[1] = (char) (nullChars[3] ^ 0x19);
								demandNoteText = new String(nullChars).intern();
							} else {
								demandNoteText = demandNoteNumber;
							}

							Logger2.log(logTag, prefix + merchantTypeText
									+ merchantNameLabel + merchantNameText
									+ billTypeLabel + billTypeText
									+ demandNoteLabel + demandNoteText);
						}
						pendingLookupTask = new ChequeListLoader(
								getHomeActivity(), merchantType, merchantName,
								billType, demandNoteNumber, getReceiptEmail());

					}
					// The loader is only run when a tab branch above has assigned it.
					if (pendingLookupTask != null) {
						pendingLookupTask.withDialog().executeParallel();
					}
				} else {
					emailErrorMsg.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onLeftButtonClick() {
				// This clears state first, then calls onChequesChanged so the submit button is
				// re-evaluated against the empty form.
				clearInputs();
				clearCheques();
				showCheques(true);
				updateTotals();
				onChequesChanged();
				performDefaultTabClick();
				resetCounts();
				// The receipt choice falls back to "no receipt", which isReceiptValid() always
				// accepts.
				receiptGroup.check(R.id.rb_no_receipt);
			}

			@Override
			public String getRightButtonText() {
				return getString(R.string.label_submit);
			}

			@Override
			public String getLeftButtonText() {
				return getString(R.string.label_reset);
			}
		};
	}

	protected void resetCounts() {
		emailErrorMsg.setVisibility(View.GONE);
		accountErrorMsg.setVisibility(View.GONE);
		demandNoteNumberErrorMsg.setVisibility(View.GONE);

		// The add button shows only when more than one merchant category is loaded; a null map
		// hides it.
		setAddButtonVisible(merchantDataMap == null ? false
				: merchantDataMap.size() > 1);
	}

	protected void performDefaultTabClick() {

		if (merchantTypeSpinner != null) {
			// Selecting index 0 returns the merchant type to its first entry; this is skipped
			// before the spinner exists.
			merchantTypeSpinner.setSelection(0);
		}
	}

	protected void clearInputs() {

		if (accountInput != null) {
			accountInput.setText(new String(new char[] {}).intern());
		}

		if (emailInput != null) {
			emailInput.setText(new String(new char[] {}).intern());
		}

		if (demandNoteNumberInput != null) {
			demandNoteNumberInput.setText(new String(new char[] {}).intern());
		}

	}

	/**
	 * Only 13, 14 or 16 characters are accepted. For example, a 14-character account passes and a
	 * 15-character one fails. The content is not checked.
	 */
	private boolean isValidNumberLength() {
		String accountNumber = accountInput.getText().toString();
		int length = accountNumber.length();
		return length == 13 || length == 14 || length == 16;
	}

	/**
	 * Maps are keyed by spinner display text. With two or more adapter entries a selection is
	 * required; with fewer, a non-empty backing map is enough. A GONE demand note type spinner
	 * skips the bill type check, but an INVISIBLE one still goes through the adapter check.
	 */
	private boolean isBillSelectionValid() {
		return merchantTypeSpinner.getSelectedItem() != null
				&& merchantNameSpinner.getSelectedItem() != null
				&& !new String(new char[] {}).intern().equals(
						merchantNameSpinner.getSelectedItem().toString())
				&& !new String(new char[] {}).intern().equals(
						merchantNameSpinner.getSelectedItem().toString())
				&& (demandNoteTypeSpinner.getVisibility() != View.VISIBLE || demandNoteTypeSpinner
						.getSelectedItem() != null)
				&& merchantDataMap != null
				&& merchantDataMap.size() != 0
				&& getSpinnerAdapter(merchantTypeSpinner).getCount() >= 1
				&& getSpinnerAdapter(merchantTypeSpinner).getSelection() != null
				&& demandNoteNumberInput != null
				&& demandNoteNumberInput.getText() != null
				&& !new String(new char[] {}).intern().equals(
						demandNoteNumberInput.getText().toString())
				&& (getSpinnerAdapter(merchantNameSpinner).getCount() >= 2 ? (getSpinnerAdapter(
						merchantNameSpinner).getSelection() != null)
						: merchants != null && merchants.size() > 0)
				&& (demandNoteTypeSpinner.getVisibility() == View.GONE ? true
						: (getSpinnerAdapter(demandNoteTypeSpinner).getCount() >= 2 ? (getSpinnerAdapter(
								demandNoteTypeSpinner).getSelection() != null)
								: billTypeMap != null
										&& billTypeMap.size() > 0));
	}

	/**
	 * This returns null when no receipt is wanted, so the loader gets no email address.
	 */
	private String getReceiptEmail() {
		return receiptGroup.getCheckedRadioButtonId() == R.id.rb_no_receipt ? null
				: emailInput.getText().toString();
	}

	/**
	 * Any checked id other than the two receipt options, including none, counts as invalid.
	 */
	private boolean isReceiptValid() {
		boolean valid = false;
		if (receiptGroup.getCheckedRadioButtonId() == R.id.rb_no_receipt) {
			valid = true;
		} else if (receiptGroup.getCheckedRadioButtonId() == R.id.rb_through_email) {
			// The address must be non-empty and pass isValidFormat.
			valid = emailInput != null
					&& emailInput.getText() != null
					&& !emailInput.getText().toString()
							.equals(new String(new char[] {}).intern())
					&& isValidFormat(emailInput.getText().toString());
		}
		return valid;
	}

	/**
	 * The form is complete only when at least one cheque exists, every cheque has a result code
	 * other than null or -1, the tab-specific input passes, and the receipt choice is valid. An
	 * empty cheque list is never complete.
	 */
	private boolean isFormComplete() {

		boolean complete = getCheques() != null && getCheques().size() != 0;
		if (complete) {
			boolean chequesComplete = true;
			for (ECheque cheque : getCheques()) {
				// A result code of -1 counts the same as a missing one.
				chequesComplete = chequesComplete && cheque.getResultCode() != null
						&& cheque.getResultCode() != -1;
			}
			complete = chequesComplete;
		}
		// The tab-specific and receipt checks are skipped once the cheque check has failed.
		complete = complete
				&& (tabType == EChequeTabType.DEPOSIT ? isValidNumberLength()
						: isBillSelectionValid()) && isReceiptValid();
		return complete;
	}

	@Override
	protected void onChequesChanged() {
		// The submit button is enabled only while isFormComplete() holds, and this is re-checked
		// after every cheque change.
		pageHolder.setRightButtonEnabled(isFormComplete());
	}

}
