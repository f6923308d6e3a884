/*
 * Runs the counter-booking form for one branch: the user picks a service, then a date, then a
 * timeslot, enters a name and mobile number, optionally picks an appellation, completes the
 * captcha and agrees to the terms before submitting. Three background tasks fill the spinners in a
 * cascade: services load on init, a service change starts the date load, and a date change starts
 * the timeslot load, each clearing the spinners below it. Most input changes call
 * updateSubmitState, which enables the submit button only while isFormValid holds. Submitting
 * first verifies the captcha; its success callback starts SubmitBookingTask, which on a non-null
 * result hides this form and shows a confirmation fragment on the back stack. Each task field
 * keeps the latest task of its kind, so starting another one or leaving the form cancels it.
 */
package com.brilalix.com.fragment.queuing;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.brilalix.com.ManagedAsyncTask;
import com.brilalix.com.R;
import com.brilalix.com.adapter.BaseSelectorAdapter;
import com.brilalix.com.customizedviews.CustomSpinner;
import com.brilalix.com.data.BranchData;
import com.brilalix.com.data.QueuingCounterData;
import com.brilalix.com.data.QueuingCustomerData;
import com.brilalix.com.data.QueuingServiceData;
import com.brilalix.com.data.QueuingServiceDateData;
import com.brilalix.com.data.QueuingServiceTimeslotData;
import com.brilalix.com.manager.DataManager;
import com.brilalix.com.util.CaptchaController;
import com.brilalix.com.util.EditTextHelper;
import com.brilalix.com.util.EventTracker;
import com.brilalix.com.util.Logger2;
import com.brilalix.com.util.StepIndicator;
import com.brilalix.com.util.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Fills in the booking base class hooks (labels, layout, queuing type, step 1 of 3) and wires the
 * whole form inside initView; the base class supplies branchData, getHomeActivity and
 * setCopyright.
 */
public class CounterBookingFormFragment extends BookingFormCFragment {

	/**
	 * Log tag passed to every Logger2 call in the spinner listeners.
	 */
	private final static String TAG = "CounterBookingFormFragment";

	/** UI */
	TextView tvBranchName; // Branch Name
	TextView tvBranchAddress; // Branch Address
	TextView tvBookingServicesLabel; // Label: Booking Services
	CustomSpinner spServices; // Spinner: Booking Services
	CheckBox cbBanknoteReservation; // Checkbox: Banknote Reservation
	LinearLayout llBanknoteReservation; // Layout: Banknote reservation
	LinearLayout llBanknoteList; // Layout: Banknote reservation list
	TextView tvAddBanknote; // Add E-Cheque Button
	TextView tvBookingDateLabel; // Label: Booking Date
	TextView tvBookingDateError; // Error: Booking Date
	TextView tvBookingTimeslotLabel; // Label: Booking Timeslot
	TextView tvBookingTimeError; // Error: Booking Timeslot
	TextView tvAppellationLabel; // Label: Appellation
	TextView tvFamilyNameLabel; // Label: Family Name
	TextView tvGivenNameLabel; // Label: Given Name
	TextView tvMobileNumberLabel; // Label: Mobile Number
	TextView tvBookingTncLabel; // Label: Booking TNC
	TextView tvCaptchaValidLabel; // Captcha: valid label
	TextView tvBookingAgree; // Agree message
	CheckBox cbBookingAgree; //  Agree check box
	RadioGroup rgAppellation; // Appellation radio buttons
	CustomSpinner spBookingDate; // Booking date spinner
	Spinner spBookingTimeslot; // Booking timeslot spinner
	TextView tvReset; // Reset button
	TextView tvSubmit; // Submit button
	EditText etFamilyName; // Family name
	EditText etGivenName; // Given name
	EditText etMobileNumber; // Mobile number

	/** Data */
	// Service
	ArrayList<QueuingServiceData> services;
	// Banknote
	ArrayList<QueuingBanknoteListItem> banknoteItems = new ArrayList<QueuingBanknoteListItem>();
	/**
	 * Refilled from three string resources in initView and on every getBanknoteOptions call, so
	 * after either runs it holds exactly those three entries in the current language.
	 */
	ArrayList<String> banknoteOptions = new ArrayList<String>();
	// RadioButton for Appellation
	int[] appellationIds = { R.id.rb_mr, R.id.rb_miss, R.id.rb_mrs, R.id.rb_ms };

	/** RadioGroup Listener */
	RadioGroup.OnCheckedChangeListener appellationListener;

	/** Spinner Listener. */
	AdapterView.OnItemSelectedListener serviceSelectedListener;
	/**
	 * Kept in a field, like serviceSelectedListener, so onRefresh can detach and reattach it
	 * around its own setSelection calls.
	 */
	AdapterView.OnItemSelectedListener dateSelectedListener;

	/** Spinner Adapter */
	BaseSelectorAdapter<QueuingServiceData> serviceAdapter;
	/**
	 * Each set*Adapter call replaces the matching field with a new instance; isFormValid and the
	 * tasks always read whichever instance is current.
	 */
	BaseSelectorAdapter<QueuingServiceDateData> dateAdapter;
	BaseSelectorAdapter<QueuingServiceTimeslotData.TimeslotData> timeslotAdapter;

	/** Step Indicator. */
	StepIndicator stepIndicator;

	/** Captcha */
	CaptchaController captchaController;

	// Set when an appellation has just been checked, so the following click does not uncheck it
	boolean justChecked = true;
	boolean firstLoad = true;

	/** Task */
	ServiceLoadTask serviceTask; // Service
	/**
	 * Each task field holds the last task of that kind; the matching start* method cancels it
	 * before creating a new one.
	 */
	DateLoadTask dateTask; // Service Date
	TimeslotLoadTask timeslotTask; // Service Timeslot
	SubmitBookingTask submitTask; // Submit

	/**
	 * The branch passed here is exposed by the base class as branchData and supplies the branch
	 * id, the localized name and address, and the booking target.
	 */
	public CounterBookingFormFragment(BranchData branchData) {
		super(branchData);
	}

	@Override
	protected String getResetLabel() {
		return getString(R.string.label_reset);
	}

	@Override
	protected String getSubmitLabel() {
		return getString(R.string.label_submit);
	}

	/**
	 * The reset button's listener set in initView calls resetForm directly instead of this hook.
	 */
	@Override
	protected void onResetClicked() {
		// NOP
	}

	@Override
	protected void onSubmitClicked() {
		// NOP
	}

	@Override
	protected void clearFragments() {
		// Cancels each task that has been started; onBack runs this before removing the fragment.
		if (serviceTask != null) {
			serviceTask.cancelTask();
		}

		if (dateTask != null) {
			dateTask.cancelTask();
		}

		if (timeslotTask != null) {
			timeslotTask.cancelTask();
		}

		if (submitTask != null) {
			submitTask.cancelTask();
		}
	}

	/** LifeCycle **/

	@Override
	public void initView() {
		// Views are looked up before any listener is attached, and the calls at the end run in a
		// fixed order: validation rules, captcha load, service load, then resetForm and
		// updateTexts.
		stepIndicator = new StepIndicator((LinearLayout) getView().findViewById(R.id.layout_booking_top), getStepCount(), getCurrentStep());

		tvBranchName = (TextView) getView().findViewById(R.id.tv_branch_name);
		tvBranchAddress = (TextView) getView().findViewById(R.id.tv_branch_address);
		tvBookingServicesLabel = (TextView) getView().findViewById(R.id.tv_booking_services);
		spServices = (CustomSpinner) getView().findViewById(R.id.sp_services);
		// Filled here because addBanknoteItem, called a few lines below, needs these options for
		// its spinner.
		banknoteOptions.clear();
		banknoteOptions.add(getString(R.string.banknote_spinner_test_1));
		banknoteOptions.add(getString(R.string.banknote_spinner_test_2));
		banknoteOptions.add(getString(R.string.banknote_spinner_test_3));
		cbBanknoteReservation = (CheckBox) getView().findViewById(R.id.cb_banknote_reservation);
		llBanknoteReservation = (LinearLayout) getView().findViewById(R.id.ll_banknote_rev);
		llBanknoteList = (LinearLayout) getView().findViewById(R.id.ll_banknote_rev_list);
		tvAddBanknote = (TextView) getView().findViewById(R.id.add_banknote_btn);
		// Requires llBanknoteList, which is bound just above; resetForm later clears and re-adds
		// this default row.
		addBanknoteItem(); // Only one item by default after layout init
		tvBookingDateLabel = (TextView) getView().findViewById(R.id.tv_booking_date);
		tvBookingDateError = (TextView) getView().findViewById(R.id.tv_booking_date_error);
		// Starts hidden; while it is visible isFormValid returns false, so showing it blocks
		// submission.
		tvBookingDateError.setVisibility(View.GONE);
		tvBookingTimeslotLabel = (TextView) getView().findViewById(R.id.tv_booking_timeslot);
		tvBookingTimeError = (TextView) getView().findViewById(R.id.tv_booking_time_error);
		// Shown only by setTimeslotAdapter when a chosen date has no timeslots.
		tvBookingTimeError.setVisibility(View.GONE);
		tvAppellationLabel = (TextView) getView().findViewById(R.id.tv_label_appellation);
		tvFamilyNameLabel = (TextView) getView().findViewById(R.id.tv_label_family_name);
		tvGivenNameLabel = (TextView) getView().findViewById(R.id.tv_label_given_name);
		tvMobileNumberLabel = (TextView) getView().findViewById(R.id.tv_label_mobile_number);
		tvBookingTncLabel = (TextView) getView().findViewById(R.id.tv_label_booking_tnc);
		tvCaptchaValidLabel = (TextView) getView().findViewById(R.id.tv_captcha_valid_label);

		// The captcha's own terms line is hidden; the agreement text set up in updateTexts covers
		// the terms instead.
		getView().findViewById(R.id.tv_captcha_tnc).setVisibility(View.GONE);
		tvBookingAgree = (TextView) getView().findViewById(R.id.tv_booking_agree);
		cbBookingAgree = (CheckBox) getView().findViewById(R.id.cb_booking_agree);
		rgAppellation = (RadioGroup) getView().findViewById(R.id.rg_appelation);
		spBookingDate = (CustomSpinner) getView().findViewById(R.id.sp_booking_date);
		spBookingTimeslot = (Spinner) getView().findViewById(R.id.sp_booking_timeslot);
		tvReset = (TextView) getView().findViewById(R.id.tv_booking_reset);
		tvSubmit = (TextView) getView().findViewById(R.id.tv_booking_submit);
		etFamilyName = (EditText) getView().findViewById(R.id.et_family_name);
		etGivenName = (EditText) getView().findViewById(R.id.et_given_name);
		etMobileNumber = (EditText) getView().findViewById(R.id.et_mobile_number);

		// Captcha success is the only place startSubmit is called; failure does nothing here, and
		// any change in captcha input completeness re-runs the submit-button check.
		captchaController = new CaptchaController(getActivity(), getView()) {
			@Override
			protected void onVerifySuccess() {
				startSubmit();
			}

			@Override
			protected void onVerifyFailure() {
			}

			@Override
			protected void onInputValidityChanged(boolean inputComplete) {
				updateSubmitState();
			}
		};

		appellationListener = new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Android checks a RadioButton before calling its click listener, so this runs
				// first: it detaches itself while clearing and re-checking so those calls do not
				// re-enter it, then sets justChecked so the click listener that follows leaves the
				// new check alone.
				if (((RadioButton) group.findViewById(checkedId)) != null) {
					rgAppellation.setOnCheckedChangeListener(null);
					rgAppellation.clearCheck();
					rgAppellation.check(checkedId);
					justChecked = true;
					rgAppellation.setOnCheckedChangeListener(this);
				}
			}
		};
		rgAppellation.setOnCheckedChangeListener(appellationListener);

		// Text edits alone do not re-run validation; only losing focus on a name or mobile field
		// does.
		View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus && ((EditText) v).getText() != null) {
					// Lost focus
					updateSubmitState();
				}
			}
		};
		etFamilyName.setOnFocusChangeListener(focusListener);
		etGivenName.setOnFocusChangeListener(focusListener);
		etMobileNumber.setOnFocusChangeListener(focusListener);

		// lastSelected starts null, so the first selection callback only records the current title
		// and starts no date load. After that, a different non-null title at a position above 0
		// starts the date load, and position 0 or an empty title clears the date and timeslot
		// spinners. For example, with lastSelected holding the leading title, picking position 2
		// starts startDateLoad and stores that title. The adapter items are cast to String titles.
		serviceSelectedListener = new AdapterView.OnItemSelectedListener() {
			private String lastSelected;
			@Override
			public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
				try {
					if (lastSelected == null) {
						lastSelected = (String) spServices.getAdapter().getItem(position);
					} else {
						try {
							// A repeated selection of the same title falls to the else branch, so
							// re-selecting a service never reloads its dates.
							if (spServices.getAdapter().getItem(position) != null && !lastSelected.equals(spServices.getAdapter().getItem(position))) {
								if (position != 0
										&& (!"".intern().equals(spServices.getAdapter().getItem(position)))) {
									// DateLoadTask.prepare empties the date spinner first, so a
									// stale date cannot stay selected for the new service.
									startDateLoad();
								} else {
									// Show 1st option
									setDateAdapter(null, null);
									setTimeslotAdapter(null, null);
								}
								lastSelected = (String) spServices.getAdapter().getItem(position);
							} else {
								// Same title as before: only a fixed debug message followed by
								// lastSelected is logged, and the dates are left as they are.
								char[] cs = new char[42];
								cs[25] = (char) (0x1aab ^ 0x1adf);
								cs[29] = (char) (cs[25] ^ 7);
								cs[34] = (char) (cs[29] ^ 0x1c);
								cs[21] = (char) (cs[29] ^ 0x1a);
								cs[4] = (char) (cs[25] ^ 0x1d);
								cs[23] = (char) (cs[34] ^ 8);
								cs[27] = (char) (cs[25] ^ 0x11);
								cs[31] = (char) (cs[4] ^ 4);
								cs[11] = (char) (cs[31] ^ 3);
								cs[39] = (char) (cs[25] ^ 0);
								cs[13] = (char) (cs[4] ^ 0x1b);
								cs[35] = (char) (cs[11] ^ 0xc);
								cs[3] = (char) (cs[29] ^ 5);
								cs[40] = (char) (cs[35] ^ 0x4f);
								cs[9] = (char) (cs[35] ^ 0xb);
								cs[19] = (char) (cs[4] ^ 0xa);
								cs[36] = (char) (cs[21] ^ 3);
								cs[38] = (char) (cs[27] ^ 6);
								cs[5] = (char) (cs[4] ^ 0xa);
								cs[32] = (char) (cs[19] ^ 6);
								cs[6] = (char) (cs[39] ^ 0x11);
								cs[20] = (char) (cs[19] ^ 0x17);
								cs[0] = (char) (cs[9] ^ 0x3a);
								cs[2] = (char) (cs[13] ^ 0);
								cs[8] = (char) (cs[3] ^ 6);
								cs[33] = (char) (cs[29] ^ 0x53);
								cs[28] = (char) (cs[8] ^ 0x50);
								cs[37] = (char) (cs[40] ^ 0x48);
								cs[24] = (char) (cs[37] ^ 0x45);
								cs[10] = (char) (cs[37] ^ 0xb);
								cs[16] = (char) (cs[8] ^ 0x15);
								cs[1] = (char) (cs[33] ^ 0x45);
								cs[26] = (char) (cs[37] ^ 0xd);
								cs[18] = (char) (cs[11] ^ 0xb);
								cs[22] = (char) (cs[8] ^ 0x1e);
								cs[12] = (char) (cs[31] ^ 8);
								cs[17] = (char) (cs[2] ^ 0x1e);
								cs[14] = (char) (cs[11] ^ 0x4e);
								cs[15] = (char) (cs[38] ^ 0x10);
								cs[41] = (char) (cs[24] ^ 0x1e);
								cs[7] = (char) (cs[15] ^ 0x20);
								cs[30] = (char) (cs[22] ^ 0xf);
								Logger2.d(TAG, new String(cs).intern() + lastSelected);
							}
						} catch(Exception e){
							// NOP
						}
					}
					// Runs after every selection, including the first recording-only one, so the
					// submit button follows the new spinner state; any exception is swallowed by
					// the outer catch.
					updateSubmitState();
				} catch (Exception e) {
					// NOP
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				// Only logs a fixed message; the adapters below are left as they are.
				char[] cs = new char[33];
				cs[18] = (char) (0xffffd456 ^ 0xffffd418);
				cs[2] = (char) (cs[18] ^ 0x3c);
				cs[8] = (char) (cs[18] ^ 0x3e);
				cs[5] = (char) (cs[18] ^ 0x2d);
				cs[7] = (char) (cs[2] ^ 0x21);
				cs[24] = (char) (cs[8] ^ 0x17);
				cs[22] = (char) (cs[18] ^ 0x27);
				cs[32] = (char) (cs[24] ^ 3);
				cs[14] = (char) (cs[18] ^ 0x74);
				cs[3] = (char) (cs[22] ^ 0x1f);
				cs[25] = (char) (cs[3] ^ 0x25);
				cs[21] = (char) (cs[8] ^ 0x18);
				cs[12] = (char) (cs[3] ^ 0x13);
				cs[27] = (char) (cs[21] ^ 4);
				cs[23] = (char) (cs[5] ^ 0xd);
				cs[19] = (char) (cs[18] ^ 0x21);
				cs[20] = (char) (cs[21] ^ 0x1c);
				cs[26] = (char) (cs[3] ^ 0x13);
				cs[6] = (char) (cs[23] ^ 0xb);
				cs[31] = (char) (cs[14] ^ 0x5f);
				cs[13] = (char) (cs[7] ^ 0x21);
				cs[30] = (char) (cs[19] ^ 0x1b);
				cs[1] = (char) (cs[13] ^ 0x17);
				cs[16] = (char) (cs[21] ^ 7);
				cs[28] = (char) (cs[18] ^ 0x2b);
				cs[4] = (char) (cs[27] ^ 5);
				cs[29] = (char) (cs[27] ^ 0xf);
				cs[9] = (char) (cs[19] ^ 6);
				cs[15] = (char) (cs[26] ^ 0x45);
				cs[17] = (char) (cs[28] ^ 0xb);
				cs[11] = (char) (cs[23] ^ 0);
				cs[0] = (char) (cs[5] ^ 0x30);
				cs[10] = (char) (cs[14] ^ 0x54);
				Logger2.d(TAG, new String(cs).intern());
			}
		};
		spServices.setOnItemSelectedListener(serviceSelectedListener);

		// Same guard pattern as the service listener: the first callback only records the title, a
		// different title at a position above 0 loads timeslots, and position 0 or an empty title
		// clears them.
		dateSelectedListener = new AdapterView.OnItemSelectedListener() {
			private String lastSelected;
			@Override
			public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
				try {
					if (lastSelected == null) {
						lastSelected = (String) spBookingDate.getAdapter().getItem(position);
					} else {
						try {
							if (spBookingDate.getAdapter().getItem(position) != null && !lastSelected.equals(spBookingDate.getAdapter().getItem(position))) {
								if (position != 0
										&& (!"".intern().equals(spBookingDate.getAdapter().getItem(position)))) {
									// Before loading timeslots, a tracking event is recorded with
									// the branch id and two fixed strings built here.
									char[] cs1 = new char[14];
									cs1[5] = (char) (0x67db ^ 0x6795);
									cs1[2] = (char) (cs1[5] ^ 1);
									cs1[9] = (char) (cs1[5] ^ 0x1b);
									cs1[13] = (char) (cs1[2] ^ 0x1d);
									cs1[8] = (char) (cs1[2] ^ 0);
									cs1[4] = (char) (cs1[2] ^ 6);
									cs1[3] = (char) (cs1[13] ^ 0x19);
									cs1[0] = (char) (cs1[8] ^ 0xd);
									cs1[7] = (char) (cs1[2] ^ 0xc);
									cs1[12] = (char) (cs1[7] ^ 6);
									cs1[11] = (char) (cs1[4] ^ 0x1d);
									cs1[10] = (char) (cs1[2] ^ 1);
									cs1[1] = (char) (cs1[0] ^ 0xd);
									cs1[6] = (char) (cs1[13] ^ 0x15);
									String eventName = new String(cs1).intern();
									String branchId = "".intern() + branchData.getBocbranchid();
									char[] cs3 = new char[10];
									cs3[8] = (char) (0xffffd583 ^ 0xffffd5f7);
									cs3[6] = (char) (cs3[8] ^ 0x30);
									cs3[7] = (char) (cs3[8] ^ 0x15);
									cs3[2] = (char) (cs3[6] ^ 0x28);
									cs3[9] = (char) (cs3[7] ^ 4);
									cs3[3] = (char) (cs3[9] ^ 0);
									cs3[5] = (char) (cs3[2] ^ 0x18);
									cs3[4] = (char) (cs3[2] ^ 0xf);
									cs3[0] = (char) (cs3[4] ^ 0x30);
									cs3[1] = (char) (cs3[7] ^ 4);
									EventTracker.trackEvent(eventName, branchId, new String(cs3).intern());
									// The current timeslot adapter stays in place until the task's
									// onPostExecute replaces it or clears it.
									startTimeslotLoad();
								} else {
									// With the date back on its leading item, setTimeslotAdapter
									// shows no warning, because that check needs a date position
									// other than 0.
									setTimeslotAdapter(null, null);
								}
								lastSelected = (String) spBookingDate.getAdapter().getItem(position);
							} else {
								// Same title as before: only logs a fixed message with
								// lastSelected.
								char[] cs = new char[39];
								cs[34] = (char) (0xffffae09 ^ 0xffffae6c);
								cs[35] = (char) (cs[34] ^ 6);
								cs[22] = (char) (cs[34] ^ 0x11);
								cs[21] = (char) (cs[22] ^ 0x54);
								cs[20] = (char) (cs[35] ^ 4);
								cs[37] = (char) (cs[21] ^ 0xd);
								cs[3] = (char) (cs[21] ^ 0x45);
								cs[0] = (char) (cs[20] ^ 0x23);
								cs[2] = (char) (cs[0] ^ 0x30);
								cs[27] = (char) (cs[35] ^ 2);
								cs[1] = (char) (cs[34] ^ 4);
								cs[13] = (char) (cs[35] ^ 6);
								cs[7] = (char) (cs[1] ^ 0xf);
								cs[14] = (char) (cs[2] ^ 0x18);
								cs[9] = (char) (cs[21] ^ 0x45);
								cs[30] = (char) (cs[0] ^ 0x64);
								cs[5] = (char) (cs[37] ^ 0x5d);
								cs[23] = (char) (cs[0] ^ 0x2c);
								cs[25] = (char) (cs[14] ^ 0x4c);
								cs[36] = (char) (cs[25] ^ 0x54);
								cs[32] = (char) (cs[14] ^ 0xe);
								cs[26] = (char) (cs[14] ^ 0x1f);
								cs[6] = (char) (cs[25] ^ 0x49);
								cs[10] = (char) (cs[6] ^ 0x1b);
								cs[38] = (char) (cs[20] ^ 0x59);
								cs[28] = (char) (cs[9] ^ 8);
								cs[16] = (char) (cs[23] ^ 0xb);
								cs[33] = (char) (cs[37] ^ 0x47);
								cs[4] = (char) (cs[35] ^ 0x30);
								cs[19] = (char) (cs[13] ^ 0xb);
								cs[15] = (char) (cs[26] ^ 0x16);
								cs[12] = (char) (cs[30] ^ 0x53);
								cs[17] = (char) (cs[33] ^ 0x1e);
								cs[11] = (char) (cs[12] ^ 0x53);
								cs[31] = (char) (cs[11] ^ 0x4f);
								cs[24] = (char) (cs[0] ^ 0x21);
								cs[8] = (char) (cs[16] ^ 0xd);
								cs[18] = (char) (cs[15] ^ 0xc);
								cs[29] = (char) (cs[0] ^ 0x21);
								Logger2.d(TAG, new String(cs).intern() + lastSelected);
							}
						} catch(Exception e){
							// NOP
						}
					}
					updateSubmitState();
				} catch (Exception e) {
					// NOP
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				char[] cs = new char[30];
				cs[26] = (char) (0x5894 ^ 0x58f7);
				cs[15] = (char) (cs[26] ^ 0x2d);
				cs[25] = (char) (cs[26] ^ 6);
				cs[1] = (char) (cs[15] ^ 0x2f);
				cs[11] = (char) (cs[25] ^ 0x5f);
				cs[0] = (char) (cs[15] ^ 0xa);
				cs[16] = (char) (cs[11] ^ 0x55);
				cs[21] = (char) (cs[15] ^ 0x29);
				cs[2] = (char) (cs[11] ^ 0x4e);
				cs[4] = (char) (cs[21] ^ 0x34);
				cs[5] = (char) (cs[15] ^ 0x3e);
				cs[3] = (char) (cs[15] ^ 0x2b);
				cs[10] = (char) (cs[1] ^ 0x13);
				cs[24] = (char) (cs[15] ^ 0x22);
				cs[19] = (char) (cs[25] ^ 0xc);
				cs[22] = (char) (cs[25] ^ 0x36);
				cs[9] = (char) (cs[25] ^ 0);
				cs[8] = (char) (cs[3] ^ 0xb);
				cs[13] = (char) (cs[0] ^ 0x2b);
				cs[7] = (char) (cs[19] ^ 7);
				cs[27] = (char) (cs[22] ^ 0x27);
				cs[12] = (char) (cs[21] ^ 0x47);
				cs[17] = (char) (cs[0] ^ 0x30);
				cs[20] = (char) (cs[16] ^ 1);
				cs[14] = (char) (cs[27] ^ 0x1a);
				cs[23] = (char) (cs[0] ^ 0x21);
				cs[6] = (char) (cs[13] ^ 6);
				cs[28] = (char) (cs[4] ^ 0x36);
				cs[18] = (char) (cs[13] ^ 7);
				cs[29] = (char) (cs[1] ^ 5);
				Logger2.d(TAG, new String(cs).intern());
			}
		};
		spBookingDate.setOnItemSelectedListener(dateSelectedListener);

		// Nothing depends on the timeslot, so a change only re-runs the submit-button check.
		spBookingTimeslot.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
				updateSubmitState();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				// Only logs a fixed message.
				char[] cs = new char[34];
				cs[15] = (char) (0xffffd2bf ^ 0xffffd285);
				cs[6] = (char) (cs[15] ^ 0x55);
				cs[2] = (char) (cs[15] ^ 0x57);
				cs[8] = (char) (cs[15] ^ 0x69);
				cs[4] = (char) (cs[8] ^ 0x20);
				cs[17] = (char) (cs[6] ^ 0);
				cs[20] = (char) (cs[2] ^ 2);
				cs[33] = (char) (cs[20] ^ 0xb);
				cs[3] = (char) (cs[33] ^ 1);
				cs[0] = (char) (cs[6] ^ 0x3b);
				cs[7] = (char) (cs[17] ^ 0x1b);
				cs[25] = (char) (cs[0] ^ 0x33);
				cs[13] = (char) (cs[7] ^ 0x11);
				cs[28] = (char) (cs[3] ^ 9);
				cs[32] = (char) (cs[4] ^ 0x16);
				cs[26] = (char) (cs[4] ^ 0x20);
				cs[18] = (char) (cs[28] ^ 2);
				cs[31] = (char) (cs[6] ^ 0x1b);
				cs[19] = (char) (cs[2] ^ 0x23);
				cs[5] = (char) (cs[15] ^ 0x56);
				cs[27] = (char) (cs[8] ^ 0x36);
				cs[14] = (char) (cs[31] ^ 6);
				cs[30] = (char) (cs[31] ^ 0x17);
				cs[16] = (char) (cs[15] ^ 0x1a);
				cs[12] = (char) (cs[15] ^ 0x54);
				cs[21] = (char) (cs[16] ^ 0x54);
				cs[22] = (char) (cs[20] ^ 7);
				cs[10] = (char) (cs[20] ^ 6);
				cs[11] = (char) (cs[10] ^ 7);
				cs[29] = (char) (cs[14] ^ 0x17);
				cs[9] = (char) (cs[27] ^ 0x15);
				cs[23] = (char) (cs[33] ^ 0xd);
				cs[24] = (char) (cs[33] ^ 0xa);
				cs[1] = (char) (cs[5] ^ 5);
				Logger2.d(TAG, new String(cs).intern());
			}
		});

		// Buttons not found in the group are skipped, so only appellations present in the layout
		// get the toggle-off behaviour.
		for (int resId : appellationIds) {
			RadioButton rb = (RadioButton) rgAppellation.findViewById(resId);
			if (rb != null) {
				rb.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							// After a fresh check, appellationListener has set justChecked, so
							// this click only resets the flag. Clicking a button that is already
							// checked fires no check change, the flag stays false, and the group
							// is cleared, which makes the appellation optional and deselectable.
							if (justChecked) {
								justChecked = false;
							} else {
								// Clicking the already checked appellation unchecks it
								rgAppellation.setOnCheckedChangeListener(null);
								rgAppellation.clearCheck();
								rgAppellation.setOnCheckedChangeListener(appellationListener);
							}
						} catch (Exception e) {
							// NOP
						}
					}
				});
			}
		}

		// Only toggles the banknote section's visibility; isFormValid does not look at the
		// banknote rows.
		cbBanknoteReservation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					llBanknoteReservation.setVisibility(View.VISIBLE);
				} else {
					llBanknoteReservation.setVisibility(View.GONE);
				}
			}
		});

		tvAddBanknote.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addBanknoteItem();
			}
		});

		tvReset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				resetForm();
			}
		});

		// The tracking event is recorded on every tap, even when the form is invalid and nothing
		// is submitted.
		tvSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				char[] cs = new char[14];
				cs[3] = (char) (0xffff88f9 ^ 0xffff88b2);
				cs[7] = (char) (cs[3] ^ 8);
				cs[13] = (char) (cs[7] ^ 0x11);
				cs[2] = (char) (cs[7] ^ 0xc);
				cs[11] = (char) (cs[3] ^ 0x1f);
				cs[10] = (char) (cs[2] ^ 1);
				cs[5] = (char) (cs[13] ^ 0x1c);
				cs[1] = (char) (cs[5] ^ 1);
				cs[6] = (char) (cs[13] ^ 0x15);
				cs[9] = (char) (cs[5] ^ 0x1b);
				cs[8] = (char) (cs[5] ^ 1);
				cs[0] = (char) (cs[6] ^ 5);
				cs[4] = (char) (cs[8] ^ 6);
				cs[12] = (char) (cs[9] ^ 0x10);
				String eventName = new String(cs).intern();
				String branchId = "".intern() + branchData.getBocbranchid();
				char[] cs2 = new char[6];
				cs2[1] = (char) (0xffffa64e ^ 0xffffa63b);
				cs2[4] = (char) (cs2[1] ^ 0x1c);
				cs2[3] = (char) (cs2[1] ^ 0x18);
				cs2[5] = (char) (cs2[4] ^ 0x1d);
				cs2[0] = (char) (cs2[5] ^ 0x27);
				cs2[2] = (char) (cs2[0] ^ 0x31);
				EventTracker.trackEvent(eventName, branchId, new String(cs2).intern());

				// Submission goes only through captcha verification; onVerifySuccess then calls
				// startSubmit.
				if (isFormValid() && captchaController != null) {
					captchaController.verifyCaptcha();
				}
			}
		});

		// Ticking or unticking the agreement is one of the conditions isFormValid checks.
		cbBookingAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				updateSubmitState();
			}
		});

		setupValidation();
		if (captchaController != null) {
			// Fetches a captcha for the fresh form; onShow fetches another each time the fragment
			// is shown again.
			captchaController.loadCaptcha();
		}

		// The task runs in the background, so resetForm just below may still see services as null
		// and install an empty service adapter; ServiceLoadTask.onPostExecute replaces it when
		// results arrive.
		startServiceLoad();
		resetForm();
		updateTexts();

		getHomeActivity().setTitle(R.string.label_make_appointment);

		getHomeActivity().refreshActionBar();
		getHomeActivity().refreshOptionsMenu();
	}

	/**
	 * Returns every input to its starting state: empty text fields and captcha, agreement
	 * unticked, submit disabled, a single banknote row, no appellation, service spinner on its
	 * first item or empty, and empty date and timeslot spinners.
	 */
	private void resetForm() {
		// Clear inputs
		etFamilyName.setText("".intern());
		etGivenName.setText("".intern());
		etMobileNumber.setText("".intern());

		// Captcha
		captchaController.clearInput();

		// Checkbox
		cbBookingAgree.setChecked(false);
		// Set directly rather than through updateSubmitState, because validation would also fail
		// on the now-empty fields.
		tvSubmit.setEnabled(false);

		// Banknote items
		banknoteItems.clear();
		// List entries and views are both removed so banknoteItems matches the layout;
		// addBanknoteItem then adds back the one default row with its delete button hidden.
		llBanknoteList.removeAllViews();
		addBanknoteItem();
		cbBanknoteReservation.setChecked(false);

		// Init Appellation RadioGroup
		rgAppellation.setOnCheckedChangeListener(null);
		rgAppellation.clearCheck();
		rgAppellation.setOnCheckedChangeListener(appellationListener);

		if (services == null) {
			setServiceAdapter(null, null);
		} else {
			// Selecting position 0 makes the service listener clear dates only when the title
			// differs from its lastSelected; the two calls below clear dates and timeslots in
			// either case.
			if (spServices != null && spServices.getCount() > 0) {
				try {
					spServices.setSelection(0);
				} catch (Exception ex) {
					setServiceAdapter(null, null);
				}
			} else {
				setServiceAdapter(null, null);
			}
		}

		setDateAdapter(null, null);
		setTimeslotAdapter(null, null);
	}

	/**
	 * Called from listeners, the captcha callback and focus changes, so the button always reflects
	 * the last check that ran.
	 */
	private void updateSubmitState() {
		tvSubmit.setEnabled(isFormValid());
	}

	/**
	 * Family and given names share the same rule flags, a one-character extra string and a
	 * 70-character limit; the mobile number uses different flags, no extra string and a
	 * 30-character limit.
	 */
	private void setupValidation() {
		// Family name
		char[] cs = { (char) (0xffff9a12 ^ 0xffff9a32) };
		EditTextHelper.setInputRules(etFamilyName, true, true, false, new String(cs).intern());
		EditTextHelper.setMaxLength(etFamilyName, 70, true, null);

		// Given name
		char[] cs1 = { (char) (0x5ce3 ^ 0x5cc3) };
		EditTextHelper.setInputRules(etGivenName, true, true, false, new String(cs1).intern());
		EditTextHelper.setMaxLength(etGivenName, 70, true, null);

		// Mobile number
		EditTextHelper.setInputRules(etMobileNumber, false, false, true, null);
		EditTextHelper.setMaxLength(etMobileNumber, 30, false, null);
	}

	/**
	 * Returns true only when the three text fields are non-empty, no spinner sits on its leading
	 * please-select title, the captcha input is complete, the agreement is ticked and the date
	 * error is hidden. Appellation and banknote rows are not checked. A null adapter passes its
	 * spinner test, and any exception gives false. For example, with all fields filled but the
	 * service spinner still showing its leading title, the selected title equals
	 * getPleaseSelectText and the result is false.
	 */
	private boolean isFormValid() {
		boolean isValid = false;

		try {
			if (!(etFamilyName.getText().toString().equals("".intern())
					|| etGivenName.getText().toString().equals("".intern()) || etMobileNumber.getText().toString().equals("".intern()))) {

				// Comparing against getPleaseSelectText catches a spinner still on its leading item. For
				// example, no service picked means the selected title equals the first title, so
				// the form is invalid.
				if ((serviceAdapter == null || !serviceAdapter.getPleaseSelectText().equals(getSelectedService()))
						&& (dateAdapter == null || !dateAdapter.getPleaseSelectText().equals(getSelectedDate()))
						&& (timeslotAdapter == null || !timeslotAdapter.getPleaseSelectText().equals(getSelectedTimeslot()))) {

					// The empty branches only name the failing condition; isValid stays false in
					// each.
					if (!captchaController.isInputComplete()) {
						// Captcha is incomplete
					} else if (!cbBookingAgree.isChecked()) {
						// Agree is not checked
					} else if (tvBookingDateError.getVisibility() == View.VISIBLE) {
						// Date error
					} else {
						isValid = true;
					}
				}
			}
		} catch (Exception ex) {
			isValid = false;
		}

		return isValid;
	}

	/** Getters. */
	private String getSelectedAppellation() {
		for (int resId : appellationIds) {
			RadioButton rb = (RadioButton) rgAppellation.findViewById(resId);
			if (rb != null && rb.isChecked()) {
				return rb.getText().toString();
			}
		}
		return "".intern();
	}

	/**
	 * Each of these text getters falls back to an empty string when the view or its text is null.
	 */
	private String getFamilyName() {
		return etFamilyName != null && etFamilyName.getText() != null ? etFamilyName.getText().toString() : "".intern();
	}

	private String getGivenName() {
		return etGivenName != null && etGivenName.getText() != null ? etGivenName.getText().toString() : "".intern();
	}

	private String getMobileNumber() {
		return etMobileNumber != null && etMobileNumber.getText() != null ? etMobileNumber.getText().toString() : "".intern();
	}

	/**
	 * Returns an empty string in every case, so the booking request carries no country code.
	 */
	private String getMobileCountryCode() {
		return "".intern();
	}

	private int getServiceSelectedPosition() {
		return spServices.getSelectedItemPosition();
	}

	private int getDateSelectedPosition() {
		return spBookingDate.getSelectedItemPosition();
	}

	private int getTimeslotSelectedPosition() {
		return spBookingTimeslot.getSelectedItemPosition();
	}

	/**
	 * Reads the title at the selected position; any exception, such as a missing adapter or an
	 * item that is not a String, gives an empty string.
	 */
	private String getSelectedService() {
		try {
			return (String) spServices.getAdapter().getItem(spServices.getSelectedItemPosition());
		} catch (Exception ex) {
			return "".intern();
		}
	}

	private String getSelectedDate() {
		try {
			return (String) spBookingDate.getAdapter().getItem(spBookingDate.getSelectedItemPosition());
		} catch (Exception ex) {
			return "".intern();
		}
	}

	private String getSelectedTimeslot() {
		try {
			return (String) spBookingTimeslot.getAdapter().getItem(spBookingTimeslot.getSelectedItemPosition());
		} catch (Exception ex) {
			return "".intern();
		}
	}

	/**
	 * Picks each service's name for the current language: English, then Simplified Chinese,
	 * otherwise Traditional Chinese. A service whose getter throws is left out. Returns null while
	 * services are not loaded, which onRefresh passes on to setTitles.
	 */
	private List<String> getServiceNames() {
		if (services != null) {
			List<String> serviceNames = new ArrayList<String>();

			for (QueuingServiceData service : services) {
				try {
					if (Utils.isEnglish()) {
						serviceNames.add(service.getServiceNameEn());
					} else if (Utils.isSimplifiedChinese()) {
						serviceNames.add(service.getServiceNameSc());
					} else {
						serviceNames.add(service.getServiceNameTc());
					}
				} catch (Exception ex) {
				}
			}

			return serviceNames;
		} else {
			return null;
		}
	}

	/**
	 * Reloads the options from resources on every call and returns a copy, so each caller gets its
	 * own list in the current language; onRefresh relies on this to retitle existing rows.
	 */
	private List<String> getBanknoteOptions() {
		if (banknoteOptions != null) {
			banknoteOptions.clear();
			banknoteOptions.add(getString(R.string.banknote_spinner_test_1));
			banknoteOptions.add(getString(R.string.banknote_spinner_test_2));
			banknoteOptions.add(getString(R.string.banknote_spinner_test_3));
			return new ArrayList<String>(banknoteOptions);
		} else {
			return null;
		}
	}

	/**
	 * The new row goes into both banknoteItems and the layout; only the row at index 0 of
	 * banknoteItems has its delete button hidden.
	 */
	private void addBanknoteItem() {
		final QueuingBanknoteListItem qbli = new QueuingBanknoteListItem(getHomeActivity());
		banknoteItems.add(qbli);
		llBanknoteList.addView(qbli);

		// Hide first delete button
		if (banknoteItems.indexOf(qbli) == 0) {
			qbli.setDelBtnVisibility(false);
		}

		// getBanknoteOptions is called twice, so the two arguments are separate lists.
		qbli.setupSpinner(getHomeActivity(), getBanknoteOptions(), getBanknoteOptions());
		qbli.setDelBtnOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				removeBanknoteItem(qbli);
			}
		});
	}

	private void removeBanknoteItem(QueuingBanknoteListItem qbli) {
		llBanknoteList.removeView(qbli);
	}

	/** Task. */
	class ServiceLoadTask extends ManagedAsyncTask<Void, Void, List<QueuingServiceData>> {
		public ServiceLoadTask(Context context) {
			super(context, DataManager.TASK_GET_SERVICES);
		}

		@Override
		protected List<QueuingServiceData> compute(Void... params) throws IOException {
			return DataManager.getInstance().getQueuingServices();
		}

		@Override
		protected void onPostExecute(List<QueuingServiceData> result) {
			// A null or empty result leaves services and the current service adapter unchanged.
			if (result != null && result.size() > 0) {
				services = new ArrayList<QueuingServiceData>();
				services.addAll(result);
				setServiceAdapter(getServiceNames(), services);
			}
		}
	}

	/**
	 * Loads the dates available for the selected service at this branch.
	 */
	class DateLoadTask extends ManagedAsyncTask<Void, Void, List<QueuingServiceDateData>> {
		public DateLoadTask(Context context) {
			super(context, DataManager.TASK_GET_DATES);
		}

		@Override
		protected void prepare() {
			// Runs before the background work, so the date spinner is empty while the load is in
			// progress and stays empty if it fails.
			setDateAdapter(null, null);
		}

		@Override
		protected List<QueuingServiceDateData> doInBackground(Void... params) {
			List<QueuingServiceDateData> result = null;

			try {
				List<String> serviceIds = new ArrayList<String>();
				// Sends a one-element id list for the selected service; any failure, such as no
				// value at that position, leaves result null.
				serviceIds.add(serviceAdapter.getValue(getServiceSelectedPosition()).getServiceId());
				result = DataManager.getInstance().getQueuingServiceDates("".intern() + branchData.getBocbranchid(), serviceIds);
			} catch (Exception ex) {
				// NOP
			}

			return result;
		}

		@Override
		protected void onPostExecute(List<QueuingServiceDateData> result) {

			// A null or empty result keeps the empty adapter installed in prepare; the date error
			// is hidden in every case.
			if (result != null && result.size() > 0) {
				List<String> dateTexts = new ArrayList<String>();
				for (QueuingServiceDateData data : result) {
					try {
						// Dates whose format conversion throws are skipped.
						dateTexts.add(QueuingCounterData.convertDateFormat(data.getDate()));
					} catch (Exception ex) {
						// NOP
					}
				}
				setDateAdapter(dateTexts, result);
			}

			tvBookingDateError.setVisibility(View.GONE);
		}
	}

	/**
	 * Loads the timeslots for the selected service and date, and reports whether this user has
	 * already booked.
	 */
	class TimeslotLoadTask extends ManagedAsyncTask<Void, Void, QueuingServiceTimeslotData> {

		public TimeslotLoadTask(Context context) {
			super(context, DataManager.TASK_GET_TIMESLOTS);
		}

		@Override
		protected void prepare() {
			super.prepare();
		}

		@Override
		protected QueuingServiceTimeslotData doInBackground(Void... params) {

			QueuingServiceTimeslotData result = null;

			try {
				List<String> serviceIds = new ArrayList<String>();
				serviceIds.add(serviceAdapter.getValue(getServiceSelectedPosition()).getServiceId());
				// The date argument is the selected spinner title, which is the text produced by
				// convertDateFormat in DateLoadTask.
				result = DataManager.getInstance().getQueuingServiceTimeslots("".intern() + branchData.getBocbranchid(),
						serviceIds, getSelectedDate());
			} catch (Exception ex) {
			}

			return result;
		}

		@Override
		protected void onPostExecute(QueuingServiceTimeslotData result) {

			// A null result or null timeslot list empties the timeslots and leaves the error state
			// as it is.
			if (result != null && result.getTimeslots() != null) {
				// Already booked: the date error is shown, which makes isFormValid false, and the
				// timeslot adapter is not replaced here.
				if (result.getIsBookedAlready()) {
					// Display error message
					tvBookingDateError.setVisibility(View.VISIBLE);
					tvBookingDateError.setText(R.string.message_already_booked);
					// DO NOT populate time
				} else {
					// Hide error message
					tvBookingDateError.setVisibility(View.GONE);
					tvBookingDateError.setText("".intern());
					// Populate timeslots
					List<String> timeslotTexts = new ArrayList<String>();
					for (QueuingServiceTimeslotData.TimeslotData td : result.getTimeslots()) {
						try {
							// Timeslots whose display string throws are skipped.
							timeslotTexts.add(QueuingCounterData.getTimeslotString(td));
						} catch (Exception ex) {
						}
					}
					setTimeslotAdapter(timeslotTexts, result.getTimeslots());
				}
			} else {
				// Empty timeslot lists with a date chosen make setTimeslotAdapter hide the spinner
				// and show the time error.
				setTimeslotAdapter(null, null);
			}
		}
	}

	/**
	 * Sends the booking built from the current form state and opens the confirmation screen on
	 * success.
	 */
	class SubmitBookingTask extends
			ManagedAsyncTask<Void, Void, QueuingCounterData> {

		public SubmitBookingTask(Context context) {
			super(context, DataManager.TASK_BOOK_COUNTER);
		}

		@Override
		protected QueuingCounterData doInBackground(Void... params) {

			QueuingCounterData result = null;
			List<String> serviceIds = new ArrayList<String>();

			try {
				serviceIds.add(serviceAdapter.getValue(getServiceSelectedPosition())
						.getServiceId());

				// Finds the timeslot data by the selected title rather than by position.
				QueuingServiceTimeslotData.TimeslotData timeslotData = ((BaseSelectorAdapter<QueuingServiceTimeslotData.TimeslotData>) spBookingTimeslot.getAdapter()).getValueByTitle(getSelectedTimeslot());

				QueuingCustomerData customerData = new QueuingCustomerData();

				// The appellation may be an empty string, since choosing one is optional.
				customerData.setTitle(getSelectedAppellation());
				customerData.setFirstName(getGivenName());
				customerData.setLastName(getFamilyName());
				customerData.setMobileCountryCode(getMobileCountryCode());
				customerData.setMobileNumber(getMobileNumber());

				// Any exception while building or sending leaves result null, and onPostExecute
				// then does nothing, so the form stays open as it was.
				result = DataManager.getInstance().bookCounter(branchData, getSelectedDate(), serviceIds, timeslotData, customerData);
			} catch (Exception ex) {
			}

			return result;
		}

		@Override
		protected void onPostExecute(QueuingCounterData data) {
			if (data != null) {
				CounterBookingConfirmationFragment fragment = new CounterBookingConfirmationFragment(data, branchData);
				char[] cs = new char[19];
				cs[1] = (char) (0xfffff74a ^ 0xfffff70b);
				cs[6] = (char) (cs[1] ^ 0xe);
				cs[4] = (char) (cs[6] ^ 0xd);
				cs[12] = (char) (cs[4] ^ 1);
				cs[16] = (char) (cs[12] ^ 0xa);
				cs[8] = (char) (cs[1] ^ 8);
				cs[9] = (char) (cs[16] ^ 7);
				cs[18] = (char) (cs[12] ^ 0xe);
				cs[10] = (char) (cs[1] ^ 6);
				cs[11] = (char) (cs[9] ^ 0x11);
				cs[14] = (char) (cs[11] ^ 0x11);
				cs[0] = (char) (cs[10] ^ 0x13);
				cs[2] = (char) (cs[9] ^ 9);
				cs[13] = (char) (cs[2] ^ 8);
				cs[17] = (char) (cs[6] ^ 0x1d);
				cs[15] = (char) (cs[6] ^ 9);
				cs[7] = (char) (cs[16] ^ 2);
				cs[5] = (char) (cs[14] ^ 1);
				cs[3] = (char) (cs[18] ^ 0x12);
				// This form is hidden rather than removed, and the transaction goes on the back
				// stack, so going back returns to the filled form.
				getFragmentManager().beginTransaction().hide(CounterBookingFormFragment.this).add(R.id.content_frame, fragment, new String(cs).intern()).addToBackStack(null).commit();
			}
		}

	}

	/**
	 * Null arguments become empty lists, and a new adapter replaces the old one on each call. The
	 * spinner is disabled when the adapter reports an empty selection.
	 */
	private void setDateAdapter(
			List<String> dateTexts,
			List<QueuingServiceDateData> dates) {
		if (dateTexts == null) {
			dateTexts = new ArrayList<String>();
		}

		if (dates == null) {
			dates = new ArrayList<QueuingServiceDateData>();
		}

		dateAdapter = new BaseSelectorAdapter<QueuingServiceDateData>(
				getActivity(),
				R.layout.club_deposit_month_selector_item,
				dateTexts, dates) {

			@Override
			public boolean isItemEnabled(int position) {
				// First item is always enabled;
				if (position == 0) {
					return true;
				}

				// Looks up the date by its title; for example, a title whose date reports
				// getIsFull true gives false, so that date is shown but cannot be picked. A title
				// with no matching data is disabled too.
				QueuingServiceDateData data = getValueByTitle(getTitle(position));

				if (data != null) {
					return !data.getIsFull();
				}

				return false;
			}
		};

		spBookingDate.setAdapter(dateAdapter);
		spBookingDate.setEnabled(!dateAdapter.isEmptySelection());
	}

	/**
	 * Null arguments become empty lists; every service item is enabled. When exactly one service
	 * is given, it is selected right away.
	 */
	private void setServiceAdapter(List<String> serviceTexts, List<QueuingServiceData> services) {
		if (serviceTexts == null) {
			serviceTexts = new ArrayList<String>();
		}

		if (services == null) {
			services = new ArrayList<QueuingServiceData>();
		}

		serviceAdapter = new BaseSelectorAdapter<QueuingServiceData>(
				getActivity(), R.layout.club_deposit_month_selector_item,
				serviceTexts, services) {

			@Override
			protected boolean isItemEnabled(int position) {
				return true;
			}
		};

		spServices.setAdapter(serviceAdapter);
		spServices.setEnabled(!serviceAdapter.isEmptySelection());
		try {
			if (services.size() == 1) {
				// The only service sits at position 1, after the leading item at position 0.
				spServices.setSelection(1);
			}
		} catch (Exception ex) {
			// NOP
		}
	}

	/**
	 * Null arguments become empty lists; a slot can be picked only when its quota is non-null and
	 * above zero. For example, quota 0 or null disables it.
	 */
	private void setTimeslotAdapter(List<String> timeslotTexts,
								List<QueuingServiceTimeslotData.TimeslotData> timeslots) {
		if (timeslotTexts == null) {
			timeslotTexts = new ArrayList<String>();
		}

		if (timeslots == null) {
			timeslots = new ArrayList<QueuingServiceTimeslotData.TimeslotData>();
		}

		timeslotAdapter = new BaseSelectorAdapter<QueuingServiceTimeslotData.TimeslotData>(
				getActivity(),
				R.layout.club_deposit_month_selector_item,
				timeslotTexts, timeslots) {

			@Override
			protected boolean isItemEnabled(int position) {
				// First item is always enabled;
				if (position == 0) {
					return true;
				}

				QueuingServiceTimeslotData.TimeslotData data = getValueByTitle(getTitle(position));

				if (data != null) {
					return data.getQuota() != null && data.getQuota() > 0;
				}

				return false;
			}
		};

		spBookingTimeslot.setAdapter(timeslotAdapter);
		spBookingTimeslot.setEnabled(!timeslotAdapter.isEmptySelection());

		// No timeslots for a chosen date: hide the spinner and show the error instead
		boolean showWarning = (timeslotTexts.isEmpty() || timeslots.isEmpty()) && spBookingDate.getSelectedItemPosition() != 0;

		spBookingTimeslot.setVisibility(showWarning ? View.GONE : View.VISIBLE);
		tvBookingTimeError.setVisibility(showWarning ? View.VISIBLE : View.GONE);
	}

	/**
	 * Opens a page in the host activity by a fixed name; this is the first clickable span in the
	 * agreement text.
	 */
	private void showAgreeDialog() {
		char[] cs = new char[10];
		cs[3] = (char) (0xffffca23 ^ 0xffffca62);
		cs[2] = (char) (cs[3] ^ 0x15);
		cs[6] = (char) (cs[3] ^ 0xd);
		cs[8] = (char) (cs[2] ^ 0x17);
		cs[4] = (char) (cs[6] ^ 0x1c);
		cs[0] = (char) (cs[4] ^ 0x14);
		cs[7] = (char) (cs[2] ^ 0x1d);
		cs[9] = (char) (cs[3] ^ 0x18);
		cs[5] = (char) (cs[7] ^ 6);
		cs[1] = (char) (cs[6] ^ 0xd);
		getHomeActivity().openPage(new String(cs).intern());
	}

	/**
	 * Picks the terms URL for the current language and opens it only when it is non-empty; this is
	 * the second clickable span.
	 */
	private void openTncUrl() {
		String url = null;
		if (Utils.isEnglish()) {
			url = getString(R.string.online_booking_tnc_en_url);
		} else if (Utils.isSimplifiedChinese()) {
			url = getString(R.string.online_booking_tnc_sc_url);
		} else {
			url = getString(R.string.online_booking_tnc_tc_url);
		}

		if (url != null && !"".intern().equals(url)) {
			getHomeActivity().openWebPage(
					"".intern(),
					getString(R.string.promotion_clause),
					url);
		}
	}

	/**
	 * Cancels any earlier service load before starting a new one with a progress dialog; the date,
	 * timeslot and submit starters below follow the same pattern.
	 */
	private void startServiceLoad() {
		if (serviceTask != null) {
			serviceTask.cancelTask();
		}
		serviceTask = new ServiceLoadTask(getActivity());
		serviceTask.withDialog().executeParallel(new Void[0]);
	}

	private void startDateLoad() {
		if (dateTask != null) {
			dateTask.cancelTask();
		}
		dateTask = new DateLoadTask(getActivity());
		dateTask.withDialog().executeParallel(new Void[0]);
	}

	private void startTimeslotLoad() {
		if (timeslotTask != null) {
			timeslotTask.cancelTask();
		}
		timeslotTask = new TimeslotLoadTask(getActivity());
		timeslotTask.withDialog().executeParallel(new Void[0]);
	}

	private void startSubmit() {
		if (submitTask != null) {
			submitTask.cancelTask();
		}
		submitTask = new SubmitBookingTask(getActivity());
		submitTask.withDialog().executeParallel(new Void[0]);
	}

	/**
	 * Sets every label in the current language; onRefresh calls it again after a language change.
	 */
	@Override
	protected void updateTexts() {

		tvBookingServicesLabel.setText(R.string.label_online_booking_service);
		cbBanknoteReservation.setText(R.string.label_booking_banknote_reservation_service);
		for (QueuingBanknoteListItem item : banknoteItems) {
			item.setLabels();
		}
		tvAddBanknote.setText(R.string.addEcheque);
		tvBookingDateLabel.setText(R.string.label_booking_date);
		tvBookingTimeslotLabel.setText(R.string.label_booking_timeslot);
		// The appellation label joins the appellation text, a two-character separator built below,
		// the optional-input text and one closing character.
		String appellation = getString(R.string.label_appellation);
		char[] cs = new char[2];
		cs[1] = (char) (0x6750 ^ 0x6778);
		cs[0] = (char) (cs[1] ^ 8);
		String separator = new String(cs).intern();
		String optionalInput = getString(R.string.label_optional_input);
		char[] cs1 = { (char) (0x643d ^ 0x6414) };
		String labelAppellation = appellation
				+ separator
				+ optionalInput
				+ new String(cs1).intern();
		tvAppellationLabel.setText(labelAppellation);
		try {
			for (int resId : appellationIds) {
				// Each appellation id maps to its own label resource; a missing button throws, and
				// the catch skips the rest.
				if (resId == R.id.rb_mr) {
					((RadioButton) getView().findViewById(resId)).setText(R.string.label_mr);
				} else if (resId == R.id.rb_miss) {
					((RadioButton) getView().findViewById(resId)).setText(R.string.label_miss);
				} else if (resId == R.id.rb_mrs) {
					((RadioButton) getView().findViewById(resId)).setText(R.string.label_mrs);
				} else if (resId == R.id.rb_ms) {
					((RadioButton) getView().findViewById(resId)).setText(R.string.label_ms);
				}
			}
		} catch (Exception ex) {
			// NOP
		}
		tvFamilyNameLabel.setText(R.string.label_family_name);
		tvGivenNameLabel.setText(R.string.label_given_name);
		tvMobileNumberLabel.setText(R.string.label_mobile_number);
		tvCaptchaValidLabel.setText(R.string.label_verification_code);
		tvBookingTncLabel.setText(R.string.label_booking_tnc);
		// The listeners are matched in order to the clickable parts of the agreement message: the
		// first opens the agreement page, the second the terms URL.
		Utils.setClickableSpans(
				tvBookingAgree,
				getString(R.string.label_booking_agree_msg),
				new View.OnClickListener[] {
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								showAgreeDialog();
							}
						},
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								openTncUrl();
							}
						} });
		tvReset.setText(getResetLabel());
		tvSubmit.setText(getSubmitLabel());

		// The branch name and address use the same three-way language choice as the service names.
		if (branchData != null) {
			if (Utils.isEnglish()) {
				tvBranchName.setText(branchData.getNameEn());
				tvBranchAddress.setText(branchData.getAddressEn());
			} else if (Utils.isSimplifiedChinese()) {
				tvBranchName.setText(branchData.getNameZhs());
				tvBranchAddress.setText(branchData.getAddressZhs());
			} else {
				tvBranchName.setText(branchData.getNameZht());
				tvBranchAddress.setText(branchData.getAddressZht());
			}
		}

		// Error texts are refreshed only while shown, so a language change does not reveal a
		// hidden error.
		if (tvBookingDateError != null && tvBookingDateError.getVisibility() == View.VISIBLE) {
			tvBookingDateError.setText(R.string.message_already_booked);
		}

		if (tvBookingTimeError != null && tvBookingTimeError.getVisibility() == View.VISIBLE) {
			tvBookingTimeError.setText(R.string.label_booking_time_error);
		}
	}

	@Override
	protected String getExtraLabel() {
		return null;
	}

	@Override
	public void onRefresh() {
		if(isAdded()){
			if (getHomeActivity().languageChanged) {
				if (getHomeActivity().isDialogShowing()) {
					getHomeActivity().dismissDialog();
				}

				int serviceSelected = getServiceSelectedPosition();
				int dateSelected = getDateSelectedPosition();
				int timeslotSelected = getTimeslotSelectedPosition();

				// Suppress onItemSelected of service and date
				spServices.setOnItemSelectedListener(null);
				spBookingDate.setOnItemSelectedListener(null);
				((BaseSelectorAdapter) spServices.getAdapter()).setTitles(
						getServiceNames());
				((BaseSelectorAdapter) spBookingDate.getAdapter()).resetFirstItem();
				((BaseSelectorAdapter) spBookingTimeslot.getAdapter()).resetFirstItem();
				spServices.setSelection(serviceSelected);
				spBookingDate.setSelection(dateSelected);
				spBookingTimeslot.setSelection(timeslotSelected);
				spServices.setOnItemSelectedListener(serviceSelectedListener);
				spBookingDate.setOnItemSelectedListener(dateSelectedListener);

				// Each row's adapter gets its own fresh option list in the new language.
				for(QueuingBanknoteListItem item : banknoteItems) {
					item.adapter.setTitles(getBanknoteOptions());
				}
			}

			getHomeActivity().setTitle(R.string.label_booking);

			updateTexts();
			setCopyright();

			if (captchaController != null) {
				captchaController.showWrongCodeWarning();
			}
		}
	}

	/**
	 * Shown again, for example after going back from the confirmation screen: the captcha is
	 * reloaded because the previous one was already used for verification.
	 */
	@Override
	public void onShow() {
		getHomeActivity().refreshActionBar();
		getHomeActivity().refreshOptionsMenu();

		captchaController.loadCaptcha();
	}

	/**
	 * Cancels all tasks, shows the queuing and branch-selection fragments found by class name, and
	 * removes this form with a state-loss-tolerant commit; any exception is ignored.
	 */
	@Override
	public void onBack() {
		clearFragments();
		try {
			if (getFragmentManager().getFragments() != null) {
				FragmentTransaction transaction = getFragmentManager().beginTransaction();
				for (Fragment f : getHomeActivity().getSupportFragmentManager()
						.getFragments()) {

					if (f != null
							&& (f.getClass()
							.getSimpleName()
							.equals(OnlineQueuingFragment.class.getSimpleName())
							|| f.getClass()
							.getSimpleName()
							.equals(BookingBranchFragment.class.getSimpleName()))) {
						transaction.show(f);
					}
				}
				transaction.remove(this).commitAllowingStateLoss();
			}
		} catch (Exception ex) {
			// NOP
		}
	}

	/**
	 * Layout the base class inflates; initView looks up all of its views by id.
	 */
	@Override
	public int getLayoutResID() {
		return R.layout.fragment_booking_counter_form;
	}

	/**
	 * Returns a fixed queuing-type string for the base class; it is built again on each call and
	 * interned, so repeated calls return the same instance.
	 */
	@Override
	protected String getQueuingType() {
		char[] cs = new char[13];
		cs[3] = (char) (0xffffdd4e ^ 0xffffdd07);
		cs[0] = (char) (cs[3] ^ 6);
		cs[10] = (char) (cs[0] ^ 6);
		cs[7] = (char) (cs[0] ^ 0x1a);
		cs[12] = (char) (cs[3] ^ 0xe);
		cs[11] = (char) (cs[3] ^ 7);
		cs[6] = (char) (cs[12] ^ 0x16);
		cs[2] = (char) (cs[10] ^ 5);
		cs[1] = (char) (cs[10] ^ 7);
		cs[5] = (char) (cs[0] ^ 0xa);
		cs[8] = (char) (cs[10] ^ 0xc);
		cs[4] = (char) (cs[6] ^ 0x1f);
		cs[9] = (char) (cs[12] ^ 0x12);
		return new String(cs).intern();
	}

	/**
	 * Together with getCurrentStep, these values are passed to StepIndicator in initView, so the
	 * header shows step 1 of 3.
	 */
	@Override
	// Step count
	protected int getStepCount() {
		return 3;
	}

	@Override
	// Current step
	protected int getCurrentStep() {
		return 1;
	}
}
