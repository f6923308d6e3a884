/*
 * Base activity that gives every screen a custom action bar and a sliding menu on each side, with
 * a MenuFragment on the left and a RightMenuFragment on the right. onCreate builds the action bar
 * first, then sets the title and then attaches the two menu fragments. Setting the title looks up
 * the label inside the custom action bar view, so it cannot run before the action bar exists.
 * Opening either menu disables the two content frames and shows shadow overlays, and closing a
 * menu undoes both. The isSwitching flag, shared by both open listeners, ignores repeated opens
 * for 601 ms. Back taps, clickBack and the hardware back key go through handleBackPress or
 * onKeyDown, which pass the action to the current content fragment or, for some web pages, to a
 * tip dialog. Subclasses fill in the empty hooks for menu selection, menu open and close, and
 * login.
 */
package com.brilalix.com;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilalix.com.data.MenuData;
import com.brilalix.com.fragment.BaseFragment;
import com.brilalix.com.fragment.ContentFragmentHelper;
import com.brilalix.com.fragment.MenuFragment;
import com.brilalix.com.fragment.PostWebFragment;
import com.brilalix.com.fragment.RightMenuFragment;
import com.brilalix.com.fragment.WebFragment;
import com.brilalix.com.fragment.dashboard.DashboardWidgets;
import com.brilalix.com.util.KeyboardUtil;
import com.brilalix.com.util.LogUtil;
import com.brilalix.com.util.Utils;
import com.brilalix.com.widget.WebBackTipDialog;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

/**
 * Subclasses get a set of public methods that switch the shared action bar between menu, back and
 * edit layouts, swap the logo and underlines, and save or restore that look. They also get
 * protected hooks that the menu listeners call when an item is picked. Every view field below is
 * null until setupActionBar has run inside onCreate.
 */
public class BaseSlideActivity extends SlidingFragmentActivity {
	
	/**
	 * Read once, in onCreate, through setTitle, so a subclass must put a valid string resource id
	 * here before onCreate reaches that call.
	 */
	protected int titleResId;

	/**
	 * Holds the title area, which is shown in normal mode and hidden in edit mode.
	 */
	private View titleFrame;
	/**
	 * Holds the edit-mode buttons, shown only by showEditMode and hidden by showNormalMode,
	 * showBackButton and showMenuButton.
	 */
	private View editButtonFrame;
	private View leftMenuBtnLayout;
	private View backBtnLayout;
	private View rightMenuBtnLayout;
	protected View rightLoginBtnLayout;
	protected TextView loginBtn;
	protected View rightDivider;
	protected View rightDoneBtnLayout;
	protected TextView doneBtn;
	protected TextView resetBtn;
	protected TextView cancelBtn;
	/**
	 * Overlay inside the action bar that setContentEnabled shows while a menu is open, so the bar
	 * looks dimmed along with the content.
	 */
	protected View actionBarShadowFrame;

	/**
	 * Both open listeners share this flag, so a primary and a secondary open within 601 ms of each
	 * other count as one. The second open then skips its content disabling and, for the right
	 * menu, its refresh.
	 */
	public boolean isSwitching = false;
	public boolean isAnimating = false;
	/**
	 * Only showBackButton assigns this, from isBackButtonVisible. showMenuButton leaves it alone,
	 * so it keeps whatever value it was last given.
	 */
	public boolean backButtonShown = false;
	public boolean isRightMenuShown = false;

	/**
	 * Filled by setupMenus, either with a new fragment or with the one the FragmentManager
	 * restored. The bank and online menu switches in resetMenus and refreshLeftMenu are called on
	 * this field.
	 */
	public MenuFragment menuFragment;
	protected RightMenuFragment rightMenuFragment;
	protected ActionListener doneListener;
	protected ActionListener resetListener;
	protected ActionListener cancelListener;
	/**
	 * Created in setupActionBar and replaced by resetDialog. handleBackPress shows it with tip 1
	 * or tip 2 for certain web pages.
	 */
	public WebBackTipDialog dialog;

	/**
	 * On phones the orientation is locked to portrait; tablets can still rotate, and
	 * onConfigurationChanged handles that. The action bar must be set up before the title is set,
	 * because setTitle finds its label inside the custom view that setupActionBar installs.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (!Utils.isTabletDevice(this)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		// The action bar and menus are built on every start, including when the activity is
		// recreated with saved state.
		{
			setupActionBar();
			// A titleResId that names no string resource makes getString throw here, while
			// onCreate is still running.
			setTitle(titleResId);
			// On a fresh start this passes null and setupMenus creates new menu fragments. On
			// restore it looks up the existing ones.
			setupMenus(savedInstanceState);
		}

	}

	/**
	 * Branch widget state held by DashboardWidgets is cleared before the activity is torn down, so
	 * it is not kept past this activity's lifetime.
	 */
	@Override
	protected void onDestroy() {
		DashboardWidgets.clearBranchWidget();
		super.onDestroy();
	}

	/**
	 * Besides closing the menu, this enables the content frames and hides the shadows directly, so
	 * the content is usable again even when no close callback runs.
	 */
	@Override
	public void showContent() {
		super.showContent();
		setContentEnabled(true);
	}

	/**
	 * Overrides the Activity title so that the text goes into the custom action bar label instead
	 * of the window title. It needs setupActionBar to have run first.
	 */
	@Override
	public void setTitle(int resId) {
		setActionBarTitle(getString(resId));
	}

	/**
	 * showTitle and hideTitle only toggle the label's visibility, and the text is kept. GONE also
	 * gives up the label's layout space.
	 */
	public void showTitle() {
		TextView titleLabel = ((TextView) getSupportActionBar()
				.getCustomView().findViewById(R.id.action_bar_tilte));
		titleLabel.setVisibility(View.VISIBLE);
	}

	public void hideTitle() {
		TextView titleLabel = ((TextView) getSupportActionBar()
				.getCustomView().findViewById(R.id.action_bar_tilte));
		titleLabel.setVisibility(View.GONE);
	}

	/**
	 * On tablets, every call puts a new click listener on the label that toggles the left menu.
	 * Because onCreate calls this after setupActionBar, this listener replaces the logging one
	 * that setupActionBar attached to the same label.
	 */
	public void setActionBarTitle(String title) {
		TextView titleLabel = ((TextView) getSupportActionBar()
				.getCustomView().findViewById(R.id.action_bar_tilte));
		titleLabel.setText(title);
		if (Utils.isTabletDevice(this)) {
			titleLabel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					toggle();

				}
			});
		}
	}

	/**
	 * Returns the empty string, not null, when the label or its text is missing. getActionBarState
	 * and restoreActionBarState depend on this when they call toString on the result.
	 */
	public String getActionBarTitle() {
		String result = "";
		TextView titleLabel = ((TextView) getSupportActionBar()
				.getCustomView().findViewById(R.id.action_bar_tilte));
		if (titleLabel != null && titleLabel.getText() != null) {
			result = titleLabel.getText().toString();
		}
		return result;
	}

	/**
	 * On a fresh start, new fragments go into menu_frame and menu_frame_two in a single
	 * transaction. On restore, the FragmentManager has already put them back, so they are only
	 * looked up by container id. The SlidingMenu setup after that runs on every start.
	 */
	private void setupMenus(Bundle savedInstanceState) {
		FragmentManager fm = getSupportFragmentManager();
		// The behind view has to be inflated before the transaction below can find R.id.menu_frame
		// as its container.
		setBehindContentView(R.layout.menu_frame);
		if (savedInstanceState == null) {
			FragmentTransaction t = fm.beginTransaction();
			menuFragment = createMenuFragment();
			t.replace(R.id.menu_frame, menuFragment);
			rightMenuFragment = createRightMenuFragment();
			t.replace(R.id.menu_frame_two, rightMenuFragment);
			// commit() runs the transaction later, on the main thread, so the menu_frame_two
			// container that setSecondaryMenu inflates further down already exists when the
			// replace is carried out.
			t.commit();
		} else {
			menuFragment = (MenuFragment) fm.findFragmentById(R.id.menu_frame);
			rightMenuFragment = (RightMenuFragment) fm
					.findFragmentById(R.id.menu_frame_two);
		}

		SlidingMenu menu = getSlidingMenu();
		// menus on both sides
		menu.setMode(2);
		menu.setTouchModeAbove(2);
		menu.setSecondaryMenu(R.layout.menu_frame_two);
		menu.setSecondaryShadowDrawable(R.drawable.shadow_right);
		menu.setShadowWidthRes(R.dimen.shadow_width);
		menu.setShadowDrawable(R.drawable.shadow_left);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		float dimension = getResources().getDimension(
				R.dimen.slidingmenu_width);
		int viewPagerWidth = (int) dimension;
		// The behind offset is the width of content that stays visible when a menu is open. For
		// example, a 1080 px wide screen and a slidingmenu_width of 840 px give an offset of 240,
		// so the menu covers 840 px.
		int offSet = metrics.widthPixels - viewPagerWidth;
		menu.setBehindOffset(offSet);

		menu.setFadeDegree(0.35f);
		// Four separate listeners are used: the left menu disables content and calls onMenuOpened
		// or onMenuClosed, while the right menu disables content and refreshes its fragment.
		menu.setOnOpenListener(menuOpenListener);
		menu.setOnCloseListener(menuCloseListener);
		menu.setSecondaryOnOpenListner(secondaryOpenListener);
		menu.setSecondaryOnCloseListner(secondaryCloseListener);
	}

	/**
	 * Installs the custom action bar layout, finds every button and frame that the mode switches
	 * below use, and wires their clicks. It also creates the back tip dialog. Each findViewById
	 * here expects its id to be in layout_action_bar; a missing one throws as soon as a listener
	 * is set on it.
	 */
	private void setupActionBar() {
		ActionBar actionBar = getSupportActionBar();
		actionBar.setCustomView(R.layout.layout_action_bar);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setBackgroundDrawable(new ColorDrawable(getResources()
				.getColor(R.color.white)));
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayUseLogoEnabled(false);
		View actionBarView = actionBar.getCustomView();
		// Taps on the action bar are routed through KeyboardUtil so they can dismiss the soft
		// keyboard.
		KeyboardUtil.attachKeyboardDismiss(this, actionBarView);

		// The cast assumes the support action bar places the custom view directly inside a
		// Toolbar. Setting the insets and padding to zero lets the custom layout use the full
		// width of the bar.
		Toolbar parent = (Toolbar) actionBar.getCustomView().getParent();
		parent.setContentInsetsAbsolute(0, 0);
		parent.setPadding(0, 0, 0, 0);

		actionBarShadowFrame = actionBarView
				.findViewById(R.id.action_bar_shadow_frame);
		// Hidden at the start; setContentEnabled shows it only while a menu is open.
		actionBarShadowFrame.setVisibility(View.GONE);

		titleFrame = actionBarView.findViewById(R.id.frame_title);
		editButtonFrame = actionBarView.findViewById(R.id.frame_edit_button);

		leftMenuBtnLayout = actionBarView
				.findViewById(R.id.left_menu_btn_layout);
		// Opens or closes the left menu.
		leftMenuBtnLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Any running animation on the button is cleared before toggle() runs.
				v.clearAnimation();
				toggle();
			}
		});

		// The same label gets a different listener from setActionBarTitle later in onCreate, so
		// this one is replaced before the user can tap it.
		if (Utils.isTabletDevice(this)) {
			((TextView) actionBarView.findViewById(R.id.action_bar_tilte))
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Tablet title tap logs one debug line, with tag and message built
							// character by character at run time, and then runs toggle().
							char[] tagChars = new char[6];
							tagChars[5] = (char) (0xffffa1a5 ^ 0xffffa1c0);
							tagChars[2] = (char) (tagChars[5] ^ 2);
							tagChars[3] = (char) (tagChars[5] ^ 2);
							tagChars[1] = (char) (tagChars[5] ^ 0xa);
							tagChars[0] = (char) (tagChars[1] ^ 0x1b);
							tagChars[4] = (char) (tagChars[2] ^ 0xb);
							String tag = new String(tagChars).intern();
							char[] msgChars = new char[30];
							msgChars[15] = (char) (0x74e4 ^ 0x7483);
							msgChars[24] = (char) (msgChars[15] ^ 0x13);
							msgChars[0] = (char) (msgChars[24] ^ 0);
							msgChars[16] = (char) (msgChars[24] ^ 0x18);
							msgChars[23] = (char) (msgChars[24] ^ 0x11);
							msgChars[10] = (char) (msgChars[0] ^ 0x18);
							msgChars[17] = (char) (msgChars[10] ^ 9);
							msgChars[25] = (char) (msgChars[15] ^ 8);
							msgChars[28] = (char) (msgChars[0] ^ 0x18);
							msgChars[29] = (char) (msgChars[0] ^ 0x11);
							msgChars[7] = (char) (msgChars[15] ^ 8);
							msgChars[3] = (char) (msgChars[17] ^ 2);
							msgChars[21] = (char) (msgChars[16] ^ 0xb);
							msgChars[4] = (char) (msgChars[21] ^ 0xb);
							msgChars[27] = (char) (msgChars[28] ^ 0xb);
							msgChars[18] = (char) (msgChars[4] ^ 0x18);
							msgChars[2] = (char) (msgChars[18] ^ 0x13);
							msgChars[22] = (char) (msgChars[21] ^ 0xb);
							msgChars[8] = (char) (msgChars[27] ^ 0);
							msgChars[26] = (char) (msgChars[10] ^ 0xb);
							msgChars[1] = (char) (msgChars[28] ^ 3);
							msgChars[12] = (char) (msgChars[27] ^ 0x13);
							msgChars[19] = (char) (msgChars[7] ^ 0);
							msgChars[13] = (char) (msgChars[17] ^ 0xa);
							msgChars[9] = (char) (msgChars[29] ^ 2);
							msgChars[5] = (char) (msgChars[27] ^ 2);
							msgChars[14] = (char) (msgChars[28] ^ 0xb);
							msgChars[6] = (char) (msgChars[22] ^ 0x18);
							msgChars[11] = (char) (msgChars[6] ^ 0x11);
							msgChars[20] = (char) (msgChars[2] ^ 0);
							LogUtil.debug(tag, new String(msgChars).intern());
							toggle();
						}
					});
		}

		// Opens the right menu directly instead of toggling it.
		rightMenuBtnLayout = actionBarView
				.findViewById(R.id.right_menu_btn_layout);
		rightMenuBtnLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BaseSlideActivity.this.showSecondaryMenu();
			}
		});

		backBtnLayout = actionBarView.findViewById(R.id.back_btn_layout);
		// Runs the same back logic that clickBack triggers through performClick.
		backBtnLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				handleBackPress();
			}
		});

		rightLoginBtnLayout = actionBarView
				.findViewById(R.id.right_login_btn_layout);
		rightLoginBtnLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BaseSlideActivity.this.onLoginClicked();
			}
		});

		loginBtn = ((TextView) actionBarView.findViewById(R.id.login_btn));

		rightDivider = actionBarView.findViewById(R.id.right_divider);

		rightDoneBtnLayout = actionBarView
				.findViewById(R.id.right_done_btn_layout);
		// The bar goes back to normal mode before the listener runs, so a listener that changes
		// the bar again has the final say. With no listener set, the tap only leaves edit mode.
		rightDoneBtnLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showNormalMode();
				if (doneListener != null) {
					doneListener.onAction();
				}
			}
		});
		doneBtn = ((TextView) actionBarView.findViewById(R.id.done_btn));

		resetBtn = (TextView) actionBarView.findViewById(R.id.reset_btn);

		// Reset follows the same order as done: normal mode first, then the optional listener.
		resetBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showNormalMode();
				if (resetListener != null) {
					resetListener.onAction();
				}
			}
		});

		cancelBtn = (TextView) actionBarView.findViewById(R.id.cancel_btn);

		// Cancel follows the same order as done and reset.
		cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showNormalMode();
				if (cancelListener != null) {
					cancelListener.onAction();
				}
			}
		});

		// One dialog is kept per activity and reused by every back press that needs a tip.
		dialog = new WebBackTipDialog(this);
	}

	/**
	 * Shows the back button in place of the left menu button and brings the title area back from
	 * edit mode. Before and after that, it logs the caller from the current stack and the
	 * resulting visibility value. The tag and message strings are put together one character at a
	 * time before each log call.
	 */
	public void showBackButton() {
		StackTraceElement[] ste = Thread.currentThread().getStackTrace();
		// The length check keeps the index 2 lookup within range when the stack is shallow.
		if (ste.length >= 3) {
			char[] tagChars = new char[10];
			tagChars[3] = (char) (0xfffffcec ^ 0xfffffc8f);
			tagChars[7] = (char) (tagChars[3] ^ 2);
			tagChars[1] = (char) (tagChars[3] ^ 0x17);
			tagChars[5] = (char) (tagChars[7] ^ 0x35);
			tagChars[8] = (char) (tagChars[1] ^ 0x17);
			tagChars[9] = (char) (tagChars[1] ^ 0x11);
			tagChars[2] = (char) (tagChars[8] ^ 2);
			tagChars[4] = (char) (tagChars[1] ^ 0x1f);
			tagChars[6] = (char) (tagChars[8] ^ 0x11);
			tagChars[0] = (char) (tagChars[6] ^ 1);
			String tag = new String(tagChars).intern();
			String className = ste[2].getClassName();
			char[] sepChars = { (char) (0x2a8a ^ 0x2aaa) };
			LogUtil.warn(tag, className + new String(sepChars).intern()
					+ ste[2].getMethodName());
		}
		editButtonFrame.setVisibility(View.GONE);
		titleFrame.setVisibility(View.VISIBLE);
		// INVISIBLE, not GONE, keeps the hidden button's layout space, so swapping the menu and
		// back buttons does not change how the bar is laid out.
		leftMenuBtnLayout.setVisibility(View.INVISIBLE);
		backBtnLayout.setVisibility(View.VISIBLE);
		char[] tagChars = new char[23];
		tagChars[0] = (char) (0xffffbb5b ^ 0xffffbb28);
		tagChars[7] = (char) (tagChars[0] ^ 0x1a);
		tagChars[4] = (char) (tagChars[0] ^ 0x32);
		tagChars[2] = (char) (tagChars[0] ^ 0x1c);
		tagChars[22] = (char) (tagChars[0] ^ 0x1d);
		tagChars[3] = (char) (tagChars[2] ^ 0x18);
		tagChars[20] = (char) (tagChars[0] ^ 7);
		tagChars[1] = (char) (tagChars[22] ^ 6);
		tagChars[16] = (char) (tagChars[22] ^ 5);
		tagChars[6] = (char) (tagChars[3] ^ 3);
		tagChars[9] = (char) (tagChars[4] ^ 0x2f);
		tagChars[15] = (char) (tagChars[9] ^ 0xd);
		tagChars[10] = (char) (tagChars[2] ^ 0x2d);
		tagChars[5] = (char) (tagChars[6] ^ 0x17);
		tagChars[18] = (char) (tagChars[0] ^ 6);
		tagChars[19] = (char) (tagChars[3] ^ 3);
		tagChars[8] = (char) (tagChars[4] ^ 0x2e);
		tagChars[17] = (char) (tagChars[15] ^ 0x21);
		tagChars[11] = (char) (tagChars[8] ^ 0xe);
		tagChars[14] = (char) (tagChars[5] ^ 2);
		tagChars[12] = (char) (tagChars[0] ^ 1);
		tagChars[13] = (char) (tagChars[1] ^ 0x2a);
		tagChars[21] = (char) (tagChars[8] ^ 0);
		String tag = new String(tagChars).intern();
		char[] msgChars = new char[5];
		msgChars[1] = (char) (0xffff9e4b ^ 0xffff9e19);
		msgChars[3] = (char) (msgChars[1] ^ 0x17);
		msgChars[0] = (char) (msgChars[3] ^ 0x11);
		msgChars[2] = (char) (msgChars[0] ^ 1);
		msgChars[4] = (char) (msgChars[1] ^ 0x72);
		LogUtil.debug(tag, new String(msgChars).intern()
				+ backBtnLayout.getVisibility());
		// Read right after backBtnLayout was made VISIBLE, so this normally sets the flag to true.
		backButtonShown = isBackButtonVisible();
	}

	/**
	 * Mirror of showBackButton: the left menu button is shown and the back button is made
	 * INVISIBLE. backButtonShown is not updated here.
	 */
	public void showMenuButton() {
		StackTraceElement[] ste = Thread.currentThread().getStackTrace();
		if (ste.length >= 3) {
			char[] tagChars = new char[10];
			tagChars[1] = (char) (0x3e4e ^ 0x3e3a);
			tagChars[0] = (char) (tagChars[1] ^ 7);
			tagChars[9] = (char) (tagChars[0] ^ 0x16);
			tagChars[6] = (char) (tagChars[1] ^ 6);
			tagChars[3] = (char) (tagChars[1] ^ 0x17);
			tagChars[2] = (char) (tagChars[3] ^ 2);
			tagChars[5] = (char) (tagChars[6] ^ 0x26);
			tagChars[7] = (char) (tagChars[6] ^ 0x13);
			tagChars[8] = (char) (tagChars[3] ^ 0);
			tagChars[4] = (char) (tagChars[6] ^ 0x19);
			String tag = new String(tagChars).intern();
			String className = ste[2].getClassName();
			char[] sepChars = { (char) (0xffffe172 ^ 0xffffe152) };
			LogUtil.warn(tag, className + new String(sepChars).intern()
					+ ste[2].getMethodName());
		}
		editButtonFrame.setVisibility(View.GONE);
		titleFrame.setVisibility(View.VISIBLE);
		leftMenuBtnLayout.setVisibility(View.VISIBLE);
		backBtnLayout.setVisibility(View.INVISIBLE);
		char[] tagChars = new char[27];
		tagChars[6] = (char) (0xffffb76b ^ 0xffffb71f);
		tagChars[23] = (char) (tagChars[6] ^ 0);
		tagChars[15] = (char) (tagChars[6] ^ 0x12);
		tagChars[20] = (char) (tagChars[15] ^ 0x13);
		tagChars[10] = (char) (tagChars[6] ^ 0x36);
		tagChars[21] = (char) (tagChars[10] ^ 0);
		tagChars[8] = (char) (tagChars[6] ^ 0x1b);
		tagChars[12] = (char) (tagChars[23] ^ 6);
		tagChars[18] = (char) (tagChars[21] ^ 0x27);
		tagChars[26] = (char) (tagChars[10] ^ 0x2c);
		tagChars[17] = (char) (tagChars[23] ^ 0x39);
		tagChars[7] = (char) (tagChars[8] ^ 6);
		tagChars[2] = (char) (tagChars[15] ^ 9);
		tagChars[22] = (char) (tagChars[8] ^ 0x1a);
		tagChars[19] = (char) (tagChars[20] ^ 0x1b);
		tagChars[5] = (char) (tagChars[22] ^ 0x16);
		tagChars[16] = (char) (tagChars[17] ^ 0x39);
		tagChars[9] = (char) (tagChars[8] ^ 1);
		tagChars[1] = (char) (tagChars[19] ^ 6);
		tagChars[3] = (char) (tagChars[9] ^ 0x19);
		tagChars[25] = (char) (tagChars[1] ^ 7);
		tagChars[11] = (char) (tagChars[7] ^ 8);
		tagChars[24] = (char) (tagChars[20] ^ 1);
		tagChars[4] = (char) (tagChars[25] ^ 0x2e);
		tagChars[13] = (char) (tagChars[25] ^ 0x23);
		tagChars[14] = (char) (tagChars[17] ^ 0x28);
		tagChars[0] = (char) (tagChars[5] ^ 0x10);
		String tag = new String(tagChars).intern();
		char[] msgChars = new char[5];
		msgChars[0] = (char) (0x6c39 ^ 0x6c6d);
		msgChars[4] = (char) (msgChars[0] ^ 0x74);
		msgChars[1] = (char) (msgChars[4] ^ 0x72);
		msgChars[3] = (char) (msgChars[1] ^ 0x17);
		msgChars[2] = (char) (msgChars[3] ^ 0x10);
		LogUtil.debug(tag, new String(msgChars).intern()
				+ leftMenuBtnLayout.getVisibility());
	}

	/**
	 * Returns true only when the back button exists and its own visibility flag is VISIBLE. Both
	 * the visible and the hidden case log the raw visibility value. A null button returns false
	 * without logging.
	 */
	public boolean isBackButtonVisible() {
		if (backBtnLayout != null) {
			if (backBtnLayout.getVisibility() == View.VISIBLE) {
				char[] tagChars = new char[27];
				tagChars[7] = (char) (0xffffcb35 ^ 0xffffcb5b);
				tagChars[11] = (char) (tagChars[7] ^ 0x2c);
				tagChars[26] = (char) (tagChars[11] ^ 0x27);
				tagChars[23] = (char) (tagChars[11] ^ 0x36);
				tagChars[25] = (char) (tagChars[23] ^ 2);
				tagChars[0] = (char) (tagChars[25] ^ 0x1f);
				tagChars[4] = (char) (tagChars[7] ^ 0x1a);
				tagChars[8] = (char) (tagChars[4] ^ 0x36);
				tagChars[20] = (char) (tagChars[0] ^ 7);
				tagChars[2] = (char) (tagChars[20] ^ 0x2f);
				tagChars[5] = (char) (tagChars[7] ^ 7);
				tagChars[9] = (char) (tagChars[11] ^ 0x23);
				tagChars[12] = (char) (tagChars[5] ^ 8);
				tagChars[3] = (char) (tagChars[7] ^ 0xd);
				tagChars[16] = (char) (tagChars[7] ^ 0x1b);
				tagChars[19] = (char) (tagChars[9] ^ 0xe);
				tagChars[15] = (char) (tagChars[4] ^ 0x36);
				tagChars[24] = (char) (tagChars[3] ^ 0xa);
				tagChars[21] = (char) (tagChars[15] ^ 3);
				tagChars[17] = (char) (tagChars[15] ^ 0x36);
				tagChars[14] = (char) (tagChars[3] ^ 8);
				tagChars[22] = (char) (tagChars[8] ^ 0x21);
				tagChars[13] = (char) (tagChars[24] ^ 0xa);
				tagChars[18] = (char) (tagChars[3] ^ 0x17);
				tagChars[10] = (char) (tagChars[20] ^ 0x1c);
				tagChars[6] = (char) (tagChars[8] ^ 0x2d);
				tagChars[1] = (char) (tagChars[7] ^ 0x1d);
				String tag = new String(tagChars).intern();
				char[] msgChars = new char[18];
				msgChars[9] = (char) (0x30a8 ^ 0x30c1);
				msgChars[13] = (char) (msgChars[9] ^ 0);
				msgChars[11] = (char) (msgChars[9] ^ 0);
				msgChars[15] = (char) (msgChars[9] ^ 0x10);
				msgChars[0] = (char) (msgChars[15] ^ 0x2d);
				msgChars[10] = (char) (msgChars[9] ^ 0xb);
				msgChars[4] = (char) (msgChars[0] ^ 0x6f);
				msgChars[5] = (char) (msgChars[11] ^ 0x49);
				msgChars[16] = (char) (msgChars[10] ^ 0x4f);
				msgChars[2] = (char) (msgChars[5] ^ 0x75);
				msgChars[1] = (char) (msgChars[5] ^ 0x72);
				msgChars[14] = (char) (msgChars[15] ^ 0xd);
				msgChars[3] = (char) (msgChars[5] ^ 0x65);
				msgChars[12] = (char) (msgChars[13] ^ 5);
				msgChars[17] = (char) (msgChars[1] ^ 0x6c);
				msgChars[6] = (char) (msgChars[15] ^ 0xf);
				msgChars[8] = (char) (msgChars[11] ^ 0x1a);
				msgChars[7] = (char) (msgChars[17] ^ 0x57);
				LogUtil.debug(tag, new String(msgChars).intern()
						+ backBtnLayout.getVisibility());
				return true;
			} else {
				char[] tagChars = new char[27];
				tagChars[23] = (char) (0x3a39 ^ 0x3a4d);
				tagChars[25] = (char) (tagChars[23] ^ 2);
				tagChars[22] = (char) (tagChars[25] ^ 0x15);
				tagChars[13] = (char) (tagChars[25] ^ 0x15);
				tagChars[9] = (char) (tagChars[25] ^ 0x17);
				tagChars[7] = (char) (tagChars[22] ^ 0xd);
				tagChars[14] = (char) (tagChars[13] ^ 8);
				tagChars[11] = (char) (tagChars[13] ^ 0x21);
				tagChars[16] = (char) (tagChars[25] ^ 3);
				tagChars[5] = (char) (tagChars[25] ^ 0x1f);
				tagChars[18] = (char) (tagChars[13] ^ 0x17);
				tagChars[26] = (char) (tagChars[9] ^ 4);
				tagChars[10] = (char) (tagChars[25] ^ 4);
				tagChars[20] = (char) (tagChars[25] ^ 0x18);
				tagChars[4] = (char) (tagChars[16] ^ 1);
				tagChars[21] = (char) (tagChars[5] ^ 0x28);
				tagChars[19] = (char) (tagChars[23] ^ 0x1b);
				tagChars[0] = (char) (tagChars[22] ^ 0xa);
				tagChars[8] = (char) (tagChars[23] ^ 0x36);
				tagChars[3] = (char) (tagChars[20] ^ 0xd);
				tagChars[24] = (char) (tagChars[4] ^ 0x1d);
				tagChars[12] = (char) (tagChars[24] ^ 8);
				tagChars[17] = (char) (tagChars[22] ^ 0x17);
				tagChars[15] = (char) (tagChars[0] ^ 0x2b);
				tagChars[6] = (char) (tagChars[12] ^ 0xe);
				tagChars[2] = (char) (tagChars[3] ^ 0x22);
				tagChars[1] = (char) (tagChars[8] ^ 0x31);
				String tag = new String(tagChars).intern();
				char[] msgChars = new char[19];
				msgChars[0] = (char) (0xffffc2f3 ^ 0xffffc2b5);
				msgChars[10] = (char) (msgChars[0] ^ 0x2f);
				msgChars[15] = (char) (msgChars[0] ^ 0x32);
				msgChars[14] = (char) (msgChars[0] ^ 0x2f);
				msgChars[6] = (char) (msgChars[10] ^ 0x49);
				msgChars[7] = (char) (msgChars[15] ^ 2);
				msgChars[1] = (char) (msgChars[7] ^ 0x37);
				msgChars[9] = (char) (msgChars[10] ^ 0x1a);
				msgChars[17] = (char) (msgChars[10] ^ 0x44);
				msgChars[18] = (char) (msgChars[6] ^ 0x1e);
				msgChars[11] = (char) (msgChars[17] ^ 0x4f);
				msgChars[16] = (char) (msgChars[7] ^ 0xf);
				msgChars[5] = (char) (msgChars[6] ^ 0x1b);
				msgChars[2] = (char) (msgChars[16] ^ 0x35);
				msgChars[8] = (char) (msgChars[14] ^ 0);
				msgChars[12] = (char) (msgChars[9] ^ 0x1a);
				msgChars[3] = (char) (msgChars[14] ^ 0x3a);
				msgChars[4] = (char) (msgChars[14] ^ 0x2c);
				msgChars[13] = (char) (msgChars[10] ^ 5);
				LogUtil.debug(tag, new String(msgChars).intern()
						+ backBtnLayout.getVisibility());
			}
		}
		return false;
	}
	
	/**
	 * performClick calls the back listener directly, so handleBackPress runs even when the back
	 * button is currently hidden.
	 */
	public void clickBack() {
		backBtnLayout.performClick();
	}

	/**
	 * Edit mode hides both menu buttons and the title and shows the done button. The back button
	 * is left in whatever state it was in.
	 */
	public void showEditMode() {
		editButtonFrame.setVisibility(View.VISIBLE);
		titleFrame.setVisibility(View.GONE);
		leftMenuBtnLayout.setVisibility(View.INVISIBLE);
		rightMenuBtnLayout.setVisibility(View.INVISIBLE);
		rightDoneBtnLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Undoes showEditMode but never touches backBtnLayout. If the back button was visible before
	 * edit mode, it stays visible next to the left menu button.
	 */
	public void showNormalMode() {
		editButtonFrame.setVisibility(View.GONE);
		titleFrame.setVisibility(View.VISIBLE);
		leftMenuBtnLayout.setVisibility(View.VISIBLE);
		rightMenuBtnLayout.setVisibility(View.VISIBLE);
		rightDoneBtnLayout.setVisibility(View.INVISIBLE);
	}

	/**
	 * Takes a snapshot of the logo, the two underlines and the title so that restoreActionBarState
	 * can put them back later. A missing view is recorded as not visible. After that it logs the
	 * same values at verbose level.
	 */
	public ActionBarState getActionBarState() {
		ActionBarState result = new ActionBarState();
		ActionBar actionBar = getSupportActionBar();
		View log = actionBar.getCustomView().findViewById(R.id.action_bar_log);
		View u1 = actionBar.getCustomView().findViewById(
				R.id.action_bar_underline1);
		View u2 = actionBar.getCustomView().findViewById(
				R.id.action_bar_underline2);
		result.setLogoVisible(log != null
				&& log.getVisibility() == View.VISIBLE);
		result.setUnderline2Visible(u2 != null
				&& u2.getVisibility() == View.VISIBLE);
		result.setUnderline1Visible(u1 != null
				&& u1.getVisibility() == View.VISIBLE);
		// getActionBarTitle never returns null, so this always takes the first branch.
		result.setTitle(getActionBarTitle() != null ? getActionBarTitle()
				.toString() : new String(new char[0]).intern());
		char[] tagChars = new char[9];
		tagChars[6] = (char) (0x798b ^ 0x79c9);
		tagChars[5] = (char) (tagChars[6] ^ 0x2c);
		tagChars[3] = (char) (tagChars[6] ^ 0x2b);
		tagChars[7] = (char) (tagChars[5] ^ 0xf);
		tagChars[1] = (char) (tagChars[3] ^ 0xa);
		tagChars[8] = (char) (tagChars[3] ^ 0x1b);
		tagChars[2] = (char) (tagChars[7] ^ 0x15);
		tagChars[4] = (char) (tagChars[5] ^ 1);
		tagChars[0] = (char) (tagChars[7] ^ 0x20);
		String tag = new String(tagChars).intern();
		char[] msgChars = new char[36];
		msgChars[28] = (char) (0xffff86aa ^ 0xffff86c6);
		msgChars[4] = (char) (msgChars[28] ^ 0x4c);
		msgChars[19] = (char) (msgChars[28] ^ 4);
		msgChars[10] = (char) (msgChars[4] ^ 0xc);
		msgChars[12] = (char) (msgChars[4] ^ 0x4c);
		msgChars[1] = (char) (msgChars[4] ^ 0x45);
		msgChars[8] = (char) (msgChars[4] ^ 0x47);
		msgChars[9] = (char) (msgChars[28] ^ 3);
		msgChars[20] = (char) (msgChars[10] ^ 0x43);
		msgChars[22] = (char) (msgChars[8] ^ 0x13);
		msgChars[11] = (char) (msgChars[20] ^ 0x4f);
		msgChars[32] = (char) (msgChars[11] ^ 0x1d);
		msgChars[29] = (char) (msgChars[4] ^ 0x45);
		msgChars[23] = (char) (msgChars[11] ^ 0xc);
		msgChars[0] = (char) (msgChars[20] ^ 8);
		msgChars[16] = (char) (msgChars[4] ^ 0xc);
		msgChars[27] = (char) (msgChars[4] ^ 0x54);
		msgChars[31] = (char) (msgChars[32] ^ 0x1d);
		msgChars[18] = (char) (msgChars[9] ^ 0x1c);
		msgChars[35] = (char) (msgChars[4] ^ 0x5b);
		msgChars[24] = (char) (msgChars[19] ^ 0x48);
		msgChars[6] = (char) (msgChars[9] ^ 3);
		msgChars[34] = (char) (msgChars[24] ^ 0);
		msgChars[33] = (char) (msgChars[32] ^ 3);
		msgChars[3] = (char) (msgChars[19] ^ 0x52);
		msgChars[25] = (char) (msgChars[3] ^ 0x4e);
		msgChars[7] = (char) (msgChars[28] ^ 3);
		msgChars[14] = (char) (msgChars[32] ^ 0x53);
		msgChars[21] = (char) (msgChars[16] ^ 0x5e);
		msgChars[13] = (char) (msgChars[9] ^ 0);
		msgChars[2] = (char) (msgChars[3] ^ 0x4e);
		msgChars[5] = (char) (msgChars[33] ^ 0x45);
		msgChars[17] = (char) (msgChars[20] ^ 0x4f);
		msgChars[30] = (char) (msgChars[16] ^ 0x51);
		msgChars[15] = (char) (msgChars[8] ^ 0);
		msgChars[26] = (char) (msgChars[21] ^ 0x1b);
		char[] sepChars1 = new char[2];
		sepChars1[0] = (char) (0xffffb9a1 ^ 0xffffb98d);
		sepChars1[1] = (char) (sepChars1[0] ^ 0xc);
		char[] sepChars2 = new char[2];
		sepChars2[0] = (char) (0xffff9c20 ^ 0xffff9c0c);
		sepChars2[1] = (char) (sepChars2[0] ^ 0xc);
		char[] sepChars3 = new char[2];
		sepChars3[0] = (char) (0xfffff298 ^ 0xfffff2b4);
		sepChars3[1] = (char) (sepChars3[0] ^ 0xc);
		char[] endChars = { (char) (0x3d6d ^ 0x3d10) };
		LogUtil.verbose(
				tag,
				new StringBuilder().append(new String(msgChars).intern())
						.append(log.getVisibility() == View.VISIBLE)
						.append(new String(sepChars1).intern())
						.append(u2.getVisibility() == View.VISIBLE)
						.append(new String(sepChars2).intern())
						.append(u1.getVisibility() == View.VISIBLE)
						.append(new String(sepChars3).intern())
						.append(getActionBarTitle().toString())
						.append(new String(endChars).intern()).toString());
		return result;
	}

	/**
	 * A null state or action bar does nothing. A view that is missing from the layout is skipped.
	 * Each view that is present becomes VISIBLE or GONE from the saved flag, and the title is
	 * written back only when one was saved, through setActionBarTitle, which on tablets attaches
	 * the toggle listener again.
	 */
	public void restoreActionBarState(ActionBarState state) {
		if (state != null) {
			ActionBar actionBar = getSupportActionBar();
			if (actionBar != null) {
				View log = actionBar.getCustomView().findViewById(
						R.id.action_bar_log);
				View u1 = actionBar.getCustomView().findViewById(
						R.id.action_bar_underline1);
				View u2 = actionBar.getCustomView().findViewById(
						R.id.action_bar_underline2);
				if (log != null) {
					log.setVisibility(state.logoVisible ? View.VISIBLE
							: View.GONE);
				}
				if (u1 != null) {
					u1.setVisibility(state.underline1Visible ? View.VISIBLE
							: View.GONE);
				}
				if (u2 != null) {
					u2.setVisibility(state.underline2Visible ? View.VISIBLE
							: View.GONE);
				}
				if (state.getTitle() != null) {
					setActionBarTitle(state.getTitle());
				}
				char[] tagChars = new char[9];
				tagChars[1] = (char) (0x3610 ^ 0x3673);
				tagChars[2] = (char) (tagChars[1] ^ 0x17);
				tagChars[7] = (char) (tagChars[2] ^ 0x15);
				tagChars[5] = (char) (tagChars[7] ^ 0xf);
				tagChars[3] = (char) (tagChars[1] ^ 0xa);
				tagChars[0] = (char) (tagChars[5] ^ 0x2f);
				tagChars[8] = (char) (tagChars[1] ^ 0x11);
				tagChars[6] = (char) (tagChars[1] ^ 0x21);
				tagChars[4] = (char) (tagChars[1] ^ 0xc);
				String tag = new String(tagChars).intern();
				char[] msgChars = new char[40];
				msgChars[17] = (char) (0xffffec1a ^ 0xffffec75);
				msgChars[37] = (char) (msgChars[17] ^ 0x51);
				msgChars[10] = (char) (msgChars[17] ^ 3);
				msgChars[24] = (char) (msgChars[17] ^ 0);
				msgChars[25] = (char) (msgChars[24] ^ 0x1d);
				msgChars[36] = (char) (msgChars[17] ^ 0x52);
				msgChars[29] = (char) (msgChars[17] ^ 0x1b);
				msgChars[23] = (char) (msgChars[29] ^ 0x1c);
				msgChars[3] = (char) (msgChars[17] ^ 0x1b);
				msgChars[8] = (char) (msgChars[3] ^ 0x54);
				msgChars[0] = (char) (msgChars[25] ^ 0);
				msgChars[33] = (char) (msgChars[10] ^ 9);
				msgChars[18] = (char) (msgChars[37] ^ 0x50);
				msgChars[14] = (char) (msgChars[25] ^ 0x5e);
				msgChars[34] = (char) (msgChars[0] ^ 0xf);
				msgChars[12] = (char) (msgChars[36] ^ 0x5a);
				msgChars[32] = (char) (msgChars[3] ^ 0x18);
				msgChars[19] = (char) (msgChars[23] ^ 0xf);
				msgChars[28] = (char) (msgChars[12] ^ 0x47);
				msgChars[21] = (char) (msgChars[29] ^ 0x54);
				msgChars[15] = (char) (msgChars[28] ^ 0);
				msgChars[35] = (char) (msgChars[0] ^ 0x52);
				msgChars[4] = (char) (msgChars[34] ^ 0x12);
				msgChars[22] = (char) (msgChars[25] ^ 1);
				msgChars[20] = (char) (msgChars[0] ^ 0x5e);
				msgChars[39] = (char) (msgChars[36] ^ 0x46);
				msgChars[31] = (char) (msgChars[36] ^ 0x49);
				msgChars[38] = (char) (msgChars[34] ^ 0x5d);
				msgChars[6] = (char) (msgChars[20] ^ 0x49);
				msgChars[5] = (char) (msgChars[38] ^ 0x52);
				msgChars[7] = (char) (msgChars[18] ^ 0x54);
				msgChars[30] = (char) (msgChars[6] ^ 0xc);
				msgChars[16] = (char) (msgChars[33] ^ 9);
				msgChars[1] = (char) (msgChars[0] ^ 0x17);
				msgChars[13] = (char) (msgChars[22] ^ 0x1c);
				msgChars[2] = (char) (msgChars[31] ^ 7);
				msgChars[9] = (char) (msgChars[2] ^ 8);
				msgChars[27] = (char) (msgChars[25] ^ 0x5e);
				msgChars[11] = (char) (msgChars[36] ^ 0x52);
				msgChars[26] = (char) (msgChars[39] ^ 0xf);
				char[] sepChars1 = new char[2];
				sepChars1[0] = (char) (0xffffc99f ^ 0xffffc9b3);
				sepChars1[1] = (char) (sepChars1[0] ^ 0xc);
				char[] sepChars2 = new char[2];
				sepChars2[0] = (char) (0xffffd184 ^ 0xffffd1a8);
				sepChars2[1] = (char) (sepChars2[0] ^ 0xc);
				char[] sepChars3 = new char[2];
				sepChars3[0] = (char) (0x2c5 ^ 0x2e9);
				sepChars3[1] = (char) (sepChars3[0] ^ 0xc);
				char[] endChars = { (char) (0xffffdef7 ^ 0xffffde8a) };
				LogUtil.verbose(
						tag,
						new StringBuilder()
								.append(new String(msgChars).intern())
								.append(log.getVisibility() == View.VISIBLE)
								.append(new String(sepChars1).intern())
								.append(u2.getVisibility() == View.VISIBLE)
								.append(new String(sepChars2).intern())
								.append(u1.getVisibility() == View.VISIBLE)
								.append(new String(sepChars3).intern())
								.append(getActionBarTitle().toString())
								.append(new String(endChars).intern())
								.toString());
			}
		}
	}

	/**
	 * Plain holder filled by getActionBarState. Its boolean fields have setters but no getters,
	 * because the enclosing activity reads the private fields directly in restoreActionBarState,
	 * which an inner class allows.
	 */
	public class ActionBarState {
		private boolean logoVisible;
		private boolean underline2Visible;
		private boolean underline1Visible;
		private String title;

		public void setLogoVisible(boolean logoVisible) {
			this.logoVisible = logoVisible;
		}

		public void setUnderline2Visible(boolean underline2Visible) {
			this.underline2Visible = underline2Visible;
		}

		public void setUnderline1Visible(boolean underline1Visible) {
			this.underline1Visible = underline1Visible;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}
	}

	/**
	 * Loads the logo drawable by name, built from a fixed prefix plus AppConfig.bankId, so each
	 * bank id picks its own drawable. The resource type string is assembled at run time, and the
	 * package comes from Utils.getResourcePackageName. getIdentifier returns 0 when no drawable
	 * has that name. After that, the logo is shown or removed from layout according to visible.
	 */
	public void setLogoVisible(boolean visible) {
		ActionBar actionBar = getSupportActionBar();
		ImageView logo = ((ImageView) actionBar.getCustomView().findViewById(
				R.id.action_bar_log));
		char[] nameChars = new char[10];
		nameChars[0] = (char) (0x6d37 ^ 0x6d55);
		nameChars[3] = (char) (nameChars[0] ^ 9);
		nameChars[6] = (char) (nameChars[0] ^ 0xd);
		nameChars[5] = (char) (nameChars[0] ^ 0xe);
		nameChars[8] = (char) (nameChars[5] ^ 3);
		nameChars[7] = (char) (nameChars[5] ^ 0xb);
		nameChars[9] = (char) (nameChars[8] ^ 0x30);
		nameChars[1] = (char) (nameChars[9] ^ 0x3e);
		nameChars[4] = (char) (nameChars[5] ^ 0x33);
		nameChars[2] = (char) (nameChars[0] ^ 0xc);
		String resourceName = new String(nameChars).intern() + AppConfig.bankId;
		char[] typeChars = new char[8];
		typeChars[0] = (char) (0x27f4 ^ 0x2790);
		typeChars[1] = (char) (typeChars[0] ^ 0x16);
		typeChars[5] = (char) (typeChars[1] ^ 0x10);
		typeChars[3] = (char) (typeChars[1] ^ 5);
		typeChars[6] = (char) (typeChars[0] ^ 8);
		typeChars[2] = (char) (typeChars[0] ^ 5);
		typeChars[4] = (char) (typeChars[0] ^ 5);
		typeChars[7] = (char) (typeChars[2] ^ 4);
		logo.setImageResource(getApplicationContext().getResources()
				.getIdentifier(
						resourceName,
						new String(typeChars).intern(),
						Utils.getResourcePackageName(getApplicationContext())));
		if (visible) {
			logo.setVisibility(View.VISIBLE);
		} else {
			logo.setVisibility(View.GONE);
		}
	}

	/**
	 * Picks one of two name prefixes by the flag, adds AppConfig.bankId and sets the image found
	 * through Utils.getResourceId. Unlike setLogoVisible, it leaves the logo's visibility
	 * unchanged.
	 */
	public void setLogoImage(boolean isItallu) {
		ActionBar actionBar = getSupportActionBar();
		ImageView logo = ((ImageView) actionBar.getCustomView().findViewById(
				R.id.action_bar_log));

		if (isItallu) {
			char[] nameChars = new char[21];
			nameChars[3] = (char) (0x2342 ^ 0x2329);
			nameChars[11] = (char) (nameChars[3] ^ 0x19);
			nameChars[20] = (char) (nameChars[11] ^ 0x2d);
			nameChars[4] = (char) (nameChars[20] ^ 0);
			nameChars[19] = (char) (nameChars[4] ^ 0x3b);
			nameChars[15] = (char) (nameChars[4] ^ 0x2b);
			nameChars[8] = (char) (nameChars[11] ^ 0x1d);
			nameChars[7] = (char) (nameChars[3] ^ 0xc);
			nameChars[14] = (char) (nameChars[4] ^ 0x36);
			nameChars[9] = (char) (nameChars[11] ^ 0x2d);
			nameChars[2] = (char) (nameChars[7] ^ 9);
			nameChars[16] = (char) (nameChars[7] ^ 4);
			nameChars[10] = (char) (nameChars[9] ^ 0x3c);
			nameChars[12] = (char) (nameChars[9] ^ 0x3a);
			nameChars[13] = (char) (nameChars[14] ^ 0xd);
			nameChars[6] = (char) (nameChars[3] ^ 4);
			nameChars[17] = (char) (nameChars[10] ^ 2);
			nameChars[1] = (char) (nameChars[8] ^ 0xe);
			nameChars[5] = (char) (nameChars[14] ^ 5);
			nameChars[0] = (char) (nameChars[14] ^ 0xb);
			nameChars[18] = (char) (nameChars[19] ^ 0x16);
			logo.setImageResource(Utils.getResourceId(new String(nameChars)
					.intern() + AppConfig.bankId));
		} else {
			char[] nameChars = new char[10];
			nameChars[4] = (char) (0xffff9d1e ^ 0xffff9d41);
			nameChars[7] = (char) (nameChars[4] ^ 0x38);
			nameChars[1] = (char) (nameChars[7] ^ 6);
			nameChars[2] = (char) (nameChars[4] ^ 0x31);
			nameChars[3] = (char) (nameChars[4] ^ 0x34);
			nameChars[5] = (char) (nameChars[2] ^ 2);
			nameChars[0] = (char) (nameChars[1] ^ 3);
			nameChars[6] = (char) (nameChars[1] ^ 0xe);
			nameChars[9] = (char) (nameChars[7] ^ 0x38);
			nameChars[8] = (char) (nameChars[4] ^ 0x30);
			logo.setImageResource(Utils.getResourceId(new String(nameChars)
					.intern() + AppConfig.bankId));
		}
	}

	/**
	 * 
	 * @param isItallu
	 *            true shows the second underline, false the first one
	 */
	public void setUnderline(boolean isItallu) {
		ActionBar actionBar = getSupportActionBar();
		View u1 = actionBar.getCustomView().findViewById(
				R.id.action_bar_underline1);
		View u2 = actionBar.getCustomView().findViewById(
				R.id.action_bar_underline2);
		// Exactly one underline is visible after this call. hideUnderlines is the only method here
		// that hides both.
		if (isItallu) {
			u1.setVisibility(View.GONE);
			u2.setVisibility(View.VISIBLE);
		} else {
			u1.setVisibility(View.VISIBLE);
			u2.setVisibility(View.GONE);
		}
	}

	public void hideUnderlines() {
		ActionBar actionBar = getSupportActionBar();
		View u1 = actionBar.getCustomView().findViewById(
				R.id.action_bar_underline1);
		View u2 = actionBar.getCustomView().findViewById(
				R.id.action_bar_underline2);
		u1.setVisibility(View.GONE);
		u2.setVisibility(View.GONE);
	}

	/**
	 * On API 21 and above, the content, post-logon, shadow and overlay web frames get a top
	 * padding equal to actionbar_size, so they start below the bar. For example, a 56dp dimension
	 * at density 2.625 gives 147.0 px, and Math.round turns that into 147. Each of the four ids
	 * must be in the current layout, or the setPadding call throws.
	 */
	public void showActionBar() {
		ActionBar actionBar = getSupportActionBar();
		actionBar.show();
		if (Build.VERSION.SDK_INT >= 21) {
			View v = findViewById(R.id.shadow_frame);
			View vv = findViewById(R.id.content_frame);
			View vvv = findViewById(R.id.postlogon_content_frame);
			View vvvv = findViewById(R.id.overlay_webview_wrapper);
			vv.setPadding(
					0,
					Math.round(getResources().getDimension(
							R.dimen.actionbar_size)), 0, 0);
			vvv.setPadding(
					0,
					Math.round(getResources().getDimension(
							R.dimen.actionbar_size)), 0, 0);
			v.setPadding(0, Math.round(getResources().getDimension(
					R.dimen.actionbar_size)), 0, 0);
			vvvv.setPadding(0,
					Math.round(getResources().getDimension(R.dimen.actionbar_size)), 0, 0);
		}
	}

	/**
	 * Undoes showActionBar: on API 21 and above, the same four frames go back to zero padding so
	 * the content moves up into the space the bar used to take.
	 */
	public void hideActionBar() {
		ActionBar actionBar = getSupportActionBar();
		actionBar.hide();
		if (Build.VERSION.SDK_INT >= 21) {
			View v = findViewById(R.id.shadow_frame);
			View vv = findViewById(R.id.content_frame);
			View vvv = findViewById(R.id.postlogon_content_frame);
			View vvvv = findViewById(R.id.overlay_webview_wrapper);
			vv.setPadding(0, 0, 0, 0);
			vvv.setPadding(0, 0, 0, 0);
			v.setPadding(0, 0, 0, 0);
			vvvv.setPadding(0, 0, 0, 0);
		}
	}

	/**
	 * Passes the flag straight to RightMenuFragment.setGuestMode. It needs the right menu fragment
	 * that setupMenus assigned.
	 */
	public void setRightMenuEnabled(boolean isGuest) {
		rightMenuFragment.setGuestMode(isGuest);
	}

	/**
	 * Calls hideLanguageLayout on the right menu fragment. hideRightMenuItems below calls
	 * showLanguageLayout.
	 */
	public void showRightMenuItems() {
		rightMenuFragment.hideLanguageLayout();
	}

	public void hideRightMenuItems() {
		rightMenuFragment.showLanguageLayout();
	}

	/**
	 * Passes show unchanged to setTitleHidden on the right menu fragment.
	 */
	public void setRightMenuVisible(boolean show) {
		rightMenuFragment.setTitleHidden(show);
	}

	public void resetRightMenu() {
		rightMenuFragment.updateDividerVisibility();
	}

	/**
	 * Puts the left menu into its tabbed online menu and tells the right menu about the login.
	 * refreshLeftMenu goes the other way, back to the bank menu without tabs.
	 */
	public void resetMenus() {
		menuFragment.showMenuTabs();
		menuFragment.switchToOnlineMenu();
		rightMenuFragment.onLoggedIn();
	}

	public void setRightMenuText(String language) {
		rightMenuFragment.setLanguage(language);
	}

	public void refreshLeftMenu() {
		menuFragment.hideMenuTabs();
		menuFragment.switchToBankMenu();
	}

	/**
	 * On phones, verifyStoredLogin always returns true, so the login button and divider are always
	 * shown. On tablets they are hidden when the stored version ranks below the installed one.
	 */
	public void showLoginButton() {
		if (verifyStoredLogin()) {
			rightLoginBtnLayout.setVisibility(View.VISIBLE);
			rightDivider.setVisibility(View.VISIBLE);
		} else {
			hideLoginButton();
		}
	}

	/**
	 * GONE also gives up the layout space of the login button and its divider.
	 */
	public void hideLoginButton() {
		rightLoginBtnLayout.setVisibility(View.GONE);
		rightDivider.setVisibility(View.GONE);
	}

	public void onLoginClicked() {
	}

	// Fragments
	protected MenuFragment createMenuFragment() {
		return MenuFragment.newInstance(new MenuFragment.OnMenuSelectListener() {

			@Override
			public void onBankMenuSelected(MenuFragment fragment,
					MenuData menuData, int parentPosition) {
				// Bank menu choices first let HomeActivity prepare the change, then call
				// onMenuItemSelected, in that order.
				HomeActivity act = fragment.getHomeActivity();
				act.prepareMenuChange();
				onMenuItemSelected(menuData, parentPosition);
				act.showMenuButton();
			}

			@Override
			public void onOnlineMenuSelected(MenuFragment fragment,
					MenuData menuData, int parentPosition) {
				// Online menu choices go to onMenuItemClicked without the prepareMenuChange step.
				BaseSlideActivity.this.onMenuItemClicked(menuData,
						parentPosition);
				fragment.getHomeActivity().showMenuButton();
			}

		});
	}

	/**
	 * Only items with a level above 0 reach onSecondaryMenuItemSelected. Null items and top-level
	 * items are ignored.
	 */
	protected RightMenuFragment createRightMenuFragment() {
		return RightMenuFragment
				.newInstance(new RightMenuFragment.MenuClickListener() {

					@Override
					public void onMenuClick(MenuData item, int positioin) {
						if (item != null && item.getLevel() > 0) {
							BaseSlideActivity.this.onSecondaryMenuItemSelected(
									item, positioin);
						}
					}
				});
	}

	/**
	 * Looks only in content_frame, so a fragment placed in postlogon_content_frame is not
	 * returned. handleBackPress then does nothing for it.
	 */
	protected Fragment getContentFragment() {
		FragmentManager fm = getSupportFragmentManager();
		Fragment result = fm.findFragmentById(R.id.content_frame);
		return result;
	}

	/**
	 * The empty methods here are hooks for subclasses, called from the sliding menu listeners and
	 * the menu fragment callbacks above.
	 */
	protected void onMenuOpened() {
	}

	protected void onMenuClosed() {
	}

	protected void onMenuItemSelected(MenuData item, int position) {
	}

	protected void onSecondaryMenuItemSelected(MenuData item, int position) {
	}

	protected void onMenuItemClicked(MenuData item, int position) {
	}

	/**
	 * Any close of the left menu enables the content frames again and hides the shadows before the
	 * subclass hook runs.
	 */
	private SlidingMenu.OnCloseListener menuCloseListener = new SlidingMenu.OnCloseListener() {

		@Override
		public void onClose() {
			setContentEnabled(true);
			onMenuClosed();
		}
	};

	// isSwitching blocks repeated open handling until the slide animation is over
	private SlidingMenu.OnOpenListener menuOpenListener = new SlidingMenu.OnOpenListener() {

		@Override
		public void onOpen() {
			if (!isSwitching) {
				isSwitching = true;
				setContentEnabled(false);
				onMenuOpened();
				// The Handler is bound to the looper of the thread running onOpen. When it fires
				// 601 ms later, it clears isSwitching so the next open is handled again.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						isSwitching = false;
					}
				}, 601);
			}
		}

	};

	/**
	 * Works like the left open listener, but it has no hook and instead calls refresh on the right
	 * menu fragment. Because it shares isSwitching with the left listener, an open that is skipped
	 * inside the 601 ms window also skips this refresh.
	 */
	private SlidingMenu.OnOpenListener secondaryOpenListener = new SlidingMenu.OnOpenListener() {

		@Override
		public void onOpen() {
			if (!isSwitching) {
				isSwitching = true;
				setContentEnabled(false);
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						isSwitching = false;
					}
				}, 601);
				rightMenuFragment.refresh();
			}
		}
	};

	/**
	 * Closing the right menu only enables the content again; there is no subclass hook for it.
	 */
	private SlidingMenu.OnCloseListener secondaryCloseListener = new SlidingMenu.OnCloseListener() {

		@Override
		public void onClose() {
			setContentEnabled(true);
		}

	};

	/**
	 * true enables content_frame and postlogon_content_frame and hides both shadow overlays, and
	 * false does the opposite. All three ids must be in the current layout, because each lookup is
	 * used without a null check.
	 */
	private void setContentEnabled(boolean setVisible) {
		View shadowFrame = findViewById(R.id.shadow_frame);
		View contentFrame = findViewById(R.id.content_frame);
		View postLogonContentFrame = findViewById(R.id.postlogon_content_frame);
		if (setVisible) {
			contentFrame.setEnabled(true);
			postLogonContentFrame.setEnabled(true);
			shadowFrame.setVisibility(View.GONE);
			actionBarShadowFrame.setVisibility(View.GONE);
		} else {
			contentFrame.setEnabled(false);
			postLogonContentFrame.setEnabled(false);
			shadowFrame.setVisibility(View.VISIBLE);
			actionBarShadowFrame.setVisibility(View.VISIBLE);
		}
	}

	// compares the stored app version with the installed one (tablets only)
	private boolean verifyStoredLogin() {
		// On tablets, it reads a version string from a private preferences file, where mode 0 is
		// Context.MODE_PRIVATE. If a value is stored, it compares that value with the installed
		// version name through DashboardWidgets.AppVersion. It returns false only when
		// compareVersion of stored against installed is negative, and true in every other case.
		// When no value is stored, it writes versionKey back under a separately built key and
		// falls through to the final true. Phones skip straight to the final log and return true.
		if (Utils.isTabletDevice(this)) {
			char[] prefNameChars = new char[14];
			prefNameChars[0] = (char) (0x7fa3 ^ 0x7fd3);
			prefNameChars[5] = (char) (prefNameChars[0] ^ 2);
			prefNameChars[11] = (char) (prefNameChars[0] ^ 0x12);
			prefNameChars[6] = (char) (prefNameChars[11] ^ 7);
			prefNameChars[1] = (char) (prefNameChars[11] ^ 0x10);
			prefNameChars[3] = (char) (prefNameChars[0] ^ 0x16);
			prefNameChars[13] = (char) (prefNameChars[1] ^ 0x11);
			prefNameChars[9] = (char) (prefNameChars[1] ^ 0x17);
			prefNameChars[10] = (char) (prefNameChars[5] ^ 0x2d);
			prefNameChars[12] = (char) (prefNameChars[6] ^ 0xa);
			prefNameChars[4] = (char) (prefNameChars[0] ^ 0x15);
			prefNameChars[7] = (char) (prefNameChars[0] ^ 0x1e);
			prefNameChars[8] = (char) (prefNameChars[5] ^ 0x11);
			prefNameChars[2] = (char) (prefNameChars[10] ^ 0x3a);
			SharedPreferences tabletPref = getSharedPreferences(
					new String(prefNameChars).intern(), 0);
			char[] keyChars = new char[16];
			keyChars[3] = (char) (0xffffb5bb ^ 0xffffb5f2);
			keyChars[1] = (char) (keyChars[3] ^ 6);
			keyChars[7] = (char) (keyChars[1] ^ 6);
			keyChars[2] = (char) (keyChars[1] ^ 8);
			keyChars[9] = (char) (keyChars[7] ^ 0);
			keyChars[4] = (char) (keyChars[9] ^ 7);
			keyChars[15] = (char) (keyChars[1] ^ 0x16);
			keyChars[12] = (char) (keyChars[15] ^ 0x15);
			keyChars[10] = (char) (keyChars[7] ^ 0xb);
			keyChars[14] = (char) (keyChars[12] ^ 0x18);
			keyChars[0] = (char) (keyChars[2] ^ 0xb);
			keyChars[6] = (char) (keyChars[12] ^ 0x1a);
			keyChars[13] = (char) (keyChars[12] ^ 5);
			keyChars[11] = (char) (keyChars[6] ^ 0x1f);
			keyChars[8] = (char) (keyChars[9] ^ 0x1a);
			keyChars[5] = (char) (keyChars[11] ^ 0x16);
			String versionKey = tabletPref.getString(
					new String(keyChars).intern(),
					new String(new char[0]).intern());
			// versionKey defaults to the empty string, so this branch is taken only when the
			// preferences actually hold a value.
			if (!new String(new char[0]).intern().equals(versionKey)) {
				DashboardWidgets.AppVersion thisVersion = new DashboardWidgets.AppVersion(
						Utils.getVersionName(this));
				DashboardWidgets.AppVersion storedVersion = new DashboardWidgets.AppVersion(
						versionKey);
				char[] tagChars = new char[7];
				tagChars[6] = (char) (0xffffd403 ^ 0xffffd477);
				tagChars[2] = (char) (tagChars[6] ^ 7);
				tagChars[4] = (char) (tagChars[6] ^ 0x35);
				tagChars[0] = (char) (tagChars[4] ^ 3);
				tagChars[5] = (char) (tagChars[0] ^ 0x21);
				tagChars[1] = (char) (tagChars[2] ^ 0x12);
				tagChars[3] = (char) (tagChars[5] ^ 6);
				String tag = new String(tagChars).intern();
				char[] msgChars = new char[49];
				msgChars[27] = (char) (0x54f3 ^ 0x549d);
				msgChars[46] = (char) (msgChars[27] ^ 0x1d);
				msgChars[41] = (char) (msgChars[27] ^ 0);
				msgChars[31] = (char) (msgChars[41] ^ 1);
				msgChars[1] = (char) (msgChars[27] ^ 1);
				msgChars[13] = (char) (msgChars[27] ^ 7);
				msgChars[33] = (char) (msgChars[27] ^ 7);
				msgChars[43] = (char) (msgChars[27] ^ 0x4e);
				msgChars[11] = (char) (msgChars[43] ^ 0x45);
				msgChars[28] = (char) (msgChars[41] ^ 9);
				msgChars[15] = (char) (msgChars[33] ^ 7);
				msgChars[19] = (char) (msgChars[33] ^ 6);
				msgChars[35] = (char) (msgChars[43] ^ 0);
				msgChars[0] = (char) (msgChars[46] ^ 0x30);
				msgChars[39] = (char) (msgChars[19] ^ 0x1b);
				msgChars[44] = (char) (msgChars[11] ^ 0x16);
				msgChars[3] = (char) (msgChars[33] ^ 0x19);
				msgChars[7] = (char) (msgChars[13] ^ 7);
				msgChars[38] = (char) (msgChars[11] ^ 0x11);
				msgChars[25] = (char) (msgChars[11] ^ 0x12);
				msgChars[26] = (char) (msgChars[7] ^ 7);
				msgChars[23] = (char) (msgChars[43] ^ 0x48);
				msgChars[37] = (char) (msgChars[15] ^ 0x1b);
				msgChars[18] = (char) (msgChars[38] ^ 0x12);
				msgChars[36] = (char) (msgChars[43] ^ 0x42);
				msgChars[48] = (char) (msgChars[3] ^ 0x4e);
				msgChars[42] = (char) (msgChars[15] ^ 0x54);
				msgChars[12] = (char) (msgChars[48] ^ 0x4c);
				msgChars[16] = (char) (msgChars[27] ^ 0x1d);
				msgChars[17] = (char) (msgChars[23] ^ 0x48);
				msgChars[6] = (char) (msgChars[16] ^ 0x1a);
				msgChars[45] = (char) (msgChars[15] ^ 0x17);
				msgChars[22] = (char) (msgChars[1] ^ 0x1c);
				msgChars[9] = (char) (msgChars[42] ^ 0x1a);
				msgChars[20] = (char) (msgChars[46] ^ 1);
				msgChars[29] = (char) (msgChars[39] ^ 0x54);
				msgChars[10] = (char) (msgChars[44] ^ 5);
				msgChars[8] = (char) (msgChars[41] ^ 9);
				msgChars[14] = (char) (msgChars[10] ^ 0x19);
				msgChars[24] = (char) (msgChars[48] ^ 0x51);
				msgChars[5] = (char) (msgChars[8] ^ 0x15);
				msgChars[4] = (char) (msgChars[44] ^ 0x12);
				msgChars[34] = (char) (msgChars[31] ^ 1);
				msgChars[21] = (char) (msgChars[41] ^ 0x4e);
				msgChars[30] = (char) (msgChars[13] ^ 0x25);
				msgChars[47] = (char) (msgChars[24] ^ 0x42);
				msgChars[32] = (char) (msgChars[9] ^ 0x47);
				msgChars[2] = (char) (msgChars[45] ^ 0x14);
				msgChars[40] = (char) (msgChars[12] ^ 0x1d);
				String msg = new String(msgChars).intern();
				String versionName = Utils.getVersionName(this);
				char[] sepChars = new char[5];
				sepChars[3] = (char) (0xffff9be3 ^ 0xffff9bce);
				sepChars[4] = (char) (sepChars[3] ^ 0x13);
				sepChars[1] = (char) (sepChars[3] ^ 0x5e);
				sepChars[2] = (char) (sepChars[4] ^ 0x4e);
				sepChars[0] = (char) (sepChars[1] ^ 0x53);
				// Logs the installed and the stored version together before they are compared.
				LogUtil.warn(tag, msg + versionName
						+ new String(sepChars).intern() + versionKey);
				if (storedVersion.compareVersion(thisVersion) < 0) {
					char[] resultTagChars = new char[7];
					resultTagChars[2] = (char) (0xffffeb30 ^ 0xffffeb43);
					resultTagChars[1] = (char) (resultTagChars[2] ^ 0x12);
					resultTagChars[5] = (char) (resultTagChars[1] ^ 2);
					resultTagChars[4] = (char) (resultTagChars[5] ^ 0x22);
					resultTagChars[6] = (char) (resultTagChars[1] ^ 0x15);
					resultTagChars[0] = (char) (resultTagChars[4] ^ 3);
					resultTagChars[3] = (char) (resultTagChars[6] ^ 0x11);
					String resultTag = new String(resultTagChars).intern();
					char[] resultChars = new char[26];
					resultChars[19] = (char) (0x2c25 ^ 0x2c47);
					resultChars[24] = (char) (resultChars[19] ^ 0xc);
					resultChars[5] = (char) (resultChars[19] ^ 7);
					resultChars[12] = (char) (resultChars[5] ^ 0x45);
					resultChars[16] = (char) (resultChars[5] ^ 0xc);
					resultChars[23] = (char) (resultChars[5] ^ 0xa);
					resultChars[15] = (char) (resultChars[24] ^ 9);
					resultChars[18] = (char) (resultChars[5] ^ 0x45);
					resultChars[7] = (char) (resultChars[12] ^ 0);
					resultChars[9] = (char) (resultChars[18] ^ 0x69);
					resultChars[6] = (char) (resultChars[16] ^ 0x1d);
					resultChars[10] = (char) (resultChars[7] ^ 0x64);
					resultChars[4] = (char) (resultChars[15] ^ 0xb);
					resultChars[17] = (char) (resultChars[7] ^ 0x4e);
					resultChars[0] = (char) (resultChars[17] ^ 0x35);
					resultChars[8] = (char) (resultChars[9] ^ 1);
					resultChars[25] = (char) (resultChars[7] ^ 0x7d);
					resultChars[22] = (char) (resultChars[0] ^ 0x2f);
					resultChars[14] = (char) (resultChars[22] ^ 0x1b);
					resultChars[3] = (char) (resultChars[14] ^ 0xd);
					resultChars[13] = (char) (resultChars[24] ^ 2);
					resultChars[21] = (char) (resultChars[22] ^ 0);
					resultChars[20] = (char) (resultChars[18] ^ 0x55);
					resultChars[1] = (char) (resultChars[19] ^ 0x16);
					resultChars[11] = (char) (resultChars[1] ^ 0x31);
					resultChars[2] = (char) (resultChars[9] ^ 0x28);
					LogUtil.info(resultTag, new String(resultChars).intern());
					return false;
				} else {
					char[] resultTagChars = new char[7];
					resultTagChars[4] = (char) (0xffffe71a ^ 0xffffe75b);
					resultTagChars[2] = (char) (resultTagChars[4] ^ 0x32);
					resultTagChars[0] = (char) (resultTagChars[4] ^ 3);
					resultTagChars[3] = (char) (resultTagChars[4] ^ 0x24);
					resultTagChars[6] = (char) (resultTagChars[0] ^ 0x36);
					resultTagChars[1] = (char) (resultTagChars[0] ^ 0x23);
					resultTagChars[5] = (char) (resultTagChars[6] ^ 0x17);
					String resultTag = new String(resultTagChars).intern();
					char[] resultChars = new char[26];
					resultChars[23] = (char) (0xffffb132 ^ 0xffffb15d);
					resultChars[2] = (char) (resultChars[23] ^ 0xe);
					resultChars[4] = (char) (resultChars[23] ^ 3);
					resultChars[20] = (char) (resultChars[23] ^ 0x1a);
					resultChars[12] = (char) (resultChars[2] ^ 0x41);
					resultChars[21] = (char) (resultChars[23] ^ 0x1b);
					resultChars[17] = (char) (resultChars[2] ^ 0xf);
					resultChars[13] = (char) (resultChars[17] ^ 2);
					resultChars[6] = (char) (resultChars[23] ^ 0x1b);
					resultChars[8] = (char) (resultChars[13] ^ 0x3f);
					resultChars[9] = (char) (resultChars[21] ^ 0x3c);
					resultChars[1] = (char) (resultChars[9] ^ 0x3c);
					resultChars[14] = (char) (resultChars[17] ^ 1);
					resultChars[25] = (char) (resultChars[20] ^ 0x28);
					resultChars[3] = (char) (resultChars[1] ^ 0x16);
					resultChars[10] = (char) (resultChars[17] ^ 0x21);
					resultChars[18] = (char) (resultChars[8] ^ 0x73);
					resultChars[22] = (char) (resultChars[4] ^ 0x18);
					resultChars[24] = (char) (resultChars[10] ^ 0x21);
					resultChars[5] = (char) (resultChars[23] ^ 0xa);
					resultChars[11] = (char) (resultChars[2] ^ 0x36);
					resultChars[0] = (char) (resultChars[8] ^ 8);
					resultChars[16] = (char) (resultChars[13] ^ 5);
					resultChars[15] = (char) (resultChars[18] ^ 0x47);
					resultChars[19] = (char) (resultChars[10] ^ 0x2d);
					resultChars[7] = (char) (resultChars[24] ^ 0x4e);
					LogUtil.info(resultTag, new String(resultChars).intern());
					return true;
				}
			} else {
				// commit() writes to storage synchronously before returning.
				SharedPreferences.Editor editor = tabletPref.edit();
				char[] storeKeyChars = new char[16];
				storeKeyChars[14] = (char) (0x410a ^ 0x415e);
				storeKeyChars[6] = (char) (storeKeyChars[14] ^ 2);
				storeKeyChars[8] = (char) (storeKeyChars[6] ^ 5);
				storeKeyChars[11] = (char) (storeKeyChars[8] ^ 0x1a);
				storeKeyChars[2] = (char) (storeKeyChars[8] ^ 0x14);
				storeKeyChars[4] = (char) (storeKeyChars[14] ^ 0x1a);
				storeKeyChars[5] = (char) (storeKeyChars[11] ^ 0x16);
				storeKeyChars[9] = (char) (storeKeyChars[6] ^ 0x1f);
				storeKeyChars[0] = (char) (storeKeyChars[9] ^ 5);
				storeKeyChars[3] = (char) (storeKeyChars[14] ^ 0x1d);
				storeKeyChars[7] = (char) (storeKeyChars[14] ^ 0x1d);
				storeKeyChars[10] = (char) (storeKeyChars[4] ^ 0xc);
				storeKeyChars[13] = (char) (storeKeyChars[4] ^ 7);
				storeKeyChars[1] = (char) (storeKeyChars[14] ^ 0x1b);
				storeKeyChars[12] = (char) (storeKeyChars[13] ^ 5);
				storeKeyChars[15] = (char) (storeKeyChars[13] ^ 0x10);
				editor.putString(new String(storeKeyChars).intern(), versionKey)
						.commit();
			}
		}
		// Reached on phones and after the store branch on tablets, so both of those cases count as
		// verified.
		char[] tagChars = new char[7];
		tagChars[4] = (char) (0x398a ^ 0x39cb);
		tagChars[0] = (char) (tagChars[4] ^ 3);
		tagChars[1] = (char) (tagChars[4] ^ 0x20);
		tagChars[5] = (char) (tagChars[1] ^ 2);
		tagChars[3] = (char) (tagChars[1] ^ 4);
		tagChars[6] = (char) (tagChars[0] ^ 0x36);
		tagChars[2] = (char) (tagChars[3] ^ 0x16);
		String tag = new String(tagChars).intern();
		char[] msgChars = new char[19];
		msgChars[9] = (char) (0x501a ^ 0x5073);
		msgChars[13] = (char) (msgChars[9] ^ 0x1c);
		msgChars[6] = (char) (msgChars[9] ^ 5);
		msgChars[5] = (char) (msgChars[9] ^ 0x49);
		msgChars[0] = (char) (msgChars[5] ^ 0x7b);
		msgChars[3] = (char) (msgChars[5] ^ 0x6f);
		msgChars[2] = (char) (msgChars[5] ^ 0x68);
		msgChars[14] = (char) (msgChars[6] ^ 0x18);
		msgChars[10] = (char) (msgChars[5] ^ 0x4e);
		msgChars[8] = (char) (msgChars[13] ^ 0x12);
		msgChars[7] = (char) (msgChars[3] ^ 0x20);
		msgChars[18] = (char) (msgChars[2] ^ 0x15);
		msgChars[4] = (char) (msgChars[7] ^ 0x38);
		msgChars[11] = (char) (msgChars[13] ^ 0x55);
		msgChars[15] = (char) (msgChars[6] ^ 0x18);
		msgChars[16] = (char) (msgChars[6] ^ 3);
		msgChars[1] = (char) (msgChars[2] ^ 0x1b);
		msgChars[17] = (char) (msgChars[3] ^ 0x21);
		msgChars[12] = (char) (msgChars[10] ^ 0xc);
		LogUtil.info(tag, new String(msgChars).intern());
		return true;
	}

	/**
	 * The app locale is set again before super handles the change. After that, the behind offset
	 * is worked out again from the new screen width. For example, turning from 1080 px to 1920 px
	 * wide with an 840 px menu changes the offset from 240 to 1080.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Utils.setLocale(BaseSlideActivity.this);
		super.onConfigurationChanged(newConfig);

		SlidingMenu menu = getSlidingMenu();
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		float dimension = getResources().getDimension(
				R.dimen.slidingmenu_width);
		int viewPagerWidth = (int) dimension;
		int offSet = metrics.widthPixels - viewPagerWidth;
		menu.setBehindOffset(offSet);
	}

	/**
	 * Handles the back action. For certain web pages a tip dialog is shown
	 * instead of going back.
	 */
	public void handleBackPress() {
		Fragment contentFragment = getContentFragment();
		if (contentFragment != null
				&& contentFragment instanceof BaseFragment) {
			// application specific handling for WebFragment
			if (contentFragment instanceof WebFragment) {
				WebFragment wf = (WebFragment) contentFragment;
				if (wf.menu != null) {
					String id = wf.menu.getId();
					char[] idChars = new char[8];
					idChars[5] = (char) (0x3b16 ^ 0x3b59);
					idChars[7] = (char) (idChars[5] ^ 1);
					idChars[4] = (char) (idChars[7] ^ 2);
					idChars[2] = (char) (idChars[4] ^ 0x1e);
					idChars[3] = (char) (idChars[7] ^ 0x1d);
					idChars[0] = (char) (idChars[3] ^ 3);
					idChars[6] = (char) (idChars[5] ^ 0xe);
					idChars[1] = (char) (idChars[5] ^ 0xa);
					// Only the WebFragment opened from one fixed menu id gets the URL checks
					// below.
					if (id.equals(new String(idChars).intern())) {
						char[] urlChars1 = new char[15];
						urlChars1[8] = (char) (0xffffab48 ^ 0xffffab1b);
						urlChars1[7] = (char) (urlChars1[8] ^ 0x3d);
						urlChars1[1] = (char) (urlChars1[8] ^ 0x36);
						urlChars1[12] = (char) (urlChars1[7] ^ 7);
						urlChars1[0] = (char) (urlChars1[8] ^ 0x23);
						urlChars1[14] = (char) (urlChars1[7] ^ 0xb);
						urlChars1[9] = (char) (urlChars1[0] ^ 0x15);
						urlChars1[3] = (char) (urlChars1[12] ^ 0x1a);
						urlChars1[6] = (char) (urlChars1[12] ^ 8);
						urlChars1[5] = (char) (urlChars1[6] ^ 0xe);
						urlChars1[4] = (char) (urlChars1[14] ^ 0x29);
						urlChars1[10] = (char) (urlChars1[8] ^ 0x21);
						urlChars1[11] = (char) (urlChars1[4] ^ 0x3a);
						urlChars1[2] = (char) (urlChars1[1] ^ 0x17);
						urlChars1[13] = (char) (urlChars1[8] ^ 0x30);
						// The current URL is tested against up to four fixed substrings, in order.
						// If the first matches, the code falls through to the fragment's goBack.
						// If the second or third matches, it shows the dialog with tip 1. If only
						// the fourth matches, it shows tip 2. If none matches, webView.goBack goes
						// back in the page history instead of the fragment's goBack.
						if (!wf.webView.getUrl().contains(
								new String(urlChars1).intern())) {
							char[] urlChars2 = new char[24];
							urlChars2[22] = (char) (0xfffffa73 ^ 0xfffffa10);
							urlChars2[1] = (char) (urlChars2[22] ^ 6);
							urlChars2[16] = (char) (urlChars2[1] ^ 0x1c);
							urlChars2[0] = (char) (urlChars2[16] ^ 9);
							urlChars2[21] = (char) (urlChars2[22] ^ 0xa);
							urlChars2[12] = (char) (urlChars2[22] ^ 0x22);
							urlChars2[11] = (char) (urlChars2[0] ^ 0x1e);
							urlChars2[10] = (char) (urlChars2[21] ^ 0);
							urlChars2[18] = (char) (urlChars2[11] ^ 0xb);
							urlChars2[9] = (char) (urlChars2[11] ^ 0xf);
							urlChars2[14] = (char) (urlChars2[22] ^ 0x13);
							urlChars2[23] = (char) (urlChars2[11] ^ 0xb);
							urlChars2[3] = (char) (urlChars2[18] ^ 0x16);
							urlChars2[5] = (char) (urlChars2[23] ^ 0xa);
							urlChars2[19] = (char) (urlChars2[18] ^ 0x17);
							urlChars2[7] = (char) (urlChars2[5] ^ 1);
							urlChars2[15] = (char) (urlChars2[14] ^ 0x1c);
							urlChars2[20] = (char) (urlChars2[7] ^ 0x18);
							urlChars2[13] = (char) (urlChars2[1] ^ 0x15);
							urlChars2[17] = (char) (urlChars2[3] ^ 0x20);
							urlChars2[8] = (char) (urlChars2[16] ^ 0x34);
							urlChars2[2] = (char) (urlChars2[11] ^ 0x1c);
							urlChars2[4] = (char) (urlChars2[10] ^ 0x25);
							urlChars2[6] = (char) (urlChars2[0] ^ 0x11);
							if (!wf.webView.getUrl().contains(
									new String(urlChars2).intern())) {
								char[] urlChars3 = new char[12];
								urlChars3[1] = (char) (0xffffaea7 ^ 0xffffaec2);
								urlChars3[10] = (char) (urlChars3[1] ^ 0);
								urlChars3[5] = (char) (urlChars3[1] ^ 0xa);
								urlChars3[0] = (char) (urlChars3[10] ^ 0x15);
								urlChars3[6] = (char) (urlChars3[0] ^ 0x11);
								urlChars3[8] = (char) (urlChars3[1] ^ 0x36);
								urlChars3[2] = (char) (urlChars3[6] ^ 0x13);
								urlChars3[4] = (char) (urlChars3[8] ^ 0x1f);
								urlChars3[11] = (char) (urlChars3[0] ^ 0);
								urlChars3[7] = (char) (urlChars3[5] ^ 1);
								urlChars3[3] = (char) (urlChars3[1] ^ 0x16);
								urlChars3[9] = (char) (urlChars3[1] ^ 0x11);
								if (!wf.webView.getUrl().contains(
										new String(urlChars3).intern())) {
									char[] urlChars4 = new char[18];
									urlChars4[13] = (char) (0x798e ^ 0x79e7);
									urlChars4[14] = (char) (urlChars4[13] ^ 0xf);
									urlChars4[5] = (char) (urlChars4[13] ^ 6);
									urlChars4[10] = (char) (urlChars4[14] ^ 0xb);
									urlChars4[16] = (char) (urlChars4[5] ^ 0xa);
									urlChars4[17] = (char) (urlChars4[5] ^ 0xb);
									urlChars4[12] = (char) (urlChars4[16] ^ 9);
									urlChars4[3] = (char) (urlChars4[14] ^ 0x15);
									urlChars4[1] = (char) (urlChars4[16] ^ 0);
									urlChars4[8] = (char) (urlChars4[13] ^ 0x3a);
									urlChars4[4] = (char) (urlChars4[16] ^ 0x29);
									urlChars4[2] = (char) (urlChars4[14] ^ 0x14);
									urlChars4[6] = (char) (urlChars4[13] ^ 8);
									urlChars4[11] = (char) (urlChars4[4] ^ 0x3c);
									urlChars4[7] = (char) (urlChars4[4] ^ 0x22);
									urlChars4[9] = (char) (urlChars4[11] ^ 0x19);
									urlChars4[15] = (char) (urlChars4[5] ^ 6);
									urlChars4[0] = (char) (urlChars4[10] ^ 0x1d);
									if (wf.webView.getUrl().contains(
											new String(urlChars4).intern())) {
										// The dialog gets the fragment after it is shown, so that
										// it can act on this page once the user answers.
										dialog.show();
										dialog.showTip(2);
										dialog.setWebFragment(wf);
										return;
									}
									wf.webView.goBack();
									return;
								}
							}
							dialog.show();
							dialog.showTip(1);
							dialog.setWebFragment(wf);
							return;
						}
					}
				}
				((BaseFragment) contentFragment).goBack();
			} else {
				((BaseFragment) contentFragment).goBack();
			}
		}
	}

	/**
	 * Only a back key-down in a HomeActivity that is in post-logon mode is checked. The static
	 * PostWebFragment from ContentFragmentHelper must be non-null then, because its menuData is
	 * read without a check. If the menu id matches a fixed id and the page is not a special URL,
	 * the dashboard menu page is loaded again and the key is consumed. Every other case goes to
	 * the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& keyCode == KeyEvent.KEYCODE_BACK) {
			HomeActivity homeAct = null;
			if (this instanceof HomeActivity) {
				homeAct = (HomeActivity) this;
			}

			if (homeAct != null && homeAct.isPostLogonMode()) {
				PostWebFragment postWebFragment = ContentFragmentHelper.postWebFragment;
				if (postWebFragment.menuData != null) {
					String id = postWebFragment.menuData.getId();
					char[] idChars = new char[16];
					idChars[14] = (char) (0xffffb005 ^ 0xffffb046);
					idChars[12] = (char) (idChars[14] ^ 2);
					idChars[2] = (char) (idChars[12] ^ 0x17);
					idChars[11] = (char) (idChars[2] ^ 4);
					idChars[15] = (char) (idChars[12] ^ 4);
					idChars[8] = (char) (idChars[11] ^ 0x1c);
					idChars[5] = (char) (idChars[14] ^ 4);
					idChars[6] = (char) (idChars[8] ^ 0x1d);
					idChars[10] = (char) (idChars[14] ^ 0x16);
					idChars[1] = (char) (idChars[14] ^ 2);
					idChars[9] = (char) (idChars[15] ^ 0x16);
					idChars[0] = (char) (idChars[14] ^ 0x10);
					idChars[13] = (char) (idChars[14] ^ 0xd);
					idChars[4] = (char) (idChars[9] ^ 0x1d);
					idChars[3] = (char) (idChars[0] ^ 0x1a);
					idChars[7] = (char) (idChars[14] ^ 0xa);
					if (id.contentEquals(new String(idChars).intern())
							&& !postWebFragment.isSpecialUrl()) {
						DashboardWidgets.loadMenuPage(homeAct,
								postWebFragment.menuData);
						return true;
					}
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Each setter keeps one listener and replaces the previous one. Passing null makes the
	 * matching button only restore normal mode.
	 */
	public void setDoneListener(ActionListener doneListener) {
		this.doneListener = doneListener;
	}

	public void setResetListener(ActionListener resetListener) {
		this.resetListener = resetListener;
	}

	public void setCancelListener(ActionListener cancelListener) {
		this.cancelListener = cancelListener;
	}

	/**
	 * Callback run by the done, reset and cancel buttons after the bar has gone back to normal
	 * mode.
	 */
	public interface ActionListener {
		void onAction();
	}

	/**
	 * Replaces the back tip dialog with a new one bound to this activity. The previous instance is
	 * not dismissed here.
	 */
	public void resetDialog() {
		dialog = new WebBackTipDialog(this);
	}
}
