/*
 * Lists the branches that offer online queuing, with each one's ticket being served and the next
 * ticket to be issued, and lets the user take a ticket, book a counter, search branches or open
 * the terms page. BranchListTask fetches the queuing list through DataManager, keeps the entries
 * whose ids match BranchDatabase records, and hands both lists to BranchAdapter instances for the
 * main and filtered ListViews. A Timer started in onCreate posts refreshBranchList to the main
 * thread every three minutes while the fragment is visible, and onDestroy cancels it. Searching
 * goes through the keyword field, the regional branch child fragment and searchBranches: tablets
 * show the results in this fragment, phones in a BookingBranchFragment. refresh must run before
 * the other UI methods, because it looks up the views they use and sets the static branchManager.
 */
package com.brilalix.com.fragment.queuing;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brilalix.com.ManagedAsyncTask;
import com.brilalix.com.R;
import com.brilalix.com.adjusttofittextview.AutoResizeTextButton;
import com.brilalix.com.data.BranchData;
import com.brilalix.com.data.QueuingBranchData;
import com.brilalix.com.data.QueuingBranchListData;
import com.brilalix.com.data.QueuingTicketData;
import com.brilalix.com.fragment.AlertDialogFragment;
import com.brilalix.com.fragment.BaseContentFragment;
import com.brilalix.com.fragment.RemarksDialogFragment;
import com.brilalix.com.fragment.branch.BranchDistances;
import com.brilalix.com.fragment.promotion.ApplyWebInfoFragment;
import com.brilalix.com.fragment.travel.BanknoteReservationsFragment;
import com.brilalix.com.manager.BranchDatabase;
import com.brilalix.com.manager.DataManager;
import com.brilalix.com.manager.LocalPrefsStore;
import com.brilalix.com.util.BackgroundTasks;
import com.brilalix.com.util.Logger2;
import com.brilalix.com.util.PermissionHelper;
import com.brilalix.com.util.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 線上取票．
 * 
 */
public class OnlineQueuingFragment extends BaseContentFragment {

	private static final String LOG_TAG = "OnlineQueuingFragment";

	/**
	 * Static, so it is shared by every instance. It is assigned in refresh and read by
	 * searchBranches, so a search before refresh has run finds it unset.
	 */
	private static BranchDatabase branchManager;

	/**
	 * Result of a runtime permission check, repeated in onCreate, BranchListTask.onResult and
	 * refreshAdapters. Each BranchAdapter receives it as showDistance, so it decides whether rows
	 * show a distance.
	 */
	protected boolean isOnlineBooking;

	protected PermissionHelper permissionChecker;

	private InputMethodManager inputMethodManager;

	private EditText keywordInput;
	private ImageButton searchButton;
	private TextView cancelButton;

	/**
	 * Database records for the branch ids the server returned. It stays null until the first
	 * non-null result and becomes an empty list when the server returns no branches. Null or empty
	 * is what several methods test to choose the empty-branch panel over the no-record panel.
	 */
	private List<BranchData> queuingBranches;
	protected RelativeLayout mainContent;
	protected ListView branchListView;
	protected ListView filteredListView;
	protected LinearLayout listHeader;
	protected TextView headerText;
	protected TextView ticketTimeoutWarning;
	protected LinearLayout bottomBar;
	protected TextView refreshText;
	protected ImageView refreshIcon;
	private List<BranchData> cachedBranches = new ArrayList<>();
	private boolean isLoading = false;
	private int retryDelayMillis = 1000;
	View coverMask;

	protected View emptyBranchView;
	protected TextView emptyBranchText;

	protected RelativeLayout noRecordFrame;
	protected TextView noRecordText;
	protected TextView tncText;
	/**
	 * Current search results. When it already exists, searchBranches and setBranches clear and
	 * refill this same object instead of replacing it.
	 */
	protected List<BranchData> filteredBranches;

	protected BranchAdapter mainAdapter;
	protected BranchAdapter filteredAdapter;

	/**
	 * Static, so stopRefreshTimer on any instance cancels whichever timer was started last.
	 */
	static Timer refreshTimer;

	int retryCount = 1;
	/**
	 * Copied from each successful branch-list result. While it is false, refreshAll shows the
	 * ticket timeout warning, so the warning appears before the first successful load if
	 * refreshAll runs then.
	 */
	boolean isTicketServiceAvailable = false;

	BranchListTask branchListTask;
	/**
	 * Formatted server update time. Both onResult and applyLabels put it into refreshText, so
	 * re-applying labels keeps the last time shown. It starts empty.
	 */
	String lastUpdateTime = "";

	QueuingSearchFragment searchFragment = new QueuingSearchFragment();

	/**
	 * Created once per instance and reused. The focus listener adds it into rl_main_content; the
	 * cancel button and searchBranches remove it. The isAdded check in the listener keeps it from
	 * being added twice.
	 */
	BookingRegionalBranchFragment regionalBranchFragment = new BookingRegionalBranchFragment();

	TicketTask ticketTask;

	/**
	 * Static reference to the last terms page opened. refresh2 reads it to decide whether to show
	 * that page again.
	 */
	static ApplyWebInfoFragment tncFragment;
	/**
	 * Server queuing entries that matched a database branch. The list object is not replaced, only
	 * cleared and refilled in onResult, so every holder of this reference sees the latest entries.
	 */
	private List<QueuingBranchData> queuingBranchData = new ArrayList<>();
	/**
	 * Reset to false by setSearchVisibility and setNoRecordVisibility. The focus listener sets it
	 * to true after adjusting panels once, so a later focus change adjusts them again only after
	 * one of those two methods has run.
	 */
	private boolean isFocusHandled = false;

	public List<BranchData> getQueuingBranches() {
		return queuingBranches;
	}

	public List<QueuingBranchData> getQueuingBranchList() {
		return queuingBranchData;
	}

	public void onBranchSelected(BranchData branch) {

	}

	/**
	 * The refresh timer is started exactly once on every path. The permission dialog is added only
	 * when the permission check fails and the arguments exist without an explicit false under the
	 * key built below.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// createPermissionChars builds the permission name from this mask, and the result is
		// passed as the permission to check.
		char[] cs = createPermissionChars(1671209467 - 985888075 - 40);
		isOnlineBooking = PermissionHelper.isPermissionGranted(getActivity(), new String(cs).intern());
		if (!isOnlineBooking) {
			if (getArguments() != null) {
				Bundle arguments = getArguments();
				// Each element is XORed from an element assigned above it, so these assignments
				// depend on their order.
				char[] cs1 = new char[27];
				cs1[2] = (char) (0x1bc2 ^ 0x1ba7);
				cs1[0] = (char) (cs1[2] ^ 0xb);
				cs1[17] = (char) (cs1[2] ^ 0x35);
				cs1[5] = (char) (cs1[2] ^ 0x17);
				cs1[1] = (char) (cs1[5] ^ 0x17);
				cs1[26] = (char) (cs1[0] ^ 0);
				cs1[14] = (char) (cs1[17] ^ 0x39);
				cs1[15] = (char) (cs1[17] ^ 0x3f);
				cs1[16] = (char) (cs1[17] ^ 0x3e);
				cs1[11] = (char) (cs1[15] ^ 0xc);
				cs1[25] = (char) (cs1[16] ^ 1);
				cs1[4] = (char) (cs1[15] ^ 0x28);
				cs1[7] = (char) (cs1[25] ^ 1);
				cs1[20] = (char) (cs1[25] ^ 2);
				cs1[19] = (char) (cs1[2] ^ 0x17);
				cs1[22] = (char) (cs1[25] ^ 0x1c);
				cs1[21] = (char) (cs1[15] ^ 6);
				cs1[12] = (char) (cs1[19] ^ 0x13);
				cs1[9] = (char) (cs1[16] ^ 0x22);
				cs1[10] = (char) (cs1[11] ^ 0xc);
				cs1[13] = (char) (cs1[4] ^ 0x33);
				cs1[6] = (char) (cs1[10] ^ 0xe);
				cs1[3] = (char) (cs1[4] ^ 0x23);
				cs1[8] = (char) (cs1[19] ^ 6);
				cs1[24] = (char) (cs1[16] ^ 7);
				cs1[18] = (char) (cs1[12] ^ 4);
				cs1[23] = (char) (cs1[22] ^ 0);
				// A missing key counts as true. So unless the arguments carry an explicit false,
				// the refresh timer is started, the permission dialog is shown and the method
				// returns.
				if (arguments.getBoolean(new String(cs1).intern(), true)) {
					startRefreshTimer();
					requestLocationPermission();
					return;
				}
			}
			// Arguments are absent, or they carry an explicit false: only the timer starts and no
			// permission dialog is shown.
			startRefreshTimer();
		} else {
			// The permission is already granted, so there is nothing to request.
			startRefreshTimer();
		}
	}

	@Override
	public int getLayoutResID() {
		return R.layout.fragment_online_booking;
	}

	@Override
	public void refresh() { //初始化UI元素
		mainContent = (RelativeLayout) getView().findViewById(R.id.rl_main_content);
		coverMask = getView().findViewById(R.id.cover_mask);
		branchListView = (ListView) getView().findViewById(R.id.lv_booking_location_main);
		filteredListView = (ListView) getView().findViewById(R.id.lv_booking_location_filtered);
		listHeader = (LinearLayout) getView().findViewById(R.id.ll_list_header);
		headerText = (TextView) listHeader.findViewById(R.id.tv_header_text);
		ticketTimeoutWarning = (TextView) listHeader.findViewById(R.id.tv_ticket_timeout_warning);
		bottomBar = (LinearLayout) getView().findViewById(R.id.ll_booking_bottom_bar);
		refreshText = (TextView) getView().findViewById(R.id.tv_booking_refresh);
		refreshIcon = (ImageView) getView().findViewById(R.id.iv_booking_refresh);
		emptyBranchView = getView().findViewById(R.id.rl_empty_booking_branch);
		emptyBranchText = (TextView) getView().findViewById(R.id.tv_empty_booking_branch);
		noRecordFrame = (RelativeLayout) getView().findViewById(R.id.branch_list_norecord_frame);
		noRecordText = (TextView) getView().findViewById(R.id.branch_list_norecord);
		// Passing false to both methods shows the search bar and main content and hides the
		// empty-branch and no-record panels. The timeout warning is hidden until a load result
		// decides it.
		setSearchVisibility(false);
		setNoRecordVisibility(false);
		setWarningVisibility(false);
		tncText = (TextView) getView().findViewById(R.id.tv_online_booking_tnc);
		// searchBranches reads this static field, so it is set here before any search can run.
		branchManager = BranchDatabase.getInstance();

		// The system service name is built at runtime. hideKeyboard depends on the
		// InputMethodManager obtained from it.
		char[] cs = new char[12];
		cs[9] = (char) (0xffffdfee ^ 0xffffdf86);
		cs[7] = (char) (cs[9] ^ 0xd);
		cs[10] = (char) (cs[9] ^ 7);
		cs[0] = (char) (cs[9] ^ 1);
		cs[11] = (char) (cs[9] ^ 0xc);
		cs[3] = (char) (cs[7] ^ 0x10);
		cs[5] = (char) (cs[10] ^ 0x30);
		cs[1] = (char) (cs[0] ^ 7);
		cs[4] = (char) (cs[1] ^ 0x1a);
		cs[8] = (char) (cs[9] ^ 0x1c);
		cs[6] = (char) (cs[1] ^ 3);
		cs[2] = (char) (cs[8] ^ 4);
		inputMethodManager = (InputMethodManager) getActivity().getSystemService(new String(cs).intern());//获取输入法管理器
		keywordInput = (EditText) getView().findViewById(R.id.keywordText);//输入框
		searchButton = (ImageButton) getView().findViewById(R.id.queuing_search_button);//搜索按钮
		cancelButton = (TextView) getView().findViewById(R.id.queuing_cancel_button);//取消按钮
		searchButton.setImageResource(R.drawable.queuing_view_btn_map);//设置搜索按钮图标
		searchButton.setTag(R.drawable.queuing_view_btn_map);
		searchButton.setVisibility(Utils.isTabletDevice(getContext()) ? View.GONE : View.VISIBLE);//根据设备类型设置按钮可见性
		cancelButton.setVisibility(View.GONE);
		// On focus gain, the first time and only while the regional fragment is not added, the
		// list UI is hidden and the regional fragment is laid over the main content. The mask is
		// shown on every focus gain. On focus loss, the empty-branch or no-record panel is chosen
		// once.
		keywordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) { //搜索栏焦点变化监听器
				if (hasFocus && !regionalBranchFragment.isAdded()) { //当搜索栏获得焦点且分行地区碎片未添加时
					searchButton.setVisibility(View.GONE);
					cancelButton.setVisibility(View.VISIBLE);
					listHeader.setVisibility(View.GONE);
					branchListView.setVisibility(View.GONE);
					filteredListView.setVisibility(View.GONE);
					bottomBar.setVisibility(View.GONE);
					// The queuing list and a back reference are handed over before the add is
					// committed, so the child already holds them when its own lifecycle starts.
					regionalBranchFragment.setQueuingBranches(queuingBranchData);
					regionalBranchFragment.onlineQueuingFragment = OnlineQueuingFragment.this;
					FragmentTransaction ft = getHomeActivity().getSupportFragmentManager().beginTransaction();
					ft.add(R.id.rl_main_content, regionalBranchFragment);//添加分行地区碎片
					ft.commit();
				}
				if (hasFocus) { //当搜索栏获得焦点时
					if (coverMask.getVisibility() != View.VISIBLE) {
						coverMask.setVisibility(View.VISIBLE); // 显示遮罩层
					}
					if (!isFocusHandled) { // 处理焦点变化事件，如果未处理过
						setSearchVisibility(false);
						setNoRecordVisibility(false);
						isFocusHandled = true; //标记为已处理
					}
				} else { // 当搜索栏失去焦点时
					// For example, with five branches loaded and no search run yet,
					// filteredBranches is null, so losing focus shows the no-record panel. With no
					// branches loaded, the empty-branch panel shows instead.
					if (!isFocusHandled) { //处理失去焦点，如果未处理过
						if (queuingBranches == null || queuingBranches.size() == 0) { //根据分行数据显示相应的视图
							setSearchVisibility(true);
						} else {
							setNoRecordVisibility(filteredBranches == null || filteredBranches.size() == 0); //设置无记录可见行
						}
						isFocusHandled = true; // 标记为已处理
					}
				}
			}
		});

		// Returning true consumes the touch, so the views under the mask never receive it.
		// hideKeyboard clears the field's focus, which runs the focus-loss branch of the listener
		// above.
		coverMask.setOnTouchListener(new View.OnTouchListener() { //点击遮罩触发EditText的焦点变化事件
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideKeyboard();
				coverMask.setVisibility(View.GONE);
				return true;
			}
		});

		// A query submitted in QueuingSearchFragment takes the same path as any other submission:
		// onSearchSubmitted hides the mask and then searches.
		searchFragment.setOnSearchListener(new QueuingSearchFragment.OnSearchListener() {
			@Override
			public void onSearch(String keyword) {
				onSearchSubmitted(keyword);
			}
		});
		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When the home activity refuses navigation, the tap is ignored.
				if (!getHomeActivity().canNavigate()) {
					return;
				}
				// Tablets hide this button (see the visibility set above), and on phones it does
				// nothing until a load has set queuingBranches.
				if (!Utils.isTabletDevice(getContext()) && queuingBranches != null) {//非分屏模式时，搜索按钮将用于跳转分行列表
					// The new fragment receives the full database list and the queuing entries.
					// The bundle adds a string value and a false flag under keys built at runtime.
					BookingBranchFragment branchFragment = new BookingBranchFragment(queuingBranches, queuingBranchData);//创建分行列表Fragment
					branchFragment.setBranchList(queuingBranches);
					Bundle bundle = new Bundle();
					char[] cs = new char[27];
					cs[12] = (char) (0x1087 ^ 0x10d8);
					cs[9] = (char) (cs[12] ^ 0x3a);
					cs[17] = (char) (cs[9] ^ 0xc);
					cs[13] = (char) (cs[9] ^ 7);
					cs[22] = (char) (cs[13] ^ 0x10);
					cs[21] = (char) (cs[9] ^ 7);
					cs[20] = (char) (cs[9] ^ 0x3a);
					cs[11] = (char) (cs[21] ^ 0x16);
					cs[1] = (char) (cs[22] ^ 0);
					cs[4] = (char) (cs[20] ^ 0x39);
					cs[0] = (char) (cs[1] ^ 0x13);
					cs[19] = (char) (cs[12] ^ 0x38);
					cs[2] = (char) (cs[21] ^ 5);
					cs[3] = (char) (cs[17] ^ 0x36);
					cs[8] = (char) (cs[11] ^ 0x19);
					cs[5] = (char) (cs[8] ^ 0x1f);
					cs[24] = (char) (cs[17] ^ 7);
					cs[6] = (char) (cs[22] ^ 0x13);
					cs[10] = (char) (cs[19] ^ 9);
					cs[26] = (char) (cs[10] ^ 6);
					cs[15] = (char) (cs[2] ^ 8);
					cs[16] = (char) (cs[15] ^ 4);
					cs[14] = (char) (cs[3] ^ 0x30);
					cs[18] = (char) (cs[17] ^ 7);
					cs[7] = (char) (cs[19] ^ 0);
					cs[25] = (char) (cs[18] ^ 0xd);
					cs[23] = (char) (cs[14] ^ 0xe);
					String key = new String(cs).intern();
					char[] cs1 = new char[27];
					cs1[23] = (char) (0x63d2 ^ 0x63b3);
					cs1[21] = (char) (cs1[23] ^ 3);
					cs1[1] = (char) (cs1[21] ^ 0x10);
					cs1[2] = (char) (cs1[23] ^ 6);
					cs1[26] = (char) (cs1[1] ^ 0x1a);
					cs1[13] = (char) (cs1[21] ^ 0);
					cs1[4] = (char) (cs1[2] ^ 1);
					cs1[12] = (char) (cs1[26] ^ 0x37);
					cs1[14] = (char) (cs1[4] ^ 9);
					cs1[22] = (char) (cs1[2] ^ 0x15);
					cs1[5] = (char) (cs1[14] ^ 0x1d);
					cs1[18] = (char) (cs1[21] ^ 0xc);
					cs1[16] = (char) (cs1[5] ^ 0x19);
					cs1[9] = (char) (cs1[22] ^ 0x17);
					cs1[8] = (char) (cs1[23] ^ 0xc);
					cs1[11] = (char) (cs1[12] ^ 0x2b);
					cs1[3] = (char) (cs1[21] ^ 0x3d);
					cs1[19] = (char) (cs1[4] ^ 1);
					cs1[24] = (char) (cs1[21] ^ 0xc);
					cs1[0] = (char) (cs1[18] ^ 0xf);
					cs1[6] = (char) (cs1[9] ^ 4);
					cs1[25] = (char) (cs1[16] ^ 8);
					cs1[15] = (char) (cs1[8] ^ 2);
					cs1[17] = (char) (cs1[13] ^ 0xb);
					cs1[10] = (char) (cs1[2] ^ 9);
					cs1[20] = (char) (cs1[9] ^ 0x3a);
					cs1[7] = (char) (cs1[15] ^ 8);
					bundle.putString(key, new String(cs1).intern());
					char[] cs2 = new char[27];
					cs2[2] = (char) (0x3bce ^ 0x3bab);
					cs2[14] = (char) (cs2[2] ^ 0xc);
					cs2[24] = (char) (cs2[14] ^ 0);
					cs2[25] = (char) (cs2[2] ^ 0xa);
					cs2[15] = (char) (cs2[25] ^ 0);
					cs2[17] = (char) (cs2[14] ^ 0x39);
					cs2[12] = (char) (cs2[14] ^ 8);
					cs2[23] = (char) (cs2[25] ^ 0x1c);
					cs2[22] = (char) (cs2[2] ^ 0x16);
					cs2[4] = (char) (cs2[22] ^ 0x34);
					cs2[7] = (char) (cs2[4] ^ 0x29);
					cs2[20] = (char) (cs2[14] ^ 4);
					cs2[13] = (char) (cs2[23] ^ 7);
					cs2[21] = (char) (cs2[2] ^ 0xc);
					cs2[16] = (char) (cs2[12] ^ 0xf);
					cs2[5] = (char) (cs2[22] ^ 1);
					cs2[0] = (char) (cs2[4] ^ 0x29);
					cs2[26] = (char) (cs2[2] ^ 0xb);
					cs2[6] = (char) (cs2[25] ^ 0xe);
					cs2[10] = (char) (cs2[0] ^ 1);
					cs2[9] = (char) (cs2[15] ^ 0x23);
					cs2[1] = (char) (cs2[24] ^ 0xc);
					cs2[19] = (char) (cs2[15] ^ 0x1d);
					cs2[8] = (char) (cs2[13] ^ 0);
					cs2[18] = (char) (cs2[22] ^ 0x16);
					cs2[3] = (char) (cs2[20] ^ 9);
					cs2[11] = (char) (cs2[22] ^ 0x10);
					bundle.putBoolean(new String(cs2).intern(), false);
					branchFragment.setArguments(bundle);
					FragmentTransaction fragmentTransaction = hideAndBeginTransaction();
					char[] cs3 = new char[22];
					cs3[19] = (char) (0x4e33 ^ 0x4e7e);
					cs3[14] = (char) (cs3[19] ^ 0xc);
					cs3[8] = (char) (cs3[19] ^ 4);
					cs3[15] = (char) (cs3[8] ^ 7);
					cs3[6] = (char) (cs3[19] ^ 2);
					cs3[17] = (char) (cs3[19] ^ 5);
					cs3[16] = (char) (cs3[15] ^ 0xd);
					cs3[7] = (char) (cs3[8] ^ 2);
					cs3[9] = (char) (cs3[7] ^ 5);
					cs3[21] = (char) (cs3[17] ^ 0x18);
					cs3[10] = (char) (cs3[21] ^ 0x17);
					cs3[5] = (char) (cs3[16] ^ 0xc);
					cs3[20] = (char) (cs3[17] ^ 9);
					cs3[18] = (char) (cs3[6] ^ 0x10);
					cs3[13] = (char) (cs3[7] ^ 0x19);
					cs3[2] = (char) (cs3[5] ^ 8);
					cs3[0] = (char) (cs3[19] ^ 0x19);
					cs3[11] = (char) (cs3[0] ^ 0xb);
					cs3[3] = (char) (cs3[15] ^ 0x11);
					cs3[4] = (char) (cs3[2] ^ 5);
					cs3[12] = (char) (cs3[2] ^ 5);
					cs3[1] = (char) (cs3[21] ^ 0x11);
					// Replaces the content frame under a tag built at runtime, without
					// addToBackStack, so back navigation does not return to this transaction.
					fragmentTransaction.replace(R.id.content_frame, branchFragment, new String(cs3).intern()).commit();//替换界面，跳转BookingBranchFragment
				}
			}
		});
		// Undoes the search state: clears the text, hides the keyboard and mask, removes the
		// regional fragment and shows the header, main list and bottom bar again. Tablets also
		// hide the filtered list and run refreshAll, so the unfiltered list is what remains.
		cancelButton.setOnClickListener(new View.OnClickListener() { //取消按钮
			@Override
			public void onClick(View v) {
				keywordInput.setText(""); //清空输入框内容
				hideKeyboard(); //隐藏键盘
				if (coverMask.getVisibility() == View.VISIBLE) { //判断遮罩层是否可见
					coverMask.setVisibility(View.GONE);
				}

				if (!Utils.isTabletDevice(getContext())) {
					searchButton.setVisibility(View.VISIBLE);
				}
				cancelButton.setVisibility(View.GONE);

				// The regional fragment is removed in its own transaction, whether or not the
				// focus listener added it.
				FragmentTransaction ft = getHomeActivity().getSupportFragmentManager().beginTransaction();
				ft.remove(regionalBranchFragment);//移除regionalBranchFragment
				ft.commit();//提交事务以应用更改

				setSearchVisibility(false);
				setNoRecordVisibility(false);
				listHeader.setVisibility(View.VISIBLE);

				if (branchListView.getVisibility() != View.VISIBLE) {
					branchListView.setVisibility(View.VISIBLE);
				}
				if (bottomBar.getVisibility() != View.VISIBLE) {
					bottomBar.setVisibility(View.VISIBLE);
				}

				if (Utils.isTabletDevice(getContext())) {
					if (filteredListView.getVisibility() != View.GONE) {
						filteredListView.setVisibility(View.GONE);
					}
					refreshAll();
				}
			}
		});
		// Because the timer's first run has no delay, restarting it reloads the list at once when
		// the fragment is visible and restarts the three-minute cycle from this tap.
		refreshIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				stopRefreshTimer();
				startRefreshTimer();
			}
		});
		tncText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showTncPage();
			}
		});
		// Labels, then the list load, then the title and bottom bars. applyLabels needs the views
		// looked up above.
		applyLabels();
		refreshBranchList(); //刷新分行列表信息并获取分行数据
		getHomeActivity().updateTitleBar();
		getHomeActivity().updateBottomBar();
	}

	@SuppressWarnings("unchecked")
	protected void refreshBranchList() {
		if (branchListTask != null) {
			branchListTask.cancelTask();
		}
		branchListTask = new BranchListTask(getActivity());
		branchListTask.withDialog().executeParallel(new Void[0]);
	}

	@SuppressWarnings("unchecked")
	protected void refreshTicket() {
		if (ticketTask != null) {
			ticketTask.cancelTask();
		}
		ticketTask = new TicketTask(getActivity());
		ticketTask.withDialog().executeParallel(new Void[0]);
	}

	/**
	 * Loads the queuing branch list through DataManager and, in onResult, rebuilds the fragment's
	 * lists and adapters from it.
	 */
	class BranchListTask extends ManagedAsyncTask<Void, Void, QueuingBranchListData> {

		public BranchListTask(Context context) { //异步获取分支列表数据（包括网络请求相关结果）
			super(context, DataManager.REQUEST_QUEUING_BRANCHES);
		}

		@Override
		protected QueuingBranchListData compute(Void... params) throws IOException {
			return DataManager.getInstance().getQueuingBranchList(true);
		}

		@Override
		protected void onResult(QueuingBranchListData result) {  //展示分行数据
			// The result can arrive after the fragment is detached. getString and getActivity
			// would then have no host, so the result is dropped.
			if (!isAdded()) {
				return;
			}
			List<QueuingBranchData> avaiableQueuingBranchList = new ArrayList<>();
			if (result != null) {
				isTicketServiceAvailable = result.isTicketSrvAvailable();
				// A missing update time is replaced with an empty string before it is passed to
				// convertDateTimeFormat.
				lastUpdateTime = QueuingBranchListData.convertDateTimeFormat(
						result.getLastUpdateTime() == null ? "" : result.getLastUpdateTime());
				refreshText.setText(String.format(getString(R.string.label_booking_update_time), lastUpdateTime));
				ArrayList<QueuingBranchData> queuingBranches = result.getBranches();

				// Matching runs in two passes. First the non-null server ids are collected and the
				// database is queried for them. Then only the server entries whose id equals some
				// record's bocbranchid are kept. Example: the server returns 101, 102 and 103, and
				// the database holds 101 and 103; two records result and entry 102 is dropped.
				if (queuingBranches != null && queuingBranches.size() > 0) {
					ArrayList<String> branchIdList = new ArrayList<>();

					for (QueuingBranchData queuingBranchData1 : queuingBranches) {
						if (queuingBranchData1 != null && queuingBranchData1.getBranchId() != null) {
							branchIdList.add(queuingBranchData1.getBranchId());
						}
					}
					BranchDatabase branchDatabase = BranchDatabase.getInstance();
					OnlineQueuingFragment.this.queuingBranches = branchDatabase.queryBranchesForAll(branchIdList);
					List<String> branchIdBocList = new ArrayList<>();
					for (BranchData branchData1 : OnlineQueuingFragment.this.queuingBranches) {
						// The bocbranchid is turned into a string by concatenation so it can be
						// compared with the server's string ids.
						branchIdBocList.add("" + branchData1.getBocbranchid());
					}

					for (QueuingBranchData queuingBranchData1 : queuingBranches) {
						if (queuingBranchData1 != null && queuingBranchData1.getBranchId() != null
								&& branchIdBocList.contains(queuingBranchData1.getBranchId())) {
							avaiableQueuingBranchList.add(queuingBranchData1);
						}
					}
				} else {
					// A null or empty server list gives an empty list rather than null; either one
					// leads to the empty-branch panel below.
					OnlineQueuingFragment.this.queuingBranches = new ArrayList<>();
				}

				// An empty or missing branch list hides the search bar and main content and shows
				// the empty-branch panel. Otherwise the list area is shown.
				if (Utils.isTabletDevice(getContext())) {
					setSearchVisibility(OnlineQueuingFragment.this.queuingBranches == null
							|| OnlineQueuingFragment.this.queuingBranches.size() == 0);
				} else {
					setSearchVisibility(OnlineQueuingFragment.this.queuingBranches == null
							|| OnlineQueuingFragment.this.queuingBranches.size() == 0);
				}

				// The shared list is refilled in place, not replaced.
				queuingBranchData.clear();
				queuingBranchData.addAll(avaiableQueuingBranchList);
				// Distances are updated for the database records before the adapters below copy
				// them.
				BranchDistances.updateDistances(getActivity(), OnlineQueuingFragment.this.queuingBranches); //更新距離信息
				// The permission is checked again here, so the new adapters show distances
				// according to the current grant state.
				char[] cs = resultPermissionChars(635808220 - -288376297 - 116);
				isOnlineBooking = PermissionHelper.isPermissionGranted(getActivity(), new String(cs).intern());
				// The adapter copies both lists into its own ArrayLists. Later changes to the
				// fragment's lists reach the screen only through a new adapter.
				mainAdapter = new BranchAdapter(getActivity(), OnlineQueuingFragment.this.queuingBranches,
						avaiableQueuingBranchList, isOnlineBooking);

				branchListView.setAdapter(mainAdapter);
				// The filtered adapter is rebuilt only when a search result list exists, so search
				// rows also get the fresh ticket numbers.
				if (filteredBranches != null) {
					filteredAdapter = new BranchAdapter(getActivity(), filteredBranches, avaiableQueuingBranchList,
							isOnlineBooking);
					filteredListView.setAdapter(filteredAdapter);
				}
				refreshAll();
			} else {
				// A null result changes no field. Panels follow the list from the last successful
				// load, so on a first load that fails queuingBranches is still null and the
				// empty-branch panel shows.
				if (Utils.isTabletDevice(getContext())) {
					setSearchVisibility(queuingBranches == null || queuingBranches.size() == 0);
				} else {
					setSearchVisibility(queuingBranches == null || queuingBranches.size() == 0);
				}
			}
		}

		/**
		 * Fills a 39-character array. The first assigned element is a constant XORed with the
		 * mask, and every later element is derived from one assigned before it, so both the mask
		 * and the order of the statements decide the result.
		 */
		private char[] resultPermissionChars(int mask) {
			char[] cs = new char[39];
			cs[22] = (char) (0xffffef14 ^ mask);
			cs[24] = (char) (cs[22] ^ 0x16);
			cs[36] = (char) (cs[24] ^ 0x1a);
			cs[20] = (char) (cs[24] ^ 0x10);
			cs[31] = (char) (cs[22] ^ 9);
			cs[12] = (char) (cs[24] ^ 0x3a);
			cs[35] = (char) (cs[36] ^ 0x1d);
			cs[34] = (char) (cs[31] ^ 0xd);
			cs[4] = (char) (cs[12] ^ 6);
			cs[37] = (char) (cs[31] ^ 3);
			cs[14] = (char) (cs[12] ^ 0x1a);
			cs[33] = (char) (cs[22] ^ 6);
			cs[6] = (char) (cs[24] ^ 0x37);
			cs[29] = (char) (cs[4] ^ 0x2a);
			cs[19] = (char) (cs[24] ^ 0x12);
			cs[30] = (char) (cs[37] ^ 0x10);
			cs[5] = (char) (cs[30] ^ 0x36);
			cs[32] = (char) (cs[4] ^ 0x20);
			cs[1] = (char) (cs[35] ^ 0x3a);
			cs[25] = (char) (cs[22] ^ 0x1a);
			cs[17] = (char) (cs[6] ^ 0xa);
			cs[0] = (char) (cs[35] ^ 0x35);
			cs[7] = (char) (cs[4] ^ 0x41);
			cs[28] = (char) (cs[17] ^ 0x20);
			cs[16] = (char) (cs[24] ^ 0x3c);
			cs[38] = (char) (cs[32] ^ 1);
			cs[13] = (char) (cs[22] ^ 0x36);
			cs[27] = (char) (cs[4] ^ 0x26);
			cs[21] = (char) (cs[36] ^ 0xa);
			cs[18] = (char) (cs[6] ^ 0x4a);
			cs[10] = (char) (cs[24] ^ 0x21);
			cs[3] = (char) (cs[37] ^ 0x3d);
			cs[23] = (char) (cs[17] ^ 0x3d);
			cs[9] = (char) (cs[14] ^ 0x16);
			cs[26] = (char) (cs[4] ^ 0x29);
			cs[15] = (char) (cs[10] ^ 0x1b);
			cs[11] = (char) (cs[15] ^ 4);
			cs[2] = (char) (cs[21] ^ 0x27);
			cs[8] = (char) (cs[23] ^ 0x23);
			return cs;
		}

	}

	/**
	 * Asks DataManager for the user's current queuing ticket. The result either opens the ticket
	 * form directly or shows an alert whose buttons lead to another fragment.
	 */
	class TicketTask extends ManagedAsyncTask<Void, Void, QueuingTicketData> {

		public TicketTask(Context context) {
			super(context, DataManager.REQUEST_QUEUING_TICKET);
		}

		@Override
		protected QueuingTicketData compute(Void... params) throws IOException {
			return DataManager.getInstance().getQueuingTicket();
		}

		@Override
		protected void onResult(QueuingTicketData result) {
			if (!isAdded()) {
				return;
			}
			if (result != null) {
				BranchData branch = null;
				// The ticket's branch id is looked up with a text query. When several records
				// match, an error is logged and the first record is used. When none match, branch
				// stays null and is passed to the form as null.
				List<BranchData> branches = BranchDatabase.getInstance().queryByText(result.getBranchId());
				if (branches != null && branches.size() > 0) {
					if (branches.size() > 1) {
						char[] cs = new char[49];
						cs[42] = (char) (0x69ae ^ 0x69dd);
						cs[45] = (char) (cs[42] ^ 0x1a);
						cs[8] = (char) (cs[45] ^ 0x1a);
						cs[15] = (char) (cs[45] ^ 0x49);
						cs[19] = (char) (cs[45] ^ 0x52);
						cs[17] = (char) (cs[15] ^ 0);
						cs[46] = (char) (cs[8] ^ 7);
						cs[12] = (char) (cs[46] ^ 0x1d);
						cs[44] = (char) (cs[45] ^ 0x49);
						cs[32] = (char) (cs[8] ^ 0x1d);
						cs[47] = (char) (cs[19] ^ 0x5e);
						cs[27] = (char) (cs[32] ^ 0x1a);
						cs[20] = (char) (cs[46] ^ 0x54);
						cs[48] = (char) (cs[17] ^ 0x4d);
						cs[18] = (char) (cs[19] ^ 0xa);
						cs[10] = (char) (cs[20] ^ 0xe);
						cs[28] = (char) (cs[10] ^ 0xe);
						cs[1] = (char) (cs[46] ^ 6);
						cs[34] = (char) (cs[47] ^ 0x45);
						cs[36] = (char) (cs[48] ^ 5);
						cs[3] = (char) (cs[48] ^ 3);
						cs[4] = (char) (cs[47] ^ 6);
						cs[9] = (char) (cs[8] ^ 7);
						cs[37] = (char) (cs[42] ^ 0x16);
						cs[2] = (char) (cs[32] ^ 0xf);
						cs[14] = (char) (cs[27] ^ 0x11);
						cs[26] = (char) (cs[37] ^ 9);
						cs[7] = (char) (cs[42] ^ 0x1a);
						cs[24] = (char) (cs[46] ^ 0x15);
						cs[31] = (char) (cs[7] ^ 0);
						cs[25] = (char) (cs[8] ^ 6);
						cs[22] = (char) (cs[3] ^ 0xb);
						cs[33] = (char) (cs[9] ^ 0x13);
						cs[40] = (char) (cs[22] ^ 0xc);
						cs[5] = (char) (cs[36] ^ 0);
						cs[38] = (char) (cs[48] ^ 0x4d);
						cs[0] = (char) (cs[34] ^ 0x42);
						cs[23] = (char) (cs[14] ^ 3);
						cs[35] = (char) (cs[34] ^ 0x54);
						cs[29] = (char) (cs[0] ^ 0x17);
						cs[6] = (char) (cs[17] ^ 0x6c);
						cs[11] = (char) (cs[44] ^ 0x53);
						cs[16] = (char) (cs[48] ^ 0x53);
						cs[30] = (char) (cs[1] ^ 1);
						cs[39] = (char) (cs[46] ^ 0x12);
						cs[21] = (char) (cs[46] ^ 0x10);
						cs[43] = (char) (cs[7] ^ 0x1d);
						cs[41] = (char) (cs[9] ^ 6);
						cs[13] = (char) (cs[19] ^ 0x41);
						Logger2.e(LOG_TAG, new String(cs).intern());
					}
					branch = branches.get(0);
				}
				// A null return code, or any code other than the two-character value built below,
				// skips the form and falls through to the alert.
				if (result.getReturnCode() != null) {
					char[] cs = new char[2];
					cs[0] = (char) (0x898 ^ 0x8b5);
					cs[1] = (char) (cs[0] ^ 0x1c);
					if (result.getReturnCode().equals(new String(cs).intern())) {
						// Writes null through LocalPrefsStore. The ticket button reads this store
						// with readString to choose between refreshTicket and opening the form
						// directly.
						LocalPrefsStore.writeString(getActivity(), null);
						TicketDistributingFormFragment ticketDistributingFormFragment
								= new TicketDistributingFormFragment(branch);
						FragmentTransaction fragmentTransaction = hideAndBeginTransaction();
						char[] cs1 = new char[17];
						cs1[5] = (char) (0x54b ^ 0x504);
						cs1[4] = (char) (cs1[5] ^ 0xd);
						cs1[2] = (char) (cs1[5] ^ 8);
						cs1[15] = (char) (cs1[5] ^ 0x1a);
						cs1[3] = (char) (cs1[5] ^ 0x10);
						cs1[12] = (char) (cs1[15] ^ 0x1c);
						cs1[6] = (char) (cs1[5] ^ 0);
						cs1[10] = (char) (cs1[2] ^ 0);
						cs1[8] = (char) (cs1[10] ^ 0xe);
						cs1[9] = (char) (cs1[15] ^ 0x1b);
						cs1[14] = (char) (cs1[15] ^ 5);
						cs1[7] = (char) (cs1[12] ^ 2);
						cs1[13] = (char) (cs1[9] ^ 0);
						cs1[16] = (char) (cs1[8] ^ 0x1d);
						cs1[1] = (char) (cs1[15] ^ 0x14);
						cs1[11] = (char) (cs1[8] ^ 0x16);
						cs1[0] = (char) (cs1[2] ^ 0x13);
						fragmentTransaction.add(R.id.content_frame, ticketDistributingFormFragment,
								new String(cs1).intern()).addToBackStack(null).commit();
						// Returning here keeps the alert below from also appearing.
						return;
					}
				}
				// The dialog text comes from R.string.alert_ticket_exist, with buttons labelled
				// from label_ok and label_my_ticket.
				AlertDialogFragment alertDialogFragment = AlertDialogFragment.createWithTitleMessageButtons(getResources().
								getString(R.string.alert_ticket_exist), null
						, getResources().getString(R.string.label_ok)
						, getResources().getString(R.string.label_my_ticket));
				// The positive action updates the bars, clears the back stack and switches to a
				// fragment named by a string built at runtime, passing an int argument of 0.
				alertDialogFragment.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
					@Override
					public void onAction() {
						getHomeActivity().updateTitleBar();
						getHomeActivity().updateBottomBar();
						Bundle bundle = new Bundle();
						char[] cs = new char[14];
						cs[10] = (char) (0xffffd78b ^ 0xffffd7c5);
						cs[0] = (char) (cs[10] ^ 7);
						cs[12] = (char) (cs[10] ^ 0xb);
						cs[2] = (char) (cs[12] ^ 0xc);
						cs[9] = (char) (cs[12] ^ 0xc);
						cs[6] = (char) (cs[2] ^ 8);
						cs[13] = (char) (cs[9] ^ 0x11);
						cs[5] = (char) (cs[12] ^ 0x11);
						cs[4] = (char) (cs[2] ^ 0x16);
						cs[1] = (char) (cs[0] ^ 7);
						cs[3] = (char) (cs[10] ^ 0x1a);
						cs[7] = (char) (cs[9] ^ 0xb);
						cs[8] = (char) (cs[13] ^ 7);
						cs[11] = (char) (cs[4] ^ 0x1b);
						bundle.putInt(new String(cs).intern(), 0);
						getHomeActivity().clearBackStack();
						char[] cs1 = new char[9];
						cs1[1] = (char) (0xffff92b5 ^ 0xffff92ec);
						cs1[6] = (char) (cs1[1] ^ 0x10);
						cs1[0] = (char) (cs1[1] ^ 0x14);
						cs1[4] = (char) (cs1[0] ^ 8);
						cs1[3] = (char) (cs1[1] ^ 0xc);
						cs1[2] = (char) (cs1[1] ^ 8);
						cs1[8] = (char) (cs1[1] ^ 0x1e);
						cs1[7] = (char) (cs1[4] ^ 0xb);
						cs1[5] = (char) (cs1[3] ^ 0);
						getHomeActivity().switchToFragment(new String(cs1).intern(), bundle);
					}
				});
				// The dialog is shown under a tag built at runtime.
				char[] cs = new char[6];
				cs[2] = (char) (0xffffff5f ^ 0xffffff3e);
				cs[3] = (char) (cs[2] ^ 0xd);
				cs[1] = (char) (cs[2] ^ 8);
				cs[5] = (char) (cs[2] ^ 6);
				cs[0] = (char) (cs[3] ^ 8);
				cs[4] = (char) (cs[2] ^ 0xe);
				alertDialogFragment.show(getActivity().getSupportFragmentManager(), new String(cs).intern());
			}
		}

	}

	/**
	 * Adapters are refreshed first, then the timeout warning is shown when the last result said
	 * the ticket service is unavailable.
	 */
	protected void refreshAll() {
		refreshAdapters();
		setWarningVisibility(!isTicketServiceAvailable);
	}

	/**
	 * Passing true means there are no branches: the search bar and main content are hidden and the
	 * empty-branch panel is shown. Passing false reverses all three. The search bar is looked up
	 * through getView on each call, so the fragment's view must exist.
	 */
	private void setSearchVisibility(boolean visible) {
		getView().findViewById(R.id.queuing_branch_search).setVisibility(visible ? View.GONE : View.VISIBLE);
		if (mainContent != null) {
			mainContent.setVisibility(visible ? View.GONE : View.VISIBLE);
		}
		if (emptyBranchView != null) {
			emptyBranchView.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
		isFocusHandled = false;
	}

	/**
	 * This method writes mainContent too, so when both panel methods run, the later call decides.
	 * For example, setSearchVisibility(false) followed by setNoRecordVisibility(true) leaves the
	 * main content hidden.
	 */
	private void setNoRecordVisibility(boolean visible) {
		if (mainContent != null) {
			mainContent.setVisibility(visible ? View.GONE : View.VISIBLE);
		}
		if (noRecordFrame != null) {
			noRecordFrame.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
		isFocusHandled = false;
	}

	/**
	 * The null check lets this run before refresh has found the warning view.
	 */
	private void setWarningVisibility(boolean visible) {
		if (ticketTimeoutWarning != null) {
			ticketTimeoutWarning.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Re-applies every label and hint from resources, and first passes a message built at runtime
	 * to showMessage. It runs from refresh and refresh2, and the update-time text keeps the last
	 * loaded time.
	 */
	protected void applyLabels() {
		char[] cs = new char[13];
		cs[9] = (char) (0xffff8ff6 ^ 0xffff8fa3);
		cs[3] = (char) (cs[9] ^ 0x1c);
		cs[1] = (char) (cs[9] ^ 0x1b);
		cs[11] = (char) (cs[3] ^ 7);
		cs[4] = (char) (cs[3] ^ 7);
		cs[10] = (char) (cs[3] ^ 0);
		cs[7] = (char) (cs[3] ^ 0x1c);
		cs[5] = (char) (cs[1] ^ 0xb);
		cs[0] = (char) (cs[5] ^ 0xa);
		cs[12] = (char) (cs[3] ^ 0xe);
		cs[2] = (char) (cs[11] ^ 2);
		cs[8] = (char) (cs[0] ^ 0xa);
		cs[6] = (char) (cs[7] ^ 4);
		showMessage(new String(cs).intern());
		cancelButton.setText(R.string.label_cancel);
		keywordInput.setHint(R.string.hint_booking_branch_search);
		headerText.setText(R.string.label_online_booking_service_intro);
		ticketTimeoutWarning.setText(R.string.label_ticket_timeout_warning);
		refreshText.setText(String.format(getString(R.string.label_booking_update_time), lastUpdateTime));
		emptyBranchText.setText(R.string.label_empty_booking_branch);
		noRecordText.setText(R.string.branch_search_no_result);
		tncText.setText(R.string.promotion_clause);

	}

	@Override
	public void onVisible() {
		super.onVisible();

		refresh2();
		getHomeActivity().updateTitleBar();
		getHomeActivity().updateBottomBar();
		getHomeActivity().tabBarController.setCurrentFragment(this);
	}

	@Override
	public void refresh2() {
		if (isAdded()) {
			BranchDistances.updateDistances(getActivity(), queuingBranches);
			applyLabels();
			setCopyright();
			refreshAll();

			// When a terms page still showing had already loaded, a new one is shown again in place
			// of this fragment.
			if (tncFragment != null) {
				if (tncFragment.isVisible() && tncFragment.isPageLoaded()) {
					showTncPage();
				}
			}

		}
	}

	/**
	 * On tablets, clearing focus runs the focus-loss branch before the results are applied, so the
	 * search result decides the final panels.
	 */
	protected void onSearchSubmitted(String keyword) {
		if (coverMask.getVisibility() == View.VISIBLE) {
			coverMask.setVisibility(View.GONE);
		}
		if (Utils.isTabletDevice(getContext())) {
			keywordInput.clearFocus();
		}
		searchBranches(keyword); //搜索分行
	}

	/**
	 * Builds a one-entry query map under a key built at runtime and collects the branch id of
	 * every queuing entry into the second argument of queryBranches. It then removes the regional
	 * fragment. Phones show the results in a new BookingBranchFragment; tablets show them in this
	 * fragment's filtered list.
	 */
	protected void searchBranches(String keywordStr) { //根據輸入內容分行搜索
		ArrayList<String> excludeBranchIds = new ArrayList<>();
		HashMap<String, String> keyword = new HashMap<>();
		char[] cs = new char[7];
		cs[4] = (char) (0x60b6 ^ 0x60d9);
		cs[0] = (char) (cs[4] ^ 4);
		cs[5] = (char) (cs[0] ^ 0x19);
		cs[6] = (char) (cs[0] ^ 0xf);
		cs[1] = (char) (cs[5] ^ 0x17);
		cs[3] = (char) (cs[5] ^ 5);
		cs[2] = (char) (cs[1] ^ 0x1c);
		keyword.put(new String(cs).intern(), keywordStr); //輸入內容
		for (QueuingBranchData queuingBranch : queuingBranchData) {
			excludeBranchIds.add(queuingBranch.getBranchId());
		}
		// The panels below are chosen only by whether this result is null. A non-null empty list
		// is still treated as a result.
		List<BranchData> filteredBranchList = branchManager.queryBranches(keyword, excludeBranchIds);

		FragmentTransaction fragmentTransaction = getHomeActivity().getSupportFragmentManager().beginTransaction();
		fragmentTransaction.remove(regionalBranchFragment);
		fragmentTransaction.commit();
		if (!Utils.isTabletDevice(getContext())) {
			// Null results: the empty-branch panel shows when nothing was ever loaded, the
			// no-record panel otherwise.
			if (filteredBranchList == null) {
				if (queuingBranches == null || queuingBranches.size() == 0) {
					setSearchVisibility(true);
				} else {
					setNoRecordVisibility(true);
				}
			} else {
				// The new fragment gets the matched branches as its list. The bundle carries a
				// string value and the typed keyword under keys built at runtime.
				BookingBranchFragment branchFragment = new BookingBranchFragment(queuingBranches, queuingBranchData);
				branchFragment.setBranchList(filteredBranchList);
				Bundle bundle = new Bundle();
				char[] cs1 = new char[27];
				cs1[23] = (char) (0x47a5 ^ 0x47c4);
				cs1[7] = (char) (cs1[23] ^ 6);
				cs1[19] = (char) (cs1[23] ^ 6);
				cs1[9] = (char) (cs1[7] ^ 2);
				cs1[20] = (char) (cs1[9] ^ 0x3a);
				cs1[4] = (char) (cs1[23] ^ 7);
				cs1[16] = (char) (cs1[4] ^ 0xd);
				cs1[24] = (char) (cs1[9] ^ 0xb);
				cs1[12] = (char) (cs1[9] ^ 0x3a);
				cs1[21] = (char) (cs1[16] ^ 9);
				cs1[15] = (char) (cs1[9] ^ 0xa);
				cs1[10] = (char) (cs1[23] ^ 0xf);
				cs1[26] = (char) (cs1[20] ^ 0x37);
				cs1[11] = (char) (cs1[7] ^ 0x13);
				cs1[5] = (char) (cs1[20] ^ 0x2d);
				cs1[22] = (char) (cs1[26] ^ 0x1a);
				cs1[1] = (char) (cs1[7] ^ 0x15);
				cs1[3] = (char) (cs1[1] ^ 0x2d);
				cs1[25] = (char) (cs1[22] ^ 0x11);
				cs1[8] = (char) (cs1[16] ^ 6);
				cs1[0] = (char) (cs1[9] ^ 4);
				cs1[6] = (char) (cs1[22] ^ 0x13);
				cs1[2] = (char) (cs1[4] ^ 1);
				cs1[14] = (char) (cs1[21] ^ 0xd);
				cs1[17] = (char) (cs1[3] ^ 0x36);
				cs1[18] = (char) (cs1[1] ^ 0x1c);
				cs1[13] = (char) (cs1[22] ^ 0x10);
				String key = new String(cs1).intern();
				char[] cs2 = new char[27];
				cs2[8] = (char) (0xffff93f5 ^ 0xffff9398);
				cs2[17] = (char) (cs2[8] ^ 4);
				cs2[1] = (char) (cs2[8] ^ 0x1f);
				cs2[25] = (char) (cs2[8] ^ 0xe);
				cs2[19] = (char) (cs2[8] ^ 0xa);
				cs2[7] = (char) (cs2[17] ^ 0xe);
				cs2[11] = (char) (cs2[17] ^ 0x1d);
				cs2[26] = (char) (cs2[7] ^ 0xf);
				cs2[23] = (char) (cs2[7] ^ 6);
				cs2[3] = (char) (cs2[25] ^ 0x3c);
				cs2[21] = (char) (cs2[11] ^ 0x16);
				cs2[13] = (char) (cs2[11] ^ 0x16);
				cs2[15] = (char) (cs2[23] ^ 0xe);
				cs2[16] = (char) (cs2[17] ^ 2);
				cs2[9] = (char) (cs2[16] ^ 0xe);
				cs2[24] = (char) (cs2[9] ^ 0xb);
				cs2[18] = (char) (cs2[3] ^ 0x31);
				cs2[10] = (char) (cs2[24] ^ 0);
				cs2[20] = (char) (cs2[7] ^ 0x38);
				cs2[12] = (char) (cs2[1] ^ 0x2d);
				cs2[4] = (char) (cs2[25] ^ 5);
				cs2[14] = (char) (cs2[21] ^ 0xd);
				cs2[2] = (char) (cs2[12] ^ 0x38);
				cs2[6] = (char) (cs2[9] ^ 4);
				cs2[22] = (char) (cs2[19] ^ 0x15);
				cs2[5] = (char) (cs2[17] ^ 0x1b);
				cs2[0] = (char) (cs2[15] ^ 0xe);
				bundle.putString(key, new String(cs2).intern());
				char[] cs3 = new char[22];
				cs3[10] = (char) (0xffff8f3e ^ 0xffff8f7f);
				cs3[12] = (char) (cs3[10] ^ 2);
				cs3[7] = (char) (cs3[12] ^ 0x1c);
				cs3[3] = (char) (cs3[10] ^ 0x14);
				cs3[20] = (char) (cs3[3] ^ 7);
				cs3[16] = (char) (cs3[20] ^ 0x17);
				cs3[2] = (char) (cs3[16] ^ 0);
				cs3[21] = (char) (cs3[20] ^ 0x16);
				cs3[11] = (char) (cs3[20] ^ 0);
				cs3[18] = (char) (cs3[2] ^ 0x12);
				cs3[9] = (char) (cs3[11] ^ 0x17);
				cs3[19] = (char) (cs3[16] ^ 0xa);
				cs3[15] = (char) (cs3[19] ^ 4);
				cs3[5] = (char) (cs3[20] ^ 0x1c);
				cs3[14] = (char) (cs3[20] ^ 0xd);
				cs3[1] = (char) (cs3[19] ^ 0x1a);
				cs3[6] = (char) (cs3[18] ^ 0x10);
				cs3[8] = (char) (cs3[5] ^ 0x1d);
				cs3[17] = (char) (cs3[14] ^ 6);
				cs3[4] = (char) (cs3[12] ^ 0xa);
				cs3[0] = (char) (cs3[6] ^ 0x16);
				cs3[13] = (char) (cs3[16] ^ 0xd);
				bundle.putString(new String(cs3).intern(), keywordStr);
				branchFragment.setArguments(bundle);
				FragmentTransaction fragmentTransaction1 = hideAndBeginTransaction();
				char[] cs4 = new char[22];
				cs4[4] = (char) (0xffffd15a ^ 0xffffd118);
				cs4[14] = (char) (cs4[4] ^ 3);
				cs4[16] = (char) (cs4[4] ^ 1);
				cs4[10] = (char) (cs4[14] ^ 6);
				cs4[19] = (char) (cs4[16] ^ 0xe);
				cs4[1] = (char) (cs4[4] ^ 3);
				cs4[2] = (char) (cs4[4] ^ 5);
				cs4[13] = (char) (cs4[19] ^ 0x1f);
				cs4[11] = (char) (cs4[13] ^ 0xd);
				cs4[9] = (char) (cs4[1] ^ 0xf);
				cs4[7] = (char) (cs4[9] ^ 5);
				cs4[8] = (char) (cs4[1] ^ 8);
				cs4[17] = (char) (cs4[9] ^ 6);
				cs4[15] = (char) (cs4[4] ^ 0xc);
				cs4[18] = (char) (cs4[17] ^ 0x17);
				cs4[12] = (char) (cs4[18] ^ 0x1d);
				cs4[3] = (char) (cs4[13] ^ 0xd);
				cs4[0] = (char) (cs4[14] ^ 0x15);
				cs4[5] = (char) (cs4[10] ^ 8);
				cs4[6] = (char) (cs4[2] ^ 8);
				cs4[21] = (char) (cs4[8] ^ 0x19);
				cs4[20] = (char) (cs4[12] ^ 3);
				// Replaces the content frame without adding to the back stack, the same way the
				// search button's path does.
				fragmentTransaction1.replace(R.id.content_frame, branchFragment, new String(cs4).intern()).commit();
			}
		} else {
			if (filteredBranchList == null) { //分行搜索結果為null
				if (queuingBranches == null || queuingBranches.size() == 0) { //刚进入线上取票界面或者没有数据加载
					setSearchVisibility(true);
				} else { //無搜索結果
					setNoRecordVisibility(true);
				}
				// Clearing focus here runs the focus listener's loss branch.
				keywordInput.clearFocus(); //清除焦点，避免错误继续编辑
			} else {
				// The existing list object is kept and refilled. Since adapters copy their lists,
				// the new adapter created below is what puts these results on screen.
				if (filteredBranches != null) {
					filteredBranches.clear(); //存在加载
					filteredBranches.addAll(filteredBranchList); //将搜索结果数据更新
				} else {
					filteredBranches = filteredBranchList;
				}
				// Built with the current queuing entries and permission state, like the adapters
				// in onResult.
				filteredAdapter = new BranchAdapter(getActivity(), filteredBranches, queuingBranchData, isOnlineBooking);
				filteredListView.setAdapter(filteredAdapter);
				setSearchVisibility(false); //搜索界面隐藏，显示分行列表界面
				setNoRecordVisibility(false);
				if (listHeader.getVisibility() != View.VISIBLE) {
					listHeader.setVisibility(View.VISIBLE);
				}
				if (branchListView.getVisibility() != View.GONE) {
					branchListView.setVisibility(View.GONE);
				}
				if (filteredListView.getVisibility() != View.VISIBLE) {
					filteredListView.setVisibility(View.VISIBLE);
				}
				if (bottomBar.getVisibility() != View.VISIBLE) {
					bottomBar.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Takes branch results from outside. Null clears the filtered list. When no list exists yet,
	 * the caller's list object itself is adopted, so later calls clear and refill that same
	 * object.
	 */
	public void setBranches(List<BranchData> branches) {
		if (branches == null) {
			filteredBranches = null;
		} else if (filteredBranches == null) {
			filteredBranches = branches;
		} else {
			filteredBranches.clear();
			filteredBranches.addAll(branches);
		}

		// A non-empty list shows the header, filtered list and bottom bar and hides the main list.
		// An empty or null list picks the empty-branch panel when nothing is loaded, and the
		// no-record panel otherwise.
		if (filteredBranches != null && filteredBranches.size() > 0) {
			listHeader.setVisibility(View.VISIBLE);
			branchListView.setVisibility(View.GONE);
			filteredListView.setVisibility(View.VISIBLE);
			bottomBar.setVisibility(View.VISIBLE);
			filteredAdapter = new BranchAdapter(getActivity(), filteredBranches, queuingBranchData, isOnlineBooking);
			filteredListView.setAdapter(filteredAdapter);
		} else {
			if (queuingBranches == null || queuingBranches.size() == 0) {
				setSearchVisibility(true);
			} else {
				setNoRecordVisibility(true);
			}
		}

		// Runs on both paths, so the timeout warning and distance setting are brought up to date
		// either way.
		refreshAll();
	}

	/**
	 * Clearing focus after the keyboard is hidden runs the focus listener's loss branch, which
	 * picks the panels.
	 */
	private void hideKeyboard() {
		inputMethodManager.hideSoftInputFromWindow(keywordInput.getWindowToken(), 0);//输入法不可见
		keywordInput.clearFocus();//焦点消失
	}

	/**
	 * Supplies one row per BranchData. Each row finds its queuing entry by id and shows that
	 * entry's ticket numbers and button states; the row's buttons lead to taking a ticket or
	 * booking.
	 */
	public class BranchAdapter extends BaseAdapter {

		Context context;
		List<BranchData> branches;
		List<QueuingBranchData> queuingBranches;
		boolean showDistance = false;

		public BranchAdapter(Context context, List<BranchData> branches, List<QueuingBranchData> queuingBranches,
		                     boolean showDistance) {
			this.context = context;
			this.showDistance = showDistance;
			// Both lists are copied, so later changes to the fragment's lists do not change the
			// rows, and a null argument gives an empty list.
			this.branches = new ArrayList<>();
			if (branches != null) {
				this.branches.addAll(branches);
			}
			this.queuingBranches = new ArrayList<>();
			if (queuingBranches != null) {
				this.queuingBranches.addAll(queuingBranches);
			}
		}

		public void setShowDistance(boolean showDistance) {
			this.showDistance = showDistance;
		}

		@Override
		public int getCount() {
			return branches == null ? 0 : branches.size();
		}

		@Override
		public Object getItem(int i) {
			return getBranch(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		/**
		 * An index at or beyond the list size returns null instead of throwing.
		 */
		public BranchData getBranch(int i) {
			return branches != null && i < branches.size() ? branches.get(i) : null;
		}

		/**
		 * Looks up by position in the queuing list, which need not line up with the branch list.
		 * getView matches rows by id through findQueuingBranch.
		 */
		public QueuingBranchData getQueuingBranch(int i) {
			return queuingBranches != null && i < queuingBranches.size() ? queuingBranches.get(i) : null;
		}

		/**
		 * Linear search returning the first entry whose branch id equals the branch's bocbranchid
		 * as a string. Example: bocbranchid 204 becomes "204" and matches the entry whose id is
		 * "204". With duplicate ids, the earlier entry wins.
		 */
		private QueuingBranchData findQueuingBranch(BranchData branch) {
			if (branch == null || queuingBranches == null) {
				return null;
			}
			String id = "" + branch.getBocbranchid();
			for (QueuingBranchData queuingBranch : queuingBranches) {
				if (queuingBranch != null && id.equals(queuingBranch.getBranchId())) {
					return queuingBranch;
				}
			}
			return null;
		}

		/**
		 * Makes the button fill its container, centred on one line, with text at 12sp on tablets
		 * and 15sp on phones, then adds it to that container.
		 */
		private void styleButton(AutoResizeTextButton button, ViewGroup parent) {
			LinearLayout.LayoutParams params
					= new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT
			);
			params.gravity = Gravity.CENTER;
			button.setGravity(Gravity.CENTER);
			button.setBackgroundResource(R.drawable.button_gray_bg_selecter);
			button.setMaxLines(1);
			button.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.isTabletDevice(getContext()) ? 12 : 15);
			parent.addView(button, params);
		}

		/**
		 * A new row inflates the layout and creates both buttons inside their containers. A
		 * recycled row takes the holder stored in its tag. Texts, labels and listeners are then
		 * set for this position.
		 */
		@Override
		public View getView(int index, View view, ViewGroup parent) {
			ViewHolder holder = new ViewHolder();
			if (view == null) {
				view = LayoutInflater.from(context).inflate(
						R.layout.layout_booking_address_long, null
				);
				holder.nameText = (TextView) view.findViewById(R.id.tv_branch_name);
				holder.addressText = (TextView) view.findViewById(R.id.tv_branch_address);
				holder.distanceText = (TextView) view.findViewById(R.id.tv_branch_distance);
				holder.statusLayout = (LinearLayout) view.findViewById(R.id.ll_queuing_tickets_status);
				holder.handlingLabel = (TextView) view.findViewById(R.id.tv_handling_ticket_label);
				holder.handlingText = (TextView) view.findViewById(R.id.tv_handling_ticket);
				holder.distributeLabel = (TextView) view.findViewById(R.id.tv_distribute_next_label);
				holder.distributeText = (TextView) view.findViewById(R.id.tv_distribute_next);
				holder.leftButtonContainer = (FrameLayout) view.findViewById(R.id.btn_booking_left);
				holder.rightButtonContainer = (FrameLayout) view.findViewById(R.id.btn_booking_right);

				holder.ticketButton = new AutoResizeTextButton(
						getContext(), null, R.style.taxloanButton
				);
				styleButton(holder.ticketButton, holder.leftButtonContainer);

				holder.bookingButton = new AutoResizeTextButton(
						getContext(), null, R.style.taxloanButton
				);
				styleButton(holder.bookingButton, holder.rightButtonContainer);

				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			final BranchData branch = getBranch(index);
			// Each row's queuing entry is the one whose branch id matches the branch's bocbranchid.
			// If there is no branch or no matching entry, the row keeps whatever texts a recycled
			// view already held.
			final QueuingBranchData queuingBranch = findQueuingBranch(branch);

			// Distance is hidden first and shown again only for a matched branch while
			// showDistance is on, so a recycled row does not keep an old distance.
			if (holder.distanceText != null) {
				holder.distanceText.setVisibility(View.GONE);
			}
			if (branch != null && queuingBranch != null) {
				holder.nameText.setText(branch.getName());
				holder.addressText.setText(branch.getAddress());
				if ((holder.distanceText != null) && showDistance) {
					// When this branch has no distance yet, distances are updated for every branch
					// in the adapter's list before the text is set.
					if (branch.getDistance() == null) {
						BranchDistances.updateDistances(getActivity(), branches);
					}
					holder.distanceText.setText(branch.getDistance());
					holder.distanceText.setVisibility(View.VISIBLE);
				}

				// A null or empty ticket number is replaced by a two-character placeholder built
				// at runtime. Real numbers are shown in the boc_red colour.
				if (queuingBranch.getProcessingTicketNo() != null && !queuingBranch.getProcessingTicketNo()
						.equals("")) {
					holder.handlingText.setText(queuingBranch.getProcessingTicketNo());
					holder.handlingText.setTextColor(getResources().getColor(R.color.boc_red));
				} else {
					char[] cs = new char[2];
					cs[1] = (char) (0xffffaa54 ^ 0xffffaa79);
					cs[0] = (char) (cs[1] ^ 0);
					holder.handlingText.setText(new String(cs).intern());
				}
				if (queuingBranch.getNextTicketNo() != null && !queuingBranch.getNextTicketNo().equals("")) {
					holder.distributeText.setText(queuingBranch.getNextTicketNo());
					holder.distributeText.setTextColor(getResources().getColor(R.color.boc_red));
				} else {
					char[] cs = new char[2];
					cs[1] = (char) (0xffffba93 ^ 0xffffbabe);
					cs[0] = (char) (cs[1] ^ 0);
					holder.distributeText.setText(new String(cs).intern());
				}

				// Each button's enabled state comes straight from the server's flags for this
				// branch.
				holder.ticketButton.setEnabled(queuingBranch.getEnableTicketing());
				holder.bookingButton.setEnabled(queuingBranch.getEnableReservingCounter());
				// The queuing values are copied onto the BranchData, so the fragments later opened
				// with this branch carry the prefix and ticket numbers.
				branch.setPrefix(queuingBranch.getPrefix());
				branch.setProcessingTicketNo(queuingBranch.getProcessingTicketNo());
				branch.setNextTicketNo(queuingBranch.getNextTicketNo());
			}
			// Labels and listeners are set on every call. The listeners capture this position's
			// final branch, so a recycled row acts on its new branch.
			holder.handlingLabel.setText(R.string.label_handling_ticket);
			holder.distributeLabel.setText(R.string.label_distribute_next);
			holder.ticketButton.setText(R.string.label_get_ticket);
			holder.ticketButton.setOnClickListener(new View.OnClickListener() { //取的號碼按鈕
				@Override
				public void onClick(View v) {
					// Each tap first dispatches a background call with a category string, the
					// branch id and a third string, all built at runtime, and then opens either
					// the ticket check or the form.
					char[] cs1 = new char[9];
					cs1[6] = (char) (0xffffea74 ^ 0xffffea3f);
					cs1[0] = (char) (cs1[6] ^ 0xc);
					cs1[2] = (char) (cs1[0] ^ 0x13);
					cs1[3] = (char) (cs1[0] ^ 0x13);
					cs1[8] = (char) (cs1[0] ^ 0x13);
					cs1[4] = (char) (cs1[0] ^ 0xe);
					cs1[5] = (char) (cs1[2] ^ 0x17);
					cs1[1] = (char) (cs1[4] ^ 0xc);
					cs1[7] = (char) (cs1[3] ^ 0x11);
					String category = new String(cs1).intern();
					String branchId = "" + branch.getBocbranchid();
					char[] cs3 = new char[9];
					cs3[1] = (char) (0x76bb ^ 0x76cf);
					cs3[6] = (char) (cs3[1] ^ 0x1d);
					cs3[3] = (char) (cs3[6] ^ 4);
					cs3[2] = (char) (cs3[1] ^ 0x11);
					cs3[5] = (char) (cs3[3] ^ 1);
					cs3[8] = (char) (cs3[6] ^ 2);
					cs3[4] = (char) (cs3[5] ^ 0x2f);
					cs3[0] = (char) (cs3[3] ^ 0x24);
					cs3[7] = (char) (cs3[4] ^ 0x20);
					BackgroundTasks.dispatchInBackgroundWithArgs(category, branchId, new String(cs3).intern());

					// A stored value sends the tap through TicketTask, whose result decides what
					// opens. With nothing stored, the ticket form opens directly for this branch.
					if (LocalPrefsStore.readString(getActivity(), null) != null) {
						refreshTicket(); //取票
					} else {
						openTicketForm(branch); //網點取票，跳轉至取票界面
					}
				}
			});
			holder.bookingButton.setText(R.string.label_booking);
			holder.bookingButton.setOnClickListener(new View.OnClickListener() { //預約部分點擊
				@Override
				public void onClick(View v) {
					showRemarksDialog(branch);
				}
			});

			if (queuingBranch != null) {
				holder.bookingButton.setEnabled(queuingBranch.getEnableReservingCounter());
			}
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					onBranchClicked(view, branch);
				}
			});
			// Alternating rows get different backgrounds (even index versus odd), and the branch's
			// selected state is also applied.
			com.brilalix.com.adapter.BranchAdapter.setItemBackground(view, index % 2 == 0, branch.isSelected());
			return view;

		}

		/**
		 * Opens the ticket form for the branch with one string argument under a key built at
		 * runtime. This fragment is hidden and the form is added on the back stack, so back
		 * returns here.
		 */
		private void openTicketForm(BranchData branch) {  //取多個號碼界面
			Bundle d4Bundle = new Bundle();
			char[] cs = new char[26];
			cs[11] = (char) (0x27de ^ 0x278a);
			cs[6] = (char) (cs[11] ^ 0x15);
			cs[9] = (char) (cs[11] ^ 0x11);
			cs[0] = (char) (cs[6] ^ 0);
			cs[19] = (char) (cs[0] ^ 3);
			cs[25] = (char) (cs[19] ^ 0xc);
			cs[21] = (char) (cs[6] ^ 0x13);
			cs[20] = (char) (cs[19] ^ 3);
			cs[17] = (char) (cs[20] ^ 0xe);
			cs[18] = (char) (cs[21] ^ 0x1c);
			cs[12] = (char) (cs[25] ^ 0x11);
			cs[16] = (char) (cs[9] ^ 0xc);
			cs[15] = (char) (cs[25] ^ 0x1a);
			cs[4] = (char) (cs[9] ^ 3);
			cs[22] = (char) (cs[15] ^ 0xb);
			cs[7] = (char) (cs[25] ^ 9);
			cs[2] = (char) (cs[6] ^ 6);
			cs[14] = (char) (cs[15] ^ 0x17);
			cs[24] = (char) (cs[7] ^ 0x13);
			cs[3] = (char) (cs[11] ^ 0xb);
			cs[10] = (char) (cs[21] ^ 0x1c);
			cs[8] = (char) (cs[12] ^ 0x12);
			cs[1] = (char) (cs[14] ^ 0x11);
			cs[23] = (char) (cs[8] ^ 0xf);
			cs[5] = (char) (cs[9] ^ 0x17);
			cs[13] = (char) (cs[25] ^ 0xf);
			String key = new String(cs).intern();
			char[] cs1 = new char[12];
			cs1[10] = (char) (0xffffa7b5 ^ 0xffffa7f6);
			cs1[6] = (char) (cs1[10] ^ 0x1a);
			cs1[7] = (char) (cs1[6] ^ 6);
			cs1[4] = (char) (cs1[7] ^ 0x14);
			cs1[2] = (char) (cs1[10] ^ 4);
			cs1[9] = (char) (cs1[7] ^ 0x1e);
			cs1[11] = (char) (cs1[7] ^ 0x14);
			cs1[3] = (char) (cs1[6] ^ 6);
			cs1[8] = (char) (cs1[10] ^ 1);
			cs1[0] = (char) (cs1[2] ^ 6);
			cs1[5] = (char) (cs1[8] ^ 7);
			cs1[1] = (char) (cs1[11] ^ 0x19);
			d4Bundle.putString(key, new String(cs1).intern());
			TicketDistributingFormFragment ticketDistributingFormFragment
					= new TicketDistributingFormFragment(branch);
			ticketDistributingFormFragment.setArguments(d4Bundle);
			FragmentTransaction fragmentTransaction = hideAndBeginTransaction();
			char[] cs2 = new char[17];
			cs2[15] = (char) (0xffff953f ^ 0xffff956a);
			cs2[11] = (char) (cs2[15] ^ 0xa);
			cs2[3] = (char) (cs2[15] ^ 0xa);
			cs2[12] = (char) (cs2[15] ^ 0x1c);
			cs2[0] = (char) (cs2[3] ^ 0xb);
			cs2[10] = (char) (cs2[3] ^ 0x18);
			cs2[7] = (char) (cs2[10] ^ 0xc);
			cs2[13] = (char) (cs2[11] ^ 0x11);
			cs2[5] = (char) (cs2[10] ^ 8);
			cs2[8] = (char) (cs2[0] ^ 0x1d);
			cs2[9] = (char) (cs2[13] ^ 0);
			cs2[2] = (char) (cs2[7] ^ 0xc);
			cs2[1] = (char) (cs2[13] ^ 0xf);
			cs2[14] = (char) (cs2[3] ^ 0xf);
			cs2[4] = (char) (cs2[11] ^ 0x1d);
			cs2[16] = (char) (cs2[10] ^ 0x13);
			cs2[6] = (char) (cs2[13] ^ 1);
			fragmentTransaction.add(R.id.content_frame, ticketDistributingFormFragment, new String(cs2).intern())
					.addToBackStack(null).commit();
		}

		/**
		 * Offers two actions taken from resource labels. The positive one dispatches a background
		 * call and opens counter booking; the negative one opens the banknote reservation page.
		 */
		private void showRemarksDialog(final BranchData branch) { //顯示提示對話框
			RemarksDialogFragment remarksDialogFragment = RemarksDialogFragment.newInstance(null, getString(R.string.label_book_counter), null
					, getString(R.string.label_booking_banknote_reservation), null);
			remarksDialogFragment.setPositiveListener(new RemarksDialogFragment.ActionListener() {
				@Override
				public void onAction() {
					char[] cs = new char[14];
					cs[10] = (char) (0x1d24 ^ 0x1d6a);
					cs[2] = (char) (cs[10] ^ 1);
					cs[9] = (char) (cs[10] ^ 0x1b);
					cs[7] = (char) (cs[2] ^ 0xc);
					cs[5] = (char) (cs[7] ^ 0xd);
					cs[6] = (char) (cs[9] ^ 0x12);
					cs[11] = (char) (cs[5] ^ 0x1a);
					cs[0] = (char) (cs[5] ^ 0xc);
					cs[3] = (char) (cs[2] ^ 4);
					cs[13] = (char) (cs[5] ^ 0x1c);
					cs[4] = (char) (cs[11] ^ 0x1d);
					cs[8] = (char) (cs[11] ^ 0x1b);
					cs[12] = (char) (cs[0] ^ 7);
					cs[1] = (char) (cs[11] ^ 0x1b);
					String category = new String(cs).intern();
					String branchId = "" + branch.getBocbranchid();
					char[] cs2 = new char[9];
					cs2[4] = (char) (0x5880 ^ 0x58c3);
					cs2[2] = (char) (cs2[4] ^ 0x26);
					cs2[8] = (char) (cs2[4] ^ 0x28);
					cs2[7] = (char) (cs2[4] ^ 0x20);
					cs2[3] = (char) (cs2[2] ^ 8);
					cs2[1] = (char) (cs2[2] ^ 0x11);
					cs2[5] = (char) (cs2[2] ^ 9);
					cs2[6] = (char) (cs2[2] ^ 0xc);
					cs2[0] = (char) (cs2[2] ^ 0x2c);
					BackgroundTasks.dispatchInBackgroundWithArgs(category, branchId, new String(cs2).intern());
					openCounterBookingForm(branch);
				}
			});
			remarksDialogFragment.setNegativeListener(new RemarksDialogFragment.ActionListener() {
				@Override
				public void onAction() {
					openBanknoteReservation(branch);
				}
			});
			// Shown through the enclosing fragment's FragmentManager with no tag.
			remarksDialogFragment.show(getFragmentManager(), null);
		}

		/**
		 * Adds the counter booking form over this hidden fragment, under a tag built at runtime
		 * and on the back stack.
		 */
		private void openCounterBookingForm(BranchData branch) { //在網點預約/取多個號碼界面
			CounterBookingFormFragment counterBookingFormFragment = new CounterBookingFormFragment(branch);
			FragmentTransaction ticketTransaction = hideAndBeginTransaction();
			char[] cs = new char[17];
			cs[14] = (char) (0x5180 ^ 0x51d0);
			cs[3] = (char) (cs[14] ^ 0xf);
			cs[10] = (char) (cs[14] ^ 0x17);
			cs[6] = (char) (cs[10] ^ 8);
			cs[1] = (char) (cs[6] ^ 0xe);
			cs[13] = (char) (cs[10] ^ 9);
			cs[8] = (char) (cs[10] ^ 0xe);
			cs[0] = (char) (cs[13] ^ 0x1a);
			cs[2] = (char) (cs[10] ^ 0);
			cs[12] = (char) (cs[3] ^ 0x16);
			cs[4] = (char) (cs[14] ^ 0x12);
			cs[9] = (char) (cs[2] ^ 9);
			cs[7] = (char) (cs[12] ^ 2);
			cs[16] = (char) (cs[4] ^ 0x16);
			cs[5] = (char) (cs[8] ^ 6);
			cs[15] = (char) (cs[9] ^ 0x1b);
			cs[11] = (char) (cs[12] ^ 0x16);
			ticketTransaction.add(R.id.content_frame, counterBookingFormFragment, new String(cs).intern())
					.addToBackStack(null).commit();
		}

		/**
		 * Opens the banknote reservation page with one string argument. It is added on the back
		 * stack with no tag, and the branch passed in is not forwarded.
		 */
		private void openBanknoteReservation(BranchData data) { //在網點預約鈔票界面
			BanknoteReservationsFragment banknoteReservationsFragment = new BanknoteReservationsFragment();
			Bundle bundle = new Bundle();
			char[] cs = new char[26];
			cs[7] = (char) (0xffffbe2f ^ 0xffffbe68);
			cs[20] = (char) (cs[7] ^ 6);
			cs[21] = (char) (cs[20] ^ 0x13);
			cs[13] = (char) (cs[20] ^ 0);
			cs[2] = (char) (cs[13] ^ 6);
			cs[0] = (char) (cs[7] ^ 6);
			cs[16] = (char) (cs[21] ^ 0x1b);
			cs[1] = (char) (cs[2] ^ 0x15);
			cs[22] = (char) (cs[1] ^ 0xd);
			cs[3] = (char) (cs[20] ^ 0x1e);
			cs[5] = (char) (cs[2] ^ 0x15);
			cs[8] = (char) (cs[2] ^ 0xa);
			cs[10] = (char) (cs[21] ^ 0x1c);
			cs[15] = (char) (cs[3] ^ 0xb);
			cs[18] = (char) (cs[7] ^ 9);
			cs[11] = (char) (cs[10] ^ 0x1a);
			cs[24] = (char) (cs[5] ^ 6);
			cs[9] = (char) (cs[0] ^ 4);
			cs[12] = (char) (cs[15] ^ 0xb);
			cs[14] = (char) (cs[7] ^ 4);
			cs[17] = (char) (cs[11] ^ 0x1b);
			cs[6] = (char) (cs[14] ^ 2);
			cs[25] = (char) (cs[2] ^ 9);
			cs[4] = (char) (cs[3] ^ 0x19);
			cs[19] = (char) (cs[0] ^ 3);
			cs[23] = (char) (cs[7] ^ 5);
			String key = new String(cs).intern();
			char[] cs1 = new char[12];
			cs1[11] = (char) (0x3a19 ^ 0x3a52);
			cs1[7] = (char) (cs1[11] ^ 0x14);
			cs1[10] = (char) (cs1[11] ^ 8);
			cs1[0] = (char) (cs1[11] ^ 0xa);
			cs1[4] = (char) (cs1[7] ^ 0x14);
			cs1[2] = (char) (cs1[10] ^ 4);
			cs1[6] = (char) (cs1[10] ^ 0x1a);
			cs1[9] = (char) (cs1[0] ^ 0);
			cs1[3] = (char) (cs1[6] ^ 6);
			cs1[5] = (char) (cs1[0] ^ 4);
			cs1[1] = (char) (cs1[6] ^ 0xb);
			cs1[8] = (char) (cs1[5] ^ 7);
			bundle.putString(key, new String(cs1).intern());
			banknoteReservationsFragment.setArguments(bundle);
			FragmentTransaction hideFragment = hideAndBeginTransaction();
			hideFragment.add(R.id.content_frame, banknoteReservationsFragment).addToBackStack(null)
					.commit();
		}

		/**
		 * Kept in each row view's tag, so a recycled row skips the lookups and the button
		 * creation.
		 */
		class ViewHolder {

			TextView nameText;
			TextView addressText;
			TextView distanceText;
			LinearLayout statusLayout;
			TextView handlingLabel;
			TextView distributeLabel;
			TextView handlingText;
			TextView distributeText;
			FrameLayout leftButtonContainer;
			FrameLayout rightButtonContainer;
			AutoResizeTextButton ticketButton;
			AutoResizeTextButton bookingButton;

		}

	}

	/**
	 * Rechecks the permission and updates both adapters. When the main adapter does not exist yet,
	 * it is built from QueuingMapInfoFragment.queuingBranchList rather than this fragment's
	 * queuing list. Each list is handled in its own try block, so an exception in the first, such
	 * as a view that is not yet looked up, still lets the second run.
	 */
	public void refreshAdapters() {
		char[] cs = adapterPermissionChars(1788563726 - 64820664 - 79);
		isOnlineBooking = PermissionHelper.isPermissionGranted(getActivity(), new String(cs).intern());
		try {
			if (mainAdapter == null) {
				mainAdapter = new BranchAdapter(getActivity(), queuingBranches,
						QueuingMapInfoFragment.queuingBranchList, isOnlineBooking);
			} else {
				mainAdapter.setShowDistance(isOnlineBooking);
				mainAdapter.notifyDataSetChanged();
			}
			// An adapter is attached only when the list has none, so an adapter set by onResult or
			// a search is not replaced here.
			if (branchListView != null && branchListView.getAdapter() == null) {
				branchListView.setAdapter(mainAdapter);
			}
			branchListView.invalidateViews();
		} catch (Exception ignored) {
		}
		try {
			if (filteredAdapter != null) {
				filteredAdapter.setShowDistance(isOnlineBooking);
				// Distances of the search results are updated before the change is announced, so
				// the rows redraw with them.
				BranchDistances.updateDistances(getActivity(), filteredBranches);
				filteredAdapter.notifyDataSetChanged();
			}
			if (filteredListView != null && filteredListView.getAdapter() == null) {
				filteredListView.setAdapter(filteredAdapter);
			}
			filteredListView.invalidateViews();
		} catch (Exception ignored) {
		}

	}

	/**
	 * Creates a PermissionHelper that asks for one permission built at runtime. Refreshing the
	 * adapters on grant is what switches distance display on. The helper is registered with the
	 * home activity before its dialog is shown.
	 */
	public void requestLocationPermission() {
		permissionChecker = new PermissionHelper(getActivity()) {
			@Override
			public List<String> getRequiredPermissions() {
				String[] permissions = new String[1];
				// The mask comes from a fixed expression and selects which characters
				// requiredPermissionChars produces.
				char[] cs = requiredPermissionChars(-111 - 952728185 ^ 0x8a359cef);
				permissions[0] = new String(cs).intern();
				return Arrays.asList(permissions);
			}

			@Override
			public void onPermissionsGranted() {
				refreshAdapters();
			}

			@Override
			public void onPermissionDenied(String permission) {
				// A denial is forwarded to onPermissionsRefused, whose body below is empty, so the
				// list keeps its current state.
				onPermissionsRefused();
			}

			private char[] requiredPermissionChars(int mask) {
				char[] cs = new char[39];
				cs[29] = (char) (0x19b2 ^ mask);
				cs[34] = (char) (cs[29] ^ 4);
				cs[37] = (char) (cs[29] ^ 0xa);
				cs[30] = (char) (cs[29] ^ 0x1a);
				cs[24] = (char) (cs[30] ^ 0xc);
				cs[2] = (char) (cs[34] ^ 0x25);
				cs[0] = (char) (cs[37] ^ 0x2e);
				cs[28] = (char) (cs[37] ^ 1);
				cs[36] = (char) (cs[34] ^ 8);
				cs[14] = (char) (cs[28] ^ 0x3d);
				cs[18] = (char) (cs[28] ^ 0x60);
				cs[1] = (char) (cs[37] ^ 0x21);
				cs[22] = (char) (cs[14] ^ 0x36);
				cs[31] = (char) (cs[18] ^ 0x62);
				cs[25] = (char) (cs[30] ^ 0);
				cs[6] = (char) (cs[0] ^ 5);
				cs[33] = (char) (cs[37] ^ 0xc);
				cs[15] = (char) (cs[28] ^ 0x27);
				cs[17] = (char) (cs[31] ^ 0x22);
				cs[4] = (char) (cs[25] ^ 0x30);
				cs[8] = (char) (cs[4] ^ 0x1f);
				cs[20] = (char) (cs[22] ^ 6);
				cs[10] = (char) (cs[4] ^ 0x1d);
				cs[27] = (char) (cs[28] ^ 7);
				cs[11] = (char) (cs[29] ^ 0x28);
				cs[13] = (char) (cs[20] ^ 0x30);
				cs[19] = (char) (cs[27] ^ 8);
				cs[7] = (char) (cs[27] ^ 0x67);
				cs[12] = (char) (cs[37] ^ 0x26);
				cs[16] = (char) (cs[25] ^ 0x30);
				cs[26] = (char) (cs[20] ^ 5);
				cs[32] = (char) (cs[36] ^ 6);
				cs[38] = (char) (cs[17] ^ 0x20);
				cs[9] = (char) (cs[10] ^ 0x17);
				cs[23] = (char) (cs[8] ^ 0x23);
				cs[3] = (char) (cs[7] ^ 0x5c);
				cs[35] = (char) (cs[12] ^ 0x3d);
				cs[21] = (char) (cs[23] ^ 0x10);
				cs[5] = (char) (cs[19] ^ 0x28);
				return cs;
			}

			@Override
			public void onPermissionsRefused() {
			}

		};

		getHomeActivity().setPermissionHelper(permissionChecker);
		permissionChecker.showPermissionDialog();

	}

	/**
	 * Ignored when navigation is refused or no branch is given. Otherwise it opens a
	 * BookingBranchFragment with the full list, a string value, a false flag and the tapped branch
	 * as a Serializable, replacing the content frame without a back stack entry.
	 */
	protected void onBranchClicked(View view, BranchData branch) {
		if (!getHomeActivity().canNavigate()) {
			return;
		}
		if (branch != null) {
			BookingBranchFragment branchFragment = new BookingBranchFragment(queuingBranches, queuingBranchData);
			branchFragment.setBranchList(queuingBranches);

			Bundle bundle = new Bundle();
			char[] cs = new char[27];
			cs[14] = (char) (0xffffe307 ^ 0xffffe368);
			cs[1] = (char) (cs[14] ^ 0x1d);
			cs[21] = (char) (cs[14] ^ 0xd);
			cs[23] = (char) (cs[1] ^ 0x13);
			cs[26] = (char) (cs[1] ^ 0x1a);
			cs[20] = (char) (cs[23] ^ 0x3e);
			cs[8] = (char) (cs[21] ^ 0xf);
			cs[0] = (char) (cs[23] ^ 0);
			cs[12] = (char) (cs[20] ^ 0);
			cs[3] = (char) (cs[0] ^ 0x3e);
			cs[18] = (char) (cs[14] ^ 1);
			cs[9] = (char) (cs[23] ^ 4);
			cs[22] = (char) (cs[21] ^ 0x10);
			cs[19] = (char) (cs[1] ^ 0x15);
			cs[5] = (char) (cs[1] ^ 0);
			cs[24] = (char) (cs[19] ^ 9);
			cs[13] = (char) (cs[23] ^ 3);
			cs[10] = (char) (cs[18] ^ 0);
			cs[11] = (char) (cs[22] ^ 6);
			cs[15] = (char) (cs[9] ^ 0xa);
			cs[25] = (char) (cs[9] ^ 6);
			cs[7] = (char) (cs[18] ^ 9);
			cs[4] = (char) (cs[24] ^ 8);
			cs[17] = (char) (cs[11] ^ 0x1d);
			cs[16] = (char) (cs[11] ^ 0x1f);
			cs[2] = (char) (cs[21] ^ 5);
			cs[6] = (char) (cs[11] ^ 0x15);
			String key = new String(cs).intern();
			char[] cs1 = new char[27];
			cs1[17] = (char) (0x2963 ^ 0x290a);
			cs1[15] = (char) (cs1[17] ^ 6);
			cs1[16] = (char) (cs1[15] ^ 4);
			cs1[24] = (char) (cs1[17] ^ 7);
			cs1[19] = (char) (cs1[17] ^ 0xe);
			cs1[1] = (char) (cs1[19] ^ 0x15);
			cs1[3] = (char) (cs1[24] ^ 0x31);
			cs1[11] = (char) (cs1[15] ^ 0x1b);
			cs1[10] = (char) (cs1[19] ^ 9);
			cs1[12] = (char) (cs1[3] ^ 0);
			cs1[4] = (char) (cs1[15] ^ 9);
			cs1[7] = (char) (cs1[24] ^ 9);
			cs1[22] = (char) (cs1[10] ^ 0x1c);
			cs1[20] = (char) (cs1[19] ^ 0x38);
			cs1[21] = (char) (cs1[1] ^ 0x10);
			cs1[18] = (char) (cs1[20] ^ 0x31);
			cs1[13] = (char) (cs1[15] ^ 0xd);
			cs1[25] = (char) (cs1[11] ^ 0x17);
			cs1[14] = (char) (cs1[18] ^ 1);
			cs1[23] = (char) (cs1[19] ^ 6);
			cs1[8] = (char) (cs1[21] ^ 0xf);
			cs1[0] = (char) (cs1[14] ^ 0xe);
			cs1[26] = (char) (cs1[12] ^ 0x37);
			cs1[2] = (char) (cs1[0] ^ 6);
			cs1[9] = (char) (cs1[8] ^ 8);
			cs1[6] = (char) (cs1[1] ^ 0x13);
			cs1[5] = (char) (cs1[14] ^ 0x1d);
			bundle.putString(key, new String(cs1).intern());
			char[] cs2 = new char[27];
			cs2[2] = (char) (0xffffc417 ^ 0xffffc472);
			cs2[1] = (char) (cs2[2] ^ 0);
			cs2[13] = (char) (cs2[2] ^ 0x11);
			cs2[25] = (char) (cs2[13] ^ 0x1b);
			cs2[20] = (char) (cs2[2] ^ 8);
			cs2[10] = (char) (cs2[25] ^ 0);
			cs2[9] = (char) (cs2[20] ^ 0x21);
			cs2[11] = (char) (cs2[13] ^ 0x17);
			cs2[12] = (char) (cs2[10] ^ 0xe);
			cs2[17] = (char) (cs2[12] ^ 0x31);
			cs2[18] = (char) (cs2[13] ^ 0x11);
			cs2[7] = (char) (cs2[10] ^ 1);
			cs2[21] = (char) (cs2[25] ^ 6);
			cs2[3] = (char) (cs2[12] ^ 5);
			cs2[26] = (char) (cs2[1] ^ 0xb);
			cs2[0] = (char) (cs2[2] ^ 0xb);
			cs2[14] = (char) (cs2[18] ^ 0xc);
			cs2[8] = (char) (cs2[11] ^ 0x17);
			cs2[15] = (char) (cs2[17] ^ 0x3f);
			cs2[4] = (char) (cs2[1] ^ 0x22);
			cs2[24] = (char) (cs2[26] ^ 7);
			cs2[5] = (char) (cs2[3] ^ 0x16);
			cs2[19] = (char) (cs2[12] ^ 0x13);
			cs2[6] = (char) (cs2[4] ^ 0x26);
			cs2[23] = (char) (cs2[25] ^ 0x1c);
			cs2[22] = (char) (cs2[1] ^ 0x16);
			cs2[16] = (char) (cs2[0] ^ 0);
			bundle.putBoolean(new String(cs2).intern(), false);
			char[] cs3 = new char[12];
			cs3[3] = (char) (0x899 ^ 0x8dc);
			cs3[1] = (char) (cs3[3] ^ 0xa);
			cs3[9] = (char) (cs3[1] ^ 0x1b);
			cs3[6] = (char) (cs3[3] ^ 0xa);
			cs3[11] = (char) (cs3[9] ^ 0x19);
			cs3[10] = (char) (cs3[1] ^ 0xa);
			cs3[4] = (char) (cs3[10] ^ 0x1a);
			cs3[5] = (char) (cs3[6] ^ 0x1b);
			cs3[2] = (char) (cs3[11] ^ 0x1b);
			cs3[0] = (char) (cs3[2] ^ 0x1b);
			cs3[8] = (char) (cs3[2] ^ 0x1f);
			cs3[7] = (char) (cs3[0] ^ 0x12);
			// The tapped branch travels as a Serializable argument, unlike the search and map
			// paths, which pass only lists.
			bundle.putSerializable(new String(cs3).intern(), branch);
			branchFragment.setArguments(bundle);

			FragmentTransaction fragmentTransaction = hideAndBeginTransaction();
			char[] cs4 = new char[22];
			cs4[7] = (char) (0xc1e ^ 0xc55);
			cs4[0] = (char) (cs4[7] ^ 0x1f);
			cs4[3] = (char) (cs4[7] ^ 0x14);
			cs4[9] = (char) (cs4[3] ^ 0x11);
			cs4[4] = (char) (cs4[9] ^ 0xc);
			cs4[13] = (char) (cs4[9] ^ 0x1c);
			cs4[16] = (char) (cs4[3] ^ 0x1c);
			cs4[21] = (char) (cs4[0] ^ 4);
			cs4[18] = (char) (cs4[13] ^ 0xd);
			cs4[20] = (char) (cs4[13] ^ 0x13);
			cs4[12] = (char) (cs4[18] ^ 0x1d);
			cs4[5] = (char) (cs4[20] ^ 0xe);
			cs4[2] = (char) (cs4[13] ^ 0x15);
			cs4[10] = (char) (cs4[7] ^ 0xc);
			cs4[8] = (char) (cs4[21] ^ 0x19);
			cs4[19] = (char) (cs4[0] ^ 0x19);
			cs4[1] = (char) (cs4[16] ^ 2);
			cs4[6] = (char) (cs4[16] ^ 0xc);
			cs4[11] = (char) (cs4[8] ^ 0x16);
			cs4[17] = (char) (cs4[5] ^ 7);
			cs4[15] = (char) (cs4[12] ^ 0xc);
			cs4[14] = (char) (cs4[7] ^ 0xa);
			fragmentTransaction.replace(R.id.content_frame, branchFragment, new String(cs4).intern()).commit();
		}
	}

	/**
	 * Starts a transaction that already hides this fragment. Callers add or replace in the content
	 * frame and commit it themselves.
	 */
	protected FragmentTransaction hideAndBeginTransaction() {
		return getFragmentManager().beginTransaction().hide(this);
	}

	/**
	 * Each call creates a new Timer whose task first runs at once and then every 180,000 ms (three
	 * minutes). The task runs on the timer's own thread, so it only logs and posts
	 * refreshBranchList to the main looper, where the views are touched.
	 */
	private void startRefreshTimer() {
		refreshTimer = new Timer();
		// Inside the TimerTask, this refers to the task, so the fragment is captured in self for
		// the visibility check.
		final OnlineQueuingFragment self = this;
		refreshTimer.schedule(
				new TimerTask() {
					@Override
					public void run() {
						// An invisible fragment skips the reload, but the timer keeps firing and
						// checks again three minutes later.
						if (self.isVisible()) {
							char[] cs = new char[17];
							cs[10] = (char) (0xffffaca2 ^ 0xffffacd1);
							cs[14] = (char) (cs[10] ^ 0x12);
							cs[6] = (char) (cs[14] ^ 4);
							cs[4] = (char) (cs[10] ^ 0x53);
							cs[2] = (char) (cs[6] ^ 0x11);
							cs[15] = (char) (cs[10] ^ 7);
							cs[0] = (char) (cs[14] ^ 0);
							cs[13] = (char) (cs[10] ^ 0x17);
							cs[12] = (char) (cs[10] ^ 0x53);
							cs[1] = (char) (cs[12] ^ 0x55);
							cs[9] = (char) (cs[10] ^ 0x16);
							cs[3] = (char) (cs[12] ^ 0x4f);
							cs[8] = (char) (cs[4] ^ 0x52);
							cs[11] = (char) (cs[15] ^ 0x1c);
							cs[5] = (char) (cs[15] ^ 6);
							cs[7] = (char) (cs[14] ^ 7);
							cs[16] = (char) (cs[11] ^ 9);
							Logger2.d(LOG_TAG, new String(cs).intern());
							new Handler(Looper.getMainLooper()).post(new Runnable() {
								@Override
								public void run() {
									refreshBranchList();
								}
							});
						}
					}
				},
				0L, 180000L
		);
	}

	/**
	 * A second call finds the field null and does nothing.
	 */
	private void stopRefreshTimer() {
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stopping here ends the periodic reloads once the fragment is destroyed.
		stopRefreshTimer();
	}

	/**
	 * Picks the terms URL by locale: the English resource, else Simplified Chinese, else
	 * Traditional Chinese. The page is stored in the static field that refresh2 checks, then added
	 * over this hidden fragment on the back stack.
	 */
	protected void showTncPage() {
		String url = Utils.isEnglishLocale() ? getString(R.string.online_booking_tnc_en_url)
				: Utils.isSimplifiedChinese() ? getString(R.string.online_booking_tnc_sc_url)
				: getString(R.string.online_booking_tnc_tc_url);
		tncFragment = new TncWebInfoFragment(getString(R.string.promotion_clause), url, this);

		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		transaction.hide(this);
		transaction.add(R.id.content_frame, tncFragment);
		transaction.addToBackStack(null);
		transaction.commit();
	}

	/**
	 * Same page as ApplyWebInfoFragment, but clearing its content also restores the home
	 * activity's title bar.
	 */
	public static class TncWebInfoFragment extends ApplyWebInfoFragment {
		public TncWebInfoFragment(String title, String url, OnlineQueuingFragment page) {
			super(title, url, page);
		}

		@Override
		public void clearContent() {
			super.clearContent();
			getHomeActivity().restoreTitleBar();
		}
	}

	/**
	 * Fills 39 characters starting from a constant XORed with the mask. Every later element comes
	 * from one assigned before it, and refreshAdapters passes the result as the permission to
	 * check.
	 */
	private char[] adapterPermissionChars(int mask) {
		char[] cs = new char[39];
		cs[13] = (char) (0x3b74 ^ mask);
		cs[11] = (char) (cs[13] ^ 0x1e);
		cs[19] = (char) (cs[11] ^ 0x2c);
		cs[24] = (char) (cs[19] ^ 0x12);
		cs[10] = (char) (cs[11] ^ 0x1f);
		cs[18] = (char) (cs[11] ^ 0x43);
		cs[35] = (char) (cs[24] ^ 7);
		cs[30] = (char) (cs[18] ^ 0x71);
		cs[14] = (char) (cs[19] ^ 0x32);
		cs[3] = (char) (cs[11] ^ 0x1f);
		cs[8] = (char) (cs[11] ^ 0x1d);
		cs[7] = (char) (cs[35] ^ 0x7a);
		cs[23] = (char) (cs[19] ^ 0x12);
		cs[25] = (char) (cs[13] ^ 0x2c);
		cs[22] = (char) (cs[7] ^ 0x6b);
		cs[9] = (char) (cs[13] ^ 0x16);
		cs[2] = (char) (cs[24] ^ 0x37);
		cs[20] = (char) (cs[22] ^ 6);
		cs[36] = (char) (cs[9] ^ 0x2c);
		cs[17] = (char) (cs[36] ^ 0x27);
		cs[6] = (char) (cs[23] ^ 0x37);
		cs[28] = (char) (cs[10] ^ 0x3c);
		cs[26] = (char) (cs[23] ^ 0x15);
		cs[12] = (char) (cs[3] ^ 0x1b);
		cs[37] = (char) (cs[10] ^ 0x3d);
		cs[31] = (char) (cs[28] ^ 2);
		cs[34] = (char) (cs[23] ^ 0x12);
		cs[38] = (char) (cs[14] ^ 0x3d);
		cs[27] = (char) (cs[34] ^ 8);
		cs[1] = (char) (cs[9] ^ 0xb);
		cs[15] = (char) (cs[10] ^ 0x1b);
		cs[33] = (char) (cs[2] ^ 0x27);
		cs[29] = (char) (cs[28] ^ 0xb);
		cs[21] = (char) (cs[38] ^ 0xd);
		cs[5] = (char) (cs[22] ^ 0x2c);
		cs[0] = (char) (cs[15] ^ 8);
		cs[32] = (char) (cs[33] ^ 0xc);
		cs[16] = (char) (cs[3] ^ 0x1d);
		cs[4] = (char) (cs[6] ^ 0xb);
		return cs;
	}

	/**
	 * Same scheme with its own constant and derivation order. onCreate uses the result as the
	 * permission to check.
	 */
	private char[] createPermissionChars(int mask) {
		char[] cs = new char[39];
		cs[15] = (char) (0x2ce1 ^ mask);
		cs[37] = (char) (cs[15] ^ 0x26);
		cs[36] = (char) (cs[37] ^ 6);
		cs[1] = (char) (cs[36] ^ 0x27);
		cs[22] = (char) (cs[1] ^ 0x2b);
		cs[19] = (char) (cs[1] ^ 0x2f);
		cs[24] = (char) (cs[37] ^ 0x1c);
		cs[25] = (char) (cs[37] ^ 0x10);
		cs[29] = (char) (cs[37] ^ 0xa);
		cs[13] = (char) (cs[37] ^ 0x3c);
		cs[14] = (char) (cs[37] ^ 0x3c);
		cs[21] = (char) (cs[25] ^ 0x1c);
		cs[28] = (char) (cs[25] ^ 0x11);
		cs[8] = (char) (cs[37] ^ 0x3f);
		cs[4] = (char) (cs[21] ^ 0x2c);
		cs[30] = (char) (cs[29] ^ 0x1a);
		cs[32] = (char) (cs[1] ^ 0x21);
		cs[38] = (char) (cs[28] ^ 0);
		cs[12] = (char) (cs[22] ^ 0x2c);
		cs[3] = (char) (cs[37] ^ 0x3d);
		cs[10] = (char) (cs[36] ^ 0x3b);
		cs[9] = (char) (cs[10] ^ 0x17);
		cs[11] = (char) (cs[3] ^ 0x1f);
		cs[26] = (char) (cs[1] ^ 0x28);
		cs[34] = (char) (cs[21] ^ 2);
		cs[5] = (char) (cs[32] ^ 0x26);
		cs[6] = (char) (cs[1] ^ 0xa);
		cs[18] = (char) (cs[25] ^ 0x71);
		cs[33] = (char) (cs[10] ^ 0x31);
		cs[35] = (char) (cs[11] ^ 0x39);
		cs[17] = (char) (cs[15] ^ 7);
		cs[2] = (char) (cs[33] ^ 0x27);
		cs[31] = (char) (cs[2] ^ 0x28);
		cs[20] = (char) (cs[30] ^ 0x1c);
		cs[16] = (char) (cs[24] ^ 0x3c);
		cs[0] = (char) (cs[33] ^ 0x22);
		cs[27] = (char) (cs[30] ^ 0x16);
		cs[7] = (char) (cs[34] ^ 0x6f);
		cs[23] = (char) (cs[9] ^ 0x36);
		return cs;
	}
}
