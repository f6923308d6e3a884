/*
 * Shows the details of one queuing booking and lets the user cancel it after a confirmation
 * dialog. The booking (counterData) and its branch (branchData) are shared fields that refresh,
 * refresh2 and updateCounter turn into views. refresh binds the views and wires the click
 * handlers, then loadBranch resolves the branch by the booking's branch id before setLabelTexts
 * fills the screen, since the latter reads branchData. Cancelling goes from the dialog to
 * cancelBooking, which starts a CancelTask; on a result it updates a locally stored set of
 * reference numbers and the booking list, then refreshParent navigates back. A reload flag set in
 * refresh2 is consumed later by goBack.
 */
package com.brilalix.com.fragment.queuing;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilalix.com.AppConfig;
import com.brilalix.com.ManagedAsyncTask;
import com.brilalix.com.R;
import com.brilalix.com.data.BranchData;
import com.brilalix.com.data.QueuingCounterData;
import com.brilalix.com.data.QueuingServiceData;
import com.brilalix.com.fragment.AlertDialogFragment;
import com.brilalix.com.fragment.BaseContentFragment;
import com.brilalix.com.fragment.BaseFragment;
import com.brilalix.com.manager.BranchDatabase;
import com.brilalix.com.manager.DataManager;
import com.brilalix.com.manager.LocalPrefsStore;
import com.brilalix.com.util.Logger2;
import com.brilalix.com.util.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Holds view references that are only valid after refresh has bound them; updateCounter and
 * refresh2 reuse those references rather than looking the views up again.
 */
public class MyBookingDetailFragment extends BaseContentFragment {
	/**
	 * Bound by refresh; setLabelTexts calls setText on amendButton and cancelButton directly, so
	 * refresh must run before any other caller of setLabelTexts.
	 */
	private TextView branchNameView, bookingRefView, bookingDateView,
			timeslotView, addressView, amendButton, cancelButton, cautionView,
			tncView;
	private LinearLayout servicesLayout, banknoteLayout;
	/**
	 * The booking on screen. When null, loadBranch only logs and setLabelTexts skips every booking
	 * field; updateCounter replaces it.
	 */
	private QueuingCounterData counterData;
	MyBookingFragment parentFragment;
	/**
	 * At most one cancel request is tracked; cancelBooking cancels the previous task before
	 * starting a new one.
	 */
	CancelTask cancelTask;
	/**
	 * Set by refresh2 when the home activity has a reload requested; on phones goBack reads it,
	 * refreshes the queuing list and resets it to false.
	 */
	boolean reloadOnResume = false;
	/**
	 * First branch matching the booking's branch id. loadBranch never clears it, so if a later
	 * lookup finds nothing the previous branch stays in place.
	 */
	private BranchData branchData;
	/**
	 * Rebuilt on every setLabelTexts call: cleared, then filled with two string resources, so rows
	 * never accumulate.
	 */
	private ArrayList<String> banknoteList = new ArrayList<String>();

	public MyBookingDetailFragment(QueuingCounterData data, MyBookingFragment f) {
		counterData = data;
		parentFragment = f;
	}

	@Override
	public int getLayoutResID() {
		return R.layout.fragment_my_booking_detail;
	}

	@Override
	public void refresh() {

		branchNameView = (TextView) getView()
				.findViewById(R.id.tv_branch_name);
		bookingRefView = (TextView) getView().findViewById(R.id.tv_booking_ref);
		bookingDateView = (TextView) getView().findViewById(
				R.id.tv_booking_date);
		timeslotView = (TextView) getView().findViewById(
				R.id.tv_booking_timeslot);
		addressView = (TextView) getView().findViewById(
				R.id.tv_branch_address);
		servicesLayout = (LinearLayout) getView().findViewById(
				R.id.ll_booked_services);
		banknoteLayout = (LinearLayout) getView().findViewById(
				R.id.ll_booked_banknote);
		amendButton = (TextView) getView().findViewById(
				R.id.tv_my_queuing_booked_btn_left);
		cancelButton = (TextView) getView().findViewById(
				R.id.tv_my_queuing_booked_btn_right);
		tncView = (TextView) getView().findViewById(
				R.id.tv_my_queuing_tnc);
		cautionView = (TextView) getView().findViewById(
				R.id.tv_my_queuing_caution);
		
		// setLabelTexts still adds rows to the banknote layout but never changes its visibility,
		// so the section stays hidden. The amend button is likewise never made visible again. The
		// terms view, however, is reset by updateTncVisibility inside setLabelTexts.
		banknoteLayout.setVisibility(View.GONE);
		amendButton.setVisibility(View.GONE);
		tncView.setVisibility(View.GONE);

		// The listener reads branchData and counterData when it is clicked, not when it is
		// attached, so a later updateCounter is reflected without wiring it again.
		addressView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showBranch(v, branchData, counterData);
			}
		});

		// Only the dialog's positive button leads to cancelBooking; dismissing the dialog leaves
		// the booking untouched.
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialogFragment f = AlertDialogFragment.create(getString(R.string.label_confirm_cancel_booking));
				f.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
					@Override
					public void onClick() {
						cancelBooking();
					}});
				FragmentManager fragmentManager = getFragmentManager();
				// The dialog tag is a fixed 19-character string. The first slot set comes from
				// XOR-ing two constants, and each later slot is XOR-ed from a slot already set, so
				// the statements cannot be reordered.
				char[] tagChars = new char[19];
				tagChars[6] = (char) (0x31a0 ^ 0x31e2);
				tagChars[9] = (char) (tagChars[6] ^ 0x29);
				tagChars[16] = (char) (tagChars[9] ^ 7);
				tagChars[2] = (char) (tagChars[6] ^ 0x2c);
				tagChars[13] = (char) (tagChars[6] ^ 6);
				tagChars[5] = (char) (tagChars[13] ^ 0x28);
				tagChars[7] = (char) (tagChars[6] ^ 0x2d);
				tagChars[1] = (char) (tagChars[5] ^ 0xd);
				tagChars[17] = (char) (tagChars[1] ^ 0xe);
				tagChars[15] = (char) (tagChars[5] ^ 0xd);
				tagChars[4] = (char) (tagChars[9] ^ 0xe);
				tagChars[11] = (char) (tagChars[1] ^ 0xf);
				tagChars[8] = (char) (tagChars[7] ^ 0);
				tagChars[12] = (char) (tagChars[15] ^ 6);
				tagChars[10] = (char) (tagChars[17] ^ 6);
				tagChars[18] = (char) (tagChars[10] ^ 0xe);
				tagChars[0] = (char) (tagChars[2] ^ 0xd);
				tagChars[3] = (char) (tagChars[0] ^ 0);
				tagChars[14] = (char) (tagChars[13] ^ 0x2d);
				f.show(fragmentManager, new String(tagChars).intern());
			}
		});

		// Must precede setLabelTexts, which copies branchData's name and address into the views.
		loadBranch();
		setLabelTexts();

		// On tablets the page name and title bar are left unchanged; on phones a fixed
		// nine-character name is assembled in the same chained-XOR way and pushed to the home
		// activity.
		if (!Utils.isTablet(getActivity()))
		{
		char[] pageChars = new char[9];
		pageChars[6] = (char) (0xffffb6b8 ^ 0xffffb6f1);
		pageChars[3] = (char) (pageChars[6] ^ 0x1c);
		pageChars[7] = (char) (pageChars[6] ^ 7);
		pageChars[4] = (char) (pageChars[3] ^ 0x10);
		pageChars[0] = (char) (pageChars[4] ^ 8);
		pageChars[5] = (char) (pageChars[7] ^ 0x1b);
		pageChars[1] = (char) (pageChars[6] ^ 0x10);
		pageChars[8] = (char) (pageChars[0] ^ 0xa);
		pageChars[2] = (char) (pageChars[3] ^ 4);
		getHomeActivity().setPageName(new String(pageChars).intern());
		getHomeActivity().updateTitleBar();}
	}

	/**
	 * Looks up branches whose text matches the booking's branch id and keeps the first one. A null
	 * or empty result leaves branchData unchanged, and a null booking is only logged.
	 */
	private void loadBranch() {
		if (counterData != null) {
			List<BranchData> list = BranchDatabase.getInstance()
					.queryByText(counterData.getBranchId());
			if (list != null && list.size() > 0) {
				// When several branches match, an error is logged but the first match is still
				// used, so the screen always shows one branch.
				if (list.size() > 1) {
					char[] messageChars = new char[49];
					messageChars[46] = (char) (0x729a ^ 0x72ee);
					messageChars[2] = (char) (messageChars[46] ^ 0x15);
					messageChars[37] = (char) (messageChars[2] ^ 4);
					messageChars[48] = (char) (messageChars[37] ^ 8);
					messageChars[19] = (char) (messageChars[37] ^ 0x5e);
					messageChars[17] = (char) (messageChars[2] ^ 0x41);
					messageChars[0] = (char) (messageChars[19] ^ 0x59);
					messageChars[25] = (char) (messageChars[19] ^ 0x4e);
					messageChars[35] = (char) (messageChars[0] ^ 0x16);
					messageChars[38] = (char) (messageChars[25] ^ 0x55);
					messageChars[44] = (char) (messageChars[2] ^ 0x41);
					messageChars[5] = (char) (messageChars[38] ^ 0x48);
					messageChars[23] = (char) (messageChars[44] ^ 0x46);
					messageChars[8] = (char) (messageChars[23] ^ 0x15);
					messageChars[33] = (char) (messageChars[38] ^ 0x47);
					messageChars[43] = (char) (messageChars[38] ^ 0x54);
					messageChars[30] = (char) (messageChars[23] ^ 0x15);
					messageChars[21] = (char) (messageChars[0] ^ 6);
					messageChars[7] = (char) (messageChars[8] ^ 0x1a);
					messageChars[32] = (char) (messageChars[2] ^ 0xf);
					messageChars[14] = (char) (messageChars[0] ^ 7);
					messageChars[16] = (char) (messageChars[35] ^ 0x4a);
					messageChars[34] = (char) (messageChars[38] ^ 0);
					messageChars[22] = (char) (messageChars[14] ^ 0);
					messageChars[4] = (char) (messageChars[44] ^ 0x43);
					messageChars[3] = (char) (messageChars[5] ^ 6);
					messageChars[28] = (char) (messageChars[17] ^ 0);
					messageChars[18] = (char) (messageChars[16] ^ 0xf);
					messageChars[15] = (char) (messageChars[4] ^ 0x43);
					messageChars[45] = (char) (messageChars[44] ^ 0x49);
					messageChars[1] = (char) (messageChars[19] ^ 0x49);
					messageChars[26] = (char) (messageChars[2] ^ 0xd);
					messageChars[10] = (char) (messageChars[22] ^ 0x4b);
					messageChars[27] = (char) (messageChars[8] ^ 7);
					messageChars[39] = (char) (messageChars[16] ^ 0x58);
					messageChars[6] = (char) (messageChars[37] ^ 0x29);
					messageChars[9] = (char) (messageChars[34] ^ 0x54);
					messageChars[12] = (char) (messageChars[43] ^ 0x1d);
					messageChars[13] = (char) (messageChars[4] ^ 0x19);
					messageChars[42] = (char) (messageChars[10] ^ 0x5d);
					messageChars[29] = (char) (messageChars[14] ^ 0x10);
					messageChars[24] = (char) (messageChars[38] ^ 0x41);
					messageChars[20] = (char) (messageChars[17] ^ 0);
					messageChars[31] = (char) (messageChars[7] ^ 0);
					messageChars[11] = (char) (messageChars[1] ^ 1);
					messageChars[36] = (char) (messageChars[35] ^ 0x1c);
					messageChars[41] = (char) (messageChars[2] ^ 0x13);
					messageChars[47] = (char) (messageChars[6] ^ 0x29);
					messageChars[40] = (char) (messageChars[11] ^ 0x1a);
					Logger2.e(TAG, new String(messageChars).intern());
				}

				branchData = list.get(0);
			}
		} else {
			// The booking is null: a fixed error message is logged and branchData is not touched.
			char[] messageChars = new char[33];
			messageChars[31] = (char) (0x583a ^ 0x5856);
			messageChars[13] = (char) (messageChars[31] ^ 0xd);
			messageChars[16] = (char) (messageChars[13] ^ 9);
			messageChars[9] = (char) (messageChars[13] ^ 0x41);
			messageChars[10] = (char) (messageChars[31] ^ 8);
			messageChars[30] = (char) (messageChars[16] ^ 0x1d);
			messageChars[17] = (char) (messageChars[13] ^ 0xe);
			messageChars[5] = (char) (messageChars[30] ^ 0x14);
			messageChars[28] = (char) (messageChars[30] ^ 0x55);
			messageChars[12] = (char) (messageChars[5] ^ 0x15);
			messageChars[21] = (char) (messageChars[10] ^ 0x44);
			messageChars[0] = (char) (messageChars[5] ^ 8);
			messageChars[23] = (char) (messageChars[10] ^ 0xb);
			messageChars[29] = (char) (messageChars[10] ^ 0xa);
			messageChars[20] = (char) (messageChars[13] ^ 5);
			messageChars[8] = (char) (messageChars[13] ^ 0x5b);
			messageChars[25] = (char) (messageChars[0] ^ 0x49);
			messageChars[27] = (char) (messageChars[9] ^ 0x45);
			messageChars[22] = (char) (messageChars[30] ^ 0x1b);
			messageChars[3] = (char) (messageChars[10] ^ 0x10);
			messageChars[6] = (char) (messageChars[13] ^ 0x15);
			messageChars[4] = (char) (messageChars[30] ^ 0x31);
			messageChars[15] = (char) (messageChars[21] ^ 0x53);
			messageChars[11] = (char) (messageChars[4] ^ 0x25);
			messageChars[14] = (char) (messageChars[9] ^ 0);
			messageChars[2] = (char) (messageChars[23] ^ 6);
			messageChars[19] = (char) (messageChars[5] ^ 0xd);
			messageChars[24] = (char) (messageChars[2] ^ 0x1d);
			messageChars[18] = (char) (messageChars[31] ^ 0x19);
			messageChars[32] = (char) (messageChars[3] ^ 0x18);
			messageChars[1] = (char) (messageChars[27] ^ 0xb);
			messageChars[26] = (char) (messageChars[29] ^ 0xc);
			messageChars[7] = (char) (messageChars[27] ^ 4);
			Logger2.e(TAG, new String(messageChars).intern());
		}
	}

	/**
	 * Can be called repeatedly (from refresh, refresh2 and updateCounter); each list layout has
	 * its existing rows removed before new ones are added, so repeated calls do not duplicate
	 * rows.
	 */
	private void setLabelTexts() {
		
		// Turns the terms text into a link that opens openTnc. updateTncVisibility then shows the
		// view only when the locale's URL is non-empty, which overrides the GONE set in refresh.
		Utils.setLinkText(tncView, this.getString(R.string.label_banknote_rev_tnc), new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				openTnc();
			}});
		updateTncVisibility();
		// The caution link uses the same locale URL fields as the terms link, so both views are
		// shown or hidden together.
		Utils.setLinkText(cautionView, this.getString(R.string.label_caution), new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				openCaution();
			}});
		updateCautionVisibility();
		
		//set labels
		amendButton.setText(R.string.label_amend);
		cancelButton.setText(getString(R.string.label_cancel_booking));
		
		//set data
		if (branchData != null) {
			branchNameView.setText(branchData.getName());
			addressView.setText(branchData.getAddress());
		}

		if (counterData != null) {
			// The reference number is inserted into a format string resource, and the date and
			// timeslot go through QueuingCounterData's static converters.
			bookingRefView.setText(String.format(
					getString(R.string.label_ref_no), counterData.getRefNo()));
			bookingDateView.setText(QueuingCounterData
					.convertDateFormat(counterData.getDate()));
			timeslotView.setText(QueuingCounterData.getTimeslotString(counterData.getTimeslot()));

			// A null service list leaves any old rows in place; otherwise there is one inflated
			// row per service, in list order.
			if (counterData.getServices() != null && servicesLayout != null) {
				if (servicesLayout.getChildCount() > 0) {
					servicesLayout.removeAllViews();
				}
				for (QueuingServiceData serviceData : counterData.getServices()) {
					View view = createServiceView(serviceData);
					servicesLayout.addView(view);
				}
			}

			// Adds a title row and then one row per banknoteList entry, so with the two entries
			// added below the layout holds three children.
			if (banknoteLayout != null) {
				if (banknoteLayout.getChildCount() > 0) {
					banknoteLayout.removeAllViews();
				}
				View view = createBanknoteTitle();
				banknoteLayout.addView(view);
				
				banknoteList.clear();
				banknoteList.add(getString(R.string.banknote_rev_test_1));
				banknoteList.add(getString(R.string.banknote_rev_test_2));

				for (String item : banknoteList) {
					View v = createBanknoteItem(item);
					banknoteLayout.addView(v);
				}
			}
			
			// Made visible first so that a booking changed through updateCounter from a
			// hidden-cancel status back to another one shows the button again.
			cancelButton.setVisibility(View.VISIBLE);
			
			// Each compared value is a one-character string produced by XOR-ing two constants.
			// Every branch hides the cancel button, so the order of the checks has no effect and
			// any other status keeps it visible.
			if (counterData.getStatus() != null) {
				if (new String(new char[] {(char) (0x2293 ^ 0x22a1)}).intern().equals(counterData.getStatus())) {
					cancelButton.setVisibility(View.GONE);
				} else if (new String(new char[] {(char) (0xfffffef4 ^ 0xfffffec7)}).intern().equals(counterData.getStatus())) {
					cancelButton.setVisibility(View.GONE);
				} else if (new String(new char[] {(char) (0xffffbdf8 ^ 0xffffbdcc)}).intern().equals(counterData.getStatus())) {
					cancelButton.setVisibility(View.GONE);
				} else if (new String(new char[] {(char) (0xffff98c0 ^ 0xffff98f5)}).intern()
						.equals(counterData.getStatus())) {
					cancelButton.setVisibility(View.GONE);
				}
			}
			
			// Repeats the status check for the amend button; since refresh already hid it and
			// nothing here shows it again, the button stays hidden whatever the status.
			if (counterData.getStatus() != null) {
				if (new String(new char[] {(char) (0x2c16 ^ 0x2c24)}).intern().equals(counterData.getStatus())) {
					amendButton.setVisibility(View.GONE);
				} else if (new String(new char[] {(char) (0xffffbf3b ^ 0xffffbf08)}).intern().equals(counterData.getStatus())) {
					amendButton.setVisibility(View.GONE);
				} else if (new String(new char[] {(char) (0xffff90ec ^ 0xffff90d8)}).intern().equals(counterData.getStatus())) {
					amendButton.setVisibility(View.GONE);
				} else if (new String(new char[] {(char) (0x6f1 ^ 0x6c4)}).intern().equals(counterData.getStatus())) {
					amendButton.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public void onVisible() {
		super.onVisible();
		this.refresh2();
	}

	@Override
	public void refresh2() {
		// The overlay is hidden first so the detail screen is not covered when it becomes visible
		// again.
		if (getHomeActivity()!=null){
			if (getHomeActivity().isOverlayShowing())
				getHomeActivity().hideOverlay();
		}
		setLabelTexts();
		if (!Utils.isTablet(getActivity()))
		{
		char[] pageChars = new char[9];
		pageChars[0] = (char) (0xfffffae6 ^ 0xfffffaab);
		pageChars[6] = (char) (pageChars[0] ^ 4);
		pageChars[4] = (char) (pageChars[6] ^ 0xc);
		pageChars[7] = (char) (pageChars[6] ^ 7);
		pageChars[8] = (char) (pageChars[7] ^ 9);
		pageChars[5] = (char) (pageChars[6] ^ 0x1c);
		pageChars[1] = (char) (pageChars[0] ^ 0x14);
		pageChars[2] = (char) (pageChars[4] ^ 0x14);
		pageChars[3] = (char) (pageChars[0] ^ 0x18);
		getHomeActivity().setPageName(new String(pageChars).intern());
		getHomeActivity().updateTitleBar();}
		// Only ever sets the flag; goBack is where it is cleared after being acted on.
		if (getHomeActivity().reloadRequested) {
			reloadOnResume = true;
		}
	}

	/**
	 * Returns at once when the home activity refuses navigation, and does nothing when counter is
	 * null.
	 */
	protected void showBranch(View view, BranchData data,
			QueuingCounterData counter) {
		if (!getHomeActivity().canNavigate())
			return;
		if (counter != null) {
			// On tablets the branch screen is built from the booking's branch id through Utils,
			// with a fixed page name assembled by chained XOR. It is added over this fragment,
			// which is hidden, and the transaction goes on the back stack so Back returns here.
			if (Utils.isTablet(getActivity())){
				String item=counter.getBranchId();
				char[] pageChars = new char[9];
				pageChars[3] = (char) (0x78c8 ^ 0x789d);
				pageChars[6] = (char) (pageChars[3] ^ 0x1c);
				pageChars[2] = (char) (pageChars[6] ^ 0x18);
				pageChars[5] = (char) (pageChars[3] ^ 0);
				pageChars[4] = (char) (pageChars[2] ^ 0x14);
				pageChars[7] = (char) (pageChars[2] ^ 0x1f);
				pageChars[0] = (char) (pageChars[5] ^ 0x18);
				pageChars[1] = (char) (pageChars[4] ^ 0x1c);
				pageChars[8] = (char) (pageChars[4] ^ 2);
				Fragment f=Utils.createBranchFragment(getHomeActivity(),new String(pageChars).intern(), item);
				FragmentManager fragmentManager = getFragmentManager();
				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				fragmentTransaction.hide(MyBookingDetailFragment.this).add(R.id.content_frame, f)
					.addToBackStack(null).commit();
				getHomeActivity().updateTitleBar();
			}
			else
			{
				// On phones the branch screen receives a one-element list holding data, which is
				// null when loadBranch found no branch.
				List<BranchData> list = new ArrayList<BranchData>();
				list.add(data);
				BookingBranchFragment f = new BookingBranchFragment(list);

				// A fixed key and value, each 27 characters, are assembled slot by slot from
				// chained XORs and passed as the new fragment's arguments.
				Bundle bundle = new Bundle();
				char[] keyChars = new char[27];
				keyChars[6] = (char) (0xffffc75f ^ 0xffffc73e);
				keyChars[11] = (char) (keyChars[6] ^ 0x15);
				keyChars[17] = (char) (keyChars[11] ^ 0x1d);
				keyChars[21] = (char) (keyChars[17] ^ 0xb);
				keyChars[14] = (char) (keyChars[21] ^ 0xd);
				keyChars[24] = (char) (keyChars[17] ^ 7);
				keyChars[0] = (char) (keyChars[14] ^ 0xe);
				keyChars[22] = (char) (keyChars[6] ^ 0x13);
				keyChars[13] = (char) (keyChars[14] ^ 0xd);
				keyChars[5] = (char) (keyChars[6] ^ 0x13);
				keyChars[9] = (char) (keyChars[14] ^ 0xa);
				keyChars[18] = (char) (keyChars[0] ^ 0xf);
				keyChars[12] = (char) (keyChars[14] ^ 0x30);
				keyChars[2] = (char) (keyChars[14] ^ 8);
				keyChars[1] = (char) (keyChars[21] ^ 0x10);
				keyChars[23] = (char) (keyChars[12] ^ 0x3e);
				keyChars[15] = (char) (keyChars[18] ^ 1);
				keyChars[8] = (char) (keyChars[22] ^ 0x1f);
				keyChars[7] = (char) (keyChars[15] ^ 8);
				keyChars[16] = (char) (keyChars[7] ^ 0xc);
				keyChars[25] = (char) (keyChars[14] ^ 0xc);
				keyChars[19] = (char) (keyChars[18] ^ 9);
				keyChars[20] = (char) (keyChars[19] ^ 0x38);
				keyChars[10] = (char) (keyChars[22] ^ 0x1c);
				keyChars[26] = (char) (keyChars[18] ^ 6);
				keyChars[3] = (char) (keyChars[23] ^ 0x3e);
				keyChars[4] = (char) (keyChars[16] ^ 0xd);
				String key = new String(keyChars).intern();
				char[] valueChars = new char[27];
				valueChars[9] = (char) (0x432d ^ 0x4348);
				valueChars[15] = (char) (valueChars[9] ^ 0xa);
				valueChars[24] = (char) (valueChars[9] ^ 0xb);
				valueChars[6] = (char) (valueChars[15] ^ 0xe);
				valueChars[16] = (char) (valueChars[6] ^ 0xa);
				valueChars[10] = (char) (valueChars[16] ^ 5);
				valueChars[21] = (char) (valueChars[6] ^ 3);
				valueChars[26] = (char) (valueChars[21] ^ 0xa);
				valueChars[19] = (char) (valueChars[21] ^ 5);
				valueChars[0] = (char) (valueChars[21] ^ 3);
				valueChars[4] = (char) (valueChars[0] ^ 7);
				valueChars[3] = (char) (valueChars[6] ^ 0x3e);
				valueChars[7] = (char) (valueChars[6] ^ 6);
				valueChars[5] = (char) (valueChars[19] ^ 0x15);
				valueChars[2] = (char) (valueChars[6] ^ 6);
				valueChars[20] = (char) (valueChars[6] ^ 0x3e);
				valueChars[22] = (char) (valueChars[6] ^ 0x13);
				valueChars[17] = (char) (valueChars[6] ^ 8);
				valueChars[8] = (char) (valueChars[9] ^ 8);
				valueChars[12] = (char) (valueChars[6] ^ 0x3e);
				valueChars[25] = (char) (valueChars[7] ^ 4);
				valueChars[13] = (char) (valueChars[26] ^ 0xa);
				valueChars[14] = (char) (valueChars[17] ^ 6);
				valueChars[18] = (char) (valueChars[25] ^ 0xd);
				valueChars[11] = (char) (valueChars[25] ^ 0x17);
				valueChars[1] = (char) (valueChars[8] ^ 0x1f);
				valueChars[23] = (char) (valueChars[24] ^ 0xf);
				bundle.putString(key,
						new String(valueChars).intern());
				f.setArguments(bundle);

				FragmentManager fragmentManager = getFragmentManager();
				FragmentTransaction fragmentTransaction = fragmentManager
						.beginTransaction();
				// Hiding instead of replacing keeps this fragment and its views alive under the
				// branch screen, so popping the back stack shows it again without rebuilding it.
				fragmentTransaction.hide(this);
				char[] tagChars = new char[22];
				tagChars[21] = (char) (0x2eaf ^ 0x2eff);
				tagChars[17] = (char) (tagChars[21] ^ 0x18);
				tagChars[1] = (char) (tagChars[21] ^ 0x11);
				tagChars[12] = (char) (tagChars[17] ^ 0xa);
				tagChars[0] = (char) (tagChars[1] ^ 0x15);
				tagChars[2] = (char) (tagChars[0] ^ 0x13);
				tagChars[14] = (char) (tagChars[12] ^ 3);
				tagChars[4] = (char) (tagChars[0] ^ 0x16);
				tagChars[6] = (char) (tagChars[1] ^ 0xe);
				tagChars[13] = (char) (tagChars[14] ^ 0x13);
				tagChars[7] = (char) (tagChars[4] ^ 9);
				tagChars[5] = (char) (tagChars[13] ^ 0x1d);
				tagChars[11] = (char) (tagChars[13] ^ 0xd);
				tagChars[8] = (char) (tagChars[0] ^ 0x1d);
				tagChars[18] = (char) (tagChars[2] ^ 0x18);
				tagChars[16] = (char) (tagChars[0] ^ 0x17);
				tagChars[3] = (char) (tagChars[2] ^ 0x18);
				tagChars[15] = (char) (tagChars[18] ^ 0x11);
				tagChars[19] = (char) (tagChars[1] ^ 0xc);
				tagChars[9] = (char) (tagChars[21] ^ 0x1e);
				tagChars[20] = (char) (tagChars[11] ^ 0x1e);
				tagChars[10] = (char) (tagChars[14] ^ 6);
				// Added with a fixed 22-character tag built in the same chained-XOR way, so the
				// branch fragment can be found by that tag.
				fragmentTransaction.add(R.id.content_frame, f,new String(tagChars).intern());
				fragmentTransaction.addToBackStack(null).commit();
				getHomeActivity().updateTitleBar();
			}
		}
	}

	/**
	 * Inflates one service row without a parent. The service name is chosen by locale: English,
	 * then Simplified Chinese, with the traditional name as the fallback. A null service gives a
	 * row with the layout's default text.
	 */
	private View createServiceView(QueuingServiceData data) {
		View convertView = LayoutInflater.from(getActivity()).inflate(
				R.layout.list_item_my_queuing_service_item, null);

		if (data != null) {
			TextView textView = (TextView) convertView
					.findViewById(R.id.tv_booked_service);
			if (Utils.isEnglish()) {
				textView.setText(data.getServiceNameEn());
			} else if (Utils.isSimplifiedChinese()) {
				textView.setText(data.getServiceNameSc());
			} else {
				textView.setText(data.getServiceNameTc());
			}
		}

		return convertView;
	}

	/**
	 * Inflates the header row of the banknote section with a fixed string resource.
	 */
	private View createBanknoteTitle() {

		View convertView = LayoutInflater.from(getActivity()).inflate(
				R.layout.list_item_my_queuing_banknote_title, null);

		TextView textView = (TextView) convertView
				.findViewById(R.id.tv_booked_banknote_title);
		
		textView.setText(R.string.label_booking_banknote_reservation);
		
		return convertView;

	}

	/**
	 * Inflates one banknote row showing str as given.
	 */
	private View createBanknoteItem(String str) {

		View convertView = LayoutInflater.from(getActivity()).inflate(
				R.layout.list_item_my_queuing_banknote, null);

		TextView textView = (TextView) convertView
				.findViewById(R.id.tv_booked_banknote);
		
		textView.setText(str);
		
		return convertView;

	}

	/**
	 * Reads counterData's reference number without a null check, so it relies on a booking being
	 * loaded; the cancel button's visibility and its dialog are only managed inside that branch of
	 * setLabelTexts.
	 */
	private void cancelBooking() {
		if (cancelTask != null) {
			cancelTask.cancelTask();
		}
		cancelTask = new CancelTask(getActivity(), counterData.getRefNo());
		cancelTask.withDialog().executeParallel();
	}

	/**
	 * Navigates back first, then asks the first MyBookingFragment found among the activity's
	 * fragments to reload through onVisible. Any exception during the lookup is caught and
	 * ignored, so the back navigation already done is not undone.
	 */
	protected void refreshParent() {
		goBack();
		try {
				if (getHomeActivity().getSupportFragmentManager().getFragments() != null) {
					// only the first booking list fragment is refreshed
					for (Fragment f : getHomeActivity().getSupportFragmentManager().getFragments()) {
						if (f instanceof MyBookingFragment) {
							char[] messageChars = new char[34];
							messageChars[30] = (char) (0x2bc7 ^ 0x2bb5);
							messageChars[12] = (char) (messageChars[30] ^ 0x14);
							messageChars[21] = (char) (messageChars[30] ^ 0x1e);
							messageChars[0] = (char) (messageChars[12] ^ 0x14);
							messageChars[17] = (char) (messageChars[30] ^ 0x22);
							messageChars[1] = (char) (messageChars[30] ^ 0x17);
							messageChars[14] = (char) (messageChars[17] ^ 0x35);
							messageChars[2] = (char) (messageChars[12] ^ 0);
							messageChars[27] = (char) (messageChars[30] ^ 0x20);
							messageChars[4] = (char) (messageChars[30] ^ 0x17);
							messageChars[22] = (char) (messageChars[14] ^ 9);
							messageChars[24] = (char) (messageChars[22] ^ 0x4c);
							messageChars[10] = (char) (messageChars[22] ^ 0x18);
							messageChars[7] = (char) (messageChars[10] ^ 0x38);
							messageChars[29] = (char) (messageChars[12] ^ 0);
							messageChars[15] = (char) (messageChars[24] ^ 0x52);
							messageChars[13] = (char) (messageChars[0] ^ 6);
							messageChars[18] = (char) (messageChars[30] ^ 0x3b);
							messageChars[25] = (char) (messageChars[12] ^ 2);
							messageChars[6] = (char) (messageChars[25] ^ 0xc);
							messageChars[26] = (char) (messageChars[22] ^ 3);
							messageChars[3] = (char) (messageChars[7] ^ 0x3e);
							messageChars[8] = (char) (messageChars[6] ^ 1);
							messageChars[33] = (char) (messageChars[6] ^ 0);
							messageChars[20] = (char) (messageChars[8] ^ 8);
							messageChars[11] = (char) (messageChars[14] ^ 0x24);
							messageChars[28] = (char) (messageChars[1] ^ 0);
							messageChars[32] = (char) (messageChars[1] ^ 0x16);
							messageChars[16] = (char) (messageChars[0] ^ 0x33);
							messageChars[19] = (char) (messageChars[20] ^ 0x22);
							messageChars[9] = (char) (messageChars[26] ^ 0x1c);
							messageChars[31] = (char) (messageChars[15] ^ 0x17);
							messageChars[23] = (char) (messageChars[13] ^ 0x4e);
							messageChars[5] = (char) (messageChars[22] ^ 0x1f);
							Logger2.d(TAG, new String(messageChars).intern());
							((MyBookingFragment) f).onVisible();
							break;
						}
					}
				}
		} catch (Exception e) {
		}
	}

	/**
	 * Swaps in another booking and refreshes the branch and every label. It reuses the views bound
	 * by refresh, so it must only be called after refresh.
	 */
	public void updateCounter(QueuingCounterData data) {
		counterData = data;
		loadBranch();
		setLabelTexts();
	}
	/**
	 * Chooses the URL by locale (English, Simplified Chinese, otherwise traditional) and opens it
	 * only when it is non-null and non-empty. The page title comes from the home activity's page
	 * lookup by a fixed ten-character key.
	 */
	private void openCaution(){
		final String url;
		if (Utils.isEnglish())
			url = AppConfig.urlEn;
		else if (Utils.isSimplifiedChinese())
			url = AppConfig.urlSc;
		else
			url = AppConfig.urlTc;
		if ((null != url) && (! "".equals(url))) {
			char[] labelChars = new char[10];
			labelChars[0] = (char) (0x3959 ^ 0x391d);
			labelChars[8] = (char) (labelChars[0] ^ 7);
			labelChars[5] = (char) (labelChars[8] ^ 0xc);
			labelChars[7] = (char) (labelChars[8] ^ 0xa);
			labelChars[4] = (char) (labelChars[0] ^ 0x14);
			labelChars[9] = (char) (labelChars[7] ^ 0x10);
			labelChars[1] = (char) (labelChars[0] ^ 5);
			labelChars[6] = (char) (labelChars[1] ^ 0xd);
			labelChars[3] = (char) (labelChars[4] ^ 0x11);
			labelChars[2] = (char) (labelChars[5] ^ 0x1b);
			String label = new String(labelChars).intern();
			char[] pageChars = new char[10];
			pageChars[8] = (char) (0x26e0 ^ 0x26a3);
			pageChars[7] = (char) (pageChars[8] ^ 0xa);
			pageChars[4] = (char) (pageChars[7] ^ 0x19);
			pageChars[2] = (char) (pageChars[4] ^ 4);
			pageChars[0] = (char) (pageChars[8] ^ 7);
			pageChars[3] = (char) (pageChars[4] ^ 0x11);
			pageChars[5] = (char) (pageChars[2] ^ 0x1b);
			pageChars[1] = (char) (pageChars[4] ^ 0x11);
			pageChars[6] = (char) (pageChars[1] ^ 0xd);
			pageChars[9] = (char) (pageChars[5] ^ 0x16);
			getHomeActivity().openWebPage(label, getHomeActivity().findPage(new String(pageChars).intern()).getTitle(), url);
		}
	}
	/**
	 * Shows the caution link only when the locale's URL is non-null and non-empty; with an empty
	 * URL, clicking it would do nothing, so the link is hidden instead.
	 */
	private void updateCautionVisibility(){
		if (null != cautionView){
			final String url;
			if (Utils.isEnglish())
				url = AppConfig.urlEn;
			else if (Utils.isSimplifiedChinese())
				url = AppConfig.urlSc;
			else
				url = AppConfig.urlTc;
			cautionView.setVisibility((null != url) && (! "".equals(url))?View.VISIBLE:View.GONE);
		}
	}
	/**
	 * Same URL choice and guard as openCaution, but with a different fixed label and page key for
	 * the web page title.
	 */
	private void openTnc(){
		final String url;
		if (Utils.isEnglish())
			url = AppConfig.urlEn;
		else if (Utils.isSimplifiedChinese())
			url = AppConfig.urlSc;
		else
			url = AppConfig.urlTc;
		if ((null != url) && (! "".equals(url))) {
			char[] labelChars = new char[10];
			labelChars[3] = (char) (0x7102 ^ 0x7143);
			labelChars[4] = (char) (labelChars[3] ^ 0x11);
			labelChars[8] = (char) (labelChars[3] ^ 2);
			labelChars[0] = (char) (labelChars[3] ^ 5);
			labelChars[6] = (char) (labelChars[4] ^ 0x1c);
			labelChars[7] = (char) (labelChars[3] ^ 8);
			labelChars[2] = (char) (labelChars[3] ^ 0x15);
			labelChars[9] = (char) (labelChars[6] ^ 0x15);
			labelChars[1] = (char) (labelChars[2] ^ 0x15);
			labelChars[5] = (char) (labelChars[8] ^ 0xc);
			String label = new String(labelChars).intern();
			char[] pageChars = new char[10];
			pageChars[2] = (char) (0xffffd5d9 ^ 0xffffd58d);
			pageChars[9] = (char) (pageChars[2] ^ 0xd);
			pageChars[8] = (char) (pageChars[9] ^ 0x1a);
			pageChars[3] = (char) (pageChars[2] ^ 0x15);
			pageChars[6] = (char) (pageChars[8] ^ 0xf);
			pageChars[7] = (char) (pageChars[6] ^ 5);
			pageChars[4] = (char) (pageChars[7] ^ 0x19);
			pageChars[0] = (char) (pageChars[4] ^ 0x14);
			pageChars[5] = (char) (pageChars[4] ^ 0x1f);
			pageChars[1] = (char) (pageChars[6] ^ 0xd);
			getHomeActivity().openWebPage(label, getHomeActivity().findPage(new String(pageChars).intern()).getTitle(), url);
		}
	}
	/**
	 * Same rule as updateCautionVisibility, applied to the terms link.
	 */
	private void updateTncVisibility(){
		if (null != tncView){
			final String url;
			if (Utils.isEnglish())
				url = AppConfig.urlEn;
			else if (Utils.isSimplifiedChinese())
				url = AppConfig.urlSc;
			else
				url = AppConfig.urlTc;
			tncView.setVisibility((null != url) && (! "".equals(url))?View.VISIBLE:View.GONE);
		}
	}
	/**
	 * super.goBack runs first. On phones only, a pending reload refreshes the first
	 * MyQueuingFragment and then the title bar is restored. The fixed message at the end is shown
	 * on every device type.
	 */
	@Override
	public void goBack() {
		super.goBack();
		if (!Utils.isTablet(getActivity()))
		{
			// Exceptions while finding or refreshing the queuing fragment are swallowed; the flag
			// is still cleared afterwards, so the reload is attempted at most once per request.
			if (reloadOnResume) {
				try {
						if (getHomeActivity().getSupportFragmentManager().getFragments() != null) {
							// only the first queuing fragment is refreshed
							for (Fragment f : getHomeActivity().getSupportFragmentManager().getFragments()) {
								if (f instanceof MyQueuingFragment) {
									char[] messageChars = new char[23];
									messageChars[14] = (char) (0xffffc83b ^ 0xffffc85e);
									messageChars[22] = (char) (messageChars[14] ^ 0xd);
									messageChars[9] = (char) (messageChars[22] ^ 0xb);
									messageChars[2] = (char) (messageChars[22] ^ 6);
									messageChars[12] = (char) (messageChars[9] ^ 0xd);
									messageChars[15] = (char) (messageChars[22] ^ 0x48);
									messageChars[18] = (char) (messageChars[9] ^ 5);
									messageChars[1] = (char) (messageChars[14] ^ 4);
									messageChars[13] = (char) (messageChars[15] ^ 0x47);
									messageChars[6] = (char) (messageChars[2] ^ 9);
									messageChars[21] = (char) (messageChars[14] ^ 0x16);
									messageChars[17] = (char) (messageChars[6] ^ 2);
									messageChars[0] = (char) (messageChars[1] ^ 0xd);
									messageChars[20] = (char) (messageChars[17] ^ 0);
									messageChars[4] = (char) (messageChars[2] ^ 0x1b);
									messageChars[19] = (char) (messageChars[4] ^ 7);
									messageChars[7] = (char) (messageChars[20] ^ 0);
									messageChars[8] = (char) (messageChars[4] ^ 0x55);
									messageChars[11] = (char) (messageChars[8] ^ 0x41);
									messageChars[5] = (char) (messageChars[8] ^ 0x41);
									messageChars[16] = (char) (messageChars[2] ^ 0x1c);
									messageChars[10] = (char) (messageChars[4] ^ 0x1d);
									messageChars[3] = (char) (messageChars[6] ^ 0);
									Logger2.d(TAG, new String(messageChars).intern());
									((MyQueuingFragment) f).onVisible();
									break;
								}
							}
						}
				} catch (Exception e) {
				}
				reloadOnResume = false;
			}
			getHomeActivity().restoreTitleBar();
		}
		// A fixed nine-character message, assembled by chained XOR, is passed to showMessage on
		// every goBack call.
		char[] textChars = new char[9];
		textChars[7] = (char) (0xffffd6c7 ^ 0xffffd689);
		textChars[1] = (char) (textChars[7] ^ 0x17);
		textChars[6] = (char) (textChars[7] ^ 7);
		textChars[0] = (char) (textChars[7] ^ 3);
		textChars[8] = (char) (textChars[1] ^ 0x1e);
		textChars[3] = (char) (textChars[6] ^ 0x1c);
		textChars[2] = (char) (textChars[7] ^ 0x1f);
		textChars[4] = (char) (textChars[6] ^ 0xc);
		textChars[5] = (char) (textChars[2] ^ 4);
		showMessage(new String(textChars).intern());
	}

	/**
	 * Keeps a copy of the booking taken when the task is created, so a later updateCounter does
	 * not change which booking is removed from the list.
	 */
	class CancelTask extends
			ManagedAsyncTask<Void, Void, QueuingCounterData.QueuingCancelResultData> {
		String refNo;
		/**
		 * Initialised from the outer fragment's field at construction time, not when the result
		 * arrives.
		 */
		QueuingCounterData counter = counterData;

		public CancelTask(Context context, String refNo) {
			super(context, DataManager.CANCEL_BOOKING);
			this.refNo = refNo;
		}

		@Override
		protected QueuingCounterData.QueuingCancelResultData compute(Void... voids) throws IOException {
			return DataManager.getInstance().cancelQueuingBooking(refNo);
		}

		@Override
		protected void onResult(QueuingCounterData.QueuingCancelResultData result) {
			// Nothing happens when the fragment is detached or the result is null, and in that
			// case refreshParent is not called. The content of a non-null result is not inspected.
			if (isAdded() && (result != null)) {
				// Loads the stored set of reference numbers, with an empty set as the default. If
				// the set is empty an error is logged and both the set update and the list update
				// are skipped, but refreshParent still runs.
				Set<String> updatedList = LocalPrefsStore.loadStringSet(getActivity(), new HashSet<String>());
				if (updatedList.size() == 0){
					char[] messageChars = new char[18];
					messageChars[15] = (char) (0x1e5a ^ 0x1e2a);
					messageChars[13] = (char) (messageChars[15] ^ 0x15);
					messageChars[17] = (char) (messageChars[13] ^ 0x1c);
					messageChars[9] = (char) (messageChars[15] ^ 0x50);
					messageChars[7] = (char) (messageChars[15] ^ 0x23);
					messageChars[1] = (char) (messageChars[13] ^ 0);
					messageChars[5] = (char) (messageChars[7] ^ 0x1a);
					messageChars[11] = (char) (messageChars[13] ^ 0x16);
					messageChars[2] = (char) (messageChars[1] ^ 3);
					messageChars[12] = (char) (messageChars[1] ^ 0x45);
					messageChars[8] = (char) (messageChars[13] ^ 0x35);
					messageChars[4] = (char) (messageChars[13] ^ 0xa);
					messageChars[3] = (char) (messageChars[1] ^ 0x2b);
					messageChars[6] = (char) (messageChars[3] ^ 0x20);
					messageChars[0] = (char) (messageChars[1] ^ 0x17);
					messageChars[10] = (char) (messageChars[7] ^ 0x3a);
					messageChars[16] = (char) (messageChars[4] ^ 0x1b);
					messageChars[14] = (char) (messageChars[4] ^ 2);
					Logger2.e(BaseFragment.TAG, new String(messageChars).intern());
				} else {
					// The reference number is removed and logged only if it is present. The set is
					// saved in either case, so an absent number just writes the set back
					// unchanged.
					if ((refNo != null) && (updatedList.contains(refNo))){
						updatedList.remove(refNo);
						char[] messageChars = new char[19];
						messageChars[7] = (char) (0x697 ^ 0x6e1);
						messageChars[12] = (char) (messageChars[7] ^ 0x13);
						messageChars[3] = (char) (messageChars[12] ^ 0x17);
						messageChars[15] = (char) (messageChars[12] ^ 0xa);
						messageChars[16] = (char) (messageChars[15] ^ 0x41);
						messageChars[9] = (char) (messageChars[7] ^ 0x12);
						messageChars[17] = (char) (messageChars[7] ^ 0x4c);
						messageChars[4] = (char) (messageChars[17] ^ 0x5f);
						messageChars[0] = (char) (messageChars[15] ^ 0x4c);
						messageChars[13] = (char) (messageChars[4] ^ 3);
						messageChars[14] = (char) (messageChars[9] ^ 0x2a);
						messageChars[2] = (char) (messageChars[3] ^ 0x52);
						messageChars[8] = (char) (messageChars[17] ^ 0x5f);
						messageChars[10] = (char) (messageChars[7] ^ 0x56);
						messageChars[5] = (char) (messageChars[2] ^ 0x4d);
						messageChars[6] = (char) (messageChars[16] ^ 0x41);
						messageChars[11] = (char) (messageChars[8] ^ 0x17);
						messageChars[1] = (char) (messageChars[0] ^ 0x12);
						messageChars[18] = (char) (messageChars[2] ^ 0);
						Logger2.info(BaseFragment.TAG, new String(messageChars).intern() + refNo);
					}

					LocalPrefsStore.saveStringSet(getActivity(), updatedList);

					// Removes the cancelled booking, matched with equals, from the first
					// MyBookingFragment's list only. The loop stops at that fragment even when the
					// booking is not in its list, and any exception is ignored.
					try {
						if (getHomeActivity().getSupportFragmentManager().getFragments() != null) {
							// only the first booking list fragment is updated
							for (Fragment f : getHomeActivity().getSupportFragmentManager().getFragments()) {
								if (f instanceof MyBookingFragment) {
									List<QueuingCounterData> list = ((MyBookingFragment) f).getQueuingCounters();
									if ((list != null) && list.contains(counter)){
										list.remove(counter);
										char[] messageChars = new char[55];
										messageChars[28] = (char) (0x677e ^ 0x6708);
										messageChars[32] = (char) (messageChars[28] ^ 0x12);
										messageChars[18] = (char) (messageChars[28] ^ 0x22);
										messageChars[8] = (char) (messageChars[32] ^ 7);
										messageChars[34] = (char) (messageChars[8] ^ 0x17);
										messageChars[44] = (char) (messageChars[34] ^ 0x11);
										messageChars[22] = (char) (messageChars[34] ^ 0x4e);
										messageChars[38] = (char) (messageChars[28] ^ 4);
										messageChars[14] = (char) (messageChars[18] ^ 0x3f);
										messageChars[54] = (char) (messageChars[18] ^ 0x20);
										messageChars[29] = (char) (messageChars[18] ^ 0x31);
										messageChars[37] = (char) (messageChars[22] ^ 0x5c);
										messageChars[52] = (char) (messageChars[44] ^ 0xc);
										messageChars[20] = (char) (messageChars[38] ^ 1);
										messageChars[27] = (char) (messageChars[37] ^ 9);
										messageChars[33] = (char) (messageChars[32] ^ 5);
										messageChars[49] = (char) (messageChars[32] ^ 0x17);
										messageChars[30] = (char) (messageChars[34] ^ 0x10);
										messageChars[39] = (char) (messageChars[28] ^ 0x19);
										messageChars[48] = (char) (messageChars[20] ^ 6);
										messageChars[13] = (char) (messageChars[30] ^ 0xb);
										messageChars[2] = (char) (messageChars[27] ^ 0xe);
										messageChars[25] = (char) (messageChars[33] ^ 4);
										messageChars[17] = (char) (messageChars[30] ^ 3);
										messageChars[51] = (char) (messageChars[20] ^ 0x1f);
										messageChars[50] = (char) (messageChars[54] ^ 0x54);
										messageChars[31] = (char) (messageChars[2] ^ 0x41);
										messageChars[21] = (char) (messageChars[31] ^ 0x4b);
										messageChars[36] = (char) (messageChars[20] ^ 0x53);
										messageChars[5] = (char) (messageChars[2] ^ 0x22);
										messageChars[46] = (char) (messageChars[31] ^ 0x49);
										messageChars[11] = (char) (messageChars[54] ^ 0x36);
										messageChars[43] = (char) (messageChars[51] ^ 0x1e);
										messageChars[26] = (char) (messageChars[48] ^ 0x18);
										messageChars[3] = (char) (messageChars[32] ^ 0x16);
										messageChars[45] = (char) (messageChars[14] ^ 0x1d);
										messageChars[1] = (char) (messageChars[29] ^ 0x11);
										messageChars[24] = (char) (messageChars[52] ^ 0x1b);
										messageChars[12] = (char) (messageChars[26] ^ 2);
										messageChars[40] = (char) (messageChars[12] ^ 2);
										messageChars[0] = (char) (messageChars[17] ^ 0x34);
										messageChars[47] = (char) (messageChars[49] ^ 0x1c);
										messageChars[19] = (char) (messageChars[54] ^ 0x15);
										messageChars[10] = (char) (messageChars[5] ^ 0x2f);
										messageChars[41] = (char) (messageChars[47] ^ 0x4f);
										messageChars[23] = (char) (messageChars[29] ^ 0x45);
										messageChars[6] = (char) (messageChars[3] ^ 0x13);
										messageChars[16] = (char) (messageChars[52] ^ 7);
										messageChars[9] = (char) (messageChars[26] ^ 8);
										messageChars[7] = (char) (messageChars[33] ^ 0xf);
										messageChars[53] = (char) (messageChars[22] ^ 0x49);
										messageChars[35] = (char) (messageChars[53] ^ 0x12);
										messageChars[42] = (char) (messageChars[46] ^ 0x19);
										messageChars[4] = (char) (messageChars[35] ^ 0x15);
										messageChars[15] = (char) (messageChars[2] ^ 8);
										Logger2.d(BaseFragment.TAG, new String(messageChars).intern());
									}
									break;
								}
							}
						}
					} catch (Exception e) {
					}
				}
				// reload my booking list
				refreshParent();
			}

		}
	}
}
