/*
 * Drives the screens of a cheque-image upload flow: it keeps a list of ECheque items, renders
 * them, totals their amounts per currency and counts accepted and rejected items. refresh binds
 * every view, lets the subclass set up its page through initPage, then renders the list and sets
 * control visibility by page type and tab type. On the completion page each cheque becomes a row
 * in a passed or failed LinearLayout; on other pages EChequeListAdapter shows a private copy of
 * the list in a grid, refreshed through setCheques. Adding, updating and deleting re-render, then
 * call the onChequesChanged hook.
 */
package com.brilalix.com.fragment.ewallet;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.brilalix.com.R;
import com.brilalix.com.customizedviews.EChequesGridView;
import com.brilalix.com.data.ECheque;
import com.brilalix.com.fragment.BaseFragment;
import com.brilalix.com.fragment.ContentFragmentHelper;
import com.brilalix.com.util.AmountFormatter;
import com.brilalix.com.util.BannerUtil;
import com.brilalix.com.util.BitmapBytes;
import com.brilalix.com.util.Logger2;
import com.brilalix.com.util.Utils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

/**
 * Subclasses choose the page through getPageType and must call setTabType before refresh runs,
 * because refresh and performDefaultTabClick switch on tabType, and a switch on a null enum throws
 * NullPointerException. The abstract methods have package access, so concrete subclasses have to
 * live in this package. Every view field below is null until refresh has bound it, so the
 * rendering methods assume refresh has already run at least once.
 */
public abstract class EChequeDetailFragment extends BaseFragment {
    private final static String LOG_TAG = "EChequeDetailFragment";
    /**
     * Three per-instance keys assembled character by character in the constructor. They are
     * protected so subclasses can read them; interning makes equal keys share one String instance.
     */
    protected final String argumentKey;
    protected final String tabKey;
    protected final String titleKey;
    /**
     * Shared by every instance and built once in the static block. SimpleDateFormat and
     * DecimalFormat keep mutable state while parsing and formatting, so these shared objects rely
     * on being used from a single thread.
     */
    protected final static SimpleDateFormat inputDateFormat;
    protected final static SimpleDateFormat outputDateFormat;
    protected final static DecimalFormat amountFormat;
    /**
     * The fragment's own cheque list. It stays null until addCheque, updateCheque, setCheques or
     * clearCheques creates it, which is why getChequeCount maps null to zero. EChequeListAdapter
     * never holds this list itself, only copies of it taken in its setCheques.
     */
    private ArrayList<ECheque> cheques;
    /**
     * Counters of accepted and rejected cheques. resetCounts zeroes them, createChequeView adds to
     * them row by row, and updateTotals recounts them from the whole list, so the values shown are
     * the ones updateTotals leaves behind.
     */
    private int passedCount;
    private int failedCount;
    /**
     * Created in refresh and shared by the add button below the list and the add cell the adapter
     * draws inside the grid, so both open the same file picker with request code 31.
     */
    private View.OnClickListener addClickListener;
    /**
     * Toggled by the collapse arrow set up in setFileTitleMode, and made visible by showCheques on
     * the completion page when there is at least one cheque.
     */
    protected RelativeLayout listContainer;
    protected EChequesGridView chequeGrid;
    /**
     * Grid column count: refresh sets 2 on tablets and 1 otherwise. The adapter uses the same
     * value to decide whether an add cell is needed to fill the last grid row.
     */
    protected int columnCount = 1;
    /**
     * Completion-page rows are added to these two lists by showCheques; clearChequeViews empties
     * them before each render, and other page types leave them empty.
     */
    protected LinearLayout passedList;
    protected LinearLayout failedList;
    protected TextView receiptLabel;
    protected RadioGroup receiptGroup;
    protected RelativeLayout emailLayout;
    protected View contactInfoUpper;
    protected TextView emailText;
    protected TextView emailErrorMsg;
    protected View divider;
    protected TextView emailRemarkMsg;
    protected EditText emailInput;
    protected TextView remark1;
    protected TextView remark2;
    protected TextView remark3;
    protected TextView remark4;
    protected TextView topTitle;
    protected LinearLayout topTabs;
    protected TextView depositTab;
    protected TextView billTab;
    protected View depositInputLayout;
    protected View billInputLayout;
    protected ImageButton qrCodeButton;
    protected TextView depositDateLabel;
    protected TextView merchantTypeView;
    protected TextView merchantNameView;
    protected TextView demandNoteTypeView;
    protected View demandNoteTypeLayout;
    protected TextView demandNoteNumberLabel;
    protected TextView demandNoteNumberView;
    protected TextView demandNoteNumberErrorMsg;
    protected EditText demandNoteNumberInput;
    protected Spinner merchantTypeSpinner;
    protected Spinner merchantNameSpinner;
    protected Spinner demandNoteTypeSpinner;
    /**
     * Add button shown below the list. setAddButtonVisible controls its visibility and top margin,
     * and refresh attaches addClickListener to it.
     */
    protected View addButtonLayout;
    /**
     * Whatever the subclass returns from createPageHolder for the root view; refresh replaces it
     * on every call.
     */
    protected EChequeBasePage pageHolder;
    /**
     * Created lazily by the first updateListAdapter call and then kept across refreshes. Its
     * editable flag comes from the inputMode of that first call and changes afterwards only
     * through setEditable.
     */
    protected EChequeListAdapter listAdapter;
    /**
     * Stays -1 until bindSummary copies the summary's status into it.
     */
    protected int statusCode = -1;
    /**
     * Reset to empty at the start of refresh and then filled from the fragment arguments when the
     * expected key is present. A non-empty value becomes the header title on tablets, and in
     * goBack it decides which pair of dialog tag strings is used.
     */
    protected String bundleText = ""
            .intern();
    /**
     * Selects the deposit or bill layouts in refresh and which tab performDefaultTabClick clicks.
     */
    protected EChequeTabType tabType;
    protected WebView captureWebView;
    protected TextView topMessage;
    protected EditText accountInput;
    protected TextView accountText;
    protected TextView accountErrorMsg;
    protected View depositDateLayout;
    protected TextView depositDateText;
    protected TextView statusReasonText;
    /**
     * Shown only in read-only mode; setInputMode hides it while the account and email fields are
     * editable.
     */
    protected LinearLayout uploadedSummary;
    protected TextView acceptedNoLabel;
    protected View rejectedNoLayout;
    protected TextView acceptedNoText;
    protected TextView rejectedNoText;
    protected TextView totalDepositLabel;
    protected TextView totalDepositText;
    protected RelativeLayout arrowLayout;
    /**
     * Receives the plural count of accepted cheques from updateTotals; hidden only in
     * NO_COUNT_TEXT mode.
     */
    protected TextView availableNumText;
    protected ImageView arrowIcon;
    protected RadioGroup fileTitleTabs;

    static {
        char[] cs = new char[8];
        cs[6] = (char) (0x4a64 ^ 0x4a00);
        cs[3] = (char) (cs[6] ^ 0x1d);
        cs[4] = (char) (cs[3] ^ 0x34);
        cs[0] = (char) (cs[6] ^ 0x1d);
        cs[1] = (char) (cs[4] ^ 0x34);
        cs[7] = (char) (cs[6] ^ 0);
        cs[2] = (char) (cs[0] ^ 0);
        cs[5] = (char) (cs[0] ^ 0x34);
        // Locale.ENGLISH keeps parsing and formatting independent of the device language, so the
        // same cheque date string is read the same way on every device.
        inputDateFormat = new SimpleDateFormat(new String(cs).intern(), Locale.ENGLISH);
        char[] cs1 = new char[10];
        cs1[4] = (char) (0xffffdcfe ^ 0xffffdcd1);
        cs1[0] = (char) (cs1[4] ^ 0x56);
        cs1[8] = (char) (cs1[4] ^ 0x4b);
        cs1[5] = (char) (cs1[0] ^ 0x34);
        cs1[1] = (char) (cs1[0] ^ 0);
        cs1[2] = (char) (cs1[1] ^ 0);
        cs1[7] = (char) (cs1[8] ^ 0x4b);
        cs1[9] = (char) (cs1[8] ^ 0);
        cs1[3] = (char) (cs1[7] ^ 0x56);
        cs1[6] = (char) (cs1[4] ^ 0x62);
        outputDateFormat = new SimpleDateFormat(new String(cs1).intern(), Locale.ENGLISH);
        // amountPatternChars derives all sixteen chars from its single int argument, so the
        // arithmetic in this argument fixes the whole pattern.
        char[] cs2 = amountPatternChars((0x527db66a ^ 0x5f03366f) + 100);
        // A pattern DecimalFormat rejects would throw IllegalArgumentException here and fail class
        // initialisation. This constructor takes its decimal and grouping symbols from the default
        // locale, unlike the two date formats above.
        amountFormat = new DecimalFormat(new String(cs2).intern());
    }

    /**
     * Assembles argumentKey, tabKey and titleKey, seven chars each, with the same chained XOR
     * scheme as the static block; nothing else happens at construction.
     */
    public EChequeDetailFragment() {
        char[] cs = new char[7];
        cs[0] = (char) (0xffff8c14 ^ 0xffff8c37);
        cs[5] = (char) (cs[0] ^ 0x10);
        cs[6] = (char) (cs[0] ^ 0x10);
        cs[4] = (char) (cs[5] ^ 0xa);
        cs[1] = (char) (cs[5] ^ 3);
        cs[3] = (char) (cs[5] ^ 0xa);
        cs[2] = (char) (cs[6] ^ 3);
        argumentKey = new String(cs).intern();
        char[] cs1 = new char[7];
        cs1[2] = (char) (0xffffe915 ^ 0xffffe921);
        cs1[5] = (char) (cs1[2] ^ 6);
        cs1[1] = (char) (cs1[5] ^ 0x54);
        cs1[3] = (char) (cs1[5] ^ 2);
        cs1[4] = (char) (cs1[5] ^ 2);
        cs1[0] = (char) (cs1[1] ^ 0x45);
        cs1[6] = (char) (cs1[5] ^ 4);
        tabKey = new String(cs1).intern();
        char[] cs2 = new char[7];
        cs2[6] = (char) (0x545c ^ 0x546c);
        cs2[0] = (char) (cs2[6] ^ 0x13);
        cs2[4] = (char) (cs2[0] ^ 0x15);
        cs2[3] = (char) (cs2[4] ^ 0);
        cs2[5] = (char) (cs2[4] ^ 6);
        cs2[2] = (char) (cs2[5] ^ 0x56);
        cs2[1] = (char) (cs2[3] ^ 0x50);
        titleKey = new String(cs2).intern();
    }

    /**
     * Only stores the tab; nothing is redrawn until the next refresh reads it.
     */
    protected void setTabType(EChequeTabType tabType) {
        this.tabType = tabType;
    }

    /**
     * Rebinds the whole screen and must run once the view exists, since every lookup goes through
     * getView(), which is null before onCreateView returns. Order: read arguments, bind views,
     * build the add listener, initPage, showCheques, header update when visible, then visibility
     * by page type. Calling it again repeats every step, replacing pageHolder and the add listener
     * with new objects.
     */
    @Override
    public void refresh() {
        // Cleared first so a title taken from an earlier refresh does not survive when the
        // arguments no longer carry one.
        bundleText = "".intern();
        if (getArguments() != null) {
            char[] cs1 = new char[28];
            cs1[12] = (char) (0x6418 ^ 0x6459);
            cs1[20] = (char) (cs1[12] ^ 4);
            cs1[3] = (char) (cs1[20] ^ 1);
            cs1[27] = (char) (cs1[12] ^ 5);
            cs1[25] = (char) (cs1[20] ^ 0x10);
            cs1[19] = (char) (cs1[12] ^ 0xd);
            cs1[4] = (char) (cs1[3] ^ 8);
            cs1[0] = (char) (cs1[27] ^ 6);
            cs1[8] = (char) (cs1[3] ^ 1);
            cs1[13] = (char) (cs1[19] ^ 0xb);
            cs1[26] = (char) (cs1[25] ^ 0x1c);
            cs1[15] = (char) (cs1[0] ^ 0x1d);
            cs1[9] = (char) (cs1[13] ^ 0x1e);
            cs1[2] = (char) (cs1[0] ^ 0xc);
            cs1[5] = (char) (cs1[19] ^ 9);
            cs1[6] = (char) (cs1[12] ^ 0x1e);
            cs1[23] = (char) (cs1[13] ^ 2);
            cs1[7] = (char) (cs1[19] ^ 7);
            cs1[17] = (char) (cs1[20] ^ 0xc);
            cs1[16] = (char) (cs1[26] ^ 0x1d);
            cs1[10] = (char) (cs1[15] ^ 0);
            cs1[18] = (char) (cs1[9] ^ 0xd);
            cs1[22] = (char) (cs1[13] ^ 0xa);
            cs1[14] = (char) (cs1[25] ^ 0x10);
            cs1[21] = (char) (cs1[9] ^ 6);
            cs1[1] = (char) (cs1[16] ^ 1);
            cs1[24] = (char) (cs1[0] ^ 0xc);
            cs1[11] = (char) (cs1[9] ^ 9);
            // The value is read only when this key exists. Bundle.getString can still return null
            // for a key mapped to null, which is why the title check further down tests for null
            // as well as empty.
            if (getArguments().containsKey(new String(cs1).intern())) {
                char[] cs2 = new char[28];
                cs2[22] = (char) (0x28f1 ^ 0x28bc);
                cs2[13] = (char) (cs2[22] ^ 0xa);
                cs2[20] = (char) (cs2[22] ^ 8);
                cs2[19] = (char) (cs2[20] ^ 9);
                cs2[5] = (char) (cs2[22] ^ 8);
                cs2[4] = (char) (cs2[5] ^ 9);
                cs2[7] = (char) (cs2[4] ^ 7);
                cs2[24] = (char) (cs2[4] ^ 2);
                cs2[1] = (char) (cs2[22] ^ 0x18);
                cs2[17] = (char) (cs2[20] ^ 0xc);
                cs2[14] = (char) (cs2[22] ^ 8);
                cs2[2] = (char) (cs2[13] ^ 9);
                cs2[25] = (char) (cs2[19] ^ 0x19);
                cs2[15] = (char) (cs2[14] ^ 0x1a);
                cs2[27] = (char) (cs2[14] ^ 1);
                cs2[18] = (char) (cs2[22] ^ 0x19);
                cs2[12] = (char) (cs2[17] ^ 8);
                cs2[9] = (char) (cs2[20] ^ 0x1c);
                cs2[10] = (char) (cs2[27] ^ 0x1b);
                cs2[16] = (char) (cs2[1] ^ 1);
                cs2[6] = (char) (cs2[13] ^ 0x18);
                cs2[8] = (char) (cs2[24] ^ 0xb);
                cs2[3] = (char) (cs2[25] ^ 0x11);
                cs2[21] = (char) (cs2[27] ^ 0x1b);
                cs2[23] = (char) (cs2[20] ^ 0);
                cs2[11] = (char) (cs2[12] ^ 0x11);
                cs2[0] = (char) (cs2[12] ^ 3);
                cs2[26] = (char) (cs2[21] ^ 0x16);
                bundleText = getArguments().getString(new String(cs2).intern());
            }
        }
        // Recomputed each refresh, before the grid's column count is set from it below.
        columnCount = Utils.isTabletDevice(getActivity()) ? 2 : 1;

        // Created first, so the subclass receives the root view before any field below is bound;
        // fields that createPageHolder reads from this class are still from the previous refresh,
        // or null on the first one.
        pageHolder = createPageHolder(getView());
        captureWebView = (WebView) getView().findViewById(R.id.webview_for_capture_eadvice);
        topMessage = (TextView) getView().findViewById(R.id.tv_echeque_top_message);
        accountText = (TextView) getView().findViewById(R.id.tv_echeque_account);
        accountInput = (EditText) getView().findViewById(R.id.et_echeque_account);
        accountErrorMsg = (TextView) getView().findViewById(R.id.tv_echeque_account_error_msg);
        depositDateLayout = getView().findViewById(R.id.rl_echeque_deposit_date);
        depositDateText = (TextView) getView().findViewById(R.id.tv_echeque_overview_deposit_date);
        statusReasonText = (TextView) getView().findViewById(R.id.tv_echeque_status_reason);
        uploadedSummary = (LinearLayout) getView().findViewById(R.id.ll_uploaded_echeque_summary);
        acceptedNoLabel = (TextView) getView().findViewById(R.id.tv_label_accepted_echeque_no);
        rejectedNoLayout = getView().findViewById(R.id.ll_rejected_echeque_no);
        acceptedNoText = (TextView) getView().findViewById(R.id.tv_accepted_echeque_no);
        rejectedNoText = (TextView) getView().findViewById(R.id.tv_rejected_echeque_no);
        totalDepositLabel = (TextView) getView().findViewById(R.id.tv_label_echeque_total_deposit_amount);
        totalDepositText = (TextView) getView().findViewById(R.id.tv_echeque_total_deposit_amount);
        receiptLabel = (TextView) getView().findViewById(R.id.tv_label_receive_receipt);
        emailLayout = (RelativeLayout) getView().findViewById(R.id.rl_echeque_email);
        contactInfoUpper = getView().findViewById(R.id.rl_echeque_contact_info_upper);
        emailText = (TextView) getView().findViewById(R.id.tv_echeque_email);
        emailInput = (EditText) getView().findViewById(R.id.et_echeque_email);
        emailErrorMsg = (TextView) getView().findViewById(R.id.tv_echeque_email_error_msg);
        divider = getView().findViewById(R.id.v_line);
        emailRemarkMsg = (TextView) getView().findViewById(R.id.tv_echeque_email_remark_msg);
        remark1 = (TextView) getView().findViewById(R.id.tv_echeque_remark1);
        remark2 = (TextView) getView().findViewById(R.id.tv_echeque_remark2);
        remark3 = (TextView) getView().findViewById(R.id.tv_echeque_remark3);
        remark4 = (TextView) getView().findViewById(R.id.tv_echeque_remark4);
        topTitle = (TextView) getView().findViewById(R.id.tv_echeque_top_title);
        topTabs = (LinearLayout) getView().findViewById(R.id.ll_echeque_top_tabs);
        depositTab = (TextView) getView().findViewById(R.id.tv_echeque_deposit);
        billTab = (TextView) getView().findViewById(R.id.tv_echeque_bill);
        depositInputLayout = getView().findViewById(R.id.layout_echeque_deposit_input);
        billInputLayout = getView().findViewById(R.id.layout_echeque_bill_input);
        qrCodeButton = (ImageButton) getView().findViewById(R.id.ib_load_qr_code);
        depositDateLabel = (TextView) getView().findViewById(R.id.tv_label_echeque_deposit_date);
        merchantTypeView = (TextView) getView().findViewById(R.id.tv_merchant_type);
        merchantNameView = (TextView) getView().findViewById(R.id.tv_merchant_name);
        demandNoteTypeView = (TextView) getView().findViewById(R.id.tv_demand_note_type);
        demandNoteTypeLayout = getView().findViewById(R.id.rl_demand_note_type);
        demandNoteNumberLabel = (TextView) getView().findViewById(R.id.tv_label_demand_note_number);
        demandNoteNumberView = (TextView) getView().findViewById(R.id.tv_demand_note_number);
        demandNoteNumberInput = (EditText) getView().findViewById(R.id.et_demand_note_number);
        demandNoteNumberErrorMsg = (TextView) getView().findViewById(R.id.tv_demand_note_number_error_msg);
        merchantTypeSpinner = (Spinner) getView().findViewById(R.id.merchant_type_selector);
        merchantNameSpinner = (Spinner) getView().findViewById(R.id.merchant_name_selector);
        demandNoteTypeSpinner = (Spinner) getView().findViewById(R.id.demand_note_type_selector);
        addButtonLayout = getView().findViewById(R.id.layout_echeque_item_single_add_button);

        availableNumText = (TextView) getView().findViewById(R.id.tv_available_echeque_num);
        arrowIcon = (ImageView) getView().findViewById(R.id.iv_echeque_arrow);
        arrowLayout = (RelativeLayout) getView().findViewById(R.id.rl_echeque_arrow);
        fileTitleTabs = (RadioGroup) getView().findViewById(R.id.rg_echeque_file_title_tabs);
        listContainer = (RelativeLayout) getView().findViewById(R.id.rl_echeque_list_container);
        chequeGrid = (EChequesGridView) getView().findViewById(R.id.gv_echeque_list);
        passedList = (LinearLayout) getView().findViewById(R.id.ll_echeque_passed_list);
        failedList = (LinearLayout) getView().findViewById(R.id.ll_echeque_failed_list);
        receiptGroup = (RadioGroup) getView().findViewById(R.id.rg_receipt);

        // The adapter's add-cell logic uses the same columnCount, so the grid and the adapter
        // agree on how many cells make a full row.
        chequeGrid.setNumColumns(columnCount);
        // The picker is launched through the activity, so its result arrives in the activity's
        // onActivityResult with request code 31, not in this fragment's.
        addClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                char[] cs = new char[15];
                cs[0] = (char) (0xffff9308 ^ 0xffff9369);
                cs[2] = (char) (cs[0] ^ 0x11);
                cs[13] = (char) (cs[0] ^ 5);
                cs[8] = (char) (cs[0] ^ 8);
                cs[6] = (char) (cs[2] ^ 0x11);
                cs[10] = (char) (cs[2] ^ 0x1e);
                cs[12] = (char) (cs[8] ^ 0x19);
                cs[7] = (char) (cs[12] ^ 4);
                cs[14] = (char) (cs[13] ^ 2);
                cs[3] = (char) (cs[2] ^ 0x1c);
                cs[1] = (char) (cs[7] ^ 4);
                cs[4] = (char) (cs[3] ^ 5);
                cs[11] = (char) (cs[10] ^ 0x41);
                cs[5] = (char) (cs[2] ^ 0x13);
                cs[9] = (char) (cs[6] ^ 0xe);
                openFilePicker(getActivity(), new String(cs).intern(), 31);
            }
        };
        // Rebound on every refresh because the listener object is new each time.
        addButtonLayout.setOnClickListener(addClickListener);
        // initPage runs after all views are bound so the subclass can use them, and before
        // showCheques so any change it makes to the list is what gets rendered.
        initPage();
        // Renders with the subclass's editability; on non-completion pages this also creates or
        // refreshes the adapter, and through it the totals.
        showCheques(isEditable());

        // Header changes are skipped while the fragment is detached or hidden, so a refresh of a
        // fragment not on screen does not overwrite the header of the page that is.
        if (isAdded() && isVisible()) {
            if (Utils.isTabletDevice(getActivity())) {
                // A tablet with a non-empty title passed in the arguments uses it; otherwise a
                // fixed title string assembled here is used, and phones use another fixed string.
                if (bundleText != null && !"".intern().equals(bundleText)) {
                    getHomeActivity().setHeaderTitle(bundleText);
                } else {
                    char[] cs1 = new char[7];
                    cs1[1] = (char) (0xfffff161 ^ 0xfffff136);
                    cs1[3] = (char) (cs1[1] ^ 0x1b);
                    cs1[0] = (char) (cs1[3] ^ 9);
                    cs1[6] = (char) (cs1[3] ^ 0x18);
                    cs1[4] = (char) (cs1[1] ^ 0x1b);
                    cs1[2] = (char) (cs1[6] ^ 0x15);
                    cs1[5] = (char) (cs1[4] ^ 9);
                    getHomeActivity().setHeaderTitle(new String(cs1).intern());
                }
            } else {
                char[] cs1 = new char[7];
                cs1[6] = (char) (0xffffb5e8 ^ 0xffffb5ad);
                cs1[3] = (char) (cs1[6] ^ 0);
                cs1[0] = (char) (cs1[6] ^ 0);
                cs1[2] = (char) (cs1[6] ^ 0xd);
                cs1[5] = (char) (cs1[2] ^ 0x1d);
                cs1[4] = (char) (cs1[5] ^ 4);
                cs1[1] = (char) (cs1[5] ^ 0x16);
                getHomeActivity().setHeaderTitle(new String(cs1).intern());
            }
            // refreshHeader follows the title change, then the subclass updates its own buttons.
            getHomeActivity().refreshHeader();
            updateButtons();
        }

        // Completion and confirmation are read-only summaries: input controls and the top tabs are
        // hidden and the tab type decides whether the deposit or the bill block and labels appear.
        // Every other page type shows the input header, the deposit input block, the tabs and all
        // selectors.
        switch (getPageType()) {
            case COMPLETION:
            case CONFIRMATION:
                getHomeActivity().showSummaryHeader();
                topTitle.setVisibility(View.VISIBLE);
                topTabs.setVisibility(View.GONE);
                qrCodeButton.setVisibility(View.GONE);
                merchantTypeSpinner.setVisibility(View.GONE);
                merchantNameSpinner.setVisibility(View.GONE);
                demandNoteTypeSpinner.setVisibility(View.GONE);
                demandNoteNumberInput.setVisibility(View.GONE);
                // Each case ends by clicking the default tab, so the tab's own click listener, if
                // one is set, applies its selection state after the labels are in place.
                switch (tabType) {
                    case DEPOSIT:
                        depositInputLayout.setVisibility(View.VISIBLE);
                        billInputLayout.setVisibility(View.GONE);
                        totalDepositLabel.setText(getString(R.string.label_total_deposit_amount));
                        depositDateLabel.setText(getString(R.string.depositEchequeDate));
                        performDefaultTabClick();
                        break;
                    case BILL:
                        depositInputLayout.setVisibility(View.GONE);
                        billInputLayout.setVisibility(View.VISIBLE);
                        totalDepositLabel.setText(getString(R.string.label_total_payment_amount));
                        depositDateLabel.setText(getString(R.string.label_date_of_payment));
                        performDefaultTabClick();
                        break;
                    default:
                        performDefaultTabClick();
                        break;
                }
                break;
            // Input pages start with the deposit block visible; the default tab click below then
            // runs the listener of the tab matching tabType.
            default:
                getHomeActivity().showInputHeader();
                topTitle.setVisibility(View.GONE);
                depositInputLayout.setVisibility(View.VISIBLE);
                billInputLayout.setVisibility(View.GONE);
                topTabs.setVisibility(View.VISIBLE);
                qrCodeButton.setVisibility(View.VISIBLE);
                merchantTypeSpinner.setVisibility(View.VISIBLE);
                merchantNameSpinner.setVisibility(View.VISIBLE);
                demandNoteTypeSpinner.setVisibility(View.VISIBLE);
                demandNoteNumberInput.setVisibility(View.VISIBLE);
                performDefaultTabClick();
                break;
        }
    }

    /**
     * Opens a chooser for files of mimeType and starts it for a result with requestCode.
     * perChooserIntent gets its own action, the type and a category; chooserIntent gets another
     * action, a category, and mimeType as an extra. When some activity resolves chooserIntent, the
     * chooser wraps it and carries perChooserIntent in an extra; otherwise the chooser wraps
     * perChooserIntent alone. Each branch logs which one was taken.
     */
    public static void openFilePicker(Activity activity, String mimeType, int requestCode) {
        String perChooserAction = new String(fallbackActionChars(1241909235 - 284862927 - 30)).intern();
        Intent perChooserIntent = new Intent(perChooserAction);
        perChooserIntent.setType(mimeType);
        // perChooserIntent is the fallback: the chooser uses it alone when nothing resolves
        // chooserIntent.
        perChooserIntent.addCategory(new String(fallbackCategoryChars(1428492975 - 1406457126 + 29)).intern());
        String chooserAction = new String(chooserActionChars(932706299 - -694691422 - 10)).intern();
        Intent chooserIntent = new Intent(chooserAction);
        char[] cs3 = new char[12];
        cs3[8] = (char) (0x198e ^ 0x19da);
        cs3[0] = (char) (cs3[8] ^ 0x17);
        cs3[5] = (char) (cs3[0] ^ 0xd);
        cs3[10] = (char) (cs3[0] ^ 0x13);
        cs3[2] = (char) (cs3[10] ^ 0x1e);
        cs3[6] = (char) (cs3[0] ^ 0x17);
        cs3[9] = (char) (cs3[2] ^ 0x17);
        cs3[3] = (char) (cs3[10] ^ 4);
        cs3[11] = (char) (cs3[0] ^ 6);
        cs3[4] = (char) (cs3[2] ^ 0xb);
        cs3[7] = (char) (cs3[4] ^ 0x1a);
        cs3[1] = (char) (cs3[2] ^ 1);
        // mimeType travels as an extra here rather than through setType, so chooserIntent itself
        // carries no MIME type when it is resolved below.
        chooserIntent.putExtra(new String(cs3).intern(), mimeType);
        // Added before the resolveActivity check, so only a handler that also declares this
        // category can match.
        chooserIntent.addCategory(new String(chooserCategoryChars((0xf7b497d ^ 0x2182de7e) + 70)).intern());
        Intent finalIntent;
        // resolveActivity returns null when no installed activity matches chooserIntent, which
        // sends control to the fallback branch.
        if (activity.getPackageManager().resolveActivity(chooserIntent, 0) != null) {
            finalIntent = Intent.createChooser(chooserIntent,
                    activity.getString(R.string.open_file));
            // The extra's value is a one-element Intent array holding perChooserIntent.
            finalIntent.putExtra(new String(intentArrayExtraChars(15 - 1131949578 ^ 0xb5731fc9)).intern(),
                    new Intent[]{perChooserIntent});
            char[] cs6 = new char[19];
            cs6[8] = (char) (0xffffe007 ^ 0xffffe06e);
            cs6[5] = (char) (cs6[8] ^ 0x24);
            cs6[18] = (char) (cs6[5] ^ 0x39);
            cs6[1] = (char) (cs6[18] ^ 7);
            cs6[12] = (char) (cs6[1] ^ 0x53);
            cs6[11] = (char) (cs6[12] ^ 0x53);
            cs6[9] = (char) (cs6[5] ^ 0x21);
            cs6[17] = (char) (cs6[8] ^ 7);
            cs6[16] = (char) (cs6[11] ^ 0x16);
            cs6[10] = (char) (cs6[5] ^ 0x28);
            cs6[13] = (char) (cs6[5] ^ 4);
            cs6[6] = (char) (cs6[16] ^ 0x1c);
            cs6[15] = (char) (cs6[10] ^ 0x11);
            cs6[3] = (char) (cs6[1] ^ 0x17);
            cs6[7] = (char) (cs6[11] ^ 0x35);
            cs6[14] = (char) (cs6[5] ^ 0x23);
            cs6[0] = (char) (cs6[11] ^ 6);
            cs6[2] = (char) (cs6[6] ^ 0x1c);
            cs6[4] = (char) (cs6[13] ^ 0x69);
            Logger2.info(LOG_TAG, new String(cs6).intern());
        } else {
            finalIntent = Intent.createChooser(perChooserIntent,
                    activity.getString(R.string.open_file));
            char[] cs5 = new char[23];
            cs5[5] = (char) (0xffff9ffe ^ 0xffff9f90);
            cs5[19] = (char) (cs5[5] ^ 0x1a);
            cs5[4] = (char) (cs5[5] ^ 0x4e);
            cs5[18] = (char) (cs5[4] ^ 0x4e);
            cs5[12] = (char) (cs5[5] ^ 8);
            cs5[22] = (char) (cs5[19] ^ 0);
            cs5[10] = (char) (cs5[22] ^ 0x11);
            cs5[0] = (char) (cs5[5] ^ 0x1b);
            cs5[3] = (char) (cs5[5] ^ 0xa);
            cs5[9] = (char) (cs5[0] ^ 3);
            cs5[20] = (char) (cs5[5] ^ 0xb);
            cs5[1] = (char) (cs5[4] ^ 0x53);
            cs5[15] = (char) (cs5[19] ^ 0x11);
            cs5[21] = (char) (cs5[1] ^ 0x1d);
            cs5[14] = (char) (cs5[19] ^ 0x18);
            cs5[16] = (char) (cs5[3] ^ 0x44);
            cs5[6] = (char) (cs5[12] ^ 7);
            cs5[2] = (char) (cs5[19] ^ 0x11);
            cs5[13] = (char) (cs5[16] ^ 0x49);
            cs5[8] = (char) (cs5[10] ^ 0xc);
            cs5[17] = (char) (cs5[21] ^ 7);
            cs5[11] = (char) (cs5[5] ^ 0x4e);
            cs5[7] = (char) (cs5[12] ^ 0x12);
            Logger2.info(LOG_TAG, new String(cs5).intern());
        }
        // If no activity handles the chooser, ActivityNotFoundException is caught and nothing
        // happens, leaving the screen unchanged.
        try {
            activity.startActivityForResult(finalIntent, requestCode);
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * Sets how the list header looks. availableNumText is made visible first and only
     * NO_COUNT_TEXT hides it again. WITH_ICON and NO_COUNT_TEXT show a collapse arrow that starts
     * selected and attach a toggle listener; TAB shows the radio tabs and hides the arrow without
     * touching its listener.
     */
    protected void setFileTitleMode(FileTitleMode mode) {
        availableNumText.setVisibility(View.VISIBLE);
        switch (mode) {
            case WITH_ICON:
                fileTitleTabs.setVisibility(View.GONE);
                arrowLayout.setVisibility(View.VISIBLE);
                // Starting selected means the first tap collapses the list. listContainer itself
                // is not touched here, so it keeps whatever visibility it had until that tap.
                arrowLayout.setSelected(true);
                arrowIcon.setSelected(true);
                arrowLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Flips the selection and mirrors it on the icon. The list is shown while
                        // the arrow is selected and visible and hidden when it is deselected or
                        // gone; a selected but INVISIBLE arrow leaves the list as it is.
                        view.setSelected(!view.isSelected());
                        arrowIcon.setSelected(view.isSelected());
                        if (view.isSelected() && view.getVisibility() == View.VISIBLE) {
                            listContainer.setVisibility(View.VISIBLE);
                        } else if (!view.isSelected() || view.getVisibility() == View.GONE) {
                            listContainer.setVisibility(View.GONE);
                        }
                    }
                });
                break;
            case TAB:
                fileTitleTabs.setVisibility(View.VISIBLE);
                arrowLayout.setVisibility(View.GONE);
                break;
            case NO_COUNT_TEXT:
                availableNumText.setVisibility(View.GONE);
                fileTitleTabs.setVisibility(View.GONE);
                arrowLayout.setVisibility(View.VISIBLE);
                arrowLayout.setSelected(true);
                arrowIcon.setSelected(true);
                arrowLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Same toggle as in WITH_ICON; this mode differs only in hiding the count
                        // text.
                        view.setSelected(!view.isSelected());
                        arrowIcon.setSelected(view.isSelected());
                        if (view.isSelected() && view.getVisibility() == View.VISIBLE) {
                            listContainer.setVisibility(View.VISIBLE);
                        } else if (!view.isSelected() || view.getVisibility() == View.GONE) {
                            listContainer.setVisibility(View.GONE);
                        }
                    }
                });
                break;
        }
    }

    /**
     * true shows the editable account and email fields and the receipt choice and hides the
     * uploaded summary; false does the reverse. The list is re-rendered with the same flag, which
     * decides whether completion rows get delete buttons and, on the first grid render only,
     * whether the new adapter is editable.
     */
    protected void setInputMode(boolean inputMode) {
        if (inputMode) {
            accountInput.setVisibility(View.VISIBLE);
            emailInput.setVisibility(View.VISIBLE);
            accountText.setVisibility(View.GONE);
            emailText.setVisibility(View.GONE);
            uploadedSummary.setVisibility(View.GONE);
            receiptLabel.setVisibility(View.VISIBLE);
            receiptGroup.setVisibility(View.VISIBLE);
        } else {
            accountInput.setVisibility(View.GONE);
            emailInput.setVisibility(View.GONE);
            accountText.setVisibility(View.VISIBLE);
            emailText.setVisibility(View.VISIBLE);
            uploadedSummary.setVisibility(View.VISIBLE);
            receiptLabel.setVisibility(View.GONE);
            receiptGroup.setVisibility(View.GONE);
        }
        showCheques(inputMode);
    }

    /**
     * Creates the list on first use. A null cheque adds nothing but still re-renders and fires
     * onChequesChanged.
     */
    public void addCheque(ECheque cheque, boolean inputMode) {
        if (cheques == null) {
            cheques = new ArrayList<ECheque>();
        }
        if (cheque != null) {
            cheques.add(cheque);
        }
        showCheques(inputMode);
        onChequesChanged();
    }

    /**
     * Finds the first cheque whose non-null id equals chequeId (Long.equals, so a null chequeId
     * matches nothing) and puts the new cheque at that position. When nothing matches or cheque is
     * null the list is unchanged, yet it is still re-rendered and onChequesChanged still fires.
     */
    public void updateCheque(Long chequeId, ECheque cheque, boolean inputMode) {
        if (cheques == null) {
            cheques = new ArrayList<ECheque>();
        }
        ECheque existCheque = null;
        for (ECheque c : cheques) {
            if (c.getId() != null && c.getId().equals(chequeId)) {
                existCheque = c;
                break;
            }
        }
        if (existCheque != null) {
            if (cheque != null) {
                // indexOf searches again using ECheque.equals, so the replaced slot is the first
                // element equal to the match found above.
                cheques.set(cheques.indexOf(existCheque), cheque);
            }
        }
        showCheques(inputMode);
        onChequesChanged();
    }

    /**
     * Re-renders the grid with the current list; the editability passed on only matters if the
     * adapter does not exist yet.
     */
    protected void refreshList() {
        updateListAdapter(isEditable());
    }

    /**
     * Attaches the adapter only when the grid has none; otherwise only the data is pushed.
     * setCheques copies the fragment's list, recomputes the add cell, notifies the grid and
     * recomputes totals, so it has to run after every change to the fragment's list before the
     * grid shows it.
     */
    protected void updateListAdapter(boolean inputMode) {
        if (chequeGrid.getAdapter() == null) {
            if (listAdapter == null) {
                // An adapter created earlier is reused when the grid has no adapter, for example a
                // grid bound by a later refresh, and keeps the editable flag it already had.
                listAdapter = new EChequeListAdapter(getActivity(), cheques, inputMode);
            }
            chequeGrid.setAdapter(listAdapter);
        }
        listAdapter.setCheques(cheques);
    }

    /**
     * Clears rows and counters first, so calling it repeatedly never duplicates rows. The
     * completion page builds one row per cheque and then recomputes totals; every other page hands
     * the list to the grid adapter, whose setCheques recomputes the totals instead.
     */
    protected void showCheques(boolean inputMode) {
        resetCounts();
        if (getPageType() == EChequePageType.COMPLETION) {
            if (getChequeCount() > 0) {
                listContainer.setVisibility(View.VISIBLE);
                for (int h = 0; h < cheques.size(); h++) {
                    ECheque item = cheques.get(h);
                    View chequeView = createChequeView(item, h, (h == cheques.size() - 1),
                            inputMode);
                    if (getPageType() == EChequePageType.COMPLETION) {
                        // Routing looks only at isUploading and resultCode: an uploading cheque or
                        // one with resultCode >= 0 goes to passedList, anything else to
                        // failedList. updateTotals additionally requires a SUCCESS VSS code to
                        // count a pass, so a cheque with resultCode 0 and another VSS code appears
                        // in passedList while counted as rejected.
                        if ((cheques.get(h).getIsUploading() != null && cheques.get(h)
                                .getIsUploading())
                                || (cheques.get(h).getResultCode() != null && cheques.get(h)
                                .getResultCode() >= 0)) {
                            passedList.addView(chequeView);
                        } else {
                            failedList.addView(chequeView);
                        }
                    }
                }
            }
            updateTotals();
        } else {
            updateListAdapter(inputMode);
        }
    }

    /**
     * Recomputes the counters and per-currency totals from the fragment's list and writes them
     * into the summary views, so refresh must have bound those views first. Cheques with a null or
     * empty currency are left out of the totals but still counted.
     */
    protected void updateTotals() {
        passedCount = 0;
        failedCount = 0;
        // LinkedHashMap keeps currencies in the order they first appear, which is the order they
        // are printed below.
        LinkedHashMap<String, Float> currTotalMap = new LinkedHashMap<String, Float>();
        if (cheques != null) {
            for (ECheque item : cheques) {
                // Example: HKD "100.5", then USD "20", then HKD "50" gives HKD 150.5 and USD 20.0,
                // in that order. Amounts are summed as float, so many or large amounts pick up
                // float rounding before they are formatted.
                if (item.geteChequeCurr() != null && !"".intern().equals(item.geteChequeCurr())) {
                    if (currTotalMap.containsKey(item.geteChequeCurr())) {
                        float existingValue = currTotalMap.get(item.geteChequeCurr());
                        try {
                            // A null amount (Float.valueOf throws NullPointerException) or
                            // unparsable text skips only this cheque's amount: the error is logged
                            // and the running total for the currency stays as it was.
                            currTotalMap.put(
                                    item.geteChequeCurr(),
                                    existingValue + Float.valueOf(item.geteChequeAmount()));
                        } catch (NumberFormatException | NullPointerException nfe) {
                            char[] cs1 = new char[19];
                            cs1[12] = (char) (0xffff96a4 ^ 0xffff96dd);
                            cs1[10] = (char) (cs1[12] ^ 0x18);
                            cs1[9] = (char) (cs1[12] ^ 0x14);
                            cs1[4] = (char) (cs1[10] ^ 0x15);
                            cs1[11] = (char) (cs1[10] ^ 0x13);
                            cs1[2] = (char) (cs1[11] ^ 0x16);
                            cs1[8] = (char) (cs1[9] ^ 0);
                            cs1[6] = (char) (cs1[8] ^ 0x3e);
                            cs1[3] = (char) (cs1[4] ^ 0x15);
                            cs1[15] = (char) (cs1[3] ^ 0x18);
                            cs1[0] = (char) (cs1[3] ^ 0x14);
                            cs1[18] = (char) (cs1[12] ^ 0xd);
                            cs1[13] = (char) (cs1[11] ^ 0x3e);
                            cs1[16] = (char) (cs1[4] ^ 0x1b);
                            cs1[17] = (char) (cs1[6] ^ 0x26);
                            cs1[5] = (char) (cs1[12] ^ 0x1c);
                            cs1[1] = (char) (cs1[6] ^ 0x23);
                            cs1[7] = (char) (cs1[9] ^ 0x18);
                            cs1[14] = (char) (cs1[5] ^ 4);
                            String tag = new String(cs1).intern();
                            char[] cs2 = new char[41];
                            cs2[12] = (char) (0xffff9af3 ^ 0xffff9a81);
                            cs2[39] = (char) (cs2[12] ^ 0x13);
                            cs2[15] = (char) (cs2[39] ^ 4);
                            cs2[33] = (char) (cs2[12] ^ 6);
                            cs2[0] = (char) (cs2[33] ^ 0x17);
                            cs2[4] = (char) (cs2[0] ^ 0xc);
                            cs2[5] = (char) (cs2[15] ^ 0x11);
                            cs2[26] = (char) (cs2[33] ^ 0x1b);
                            cs2[40] = (char) (cs2[4] ^ 0x1b);
                            cs2[20] = (char) (cs2[39] ^ 0x10);
                            cs2[6] = (char) (cs2[40] ^ 0x54);
                            cs2[9] = (char) (cs2[0] ^ 0xd);
                            cs2[13] = (char) (cs2[40] ^ 0);
                            cs2[31] = (char) (cs2[6] ^ 0x49);
                            cs2[10] = (char) (cs2[5] ^ 2);
                            cs2[37] = (char) (cs2[12] ^ 0x1e);
                            cs2[24] = (char) (cs2[31] ^ 8);
                            cs2[7] = (char) (cs2[9] ^ 0xd);
                            cs2[11] = (char) (cs2[39] ^ 4);
                            cs2[18] = (char) (cs2[4] ^ 7);
                            cs2[8] = (char) (cs2[10] ^ 0x19);
                            cs2[2] = (char) (cs2[9] ^ 0);
                            cs2[30] = (char) (cs2[39] ^ 0x41);
                            cs2[27] = (char) (cs2[31] ^ 0x1c);
                            cs2[25] = (char) (cs2[30] ^ 0x4d);
                            cs2[35] = (char) (cs2[30] ^ 0);
                            cs2[34] = (char) (cs2[37] ^ 3);
                            cs2[28] = (char) (cs2[24] ^ 0xf);
                            cs2[21] = (char) (cs2[5] ^ 1);
                            cs2[36] = (char) (cs2[4] ^ 9);
                            cs2[32] = (char) (cs2[31] ^ 7);
                            cs2[23] = (char) (cs2[11] ^ 0x45);
                            cs2[22] = (char) (cs2[2] ^ 0xb);
                            cs2[17] = (char) (cs2[40] ^ 0x37);
                            cs2[1] = (char) (cs2[25] ^ 0xc);
                            cs2[38] = (char) (cs2[15] ^ 0xa);
                            cs2[14] = (char) (cs2[28] ^ 0x4e);
                            cs2[3] = (char) (cs2[15] ^ 0xb);
                            cs2[19] = (char) (cs2[15] ^ 0);
                            cs2[29] = (char) (cs2[5] ^ 0);
                            cs2[16] = (char) (cs2[10] ^ 0x5b);
                            Logger2.error(tag, new String(cs2).intern());
                        }
                    } else {
                        // First amount for this currency; if it fails to parse, the currency is
                        // not added at all, so a later valid cheque in the same currency starts
                        // the total afresh.
                        try {
                            currTotalMap.put(item.geteChequeCurr(),
                                    Float.valueOf(item.geteChequeAmount()));
                        } catch (NumberFormatException | NullPointerException nfe) {
                            char[] cs1 = new char[19];
                            cs1[3] = (char) (0x4a58 ^ 0x4a39);
                            cs1[8] = (char) (cs1[3] ^ 0xc);
                            cs1[0] = (char) (cs1[8] ^ 0x18);
                            cs1[10] = (char) (cs1[3] ^ 0);
                            cs1[14] = (char) (cs1[3] ^ 0);
                            cs1[9] = (char) (cs1[0] ^ 0x18);
                            cs1[12] = (char) (cs1[3] ^ 0x18);
                            cs1[6] = (char) (cs1[8] ^ 0x3e);
                            cs1[15] = (char) (cs1[6] ^ 0x2a);
                            cs1[7] = (char) (cs1[3] ^ 0x14);
                            cs1[5] = (char) (cs1[15] ^ 0x1c);
                            cs1[18] = (char) (cs1[8] ^ 0x19);
                            cs1[1] = (char) (cs1[0] ^ 5);
                            cs1[16] = (char) (cs1[5] ^ 0xa);
                            cs1[11] = (char) (cs1[10] ^ 0x13);
                            cs1[17] = (char) (cs1[1] ^ 5);
                            cs1[4] = (char) (cs1[16] ^ 0x1b);
                            cs1[2] = (char) (cs1[18] ^ 0x10);
                            cs1[13] = (char) (cs1[5] ^ 0x29);
                            String tag = new String(cs1).intern();
                            char[] cs2 = new char[41];
                            cs2[6] = (char) (0x568b ^ 0x56ab);
                            cs2[16] = (char) (cs2[6] ^ 0xd);
                            cs2[17] = (char) (cs2[16] ^ 0x6e);
                            cs2[34] = (char) (cs2[16] ^ 0x42);
                            cs2[31] = (char) (cs2[17] ^ 0x2a);
                            cs2[38] = (char) (cs2[16] ^ 0x42);
                            cs2[18] = (char) (cs2[38] ^ 7);
                            cs2[36] = (char) (cs2[6] ^ 0x46);
                            cs2[32] = (char) (cs2[38] ^ 1);
                            cs2[5] = (char) (cs2[38] ^ 0x1b);
                            cs2[28] = (char) (cs2[36] ^ 8);
                            cs2[11] = (char) (cs2[17] ^ 0x26);
                            cs2[7] = (char) (cs2[31] ^ 0xa);
                            cs2[14] = (char) (cs2[16] ^ 0xd);
                            cs2[30] = (char) (cs2[7] ^ 0x43);
                            cs2[37] = (char) (cs2[7] ^ 0xf);
                            cs2[9] = (char) (cs2[5] ^ 0x1a);
                            cs2[29] = (char) (cs2[14] ^ 0x54);
                            cs2[19] = (char) (cs2[11] ^ 0);
                            cs2[12] = (char) (cs2[30] ^ 0x52);
                            cs2[10] = (char) (cs2[18] ^ 0x1e);
                            cs2[2] = (char) (cs2[18] ^ 6);
                            cs2[8] = (char) (cs2[6] ^ 0x4f);
                            cs2[3] = (char) (cs2[6] ^ 0x4e);
                            cs2[40] = (char) (cs2[10] ^ 2);
                            cs2[25] = (char) (cs2[28] ^ 3);
                            cs2[39] = (char) (cs2[14] ^ 0x41);
                            cs2[13] = (char) (cs2[10] ^ 2);
                            cs2[22] = (char) (cs2[19] ^ 0);
                            cs2[0] = (char) (cs2[31] ^ 0xa);
                            cs2[4] = (char) (cs2[7] ^ 0xc);
                            cs2[21] = (char) (cs2[37] ^ 0x19);
                            cs2[1] = (char) (cs2[16] ^ 0x4c);
                            cs2[26] = (char) (cs2[39] ^ 0xe);
                            cs2[23] = (char) (cs2[17] ^ 0x63);
                            cs2[24] = (char) (cs2[36] ^ 7);
                            cs2[20] = (char) (cs2[22] ^ 0x14);
                            cs2[27] = (char) (cs2[14] ^ 0x55);
                            cs2[35] = (char) (cs2[40] ^ 0x54);
                            cs2[15] = (char) (cs2[19] ^ 0);
                            cs2[33] = (char) (cs2[13] ^ 0);
                            Logger2.error(tag, new String(cs2).intern());
                        }
                    }
                }
                // A pass needs a SUCCESS VSS code and resultCode >= 0; a missing VSS code, any
                // other VSS code, or a null or negative resultCode counts as rejected.
                if (item.getVssResultCode() != null
                        && item.getVssResultCode() == ECheque.UploadStatus.SUCCESS.getCode()) {
                    if (item.getResultCode() != null && item.getResultCode() >= 0) {
                        passedCount++;
                    } else {
                        failedCount++;
                    }
                } else {
                    failedCount++;
                }
            }
        }

        // The plural form is chosen by passedCount, which is also the format argument.
        availableNumText.setText(getResources().getQuantityString(
                R.plurals.num_of_echeques_available, passedCount, passedCount));

        // bindSummary writes these same views, so on pages that call both, whichever runs last
        // decides what is shown.
        acceptedNoText.setText(passedCount + ""
                .intern());
        rejectedNoText.setText(failedCount + ""
                .intern());

        String allCurrText = ""
                .intern();
        boolean firstCurrDone = true;

        for (String curr : currTotalMap.keySet()) {
            // The first currency has no prefix; each later one is preceded by a one-character
            // separator. Each entry is the currency code followed directly by the amountFormat
            // output, e.g. "HKD" then the formatted 150.5. An empty map leaves the text empty.
            allCurrText = allCurrText + (firstCurrDone ? ""
                    .intern() : new String(new char[]{(char) (0xffffd2d3 ^ 0xffffd2d9)}).intern()) + curr
                    + amountFormat.format(currTotalMap.get(curr));
            firstCurrDone = false;
        }
        totalDepositText.setText(allCurrText);

        // Confirmation shows a single count of cheques and hides the rejected row; all other pages
        // show accepted and rejected counts.
        switch (getPageType()) {
            case CONFIRMATION:
                acceptedNoLabel.setText(getString(R.string.label_echeque_num));
                rejectedNoLayout.setVisibility(View.GONE);
                break;
            default:
                acceptedNoLabel.setText(getString(R.string.label_accepted_echeque_num));
                rejectedNoLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Run before every render so rows and counters start from zero.
     */
    private void resetCounts() {
        passedCount = 0;
        failedCount = 0;
        clearChequeViews();
    }

    /**
     * The null checks let this run before refresh has bound the lists; invalidate asks for a
     * redraw after the rows are removed.
     */
    protected void clearChequeViews() {
        if (passedList != null) {
            if (passedList.getChildCount() > 0) {
                passedList.removeAllViews();
                passedList.invalidate();
            }
        }
        if (failedList != null) {
            if (failedList.getChildCount() > 0) {
                failedList.removeAllViews();
                failedList.invalidate();
            }
        }
    }

    /**
     * The top margin separates the button from the list only when there is at least one cheque;
     * with an empty list the button sits at the top. The cast requires the button's parent to be a
     * RelativeLayout, and the margins are changed on the existing params object.
     */
    protected void setAddButtonVisible(boolean addButtonVisible) {
        if (addButtonVisible && addButtonLayout != null) {
            addButtonLayout.setVisibility(View.VISIBLE);
            boolean addSpace = getChequeCount() > 0;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) addButtonLayout
                    .getLayoutParams();
            params.setMargins(
                    0,
                    addSpace ? (int) (getResources().getDimension(
                            R.dimen.echeque_input_list_padding)) : 0, 0, 0);
        } else {
            addButtonLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds one completion-page row for cheque i and counts it. Inflating with a null parent
     * drops the root's XML layout params, which the annotation acknowledges; the caller adds the
     * row to passedList or failedList. The row ends in one of four states: uploading, accepted,
     * rejected with a result code, or failed at the upload check.
     */
    @SuppressLint("InflateParams")
    private View createChequeView(final ECheque cheque, final int i, boolean isLast,
                                  boolean inputMode) {
        final View chequeView = LayoutInflater.from(getActivity()).inflate(
                R.layout.list_item_echeque_upload_file, null);
        final ImageView iconView = (ImageView) chequeView.findViewById(R.id.iv_loading_echeque_icon);
        // The animated drawable is set before the state check so the icon is ready if this row
        // shows the loading panel.
        iconView.setImageResource(R.drawable.loading_mask_icon_animated);
        // An uploading cheque shows only the loading panel; none of its details are filled in and
        // it is not counted here.
        if (cheque.getIsUploading() != null && cheque.getIsUploading()) {
            chequeView.findViewById(R.id.rl_echeque_item_main).setVisibility(View.INVISIBLE);
            chequeView.findViewById(R.id.rl_loading_upload_echeque).setVisibility(View.VISIBLE);
            // start() is posted with a 20 ms delay so it runs after this method returns and the
            // row has been added to its list; the drawable is the one set just above.
            iconView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AnimationDrawable animationDrawable = (AnimationDrawable) iconView.getDrawable();
                    animationDrawable.start();
                }
            }, 20);
        } else {
            chequeView.findViewById(R.id.rl_echeque_item_main).setVisibility(View.VISIBLE);
            chequeView.findViewById(R.id.rl_loading_upload_echeque).setVisibility(View.INVISIBLE);

            RelativeLayout titleRow = (RelativeLayout) chequeView
                    .findViewById(R.id.rl_echeque_item_title_row);
            TextView filenameView = (TextView) chequeView
                    .findViewById(R.id.tv_echeque_filename);
            View deleteView = chequeView.findViewById(R.id.iv_echeque_delete);
            View detailView = chequeView.findViewById(R.id.ll_echeque_detail_info);
            TextView amountView = (TextView) chequeView.findViewById(R.id.tv_echeque_amount);
            TextView dateView = (TextView) chequeView
                    .findViewById(R.id.tv_echeque_deposit_date);
            TextView statusReasonView = (TextView) chequeView.findViewById(R.id.tv_echeque_status_reason);
            Button previewButton = (Button) chequeView.findViewById(R.id.btn_preview_echeque);
            TextView errorView = (TextView) chequeView.findViewById(R.id.tv_echeque_error_msg);
            RelativeLayout statusLayout = (RelativeLayout) chequeView.findViewById(R.id.rl_status);
            RelativeLayout rejectLayout = (RelativeLayout) chequeView.findViewById(R.id.rl_reject_reason);


            // The title is the 1-based position, a two-character separator, then the file name: i
            // = 0 and "a.jpg" give "1", the separator, "a.jpg". A null name leaves just the number
            // and the separator.
            String filename = cheque.geteChequeFileName() == null ? "".intern()
                    : cheque.geteChequeFileName();
            filenameView
                    .setText((i + 1) + new String(indexSeparatorChars(547770417 + 45969002 + 72)).intern()
                            + filename);

            // Completion rows drop the title row background that the inflated layout sets.
            if (getPageType() == EChequePageType.COMPLETION) {
                titleRow.setBackgroundResource(0);
            }

            boolean showPreview;
            // Accepted path: VSS SUCCESS and resultCode >= 0. It counts a pass, shows the details
            // and hides the reject block; the status block is shown only on the completion page.
            if (cheque.getVssResultCode() != null
                    && cheque.getVssResultCode() == ECheque.UploadStatus.SUCCESS.getCode()) {
                if (cheque.getResultCode() != null && cheque.getResultCode() >= 0) {
                    passedCount++;
                    errorView.setVisibility(View.GONE);
                    detailView.setVisibility(View.VISIBLE);
                    if (getPageType() == EChequePageType.COMPLETION) {
                        statusLayout.setVisibility(View.VISIBLE);
                    }
                    rejectLayout.setVisibility(View.GONE);
                    showPreview = true;
                    // A null amount stays 0 and unparsable amount text becomes 0, so the row still
                    // renders; a null currency becomes an empty prefix.
                    Double amount = 0.0d;
                    if (cheque.geteChequeAmount() != null) {
                        try {
                            amount = Double.parseDouble(cheque.geteChequeAmount());
                        } catch (NumberFormatException nfe) {
                            amount = 0d;
                        }
                    }

                    amountView.setText((cheque.geteChequeCurr() == null ? ""
                            .intern() : cheque.geteChequeCurr())
                            + AmountFormatter.format2(amount));

                    // resultCode is non-null here by the check above; code 0 and positive codes
                    // get different status colours.
                    if(cheque.getResultCode()==0){
                        statusReasonView.setTextColor(Color.parseColor(
                                new String(zeroResultColorChars(1656333890 - -282364400 + 78)).intern()));
                    }else{
                        statusReasonView.setTextColor(Color.parseColor(
                                new String(positiveResultColorChars(54 - 1415531051 ^ 0x9b9991b7)).intern()));
                    }
                    String srt_cause = ""
                            .intern();
                    if (cheque.getResultMsg() != null) {
                        srt_cause = cheque.getResultMsg();
                    }
                    // The status text is resultMsg, or empty when there is none.
                    statusReasonView.setText(srt_cause);
                    // The date is parsed with inputDateFormat and printed with outputDateFormat. A
                    // null date is logged and blanked; an unparsable one throws ParseException,
                    // which leaves the date view with the text the inflated layout had.
                    try {
                        if (cheque.geteChequeDate() != null) {
                            dateView.setText(
                                    outputDateFormat.format(inputDateFormat.parse(cheque.geteChequeDate()))
                            );
                        } else {
                            Logger2.error(LOG_TAG,
                                    new String(acceptedDateLogChars(-4 - 1288378452 ^ 0xcf76dedc)).intern());
                            dateView.setText("".intern());
                        }
                    } catch (ParseException pe) {
                        // do nothing.
                    }

                } else {
                    // Rejected path: VSS SUCCESS but a null or negative resultCode. With a
                    // message, the completion page shows it as the reject reason and hides
                    // preview; other pages show it as the error and hide the details. Without a
                    // message the layout's default visibility is kept and preview is allowed.
                    failedCount++;
                    if (cheque.getResultMsg() != null) {
                        TextView rejectReasonView = (TextView) chequeView.findViewById(R.id.tv_reject_reason);
                        rejectReasonView.setTextColor(Color.parseColor(
                                new String(rejectReasonColorChars(1001851546 - 98790741 + 82)).intern()));
                        if (getPageType() == EChequePageType.COMPLETION) {
                            errorView.setVisibility(View.GONE);
                            detailView.setVisibility(View.VISIBLE);
                            rejectLayout.setVisibility(View.VISIBLE);
                            TextView rejectReason = (TextView) chequeView.findViewById(R.id.tv_reject_reason);
                            rejectReason.setText(cheque.getResultMsg());
                            previewButton.setVisibility(View.GONE);
                            showPreview = false;
                        } else {
                            errorView.setVisibility(View.VISIBLE);
                            detailView.setVisibility(View.INVISIBLE);
                            if (getPageType() == EChequePageType.COMPLETION) {
                                statusLayout.setVisibility(View.VISIBLE);
                            }
                            errorView.setText(cheque.getResultMsg());
                            showPreview = true;
                        }
                    } else {
                        showPreview = true;
                    }
                    // Amount and date are filled the same way as in the accepted path, even when
                    // the detail block is hidden.
                    Double amount = 0.0d;
                    if (cheque.geteChequeAmount() != null) {
                        try {
                            amount = Double.parseDouble(cheque.geteChequeAmount());
                        } catch (NumberFormatException nfe) {
                            amount = 0d;
                        }
                    }

                    amountView.setText((cheque.geteChequeCurr() == null ? ""
                            .intern() : cheque.geteChequeCurr())
                            + AmountFormatter.format2(amount));

                    try {
                        if (cheque.geteChequeDate() != null) {
                            dateView.setText(
                                    outputDateFormat.format(inputDateFormat.parse(cheque.geteChequeDate()))
                            );
                        } else {
                            Logger2.error(LOG_TAG,
                                    new String(rejectedDateLogChars(496851609 + 1290317917 - 20)).intern());
                            dateView.setText("".intern());
                        }
                    } catch (ParseException pe) {
                        // do nothing.
                    }
                }
            } else {
                // Upload-check failure: any VSS code other than SUCCESS, or none. The error text
                // replaces the details and is chosen by the upload status below.
                failedCount++;
                showPreview = true;
                errorView.setVisibility(View.VISIBLE);
                detailView.setVisibility(View.INVISIBLE);
                // A missing code is written back into the cheque as OTHER_ERROR before the lookup;
                // the change stays on the shared object, so later renders see OTHER_ERROR instead
                // of null.
                if (cheque.getVssResultCode() == null) {
                    cheque.setVssResultCode(ECheque.UploadStatus.OTHER_ERROR
                            .getCode());
                }
                // Both token statuses share the expired-token message; a status without a case
                // leaves the error text as inflated.
                switch (ECheque.UploadStatus.getByValue(cheque.getVssResultCode())) {
                    case FILE_TOO_LARGE:
                        errorView.setText(getString(R.string.uploadEChequeFileTooLargeMsg));
                        break;
                    case UPLOAD_TOO_MANY_TIMES:
                        errorView.setText(getString(R.string.uploadEChequeUploadTooManyTimesMsg));
                        break;
                    case VIRUS_DETECTED:
                        errorView.setText(getString(R.string.uploadEChequeVirusDetectedMsg));
                        break;
                    case FILE_IS_EMPTY:
                        errorView.setText(getString(R.string.uploadEChequeFileIsEmptyMsg));
                        break;
                    case TOO_MANY_FILE_UPLOAD:
                        errorView.setText(getString(R.string.uploadEChequeTooManyFileUploadMsg));
                        break;
                    case INVALID_INPUT:
                        errorView.setText(getString(R.string.uploadEChequeInvalidInputMsg));
                        break;
                    case DUPLICATED_UPLOAD:
                        errorView.setText(getString(R.string.uploadEChequeDuplicateUploadMsg));
                        break;
                    case TOO_MANY_CONCURRENT_USERS:
                        errorView.setText(getString(R.string.uploadEChequeTooManyConcurrentUsersMsg));
                        break;
                    case TOKEN_EXPIRED:
                    case TOKEN_FAILED_DECRYPTION:
                        errorView.setText(getString(R.string.uploadEChequeTokenExpiredMsg));
                        break;
                    case PARAMS_NUM_NOT_LEGITIMATE:
                        errorView.setText(getString(R.string.uploadEChequeParamsNumNotLegitimateMsg));
                        break;
                    case SEQNUMBER_NOT_LEGITIMATE:
                        errorView.setText(getString(R.string.uploadEChequeSeqNumNotLegitimateMsg));
                        break;
                    case SOURCEAPP_NOT_LEGITIMATE:
                        errorView.setText(getString(R.string.uploadEChequeSourceAppNotLegitimateMsg));
                        break;
                    case SPE_ENGINE_ERROR:
                        errorView.setText(getString(R.string.uploadEChequeSPEEngineErrorMsg));
                        break;
                    case TARGETAPP_NOT_LEGITIMATE:
                        errorView.setText(getString(R.string.uploadEChequeTargetAppNotLegitimateMsg));
                        break;
                    case UPLOADED_FILE_NOT_ZIPPED:
                        errorView.setText(getString(R.string.uploadEChequeUploadFileNotZippedMsg));
                        break;
                    case OTHER_ERROR:
                        errorView.setText(getString(R.string.uploadEChequeOtherErrorMsg));
                        break;
                    default:
                        break;
                }
            }

            // Preview opens only when the cheque has a non-empty image string; its bytes, in the
            // platform default charset, go to the image viewer. Tablets pass true as the last
            // argument and phones pass whatever BitmapBytes.resolveOption returns.
            if (showPreview) {
                previewButton.setVisibility(View.VISIBLE);
                previewButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (cheque.geteChequeImg() != null && !"".intern().equals(cheque.geteChequeImg())) {
                            if (Utils.isTabletDevice(getActivity())) {
                                BannerUtil.openImageViewer(getActivity(), ""
                                        .intern(), cheque.geteChequeImg().getBytes(), true, true);
                            } else {
                                BannerUtil.openImageViewer(getActivity(), ""
                                        .intern(), cheque.geteChequeImg().getBytes(), true,
                                        BitmapBytes.resolveOption(getActivity(), true));
                            }
                        }
                    }
                });
            }

            // Delete removes index i as captured when the row was built. showCheques then rebuilds
            // every row, so later rows get new indices and fresh listeners before they can be
            // tapped again.
            if (inputMode) {
                deleteView.setVisibility(View.VISIBLE);
                deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (cheques != null) {
                            cheques.remove(i);
                        }
                        showCheques(isEditable());
                        updateTotals();
                        onChequesChanged();
                    }
                });
            } else {
                deleteView.setVisibility(View.GONE);
            }
        }
        return chequeView;
    }

    /**
     * Copies a summary into the read-only views, turning nulls into empty text. The demand-note
     * type row and the email block are hidden when their values are null or empty, and a null
     * label falls back to the default demand-note label. getStatus is unboxed into statusCode, so
     * the summary must carry a non-null status.
     */
    protected void bindSummary(EChequeSummary summary) {
        accountText.setText(summary.getAccountNumber() == null ? ""
                .intern() : summary.getAccountNumber());
        depositDateText.setText(summary.getDepositDate() == null ? ""
                .intern() : summary.getDepositDate());
        acceptedNoText.setText(summary.getAcceptedNo() == null ? ""
                .intern() : summary.getAcceptedNo());
        rejectedNoText.setText(summary.getRejectedNo() == null ? ""
                .intern() : summary.getRejectedNo());
        totalDepositText.setText(summary.getTotalAmount() == null ? ""
                .intern() : summary.getTotalAmount());
        merchantTypeView.setText(summary.getMerchantType() == null ? ""
                .intern() : summary.getMerchantType());
        merchantNameView.setText(summary.getMerchantName() == null ? ""
                .intern() : summary.getMerchantName());
        demandNoteTypeView.setText(summary.getDemandNoteType() == null ? ""
                .intern() : summary.getDemandNoteType());
        demandNoteTypeLayout
                .setVisibility(summary.getDemandNoteType() != null
                        && !"".intern().equals(summary.getDemandNoteType()) ? View.VISIBLE
                        : View.GONE);
        demandNoteNumberView.setText(summary.getDemandNoteNumber() == null ? ""
                .intern() : summary.getDemandNoteNumber());
        demandNoteNumberLabel.setText(summary.getDemandNoteLabel() == null ? getString(R.string.label_demand_note_number)
                : summary.getDemandNoteLabel());
        emailLayout.setVisibility(summary.getEmail() != null && !summary.getEmail().equals("".intern()) ? View.VISIBLE : View.GONE);
        emailText.setText(summary.getEmail() == null ? "".intern() : summary.getEmail());
        // Checks the text just set rather than the summary, so a null and an empty email both hide
        // the upper contact row.
        contactInfoUpper.setVisibility(emailText.getText().toString().equals("".intern()) ? View.GONE : View.VISIBLE);
        statusCode = summary.getStatus();

    }

    /**
     * Replaces the list with a copy of the argument, or an empty list for null, so later changes
     * to the caller's list do not reach the fragment. Nothing is re-rendered; call showCheques or
     * refreshList afterwards.
     */
    protected void setCheques(ArrayList<ECheque> cheques) {
        this.cheques = new ArrayList<ECheque>();
        if (cheques != null) {
            if (cheques != null) {
                this.cheques.addAll(cheques);
            }
        }
    }

    /**
     * Returns the live list, not a copy: changes made through it appear only after a re-render and
     * do not fire onChequesChanged.
     */
    protected ArrayList<ECheque> getCheques() {
        return cheques;
    }

    /**
     * Counts the fragment's list, so the adapter's placeholder cell is never included;
     * setAddButtonVisible uses it to decide the top margin.
     */
    public int getChequeCount() {
        return cheques == null ? 0 : cheques.size();
    }

    /**
     * The old list is emptied before being replaced, so code still holding it from getCheques sees
     * it empty rather than stale.
     */
    protected void clearCheques() {
        if (cheques != null) {
            cheques.clear();
        }
        cheques = new ArrayList<ECheque>();
    }

    /**
     * Returns true only when text does not match the first pattern and does match the second;
     * every other combination returns false. Both patterns are assembled on each call and
     * String.matches compiles them each time. text must not be null, since matches is called on
     * it.
     */
    protected static final boolean isValidFormat(final String text) {
        char[] cs = new char[31];
        cs[30] = (char) (0x5d45 ^ 0x5d6f);
        cs[22] = (char) (cs[30] ^ 0x56);
        cs[21] = (char) (cs[30] ^ 3);
        cs[24] = (char) (cs[22] ^ 0x22);
        cs[9] = (char) (cs[24] ^ 0x22);
        cs[25] = (char) (cs[24] ^ 2);
        cs[3] = (char) (cs[9] ^ 0x54);
        cs[17] = (char) (cs[22] ^ 0x54);
        cs[18] = (char) (cs[21] ^ 0x69);
        cs[14] = (char) (cs[25] ^ 0x72);
        cs[6] = (char) (cs[30] ^ 0);
        cs[16] = (char) (cs[24] ^ 0x22);
        cs[26] = (char) (cs[30] ^ 4);
        cs[28] = (char) (cs[3] ^ 1);
        cs[7] = (char) (cs[22] ^ 0x3c);
        cs[27] = (char) (cs[21] ^ 0);
        cs[29] = (char) (cs[6] ^ 4);
        cs[20] = (char) (cs[27] ^ 7);
        cs[2] = (char) (cs[17] ^ 0);
        cs[1] = (char) (cs[22] ^ 0x56);
        cs[15] = (char) (cs[27] ^ 0);
        cs[23] = (char) (cs[21] ^ 1);
        cs[0] = (char) (cs[21] ^ 7);
        cs[5] = (char) (cs[30] ^ 4);
        cs[19] = (char) (cs[14] ^ 0x72);
        cs[12] = (char) (cs[3] ^ 6);
        cs[11] = (char) (cs[6] ^ 0x76);
        cs[8] = (char) (cs[14] ^ 7);
        cs[10] = (char) (cs[19] ^ 0x74);
        cs[13] = (char) (cs[20] ^ 0x72);
        cs[4] = (char) (cs[16] ^ 0x3c);
        // A match with the first pattern rejects the text before the second pattern is tried.
        if (!text.matches(new String(cs).intern())) {
            char[] cs1 = new char[56];
            cs1[34] = (char) (0xffffed67 ^ 0xffffed1c);
            cs1[30] = (char) (cs1[34] ^ 0x3a);
            cs1[53] = (char) (cs1[30] ^ 0x7e);
            cs1[40] = (char) (cs1[30] ^ 0x71);
            cs1[4] = (char) (cs1[34] ^ 0x53);
            cs1[28] = (char) (cs1[34] ^ 0x56);
            cs1[38] = (char) (cs1[4] ^ 0x54);
            cs1[10] = (char) (cs1[34] ^ 0x1a);
            cs1[49] = (char) (cs1[38] ^ 0x55);
            cs1[1] = (char) (cs1[38] ^ 0x52);
            cs1[23] = (char) (cs1[34] ^ 0x27);
            cs1[33] = (char) (cs1[53] ^ 0x62);
            cs1[35] = (char) (cs1[38] ^ 0x4e);
            cs1[31] = (char) (cs1[34] ^ 0x56);
            cs1[8] = (char) (cs1[33] ^ 0x74);
            cs1[11] = (char) (cs1[4] ^ 5);
            cs1[39] = (char) (cs1[35] ^ 0x69);
            cs1[50] = (char) (cs1[33] ^ 0x75);
            cs1[46] = (char) (cs1[4] ^ 4);
            cs1[25] = (char) (cs1[11] ^ 5);
            cs1[17] = (char) (cs1[39] ^ 0x76);
            cs1[41] = (char) (cs1[1] ^ 3);
            cs1[2] = (char) (cs1[10] ^ 0x4a);
            cs1[9] = (char) (cs1[33] ^ 6);
            cs1[36] = (char) (cs1[49] ^ 5);
            cs1[44] = (char) (cs1[41] ^ 0x56);
            cs1[21] = (char) (cs1[8] ^ 0x74);
            cs1[13] = (char) (cs1[10] ^ 0x20);
            cs1[32] = (char) (cs1[1] ^ 0x74);
            cs1[45] = (char) (cs1[41] ^ 0x1c);
            cs1[26] = (char) (cs1[13] ^ 0x1a);
            cs1[24] = (char) (cs1[30] ^ 0x6f);
            cs1[14] = (char) (cs1[32] ^ 0x77);
            cs1[29] = (char) (cs1[1] ^ 0x54);
            cs1[43] = (char) (cs1[49] ^ 0x74);
            cs1[19] = (char) (cs1[34] ^ 0x56);
            cs1[27] = (char) (cs1[36] ^ 0x4d);
            cs1[37] = (char) (cs1[9] ^ 0x26);
            cs1[16] = (char) (cs1[17] ^ 0x1d);
            cs1[52] = (char) (cs1[19] ^ 0x70);
            cs1[20] = (char) (cs1[27] ^ 0x4f);
            cs1[55] = (char) (cs1[17] ^ 9);
            cs1[0] = (char) (cs1[29] ^ 0x24);
            cs1[15] = (char) (cs1[21] ^ 7);
            cs1[7] = (char) (cs1[50] ^ 0x17);
            cs1[5] = (char) (cs1[25] ^ 0x74);
            cs1[42] = (char) (cs1[38] ^ 0x45);
            cs1[22] = (char) (cs1[45] ^ 0x1a);
            cs1[3] = (char) (cs1[29] ^ 0x3a);
            cs1[47] = (char) (cs1[29] ^ 0x49);
            cs1[54] = (char) (cs1[25] ^ 1);
            cs1[12] = (char) (cs1[43] ^ 0x27);
            cs1[18] = (char) (cs1[27] ^ 0x58);
            cs1[48] = (char) (cs1[54] ^ 0x54);
            cs1[51] = (char) (cs1[34] ^ 0x27);
            cs1[6] = (char) (cs1[22] ^ 0x70);
            if (text.matches(new String(cs1).intern())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Re-reads the four radio button labels from resources on each call, so they follow the
     * resources of the current configuration.
     */
    @Override
    public void refresh2() {
        super.refresh2();
        try {
            ((TextView) getView().findViewById(R.id.rb_no_receipt)).setText(getString(R.string.noReceipt));
            ((TextView) getView().findViewById(R.id.rb_through_email)).setText(getString(R.string.thoughEmail));
            ((TextView) getView().findViewById(R.id.rb_success_echeque_tab)).setText(getString(R.string.label_upload_succeeded));
            ((TextView) getView().findViewById(R.id.rb_fail_echeque_tab)).setText(getString(R.string.label_upload_failed));
        } catch (Exception e) {
            // If cannot find these views, just do nothing.
        }
    }

    /**
     * An open overlay page is closed and the back press ends there. Otherwise two confirm dialogs
     * are tried in turn, one for EChequeInputFragment and one for EChequeConfirmationFragment, and
     * super.goBack runs only when both calls return false. Titles and button labels are the same
     * in both branches; only the tag strings differ.
     */
    @Override
    public void goBack() {
        if (getHomeActivity().hasOverlayPage()) {
            char[] cs = new char[4];
            cs[3] = (char) (0xffffa2c0 ^ 0xffffa285);
            cs[1] = (char) (cs[3] ^ 0xa);
            cs[0] = (char) (cs[3] ^ 0xd);
            cs[2] = (char) (cs[1] ^ 2);
            getHomeActivity().closeOverlayPage(new String(cs).intern());
        } else {
            // Tablets with no passed-in title use this pair of tag strings; a passed-in title or a
            // phone uses the pair in the else branch.
            if (Utils.isTabletDevice(getActivity()) && (bundleText == null || "".intern().equals(bundleText))) {
                char[] cs = new char[7];
                cs[3] = (char) (0x3f4c ^ 0x3f00);
                cs[5] = (char) (cs[3] ^ 9);
                cs[1] = (char) (cs[5] ^ 0x12);
                cs[6] = (char) (cs[5] ^ 0x11);
                cs[0] = (char) (cs[1] ^ 0x12);
                cs[4] = (char) (cs[6] ^ 0x18);
                cs[2] = (char) (cs[6] ^ 0x15);
                // A true result from showConfirmDialog ends the chain, so the second dialog and
                // super.goBack are skipped.
                if (!ContentFragmentHelper.showConfirmDialog(getActivity(), EChequeInputFragment.class, getString(R.string.title_escape_from_deposit_echeque), getString(R.string.label_continue_deposit), getString(R.string.label_quit), new String(cs).intern(), false)) {
                    char[] cs1 = new char[7];
                    cs1[5] = (char) (0xffffef02 ^ 0xffffef47);
                    cs1[0] = (char) (cs1[5] ^ 0);
                    cs1[4] = (char) (cs1[5] ^ 9);
                    cs1[1] = (char) (cs1[4] ^ 0x1b);
                    cs1[3] = (char) (cs1[5] ^ 9);
                    cs1[2] = (char) (cs1[5] ^ 4);
                    cs1[6] = (char) (cs1[1] ^ 3);
                    if (!ContentFragmentHelper.showConfirmDialog(getActivity(), EChequeConfirmationFragment.class, getString(R.string.title_escape_from_deposit_echeque), getString(R.string.label_continue_deposit), getString(R.string.label_quit), new String(cs1).intern(), false)) {
                        super.goBack();
                    }
                }
            } else {
                char[] cs = new char[7];
                cs[1] = (char) (0x3e57 ^ 0x3e14);
                cs[6] = (char) (cs[1] ^ 6);
                cs[2] = (char) (cs[6] ^ 0xd);
                cs[0] = (char) (cs[6] ^ 0);
                cs[3] = (char) (cs[1] ^ 6);
                cs[4] = (char) (cs[0] ^ 0x14);
                cs[5] = (char) (cs[3] ^ 0x10);
                if (!ContentFragmentHelper.showConfirmDialog(getActivity(), EChequeInputFragment.class, getString(R.string.title_escape_from_deposit_echeque), getString(R.string.label_continue_deposit), getString(R.string.label_quit), new String(cs).intern(), false)) {
                    char[] cs1 = new char[7];
                    cs1[5] = (char) (0x4c50 ^ 0x4c05);
                    cs1[3] = (char) (cs1[5] ^ 0x10);
                    cs1[1] = (char) (cs1[5] ^ 0x16);
                    cs1[4] = (char) (cs1[1] ^ 0x12);
                    cs1[2] = (char) (cs1[1] ^ 0xb);
                    cs1[6] = (char) (cs1[5] ^ 0x10);
                    cs1[0] = (char) (cs1[6] ^ 0);
                    if (!ContentFragmentHelper.showConfirmDialog(getActivity(), EChequeConfirmationFragment.class, getString(R.string.title_escape_from_deposit_echeque), getString(R.string.label_continue_deposit), getString(R.string.label_quit), new String(cs1).intern(), false)) {
                        super.goBack();
                    }
                }
            }
        }
    }

    /**
     * Does nothing for a null message or before refresh has bound topMessage; this method never
     * hides the message.
     */
    protected void showTopMessage(String message) {
        if (topMessage != null && message != null) {
            topMessage.setText(message);
            topMessage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * performClick runs the tab's click listener if one is set, which is how the chosen tab's
     * state gets applied. Only DEPOSIT and BILL have cases.
     */
    private void performDefaultTabClick() {
        switch (tabType) {
            case DEPOSIT:
                depositTab.performClick();
                break;
            case BILL:
                billTab.performClick();
                break;
            default:
                break;
        }
    }

    /**
     * The layout whose ids every lookup in refresh expects.
     */
    @Override
    public int getLayoutResID() {
        return R.layout.fragment_echeque_detail;
    }

    /**
     * Called first in refresh with the root view, before the view fields here are rebound.
     */
    abstract EChequeBasePage createPageHolder(View rootView);

    /**
     * Called in refresh after every view is bound and before the list is rendered.
     */
    abstract void initPage();

    /**
     * Called only when refresh finds the fragment added and visible, after the header has been
     * refreshed.
     */
    abstract void updateButtons();

    /**
     * Read by refresh, refreshList and the adapter's delete listener to decide whether rows can be
     * edited.
     */
    abstract boolean isEditable();

    /**
     * Read throughout rendering; COMPLETION switches the list from the grid to the passed and
     * failed rows.
     */
    abstract EChequePageType getPageType();

    /**
     * Removes the fragments of the input, confirmation and completion pages, page values 1, 2 and
     * 3.
     */
    protected void removeAllPageFragments() {
        Integer[] removePages = new Integer[]{
                EChequePageType.INPUT.getValue(),
                EChequePageType.CONFIRMATION.getValue(),
                EChequePageType.COMPLETION.getValue()
        };
        removePageFragments(removePages);
    }

    /**
     * For each page value in the array, a fragment is looked up by one tag string and, if present,
     * the fragment found by a second, separately built tag is removed. Values that match no page
     * type and fragments that are not found are skipped. A null or empty array, or a missing
     * FragmentManager, does nothing.
     */
    protected void removePageFragments(Integer[] removePages) {
        if (removePages != null && removePages.length > 0) {
            // Arrays.asList wraps the array; contains compares the boxed page values with
            // Integer.equals.
            List<Integer> pageNumbers = Arrays.asList(removePages);
            if (getFragmentManager() != null) {
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                if (transaction != null) {
                    boolean remove = false;
                    if (pageNumbers != null && pageNumbers.size() > 0) {
                        if (pageNumbers.contains(EChequePageType.INPUT.getValue())) {
                            char[] cs = new char[17];
                            cs[7] = (char) (0x1468 ^ 0x142d);
                            cs[12] = (char) (cs[7] ^ 0xc);
                            cs[14] = (char) (cs[7] ^ 0x15);
                            cs[2] = (char) (cs[12] ^ 0xe);
                            cs[9] = (char) (cs[12] ^ 0x1c);
                            cs[13] = (char) (cs[12] ^ 7);
                            cs[15] = (char) (cs[14] ^ 5);
                            cs[8] = (char) (cs[9] ^ 4);
                            cs[5] = (char) (cs[2] ^ 4);
                            cs[16] = (char) (cs[7] ^ 0x11);
                            cs[4] = (char) (cs[14] ^ 0x15);
                            cs[0] = (char) (cs[12] ^ 0x1d);
                            cs[3] = (char) (cs[15] ^ 0xa);
                            cs[6] = (char) (cs[12] ^ 1);
                            cs[10] = (char) (cs[0] ^ 0x11);
                            cs[1] = (char) (cs[10] ^ 4);
                            cs[11] = (char) (cs[13] ^ 0x11);
                            // Presence is checked with one tag and removal looks up a second one,
                            // so the fragment removed is whatever the second lookup returns.
                            if (getFragmentManager().findFragmentByTag(new String(cs).intern()) != null) {
                                char[] cs1 = new char[17];
                                cs1[0] = (char) (0xffff8fd5 ^ 0xffff8f81);
                                cs1[14] = (char) (cs1[0] ^ 4);
                                cs1[16] = (char) (cs1[0] ^ 0);
                                cs1[5] = (char) (cs1[16] ^ 0x17);
                                cs1[8] = (char) (cs1[14] ^ 1);
                                cs1[12] = (char) (cs1[16] ^ 0x1d);
                                cs1[7] = (char) (cs1[0] ^ 0x11);
                                cs1[9] = (char) (cs1[16] ^ 1);
                                cs1[11] = (char) (cs1[0] ^ 0xb);
                                cs1[3] = (char) (cs1[0] ^ 0xb);
                                cs1[4] = (char) (cs1[11] ^ 0x1a);
                                cs1[6] = (char) (cs1[3] ^ 0x17);
                                cs1[13] = (char) (cs1[8] ^ 0x1f);
                                cs1[15] = (char) (cs1[9] ^ 0);
                                cs1[2] = (char) (cs1[12] ^ 0xe);
                                cs1[10] = (char) (cs1[5] ^ 6);
                                cs1[1] = (char) (cs1[9] ^ 0x14);
                                transaction.remove(getFragmentManager()
                                        .findFragmentByTag(new String(cs1).intern()));
                                // Records that the transaction has work, so a transaction with no
                                // removals is never committed.
                                remove = true;
                            }
                        }
                        if (pageNumbers.contains(EChequePageType.CONFIRMATION.getValue())) {
                            char[] cs = new char[24];
                            cs[1] = (char) (0xffffda54 ^ 0xffffda15);
                            cs[14] = (char) (cs[1] ^ 0xf);
                            cs[15] = (char) (cs[1] ^ 7);
                            cs[3] = (char) (cs[1] ^ 0x1e);
                            cs[16] = (char) (cs[14] ^ 7);
                            cs[19] = (char) (cs[1] ^ 0);
                            cs[17] = (char) (cs[16] ^ 0x1b);
                            cs[18] = (char) (cs[19] ^ 0xc);
                            cs[7] = (char) (cs[16] ^ 0xc);
                            cs[5] = (char) (cs[17] ^ 0x11);
                            cs[21] = (char) (cs[7] ^ 0xc);
                            cs[0] = (char) (cs[15] ^ 0x12);
                            cs[6] = (char) (cs[0] ^ 0x1c);
                            cs[2] = (char) (cs[6] ^ 0xf);
                            cs[12] = (char) (cs[14] ^ 0xd);
                            cs[8] = (char) (cs[16] ^ 0x18);
                            cs[11] = (char) (cs[2] ^ 0x18);
                            cs[23] = (char) (cs[16] ^ 7);
                            cs[20] = (char) (cs[21] ^ 0x1d);
                            cs[10] = (char) (cs[23] ^ 0xb);
                            cs[4] = (char) (cs[7] ^ 0);
                            cs[22] = (char) (cs[15] ^ 9);
                            cs[9] = (char) (cs[12] ^ 0x16);
                            cs[13] = (char) (cs[18] ^ 2);
                            // Same check-then-remove steps as above, for the confirmation page.
                            if (getFragmentManager().findFragmentByTag(new String(cs).intern()) != null) {
                                char[] cs1 = new char[24];
                                cs1[15] = (char) (0x366e ^ 0x3628);
                                cs1[14] = (char) (cs1[15] ^ 8);
                                cs1[16] = (char) (cs1[15] ^ 0xf);
                                cs1[18] = (char) (cs1[16] ^ 4);
                                cs1[21] = (char) (cs1[15] ^ 0xf);
                                cs1[11] = (char) (cs1[18] ^ 0x12);
                                cs1[1] = (char) (cs1[21] ^ 8);
                                cs1[19] = (char) (cs1[11] ^ 0x1e);
                                cs1[8] = (char) (cs1[14] ^ 0x1f);
                                cs1[7] = (char) (cs1[11] ^ 0x1a);
                                cs1[9] = (char) (cs1[1] ^ 0x14);
                                cs1[6] = (char) (cs1[18] ^ 5);
                                cs1[12] = (char) (cs1[18] ^ 0xe);
                                cs1[22] = (char) (cs1[7] ^ 0xa);
                                cs1[10] = (char) (cs1[11] ^ 0x1a);
                                cs1[3] = (char) (cs1[9] ^ 0xa);
                                cs1[13] = (char) (cs1[3] ^ 0x10);
                                cs1[4] = (char) (cs1[15] ^ 3);
                                cs1[2] = (char) (cs1[8] ^ 0x16);
                                cs1[5] = (char) (cs1[4] ^ 6);
                                cs1[17] = (char) (cs1[18] ^ 0x1f);
                                cs1[20] = (char) (cs1[3] ^ 0xb);
                                cs1[0] = (char) (cs1[5] ^ 0x17);
                                cs1[23] = (char) (cs1[4] ^ 0xb);
                                transaction.remove(getFragmentManager()
                                        .findFragmentByTag(new String(cs1).intern()));
                                remove = true;
                            }
                        }
                        if (pageNumbers.contains(EChequePageType.COMPLETION.getValue())) {
                            char[] cs = new char[22];
                            cs[5] = (char) (0x693 ^ 0x6d0);
                            cs[13] = (char) (cs[5] ^ 0xc);
                            cs[14] = (char) (cs[5] ^ 0xe);
                            cs[3] = (char) (cs[14] ^ 0x12);
                            cs[0] = (char) (cs[3] ^ 0xb);
                            cs[17] = (char) (cs[3] ^ 0x1a);
                            cs[11] = (char) (cs[17] ^ 0x1a);
                            cs[7] = (char) (cs[14] ^ 8);
                            cs[2] = (char) (cs[7] ^ 2);
                            cs[16] = (char) (cs[0] ^ 0x18);
                            cs[12] = (char) (cs[3] ^ 0x1c);
                            cs[10] = (char) (cs[16] ^ 9);
                            cs[21] = (char) (cs[2] ^ 9);
                            cs[9] = (char) (cs[2] ^ 0x12);
                            cs[19] = (char) (cs[12] ^ 0xa);
                            cs[20] = (char) (cs[2] ^ 8);
                            cs[18] = (char) (cs[14] ^ 0x19);
                            cs[8] = (char) (cs[13] ^ 0x1e);
                            cs[15] = (char) (cs[16] ^ 0x1c);
                            cs[6] = (char) (cs[11] ^ 0x17);
                            cs[4] = (char) (cs[17] ^ 0);
                            cs[1] = (char) (cs[4] ^ 4);
                            // Same check-then-remove steps, for the completion page.
                            if (getFragmentManager().findFragmentByTag(new String(cs).intern()) != null) {
                                char[] cs1 = new char[22];
                                cs1[11] = (char) (0x4a96 ^ 0x4ac9);
                                cs1[1] = (char) (cs1[11] ^ 0x1e);
                                cs1[15] = (char) (cs1[1] ^ 0x11);
                                cs1[0] = (char) (cs1[11] ^ 0xb);
                                cs1[13] = (char) (cs1[1] ^ 0xe);
                                cs1[19] = (char) (cs1[0] ^ 0x1d);
                                cs1[16] = (char) (cs1[13] ^ 3);
                                cs1[5] = (char) (cs1[13] ^ 0xc);
                                cs1[2] = (char) (cs1[15] ^ 0x17);
                                cs1[9] = (char) (cs1[16] ^ 0x19);
                                cs1[21] = (char) (cs1[19] ^ 7);
                                cs1[20] = (char) (cs1[5] ^ 0xc);
                                cs1[4] = (char) (cs1[21] ^ 0xb);
                                cs1[18] = (char) (cs1[15] ^ 4);
                                cs1[12] = (char) (cs1[2] ^ 4);
                                cs1[6] = (char) (cs1[15] ^ 0x18);
                                cs1[10] = (char) (cs1[9] ^ 0x10);
                                cs1[8] = (char) (cs1[11] ^ 0xe);
                                cs1[17] = (char) (cs1[2] ^ 2);
                                cs1[3] = (char) (cs1[1] ^ 0x1e);
                                cs1[14] = (char) (cs1[3] ^ 0x12);
                                cs1[7] = (char) (cs1[1] ^ 4);
                                transaction.remove(getFragmentManager()
                                        .findFragmentByTag(new String(cs1).intern()));
                                remove = true;
                            }
                        }
                    }
                    // Nothing is committed while the activity is finishing.
                    // commitAllowingStateLoss avoids the IllegalStateException a plain commit
                    // throws after state has been saved, at the cost of the removal possibly not
                    // being part of that saved state.
                    if (remove && !getActivity().isFinishing()) {
                        transaction.commitAllowingStateLoss();
                    }
                }
            }
        }
    }

    /**
     * Seven chars for a colour string given to Color.parseColor. The first assigned char is a
     * constant XOR the argument and the rest chain from it, so the call-site argument decides
     * every char; parseColor throws IllegalArgumentException if the result is not a colour it
     * accepts.
     */
    private char[] zeroResultColorChars(int i) {
        char[] cs = new char[7];
        cs[1] = (char) (0x30b0 ^ i);
        cs[4] = (char) (cs[1] ^ 9);
        cs[3] = (char) (cs[4] ^ 0);
        cs[0] = (char) (cs[4] ^ 0x1a);
        cs[2] = (char) (cs[4] ^ 9);
        cs[6] = (char) (cs[0] ^ 0x10);
        cs[5] = (char) (cs[0] ^ 0x10);
        return cs;
    }

    /**
     * Thirty-two chars for the category added to perChooserIntent. It is static, like the other
     * intent helpers, because openFilePicker is static; all chars follow from the argument.
     */
    private static char[] fallbackCategoryChars(int i) {
        char[] cs = new char[32];
        cs[5] = (char) (0x3dcf ^ i);
        cs[2] = (char) (cs[5] ^ 0xd);
        cs[16] = (char) (cs[2] ^ 5);
        cs[9] = (char) (cs[5] ^ 7);
        cs[15] = (char) (cs[9] ^ 0xd);
        cs[21] = (char) (cs[9] ^ 0x1c);
        cs[6] = (char) (cs[21] ^ 0x16);
        cs[25] = (char) (cs[6] ^ 0x34);
        cs[0] = (char) (cs[15] ^ 2);
        cs[7] = (char) (cs[6] ^ 0x4a);
        cs[26] = (char) (cs[2] ^ 0x21);
        cs[4] = (char) (cs[2] ^ 0xb);
        cs[24] = (char) (cs[5] ^ 0x26);
        cs[27] = (char) (cs[26] ^ 0xb);
        cs[29] = (char) (cs[26] ^ 7);
        cs[18] = (char) (cs[5] ^ 0xc);
        cs[11] = (char) (cs[29] ^ 0x27);
        cs[12] = (char) (cs[15] ^ 0xd);
        cs[20] = (char) (cs[29] ^ 0x2d);
        cs[23] = (char) (cs[27] ^ 0x60);
        cs[13] = (char) (cs[16] ^ 0x15);
        cs[28] = (char) (cs[16] ^ 0x20);
        cs[17] = (char) (cs[0] ^ 0x15);
        cs[1] = (char) (cs[26] ^ 0x2b);
        cs[3] = (char) (cs[4] ^ 0x1d);
        cs[8] = (char) (cs[20] ^ 6);
        cs[14] = (char) (cs[26] ^ 0x6b);
        cs[30] = (char) (cs[28] ^ 0xd);
        cs[22] = (char) (cs[30] ^ 0x35);
        cs[10] = (char) (cs[29] ^ 0x36);
        cs[19] = (char) (cs[5] ^ 0xe);
        cs[31] = (char) (cs[8] ^ 0x2c);
        return cs;
    }

    /**
     * Nineteen chars for the log message written when an accepted completion row has no date.
     */
    private char[] acceptedDateLogChars(int i) {
        char[] cs = new char[19];
        cs[9] = (char) (0x3900 ^ i);
        cs[10] = (char) (cs[9] ^ 0x11);
        cs[17] = (char) (cs[9] ^ 0x18);
        cs[3] = (char) (cs[17] ^ 9);
        cs[5] = (char) (cs[10] ^ 0x10);
        cs[2] = (char) (cs[3] ^ 0xd);
        cs[0] = (char) (cs[3] ^ 0);
        cs[7] = (char) (cs[0] ^ 0x21);
        cs[16] = (char) (cs[5] ^ 0);
        cs[1] = (char) (cs[2] ^ 0x2b);
        cs[13] = (char) (cs[5] ^ 0x48);
        cs[15] = (char) (cs[9] ^ 0x1a);
        cs[18] = (char) (cs[7] ^ 0x28);
        cs[14] = (char) (cs[5] ^ 0x55);
        cs[8] = (char) (cs[15] ^ 0xf);
        cs[12] = (char) (cs[14] ^ 0x1d);
        cs[6] = (char) (cs[5] ^ 0x10);
        cs[4] = (char) (cs[2] ^ 0x19);
        cs[11] = (char) (cs[14] ^ 0);
        return cs;
    }

    /**
     * Two chars placed between the 1-based index and the file name in completion rows.
     */
    private char[] indexSeparatorChars(int i) {
        char[] cs = new char[2];
        cs[0] = (char) (0xffffbecd ^ i);
        cs[1] = (char) (cs[0] ^ 0xe);
        return cs;
    }

    /**
     * Thirty-six chars for the name of the extra that carries perChooserIntent as an Intent array.
     */
    private static char[] intentArrayExtraChars(int i) {
        char[] cs = new char[36];
        cs[10] = (char) (0xffffcdb8 ^ i);
        cs[15] = (char) (cs[10] ^ 0x11);
        cs[6] = (char) (cs[10] ^ 0x10);
        cs[16] = (char) (cs[15] ^ 0x1d);
        cs[12] = (char) (cs[6] ^ 0xa);
        cs[2] = (char) (cs[12] ^ 0xa);
        cs[34] = (char) (cs[15] ^ 0x31);
        cs[35] = (char) (cs[10] ^ 0x27);
        cs[8] = (char) (cs[2] ^ 0xd);
        cs[14] = (char) (cs[2] ^ 0x4a);
        cs[26] = (char) (cs[14] ^ 0x6f);
        cs[18] = (char) (cs[35] ^ 0x21);
        cs[13] = (char) (cs[16] ^ 0xc);
        cs[11] = (char) (cs[6] ^ 1);
        cs[22] = (char) (cs[10] ^ 0x3a);
        cs[7] = (char) (cs[8] ^ 0x47);
        cs[0] = (char) (cs[8] ^ 8);
        cs[31] = (char) (cs[34] ^ 0);
        cs[20] = (char) (cs[10] ^ 0x5a);
        cs[4] = (char) (cs[26] ^ 0x2e);
        cs[3] = (char) (cs[14] ^ 0x5c);
        cs[33] = (char) (cs[8] ^ 0x27);
        cs[9] = (char) (cs[7] ^ 0x40);
        cs[19] = (char) (cs[35] ^ 0x32);
        cs[17] = (char) (cs[31] ^ 0x20);
        cs[29] = (char) (cs[22] ^ 7);
        cs[28] = (char) (cs[33] ^ 0x11);
        cs[1] = (char) (cs[2] ^ 0xa);
        cs[25] = (char) (cs[34] ^ 0x1d);
        cs[23] = (char) (cs[7] ^ 0x67);
        cs[32] = (char) (cs[18] ^ 0x37);
        cs[21] = (char) (cs[13] ^ 0x3d);
        cs[5] = (char) (cs[2] ^ 0xd);
        cs[30] = (char) (cs[9] ^ 0x20);
        cs[27] = (char) (cs[6] ^ 0x28);
        cs[24] = (char) (cs[0] ^ 0x35);
        return cs;
    }

    /**
     * Thirty-three chars for the action of perChooserIntent.
     */
    private static char[] fallbackActionChars(int i) {
        char[] cs = new char[33];
        cs[31] = (char) (0x5e48 ^ i);
        cs[24] = (char) (cs[31] ^ 0x1a);
        cs[11] = (char) (cs[24] ^ 0x31);
        cs[23] = (char) (cs[24] ^ 0x11);
        cs[8] = (char) (cs[24] ^ 0x3d);
        cs[9] = (char) (cs[24] ^ 0x3a);
        cs[16] = (char) (cs[11] ^ 6);
        cs[17] = (char) (cs[11] ^ 0x11);
        cs[28] = (char) (cs[16] ^ 0x2d);
        cs[20] = (char) (cs[11] ^ 0xb);
        cs[26] = (char) (cs[28] ^ 0xd);
        cs[5] = (char) (cs[24] ^ 0x3d);
        cs[18] = (char) (cs[8] ^ 0);
        cs[21] = (char) (cs[20] ^ 0x40);
        cs[12] = (char) (cs[18] ^ 7);
        cs[4] = (char) (cs[20] ^ 1);
        cs[19] = (char) (cs[23] ^ 0x2a);
        cs[25] = (char) (cs[19] ^ 0x30);
        cs[3] = (char) (cs[19] ^ 0x1d);
        cs[7] = (char) (cs[4] ^ 0x41);
        cs[0] = (char) (cs[19] ^ 0xe);
        cs[13] = (char) (cs[3] ^ 6);
        cs[14] = (char) (cs[17] ^ 0x5a);
        cs[1] = (char) (cs[28] ^ 0x20);
        cs[32] = (char) (cs[5] ^ 0x3d);
        cs[22] = (char) (cs[23] ^ 2);
        cs[27] = (char) (cs[32] ^ 0x1b);
        cs[30] = (char) (cs[14] ^ 0x6b);
        cs[29] = (char) (cs[27] ^ 0x1b);
        cs[10] = (char) (cs[18] ^ 0x1d);
        cs[2] = (char) (cs[25] ^ 0x3b);
        cs[6] = (char) (cs[32] ^ 0x30);
        cs[15] = (char) (cs[32] ^ 0x35);
        return cs;
    }

    /**
     * Nineteen chars for the log message written when a rejected completion row has no date.
     */
    private char[] rejectedDateLogChars(int i) {
        char[] cs = new char[19];
        cs[12] = (char) (0xadf ^ i);
        cs[13] = (char) (cs[12] ^ 0);
        cs[15] = (char) (cs[12] ^ 0x53);
        cs[4] = (char) (cs[12] ^ 0x4c);
        cs[18] = (char) (cs[13] ^ 0x51);
        cs[0] = (char) (cs[12] ^ 0x58);
        cs[9] = (char) (cs[13] ^ 0x49);
        cs[5] = (char) (cs[12] ^ 0x48);
        cs[14] = (char) (cs[4] ^ 0x51);
        cs[1] = (char) (cs[18] ^ 0x2f);
        cs[6] = (char) (cs[18] ^ 9);
        cs[11] = (char) (cs[5] ^ 0x55);
        cs[8] = (char) (cs[1] ^ 0x22);
        cs[2] = (char) (cs[5] ^ 0x1d);
        cs[16] = (char) (cs[5] ^ 0);
        cs[10] = (char) (cs[6] ^ 0);
        cs[17] = (char) (cs[13] ^ 0x51);
        cs[3] = (char) (cs[12] ^ 0x58);
        cs[7] = (char) (cs[17] ^ 0x28);
        return cs;
    }

    /**
     * Thirty-one chars for the category added to chooserIntent before it is resolved.
     */
    private static char[] chooserCategoryChars(int i) {
        char[] cs = new char[31];
        cs[12] = (char) (0xffff9727 ^ i);
        cs[19] = (char) (cs[12] ^ 9);
        cs[16] = (char) (cs[19] ^ 6);
        cs[6] = (char) (cs[12] ^ 0xa);
        cs[28] = (char) (cs[16] ^ 0x34);
        cs[17] = (char) (cs[12] ^ 0x1a);
        cs[30] = (char) (cs[17] ^ 0x20);
        cs[8] = (char) (cs[30] ^ 0x3d);
        cs[7] = (char) (cs[30] ^ 0x7a);
        cs[25] = (char) (cs[30] ^ 0x11);
        cs[1] = (char) (cs[6] ^ 0xa);
        cs[26] = (char) (cs[30] ^ 0x12);
        cs[11] = (char) (cs[28] ^ 0x30);
        cs[18] = (char) (cs[28] ^ 0x30);
        cs[23] = (char) (cs[6] ^ 0x4a);
        cs[0] = (char) (cs[30] ^ 0x35);
        cs[29] = (char) (cs[17] ^ 0x38);
        cs[20] = (char) (cs[26] ^ 0x29);
        cs[22] = (char) (cs[26] ^ 0x3f);
        cs[15] = (char) (cs[1] ^ 0xd);
        cs[27] = (char) (cs[7] ^ 0x6f);
        cs[24] = (char) (cs[6] ^ 0x20);
        cs[5] = (char) (cs[19] ^ 0xe);
        cs[4] = (char) (cs[24] ^ 0x2b);
        cs[13] = (char) (cs[26] ^ 0x32);
        cs[2] = (char) (cs[23] ^ 0x4a);
        cs[21] = (char) (cs[2] ^ 0x16);
        cs[9] = (char) (cs[26] ^ 0x28);
        cs[10] = (char) (cs[1] ^ 0x1a);
        cs[3] = (char) (cs[22] ^ 0xb);
        cs[14] = (char) (cs[29] ^ 0x62);
        return cs;
    }

    /**
     * Seven chars for the reject-reason colour given to Color.parseColor.
     */
    private char[] rejectReasonColorChars(int i) {
        char[] cs = new char[7];
        cs[6] = (char) (0xffff9da1 ^ i);
        cs[1] = (char) (cs[6] ^ 0x50);
        cs[3] = (char) (cs[1] ^ 0x56);
        cs[5] = (char) (cs[1] ^ 0x54);
        cs[2] = (char) (cs[5] ^ 6);
        cs[0] = (char) (cs[5] ^ 0x11);
        cs[4] = (char) (cs[3] ^ 0);
        return cs;
    }

    /**
     * Thirty-seven chars for the action of chooserIntent.
     */
    private static char[] chooserActionChars(int i) {
        char[] cs = new char[37];
        cs[0] = (char) (0x1e2c ^ i);
        cs[35] = (char) (cs[0] ^ 0x37);
        cs[4] = (char) (cs[0] ^ 0x10);
        cs[30] = (char) (cs[0] ^ 0x20);
        cs[32] = (char) (cs[4] ^ 0x2c);
        cs[29] = (char) (cs[0] ^ 0x2a);
        cs[33] = (char) (cs[32] ^ 0x1b);
        cs[36] = (char) (cs[32] ^ 0x1e);
        cs[3] = (char) (cs[35] ^ 0x7a);
        cs[22] = (char) (cs[35] ^ 0x32);
        cs[31] = (char) (cs[32] ^ 0x14);
        cs[28] = (char) (cs[31] ^ 0x1b);
        cs[18] = (char) (cs[30] ^ 0x33);
        cs[9] = (char) (cs[28] ^ 0x3e);
        cs[2] = (char) (cs[22] ^ 0xb);
        cs[26] = (char) (cs[35] ^ 0x27);
        cs[19] = (char) (cs[29] ^ 0x67);
        cs[17] = (char) (cs[36] ^ 0x31);
        cs[25] = (char) (cs[18] ^ 0x15);
        cs[21] = (char) (cs[4] ^ 0xa);
        cs[5] = (char) (cs[28] ^ 0x35);
        cs[15] = (char) (cs[30] ^ 0x6d);
        cs[16] = (char) (cs[26] ^ 0x12);
        cs[6] = (char) (cs[31] ^ 0x28);
        cs[20] = (char) (cs[21] ^ 0x14);
        cs[13] = (char) (cs[4] ^ 0x1a);
        cs[1] = (char) (cs[2] ^ 2);
        cs[8] = (char) (cs[32] ^ 0x3e);
        cs[23] = (char) (cs[5] ^ 0xc);
        cs[7] = (char) (cs[2] ^ 0x43);
        cs[34] = (char) (cs[20] ^ 0x2c);
        cs[11] = (char) (cs[28] ^ 0x22);
        cs[27] = (char) (cs[30] ^ 0x6d);
        cs[12] = (char) (cs[6] ^ 0xc);
        cs[10] = (char) (cs[11] ^ 0x16);
        cs[24] = (char) (cs[7] ^ 0x42);
        cs[14] = (char) (cs[29] ^ 0x2d);
        return cs;
    }

    /**
     * Sixteen chars for the DecimalFormat pattern of amountFormat; static because the static block
     * calls it during class initialisation.
     */
    private static char[] amountPatternChars(int i) {
        char[] cs = new char[16];
        cs[1] = (char) (0xffff8045 ^ i);
        cs[15] = (char) (cs[1] ^ 0x1c);
        cs[0] = (char) (cs[15] ^ 0x13);
        cs[3] = (char) (cs[15] ^ 0x13);
        cs[14] = (char) (cs[3] ^ 0x13);
        cs[11] = (char) (cs[0] ^ 0);
        cs[5] = (char) (cs[0] ^ 0xf);
        cs[6] = (char) (cs[5] ^ 0xf);
        cs[10] = (char) (cs[5] ^ 0xf);
        cs[8] = (char) (cs[11] ^ 0);
        cs[2] = (char) (cs[10] ^ 0);
        cs[9] = (char) (cs[10] ^ 0xf);
        cs[7] = (char) (cs[0] ^ 0);
        cs[12] = (char) (cs[8] ^ 0x13);
        cs[13] = (char) (cs[7] ^ 0xd);
        cs[4] = (char) (cs[3] ^ 0);
        return cs;
    }

    /**
     * Seven chars for the status colour used when resultCode is positive.
     */
    private char[] positiveResultColorChars(int i) {
        char[] cs = new char[7];
        cs[2] = (char) (0x27da ^ i);
        cs[6] = (char) (cs[2] ^ 0x56);
        cs[1] = (char) (cs[2] ^ 0);
        cs[5] = (char) (cs[6] ^ 0);
        cs[4] = (char) (cs[6] ^ 6);
        cs[0] = (char) (cs[5] ^ 0x13);
        cs[3] = (char) (cs[5] ^ 6);
        return cs;
    }

    /**
     * Called after addCheque, updateCheque and both delete listeners; empty here so subclasses can
     * override it to react to list changes.
     */
    protected void onChequesChanged() {

    }

    /**
     * Grid adapter for non-completion pages. As an inner class it reads the fragment's
     * columnCount, addClickListener and page type, and calls its setAddButtonVisible, updateTotals
     * and isEditable. It works on a private copy of the list, to which refreshAddButton may append
     * a placeholder cheque that is drawn as an add cell.
     */
    public class EChequeListAdapter extends BaseAdapter {
        /**
         * Private copy set by setCheques; it can be one element longer than the fragment's list
         * when a placeholder was appended.
         */
        private ArrayList<ECheque> cheques;
        private Context context;
        private boolean editable;
        /**
         * Describe the in-grid add cell; addPosition is -1 when there is none.
         */
        private boolean addEnabled;
        private int addPosition;

        /**
         * setCheques runs in the constructor, so building the adapter already computes the add
         * cell and updates the totals.
         */
        public EChequeListAdapter(Context context, ArrayList<ECheque> cheques, boolean editable) {
            this.context = context;
            this.editable = editable;
            setCheques(cheques);
        }

        /**
         * Allows adding while editable with fewer than 8 cheques. On tablets, when the count does
         * not fill the last row, a placeholder ECheque(false) is appended as the add cell and the
         * button below the grid is hidden; when rows are full that button is shown. With 2
         * columns, 3 cheques give 3 % 2 = 1, so the placeholder takes index 3; 4 cheques show the
         * button instead. Phones use only the button below.
         */
        private void refreshAddButton() {
            this.addEnabled = false;
            addPosition = -1;
            if (editable) {
                if (cheques != null) {
                    // setCheques makes a fresh copy before every call here, so placeholders never
                    // pile up and the limit of 8 counts real cheques only.
                    if (cheques.size() < 8) {
                        addEnabled = true;
                    }
                } else {
                    cheques = new ArrayList<ECheque>();
                    addEnabled = true;
                }
            }
            // On tablets with adding disabled, setAddButtonVisible is not called, so the button
            // below keeps whatever visibility it had.
            if (Utils.isTabletDevice(getActivity())) {
                if (addEnabled) {
                    if (getCount() % columnCount != 0) {
                        cheques.add(new ECheque(false));
                        addPosition = cheques.size() - 1;
                        setAddButtonVisible(false);
                    } else {
                        setAddButtonVisible(addEnabled);
                    }
                }
            } else {
                setAddButtonVisible(addEnabled);
            }
        }

        /**
         * Takes effect on the next getView; the add cell is recomputed only when setCheques runs.
         */
        public void setEditable(boolean editable) {
            this.editable = editable;
        }

        /**
         * Includes the placeholder cell when one was appended.
         */
        @Override
        public int getCount() {
            return cheques == null ? 0 : cheques.size();
        }

        public ECheque getCheque(int i) {
            return cheques == null ? null : cheques.get(i);
        }

        @Override
        public Object getItem(int i) {
            return getCheque(i);
        }

        /**
         * Returns 0 for a missing cheque or a cheque without id, so several items can share id 0.
         */
        @Override
        public long getItemId(int i) {
            return getCheque(i) == null || getCheque(i).getId() == null ? 0 : (long) getCheque(i)
                    .getId();
        }

        /**
         * updateTotals works on the fragment's list, not this copy, so the placeholder never
         * enters the counts or totals.
         */
        public void setCheques(ArrayList<ECheque> cheques) {
            this.cheques = new ArrayList<ECheque>();
            if (cheques != null) {
                this.cheques.addAll(cheques);
            }
            refreshAddButton();
            notifyDataSetChanged();
            updateTotals();
        }

        /**
         * Draws cell i. A null or uploading cheque shows the loading animation; the cell at
         * addPosition shows the add button and returns early; other cells follow the
         * createChequeView rules for title, amount, date and errors, without the status colour and
         * reason. A recycled view keeps the visibility its previous cheque left, so each branch
         * sets the parts it relies on.
         */
        @Override
        public View getView(final int i, View view, ViewGroup viewgroup) {
            // A new holder is made on each call but is replaced by the tagged one when the view is
            // recycled.
            ChequeItemViewHolder chequeItemViewHolder = new ChequeItemViewHolder();
            if (view == null) {
                char[] cs = new char[15];
                cs[4] = (char) (0x1259 ^ 0x122c);
                cs[8] = (char) (cs[4] ^ 0x1b);
                cs[12] = (char) (cs[4] ^ 1);
                cs[2] = (char) (cs[12] ^ 0xd);
                cs[5] = (char) (cs[4] ^ 1);
                cs[1] = (char) (cs[2] ^ 0x18);
                cs[14] = (char) (cs[8] ^ 0x1c);
                cs[3] = (char) (cs[12] ^ 0x1b);
                cs[9] = (char) (cs[14] ^ 0x14);
                cs[10] = (char) (cs[3] ^ 3);
                cs[6] = (char) (cs[14] ^ 0x2d);
                cs[11] = (char) (cs[2] ^ 0x18);
                cs[13] = (char) (cs[11] ^ 4);
                cs[7] = (char) (cs[6] ^ 0x36);
                cs[0] = (char) (cs[10] ^ 0);
                // The inflater comes from the adapter's context through getSystemService with a
                // service name built here; attachToRoot false lets the grid add the view itself.
                view = ((LayoutInflater) context.getSystemService(new String(cs).intern()))
                        .inflate(R.layout.list_item_echeque_upload_file, viewgroup, false);
                chequeItemViewHolder.sectionView = view.findViewById(R.id.rl_echeque_item_section);
                chequeItemViewHolder.addButtonView = view.findViewById(R.id.layout_echeque_item_add_button);
                chequeItemViewHolder.mainView = view.findViewById(R.id.rl_echeque_item_main);
                chequeItemViewHolder.loadingView = view.findViewById(R.id.rl_loading_upload_echeque);
                chequeItemViewHolder.iconView = (ImageView) view.findViewById(R.id.iv_loading_echeque_icon);
                chequeItemViewHolder.titleRow = (RelativeLayout) view.findViewById(R.id.rl_echeque_item_title_row);
                chequeItemViewHolder.filenameView = (TextView) view
                        .findViewById(R.id.tv_echeque_filename);
                chequeItemViewHolder.deleteView = view.findViewById(R.id.iv_echeque_delete);
                chequeItemViewHolder.detailView = view.findViewById(R.id.ll_echeque_detail_info);
                chequeItemViewHolder.amountView = (TextView) view.findViewById(R.id.tv_echeque_amount);
                chequeItemViewHolder.dateView = (TextView) view
                        .findViewById(R.id.tv_echeque_deposit_date);
                chequeItemViewHolder.previewButton = (Button) view.findViewById(R.id.btn_preview_echeque);
                chequeItemViewHolder.errorView = (TextView) view.findViewById(R.id.tv_echeque_error_msg);
                chequeItemViewHolder.rejectLayout = (RelativeLayout) view.findViewById(R.id.rl_reject_reason);
                chequeItemViewHolder.rejectView = (TextView) view.findViewById(R.id.tv_reject_reason);
                view.setTag(chequeItemViewHolder);
            } else {
                chequeItemViewHolder = (ChequeItemViewHolder) view.getTag();
            }
            boolean showPreview = true;

            ECheque cheque = getCheque(i);
            // Reset on each bind so a recycled icon has a drawable to start in the loading branch.
            chequeItemViewHolder.iconView.setImageResource(R.drawable.loading_mask_icon_animated);
            if (cheque == null
                    || (cheque.getIsUploading() != null && cheque.getIsUploading())) {
                chequeItemViewHolder.sectionView.setVisibility(View.VISIBLE);
                chequeItemViewHolder.addButtonView.setVisibility(View.GONE);
                chequeItemViewHolder.mainView.setVisibility(View.INVISIBLE);
                chequeItemViewHolder.loadingView.setVisibility(View.VISIBLE);
                final ImageView iconView = chequeItemViewHolder.iconView;
                // Same 20 ms post as in createChequeView, so start() runs after this call returns
                // and the cell is in the grid.
                chequeItemViewHolder.iconView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AnimationDrawable animationDrawable = (AnimationDrawable) iconView
                                .getDrawable();
                        animationDrawable.start();
                    }
                }, 20);
            } else {
                chequeItemViewHolder.mainView.setVisibility(View.VISIBLE);
                chequeItemViewHolder.loadingView.setVisibility(View.INVISIBLE);
                // Reached only when the cheque at addPosition is not null and not uploading; the
                // cell's sections are swapped for the add button, which shares the fragment's file
                // picker listener.
                if (addEnabled && i == addPosition) {
                    chequeItemViewHolder.sectionView.setVisibility(View.GONE);
                    chequeItemViewHolder.addButtonView.setVisibility(View.VISIBLE);
                    chequeItemViewHolder.addButtonView.setOnClickListener(addClickListener);
                    return view;
                }
                chequeItemViewHolder.sectionView.setVisibility(View.VISIBLE);
                chequeItemViewHolder.addButtonView.setVisibility(View.GONE);
                String fileName = cheque.geteChequeFileName() == null ? "".intern()
                        : cheque.geteChequeFileName();
                // Two-char separator between the 1-based index and the file name.
                char[] cs = new char[2];
                cs[0] = (char) (0xffffee99 ^ 0xffffeeb7);
                cs[1] = (char) (cs[0] ^ 0xe);
                chequeItemViewHolder.filenameView
                        .setText((i + 1) + new String(cs).intern() + fileName);
                if (getPageType() == EChequePageType.COMPLETION) {
                    chequeItemViewHolder.titleRow.setBackgroundResource(0);
                }
                // Accepted: VSS SUCCESS and resultCode >= 0. Parse failures show amount 0; a null
                // date is logged and blanked, and an unparsable date leaves the text the recycled
                // view already had.
                if (cheque.getVssResultCode() != null
                        && cheque.getVssResultCode() == ECheque.UploadStatus.SUCCESS.getCode()) {
                    if (cheque.getResultCode() != null && cheque.getResultCode() >= 0) {
                        chequeItemViewHolder.errorView.setVisibility(View.GONE);
                        chequeItemViewHolder.detailView.setVisibility(View.VISIBLE);
                        chequeItemViewHolder.rejectLayout.setVisibility(View.GONE);
                        Double amount = 0.0d;
                        if (cheque.geteChequeAmount() != null) {
                            try {
                                amount = Double.parseDouble(cheque.geteChequeAmount());
                            } catch (NumberFormatException nfe) {
                                amount = 0d;
                            }
                        }

                        chequeItemViewHolder.amountView.setText((cheque
                                .geteChequeCurr() == null ? ""
                                .intern() : cheque.geteChequeCurr())
                                + AmountFormatter.format2(amount));

                        try {
                            if (cheque.geteChequeDate() != null) {
                                chequeItemViewHolder.dateView.setText(
                                        outputDateFormat.format(inputDateFormat.parse(cheque.geteChequeDate()))
                                );
                            } else {
                                char[] cs1 = new char[19];
                                cs1[8] = (char) (0xe2b ^ 0xe4a);
                                cs1[17] = (char) (cs1[8] ^ 0xd);
                                cs1[2] = (char) (cs1[17] ^ 4);
                                cs1[5] = (char) (cs1[2] ^ 0x1d);
                                cs1[3] = (char) (cs1[8] ^ 4);
                                cs1[6] = (char) (cs1[2] ^ 0xd);
                                cs1[10] = (char) (cs1[2] ^ 0xd);
                                cs1[7] = (char) (cs1[3] ^ 0x21);
                                cs1[12] = (char) (cs1[17] ^ 0x51);
                                cs1[13] = (char) (cs1[7] ^ 0x79);
                                cs1[4] = (char) (cs1[17] ^ 0x1d);
                                cs1[9] = (char) (cs1[13] ^ 0x49);
                                cs1[1] = (char) (cs1[10] ^ 0x26);
                                cs1[16] = (char) (cs1[12] ^ 0x48);
                                cs1[14] = (char) (cs1[4] ^ 0x51);
                                cs1[18] = (char) (cs1[3] ^ 9);
                                cs1[11] = (char) (cs1[7] ^ 0x64);
                                cs1[15] = (char) (cs1[17] ^ 2);
                                cs1[0] = (char) (cs1[1] ^ 0x26);
                                Logger2.error(LOG_TAG, new String(cs1).intern());
                                chequeItemViewHolder.dateView.setText("".intern());
                            }
                        } catch (ParseException pe) {
                            // do nothing.
                        }
                    } else {
                        // Rejected with a message: the completion page shows it in the reject
                        // block and hides preview, other pages show it as the error with the
                        // details hidden. Without a message the cell keeps the visibility left by
                        // the layout or a previous bind.
                        if (cheque.getResultMsg() != null) {
                            if (getPageType() == EChequePageType.COMPLETION) {
                                chequeItemViewHolder.errorView.setVisibility(View.GONE);
                                chequeItemViewHolder.detailView.setVisibility(View.VISIBLE);
                                chequeItemViewHolder.rejectLayout.setVisibility(View.VISIBLE);
                                chequeItemViewHolder.rejectView.setText(cheque.getResultMsg());
                                chequeItemViewHolder.previewButton.setVisibility(View.GONE);
                                showPreview = false;
                            } else {
                                chequeItemViewHolder.errorView.setVisibility(View.VISIBLE);
                                chequeItemViewHolder.detailView.setVisibility(View.INVISIBLE);
                                chequeItemViewHolder.errorView.setText(cheque.getResultMsg());
                                showPreview = true;
                            }
                        } else {
                            showPreview = true;
                        }
                    }
                } else {
                    chequeItemViewHolder.errorView.setVisibility(View.VISIBLE);
                    chequeItemViewHolder.detailView.setVisibility(View.INVISIBLE);
                    // As in createChequeView, a missing VSS code is stored on the cheque as
                    // OTHER_ERROR before the lookup, changing the shared object.
                    if (cheque.getVssResultCode() == null) {
                        cheque.setVssResultCode(ECheque.UploadStatus.OTHER_ERROR
                                .getCode());
                    }
                    switch (ECheque.UploadStatus.getByValue(cheque.getVssResultCode())) {
                        case FILE_TOO_LARGE:
                            chequeItemViewHolder.errorView.setText(getString(R.string.uploadEChequeFileTooLargeMsg));
                            break;
                        case UPLOAD_TOO_MANY_TIMES:
                            chequeItemViewHolder.errorView.setText(getString(R.string.uploadEChequeUploadTooManyTimesMsg));
                            break;
                        case VIRUS_DETECTED:
                            chequeItemViewHolder.errorView.setText(getString(R.string.uploadEChequeVirusDetectedMsg));
                            break;
                        case FILE_IS_EMPTY:
                            chequeItemViewHolder.errorView.setText(getString(R.string.uploadEChequeFileIsEmptyMsg));
                            break;
                        case TOO_MANY_FILE_UPLOAD:
                            chequeItemViewHolder.errorView.setText(getString(R.string.uploadEChequeTooManyFileUploadMsg));
                            break;
                        case INVALID_INPUT:
                            chequeItemViewHolder.errorView.setText(getString(R.string.uploadEChequeInvalidInputMsg));
                            break;
                        case DUPLICATED_UPLOAD:
                            chequeItemViewHolder.errorView.setText(getString(R.string.uploadEChequeDuplicateUploadMsg));
                            break;
                        case UPLOADED_FILE_NOT_ZIPPED:
                            chequeItemViewHolder.errorView.setText(getString(R.string.uploadEChequeUploadFileNotZippedMsg));
                            break;
                        case PARAMS_NUM_NOT_LEGITIMATE:
                            chequeItemViewHolder.errorView.setText(getString(R.string.uploadEChequeParamsNumNotLegitimateMsg));
                            break;
                        case SOURCEAPP_NOT_LEGITIMATE:
                            chequeItemViewHolder.errorView.setText(getString(R.string.uploadEChequeSourceAppNotLegitimateMsg));
                            break;
                        case TARGETAPP_NOT_LEGITIMATE:
                            chequeItemViewHolder.errorView.setText(getString(R.string.uploadEChequeTargetAppNotLegitimateMsg));
                            break;
                        case SEQNUMBER_NOT_LEGITIMATE:
                            chequeItemViewHolder.errorView.setText(getString(R.string.uploadEChequeSeqNumNotLegitimateMsg));
                            break;
                        case TOO_MANY_CONCURRENT_USERS:
                            chequeItemViewHolder.errorView.setText(getString(R.string.uploadEChequeTooManyConcurrentUsersMsg));
                            break;
                        case TOKEN_EXPIRED:
                        case TOKEN_FAILED_DECRYPTION:
                            chequeItemViewHolder.errorView.setText(getString(R.string.uploadEChequeTokenExpiredMsg));
                            break;
                        case SPE_ENGINE_ERROR:
                            chequeItemViewHolder.errorView.setText(getString(R.string.uploadEChequeSPEEngineErrorMsg));
                            break;
                        case OTHER_ERROR:
                            chequeItemViewHolder.errorView.setText(getString(R.string.uploadEChequeOtherErrorMsg));
                            break;
                        default:
                            break;
                    }
                }
                // The listener captures this cheque, so a recycled cell gets a fresh listener for
                // its new cheque on each bind.
                if (showPreview) {
                    chequeItemViewHolder.previewButton.setVisibility(View.VISIBLE);
                    chequeItemViewHolder.previewButton
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (cheque.geteChequeImg() != null && !"".intern().equals(cheque.geteChequeImg())) {
                                        if (Utils.isTabletDevice(getActivity())) {
                                            BannerUtil.openImageViewer(getActivity(), ""
                                                    .intern(), cheque.geteChequeImg().getBytes(), true, true);
                                        } else {
                                            BannerUtil.openImageViewer(
                                                    getActivity(),
                                                    ""
                                                            .intern(),
                                                    cheque.geteChequeImg().getBytes(),
                                                    true,
                                                    BitmapBytes.resolveOption(getActivity(), true));
                                        }
                                    }
                                }
                            });
                }

                // Delete removes index i from the fragment's list. The placeholder only ever
                // follows the last real cheque, so a real cell's index is the same in both lists.
                // refreshList then pushes a new copy, recomputing the add cell and totals.
                if (editable) {
                    chequeItemViewHolder.deleteView.setVisibility(View.VISIBLE);
                    chequeItemViewHolder.deleteView
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (EChequeDetailFragment.this.cheques != null) {
                                        EChequeDetailFragment.this.cheques.remove(i);
                                    }
                                    // Editability is re-read from the subclass before the list is
                                    // pushed again.
                                    setEditable(isEditable());
                                    refreshList();
                                    onChequesChanged();
                                }
                            });
                } else {
                    chequeItemViewHolder.deleteView.setVisibility(View.GONE);
                }
            }
            return view;
        }
    }

    /**
     * removePageFragments compares these values; INTRODUCTION has no fragment handled there.
     */
    enum EChequePageType {
        INTRODUCTION(0), INPUT(1), CONFIRMATION(2), COMPLETION(3);

        private final int value;

        EChequePageType(int i) {
            this.value = i;
        }

        public int getValue() {
            return value;
        }
    }

    enum EChequeTabType {
        DEPOSIT, BILL
    }

    /**
     * Argument of setFileTitleMode; see that method for what each mode shows.
     */
    enum FileTitleMode {
        WITH_ICON, NO_COUNT_TEXT, TAB
    }

    /**
     * Values shown by bindSummary. acceptedNo, rejectedNo and totalAmount have getters but no
     * setters here, so without direct field access they stay null and bindSummary shows empty
     * text. status is unboxed by bindSummary, so it must be set before binding.
     */
    protected class EChequeSummary {
        private String merchantType;
        private String merchantName;
        private String demandNoteType;
        private String demandNoteNumber;
        private String demandNoteLabel;
        private String accountNumber;
        private String depositDate;
        private String acceptedNo;
        private String rejectedNo;
        private String totalAmount;
        private String email;
        private Integer status;

        public String getMerchantType() {
            return merchantType;
        }

        public void setMerchantType(String merchantType) {
            this.merchantType = merchantType;
        }

        public String getMerchantName() {
            return merchantName;
        }

        public void setMerchantName(String merchantName) {
            this.merchantName = merchantName;
        }

        public String getDemandNoteType() {
            return demandNoteType;
        }

        public void setDemandNoteType(String demandNoteType) {
            this.demandNoteType = demandNoteType;
        }

        public String getDemandNoteNumber() {
            return demandNoteNumber;
        }

        public void setDemandNoteNumber(String demandNoteNumber) {
            this.demandNoteNumber = demandNoteNumber;
        }

        public String getAccountNumber() {
            return accountNumber;
        }

        public void setAccountNumber(String accountNumber) {
            this.accountNumber = accountNumber;
        }

        public String getDepositDate() {
            return depositDate;
        }

        public void setDepositDate(String depositDate) {
            this.depositDate = depositDate;
        }

        public String getAcceptedNo() {
            return acceptedNo;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getRejectedNo() {
            return rejectedNo;
        }

        public void setDemandNoteLabel(String demandNoteLabel) {
            this.demandNoteLabel = demandNoteLabel;
        }

        public String getTotalAmount() {
            return totalAmount;
        }

        public String getEmail() {
            return email;
        }

        public Integer getStatus() {
            return status;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }

        public String getDemandNoteLabel() {
            return demandNoteLabel;
        }
    }

    /**
     * Views of one grid cell, stored as the cell's tag so a recycled cell skips the findViewById
     * lookups.
     */
    private class ChequeItemViewHolder {
        View sectionView;
        View addButtonView;
        View mainView;
        View loadingView;
        ImageView iconView;
        RelativeLayout titleRow;
        TextView filenameView;
        View deleteView;
        View detailView;
        TextView amountView;
        TextView dateView;
        Button previewButton;
        TextView errorView;
        RelativeLayout rejectLayout;
        TextView rejectView;
    }
}
