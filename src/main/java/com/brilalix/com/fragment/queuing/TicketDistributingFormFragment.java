/*
 * Shows the first of two steps for taking a queuing ticket at one branch: a form for an optional
 * appellation, family and given names, a mobile number, a captcha and an agreement checkbox.
 * initView finds the views, wires the listeners, applies input filters, loads the captcha, clears
 * the form and fills in the localized texts. The submit button is enabled only while
 * isFormComplete holds. Submitting verifies the captcha, sometimes after an alert, and the
 * captcha's success callback starts TicketRequestTask. A non-null ticket hides this form and adds
 * a confirmation fragment on the back stack.
 */
package com.brilalix.com.fragment.queuing;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brilalix.com.HomeActivity;
import com.brilalix.com.ManagedAsyncTask;
import com.brilalix.com.R;
import com.brilalix.com.data.BranchData;
import com.brilalix.com.data.QueuingCustomerData;
import com.brilalix.com.data.QueuingTicketData;
import com.brilalix.com.fragment.AlertOkFragment;
import com.brilalix.com.manager.DataManager;
import com.brilalix.com.util.CaptchaController;
import com.brilalix.com.util.EditTextHelper;
import com.brilalix.com.util.StepIndicator;
import com.brilalix.com.util.Utils;

public class TicketDistributingFormFragment extends BookingFormCFragment
{
	
    private static final String TAG = "TicketDistributingFormFragment";
	
	StepIndicator topBarHelper;
	
	TextView branchNameText;
    TextView branchAddressText;
    LinearLayout serviceAreaLayout;
    TextView appellationLabel;
    TextView familyNameLabel;
    TextView givenNameLabel;
    TextView mobileNumberLabel;
    TextView bookingTncText;
    TextView captchaValidLabel;
    TextView agreeMessageText;
    
    CheckBox agreeCheckBox;
    RadioGroup appellationGroup;
    
    TextView resetButton;
    TextView submitButton;
    CaptchaController formController;
    
    EditText familyNameInput;
    EditText givenNameInput;
    EditText mobileNumberInput;
    
    /**
     * The four appellation radio buttons, looked up by id when wiring clicks, reading the
     * selection and setting labels; getSelectedAppellation also checks them in this order.
     */
    int[] appellationButtonIds = new int[] {
			R.id.rb_mr, R.id.rb_miss,
			R.id.rb_mrs, R.id.rb_ms
		};
    
    RadioGroup.OnCheckedChangeListener appellationCheckListener;
    /**
     * Shared between appellationCheckListener and the radio buttons' click listeners. The
     * checked-change callback sets it when a click has just selected a button, and the click
     * listener then only resets it. A click that changed nothing finds it false and clears the
     * group instead.
     */
    boolean skipNextAppellationCheck = true;
    
    /**
     * The latest ticket request. requestTicket cancels the previous one before replacing it, and
     * clearFragments cancels it when the form closes.
     */
    TicketRequestTask ticketRequestTask;
	
	/**
	 * branchData, read by updateTexts and the ticket request, is not declared here and comes from
	 * the superclass.
	 */
	public TicketDistributingFormFragment(BranchData data) {
		super(data);
	}
	
	@Override
	protected String getPageName() {
		// Builds a 13-character name at runtime from chained XORs. Each element is derived from
		// one set earlier, so the assignments must keep this order, and intern() returns the
		// pooled instance of the result.
		char[] nameChars = new char[13];
		nameChars[11] = (char) (0x42cb ^ 0x4285);
		nameChars[12] = (char) (nameChars[11] ^ 9);
		nameChars[6] = (char) (nameChars[11] ^ 0x1f);
		nameChars[10] = (char) (nameChars[11] ^ 7);
		nameChars[1] = (char) (nameChars[6] ^ 0x1f);
		nameChars[8] = (char) (nameChars[1] ^ 0xb);
		nameChars[5] = (char) (nameChars[6] ^ 0x14);
		nameChars[0] = (char) (nameChars[5] ^ 0xa);
		nameChars[9] = (char) (nameChars[12] ^ 0x12);
		nameChars[7] = (char) (nameChars[10] ^ 0x1c);
		nameChars[4] = (char) (nameChars[0] ^ 1);
		nameChars[3] = (char) (nameChars[5] ^ 0xc);
		nameChars[2] = (char) (nameChars[8] ^ 9);
		return new String(nameChars).intern();
    }
	
	@Override
	protected String getResetLabel() {
		return getString(R.string.label_reset);
	}
	
	@Override
	protected String getSubmitLabel() {
        return getString(R.string.label_submit);
    }
	
	@Override
	protected String getHeaderText() {
        // Returning null asks for no header text on this form.
        return null;
    }

	@Override
	protected void onFormShown() {
    }

	@Override
	protected void onFormHidden() {
    }
    
	@Override
	protected int getStepCount() {
        // Together with getCurrentStep, this tells the StepIndicator in initView to show step 1 of
        // 2.
        return 2;
    }
    
    @Override
    protected int getCurrentStep() {
        return 1;
    }
    
    @Override
    protected void clearFragments() {
    	// Runs from closeFragment before this fragment is removed, so a request still in progress
    	// is cancelled first.
    	if (ticketRequestTask != null)
    		ticketRequestTask.cancelTask();
    }
    
    @Override
	public void initView()
	{

		topBarHelper = new StepIndicator((LinearLayout) getView()
				.findViewById(R.id.layout_booking_top), getStepCount(),
				getCurrentStep());

		branchNameText = (TextView) getView().findViewById(R.id.tv_branch_name);
		branchAddressText = (TextView) getView().findViewById(R.id.tv_branch_address);
		
		serviceAreaLayout = (LinearLayout) getView().findViewById(R.id.layout_booking_service_area);
		// This form has no service choice, so the shared layout's service area is hidden, as is
		// the captcha terms text further down.
		serviceAreaLayout.setVisibility(View.GONE);

		appellationLabel = (TextView) getView().findViewById(
				R.id.tv_label_appellation);
		familyNameLabel = (TextView) getView().findViewById(
				R.id.tv_label_family_name);
		givenNameLabel = (TextView) getView()
				.findViewById(R.id.tv_label_given_name);
		mobileNumberLabel = (TextView) getView().findViewById(
				R.id.tv_label_mobile_number);
		bookingTncText = (TextView) getView().findViewById(
				R.id.tv_label_booking_tnc);
		captchaValidLabel = (TextView) getView().findViewById(
				R.id.tv_captcha_valid_label);
		getView().findViewById(R.id.tv_captcha_tnc).setVisibility(View.GONE);
		agreeMessageText = (TextView) getView().findViewById(
				R.id.tv_booking_agree);

		agreeCheckBox = (CheckBox) getView().findViewById(
				R.id.cb_booking_agree);

		appellationGroup = (RadioGroup) getView().findViewById(
				R.id.rg_appelation);
		
		resetButton = (TextView) getView().findViewById(
				R.id.tv_booking_reset);
		submitButton = (TextView) getView().findViewById(
				R.id.tv_booking_submit);
		
		familyNameInput = (EditText) getView().findViewById(R.id.et_family_name);
		givenNameInput = (EditText) getView().findViewById(R.id.et_given_name);
		mobileNumberInput = (EditText) getView().findViewById(R.id.et_mobile_number);
		
		// A ticket is requested only from onVerifySuccess, that is, after the captcha passes. A
		// failed check does nothing here, and any change in captcha input validity re-evaluates
		// the submit button.
		formController = new CaptchaController(getActivity(), getView()) {
			@Override
			protected void onVerifySuccess() {
				requestTicket();
			}
			
			@Override
			protected void onVerifyFailure() {
			}
			
			@Override
			protected void onInputValidityChanged(boolean isValid) {
				refreshSubmitButton();
			}
		};
		
		// Re-checks the chosen button so a later click on it can clear the selection
		appellationCheckListener = new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				RadioButton rb = (RadioButton) group.findViewById(checkedId);
				if (rb != null) {
					// The listener is detached while the group is cleared and re-checked, so these
					// programmatic changes do not re-enter this callback. It is then re-attached.
					appellationGroup.setOnCheckedChangeListener(null);
					appellationGroup.clearCheck();
					appellationGroup.check(checkedId);
					skipNextAppellationCheck = true;
					appellationGroup.setOnCheckedChangeListener(this);
				}
			}
		};
		
		appellationGroup.setOnCheckedChangeListener(appellationCheckListener);
		
		// The submit button's state is also re-evaluated whenever one of the three text fields
		// loses focus.
		View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus && ((EditText) v).getText() != null) {
					refreshSubmitButton();
				}
			}
		};
		
		familyNameInput.setOnFocusChangeListener(focusChangeListener);
		givenNameInput.setOnFocusChangeListener(focusChangeListener);
		mobileNumberInput.setOnFocusChangeListener(focusChangeListener);
		
		for (int child : appellationButtonIds) {
			RadioButton rb = (RadioButton) appellationGroup.findViewById(child);
			if (rb != null) {
				rb.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						try {
						    // If the checked-change callback just ran, this click was the one that
						    // selected the button, so the flag is only consumed. Otherwise the
						    // click hit the button already checked, and the group is cleared with
						    // the listener detached so the selection is not restored.
						    if (skipNextAppellationCheck) {
                                skipNextAppellationCheck = false;
                            }
                            else {
                                appellationGroup.setOnCheckedChangeListener(null);
                                appellationGroup.clearCheck();
                                appellationGroup.setOnCheckedChangeListener(appellationCheckListener);
                            }
						} catch (Exception e) {}
					}
				});
			}
		}
	    
		resetButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clearForm();
			}
		});

		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {	
				// When checkAppOp returns 1, the captcha is verified at once. Any other value
				// first shows a notification alert, whose OK callback checks isFormComplete again
				// at that moment before verifying.
				if (Utils.checkAppOp(getActivity()) == 1) {
					if (isFormComplete() && formController != null) {
						formController.verifyCaptcha();
					}
				}
				else {
					AlertOkFragment alertFragment = AlertOkFragment.newInstance(getString(R.string.alert_my_ticket_notification));
					alertFragment.setPositiveListener(new AlertOkFragment.OnPositiveListener() {
						@Override
						public void onPositive() {
							if (isFormComplete() && formController != null) {
								formController.verifyCaptcha();
							}
						}
					});
					FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
					// The alert's fragment tag is a 33-character string built by chained XORs.
					// Most elements depend on ones assigned before them, so the order of these
					// lines matters.
					char[] tagChars = new char[33];
					tagChars[16] = (char) (0x2d36 ^ 0x2d58);
					tagChars[22] = (char) (tagChars[16] ^ 0x1a);
					tagChars[17] = (char) (tagChars[16] ^ 0x4e);
					tagChars[18] = (char) (tagChars[16] ^ 0xf);
					tagChars[14] = (char) (tagChars[17] ^ 0x49);
					tagChars[24] = (char) (tagChars[22] ^ 0x1b);
					tagChars[7] = (char) (tagChars[24] ^ 0x1b);
					tagChars[31] = (char) (tagChars[7] ^ 0x1b);
					tagChars[0] = (char) (tagChars[16] ^ 0x1e);
					tagChars[4] = (char) (tagChars[16] ^ 0x4e);
					tagChars[32] = (char) (tagChars[22] ^ 0x13);
					tagChars[6] = (char) (tagChars[17] ^ 0x4f);
					tagChars[13] = (char) (tagChars[32] ^ 0x13);
					tagChars[21] = (char) (tagChars[13] ^ 6);
					tagChars[9] = (char) (tagChars[13] ^ 0x12);
					tagChars[27] = (char) (tagChars[17] ^ 0x44);
					tagChars[12] = (char) (tagChars[4] ^ 0x41);
					tagChars[30] = (char) (tagChars[31] ^ 3);
					tagChars[28] = (char) (tagChars[24] ^ 6);
					tagChars[15] = (char) (tagChars[27] ^ 0xb);
					tagChars[2] = (char) (tagChars[28] ^ 0x1a);
					tagChars[26] = (char) (tagChars[16] ^ 0x4e);
					tagChars[29] = (char) (tagChars[27] ^ 5);
					tagChars[19] = (char) (tagChars[12] ^ 0xd);
					tagChars[11] = (char) (tagChars[16] ^ 0xd);
					tagChars[10] = (char) (tagChars[7] ^ 0x1d);
					tagChars[20] = (char) (tagChars[16] ^ 0xb);
					tagChars[1] = (char) (tagChars[13] ^ 1);
					tagChars[23] = (char) (tagChars[6] ^ 0x4f);
					tagChars[3] = (char) (tagChars[31] ^ 7);
					tagChars[8] = (char) (tagChars[13] ^ 0x1d);
					tagChars[25] = (char) (tagChars[22] ^ 0x1f);
					tagChars[5] = (char) (tagChars[18] ^ 0xf);
					alertFragment.show(fragmentManager, new String(tagChars).intern());
				}
			}
		});
		
		agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				refreshSubmitButton();
			}			
		});

		// Filters go on before clearForm, so the empty strings it sets already pass through them.
		applyInputFilters();
		
		if (formController != null) {
			formController.loadCaptcha();
		}	

		// Runs after loadCaptcha because clearForm also calls formController.clearInput. It leaves
		// submit disabled until the form is filled again.
		clearForm();
		updateTexts();
		
		getHomeActivity().setTitle(R.string.label_get_ticket);
	    getHomeActivity().updateActionBar2();	
	    getHomeActivity().isLandscape();
	}
	
	/**
	 * Resets every input, the captcha entry and the agreement checkbox, and disables submit. The
	 * appellation group is cleared with its listener detached so the re-check callback cannot
	 * restore a selection.
	 */
	private void clearForm()
	{
		familyNameInput.setText("");
		givenNameInput.setText("");
		mobileNumberInput.setText("");

		formController.clearInput();
		agreeCheckBox.setChecked(false);
		submitButton.setEnabled(false);
		appellationGroup.setOnCheckedChangeListener(null);
		appellationGroup.clearCheck();
		appellationGroup.setOnCheckedChangeListener(appellationCheckListener);
	}
	
	private void refreshSubmitButton() {
		// Submit is enabled exactly when isFormComplete returns true.
		submitButton.setEnabled(isFormComplete());
	}
	
	/**
	 * Each name field gets a pattern filter with a one-character extra set built by XOR and a
	 * 70-character count watcher. The mobile number gets different filter flags and a 30-character
	 * limit.
	 */
	private void applyInputFilters()
	{
		char[] familyNameChars = {(char) (0x47a8 ^ 0x4788)};
		EditTextHelper.addPatternFilter(familyNameInput, true, true, false, new String(familyNameChars).intern());
		EditTextHelper.addCountWatcher(familyNameInput, 70, true, null);
		
		char[] givenNameChars = {(char) (0x4071 ^ 0x4051)};
		EditTextHelper.addPatternFilter(givenNameInput, true, true, false, new String(givenNameChars).intern());
		EditTextHelper.addCountWatcher(givenNameInput, 70, true, null);

		EditTextHelper.addPatternFilter(mobileNumberInput, false, false, true, null);
		EditTextHelper.addCountWatcher(mobileNumberInput, 30, false, null);
	}
	
	/**
	 * The appellation is not required. The three text fields must be non-empty, the captcha input
	 * complete and the agreement checked. Any exception while reading them leaves the result
	 * false, which keeps submit disabled.
	 */
	private boolean isFormComplete() {
		boolean isComplete = false;
		try {
			isComplete = !familyNameInput.getText().toString().equals("") &&
				!givenNameInput.getText().toString().equals("") &&
				!mobileNumberInput.getText().toString().equals("") &&
				formController.isInputComplete() &&
				agreeCheckBox.isChecked();
		} catch (Exception e) {
		}
		return isComplete;
	}
	
	/**
	 * Returns the label of the first checked button in appellationButtonIds order, or "" when none
	 * is selected, for example after a second click cleared it.
	 */
	private String getSelectedAppellation()
	{
		for (int child : appellationButtonIds) {
			RadioButton rb = (RadioButton) appellationGroup.findViewById(child);
			if (rb != null && rb.isChecked()) {
				return rb.getText().toString();
			}
		}
		return "";
	}
	
	private String getMobileCountryCode() {
	    // No country code is collected, so the customer data always gets "".
	    return "";
	}
	
	private String getFamilyName() {
		// Falls back to "" when the field or its text is null; the two getters below do the same.
		return familyNameInput != null && familyNameInput.getText() != null ? 
				familyNameInput.getText().toString() : "";
	}
	
	private String getGivenName() {
		return givenNameInput != null && givenNameInput.getText() != null ?
				givenNameInput.getText().toString() : "";
	}
	
	private String getMobileNumber()
	{
		return mobileNumberInput != null && mobileNumberInput.getText() != null ?
				mobileNumberInput.getText().toString() : "";
	}
	
	private void requestTicket()
	{
		// Any earlier request is cancelled so that only the newest one can open a confirmation.
		// The new task runs with a progress dialog through executeParallel.
		if (ticketRequestTask != null) {
	        ticketRequestTask.cancelTask();
	    }
	    ticketRequestTask = new TicketRequestTask(getActivity());
	    ticketRequestTask.withDialog().executeParallel(new Void[0]);
	}
	
	@Override
	protected void updateTexts()
	{
		// The appellation label is the appellation text, then a two-character separator, then the
		// optional-input text, then one closing character. All three character pieces are built at
		// runtime with XOR, and the second separator character is derived from the first.
		char[] separatorChars = new char[2];
		separatorChars[0] = (char) (0xffff996c ^ 0xffff994c);
		separatorChars[1] = (char) (separatorChars[0] ^ 8);
		char[] endChars = {(char) (0x6bb1 ^ 0x6b98)};
		String appellation = getString(R.string.label_appellation) + new String(separatorChars).intern() +
				getString(R.string.label_optional_input) + new String(endChars).intern();
		appellationLabel.setText(appellation);
		// An exception while looking up or labelling a button stops this loop only. The labels set
		// after the try block are still applied.
		try {
			for (int child : appellationButtonIds) {
				if (child == R.id.rb_mr) {
					RadioButton rb = (RadioButton) getView().findViewById(child);
					rb.setText(R.string.label_mr);
				}
				else if (child == R.id.rb_miss) {
					RadioButton rb = (RadioButton) getView().findViewById(child);
					rb.setText(R.string.label_miss);
				}
				else if (child == R.id.rb_mrs) {
					RadioButton rb = (RadioButton) getView().findViewById(child);
					rb.setText(R.string.label_mrs);
				}
				else if (child == R.id.rb_ms) {
					RadioButton rb = (RadioButton) getView().findViewById(child);
					rb.setText(R.string.label_ms);
				}
			}
		} catch (Exception e) {
		}
		familyNameLabel.setText(R.string.label_family_name);
		givenNameLabel.setText(R.string.label_given_name);
		mobileNumberLabel.setText(R.string.label_mobile_number);
		captchaValidLabel.setText(R.string.label_verification_code);
 	    bookingTncText.setText(R.string.label_booking_tnc);
 	    
 	    // Handlers are passed in this order to Utils.setClickableSpans: the first opens the
 	    // booking agreement, the second the terms page.
 	    View.OnClickListener[] listeners = new View.OnClickListener[] {
 	    		new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openBookingAgreement();
					}
 	    		},
 	    		new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openTncPage();
					}
 	    		}
 	    };
 	    
 	    Utils.setClickableSpans(agreeMessageText, getString(R.string.label_booking_agree_msg), listeners);

		resetButton.setText(getResetLabel());
		submitButton.setText(getSubmitLabel());
		
		// Branch name and address follow the locale: English, then simplified Chinese, otherwise
		// traditional Chinese. With no branch, both texts stay as they are.
		if (branchData != null) {
			if (Utils.isEnglishLocale()) {
				branchNameText.setText(branchData.getNameEn());
				branchAddressText.setText(branchData.getAddressEn());
			}
			else if (Utils.isSimplifiedChinese()) {
				branchNameText.setText(branchData.getNameZhs());
				branchAddressText.setText(branchData.getAddressZhs());
			}
			else {
				branchNameText.setText(branchData.getNameZht());
				branchAddressText.setText(branchData.getAddressZht());
			}
		}
	}
	
	private void openBookingAgreement()
	{
		HomeActivity activity = getHomeActivity();
		// The page identifier passed to openWebPage is a 10-character string built by chained
		// XORs, so these assignments must keep their order.
		char[] pageChars = new char[10];
		pageChars[2] = (char) (0x73e5 ^ 0x73b1);
		pageChars[0] = (char) (pageChars[2] ^ 0x10);
		pageChars[5] = (char) (pageChars[2] ^ 0x1b);
		pageChars[1] = (char) (pageChars[0] ^ 5);
		pageChars[6] = (char) (pageChars[2] ^ 0x18);
		pageChars[4] = (char) (pageChars[1] ^ 0x11);
		pageChars[9] = (char) (pageChars[6] ^ 0x15);
		pageChars[8] = (char) (pageChars[1] ^ 2);
		pageChars[7] = (char) (pageChars[8] ^ 0xa);
		pageChars[3] = (char) (pageChars[5] ^ 0xe);
	    activity.openWebPage(new String(pageChars).intern());
	}
	
	private void openTncPage()
	{
		String tncPage;
		// Chooses the terms URL resource for the current locale. A null or empty value opens
		// nothing.
		if (Utils.isEnglishLocale()) {
			tncPage = getString(R.string.online_booking_tnc_en_url);
		}
		else if (Utils.isSimplifiedChinese()) {
			tncPage = getString(R.string.online_booking_tnc_sc_url);
		}
		else {
			tncPage = getString(R.string.online_booking_tnc_tc_url);
		}
		if (tncPage != null && !"".equals(tncPage))
		{
			getHomeActivity().openDocument("", getString(R.string.promotion_clause), tncPage);
		}
	}
	
	/**
	 * An inner class, so it reads the form's current values and branchData through the enclosing
	 * fragment. It is registered with DataManager.TICKET_REQUEST through ManagedAsyncTask.
	 */
	class TicketRequestTask extends ManagedAsyncTask<Void, Void, QueuingTicketData>
	{
	    
	    public TicketRequestTask(Context context) {
	        super(context, DataManager.TICKET_REQUEST);
	    }
	    
	    @Override
	    protected QueuingTicketData executeInBackground(Void... params) {
	        QueuingTicketData result = null;
	        try {	            
	            // The given name becomes the first name and the family name the last name. Any
	            // exception leaves the result null.
	            QueuingCustomerData customerData = new QueuingCustomerData();
	            customerData.setTitle(getSelectedAppellation());
	            customerData.setFirstName(getGivenName());
	            customerData.setLastName(getFamilyName());
	            customerData.setMobileCountryCode(getMobileCountryCode());
	            customerData.setMobileNumber(getMobileNumber());
	            
	            result = DataManager.getInstance().requestQueuingTicket(branchData, customerData);
	        } catch (Exception ex) {
	        }
	        return result;
	    }
	    
	    @Override
	    protected void onTicketReceived(QueuingTicketData ticket) {
	        // A null ticket leaves the form as it is. Otherwise this form is hidden, not removed,
	        // and the confirmation is added on the back stack, so going back shows the form again.
	        if (ticket != null) {
	            TicketDistributingConfirmationFragment nextFragment = new TicketDistributingConfirmationFragment(ticket, branchData);
	            FragmentTransaction transaction = getFragmentManager()
	                .beginTransaction()
	                .hide(TicketDistributingFormFragment.this);
	            // The confirmation fragment's tag is a 19-character string built by chained XORs
	            // that depend on earlier elements, so their order matters.
	            char[] tagChars = new char[19];
	            tagChars[14] = (char) (0x2d30 ^ 0x2d7e);
	            tagChars[2] = (char) (tagChars[14] ^ 9);
	            tagChars[16] = (char) (tagChars[2] ^ 0xe);
	            tagChars[15] = (char) (tagChars[14] ^ 8);
	            tagChars[3] = (char) (tagChars[2] ^ 0x18);
	            tagChars[12] = (char) (tagChars[2] ^ 4);
	            tagChars[11] = (char) (tagChars[12] ^ 0x1c);
	            tagChars[10] = (char) (tagChars[2] ^ 0);
	            tagChars[13] = (char) (tagChars[11] ^ 0x10);
	            tagChars[0] = (char) (tagChars[15] ^ 0x12);
	            tagChars[8] = (char) (tagChars[3] ^ 0x16);
	            tagChars[17] = (char) (tagChars[11] ^ 0xd);
	            tagChars[5] = (char) (tagChars[14] ^ 1);
	            tagChars[6] = (char) (tagChars[15] ^ 9);
	            tagChars[7] = (char) (tagChars[13] ^ 4);
	            tagChars[4] = (char) (tagChars[7] ^ 9);
	            tagChars[9] = (char) (tagChars[11] ^ 0x11);
	            tagChars[1] = (char) (tagChars[12] ^ 2);
	            tagChars[18] = (char) (tagChars[3] ^ 0x12);
	            transaction.add(R.id.content_frame, nextFragment, new String(tagChars).intern())
	                .addToBackStack(null)
	                .commit();
	        }
	    }
	}
	
	@Override
	public void onViewResumed() {
		getHomeActivity().updateActionBar2();
		getHomeActivity().isLandscape();
		// The captcha is reloaded each time the view resumes, not only in initView.
		formController.loadCaptcha();
	}
	
	@Override
	public void refreshView(){
		// Does nothing until the fragment is attached. It then closes an open side menu,
		// re-applies the title and texts, and asks the captcha controller to show its wrong-code
		// warning.
		if (isAdded()) {
			if (getHomeActivity().hasSideMenu && getHomeActivity().isSideMenuOpen()) {
				getHomeActivity().closeSideMenu();
			}
			getHomeActivity().setTitle(R.string.label_get_ticket);
			updateTexts();
			setCopyright();
			if (formController != null) {
				formController.showWrongCodeWarning();
			}
		}
	}
	
	@Override
    public void closeFragment() {
        clearFragments();
        try {
            // The null check uses this fragment's manager, but the loop goes over the activity's
            // support manager. Any OnlineQueuingFragment or BookingBranchFragment found there,
            // matched by simple class name, is shown again in the same transaction that removes
            // this fragment.
            if (getFragmentManager().getFragments() != null) {
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                for (Fragment fragment : getHomeActivity().getSupportFragmentManager().getFragments()) {
                    if (fragment != null &&
                        (fragment.getClass().getSimpleName().equals(OnlineQueuingFragment.class.getSimpleName()) ||
                            fragment.getClass().getSimpleName().equals(BookingBranchFragment.class.getSimpleName())))
                        transaction.show(fragment);
                }
                // Commits even after the state is saved, and any exception during the transaction
                // is swallowed.
                transaction.remove(this).commitAllowingStateLoss();
            }
        } catch (Exception e) {}
    }

	@Override
	public int getLayoutResID() {
		return R.layout.fragment_booking_counter_form;
	}
	
}
