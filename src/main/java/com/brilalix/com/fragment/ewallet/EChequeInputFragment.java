/*
 * Runs the e-cheque input page. The user picks the deposit or bill tab and enters either an
 * account number or a merchant type, merchant, bill type and demand note number, by hand or from a
 * QR code. The user also chooses whether an email receipt is wanted, then submits the cheques
 * already on the page. Submit runs a ChequeListLoader; its reply fills an EChequeSummary and,
 * going by each cheque's result code, opens the confirmation page, asks about duplicates, or keeps
 * the user here with errors shown. The three merchant spinners are filled from a cached merchant
 * list once a file listener reports a finished download, and the codes stored on them are saved by
 * collectInputFields and restored in onActivityCreated. UploadTask, ChequeDetailTask and
 * ChequeListTask register themselves in the fragment's task lists, which onDestroy cancels.
 */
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
import com.google.gson.reflect.TypeToken;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.RadioGroup;
import com.brilalix.com.HomeActivity;
import com.brilalix.com.util.BackgroundTasks;
import com.brilalix.com.util.Utils;
import java.util.regex.Pattern;
import android.os.Handler;
import android.widget.AdapterView;
import android.widget.Spinner;
import com.brilalix.com.manager.DataManager;
import android.support.v4.app.FragmentManager;
import com.brilalix.com.fragment.BaseFragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.Toast;
import com.brilalix.com.manager.FileDownloader;
import com.brilalix.com.util.QrDecodeTask;
import com.google.zxing.Result;
import android.net.Uri;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import com.brilalix.com.ManagedAsyncTask;
import java.util.HashMap;
import org.json.JSONException;
import org.json.JSONObject;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import org.json.JSONArray;
import com.brilalix.com.fragment.AlertDialogFragment;
import java.util.TreeMap;
import com.brilalix.com.AppConfig;
import java.io.InputStream;
import android.text.Html;
import java.util.regex.Matcher;
import com.brilalix.com.data.ECheque.UploadStatus;
import com.brilalix.com.util.Logger;

/**
 * Input page of the e-cheque flow. Its bottom bar submits or resets, two tabs swap the deposit and
 * bill input layouts, and three linked spinners (merchant type, merchant, demand note type) each
 * rebuild from the selection before them. Submit's enabled state is recomputed by onChequesChanged
 * after edits, focus changes and radio changes.
 */
public class EChequeInputFragment extends EChequeDetailFragment {

	/**
	 * Assigned once in the constructor from a 20-character table and interned; no other line in
	 * this class writes it.
	 */
	private final String cachedKey;

	/**
	 * Last loader started by the Submit button, kept so onDestroy can cancel it. A second Submit
	 * replaces the reference without cancelling the earlier loader.
	 */
	protected ChequeListLoader pendingLookupTask;
	/**
	 * Scanner opened by createQrScanFragment. dismissQrScanFragment pops the back stack only while
	 * this is set and then clears it, so a second dismiss does nothing.
	 */
	EChequeQRCodeScanFragment qrCodeScanFragment;
	/**
	 * Reply cheques whose result code was -1 or 1, keyed by cheque id. refresh2 swaps them into
	 * the page's list and then sets the map back to null. Null means nothing is waiting to be
	 * merged.
	 */
	private LongSparseArray<ECheque> chequesById = null;
	/**
	 * The no-camera alert, held so that openQrScanner can dismiss a still-visible earlier copy
	 * before it shows a new one.
	 */
	AlertOkFragment alertFragment;

	/**
	 * Gson type for the cached merchant reply, handed to DataManager.getJsonResult in
	 * fetchMerchants. The anonymous TypeToken subclass keeps the nested generic arguments, which
	 * erasure would otherwise lose.
	 */
	private final Type merchantListType = new TypeToken<JsonResultData<List<MerchantData>>>() {
	}.getType();

	/**
	 * Merchant types keyed by String.valueOf of each entry, in the order fetchMerchants returned
	 * them; setupSpinners clears and refills it. Lookups here use the spinner's selected item
	 * text, which the adapter's getItem turns into the entry's name.
	 */
	LinkedHashMap<String, MerchantData> merchantDataMap = new LinkedHashMap<String, MerchantData>();
	/**
	 * Merchants of the currently selected type. getMerchantsOf rebuilds it, and it is reassigned
	 * whenever this class changes the type selection.
	 */
	LinkedHashMap<String, MerchantData.Merchant> merchants = new LinkedHashMap<String, MerchantData.Merchant>();
	/**
	 * Bill types of the selected merchant, rebuilt by findBillTypes. Whether it is empty decides
	 * if the demand-note-type spinner is enabled and if isBillSelectionValid requires a bill type.
	 */
	LinkedHashMap<String, MerchantData.BillType> billTypeMap = new LinkedHashMap<String, MerchantData.BillType>();

	/**
	 * Code stored on the merchant-type adapter, saved by collectInputFields. A non-null value
	 * makes onActivityCreated restore the spinners and then reset all three saved codes to null.
	 */
	String merchantCode = null;

	/**
	 * Holds the code stored on the merchant-name adapter, not on a bill-type adapter. It is saved
	 * and cleared together with merchantCode.
	 */
	String billTypeCode = null;
	/**
	 * Holds the code stored on the demand-note-type adapter. onActivityCreated selects the
	 * matching row and then sets it back to null.
	 */
	String paymentAmount = null;

	/**
	 * True until the first refresh2. updateButtons dispatches its background event only while this
	 * holds.
	 */
	private boolean firstLoad = true;

	/**
	 * File handed in at construction. initPage passes it to HomeActivity.handleIntentFile once and
	 * nulls it, so a later initPage does not handle it again.
	 */
	private FileFromIntent intentFile;
	/**
	 * ChequeDetailTask instances add themselves in prepare. onDestroy cancels every non-null
	 * entry; entries are not removed when a task ends.
	 */
	protected List<ChequeDetailTask> uploadTasks;
	/**
	 * UploadTask instances add themselves in prepare while the list is below
	 * DataManager.maxChequeCount, so the size caps the cheques one page can take. Reset clears the
	 * list without cancelling the tasks, and onDestroy cancels what remains.
	 */
	protected List<UploadTask> tasks;
	/**
	 * ChequeListTask instances add themselves in prepare and remove themselves after
	 * onPostExecute14 or onCancelled, so this list holds only tasks still in flight.
	 */
	protected List<ChequeListTask> uploadTasks2;
	/**
	 * Set when a list reply carries result code 2. refresh2 then hides the account error instead
	 * of restoring it. Any edit that a pattern watcher accepts clears it again.
	 */
	private boolean hideInputs;

	/**
	 * Stores state and starts work that needs no view: the key table, the deposit tab as default,
	 * empty task lists and an InitTask. Views are wired later in initPage. A null file means there
	 * is no intent file to hand over.
	 */
	public EChequeInputFragment(FileFromIntent file) {
		super();
		// Each slot is either a constant XOR pair or an earlier slot XOR a mask, so these
		// assignments must keep their order. Slot 3 is the root; slot 18 reads slot 3 and slot 5
		// reads slot 18, for example.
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
		// Deposit is the starting tab; initListeners also marks the deposit tab view as selected
		// to match this.
		setTabType(EChequeTabType.DEPOSIT);
		intentFile = (file == null) ? null : file;

		// The three task lists are created before any task can run prepare and add itself, and no
		// line in this class reassigns them afterwards.
		uploadTasks = new ArrayList<ChequeDetailTask>();
		tasks = new ArrayList<UploadTask>();

		uploadTasks2 = new ArrayList<ChequeListTask>();
		hideInputs = false;
		// An InitTask starts now and again on every refresh2. Its only visible effect is turning
		// remark3 red when the stored settings call for it.
		new InitTask(getHomeActivity()).executeParallel();

	}

	/**
	 * INPUT is the page type given to the page holder, and onDestroy removes the INPUT page
	 * fragments.
	 */
	@Override
	EChequePageType getPageType() {
		return EChequePageType.INPUT;
	}

	/**
	 * Builds the bottom bar for this page. The right button submits the form and the left button
	 * resets it; both captions come from string resources.
	 */
	@Override
	EChequeBasePage createPageHolder(View view) {
		return new EChequeBasePage(view, getPageType()) {

			// Submit checks the receipt choice, saves the spinner codes when merchants exist, and
			// then builds a ChequeListLoader for the active tab and runs it with a progress
			// dialog. When the receipt choice is invalid, nothing is sent and the email error is
			// shown instead.
			@Override
			public void onRightButtonClick() {
				if (isReceiptValid()) {
					// Codes are saved only when a merchant list is cached, because
					// collectInputFields reads the adapters of the merchant spinners.
					if (hasMerchants()) {
						collectInputFields();
					}
					// Clears an earlier email error once the receipt choice has passed.
					emailErrorMsg.setVisibility(View.GONE);
					ArrayList<ECheque> cheques = getCheques();
					ArrayList<Long> eChequeFileIDs = new ArrayList<Long>();
					for (ECheque eCheque : cheques) {
						eChequeFileIDs
								.add((eCheque.geteChequeFileId() == null) ? -1
										: eCheque.geteChequeFileId());
					}
					// Deposit sends the account field as the single request parameter and the
					// receipt email (null for no receipt) as the loader's accountKey. An empty
					// account field leaves the loader without parameters, so its prepare step
					// cancels the run.
					if (tabType == EChequeTabType.DEPOSIT) {
						pendingLookupTask = new ChequeListLoader(
								getHomeActivity(), accountInput.getText()
										.toString(), getReceiptEmail());

					} else if (tabType == EChequeTabType.BILL) {

						// Maps each spinner's selected text back to a code through the matching
						// map. Text that is not a key in the map leaves the value null.
						String merchantType = null;
						if (merchantDataMap.containsKey(merchantTypeSpinner
								.getSelectedItem().toString())) {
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

						// A bill type is looked up only when the type spinner is visible and bill
						// types exist. Otherwise an empty code is sent, which a merchant without
						// bill types needs.
						String billType = null;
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

						// The demand note number stays null only when the field view itself is
						// missing.
						if (demandNoteNumberInput != null) {
							demandNoteNumberInput.getText();
							demandNoteNumber = demandNoteNumberInput.getText()
									.toString();
						}

						// An incomplete bill selection is only logged, with each null shown as a
						// fixed text. The loader below is still created and run with whatever
						// values are present.
						if (merchantType == null || merchantName == null
								|| billType == null || demandNoteNumber == null
								|| "".equals(merchantType)
								|| "".equals(merchantName)
								|| "".equals(billType)
								|| "".equals(demandNoteNumber)) {
							// Log tag of 20 characters, built on every incomplete submit by
							// chained XORs rooted at slot 3.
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

							// Prefix of 56 characters that opens the log line; the merchant type
							// value follows it.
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
							// A null merchant type is written as a fixed 4-character text so the
							// log line keeps its shape.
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

							// Label of 16 characters placed between the merchant type and merchant
							// name values.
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

							// Label of 12 characters placed before the bill type value.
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

							// Label of 15 characters placed before the demand note number.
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

							// Order of the line: prefix, merchant type, name label, merchant name,
							// bill label, bill type, note label, note number.
							Logger2.log(logTag, prefix + merchantTypeText
									+ merchantNameLabel + merchantNameText
									+ billTypeLabel + billTypeText
									+ demandNoteLabel + demandNoteText);
						}
						// The six-argument constructor puts its first four values into four
						// request parameters, turning each null into an empty string, and takes
						// the receipt email as accountKey. Its params map is never null, so
						// prepare never cancels this loader.
						pendingLookupTask = new ChequeListLoader(
								getHomeActivity(), merchantType, merchantName,
								billType, demandNoteNumber, getReceiptEmail());

					}
					// Null only when tabType is neither deposit nor bill; in that case nothing is
					// sent.
					if (pendingLookupTask != null) {
						pendingLookupTask.withDialog().executeParallel();
					}
				} else {
					// Invalid receipt choice: the email error is shown and nothing is sent.
					emailErrorMsg.setVisibility(View.VISIBLE);
				}
			}

			// Reset empties the fields and the cheque list, forgets upload tasks, refreshes totals
			// and Submit, returns the type spinner to row 0, hides errors and switches back to no
			// receipt. Checking the no-receipt radio last fires the receipt listener, which
			// disables the email field and checks Submit again with the final state.
			@Override
			public void onLeftButtonClick() {
				clearInputs();
				clearCheques();
				// Only empties the list; upload tasks that are already running are not cancelled
				// here.
				tasks.clear();
				showCheques(true);
				updateTotals();
				onChequesChanged();
				performDefaultTabClick();
				resetCounts();
				// Goes through the radio listener set in initPage, so statusCode becomes 1 and
				// Submit is checked again.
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

	/**
	 * Hides the three error messages and shows the add button only when more than one merchant
	 * type is loaded. One type hides it, two types show it, and a null map hides it.
	 */
	protected void resetCounts() {
		emailErrorMsg.setVisibility(View.GONE);
		accountErrorMsg.setVisibility(View.GONE);
		demandNoteNumberErrorMsg.setVisibility(View.GONE);

		setAddButtonVisible(merchantDataMap == null ? false
				: merchantDataMap.size() > 1);
	}

	/**
	 * Selects row 0 of the merchant-type spinner. With two or more types that row is the
	 * placeholder the adapter prepends; with a single type it is that type.
	 */
	protected void performDefaultTabClick() {

		if (merchantTypeSpinner != null) {
			merchantTypeSpinner.setSelection(0);
		}
	}

	/**
	 * Empties the account, email and demand-note fields, skipping any field that is null. Each
	 * setText passes through the fields' watchers: empty text always passes the pattern watchers,
	 * and the length watchers check Submit again.
	 */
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
	 * Counts the raw characters of the account field. Lengths 13, 14 and 16 pass, so 12 or 15
	 * fail; which characters are allowed is left to the account pattern watcher.
	 */
	private boolean isValidNumberLength() {
		String accountNumber = accountInput.getText().toString();
		int length = accountNumber.length();
		return length == 13 || length == 14 || length == 16;
	}

	/**
	 * True when the bill tab has enough to submit. With two or more merchant-name rows
	 * (placeholder plus merchants) a stored code is required; with fewer rows a non-empty
	 * merchants map is enough. A GONE type spinner skips its check, otherwise the same row-count
	 * rule applies against billTypeMap. A non-empty demand note number is required in every case.
	 * Stored codes come from setSelection(String), not from the spinner's row.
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
	 * Null when the no-receipt radio is checked. For any other state, including no radio checked,
	 * it returns the raw email text.
	 */
	private String getReceiptEmail() {
		return receiptGroup.getCheckedRadioButtonId() == R.id.rb_no_receipt ? null
				: emailInput.getText().toString();
	}

	/**
	 * No receipt is valid. Email needs non-empty text that isValidFormat accepts. Any other id,
	 * such as -1 when no radio is checked, is invalid.
	 */
	private boolean isReceiptValid() {
		boolean valid = false;
		if (receiptGroup.getCheckedRadioButtonId() == R.id.rb_no_receipt) {
			valid = true;
		} else if (receiptGroup.getCheckedRadioButtonId() == R.id.rb_through_email) {
			valid = emailInput != null
					&& emailInput.getText() != null
					&& !emailInput.getText().toString()
							.equals(new String(new char[] {}).intern())
					&& isValidFormat(emailInput.getText().toString());
		}
		return valid;
	}

	/**
	 * Submit is allowed when at least one cheque exists, every cheque has a result code that is
	 * neither null nor -1, the active tab's fields pass, and the receipt choice is valid. For
	 * example, codes [0, 2] or [0, -2] pass the cheque part, while [0, null] or [-1] fail it.
	 */
	private boolean isFormComplete() {

		boolean complete = getCheques() != null && getCheques().size() != 0;
		if (complete) {
			boolean chequesComplete = true;
			for (ECheque cheque : getCheques()) {
				chequesComplete = chequesComplete && cheque.getResultCode() != null
						&& cheque.getResultCode() != -1;
			}
			complete = chequesComplete;
		}
		complete = complete
				&& (tabType == EChequeTabType.DEPOSIT ? isValidNumberLength()
						: isBillSelectionValid()) && isReceiptValid();
		return complete;
	}

	/**
	 * Turns the whole form state into the Submit button's enabled state. Watchers, focus
	 * listeners, the radio listener, refresh2 and the loader's error path all call it.
	 */
	@Override
	protected void onChequesChanged() {
		pageHolder.setRightButtonEnabled(isFormComplete());
	}

    /**
     * Wires the page once its views exist. registerCallback runs first, so a finished merchant
     * download can fill the spinners. statusCode -1 defaults the receipt to none, and Submit is
     * evaluated only after every listener is attached.
     */
    @Override
    void initPage() {

        registerCallback();

        setFileTitleMode(EChequeDetailFragment.FileTitleMode.WITH_ICON);
        setInputMode(true);

        // On the input page all four remarks and the upper contact block are shown, while the
        // deposit date row is hidden.
        remark1.setVisibility(View.VISIBLE);
        remark2.setVisibility(View.VISIBLE);
        remark3.setVisibility(View.VISIBLE);

        remark4.setVisibility(View.VISIBLE);
        depositDateLayout.setVisibility(View.GONE);
        contactInfoUpper.setVisibility(View.VISIBLE);

        initListeners();

        // When focus leaves the account field, a wrong length shows the length error (only if the
        // field has text) and disables Submit. A valid length hides the error and checks the whole
        // form again.
        accountInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus && ((EditText)v).getText() != null) {
                    if (!isValidNumberLength()) {
                        if(accountInput != null && accountInput.getText() != null && !accountInput.getText().toString().equals("".intern())) {
                            accountErrorMsg.setVisibility(View.VISIBLE);
                            accountErrorMsg.setText(getString(R.string.message_deposit_account_length_error));
                        }
                        pageHolder.setRightButtonEnabled(false);
                    } else {
                        accountErrorMsg.setVisibility(View.GONE);
                        onChequesChanged();
                    }
                }
            }
        });

        // When focus leaves the email field, an invalid receipt disables Submit and shows the
        // error if there is text. Otherwise the error is hidden and the form is checked again.
        emailInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus && ((EditText)v).getText() != null) {
                    if (!isReceiptValid()) {
                        if(emailInput != null && emailInput.getText() != null && !emailInput.getText().toString().equals("".intern())) {
                            emailErrorMsg.setVisibility(View.VISIBLE);
                        }
                        pageHolder.setRightButtonEnabled(false);
                    } else {
                        emailErrorMsg.setVisibility(View.GONE);
                        onChequesChanged();
                    }
                }
            }
        });

        // This listener never shows the demand-note error; it hides the error when the bill
        // selection is valid and disables Submit otherwise.
        demandNoteNumberInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus && ((EditText)v).getText() != null) {
                    if (isBillSelectionValid()) {
                        demandNoteNumberErrorMsg.setVisibility(View.GONE);
                        onChequesChanged();
                    } else {
                        pageHolder.setRightButtonEnabled(false);
                    }
                }
            }
        });

        // Regular expression of 6 characters for the account field, built by chained XORs from
        // slot 0. The pattern watcher requires the whole text to match it, not just a part.
        char[] accountPattern = new char[6];
        accountPattern[0] = (char) (0xffffda2d ^ 0xffffda76);
        accountPattern[1] = (char) (accountPattern[0] ^ 0x6b);
        accountPattern[4] = (char) (accountPattern[0] ^ 6);
        accountPattern[3] = (char) (accountPattern[4] ^ 0x64);
        accountPattern[2] = (char) (accountPattern[1] ^ 0x1d);
        accountPattern[5] = (char) (accountPattern[2] ^ 7);
        accountInput.addTextChangedListener(createPatternWatcher(accountInput, new String(accountPattern).intern()));

        // The email field gets the watcher that picks one of two patterns on each edit.
        emailInput.addTextChangedListener(createDecimalWatcher(emailInput));

        // Regular expression of 13 characters for the demand note number, rooted at slot 0.
        char[] noteNumberPattern = new char[13];
        noteNumberPattern[0] = (char) (0xffff8429 ^ 0xffff8477);
        noteNumberPattern[5] = (char) (noteNumberPattern[0] ^ 0x1f);
        noteNumberPattern[7] = (char) (noteNumberPattern[0] ^ 4);
        noteNumberPattern[6] = (char) (noteNumberPattern[0] ^ 0x73);
        noteNumberPattern[9] = (char) (noteNumberPattern[6] ^ 0);
        noteNumberPattern[8] = (char) (noteNumberPattern[0] ^ 0x6e);
        noteNumberPattern[11] = (char) (noteNumberPattern[7] ^ 7);
        noteNumberPattern[1] = (char) (noteNumberPattern[9] ^ 0x76);
        noteNumberPattern[10] = (char) (noteNumberPattern[11] ^ 0x64);
        noteNumberPattern[4] = (char) (noteNumberPattern[6] ^ 0x57);
        noteNumberPattern[2] = (char) (noteNumberPattern[10] ^ 0x58);
        noteNumberPattern[3] = (char) (noteNumberPattern[1] ^ 0x76);
        noteNumberPattern[12] = (char) (noteNumberPattern[6] ^ 7);
        demandNoteNumberInput.addTextChangedListener(createPatternWatcher(demandNoteNumberInput, new String(noteNumberPattern).intern()));

        // Both numeric fields also get a length watcher, which checks Submit again as the text
        // changes.
        accountInput.addTextChangedListener(createLengthWatcher());
        demandNoteNumberInput.addTextChangedListener(createLengthWatcher());

        // The radio choice drives the email field and statusCode. Email makes the field editable
        // and sets 0; no receipt locks the field, sets 1 and hides its error. With email, the
        // error shows only for non-empty text that fails validation. Either way Submit is checked
        // again.
        receiptGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_through_email) {
                    emailInput.setEnabled(true);
                    emailInput.setFocusable(true);
                    emailInput.setFocusableInTouchMode(true);
                    statusCode = 0;

                    emailErrorMsg.setVisibility((emailInput.getText() != null &&  !emailInput.getText().toString().equals("".intern())  &&   !isReceiptValid() )? View.VISIBLE : View.GONE);

                } else if (checkedId == R.id.rb_no_receipt) {
                    emailInput.setEnabled(false);
                    emailInput.setFocusable(false);
                    emailInput.setFocusableInTouchMode(false);
                    statusCode = 1;

                    if (emailErrorMsg.getVisibility() == View.VISIBLE) {
                        emailErrorMsg.setVisibility(View.GONE);
                    }
                }
                onChequesChanged();
            }
        });

        // -1 means no choice has been made yet. Checking no receipt fires the listener above, so
        // statusCode ends as 1.
        if (statusCode == -1) {
            receiptGroup.check(R.id.rb_no_receipt);
        }

        onChequesChanged();

        // The intent file is handed over only after every listener exists, and the field is nulled
        // so this happens once.
        if(intentFile != null) {
            ((HomeActivity) getActivity()).handleIntentFile(intentFile);
            intentFile = null;
        }
    }

    /**
     * Returns a watcher that checks Submit again. onTextChanged calls it only when the length
     * crosses zero: '' to '1' or '1' to '' triggers it, '1' to '12' does not. afterTextChanged
     * calls it on every edit.
     */
    private TextWatcher createLengthWatcher() {
        return new TextWatcher() {

            // Length seen at the previous onTextChanged; each returned watcher keeps its own copy.
            private int lastLength = 0;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if ((s.toString().length() > 0 && lastLength == 0) ||
                        (s.toString().length() == 0 && lastLength > 0)) {
                    onChequesChanged();
                }
                lastLength = s.toString().length();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                onChequesChanged();
            }
        };
    }

    /**
     * Returns a watcher that keeps field e matching regex p. It records text and cursor before
     * each edit. If the new non-empty text does not match as a whole, it puts the old text back
     * and restores the cursor. Typing a rejected character into '12' with the cursor at 2, for
     * example, leaves '12' with the cursor at 2. Empty text is accepted.
     */
    private TextWatcher createPatternWatcher(EditText e, String p) {
        return new TextWatcher() {

            private String lastText = "".intern();
            private int lastSelection = 0;
            private String pattern = p;
            private EditText field = e;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Saved before every edit, including the nested edit that the restoring setText
                // below triggers.
                lastText = s.toString();
                lastSelection = field.getSelectionEnd();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    String newString = s.toString();
                    if (!Pattern.matches(pattern, newString)) {
                        // getSelectionEnd returns -1 when the field has no selection; that value
                        // is clamped to 0.
                        final int position = lastSelection <= 0 ? 0 : lastSelection;
                        if (field != null) {
                            // setText re-enters this watcher. The restored text matches, so the
                            // nested call stores it as lastText and clears hideInputs.
                            field.setText(lastText);
                            // The cursor is set in a posted Runnable so that it applies after
                            // setText has finished and placed its own cursor.
                            field.post(new Runnable() {

                                @Override
                                public void run() {
                                    field.setSelection(position);
                                }
                            });
                            // Returning here skips the bookkeeping below, because the nested call
                            // has already recorded the restored text.
                            return;
                        }
                    }
                }
                // An accepted edit is remembered, and hideInputs is cleared so refresh2 restores
                // the account error again.
                lastText = s.toString();
                lastSelection = field.getSelectionEnd();
                hideInputs = false;
            }
        };
    }

    /**
     * Returns a watcher that restores rejected text the same way as createPatternWatcher, but
     * picks the pattern on every edit. Text with the marker at index 1 or later is checked against
     * the 30-character pattern from patternChars; text with the marker only at index 0, or without
     * it, uses the 22-character pattern.
     */
    private TextWatcher createDecimalWatcher(EditText e) {
        return new TextWatcher() {

            private String lastText = "".intern();
            private int lastSelection = 0;
            private String pattern;
            private EditText field = e;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                lastText = s.toString();
                lastSelection = field.getSelectionEnd();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    String newString = s.toString();
                    // A one-character marker built from a single constant XOR pair.
                    char[] marker = {(char) (0xffff81ee ^ 0xffff81ae)};
                    // the pattern depends on whether the marker character appears after the first position
                    if (newString.indexOf(new String(marker).intern()) > 0) {
                        // The seed is a constant expression; patternChars XORs it into its root
                        // slot 8.
                        pattern = new String(patternChars((0x5882d0bc ^ 0x69f6bfd9) - 78)).intern();
                    } else {
                        // Pattern of 22 characters rooted at slot 20, rebuilt on every edit that
                        // lacks the marker.
                        char[] chars = new char[22];
                        chars[20] = (char) (0xffffc5c9 ^ 0xffffc594);
                        chars[6] = (char) (chars[20] ^ 6);
                        chars[0] = (char) (chars[6] ^ 5);
                        chars[1] = (char) (chars[6] ^ 0x73);
                        chars[16] = (char) (chars[1] ^ 0x68);
                        chars[19] = (char) (chars[0] ^ 0x73);
                        chars[7] = (char) (chars[20] ^ 0x3c);
                        chars[17] = (char) (chars[16] ^ 0x6e);
                        chars[14] = (char) (chars[1] ^ 5);
                        chars[5] = (char) (chars[20] ^ 0x74);
                        chars[18] = (char) (chars[20] ^ 2);
                        chars[21] = (char) (chars[1] ^ 2);
                        chars[8] = (char) (chars[14] ^ 0);
                        chars[3] = (char) (chars[7] ^ 0x40);
                        chars[9] = (char) (chars[16] ^ 0x3a);
                        chars[11] = (char) (chars[14] ^ 0);
                        chars[2] = (char) (chars[14] ^ 0x12);
                        chars[15] = (char) (chars[19] ^ 0x14);
                        chars[10] = (char) (chars[19] ^ 0x6c);
                        chars[4] = (char) (chars[17] ^ 0x6e);
                        chars[13] = (char) (chars[6] ^ 0x6b);
                        chars[12] = (char) (chars[6] ^ 1);
                        pattern = new String(chars).intern();
                    }
                    // Restores rejected text the same way as the pattern watcher, except that this
                    // watcher leaves hideInputs untouched.
                    if (!Pattern.matches(pattern, newString)) {
                        final int position = lastSelection <= 0 ? 0 : lastSelection;
                        if (field != null) {
                            field.setText(lastText);
                            field.post(new Runnable() {

                                @Override
                                public void run() {
                                    field.setSelection(position);
                                }
                            });
                            return;
                        }
                    }
                }
                lastText = s.toString();
                lastSelection = field.getSelectionEnd();
            }

            // Builds the 30-character pattern. Slot 8 is 0x6f3a XOR seed and every other slot
            // chains from it, so each character equals a fixed value XOR the seed's low 16 bits.
            private char[] patternChars(int seed) {
                char[] chars = new char[30];
                chars[8] = (char) (0x6f3a ^ seed);
                chars[28] = (char) (chars[8] ^ 0x70);
                chars[0] = (char) (chars[8] ^ 0x76);
                chars[27] = (char) (chars[0] ^ 0x76);
                chars[2] = (char) (chars[0] ^ 0x76);
                chars[10] = (char) (chars[28] ^ 0x73);
                chars[26] = (char) (chars[8] ^ 3);
                chars[1] = (char) (chars[26] ^ 0x4f);
                chars[18] = (char) (chars[28] ^ 0x70);
                chars[14] = (char) (chars[8] ^ 6);
                chars[22] = (char) (chars[10] ^ 0x74);
                chars[23] = (char) (chars[8] ^ 0x1d);
                chars[9] = (char) (chars[10] ^ 0x17);
                chars[4] = (char) (chars[18] ^ 0x6c);
                chars[5] = (char) (chars[27] ^ 0);
                chars[13] = (char) (chars[23] ^ 0x6d);
                chars[20] = (char) (chars[4] ^ 0);
                chars[21] = (char) (chars[5] ^ 0);
                chars[3] = (char) (chars[28] ^ 0x27);
                chars[19] = (char) (chars[5] ^ 0x57);
                chars[25] = (char) (chars[1] ^ 0x58);
                chars[16] = (char) (chars[5] ^ 0x76);
                chars[7] = (char) (chars[19] ^ 0x4a);
                chars[11] = (char) (chars[13] ^ 2);
                chars[12] = (char) (chars[7] ^ 0x1d);
                chars[6] = (char) (chars[28] ^ 7);
                chars[29] = (char) (chars[27] ^ 7);
                chars[17] = (char) (chars[16] ^ 0x3a);
                chars[24] = (char) (chars[23] ^ 0x1d);
                chars[15] = (char) (chars[21] ^ 0x6d);
                return chars;
            }
        };
    }

    /**
     * Opens the confirmation page. statusCode 0 (email receipt) falls back to 1 when the email
     * text is empty or missing. The confirmation gets the cheques, the summary and the tab. On
     * tablets a non-empty bundleText is passed as an argument. This fragment is hidden rather than
     * removed, and the transaction goes on the back stack, so Back returns to the filled-in form.
     */
    private void showConfirmation(EChequeSummary totalReport) {

        if (statusCode == 0) {
            if (emailInput != null && emailInput.getText() != null) {
                if (emailInput.getText().toString().equals("".intern())) {
                    statusCode = 1;
                }
            } else {
                statusCode = 1;
            }
        }

        EChequeConfirmationFragment confirmation = new EChequeConfirmationFragment(getCheques(), totalReport, tabType);
        if (Utils.isTabletDevice(getActivity())
                && bundleText != null
                && !"".intern().equals(bundleText)) {
            Bundle b = new Bundle();
            // Argument key of 28 characters rooted at slot 5; the confirmation fragment reads
            // bundleText under this key.
            char[] keyChars = new char[28];
            keyChars[5] = (char) (0xffffedc8 ^ 0xffffed8d);
            keyChars[6] = (char) (keyChars[5] ^ 0x1a);
            keyChars[17] = (char) (keyChars[5] ^ 0xc);
            keyChars[15] = (char) (keyChars[17] ^ 0x16);
            keyChars[4] = (char) (keyChars[17] ^ 5);
            keyChars[2] = (char) (keyChars[6] ^ 0x11);
            keyChars[22] = (char) (keyChars[6] ^ 0x12);
            keyChars[27] = (char) (keyChars[15] ^ 0x1b);
            keyChars[13] = (char) (keyChars[5] ^ 2);
            keyChars[3] = (char) (keyChars[27] ^ 0);
            keyChars[12] = (char) (keyChars[15] ^ 0x1e);
            keyChars[0] = (char) (keyChars[2] ^ 0xc);
            keyChars[20] = (char) (keyChars[15] ^ 0x1a);
            keyChars[23] = (char) (keyChars[5] ^ 0);
            keyChars[9] = (char) (keyChars[22] ^ 0x14);
            keyChars[7] = (char) (keyChars[4] ^ 7);
            keyChars[16] = (char) (keyChars[13] ^ 0x13);
            keyChars[24] = (char) (keyChars[17] ^ 7);
            keyChars[14] = (char) (keyChars[12] ^ 4);
            keyChars[10] = (char) (keyChars[12] ^ 0x1e);
            keyChars[8] = (char) (keyChars[13] ^ 2);
            keyChars[1] = (char) (keyChars[27] ^ 0x11);
            keyChars[26] = (char) (keyChars[14] ^ 0xc);
            keyChars[18] = (char) (keyChars[20] ^ 0x11);
            keyChars[25] = (char) (keyChars[15] ^ 0xa);
            keyChars[11] = (char) (keyChars[23] ^ 0x15);
            keyChars[19] = (char) (keyChars[18] ^ 0x18);
            keyChars[21] = (char) (keyChars[10] ^ 0);
            b.putString(new String(keyChars).intern(), bundleText);
            confirmation.setArguments(b);
        }

        // Hiding keeps this fragment's views and inputs alive while the confirmation is on top.
        FragmentTransaction transaction = getFragmentManager().beginTransaction().hide(this);
        // Fragment tag of 24 characters for the confirmation page.
        char[] tagChars = new char[24];
        tagChars[11] = (char) (0xffffc32d ^ 0xffffc372);
        tagChars[10] = (char) (tagChars[11] ^ 0x1a);
        tagChars[12] = (char) (tagChars[11] ^ 0x1c);
        tagChars[0] = (char) (tagChars[11] ^ 0xb);
        tagChars[16] = (char) (tagChars[11] ^ 0x16);
        tagChars[14] = (char) (tagChars[10] ^ 0xb);
        tagChars[22] = (char) (tagChars[10] ^ 0xa);
        tagChars[5] = (char) (tagChars[14] ^ 0xd);
        tagChars[15] = (char) (tagChars[0] ^ 0x12);
        tagChars[8] = (char) (tagChars[14] ^ 0x1f);
        tagChars[6] = (char) (tagChars[11] ^ 0x17);
        tagChars[2] = (char) (tagChars[10] ^ 2);
        tagChars[1] = (char) (tagChars[0] ^ 0x15);
        tagChars[9] = (char) (tagChars[15] ^ 0x13);
        tagChars[20] = (char) (tagChars[10] ^ 0x11);
        tagChars[23] = (char) (tagChars[14] ^ 0);
        tagChars[18] = (char) (tagChars[5] ^ 0xe);
        tagChars[19] = (char) (tagChars[14] ^ 0xf);
        tagChars[17] = (char) (tagChars[8] ^ 3);
        tagChars[7] = (char) (tagChars[5] ^ 6);
        tagChars[3] = (char) (tagChars[11] ^ 0);
        tagChars[13] = (char) (tagChars[1] ^ 0xe);
        tagChars[4] = (char) (tagChars[5] ^ 6);
        tagChars[21] = (char) (tagChars[6] ^ 1);
        transaction.add(R.id.content_frame, confirmation, new String(tagChars).intern()).addToBackStack(null).commit();
    }

    /**
     * Cancels the pending loader and every task in the three lists, skipping null entries, then
     * removes the INPUT page fragments. super.onDestroy runs before all of this.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (pendingLookupTask != null) {
            pendingLookupTask.cancelTask();
        }
        if (tasks != null && tasks.size() > 0) {
            for (UploadTask task : tasks) {
                if (task != null) {
                    task.cancelTask();
                }
            }
        }
        if (uploadTasks != null && uploadTasks.size() > 0) {
            for (ChequeDetailTask task : uploadTasks) {
                if (task != null) {
                    task.cancelTask();
                }
            }
        }
        if (uploadTasks2 != null && uploadTasks2.size() > 0) {
            for (ChequeListTask task : uploadTasks2) {
                if (task != null) {
                    task.cancelTask();
                }
            }
        }

        removePageFragments(new Integer[]{EChequePageType.INPUT.getValue()});
    }

    /**
     * Before the first refresh2 this dispatches a background event named by a 14-character text;
     * after that it does nothing.
     */
    @Override
    void updateButtons() {
        if (firstLoad) {
            char[] chars = new char[14];
            chars[12] = (char) (0xffffd19e ^ 0xffffd1d7);
            chars[10] = (char) (chars[12] ^ 6);
            chars[7] = (char) (chars[12] ^ 0xd);
            chars[1] = (char) (chars[10] ^ 0xc);
            chars[5] = (char) (chars[12] ^ 0x1c);
            chars[13] = (char) (chars[10] ^ 0x1b);
            chars[9] = (char) (chars[13] ^ 4);
            chars[8] = (char) (chars[10] ^ 0xa);
            chars[4] = (char) (chars[12] ^ 0x18);
            chars[6] = (char) (chars[5] ^ 0x10);
            chars[11] = (char) (chars[1] ^ 0x10);
            chars[3] = (char) (chars[4] ^ 0x14);
            chars[2] = (char) (chars[4] ^ 0x19);
            chars[0] = (char) (chars[5] ^ 0x10);
            BackgroundTasks.dispatchInBackground(new String(chars).intern());
        }
    }

    /**
     * Refresh on becoming visible. It captures the error and fee-layout visibility before
     * super.refresh2 can change them. When the activity asks for a refresh, it merges cheques
     * waiting in chequesById, reloads the cheque list and resets the spinners. The captured states
     * are restored 20 ms later, and an InitTask is started again right away.
     */
    @Override
    public void refresh2() {
        firstLoad = false;
        int accErr = accountErrorMsg.getVisibility();
        int noteErr = demandNoteNumberErrorMsg.getVisibility();
        int emailErr = emailErrorMsg.getVisibility();
        int feeType = demandNoteTypeLayout.getVisibility();
        // The merchant code used for the label afterwards: a fixed text from decodeChars while the
        // fee-type layout is visible, otherwise the name adapter's stored code, or null when there
        // is no adapter.
        String merchantName = feeType == View.VISIBLE ? new String(decodeChars(1451518863 - 530316942 - 113)).intern() : (getSpinnerAdapter(merchantNameSpinner) == null ? null : getSpinnerAdapter(merchantNameSpinner).getSelection());
        int errStatus;
        super.refresh2();
        if (getHomeActivity().refreshRequired) {
            // Swaps in each stored reply cheque that has the same id. With page cheques 5 and 7
            // and only 7 stored, cheque 7 is replaced and 5 is kept. List.set keeps the list size,
            // so the for-each loop does not throw ConcurrentModificationException. The map is then
            // dropped so the merge happens once.
            if (this.chequesById != null && getCheques() != null) {
                if (this.chequesById.size() > 0) {
                    for (ECheque echeque : getCheques()) {
                        if (this.chequesById.get(echeque.getId().longValue(), null) != null) {
                            getCheques().set(getCheques().indexOf(echeque), this.chequesById.get(echeque.getId().longValue()));
                        }
                    }
                }
                this.chequesById = null;
            }
            // After a code-2 reply the account error stays hidden even if it was visible before.
            if (this.hideInputs) {
                accErr = View.GONE;
            }
            // With any cheque on the page, a ChequeListTask requests them again with a dialog and
            // keepImages false.
            if (getChequeCount() > 0) {
                (new ChequeListTask(getHomeActivity(), getCheques(), false)).withDialog().executeParallel();
            }
            // The three spinner codes are saved before all three adapters are detached.
            if (hasMerchants()) {
                // reset list
                collectInputFields();
                merchantTypeSpinner.setAdapter(null);
                merchantNameSpinner.setAdapter(null);
                demandNoteTypeSpinner.setAdapter(null);
            }
        }
        // Local copy the Runnable can read; hideInputs may have forced it to GONE above.
        errStatus = accErr;
        // restore the field states captured before the refresh
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // Does nothing if the fragment is no longer attached when the 20 ms delay ends.
                if (!isAdded()) {
                } else {
                    // Log tag of 20 characters and message of 32 characters marking the restore.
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
                    // The add button follows the fee-type layout visibility captured before the
                    // refresh.
                    setAddButtonVisible(feeType == View.VISIBLE);
                    if (merchantName != null && !new String().intern().equals(merchantName)) {
                        // show the selected merchant's default account number narrative as the label
                        MerchantSpinnerAdapter<?> nameAdapter = getSpinnerAdapter(merchantNameSpinner);
                        // A missing adapter or an unknown code gives index -1 and no merchant, so
                        // the label keeps its current text.
                        int nameIndex = nameAdapter == null ? -1 : nameAdapter.indexOfCode(merchantName);
                        Object rawMerchant = nameIndex < 0 || nameIndex >= nameAdapter.getCount() ? null : nameAdapter.getRawItem(nameIndex);
                        MerchantData.Merchant merchantByName =
                                rawMerchant instanceof MerchantData.Merchant ? (MerchantData.Merchant) rawMerchant : null;
                        if (merchantByName != null && merchantByName.getDefaultAccountNoNarrative() != null && !new String().intern().equals(merchantByName.getDefaultAccountNoNarrative())) {
                            demandNoteNumberLabel.setText(merchantByName.getDefaultAccountNoNarrative());
                        }
                    }
                    // Checks Submit again with the restored states.
                    onChequesChanged();
                }
            }
        }, 20);
        (new InitTask(getHomeActivity())).executeParallel(new Void[0]);
    }


    /**
     * Restores the saved spinner codes once the view exists again. The order is type, merchant,
     * bill type, because each list depends on the one before it. While a row and its code are set,
     * the spinner's item-selected listener is detached, so restoring does not trigger that
     * listener's own handling. Saved codes are cleared only after all three are restored.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (this.merchantCode != null && hasMerchants()) {
            // repopulate input fields
            try {
                AdapterView.OnItemSelectedListener listener =
                        merchantTypeSpinner.getOnItemSelectedListener();
                merchantTypeSpinner.setOnItemSelectedListener(null);
                // Selects the row without animation and stores the code separately, because the
                // adapter keeps its code apart from the spinner's row.
                merchantTypeSpinner.setSelection(getSpinnerAdapter(merchantTypeSpinner).indexOfCode(merchantCode), false);
                getSpinnerAdapter(merchantTypeSpinner).setSelection(merchantCode);
                merchantTypeSpinner.setOnItemSelectedListener(listener);
                // Rebuilds the merchants map from the selected type's text and refills the name
                // spinner before a merchant row can be chosen.
                this.merchants = getMerchantsOf(merchantTypeSpinner.getSelectedItem().toString());
                loadMerchantSpinners(this.merchants, null);
                listener = merchantNameSpinner.getOnItemSelectedListener();
                merchantNameSpinner.setOnItemSelectedListener(null);
                merchantNameSpinner.setSelection(getSpinnerAdapter(merchantNameSpinner).indexOfCode(billTypeCode), false);
                getSpinnerAdapter(merchantNameSpinner).setSelection(billTypeCode);
                merchantNameSpinner.setOnItemSelectedListener(listener);
                // The bill types of the selected merchant fill the type spinner before
                // paymentAmount's row is chosen.
                this.billTypeMap = findBillTypes(merchantTypeSpinner.getSelectedItem().toString(), merchantNameSpinner.getSelectedItem().toString());
                loadBillTypeSpinner(this.billTypeMap, null);
                demandNoteTypeSpinner.setSelection(getSpinnerAdapter(demandNoteTypeSpinner).indexOfCode(this.paymentAmount), false);
                getSpinnerAdapter(demandNoteTypeSpinner).setSelection(this.paymentAmount);
                this.merchantCode = null;
                this.billTypeCode = null;
                this.paymentAmount = null;
            } catch (NullPointerException ne) {
                // Tag of 20 characters and message of 43 characters for a restore that hit a
                // NullPointerException, for example from a missing adapter. The saved codes then
                // stay in place.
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

    /**
     * When the page becomes visible again, it asks the activity to refresh its state and then runs
     * refresh2.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            getHomeActivity().refreshState();
            refresh2();
        }
    }

    /**
     * Wires the deposit tab, the bill tab and the QR button. The deposit tab is marked selected
     * first to match the constructor's default.
     */
    private void initListeners() {
        depositTab.setSelected(true);
        // Deposit: mark it selected, show the deposit layout, use the deposit date caption and
        // move the selected background onto this tab.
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
        // The bill tab opens only when a merchant list is cached. Otherwise an OK alert explains
        // why and tabType keeps its value.
        this.billTab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (EChequeInputFragment.this.hasMerchants()) {
                    v.setSelected(true);
                    depositTab.setSelected(false);
                    tabType = EChequeTabType.BILL;
                    depositInputLayout.setVisibility(View.GONE);
                    billInputLayout.setVisibility(View.VISIBLE);
                    depositDateLabel.setText(getString(R.string.label_date_of_payment));
                    depositTab.setBackgroundDrawable(null);
                    v.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_selected));
                    return;
                }
                // Without merchants an alert with the not-supported message and a confirm caption
                // is shown under a 24-character tag.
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
        // QR button: saves the spinner codes so they survive the scanner, dispatches a background
        // event with three texts, then opens the scanner.
        this.qrCodeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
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

  /**
   * Fills the merchant-name spinner. A non-empty map gives an enabled spinner of merchants.
   * Otherwise the spinner gets one disabled row: please_select when the type adapter has more than
   * one row and its stored code equals a fixed compare text, else label_all_category. The
   * bill-type spinner is reset to the same kind of row. Runs under this object's lock, which the
   * other two loaders share.
   */
  private void loadMerchantSpinners(LinkedHashMap<String, MerchantData.Merchant> merchantCategoryMap, Callback callback) {
    synchronized (this) {
      // Three merchants give four rows, because the adapter prepends a placeholder; one merchant
      // gives one row and no placeholder.
      boolean hasCategory = (merchantCategoryMap != null) && (merchantCategoryMap.size() > 0);

      MerchantSpinnerAdapter<?> merchantAdapter;

      if (hasCategory) {
        merchantAdapter = new MerchantSpinnerAdapter<>(getActivity(), R.layout.spinner_item_outer_merchant,
            new ArrayList<MerchantData.Merchant>(merchantCategoryMap.values()), MerchantData.Merchant.class);
        merchantNameSpinner.setEnabled(true);
        merchantNameSpinner.setClickable(true);
      } else {
        boolean isMerchantSelected = false;
        // Counts the rows of the merchant-type adapter, placeholder included, not the merchants.
        int numberOfMerchants = merchantTypeSpinner.getAdapter().getCount();

        if (getSpinnerAdapter(merchantTypeSpinner).getSelection() != null) {
          if (new String(merchantTypeCompareChars(973759545 + 611437929 - 41)).intern()
              .equals(getSpinnerAdapter(merchantTypeSpinner).getSelection())) {
            isMerchantSelected = true;
          } else {
            isMerchantSelected = false;
          }
        }

        // Logs which single-row text was chosen; the tag and texts come from the char helpers.
        Logger2.debug(new String(merchantLogTagChars(1201355682 - -20648215 + 111)).intern(),
            new String(merchantLogPrefixChars((0x519b84bb ^ 0x31dc46f4) + 40)).intern()
                + (numberOfMerchants > 1 && isMerchantSelected
                    ? new String(merchantLogMultipleChars((0x73a435cd ^ 0x6b5f2baa) - 80)).intern()
                    : new String(merchantLogSingleChars((0x5f276104 ^ 0x3384fc6f) - 77)).intern()));
        merchantAdapter = new MerchantSpinnerAdapter<>(getActivity(), R.layout.spinner_item_outer_merchant,
            (numberOfMerchants > 1 && isMerchantSelected ? getString(R.string.please_select) : getString(R.string.label_all_category)), String.class);
        merchantNameSpinner.setEnabled(false);
        merchantNameSpinner.setClickable(false);
      }

      // Dropdown rows use the inner layout, while the closed spinner uses the outer layout given
      // to the adapter.
      merchantAdapter.setDropDownViewResource(R.layout.spinner_item_inner_merchant);
      merchantNameSpinner.setAdapter(merchantAdapter);

      // Without merchants the bill-type spinner is reset too, using the same rule for its single
      // row.
      if (!hasCategory) {
        boolean isMerchantSelected = false;
        int numberOfMerchants = merchantTypeSpinner.getAdapter().getCount();

        if (getSpinnerAdapter(merchantTypeSpinner).getSelection() != null) {
          if (new String(merchantTypeCompareChars(973759545 + 611437929 - 41)).intern()
              .equals(getSpinnerAdapter(merchantTypeSpinner).getSelection())) {
            isMerchantSelected = true;
          } else {
            isMerchantSelected = false;
          }
        }

        MerchantSpinnerAdapter<?> billAdapter = new MerchantSpinnerAdapter<>(getActivity(), R.layout.spinner_item_outer_merchant,
            (numberOfMerchants > 1 && isMerchantSelected ? getString(R.string.please_select) : getString(R.string.label_all_category)), String.class);
        demandNoteTypeSpinner.setEnabled(false);
        demandNoteTypeSpinner.setClickable(false);
        billAdapter.setDropDownViewResource(R.layout.spinner_item_inner_merchant);
        demandNoteTypeSpinner.setAdapter(billAdapter);
      }
      // The callback runs inside the lock after the adapter is set; every caller in this class
      // passes null.
      if (callback != null) {
        callback.onComplete();
      }
    }
  }

  /** Fills the merchant-type map from the cached merchant list, keyed by the text the spinner shows, then builds the spinner. */
  private void setupSpinners() {
    // Runs when the merchant file listener reports success. clear() drops types from an earlier
    // download before refilling. A null spinner selection becomes the text null through
    // String.valueOf rather than throwing.
    List<MerchantData> list = fetchMerchants();
    merchantDataMap.clear();
    if (list != null) {
      for (MerchantData data : list) {
        merchantDataMap.put(String.valueOf(data), data);
      }
    }
    setupMerchantSpinner();
    // the merchants and bill types of the type on show (placeholders until one is chosen)
    merchants = getMerchantsOf(String.valueOf(merchantTypeSpinner.getSelectedItem()));
    loadMerchantSpinners(merchants, null);
    billTypeMap = findBillTypes(String.valueOf(merchantTypeSpinner.getSelectedItem()), String.valueOf(merchantNameSpinner.getSelectedItem()));
    loadBillTypeSpinner(billTypeMap, null);
  }

  /** The merchants of the merchant type shown as typeName, keyed by the text the spinner shows. */
  private LinkedHashMap<String, MerchantData.Merchant> getMerchantsOf(String typeName) {
    // Returns a new map on each call; an unknown type name gives an empty map. Order follows the
    // server list, and a repeated key overwrites its value but keeps its first position.
    LinkedHashMap<String, MerchantData.Merchant> map = new LinkedHashMap<String, MerchantData.Merchant>();
    MerchantData data = merchantDataMap.get(typeName);
    if (data != null && data.getMerchants() != null) {
      for (MerchantData.Merchant merchant : data.getMerchants()) {
        map.put(String.valueOf(merchant), merchant);
      }
    }
    return map;
  }

  /** The bill types of the merchant shown as merchantName under the type typeName. */
  private LinkedHashMap<String, MerchantData.BillType> findBillTypes(String typeName, String merchantName) {
    // Rebuilds the type's merchant map to find the merchant by its shown text. An unknown
    // merchant, or one without bill types, gives an empty map.
    LinkedHashMap<String, MerchantData.BillType> map = new LinkedHashMap<String, MerchantData.BillType>();
    MerchantData.Merchant merchant = getMerchantsOf(typeName).get(merchantName);
    if (merchant != null && merchant.getBillType() != null) {
      for (MerchantData.BillType billType : merchant.getBillType()) {
        map.put(String.valueOf(billType), billType);
      }
    }
    return map;
  }

  /**
   * Fills the merchant-type spinner from merchantDataMap, with a leading placeholder when there
   * are two or more types. An empty map logs a warning and shows a single please_select row. Holds
   * the same lock as the other loaders.
   */
  private void setupMerchantSpinner() {
    synchronized (this) {
      MerchantSpinnerAdapter<?> merchantAdapter;

      if ((merchantDataMap != null) && (merchantDataMap.size() > 0)) {
        merchantAdapter = new MerchantSpinnerAdapter<>(getActivity(), R.layout.spinner_item_outer_merchant,
            new ArrayList<MerchantData>(merchantDataMap.values()), MerchantData.class);
      } else {
        // Tag of 20 characters and warning of 55 characters for an empty merchant list.
        char[] tagChars = new char[20];
        tagChars[5] = (char) (0xffffba7f ^ 0xffffba0a);
        tagChars[13] = (char) (tagChars[5] ^ 7);
        tagChars[6] = (char) (tagChars[5] ^ 0x10);
        tagChars[18] = (char) (tagChars[6] ^ 0xb);
        tagChars[9] = (char) (tagChars[6] ^ 0x15);
        tagChars[7] = (char) (tagChars[18] ^ 0x27);
        tagChars[4] = (char) (tagChars[9] ^ 1);
        tagChars[11] = (char) (tagChars[18] ^ 0x1a);
        tagChars[16] = (char) (tagChars[6] ^ 8);
        tagChars[3] = (char) (tagChars[5] ^ 0x10);
        tagChars[10] = (char) (tagChars[13] ^ 7);
        tagChars[15] = (char) (tagChars[3] ^ 2);
        tagChars[1] = (char) (tagChars[18] ^ 0x2d);
        tagChars[2] = (char) (tagChars[3] ^ 0xd);
        tagChars[14] = (char) (tagChars[15] ^ 6);
        tagChars[17] = (char) (tagChars[5] ^ 0x10);
        tagChars[0] = (char) (tagChars[15] ^ 0x22);
        tagChars[12] = (char) (tagChars[2] ^ 0x2e);
        tagChars[8] = (char) (tagChars[2] ^ 6);
        tagChars[19] = (char) (tagChars[12] ^ 0x32);
        String tag = new String(tagChars).intern();
        char[] messageChars = new char[55];
        messageChars[16] = (char) (0x652b ^ 0x655f);
        messageChars[30] = (char) (messageChars[16] ^ 0x4e);
        messageChars[52] = (char) (messageChars[16] ^ 0);
        messageChars[2] = (char) (messageChars[52] ^ 0x10);
        messageChars[17] = (char) (messageChars[30] ^ 0x5b);
        messageChars[12] = (char) (messageChars[16] ^ 0x1a);
        messageChars[36] = (char) (messageChars[52] ^ 0x10);
        messageChars[10] = (char) (messageChars[52] ^ 0x1c);
        messageChars[44] = (char) (messageChars[30] ^ 0x59);
        messageChars[49] = (char) (messageChars[10] ^ 0x1a);
        messageChars[54] = (char) (messageChars[16] ^ 6);
        messageChars[20] = (char) (messageChars[2] ^ 0x14);
        messageChars[41] = (char) (messageChars[52] ^ 0x18);
        messageChars[25] = (char) (messageChars[16] ^ 0x15);
        messageChars[23] = (char) (messageChars[10] ^ 0x29);
        messageChars[33] = (char) (messageChars[30] ^ 0x49);
        messageChars[29] = (char) (messageChars[25] ^ 0x13);
        messageChars[38] = (char) (messageChars[25] ^ 7);
        messageChars[5] = (char) (messageChars[52] ^ 0x11);
        messageChars[43] = (char) (messageChars[5] ^ 0x45);
        messageChars[1] = (char) (messageChars[12] ^ 0x1e);
        messageChars[42] = (char) (messageChars[44] ^ 0x17);
        messageChars[21] = (char) (messageChars[2] ^ 0x2d);
        messageChars[19] = (char) (messageChars[20] ^ 0x11);
        messageChars[28] = (char) (messageChars[1] ^ 0x15);
        messageChars[37] = (char) (messageChars[21] ^ 0x2c);
        messageChars[9] = (char) (messageChars[20] ^ 0x13);
        messageChars[0] = (char) (messageChars[1] ^ 5);
        messageChars[18] = (char) (messageChars[21] ^ 4);
        messageChars[27] = (char) (messageChars[12] ^ 0x1a);
        messageChars[8] = (char) (messageChars[9] ^ 0x11);
        messageChars[34] = (char) (messageChars[29] ^ 0x17);
        messageChars[32] = (char) (messageChars[2] ^ 0x11);
        messageChars[7] = (char) (messageChars[36] ^ 1);
        messageChars[14] = (char) (messageChars[38] ^ 0x22);
        messageChars[13] = (char) (messageChars[52] ^ 0);
        messageChars[6] = (char) (messageChars[42] ^ 0x39);
        messageChars[50] = (char) (messageChars[8] ^ 7);
        messageChars[15] = (char) (messageChars[44] ^ 2);
        messageChars[35] = (char) (messageChars[36] ^ 0x44);
        messageChars[47] = (char) (messageChars[12] ^ 0x1d);
        messageChars[51] = (char) (messageChars[18] ^ 0x2e);
        messageChars[22] = (char) (messageChars[15] ^ 0xf);
        messageChars[40] = (char) (messageChars[5] ^ 0x10);
        messageChars[24] = (char) (messageChars[10] ^ 0xc);
        messageChars[48] = (char) (messageChars[18] ^ 0x39);
        messageChars[3] = (char) (messageChars[7] ^ 4);
        messageChars[26] = (char) (messageChars[34] ^ 0x15);
        messageChars[46] = (char) (messageChars[24] ^ 0xa);
        messageChars[53] = (char) (messageChars[14] ^ 0x2b);
        messageChars[4] = (char) (messageChars[49] ^ 6);
        messageChars[45] = (char) (messageChars[23] ^ 0x2e);
        messageChars[39] = (char) (messageChars[32] ^ 0x14);
        messageChars[31] = (char) (messageChars[37] ^ 0x45);
        messageChars[11] = (char) (messageChars[33] ^ 0x12);
        Logger2.warn(tag, new String(messageChars).intern());
        merchantAdapter = new MerchantSpinnerAdapter<>(getActivity(), R.layout.spinner_item_outer_merchant,
            getString(R.string.please_select)
            , String.class);
      }
      merchantAdapter.setDropDownViewResource(R.layout.spinner_item_inner_merchant);
      merchantTypeSpinner.setAdapter(merchantAdapter);
    }
  }

  /**
   * Fills the demand-note-type spinner. Bill types give an enabled spinner, with a placeholder
   * when there are two or more. Otherwise the spinner is disabled and shows one row whose text
   * depends on the merchant-type and merchant-name adapters.
   */
  private void loadBillTypeSpinner(LinkedHashMap<String, MerchantData.BillType> billTypeMap, Callback callback) {

    synchronized (this) {
      MerchantSpinnerAdapter<?> billTypeSpinnerAdapter;

      if ((billTypeMap != null) && (billTypeMap.size() > 0)) {
        billTypeSpinnerAdapter = new MerchantSpinnerAdapter<>(getActivity(), R.layout.spinner_item_outer_merchant,
            new ArrayList<MerchantData.BillType>(billTypeMap.values()), MerchantData.BillType.class);
        demandNoteTypeSpinner.setEnabled(true);
        demandNoteTypeSpinner.setClickable(true);
        billTypeSpinnerAdapter.setDropDownViewResource(R.layout.spinner_item_inner_merchant);
        demandNoteTypeSpinner.setAdapter(billTypeSpinnerAdapter);
      } else {
        // The row text follows the name adapter only when the type adapter exists, its stored code
        // is set, and that code differs from a fixed compare text; otherwise the row reads
        // please_select.
        if ((merchantTypeSpinner.getAdapter() != null) &&
            ((merchantTypeSpinner.getAdapter() == null) ||
            ((getSpinnerAdapter(merchantTypeSpinner).getSelection() != null) &&
            (!new String(billMerchantTypeCompareChars((0x5b31090f ^ 0x6fa5fce1) + 121)).intern()
                .equals(getSpinnerAdapter(merchantTypeSpinner).getSelection()))))) {
          boolean isMerchantSelected = false;
          // Counts the rows of the merchant-name adapter, placeholder included.
          int numberOfMerchants = merchantNameSpinner.getAdapter().getCount();

          if (getSpinnerAdapter(merchantNameSpinner).getSelection() != null) {
            if (new String(billMerchantNameCompareChars(903728593 - -413846837 - 111)).intern()
                .equals(getSpinnerAdapter(merchantNameSpinner).getSelection())) {
              isMerchantSelected = true;
            } else {
              isMerchantSelected = false;
            }
          }

          Logger2.debug(new String(billTypeLogTagChars((0x5fa2d574 ^ 0x7c247a0b) + 13)).intern(),
              new String(billTypeLogPrefixChars(2057662325 - 1920112566 - 122)).intern()
                  + (numberOfMerchants > 1 && isMerchantSelected
                      ? new String(billTypeLogMultipleChars(775863046 - 434999413 - 34)).intern()
                      : new String(billTypeLogSingleChars((0x3c439a43 ^ 0x11b6fcb9) + 86)).intern()));
          // please_select when the name adapter has two or more rows and its stored code equals a
          // fixed compare text, otherwise label_all_category.
          billTypeSpinnerAdapter = new MerchantSpinnerAdapter<>(getActivity(), R.layout.spinner_item_outer_merchant,
              (numberOfMerchants > 1 && isMerchantSelected ? getString(R.string.please_select) : getString(R.string.label_all_category))
              , String.class);
        } else {
          billTypeSpinnerAdapter = new MerchantSpinnerAdapter<>(getActivity(), R.layout.spinner_item_outer_merchant,
              getString(R.string.please_select)
              , String.class);
        }
        // With no bill types the single row is neither enabled nor clickable.
        demandNoteTypeSpinner.setEnabled(false);
        demandNoteTypeSpinner.setClickable(false);
        billTypeSpinnerAdapter.setDropDownViewResource(R.layout.spinner_item_inner_merchant);

        demandNoteTypeSpinner.setAdapter(billTypeSpinnerAdapter);
      }

      if (callback != null) {
        callback.onComplete();
      }
    }
  }

  /**
   * Returns the adapter of one of the three merchant spinners as a MerchantSpinnerAdapter. Any
   * other spinner gives null, as does a spinner without an adapter.
   */
  private MerchantSpinnerAdapter<?> getSpinnerAdapter(Spinner spinner) {

    if (spinner == merchantTypeSpinner) {
      return (MerchantSpinnerAdapter) spinner.getAdapter();
    } else if (spinner == merchantNameSpinner) {
      return (MerchantSpinnerAdapter) spinner.getAdapter();
    } else if (spinner == demandNoteTypeSpinner) {
      return (MerchantSpinnerAdapter) spinner.getAdapter();
    }
    return null;
  }
  
  /**
   * Completion hook for the two spinner loaders, called at the end of their locked section.
   */
  interface Callback {
    void onComplete();
}

    /**
     * Reads the cached merchant reply stored under a 9-character key and returns its result
     * localized to the current language code. A missing reply is logged as an error, and any
     * exception is logged with its message; both cases return null. The cache is read again on
     * every call.
     */
    private List<MerchantData> fetchMerchants() {
        List<MerchantData> result = null;
        char[] cs = new char[9];
        cs[6] = (char) (0xffffa7b1 ^ 0xffffa7df);
        cs[8] = (char) (cs[6] ^ 0x1d);
        cs[5] = (char) (cs[8] ^ 0x12);
        cs[0] = (char) (cs[8] ^ 0x3e);
        cs[3] = (char) (cs[5] ^ 2);
        cs[4] = (char) (cs[3] ^ 0xb);
        cs[1] = (char) (cs[8] ^ 0x16);
        cs[2] = (char) (cs[0] ^ 0x3f);
        cs[7] = (char) (cs[0] ^ 0x39);
        // The cast to a list happens after localization, so a result that is not a List raises a
        // ClassCastException, which the catch below logs.
        JsonResultData data = DataManager.getInstance().getJsonResult(merchantListType, new String(cs).intern());
        try {
            if(data!=null) {
            result = (List<MerchantData>) Utils.getLocalized(data.getResult(), Utils.getLanguageCode());}
            else {
                // Tag of 20 characters and message of 61 characters for a missing cached reply.
                char[] cs1 = new char[20];
                cs1[16] = (char) (0x181d ^ 0x1870);
                cs1[10] = (char) (cs1[16] ^ 0x18);
                cs1[2] = (char) (cs1[10] ^ 0x1d);
                cs1[15] = (char) (cs1[2] ^ 0xf);
                cs1[11] = (char) (cs1[16] ^ 0x19);
                cs1[14] = (char) (cs1[10] ^ 0x14);
                cs1[6] = (char) (cs1[16] ^ 8);
                cs1[18] = (char) (cs1[2] ^ 6);
                cs1[8] = (char) (cs1[6] ^ 0xb);
                cs1[3] = (char) (cs1[15] ^ 2);
                cs1[7] = (char) (cs1[8] ^ 0x27);
                cs1[5] = (char) (cs1[7] ^ 0x3c);
                cs1[0] = (char) (cs1[5] ^ 0x30);
                cs1[17] = (char) (cs1[3] ^ 0);
                cs1[19] = (char) (cs1[14] ^ 0x15);
                cs1[9] = (char) (cs1[5] ^ 5);
                cs1[4] = (char) (cs1[10] ^ 4);
                cs1[12] = (char) (cs1[9] ^ 0x36);
                cs1[1] = (char) (cs1[16] ^ 0x2e);
                cs1[13] = (char) (cs1[5] ^ 7);
                String s = new String(cs1).intern();
                char[] cs2 = new char[61];
                cs2[8] = (char) (0xfffff0d6 ^ 0xfffff0b7);
                cs2[43] = (char) (cs2[8] ^ 0x12);
                cs2[32] = (char) (cs2[43] ^ 0x53);
                cs2[52] = (char) (cs2[32] ^ 0x4c);
                cs2[54] = (char) (cs2[52] ^ 0x4c);
                cs2[1] = (char) (cs2[32] ^ 0x45);
                cs2[10] = (char) (cs2[54] ^ 0x54);
                cs2[58] = (char) (cs2[10] ^ 0);
                cs2[9] = (char) (cs2[8] ^ 0xf);
                cs2[48] = (char) (cs2[10] ^ 0x1a);
                cs2[31] = (char) (cs2[43] ^ 0x16);
                cs2[30] = (char) (cs2[9] ^ 0x18);
                cs2[60] = (char) (cs2[10] ^ 0x19);
                cs2[56] = (char) (cs2[60] ^ 0x14);
                cs2[7] = (char) (cs2[48] ^ 6);
                cs2[41] = (char) (cs2[32] ^ 0xe);
                cs2[26] = (char) (cs2[41] ^ 0x5a);
                cs2[53] = (char) (cs2[52] ^ 9);
                cs2[45] = (char) (cs2[53] ^ 0xb);
                cs2[46] = (char) (cs2[53] ^ 0x45);
                cs2[14] = (char) (cs2[58] ^ 0x1a);
                cs2[24] = (char) (cs2[60] ^ 3);
                cs2[23] = (char) (cs2[41] ^ 0xe);
                cs2[36] = (char) (cs2[43] ^ 0x10);
                cs2[3] = (char) (cs2[1] ^ 0x28);
                cs2[49] = (char) (cs2[24] ^ 0x4e);
                cs2[11] = (char) (cs2[31] ^ 0x2f);
                cs2[28] = (char) (cs2[56] ^ 0x11);
                cs2[38] = (char) (cs2[46] ^ 0x41);
                cs2[25] = (char) (cs2[56] ^ 0x16);
                cs2[34] = (char) (cs2[3] ^ 0x28);
                cs2[57] = (char) (cs2[1] ^ 0x16);
                cs2[33] = (char) (cs2[53] ^ 0x28);
                cs2[5] = (char) (cs2[49] ^ 0x52);
                cs2[47] = (char) (cs2[28] ^ 1);
                cs2[27] = (char) (cs2[9] ^ 0x4e);
                cs2[40] = (char) (cs2[45] ^ 0x1a);
                cs2[29] = (char) (cs2[11] ^ 0x2b);
                cs2[0] = (char) (cs2[26] ^ 0x13);
                cs2[15] = (char) (cs2[0] ^ 0x23);
                cs2[21] = (char) (cs2[27] ^ 0x44);
                cs2[2] = (char) (cs2[7] ^ 0x1c);
                cs2[13] = (char) (cs2[15] ^ 0x2b);
                cs2[16] = (char) (cs2[1] ^ 4);
                cs2[39] = (char) (cs2[46] ^ 0x4e);
                cs2[44] = (char) (cs2[43] ^ 0x1c);
                cs2[20] = (char) (cs2[54] ^ 0);
                cs2[37] = (char) (cs2[47] ^ 1);
                cs2[42] = (char) (cs2[9] ^ 4);
                cs2[59] = (char) (cs2[23] ^ 0x45);
                cs2[51] = (char) (cs2[56] ^ 0x10);
                cs2[55] = (char) (cs2[32] ^ 0x53);
                cs2[35] = (char) (cs2[14] ^ 0x1c);
                cs2[12] = (char) (cs2[11] ^ 0x39);
                cs2[50] = (char) (cs2[20] ^ 0x46);
                cs2[17] = (char) (cs2[52] ^ 0x18);
                cs2[19] = (char) (cs2[42] ^ 0x50);
                cs2[18] = (char) (cs2[34] ^ 4);
                cs2[6] = (char) (cs2[29] ^ 2);
                cs2[22] = (char) (cs2[6] ^ 0xc);
                cs2[4] = (char) (cs2[1] ^ 0);
                Logger2.error(s, new String(cs2).intern());
            }
        } catch (Exception e) {
            // Tag of 20 characters and message of 69 characters; the exception message is appended
            // to the message.
            char[] cs1 = new char[20];
            cs1[11] = (char) (0xffffcb60 ^ 0xffffcb14);
            cs1[12] = (char) (cs1[11] ^ 0x32);
            cs1[3] = (char) (cs1[11] ^ 0x11);
            cs1[5] = (char) (cs1[12] ^ 0x33);
            cs1[15] = (char) (cs1[5] ^ 0x12);
            cs1[17] = (char) (cs1[3] ^ 0);
            cs1[10] = (char) (cs1[15] ^ 0x12);
            cs1[13] = (char) (cs1[5] ^ 7);
            cs1[4] = (char) (cs1[11] ^ 5);
            cs1[18] = (char) (cs1[10] ^ 0x1b);
            cs1[7] = (char) (cs1[12] ^ 0xf);
            cs1[2] = (char) (cs1[10] ^ 0x1d);
            cs1[14] = (char) (cs1[11] ^ 0x15);
            cs1[8] = (char) (cs1[12] ^ 0x28);
            cs1[16] = (char) (cs1[15] ^ 0xa);
            cs1[0] = (char) (cs1[2] ^ 0x2d);
            cs1[1] = (char) (cs1[18] ^ 0x2d);
            cs1[19] = (char) (cs1[5] ^ 1);
            cs1[6] = (char) (cs1[15] ^ 2);
            cs1[9] = (char) (cs1[4] ^ 1);
            String s = new String(cs1).intern();
            char[] cs2 = new char[69];
            cs2[49] = (char) (0x408f ^ 0x40e0);
            cs2[43] = (char) (cs2[49] ^ 0xe);
            cs2[20] = (char) (cs2[43] ^ 0x41);
            cs2[52] = (char) (cs2[20] ^ 0x64);
            cs2[6] = (char) (cs2[52] ^ 0x27);
            cs2[58] = (char) (cs2[43] ^ 4);
            cs2[66] = (char) (cs2[49] ^ 1);
            cs2[63] = (char) (cs2[66] ^ 0x1a);
            cs2[54] = (char) (cs2[6] ^ 0x17);
            cs2[23] = (char) (cs2[66] ^ 0);
            cs2[24] = (char) (cs2[23] ^ 0);
            cs2[12] = (char) (cs2[20] ^ 0x53);
            cs2[3] = (char) (cs2[63] ^ 0x39);
            cs2[22] = (char) (cs2[6] ^ 2);
            cs2[30] = (char) (cs2[3] ^ 0x39);
            cs2[26] = (char) (cs2[54] ^ 0);
            cs2[13] = (char) (cs2[30] ^ 0x1b);
            cs2[48] = (char) (cs2[22] ^ 0x12);
            cs2[53] = (char) (cs2[63] ^ 0x15);
            cs2[68] = (char) (cs2[23] ^ 0x4e);
            cs2[21] = (char) (cs2[54] ^ 0x17);
            cs2[55] = (char) (cs2[53] ^ 0);
            cs2[60] = (char) (cs2[66] ^ 0xd);
            cs2[62] = (char) (cs2[13] ^ 0x1f);
            cs2[56] = (char) (cs2[21] ^ 0x58);
            cs2[8] = (char) (cs2[54] ^ 0x15);
            cs2[64] = (char) (cs2[53] ^ 8);
            cs2[19] = (char) (cs2[8] ^ 0x5b);
            cs2[31] = (char) (cs2[24] ^ 0x4e);
            cs2[15] = (char) (cs2[68] ^ 0x64);
            cs2[36] = (char) (cs2[63] ^ 0x10);
            cs2[17] = (char) (cs2[36] ^ 0x10);
            cs2[61] = (char) (cs2[49] ^ 0xa);
            cs2[51] = (char) (cs2[13] ^ 0x4f);
            cs2[40] = (char) (cs2[51] ^ 0x52);
            cs2[16] = (char) (cs2[17] ^ 0x15);
            cs2[14] = (char) (cs2[62] ^ 0x1e);
            cs2[10] = (char) (cs2[68] ^ 0x54);
            cs2[18] = (char) (cs2[21] ^ 2);
            cs2[50] = (char) (cs2[36] ^ 0xa);
            cs2[29] = (char) (cs2[30] ^ 0x11);
            cs2[27] = (char) (cs2[19] ^ 0x1a);
            cs2[46] = (char) (cs2[43] ^ 0x41);
            cs2[32] = (char) (cs2[48] ^ 5);
            cs2[5] = (char) (cs2[18] ^ 0x13);
            cs2[57] = (char) (cs2[8] ^ 0x41);
            cs2[2] = (char) (cs2[10] ^ 0);
            cs2[45] = (char) (cs2[50] ^ 0x1a);
            cs2[37] = (char) (cs2[66] ^ 0x4e);
            cs2[7] = (char) (cs2[63] ^ 0x1c);
            cs2[41] = (char) (cs2[58] ^ 6);
            cs2[47] = (char) (cs2[29] ^ 0x2f);
            cs2[42] = (char) (cs2[3] ^ 0x25);
            cs2[65] = (char) (cs2[60] ^ 0xc);
            cs2[4] = (char) (cs2[40] ^ 0x17);
            cs2[1] = (char) (cs2[58] ^ 0);
            cs2[11] = (char) (cs2[12] ^ 0x39);
            cs2[9] = (char) (cs2[52] ^ 0x2a);
            cs2[33] = (char) (cs2[61] ^ 4);
            cs2[38] = (char) (cs2[50] ^ 0x23);
            cs2[25] = (char) (cs2[54] ^ 0x1b);
            cs2[34] = (char) (cs2[61] ^ 9);
            cs2[44] = (char) (cs2[31] ^ 0x4e);
            cs2[59] = (char) (cs2[13] ^ 0x17);
            cs2[39] = (char) (cs2[59] ^ 0x1d);
            cs2[0] = (char) (cs2[34] ^ 0xb);
            cs2[67] = (char) (cs2[32] ^ 0x4c);
            cs2[35] = (char) (cs2[43] ^ 8);
            cs2[28] = (char) (cs2[9] ^ 9);
            Logger2.error(s, new String(cs2).intern() + e.getMessage());
        }
        return result;
    }

    /**
     * True only when fetchMerchants returns at least one type. Each call reads the cache again, so
     * the bill tab and the Submit button see a download as soon as it is cached.
     */
    private boolean hasMerchants() {
        List<MerchantData> result = fetchMerchants();
        return result != null && result.size() > 0;
    }

    /**
     * Registers a listener for a 9-character file key so the merchant spinners are built when that
     * download finishes. A failure to register is ignored, and the page then works without
     * merchant spinners.
     */
    private void registerCallback() {
        try {
            char[] cs = new char[9];
            cs[8] = (char) (0xffff9235 ^ 0xffff9246);
            cs[7] = (char) (cs[8] ^ 7);
            cs[2] = (char) (cs[8] ^ 1);
            cs[1] = (char) (cs[7] ^ 0x11);
            cs[6] = (char) (cs[8] ^ 0x1d);
            cs[0] = (char) (cs[6] ^ 0x23);
            cs[5] = (char) (cs[8] ^ 0x12);
            cs[3] = (char) (cs[7] ^ 0x17);
            cs[4] = (char) (cs[8] ^ 0x1b);
            DataManager.addFileListener(new String(cs).intern(), new ChequeCheckListener());
        } catch (Exception e) {
            // fail to register listener
        }
    }

    /**
     * Applies scanned or decoded QR text of 6 to 25 characters. It switches to the bill tab and
     * splits the text into a 3-character merchant code, a 2-character bill type code and the rest
     * as the number: 'ABC01123456' gives 'ABC', '01' and '123456'. It then finds the merchant with
     * that drop-box code in any type, selects type, merchant and bill type, fills the number and
     * returns true. Every other outcome returns false.
     */
    public boolean validateInput(String rawInfo) {
        if (rawInfo != null) {
            char[] cs = inputLogTag(1589754740 - -209016802 + 32);
            String s = new String(cs).intern();
            char[] cs1 = inputLogPrefix((0x7b2d0309 ^ 0x1f61517d) - 46);
            Logger2.info(s, new String(cs1).intern() + rawInfo);
            // Six characters is the shortest text that still leaves a one-character number after
            // the five-character prefix.
            if (rawInfo.length() >= 6 && rawInfo.length() <= 25) {
                if (tabType == EChequeDetailFragment.EChequeTabType.DEPOSIT) {
                    // performClick goes through the bill tab listener, so without cached merchants
                    // the alert appears and the tab stays on deposit while the search below still
                    // runs.
                    billTab.performClick();
                }
                try {
                    String merchantCode = rawInfo.substring(0, 3);
                    String billTypeCode = rawInfo.substring(3, 5);
                    String number = rawInfo.substring(5, rawInfo.length());

                    char[] cs2 = partsLogTag(2002284547 - 1459138250 + 126);
                    String s2 = new String(cs2).intern();
                    char[] cs3 = merchantCodeLogPrefix(-99 - 1465658475 ^ 0x853e956f);
                    String s3 = new String(cs3).intern();
                    char[] cs4 = billTypeCodeLogPrefix(935321597 - -53784215 + 86);
                    String s4 = new String(cs4).intern();
                    char[] cs5 = numberLogPrefix(90 - 1424286354 ^ 0xede09b01);

                    Logger2.info(s2, s3 + merchantCode + s4 + billTypeCode + new String(cs5).intern() + number);


                    boolean merchantFound = false;
                    boolean showAllMerchant = false;

                    // A merchant code equal to the text from ignoredMerchantCode skips the search
                    // and is logged as invalid.
                    char[] cs6 = ignoredMerchantCode((0x364554f7 ^ 0x4ec97c6a) + 8);
                    if (merchantCode != null && !(new String(cs6).intern()).equals(merchantCode)) {

                        for (MerchantData merchantData : merchantDataMap.values()) {
                            if (merchantData.getMerchants() != null) {
                                for (MerchantData.Merchant merchant : merchantData.getMerchants()) {
                                    if (merchant != null && merchant.geteDropboxMerchantCode() != null &&
                                            merchantCode.equals(merchant.geteDropboxMerchantCode())) {
                                        // Becomes the demand-note-type row to select once a
                                        // merchant matches.
                                        int pos = 0;

                                        char[] cs7 = specialBillTypeCode((0x3902257a ^ 0x4fb26ec5) - 55);
                                        // The special bill type code fits only a merchant without
                                        // bill types. Such a merchant gets a disabled single-row
                                        // type spinner. A merchant that has bill types is a
                                        // conflict: it is logged and ends the search without
                                        // success.
                                        if (billTypeCode != null && billTypeCode.equals(new String(cs7).intern())) {
                                            if (merchant.getBillType() != null && merchant.getBillType().size() > 0) {

                                                char[] cs8 = billTypeConflictTag(2061954888 - 1457106939 - 122);
                                                String s5 = new String(cs8).intern();
                                                char[] cs9 = billTypeConflictMessage((0x37001a95 ^ 0x690b348b) - 52);
                                                Logger2.error(s5, new String(cs9).intern());
                                                showAllMerchant = true;
                                            }
                                            else {
                                                // Disabled single row reading label_all_category,
                                                // add button hidden, and the merchant's narrative on
                                                // the note label unless the narrative equals the
                                                // ignoredNarrative text.
                                                demandNoteTypeSpinner.setEnabled(false);
                                                demandNoteTypeSpinner.setClickable(false);
                                                MerchantSpinnerAdapter adapt = new MerchantSpinnerAdapter<>(getActivity(), R.layout.spinner_item_outer_merchant, getString(R.string.label_all_category), String.class);
                                                adapt.setDropDownViewResource(R.layout.spinner_item_inner_merchant);
                                                demandNoteTypeSpinner.setAdapter(adapt);
                                                setAddButtonVisible(false);

                                                if( merchant.getDefaultAccountNoNarrative()!= null) {
                                                    char[] cs8 = ignoredNarrative(1083141146 - 74650130 - 84);
                                                    if (!(new String(cs8).intern()).equals(merchant.getDefaultAccountNoNarrative())) {
                                                        demandNoteNumberLabel.setText(merchant.getDefaultAccountNoNarrative());
                                                    }
                                                }

                                                merchantFound = true;
                                                pos = 0;
                                            }
                                        }
                                        else if (merchant.getBillType() != null) {
                                            // pos tracks the adapter row. Each non-matching entry
                                            // adds 1, and a match adds 1 more unless the list has
                                            // a single entry, because the adapter prepends a
                                            // placeholder only for two or more entries. For [X, Y,
                                            // Z], matching Y gives pos 2, which is Y's row after
                                            // the placeholder; for [X], matching X gives 0.
                                            for (MerchantData.BillType billType : merchant.getBillType()) {
                                                if (billType != null && billType.getCode() != null &&
                                                        billType.getCode().equals(billTypeCode)) {
                                                    if (merchant.getBillType().size() == 1) {
                                                        pos = 0;
                                                    } else {
                                                        pos += 1;
                                                    }

                                                    char[] cs10 = billTypeLogTag(803546876 - -590713165 + 66);
                                                    String s5 = new String(cs10).intern();
                                                    char[] cs8 = billTypeNameLogPrefix(1278915748 - 847885016 + 4);
                                                    String s6 = new String(cs8).intern();
                                                    String s7 = billType.getName();
                                                    char[] cs9 = billTypeIndexLogPrefix((0x732d7af0 ^ 0x1def5981) + 49);
                                                    Logger2.info(s5, s6 + s7 + new String(cs9).intern() + pos);
                                                    // A matched bill type shows the add button; the
                                                    // first match ends the bill type loop.
                                                    setAddButtonVisible(true);
                                                    merchantFound = true;
                                                    break;
                                                }
                                                pos += 1;
                                            }
                                        } else {
                                            // A merchant without a bill type list is not taken as
                                            // a match, so the search goes on to the next merchant.
                                            pos = 0;
                                        }

                                        // Selects the type, merchant and bill type rows in that
                                        // order, each with its item-selected listener detached as
                                        // in onActivityCreated. The dependent maps and spinners
                                        // are rebuilt between the steps.
                                        if (merchantFound) {
                                            AdapterView.OnItemSelectedListener listener = merchantTypeSpinner.getOnItemSelectedListener();
                                            merchantTypeSpinner.setOnItemSelectedListener(null);
                                            merchantTypeSpinner.setSelection(getSpinnerAdapter(merchantTypeSpinner).indexOfCode(merchantData.getCode()), false);
                                            getSpinnerAdapter(merchantTypeSpinner).setSelection(merchantData.getCode());
                                            merchantTypeSpinner.setOnItemSelectedListener(listener);

                                            char[] cs8 = categoryLogTag(109 - 899353285 ^ 0x9e283024);
                                            String s5 = new String(cs8).intern();
                                            char[] cs9 = categoryLogPrefix(1795443683 - 1610172684 + 6);
                                            Logger2.info(s5, new String(cs9).intern() + merchantData.getName());

                                            // Rebuilt from the type's name, which is the text
                                            // getMerchantsOf looks up.
                                            merchants = (getMerchantsOf(merchantData.getName()));
                                            loadMerchantSpinners(merchants, null);

                                            AdapterView.OnItemSelectedListener listener1 = merchantNameSpinner.getOnItemSelectedListener();
                                            merchantNameSpinner.setOnItemSelectedListener(null);
                                            merchantNameSpinner.setSelection(getSpinnerAdapter(merchantNameSpinner).indexOfCode(merchant.getCode()), false);
                                            getSpinnerAdapter(merchantNameSpinner).setSelection(merchant.getCode());
                                            merchantNameSpinner.setOnItemSelectedListener(listener1);

                                            char[] cs10 = merchantLogTag((0x7bb7afd1 ^ 0x76b26d8f) - 51);
                                            String s6 = new String(cs10).intern();
                                            char[] cs11 = merchantLogPrefix(2022816471 - 893285312 + 123);
                                            Logger2.info(s6, new String(cs11).intern() + merchant.getName());

                                            billTypeMap = (findBillTypes(merchantData.getName(), merchant.getName()));
                                            loadBillTypeSpinner(billTypeMap, null);

                                            // Selects the row computed above without animation.
                                            // Its code is not stored on the adapter here;
                                            // collectInputFields reads the adapter's stored code.
                                            demandNoteTypeSpinner.setSelection(pos, false);
                                            break;
                                        }
                                    }

                                    // Stops the merchant loop after a match or a conflict; the
                                    // check below then stops the type loop too.
                                    if (merchantFound || showAllMerchant) {
                                        break;
                                    }
                                }
                            }
                            if (merchantFound || showAllMerchant) break;
                        }

                    }
                    else {
                        char[] cs7 = invalidMerchantTag((0x71e592b0 ^ 0x481bed9d) + 12);
                        String s5 = new String(cs7).intern();
                        char[] cs8 = invalidMerchantMessage(1763189204 - 859040243 - 80);
                        Logger2.error(s5, new String(cs8).intern());
                    }
                    // Only a found merchant fills the number field and clears its error; a
                    // conflict or no match falls through to false.
                    if (merchantFound) {
                        demandNoteNumberInput.setText(number);
                        demandNoteNumberErrorMsg.setVisibility(View.GONE);
                        return true;
                    }

                } catch (Exception e) {
                    // Any exception while splitting or selecting is logged with its message, and
                    // the method returns false.
                    char[] cs7 = parseErrorTag(-99 - 2021099267 ^ 0xbf039d89);
                    String s2 = new String(cs7).intern();
                    char[] cs9 = parseErrorPrefix(114 - 1648880950 ^ 0x941127d1);
                    Logger2.error(s2, new String(cs9).intern() + e.getMessage());
                }

            }
            else {
                // A length outside 6 to 25 is logged and rejected.
                char[] cs2 = lengthErrorTag(106 - 152791625 ^ 0xafd2b96d);
                String s2 = new String(cs2).intern();
                char[] cs3 = lengthErrorMessage(1539298140 - -341446899 - 81);
                Logger2.error(s2, new String(cs3).intern());
            }
        }
        else {
            // Null input is logged and rejected.
            char[] cs = nullInputTag((0x3cf27718 ^ 0x1a994a40) - 50);
            String s = new String(cs).intern();
            char[] cs1 = nullInputMessage(985912413 - 968834973 - 52);
            Logger2.error(s, new String(cs1).intern());
        }
        return false;
    }

    /**
     * With a camera, this page is hidden, the scanner is added to the content frame on the back
     * stack, and the activity is told a sub-fragment opened. Without a camera, a still-visible
     * earlier alert is dismissed and a new not-supported alert is shown under a 22-character tag.
     */
    private void openQrScanner() {
        if (Utils.hasCamera()) {
            getFragmentManager().beginTransaction().hide(this).add(com.brilalix.com.R.id.content_frame, createQrScanFragment())
                    .addToBackStack(null).commit();
            getHomeActivity().onSubFragmentOpened();
        } else {
            if (this.alertFragment != null) {
                if (this.alertFragment.isVisible()) {
                    this.alertFragment.dismiss();
                }
                this.alertFragment = null;
            }
            this.alertFragment = AlertOkFragment.newInstance(getString(com.brilalix.com.R.string.not_support_cammera));
            AlertOkFragment alertFragment = this.alertFragment;
            FragmentManager fragmentManager = getFragmentManager();
            char[] cs = new char[22];
            cs[16] = (char) (0x465f ^ 0x461b);
            cs[12] = (char) (cs[16] ^ 0x29);
            cs[21] = (char) (cs[16] ^ 0x23);
            cs[20] = (char) (cs[21] ^ 8);
            cs[9] = (char) (cs[16] ^ 0x30);
            cs[11] = (char) (cs[12] ^ 0xc);
            cs[0] = (char) (cs[20] ^ 1);
            cs[14] = (char) (cs[9] ^ 6);
            cs[4] = (char) (cs[16] ^ 0x31);
            cs[8] = (char) (cs[16] ^ 0x36);
            cs[3] = (char) (cs[8] ^ 0x21);
            cs[5] = (char) (cs[21] ^ 0x17);
            cs[6] = (char) (cs[21] ^ 0x17);
            cs[1] = (char) (cs[5] ^ 0x1f);
            cs[2] = (char) (cs[9] ^ 0);
            cs[10] = (char) (cs[0] ^ 0x2d);
            cs[13] = (char) (cs[11] ^ 4);
            cs[7] = (char) (cs[14] ^ 0x1d);
            cs[18] = (char) (cs[5] ^ 0x11);
            cs[17] = (char) (cs[5] ^ 0x19);
            cs[15] = (char) (cs[11] ^ 0);
            cs[19] = (char) (cs[3] ^ 0x3f);
            alertFragment.show(fragmentManager, new String(cs).intern());
        }
    }

    /**
     * A QR image picked through the scanner's gallery button (request code 33, answered to the
     * activity): decoded off the main thread, then taken as a scan result.
     */
    public void decodeQrImage(Uri image) {
        // onDecoded saves the spinner codes only after validateInput succeeds; an undecodable
        // image or rejected text shows the shared QR error instead.
        new QrDecodeTask(getActivity(), image) {
            @Override
            public void onDecoded(Result result) {
                if (validateInput(result.getText())) {
                    collectInputFields();
                } else {
                    QrDecodeTask.showQrError(getActivity());
                }
            }

            @Override
            public void onNotDecoded() {
                QrDecodeTask.showQrError(getActivity());
            }
        }.execute();
    }

    /**
     * Each call makes a new scanner bound to this page with an empty argument bundle and keeps it,
     * so dismissQrScanFragment knows a scanner is open.
     */
    private BaseFragment createQrScanFragment() {
        qrCodeScanFragment = new ECEChequeQRCodeScanFragment(this);
        Bundle arg = new Bundle();
        qrCodeScanFragment.setArguments(arg);
        return qrCodeScanFragment;
    }

    /**
     * Logs, pops the back stack once if this page opened a scanner, and then forgets the scanner.
     */
    public void dismissQrScanFragment() {
        char[] cs = new char[20];
        cs[16] = (char) (0x5970 ^ 0x591d);
        cs[13] = (char) (cs[16] ^ 0x1f);
        cs[15] = (char) (cs[13] ^ 0x15);
        cs[2] = (char) (cs[15] ^ 0xf);
        cs[7] = (char) (cs[13] ^ 0x3b);
        cs[0] = (char) (cs[16] ^ 0x28);
        cs[5] = (char) (cs[0] ^ 0x30);
        cs[8] = (char) (cs[13] ^ 0x1c);
        cs[9] = (char) (cs[0] ^ 0x35);
        cs[12] = (char) (cs[9] ^ 0x36);
        cs[6] = (char) (cs[5] ^ 0x10);
        cs[3] = (char) (cs[0] ^ 0x20);
        cs[4] = (char) (cs[7] ^ 0x38);
        cs[10] = (char) (cs[0] ^ 0x30);
        cs[14] = (char) (cs[3] ^ 4);
        cs[17] = (char) (cs[10] ^ 0x10);
        cs[19] = (char) (cs[0] ^ 0x31);
        cs[1] = (char) (cs[5] ^ 0x36);
        cs[18] = (char) (cs[8] ^ 0);
        cs[11] = (char) (cs[6] ^ 0x11);
        String s = new String(cs).intern();
        char[] cs1 = new char[18];
        cs1[7] = (char) (0xffff9dec ^ 0xffff9daf);
        cs1[13] = (char) (cs1[7] ^ 0x22);
        cs1[16] = (char) (cs1[13] ^ 4);
        cs1[5] = (char) (cs1[13] ^ 0x30);
        cs1[1] = (char) (cs1[13] ^ 0xd);
        cs1[8] = (char) (cs1[7] ^ 0x2c);
        cs1[0] = (char) (cs1[7] ^ 0x20);
        cs1[14] = (char) (cs1[7] ^ 0x2d);
        cs1[3] = (char) (cs1[7] ^ 0x30);
        cs1[9] = (char) (cs1[5] ^ 0x35);
        cs1[6] = (char) (cs1[16] ^ 0x37);
        cs1[17] = (char) (cs1[3] ^ 1);
        cs1[2] = (char) (cs1[16] ^ 0xa);
        cs1[15] = (char) (cs1[2] ^ 1);
        cs1[12] = (char) (cs1[7] ^ 0x20);
        cs1[10] = (char) (cs1[9] ^ 1);
        cs1[11] = (char) (cs1[8] ^ 0x3c);
        cs1[4] = (char) (cs1[0] ^ 6);
        Logger2.d(s, new String(cs1).intern());
        if (qrCodeScanFragment != null) {
            getFragmentManager().popBackStack();
            qrCodeScanFragment = null;
        }
    }

    /**
     * Saves the three adapters' stored codes into merchantCode, billTypeCode and paymentAmount,
     * logs them and returns true. Any exception, such as a missing adapter, is logged and gives
     * false, which UploadTask.prepare turns into INVALID_INPUT.
     */
    public boolean collectInputFields() {
        try {
            this.merchantCode = getSpinnerAdapter(merchantTypeSpinner).getSelection();
            this.billTypeCode = getSpinnerAdapter(merchantNameSpinner).getSelection();
            this.paymentAmount = getSpinnerAdapter(demandNoteTypeSpinner).getSelection();
            char[] cs = new char[20];
            cs[18] = (char) (0x328e ^ 0x32e0);
            cs[10] = (char) (cs[18] ^ 0x1b);
            cs[6] = (char) (cs[18] ^ 0xb);
            cs[7] = (char) (cs[10] ^ 0x3c);
            cs[1] = (char) (cs[7] ^ 0xa);
            cs[16] = (char) (cs[10] ^ 0x18);
            cs[12] = (char) (cs[6] ^ 0x23);
            cs[3] = (char) (cs[18] ^ 0xb);
            cs[8] = (char) (cs[6] ^ 0xb);
            cs[0] = (char) (cs[12] ^ 3);
            cs[2] = (char) (cs[18] ^ 6);
            cs[14] = (char) (cs[18] ^ 0xf);
            cs[5] = (char) (cs[12] ^ 0x33);
            cs[19] = (char) (cs[5] ^ 1);
            cs[9] = (char) (cs[19] ^ 4);
            cs[13] = (char) (cs[0] ^ 0x37);
            cs[15] = (char) (cs[8] ^ 9);
            cs[17] = (char) (cs[3] ^ 0);
            cs[4] = (char) (cs[6] ^ 0x14);
            cs[11] = (char) (cs[8] ^ 0x1a);
            String s = new String(cs).intern();
            char[] cs1 = new char[31];
            cs1[24] = (char) (0xffff9701 ^ 0xffff976e);
            cs1[5] = (char) (cs1[24] ^ 0x4f);
            cs1[28] = (char) (cs1[5] ^ 0x1a);
            cs1[22] = (char) (cs1[28] ^ 0x1a);
            cs1[1] = (char) (cs1[24] ^ 0xe);
            cs1[10] = (char) (cs1[5] ^ 0x45);
            cs1[26] = (char) (cs1[24] ^ 0xa);
            cs1[4] = (char) (cs1[26] ^ 1);
            cs1[29] = (char) (cs1[24] ^ 0x4f);
            cs1[2] = (char) (cs1[1] ^ 0x17);
            cs1[3] = (char) (cs1[2] ^ 0x13);
            cs1[21] = (char) (cs1[10] ^ 1);
            cs1[27] = (char) (cs1[2] ^ 5);
            cs1[25] = (char) (cs1[3] ^ 1);
            cs1[15] = (char) (cs1[3] ^ 0);
            cs1[7] = (char) (cs1[24] ^ 0x1a);
            cs1[18] = (char) (cs1[29] ^ 0x43);
            cs1[19] = (char) (cs1[25] ^ 0x10);
            cs1[13] = (char) (cs1[22] ^ 0);
            cs1[0] = (char) (cs1[28] ^ 0x49);
            cs1[30] = (char) (cs1[28] ^ 0x61);
            cs1[9] = (char) (cs1[4] ^ 0x16);
            cs1[16] = (char) (cs1[10] ^ 9);
            cs1[12] = (char) (cs1[10] ^ 0x11);
            cs1[11] = (char) (cs1[4] ^ 0xa);
            cs1[14] = (char) (cs1[7] ^ 6);
            cs1[17] = (char) (cs1[26] ^ 0);
            cs1[23] = (char) (cs1[30] ^ 0x38);
            cs1[6] = (char) (cs1[25] ^ 7);
            cs1[20] = (char) (cs1[2] ^ 0x13);
            cs1[8] = (char) (cs1[0] ^ 1);
            String s1 = new String(cs1).intern();
            // The log line is a 31-character label followed by the three codes, separated by
            // single characters and closed by one more character.
            String merchantCode = this.merchantCode;
            char[] cs2 = {(char) (0xffffed68 ^ 0xffffed44)};
            String s2 = new String(cs2).intern();
            String billTypeCode = this.billTypeCode;
            char[] cs3 = {(char) (0xffff851e ^ 0xffff8532)};
            String s3 = new String(cs3).intern();
            String paymentAmount = this.paymentAmount;
            char[] cs4 = {(char) (0x7291 ^ 0x72cc)};
            Logger2.d(s, s1 + merchantCode + s2 + billTypeCode + s3 + paymentAmount + new String(cs4).intern());
            return true;
        } catch (Exception e1) {
            // Tag of 20 characters and message of 56 characters for a failed save.
            char[] cs = new char[20];
            cs[1] = (char) (0xfffffda4 ^ 0xfffffde7);
            cs[14] = (char) (cs[1] ^ 0x22);
            cs[15] = (char) (cs[1] ^ 0x24);
            cs[11] = (char) (cs[15] ^ 0x13);
            cs[8] = (char) (cs[1] ^ 0x2d);
            cs[12] = (char) (cs[14] ^ 0x27);
            cs[17] = (char) (cs[12] ^ 0x23);
            cs[4] = (char) (cs[8] ^ 0x1f);
            cs[3] = (char) (cs[15] ^ 2);
            cs[5] = (char) (cs[17] ^ 0x10);
            cs[0] = (char) (cs[4] ^ 0x34);
            cs[16] = (char) (cs[14] ^ 0xc);
            cs[7] = (char) (cs[4] ^ 0x38);
            cs[9] = (char) (cs[15] ^ 0x17);
            cs[13] = (char) (cs[7] ^ 0x3b);
            cs[10] = (char) (cs[13] ^ 7);
            cs[18] = (char) (cs[12] ^ 0x28);
            cs[19] = (char) (cs[15] ^ 0x13);
            cs[2] = (char) (cs[18] ^ 6);
            cs[6] = (char) (cs[12] ^ 0x23);
            String s = new String(cs).intern();
            char[] cs1 = new char[56];
            cs1[27] = (char) (0x6dbf ^ 0x6dda);
            cs1[46] = (char) (cs1[27] ^ 0x45);
            cs1[7] = (char) (cs1[46] ^ 0x53);
            cs1[23] = (char) (cs1[27] ^ 0x45);
            cs1[47] = (char) (cs1[27] ^ 0x13);
            cs1[9] = (char) (cs1[47] ^ 0);
            cs1[42] = (char) (cs1[47] ^ 0x1f);
            cs1[37] = (char) (cs1[42] ^ 0x1d);
            cs1[29] = (char) (cs1[47] ^ 2);
            cs1[35] = (char) (cs1[47] ^ 5);
            cs1[43] = (char) (cs1[42] ^ 7);
            cs1[19] = (char) (cs1[47] ^ 4);
            cs1[40] = (char) (cs1[23] ^ 0x4e);
            cs1[48] = (char) (cs1[35] ^ 0x12);
            cs1[12] = (char) (cs1[43] ^ 0x1a);
            cs1[14] = (char) (cs1[23] ^ 0x45);
            cs1[55] = (char) (cs1[43] ^ 0x1d);
            cs1[25] = (char) (cs1[12] ^ 0x11);
            cs1[39] = (char) (cs1[7] ^ 0x1c);
            cs1[49] = (char) (cs1[19] ^ 0);
            cs1[38] = (char) (cs1[42] ^ 0);
            cs1[17] = (char) (cs1[37] ^ 1);
            cs1[21] = (char) (cs1[49] ^ 0x1c);
            cs1[31] = (char) (cs1[23] ^ 0x44);
            cs1[34] = (char) (cs1[35] ^ 0x1c);
            cs1[53] = (char) (cs1[55] ^ 0x1f);
            cs1[26] = (char) (cs1[14] ^ 9);
            cs1[28] = (char) (cs1[14] ^ 6);
            cs1[13] = (char) (cs1[31] ^ 0xc);
            cs1[5] = (char) (cs1[34] ^ 0x1b);
            cs1[16] = (char) (cs1[5] ^ 0x17);
            cs1[11] = (char) (cs1[53] ^ 0x4c);
            cs1[10] = (char) (cs1[46] ^ 0x45);
            cs1[36] = (char) (cs1[31] ^ 0xd);
            cs1[32] = (char) (cs1[35] ^ 0x53);
            cs1[15] = (char) (cs1[34] ^ 0x4f);
            cs1[54] = (char) (cs1[27] ^ 0);
            cs1[20] = (char) (cs1[31] ^ 1);
            cs1[44] = (char) (cs1[27] ^ 0x11);
            cs1[3] = (char) (cs1[21] ^ 0);
            cs1[41] = (char) (cs1[44] ^ 0x54);
            cs1[6] = (char) (cs1[28] ^ 0x43);
            cs1[4] = (char) (cs1[19] ^ 0x1d);
            cs1[33] = (char) (cs1[12] ^ 4);
            cs1[0] = (char) (cs1[3] ^ 0xd);
            cs1[51] = (char) (cs1[34] ^ 0xe);
            cs1[8] = (char) (cs1[9] ^ 0x17);
            cs1[18] = (char) (cs1[33] ^ 2);
            cs1[24] = (char) (cs1[9] ^ 5);
            cs1[2] = (char) (cs1[47] ^ 0x18);
            cs1[52] = (char) (cs1[46] ^ 0x42);
            cs1[22] = (char) (cs1[39] ^ 0x1b);
            cs1[1] = (char) (cs1[2] ^ 0xf);
            cs1[50] = (char) (cs1[32] ^ 0x49);
            cs1[30] = (char) (cs1[14] ^ 0);
            cs1[45] = (char) (cs1[11] ^ 0x4f);
            Logger2.error(s, new String(cs1).intern());
            return false;
        }
    }

    // Builds an encoded character table from the given key.
    private static char[] deriveCharsFromSeed(int seed) {
        // 46 slots. Slot 33 is 0x5c19 XOR seed and every other slot is an earlier slot XOR a mask,
        // so each character equals a constant XOR the seed's low 16 bits; flipping one seed bit
        // flips that bit in all 46.
        char[] cs = new char[46];
        cs[33] = (char) (0x5c19 ^ seed);
        cs[36] = (char) (cs[33] ^ 0x12);
        cs[21] = (char) (cs[33] ^ 0x41);
        cs[11] = (char) (cs[36] ^ 0x53);
        cs[23] = (char) (cs[33] ^ 4);
        cs[44] = (char) (cs[33] ^ 0xd);
        cs[45] = (char) (cs[11] ^ 0x4c);
        cs[5] = (char) (cs[36] ^ 7);
        cs[29] = (char) (cs[36] ^ 7);
        cs[14] = (char) (cs[21] ^ 0x49);
        cs[41] = (char) (cs[14] ^ 0x49);
        cs[43] = (char) (cs[11] ^ 0x55);
        cs[22] = (char) (cs[33] ^ 0xc);
        cs[9] = (char) (cs[14] ^ 0);
        cs[1] = (char) (cs[23] ^ 4);
        cs[16] = (char) (cs[29] ^ 0x1a);
        cs[26] = (char) (cs[22] ^ 5);
        cs[7] = (char) (cs[14] ^ 0);
        cs[39] = (char) (cs[1] ^ 0x5c);
        cs[19] = (char) (cs[26] ^ 0x1b);
        cs[3] = (char) (cs[29] ^ 0x1a);
        cs[10] = (char) (cs[21] ^ 0x54);
        cs[2] = (char) (cs[29] ^ 0x1a);
        cs[20] = (char) (cs[7] ^ 0x52);
        cs[6] = (char) (cs[22] ^ 0x4d);
        cs[15] = (char) (cs[45] ^ 2);
        cs[32] = (char) (cs[11] ^ 0x54);
        cs[30] = (char) (cs[20] ^ 0x7f);
        cs[28] = (char) (cs[41] ^ 0x4e);
        cs[38] = (char) (cs[29] ^ 0x54);
        cs[24] = (char) (cs[38] ^ 0x52);
        cs[40] = (char) (cs[39] ^ 0);
        cs[8] = (char) (cs[1] ^ 0xf);
        cs[4] = (char) (cs[8] ^ 1);
        cs[18] = (char) (cs[32] ^ 6);
        cs[35] = (char) (cs[6] ^ 0x49);
        cs[27] = (char) (cs[22] ^ 0xc);
        cs[12] = (char) (cs[18] ^ 0x21);
        cs[31] = (char) (cs[14] ^ 8);
        cs[37] = (char) (cs[28] ^ 0x1a);
        cs[42] = (char) (cs[27] ^ 0xf);
        cs[34] = (char) (cs[27] ^ 0x2d);
        cs[0] = (char) (cs[29] ^ 0x37);
        cs[13] = (char) (cs[12] ^ 0x23);
        cs[17] = (char) (cs[36] ^ 0x16);
        cs[25] = (char) (cs[32] ^ 0x17);
        return cs;
    }

    // Builds an encoded character table from the given key.
    private static char[] deriveCharsFromKey(int key) {
        // 25 slots rooted at slot 15. The cast keeps the low 16 bits, so the sign-extended
        // 0xffffd735 acts as 0xd735 XOR the key's low bits.
        char[] cs = new char[25];
        cs[15] = (char) (0xffffd735 ^ key);
        cs[12] = (char) (cs[15] ^ 0x15);
        cs[1] = (char) (cs[15] ^ 0x15);
        cs[7] = (char) (cs[15] ^ 0x1c);
        cs[13] = (char) (cs[12] ^ 0x45);
        cs[24] = (char) (cs[15] ^ 0x50);
        cs[4] = (char) (cs[24] ^ 0x62);
        cs[8] = (char) (cs[12] ^ 0x45);
        cs[6] = (char) (cs[4] ^ 0x2e);
        cs[19] = (char) (cs[7] ^ 9);
        cs[10] = (char) (cs[8] ^ 0x59);
        cs[20] = (char) (cs[1] ^ 0x17);
        cs[2] = (char) (cs[20] ^ 6);
        cs[0] = (char) (cs[6] ^ 0x1f);
        cs[23] = (char) (cs[10] ^ 0x16);
        cs[11] = (char) (cs[15] ^ 0);
        cs[18] = (char) (cs[20] ^ 0x1c);
        cs[16] = (char) (cs[11] ^ 0x19);
        cs[22] = (char) (cs[16] ^ 0x1d);
        cs[14] = (char) (cs[22] ^ 0x27);
        cs[5] = (char) (cs[11] ^ 0x19);
        cs[9] = (char) (cs[18] ^ 0x3a);
        cs[17] = (char) (cs[19] ^ 0xb);
        cs[3] = (char) (cs[5] ^ 0x49);
        cs[21] = (char) (cs[16] ^ 0x49);
        return cs;
    }

    // Builds an encoded character table from the given key.
    private char[] deriveCharsFromCode(int code) {
        // 20 slots rooted at slot 11, 0xffffc1c3 XOR code. Unlike the two helpers above it is an
        // instance method, though it reads no fields.
        char[] cs = new char[20];
        cs[11] = (char) (0xffffc1c3 ^ code);
        cs[6] = (char) (cs[11] ^ 0x11);
        cs[14] = (char) (cs[11] ^ 0x15);
        cs[12] = (char) (cs[6] ^ 0x23);
        cs[3] = (char) (cs[11] ^ 0x11);
        cs[15] = (char) (cs[12] ^ 0x21);
        cs[2] = (char) (cs[11] ^ 0x1c);
        cs[10] = (char) (cs[2] ^ 0x1d);
        cs[5] = (char) (cs[3] ^ 0x10);
        cs[0] = (char) (cs[10] ^ 0x30);
        cs[19] = (char) (cs[11] ^ 0);
        cs[8] = (char) (cs[3] ^ 0xb);
        cs[18] = (char) (cs[3] ^ 0xb);
        cs[17] = (char) (cs[12] ^ 0x23);
        cs[4] = (char) (cs[3] ^ 0x14);
        cs[7] = (char) (cs[3] ^ 0x2c);
        cs[13] = (char) (cs[5] ^ 7);
        cs[16] = (char) (cs[14] ^ 0xc);
        cs[9] = (char) (cs[11] ^ 4);
        cs[1] = (char) (cs[17] ^ 0x26);
        return cs;
    }

    /**
     * Derives each character from the key or from an earlier character by XOR.
     */
    private char[] decodeSegmentA(int k) {
        // 43 slots rooted at slot 7. Slots 35 and 11 both take slot 7 XOR 0x37, so they always
        // hold the same character.
        char[] chars = new char[43];
        chars[7] = (char) (0x47c0 ^ k);
        chars[39] = (char) (chars[7] ^ 0x26);
        chars[41] = (char) (chars[7] ^ 0x36);
        chars[35] = (char) (chars[7] ^ 0x37);
        chars[11] = (char) (chars[7] ^ 0x37);
        chars[36] = (char) (chars[11] ^ 0x09);
        chars[23] = (char) (chars[11] ^ 0x06);
        chars[32] = (char) (chars[36] ^ 0x09);
        chars[2] = (char) (chars[11] ^ 0x0b);
        chars[3] = (char) (chars[36] ^ 0x08);
        chars[13] = (char) (chars[35] ^ 0x11);
        chars[9] = (char) (chars[3] ^ 0x0b);
        chars[27] = (char) (chars[39] ^ 0x00);
        chars[17] = (char) (chars[36] ^ 0x0b);
        chars[15] = (char) (chars[35] ^ 0x0c);
        chars[40] = (char) (chars[39] ^ 0x11);
        chars[1] = (char) (chars[3] ^ 0x05);
        chars[4] = (char) (chars[2] ^ 0x02);
        chars[33] = (char) (chars[32] ^ 0x45);
        chars[8] = (char) (chars[39] ^ 0x37);
        chars[18] = (char) (chars[17] ^ 0x5d);
        chars[14] = (char) (chars[3] ^ 0x16);
        chars[16] = (char) (chars[13] ^ 0x1a);
        chars[38] = (char) (chars[15] ^ 0x0a);
        chars[0] = (char) (chars[8] ^ 0x2b);
        chars[42] = (char) (chars[14] ^ 0x52);
        chars[31] = (char) (chars[39] ^ 0x19);
        chars[5] = (char) (chars[31] ^ 0x08);
        chars[28] = (char) (chars[3] ^ 0x44);
        chars[19] = (char) (chars[35] ^ 0x45);
        chars[20] = (char) (chars[1] ^ 0x0c);
        chars[12] = (char) (chars[33] ^ 0x73);
        chars[6] = (char) (chars[3] ^ 0x35);
        chars[22] = (char) (chars[35] ^ 0x17);
        chars[10] = (char) (chars[5] ^ 0x01);
        chars[24] = (char) (chars[12] ^ 0x3b);
        chars[29] = (char) (chars[22] ^ 0x1c);
        chars[30] = (char) (chars[4] ^ 0x0d);
        chars[34] = (char) (chars[11] ^ 0x16);
        chars[26] = (char) (chars[3] ^ 0x0a);
        chars[25] = (char) (chars[36] ^ 0x0d);
        chars[37] = (char) (chars[14] ^ 0x17);
        chars[21] = (char) (chars[14] ^ 0x17);
        return chars;
    }

    /**
     * Derives each character from the key or from an earlier character by XOR.
     */
    private char[] decodeSegmentB(int k) {
        // 6 slots rooted at slot 2. Slots 4, 5 and 0 read slot 2 directly, and slots 1 and 3 are
        // reached through slot 4.
        char[] chars = new char[6];
        chars[2] = (char) (0x23d2 ^ k);
        chars[4] = (char) (chars[2] ^ 0x03);
        chars[1] = (char) (chars[4] ^ 0x53);
        chars[5] = (char) (chars[2] ^ 0x4d);
        chars[0] = (char) (chars[2] ^ 0x4b);
        chars[3] = (char) (chars[1] ^ 0x4f);
        return chars;
    }

    /**
     * Derives each character from the key or from an earlier character by XOR.
     */
    private static char[] decodeSegmentC(int k) {
        // 12 slots rooted at slot 1. Slot 2 always equals slot 1, because it is slot 9 XOR 0x03
        // and slot 9 is slot 1 XOR 0x03.
        char[] chars = new char[12];
        chars[1] = (char) (0xffff9d72 ^ k);
        chars[9] = (char) (chars[1] ^ 0x03);
        chars[6] = (char) (chars[9] ^ 0x1b);
        chars[3] = (char) (chars[1] ^ 0x4c);
        chars[0] = (char) (chars[9] ^ 0x2e);
        chars[11] = (char) (chars[6] ^ 0x0d);
        chars[4] = (char) (chars[9] ^ 0x2c);
        chars[5] = (char) (chars[0] ^ 0x20);
        chars[8] = (char) (chars[11] ^ 0x1e);
        chars[10] = (char) (chars[0] ^ 0x33);
        chars[2] = (char) (chars[9] ^ 0x03);
        chars[7] = (char) (chars[1] ^ 0x09);
        return chars;
    }

    /**
     * Derives each character from the key or from an earlier character by XOR.
     */
    private static char[] decodeSegmentD(int k) {
        // 13 slots rooted at slot 2. Slot 5 is slot 2 XOR 0, and slot 8 is slot 2 XOR 0x36 twice,
        // so slots 2, 5 and 8 always match.
        char[] chars = new char[13];
        chars[2] = (char) (0x2a0a ^ k);
        chars[7] = (char) (chars[2] ^ 0x36);
        chars[5] = (char) (chars[2] ^ 0x00);
        chars[3] = (char) (chars[7] ^ 0x32);
        chars[8] = (char) (chars[7] ^ 0x36);
        chars[12] = (char) (chars[8] ^ 0x11);
        chars[6] = (char) (chars[5] ^ 0x45);
        chars[9] = (char) (chars[12] ^ 0x18);
        chars[11] = (char) (chars[6] ^ 0x43);
        chars[0] = (char) (chars[9] ^ 0x3c);
        chars[1] = (char) (chars[6] ^ 0x4c);
        chars[10] = (char) (chars[1] ^ 0x09);
        chars[4] = (char) (chars[3] ^ 0x12);
        return chars;
    }

    /**
     * Derives each character from the key or from an earlier character by XOR.
     */
    private char[] decodeSegmentE(int k) {
        // 20 slots rooted at slot 3, 0xffffe576 XOR k truncated to 16 bits; slots 5, 0 and 7 form
        // the main chain that most other slots hang from.
        char[] chars = new char[20];
        chars[3] = (char) (0xffffe576 ^ k);
        chars[5] = (char) (chars[3] ^ 0x10);
        chars[0] = (char) (chars[5] ^ 0x30);
        chars[16] = (char) (chars[5] ^ 0x18);
        chars[7] = (char) (chars[0] ^ 0x0c);
        chars[13] = (char) (chars[5] ^ 0x07);
        chars[14] = (char) (chars[5] ^ 0x14);
        chars[6] = (char) (chars[7] ^ 0x2c);
        chars[8] = (char) (chars[7] ^ 0x27);
        chars[17] = (char) (chars[16] ^ 0x08);
        chars[4] = (char) (chars[8] ^ 0x1f);
        chars[1] = (char) (chars[3] ^ 0x26);
        chars[18] = (char) (chars[6] ^ 0x0b);
        chars[10] = (char) (chars[1] ^ 0x36);
        chars[9] = (char) (chars[0] ^ 0x35);
        chars[15] = (char) (chars[14] ^ 0x06);
        chars[11] = (char) (chars[6] ^ 0x11);
        chars[12] = (char) (chars[4] ^ 0x37);
        chars[2] = (char) (chars[8] ^ 0x06);
        chars[19] = (char) (chars[17] ^ 0x11);
        return chars;
    }

    /**
     * Derives each character from the key or from an earlier character by XOR.
     */
    private char[] decodeSegmentF(int k) {
        // 42 slots rooted at slot 12. Slot 30 copies slot 40 and slot 2 copies slot 21 through
        // zero masks.
        char[] chars = new char[42];
        chars[12] = (char) (0x2db9 ^ k);
        chars[40] = (char) (chars[12] ^ 0x23);
        chars[7] = (char) (chars[12] ^ 0x01);
        chars[24] = (char) (chars[7] ^ 0x3e);
        chars[31] = (char) (chars[7] ^ 0x26);
        chars[33] = (char) (chars[24] ^ 0x4c);
        chars[21] = (char) (chars[33] ^ 0x4e);
        chars[8] = (char) (chars[7] ^ 0x11);
        chars[18] = (char) (chars[12] ^ 0x69);
        chars[9] = (char) (chars[18] ^ 0x55);
        chars[34] = (char) (chars[7] ^ 0x30);
        chars[19] = (char) (chars[9] ^ 0x4f);
        chars[20] = (char) (chars[19] ^ 0x49);
        chars[35] = (char) (chars[8] ^ 0x2a);
        chars[16] = (char) (chars[33] ^ 0x4e);
        chars[37] = (char) (chars[35] ^ 0x05);
        chars[15] = (char) (chars[40] ^ 0x19);
        chars[23] = (char) (chars[35] ^ 0x08);
        chars[10] = (char) (chars[20] ^ 0x0d);
        chars[11] = (char) (chars[16] ^ 0x0b);
        chars[32] = (char) (chars[10] ^ 0x1d);
        chars[39] = (char) (chars[20] ^ 0x10);
        chars[30] = (char) (chars[40] ^ 0x00);
        chars[4] = (char) (chars[8] ^ 0x2f);
        chars[13] = (char) (chars[24] ^ 0x18);
        chars[38] = (char) (chars[8] ^ 0x17);
        chars[1] = (char) (chars[40] ^ 0x11);
        chars[14] = (char) (chars[32] ^ 0x0b);
        chars[22] = (char) (chars[39] ^ 0x0f);
        chars[2] = (char) (chars[21] ^ 0x00);
        chars[0] = (char) (chars[14] ^ 0x1a);
        chars[17] = (char) (chars[19] ^ 0x47);
        chars[41] = (char) (chars[16] ^ 0x0b);
        chars[6] = (char) (chars[41] ^ 0x34);
        chars[3] = (char) (chars[8] ^ 0x27);
        chars[28] = (char) (chars[38] ^ 0x31);
        chars[25] = (char) (chars[19] ^ 0x49);
        chars[5] = (char) (chars[6] ^ 0x34);
        chars[29] = (char) (chars[25] ^ 0x04);
        chars[27] = (char) (chars[14] ^ 0x52);
        chars[26] = (char) (chars[37] ^ 0x08);
        chars[36] = (char) (chars[39] ^ 0x15);
        return chars;
    }

    /**
     * Derives each character from the key or from an earlier character by XOR.
     */
    private char[] decodeSegmentG(int k) {
        // 35 slots rooted at slot 25. Slots 24, 3 and 10 are all slot 25 XOR 0x01, and slot 5 is
        // slot 24 XOR 0x01, so it equals slot 25.
        char[] chars = new char[35];
        chars[25] = (char) (0x5223 ^ k);
        chars[24] = (char) (chars[25] ^ 0x01);
        chars[3] = (char) (chars[25] ^ 0x01);
        chars[14] = (char) (chars[3] ^ 0x16);
        chars[19] = (char) (chars[14] ^ 0x52);
        chars[6] = (char) (chars[25] ^ 0x34);
        chars[28] = (char) (chars[24] ^ 0x10);
        chars[4] = (char) (chars[28] ^ 0x18);
        chars[9] = (char) (chars[3] ^ 0x0b);
        chars[11] = (char) (chars[4] ^ 0x09);
        chars[2] = (char) (chars[25] ^ 0x0b);
        chars[12] = (char) (chars[11] ^ 0x36);
        chars[34] = (char) (chars[28] ^ 0x4a);
        chars[7] = (char) (chars[2] ^ 0x3c);
        chars[21] = (char) (chars[28] ^ 0x11);
        chars[15] = (char) (chars[9] ^ 0x06);
        chars[18] = (char) (chars[14] ^ 0x48);
        chars[32] = (char) (chars[6] ^ 0x36);
        chars[30] = (char) (chars[19] ^ 0x49);
        chars[26] = (char) (chars[6] ^ 0x35);
        chars[16] = (char) (chars[24] ^ 0x0a);
        chars[22] = (char) (chars[12] ^ 0x30);
        chars[29] = (char) (chars[32] ^ 0x15);
        chars[10] = (char) (chars[25] ^ 0x01);
        chars[23] = (char) (chars[22] ^ 0x0c);
        chars[13] = (char) (chars[30] ^ 0x1d);
        chars[33] = (char) (chars[24] ^ 0x49);
        chars[1] = (char) (chars[16] ^ 0x0f);
        chars[27] = (char) (chars[1] ^ 0x32);
        chars[20] = (char) (chars[18] ^ 0x5e);
        chars[0] = (char) (chars[25] ^ 0x0d);
        chars[31] = (char) (chars[25] ^ 0x0b);
        chars[5] = (char) (chars[24] ^ 0x01);
        chars[8] = (char) (chars[33] ^ 0x6e);
        chars[17] = (char) (chars[25] ^ 0x02);
        return chars;
    }

    /**
     * Derives each character from the key or from an earlier character by XOR.
     */
    private char[] decodeSegmentH(int k) {
        // 20 slots rooted at slot 10. Slots 11 and 19 are both slot 16 XOR 0x19 and always match.
        char[] chars = new char[20];
        chars[10] = (char) (0x2f39 ^ k);
        chars[16] = (char) (chars[10] ^ 0x18);
        chars[11] = (char) (chars[16] ^ 0x19);
        chars[19] = (char) (chars[16] ^ 0x19);
        chars[0] = (char) (chars[16] ^ 0x28);
        chars[17] = (char) (chars[0] ^ 0x20);
        chars[5] = (char) (chars[11] ^ 0x01);
        chars[8] = (char) (chars[0] ^ 0x2b);
        chars[6] = (char) (chars[5] ^ 0x10);
        chars[13] = (char) (chars[11] ^ 0x06);
        chars[15] = (char) (chars[13] ^ 0x15);
        chars[14] = (char) (chars[8] ^ 0x0f);
        chars[2] = (char) (chars[17] ^ 0x0d);
        chars[9] = (char) (chars[17] ^ 0x15);
        chars[7] = (char) (chars[17] ^ 0x2c);
        chars[12] = (char) (chars[11] ^ 0x32);
        chars[1] = (char) (chars[5] ^ 0x36);
        chars[4] = (char) (chars[17] ^ 0x14);
        chars[3] = (char) (chars[9] ^ 0x15);
        chars[18] = (char) (chars[12] ^ 0x28);
        return chars;
    }

    /**
     * Derives each character from the key or from an earlier character by XOR.
     */
    private static char[] decodeSegmentI(int k) {
        // 20 slots rooted at slot 10, 0xfffffd8d XOR k truncated to 16 bits; slot 11 copies slot
        // 19 through a zero mask.
        char[] chars = new char[20];
        chars[10] = (char) (0xfffffd8d ^ k);
        chars[6] = (char) (chars[10] ^ 0x10);
        chars[9] = (char) (chars[10] ^ 0x05);
        chars[3] = (char) (chars[9] ^ 0x15);
        chars[1] = (char) (chars[3] ^ 0x26);
        chars[5] = (char) (chars[6] ^ 0x10);
        chars[15] = (char) (chars[3] ^ 0x02);
        chars[7] = (char) (chars[5] ^ 0x3c);
        chars[4] = (char) (chars[6] ^ 0x14);
        chars[8] = (char) (chars[15] ^ 0x09);
        chars[12] = (char) (chars[4] ^ 0x37);
        chars[18] = (char) (chars[10] ^ 0x1b);
        chars[17] = (char) (chars[9] ^ 0x15);
        chars[0] = (char) (chars[12] ^ 0x03);
        chars[2] = (char) (chars[6] ^ 0x0d);
        chars[16] = (char) (chars[2] ^ 0x05);
        chars[14] = (char) (chars[9] ^ 0x11);
        chars[19] = (char) (chars[12] ^ 0x32);
        chars[13] = (char) (chars[2] ^ 0x1a);
        chars[11] = (char) (chars[19] ^ 0x00);
        return chars;
    }

    /**
     * Derives each character from the key or from an earlier character by XOR.
     */
    private static char[] decodeSegmentJ(int k) {
        // 12 slots rooted at slot 0. Every other slot is one or two XOR steps away from it, so the
        // order of the lines only matters for slots 3, 11, 1, 5, 4 and 9.
        char[] chars = new char[12];
        chars[0] = (char) (0x6711 ^ k);
        chars[8] = (char) (chars[0] ^ 0x26);
        chars[2] = (char) (chars[0] ^ 0x2d);
        chars[6] = (char) (chars[0] ^ 0x35);
        chars[3] = (char) (chars[2] ^ 0x4c);
        chars[11] = (char) (chars[3] ^ 0x59);
        chars[1] = (char) (chars[6] ^ 0x18);
        chars[5] = (char) (chars[2] ^ 0x0d);
        chars[7] = (char) (chars[0] ^ 0x24);
        chars[10] = (char) (chars[0] ^ 0x33);
        chars[4] = (char) (chars[8] ^ 0x24);
        chars[9] = (char) (chars[3] ^ 0x4f);
        return chars;
    }

    /**
     * Derives each character from the key or from an earlier character by XOR.
     */
    private char[] decodeSegmentP(int k) {
        // 26 slots rooted at slot 18. Slot 11 copies slot 5 through a zero mask.
        char[] chars = new char[26];
        chars[18] = (char) (0x34cd ^ k);
        chars[12] = (char) (chars[18] ^ 0x73);
        chars[22] = (char) (chars[18] ^ 0x4f);
        chars[15] = (char) (chars[22] ^ 0x06);
        chars[13] = (char) (chars[12] ^ 0x27);
        chars[4] = (char) (chars[18] ^ 0x4c);
        chars[5] = (char) (chars[22] ^ 0x0a);
        chars[10] = (char) (chars[13] ^ 0x10);
        chars[6] = (char) (chars[18] ^ 0x71);
        chars[11] = (char) (chars[5] ^ 0x00);
        chars[14] = (char) (chars[13] ^ 0x06);
        chars[24] = (char) (chars[10] ^ 0x5e);
        chars[25] = (char) (chars[22] ^ 0x4f);
        chars[8] = (char) (chars[13] ^ 0x37);
        chars[21] = (char) (chars[18] ^ 0x52);
        chars[20] = (char) (chars[10] ^ 0x16);
        chars[0] = (char) (chars[6] ^ 0x39);
        chars[1] = (char) (chars[22] ^ 0x0e);
        chars[7] = (char) (chars[21] ^ 0x20);
        chars[3] = (char) (chars[11] ^ 0x01);
        chars[17] = (char) (chars[0] ^ 0x0f);
        chars[9] = (char) (chars[20] ^ 0x1d);
        chars[23] = (char) (chars[25] ^ 0x52);
        chars[2] = (char) (chars[10] ^ 0x0a);
        chars[16] = (char) (chars[22] ^ 0x01);
        chars[19] = (char) (chars[10] ^ 0x01);
        return chars;
    }

    /**
     * Derives each character from the key or from an earlier character by XOR.
     */
    private char[] decodeSegmentL(int k) {
        // 14 slots rooted at slot 1, 0xffff86e9 XOR k truncated to 16 bits. Slots 4 and 0 hang
        // directly from it.
        char[] chars = new char[14];
        chars[1] = (char) (0xffff86e9 ^ k);
        chars[4] = (char) (chars[1] ^ 0x59);
        chars[0] = (char) (chars[1] ^ 0x1b);
        chars[12] = (char) (chars[4] ^ 0x54);
        chars[8] = (char) (chars[12] ^ 0x59);
        chars[13] = (char) (chars[4] ^ 0x47);
        chars[9] = (char) (chars[1] ^ 0x72);
        chars[10] = (char) (chars[13] ^ 0x5b);
        chars[3] = (char) (chars[8] ^ 0x15);
        chars[11] = (char) (chars[10] ^ 0x03);
        chars[5] = (char) (chars[13] ^ 0x53);
        chars[7] = (char) (chars[9] ^ 0x3c);
        chars[6] = (char) (chars[3] ^ 0x04);
        chars[2] = (char) (chars[0] ^ 0x4b);
        return chars;
    }

    /**
     * Derives each character from the key or from an earlier character by XOR.
     */
    private static char[] decodeSegmentM(int k) {
        // 20 slots rooted at slot 15. Slots 3 and 6 are both slot 12 XOR 0x23 and always match.
        char[] chars = new char[20];
        chars[15] = (char) (0xffffafeb ^ k);
        chars[12] = (char) (chars[15] ^ 0x21);
        chars[8] = (char) (chars[15] ^ 0x09);
        chars[2] = (char) (chars[12] ^ 0x2e);
        chars[3] = (char) (chars[12] ^ 0x23);
        chars[5] = (char) (chars[8] ^ 0x1b);
        chars[7] = (char) (chars[5] ^ 0x3c);
        chars[16] = (char) (chars[12] ^ 0x2b);
        chars[9] = (char) (chars[2] ^ 0x18);
        chars[6] = (char) (chars[12] ^ 0x23);
        chars[4] = (char) (chars[6] ^ 0x14);
        chars[1] = (char) (chars[15] ^ 0x24);
        chars[18] = (char) (chars[7] ^ 0x27);
        chars[11] = (char) (chars[7] ^ 0x3d);
        chars[14] = (char) (chars[6] ^ 0x04);
        chars[19] = (char) (chars[3] ^ 0x11);
        chars[0] = (char) (chars[2] ^ 0x2d);
        chars[17] = (char) (chars[11] ^ 0x11);
        chars[10] = (char) (chars[16] ^ 0x18);
        chars[13] = (char) (chars[16] ^ 0x1f);
        return chars;
    }

    /**
     * Derives each character from the key or from an earlier character by XOR.
     */
    private char[] decodeSegmentN(int k) {
        // 20 slots rooted at slot 10. Slots 17 and 3 are both slot 18 XOR 0x0b and always match.
        char[] chars = new char[20];
        chars[10] = (char) (0x1303 ^ k);
        chars[11] = (char) (chars[10] ^ 0x01);
        chars[18] = (char) (chars[11] ^ 0x1a);
        chars[16] = (char) (chars[10] ^ 0x18);
        chars[4] = (char) (chars[16] ^ 0x1c);
        chars[17] = (char) (chars[18] ^ 0x0b);
        chars[7] = (char) (chars[17] ^ 0x2c);
        chars[1] = (char) (chars[17] ^ 0x26);
        chars[5] = (char) (chars[11] ^ 0x01);
        chars[15] = (char) (chars[18] ^ 0x09);
        chars[2] = (char) (chars[7] ^ 0x21);
        chars[13] = (char) (chars[15] ^ 0x15);
        chars[12] = (char) (chars[2] ^ 0x2e);
        chars[19] = (char) (chars[5] ^ 0x01);
        chars[9] = (char) (chars[7] ^ 0x39);
        chars[14] = (char) (chars[5] ^ 0x14);
        chars[0] = (char) (chars[7] ^ 0x0c);
        chars[6] = (char) (chars[5] ^ 0x10);
        chars[3] = (char) (chars[18] ^ 0x0b);
        chars[8] = (char) (chars[7] ^ 0x27);
        return chars;
    }

    /**
     * Derives each character from the key or from an earlier character by XOR.
     */
    private char[] decodeSegmentO(int k) {
        // 47 slots rooted at slot 4. Slots 11 and 15 copy slots 31 and 40, slots 27 and 19 are
        // both slot 41 XOR 0x16, and slots 23 and 20 are both slot 37 XOR 0x1c.
        char[] chars = new char[47];
        chars[4] = (char) (0xffff94e0 ^ k);
        chars[35] = (char) (chars[4] ^ 0x1e);
        chars[37] = (char) (chars[4] ^ 0x02);
        chars[29] = (char) (chars[35] ^ 0x1d);
        chars[16] = (char) (chars[29] ^ 0x01);
        chars[45] = (char) (chars[35] ^ 0x1e);
        chars[46] = (char) (chars[16] ^ 0x02);
        chars[41] = (char) (chars[16] ^ 0x1d);
        chars[44] = (char) (chars[41] ^ 0x06);
        chars[13] = (char) (chars[16] ^ 0x1a);
        chars[31] = (char) (chars[45] ^ 0x09);
        chars[23] = (char) (chars[37] ^ 0x1c);
        chars[32] = (char) (chars[13] ^ 0x10);
        chars[27] = (char) (chars[41] ^ 0x16);
        chars[14] = (char) (chars[45] ^ 0x1e);
        chars[42] = (char) (chars[4] ^ 0x4c);
        chars[5] = (char) (chars[14] ^ 0x17);
        chars[33] = (char) (chars[5] ^ 0x36);
        chars[22] = (char) (chars[46] ^ 0x03);
        chars[0] = (char) (chars[35] ^ 0x1a);
        chars[36] = (char) (chars[44] ^ 0x1c);
        chars[1] = (char) (chars[14] ^ 0x13);
        chars[21] = (char) (chars[0] ^ 0x1a);
        chars[12] = (char) (chars[29] ^ 0x3c);
        chars[40] = (char) (chars[16] ^ 0x07);
        chars[11] = (char) (chars[31] ^ 0x00);
        chars[7] = (char) (chars[36] ^ 0x3b);
        chars[43] = (char) (chars[46] ^ 0x02);
        chars[2] = (char) (chars[14] ^ 0x1c);
        chars[15] = (char) (chars[40] ^ 0x00);
        chars[28] = (char) (chars[33] ^ 0x30);
        chars[26] = (char) (chars[37] ^ 0x0a);
        chars[19] = (char) (chars[41] ^ 0x16);
        chars[38] = (char) (chars[46] ^ 0x0b);
        chars[25] = (char) (chars[29] ^ 0x4f);
        chars[20] = (char) (chars[37] ^ 0x1c);
        chars[8] = (char) (chars[20] ^ 0x31);
        chars[6] = (char) (chars[26] ^ 0x35);
        chars[3] = (char) (chars[20] ^ 0x16);
        chars[24] = (char) (chars[11] ^ 0x5f);
        chars[9] = (char) (chars[1] ^ 0x0e);
        chars[34] = (char) (chars[4] ^ 0x18);
        chars[39] = (char) (chars[40] ^ 0x49);
        chars[30] = (char) (chars[11] ^ 0x01);
        chars[17] = (char) (chars[36] ^ 0x0e);
        chars[18] = (char) (chars[9] ^ 0x4f);
        chars[10] = (char) (chars[46] ^ 0x08);
        return chars;
    }

    /**
     * Ignores k and returns a new zero-length array on every call.
     */
    private static char[] emptyCharArray(int k) {
        return new char[0];
    }

    // The decodeChars* methods build a char array from the given value through chained XORs.
    private char[] decodeCharsA(int buildTag) {
        // 20 slots rooted at slot 3, buildTag XOR 15683. Slot 19 copies slot 11 through a zero
        // mask.
        char[] chars = new char[20];
        chars[3] = (char) (buildTag ^ 15683);
        chars[15] = (char) (chars[3] ^ 2);
        chars[17] = (char) (chars[15] ^ 2);
        chars[4] = (char) (chars[3] ^ 20);
        chars[11] = (char) (chars[3] ^ 17);
        chars[16] = (char) (chars[11] ^ 25);
        chars[6] = (char) (chars[15] ^ 2);
        chars[18] = (char) (chars[6] ^ 11);
        chars[0] = (char) (chars[6] ^ 32);
        chars[7] = (char) (chars[11] ^ 61);
        chars[14] = (char) (chars[0] ^ 36);
        chars[12] = (char) (chars[11] ^ 50);
        chars[1] = (char) (chars[4] ^ 50);
        chars[9] = (char) (chars[3] ^ 21);
        chars[10] = (char) (chars[0] ^ 48);
        chars[13] = (char) (chars[15] ^ 21);
        chars[8] = (char) (chars[6] ^ 11);
        chars[19] = (char) (chars[11] ^ 0);
        chars[5] = (char) (chars[14] ^ 20);
        chars[2] = (char) (chars[3] ^ 13);
        return chars;
    }

    /**
     * 43 slots rooted at slot 28. Slot 33 copies slot 28, slots 21 and 32 copy slot 37, and slot
     * 16 copies slot 2.
     */
    private char[] decodeCharsB(int buildTag) {
        char[] chars = new char[43];
        chars[28] = (char) (buildTag ^ 765);
        chars[23] = (char) (chars[28] ^ 67);
        chars[17] = (char) (chars[23] ^ 4);
        chars[35] = (char) (chars[17] ^ 2);
        chars[27] = (char) (chars[35] ^ 17);
        chars[34] = (char) (chars[28] ^ 83);
        chars[22] = (char) (chars[27] ^ 6);
        chars[0] = (char) (chars[34] ^ 27);
        chars[10] = (char) (chars[17] ^ 3);
        chars[20] = (char) (chars[35] ^ 8);
        chars[4] = (char) (chars[27] ^ 24);
        chars[41] = (char) (chars[22] ^ 22);
        chars[11] = (char) (chars[27] ^ 17);
        chars[29] = (char) (chars[22] ^ 6);
        chars[38] = (char) (chars[22] ^ 17);
        chars[33] = (char) (chars[28] ^ 0);
        chars[39] = (char) (chars[11] ^ 17);
        chars[13] = (char) (chars[20] ^ 25);
        chars[6] = (char) (chars[0] ^ 57);
        chars[25] = (char) (chars[41] ^ 5);
        chars[37] = (char) (chars[23] ^ 6);
        chars[24] = (char) (chars[25] ^ 9);
        chars[30] = (char) (chars[20] ^ 20);
        chars[26] = (char) (chars[39] ^ 26);
        chars[19] = (char) (chars[34] ^ 83);
        chars[8] = (char) (chars[25] ^ 34);
        chars[1] = (char) (chars[6] ^ 48);
        chars[12] = (char) (chars[28] ^ 115);
        chars[21] = (char) (chars[37] ^ 0);
        chars[7] = (char) (chars[37] ^ 55);
        chars[14] = (char) (chars[17] ^ 21);
        chars[9] = (char) (chars[19] ^ 79);
        chars[18] = (char) (chars[21] ^ 95);
        chars[36] = (char) (chars[12] ^ 63);
        chars[31] = (char) (chars[39] ^ 4);
        chars[42] = (char) (chars[6] ^ 113);
        chars[5] = (char) (chars[39] ^ 17);
        chars[15] = (char) (chars[26] ^ 7);
        chars[2] = (char) (chars[23] ^ 13);
        chars[40] = (char) (chars[20] ^ 8);
        chars[3] = (char) (chars[21] ^ 1);
        chars[16] = (char) (chars[2] ^ 0);
        chars[32] = (char) (chars[21] ^ 0);
        return chars;
    }

    /**
     * 12 slots rooted at slot 1, buildTag XOR -28982. After the cast only the low 16 bits of the
     * negative constant matter.
     */
    private char[] decodeCharsC(int buildTag) {
        char[] chars = new char[12];
        chars[1] = (char) (buildTag ^ -28982);
        chars[11] = (char) (chars[1] ^ 30);
        chars[6] = (char) (chars[11] ^ 106);
        chars[8] = (char) (chars[6] ^ 36);
        chars[4] = (char) (chars[8] ^ 28);
        chars[5] = (char) (chars[6] ^ 56);
        chars[7] = (char) (chars[4] ^ 21);
        chars[10] = (char) (chars[5] ^ 65);
        chars[0] = (char) (chars[6] ^ 111);
        chars[9] = (char) (chars[8] ^ 21);
        chars[3] = (char) (chars[4] ^ 5);
        chars[2] = (char) (chars[7] ^ 27);
        return chars;
    }

    /**
     * 39 slots rooted at slot 32, buildTag XOR 444. Slot 31 copies slot 28 through a zero mask.
     */
    private char[] decodeCharsD(int buildTag) {
        char[] chars = new char[39];
        chars[32] = (char) (buildTag ^ 444);
        chars[19] = (char) (chars[32] ^ 76);
        chars[9] = (char) (chars[19] ^ 79);
        chars[18] = (char) (chars[9] ^ 85);
        chars[28] = (char) (chars[32] ^ 9);
        chars[21] = (char) (chars[32] ^ 5);
        chars[5] = (char) (chars[9] ^ 10);
        chars[29] = (char) (chars[18] ^ 26);
        chars[37] = (char) (chars[21] ^ 13);
        chars[36] = (char) (chars[18] ^ 95);
        chars[4] = (char) (chars[29] ^ 76);
        chars[17] = (char) (chars[21] ^ 14);
        chars[6] = (char) (chars[37] ^ 53);
        chars[23] = (char) (chars[36] ^ 9);
        chars[2] = (char) (chars[9] ^ 1);
        chars[10] = (char) (chars[19] ^ 68);
        chars[31] = (char) (chars[28] ^ 0);
        chars[38] = (char) (chars[10] ^ 68);
        chars[14] = (char) (chars[31] ^ 23);
        chars[27] = (char) (chars[32] ^ 28);
        chars[22] = (char) (chars[5] ^ 9);
        chars[11] = (char) (chars[37] ^ 1);
        chars[16] = (char) (chars[17] ^ 9);
        chars[13] = (char) (chars[2] ^ 26);
        chars[26] = (char) (chars[17] ^ 30);
        chars[20] = (char) (chars[14] ^ 16);
        chars[35] = (char) (chars[23] ^ 24);
        chars[0] = (char) (chars[38] ^ 72);
        chars[7] = (char) (chars[20] ^ 48);
        chars[12] = (char) (chars[10] ^ 55);
        chars[34] = (char) (chars[10] ^ 7);
        chars[15] = (char) (chars[27] ^ 25);
        chars[30] = (char) (chars[36] ^ 22);
        chars[3] = (char) (chars[13] ^ 16);
        chars[1] = (char) (chars[27] ^ 17);
        chars[8] = (char) (chars[17] ^ 36);
        chars[33] = (char) (chars[35] ^ 17);
        chars[24] = (char) (chars[6] ^ 113);
        chars[25] = (char) (chars[11] ^ 17);
        return chars;
    }

    /**
     * 20 slots rooted at slot 8, buildTag XOR 16061. Slots 10, 0 and 15 carry most of the chain.
     */
    private char[] decodeCharsE(int buildTag) {
        char[] chars = new char[20];
        chars[8] = (char) (buildTag ^ 16061);
        chars[10] = (char) (chars[8] ^ 27);
        chars[0] = (char) (chars[10] ^ 48);
        chars[13] = (char) (chars[10] ^ 7);
        chars[19] = (char) (chars[13] ^ 6);
        chars[14] = (char) (chars[0] ^ 36);
        chars[6] = (char) (chars[10] ^ 16);
        chars[15] = (char) (chars[0] ^ 34);
        chars[2] = (char) (chars[14] ^ 9);
        chars[3] = (char) (chars[15] ^ 2);
        chars[9] = (char) (chars[15] ^ 23);
        chars[17] = (char) (chars[19] ^ 17);
        chars[16] = (char) (chars[3] ^ 8);
        chars[7] = (char) (chars[16] ^ 36);
        chars[4] = (char) (chars[2] ^ 25);
        chars[5] = (char) (chars[3] ^ 16);
        chars[12] = (char) (chars[6] ^ 35);
        chars[18] = (char) (chars[3] ^ 11);
        chars[1] = (char) (chars[7] ^ 10);
        chars[11] = (char) (chars[3] ^ 17);
        return chars;
    }

    /**
     * 20 slots rooted at slot 18, buildTag XOR 32599. Slot 17 copies slot 3 through a zero mask.
     */
    private char[] decodeCharsF(int buildTag) {
        char[] chars = new char[20];
        chars[18] = (char) (buildTag ^ 32599);
        chars[12] = (char) (chars[18] ^ 40);
        chars[19] = (char) (chars[12] ^ 50);
        chars[2] = (char) (chars[12] ^ 46);
        chars[15] = (char) (chars[19] ^ 19);
        chars[11] = (char) (chars[15] ^ 19);
        chars[6] = (char) (chars[2] ^ 13);
        chars[14] = (char) (chars[18] ^ 15);
        chars[8] = (char) (chars[12] ^ 40);
        chars[5] = (char) (chars[12] ^ 51);
        chars[13] = (char) (chars[5] ^ 7);
        chars[9] = (char) (chars[2] ^ 24);
        chars[7] = (char) (chars[9] ^ 57);
        chars[1] = (char) (chars[13] ^ 49);
        chars[10] = (char) (chars[8] ^ 27);
        chars[4] = (char) (chars[9] ^ 1);
        chars[0] = (char) (chars[1] ^ 6);
        chars[16] = (char) (chars[5] ^ 24);
        chars[3] = (char) (chars[14] ^ 4);
        chars[17] = (char) (chars[3] ^ 0);
        return chars;
    }

    /**
     * 20 slots rooted at slot 15, buildTag XOR -14869. Slot 18 copies slot 8 through a zero mask.
     */
    private char[] decodeCharsG(int buildTag) {
        char[] chars = new char[20];
        chars[15] = (char) (buildTag ^ -14869);
        chars[17] = (char) (chars[15] ^ 2);
        chars[13] = (char) (chars[17] ^ 23);
        chars[0] = (char) (chars[15] ^ 34);
        chars[4] = (char) (chars[0] ^ 52);
        chars[12] = (char) (chars[13] ^ 52);
        chars[14] = (char) (chars[12] ^ 39);
        chars[8] = (char) (chars[14] ^ 15);
        chars[7] = (char) (chars[0] ^ 12);
        chars[3] = (char) (chars[4] ^ 20);
        chars[2] = (char) (chars[15] ^ 15);
        chars[1] = (char) (chars[4] ^ 50);
        chars[19] = (char) (chars[0] ^ 49);
        chars[6] = (char) (chars[13] ^ 23);
        chars[9] = (char) (chars[19] ^ 4);
        chars[16] = (char) (chars[14] ^ 12);
        chars[18] = (char) (chars[8] ^ 0);
        chars[11] = (char) (chars[6] ^ 17);
        chars[5] = (char) (chars[4] ^ 4);
        chars[10] = (char) (chars[19] ^ 1);
        return chars;
    }

    /**
     * 68 slots rooted at slot 19, the largest table in this class. Slots 13 and 29 copy slots 34
     * and 39 through zero masks.
     */
    private char[] decodeCharsH(int buildTag) {
        char[] chars = new char[68];
        chars[19] = (char) (buildTag ^ -7269);
        chars[38] = (char) (chars[19] ^ 3);
        chars[65] = (char) (chars[38] ^ 10);
        chars[52] = (char) (chars[38] ^ 18);
        chars[33] = (char) (chars[52] ^ 19);
        chars[46] = (char) (chars[38] ^ 5);
        chars[51] = (char) (chars[38] ^ 53);
        chars[39] = (char) (chars[33] ^ 71);
        chars[32] = (char) (chars[65] ^ 2);
        chars[45] = (char) (chars[33] ^ 2);
        chars[53] = (char) (chars[52] ^ 6);
        chars[57] = (char) (chars[19] ^ 69);
        chars[40] = (char) (chars[46] ^ 23);
        chars[58] = (char) (chars[51] ^ 58);
        chars[47] = (char) (chars[19] ^ 10);
        chars[41] = (char) (chars[51] ^ 59);
        chars[34] = (char) (chars[58] ^ 29);
        chars[42] = (char) (chars[34] ^ 17);
        chars[4] = (char) (chars[45] ^ 9);
        chars[60] = (char) (chars[53] ^ 82);
        chars[2] = (char) (chars[60] ^ 78);
        chars[49] = (char) (chars[53] ^ 23);
        chars[63] = (char) (chars[19] ^ 19);
        chars[64] = (char) (chars[42] ^ 4);
        chars[6] = (char) (chars[4] ^ 61);
        chars[55] = (char) (chars[39] ^ 78);
        chars[13] = (char) (chars[34] ^ 0);
        chars[10] = (char) (chars[45] ^ 1);
        chars[9] = (char) (chars[6] ^ 62);
        chars[27] = (char) (chars[47] ^ 7);
        chars[28] = (char) (chars[53] ^ 23);
        chars[5] = (char) (chars[57] ^ 69);
        chars[61] = (char) (chars[33] ^ 14);
        chars[20] = (char) (chars[13] ^ 6);
        chars[26] = (char) (chars[19] ^ 17);
        chars[25] = (char) (chars[20] ^ 82);
        chars[31] = (char) (chars[27] ^ 13);
        chars[44] = (char) (chars[46] ^ 7);
        chars[62] = (char) (chars[63] ^ 24);
        chars[43] = (char) (chars[5] ^ 69);
        chars[8] = (char) (chars[5] ^ 38);
        chars[11] = (char) (chars[32] ^ 11);
        chars[59] = (char) (chars[31] ^ 22);
        chars[50] = (char) (chars[32] ^ 10);
        chars[1] = (char) (chars[11] ^ 4);
        chars[24] = (char) (chars[9] ^ 85);
        chars[30] = (char) (chars[44] ^ 8);
        chars[29] = (char) (chars[39] ^ 0);
        chars[3] = (char) (chars[51] ^ 55);
        chars[21] = (char) (chars[65] ^ 30);
        chars[17] = (char) (chars[55] ^ 9);
        chars[37] = (char) (chars[44] ^ 11);
        chars[14] = (char) (chars[55] ^ 28);
        chars[18] = (char) (chars[8] ^ 99);
        chars[16] = (char) (chars[37] ^ 1);
        chars[7] = (char) (chars[57] ^ 114);
        chars[23] = (char) (chars[45] ^ 23);
        chars[12] = (char) (chars[3] ^ 55);
        chars[66] = (char) (chars[29] ^ 73);
        chars[36] = (char) (chars[64] ^ 65);
        chars[54] = (char) (chars[16] ^ 7);
        chars[35] = (char) (chars[40] ^ 28);
        chars[48] = (char) (chars[59] ^ 23);
        chars[22] = (char) (chars[7] ^ 61);
        chars[56] = (char) (chars[8] ^ 36);
        chars[67] = (char) (chars[29] ^ 68);
        chars[15] = (char) (chars[45] ^ 12);
        chars[0] = (char) (chars[15] ^ 1);
        return chars;
    }

    /**
     * Two slots, the second slot 0 XOR 0, so both characters are always equal.
     */
    private char[] decodeCharsI(int buildTag) {
        char[] chars = new char[2];
        chars[0] = (char) (buildTag ^ 19368);
        chars[1] = (char) (chars[0] ^ 0);
        return chars;
    }

    /**
     * Ignores its argument and returns a new zero-length array on every call.
     */
    private static char[] emptyChars(int unused) {
        return new char[0];
    }

    /**
     * 20 slots rooted at slot 4, buildTag XOR 47354. Slots 18 and 8 are both slot 4 XOR 31 and
     * always match.
     */
    private char[] decodeCharsJ(int buildTag) {
        char[] chars = new char[20];
        chars[4] = (char) (buildTag ^ 47354);
        chars[5] = (char) (chars[4] ^ 4);
        chars[18] = (char) (chars[4] ^ 31);
        chars[11] = (char) (chars[4] ^ 5);
        chars[13] = (char) (chars[11] ^ 6);
        chars[10] = (char) (chars[11] ^ 1);
        chars[1] = (char) (chars[11] ^ 55);
        chars[12] = (char) (chars[1] ^ 5);
        chars[14] = (char) (chars[10] ^ 20);
        chars[16] = (char) (chars[1] ^ 46);
        chars[15] = (char) (chars[10] ^ 18);
        chars[19] = (char) (chars[16] ^ 25);
        chars[9] = (char) (chars[1] ^ 51);
        chars[2] = (char) (chars[9] ^ 24);
        chars[17] = (char) (chars[18] ^ 11);
        chars[3] = (char) (chars[4] ^ 20);
        chars[8] = (char) (chars[4] ^ 31);
        chars[6] = (char) (chars[9] ^ 21);
        chars[7] = (char) (chars[15] ^ 46);
        chars[0] = (char) (chars[5] ^ 48);
        return chars;
    }

    /**
     * 21 slots rooted at slot 2. Slot 12 copies slot 15 and slot 17 copies slot 0.
     */
    private char[] decodeCharsK(int buildTag) {
        char[] chars = new char[21];
        chars[2] = (char) (buildTag ^ 14307);
        chars[18] = (char) (chars[2] ^ 2);
        chars[15] = (char) (chars[18] ^ 80);
        chars[7] = (char) (chars[15] ^ 84);
        chars[12] = (char) (chars[15] ^ 0);
        chars[4] = (char) (chars[15] ^ 72);
        chars[11] = (char) (chars[2] ^ 23);
        chars[5] = (char) (chars[11] ^ 4);
        chars[0] = (char) (chars[5] ^ 12);
        chars[3] = (char) (chars[2] ^ 17);
        chars[16] = (char) (chars[12] ^ 69);
        chars[20] = (char) (chars[12] ^ 89);
        chars[8] = (char) (chars[18] ^ 51);
        chars[10] = (char) (chars[11] ^ 1);
        chars[14] = (char) (chars[0] ^ 30);
        chars[19] = (char) (chars[10] ^ 16);
        chars[9] = (char) (chars[5] ^ 14);
        chars[6] = (char) (chars[12] ^ 78);
        chars[1] = (char) (chars[0] ^ 8);
        chars[13] = (char) (chars[6] ^ 7);
        chars[17] = (char) (chars[0] ^ 0);
        return chars;
    }

    /**
     * 34 slots rooted at slot 19, buildTag XOR 18045. Slots 29, 26 and 28 form the chain most
     * other slots read from.
     */
    private char[] decodeCharsL(int buildTag) {
        char[] chars = new char[34];
        chars[19] = (char) (buildTag ^ 18045);
        chars[29] = (char) (chars[19] ^ 79);
        chars[26] = (char) (chars[29] ^ 1);
        chars[17] = (char) (chars[19] ^ 71);
        chars[28] = (char) (chars[26] ^ 45);
        chars[14] = (char) (chars[17] ^ 21);
        chars[18] = (char) (chars[19] ^ 26);
        chars[31] = (char) (chars[26] ^ 11);
        chars[7] = (char) (chars[28] ^ 17);
        chars[11] = (char) (chars[28] ^ 38);
        chars[20] = (char) (chars[28] ^ 46);
        chars[1] = (char) (chars[19] ^ 65);
        chars[9] = (char) (chars[17] ^ 8);
        chars[5] = (char) (chars[14] ^ 23);
        chars[24] = (char) (chars[26] ^ 6);
        chars[13] = (char) (chars[28] ^ 55);
        chars[22] = (char) (chars[28] ^ 49);
        chars[3] = (char) (chars[13] ^ 16);
        chars[30] = (char) (chars[24] ^ 12);
        chars[8] = (char) (chars[29] ^ 44);
        chars[33] = (char) (chars[18] ^ 4);
        chars[10] = (char) (chars[7] ^ 54);
        chars[15] = (char) (chars[5] ^ 12);
        chars[23] = (char) (chars[28] ^ 32);
        chars[32] = (char) (chars[29] ^ 66);
        chars[27] = (char) (chars[32] ^ 89);
        chars[12] = (char) (chars[3] ^ 55);
        chars[21] = (char) (chars[23] ^ 6);
        chars[16] = (char) (chars[22] ^ 28);
        chars[6] = (char) (chars[32] ^ 124);
        chars[2] = (char) (chars[29] ^ 1);
        chars[25] = (char) (chars[10] ^ 5);
        chars[0] = (char) (chars[5] ^ 13);
        chars[4] = (char) (chars[3] ^ 8);
        return chars;
    }

    /**
     * Ignores buildTag and returns a new zero-length array on every call.
     */
    private char[] decodeCharsAlt(int buildTag) {
        return new char[0];
    }

    /**
     * Static helper with 20 slots rooted at slot 2, buildTag XOR 19776. Slots 6 and 17 are both
     * slot 2 XOR 13 and always match.
     */
    private static char[] decodeCharsM(int buildTag) {
        char[] chars = new char[20];
        chars[2] = (char) (buildTag ^ 19776);
        chars[6] = (char) (chars[2] ^ 13);
        chars[14] = (char) (chars[6] ^ 4);
        chars[15] = (char) (chars[6] ^ 2);
        chars[3] = (char) (chars[14] ^ 4);
        chars[0] = (char) (chars[15] ^ 34);
        chars[9] = (char) (chars[6] ^ 21);
        chars[18] = (char) (chars[2] ^ 6);
        chars[11] = (char) (chars[6] ^ 17);
        chars[5] = (char) (chars[2] ^ 29);
        chars[8] = (char) (chars[0] ^ 43);
        chars[10] = (char) (chars[0] ^ 48);
        chars[19] = (char) (chars[8] ^ 26);
        chars[17] = (char) (chars[2] ^ 13);
        chars[1] = (char) (chars[3] ^ 38);
        chars[4] = (char) (chars[11] ^ 5);
        chars[7] = (char) (chars[17] ^ 44);
        chars[12] = (char) (chars[17] ^ 35);
        chars[16] = (char) (chars[11] ^ 25);
        chars[13] = (char) (chars[5] ^ 7);
        return chars;
    }

	/**
	 * The input page always allows editing, unlike pages that only display cheques.
	 */
	@Override
	boolean isEditable() {
		return true;
	}

	/**
	 * Scanner bound to its input page; each result is passed back to that page rather than handled
	 * here.
	 */
	public static class ECEChequeQRCodeScanFragment extends EChequeQRCodeScanFragment {
		EChequeInputFragment owner;

		public ECEChequeQRCodeScanFragment(EChequeInputFragment owner) {
			this.owner = owner;
		}

		/**
		 * Empty text keeps the scanner open and shows a short toast. Otherwise the scanner is
		 * dismissed first and the text is applied to the page, which saves the codes on success
		 * and shows the shared QR error on failure.
		 */
		@Override
		public void showResult(String result) {
			if (TextUtils.isEmpty(result)) {
				FragmentActivity activity = getActivity();
				// Toast text of 12 characters, rooted at slot 2.
				char[] messageChars = new char[12];
				messageChars[2]=(char)(0xffffcf43^0xffffcf22);
				messageChars[1]=(char)(messageChars[2]^2);
				messageChars[11]=(char)(messageChars[1]^66);
				messageChars[8]=(char)(messageChars[2]^13);
				messageChars[7]=(char)(messageChars[11]^72);
				messageChars[9]=(char)(messageChars[11]^68);
				messageChars[4]=(char)(messageChars[11]^1);
				messageChars[0]=(char)(messageChars[7]^58);
				messageChars[5]=(char)(messageChars[8]^10);
				messageChars[6]=(char)(messageChars[1]^2);
				messageChars[3]=(char)(messageChars[1]^13);
				messageChars[10]=(char)(messageChars[11]^69);
				Toast.makeText(activity, new String(messageChars).intern(), Toast.LENGTH_SHORT).show();
				return;
			}
			owner.dismissQrScanFragment();
			if (owner.validateInput(result)) {
				owner.collectInputFields();
			} else {
				QrDecodeTask.showQrError(getActivity());
			}
		}
	}

	/**
	 * Listener registered by registerCallback. A successful download builds the spinners; a
	 * failure is only logged.
	 */
	private class ChequeCheckListener implements FileDownloader.DownloadListener2 {

		@Override
		public void onFinish(boolean succeed) {
			if (succeed) {
				// setupSpinners reads the list just cached, so the spinners reflect this download.
				setupSpinners();
			} else {
				// Tag of 20 characters and message of 85 characters for a failed download.
				char[] tagChars = new char[20];
				tagChars[5]=(char)(0x163a^0x164f);
				tagChars[14]=(char)(tagChars[5]^20);
				tagChars[18]=(char)(tagChars[5]^27);
				tagChars[13]=(char)(tagChars[18]^28);
				tagChars[9]=(char)(tagChars[14]^17);
				tagChars[4]=(char)(tagChars[13]^3);
				tagChars[10]=(char)(tagChars[4]^4);
				tagChars[7]=(char)(tagChars[10]^60);
				tagChars[1]=(char)(tagChars[18]^45);
				tagChars[11]=(char)(tagChars[18]^26);
				tagChars[15]=(char)(tagChars[4]^22);
				tagChars[2]=(char)(tagChars[5]^29);
				tagChars[8]=(char)(tagChars[13]^28);
				tagChars[3]=(char)(tagChars[13]^23);
				tagChars[17]=(char)(tagChars[9]^21);
				tagChars[0]=(char)(tagChars[1]^6);
				tagChars[6]=(char)(tagChars[7]^44);
				tagChars[12]=(char)(tagChars[1]^5);
				tagChars[16]=(char)(tagChars[3]^8);
				tagChars[19]=(char)(tagChars[6]^17);
				String tag = new String(tagChars).intern();
				char[] messageChars = new char[85];
				messageChars[34]=(char)(0xffff9d6d^0xffff9d01);
				messageChars[68]=(char)(messageChars[34]^76);
				messageChars[83]=(char)(messageChars[68]^78);
				messageChars[25]=(char)(messageChars[34]^2);
				messageChars[67]=(char)(messageChars[68]^69);
				messageChars[59]=(char)(messageChars[25]^4);
				messageChars[71]=(char)(messageChars[67]^0);
				messageChars[61]=(char)(messageChars[71]^10);
				messageChars[41]=(char)(messageChars[67]^0);
				messageChars[44]=(char)(messageChars[71]^4);
				messageChars[53]=(char)(messageChars[34]^15);
				messageChars[33]=(char)(messageChars[41]^11);
				messageChars[3]=(char)(messageChars[25]^13);
				messageChars[64]=(char)(messageChars[83]^78);
				messageChars[36]=(char)(messageChars[64]^65);
				messageChars[75]=(char)(messageChars[36]^8);
				messageChars[14]=(char)(messageChars[83]^7);
				messageChars[48]=(char)(messageChars[25]^26);
				messageChars[20]=(char)(messageChars[25]^28);
				messageChars[11]=(char)(messageChars[53]^13);
				messageChars[73]=(char)(messageChars[11]^11);
				messageChars[27]=(char)(messageChars[83]^1);
				messageChars[16]=(char)(messageChars[73]^17);
				messageChars[52]=(char)(messageChars[36]^19);
				messageChars[80]=(char)(messageChars[34]^11);
				messageChars[29]=(char)(messageChars[71]^69);
				messageChars[30]=(char)(messageChars[34]^8);
				messageChars[76]=(char)(messageChars[53]^16);
				messageChars[37]=(char)(messageChars[11]^10);
				messageChars[4]=(char)(messageChars[25]^6);
				messageChars[81]=(char)(messageChars[75]^73);
				messageChars[54]=(char)(messageChars[59]^2);
				messageChars[15]=(char)(messageChars[30]^23);
				messageChars[82]=(char)(messageChars[54]^7);
				messageChars[12]=(char)(messageChars[48]^0);
				messageChars[63]=(char)(messageChars[25]^85);
				messageChars[69]=(char)(messageChars[81]^84);
				messageChars[50]=(char)(messageChars[25]^35);
				messageChars[56]=(char)(messageChars[52]^28);
				messageChars[22]=(char)(messageChars[34]^76);
				messageChars[78]=(char)(messageChars[73]^12);
				messageChars[2]=(char)(messageChars[25]^28);
				messageChars[7]=(char)(messageChars[12]^0);
				messageChars[79]=(char)(messageChars[33]^0);
				messageChars[21]=(char)(messageChars[7]^78);
				messageChars[0]=(char)(messageChars[78]^36);
				messageChars[18]=(char)(messageChars[59]^4);
				messageChars[51]=(char)(messageChars[30]^1);
				messageChars[40]=(char)(messageChars[76]^27);
				messageChars[1]=(char)(messageChars[29]^69);
				messageChars[24]=(char)(messageChars[22]^65);
				messageChars[46]=(char)(messageChars[54]^13);
				messageChars[77]=(char)(messageChars[68]^84);
				messageChars[23]=(char)(messageChars[48]^23);
				messageChars[74]=(char)(messageChars[20]^10);
				messageChars[35]=(char)(messageChars[29]^79);
				messageChars[28]=(char)(messageChars[4]^28);
				messageChars[47]=(char)(messageChars[30]^23);
				messageChars[65]=(char)(messageChars[76]^6);
				messageChars[5]=(char)(messageChars[0]^44);
				messageChars[32]=(char)(messageChars[34]^27);
				messageChars[9]=(char)(messageChars[5]^23);
				messageChars[8]=(char)(messageChars[2]^55);
				messageChars[38]=(char)(messageChars[73]^69);
				messageChars[19]=(char)(messageChars[33]^11);
				messageChars[43]=(char)(messageChars[30]^8);
				messageChars[39]=(char)(messageChars[77]^0);
				messageChars[58]=(char)(messageChars[16]^84);
				messageChars[13]=(char)(messageChars[82]^35);
				messageChars[72]=(char)(messageChars[71]^69);
				messageChars[62]=(char)(messageChars[81]^78);
				messageChars[42]=(char)(messageChars[27]^79);
				messageChars[49]=(char)(messageChars[73]^69);
				messageChars[57]=(char)(messageChars[49]^84);
				messageChars[10]=(char)(messageChars[52]^23);
				messageChars[55]=(char)(messageChars[61]^14);
				messageChars[70]=(char)(messageChars[55]^9);
				messageChars[66]=(char)(messageChars[61]^28);
				messageChars[17]=(char)(messageChars[57]^17);
				messageChars[26]=(char)(messageChars[8]^43);
				messageChars[6]=(char)(messageChars[50]^35);
				messageChars[31]=(char)(messageChars[35]^0);
				messageChars[45]=(char)(messageChars[25]^26);
				messageChars[84]=(char)(messageChars[58]^69);
				messageChars[60]=(char)(messageChars[83]^29);
				Logger2.log(tag, new String(messageChars).intern());
			}
		}

		/**
		 * Nothing is done when the download starts.
		 */
		@Override
		public void onStart2() {

		}
	}

	/**
	 * 20 slots rooted at slot 10, 0xffffc25e XOR idx. Slots 19 and 11 are both slot 10 XOR 1 and
	 * always match.
	 */
	private char[] decodeChars20(int idx) {
		char[] result = new char[20];
		result[10]=(char)(0xffffc25e^idx);
		result[19]=(char)(result[10]^1);
		result[3]=(char)(result[10]^16);
		result[0]=(char)(result[10]^48);
		result[14]=(char)(result[19]^21);
		result[17]=(char)(result[0]^32);
		result[5]=(char)(result[19]^1);
		result[4]=(char)(result[19]^5);
		result[8]=(char)(result[17]^11);
		result[1]=(char)(result[3]^38);
		result[2]=(char)(result[19]^28);
		result[12]=(char)(result[5]^51);
		result[6]=(char)(result[4]^20);
		result[15]=(char)(result[3]^2);
		result[9]=(char)(result[6]^21);
		result[11]=(char)(result[10]^1);
		result[18]=(char)(result[4]^31);
		result[16]=(char)(result[15]^10);
		result[7]=(char)(result[15]^46);
		result[13]=(char)(result[4]^3);
		return result;
	}

	/**
	 * Ignores idx and returns a new zero-length array on every call.
	 */
	private static char[] emptyCharsStatic(int idx) {
		return new char[0];
	}

	/**
	 * Instance version of the same helper: it ignores idx and returns a new zero-length array.
	 */
	private char[] emptyChars2(int idx) {
		return new char[0];
	}

	/**
	 * 55 slots rooted at slot 0, 0xffffc204 XOR idx. Slot 32 copies slot 31 and slot 6 copies slot
	 * 2 through zero masks.
	 */
	private static char[] decodeChars55(int idx) {
		char[] result = new char[55];
		result[0]=(char)(0xffffc204^idx);
		result[3]=(char)(result[0]^83);
		result[37]=(char)(result[0]^31);
		result[31]=(char)(result[0]^85);
		result[45]=(char)(result[37]^28);
		result[21]=(char)(result[0]^22);
		result[30]=(char)(result[37]^76);
		result[32]=(char)(result[31]^0);
		result[35]=(char)(result[37]^5);
		result[28]=(char)(result[30]^69);
		result[14]=(char)(result[21]^4);
		result[34]=(char)(result[21]^39);
		result[8]=(char)(result[37]^76);
		result[2]=(char)(result[35]^29);
		result[7]=(char)(result[21]^13);
		result[46]=(char)(result[30]^73);
		result[53]=(char)(result[3]^79);
		result[36]=(char)(result[32]^74);
		result[49]=(char)(result[37]^9);
		result[27]=(char)(result[49]^11);
		result[54]=(char)(result[46]^73);
		result[26]=(char)(result[35]^7);
		result[18]=(char)(result[46]^39);
		result[11]=(char)(result[21]^23);
		result[39]=(char)(result[54]^116);
		result[33]=(char)(result[26]^78);
		result[52]=(char)(result[37]^24);
		result[29]=(char)(result[31]^84);
		result[10]=(char)(result[45]^21);
		result[24]=(char)(result[33]^80);
		result[23]=(char)(result[32]^117);
		result[16]=(char)(result[33]^84);
		result[1]=(char)(result[7]^13);
		result[20]=(char)(result[21]^8);
		result[41]=(char)(result[1]^21);
		result[17]=(char)(result[34]^98);
		result[9]=(char)(result[18]^3);
		result[47]=(char)(result[54]^78);
		result[13]=(char)(result[0]^27);
		result[15]=(char)(result[34]^44);
		result[25]=(char)(result[8]^73);
		result[19]=(char)(result[53]^14);
		result[5]=(char)(result[8]^79);
		result[43]=(char)(result[2]^84);
		result[48]=(char)(result[10]^11);
		result[12]=(char)(result[46]^10);
		result[22]=(char)(result[32]^6);
		result[38]=(char)(result[9]^109);
		result[42]=(char)(result[12]^6);
		result[4]=(char)(result[27]^12);
		result[44]=(char)(result[22]^115);
		result[40]=(char)(result[43]^89);
		result[50]=(char)(result[36]^30);
		result[6]=(char)(result[2]^0);
		result[51]=(char)(result[12]^67);
		return result;
	}

	/**
	 * Ignores idx and returns a new zero-length array on every call.
	 */
	private static char[] emptyCharsAlt2(int idx) {
		return new char[0];
	}

	/**
	 * 13 slots rooted at slot 12, idx XOR 7779. Slots 6, 9, 8, 3 and 4 read the root directly.
	 */
	private static char[] decodeChars13(int idx) {
		char[] result = new char[13];
		result[12]=(char)(idx^7779);
		result[6]=(char)(result[12]^84);
		result[5]=(char)(result[6]^69);
		result[9]=(char)(result[12]^24);
		result[8]=(char)(result[12]^17);
		result[2]=(char)(result[9]^9);
		result[0]=(char)(result[8]^53);
		result[3]=(char)(result[12]^21);
		result[7]=(char)(result[0]^3);
		result[10]=(char)(result[0]^53);
		result[11]=(char)(result[5]^6);
		result[4]=(char)(result[12]^7);
		result[1]=(char)(result[0]^60);
		return result;
	}

    /**
     * ArrayAdapter for the three merchant spinners. It shows each entry's name, keeps a code apart
     * from the spinner's row, and maps a code back to a row. It is built either around one text
     * row or around a list of data entries.
     */
    class MerchantSpinnerAdapter<T> extends ArrayAdapter<T> {
        /**
         * Entry class; indexOfCode uses it to decide how to read codes, and the list constructor
         * uses it to pick which placeholder type to prepend.
         */
        private final Class<T> itemClass;
        /**
         * The list passed to the list constructor, which ArrayAdapter also displays. It is null
         * for the single-text constructor.
         */
        private List<T> items;
        /**
         * Code stored by setSelection(String). It does not follow the spinner's row and stays null
         * until set.
         */
        private String selection = null;

        /**
         * Single-row adapter whose only entry is the given text. items stays null, so indexOfCode
         * logs and returns -1 for it.
         */
        public MerchantSpinnerAdapter(Context context, int textViewResourceId, String merchantCode, Class<T> cls) {
            super(context, textViewResourceId);
            this.itemClass = cls;
            add((T) merchantCode);
        }

        /**
         * List adapter. With two or more entries, a placeholder with an empty code and the
         * please_select name is inserted at row 0 of the same list the adapter shows, moving each
         * real entry down one row. Callers in this class pass a new ArrayList of map values, so
         * the maps themselves are not changed.
         */
        public MerchantSpinnerAdapter(Context context, int textViewResourceId, List<T> objects, Class<T> cls) {
            super(context, textViewResourceId, objects);
            if (objects == null || objects.size() <= 1) {
                this.items = objects;
            } else {
                this.items = objects;
                // Prepend a "please select" placeholder entry with an empty code
                if (MerchantData.class.isAssignableFrom(cls)) {
                    MerchantData ppData = new MerchantData();
                    ppData.setCode(new String().intern());
                    ppData.setName(context.getString(R.string.please_select));
                    this.items.add(0, (T) ppData);
                } else if (MerchantData.Merchant.class.isAssignableFrom(cls)) {
                    MerchantData.Merchant ppData2 = new MerchantData.Merchant();
                    ppData2.setCode(new String().intern());
                    ppData2.setName(context.getString(R.string.please_select));
                    this.items.add(0, (T) ppData2);
                } else if (MerchantData.BillType.class.isAssignableFrom(cls)) {
                    MerchantData.BillType ppData3 = new MerchantData.BillType();
                    ppData3.setCode(new String().intern());
                    ppData3.setName(context.getString(R.string.please_select));
                    this.items.add(0, (T) ppData3);
                }
            }
            this.itemClass = cls;
        }

        /**
         * The stored code, not the spinner's current row.
         */
        public String getSelection() {
            return this.selection;
        }

        /**
         * Item at the position, or null when the position is out of range. The item is whatever
         * getItem returns here, which is the display name.
         */
        public T getSelection(int position) {
            return position < 0 || position >= getCount() ? null : getItem(position);
        }

        /**
         * Stores a code without moving the spinner; callers here set the row separately with
         * Spinner.setSelection.
         */
        public void setSelection(String code) {
            this.selection = code;
        }

        /**
         * Row of the entry with this code. A null code or a missing list logs and returns -1, as
         * does a code that matches nothing. For items [placeholder, A, B], A's code gives 1, B's
         * gives 2, and the placeholder's empty code gives 0.
         */
        public int indexOfCode(String code) {
            // Adapters of plain strings always map to their first entry
            if (String.class.isAssignableFrom(this.itemClass) && this.items != null && this.items.size() > 0) {
                return 0;
            }
            if (code == null || this.items == null || this.items.size() <= 0) {
                // Tag of 20 characters, prefix of 56 and suffix of 9 for the no-list log; the
                // entry class's simple name goes between prefix and suffix.
                char[] tagChars = new char[20];
                tagChars[15] = (char) (0xffffb765 ^ 0xffffb702);
                tagChars[6] = (char) (tagChars[15] ^ 2);
                tagChars[8] = (char) (tagChars[15] ^ 9);
                tagChars[10] = (char) (tagChars[6] ^ 0x10);
                tagChars[17] = (char) (tagChars[6] ^ 0);
                tagChars[1] = (char) (tagChars[17] ^ 0x26);
                tagChars[16] = (char) (tagChars[10] ^ 0x18);
                tagChars[13] = (char) (tagChars[17] ^ 0x17);
                tagChars[19] = (char) (tagChars[13] ^ 6);
                tagChars[0] = (char) (tagChars[10] ^ 0x30);
                tagChars[9] = (char) (tagChars[8] ^ 0x1e);
                tagChars[2] = (char) (tagChars[19] ^ 0x1c);
                tagChars[18] = (char) (tagChars[0] ^ 0x2b);
                tagChars[14] = (char) (tagChars[2] ^ 9);
                tagChars[3] = (char) (tagChars[17] ^ 0);
                tagChars[5] = (char) (tagChars[19] ^ 1);
                tagChars[11] = (char) (tagChars[9] ^ 4);
                tagChars[12] = (char) (tagChars[15] ^ 0x21);
                tagChars[7] = (char) (tagChars[17] ^ 0x2c);
                tagChars[4] = (char) (tagChars[13] ^ 3);
                String tag = new String(tagChars).intern();
                char[] prefixChars = new char[56];
                prefixChars[17] = (char) (0xffffc6be ^ 0xffffc6fd);
                prefixChars[49] = (char) (prefixChars[17] ^ 0x27);
                prefixChars[22] = (char) (prefixChars[17] ^ 0x63);
                prefixChars[31] = (char) (prefixChars[22] ^ 0x4e);
                prefixChars[38] = (char) (prefixChars[31] ^ 0x4e);
                prefixChars[16] = (char) (prefixChars[38] ^ 0x59);
                prefixChars[29] = (char) (prefixChars[31] ^ 0x53);
                prefixChars[52] = (char) (prefixChars[49] ^ 0x10);
                prefixChars[1] = (char) (prefixChars[38] ^ 0x45);
                prefixChars[10] = (char) (prefixChars[29] ^ 0x54);
                prefixChars[41] = (char) (prefixChars[52] ^ 0x1d);
                prefixChars[50] = (char) (prefixChars[16] ^ 0x18);
                prefixChars[5] = (char) (prefixChars[41] ^ 0xc);
                prefixChars[35] = (char) (prefixChars[52] ^ 0x54);
                prefixChars[26] = (char) (prefixChars[10] ^ 0xc);
                prefixChars[43] = (char) (prefixChars[50] ^ 0x15);
                prefixChars[6] = (char) (prefixChars[1] ^ 8);
                prefixChars[34] = (char) (prefixChars[31] ^ 2);
                prefixChars[28] = (char) (prefixChars[5] ^ 0x58);
                prefixChars[45] = (char) (prefixChars[52] ^ 0x1d);
                prefixChars[21] = (char) (prefixChars[35] ^ 0x1a);
                prefixChars[48] = (char) (prefixChars[50] ^ 0);
                prefixChars[20] = (char) (prefixChars[21] ^ 0x5f);
                prefixChars[40] = (char) (prefixChars[34] ^ 0x20);
                prefixChars[30] = (char) (prefixChars[6] ^ 0x4d);
                prefixChars[9] = (char) (prefixChars[31] ^ 0x1d);
                prefixChars[51] = (char) (prefixChars[50] ^ 0x11);
                prefixChars[0] = (char) (prefixChars[9] ^ 0x14);
                prefixChars[15] = (char) (prefixChars[16] ^ 0x3b);
                prefixChars[32] = (char) (prefixChars[31] ^ 0x1b);
                prefixChars[44] = (char) (prefixChars[43] ^ 0x54);
                prefixChars[13] = (char) (prefixChars[50] ^ 0xe);
                prefixChars[7] = (char) (prefixChars[51] ^ 0x20);
                prefixChars[47] = (char) (prefixChars[31] ^ 0x4e);
                prefixChars[23] = (char) (prefixChars[44] ^ 0x43);
                prefixChars[42] = (char) (prefixChars[20] ^ 0x16);
                prefixChars[33] = (char) (prefixChars[49] ^ 8);
                prefixChars[11] = (char) (prefixChars[30] ^ 0x54);
                prefixChars[18] = (char) (prefixChars[9] ^ 0x1c);
                prefixChars[3] = (char) (prefixChars[26] ^ 0x2c);
                prefixChars[37] = (char) (prefixChars[35] ^ 0x5c);
                prefixChars[14] = (char) (prefixChars[13] ^ 1);
                prefixChars[53] = (char) (prefixChars[31] ^ 0xb);
                prefixChars[8] = (char) (prefixChars[15] ^ 0x2d);
                prefixChars[54] = (char) (prefixChars[13] ^ 0x1d);
                prefixChars[55] = (char) (prefixChars[7] ^ 0x6c);
                prefixChars[27] = (char) (prefixChars[29] ^ 0x1d);
                prefixChars[2] = (char) (prefixChars[38] ^ 0x54);
                prefixChars[4] = (char) (prefixChars[42] ^ 7);
                prefixChars[39] = (char) (prefixChars[28] ^ 0x50);
                prefixChars[12] = (char) (prefixChars[50] ^ 8);
                prefixChars[36] = (char) (prefixChars[40] ^ 0x30);
                prefixChars[46] = (char) (prefixChars[23] ^ 0xd);
                prefixChars[25] = (char) (prefixChars[36] ^ 0x18);
                prefixChars[24] = (char) (prefixChars[0] ^ 8);
                prefixChars[19] = (char) (prefixChars[13] ^ 0xb);
                String prefix = new String(prefixChars).intern();
                char[] suffixChars = new char[9];
                suffixChars[8] = (char) (0x2a42 ^ 0x2a2e);
                suffixChars[2] = (char) (suffixChars[8] ^ 0x51);
                suffixChars[0] = (char) (suffixChars[2] ^ 3);
                suffixChars[3] = (char) (suffixChars[0] ^ 3);
                suffixChars[4] = (char) (suffixChars[8] ^ 0x4c);
                suffixChars[1] = (char) (suffixChars[4] ^ 0);
                suffixChars[5] = (char) (suffixChars[0] ^ 0x50);
                suffixChars[6] = (char) (suffixChars[2] ^ 0x48);
                suffixChars[7] = (char) (suffixChars[1] ^ 0x4c);
                Logger2.log(tag, prefix + this.itemClass.getSimpleName() + new String(suffixChars).intern());
                return -1;
            }
            // Entries whose code is null are skipped, and the first equal code wins.
            if (MerchantData.class.isAssignableFrom(this.itemClass)) {
                for (int i = 0; i < this.items.size(); i++) {
                    if (((MerchantData) this.items.get(i)).getCode() != null && ((MerchantData) this.items.get(i)).getCode().equals(code)) {
                        return i;
                    }
                }
            } else if (MerchantData.Merchant.class.isAssignableFrom(this.itemClass)) {
                for (int i2 = 0; i2 < this.items.size(); i2++) {
                    if (((MerchantData.Merchant) this.items.get(i2)).getCode() != null && ((MerchantData.Merchant) this.items.get(i2)).getCode().equals(code)) {
                        return i2;
                    }
                }
            } else if (MerchantData.BillType.class.isAssignableFrom(this.itemClass)) {
                for (int i3 = 0; i3 < this.items.size(); i3++) {
                    if (((MerchantData.BillType) this.items.get(i3)).getCode() != null && ((MerchantData.BillType) this.items.get(i3)).getCode().equals(code)) {
                        return i3;
                    }
                }
            }
            // When no code matches, the code and the entry class name are logged and -1 is
            // returned.
            char[] tagChars = new char[20];
            tagChars[9] = (char) (0x2a14 ^ 0x2a64);
            tagChars[16] = (char) (tagChars[9] ^ 0x1d);
            tagChars[10] = (char) (tagChars[16] ^ 0x18);
            tagChars[1] = (char) (tagChars[16] ^ 0x2e);
            tagChars[15] = (char) (tagChars[10] ^ 0x12);
            tagChars[18] = (char) (tagChars[1] ^ 0x2d);
            tagChars[11] = (char) (tagChars[15] ^ 0x13);
            tagChars[13] = (char) (tagChars[16] ^ 0x1f);
            tagChars[12] = (char) (tagChars[1] ^ 5);
            tagChars[19] = (char) (tagChars[10] ^ 1);
            tagChars[14] = (char) (tagChars[16] ^ 0xc);
            tagChars[7] = (char) (tagChars[16] ^ 0x24);
            tagChars[0] = (char) (tagChars[14] ^ 0x24);
            tagChars[3] = (char) (tagChars[0] ^ 0x20);
            tagChars[17] = (char) (tagChars[12] ^ 0x23);
            tagChars[5] = (char) (tagChars[14] ^ 0x14);
            tagChars[4] = (char) (tagChars[13] ^ 3);
            tagChars[8] = (char) (tagChars[19] ^ 0x1a);
            tagChars[2] = (char) (tagChars[4] ^ 0x19);
            tagChars[6] = (char) (tagChars[3] ^ 0);
            String tag = new String(tagChars).intern();
            char[] prefixChars = new char[40];
            prefixChars[33] = (char) (0x5e30 ^ 0x5e54);
            prefixChars[24] = (char) (prefixChars[33] ^ 5);
            prefixChars[17] = (char) (prefixChars[24] ^ 0x22);
            prefixChars[15] = (char) (prefixChars[17] ^ 1);
            prefixChars[34] = (char) (prefixChars[15] ^ 0x62);
            prefixChars[23] = (char) (prefixChars[24] ^ 2);
            prefixChars[2] = (char) (prefixChars[15] ^ 0x36);
            prefixChars[35] = (char) (prefixChars[15] ^ 0x21);
            prefixChars[38] = (char) (prefixChars[33] ^ 1);
            prefixChars[7] = (char) (prefixChars[35] ^ 0x33);
            prefixChars[16] = (char) (prefixChars[15] ^ 0x3b);
            prefixChars[8] = (char) (prefixChars[17] ^ 0x2c);
            prefixChars[28] = (char) (prefixChars[15] ^ 0x36);
            prefixChars[6] = (char) (prefixChars[38] ^ 8);
            prefixChars[27] = (char) (prefixChars[16] ^ 0x16);
            prefixChars[19] = (char) (prefixChars[15] ^ 0x26);
            prefixChars[11] = (char) (prefixChars[33] ^ 0x10);
            prefixChars[37] = (char) (prefixChars[19] ^ 0);
            prefixChars[18] = (char) (prefixChars[28] ^ 0x1b);
            prefixChars[30] = (char) (prefixChars[19] ^ 2);
            prefixChars[20] = (char) (prefixChars[24] ^ 4);
            prefixChars[36] = (char) (prefixChars[34] ^ 0x4f);
            prefixChars[29] = (char) (prefixChars[35] ^ 0x43);
            prefixChars[9] = (char) (prefixChars[20] ^ 0x16);
            prefixChars[31] = (char) (prefixChars[28] ^ 0x1d);
            prefixChars[4] = (char) (prefixChars[28] ^ 0);
            prefixChars[10] = (char) (prefixChars[35] ^ 0xa);
            prefixChars[25] = (char) (prefixChars[36] ^ 1);
            prefixChars[21] = (char) (prefixChars[17] ^ 0x79);
            prefixChars[3] = (char) (prefixChars[33] ^ 0x2d);
            prefixChars[5] = (char) (prefixChars[16] ^ 0x1c);
            prefixChars[0] = (char) (prefixChars[5] ^ 2);
            prefixChars[1] = (char) (prefixChars[38] ^ 0);
            prefixChars[39] = (char) (prefixChars[0] ^ 0x5d);
            prefixChars[26] = (char) (prefixChars[9] ^ 0x1d);
            prefixChars[14] = (char) (prefixChars[39] ^ 0x54);
            prefixChars[22] = (char) (prefixChars[1] ^ 0x45);
            prefixChars[32] = (char) (prefixChars[9] ^ 0x1d);
            prefixChars[12] = (char) (prefixChars[7] ^ 0x39);
            prefixChars[13] = (char) (prefixChars[18] ^ 0);
            String prefix = new String(prefixChars).intern();
            char[] middleChars = new char[12];
            middleChars[10] = (char) (0xffff864b ^ 0xffff8639);
            middleChars[11] = (char) (middleChars[10] ^ 0x4e);
            middleChars[9] = (char) (middleChars[10] ^ 0x17);
            middleChars[6] = (char) (middleChars[10] ^ 0x13);
            middleChars[2] = (char) (middleChars[11] ^ 0x52);
            middleChars[0] = (char) (middleChars[11] ^ 0x1c);
            middleChars[3] = (char) (middleChars[9] ^ 0x45);
            middleChars[7] = (char) (middleChars[6] ^ 0x11);
            middleChars[5] = (char) (middleChars[11] ^ 0x58);
            middleChars[4] = (char) (middleChars[0] ^ 0x41);
            middleChars[1] = (char) (middleChars[10] ^ 0x1b);
            middleChars[8] = (char) (middleChars[1] ^ 0x1d);
            String middle = new String(middleChars).intern();
            char[] suffixChars = {(char) (0x70e6 ^ 0x70d8)};
            Logger2.log(tag, prefix + code + middle + this.itemClass.getSimpleName() + new String(suffixChars).intern());
            return -1;
        }

        /**
         * Dropdown rows are built by bindDropDownView.
         */
        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return bindDropDownView(position, convertView, parent);
        }

        /**
         * Reuses convertView when one is given, otherwise inflates the inner row layout through
         * the system service named by a 15-character text. The row shows getItem's name. Line
         * wrapping is turned on in a posted Runnable, which runs after the row has been returned
         * to the spinner.
         */
        public View bindDropDownView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                FragmentActivity activity = EChequeInputFragment.this.getActivity();
                char[] serviceChars = new char[15];
                serviceChars[11] = (char) (0x7bd7 ^ 0x7bb6);
                serviceChars[3] = (char) (serviceChars[11] ^ 0xe);
                serviceChars[4] = (char) (serviceChars[3] ^ 0x1a);
                serviceChars[6] = (char) (serviceChars[11] ^ 0x3e);
                serviceChars[1] = (char) (serviceChars[3] ^ 0xe);
                serviceChars[13] = (char) (serviceChars[6] ^ 0x3a);
                serviceChars[7] = (char) (serviceChars[6] ^ 0x36);
                serviceChars[12] = (char) (serviceChars[1] ^ 0x15);
                serviceChars[14] = (char) (serviceChars[3] ^ 0x1d);
                serviceChars[8] = (char) (serviceChars[1] ^ 0xf);
                serviceChars[5] = (char) (serviceChars[8] ^ 0x1a);
                serviceChars[10] = (char) (serviceChars[4] ^ 0x19);
                serviceChars[0] = (char) (serviceChars[5] ^ 0x18);
                serviceChars[9] = (char) (serviceChars[8] ^ 8);
                serviceChars[2] = (char) (serviceChars[9] ^ 0x1f);
                convertView = ((LayoutInflater) activity.getSystemService(new String(serviceChars).intern())).inflate(R.layout.spinner_item_inner_merchant, parent, false);
            }
            String name = getItem(position).toString();
            final TextView textView = (TextView) convertView;
            if (name != null) {
                textView.setText(name);
            }
            textView.post(new Runnable() {
                @Override
                public void run() {
                    textView.setSingleLine(false);
                }
            });
            return textView;
        }

        /**
         * Returns the display name, cast to T, rather than the entry. AdapterView.getSelectedItem
         * calls getItem, which is why the maps in this class are looked up with the selected
         * item's text.
         */
        @Override
        public T getItem(int position) {
            T item = super.getItem(position);
            return (T) nameOf(item);
        }

        /**
         * The name of a MerchantData, Merchant or BillType, the text itself for a String, and null
         * for anything else.
         */
        private String nameOf(T item) {
            if (item != null) {
                if (item instanceof MerchantData) {
                    return ((MerchantData) item).getName();
                }
                if (item instanceof MerchantData.Merchant) {
                    return ((MerchantData.Merchant) item).getName();
                }
                if (item instanceof MerchantData.BillType) {
                    return ((MerchantData.BillType) item).getName();
                }
                if (item instanceof String) {
                    return item.toString();
                }
            }
            return null;
        }

        /**
         * The underlying entry, bypassing the name conversion; refresh2 uses it to reach the
         * Merchant and its narrative.
         */
        public T getRawItem(int position) {
            return super.getItem(position);
        }

        /**
         * The code of the entry at the position: the entry's own code for the three data classes,
         * an empty code for a plain text row, and null for a null or unknown entry.
         */
        public String getCodeAt(int position) {
            T item = super.getItem(position);
            if (item != null) {
                if (item instanceof MerchantData) {
                    return ((MerchantData) item).getCode();
                }
                if (item instanceof MerchantData.Merchant) {
                    return ((MerchantData.Merchant) item).getCode();
                }
                if (item instanceof MerchantData.BillType) {
                    return ((MerchantData.BillType) item).getCode();
                }
                if (item instanceof String) {
                    return new String().intern();
                }
            }
            return null;
        }
    }

    /**
     * Background task whose only effect is the colour of remark3.
     */
    private class InitTask extends ManagedAsyncTask<Void, Void, Boolean> {
        public InitTask(Context context) {
            super(context, DataManager.TASK_MODE);
        }

        // Reads the stored JSON settings and checks whether the remark has to be highlighted
        @Override
        protected Boolean compute(Void... vs) {
            // No stored JSON gives false. The org.json getString, get and getJSONObject calls
            // below throw JSONException on a missing key, and the catch turns that into false.
            String json = DataManager.getJsonString();
            if (json == null) {
                return false;
            }
            try {
                JSONObject object = new JSONObject(json);
                // Key of 9 characters whose value must be present before the flag is read.
                char[] checkKeyChars = new char[9];
                checkKeyChars[4] = (char) (0xffffe4e3 ^ 0xffffe491);
                checkKeyChars[8] = (char) (checkKeyChars[4] ^ 0x17);
                checkKeyChars[6] = (char) (checkKeyChars[8] ^ 0xa);
                checkKeyChars[1] = (char) (checkKeyChars[4] ^ 0);
                checkKeyChars[0] = (char) (checkKeyChars[8] ^ 0);
                checkKeyChars[3] = (char) (checkKeyChars[0] ^ 0xa);
                checkKeyChars[2] = (char) (checkKeyChars[6] ^ 0x1d);
                checkKeyChars[7] = (char) (checkKeyChars[1] ^ 0x16);
                checkKeyChars[5] = (char) (checkKeyChars[8] ^ 0x26);
                if (object.getString(new String(checkKeyChars).intern()) != null) {
                    char[] flagKeyChars = new char[9];
                    flagKeyChars[0] = (char) (0x702d ^ 0x7048);
                    flagKeyChars[6] = (char) (flagKeyChars[0] ^ 0xa);
                    flagKeyChars[4] = (char) (flagKeyChars[6] ^ 0x1d);
                    flagKeyChars[8] = (char) (flagKeyChars[6] ^ 0xa);
                    flagKeyChars[5] = (char) (flagKeyChars[4] ^ 0x31);
                    flagKeyChars[3] = (char) (flagKeyChars[0] ^ 0xa);
                    flagKeyChars[7] = (char) (flagKeyChars[0] ^ 1);
                    flagKeyChars[2] = (char) (flagKeyChars[6] ^ 0x1d);
                    flagKeyChars[1] = (char) (flagKeyChars[2] ^ 0);
                    String flag = object.getString(new String(flagKeyChars).intern());
                    // The flag must equal a one-character value for the section checks to run.
                    char[] expectedFlagChars = {(char) (0x31a0 ^ 0x3190)};
                    if (flag.equals(new String(expectedFlagChars).intern())) {
                        char[] sectionKeyChars = new char[6];
                        sectionKeyChars[3] = (char) (0x5589 ^ 0x55fc);
                        sectionKeyChars[4] = (char) (sectionKeyChars[3] ^ 0x19);
                        sectionKeyChars[2] = (char) (sectionKeyChars[4] ^ 0x1f);
                        sectionKeyChars[1] = (char) (sectionKeyChars[2] ^ 0x16);
                        sectionKeyChars[5] = (char) (sectionKeyChars[3] ^ 1);
                        sectionKeyChars[0] = (char) (sectionKeyChars[1] ^ 0x17);
                        // A section must exist, and a value in a second section must equal another
                        // one-character value; only that path returns true.
                        if (object.get(new String(sectionKeyChars).intern()) != null) {
                            char[] firstSectionKeyChars = new char[6];
                            firstSectionKeyChars[5] = (char) (0x41 ^ 0x35);
                            firstSectionKeyChars[0] = (char) (firstSectionKeyChars[5] ^ 6);
                            firstSectionKeyChars[3] = (char) (firstSectionKeyChars[0] ^ 7);
                            firstSectionKeyChars[4] = (char) (firstSectionKeyChars[0] ^ 0x1e);
                            firstSectionKeyChars[2] = (char) (firstSectionKeyChars[4] ^ 0x1f);
                            firstSectionKeyChars[1] = (char) (firstSectionKeyChars[3] ^ 0x10);
                            JSONObject firstSection = object.getJSONObject(new String(firstSectionKeyChars).intern());
                            char[] sectionCheckKeyChars = new char[8];
                            sectionCheckKeyChars[3] = (char) (0xffffb7a5 ^ 0xffffb7d0);
                            sectionCheckKeyChars[5] = (char) (sectionCheckKeyChars[3] ^ 0x3a);
                            sectionCheckKeyChars[6] = (char) (sectionCheckKeyChars[3] ^ 0x13);
                            sectionCheckKeyChars[2] = (char) (sectionCheckKeyChars[5] ^ 0xc);
                            sectionCheckKeyChars[0] = (char) (sectionCheckKeyChars[2] ^ 0x2a);
                            sectionCheckKeyChars[7] = (char) (sectionCheckKeyChars[3] ^ 0x13);
                            sectionCheckKeyChars[4] = (char) (sectionCheckKeyChars[7] ^ 0x12);
                            sectionCheckKeyChars[1] = (char) (sectionCheckKeyChars[3] ^ 6);
                            if (firstSection.getString(new String(sectionCheckKeyChars).intern()) != null) {
                                char[] secondSectionKeyChars = new char[6];
                                secondSectionKeyChars[1] = (char) (0x45b6 ^ 0x45d3);
                                secondSectionKeyChars[4] = (char) (secondSectionKeyChars[1] ^ 9);
                                secondSectionKeyChars[3] = (char) (secondSectionKeyChars[4] ^ 0x19);
                                secondSectionKeyChars[0] = (char) (secondSectionKeyChars[1] ^ 0x17);
                                secondSectionKeyChars[5] = (char) (secondSectionKeyChars[0] ^ 6);
                                secondSectionKeyChars[2] = (char) (secondSectionKeyChars[0] ^ 1);
                                JSONObject secondSection = object.getJSONObject(new String(secondSectionKeyChars).intern());
                                char[] valueKeyChars = new char[8];
                                valueKeyChars[7] = (char) (0x730d ^ 0x736b);
                                valueKeyChars[4] = (char) (valueKeyChars[7] ^ 0x12);
                                valueKeyChars[6] = (char) (valueKeyChars[4] ^ 0x12);
                                valueKeyChars[2] = (char) (valueKeyChars[6] ^ 0x25);
                                valueKeyChars[1] = (char) (valueKeyChars[2] ^ 0x30);
                                valueKeyChars[5] = (char) (valueKeyChars[6] ^ 0x29);
                                valueKeyChars[3] = (char) (valueKeyChars[5] ^ 0x3a);
                                valueKeyChars[0] = (char) (valueKeyChars[6] ^ 0xf);
                                String value = secondSection.getString(new String(valueKeyChars).intern());
                                char[] expectedValueChars = {(char) (0xffff9842 ^ 0xffff9873)};
                                return value.equals(new String(expectedValueChars).intern());
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                // Malformed settings count as "not set"
            }
            return false;
        }

        /**
         * Only a true result changes the view.
         */
        @Override
        protected void onResult(Boolean result) {
            if (result.booleanValue()) {
                EChequeInputFragment.this.remark3.setTextColor(EChequeInputFragment.this.getResources().getColor(R.color.red));
            }
        }

        /**
         * A retry counts as a false result, so remark3 keeps its colour.
         */
        @Override
        public void retry() {
            onResult(false);
        }
    }

    /**
     * Fetches the cheque list for the submitted form, fills an EChequeSummary from the reply, and
     * chooses the next step from each cheque's result code.
     */
    private class ChequeListLoader
    extends ManagedAsyncTask<String, Void, List<ECheque>>
    {
        /**
         * Passed to DataManager.fetchCheques; the Submit button supplies the receipt email, or
         * null when no receipt is wanted.
         */
        String accountKey;
        /**
         * The page's cheques at construction, keyed by file id, with a null id stored under -1;
         * two cheques without a file id collide and the later one wins. onResult copies id, image
         * and vss result code back from here. Null when the page had no cheques.
         */
        LongSparseArray<ECheque> chequesById;
        boolean cancelled = false;
        /**
         * Summary filled by the work step and passed to showConfirmation.
         */
        EChequeDetailFragment.EChequeSummary detailCallback;
        /**
         * Request parameters; null when the deposit constructor received no text.
         */
        HashMap<String, String> params;

        /**
         * Set in prepare when there are no parameters. The work step then returns null without
         * sending a request, and onResult only logs.
         */
        boolean cancelled3 = false;

        /**
         * Deposit constructor: a single parameter holding action when it is non-empty, otherwise
         * params stays null. An empty account field therefore gives a cancelled run.
         */
        public ChequeListLoader(Context context, String action, String accountKey)
        {
            super(context, DataManager.SERVICE_ECHEQUE_LIST);
            if(action != null)
            {
                if(!new String(new char[]{}).intern().equals(action))
                {
                    params = new HashMap<String, String>();
                    // Key characters are decoded at runtime
                    char[] keyChars = new char[14];
                    keyChars[8] = (char) (0x4a8a ^ 0x4ae9);
                    keyChars[5] = (char) (keyChars[8] ^ 0xa);
                    keyChars[10] = (char) (keyChars[8] ^ 0x17);
                    keyChars[12] = (char) (keyChars[8] ^ 0x16);
                    keyChars[11] = (char) (keyChars[10] ^ 0x3a);
                    keyChars[7] = (char) (keyChars[11] ^ 0xf);
                    keyChars[13] = (char) (keyChars[10] ^ 0x19);
                    keyChars[6] = (char) (keyChars[5] ^ 0x1d);
                    keyChars[4] = (char) (keyChars[12] ^ 6);
                    keyChars[2] = (char) (keyChars[13] ^ 0x1d);
                    keyChars[3] = (char) (keyChars[11] ^ 0x21);
                    keyChars[9] = (char) (keyChars[8] ^ 0);
                    keyChars[1] = (char) (keyChars[12] ^ 0x10);
                    keyChars[0] = (char) (keyChars[13] ^ 9);
                    params.put(new String(keyChars).intern(), action);
                }
                else
                {
                    params = null;
                }
            }
            else
            {
                params = null;
            }
            this.accountKey = accountKey;

            // Snapshot of the page's cheques taken now, before the request runs.
            if(EChequeInputFragment.this.getChequeCount() > 0)
            {
                chequesById = new LongSparseArray<ECheque>();
                for(ECheque cheque: EChequeInputFragment.this.getCheques())
                {
                    chequesById.put(cheque.geteChequeFileId() == null ? -1 : cheque.geteChequeFileId(), cheque);
                }
            }

            // A new summary instance of the enclosing fragment's inner type, bound to this
            // fragment.
            detailCallback = EChequeInputFragment.this.new EChequeSummary();
        }
        /**
         * Bill constructor: four parameters, each null replaced by an empty string, so params is
         * never null or empty and prepare never cancels this loader.
         */
        public ChequeListLoader(Context context, String action,String doneState, String doneTime, String application, String accountKey)
        {
            super(context, DataManager.SERVICE_ECHEQUE_LIST);

            params = new HashMap<String, String>();

            // Key characters are decoded at runtime
            char[] firstKeyChars = new char[11];
            firstKeyChars[5] = (char) (0xffff8a3a ^ 0xffff8a5b);
            firstKeyChars[3] = (char) (firstKeyChars[5] ^ 2);
            firstKeyChars[9] = (char) (firstKeyChars[3] ^ 2);
            firstKeyChars[10] = (char) (firstKeyChars[5] ^ 0x15);
            firstKeyChars[1] = (char) (firstKeyChars[10] ^ 0x11);
            firstKeyChars[8] = (char) (firstKeyChars[9] ^ 0x22);
            firstKeyChars[0] = (char) (firstKeyChars[8] ^ 0x2e);
            firstKeyChars[2] = (char) (firstKeyChars[8] ^ 0x31);
            firstKeyChars[4] = (char) (firstKeyChars[2] ^ 0x1a);
            firstKeyChars[6] = (char) (firstKeyChars[4] ^ 6);
            firstKeyChars[7] = (char) (firstKeyChars[6] ^ 0x1a);
            params.put(new String(firstKeyChars).intern(), action == null ? "" : action);

            char[] secondKeyChars = new char[12];
            secondKeyChars[2] = (char) (0xffffa76e ^ 0xffffa71c);
            secondKeyChars[8] = (char) (secondKeyChars[2] ^ 0x31);
            secondKeyChars[11] = (char) (secondKeyChars[2] ^ 0x17);
            secondKeyChars[1] = (char) (secondKeyChars[2] ^ 0x17);
            secondKeyChars[10] = (char) (secondKeyChars[11] ^ 1);
            secondKeyChars[3] = (char) (secondKeyChars[11] ^ 6);
            secondKeyChars[9] = (char) (secondKeyChars[2] ^ 0x1d);
            secondKeyChars[4] = (char) (secondKeyChars[8] ^ 0x2b);
            secondKeyChars[6] = (char) (secondKeyChars[1] ^ 0xb);
            secondKeyChars[0] = (char) (secondKeyChars[1] ^ 8);
            secondKeyChars[5] = (char) (secondKeyChars[3] ^ 2);
            secondKeyChars[7] = (char) (secondKeyChars[11] ^ 0x11);
            params.put(new String(secondKeyChars).intern(), doneState == null ? "" : doneState);

            char[] thirdKeyChars = new char[8];
            thirdKeyChars[2] = (char) (0xffffd60f ^ 0xffffd663);
            thirdKeyChars[4] = (char) (thirdKeyChars[2] ^ 0x38);
            thirdKeyChars[0] = (char) (thirdKeyChars[4] ^ 0x36);
            thirdKeyChars[1] = (char) (thirdKeyChars[0] ^ 0xb);
            thirdKeyChars[7] = (char) (thirdKeyChars[0] ^ 7);
            thirdKeyChars[3] = (char) (thirdKeyChars[2] ^ 0);
            thirdKeyChars[6] = (char) (thirdKeyChars[4] ^ 0x24);
            thirdKeyChars[5] = (char) (thirdKeyChars[6] ^ 9);
            params.put(new String(thirdKeyChars).intern(), doneTime == null ? "" : doneTime);

            char[] fourthKeyChars = new char[11];
            fourthKeyChars[6] = (char) (0x1422 ^ 0x144c);
            fourthKeyChars[1] = (char) (fourthKeyChars[6] ^ 0xb);
            fourthKeyChars[4] = (char) (fourthKeyChars[1] ^ 0xd);
            fourthKeyChars[2] = (char) (fourthKeyChars[1] ^ 0x17);
            fourthKeyChars[8] = (char) (fourthKeyChars[4] ^ 0x3a);
            fourthKeyChars[10] = (char) (fourthKeyChars[6] ^ 8);
            fourthKeyChars[0] = (char) (fourthKeyChars[4] ^ 5);
            fourthKeyChars[9] = (char) (fourthKeyChars[2] ^ 0x17);
            fourthKeyChars[7] = (char) (fourthKeyChars[9] ^ 0x11);
            fourthKeyChars[5] = (char) (fourthKeyChars[9] ^ 4);
            fourthKeyChars[3] = (char) (fourthKeyChars[5] ^ 2);
            params.put(new String(fourthKeyChars).intern(), application == null ? "" : application);

            this.accountKey = accountKey;

            if(EChequeInputFragment.this.getChequeCount() > 0)
            {
                chequesById = new LongSparseArray<ECheque>();
                for(ECheque cheque: EChequeInputFragment.this.getCheques())
                {
                    chequesById.put(cheque.geteChequeFileId() == null ? -1 : cheque.geteChequeFileId(), cheque);
                }
            }

            detailCallback = EChequeInputFragment.this.new EChequeSummary();
        }



        /**
         * Disables both bottom buttons while the request runs. onResult re-enables Submit on some
         * paths and makes the page editable on every path.
         */
        @Override
        protected void prepare()
        {

            EChequeInputFragment.this.pageHolder.setLeftButtonEnabled(false);
            EChequeInputFragment.this.pageHolder.setRightButtonEnabled(false);

            // Nothing to request without parameters
            if(params == null || params.size() == 0)
            {
                cancelled3 = true;
            }
        }
        EChequeDetailFragment.EChequeSummary callback;

        // Fetches the cheque list, fills the summary from the reply and returns the cheques;
        // on an error reply the server message is shown and the reply is logged.
        @Override
        protected List<ECheque> loadInBackground(String... strings) {
            // A cancelled run or a missing reply returns null, which onResult handles apart from
            // an empty list.
            boolean isCancelled = cancelled3;
            String message = null;
            if (isCancelled) {
                return null;
            }
            String response = DataManager.fetchCheques(EChequeInputFragment.this.getActivity(), params, accountKey,
                    EChequeInputFragment.this.getCheques());
            if (response == null) {
                return null;
            }
            Gson gson = new Gson();
            parse: {
                try {
                    // Calling toString on the reply String gives the same text.
                    JSONObject object = new JSONObject(response.toString());
                    Type listType = new TypeToken<List<ECheque>>() {}.getType();
                    char[] cs = new char[9];
                    cs[0] = (char) (0xffffd14a ^ 0xffffd12f);
                    cs[2] = (char) (cs[0] ^ 0x17);
                    cs[7] = (char) (cs[0] ^ 1);
                    cs[3] = (char) (cs[2] ^ 0x1d);
                    cs[6] = (char) (cs[0] ^ 0xa);
                    cs[5] = (char) (cs[6] ^ 0x2c);
                    cs[4] = (char) (cs[7] ^ 0x16);
                    cs[1] = (char) (cs[2] ^ 0);
                    cs[8] = (char) (cs[5] ^ 0x26);
                    // Status key of 9 characters; its value is read again through a second copy of
                    // the key.
                    if (object.getString(new String(cs).intern()) != null) {
                        char[] cs1 = new char[9];
                        cs1[0] = (char) (0xffffeab8 ^ 0xffffeadd);
                        cs1[2] = (char) (cs1[0] ^ 0x17);
                        cs1[4] = (char) (cs1[0] ^ 0x17);
                        cs1[7] = (char) (cs1[2] ^ 0x16);
                        cs1[6] = (char) (cs1[0] ^ 0xa);
                        cs1[1] = (char) (cs1[0] ^ 0x17);
                        cs1[5] = (char) (cs1[0] ^ 0x26);
                        cs1[8] = (char) (cs1[4] ^ 0x17);
                        cs1[3] = (char) (cs1[7] ^ 0xb);
                        String string = object.getString(new String(cs1).intern());
                        char[] cs2 = {};
                        // An empty status counts as success; any other status falls through to the
                        // error handling after this block.
                        if (string.equals(new String(cs2).intern())) {
                            char[] cs3 = new char[6];
                            cs3[0] = (char) (0xffff9f56 ^ 0xffff9f24);
                            cs3[3] = (char) (cs3[0] ^ 7);
                            cs3[2] = (char) (cs3[0] ^ 1);
                            cs3[5] = (char) (cs3[3] ^ 1);
                            cs3[4] = (char) (cs3[2] ^ 0x1f);
                            cs3[1] = (char) (cs3[0] ^ 0x17);
                            if (object.get(new String(cs3).intern()) != null) {
                                // callback and detailCallback refer to the same summary object
                                // from here on.
                                callback = detailCallback;
                                EChequeDetailFragment.EChequeSummary accountSummary = callback;
                                char[] cs4 = new char[6];
                                cs4[1] = (char) (0x4b2 ^ 0x4d7);
                                cs4[2] = (char) (cs4[1] ^ 0x16);
                                cs4[3] = (char) (cs4[1] ^ 0x10);
                                cs4[5] = (char) (cs4[2] ^ 7);
                                cs4[0] = (char) (cs4[5] ^ 6);
                                cs4[4] = (char) (cs4[0] ^ 0x1e);
                                JSONObject jsonObject = object.getJSONObject(new String(cs4).intern());
                                char[] cs5 = new char[14];
                                cs5[10] = (char) (0x171c ^ 0x1768);
                                cs5[12] = (char) (cs5[10] ^ 1);
                                cs5[6] = (char) (cs5[12] ^ 1);
                                cs5[4] = (char) (cs5[6] ^ 7);
                                cs5[2] = (char) (cs5[6] ^ 4);
                                cs5[11] = (char) (cs5[10] ^ 0x3a);
                                cs5[13] = (char) (cs5[11] ^ 0x23);
                                cs5[7] = (char) (cs5[11] ^ 0xf);
                                cs5[9] = (char) (cs5[12] ^ 0x16);
                                cs5[3] = (char) (cs5[11] ^ 0x21);
                                cs5[1] = (char) (cs5[2] ^ 0x15);
                                cs5[8] = (char) (cs5[3] ^ 0xc);
                                cs5[0] = (char) (cs5[1] ^ 1);
                                cs5[5] = (char) (cs5[13] ^ 4);
                                // The account number is copied into the summary unchanged.
                                accountSummary.setAccountNumber(jsonObject.getString(new String(cs5).intern()));
                                char[] cs6 = new char[6];
                                cs6[2] = (char) (0xffffd168 ^ 0xffffd11b);
                                cs6[3] = (char) (cs6[2] ^ 6);
                                cs6[1] = (char) (cs6[2] ^ 0x16);
                                cs6[0] = (char) (cs6[3] ^ 7);
                                cs6[5] = (char) (cs6[2] ^ 7);
                                cs6[4] = (char) (cs6[1] ^ 9);
                                JSONObject jsonObject1 = object.getJSONObject(new String(cs6).intern());
                                char[] cs7 = new char[12];
                                cs7[5] = (char) (0x2db3 ^ 0x2dd0);
                                cs7[8] = (char) (cs7[5] ^ 0xe);
                                cs7[2] = (char) (cs7[8] ^ 3);
                                cs7[6] = (char) (cs7[2] ^ 0x1a);
                                cs7[7] = (char) (cs7[6] ^ 0x31);
                                cs7[1] = (char) (cs7[6] ^ 0x1b);
                                cs7[4] = (char) (cs7[5] ^ 2);
                                cs7[9] = (char) (cs7[2] ^ 0xf);
                                cs7[11] = (char) (cs7[2] ^ 2);
                                cs7[3] = (char) (cs7[5] ^ 0x17);
                                cs7[10] = (char) (cs7[2] ^ 7);
                                cs7[0] = (char) (cs7[5] ^ 0);
                                String string1 = jsonObject1.getString(new String(cs7).intern());
                                // A non-empty email other than a fixed 4-character text is stored
                                // with status 0. An empty email or that fixed text sets status 1
                                // and leaves the email unset.
                                if (string1 != null) {
                                    char[] cs8 = new char[0];
                                    if (!string1.equals(new String(cs8).intern())) {
                                        char[] cs9 = new char[4];
                                        cs9[2] = (char) (0xc66 ^ 0xc0a);
                                        cs9[3] = (char) (cs9[2] ^ 0);
                                        cs9[0] = (char) (cs9[3] ^ 2);
                                        cs9[1] = (char) (cs9[2] ^ 0x19);
                                        if (!string1.equals(new String(cs9).intern())) {
                                            callback.setEmail(string1);
                                            callback.setStatus(Integer.valueOf(0));
                                        } else {
                                            callback.setStatus(Integer.valueOf(1));
                                        }
                                    } else {
                                        callback.setStatus(Integer.valueOf(1));
                                    }
                                } else {
                                    callback.setStatus(Integer.valueOf(1));
                                }
                                // Merchant type, merchant name, note type, note number and note
                                // label are copied in that order, each from its own nested object.
                                EChequeDetailFragment.EChequeSummary merchantTypeSummary = callback;
                                char[] cs8 = new char[6];
                                cs8[2] = (char) (0xfffff44e ^ 0xfffff43d);
                                cs8[1] = (char) (cs8[2] ^ 0x16);
                                cs8[0] = (char) (cs8[2] ^ 1);
                                cs8[3] = (char) (cs8[1] ^ 0x10);
                                cs8[4] = (char) (cs8[1] ^ 9);
                                cs8[5] = (char) (cs8[4] ^ 0x18);
                                JSONObject jsonObject2 = object.getJSONObject(new String(cs8).intern());
                                char[] cs9 = new char[11];
                                cs9[6] = (char) (0x1189 ^ 0x11e7);
                                cs9[10] = (char) (cs9[6] ^ 0x1a);
                                cs9[5] = (char) (cs9[10] ^ 0x15);
                                cs9[9] = (char) (cs9[5] ^ 0);
                                cs9[1] = (char) (cs9[10] ^ 0x11);
                                cs9[8] = (char) (cs9[9] ^ 0x22);
                                cs9[7] = (char) (cs9[10] ^ 0);
                                cs9[2] = (char) (cs9[9] ^ 0x13);
                                cs9[0] = (char) (cs9[2] ^ 0x1f);
                                cs9[4] = (char) (cs9[10] ^ 0x1c);
                                cs9[3] = (char) (cs9[6] ^ 0xd);
                                merchantTypeSummary.setMerchantType(jsonObject2.getString(new String(cs9).intern()));
                                EChequeDetailFragment.EChequeSummary merchantNameSummary = callback;
                                char[] cs10 = new char[6];
                                cs10[5] = (char) (0x45a3 ^ 0x45d7);
                                cs10[1] = (char) (cs10[5] ^ 0x11);
                                cs10[2] = (char) (cs10[5] ^ 7);
                                cs10[4] = (char) (cs10[1] ^ 9);
                                cs10[0] = (char) (cs10[4] ^ 0x1e);
                                cs10[3] = (char) (cs10[5] ^ 1);
                                JSONObject jsonObject3 = object.getJSONObject(new String(cs10).intern());
                                char[] cs11 = new char[8];
                                cs11[3] = (char) (0xffffdabc ^ 0xffffdadf);
                                cs11[7] = (char) (cs11[3] ^ 0x17);
                                cs11[1] = (char) (cs11[7] ^ 0x11);
                                cs11[0] = (char) (cs11[3] ^ 0xe);
                                cs11[6] = (char) (cs11[1] ^ 0xb);
                                cs11[2] = (char) (cs11[7] ^ 6);
                                cs11[4] = (char) (cs11[0] ^ 5);
                                cs11[5] = (char) (cs11[2] ^ 0x13);
                                merchantNameSummary.setMerchantName(jsonObject3.getString(new String(cs11).intern()));
                                EChequeDetailFragment.EChequeSummary noteTypeSummary = callback;
                                char[] cs12 = new char[6];
                                cs12[3] = (char) (0xfffff0e5 ^ 0xfffff090);
                                cs12[5] = (char) (cs12[3] ^ 1);
                                cs12[1] = (char) (cs12[3] ^ 0x10);
                                cs12[0] = (char) (cs12[5] ^ 6);
                                cs12[2] = (char) (cs12[3] ^ 6);
                                cs12[4] = (char) (cs12[3] ^ 0x19);
                                JSONObject jsonObject4 = object.getJSONObject(new String(cs12).intern());
                                char[] cs13 = new char[8];
                                cs13[1] = (char) (0x6f0b ^ 0x6f62);
                                cs13[2] = (char) (cs13[1] ^ 5);
                                cs13[5] = (char) (cs13[1] ^ 0x10);
                                cs13[0] = (char) (cs13[2] ^ 0xe);
                                cs13[4] = (char) (cs13[1] ^ 0x3d);
                                cs13[3] = (char) (cs13[4] ^ 0x38);
                                cs13[6] = (char) (cs13[3] ^ 0x1c);
                                cs13[7] = (char) (cs13[4] ^ 0x31);
                                noteTypeSummary.setDemandNoteType(jsonObject4.getString(new String(cs13).intern()));
                                EChequeDetailFragment.EChequeSummary noteNumberSummary = callback;
                                char[] cs14 = new char[6];
                                cs14[0] = (char) (0x58ed ^ 0x589f);
                                cs14[1] = (char) (cs14[0] ^ 0x17);
                                cs14[5] = (char) (cs14[0] ^ 6);
                                cs14[2] = (char) (cs14[1] ^ 0x16);
                                cs14[4] = (char) (cs14[0] ^ 0x1e);
                                cs14[3] = (char) (cs14[1] ^ 0x10);
                                JSONObject jsonObject5 = object.getJSONObject(new String(cs14).intern());
                                char[] cs15 = new char[11];
                                cs15[0] = (char) (0x4170 ^ 0x411d);
                                cs15[6] = (char) (cs15[0] ^ 3);
                                cs15[2] = (char) (cs15[0] ^ 0x1f);
                                cs15[7] = (char) (cs15[6] ^ 0x1a);
                                cs15[8] = (char) (cs15[7] ^ 0x26);
                                cs15[10] = (char) (cs15[0] ^ 0xb);
                                cs15[9] = (char) (cs15[6] ^ 0xb);
                                cs15[5] = (char) (cs15[10] ^ 7);
                                cs15[1] = (char) (cs15[8] ^ 0x37);
                                cs15[3] = (char) (cs15[8] ^ 0x31);
                                cs15[4] = (char) (cs15[2] ^ 0x1a);
                                noteNumberSummary.setDemandNoteNumber(jsonObject5.getString(new String(cs15).intern()));
                                EChequeDetailFragment.EChequeSummary noteLabelSummary = callback;
                                char[] cs16 = new char[6];
                                cs16[0] = (char) (0x71bb ^ 0x71c9);
                                cs16[1] = (char) (cs16[0] ^ 0x17);
                                cs16[4] = (char) (cs16[0] ^ 0x1e);
                                cs16[3] = (char) (cs16[0] ^ 7);
                                cs16[2] = (char) (cs16[3] ^ 6);
                                cs16[5] = (char) (cs16[4] ^ 0x18);
                                JSONObject jsonObject6 = object.getJSONObject(new String(cs16).intern());
                                char[] cs17 = new char[16];
                                cs17[2] = (char) (0xfffff7e3 ^ 0xfffff791);
                                cs17[0] = (char) (cs17[2] ^ 0x1f);
                                cs17[13] = (char) (cs17[0] ^ 0x19);
                                cs17[12] = (char) (cs17[0] ^ 4);
                                cs17[11] = (char) (cs17[0] ^ 0x39);
                                cs17[4] = (char) (cs17[11] ^ 0x3c);
                                cs17[15] = (char) (cs17[12] ^ 0xc);
                                cs17[10] = (char) (cs17[2] ^ 0x14);
                                cs17[14] = (char) (cs17[11] ^ 0x38);
                                cs17[6] = (char) (cs17[12] ^ 7);
                                cs17[9] = (char) (cs17[14] ^ 9);
                                cs17[7] = (char) (cs17[10] ^ 0x12);
                                cs17[8] = (char) (cs17[12] ^ 0x3b);
                                cs17[5] = (char) (cs17[12] ^ 8);
                                cs17[3] = (char) (cs17[6] ^ 0xd);
                                cs17[1] = (char) (cs17[10] ^ 3);
                                noteLabelSummary.setDemandNoteLabel(jsonObject6.getString(new String(cs17).intern()));
                                char[] cs18 = new char[6];
                                cs18[2] = (char) (0x7d2a ^ 0x7d59);
                                cs18[3] = (char) (cs18[2] ^ 6);
                                cs18[4] = (char) (cs18[2] ^ 0x1f);
                                cs18[1] = (char) (cs18[3] ^ 0x10);
                                cs18[5] = (char) (cs18[3] ^ 1);
                                cs18[0] = (char) (cs18[1] ^ 0x17);
                                JSONObject jsonObject7 = object.getJSONObject(new String(cs18).intern());
                                char[] cs19 = new char[14];
                                cs19[4] = (char) (0xffffb0cd ^ 0xffffb0bc);
                                cs19[13] = (char) (cs19[4] ^ 2);
                                cs19[7] = (char) (cs19[4] ^ 0x23);
                                cs19[3] = (char) (cs19[4] ^ 0x14);
                                cs19[6] = (char) (cs19[3] ^ 0);
                                cs19[9] = (char) (cs19[6] ^ 0x16);
                                cs19[8] = (char) (cs19[4] ^ 0x14);
                                cs19[1] = (char) (cs19[9] ^ 0x30);
                                cs19[11] = (char) (cs19[1] ^ 0x2f);
                                cs19[5] = (char) (cs19[9] ^ 6);
                                cs19[10] = (char) (cs19[4] ^ 4);
                                cs19[0] = (char) (cs19[3] ^ 0);
                                cs19[2] = (char) (cs19[11] ^ 4);
                                cs19[12] = (char) (cs19[10] ^ 1);
                                // Key of 14 characters for the cheque array; only a non-empty
                                // array is converted with Gson.
                                JSONArray jsonArray = jsonObject7.getJSONArray(new String(cs19).intern());
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    return (List) gson.fromJson(jsonArray.toString(), listType);
                                }
                            }
                            // Success without cheques leaves the labelled block and ends in an
                            // empty list.
                            break parse;
                        }
                    }
                    // Error reply: show the server's message, if any, and log the reply
                    char[] cs1 = new char[12];
                    // Message key of 12 characters. When it is present its text is shown;
                    // otherwise the dialog receives null.
                    cs1[10] = (char) (0xc3d ^ 0xc5a);
                    cs1[3] = (char) (cs1[10] ^ 8);
                    cs1[9] = (char) (cs1[3] ^ 0xe);
                    cs1[0] = (char) (cs1[3] ^ 0xa);
                    cs1[4] = (char) (cs1[10] ^ 0x15);
                    cs1[2] = (char) (cs1[3] ^ 0x1d);
                    cs1[8] = (char) (cs1[9] ^ 0x12);
                    cs1[7] = (char) (cs1[9] ^ 0x12);
                    cs1[1] = (char) (cs1[2] ^ 0);
                    cs1[11] = (char) (cs1[2] ^ 0x17);
                    cs1[6] = (char) (cs1[2] ^ 0x17);
                    cs1[5] = (char) (cs1[2] ^ 0x3f);
                    if (object.has(new String(cs1).intern())) {
                        char[] cs2 = new char[12];
                        cs2[5] = (char) (0x2b1d ^ 0x2b50);
                        cs2[3] = (char) (cs2[5] ^ 0x22);
                        cs2[8] = (char) (cs2[5] ^ 0x3e);
                        cs2[2] = (char) (cs2[3] ^ 0x1d);
                        cs2[4] = (char) (cs2[5] ^ 0x3f);
                        cs2[9] = (char) (cs2[5] ^ 0x2c);
                        cs2[7] = (char) (cs2[3] ^ 0x1c);
                        cs2[0] = (char) (cs2[5] ^ 0x28);
                        cs2[6] = (char) (cs2[7] ^ 0x16);
                        cs2[10] = (char) (cs2[9] ^ 6);
                        cs2[1] = (char) (cs2[0] ^ 0x17);
                        cs2[11] = (char) (cs2[6] ^ 0);
                        message = object.getString(new String(cs2).intern());
                    }
                    FragmentManager fragmentManager = EChequeInputFragment.this.getFragmentManager();
                    // Dialog tag of 26 characters.
                    char[] cs2 = new char[26];
                    cs2[9] = (char) (0x3a09 ^ 0x3a4a);
                    cs2[12] = (char) (cs2[9] ^ 0x32);
                    cs2[23] = (char) (cs2[12] ^ 0x1d);
                    cs2[16] = (char) (cs2[23] ^ 0x38);
                    cs2[4] = (char) (cs2[16] ^ 0x30);
                    cs2[10] = (char) (cs2[23] ^ 4);
                    cs2[5] = (char) (cs2[16] ^ 0x35);
                    cs2[1] = (char) (cs2[12] ^ 0x10);
                    cs2[6] = (char) (cs2[4] ^ 0x10);
                    cs2[13] = (char) (cs2[1] ^ 0x14);
                    cs2[19] = (char) (cs2[4] ^ 0xf);
                    cs2[3] = (char) (cs2[12] ^ 0x18);
                    cs2[15] = (char) (cs2[6] ^ 7);
                    cs2[2] = (char) (cs2[4] ^ 8);
                    cs2[21] = (char) (cs2[13] ^ 0x1c);
                    cs2[22] = (char) (cs2[3] ^ 8);
                    cs2[17] = (char) (cs2[6] ^ 0x15);
                    cs2[18] = (char) (cs2[10] ^ 0x1b);
                    cs2[0] = (char) (cs2[18] ^ 0x25);
                    cs2[25] = (char) (cs2[4] ^ 3);
                    cs2[8] = (char) (cs2[25] ^ 0x22);
                    cs2[7] = (char) (cs2[17] ^ 4);
                    cs2[20] = (char) (cs2[25] ^ 0x23);
                    cs2[24] = (char) (cs2[21] ^ 6);
                    cs2[14] = (char) (cs2[1] ^ 4);
                    cs2[11] = (char) (cs2[19] ^ 0xe);
                    DataManager.showMessageDialog(fragmentManager, message, new String(cs2).intern());
                    // Tag of 29 characters for logging the whole error reply.
                    char[] cs3 = new char[29];
                    cs3[19] = (char) (0xaf3 ^ 0xa98);
                    cs3[22] = (char) (cs3[19] ^ 0x19);
                    cs3[18] = (char) (cs3[22] ^ 1);
                    cs3[10] = (char) (cs3[22] ^ 0x1a);
                    cs3[11] = (char) (cs3[22] ^ 0x17);
                    cs3[3] = (char) (cs3[18] ^ 0x1a);
                    cs3[28] = (char) (cs3[22] ^ 0x1d);
                    cs3[15] = (char) (cs3[28] ^ 0x1c);
                    cs3[2] = (char) (cs3[15] ^ 0x1f);
                    cs3[9] = (char) (cs3[15] ^ 0x30);
                    cs3[27] = (char) (cs3[11] ^ 0xf);
                    cs3[0] = (char) (cs3[22] ^ 0x24);
                    cs3[12] = (char) (cs3[18] ^ 2);
                    cs3[21] = (char) (cs3[11] ^ 0x15);
                    cs3[25] = (char) (cs3[27] ^ 0x1e);
                    cs3[6] = (char) (cs3[10] ^ 0x1c);
                    cs3[26] = (char) (cs3[28] ^ 0x4f);
                    cs3[16] = (char) (cs3[2] ^ 0x38);
                    cs3[7] = (char) (cs3[9] ^ 0x26);
                    cs3[13] = (char) (cs3[0] ^ 0x23);
                    cs3[20] = (char) (cs3[27] ^ 0x4a);
                    cs3[1] = (char) (cs3[12] ^ 0x10);
                    cs3[4] = (char) (cs3[10] ^ 0xc);
                    cs3[8] = (char) (cs3[1] ^ 0x24);
                    cs3[14] = (char) (cs3[19] ^ 0xe);
                    cs3[17] = (char) (cs3[11] ^ 4);
                    cs3[23] = (char) (cs3[16] ^ 0x3d);
                    cs3[24] = (char) (cs3[11] ^ 0xb);
                    cs3[5] = (char) (cs3[15] ^ 0x12);
                    String tag = new String(cs3).intern();
                    char[] cs4 = new char[0];
                    Logger2.logError(tag, new String(cs4).intern() + object.toString());
                } catch (JsonSyntaxException | JSONException ex) {}
            }
            // Reached after an empty success, an error reply or a parse exception.
            return new ArrayList<>();
        }
        LongSparseArray<ECheque> chequesByFileId;

        /**
         * Three outcomes. A cancelled run only logs. A non-empty list is checked cheque by cheque.
         * A null or empty list is logged and Submit is re-enabled. The page is made editable again
         * in every case.
         */
        @Override
        protected void onResult(final List<ECheque> cheques) {
            if (cancelled3) {
                // Tag of 20 characters and message of 47 characters for a cancelled run; both
                // buttons keep the state prepare gave them.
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
                // Event tag of 14 characters, built from different roots for the deposit and bill
                // tabs.
                char[] chars2 = new char[0xe];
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
                // Dispatches a background event with the tab's tag and two fixed texts.
                BackgroundTasks.dispatchInBackgroundWithArgs(tag, typeKey, detailKey);
                // Created on first need so refresh2 can merge these cheques later.
                if (EChequeInputFragment.this.chequesById == null) {
                    EChequeInputFragment.this.chequesById = new LongSparseArray<>();
                }
                // Clears both field errors before a code-2 cheque can set one again.
                accountErrorMsg.setVisibility(View.GONE);
                demandNoteNumberErrorMsg.setVisibility(View.GONE);
                boolean hasError = false;
                boolean hasDuplicate = false;
                // Codes -1 (error) and 1 (duplicate) are stored for refresh2 under the cheque id.
                // Code 2 is an error whose message goes under the account field (deposit) or the
                // note number (bill) and sets hideInputs. Other codes need no action here. The
                // unqualified chequesById here is the loader's file-id map.
                for (ECheque chequeResult : cheques) {
                    // keep the image
                    chequeResult.setId(chequesById.get(chequeResult.geteChequeFileId()).getId());
                    chequeResult.seteChequeImg(chequesById.get(chequeResult.geteChequeFileId()).geteChequeImg());
                    // keep the VSS check status
                    chequeResult.setVssResultCode(chequesById.get(chequeResult.geteChequeFileId()).getVssResultCode());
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
                // With no error and no duplicate the confirmation opens at once. Duplicates
                // without errors ask first. Any error keeps the user on this page with the cheques
                // shown. For example, codes [0, 1] ask and codes [0, -1, 1] stay.
                if (!hasError) {
                    if (!hasDuplicate) {
                        EChequeInputFragment.this.setCheques((ArrayList<ECheque>) cheques);
                        showConfirmation(detailCallback);
                        EChequeInputFragment.this.pageHolder.setRightButtonEnabled(true);
                    } else {
                        // Continue confirms with the cheques as they are. Back turns each code 1
                        // into -2 and shows the list on this page.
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
                                // -2 marks duplicates the user declined; isFormComplete accepts it
                                // because it is neither null nor -1.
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
                        FragmentManager fm = getFragmentManager();
                        // Dialog tag of 20 characters.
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
                        EChequeInputFragment.this.pageHolder.setRightButtonEnabled(true);
                    }
                } else {
                    // On errors the reply cheques and totals are shown and Submit is checked
                    // again; it stays off while any cheque has code -1.
                    EChequeInputFragment.this.setCheques((ArrayList<ECheque>) cheques);
                    EChequeInputFragment.this.showCheques(true);
                    EChequeInputFragment.this.updateTotals();
                    onChequesChanged();
                }
            } else {
                // Tag of 20 characters and message of 69 characters for an empty or missing reply.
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
                EChequeInputFragment.this.pageHolder.setRightButtonEnabled(true);
            }
            // Runs on every path and ends the locked state that prepare started.
            EChequeInputFragment.this.pageHolder.setEditable(true);
        }

        /**
         * A retry takes the null-result path: it logs if the run was cancelled, and otherwise logs
         * an empty reply and re-enables Submit.
         */
        @Override
        public void retry() {
            this.onResult((List<ECheque>) null);
        }
}

    /**
     * Sends the page cheques whose vss result code is SUCCESS again and merges the reply into the
     * page list, or marks those cheques failed.
     */
    protected class ChequeListTask extends ManagedAsyncTask<String, Void, ArrayList<ECheque>> {

        /**
         * Pending cheques are those whose vss result code equals UploadStatus.SUCCESS's code. They
         * are keyed by the file id as text, so a null id becomes the key null.
         */
        public ChequeListTask(Context activity, ArrayList<ECheque> cheques, boolean keepImages) {
            super(activity, DataManager.ECHEQUE_REQUEST);
            this.cheques = cheques;
            this.keepImages = keepImages;
            validChequesByFileId = new TreeMap<>();
            pendingCheques = new ArrayList<>();
            for (ECheque cheque: cheques) {
                if (cheque.getVssResultCode() != null && cheque.getVssResultCode() == ECheque.UploadStatus.SUCCESS.getCode()) {
                    validChequesByFileId.put(cheque.geteChequeFileId() + "", cheque);
                    pendingCheques.add(cheque);
                }
            }
        }

        /**
         * Outcome of the request. Anything but SUCCESS makes onPostExecute14 fail every pending
         * cheque.
         */
        ECheque.UploadStatus uploadStatus = ECheque.UploadStatus.SUCCESS;
        ArrayList<ECheque> cheques;
        ArrayList<ECheque> pendingCheques;
        TreeMap<String, ECheque> validChequesByFileId;
        /**
         * When false, a merged reply cheque takes the page copy's image.
         */
        boolean keepImages;

        /**
         * Registers in uploadTasks2 so onDestroy can cancel it.
         */
        @Override
        protected void prepare() {
            uploadTasks2.add(this);
        }
        TreeMap<String, ECheque> chequesById;

        @Override
        protected ArrayList<ECheque> doInBackground14(String... params) {
            // Sends only the pending cheques. A missing reply sets OTHER_ERROR. An empty status
            // with a non-blank list field returns the parsed cheques, while an empty parsed list
            // is logged. Any other status shows the server message and logs the reply. Every path
            // without a returned list ends in OTHER_ERROR and null.
            String json = DataManager
                    .requestChequeList(getActivity(), pendingCheques, keepImages);

                if (json == null) {
                    uploadStatus = ECheque.UploadStatus.OTHER_ERROR;
                    return null;
                }

                Gson gson = new Gson();
                parse:
                {
                try {
                    JSONObject readObject = new JSONObject(json.toString());

                    Type finalType = new TypeToken<List<ECheque>>() {
                    }.getType();
                    // JSON keys, log texts and dialog texts are built at runtime from encoded characters
                    char[] codeKey = new char[9];
                    codeKey[5] = (char) (0x5a84 ^ 0x5ac7);
                    codeKey[4] = (char) (codeKey[5] ^ 0x31);
                    codeKey[1] = (char) (codeKey[5] ^ 0x31);
                    codeKey[2] = (char) (codeKey[4] ^ 0);
                    codeKey[7] = (char) (codeKey[5] ^ 0x27);
                    codeKey[8] = (char) (codeKey[4] ^ 0x17);
                    codeKey[3] = (char) (codeKey[2] ^ 0x1d);
                    codeKey[6] = (char) (codeKey[5] ^ 0x2c);
                    codeKey[0] = (char) (codeKey[2] ^ 0x17);
                    // Status key of 9 characters, read a second time through a separately built
                    // copy.
                    if (readObject.getString(new String(codeKey).intern()) != null) {
                        char[] codeKeyAgain = new char[9];
                        codeKeyAgain[5] = (char) (0x7e6d ^ 0x7e2e);
                        codeKeyAgain[1] = (char) (codeKeyAgain[5] ^ 0x31);
                        codeKeyAgain[2] = (char) (codeKeyAgain[5] ^ 0x31);
                        codeKeyAgain[0] = (char) (codeKeyAgain[2] ^ 0x17);
                        codeKeyAgain[8] = (char) (codeKeyAgain[0] ^ 0);
                        codeKeyAgain[6] = (char) (codeKeyAgain[1] ^ 0x1d);
                        codeKeyAgain[7] = (char) (codeKeyAgain[5] ^ 0x27);
                        codeKeyAgain[3] = (char) (codeKeyAgain[2] ^ 0x1d);
                        codeKeyAgain[4] = (char) (codeKeyAgain[5] ^ 0x31);
                        String code = readObject.getString(new String(codeKeyAgain).intern());
                        if (code.equals("")) {
                            char[] listKey = new char[6];
                            listKey[5] = (char) (0x6946 ^ 0x6932);
                            listKey[4] = (char) (listKey[5] ^ 0x18);
                            listKey[2] = (char) (listKey[5] ^ 7);
                            listKey[1] = (char) (listKey[5] ^ 0x11);
                            listKey[3] = (char) (listKey[1] ^ 0x10);
                            listKey[0] = (char) (listKey[4] ^ 0x1e);
                            if (readObject.getString(new String(listKey).intern()) != null) {
                                char[] listKeyAgain = new char[6];
                                listKeyAgain[5] = (char) (0x78fc ^ 0x7888);
                                listKeyAgain[1] = (char) (listKeyAgain[5] ^ 0x11);
                                listKeyAgain[3] = (char) (listKeyAgain[1] ^ 0x10);
                                listKeyAgain[2] = (char) (listKeyAgain[1] ^ 0x16);
                                listKeyAgain[0] = (char) (listKeyAgain[3] ^ 7);
                                listKeyAgain[4] = (char) (listKeyAgain[5] ^ 0x18);
                                if (!"".equals(readObject.getString(new String(listKeyAgain).intern()))) {
                                    char[] listKeyForParse = new char[6];
                                    listKeyForParse[0] = (char) (0x3adb ^ 0x3aa9);
                                    listKeyForParse[3] = (char) (listKeyForParse[0] ^ 7);
                                    listKeyForParse[1] = (char) (listKeyForParse[0] ^ 0x17);
                                    listKeyForParse[4] = (char) (listKeyForParse[1] ^ 9);
                                    listKeyForParse[2] = (char) (listKeyForParse[1] ^ 0x16);
                                    listKeyForParse[5] = (char) (listKeyForParse[3] ^ 1);
                                    // The list field is read as text and parsed by Gson into
                                    // ECheque objects.
                                    ArrayList<ECheque> cheques = gson.fromJson(
                                            readObject.getString(new String(listKeyForParse).intern()), finalType);

                                    if (cheques != null && cheques.size() > 0) {
                                        return cheques;
                                    }

                                    // Tag of 36 characters and message of 29 characters for an
                                    // empty parsed list.
                                    char[] emptyListTag = new char[36];
                                    emptyListTag[3] = (char) (0x3288 ^ 0x32cd);
                                    emptyListTag[35] = (char) (emptyListTag[3] ^ 0x18);
                                    emptyListTag[29] = (char) (emptyListTag[35] ^ 0x38);
                                    emptyListTag[20] = (char) (emptyListTag[29] ^ 0x15);
                                    emptyListTag[5] = (char) (emptyListTag[3] ^ 0x2d);
                                    emptyListTag[33] = (char) (emptyListTag[3] ^ 0x1e);
                                    emptyListTag[17] = (char) (emptyListTag[5] ^ 0x1b);
                                    emptyListTag[26] = (char) (emptyListTag[35] ^ 0x38);
                                    emptyListTag[2] = (char) (emptyListTag[17] ^ 7);
                                    emptyListTag[34] = (char) (emptyListTag[33] ^ 0x6b);
                                    emptyListTag[18] = (char) (emptyListTag[2] ^ 0x1f);
                                    emptyListTag[15] = (char) (emptyListTag[17] ^ 0x27);
                                    emptyListTag[12] = (char) (emptyListTag[35] ^ 0x33);
                                    emptyListTag[1] = (char) (emptyListTag[15] ^ 0x31);
                                    emptyListTag[16] = (char) (emptyListTag[17] ^ 0x12);
                                    emptyListTag[25] = (char) (emptyListTag[15] ^ 0x74);
                                    emptyListTag[13] = (char) (emptyListTag[33] ^ 0x3d);
                                    emptyListTag[8] = (char) (emptyListTag[3] ^ 0x30);
                                    emptyListTag[9] = (char) (emptyListTag[8] ^ 0x10);
                                    emptyListTag[7] = (char) (emptyListTag[16] ^ 0x10);
                                    emptyListTag[0] = (char) (emptyListTag[17] ^ 0x34);
                                    emptyListTag[23] = (char) (emptyListTag[0] ^ 0x29);
                                    emptyListTag[11] = (char) (emptyListTag[17] ^ 0x3a);
                                    emptyListTag[6] = (char) (emptyListTag[23] ^ 0xb);
                                    emptyListTag[24] = (char) (emptyListTag[2] ^ 0);
                                    emptyListTag[14] = (char) (emptyListTag[34] ^ 0x5f);
                                    emptyListTag[28] = (char) (emptyListTag[9] ^ 0xd);
                                    emptyListTag[32] = (char) (emptyListTag[23] ^ 0xb);
                                    emptyListTag[22] = (char) (emptyListTag[3] ^ 0x2c);
                                    emptyListTag[27] = (char) (emptyListTag[11] ^ 0xa);
                                    emptyListTag[31] = (char) (emptyListTag[8] ^ 0);
                                    emptyListTag[21] = (char) (emptyListTag[29] ^ 0x17);
                                    emptyListTag[10] = (char) (emptyListTag[12] ^ 0x1d);
                                    emptyListTag[4] = (char) (emptyListTag[11] ^ 0xa);
                                    emptyListTag[19] = (char) (emptyListTag[28] ^ 0x48);
                                    emptyListTag[30] = (char) (emptyListTag[4] ^ 0x32);
                                    String emptyListTagText = new String(emptyListTag).intern();
                                    char[] emptyListMessage = new char[29];
                                    emptyListMessage[24] = (char) (0xffff93a7 ^ 0xffff9387);
                                    emptyListMessage[13] = (char) (emptyListMessage[24] ^ 0x55);
                                    emptyListMessage[28] = (char) (emptyListMessage[13] ^ 0x45);
                                    emptyListMessage[15] = (char) (emptyListMessage[24] ^ 0x4c);
                                    emptyListMessage[8] = (char) (emptyListMessage[24] ^ 0);
                                    emptyListMessage[16] = (char) (emptyListMessage[28] ^ 0x10);
                                    emptyListMessage[0] = (char) (emptyListMessage[8] ^ 0x45);
                                    emptyListMessage[6] = (char) (emptyListMessage[0] ^ 0);
                                    emptyListMessage[1] = (char) (emptyListMessage[15] ^ 0x2f);
                                    emptyListMessage[19] = (char) (emptyListMessage[6] ^ 0x45);
                                    emptyListMessage[9] = (char) (emptyListMessage[8] ^ 0x1d);
                                    emptyListMessage[5] = (char) (emptyListMessage[9] ^ 0x48);
                                    emptyListMessage[26] = (char) (emptyListMessage[8] ^ 0x1d);
                                    emptyListMessage[20] = (char) (emptyListMessage[16] ^ 0x53);
                                    emptyListMessage[7] = (char) (emptyListMessage[5] ^ 6);
                                    emptyListMessage[12] = (char) (emptyListMessage[19] ^ 0x4e);
                                    emptyListMessage[18] = (char) (emptyListMessage[28] ^ 0x4c);
                                    emptyListMessage[25] = (char) (emptyListMessage[6] ^ 0x58);
                                    emptyListMessage[21] = (char) (emptyListMessage[20] ^ 0x1a);
                                    emptyListMessage[10] = (char) (emptyListMessage[12] ^ 0x53);
                                    emptyListMessage[23] = (char) (emptyListMessage[20] ^ 0x16);
                                    emptyListMessage[2] = (char) (emptyListMessage[28] ^ 0x58);
                                    emptyListMessage[14] = (char) (emptyListMessage[13] ^ 0x19);
                                    emptyListMessage[22] = (char) (emptyListMessage[12] ^ 0x14);
                                    emptyListMessage[17] = (char) (emptyListMessage[13] ^ 9);
                                    emptyListMessage[4] = (char) (emptyListMessage[21] ^ 0x18);
                                    emptyListMessage[3] = (char) (emptyListMessage[24] ^ 0x45);
                                    emptyListMessage[11] = (char) (emptyListMessage[2] ^ 0x48);
                                    emptyListMessage[27] = (char) (emptyListMessage[11] ^ 0);
                                    Logger2.error(emptyListTagText, new String(emptyListMessage).intern());
                                }
                            }
                            break parse;
                        }
                    }

                    // Message key of 12 characters; when present, its text goes into the error
                    // dialog.
                    char[] messageKey = new char[12];
                    messageKey[5] = (char) (0xffffee2f ^ 0xffffee62);
                    messageKey[10] = (char) (messageKey[5] ^ 0x2a);
                    messageKey[4] = (char) (messageKey[5] ^ 0x3f);
                    messageKey[9] = (char) (messageKey[10] ^ 6);
                    messageKey[2] = (char) (messageKey[9] ^ 0x13);
                    messageKey[0] = (char) (messageKey[9] ^ 4);
                    messageKey[3] = (char) (messageKey[10] ^ 8);
                    messageKey[8] = (char) (messageKey[9] ^ 0x12);
                    messageKey[7] = (char) (messageKey[0] ^ 0x16);
                    messageKey[11] = (char) (messageKey[4] ^ 0x17);
                    messageKey[6] = (char) (messageKey[8] ^ 0x16);
                    messageKey[1] = (char) (messageKey[7] ^ 1);
                    String error;
                    if (readObject.has(new String(messageKey).intern())) {
                        char[] messageKeyForRead = new char[12];
                        messageKeyForRead[8] = (char) (0x29d6 ^ 0x29a5);
                        messageKeyForRead[10] = (char) (messageKeyForRead[8] ^ 0x14);
                        messageKeyForRead[9] = (char) (messageKeyForRead[8] ^ 0x12);
                        messageKeyForRead[2] = (char) (messageKeyForRead[10] ^ 0x15);
                        messageKeyForRead[6] = (char) (messageKeyForRead[2] ^ 0x17);
                        messageKeyForRead[3] = (char) (messageKeyForRead[8] ^ 0x1c);
                        messageKeyForRead[11] = (char) (messageKeyForRead[3] ^ 0xa);
                        messageKeyForRead[1] = (char) (messageKeyForRead[10] ^ 0x15);
                        messageKeyForRead[5] = (char) (messageKeyForRead[8] ^ 0x3e);
                        messageKeyForRead[0] = (char) (messageKeyForRead[8] ^ 0x16);
                        messageKeyForRead[7] = (char) (messageKeyForRead[9] ^ 0x12);
                        messageKeyForRead[4] = (char) (messageKeyForRead[7] ^ 1);
                        error = readObject.getString(new String(messageKeyForRead).intern());
                    } else {
                        error = null;
                    }
                    // Dialog tag of 25 characters.
                    char[] dialogText = new char[25];
                    dialogText[18] = (char) (0xffffc3c5 ^ 0xffffc3ae);
                    dialogText[22] = (char) (dialogText[18] ^ 7);
                    dialogText[11] = (char) (dialogText[22] ^ 0x25);
                    dialogText[7] = (char) (dialogText[22] ^ 0x1d);
                    dialogText[10] = (char) (dialogText[22] ^ 0x1f);
                    dialogText[2] = (char) (dialogText[18] ^ 0x1f);
                    dialogText[24] = (char) (dialogText[7] ^ 0x16);
                    dialogText[12] = (char) (dialogText[18] ^ 5);
                    dialogText[0] = (char) (dialogText[10] ^ 0x34);
                    dialogText[9] = (char) (dialogText[10] ^ 0x16);
                    dialogText[3] = (char) (dialogText[7] ^ 0x34);
                    dialogText[15] = (char) (dialogText[2] ^ 0x20);
                    dialogText[19] = (char) (dialogText[15] ^ 0x10);
                    dialogText[4] = (char) (dialogText[12] ^ 0x2d);
                    dialogText[1] = (char) (dialogText[4] ^ 0x26);
                    dialogText[21] = (char) (dialogText[9] ^ 4);
                    dialogText[16] = (char) (dialogText[7] ^ 0x10);
                    dialogText[20] = (char) (dialogText[2] ^ 0x1d);
                    dialogText[6] = (char) (dialogText[0] ^ 0x22);
                    dialogText[23] = (char) (dialogText[15] ^ 0x3b);
                    dialogText[8] = (char) (dialogText[3] ^ 0x30);
                    dialogText[13] = (char) (dialogText[8] ^ 0x13);
                    dialogText[17] = (char) (dialogText[13] ^ 0x15);
                    dialogText[5] = (char) (dialogText[23] ^ 7);
                    dialogText[14] = (char) (dialogText[12] ^ 1);
                    DataManager.showErrorDialog(
                            getFragmentManager(), error,
                            new String(dialogText).intern());
                    // Log tag of 28 characters for the raw reply.
                    char[] responseLogTag = new char[28];
                    responseLogTag[11] = (char) (0x7d1c ^ 0x7d55);
                    responseLogTag[20] = (char) (responseLogTag[11] ^ 0x39);
                    responseLogTag[9] = (char) (responseLogTag[20] ^ 0x15);
                    responseLogTag[12] = (char) (responseLogTag[11] ^ 0x27);
                    responseLogTag[4] = (char) (responseLogTag[20] ^ 0x33);
                    responseLogTag[26] = (char) (responseLogTag[9] ^ 0xf);
                    responseLogTag[18] = (char) (responseLogTag[11] ^ 0x22);
                    responseLogTag[2] = (char) (responseLogTag[9] ^ 0x11);
                    responseLogTag[15] = (char) (responseLogTag[18] ^ 0x3f);
                    responseLogTag[19] = (char) (responseLogTag[9] ^ 0x45);
                    responseLogTag[16] = (char) (responseLogTag[11] ^ 0x28);
                    responseLogTag[23] = (char) (responseLogTag[20] ^ 0x1e);
                    responseLogTag[6] = (char) (responseLogTag[12] ^ 0xb);
                    responseLogTag[1] = (char) (responseLogTag[19] ^ 0x45);
                    responseLogTag[8] = (char) (responseLogTag[9] ^ 0x10);
                    responseLogTag[10] = (char) (responseLogTag[2] ^ 7);
                    responseLogTag[22] = (char) (responseLogTag[19] ^ 0x49);
                    responseLogTag[21] = (char) (responseLogTag[19] ^ 0x52);
                    responseLogTag[24] = (char) (responseLogTag[1] ^ 0x11);
                    responseLogTag[25] = (char) (responseLogTag[12] ^ 0x4e);
                    responseLogTag[7] = (char) (responseLogTag[4] ^ 0x32);
                    responseLogTag[14] = (char) (responseLogTag[20] ^ 0x1f);
                    responseLogTag[17] = (char) (responseLogTag[8] ^ 6);
                    responseLogTag[5] = (char) (responseLogTag[14] ^ 7);
                    responseLogTag[3] = (char) (responseLogTag[10] ^ 0x36);
                    responseLogTag[27] = (char) (responseLogTag[14] ^ 0);
                    responseLogTag[13] = (char) (responseLogTag[5] ^ 0xe);
                    responseLogTag[0] = (char) (responseLogTag[25] ^ 0x67);
                    Logger2.error(new String(responseLogTag).intern(), "" + readObject.toString());
                } catch (JSONException | JsonSyntaxException e) {
                }
                }
                // Every path that did not return a list ends here.
                uploadStatus = ECheque.UploadStatus.OTHER_ERROR;
                return null;
        }

        /**
         * Logs whether a result arrived. On failure, each page cheque still marked SUCCESS stops
         * uploading and takes the failure code. On success, each reply cheque whose file id was
         * pending replaces the matching page cheque, keeping its id, its vss result code and,
         * unless keepImages is set, its image. All cheques then go to the current fragment's
         * updateCheque, and the task leaves uploadTasks2.
         */
        @Override
        protected void onPostExecute14(ArrayList<ECheque> result) {
            // Tag of 19 characters and message of 28 characters; one of two texts for null or
            // non-null results is appended.
            char[] tagChars = new char[19];
            tagChars[9] = (char) (0xffffb53f ^ 0xffffb55a);
            tagChars[13] = (char) (tagChars[9] ^ 3);
            tagChars[3] = (char) (tagChars[13] ^ 0x23);
            tagChars[5] = (char) (tagChars[3] ^ 0x2d);
            tagChars[16] = (char) (tagChars[9] ^ 4);
            tagChars[18] = (char) (tagChars[16] ^ 0xa);
            tagChars[4] = (char) (tagChars[18] ^ 0x28);
            tagChars[7] = (char) (tagChars[4] ^ 0x32);
            tagChars[6] = (char) (tagChars[13] ^ 3);
            tagChars[12] = (char) (tagChars[18] ^ 5);
            tagChars[10] = (char) (tagChars[16] ^ 0x12);
            tagChars[2] = (char) (tagChars[12] ^ 0x1a);
            tagChars[0] = (char) (tagChars[2] ^ 0x33);
            tagChars[11] = (char) (tagChars[18] ^ 0x22);
            tagChars[17] = (char) (tagChars[5] ^ 0x1b);
            tagChars[8] = (char) (tagChars[3] ^ 0x30);
            tagChars[1] = (char) (tagChars[10] ^ 0x16);
            tagChars[15] = (char) (tagChars[1] ^ 0x31);
            tagChars[14] = (char) (tagChars[12] ^ 1);
            String logTag = new String(tagChars).intern();
            StringBuilder builder = new StringBuilder();
            char[] messageChars = new char[28];
            messageChars[0] = (char) (0xffffd673 ^ 0xffffd632);
            messageChars[1] = (char) (messageChars[0] ^ 0x32);
            messageChars[21] = (char) (messageChars[0] ^ 0x24);
            messageChars[5] = (char) (messageChars[21] ^ 0x45);
            messageChars[12] = (char) (messageChars[0] ^ 0x24);
            messageChars[25] = (char) (messageChars[12] ^ 3);
            messageChars[4] = (char) (messageChars[12] ^ 6);
            messageChars[13] = (char) (messageChars[4] ^ 0x17);
            messageChars[20] = (char) (messageChars[1] ^ 6);
            messageChars[9] = (char) (messageChars[21] ^ 0x5e);
            messageChars[24] = (char) (messageChars[13] ^ 0x1a);
            messageChars[14] = (char) (messageChars[12] ^ 0x45);
            messageChars[10] = (char) (messageChars[21] ^ 0x45);
            messageChars[19] = (char) (messageChars[24] ^ 0x1f);
            messageChars[15] = (char) (messageChars[14] ^ 0x45);
            messageChars[16] = (char) (messageChars[15] ^ 6);
            messageChars[3] = (char) (messageChars[15] ^ 0xb);
            messageChars[6] = (char) (messageChars[16] ^ 0x26);
            messageChars[26] = (char) (messageChars[25] ^ 9);
            messageChars[8] = (char) (messageChars[20] ^ 0x31);
            messageChars[11] = (char) (messageChars[10] ^ 0x47);
            messageChars[18] = (char) (messageChars[6] ^ 0x20);
            messageChars[2] = (char) (messageChars[16] ^ 0x1a);
            messageChars[27] = (char) (messageChars[11] ^ 0x47);
            messageChars[23] = (char) (messageChars[11] ^ 0xe);
            messageChars[22] = (char) (messageChars[4] ^ 0x43);
            messageChars[7] = (char) (messageChars[20] ^ 0x3b);
            messageChars[17] = (char) (messageChars[9] ^ 0x53);
            StringBuilder logMessage = builder.append(new String(messageChars).intern());
            String resultText;
            if (result == null) {
                char[] nullText = new char[6];
                nullText[3] = (char) (0xffffefde ^ 0xffffef92);
                nullText[1] = (char) (nullText[3] ^ 0xd);
                nullText[5] = (char) (nullText[3] ^ 8);
                nullText[2] = (char) (nullText[3] ^ 5);
                nullText[4] = (char) (nullText[1] ^ 4);
                nullText[0] = (char) (nullText[2] ^ 0xf);
                resultText = new String(nullText).intern();
            } else {
                char[] notNullText = new char[9];
                notNullText[4] = (char) (0xffff9265 ^ 0xffff9220);
                notNullText[6] = (char) (notNullText[4] ^ 1);
                notNullText[1] = (char) (notNullText[4] ^ 0x10);
                notNullText[5] = (char) (notNullText[6] ^ 1);
                notNullText[8] = (char) (notNullText[1] ^ 0x11);
                notNullText[2] = (char) (notNullText[1] ^ 0x16);
                notNullText[7] = (char) (notNullText[8] ^ 1);
                notNullText[0] = (char) (notNullText[2] ^ 0x10);
                notNullText[3] = (char) (notNullText[8] ^ 7);
                resultText = new String(notNullText).intern();
            }
            Logger2.debug(logTag, logMessage.append(resultText).toString());
            if (uploadStatus != ECheque.UploadStatus.SUCCESS) {
                for (ECheque c : cheques) {
                    if (c.getVssResultCode() != null
                            && c.getVssResultCode().intValue() == ECheque.UploadStatus.SUCCESS
                            .getCode()) {
                        c.setIsUploading(false);
                        c.setVssResultCode(uploadStatus.getCode());
                    }
                }

            } else if (result != null) {
                // Example: page [A (file 10, SUCCESS), B (file 11, other)] and reply [A' (file
                // 10)]. A' replaces A with A's id and code, and B stays. List.set keeps the size,
                // so the for-each over cheques goes on.
                for (ECheque resCheque : result) {
                    if (validChequesByFileId.containsKey(String.valueOf(resCheque.geteChequeFileId()) + "")) {
                        for (ECheque c : cheques) {
                            if (c.getVssResultCode() == null)
                                continue;
                            if (c.getVssResultCode().intValue() == ECheque.UploadStatus.SUCCESS
                                    .getCode() && c.geteChequeFileId().equals(resCheque.geteChequeFileId())) {
                                resCheque.setIsUploading(false);
                                if (c.getId() != null) {
                                    resCheque.setId(c.getId());
                                }
                                resCheque.setVssResultCode(c.getVssResultCode());
                                if (!keepImages)
                                    resCheque.seteChequeImg(c.geteChequeImg());
                                cheques.set(cheques.indexOf(c), resCheque);
                            }
                        }
                    }
                }
            }

            // Precondition: the activity's current fragment must be an EChequeInputFragment,
            // otherwise the cast throws ClassCastException.
            for (ECheque rc : cheques) {
                ((EChequeInputFragment) ((HomeActivity) getActivity()).getCurrentFragment())
                        .updateCheque(rc.getId(), rc, true);            }
            if (uploadTasks2.contains(this))
                uploadTasks2.remove(this);
        }

        /**
         * A cancelled task also leaves uploadTasks2.
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();
            if (uploadTasks2.contains(this))
                uploadTasks2.remove(this);
        }

        /**
         * A retry fails every pending cheque through the same post-execute path.
         */
        @Override
        public void retry() {
            uploadStatus = ECheque.UploadStatus.OTHER_ERROR;
            this.onPostExecute14((ArrayList<ECheque>)null);
        }
}

    /**
     * Sends one cheque: with a file reference it submits by reference, and with a stream it
     * uploads the content. The reply text is reduced to a map of fields, or null with status
     * OTHER_ERROR.
     */
    protected class ChequeDetailTask extends
            ManagedAsyncTask<String, Void, HashMap<String, String>> {
        ECheque.UploadStatus status = ECheque.UploadStatus.SUCCESS;
        Long chequeId;
        String accountNo;
        String channelRefNo;
        String fileName;
        InputStream attachment;
        String fileRef;

        /**
         * Reference form: attachment stays null, and that selects submitCheque in the work step.
         */
        public ChequeDetailTask(Context context, Long chequeId,
                                String accountNo, String channelRefNo, String fileName, String fileRef) {
            super(context, AppConfig.echequeUploadUrl);
            this.chequeId = chequeId;
            this.accountNo = accountNo;
            this.channelRefNo = channelRefNo;
            this.fileName = fileName;
            this.fileRef = fileRef;
        }

        /**
         * Stream form: the stream is uploaded and then closed in the finally block.
         */
        public ChequeDetailTask(Context context, Long chequeId, String accountNo, String channelRefNo, String fileName, InputStream attachment) {
            super(context, AppConfig.echequeUploadUrl);
            this.chequeId = chequeId;
            this.accountNo = accountNo;
            this.channelRefNo = channelRefNo;
            this.fileName = fileName;
            this.attachment = attachment;
        }

        /**
         * Registers in uploadTasks so onDestroy can cancel it.
         */
        @Override
        protected void prepare() {
            uploadTasks.add(this);
        }

        @Override
        protected HashMap<String, String> uploadInBackground(String... arg0) {

            String result = null;

            // An exception from either send counts as no reply.
            try {
                if (attachment == null) {
                    result = DataManager.submitCheque(EChequeInputFragment.this.getActivity(), accountNo, fileRef);
                } else {
                    result = DataManager.uploadCheque(EChequeInputFragment.this.getActivity(), accountNo, fileName == null ? "" : fileName, attachment);
                }
            } catch (Exception e) {
                result = null;
            } finally {
                // Closes the attachment on every path, success or failure.
                Utils.closeQuietly(attachment);
            }

            // No reply: logged under a 21-character tag with a 21-character message, and the
            // status becomes OTHER_ERROR.
            if (result == null) {
                char[] cs = new char[21];
                cs[5] = (char) (0x6aef ^ 0x6a8b);
                cs[8] = (char) (cs[5] ^ 0xc);
                cs[15] = (char) (cs[8] ^ 4);
                cs[6] = (char) (cs[8] ^ 0x2d);
                cs[11] = (char) (cs[6] ^ 0x30);
                cs[4] = (char) (cs[15] ^ 0xd);
                cs[10] = (char) (cs[6] ^ 0x34);
                cs[14] = (char) (cs[4] ^ 8);
                cs[12] = (char) (cs[8] ^ 0xd);
                cs[1] = (char) (cs[10] ^ 1);
                cs[7] = (char) (cs[12] ^ 0x26);
                cs[2] = (char) (cs[5] ^ 8);
                cs[3] = (char) (cs[10] ^ 0x1e);
                cs[16] = (char) (cs[12] ^ 0);
                cs[19] = (char) (cs[5] ^ 0x17);
                cs[18] = (char) (cs[10] ^ 0x10);
                cs[20] = (char) (cs[12] ^ 0xe);
                cs[17] = (char) (cs[6] ^ 0x11);
                cs[9] = (char) (cs[5] ^ 1);
                cs[13] = (char) (cs[15] ^ 0x2a);
                cs[0] = (char) (cs[18] ^ 0x34);
                char[] cs1 = new char[21];
                cs1[5] = (char) (0xd40 ^ 0xd32);
                cs1[10] = (char) (cs1[5] ^ 0x1c);
                cs1[2] = (char) (cs1[5] ^ 0x1d);
                cs1[12] = (char) (cs1[10] ^ 0xa);
                cs1[3] = (char) (cs1[5] ^ 0x1c);
                cs1[15] = (char) (cs1[2] ^ 0x1c);
                cs1[20] = (char) (cs1[2] ^ 3);
                cs1[17] = (char) (cs1[15] ^ 0x1d);
                cs1[9] = (char) (cs1[17] ^ 0x1c);
                cs1[19] = (char) (cs1[2] ^ 3);
                cs1[13] = (char) (cs1[20] ^ 0x4c);
                cs1[16] = (char) (cs1[13] ^ 0);
                cs1[11] = (char) (cs1[16] ^ 0x45);
                cs1[8] = (char) (cs1[2] ^ 0x1a);
                cs1[18] = (char) (cs1[16] ^ 0x55);
                cs1[0] = (char) (cs1[11] ^ 0xf);
                cs1[4] = (char) (cs1[10] ^ 0x4e);
                cs1[6] = (char) (cs1[20] ^ 9);
                cs1[1] = (char) (cs1[4] ^ 0x53);
                cs1[7] = (char) (cs1[2] ^ 0x1b);
                cs1[14] = (char) (cs1[10] ^ 7);
                Logger2.log(new String(cs).intern(), new String(cs1).intern());
                status = ECheque.UploadStatus.OTHER_ERROR;
                return null;
            }

            char[] cs = new char[5];
            cs[0] = (char) (0x3db2 ^ 0x3dee);
            cs[4] = (char) (cs[0] ^ 0x28);
            cs[2] = (char) (cs[0] ^ 0x20);
            cs[1] = (char) (cs[4] ^ 0x1a);
            cs[3] = (char) (cs[1] ^ 0x32);
            // replaceAll treats the 5-character text as a regular expression and removes every
            // match before parsing.
            String parsedInfo = result.replaceAll(new String(cs).intern(), new String(new char[0]).intern());
            HashMap<String, String> infoMap = null;
            char[] cs2 = new char[30];
            cs2[8] = (char) (0xfffff702 ^ 0xfffff75e);
            cs2[6] = (char) (cs2[8] ^ 0x74);
            cs2[3] = (char) (cs2[8] ^ 0x38);
            cs2[9] = (char) (cs2[6] ^ 0x5b);
            cs2[1] = (char) (cs2[8] ^ 0x3e);
            cs2[13] = (char) (cs2[9] ^ 0x58);
            cs2[18] = (char) (cs2[13] ^ 0x67);
            cs2[29] = (char) (cs2[18] ^ 0x72);
            cs2[2] = (char) (cs2[1] ^ 0xd);
            cs2[7] = (char) (cs2[29] ^ 0x65);
            cs2[21] = (char) (cs2[6] ^ 0x5b);
            cs2[20] = (char) (cs2[8] ^ 0);
            cs2[23] = (char) (cs2[6] ^ 0x14);
            cs2[11] = (char) (cs2[18] ^ 0x1f);
            cs2[24] = (char) (cs2[3] ^ 0x4b);
            cs2[19] = (char) (cs2[7] ^ 0x65);
            cs2[0] = (char) (cs2[19] ^ 2);
            cs2[16] = (char) (cs2[9] ^ 0x36);
            cs2[12] = (char) (cs2[23] ^ 0x61);
            cs2[25] = (char) (cs2[23] ^ 0x5e);
            cs2[10] = (char) (cs2[9] ^ 0x2f);
            cs2[17] = (char) (cs2[23] ^ 0x73);
            cs2[28] = (char) (cs2[9] ^ 0xa);
            cs2[5] = (char) (cs2[21] ^ 0x4d);
            cs2[4] = (char) (cs2[6] ^ 0x51);
            cs2[22] = (char) (cs2[21] ^ 0x59);
            cs2[15] = (char) (cs2[19] ^ 2);
            cs2[14] = (char) (cs2[24] ^ 6);
            cs2[27] = (char) (cs2[8] ^ 0x38);
            cs2[26] = (char) (cs2[28] ^ 0x16);
            String regExpr = new String(cs2).intern();
            // Group 1 of the first match of a 30-character regex is trimmed and then split on a
            // 2-character regex with limit -1, which keeps trailing empty fields: with separator
            // S, 'aS0SS' gives ['a', '0', '', ''] instead of dropping the last two.
            Matcher matcher = Pattern.compile(regExpr).matcher(parsedInfo);
            if (matcher.find()) {
                String result2 = (matcher.group(1)).trim();
                char[] cs3 = new char[2];
                cs3[1] = (char) (0xffffd548 ^ 0xffffd534);
                cs3[0] = (char) (cs3[1] ^ 0x20);
                String[] result3 = result2.split(new String(cs3).intern(), -1);
                // Needs at least two fields and a non-empty second field; the second field is
                // stored under a 10-character key.
                if (result3.length >= 2 && !result3[1].equals("")) {
                    infoMap = new HashMap<String, String>();

                    char[] cs5 = new char[10];
                    cs5[5] = (char) (0x3d5e ^ 0x3d2a);
                    cs5[2] = (char) (cs5[5] ^ 7);
                    cs5[6] = (char) (cs5[5] ^ 0x37);
                    cs5[8] = (char) (cs5[6] ^ 0x27);
                    cs5[3] = (char) (cs5[2] ^ 6);
                    cs5[7] = (char) (cs5[8] ^ 0xb);
                    cs5[4] = (char) (cs5[8] ^ 8);
                    cs5[0] = (char) (cs5[7] ^ 0x3d);
                    cs5[9] = (char) (cs5[5] ^ 0x11);
                    cs5[1] = (char) (cs5[9] ^ 0);
                    infoMap.put(new String(cs5).intern(), result3[1]);
                    // When the second field equals SUCCESS's code, the third field (if present) is
                    // stored as plain text, and a non-empty fifth field is required and stored;
                    // without it the reply is treated as a failure.
                    if (result3[1].equals(ECheque.UploadStatus.SUCCESS.getCode() + "")) {
                        if (result3.length >= 3) {
                            char[] cs7 = new char[8];
                            cs7[3] = (char) (0x2d45 ^ 0x2d20);
                            cs7[1] = (char) (cs7[3] ^ 0xc);
                            cs7[6] = (char) (cs7[3] ^ 8);
                            cs7[4] = (char) (cs7[3] ^ 0x2b);
                            cs7[2] = (char) (cs7[4] ^ 0x22);
                            cs7[0] = (char) (cs7[1] ^ 0x2f);
                            cs7[5] = (char) (cs7[2] ^ 0xd);
                            cs7[7] = (char) (cs7[5] ^ 4);
                            // Html.fromHtml turns markup and entities in the third field into
                            // plain text.
                            infoMap.put(new String(cs7).intern(), Html.fromHtml(result3[2]).toString());
                        }

                        if (result3.length >= 5 && !result3[4].equals(new String(new char[0]).intern())) {
                            char[] cs8 = new char[6];
                            cs8[0] = (char) (0x6f70 ^ 0x6f36);
                            cs8[3] = (char) (cs8[0] ^ 0x23);
                            cs8[2] = (char) (cs8[3] ^ 9);
                            cs8[1] = (char) (cs8[0] ^ 0x2f);
                            cs8[5] = (char) (cs8[2] ^ 8);
                            cs8[4] = (char) (cs8[0] ^ 0xf);
                            infoMap.put(new String(cs8).intern(), result3[4]);
                            return infoMap;
                        }

                        // success code but the fifth field is missing or empty
                        char[] cs7 = new char[21];
                        // Tag of 21 characters and message of 24 characters for a success reply
                        // without its fifth field.
                        cs7[7] = (char) (0x7ccf ^ 0x7c8c);
                        cs7[20] = (char) (cs7[7] ^ 0x28);
                        cs7[3] = (char) (cs7[20] ^ 4);
                        cs7[19] = (char) (cs7[7] ^ 0x30);
                        cs7[10] = (char) (cs7[19] ^ 2);
                        cs7[9] = (char) (cs7[19] ^ 0x16);
                        cs7[11] = (char) (cs7[9] ^ 0x10);
                        cs7[13] = (char) (cs7[3] ^ 0x29);
                        cs7[1] = (char) (cs7[9] ^ 0x15);
                        cs7[4] = (char) (cs7[1] ^ 0x11);
                        cs7[5] = (char) (cs7[20] ^ 0xf);
                        cs7[8] = (char) (cs7[13] ^ 0x2e);
                        cs7[14] = (char) (cs7[1] ^ 0x19);
                        cs7[12] = (char) (cs7[10] ^ 0x14);
                        cs7[17] = (char) (cs7[8] ^ 0x3c);
                        cs7[18] = (char) (cs7[9] ^ 4);
                        cs7[0] = (char) (cs7[19] ^ 0x26);
                        cs7[2] = (char) (cs7[20] ^ 7);
                        cs7[15] = (char) (cs7[12] ^ 9);
                        cs7[16] = (char) (cs7[8] ^ 0xd);
                        cs7[6] = (char) (cs7[17] ^ 0x11);
                        char[] cs8 = new char[24];
                        cs8[17] = (char) (0x91a ^ 0x927);
                        cs8[15] = (char) (cs8[17] ^ 0x59);
                        cs8[19] = (char) (cs8[15] ^ 0x44);
                        cs8[10] = (char) (cs8[17] ^ 0x54);
                        cs8[4] = (char) (cs8[17] ^ 0x4f);
                        cs8[0] = (char) (cs8[17] ^ 0x4f);
                        cs8[16] = (char) (cs8[17] ^ 0x1d);
                        cs8[12] = (char) (cs8[19] ^ 0x45);
                        cs8[5] = (char) (cs8[16] ^ 0x4e);
                        cs8[20] = (char) (cs8[4] ^ 0x1c);
                        cs8[8] = (char) (cs8[5] ^ 0x4e);
                        cs8[13] = (char) (cs8[5] ^ 0x4e);
                        cs8[6] = (char) (cs8[4] ^ 0x17);
                        cs8[2] = (char) (cs8[19] ^ 0x54);
                        cs8[7] = (char) (cs8[10] ^ 0xd);
                        cs8[14] = (char) (cs8[19] ^ 0x69);
                        cs8[1] = (char) (cs8[19] ^ 0x45);
                        cs8[22] = (char) (cs8[8] ^ 0x4c);
                        cs8[9] = (char) (cs8[1] ^ 3);
                        cs8[23] = (char) (cs8[19] ^ 0x4c);
                        cs8[21] = (char) (cs8[19] ^ 0x55);
                        cs8[11] = (char) (cs8[15] ^ 8);
                        cs8[18] = (char) (cs8[8] ^ 0x1d);
                        cs8[3] = (char) (cs8[16] ^ 0x55);
                        Logger2.log(new String(cs7).intern(), new String(cs8).intern());
                        status = ECheque.UploadStatus.OTHER_ERROR;
                        return null;
                    }

                    // Any other second field still returns a map, with the file name added under
                    // an 8-character key, and status stays SUCCESS.
                    char[] cs7 = new char[8];
                    cs7[4] = (char) (0xffff818b ^ 0xffff81c5);
                    cs7[1] = (char) (cs7[4] ^ 0x27);
                    cs7[5] = (char) (cs7[4] ^ 0x2f);
                    cs7[6] = (char) (cs7[4] ^ 0x23);
                    cs7[2] = (char) (cs7[4] ^ 0x22);
                    cs7[3] = (char) (cs7[1] ^ 0xc);
                    cs7[7] = (char) (cs7[3] ^ 0);
                    cs7[0] = (char) (cs7[4] ^ 8);
                    infoMap.put(new String(cs7).intern(), fileName);
                    return infoMap;
                } else {
                    // Fewer than two fields, or an empty second field, is logged and marked
                    // failed.
                    char[] cs4 = new char[21];
                    cs4[11] = (char) (0xffffb250 ^ 0xffffb225);
                    cs4[9] = (char) (cs4[11] ^ 0x10);
                    cs4[1] = (char) (cs4[9] ^ 0x15);
                    cs4[0] = (char) (cs4[11] ^ 0x20);
                    cs4[20] = (char) (cs4[0] ^ 0x3e);
                    cs4[15] = (char) (cs4[9] ^ 9);
                    cs4[19] = (char) (cs4[0] ^ 0x26);
                    cs4[14] = (char) (cs4[11] ^ 0x1c);
                    cs4[7] = (char) (cs4[0] ^ 0x16);
                    cs4[4] = (char) (cs4[7] ^ 0x22);
                    cs4[18] = (char) (cs4[20] ^ 0xa);
                    cs4[5] = (char) (cs4[7] ^ 0x27);
                    cs4[16] = (char) (cs4[1] ^ 0x15);
                    cs4[2] = (char) (cs4[4] ^ 0xd);
                    cs4[10] = (char) (cs4[0] ^ 0x24);
                    cs4[6] = (char) (cs4[9] ^ 0x20);
                    cs4[17] = (char) (cs4[4] ^ 0x35);
                    cs4[13] = (char) (cs4[7] ^ 5);
                    cs4[3] = (char) (cs4[19] ^ 0x1c);
                    cs4[8] = (char) (cs4[14] ^ 1);
                    cs4[12] = (char) (cs4[15] ^ 9);
                    char[] cs5 = new char[21];
                    cs5[10] = (char) (0xffff83fd ^ 0xffff8392);
                    cs5[13] = (char) (cs5[10] ^ 0x4f);
                    cs5[11] = (char) (cs5[13] ^ 0x44);
                    cs5[18] = (char) (cs5[10] ^ 0x1a);
                    cs5[0] = (char) (cs5[10] ^ 0x39);
                    cs5[6] = (char) (cs5[11] ^ 0x11);
                    cs5[19] = (char) (cs5[10] ^ 3);
                    cs5[20] = (char) (cs5[6] ^ 0x19);
                    cs5[3] = (char) (cs5[6] ^ 0x27);
                    cs5[14] = (char) (cs5[19] ^ 0x51);
                    cs5[16] = (char) (cs5[20] ^ 0x4c);
                    cs5[12] = (char) (cs5[13] ^ 0x45);
                    cs5[2] = (char) (cs5[0] ^ 5);
                    cs5[15] = (char) (cs5[10] ^ 0x52);
                    cs5[5] = (char) (cs5[2] ^ 0x20);
                    cs5[9] = (char) (cs5[3] ^ 0x11);
                    cs5[1] = (char) (cs5[3] ^ 1);
                    cs5[4] = (char) (cs5[20] ^ 9);
                    cs5[17] = (char) (cs5[0] ^ 0x38);
                    cs5[7] = (char) (cs5[2] ^ 0x3f);
                    cs5[8] = (char) (cs5[10] ^ 0x1b);
                    Logger2.log(new String(cs4).intern(), new String(cs5).intern());
                    status = ECheque.UploadStatus.OTHER_ERROR;
                    return null;
                }
            } else {
                // the response does not have the expected format
                char[] cs3 = new char[21];
                // When the regex does not match, the failure is logged together with the cleaned
                // reply text.
                cs3[18] = (char) (0x17f3 ^ 0x1792);
                cs3[7] = (char) (cs3[18] ^ 0x22);
                cs3[5] = (char) (cs3[7] ^ 0x27);
                cs3[16] = (char) (cs3[18] ^ 4);
                cs3[17] = (char) (cs3[18] ^ 0x35);
                cs3[2] = (char) (cs3[7] ^ 0x2f);
                cs3[14] = (char) (cs3[16] ^ 0xc);
                cs3[19] = (char) (cs3[14] ^ 0x1a);
                cs3[12] = (char) (cs3[5] ^ 1);
                cs3[13] = (char) (cs3[2] ^ 0x2a);
                cs3[20] = (char) (cs3[13] ^ 0x2d);
                cs3[10] = (char) (cs3[13] ^ 0x37);
                cs3[1] = (char) (cs3[10] ^ 1);
                cs3[4] = (char) (cs3[13] ^ 0x27);
                cs3[3] = (char) (cs3[14] ^ 6);
                cs3[0] = (char) (cs3[20] ^ 0x3e);
                cs3[11] = (char) (cs3[13] ^ 0x33);
                cs3[15] = (char) (cs3[1] ^ 0x1c);
                cs3[6] = (char) (cs3[2] ^ 0x29);
                cs3[8] = (char) (cs3[2] ^ 4);
                cs3[9] = (char) (cs3[1] ^ 0x15);
                char[] cs4 = new char[57];
                cs4[26] = (char) (0xffffe55f ^ 0xffffe531);
                cs4[42] = (char) (cs4[26] ^ 0xc);
                cs4[7] = (char) (cs4[42] ^ 6);
                cs4[27] = (char) (cs4[42] ^ 0x16);
                cs4[52] = (char) (cs4[7] ^ 0x14);
                cs4[21] = (char) (cs4[42] ^ 0xd);
                cs4[16] = (char) (cs4[7] ^ 0);
                cs4[49] = (char) (cs4[52] ^ 0x50);
                cs4[22] = (char) (cs4[42] ^ 0x16);
                cs4[6] = (char) (cs4[49] ^ 0x45);
                cs4[9] = (char) (cs4[7] ^ 0x16);
                cs4[51] = (char) (cs4[49] ^ 0x4d);
                cs4[18] = (char) (cs4[9] ^ 0x16);
                cs4[40] = (char) (cs4[51] ^ 0x11);
                cs4[29] = (char) (cs4[49] ^ 0x49);
                cs4[19] = (char) (cs4[26] ^ 0x4e);
                cs4[33] = (char) (cs4[21] ^ 0xd);
                cs4[25] = (char) (cs4[19] ^ 0x4f);
                cs4[56] = (char) (cs4[51] ^ 0x4d);
                cs4[55] = (char) (cs4[49] ^ 0x1a);
                cs4[4] = (char) (cs4[26] ^ 0x1c);
                cs4[8] = (char) (cs4[4] ^ 0x52);
                cs4[15] = (char) (cs4[40] ^ 0x5c);
                cs4[0] = (char) (cs4[16] ^ 0x16);
                cs4[32] = (char) (cs4[6] ^ 0x59);
                cs4[53] = (char) (cs4[16] ^ 0x10);
                cs4[1] = (char) (cs4[15] ^ 0x45);
                cs4[47] = (char) (cs4[40] ^ 0x15);
                cs4[17] = (char) (cs4[26] ^ 7);
                cs4[3] = (char) (cs4[22] ^ 1);
                cs4[37] = (char) (cs4[32] ^ 2);
                cs4[39] = (char) (cs4[27] ^ 8);
                cs4[44] = (char) (cs4[21] ^ 0xb);
                cs4[31] = (char) (cs4[37] ^ 0x1e);
                cs4[28] = (char) (cs4[31] ^ 0x41);
                cs4[11] = (char) (cs4[55] ^ 0x49);
                cs4[24] = (char) (cs4[55] ^ 0x59);
                cs4[45] = (char) (cs4[32] ^ 0x45);
                cs4[12] = (char) (cs4[37] ^ 0x4b);
                cs4[10] = (char) (cs4[15] ^ 0x45);
                cs4[46] = (char) (cs4[18] ^ 0x44);
                cs4[54] = (char) (cs4[55] ^ 0x43);
                cs4[50] = (char) (cs4[4] ^ 0x17);
                cs4[35] = (char) (cs4[51] ^ 9);
                cs4[2] = (char) (cs4[12] ^ 1);
                cs4[5] = (char) (cs4[45] ^ 0x17);
                cs4[48] = (char) (cs4[47] ^ 0x1a);
                cs4[30] = (char) (cs4[44] ^ 0xa);
                cs4[14] = (char) (cs4[17] ^ 0x1d);
                cs4[43] = (char) (cs4[31] ^ 0x4f);
                cs4[23] = (char) (cs4[22] ^ 0x54);
                cs4[20] = (char) (cs4[51] ^ 3);
                cs4[34] = (char) (cs4[56] ^ 0x4f);
                cs4[38] = (char) (cs4[30] ^ 0x4e);
                cs4[36] = (char) (cs4[22] ^ 0xd);
                cs4[41] = (char) (cs4[7] ^ 0x44);
                cs4[13] = (char) (cs4[31] ^ 0x4c);
                Logger2.log(new String(cs3).intern(), new String(cs4).intern() + parsedInfo.toString());
                status = ECheque.UploadStatus.OTHER_ERROR;
                return null;
            }
        }
}

	/**
	 * Adds one picked file as a cheque row on the page and, when the input is valid and the page
	 * has room, uploads it through a ChequeDetailTask. The caller fills the public fields before
	 * running it.
	 */
	public class UploadTask extends ManagedAsyncTask<Void, Void, Boolean> {

		/**
		 * Starts as SUCCESS; prepare lowers it to INVALID_INPUT or OTHER_ERROR.
		 */
		UploadStatus uploadStatus = UploadStatus.SUCCESS;
		public String contentType, fileName, errorDetail;
		/**
		 * Id given to the new cheque row and to the upload, so the row can be matched to the
		 * result later.
		 */
		public Long chequeId;
		/** The picked file's content, uploaded under chequeId once the cheque is on the page. */
		public InputStream attachment;
		int retryCount;

		/**
		 * Saves the spinner codes and marks INVALID_INPUT if that fails. While fewer than
		 * DataManager.maxChequeCount tasks are listed, the task registers and adds an uploading
		 * cheque row; a row whose status is already bad is shown as failed with its code and file
		 * name. At the limit no row is added and the task ends as OTHER_ERROR: with a limit of 5
		 * and 5 tasks listed, the sixth is refused.
		 */
		@Override
		protected void prepare() {
			if (!collectInputFields()) {
				uploadStatus = UploadStatus.INVALID_INPUT;
			}
			if (tasks != null && tasks.size() < DataManager.maxChequeCount.intValue()) {
				tasks.add(this);
				ECheque cheque = new ECheque(true);
				cheque.setId(chequeId);
				if (uploadStatus != UploadStatus.SUCCESS) {
					cheque.setIsUploading(false);
					cheque.setVssResultCode(uploadStatus.getCode());
					cheque.seteChequeFileName(fileName == null ? "".intern() : fileName);
				}
				((EChequeInputFragment) ((HomeActivity) EChequeInputFragment.this.getActivity()).getChequeFragment()).addCheque(cheque, true);
			} else {
				// Log tag and message are built from XOR-encoded characters
				char[] tagChars = new char[29];
				// Tag of 29 characters and message of 61 characters for a refused task; the
				// message goes to Logger rather than Logger2.
				tagChars[15] = (char) (0x678a ^ 0x67ef);
				tagChars[2] = (char) (tagChars[15] ^ 0x11);
				tagChars[25] = (char) (tagChars[15] ^ 0x31);
				tagChars[0] = (char) (tagChars[15] ^ 0x22);
				tagChars[22] = (char) (tagChars[15] ^ 0xb);
				tagChars[17] = (char) (tagChars[25] ^ 0x3b);
				tagChars[19] = (char) (tagChars[22] ^ 0xb);
				tagChars[12] = (char) (tagChars[15] ^ 0);
				tagChars[24] = (char) (tagChars[25] ^ 0x3b);
				tagChars[27] = (char) (tagChars[24] ^ 0x1c);
				tagChars[11] = (char) (tagChars[0] ^ 0x2f);
				tagChars[21] = (char) (tagChars[12] ^ 0x2c);
				tagChars[23] = (char) (tagChars[22] ^ 8);
				tagChars[14] = (char) (tagChars[2] ^ 1);
				tagChars[6] = (char) (tagChars[22] ^ 1);
				tagChars[26] = (char) (tagChars[0] ^ 0x26);
				tagChars[5] = (char) (tagChars[11] ^ 4);
				tagChars[9] = (char) (tagChars[24] ^ 0x2a);
				tagChars[7] = (char) (tagChars[11] ^ 9);
				tagChars[3] = (char) (tagChars[26] ^ 0x34);
				tagChars[10] = (char) (tagChars[15] ^ 0x26);
				tagChars[1] = (char) (tagChars[6] ^ 0xa);
				tagChars[20] = (char) (tagChars[6] ^ 1);
				tagChars[16] = (char) (tagChars[7] ^ 0x35);
				tagChars[18] = (char) (tagChars[9] ^ 0x2e);
				tagChars[13] = (char) (tagChars[6] ^ 0x1e);
				tagChars[28] = (char) (tagChars[11] ^ 3);
				tagChars[4] = (char) (tagChars[15] ^ 0x15);
				tagChars[8] = (char) (tagChars[13] ^ 0x15);
				String tag = new String(tagChars).intern();
				char[] messageChars = new char[61];
				messageChars[36] = (char) (0x3847 ^ 0x3867);
				messageChars[24] = (char) (messageChars[36] ^ 0x63);
				messageChars[5] = (char) (messageChars[36] ^ 0x46);
				messageChars[10] = (char) (messageChars[24] ^ 0x37);
				messageChars[17] = (char) (messageChars[24] ^ 0x2f);
				messageChars[38] = (char) (messageChars[5] ^ 7);
				messageChars[54] = (char) (messageChars[5] ^ 0xb);
				messageChars[47] = (char) (messageChars[54] ^ 8);
				messageChars[60] = (char) (messageChars[54] ^ 0);
				messageChars[57] = (char) (messageChars[38] ^ 8);
				messageChars[48] = (char) (messageChars[10] ^ 0x15);
				messageChars[19] = (char) (messageChars[54] ^ 0xc);
				messageChars[58] = (char) (messageChars[36] ^ 0x4d);
				messageChars[2] = (char) (messageChars[47] ^ 8);
				messageChars[26] = (char) (messageChars[48] ^ 4);
				messageChars[34] = (char) (messageChars[17] ^ 9);
				messageChars[4] = (char) (messageChars[24] ^ 0x2c);
				messageChars[43] = (char) (messageChars[17] ^ 9);
				messageChars[23] = (char) (messageChars[5] ^ 0x4b);
				messageChars[44] = (char) (messageChars[48] ^ 0xf);
				messageChars[40] = (char) (messageChars[60] ^ 0x4d);
				messageChars[15] = (char) (messageChars[26] ^ 0x10);
				messageChars[16] = (char) (messageChars[5] ^ 0x16);
				messageChars[18] = (char) (messageChars[4] ^ 0);
				messageChars[6] = (char) (messageChars[34] ^ 0x45);
				messageChars[42] = (char) (messageChars[4] ^ 0xa);
				messageChars[32] = (char) (messageChars[44] ^ 1);
				messageChars[22] = (char) (messageChars[24] ^ 0x26);
				messageChars[52] = (char) (messageChars[6] ^ 0x44);
				messageChars[45] = (char) (messageChars[48] ^ 0x41);
				messageChars[0] = (char) (messageChars[15] ^ 0x1b);
				messageChars[3] = (char) (messageChars[5] ^ 0x46);
				messageChars[11] = (char) (messageChars[34] ^ 0xc);
				messageChars[59] = (char) (messageChars[32] ^ 0x1a);
				messageChars[46] = (char) (messageChars[43] ^ 0x17);
				messageChars[21] = (char) (messageChars[24] ^ 0x63);
				messageChars[7] = (char) (messageChars[18] ^ 8);
				messageChars[55] = (char) (messageChars[21] ^ 0x41);
				messageChars[14] = (char) (messageChars[40] ^ 0);
				messageChars[28] = (char) (messageChars[34] ^ 0x10);
				messageChars[53] = (char) (messageChars[5] ^ 0x46);
				messageChars[50] = (char) (messageChars[60] ^ 5);
				messageChars[39] = (char) (messageChars[24] ^ 0x27);
				messageChars[31] = (char) (messageChars[0] ^ 0x1a);
				messageChars[41] = (char) (messageChars[0] ^ 0xc);
				messageChars[9] = (char) (messageChars[55] ^ 0x15);
				messageChars[1] = (char) (messageChars[60] ^ 0x18);
				messageChars[29] = (char) (messageChars[17] ^ 9);
				messageChars[51] = (char) (messageChars[5] ^ 3);
				messageChars[49] = (char) (messageChars[40] ^ 0x43);
				messageChars[13] = (char) (messageChars[45] ^ 0x47);
				messageChars[37] = (char) (messageChars[54] ^ 5);
				messageChars[12] = (char) (messageChars[29] ^ 0xb);
				messageChars[56] = (char) (messageChars[50] ^ 0x10);
				messageChars[25] = (char) (messageChars[24] ^ 0x2b);
				messageChars[35] = (char) (messageChars[17] ^ 2);
				messageChars[30] = (char) (messageChars[24] ^ 0x63);
				messageChars[20] = (char) (messageChars[12] ^ 0xa);
				messageChars[8] = (char) (messageChars[40] ^ 0x45);
				messageChars[33] = (char) (messageChars[20] ^ 0xf);
				messageChars[27] = (char) (messageChars[39] ^ 0x15);
				Logger.logError(tag, new String(messageChars).intern());
				uploadStatus = UploadStatus.OTHER_ERROR;
			}

		}

		/**
		 * Only a task still at SUCCESS starts the upload, using the current account text. Invalid
		 * tasks already have a failed row, and refused tasks have none.
		 */
		@Override
		protected void onPostExecute14(Boolean result) {
			// a cheque taken with valid input is uploaded by the page's upload task
			if (uploadStatus == UploadStatus.SUCCESS) {
				new ChequeDetailTask(getActivity(), chequeId, accountInput.getText().toString(), null, fileName, attachment).execute();
			}
		}
	}

    // its piece is missing from the first commit
    private static char[] billMerchantNameCompareChars(int key) {
        // The key is not read. loadBillTypeSpinner compares the result with the merchant-name
        // adapter's stored code to choose the single row's text.
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] billMerchantTypeCompareChars(int key) {
        // loadBillTypeSpinner compares the result with the merchant-type adapter's stored code
        // when choosing which rule sets the single row's text.
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] billTypeCodeLogPrefix(int key) {
        // validateInput places the result before the bill type code in its parts log.
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] billTypeConflictMessage(int key) {
        // validateInput logs the result when the special bill type code meets a merchant that
        // lists bill types.
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] billTypeConflictTag(int key) {
        // Tag for the same conflict log in validateInput.
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] billTypeIndexLogPrefix(int key) {
        // validateInput places the result before the row index in its matched bill type log.
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] billTypeLogMultipleChars(int key) {
        // loadBillTypeSpinner logs the result when it picks please_select for the single row.
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] billTypeLogPrefixChars(int key) {
        // loadBillTypeSpinner uses the result as the start of its debug log line.
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] billTypeLogSingleChars(int key) {
        // loadBillTypeSpinner logs the result when it picks label_all_category for the single row.
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] billTypeLogTag(int key) {
        // Tag for validateInput's log of a matched bill type.
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] billTypeLogTagChars(int key) {
        // Tag for loadBillTypeSpinner's debug log.
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] billTypeNameLogPrefix(int key) {
        // validateInput places the result before the bill type name in its match log.
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] categoryLogPrefix(int key) {
        // validateInput places the result before the merchant type name it selects.
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] categoryLogTag(int key) {
        // Tag for validateInput's merchant type log.
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] decodeChars(int key) {
        // refresh2 uses the result as the merchant code while the fee-type layout is visible.
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] ignoredMerchantCode(int key) {
        // validateInput compares the scanned merchant code with the result; a code equal to it
        // skips the search.
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] ignoredNarrative(int key) {
        // validateInput leaves the note label unchanged when the merchant's narrative equals the
        // result.
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] inputLogPrefix(int key) {
        // validateInput places the result before the raw input in its first log line.
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] inputLogTag(int key) {
        // Tag for validateInput's raw input log.
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] invalidMerchantMessage(int key) {
        // validateInput logs the result when the merchant code is rejected before the search.
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] invalidMerchantTag(int key) {
        // Tag for the rejected merchant code log.
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] lengthErrorMessage(int key) {
        // validateInput logs the result for input shorter than 6 or longer than 25 characters.
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] lengthErrorTag(int key) {
        // Tag for the length log in validateInput.
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] merchantCodeLogPrefix(int key) {
        // validateInput places the result before the merchant code in its parts log.
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] merchantLogMultipleChars(int key) {
        // loadMerchantSpinners logs the result when it picks please_select for the single row.
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] merchantLogPrefix(int key) {
        // validateInput places the result before the selected merchant's name.
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] merchantLogPrefixChars(int key) {
        // loadMerchantSpinners uses the result as the start of its debug log line.
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] merchantLogSingleChars(int key) {
        // loadMerchantSpinners logs the result when it picks label_all_category for the single
        // row.
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] merchantLogTag(int key) {
        // Tag for validateInput's selected merchant log.
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] merchantLogTagChars(int key) {
        // Tag for loadMerchantSpinners' debug log.
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] merchantTypeCompareChars(int key) {
        // loadMerchantSpinners compares the result with the merchant-type adapter's stored code to
        // choose the single row's text.
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] nullInputMessage(int key) {
        // validateInput logs the result when it receives null.
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] nullInputTag(int key) {
        // Tag for the null input log.
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] numberLogPrefix(int key) {
        // validateInput places the result before the number part in its parts log.
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] parseErrorPrefix(int key) {
        // validateInput places the result before the exception message when parsing fails.
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] parseErrorTag(int key) {
        // Tag for the parse failure log.
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] partsLogTag(int key) {
        // Tag for validateInput's parts log of merchant code, bill type code and number.
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] specialBillTypeCode(int key) {
        // validateInput compares the scanned bill type code with the result to choose the path for
        // merchants without bill types.
        return new char[0];
    }
}
