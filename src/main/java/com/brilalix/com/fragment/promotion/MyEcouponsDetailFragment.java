/*
 * Shows the detail screen for one of the user's e-coupons and runs the flow that applies for it,
 * receives it (optionally by scanning a QR code) and loads its details. refresh wires the click
 * listeners and decides whether a detail fetch is needed. onVisible rebuilds couponData from the
 * cached detail and received-coupon results each time the screen is shown again. Three AsyncTasks
 * make the network calls on a thread pool and handle their results on the UI thread, sharing
 * couponData, the two cached results, the saved redeem values and pendingAction. Screen brightness
 * is raised for redeemable coupons and reset on pause and destroy.
 */
package com.brilalix.com.fragment.promotion;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brilalix.com.R;
import com.brilalix.com.data.JsonResultData;
import com.brilalix.com.data.MenuData;
import com.brilalix.com.data.MyEcouponsContactData;
import com.brilalix.com.data.MyEcouponsData;
import com.brilalix.com.data.MyEcouponsDetailsData;
import com.brilalix.com.data.PromotionContactData;
import com.brilalix.com.data.ReceivedMyCouponData;
import com.brilalix.com.data.ResultData;
import com.brilalix.com.fragment.AlertDialogFragment;
import com.brilalix.com.fragment.AlertOkFragment;
import com.brilalix.com.fragment.BaseContentFragment;
import com.brilalix.com.fragment.BaseFragment;
import com.brilalix.com.fragment.LoadingMask;
import com.brilalix.com.manager.DataManager;
import com.brilalix.com.util.Logger2;
import com.brilalix.com.util.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyEcouponsDetailFragment extends BaseContentFragment {

	/**
	 * Shared by all instances; onVisible posts its scroll-to-top through it so the scroll runs
	 * after messages already queued on the looper.
	 */
	private static Handler uiHandler = new Handler();

	/**
	 * Status value for an active coupon, compared with couponData.getStatus() by loadCouponData,
	 * refresh and the detail task.
	 */
	public int statusActive = 3;
	public int statusRedeemed = 5;
	/**
	 * Coupon being displayed. The detail handler replaces it with a new object, while the apply
	 * and receive handlers change it in place, so child screens built earlier keep the object they
	 * were given.
	 */
	public MyEcouponsData couponData;

	private ImageView moreInfoButton;
	private LinearLayout applyLayout;
	private ScrollView redeemScroll;
	private AlertOkFragment alertFragment;
	private AlertDialogFragment retryDialog;
	/**
	 * Step to repeat after a failure: 2 fetches the detail, 3 applies, 4 marks a receive from a
	 * scan; -1 means nothing is pending and makes retryPendingAction return at once.
	 */
	private int pendingAction = -1;
	private Window window;
	/**
	 * redeemCode, redeemType and overrideActionType keep what the last receive or detail result
	 * gave, so loadCouponData can put them back whenever couponData is rebuilt; -1 means no
	 * override.
	 */
	private String redeemCode = "".intern();
	private int redeemType;
	private int overrideActionType = -1;
	/**
	 * Set only while the layout listener has hidden bottom_layout, so the listener shows it again
	 * only when it was the one that hid it.
	 */
	boolean bottomLayoutHidden = false;
	/**
	 * True lets goBack leave this screen normally; false makes the next goBack only restore the
	 * apply layout and set it back to true.
	 */
	private boolean suppressRefresh = true;
	/**
	 * Non-null while the scanner sits on the back stack; the receive handler pops it and clears
	 * this field.
	 */
	MyEcouponsDetailQRCodeScanFragment qrScanFragment;
	/**
	 * Last detail response, kept so loadCouponData and refresh can rebuild couponData without
	 * another request.
	 */
	private ResultData<MyEcouponsDetailsData> couponDetails;
	/**
	 * Last received-coupon response, kept so onVisible can reapply its redeem values when the
	 * screen is shown again.
	 */
	private ResultData<ReceivedMyCouponData> receivedCoupon;

	/**
	 * couponData is replaced by the localized detail copy only for an active coupon with action
	 * type 1 or 2 that is not Seldelia. If no detail is cached, or localization gives null, an empty
	 * MyEcouponsData is used instead.
	 */
	public void loadCouponData() {
		couponData = getCouponData();
		if (couponData != null
				&& couponData.getStatus() == statusActive
				&& (couponData.getActionType() == 1 || couponData
						.getActionType() == 2)
				&& couponData.getIsSeldelia() != 1) {
			// Picks the entry for the current language from the cached detail response.
			MyEcouponsDetailsData data = Utils.getLocalized(couponDetails,
					Utils.getLanguageCode());
			couponData = data == null ? new MyEcouponsData()
					: new MyEcouponsData(data);
		}
		// Puts back the redeem values and action override saved from earlier results, since
		// couponData may have just been replaced above.
		if (couponData != null) {
			couponData.setRedeemType(redeemType);
			couponData.setRedeemCode(redeemCode);
			if (overrideActionType > -1) {
				couponData.setActionType(overrideActionType);
			}
		}

	}

	/**
	 * Rebuilds couponData, and when a coupon was received earlier takes its redeem type and code
	 * and forces action type 2, the same values the receive handler stores. It then sets the
	 * texts, reports the current page name and scrolls the content back to the top.
	 */
	@Override
	public void onVisible() {
		loadCouponData();
		if (receivedCoupon != null) {
			ReceivedMyCouponData data = Utils.getLocalized(receivedCoupon,
					Utils.getLanguageCode());
			if (data != null) {
				redeemType = data.getRedeemType();
				redeemCode = data.getRedeemCode();
				overrideActionType = 2;
				couponData.setRedeemType(data.getRedeemType());
				couponData.setRedeemCode(data.getRedeemCode());
				couponData.setActionType(2);

			}
		}
		setCopyrightText();
		((TextView) this.getView().findViewById(R.id.apply_now))
				.setText(getString(R.string.label_receive_now));
		setClauseText();
		// Builds the page name handed to setCurrentPage.
		char[] cs = new char[9];
		cs[8] = (char) (0xffffc159 ^ 0xffffc10a);
		cs[7] = (char) (cs[8] ^ 0x1d);
		cs[6] = (char) (cs[7] ^ 1);
		cs[2] = (char) (cs[8] ^ 0x10);
		cs[1] = (char) (cs[2] ^ 0x1a);
		cs[4] = (char) (cs[6] ^ 0x1a);
		cs[5] = (char) (cs[8] ^ 3);
		cs[0] = (char) (cs[5] ^ 0x1d);
		cs[3] = (char) (cs[1] ^ 0x16);
		getHomeActivity().setCurrentPage(new String(cs).intern());
		// The scroll is queued rather than done inline; fullScroll(FOCUS_UP) goes to the top and
		// scrollTo(1, 1) then sets an explicit offset.
		uiHandler.post(new Runnable() {

			@Override
			public void run() {
				if (MyEcouponsDetailFragment.this.getView() != null) {
					redeemScroll = (ScrollView) MyEcouponsDetailFragment.this
							.getView().findViewById(R.id.redeem_scroll);

				}

				redeemScroll.setSmoothScrollingEnabled(false);
				redeemScroll.fullScroll(View.FOCUS_UP);
				redeemScroll.scrollTo(1, 1);
			}
		});

	}

	/**
	 * Same work as onVisible.
	 */
	@Override
	public void refresh2() {
		onVisible();
	}

	public void setCopyrightText() {
		((TextView) this.getView().findViewById(R.id.copyright))
				.setText(R.string.copyright);
	}

	public void setClauseText() {
		((TextView) this.getView().findViewById(R.id.clauseView))
				.setText(getActivity().getString(R.string.promotion_clause));
	}

	@Override
	public int getLayoutResID() {
		return R.layout.fragment_my_ecoupons_detail;
	}

	/**
	 * Sets up the screen: takes the window, loads couponData and wires the contact, clause,
	 * more-info and apply listeners. For an active coupon with action type 1 or 2 it either starts
	 * a detail fetch or rebuilds couponData from the cached detail. It then sets the apply layout,
	 * the layout listener, the header title and the brightness.
	 */
	@Override
	public final void refresh() {

		// applyScreenBrightness and resetScreenBrightness use this window, so it is taken before
		// the early return below.
		window = getActivity().getWindow();
		couponData = getCouponData();
		// With no coupon the method stops here, so no listeners are attached and brightness is not
		// applied.
		if (couponData == null) {
			return;
		}
		((ImageView) this.getView().findViewById(R.id.contactView))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Each child screen hides this fragment and goes on the back stack, so
						// pressing back shows this detail again without rebuilding it.
						ContactDetailFragment f = new EContactDetailFragment(
								couponData);
						Bundle b = new Bundle();
						// Builds the argument key under which the contact title string is stored.
						char[] cs = new char[5];
						cs[2] = (char) (0xffffa725 ^ 0xffffa751);
						cs[1] = (char) (cs[2] ^ 0x1d);
						cs[0] = (char) (cs[1] ^ 0x1d);
						cs[3] = (char) (cs[2] ^ 0x18);
						cs[4] = (char) (cs[2] ^ 0x11);
						b.putString(
								new String(cs).intern(),
								MyEcouponsDetailFragment.this
										.getString(R.string.promotion_contact));
						f.setArguments(b);
						getFragmentManager()
								.beginTransaction()
								.hide(MyEcouponsDetailFragment.this)
								.add(R.id.content_frame, f)
								.addToBackStack(null).commit();
					}
				});
		((TextView) this.getView().findViewById(R.id.clauseView))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Gets this fragment as well, so its refreshOnShow can call
						// loadCouponData.
						BaseFragment f = new ECustomClauseInfoListItemFragment(
								couponData, MyEcouponsDetailFragment.this);
						Bundle b = new Bundle();
						f.setArguments(b);
						getFragmentManager()
								.beginTransaction()
								.hide(MyEcouponsDetailFragment.this)
								.add(R.id.content_frame, f)
								.addToBackStack(null).commit();
					}
				});

		moreInfoButton = (ImageView) this.getView().findViewById(R.id.moreinfoBtn);
		redeemScroll = (ScrollView)this.getView().findViewById(R.id.redeem_scroll);

		moreInfoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				BaseFragment f = new EClauseDetailFragment(couponData,
						MyEcouponsDetailFragment.this);
				Bundle b = new Bundle();
				// Builds the key for the more-info title; the second key built below goes with the
				// offer party detail text.
				char[] cs = new char[5];
				cs[1] = (char) (0x7a2e ^ 0x7a47);
				cs[3] = (char) (cs[1] ^ 5);
				cs[0] = (char) (cs[3] ^ 0x18);
				cs[4] = (char) (cs[3] ^ 9);
				cs[2] = (char) (cs[4] ^ 0x11);
				b.putString(new String(cs).intern(), getResources().getString(
						R.string.label_more_info));
				char[] cs1 = new char[14];
				cs1[3] = (char) (0xffff98ce ^ 0xffff98bb);
				cs1[11] = (char) (cs1[3] ^ 0x10);
				cs1[13] = (char) (cs1[11] ^ 0x11);
				cs1[12] = (char) (cs1[3] ^ 0x1b);
				cs1[6] = (char) (cs1[12] ^ 0x31);
				cs1[7] = (char) (cs1[12] ^ 0xd);
				cs1[10] = (char) (cs1[7] ^ 0x17);
				cs1[2] = (char) (cs1[7] ^ 2);
				cs1[8] = (char) (cs1[6] ^ 0x30);
				cs1[0] = (char) (cs1[13] ^ 0x17);
				cs1[1] = (char) (cs1[11] ^ 9);
				cs1[5] = (char) (cs1[2] ^ 4);
				cs1[4] = (char) (cs1[13] ^ 7);
				cs1[9] = (char) (cs1[4] ^ 0x1d);
				b.putString(new String(cs1).intern(), couponData.getOfferPartyDetail());
				f.setArguments(b);
				getFragmentManager().beginTransaction()
						.hide(MyEcouponsDetailFragment.this)
						.add(R.id.content_frame, f).addToBackStack(null)
						.commit();
			}
		});

		if (couponData != null
				&& couponData.getStatus() == statusActive
				&& (couponData.getActionType() == 1 || couponData
						.getActionType() == 2)) {
			// No cached detail: record step 2 and start it. When online the detail task later
			// replaces couponData and sets the apply layout; when offline a retry dialog appears
			// instead.
			if (couponDetails == null) {
				// load the coupon detail
				pendingAction = 2;
				retryPendingAction(pendingAction);
			} else {
				// Cached detail replaces couponData at once. Unlike loadCouponData, the Seldelia
				// flag is not checked here.
				MyEcouponsDetailsData data = Utils.getLocalized(couponDetails,
						Utils.getLanguageCode());
				couponData = new MyEcouponsData(data);
			}
		}

		applyLayout = (LinearLayout) this.getView().findViewById(R.id.apply_layout);
		// The apply button shows only for status 3 with action type 1; for example status 3 with
		// action type 2 hides it.
		if (couponData.getStatus() == 3
				&& couponData.getActionType() == 1) {
			applyLayout.setVisibility(View.VISIBLE);
		} else {
			applyLayout.setVisibility(View.GONE);
		}
		applyLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Recorded as 3 so retryPendingAction can replay this click after a failed apply.
				pendingAction = 3;
				LoadingMask.getInstance().pushDefault().refreshTop();
				ApplyCouponTask task = new ApplyCouponTask(String
						.valueOf(couponData.getUserCouponId()));
				// From API 11 executeOnExecutor runs tasks in parallel on the shared pool; older
				// versions use plain execute.
				if (Build.VERSION.SDK_INT >= 11) {
					task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} else {
					task.execute();
				}
			}
		});

		// Compares the root view's height with this fragment's view height on every layout pass.
		// For example a root of 1920 and a view of 1400 gives 520, which is over 450 and hides
		// bottom_layout. A gap of 450 or less shows it again, but only if this listener hid it.
		if (this.getView() != null) {
			this.getView().getViewTreeObserver()
					.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
						@Override
						public void onGlobalLayout() {
							if (MyEcouponsDetailFragment.this.getView() != null) {
								int heightDiff = MyEcouponsDetailFragment.this
										.getView().getRootView().getHeight()
										- MyEcouponsDetailFragment.this
												.getView().getHeight();
								// hide the bottom layout while the visible area is much smaller than the root view
								if (heightDiff > 450) {
									((ViewGroup) MyEcouponsDetailFragment.this
											.getView().findViewById(
													R.id.bottom_layout))
											.setVisibility(View.GONE);
									bottomLayoutHidden = true;
								} else if (bottomLayoutHidden) {
									((ViewGroup) MyEcouponsDetailFragment.this
											.getView().findViewById(
													R.id.bottom_layout))
											.setVisibility(View.VISIBLE);
									bottomLayoutHidden = false;
								}

							}
						}
					});
		}

		// The header title comes from the home menu entry under this key; if there is no entry the
		// title stays as it is.
		Map<String, MenuData> menuMap = getHomeActivity().getMenuMap();
		char[] cs = new char[9];
		cs[1] = (char) (0xffffc607 ^ 0xffffc65e);
		cs[4] = (char) (cs[1] ^ 0xc);
		cs[6] = (char) (cs[4] ^ 0x1a);
		cs[2] = (char) (cs[1] ^ 0x1a);
		cs[3] = (char) (cs[2] ^ 0xc);
		cs[7] = (char) (cs[6] ^ 1);
		cs[8] = (char) (cs[2] ^ 0x10);
		cs[0] = (char) (cs[1] ^ 0x14);
		cs[5] = (char) (cs[4] ^ 5);
		MenuData data = menuMap.get(new String(cs).intern());
		if (data != null) {
			getHomeActivity().setHeaderTitle(data.getTitle());
		}

		// Runs last because it depends on the final couponData and on the window taken at the top.
		applyScreenBrightness();
	}

	/**
	 * Runs the given step only when the pendingAction field is not -1 and the network is up. The
	 * field is cleared before the step starts, so a second call does nothing until a step records
	 * itself again. Step 2 starts the detail fetch and step 3 replays the apply click, which sets
	 * the field back to 3. Offline, the retry dialog is shown and the field stays set for a later
	 * attempt.
	 */
	public void retryPendingAction(final int action) {
		if (pendingAction == -1) {
			return;
		}
		if (Utils.isNetworkConnected(getActivity())) {
			pendingAction = -1;
			if (action == 1) {
				LoadingMask.getInstance().pushDefault().refreshTop();
			} else if (action == 2) {
				LoadingMask.getInstance().pushDefault().refreshTop();
				CouponDetailTask task = new CouponDetailTask(String
						.valueOf(couponData.getUserCouponId()));
				if (Build.VERSION.SDK_INT >= 11) {
					task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} else {
					task.execute();
				}
			} else if (action == 3) {
				applyLayout.performClick();
			}
		} else {
			showRetryDialog(action);
		}
	}

	/**
	 * Replaces any visible retry dialog with a new one. Positive calls retryPendingAction with the
	 * same action; negative only dismisses, leaving pendingAction as it was.
	 */
	public void showRetryDialog(final int action) {
		String prompt = getString(R.string.app_retry_prompt);
		String confirm = getString(R.string.app_retry_prompt_positive);
		if (retryDialog != null && retryDialog.isVisible()) {
			retryDialog.dismiss();
		}
		retryDialog = AlertDialogFragment.createWithTitleMessage(prompt, null,
				confirm);
		retryDialog.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
			@Override
			public void onClick() {
				retryPendingAction(action);
			}
		});
		retryDialog.setNegativeListener(new AlertDialogFragment.ButtonClickListener() {
			@Override
			public void onClick() {
				retryDialog.dismiss();
			}
		});
		// Builds the tag for the dialog transaction.
		char[] cs = new char[6];
		cs[2] = (char) (0xffffb827 ^ 0xffffb846);
		cs[1] = (char) (cs[2] ^ 8);
		cs[0] = (char) (cs[2] ^ 5);
		cs[3] = (char) (cs[1] ^ 5);
		cs[5] = (char) (cs[0] ^ 3);
		cs[4] = (char) (cs[1] ^ 6);
		retryDialog.show(getChildFragmentManager(), new String(cs).intern());
	}

	@Override
	public void goBack() {
		if (suppressRefresh) {
			super.goBack();
		} else {
			suppressRefresh = true;
			applyLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Source of the displayed coupon. Here it returns null, which makes refresh return early and
	 * loadCouponData skip its updates.
	 */
	public MyEcouponsData getCouponData() {
		return null;
	}

	/**
	 * With a camera, opens the scanner over this screen on the back stack and updates navigation.
	 * Without one, any open alert is dismissed and replaced by a not-supported message.
	 */
	public void showQRCodeScanner() {
		if (Utils.hasCamera()) {
			getFragmentManager().beginTransaction().hide(this)
					.add(R.id.content_frame, createQRCodeScanFragment())
					.addToBackStack(null).commit();
			getHomeActivity().updateNavigation();
		} else {
			if (alertFragment != null) {
				alertFragment.dismiss();
				alertFragment = null;
			}
			alertFragment = AlertOkFragment
					.newInstance(getString(R.string.not_support_cammera));
			char[] cs = new char[6];
			cs[3] = (char) (0x36d2 ^ 0x36be);
			cs[5] = (char) (cs[3] ^ 0xb);
			cs[2] = (char) (cs[5] ^ 6);
			cs[0] = (char) (cs[2] ^ 5);
			cs[4] = (char) (cs[0] ^ 0xb);
			cs[1] = (char) (cs[2] ^ 8);
			alertFragment.show(getFragmentManager(), new String(cs).intern());
		}
	}

	/**
	 * Keeps the scanner in qrScanFragment so the receive handler can pop it or restart its
	 * preview.
	 */
	protected BaseFragment createQRCodeScanFragment() {
		qrScanFragment = new MEMyEcouponsDetailQRCodeScanFragment(this);
		Bundle b = new Bundle();
		qrScanFragment.setArguments(b);
		return qrScanFragment;
	}

	/**
	 * Scanner that sends each scanned text, together with the parent's user coupon id, as a
	 * receive request.
	 */
	public static class MEMyEcouponsDetailQRCodeScanFragment extends
			MyEcouponsDetailQRCodeScanFragment {
		MyEcouponsDetailFragment parentFragment;

		public MEMyEcouponsDetailQRCodeScanFragment(
				MyEcouponsDetailFragment parentFragment) {
			this.parentFragment = parentFragment;
		}

		/**
		 * Marks step 4 and pushes the loading mask; handleReceiveResult removes it.
		 */
		@Override
		public void onTextResult(String text) {
			parentFragment.pendingAction = 4;
			LoadingMask.getInstance().pushDefault().refreshTop();
			ReceiveCouponTask task = new ReceiveCouponTask(parentFragment,
					String.valueOf(parentFragment.couponData.getUserCouponId()),
					text);
			if (Build.VERSION.SDK_INT >= 11) {
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				task.execute();
			}
		}
	}

	/**
	 * Static, so it reaches the fragment only through parentFragment. qrCode is null when the
	 * coupon is received straight after a successful apply without scanning.
	 */
	private static class ReceiveCouponTask extends
			AsyncTask<Object, Object, JsonResultData<ReceivedMyCouponData>> {
		private boolean cancelled = false;
		private String couponId;
		private String qrCode;
		MyEcouponsDetailFragment parentFragment;

		public ReceiveCouponTask(
				MyEcouponsDetailFragment parentFragment, String couponId,
				String qrCode) {
			this.couponId = couponId;
			this.qrCode = qrCode;
			this.parentFragment = parentFragment;
		}

		@Override
		protected JsonResultData<ReceivedMyCouponData> doInBackground(
				Object... args) {
			return executeReceiveRequest(args);
		}

		protected JsonResultData<ReceivedMyCouponData> executeReceiveRequest(
				Object... args) {
			if (cancelled) {
				return null;
			}
			try {
				return DataManager.getInstance().receiveCoupon(couponId, qrCode);
			} catch (IOException e) {
				// a failed request is a null result
				return null;
			}
		}

		@Override
		protected void onPostExecute(
				JsonResultData<ReceivedMyCouponData> result) {
			handleReceiveResult(result);
		}

		@Override
		protected void onPreExecute() {

		}

		/**
		 * Removes the mask before any other check, so the push made before the request is balanced
		 * even when the fragment is gone. Code 0 with a result stores the received data and starts
		 * a detail fetch. Codes -114, -110, -112 and -106 hide the apply layout and close the
		 * scanner, and -107 does the same and also sets action type 4. Code -117 shows a QR-code
		 * error; other codes only dismiss an open alert. A null result retries the pending step.
		 */
		protected void handleReceiveResult(
				JsonResultData<ReceivedMyCouponData> result) {

			LoadingMask.getInstance().removeDefault().refreshTop();
			// The user has left the detail; nothing is shown for the result.
			if (!parentFragment.isAdded()) {
				return;
			}

			if (result != null) {
				if (result.getErrorCode() == 0 && result.getResult() != null) {
					// Success!
					parentFragment.applyLayout.setVisibility(View.GONE);

					// Cached so onVisible can reapply the redeem values after couponData is
					// rebuilt.
					parentFragment.receivedCoupon = result.getResult();
					ReceivedMyCouponData data = Utils.getLocalized(
							result.getResult(), Utils.getLanguageCode());

					if (data != null) {
						parentFragment.redeemType = data.getRedeemType();
						parentFragment.redeemCode = data.getRedeemCode();
						parentFragment.overrideActionType = 2;
						parentFragment.couponData.setRedeemType(data.getRedeemType());
						parentFragment.couponData.setRedeemCode(data.getRedeemCode());
						parentFragment.couponData.setCouponTnc(data.getCouponTnc());
						parentFragment.couponData.setCouponDetail(data.getCouponDetail());
						parentFragment.couponData.setBannerBig(data.getBannerBig());
						parentFragment.couponData.setBannerLarge(data.getBannerLarge());
						parentFragment.couponData.setBannerNormal(data.getBannerNormal());
						parentFragment.couponData.setInfoImageBig(data.getInfoImageBig());
						parentFragment.couponData.setInfoImageLarge(data.getInfoImageLarge());
						parentFragment.couponData.setInfoImageNormal(data.getInfoImageNormal());
						parentFragment.couponData.setActionType(data.getActionType());
						parentFragment.couponData.setStatus(data.getStatus());
						parentFragment.couponData.setUserCouponId(data.getUserCouponId());
						parentFragment.couponData.setStartDate(data.getStartDate());
						parentFragment.couponData.setEndDate(data.getEndDate());
						// Overrides the action type copied above, so a received coupon always
						// shows as type 2, matching overrideActionType.
						parentFragment.couponData.setActionType(2);
					}

					// Records step 2 and runs it, so the detail of the now received coupon is
					// fetched.
					parentFragment.suppressRefresh = true;
					parentFragment.pendingAction = 2;

					parentFragment.retryPendingAction(parentFragment.pendingAction);
					// Pops the scanner only if it was opened, returning the user to the detail.
					if (parentFragment.qrScanFragment != null) {
						parentFragment.getFragmentManager().popBackStack();
						parentFragment.qrScanFragment = null;
					}
				} else if (result.getErrorCode() == -114
						|| result.getErrorCode() == -110
						|| result.getErrorCode() == -112
						|| result.getErrorCode() == -106) {
					parentFragment.suppressRefresh = true;
					parentFragment.applyLayout.setVisibility(View.GONE);

					if (parentFragment.qrScanFragment != null) {
						parentFragment.getFragmentManager().popBackStack();
						parentFragment.qrScanFragment = null;
					}
				} else if (result.getErrorCode() == -107) {
					parentFragment.suppressRefresh = true;
					parentFragment.applyLayout.setVisibility(View.GONE);

					parentFragment.couponData
							.setActionType(4);
					if (parentFragment.qrScanFragment != null) {
						parentFragment.getFragmentManager().popBackStack();
						parentFragment.qrScanFragment = null;
					}
				} else {
					if (parentFragment.alertFragment != null) {
						parentFragment.alertFragment.dismiss();
						parentFragment.alertFragment = null;
					}

					if (result.getErrorCode() == -117) {
						parentFragment.alertFragment = AlertOkFragment.newInstance(
								parentFragment.getResources().getString(R.string.error_qrcode_title),
								parentFragment.getResources().getString(R.string.error_qrcode));

						parentFragment.alertFragment.setButtonText(parentFragment.getResources().getString(R.string.label_ok));
						parentFragment.alertFragment.setTitleBold(true);
						char[] cs = new char[6];
						cs[4] = (char) (0x52c2 ^ 0x52ad);
						cs[3] = (char) (cs[4] ^ 3);
						cs[5] = (char) (cs[3] ^ 0xb);
						cs[0] = (char) (cs[5] ^ 3);
						cs[2] = (char) (cs[5] ^ 6);
						cs[1] = (char) (cs[4] ^ 6);
						parentFragment.alertFragment.show(
								parentFragment.getFragmentManager(), new String(cs).intern());

						// Calls restartPreviewDelayed on the open scanner after the error is
						// shown.
						if (parentFragment.qrScanFragment != null)
							parentFragment.qrScanFragment.restartPreviewDelayed();
					}
				}
			} else {
				if (parentFragment.alertFragment != null) {
					parentFragment.alertFragment.dismiss();
					parentFragment.alertFragment = null;
				}

				// Retries with whatever step is pending; after a scan that is 4, which the retry
				// runs nothing for.
				parentFragment.retryPendingAction(parentFragment.pendingAction);
			}
		}
	}

	/**
	 * Inner class, so it reads and changes the fragment's fields directly.
	 */
	private class ApplyCouponTask extends
			AsyncTask<Object, Object, JsonResultData<String>> {
		private boolean cancelled = false;
		private String couponId;

		public ApplyCouponTask(String couponId) {
			this.couponId = couponId;
		}

		@Override
		protected JsonResultData<String> doInBackground(Object... args) {
			return executeApplyRequest(args);
		}

		protected JsonResultData<String> executeApplyRequest(Object... args) {
			if (cancelled) {
				return null;
			}
			try {
				return DataManager.getInstance().applyCoupon(couponId);
			} catch (IOException e) {
				// a failed request is a null result
				return null;
			}
		}

		@Override
		protected void onPostExecute(JsonResultData<String> result) {
			handleApplyResult(result);
		}

		@Override
		protected void onPreExecute() {
		}

		/**
		 * Code 0 with obtain redeem type 1 opens the scanner, whose scanned text starts the
		 * receive; any other obtain type starts the receive at once with a null QR code. The -114,
		 * -110, -112, -106 and -107 codes are handled as in the receive handler.
		 */
		protected void handleApplyResult(JsonResultData<String> result) {
			LoadingMask.getInstance().removeDefault().refreshTop();
			if (!isAdded()) {
				return;
			}

			if (result != null) {
				if (result.getErrorCode() == 0) {
					if (couponData != null) {
						if (couponData.getObtainRedeemType() == 1) {
							showQRCodeScanner();
						} else {
							LoadingMask.getInstance().pushDefault().refreshTop();
							ReceiveCouponTask task = new ReceiveCouponTask(
									MyEcouponsDetailFragment.this,
									String.valueOf(couponData.getUserCouponId()), null);
							if (Build.VERSION.SDK_INT >= 11) {
								task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
							} else {
								task.execute();
							}
						}
					}

				} else if (result.getErrorCode() == -114
						|| result.getErrorCode() == -110
						|| result.getErrorCode() == -112
						|| result.getErrorCode() == -106) {
					suppressRefresh = true;
					applyLayout.setVisibility(View.GONE);
				} else if (result.getErrorCode() == -107) {
					suppressRefresh = true;
					applyLayout.setVisibility(View.GONE);
					couponData.setActionType(4);
				} else {
					if (alertFragment != null) {
						alertFragment.dismiss();
						alertFragment = null;
					}
					// A non-empty server message is shown. Otherwise the pending step is retried:
					// for example with pendingAction 3 and the network up, it is cleared, then
					// performClick sets it to 3 again and starts a new apply.
					if (result.getErrorMessage() != null
							&& !result.getErrorMessage().isEmpty()) {
						alertFragment = AlertOkFragment.newInstance(result
								.getErrorMessage());
						char[] cs = new char[6];
						cs[5] = (char) (0x2c06 ^ 0x2c61);
						cs[3] = (char) (cs[5] ^ 0xb);
						cs[4] = (char) (cs[5] ^ 8);
						cs[1] = (char) (cs[3] ^ 5);
						cs[2] = (char) (cs[4] ^ 0xe);
						cs[0] = (char) (cs[3] ^ 8);
						alertFragment.show(getFragmentManager(), new String(cs).intern());

					} else {
						retryPendingAction(pendingAction);
					}

				}
			} else {
				retryPendingAction(pendingAction);
			}
		}
	}

	/**
	 * Inner class; the request uses couponData's user coupon id at the time the background step
	 * runs.
	 */
	private class CouponDetailTask extends
			AsyncTask<Object, Object, JsonResultData<MyEcouponsDetailsData>> {
		private boolean cancelled = false;
		private String couponId;

		public CouponDetailTask(String couponId) {
			this.couponId = couponId;
		}

		@Override
		protected JsonResultData<MyEcouponsDetailsData> doInBackground(Object... args) {
			return executeDetailRequest(args);
		}

		protected JsonResultData<MyEcouponsDetailsData> executeDetailRequest(Object... args) {
			if (cancelled) {
				return null;
			}
			try {
				return DataManager.getInstance().fetchCouponDetail(
						String.valueOf(couponData.getUserCouponId()));
			} catch (java.io.IOException e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(JsonResultData<MyEcouponsDetailsData> result) {
			handleDetailResult(result);
		}

		@Override
		protected void onPreExecute() {
		}

		/**
		 * On a result, caches it in couponDetails, rebuilds couponData from the entry for the
		 * current language and shows apply only for an active coupon with action type 1. It then
		 * saves the redeem type and code for loadCouponData. A null response, or one without a
		 * result, only removes the mask, and no retry follows because pendingAction was cleared
		 * when the fetch started.
		 */
		protected void handleDetailResult(JsonResultData<MyEcouponsDetailsData> result) {
			LoadingMask.getInstance().removeDefault().refreshTop();

			if (result != null && result.getResult() != null) {
				couponDetails = result.getResult();
				MyEcouponsDetailsData data = Utils.getLocalized(couponDetails,
						Utils.getLanguageCode());
				couponData = new MyEcouponsData(data);
				if (couponData.getStatus() == statusActive
						&& couponData.getActionType() == 1) {
					applyLayout.setVisibility(View.VISIBLE);
				} else {
					applyLayout.setVisibility(View.GONE);
				}
				redeemType = couponData.getRedeemType();
				redeemCode = couponData.getRedeemCode();
			}
		}
	}

	/**
	 * More-info screen showing the coupon's offer party detail as HTML with clickable links.
	 */
	public static class EClauseDetailFragment extends ClauseDetailFragment {
		MyEcouponsData couponData;
		MyEcouponsDetailFragment parentFragment;

		public EClauseDetailFragment(MyEcouponsData couponData,
				MyEcouponsDetailFragment parentFragment) {
			this.couponData = couponData;
			this.parentFragment = parentFragment;
		}

		@Override
		public void onVisible() {
			showClauseContent();
			contentView.setText(Utils.parseHtml(couponData.getOfferPartyDetail()));
			Utils.enableLinks(contentView);
			this.getHomeActivity().setHeaderTitle(getResources().getString(R.string.label_more_info));
			((TextView) this.getView().findViewById(R.id.copyright))
					.setText(R.string.copyright);
		}
	}
	/**
	 * Clause screen whose key is the coupon's terms text, which is logged before it is returned.
	 */
	public static class ECustomClauseInfoListItemFragment extends
			CustomClauseInfoListItemFragment {
		MyEcouponsData couponData;
		MyEcouponsDetailFragment parentFragment;

		public ECustomClauseInfoListItemFragment(MyEcouponsData couponData,
				MyEcouponsDetailFragment parentFragment) {
			this.couponData = couponData;
			this.parentFragment = parentFragment;
		}

		@Override
		public String getClauseKey() {
			String tag = TAG;
			// Builds the prefix of the debug line that logs the terms.
			char[] cs = new char[37];
			cs[25] = (char) (0x3c12 ^ 0x3c2f);
			cs[28] = (char) (cs[25] ^ 0);
			cs[33] = (char) (cs[28] ^ 0);
			cs[5] = (char) (cs[25] ^ 0x53);
			cs[6] = (char) (cs[25] ^ 0x69);
			cs[17] = (char) (cs[33] ^ 0);
			cs[20] = (char) (cs[25] ^ 0);
			cs[10] = (char) (cs[33] ^ 0);
			cs[1] = (char) (cs[6] ^ 0x3b);
			cs[18] = (char) (cs[33] ^ 0);
			cs[11] = (char) (cs[5] ^ 0x53);
			cs[23] = (char) (cs[10] ^ 0);
			cs[8] = (char) (cs[10] ^ 0x5e);
			cs[4] = (char) (cs[1] ^ 0);
			cs[14] = (char) (cs[1] ^ 0x52);
			cs[22] = (char) (cs[17] ^ 0);
			cs[9] = (char) (cs[33] ^ 0);
			cs[19] = (char) (cs[33] ^ 0);
			cs[27] = (char) (cs[6] ^ 0x69);
			cs[29] = (char) (cs[19] ^ 0);
			cs[16] = (char) (cs[33] ^ 0);
			cs[7] = (char) (cs[8] ^ 0xd);
			cs[34] = (char) (cs[14] ^ 0);
			cs[0] = (char) (cs[8] ^ 0x20);
			cs[2] = (char) (cs[6] ^ 0x21);
			cs[30] = (char) (cs[8] ^ 0x5e);
			cs[26] = (char) (cs[8] ^ 0x5e);
			cs[24] = (char) (cs[4] ^ 0x52);
			cs[31] = (char) (cs[8] ^ 0x5e);
			cs[32] = (char) (cs[20] ^ 0);
			cs[21] = (char) (cs[20] ^ 0);
			cs[36] = (char) (cs[9] ^ 3);
			cs[3] = (char) (cs[22] ^ 0x4d);
			cs[15] = (char) (cs[21] ^ 0);
			cs[12] = (char) (cs[26] ^ 0);
			cs[13] = (char) (cs[1] ^ 0x52);
			cs[35] = (char) (cs[31] ^ 0);
			Logger2.debug(tag, new String(cs).intern() + couponData.getCouponTnc());
			return couponData.getCouponTnc();
		}

		/**
		 * Reloads the parent's coupon data before the base class refreshes. This screen keeps the
		 * couponData it was built with.
		 */
		@Override
		public void refreshOnShow() {
			parentFragment.loadCouponData();
			super.refreshOnShow();
		}
	}

	public static class EContactDetailFragment extends ContactDetailFragment {
		MyEcouponsData couponData;

		public EContactDetailFragment(MyEcouponsData couponData) {
			this.couponData = couponData;
		}

		/**
		 * Maps each coupon contact's name to info and its tel to tel; a null or empty contact list
		 * gives null rather than an empty list.
		 */
		@Override
		public List<PromotionContactData> fetchContacts() {
			List<MyEcouponsContactData> contacts = couponData.getContacts();
			if (contacts != null && !contacts.isEmpty()) {
				List<PromotionContactData> c = new ArrayList<PromotionContactData>();
				for (MyEcouponsContactData contact : contacts) {
					PromotionContactData data = new PromotionContactData();
					data.setInfo(contact.getName());
					data.setTel(contact.getTel());
					c.add(data);
				}
				return c;
			}
			return null;
		}

		@Override
		public void onVisible() {
			resubscribe();

			showContacts();
			this.getHomeActivity().setHeaderTitle(
					this.getString(R.string.promotion_contact));

			((TextView) this.getView().findViewById(R.id.copyright))
					.setText(R.string.copyright);
		}
	}

	/**
	 * Phones only: full brightness when action type is 2 and redeem type is 1 or 3, otherwise the
	 * system default. For example action 2 with redeem 2 gives the default. A null couponData
	 * leaves the window unchanged. It needs the window that refresh stores.
	 */
	public void applyScreenBrightness() {
		if (!Utils.isTabletDevice(getActivity())) {
			if (couponData != null) {
				if ((couponData.getActionType() == 2 && (couponData
						.getRedeemType() == 1 || couponData
						.getRedeemType() == 3))) {
					// set full brightness
					WindowManager.LayoutParams layout = window.getAttributes();
					layout.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
					window.setAttributes(layout);
				} else {
					// system default
					WindowManager.LayoutParams layout = window.getAttributes();
					layout.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
					window.setAttributes(layout);
				}
			}

		}
	}

	/**
	 * Returns the window to the system brightness.
	 */
	public void resetScreenBrightness() {
		// system default
		WindowManager.LayoutParams layout = window.getAttributes();
		layout.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
		window.setAttributes(layout);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		resetScreenBrightness();
	}

	/**
	 * Brightness is reset whenever the screen pauses and applied again on resume, so other screens
	 * do not keep full brightness.
	 */
	@Override
	public void onPause() {
		super.onPause();
		resetScreenBrightness();
	}

	@Override
	public void onResume() {
		super.onResume();
		applyScreenBrightness();
	}

	@Override
	public boolean navigateIfTargetSet() {
		return true;
	}
}
