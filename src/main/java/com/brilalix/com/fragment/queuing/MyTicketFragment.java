/*
 * Shows the user's current queuing ticket and its branch, and lets the user cancel it after a
 * confirmation dialog. refresh binds the views and listeners, writes the labels through
 * updateTexts, then starts a FetchTicketTask. That task's onResult stores ticket and branch in
 * fields that updateTexts, navigateToBranch and cancelTicket read later. A reference number kept
 * in LocalPrefsStore gates the timer-driven reload, and it is cleared when the server returns a
 * certain code or a cancel matches the current ticket. A DataManager change listener rebuilds the
 * banner flipper when its download finishes, and onHiddenChanged resets or refreshes that banner.
 */
package com.brilalix.com.fragment.queuing;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilalix.com.HomeActivity;
import com.brilalix.com.ManagedAsyncTask;
import com.brilalix.com.R;
import com.brilalix.com.data.BannerData;
import com.brilalix.com.data.BranchData;
import com.brilalix.com.data.QueuingBranchListData;
import com.brilalix.com.data.QueuingTicketData;
import com.brilalix.com.fragment.AlertDialogFragment;
import com.brilalix.com.fragment.BaseContentFragment;
import com.brilalix.com.fragment.BaseFragment;
import com.brilalix.com.manager.BannerController;
import com.brilalix.com.manager.BranchDatabase;
import com.brilalix.com.manager.DataManager;
import com.brilalix.com.manager.LocalPrefsStore;
import com.brilalix.com.manager.FileDownloader;
import com.brilalix.com.util.Logger2;
import com.brilalix.com.util.Utils;
import com.brilalix.com.widget.StaticViewFlipper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Content page holding at most one ticket. FetchTicketTask sets the ticket and branch fields and
 * both tasks clear them together. setContentVisible switches between the ticket layout and the
 * empty-booking view to match.
 */
public class MyTicketFragment extends BaseContentFragment {

	/**
	 * View references are looked up again on every refresh, so they are null until the first
	 * refresh runs. setContentVisible checks two of them for that reason.
	 */
	private View emptyBookingView;
	private TextView emptyBookingLabel;
	private View ticketContentLayout;
	private TextView branchNameView;
	private TextView branchAddressView;
	private TextView handlingTicketLabel;
	private TextView handlingTicketView;
	private ImageView refreshButton;
	private TextView receivedTicketLabel;
	private TextView receivedTicketView;
	private TextView ticketRefView;
	private TextView receivedTimeView;
	private TextView cancelButton;
	private TextView lastUpdateView;

	/**
	 * Last ticket the server returned, with its reference number replaced by the locally stored
	 * one when one exists. It is null before the first load, after a null result, and after a
	 * matching cancel.
	 */
	protected QueuingTicketData ticket;
	/**
	 * Branch found in BranchDatabase for ticket.getBranchId(), keeping the first match. It is not
	 * reset when the query finds nothing, so an earlier branch can stay on screen.
	 */
	protected BranchData branch;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The timer starts before any view exists. Its first run has no delay but loads only when
		// the fragment isVisible, so that early run does nothing while the fragment is still being
		// created.
		startAutoRefresh();
	}

	@Override
	public int getLayoutResID() {
		return R.layout.fragment_my_ticket;
	}

	@Override
	public void refresh() {
		emptyBookingView = getView().findViewById(R.id.rl_empty_booking_branch);
		emptyBookingLabel = (TextView) getView().findViewById(R.id.tv_empty_booking_branch);
		ticketContentLayout = getView().findViewById(R.id.fl_ticket_content_layout);
		branchNameView = (TextView) getView().findViewById(R.id.tv_branch_name);
		branchAddressView = (TextView) getView().findViewById(R.id.tv_branch_address);
		handlingTicketLabel = (TextView) getView().findViewById(R.id.tv_handling_ticket_label);
		handlingTicketView = (TextView) getView().findViewById(R.id.tv_handling_ticket);
		refreshButton = (ImageView) getView().findViewById(R.id.iv_ticket_refresh);
		receivedTicketLabel = (TextView) getView().findViewById(R.id.tv_received_ticket_label);
		receivedTicketView = (TextView) getView().findViewById(R.id.tv_received_ticket);
		ticketRefView = (TextView) getView().findViewById(R.id.tv_ticket_ref);
		receivedTimeView = (TextView) getView().findViewById(R.id.tv_ticket_received_time);
		cancelButton = (TextView) getView().findViewById(R.id.tv_ticket_cancel_btn);
		lastUpdateView = (TextView) getView().findViewById(R.id.tv_ticket_last_update);

		branchAddressView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Passes the fields as they are at tap time, so a reload that finished after
				// binding is still used.
				navigateToBranch(view, branch, ticket);
			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The ticket is cancelled only when the dialog's positive button is pressed.
				// Dismissing the dialog leaves everything as it is.
				AlertDialogFragment dialogFragment = AlertDialogFragment.create(getString(R.string.label_confirm_cancel_ticket));
				dialogFragment.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
					@Override
					public void onClick() {
						cancelTicket();
					}
				});
				// Tag for the dialog in the FragmentManager, built character by character at run
				// time. Each character after the first is derived by XOR from one set earlier, so
				// the assignment order matters.
				char[] tagChars = new char[18];
				tagChars[0] = (char) (0xffff95c5 ^ 0xffff95a6);
				tagChars[14] = (char) (tagChars[0] ^ 2);
				tagChars[8] = (char) (tagChars[0] ^ 0);
				tagChars[12] = (char) (tagChars[14] ^ 0x25);
				tagChars[17] = (char) (tagChars[12] ^ 0x23);
				tagChars[6] = (char) (tagChars[12] ^ 0x10);
				tagChars[11] = (char) (tagChars[14] ^ 0x15);
				tagChars[2] = (char) (tagChars[12] ^ 0x2a);
				tagChars[9] = (char) (tagChars[8] ^ 8);
				tagChars[10] = (char) (tagChars[8] ^ 6);
				tagChars[7] = (char) (tagChars[14] ^ 8);
				tagChars[5] = (char) (tagChars[2] ^ 2);
				tagChars[13] = (char) (tagChars[10] ^ 0xc);
				tagChars[3] = (char) (tagChars[12] ^ 0x27);
				tagChars[15] = (char) (tagChars[5] ^ 0);
				tagChars[4] = (char) (tagChars[10] ^ 0);
				tagChars[1] = (char) (tagChars[15] ^ 0xd);
				tagChars[16] = (char) (tagChars[0] ^ 0xc);
				dialogFragment.show(getFragmentManager(), new String(tagChars).intern());
			}
		});

		refreshButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Stopping first means only one timer runs. Because the new timer fires its task
				// at once, a tap reloads immediately, provided a reference number is stored and
				// the page is visible.
				stopAutoRefresh();
				startAutoRefresh();
			}
		});

		// Labels are filled from any ticket and branch kept from an earlier load, so a re-created
		// view shows old values until the new fetch completes.
		updateTexts();

		// The fetch is asynchronous, so the null check below sees the ticket from before this
		// call, not this fetch's result.
		loadTicket();

		// With no earlier ticket the empty view stays up until onResult switches to the content
		// layout.
		if (ticket == null) {
			setContentVisible(true);
		}

		// A new ReloadListener instance is passed to DataManager on every call of refresh and
		// refresh2.
		registerReloadListener();

		// Message for showMessage, built character by character in the same XOR chain style as the
		// dialog tag.
		char[] chars = new char[9];
		chars[1] = (char) (0x388b ^ 0x38d2);
		chars[6] = (char) (chars[1] ^ 0x10);
		chars[3] = (char) (chars[6] ^ 0x1c);
		chars[5] = (char) (chars[1] ^ 0xc);
		chars[0] = (char) (chars[3] ^ 0x18);
		chars[7] = (char) (chars[3] ^ 0x1b);
		chars[4] = (char) (chars[7] ^ 0xb);
		chars[8] = (char) (chars[4] ^ 2);
		chars[2] = (char) (chars[8] ^ 0x16);
		showMessage(new String(chars).intern());
	}

	/**
	 * Writes the fixed labels and the ticket and branch text from the current fields. With no
	 * ticket, each formatted label gets an empty string as its argument, so the captions stay but
	 * the values are blank. It never writes handlingTicketView or receivedTicketView; only
	 * FetchTicketTask fills those two.
	 */
	private void updateTexts() {
		emptyBookingLabel.setText(R.string.label_no_received_ticket);

		handlingTicketLabel.setText(getString(R.string.label_handling_ticket_long));
		receivedTicketLabel.setText(getString(R.string.label_received_ticket));
		cancelButton.setText(getString(R.string.label_cancel_ticket));

		if (branch != null) {
			branchNameView.setText(branch.getName());
			branchAddressView.setText(branch.getAddress());
		}

		if (ticket != null) {
			ticketRefView.setText(String.format(getString(R.string.label_ref_no), ticket.getRefNo()));
			// Both timestamps pass through QueuingBranchListData.convertDateTimeFormat before
			// being placed into their format strings.
			receivedTimeView.setText(String.format(getString(R.string.label_ticket_received_time), QueuingBranchListData.convertDateTimeFormat(ticket.getTicketDateTime())));
			lastUpdateView.setText(String.format(getString(R.string.label_booking_update_time_long), QueuingBranchListData.convertDateTimeFormat(ticket.getCurrentDateTime())));
		} else {
			ticketRefView.setText(String.format(getString(R.string.label_ref_no), ""));
			receivedTimeView.setText(String.format(getString(R.string.label_ticket_received_time), ""));
			lastUpdateView.setText(String.format(getString(R.string.label_booking_update_time_long), ""));
		}
	}

	/**
	 * Opens a detail page for the ticket's branch over this fragment. It hides this fragment, adds
	 * the new one to content_frame, and pushes the transaction onto the back stack, so Back
	 * returns here. It returns without action when HomeActivity.canNavigate is false or ticket is
	 * null. Utils.useBranchDetailPage chooses which page is built. The parameters shadow the
	 * fields of the same names.
	 */
	protected void navigateToBranch(View view, BranchData branch, QueuingTicketData ticket) {
		if (!getHomeActivity().canNavigate()) {
			return;
		}

		if (ticket != null) {
			if (Utils.useBranchDetailPage(getActivity())) {
				// This path needs only the ticket's branch id, not the branch object.
				String branchId = ticket.getBranchId();
				// First argument to Utils.createBranchFragment, built character by character like
				// the other strings here.
				char[] chars = new char[9];
				chars[5] = (char) (0xffffc617 ^ 0xffffc642);
				chars[1] = (char) (chars[5] ^ 0xc);
				chars[0] = (char) (chars[1] ^ 0x14);
				chars[4] = (char) (chars[5] ^ 0x10);
				chars[7] = (char) (chars[4] ^ 0xb);
				chars[6] = (char) (chars[1] ^ 0x10);
				chars[2] = (char) (chars[6] ^ 0x18);
				chars[3] = (char) (chars[2] ^ 4);
				chars[8] = (char) (chars[4] ^ 2);
				Fragment fragment = Utils.createBranchFragment(getHomeActivity(), new String(chars).intern(), branchId);
				getFragmentManager()
						.beginTransaction()
						.hide(this)
						.add(R.id.content_frame, fragment)
						.addToBackStack(null)
						.commit();
			} else {
				// This path wraps the branch object in a one-element list for
				// BookingBranchFragment's constructor.
				List<BranchData> items = new ArrayList<>();
				items.add(branch);
				BookingBranchFragment fragment = new BookingBranchFragment(items);
				Bundle args = new Bundle();
				// Key and value of the single string argument handed to BookingBranchFragment,
				// both built character by character. Each chain starts from one XOR of two
				// constants.
				char[] keyChars = new char[27];
				keyChars[23] = (char) (0x707d ^ 0x701c);
				keyChars[5] = (char) (keyChars[23] ^ 0x13);
				keyChars[2] = (char) (keyChars[23] ^ 6);
				keyChars[9] = (char) (keyChars[5] ^ 0x17);
				keyChars[14] = (char) (keyChars[23] ^ 0xe);
				keyChars[3] = (char) (keyChars[23] ^ 0x3e);
				keyChars[15] = (char) (keyChars[9] ^ 0xa);
				keyChars[1] = (char) (keyChars[23] ^ 0x13);
				keyChars[21] = (char) (keyChars[5] ^ 0x10);
				keyChars[0] = (char) (keyChars[23] ^ 0);
				keyChars[18] = (char) (keyChars[9] ^ 0xb);
				keyChars[8] = (char) (keyChars[2] ^ 0xa);
				keyChars[16] = (char) (keyChars[14] ^ 4);
				keyChars[20] = (char) (keyChars[9] ^ 0x3a);
				keyChars[26] = (char) (keyChars[5] ^ 0x1a);
				keyChars[19] = (char) (keyChars[5] ^ 0x15);
				keyChars[22] = (char) (keyChars[18] ^ 0x1c);
				keyChars[12] = (char) (keyChars[2] ^ 0x38);
				keyChars[6] = (char) (keyChars[0] ^ 0);
				keyChars[25] = (char) (keyChars[9] ^ 6);
				keyChars[11] = (char) (keyChars[16] ^ 0x1f);
				keyChars[24] = (char) (keyChars[1] ^ 0x1c);
				keyChars[4] = (char) (keyChars[26] ^ 0xe);
				keyChars[10] = (char) (keyChars[3] ^ 0x31);
				keyChars[7] = (char) (keyChars[15] ^ 8);
				keyChars[13] = (char) (keyChars[18] ^ 0xc);
				keyChars[17] = (char) (keyChars[18] ^ 7);
				String key = new String(keyChars).intern();
				char[] valueChars = new char[27];
				valueChars[16] = (char) (0xffffafc8 ^ 0xffffafa3);
				valueChars[11] = (char) (valueChars[16] ^ 0x1f);
				valueChars[7] = (char) (valueChars[16] ^ 0xc);
				valueChars[15] = (char) (valueChars[7] ^ 8);
				valueChars[18] = (char) (valueChars[15] ^ 1);
				valueChars[22] = (char) (valueChars[18] ^ 0x1c);
				valueChars[2] = (char) (valueChars[11] ^ 0x13);
				valueChars[17] = (char) (valueChars[7] ^ 0xe);
				valueChars[12] = (char) (valueChars[18] ^ 0x31);
				valueChars[14] = (char) (valueChars[17] ^ 6);
				valueChars[1] = (char) (valueChars[2] ^ 0x15);
				valueChars[3] = (char) (valueChars[15] ^ 0x30);
				valueChars[9] = (char) (valueChars[12] ^ 0x3a);
				valueChars[25] = (char) (valueChars[7] ^ 4);
				valueChars[19] = (char) (valueChars[11] ^ 0x13);
				valueChars[4] = (char) (valueChars[12] ^ 0x39);
				valueChars[10] = (char) (valueChars[11] ^ 0x1a);
				valueChars[26] = (char) (valueChars[10] ^ 6);
				valueChars[5] = (char) (valueChars[17] ^ 0x1b);
				valueChars[6] = (char) (valueChars[14] ^ 0xe);
				valueChars[8] = (char) (valueChars[1] ^ 0x1f);
				valueChars[24] = (char) (valueChars[22] ^ 0x1c);
				valueChars[23] = (char) (valueChars[17] ^ 8);
				valueChars[13] = (char) (valueChars[1] ^ 0x10);
				valueChars[21] = (char) (valueChars[22] ^ 0x10);
				valueChars[20] = (char) (valueChars[18] ^ 0x31);
				valueChars[0] = (char) (valueChars[8] ^ 0xc);
				args.putString(key, new String(valueChars).intern());
				fragment.setArguments(args);
				// Tag under which BookingBranchFragment is added. The other path adds its fragment
				// without a tag.
				char[] tagChars = new char[22];
				tagChars[8] = (char) (0x3300 ^ 0x3349);
				tagChars[3] = (char) (tagChars[8] ^ 0x16);
				tagChars[9] = (char) (tagChars[8] ^ 7);
				tagChars[11] = (char) (tagChars[8] ^ 0x16);
				tagChars[10] = (char) (tagChars[3] ^ 0x18);
				tagChars[19] = (char) (tagChars[11] ^ 0x12);
				tagChars[21] = (char) (tagChars[10] ^ 0x17);
				tagChars[15] = (char) (tagChars[9] ^ 0);
				tagChars[13] = (char) (tagChars[10] ^ 0x15);
				tagChars[16] = (char) (tagChars[21] ^ 0x13);
				tagChars[18] = (char) (tagChars[8] ^ 0x16);
				tagChars[1] = (char) (tagChars[18] ^ 0x1e);
				tagChars[4] = (char) (tagChars[13] ^ 0x10);
				tagChars[14] = (char) (tagChars[18] ^ 0x1e);
				tagChars[2] = (char) (tagChars[3] ^ 0x18);
				tagChars[6] = (char) (tagChars[3] ^ 0x10);
				tagChars[17] = (char) (tagChars[1] ^ 9);
				tagChars[7] = (char) (tagChars[10] ^ 0xc);
				tagChars[20] = (char) (tagChars[2] ^ 6);
				tagChars[5] = (char) (tagChars[9] ^ 1);
				tagChars[12] = (char) (tagChars[21] ^ 0x12);
				tagChars[0] = (char) (tagChars[8] ^ 0x1d);
				getFragmentManager()
						.beginTransaction()
						.hide(this)
						.add(R.id.content_frame, fragment, new String(tagChars).intern())
						.addToBackStack(null)
						.commit();
			}

			// Reached for both page kinds, only after a transaction has been committed, so a null
			// ticket reports nothing.
			getHomeActivity().onDetailPageOpened();
		}
	}

	@Override
	public void refresh2() {
		if (isAdded()) {
			updateTexts();
			setCopyright();
			registerReloadListener();

			// Message for showMessage, built character by character in the same way as in refresh.
			char[] chars = new char[9];
			chars[6] = (char) (0xffffb4e0 ^ 0xffffb4a9);
			chars[3] = (char) (chars[6] ^ 0x1c);
			chars[5] = (char) (chars[6] ^ 0x1c);
			chars[1] = (char) (chars[5] ^ 0xc);
			chars[4] = (char) (chars[5] ^ 0x10);
			chars[0] = (char) (chars[1] ^ 0x14);
			chars[2] = (char) (chars[4] ^ 0x14);
			chars[7] = (char) (chars[5] ^ 0x1b);
			chars[8] = (char) (chars[6] ^ 0xe);
			showMessage(new String(chars).intern());
		}
	}

	@Override
	public void onVisible() {
		super.onVisible();

		refresh2();

		getHomeActivity().onContentPageShown();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);

		// Debug text prefix built character by character, followed by the hidden flag.
		char[] chars = new char[13];
		chars[10] = (char) (0xa8e ^ 0xae0);
		chars[2] = (char) (chars[10] ^ 0x4e);
		chars[0] = (char) (chars[10] ^ 0x4d);
		chars[9] = (char) (chars[2] ^ 0x45);
		chars[4] = (char) (chars[10] ^ 0);
		chars[8] = (char) (chars[2] ^ 0x44);
		chars[7] = (char) (chars[4] ^ 0xa);
		chars[1] = (char) (chars[0] ^ 0x13);
		chars[6] = (char) (chars[8] ^ 0xd);
		chars[11] = (char) (chars[4] ^ 0x54);
		chars[5] = (char) (chars[11] ^ 0x72);
		chars[12] = (char) (chars[11] ^ 0x1a);
		chars[3] = (char) (chars[6] ^ 6);
		Logger2.debug(TAG, new String(chars).intern() + hidden);

		if (hidden) {
			// findFlipper returns null when there is no view or the lookup throws, and this check
			// covers that case.
			if (findFlipper() != null) {
				BannerController.resetFlipper(findFlipper(), getActivity());
			}
		} else {
			if (bannerManager != null) {
				bannerManager.refresh();
			}
		}
	}

	/**
	 * Passing true shows the empty-booking view and sets the ticket layout to GONE; false does the
	 * reverse. The null checks let callers run it before refresh has bound the views.
	 */
	private void setContentVisible(boolean emptyContent) {
		if (ticketContentLayout != null)
			ticketContentLayout.setVisibility(emptyContent ? View.GONE : View.VISIBLE);
		if (emptyBookingView != null)
			emptyBookingView.setVisibility(emptyContent ? View.VISIBLE : View.GONE);
	}

	// Reloads the ticket every three minutes while a reference number is stored and the page is visible
	private void startAutoRefresh() {
		// The field is replaced without cancelling its old value. The refresh button therefore
		// calls stopAutoRefresh before this.
		refreshTimer = new Timer();
		final MyTicketFragment self = this;
		// The task runs on the Timer's own background thread, so the reload inside must be posted
		// to the UI thread.
		refreshTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				// A stored reference number is the condition for any reload; when readString
				// returns null the tick is skipped.
				if (LocalPrefsStore.readString(getActivity(), null) != null) {
					// isVisible is false unless the fragment is added, not hidden and its view is
					// attached and shown, so ticks while the page is hidden or off screen do
					// nothing.
					if (self.isVisible()) {
						// Verbose log text, built character by character.
						char[] chars = new char[17];
						chars[11] = (char) (0x497 ^ 0x4ff);
						chars[12] = (char) (chars[11] ^ 0x48);
						chars[5] = (char) (chars[11] ^ 0x1a);
						chars[16] = (char) (chars[11] ^ 9);
						chars[13] = (char) (chars[16] ^ 5);
						chars[6] = (char) (chars[11] ^ 0xd);
						chars[0] = (char) (chars[11] ^ 9);
						chars[8] = (char) (chars[6] ^ 0x17);
						chars[9] = (char) (chars[6] ^ 0);
						chars[4] = (char) (chars[16] ^ 0x41);
						chars[15] = (char) (chars[16] ^ 0x15);
						chars[3] = (char) (chars[4] ^ 0x4f);
						chars[10] = (char) (chars[3] ^ 0x1c);
						chars[14] = (char) (chars[3] ^ 0xe);
						chars[1] = (char) (chars[0] ^ 0x14);
						chars[2] = (char) (chars[14] ^ 0x15);
						chars[7] = (char) (chars[10] ^ 0x15);
						Logger2.verbose(BaseFragment.TAG, new String(chars).intern());
						// The task and its dialog are made on the main thread.
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								loadTicket();
							}
						});
					}
				}
			}
		}, 0, 180000);
	}

	/**
	 * Cancels the timer and clears the field so the next startAutoRefresh builds a fresh one. With
	 * no timer it does nothing.
	 */
	private void stopAutoRefresh() {
		if (refreshTimer != null) {
			refreshTimer.cancel();;
			refreshTimer = null;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Stops the timer so its task no longer posts reloads after the fragment is destroyed.
		stopAutoRefresh();
	}

	/**
	 * Static, so a single field is shared by every instance of this fragment.
	 */
	static Timer refreshTimer;

	/**
	 * Each field holds the latest task of its kind. Starting a new one first calls cancelTask on
	 * the previous one.
	 */
	FetchTicketTask fetchTicketTask;
	CancelTicketTask cancelTicketTask;

	/**
	 * Calls cancelTask on any earlier fetch, then starts a new one with a progress dialog through
	 * executeParallel. Only the newest task is kept in the field.
	 */
	protected void loadTicket() {
		if (fetchTicketTask != null) {
			fetchTicketTask.cancelTask();
		}

		fetchTicketTask = new FetchTicketTask(getActivity());
		fetchTicketTask.withDialog().executeParallel();
	}

	private void cancelTicket() {
		// A reload may have cleared the ticket while the confirm dialog was open; then there is
		// nothing to cancel.
		if (ticket == null) {
			return;
		}
		// The reference number is read from ticket now and handed to the task, so a later change
		// to ticket does not change which ticket is cancelled.
		if (cancelTicketTask != null) {
			cancelTicketTask.cancelTask();
		}
		cancelTicketTask = new CancelTicketTask(getActivity(), ticket.getRefNo());
		cancelTicketTask.withDialog().executeParallel();
	}

	/**
	 * compute calls DataManager.getQueuingTicket under the id TASK_QUEUING_TICKET. onResult stores
	 * and displays the result and reaches onLoadFinished on every path, including the early return
	 * and a detached fragment.
	 */
	class FetchTicketTask extends ManagedAsyncTask<Void, Void, QueuingTicketData> {

		public FetchTicketTask(Context context) {
			super(context, DataManager.TASK_QUEUING_TICKET);
		}

		@Override
		protected QueuingTicketData compute(Void... params) throws IOException {
			return DataManager.getInstance().getQueuingTicket();
		}

		@Override
		protected void onResult(QueuingTicketData result) {
			// Results arriving after detachment are dropped, since getString and getActivity need
			// an attached fragment.
			if (isAdded()) {
				if (result != null) {
					ticket = result;

					// When the return code equals the two-character code built below, the stored
					// reference is cleared, ticket and branch are set to null, and the empty view
					// is shown. All other non-null codes fall through to normal display.
					if (ticket.getReturnCode() != null) {
						char[] codeChars = new char[2];
						codeChars[1] = (char) (0xffffef45 ^ 0xffffef74);
						codeChars[0] = (char) (codeChars[1] ^ 0x1c);
						if (ticket.getReturnCode().equals(new String(codeChars).intern())) {
							LocalPrefsStore.writeString(getActivity(), null);
							ticket = null;
							branch = null;
							setContentVisible(true);
							onLoadFinished();
							return;
						}
					}

					// A locally stored reference number takes the place of the one in the server
					// result.
					String refNo = LocalPrefsStore.readString(getActivity(), null);
					if (refNo != null) {
						ticket.setRefNo(refNo);
					}

					// The ticket's branch id is used as the query text for the branch database.
					List<BranchData> branches = BranchDatabase.getInstance().queryByText(ticket.getBranchId());
					if (branches != null && branches.size() > 0) {
						// Several matches are logged as a warning, with text built character by
						// character, and the first match is used.
						if (branches.size() > 1) {
							char[] chars = new char[49];
							chars[40] = (char) (0x2e24 ^ 0x2e4d);
							chars[30] = (char) (chars[40] ^ 0x1a);
							chars[4] = (char) (chars[30] ^ 0x10);
							chars[21] = (char) (chars[4] ^ 7);
							chars[28] = (char) (chars[30] ^ 0x53);
							chars[44] = (char) (chars[28] ^ 0);
							chars[45] = (char) (chars[28] ^ 0x49);
							chars[14] = (char) (chars[45] ^ 0xc);
							chars[42] = (char) (chars[28] ^ 0x53);
							chars[39] = (char) (chars[45] ^ 0xf);
							chars[41] = (char) (chars[30] ^ 1);
							chars[9] = (char) (chars[42] ^ 7);
							chars[13] = (char) (chars[14] ^ 0x1f);
							chars[10] = (char) (chars[39] ^ 0x48);
							chars[29] = (char) (chars[39] ^ 0x13);
							chars[0] = (char) (chars[42] ^ 0x11);
							chars[36] = (char) (chars[30] ^ 0x1b);
							chars[27] = (char) (chars[44] ^ 0x54);
							chars[31] = (char) (chars[45] ^ 0);
							chars[8] = (char) (chars[9] ^ 7);
							chars[46] = (char) (chars[13] ^ 0xe);
							chars[3] = (char) (chars[21] ^ 0xa);
							chars[34] = (char) (chars[40] ^ 0x49);
							chars[2] = (char) (chars[8] ^ 0x12);
							chars[16] = (char) (chars[46] ^ 0x4a);
							chars[23] = (char) (chars[28] ^ 0x46);
							chars[37] = (char) (chars[45] ^ 0xc);
							chars[22] = (char) (chars[14] ^ 0);
							chars[19] = (char) (chars[16] ^ 5);
							chars[43] = (char) (chars[41] ^ 6);
							chars[38] = (char) (chars[19] ^ 0x1b);
							chars[26] = (char) (chars[13] ^ 0x16);
							chars[35] = (char) (chars[23] ^ 0x12);
							chars[18] = (char) (chars[38] ^ 0x11);
							chars[1] = (char) (chars[44] ^ 0x52);
							chars[25] = (char) (chars[42] ^ 6);
							chars[5] = (char) (chars[30] ^ 0x1b);
							chars[15] = (char) (chars[16] ^ 0x1e);
							chars[7] = (char) (chars[0] ^ 0xb);
							chars[12] = (char) (chars[36] ^ 1);
							chars[32] = (char) (chars[18] ^ 0x5f);
							chars[6] = (char) (chars[2] ^ 0x2d);
							chars[24] = (char) (chars[16] ^ 0x5f);
							chars[33] = (char) (chars[45] ^ 0xe);
							chars[20] = (char) (chars[13] ^ 0x5a);
							chars[17] = (char) (chars[10] ^ 0xe);
							chars[47] = (char) (chars[41] ^ 0x17);
							chars[48] = (char) (chars[2] ^ 0xc);
							chars[11] = (char) (chars[22] ^ 0x16);
							Logger2.warn(BaseFragment.TAG, new String(chars).intern());
						}
						branch = branches.get(0);
					}

					if (branch != null) {
						branchNameView.setText(branch.getName());
						branchAddressView.setText(branch.getAddress());
					}

					if (ticket != null) {
						handlingTicketView.setText(ticket.getProcessingTicketNo());
						receivedTicketView.setText(ticket.getTicketNo());
						ticketRefView.setText(String.format(getString(R.string.label_ref_no), ticket.getRefNo()));
						receivedTimeView.setText(String.format(getString(R.string.label_ticket_received_time), QueuingBranchListData.convertDateTimeFormat(ticket.getTicketDateTime())));
						lastUpdateView.setText(String.format(getString(R.string.label_booking_update_time_long), QueuingBranchListData.convertDateTimeFormat(ticket.getCurrentDateTime())));
					}

					// The ticket layout is shown even when no branch matched, in which case the
					// branch fields keep their earlier text.
					setContentVisible(false);
				} else {
					// A null result clears both fields and shows the empty view.
					ticket = null;
					branch = null;
					setContentVisible(true);
				}
			}

			onLoadFinished();
		}
	}

	/**
	 * Sends the cancel for the reference number captured at creation, under the id
	 * TASK_CANCEL_QUEUING_TICKET. onResult clears local state only when the stored reference still
	 * equals the current ticket's.
	 */
	class CancelTicketTask extends ManagedAsyncTask<Void, Void, QueuingTicketData.QueuingCancelResultData> {

		String ticketRefNo;

		public CancelTicketTask(Context context, String ticketRefNo) {
			super(context, DataManager.TASK_CANCEL_QUEUING_TICKET);
			this.ticketRefNo = ticketRefNo;
		}

		@Override
		protected QueuingTicketData.QueuingCancelResultData compute(Void... params) throws IOException {
			return DataManager.getInstance().cancelQueuingTicket(ticketRefNo);
		}

		@Override
		protected void onResult(QueuingTicketData.QueuingCancelResultData result) {
			// The content of a non-null result is not inspected; any non-null result counts. A
			// null result changes nothing, but onLoadFinished still runs.
			if (isAdded() && result != null) {
				String refNo = LocalPrefsStore.readString(getActivity(), null);
				// Without a stored reference only a warning is logged, and ticket and views stay
				// as they were.
				if (refNo == null) {
					char[] chars = new char[18];
					chars[9] = (char) (0xfffff8ab ^ 0xfffff88b);
					chars[17] = (char) (chars[9] ^ 0x59);
					chars[11] = (char) (chars[9] ^ 0x53);
					chars[5] = (char) (chars[17] ^ 0x30);
					chars[15] = (char) (chars[9] ^ 0x50);
					chars[10] = (char) (chars[9] ^ 0x49);
					chars[4] = (char) (chars[9] ^ 0x4f);
					chars[1] = (char) (chars[9] ^ 0x45);
					chars[3] = (char) (chars[1] ^ 0x2b);
					chars[16] = (char) (chars[11] ^ 7);
					chars[12] = (char) (chars[17] ^ 0x59);
					chars[0] = (char) (chars[11] ^ 1);
					chars[13] = (char) (chars[0] ^ 0x17);
					chars[14] = (char) (chars[1] ^ 8);
					chars[7] = (char) (chars[9] ^ 0x73);
					chars[2] = (char) (chars[13] ^ 3);
					chars[8] = (char) (chars[13] ^ 0x35);
					chars[6] = (char) (chars[8] ^ 0x3e);
					Logger2.warn(BaseFragment.TAG, new String(chars).intern());
				} else if (ticket != null && ticket.getRefNo() != null && refNo.equals(ticket.getRefNo())) {
					LocalPrefsStore.writeString(getActivity(), null);
					char[] chars = new char[19];
					chars[18] = (char) (0xffff8071 ^ 0xffff8051);
					chars[6] = (char) (chars[18] ^ 0x4f);
					chars[13] = (char) (chars[18] ^ 0x46);
					chars[15] = (char) (chars[6] ^ 0);
					chars[10] = (char) (chars[18] ^ 0);
					chars[12] = (char) (chars[13] ^ 3);
					chars[14] = (char) (chars[6] ^ 0x21);
					chars[1] = (char) (chars[15] ^ 0x5e);
					chars[3] = (char) (chars[1] ^ 0x43);
					chars[2] = (char) (chars[15] ^ 0x4f);
					chars[8] = (char) (chars[12] ^ 0);
					chars[16] = (char) (chars[12] ^ 0x4b);
					chars[11] = (char) (chars[15] ^ 0x1d);
					chars[0] = (char) (chars[8] ^ 0x46);
					chars[17] = (char) (chars[12] ^ 0x5f);
					chars[9] = (char) (chars[3] ^ 0x16);
					chars[7] = (char) (chars[18] ^ 0x56);
					chars[4] = (char) (chars[10] ^ 0x45);
					chars[5] = (char) (chars[7] ^ 0x1b);
					// The log reads ticket.getRefNo() before ticket is set to null below, so this
					// line must stay above that assignment.
					Logger2.info(BaseFragment.TAG, new String(chars).intern() + ticket.getRefNo());
					ticket = null;
					branch = null;
					setContentVisible(true);
				}
			}

			onLoadFinished();
		}
	}

	/**
	 * Subscribes to DataManager change events under a name built character by character. When that
	 * download finishes, ReloadListener rebuilds the banner.
	 */
	protected void registerReloadListener() {
		char[] chars = new char[15];
		chars[1] = (char) (0x2dde ^ 0x2da7);
		chars[2] = (char) (chars[1] ^ 0x28);
		chars[4] = (char) (chars[2] ^ 0x34);
		chars[7] = (char) (chars[2] ^ 0x3f);
		chars[3] = (char) (chars[7] ^ 0x1b);
		chars[12] = (char) (chars[7] ^ 0);
		chars[8] = (char) (chars[12] ^ 9);
		chars[14] = (char) (chars[8] ^ 0x15);
		chars[13] = (char) (chars[1] ^ 0x1c);
		chars[11] = (char) (chars[3] ^ 0x1b);
		chars[10] = (char) (chars[2] ^ 0x30);
		chars[9] = (char) (chars[3] ^ 0x37);
		chars[5] = (char) (chars[12] ^ 0x1b);
		chars[6] = (char) (chars[13] ^ 0xc);
		chars[0] = (char) (chars[5] ^ 0x38);
		DataManager.addChangeListener(new String(chars).intern(), new ReloadListener());
	}

	/**
	 * onFinish ignores the success flag, so startBanner runs after failed downloads too. onStart2
	 * does nothing.
	 */
	public class ReloadListener implements FileDownloader.ChangeListener {
		@Override
		public void onStart2() {
		}

		@Override
		public void onFinish(boolean success) {
			startBanner();
		}
	}


	/**
	 * Called at the end of both tasks' onResult. It is empty here and can be overridden.
	 */
	public void onLoadFinished() {}

	// banner
	protected BannerController bannerManager;

	@Override
	public void onInvisible() {
		super.onInvisible();
	}

	/**
	 * Returns null instead of throwing when getView() is null, or when the found view cannot be
	 * cast to StaticViewFlipper.
	 */
	protected StaticViewFlipper findFlipper() {
		try {
			return (StaticViewFlipper) getView().findViewById(R.id.adv_flipper);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Builds a new BannerController on each call, replacing the one in bannerManager, and shows
	 * its banners. Any exception is logged with its message. If it is thrown before the
	 * assignment, bannerManager keeps its previous value.
	 */
	protected void startBanner() {
		try {
			HomeActivity activity = getHomeActivity();
			StaticViewFlipper flipper = findFlipper();
			// Tag and menu id for BannerController, each built character by character.
			char[] tagChars = new char[9];
			tagChars[1] = (char) (0xffffdee2 ^ 0xffffdebb);
			tagChars[7] = (char) (tagChars[1] ^ 0x17);
			tagChars[0] = (char) (tagChars[1] ^ 0x14);
			tagChars[4] = (char) (tagChars[1] ^ 0x1c);
			tagChars[8] = (char) (tagChars[0] ^ 0xa);
			tagChars[2] = (char) (tagChars[4] ^ 0x14);
			tagChars[3] = (char) (tagChars[1] ^ 0xc);
			tagChars[5] = (char) (tagChars[8] ^ 0x12);
			tagChars[6] = (char) (tagChars[0] ^ 4);
			String tag = new String(tagChars).intern();
			char[] menuIdChars = new char[15];
			menuIdChars[3] = (char) (0xffffa32f ^ 0xffffa35a);
			menuIdChars[13] = (char) (menuIdChars[3] ^ 0x10);
			menuIdChars[5] = (char) (menuIdChars[3] ^ 0);
			menuIdChars[6] = (char) (menuIdChars[13] ^ 0xc);
			menuIdChars[9] = (char) (menuIdChars[6] ^ 0x2b);
			menuIdChars[11] = (char) (menuIdChars[9] ^ 0x2c);
			menuIdChars[7] = (char) (menuIdChars[13] ^ 0xb);
			menuIdChars[10] = (char) (menuIdChars[9] ^ 0x23);
			menuIdChars[12] = (char) (menuIdChars[5] ^ 0x1b);
			menuIdChars[2] = (char) (menuIdChars[12] ^ 0x3f);
			menuIdChars[14] = (char) (menuIdChars[9] ^ 0x30);
			menuIdChars[4] = (char) (menuIdChars[9] ^ 0x27);
			menuIdChars[0] = (char) (menuIdChars[4] ^ 0x28);
			menuIdChars[8] = (char) (menuIdChars[11] ^ 9);
			menuIdChars[1] = (char) (menuIdChars[13] ^ 0x1c);
			String menuId = new String(menuIdChars).intern();
			// getBannerFragment returns this fragment unless a subclass overrides it.
			Fragment fragment = getBannerFragment();
			bannerManager = new BannerController(activity, flipper, tag, menuId, fragment) {
				@Override
				public void onBannerOpen(BannerData data) {
					char[] chars = new char[34];
					chars[7] = (char) (0xffffbd10 ^ 0xffffbd60);
					chars[14] = (char) (chars[7] ^ 0x38);
					chars[19] = (char) (chars[7] ^ 0x15);
					chars[17] = (char) (chars[19] ^ 1);
					chars[21] = (char) (chars[19] ^ 4);
					chars[6] = (char) (chars[17] ^ 0x17);
					chars[13] = (char) (chars[19] ^ 6);
					chars[9] = (char) (chars[19] ^ 6);
					chars[33] = (char) (chars[14] ^ 0x24);
					chars[29] = (char) (chars[21] ^ 4);
					chars[24] = (char) (chars[14] ^ 0x2d);
					chars[3] = (char) (chars[13] ^ 0x2c);
					chars[15] = (char) (chars[29] ^ 4);
					chars[26] = (char) (chars[3] ^ 0x1b);
					chars[12] = (char) (chars[3] ^ 0x26);
					chars[25] = (char) (chars[15] ^ 0x13);
					chars[1] = (char) (chars[9] ^ 0x2c);
					chars[22] = (char) (chars[9] ^ 0xd);
					chars[18] = (char) (chars[22] ^ 2);
					chars[32] = (char) (chars[15] ^ 8);
					chars[23] = (char) (chars[9] ^ 0xd);
					chars[4] = (char) (chars[21] ^ 0x5b);
					chars[28] = (char) (chars[3] ^ 0xb);
					chars[2] = (char) (chars[28] ^ 0);
					chars[20] = (char) (chars[29] ^ 0x27);
					chars[10] = (char) (chars[6] ^ 0x1a);
					chars[16] = (char) (chars[33] ^ 2);
					chars[11] = (char) (chars[24] ^ 3);
					chars[8] = (char) (chars[20] ^ 0x27);
					chars[0] = (char) (chars[28] ^ 0x10);
					chars[30] = (char) (chars[11] ^ 0x12);
					chars[31] = (char) (chars[33] ^ 0xd);
					chars[5] = (char) (chars[7] ^ 0x50);
					chars[27] = (char) (chars[16] ^ 1);
					Logger2.verbose(BaseFragment.TAG, new String(chars).intern());
				}
			};
			bannerManager.showBanners();
		} catch (Exception ex) {
			// Error text prefix built character by character, followed by the exception message.
			char[] chars = new char[34];
			chars[24] = (char) (0x1a0d ^ 0x1a75);
			chars[15] = (char) (chars[24] ^ 0x1d);
			chars[12] = (char) (chars[15] ^ 4);
			chars[20] = (char) (chars[24] ^ 0x17);
			chars[9] = (char) (chars[24] ^ 0xc);
			chars[8] = (char) (chars[20] ^ 0xa);
			chars[31] = (char) (chars[15] ^ 0xb);
			chars[0] = (char) (chars[8] ^ 6);
			chars[33] = (char) (chars[24] ^ 0x46);
			chars[18] = (char) (chars[20] ^ 0x4f);
			chars[3] = (char) (chars[12] ^ 0xf);
			chars[32] = (char) (chars[18] ^ 0xd);
			chars[29] = (char) (chars[3] ^ 7);
			chars[25] = (char) (chars[9] ^ 0x17);
			chars[16] = (char) (chars[3] ^ 0x1c);
			chars[11] = (char) (chars[16] ^ 0x10);
			chars[23] = (char) (chars[9] ^ 0x11);
			chars[14] = (char) (chars[11] ^ 0xc);
			chars[13] = (char) (chars[9] ^ 0x1a);
			chars[21] = (char) (chars[12] ^ 0x15);
			chars[30] = (char) (chars[11] ^ 0xd);
			chars[28] = (char) (chars[21] ^ 0);
			chars[22] = (char) (chars[28] ^ 0x54);
			chars[1] = (char) (chars[31] ^ 0xf);
			chars[4] = (char) (chars[22] ^ 0x4f);
			chars[7] = (char) (chars[4] ^ 0x1c);
			chars[5] = (char) (chars[8] ^ 0x11);
			chars[17] = (char) (chars[29] ^ 0x52);
			chars[10] = (char) (chars[29] ^ 0x49);
			chars[26] = (char) (chars[32] ^ 0x48);
			chars[19] = (char) (chars[10] ^ 0x47);
			chars[6] = (char) (chars[31] ^ 0x4e);
			chars[2] = (char) (chars[25] ^ 0xd);
			chars[27] = (char) (chars[7] ^ 3);
			Logger2.error(TAG, new String(chars).intern() + ex.getMessage());
		}
	}

	protected Fragment getBannerFragment() {
		return this;
	}

}
